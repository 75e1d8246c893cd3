/*
 * Splash screen that shows a random quote, animates a progress bar over five seconds and shows a
 * label unless the user is ad free. onResume starts a five-second CountDownTimer. Its onFinish
 * hands off to MyApplication.showAdWithCallback, or goes straight on when the user is ad free or
 * the application is another type, and then opens MainActivity and finishes. onPause cancels the
 * timer and sets the static wasPaused flag, so a later resume skips the countdown and opens
 * MainActivity at once.
 */
package com.mirilor.dogwhistle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

public class OurSplash extends Activity {
    TextView quoteView;
    boolean isAdFree;
    ProgressBar progressBar;
    TextView adFreeLabel;

    // Starts the countdown for the splash screen. When it ends, the app open ad is shown
    // unless the user is ad free, and then the main screen is opened.

    private void startCountdown(long waitTime) {
        // Converts seconds to milliseconds and ticks every second, so startCountdown(5) runs for
        // 5000 ms.
        countDownTimer = new CountDownTimer(waitTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The secondsLeft should always be decrementing because this method runs
                // every countdown interval.
                secondsLeft = (millisUntilFinished / 1000) + 1;
            }

            public void onFinish() {
                secondsLeft = 0;

                if (!isAdFree) {
                    Application application = getApplication();
                    if (!(application instanceof MyApplication)) {
                        Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                        openMainActivity();
                        return;
                    }
                    MyApplication myApplication = (MyApplication) application;
                    // openMainActivity is the listener, so it runs after the ad is dismissed,
                    // fails to show or is not yet available.
                    myApplication.showAdWithCallback(OurSplash.this, () -> openMainActivity());
                } else {
                    openMainActivity();
                }
            }
        }.start();
    }

    private void openMainActivity() {
        Intent intent = new Intent(OurSplash.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing removes the splash from the back stack.
        finish();
    }

    public CountDownTimer countDownTimer;
    /**
     * Static and never set back to false here, so once any splash instance has paused, every later
     * resume in the process skips the countdown.
     */
    public static boolean wasPaused;

    private long secondsLeft;

    private void animateProgress() {
        progressBar = findViewById(R.id.my_progress_bar);

        // Animates progress from 0 to 1000 over 5000 ms, the same length as the countdown, slowing
        // down toward the end.
        ObjectAnimator animation = ObjectAnimator
                .ofInt(progressBar,"progress", 0, 1000);
        animation.setDuration(5000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adFreeLabel = findViewById(R.id.adFreeLabel);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);
        if (isAdFree) {
            adFreeLabel.setVisibility(View.INVISIBLE);
        } else {
            adFreeLabel.setVisibility(View.VISIBLE);
        }

//Make the splash screen show a random quote

        String[] quotes = getResources().getStringArray(R.array.quotes_array);
        Random rand = new Random();

        quoteView = findViewById(R.id.quoteTextView);
        // nextInt(7) returns 0 to 6, so quotes_array needs at least seven entries, and entries
        // past the seventh are never chosen.
        int number = rand.nextInt(7);
        String theQuote;
        theQuote = ("\"" + quotes[number] + "\" ");
        quoteView.setText(theQuote);

        animateProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation starts the countdown. A resume after a pause opens the
        // main screen directly, with no ad.
        if (wasPaused) {
            // If the splash screen was paused before, don't restart the countdown,
            // just move straight to the main screen.
            openMainActivity();
        } else {


            startCountdown(5);
        }
// Refresh the isAdFree flag from the preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Although this runs after the timer starts, onFinish reads the field only when the timer
        // ends, so it sees this refreshed value.
        isAdFree = prefs.getBoolean("isAdFreeEnabled", false);
    }
}
