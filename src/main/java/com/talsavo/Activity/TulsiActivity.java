/*
 * Shows one text record from the app database in Gujarati, Hindi or English, streams a single
 * audio track alongside it, and auto-scrolls the text. onCreate finds the views and starts
 * preparing the player in the background behind a loading dialog. When the player is prepared, the
 * seek bar and duration label are set up, the play toggle runs and auto-scroll starts. The
 * language comes from the "lang_pref1" key in the default preferences; the radio dialog rewrites
 * that key and reloads content, and its OK button shows the new content. Font size, text colour
 * and reset are read from and written to shared preferences, including the static ones held by
 * ReadingSettingsActivity and LanguageConfig.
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
import android.view.MenuInflater;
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

import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;

import java.io.IOException;

/**
 * One onClick serves all five controls in this screen: play, previous, next, mute and the scroll
 * toggle. It dispatches on the view id, so each of them registers this activity as its listener.
 */
public class TulsiActivity extends AppCompatActivity implements View.OnClickListener{
    public SharedPreferences prefs;
    public Dialog languageDialog;

    /**
     * Shared by both seek bar listeners below. It is true only between onStartTrackingTouch and
     * onStopTrackingTouch, so progress changes made while no finger is on a bar are ignored by
     * both listeners.
     */
    public boolean isSeeking = false;
    /**
     * Static, so it outlives this instance; it is reassigned in every onCreate. The font size
     * dialog and the reset action read sizes back from it.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Reassigned to a fresh editor on each language pick in the radio listener, and committed
     * right after.
     */
    public static SharedPreferences.Editor editor;
    public TextView detailsText;
    public Button muteButton;
    //app specific variable declaration
    public MediaPlayer mediaPlayer;
    /**
     * The record currently chosen for display. applyLanguage, the language radio listener and the
     * reset action all replace it, but it only reaches the screen when applyTextSettings is
     * called.
     */
    public TextEntry content=new TextEntry();
    public Button playButton;
    public SeekBar audioSpeedBar;
    public ToggleButton scrollSpeedToggle;
    public SeekBar scrollSpeedBar;
    public TextView currentDurationLabel;
    public TextView totalDurationLabel;
    public Button previousButton;
    public Button nextButton;
    public ScrollView scrollView;
    /**
     * Null until applyLanguage runs in onCreate. The prepared callback and the play button both
     * pass it on, so they depend on that call having happened first.
     */
    public TalsavoDBAdapter dbAdapter;
    public Typeface hindiTypeface;
    public Typeface typeface;
    public LinearLayout outerLayout;
    /**
     * Kept as a field so onDestroy can unregister the same phoneStateListener that onCreate
     * registered.
     */
    public TelephonyManager telephonyManager;


    /**
     * Ringing and off-hook both pause audio that is playing; idle does nothing, so audio stays
     * paused after a call ends. Any other state value is only logged. IllegalStateException is
     * caught because isPlaying throws on a player that has already been released, for example
     * after the home item.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() { @Override public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) { case TelephonyManager.CALL_STATE_RINGING: { try {if (mediaPlayer.isPlaying()) { ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);} } catch(IllegalStateException ex){ex.printStackTrace();  } break; } case TelephonyManager.CALL_STATE_OFFHOOK: { try {if (mediaPlayer.isPlaying()) { ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton); } } catch(IllegalStateException ex){ex.printStackTrace();  } break; } case TelephonyManager.CALL_STATE_IDLE: { break; } default: { AppUtils.logState("", state, "State is idle"); break; } } } };

    //stops and releases the player once playback completes
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() { @Override
    public void onCompletion(MediaPlayer mp) { try{ if (mediaPlayer.isPlaying()) { mediaPlayer.stop(); mediaPlayer.release(); } } catch (IllegalStateException e) { e.printStackTrace();  } } };

    //to stop playback incase media player not responding
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() { @Override public boolean onError(MediaPlayer mediaPlayer, int i, int i2) { try{ TulsiActivity.this.mediaPlayer.stop(); } catch (Exception e){ e.printStackTrace(); } return false; } };

    // UI handler for reflecting changes in the UI
    public final Runnable progressUpdater = new Runnable() { @Override public void run() { ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel); }  };

    /**
     * Views must be looked up before applyLanguage and the listeners run, because both use the
     * fields at once. The launching intent must carry extras, since getExtras() is dereferenced
     * directly for the "name" title.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        setTitle(getIntent().getExtras().getString("name"));
        // Also used later by the font size dialog and the reset action, not just here.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Created before any listener is set, because every callback below refers to this field.
        mediaPlayer = new MediaPlayer();

        //variable initialization
        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button)findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);

        // Loading banner
        RelativeLayout mAdContainer = findViewById(R.id.ad_banner_layout);
        // A failure anywhere in ad setup is printed and ignored, so the rest of onCreate still
        // runs without a banner.
        try {
            if (AdManager.instance.isAdEnabled(TulsiActivity.this)) {
                AdManager.instance.showBanner(TulsiActivity.this, mAdContainer);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {

            // to play loaded audio
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // setDataSource can throw IOException, which is handled by the catch below. In that
            // case the loading dialog is never shown and no prepared listener is set. prepareAsync
            // returns at once and loads the stream in the background.
            mediaPlayer.setDataSource("https://audio.example/tulsi.mp3");
            mediaPlayer.prepareAsync();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the screen waits until onPrepared or a loading error dismisses it.
            progressDialog.setCancelable(false);
            // setCancelable(false) is called above, so this dialog stays on screen until one of
            // the two callbacks below dismisses it.
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.show();
            // This is a temporary error listener used only while loading. It closes the loading
            // dialog and then defers to errorListener for the stop. It returns whatever
            // errorListener returns, which is false.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });

            //to prepare media player
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The total returned by setupSeekBar is only shown as text here; the bar
                    // itself is configured inside that call.
                    long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);
                    AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);

                    //event to perform complete operations
                    mediaPlayer.setOnCompletionListener(completionListener);
                    //event to perform error operations
                    mediaPlayer.setOnErrorListener(errorListener);

                    //meia player prepared to play media
                    ReadingSettingsActivity.togglePlayback(scrollView, TulsiActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                    //to scroll text content
                    ReadingSettingsActivity.startAutoScroll(TulsiActivity.this, scrollView);
                    progressDialog.dismiss();
                }
            });
        } catch (IOException e) {
            // The screen stays usable without audio, and the text is still loaded by applyLanguage
            // below.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
        }

        // Must run before the button listeners are attached. It sets dbAdapter and content, which
        // the play button and language dialog rely on.
        applyLanguage();
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        //for scrolling speed toggle button
        scrollSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        // The toggle flips its checked state before onClick runs, so onClick reads the new state.
        scrollSpeedToggle.setOnClickListener(this);

        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);

        //for play pause if call received
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registered for the lifetime of the activity; onDestroy unregisters it with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // set vertical layout height
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });

        // Returning false leaves each touch unconsumed, so the text view and its parents handle it
        // as usual.
        detailsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Built once per onCreate and reused each time the language menu item is picked.
        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);
        String dialogTitle = "Select Language";
        int dialogTitleColor = Color.WHITE;
        int dialogTitlePadding = 200;
        ColorDrawable languageColor = AppUtils.createDialogBackground(languageDialog, dialogTitle, dialogTitleColor, dialogTitlePadding);
        languageDialog.getWindow().setBackgroundDrawable(languageColor);
        RadioGroup languageSelection = (RadioGroup) languageDialog.findViewById(R.id.language_selection);


        // The branch is chosen by getCheckedRadioButtonId, while the preference value is chosen by
        // checkedId. After a normal tap these are the same id. For example, tapping Hindi writes
        // "lang_hindi1", loads the "NIYAM_HINDI" record, applies Hindi.TTF and stores the id in
        // LanguageConfig. The new content is not shown until OK is pressed.
        languageSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) { int selectedId = group.getCheckedRadioButtonId();
            // commit() writes synchronously, so applyLanguage on a later screen sees the new
            // value. A NotFoundException is printed, and the record and typeface are still
            // updated.
            if (selectedId == R.id.lang_guj) { try { editor = defaultPrefs.edit(); if (checkedId == R.id.lang_guj) { editor.putString("lang_pref1", "lang_guj1"); } else if (checkedId == R.id.lang_hindi) { editor.putString("lang_pref1", "lang_hindi1"); } else if (checkedId == R.id.lang_eng) { editor.putString("lang_pref1", "lang_eng1"); }editor.commit(); } catch (Resources.NotFoundException e) { e.printStackTrace();  }
                // Each language branch loads the same record id and differs only in the name
                // string passed with it.
                content = dbAdapter.getDatabase().getRecord(42, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);

                LanguageConfig.languageId = R.id.lang_guj; } else if (selectedId == R.id.lang_hindi) { try { editor = defaultPrefs.edit(); if (checkedId == R.id.lang_guj) { editor.putString("lang_pref1", "lang_guj1"); } else if (checkedId == R.id.lang_hindi) { editor.putString("lang_pref1", "lang_hindi1"); } else if (checkedId == R.id.lang_eng) { editor.putString("lang_pref1", "lang_eng1"); }editor.commit(); } catch (Resources.NotFoundException e) { e.printStackTrace();  }
                content = dbAdapter.getDatabase().getRecord(42, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);
                LanguageConfig.languageId = R.id.lang_hindi; } else if (selectedId == R.id.lang_eng) { try { editor = defaultPrefs.edit(); if (checkedId == R.id.lang_guj) { editor.putString("lang_pref1", "lang_guj1"); } else if (checkedId == R.id.lang_hindi) { editor.putString("lang_pref1", "lang_hindi1"); } else if (checkedId == R.id.lang_eng) { editor.putString("lang_pref1", "lang_eng1"); }editor.commit(); } catch (Resources.NotFoundException e) { e.printStackTrace();  }
                content = dbAdapter.getDatabase().getRecord(42, "NIYAM_ENG");
                detailsText.setTypeface(Typeface.DEFAULT);
                LanguageConfig.languageId = R.id.lang_eng; } } });

        // When this changes the checked button, the listener above runs. It then rewrites
        // "lang_pref1" and content from the static languageId, which can override what
        // applyLanguage read from preferences.
        languageSelection.check(LanguageConfig.languageId);

        Button btnLanguageSelection = (Button) languageDialog.findViewById(R.id.lang_ok);
        btnLanguageSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // content and the typeface were already updated by the radio listener; this call
                // shows them.
                ReadingSettingsActivity.applyTextSettings(TulsiActivity.this, content, detailsText);
                languageDialog.dismiss();
            }
        });
    }

    /**
     * The ad manager is asked for an interstitial before the player is torn down. stop() throws
     * IllegalStateException on a player that is not started, prepared or paused, so it is caught.
     * release() still runs whether or not stop succeeds.
     */
    @Override
    public void onBackPressed() {
        if (AdManager.instance.isAdEnabled(TulsiActivity.this)) {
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
        // Unregisters so the telephony service no longer calls into this destroyed activity or its
        // player.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Maps the stored preference to a record name and typeface, then hands content to
     * applyTextSettings. If nothing is stored, the default "lang_guj1" picks the Gujarati record
     * and BGOT.TTF. An unknown value matches no branch and leaves content and typeface as they
     * were. Any exception from the database or assets is logged instead of thrown.
     */
    public void applyLanguage()
    {
        // The application object must be a TalsavoDBAdapter. The cast sits outside the try, so any
        // other application class throws ClassCastException from here.
        dbAdapter = (TalsavoDBAdapter) this.getApplicationContext();
        try {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // The preference is read afresh for each comparison with the same default. So a stored
            // "lang_eng1" fails the first test and matches the second.
            if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                content = dbAdapter.getDatabase().getRecord(42, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                content = dbAdapter.getDatabase().getRecord(42, "NIYAM_ENG");
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
                content = dbAdapter.getDatabase().getRecord(42, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);
            }

            ReadingSettingsActivity.applyTextSettings(this, content, detailsText);
        } catch (Exception ex) {
            AppUtils.logError(ex, "Error");
        }

    }

    /**
     * Each button case catches IllegalStateException, so a player that has been released or is not
     * ready only prints a stack trace.
     */
    @Override
    public void onClick(View v)
    {
            switch (v.getId()) {
                case R.id.btnPlay:
                    // Play song
                    try {

                        // The adapter is marked ready before toggling; togglePlayback also
                        // receives dbAdapter.
                        dbAdapter.setReady(true);
                        ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton,audioSpeedBar, currentDurationLabel, dbAdapter);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.btnNext:
                    // Pause and rewind playback
                    try {
                        // A playing player is paused and rewound to the start; a paused player is
                        // left as is.
                        if (mediaPlayer.isPlaying()) {
                            // Pausing happens before the seek. A later play then resumes from 0.
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                            mediaPlayer.seekTo(0);
                        }


                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                // Behaves exactly like btnNext; this screen has a single track, so both buttons
                // only rewind.
                case R.id.btnPrevious:
                    // Pause and rewind playback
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
                    // Mute song
                    ReadingSettingsActivity.toggleMute(this,mediaPlayer,muteButton);
                    break;
                // Checked means scrolling is running, so the toggle shows the pause drawable.
                // Unchecked stops scrolling and shows the play drawable.
                case R.id.tgbtnScrollingSpeed:
                    try{
                        if (scrollSpeedToggle.isChecked()) {
                            scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                            ReadingSettingsActivity.startAutoScroll(TulsiActivity.this, scrollView);
                        } else {
                            ReadingSettingsActivity.stopAutoScroll();
                            scrollSpeedToggle.setBackgroundResource(R.drawable.animplay);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    /**
     * Acts only during a user drag. Auto-scroll is restarted first and the step is changed after,
     * and the toggle's drawable is switched to pause without changing its checked state.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() { @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { if (isSeeking) { ReadingSettingsActivity.startAutoScroll(TulsiActivity.this, scrollView);
        // Integer division by 20: progress 0–19 gives a step of 0, and progress 45 gives 2.
        ScrollConfig.scrollStep = progress/20;

                scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);

        } }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { isSeeking = true; }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { isSeeking = false; }
    };
    /**
     * The progress value is passed straight to seekTo, which takes milliseconds. The bar's range
     * must therefore be in milliseconds for the drag to land at the matching position.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { if (isSeeking) { mediaPlayer.seekTo(progress); } }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { isSeeking = true; }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { isSeeking = false; }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Called by the framework once, when the options menu is first created. Returning true
        // lets the play_screen_menu items show.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    /**
     * The home, language, colour and reset cases break out to the super call at the end. The font
     * size case returns true directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                try {
                    // Stops and releases only a player that is playing. A paused player is left
                    // unreleased here.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } break;

            // Language selection
            case R.id.language_selection: {
                // Reuses the dialog built in onCreate, so the radio button shown checked is
                // whatever was last selected.
                languageDialog.show();
            } break;

            // Font color
            case R.id.menu_fontColor: {
                try {

                // A new colour dialog is built on every selection of this item and is shown before
                // its grid is filled.
                Dialog cPickerDialog = new Dialog(this);
                String dialogFontColorTitle = "Set Font Color";
                cPickerDialog.setTitle(dialogFontColorTitle);
                cPickerDialog.setContentView(R.layout.color_picker);
                cPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                cPickerDialog.show();
                GridView gridViewColors = (GridView) cPickerDialog.findViewById(R.id.gridViewColors);
                gridViewColors.setAdapter(new ColorGridAdapter(TulsiActivity.this));

                gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() { @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Positions 0 to 11 map row by row onto the palette as colorPalettes[position
                    // / 3][position % 3], so position 4 reads [1][1]. Entries get a "#" prefix, so
                    // they must be hex digits without one, or parseColor throws. Any other
                    // position only dismisses, and the value already in textColor is still saved
                    // below.
                    if (position == 0) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString()); } else if (position == 1) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString()); } else if (position == 2) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString()); } else if (position == 3) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString()); } else if (position == 4) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString()); } else if (position == 5) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString()); } else if (position == 6) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString()); } else if (position == 7) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString()); } else if (position == 8) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString()); } else if (position == 9) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString()); } else if (position == 10) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString()); } else if (position == 11) { ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString()); } else { cPickerDialog.dismiss(); }

                    // Saves the colour in ReadingSettingsActivity.prefs under "textColorPref1" and
                    // applies it to the text at once. That static prefs object must already be set
                    // before this handler runs.
                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                    detailsText.setTextColor(ReadingSettingsActivity.textColor);
                    ReadingSettingsActivity.prefsEditor.commit();

                    // Also reached after the dismiss in the else branch; dismissing an already
                    // dismissed dialog does nothing.
                    cPickerDialog.dismiss();
                } });
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } break;

            // Font size
            case R.id.menu_fontSize: { SharedPreferences prefs = defaultPrefs; String fontSizePref = prefs.getString("fontSizePref1", "15");

                Dialog fontSizeDialog = new Dialog(this);
                fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The font size dialog has no title bar, because the window feature must be
                // requested before setContentView, which this setup call performs.
                AppUtils.setupDialogWindow(-1, fontSizeDialog.getWindow(), fontSizeDialog, R.layout.dialog_font_size1, false);
                final ImageView btnReset = (ImageView) fontSizeDialog.findViewById(R.id.btn_reset);
                final ImageView btnYes = (ImageView) fontSizeDialog.findViewById(R.id.btnYes);
                final ImageView btnNo = (ImageView) fontSizeDialog.findViewById(R.id.btnNo);
                final EditText edtFontSize = (EditText) fontSizeDialog.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeSeekBar = (SeekBar) fontSizeDialog.findViewById(R.id.skBar_value);

                // The bar covers sizes 15 to 35 as progress = size − 15. A stored "22" gives
                // progress 7. Integer.parseInt throws on a stored value that is not a number.
                int seekBarMax = 20;
                fontSizeSeekBar.setMax(seekBarMax);
                int fontSizeSeekBarProgress = Integer.parseInt(fontSizePref) - 15;
                fontSizeSeekBar.setProgress(fontSizeSeekBarProgress);

                edtFontSize.setText(fontSizePref);
                // Places the cursor after the last digit so typing appends to it.
                edtFontSize.setSelection(edtFontSize.getText().toString().length());

                fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Writes 15 + progress into the edit text, which also fires the
                        // TextWatcher below. The value is then clamped and saved on every step of
                        // the drag.
                        AppUtils.setFontSizeFromProgress(progress, 15, edtFontSize);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        // Clamps the saved size to 15–35. For example, text reading 40 is replaced
                        // and saved as "35", and 12 becomes "15".
                        if(AppUtils.parseFontSize(edtFontSize)>=35) {
                            edtFontSize.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }
                        else if (AppUtils.parseFontSize(edtFontSize) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(edtFontSize));
                        } else {
                            edtFontSize.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(edtFontSize);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Repeats the clamp and save on release, so the last value shown is the
                        // one stored.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if(AppUtils.parseFontSize(edtFontSize)>=35) {
                            edtFontSize.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }
                        else if (AppUtils.parseFontSize(edtFontSize) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(edtFontSize));
                        } else {
                            edtFontSize.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                    }
                });

                // The watcher converts typed text back into seek bar progress. Empty text is
                // skipped, so clearing the field does not move the bar.
                edtFontSize.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        String strFontSize = AppUtils.getTextValue(edtFontSize);
                        // The −15 offset passed here matches the size = progress + 15 mapping used
                        // for the seek bar.
                        int intVal = -15;
                        if (!strFontSize.equals("")) { AppUtils.setProgressFromText(strFontSize, intVal, fontSizeSeekBar); AppUtils.moveCursorToEnd(edtFontSize); } } });

                btnReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 20 and progress 5 agree under progress = size − 15. The text change also
                        // fires the watcher, so the bar lands in the same place.
                        int intFontSize = 20;
                        edtFontSize.setText(Integer.toString(intFontSize));
                        AppUtils.moveCursorToEnd(edtFontSize);
                        fontSizeSeekBar.setProgress(5);
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clamp and save run once more, covering sizes typed into the field
                        // without dragging. The size is then read back through defaultPrefs. So
                        // the write through ReadingSettingsActivity.prefs reaches the text only
                        // when both name the same preferences.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(edtFontSize) >= 35) {
                            edtFontSize.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        } else if (AppUtils.parseFontSize(edtFontSize) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(edtFontSize));
                        } else {
                            edtFontSize.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }

                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        fontSizeDialog.dismiss();
                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog. A size already committed while dragging stays
                        // stored, though the text keeps its current size until a later load.
                        fontSizeDialog.dismiss();
                    }
                });

                // Returns true here, skipping the super call used by the other items.
                fontSizeDialog.show();
            } return true;

            // Reset to defaults
            case R.id.menu_resetDefault:

                try {
                    // Not cancelable, so only YES or NO closes it.
                    AlertDialog.Builder resetDefault = new AlertDialog.Builder(this);
                    resetDefault.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    resetDefault.setMessage(getResources().getText(R.string.settingResetMsg));
                    resetDefault.setIcon(R.drawable.symbol);
                    resetDefault.setCancelable(false);
                    resetDefault.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Resets three keys: size "15", colour −1 (the int value of opaque
                            // white 0xFFFFFFFF) and Gujarati. It then reloads the Gujarati record
                            // and rebuilds the player.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", -1);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");

                            ReadingSettingsActivity.prefsEditor.commit();
                            detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                            //Resetting the default language
                            content = dbAdapter.getDatabase().getRecord(42, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsText.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(TulsiActivity.this, content, detailsText);
                            // reset() returns the player to the idle state, which setDataSource
                            // requires. The setup that follows is the same as in onCreate, so the
                            // prepared callback runs the play toggle and restarts auto-scroll.
                            mediaPlayer.reset();
                            try {
                                // to play loaded audio
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://audio.example/tulsi.mp3");
                                mediaPlayer.prepareAsync();
                                final ProgressDialog progressDialog = new ProgressDialog(TulsiActivity.this);
                                progressDialog.setMessage("Loading...");
                                progressDialog.setCancelable(false);
                                progressDialog.getWindow().setGravity(Gravity.CENTER);
                                progressDialog.show();
                                // While loading, this listener closes its own loading dialog.
                                // After preparing, it is replaced by errorListener, just as in
                                // onCreate.
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        progressDialog.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });

                                //to prepare media player
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);
                                        AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);

                                        //event to perform complete operations
                                        mediaPlayer.setOnCompletionListener(completionListener);
                                        //event to perform error operations
                                        mediaPlayer.setOnErrorListener(errorListener);

                                        //meia player prepared to play media
                                        ReadingSettingsActivity.togglePlayback(scrollView, TulsiActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                                        //to scroll text content
                                        ReadingSettingsActivity.startAutoScroll(TulsiActivity.this, scrollView);
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (IOException e) {
                                Toast.makeText(TulsiActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }
                            // The confirm dialog is dismissed right after prepareAsync is
                            // requested. The loading dialog stays up until the player reports
                            // prepared or an error.
                            dialog.dismiss();
                        }
                    });
                    resetDefault.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancels without changing any preference or reloading anything.
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = resetDefault.create();
                    alert.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        // For unhandled ids, the framework's default handling decides the result.
        return super.onOptionsItemSelected(item);
    }

}
