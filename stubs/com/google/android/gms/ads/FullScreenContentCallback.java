// Stand-in for com.google.android.gms.ads.FullScreenContentCallback, replacing the unserved Google
// Mobile Ads SDK. Receives the events of a full-screen ad; every method does nothing unless
// overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
