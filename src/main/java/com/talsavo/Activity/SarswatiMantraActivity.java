/*
 * Shows one stored text record in a scrollable TextView and streams one audio file beside it, with
 * controls for play and pause, rewind, mute, looping, seeking and auto-scroll speed. onCreate
 * finds the views, starts preparing the stream in the background behind a progress dialog that
 * cannot be cancelled, and once the stream is prepared hands the player to ReadingSettingsActivity
 * helpers for playback, progress and scrolling. applyLanguage and the language dialog pick the
 * text record and typeface from the "lang_pref1" preference. The options menu opens dialogs for
 * font size and font color, and a reset that rewrites those preferences and restarts the stream. A
 * PhoneStateListener pauses audio during calls and is unregistered in onDestroy.
 */
package com.talsavo.Activity;

import app.res.ads.AdManager;

import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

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
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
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

import androidx.appcompat.app.AppCompatActivity;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

public class SarswatiMantraActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Created in onCreate and used by every listener, button handler and menu action. Calls such
     * as isPlaying on a released player throw IllegalStateException, which is why so many handlers
     * wrap it in try/catch.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Despite its name, audioSpeedBar holds the playback position: audioSpeedListener seeks the
     * player to its progress, and AppUtils.setupSeekBar receives it once the stream is prepared.
     * scrollSpeedBar sets ScrollConfig.scrollStep.
     */
    public SeekBar audioSpeedBar, scrollSpeedBar;
    public Button playButton, previousButton, nextButton, muteButton,repeatButton;
    public TalsavoDBAdapter dbAdapter;
    public TelephonyManager telephonyManager;
    public ToggleButton scrollingSpeedToggle;
    /**
     * Static editor, reassigned from defaultPreferences.edit() on each choice in the language
     * dialog before it writes "lang_pref1".
     */
    public static Editor preferencesEditor;
    public Dialog languageDialog;
    public LinearLayout outerLayout;
    public TextView currentDurationLabel, totalDurationLabel, detailsView;
    public ScrollView scrollView;
    /**
     * Static, assigned in onCreate and read later by the language dialog, the font-size dialog and
     * the reset action.
     */
    public static SharedPreferences defaultPreferences;
    public SharedPreferences preferences;
    /**
     * Shared by both seek-bar listeners. It is true only between a touch start and a touch stop,
     * so their onProgressChanged acts on drags and ignores progress that code sets while no touch
     * is in progress.
     */
    public boolean tracking = false;
    /**
     * Starts as an empty TextEntry, so applyTextSettings and the language OK button still have an
     * object if no language branch assigns a record.
     */
    public TextEntry mantraText = new TextEntry();
    public Typeface typeface, hindiTypeface;
    /**
     * Mirrors the looping state that the repeat button last applied to the player.
     */
    public boolean repeating = false;
    /**
     * Shows an interstitial if ads are enabled, then stops and releases the player before the
     * default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // AdManager.instance.showInterstitial is called only when AdManager.instance.isAdEnabled
        // reports true for this activity.
        if (AdManager.instance.isAdEnabled(SarswatiMantraActivity.this)) {
            AdManager.instance.showInterstitial(SarswatiMantraActivity.this);
        }
        // stop throws IllegalStateException when the player is not in a started, paused or
        // prepared state, for example while still preparing. It is caught so that release and
        // super.onBackPressed still run.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    /**
     * Unregisters the call-state listener that onCreate registered, so telephony stops calling
     * into this activity, then frees the player.
     */
    @Override
    protected void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }
    /*
    * Handles phone calls during the audio playback.
    */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // OFFHOOK and RINGING both pause a playing player through the shared helper. IDLE does
            // nothing, so audio stays paused after a call until the user presses play again. Any
            // other state value is only logged.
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
    // media player listener
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        // Stops and releases the player only when isPlaying reports true. An IllegalStateException
        // from a player that was already released is printed and ignored.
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
     * Installed in onPrepared in place of the loading-phase listener. Returning false tells
     * MediaPlayer the error was not handled, so the completion listener is called as well.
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
     * Each run passes this same Runnable, together with the position bar, the player and the
     * current-time label, to ReadingSettingsActivity.startProgressUpdates. The fields are read at
     * each run, not captured once.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };
    /**
     * Sets the auto-scroll step from the bar, but only during a drag.
     */
    public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {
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
                ReadingSettingsActivity.startAutoScroll(SarswatiMantraActivity.this, scrollView);
                // Integer division: progress 0 to 19 gives step 0, 45 gives 2, and 100 gives 5.
                // startAutoScroll is called again on every change in the drag, and the toggle gets
                // the pause drawable to show that scrolling is running.
                ScrollConfig.scrollStep = progress / 20;
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
    };
    /**
     * Moves playback to the dragged position. The bar's range must match the position units that
     * AppUtils.setupSeekBar gives it when the stream is prepared.
     */
    public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {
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
                mediaPlayer.seekTo(progress);
            }
        }
    };
    /**
     * Loads record 33 from the column that matches the stored "lang_pref1" value, which defaults
     * to "lang_guj1", sets the matching typeface and passes the text to applyTextSettings. A
     * stored value that matches no branch leaves mantraText and the typeface unchanged, yet
     * applyTextSettings still runs. Any exception inside the try, such as a missing font asset, is
     * logged and swallowed.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
        // ClassCastException would end onCreate.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            // Reads the same default preferences file that onCreate stores in defaultPreferences.
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Example: a stored "lang_hindi1" fails the first two tests and loads the NIYAM_HINDI
            // column with the Hindi font.
            if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsView.setTypeface(typeface);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM_ENG");
                detailsView.setTypeface(Typeface.DEFAULT);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
                mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsView.setTypeface(hindiTypeface);
            }
            ReadingSettingsActivity.applyTextSettings(SarswatiMantraActivity.this, mantraText, detailsView);
        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }
    /**
     * Wires the whole screen. The text comes from applyLanguage, the audio from asynchronous
     * preparation, and the language dialog is built once here and reused.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        // The launching intent must carry extras with a "name" string for the title. getExtras
        // returns null when there are none.
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("name"));
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(SarswatiMantraActivity.this);
        // initialize media player
        mediaPlayer = new MediaPlayer();
        detailsView = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        repeatButton = (Button) findViewById(R.id.btnrepeat);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        // Each click flips repeating, swaps the icon and then applies the new value to the player.
        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!repeating) {
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                    repeating = true;
                } else if (repeating) {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    repeating = false;
                }
                // While looping, MediaPlayer restarts at the end instead of reporting completion,
                // so completionListener does not run while repeating is on.
                mediaPlayer.setLooping(repeating);
            }
        });
        // fill the banner_view with ad.
        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Wrapped so that a failure in the ad code cannot end onCreate before the audio and text
        // are set up.
        try {
            if (AdManager.instance.isAdEnabled(SarswatiMantraActivity.this)) {
                AdManager.instance.showBanner(this, bannerLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // set player source to current media file
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The stream address is written out again in the reset action; both places must stay
            // the same.
            String path = "https://audio.example/s/saraswati%20mantra.mp3?dl=0";
            // Takes a network address, so loading needs connectivity. An IOException here skips
            // everything up to the catch at the end of this block.
            mediaPlayer.setDataSource(path);
            // prepare the player
            mediaPlayer.prepareAsync();
            // Shown only while preparing. Only the loading error listener or onPrepared dismisses
            // it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // The user cannot cancel this dialog; onPrepared or a loading error dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.show();
            // Loading-phase handler. It returns true to mark the error as handled, so no
            // completion callback follows, and it shows a toast instead.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDialog.dismiss();
                    Toast.makeText(SarswatiMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            // When the media file is prepared, initialize the player
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                // Reads the duration into the position bar and label, then replaces the loading
                // error listener with errorListener so later errors stop the player instead of
                // showing a toast. It hands the player to togglePlayback, starts auto-scroll, and
                // only then removes the dialog.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // show total duration of media file
                    AppUtils.showDuration(AppUtils.setupSeekBar(mp, audioSpeedBar), AppUtils.newBuilder(""), totalDurationLabel);
                    // set listener
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);
                    // media player settings
                    ReadingSettingsActivity.togglePlayback(scrollView,SarswatiMantraActivity.this,progressUpdater,mp, playButton, audioSpeedBar, currentDurationLabel,dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(SarswatiMantraActivity.this, scrollView);
                    progressDialog.dismiss();
                }
            });
        } catch (IOException e) {
            // Thrown by setDataSource before the progress dialog exists, so only a toast is needed
            // here.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not audio setup succeeded, so the text shows even when the stream fails.
        applyLanguage();
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        // Must be assigned before any scroll-bar drag, because scrollSpeedListener changes this
        // toggle's background.
        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        // Both listeners share the tracking flag, so a drag on either bar sets it.
        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // listen to phone calls
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The listener is never removed, so setContentHeight runs on every layout pass of
        // outerLayout.
        ViewTreeObserver viewTreeObserver = outerLayout.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(outerLayout);
                    }
                });
        // Returning false leaves the touch unconsumed, so the TextView and its parents handle it
        // as usual.
        detailsView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable cd = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(cd);
        RadioGroup languageOption = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        // The outer test reads the group's checked id and the inner one reads checkedId. In
        // onCheckedChanged both are the same id, so picking Hindi, for example, stores
        // "lang_hindi1", loads the NIYAM_HINDI column and sets the Hindi font. The typeface
        // changes at once, but the new text reaches the view only when OK is pressed.
        languageOption
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (group.getCheckedRadioButtonId() == R.id.lang_guj) {
                            try {
                                preferencesEditor = defaultPreferences.edit();
                                if (checkedId == R.id.lang_guj) {
                                    preferencesEditor.putString("lang_pref1", "lang_guj1");
                                } else if (checkedId == R.id.lang_hindi) {
                                    preferencesEditor.putString("lang_pref1", "lang_hindi1");
                                } else if (checkedId == R.id.lang_eng) {
                                    preferencesEditor.putString("lang_pref1", "lang_eng1");
                                }
                                // commit writes synchronously, so applyLanguage sees the new value
                                // on its next run.
                                preferencesEditor.commit();
                            } catch (NotFoundException e) {
                                e.printStackTrace();
                            }
                            mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsView.setTypeface(typeface);
                            // Static, so the next dialog this activity builds starts with this
                            // language checked.
                            LanguageConfig.languageId = R.id.lang_guj;
                        } else if (group.getCheckedRadioButtonId() == R.id.lang_hindi) {
                            try {
                                preferencesEditor = defaultPreferences.edit();
                                if (checkedId == R.id.lang_guj) {
                                    preferencesEditor.putString("lang_pref1", "lang_guj1");
                                } else if (checkedId == R.id.lang_hindi) {
                                    preferencesEditor.putString("lang_pref1", "lang_hindi1");
                                } else if (checkedId == R.id.lang_eng) {
                                    preferencesEditor.putString("lang_pref1", "lang_eng1");
                                }
                                preferencesEditor.commit();
                            } catch (NotFoundException e) {
                                e.printStackTrace();
                            }
                            mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM_HINDI");
                            hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                            detailsView.setTypeface(hindiTypeface);
                            LanguageConfig.languageId = R.id.lang_hindi;
                        } else if (group.getCheckedRadioButtonId() == R.id.lang_eng) {
                            try {
                                preferencesEditor = defaultPreferences.edit();
                                if (checkedId == R.id.lang_guj) {
                                    preferencesEditor.putString("lang_pref1", "lang_guj1");
                                } else if (checkedId == R.id.lang_hindi) {
                                    preferencesEditor.putString("lang_pref1", "lang_hindi1");
                                } else if (checkedId == R.id.lang_eng) {
                                    preferencesEditor.putString("lang_pref1", "lang_eng1");
                                }
                                preferencesEditor.commit();
                            } catch (NotFoundException e) {
                                e.printStackTrace();
                            }
                            mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM_ENG");
                            detailsView.setTypeface(Typeface.DEFAULT);
                            LanguageConfig.languageId = R.id.lang_eng;
                        }
                    }
                });
        // Restores the remembered language. If this changes the checked button, the listener above
        // runs at once, rewrites "lang_pref1" and replaces the mantraText that applyLanguage
        // loaded.
        languageOption.check(LanguageConfig.languageId);
        Button language_ok = (Button) languageDialog.findViewById(R.id.lang_ok);
        // Applies the pending mantraText with its settings to the view, then closes the dialog.
        language_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadingSettingsActivity.applyTextSettings(SarswatiMantraActivity.this, mantraText, detailsView);
                languageDialog.dismiss();
            }
        });
    }
    /**
     * Handles play, previous, next, mute and the scroll toggle. The repeat button has its own
     * listener in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                try {
                    // The adapter is marked ready and also passed into togglePlayback with the
                    // player and its views.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView,this,progressUpdater,mediaPlayer, playButton, audioSpeedBar, currentDurationLabel,dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPrevious:
                try {
                    // Previous and Next only pause and rewind the current player if it is playing.
                    // There is no other track to move to.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        // Rewinding after the pause makes the next play start from the beginning.
                        // A player that is not playing is left where it is.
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
                    // The toggle's checked state decides the action. Checked starts auto-scroll
                    // with the pause icon, unchecked stops it with the play icon.
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(SarswatiMantraActivity.this, scrollView);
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
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }
    /**
     * Only the font-size item returns true at once. Every other item falls through to the call to
     * super at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    // Stops and releases only a playing player. After that, play and other player
                    // calls throw IllegalStateException, which their handlers catch.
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
            // Font size is stored as a string clamped to the range 15 to 35, and the bar maps it
            // with an offset of 15. For example, a stored "22" gives progress 7. A stored value
            // that is not an integer makes parseInt throw.
            case R.id.menu_fontSize: {
                final String fontSize = defaultPreferences.getString("fontSizePref1", "15");
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE, dialog.getWindow(), dialog, R.layout.dialog_font_size1, false);
                ImageView btnReset = (ImageView) dialog.findViewById(R.id.btn_reset);
                ImageView btnYes = (ImageView) dialog.findViewById(R.id.btnYes);
                ImageView btnNo = (ImageView) dialog.findViewById(R.id.btnNo);
                final EditText valueEdT = (EditText) dialog.findViewById(R.id.edt_font_size_value);
                final SeekBar valueSkBar = (SeekBar) dialog.findViewById(R.id.skBar_value);
                valueSkBar.setMax(20);
                valueSkBar.setProgress(Integer.parseInt(fontSize) - 15);
                valueEdT.setText(fontSize);
                valueEdT.setSelection(valueEdT.getText().toString().length());
                valueSkBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Clamps the field when the drag ends. "40" becomes "35", "9" becomes
                        // "15", and a value from 15 to 34 is stored as typed.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(valueEdT) >= 35) {
                            valueEdT.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(valueEdT) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(valueEdT));
                        } else {
                            valueEdT.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The field text comes from the progress and the base of 15. It is then
                        // clamped and committed on every change, so values saved while dragging
                        // stay stored even if the dialog is closed with No.
                        AppUtils.setFontSizeFromProgress(progress, 15, valueEdT);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(valueEdT) >= 35) {
                            valueEdT.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(valueEdT) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(valueEdT));
                        } else {
                            valueEdT.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(valueEdT);
                    }
                });
                valueEdT.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field is skipped, so the bar is not updated from blank text
                        // while the user clears the field to type.
                        if (!AppUtils.getTextValue(valueEdT).equals("")) {
                            // Reverses the mapping with an offset of -15. Typed "25" moves the bar
                            // to 10.
                            AppUtils.setProgressFromText(AppUtils.getTextValue(valueEdT), -15, valueSkBar);
                            AppUtils.moveCursorToEnd(valueEdT);
                        }
                    }
                });
                btnReset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets to size 20, and progress 5 matches it because 5 + 15 = 20.
                        valueEdT.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(valueEdT);
                        valueSkBar.setProgress(5);
                    }
                });
                btnYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        // Checks the upper limit first, then the lower one, and keeps anything
                        // from 15 to 34. After the commit, the text size is read back from
                        // defaultPreferences.
                        if (AppUtils.parseFontSize(valueEdT) >= 35) {
                            valueEdT.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(valueEdT) < 15) {
                            valueEdT.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(valueEdT));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsView.setTextSize(AppUtils.getFontSizePref(defaultPreferences, "fontSizePref1", "15"));
                        dialog.dismiss();
                    }
                });
                btnNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without resizing the view, though values committed while dragging
                        // remain in the preferences.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
            case R.id.menu_fontColor:
                try {
                    // Opens a grid of palette colors. Choosing one stores it under
                    // "textColorPref1" and recolors the text at once.
                    final Dialog dialog = new Dialog(this);
                    dialog.setTitle("Set Font Color");
                    dialog.setContentView(R.layout.color_picker);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.show();
                    GridView gridView = (GridView) dialog.findViewById(R.id.gridViewColors);
                    gridView.setAdapter(new ColorGridAdapter(this));
                    gridView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Positions follow rows of three: row = position / 3 and column =
                            // position % 3, so position 7 reads colorPalettes[2][1]. A position
                            // above 11 dismisses the dialog, leaves textColor unchanged, and the
                            // steps below still store and apply that unchanged color.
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
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsView.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After confirmation, resets font size to 15, color to white and language to Gujarati.
            // It reloads the Gujarati text and restarts the stream from scratch.
            case R.id.menu_resetDefault:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    builder.setMessage(getResources().getText(R.string.settingResetMsg));
                    builder.setIcon(R.drawable.symbol);
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();
                            // Only the size and text are refreshed here. The color written above
                            // is not applied to the view in this step.
                            detailsView.setTextSize(AppUtils.getFontSizePref(defaultPreferences, "fontSizePref1", "15"));
                            mantraText = dbAdapter.getDatabase().getRecord(33, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsView.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(SarswatiMantraActivity.this, mantraText, detailsView);
                            // reset returns the player to idle, the one state in which
                            // setDataSource may be called again on a player that already has a
                            // source.
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                String path = "https://audio.example/s/saraswati%20mantra.mp3?dl=0";
                                mediaPlayer.setDataSource(path);
                                mediaPlayer.prepareAsync();
                                final ProgressDialog progressDialog = new ProgressDialog(SarswatiMantraActivity.this);
                                progressDialog.setMessage("Loading...");
                                progressDialog.setCancelable(false);
                                progressDialog.getWindow().setGravity(Gravity.CENTER);
                                progressDialog.show();
                                // Unlike the loading handler in onCreate, this one shows no toast
                                // and returns errorListener's false, so MediaPlayer also calls any
                                // completion listener.
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        progressDialog.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });
                                // Does the same setup as onPrepared in onCreate: duration,
                                // listeners, playback, auto-scroll and then dismissing the dialog.
                                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        AppUtils.showDuration(AppUtils.setupSeekBar(mp, audioSpeedBar), AppUtils.newBuilder(""), totalDurationLabel);
                                        mp.setOnCompletionListener(completionListener);
                                        mp.setOnErrorListener(errorListener);
                                        ReadingSettingsActivity.togglePlayback(scrollView,SarswatiMantraActivity.this,progressUpdater,mp, playButton , audioSpeedBar , currentDurationLabel,dbAdapter);
                                        ReadingSettingsActivity.startAutoScroll(SarswatiMantraActivity.this, scrollView);
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (IOException e) {
                                Toast.makeText(SarswatiMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }
                            // Runs whether the restart succeeded or showed the load-failure toast.
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling leaves all preferences and the player untouched.
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Reached by every item except the font-size item, which returned true above.
        return super.onOptionsItemSelected(item);
    }
}
