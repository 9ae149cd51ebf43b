package cn.brirovia.systemoptimize;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Puts a loaded icon on the row that still shows its package; the row's icon view is tagged with
 * that package name. A row recycled for another package meanwhile keeps its icon.
 */
class IconCallback implements IconCache.IconLoadListener {
    final ProcessManagerActivity.ProcessAdapter adapter;
    private final ViewGroup parent;

    IconCallback(ProcessManagerActivity.ProcessAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

    @Override
    public void onIconLoaded(Drawable icon, String packageName) {
        ImageView iconView = (ImageView) parent.findViewWithTag(packageName);
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }
}
