/*
 * Plays one streamed audio track beside a scrollable text and links this screen to the screens
 * before and after it. onCreateView builds the views and starts preparing the player
 * asynchronously behind a progress dialog. It also loads language-specific text through
 * applyLanguage and wires the buttons, seek bars, call-state listener and a language dialog. Most
 * playback, scrolling and text-style work goes to static helpers on ReadingSettingsActivity, which
 * receive this fragment's player, views and the shared dbAdapter. The ready flag on dbAdapter is
 * set by the play button, and a prepared player reads it to decide whether to start on its own.
 */
package app.player;

import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Serves as its own click listener, so onClick handles the play, previous, next, mute and
 * scroll-toggle views by id.
 */
public class PlayerFragment2 extends Fragment implements View.OnClickListener {

    public ScrollView scrollView;
    public View rootView;
    public TextView detailsText; 
    public LinearLayout verticalLayout;
    public MediaPlayer mediaPlayer;
    public TextView currentDurationLabel; 
    public TextView totalDurationLabel;
    public SeekBar audioSpeedBar, scrollSpeedBar;
    public Button playButton,previousButton,nextButton,muteButton;
    public TelephonyManager telephonyManager;

    public Fragment currentFragment = null;
    public FragmentTransaction fragmentTransaction = null;
    /**
     * Shared by both seek-bar listeners and true only between touch start and touch stop, so
     * progress changes the code sets itself are ignored.
     */
    public boolean seeking = false;
    public Context context;
    public Typeface typeface, hindiTypeface;
    public ToggleButton scrollToggle;
    public Menu menu;
    public Dialog languageDialog;

    public SharedPreferences prefs;
    public TalsavoDBAdapter dbAdapter;
    /**
     * Stays as this empty entry when the stored language matches none of the three branches in
     * applyLanguage.
     */
    public TextEntry textSettings = new TextEntry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getActionBar().show();

        // Sets the private ViewConfiguration field to false so the framework acts as if the device
        // has no hardware menu key, which makes the action bar show its overflow button. Any
        // reflection failure is swallowed and the menu still works.
        try {
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (Exception e) {
        }

        setHasOptionsMenu(true);

    }
    
    @Override
    public void onPause() {

        super.onPause();

        try {
            // Exceptions are swallowed because the player may already be released by a navigation
            // path or never prepared.
            ReadingSettingsActivity.stopPlayback(progressUpdater,mediaPlayer);

        } catch (Exception e) {
        }
    }

    /**
     * Becomes the player's error listener only after a successful prepare. Returning false means
     * MediaPlayer treats the error as unhandled and then calls the completion listener, so an
     * error during playback also moves on to the next screen.
     */
    public MediaPlayer.OnErrorListener errorListener= new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int i, int i1) {
            try {
                mediaPlayer.stop();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer player) {

            // Posting the transaction runs it after the completion callback returns instead of
            // inside it.
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {

                public void run() {

                    try{

                        // The player is released only if it is still playing; after a normal
                        // completion it usually is not, so this branch mostly applies to the error
                        // path.
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                        currentFragment = new PlayerFragment5();
                        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, currentFragment);
                        fragmentTransaction.addToBackStack("RadhikaFragment");
                        // Allows the commit even when completion arrives after the activity has
                        // saved its state, where a plain commit would throw.
                        fragmentTransaction.commitAllowingStateLoss();

                    }catch ( IllegalStateException e){
                        e.printStackTrace();
                    }

                }
            };
            handler.post(r);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            rootView = inflater.inflate(R.layout.screen_play_layout, container, false);

            setHasOptionsMenu(true);

            // A new player is created on each view creation; navigation and onPause are the only
            // places that stop it.
            mediaPlayer = new MediaPlayer();

            detailsText = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
            verticalLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
            currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
            totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);

            audioSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
            scrollSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);


            playButton = (Button) rootView.findViewById(R.id.btnPlay);
            previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
            nextButton = (Button) rootView.findViewById(R.id.btnNext);
            muteButton = (Button) rootView.findViewById(R.id.btnMute);

            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource("https://files.example/audio/dhun.mp3");
                // Preparation runs in the background. The dialog below blocks the screen until one
                // of the two listeners dismisses it.
                mediaPlayer.prepareAsync();
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                // This dialog cannot be cancelled, and it is dismissed from onPrepared or on a
                // loading error.
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.show();
                // This loading-time error listener returns true, which marks the error as handled,
                // so no completion callback follows and the fragment stays on this screen.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        progressDialog.dismiss();
                        return true;
                    }
                });
                // dbAdapter, context and scrollView are assigned later in onCreateView. The
                // prepared callback arrives only after onCreateView returns, so they are set by
                // then.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The helper returns the track duration, which is then written to the
                        // total label.
                        long duration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                        AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
                        // Completion and playback error listeners are attached only once
                        // preparation succeeds; during loading an error only dismisses the dialog.
                        mp.setOnCompletionListener(completionListener);
                        mp.setOnErrorListener(errorListener);
                        // Playback starts automatically only if the play button was pressed
                        // earlier; the flag lives on the application object, so it carries over
                        // from earlier screens.
                        if (dbAdapter.getReady()) {
                        	ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                        }
                        progressDialog.dismiss();
                    }
                });

            } catch (IOException e) {
                // Only a failure in setDataSource lands here; later loading failures go through
                // the error listener above.
                Toast.makeText(getActivity(),"audio file not loaded",Toast.LENGTH_SHORT).show();
            }

            // Must run before any prepared callback because it assigns context and dbAdapter,
            // which that callback and the click handlers use.
            applyLanguage();

            scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
            playButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            muteButton.setOnClickListener(this);

            scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
            scrollToggle.setOnClickListener(this);

            scrollSpeedBar.setOnSeekBarChangeListener(scrollSeekListener);
            audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);

            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // The listener stays registered for call-state changes until the view is destroyed.
            // It pauses playback on ringing or off-hook.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            // Recomputes content height on every layout pass; the listener is never removed, so it
            // runs for the life of the view.
            verticalLayout.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ReadingSettingsActivity.setContentHeight(verticalLayout);
                }
            });

            detailsText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so scrolling and other default
                    // handling still receive it.
                    return false;
                }
            });
      }
       catch (Exception e) {
    	   e.printStackTrace();
        }

        // Built outside the try block, so the language dialog is set up even if part of the view
        // setup threw.
        languageDialog = new Dialog(getActivity());
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        RadioGroup radioGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
        radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId){
                // Only the three known language ids pass on; any other id, including the cleared
                // value -1, leaves the current language unchanged.
                int langId;
                switch (checkedId){
                    case R.id.lang_guj: langId = R.id.lang_guj; break;
                    case R.id.lang_eng: langId = R.id.lang_eng; break;
                    case R.id.lang_hindi: langId = R.id.lang_hindi; break;
                    default: return;
                }
                ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, checkedId);
                LanguageConfig.languageId = langId;
            }
        });
        // Runs after the listener is attached, so checking the stored id fires onCheckedChanged
        // once and applies that language when the view is created.
        radioGroup.check(LanguageConfig.languageId);

        Button ok_lang = (Button)languageDialog.findViewById(R.id.lang_ok);
        ok_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                languageDialog.dismiss();
            }
        });

        return rootView;
    }

    /*updates duration bars while song play*/
    public final Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run() {
            // Passes its own reference along with the seek bar, player and current-time label, so
            // the helper can read position and update the display.
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
        }
    };


    /* display settings menu */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu so other code can reach its items after creation.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
    }

    //selecting menu items for functioning
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_fontSize:
                // Only this case returns true. The other handled cases break out and reach the
                // final return false.
                ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
                return true;
            case R.id.menu_resetDefault:
                ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
                break;
            case R.id.menu_fontColor:
                ReadingSettingsActivity.showColorPicker(context, currentFragment);
                break;
            case R.id.language_selection:
                languageDialog.show();
                break;
            case android.R.id.home:
                try {

                    // Stops and releases the player only while it is playing, which avoids an
                    // illegal-state call on a stopped or unprepared player.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    Fragment fragment = new AartiIndexFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    // fragment open transition
                    fragmentTransaction.setTransition(4097);
                    // A null back-stack name means the index screen can be popped with Back to
                    // return here.
                    fragmentTransaction.addToBackStack((String) null);
                    fragmentTransaction.commit();

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            // The home case has no break or return, so after navigating it falls through here and
            // reports the item as not handled.
            default:
                return false;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView threw before the telephony lookup. Unregistering stops the
        // listener from calling into a player whose view is gone.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroyView();
    }

    /**
     * Does not call super and stores nothing, so the fragment rebuilds its state from scratch when
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
    }

    public SeekBar.OnSeekBarChangeListener audioSeekListener=new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar pSeekBar,int pProgress, boolean pFromUser)
        {
            if(seeking){
                // The progress value goes to seekTo, which takes milliseconds, so the bar's range
                // must match the duration set up when the player was prepared.
                mediaPlayer.seekTo(pProgress);
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar pSeekBar)
        {
            // User touched the SeekBar
            seeking=true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar pSeekBar)
        {
            // User stopped interacting with SeekBar
            seeking=false;
        }
    };
    public SeekBar.OnSeekBarChangeListener scrollSeekListener=new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar pSeekBar,int pProgress, boolean pFromUser)
        {
            if(seeking){
                // Each drag step restarts auto-scroll and switches the toggle to its pause image,
                // so dragging the bar also turns scrolling on.
                ReadingSettingsActivity.startAutoScroll(context, scrollView);
                // Integer division: progress 45 gives step 2, and any progress below 20 gives step
                // 0.
                ScrollConfig.scrollStep = pProgress/20;
                scrollToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar pSeekBar)
        {
            // User touched the SeekBar
            seeking=true;
        }
        @Override
        public void onStopTrackingTouch(SeekBar pSeekBar)
        {
            // User stopped interacting with SeekBar
            seeking=false;
        }
    };


    public final PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Ringing and off-hook both pause playback, and idle does nothing, so playback is not
            // resumed when a call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {

                        if(mediaPlayer.isPlaying()){
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }

                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    try {

                        if(mediaPlayer.isPlaying()){
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }

                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Reached only for states other than the three named constants.
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        };
    };

    public void applyLanguage() {
        // Sets context and dbAdapter, which the rest of the class relies on. The cast needs the
        // application object to be a TalsavoDBAdapter.
        context = getActivity();
        dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
        try {
            currentFragment = this;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is read again in each branch with the same default, so a missing
            // preference is treated as the first language.
            if ((prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1"))) {

                textSettings = dbAdapter.getDatabase().getNiyamRecord4Alt();
                typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);

            } else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {

                textSettings = dbAdapter.getDatabase().getEnglishRecord4Alt();
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {

                // The Hindi branch loads the same record as the English branch and differs only in
                // its font.
                textSettings = dbAdapter.getDatabase().getEnglishRecord4Alt();
                hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);

            }
            // Applies the loaded record's text settings to the details view. It runs for every
            // branch, including when no branch matched and textSettings is unchanged.
            ReadingSettingsActivity.applyTextSettings(context, textSettings, detailsText);
        }catch (Exception ex){
            AppUtils.logError(ex, "Error");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnPlay:
                try{
                    // Sets the ready flag and starts or pauses playback.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);

                }catch ( IllegalStateException e){
                    e.printStackTrace();
                }

                break;
            case R.id.btnPrevious:
                try{
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    // Previous and next screens are fixed classes, and each transaction is added
                    // to the back stack under its own name.
                    currentFragment = new PlayerFragment6();
                    fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, currentFragment);
                    fragmentTransaction.addToBackStack("SandhyaArtiFragment");
                    fragmentTransaction.commit();

                }catch ( IllegalStateException e){
                    e.printStackTrace();
                }

                break;
            case R.id.btnMute:
                ReadingSettingsActivity.toggleMute( context, mediaPlayer, muteButton);
                break;
            case R.id.btnNext:
                try{
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }

                    currentFragment = new PlayerFragment5();
                    fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, currentFragment);
                    fragmentTransaction.addToBackStack("RadhikaFragment");
                    fragmentTransaction.commit();

                }catch ( IllegalStateException e){
                    e.printStackTrace();
                }

                break;
            case R.id.tgbtnScrollingSpeed:
                try {

                    // The toggle has already flipped its checked state on click, so checked means
                    // the user just turned scrolling on.
                    if (scrollToggle.isChecked()) {

                        scrollToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(context, scrollView);

                    } else {

                        ReadingSettingsActivity.stopAutoScroll();
                        scrollToggle.setBackgroundResource(R.drawable.animplay);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }
}
