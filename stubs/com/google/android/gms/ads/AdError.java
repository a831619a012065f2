// Stand-in for com.google.android.gms.ads.AdError, replacing the unserved Google Mobile Ads SDK.
// Describes why an ad could not be loaded or shown.
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
