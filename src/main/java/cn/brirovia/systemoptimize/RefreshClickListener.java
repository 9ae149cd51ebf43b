package cn.brirovia.systemoptimize;

import android.view.View;

/**
 * Reloads the process list and the free memory figure.
 */
class RefreshClickListener implements View.OnClickListener {
    final ProcessManagerActivity activity;

    RefreshClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshList();
    }
}
