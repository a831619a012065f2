// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback, replacing the
// unserved Google Mobile Ads SDK. Hears how an InterstitialAd.load ended.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
