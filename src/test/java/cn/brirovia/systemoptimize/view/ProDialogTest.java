/*
 * Checks ProDialog under Robolectric: pressing ok on one dialog starts an activity for a market
 * URI and closes the dialog, and pressing notip on a second dialog stores false in a shared
 * preference.
 */
package cn.brirovia.systemoptimize.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.brirovia.systemoptimize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProDialogTest {

    @Test
    public void okOpensTheMarketAndNoTipStoresTheChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new ProDialog(activity).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The click calls the button's handler at once, so the started intent is already recorded
        // when it is read next.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=cn.brirovia.systemoptimize.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        new ProDialog(activity).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.notip).performClick();
        // The default true makes the check fail if the key was never written, so it passes only
        // when notip stored false.
        assertFalse(activity.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE)
                .getBoolean("prodialogshowagain", true));
    }
}
