/*
 * Performs one optimize phase per run on the timer thread and reports it through activity.handler.
 * A run with queued processes kills them all and sends 1. A later run with package names left
 * cleans the cache and sends 2, and once both are empty a run sends 3. For example, 2 processes
 * and 3 packages give 1, 2, then 3 on three runs.
 */
package cn.brirovia.systemoptimize;

import android.os.Message;

import cn.brirovia.systemoptimize.model.ProcessEntry;
import cn.brirovia.systemoptimize.util.CacheCleaner;

import java.util.TimerTask;

class OptimizeWorkTask extends TimerTask {
    final OptimizeProgressActivity activity;

    OptimizeWorkTask(OptimizeProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();

        // totalCount is re-read on each run, so after the cache phase clears packageNames the next
        // run sees 0 and takes the final branch.
        activity.totalCount = activity.packageNames.size();

        if (activity.processes.size() != 0) {
            // step: clear process
            for (ProcessEntry process : activity.processes) {
                activity.killedCount++;
                activity.currentLabel = process.getLabel();
                activity.processManager.killBackground(process.getPackageName(),
                        activity.activityManager);
            }
            // Sent once after all kills, when currentLabel holds the last label.
            message.what = 1;
            activity.handler.sendMessage(message);

            // Clearing the list moves the next run on to the cache phase, or straight to code 3
            // when no packages remain.
            activity.processes.clear();
        } else if (activity.processes.size() == 0
                && activity.totalCount != 0) {
            if (activity.totalCount != 0) {
                // The loop leaves currentPackage holding the last name, which code 2 shows as the
                // package being cleaned.
                for (String apkName : activity.packageNames) {
                    activity.currentPackage = apkName;
                }
                activity.packageNames.clear();
            }
            CacheCleaner.clearCache(activity,
                    activity.cacheSize);
            activity.cacheCleaner.finish(activity);
            message.what = 2;
            activity.handler.sendMessage(message);
        } else if (activity.processes.size() == 0
                && activity.totalCount == 0) {
            message.what = 3;
            activity.handler.sendMessage(message);
        }
    }
}
