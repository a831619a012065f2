/*
 * Shows an app open ad whenever the app returns to the foreground, and loads one in the background
 * otherwise. The constructor registers the instance for activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed activity, and for process lifecycle
 * events, whose ON_START reaches onStart and then showAdIfAvailable. A loaded ad is cached in
 * appOpenAd with its load time and counts as usable for four hours. Dismissing a shown ad clears
 * the cache and starts the next load. isShowingAd is static, so every instance shares it.
 */
package com.torvodex.qrcodescanner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private AppOpenAd appOpenAd = null;
    private final MyApplication myApplication;
    private Activity currentActivity;
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until the first ad arrives.
     */
    private long loadTime = 0;
    /**
     * Set only once the SDK reports the ad is on screen and cleared on dismissal, so a foreground
     * event during display does not show a second ad.
     */
    private static boolean isShowingAd = false;
    /**
     * This class only ever sets it to true, when any activity is destroyed.
     */
    public static boolean isAppDestroyed = false;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;


    // Constructor
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        // Activity callbacks supply currentActivity, which show() needs as its host.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // The process lifecycle sends ON_START each time the app comes to the foreground, and the
        // generated adapter forwards it to onStart.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    // Loads an app open ad unless a fresh one is already cached
    public void fetchAd() {
        // A fresh cached ad is kept rather than replaced, so repeated calls start no new load
        // while it is valid.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                // The timestamp is taken at load, not at request, so the four-hour window counts
                // from the moment the ad became usable.
                loadTime = (new Date()).getTime();
            }

            // A failed load leaves appOpenAd unchanged; the next foreground event calls fetchAd
            // again through showAdIfAvailable.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }
        };

        AdRequest adRequest = getAdRequest();
        // Loading is asynchronous, so isAdAvailable stays false until onAdLoaded runs, and a
        // foreground event before then only logs and fetches.
        AppOpenAd.load(
                myApplication,
                myApplication.getResources().getString(R.string.admob_app_open_ad_id),
                adRequest,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback
        );

    }

    // shows ad
    public void showAdIfAvailable() {
        // When no usable ad exists, the else branch requests one so that a later foreground event
        // can show it.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // appOpenAd is cleared before fetchAd, because fetchAd returns early while the
                    // old ad still counts as available.
                    appOpenAd = null;
                    isShowingAd = false;
                    fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown over whichever activity last started or resumed.
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    public boolean isAdAvailable() {
        // Both a cached ad and an age under four hours are required.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For example, with numHours 4 the limit is 14,400,000 ms, so an ad loaded 3 hours ago
        // (10,800,000 ms) passes and one loaded 5 hours ago fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // This runs on every return of the app to the foreground, not just at first launch.
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Log.d(LOG_TAG, "onActivityCreated: ");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(LOG_TAG, "onActivityStarted: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d(LOG_TAG, "onActivityResumed: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(LOG_TAG, "onActivityStopped: ");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(LOG_TAG, "onActivityPaused: ");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d(LOG_TAG, "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(LOG_TAG, "onActivityDestroyed: ");
        // The reference is dropped whenever any activity is destroyed, and the static flag is
        // raised.
        currentActivity = null;
        isAppDestroyed = true;
    }

}
