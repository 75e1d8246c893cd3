/*
 * Displays one screen from its layout and, unless the ad-free flag is stored in the default
 * preferences, loads an anchored adaptive banner into the ad container. onCreate reads the flag,
 * sets the test device configuration and posts loadAd so that it runs after layout. loadAd creates
 * the AdView, and computeAdSize turns the container width into dp for the banner size. The
 * lifecycle callbacks pause, resume and destroy that AdView only when it has been created. The
 * status bar color comes from a resource and the navigation bar is set to black.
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

public class RunDogActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;
    boolean isAdFree;
    /**
     * Pixel width divided by density gives dp. A width of 0 means the container is not measured
     * yet, so the screen width is used instead: for example, 720 px at density 2.0 gives 360 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidth = (adContainer.getWidth() == 0 ? outMetrics.widthPixels : adContainer.getWidth()) / density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }

    private void loadAd() {
        // Replaces any previous banner in the container with a new AdView. The size and unit id
        // must be set before loadAd is called.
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
        setContentView(2131558439);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(RunDogActivity.this);
        // Defaults to false when the key is absent, so ads are shown.
        isAdFree = sharedPref.getBoolean("isAdFreeEnabled", false);

        if (!isAdFree){
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            adContainer = findViewById(R.id.ad_container);
            // Runs loadAd after layout so the container's width is known.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

        }

        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(2131099723));
        window.setNavigationBarColor(Color.BLACK);

    }

    @Override
    public void onDestroy() {
        // Null whenever ads are disabled or loadAd has not yet run.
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
