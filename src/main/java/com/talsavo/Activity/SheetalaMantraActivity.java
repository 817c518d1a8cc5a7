/*
 * Plays one streamed audio track beside a scrolling text record, with controls for playback,
 * repeat, mute, auto-scroll speed and reading settings (language, font size, font color, reset to
 * defaults). onCreate wires the views, starts asynchronous preparation of the player behind a
 * loading dialog, and onPrepared then sizes the seek bar, shows the total duration, starts
 * playback and starts auto-scroll. Most playback and scrolling work is delegated to static helpers
 * on ReadingSettingsActivity and AppUtils, which receive the player, buttons, bars and labels held
 * in this activity's public fields. The language choice is saved under "lang_pref1" and read back
 * by applyLanguage to pick a database record and typeface. Font size and color are saved under
 * "fontSizePref1" and "textColorPref1". A phone-state listener pauses playback during calls and is
 * unregistered in onDestroy.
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
 * A single onClick switch on view id handles the play, previous, next, mute and scroll-toggle
 * controls; the repeat button and the dialog controls get their own anonymous listeners in
 * onCreate and onOptionsItemSelected.
 */
public class SheetalaMantraActivity  extends AppCompatActivity implements OnClickListener {

    //Layout variables
    public TextView detailsView, currentDurationLabel, totalDurationLabel;
    /**
     * Root content layout; a global-layout listener on it calls
     * ReadingSettingsActivity.setContentHeight on every layout pass.
     */
    public LinearLayout outerLayout;
    /**
     * audioSpeedBar works as the playback position bar: its progress goes straight to
     * mediaPlayer.seekTo, which takes milliseconds. scrollSpeedBar's progress is divided by 20 to
     * give the auto-scroll step.
     */
    public SeekBar audioSpeedBar, scrollSpeedBar;
    /**
     * All of these except repeatButton send their clicks to this activity's onClick; repeatButton
     * has its own listener that flips looping.
     */
    public Button playButton, previousButton, nextButton, muteButton,repeatButton ;
    /**
     * Looked up only after applyLanguage runs in onCreate, so it is null during the earlier setup
     * steps.
     */
    public ToggleButton scrollingSpeedToggle;

    /**
     * Starts as an empty entry so applyTextSettings always receives a non-null object, even when
     * no language branch matches.
     */
    public TextEntry textContent = new TextEntry(); // DB variable
    /**
     * Filled in applyLanguage by casting the application context, then used for every getRecord
     * call and passed to togglePlayback.
     */
    public TalsavoDBAdapter dbAdapter;// DB variable
    /**
     * Static, so every instance of this activity shares it; onCreate assigns it, and the language
     * radio group and the font-size dialog read it.
     */
    public static SharedPreferences defaultPrefs; // Shared defaultPrefs
    /**
     * Static and replaced with a fresh editor in each language radio branch before that branch
     * writes "lang_pref1".
     */
    public static Editor editor; // Shared defaultPrefs variable

    //Custom Variables
    public boolean userSeeking = false; // Used to start pause, resume while scrolling and changing the seekbar
    public SharedPreferences preferences; // Used to read the saved language of the view

    /**
     * One instance, created in onCreate. The reset-default action resets and prepares this same
     * object again; onBackPressed and onDestroy release it.
     */
    public MediaPlayer mediaPlayer; // Playing the mandra
    /**
     * Kept in a field so onDestroy can unregister phoneStateListener from the same manager.
     */
    public TelephonyManager telephonyManager; // Pause the audio on incoming calls

    // fonts typeface variable
    public Typeface typeface, hindiTypeface;    // Global Typeface	variable
    /**
     * Built once in onCreate with its radio group and OK button; the language menu item only shows
     * it.
     */
    public Dialog languageDialog; // Global Language dialog
    public ScrollView scrollView;// Scroll text
    /**
     * Mirrors what was last passed to mediaPlayer.setLooping by the repeat button; the drawable
     * shows ON as btn_repeat1 and OFF as icon_repeat.
     */
    public boolean looping = false; // Used for repeat mode ON/OFF

    // Monitor phone call actyivity
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            // OFFHOOK and RINGING both pause a playing player. IDLE does nothing, so playback does
            // not resume by itself when a call ends. An IllegalStateException from a player that
            // is already released is caught and printed.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer.isPlaying())
                            ReadingSettingsActivity.pausePlayback(mediaPlayer,
                                    playButton);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying())
                            ReadingSettingsActivity.pausePlayback(mediaPlayer,
                                    playButton);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Logs any state other than the three TelephonyManager call states handled
                    // above.
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    //CompletionListener
    public OnCompletionListener completionListener = new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer arg0) {
            // Stops and releases only when the player still reports isPlaying; an
            // IllegalStateException from a player in the wrong state is caught and printed.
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

    //ErrorListener
    public OnErrorListener errorListener = new OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false tells MediaPlayer the error was not handled, so it then calls the
            // registered OnCompletionListener, here completionListener once onPrepared has
            // installed it.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The ready flag on dbAdapter is set before toggling. togglePlayback also gets
            // progressUpdater, the seek bar and the current-time label so it can drive the
            // position display.
            case R.id.btnPlay: {
                try {
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this,
                            progressUpdater, mediaPlayer, playButton,
                            audioSpeedBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Previous and Next both only pause a playing player and rewind it to the start; no
            // new player is created here.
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
            case R.id.btnMute: {
                // toggleMute receives the activity and the button as well as the player, so the
                // helper can change the button as it mutes or unmutes.
                ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
                break;
            }
            case R.id.tgbtnScrollingSpeed: {
                try {

                    // The toggle's checked state has already flipped when the click arrives:
                    // checked shows the pause drawable and starts scrolling, and unchecked stops
                    // scrolling and shows the play drawable.
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(this,scrollView);
                    } else {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    //Progress updater to update the seekbar audio progress
    public final Runnable progressUpdater = new Runnable() {
        @Override

        public void run() {

            // Passes its own reference to startProgressUpdates together with the seek bar, player
            // and current-time label; the runnable keeps no state of its own.
            ReadingSettingsActivity.startProgressUpdates(progressUpdater,
                    audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };

    //ScrollSpeed Listener
    public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Reacts only while the user is dragging. Each change restarts auto-scroll and sets
            // the step by integer division: progress 60 gives a step of 3, and any progress below
            // 20 gives 0.
            if (userSeeking) {
                ReadingSettingsActivity.startAutoScroll(SheetalaMantraActivity.this,scrollView);
                ScrollConfig.scrollStep = progress / 20;
                // Shows the pause drawable to match the running scroll; the toggle's checked state
                // is not changed here.
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);

            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // User started to interact using seekar.
            userSeeking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
        }
    };

    //Audio Speed Listener
    public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek the player. Progress set from code by the updater arrives with
            // userSeeking false, so it does not loop back into seekTo.
            if (userSeeking) {
                mediaPlayer.seekTo(progress);

            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // User started to interact using seekar.
            userSeeking = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
        }
    };


    @Override
    public void onBackPressed() {

        // The interstitial is requested before the player is stopped and released, and only when
        // AdManager reports ads enabled for this activity.
        if(AdManager.instance.isAdEnabled(this))
        {
            AdManager.instance.showInterstitial(this);
        }
        try {
            // stop throws IllegalStateException if the player is in a state that cannot stop, such
            // as still preparing; it is caught here so release and the back navigation still run.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // LISTEN_NONE removes the call-state listener, so the telephony service no longer calls
        // into this activity after it is destroyed.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }
    /**
     * Loads the text and the typeface of the saved language and applies the
     * font settings to the view
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter; this cast sits outside the try below,
        // so a ClassCastException is not logged there.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        // Every failure below is caught and logged, including a missing font asset or a failed
        // record lookup; the text view then keeps whatever it already showed.
        try {

            preferences = PreferenceManager.getDefaultSharedPreferences(this);

            // A missing "lang_pref1" defaults to "lang_guj1", so a first run takes this branch. A
            // stored value that matches none of the three branches leaves textContent unchanged,
            // which at first is the empty TextEntry.
            if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_guj1")) {

                // Each language reads record 37 from its own column: "NIYAM", "NIYAM_ENG" or
                // "NIYAM_HINDI".
                textContent = dbAdapter.getDatabase().getRecord(37, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                this.detailsView.setTypeface(this.typeface);

            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_eng1")) {
                textContent = dbAdapter.getDatabase().getRecord(37, "NIYAM_ENG");
                // The English branch loads no asset font and uses the platform default typeface.
                this.detailsView.setTypeface(Typeface.DEFAULT);

            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_hindi1")) {

                textContent = dbAdapter.getDatabase().getRecord(37, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(),
                        "Hindi.TTF");
                this.detailsView.setTypeface(this.hindiTypeface);

            }

            // Runs whichever branch matched, so the text and the saved font settings are applied
            // even when textContent is still the empty entry.
            ReadingSettingsActivity.applyTextSettings(this, textContent,
                    this.detailsView);

        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an extras bundle with "name", which becomes the title;
        // with no extras, getExtras() returns null and onCreate fails at that call.
        setContentView(R.layout.activity_bajrang);
        // To indicate title bar
        setTitle(getIntent().getExtras().getString("name"));
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Created before the views are looked up, because the repeat listener and the streaming
        // block below both use this field.
        mediaPlayer = new MediaPlayer();
        this.detailsView = (TextView) findViewById(R.id.tvDisplayDetails);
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
        repeatButton = (Button)findViewById(R.id.btnrepeat);
        // Each click flips looping, swaps the drawable and applies the new value to the player
        // right away, so repeat also takes effect on a track that is already playing.
        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // To make repeat mode ON
                if(!looping)
                {
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                    looping = true;
                }
                // To make repeat mode OFF
                else
                {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    looping = false;
                }
                mediaPlayer.setLooping(looping);

            }
        });

        // Ad Manager
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Banner setup sits in its own try, so an ad failure is printed and does not stop the
        // player and views from being set up.
        try {
            if(AdManager.instance.isAdEnabled(this))
            {
                AdManager.instance.showBanner(this, layout);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        //Streaming the audio from the remote file
        try
        {
            // The stream type is set while the player is still idle, before the data source and
            // preparation, which MediaPlayer requires.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // This is a network source, so preparation on the next line runs asynchronously
            // instead of blocking onCreate.
            mediaPlayer.setDataSource("https://audio.example/sheetala%20mata%20mantra.mp3");

            // The result comes back through the OnPrepared or OnError listener attached just
            // below.
            mediaPlayer.prepareAsync();

            //Displaying loading progress dialog before playing
            final ProgressDialog dialog = new ProgressDialog(this);
            // The dialog holds the screen until the player is prepared.
            dialog.setMessage("Loading...");
            // The loading dialog cannot be cancelled by the user; only onPrepared or a
            // preparation error dismisses it.
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();

            // Temporary error listener: it closes the loading dialog, then defers to errorListener
            // for the stop and the unhandled-error result.
            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    dialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });

            // Once prepared, the bar range and total duration come from the player, the permanent
            // completion and error listeners replace the dialog-closing one, and playback and
            // auto-scroll start before the dialog closes.
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // setupSeekBar returns the track duration, which is shown in
                    // totalDurationLabel after formatting through a fresh builder.
                    long duration = AppUtils.setupSeekBar(mediaPlayer,
                            audioSpeedBar);
                    AppUtils.showDuration(duration,
                            AppUtils.newBuilder(""),totalDurationLabel);
                    // Register completion listener
                    mediaPlayer.setOnCompletionListener(completionListener);
                    // Register error listener
                    mediaPlayer.setOnErrorListener(errorListener);
                    // The same helper the Play button uses, called here so the track starts as
                    // soon as it is ready without a tap.
                    ReadingSettingsActivity.togglePlayback(scrollView, SheetalaMantraActivity.this,progressUpdater,
                            mediaPlayer, playButton, audioSpeedBar, currentDurationLabel,
                            dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(SheetalaMantraActivity.this,scrollView);
                   dialog.dismiss();
                }
            });
        }
        catch(IOException e)
        {
            // Only setDataSource throws IOException here, and that happens before the loading
            // dialog is created, so there is no dialog to dismiss.
            Toast.makeText(this,"audio file not loaded",Toast.LENGTH_SHORT).show();
        }


        // Loads the text and typeface for the saved language while the audio is still preparing.
        applyLanguage();
        // Assigning Button click listeners
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        // Looked up after applyLanguage; its click reaches the tgbtnScrollingSpeed case of
        // onClick.
        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        // Both bars get listeners that share userSeeking, so only one drag at a time can be
        // tracked.
        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);

        // Checking incoming call
        telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // From here on, OFFHOOK and RINGING changes reach phoneStateListener until onDestroy
        // unregisters it.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // This part of the code is used to automatic generate the content of the
        // whole screen based on the layout size
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    // The listener is never removed, so the content height is recomputed after
                    // every layout pass of outerLayout.
                    public void onGlobalLayout() {
                        ReadingSettingsActivity.setContentHeight(outerLayout);
                    }

                });
        // Returning false leaves the touch unconsumed, so the enclosing scroll view still receives
        // it and manual scrolling keeps working.
        detailsView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);

        // The helper gets the dialog, its title, a color and 200; the drawable it returns becomes
        // the dialog window background.
        final ColorDrawable redDrawable = AppUtils.createDialogBackground(
                languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(redDrawable);

        // for creating the language radio group for selecting the particular
        // language
        RadioGroup rg = (RadioGroup) languageDialog
                .findViewById(R.id.language_selection);
        // Each branch saves "lang_pref1" for the id in Idno, loads that language's record and
        // typeface, and records the choice in the static LanguageConfig.languageId. The loaded
        // text is shown only when OK is pressed, but the typeface changes at once. Choosing Hindi,
        // for example, saves "lang_hindi1", loads column "NIYAM_HINDI" and sets Hindi.TTF.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radiogroup, int Idno) {

                int getselectedRadioButtonID = radiogroup
                        .getCheckedRadioButtonId();

                if (getselectedRadioButtonID == R.id.lang_guj) {
                    try {
                        editor = defaultPrefs.edit();
                        if (Idno == R.id.lang_guj)
                            editor.putString("lang_pref1", "lang_guj1");
                        else if (Idno == R.id.lang_hindi)
                            editor.putString("lang_pref1", "lang_hindi1");
                        else if (Idno == R.id.lang_eng)
                            editor.putString("lang_pref1", "lang_eng1");
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so the record still loads even if saving the preference
                    // failed.
                    textContent = dbAdapter.getDatabase().getRecord(37, "NIYAM");
                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsView.setTypeface(typeface);
                    LanguageConfig.languageId = R.id.lang_guj;
                } else if (getselectedRadioButtonID == R.id.lang_hindi) {
                    try {
                        editor = defaultPrefs.edit();
                        if (Idno == R.id.lang_guj)
                            editor.putString("lang_pref1", "lang_guj1");
                        else if (Idno == R.id.lang_hindi)
                            editor.putString("lang_pref1", "lang_hindi1");
                        else if (Idno == R.id.lang_eng)
                            editor.putString("lang_pref1", "lang_eng1");
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    textContent = dbAdapter.getDatabase().getRecord(37, "NIYAM_HINDI");
                    hindiTypeface = Typeface.createFromAsset(getAssets(),
                            "Hindi.TTF");
                    detailsView.setTypeface(hindiTypeface);
                    LanguageConfig.languageId = R.id.lang_hindi;
                } else if (getselectedRadioButtonID == R.id.lang_eng) {

                    try {
                        editor = defaultPrefs.edit();
                        if (Idno == R.id.lang_guj)
                            editor.putString("lang_pref1", "lang_guj1");
                        else if (Idno == R.id.lang_hindi)
                            editor.putString("lang_pref1", "lang_hindi1");
                        else if (Idno == R.id.lang_eng)
                            editor.putString("lang_pref1", "lang_eng1");
                        editor.commit();
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                    textContent = dbAdapter.getDatabase().getRecord(37, "NIYAM_ENG");
                    detailsView.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;

                }
            }
        });

        // Restores the choice from LanguageConfig.languageId. If this changes the checked button,
        // the listener above runs now, saving "lang_pref1" again and replacing the textContent
        // loaded by applyLanguage.
        rg.check(LanguageConfig.languageId);

        Button ok = (Button) languageDialog.findViewById(R.id.lang_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the record picked in the radio group with the current settings, then
                // closes the dialog.
                ReadingSettingsActivity.applyTextSettings(
                        SheetalaMantraActivity.this, textContent, detailsView);
                languageDialog.dismiss();

            }
        });


    }

    /* Set the custom menus as settings for the particular page font color and
        font size */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.language_selection:
                // The dialog was fully built in onCreate, so showing it is all that is needed
                // here.
                languageDialog.show();
                break;

            case R.id.menu_fontSize:
                // The size is stored as a string with a default of "15" and parsed with
                // Integer.parseInt below.
                String fontSize = defaultPrefs.getString("fontSizePref1",
                        "15");
                final Dialog fontSizeDialog = new Dialog(this);
                fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppUtils.setupDialogWindow(Color.WHITE,
                        fontSizeDialog.getWindow(), fontSizeDialog,
                        R.layout.dialog_font_size1, false);
                final ImageView resetButton = (ImageView) fontSizeDialog
                        .findViewById(R.id.btn_reset);
                final ImageView yesButton = (ImageView) fontSizeDialog
                        .findViewById(R.id.btnYes);
                final ImageView noButton = (ImageView) fontSizeDialog
                        .findViewById(R.id.btnNo);
                final EditText fontSizeField = (EditText) fontSizeDialog
                        .findViewById(R.id.edt_font_size_value);
                final SeekBar fontSizeBar = (SeekBar) fontSizeDialog
                        .findViewById(R.id.skBar_value);
                // The bar covers sizes 15 to 35 as progress 0 to 20, with progress equal to size
                // minus 15: a stored "22" gives progress 7.
                fontSizeBar.setMax(20);
                fontSizeBar.setProgress(Integer.parseInt(fontSize)
                        - 15);
                fontSizeField.setText(fontSize);
                // to move cursor at end of the text in the field
                fontSizeField.setSelection(fontSizeField.getText()
                        .toString().length());
                fontSizeBar
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                            // Observer which is used to take continuous values
                            // from user
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // When a drag ends, the field value is clamped to 15..35 and
                                // saved. For example, 40 becomes "35", 12 becomes "15", and 22 is
                                // saved unchanged.
                                ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                        .edit();
                                if (AppUtils.parseFontSize(fontSizeField) >= 35) {
                                    fontSizeField.setText("35");
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1","35");
                                } else if (AppUtils.parseFontSize(fontSizeField) < 15) {
                                    fontSizeField.setText("15");
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1","15");

                                } else {
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1",AppUtils.getTextValue(fontSizeField));
                                }
                                ReadingSettingsActivity.prefsEditor.commit();

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {

                                // Writes the size for this progress into the field, using the same
                                // offset of 15 that set the first progress.
                                AppUtils.setFontSizeFromProgress(progress,
                                        15, fontSizeField);
                                ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                        .edit();
                                // Clamps and commits on every progress step, so the size is
                                // already saved while dragging; the No button only closes the
                                // dialog and does not undo these commits.
                                if (AppUtils.parseFontSize(fontSizeField) >= 35) {
                                    fontSizeField.setText("35");
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1","35");
                                } else if (AppUtils.parseFontSize(fontSizeField) >= 15) {

                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1",AppUtils.getTextValue(fontSizeField));
                                } else {
                                    fontSizeField.setText("15");
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1","15");

                                }

                                ReadingSettingsActivity.prefsEditor.commit();
                                AppUtils.moveCursorToEnd(fontSizeField);
                            }
                        });
                // on text change in the field change the seekbar position
                fontSizeField.addTextChangedListener(new TextWatcher() {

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

                        // An empty field is skipped, so clearing it to type a new number does not
                        // move the bar; any other text sets the bar with an offset of -15, for
                        // example "25" to progress 10.
                        String text = AppUtils.getTextValue(fontSizeField);
                        if (!text.equals("")) {
                            AppUtils.setProgressFromText(text,
                                    -15, fontSizeBar);
                            AppUtils.moveCursorToEnd(fontSizeField);

                        }
                    }
                });

                // listener to reset the font size to the default size
                resetButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The default size of 20 matches progress 5, since 20 - 15 = 5.
                                fontSizeField.setText(Integer.toString(20));
                                AppUtils.moveCursorToEnd(fontSizeField);
                                fontSizeBar.setProgress(5);

                            }
                        });

                // listener to set the font size to the selected size
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                .edit();
                        // The field is clamped to 15..35 and saved again, then the text view size
                        // is read back from defaultPrefs under "fontSizePref1" with "15" as its
                        // default.
                        if (AppUtils.parseFontSize(fontSizeField) >= 35) {
                            fontSizeField.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString(
                                    "fontSizePref1","35");

                        } else if (AppUtils.parseFontSize(fontSizeField) < 15) {
                            fontSizeField.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString(
                                    "fontSizePref1","15");
                        } else {
                            ReadingSettingsActivity.prefsEditor.putString(
                                    "fontSizePref1",AppUtils.getTextValue(fontSizeField));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsView
                                .setTextSize(AppUtils.getFontSizePref(
                                        defaultPrefs, "fontSizePref1", "15"));
                        fontSizeDialog.dismiss();
                    }
                });

                // listener to remove the font size changes
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without applying a size to the text view.
                        fontSizeDialog.dismiss();
                    }
                });

                fontSizeDialog.show();
                return true;

            case R.id.menu_fontColor:
                try {
                    // The dialog is shown before its grid is filled; the adapter and click
                    // listener are attached right after show.
                    final Dialog fontColorDialog = new Dialog(this);
                    fontColorDialog.setTitle("Set Font Color");
                    fontColorDialog.setContentView(R.layout.color_picker);
                    fontColorDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.WHITE));
                    fontColorDialog.show();

                    GridView gridView1 = (GridView) fontColorDialog
                            .findViewById(R.id.gridViewColors);
                    ColorGridAdapter colorAdapter = new ColorGridAdapter(this);
                    gridView1.setAdapter(colorAdapter);
                    gridView1
                            .setOnItemClickListener(new OnItemClickListener() {
                                public void onItemClick(
                                        AdapterView<?> parent, View v,
                                        int position, long id) {
                                    // Position p picks colorPalettes[p / 3][p % 3] for p from 0 to
                                    // 11; position 4, for example, picks row 1, column 1. "#" is
                                    // added in front so Color.parseColor can read the code.
                                    String colorCode = "";
                                    if (position == 0)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[0][0];
                                    else if (position == 1)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[0][1];
                                    else if (position == 2)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[0][2];
                                    else if (position == 3)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[1][0];
                                    else if (position == 4)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[1][1];
                                    else if (position == 5)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[1][2];
                                    else if (position == 6)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[2][0];
                                    else if (position == 7)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[2][1];
                                    else if (position == 8)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[2][2];
                                    else if (position == 9)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[3][0];
                                    else if (position == 10)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[3][1];
                                    else if (position == 11)
                                        colorCode = "#"
                                                + ColorGridAdapter.colorPalettes[3][2];
                                    else {
                                        fontColorDialog.dismiss();
                                    }
                                    // An unknown position keeps the current color
                                    if (!colorCode.equals(""))
                                        ReadingSettingsActivity.textColor = Color
                                                .parseColor(colorCode);
                                    // The color is stored under textColorPref1 and applied to
                                    // detailsView.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                            .edit();
                                    // The color is stored as an int under "textColorPref1"; for an
                                    // unknown position this is the previous textColor.
                                    ReadingSettingsActivity.prefsEditor.putInt(
                                            "textColorPref1",ReadingSettingsActivity.textColor);
                                    detailsView.setTextColor(ReadingSettingsActivity.textColor);
                                    ReadingSettingsActivity.prefsEditor.commit();
                                    fontColorDialog.dismiss();
                                }
                            });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.menu_resetDefault:
                try {
                    // A confirm dialog that cannot be cancelled, so the user must pick YES or NO.
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle(getResources().getText(
                            R.string.settingResetTitleMsg));
                    adb.setMessage(getResources().getText(
                            R.string.settingResetMsg));
                    adb.setIcon(R.drawable.symbol);
                    adb.setCancelable(false);
                    adb.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    // YES writes the defaults: size "15", color white and language
                                    // "lang_guj1", all in one commit.
                                    ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
                                            .edit();
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "fontSizePref1","15");
                                    ReadingSettingsActivity.prefsEditor.putInt(
                                            "textColorPref1", Color.WHITE);
                                    ReadingSettingsActivity.prefsEditor.putString(
                                            "lang_pref1","lang_guj1");
                                    ReadingSettingsActivity.prefsEditor.commit();

                                    detailsView
                                            .setTextSize(AppUtils.getFontSizePref(
                                                    defaultPrefs,
                                                    "fontSizePref1", "15"));
                                    // Reloads the record and font to match the "lang_guj1" default
                                    // just saved, and moves the radio choice to lang_guj so the
                                    // language dialog agrees.
                                    textContent = dbAdapter.getDatabase()
                                            .getRecord(37, "NIYAM");
                                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                    detailsView.setTypeface(typeface);
                                    LanguageConfig.languageId = R.id.lang_guj;
                                    ReadingSettingsActivity
                                            .applyTextSettings(
                                                    SheetalaMantraActivity.this,
                                                    textContent,
                                                    detailsView);
                                    // when reset default is clicked again steam
                                    // the audio from start
                                    mediaPlayer.reset();
                                    // The player was reset just above and is back in its idle
                                    // state, so it can take a data source again; the track is then
                                    // prepared from the start with the same dialog and listeners
                                    // as in onCreate.
                                    try
                                    {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                        mediaPlayer.setDataSource("https://audio.example/sheetala%20mata%20mantra.mp3");

                                        mediaPlayer.prepareAsync();

                                        //Displaying loading progress dialog before playing
                                        final ProgressDialog loadingDialog = new ProgressDialog(SheetalaMantraActivity.this);
                                        loadingDialog.setMessage("Loading...");
                                        loadingDialog.setCancelable(false);
                                        loadingDialog.getWindow().setGravity(Gravity.CENTER);
                                        loadingDialog.show();

                                        mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                loadingDialog.dismiss();
                                                return errorListener.onError(mp, what, extra);
                                            }
                                        });

                                        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                long duration = AppUtils.setupSeekBar(mediaPlayer,
                                                        audioSpeedBar);
                                                AppUtils.showDuration(duration,
                                                        AppUtils.newBuilder(""),totalDurationLabel);
                                                // Register completion listener
                                                mediaPlayer.setOnCompletionListener(completionListener);
                                                // Register error listener
                                                mediaPlayer.setOnErrorListener(errorListener);
                                                ReadingSettingsActivity.togglePlayback(scrollView, SheetalaMantraActivity.this, progressUpdater,
                                                        mediaPlayer, playButton, audioSpeedBar, currentDurationLabel,
                                                        dbAdapter);
                                                ReadingSettingsActivity.startAutoScroll(SheetalaMantraActivity.this,scrollView);
                                                loadingDialog.dismiss();
                                            }
                                        });
                                    }
                                    catch(IOException e)
                                    {
                                        Toast.makeText(SheetalaMantraActivity.this,"audio file not loaded",Toast.LENGTH_SHORT).show();
                                    }
                                    // Closes the confirm dialog right away; the loading dialog
                                    // stays until preparation succeeds or fails.
                                    dialog.dismiss();
                                }
                            });
                    adb.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
                    adb.show();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case android.R.id.home:
                try {
                    // Stops and releases only a playing player; a paused or stopped player is left
                    // alone, and the item then falls through to super.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

        }


        // Every case except font size ends here after its break, as do unmatched ids; the
        // font-size case returns true directly.
        return super.onOptionsItemSelected(item);
    }

}
