/*
 * Robolectric tests for the settings screen and the scheduled auto-clean it controls. The first
 * test drives the preference listeners directly and checks stored values, summaries, enabled
 * states, and the service being started and stopped. The second starts AutoCleanService and reads
 * the repeating alarm it sets. It then fires the alarm's intent through AutoCleanReceiver and
 * follows the result into the cache files, a notification and the history screen.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.format.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SharedPreferences settings() {
        return TestDevice.context().getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE);
    }

    /**
     * Calls the preference's change listener as a user edit would; the return value says whether
     * the new value is accepted.
     */
    private static boolean change(Preference preference, Object value) {
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void showsStoredSettingsSwitchesAutoCleanAndStoresTheTime() {
        // These values are stored before the activity starts, so the screen shows them instead of
        // its defaults.
        settings().edit().putString("choice_model", "happy").putString("clean_frequency", "2")
                .putBoolean("auto_clean", false).commit();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListPreference model = (ListPreference) activity.findPreference("choice_model");
        ListPreference frequency = (ListPreference) activity.findPreference("clean_frequency");
        Preference autoClean = activity.findPreference("auto_clean");
        Preference time = activity.findPreference("clean_time");
        assertEquals(activity.getString(R.string.happy_model), model.getTitle());
        assertEquals("happy", model.getValue());
        assertEquals("Every 2 days", frequency.getSummary());
        // With auto_clean off, frequency and time are disabled, and time shows 9:00 because no
        // time is stored.
        assertFalse(frequency.isEnabled());
        assertFalse(time.isEnabled());
        assertEquals("9:00", time.getSummary());

        assertTrue(change(autoClean, true));
        assertTrue(time.isEnabled());
        assertEquals(AutoCleanService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The summary follows the new frequency as soon as the listener runs.
        change(frequency, "3");
        assertEquals("Every 3 days", frequency.getSummary());

        time.getOnPreferenceClickListener().onPreferenceClick(time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        // Confirming the picker stores the time as hour:minute with two-digit minutes, so hour 7
        // and minute 5 become 7:05.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:05", settings().getString("clean_time", null));
        assertEquals("7:05", time.getSummary());

        change(autoClean, false);
        assertFalse(frequency.isEnabled());
        assertEquals(AutoCleanService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void autoCleanAlarmClearsCachesRecordsAndNotifies() throws Exception {
        // A 7:05 start every two days, which the alarm read below must reflect.
        settings().edit().putString("clean_time", "7:05").putString("clean_frequency", "2").commit();
        File cache = TestDevice.writeCache(TestDevice.install("com.example.alpha", "Alpha", false),
                "a.tmp", 3000);
        ServiceController<AutoCleanService> service = Robolectric.buildService(AutoCleanService.class)
                .create().startCommand(0, 1);
        AlarmManager alarmManager = (AlarmManager) TestDevice.context()
                .getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The trigger is the next 7:05 that is still ahead of now, and the alarm repeats every two
        // days.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Takes the intent held by the alarm's PendingIntent and hands it to the receiver
        // directly, as the alarm would on firing.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AutoCleanReceiver().onReceive(TestDevice.context(), fired);
        assertFalse(cache.exists());
        NotificationManager notifications = (NotificationManager) TestDevice.context()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id R.drawable.cache_press, and its text gives the
        // cleared size, 3000 bytes formatted.
        assertEquals("Cache cleared: " + Formatter.formatFileSize(TestDevice.context(), 3000),
                shadowOf(notifications).getNotification(R.drawable.cache_press).extras
                        .getString("android.text"));
        CleanDataActivity history = Robolectric.setupActivity(CleanDataActivity.class);
        assertEquals(1, ((android.widget.ListView) history.findViewById(R.id.lv_cleanData))
                .getAdapter().getCount());
        // Once the history screen has opened, no notification remains.
        assertEquals(0, shadowOf(notifications).size());

        service.destroy();
        // Destroying the service cancels its alarm.
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
