package cn.brirovia.systemoptimize.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

/**
 * Storage figures in bytes, and the app's notifications.
 */
public class StorageInfo {

    /**
     * {total, available} of internal storage (the data folder).
     */
    public long[] getRomInfo() {
        return sizesOf(Environment.getDataDirectory().getPath());
    }

    /**
     * {total, free} of external (SD) storage.
     */
    public long[] getSizes() {
        return sizesOf(Environment.getExternalStorageDirectory().getPath());
    }

    private static long[] sizesOf(String path) {
        StatFs statFs = new StatFs(path);
        return new long[] { statFs.getBlockCountLong() * statFs.getBlockSizeLong(),
                statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() };
    }

    /**
     * Posts a notification under id that opens intent when tapped; a later post under the same id
     * replaces it.
     */
    public void showNotification(Context context, NotificationManager manager, Intent intent,
            String ticker, String title, String text, int id, int icon) {
        manager.createNotificationChannel(new NotificationChannel("optimize", title,
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, "optimize")
                .setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true).build();
        manager.notify(id, notification);
    }
}
