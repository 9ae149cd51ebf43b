/*
 * Maps two message codes to the cache screen's result views. Code 1234 shows the found cache, 1235
 * shows the empty state, and other codes are ignored.
 */
package cn.brirovia.systemoptimize;

import android.os.Handler;
import android.os.Message;

class CacheHandler extends Handler {
    final CacheManagerActivity activity;

    CacheHandler(CacheManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1234) {
            activity.showCacheResult();
        } else if (message.what == 1235) {
            activity.showNoCache();
        }
    }
}
