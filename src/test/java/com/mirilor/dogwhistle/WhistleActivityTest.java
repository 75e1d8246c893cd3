/*
 * Robolectric tests of the whistle screen, with AudioTrack shadowed by
 * ToneGeneratorTest.RecordingTrack. The first test maps seek-bar drags to 200–22000 Hz, plays
 * timed and continuous tones, and checks that the frequency and duration are stored in the default
 * preferences and restored on the next start. The second test tries to save whistles and reads
 * them back through DatabaseActivity. The helpers drive touch events, the duration spinner, the
 * Snackbar and the name dialog.
 */
package com.mirilor.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gcssloop.widget.ArcSeekBar;

import java.time.Duration;

import app.notes.NotesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToneGeneratorTest.RecordingTrack.class)
public class WhistleActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the seek bar from its left end to the fraction of its width. */
    private static void drag(ArcSeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The gesture goes down at the left end, moves to the fraction of the width and lifts
        // there, all at mid-height and 10 ms apart. A fraction above 1 lands past the right end.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() * fraction, y, 0));
    }

    private static void select(WhistleActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner_duration)).setSelection(position);
        // Idling runs the spinner's posted selection callback.
        idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The text of the Snackbar shown last over the activity's content. */
    private static String snackbar(WhistleActivity activity) {
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Snackbar's view is expected as the last child added to the content view.
        View last = content.getChildAt(content.getChildCount() - 1);
        return ((TextView) last.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** Opens the name dialog with the save button, enters the name and confirms it. */
    private static AlertDialog save(WhistleActivity activity, AlertDialog open, String name) {
        // A null dialog means a new one is opened with the play button; otherwise the dialog
        // already open is reused.
        if (open == null) {
            activity.findViewById(R.id.play_button).performClick();
            open = ShadowAlertDialog.getLatestAlertDialog();
        }
        ((EditText) open.findViewById(R.id.whistle_name)).setText(name);
        open.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return open;
    }

    // Job 9: frequency 200-22000 Hz from a drag, the timed tone pauses after its length, counted
    // from its last start, the continuous one plays on; the next start restores frequency and duration.
    @Test
    public void seekBarFrequencyTimedAndContinuousPlayAndSettingsRemembered() {
        ActivityController<WhistleActivity> controller = Robolectric.buildActivity(WhistleActivity.class).setup();
        WhistleActivity activity = controller.get();
        ArcSeekBar bar = activity.findViewById(R.id.magicSeekBar);
        TextView label = activity.findViewById(R.id.frequencylabel);
        drag(bar, 1.5f);
        // A drag past the right end stops at the maximum, 22000 Hz.
        assertEquals("22000 Hz", label.getText().toString());
        drag(bar, 0f);
        assertEquals("200 Hz", label.getText().toString());
        drag(bar, 0.5f);
        // The bar's progress starts from 200, so progress 0 means 200 Hz.
        int frequency = bar.getProgress() + 200;
        assertTrue(frequency > 5000 && frequency < 17000);
        assertEquals(frequency + " Hz", label.getText().toString());

        // Position 2 is the 1.5-second duration; the history test below lists it as 1.5 s.
        select(activity, 2);
        ToneGeneratorTest.RecordingTrack.written = null;
        ToggleButton toggle = activity.findViewById(R.id.play_toggle);
        toggle.performClick();
        AudioTrack track = ToneGeneratorTest.RecordingTrack.track;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        ToneGeneratorTest.assertSine(frequency, 0, ToneGeneratorTest.RecordingTrack.written);
        // At 1400 ms the tone is still on, and by 1600 ms it has paused itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(toggle.isChecked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(toggle.isChecked());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
        assertEquals(frequency, prefs().getInt("freqpref", 0));
        assertEquals(2, prefs().getInt("durationpref", 0));
        // Trace: the tone starts at T, is turned off and on again at T+1000, and is checked at
        // T+2000. That is 1.5 s after the first start but only 1.0 s after the last one, so it is
        // still on.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        toggle.performClick();
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(toggle.isChecked());
        // The activity is destroyed, so the next one must read the settings back from preferences.
        controller.pause().stop().destroy();

        ToneGeneratorTest.RecordingTrack.written = null;
        controller = Robolectric.buildActivity(WhistleActivity.class).setup();
        activity = controller.get();
        assertEquals(frequency + " Hz", ((TextView) activity.findViewById(R.id.frequencylabel)).getText().toString());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_duration)).getSelectedItemPosition());
        // Position 6 plays continuously; ten seconds later the tone is still on.
        select(activity, 6);
        toggle = activity.findViewById(R.id.play_toggle);
        toggle.performClick();
        ToneGeneratorTest.assertSine(frequency, 0, ToneGeneratorTest.RecordingTrack.written);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(toggle.isChecked());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, ToneGeneratorTest.RecordingTrack.track.getPlayState());
        toggle.performClick();
        // The toggle pauses the track rather than stopping it.
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, ToneGeneratorTest.RecordingTrack.track.getPlayState());
        assertEquals(6, prefs().getInt("durationpref", 0));
        controller.pause().stop().destroy();
    }

    // Job 10: continuous mode and an empty name are refused; named whistles are saved and the
    // history lists them newest first.
    @Test
    public void saveRefusedWhenContinuousOrUnnamedAndHistoryListsNewestFirst() throws Exception {
        WhistleActivity activity = Robolectric.buildActivity(WhistleActivity.class).setup().get();
        NotesDatabase db = new NotesDatabase(activity);
        activity.findViewById(R.id.play_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // At the default duration the save is refused with a Snackbar, and no dialog opens.
        assertEquals(activity.getString(R.string.cannot_save_whistles), snackbar(activity));

        select(activity, 2);
        ArcSeekBar bar = activity.findViewById(R.id.magicSeekBar);
        drag(bar, 0.5f);
        int frequency = bar.getProgress() + 200;
        AlertDialog dialog = save(activity, null, "");
        // An empty name keeps the dialog open and stores nothing.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.note_name_empty), snackbar(activity));
        assertEquals(0, db.getNoteCount());
        save(activity, dialog, "Sit");
        assertFalse(dialog.isShowing());
        Thread.sleep(1100); // the timestamp column has one-second resolution
        // Position 0 is the 0.5-second duration.
        select(activity, 0);
        save(activity, null, "Come");

        activity.findViewById(R.id.nav_save).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatabaseActivity.class.getName(), next.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(DatabaseActivity.class, next).setup().get().findViewById(R.id.notes_list);
        assertEquals(2, list.getCount());
        // The newest whistle, Come, comes first, each row with its name, frequency and duration.
        String[][] rows = {{"Come", frequency + " Hz", "0.5 s"}, {"Sit", frequency + " Hz", "1.5 s"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.note_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.note_frequency)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.note_duration)).getText().toString());
        }
    }
}
