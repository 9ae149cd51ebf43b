/*
 * Holds the MainActivity the button reports to; dialog clicks arrive on the UI thread, so
 * sendFeedback runs there.
 */
package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

/**
 * Calls sendFeedback when this dialog button is pressed.
 */
class MainConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendFeedback();
    }
}
