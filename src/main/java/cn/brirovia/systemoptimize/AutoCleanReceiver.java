package cn.brirovia.systemoptimize;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import cn.brirovia.systemoptimize.util.CacheCleaner;
import cn.brirovia.systemoptimize.util.StorageInfo;

/**
 * Runs the scheduled auto clean: clears every app's cache, saves the clean record and posts a
 * notification, under id R.drawable.cache_press, that opens CleanDataActivity.
 */
public class AutoCleanReceiver extends BroadcastReceiver {
    /**
     * Static so CleanDataActivity can cancel the notification once it is shown.
     */
    public static NotificationManager notificationManager;
    public static boolean notificationShown = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        CacheCleaner cacheCleaner = new CacheCleaner();
        long size = cacheCleaner.getTotalCacheSize(context);
        cacheCleaner.clearAllCache(context);
        CacheCleaner.saveCleanRecord(context, size);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String text = String.format(context.getString(R.string.totalclearcache),
                Formatter.formatFileSize(context, size));
        new StorageInfo().showNotification(context, notificationManager,
                new Intent(context, CleanDataActivity.class),
                context.getString(R.string.auto_clean_done), context.getString(R.string.app_name),
                text, R.drawable.cache_press, R.drawable.icon);
        notificationShown = true;
    }
}
