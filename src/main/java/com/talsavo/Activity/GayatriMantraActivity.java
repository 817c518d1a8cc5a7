/*
 * Shows one text record from the app's database in the language the user has picked, and plays an
 * audio track beside it with seek, mute, repeat and auto-scroll controls. Menu dialogs set font
 * size, font color and language, and reset the settings. onCreate reads the record id and list id
 * from the intent, picks a table prefix, binds the views and listeners, and registers for
 * call-state changes. It then calls loadLanguageText, which fetches the record using the prefix
 * plus a language suffix. Playback, progress, mute, scrolling and text styling go to static
 * helpers in ReadingSettingsActivity, which shares its static prefs, prefsEditor and textColor
 * with this screen. Within this class, a data source is given to the single MediaPlayer only in
 * the reset confirmation handler.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;
import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * Implements OnClickListener so that one onClick handles play, previous, next, mute and the scroll
 * toggle. The repeat button and the dialog buttons use their own anonymous listeners.
 */
public class GayatriMantraActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Built once in onCreate with a radio group of languages. Shown only from the
     * language_selection menu item.
     */
    public Dialog languageDialog;

    /**
     * Created once in onCreate and never replaced, so every listener, the menu and the lifecycle
     * methods act on this same instance, including after it has been released.
     */
    public MediaPlayer mediaPlayer;
    /**
     * The audio bar's progress is passed straight to seekTo, so its units are milliseconds of the
     * track. The scroll bar's progress sets the auto-scroll step.
     */
    public SeekBar audioSeekBar, scrollSeekBar;
    public TextView currentTimeLabel, totalTimeLabel, detailsView;
    public Button playButton, previousButton, nextButton, muteButton;
    /**
     * Set from listId in onCreate: 1 to SHIV_MAHAPURAN_, 2 to AVTAR_, 3 to JYOTIRLING_, 4 to
     * BHAJAN_. Any other listId leaves it null, and string concatenation then yields table names
     * such as "nullENGLISH".
     */
    public String categoryPrefix;
    public LinearLayout outerLayout;
    public SharedPreferences langPrefs;
    /**
     * Static, so the editor and preferences are shared by every instance of this screen.
     * defaultPrefs is assigned in onCreate before any menu handler reads it.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences defaultPrefs;
    /**
     * Shared by both seek bar listeners. It is true only between a start-touch and a stop-touch
     * event, so progress changed from code neither seeks the player nor restarts scrolling.
     */
    public boolean seekTracking = false; // check whether seekbar changes value or not
    /**
     * Starts as an empty entry. It is replaced by loadLanguageText, by the language radio group
     * and by the reset handler, and is rendered by applyTextSettings.
     */
    public TextEntry pageContent = new TextEntry();

    // Fonts
    public Typeface gujaratiFont;
    /**
     * Both fonts are loaded from assets again on every language switch and are not cached between
     * switches.
     */
    public Typeface hindiFont;
    public ToggleButton scrollToggle;
    public ScrollView scrollView;
    public Button repeatButton;

    /**
     * Obtained by casting the application context in loadLanguageText. The play button also flags
     * it ready before toggling playback.
     */
    public TalsavoDBAdapter dbAdapter;

    /**
     * Mirrors the repeat button's state and is copied into the player on every press.
     */
    public boolean looping = false;
    /**
     * Read from the "bhid" and "listid" extras, each defaulting to 1. bhajanId selects the row and
     * listId selects the table prefix.
     */
    public int bhajanId, listId;

    // PhoneStateListener to handle incoming calls
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Pauses playback through the shared helper while the phone rings or a call is active.
        // Each isPlaying check is guarded because the player may already be released, and then it
        // throws IllegalStateException.
        @SuppressLint("WrongConstant")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;
                // Nothing happens when the call ends, so audio paused by a call stays paused until
                // the user presses play.
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    // Only states outside the three call constants reach the logging branch.
                    AppUtils.logState("", state, "State is idle");

                    break;
            }
        }
    };
    /**
     * Stops and releases the player only when isPlaying still reports true. Otherwise the player
     * is left in whatever state completion put it in.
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
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false tells MediaPlayer that the error was not handled, so the completion
            // listener is called next.
            return false;
        }
    };

    // Media Player
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Passes this runnable itself, with the audio seek bar, the player and the
            // current-time label, to the shared progress helper.
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSeekBar, mediaPlayer, currentTimeLabel);
        }
    };
    /**
     * Drives the auto-scroll speed from the scroll seek bar, and acts only while the user is
     * dragging it.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar sb) {
            seekTracking = false;

        }

        @Override
        public void onStartTrackingTouch(SeekBar sb) {
            seekTracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar sb, int progress,
                                      boolean fromUser) {
            if (seekTracking) {
                // Dragging the speed bar also starts auto-scroll and switches the toggle's
                // background to the pause image. The toggle's checked state is not changed here.
                ReadingSettingsActivity.startAutoScroll(GayatriMantraActivity.this, scrollView);

                getScrollingSpeed(progress);

                scrollToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        private void getScrollingSpeed(int progress) {
            // Integer division maps the bar's progress to a step: for example, 45 gives 2, 60
            // gives 3 and any value below 20 gives 0.
            ScrollConfig.scrollStep = progress / 20;

        }


    };

    // seek handlers
    public OnSeekBarChangeListener seekListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar sb) {
            seekTracking = false;

        }

        @Override
        public void onStartTrackingTouch(SeekBar sb) {
            seekTracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar sb, int progress,
                                      boolean fromUser) {

            if (seekTracking) {

                // Jumps the player to the dragged position in milliseconds. Calls made while no
                // data source is loaded throw IllegalStateException, and nothing here catches it.
                mediaPlayer.seekTo(progress);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the player is stopped and before the activity
        // finishes.
        if (AdManager.instance.isAdEnabled(GayatriMantraActivity.this)) {
            AdManager.instance.showInterstitial(this);
        }

        try {
            // stop is guarded because it throws IllegalStateException when the player was never
            // prepared. release is not in the try, and it is called again in onDestroy.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    /**
     * Unregisters the call-state listener with LISTEN_NONE, so no call callback reaches this
     * finished activity, then releases the shared player.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Loads the record for the saved language. The table name is the prefix plus GUJRATI, ENGLISH
     * or HINDI; for example, listId 2 with English reads "AVTAR_ENGLISH". The matching font is set
     * and the text settings are applied.
     */
    public void loadLanguageText() {
        // The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
        // mismatch throws out of the caller.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            langPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing "lang_pref1" value counts as Gujarati. A value matching none of the three
            // branches leaves pageContent and the typeface as they were, and the text settings are
            // still applied.
            if (langPrefs.getString("lang_pref1",
                    "lang_guj1").equals("lang_guj1")) {

                pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "GUJRATI");
                gujaratiFont = Typeface.createFromAsset(GayatriMantraActivity.this.getAssets(), "BGOT.TTF");
                detailsView.setTypeface(gujaratiFont);
            } else if (langPrefs.getString(
                    "lang_pref1", "lang_guj1")
                    .equals("lang_eng1")) {
                pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "ENGLISH");

                detailsView.setTypeface(Typeface.DEFAULT);
            } else if (langPrefs.getString(
                    "lang_pref1", "lang_guj1")
                    .equals("lang_hindi1")) {
                pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "HINDI");
                hindiFont = Typeface.createFromAsset(GayatriMantraActivity.this.getAssets(), "Hindi.TTF");
                detailsView.setTypeface(hindiFont);
            }

            // Runs after whichever branch was taken, so the current pageContent is always rendered
            // with the stored size and color settings.
            ReadingSettingsActivity.applyTextSettings(this, pageContent, detailsView);


        } catch (Exception e) {
            // Any failure, from the database, a font asset or the view, is logged and swallowed,
            // so the screen stays open with whatever text was last set.
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Sets up the whole screen. The intent must carry extras, because getExtras() is dereferenced
     * without a check.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        String name = getIntent().getExtras().getString("name");
        bhajanId = getIntent().getExtras().getInt("bhid", 1);
        listId = getIntent().getExtras().getInt("listid", 1);
        // Must run before loadLanguageText, because the record lookup appends a language suffix to
        // this prefix.
        if (listId == 1) {
            categoryPrefix = "SHIV_MAHAPURAN_";
        } else if (listId == 2) {
            categoryPrefix = "AVTAR_";
        } else if (listId == 3) {
            categoryPrefix = "JYOTIRLING_";
        } else if (listId == 4) {
            categoryPrefix = "BHAJAN_";
        }
        // Uses the "name" extra as the title; a missing extra gives a null title.
        setTitle(name);
        // Setting objects
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A fresh player in the idle state with no data source. Play, seek and the listeners
        // depend on the shared helpers or the reset handler to load audio.
        mediaPlayer = new MediaPlayer();
        detailsView = findViewById(R.id.tvDisplayDetails);
        outerLayout = findViewById(R.id.vertical_outer_layout_id);

        currentTimeLabel = findViewById(R.id.songCurrentDurationLabel);
        totalTimeLabel = findViewById(R.id.songTotalDurationLabel);
        audioSeekBar = findViewById(R.id.seekbarAudioSpeed);
        scrollSeekBar = findViewById(R.id.seekbarScrollSpeed);
        playButton = findViewById(R.id.btnPlay);
        previousButton = findViewById(R.id.btnPrevious);
        nextButton = findViewById(R.id.btnNext);
        muteButton = findViewById(R.id.btnMute);
        scrollView = findViewById(R.id.vertical_scrollview_id);
        repeatButton = findViewById(R.id.btnrepeat);
        // Toggles looping on each press, swaps the button image and pushes the new flag into the
        // player straight away.
        repeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!looping) {
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                    looping = true;
                } else {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    looping = false;
                }
                mediaPlayer.setLooping(looping);
            }
        });


        // Ad setup is wrapped so that an ad failure cannot stop the screen from loading.
        RelativeLayout adLayout = findViewById(R.id.ad_banner_layout);
        try {
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this,adLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called only after detailsView, bhajanId and categoryPrefix are set, because
        // loadLanguageText uses all three.
        loadLanguageText();

        // Setting on click listeners
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        // Scrolling speed
        scrollToggle = findViewById(R.id.tgbtnScrollingSpeed);
        // The scroll toggle shares the activity's onClick with the media buttons.
        scrollToggle.setOnClickListener(this);

        // Setting on seek listeners
        scrollSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSeekBar.setOnSeekBarChangeListener(seekListener);

        TelephonyManager mgr = (TelephonyManager) GayatriMantraActivity.this
                .getSystemService(TELEPHONY_SERVICE);
        // Starts call-state updates. They stop only in onDestroy.
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // size of layout for view
        ViewTreeObserver observer = outerLayout.getViewTreeObserver();
        // The listener is never removed, so the content height is recalculated on every layout
        // pass of the outer layout.
        observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressLint("WrongConstant")
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });

        // ontouchlistner
        detailsView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the text view's normal handling
                // and scrolling still happen.
                return false;
            }
        });

        // language popup
        // custom dialog
        languageDialog = new Dialog(this);
        // The dialog window's background comes from AppUtils.createDialogBackground with the title
        // "Select Language" and the values -1 and 200.
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language",
                -1, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        final RadioGroup languageSelection = languageDialog
                .findViewById(R.id.language_selection);
        languageSelection.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Branches on the group's current check, then writes the preference from
                // checkedId. When the change comes from a normal check the two ids are the same,
                // so each branch stores its own language.
                int selectedId = group.getCheckedRadioButtonId();
                if (selectedId == R.id.lang_guj) {
                    try {

                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_eng1");
                        }

                        // commit writes synchronously, so loadLanguageText on a later screen sees
                        // the new language. The text on screen changes only when OK is pressed.
                        prefsEditor.commit();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // The record and font are swapped in memory here, but the text is shown only
                    // through applyTextSettings in the OK handler.
                    pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "GUJRATI");

                    gujaratiFont = Typeface.createFromAsset(GayatriMantraActivity.this.getAssets(), "BGOT.TTF");
                    detailsView.setTypeface(gujaratiFont);

                    // The static id also sets which radio button is checked the next time a screen
                    // builds this dialog.
                    LanguageConfig.languageId = R.id.lang_guj;

                } else if (selectedId == R.id.lang_hindi) {
                    try {

                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_eng1");
                        }

                        prefsEditor.commit();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }


                    pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "HINDI");
                    hindiFont = Typeface.createFromAsset(GayatriMantraActivity.this.getAssets(), "Hindi.TTF");
                    detailsView.setTypeface(hindiFont);

                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (selectedId == R.id.lang_eng) {
                    try {

                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString(
                                    "lang_pref1",
                                    "lang_eng1");
                        }

                        prefsEditor.commit();

                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }

                    pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "ENGLISH");
                    detailsView.setTypeface(Typeface.DEFAULT);

                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }
        });

        // Because the listener is already attached, checking the stored id runs it whenever the id
        // differs from the current check. That rewrites the preference and reloads the record.
        languageSelection.check(LanguageConfig.languageId);
        Button language_ok = languageDialog.findViewById(R.id.lang_ok);
        language_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Renders the record chosen in the radio group. Closing the dialog any other way
                // keeps the saved preference but leaves the old text on screen.
                ReadingSettingsActivity.applyTextSettings(GayatriMantraActivity.this, pageContent, detailsView);
                languageDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnPlay:
                try {

                    // The adapter is flagged ready before each toggle, and the whole toggle sits
                    // inside a catch for IllegalStateException from the player.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, GayatriMantraActivity.this, progressUpdater, mediaPlayer, playButton, audioSeekBar, currentTimeLabel, dbAdapter);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            // Previous and next act the same way. When paused or stopped they do nothing.
            case R.id.btnPrevious:
                try {
                    // Previous and next only pause and rewind a playing player.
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
                // Mute is handed to the shared helper together with the player and the button it
                // updates.
                ReadingSettingsActivity.toggleMute(GayatriMantraActivity.this, mediaPlayer, muteButton);

                break;
            case R.id.tgbtnScrollingSpeed:
                try {
                    // ToggleButton flips its checked state before onClick runs, so checked means
                    // the user has just switched scrolling on.
                    if (scrollToggle.isChecked()) {
                        scrollToggle
                                .setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(GayatriMantraActivity.this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollToggle
                                .setBackgroundResource(R.drawable.animplay);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Opens a font-size dialog whose seek bar and text field stay in sync. Values are
            // clamped to 15 through 35 and saved under "fontSizePref1".
            case R.id.menu_fontSize: {
                String prevFontSize = defaultPrefs.getString("fontSizePref1", "15");

                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(-1,
                        dialog.getWindow(), dialog, R.layout.dialog_font_size1,false);

                ImageView resetButton = dialog.findViewById(R.id.btn_reset);
                ImageView yesButton = dialog.findViewById(R.id.btnYes);
                ImageView noButton = dialog.findViewById(R.id.btnNo);
                final EditText fontSizeEditText = dialog.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSeekBar = dialog.findViewById(R.id.skBar_value);
                fontSizeSeekBar.setMax(20);
                // The bar covers sizes 15 to 35 with max 20 and an offset of 15; for example, a
                // stored "22" gives progress 7. A stored value that is not an integer throws
                // NumberFormatException here.
                int progress = Integer.parseInt(prevFontSize) - 15;
                fontSizeSeekBar.setProgress(progress);
                fontSizeEditText.setText(prevFontSize);
                // also trigger cursor at last
                fontSizeEditText.setSelection(fontSizeEditText.getText().toString().length());

                OnSeekBarChangeListener fontSizeSeekBarListener = new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        // Clamps the typed size when the drag ends: 40 becomes 35, 10 becomes 15,
                        // and values in between are stored as typed.
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            // Validate if value is 35 or greater
                            fontSizeEditText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeEditText) >= 15) {

                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeEditText));
                        } else {
                            fontSizeEditText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Writes 15 plus progress into the field, then clamps and commits on every
                        // change. The size is therefore saved while dragging, even if the dialog
                        // is closed with No.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontSizeEditText);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            // Validate if value is 35 or greater
                            fontSizeEditText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeEditText) >= 15) {

                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeEditText));
                        } else {
                            fontSizeEditText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontSizeEditText);
                    }
                };

                fontSizeSeekBar.setOnSeekBarChangeListener(fontSizeSeekBarListener);
                fontSizeEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String readText = AppUtils.getTextValue(fontSizeEditText);
                        // An empty field is skipped. Otherwise the bar follows the typed number
                        // through an offset of -15, so typing 30 moves it to 15.
                        if (!readText.equals("")) {
                            AppUtils.setProgressFromText(readText, -15, fontSizeSeekBar);
                            AppUtils.moveCursorToEnd(fontSizeEditText);
                        }
                    }
                });
                resetButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fontSizeEditText.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(fontSizeEditText);
                        // Progress 5 matches the reset size of 20, because 20 minus 15 is 5.
                        fontSizeSeekBar.setProgress(5);
                    }
                });
                yesButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same clamp as the seek bar, committed before the size is read back
                        // from defaultPrefs. Only this button changes the text view's size.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            // Validate if value is 35 or greater
                            fontSizeEditText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeEditText) < 15) {
                            fontSizeEditText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeEditText));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs,"fontSizePref1", "15"));

                        dialog.dismiss();
                    }
                });
                noButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                // Returning true here skips the call to super that ends the other cases.
                return true;
            }
            case R.id.menu_fontColor:
                try {
                    final Dialog colorPickerDialog = new Dialog(this);
                    colorPickerDialog.setTitle("Set Font Color");
                    colorPickerDialog.setContentView(R.layout.color_picker);

                    // The window background is the color int -1.
                    ColorDrawable colorDrawable = new ColorDrawable(-1);
                    colorPickerDialog.getWindow().setBackgroundDrawable(colorDrawable);
                    colorPickerDialog.show();
                    // The surrounding try covers building and showing the dialog. Exceptions
                    // raised later inside the item click handler are not caught by it.
                    GridView colorPalleteGridView = (GridView) colorPickerDialog
                            .findViewById(R.id.gridViewColors);
                    colorPalleteGridView.setAdapter(new ColorGridAdapter(this));
                    colorPalleteGridView
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    StringBuilder sb = AppUtils.newBuilder("#");
                                    boolean colorSelected = true;
                                    // Grid positions 0 to 11 map row by row onto a 4x3 palette, at
                                    // row position/3 and column position%3; for example, position
                                    // 7 reads colorPalettes[2][1].
                                    if (position == 0) {
                                        sb.append(ColorGridAdapter.colorPalettes[0][0]);
                                    } else if (position == 1) {
                                        sb.append(ColorGridAdapter.colorPalettes[0][1]);
                                    } else if (position == 2) {
                                        sb.append(ColorGridAdapter.colorPalettes[0][2]);
                                    } else if (position == 3) {
                                        sb.append(ColorGridAdapter.colorPalettes[1][0]);
                                    } else if (position == 4) {
                                        sb.append(ColorGridAdapter.colorPalettes[1][1]);
                                    } else if (position == 5) {
                                        sb.append(ColorGridAdapter.colorPalettes[1][2]);
                                    } else if (position == 6) {
                                        sb.append(ColorGridAdapter.colorPalettes[2][0]);
                                    } else if (position == 7) {
                                        sb.append(ColorGridAdapter.colorPalettes[2][1]);
                                    } else if (position == 8) {
                                        sb.append(ColorGridAdapter.colorPalettes[2][2]);
                                    } else if (position == 9) {
                                        sb.append(ColorGridAdapter.colorPalettes[3][0]);
                                    } else if (position == 10) {
                                        sb.append(ColorGridAdapter.colorPalettes[3][1]);
                                    } else if (position == 11) {
                                        sb.append(ColorGridAdapter.colorPalettes[3][2]);
                                    } else {
                                        // unknown position: keep the current color
                                        colorSelected = false;
                                        colorPickerDialog.dismiss();
                                    }
                                    // For an unknown position textColor is not changed, so the
                                    // write below stores the color already in use.
                                    if (colorSelected) {
                                        // The palette entry is prefixed with "#" and parsed. An
                                        // entry that does not form a valid color string makes
                                        // parseColor throw IllegalArgumentException.
                                        ReadingSettingsActivity.textColor = Color.parseColor(sb
                                                .toString());
                                    }
                                    // The color is saved under "textColorPref1" and applied to the
                                    // text view at once, without waiting for applyTextSettings.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                                    detailsView.setTextColor(ReadingSettingsActivity.textColor);
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    colorPickerDialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_resetDefault:

                try {
                    // Resetting the app --

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    // Setting Dialog Title
                    alertDialog.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    // Setting Dialog Message
                    alertDialog.setMessage(getResources().getText(R.string.settingResetMsg));
                    // Setting Icon to Dialog
                    alertDialog.setIcon(R.drawable.symbol);
                    // Not cancelable, so the user must answer YES or NO.
                    alertDialog.setCancelable(false);
                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialog, int which) {

                                    // Restores size 15, color -1 and Gujarati, commits them, then
                                    // reloads and re-renders the Gujarati record for the same row
                                    // and prefix.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                    ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", -1);
                                    ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs,"fontSizePref1", "15"));
                                    pageContent = dbAdapter.getDatabase().getRecord(bhajanId, categoryPrefix + "GUJRATI");
                                    gujaratiFont = Typeface.createFromAsset(GayatriMantraActivity.this.getAssets(), "BGOT.TTF");
                                    detailsView.setTypeface(gujaratiFont);
                                    LanguageConfig.languageId = R.id.lang_guj;

                                    ReadingSettingsActivity.applyTextSettings(GayatriMantraActivity.this, pageContent, detailsView);

                                    // reset returns the player to the idle state, the only state
                                    // that accepts setDataSource. It throws IllegalStateException
                                    // if the player was released earlier, and only IOException is
                                    // caught here.
                                    mediaPlayer.reset();
                                    try {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mediaPlayer.setDataSource("https://audio.example/gayatri_mantra.mp3");
                                        // The listeners are attached after prepareAsync. This
                                        // works because preparation callbacks come through the
                                        // main thread's message queue and cannot run before this
                                        // handler returns.
                                        mediaPlayer.prepareAsync();
                                        final ProgressDialog dlg = new ProgressDialog(GayatriMantraActivity.this);
                                        dlg.setMessage("Loading...");
                                        dlg.setCancelable(false);
                                        dlg.getWindow().setGravity(Gravity.CENTER);
                                        // The loading dialog cannot be cancelled and is dismissed
                                        // in onPrepared or onError.
                                        dlg.show();

                                        // A temporary error listener that only closes the loading
                                        // dialog. onPrepared replaces it with errorListener.
                                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                dlg.dismiss();
                                                return false;
                                            }
                                        });

                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                // The helper sets up the audio bar from the prepared
                                                // track and returns its length, which is shown in
                                                // the total-time label.
                                                long audioLength = AppUtils.setupSeekBar(mp, audioSeekBar);
                                                AppUtils.showDuration(audioLength, AppUtils.newBuilder(""), totalTimeLabel);
                                                mp.setOnCompletionListener(completionListener);
                                                mp.setOnErrorListener(errorListener);
                                                // Once prepared, playback is toggled through the
                                                // shared helper, as the play button does, and
                                                // auto-scroll starts with it.
                                                ReadingSettingsActivity.togglePlayback(scrollView, GayatriMantraActivity.this, progressUpdater, mp, playButton, audioSeekBar, currentTimeLabel, dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(GayatriMantraActivity.this, scrollView);
                                                dlg.dismiss();
                                            }
                                        });
                                    } catch (IOException e) {
                                        // Only setDataSource's IOException lands here, before the
                                        // loading dialog is shown, so no dialog is left open.
                                        Toast.makeText(GayatriMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    // Showing Alert Message
                    alertDialog.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.language_selection:
                // Shows the dialog built in onCreate, with the radio button matching
                // LanguageConfig.languageId.
                languageDialog.show();
                break;
            case android.R.id.home:
                try {
                    // Up navigation releases the player only while it is playing, then falls
                    // through to super like the other cases.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Every case except the font-size dialog ends here, so the return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
