package cn.brirovia.systemoptimize.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;

import java.io.File;

/**
 * Measures and clears the apps' cache folders (each app's data folder + "/cache"), and keeps the
 * record of each clean in table_cleandata.
 */
public class CacheCleaner {
    /**
     * The size that the last clearCache was given, saved as its record by finish.
     */
    private static long pendingSize;

    /**
     * Bytes held by the package's cache folder, or 0 when the package is not installed.
     */
    public long getCacheSize(Context context, String packageName) {
        try {
            return cacheSize(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public long getTotalCacheSize(Context context) {
        long total = 0;
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            total += cacheSize(app);
        }
        return total;
    }

    /**
     * Deletes everything under every installed app's cache folder; the folders themselves stay.
     */
    public void clearAllCache(Context context) {
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            for (File file : cacheFiles(app)) {
                delete(file);
            }
        }
    }

    /**
     * Clears every app's cache; size is the amount measured before, which finish records.
     */
    public static void clearCache(Context context, long size) {
        new CacheCleaner().clearAllCache(context);
        pendingSize = size;
    }

    /**
     * Ends the clean that clearCache started by saving its record.
     */
    public void finish(Context context) {
        saveCleanRecord(context, pendingSize);
        pendingSize = 0;
    }

    public static void saveCleanRecord(Context context, long size) {
        CleanDataDbHelper dbHelper = new CleanDataDbHelper(context, "systemoptimize.db", null, 2);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cleansize", size);
        values.put("cleandate", System.currentTimeMillis());
        database.insert("table_cleandata", null, values);
        dbHelper.close();
    }

    private static long cacheSize(ApplicationInfo app) {
        long size = 0;
        for (File file : cacheFiles(app)) {
            size += sizeOf(file);
        }
        return size;
    }

    /**
     * What the app's cache folder holds; none when it has no data folder or no cache folder.
     */
    private static File[] cacheFiles(ApplicationInfo app) {
        File[] files = app.dataDir == null ? null : new File(app.dataDir, "cache").listFiles();
        return files == null ? new File[0] : files;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
