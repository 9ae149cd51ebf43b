/*
 * Turns the optimize worker's three progress codes into screen updates. Code 1 names the process
 * being stopped, 2 shows the memory freed and starts the cache row, and 3 shows the final memory
 * and cache totals and stops the timer. Memory freed is availMem now minus startMemory, read fresh
 * for each code.
 */
package cn.brirovia.systemoptimize;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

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
                // currentLabel holds the label the worker set last before it sent code 1.
                activity.processText.setText(progressString + ": " + activity.currentLabel);
                break;
            }
            case 2: {
                // The shared static MemoryInfo is replaced and refilled, then endMemory takes its
                // availMem in bytes.
                OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
                activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
                activity.endMemory = OptimizeProgressActivity.memoryInfo.availMem;
                double memoryDouble = 0;
                // The gain is endMemory minus startMemory, shown in MB; a 52428800 byte gain shows
                // "50.00MB". It stays 0 when nothing was killed, and a drop shows as 0.
                if (activity.killedCount > 0)
                    memoryDouble = Math.max(0, (activity.endMemory - activity.startMemory) / 1048576.0);
                String resultString = String.format(activity.getResources().getString(R.string.sum_kill), "" + activity.killedCount, activity.format.format(memoryDouble) + "MB");
                activity.processText.setText(resultString);
                activity.processBar.setVisibility(View.GONE);
                activity.cacheBar.setVisibility(View.VISIBLE);
                activity.cacheIcon.setVisibility(View.VISIBLE);
                activity.cacheText.setVisibility(View.VISIBLE);
                String cleaningString = activity.getResources().getString(R.string.cleaning) + activity.currentPackage;
                activity.cacheText.setText(cleaningString);
                // Integer division: with 3 packages the bar shows 100 / 4 = 25, and with none it
                // shows 100.
                activity.cacheBar.setProgress(100 / (activity.totalCount + 1));
                break;
            }
            case 3: {
                OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
                activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
                activity.endMemory = OptimizeProgressActivity.memoryInfo.availMem;
                double memoryDouble = 0;
                // Unlike code 2, the gain is not gated on killedCount; a gain of 104857600 bytes
                // gives 100.0 before formatting, and a drop leaves 0.
                if ((activity.endMemory - activity.startMemory) / 1048576.0 > 0)
                    memoryDouble = (activity.endMemory - activity.startMemory) / 1048576.0;
                String resultString = String.format(activity.getResources().getString(R.string.sum_kill), "" + activity.killedCount, activity.format.format(memoryDouble) + "MB");
                activity.processText.setText(resultString);
                String cacheString = "";
                // A cacheSize of 0 or less shows the no-cache text; larger sizes go through
                // Formatter.formatFileSize into the totalclearcache template.
                if (activity.cacheSize > 0) {
                    cacheString = String.format(activity.getResources().getString(R.string.totalclearcache),
                            Formatter.formatFileSize(activity, activity.cacheSize));
                } else {
                    cacheString = activity.getResources().getString(R.string.tv_nocache);
                }
                activity.processBar.setVisibility(View.GONE);
                activity.cacheIcon.setVisibility(View.VISIBLE);
                activity.cacheText.setVisibility(View.VISIBLE);
                activity.cacheText.setText(cacheString);
                activity.cacheBar.setVisibility(View.GONE);
                // Code 3 is the end state, so the activity's timer is cancelled here after the
                // final totals are shown.
                activity.timer.cancel();
                break;
            }
        }

        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(message);
    }
}
