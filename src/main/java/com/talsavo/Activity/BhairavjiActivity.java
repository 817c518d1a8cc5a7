/*
 * Shows one database text record in a chosen language next to a player that streams a remote audio
 * track, with auto-scroll, font size, font color, language and reset-to-default controls. onCreate
 * wires the views, starts preparing the stream behind a dialog the user cannot cancel, and then
 * calls applyLanguage to load and style the text. Once the stream is prepared, control passes to
 * static helpers on ReadingSettingsActivity for playback, progress updates and scrolling. Settings
 * go through static state: the preferences here and in ReadingSettingsActivity,
 * LanguageConfig.languageId and ScrollConfig.scrollStep, so other screens that read them see these
 * changes. A call-state listener pauses playback while a call rings or is active.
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
 * Handles clicks from the play, previous, next, mute and scroll-toggle buttons in one onClick
 * switch keyed on view id.
 */
public class BhairavjiActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Static and shared by every instance; assigned in onCreate and read by the language listener,
     * the font dialog and the reset flow.
     */
    public  static SharedPreferences defaultPrefs;
    public TextView currentDurationLabel, totalDurationLabel;
    public SeekBar audioSpeedSeekBar, scrollSpeedSeekBar;
    public Button playButton, previousButton, nextButton,  muteButton;
    public ToggleButton scrollingSpeedToggle;
    public LinearLayout outerLayout;
    public ScrollView scrollView;
    /**
     * Static editor that the language listener reassigns before each write; it is committed
     * straight away rather than kept open.
     */
    public static SharedPreferences.Editor prefsEditor;
    public TalsavoDBAdapter databaseHelper;
    public Typeface hindiTypeface, typeface;
    public SharedPreferences preferences;

    public TextView dispDetails;
    /**
     * Current text record. It starts empty and is replaced whenever a language is picked or
     * loaded, and it is pushed to the screen only through applyTextSettings.
     */
    public TextEntry strings = new TextEntry();
    public MediaPlayer mediaPlayer;
    /**
     * Set only while the user drags one of the two seek bars, so the progress listeners ignore
     * progress changes that come from code, such as the periodic progress updates.
     */
    public boolean tracking = false;
    public TelephonyManager telephonyManager;
    /**
     * Built once in onCreate and shown from the options menu; its radio buttons load a record
     * straight away, but the text is redrawn only when OK is pressed.
     */
    public Dialog languageDialog;

    @Override
    public void onBackPressed()
    {
        // The interstitial is requested before the player is stopped and the activity is closed by
        // super.onBackPressed.
        if (AdManager.instance.isAdEnabled(this)) {
            AdManager.instance.showInterstitial(this);
        }

        // stop and release run only here and in the home or completion paths. An
        // IllegalStateException, for example from a player that is already released or never
        // prepared, is printed and back navigation still proceeds.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        // LISTEN_NONE detaches the call-state listener, so the telephony service stops calling
        // back into a destroyed activity.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Only pauses; CALL_STATE_IDLE does nothing, so playback stays paused after a call ends until
     * the user presses play.
     */
    public final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;

                // Active and ringing calls get the same handling: pause through the shared helper,
                // which also updates the play button, and only if the player reports it is
                // playing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        if (mediaPlayer.isPlaying())
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying())
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Reached only for states other than the three handled above, which are just
                // logged.
                default:
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        // The starting intent must carry an extras bundle with a "name" string; with no extras,
        // getExtras() returns null and onCreate fails here.
        String title = getIntent().getExtras().getString("name");
        setTitle(title);

        // Must be assigned before the language listener or the menu handlers run, because they
        // read the static field.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A fresh player per activity; it is reset and reused by the reset-to-default flow.
        mediaPlayer = new MediaPlayer();
        dispDetails = (TextView) findViewById(R.id.tvDisplayDetails);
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

        RelativeLayout ad_banner_layout = (RelativeLayout) findViewById(R.id.ad_banner_layout);



        // Banner errors are caught and printed so that a failing ad call does not stop the player
        // and text setup below.
        try {
            if (AdManager.instance.isAdEnabled(this))
            {
                AdManager.instance.showBanner(this, ad_banner_layout);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            // The stream type must be set before preparing, because the player applies the audio
            // attributes when it opens the source.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/s1p9r2j2aztdy2u/cs02.mp3?dl=0");
            mediaPlayer.prepareAsync(); // prepare async to not block main thread
            // The dialog cannot be cancelled, so the user waits until the stream is prepared or
            // fails.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.show();

            // This first error listener also closes the progress dialog, then delegates to
            // errorListener so the stop-and-return-false handling is shared.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    progressDialog.dismiss();
                    return errorListener.onError(mp, what, extra);
                }
            });

            // MediaPlayer callbacks are posted to the main looper, so this cannot run until
            // onCreate returns; by then applyLanguage has set databaseHelper and the click
            // listeners exist.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // The helper gives the seek bar its range from the prepared player and returns
                    // the duration, which is written into the total-duration label.
                    long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                    AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
                    // Replaces the dialog-dismissing error listener set above with the plain
                    // errorListener, since the dialog is closed at the end of this callback.
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);
                    // Playback is started through the same toggle the play button uses, and
                    // auto-scroll starts together with it.
                    ReadingSettingsActivity.togglePlayback(scrollView, BhairavjiActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, databaseHelper);
                    ReadingSettingsActivity.startAutoScroll(BhairavjiActivity.this, scrollView);
                    progressDialog.dismiss();
                    }
            });

        }
        catch(IOException e) {
            // Only an IOException from setDataSource lands here; the progress dialog is not yet
            // shown at that point, so nothing needs dismissing.
            Toast t = Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT);
            t.show();
        }

        // Must follow the findViewById calls because it styles dispDetails, and it also assigns
        // databaseHelper, which the play handler and prepared callback need.
        applyLanguage();

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
        // Both seek bars share the tracking flag, so at most one drag is honored at a time.
        audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Listening needs the telephony service; the listener is detached again in onDestroy.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Runs on every layout pass of the outer layout and is never removed, so the content
        // height is recomputed whenever text size, font or language changes the layout.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });

        // Returning false leaves the touch event unconsumed, so the enclosing scroll view still
        // receives drags that start on the text.
        dispDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }

        });

        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);
        // The helper builds the white background drawable, titled "Select Language", for the
        // language dialog.
        ColorDrawable dialogColor = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(dialogColor);

        final RadioGroup languageGroup = (RadioGroup)languageDialog.findViewById(R.id.language_selection);

        // Each branch first writes the language key for checkedId and commits it, then loads
        // record 17 from the matching column, sets the font for that script and records the choice
        // in LanguageConfig.languageId. For example, checking Hindi stores "lang_hindi1", loads
        // "NIYAM_HINDI" and applies Hindi.TTF.
        languageGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        // Inside this callback the group's checked id equals checkedId, so the
                        // outer branch and the inner key write pick the same language.
                        int chkdRbId = languageGroup.getCheckedRadioButtonId();

                        if(chkdRbId == R.id.lang_guj)
                        {
                            try
                            {
                                // Only a Resources.NotFoundException is caught, and it stops just
                                // the preference write; the record and font below still load.
                                prefsEditor = defaultPrefs.edit();
                                if(checkedId == R.id.lang_guj)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_guj1");
                                }
                                else if(checkedId == R.id.lang_hindi)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_hindi1");
                                }
                                else if(checkedId == R.id.lang_eng)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_eng1");
                                }

                                prefsEditor.commit();
                            }
                            catch (Resources.NotFoundException e)
                            {
                                e.printStackTrace();
                            }

                            // Gujarati reads the base "NIYAM" column of record 17 and renders it
                            // with the BGOT.TTF asset font.
                            strings = databaseHelper.getDatabase().getRecord(17, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            dispDetails.setTypeface(typeface);
                            // Static and read when any language dialog is built, so this choice is
                            // pre-checked the next time such a dialog is created.
                            LanguageConfig.languageId = R.id.lang_guj;
                        }

                        else if(chkdRbId == R.id.lang_hindi)
                        {
                            try
                            {
                                prefsEditor = defaultPrefs.edit();
                                if(checkedId == R.id.lang_guj)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_guj1");
                                }
                                else if(checkedId == R.id.lang_hindi)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_hindi1");
                                }
                                else if(checkedId == R.id.lang_eng)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_eng1");
                                }

                                prefsEditor.commit();
                            }
                            catch (Resources.NotFoundException e)
                            {
                                e.printStackTrace();
                            }

                            // Hindi reads the "NIYAM_HINDI" column of the same record 17 and uses
                            // the Hindi.TTF asset font.
                            strings = databaseHelper.getDatabase().getRecord(17, "NIYAM_HINDI");
                            hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                            dispDetails.setTypeface(hindiTypeface);
                            LanguageConfig.languageId = R.id.lang_hindi;
                        }
                        else if(chkdRbId == R.id.lang_eng)
                        {
                            try
                            {
                                prefsEditor = defaultPrefs.edit();
                                if(checkedId == R.id.lang_guj)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_guj1");
                                }
                                else if(checkedId == R.id.lang_hindi)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_hindi1");
                                }
                                else if(checkedId == R.id.lang_eng)
                                {
                                    prefsEditor.putString("lang_pref1", "lang_eng1");
                                }

                                prefsEditor.commit();
                            }
                            catch (Resources.NotFoundException e)
                            {
                                e.printStackTrace();
                            }

                            // English uses the system default typeface, so no asset font is loaded
                            // for it.
                            strings = databaseHelper.getDatabase().getRecord(17, "NIYAM_ENG");
                            dispDetails.setTypeface(Typeface.DEFAULT);
                            LanguageConfig.languageId = R.id.lang_eng;
                        }
                    }
                });

        // If the stored id differs from what the layout has checked, this check fires the listener
        // above at once, which writes the preference and loads the record during onCreate. If that
        // id is already checked, nothing fires.
        languageGroup.check(LanguageConfig.languageId);
        // OK is the only path that pushes the selected record to dispDetails; closing the dialog
        // any other way keeps the old text on screen while strings already holds the new record.
        languageDialog.findViewById(R.id.lang_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ReadingSettingsActivity.applyTextSettings(BhairavjiActivity.this, strings, dispDetails);
                languageDialog.dismiss();
            }
        });

    }



    /**
     * Stops and releases only while the player still reports playing; any IllegalStateException,
     * as from a released player, is printed and ignored.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            try {
                if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            }
            catch(IllegalStateException ex)
            {
                ex.printStackTrace();
            }
        }
    };


    /**
     * Returning false reports the error as unhandled, which by MediaPlayer contract makes the
     * player then call the completion listener.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
           try{
               mediaPlayer.stop();
           }
           catch (Exception e)
           {
               e.printStackTrace();
           }
            return false;
        }
    };

    /**
     * Every branch catches its own exceptions except mute, so a failure on one button does not
     * affect the others.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnPlay:
                try {
                    // Marks the database helper ready before toggling; the toggle also gets
                    // progressUpdater so it can drive the seek bar and current-time label.
                    databaseHelper.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, databaseHelper);
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.btnPrevious:
                try {
                    // Both previous and next pause and rewind a playing player.
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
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
                // The mute helper receives the activity and the button, which it uses to reflect
                // the mute state.
                ReadingSettingsActivity.toggleMute(this,  mediaPlayer, muteButton);
                break;
            case R.id.tgbtnScrollingSpeed:
                try {
                    // The toggle's checked state picks the direction: checked starts scrolling and
                    // shows the pause graphic, unchecked stops it and shows the play graphic.
                    boolean on = ((ToggleButton) view).isChecked();
                    if (on) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                          ReadingSettingsActivity.startAutoScroll(this, scrollView);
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

    /**
     * A user drag restarts auto-scroll and sets the global step from the bar, and the scroll
     * toggle shows the pause graphic to match.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b)
        {
            if (tracking) {
                ReadingSettingsActivity.startAutoScroll(BhairavjiActivity.this, scrollView);
                // Integer division sets the step: progress 45 gives 2 and 19 gives 0, so the first
                // 20 steps of the bar set a step of zero.
                ScrollConfig.scrollStep = i / 20;
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
        }
    };
    /**
     * During a user drag the player seeks to the bar position, read as the same unit the seek bar
     * range was set up with from the prepared player.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b)
        {
            if (tracking) {
                // seekTo is not wrapped here, so a drag after the player has been released throws
                // from the listener.
                mediaPlayer.seekTo(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
        }
    };

    /**
     * The Runnable hands itself to the helper along with the seek bar, player and current-time
     * label, so the helper can run the same instance again.
     */
    public final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
        }
    };

    /**
     * Inflates the play-screen menu whose item ids are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.play_screen_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The font-size case returns true on its own; all other cases break and fall through to
        // the superclass call at the end.
        switch (item.getItemId()) {
            case R.id.menu_fontSize:
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                // The stored size is a decimal string kept in the range 15 to 35, with "15" when
                // nothing is stored.
                final String currentPrefFontSize = pref.getString("fontSizePref1", "15");

                 final Dialog dialog = new Dialog(this);
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 AppUtils.setupDialogWindow(-1, dialog.getWindow(),
                           dialog, R.layout.dialog_font_size1, false);
             
                final ImageView imgBtn_reset = (ImageView) dialog.findViewById(R.id.btn_reset);
                final ImageView imgBtn_dialogDBKTYes = (ImageView)dialog.findViewById(R.id.btnYes);
                final ImageView imgBtn_dialogDBKTNo = (ImageView)dialog.findViewById(R.id.btnNo);
                final EditText editText_fontValue = (EditText)dialog.findViewById(R.id.edt_font_size_value);
                final SeekBar seekBar_fontValue = (SeekBar)dialog.findViewById(R.id.skBar_value);

                // Progress maps to size as progress + 15, so the bar's 0 to 20 covers sizes 15 to
                // 35.
                seekBar_fontValue.setMax(20); //(35 -15)
                // The stored string must parse as an int. For example, "22" gives progress 7 and
                // the default "15" gives 0.
                seekBar_fontValue.setProgress(Integer.parseInt(currentPrefFontSize) - 15);
                editText_fontValue.setText(currentPrefFontSize);
                editText_fontValue.setSelection(editText_fontValue.getText().toString().length());

                seekBar_fontValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                          // Clamps the text field into 15 to 35 and stores the result when a drag
                          // ends, for example 40 becomes "35" and 9 becomes "15".
                          ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

                        if(AppUtils.parseFontSize(editText_fontValue) >= 35)
                        {
                             
                            editText_fontValue.setText("35");
                             ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }

                        else if (AppUtils.parseFontSize(editText_fontValue) >= 15)
                        {

                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(editText_fontValue));
                        }

                        else
                        {
                            editText_fontValue.setText("15");
                              ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }

                          ReadingSettingsActivity.prefsEditor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // The helper writes the size for this progress with offset 15 into the
                        // field (progress 7 gives 22), and the value is then clamped and committed
                        // on every change. As a result, No does not undo sizes saved while
                        // dragging.
                        AppUtils.setFontSizeFromProgress(progress, 15, editText_fontValue);
                          ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

                        if(AppUtils.parseFontSize(editText_fontValue) >= 35)
                        {
                            editText_fontValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }

                        else if(AppUtils.parseFontSize(editText_fontValue) >= 15)
                        {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(editText_fontValue));
                        }
                        else
                        {
                            editText_fontValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }

                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(editText_fontValue);   //To keep cursor at end of value
                    }
                });

                // Text edits drive the bar and bar moves drive the text; setProgress with an
                // unchanged value does not call back, which stops the two from looping.
                editText_fontValue.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        String editTxt = AppUtils.getTextValue(editText_fontValue);
                        if(!editTxt.equals("")) {
                            // An offset of -15 maps text back to progress, so "22" moves the bar
                            // to 7. Empty text is skipped so that clearing the field does not move
                            // the bar.
                            AppUtils.setProgressFromText(editTxt, -15,
                                    seekBar_fontValue);

                            AppUtils.moveCursorToEnd(editText_fontValue);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                imgBtn_reset.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reset shows 20, which matches progress 5 under the progress + 15
                        // mapping.
                        editText_fontValue.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(editText_fontValue);   //To keep cursor at end of value
                        seekBar_fontValue.setProgress(5);
                    }
                });

                imgBtn_dialogDBKTYes.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The same clamp as the bar listener, checked in a different order, then
                        // the committed size is read back through defaultPrefs and applied to the
                        // text view before closing.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

                        if(AppUtils.parseFontSize(editText_fontValue) >= 35) {
                            editText_fontValue.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }
                        else if(AppUtils.parseFontSize(editText_fontValue) < 15) {
                            editText_fontValue.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                        }
                        else
                        {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(editText_fontValue));
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        dispDetails.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        dialog.dismiss();
                    }
                });

                // Only closes the dialog; values already committed by the bar listener stay
                // stored.
                imgBtn_dialogDBKTNo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return true;

            case R.id.menu_fontColor:

                try {
                    final Dialog colorDialog = new Dialog(this);
                    colorDialog.setTitle("Set Font Color");
                    colorDialog.setContentView(R.layout.color_picker);
                    final ColorDrawable dialogColor = new ColorDrawable(Color.WHITE);
                    colorDialog.getWindow().setBackgroundDrawable(dialogColor);
                    colorDialog.show();
                    // The grid is filled after the dialog is shown, using an adapter built on the
                    // same palette table the click handler reads.
                    GridView gridView = (GridView) colorDialog.findViewById(R.id.gridViewColors);
                    gridView.setAdapter(new ColorGridAdapter(this));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                            String colorCode = null;
                            // Positions map row by row across three columns, palette[position /
                            // 3][position % 3]; position 7 gives palette[2][1]. The hex entry is
                            // prefixed with "#" for Color.parseColor.
                            if (position == 0) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[0][0];
                            } else if (position == 1) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[0][1];
                            } else if (position == 2) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[0][2];
                            } else if (position == 3) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[1][0];
                            } else if (position == 4) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[1][1];
                            } else if (position == 5) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[1][2];
                            } else if (position == 6) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[2][0];
                            } else if (position == 7) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[2][1];
                            } else if (position == 8) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[2][2];
                            } else if (position == 9) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[3][0];
                            } else if (position == 10) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[3][1];
                            } else if (position == 11) {
                                colorCode = "#" + ColorGridAdapter.colorPalettes[3][2];
                            } else {
                                colorDialog.dismiss();
                            }
                            // Any other position keeps the current color
                            if (colorCode != null) {
                                ReadingSettingsActivity.textColor = Color.parseColor(colorCode);
                            }
                            // Runs for every position, so an unmatched click still stores and
                            // reapplies the current color before the dialog closes.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            dispDetails.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            colorDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Shows the language dialog built in onCreate, with whatever radio state it was left
            // in.
            case R.id.language_selection:
                languageDialog.show();
                break;

            case R.id.menu_resetDefault:

                try
                {
                    // The confirmation cannot be dismissed by back or outside touch; only YES or
                    // NO closes it.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                    alertDialogBuilder.setMessage(getResources().getText(R.string.settingResetMsg));
                    alertDialogBuilder.setIcon(R.drawable.symbol);
                    alertDialogBuilder.setCancelable(false);

                    alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int id)
                        {
                             // Writes the defaults of size 15, white text and Gujarati into
                             // ReadingSettingsActivity's preferences, then reapplies the size read
                             // from defaultPrefs.
                             ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                             ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                             ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                             ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                             ReadingSettingsActivity.prefsEditor.commit();
                            // The text is reset to the Gujarati record with the BGOT.TTF font, and
                            // the static language id is set so later language dialogs pre-check
                            // Gujarati.
                            dispDetails.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                            strings = databaseHelper.getDatabase().getRecord(17, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            dispDetails.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(BhairavjiActivity.this, strings, dispDetails);
                            // reset returns the player to its idle state so a data source can be
                            // set again, after which the same prepare flow used in onCreate runs,
                            // with its own progress dialog.
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                                mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/s1p9r2j2aztdy2u/cs02.mp3?dl=0");
                                mediaPlayer.prepareAsync(); // prepare async to not block main thread
                                final ProgressDialog progressDialog = new ProgressDialog(BhairavjiActivity.this);
                                progressDialog.setMessage("Loading...");
                                progressDialog.setCancelable(false);
                                progressDialog.getWindow().setGravity(Gravity.CENTER);
                                progressDialog.show();

                                // As in onCreate, this listener closes its progress dialog before
                                // delegating to errorListener, and it is replaced once preparation
                                // succeeds.
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        progressDialog.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });

                                // On success the same steps as in onCreate run: seek bar range,
                                // total-time label, listener swap, playback toggle and
                                // auto-scroll.
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    public void onPrepared(MediaPlayer mp) {
                                        long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                                        AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
                                        mp.setOnCompletionListener(completionListener);
                                        mp.setOnErrorListener(errorListener);
                                        ReadingSettingsActivity.togglePlayback(scrollView, BhairavjiActivity.this, progressUpdater, mp, playButton, audioSpeedSeekBar, currentDurationLabel, databaseHelper);
                                        ReadingSettingsActivity.startAutoScroll(BhairavjiActivity.this, scrollView);
                                        progressDialog.dismiss();
                                    }
                                });

                            } catch (IOException e) {
                                Toast t = Toast.makeText(BhairavjiActivity.this, "audio file not loaded", Toast.LENGTH_SHORT);
                                t.show();
                            }
                            // The alert is dismissed whether or not the data source loaded; on
                            // IOException only the toast is shown.
                            dialog.dismiss();
                        }
                    });

                    alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                     AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Stops and releases a playing player, then falls through to the superclass handler
            // for the up action.
            case android.R.id.home:
                try {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                }
                catch (IllegalStateException ex)
                {
                    ex.printStackTrace();
                }
                break;
        }
        // Every case except font size reaches here, so the superclass also sees those item
        // selections.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads record 17 in the stored language, sets the matching font, then pushes the text to
     * dispDetails through applyTextSettings.
     */
    public void applyLanguage(){

        // The application object must be a TalsavoDBAdapter. This cast is outside the try below,
        // so any other application class ends onCreate with a ClassCastException.
        databaseHelper = (TalsavoDBAdapter) this.getApplicationContext();

        try
        {
            // The language key is read with "lang_guj1" as default, so a missing preference gives
            // Gujarati.
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Only the three known values match; any other stored value leaves strings as it was,
            // initially an empty TextEntry, and applyTextSettings still runs with it.
            if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1"))
            {
                strings = databaseHelper.getDatabase().getRecord(17, "NIYAM");
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                dispDetails.setTypeface(typeface);
            }
            else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_eng1"))
            {
                strings = databaseHelper.getDatabase().getRecord(17, "NIYAM_ENG");
                dispDetails.setTypeface(Typeface.DEFAULT);
            }
            else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_hindi1"))
            {
                strings = databaseHelper.getDatabase().getRecord(17, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                dispDetails.setTypeface(hindiTypeface);
            }

            // Font size and color are applied by the shared helper, not here, so this call runs
            // after the font has been chosen.
            ReadingSettingsActivity.applyTextSettings(this, strings, dispDetails);
        }
        catch (Exception e) {
            // Any failure while loading the record or font is logged and not rethrown, so onCreate
            // continues and sets up the buttons.
            AppUtils.logError(e, "Error");
        }
    }

}
