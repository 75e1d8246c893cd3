/*
 * Shows a fixed layout, colours the status and navigation bars, and, unless the "isAdFreeEnabled"
 * preference is set, fills a container with an adaptive banner ad. onCreate posts loadAd to the
 * container, so the banner is built only after the container has been measured. loadAd then asks
 * createAdSize for a width in density-independent units. The pause, resume and destroy overrides
 * pass the lifecycle on to the banner when one exists.
 */
package com.mirilor.dogwhistle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class SitActivity extends AppCompatActivity {
    /**
     * Null when ads are off or before the posted loadAd runs, hence the null check in every
     * lifecycle override.
     */
    private AdView adView;
    /**
     * Set only on the ad path, and the methods that read it run only from the posted Runnable, so
     * they never see it null.
     */
    private FrameLayout adContainer;
    boolean adFree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sit_final_layout);
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        adFree = prefs.getBoolean("isAdFreeEnabled", false);

        if (!adFree) {
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                    .build();
            // Applies the test device list to the ads SDK globally, before any request below is
            // built.
            MobileAds.setRequestConfiguration(requestConfiguration);
            // Load Banner Ad
            adContainer = findViewById(R.id.my_ad_view_container);
            // Post to the container's message queue so it is laid out before getWidth() is called.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        }

        // Colour the status bar and navigation bar
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.per_behaviour_label_bckrnd));
        window.setNavigationBarColor(Color.BLACK);
    }

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // The width is 0 if the container has not been laid out yet, in which case the full screen
        // width in pixels is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The cast truncates; for example 1080 px at density 2.75 is 392.7 dp, passed on as 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void loadAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        // Clearing first leaves the new AdView as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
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
