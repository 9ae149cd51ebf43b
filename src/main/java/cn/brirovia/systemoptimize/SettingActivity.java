/*
 * Settings screen backed by the "bbmf_settings" preferences file. onCreate reads OptimizeSettings
 * to set titles, summaries and checked states, then registers this activity as change listener for
 * four preferences and as click listener for clean_time. Changes update titles and enable the
 * frequency and time rows only while auto clean is on. They also start or stop AutoCleanService,
 * and the time row opens a picker whose result CleanTimeListener saves. An ad is loaded when the
 * screen is created and shown when it is destroyed.
 */
package cn.brirovia.systemoptimize;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import cn.brirovia.systemoptimize.util.OptimizeSettings;

import com.menue.adlibs.admob.AdLoader;
import com.menue.adlibs.admob.AdmobApplication;

import java.util.Calendar;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	private CheckBoxPreference showSystemCheckBox;
	private ListPreference modelPreference;
	private CheckBoxPreference autoCleanPreference;
	private ListPreference frequencyPreference;
	Preference cleanTimePreference;
	private OptimizeSettings optimizeSettings;
	Calendar cleanTime;
	SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private AdmobApplication adApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Naming the file before addPreferencesFromResource makes the inflated preferences read
		// from and save to "bbmf_settings", the same file the editor writes clean_time to.
		getPreferenceManager().setSharedPreferencesName("bbmf_settings");
		editor = getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE)
				.edit();
		preferences = getSharedPreferences("bbmf_settings",
				Context.MODE_PRIVATE);
		addPreferencesFromResource(R.xml.preference_setting);
		showSystemCheckBox = (CheckBoxPreference) findPreference("show_system_process");
		modelPreference = (ListPreference) findPreference("choice_model");
		autoCleanPreference = (CheckBoxPreference) findPreference("auto_clean");
		frequencyPreference = (ListPreference) findPreference("clean_frequency");
		cleanTimePreference = findPreference("clean_time");
		optimizeSettings = new OptimizeSettings(this);
		if (optimizeSettings.isShowSystemProcess()) {
			showSystemCheckBox.setChecked(true);
			showSystemCheckBox.setTitle(R.string.show_system_process);
			showSystemCheckBox
					.setSummary(R.string.show_system_process_summary);
		} else {
			showSystemCheckBox.setChecked(false);
			showSystemCheckBox.setTitle(R.string.unshow_system_process);
			showSystemCheckBox
					.setSummary(R.string.unshow_system_process_summary);
		}
		// A stored model other than "normal" or "happy" keeps the title, summary and selection
		// from the XML.
		if (optimizeSettings.getModel().equals("normal")) {
			modelPreference.setTitle(R.string.normal_model);
			modelPreference.setSummary(R.string.normal_model_summery);
			modelPreference.setValueIndex(0);
		} else if (optimizeSettings.getModel().equals("happy")) {
			modelPreference.setTitle(R.string.happy_model);
			modelPreference.setSummary(R.string.happy_model_summery);
			modelPreference.setValueIndex(1);
		}
		if (optimizeSettings.isAutoClean()) {
			autoCleanPreference.setChecked(true);
			frequencyPreference.setEnabled(true);
			cleanTimePreference.setEnabled(true);
		} else {
			autoCleanPreference.setChecked(false);
			frequencyPreference.setEnabled(false);
			cleanTimePreference.setEnabled(false);
		}
		// The stored frequency is a 1-based position in the entries, so "1" shows entries[0] and
		// "3" shows entries[2]; the value must parse as an int within that range.
		int frequency = Integer.parseInt(optimizeSettings.getCleanFrequency());
		CharSequence[] sequence = frequencyPreference.getEntries();
		frequencyPreference.setSummary(sequence[frequency - 1]);
		// cleanTime starts at the current clock time, not at the saved string, so the picker opens
		// at now while the summary shows the saved time, or "9:00" if none is saved.
		cleanTime = Calendar.getInstance();
		String timeString = preferences.getString("clean_time", "9:00");
		cleanTimePreference.setSummary(timeString);
		showSystemCheckBox.setOnPreferenceChangeListener(this);
		modelPreference.setOnPreferenceChangeListener(this);
		autoCleanPreference.setOnPreferenceChangeListener(this);
		frequencyPreference.setOnPreferenceChangeListener(this);
		cleanTimePreference.setOnPreferenceClickListener(this);
		adApplication = (AdmobApplication) getApplication();
		adApplication
				.setAd(new AdLoader(adApplication, "ca-app-pub-0000000000000000/0000000000").load());
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("show_system_process")) {
			Boolean value = (Boolean) newValue;
			if (value) {
				showSystemCheckBox.setTitle(R.string.show_system_process);
				showSystemCheckBox
						.setSummary(R.string.show_system_process_summary);
			} else {
				showSystemCheckBox.setTitle(R.string.unshow_system_process);
				showSystemCheckBox
						.setSummary(R.string.unshow_system_process_summary);
			}
		} else if (key.equals("choice_model")) {
			if (newValue.equals("normal")) {
				preference.setTitle(R.string.normal_model);
				preference.setSummary(R.string.normal_model_summery);
			} else if (newValue.equals("happy")) {
				preference.setTitle(R.string.happy_model);
				preference.setSummary(R.string.happy_model_summery);
			}
		} else if (key.equals("auto_clean")) {
			Boolean autoClean = (Boolean) newValue;
			if (autoClean) {
				autoCleanPreference.setChecked(true);
				frequencyPreference.setEnabled(true);
				cleanTimePreference.setEnabled(true);
				// Toggling auto clean starts or stops AutoCleanService and enables or disables the
				// two dependent rows.
				startService(new Intent(SettingActivity.this,
						AutoCleanService.class));
			} else {
				autoCleanPreference.setChecked(false);
				frequencyPreference.setEnabled(false);
				cleanTimePreference.setEnabled(false);
				stopService(new Intent(SettingActivity.this,
						AutoCleanService.class));
			}
		} else if (key.equals("clean_frequency")) {
			// Same 1-based mapping as in onCreate: choosing "2" sets the summary to the second
			// entry.
			int frequency = Integer.parseInt((String) newValue);
			CharSequence[] sequence = frequencyPreference.getEntries();
			frequencyPreference.setSummary(sequence[frequency - 1]);
		}
		return true;
	}

	/**
	 * Created with the activity, so every picker it opens shares one listener that writes into
	 * cleanTime and the editor.
	 */
	CleanTimeListener timeSetListener = new CleanTimeListener(this);

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals("clean_time")) {
			// The final true requests a 24-hour picker, matching the H:MM text that
			// CleanTimeListener stores.
			new TimePickerDialog(this, timeSetListener,
					cleanTime.get(Calendar.HOUR_OF_DAY),
					cleanTime.get(Calendar.MINUTE), true).show();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Shows whatever ad the application holds at this point, which is the one loaded in
		// onCreate unless something replaced it.
		adApplication.getAd().show();
	}
}
