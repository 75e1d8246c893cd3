/*
 * Drives MainActivity under Robolectric. It checks the one-time disclaimer, the navigation cards,
 * the banner and interstitial setup, the rate button, the back-press rating ask, the feedback
 * dialog after repeated resumes, and the three-video ad-free period stored in the default
 * SharedPreferences. Helpers build and idle the activity, fetch the latest dialog and the started
 * intents, and unwrap a mail chooser. The main looper is idled after setup and clicks so that
 * posted work runs before the asserts.
 */
package com.mirilor.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both values are in milliseconds, like System.currentTimeMillis; DAY is 86,400,000.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    /**
     * Preference key under which the tests store the ad-free start time in milliseconds.
     */
    private static final String START = "atthetimeofadfreeavail_currenttimeis";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These static fields outlive a single test, so they are cleared to keep one test's pause
        // or loaded interstitial out of the next.
        OurSplash.wasPaused = false;
        AdManager.interstitialAd = null;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as work posted during setup or
        // by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainActivity> home() {
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    private static Dialog dialog() {
        // Returns the latest dialog shown so far, so a call right after a click gets the dialog
        // that click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Each call takes the next recorded started intent off the queue and gives null when none
        // are left, so the intents are checked in order.
        return shadowOf(a).getNextStartedActivity();
    }

    // The mail offered through a chooser.
    private static Intent mail(Activity a) {
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail travels as the chooser's EXTRA_INTENT and uses a bare "mailto:" with no
        // address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        return mail;
    }

    /**
     * Opens the rating dialog from the given button, sets the stars and presses OK. The returned
     * dialog lets the caller check whether it stayed open.
     */
    private static Dialog rate(Activity m, int button, float stars) {
        m.findViewById(button).performClick();
        Dialog d = dialog();
        ((RatingBar) d.findViewById(R.id.rating_bar)).setRating(stars);
        d.findViewById(R.id.text_ok).performClick();
        return d;
    }

    /**
     * Depth-first search for the first view of the given type whose text matches exactly, when
     * text is given. A non-null text only works for TextView types, since the cast would fail
     * otherwise.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void disclaimerOnceCardsOpenTheirScreensAndBanner() {
        MainActivity m = home().get();
        AlertDialog disclaimer = (AlertDialog) dialog();
        assertTrue(disclaimer.isShowing());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(disclaimer.isShowing());
        int[] cards = {R.id.dog_breed_category_card, R.id.favorite_breeds_card, R.id.easy_tricks_card};
        Class<?>[] screens = {ChoiceActivity.class, TipsActivity.class, InstructionsActivity.class};
        // Cards and screens pair up by index: each click must start the matching activity.
        for (int i = 0; i < 3; i++) {
            m.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), next(m).getComponent().getClassName());
        }
        assertTrue(((ViewGroup) m.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        assertNotNull(AdManager.interstitialAd);
        // A second home screen must show no new dialog, so the disclaimer appears only once.
        int shown = ShadowDialog.getShownDialogs().size();
        home();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateButtonWantsStarsThenMailsLowRatingsAndOpensStoreForHighOnes() {
        MainActivity m = home().get();
        // Zero stars keeps the dialog open, shows a toast and starts nothing.
        assertTrue(rate(m, R.id.adRateButton, 0).isShowing());
        assertEquals("Pick at least one star.", ShadowToast.getTextOfLatestToast());
        assertNull(next(m));

        // Three stars closes the rating dialog and opens a feedback form, whose text joins the
        // rating in the mailed body.
        assertFalse(rate(m, R.id.adRateButton, 3).isShowing());
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.feedback_edit_text)).setText("Too loud");
        form.findViewById(R.id.text_ok).performClick();
        assertEquals("Rating: 3.0\n\nFeedback:\nToo loud", mail(m).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(form.isShowing());

        // Four stars skips the form and opens the store page, so the split lies between three and
        // four.
        rate(m, R.id.adRateButton, 4);
        assertEquals("market://details?id=com.mirilor.dogwhistle", next(m).getDataString());
    }

    @Test
    public void backAsksForARatingUntilOneIsGiven() {
        MainActivity m = home().get();
        m.onBackPressed();
        Dialog asked = dialog();
        asked.findViewById(R.id.text_cancel).performClick();
        m.onBackPressed();
        // Cancel does not let back leave; a second back builds a new ask dialog.
        assertNotSame(asked, dialog());
        assertFalse(shadowOf(m).isTaskMovedToBack());
        ((RatingBar) dialog().findViewById(R.id.rating_bar)).setRating(5);
        dialog().findViewById(R.id.text_ok).performClick();
        assertEquals("market://details?id=com.mirilor.dogwhistle", next(m).getDataString());

        // The rating given above carries over to a fresh activity, so back shows no dialog and
        // moves the task to the back.
        MainActivity again = home().get();
        Dialog latest = dialog();
        again.onBackPressed();
        assertSame(latest, dialog());
        assertTrue(shadowOf(again).isTaskMovedToBack());
    }

    @Test
    public void feedbackDialogOnEighteenthResumeMailsALowRating() {
        ActivityController<MainActivity> c = home();
        // Resume 1 is setup, and each check here follows resume k. Resumes 1 to 17 show no w0.g_2
        // dialog, and the loop's last pause and resume makes resume 18.
        for (int resumes = 1; resumes < 18; resumes++) {
            assertFalse(dialog() instanceof w0.g_2);
            c.pause().resume();
        }
        View content = dialog().getWindow().getDecorView();
        assertTrue(dialog() instanceof w0.g_2 && dialog().isShowing());
        // This dialog's views are reached by type and text from its decor view instead of by id.
        find(content, RatingBar.class, null).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ((EditText) find(content, EditText.class, null)).setText("Quieter clicks please");
        find(content, TextView.class, "Submit").performClick();
        assertEquals("Feedback: Quieter clicks please", mail(c.get()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void threeVideosGiveSevenAdFreeDaysWithTheTimeLeftThenReset() {
        ActivityController<MainActivity> c = home();
        c.get().findViewById(R.id.adFreeButton).performClick();
        Dialog videos = dialog();
        // Each video button is disabled after its click and an idle. The third one closes the
        // dialog, sets isAdFreeEnabled and opens a dialog with the time left.
        for (int id : new int[] {R.id.brain, R.id.moods, R.id.dog_behaviour}) {
            assertTrue(videos.findViewById(id).isEnabled());
            videos.findViewById(id).performClick();
            idle();
            assertFalse(videos.findViewById(id).isEnabled());
        }
        assertFalse(videos.isShowing());
        assertTrue(prefs().getBoolean("isAdFreeEnabled", false));
        // The wall clock runs on: a second may tick between storing the start and showing.
        String left = text(dialog(), R.id.remaining);
        assertTrue(left, left.matches("7 days, 0 hours, 0 minutes, 0 seconds|6 days, 23 hours, 59 minutes, 59 seconds"));
        dialog().findViewById(R.id.close_button).performClick();
        idle();
        // While ad-free, the banner is removed and the interstitial is dropped.
        assertEquals(0, ((ViewGroup) c.get().findViewById(R.id.ad_view_container)).getChildCount());
        assertNull(AdManager.interstitialAd);

        // The end, 2 days 12 hours (and 30 s) on, falls in the other half of the day from now.
        long now = System.currentTimeMillis();
        prefs().edit().putLong(START, now - 7 * DAY + 60 * HOUR + 30_000).commit();
        c.get().findViewById(R.id.adFreeButton).performClick();
        // This dialog uses remaining_time_text, not remaining; the seconds stay unchecked because
        // the clock keeps running.
        left = text(dialog(), R.id.remaining_time_text);
        assertTrue(left, left.startsWith("2 days, 12 hours, 0 minutes, "));
        // Still inside the period, so the video buttons stay disabled.
        assertFalse(dialog().findViewById(R.id.brain).isEnabled());

        // The start is a second past seven days ago, so the period has expired. Opening the dialog
        // then re-enables the videos and clears both flags.
        prefs().edit().putLong(START, now - 7 * DAY - 1000).commit();
        c.get().findViewById(R.id.adFreeButton).performClick();
        assertTrue(dialog().findViewById(R.id.brain).isEnabled());
        assertFalse(prefs().getBoolean("isAdFreeEnabled", true) || prefs().getBoolean("video3watched", true));
    }

    @Test
    public void expiredAdFreeResetsWhenHomeComesBack() {
        // The same expiry, this time caught when the home screen is created rather than through
        // the ad-free button.
        prefs().edit().putBoolean("isAdFreeEnabled", true).putBoolean("video1watched", true)
                .putLong(START, System.currentTimeMillis() - 7 * DAY - 1000).commit();
        home();
        assertFalse(prefs().getBoolean("isAdFreeEnabled", true) || prefs().getBoolean("video1watched", true));
    }
}
