/*
 * Plays one streamed mantra recording while showing its text in a scrolling view, with controls
 * for playback, auto-scroll, language, font color and font size. onCreate binds the views and
 * starts asynchronous preparation of the shared MediaPlayer behind a progress dialog that cannot
 * be cancelled. Once the player is prepared, it fills the duration label, attaches the shared
 * completion and error listeners, and hands the player to ReadingSettingsActivity helpers for
 * playback and auto-scroll. Text comes from dbAdapter records chosen by the "lang_pref1"
 * preference, and settings are written through the static preference editors of
 * ReadingSettingsActivity and of this class. A phone-call listener pauses playback; it is
 * registered in onCreate and removed in onDestroy, which also releases the player.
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
import android.content.res.Resources;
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
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.adapter.ColorGridAdapter;
import app.data.TextEntry;

import java.io.IOException;

/**
 * The single player in mediaPlayer is created in onCreate and read by every listener field, so
 * those listeners assume onCreate has run. Clicks from the play, previous, next, mute and
 * scroll-toggle buttons all arrive in onClick.
 */
public class SaibabaMantraActivity extends AppCompatActivity implements View.OnClickListener {

    public Button playButton, previousButton, nextButton, repeatButton, muteButton;
    public TextView detailsTextView, currentDurationLabel, totalDurationLabel;
    public SeekBar audioSpeedSeekBar, scrollSpeedSeekBar;
    public ToggleButton scrollingSpeedToggle;
    public MediaPlayer mediaPlayer;
    /**
     * Set between the start and the end of a touch drag and read by both seek-bar listeners, so a
     * drag on either bar sets it for both.
     */
    public boolean isSeeking = false;
    /**
     * The text record shown in detailsTextView. It starts as a freshly constructed TextEntry and
     * is replaced by applyLanguage, by the language dialog or by the reset-defaults action.
     */
    public TextEntry strings = new TextEntry();
    public TalsavoDBAdapter dbAdapter;
    public SharedPreferences preferences;
    public ScrollView scrollView;
    public Typeface currentTypeface, hindiTypeface;
    public LinearLayout outerLayout;
    /**
     * Mirrors the looping flag last passed to setLooping by the repeat button.
     */
    public boolean isRepeating = false;
    public Dialog languageDialog;
    /**
     * These are static, so all instances of this activity share them. defaultPrefs is assigned in
     * onCreate and read by the font-size and reset actions, and prefsEditor is recreated on each
     * language choice.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences defaultPrefs;
    /**
     * Obtained in onCreate and needed again in onDestroy to unregister phoneStateListener.
     */
    public TelephonyManager telephonyManager;

    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Off-hook and ringing both pause a playing player through pausePlayback, idle does
            // nothing, and any other state value is only logged. isPlaying on a released player
            // throws IllegalStateException, which is caught and printed.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                /* IDLE state */
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                /* OFF-HOOK state */
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                /* RINGING state */
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };
    /**
     * Stops and releases the player only if isPlaying still reports true at the end; otherwise the
     * player is left as it is. It is attached in onPrepared, and MediaPlayer does not call it
     * while setLooping(true) is in effect.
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
     * Stops the player and returns false, which tells MediaPlayer the error was not handled, so
     * any OnCompletionListener that is set is called next. A failing stop is caught and printed.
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
     * Hands itself to startProgressUpdates together with the audio seek bar, the player and the
     * current-time label. It is passed to togglePlayback from onPrepared and from onClick.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
        }
    };

    @Override
    public void onBackPressed() {
        // Shown only when AdManager.instance.isAdEnabled reports true for this activity.
        if (AdManager.instance.isAdEnabled(this)) {
            AdManager.instance.showInterstitial(this);
        }
        // Stops and releases without an isPlaying check. A player that was already released, or
        // never prepared, throws on stop; that exception is caught and only printed.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    /**
     * Unregisters the call listener with LISTEN_NONE before releasing the player, so no call-state
     * callback reaches pausePlayback afterwards. The release here happens even when onBackPressed
     * or the home item has already released the player.
     */
    @Override
    protected void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Only changes made while isSeeking is true take effect. Each one restarts auto-scroll, sets
     * the static ScrollConfig.scrollStep to progress / 20 with integer division, and shows the
     * pause image on the toggle. For example, progress 45 gives a step of 2, and any progress
     * below 20 gives 0.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isSeeking) {
                ReadingSettingsActivity.startAutoScroll(SaibabaMantraActivity.this, scrollView);
                ScrollConfig.scrollStep = progress / 20;
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
    };
    /**
     * Seeks to the bar's progress only during a user drag, so progress set from code while
     * isSeeking is false does not move playback. The bar's range is set by AppUtils.setupSeekBar
     * in onPrepared.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isSeeking) {
                mediaPlayer.seekTo(progress);
            }
        }
    };

    /**
     * Loads the text record and typeface for the language stored in "lang_pref1", defaulting to
     * "lang_guj1", and shows them with applyTextSettings. Each of the three known values picks its
     * own getRecord key with the same first argument; any other stored value leaves strings and
     * the typeface unchanged. detailsTextView must already be bound, which is why onCreate calls
     * this after findViewById. Exceptions inside the try are logged through AppUtils.logError.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter, or this cast throws
        // ClassCastException. The cast sits outside the try block.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                strings = dbAdapter.getDatabase().getRecord(31, "NIYAM");
                currentTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsTextView.setTypeface(currentTypeface);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                strings = dbAdapter.getDatabase().getRecord(31, "NIYAM_ENG");
                detailsTextView.setTypeface(Typeface.DEFAULT);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
                strings = dbAdapter.getDatabase().getRecord(31, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsTextView.setTypeface(hindiTypeface);
            }
            ReadingSettingsActivity.applyTextSettings(this, strings, detailsTextView);
        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Requires an intent extras bundle carrying "name", which becomes the title; with no extras,
     * bundle is null and getString throws NullPointerException. Views are bound before
     * applyLanguage and before the listeners that read them.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        Bundle bundle = getIntent().getExtras();
        String line = bundle.getString("name");
        setTitle(line);
        defaultPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Created once here; every listener and menu action uses this same instance.
        mediaPlayer = new MediaPlayer();
        detailsTextView = (TextView) findViewById(R.id.tvDisplayDetails);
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
        // Each click flips isRepeating, swaps the button image, and passes the new flag to
        // setLooping.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isRepeating) {
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                    isRepeating = true;
                } else {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    isRepeating = false;
                }
                mediaPlayer.setLooping(isRepeating);
            }
        });

        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);

        try {
            // The banner is added only when AdManager.instance.isAdEnabled reports true. Failures
            // are printed and do not stop screen setup.
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this, adLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preparation is asynchronous: setDataSource can throw IOException here, but load failures
        // after prepareAsync reach the error listener below instead.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://files.example/audio/saimantra.mp3");
            mediaPlayer.prepareAsync();

            // Not cancelable, so the user waits until onPrepared or a loading error dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(SaibabaMantraActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.show();

            // Replaces the error handling during loading so the progress dialog is dismissed, then
            // delegates to errorListener. On this first load no completion listener is set yet.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });

            // Runs once loading finishes: it fills the seek bar and the total-duration label from
            // the player, then calls togglePlayback and startAutoScroll before closing the dialog.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // setupSeekBar returns the duration value that showDuration writes into
                    // totalDurationLabel using a fresh empty builder.
                    long durationInMs = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                    StringBuilder sb = AppUtils.newBuilder("");
                    AppUtils.showDuration(durationInMs, sb, totalDurationLabel);
                    // The shared completion and error listeners are attached only after
                    // preparation succeeds.
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);

                    ReadingSettingsActivity.togglePlayback(scrollView, SaibabaMantraActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(SaibabaMantraActivity.this, scrollView);
                    progressDialog.dismiss();
                }
            });
        } catch (IOException e) {
            // Only a synchronous setDataSource failure lands here. The progress dialog was never
            // created in that case, because the exception skips those lines.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT)
                    .show();
        }
        // Fills detailsTextView from the stored language while the audio is still loading.
        applyLanguage();


        // These buttons and the scroll toggle share onClick, which switches on the view id.
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedSeekBar.setOnSeekBarChangeListener(seekListener);

        // Call-state events start arriving once this runs; the listener is removed in onDestroy.
        telephonyManager = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        // The listener is never removed, so setContentHeight runs on every layout pass of
        // outerLayout, including passes caused by text or font changes.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(outerLayout);
                    }
                });

        // Returns false, so touches are not consumed and the text view and the enclosing scroll
        // view handle them normally.
        detailsTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Built once here and shown from the language_selection menu item. A choice changes the
        // typeface at once, while the text itself is re-applied only when OK is pressed.
        languageDialog = new Dialog(SaibabaMantraActivity.this);
        languageDialog.setContentView(R.layout.language_dialog1);
        // The helper returns the background drawable for the dialog; it is given the dialog title,
        // white and 200.
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        RadioGroup languageSelectionRadioGroup = languageDialog.findViewById(R.id.language_selection);
        // The outer branch tests the group's checked id and the inner one tests checkedId, and
        // both come from the same change, so each branch writes the preference value for its own
        // language. Each branch then loads the matching record, sets the typeface and stores the
        // id in the static LanguageConfig.languageId.
        languageSelectionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.lang_guj) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        // Resources.NotFoundException is the only exception caught around this
                        // write.
                        if (checkedId == R.id.lang_guj)
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        else if (checkedId == R.id.lang_hindi)
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        else if (checkedId == R.id.lang_eng)
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        prefsEditor.commit();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Loaded into strings but not shown until OK calls applyTextSettings.
                    strings = dbAdapter.getDatabase().getRecord(31, "NIYAM");

                    currentTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsTextView.setTypeface(currentTypeface);
                    LanguageConfig.languageId = R.id.lang_guj;
                } else if (selectedId == R.id.lang_hindi) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj)
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        else if (checkedId == R.id.lang_hindi)
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        else if (checkedId == R.id.lang_eng)
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        prefsEditor.commit();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    strings = dbAdapter.getDatabase().getRecord(31, "NIYAM_HINDI");

                    hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsTextView.setTypeface(hindiTypeface);
                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (selectedId == R.id.lang_eng) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj)
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        else if (checkedId == R.id.lang_hindi)
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        else if (checkedId == R.id.lang_eng)
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        prefsEditor.commit();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    strings = dbAdapter.getDatabase().getRecord(31, "NIYAM_ENG");
                    detailsTextView.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }
        });
        // The change listener is already set, so when this call changes the selection it runs that
        // listener. The listener rewrites "lang_pref1" and reloads strings to match
        // LanguageConfig.languageId rather than the preference read in applyLanguage.
        languageSelectionRadioGroup.check(LanguageConfig.languageId);

        // OK shows whatever record the radio listener last loaded into strings, then closes the
        // dialog.
        Button btn = languageDialog.findViewById(R.id.lang_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingSettingsActivity.applyTextSettings(SaibabaMantraActivity.this, strings, detailsTextView);
                languageDialog.dismiss();
            }
        });
    }

    // Method to create option menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    /**
     * The font-size case returns true directly; every other case breaks and falls through to
     * super.onOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_fontColor:
                try {
                    //open dialog to set Font Color
                    final Dialog dialog1 = new Dialog(SaibabaMantraActivity.this);
                    dialog1.setTitle("Set Font Color");
                    dialog1.setContentView(R.layout.color_picker);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.WHITE));

                    dialog1.show();
                    final GridView gridview = (GridView) dialog1.findViewById(R.id.gridViewColors);
                    gridview.setAdapter(new ColorGridAdapter(this));
                    // Positions 0 to 11 map to row position / 3 and column position % 3 of
                    // ColorGridAdapter.colorPalettes; for example, position 7 gives [2][1]. The
                    // chosen entry is prefixed with "#" and parsed by Color.parseColor.
                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String colorValue = null;
                            if (position == 0) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString();
                            } else if (position == 1) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString();
                            } else if (position == 2) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString();
                            } else if (position == 3) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString();
                            } else if (position == 4) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString();
                            } else if (position == 5) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString();
                            } else if (position == 6) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString();
                            } else if (position == 7) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString();
                            } else if (position == 8) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString();
                            } else if (position == 9) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString();
                            } else if (position == 10) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString();
                            } else if (position == 11) {
                                colorValue = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString();
                            } else {
                                dialog1.dismiss();
                            }
                            // An unknown position keeps the current color but still saves it
                            if (colorValue != null) {
                                // The parsed color is kept in ReadingSettingsActivity.textColor.
                                // The next lines persist it as "textColorPref1".
                                ReadingSettingsActivity.textColor = Color.parseColor(colorValue);
                            }
                            // Saves through ReadingSettingsActivity's static editor and sets the
                            // color on detailsTextView directly, without re-running
                            // applyTextSettings.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsTextView.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            dialog1.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menu_fontSize:
                // The stored size is kept as text, default "15", and it must parse as an integer
                // for Integer.valueOf below.
                final String fontSize = defaultPrefs.getString("fontSizePref1", "15");
                final Dialog dialog = new Dialog(SaibabaMantraActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE, dialog.getWindow(), dialog, R.layout.dialog_font_size1, false);

                ImageView reset = (ImageView) dialog.findViewById(R.id.btn_reset);
                ImageView yes = (ImageView) dialog.findViewById(R.id.btnYes);
                ImageView no = (ImageView) dialog.findViewById(R.id.btnNo);
                final EditText fontSizeET = dialog.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSB = (SeekBar) dialog.findViewById(R.id.skBar_value);

                // Bar progress is the size minus 15, so max 20 covers sizes 15 to 35; a stored
                // "20" starts the bar at 5.
                fontSizeSB.setMax(20);
                fontSizeSB.setProgress(Integer.valueOf(fontSize) - 15);
                fontSizeET.setText(fontSize);
                fontSizeET.setSelection(fontSizeET.getText().toString().length());

                // Each move writes the size for the progress into the field with base 15, clamps
                // it to 15..35 and commits it at once. The preference therefore changes even if
                // the dialog is later closed with No.
                fontSizeSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        AppUtils.setFontSizeFromProgress(i, 15, fontSizeET);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeET) >= 35) {
                            fontSizeET.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeET) >= 15)
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeET));
                        else {
                            fontSizeET.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontSizeET);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Repeats the same clamp and commit when the drag ends.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeET) >= 35) {
                            fontSizeET.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeET) >= 15)
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeET));
                        else {
                            fontSizeET.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }
                });

                fontSizeET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    // Typing moves the bar to the entered value minus 15. An empty field is
                    // skipped, so the bar keeps its last position.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String strVal = AppUtils.getTextValue(fontSizeET);
                        if (!strVal.equals("")) {
                            AppUtils.setProgressFromText(strVal, -15, fontSizeSB);
                            AppUtils.moveCursorToEnd(fontSizeET);
                        }
                    }
                });

                // Writes 20 into the field and sets progress 5, which is 20 - 15, so the field and
                // the bar agree. Nothing is saved here directly; the bar's change listener saves
                // when the progress changes.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            fontSizeET.setText(Integer.toString(20));
                            AppUtils.moveCursorToEnd(fontSizeET);
                            fontSizeSB.setProgress(5);
                    }
                });

                // Clamps to 15..35 before saving: a typed 40 is saved as "35" and a typed 9 as
                // "15". It then applies the size to detailsTextView and closes the dialog.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeET) >= 35) {
                            fontSizeET.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeET) < 15) {
                            fontSizeET.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeET));
                        ReadingSettingsActivity.prefsEditor.commit();
                        // Reads the size back from defaultPrefs after the commit.
                        detailsTextView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        dialog.dismiss();
                    }
                });

                // Only closes the dialog; sizes already committed by the seek-bar listener stay
                // saved.
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            // After confirmation, writes the default size "15", white text color and "lang_guj1",
            // and re-applies the text with the BGOT typeface. It then resets the player and loads
            // the same recording again behind a new progress dialog, the same way onCreate does.
            case R.id.menu_resetDefault:
                try {
                    AlertDialog.Builder adb = new AlertDialog.Builder(SaibabaMantraActivity.this);
                    adb.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    adb.setMessage(getResources().getText(R.string.settingResetMsg));
                    adb.setIcon(R.drawable.symbol);
                    adb.setCancelable(false);
                    adb.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                    ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",Color.WHITE);
                                    ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    // The size is read back from defaultPrefs after the commit
                                    // above.
                                    detailsTextView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                                    strings = dbAdapter.getDatabase().getRecord(31, "NIYAM");
                                    currentTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                    detailsTextView.setTypeface(currentTypeface);
                                    LanguageConfig.languageId = R.id.lang_guj;
                                    ReadingSettingsActivity.applyTextSettings(SaibabaMantraActivity.this, strings, detailsTextView);

                                    // reset returns the player to its idle state so setDataSource
                                    // can be called again. The error and prepared listeners are
                                    // replaced below, and the completion listener is replaced in
                                    // onPrepared.
                                    mediaPlayer.reset();

                                    try {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mediaPlayer.setDataSource("https://files.example/audio/saimantra.mp3");
                                        mediaPlayer.prepareAsync();

                                        final ProgressDialog progressDialog = new ProgressDialog(SaibabaMantraActivity.this);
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

                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            public void onPrepared(MediaPlayer mp) {
                                                long durationInMs = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                                                StringBuilder sb = AppUtils.newBuilder("");
                                                AppUtils.showDuration(durationInMs, sb, totalDurationLabel);
                                                mp.setOnCompletionListener(completionListener);
                                                mp.setOnErrorListener(errorListener);
                                                ReadingSettingsActivity.togglePlayback(scrollView, SaibabaMantraActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(SaibabaMantraActivity.this, scrollView);
                                                progressDialog.dismiss();
                                            }
                                        });
                                    } catch (IOException e) {
                                        Toast.makeText(SaibabaMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    // dialog here is the alert's DialogInterface, not the
                                    // font-size dialog.
                                    dialog.dismiss();
                                }
                            });

                    adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    adb.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Stops and releases the player only while it is playing; the item then goes to
            // super.onOptionsItemSelected.
            case android.R.id.home:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            // Shows the dialog built in onCreate, whose radio group was already checked there.
            case R.id.language_selection:
                languageDialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The toggle has already flipped its checked state when this runs. Checked starts
            // auto-scroll and shows the pause image; unchecked stops it and shows the play image.
            case R.id.tgbtnScrollingSpeed:
                try {
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPlay:
                try {
                    // Marks the adapter ready before togglePlayback, which also receives
                    // dbAdapter.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnMute:
                // Passes the player and the mute button to the shared toggleMute helper.
                ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
                break;
            case R.id.btnPrevious:
                try {
                    // Pauses and rewinds the player only while it is playing.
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
                    // Same pause-and-rewind as Previous, under the same isPlaying condition.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
