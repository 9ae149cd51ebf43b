/*
 * Dialog button listener whose click performs no action of its own; the MainActivity reference is
 * only kept.
 */
package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
