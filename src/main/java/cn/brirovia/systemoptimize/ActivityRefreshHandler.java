/*
 * Handles the two requests SystemOptimizeActivity sends itself, on the handler's thread. Code 1234
 * starts a new memory-polling thread, and code 12345 redraws the memory texts and bars.
 */
package cn.brirovia.systemoptimize;

import android.os.Handler;
import android.os.Message;

class ActivityRefreshHandler extends Handler {
    final SystemOptimizeActivity activity;

    ActivityRefreshHandler(SystemOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1234) {
            activity.new MemoryMonitorThread().start();
        } else if (msg.what == 12345) {
            activity.refreshTexts();
        }
    }
}
