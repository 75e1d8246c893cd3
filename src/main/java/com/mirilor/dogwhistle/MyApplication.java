/*
 * Handles app-open ads for the whole app. Unless the user is ad free at process start, it
 * registers for activity lifecycle callbacks, initializes the Mobile Ads SDK, observes the process
 * lifecycle and creates an AppOpenAdManager. onActivityStarted records the latest started activity
 * while no ad is showing, and each process-level ON_START asks the manager to show an ad over that
 * activity. The manager holds one loaded ad, counts it as expired after four hours, shows it at
 * most once and starts the next load after dismissal or a show failure. The ad-free preference is
 * read again before each show or load decision.
 */
package com.mirilor.dogwhistle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Created only in onCreate, and only when the user is not ad free at startup.
     */
    AppOpenAdManager appOpenAdManager;
    /**
     * Set in onActivityStarted and used by onMoveToForeground as the host for the ad.
     */
    private Activity currentActivity;
    boolean isAdFree;


    /**
     * Re-reads the flag at call time. When the user is ad free, the listener is not called here,
     * so callers must open their next screen themselves in that case.
     */
    public void showAdWithCallback(Activity activity, AdDismissedListener listener) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isAdFree = prefs.getBoolean("isAdFreeEnabled", false);

        if (!isAdFree) {
            appOpenAdManager.showAdWithCallback(activity, listener);
        }
    }


    private class AppOpenAdManager {


        /**
         * Prevents overlapping loads. It is set before AppOpenAd.load and cleared in both load
         * callbacks.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;



        private AppOpenAd appOpenAd = null;
        /**
         * Time of the last successful load in epoch milliseconds; 0 until an ad loads.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        // call this to load the AppOpenAd
        private void loadAd(Context context) {
            if (isLoadingAd) {
                return;
            }
            // The load is skipped only when a fresh ad is held and the user is ad free. In every
            // other case a new load begins.
            if (isAdAvailable()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.this);
                boolean isAdFree = prefs.getBoolean("isAdFreeEnabled", false);
                if (isAdFree) {
                    return;
                }
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();

            // Loading is asynchronous. appOpenAd, isLoadingAd and loadTime change only when one of
            // the callbacks below runs.
            AppOpenAd.load(
                    context,
                    MyApplication.this.getResources().getString(R.string.appopen_ad_unit_id),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                            String error = loadAdError.getMessage();
                            // When a load fails, we log the error and return.
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error);
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            setLoadedAd(ad);
                        }

                        public void setLoadedAd(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                            Log.d("AppOpenAdManager", "onOpenAppAdLoaded.");
                        }
                    });
        }

        /**
         * For example, 3 h 59 m gives 14,340,000 ms, which is less than 4 × 3,600,000 =
         * 14,400,000, so the result is true. At exactly four hours the result is false.
         */
        private boolean wasLoadedWithin(long hours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * hours));
        }

        private boolean isAdAvailable() {
            // Both a loaded ad and a load time under four hours old are required.
            if (appOpenAd != null && wasLoadedWithin(4)) {
                return true;
            }
            return false;
        }

        // call this to show the AppOpenAd without any follow-up action.
        private void showAd(Activity activity) {
            // Reuses the callback path with a listener that does nothing.
            showAdWithCallback(activity, new AdDismissedListener() {
                @Override
                public void onComplete() {
                    return;
                }
            });
        }


        // call this to show the AppOpenAd.
        // the listener is called once the ad is dismissed, fails to show,
        // or is not available yet.
        private void showAdWithCallback(Activity activity, AdDismissedListener listener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The listener runs before the load starts, so the caller continues without
                // waiting for an ad.
                listener.onComplete();
                loadAd(activity);
                return;
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.this);

            boolean isAdFree = prefs.getBoolean("isAdFreeEnabled", false);
            Log.d("AppOpenAdManager", "Will show ad.");

            if (isAdFree) {
                return;
            }

            // The callback is attached before show(), so dismissal and failure are both caught.
            // Both paths clear the ad, run the listener and load the next one.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null;
                    isShowingAd = false;

                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                    // The listener runs after the state is reset, so any follow-up show request
                    // sees no ad and no showing flag.
                    listener.onComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    isShowingAd = false;

                    String error = adError.getMessage();
                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + error);
                    listener.onComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show() so that activities started while the ad is up do not replace
            // currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);
        if (!isAdFree) {
            // Lifecycle tracking is registered only when the user is not ad free at startup.
            registerActivityLifecycleCallbacks(this);

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d("my application class", "ad sdk initialized");
                }
            });

            // Makes onMoveToForeground run on every process-level ON_START, including a return
            // from the background.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            appOpenAdManager = new AppOpenAdManager();
        }
    }

    public interface AdDismissedListener {
        void onComplete();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.this);

        boolean isAdFree = prefs.getBoolean("isAdFreeEnabled", false);
        if (!isAdFree) {
            // Shows over the most recently started activity with no follow-up action.
            appOpenAdManager.showAd(currentActivity);
        }
    }


    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, started activities are ignored, so currentActivity keeps the
        // activity that was current when the ad began.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


}
