/*
 * Carries out the chosen menu item for ProcessManagerActivity.selectedPackage. The long-click
 * handler stores that package before it opens the menu, so the package always matches the pressed
 * row.
 */
package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

/**
 * Items of longclickitem1, for an app not whitelisted: end it, whitelist it, show its details.
 */
class LongClickMenu1Listener implements DialogInterface.OnClickListener {
    final ProcessManagerActivity activity;

    LongClickMenu1Listener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.killAndReport(ProcessManagerActivity.selectedPackage);
        } else if (which == 1) {
            changeWhitelist(ProcessManagerActivity.selectedPackage);
        } else if (which == 2) {
            activity.openAppSettings(ProcessManagerActivity.selectedPackage);
        }
    }

    /**
     * The one step a subclass replaces; here item 1 adds the package to the whitelist.
     */
    void changeWhitelist(String packageName) {
        activity.addProtected(packageName);
    }
}
