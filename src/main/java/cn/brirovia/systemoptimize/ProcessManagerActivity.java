/*
 * Lists running apps, one row per entry with label, memory and process count. Each app can be
 * killed, opened in its system settings page, or marked protected in a SQLite table. ProcessLister
 * fills the processes field, and the adapter reads that field directly, so every change replaces
 * the list and then calls notifyDataSetChanged. Views are built in onResume rather than onCreate,
 * so each resume makes a new adapter and icon cache and reloads the list. The ActivityManager,
 * adapter and selectedPackage are static; both long-click menus read selectedPackage as the
 * package to act on.
 */
package cn.brirovia.systemoptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;
import cn.brirovia.systemoptimize.model.ProcessEntry;
import cn.brirovia.systemoptimize.util.ProcessLister;
import cn.brirovia.systemoptimize.util.SystemUtils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 进程管理器
 */
public class ProcessManagerActivity extends Activity {
	private TextView memoryText;
	private Button oneKeyButton;
	private ListView listView;
	CheckBox selectAll;
	private ImageView refreshButton;
	/**
	 * Static and set in onCreate; the memory helpers use it.
	 */
	static ActivityManager activityManager;
	private static ActivityManager.MemoryInfo memoryInfo;
	static ProcessAdapter adapter;
	/**
	 * Must hold a package name before either long-click menu is shown, since both look up its
	 * label and icon.
	 */
	static String selectedPackage;

	/**
	 * Component and extra keys that openAppSettings uses to reach the system app-details screen.
	 */
	private final String settingsPackage = "com.android.settings";
	private final String appDetailsActivity = "com.android.settings.InstalledAppDetails";
	private final String extraPkgOld = "pkg";
	private final String extraPkgNew = "com.android.settings.ApplicationPkgName";
	/**
	 * The app's own package, which killAndReport and killBackground skip.
	 */
	private final String ownPackage = "cn.brirovia.systemoptimize";

	private PackageManager packageManager;
	private IconCache iconLoader;
	private CleanDataDbHelper dbHelper;
	private SQLiteDatabase database;
	DecimalFormat format = new DecimalFormat("0.00");
	List<ProcessEntry> processes = new ArrayList<ProcessEntry>();
	public Boolean enabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processmanager);
		SystemUtils.setupWindow(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// One MemoryInfo is reused; each getMemoryInfo call overwrites its fields.
		memoryInfo = new ActivityManager.MemoryInfo();

	}

	/**
	 * Runs from onResume, so each resume re-finds the views, makes a new adapter (whose
	 * constructor loads the process list) and a new icon cache, re-registers listeners and resets
	 * selectAll to checked.
	 */
	private void initViews() {
		packageManager = getApplication().getPackageManager();
		memoryText = (TextView) findViewById(R.id.memoryvalue);
		oneKeyButton = (Button) findViewById(R.id.onekey);
		listView = (ListView) findViewById(R.id.listinfo);
		selectAll = (CheckBox) findViewById(R.id.selectall);
		selectAll.setChecked(true);

		refreshButton = (ImageView) findViewById(R.id.refersh);
		// The adapter is created before iconLoader, but getView runs only after setAdapter
		// triggers layout, by which time iconLoader is set.
		adapter = new ProcessAdapter(this);
		iconLoader = new IconCache(this);
		listView.setAdapter(adapter);

		oneKeyButton.setOnClickListener(new OneKeyClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
		selectAll.setOnCheckedChangeListener(new SelectAllCheckListener(this));

		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		// Replaces the processes field with a fresh listing; the adapter reads that field, so
		// notifyDataSetChanged must follow the assignment for the list to redraw.
		ProcessLister processLister = new ProcessLister(this);
		processes = processLister.listProcesses();
		adapter.notifyDataSetChanged();
		updateMemoryText();
	}

	final void updateMemoryText() {
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes, so dividing by 1024*1024 gives MB; e.g. 524288000 bytes shows as
		// 500.00MB.
		double avail = memoryInfo.availMem / (1024d * 1024d);

		this.memoryText.setText(this.format.format(avail) + "MB");
	}

	/**
	 * Returns raw bytes, unlike updateMemoryText, for before/after comparisons.
	 */
	final long getAvailMemory() {
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	/**
	 * 弹出所选程序的菜单（longclickitem1）
	 */
	final void showLongClickMenu1() {
		LongClickMenu1Listener listener = new LongClickMenu1Listener(this);
		CharSequence appName;
		// The label and icon lookups throw NameNotFoundException when selectedPackage is not
		// installed; the dialog is then skipped and a toast shown instead.
		try {
			appName = packageManager.getApplicationLabel(packageManager
					.getApplicationInfo(selectedPackage, PackageManager.GET_SHARED_LIBRARY_FILES));
			new AlertDialog.Builder(this)
					.setIcon(packageManager.getApplicationIcon(selectedPackage))
					.setTitle(appName)
					.setItems(R.array.longclickitem1, listener).create().show();
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(ProcessManagerActivity.this, R.string.lookdetails_tip,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 弹出所选程序的菜单（longclickitem2）
	 */
	final void showLongClickMenu2() {
		// Same flow as the first menu, but lists the longclickitem2 entries, handled by
		// LongClickMenu2Listener.
		LongClickMenu2Listener listener = new LongClickMenu2Listener(this);
		CharSequence appName;
		try {
			appName = packageManager.getApplicationLabel(packageManager
					.getApplicationInfo(selectedPackage, PackageManager.GET_SHARED_LIBRARY_FILES));
			new AlertDialog.Builder(this)
					.setIcon(packageManager.getApplicationIcon(selectedPackage))
					.setTitle(appName)
					.setItems(R.array.longclickitem2, listener).create().show();
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(ProcessManagerActivity.this, R.string.lookdetails_tip,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 结束进程并报告
	 * @param packageName
	 */
	final void killAndReport(String packageName) {
		long curMemory = 0;
		double used = 0;
		// Available memory is sampled before and after the kill, and the gain is shown in MB; e.g.
		// 400MB before and 412.5MB after shows 12.50MB, while a negative difference shows as
		// 0.00MB.
		long beforeMemory = getAvailMemory();

		if (!packageName.equals(ownPackage)) {
			int sdk = Build.VERSION.SDK_INT;
			// Above SDK 7, killBackgroundProcesses is looked up and called by reflection, and any
			// exception is printed while the refresh below still runs; SDK 7 and lower use
			// restartPackage.
			if (sdk > 7) {
				try {
					Method method = activityManager.getClass().getMethod(
							"killBackgroundProcesses", String.class);
					method.invoke(activityManager, packageName);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("i have trouble");
				}
			} else {
				activityManager.restartPackage(packageName);
			}

		}

		// The list is reloaded right after the kill so the rows reflect what is still running; the
		// toast always reports a count of 1.
		ProcessLister processLister = new ProcessLister(this);
		processes = processLister.listProcesses();
		adapter.notifyDataSetChanged();
		// 当前多少内存
		curMemory = getAvailMemory();
		// 差值提示
		double result = (curMemory - beforeMemory) / (1024D * 1024D);
		if (result > 0) {
			used = result;
		}
		String text = getResources().getString(R.string.sum_kill);
		updateMemoryText();
		Toast.makeText(
				ProcessManagerActivity.this,
				String.format(text, "1", format.format(used) + "MB"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same kill step as killAndReport but with no refresh or toast, and it takes the
	 * ActivityManager as an argument, so it also works on an instance that was never started as an
	 * activity.
	 */
	public void killBackground(String packageName, ActivityManager activityManager) {
		if (!packageName.equals(ownPackage)) {
			int sdk = Build.VERSION.SDK_INT;
			if (sdk > 7) {
				try {
					Method method = activityManager.getClass().getMethod(
							"killBackgroundProcesses", String.class);
					method.invoke(activityManager, packageName);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("i have trouble");
				}
			} else {
				activityManager.restartPackage(packageName);
			}

		}
	}

	/**
	 * 查看程序详情
	 * @param packageName
	 */
	final void openAppSettings(String packageName) {
		// API 9 and up use the app-details action with a package: URI, pinned to the settings
		// component; API 8 passes the package under the "pkg" extra, and earlier releases under
		// the longer key, both to InstalledAppDetails.
		if (Build.VERSION.SDK_INT >= 9) {
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent settings = new Intent(
					"android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
			settings.setClassName(settingsPackage,
					"com.android.settings.applications.InstalledAppDetails");
			startActivity(settings);
		} else {
			String extraKey = extraPkgNew;
			if (Build.VERSION.SDK_INT == 8) {
				extraKey = extraPkgOld;
			}
			Intent settings = new Intent("android.intent.action.VIEW");
			settings.setClassName(settingsPackage, appDetailsActivity);
			settings.putExtra(extraKey, packageName);
			startActivity(settings);
		}
	}

	/**
	 * 判断设置白名单
	 */
	final boolean isProtected(String packageName) {
		// Opens a fresh helper, counts rows in table_pretect whose protect column equals the
		// package, then closes cursor, helper and database; any number of matches above zero means
		// protected.
		boolean beProtected = false;
		dbHelper = new CleanDataDbHelper(this, "systemoptimize.db", null, 2);
		database = dbHelper.getWritableDatabase();
		String sql = "select * from " + "table_pretect"
				+ " where protect=?";
		Cursor cursor = database.rawQuery(sql, new String[] { packageName });

		if (cursor.getCount() > 0) {
			beProtected = true;
		}
		cursor.close();
		dbHelper.close();
		database.close();
		return beProtected;
	}

	/**
	 * 设置白名单
	 * @param packageName
	 */
	final void addProtected(String packageName) {
		// Inserts one row without checking for an existing one, so a package can be stored more
		// than once; the list is then reloaded so rows pick up the change.
		dbHelper = new CleanDataDbHelper(this, "systemoptimize.db", null, 2);
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("protect", packageName);
		database.insert("table_pretect", null, values);
		values.clear();
		dbHelper.close();
		database.close();
		ProcessLister processLister = new ProcessLister(this);
		processes = processLister.listProcesses();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 去除白名单
	 * @param packageName
	 */
	final void removeProtected(String packageName) {
		dbHelper = new CleanDataDbHelper(this, "systemoptimize.db", null, 2);
		database = dbHelper.getWritableDatabase();
		// Deletes every row for the package, so duplicates left by addProtected go too.
		database.delete("table_pretect", "protect=?",
				new String[] { packageName });
		dbHelper.close();
		database.close();
		ProcessLister processLister = new ProcessLister(this);
		processes = processLister.listProcesses();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initViews runs on every resume, not once in onCreate.
		initViews();
		updateMemoryText();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds no list of its own and reads the outer processes field, so it shows whatever list was
	 * last assigned there.
	 */
	class ProcessAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private DecimalFormat format = new DecimalFormat("0.00");
		public ProcessLister processLister;

		public ProcessAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(c);
			// Constructing an adapter loads the process list into the outer field.
			processLister = new ProcessLister(c);
			processes = processLister.listProcesses();
		}

		@Override
		public int getCount() {
			return processes.size();
		}

		@Override
		public Object getItem(int position) {
			return processes.get(position);

		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids don't follow an entry across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/**
			 * 记录上次的布局
			 */
			ViewHolder holder;
			// Rows are recycled: a row is inflated only when convertView is null, and its child
			// views are kept in a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.procesmanager_item,
						null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.lockIcon = (ImageView) convertView
						.findViewById(R.id.protect);
				holder.lockIcon.setEnabled(false);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.applicationname);
				holder.infoText = (TextView) convertView
						.findViewById(R.id.processinfo);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon view is tagged with its row's package; loadIcon gets an IconCallback with
			// the parent list, and a null return shows the default activity icon.
			holder.icon.setTag(processes.get(position).getPackageName());
			Drawable cachedIcon = iconLoader.loadIcon(processes.get(position)
					.getPackageName(), new IconCallback(this, parent));

			if (cachedIcon == null) {
				holder.icon.setImageDrawable(getPackageManager()
						.getDefaultActivityIcon());
			} else {
				holder.icon.setImageDrawable(cachedIcon);
			}

			if (processes.get(position).isLocked()) {
				holder.lockIcon.setBackgroundResource(R.drawable.pretectlock);
			} else {
				// Resource 0 clears the background, so a recycled row from a locked entry loses
				// its lock image.
				holder.lockIcon.setBackgroundResource(0);
			}
			holder.nameText.setText(processes.get(position).getLabel());
			String text = context.getResources().getString(
					R.string.process_memory_info);
			// getMemory is divided by 1024 and shown as MB, i.e. treated as KB; e.g. 20480 shows
			// as 20.00MB.
			double memory = processes.get(position).getMemory() / 1024d;
			holder.infoText.setText(String.format(text, processes.get(position)
					.getProcessCount(), format.format(memory) + "MB"));
			holder.checkBox.setChecked(processes.get(position).isSelected());

			// The checkbox is made non-focusable and non-clickable so taps reach the list's item
			// click listener; its checked state only mirrors isSelected.
			holder.checkBox.setFocusable(false);
			holder.checkBox.clearFocus();
			holder.checkBox.setSelected(false);
			holder.checkBox.setClickable(false);

			return convertView;
		}

		public final class ViewHolder {
			public ImageView icon;
			public ImageView lockIcon;
			public TextView nameText;
			public TextView infoText;
			public CheckBox checkBox;
		}
	}

}
