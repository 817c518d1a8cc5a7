/*
 * Shows one text record in Gujarati, English or Hindi while streaming a single audio track, with a
 * position bar, elapsed and total time labels, an auto-scroll toggle and a scroll-speed bar.
 * onCreate binds the views, asks AdManager for a banner, starts preparing the player
 * asynchronously behind a non-cancelable progress dialog, loads the text through applyLanguage,
 * and wires the listeners. Once onPrepared fires, the bar and total-time label are filled,
 * completion and error listeners are attached, and playback and auto-scroll begin together. The
 * options menu opens dialogs for font color, font size, language and a reset to defaults, each
 * saving to shared preferences that ReadingSettingsActivity and LanguageConfig also hold in static
 * fields. A phone-state listener pauses audio during calls, and the player is stopped or released
 * on back, home and destroy.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

import java.io.IOException;

/**
 * Implements View.OnClickListener itself so the play, previous, next, mute and scroll-toggle
 * buttons all route to the single onClick switch below.
 */
public class MahaLaxmiMantraActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Root of the text content; onCreate registers a global-layout listener on it so
     * ReadingSettingsActivity.setContentHeight runs after each layout pass.
     */
    public LinearLayout outerLayout;
    /**
     * Language picker, built once in onCreate and only shown from the options menu; its radio
     * listener swaps the loaded record and typeface, and its OK button applies them.
     */
    public Dialog languageDialog;
    /**
     * Gujarati face loaded from BGOT.TTF, created again each time that language is chosen.
     */
    public Typeface typeface;
    /**
     * Hindi face loaded from Hindi.TTF, created again each time that language is chosen.
     */
    public Typeface hindiTypeface;
    /**
     * Single player for the whole screen: created in onCreate, reset and re-prepared on a settings
     * reset, and released on back, on home while playing, on completion while playing and in
     * onDestroy. Calls on a released player throw IllegalStateException, which several handlers
     * here catch.
     */
    public MediaPlayer mediaPlayer;
    public ScrollView scrollView;
    /**
     * Its checked state mirrors auto-scroll: checked shows the animpaush drawable and scrolls,
     * unchecked shows animplay and stops.
     */
    public ToggleButton scrollingSpeedToggle;
    /**
     * Receives the loaded text; its typeface, size and color come from the language, font-size and
     * color preferences.
     */
    public TextView detailsText;
    public TextView currentDurationLabel;
    public TextView totalDurationLabel;
    /**
     * scrollSpeedBar sets ScrollConfig.scrollStep; audioSpeedBar is the playback position bar,
     * filled by AppUtils.setupSeekBar once the track is prepared.
     */
    public SeekBar scrollSpeedBar, audioSpeedBar;
    public Button playButton, previousButton, nextButton, muteButton;
    /**
     * Static, so it is shared by all instances of this screen; onCreate assigns it before any
     * dialog or menu reads it.
     */
    public static SharedPreferences prefs;
    /**
     * Static editor reused by the language listener; each write takes a fresh one from
     * prefs.edit() and commits it.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Instance copy of the default preferences, read only by applyLanguage.
     */
    public SharedPreferences preferences;
    /**
     * Kept so onDestroy can unregister phoneListener with LISTEN_NONE.
     */
    public TelephonyManager telephonyManager;
    /**
     * The application object, cast in applyLanguage; it supplies the database records and the
     * ready flag set before each play toggle.
     */
    public TalsavoDBAdapter dbAdapter;
    /**
     * Shared by both seek-bar listeners: true only between onStartTrackingTouch and
     * onStopTrackingTouch, so progress changes made in code outside a drag are ignored. Because
     * one flag serves both bars, ending a drag on either clears it.
     */
    public boolean isSeeking = false;
    /**
     * Starts as an empty TextEntry and is replaced by a database record; if lang_pref1 holds none
     * of the three known values, applyLanguage passes on whatever entry this last held.
     */
    public TextEntry strings = new TextEntry();

    /**
     * Shows an interstitial when ads are enabled, then ends playback and finishes. stop() throws
     * IllegalStateException in states where it is not allowed, such as after a release, so it is
     * caught and release() still runs.
     */
    @Override
    public void onBackPressed() {
        // The player is stopped and released before super.onBackPressed() runs.
        if (AdManager.instance.isAdEnabled(this)) {
            AdManager.instance.showInterstitial(this);
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    /**
     * Stops call-state updates first, since phoneListener touches the player and play button, then
     * releases the player.
     */
    @Override
    protected void onDestroy() {
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Picks the text record and typeface from lang_pref1: each of the three values maps to record
     * 25 under a different column name (NIYAM, NIYAM_ENG, NIYAM_HINDI) and its face. detailsText
     * must already be bound, which is why onCreate calls this after its findViewById calls. A
     * stored value outside these three leaves strings and the typeface as they were.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. This cast sits before the try, so any
        // other type throws out of applyLanguage and out of onCreate.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Example: with no language saved, getString returns the default lang_guj1, so the
            // Gujarati record and BGOT.TTF are used.
            if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_guj1")) {
                strings = dbAdapter.getDatabase().getRecord(25, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_eng1")) {
                strings = dbAdapter.getDatabase().getRecord(25, "NIYAM_ENG");
                // English uses the system default face, so no font asset is loaded.
                detailsText.setTypeface(Typeface.DEFAULT);

            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_hindi1")) {
                strings = dbAdapter.getDatabase().getRecord(25, "NIYAM_HINDI");
                hindiTypeface = Typeface
                        .createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);
            }
            ReadingSettingsActivity.applyTextSettings(this, strings, detailsText);
        } catch (Exception e) {
            // Any failure is only logged, and applyTextSettings is then skipped.
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Dispatches on view id for the five buttons registered in onCreate; any other id matches no
     * case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlay:
                try {
                    // The ready flag on the application object is set before every play toggle, so
                    // togglePlayback always sees it already true.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, MahaLaxmiMantraActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar,
                            currentDurationLabel, dbAdapter);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPrevious:
                try {
                    // Previous and Next do the same thing: they pause and rewind the player only
                    // while it is playing.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnNext:
                try {
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {

                    e.printStackTrace();
                }
                break;
            case R.id.btnMute:
                ReadingSettingsActivity.toggleMute(MahaLaxmiMantraActivity.this, mediaPlayer, muteButton);
                break;
            case R.id.tgbtnScrollingSpeed:
                try {
                    // A ToggleButton flips its state before the click listener runs, so checked
                    // here means the user just turned auto-scroll on.
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle
                                .setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(MahaLaxmiMantraActivity.this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingSpeedToggle
                                .setBackgroundResource(R.drawable.animplay);
                        // This break leaves the switch early; the checked branch reaches the same
                        // end by falling out of the try.
                        break;
                    }
                } catch (android.content.res.Resources.NotFoundException e) {

                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }

        }
    }

    /**
     * Requires an Intent extra named name for the title, since getExtras() returning null would
     * throw at once. Views are found before applyLanguage and before any listener that uses them,
     * and the player is configured before the language dialog is built.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        setTitle(getIntent().getExtras().getString("name"));
        // Assigns the static prefs that the language dialog and font-size menu read later.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Created here so every later handler has a non-null player even if setDataSource fails
        // below.
        mediaPlayer = new MediaPlayer();
        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById
                (R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById
                (R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);

        RelativeLayout myAdlayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Ad errors are printed and ignored so they cannot stop the screen from loading.
        try {
            if (AdManager.instance.isAdEnabled(MahaLaxmiMantraActivity.this)) {
                AdManager.instance.showBanner(MahaLaxmiMantraActivity.this, myAdlayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // Stream type and data source must be set before prepareAsync, which returns at once;
            // the track then loads in the background and onPrepared or onError fires later.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://audio.example/s/laxmi_mantra.mpeg?dl=0");
            mediaPlayer.prepareAsync();
            // The dialog is not cancelable and is dismissed in onPrepared or when preparation
            // fails, so the screen stays covered until then. If setDataSource throws, this dialog
            // is never created.
            final ProgressDialog dialog =
                    new ProgressDialog(MahaLaxmiMantraActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            dialog.show();
            // This temporary error listener only dismisses the loading dialog and delegates to
            // errorListener; onPrepared swaps in errorListener directly.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    dialog.dismiss();
                    // Returning false, as errorListener does, tells MediaPlayer the error was not
                    // handled, so a registered OnCompletionListener is called next.
                    return errorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    long totalDuration;
                    // setupSeekBar returns the track length, which showDuration formats into the
                    // total-time label starting from an empty builder.
                    totalDuration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                    AppUtils.showDuration(totalDuration,
                            AppUtils.newBuilder(""), totalDurationLabel);
                    // The completion listener and the final error listener are attached after
                    // preparation succeeds.
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);
                    // Playback and auto-scroll start together as soon as the track is ready, so
                    // the user does not press play to begin.
                    ReadingSettingsActivity.togglePlayback(scrollView, MahaLaxmiMantraActivity.this, progressUpdater, mp, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(MahaLaxmiMantraActivity.this, scrollView);
                    dialog.dismiss();
                }
            });
        } catch (IOException e) {
            Toast.makeText(MahaLaxmiMantraActivity.this,
                    "audio file not loaded", Toast.LENGTH_SHORT).show();
        }
        // Must follow the findViewById calls above, because applyLanguage sets the typeface on
        // detailsText.
        applyLanguage();
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        // Found later than the other views, but before any click or scroll-speed change can reach
        // code that uses it.
        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registered here and removed in onDestroy; only call-state changes are delivered.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Runs after every layout pass, not just the first, so content height is recalculated
        // whenever the text or font size changes the layout.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(outerLayout);
                    }
                });
        // Returning false leaves the touch to the view's own handling, so this listener consumes
        // nothing.
        detailsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // ***** Language selection code
        languageDialog = new Dialog(MahaLaxmiMantraActivity.this);
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable innerCol = AppUtils.createDialogBackground(
                languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(innerCol);
        RadioGroup rg = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        // Saves the choice and reloads the record at once, but the new text reaches detailsText
        // only when OK is pressed, while the typeface changes immediately. The outer test on the
        // group's checked id and the inner test on checkedId pick the same button, so each branch
        // writes the matching lang_pref1 value, loads record 25 in that language and stores the id
        // in LanguageConfig.languageId. The rg.check call after this fires the listener when it
        // changes the selection to one of the three buttons, so opening the screen also resaves
        // the preference and reloads strings and typeface.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.lang_guj) {
                    try {
                        // commit writes synchronously, so applyLanguage on a later screen reads
                        // the new value.
                        editor = prefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit changes
                        editor.commit();
                    } catch (android.content.res.Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    strings = dbAdapter.getDatabase().getRecord(25, "NIYAM");
                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsText.setTypeface(typeface);
                    // LanguageConfig.languageId is static, so the next screen's dialog opens with
                    // this button checked.
                    LanguageConfig.languageId=R.id.lang_guj;
                } else if (id == R.id.lang_hindi) {
                    try {
                        editor = prefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit changes
                        editor.commit();
                    } catch (android.content.res.Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    strings = dbAdapter.getDatabase().getRecord(25, "NIYAM_HINDI");
                    hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsText.setTypeface(hindiTypeface);
                    LanguageConfig.languageId=R.id.lang_hindi;
                } else if (id == R.id.lang_eng) {
                    try {
                        editor = prefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit changes
                        editor.commit();
                    } catch (android.content.res.Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    strings = dbAdapter.getDatabase().getRecord(25, "NIYAM_ENG");
                    detailsText.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId=R.id.lang_eng;
                }
            }
        });
        // initialize last selected language
        rg.check(LanguageConfig.languageId);

        // OK applies the strings chosen by the radio listener to detailsText; closing the dialog
        // any other way keeps the new typeface and saved preference but not the new text.
        Button okButton = (Button) languageDialog.findViewById(R.id.lang_ok);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingSettingsActivity.applyTextSettings(MahaLaxmiMantraActivity.this, strings, detailsText);
                languageDialog.dismiss();
            }
        });
    }

    /**
     * Inflates play_screen_menu; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    /**
     * Handles the home, font color, font size, reset and language items. Every case except font
     * size ends by returning super.onOptionsItemSelected's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                try {
                    // The player is released here only if it is playing; a paused or stopped
                    // player stays alive for onBackPressed or onDestroy to release.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menu_fontColor:
                try {
                    // The dialog is shown before its grid is filled; ColorGridAdapter supplies the
                    // swatches whose colors come from ColorGridAdapter.colorPalettes.
                    final Dialog colorDialog = new Dialog(MahaLaxmiMantraActivity.this);
                    colorDialog.setTitle("Set Font Color");
                    colorDialog.setContentView(R.layout.color_picker);
                    colorDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.WHITE));
                    colorDialog.show();
                    final GridView colorGrid = (GridView) colorDialog
                            .findViewById(R.id.gridViewColors);
                    ColorGridAdapter adapter = new ColorGridAdapter(MahaLaxmiMantraActivity.this);
                    colorGrid.setAdapter(adapter);
                    colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Positions 0 to 11 walk colorPalettes row by row, three per row: row
                            // is position / 3 and column is position % 3, so position 7 reads
                            // colorPalettes[2][1]. Each entry gets a leading # before
                            // Color.parseColor.
                            if (position == 0) {
                                String transColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(transColor);
                            } else if (position == 1) {
                                String eggShellWhiteColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(eggShellWhiteColor);
                            } else if (position == 2) {
                                String eggShellWhiteColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(eggShellWhiteColor);
                            } else if (position == 3) {
                                String darkOrangeColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(darkOrangeColor);
                            } else if (position == 4) {
                                String brightBlueColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(brightBlueColor);
                            } else if (position == 5) {
                                String lemonYellowColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(lemonYellowColor);
                            } else if (position == 6) {
                                String grassGreenColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(grassGreenColor);
                            } else if (position == 7) {
                                String aquegreenColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(aquegreenColor);
                            } else if (position == 8) {
                                String skyBlue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(skyBlue);
                            } else if (position == 9) {
                                String yellowMelwithOrange = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(yellowMelwithOrange);
                            } else if (position == 10) {
                                String bananaWellowColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(bananaWellowColor);
                            } else if (position == 11) {
                                String ligthpurpale = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString();
                                ReadingSettingsActivity.textColor = Color.parseColor(ligthpurpale);
                            } else {
                                colorDialog.dismiss();
                            }
                            // The color is stored as an int under textColorPref1 through
                            // ReadingSettingsActivity's static prefs and applied to detailsText
                            // before the commit.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsText.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            colorDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_fontSize:
                // Stored as a string; it must parse as an integer, since Integer.parseInt below
                // runs outside any try.
                String fontSize = prefs.getString("fontSizePref1", "15");
                // initialize custom dialog
                final Dialog fontSizeDailog = new Dialog(
                        MahaLaxmiMantraActivity.this);
                fontSizeDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE, fontSizeDailog.getWindow(),
                        fontSizeDailog, R.layout.dialog_font_size1, false);
                final ImageView btnReset = (ImageView) fontSizeDailog.findViewById(R.id.btn_reset);
                final ImageView yes = (ImageView) fontSizeDailog.findViewById(R.id.btnYes);
                final ImageView no = (ImageView) fontSizeDailog.findViewById(R.id.btnNo);
                final EditText fontSizeTextView = (EditText) fontSizeDailog.findViewById(R.id.edt_font_size_value);
                final SeekBar myskBar = (SeekBar) fontSizeDailog.findViewById(R.id.skBar_value);
                // The bar covers sizes 15 to 35: progress is size minus 15, so the default 15
                // gives 0 and 35 gives 20.
                myskBar.setMax(20);
                myskBar.setProgress(Integer.parseInt(fontSize) - 15);
                fontSizeTextView.setText(fontSize);
                fontSizeTextView.setSelection(fontSizeTextView.getText().toString().length());
                myskBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each move rewrites the text field from the progress with a base of 15,
                        // then clamps and saves fontSizePref1, so dragging alone changes the
                        // stored size even if the dialog is closed with No; detailsText itself is
                        // resized only by Yes.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontSizeTextView);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeTextView) >= 35) {
                            fontSizeTextView.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeTextView) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeTextView));
                        } else {
                            fontSizeTextView.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontSizeTextView);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Repeats the clamp and save when the drag ends: 35 or above is saved as
                        // 35, below 15 as 15, anything between as shown.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeTextView) >= 35) {
                            fontSizeTextView.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeTextView) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeTextView));
                        } else {
                            fontSizeTextView.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }
                });
                fontSizeTextView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field is skipped so the bar is not moved; otherwise the typed
                        // value becomes progress with an offset of -15, mirroring the minus 15
                        // used when the bar was first set.
                        String target = AppUtils.getTextValue(fontSizeTextView);
                        if (!target.equals("")) {
                            AppUtils.setProgressFromText(target, -15, myskBar);
                            AppUtils.moveCursorToEnd(fontSizeTextView);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                btnReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset shows 20 and sets progress 5, which matches 20 - 15.
                        fontSizeTextView.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(fontSizeTextView);
                        myskBar.setProgress(5);
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clamps the typed size to 15..35 before saving, so 40 becomes 35 and 9
                        // becomes 15, then resizes detailsText from the value read back through
                        // the activity's prefs.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeTextView) >= 35) {
                            fontSizeTextView.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeTextView) < 15) {
                            fontSizeTextView.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeTextView));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsText.setTextSize(AppUtils.getFontSizePref(prefs, "fontSizePref1", "15"));
                        // Dismiss Custom Dialog
                        fontSizeDailog.dismiss();
                    }
                });
                // No only closes the dialog; sizes already saved while dragging stay saved.
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fontSizeDailog.dismiss();
                    }
                });
                fontSizeDailog.show();
                // Returns true without calling super, unlike the other cases.
                return true;
            case R.id.menu_resetDefault:
                // After YES, writes font size 15, white text and Gujarati, reapplies them to
                // detailsText, then resets the player and loads the track again from the start
                // with the same blocking dialog and listeners used in onCreate.
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            MahaLaxmiMantraActivity.this);
                    // Setting Dialog Title
                    alertDialog
                            .setTitle(getResources()
                                    .getText(R.string.settingResetTitleMsg));
                    alertDialog.setMessage(getResources().getText(
                            R.string.settingResetMsg));
                    // Setting Icon to Dialog
                    alertDialog.setIcon(R.drawable.symbol);
                    // Not cancelable, so only YES or NO closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                    ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", Integer.toString(15));
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                                    ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                                    // apply changes
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    // Read back through the activity's prefs after the commit
                                    // above, so the default 15 is applied.
                                    detailsText.setTextSize(AppUtils.getFontSizePref(prefs, "fontSizePref1", "15"));
                                    strings = dbAdapter.getDatabase().getRecord(25, "NIYAM");
                                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                    detailsText.setTypeface(typeface);
                                    // Keeps the language dialog in step with the saved Gujarati
                                    // default.
                                    LanguageConfig.languageId = R.id.lang_guj;
                                    // Pushes the Gujarati record to detailsText at once, unlike
                                    // the language dialog, which waits for OK.
                                    ReadingSettingsActivity.applyTextSettings(MahaLaxmiMantraActivity.this, strings, detailsText);
                                    // reset returns the player to the idle state so setDataSource
                                    // can be called again on the same object that onCreate
                                    // created.
                                    mediaPlayer.reset();
                                    try {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mediaPlayer.setDataSource("https://audio.example/s/laxmi_mantra.mpeg?dl=0");
                                        mediaPlayer.prepareAsync();
                                        final ProgressDialog progressDialog =
                                                new ProgressDialog(MahaLaxmiMantraActivity.this);
                                        progressDialog.setMessage("Loading...");
                                        progressDialog.setCancelable(false);
                                        Window window = progressDialog.getWindow();
                                        window.setGravity(Gravity.CENTER);
                                        progressDialog.show();
                                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                progressDialog.dismiss();
                                                return errorListener.onError(mp, what, extra);
                                            }
                                        });
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                long totalDuration;
                                                totalDuration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                                                AppUtils.showDuration(totalDuration,
                                                        AppUtils.newBuilder(""), totalDurationLabel);
                                                mp.setOnCompletionListener(completionListener);
                                                mp.setOnErrorListener(errorListener);
                                                ReadingSettingsActivity.togglePlayback(scrollView, MahaLaxmiMantraActivity.this, progressUpdater, mp, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(MahaLaxmiMantraActivity.this, scrollView);
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } catch (IOException e) {
                                        Toast.makeText(MahaLaxmiMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                                    }
                                    // The alert is dismissed right away while the progress dialog
                                    // stays until preparation succeeds or fails.
                                    dialog.dismiss();
                                }
                            });
                    // on pressing cancel button
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    // Showing Alert Message
                    alertDialog.show();
                } catch (android.content.res.Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.language_selection:
                // Shows the dialog prepared in onCreate; its radio group keeps its last checked
                // button.
                languageDialog.show();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Runs when the track ends and, because errorListener returns false, after a playback error
     * too. It stops and releases the player only when isPlaying reports true at that moment.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Stops the player after a playback error; stop may itself throw in the error state, so any
     * exception is caught. Returning false marks the error as unhandled, which leads MediaPlayer
     * to call completionListener.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    /**
     * Pauses through ReadingSettingsActivity.pausePlayback when a call rings or is answered, but
     * only if audio is playing. Idle does nothing, so playback is not resumed after the call; any
     * other state is logged.
     */
    public final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }

    };
    /**
     * Hands itself, the position bar, the player and the elapsed-time label to
     * ReadingSettingsActivity.startProgressUpdates; togglePlayback receives this same instance.
     */
    public final Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar,
                    mediaPlayer, currentDurationLabel);
        }
    };
    /**
     * Acts only during a user drag. Each change restarts auto-scroll, sets ScrollConfig.scrollStep
     * to progress / 20 with integer division, and shows the pause icon; for example progress 45
     * gives a step of 2, and anything below 20 gives 0.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isSeeking) {
                ReadingSettingsActivity.startAutoScroll(MahaLaxmiMantraActivity.this, scrollView);
                ScrollConfig.scrollStep = progress / 20;
                scrollingSpeedToggle
                        .setBackgroundResource(R.drawable.animpaush);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Marks the start of a drag; the same flag gates audioSpeedListener.
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
        }
    };
    /**
     * Seeks the player to the bar's progress, which seekTo reads as milliseconds, but only during
     * a user drag, so progress set from code does not cause a seek.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isSeeking) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
        }
    };

}
