package com.mirilor.dogwhistle;

import C0.g_2;
import C0.m_2;

import I0.b_2;
import I0.c_2;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

/**
 * Holds a single shared interstitial; the field is null whenever no ad is ready to show.
 */
public abstract class AdManager {

    private static String logTag = "AdMobClass";

    public static P0.a_2 interstitialAd;

    public static void loadInterstitialAd(Context context) {
        // Ad-free users get no SDK initialisation and no request, so interstitialAd stays null.
        boolean isAdFree = (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isAdFreeEnabled", false));
        // if ad free version is enabled then do nothing
        if (!isAdFree) {

            MobileAds.a(
                    context,
                    new c_2() {
                        @Override
                        public void a(b_2 initializationStatus) {
                        }
                    });
            g_2 adRequest = new g_2.a_2().g();
            P0.a_2.b(context, context.getString(R.string.interstitial_exit), adRequest,
                    new P0.b_2() {
                        @Override
                        public void a(m_2 loadAdError) {

                            Log.d(logTag, loadAdError.toString());
                            // Clearing the field on failure makes exitWithAd finish straight away.
                            interstitialAd = null;
                        }

                        @Override
                        public void b(Object ad) {
                            onInterstitialLoaded((P0.a_2) ad);
                        }

                        public void onInterstitialLoaded(P0.a_2 ad) {
                            Log.d(logTag, "Inter Ad Loaded from  admob class");
                            interstitialAd = ad;
                        }
                    });
        }
    }

    /**
     * Only drops the reference; nothing else is released.
     */
    public static void releaseInterstitialAd(Context context) {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
