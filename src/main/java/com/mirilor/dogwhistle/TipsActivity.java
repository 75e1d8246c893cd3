/*
 * Presents a list of training-tip cards, each opening its own detail screen, and manages ads
 * around them: an anchored adaptive banner in the ad container and a shared interstitial shown on
 * back navigation. onCreate reads the ad-free flag, colors the system bars, posts the banner load
 * unless ads are off, wires every card and finally shows a one-time disclaimer dialog. A back
 * press goes to showInterstitialAndExit, which shows AdManager's static interstitial when one is
 * loaded. In that case it finishes only after the ad is dismissed or fails to show; otherwise it
 * requests a new interstitial and finishes at once. The lifecycle callbacks act on the banner
 * AdView only once it exists.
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;

public class TipsActivity extends AppCompatActivity {

    /**
     * Each card's click handler starts one activity without finishing this one, so going back from
     * a detail screen returns here.
     */
    CardView sitCard, comeCard, leaveCard, jumpCard, stayCard, spinCard, takeItCard, runDogCard,putleashCard, highfiveCard;
    /**
     * Reused by every card handler; it holds only the most recently built intent.
     */
    Intent launchIntent;
    private AdView adView;
    private FrameLayout adContainer;
    boolean isAdFree;

    /**
     * Pixel width over density gives the dp width for the banner. A width of 0 means the container
     * is not measured yet, so the screen width is used: for example, 1080 px at density 3.0 gives
     * 360 dp.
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
        // Replaces whatever the container holds with a fresh AdView. The unit id and size are set
        // before loadAd, as the ads library requires.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(2131886377));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Every path ends in finish(). When an ad is shown, finishing waits for the full-screen
     * callback so the ad appears first and the screen closes afterwards.
     */
    private void showInterstitialAndExit() {
        // An ad is shown only when an interstitial is loaded and ads are enabled; otherwise the
        // else branch runs.
        if (AdManager.interstitialAd != null && !isAdFree) {
            AdManager.interstitialAd.show(TipsActivity.this);

            // Set the full-screen content callback
            AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Clearing the static reference keeps the dismissed ad from being shown again
                    // before the next load completes.
                    AdManager.interstitialAd = null;
                    AdManager.loadInterstitialAd(TipsActivity.this);
                    finish();
                    overridePendingTransition(0, 0); // Prevent animation
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The ad never appeared, so the screen closes right after a new load is
                    // requested.
                    AdManager.loadInterstitialAd(TipsActivity.this); // Retry loading in case of failure
                    finish();
                    overridePendingTransition(0, 0); // Prevent animation
                }
            });
        } else {
            // This branch also runs when ads are off, so a load request is still made before
            // finishing.
            AdManager.loadInterstitialAd(this); // Load a new ad if it's not ready
            finish();
            overridePendingTransition(0, 0); // Prevent animation
        }
    }


    /**
     * Uses the separate "prefs" file, not the default preferences that hold the ad-free flag. The
     * dialog cannot be cancelled, so the shown flag is written only by the positive button. If the
     * screen closes before that button is pressed, the dialog appears again on the next onCreate.
     */
    private void showDisclaimerIfNeeded() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean shown = prefs.getBoolean("tips_disclaimer_shown", false);

        if (!shown) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(2131886381)                               // Title
                    .setIcon(2131230887)                               // Icon
                    .setMessage(2131886461)              // Message
                    .setPositiveButton(2131886469, (dialog, which) -> {               // Positive button
                        // After this write, later calls see true and skip the dialog.
                        prefs.edit().putBoolean("tips_disclaimer_shown", true).apply();
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitialAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(TipsActivity.this);
        // Absent key reads as false, so ads show by default.
        isAdFree = sharedPref.getBoolean("isAdFreeEnabled", false);



        Window window = this.getWindow();
        window.setStatusBarColor(this.getResources().getColor(2131099688));
        window.setNavigationBarColor(Color.BLACK);


        // When ads are off, adContainer and adView stay null, which the lifecycle null checks rely
        // on.
        if (!isAdFree){
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            adContainer = findViewById(R.id.ad_container);
            // Defers loadAd until after layout so computeAdSize can read the container's measured
            // width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });

        }

        // Each id must exist in this layout; otherwise findViewById returns null and the
        // setOnClickListener call below throws a NullPointerException.
        sitCard = findViewById(R.id.sitCard);
        comeCard = findViewById(R.id.comeCard);
        leaveCard = findViewById(R.id.leaveCard);
        jumpCard = findViewById(R.id.jumpCard);
        stayCard = findViewById(R.id.stayCard);

        spinCard = findViewById(R.id.spinCard);
        takeItCard = findViewById(R.id.takeitCard);
        runDogCard = findViewById(R.id.runDogCard);
        putleashCard = findViewById(R.id.putLeashCard);
        highfiveCard = findViewById(R.id.highfiveCard);

        // Every handler follows the same steps: build the intent for its screen, start it and
        // suppress the transition animation.
        sitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, SitActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        comeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, ComeActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        leaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, LeaveActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        jumpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, JumpActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        stayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, StayActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        spinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, SpinActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        takeItCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, TakeItActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        runDogCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, RunDogActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        putleashCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, PutleashActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });
        highfiveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchIntent = new Intent(TipsActivity.this, HighfiveActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0); // Prevent animation
            }
        });

        // Called last, after the cards are wired, so the dialog appears over a fully set-up
        // screen.
        showDisclaimerIfNeeded();

    }

    @Override
    public void onDestroy() {
        // Null when ads are off or the posted loadAd has not run yet.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Paused before super.onPause; onResume resumes it only after super.onResume.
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
