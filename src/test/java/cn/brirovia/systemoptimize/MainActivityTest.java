/*
 * Robolectric tests for the main tab screen. They check which activity each of the four tabs
 * hosts, and how clicking a tab header moves the current tab and recolours titles and backgrounds.
 * They also check that the auto-clean service starts unless the stored setting turns it off, and
 * where each options-menu item leads, including the feedback dialog that builds a mail intent.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the next activity start recorded by Robolectric and consumes it, so each call returns
     * a different start.
     */
    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchBuildsTabsSwitchesThemAndStartsAutoClean() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabHost tabHost = activity.getTabHost();
        // Expected content of tab1 to tab4 in order; the fourth tab hosts SystemOptimizeActivity
        // again, the same class as the first.
        Class<?>[] screens = { SystemOptimizeActivity.class, ProcessManagerActivity.class,
                CacheManagerActivity.class, SystemOptimizeActivity.class };
        for (int i = 0; i < 4; i++) {
            assertEquals(screens[i].getName(), shadowOf(shadowOf(tabHost).getSpecByTag("tab" + (i + 1)))
                    .getContentAsIntent().getComponent().getClassName());
        }
        activity.findViewById(R.id.process).performClick();
        assertEquals("tab2", tabHost.getCurrentTabTag());
        // The selected tab's title takes the highlight colour while the title of a tab left behind
        // turns white.
        assertEquals(Color.parseColor("#07a3d6"),
                ((TextView) activity.findViewById(R.id.process_title)).getCurrentTextColor());
        assertEquals(Color.WHITE,
                ((TextView) activity.findViewById(R.id.system_title)).getCurrentTextColor());
        activity.findViewById(R.id.cache).performClick();
        assertEquals("tab3", tabHost.getCurrentTabTag());
        activity.findViewById(R.id.tool).performClick();
        assertEquals("tab4", tabHost.getCurrentTabTag());
        assertEquals(Color.WHITE,
                ((TextView) activity.findViewById(R.id.cache_title)).getCurrentTextColor());
        // The current tab's header uses tab_on, while a header left behind falls back to tab_off.
        assertEquals(R.drawable.tab_off, shadowOf(activity.findViewById(R.id.tab1).getBackground())
                .getCreatedFromResId());
        assertEquals(R.drawable.tab_on, shadowOf(activity.findViewById(R.id.tab4).getBackground())
                .getCreatedFromResId());
        // Selecting the tool tab also starts an activity whose data is the same address the more
        // menu item opens.
        assertEquals("http://ads.app.example/", next(activity).getDataString());
        activity.findViewById(R.id.system).performClick();
        assertEquals("tab1", tabHost.getCurrentTabTag());

        // With no stored auto_clean value, launching starts AutoCleanService.
        assertEquals(AutoCleanService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals("Ad", ((TextView) ((LinearLayout) activity.findViewById(R.id.openxad))
                .getChildAt(0)).getText().toString());
    }

    @Test
    public void autoCleanStoredOffStartsNoService() {
        // The value is stored with commit before setup, so the activity already sees auto_clean
        // off when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_clean", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void optionsMenuOpensSettingsWebsiteMarketAndFeedbackMail() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.set);
        assertEquals(SettingActivity.class.getName(), next(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals("http://ads.app.example/", next(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.score);
        // Rating opens the market details page for the app's own package id.
        assertEquals("market://details?id=cn.brirovia.systemoptimize", next(activity).getDataString());

        shadowOf(activity).clickMenuItem(R.id.feedback);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The mail intent starts only after the dialog's positive button is pressed and the main
        // looper is drained.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = next(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertEquals("SystemOptimize feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body's first line joins model, SDK and release with underscores, and the body ends
        // with the feedback_declaration string; the text in between is not checked.
        assertTrue(body.startsWith(Build.MODEL + "_" + Build.VERSION.SDK + "_"
                + Build.VERSION.RELEASE + "\n"));
        assertTrue(body.endsWith(activity.getString(R.string.feedback_declaration)));
    }
}
