/*
 * Checks the page reader end to end through Launch.open: which page each pair of extras shows, how
 * swipes and the long-press dialog move or save it, and what is written to the "PageNumber"
 * preferences. Two keys are read back. "Num" must hold the page on screen. "Number" is written by
 * the dialog's positive button and restored by open("s", "0"). Each test depends on starting with
 * nothing stored.
 */
package com.fenvabex.quran;

import static com.fenvabex.quran.Launch.open;
import static com.fenvabex.quran.Launch.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageReaderTest {

    /**
     * The name and mode must match the ones the activity stores under, or every assertShows would
     * read -1.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PageNumber", Context.MODE_PRIVATE);
    }

    /** Checks that page N shows and is stored as "Num". */
    private static void assertShows(int n, test activity) {
        // Because page() returns a resource entry name, page N must come from a drawable named
        // "page" followed by N.
        assertEquals("page" + n, page(activity));
        // The -1 default makes a missing key fail the check instead of matching.
        assertEquals(n, prefs().getInt("Num", -1));
    }

    private static void touch(test activity, long downTime, long upTime, float downX, float upX) {
        // Both events use y = 300 and metaState 0, so only the times and x positions vary between
        // gestures.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, downX, 300, 0));
        // The tests below rely on the hold time and x shift. With 100 ms and a 100 px move a page
        // turns. With 500 ms and no move the dialog opens. With 100 ms and a 40 px move nothing
        // happens.
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, upX, 300, 0));
    }

    /** A long press opens the dialog; this presses one of its buttons, after typing into its field when text is given. */
    private static void dialog(test activity, int button, String text) {
        touch(activity, 1000, 1500, 200, 200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            // `et` is the activity's own field for the dialog input, and it must be filled before
            // the button is clicked.
            activity.et.setText(text);
        }
        dialog.getButton(button).performClick();
        // Runs the queued main-looper work so the page change and the toast are finished before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void suraHezbAndJuzOpenTheirFirstPages() {
        // Each case pairs an "a" extra and an index with the first page that must be shown and
        // stored.
        assertShows(1, open("s", "2"));
        assertShows(50, open("s", "4"));
        assertShows(605, open("s", "116"));
        assertShows(11, open("a", "1"));
        assertShows(591, open("a", "59"));
        assertShows(22, open("j", "1"));
        assertShows(582, open("j", "29"));
    }

    @Test
    public void resumesTheLastPageAndOpensTheSavedOne() {
        // With n "0" the page under "Number" wins over "Num". The next case shows that n "1"
        // resumes "Num" instead.
        prefs().edit().putInt("Num", 300).putInt("Number", 123).commit();
        assertShows(123, open("s", "0"));
        prefs().edit().putInt("Num", 300).commit();
        assertShows(300, open("s", "1"));
    }

    @Test
    public void nothingStoredOpensPageOne() {
        // With nothing stored, both n "0" and n "1" fall back to page 1; the clear removes the
        // "Num" that the first open wrote.
        assertShows(1, open("s", "0"));
        prefs().edit().clear().commit();
        assertShows(1, open("s", "1"));
    }

    @Test
    public void swipesTurnPagesWithinOneTo607() {
        test activity = open("s", "4");
        // Moving from x 100 to x 200 goes forward one page, and moving the other way goes back.
        touch(activity, 0, 100, 100, 200);
        assertShows(51, activity);
        touch(activity, 200, 300, 200, 100);
        assertShows(50, activity);
        touch(activity, 400, 500, 100, 140);
        assertShows(50, activity);

        activity = open("s", "2");
        // Going back from page 1 stays on 1, and going forward from 607 stays on 607.
        touch(activity, 0, 100, 200, 100);
        assertShows(1, activity);
        prefs().edit().putInt("Num", 607).commit();
        activity = open("s", "1");
        touch(activity, 0, 100, 100, 200);
        assertShows(607, activity);
    }

    @Test
    public void longPressSavesThePage() {
        test activity = open("s", "4");
        dialog(activity, AlertDialog.BUTTON_POSITIVE, null);
        assertEquals(50, prefs().getInt("Number", 0));
        assertEquals("تمّ حفظ الصفحة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressGoesToATypedPage() {
        test activity = open("s", "4");
        dialog(activity, AlertDialog.BUTTON_NEGATIVE, "100");
        assertShows(100, activity);
        assertEquals("تمّ الانتقال", ShadowToast.getTextOfLatestToast());

        // 608 is past the last page, so page 100 stays and a different toast shows. Empty text
        // gives a third toast.
        dialog(activity, AlertDialog.BUTTON_NEGATIVE, "608");
        assertShows(100, activity);
        assertEquals("رقم الصفحة غير موجود", ShadowToast.getTextOfLatestToast());

        dialog(activity, AlertDialog.BUTTON_NEGATIVE, "");
        assertShows(100, activity);
        assertEquals("لم نتمكّن من الإنتقال", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepsTheScreenOn() {
        int flags = open("s", "4").getWindow().getAttributes().flags;
        // Masking with the flag tests only that bit, whatever other window flags are set.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void noIndexExtraShowsTheErrorToast() {
        test activity = open(null, "4");
        // A null "a" extra leads to a toast ending "is null" and leaves `layouttest` without a
        // background.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is null"));
        assertNull(page(activity));
    }
}
