/*
 * Shows a text record from the database in the language stored under lang_pref1 and streams one
 * audio track beside it, with play, seek, mute, repeat and auto-scroll controls. onCreate finds
 * the views and starts asynchronous preparation behind a loading dialog that cannot be cancelled.
 * When preparation ends, it fills the audio seek bar and total-duration label, attaches the
 * completion and error listeners, calls togglePlayback and starts auto-scroll. Playback, progress
 * updates, scrolling and text styling are handed to static helpers on ReadingSettingsActivity and
 * AppUtils, which receive this activity's player, views and progressUpdater runnable. The options
 * menu edits font color, font size and language, or resets them all, under textColorPref1,
 * fontSizePref1 and lang_pref1; a call-state listener pauses playback during calls, and onDestroy
 * unregisters it and releases the player.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.res.ads.AdManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * The activity is its own click listener for the play, previous, next, mute and scrolling-speed
 * controls. The repeat button, seek bars, dialogs and menu items get their own anonymous
 * listeners.
 */
public class MahamrutanjayMantraActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned only late in onCreate, after applyLanguage. Its checked state decides in onClick
     * whether auto-scroll starts or stops, and scrollSpeedListener changes its background.
     */
    public ToggleButton scrollingSpeedToggle;
    public Button muteButton;
    public Button playButton;
    public Button previousButton;
    public Button nextButton;
    public Button repeatButton;
    /**
     * Starts false and is flipped by the repeat button, which then passes it to setLooping and
     * swaps the button's background to match.
     */
    public boolean isLooping = false;
    public TextView detailsView;
    public TextView currentDurationLabel;
    public TextView totalDurationLabel;
    public SeekBar audioSpeedSeekBar;
    public SeekBar scrollSpeedSeekBar;
    /**
     * Created once in onCreate and kept for the activity's life. The reset-defaults action reuses
     * the same object through reset rather than creating a new one, and several paths release it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set in applyLanguage by casting the application object. onClick, the language dialog and the
     * reset action all read it, so they depend on that cast having succeeded.
     */
    public TalsavoDBAdapter dbAdapter;
    public ScrollView scrollView;

    public LinearLayout outerLayout;
    public Typeface hindiTypeface;
    public SharedPreferences preferences;
    public Dialog languageDialog;
    /**
     * Starts as an empty TextEntry, so applyTextSettings receives a value even when the stored
     * language matches no branch in applyLanguage. The language dialog and the reset action
     * replace it.
     */
    public TextEntry languageTexts = new TextEntry();
    public Typeface currentTypeface;

    /**
     * Static, so every instance shares it. onCreate sets it to the default preferences, the
     * language dialog writes through it, and the font-size dialog reads fontSizePref1 from it.
     */
    public static SharedPreferences sharedPrefs;
    /**
     * Reassigned to a fresh editor on each language choice and committed straight away.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Handed to ReadingSettingsActivity.startProgressUpdates together with the audio seek bar, the
     * player and the current-time label. The same instance is passed to every togglePlayback call,
     * so both helpers work with one runnable.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater,
                    audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
        }
    };
    /**
     * One flag shared by both seek bars: each sets it on touch start and clears it on touch end,
     * and each onProgressChanged acts only while it is true. Progress changes made while no bar is
     * being touched therefore neither seek the player nor restart scrolling.
     */
    public boolean isSeeking = false;
    /**
     * Built in the instance initializer below, so it exists before onCreate registers it for
     * LISTEN_CALL_STATE and before onDestroy unregisters it.
     */
    public PhoneStateListener phoneStateListener;

    {
        // Call-state listener; onCreate registers it with the TelephonyManager
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Off-hook and ringing both pause a playing player. Idle does nothing, so playback
                // is not resumed after a call, and any other state is only logged.
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK: {//Call is established
                        try {
                            // isPlaying throws IllegalStateException once the player has been
                            // released, for example after the back button. The check therefore
                            // sits inside the try, and a released player is simply left alone.
                            if (mediaPlayer.isPlaying()) {
                                ReadingSettingsActivity
                                        .pausePlayback(mediaPlayer, playButton);
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case TelephonyManager.CALL_STATE_RINGING: {//Incoming call
                        try {
                            if (mediaPlayer.isPlaying()) {
                                ReadingSettingsActivity
                                        .pausePlayback(mediaPlayer, playButton);
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    // The empty block, with the break after it, leaves the player paused when the
                    // call ends until the user presses Play.
                    case TelephonyManager.CALL_STATE_IDLE: {//Call is finished
                    }
                    break;

                    default:
                        AppUtils.logState("", state, "State is idle");
                }
            }
        };
    }

    /**
     * Runs when the track finishes. The player is stopped and released only if it still reports
     * playing at that point; otherwise it is left as it is.
     */
    public OnCompletionListener completionListener = new OnCompletionListener() {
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
     * Stops the player and returns false. Under the MediaPlayer contract, a false return means the
     * error was not handled, so the completion listener is called next.
     */
    public OnErrorListener errorListener = new OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            try {
                // stop is wrapped in a catch-all because the player may be in a state where
                // stopping is not allowed.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    /**
     * Drives auto-scroll speed: while the user drags, every change restarts auto-scroll and sets
     * ScrollConfig.scrollStep to progress / 20 with integer division. Progress 45 gives step 2,
     * and anything below 20 gives step 0.
     */
    public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (isSeeking) {
                ReadingSettingsActivity.startAutoScroll(MahamrutanjayMantraActivity.this, scrollView);

                ScrollConfig.scrollStep = progress / 20;
                // Only the toggle's background is switched to the pause image; its checked state
                // is not changed here.
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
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
    /**
     * This bar seeks within the track. While the user drags, its progress is passed unchanged to
     * seekTo, which takes milliseconds, and the bar's range comes from AppUtils.setupSeekBar in
     * onPrepared.
     */
    public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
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

    /**
     * Removes the ad banner when ads are enabled, then stops and releases the player before the
     * default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.instance.isAdEnabled(this))
            AdManager.instance.destroyBanner(this);
        try {
            // stop throws IllegalStateException in states where stopping is not allowed, such as
            // before preparation ends, so only this call is guarded.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    /**
     * Unregisters the call-state listener with LISTEN_NONE before releasing the player, so no
     * later call event reaches the listener.
     */
    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Loads the text record and typeface for the stored language and hands them to
     * applyTextSettings. It needs detailsView already found, which is why onCreate calls it after
     * its findViewById calls, and any failure is logged without stopping onCreate.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter, or this cast throws. The exception is
        // caught below and only logged, and dbAdapter stays null.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing lang_pref1 is read as "lang_guj1", so Gujarati is the default. An
            // unrecognised value matches no branch: languageTexts and the typeface keep their
            // earlier values, and applyTextSettings still runs with them.
            if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_guj1")) {
                // Each language reads record 27 with a different second argument. The Gujarati and
                // Hindi branches reload their typeface from the app's assets every time this runs.
                languageTexts = this.dbAdapter.getDatabase().getRecord(27, "NIYAM");
                this.currentTypeface = Typeface.createFromAsset(getAssets(),
                        "BGOT.TTF");
                this.detailsView.setTypeface(currentTypeface);

            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_eng1")) {
                languageTexts = this.dbAdapter.getDatabase().getRecord(27, "NIYAM_ENG");
                // English uses the platform default typeface rather than an asset font.
                this.detailsView.setTypeface(Typeface.DEFAULT);

            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_hindi1")) {

                languageTexts = this.dbAdapter.getDatabase().getRecord(27, "NIYAM_HINDI");
                this.hindiTypeface = Typeface.createFromAsset(getAssets(),
                        "Hindi.TTF");
                this.detailsView.setTypeface(hindiTypeface);
            }


            // Runs whichever branch matched, or none, and applies the current languageTexts to
            // detailsView.
            ReadingSettingsActivity.applyTextSettings(this, languageTexts, this.detailsView);

        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Dispatches by view id, and each case ends in a break. The scrolling toggle's catch falls
     * through to the default case, which also just breaks.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnPlay:
                try {
                    // The adapter is marked ready before togglePlayback receives it.
                    dbAdapter.setReady(true);

                    // The runnable, seek bar and label passed here are the same ones onPrepared
                    // passes, so a manual Play and the automatic start share one progress-update
                    // path.
                    ReadingSettingsActivity.togglePlayback(scrollView, MahamrutanjayMantraActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);

                    break;

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    break;
                }

            // Previous and next do the same thing, since there is a single track: pause and rewind
            // to 0 if playing. When the player is paused or stopped, they have no effect.
            case R.id.btnPrevious:
                try {
                    // The player is paused and rewound only while it is playing, so a later Play
                    // starts it again from the beginning.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                    break;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            // Same body as the previous button.
            case R.id.btnNext:
                try {
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                    break;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnMute:
                ReadingSettingsActivity.toggleMute(MahamrutanjayMantraActivity.this, mediaPlayer, muteButton);
                break;

            // A ToggleButton flips its checked state before the click listener runs, so isChecked
            // here is the new state. Checked starts auto-scroll and shows the pause image;
            // unchecked stops it and shows the play image.
            case R.id.tgbtnScrollingSpeed:
                try {
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(MahamrutanjayMantraActivity.this, scrollView);

                    } else {
                        ReadingSettingsActivity.stopAutoScroll();

                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        // The launching intent must carry extras: without them getExtras returns null and the next
        // line throws. The "name" extra becomes the title.
        Bundle extras = getIntent().getExtras();
        String titleTxt = extras.getString("name");
        setTitle(titleTxt);

        // Stored in the static field, so it also serves any other instance until replaced.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mediaPlayer = new MediaPlayer();

        detailsView = (TextView) findViewById(R.id.tvDisplayDetails);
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
        // The repeat button has its own listener rather than going through onClick.
        repeatButton=(Button)findViewById(R.id.btnrepeat);
        repeatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isLooping = (!isLooping);
                if(isLooping){
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                }else{
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                }
                // Looping is applied to the player at once, whether or not the track is playing.
                // With looping on, the player restarts the track instead of calling the completion
                // listener.
                mediaPlayer.setLooping(isLooping);

            }
        });
        // Banner errors are printed and ignored, so they cannot stop the rest of onCreate.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        try {
            if (AdManager.instance.isAdEnabled(this))
                AdManager.instance.showBanner(this, layout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The stream type and data source must be set before prepareAsync. The loading dialog
            // cannot be cancelled and is dismissed from onPrepared or onError.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://media.example/maha_murtunajay.mp3");
            mediaPlayer.prepareAsync();
            // The loading dialog is shown only after prepareAsync returns, and both listeners
            // below close it through this final local.
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.getWindow().setGravity(Gravity.CENTER);
            Dialog.show();
            // Temporary error listener: it closes the loading dialog, then delegates to
            // errorListener and returns its false result. onPrepared later replaces it with
            // errorListener itself.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Dialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });
            // Runs once preparation finishes; player is the same object as mediaPlayer.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer player) {

                    StringBuilder songDuration = new StringBuilder();
                    // setupSeekBar returns a time that showDuration formats into the
                    // total-duration label, using a fresh StringBuilder.
                    long time = AppUtils.setupSeekBar(player, audioSpeedSeekBar);

                    AppUtils.showDuration(time, songDuration, totalDurationLabel);
                    // The completion listener and errorListener are attached only once
                    // preparation succeeds.
                    player.setOnCompletionListener(completionListener);

                    player.setOnErrorListener(errorListener);

                    // Playback and auto-scroll begin as soon as the track is ready, without the
                    // user pressing Play. The loading dialog is closed last.
                    ReadingSettingsActivity.togglePlayback(scrollView, MahamrutanjayMantraActivity.this, progressUpdater, player, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(MahamrutanjayMantraActivity.this, scrollView);
                    Dialog.dismiss();

                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource lands here. The toast is shown, and onCreate still
            // goes on to set up the text and controls.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();

        }

        // Called after detailsView has been found, which applyLanguage needs.
        applyLanguage();


        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        // Found before the scroll-speed bar gets its listener a few lines below, since
        // scrollSpeedListener uses this toggle.
        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);

        scrollingSpeedToggle.setOnClickListener(this);
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);

        // Call-state updates start here and stop in onDestroy.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The layout listener is never removed, so setContentHeight runs on every layout pass of
        // the outer layout, not only the first.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }

        });
        detailsView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false; // here return is false bcz, if we return true
                // the event handling process will end at here only.
                // hence event will not propagate
            }
        });

        // Built once per activity and shown only from the language menu item. Its radio choices
        // write lang_pref1 immediately, while the text is re-rendered only when OK is pressed.
        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable cd = AppUtils.createDialogBackground(languageDialog,"Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(cd);
        RadioGroup radioLanguageSelectionGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        // Each branch is chosen by getCheckedRadioButtonId and writes the pref matching checkedId;
        // here both name the same button. So Gujarati stores "lang_guj1", Hindi "lang_hindi1" and
        // English "lang_eng1", then the branch loads the record and typeface and records the
        // choice in the static LanguageConfig.languageId.
        radioLanguageSelectionGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        int radioButtonID = group.getCheckedRadioButtonId();
                        if (radioButtonID == R.id.lang_guj) {
                            try {
                                editor = sharedPrefs.edit();

                                if (checkedId == R.id.lang_guj) {
                                    editor.putString("lang_pref1",
                                            "lang_guj1");
                                } else if (checkedId == R.id.lang_hindi) {
                                    editor.putString("lang_pref1",
                                            "lang_hindi1");
                                } else if (checkedId == R.id.lang_eng) {
                                    editor.putString("lang_pref1",
                                            "lang_eng1");
                                }

                                editor.commit();
                            } catch (NotFoundException e) {
                                e.printStackTrace();
                            }
                            // The record and typeface switch now, but the text itself is
                            // re-rendered by applyTextSettings only when OK is pressed.
                            languageTexts = dbAdapter.getDatabase().getRecord(27, "NIYAM");
                            currentTypeface = Typeface.createFromAsset(
                                    getAssets(), "BGOT.TTF");
                            detailsView.setTypeface(currentTypeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                        } else if (radioButtonID == R.id.lang_hindi) {
                            try {
                                editor = sharedPrefs.edit();
                                if (checkedId == R.id.lang_guj) {
                                    editor.putString("lang_pref1",
                                            "lang_guj1");
                                } else if (checkedId == R.id.lang_hindi) {
                                    editor.putString("lang_pref1",
                                            "lang_hindi1");
                                } else if (checkedId == R.id.lang_eng) {
                                    editor.putString("lang_pref1",
                                            "lang_eng1");
                                }
                                editor.commit();
                            } catch (NotFoundException e) {
                                e.printStackTrace();
                            }
                            languageTexts = dbAdapter.getDatabase().getRecord(27, "NIYAM_HINDI");
                            hindiTypeface = Typeface.createFromAsset(
                                    getAssets(), "Hindi.TTF");
                            detailsView.setTypeface(hindiTypeface);
                            LanguageConfig.languageId = R.id.lang_hindi;
                        } else if (radioButtonID == R.id.lang_eng) {
                            try {
                                editor = sharedPrefs.edit();
                                if (checkedId == R.id.lang_guj) {
                                    editor.putString("lang_pref1",
                                            "lang_guj1");
                                } else if (checkedId == R.id.lang_hindi) {
                                    editor.putString("lang_pref1",
                                            "lang_hindi1");
                                } else if (checkedId == R.id.lang_eng) {
                                    editor.putString("lang_pref1",
                                            "lang_eng1");
                                }

                                editor.commit();
                            } catch (NotFoundException e) {
                                e.printStackTrace();
                            }

                            languageTexts = dbAdapter.getDatabase().getRecord(27, "NIYAM_ENG");
                            detailsView.setTypeface(Typeface.DEFAULT);
                            LanguageConfig.languageId = R.id.lang_eng;
                        }
                    }
                });

        // RadioGroup.check notifies the listener when the id differs from the current selection.
        // If the static LanguageConfig.languageId names one of the three buttons, the listener
        // runs here during onCreate and rewrites lang_pref1, languageTexts and the typeface after
        // applyLanguage has already applied the stored preference.
        radioLanguageSelectionGroup.check(LanguageConfig.languageId);
        Button languageOK = (Button) languageDialog.findViewById(R.id.lang_ok);
        languageOK.setOnClickListener(new OnClickListener() {

            public void onClick(View view) {
                // Applies whatever languageTexts the last radio change loaded, then closes the
                // dialog.
                ReadingSettingsActivity.applyTextSettings(MahamrutanjayMantraActivity.this, languageTexts, detailsView);
                languageDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.play_screen_menu, menu);

        return true;
    }

    /**
     * Every case except font size breaks out to super.onOptionsItemSelected; font size returns
     * true directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                try {
                    // The player is stopped and released only while it is playing. The
                    // item then still goes on to super.onOptionsItemSelected.
                    if (mediaPlayer.isPlaying()) {

                        mediaPlayer.stop();
                        mediaPlayer.release();

                    }
                    break;
                } catch (IllegalStateException e) {
                    e.printStackTrace();;
                }
                break;

            // The dialog is shown before its grid gets the adapter and click listener. A tap on a
            // color stores it as an int under textColorPref1, applies it to detailsView and closes
            // the dialog.
            case R.id.menu_fontColor:
                try {

                    final Dialog dialogColors = new Dialog(MahamrutanjayMantraActivity.this);
                    dialogColors.setTitle("Set Font Color");
                    dialogColors.setContentView(R.layout.color_picker);
                    dialogColors.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.WHITE));
                    dialogColors.show();
                    GridView gridColors = (GridView) dialogColors.findViewById(R.id.gridViewColors);
                    gridColors.setAdapter(new ColorGridAdapter(this));

                    gridColors.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {

                            // Positions 0..11 select colorPalettes[position / 3][position % 3].
                            // For example, position 7 picks [2][1]. Any other position dismisses
                            // the dialog, but the previous textColor is still written to
                            // textColorPref1 below.
                            if (position == 0) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[0][0]);

                            } else if (position == 1) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[0][1]);
                            } else if (position == 2) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[0][2]);
                            } else if (position == 3) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[1][0]);
                            } else if (position == 4) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[1][1]);
                            } else if (position == 5) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[1][2]);
                            } else if (position == 6) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[2][0]);
                            } else if (position == 7) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[2][1]);
                            } else if (position == 8) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[2][2]);
                            } else if (position == 9) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[3][0]);
                            } else if (position == 10) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[3][1]);
                            } else if (position == 11) {
                                ReadingSettingsActivity.textColor = Color
                                        .parseColor("#"
                                                + ColorGridAdapter.colorPalettes[3][2]);
                            } else {
                                dialogColors.dismiss();
                            }

                            // ReadingSettingsActivity.textColor is static, so the chosen color
                            // holds across instances; the commit writes synchronously.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsView.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            dialogColors.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menu_fontSize:
                // Font sizes are stored as strings and shown on a bar offset by seekBarBaseValue.
                // A max of 20 over a base of 15 covers sizes 15 to 35, so a stored "22" opens the
                // bar at progress 7.
                int seekBarBaseValue = 15;
                final String defaultFontSize = "15";
                String fontSize = sharedPrefs.getString("fontSizePref1",
                        defaultFontSize);

                final Dialog fontDialog = new Dialog(this);
                fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(-1,
                        fontDialog.getWindow(), fontDialog,
                        R.layout.dialog_font_size1, false);
                ImageView resetFontImage = (ImageView) fontDialog
                        .findViewById(R.id.btn_reset);
                ImageView okFontImage = (ImageView) fontDialog
                        .findViewById(R.id.btnYes);
                ImageView cancelFontImage = (ImageView) fontDialog
                        .findViewById(R.id.btnNo);
                final EditText fontSizeEditText = (EditText) fontDialog
                        .findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSeekbar = (SeekBar) fontDialog
                        .findViewById(R.id.skBar_value);

                fontSizeSeekbar.setMax(20);
                // Integer.parseInt throws NumberFormatException if fontSizePref1 holds text that
                // is not a whole number.
                fontSizeSeekbar.setProgress(Integer.parseInt(fontSize)
                        - seekBarBaseValue);
                fontSizeEditText.setText(fontSize);
                fontSizeEditText.setSelection(fontSizeEditText.getText()
                        .toString().length());

                fontSizeSeekbar
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // After the helper updates the field from the progress, the field
                                // is clamped and stored. Values of 35 or more become "35", values
                                // under 15 become "15", and anything else is stored as typed, so a
                                // field holding 40 is saved as "35".
                                AppUtils.setFontSizeFromProgress(progress,
                                        seekBarBaseValue, fontSizeEditText);
                                ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                if (AppUtils
                                        .parseFontSize(fontSizeEditText) >= 35) {
                                    fontSizeEditText.setText("35");
                                    ReadingSettingsActivity.prefsEditor
                                            .putString(
                                                    "fontSizePref1",
                                                    "35");
                                } else if (AppUtils
                                        .parseFontSize(fontSizeEditText) < seekBarBaseValue) {
                                    fontSizeEditText.setText("15");
                                    ReadingSettingsActivity.prefsEditor
                                            .putString(
                                                    "fontSizePref1",
                                                    "15");
                                } else {
                                    String fontSize = AppUtils
                                            .getTextValue(fontSizeEditText);
                                    ReadingSettingsActivity.prefsEditor
                                            .putString(
                                                    "fontSizePref1",
                                                    fontSize);
                                }
                                // Each progress change commits synchronously, so dragging the bar
                                // writes the preference many times.
                                ReadingSettingsActivity.prefsEditor.commit();

                                AppUtils.moveCursorToEnd(fontSizeEditText);
                            }

                            public void onStartTrackingTouch(
                                    SeekBar seekBar) {

                            }

                            // Repeats the clamping on release, so the value left in the field is
                            // the one stored.
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                if (AppUtils
                                        .parseFontSize(fontSizeEditText) >= 35) {
                                    fontSizeEditText.setText("35");
                                    ReadingSettingsActivity.prefsEditor
                                            .putString(
                                                    "fontSizePref1",
                                                    "35");
                                } else if (AppUtils
                                        .parseFontSize(fontSizeEditText) < seekBarBaseValue) {
                                    fontSizeEditText.setText("15");
                                    ReadingSettingsActivity.prefsEditor
                                            .putString(
                                                    "fontSizePref1",
                                                    "15");
                                } else {
                                    String fontSize = AppUtils
                                            .getTextValue(fontSizeEditText);
                                    ReadingSettingsActivity.prefsEditor
                                            .putString(
                                                    "fontSizePref1",
                                                    fontSize);
                                }
                                ReadingSettingsActivity.prefsEditor.commit();
                            }
                        });

                // Typing keeps the bar in step with the field. An empty field is skipped;
                // otherwise the text goes to setProgressFromText with -seekBarBaseValue, the
                // reverse of the +15 offset used when the bar was opened.
                fontSizeEditText.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String fontSize = AppUtils
                                .getTextValue(fontSizeEditText);
                        if (!fontSize.equals("")) {
                            AppUtils.setProgressFromText(fontSize,
                                    -seekBarBaseValue,
                                    fontSizeSeekbar);
                            AppUtils.moveCursorToEnd(fontSizeEditText);
                        }
                    }
                });

                resetFontImage.setOnClickListener(new OnClickListener() {

                    // 20 sits at progress 5 because sizes are offset by seekBarBaseValue, 15.
                    public void onClick(View v) {
                        fontSizeEditText.setText(Integer
                                .toString(20));
                        AppUtils.moveCursorToEnd(fontSizeEditText);
                        // Reset puts "20" in the field and sets the bar's progress to 5.
                        fontSizeSeekbar.setProgress(5);
                    }
                });

                // OK clamps and stores the field once more and commits. It then reads the size
                // back from sharedPrefs under fontSizePref1, with "15" as the fallback, and
                // applies it to detailsView before closing.
                okFontImage.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            fontSizeEditText
                                    .setText("35");
                            ReadingSettingsActivity.prefsEditor
                                    .putString(
                                            "fontSizePref1",
                                            "35");
                        } else if (AppUtils
                                .parseFontSize(fontSizeEditText) < seekBarBaseValue) {
                            // String.valueOf(seekBarBaseValue) is "15", the same lower bound the
                            // seek bar handlers write.
                            fontSizeEditText
                                    .setText(String.valueOf(seekBarBaseValue));
                            ReadingSettingsActivity.prefsEditor
                                    .putString(
                                            "fontSizePref1",
                                            String.valueOf(seekBarBaseValue));
                        } else {
                            String fontSize = AppUtils
                                    .getTextValue(fontSizeEditText);
                            ReadingSettingsActivity.prefsEditor
                                    .putString(
                                            "fontSizePref1",
                                            fontSize);
                        }

                        ReadingSettingsActivity.prefsEditor.commit();

                        detailsView.setTextSize(AppUtils
                                .getFontSizePref(sharedPrefs,
                                        "fontSizePref1",
                                        defaultFontSize));
                        fontDialog.dismiss();
                    }
                });

                cancelFontImage.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        fontDialog.dismiss();
                    }
                });

                fontDialog.show();
                // Returning true here skips the super call.
                return true;

            case R.id.language_selection:
                // Shows the dialog built in onCreate. Its radio selection reflects the last choice
                // made in it, or LanguageConfig.languageId.
                languageDialog.show();
                break;

            // The confirmation cannot be dismissed by back or an outside tap. YES restores the
            // defaults and reloads the audio; NO just cancels.
            case R.id.menu_resetDefault:
                try {
                    final AlertDialog.Builder resetPrompt = new AlertDialog.Builder(MahamrutanjayMantraActivity.this);

                    resetPrompt.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    resetPrompt.setMessage(getResources().getText(R.string.settingResetMsg));
                    resetPrompt.setIcon(R.drawable.symbol);
                    resetPrompt.setCancelable(false);

                    resetPrompt.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // The defaults are font size "15", text color white and
                                    // Gujarati. They are committed before the view is updated from
                                    // them.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                                    ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                                    ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    // The size is read back from sharedPrefs, with "15" as the
                                    // fallback.
                                    detailsView.setTextSize(AppUtils.getFontSizePref(sharedPrefs, "fontSizePref1", "15"));
                                    languageTexts = dbAdapter.getDatabase().getRecord(27, "NIYAM");
                                    currentTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                    detailsView.setTypeface(currentTypeface);
                                    // The static LanguageConfig.languageId is reset too, so the
                                    // next onCreate checks Gujarati in the language dialog.
                                    LanguageConfig.languageId = R.id.lang_guj;
                                    ReadingSettingsActivity.applyTextSettings(MahamrutanjayMantraActivity.this, languageTexts, detailsView);
                                    // reset returns the player to the idle state, which
                                    // setDataSource requires. The preparation from onCreate is
                                    // then repeated with its own loading dialog and listeners.
                                    mediaPlayer.reset();

                                    try {

                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mediaPlayer.setDataSource("https://media.example/maha_murtunajay.mp3");
                                        mediaPlayer.prepareAsync();
                                        final ProgressDialog Dialog = new ProgressDialog(MahamrutanjayMantraActivity.this);
                                        Dialog.setMessage("Loading...");
                                        Dialog.setCancelable(false);
                                        Dialog.getWindow().setGravity(Gravity.CENTER);
                                        Dialog.show();
                                        mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                Dialog.dismiss();
                                                return errorListener.onError(mp, what, extra);
                                            }
                                        });
                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                            public void onPrepared(MediaPlayer player) {

                                                StringBuilder songDuration = new StringBuilder();
                                                long time = AppUtils.setupSeekBar(player, audioSpeedSeekBar);

                                                AppUtils.showDuration(time, songDuration, totalDurationLabel);
                                                player.setOnCompletionListener(completionListener);

                                                player.setOnErrorListener(errorListener);

                                                // As in onCreate, playback and auto-scroll start on
                                                // their own once the reloaded track is ready.
                                                ReadingSettingsActivity.togglePlayback(scrollView, MahamrutanjayMantraActivity.this, progressUpdater, player, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(MahamrutanjayMantraActivity.this, scrollView);
                                                Dialog.dismiss();

                                            }
                                        });
                                    } catch (IOException e) {
                                        Toast.makeText(MahamrutanjayMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                                    }
                                    // Closes the confirmation dialog while the track loads behind
                                    // the loading dialog.
                                    dialog.dismiss();

                                }
                            });

                    resetPrompt.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();

                                }
                            });
                    resetPrompt.show();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Passing the item on lets the framework and AppCompat handle any item not consumed above.
        return super.onOptionsItemSelected(item);
    }
}
