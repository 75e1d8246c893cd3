/*
 * Robolectric tests of the choice, clicker and tips screens, their one-time disclaimers, their
 * banners and the interstitial shown on leaving, with ads on and with ad free. setUp() registers
 * the three raw sounds with ShadowMediaPlayer and clears the static interstitial. start() sets up
 * a screen and then runs posted work, so dialogs and ad loads have finished before the test looks
 * at them. opened() consumes the next started intent, and hasBanner() searches a view tree for an
 * AdView.
 */
package com.mirilor.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The order matters: the sound at index i is registered to last 500·(i+1) ms, so squeak at
     * index 2 lasts 1500 ms.
     */
    private static final int[] SOUNDS = {R.raw.click1_commercial, R.raw.clicks7, R.raw.squeak};
    /**
     * These screens are left with the back button and may show an interstitial on the way out.
     */
    private static final List<Class<? extends Activity>> EXITS =
            List.of(WhistleActivity.class, ClickerActivity.class, TipsActivity.class);
    private final Context app = RuntimeEnvironment.getApplication();

    private static DataSource sound(int raw) {
        // The URI is built from the raw resource id and must equal the data source that the
        // clicker's player reports.
        return DataSource.toDataSource("android.resource://com.mirilor.dogwhistle/" + raw);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static Class<?> opened(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Each call consumes one intent. If nothing was started, the null intent fails here with a
        // NullPointerException.
        return Class.forName(next.getComponent().getClassName());
    }

    private static boolean hasBanner(View view) {
        if (view instanceof AdView) {
            return true;
        }
        // The loop condition checks for ViewGroup on every pass, so a leaf view never enters the
        // loop. Children are searched depth-first, and the search stops at the first AdView.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasBanner(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void setUp() {
        AdManager.interstitialAd = null;
        for (int i = 0; i < SOUNDS.length; i++) {
            // MediaInfo takes a duration and a preparation delay; a delay of 0 makes the sound
            // ready at once.
            ShadowMediaPlayer.addMediaInfo(sound(SOUNDS[i]), new ShadowMediaPlayer.MediaInfo(500 * (i + 1), 0));
        }
    }

    // Job 8.
    @Test
    public void choiceCardsOpenWhistleAndClicker() throws Exception {
        ChoiceActivity choice = start(ChoiceActivity.class);
        choice.findViewById(R.id.whistleCard).performClick();
        assertEquals(WhistleActivity.class, opened(choice));
        choice.findViewById(R.id.clickerCard).performClick();
        assertEquals(ClickerActivity.class, opened(choice));
    }

    // Job 11: each sound button chooses the sound a tap plays, with the note shown until completion;
    // the player before is released.
    @Test
    public void clickerTapPlaysChosenSoundWithNoteUntilCompletion() {
        ClickerActivity clicker = start(ClickerActivity.class);
        int[] buttons = {R.id.dogSound1Button, R.id.dogSound2Button, R.id.dogSound3Button};
        View note = clicker.findViewById(R.id.floatingNoteImage);
        // In this order each chosen sound differs from the one chosen on the pass before.
        for (int i : new int[] {1, 2, 0}) {
            clicker.findViewById(buttons[i]).performClick();
            MediaPlayer before = clicker.mediaPlayer;
            clicker.findViewById(R.id.clickableLayout).performClick();
            // Each tap makes a new player, and the previous one ends up released (state END).
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            MediaPlayer player = clicker.mediaPlayer;
            assertEquals(sound(SOUNDS[i]), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
            assertEquals(View.VISIBLE, note.getVisibility());
            clicker.findViewById(R.id.clickableLayout).performClick();
            // A tap while the sound is playing keeps the same player.
            assertSame(player, clicker.mediaPlayer);
            // Running the sound's exact length completes it; for i = 1 that is 1000 ms. Completion
            // hides the note.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 * (i + 1)));
            assertFalse(player.isPlaying());
            assertEquals(View.INVISIBLE, note.getVisibility());
        }
    }

    // Jobs 11 and 12: the disclaimer until its button is pressed, then never again.
    @Test
    public void clickerAndTipsDisclaimersShowOnce() {
        String[] keys = {"clicker_disclaimer_shown", "tips_disclaimer_shown"};
        List<Class<? extends Activity>> screens = List.of(ClickerActivity.class, TipsActivity.class);
        for (int i = 0; i < keys.length; i++) {
            start(screens.get(i));
            AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(disclaimer.isShowing());
            disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(disclaimer.isShowing());
            // The flag is stored in the "prefs" file, and only after the button is pressed.
            assertTrue(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean(keys[i], false));
            start(screens.get(i));
            // The second start opens no new dialog, so the latest dialog is still the first one.
            assertSame(disclaimer, ShadowDialog.getLatestDialog());
        }
    }

    // Job 12: the ten cards open the ten tip screens, those with an ad container show a banner;
    // Instructions shows its banner.
    @Test
    public void tipCardsOpenTipScreensAndInstructionsWithBanners() throws Exception {
        TipsActivity tips = start(TipsActivity.class);
        assertTrue(hasBanner(tips.getWindow().getDecorView()));
        int[] cards = {R.id.sitCard, R.id.comeCard, R.id.leaveCard, R.id.jumpCard, R.id.stayCard, R.id.spinCard,
                R.id.takeitCard, R.id.runDogCard, R.id.putLeashCard, R.id.highfiveCard};
        List<Class<? extends Activity>> screens = List.of(SitActivity.class, ComeActivity.class, LeaveActivity.class,
                JumpActivity.class, StayActivity.class, SpinActivity.class, TakeItActivity.class, RunDogActivity.class,
                PutleashActivity.class, HighfiveActivity.class);
        // These three screens have no ad container, so no banner is expected on them.
        List<Class<? extends Activity>> withoutAdContainer = List.of(ComeActivity.class, LeaveActivity.class, JumpActivity.class);
        for (int i = 0; i < cards.length; i++) {
            tips.findViewById(cards[i]).performClick();
            assertEquals(screens.get(i), opened(tips));
            Activity screen = start(screens.get(i));
            // The screen's name is the failure message, so a failure shows which screen went
            // wrong.
            assertEquals(screens.get(i).getName(), !withoutAdContainer.contains(screens.get(i)),
                    hasBanner(screen.getWindow().getDecorView()));
        }
        assertTrue(hasBanner(start(InstructionsActivity.class).getWindow().getDecorView()));
    }

    // Job 13: back shows a loaded interstitial and closes once it is dismissed, then a new one is
    // requested; with none loaded the screen closes at once and requests one.
    @Test
    public void leavingShowsLoadedInterstitialThenCloses() {
        for (Class<? extends Activity> exit : EXITS) {
            AdManager.loadInterstitialAd(app);
            // Idling lets the load finish, so an ad is loaded before the screen starts.
            idle();
            InterstitialAd loaded = AdManager.interstitialAd;
            Activity screen = start(exit);
            screen.onBackPressed();
            // With an ad loaded, back does not finish the screen at once.
            assertFalse(exit.getName(), screen.isFinishing());
            idle();
            // Running the posted work shows the ad and dismisses it, and only then does the screen
            // finish.
            assertTrue(exit.getName(), screen.isFinishing());
            assertNotNull(AdManager.interstitialAd);
            // A fresh ad replaces the one that was shown.
            assertNotSame(loaded, AdManager.interstitialAd);

            AdManager.interstitialAd = null;
            screen = start(exit);
            screen.onBackPressed();
            // With no ad loaded, back finishes the screen at once.
            assertTrue(exit.getName(), screen.isFinishing());
            idle();
            // The request made on leaving loads a new ad once the looper runs.
            assertNotNull(exit.getName(), AdManager.interstitialAd);
        }
    }

    // Jobs 12 and 13, ad free: no banner on any screen, leaving closes at once, past an ad loaded
    // before, and requests no ad.
    @Test
    public void adFreeScreensShowNoBannerAndLeaveWithoutInterstitial() {
        AdManager.loadInterstitialAd(app);
        idle();
        InterstitialAd loaded = AdManager.interstitialAd;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isAdFreeEnabled", true).commit();
        // The exit screens plus Instructions and every tip screen that has an ad container.
        List<Class<? extends Activity>> screens = new ArrayList<>(EXITS);
        screens.addAll(List.of(InstructionsActivity.class, SitActivity.class, StayActivity.class, SpinActivity.class,
                TakeItActivity.class, RunDogActivity.class, PutleashActivity.class, HighfiveActivity.class));
        for (Class<? extends Activity> screen : screens) {
            Activity activity = start(screen);
            assertFalse(screen.getName(), hasBanner(activity.getWindow().getDecorView()));
            activity.onBackPressed();
            assertTrue(screen.getName(), activity.isFinishing());
        }
        idle();
        // The ad loaded before ad free is kept, so leaving requested no new one.
        assertSame(loaded, AdManager.interstitialAd);
    }
}
