// Part of the stand-in for the unserved Google Mobile Ads SDK (not a class of the real SDK): shows
// a full-screen ad as a plain grey screen with the word "Ad" over the given activity. Tapping it or
// pressing Back closes it. The callback hears onAdShowedFullScreenContent once it is on screen and
// onAdDismissedFullScreenContent once it is closed; with no live activity it hears
// onAdFailedToShowFullScreenContent instead.
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdDialog {

    private FullScreenAdDialog() {
    }

    public static void show(Activity activity, FullScreenContentCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent(new AdError("No activity to show the ad on"));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOwnerActivity(activity);
        TextView box = new TextView(activity);
        box.setText("Ad\n\nTap to close");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.BLACK);
        box.setBackgroundColor(Color.LTGRAY);
        box.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(box);
        if (callback != null) {
            dialog.setOnShowListener(d -> callback.onAdShowedFullScreenContent());
            dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        }
        dialog.show();
    }
}
