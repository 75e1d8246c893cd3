/*
 * Loads one AdMob interstitial into a shared static slot so a screen can show it later, and skips
 * the load when the "isAdFreeEnabled" default preference is true. Loading is asynchronous:
 * interstitialAd stays null until the load callback stores the ad, and a failed load sets it back
 * to null. Callers check the slot for null before showing it, and clear it once the ad has been
 * used.
 */
package com.mirilor.dogwhistle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class AdManager {

    private static String logTag = "AdMobClass";

    /**
     * Shared across the app; it is null whenever no loaded ad is ready to show, and it is replaced
     * on each successful load.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitialAd(Context context) {
        boolean isAdFree = (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isAdFreeEnabled", false));
        // if ad free version is enabled then do nothing
        if (!isAdFree) {

            // Initialization is requested on every call, and its completion listener does nothing,
            // so the ad request below goes ahead without waiting for it.
            MobileAds.initialize(
                    context,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit ID comes from the interstitial_exit string resource. The callback runs
            // later, after this method has returned, so the slot is not filled yet when the call
            // comes back.
            InterstitialAd.load(context, context.getString(R.string.interstitial_exit), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            Log.d(logTag, loadAdError.toString());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            onInterstitialLoaded(ad);
                        }

                        public void onInterstitialLoaded(InterstitialAd ad) {
                            Log.d(logTag, "Inter Ad Loaded from  admob class");
                            interstitialAd = ad;
                        }
                    });
        }
    }

    public static void releaseInterstitialAd(Context context) {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
