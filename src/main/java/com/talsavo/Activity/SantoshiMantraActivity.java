/*
 * Shows a text record from the app database in a scroll view while streaming a matching audio
 * track. It offers playback, seek, repeat, mute and auto-scroll controls, plus a menu for
 * language, font size, font colour and a reset to defaults. onCreate binds the views, starts
 * asynchronous preparation of the stream behind a loading dialog and wires every listener. Once
 * the player is prepared, playback and auto-scroll start through the static helpers on
 * ReadingSettingsActivity. The lang_pref1 preference chooses both the column of record 32 and the
 * typeface. Font size and colour go through ReadingSettingsActivity's static editor and are
 * applied to detailsText at once, while a phone state listener pauses audio during calls until
 * onDestroy removes it.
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
 * Implementing OnClickListener lets one onClick serve the play, scroll toggle, next, previous and
 * mute buttons. The repeat button, the dialogs and the seek bars use their own anonymous listeners
 * instead.
 */
public class SantoshiMantraActivity extends AppCompatActivity implements View.OnClickListener {
    public ScrollView scrollView;
    public SeekBar audioSpeedBar, scrollSpeedBar;
    public Button playButton, previousButton, nextButton, muteButton;
    public Button repeatButton;
    public LinearLayout outerLayout;
    public TextView detailsText;
    public TextView currentDurationLabel, totalDurationLabel;
    public ToggleButton scrollToggle;
    public TalsavoDBAdapter dbAdapter;
    // Set while the user drags one of the seek bars
    public boolean isTracking = false;
    public Typeface hindiTypeFace;
    /**
     * Static, so the value assigned in onCreate is shared by every instance of this class. The
     * font-size menu and the reset handler read the stored size through it.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Static editor, reassigned from defaultPrefs.edit() each time a language radio button is
     * picked, then committed right away.
     */
    public static SharedPreferences.Editor prefsEditor;
    public Typeface typeface;
    public SharedPreferences prefs;
    /**
     * Starts as an empty TextEntry and is replaced whenever a language is loaded. A replacement
     * only reaches the screen when applyTextSettings is called with it.
     */
    public TextEntry textContent = new TextEntry();
    /**
     * Built once in onCreate together with its radio and OK listeners, then shown again each time
     * the language menu item is chosen.
     */
    public Dialog languageDialog;
    /**
     * Created in onCreate and reused by the reset option through reset(). Some paths call
     * release() on it: the completion listener while it still reports playing, back, and the home
     * item while playing.
     */
    public MediaPlayer mediaPlayer;
    public TelephonyManager telephonyManager;
    /**
     * Mirrors the looping flag that the repeat button passes to the player, and also picks which
     * background the button shows.
     */
    public boolean repeatEnabled = false;

    /**
     * Registered with LISTEN_CALL_STATE in onCreate. The idle case does nothing, so audio paused
     * for a call stays paused after the call ends until the user presses play again.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        // isPlaying() throws IllegalStateException once the player has been
                        // released, for example after back. That is why each call here is
                        // wrapped.
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                // Ringing and off-hook take the same action, so audio is paused both for an
                // incoming call and while a call is active.
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Reached only for state values other than the three TelephonyManager call
                    // states; these are logged and otherwise ignored.
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    /**
     * Installed in onPrepared, so it is not active while the stream is still loading. If isPlaying
     * reports false by the time completion fires, neither stop nor release runs and the player
     * object is left as it is.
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
     * stop() is wrapped in a catch-all, so an error on a player in any state cannot escape.
     * Returning false reports the error as unhandled, and MediaPlayer then calls whatever
     * OnCompletionListener is set.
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
     * Passes itself to startProgressUpdates along with the bar, player and label. These are read
     * from the fields on every run, so after the reset option the updater works with the current
     * player.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer,
                    currentDurationLabel);
        }
    };
    /**
     * Attached to scrollSpeedBar in onCreate, so it sets the auto-scroll speed and has no effect
     * on audio. It shares the isTracking flag with mediaSeekListener.
     */
    public SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTracking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isTracking) {
                // Integer division turns the bar value into a scroll step. For example, progress 0
                // to 19 gives 0, and progress 45 gives 2. Auto-scroll is then restarted and the
                // toggle shows the pause image, even if scrolling was off before the drag.
                ScrollConfig.scrollStep = progress / 20;
                ReadingSettingsActivity.startAutoScroll(SantoshiMantraActivity.this, scrollView);
                scrollToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
    };
    /**
     * Attached to audioSpeedBar, which AppUtils.setupSeekBar configures in onPrepared. Progress is
     * passed directly to seekTo, so the bar's range and unit are whatever that helper set.
     */
    public SeekBar.OnSeekBarChangeListener mediaSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTracking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress changes made by code arrive while isTracking is false, so the updater
            // moving the bar does not seek the player back onto its own position.
            if (isTracking) {
                mediaPlayer.seekTo(progress);
            }
        }
    };

    /**
     * The interstitial is requested before audio is stopped. stop and release share one try, so
     * release is skipped if stop throws, for example on an already released player.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.instance.isAdEnabled(this))
            AdManager.instance.showInterstitial(this);

        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the call listener with LISTEN_NONE before releasing the player, so telephony
        // callbacks no longer reach this activity once it is destroyed.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Reads lang_pref1 with default lang_guj1, so a missing preference behaves like lang_guj1. The
     * mapping is lang_guj1 to column NIYAM with BGOT.TTF, lang_eng1 to NIYAM_ENG with the default
     * typeface, and lang_hindi1 to NIYAM_HINDI with Hindi.TTF.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
        // ClassCastException would not be caught. It also assigns dbAdapter, which the play button
        // and reset dialog rely on.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Each branch reads the preference again with the same default; all three reads return
            // the same stored value.
            if ((prefs.getString("lang_pref1", "lang_guj1")).equals("lang_guj1")) {
                textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if ((prefs.getString("lang_pref1", "lang_guj1")).equals("lang_eng1")) {
                textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM_ENG");
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if ((prefs.getString("lang_pref1", "lang_guj1")).equals("lang_hindi1")) {
                textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM_HINDI");
                hindiTypeFace = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeFace);
            }
            // Runs after every branch and also when the stored value matches none of them. In that
            // case textContent keeps its earlier value, which at startup is the empty TextEntry.
            ReadingSettingsActivity.applyTextSettings(SantoshiMantraActivity.this, textContent, detailsText);
        } catch (Exception e) {
            // A failed database read or font load is only logged. The view keeps whatever text and
            // typeface it had before.
            AppUtils.logError(e, "Error");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Ids without a case, such as the repeat button which has its own
        // listener, fall through with no action.
        switch (v.getId()) {
            case R.id.btnPlay: {
                try {
                    // Sets the ready flag on the application-wide adapter first. togglePlayback
                    // then receives that same adapter together with the player, button, bar and
                    // label it controls.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, SantoshiMantraActivity.this, progressUpdater,
                            mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.tgbtnScrollingSpeed: {
                try {
                    // A ToggleButton flips its checked state before its click listener runs. So
                    // isChecked() here means the user has just turned scrolling on.
                    if (scrollToggle.isChecked()) {
                        scrollToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(SantoshiMantraActivity.this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Next and previous pause a playing player and rewind it to the start. They load no
            // other track.
            case R.id.btnNext: {
                try {
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btnPrevious: {
                try {
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            // No try here, unlike the other cases; any exception from toggleMute propagates out of
            // onClick.
            case R.id.btnMute: {
                ReadingSettingsActivity.toggleMute(SantoshiMantraActivity.this, mediaPlayer,
                        muteButton);
                break;
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        // Requires the starting intent to carry extras. getExtras() returns null when there are
        // none, and the chained getString call would then throw NullPointerException.
        String activityTitle = getIntent().getExtras().getString("name");
        this.setTitle(activityTitle);

        // Assigned before any menu or dialog can run, because the font-size and reset handlers
        // read sizes through this static field.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SantoshiMantraActivity.this);
        // The player must exist before the listeners below are wired, since the repeat, seek and
        // prepare handlers all use this field.
        mediaPlayer = new MediaPlayer();

        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        repeatButton = (Button) findViewById(R.id.btnrepeat);

        repeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!repeatEnabled) {
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                    repeatEnabled = true;
                } else {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    repeatEnabled = false;
                }
                // A looping player restarts at the end instead of completing, so
                // completionListener does not fire while repeat is on.
                mediaPlayer.setLooping(repeatEnabled);
            }
        });

        // Ad setup sits in its own catch-all, so a banner failure does not stop the rest of
        // onCreate.
        final RelativeLayout adBannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        try {
            if (AdManager.instance.isAdEnabled(this))
                AdManager.instance.showBanner(this, adBannerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The stream type is set while the player is still idle, before setDataSource and
            // prepareAsync, as MediaPlayer's state rules require.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://media.example/santoshi%20mata%20mantra.mp3");
            // prepareAsync returns at once. The prepared and error callbacks arrive later through
            // the main looper, which is why registering them just below, within onCreate, still
            // catches them.
            mediaPlayer.prepareAsync();
            // If setDataSource throws IOException, control jumps to the catch before these lines.
            // No loading dialog is shown then, only the toast.
            final ProgressDialog ringProgressDialog = new ProgressDialog(this);
            ringProgressDialog.setMessage("Loading...");
            // The loading dialog cannot be cancelled by the user. It is dismissed from
            // onPrepared, or from the error listener if preparation fails.
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.getWindow().setGravity(Gravity.CENTER);
            ringProgressDialog.show();
            // This first error listener wraps errorListener, so a failed preparation also
            // dismisses the loading dialog. It returns the delegate's false.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ringProgressDialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });
            // Order inside onPrepared: set up the bar and show the total duration, install the
            // final listeners, start playback and auto-scroll, then remove the loading dialog.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    long duration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                    AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
                    mp.setOnCompletionListener(completionListener);
                    // Replaces the wrapping listener once preparation has succeeded, since the
                    // dialog it dismissed is about to be closed here.
                    mp.setOnErrorListener(errorListener);
                    ReadingSettingsActivity.togglePlayback(scrollView, SantoshiMantraActivity.this, progressUpdater, mp,
                            playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(SantoshiMantraActivity.this, scrollView);
                    ringProgressDialog.dismiss();
                }
            });
        } catch (IOException e) {
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }

        // Assigns dbAdapter as a side effect. It must run before radioLangGroup.check below, whose
        // listener reads dbAdapter, and before onPrepared passes dbAdapter to togglePlayback.
        applyLanguage();
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        // Found only here, after the player setup. The listeners that use it run later, on user
        // clicks or drags.
        scrollToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollToggle.setOnClickListener(this);
        // The naming is crossed here: the listener named for audio drives the scroll-speed bar,
        // and the media listener drives the audio bar.
        scrollSpeedBar.setOnSeekBarChangeListener(audioSeekListener);
        audioSpeedBar.setOnSeekBarChangeListener(mediaSeekListener);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Pairs with the LISTEN_NONE call in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        ViewTreeObserver viewTreeObserver = outerLayout.getViewTreeObserver();
        // Never removed, so setContentHeight runs on every layout pass of the outer layout, not
        // just the first one.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });
        // Returns false, so it consumes no touch events and the text view and scroll view keep
        // their default touch handling.
        detailsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language",
                -1, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        RadioGroup radioLangGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        // The three branches differ only in column, typeface and language id. Each one saves the
        // choice, loads record 32 for that language, sets the typeface and stores the id in
        // LanguageConfig. The new text is laid out only when OK is pressed.
        radioLangGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.lang_guj) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        // checkedId and getCheckedRadioButtonId() name the same button here, so
                        // this inner choice always matches the outer branch.
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit() writes synchronously, so applyLanguage reads the new value the
                        // next time this activity is created.
                        prefsEditor.commit();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    }
                    textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM");
                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsText.setTypeface(typeface);
                    // Stored in a static field so a later instance's radioLangGroup.check selects
                    // the same button.
                    LanguageConfig.languageId = R.id.lang_guj;
                } else if (group.getCheckedRadioButtonId() == R.id.lang_hindi) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        }
                        prefsEditor.commit();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    }
                    textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM_HINDI");
                    hindiTypeFace = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsText.setTypeface(hindiTypeFace);
                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (group.getCheckedRadioButtonId() == R.id.lang_eng) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        }
                        prefsEditor.commit();
                    } catch (Resources.NotFoundException ex) {
                        ex.printStackTrace();
                    }
                    textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM_ENG");
                    detailsText.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }
        });
        // The listener is attached first, so when check() changes the selection it runs that
        // listener. That re-saves lang_pref1 and reloads textContent from the static language id.
        radioLangGroup.check(LanguageConfig.languageId);
        Button ok_btnLang = (Button) languageDialog.findViewById(R.id.lang_ok);
        ok_btnLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here does the text loaded by the radio listener reach detailsText, through
                // applyTextSettings.
                ReadingSettingsActivity.applyTextSettings(SantoshiMantraActivity.this, textContent, detailsText);
                languageDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    /**
     * Every case except font size breaks out to super.onOptionsItemSelected. The font-size case
     * returns true on its own.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home: {
                try {
                    // Stops and releases only while audio is playing. A paused player is left
                    // alone here and is released later in onDestroy.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.menu_fontColor: {
                try {
                    final Dialog dialog = new Dialog(this);
                    dialog.setTitle("Set Font Color");
                    ColorDrawable dialogColor = new ColorDrawable(Color.WHITE);
                    dialog.setContentView(R.layout.color_picker);
                    dialog.getWindow().setBackgroundDrawable(dialogColor);
                    dialog.show();
                    GridView gridView = (GridView) dialog.findViewById(R.id.gridViewColors);
                    gridView.setAdapter(new ColorGridAdapter((this)));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid positions map to rows of three in the palette: position p reads
                            // colorPalettes[p / 3][p % 3]. For example, position 7 reads [2][1].
                            // The hex string gets a # prefix so Color.parseColor accepts it.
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
                                dialog.dismiss();
                            }
                            // The colour is saved as an int under textColorPref1 through
                            // ReadingSettingsActivity's static editor, and is also set on
                            // detailsText immediately.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsText.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.menu_fontSize: {
                // The size is kept as a string, with default "15".
                String fontSizePref = defaultPrefs.getString("fontSizePref1", "15");
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(-1, dialog.getWindow(), dialog,
                        R.layout.dialog_font_size1, false);
                ImageView reset = (ImageView) dialog.findViewById(R.id.btn_reset);
                ImageView yes = (ImageView) dialog.findViewById(R.id.btnYes);
                ImageView no = (ImageView) dialog.findViewById(R.id.btnNo);
                final EditText fontSize_Value = (EditText) dialog.findViewById(R.id.edt_font_size_value);
                final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.skBar_value);
                // Max 20 with an offset of 15 gives a size range of 15 to 35. For example, a
                // stored "22" sets progress 7.
                seekBar.setMax(20);

                // The stored string must parse as an integer, otherwise Integer.parseInt throws
                // NumberFormatException before the dialog is shown.
                seekBar.setProgress(Integer.parseInt(fontSizePref) - 15);
                fontSize_Value.setText(fontSizePref);
                fontSize_Value.setSelection(fontSize_Value.getText().toString().length());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Derives the box text from progress with base 15, then clamps it. Values
                        // of 35 or more become 35, values below 15 become 15, and anything else is
                        // saved as typed. This is committed on every move.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontSize_Value);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSize_Value) >= 35) {
                            fontSize_Value.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSize_Value) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
                                    AppUtils.getTextValue(fontSize_Value));
                        } else {
                            fontSize_Value.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontSize_Value);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Repeats the same clamp and commit when the drag ends, so the last value
                        // the box holds is the one stored.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSize_Value) >= 35) {
                            fontSize_Value.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSize_Value) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
                                    AppUtils.getTextValue(fontSize_Value));
                        } else {
                            fontSize_Value.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }
                });
                fontSize_Value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text is skipped, so clearing the box to type a new number leaves
                        // the bar where it was. Otherwise the progress is set from the text with
                        // offset -15, so "25" gives 10.
                        String myText = AppUtils.getTextValue(fontSize_Value);
                        if (!myText.equals("")) {
                            AppUtils.setProgressFromText(myText, -15, seekBar);
                            AppUtils.moveCursorToEnd(fontSize_Value);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text "20" and progress 5 agree under the 15 offset, since 20 - 15 = 5.
                        fontSize_Value.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(fontSize_Value);
                        seekBar.setProgress(5);
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clamps to 15 to 35 once more and commits. The size is then read back
                        // from defaultPrefs and set on detailsText before the dialog closes.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSize_Value) >= 35) {
                            fontSize_Value.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSize_Value) < 15) {
                            fontSize_Value.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
                                    AppUtils.getTextValue(fontSize_Value));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        dialog.dismiss();
                    }
                });
                // Only closes the dialog. Sizes already committed by the seek bar listeners stay
                // stored, and detailsText keeps its current size.
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returns directly, so super.onOptionsItemSelected is not called for this item.
                return true;
            }
            case R.id.language_selection: {
                languageDialog.show();
                break;
            }
            case R.id.menu_resetDefault: {
                try {
                    // The dialog is not cancellable, so the user must answer YES or NO.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    builder.setMessage(getResources().getText(R.string.settingResetMsg));
                    builder.setIcon(R.drawable.symbol);
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Writes the defaults: size "15", colour white, language
                                    // lang_guj1. It then reloads record 32 from NIYAM with
                                    // BGOT.TTF and applies size and text, so the screen matches
                                    // the stored defaults.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                    ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                                    ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1",
                                            "15"));
                                    textContent = dbAdapter.getDatabase().getRecord(32, "NIYAM");
                                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                    detailsText.setTypeface(typeface);
                                    LanguageConfig.languageId = R.id.lang_guj;
                                    ReadingSettingsActivity.applyTextSettings(SantoshiMantraActivity.this, textContent,
                                            detailsText);
                                    // reset() returns the player to the idle state, which lets
                                    // setDataSource be called again. The steps after it repeat
                                    // onCreate's preparation, and onPrepared restarts playback and
                                    // auto-scroll.
                                    mediaPlayer.reset();
                                    try {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mediaPlayer.setDataSource("https://media.example/santoshi%20mata%20mantra.mp3");
                                        mediaPlayer.prepareAsync();
                                        final ProgressDialog ringProgressDialog = new ProgressDialog(
                                                SantoshiMantraActivity.this);
                                        ringProgressDialog.setMessage("Loading...");
                                        ringProgressDialog.setCancelable(false);
                                        ringProgressDialog.getWindow().setGravity(Gravity.CENTER);
                                        ringProgressDialog.show();
                                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                ringProgressDialog.dismiss();
                                                return errorListener.onError(mp, what, extra);
                                            }
                                        });
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                long duration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                                                AppUtils.showDuration(duration, AppUtils.newBuilder(""),
                                                        totalDurationLabel);
                                                mp.setOnCompletionListener(completionListener);
                                                mp.setOnErrorListener(errorListener);
                                                ReadingSettingsActivity.togglePlayback(scrollView,
                                                        SantoshiMantraActivity.this, progressUpdater, mp, playButton,
                                                        audioSpeedBar, currentDurationLabel, dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(
                                                        SantoshiMantraActivity.this, scrollView);
                                                ringProgressDialog.dismiss();
                                            }
                                        });
                                    } catch (IOException e) {
                                        Toast.makeText(SantoshiMantraActivity.this, "audio file not loaded",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Dismisses the confirmation dialog whether the stream loaded
                                    // or the toast was shown.
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling leaves every preference and the player unchanged.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
