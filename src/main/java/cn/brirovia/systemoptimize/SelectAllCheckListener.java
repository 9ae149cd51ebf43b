/*
 * Whitelisted entries are changed too, so checking the box also marks them for one-key ending. The
 * rows are redrawn once after the loop, through the shared static adapter.
 */
package cn.brirovia.systemoptimize;

import android.widget.CompoundButton;

import cn.brirovia.systemoptimize.model.ProcessEntry;

/**
 * Sets every row's selection to the "select all" box's state.
 */
class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ProcessManagerActivity activity;

    SelectAllCheckListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (ProcessEntry process : activity.processes) {
            process.setSelected(isChecked);
        }
        ProcessManagerActivity.adapter.notifyDataSetChanged();
    }
}
