/*
 * Holder for one row of the cache list, filled field by field through setters. Nothing is checked
 * or derived, so a field stays null or 0 until it is set.
 */
package cn.brirovia.systemoptimize.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that holds cache. The cache size is in bytes.
 */
public class CacheAppInfo {
    private Drawable icon;
    private String appName;
    /**
     * A long, so sizes beyond Integer.MAX_VALUE bytes (about 2 GB) still fit.
     */
    private long cacheSize;
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
