/*
 * Dialog button listener whose click takes no action, so records are left as they are; of the two
 * listeners, only CleanConfirmListener clears them.
 */
package cn.brirovia.systemoptimize;

import android.content.DialogInterface;

class CleanCancelListener implements DialogInterface.OnClickListener {
    final CleanDataActivity activity;

    CleanCancelListener(CleanDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
