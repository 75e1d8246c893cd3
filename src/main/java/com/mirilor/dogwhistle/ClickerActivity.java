/*
 * Plays one of three clicker sounds when the large play area is tapped; three option buttons
 * choose the sound and highlight the chosen one. The listeners share soundChoice and isPlaying. A
 * tap while idle releases the current MediaPlayer, creates a new one for soundChoice, starts it
 * and shows a spinning note. The completion listener then restores the disc, flips isPlaying back
 * and hides the note. Unless the user is ad free, an adaptive banner loads after layout and is
 * paused and resumed with the activity. A disclaimer dialog appears until it is accepted, and the
 * back key goes through exitWithInterstitial, which may show a shared interstitial before
 * finishing.
 */
package com.mirilor.dogwhistle;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

//This is the code for the Clicker Screen
public class ClickerActivity extends AppCompatActivity {

    /**
     * Becomes true when a sound starts and false again in the completion callback. Taps made while
     * it is true do not restart the sound.
     */
    boolean isPlaying = false;
    ImageView discImage;
    RelativeLayout playArea;
    Animation spinAnimation;
    /**
     * The option buttons only ever set 1, 2 or 3, and each value maps to one raw sound resource in
     * the chains below.
     */
    int soundChoice = 1;
    Button option1Button;
    Button option2Button;
    Button option3Button;
    MediaPlayer mediaPlayer;
    ImageView noteImage;

    //Ads
    private AdView adView;
    private FrameLayout adContainer;

    boolean isAdFree;

    /**
     * Adaptive banner width in dp comes from the container width divided by screen density. For
     * example, 720 px at density 2.0 gives 360 dp. The screen width is used if layout has not
     * happened yet.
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
        setContentView(R.layout.activity_clicker);

        // Retrieve the boolean value indicating whether ads are disabled
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);

        // When the user is ad free, adContainer is never looked up and stays null, so none of the
        // banner methods run.
        if (!isAdFree) {
            List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            adContainer = findViewById(R.id.ad_view_container);
            // Deferred to after layout so that createAdSize sees the container's measured width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }

//Assign the dog option buttons
        option1Button = findViewById(R.id.dogSound1Button);
        option2Button = findViewById(R.id.dogSound2Button);
        option3Button = findViewById(R.id.dogSound3Button);

        //Change status bar and navigation bar color

        final Window window = ClickerActivity.this.getWindow();


        window.setStatusBarColor(ClickerActivity.this.getResources().getColor(R.color.blue_highlight));
        window.setNavigationBarColor(Color.BLACK);
        // Make sure the first sound is assigned
        if (soundChoice == 1) {
            // Creates a player for the default choice up front, so the first tap and onDestroy
            // have a player to release.
            mediaPlayer = MediaPlayer.create(this, R.raw.click1_commercial);
        } else if (soundChoice == 2) {
            mediaPlayer = MediaPlayer.create(this, R.raw.clicks7);
        } else if (soundChoice == 3) {
            mediaPlayer = MediaPlayer.create(this, R.raw.squeak);
        }

        // Turn the volume up.
        mediaPlayer.setVolume(1, 1);
        noteImage = findViewById(R.id.floatingNoteImage);
        spinAnimation = AnimationUtils.loadAnimation(this, R.anim.spinnote);
        discImage = findViewById(R.id.discImage);
        playArea = findViewById(R.id.clickableLayout);

// Add code for when the entire playArea button of Clicker is pressed
        playArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

// If the sound is stopped, then this code will make it play again
                if (isPlaying == false) {

                    // Play the sound associated with the user's choice
                    // A new player is created on every play from idle; the earlier one is released.
                    mediaPlayer.release();
                    // The player is rebuilt from soundChoice at play time, so a choice made while
                    // idle takes effect on the next tap.
                    if (soundChoice == 1) {
                        mediaPlayer = MediaPlayer.create(ClickerActivity.this, R.raw.click1_commercial);
                    } else if (soundChoice == 2) {
                        mediaPlayer = MediaPlayer.create(ClickerActivity.this, R.raw.clicks7);
                    } else if (soundChoice == 3) {
                        mediaPlayer = MediaPlayer.create(ClickerActivity.this, R.raw.squeak);
                    }

                    // Turn the volume up
                    mediaPlayer.setVolume(1, 1);
                    // Let's play
                    mediaPlayer.start();
                    // Flips false to true here; the completion listener flips it back.
                    isPlaying = !isPlaying;
                    discImage.setBackground(getResources().getDrawable(R.drawable.curved_blue_highlight));

                    // The note only appears and spins if it was hidden.
                    if (noteImage.getVisibility() == View.INVISIBLE) {
                        noteImage.setVisibility(View.VISIBLE);
                        noteImage.startAnimation(spinAnimation);
                    }
                }

// Reset the play state once the sound has finished
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // Runs when the current sound ends and restores the idle disc background, so
                    // the next tap can play again. The listener is attached on every tap,
                    // including taps during playback, to whatever player mediaPlayer holds at that
                    // moment.
                    public void onCompletion(MediaPlayer mp) {
                        discImage.setBackground(getResources().getDrawable(R.drawable.curved_blue));
                        isPlaying = !isPlaying;
                        mediaPlayer.pause();
                        // Hides the note again so the next play can show it.
                        noteImage.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });


//Set up code for selecting a different button if the user wants a different dog sound

//option 1 button
        option1Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only records the choice and restyles the buttons, with the holding drawable on
                // the chosen one. A sound that is already playing is not changed.
                soundChoice = 1;

                option1Button.setBackgroundResource(R.drawable.button_state_holding);
                option2Button.setBackgroundResource(R.drawable.green_color_filter);
                option3Button.setBackgroundResource(R.drawable.green_color_filter);

            }
        });

//option 2 button
        option2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundChoice = 2;

                option1Button.setBackgroundResource(R.drawable.green_color_filter);
                option2Button.setBackgroundResource(R.drawable.button_state_holding);
                option3Button.setBackgroundResource(R.drawable.green_color_filter);

            }
        });

//option 3 button
        option3Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                soundChoice = 3;

                option1Button.setBackgroundResource(R.drawable.green_color_filter);
                option2Button.setBackgroundResource(R.drawable.green_color_filter);
                option3Button.setBackgroundResource(R.drawable.button_state_holding);

            }
        });

        // Called after all views and listeners are set, so the dialog opens over a ready screen.
        showDisclaimerIfNeeded();
    }

    /**
     * Stores the flag that showDisclaimerIfNeeded checks, so the dialog is skipped on later
     * visits. apply() writes to disk asynchronously.
     */
    private static void onDisclaimerAccepted(SharedPreferences prefs, DialogInterface dialog, int which) {
        prefs.edit().putBoolean("clicker_disclaimer_shown", true).apply();
        dialog.dismiss();
    }

    /**
     * Replaces any earlier banner in the container, then sizes it from the laid-out width before
     * requesting an ad.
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

    //Ad
    @Override
    public void onPause() {
        // adView is null when the user is ad free or before the posted load has run.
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
        // Releases the banner and the player before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        mediaPlayer.release();
        super.onDestroy();
    }

    private void showDisclaimerIfNeeded() {
        // Reads from a private preferences file named "prefs", a different store from the default
        // preferences that hold isAdFreeEnabled.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean disclaimerShown = prefs.getBoolean("clicker_disclaimer_shown", false);
        if (!disclaimerShown) {
            // Because setCancelable(false) blocks back presses and outside taps, the positive
            // button is the only way to close the dialog and record acceptance.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.clicker_disclaimer_title)
                    .setIcon(R.drawable.baseline_warning_24)
                    .setMessage(R.string.clicker_disclaimer_message)
                    .setPositiveButton(R.string.got_it_button_text, (dialog, which) -> onDisclaimerAccepted(prefs, dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    private void exitWithInterstitial() {
        // Shows the shared interstitial only when one is loaded and ads are enabled. Otherwise it
        // requests a new one and leaves the screen at once.
        if (com.mirilor.dogwhistle.AdManager.interstitialAd != null && !isAdFree) {
            com.mirilor.dogwhistle.AdManager.interstitialAd.show(this);
            com.mirilor.dogwhistle.AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Clears the used ad and requests the next one before the screen finishes.
                    com.mirilor.dogwhistle.AdManager.interstitialAd = null;
                    com.mirilor.dogwhistle.AdManager.loadInterstitialAd(ClickerActivity.this);
                    ClickerActivity.this.finish();
                    ClickerActivity.this.overridePendingTransition(0, 0);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Requests a new ad and leaves the screen even when the interstitial could not
                    // be displayed.
                    com.mirilor.dogwhistle.AdManager.loadInterstitialAd(ClickerActivity.this);
                    ClickerActivity.this.finish();
                    ClickerActivity.this.overridePendingTransition(0, 0);
                }
            });
        } else {
            com.mirilor.dogwhistle.AdManager.loadInterstitialAd(this);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes through the interstitial path instead of finishing directly; super
        // is not called.
        exitWithInterstitial();

    }


}
