/*
 * Lists stored cache-clean records with the newest first and lets the user delete them all after a
 * confirmation dialog. onStart reloads the rows from table_cleandata in systemoptimize.db each
 * time the activity becomes visible. clearRecords deletes every row, hides the list and disables
 * the button. onCreate also cancels the notification posted under the cache_press drawable id when
 * AutoCleanReceiver reports one is showing.
 */
package cn.brirovia.systemoptimize;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovia.systemoptimize.adapter.CleanRecordAdapter;
import cn.brirovia.systemoptimize.db.CleanDataDbHelper;
import cn.brirovia.systemoptimize.model.CleanRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CleanDataActivity extends Activity implements View.OnClickListener {
	private TextView cleanButton;
	private CleanRecordAdapter recordAdapter;
	private List<CleanRecord> records;
	private ListView recordList;
	private CleanDataDbHelper dbHelper;
	private SQLiteDatabase database;
	private CleanRecord currentRecord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(AutoCleanReceiver.notificationShown){
			AutoCleanReceiver.notificationManager.cancel(R.drawable.cache_press);
		}
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clean_data);
		cleanButton = (TextView) findViewById(R.id.btn_cleanData);
		cleanButton.setOnClickListener(this);
		recordList = (ListView) findViewById(R.id.lv_cleanData);
		records = new ArrayList<CleanRecord>();
		recordAdapter = new CleanRecordAdapter(this, records);
		recordList.setAdapter(recordAdapter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		loadRecords();
		super.onStart();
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
	public void onClick(View v) {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(
				R.string.remind).setMessage(R.string.suretoclean)
				.setPositiveButton(R.string.sure, new CleanConfirmListener(this))
				.setNegativeButton(R.string.console,
						new CleanCancelListener(this)).show();
	}

	/**
	 * Walks the cursor from the last row to the first, so rows inserted later appear first. The
	 * clean button is enabled only when at least one row exists.
	 */
	private List<CleanRecord> loadRecords() {
		Cursor cursor = null;
		records.clear();
		try {
			dbHelper = new CleanDataDbHelper(this, "systemoptimize.db", null,
					2);
			database = dbHelper.getWritableDatabase();
			cursor = database.rawQuery("select * from "
					+ "table_cleandata", null);
			if (cursor.getCount() > 0) {
				cleanButton.setEnabled(true);
				if (cursor.moveToLast()) {
					do {
						currentRecord = new CleanRecord();
						String size = android.text.format.Formatter
								.formatFileSize(this, cursor.getLong(cursor
										.getColumnIndex("cleansize")));
						currentRecord.setCleanSize(size);
						long time = cursor.getLong(cursor
								.getColumnIndex("cleandate"));
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(time);
						int minute = calendar.get(Calendar.MINUTE);
						// Only the minute is zero-padded; for example, hour 7 and minute 5 give
						// "7:05". The month gets +1 because Calendar months start at 0.
						String timeStr = (minute < 10 ? "0" : "") + minute;
						timeStr = calendar.get(Calendar.YEAR) + "/"
								+ (calendar.get(Calendar.MONTH) + 1) + "/"
								+ calendar.get(Calendar.DATE) + " "
								+ calendar.get(Calendar.HOUR_OF_DAY) + ":" + timeStr;
						currentRecord.setCleanDate(timeStr);
						records.add(currentRecord);
					} while (cursor.moveToPrevious());
				}
			} else {
				cleanButton.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor, helper and database are closed even when the query throws.
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
			database.close();
		}
		recordAdapter.notifyDataSetChanged();
		return records;
	}

	/**
	 * Deletes every row in table_cleandata. The in-memory list is cleared and the list view hidden
	 * rather than the adapter being notified.
	 */
	final void clearRecords() {
		dbHelper = new CleanDataDbHelper(this, "systemoptimize.db", null,
				2);
		database = dbHelper.getWritableDatabase();
		database.delete("table_cleandata", null, null);
		records.clear();
		recordList.setVisibility(View.GONE);
		cleanButton.setEnabled(false);
		dbHelper.close();
		database.close();
		Toast.makeText(this, R.string.datacleaned, Toast.LENGTH_SHORT).show();
	}

}
