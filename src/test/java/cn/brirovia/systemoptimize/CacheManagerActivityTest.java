/*
 * Robolectric tests of the cache screen. They run against three apps installed through TestDevice:
 * two with cache files of 3000 and 5000 bytes, and one with an empty cache folder. A test treats
 * the refresh button turning enabled again as the end of the background scan, then checks the
 * shared CacheScanner list and the screen's texts. Holding the asset manager or the main looper's
 * queue in a synchronized block pauses another thread at a known point, so taps and lifecycle
 * calls land while a clean or scan is still running.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;
import cn.brirovia.systemoptimize.util.CacheScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerActivityTest {
    private File alphaCache;
    private File betaCache;

    @Before
    public void setUp() throws Exception {
        // Beta's file sits in a subfolder, so measuring and cleaning must recurse. The two sizes
        // add up to the 8000 bytes expected below.
        alphaCache = TestDevice.writeCache(TestDevice.install("com.example.alpha", "Alpha", false),
                "a.tmp", 3000);
        betaCache = TestDevice.writeCache(TestDevice.install("com.example.beta", "Beta", false),
                "img/b.tmp", 5000);
        // An empty cache folder counts as no cache, so this app must not be listed.
        new File(TestDevice.install("com.example.empty", "Empty", false), "cache").mkdirs();
    }

    private static CacheManagerActivity scanned() throws InterruptedException {
        CacheManagerActivity activity = Robolectric.setupActivity(CacheManagerActivity.class);
        TestDevice.waitFor(() -> activity.refreshButton.isEnabled());
        return activity;
    }

    private static String text(CacheManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int recordCount() {
        CleanDataDbHelper dbHelper = new CleanDataDbHelper(TestDevice.context(), "systemoptimize.db",
                null, 2);
        int count = (int) android.database.DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                "table_cleandata");
        dbHelper.close();
        return count;
    }

    @Test
    public void scansListsAppsWithCacheAndCleansThemAll() throws Exception {
        CacheManagerActivity activity = scanned();
        assertFalse(activity.progressDialog.isShowing());
        // The progress bar has one step per installed app, and a finished scan has reached its
        // max.
        assertEquals(activity.getPackageManager().getInstalledApplications(0).size(),
                activity.progressDialog.getMax());
        assertEquals(activity.progressDialog.getMax(), activity.progressDialog.getProgress());
        // Only alpha and beta are listed: 3000 + 5000 = 8000 bytes, formatted the way the screen
        // formats it.
        assertEquals(2, CacheScanner.getInstance().getCount());
        assertEquals("2 apps hold " + Formatter.formatFileSize(activity, 8000) + " of cache",
                text(activity, R.id.have_cache));

        ListView list = activity.findViewById(R.id.cache_list);
        String first = CacheScanner.getInstance().get(0).getPackageName();
        // Tapping a row opens the system's app details page for that row's package.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + first, details.getDataString());

        // A row tapped while the clean runs still opens; holding the assets stops the clean's
        // worker where it next reads a string.
        synchronized (activity.getAssets()) {
            activity.findViewById(R.id.one_key).performClick();
            Thread.sleep(200);
            list.performItemClick(null, 1, 1);
        }
        assertEquals("package:" + CacheScanner.getInstance().get(1).getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        TestDevice.waitFor(() -> text(activity, R.id.have_cache).endsWith(" s"));
        assertEquals(0, list.getCount());
        assertTrue(text(activity, R.id.have_cache).startsWith("Cleaned in "));
        assertEquals("Cache cleared: " + Formatter.formatFileSize(activity, 8000),
                text(activity, R.id.no_cache));
        assertFalse(alphaCache.exists());
        assertFalse(betaCache.exists());
        // The cache folder two levels above beta's file must still exist, because cleaning removes
        // only what the folder holds.
        assertTrue(betaCache.getParentFile().getParentFile().exists());
        // The clean stores exactly one row in table_cleandata.
        assertEquals(1, recordCount());

        activity.findViewById(R.id.clean_data).performClick();
        assertEquals(CleanDataActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoCacheTheCleanButtonStaysOff() throws Exception {
        // With both files gone every cache folder is empty, so the scan finds nothing.
        alphaCache.delete();
        betaCache.delete();
        CacheManagerActivity activity = scanned();
        assertEquals("No cache found", text(activity, R.id.have_cache));
        assertFalse(activity.oneKeyButton.isEnabled());
        assertEquals(0, CacheScanner.getInstance().getCount());
    }

    @Test
    public void refreshScansAgainWithoutRepeatingRows() throws Exception {
        ActivityController<CacheManagerActivity> controller = Robolectric
                .buildActivity(CacheManagerActivity.class).setup();
        CacheManagerActivity activity = controller.get();
        TestDevice.waitFor(() -> activity.refreshButton.isEnabled());
        // Turned off by hand, so the wait after the refresh passes only once the new scan turns
        // the button back on.
        activity.refreshButton.setEnabled(false);
        // Twelve seconds have passed since the last scan, so returning to the screen may scan.
        Field lastResumeTime = CacheManagerActivity.class.getDeclaredField("lastResumeTime");
        lastResumeTime.setAccessible(true);
        lastResumeTime.setLong(activity, 0);
        // The refresh's scan waits at its first message while the user leaves and returns.
        synchronized (Looper.getMainLooper().getQueue()) {
            activity.findViewById(R.id.re_fresh).performClick();
            // The resume happens while the refresh's scan is still held, which is the case where a
            // second scan could overlap the first.
            controller.pause().stop().restart().start().resume();
        }
        TestDevice.waitFor(() -> activity.refreshButton.isEnabled());
        // Lets a second scan, had one started, add its rows too.
        Thread.sleep(200);
        TestDevice.waitFor(() -> true);
        // Two rows means the repeated scans cleared the list instead of adding alpha and beta a
        // second time.
        assertEquals(2, CacheScanner.getInstance().getCount());
    }
}
