package cn.brirovia.systemoptimize.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that SettingActivity stores in "bbmf_settings", with the defaults its screen shows.
 */
public class OptimizeSettings {
    private final SharedPreferences preferences;

    public OptimizeSettings(Context context) {
        preferences = context.getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE);
    }

    public boolean isShowSystemProcess() {
        return preferences.getBoolean("show_system_process", false);
    }

    public String getModel() {
        return preferences.getString("choice_model", "normal");
    }

    public boolean isAutoClean() {
        return preferences.getBoolean("auto_clean", true);
    }

    /**
     * Days between auto cleans, "1" to "3".
     */
    public String getCleanFrequency() {
        return preferences.getString("clean_frequency", "1");
    }

    /**
     * The auto clean's time of day as "H:MM".
     */
    public String getCleanTime() {
        return preferences.getString("clean_time", "9:00");
    }
}
