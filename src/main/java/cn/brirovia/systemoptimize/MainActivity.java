/*
 * Hosts the app's top-level screen as a TabActivity with four tabs, each showing an activity.
 * Whenever one of the four bar buttons is clicked, it repaints the tab bar's title colours, button
 * images and tab backgrounds by hand. onCreate clears any running optimize notification and stores
 * the screen density in a static field. It then builds the tabs, wires the buttons in initViews,
 * starts the auto-clean service if a stored preference allows, and attaches a banner ad. The ad
 * object made in onCreate is resumed, paused and destroyed along with the activity. The options
 * menu opens settings, a web page, a feedback dialog or the store page.
 */
package cn.brirovia.systemoptimize;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.brirovia.systemoptimize.view.SystemOptimizeView;

import com.menue.adlibs.admob.AdMob;

/**
 * 主界面
 */
public class MainActivity extends TabActivity implements View.OnClickListener{
	/**
	 * Screen density factor, kept static so other classes can scale sizes without their own
	 * DisplayMetrics lookup; it stays 0 until onCreate has run.
	 */
	public static float density;
	TabHost tabHost;
	private TextView systemTitle, processTitle, cacheTitle, toolTitle;
	private RelativeLayout systemTab, processTab, cacheTab, toolTab;
	private Button systemButton, processButton, cacheButton, toolButton;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private AdMob adMob;

	int cleanDelay = 5000;
	public Boolean initialized = true;
	String appTitle = "One Touch Optimize FullScreen";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When a SystemOptimizeView has marked itself running, its notification (posted under the
		// process_press drawable id) is cancelled and the flag cleared, so opening this screen
		// removes it.
		if (SystemOptimizeView.running) {
			SystemOptimizeView.notificationManager
					.cancel(R.drawable.process_press);
			SystemOptimizeView.running = false;
		}

		// Reads the default display's metrics here, so density is already set before any tab
		// activity is created further down.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		super.onCreate(savedInstanceState);		
		// requestWindowFeature has to come before setContentView; Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabhost);

		// Tabs are added in the order tab1 to tab4, and onClick and initViews switch tabs by these
		// tags, so renaming a tag here needs matching changes there.
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(getText(R.string.systemoptimize),
						getResources().getDrawable(R.drawable.btn_system))
				.setContent(new Intent(this, SystemOptimizeActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(getString(R.string.processmanager),
						getResources().getDrawable(R.drawable.btn_process))
				.setContent(new Intent(this, ProcessManagerActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab3")
				.setIndicator(getString(R.string.cachemanager),
						getResources().getDrawable(R.drawable.btn_cache))
				.setContent(new Intent(this, CacheManagerActivity.class)));
		// The fourth tab reuses the system-optimize label and activity; its bar button also opens
		// the web page in onClick.
		tabHost.addTab(tabHost
				.newTabSpec("tab4")
				.setIndicator(getText(R.string.systemoptimize),
						getResources().getDrawable(R.drawable.btn_cache))
				.setContent(
						new Intent(this, SystemOptimizeActivity.class)));
		

		// initViews has to run after the tabs are added, because it selects tab1 by tag through
		// tabHost.
		initViews();

		// The file is private. auto_clean defaults to true, so the service starts on
		// every launch until that preference is stored as false.
		prefs = getSharedPreferences("bbmf_settings", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// auto_clean is read with a default of true, so on a fresh install the service is started.
		if(prefs.getBoolean("auto_clean", true)){
			startService(new Intent(this, AutoCleanService.class));
		}
		
		// The ad is built and shown inside the openxad container; onResume, onPause and onDestroy
		// forward to this same object, so it must exist before onResume runs.
		adMob = new AdMob(this);
		adMob.set("YOUR_AD_UNIT_ID_MAIN");
		adMob.buildAd();
		LinearLayout ll = (LinearLayout)findViewById(R.id.openxad);
		adMob.start(ll);
		
	}
	
	
	/**
	 * 初始化界面UI组件并设置监听器。
	 */
	private void initViews() {
		// Each tab has a container, an icon button and a title in the tabhost layout; a missing id
		// gives null here, and the listener calls below would then throw.
		systemTab = (RelativeLayout) findViewById(R.id.tab1);
		processTab = (RelativeLayout) findViewById(R.id.tab2);
		cacheTab = (RelativeLayout) findViewById(R.id.tab3);
		toolTab = (RelativeLayout) findViewById(R.id.tab4);
		systemButton = (Button) findViewById(R.id.system);
		processButton = (Button) findViewById(R.id.process);
		cacheButton = (Button) findViewById(R.id.cache);
		toolButton = (Button) findViewById(R.id.tool);
		systemTitle = (TextView) findViewById(R.id.system_title);
		processTitle = (TextView) findViewById(R.id.process_title);
		cacheTitle = (TextView) findViewById(R.id.cache_title);
		toolTitle = (TextView) findViewById(R.id.tool_title);

		// All four buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		systemButton.setOnClickListener(this);
		processButton.setOnClickListener(this);
		cacheButton.setOnClickListener(this);
		toolButton.setOnClickListener(this);

		// 字体变色
		systemTitle.setTextColor(Color.parseColor("#07a3d6"));
		processTitle.setTextColor(Color.WHITE);
		cacheTitle.setTextColor(Color.WHITE);
		// 图标
		systemButton.setBackgroundResource(R.drawable.system_press);
		processButton.setBackgroundResource(R.drawable.process_normal);
		cacheButton.setBackgroundResource(R.drawable.cache_normal);
		toolButton.setBackgroundResource(R.drawable.tab_star_normal);

		// 背景
		systemTab.setBackgroundResource(R.drawable.tab_on);
		processTab.setBackgroundResource(R.drawable.tab_off);
		cacheTab.setBackgroundResource(R.drawable.tab_off);
		toolTab.setBackgroundResource(R.drawable.tab_off);

		// Selects the first tab so the visible content matches the highlighted styling set above.
		tabHost.setCurrentTabByTag("tab1");
	}

	@Override
	public void onClick(View v) {
		// Each branch selects its tab, paints that tab's title #07a3d6 and the others white, sets
		// all four button images and marks only the chosen container tab_on; every branch resets
		// all four widgets of each kind, so the previous highlight is cleared.
		int vId = v.getId();
		if (vId == R.id.system) {
			tabHost.setCurrentTabByTag("tab1");
			// 字体变色
			systemTitle.setTextColor(Color.parseColor("#07a3d6"));
			processTitle.setTextColor(Color.WHITE);
			cacheTitle.setTextColor(Color.WHITE);
			toolTitle.setTextColor(Color.WHITE);
			// 图标
			systemButton.setBackgroundResource(R.drawable.btn_system);
			processButton.setBackgroundResource(R.drawable.btn_process);
			cacheButton.setBackgroundResource(R.drawable.btn_cache);
			toolButton.setBackgroundResource(R.drawable.btn_tool);
			// 背景
			systemTab.setBackgroundResource(R.drawable.tab_on);
			processTab.setBackgroundResource(R.drawable.tab_off);
			cacheTab.setBackgroundResource(R.drawable.tab_off);
			toolTab.setBackgroundResource(R.drawable.tab_off);
		} else if (vId == R.id.process) {
			tabHost.setCurrentTabByTag("tab2");
			// 字体变色
			processTitle.setTextColor(Color.parseColor("#07a3d6"));
			systemTitle.setTextColor(Color.WHITE);
			cacheTitle.setTextColor(Color.WHITE);
			toolTitle.setTextColor(Color.WHITE);
			// 图标
			systemButton.setBackgroundResource(R.drawable.system_normal);
			processButton.setBackgroundResource(R.drawable.process_press);
			cacheButton.setBackgroundResource(R.drawable.cache_normal);
			toolButton.setBackgroundResource(R.drawable.btn_tool);
			// 背景
			systemTab.setBackgroundResource(R.drawable.tab_off);
			processTab.setBackgroundResource(R.drawable.tab_on);
			cacheTab.setBackgroundResource(R.drawable.tab_off);
			toolTab.setBackgroundResource(R.drawable.tab_off);
		} else if (vId == R.id.cache) {
			tabHost.setCurrentTabByTag("tab3");
			// 字体变色
			cacheTitle.setTextColor(Color.parseColor("#07a3d6"));
			processTitle.setTextColor(Color.WHITE);
			systemTitle.setTextColor(Color.WHITE);
			toolTitle.setTextColor(Color.WHITE);
			// 图标
			systemButton.setBackgroundResource(R.drawable.system_normal);
			processButton.setBackgroundResource(R.drawable.process_normal);
			cacheButton.setBackgroundResource(R.drawable.cache_press);
			toolButton.setBackgroundResource(R.drawable.btn_tool);
			// 背景
			systemTab.setBackgroundResource(R.drawable.tab_off);
			processTab.setBackgroundResource(R.drawable.tab_off);
			cacheTab.setBackgroundResource(R.drawable.tab_on);
			toolTab.setBackgroundResource(R.drawable.tab_off);
		} else if(vId == R.id.tool){
			tabHost.setCurrentTabByTag("tab4");
			// 字体变色
			cacheTitle.setTextColor(Color.WHITE);
			processTitle.setTextColor(Color.WHITE);
			systemTitle.setTextColor(Color.WHITE);
			toolTitle.setTextColor(Color.parseColor("#07a3d6"));
			// 图标
			systemButton.setBackgroundResource(R.drawable.system_normal);
			processButton.setBackgroundResource(R.drawable.process_normal);
			cacheButton.setBackgroundResource(R.drawable.cache_normal);
			toolButton.setBackgroundResource(R.drawable.btn_tool);
			// 背景
			systemTab.setBackgroundResource(R.drawable.tab_off);
			processTab.setBackgroundResource(R.drawable.tab_off);
			cacheTab.setBackgroundResource(R.drawable.tab_off);
			toolTab.setBackgroundResource(R.drawable.tab_on);
			// Besides switching to tab4, the tool button starts the browser, which then covers
			// this screen.
			openWebsite();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle to the ad created in onCreate; onPause and onDestroy below do the
		// same.
		adMob.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adMob.destroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflates the menu whose item ids onOptionsItemSelected switches on.
		inflater.inflate(R.menu.system_optimize_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 菜单功能
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item still falls through to the superclass call, whose result is returned;
		// unknown ids do nothing here.
		switch (item.getItemId()) {
		case R.id.set:
			Intent settings = new Intent(MainActivity.this, SettingActivity.class);
			startActivity(settings);
			break;
		case R.id.more:
			openWebsite();
			break;

		case R.id.feedback:
			showFeedbackDialog();
			break;

		case R.id.score:
			// The market scheme opens this package's store page; startActivity throws
			// ActivityNotFoundException if no installed app handles it.
			Uri uri = Uri.parse("market://details?id=cn.brirovia.systemoptimize");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	// 用户反馈
	private void showFeedbackDialog() {
		// Both dialog listeners are built with this activity, so they can call back into its
		// package-private methods such as sendFeedback.
		DialogInterface.OnClickListener confirmListener, cancelListener;
		confirmListener = new MainConfirmListener(this);
		cancelListener = new MainCancelListener(this);
		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.feedback))
				.setMessage(getText(R.string.feedback_info))
				.setPositiveButton(getText(R.string.feedback_send),
						confirmListener)
				.setNegativeButton(getText(R.string.feedback_close),
						cancelListener).show();
	}

	final void sendFeedback() {
		// ACTION_SENDTO with a mailto URI is offered only to email apps. The body's first line is
		// model, SDK and release joined by underscores, e.g. "Pixel_19_4.4", followed by the
		// feedback_declaration text.
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(Uri.parse("mailto:feedback@app.example"));
		i.putExtra(Intent.EXTRA_SUBJECT, "SystemOptimize feedback");
		StringBuffer sb = new StringBuffer();
		sb.append(Build.MODEL).append("_");
		sb.append(Build.VERSION.SDK).append("_");
		sb.append(Build.VERSION.RELEASE).append("\n");
		sb.append(getText(R.string.feedback_declaration));
		String content = sb.toString();
		i.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(i);
	}

	private void openWebsite() {
		// Starts whatever app handles a view intent for this http URI, using request code 0.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://ads.app.example/"));
		startActivityForResult(browserIntent, 0);
	}

}
