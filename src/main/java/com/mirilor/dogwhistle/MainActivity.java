/*
 * Serves as the app's home screen: three cards open other activities, a one-time disclaimer is
 * shown, and rating, feedback and ad-free dialogs are offered. Ads are loaded only when
 * "isAdFreeEnabled" is false at creation: an anchored adaptive banner, an interstitial through
 * AdManager, and a rewarded ad. State lives in three SharedPreferences files. The default file
 * holds "video1watched" to "video3watched", "isAdFreeEnabled" and the grant timestamp, "myPrefs"
 * holds "is_rating_given", and "prefs" holds "main_disclaimer_shown". Watching all three rewarded
 * ads sets the flag and timestamp. onResume and the ad-free button clear all four default-file
 * flags once the timestamp plus adFreeDurationMillis has passed. rewardedAd and isAdLoading are
 * shared between the load callbacks and the click handlers, so at most one load is started at a
 * time.
 */
package com.mirilor.dogwhistle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    /**
     * Formats an epoch-millisecond instant with the given pattern, using the default locale and
     * time zone. A new formatter is built on each call, so no formatter instance is shared. The
     * ad-free dialogs parse the result back with the same pattern. For "dd/M/yyyy HH:mm:ss", that
     * round trip cuts an instant 1500 ms past a whole second down to that second.
     */
    public static String getCurrentTime(long time, String dtPattern) {


        DateFormat dtFormat = new SimpleDateFormat(dtPattern);

        Calendar cal = Calendar.getInstance();
        // The Calendar is set from the raw millis, so cal.getTime() is the same instant as the
        // time argument.
        cal.setTimeInMillis(time);

        return dtFormat.format(cal.getTime());

    }

    /**
     * Persists the flag in the "prefs" file, which showDisclaimerIfNeeded reads, so the disclaimer
     * appears only until this button is pressed once. apply() writes asynchronously, but the
     * in-memory value is updated at once.
     */
    private static void markDisclaimerShown(SharedPreferences sharedPreferences, DialogInterface dialog, int which) {
        sharedPreferences.edit()
                .putBoolean("main_disclaimer_shown", true)
                .apply();
        dialog.dismiss();
    }
    CardView choiceCard;
    CardView tipsCard;
    CardView instructionsCard;
    /**
     * Reused by all three card click handlers, and each handler overwrites it before starting its
     * activity.
     */
    Intent launchIntent;
    private FrameLayout adContainer;
    /**
     * Non-null only between a successful load and the ad being dismissed or failing to show. A
     * null value is what the click handlers treat as "not ready".
     */
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    private Button adFreeButton;
    private com.google.android.gms.ads.AdView adView;
    /**
     * Kept as a field so the reward callback in showRewardedAd can close it once the third video
     * is earned.
     */
    private Dialog adFreeDialog;
    // ad-free dialog views and state
    TextView titleText, messageText, remainingTimeText;
    TextView closeView;
    /**
     * Bound by showAdFreeDialog. The reward callback dims and disables these buttons, so they must
     * be bound before any rewarded ad is shown.
     */
    Button watchVideo1Button, watchVideo2Button, watchVideo3Button;
    /**
     * 0 until a watch button is pressed, then 1, 2 or 3. The reward callback reads it to decide
     * which "videoNwatched" flag to set.
     */
    int selectedVideo = 0;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. It is added to the stored grant time to get the
     * expiry instant.
     */
    long adFreeDurationMillis = 7L * 24 * 60 * 60 * 1000; // 7 days
    /**
     * isAdLoading is set true when a rewarded load starts and false in both load callbacks.
     * Callers check it so a second load is not started while one is in flight.
     */
    boolean isAdFree, isAdLoading;
    // bottom rating

    Button rateButton;

    /**
     * Starts a load only when no rewarded ad is held. It does not check isAdLoading itself, so the
     * click handlers and the ad-free button check it before calling. The result arrives
     * asynchronously through the callback, which either stores the ad or leaves the field null.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            isAdLoading = true;
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            com.google.android.gms.ads.rewarded.RewardedAd.load(
                    this, getResources().getString(R.string.admob_ad_id), adRequest, new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("Main Activity", loadAdError.getMessage());
                            // Leaving the field null makes the next watch-button click start a
                            // fresh load.
                            rewardedAd = null;
                            isAdLoading = false;

                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d("Main Activity", "onAdLoaded");
                            isAdLoading = false;
                        }
                    });
        }
    }

    /**
     * Reads the flag from the "prefs" file, which is separate from "myPrefs" and the default
     * preferences used elsewhere.
     */
    private void showDisclaimerIfNeeded() {
        SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean isDisclaimerShown = sharedPreferences.getBoolean("main_disclaimer_shown", false);

        if (!isDisclaimerShown) {
            // The dialog is not cancelable and has only the positive button, so it cannot be
            // closed without markDisclaimerShown storing the flag.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.disclaimer_title)
                    .setIcon(R.drawable.ic_launcher)
                    .setMessage(R.string.disclaimer_message)
                    .setPositiveButton(R.string.disclaimer_button, (dialog, which) -> markDisclaimerShown(sharedPreferences, dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    private void showFeedbackDialog() {
        // Runs on every onResume. Only the callback passed to H is defined here, and it acts on
        // the text the user typed.
        new w0.g_2.c_2(MainActivity.this)
                .L(4)

                .K(18)

                .E(getResources().getDrawable(R.drawable.gradient))

                .J(android.R.color.holo_orange_light)

                .M(getString(R.string.exit_feedback_title))

                .D(getString(R.string.submit))

                .C(getString(R.string.notnow))

                .A(getString(R.string.cancel))

                .I(getString(R.string.feedback_cancel))

                .G(getString(R.string.Yes))

                .B(getString(R.string.No))

                .H(new w0.g_2.c_2.a_2() {
                    // Shows a thanks toast first, then opens a mail chooser whose body is the
                    // feedback_body string followed directly by the typed text, with no separator.
                    @Override
                    public void a(String feedBack) {

                        // Send the written feedback by e-mail
                        Toast.makeText(MainActivity.this, getString(R.string.thanks_for_feedback), Toast.LENGTH_SHORT).show();
                        // ACTION_SENDTO with a bare "mailto:" URI limits handlers to mail apps.
                        // The recipient goes in EXTRA_EMAIL rather than in the URI.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

                        String[] recipients = {"feedback@developer.example"};

                        intent.putExtra(Intent.EXTRA_EMAIL, recipients);

                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_Subject));

                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_body) + feedBack);

                        try {

                            // If no activity can handle the chooser, ActivityNotFoundException is
                            // caught and the user gets a toast instead of a crash.
                            startActivity(Intent.createChooser(intent, getString(R.string.choose_Mail)));

                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_mail_installed), Toast.LENGTH_SHORT).show();
                        }

                    }
                })

                .z()

                .show();

    }

    /**
     * Precondition: rewardedAd is non-null. The click handlers call this only after checking
     * that. The content callback must be registered before show(...) is called so that dismissal and
     * failure are handled.
     */
    private void showRewardedAd() {
        // The callback must be attached before show(), or dismissal and failure would not clear
        // rewardedAd and the stale ad would be reused.
        rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when the ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.

                        rewardedAd = null;

                        // After each dismissal, the next rewarded ad is preloaded, but only if
                        // ad-free was not just granted. The flag is read at dismissal time, so the
                        // reward that completed the third video suppresses the reload.
                        if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false)) {
                            loadRewardedAd();
                        }
                    }

                    // Only clears the reference and does not reload. The next watch-button click
                    // starts a new load.
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // Called when the ad failed to show full screen content.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });

        // The click handlers assign selectedVideo right after this call returns, and the reward
        // listener reads that value when the reward is earned.
        rewardedAd.show(
                this,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
                        // Handle the reward.

                        //watching video 1
                        if (selectedVideo == 1) {

                            // The watched flag is persisted, so progress survives restarts. The
                            // button is dimmed to 0.3 alpha and disabled so the same video cannot
                            // be earned twice.
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video1watched", true).apply();

                            //disable button
                            watchVideo1Button.setAlpha(.3f);
                            watchVideo1Button.setEnabled(false);

                        }

                        //watching video 2
                        else if (selectedVideo == 2) {

                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video2watched", true).apply();
                            //disable button
                            watchVideo2Button.setAlpha(.3f);
                            watchVideo2Button.setEnabled(false);


                        }

                        //watching video 3
                        else if (selectedVideo == 3) {

                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video3watched", true).apply();
                            //disable button
                            watchVideo3Button.setAlpha(.3f);
                            watchVideo3Button.setEnabled(false);

                        }

                        // All three flags are re-read from preferences rather than tracked in
                        // fields, so videos earned in earlier sessions still count toward the
                        // grant.
                        boolean video1 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("video1watched", false);
                        boolean video2 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("video2watched", false);
                        boolean video3 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("video3watched", false);

                        // Check if all 3 are watched then set Ad free enabled as true
                        if (video1 && video2 && video3) {
                            // Ad-free starts now. The stored timestamp is the start of the period,
                            // and expiry is that value plus adFreeDurationMillis. Both values use
                            // separate apply() calls on the default preferences.
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("isAdFreeEnabled", true).apply();
                            PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putLong("atthetimeofadfreeavail_currenttimeis", System.currentTimeMillis()).apply();

                            // If the watch dialog is still open, it is replaced by the status
                            // dialog showing the remaining time. That dialog's close button
                            // recreates the activity, so ad loading is skipped.
                            if (adFreeDialog != null && adFreeDialog.isShowing()) {
                                adFreeDialog.dismiss();
                                showAdFreeStatusDialog(MainActivity.this);

                            }

                        }

                    }
                });

    }

    /**
     * Returns an anchored adaptive banner size whose width, in dp, is the container width divided
     * by screen density. For example, a container 1080 px wide at density 2.75 gives 392.7, which
     * is truncated to 392 dp.
     */
    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Creates a new AdView on each call. removeAllViews keeps only one banner in the container,
     * and the field is what the pause, resume and destroy overrides act on.
     */
    private void loadBannerAd() {

        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_ad_id_banner));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getBannerAdSize();
        adView.setAdSize(adSize);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Marks the rating as given before leaving the app, so later back presses in onBackPressed go
     * straight to the background instead of showing the exit dialog.
     */
    public void rateApp(Context context) {
        /**
         * Save rating preference
         */

        getSharedPreferences("myPrefs", MODE_PRIVATE).edit()
                .putBoolean("is_rating_given", true)
                .apply();

        String appPackageName = context.getPackageName();
        try {
            // The market: URI tries the store app first. If no app handles it, the https details
            // page for the same package is opened in a browser. NEW_TASK is set because the
            // context passed in need not be an activity.
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playStoreIntent);
        } catch (ActivityNotFoundException e) {
            // Google Play Store not available, try opening in web browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    /**
     * Splits d2 minus d1 into days, hours, minutes and seconds by successive division and
     * remainder. For example, 183,845,000 ms gives 2 days (remainder 11,045,000), 3 hours
     * (remainder 245,000), 4 minutes (remainder 5,000) and 5 seconds. If d2 is earlier than d1,
     * Java's truncating / and % make every part zero or negative.
     */
    public void showRemainingTime(Date d1, Date d2) {

        long currentTime, remaining;
        StringBuilder formattedTime;

        currentTime = d2.getTime() - d1.getTime();
        remaining = currentTime;

        long days = remaining / (24 * 60 * 60 * 1000);
        remaining %= (24 * 60 * 60 * 1000);

        long hours = remaining / (60 * 60 * 1000);
        remaining %= (60 * 60 * 1000);

        long minutes = remaining / (60 * 1000);
        remaining %= (60 * 1000);

        long seconds = remaining / 1000;

        formattedTime = new StringBuilder();
        formattedTime.append(days)
                .append(" ")
                .append(getString(R.string.days))
                .append(", ")
                .append(hours)
                .append(" ")
                .append(getString(R.string.hours))
                .append(", ")
                .append(minutes)
                .append(" ")
                .append(getString(R.string.minutes))
                .append(", ")
                .append(seconds)
                .append(" ")
                .append(getString(R.string.seconds));

        // Writes into remainingTimeText, which is only bound by showAdFreeDialog, so this must run
        // after that binding.
        remainingTimeText.setText(formattedTime);

    }

    /**
     * Uses the same day, hour, minute and second split as showRemainingTime, but returns the text
     * instead of setting a view. showAdFreeStatusDialog uses it because its label is a local view.
     */
    public String formatRemainingTime(Date d1, Date d2) {
        long currentTime = d2.getTime() - d1.getTime();

        System.out.println("different : " + currentTime);

        long totalDays = currentTime / (24 * 60 * 60 * 1000);
        currentTime = currentTime % (24 * 60 * 60 * 1000);

        long totalHours = currentTime / (60 * 60 * 1000);
        currentTime = currentTime % (60 * 60 * 1000);

        long totalMin = currentTime / (60 * 1000);
        currentTime = currentTime % (60 * 1000);

        long totalSecs = currentTime / (1000);

        StringBuilder formattedTime = new StringBuilder();
        formattedTime.append(totalDays)
                .append(" ")
                .append(getString(R.string.days))
                .append(", ")
                .append(totalHours)
                .append(" ")
                .append(getString(R.string.hours))
                .append(", ")
                .append(totalMin)
                .append(" ")
                .append(getString(R.string.minutes))
                .append(", ")
                .append(totalSecs)
                .append(" ")
                .append(getString(R.string.seconds));

        return formattedTime.toString();

    }

    /**
     * Shown from onBackPressed while no rating is stored. The dialog is not cancelable, so one of
     * its three labels must be used to close it.
     */
    public void showExitRatingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.style_dialog);

        dialog.setContentView(R.layout.dialog_exit_rating);

        dialog.setCancelable(false);

        RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);

        TextView text_exit = dialog.findViewById(R.id.text_exit);

        TextView text_rate = dialog.findViewById(R.id.text_ok);

        TextView text_cancel = dialog.findViewById(R.id.text_cancel);


        text_exit.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                dialog.dismiss();
                // moveTaskToBack(true) sends the whole task to the background without finishing
                // this activity.
                moveTaskToBack(true);

            }

        });

        text_rate.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // Low ratings ask for feedback, high ratings open the store
                if (ratingBar.getRating() > 0.0) {

                    // A rating of 0 only shows a toast and keeps the dialog open. Below 4, for
                    // example 3, the user is asked for written feedback. A rating of 4 or more
                    // opens the store page through rateApp, which also stores the rating flag.
                    if (ratingBar.getRating() < 4) {
                        sendRatingFeedback(ratingBar.getRating());
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        rateApp(MainActivity.this);
                    }

                } else {
                    Toast.makeText(activity, getString(R.string.rating_less_than_one), Toast.LENGTH_SHORT).show();
                }


            }

        });

        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                dialog.dismiss();

            }

        });

        dialog.show();

    }

    /**
     * Opened by the rate button. It uses the same rating branches as the exit dialog, but without
     * the exit option, and is also not cancelable.
     */
    public void showRatingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.style_dialog);

        dialog.setContentView(R.layout.dialog_rating_bottom);

        dialog.setCancelable(false);

        RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);

        TextView text_rate = dialog.findViewById(R.id.text_ok);

        TextView text_cancel = dialog.findViewById(R.id.text_cancel);

        text_rate.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // Low ratings ask for feedback, high ratings open the store
                if (ratingBar.getRating() > 0.0) {

                    // Only the store branch marks the rating as given directly. The feedback
                    // branch marks it only if the user submits the feedback form.
                    if (ratingBar.getRating() < 4) {
                        sendRatingFeedback(ratingBar.getRating());
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        rateApp(MainActivity.this);
                    }

                } else {
                    Toast.makeText(activity, getString(R.string.rating_less_than_one), Toast.LENGTH_SHORT).show();
                }
            }

        });

        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {


                dialog.dismiss();

            }

        });

        dialog.show();

    }

    /**
     * Builds the ad-free dialog and binds the shared view fields that showRewardedAd and
     * showRemainingTime write to. If ad-free is active, all three buttons are disabled and the
     * remaining time is shown. Otherwise each button reflects its stored watched flag and gets a
     * click handler. Expiry is not checked here; the ad-free button clears expired flags before
     * calling this.
     */
    public void showAdFreeDialog(final Activity activity) {

        //Create the dialog and base layout
        adFreeDialog = new Dialog(activity);
        // No title on the dialog window
        adFreeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adFreeDialog.setCancelable(true);
        // Apply the layout, init controls and set event handlers
        adFreeDialog.setContentView(R.layout.activity_ad_free_dialog);

        //initializing
        isAdFree = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false);
        titleText = adFreeDialog.findViewById(R.id.title_text);
        messageText = adFreeDialog.findViewById(R.id.message_text);
        closeView = adFreeDialog.findViewById(R.id.cancel);

        watchVideo1Button = adFreeDialog.findViewById(R.id.brain);
        watchVideo2Button = adFreeDialog.findViewById(R.id.moods);
        watchVideo3Button = adFreeDialog.findViewById(R.id.dog_behaviour);

        remainingTimeText = adFreeDialog.findViewById(R.id.remaining_time_text);

        if (isAdFree) {
            //Display Save Time programmatically
            long previousTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getLong("atthetimeofadfreeavail_currenttimeis", 0) + adFreeDurationMillis;
            long currentTimeMillis = System.currentTimeMillis();

            SimpleDateFormat curFormater = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");

            try {
                // Both instants are formatted and parsed back with a second-precision pattern in
                // the local time zone, so the difference is in whole seconds. A ParseException is
                // only printed, and the time text is then left unset.
                Date currentDate = curFormater.parse(getCurrentTime(currentTimeMillis, "dd/M/yyyy HH:mm:ss"));
                Date futureDate = curFormater.parse(getCurrentTime(previousTime, "dd/M/yyyy HH:mm:ss"));

                showRemainingTime(currentDate, futureDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            remainingTimeText.setVisibility(View.VISIBLE);
            watchVideo1Button.setAlpha(.3f);
            watchVideo1Button.setEnabled(false);
            watchVideo2Button.setAlpha(.3f);
            watchVideo2Button.setEnabled(false);
            watchVideo3Button.setAlpha(.3f);
            watchVideo3Button.setEnabled(false);
            titleText.setText(R.string.ad_free_was_granted);
            messageText.setText(R.string.ad_free_block);
        } else {
            //hide watching view
            remainingTimeText.setVisibility(View.INVISIBLE);
            titleText.setText(R.string.ad_free_description);
            messageText.setText(R.string.ad_free_message);

            boolean video1 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("video1watched", false);
            boolean video2 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("video2watched", false);
            boolean video3 = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("video3watched", false);

            //updating buttons
            if (video1) {
                //disable buttons
                watchVideo1Button.setAlpha(.3f);
                watchVideo1Button.setEnabled(false);

            } else {

                watchVideo1Button.setAlpha(1f);
                watchVideo1Button.setEnabled(true);
            }

            if (video2) {
                //disable buttons
                watchVideo2Button.setAlpha(.3f);
                watchVideo2Button.setEnabled(false);

            } else {

                watchVideo2Button.setAlpha(1f);
                watchVideo2Button.setEnabled(true);
            }

            if (video3) {
                //disable buttons
                watchVideo3Button.setAlpha(.3f);
                watchVideo3Button.setEnabled(false);

            } else {

                watchVideo3Button.setAlpha(1f);
                watchVideo3Button.setEnabled(true);
            }

            //watching video 1
            watchVideo1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //check if ad is loaded
                    if (rewardedAd != null) {
                        showRewardedAd();
                        selectedVideo = 1;

                    } else {

                        if (!isAdLoading) {
                            loadRewardedAd();
                        }
                        Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.not_loaded), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            //watching video 2
            watchVideo2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardedAd != null) {
                        showRewardedAd();
                        selectedVideo = 2;

                    } else {
                        if (!isAdLoading) {
                            loadRewardedAd();
                        }
                        Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.not_loaded), Toast.LENGTH_SHORT).show();
                    }


                }
            });

            //watching video 3
            watchVideo3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardedAd != null) {
                        showRewardedAd();
                        selectedVideo = 3;

                    } else {
                        if (!isAdLoading) {
                            loadRewardedAd();
                        }
                        Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.not_loaded), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        //event handling
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog was made cancelable, so back and outside touches also close it. This
                // label gives an explicit close.
                adFreeDialog.cancel();
            }
        });
        adFreeDialog.show();

    }

    /**
     * Shows the time left in the ad-free period, using the same expiry calculation as
     * showAdFreeDialog. The dialog is not cancelable, so the close button is the only exit. It
     * reads the stored flag into isAdFree but computes the time regardless of the flag.
     */
    public void showAdFreeStatusDialog(final Activity activity) {


        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.activity_ad_free_dialog_value);

        isAdFree = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false);

        Button close = dialog.findViewById(R.id.close_button);

        TextView remaining = dialog.findViewById(R.id.remaining);

        //Display Save Time programmatically
        long previousTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getLong("atthetimeofadfreeavail_currenttimeis", 0) + adFreeDurationMillis;

        long currentTimeMillis = System.currentTimeMillis();

        SimpleDateFormat curFormater = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        try {
            Date currentDate = curFormater.parse(getCurrentTime(currentTimeMillis, "dd/M/yyyy HH:mm:ss"));
            Date futureDate = curFormater.parse(getCurrentTime(previousTime, "dd/M/yyyy HH:mm:ss"));

            String remaining_time = formatRemainingTime(currentDate, futureDate);

            remaining.setText(remaining_time);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        close.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                dialog.cancel();
                // AdManager.releaseInterstitialAd is called before recreate(). The new onCreate
                // then reads "isAdFreeEnabled" as true and skips all ad loading, and onDestroy
                // destroys the current banner.
                AdManager.releaseInterstitialAd(MainActivity.this);
                MainActivity.this.recreate();
            }

        });


        dialog.show();


    }

    /**
     * Collects written feedback for a rating below 4. Submit stores "is_rating_given" before
     * trying to start the mail chooser, so the flag is set even when no mail app exists. Cancel
     * closes the dialog without setting it.
     */
    public void sendRatingFeedback(final float rating) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.feedback_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.style_dialog);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        TextView titleTextView = dialogView.findViewById(R.id.title_text_view);
        EditText feedbackEditText = dialogView.findViewById(R.id.feedback_edit_text);
        TextView submitButton = dialogView.findViewById(R.id.text_ok);
        TextView cancelButton = dialogView.findViewById(R.id.text_cancel);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharedPreferences("myPrefs", MODE_PRIVATE).edit()
                        .putBoolean("is_rating_given", true)
                        .apply();
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                String[] recipients = {"feedback@developer.example"};
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Dog Whistle");
                // The float rating is appended with Java's default formatting, for example
                // "Rating: 3.0", followed by the typed text.
                intent.putExtra(Intent.EXTRA_TEXT, "Rating: " + rating + "\n\nFeedback:\n" + feedbackEditText.getText());
                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.choose_Mail)));
                    // The dialog is dismissed only when the chooser starts. On
                    // ActivityNotFoundException it stays open with a toast, so the typed text is
                    // kept.
                    dialog.dismiss();
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, getString(R.string.no_mail_installed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The flag comes from "myPrefs". rateApp and feedback submission set it, and nothing shown
        // clears it, so once set every back press just backgrounds the app.
        if (getSharedPreferences("myPrefs", MODE_PRIVATE)
                .getBoolean("is_rating_given", false)) {
            // If rating was given, send the app to the background
            moveTaskToBack(true);
        } else {
            // Show the exit dialog if rating hasn't been given
            showExitRatingDialog(MainActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window main_window = getWindow();
        main_window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        main_window.setNavigationBarColor(Color.BLACK);
        // The ad-free decision for this instance is made once here. Expiry is handled in onResume
        // and the ad-free button, which run after this read.
        isAdFree = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false);

        //admob debugging
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                        .build();
        // Test device IDs make ad requests from the listed devices return test ads. This must be
        // set before any ad load below.
        MobileAds.setRequestConfiguration(configuration);

        // banner ad container
        adContainer = findViewById(R.id.ad_view_container);

        // All three ad types load only when ad-free was off at creation. Otherwise they stay
        // unloaded until the activity is recreated, although the ad-free button may still start a
        // rewarded load.
        if (!isAdFree) {
            AdManager.loadInterstitialAd(this);
            loadRewardedAd();
            // Posting to the container defers the banner until after the first layout pass, so
            // getBannerAdSize can read a real width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
        choiceCard=findViewById(R.id.dog_breed_category_card);
        tipsCard = findViewById(R.id.favorite_breeds_card);
        instructionsCard = findViewById(R.id.easy_tricks_card);

        rateButton = findViewById(R.id.adRateButton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showRatingDialog(MainActivity.this);

            }
        });

        //adfree
        adFreeButton = findViewById(R.id.adFreeButton);
        adFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks expiry against raw milliseconds. For example, a grant at time T expires
                // once the clock exceeds T + 604,800,000. On expiry, the four flags are cleared so
                // the dialog opened below offers the three videos again.
                if (PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false)) {
                    //check time if trial time has expired then display ad
                    //Display Save Time programmatically
                    long previousTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getLong("atthetimeofadfreeavail_currenttimeis", 0) + adFreeDurationMillis;

                    long currentTimeMillis = System.currentTimeMillis();

                    if (currentTimeMillis > previousTime) {
                        //disabling adfree
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("isAdFreeEnabled", false).apply();
                        //reseting buttons
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video1watched", false).apply();
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video2watched", false).apply();
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video3watched", false).apply();

                    }

                } else {
                    // When not ad-free, this makes sure a rewarded ad is being fetched before the
                    // dialog's watch buttons are pressed.
                    if (!isAdLoading) {
                        loadRewardedAd();
                    }

                }

                // The dialog opens in every case, after any expiry reset, so it reflects the
                // updated flags.
                showAdFreeDialog(MainActivity.this);


            }
        });

        choiceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntent = new Intent(MainActivity.this, ChoiceActivity.class);
                startActivity(launchIntent);
                // Passing 0, 0 turns off the transition animation for the activity that just
                // started.
                overridePendingTransition(0, 0);
            }
        });

        tipsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntent = new Intent(MainActivity.this, TipsActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0);
            }
        });

        instructionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchIntent = new Intent(MainActivity.this, InstructionsActivity.class);
                startActivity(launchIntent);
                overridePendingTransition(0, 0);
            }
        });
        showDisclaimerIfNeeded();

    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down. adView stays null when ads were
        // skipped in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses banner refresh while the activity is not in the foreground. It is matched by the
        // resume call in onResume.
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

        // The feedback dialog is built and shown on every resume, including the first one after
        // onCreate.
        showFeedbackDialog();
        isAdFree = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false);

        if (PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("isAdFreeEnabled", false)) {

            long previousTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getLong("atthetimeofadfreeavail_currenttimeis", 0) + adFreeDurationMillis;

            long currentTimeMillis = System.currentTimeMillis();


            // Uses the same expiry rule as the ad-free button. The stored flags are cleared so the
            // next ad-free dialog offers the videos again, but isAdFree was read just above and
            // keeps its earlier value. The banner loads only in onCreate, so it appears on the
            // next creation.
            if (currentTimeMillis > previousTime) {
                //disabling adfree
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("isAdFreeEnabled", false).apply();

                //reseting buttons
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video1watched", false).apply();
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video2watched", false).apply();
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("video3watched", false).apply();


            }

        }

    }

}
