/*
 * Scans installed apps for cached data on a background thread, lists those that have some, and
 * clears all cache on request. onResume starts AppScanTask at most once every 12 seconds and never
 * while a scan is running. The task sends progress messages to progressHandler and posts found
 * apps through itemHandler. The list adapter keeps no list of its own and reads every entry from
 * the CacheScanner singleton. The one-key button runs CleanCacheTask, which clears cache, saves a
 * clean record and empties the singleton. Tapping or long-pressing a row opens the system details
 * screen for that package.
 */
package cn.brirovia.systemoptimize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovia.systemoptimize.model.CacheAppInfo;
import cn.brirovia.systemoptimize.util.CacheCleaner;
import cn.brirovia.systemoptimize.util.CacheScanner;

import com.menue.adlibs.admob.AdBuilder;
import com.menue.adlibs.admob.AdmobApplication;

import java.util.List;

public class CacheManagerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Assigned only in onResume; AppScanTask dereferences it, so a scan can only run after the
	 * first onResume.
	 */
	private PackageManager packageManager;
	private ApplicationInfo currentAppInfo;
	/**
	 * Written by the scan thread; the loop reads the same list it just fetched.
	 */
	private List<ApplicationInfo> installedApps;
	private CacheCleaner cacheCleaner;
	private long currentCacheSize;
	/**
	 * Set to 0 when onResume starts a scan and to the finish time of a clean; AppScanTask lists an
	 * app only when more than 300000 ms have passed since this value.
	 */
	private long lastScanTime;
	private Handler handler;
	private TextView noCacheView;
	/**
	 * Holds the start timestamp while cleaning; showCleanResult then overwrites it with the
	 * elapsed milliseconds, floored at 100.
	 */
	private long cleanStartTime = 100;
	/**
	 * Start time of the last automatic scan; onResume rescans only after 12000 ms, and the one-key
	 * action resets it to 0 to force the next rescan.
	 */
	private long lastResumeTime;
	private AppCacheAdapter adapter;
	public Boolean initialized = true;
	ProgressDialog progressDialog = null;
	Handler progressHandler = new CacheScanHandler(this);
	/**
	 * AppScanTask clears this at start and stops its loop once it becomes true.
	 */
	boolean scanCancelled = false;
	TextView haveCacheView;
	ImageView refreshButton;
	Button oneKeyButton;
	private Button cleanDataButton;
	ListView cacheList;
	AdmobApplication adApplication;
	/**
	 * True from the start of a scan until AppScanTask finishes; onResume skips scanning while it
	 * is set.
	 */
	private boolean scanning = false;
	Handler itemHandler = new CacheHandler(this);
	/**
	 * onResume posts this 800 ms after each automatic scan starts, removing any pending copy
	 * first.
	 */
	private Runnable runnable = new CacheRunnable(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cachemanager);
		adApplication = ((AdmobApplication) getApplication());
		adApplication.setAd(new AdBuilder(adApplication,
				"ca-app-pub-0000000000000000/0000000000").build());
		// initViews must run before bindListeners, because the listeners attach to the views it
		// looks up.
		initProgressDialog();
		initViews();
		bindListeners();
		handler = new Handler();
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog's only button is handled by CacheCancelListener.
		progressDialog.setButton(getResources().getString(R.string.console),
				new CacheCancelListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initViews() {
		noCacheView = (TextView) findViewById(R.id.no_cache);
		haveCacheView = (TextView) findViewById(R.id.have_cache);
		refreshButton = (ImageView) findViewById(R.id.re_fresh);
		// Both buttons start disabled; nothing in this class enables them.
		refreshButton.setEnabled(false);
		oneKeyButton = (Button) findViewById(R.id.one_key);
		oneKeyButton.setEnabled(false);
		cleanDataButton = (Button) findViewById(R.id.clean_data);
		cacheList = (ListView) findViewById(R.id.cache_list);
		adapter = new AppCacheAdapter(this);
		cacheList.setAdapter(adapter);
	}

	private void bindListeners() {
		refreshButton.setOnClickListener(this);
		oneKeyButton.setOnClickListener(this);
		cleanDataButton.setOnClickListener(this);
		cacheList.setOnItemLongClickListener(CacheManagerActivity.this);
		cacheList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Refresh empties the singleton and starts a new scan thread without checking whether a
		// scan is already running.
		if (v.getId() == R.id.re_fresh) {
			CacheScanner.getInstance().clear();
			scanning = true;
			new Thread(new AppScanTask()).start();
		}
		if (v.getId() == R.id.one_key) {
			// The single Integer[][] argument is passed through to clearAllCache, which does not
			// read it. Resetting lastResumeTime to 0 makes the next onResume rescan regardless of
			// the 12-second window.
			new CleanCacheTask().execute(new Integer[][] { { 0 } });
			cleanStartTime = System.currentTimeMillis();
			lastResumeTime = 0;
		}
		if (v.getId() == R.id.clean_data) {
			startActivity(new Intent(this, CleanDataActivity.class));
		}
	}

	/**
	 * Count and total both come from the singleton. For example, two entries of 1024 and 2048
	 * bytes give count 2 and a total of 3072 bytes, formatted as a readable size.
	 */
	final void showCacheResult() {
		noCacheView.setVisibility(View.GONE);
		haveCacheView.setVisibility(View.VISIBLE);
		String str = getResources().getString(R.string.tv_havecache);
		String cacheSize = android.text.format.Formatter.formatFileSize(this,
				adapter.getTotalCacheSize());
		haveCacheView.setText(String.format(str, adapter.getCount(), cacheSize));
		adapter.notifyDataSetChanged();
	}

	final void showNoCache() {
		oneKeyButton.setEnabled(false);
		haveCacheView.setVisibility(View.VISIBLE);
		haveCacheView.setText(R.string.tv_nocache);
		noCacheView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	class AppScanTask implements Runnable {
		private AppScanTask() {
		}

		@Override
		public void run() {
			scanCancelled = false;
			// Before looping, sends a message with what 2 and the number of installed apps in
			// arg1.
			installedApps = packageManager.getInstalledApplications(0);
			int size = installedApps.size();
			if (progressHandler != null) {
				Message msg = progressHandler.obtainMessage(2);
				msg.arg1 = size;
				progressHandler.sendMessage(msg);
			}
			// The loop ends early as soon as scanCancelled is set.
			for (int i = 0; i < size && !scanCancelled; i++) {
				currentAppInfo = installedApps.get(i);
				cacheCleaner = new CacheCleaner();
				currentCacheSize = cacheCleaner.getCacheSize(CacheManagerActivity.this,
						currentAppInfo.packageName);
				// Only apps reporting a positive cache size become CacheAppInfo entries.
				if (currentCacheSize > 0) {
					final CacheAppInfo cacheApp = new CacheAppInfo();
					if (currentAppInfo.loadIcon(packageManager).equals(null)) {
						cacheApp.setIcon(packageManager
								.getDefaultActivityIcon());
					} else {
						cacheApp.setIcon(currentAppInfo.loadIcon(packageManager));
					}
					cacheApp.setAppName(currentAppInfo.loadLabel(packageManager).toString());
					cacheApp.setCacheSize(currentCacheSize);
					cacheApp.setPackageName(currentAppInfo.packageName);
					// Entries are posted to the main thread only when the last scan time is more
					// than five minutes old, so a refresh soon after a clean lists nothing.
					if (System.currentTimeMillis() - lastScanTime > 300000) {
						itemHandler.post(new CacheTaskRunnable(this, cacheApp));
					
					} 
				}
				// Every app, with or without cache, sends a what 0 message with its label and
				// index; what 1 follows the loop, and scanning is then cleared.
				if (progressHandler != null) {
					Message msg = progressHandler.obtainMessage(0);
					msg.obj = currentAppInfo.loadLabel(packageManager).toString();
					msg.arg1 = i;
					progressHandler.sendMessage(msg);
				}
			}
			if (progressHandler != null)
				progressHandler.sendEmptyMessage(1);
			scanning = false;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the singleton directly, in the same order the adapter draws rows.
		openAppSettings(this, CacheScanner.getInstance().get(position).getPackageName());
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openAppSettings(this, CacheScanner.getInstance().get(position).getPackageName());
	}

	/**
	 * API 9 and above use the application details action with a package URI. Older builds target
	 * the settings component directly, passing the package under the extra key "pkg" on API 8 and
	 * under the longer key below that.
	 */
	private void openAppSettings(Context context, String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) {
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(uri);
		} else {
			final String extraKey = (apiLevel == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(extraKey, packageName);
		}
		context.startActivity(intent);
	}

	class CleanCacheTask extends AsyncTask {
		private long cleanedSize = 0;

		@Override
		protected Object doInBackground(Object... params) {
			return clearAllCache((Integer[][]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showCleanResult((String) result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			showCleaningProgress((String[]) values);
		}

		/**
		 * Publishes one progress update per listed app name; showCleanResult empties the list on
		 * the main thread. The total is measured before clearAllCache so the saved record holds the
		 * amount freed, not what is left.
		 */
		protected String clearAllCache(Integer[]... para) {
			cacheCleaner = new CacheCleaner();
			for (int i = 0; i < CacheScanner.getInstance().getCount(); i++) {
				publishProgress(new String[] { CacheScanner.getInstance()
						.get(i).getAppName() });
			}
			cleanedSize = cacheCleaner.getTotalCacheSize(CacheManagerActivity.this);
			String str = getResources().getString(R.string.totalclearcache);
			cacheCleaner.clearAllCache(CacheManagerActivity.this);
			CacheCleaner.saveCleanRecord(CacheManagerActivity.this, cleanedSize);
			return str;

		}

		/**
		 * Runs on the main thread through onPostExecute and ignores the result string. For
		 * example, a start of 10000 ms and an end of 12500 ms show 2.5 s; anything under 100 ms
		 * shows 0.1 s.
		 */
		protected void showCleanResult(String result) {
			super.onPostExecute(result);
			// Emptying the singleton and notifying the adapter clears the visible list.
			CacheScanner.getInstance().clear();
			adapter.notifyDataSetChanged();
			String str = getResources().getString(R.string.clearend);
			haveCacheView.setVisibility(View.VISIBLE);
			cleanStartTime = (System.currentTimeMillis() - cleanStartTime);
			if (cleanStartTime < 100) {
				cleanStartTime = 100;
			}
			haveCacheView.setText(str + cleanStartTime / 1000f + " s");
			noCacheView.setVisibility(View.VISIBLE);
			String cleanSize = android.text.format.Formatter.formatFileSize(
					CacheManagerActivity.this, cleanedSize);
			str = String.format(
					getResources().getString(R.string.totalclearcache),
					cleanSize);
			noCacheView.setText(str);
			// Setting this to now stops AppScanTask from listing apps for the next five minutes.
			lastScanTime = System.currentTimeMillis();
		}

		/**
		 * Shows the cleaning text followed by the app name. The updates arrive in quick succession
		 * because all names are published before any cache is cleared.
		 */
		protected void showCleaningProgress(String... values) {
			haveCacheView.setVisibility(View.VISIBLE);
			String str = getResources().getString(R.string.cleaning);
			haveCacheView.setText(str + values[0]);
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!scanning) {
			// On the first resume lastResumeTime is 0, so the interval is huge and a scan starts;
			// returning after 5 seconds starts none.
			long interval = System.currentTimeMillis() - lastResumeTime;
			if (interval > 12000) {
				lastResumeTime = System.currentTimeMillis();
				scanning = true;
				// Zeroing this lets the new scan's five-minute gate pass.
				lastScanTime = 0;
				noCacheView.setVisibility(View.GONE);
				packageManager = getPackageManager();
				CacheScanner.getInstance().clear();
				try {
					new Thread(new AppScanTask()).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removing the pending runnable keeps repeated resumes from queueing several
				// copies.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 800);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every call reads the CacheScanner singleton, so the rows follow whatever the scan or clean
	 * has left there. getItem returns null, so rows are looked up by position.
	 */
	class AppCacheAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		public AppCacheAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

	    @Override
	    public int getCount() {
	    	return CacheScanner.getInstance().getCount();
	    }

		/**
		 * Sums each entry's cache size on every call.
		 */
		public long getTotalCacheSize() {
			long totalCacheSize = 0;
			for (int i = 0, j = CacheScanner.getInstance().getCount(); i < j; i++) {
				totalCacheSize += CacheScanner.getInstance().get(i).getCacheSize();
			}
			return totalCacheSize;
		}

	    @Override
	    public Object getItem(int position) {
	    	return null;    	
	    }

	    @Override
	    public long getItemId(int position) {
	    	return position;
	    }

	    /**
	     * Reuses row views through the tag holder. If the singleton changes between getCount and
	     * getView, the out-of-range index is caught and the row is returned unfilled.
	     */
	    @Override
	    public View getView(final int position, View convertView,
				ViewGroup parent) {
	    	
			AppCacheHolder holder = null;
			try {
				if (convertView == null) {
					holder = new AppCacheHolder();
					convertView = inflater.inflate(R.layout.cachemanager_item,
							null);
					holder.iconView = (ImageView) convertView
							.findViewById(R.id.app_icon);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.app_name);
					holder.sizeView = (TextView) convertView
							.findViewById(R.id.app_cache_size);
					convertView.setTag(holder);
				} else {
					holder = (AppCacheHolder) convertView.getTag();
				}
				holder.iconView.setImageDrawable(CacheScanner.getInstance()
						.get(position).getIcon());
				holder.nameView.setText(
						CacheScanner.getInstance().get(position).getAppName());
				String str = context.getResources().getString(
						R.string.cache_size);
				holder.sizeView.setText(String
						.format(str, android.text.format.Formatter
								.formatFileSize(context, CacheScanner
										.getInstance().get(position).getCacheSize())));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	    public final class AppCacheHolder {
	        TextView nameView;
	        TextView sizeView;
	        ImageView iconView;
	    }
	}

}
