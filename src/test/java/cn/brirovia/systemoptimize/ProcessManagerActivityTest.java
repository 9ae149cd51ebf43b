/*
 * Robolectric tests for the process manager screen, run on a fake device where two user apps and a
 * system app run, beta is whitelisted and free memory is fixed at 100 MiB. They check how running
 * processes are grouped into rows and which rows start selected or locked. They also check how
 * item clicks, long-press actions, the select-all box and the show_system_process setting change
 * what the one-key button ends, and the toast it shows. setUp builds the device before creating
 * the screen, so the first listing already sees it.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovia.systemoptimize.model.ProcessEntry;
import cn.brirovia.systemoptimize.util.ProcessLister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.Shadow.class)
public class ProcessManagerActivityTest {
    private ProcessManagerActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestDevice.install("com.example.alpha", "Alpha", false);
        TestDevice.install("com.example.beta", "Beta", false);
        TestDevice.install("com.android.phone", "Phone", true);
        // Alpha gets two entries, 10 and 11, which become one row reporting 2 processes and
        // 21.00MB; the system app is left out of the list by default.
        TestDevice.run(10, "com.example.alpha", 11, "com.example.alpha", 20, "com.example.beta",
                30, "com.android.phone");
        TestDevice.setFreeMemory(100L << 20);
        TestDevice.whitelist("com.example.beta");
        activity = Robolectric.setupActivity(ProcessManagerActivity.class);
        list = activity.findViewById(R.id.listinfo);
    }

    private ProcessEntry entry(int position) {
        return activity.processes.get(position);
    }

    /**
     * Opens the long-press menu for a row, picks the given item and drains the main looper so the
     * chosen action runs. As the second test shows, item 0 ends the app, item 1 toggles its
     * whitelist lock and item 2 opens its system details page.
     */
    private void longPressThenChoose(int position, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsRunningAppsTogglesRowsAndEndsTheSelected() throws Exception {
        // Only alpha and beta are listed, and beta is locked because setUp whitelisted it.
        assertEquals(2, activity.processes.size());
        assertEquals("Alpha", entry(0).getLabel());
        assertTrue(entry(1).isLocked());
        View row = ProcessManagerActivity.adapter.getView(0, null, list);
        assertEquals("2 processes, 21.00MB", ((TextView) row.findViewById(R.id.processinfo)).getText());
        // Unlocked rows start selected.
        assertTrue(((CheckBox) row.findViewById(R.id.check)).isChecked());
        assertEquals("100.00MB", ((TextView) activity.findViewById(R.id.memoryvalue)).getText());
        ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
        // The icon arrives later than the row, so the test waits until the ImageView holds the
        // fake device's ColorDrawable.
        TestDevice.waitFor(() -> icon.getDrawable() instanceof ColorDrawable);
        assertTrue(icon.getDrawable() instanceof ColorDrawable);

        // Each item click flips the row's selection.
        list.performItemClick(null, 0, 0);
        assertFalse(entry(0).isSelected());
        list.performItemClick(null, 0, 0);
        assertTrue(entry(0).isSelected());

        TestDevice.install("com.example.gamma", "Gamma", false);
        TestDevice.run(10, "com.example.alpha", 20, "com.example.beta", 40, "com.example.gamma");
        activity.findViewById(R.id.refersh).performClick();
        assertEquals(3, activity.processes.size());
        // Deselects the new gamma row; with beta locked, one-key then ends only alpha.
        list.performItemClick(null, 2, 2);
        activity.findViewById(R.id.onekey).performClick();
        assertEquals(Collections.singletonList("com.example.alpha"), TestDevice.Shadow.ended);
        // Free memory stays at 100 MiB during the run, so the freed amount reads 0.00MB.
        assertEquals("1 processes ended, 0.00MB freed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whitelistLocksRowsKeepsThemAndShowsDetails() {
        // Locking a row also clears its selection, and the lock is stored, since a fresh
        // ProcessLister also reports alpha as locked.
        longPressThenChoose(0, 1);
        assertTrue(entry(0).isLocked());
        assertFalse(entry(0).isSelected());
        assertTrue(new ProcessLister(activity).listProcesses().get(0).isLocked());
        View row = ProcessManagerActivity.adapter.getView(0, null, list);
        assertEquals(R.drawable.pretectlock,
                shadowOf(row.findViewById(R.id.protect).getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.onekey).performClick();
        // Both rows are now locked, so one-key ends nothing.
        assertEquals(Collections.emptyList(), TestDevice.Shadow.ended);

        longPressThenChoose(0, 1);
        assertFalse(entry(0).isLocked());
        assertTrue(entry(0).isSelected());

        // The end action works on a single row even when that row is whitelisted, as beta is.
        longPressThenChoose(1, 0);
        assertEquals(Collections.singletonList("com.example.beta"), TestDevice.Shadow.ended);
        assertEquals("1 processes ended, 0.00MB freed", ShadowToast.getTextOfLatestToast());

        longPressThenChoose(0, 2);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.alpha", details.getDataString());
    }

    @Test
    public void selectAllAndSystemSettingDecideWhatOneKeyEnds() {
        CheckBox selectAll = activity.findViewById(R.id.selectall);
        // Clearing select-all deselects every row, so one-key ends nothing.
        selectAll.setChecked(false);
        activity.findViewById(R.id.onekey).performClick();
        assertEquals(Collections.emptyList(), TestDevice.Shadow.ended);

        activity.getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("show_system_process", true).commit();
        // With show_system_process on, the run now lists alpha, the phone app and this app's own
        // package, giving three rows.
        TestDevice.run(10, "com.example.alpha", 30, "com.android.phone", 50, activity.getPackageName());
        activity.findViewById(R.id.refersh).performClick();
        assertEquals(3, activity.processes.size());
        selectAll.setChecked(true);
        activity.findViewById(R.id.onekey).performClick();
        // The app never ends itself, though its row counts in the report.
        assertEquals(Arrays.asList("com.example.alpha", "com.android.phone"), TestDevice.Shadow.ended);
        assertEquals("3 processes ended, 0.00MB freed", ShadowToast.getTextOfLatestToast());
    }
}
