/*
 * Shows a database text record beside a streamed audio track, with an auto-scrolling view and
 * reading settings for language, font size and text color. onCreate binds the views and starts
 * asynchronous preparation of the track behind a modal progress dialog. When the track is
 * prepared, the player, seek bar and labels go to ReadingSettingsActivity helpers that handle
 * playback, progress updates and auto-scroll. The language comes from the default-preferences key
 * "lang_pref1", which applyLanguage reads and which the language dialog or the reset-defaults menu
 * entry rewrites. A phone-state listener pauses playback during calls, and onDestroy unregisters
 * it and releases the player.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources.NotFoundException;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * Implements OnClickListener so that the play, previous, next, mute and scroll-toggle controls all
 * go through the single onClick dispatcher below. The repeat button has its own anonymous
 * listener.
 */
public class KrishnaMantraActivity extends AppCompatActivity implements OnClickListener {

    /**
     * The application object, cast in applyLanguage. It supplies the text records through
     * getDatabase().getRecord, receives setReady(true) when play is pressed, and is passed to
     * togglePlayback. It stays null until applyLanguage runs near the end of onCreate.
     */
    public com.talsavo.data.TalsavoDBAdapter dbAdapter;

    public TextView detailsText;

    /**
     * The one player instance for this screen, created in onCreate. The reset-defaults path reuses
     * it after reset(). The back, home, completion and destroy paths release it.
     */
    public MediaPlayer mediaPlayer;

    public Button playButton, previousButton, nextButton, muteButton, repeatButton;

    public TextView currentDurationLabel, totalDurationLabel;

    public ScrollView scrollView;

    public SeekBar scrollSpeedSeekBar, audioSpeedSeekBar;

    public ToggleButton scrollingSpeedToggle;

    /**
     * Shared by both seek-bar listeners. It is true only between onStartTrackingTouch and
     * onStopTrackingTouch, so progress changes made by code, such as those from the progress
     * updater, do not trigger seeking or scroll changes.
     */
    public boolean seeking = false;

    /**
     * The record currently meant for detailsText. Language choices and the reset entry replace it,
     * and it reaches the view only when applyTextSettings is called with it.
     */
    public TextEntry textStrings = new TextEntry();

    /**
     * Built once in onCreate with a radio group and an OK button. It is shown from the
     * language_selection menu item.
     */
    public Dialog languageDialog;

    public LinearLayout outerLayout;

    /**
     * Mirrors the looping flag last given to mediaPlayer.setLooping by the repeat button. It also
     * decides which icon the next tap shows.
     */
    public boolean repeating = false;

    public TelephonyManager telephonyManager;

    /**
     * Static, so it is shared by every instance of this screen. onCreate assigns it, and the
     * language radio group and the font-size dialog read from it.
     */
    public static SharedPreferences defaultPrefs;

    /**
     * Static editor that the language radio group reassigns from defaultPrefs before each write of
     * "lang_pref1".
     */
    public static Editor editor;
    /**
     * The same default preferences, fetched again inside applyLanguage to read "lang_pref1".
     */
    public SharedPreferences preferences;
    /**
     * typeface holds the BGOT.TTF asset font used for the Gujarati choice, and hindiTypeface holds
     * the Hindi.TTF asset font. The English choice uses Typeface.DEFAULT instead.
     */
    public Typeface typeface, hindiTypeface;

    /**
     * onCreate binds views, starts loading the audio, then calls applyLanguage and wires the
     * listeners. The language dialog is built last because its group.check call relies on
     * dbAdapter, which applyLanguage sets first.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bajrang);
        // The launching intent must carry extras. getExtras() returns null otherwise, and this
        // line then throws before anything else is set up.
        setTitle(getIntent().getExtras().getString("name"));
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The player is created before the repeat listener and the loading block so that both can
        // reach it through the field.
        mediaPlayer = new MediaPlayer();
        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        repeatButton = (Button) findViewById(R.id.btnrepeat);
        // Each tap flips repeating and passes the new value to setLooping. For example, the first
        // tap shows btn_repeat1 and turns looping on, and the second restores icon_repeat and
        // turns it off.
        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repeating) {
                    repeatButton
                            .setBackgroundResource(R.drawable.btn_repeat1);
                    repeating = true;
                    mediaPlayer.setLooping(repeating);
                } else {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    repeating = false;
                    mediaPlayer.setLooping(repeating);
                }

            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Any failure in the ad calls is printed and swallowed, so a broken banner does not stop
        // the rest of onCreate.
        try{
            if (AdManager.instance.isAdEnabled(KrishnaMantraActivity.this))
            {
                AdManager.instance.showBanner(KrishnaMantraActivity.this, relativeLayout);
            }
        }catch (Exception ie) {
            ie.printStackTrace();
        }
        // If setDataSource throws IOException, control jumps to the toast before the progress
        // dialog is created, so no dialog is left on screen. prepareAsync is then never called.
        try {
            // The stream type is set before preparation, while the player is still in its idle or
            // initialized state.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://files.example/s/shree%20krishna%20mantra.mp3?dl=0");
            // prepareAsync returns at once. Everything that needs the loaded track, including
            // duration, playback and scroll, waits for onPrepared below.
            mediaPlayer.prepareAsync();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot close the dialog before the track is ready;
            // onPrepared dismisses it, or the error listener below if preparation fails.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.show();
            // This listener is temporary. It dismisses the loading dialog if preparation fails,
            // then returns whatever errorListener returns, which is false.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // setupSeekBar returns the track's total duration, which is formatted
                            // into totalDurationLabel through a fresh StringBuilder.
                            long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedSeekBar);
                            StringBuilder songTotalDurationLabel = new StringBuilder("");

                            AppUtils.showDuration(totalDuration,
                                    songTotalDurationLabel, totalDurationLabel);

                            // The completion listener and errorListener are attached only once the
                            // track is prepared.
                            mediaPlayer.setOnCompletionListener(completionListener);
                            // Replaces the temporary error listener, so later playback errors no
                            // longer refer to the loading dialog, which is dismissed a few lines
                            // below.
                            mediaPlayer.setOnErrorListener(errorListener);
                            // Makes the same togglePlayback call as the play button, passing
                            // seekUpdater so the helper has the runnable that refreshes the seek
                            // bar and current-time label.
                            ReadingSettingsActivity.togglePlayback(scrollView, KrishnaMantraActivity.this,
                                    seekUpdater, mediaPlayer, playButton, audioSpeedSeekBar,
                                    currentDurationLabel, dbAdapter);
                            // Auto-scroll starts together with the prepared audio, so the text
                            // moves while the track plays.
                            ReadingSettingsActivity.startAutoScroll(KrishnaMantraActivity.this, scrollView);
                            progressDialog.dismiss();
                        }
                    });
        } catch (IOException e) {
            Toast.makeText(KrishnaMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }
        // Runs after preparation has started but before the onPrepared callback, which arrives
        // later on the main thread. dbAdapter is therefore set by the time that callback uses it.
        applyLanguage();

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);

        // The scroll-speed bar and the audio position bar each get their own listener, but both
        // share the seeking flag.
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);

        audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for call-state changes. onDestroy removes the registration with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The listener is never removed, so setContentHeight runs again after every layout pass of
        // the outer layout, not just the first.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(outerLayout);
                    }
                });

        // Returning false leaves each touch unconsumed, so the text view and its scroll view still
        // handle it normally.
        detailsText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        languageDialog = new Dialog(this);

        languageDialog.setContentView(R.layout.language_dialog1);

        // The helper builds the dialog's background and title, given the title text, white and the
        // number 200, and the result becomes the window background on the next line.
        ColorDrawable drawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);

        languageDialog.getWindow().setBackgroundDrawable(drawable);

        RadioGroup group = (RadioGroup) languageDialog
                .findViewById(R.id.language_selection);

        // The outer branch follows the group's current checked id, and the inner chain writes
        // "lang_pref1" from checkedId. For a RadioGroup these two match, so choosing Hindi stores
        // "lang_hindi1", loads record 24 with key NIYAM_HINDI and switches to the Hindi font. The
        // font changes at once, but the new text appears only when OK calls applyTextSettings.
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioId = group.getCheckedRadioButtonId();
                if (checkedRadioId == R.id.lang_guj) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj)
                            editor.putString("lang_pref1", "lang_guj1");
                        else if (checkedId == R.id.lang_hindi)
                            editor.putString("lang_pref1", "lang_hindi1");
                        else if (checkedId == R.id.lang_eng)
                            editor.putString("lang_pref1", "lang_eng1");
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // dbAdapter is already set here because applyLanguage runs before group.check,
                    // which is the first call that can fire this listener.
                    textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM");
                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsText.setTypeface(typeface);
                    // The static LanguageConfig.languageId remembers the choice, so group.check
                    // preselects it the next time this screen is created.
                    LanguageConfig.languageId = R.id.lang_guj;
                } else if (checkedRadioId == R.id.lang_hindi) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj)
                            editor.putString("lang_pref1", "lang_guj1");
                        else if (checkedId == R.id.lang_hindi)
                            editor.putString("lang_pref1", "lang_hindi1");
                        else if (checkedId == R.id.lang_eng)
                            editor.putString("lang_pref1", "lang_eng1");
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Same steps as the Gujarati branch, but with key NIYAM_HINDI and the
                    // Hindi.TTF font.
                    textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM_HINDI");
                    hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsText.setTypeface(hindiTypeface);
                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (checkedRadioId == R.id.lang_eng) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj)
                            editor.putString("lang_pref1", "lang_guj1");
                        else if (checkedId == R.id.lang_hindi)
                            editor.putString("lang_pref1", "lang_hindi1");
                        else if (checkedId == R.id.lang_eng)
                            editor.putString("lang_pref1", "lang_eng1");
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // English uses key NIYAM_ENG and the default typeface, with no font asset to
                    // load.
                    textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM_ENG");
                    detailsText.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }
        });

        // Preselects the button held in LanguageConfig.languageId. If that changes the checked
        // button, the listener above runs at once, rewriting "lang_pref1" and replacing
        // textStrings and the typeface after applyLanguage has already applied its own choice.
        group.check(LanguageConfig.languageId);

        final Button languageOkButton = (Button) languageDialog
                .findViewById(R.id.lang_ok);

        // OK is what pushes the chosen record into detailsText through applyTextSettings. Closing
        // the dialog another way leaves the old text with the new font.
        languageOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingSettingsActivity.applyTextSettings(
                        KrishnaMantraActivity.this, textStrings, detailsText);
                languageDialog.dismiss();
            }
        });
    }

    /**
     * Reads "lang_pref1" with default "lang_guj1", so a fresh install shows the Gujarati record
     * and font. A stored value that matches none of the three strings leaves textStrings and the
     * font unchanged, yet still calls applyTextSettings. Any exception from the records, fonts or
     * settings is logged, so onCreate continues.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. The cast sits outside the try, so any
        // other type throws ClassCastException out of onCreate.
        dbAdapter = (com.talsavo.data.TalsavoDBAdapter) getApplicationContext();
        try {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(KrishnaMantraActivity.this);
            // The preference is read again for each comparison. Gujarati is checked first, then
            // English, then Hindi, and only the first match takes effect.
            if (preferences.getString("lang_pref1", "lang_guj1")
                    .equals("lang_guj1")) {
                textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_eng1")) {
                textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM_ENG");
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_hindi1")) {
                textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);
            }

            ReadingSettingsActivity.applyTextSettings(this, textStrings,
                    detailsText);
        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates play_screen_menu, which supplies the font color, font size, reset, language and
        // other item ids handled below.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens a white dialog with a grid of colors from ColorGridAdapter. Exceptions while
            // building it are printed, and the menu call still completes.
            case R.id.menu_fontColor:
                try {
                    Dialog dialog = new Dialog(this);
                    dialog.setTitle("Set Font Color");
                    dialog.setContentView(R.layout.color_picker);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.show();
                    GridView gridView = (GridView) dialog
                            .findViewById(R.id.gridViewColors);
                    gridView.setAdapter(new ColorGridAdapter(this));
                    gridView.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View v,
                                                        int position, long id) {
                                    // Positions 0 to 11 map row by row onto a 4×3 palette, with
                                    // row position/3 and column position%3. For example, position
                                    // 7 gives colorPalettes[2][1]. Each entry is prefixed with "#"
                                    // before Color.parseColor.
                                    if (position == 0) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[0][0]);
                                    } else if (position == 1) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[0][1]);
                                    } else if (position == 2) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[0][2]);
                                    } else if (position == 3) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[1][0]);
                                    } else if (position == 4) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[1][1]);
                                    } else if (position == 5) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[1][2]);
                                    } else if (position == 6) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[2][0]);
                                    } else if (position == 7) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[2][1]);
                                    } else if (position == 8) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[2][2]);
                                    } else if (position == 9) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[3][0]);
                                    } else if (position == 10) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[3][1]);
                                    } else if (position == 11) {
                                        ReadingSettingsActivity.textColor = Color.parseColor("#"
                                                + ColorGridAdapter.colorPalettes[3][2]);
                                    } else {
                                        // For any position past 11, textColor keeps its previous
                                        // value, which the lines below still save and apply before
                                        // the dialog closes.
                                        dialog.dismiss();
                                    }
                                    // The color is committed under "textColorPref1" through
                                    // ReadingSettingsActivity's static editor and applied to
                                    // detailsText right away.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                            .edit();
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",
                                            ReadingSettingsActivity.textColor);
                                    detailsText.setTextColor(ReadingSettingsActivity.textColor);
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_fontSize:
                // The size is stored as a string with default "15". It must parse as an integer,
                // or the parseInt call below throws NumberFormatException.
                final String fontSizePref = defaultPrefs
                        .getString("fontSizePref1", "15");


                final Dialog openDialog = new Dialog(KrishnaMantraActivity.this);
                openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE, openDialog.getWindow(), openDialog, R.layout.dialog_font_size1, false);

                final ImageView resetImage = (ImageView) openDialog
                        .findViewById(R.id.btn_reset);
                final ImageView btnYes = (ImageView) openDialog
                        .findViewById(R.id.btnYes);
                final ImageView btnNo = (ImageView) openDialog
                        .findViewById(R.id.btnNo);
                final EditText edtFontSizeValue = (EditText) openDialog
                        .findViewById(R.id.edt_font_size_value);
                final SeekBar skBarValue = (SeekBar) openDialog
                        .findViewById(R.id.skBar_value);
                // The bar spans 0 to 20 and is offset by 15, which gives sizes from 15 to 35. For
                // example, a stored "22" puts the bar at progress 7.
                skBarValue.setMax(20);


                skBarValue.setProgress(Integer.parseInt(fontSizePref) - 15);
                edtFontSizeValue.setText(fontSizePref);
                edtFontSizeValue.setSelection(edtFontSizeValue.getText()
                        .toString().length());
                // Each progress change writes a size into the text field from the progress plus
                // 15, clamps it, commits it to prefs and moves the cursor to the end. Releasing
                // the bar repeats the clamp and commit, so the stored value always lies between 15
                // and 35.
                skBarValue.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        // Clamping rule used in three places: a parsed size of 35 or more becomes
                        // "35", below 15 becomes "15", and anything else is stored exactly as
                        // typed. For example, "40" is stored as "35".
                        if (AppUtils.parseFontSize(edtFontSizeValue) >= 35) {
                            edtFontSizeValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(edtFontSizeValue) < 15) {
                            edtFontSizeValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
                                    AppUtils.getTextValue(edtFontSizeValue));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        AppUtils.setFontSizeFromProgress(progress, 15, edtFontSizeValue);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(edtFontSizeValue) >= 35) {
                            edtFontSizeValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(edtFontSizeValue) < 15) {
                            edtFontSizeValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
                                    AppUtils.getTextValue(edtFontSizeValue));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();

                        AppUtils.moveCursorToEnd(edtFontSizeValue);
                    }
                });
                // Only afterTextChanged does any work. The two other overrides are required by
                // TextWatcher.
                edtFontSizeValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field is skipped, so clearing the text leaves the bar where it
                        // was. Otherwise the text moves the bar using offset -15, the inverse of
                        // the 15 added when the bar sets the text.
                        String s1 = AppUtils.getTextValue(edtFontSizeValue);
                        if (!s1.equals("")) {
                            AppUtils.setProgressFromText(s1, -15, skBarValue);
                            AppUtils.moveCursorToEnd(edtFontSizeValue);
                        }
                    }
                });
                // Reset sets the text to 20 and the progress to 5, which agree because 15 + 5 =
                // 20. Nothing is saved until the bar's listener or Yes commits.
                resetImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edtFontSizeValue.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(edtFontSizeValue);
                        skBarValue.setProgress(5);
                    }
                });
                // Yes clamps and commits the field's value, then reads it back from defaultPrefs
                // through getFontSizePref with default "15" and applies it as the text size before
                // closing.
                btnYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(edtFontSizeValue) >= 35) {
                            edtFontSizeValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(edtFontSizeValue) < 15) {
                            edtFontSizeValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
                                    AppUtils.getTextValue(edtFontSizeValue));
                        }

                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        openDialog.dismiss();
                    }

                });
                // No only closes the dialog. Sizes already committed by the seek bar during
                // dragging stay in prefs, although detailsText keeps its current size.
                btnNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDialog.dismiss();
                    }
                });
                openDialog.show();
                return true;
            // Asks for confirmation in a dialog that cannot be cancelled. YES resets the size to
            // "15", the color to white and the language to Gujarati, reloads record 24 with key
            // NIYAM, and restarts the audio from scratch.
            case R.id.menu_resetDefault:
                try {
                    AlertDialog.Builder defaultSetDialog = new AlertDialog.Builder(
                            this);
                    defaultSetDialog.setTitle(getResources().getText(
                            R.string.settingResetTitleMsg));
                    defaultSetDialog.setMessage(getResources().getText(
                            R.string.settingResetMsg));
                    defaultSetDialog.setIcon(R.drawable.symbol);
                    defaultSetDialog.setCancelable(false);
                    defaultSetDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                            .edit();
                                    ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",
                                            Color.WHITE);
                                    ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");

                                    // The color default is stored in prefs, but detailsText's
                                    // color is only affected through the applyTextSettings call
                                    // below.
                                    ReadingSettingsActivity.prefsEditor.commit(); //     commit the values
                                    detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                                    textStrings = dbAdapter.getDatabase().getRecord(24, "NIYAM");
                                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                    detailsText.setTypeface(typeface);
                                    LanguageConfig.languageId = R.id.lang_guj;
                                    ReadingSettingsActivity.applyTextSettings(
                                            KrishnaMantraActivity.this, textStrings, detailsText);

                                    // reset() returns the player to its idle state, which is the
                                    // only state in which setDataSource is accepted again. The
                                    // reload then repeats onCreate's pattern of a loading dialog,
                                    // a temporary error listener and an onPrepared handler.
                                    mediaPlayer.reset();
                                    try {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mediaPlayer.setDataSource("https://files.example/s/shree%20krishna%20mantra.mp3?dl=0");
                                        mediaPlayer.prepareAsync();
                                        final ProgressDialog progressDialog = new ProgressDialog(KrishnaMantraActivity.this);
                                        progressDialog.setMessage("Loading...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.getWindow().setGravity(Gravity.CENTER);
                                        progressDialog.show();
                                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                progressDialog.dismiss();
                                                return errorListener.onError(mp, what, extra);
                                            }
                                        });
                                        mediaPlayer
                                                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                                    @Override
                                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                                        long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedSeekBar);
                                                        StringBuilder songTotalDurationLabel = new StringBuilder("");

                                                        AppUtils.showDuration(totalDuration,
                                                                songTotalDurationLabel, totalDurationLabel);

                                                        mediaPlayer.setOnCompletionListener(completionListener);
                                                        mediaPlayer.setOnErrorListener(errorListener);
                                                        ReadingSettingsActivity.togglePlayback(scrollView, KrishnaMantraActivity.this,
                                                                seekUpdater, mediaPlayer, playButton, audioSpeedSeekBar,
                                                                currentDurationLabel, dbAdapter);
                                                        ReadingSettingsActivity.startAutoScroll(KrishnaMantraActivity.this, scrollView);
                                                        progressDialog.dismiss();
                                                    }
                                                });
                                    } catch (IOException e) {
                                        Toast.makeText(KrishnaMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                                    }
                                    // The confirmation dialog closes right away. Loading continues
                                    // behind the new progress dialog.
                                    dialog.dismiss();
                                }
                            });

                    defaultSetDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog defaultSet = defaultSetDialog.create();
                    defaultSet.show();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.language_selection:
                // The language dialog was built in onCreate and is only shown here. Its OK button
                // applies the choice.
                languageDialog.show();
                break;
            // Home stops and releases the player only while it is playing. There is no break, so
            // control leaves the switch and reaches super.onOptionsItemSelected.
            case android.R.id.home:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (AdManager.instance.isAdEnabled(KrishnaMantraActivity.this))
        {
            AdManager.instance.showInterstitial(KrishnaMantraActivity.this);
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Stops and releases the player only if isPlaying reports true when completion fires.
     * Otherwise the player is left as it is.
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
     * Stops the player and returns false. By the MediaPlayer contract, false means the error was
     * not handled, so the player then calls its OnCompletionListener if one is set.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlay:
                try {
                    // setReady(true) is set on the application object before togglePlayback
                    // receives it.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, KrishnaMantraActivity.this,
                            seekUpdater, mediaPlayer, playButton, audioSpeedSeekBar,
                            currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPrevious:
                try {
                    // Previous and Next behave the same. While playing, they pause and rewind to
                    // position 0. While paused, they do nothing.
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

                // toggleMute receives the mute button so that it can update its look along with
                // the player.
                ReadingSettingsActivity.toggleMute(KrishnaMantraActivity.this, mediaPlayer, muteButton);
                break;

            case R.id.tgbtnScrollingSpeed:
                try {
                    // Checked means scrolling: the icon becomes animpaush and auto-scroll starts.
                    // Unchecked stops auto-scroll and restores the animplay icon.
                    boolean on = scrollingSpeedToggle.isChecked();
                    if (on) {
                        scrollingSpeedToggle
                                .setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(KrishnaMantraActivity.this,
                                scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingSpeedToggle
                                .setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception intStatR) {
                    intStatR.printStackTrace();
                }
                break;
        }
    }


    // Pauses playback while a call is ringing or in progress
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle does nothing, so playback is not resumed after a call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                // Ringing and off-hook both pause through pausePlayback, which also gets the play
                // button, but only when the track is currently playing.
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(
                                    mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(
                                    mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                // Any other state value is only logged.
                default:
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    /**
     * Each run passes this same runnable, with the seek bar, player and current-time label, to
     * startProgressUpdates. It is also the runnable handed to togglePlayback.
     */
    public final Runnable seekUpdater = new Runnable() {
        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(
                    KrishnaMantraActivity.this.seekUpdater,
                    KrishnaMantraActivity.this.audioSpeedSeekBar,
                    KrishnaMantraActivity.this.mediaPlayer,
                    KrishnaMantraActivity.this.currentDurationLabel);
        }
    };

    /**
     * While the user drags, each change restarts auto-scroll, sets the pause icon, and sets
     * ScrollConfig.scrollStep to progress / 20 by integer division. For example, progress 45 gives
     * a step of 2, and any progress below 20 gives 0.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if (seeking) {
                ReadingSettingsActivity.startAutoScroll(KrishnaMantraActivity.this, scrollView);
                ScrollConfig.scrollStep = progress / 20;
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;

        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
        }
    };

    /**
     * Seeks only during a user drag, passing progress straight to seekTo, which takes
     * milliseconds. The bar's scale from setupSeekBar therefore decides where playback lands.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            if (seeking) {
                mediaPlayer.seekTo(progress);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
        }
    };

}
