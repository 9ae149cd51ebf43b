/*
 * Flips the selected flag that the one-key button reads on the tapped entry, then redraws every
 * row through the activity's shared static adapter.
 */
package cn.brirovia.systemoptimize;

import android.view.View;
import android.widget.AdapterView;

import cn.brirovia.systemoptimize.model.ProcessEntry;

/**
 * A tap on a row toggles whether one-key ends that app.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ProcessManagerActivity activity;

    ItemClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.processes directly, so that list and the adapter's rows must
        // stay in the same order.
        ProcessEntry process = activity.processes.get(position);
        process.setSelected(!process.isSelected());
        ProcessManagerActivity.adapter.notifyDataSetChanged();
    }
}
