/*
 * Holds ad identifier strings as public constants; AppOpenManager reads its app open unit id from
 * a string resource instead.
 */
package com.torvodex.qrcodescanner;

public class CustomApi {
     public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
     public static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000002";
    public static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000001";
     public static final String REWARDED_ID = "ca-app-pub-0000000000000000/0000000003";

}
