/*
 * Streams one fixed audio source while showing its text in a scroll view, with auto-scroll,
 * repeat, mute and reading settings for language, font colour and font size. onCreate starts an
 * asynchronous prepare behind a loading dialog. The prepared callback then wires the audio bar and
 * total-duration label, swaps in the shared completion and error listeners, and calls
 * togglePlayback and startAutoScroll on ReadingSettingsActivity. applyLanguage reads lang_pref1 to
 * pick a database record and typeface, and the language dialog changes both, redrawing the text
 * only on OK. Static fields here, on ReadingSettingsActivity, LanguageConfig and ScrollConfig
 * carry the settings, and a call-state listener pauses playback during calls.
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

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;

import java.io.IOException;

/**
 * The activity is itself the OnClickListener for the play, previous, next, mute and scroll-toggle
 * buttons, so they all share the onClick below, which switches on the view id. The repeat button,
 * the dialog buttons and the menu dialogs use their own anonymous listeners instead.
 */
public class ShaniMantraActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Static, so every instance of this class shares one editor and one preferences object.
     * defaultPrefs is assigned in onCreate, and the font size and reset menus read it later, so
     * those paths rely on onCreate having run first.
     */
    public static Editor  prefsEditor;
    public static SharedPreferences  defaultPrefs;
    /**
     * Built once in onCreate and only shown from the options menu, so it keeps its last radio
     * choice between showings.
     */
    public Dialog languageDialog;
    public Button  playButton, previousButton, nextButton, muteButton, repeatButton;
    public SeekBar audioSpeedBar, scrollSpeedBar;
    public TextView detailsView, currentDurationLabel, totalDurationLabel;
    /**
     * Set while a finger is on either seek bar and cleared on release. Both bar listeners share
     * this one flag, so progress the code writes to a bar outside a touch neither seeks the audio
     * nor changes the scroll speed.
     */
    public boolean userSeeking     = false;
    /**
     * Created in onCreate, and reset and prepared again by the reset-defaults menu. The listeners
     * below act on this field rather than on their MediaPlayer parameter, so they always work on
     * whichever player the field currently holds.
     */
    public MediaPlayer mediaPlayer;
    public ScrollView scrollView;
    public LinearLayout outerLayout;
    public ToggleButton scrollSpeedToggle;
    /**
     * Assigned in applyLanguage from the application object, and then used by the language dialog,
     * by reset-defaults and by each togglePlayback call.
     */
    public TalsavoDBAdapter dbAdapter;
    public SharedPreferences langPrefs;
    public Typeface typeface;
    public Typeface hindiTypeface;

    /**
     * Starts as an empty entry and holds the texts of the language in use. applyLanguage, the
     * language dialog and reset-defaults replace it, and applyTextSettings draws detailsView from
     * it.
     */
    public TextEntry languageTexts = new TextEntry();
    /**
     * Mirrors the repeat button state and is handed to the player through setLooping on each
     * click.
     */
    public boolean looping = false;
    /**
     * Kept in a field so onDestroy can unregister phoneStateListener from the same service.
     */
    public  TelephonyManager telephonyManager;

    @Override
    public void onBackPressed() {
        // When ads are enabled an interstitial is shown first, and then the player is stopped and
        // released before the default back handling runs. If the player is in a state where stop
        // is not allowed, the IllegalStateException is only printed, so release and super still
        // run.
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

    @Override
    protected void onDestroy() {
        if (telephonyManager != null) {
            // LISTEN_NONE unregisters the call-state listener, so the telephony service stops
            // calling into a destroyed activity. Both null checks cover a destroy that comes
            // before onCreate assigned these fields.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        Bundle extras = this.getIntent().getExtras();
        // The launching intent must carry extras, because getExtras is dereferenced directly; its
        // "name" string becomes the screen title.
        setTitle(extras.getString("name"));


        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);




        // A new player starts in the idle state, which is the state that accepts the setDataSource
        // call further down.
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
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        repeatButton = (Button) findViewById(R.id.btnrepeat);
        // Each click flips looping, swaps the image so the button shows the new state, and pushes
        // the flag to the player. For example, the first click turns false into true and shows
        // btn_repeat1.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Any banner failure is caught and printed, so a problem with ads does not stop onCreate
        // from wiring the player and the views.
        try {
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this, bannerLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Try to play Audio
        try {
            // The stream type and the data source must be set before prepareAsync. prepareAsync
            // returns at once, and the result arrives later through onPrepared or onError on this
            // thread's looper, so onCreate goes on without waiting.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://audio.example/media/shanimantra.mp3");
            mediaPlayer.prepareAsync();

            // show Progess Dialog
            final ProgressDialog progressDlg = new ProgressDialog(this);
            progressDlg.setMessage("Loading...");
            progressDlg.setCancelable(false);
            progressDlg.getWindow().setGravity(Gravity.CENTER);
            progressDlg.show();

            // This listener exists only to close the loading dialog before handing the error to
            // the shared errorListener. onPrepared replaces it with errorListener once the dialog
            // is gone.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDlg.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });

            mediaPlayer.setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // The value returned by AppUtils.setupSeekBar for the audio bar is
                            // what the total-duration label shows. dbAdapter is already set here,
                            // because applyLanguage runs in onCreate before this callback can be
                            // delivered.
                            final long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);
                            AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);

                            // Completion and error handling switch to the shared listeners only
                            // after a successful prepare. The loading dialog is dismissed last,
                            // after togglePlayback and startAutoScroll have been called.
                            mediaPlayer.setOnCompletionListener(completionListener);
                            mediaPlayer.setOnErrorListener(errorListener);
                            ReadingSettingsActivity.togglePlayback(scrollView, ShaniMantraActivity.this, progressUpdater, mediaPlayer,
                                    playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                            ReadingSettingsActivity.startAutoScroll(ShaniMantraActivity.this, scrollView);
                            progressDlg.dismiss();
                        }

                    });

        } catch (IOException e) {
            // Only setDataSource can fail here. prepareAsync is then never called and the loading
            // dialog is never created, so only this toast tells the user.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }

        // This must run before the language dialog is built below, because it assigns dbAdapter
        // and the radio listener dereferences it.
        applyLanguage();
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        scrollSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollSpeedToggle.setOnClickListener(this);
        // Each bar's listener acts only while userSeeking is set by a touch on either bar.
        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);    
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Registers for call-state changes so phoneStateListener can pause audio during calls;
        // onDestroy holds the matching unregister.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // This fires on every layout pass of the outer layout and is never removed.
        // setContentHeight is therefore recomputed each time the content changes size, for example
        // after a new font size or language text is applied.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(outerLayout);
                    }
                });

        // Returning false leaves every touch unconsumed, so the text view and the enclosing scroll
        // view keep their normal touch handling.
        detailsView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ///////////////////////////////
        // Language Dialog
        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);

        ColorDrawable myWindow = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(myWindow);
        RadioGroup radioGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        // Inside this callback the group's checked id equals checkedId, so the outer branch and
        // the nested checkedId test pick the same language. Each branch stores the matching
        // lang_pref1 value, loads record 36 from the matching table, sets the font and records the
        // id in LanguageConfig.languageId.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int idOfRadioButton = group.getCheckedRadioButtonId();
                if (idOfRadioButton == R.id.lang_guj) {
                    try {
                        prefsEditor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            prefsEditor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            prefsEditor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            prefsEditor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit writes the choice synchronously, so applyLanguage on a later
                        // screen reads the new value. Only NotFoundException is caught around it.
                        prefsEditor.commit();
                    } catch (NotFoundException e1) {
                        e1.printStackTrace();
                    }
                    // Only languageTexts and the typeface change on selection; the text itself is
                    // redrawn by applyTextSettings when OK is pressed.
                    languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM");
                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsView.setTypeface(typeface);
                    // languageId is static, so the choice outlives this activity and is the id
                    // that radioGroup.check restores the next time the dialog is built.
                    LanguageConfig.languageId = R.id.lang_guj;
                } else if (idOfRadioButton == R.id.lang_hindi) {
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
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM_HINDI");
                    hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsView.setTypeface(hindiTypeface);
                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (idOfRadioButton == R.id.lang_eng) {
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
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM_ENG");
                    // English uses the platform default typeface, so no font asset is loaded in
                    // this branch.
                    detailsView.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }
        });
        // When this id differs from the group's current check, the listener above runs at once.
        // The static languageId then sets languageTexts, the typeface and lang_pref1 during
        // onCreate, after applyLanguage has already run.
        radioGroup.check(LanguageConfig.languageId);

        final Button ok_btn = (Button) languageDialog.findViewById(R.id.lang_ok);
        ok_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // OK is the step that redraws detailsView with the texts chosen in the radio
                // group, and it then closes the dialog.
                ReadingSettingsActivity.applyTextSettings(ShaniMantraActivity.this, languageTexts, detailsView);
                languageDialog.dismiss();
            }
        });
    }

    /*
     * Loads the stored language and applies its texts and typeface.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. This cast sits outside the try below,
        // so any other application class throws here rather than being logged.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        // lang_pref1 defaults to lang_guj1, so a missing key takes the first branch. A stored
        // value that matches no branch keeps the current languageTexts and typeface before
        // applyTextSettings draws them.
        try {
            langPrefs = PreferenceManager.getDefaultSharedPreferences(ShaniMantraActivity.this);
            if (langPrefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM");

                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsView.setTypeface(typeface);
            } else if (langPrefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM_ENG");

                detailsView.setTypeface(Typeface.DEFAULT);
            } else if (langPrefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
                languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsView.setTypeface(hindiTypeface);
            }
            ReadingSettingsActivity.applyTextSettings(this, languageTexts, detailsView);
        } catch (Exception e) {
            // Any failure in the lookup, font loading or drawing is logged and swallowed, so
            // onCreate carries on wiring the buttons.
            AppUtils.logError(e, "Error");
        }
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnPlay: {
                try {
                    // The ready flag is set on the shared application object before each toggle,
                    // and that same object is passed to togglePlayback. An IllegalStateException
                    // from the player, such as after it was released, is printed instead of
                    // crashing.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton,
                            audioSpeedBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btnMute: {
               ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
                break;
            }
            case R.id.btnPrevious: {
                try {
                    // Pause and rewind happen only while playing; a paused player is left as is.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btnNext: {
                try {
                    // This screen loads a single source, so next does exactly what previous does:
                    // while playing it pauses and rewinds to the start, and otherwise it does
                    // nothing.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.tgbtnScrollingSpeed: {
                try {
                    // The click has already flipped the toggle, so its checked state picks the
                    // branch. Checked starts auto-scroll and shows the pause image, and unchecked
                    // stops it and shows the play image.
                    if (scrollSpeedToggle.isChecked()) {
                        scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(ShaniMantraActivity.this, scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        } // end switch

    } // end method

    /////////////////////////////////// Listeners
    /////////////////////////////////////
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Both an answered call and a ringing phone pause a playing player. Returning to
                // idle does not resume it, so audio stays paused until play is pressed again.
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
                default:
                    // Any state value not handled above is only logged.
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    public OnCompletionListener completionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                // The player is stopped and released only while it still reports playing. An
                // IllegalStateException from isPlaying on a released player is caught and printed.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    public OnErrorListener errorListener = new OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            try {
                // Any exception from stop is printed. Returning false tells MediaPlayer the error
                // was not handled, so it then calls the completion listener as well.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /*
     * Assists in updating the current play position.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The anonymous class can name progressUpdater in its own initializer because the
            // field is read when run executes, after construction. Each run passes this same
            // runnable to startProgressUpdates together with the audio bar, the player and the
            // current-time label.
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };

    public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags change the scroll speed. Each change during a drag restarts auto-scroll
            // and shows the pause image on the toggle, so dragging also turns scrolling on.
            if (userSeeking) {
                ReadingSettingsActivity.startAutoScroll(ShaniMantraActivity.this, scrollView);
                // Integer division sets the step, so progress 45 gives 2 and any progress below 20
                // gives 0.
                ScrollConfig.scrollStep = progress / 20;
                scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            userSeeking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
        }
    };

    public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (userSeeking) {
                // The progress goes straight to seekTo as a position in milliseconds. Because this
                // happens only while dragging, the progress that the updater writes during
                // playback never turns back into seeks.
                mediaPlayer.seekTo(progress);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            userSeeking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Fills the options menu from play_screen_menu; returning true lets it be shown.
        inflater.inflate(R.menu.play_screen_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The font size case returns true directly. Every other case breaks out and returns the
        // result of super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.menu_fontColor:
                try {
                    final Dialog dialog = new Dialog(this);
                    dialog.setTitle("Set Font Color");
                    dialog.setContentView(R.layout.color_picker);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    dialog.show();

                    GridView colorGridView = (GridView) dialog.findViewById(R.id.gridViewColors);
                    colorGridView.setAdapter(new ColorGridAdapter(this));

                    colorGridView.setOnItemClickListener(new OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Cells 0 to 11 map row by row to colorPalettes[position / 3][position
                            // % 3], so position 7 gives [2][1]. Each entry gets a '#' prefix
                            // before parseColor reads it.
                            if (position == 0) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[0][0]);
                            } else if (position == 1) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[0][1]);
                            } else if (position == 2) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[0][2]);
                            } else if (position == 3) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[1][0]);
                            } else if (position == 4) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[1][1]);
                            } else if (position == 5) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[1][2]);
                            } else if (position == 6) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[2][0]);
                            } else if (position == 7) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[2][1]);
                            } else if (position == 8) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[2][2]);
                            } else if (position == 9) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[3][0]);
                            } else if (position == 10) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[3][1]);
                            } else if (position == 11) {
                                ReadingSettingsActivity.textColor = Color.parseColor('#' + ColorGridAdapter.colorPalettes[3][2]);
                            } else {
                                // Any other position keeps the previous textColor, which is still
                                // saved and applied below before the dialog closes.
                                dialog.dismiss();
                            }

                            // The chosen colour is stored as textColorPref1 through
                            // ReadingSettingsActivity's shared editor and applied to detailsView
                            // at once.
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

            case R.id.menu_fontSize:
                // The size is stored as a string and defaults to "15" when the key is missing.
                // Because parseInt reads it below, the stored value must be an integer string.
                String lastFontSize = defaultPrefs.getString("fontSizePref1", "15");
                final Dialog fontSizeDlg = new Dialog(ShaniMantraActivity.this);
                fontSizeDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE, fontSizeDlg.getWindow(), fontSizeDlg, R.layout.dialog_font_size1, false);

                final ImageView btn_reset, btnYes, btnNo;
                btn_reset = (ImageView) fontSizeDlg.findViewById(R.id.btn_reset);
                btnYes = (ImageView) fontSizeDlg.findViewById(R.id.btnYes);
                btnNo = (ImageView) fontSizeDlg.findViewById(R.id.btnNo);
                final EditText fontSizeText = (EditText) fontSizeDlg.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeBar = (SeekBar) fontSizeDlg.findViewById(R.id.skBar_value);

                // The bar covers sizes 15 to 35 as progress 0 to 20, so progress is the size minus
                // 15. A stored "22" gives 7.
                fontSizeBar.setMax(20);
                fontSizeBar.setProgress(Integer.parseInt(lastFontSize) - 15);
                fontSizeText.setText(lastFontSize);
                fontSizeText.setSelection(fontSizeText.getText().toString().length()); // cursor at last

                fontSizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every change writes the size text from the progress with base 15, then
                        // clamps it and commits. Dragging alone therefore saves the size, even if
                        // the dialog is later closed with No.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontSizeText);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        // The clamp keeps the saved value between 15 and 35. Anything at or above
                        // 35 becomes "35", anything below 15 becomes "15", and values in between
                        // are saved as shown.
                        if (AppUtils.parseFontSize(fontSizeText) >= 35) {
                            fontSizeText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeText) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeText));
                        } else {
                            fontSizeText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontSizeText);

                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The clamp and save run again when the drag ends, so the last value shown
                        // is the one stored.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(fontSizeText) >= 35) {
                            fontSizeText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeText) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeText));
                        } else {
                            fontSizeText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }
                });

                fontSizeText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String fontSize = AppUtils.getTextValue(fontSizeText);
                        // Empty text is skipped, so the bar does not move while the field is
                        // cleared for typing. Otherwise the typed size is passed with an offset of
                        // -15 to match the 15-based bar.
                        if (!fontSize.equals("")) {
                            AppUtils.setProgressFromText(fontSize, -15, fontSizeBar);
                            AppUtils.moveCursorToEnd(fontSizeText);
                        }
                    }
                });

                btn_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset shows 20, which is progress 5 on the 15-based bar. It only updates
                        // the dialog; nothing is applied to the text until Yes.
                        fontSizeText.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(fontSizeText);
                        fontSizeBar.setProgress(5);
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        // Yes applies the same 15 to 35 clamp and commits. detailsView is then
                        // sized from fontSizePref1 as read back through defaultPrefs, not from the
                        // raw text.
                        if (AppUtils.parseFontSize(fontSizeText) >= 35) {
                            fontSizeText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(fontSizeText) < 15) {
                            fontSizeText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeText));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        fontSizeDlg.dismiss();
                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fontSizeDlg.dismiss();
                    }
                });
                fontSizeDlg.show();

                return true;

            case R.id.language_selection:
                // This reuses the dialog built in onCreate, with whatever radio choice it last
                // had.
                languageDialog.show();
                break;

            case R.id.menu_resetDefault:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    builder.setMessage(getResources().getText(R.string.settingResetMsg));
                    builder.setIcon(R.drawable.symbol);
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                            // Yes restores size 15, white text and lang_guj1, and applies the
                            // lang_guj texts and font right away.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();
                            detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                            languageTexts = dbAdapter.getDatabase().getRecord(36, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsView.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(ShaniMantraActivity.this, languageTexts, detailsView);

                            // reset puts the player back in the idle state, so setDataSource is
                            // accepted again. The same prepare steps, loading dialog and
                            // onPrepared wiring as in onCreate follow, and togglePlayback and
                            // startAutoScroll are called again once prepared.
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://audio.example/media/shanimantra.mp3");
                                mediaPlayer.prepareAsync();

                                // show Progess Dialog
                                final ProgressDialog progressDlg = new ProgressDialog(ShaniMantraActivity.this);
                                progressDlg.setMessage("Loading...");
                                progressDlg.setCancelable(false);
                                progressDlg.getWindow().setGravity(Gravity.CENTER);
                                progressDlg.show();

                                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        progressDlg.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });

                                mediaPlayer.setOnPreparedListener(
                                        new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                final long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);
                                                AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);

                                                mediaPlayer.setOnCompletionListener(completionListener);
                                                mediaPlayer.setOnErrorListener(errorListener);
                                                ReadingSettingsActivity.togglePlayback(scrollView, ShaniMantraActivity.this, progressUpdater,
                                                        mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(ShaniMantraActivity.this, scrollView);
                                                progressDlg.dismiss();
                                            }

                                        });

                            } catch (IOException e) {
                                Toast.makeText(ShaniMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }


                            // The alert is closed even when the audio source could not be set.
                            dialog.dismiss();

                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // No cancels the alert and leaves settings and playback as they were.
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case android.R.id.home:
                try {
                    // The home button stops and releases the player only while it is playing, and
                    // then the call falls through to super.onOptionsItemSelected.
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
        return super.onOptionsItemSelected(item);
    }
}
