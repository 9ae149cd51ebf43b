/*
 * Main dashboard showing RAM and storage totals, free amounts and fill bars. Each onResume posts
 * 1234 to its handler, which starts a MemoryMonitorThread. That thread samples memory every 3
 * seconds while the screen is visible and posts 12345, so refreshTexts redraws on the handler's
 * thread. Low free RAM raises a notification, and a later sample above the threshold cancels it.
 * The optimize button opens OptimizeProgressActivity, and the image view opens settings.
 */
package cn.brirovia.systemoptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovia.systemoptimize.util.MemoryUtil;
import cn.brirovia.systemoptimize.util.StorageInfo;
import cn.brirovia.systemoptimize.view.ProgressView;

import java.text.DecimalFormat;

public class SystemOptimizeActivity extends Activity implements
		View.OnClickListener {
	private Button optimizeButton;
	private TextView ramTotalText;
	private TextView ramAvailText;
	private TextView romTotalText;
	private TextView romAvailText;
	private ProgressView ramProgress;
	private ProgressView romProgress;
	private long ramTotal;
	private long ramAvail;
	private long romTotal;
	private long romAvail;
	private float ramRatio;
	private float romRatio;
	private ActivityManager activityManager;
	private StorageInfo storageInfo;
	public Boolean running = true;
	/**
	 * Polled by MemoryMonitorThread as its loop condition: onResume sets it true and onPause sets
	 * it false, which ends the loop after its current sleep.
	 */
	public boolean visible = false;
	/**
	 * Static and reassigned in each initViews; updateMemory uses it to show and cancel the
	 * low-memory notification.
	 */
	public static NotificationManager notificationManager;
	public static boolean notified = false;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemoptimize);
		optimizeButton = (Button) findViewById(R.id.btn_optimize);
		optimizeButton.setOnClickListener(this);
		initMoreAppButton();
		initViews();
	}

	private void initViews() {
		ramTotalText = (TextView) findViewById(R.id.ramtotal);
		ramAvailText = (TextView) findViewById(R.id.ramavail);
		romTotalText = (TextView) findViewById(R.id.romtotal);
		romAvailText = (TextView) findViewById(R.id.romavail);
		romProgress = (ProgressView) findViewById(R.id.romview);
		ramProgress = (ProgressView) findViewById(R.id.ramview);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		storageInfo = new StorageInfo();
	}

	private void initMoreAppButton() {
		ImageView moreAppImageView = (ImageView) findViewById(R.id.tacoty_cross_more_app);

		moreAppImageView.setOnClickListener(new SettingsOpenListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		handler.sendEmptyMessage(1234);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_optimize) {
			startActivity(new Intent(SystemOptimizeActivity.this,
					OptimizeProgressActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class MemoryMonitorThread extends Thread {

		@Override
		public void run() {
			// Sampling happens on this thread, and drawing is left to the handler, because views
			// may only be touched on the UI thread.
			while (visible) {
				updateMemory();
				handler.sendEmptyMessage(12345);
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created during activity construction on the main thread, so the messages it receives are
	 * handled there.
	 */
	Handler handler = new ActivityRefreshHandler(this);

	void refreshTexts() {
		// The fields hold KB, so dividing by 1024 gives MB: 524288 KB shows as 512.00MB after the
		// total or avail prefix.
		ramTotalText.setText(getResources().getString(R.string.total) + decimalFormat.format(ramTotal/1024f) + "MB");
		ramAvailText.setText(getResources().getString(R.string.avail) + decimalFormat.format(ramAvail/1024f) + "MB");
		romTotalText.setText(getResources().getString(R.string.total) + decimalFormat.format(romTotal/1024f) + "MB");
		romAvailText.setText(getResources().getString(R.string.avail) + decimalFormat.format(romAvail/1024f) + "MB");
		romProgress.setclipx(romRatio);
		ramProgress.setclipx(ramRatio);
	}

	private void updateMemory() {
		ramTotal = MemoryUtil.getTotalMemory();
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		// availMem is in bytes; shifting right by 10 divides by 1024, so 536870912 bytes becomes
		// 524288 KB.
		ramAvail = memInfo.availMem >> 10;

		// getRomInfo is called twice, taking index 0 for the total and index 1 for the available
		// amount, each shifted the same way as RAM.
		romTotal = storageInfo.getRomInfo()[0] >> 10;
		romAvail = storageInfo.getRomInfo()[1] >> 10;

		// Ratios are free over total, so 262144 of 1048576 KB gives 0.25. A zero total gives
		// Infinity or NaN, not an exception.
		ramRatio = ramAvail / (float) ramTotal;
		romRatio = romAvail / (float) romTotal;
		// devices with less than 400 MB of RAM warn at a lower free ratio
		if (ramTotal >> 10 < 400) {
			// Below 400 MB the warning fires under 10% free; a 358400 KB total (350 MB) warns
			// under 35840 KB free.
			if (ramRatio < 0.1) {
				storageInfo.showNotification(this, notificationManager, new Intent(this,
						MainActivity.class), getResources().getString(
						R.string.optimizenotify), getResources().getString(
						R.string.processmanager), getResources().getString(
						R.string.low_memory), R.drawable.process_press,
						R.drawable.icon);
				notified = true;
			} else {
				// Cancels using R.drawable.process_press as the notification id, the same value
				// that is handed to showNotification.
				notificationManager.cancel(R.drawable.process_press);
			}
		} else {
			// At 400 MB or more the threshold is 20% free; a 2097152 KB total (2048 MB) warns
			// under 419430 KB free.
			if (ramRatio < 0.2) {
				storageInfo.showNotification(this, notificationManager, new Intent(this,
						MainActivity.class), getResources().getString(
						R.string.optimizenotify), getResources().getString(
						R.string.processmanager), getResources().getString(
						R.string.low_memory), R.drawable.process_press,
						R.drawable.icon);
				notified = true;
			} else {
				notificationManager.cancel(R.drawable.process_press);
			}
		}
	}
}
