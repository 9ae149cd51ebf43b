/*
 * Turns the stored clean time and frequency into one repeating wake-up alarm. onStartCommand works
 * out the next time that clock time comes round and registers the alarm, and onDestroy cancels it.
 * Both build the PendingIntent the same way (request code 0, same receiver intent), so the cancel
 * matches the alarm that was set, and a second start replaces that alarm rather than adding
 * another.
 */
package cn.brirovia.systemoptimize;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.brirovia.systemoptimize.util.OptimizeSettings;

import java.util.Calendar;

/**
 * Keeps the auto clean scheduled: an alarm for AutoCleanReceiver at the stored clean time, repeating
 * every clean_frequency days. Stopping the service cancels it.
 */
public class AutoCleanService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OptimizeSettings settings = new OptimizeSettings(this);
        // The stored value has the form "H:MM", so time[0] is the hour and time[1] the minute; for
        // example, the default "9:00" gives 9 and 0.
        String[] time = settings.getCleanTime().split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time already past today comes next tomorrow.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The number of days times one day in milliseconds: frequency "2" gives 2 × 86,400,000 =
        // 172,800,000 ms. Because INTERVAL_DAY is a long, the product is long and does not
        // overflow.
        long interval = Integer.parseInt(settings.getCleanFrequency()) * AlarmManager.INTERVAL_DAY;
        getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), interval,
                getCleanIntent());
        // START_STICKY lets the system recreate a killed service, which runs this method again and
        // registers the alarm again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getAlarmManager().cancel(getCleanIntent());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    private PendingIntent getCleanIntent() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, AutoCleanReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
    }
}
