/*
 * Shows the one-touch optimize progress screen. onCreate inflates the layout, hides the cache
 * icon, text and bar, gets the ActivityManager and registers an ad with the application object.
 * Each time the activity starts, onStart runs a new OptimizeStartTask with this activity. That
 * task, two timer tasks and a result handler are all given this activity, and they can read and
 * write its package-private fields: the process list, memory readings, counters and progress.
 */
package cn.brirovia.systemoptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirovia.systemoptimize.model.ProcessEntry;
import cn.brirovia.systemoptimize.util.CacheCleaner;
import cn.brirovia.systemoptimize.util.SystemUtils;

import com.menue.adlibs.admob.AdBuilder;
import com.menue.adlibs.admob.AdmobApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一键优化执行页
 */
public class OptimizeProgressActivity extends Activity {

	ProgressBar processBar;
	TextView processText;
	
	TextView cacheText;
	ImageView cacheIcon;
	ProgressBar cacheBar;
	
	ActivityManager activityManager;
	ProcessManagerActivity processManager;
	/**
	 * Static, so every instance of this activity shares the same MemoryInfo.
	 */
	static ActivityManager.MemoryInfo memoryInfo;
	List<String> packageNames;
	List<ProcessEntry> processes = new ArrayList<ProcessEntry>();
	
	PackageManager packageManager;
	ApplicationInfo appInfo;
	List<ApplicationInfo> applications;
	CacheCleaner cacheCleaner;
	
	String currentPackage;
	String currentLabel;
	Timer timer;
	
	/**
	 * Memory readings and counters are package-private fields so the helper tasks given this
	 * activity can update them.
	 */
	long startMemory;
	long endMemory;
	long totalMemory;
	
	int cacheSize;
	int progress;
	int killedCount;
	int totalCount;
	
	DecimalFormat format = new DecimalFormat("0.00");
	
	/**
	 * Both timer tasks and the handler are built when the object is constructed, before onCreate
	 * has found any views, so they must not touch views until onCreate has run.
	 */
	TimerTask adTask = new OptimizeTimerTask(this);
	
	TimerTask workTask = new OptimizeWorkTask(this);

	Handler handler = new OptimizeResultHandler(this);
	
	AdmobApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.optimizeprogress);
		
		processText = (TextView) findViewById(R.id.showprocess);
		
		cacheIcon = (ImageView) findViewById(R.id.cacheicon);
		cacheIcon.setVisibility(View.GONE);
		cacheText = (TextView) findViewById(R.id.showcache);
		cacheText.setVisibility(View.GONE);
		
		
		processBar = (ProgressBar) findViewById(R.id.processBar);
		cacheBar = (ProgressBar) findViewById(R.id.cacheBar);
		cacheBar.setVisibility(View.GONE);
		
		SystemUtils.setupWindow(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Made with new, not launched, so it never goes through onCreate; killBackground takes the
		// ActivityManager as an argument and uses no state set there.
		processManager = new ProcessManagerActivity();
		
		app = (AdmobApplication)getApplication();
		app.setAd(new AdBuilder(app, "YOUR_AD_UNIT_ID_OPTIMIZE").build());
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh task object is made on each onStart, so the work runs again each time the
		// activity comes back into view.
		OptimizeStartTask startTask = new OptimizeStartTask(this);
		startTask.execute();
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
	}
	
	
	
}
