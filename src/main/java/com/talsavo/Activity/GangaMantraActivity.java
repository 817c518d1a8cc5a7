/*
 * Shows a text record in a scrolling view while streaming one audio track, with controls for
 * playback, auto-scroll, language, font size and text colour. onCreate binds the views and starts
 * an asynchronous prepare behind a loading dialog; once prepared, the final completion and error
 * listeners are attached and playback and auto-scroll start through ReadingSettingsActivity
 * helpers. applyLanguage and the language dialog read record 19 from a column chosen by the
 * lang_pref1 preference and set a matching typeface. Settings are shared through the default
 * SharedPreferences, ReadingSettingsActivity's static prefs and LanguageConfig.languageId; the
 * reset-defaults menu rewrites them and prepares the stream again.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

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
import android.content.DialogInterface;
import android.content.Intent;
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

public class GangaMantraActivity extends AppCompatActivity implements
        OnClickListener {


    /**
     * Static, so it is shared by every instance of this activity; onCreate assigns it, the
     * language radio group writes lang_pref1 through it, and the font size dialog reads
     * fontSizePref1 from it.
     */
    public static SharedPreferences defaultPrefs;
    /**
     * Reassigned from defaultPrefs.edit() on each language change and committed right away, so it
     * holds no pending edits between changes.
     */
    public static Editor prefEditor;

    /**
     * Registered for call-state changes in onCreate and switched to LISTEN_NONE in onDestroy, so
     * the listener does not outlive the screen.
     */
    public TelephonyManager telephonyManager;

    /**
     * Set by applyLanguage to the same default preferences that defaultPrefs holds; here it is
     * read only for lang_pref1.
     */
    public SharedPreferences prefs;
    /**
     * The application object, cast in applyLanguage; it supplies the database that holds the text
     * records and the ready flag that is set before playback is toggled.
     */
    public TalsavoDBAdapter dbAdapter;
    public Typeface gujaratiTypeface;
    public Typeface hindiTypeface;
    /**
     * Created once in onCreate and reused: the reset-defaults path calls reset on this same
     * instance instead of creating a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Despite its name, audioSpeedSeekBar acts as a position bar: its listener passes the progress
     * to seekTo, and onPrepared sizes it through setupSeekBar.
     */
    public SeekBar audioSpeedSeekBar, scrollSpeedSeekBar;
    public Button playButton,  nextButton, muteButton,previousButton,repeatButton;
    public ToggleButton scrollSpeedToggle;
    public TextView detailsTextView, currentDurationLabel, totalDurationLabel;
    public ScrollView scrollView;
    /**
     * Its height is passed to ReadingSettingsActivity.setContentHeight after each layout pass.
     */
    public LinearLayout verticalOuterLayout;
    /**
     * Built once at the end of onCreate and shown from the language menu item; its radio group and
     * OK button keep working across repeated shows.
     */
    public Dialog languageDialog;


    /**
     * Changes the auto-scroll speed. It acts only while a finger is on the bar, because isSeeking
     * is true only between start and stop of a touch, so a progress value set by code does not
     * restart scrolling.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The flag is shared with audioSpeedListener; the two bars are never dragged at the
            // same moment, so one flag serves both.
            isSeeking = false;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            isSeeking = true;

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // Dragging the bar also turns auto-scroll on, even if the toggle had stopped it.
            if (isSeeking) {
                ReadingSettingsActivity.startAutoScroll(GangaMantraActivity.this,scrollView);
                // Integer division turns the bar into coarse steps: progress 60 gives a step of 3,
                // 45 gives 2, and anything below 20 gives 0.
                ScrollConfig.scrollStep = progress / 20;
                // Shows the pause image to match the scrolling that was just started. The toggle's
                // checked state is not changed here, so its next click decides on/off from its own
                // state.
                scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }

        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated items are handled by id in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {

        // The interstitial is requested before the audio is stopped and before the activity
        // finishes.
        if (AdManager.instance.isAdEnabled(this))
            AdManager.instance.showInterstitial(GangaMantraActivity.this);

        try {
            // stop throws IllegalStateException when the player is in a state that does not allow
            // it, for example idle right after reset; catching it lets release and the back
            // navigation still run.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Stops call-state callbacks, which would otherwise keep reaching phoneStateListener and
        // the player after the screen is gone.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }


    /**
     * Loads the text for the saved language and applies it. lang_pref1 defaults to lang_guj1; each
     * known value picks a column of record 19 (NIYAM, NIYAM_ENG or NIYAM_HINDI) and a typeface. An
     * unknown value leaves textContent and the font as they were, but applyTextSettings still runs
     * with them. detailsTextView must already be bound when this is called.
     */
    @SuppressWarnings("deprecation")
    public void applyLanguage() {

        // The application object must be a TalsavoDBAdapter. This cast is outside the try below,
        // so a mismatch throws instead of being logged.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();

        try {


            // Read on each call, so a language written by the dialog or by the reset is picked up
            // the next time this runs.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);

            // To Fetch Record from Database
            if (((prefs.getString("lang_pref1", "lang_guj1")))
                    .equals("lang_guj1")) {
                // The Gujarati font is loaded from the assets again on every call instead of being
                // cached.
                textContent = dbAdapter.getDatabase().getRecord(19, "NIYAM");
                gujaratiTypeface = Typeface.createFromAsset(getAssets(),
                        "BGOT.TTF");
                detailsTextView.setTypeface(gujaratiTypeface);

            } else if (((prefs.getString("lang_pref1", "lang_guj1")))
                    .equals("lang_eng1")) {

                textContent = dbAdapter.getDatabase().getRecord(19, "NIYAM_ENG");
                // English uses the platform default typeface, so no asset is needed.
                detailsTextView.setTypeface(Typeface.DEFAULT);

            } else if (((prefs.getString("lang_pref1", "lang_guj1")))
                    .equals("lang_hindi1")) {
                textContent = dbAdapter.getDatabase().getRecord(19, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsTextView.setTypeface(hindiTypeface);

            }

            // Pushes the chosen text into the view. The language dialog's OK button and the reset
            // path call the same helper after changing textContent.
            ReadingSettingsActivity.applyTextSettings(this, textContent, detailsTextView);

        } catch (Exception e) {
            // Any failure, such as a font asset that cannot be loaded, is logged, and
            // applyTextSettings is skipped.
            AppUtils.logError(e, "Error");
        }

    }


    /**
     * True only while a finger is dragging one of the two seek bars; both bar listeners set it and
     * both check it.
     */
    public boolean isSeeking = false;

    /**
     * Starts as a fresh entry and is replaced whenever a language is loaded; the OK button and
     * applyLanguage display whatever it holds at that moment.
     */
    public TextEntry textContent = new TextEntry();

    @Override
    public void onClick(View v) {

        // Routes clicks from the play, previous, next, mute and scroll-toggle views, which
        // onCreate registers with this activity. The repeat button has its own listener.
        switch (v.getId()) {

            case R.id.btnPlay:
                try {
                    // The ready flag on the application object is set before each play/pause
                    // toggle.
                    dbAdapter.setReady(true);

                    // The same helper that onPrepared uses to start playback, so a press here
                    // pauses or resumes the current track with the same views and progressUpdater.
                    ReadingSettingsActivity.togglePlayback(scrollView, GangaMantraActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnPrevious:
                try {
                    // Pause and rewind happen only while audio is playing; a paused or unprepared
                    // player is left as it is.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            // Next does the same as Previous: both rewind the current track to the start and pause
            // it, because only one track exists.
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
                    // A ToggleButton flips its checked state before the click listener runs, so
                    // isChecked here is the new state: checked starts scrolling and shows the
                    // pause image, unchecked stops it and shows the play image.
                    if (scrollSpeedToggle.isChecked()) {

                        scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(GangaMantraActivity.this,scrollView);

                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.btnMute:

                // Mute handling, including the button's look, is left to the helper; the player
                // and button are passed in.
                ReadingSettingsActivity.toggleMute(GangaMantraActivity.this, mediaPlayer, muteButton);
                break;

        }

    }

    /**
     * Repeat state. Each press of the repeat button flips it, swaps the button image and copies it
     * into the player's looping flag.
     */
    public boolean isLooping = false;

    /**
     * The order matters: views are bound before the stream is prepared and before applyLanguage,
     * and scrollSpeedToggle is bound before the seek bar listener that uses it is attached.
     */
    @SuppressLint("WrongConstant")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);

        Intent intent=getIntent();
        Bundle extras=intent.getExtras();

        // The launching Intent must carry extras with a "name" entry; the value is used as the
        // screen title.
        String musicname=extras.getString("name");

        setTitle(musicname);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Created before any listener that uses it is registered, so the click, phone-state and
        // seek bar handlers find a player.
        mediaPlayer = new MediaPlayer();

        detailsTextView = (TextView) findViewById(R.id.tvDisplayDetails);
        verticalOuterLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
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

        // Swaps between the active and inactive repeat images and applies the new looping state to
        // the player at once.
        repeatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isLooping)
                {
                    repeatButton
                            .setBackgroundResource(R.drawable.btn_repeat1);
                    isLooping = true;
                }
                else
                {
                    repeatButton
                            .setBackgroundResource(R.drawable.icon_repeat);
                    isLooping = false;
                }
                // Set on the player directly, so it takes effect on the track that is playing now.
                mediaPlayer.setLooping(isLooping);
            }
        });

        // Banner failures are logged so the rest of the screen still loads.
        final RelativeLayout ll = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        try  {
            if(AdManager.instance.isAdEnabled(this))
                AdManager.instance.showBanner(GangaMantraActivity.this,ll);
        }
        catch (Exception e){ e.printStackTrace(); }

        // The reset-defaults path streams the same address, so a change here needs the same change
        // there.
        final String url = "https://media.example/audio/ganga%20mantra.mp3";
        // Stream the audio file and play it in the media player.
        try {
            // The stream type is set before the data source and the prepare call, while the player
            // is still idle.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // URL to mediaplayer data source
            mediaPlayer.prepareAsync(); // you must call this method after
            // setup the datasource in setDataSource method. After calling
            // prepare() the instance of MediaPlayer starts load and decode
            // url[] file.
            final ProgressDialog pDailog = new ProgressDialog(this);
            // The loading dialog cannot be cancelled and is closed in onPrepared or on an error, so
            // the user waits until the stream is ready or fails.
            pDailog.setMessage("Loading...");
            pDailog.setCancelable(false);
            pDailog.getWindow().setGravity(Gravity.CENTER);
            pDailog.show();
            // Temporary error listener for the loading phase: it closes the loading dialog so the
            // screen is not blocked, then hands the error to errorListener.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    pDailog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });
            // Runs when the stream has buffered enough to play; from here the loading dialog is
            // closed and playback and scrolling start without a press of play.
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {

                    // Get duration of track
                    long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                    AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);

                    // The final completion and error listeners are attached after preparation has
                    // succeeded.
                    mp
                            .setOnCompletionListener(GangaMantraActivity.this.completionListener);

                    // Replaces the temporary error listener, so later errors go straight to
                    // errorListener; the dialog is dismissed at the end of this method anyway.
                    mp
                            .setOnErrorListener(GangaMantraActivity.this.errorListener);

                    // Starts playback through the same toggle as the play button, so the button
                    // image and progress updates follow one path.
                    ReadingSettingsActivity.togglePlayback(scrollView, GangaMantraActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);

                    ReadingSettingsActivity.startAutoScroll(GangaMantraActivity.this,scrollView);
                    pDailog.dismiss();
                }


            });
        } catch (IOException e) {
            // An IOException comes from setDataSource, before the loading dialog is created, so no
            // dialog is left open in this case.
            Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT)
                    .show();
        }

        // Method to open a database of Gujarati (Default language), and apply
        // the language and font settings
        applyLanguage();

        // Registering Button Listeners
        playButton.setOnClickListener(this);
        // previousButton and nextButton share the same handling in onClick.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        // Toggle Scroll Button
        scrollSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        // Clicks go to onClick; no checked-change listener is used, so changing isChecked from
        // code starts or stops nothing.
        scrollSpeedToggle.setOnClickListener(this);

        // Seekbar Listeners
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        // Attached after the views are bound; audioSpeedListener seeks the player only during a
        // user drag.
        audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);

        // For managing phone state changes
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Only call-state changes are requested; the listener pauses audio when the phone rings or
        // a call is taken.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The listener is never removed, so the content height is passed on again after every
        // layout pass, for example after a font size or language change.
        verticalOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(verticalOuterLayout);
                    }
                });

        // Returning false leaves the touch unconsumed, so the scroll view and text view still
        // handle it.
        detailsTextView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
        }
        });


        // Defining Dialog box to present the availability of languages
        languageDialog = new Dialog(this);
        // The dialog holds a radio group for the three languages and an OK button.
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable cd = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(cd);
        // The outer test uses the group's checked id and the inner tests use checkedid; in a
        // normal callback both name the same button.
        RadioGroup radioGroup = (RadioGroup) languageDialog
                .findViewById(R.id.language_selection);

        // Changing the languages of the text appearing on screen on selection
        // of any language.
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedid) {
                int selectedId = group.getCheckedRadioButtonId();

                if ((selectedId == R.id.lang_guj)) {

                    try {
                        prefEditor = defaultPrefs.edit();
                        // Maps the radio button to the stored code that applyLanguage reads:
                        // lang_guj to lang_guj1, lang_hindi to lang_hindi1, lang_eng to lang_eng1.
                        if ((checkedid == R.id.lang_guj)) {
                            prefEditor.putString("lang_pref1", "lang_guj1");
                        } else if ((checkedid == R.id.lang_hindi)) {
                            prefEditor.putString("lang_pref1", "lang_hindi1");
                        } else if ((checkedid == R.id.lang_eng)) {
                            prefEditor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit writes synchronously, so the value is stored before the text is
                        // fetched below.
                        prefEditor.commit();
                    } catch (NotFoundException e) {

                        e.printStackTrace();
                    }

                    // Loaded into textContent only; applyTextSettings runs when OK is pressed.
                    textContent = dbAdapter.getDatabase().getRecord(19, "NIYAM");
                    gujaratiTypeface = Typeface.createFromAsset(getAssets(),
                            "BGOT.TTF");
                    detailsTextView.setTypeface(gujaratiTypeface);


                    // Static, so the choice outlives this activity and is used to preselect the
                    // radio button the next time the dialog is built.
                    LanguageConfig.languageId = R.id.lang_guj;

                } else if ((selectedId == R.id.lang_hindi)) {

                    try {
                        prefEditor = defaultPrefs.edit();
                        if ((checkedid == R.id.lang_guj)) {
                            prefEditor.putString("lang_pref1", "lang_guj1");
                        } else if ((checkedid == R.id.lang_hindi)) {
                            prefEditor.putString("lang_pref1", "lang_hindi1");
                        } else if ((checkedid == R.id.lang_eng)) {
                            prefEditor.putString("lang_pref1", "lang_eng1");
                        }
                        prefEditor.commit();
                    } catch (NotFoundException e) {

                        e.printStackTrace();
                    }
                    // Hindi text comes from the NIYAM_HINDI column with the Hindi asset font, as
                    // in applyLanguage.
                    textContent = dbAdapter.getDatabase().getRecord(19, "NIYAM_HINDI");
                    hindiTypeface = Typeface
                            .createFromAsset(getAssets(), "Hindi.TTF");
                    detailsTextView.setTypeface(hindiTypeface);

                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if ((selectedId == R.id.lang_eng)) {

                    try {
                        prefEditor = defaultPrefs.edit();
                        if ((checkedid == R.id.lang_guj)) {
                            prefEditor.putString("lang_pref1", "lang_guj1");
                        } else if ((checkedid == R.id.lang_hindi)) {
                            prefEditor.putString("lang_pref1", "lang_hindi1");
                        } else if ((checkedid == R.id.lang_eng)) {
                            prefEditor.putString("lang_pref1", "lang_eng1");
                        }
                        prefEditor.commit();
                    } catch (NotFoundException e) {

                        e.printStackTrace();
                    }
                    // English text uses NIYAM_ENG and the default typeface, as in applyLanguage.
                    textContent = dbAdapter.getDatabase().getRecord(19, "NIYAM_ENG");
                    detailsTextView.setTypeface(Typeface.DEFAULT);

                    LanguageConfig.languageId = R.id.lang_eng;
                }
            }

        });

        // check fires the listener when it changes the selection, so building the dialog can write
        // lang_pref1 and load textContent from LanguageConfig.languageId before the user opens the
        // dialog.
        radioGroup.check(LanguageConfig.languageId);

        Button ok_button = (Button) languageDialog.findViewById(R.id.lang_ok);
        // OK applies the text loaded by the last selection and closes the dialog; pressing it with
        // no new selection re-applies the current text.
        ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ReadingSettingsActivity.applyTextSettings(GangaMantraActivity.this, textContent, detailsTextView);
                languageDialog.dismiss();
            }
        });
    }

    // Pauses the audio while the phone is ringing or a call is in progress.
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Both an incoming ring and an active call pause playback; CALL_STATE_IDLE does
            // nothing, so the track does not resume by itself after the call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        // The isPlaying check keeps an already paused player from being paused
                        // again; it throws IllegalStateException on a player in a state that does
                        // not allow the query, which is caught.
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
                default:
                    // Any state other than the three known ones is only logged.
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };


    /**
     * Most branches break and then call super; the font size branch returns true directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_fontColor:
                try {

                    // A colour dialog with a grid of twelve swatches from ColorGridAdapter.
                    final Dialog dialog = new Dialog(GangaMantraActivity.this);
                    dialog.setTitle("Set Font Color");
                    dialog.setContentView(R.layout.color_picker);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.WHITE));
                    dialog.show();

                    GridView gridView_color = (GridView) dialog
                            .findViewById(R.id.gridViewColors);
                    ColorGridAdapter colorAdapter = new ColorGridAdapter(GangaMantraActivity.this);
                    gridView_color.setAdapter(colorAdapter);
                    gridView_color
                            .setOnItemClickListener(new OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    // Positions 0 to 11 map row by row onto colorPalettes[position
                                    // / 3][position % 3]: position 4 gives colorPalettes[1][1],
                                    // position 9 gives colorPalettes[3][0]. A "#" is prepended
                                    // before parsing. Any other position only dismisses, and the
                                    // code after the chain still saves and applies the current
                                    // textColor.
                                    if (position == 0) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString());

                                    } else if (position == 1) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString());

                                    } else if (position == 2) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString());

                                    } else if (position == 3) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString());

                                    } else if (position == 4) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString());

                                    } else if (position == 5) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString());

                                    } else if (position == 6) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString());

                                    } else if (position == 7) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString());

                                    } else if (position == 8) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString());

                                    } else if (position == 9) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString());

                                    } else if (position == 10) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString());

                                    } else if (position == 11) {
                                        ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString());
                                    } else {
                                        dialog.dismiss();
                                    }
                                    // The colour is stored under textColorPref1 through
                                    // ReadingSettingsActivity's static prefs and applied to the
                                    // text at once.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                            .edit();
                                    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",
                                            ReadingSettingsActivity.textColor);
                                    detailsTextView.setTextColor(ReadingSettingsActivity.textColor);
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    // The dialog is dismissed after each pick, so one pick closes
                                    // it.
                                    dialog.dismiss();

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menu_fontSize:
                // Dialog box for selecting font size between 15 to 35
                final String defaultFont = defaultPrefs.getString(
                        "fontSizePref1", "15");

                final Dialog dialog = new Dialog(GangaMantraActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                Window myWindow = dialog.getWindow();

                AppUtils.setupDialogWindow(Color.WHITE, myWindow, dialog, R.layout.dialog_font_size1, false);

                final ImageView btnReset = (ImageView) dialog
                        .findViewById(R.id.btn_reset);
                final ImageView btnYes = (ImageView) dialog
                        .findViewById(R.id.btnYes);
                final ImageView btnNo = (ImageView) dialog
                        .findViewById(R.id.btnNo);
                final EditText edtFontValue = (EditText) dialog
                        .findViewById(R.id.edt_font_size_value);

                final SeekBar skBarValue = (SeekBar) dialog
                        .findViewById(R.id.skBar_value);
                // The bar covers sizes 15 to 35 as progress 0 to 20, that is progress = size - 15.
                skBarValue.setMax(20);

                // A stored "22" becomes progress 7. The stored value must be a whole number or
                // parseInt throws.
                int def = Integer.parseInt(defaultFont);
                def = def - 15;
                skBarValue.setProgress(def);

                // The text and progress are set before the watcher and bar listener are attached,
                // so these setup calls do not save anything.
                edtFontValue.setText(defaultFont);
                edtFontValue.setSelection(edtFontValue.getText().toString()
                        .length());

                skBarValue
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                            // When the drag ends, the size in the text field is clamped to 15..35
                            // and saved: 40 becomes "35", 12 becomes "15", and 22 is saved as
                            // typed.
                            public void onStopTrackingTouch(SeekBar seekBar) {

                                ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                        .edit();
                                String progressStopTouch;
                                if (AppUtils.parseFontSize(edtFontValue) >= 35) {
                                    progressStopTouch = "35";
                                    edtFontValue.setText(progressStopTouch);
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1", progressStopTouch);
                                } else {
                                    if (AppUtils.parseFontSize(edtFontValue) >= 15) {
                                        ReadingSettingsActivity.prefsEditor.putString(
                                                "fontSizePref1",
                                                AppUtils.getTextValue(edtFontValue));
                                    } else {
                                        progressStopTouch = "15";
                                        edtFontValue.setText(progressStopTouch);
                                        ReadingSettingsActivity.prefsEditor.putString(
                                                "fontSizePref1", progressStopTouch);
                                    }
                                }
                                ReadingSettingsActivity.prefsEditor.commit();

                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            // Called for each progress change, from code as well as from a drag.
                            // It writes the size into the text field using the offset 15, clamps
                            // it and commits it, so the size is saved even if the dialog is then
                            // closed with the No button.
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // The offset 15 matches the -15 used in afterTextChanged, so
                                // progress 7 and size 22 correspond in both directions.
                                AppUtils.setFontSizeFromProgress(progress, 15, edtFontValue);
                                ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                        .edit();
                                String progressChanged;
                                if (AppUtils.parseFontSize(edtFontValue) >= 35) {
                                    progressChanged = "35";
                                    edtFontValue.setText(progressChanged);
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1", progressChanged);
                                } else {
                                    if (AppUtils.parseFontSize(edtFontValue) >= 15) {
                                        ReadingSettingsActivity.prefsEditor.putString(
                                                "fontSizePref1",
                                                AppUtils.getTextValue(edtFontValue));
                                    } else {
                                        progressChanged = "15";
                                        edtFontValue.setText(progressChanged);
                                        ReadingSettingsActivity.prefsEditor.putString(
                                                "fontSizePref1", progressChanged);
                                    }
                                }
                                ReadingSettingsActivity.prefsEditor.commit();
                                // Keeps the cursor after the digits so typing continues at the
                                // end.
                                AppUtils.moveCursorToEnd(edtFontValue);
                            }
                        });

                // onchange text change listener
                edtFontValue.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s,
                                                  int start, int count, int after) {

                    }

                    // Typed text moves the bar with the offset -15: typing 30 sets progress 15. An
                    // empty field, for example after deleting the digits, is skipped so nothing is
                    // parsed.
                    public void afterTextChanged(Editable s) {
                        String progreesBarSetText;
                        progreesBarSetText = AppUtils.getTextValue(
                                edtFontValue);
                        if (!progreesBarSetText.equals("")) {
                            AppUtils.setProgressFromText(progreesBarSetText, -15, skBarValue);
                            AppUtils.moveCursorToEnd(edtFontValue);
                        }
                    }
                });

                // reset button click listener
                btnReset.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        // Reset shows 20 and sets progress 5, the same pair under size = progress
                        // + 15. If the progress changes, onProgressChanged also saves 20.
                        edtFontValue.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(edtFontValue);
                        skBarValue.setProgress(5);
                    }
                });

                // yes button click listener
                btnYes.setOnClickListener(new OnClickListener() {

                    // Yes clamps the typed size to 15..35, saves it and applies it. The size is
                    // read back through defaultPrefs, so ReadingSettingsActivity.prefs must refer
                    // to the same default preferences for the new value to show.
                    public void onClick(View v) {

                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        if (AppUtils.parseFontSize(edtFontValue) >= 35) {
                            edtFontValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString(
                                    "fontSizePref1", "35");
                        } else {
                            if (AppUtils.parseFontSize(edtFontValue) < 15) {
                                edtFontValue.setText("15");
                                ReadingSettingsActivity.prefsEditor.putString(
                                        "fontSizePref1", "15");
                            } else {
                                ReadingSettingsActivity.prefsEditor.putString(
                                        "fontSizePref1",
                                        AppUtils.getTextValue(edtFontValue));
                            }

                        }

                        ReadingSettingsActivity.prefsEditor.commit();
                        // The text size is applied only here, not while dragging.
                        detailsTextView.setTextSize(
                                AppUtils.getFontSizePref(defaultPrefs,
                                        "fontSizePref1", "15"));
                        dialog.dismiss();
                    }
                });

                // no button click listener
                btnNo.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        // No closes the dialog without touching the text view; values already
                        // saved by the bar stay saved.
                        dialog.dismiss();

                    }
                });
                // Shown only after all listeners are attached.
                dialog.show();

                // Returning true here skips super for this item.
                return true;

            case R.id.language_selection:

                // Shows the dialog built in onCreate; its radio button reflects the last choice.
                languageDialog.show();
                break;

            // Asks for confirmation before restoring defaults; the dialog cannot be cancelled, so
            // a choice of YES or NO is needed.
            case R.id.menu_resetDefault:

                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            GangaMantraActivity.this);

                    alertDialogBuilder.setTitle(getResources().getText(
                            R.string.settingResetTitleMsg));
                    alertDialogBuilder.setMessage(getResources().getText(
                            R.string.settingResetMsg));
                    alertDialogBuilder.setIcon(R.drawable.symbol);

                    // set dialog message
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // YES restores size 15, white text and Gujarati in one
                                            // commit, then applies them and reloads record 19 from
                                            // the NIYAM column with the Gujarati font.
                                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                                    .edit();
                                            ReadingSettingsActivity.prefsEditor.putString(
                                                    "fontSizePref1", "15");
                                            ReadingSettingsActivity.prefsEditor.putInt(
                                                    "textColorPref1", Color.WHITE);
                                            ReadingSettingsActivity.prefsEditor.putString(
                                                    "lang_pref1", "lang_guj1");
                                            ReadingSettingsActivity.prefsEditor.commit();

                                            detailsTextView
                                                    .setTextSize(AppUtils
                                                            .getFontSizePref(
                                                                    defaultPrefs,
                                                                    "fontSizePref1",
                                                                    "15"));

                                            textContent = dbAdapter
                                                    .getDatabase().getRecord(19, "NIYAM");
                                            gujaratiTypeface = Typeface.createFromAsset(getAssets(),
                                                    "BGOT.TTF");
                                            detailsTextView.setTypeface(gujaratiTypeface);
                                            // Keeps the remembered language in step with the
                                            // stored lang_pref1, so the language dialog preselects
                                            // Gujarati afterwards.
                                            LanguageConfig.languageId = R.id.lang_guj;
                                            ReadingSettingsActivity.applyTextSettings(GangaMantraActivity.this, textContent, detailsTextView);

                                            // reset returns the player to the idle state, which
                                            // setDataSource needs, so the same instance can stream
                                            // the track again from the start.
                                            mediaPlayer.reset();

                                            // Same stream as onCreate; the steps below repeat
                                            // onCreate's loading sequence.
                                            final String url = "https://media.example/audio/ganga%20mantra.mp3";
                                            try {
                                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                mediaPlayer.setDataSource(url);
                                                // URL to mediaplayer data source
                                                mediaPlayer.prepareAsync(); // you must call this method after
                                                // setup the datasource in setDataSource method. After calling
                                                // prepare() the instance of MediaPlayer starts load and decode
                                                // url[] file.

                                                final ProgressDialog pDailog = new ProgressDialog(GangaMantraActivity.this);
                                                // A new loading dialog for this prepare; it is
                                                // closed by the temporary error listener or at the
                                                // end of onPrepared.
                                                pDailog.setMessage("Loading...");
                                                pDailog.setCancelable(false);
                                                pDailog.getWindow().setGravity(Gravity.CENTER);
                                                pDailog.show();
                                                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                                    @Override
                                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                                        pDailog.dismiss();
                                                        return errorListener.onError(mp, what, extra);
                                                    }
                                                });
                                                // Does what onCreate's onPrepared does: it sizes the
                                                // position bar, shows the duration, attaches the
                                                // final listeners and starts playback and scrolling.
                                                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                                                    public void onPrepared(MediaPlayer mp) {

                                                        // Get duration of track
                                                        long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                                                        AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);

                                                        mp
                                                                .setOnCompletionListener(GangaMantraActivity.this.completionListener);

                                                        mp
                                                                .setOnErrorListener(GangaMantraActivity.this.errorListener);

                                                        ReadingSettingsActivity.togglePlayback(scrollView, GangaMantraActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);

                                                        ReadingSettingsActivity.startAutoScroll(GangaMantraActivity.this,scrollView);
                                                        pDailog.dismiss();
                                                    }


                                                });
                                            } catch (IOException e) {
                                                Toast.makeText(GangaMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                            // Closes the confirmation dialog while the new stream
                                            // is still loading behind its own dialog.
                                            dialog.dismiss();

                                        }
                                    })
                            .setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {

                                            // NO only closes the confirmation; no settings change.
                                            dialog.cancel();

                                        }

                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Home stops and releases the player only while it is playing; the navigation itself
            // is left to super.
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

            default:
                break;
        }
        // Reached by every branch except font size.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Hands itself to the helper along with the position bar, the player and the current-time
     * label; togglePlayback receives this same runnable.
     */
    public final Runnable progressUpdater = new Runnable() {
        public void run() {

            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
        }
    };
    /**
     * Acts on the mediaPlayer field rather than the mp argument, and stops and releases it only if
     * it still reports playing.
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
     * Seeks the player to the bar position. It acts only while a finger is on the bar, so progress
     * set by code, such as position updates, does not cause seeks.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {

            isSeeking = false;

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

            isSeeking = true;

        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (isSeeking) {
                // seekTo takes milliseconds, so progress is used as a time position: progress
                // 30000 jumps to 30 seconds. This relies on setupSeekBar giving the bar a
                // millisecond scale.
                mediaPlayer.seekTo(progress);

            }

        }
    };

    /**
     * Returns false, which under MediaPlayer's contract means the error is not handled and the
     * completion listener is called next.
     */
    public OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            try {
                // stop can throw in an error state; any exception is logged so the callback still
                // returns.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

}
