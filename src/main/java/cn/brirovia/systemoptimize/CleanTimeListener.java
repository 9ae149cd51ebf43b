/*
 * Receives the time chosen in the settings time picker and stores it in the activity's cleanTime
 * calendar. It then shows the time as the preference summary and saves it as an H:MM string under
 * the clean_time key.
 */
package cn.brirovia.systemoptimize;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class CleanTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SettingActivity activity;

    CleanTimeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.cleanTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        activity.cleanTime.set(Calendar.MINUTE, minute);
        String timeString;
        // Only minutes are zero-padded, so 9:05 becomes "9:05" and 14:30 becomes "14:30"; hours
        // below 10 keep a single digit.
        if (activity.cleanTime.get(Calendar.MINUTE) < 10) {
            timeString = activity.cleanTime.get(Calendar.HOUR_OF_DAY) + ":0"
                    + activity.cleanTime.get(Calendar.MINUTE);
        } else {
            timeString = activity.cleanTime.get(Calendar.HOUR_OF_DAY) + ":"
                    + activity.cleanTime.get(Calendar.MINUTE);
        }

        activity.cleanTimePreference.setSummary(timeString);
        activity.editor.putString("clean_time", timeString);
        // commit writes synchronously, so the new time is saved before this callback returns.
        activity.editor.commit();
    }
}
