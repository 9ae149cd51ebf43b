/*
 * Click listener attached to an image view on SystemOptimizeActivity; it opens SettingActivity
 * from the activity it holds.
 */
package cn.brirovia.systemoptimize;

import android.content.Intent;
import android.view.View;

class SettingsOpenListener implements View.OnClickListener {
    final SystemOptimizeActivity activity;

    SettingsOpenListener(SystemOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
