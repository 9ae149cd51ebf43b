package cn.brirovia.systemoptimize;

import android.view.View;
import android.widget.AdapterView;

import cn.brirovia.systemoptimize.model.ProcessEntry;

/**
 * A long press remembers the row's package and opens its menu: menu 2 for a whitelisted app,
 * menu 1 for the others.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ProcessManagerActivity activity;

    ItemLongClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ProcessEntry process = activity.processes.get(position);
        ProcessManagerActivity.selectedPackage = process.getPackageName();
        if (process.isLocked()) {
            activity.showLongClickMenu2();
        } else {
            activity.showLongClickMenu1();
        }
        return true;
    }
}
