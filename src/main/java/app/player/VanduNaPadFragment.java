/*
 * Streams one audio track next to a passage of text and gives play/pause, seeking, mute,
 * auto-scroll and language controls for it. onCreateView inflates the layout, creates a
 * MediaPlayer, starts asynchronous preparation behind a progress dialog, loads the text through
 * loadLanguage, wires the buttons and seek bars, registers a call-state listener and builds the
 * language dialog. Playback, scrolling and text styling are done by static ReadingSettingsActivity
 * helpers, which receive the shared fields (mediaPlayer, progressUpdater, scrollView, the buttons
 * and labels). Finishing the track or pressing next pushes PlayerFragment8, previous pushes
 * AudioPlayerFragment2 and home pushes AartiIndexFragment, each added on top of this fragment in
 * the back stack.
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
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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

public class VanduNaPadFragment extends Fragment implements OnClickListener {
    /**
     * Created once per onCreateView; every listener and helper in this class acts on this one
     * instance, and it is stopped and released only when it is still playing as the user leaves
     * through next, previous, home or completion.
     */
    public MediaPlayer mediaPlayer;
    public TextView detailsText;
    public TextView currentDurationLabel;
    public TextView totalDurationLabel;
    public SeekBar audioSpeedSeekBar;
    public SeekBar scrollSpeedSeekBar;
    public Button playButton;
    public Button nextButton;
    /**
     * Set to this fragment in loadLanguage and handed to the ReadingSettingsActivity dialogs;
     * navigation replaces it with the fragment being pushed.
     */
    public Fragment currentFragment = null;
    public FragmentTransaction fragmentTransaction = null;
    public Dialog languageDialog;

    public Typeface hindiTypeface;
    public Button btnMute;
    /**
     * Shared by both seek-bar listeners and true only while a finger is on either bar, so progress
     * changes made by code, such as the progress updater moving the bar, neither seek the audio
     * nor restart scrolling.
     */
    public boolean tracking = false;
    public TelephonyManager telephonyManager;
    public Context context;
    public TalsavoDBAdapter dbAdapter;
    /**
     * Starts as an empty entry and is replaced in loadLanguage only when the stored preference
     * matches one of its three values.
     */
    public TextEntry translations = new TextEntry();
    public View rootView;
    public SharedPreferences preferences;
    public ScrollView scrollView;
    public ToggleButton scrollingSpeedToggle;
    public Button previousButton;
    public LinearLayout outerLayout;
    public Menu menu;
    public Typeface typeface;

    /**
     * Shows the action bar, then uses reflection to set the private sHasPermanentMenuKey flag on
     * this ViewConfiguration instance to false.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().show();
        try {
            // Force the overflow menu even on devices with a hardware menu key
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            // getDeclaredField throws NoSuchFieldException instead of returning null when the
            // field is absent; the catch below absorbs it and the menu keeps its default
            // behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Attached in onPrepared. It adds PlayerFragment8 over this one; commitAllowingStateLoss is
     * used because completion can arrive after the activity has saved its state, where commit
     * would throw IllegalStateException.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                currentFragment = new PlayerFragment8();
                fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(R.id.frame_container, currentFragment);
                fragmentTransaction
                        .addToBackStack("podhopodhosahjanandswami");
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returning false tells MediaPlayer the error was not handled, so it goes on to call the
     * completion listener if one is set; once preparation has succeeded, an error therefore also
     * leads to PlayerFragment8.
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
     * Hands the same progressUpdater instance to stopPlayback that togglePlayback receives; any
     * exception from the helper is swallowed so pausing the fragment cannot fail.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            ReadingSettingsActivity.stopPlayback(progressUpdater,
                    mediaPlayer);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Unregisters with LISTEN_NONE so the listener, which reaches into this fragment's fields,
     * gets no call states once the view is gone; the null check covers an onCreateView that threw
     * before the manager was assigned.
     */
    @Override
    public void onDestroyView() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroyView();
    }

    /**
     * Ringing and off-hook pause playback only if it is playing; idle does nothing, so playback is
     * not resumed after a call; any other state is logged.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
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
                default:
                    AppUtils.logState("", state, "State is idle");
                    break;
            }
        }
    };

    /**
     * Despite its name this bar controls the playback position: while the user drags, progress
     * goes straight to seekTo as milliseconds, so the bar's scale must be the one
     * AppUtils.setupSeekBar gives it in onPrepared.
     */
    public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (tracking) {
                mediaPlayer.seekTo(progress);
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
     * While the user drags, each progress change restarts auto-scroll and sets the step by integer
     * division, so progress 0 to 19 gives 0, 45 gives 2 and 100 gives 5; only the toggle's
     * background changes, not its checked state.
     */
    public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (tracking) {
                ReadingSettingsActivity.startAutoScroll(context, scrollView);
                ScrollConfig.scrollStep = progress / 20;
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
     * Passes its own reference to the helper, the same instance that togglePlayback receives and
     * onPause hands to stopPlayback, so all three refer to one runnable.
     */
    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar,
                    mediaPlayer, currentDurationLabel);
        }
    };

    /**
     * Home stops and releases a playing player and adds AartiIndexFragment with an open
     * transition; every item returns false except font size, which returns true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    AartiIndexFragment playerF = new AartiIndexFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(R.id.frame_container, playerF);
                    transaction.setTransition(
                            FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_fontColor:
                ReadingSettingsActivity.showColorPicker(context, currentFragment);
                break;
            case R.id.menu_fontSize:
                ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
                return true;
            case R.id.menu_resetDefault:
                ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
                break;
            case R.id.language_selection:
                // Built at the end of onCreateView, outside the big try, so it exists even when
                // earlier setup failed.
                languageDialog.show();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // All view setup sits in one try; an exception part-way leaves later fields null and
            // skips straight to building the language dialog.
            rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
            setHasOptionsMenu(true);
            mediaPlayer = new MediaPlayer();
            this.detailsText = ((TextView) rootView
                    .findViewById(R.id.tvDisplayDetails));
            outerLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
            currentDurationLabel = (TextView) rootView
                    .findViewById(R.id.songCurrentDurationLabel);
            totalDurationLabel = (TextView) rootView
                    .findViewById(R.id.songTotalDurationLabel);
            audioSpeedSeekBar = (SeekBar) rootView
                    .findViewById(R.id.seekbarAudioSpeed);
            scrollSpeedSeekBar = (SeekBar) rootView
                    .findViewById(R.id.seekbarScrollSpeed);
            playButton = (Button) rootView.findViewById(R.id.btnPlay);
            previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
            nextButton = (Button) rootView.findViewById(R.id.btnNext);
            btnMute = (Button) rootView.findViewById(R.id.btnMute);
            try {
                // The stream type has to be set before setDataSource for it to take effect.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer
                        .setDataSource("https://media.example/vandunapad.mp3");
                // prepareAsync returns at once; onPrepared or onError is delivered later through
                // the looper of the creating thread, so the listeners set below are in place
                // before either can run.
                mediaPlayer.prepareAsync();
                final ProgressDialog progressBar = new ProgressDialog(getActivity());
                progressBar.setMessage("Loading...");
                // The dialog cannot be cancelled and is dismissed in onPrepared, or in the error
                // handler below if preparation fails.
                progressBar.setCancelable(false);
                Window window = progressBar.getWindow();
                window.setGravity(Gravity.CENTER);
                progressBar.show();
                // Dismisses the dialog on a failed preparation, then delegates to errorListener
                // and returns its result.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        progressBar.dismiss();
                        return errorListener.onError(mp, what, extra);
                    }
                });
                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // setupSeekBar returns the total duration, which is formatted into the
                        // total-duration label.
                        long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
                        AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""),
                                totalDurationLabel);
                        // completionListener and errorListener are attached only once preparation
                        // has succeeded, so they are not in place before onPrepared.
                        mp.setOnCompletionListener(completionListener);
                        mp.setOnErrorListener(errorListener);
                        // Starts playing on its own only when the ready flag is set; the flag
                        // lives on the application object, so once play has been pressed here it
                        // stays set for later views of this fragment.
                        if (dbAdapter.getReady()) {
                        	ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                        }
                        progressBar.dismiss();
                    }
                });
            } catch (IOException e) {
                // Only setDataSource can throw IOException here; the user sees a short toast and
                // setup continues with the text.
                Toast.makeText(getActivity(), "audio file not loaded",
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after detailsText is found, because loadLanguage sets its typeface and text.
            loadLanguage();
            scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
            playButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            btnMute.setOnClickListener(this);
            scrollingSpeedToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
            scrollingSpeedToggle.setOnClickListener(this);
            scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
            audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            // Called on every layout pass and never removed, so the content height is recomputed
            // each time the layout changes.
            outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            ReadingSettingsActivity.setContentHeight(outerLayout);
                        }
                    });

            // Returning false leaves every touch to the text view's normal handling and the scroll
            // view.
            detailsText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view,
                                       MotionEvent event) {
                    return false;
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        languageDialog = new Dialog(getActivity());
        languageDialog.setContentView(R.layout.language_dialog1);
        ColorDrawable colorDrawable = AppUtils
                .createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        RadioGroup langSelectionGroup = (RadioGroup) languageDialog
                .findViewById(R.id.language_selection);
        langSelectionGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                // Only the three language ids are acted on; any other id, including none checked,
                // is ignored.
                switch (checkedRadioButtonId) {
                    case R.id.lang_guj:
                    case R.id.lang_hindi:
                    case R.id.lang_eng:
                        // Applies the chosen language and then stores the id in the static
                        // LanguageConfig, which the check call below reads on the next view
                        // creation.
                        ReadingSettingsActivity.setLanguage(context, rootView, currentFragment,
                                checkedRadioButtonId);
                        LanguageConfig.languageId = checkedRadioButtonId;
                        break;
                    default:
                        break;
                }
            }
        });
        // check() fires onCheckedChanged. When the stored languageId is one of the three radio
        // ids, setLanguage runs once here, when the view is created.
        langSelectionGroup.check(LanguageConfig.languageId);
        // OK only closes the dialog; the language has already been applied when the radio
        // selection changed.
        Button ok = (Button) languageDialog.findViewById(R.id.lang_ok);
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
            }
        });
        return rootView;
    }

    /**
     * Chooses the text by the "lang_pref1" preference, defaulting to "lang_guj1" when unset, so a
     * first run loads the Gujarati record with BGOT.TTF. An unknown value leaves translations and
     * the typeface as they were, and applyTextSettings then styles detailsText with whatever entry
     * is current.
     */
    public void loadLanguage() {
        context = getActivity();
        // The application object must be a TalsavoDBAdapter. This cast sits outside the try below,
        // so any other Application class throws ClassCastException here.
        dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
        try {
            VanduNaPadFragment playerScreen1 = this;
            // Helpers given currentFragment use it to refresh this screen, so it must point here
            // before any menu action.
            currentFragment = playerScreen1;
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
                TextEntry chalisaGujarati = dbAdapter.getDatabase().getNiyamRecord14Alt();
                translations = chalisaGujarati;
                typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
                detailsText.setTypeface(typeface);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
                TextEntry chalisaEnglish = dbAdapter.getDatabase().getEnglishRecord14Alt();
                translations = chalisaEnglish;
                detailsText.setTypeface(Typeface.DEFAULT);
            } else if (preferences.getString("lang_pref1", "lang_guj1").equals(
                    "lang_hindi1")) {
                TextEntry chalisaHindi = dbAdapter.getDatabase().getHindiRecord14Alt();
                translations = chalisaHindi;
                hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
                detailsText.setTypeface(hindiTypeface);
            }
            ReadingSettingsActivity.applyTextSettings(context, translations, detailsText);
        } catch (Exception e) {
            AppUtils.logError(e, "Error");
        }
    }

    /**
     * Every click on the five buttons wired in onCreateView ends up here, switched on view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlay:
                try {
                    // Sets the ready flag and starts or pauses playback.
                    dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            // Same navigation as completion, but a user click happens while the fragment is
            // resumed, so plain commit is used.
            case R.id.btnNext:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    currentFragment = new PlayerFragment8();
                    fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, currentFragment);
                    fragmentTransaction.addToBackStack("podhopodhosahjanandswami");
                    fragmentTransaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            // Mirrors next, adding AudioPlayerFragment2 on top of this fragment under its own
            // back-stack name.
            case R.id.btnPrevious:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    currentFragment = new AudioPlayerFragment2();
                    fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.add(R.id.frame_container, currentFragment);
                    fragmentTransaction.addToBackStack("ReShyamFragment");
                    fragmentTransaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnMute:
                // Mute state and the button's look are both handled by the helper.
                ReadingSettingsActivity.toggleMute(context, mediaPlayer, btnMute);
                break;
            case R.id.tgbtnScrollingSpeed:
                try {
                    // A ToggleButton flips its checked state before the click listener runs, so
                    // checked here means the user just turned scrolling on: scrolling starts and
                    // the pause image is shown.
                    if (scrollingSpeedToggle.isChecked()) {
                        scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
                        ReadingSettingsActivity.startAutoScroll(context, scrollView);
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Keeps the menu for later use and inflates with the activity's inflater rather than the
        // one passed in.
        this.menu = menu;
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.play_screen_menu, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
