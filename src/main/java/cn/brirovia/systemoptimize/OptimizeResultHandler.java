package cn.brirovia.systemoptimize;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

/**
 * Updates the progress screen on the main thread for OptimizeWorkTask's steps 1, 2 and 3.
 */
class OptimizeResultHandler extends Handler {
    final OptimizeProgressActivity activity;

    OptimizeResultHandler(OptimizeProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                String progressString = activity.getResources().getString(R.string.stopprocess);
                activity.statusText.setText(progressString + ": " + activity.currentProcess);
                break;
            }
            case 2: {
                // memoryInfo is a static field of OptimizeProgressActivity, replaced on each
                // message.
                OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
                activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
                activity.availMem = OptimizeProgressActivity.memoryInfo.availMem;
                double memoryDouble = 0;
                // The gain is availMem minus memoryBefore, shown in MB; a 52428800 byte gain shows
                // "50.00MB". It stays 0 when nothing was killed.
                if (activity.killedCount > 0)
                    memoryDouble = (activity.availMem - activity.memoryBefore) / 1048576.0;
                String resultString = String.format(activity.getResources().getString(R.string.sum_kill), "" + activity.killedCount, activity.decimalFormat.format(memoryDouble) + "MB");
                activity.statusText.setText(resultString);
                activity.scanView.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.doneView.setVisibility(View.VISIBLE);
                activity.cleaningText.setVisibility(View.VISIBLE);
                String cleaningString = activity.getResources().getString(R.string.cleaning) + activity.cleaningPackage;
                activity.cleaningText.setText(cleaningString);
                // Integer division, so 3 packages give 100 / 4 = 25.
                activity.progressBar.setProgress(100 / (activity.totalCount + 1));
                break;
            }
            case 3: {
                OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
                activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
                activity.availMem = OptimizeProgressActivity.memoryInfo.availMem;
                double memoryDouble = 0;
                // A gain of zero or less shows as 0.
                if ((activity.availMem - activity.memoryBefore) / 1048576.0 > 0)
                    memoryDouble = (activity.availMem - activity.memoryBefore) / 1048576.0;
                String percentString = String.format(activity.getResources().getString(R.string.sum_kill), "" + activity.killedCount, activity.decimalFormat.format(memoryDouble) + "MB");
                activity.statusText.setText(percentString);
                String cacheString = "";
                // cacheSize is in bytes and Formatter renders it for display. Zero or less shows
                // the no-cache text.
                if (activity.cacheSize > 0) {
                    cacheString = String.format(activity.getResources().getString(R.string.totalclearcache),
                            Formatter.formatFileSize(activity, activity.cacheSize));
                } else {
                    cacheString = activity.getResources().getString(R.string.tv_nocache);
                }
                activity.scanView.setVisibility(View.GONE);
                activity.doneView.setVisibility(View.VISIBLE);
                activity.cleaningText.setVisibility(View.VISIBLE);
                activity.cleaningText.setText(cacheString);
                activity.progressBar.setVisibility(View.GONE);
                // Step 3 is the last one. Cancelling the timer stops any task still scheduled on
                // it.
                activity.timer.cancel();
                break;
            }
        }

        super.handleMessage(message);
    }
}
