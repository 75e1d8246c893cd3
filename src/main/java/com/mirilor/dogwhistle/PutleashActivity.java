/*
 * Shows one screen from a layout resource and, unless the stored ad-free preference is set, fills
 * its ad container with an anchored adaptive banner sized to the container's width. onCreate reads
 * the preference, registers the test device list and posts loadAd to run after layout. loadAd
 * builds the AdView and gets its size from computeAdSize. The adView field is shared with the
 * lifecycle callbacks, which pause, resume and destroy it only once it exists. The status bar
 * takes a color resource and the navigation bar is set to black.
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

public class PutleashActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;
    boolean isAdFree;
    /**
     * Converts the container width from pixels to dp. An unmeasured container (width 0) falls back
     * to the full screen width: for example, 1080 px at density 2.625 gives about 411 dp, which
     * the int cast truncates to 411.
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
        // Each call builds a fresh AdView and clears the container first, so only one banner is
        // ever attached. The unit id and size are set before loadAd, as the ads library requires.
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
        setContentView(2131558438);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PutleashActivity.this);
        // A missing key reads as false, so ads show by default.
        isAdFree = sharedPref.getBoolean("isAdFreeEnabled", false);

        if (!isAdFree){
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            adContainer = findViewById(R.id.ad_container);
            // Posting defers loadAd until the container has been laid out, so computeAdSize
            // usually sees the container's real width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

        }

        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(2131099725));
        window.setNavigationBarColor(Color.BLACK);

    }

    @Override
    public void onDestroy() {
        // adView stays null when ads are off or before the posted loadAd has run, hence the check
        // here and in onPause and onResume.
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
