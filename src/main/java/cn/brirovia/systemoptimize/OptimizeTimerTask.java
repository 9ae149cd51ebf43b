/*
 * Timer callback that hops to the UI thread through runOnUiThread, so that OptimizeUiRunnable
 * shows the application's ad there.
 */
package cn.brirovia.systemoptimize;

import java.util.TimerTask;

class OptimizeTimerTask extends TimerTask {
    final OptimizeProgressActivity activity;

    OptimizeTimerTask(OptimizeProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new OptimizeUiRunnable(this));
    }
}
