/*
 * Checks the options menu that CommonActivity gives a subclass: it has a feedback item and a
 * portal item, feedback opens an alert whose positive button starts a SENDTO mail intent with a
 * subject, and portal starts an activity for a web address.
 */
package com.oblelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.oblelio.ObleLioResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /** A caller's activity: the library is used by extending CommonActivity. */
    public static class AboutActivity extends CommonActivity {
    }

    @Test
    public void menuSendsFeedbackMailAndOpensThePortal() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        Menu menu = new RoboMenu(activity);
        // onCreateOptionsMenu is called straight on an in-memory RoboMenu, so findItem can read
        // the items the activity adds.
        activity.onCreateOptionsMenu(menu);
        assertEquals("Feedback",
                menu.findItem(ObleLioResources.IdResources.menu_select_feed).getTitle().toString());
        assertNotNull(menu.findItem(ObleLioResources.IdResources.menu_select_portal));

        shadowOf(activity).clickMenuItem(ObleLioResources.IdResources.menu_select_feed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Send your feedback to .", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button click posted, so the mail intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback on System Optimize", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Each getNextStartedActivity call takes one intent off the list, and the mail intent was
        // already taken, so this reads the portal's intent.
        shadowOf(activity).clickMenuItem(ObleLioResources.IdResources.menu_select_portal);
        assertEquals("http://portal.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
