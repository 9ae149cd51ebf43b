package cn.brirovia.systemoptimize;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;
import android.os.Looper;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The device the tests set up: installed apps, running processes, free memory. */
final class TestDevice {

    /**
     * Robolectric's ActivityManager keeps only the last package ended and gives no process memory:
     * this one records every package ended, and gives each process pid MB of memory.
     */
    @Implements(ActivityManager.class)
    public static class Shadow extends ShadowActivityManager {
        static final List<String> ended = new ArrayList<String>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            ended.add(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].otherPss = pids[i] * 1024;
            }
            return infos;
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with an icon and a new temporary data folder, and returns that folder. */
    static File install(String packageName, String label, boolean system) throws IOException {
        File dataDir = java.nio.file.Files.createTempDirectory("data").toFile();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.dataDir = dataDir.getPath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        return dataDir;
    }

    /** Writes a cache file of the given size into an app's data folder. */
    static File writeCache(File dataDir, String name, int size) throws IOException {
        File file = new File(dataDir, "cache/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** Sets the running processes: each pair is a pid and the package it runs. */
    static void run(Object... pidsAndPackages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (int i = 0; i < pidsAndPackages.length; i += 2) {
            String packageName = (String) pidsAndPackages[i + 1];
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    packageName, (Integer) pidsAndPackages[i], new String[] { packageName });
            processes.add(process);
        }
        shadowOf(activityManager()).setProcesses(processes);
        Shadow.ended.clear();
    }

    static void whitelist(String packageName) {
        CleanDataDbHelper dbHelper = new CleanDataDbHelper(context(), "systemoptimize.db", null, 2);
        dbHelper.getWritableDatabase().execSQL("insert into table_pretect (protect) values (?)",
                new Object[] { packageName });
        dbHelper.close();
    }

    static void setFreeMemory(long bytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = bytes;
        shadowOf(activityManager()).setMemoryInfo(memoryInfo);
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
