package cn.brirovia.systemoptimize;

import cn.brirovia.systemoptimize.model.CacheAppInfo;
import cn.brirovia.systemoptimize.util.CacheScanner;

/**
 * Adds one scanned app's cache info to the shared CacheScanner. Its count later decides between
 * the result and empty views.
 */
class CacheTaskRunnable implements Runnable {
    final CacheManagerActivity.AppScanTask owner;
    private final CacheAppInfo task;

    CacheTaskRunnable(CacheManagerActivity.AppScanTask owner, CacheAppInfo task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        CacheScanner.getInstance().add(task);
    }
}
