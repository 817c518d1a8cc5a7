/*
 * Streams one audio track while showing a text record from the app database in a scroll view, with
 * controls for playback, auto-scroll, mute, language, font size, font colour and a settings reset.
 * onCreate finds the views and starts preparing the player behind a loading dialog. It then loads
 * the text through applyLanguage and registers the click, seek, call-state and layout listeners.
 * When preparation finishes, the prepared callback sets up the seek bar and duration label and
 * starts both playback and auto-scroll. Most work is handed to static helpers on
 * ReadingSettingsActivity and AppUtils, and settings pass through SharedPreferences that this
 * class and ReadingSettingsActivity share. The one mediaPlayer field is used by every listener and
 * is stopped or released from several paths.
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
import android.content.res.Resources;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
 * The activity is its own OnClickListener, so a single onClick picks the action by view id for
 * play, mute, previous, next and the scroll toggle. Dialog buttons, the seek bars and the language
 * radio group use anonymous listeners instead.
 */
public class KhatuShyamMantraActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Assigned in applyLanguage and read there only for lang_pref1.
     */
    public SharedPreferences prefs;
    /**
     * Static, so every instance of this activity shares it. onCreate assigns it, and it is read
     * for lang_pref1 and fontSizePref1. The language dialog writes through it.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Replaced with a fresh editor each time a language radio button is checked, then committed in
     * the same branch.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * One flag serves both seek bars. It is true only between the start and the stop of a touch
     * drag, so their onProgressChanged handlers ignore progress that code sets, such as position
     * updates during playback.
     */
    public boolean seekTracking = false;

    /**
     * Created in onCreate, reset and prepared again by the reset-defaults menu item, and stopped
     * or released from the back, home, completion and destroy paths.
     */
    public MediaPlayer mediaPlayer;

    public Button playButton, nextButton, previousButton, muteButton;

    public TextView detailsText;
    public TextView currentDurationLabel, totalDurationLabel;
    public ScrollView scrollView;

    public SeekBar audioSpeedBar, scrollSpeedBar;
    public ToggleButton scrollingSpeedToggle;

    public LinearLayout outerLayout;

    /**
     * Gujarati font loaded from the BGOT.TTF asset when that language is applied; null until then.
     */
    public Typeface typeface = null;
    /**
     * Hindi font loaded from the Hindi.TTF asset when Hindi is applied; null until then.
     */
    public Typeface hindiTypeface = null;

    /**
     * The application context cast to this type, assigned in applyLanguage. It supplies database
     * records and is handed to togglePlayback.
     */
    public TalsavoDBAdapter dbAdapter;
    public TelephonyManager telephonyManager;
    /**
     * Starts as an empty TextEntry and is replaced by getRecord(23, key) for whichever language is
     * applied.
     */
    public TextEntry strings = new TextEntry();

    /**
     * togglePlayback receives this runnable from onClick and from both prepared callbacks. Each
     * run delegates to startProgressUpdates, passing itself together with the audio bar, player
     * and current-time label.
     */
    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(this, audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };

    /**
     * Uses the mediaPlayer field, not the callback argument. Stop and release run only while that
     * player still reports playing. An IllegalStateException, such as one from a player that is
     * already released, is only printed.
     */
    public OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaplayer) {// mediaplayer parameter not necessary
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
     * Stops the player and returns false. Under the MediaPlayer contract, false means the error
     * was not handled, so the completion listener is called next.
     */
    public OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaplayer, int i, int j) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    };

    /**
     * Pauses playback through pausePlayback when a call is ringing or off hook, but only if the
     * player is playing. Playback is not resumed when the call ends.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String s) {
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

                case TelephonyManager.CALL_STATE_IDLE:
                    // call terminates, do nothing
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

                // The platform defines only the three states above, so this branch runs only for
                // some other value, which is just logged.
                default:
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    /**
     * Built and wired once in onCreate and shown from the language menu item.
     */
    public Dialog languageDialog;

    /**
     * sets the listener for the scroll speed seekbar
     */
    public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {
        // Runs only while the user drags, and restarts auto-scroll each time. The step is progress
        // / 20 in integer division, so progress 45 gives step 2 and anything below 20 gives step
        // 0.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekTracking) {
                ReadingSettingsActivity.startAutoScroll(KhatuShyamMantraActivity.this, scrollView);
                ScrollConfig.scrollStep = progress / 20;
                // Shows the pause image because dragging starts scrolling. This image is not tied
                // to the toggle's checked state.
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            seekTracking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTracking = false;
        }
    };

    /**
     * sets the listener for the playback seekbar
     */
    public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {
        // Progress is passed unchanged to seekTo, which takes milliseconds, so the bar's scale has
        // to be set in milliseconds. setupSeekBar does this in the prepared callback.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekTracking) {
                mediaPlayer.seekTo(progress);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            seekTracking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            seekTracking = false;
        }
    };

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the player stops and before super.onBackPressed
        // finishes the activity.
        if (AdManager.instance.isAdEnabled(this)) {
            AdManager.instance.showInterstitial(this);
        }

        // An IllegalStateException, as from a player released earlier, is printed and does not
        // block leaving the screen.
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
        // Removes the call-state registration made in onCreate so the listener no longer receives
        // callbacks after destroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }


    /**
     * dbAdapter is first assigned here, and the play button and the prepared callback depend on
     * it. The prepared callback is posted to the main thread, so it cannot run before onCreate has
     * called this method. The application context must be a TalsavoDBAdapter or the cast throws.
     * An unset preference counts as Gujarati. An unknown value leaves strings and typeface
     * unchanged, and font settings are still applied. Any exception is only logged.
     */
    public void applyLanguage() {
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {

            prefs = PreferenceManager.getDefaultSharedPreferences(KhatuShyamMantraActivity.this);

            if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                // Each branch loads record 23 under its own key. Gujarati and Hindi load a font
                // from assets, while English uses Typeface.DEFAULT.
                strings = dbAdapter.getDatabase().getRecord(23, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                strings = dbAdapter.getDatabase().getRecord(23, "NIYAM_ENG");
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
                strings = dbAdapter.getDatabase().getRecord(23, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);

            }

            // Runs whether or not a branch matched, with whatever strings currently holds.
            ReadingSettingsActivity.applyTextSettings(KhatuShyamMantraActivity.this, strings, detailsText);

        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Play marks the adapter ready before toggling. Previous and next pause and rewind the
     * current player, and only when it is playing.
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids without a case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.btnPlay:
                try {
                    // Marks the adapter ready before togglePlayback, which receives the same
                    // adapter.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, KhatuShyamMantraActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnMute:
                ReadingSettingsActivity.toggleMute(KhatuShyamMantraActivity.this, mediaPlayer, muteButton);
                break;

            case R.id.btnPrevious:
                try {
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        // Rewinds to the start after pausing, so the next play begins from zero.
                        // When nothing is playing, neither button does anything.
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

            case R.id.tgbtnScrollingSpeed:
                try {
                    // A ToggleButton flips its checked state before click listeners run, so
                    // isChecked reports the state after this click.
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(KhatuShyamMantraActivity.this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a name entry. getExtras returns null when
        // there are none, and the next call would throw.
        String header = bundle.getString("name");
        setTitle(header);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Created before the views are looked up. Every listener and menu action uses this same
        // instance.
        mediaPlayer = new MediaPlayer();
        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);

        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);

        // banner ad
        RelativeLayout adBannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);

        // Any exception from ad setup is only printed, so the rest of the screen still loads.
        try {
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this, adBannerLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The prepared listener is set after prepareAsync; this works because the prepared
        // callback is delivered on the main thread only after this method returns. The progress
        // dialog cannot be cancelled and is dismissed from onPrepared or when loading fails.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/SHARE_ID/khatushyam.mp3?dl=0");
            mediaPlayer.prepareAsync();
            final ProgressDialog progress = new ProgressDialog(KhatuShyamMantraActivity.this);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.getWindow().setGravity(Gravity.CENTER);
            progress.show();
            // This wrapper is in effect only while preparing. It dismisses the loading dialog,
            // then defers to errorListener.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    progress.dismiss();
                    return errorListener.onError(player, what, extra);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {

                    // setupSeekBar prepares the audio bar for the prepared player and returns the
                    // duration shown in the total-time label.
                    long duration = AppUtils.setupSeekBar(player, audioSpeedBar);
                    AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);

                    player.setOnCompletionListener(completionListener);
                    // Replaces the dialog-dismissing error wrapper with errorListener once
                    // preparation is done.
                    player.setOnErrorListener(errorListener);

                    // Playback and auto-scroll start on their own as soon as the track is ready,
                    // without a press of play.
                    ReadingSettingsActivity.togglePlayback(scrollView, KhatuShyamMantraActivity.this, progressUpdater, player, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(KhatuShyamMantraActivity.this, scrollView);
                    progress.dismiss();

                }
            });


        } catch (IOException ioException) {
            // setDataSource throws before the loading dialog exists, so there is no dialog to
            // dismiss here and the player stays unprepared.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT)
                    .show();
        }

        // Assigns dbAdapter, which play clicks and the prepared callback depend on, and loads the
        // initial text and font.
        applyLanguage();

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        // Looked up before scrollSpeedListener is registered, because that listener sets the
        // toggle's background.
        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);

        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Paired with the LISTEN_NONE call in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        ViewTreeObserver viewTreeObserver = outerLayout.getViewTreeObserver();
        // The listener is never removed, so setContentHeight runs after every layout pass of the
        // outer layout.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);

            }
        });

        // Returns false so the touch is not consumed and the text view and scroll view keep their
        // normal touch handling.
        detailsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // language selection dialog
        languageDialog = new Dialog(KhatuShyamMantraActivity.this);
        languageDialog.setContentView(R.layout.language_dialog1);
        // The returned drawable becomes the dialog window background on the next line.
        ColorDrawable color = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(color);

        RadioGroup languageSelection = (RadioGroup) languageDialog
                .findViewById(R.id.language_selection);
        // Each branch stores lang_pref1 for the button just checked, loads record 23 under that
        // language's key, sets the font and records the id in LanguageConfig.languageId. The new
        // text reaches the view only when OK is pressed.
        languageSelection
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int arg1) {
                        // group.getCheckedRadioButtonId normally matches arg1 here, so the branch
                        // and the stored preference describe the same language.
                        int selection = group.getCheckedRadioButtonId();

                        if (selection == R.id.lang_guj) {
                            try {
                                prefsEditor = defaultPrefs.edit();
                                if (arg1 == R.id.lang_guj) {
                                    prefsEditor.putString("lang_pref1", "lang_guj1");
                                } else if (arg1 == R.id.lang_hindi) {
                                    prefsEditor.putString("lang_pref1", "lang_hindi1");
                                } else if (arg1 == R.id.lang_eng) {
                                    prefsEditor.putString("lang_pref1", "lang_eng1");
                                }
                                prefsEditor.commit();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                            // This replaces strings but not the visible text. applyTextSettings
                            // under the OK button puts it on screen.
                            strings = dbAdapter.getDatabase().getRecord(23, "NIYAM");

                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsText.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                        } else if (selection == R.id.lang_hindi) {
                            try {
                                prefsEditor = defaultPrefs.edit();
                                if (arg1 == R.id.lang_guj) {
                                    prefsEditor.putString("lang_pref1", "lang_guj1");
                                } else if (arg1 == R.id.lang_hindi) {
                                    prefsEditor.putString("lang_pref1", "lang_hindi1");
                                } else if (arg1 == R.id.lang_eng) {
                                    prefsEditor.putString("lang_pref1", "lang_eng1");
                                }
                                prefsEditor.commit();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }


                            strings = dbAdapter.getDatabase().getRecord(23, "NIYAM_HINDI");
                            hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                            detailsText.setTypeface(hindiTypeface);
                            LanguageConfig.languageId = R.id.lang_hindi;
                        } else if (selection == R.id.lang_eng) {
                            try {
                                prefsEditor = defaultPrefs.edit();
                                if (arg1 == R.id.lang_guj) {
                                    prefsEditor.putString("lang_pref1", "lang_guj1");
                                } else if (arg1 == R.id.lang_hindi) {
                                    prefsEditor.putString("lang_pref1", "lang_hindi1");
                                } else if (arg1 == R.id.lang_eng) {
                                    prefsEditor.putString("lang_pref1", "lang_eng1");
                                }
                                prefsEditor.commit();

                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                            strings = dbAdapter.getDatabase().getRecord(23, "NIYAM_ENG");
                            detailsText.setTypeface(Typeface.DEFAULT);
                            LanguageConfig.languageId = R.id.lang_eng;
                        }
                    }
                });

        // The listener is attached first, so if this id differs from the current checked button,
        // the listener runs now and rewrites lang_pref1 and strings from the static
        // LanguageConfig.languageId.
        languageSelection.check(LanguageConfig.languageId);
        // apply the selected language when OK is clicked
        Button languageOkButton = (Button) languageDialog.findViewById(R.id.lang_ok);
        languageOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the strings chosen in the radio listener. Closing the dialog any other
                // way leaves the old text showing, though the new preference is already saved.
                ReadingSettingsActivity.applyTextSettings(KhatuShyamMantraActivity.this, strings, detailsText);
                languageDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the items that onOptionsItemSelected handles by id.
        menuInflater.inflate(R.menu.play_screen_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dialog dialog;
        // Most cases break to super.onOptionsItemSelected. The font-size case returns true
        // directly after showing its dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    // Home stops and releases the player only while it plays. The call to super
                    // afterwards handles the navigation itself.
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
                    // Opens a colour grid whose item clicks write
                    // ReadingSettingsActivity.textColor and apply it to the text view.
                    dialog = new Dialog(this);
                    dialog.setTitle("Set Font Color");

                    dialog.setContentView(R.layout.color_picker);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                    dialog.show();

                    final GridView gv = (GridView) dialog.findViewById(R.id.gridViewColors);

                    gv.setAdapter(new ColorGridAdapter(this));

                    // item click listener for selecting the font color from the color palette
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions 0 to 11 map row by row onto a 4 x 3 palette: row =
                            // position / 3, column = position % 3, so position 7 reads [2][1]. Any
                            // other position only dismisses the dialog, and the code below still
                            // stores whatever textColor already held. Color.parseColor throws on
                            // a malformed entry, and the try around the dialog setup does not
                            // cover this callback.
                            if (position == 0) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][0]);
                            } else if (position == 1) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][1]);
                            } else if (position == 2) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][2]);
                            } else if (position == 3) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][0]);
                            } else if (position == 4) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][1]);
                            } else if (position == 5) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][2]);
                            } else if (position == 6) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][0]);
                            } else if (position == 7) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][1]);
                            } else if (position == 8) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][2]);
                            } else if (position == 9) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][0]);
                            } else if (position == 10) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][1]);
                            } else if (position == 11) {
                                ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][2]);

                            } else {
                                dialog.dismiss();
                            }
                            // The colour goes to ReadingSettingsActivity.prefs under
                            // textColorPref1, not to defaultPrefs.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            // The colour is applied to this view straight away instead of waiting
                            // for applyTextSettings.
                            detailsText.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            dialog.dismiss();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.language_selection:
                // Shows the dialog built in onCreate, whose radio group already reflects
                // LanguageConfig.languageId.
                languageDialog.show();
                break;

            case R.id.menu_fontSize:
                // Default font size is 15 when fontSizePref1 is unset.
                final String defaultFontSize = defaultPrefs.getString("fontSizePref1", "15");
                final Dialog menuDia = new Dialog(this);
                menuDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE, menuDia.getWindow(), menuDia, R.layout.dialog_font_size1, false);
                final ImageView restBtn = (ImageView) menuDia.findViewById(R.id.btn_reset);
                final ImageView yesBtn = (ImageView) menuDia.findViewById(R.id.btnYes);
                final ImageView noBtn = (ImageView) menuDia.findViewById(R.id.btnNo);
                final EditText fontSizeEditText = (EditText) menuDia.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSeekBar = (SeekBar) menuDia.findViewById(R.id.skBar_value);
                // Progress runs from 0 to 20 and stands for sizes 15 to 35 with an offset of 15.
                fontSizeSeekBar.setMax(20);
                // Stored size 15 gives progress 0, and 20 gives 5. Integer.parseInt throws if the
                // stored text is not an integer, and no try covers it.
                fontSizeSeekBar.setProgress(Integer.parseInt(defaultFontSize) - 15);
                fontSizeEditText.setText(defaultFontSize);
                fontSizeEditText.setSelection(fontSizeEditText.getText().toString().length()); //Puts cursor at the end of edittext
                fontSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    // When a drag ends, the size is clamped to 15–35 and stored. A value of 40 is
                    // stored as 35 and 10 as 15, and the field is rewritten in both cases.
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String fontSize;
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            fontSize = "35";
                            fontSizeEditText.setText("35");
                        } else if (AppUtils.parseFontSize(fontSizeEditText) >= 15) {
                            fontSize = AppUtils.getTextValue(fontSizeEditText);
                        } else {
                            fontSize = "15";
                            fontSizeEditText.setText("15");
                        }
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", fontSize);
                        ReadingSettingsActivity.prefsEditor.commit();
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // fromUser is not checked, so progress set by code also runs this handler and
                    // saves the clamped size, for example the reset button's setProgress.
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Turns the bar position into field text using the offset 15, then clamps
                        // and stores it the same way onStopTrackingTouch does.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontSizeEditText);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String fontSize;
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            fontSize = "35";
                            fontSizeEditText.setText("35");
                        } else if (AppUtils.parseFontSize(fontSizeEditText) >= 15) {
                            fontSize = AppUtils.getTextValue(fontSizeEditText);
                        } else {
                            fontSize = "15";
                            fontSizeEditText.setText("15");
                        }
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", fontSize);
                        ReadingSettingsActivity.prefsEditor.commit();
                        //to make cursor at the end of the edittext
                        AppUtils.moveCursorToEnd(fontSizeEditText);
                    }

                });
                fontSizeEditText.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {
                        String strEnterValue = AppUtils.getTextValue(fontSizeEditText);
                        if (!strEnterValue.equals("")) {
                            // Skips empty text. Otherwise it moves the bar from the typed value
                            // with offset -15, so typing 25 targets progress 10.
                            AppUtils.setProgressFromText(strEnterValue, -15, fontSizeSeekBar);
                            AppUtils.moveCursorToEnd(fontSizeEditText);
                        }
                    }
                });

                restBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reset value is 20, so the field shows 20 and the bar goes to
                        // progress 5. Nothing is stored until a bar handler or OK writes it.
                        int defaultValue = 20;
                        fontSizeEditText.setText(Integer.toString(defaultValue));
                        AppUtils.moveCursorToEnd(fontSizeEditText);
                        fontSizeSeekBar.setProgress(defaultValue - 15);

                    }
                });
                yesBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String fontSize = null;
                        // Clamps to 15–35 before storing. Values of 35 or more become 35, values
                        // below 15 become 15, and anything else is stored as typed.
                        if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
                            fontSizeEditText.setText("35");
                            fontSize = "35";
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", fontSize);
                        } else if (AppUtils.parseFontSize(fontSizeEditText) < 15) {
                            fontSizeEditText.setText("15");
                            fontSize = "15";
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", fontSize);
                        } else {
                            fontSize = AppUtils.getTextValue(fontSizeEditText);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", fontSize);
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        // Size writes go through ReadingSettingsActivity.prefs, and the applied
                        // size is read back from defaultPrefs with 15 as the default.
                        detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));

                        menuDia.dismiss();
                    }
                });
                noBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menuDia.dismiss();
                    }
                });
                menuDia.show();
                // Returns without calling super, unlike the other cases.
                return true;
            case R.id.menu_resetDefault:

                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(KhatuShyamMantraActivity.this);
                    alertDialogBuilder.setTitle(getResources().getText(R.string.settingResetTitleMsg));

                    alertDialogBuilder.setMessage(getResources().getText(R.string.settingResetMsg));
                    alertDialogBuilder.setIcon(R.drawable.symbol);
                    // The confirmation cannot be cancelled from outside, so only YES or NO closes
                    // it.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // Resets three keys in ReadingSettingsActivity.prefs: font size 15,
                            // text colour -1, which is the int value of Color.WHITE, and language
                            // Gujarati.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", -1);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();
                            detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                            // Reapplies Gujarati the same way applyLanguage does and points the
                            // radio selection at it through LanguageConfig.languageId.
                            strings = dbAdapter.getDatabase().getRecord(23, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsText.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(KhatuShyamMantraActivity.this, strings, detailsText);
                            // reset returns the player to its idle state so it can take a data
                            // source again. The steps after it repeat onCreate's loading sequence.
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/SHARE_ID/khatushyam.mp3?dl=0");
                                mediaPlayer.prepareAsync();
                                final ProgressDialog progress = new ProgressDialog(KhatuShyamMantraActivity.this);
                                progress.setMessage("Loading...");
                                progress.setCancelable(false);
                                progress.getWindow().setGravity(Gravity.CENTER);
                                progress.show();
                                // As in onCreate, this wrapper dismisses the loading dialog only
                                // if preparation fails. After preparation, errorListener takes
                                // over.
                                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        progress.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer player) {

                                        long duration = AppUtils.setupSeekBar(player, audioSpeedBar);
                                        AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);

                                        player.setOnCompletionListener(completionListener);
                                        player.setOnErrorListener(errorListener);

                                        // As in onCreate, playback and auto-scroll restart as soon
                                        // as the reloaded track is prepared.
                                        ReadingSettingsActivity.togglePlayback(scrollView, KhatuShyamMantraActivity.this, progressUpdater, player, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                                        ReadingSettingsActivity.startAutoScroll(KhatuShyamMantraActivity.this, scrollView);
                                        progress.dismiss();

                                    }
                                });
                            } catch (IOException ioException) {
                                // Reached when setDataSource throws. The player then stays idle
                                // until the screen is opened again.
                                Toast.makeText(KhatuShyamMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Closes the confirmation after the reload has been started; the
                            // loading dialog stays up until the player is prepared or loading
                            // fails.
                            dialog.dismiss();

                        }
                    });
                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // Only closes the confirmation. No preference or player state changes.
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
        // Reached by every case except the font-size dialog, which returns true before this line.
        return super.onOptionsItemSelected(item);

    }

}
