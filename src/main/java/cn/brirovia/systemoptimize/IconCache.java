/*
 * Loads application icons through PackageManager and keeps them as soft references keyed by
 * package name. loadIcon answers at once from the cache, or returns null and starts an
 * IconLoaderThread. That thread fills the cache and posts to an IconResultHandler, which calls the
 * listener.
 */
package cn.brirovia.systemoptimize;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class IconCache {
	HashMap<String, SoftReference<Drawable>> iconCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Static and reassigned by each constructor, so the static getInstalledIcon needs at least one
	 * IconCache to have been built first.
	 */
	private static PackageManager packageManager;

	public IconCache(Context context) {
		packageManager = context.getApplicationContext().getPackageManager();
	}

	public Drawable loadIcon(String packageName, IconLoadListener callback) {
		if (iconCache.containsKey(packageName)) {
			SoftReference<Drawable> softReference = iconCache.get(packageName);
			// A reference cleared by the garbage collector, or one holding a null icon, reads as
			// null and falls through to a fresh load.
			Drawable icon = softReference.get();
			if (icon != null)
				return icon;
		}
		// The handler binds to the calling thread's looper, so the listener later runs on the
		// thread that called loadIcon.
		Handler handler = new IconResultHandler(this, callback, packageName);
		Thread thread = new IconLoaderThread(this, packageName, handler);
		thread.start();
		return null;
	}

	public static Drawable getInstalledIcon(String packageName) {
		Drawable icon = null;
		try {
			icon = packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	public interface IconLoadListener {
		void onIconLoaded(Drawable icon, String packageName);
	}
}
