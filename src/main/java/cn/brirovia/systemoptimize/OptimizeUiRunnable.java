/*
 * Runs on the UI thread and shows the ad currently held by the activity's application object.
 */
package cn.brirovia.systemoptimize;

class OptimizeUiRunnable implements Runnable {
    final OptimizeTimerTask timerTask;

    OptimizeUiRunnable(OptimizeTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.app.getAd().show();
    }
}
