package com.torvodex.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** The process leaves and comes back to the foreground, as ProcessLifecycleOwner reports it. */
    private static void backToForeground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int adsShownOn(Activity activity) {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.getOwnerActivity() == activity)
                shown++;
        return shown;
    }

    @Test
    public void foregroundFetchesAnAdThatTheNextForegroundShowsOnTheCurrentActivity() {
        // The manager hearing the process is the one MyApplication (named in the manifest) made.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        backToForeground();
        assertEquals(0, adsShownOn(activity)); // the first return only fetches

        backToForeground();
        assertEquals(1, adsShownOn(activity));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        backToForeground(); // no second ad over the one on screen
        assertEquals(1, adsShownOn(activity));

        ad.dismiss(); // dismissing fetches the next ad, which the next return shows
        shadowOf(Looper.getMainLooper()).idle();
        backToForeground();
        assertEquals(2, adsShownOn(activity));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
