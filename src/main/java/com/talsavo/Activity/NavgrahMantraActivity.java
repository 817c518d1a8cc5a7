/*
 * Plays one streamed audio track while showing a text record from the app database in a scrollable
 * view, with controls for playback, auto-scroll, repeat, mute, language, font color and font size.
 * onCreate finds the views, starts asynchronous preparation of a MediaPlayer behind a
 * non-cancelable progress dialog, and calls applyLanguage, which loads record 30 for the saved
 * language. When preparation finishes, onPrepared sets up the seek bar and duration label, swaps
 * in the long-lived completion and error listeners, and starts playback and auto-scroll through
 * static helpers on ReadingSettingsActivity. State is shared through static fields: the preference
 * editors, ReadingSettingsActivity.textColor, ScrollConfig.scrollStep and
 * LanguageConfig.languageId. The menu opens dialogs that write font size, text color and language
 * into SharedPreferences and apply them to the text view.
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
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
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
 * Play, previous, next, mute and the scroll toggle all use this activity as their click listener,
 * so they meet in onClick, which switches on the view id. The repeat button, the language dialog
 * and the menu dialogs use their own anonymous listeners instead.
 */
public class NavgrahMantraActivity extends AppCompatActivity implements OnClickListener {

    // Media Player
    public MediaPlayer mediaPlayer;

    public LinearLayout outerLayout;
    /**
     * Shared by both seek bars: it is true only between onStartTrackingTouch and
     * onStopTrackingTouch. Both change listeners act only while it is true, so progress set from
     * code, such as by the progress updater, does not seek the player or restart scrolling.
     */
    public boolean seekTracking = false;
    public ScrollView scrollView;
    /**
     * Flipped by the repeat button and passed to mediaPlayer.setLooping on every tap. It starts
     * false, so the first tap turns looping on and shows the btn_repeat1 drawable.
     */
    public boolean looping = false;

    public TextView detailsTextView, currentDurationLabel, totalDurationLabel;
    public SeekBar audioSpeedSeekBar, scrollSpeedSeekBar;
    public ToggleButton scrollingSpeedToggle;

    public Button playButton, previousButton, nextButton, muteButton, repeatButton;

    public Typeface typeface, hindiTypeface;
    public TelephonyManager telephonyManager;
    /**
     * Static, so every instance of this activity shares it. Assigned in onCreate from the default
     * SharedPreferences and read for lang_pref1 and fontSizePref1.
     */
    public static SharedPreferences defaultPrefs;
    public SharedPreferences prefs;
    /**
     * Static editor, reassigned from defaultPrefs.edit() before each language write in the radio
     * group listener.
     */
    public static SharedPreferences.Editor prefsEditor;
    public Dialog languageDialog;
    /**
     * The text record shown in detailsTextView. Each language choice replaces it, and it is passed
     * to applyTextSettings. It starts as an empty TextEntry, so it is not null if applyLanguage
     * finds no matching language value.
     */
    public TextEntry languageData = new TextEntry();
    /**
     * Stays null until applyLanguage assigns it from the application context. Handlers that use
     * it, such as Play and onPrepared, rely on that call having run in onCreate.
     */
    public TalsavoDBAdapter dbAdapter;

    /**
     * Registered for call-state events in onCreate and unregistered in onDestroy. Off-hook and
     * ringing both hand the player and play button to pausePlayback, but only while the track is
     * playing. Idle does nothing, and any other state is logged. isPlaying throws
     * IllegalStateException on a released player, and the catch keeps that from ending the
     * callback.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int i, String s) {
            switch (i) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer.isPlaying())
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying())
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    AppUtils.logState("", i, "State is idle");
                    break;
            }

        }
    };

    /**
     * Attached in onPrepared. When the track ends it stops and releases the player only if
     * isPlaying still reports true. The released object stays in mediaPlayer, so later calls on it
     * depend on the IllegalStateException catches around them.
     */
    public OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // try to stop playing track once it completed.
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
     * Returning false tells MediaPlayer the error was not handled, so the player then calls its
     * OnCompletionListener if one is set. stop() may throw in error states, and the catch takes
     * any Exception so the callback still returns.
     */
    public OnErrorListener errorListener = new OnErrorListener() {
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
     * Each run passes this same Runnable, together with the seek bar, player and current-time
     * label, to startProgressUpdates. togglePlayback receives the same instance from onClick and
     * onPrepared.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
        }
    };


    /**
     * A NullPointerException or other exception besides IllegalStateException is not caught here.
     * The mute case has no try block at all.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPlay:
                try {
                    // Marks the adapter ready first, then hands the scroll view, player, play
                    // button, seek bar, label, updater and adapter to togglePlayback.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnPrevious:
                try {
                    // Previous and Next both pause and rewind the single track while it is
                    // playing.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        // Runs only while playing: the track is paused and moved back to the
                        // start. When it is already paused, nothing happens and the position is
                        // kept.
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
                ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
                break;

            case R.id.tgbtnScrollingSpeed:
                try {
                    // A ToggleButton has already flipped its checked state when onClick runs, so
                    // isChecked is the new state. Checked shows the pause drawable and starts
                    // auto-scroll. Unchecked stops it and shows the play drawable.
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
        }
    }

    /**
     * Speed changes apply only while the user drags the bar.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // On each drag step, auto-scroll is started again and ScrollConfig.scrollStep is set
            // by integer division: progress 45 gives step 2, and any progress below 20 gives 0.
            // Only the toggle's drawable changes; its checked state is left as it was.
            if (seekTracking) {
                ReadingSettingsActivity.startAutoScroll(NavgrahMantraActivity.this, scrollView);
                ScrollConfig.scrollStep = progress / 20;
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTracking = false;
        }
    };

    /**
     * Despite its name, this bar seeks within the track rather than changing speed.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // While the user drags, progress goes straight to seekTo, which takes milliseconds.
            // The bar's scale must therefore match positions in the track, which is why onPrepared
            // sets it up through AppUtils.setupSeekBar.
            if (seekTracking)
                mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTracking = false;
        }
    };


    /**
     * Shows an interstitial when ads are enabled, then stops and releases the player before the
     * default back handling finishes the activity. stop() throws IllegalStateException when the
     * player was never prepared or is already released, and that is caught so super.onBackPressed
     * still runs.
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

    /**
     * Order matters here. Views are found before their listeners are set, preparation starts
     * before applyLanguage, and the language listener is attached before languageSection.check so
     * the saved language is applied through it.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);

        Intent newIntent = getIntent();
        Bundle newExtras = newIntent.getExtras();
        // The launching intent must carry extras with a "name" entry. getExtras returns null when
        // there are none, and then this line throws.
        String bookName = newExtras.getString("name");
        setTitle(bookName);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One MediaPlayer serves the whole activity. Every handler reads this field, and
        // reset-to-defaults reuses the same object through reset() instead of creating a new one.
        mediaPlayer = new MediaPlayer();

        detailsTextView = (TextView) findViewById(R.id.tvDisplayDetails);


        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);

        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);

        // Seekbar
        audioSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);

        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        repeatButton = (Button) findViewById(R.id.btnrepeat);
        // Each tap swaps the drawable and the looping flag together, then applies the flag to the
        // player, so the button image and player state move in step.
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

        // Ad failures must not block the screen, so everything from the banner setup is contained
        // in the try below.
        RelativeLayout titleLayout = findViewById(R.id.ad_banner_layout);
        try {
            // The result of AdManager.instance.isAdEnabled decides whether titleLayout is handed
            // to AdManager.instance.showBanner. Any exception from either call is printed and does
            // not stop onCreate.
            if (AdManager.instance.isAdEnabled(this))
                AdManager.instance.showBanner(this, titleLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // setDataSource must come before prepareAsync. prepareAsync returns at once, and the
        // result arrives later through onPrepared or onError. Both listeners are set after the
        // call but still in time, because a MediaPlayer created on the main thread delivers its
        // events there only after onCreate returns. If setDataSource throws, the dialog below is
        // never created, and only the toast appears.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://media.example/navgrah%20mantra.mp3");
            // Preparing the stream takes awhile... use Async to load the track
            mediaPlayer.prepareAsync();
            // Not cancelable, so the dialog stays until onPrepared or the error listener below
            // dismisses it.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.getWindow().setGravity(Gravity.CENTER);
            pd.show();
            // Used only during preparation: it dismisses the loading dialog and then delegates to
            // errorListener, returning its false.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    pd.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });

            // Call when the stream becomes prepared
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The helper sets up the seek bar from the prepared player and returns the
                    // duration, which is formatted into the total-duration label.
                    long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                    AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
                    // Replaces the preparation error listener. From here on, errors go straight to
                    // errorListener without touching the dialog, which is dismissed at the end of
                    // this callback.
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);

                    // Playback and auto-scroll start on their own as soon as the stream is ready,
                    // without a tap on Play. The scroll toggle's checked state is not changed
                    // here.
                    ReadingSettingsActivity.togglePlayback(scrollView, NavgrahMantraActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(NavgrahMantraActivity.this, scrollView);
                    pd.dismiss();
                }
            });
        } catch (IOException e) {
            // Only an IOException from setting the data source lands here. Other exceptions from
            // this block are not caught.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }

        // Assigns dbAdapter and loads the text. It runs after prepareAsync but before onPrepared
        // can be delivered, so onPrepared sees the adapter.
        applyLanguage();


        // Listeners
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);

        // Paired with the LISTEN_NONE call in onDestroy so that phoneStateListener does not
        // outlive the activity.
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


        // Fires on every layout pass, not just the first, and the listener is never removed, so
        // setContentHeight runs again whenever the layout changes.
        ViewTreeObserver observer = outerLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });

        // Returning false leaves each touch unconsumed, so the text view and its parents still
        // handle it in their default way.
        detailsTextView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Built once per onCreate and reused each time the language menu item is chosen.
        languageDialog = new Dialog(this);     // this refers to context
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable dialogColor = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(dialogColor);

        RadioGroup languageSection = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        // Chosen language flow: the pref is saved and the record and typeface are loaded right
        // away, but the text is redrawn only when OK is pressed. For example, choosing Hindi
        // stores "lang_hindi1", loads key "NIYAM_HINDI" and sets Hindi.TTF.
        languageSection.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.lang_guj:
                        try {
                            prefsEditor = defaultPrefs.edit();
                            // Writes the pref value that matches the checked button. commit()
                            // writes synchronously, so applyLanguage in a later onCreate reads the
                            // new value.
                            if (id == R.id.lang_guj)
                                prefsEditor.putString("lang_pref1", "lang_guj1");
                            else if (id == R.id.lang_hindi)
                                prefsEditor.putString("lang_pref1", "lang_hindi1");
                            else if (id == R.id.lang_eng)
                                prefsEditor.putString("lang_pref1", "lang_eng1");
                            prefsEditor.commit();
                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        }

                        // Loaded before OK is pressed. Closing the dialog another way leaves
                        // languageData changed but not shown.
                        languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM");
                        typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                        detailsTextView.setTypeface(typeface);
                        // Static, so the choice outlives this activity, and the next language
                        // dialog uses it to pre-check this button.
                        LanguageConfig.languageId = R.id.lang_guj;
                        break;

                    case R.id.lang_hindi:
                        try {
                            prefsEditor = defaultPrefs.edit();
                            if (id == R.id.lang_guj)
                                prefsEditor.putString("lang_pref1", "lang_guj1");
                            else if (id == R.id.lang_hindi)
                                prefsEditor.putString("lang_pref1", "lang_hindi1");
                            else if (id == R.id.lang_eng)
                                prefsEditor.putString("lang_pref1", "lang_eng1");
                            prefsEditor.commit();


                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        }
                        languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM_HINDI");
                        hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                        detailsTextView.setTypeface(hindiTypeface);
                        LanguageConfig.languageId = R.id.lang_hindi;
                        break;

                    case R.id.lang_eng:
                        try {
                            prefsEditor = defaultPrefs.edit();
                            if (id == R.id.lang_guj)
                                prefsEditor.putString("lang_pref1", "lang_guj1");
                            else if (id == R.id.lang_hindi)
                                prefsEditor.putString("lang_pref1", "lang_hindi1");
                            else if (id == R.id.lang_eng)
                                prefsEditor.putString("lang_pref1", "lang_eng1");
                            prefsEditor.commit();
                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        }
                        languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM_ENG");
                        detailsTextView.setTypeface(android.graphics.Typeface.DEFAULT);
                        LanguageConfig.languageId = R.id.lang_eng;
                        break;
                }
            }

        });

        // The listener is already attached, so checking a button here can fire it. That reloads
        // languageData and rewrites lang_pref1 for the language stored in
        // LanguageConfig.languageId.
        languageSection.check(LanguageConfig.languageId);
        Button lang_ok = (Button) languageDialog.findViewById(R.id.lang_ok);
        lang_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Applies whatever record the last radio choice loaded, then closes the dialog.
                ReadingSettingsActivity.applyTextSettings(NavgrahMantraActivity.this, languageData, detailsTextView);
                languageDialog.dismiss();
            }
        });

    }


    /**
     * The null checks cover an onCreate that ended before the phone listener was registered or the
     * player created.
     */
    @Override
    protected void onDestroy() {
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    /**
     * Sets up the adapter and the saved language's text and typeface.
     */
    public void applyLanguage() {
        // The application object is cast to TalsavoDBAdapter. This works only if the app's
        // Application class is that type.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // With no saved value, Gujarati is used, so a first run loads key "NIYAM" with
            // BGOT.TTF. Any value not matched below leaves languageData as it was, the empty
            // TextEntry on a first call, and applyTextSettings still runs with it.
            String defaultLanguage = prefs.getString("lang_pref1", "lang_guj1");
            if (defaultLanguage.equals("lang_guj1")) {
                languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsTextView.setTypeface(typeface);
            } else if (defaultLanguage.equals("lang_eng1")) {
                languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM_ENG");
                detailsTextView.setTypeface(android.graphics.Typeface.DEFAULT);
            } else if (defaultLanguage.equals("lang_hindi1")) {
                languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsTextView.setTypeface(hindiTypeface);
            }
            // Called once for all three branches, so the shown text always follows the record
            // loaded above.
            ReadingSettingsActivity.applyTextSettings(this, languageData, detailsTextView);

        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Every case except font size breaks out to the super call at the end; font size returns true
     * at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                try {
                    // Home stops and releases the player only while it is playing. The super call
                    // at the end then handles the item.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.language_selection:
                languageDialog.show();
                break;

            // Grid position p picks colorPalettes[p / 3][p % 3] for positions 0 to 11; for
            // example, position 7 gives [2][1]. Any other position dismisses the dialog and then
            // still saves and applies the current textColor unchanged.
            case R.id.menu_fontColor:  //set font color
                try {
                    final Dialog dialog = new Dialog(this);     // this refers to context
                    dialog.setTitle("Set Font Color");

                    dialog.setContentView(R.layout.color_picker);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.show();
                    GridView gridView = (GridView) dialog.findViewById(R.id.gridViewColors);
                    gridView.setAdapter(new ColorGridAdapter(NavgrahMantraActivity.this));

                    gridView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            if (position == 0)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][0]);
                            else if (position == 1)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][1]);
                            else if (position == 2)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][2]);
                            else if (position == 3)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][0]);
                            else if (position == 4)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][1]);
                            else if (position == 5)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][2]);
                            else if (position == 6)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][0]);
                            else if (position == 7)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][1]);
                            else if (position == 8)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][2]);
                            else if (position == 9)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][0]);
                            else if (position == 10)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][1]);
                            else if (position == 11)
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][2]);
                            else
                                dialog.dismiss();

                            // The color is stored as an int under textColorPref1 through
                            // ReadingSettingsActivity's static prefs, applied to the text view,
                            // and committed. The dialog is then closed.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsTextView.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Font sizes run from 15 to 35. The seek bar spans 0 to 20 with an offset of 15, so a
            // stored "22" opens at progress 7. fontSizePref1 must hold an integer string, or
            // parseInt throws.
            case R.id.menu_fontSize:  //set font size
                final String fontSize = defaultPrefs.getString("fontSizePref1", "15");

                final Dialog dialogFontSize = new Dialog(this);     // this refers to context
                dialogFontSize.requestWindowFeature(Window.FEATURE_NO_TITLE);

                AppUtils.setupDialogWindow(Color.WHITE, dialogFontSize.getWindow(), dialogFontSize, R.layout.dialog_font_size1, false);
                ImageView reset = (ImageView) dialogFontSize.findViewById(R.id.btn_reset);
                ImageView ok = (ImageView) dialogFontSize.findViewById(R.id.btnYes);
                ImageView cancel = (ImageView) dialogFontSize.findViewById(R.id.btnNo);

                final EditText fontSizeValue = (EditText) dialogFontSize.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSeekBar = (SeekBar) dialogFontSize.findViewById(R.id.skBar_value);
                fontSizeSeekBar.setMax(20);
                fontSizeSeekBar.setProgress(Integer.parseInt(fontSize) - 15);
                fontSizeValue.setText(fontSize);
                fontSizeValue.setSelection(fontSizeValue.getText().toString().length());

                fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // After the helper updates the field from the progress, the value is
                        // clamped to 15..35 and saved. A field reading "40" is rewritten and
                        // stored as "35", and "10" becomes "15".
                        AppUtils.setFontSizeFromProgress(progress, 15, fontSizeValue);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeValue) >= 35) {
                            fontSizeValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeValue) >= 15)
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeValue));
                        else {
                            fontSizeValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }

                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontSizeValue);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Saves again with the same clamp when the drag ends, so the stored value
                        // matches the final field text.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeValue) >= 35) {
                            fontSizeValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeValue) >= 15)
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeValue));
                        else {
                            fontSizeValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }
                });

                // Typing moves the seek bar back in step with the field, using an offset of -15.
                fontSizeValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        final String value = AppUtils.getTextValue(fontSizeValue);
                        // An empty field is skipped, so clearing the text before typing a new size
                        // does not try to turn "" into a bar position.
                        if (!value.equals("")) {
                            AppUtils.setProgressFromText(value, -15, fontSizeSeekBar);
                            AppUtils.moveCursorToEnd(fontSizeValue);
                        }
                    }
                });


                reset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is set to "20" first. Setting it fires the text watcher, which
                        // moves the seek bar, and then progress is set to 5 explicitly.
                        String defaultSize = "20";
                        // Progress 5 plus the offset of 15 gives 20, matching defaultSize.
                        int progress = 5;
                        fontSizeValue.setText(defaultSize);
                        AppUtils.moveCursorToEnd(fontSizeValue);
                        fontSizeSeekBar.setProgress(progress);

                    }
                });

                // OK clamps the field and commits it before applying the size. A typed "12" is
                // rewritten to "15" and stored as "15".
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeValue) >= 35) {
                            fontSizeValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeValue) < 15) {
                            fontSizeValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeValue));
                        ReadingSettingsActivity.prefsEditor.commit();
                        // The preference is read after commit(), so the new value is applied.
                        detailsTextView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        dialogFontSize.dismiss();
                    }
                });

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFontSize.dismiss();
                    }
                });

                dialogFontSize.show();
                return true;

            // The confirmation cannot be dismissed by tapping outside or Back. YES restores font
            // size 15, white text and Gujarati, reloads the text, then rebuilds the player and
            // plays the track again.
            case R.id.menu_resetDefault:  //reset settings to default
                try {

                    AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
                    alBuilder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    alBuilder.setMessage(getResources().getText(R.string.settingResetMsg));
                    alBuilder.setIcon(R.drawable.symbol);
                    alBuilder.setCancelable(false);
                    alBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            // Color.WHITE is written as the int default for textColorPref1, but
                            // the text view's color is not changed in this handler.
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();
                            detailsTextView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                            languageData = dbAdapter.getDatabase().getRecord(30, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsTextView.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(NavgrahMantraActivity.this, languageData, detailsTextView);

                            // reset() returns the player to its idle state, which setDataSource
                            // requires. The same preparation sequence as in onCreate then runs
                            // again, with its own loading dialog.
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://media.example/navgrah%20mantra.mp3");
                                // Preparing the stream takes awhile... use Async to load the track
                                mediaPlayer.prepareAsync();
                                final ProgressDialog pd = new ProgressDialog(NavgrahMantraActivity.this);
                                pd.setMessage("Loading...");
                                pd.setCancelable(false);
                                pd.getWindow().setGravity(Gravity.CENTER);
                                pd.show();
                                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        pd.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });

                                // Call when the stream becomes prepared
                                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                                        AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
                                        mp.setOnCompletionListener(completionListener);
                                        mp.setOnErrorListener(errorListener);

                                        ReadingSettingsActivity.togglePlayback(scrollView, NavgrahMantraActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                                        ReadingSettingsActivity.startAutoScroll(NavgrahMantraActivity.this, scrollView);
                                        pd.dismiss();
                                    }
                                });
                            } catch (IOException e) {
                                Toast.makeText(NavgrahMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }
                            // Runs whether or not the data source loaded, so the confirmation
                            // closes either way.
                            dialogInterface.dismiss();
                        }
                    });
                    alBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // NO only cancels the dialog. No preference or player state is
                            // touched.
                            dialog.cancel();
                        }
                    });
                    alBuilder.show();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Reached by every case except font size, which returned true above.
        return super.onOptionsItemSelected(item);
    }


}
