/*
 * Shows the instructions layout, colors the status and navigation bars and, unless the user is ad
 * free, loads an adaptive banner once the container has been laid out. onPause, onResume and
 * onDestroy forward to the banner only when loadBannerAd has created it.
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
import java.util.List;

public class InstructionsActivity extends AppCompatActivity {

    boolean isAdFree;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * The width in pixels is divided by density to get dp; for example, 1440 px at density 4.0
     * gives 360 dp. A container width of 0, meaning not yet measured, falls back to the screen
     * width.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The cast truncates any fractional dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);

        final Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.blue_highlight));
        window.setNavigationBarColor(Color.BLACK);

        // When the user is ad free, adContainer is never assigned, so the banner methods are never
        // reached.
        if (!isAdFree) {
            List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            adContainer = findViewById(R.id.ad_view_container);
            // Runs after the layout pass, so the container has its final width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
    }

    /**
     * Creates a new view each time and empties the container first; the ad size must be set before
     * the request.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
