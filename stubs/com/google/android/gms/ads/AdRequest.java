// Stand-in for com.google.android.gms.ads.AdRequest, replacing the unserved Google Mobile Ads SDK.
// A request carries no targeting here; it only marks that an ad was asked for.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
