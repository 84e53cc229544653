/*
 * Starts the activity `test` the way the launcher would, then reads back which drawable its
 * `layouttest` view shows. `open` and `page` are static so that PageReaderTest can reuse them.
 * `open` returns a fully set-up activity, so `page` can be read straight after it.
 */
package com.fenvabex.quran;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, under Robolectric as the app's host: builds the launcher intent that the manifest
 * declares, with the extras "a" and "n" from -Da and -Dn, starts the activity `test` with it and
 * prints the page that shows and the last toast, if any. Its name keeps it out of a plain `mvn test`:
 * mvn -q test -Dtest=Launch -Da=s -Dn=4
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // System.getProperty returns null when -Da or -Dn is not given, so that extra is put as
        // null.
        test activity = open(System.getProperty("a"), System.getProperty("n"));
        System.out.println("page: " + page(activity));
        // Robolectric keeps the latest toast for the whole run; null here means none was shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static test open(String a, String n) {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the activity starts
        // as it would from the home screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("a", a).putExtra("n", n);
        // setup() drives create, start and resume, so the page and any toast already exist on
        // return.
        return Robolectric.buildActivity(test.class, intent).setup().get();
    }

    /** The name of the drawable that layouttest's background came from, or null for none. */
    static String page(test activity) {
        // getCreatedFromResId gives the id the drawable was loaded from, and its entry name reads
        // like "page50".
        Drawable background = activity.findViewById(R.id.layouttest).getBackground();
        return background == null ? null
                : activity.getResources().getResourceEntryName(shadowOf(background).getCreatedFromResId());
    }
}
