/*
 * Shows a single screen from a layout resource and adds an anchored adaptive banner to the ad
 * container unless the ad-free flag in the default preferences is true. onCreate reads that flag,
 * applies the test device configuration and posts loadAd to run after layout. loadAd creates the
 * AdView, and computeAdSize derives the banner width in dp. The pause, resume and destroy
 * callbacks touch the AdView only after it exists. The status bar uses a color resource and the
 * navigation bar is black.
 */
package com.mirilor.dogwhistle;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public class TakeItActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;
    boolean isAdFree;
    /**
     * Width in dp is the container's pixel width over density. An unmeasured container (width 0)
     * falls back to the screen width: for example, 1440 px at density 3.5 gives about 411 dp after
     * truncation.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidth = (adContainer.getWidth() == 0 ? outMetrics.widthPixels : adContainer.getWidth()) / density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }

    /**
     * Creates a new AdView, swaps it into the emptied container, and sets the unit id and size
     * before requesting the ad, which the ads library needs.
     */
    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(2131886377));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558444);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(TakeItActivity.this);
        // An absent key yields false, so ads are on by default.
        isAdFree = sharedPref.getBoolean("isAdFreeEnabled", false);

        if (!isAdFree){
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            adContainer = findViewById(R.id.ad_container);
            // Posted so that loadAd runs after the container has been measured.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

        }

        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(2131099721));
        window.setNavigationBarColor(Color.BLACK);

    }

    @Override
    public void onDestroy() {
        // Still null when ads are off or loadAd has not run yet.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
