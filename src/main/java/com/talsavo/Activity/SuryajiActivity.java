/*
 * Shows one text record from the application's database in Gujarati, English or Hindi while
 * streaming an audio recitation, with play, rewind, mute, a position seekbar and optional
 * auto-scroll of the text. onCreate binds the views and starts preparing the player in the
 * background behind a progress dialog the user cannot cancel. It then loads the saved language
 * through applyLanguage and wires the listeners; once the track is prepared, the callback fills
 * the seekbar and duration label and starts playback and scrolling. Reading settings live in
 * shared preferences under lang_pref1, fontSizePref1 and textColorPref1 and in static fields of
 * ReadingSettingsActivity and LanguageConfig, which the options menu dialogs change. A phone-state
 * listener pauses audio during calls, and onDestroy unregisters it and releases the player.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;

import app.util.AppUtils;

import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * One onClick serves the play, previous, next, mute and scroll-toggle buttons by switching on the
 * view id; onCreate registers each of them with this.
 */
public class SuryajiActivity extends AppCompatActivity implements OnClickListener {
    public TextView detailsView;
    public SharedPreferences preferences;
    public Typeface gujaratiTypeface, hindiTypeface;
    public TelephonyManager telephonyManager;
    public Button playButton, previousButton, nextButton, muteButton;
    public ScrollView scrollView;
    /**
     * Taken from the application context in applyLanguage; it gives database access and carries
     * the ready flag that the play button sets.
     */
    public TalsavoDBAdapter dbAdapter;
    public LinearLayout outerLayout;
    /**
     * Static, so every instance shares it; assigned in onCreate and read by the font-size and
     * reset handlers.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Static editor, taken again from defaultPrefs each time the language radio group changes.
     */
    public static Editor editor;
    /**
     * Built once in onCreate and shown from the options menu, so its checked button carries over
     * between openings while the activity lives.
     */
    public android.app.Dialog languageDialog;
    /**
     * scrollSpeedSeekBar sets ScrollConfig.scrollStep; audioSpeedSeekBar holds the playback
     * position, and dragging it seeks the player.
     */
    public SeekBar scrollSpeedSeekBar, audioSpeedSeekBar;
    public TextView currentDurationView, totalDurationView;
    /**
     * Created in onCreate and used by every listener below; once it has been released, calls such
     * as isPlaying or stop throw IllegalStateException, which is why most of these calls are
     * wrapped.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Shared by both seekbar listeners and true only between a touch start and stop on either bar.
     * Progress changes made in code, such as position updates, therefore neither seek the player
     * nor restart scrolling.
     */
    public boolean tracking = false;
    public ToggleButton scrollToggle;
    /**
     * Starts as an empty entry so applyTextSettings has an object even when no language branch
     * loads a record; each language load replaces it.
     */
    public TextEntry pageText = new TextEntry();
    /**
     * Listener for call receiver if incoming call comes switch to mediaplayer pause functionality
     */
    public final PhoneStateListener phoneListener = new PhoneStateListener() {
        // On OFFHOOK and RINGING a playing player is paused through the shared helper. IDLE does
        // nothing, so audio does not resume when the call ends.
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // you are "off hook": you either received an incoming call and have answered it, or are making an outgoing call
                    try {
                        // The check and the pause sit in a try because a released or unprepared
                        // player throws IllegalStateException from isPlaying.
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // your phone is ringing: someone is calling you. You haven't answered their call yet
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any state other than the three handled ones is only logged.
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };
    /**
     * Mediaplayer completion listener if media player completed whole track goes to intialstate
     */
    public OnCompletionListener completionListener = new OnCompletionListener() {
        // Stops and releases the player only if it still reports playing; otherwise the finished
        // player is left as it is.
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
     * Media player error listener in this case stops the media player
     */
    public OnErrorListener errorListener = new OnErrorListener() {
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener. stop is wrapped because it can throw in the error state.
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
     * Progress updater
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Passes itself, the seekbar, the player and the current-position label to
            // ReadingSettingsActivity.startProgressUpdates, which does the update work; the helper
            // receives this same Runnable instance.
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationView);
        }
    };
    /**
     * On Seekbar change listner to set scrolling speed of scrollview
     */
    public OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only a finger drag counts, and each tracked change restarts auto-scroll.
            if (tracking) {
                ReadingSettingsActivity.startAutoScroll(SuryajiActivity.this, scrollView);
                // Integer division turns progress into a step size: progress 45 gives 2, and any
                // progress below 20 gives 0.
                ScrollConfig.scrollStep = progress / 20;
                // Sets the same pause icon that onClick shows when the toggle starts scrolling.
                scrollToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (tracking) {
                // Progress goes straight to seekTo, which takes milliseconds, so the bar's range
                // has to be the one AppUtils.setupSeekBar gives it from the prepared track.
                mediaPlayer.seekTo(progress);
            }
        }
    };

    /**
     * When AdManager reports ads enabled for this activity, an interstitial is shown before the
     * player is touched.
     */
    @Override
    public void onBackPressed() {
        // Playback is stopped and the player released before super.onBackPressed().
        if(AdManager.instance.isAdEnabled(this)) {
            AdManager.instance.showInterstitial(this);
        }
        // stop throws IllegalStateException when the player was never prepared or was already
        // released, so the exception is caught and release still runs.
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
        // Unregistering with LISTEN_NONE stops the telephony service from calling phoneListener,
        // which refers to this activity's player and button.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        // Frees the native player; after this, any player call made by the listeners throws
        // IllegalStateException.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Loads the text for the saved language into the details view and applies its typeface and font settings
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. The cast sits outside the try, so any
        // other application class throws ClassCastException here.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        // Any failure inside, such as a missing font asset or a failed database read, is logged at
        // the catch, and the view keeps its previous text and typeface.
        try {
            // gathering from SharedPreference
            preferences = PreferenceManager.getDefaultSharedPreferences(SuryajiActivity.this);
            // An unset preference defaults to lang_guj1, so Gujarati is shown first. A stored
            // value that matches none of the three branches loads nothing new, but
            // applyTextSettings below still runs with the current pageText.
            if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                //Get loaded Gujarati Data from dbadapter
                pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM");
                //Type font for gujarati
                gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                //Setting typeface text view
                detailsView.setTypeface(gujaratiTypeface);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                //Get loaded English Data from dbadapter
                pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM_ENG");
                //Setting typeface text view
                detailsView.setTypeface(Typeface.DEFAULT);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
                //Get loaded Hindi Data from dbadapter
                pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM_HINDI");
                //Type font for Hindi
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                //Setting typeface text view
                detailsView.setTypeface(hindiTypeface);
            }
            //Appliying font size and color settings
            ReadingSettingsActivity.applyTextSettings(SuryajiActivity.this, pageText, detailsView);
        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * onClick method , play pause, mute ,next and previous button handling
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When onClick runs, the ToggleButton has already flipped its checked state, so
            // isChecked gives the new state: checked starts scrolling and unchecked stops it.
            case R.id.tgbtnScrollingSpeed:
                try {
                    if (scrollToggle.isChecked()) {
                        scrollToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(SuryajiActivity.this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollToggle.setBackgroundResource(R.drawable.animplay);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPlay:
                try {
                    // Sets the adapter's ready flag before each play toggle. dbAdapter is assigned
                    // in applyLanguage, which onCreate calls before the buttons get their
                    // listeners.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, SuryajiActivity.this, progressUpdater, mediaPlayer, playButton,
                            audioSpeedSeekBar, currentDurationView, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPrevious:
                try {
                    // Previous and next pause a playing player and rewind it to the start; no
                    // other track is loaded.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            // Same handling as previous: a playing player is paused and rewound, and nothing
            // happens when it is paused.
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
                // Mute state and the button's look are handled by
                // ReadingSettingsActivity.toggleMute.
                ReadingSettingsActivity.toggleMute(SuryajiActivity.this, mediaPlayer, muteButton);
                break;
        }
    }

    /**
     * Oncreate set content screen and call the respective method
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Give a content screen layout to activty
        setContentView(R.layout.activity_bajrang);
        // getExtras is dereferenced directly, so the starting intent must carry extras; its name
        // string becomes the screen title.
        setTitle(getIntent().getExtras().getString("name"));
        // Because this static is assigned here, every later handler reads the preferences object
        // set by the most recently created activity.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SuryajiActivity.this);
        //Initializing mediaplayer object
        mediaPlayer = new MediaPlayer();
        //Text view showing the text
        detailsView = (TextView) findViewById(R.id.tvDisplayDetails);
        //Vertical outer layout for font and back color
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        //Current position of the audio
        currentDurationView = (TextView) findViewById(R.id.songCurrentDurationLabel);
        //Total duration of the audio
        totalDurationView = (TextView) findViewById(R.id.songTotalDurationLabel);
        //Seekbar audio
        audioSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        //Seekbar scrollspeed
        scrollSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        //play button
        playButton = (Button) findViewById(R.id.btnPlay);
        //previous button
        previousButton = (Button) findViewById(R.id.btnPrevious);
        //next button
        nextButton = (Button) findViewById(R.id.btnNext);
        //mute button to disable or enable sound
        muteButton = (Button) findViewById(R.id.btnMute);
        //vertical scrollview which contains all text views
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        // Space for the banner; ad errors are caught so the rest of setup still runs.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        try {
            if(AdManager.instance.isAdEnabled(this))
            {
                AdManager.instance.showBanner(this, layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If setDataSource throws IOException, only a toast is shown and the rest of this block is
        // skipped. No dialog appears and no prepared callback arrives, but the screen still loads
        // its text below.
        try {
            /** Assigning music for viewing from any source url or storage */
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://media.example/surya.mp3");
            // prepareAsync returns at once. Its callbacks come through the main thread's looper,
            // so the listeners registered a few lines later are in place before onPrepared can
            // run.
            mediaPlayer.prepareAsync();
            final ProgressDialog mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            // The loading dialog cannot be cancelled by the user; it is dismissed in onPrepared
            // or on a loading error.
            mProgressDialog.setCancelable(false);
            // Centres the loading dialog; its window exists as soon as the dialog object is
            // created.
            mProgressDialog.getWindow().setGravity(Gravity.CENTER);
            mProgressDialog.show();
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Sets up the seekbar for the track and returns the total duration, which
                    // showDuration then writes into the total label.
                    long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                    TextView totalDurationViews;
                    totalDurationViews = totalDurationView;
                    AppUtils.showDuration(totalDuration, new StringBuilder(""), totalDurationViews);
                    // After preparation, errors go straight to errorListener, replacing the
                    // loading-time listener that dismisses the dialog.
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);
                    // Runs the same toggle the play button uses, then starts auto-scroll, so audio
                    // and scrolling begin without a tap once loading ends.
                    ReadingSettingsActivity.togglePlayback(scrollView, SuryajiActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationView, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(SuryajiActivity.this, scrollView);
                    mProgressDialog.dismiss();
                }
            });
            // Used only while loading: it closes the dialog so the user is not stuck behind it,
            // then defers to errorListener and returns its false.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mProgressDialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });
        } catch (IOException e) {
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }
        // Must run before any use of dbAdapter, since it is the only place that field is set; the
        // prepared callback and the play button both pass it on.
        applyLanguage();
        //Event listeners for buttons
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        muteButton.setOnClickListener(this);
        // Register the onClick/touch listeners
        scrollToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollToggle.setOnClickListener(this);
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
        //Telephony service start to listen for call buttons
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state callbacks start here and continue until onDestroy unregisters them.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The listener is never removed, so setContentHeight runs again on every layout pass of
        // the outer layout.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            /**
             * Applies the content height to the outer layout whenever it is laid out
             */
            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });
        // Returning false leaves touches unconsumed, so the scroll view still receives drags made
        // on the text.
        detailsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        languageDialog = new android.app.Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);
        // The helper is given the dialog, its title and white, and returns the drawable that is
        // set as the window background below.
        ColorDrawable languageDialogColor = AppUtils.createDialogBackground(languageDialog, "Select Language", android.graphics.Color.WHITE, 200);
        // white background for the dialog window
        languageDialog.getWindow().setBackgroundDrawable(languageDialogColor);
        RadioGroup languageSelection = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        languageSelection.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // The outer branch follows the group's checked id and the inner chain follows
                // checkedId; inside this listener both name the same button. Each branch saves
                // that language to lang_pref1, loads record 41 from its column, sets the typeface
                // and records the id in LanguageConfig.
                if (rg.getCheckedRadioButtonId() == R.id.lang_guj) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // The record goes into pageText at once and the typeface changes immediately,
                    // but the text view is refreshed only when OK calls applyTextSettings.
                    pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM");
                    gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsView.setTypeface(gujaratiTypeface);
                    LanguageConfig.languageId = R.id.lang_guj;
                } else if (rg.getCheckedRadioButtonId() == R.id.lang_hindi) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Hindi uses the NIYAM_HINDI column and the Hindi.TTF asset.
                    pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM_HINDI");
                    hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsView.setTypeface(hindiTypeface);
                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (rg.getCheckedRadioButtonId() == R.id.lang_eng) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // English uses the NIYAM_ENG column and the default typeface.
                    pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM_ENG");
                    detailsView.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }
        });
        // Restores the last choice held in LanguageConfig.languageId. The listener is already
        // attached, so if this changes the checked id it runs and rewrites lang_pref1 to that
        // language, which can replace the value applyLanguage has just used.
        languageSelection.check(LanguageConfig.languageId);
        final Button languageOkButton = (Button) languageDialog.findViewById(R.id.lang_ok);
        // if button is clicked, close the custom dialog
        // setting here text color and background color
        languageOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the pageText loaded by the radio group together with the font settings,
                // then closes the dialog.
                ReadingSettingsActivity.applyTextSettings(SuryajiActivity.this, pageText, detailsView);
                languageDialog.dismiss();
            }
        });
    }

    /**
     * Option menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home stops and releases the player only if it is playing, then breaks to the
            // superclass handler; a paused player is not released here.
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
            // Font colour: the dialog shows a grid of swatches supplied by ColorGridAdapter.
            case R.id.menu_fontColor:
                try {
                    final android.app.Dialog fontColorDialog = new android.app.Dialog(this);
                    fontColorDialog.setTitle("Set Font Color");
                    fontColorDialog.setContentView(R.layout.color_picker);
                    fontColorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
                    fontColorDialog.show();
                    final GridView gridview = (GridView) fontColorDialog.findViewById(R.id.gridViewColors);
                    gridview.setAdapter(new ColorGridAdapter(this));
                    gridview.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> av, View v, int colorpos, long guj) {
                            // Positions 0 to 11 map row by row onto a four-by-three palette table,
                            // at row colorpos / 3 and column colorpos % 3; position 7 gives row 2,
                            // column 1. The stored hex string gets a # prefix before
                            // Color.parseColor.
                            if (colorpos == 0) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[0][0])
                                        .toString());
                            } else if (colorpos == 1) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[0][1])
                                        .toString());
                            } else if (colorpos == 2) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[0][2])
                                        .toString());
                            } else if (colorpos == 3) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[1][0])
                                        .toString());
                            } else if (colorpos == 4) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[1][1])
                                        .toString());
                            } else if (colorpos == 5) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[1][2])
                                        .toString());
                            } else if (colorpos == 6) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[2][0])
                                        .toString());
                            } else if (colorpos == 7) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[2][1])
                                        .toString());
                            } else if (colorpos == 8) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[2][2])
                                        .toString());
                            } else if (colorpos == 9) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[3][0])
                                        .toString());
                            } else if (colorpos == 10) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[3][1])
                                        .toString());
                            } else if (colorpos == 11) {
                                ReadingSettingsActivity.textColor = Color.parseColor(new StringBuilder().append("#").append(ColorGridAdapter.colorPalettes[3][2])
                                        .toString());
                            } else {
                                // Any other position dismisses the dialog, and the code below
                                // still runs, saving and applying the current textColor.
                                fontColorDialog.dismiss();
                            }
                            // The colour is saved through ReadingSettingsActivity.prefs under
                            // textColorPref1 and applied to the text at once.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsView.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            fontColorDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.language_selection:
                // Shows the language dialog built in onCreate.
                languageDialog.show();
                break;
            case R.id.menu_fontSize:
                // Font size is stored as a string with default "15"; the parseInt below expects it
                // to be numeric.
                String getFontSize = defaultPrefs.getString("fontSizePref1", "15");
                final android.app.Dialog fontSizeDialog = new android.app.Dialog(this);
                fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(android.graphics.Color.WHITE, fontSizeDialog.getWindow(), fontSizeDialog, R.layout.dialog_font_size1,
                        false);
                ImageView btnReset = (ImageView) fontSizeDialog.findViewById(R.id.btn_reset);
                ImageView btnYes = (ImageView) fontSizeDialog.findViewById(R.id.btnYes);
                ImageView btnNo = (ImageView) fontSizeDialog.findViewById(R.id.btnNo);
                final EditText fontInput = (EditText) fontSizeDialog.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSeekBar = (SeekBar) fontSizeDialog.findViewById(R.id.skBar_value);
                // Sizes 15 to 35 map onto progress 0 to 20 as size minus 15, so a saved "22" puts
                // the thumb at 7.
                fontSizeSeekBar.setMax(20);
                // below line is displaying value of font size in seekbar
                fontSizeSeekBar.setProgress(Integer.parseInt(getFontSize) - 15);
                // set font size in edit view
                fontInput.setText(getFontSize);
                // Places the cursor after the last digit.
                fontInput.setSelection(fontInput.getText().toString().length());
                fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Clamps the field to 15 to 35: 35 or more is saved as "35", below 15 as
                        // "15", and anything else as typed. A clamped value is also written back
                        // into the field.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String size;
                        if (AppUtils.parseFontSize(fontInput) >= 35) {
                            size = "35";
                            fontInput.setText(size);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        } else if (AppUtils.parseFontSize(fontInput) < 15) {
                            size = "15";
                            fontInput.setText(size);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        } else {
                            size = AppUtils.getTextValue(fontInput);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Writes the size for this progress into the field, then clamps and saves
                        // it as on stop, so the preference changes while dragging; the text view
                        // changes only on the Yes button.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontInput);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String size;
                        if (AppUtils.parseFontSize(fontInput) >= 35) {
                            size = "35";
                            fontInput.setText(size);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        } else if (AppUtils.parseFontSize(fontInput) < 15) {
                            size = "15";
                            fontInput.setText(size);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        } else {
                            size = AppUtils.getTextValue(fontInput);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontInput);
                    }
                });
                fontInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field is skipped so the seekbar is not set from nothing.
                        // Otherwise the typed size, offset by minus 15, goes back to the bar,
                        // keeping the two in step.
                        String getStringToInt = AppUtils.getTextValue(fontInput);
                        if (!getStringToInt.equals("")) {
                            AppUtils.setProgressFromText(getStringToInt, -15, fontSizeSeekBar);
                            AppUtils.moveCursorToEnd(fontInput);
                        }
                    }
                });
                btnReset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset puts 20 in the field and the bar at progress 5, the same pair the
                        // size-minus-15 mapping gives.
                        fontInput.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(fontInput);
                        fontSizeSeekBar.setProgress(5);
                    }
                });
                btnYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Applies the same clamp as the seekbar handlers, then reads the size back
                        // from defaultPrefs rather than the field and applies it to the text
                        // before closing.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String size;
                        if (AppUtils.parseFontSize(fontInput) >= 35) {
                            size = "35";
                            fontInput.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        } else if (AppUtils.parseFontSize(fontInput) < 15) {
                            fontInput.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            size = AppUtils.getTextValue(fontInput);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs,
                                "fontSizePref1", "15"));
                        fontSizeDialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without touching the text view; values the seekbar already saved
                        // stay saved.
                        fontSizeDialog.dismiss();
                    }
                });
                fontSizeDialog.show();
                // Returns true here, so unlike the other cases this one does not reach
                // super.onOptionsItemSelected.
                return true;
            case R.id.menu_resetDefault:
                try {
                    // Reset asks for confirmation in a dialog that back or an outside tap cannot
                    // dismiss.
                    AlertDialog.Builder reset = new AlertDialog.Builder(this);
                    reset.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    reset.setMessage(getResources().getText(R.string.settingResetMsg));
                    reset.setIcon(R.drawable.symbol);
                    reset.setCancelable(false);
                    //if button is clicked, close the reset dialog
                    reset.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Writes size 15, white text and Gujarati, then reloads the Gujarati
                            // record and typeface and reapplies the settings; Gujarati is also the
                            // default applyLanguage falls back to.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            //set font size to default
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            //set font color to default
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", android.graphics.Color.WHITE);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();
                            detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs,
                                    "fontSizePref1", "15"));
                            pageText = dbAdapter.getDatabase().getRecord(41, "NIYAM");
                            gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsView.setTypeface(gujaratiTypeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(SuryajiActivity.this, pageText, detailsView);
                            // reset returns the player to its idle state, the only state in which
                            // setDataSource is accepted, so the same stream can be loaded and
                            // prepared again behind a new loading dialog.
                            mediaPlayer.reset();
                            try {
                                /** Assigning music for viewing from any source url or storage */
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://media.example/surya.mp3");
                                mediaPlayer.prepareAsync();
                                final ProgressDialog mProgressDialog = new ProgressDialog(SuryajiActivity.this);
                                mProgressDialog.setMessage("Loading...");
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.getWindow().setGravity(Gravity.CENTER);
                                mProgressDialog.show();
                                // As in onCreate, the loading-time error listener closes the
                                // dialog; after a successful prepare it is replaced by
                                // errorListener.
                                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        mProgressDialog.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                                        TextView totalDurationViews;
                                        totalDurationViews = totalDurationView;
                                        AppUtils.showDuration(totalDuration, new StringBuilder(""), totalDurationViews);
                                        mp.setOnCompletionListener(completionListener);
                                        mp.setOnErrorListener(errorListener);
                                        // Playback and scrolling start again on their own once the
                                        // reloaded track is prepared.
                                        ReadingSettingsActivity.togglePlayback(scrollView, SuryajiActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationView, dbAdapter);
                                        ReadingSettingsActivity.startAutoScroll(SuryajiActivity.this, scrollView);
                                        mProgressDialog.dismiss();
                                    }
                                });
                            } catch (IOException e) {
                                Toast.makeText(SuryajiActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    //if button is clicked, just close the dialog box do not write anything
                    reset.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel closes the dialog without writing any setting.
                            dialog.cancel();
                        }
                    });
                    final AlertDialog alert = reset.create();
                    alert.show();
                } catch (NotFoundException e1) {
                    e1.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Cases that break end here and return the superclass handler's result.
        return super.onOptionsItemSelected(item);
    }
}
