/*
 * Robolectric tests of the first-launch intro and the launches after it. toLastPage() pages the
 * five-page ViewPager with the Next button and checks the dot indicator on each page. The first
 * launch leaves through an interstitial before MainActivity and clears the "IsFirstTimeLaunch"
 * flag in the "welcome" preferences, after which Splash forwards straight to OurSplash. The static
 * interstitial and OurSplash.wasPaused are reset before each test.
 */
package com.mirilor.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        OurSplash.wasPaused = false;
        AdManager.interstitialAd = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean firstLaunch() {
        // The flag defaults to true, so a fresh install counts as a first launch.
        return app.getSharedPreferences("welcome", 0).getBoolean("IsFirstTimeLaunch", true);
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static Button toLastPage(Splash s) {
        Button next = s.findViewById(R.id.btn_next);
        LinearLayout dots = s.findViewById(R.id.layoutDots);
        assertEquals(5, dots.getChildCount());
        // Four clicks move from page 0 to page 4, and after each click only the current page's dot
        // is black.
        for (int page = 1; page < 5; page++) {
            assertEquals("Next", next.getText().toString());
            next.performClick();
            idle();
            assertEquals(page, ((ViewPager) s.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(Color.BLACK, ((TextView) dots.getChildAt(page)).getCurrentTextColor());
            assertNotEquals(Color.BLACK, ((TextView) dots.getChildAt(page - 1)).getCurrentTextColor());
        }
        // On the last page the button's text changes to Start.
        assertEquals("Start", next.getText().toString());
        return next;
    }

    @Test
    public void firstLaunchIntroLeavesThroughInterstitialAndLaterLaunchesGoToOurSplash() {
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling lets the interstitial load before the intro is paged through.
        idle();
        toLastPage(s).performClick();
        // Clicking Start shows the ad first, so nothing is started and the flag is still set.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(firstLaunch());
        // Once the ad's posted callbacks run, MainActivity starts and the flag is cleared.
        idle();
        assertEquals(MainActivity.class.getName(), started(s));
        assertTrue(s.isFinishing());
        assertFalse(firstLaunch());

        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(OurSplash.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void adFreeTurnedOnAfterTheAdLoadedLeavesWithoutIt() {
        ActivityController<Splash> c = Robolectric.buildActivity(Splash.class).setup();
        idle();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAdFreeEnabled", true).commit();
        // Ad free is switched on after the ad loaded, then the activity is paused and resumed. The
        // click below starts MainActivity at once, with no idle.
        c.pause().resume();
        toLastPage(c.get()).performClick();
        assertEquals(MainActivity.class.getName(), started(c.get()));
        assertFalse(firstLaunch());
    }
}
