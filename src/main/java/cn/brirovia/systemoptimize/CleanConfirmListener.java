/*
 * Confirming dialog button: its click calls the activity's clearRecords, which is the only
 * data-changing step triggered from this dialog.
 */
package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

class CleanConfirmListener implements DialogInterface.OnClickListener {
    final CleanDataActivity activity;

    CleanConfirmListener(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearRecords();
    }
}
