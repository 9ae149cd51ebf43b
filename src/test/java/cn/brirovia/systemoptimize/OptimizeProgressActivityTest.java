/*
 * Robolectric tests for the one-tap optimize screen, run on a fake device from TestDevice where
 * three apps run, beta is whitelisted and free memory starts at 100 MiB. Each test waits for the
 * screen's background run to finish. It then checks which packages were ended, the memory and
 * cache report texts, the cache files, and the total size written to the history table.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.format.Formatter;
import android.view.View;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.Shadow.class)
public class OptimizeProgressActivityTest {
    private File alphaData;
    private File gammaData;

    @Before
    public void setUp() throws Exception {
        // install returns each app's data directory, which is kept so the tests can place cache
        // files in it.
        alphaData = TestDevice.install("com.example.alpha", "Alpha", false);
        TestDevice.install("com.example.beta", "Beta", false);
        gammaData = TestDevice.install("com.example.gamma", "Gamma", false);
        TestDevice.whitelist("com.example.beta");
        TestDevice.run(10, "com.example.alpha", 20, "com.example.beta", 30, "com.example.gamma");
        // 100L << 20 is 100 MiB; raising it to 150 MiB during the run is what yields the 50.00MB
        // freed in the report.
        TestDevice.setFreeMemory(100L << 20);
    }

    /** Starts the screen, frees 50 MB once its run has begun, and waits for the last step. */
    private static OptimizeProgressActivity optimize() throws InterruptedException {
        OptimizeProgressActivity activity = Robolectric.setupActivity(OptimizeProgressActivity.class);
        // Waiting for the timer ensures the run has begun before free memory is raised, so the
        // before and after readings differ by 50 MiB.
        TestDevice.waitFor(() -> activity.timer != null);
        TestDevice.setFreeMemory(150L << 20);
        TestDevice.waitFor(() -> activity.cacheBar.getVisibility() == View.GONE
                && activity.cacheText.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Sums every cleansize in the history table; the second test expects 0 when no cache was
     * cleared.
     */
    private static long recordedSize() {
        CleanDataDbHelper dbHelper = new CleanDataDbHelper(TestDevice.context(), "systemoptimize.db",
                null, 2);
        android.database.Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("select sum(cleansize) from table_cleandata", null);
        cursor.moveToFirst();
        long size = cursor.getLong(0);
        cursor.close();
        dbHelper.close();
        return size;
    }

    @Test
    public void endsProcessesClearsCachesAndReports() throws Exception {
        File alphaCache = TestDevice.writeCache(alphaData, "a.tmp", 3000);
        File gammaCache = TestDevice.writeCache(gammaData, "g.tmp", 5000);
        OptimizeProgressActivity activity = optimize();
        // Beta is whitelisted in setUp, so only alpha and gamma are ended, in that order.
        assertEquals(Arrays.asList("com.example.alpha", "com.example.gamma"), TestDevice.Shadow.ended);
        assertEquals("2 processes ended, 50.00MB freed", activity.processText.getText().toString());
        assertEquals(View.GONE, activity.processBar.getVisibility());
        assertEquals(View.VISIBLE, activity.cacheIcon.getVisibility());
        // The 3000 and 5000 bytes of cache add up to the 8000 that is both shown and recorded.
        assertEquals("Cache cleared: " + Formatter.formatFileSize(activity, 8000),
                activity.cacheText.getText().toString());
        assertFalse(alphaCache.exists());
        assertFalse(gammaCache.exists());
        assertEquals(8000, recordedSize());
    }

    @Test
    public void withoutCacheReportsNoCache() throws Exception {
        OptimizeProgressActivity activity = optimize();
        assertEquals("2 processes ended, 50.00MB freed", activity.processText.getText().toString());
        assertEquals("No cache found", activity.cacheText.getText().toString());
        assertEquals(0, recordedSize());
    }
}
