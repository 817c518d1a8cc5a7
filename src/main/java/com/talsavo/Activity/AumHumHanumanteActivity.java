/*
 * Plays one audio track streamed from a fixed URL while showing a text record in Gujarati, English
 * or Hindi, with auto-scroll and reading settings. onCreate binds the views, starts asynchronous
 * preparation, then calls applyLanguage, which sets dbAdapter. The prepared callback arrives later
 * on the main thread. It fills the seek bar, attaches the completion and error listeners, and
 * starts playback and scrolling. The single mediaPlayer field is shared by the seek bars, buttons,
 * phone listener, and the back, home, reset and destroy paths. Settings live in default shared
 * preferences under lang_pref1, fontSizePref1 and textColorPref1, and in static fields on
 * ReadingSettingsActivity, LanguageConfig and ScrollConfig.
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
import android.view.MenuInflater;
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
 * Implements OnClickListener so one onClick handles the play, previous, next, mute and scroll
 * toggle buttons. The repeat button and the dialog buttons use their own anonymous listeners.
 */
public class AumHumHanumanteActivity extends AppCompatActivity implements OnClickListener {


	/**
	 * Created once in onCreate and shared by every listener and menu path below. The
	 * reset-defaults path reuses this same instance through reset() and a fresh prepareAsync.
	 */
	public MediaPlayer mediaPlayer;

	public TextView detailsText, currentDurationLabel, totalDurationLabel;
	public ToggleButton scrollingSpeedToggle;
	public LinearLayout outerLayout;
	/**
	 * Shared by both seek bar listeners. It is true only between onStartTrackingTouch and
	 * onStopTrackingTouch, so progress set from code is ignored while no finger is on either bar.
	 */
	public boolean isSeeking = false;
	public SharedPreferences preferences;
	/**
	 * Static, so it is shared by every instance of this activity. Set in onCreate and read by the
	 * language listener, the font size dialog and reset. The preferences field points at the same
	 * default preferences file but is set only in applyLanguage.
	 */
	public static SharedPreferences prefs;
	/**
	 * Reassigned from prefs.edit() in each language branch before that branch commits.
	 */
	public static Editor editor;
	public SeekBar audioSpeedSeekBar, scrollSpeedSeekBar;
	public Button playButton, previousButton, nextButton, muteButton;
	public ScrollView scrollView;
	public TalsavoDBAdapter dbAdapter;
	public Dialog languageDialog;
	/**
	 * Mirrors the looping flag given to mediaPlayer. The repeat button toggles it, and it starts
	 * false, so a fresh activity does not loop.
	 */
	public boolean isRepeating = false;
	public Button repeatButton;
	public TelephonyManager telephonyManager;
	/**
	 * Holds the text record for the current language. applyLanguage, the language listener and
	 * reset replace it, and it is passed to applyTextSettings to fill detailsText. It starts as a
	 * new TextEntry, so applyTextSettings gets an object even if no language branch matches.
	 */
	public TextEntry strings = new TextEntry();
	public Typeface gujaratiTypeface;
	public Typeface hindiTypeface;

	/**
	 * Pauses playback when a call rings or goes off hook. Returning to idle does nothing, so
	 * playback stays paused until the user presses Play. Registered in onCreate with
	 * LISTEN_CALL_STATE and removed in onDestroy.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					// isPlaying throws IllegalStateException when the player has not been
					// initialized or has been released, hence the catch around each check.
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			default:
				// Reached only for state values other than the three handled call-state constants.
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}
	};

	/**
	 * Stops and releases the player only while isPlaying reports true. With looping turned on by
	 * the repeat button, the player restarts the track and this listener is not called.
	 */
	public OnCompletionListener completionListener = new OnCompletionListener() {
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
	 * Returning false tells MediaPlayer the error was not handled, so it goes on to call the
	 * OnCompletionListener as well.
	 */
	public OnErrorListener errorListener = new OnErrorListener() {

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
	 * Each run hands this same Runnable, the audio seek bar, the player and the elapsed-time label
	 * to startProgressUpdates. togglePlayback receives the same Runnable, so both calls work with
	 * one instance.
	 */
	public final Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {

			ReadingSettingsActivity.startProgressUpdates(progressUpdater,
					audioSpeedSeekBar, mediaPlayer, currentDurationLabel);

		}
	};

	/**
	 * Only user drags change scrolling. Each change restarts auto-scroll, sets
	 * ScrollConfig.scrollStep to progress / 20 with integer division, then shows the pause image
	 * on the scroll toggle. For example, progress 59 gives 2, and anything below 20 gives 0.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (isSeeking) {
				ReadingSettingsActivity.startAutoScroll(
						AumHumHanumanteActivity.this, scrollView);
				ScrollConfig.scrollStep = progress / 20;
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
			}

		}
	};

	/**
	 * While the user drags, progress goes straight to seekTo, which takes milliseconds, so each
	 * progress unit is treated as one millisecond of the track.
	 */
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (isSeeking) {
				mediaPlayer.seekTo(progress);
			}

		}
	};
	
	
	/**
	 * The ad is shown first, then the player is stopped and released before super.onBackPressed()
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		if (AdManager.instance.isAdEnabled(this)) {
			AdManager.instance.showInterstitial(this);
		}
		// The catch keeps an IllegalStateException from stop or release from skipping
		// super.onBackPressed.
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onBackPressed();
		return;
	}

	@Override
	protected void onDestroy() {
		// The call listener is unregistered first, so phone callbacks stop reaching mediaPlayer
		// before it is released.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}
	
	/**
	 * Loads text and typeface for the language stored under "lang_pref1", defaulting to
	 * "lang_guj1". An unknown value leaves strings as they were, but font settings are still
	 * applied. detailsText must already be bound. The application object must be a
	 * TalsavoDBAdapter or the cast fails. Any exception is only logged.
	 */
	public void applyLanguage(){

		// The cast sits outside the try, so a wrong application class throws here instead of being
		// logged.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();

		try {

			preferences = PreferenceManager.getDefaultSharedPreferences(this);

			if( (preferences.getString("lang_pref1", "lang_guj1")).equals("lang_guj1")){
				
				// If loading the record or the font throws, the rest of the try is skipped,
				// including applyTextSettings, and only a log entry remains.
				strings = dbAdapter.getDatabase().getRecord(16, "NIYAM");
				gujaratiTypeface = Typeface.createFromAsset(getAssets(),"BGOT.TTF");
				detailsText.setTypeface(gujaratiTypeface);
			}

			else if(  (preferences.getString("lang_pref1", "lang_guj1")).equals("lang_eng1")){
				
				strings = dbAdapter.getDatabase().getRecord(16, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			}

			else if(  (preferences.getString("lang_pref1", "lang_guj1")).equals("lang_hindi1")){
				
				strings = dbAdapter.getDatabase().getRecord(16, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(),"Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}

			ReadingSettingsActivity.applyTextSettings(this, strings, detailsText);
		}catch (Exception e) {
			AppUtils.logError(e,"Error");
		}

	
	}

	 

	
	@Override
	public void onClick(View v) {

		// Dispatches on view id. Only the five buttons registered in onCreate reach this method.
		switch (v.getId()) {

		case R.id.btnPlay:
			try {
				// setReady(true) runs before togglePlayback, which also receives dbAdapter.
				// applyLanguage sets dbAdapter inside onCreate, before any click can arrive.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(
						scrollView,
						this, progressUpdater, mediaPlayer,
						playButton, audioSpeedSeekBar, currentDurationLabel,
						dbAdapter);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		// Previous and Next act the same: they pause and rewind the player only if it is playing.
		// No other track is loaded.
		case R.id.btnPrevious:
			try {
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					// seekTo(0) runs after the pause, so the player is left paused at the start of
					// the track.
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

		case R.id.tgbtnScrollingSpeed:
			try {
				// ToggleButton flips its checked state before the click listener runs, so
				// isChecked here is the new state. Checked starts auto-scroll and shows the pause
				// image; unchecked stops it and shows the play image.
				if (scrollingSpeedToggle.isChecked()) {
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

		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(this,
					mediaPlayer, muteButton);
			break;
		}

	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bajrang);

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the launching intent carries no extras, so callers must
		// supply the name extra or this line throws NullPointerException.
		String title = extras.getString("name");

		this.setTitle(title);

		// Stored in the static prefs field, which the language listener, the font size dialog and
		// reset read later.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		mediaPlayer = new MediaPlayer();

		// Getting all the references from the content layouts.
		detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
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
		repeatButton = (Button)findViewById(R.id.btnrepeat);

		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle state
				isRepeating = !isRepeating;
				// The background image follows isRepeating, and the same flag is then passed to
				// setLooping, so the button and the player stay in step on every tap.
				if( isRepeating ) {
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
				} else {
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
				}
				// and tell the player
				mediaPlayer.setLooping(isRepeating);
			}
		});

		RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
		// Show the advertisement
		try {
			// Any exception from the ad code is only printed, so screen setup continues without a
			// banner.
			if (AdManager.instance.isAdEnabled(this)) {
				AdManager.instance.showBanner(this, adLayout);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			// The stream type has to be set before the player is prepared, so it comes ahead of
			// setDataSource and prepareAsync.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://media.example/audio/om_hun_hanumantey.mp3");
			// prepareAsync returns at once. The listeners attached below still receive the result
			// because MediaPlayer posts its callbacks to the looper of the creating thread. That
			// is the main thread here, which handles them only after onCreate returns.
			mediaPlayer.prepareAsync();

			// Progress Dialog
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Loading...");
			// The dialog cannot be cancelled and is dismissed in onPrepared or on a preparation
			// error.
			pd.setCancelable(false);
			pd.getWindow().setGravity(Gravity.CENTER);
			pd.show();

			// Before preparation finishes, no completion listener is attached, so returning false
			// here only dismisses the loading dialog.
			mediaPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					pd.dismiss();
					return false;
				}
			});

			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					// The duration returned by setupSeekBar is shown in totalDurationLabel through
					// a builder started from an empty string.
					long duration = AppUtils.setupSeekBar(mp,
							audioSpeedSeekBar);
					AppUtils.showDuration(duration, AppUtils.newBuilder(""),
							totalDurationLabel);

					// Completion and the main error listener are attached only after preparation
					// succeeds. Playback and auto-scroll then start without a tap on Play.
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					// mp is the same object as mediaPlayer. dbAdapter was set by applyLanguage
					// before this callback could run.
					ReadingSettingsActivity.togglePlayback(
							scrollView,
							AumHumHanumanteActivity.this, progressUpdater, mp,
							playButton, audioSpeedSeekBar, currentDurationLabel,
							dbAdapter);
					ReadingSettingsActivity.startAutoScroll(
									AumHumHanumanteActivity.this, scrollView);
					pd.dismiss();
				}
			});
		} catch (IOException e1) {
			// Only the IOException from setDataSource is caught. The dialog is created after that
			// call, so on this path no loading dialog is left open.
			Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
		}

		// Must follow the findViewById calls because applyLanguage sets the typeface and text of
		// detailsText. It also sets the dbAdapter used by the Play button and onPrepared.
		applyLanguage();

		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);

		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);

		scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// The layout listener is never removed, so setContentHeight runs after every layout pass
		// of outerLayout, not just the first.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						ReadingSettingsActivity.setContentHeight(outerLayout);

					}

				});

		// Returning false leaves the touch unconsumed, so the text view's own touch handling still
		// runs.
		detailsText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		// Built once per activity and reused each time the language menu item shows it.
		languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language",
				Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(colorDrawable);

		final RadioGroup languageRadioGroup = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);

		// During this callback getCheckedRadioButtonId equals checkedId, so each branch stores the
		// preference for its own language. Text and typeface change at once. applyTextSettings
		// runs only when OK is pressed.
		languageRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// handle gujarati language
						if (languageRadioGroup.getCheckedRadioButtonId() == R.id.lang_guj) {
							try {
								editor = prefs.edit();
								if (checkedId == R.id.lang_guj) {
									editor.putString("lang_pref1", "lang_guj1");
								} else if (checkedId == R.id.lang_hindi) {
									editor.putString("lang_pref1", "lang_hindi1");
								} else if (checkedId == R.id.lang_eng) {
									editor.putString("lang_pref1", "lang_eng1");
								}

								// commit writes lang_pref1 synchronously before the new record and
								// font are loaded below.
								editor.commit();
							} catch (NotFoundException e) {
								e.printStackTrace();
							}

							// applyLanguage and reset use the same id 16 with the keys NIYAM,
							// NIYAM_HINDI and NIYAM_ENG, so all three paths load the same record
							// for a language.
							strings = dbAdapter.getDatabase().getRecord(16, "NIYAM");
							gujaratiTypeface = Typeface.createFromAsset(getAssets(),
									"BGOT.TTF");
							detailsText.setTypeface(gujaratiTypeface);
							// LanguageConfig.languageId is static, so the check call below
							// preselects this language the next time a language dialog is built.
							LanguageConfig.languageId = R.id.lang_guj;
							// handle hindi language
						} else if (languageRadioGroup.getCheckedRadioButtonId() == R.id.lang_hindi) {
							try {
								editor = prefs.edit();
								if (checkedId == R.id.lang_guj) {
									editor.putString("lang_pref1", "lang_guj1");
								} else if (checkedId == R.id.lang_hindi) {
									editor.putString("lang_pref1", "lang_hindi1");
								} else if (checkedId == R.id.lang_eng) {
									editor.putString("lang_pref1", "lang_eng1");
								}

								editor.commit();
							} catch (NotFoundException e) {
								e.printStackTrace();
							}

							strings = dbAdapter.getDatabase().getRecord(16, "NIYAM_HINDI");
							hindiTypeface = Typeface.createFromAsset(getAssets(),
									"Hindi.TTF");
							detailsText.setTypeface(hindiTypeface);
							LanguageConfig.languageId = R.id.lang_hindi;
							// handle english language
						} else if (languageRadioGroup.getCheckedRadioButtonId() == R.id.lang_eng) {
							try {
								editor = prefs.edit();
								if (checkedId == R.id.lang_guj) {
									editor.putString("lang_pref1", "lang_guj1");
								} else if (checkedId == R.id.lang_hindi) {
									editor.putString("lang_pref1", "lang_hindi1");
								} else if (checkedId == R.id.lang_eng) {
									editor.putString("lang_pref1", "lang_eng1");
								}

								editor.commit();
							} catch (NotFoundException e) {
								e.printStackTrace();
							}

							strings = dbAdapter.getDatabase().getRecord(16, "NIYAM_ENG");
							detailsText.setTypeface(Typeface.DEFAULT);
							LanguageConfig.languageId = R.id.lang_eng;
						}
					}
				});
		// RadioGroup.check calls the listener only when the id differs from the current selection.
		// In that case it writes lang_pref1 and reloads strings before the user opens the dialog.
		languageRadioGroup.check(LanguageConfig.languageId);

		Button okButton = (Button) languageDialog.findViewById(R.id.lang_ok);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ReadingSettingsActivity.applyTextSettings(AumHumHanumanteActivity.this,
						strings, detailsText);
				languageDialog.dismiss();
			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Cases that break fall through to super.onOptionsItemSelected. The font size case returns
		// true directly and skips it.
		switch (item.getItemId()) {

		case R.id.menu_fontColor:
			try {
				// Each selection builds a new dialog and grid adapter; nothing is kept between
				// openings.
				final Dialog dialoguebtn = new Dialog(this);
				dialoguebtn.setTitle("Set Font Color");
				dialoguebtn.setContentView(R.layout.color_picker);
				dialoguebtn.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.WHITE));
				dialoguebtn.show();
				GridView gv = (GridView) dialoguebtn.findViewById(R.id.gridViewColors);
				gv.setAdapter(new ColorGridAdapter(this));

				gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Positions 0 to 11 map row by row onto palette rows 0 to 3 and columns 0
						// to 2: row is position / 3 and column is position % 3. For example,
						// position 7 gives colorPalettes[2][1].
						if (position == 0)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][0]);
						else if (position == 1)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][1]);
						else if (position == 2)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][2]);
						else if (position == 3)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][0]);
						else if (position == 4)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][1]);
						else if (position == 5)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][2]);
						else if (position == 6)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][0]);
						else if (position == 7)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][1]);
						else if (position == 8)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][2]);
						else if (position == 9)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][0]);
						else if (position == 10)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][1]);
						else if (position == 11)
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][2]);

						else {
							// Any other position dismisses the dialog without changing textColor.
							// The steps below still store and apply the previous colour.
							dialoguebtn.dismiss();
						}

						// The chosen colour is kept in ReadingSettingsActivity.textColor,
						// stored as "textColorPref1" and applied to the text.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",
								ReadingSettingsActivity.textColor);
						detailsText.setTextColor(ReadingSettingsActivity.textColor);
						ReadingSettingsActivity.prefsEditor.commit();

						dialoguebtn.dismiss();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.menu_fontSize:

			// The size is stored as a string, and parseInt below needs it to be numeric or it
			// throws NumberFormatException.
			final String fontSize = prefs.getString("fontSizePref1", "15");
			final Dialog mFontDialog = new Dialog(this);

			mFontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			AppUtils.setupDialogWindow(Color.WHITE, mFontDialog.getWindow(),
					mFontDialog, R.layout.dialog_font_size1, false);

			final ImageView btnReset = (ImageView) mFontDialog.findViewById(R.id.btn_reset);
			final ImageView btnYes = (ImageView) mFontDialog.findViewById(R.id.btnYes);
			final ImageView btnNo = (ImageView) mFontDialog.findViewById(R.id.btnNo);

			final EditText editTextSize = (EditText) mFontDialog
					.findViewById(R.id.edt_font_size_value);

			final SeekBar sbFontSize = (SeekBar) mFontDialog.findViewById(R.id.skBar_value);

			// With max 20 and progress = size - 15, the bar covers sizes 15 to 35. For example, a
			// stored "22" gives progress 7.
			sbFontSize.setMax(20);
			sbFontSize.setProgress(Integer.parseInt(fontSize )- 15 );
			editTextSize.setText(fontSize);
			editTextSize.setSelection(editTextSize.getText().toString()
					.length());
			sbFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				// Clamps the field to 15..35 when the finger lifts: 40 becomes "35", 12 becomes
				// "15", and 22 is stored as typed. The same clamp is repeated in onProgressChanged
				// and the Yes button.
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					String textsize= null;
					int size = AppUtils.parseFontSize(editTextSize),defaultValue=15;

					if(size >= 35)
					{
						textsize = "35";
						editTextSize.setText(textsize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", textsize);
					}

					else if(size < defaultValue)
					{
						textsize = "15";
						editTextSize.setText(textsize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", textsize);


					}

					else
					{
						textsize = AppUtils.getTextValue(editTextSize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", textsize);
					}

					ReadingSettingsActivity.prefsEditor.commit();

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The field is first filled from progress with base 15, then clamped and
					// committed on every change. Dragging therefore writes fontSizePref1 many
					// times, while detailsText changes only on Yes.
					AppUtils.setFontSizeFromProgress(progress, 15, editTextSize);
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					String progressVal = null;
					int size = AppUtils.parseFontSize(editTextSize),defaultValue=15;

					if(size >= 35)
					{
						progressVal = "35";
						editTextSize.setText(progressVal);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", progressVal);
					}
					else if(size >= defaultValue)
					{
						progressVal = AppUtils.getTextValue(editTextSize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", progressVal);
					}
					else
					{
						progressVal = "15";
						editTextSize.setText(progressVal);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", progressVal);
					}

					ReadingSettingsActivity.prefsEditor.commit();
					AppUtils.moveCursorToEnd(editTextSize);

				}
			});

			// Typing moves the bar with offset -15, matching progress = size - 15, and an empty
			// field leaves the bar alone. Setting progress from code still calls onProgressChanged
			// when the value changes.
			editTextSize.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					String progress = AppUtils.getTextValue(editTextSize);

					if( ! progress.equals("")) {
						AppUtils.setProgressFromText(progress, -15, sbFontSize);
						AppUtils.moveCursorToEnd(editTextSize);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			btnReset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reset shows 20 and sets progress 5, which is 20 - 15 under the mapping set
					// at setMax.
					editTextSize.setText(Integer.toString(20));
					AppUtils.moveCursorToEnd(editTextSize);
					sbFontSize.setProgress(5);
				}
			});

			btnYes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same clamp as onStopTrackingTouch, committed before the size is read back
					// below.
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					String textsize= null;
					int size = AppUtils.parseFontSize(editTextSize),defaultValue=15;

					if(size >= 35) 
					{
						textsize = "35";
						editTextSize.setText(textsize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", textsize);
					}

					else if(size < defaultValue) 
					{
						textsize = "15";
						editTextSize.setText(textsize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", textsize);


					}

					else
					{
						textsize = AppUtils.getTextValue(editTextSize);
						ReadingSettingsActivity.prefsEditor.putString( "fontSizePref1", textsize);
					}

					ReadingSettingsActivity.prefsEditor.commit();
					// The size is read back from fontSizePref1 with default "15", so the text
					// shows exactly the value just committed.
					detailsText.setTextSize(AppUtils.getFontSizePref(prefs,
							"fontSizePref1", "15"));
					mFontDialog.dismiss();
				}
			});
			
			btnNo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Closes the dialog without touching detailsText. Values committed while
					// dragging stay in fontSizePref1.
					mFontDialog.dismiss();
					
				}
			});
			
			

			mFontDialog.show();

			return true;

		case R.id.menu_resetDefault:

			try
			{

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				// Setting Dialog Title
				alertDialogBuilder.setTitle(getResources().getText(R.string.settingResetTitleMsg));

				// Setting Dialog Message
				alertDialogBuilder.setMessage(getResources().getText(R.string.settingResetMsg));

				// Setting Icon to Dialog
				alertDialogBuilder.setIcon(R.drawable.symbol);

				// Setting Cancelable
				alertDialogBuilder.setCancelable(false);

				alertDialogBuilder.setPositiveButton("YES",
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{


						// -1 as an int is 0xFFFFFFFF, opaque white, so the text colour resets to
						// white. Size resets to "15" and language to Gujarati, including
						// LanguageConfig.languageId.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", -1);
						ReadingSettingsActivity.prefsEditor.putString( "lang_pref1", "lang_guj1");
						ReadingSettingsActivity.prefsEditor.commit();
						detailsText.setTextSize(AppUtils.getFontSizePref(prefs,
								"fontSizePref1", "15"));
						
						strings = dbAdapter.getDatabase().getRecord(16, "NIYAM");
						gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
						detailsText.setTypeface(gujaratiTypeface);
						LanguageConfig.languageId = R.id.lang_guj;
						ReadingSettingsActivity.applyTextSettings(AumHumHanumanteActivity.this,
								strings, detailsText);
						
						// reset() returns the player to the idle state, so setDataSource can be
						// called again on the same instance.
						mediaPlayer.reset();
						try {
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.setDataSource("https://media.example/audio/om_hun_hanumantey.mp3");
							mediaPlayer.prepareAsync();

							// Progress Dialog
							final ProgressDialog pd = new ProgressDialog(AumHumHanumanteActivity.this);
							pd.setMessage("Loading...");
							pd.setCancelable(false);
							pd.getWindow().setGravity(Gravity.CENTER);
							pd.show();

							// This interim listener dismisses the loading dialog, then delegates
							// to errorListener and returns its false result.
							mediaPlayer.setOnErrorListener(new OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									pd.dismiss();
									return errorListener.onError(mp, what, extra);
								}
							});

							// Follows the same order as onCreate: seek bar, duration label, final
							// listeners, playback, auto-scroll, then dismissing the dialog.
							mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {

									long duration = AppUtils.setupSeekBar(mp,
											audioSpeedSeekBar);
									AppUtils.showDuration(duration, AppUtils.newBuilder(""),
											totalDurationLabel);

									mp.setOnCompletionListener(completionListener);
									mp.setOnErrorListener(errorListener);
									ReadingSettingsActivity.togglePlayback(
											scrollView,
											AumHumHanumanteActivity.this, progressUpdater, mp,
											playButton, audioSpeedSeekBar, currentDurationLabel,
											dbAdapter);
									ReadingSettingsActivity.startAutoScroll(
													AumHumHanumanteActivity.this, scrollView);
									pd.dismiss();
								}
							});
						} catch (IOException e1) {
							Toast.makeText(AumHumHanumanteActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
						}

						// The confirmation closes as soon as the reload has started; the loading
						// dialog covers the rest.
						dialog.dismiss();

					}
				});

				alertDialogBuilder.setNegativeButton("NO",
						new DialogInterface.OnClickListener() 
				{

					public void onClick(DialogInterface dialog, int id) 
					{
						// Cancelling closes the dialog with no preference or player changes.
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			}
			catch(NotFoundException e)
			{
				e.printStackTrace();
			}
			break;

		// R.id.language_selection also names the RadioGroup inside the language dialog. Here it is
		// the menu item id that shows that dialog.
		case R.id.language_selection:

			languageDialog.show();
			break;

		// Stops and releases the player only while it is playing, then hands the item to
		// super.onOptionsItemSelected like the other cases that break.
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

		}
		return super.onOptionsItemSelected(item);
	}

}
