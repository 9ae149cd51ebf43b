/*
 * Builds the list by asking ActivityManager for the running processes and their memory, then
 * folding them into one entry per package name. A LinkedHashMap keeps the entries in the order the
 * packages first appear. Packages that PackageManager can't resolve are skipped, and so are system
 * apps unless the setting shows them. The whitelist is read again from table_pretect on every
 * call, so a change appears at the next listing.
 */
package cn.brirovia.systemoptimize.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Debug;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;
import cn.brirovia.systemoptimize.model.ProcessEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the running apps, one entry a package. Whitelisted packages come locked and unselected,
 * the others selected. System apps are left out unless the "show_system_process" setting is on.
 */
public class ProcessLister {
    private final Context context;

    public ProcessLister(Context context) {
        this.context = context;
    }

    public List<ProcessEntry> listProcesses() {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = activityManager
                .getRunningAppProcesses();
        Map<String, ProcessEntry> entries = new LinkedHashMap<String, ProcessEntry>();
        if (running == null) {
            // The system answers null when no process runs.
            return new ArrayList<ProcessEntry>();
        }
        PackageManager packageManager = context.getPackageManager();
        boolean showSystem = new OptimizeSettings(context).isShowSystemProcess();
        Set<String> whitelist = loadWhitelist();
        // getProcessMemoryInfo answers in the order of the pids given, so index i of memoryInfos
        // matches running.get(i).
        int[] pids = new int[running.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = running.get(i).pid;
        }
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
        for (int i = 0; i < pids.length; i++) {
            // Total PSS is in kilobytes.
            long memory = memoryInfos[i].getTotalPss();
            // A process can list several packages, and each one is charged that process's whole
            // PSS.
            for (String packageName : running.get(i).pkgList) {
                ProcessEntry entry = entries.get(packageName);
                if (entry == null) {
                    ApplicationInfo app;
                    try {
                        app = packageManager.getApplicationInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that can't be resolved gets no entry; the next process that
                        // names it tries the lookup again.
                        continue;
                    }
                    if (!showSystem && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    entry = new ProcessEntry();
                    entry.setPackageName(packageName);
                    entry.setLabel(packageManager.getApplicationLabel(app).toString());
                    entry.setLocked(whitelist.contains(packageName));
                    // Whitelisted apps start unselected, so one-key leaves them running unless the
                    // user picks them.
                    entry.setSelected(!entry.isLocked());
                    entries.put(packageName, entry);
                }
                // The entry grows with each process that lists it. For example, two processes of
                // one app using 8,000 and 2,000 kB give processCount 2 and memory 10,000.
                entry.setProcessCount(entry.getProcessCount() + 1);
                entry.setMemory(entry.getMemory() + memory);
            }
        }
        return new ArrayList<ProcessEntry>(entries.values());
    }

    private Set<String> loadWhitelist() {
        Set<String> whitelist = new HashSet<String>();
        // Uses the same file name and version as CacheCleaner, so both open one database.
        CleanDataDbHelper dbHelper = new CleanDataDbHelper(context, "systemoptimize.db", null, 2);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select protect from table_pretect", null);
        while (cursor.moveToNext()) {
            whitelist.add(cursor.getString(0));
        }
        cursor.close();
        dbHelper.close();
        return whitelist;
    }
}
