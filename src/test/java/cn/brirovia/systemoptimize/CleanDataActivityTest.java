/*
 * Robolectric tests for the clean-history screen. Rows are written straight into the app's SQLite
 * table, then the screen is started over them, and its list, clean button, confirmation dialog and
 * toast are checked. Each test starts with an empty database, so the list holds only the rows that
 * test saved.
 */
package cn.brirovia.systemoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.brirovia.systemoptimize.db.CleanDataDbHelper;
import cn.brirovia.systemoptimize.model.CleanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CleanDataActivityTest {

    /**
     * Inserts one row through the app's own helper, using the same database name and version as
     * the other tests. Size is in bytes and date is in epoch milliseconds.
     */
    private static void saveRecord(long size, long date) {
        CleanDataDbHelper dbHelper = new CleanDataDbHelper(TestDevice.context(), "systemoptimize.db",
                null, 2);
        dbHelper.getWritableDatabase().execSQL(
                "insert into table_cleandata (cleansize, cleandate) values (?, ?)",
                new Object[] { size, date });
        dbHelper.close();
    }

    private static CleanRecord record(ListAdapter adapter, int position) {
        return (CleanRecord) adapter.getItem(position);
    }

    @Test
    public void listsRecordsNewestFirstAndDeletesAllAfterConfirming() {
        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.MARCH, 4, 7, 5);
        // The older record is saved first, so the newest-first order checked below comes from the
        // screen and not from insertion order.
        saveRecord(3000, date.getTimeInMillis());
        date.set(2026, Calendar.DECEMBER, 16, 21, 30);
        saveRecord(5000, date.getTimeInMillis());
        CleanDataActivity activity = Robolectric.setupActivity(CleanDataActivity.class);
        ListView list = activity.findViewById(R.id.lv_cleanData);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Formatter.formatFileSize(activity, 5000), record(list.getAdapter(), 0).getCleanSize());
        assertEquals("2026/12/16 21:30", record(list.getAdapter(), 0).getCleanDate());
        // Month, day and hour are not padded, while minutes always get two digits, as this older
        // row shows.
        assertEquals("2026/3/4 7:05", record(list.getAdapter(), 1).getCleanDate());

        activity.findViewById(R.id.btn_cleanData).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's click posted to the main thread, such as the toast, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Data cleaned", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btn_cleanData).isEnabled());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void buttonIsOffWithoutRecordsAndReturningDoesNotRepeatRows() {
        assertFalse(Robolectric.setupActivity(CleanDataActivity.class)
                .findViewById(R.id.btn_cleanData).isEnabled());

        saveRecord(3000, System.currentTimeMillis());
        ActivityController<CleanDataActivity> controller = Robolectric
                .buildActivity(CleanDataActivity.class).setup();
        // After a full stop and return the count must still be 1, so reloading on return replaces
        // the rows instead of adding them again.
        controller.pause().stop().restart().start().resume();
        CleanDataActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.btn_cleanData).isEnabled());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_cleanData)).getAdapter().getCount());
    }
}
