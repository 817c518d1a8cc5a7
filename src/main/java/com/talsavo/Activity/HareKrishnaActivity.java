/*
 * Shows a text record in a scroll view while streaming one audio track, with controls for play,
 * seek, mute, repeat and automatic scrolling, and menu dialogs for language, font size, text color
 * and a reset to defaults. onCreate takes the title from the launching intent and calls
 * initialise. initialise starts asynchronous preparation behind a blocking progress dialog; once
 * the player is ready, playback is toggled, auto-scroll starts and the completion and error
 * listeners are attached. The "lang_pref1" preference decides which database record and typeface
 * fill detailsText. Static fields of ReadingSettingsActivity and LanguageConfig hold state shared
 * with other screens, such as the preferences editor, text color, scroll step and chosen language
 * id.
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
 * Implementing OnClickListener lets the play, previous, next, mute and scroll-speed buttons share
 * one onClick that dispatches on the view id.
 */
public class HareKrishnaActivity extends AppCompatActivity implements
         OnClickListener {
	
	public ScrollView scrollView;
	public Button playButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;
	public LinearLayout outerLayout;
	public MediaPlayer mediaPlayer;
	public TextView currentDurationText;
	
	public TextView totalDurationText;
	public SeekBar scrollSpeedSeekBar;
	public SeekBar audioSpeedSeekBar;
	/**
	 * One flag serves both seek bars. It is true only while a finger is on a bar, so progress
	 * changes made from code are not treated as user seeks or scroll-speed changes.
	 */
	public boolean isSeeking = false;
	public ToggleButton scrollSpeedToggle;
	public TextView detailsText;
	public Typeface typeface;
	public Typeface hindiTypeface;
	public SharedPreferences prefs;
	public TalsavoDBAdapter dbAdapter;
	/**
	 * Static, so every instance of this screen shares the same editor. It is reassigned from
	 * defaultPrefs.edit() before each language write.
	 */
	public static SharedPreferences.Editor prefsEditor;
	public static SharedPreferences defaultPrefs;
	public Dialog languageDialog;
	/**
	 * Holds the record currently staged for display. applyLanguage, the language radio listener
	 * and the reset dialog replace it, and applyTextSettings pushes it into detailsText.
	 */
	public TextEntry textEntry = new TextEntry();;
	
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);
        // getExtras() is dereferenced directly, so the launching intent must carry extras. The
        // "name" extra becomes the screen title.
        String s = getIntent().getExtras().getString("name");
        setTitle(s);
        // This must be assigned before initialise runs, because checking a language radio button
        // there fires a listener that edits defaultPrefs.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        initialise();

	}
	/**
	 * Mirrors the player's looping flag and is written to the player on every press of the repeat
	 * button.
	 */
	public boolean isRepeating = false;
	public Button repeatButton;

	
	private void initialise(){
		// A single player per screen. onBackPressed and onDestroy release it, and the
		// reset-defaults dialog reuses it through reset().
		mediaPlayer = new MediaPlayer();
		detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
		outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
		currentDurationText = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationText = (TextView) findViewById(R.id.songTotalDurationLabel);
		audioSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
		scrollSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
		playButton = (Button) findViewById(R.id.btnPlay);
		previousButton = (Button) findViewById(R.id.btnPrevious);
		nextButton = (Button) findViewById(R.id.btnNext);
		muteButton = (Button) findViewById(R.id.btnMute);
		scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);
        repeatButton = (Button) findViewById(R.id.btnrepeat);
        repeatButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              // Each press flips the flag and swaps the icon: btn_repeat1 when repeat is on,
              // icon_repeat when it is off. setLooping then applies the new value.
              if(!isRepeating) {
                repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
                isRepeating = true;
              }else {
                repeatButton.setBackgroundResource(R.drawable.icon_repeat);
                isRepeating = false;
              }
              mediaPlayer.setLooping(isRepeating);

            }
        });

        RelativeLayout adBnnerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // Any exception from the ad calls is printed and dropped, so a failed banner does not stop
        // the rest of setup.
        try {
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(HareKrishnaActivity.this, adBnnerLayout);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
		// The player needs the stream type and data source set before prepareAsync. The
		// IOException catch covers setDataSource. prepareAsync returns at once, and its callbacks
		// come later through the main thread's looper, so listeners attached below in this same
		// call are in place in time.
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/j0cvgy09ytjkwf5/hare_rama.mp3?dl=0");
			mediaPlayer.prepareAsync();
			// This local is captured by both the prepared and error callbacks. Whichever fires
			// first dismisses it.
			ProgressDialog progressDialog = new ProgressDialog(HareKrishnaActivity.this);
			progressDialog.setMessage("Loading...");
			// The dialog cannot be cancelled and is dismissed from onPrepared or on a loading
			// error, so the screen stays blocked until then.
			progressDialog.setCancelable(false);

			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.show();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// setupSeekBar is given the prepared player and the seek bar and returns a
					// total duration, which showDuration writes into totalDurationText.
					long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
					AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationText);
					// The completion listener and errorListener are installed only once preparation
					// has succeeded.
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					// Toggling here starts playback as soon as the track is ready, without a tap
					// on play. Unlike togglePlayback, it does not mark dbAdapter ready and does
					// not catch IllegalStateException.
					toggleButtonState();
					ReadingSettingsActivity.startAutoScroll(HareKrishnaActivity.this, scrollView);
					progressDialog.dismiss();
				}
			});

			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false reports the error as unhandled, which makes MediaPlayer call
					// an OnCompletionListener if one is set. Before preparation completes, none
					// is.
					progressDialog.dismiss();
					return false;
				}
			});
		} catch (IOException e) {
			// Only IOException from setDataSource lands here. The user sees a short toast and
			// setup continues without audio.
			Toast.makeText(HareKrishnaActivity.this,
					"audio file not loaded", Toast.LENGTH_SHORT).show();
		}
		// This has to run before languageGroup.check further down, because it assigns dbAdapter,
		// which the radio listener dereferences.
		applyLanguage();
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		scrollSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollSpeedToggle.setOnClickListener(this);
		
		scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
		// Call-state updates pause audio during calls. onDestroy removes the registration with
		// LISTEN_NONE.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// setContentHeight runs on every layout pass of the outer layout, not just the first one.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
		// Returning false leaves every touch unconsumed, so the text view and the scroll view
		// around it still handle scrolling and selection.
		detailsText.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// The dialog is built once here and shown from the language menu item. Its radio selection
		// and OK button are wired below.
		languageDialog = new Dialog(HareKrishnaActivity.this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable titleDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(titleDrawable);
		RadioGroup languageGroup = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);

		languageGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case stages a language in four steps. It writes the matching
						// lang_pref1 value, loads record 20 from that language's table, sets the
						// typeface and stores the radio id in LanguageConfig. The text itself
						// changes only when OK is pressed.
						switch (group.getCheckedRadioButtonId()) {
						case R.id.lang_guj:
							{
								try {

									// commit() writes synchronously, so applyLanguage on a later
									// screen sees the new value at once.
									prefsEditor = defaultPrefs.edit();
									if (checkedId == R.id.lang_guj) {
										prefsEditor.putString("lang_pref1", "lang_guj1");
									} else if (checkedId == R.id.lang_hindi) {
										prefsEditor.putString("lang_pref1", "lang_hindi1");
									} else if (checkedId == R.id.lang_eng) {
										prefsEditor.putString("lang_pref1", "lang_eng1");
									}
									prefsEditor.commit();
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								}

								textEntry = dbAdapter.getDatabase()
										.getRecord(20, "NIYAM");
								typeface = Typeface.createFromAsset(
										getAssets(), "BGOT.TTF");
								detailsText.setTypeface(typeface);
								// The static id survives this activity, and the next initialise
								// passes it to languageGroup.check to preselect the same button.
								LanguageConfig.languageId = R.id.lang_guj;
							}break;

						case R.id.lang_hindi:
							{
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
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								}

								// The Hindi path keeps its typeface in hindiTypeface rather than
								// typeface, and applyLanguage follows the same split.
								textEntry = dbAdapter.getDatabase()
										.getRecord(20, "NIYAM_HINDI");
								hindiTypeface = Typeface.createFromAsset(
										getAssets(), "Hindi.TTF");
								detailsText.setTypeface(hindiTypeface);
								LanguageConfig.languageId = R.id.lang_hindi;
							}break;

						case R.id.lang_eng:
							{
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
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								}
								textEntry = dbAdapter.getDatabase()
										.getRecord(20, "NIYAM_ENG");
								// English uses the system default typeface, so no asset is loaded.
								detailsText.setTypeface(Typeface.DEFAULT);
								LanguageConfig.languageId = R.id.lang_eng;
							} break;

						default:
							break;
						}
					}
				});
		// No button is checked yet, so checking the stored id fires the listener above during
		// setup. dbAdapter and defaultPrefs must therefore already be set, and the preference is
		// rewritten to match LanguageConfig.languageId.
		languageGroup.check(LanguageConfig.languageId);
		Button langOKButton = (Button) languageDialog
				.findViewById(R.id.lang_ok);
		langOKButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK applies the record staged by the last radio choice, then closes the dialog.
				ReadingSettingsActivity.applyTextSettings(HareKrishnaActivity.this, textEntry, detailsText);
				languageDialog.dismiss();
			}
		});
	}

	/**
	 * Reads lang_pref1, defaulting to "lang_guj1", and picks the record and typeface to match,
	 * then applies the text. With nothing stored, the default selects "NIYAM" with BGOT.TTF. An
	 * unrecognised value leaves textEntry and the typeface as they were before applyTextSettings
	 * runs.
	 */
	public void applyLanguage() {
		// The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
		// mismatch throws from here.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();
		try {
			prefs = PreferenceManager
					.getDefaultSharedPreferences(HareKrishnaActivity.this);
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				textEntry = dbAdapter.getDatabase().getRecord(20, "NIYAM");
				typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				detailsText.setTypeface(typeface);

			} else if (prefs.getString("lang_pref1", "lang_guj1").equals(
					"lang_eng1")) {
				textEntry = dbAdapter.getDatabase().getRecord(20, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals(
					"lang_hindi1")) {
				textEntry = dbAdapter.getDatabase().getRecord(20, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(),
						"Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);

			}
			ReadingSettingsActivity.applyTextSettings(HareKrishnaActivity.this, textEntry, detailsText);
		} catch (Exception e) {
			// Any exception while reading the preference, loading the record or creating the font
			// is logged, and the screen stays up.
			AppUtils.logError(e, "Error");
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the player is torn down and the activity finishes.
		if(AdManager.instance.isAdEnabled(this)) {
			AdManager.instance.showInterstitial(HareKrishnaActivity.this);
		}
		// A stop() that fails, as in the error or preparing state, is caught. After release()
		// the instance cannot be used again.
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
		// The phone listener is removed before release, so a call event cannot reach a released
		// player through this listener after the screen is gone.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}
	
	/**
	 * Marks the application object ready before delegating the play/pause toggle, and swallows
	 * IllegalStateException, such as a tap before preparation ends.
	 */
	protected void togglePlayback() {
		try {
			dbAdapter.setReady(true);
			ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer,
					playButton, audioSpeedSeekBar, currentDurationText, dbAdapter);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	
	private void toggleButtonState() {
		ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer,
				playButton, audioSpeedSeekBar, currentDurationText, dbAdapter);

	}
	
	/**
	 * When looping is on, MediaPlayer reports no completion, so this runs only when a
	 * non-repeating track ends. It stops and releases only if the player still reports playing.
	 */
	public OnCompletionListener completionListener = new OnCompletionListener(){
		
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
	 * stop() can throw in the error state, so every exception is caught. Returning false lets
	 * MediaPlayer go on to the completion listener.
	 */
	public OnErrorListener errorListener = new OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try{
			mediaPlayer.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	};
	
	/**
	 * Passes itself in together with the audio bar, the player and the current-time label, so
	 * startProgressUpdates receives the Runnable along with the views it needs.
	 */
	public final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationText);
		}
	};

	
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (isSeeking) {
				
				ReadingSettingsActivity.startAutoScroll(HareKrishnaActivity.this, scrollView);
				// Integer division turns bar progress into a step size. Progress 45 gives 2 and
				// progress 19 gives 0, so the lowest positions produce a zero step.
				ScrollConfig.scrollStep = progress / 20;
				// The pause image shows that scrolling is running. The toggle's checked state is
				// not changed here.
				scrollSpeedToggle
						.setBackgroundResource(R.drawable.animpaush);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;

		}
	};

	
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (isSeeking) {
				// Progress is used directly as the target position in milliseconds, so the bar's
				// range has to match the track length for seeks to land correctly.
				mediaPlayer.seekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		

		case R.id.btnPlay:
			togglePlayback();
			break;
		
		case R.id.tgbtnScrollingSpeed:
			
			try {
				// A ToggleButton flips its checked state before calling onClick, so checked here
				// means the user has just turned scrolling on.
				if (scrollSpeedToggle.isChecked()) {
					scrollSpeedToggle
							.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(HareKrishnaActivity.this, scrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();
					scrollSpeedToggle
							.setBackgroundResource(R.drawable.animplay);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Next and Previous only pause and rewind a playing track; neither loads another one.
		case R.id.btnNext:
			try {
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					// Rewinding after the pause leaves the track ready to start from the beginning
					// on the next play.
					mediaPlayer.seekTo(0);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnPrevious:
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
			// Mute state is handled entirely by ReadingSettingsActivity.toggleMute, given the
			// player and the button.
			ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
			break;
			
		default:
			break;
		}
	}

	

	private final OnGlobalLayoutListener layoutListener = new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			ReadingSettingsActivity.setContentHeight(outerLayout);
		}
	};
	public TelephonyManager telephonyManager;
	
	// Pauses playback while the phone rings or a call is active.
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Both going off-hook and ringing pause a playing track. CALL_STATE_IDLE does nothing,
			// so playback stays paused after the call until the user presses play.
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
				// Any state outside the three known constants is only logged.
				AppUtils.logState("", state,"State is idle");
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// play_screen_menu supplies the ids handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Home stops and releases the player only if it is playing, then breaks to the superclass
		// handler at the end.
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
			
		case R.id.language_selection:
			languageDialog.show();
			break;
			
		case R.id.menu_fontSize:
			// Font size is stored as a string. The default "15" is also the lowest size the dialog
			// allows.
			String fontSizePref = defaultPrefs.getString("fontSizePref1", "15");
			final Dialog fontSizeDialog = new Dialog(this);
			fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AppUtils.setupDialogWindow(Color.WHITE, fontSizeDialog.getWindow(), fontSizeDialog, R.layout.dialog_font_size1, false);
			final ImageView btnDefault = (ImageView) fontSizeDialog.findViewById(R.id.btn_reset);
			final ImageView btnDone = (ImageView) fontSizeDialog.findViewById(R.id.btnYes);
			final ImageView btnCancel = (ImageView) fontSizeDialog.findViewById(R.id.btnNo);
			final EditText fontSizeEditText = (EditText) fontSizeDialog.findViewById(R.id.edt_font_size_value);
			final SeekBar fontSizeSeekBar = (SeekBar) fontSizeDialog.findViewById(R.id.skBar_value);
			// With max 20 and an offset of 15, bar positions 0 to 20 stand for sizes 15 to 35. A
			// stored "22" gives progress 7.
			fontSizeSeekBar.setMax(20);
			
			// parseInt throws NumberFormatException if the stored preference is not an integer
			// string, and nothing here catches it.
			int newvalue = Integer.parseInt(fontSizePref) - 15;
			fontSizeSeekBar.setProgress(newvalue);
			fontSizeEditText.setText(fontSizePref);
			// Putting the cursor after the last digit lets the user delete and retype the value
			// without moving it.
			fontSizeEditText.setSelection(fontSizeEditText.getText().toString().length());
			
			fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// On release, the typed size is clamped to the range 15 to 35 and saved. A
					// value of 40 becomes "35" and a value of 9 becomes "15". This relies on the
					// static ReadingSettingsActivity.prefs already being set.
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					if(AppUtils.parseFontSize(fontSizeEditText) >= 35){
						fontSizeEditText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					}else if(AppUtils.parseFontSize(fontSizeEditText) < 15){
						fontSizeEditText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					}else{
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeEditText));
					}
					ReadingSettingsActivity.prefsEditor.commit();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The field is first filled from progress with offset 15, then clamped.
					// Progress 20 gives 35, which the first branch stores as "35".
					AppUtils.setFontSizeFromProgress(progress, 15, fontSizeEditText);
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

					if(AppUtils.parseFontSize(fontSizeEditText) >= 35){
						fontSizeEditText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					}else if(AppUtils.parseFontSize(fontSizeEditText) >= 15){
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeEditText));
					}else{
						fontSizeEditText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					}
					ReadingSettingsActivity.prefsEditor.commit();
					AppUtils.moveCursorToEnd(fontSizeEditText);
				}
			});

			// The bar and the field update each other. A seek bar set to its current progress
			// reports no change, so the round trip ends once both show the same size.
			fontSizeEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String value = AppUtils.getTextValue(fontSizeEditText);
					// Empty text is skipped, so clearing the field does not move the bar until a
					// number is typed.
					if(!value.equals("")){
						AppUtils.setProgressFromText(value, -15, fontSizeSeekBar);
						AppUtils.moveCursorToEnd(fontSizeEditText);
					}
				}
			});

			btnDefault.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					// Size 20 matches progress 5, because 20 minus the offset of 15 is 5.
					fontSizeEditText.setText(Integer.toString(20));
					AppUtils.moveCursorToEnd(fontSizeEditText);
					fontSizeSeekBar.setProgress(5);
				}
			});

			btnDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					// The same 15 to 35 clamp as the bar listeners, after which the saved size is
					// read back with default "15" and applied to detailsText.
					if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
						fontSizeEditText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(fontSizeEditText) < 15) {
						fontSizeEditText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					} else {
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeEditText));
					}
					ReadingSettingsActivity.prefsEditor.commit();
					detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
					fontSizeDialog.dismiss();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					fontSizeDialog.dismiss();
				}
			});

			fontSizeDialog.show();
			return true;
		case R.id.menu_fontColor:
			try{
				// The dialog is shown before the grid gets its adapter. The item listener then
				// sets, saves and applies a color.
				final Dialog colorDialog = new Dialog(this);
				colorDialog.setTitle("Set Font Color");
				colorDialog.setContentView(R.layout.color_picker);
				colorDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.WHITE));
				colorDialog.show();
				GridView gridViewColors = (GridView) colorDialog
						.findViewById(R.id.gridViewColors);
				gridViewColors.setAdapter(new ColorGridAdapter(this));
				gridViewColors.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The twelve cells map row by row onto a palette of four rows and three
						// columns, which is row position/3 and column position%3. Position 7 reads
						// colorPalettes[2][1]. Entries get a "#" prefix, so parseColor requires
						// them to be hex digits.
						if (position == 0) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][position]).toString());
						} else if (position == 1) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][position]).toString());
						} else if (position == 2) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][position]).toString());
						} else if (position == 3) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString());
						} else if (position == 4) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString());
						} else if (position == 5) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString());
						} else if (position == 6) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString());
						} else if (position == 7) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString());
						} else if (position == 8) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString());
						} else if (position == 9) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString());
						} else if (position == 10) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString());
						} else if (position == 11) {
							ReadingSettingsActivity.textColor = Color
									.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString());
						} else {
							colorDialog.dismiss();
						}

						// This runs for every position, so a position past 11 commits whatever
						// textColor held before.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",
								ReadingSettingsActivity.textColor);
						detailsText.setTextColor(ReadingSettingsActivity.textColor);
						// The color is applied to detailsText before the commit, and the dialog
						// closes after either step.
						ReadingSettingsActivity.prefsEditor.commit();
						colorDialog.dismiss();
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
			
		case R.id.menu_resetDefault:
			try {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(getResources().getText(R.string.settingResetTitleMsg));
				alertDialog.setMessage(getResources().getText(R.string.settingResetMsg));
				alertDialog.setIcon(R.drawable.symbol);
				alertDialog.setCancelable(false);

				alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Reset writes size "15", white text and "lang_guj1" to the shared
						// preferences, reloads the "NIYAM" record with BGOT.TTF, and restarts the
						// audio load.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",Color.WHITE);
						ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
						ReadingSettingsActivity.prefsEditor.commit();
						detailsText.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
						textEntry = dbAdapter.getDatabase().getRecord(20, "NIYAM");
						typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
						detailsText.setTypeface(typeface);
						LanguageConfig.languageId = R.id.lang_guj;
						ReadingSettingsActivity.applyTextSettings(HareKrishnaActivity.this, textEntry, detailsText);
						// reset() returns the player to the idle state so a data source can be set
						// again. It needs a player that has not been released.
						mediaPlayer.reset();
						try {
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/j0cvgy09ytjkwf5/hare_rama.mp3?dl=0");
							mediaPlayer.prepareAsync();
							ProgressDialog progressDialog = new ProgressDialog(HareKrishnaActivity.this);
							progressDialog.setMessage("Loading...");
							progressDialog.setCancelable(false);
							progressDialog.getWindow().setGravity(Gravity.CENTER);
							progressDialog.show();
							mediaPlayer.setOnErrorListener(new OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									progressDialog.dismiss();
									// Dismisses the loading dialog first, then hands off to
									// errorListener, which tries to stop the player and returns
									// false.
									return errorListener.onError(mp, what, extra);
								}
							});
							mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
									AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationText);
									mp.setOnCompletionListener(completionListener);
									mp.setOnErrorListener(errorListener);
									toggleButtonState();
									ReadingSettingsActivity.startAutoScroll(HareKrishnaActivity.this, scrollView);
									progressDialog.dismiss();
								}
							});
						} catch (IOException e) {
							Toast.makeText(HareKrishnaActivity.this,"audio file not loaded", Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
				});
				// Setting Negative "NO" Button
				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// cancel() closes the alert without changing any setting.
								dialog.cancel();
							}
						});
				// Showing Alert Message
				alertDialog.show();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		// Every case that breaks reaches the superclass. The font-size case returns true earlier
		// and skips it.
		return super.onOptionsItemSelected(item);
	}
}
