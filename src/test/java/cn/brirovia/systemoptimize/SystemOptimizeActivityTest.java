/*
 * Robolectric tests for the system overview screen. They fix free RAM and internal storage and let
 * one background monitoring pass fill the views. They then check the totals and free amounts, the
 * fill of the two usage views, the low-memory notification and where the screen's buttons lead.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Environment;
import android.widget.TextView;

import cn.brirovia.systemoptimize.util.MemoryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;

@RunWith(RobolectricTestRunner.class)
public class SystemOptimizeActivityTest {

    /** Sets the free RAM, 1 GiB internal storage with 100 MiB free, and runs one monitor pass. */
    private static ActivityController<SystemOptimizeActivity> resumeWithFreeRam(long availBytes)
            throws InterruptedException {
        TestDevice.setFreeMemory(availBytes);
        // Robolectric's StatFs uses 4096-byte blocks, so 262144 blocks make 1 GiB and 25600 free
        // blocks make 100 MiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 25600, 25600);
        ActivityController<SystemOptimizeActivity> controller = Robolectric
                .buildActivity(SystemOptimizeActivity.class).setup();
        TextView ramAvail = controller.get().findViewById(R.id.ramavail);
        // The free-RAM text is filled in by the monitoring pass, so the helper waits for it before
        // pausing.
        TestDevice.waitFor(() -> ramAvail.getText().length() > 0);
        controller.pause();
        return controller;
    }

    private static String text(SystemOptimizeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryAndStorageNotifiesLowMemoryAndOpensScreens() throws Exception {
        SystemOptimizeActivity activity = resumeWithFreeRam(100L << 20).get();
        // MemoryUtil reports kilobytes, hence the division by 1024 for the MB text.
        long totalKb = MemoryUtil.getTotalMemory();
        assertEquals("Total: " + new DecimalFormat("0.00").format(totalKb / 1024f) + "MB",
                text(activity, R.id.ramtotal));
        assertEquals("Free: 100.00MB", text(activity, R.id.ramavail));
        assertEquals("Total: 1024.00MB", text(activity, R.id.romtotal));
        assertEquals("Free: 100.00MB", text(activity, R.id.romavail));
        // clipX holds the free fraction: for RAM it is 102400 KB out of the total in KB, and for
        // storage it is 100 of 1024 MiB, written 0.1/1.024.
        assertEquals(102400f / totalKb, (Float) ReflectionHelpers.getField(
                activity.findViewById(R.id.ramview), "clipX"), 1e-6f);
        assertEquals(0.1f / 1.024f, (Float) ReflectionHelpers.getField(
                activity.findViewById(R.id.romview), "clipX"), 1e-6f);
        assertNotNull(shadowOf(SystemOptimizeActivity.notificationManager)
                .getNotification(R.drawable.process_press));

        activity.findViewById(R.id.btn_optimize).performClick();
        assertEquals(OptimizeProgressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tacoty_cross_more_app).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lowMemoryNotificationOnlyUnderTwentyPercentFree() throws Exception {
        long totalBytes = MemoryUtil.getTotalMemory() << 10;
        // Sets free RAM 1 MiB either side of a fifth of total RAM. With 2048 MiB total, for
        // example, the line is 409.6 MiB, so 408.6 MiB notifies and 410.6 MiB does not.
        resumeWithFreeRam(totalBytes / 5 - (1 << 20));
        NotificationManager manager = SystemOptimizeActivity.notificationManager;
        assertNotNull(shadowOf(manager).getNotification(R.drawable.process_press));
        resumeWithFreeRam(totalBytes / 5 + (1 << 20));
        // The null after the second pass shows the notification from the first pass is gone once
        // free memory is above the line.
        assertNull(shadowOf(manager).getNotification(R.drawable.process_press));
    }
}
