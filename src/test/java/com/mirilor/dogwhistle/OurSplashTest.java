/*
 * Robolectric tests of the launch flow and the app-open ad. Splash forwards to OurSplash, which
 * shows a quote, an ad-free label and a progress bar, then opens MainActivity when its countdown
 * ends, directly when ads are off and after posted callbacks when they are on. Every controller
 * made through start() is recorded so that leaveApp() can close it after the test.
 * OurSplash.wasPaused and AdManager.interstitialAd are static, so reset() clears them before each
 * test; otherwise a value set by one test would reach the next.
 */
package com.mirilor.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OurSplashTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each controller built by start(), kept so that leaveApp() can close it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void reset() {
        OurSplash.wasPaused = false;
        AdManager.interstitialAd = null;
    }

    // ProcessLifecycleOwner is static: leave the app so the next test's MyApplication starts it afresh.
    @After
    public void leaveApp() {
        started.forEach(ActivityController::close);
        // ProcessLifecycleOwner posts its stop event a short delay after the last activity stops,
        // so a full second lets that event arrive before the next test.
        looper().idleFor(Duration.ofSeconds(1));
    }

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    private void adFree(boolean on) {
        // commit() writes at once, so the next activity to start reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAdFreeEnabled", on).commit();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    // A paused choreographer keeps the clock still in setup(): else the progress animation's
    // frames advance it past the whole countdown.
    private ActivityController<OurSplash> splash(Intent intent) {
        ShadowChoreographer.setPaused(true);
        return start(OurSplash.class, intent);
    }

    // Runs the countdown; returns what was started as it ended, before callbacks it posted ran.
    private static Intent startedAtCountdownEnd(Activity s) {
        // The main looper runs four seconds of the countdown; no activity may start in that time.
        looper().idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(s).peekNextStartedActivity());
        // A one-element array lets the lambda hand its result back.
        Intent[] atEnd = new Intent[1];
        // The check is due one second from now. Messages due at the same moment run in posting
        // order, so it runs after work already scheduled for that moment and before anything that
        // work posts.
        new Handler(Looper.getMainLooper()).postDelayed(() -> atEnd[0] = shadowOf(s).peekNextStartedActivity(), 1000);
        looper().idleFor(Duration.ofSeconds(1));
        return atEnd[0];
    }

    @Test
    public void quoteProgressAndCountdownThenAppOpenAdThenHome() {
        // The welcome flag is marked as seen, so Splash forwards to OurSplash instead of showing
        // the intro.
        app.getSharedPreferences("welcome", 0).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        // ProcessLifecycleOwner is installed so that the application can observe the app entering
        // the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity splash = start(Splash.class, null).get();
        // OurSplash is started with the intent that Splash sent.
        OurSplash s = splash(shadowOf(splash).getNextStartedActivity()).get();
        String quote = ((TextView) s.findViewById(R.id.quoteTextView)).getText().toString();
        List<String> quotes = Arrays.asList(app.getResources().getStringArray(R.array.quotes_array));
        // The shown text has one character before and two after a quote from quotes_array; the
        // substring removes them.
        assertTrue(quote, quotes.contains(quote.substring(1, quote.length() - 2)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.adFreeLabel).getVisibility());
        ProgressBar bar = s.findViewById(R.id.my_progress_bar);
        assertEquals(0, bar.getProgress());
        // With ads on, nothing is started directly when the countdown ends.
        assertNull(startedAtCountdownEnd(s));
        // Running the callbacks the countdown's end posted leads to MainActivity being started.
        looper().idle();
        Intent home = shadowOf(s).getNextStartedActivity();
        looper().idleFor(Duration.ofSeconds(5));
        // Five more seconds later the progress bar reads 1000.
        assertEquals(1000, bar.getProgress());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(start(MainActivity.class, home).get().findViewById(R.id.ad_view_container));
    }

    @Test
    public void adFreeHidesLabelAndOpensHomeWithoutAd() {
        adFree(true);
        OurSplash s = splash(null).get();
        assertEquals(View.INVISIBLE, s.findViewById(R.id.adFreeLabel).getVisibility());
        // With ads off, MainActivity is the intent started directly at the countdown's end.
        assertEquals(MainActivity.class.getName(), startedAtCountdownEnd(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void afterAPauseReturnOpensHomeAtOnce() {
        ActivityController<OurSplash> c = splash(null);
        // The app is left in the middle of the countdown.
        c.pause().stop();
        // Six seconds is past the countdown's end, yet nothing opens while the activity is
        // stopped.
        looper().idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.restart().resume();
        // Coming back opens MainActivity on resume, without waiting for any countdown.
        assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundUnlessAdFree() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> home = start(MainActivity.class, null);
        looper().idle();
        // With ads on, coming back to the app shows the ad.
        assertTrue(returnShowsAd(home));
        adFree(true);
        // With ad free on, the same return shows no ad.
        assertFalse(returnShowsAd(home));
    }

    // Leaves the app and comes back, then asks for the ad with ads on: MyApplication turns the
    // request down (never answers) only while the ad it showed on the return is still up.
    private boolean returnShowsAd(ActivityController<?> c) {
        c.pause().stop();
        looper().idleFor(Duration.ofSeconds(1));
        c.restart().resume();
        // Ads are turned back on only after the return, so the request below is refused only if an
        // ad is still on screen.
        adFree(false);
        boolean[] answered = {false};
        ((MyApplication) app).showAdWithCallback(c.get(), () -> answered[0] = true);
        looper().idle();
        // True means the callback was never called, so the ad from the return is still showing.
        return !answered[0];
    }
}
