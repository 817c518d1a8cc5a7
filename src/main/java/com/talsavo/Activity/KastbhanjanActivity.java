/*
 * Shows one database text entry in Gujarati, English or Hindi, picked by the lang_pref1
 * preference, while streaming an audio track alongside an auto-scrolling reading view. onCreate
 * binds the views and starts an asynchronous prepare behind a loading dialog. Only when the track
 * is prepared does it fill the seek bar, attach the completion and error listeners, and start
 * playback and scrolling. The content field, the static preference editors and the static state in
 * ReadingSettingsActivity and LanguageConfig are shared by the language, font color, font size and
 * reset dialogs from the options menu. Call-state changes pause playback, and back, home and
 * destroy stop or release the single MediaPlayer.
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

import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;
import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * Acts as its own click listener, so one onClick switch keyed by view id serves the scroll toggle
 * and the four player buttons.
 */
public class KastbhanjanActivity extends AppCompatActivity implements View.OnClickListener
{
    public     LinearLayout outerLayout;
    public     TextView detailsText, currentDurationLabel, totalDurationLabel;
    public     ToggleButton scrollingSpeedToggle;
    public     SeekBar scrollSpeedBar, audioSpeedBar;
    public     Button playButton, previousButton, nextButton, muteButton;
    public     ScrollView scrollView;
    /**
     * Created once in onCreate and reused for the whole screen. The reset dialog calls reset() on
     * it instead of building a new player, so every listener and button always acts on this same
     * instance.
     */
    public     MediaPlayer mediaPlayer;
    /**
     * Assigned in applyLanguage from the application context. The play button, the language dialog
     * and the reset dialog read records through it.
     */
    public     TalsavoDBAdapter dbAdapter;
    public     SharedPreferences prefs;
    /**
     * Static, so these outlive a single activity instance. The language dialog takes a fresh
     * editor into prefEditor on each change before writing.
     */
    public     static SharedPreferences defaultPrefs;
    public     static SharedPreferences.Editor prefEditor;
    /**
     * Built once in onCreate and only shown from the menu, so its radio selection carries over
     * between openings on the same screen.
     */
    public     Dialog languageDialog;
    public     Typeface gujaratiFont, hindiFont;
    public     TelephonyManager telephonyManager;
    /**
     * Holds the entry last loaded for the chosen language. The language dialog's OK button and the
     * reset path pass it to applyTextSettings to display it.
     */
    public     TextEntry content;

    // True while the user is dragging one of the seek bars
    public     boolean                 seeking = false;

    /**
     * Starts with an empty TextEntry so content is never null, even when the stored language
     * matches none of the three values applyLanguage checks.
     */
    public KastbhanjanActivity()
    {
        content = new TextEntry();
    }

    @Override
    public void onBackPressed()
    {
        // The interstitial is requested before the player is touched, so an ad can show even if
        // stopping the audio fails below.
        if(AdManager.instance.isAdEnabled(this))
        {
            AdManager.instance.showInterstitial(this);
        }

        // MediaPlayer.stop() throws IllegalStateException when the player is in a state that does
        // not allow stopping, for example before preparation has finished. Catching it lets
        // release() and the back navigation still run.
        try
        {
            mediaPlayer.stop();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        mediaPlayer.release();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy()
    {
        // LISTEN_NONE unregisters phoneListener, so the telephony service stops calling back into
        // this finished activity. Only after that is the player freed.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Loads record 22 under the key for the stored language and sets the matching font. lang_guj1
     * gives NIYAM with BGOT.TTF, lang_eng1 gives NIYAM_ENG with the default typeface, and
     * lang_hindi1 gives NIYAM_HINDI with Hindi.TTF. A missing preference counts as lang_guj1. Any
     * other value keeps the current content and font. detailsText must already be bound, because
     * every branch sets its typeface.
     */
    public void applyLanguage()
    {
        // The application object must be a TalsavoDBAdapter. This cast is outside the try below,
        // so any other application class makes it throw straight out of onCreate.
        dbAdapter   =   (TalsavoDBAdapter) getApplicationContext();

        try
        {
            //Retrieve Preferences saved earlier
            prefs = PreferenceManager.getDefaultSharedPreferences(KastbhanjanActivity.this);

            //Gujarati: load the Gujarati entry and font
            if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1"))
            {
                content =   dbAdapter.getDatabase().getRecord(22, "NIYAM");
                gujaratiFont = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                detailsText.setTypeface(gujaratiFont);
            }
            //English: load the English entry with the default font
            else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1"))
            {
                content =   dbAdapter.getDatabase().getRecord(22, "NIYAM_ENG");
                detailsText.setTypeface(Typeface.DEFAULT);
            }
            //Hindi: load the Hindi entry and font
            else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1"))
            {
                content =   dbAdapter.getDatabase().getRecord(22, "NIYAM_HINDI");
                hindiFont = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiFont);
            }

            // Runs after whichever branch matched, or after none, so the text view receives the
            // current content together with the shared size and color settings.
            ReadingSettingsActivity.applyTextSettings(KastbhanjanActivity.this, content, detailsText);
        }
        catch(Exception e){
            // A missing font asset or a database failure is only logged. The screen then keeps
            // whatever content and font it had before.
            AppUtils.logError(e, "Error");
        }
    }

    @Override
    public    void    onClick(View v)
    {
        // Each audio case wraps its player calls in a catch for IllegalStateException, which
        // MediaPlayer throws when a call is made in a state that does not allow it, for example
        // before the track is prepared.
        switch(v.getId())
        {
            case R.id.tgbtnScrollingSpeed:
                try
                {
                    // The toggle has already flipped when the click arrives. Checked therefore
                    // means the user just turned scrolling on, and the button switches to the
                    // pause image.
                    if (scrollingSpeedToggle.isChecked())
                    {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(KastbhanjanActivity.this, scrollView);
                    }
                    else
                    {
                        ReadingSettingsActivity.stopAutoScroll();
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPlay:
                try
                {
                    // The adapter is marked ready before togglePlayback runs. That call receives
                    // the progress runnable, seek bar, current-time label and adapter it needs to
                    // start or pause audio and report progress.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, KastbhanjanActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPrevious:
                try
                {
                    // Previous and next do the same thing: pause and rewind to the start. When the
                    // player is not playing they do nothing, so a paused track keeps its position.
                    if (mediaPlayer.isPlaying())
                    {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnNext:
                try
                {
                    if (mediaPlayer.isPlaying())
                    {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        mediaPlayer.seekTo(0);
                    }
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.btnMute:
                // Muting is left to ReadingSettingsActivity.toggleMute, which gets the player and
                // the button whose look it may change.
                ReadingSettingsActivity.toggleMute(KastbhanjanActivity.this, mediaPlayer, muteButton);
                break;
        }
    }

    /**
     * Order matters here. Views are bound before applyLanguage sets a font on detailsText and
     * before any listener is attached, and the player is created before the listeners that use it.
     */
    @SuppressLint("WrongConstant")
    @Override
    public    void    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bajrang);
        // The launching intent must carry extras with a name entry. getExtras() returns null when
        // there are none, and this line would then throw.
        setTitle(getIntent().getExtras().getString("name"));

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mediaPlayer = new MediaPlayer();
        detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
        outerLayout =   (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
        scrollSpeedBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);

        playButton = (Button) findViewById(R.id.btnPlay);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        muteButton = (Button) findViewById(R.id.btnMute);
        scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);

        RelativeLayout adBannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);

        // Ad failures are caught, so the rest of the screen still comes up, just without a banner.
        try
        {
            if(AdManager.instance.isAdEnabled(this))
            {
                AdManager.instance.showBanner(this, adBannerLayout);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // STREAM_MUSIC routes the audio through the media volume stream.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://audio.example/s/mantra.mp3");
            // prepareAsync returns at once. The listeners below are attached afterwards, which
            // works because MediaPlayer delivers its callbacks through the looper of the thread
            // that created it, and that looper cannot run them until onCreate returns.
            mediaPlayer.prepareAsync();

            //show the dialog while audio is preparing
            final ProgressDialog mProgressDialog = new ProgressDialog(KastbhanjanActivity.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog cannot be cancelled, so the screen stays blocked until onPrepared
            // or the error listener dismisses it.
            mProgressDialog.show();

            // Covers errors before preparation only, because onPrepared replaces it with
            // errorListener. It just closes the loading dialog. Returning false tells MediaPlayer
            // the error was not handled, so it goes on to call the completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    mProgressDialog.dismiss();
                    return false;
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // setupSeekBar is given the prepared player and returns the total length,
                    // which is then written into the total duration label.
                    long totalDurationMilliSeconds = AppUtils.setupSeekBar(mp, audioSpeedBar);
                    AppUtils.showDuration(totalDurationMilliSeconds, AppUtils.newBuilder(""), totalDurationLabel);

                    // The completion listener and the shared error listener are attached only now,
                    // after preparation. Playback and auto-scroll then start on their own, without
                    // a tap on play.
                    mp.setOnCompletionListener(completionListener);
                    mp.setOnErrorListener(errorListener);
                    ReadingSettingsActivity.togglePlayback(scrollView, KastbhanjanActivity.this, progressUpdater, mp, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                    ReadingSettingsActivity.startAutoScroll(KastbhanjanActivity.this, scrollView);
                    // The dialog is dismissed last, so the screen stays blocked until playback and
                    // scrolling have both been started.
                    mProgressDialog.dismiss();
                }
            });
        }
        catch (IOException ioException)
        {

            Toast.makeText(this, "audio file not loaded",
                    Toast.LENGTH_SHORT).show();
        }

        // Called here, after the views are bound and after audio setup has begun, because it sets
        // the font on detailsText.
        applyLanguage();

        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);

        scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
        scrollingSpeedToggle.setOnClickListener(this);
        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);

        telephonyManager    =   (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state changes go to phoneListener from now until onDestroy unregisters it.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // This listener is never removed, so setContentHeight runs again after every layout pass
        // of the outer layout, for example after a font size or language change reflows the text.
        outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                ReadingSettingsActivity.setContentHeight(outerLayout);
            }
        });

        // Returning false leaves each touch unconsumed, so the text view and the scroll view
        // around it handle it as usual.
        detailsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        languageDialog  =   new Dialog(this);
        languageDialog.setContentView(R.layout.language_dialog1);

        // The dialog's window background comes from AppUtils.createDialogBackground, which is
        // given the dialog, its title and two numeric arguments.
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", -1, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);

        final RadioGroup    rgpLanguageSelection  =   (RadioGroup) languageDialog.findViewById(R.id.language_selection);

        // Inside this callback the group's checked id and checkedId hold the same value, so each
        // branch writes its own language value to lang_pref1, loads that record and font, and
        // stores the choice in LanguageConfig.languageId. The font changes at once, but the new
        // text only appears when OK is pressed.
        rgpLanguageSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(group.getCheckedRadioButtonId() == R.id.lang_guj)
                {
                    try
                    {
                        prefEditor  =   defaultPrefs.edit();

                        if (checkedId == R.id.lang_guj) {
                            prefEditor.putString("lang_pref1", "lang_guj1");
                        }
                        else if (checkedId == R.id.lang_hindi) {
                            prefEditor.putString("lang_pref1", "lang_hindi1");
                        }
                        else if (checkedId == R.id.lang_eng) {
                            prefEditor.putString("lang_pref1", "lang_eng1");
                        }

                        // commit() writes synchronously, so the saved language is already on disk
                        // when applyLanguage reads it on a later start.
                        prefEditor.commit();
                    }
                    catch(Resources.NotFoundException notFoundException)
                    {
                        notFoundException.printStackTrace();
                    }

                    content =   dbAdapter.getDatabase().getRecord(22, "NIYAM");
                    gujaratiFont = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                    detailsText.setTypeface(gujaratiFont);
                    // The static languageId lets the dialog on the next onCreate preselect this
                    // language.
                    LanguageConfig.languageId    =   R.id.lang_guj;
                }

                else
                    if(group.getCheckedRadioButtonId() == R.id.lang_hindi)
                    {
                        try
                        {
                            prefEditor  =   defaultPrefs.edit();
                            if (checkedId == R.id.lang_guj) {
                                prefEditor.putString("lang_pref1", "lang_guj1");
                            }
                            else if (checkedId == R.id.lang_hindi) {
                                prefEditor.putString("lang_pref1", "lang_hindi1");
                            }
                            else if (checkedId == R.id.lang_eng) {
                                prefEditor.putString("lang_pref1", "lang_eng1");
                            }
                            prefEditor.commit();
                        }
                        catch(Resources.NotFoundException notFoundException)
                        {
                            notFoundException.printStackTrace();
                        }

                        // Hindi uses the NIYAM_HINDI key of the same record 22 and the Hindi.TTF
                        // asset, matching applyLanguage.
                        content =   dbAdapter.getDatabase().getRecord(22, "NIYAM_HINDI");

                        hindiFont = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                        detailsText.setTypeface(hindiFont);
                        LanguageConfig.languageId    =   R.id.lang_hindi;
                    }

                else
                    if(group.getCheckedRadioButtonId() == R.id.lang_eng)
                    {
                        try
                        {
                            prefEditor  =   defaultPrefs.edit();
                            if (checkedId == R.id.lang_guj) {
                                prefEditor.putString("lang_pref1", "lang_guj1");
                            }
                            else if (checkedId == R.id.lang_hindi) {
                                prefEditor.putString("lang_pref1", "lang_hindi1");
                            }
                            else if (checkedId == R.id.lang_eng) {
                                prefEditor.putString("lang_pref1", "lang_eng1");
                            }

                            prefEditor.commit();
                        }
                        catch(Resources.NotFoundException notFoundException)
                        {
                            notFoundException.printStackTrace();
                        }

                        // English keeps the platform default typeface, so no font asset is loaded.
                        content =   dbAdapter.getDatabase().getRecord(22, "NIYAM_ENG");
                        detailsText.setTypeface(Typeface.DEFAULT);
                        LanguageConfig.languageId    =   R.id.lang_eng;
                    }
            }
        });

        // Runs after the listener is attached. If the stored id differs from the layout's current
        // selection, the listener fires during onCreate, rewriting lang_pref1 and reloading
        // content and font for that language.
        rgpLanguageSelection.check(LanguageConfig.languageId);

        final Button    btnOk  =   (Button) languageDialog.findViewById(R.id.lang_ok);

        // Shows the content picked by the radio buttons with the shared size and color settings,
        // then closes the dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingSettingsActivity.applyTextSettings(KastbhanjanActivity.this, content, detailsText);
                languageDialog.dismiss();
            }
        });
    }

    @Override
    public    boolean    onCreateOptionsMenu(Menu menu)
    {
        MenuInflater    menuInflater    =   getMenuInflater();
        // The items handled in onOptionsItemSelected come from this menu resource.
        menuInflater.inflate(R.menu.play_screen_menu, menu);

        return    true;
    }

    @Override
    public    boolean      onOptionsItemSelected(MenuItem item)
    {
        // Cases that break end in super.onOptionsItemSelected. The font size case returns true
        // directly instead.
        switch(item.getItemId())
        {
            case R.id.language_selection:
                languageDialog.show();
                break;

            case R.id.menu_fontColor:
                try
                {
                    // A new dialog is built on every menu tap. Picking a grid cell sets the shared
                    // text color, stores it and closes the dialog.
                    final Dialog    colorDialog   =   new Dialog(this);

                    colorDialog.setTitle("Set Font Color");
                    colorDialog.setContentView(R.layout.color_picker);
                    colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    colorDialog.show();
                    GridView colorPickerGrid    =   (GridView)   colorDialog.findViewById(R.id.gridViewColors);
                    ColorGridAdapter    colorGridAdapter    =   new ColorGridAdapter(this);

                    colorPickerGrid.setAdapter(colorGridAdapter);
                    colorPickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
                        {
                            // Positions 0 to 11 walk the palette row by row, three to a row:
                            // position p uses colorPalettes[p / 3][p % 3]. Position 4, for
                            // example, is row 1, column 1. Each hex value gets a # prefix before
                            // Color.parseColor. Any other position keeps the previous textColor,
                            // which is still written back below.
                            if(position == 0)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString());
                            }
                            else if(position == 1)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString());
                            }
                            else if(position == 2)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString());
                            }
                            else if(position == 3)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString());
                            }
                            else if(position == 4)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString());
                            }
                            else if(position == 5)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString());
                            }
                            else if(position == 6)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString());
                            }
                            else if(position == 7)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString());
                            }
                            else if(position == 8)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString());
                            }
                            else if(position == 9)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString());
                            }
                            else if(position == 10)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString());
                            }
                            else if(position == 11)
                            {
                                ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString());
                            }
                            else
                            {
                                colorDialog.dismiss();
                            }

                            // The color is saved under textColorPref1 and applied straight to the
                            // text view, without another call to applyTextSettings.
                            ReadingSettingsActivity.prefsEditor =   ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsText.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
                            colorDialog.dismiss();
                        }
                    });
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.menu_fontSize:
                String  keyName =   "fontSizePref1";
                String    id     =   "15";
                // The saved font size is a string preference that defaults to 15.
                String  fontSizePref    =   defaultPrefs.getString(keyName, id);

                final Dialog    fontSizeDialog    =   new Dialog(this);

                fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // requestWindowFeature must come before the layout is set, which setupDialogWindow
                // does here with dialog_font_size1.
                AppUtils.setupDialogWindow(-1, fontSizeDialog.getWindow(), fontSizeDialog,
                                R.layout.dialog_font_size1, false);

                final ImageView btnReset          =   (ImageView) fontSizeDialog.findViewById(R.id.btn_reset);
                final ImageView btnYes          =   (ImageView) fontSizeDialog.findViewById(R.id.btnYes);
                final ImageView btnNo          =   (ImageView) fontSizeDialog.findViewById(R.id.btnNo);
                final EditText editTextFontSize =   (EditText) fontSizeDialog.findViewById(R.id.edt_font_size_value);
                final SeekBar seekBar           =   (SeekBar) fontSizeDialog.findViewById(R.id.skBar_value);
                // The seek bar stores size minus 15, with a maximum of 20, so it spans sizes 15 to
                // 35. A saved size of 22 puts the thumb at 7. The stored string must parse as an
                // integer, or parseInt throws.
                int initialValue                =   15;
                seekBar.setMax(initialValue + 5);
                seekBar.setProgress(Integer.parseInt(fontSizePref) - initialValue);
                editTextFontSize.setText(fontSizePref);
                // Places the cursor after the shown number, so typing appends to it.
                editTextFontSize.setSelection(editTextFontSize.getText().toString().length());

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {

                    @Override
                    public void onStopTrackingTouch(SeekBar seek)
                    {
                        ReadingSettingsActivity.prefsEditor =   ReadingSettingsActivity.prefs.edit();

                        // Clamps the typed size to 15–35 and saves it. 40 is shown and saved as
                        // 35, 12 is shown and saved as 15, and 20 is saved as typed.
                        if(AppUtils.parseFontSize(editTextFontSize) >= 35)
                        {
                            editTextFontSize.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }
                        else
                            if (AppUtils.parseFontSize(editTextFontSize) >= 15)
                            {
                                ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(editTextFontSize));
                            }
                            else
                            {
                                editTextFontSize.setText("15");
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
                        // Writes the size for this thumb position into the field, with 15 as the
                        // offset, then applies the same 15–35 clamp. The size is saved on every
                        // change, not only when the thumb is released.
                        AppUtils.setFontSizeFromProgress(progress, 15, editTextFontSize);

                        ReadingSettingsActivity.prefsEditor =   ReadingSettingsActivity.prefs.edit();

                        if(AppUtils.parseFontSize(editTextFontSize) >= 35)
                        {
                            editTextFontSize.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }
                        else
                            if (AppUtils.parseFontSize(editTextFontSize) >= 15)
                            {
                                ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(editTextFontSize));
                            }
                            else
                            {
                                editTextFontSize.setText("15");
                                ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            }

                        ReadingSettingsActivity.prefsEditor.commit();
                        AppUtils.moveCursorToEnd(editTextFontSize);
                    }
                });

                editTextFontSize.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String fontSizeText = AppUtils.getTextValue(editTextFontSize);
                        // Empty text is skipped because there is no number to turn into a thumb
                        // position. The -15 offset is the inverse of the +15 used when the thumb
                        // moves.
                        if (!fontSizeText.equals("")) {
                            AppUtils.setProgressFromText(fontSizeText, -15, seekBar);
                            AppUtils.moveCursorToEnd(editTextFontSize);
                        }
                    }
                });

                // Size 20 maps to thumb position 20 - 15 = 5. Setting the field text and the
                // progress here triggers the text watcher and the seek bar listener like a user
                // edit would.
                btnReset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editTextFontSize.setText(Integer.toString(20));
                        AppUtils.moveCursorToEnd(editTextFontSize);
                        seekBar.setProgress(20 - 15);
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadingSettingsActivity.prefsEditor =   ReadingSettingsActivity.prefs.edit();

                        // Same clamp and save as the seek bar handlers. The stored size is then
                        // read back through getFontSizePref and applied to the text view. The No
                        // button only closes, but sizes already saved while dragging stay saved.
                        if(AppUtils.parseFontSize(editTextFontSize) >= 35)
                        {
                            editTextFontSize.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
                        }
                        else
                            if (AppUtils.parseFontSize(editTextFontSize) >= 15)
                            {
                                ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(editTextFontSize));
                            }
                            else
                            {
                                editTextFontSize.setText("15");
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
                        fontSizeDialog.dismiss();
                    }
                });

                fontSizeDialog.show();

                return true;

                case R.id.menu_resetDefault:
                    try
                    {
                        // Asks for confirmation before restoring defaults. Because the dialog is
                        // not cancelable, it can only be left through YES or NO.
                        AlertDialog.Builder         settingResetDialogBuilder   =   new AlertDialog.Builder(this);

                        settingResetDialogBuilder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
                        settingResetDialogBuilder.setMessage(getResources().getText(R.string.settingResetMsg));
                        settingResetDialogBuilder.setIcon(R.drawable.symbol);
                        settingResetDialogBuilder.setCancelable(false);

                        settingResetDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                ReadingSettingsActivity.prefsEditor =   ReadingSettingsActivity.prefs.edit();
                                ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                                // On YES the defaults are size 15, white text and Gujarati. The
                                // Gujarati record and font are then loaded and shown, and the
                                // audio is loaded again from the start.
                                ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                                ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                                ReadingSettingsActivity.prefsEditor.commit();

                                detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
                                content =   dbAdapter.getDatabase().getRecord(22, "NIYAM");
                                gujaratiFont = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                                detailsText.setTypeface(gujaratiFont);
                                // Keeps the static language id in step with the reset preference,
                                // so the language dialog preselects Gujarati next time it is
                                // built.
                                LanguageConfig.languageId    =   R.id.lang_guj;
                                ReadingSettingsActivity.applyTextSettings(KastbhanjanActivity.this, content, detailsText);

                                // reset() returns the player to the idle state, which is the only
                                // state that accepts setDataSource again. That lets the prepare
                                // sequence from onCreate repeat on the same instance.
                                mediaPlayer.reset();
                                try
                                {
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource("https://audio.example/s/mantra.mp3");
                                    mediaPlayer.prepareAsync();

                                    //show the dialog while audio is preparing
                                    final ProgressDialog mProgressDialog = new ProgressDialog(KastbhanjanActivity.this);
                                    mProgressDialog.setMessage("Loading...");
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.getWindow().setGravity(Gravity.CENTER);
                                    mProgressDialog.show();

                                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
                                    {
                                        @Override
                                        public boolean onError(MediaPlayer mp, int what, int extra)
                                        {
                                            mProgressDialog.dismiss();
                                            // Unlike the listener in onCreate, this one passes the
                                            // error on to errorListener after closing the dialog
                                            // and returns its result.
                                            return errorListener.onError(mp, what, extra);
                                        }
                                    });

                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                                    {
                                        @Override
                                        public void onPrepared(MediaPlayer mp)
                                        {
                                            long totalDurationMilliSeconds = AppUtils.setupSeekBar(mp, audioSpeedBar);
                                            AppUtils.showDuration(totalDurationMilliSeconds, AppUtils.newBuilder(""), totalDurationLabel);

                                            mp.setOnCompletionListener(completionListener);
                                            mp.setOnErrorListener(errorListener);
                                            ReadingSettingsActivity.togglePlayback(scrollView, KastbhanjanActivity.this, progressUpdater, mp, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                                            ReadingSettingsActivity.startAutoScroll(KastbhanjanActivity.this, scrollView);
                                            mProgressDialog.dismiss();
                                        }
                                    });
                                }
                                catch (IOException ioException)
                                {
                                    Toast.makeText(KastbhanjanActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                                }

                                // The confirmation closes right after preparation starts. The
                                // loading dialog stays up until onPrepared or the error listener
                                // dismisses it.
                                dialog.dismiss();
                            }
                        });

                        settingResetDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });

                        settingResetDialogBuilder.show();
                    }
                    catch (Resources.NotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    break;

                // Stops and releases only while audio is playing. A paused or finished player is
                // left as it is, and the case then goes on to super.onOptionsItemSelected.
                case android.R.id.home:
                    try{
                        if (mediaPlayer.isPlaying())
                        {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    }catch(IllegalStateException e){
                        e.printStackTrace();
                    }
                    break;
            }

        return    super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the audio when a call rings or is answered. Returning to idle does not resume it, so
     * the user has to press play. Values other than the three handled states are only logged.
     */
    public final PhoneStateListener phoneListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state)
            {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                try {
                    if (mediaPlayer.isPlaying()) {
                        ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                    }
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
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
                case TelephonyManager.CALL_STATE_IDLE:
                break;
                default:
                    AppUtils.logState("", state, "State is idle");
            }
        }
    };

    /**
     * When the track ends, the player is stopped and released only if it still reports playing.
     * Otherwise it is left untouched.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Tries to stop the player and swallows any exception that stop throws. Returning false tells
     * MediaPlayer the error was not handled, so it then calls the completion listener.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(MediaPlayer finiteAudioPlayer, int what, int extra)
        {
            try
            {
                mediaPlayer.stop();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * On each run, passes itself together with the seek bar, player and current-time label to
     * startProgressUpdates. The same runnable is also handed to togglePlayback.
     */
    public final Runnable progressUpdater = new Runnable()
    {
        public void run()
        {
            ReadingSettingsActivity.startProgressUpdates(KastbhanjanActivity.this.progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };

    /**
     * Acts only while the user is dragging, tracked by the seeking flag it shares with
     * audioSpeedListener, so progress set from code is ignored.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            seeking = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isUser)
        {
            if (seeking)
            {
                ReadingSettingsActivity.startAutoScroll(KastbhanjanActivity.this, scrollView);
                // Integer division: progress 45 gives step 2, and any progress under 20 gives 0.
                // Dragging also restarts auto-scroll and shows the pause image on the toggle.
                ScrollConfig.scrollStep = progress / 20;
                scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
    };

    /**
     * Shares the seeking flag with scrollSpeedListener, so only user drags move the audio
     * position.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            seeking = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (seeking) {
                // The progress is passed straight to seekTo, which takes milliseconds, so the
                // bar's range has to be in the player's time units as set up when the track was
                // prepared.
                mediaPlayer.seekTo(progress);
            }
        }
    };
}
