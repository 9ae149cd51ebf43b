package cn.brirovia.systemoptimize;

import android.view.View;
import android.widget.Toast;

import cn.brirovia.systemoptimize.model.ProcessEntry;

/**
 * Ends every selected app, reloads the list and reports how many were ended and the memory that
 * became free. A drop in free memory reports 0.00MB.
 */
class OneKeyClickListener implements View.OnClickListener {
    final ProcessManagerActivity activity;

    OneKeyClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long beforeMemory = activity.getAvailMemory();
        int count = 0;
        for (ProcessEntry process : activity.processes) {
            if (process.isSelected()) {
                activity.killBackground(process.getPackageName(),
                        ProcessManagerActivity.activityManager);
                count++;
            }
        }
        activity.refreshList();
        double freed = Math.max(0, (activity.getAvailMemory() - beforeMemory) / (1024d * 1024d));
        String text = activity.getResources().getString(R.string.sum_kill);
        Toast.makeText(activity, String.format(text, String.valueOf(count),
                activity.format.format(freed) + "MB"), Toast.LENGTH_SHORT).show();
    }
}
