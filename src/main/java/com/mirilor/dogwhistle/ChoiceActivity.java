/*
 * Shows a menu screen with two cards, each opening another screen with no transition animation,
 * and colors the status and navigation bars. Unless the stored "isAdFreeEnabled" preference is
 * true, it fills a container with an adaptive banner. The banner is loaded through a posted
 * Runnable, so loadBannerAd runs after layout, when createAdSize can read the container's real
 * width. onDestroy releases the banner view if one was created.
 */
package com.mirilor.dogwhistle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class ChoiceActivity extends AppCompatActivity {
    // Declare variables
    CardView whistleCard;
    CardView clickerCard;
    Intent intent;

    private AdView adView;
    private FrameLayout adContainer;


    boolean isAdFree;

    /**
     * Converts the container width from pixels to density-independent units for the adaptive
     * banner size. For example, 1080 px at density 2.75 gives 392 dp. Before layout the container
     * width is 0, so the full screen width is used instead.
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
        // The cast truncates, so 392.7 dp becomes 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a new AdView on each call and clears the container first, so only one banner is ever
     * attached. The size must be set before loadAd is called.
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
    protected void onCreate(Bundle savedInstanceState) {
        // Create the Activity and the intent needed to switch between screens
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);
        // Make the status bar and navigation bar change color
        final Window window = ChoiceActivity.this.getWindow();
        window.setStatusBarColor(ChoiceActivity.this.getResources().getColor(R.color.blue_highlight));
        window.setNavigationBarColor(Color.BLACK);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as false, so ads show unless the flag was stored as true.
        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);

        // Create a list of devices that will enable the test ad
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        // Applied globally through MobileAds before any banner request, so the listed ID receives
        // test ads.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Sets up to banner
        adContainer = findViewById(R.id.ad_view_container);
        if (!isAdFree) {
            // Posting defers loading until after the first layout pass, when
            // adContainer.getWidth() is no longer 0.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }

// Set up the Views
        whistleCard = findViewById(R.id.whistleCard);
        clickerCard = findViewById(R.id.clickerCard);

//Set up the button to bring the user to the Whistle screen
        whistleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared intent field is overwritten by whichever card is clicked.
                intent = new Intent(ChoiceActivity.this, WhistleActivity.class);
                startActivity(intent);
                // Passing 0 for both resources turns off the enter and exit animations.
                overridePendingTransition(0, 0);

            }
        });

//Set up the button to bring the user to the Clicker screen
        clickerCard.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                intent = new Intent(ChoiceActivity.this, ClickerActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });

    }

    @Override
    public void onDestroy() {
        // adView stays null when the user is ad free or before the posted load has run, hence the
        // check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
