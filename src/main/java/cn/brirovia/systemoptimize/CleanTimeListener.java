package cn.brirovia.systemoptimize;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Applies the time picked on the settings screen to the summary and to the "clean_time" key.
 */
class CleanTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SettingActivity activity;

    CleanTimeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
        activity.cleanTime.set(11, hourOfDay);
        activity.cleanTime.set(12, minute);
        String timeString;
        // Minutes are zero-padded but hours are not, giving "9:05" or "14:30", in the same form as
        // the "9:00" default.
        if (activity.cleanTime.get(12) < 10) {
            timeString = activity.cleanTime.get(11) + ":0"
                    + activity.cleanTime.get(12);
        } else {
            timeString = activity.cleanTime.get(11) + ":" + activity.cleanTime.get(12);
        }

        activity.cleanTimePreference.setSummary(timeString);
        activity.editor.putString("clean_time", timeString);
        // commit writes synchronously on the UI thread.
        activity.editor.commit();
    }
}
