package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

/**
 * Items of longclickitem2, for a whitelisted app: end it, take it off the whitelist, show its
 * details.
 */
class LongClickMenu2Listener implements DialogInterface.OnClickListener {
    final ProcessManagerActivity activity;

    LongClickMenu2Listener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.killAndReport(ProcessManagerActivity.selectedPackage);
        } else if (which == 1) {
            activity.removeProtected(ProcessManagerActivity.selectedPackage);
        } else if (which == 2) {
            activity.openAppSettings(ProcessManagerActivity.selectedPackage);
        }
    }
}
