// Stand-in for com.google.android.gms.ads.LoadAdError, replacing the unserved Google Mobile Ads SDK.
// The error handed to a load callback when no ad could be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
