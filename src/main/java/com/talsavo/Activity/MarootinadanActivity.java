/*
 * Shows one stored text record in one of three languages beside a single streamed audio track,
 * with optional automatic scrolling of the text. onCreate looks up the views and starts
 * asynchronous preparation of the MediaPlayer behind a loading dialog. Once the player is
 * prepared, it starts playback and auto-scroll through the static helpers on
 * ReadingSettingsActivity. The language choice lives in default SharedPreferences under
 * lang_pref1: applyLanguage reads it, and the language dialog writes it and reloads the record.
 * The options menu also opens font size, font colour and reset dialogs that commit through
 * ReadingSettingsActivity.prefsEditor. One mediaPlayer field is shared by every button, seek bar,
 * dialog and the call-state listener, which pauses it during phone calls.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Menu;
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

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * Implements View.OnClickListener so a single onClick, switching on the view id, serves the play,
 * previous, next, mute and scroll-toggle controls; the repeat button has its own listener.
 */
public class MarootinadanActivity extends AppCompatActivity implements View.OnClickListener
{
    public Button playButton;
    public MediaPlayer mediaPlayer;

    public Button previousButton;
    /**
     * Mirrors the last value passed to setLooping; only the repeat button listener in onCreate
     * flips it, and it starts false to match a new player.
     */
    public boolean repeating = false;
    public Button repeatButton;

    public Button nextButton;

    /**
     * Static, so every instance shares it; each onCreate reassigns it to the default preferences,
     * which hold fontSizePref1 and lang_pref1.
     */
    public static SharedPreferences defaultPrefs;
    public SharedPreferences preferences;
    public Typeface hindiTypeface;
    public Typeface typeface;
    public TextView detailsText;
    public LinearLayout outerLayout;
    /**
     * Static and replaced by a fresh edit() each time the language radio group changes, just
     * before its commit.
     */
    public static SharedPreferences.Editor editor;

    public Button muteButton;
    /**
     * Set while the user drags a seek bar and cleared on release; both seek bar listeners share
     * it. Progress changes made by code while no drag is under way are therefore ignored and never
     * seek or change scroll speed.
     */
    public boolean seeking = false;

    public TextView currentDurationLabel;
    public TextView totalDurationLabel;

    /**
     * audioSpeedBar carries the playback position (its progress goes to seekTo); scrollSpeedBar
     * sets ScrollConfig.scrollStep.
     */
    public SeekBar audioSpeedBar, scrollSpeedBar;
    public ToggleButton scrollingToggle;
    public ScrollView scrollView;
    /**
     * Built once at the end of onCreate and only shown from the language menu item.
     */
    public Dialog languageDialog;

    /**
     * The application object, assigned in applyLanguage; it supplies the database that getRecord
     * reads and is passed to togglePlayback.
     */
    public TalsavoDBAdapter dbAdapter;
    /**
     * Starts as an empty TextEntry so applyTextSettings never receives null when lang_pref1
     * matches none of the three known values.
     */
    public TextEntry content = new TextEntry();

    /**
     * Shows an interstitial when ads are enabled, then stops and releases the player before the
     * activity finishes. stop is wrapped because MediaPlayer throws IllegalStateException when
     * stop is called in a state that does not allow it.
     */
    @Override
    public void onBackPressed() {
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

    /**
     * Unregisters the call-state listener added in onCreate so the telephony service stops calling
     * into this activity, then releases the player.
     */
    @Override
    protected void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Loads record 28 from the column that matches lang_pref1, sets the matching typeface on
     * detailsText, and applies the stored text settings. It needs detailsText to be looked up
     * first, so onCreate calls it only after findViewById.
     */
    public void applyLanguage() {
        // The application object must be a TalsavoDBAdapter. This cast sits outside the try, so
        // any other Application class ends onCreate with a ClassCastException.
        dbAdapter = (TalsavoDBAdapter) getApplicationContext();
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // With no saved preference the default lang_guj1 is used, so a fresh install takes the
            // first branch and reads the NIYAM column with the BGOT.TTF font.
            String languageGuiId = preferences.getString("lang_pref1", "lang_guj1");
            if (languageGuiId.equals("lang_guj1")) {
                content = dbAdapter.getDatabase().getRecord(28, "NIYAM");
                // createFromAsset throws if the font asset is missing. The catch below then logs
                // it after content has already been replaced, and applyTextSettings is skipped.
                typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if (languageGuiId.equals("lang_eng1")) {
                content = dbAdapter.getDatabase().getRecord(28, "NIYAM_ENG");
                // English needs no font asset; the platform default typeface is used.
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if (languageGuiId.equals("lang_hindi1")) {
                content = dbAdapter.getDatabase().getRecord(28, "NIYAM_HINDI");
                hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);
            }
            // Reached after any of the three branches, or with the previous content and typeface
            // if lang_pref1 holds some other value.
            ReadingSettingsActivity.applyTextSettings(this, content, detailsText);
        }
        catch (Exception e) {
            // Any failure, such as a database error or a missing font asset, is only logged, and
            // applyTextSettings is not reached for that call.
            AppUtils.logError(e, "Error");
        }
    }

    // Stops and releases the player when playback completes
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        // The stop and release run only when the player still reports playing at completion; any
        // IllegalStateException from these calls is printed and ignored.
        public void onCompletion(MediaPlayer m) {
            try {
                final boolean isPlaying = mediaPlayer.isPlaying();
                if (isPlaying) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    // Stops the player on a playback error
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener if one is set.
        public boolean onError(MediaPlayer m, int what, int extra) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    // Handle incoming phone calls
    public TelephonyManager telephonyManager;
    /**
     * Ringing and off-hook both pause through pausePlayback, but only if audio is playing. Idle
     * does nothing, so playback is not resumed when the call ends.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    }
                    catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any state value other than the three constants is only logged.
                    AppUtils.logState("", state, "State is idle");
            }
        }
    };
    /**
     * Hands itself to startProgressUpdates together with the seek bar, the player and the
     * current-time label; the same instance is also passed to togglePlayback.
     */
    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };

    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only while the user is dragging: auto-scroll is restarted and the toggle shows the
            // pause image. The step is progress / 20 in integer division, so progress 0 to 19
            // gives 0, 40 gives 2 and 100 gives 5.
            if (seeking) {
                ReadingSettingsActivity.startAutoScroll(MarootinadanActivity.this, scrollView);
                ScrollConfig.scrollStep = (progress / 20);
                scrollingToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
        // Marks the drag as started, which lets onProgressChanged act.
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
        }
    };

    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener(){

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // seekTo takes milliseconds, so the bar's scale has to match what setupSeekBar gives
            // it in onPrepared. Only user drags seek; code updates of the progress are ignored.
            if (seeking) {
                mediaPlayer.seekTo(progress);
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
        }
    };

    /**
     * Ids not listed in the switch do nothing.
     */
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.btnPlay:
                try {
                    // The ready flag on the application object is set before togglePlayback, which
                    // also receives dbAdapter.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer,
                            playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;

            // Previous and Next act the same way: they pause and rewind the player if it is
            // playing. No other track is loaded.
            case R.id.btnPrevious:
                try {
                    // A paused player is left where it is; only a playing one is paused and
                    // rewound to 0.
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
                // Muting is delegated with the player and the button, so the helper can update
                // both.
                ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
                break;

            case R.id.tgbtnScrollingSpeed:
                try {
                    // ToggleButton flips its checked state before the click listener runs, so true
                    // here means scrolling was just switched on.
                    boolean on = scrollingToggle.isChecked();
                    if (on) {
                        scrollingToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(MarootinadanActivity.this, scrollView);

                    } else {
                        // Switching off stops the scroller before the background is reset to the
                        // play image.
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingToggle.setBackgroundResource(R.drawable.animplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The order matters here. Views are looked up before the listeners and applyLanguage use them,
     * and the player is created before the repeat listener and the loading code reference it. The
     * launching intent must carry extras; getExtras returns null when there are none, and
     * getString would then throw.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bajrang);
        Intent intent = getIntent();
        Bundle extras= intent.getExtras();
        String name = extras.getString("name");
        setTitle(name);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One player for the life of the activity; all listeners and buttons reach it through this
        // field, and only the reset menu item reloads it.
        mediaPlayer = new MediaPlayer();
        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout = (LinearLayout)findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView)findViewById(R.id.vertical_scrollview_id);
        repeatButton = (Button) findViewById(R.id.btnrepeat);
        repeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the flag and the icon, e.g. false to true shows btn_repeat1 and
                // turns looping on.
                if(!repeating) {
                    repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                    repeating = true;
                }

                else {
                    repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                    repeating = false;
                }
                // While looping is on, MediaPlayer does not call the completion listener, so
                // completionListener cannot stop or release the player mid-repeat.
                mediaPlayer.setLooping(repeating);
            }
        });


        RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        try
        {
            // A failure while showing the banner is printed and does not stop the rest of
            // onCreate.
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this, bannerContainer);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
         try{

            // The stream type has to be set before preparation, which is why it precedes
            // setDataSource and prepareAsync.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/placeholder0000/marut_nandan.mp3?dl=0");
                 // prepareAsync returns at once; onPrepared or onError arrives later, so the
                 // loading dialog is shown right after the request is made.
                 mediaPlayer.prepareAsync();
             // The dialog cannot be cancelled and is dismissed from onPrepared or on a preparation
             // error.
             final ProgressDialog prgdialog = new ProgressDialog(this);
             prgdialog.setMessage("Loading...");
             prgdialog.setCancelable(false);
             prgdialog.getWindow().setGravity(android.view.Gravity.CENTER);
             prgdialog.show();
             // The listeners are attached after prepareAsync. The callbacks are delivered through
             // the main thread's looper, which cannot run them until onCreate returns.
             mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                 public boolean onError(MediaPlayer mp, int what, int extra) {
                     prgdialog.dismiss();
                     // Delegates to errorListener, so the stop attempt and the false return still
                     // apply after the dialog is closed.
                     return errorListener.onError(mp, what, extra);
                 }
             });


             mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                 @Override
                 public void onPrepared(MediaPlayer mp) {
                     // setupSeekBar prepares the position bar from the prepared player and returns
                     // the duration in milliseconds, which showDuration writes to the total-time
                     // label.
                     long durationInMilliseconds = AppUtils.setupSeekBar(mp, audioSpeedBar);
                     AppUtils.showDuration(durationInMilliseconds, AppUtils.newBuilder(""), totalDurationLabel);
                     // The completion and playback error listeners are attached once preparation
                     // succeeds; a failed preparation reaches only the loading error listener
                     // above.
                     mp.setOnCompletionListener(completionListener);
                     mp.setOnErrorListener(errorListener);
                     // Playback and auto-scroll start by themselves once loading finishes, without
                     // a tap on play.
                     ReadingSettingsActivity.togglePlayback(scrollView, MarootinadanActivity.this, progressUpdater, mp,
                             playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                     ReadingSettingsActivity.startAutoScroll(MarootinadanActivity.this, scrollView);
                     prgdialog.dismiss();

                 }
             });

        }
        catch ( IOException e){
        // setDataSource can throw IOException. In that case prepareAsync is never called and the
        // loading dialog is never created, so only this toast appears.
        Toast.makeText(MarootinadanActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
         }
        // Runs while the audio may still be preparing, so the text appears independently of
        // playback.
        applyLanguage();
        // Listening to play button
        playButton.setOnClickListener(this);
        // Listening to previous button
        previousButton.setOnClickListener(this);
        // Listening to next button
        nextButton.setOnClickListener(this);
        // Listening to mute button
        muteButton.setOnClickListener(this);

        // Looked up before scrollSpeedListener is attached two lines below, because that listener
        // changes this button's background.
        scrollingToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingToggle.setOnClickListener(this);
        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
        // Pause playback on incoming or active calls
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // A global layout listener fires after every layout pass, not once, so setContentHeight
        // runs again whenever the layout changes.
        ViewTreeObserver vto = outerLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });
        detailsText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the text view's own touch
                // handling still runs.
                return false;
            }
        });

        languageDialog = new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);

        // The helper builds the dialog background with its title, white colour and the value 200;
        // the result is then set as the window background.
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        RadioGroup languageRadioGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Inside this callback the group's checked id equals checkedId, so the outer
                // branch picks the record and typeface while the inner one picks the stored
                // string; a cleared group gives -1 and matches no branch. Choosing Hindi stores
                // lang_hindi1, loads the NIYAM_HINDI record and sets LanguageConfig.languageId to
                // lang_hindi.
                int languageId = group.getCheckedRadioButtonId();

                if (languageId == R.id.lang_guj) {
                    try {
                        editor = defaultPrefs.edit();
                        if (checkedId == R.id.lang_guj) {
                            editor.putString("lang_pref1", "lang_guj1");
                        } else if (checkedId == R.id.lang_hindi) {
                            editor.putString("lang_pref1", "lang_hindi1");
                        } else if (checkedId == R.id.lang_eng) {
                            editor.putString("lang_pref1", "lang_eng1");
                        }
                        // commit writes synchronously, so applyLanguage on a later onCreate sees
                        // the new value.
                        editor.commit();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // The new content is only loaded here. It reaches the screen when the OK
                    // button runs applyTextSettings.
                    content = dbAdapter.getDatabase().getRecord(28, "NIYAM");
                    typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsText.setTypeface(typeface);
                    LanguageConfig.languageId = R.id.lang_guj;

                } else if (languageId == R.id.lang_hindi) {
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
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    content = dbAdapter.getDatabase().getRecord(28, "NIYAM_HINDI");
                    hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                    detailsText.setTypeface(hindiTypeface);
                    LanguageConfig.languageId = R.id.lang_hindi;

                } else if (languageId == R.id.lang_eng) {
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
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // English clears any custom font by setting the default typeface.
                    content = dbAdapter.getDatabase().getRecord(28, "NIYAM_ENG");
                    detailsText.setTypeface(Typeface.DEFAULT);
                    LanguageConfig.languageId = R.id.lang_eng;

                }
            }
        });

        // When the saved id names one of the three buttons and differs from the current selection,
        // check() fires the listener above. That rewrites lang_pref1 and reloads content during
        // onCreate, after applyLanguage has already run.
        languageRadioGroup.check(LanguageConfig.languageId);
        Button language_select = (Button) languageDialog.findViewById(R.id.lang_ok);
        language_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only here does the record picked in the radio listener reach the screen,
                // together with the stored font and colour settings.
                ReadingSettingsActivity.applyTextSettings(MarootinadanActivity.this, content, detailsText);
                languageDialog.dismiss();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_screen_menu, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * The handled cases, except font size, break to the final super call, whose result is
     * returned; font size returns true at once after showing its dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.language_selection:
                // The dialog was built in onCreate, so opening it only shows it.
                languageDialog.show();
                break;

            case R.id.menu_resetDefault:
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MarootinadanActivity.this);
                    alertDialog.setTitle(getResources().getText(R.string.settingResetTitleMsg));

                    // Setting Dialog Message
                    alertDialog.setMessage(getResources().getText(R.string.settingResetMsg));

                    alertDialog.setIcon(R.drawable.symbol);
                    // Not cancellable, so the user has to choose YES or NO.
                    alertDialog.setCancelable(false);


                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Resets three stored values through ReadingSettingsActivity.prefs:
                            // font size "15", text colour white and language lang_guj1.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();

                            // The size is read back from defaultPrefs with "15" as fallback and
                            // applied to the text at once.
                            detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                            // Mirrors the Gujarati branch of applyLanguage, and sets the static
                            // language id so the dialog preselects Gujarati.
                            content = dbAdapter.getDatabase().getRecord(28, "NIYAM");
                            typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                            detailsText.setTypeface(typeface);
                            LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(MarootinadanActivity.this, content, detailsText);
                            // reset returns the player to the idle state, where setDataSource may
                            // be called again. The steps below repeat onCreate's loading path,
                            // including the automatic start of playback and scrolling.
                            mediaPlayer.reset();
                            try{
                                 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/placeholder0000/marut_nandan.mp3?dl=0");
                                mediaPlayer.prepareAsync();
                                final ProgressDialog prgdialog = new ProgressDialog(MarootinadanActivity.this);
                                prgdialog.setMessage("Loading...");
                                prgdialog.setCancelable(false);
                                prgdialog.getWindow().setGravity(android.view.Gravity.CENTER);
                                prgdialog.show();
                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        prgdialog.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });


                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        long durationInMilliseconds = AppUtils.setupSeekBar(mp, audioSpeedBar);
                                        AppUtils.showDuration(durationInMilliseconds, AppUtils.newBuilder(""), totalDurationLabel);
                                        mp.setOnCompletionListener(completionListener);
                                        mp.setOnErrorListener(errorListener);
                                        ReadingSettingsActivity.togglePlayback(scrollView, MarootinadanActivity.this, progressUpdater, mp,
                                                playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                                        ReadingSettingsActivity.startAutoScroll(MarootinadanActivity.this, scrollView);
                                        prgdialog.dismiss();

                                    }
                                });

                            }
                            catch (IOException  e){
                                // On an IOException no preparation starts and no loading dialog is
                                // created; the confirmation dialog is still dismissed below.
                                Toast.makeText(MarootinadanActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel closes the dialog and changes no setting.
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_fontSize:
                // The size is stored as a string and parsed below to place the seek bar.
                final String changeDefaultVal = defaultPrefs.getString("fontSizePref1", "15");

                final Dialog fontDialog = new Dialog(this);

                fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                AppUtils.setupDialogWindow(Color.WHITE, fontDialog.getWindow(), fontDialog, R.layout.dialog_font_size1, false);

                ImageView resetImageView = (ImageView) fontDialog.findViewById(R.id.btn_reset);
                ImageView ok = (ImageView) fontDialog.findViewById(R.id.btnYes);
                ImageView cancel = (ImageView) fontDialog.findViewById(R.id.btnNo);

                final EditText fontsizetextView = (EditText) fontDialog.findViewById(R.id.edt_font_size_value);
                final SeekBar fontSeekbar = (SeekBar) fontDialog.findViewById(R.id.skBar_value);
                // The bar range 0 to 20 stands for font sizes 15 to 35, an offset of 15.
                fontSeekbar.setMax(20);

                // A stored 22 gives progress 7. setProgress clamps to the bar's range, so a stored
                // value above 35 shows 20 and one below 15 shows 0.
                int val=Integer.parseInt(changeDefaultVal)-15;
                fontSeekbar.setProgress(val);

                fontsizetextView.setText(changeDefaultVal);
                // Puts the cursor after the last digit so typing appends to the value.
                fontsizetextView.setSelection(fontsizetextView.getText().toString().length());

                fontSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String preferenceFontSize = "";
                        // Clamps the typed size to 15 to 35: 35 or more stores "35", less than 15
                        // stores "15", and anything between is stored as typed.
                        if (AppUtils.parseFontSize(fontsizetextView) >= 35) {
                            fontsizetextView.setText("35");
                            preferenceFontSize = "35";
                        } else if (AppUtils.parseFontSize(fontsizetextView) < 15) {
                            fontsizetextView.setText("15");
                            preferenceFontSize = "15";
                        } else {
                            preferenceFontSize =  AppUtils.getTextValue(fontsizetextView);
                        }
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", preferenceFontSize);
                        ReadingSettingsActivity.prefsEditor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Writes into the field a size for this progress, using offset 15.
                        // Changing the text fires the text watcher below, which moves the bar back
                        // to match, so the bar and the field stay in step. The same clamp and
                        // commit as onStopTrackingTouch then run on each change.
                        AppUtils.setFontSizeFromProgress(progress, 15, fontsizetextView);

                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String preferenceFontSize = "";
                        if (AppUtils.parseFontSize(fontsizetextView) >= 35) {
                            fontsizetextView.setText("35");
                            preferenceFontSize = "35";
                        } else if (AppUtils.parseFontSize(fontsizetextView) < 15) {
                            fontsizetextView.setText("15");
                            preferenceFontSize = "15";
                        } else {
                            preferenceFontSize =  AppUtils.getTextValue(fontsizetextView);
                        }
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", preferenceFontSize);
                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(fontsizetextView);
                    }
                });
                fontsizetextView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = AppUtils.getTextValue(fontsizetextView);
                        // Empty text is skipped so that clearing the field does not move the bar;
                        // otherwise offset -15 turns a typed size into progress, e.g. "25" gives
                        // 10.
                        if (!value.equals("")) {
                            AppUtils.setProgressFromText(value, -15, fontSeekbar);
                            AppUtils.moveCursorToEnd(fontsizetextView);
                        }

                    }
                });
                resetImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The default size 20 corresponds to progress 5 (20 minus 15).
                        int selectedInt = 20;
                        fontsizetextView.setText(Integer.toString(selectedInt));
                        AppUtils.moveCursorToEnd(fontsizetextView);
                        fontSeekbar.setProgress(5);
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same clamp as the seek bar listener, e.g. typed 40 becomes 35 and typed
                        // 12 becomes 15. The value is committed, applied to detailsText and the
                        // dialog closes.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                        String preferenceFontSize = "";
                        if (AppUtils.parseFontSize(fontsizetextView) >= 35) {
                            fontsizetextView.setText("35");
                            preferenceFontSize = "35";
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", preferenceFontSize);
                        } else if (AppUtils.parseFontSize(fontsizetextView) < 15) {
                            fontsizetextView.setText("15");
                            preferenceFontSize = "15";
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", preferenceFontSize);
                        } else {
                            preferenceFontSize =  AppUtils.getTextValue(fontsizetextView);
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", preferenceFontSize);
                        }
                        ReadingSettingsActivity.prefsEditor.commit();
                        detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                        fontDialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only closes the dialog. Sizes already committed by the seek bar listener
                        // stay stored, but detailsText is resized only by the OK button.
                        fontDialog.dismiss();
                    }
                });

                fontDialog.show();
                return true;
            case android.R.id.home:
                try {
                    // Stops and releases only a player that is playing; the item then goes on to
                    // the superclass through the final return.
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
                    // The grid is filled and its click listener attached after show(); a failure
                    // while building the dialog is printed by the outer catch.
                    final Dialog colorPickerDailog = new Dialog(this);

                    colorPickerDailog.setTitle("Set Font Color");
                    colorPickerDailog.setContentView(R.layout.color_picker);
                    colorPickerDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    colorPickerDailog.show();

                    final GridView colorGrid = (GridView) colorPickerDailog.findViewById(R.id.gridViewColors);
                    colorGrid.setAdapter(new ColorGridAdapter(this));
                    colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            String selectedColor = null;
                            // Positions 0 to 11 map row by row onto a palette of four rows and
                            // three columns: row = position / 3 and column = position % 3. For
                            // example, position 7 gives [2][1]. Each entry is prefixed with #
                            // before Color.parseColor.
                            if (position == 0)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString();
                            else if (position == 1)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString();
                            else if (position == 2)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString();
                            else if (position == 3)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString();
                            else if (position == 4)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString();
                            else if (position == 5)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString();
                            else if (position == 6)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString();
                            else if (position == 7)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString();
                            else if (position == 8)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString();
                            else if (position == 9)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString();
                            else if (position == 10)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString();
                            else if (position == 11)
                                selectedColor = AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString();
                            else
                            {
                                colorPickerDailog.dismiss();
                            }
                            // Positions outside the palette keep the current color
                            if (selectedColor != null) {
                                int color = Color.parseColor(selectedColor);
                                // textColor holds the text colour; its value is what gets written
                                // to textColorPref1 below.
                                ReadingSettingsActivity.textColor = color;
                            }
                            // Runs for every position, so a tap outside the palette commits the
                            // unchanged textColor again and reapplies it to the text.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            detailsText.setTextColor(ReadingSettingsActivity.textColor);
                            colorPickerDailog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }

        // Every case that broke out of the switch, and any unlisted item, ends here with the
        // superclass result.
        return super.onOptionsItemSelected(item);
    }
}
