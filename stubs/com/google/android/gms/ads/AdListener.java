// Stand-in for com.google.android.gms.ads.AdListener, replacing the unserved Google Mobile Ads SDK.
// Receives a banner's events; every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
