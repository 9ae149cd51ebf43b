package cn.brirovia.systemoptimize;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import cn.brirovia.systemoptimize.model.ProcessEntry;
import cn.brirovia.systemoptimize.util.CacheCleaner;
import cn.brirovia.systemoptimize.util.ProcessLister;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Gathers what one optimize run works on, off the UI thread: the free memory before, the running
 * apps that are not whitelisted, and the apps holding cache with their total. Then it starts the
 * timer: the ad shortly after, and OptimizeWorkTask every second, one step a tick.
 */
class OptimizeStartTask extends AsyncTask<Void, Void, Void> {
    final OptimizeProgressActivity activity;

    OptimizeStartTask(OptimizeProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activity.activityManager.getMemoryInfo(memoryInfo);
        activity.startMemory = memoryInfo.availMem;
        for (ProcessEntry process : new ProcessLister(activity).listProcesses()) {
            if (!process.isLocked()) {
                activity.processes.add(process);
            }
        }
        activity.cacheCleaner = new CacheCleaner();
        activity.packageNames = new ArrayList<String>();
        long total = 0;
        for (ApplicationInfo app : activity.getPackageManager().getInstalledApplications(0)) {
            long size = activity.cacheCleaner.getCacheSize(activity, app.packageName);
            if (size > 0) {
                activity.packageNames.add(app.packageName);
                total += size;
            }
        }
        activity.cacheSize = (int) total;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A task can be scheduled only once, so each run gets new ones.
        activity.adTask = new OptimizeTimerTask(activity);
        activity.workTask = new OptimizeWorkTask(activity);
        activity.timer = new Timer();
        activity.timer.schedule(activity.adTask, 500);
        activity.timer.schedule(activity.workTask, 1000, 1000);
    }
}
