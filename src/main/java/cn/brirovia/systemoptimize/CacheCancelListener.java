/*
 * Dialog button listener that only sets the activity's scanCancelled flag; it stops nothing by
 * itself.
 */
package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

class CacheCancelListener implements DialogInterface.OnClickListener {
    final CacheManagerActivity activity;

    CacheCancelListener(CacheManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.scanCancelled = true;
    }
}
