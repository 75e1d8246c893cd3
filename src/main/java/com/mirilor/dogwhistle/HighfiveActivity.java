/*
 * Shows a simple screen with its own status-bar color and, unless the user is ad free, an adaptive
 * banner loaded after layout. The banner follows the activity lifecycle: paused in onPause,
 * resumed in onResume and destroyed in onDestroy. Each of those steps is guarded by a null check,
 * because adView exists only once loadBannerAd has run.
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

public class HighfiveActivity extends AppCompatActivity {

    //Ads

    private AdView adView;
    private FrameLayout adContainer;

    boolean isAdFree;

    /**
     * Turns the container width into dp for the adaptive banner. For example, 720 px at density
     * 2.0 gives 360 dp. The screen width is the fallback while the container is unmeasured.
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
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highfive);

        // Retrieve the boolean value indicating whether ads are disabled
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);

        // When the user is ad free, adContainer stays null and no banner code runs.
        if (!isAdFree) {
            List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            adContainer = findViewById(R.id.ad_view_container);
            // Posting waits for layout so that the width read in createAdSize is real.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
        final Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(R.color.highfive_screen_color));
        window.setNavigationBarColor(Color.BLACK);
    }

    /**
     * Clears the container before adding the new view, so only one banner is attached. The size is
     * set before loadAd.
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
        // adView is still null when ads are off or the posted load has not run yet.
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
