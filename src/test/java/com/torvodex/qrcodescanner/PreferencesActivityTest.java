/*
 * Drives the settings screen under Robolectric; each test builds it through open() and then taps
 * views directly. The first test checks that the preference rows appear in the expected key order,
 * that the vibrate row is titled Vibrate, and that clicking that row turns a stored false into a
 * stored true. The second test shows the more-apps button starts nothing until
 * ResultActivityTest.handle registers an activity for https VIEW intents. After that, the button
 * starts the store link wrapped in a chooser. The third test checks that the back button finishes
 * the activity.
 */
package com.torvodex.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * setup() runs the activity through create, start and resume; idling the main looper
     * afterwards runs any work those callbacks posted, so tests look at the views only after it
     * has finished.
     */
    private static PreferencesActivity open() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheSixSettingsAndTickingOneStoresItUnderItsKey() {
        PreferencesActivity activity = open();
        PreferencesFragment fragment =
                (PreferencesFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Expected row order; the loop compares row i with keys[i], so a reordered or extra row
        // fails at the first mismatch or at the count check.
        String[] keys = {PreferencesActivity.KEY_AUTO_FOCUS, PreferencesActivity.KEY_INVERT_SCAN,
                PreferencesActivity.KEY_PLAY_BEEP, PreferencesActivity.KEY_VIBRATE,
                PreferencesActivity.KEY_COPY_TO_CLIPBOARD, PreferencesActivity.KEY_AUTO_OPEN_WEB};
        assertEquals(keys.length, screen.getPreferenceCount());
        // Row index of the vibrate setting, taken from the key list so the title check and the
        // click follow it wherever it sits.
        int vibrate = -1;
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], screen.getPreference(i).getKey());
            if (keys[i].equals(PreferencesActivity.KEY_VIBRATE)) vibrate = i;
        }
        assertEquals("Vibrate", screen.getPreference(vibrate).getTitle().toString());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reading with a default of true makes this pass only if false is actually stored; an
        // absent key would read as true.
        assertFalse(prefs.getBoolean(PreferencesActivity.KEY_VIBRATE, true));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the row index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(vibrate, null, list), vibrate, vibrate);
        // With a default of false, this passes only once true has been written under the key.
        assertTrue(prefs.getBoolean(PreferencesActivity.KEY_VIBRATE, false));
    }

    @Test
    public void moreAppsOpensTheStoreThroughTheChooserOnlyWhenSomethingHandlesIt() throws Exception {
        PreferencesActivity activity = open();
        activity.findViewById(R.id.moreAppsButton).performClick();
        // No activity resolves an https VIEW intent yet, so the click must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResultActivityTest.handle(ResultActivityTest.filter(Intent.ACTION_VIEW, "https", null));

        activity.findViewById(R.id.moreAppsButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The store intent arrives wrapped in a chooser, so the VIEW intent is read back from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/dev"));
    }

    @Test
    public void backButtonClosesTheScreen() {
        PreferencesActivity activity = open();
        // This button acts as back; clicking it must finish the activity.
        activity.findViewById(R.id.floatingActionButton3).performClick();
        assertTrue(activity.isFinishing());
    }
}
