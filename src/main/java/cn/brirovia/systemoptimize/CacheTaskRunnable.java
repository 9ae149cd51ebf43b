/*
 * Adds one CacheAppInfo, captured at construction, to the shared CacheScanner singleton when run.
 * Whoever posts it chooses the thread it runs on.
 */
package cn.brirovia.systemoptimize;

import cn.brirovia.systemoptimize.model.CacheAppInfo;
import cn.brirovia.systemoptimize.util.CacheScanner;

class CacheTaskRunnable implements Runnable {
    final CacheManagerActivity.AppScanTask owner;
    private final CacheAppInfo app;

    CacheTaskRunnable(CacheManagerActivity.AppScanTask owner, CacheAppInfo app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void run() {
        CacheScanner.getInstance().add(app);
    }
}
