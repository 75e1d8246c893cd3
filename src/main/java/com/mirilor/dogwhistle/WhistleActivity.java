/*
 * Screen that plays one tone through ToneGenerator, with the frequency set by an arc seek bar and
 * the length by a duration spinner, and that saves the current frequency and duration as named
 * entries in NotesDatabase. Turning the toggle on starts playback and a background thread that
 * calls writeBuffer() while the player is playing. Timed durations end through a delayed Handler
 * pause, while the continuous option plays until the toggle is turned off. The last frequency and
 * spinner index are stored in default SharedPreferences and restored in onCreate. Unless the
 * ad-free preference is set, it shows an adaptive banner and, on back press, an AdMob interstitial
 * before finishing.
 */
package com.mirilor.dogwhistle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.RequestConfiguration;

import adapter.NoteAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.gcssloop.widget.ArcSeekBar;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import app.notes.NotesDatabase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Note;

public class WhistleActivity extends AppCompatActivity {
    Intent databaseIntent;

    // ads
    private com.google.android.gms.ads.AdView adView;
    private FrameLayout adContainer;
    /**
     * Read once in onCreate from "isAdFreeEnabled"; it gates both the banner and the exit
     * interstitial.
     */
    boolean adFree = false;

    ArcSeekBar frequencySeekBar;

    // Activity status
    private TextView statusText;
    // Tone player
    private ToneGenerator tonePlayer;
    private ToggleButton playToggle;
    /**
     * Created along with the activity on the main thread. It carries the timed pause for fixed
     * durations, and every toggle change clears it.
     */
    private final Handler handler = new Handler();

    // Frequency label
    private TextView frequencyLabel;
    CardView playCard;

    // duration
    Spinner durationSpinner;
    /**
     * Set from the spinner just before the save dialog opens: index p gives (p+1)/2 seconds, so
     * index 3 gives 2.0 s.
     */
    double durationSeconds;
    int selectedIndex = 0;

    // save
    private NotesDatabase notesDatabase;
    private NoteAdapter historyAdapter;
    /**
     * Filled from the database in onCreate and passed to historyAdapter; saveWhistle adds new
     * entries at the front.
     */
    private List savedWhistles = new ArrayList<>();
    Button playButton;
    Button historyButton;

    /**
     * A copy of the player's frequency taken when Save is pressed; the dialog shows it and the
     * save uses it.
     */
    int frequency;
    /**
     * True only while the spinner is on index 6, the continuous-play entry.
     */
    boolean isContinuous = false;
    /**
     * Formatter with at most one decimal place; nothing calls it.
     */
    NumberFormat numberFormat = new DecimalFormat("#.#");

    /**
     * Opens the name dialog for saving the current frequency and duration. When editDialog is set
     * and a whistle is passed, the name field starts with that whistle's text.
     */
    private void showSaveDialog(boolean editDialog, Note whistle, int position) {
        // custom dialog
        View mView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.save_dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(mView);
        final EditText whistleName = mView.findViewById(R.id.whistle_name);
        TextView viewinformation= mView.findViewById(R.id.view_information);

        // Shows for example "Frequency: 15000 , Duration: 1.0", using the labels from string
        // resources.
        viewinformation.setText(getString(R.string.whistle_frequency) + ": " + this.frequency + " , " + getString(R.string.whistle_duration) + ": " + this.durationSeconds);

        if (editDialog && whistle != null) {
            whistleName.setText(whistle.getNote());

        }

        // The positive listener here is a placeholder; the real handler is attached after show(),
        // so an empty name can keep the dialog open.
        alert.setCancelable(false)
                .setPositiveButton(getString(editDialog ? R.string.db_edit_confirm : R.string.db_add_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        // no default behavior so doing nothing
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = alert.create();
        // The dialog's buttons exist only after show(), so the getButton calls below must come
        // after it.
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.green));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.disabled));

        // Replacing the button's own click listener stops the automatic dismiss, so the dialog
        // closes only on the valid branch.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a snackbar and leaves the dialog open for another try.
                if (TextUtils.isEmpty(whistleName.getText().toString())) {
                    // display error
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.note_name_empty, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.saved_new_whistle, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    alertDialog.dismiss();
                    // The insert runs after the dialog is gone and uses the field values captured
                    // when Save was pressed.
                    saveWhistle(whistleName.getText().toString(), frequency, durationSeconds);
                }
            }
        });

    }

    /**
     * Uses the "prefs" file rather than the default preferences. The flag is written only when OK
     * is pressed, and the dialog can't be cancelled, so it shows again on each start until
     * accepted.
     */
    private void showDisclaimerIfNeeded() {
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean disclaimerShown = prefs.getBoolean("whistle_disclaimer_shown", false);
        if (!disclaimerShown) {

            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.whistle_posdes)
                    .setIcon(R.drawable.ic_outline_warning_24)
                    .setMessage(R.string.diclaimerinfo)
                    .setPositiveButton(R.string.diclaimerok, (dialog, which) -> acceptDisclaimer(prefs, dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner size; for example
     * 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before layout the width is 0, which is why onCreate posts the banner load to run after
        // the container has been laid out.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * apply() writes the flag in the background, so dismissing the dialog does not wait for the
     * disk.
     */
    private static void acceptDisclaimer(SharedPreferences prefs, DialogInterface dialog, int which) {
        prefs.edit().putBoolean("whistle_disclaimer_shown", true).apply();
        dialog.dismiss();
    }

    /**
     * Builds a fresh AdView each time and clears the container first, so only one banner is ever
     * attached. It is reached only when adFree is false, the only case in which adContainer is
     * assigned.
     */
    private void loadBannerAd() {
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_id));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Get the ad size with screen width.
        AdSize adSize = getAdSize();


        // Set the ad size for the ad view.
        adView.setAdSize(adSize);

        // Build the ad request
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        // load the ad
        adView.loadAd(adRequest);
    }

    /**
     * Shows a ready interstitial and finishes once it is closed or fails to show. With no ad
     * ready, or in ad-free mode, it finishes at once. Each path starts loading the next ad for a
     * later exit.
     */
    private void exitWithAd() {
        if (AdManager.interstitialAd != null && !adFree) {
            AdManager.interstitialAd.show(this);
            AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // An interstitial can be shown only once, so the slot is cleared before a new
                    // load starts.
                    AdManager.interstitialAd = null;
                    AdManager.loadInterstitialAd(WhistleActivity.this);
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.loadInterstitialAd(WhistleActivity.this);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            // In ad-free mode loadInterstitialAd itself does nothing, so this call is harmless
            // there.
            AdManager.loadInterstitialAd(WhistleActivity.this);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Back goes through exitWithAd instead of finishing directly, so the interstitial gets its
     * chance to show.
     */
    @Override
    public void onBackPressed() {
        exitWithAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_whistle);

        // Default false, so ads show unless the preference has been turned on.
        adFree = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAdFreeEnabled", false);

        // Set window colors
        final Window window = this.getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.light_gray));

        // Set navigation bar color
        window.setNavigationBarColor(Color.BLACK);

        if (!adFree) {
            //Admob
            String adDevices = "ABCDEF012345";
            // Registers these IDs as test devices for every later ad request made through
            // MobileAds.
            List testDeviceIds = Arrays.asList(adDevices);
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(configuration);

            adContainer = findViewById(R.id.ad_view_container);
            // Posting runs loadBannerAd after the container has been laid out, so getAdSize can
            // read its real width.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        }
        durationSpinner = findViewById(R.id.spinner_duration);

        // Spinner Drop down elements
        List<String> durationList = new ArrayList<>();
        durationList.add("0.5 s");
        durationList.add("1.0 s");
        durationList.add("1.5 s");
        durationList.add("2.0 s");
        durationList.add("2.5 s");
        durationList.add("3.0 s");
        // Indices 0 to 5 map to 0.5 to 3.0 seconds in half-second steps; index 6 is the
        // continuous-play entry.
        durationList.add(getResources().getString(R.string.continue_play));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, durationList);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        durationSpinner.setAdapter(dataAdapter);

        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 6 must stay the continuous entry, because isContinuous is chosen from the
                // position alone.
                if (position == 6) {
                    isContinuous = true;
                } else {
                    isContinuous = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Tone player
        tonePlayer = new ToneGenerator();
        // The stored value is the tone frequency; less 200, it is also the seek bar progress below.
        int freqpref = PreferenceManager.getDefaultSharedPreferences(this).getInt("freqpref", 15000);
        // The default is 15000 Hz when nothing is stored; the sine table is selected and volume
        // 100 gives the track's full volume.
        tonePlayer.setFrequency(freqpref);
        tonePlayer.selectWaveform(0);
        tonePlayer.setVolume(100);


        // play button

        playButton = this.findViewById(R.id.play_button);
        historyButton = this.findViewById(R.id.nav_save);

        // frequency label
        frequencyLabel = this.findViewById(R.id.frequencylabel);

        // Play/pause toggle button
        playToggle = this.findViewById(R.id.play_toggle);

        // frequency seek
        playCard = this.findViewById(R.id.play_button_card);
        playCard.setElevation(30);

        frequencySeekBar = this.findViewById(R.id.magicSeekBar);
        // Together with the +200 offset used in onStart, the top progress of 21800 gives 22000 Hz.
        frequencySeekBar.setMaxValue(21800);
        // Restores the saved spinner index; the default of 6 opens in continuous mode.
        final int durationpref = PreferenceManager.getDefaultSharedPreferences(this).getInt("durationpref", 6);
        if (durationpref == 6) {
            durationSpinner.setSelection(6);
        } else {
            durationSpinner.setSelection(durationpref);
        }

        frequencyLabel.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getInt("freqpref", 15000)) + " Hz");
        // A stored 15000 Hz gives progress 14800. The progress listener is attached only in
        // onStart, so it does not run for this call.
        frequencySeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("freqpref", 15000) - 200);

        isContinuous = false;

        // play whistle
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuous mode has no fixed length to store, so saving is refused with a
                // snackbar.
                if (isContinuous) {
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.cannot_save_whistles, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else {

                    // Same mapping as in the spinner list: index 1 gives (1+1)/2 = 1.0 s.
                    durationSeconds = (durationSpinner.getSelectedItemPosition() + 1)/ 2.0;
                    frequency = tonePlayer.getFrequency();

                    showSaveDialog(false, null, -1);
                }
            }
        });

        // navigate to database
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the saved list on top of this screen without finishing it.
                databaseIntent = new Intent(WhistleActivity.this, DatabaseActivity.class);
                startActivity(databaseIntent);
                overridePendingTransition(0, 0);
            }
        });

        statusText = this.findViewById(R.id.statustext);

        // setup save db
        notesDatabase = new NotesDatabase(this);
        // Loads every saved note into the list that the adapter shares.
        savedWhistles.addAll(notesDatabase.getAllNotes());
        historyAdapter = new NoteAdapter(this, savedWhistles);

        // show disclaimer
        showDisclaimerIfNeeded();


    }

    /**
     * Frees the banner before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * stop() clears the playing flag, so a writer thread ends, and it releases the track; the next
     * play() builds a new one. If the toggle was on, unchecking it runs its listener, which clears
     * any pending timed pause and restores the idle look.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
        this.tonePlayer.stop();
        playToggle.setChecked(false);
    }
    @Override protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The listeners are set again on each start, and each set call replaces the one before.
     */
    @Override
    public void onStart() {
        super.onStart();

        this.frequencySeekBar.setOnProgressChangeListener(new ArcSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(ArcSeekBar seekBar) {
            }


            public void onProgressChanged(ArcSeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by 200 Hz, so 14800 gives 15000. The new value is heard at
                // once, because writeBuffer reads the frequency for each sample.
                tonePlayer.setFrequency(seekBar.getProgress() + 200);
                int frequency = tonePlayer.getFrequency();
                frequencyLabel.setText(frequency + " Hz");
            }

            @Override
            public void onStopTrackingTouch(ArcSeekBar seekBar) {
            }
        });

        this.playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle cancels a pending timed pause, so it cannot stop a later playback.
                handler.removeCallbacksAndMessages(null);

                // In continuous mode nothing is scheduled; the tone runs until the toggle is
                // turned off.
                if (isContinuous) {
                    if (buttonView.isChecked()) {
                        // Play tone
                        playCard.setElevation(2);
                        playToggle.setElevation(0);
                        Drawable d = getResources().getDrawable(R.drawable.buttonbase);
                        playToggle.setBackgroundDrawable(d);

                        tonePlayer.play();
                        // The frequency and spinner index are saved on each start so the next
                        // onCreate can restore them.
                        PreferenceManager.getDefaultSharedPreferences(WhistleActivity.this).edit().putInt("freqpref", tonePlayer.getFrequency()).apply();
                        PreferenceManager.getDefaultSharedPreferences(WhistleActivity.this).edit().putInt("durationpref", durationSpinner.getSelectedItemPosition()).apply();
                        // Start thread to write tones to the audiotrack buffer using incrementing phase
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (tonePlayer.isPlaying()) {

                                        tonePlayer.writeBuffer();


                                }
                            }
                        }).start();
                    } else {
                        // Pause
                        tonePlayer.pause();
                        playCard.setElevation(30);
                        playToggle.setElevation(30);
                        Drawable d = getResources().getDrawable(R.drawable.buttonbaseselected);
                        playToggle.setBackgroundDrawable(d);
                    }
                } else {
                    if (buttonView.isChecked()) {
                        // Play tone

                        int lengthInMillis = (int) (((durationSpinner.getSelectedItemPosition()+1)/2.0) * 1000);
                        // When the delay ends, this pauses the tone and unchecks the toggle.
                        // Unchecking runs this listener again, which takes the pause branch and
                        // restores the idle look.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tonePlayer.pause();
                                playToggle.setChecked(false);

                            }
                        }, lengthInMillis);
                        playCard.setElevation(2);
                        playToggle.setElevation(0);
                        Drawable d = getResources().getDrawable(R.drawable.buttonbase);
                        playToggle.setBackgroundDrawable(d);

                        tonePlayer.play();
                        PreferenceManager.getDefaultSharedPreferences(WhistleActivity.this).edit().putInt("freqpref", tonePlayer.getFrequency()).apply();
                        PreferenceManager.getDefaultSharedPreferences(WhistleActivity.this).edit().putInt("durationpref", durationSpinner.getSelectedItemPosition()).apply();

                        // Start thread to write tones to the audiotrack buffer using incrementing phase
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (tonePlayer.isPlaying()) {
                                    tonePlayer.writeBuffer();
                                }
                            }
                        }).start();
                    } else {
                        // Pause
                        tonePlayer.pause();
                        playCard.setElevation(30);
                        playToggle.setElevation(30);
                        Drawable d = getResources().getDrawable(R.drawable.buttonbaseselected);
                        playToggle.setBackgroundDrawable(d);
                    }
                }
            }
        });

    }

    /**
     * Inserts the row, then reads it back by the returned id so the list holds the stored note. A
     * null read leaves the list and adapter unchanged.
     */
    public void saveWhistle(String whistleName, int frequency, double duration) {
        long id = notesDatabase.insertNote(whistleName, frequency, duration);

        // get inserted note from db
        Note n = notesDatabase.getNote(id);

        if (n != null) {
            // adding new note to array list at 0 position
            savedWhistles.add(0, n);
            historyAdapter.notifyDataSetChanged();
        }
    }

}
