/*
 * Plays one streamed audio track alongside a text record shown in a scroll view that can
 * auto-scroll, and lets the reader change the text's language, colour and size from the options
 * menu. onCreate finds the views and starts preparing the MediaPlayer asynchronously behind a
 * progress dialog that cannot be cancelled. It then loads the text through applyLanguage and
 * registers the button, seek bar and phone-state listeners. Once the player is prepared, the audio
 * seek bar and duration label are set up, and playback and auto-scrolling start through static
 * helpers on ReadingSettingsActivity, which also holds the shared textColor, prefs and
 * prefsEditor. The language is stored under "lang_pref1" and mirrored in the static
 * LanguageConfig.languageId, while size and colour go under "fontSizePref1" and "textColorPref1".
 * Resetting to defaults rewrites those keys, resets the player and prepares the same track again.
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
import android.view.ViewTreeObserver;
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

import app.data.TextEntry;
import app.config.LanguageConfig;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;

import java.io.IOException;

/**
 * Acts as the click listener for its own play, next, previous, mute and scroll-toggle buttons, so
 * the single onClick below tells them apart by view id.
 */
public class VishnujiTwoActivity extends AppCompatActivity implements OnClickListener {
	/**
	 * Built once in onCreate with a radio group and an OK button, and shown again each time the
	 * language menu item is picked.
	 */
	public Dialog languageDialog;

	/**
	 * Stops the player on any playback error and returns false. Under the MediaPlayer contract,
	 * returning false lets the completion listener run afterwards if one is set. Before
	 * preparation finishes it is reached only through the wrapper installed in onCreate, which
	 * first dismisses the loading dialog.
	 */
	public OnErrorListener errorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// stop() itself can throw when the player is in a state that does not allow stopping,
			// so the call is guarded and the exception is only printed.
			try {
				mediaPlayer.stop();

			} catch (Exception e) {
				e.printStackTrace();

			}

			return false;
		}
	};

	/**
	 * Assigned in applyLanguage and read there for "lang_pref1". It comes from the same
	 * getDefaultSharedPreferences call as defaultPrefs.
	 */
	public SharedPreferences prefs;
	/**
	 * Static and reassigned in every onCreate. The language listener, the font dialog and the
	 * reset handler read it for defaults and for applying the stored font size.
	 */
	public static SharedPreferences defaultPrefs;
	/**
	 * Static editor replaced on each language change and committed straight away inside the same
	 * branch.
	 */
	public static Editor prefEditor;
	public Typeface typeface;
	/**
	 * Created once in onCreate and never replaced. It is released on Back, in onDestroy, from the
	 * home item and from completionListener while it is still playing. Handlers that may run after
	 * that catch IllegalStateException.
	 */
	public MediaPlayer mediaPlayer;
	public TelephonyManager telephonyManager;
	public TextView detailsView;
	public Button playButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;
	public TextView currentDurationLabel;
	public TextView totalDurationLabel;

	public LinearLayout outerLayout;
	public SeekBar audioSpeedBar;
	public SeekBar scrollSpeedBar;
	public ScrollView scrollView;
	public ToggleButton scrollingSpeedToggle;
	/**
	 * Must be the application object cast in applyLanguage. onClick, both onPrepared callbacks,
	 * the language listener and the reset handler all read it, so applyLanguage has to run before
	 * any of them.
	 */
	public TalsavoDBAdapter dbAdapter;
	/**
	 * Shared by both seek bars and true only between a touch starting and stopping. Progress
	 * changes made from code while no finger is down therefore do not seek the player or change
	 * the scroll speed.
	 */
	public boolean userSeeking = false;
	public Typeface hindiTypeface;
	/**
	 * Starts as an empty TextEntry and is replaced by the record for the current language.
	 * applyLanguage, the language radio listener and the reset handler each assign it, and
	 * applyTextSettings renders whatever it holds at that moment.
	 */
	public TextEntry localizedStrings = new TextEntry();

	/**
	 * Pauses playback when a call rings or goes off-hook. Returning to idle does nothing, so
	 * playback stays paused until the user presses play. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:

					try {
                        // isPlaying() throws IllegalStateException once the player has been
                        // released, for example after Back, which is why each branch
                        // catches it.
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
					} catch (IllegalStateException s) {
						s.printStackTrace();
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
					// Reached only for call states other than idle, off-hook and ringing, and only
					// logs the state.
					AppUtils.logState("", state, "State is idle");
					break;
			}
		}
	};
	/**
	 * Stops and releases the player only while isPlaying() still reports true. Otherwise the
	 * player is left in whatever state it is in.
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

	@Override
	public void onBackPressed() {
        // The AdManager.instance.isAdEnabled check gates the AdManager.instance.showInterstitial
        // call, in the same way the banner is gated in onCreate.
        if (AdManager.instance.isAdEnabled(this)) {
            AdManager.instance.showInterstitial(this);
        }
		// stop() and release() run here without the isPlaying() check. stop() is wrapped in the
		// same kind of try/catch the other handlers use.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// release() sits outside the try, after stop(). After it, every later use of this player
		// in the handlers above relies on their IllegalStateException catches.
		mediaPlayer.release();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the call listener before releasing the player, because the listener calls
		// isPlaying() on that same instance.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Loads record 45 in the column for the stored language and picks the matching typeface.
	 * "lang_guj1" uses BGOT.TTF, "lang_eng1" the default face and "lang_hindi1" Hindi.TTF. A
	 * missing preference counts as "lang_guj1". Any other stored value changes neither the record
	 * nor the typeface, but the text settings are still applied. An exception, such as a missing
	 * font asset, is logged and skips applyTextSettings.
	 */
	public void applyLanguage() {

		// The application object must be a TalsavoDBAdapter. This cast sits outside the try, so
		// any other Application class fails here. dbAdapter is first assigned here, and the click
		// handler and onPrepared both use it.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();

		try {

			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Each branch reads the preference again with the same default, so exactly one branch
			// can match a given stored value.
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM");
				typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				detailsView.setTypeface(typeface);

			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM_ENG");
				detailsView.setTypeface(Typeface.DEFAULT);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
				localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				detailsView.setTypeface(hindiTypeface);

			}
            // Runs after whichever branch matched, so the view is refreshed even when
            // localizedStrings keeps its earlier value.
            ReadingSettingsActivity.applyTextSettings(this,localizedStrings,detailsView);
		} catch (Exception e) {
			AppUtils.logError(e, "Error");

		}

	}

	/**
	 * Buttons whose ids are not listed reach the default branch and are ignored.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btnPlay:
				try {
					// Marks the adapter ready before handing the scroll view, player,
					// progressUpdater, play button, seek bar and time label to togglePlayback.
					dbAdapter.setReady(true);
                    ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				break;
			case R.id.tgbtnScrollingSpeed:
				try {
					// A ToggleButton flips its checked state before onClick fires. Checked
					// therefore means the user just switched scrolling on, so scrolling starts and
					// the button shows the pause image.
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

			// Only a playing player is paused and sought to 0. A paused player keeps its position.
			case R.id.btnNext:
				try {
					// Next and Previous pause a playing player and rewind it to the start. No
					// other track is loaded.
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
						mediaPlayer.seekTo(0);

					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			// Muting is handled entirely by the helper, which gets the player and the mute button
			// so it can update that button.
			case R.id.btnMute:
                ReadingSettingsActivity.toggleMute(this,mediaPlayer,muteButton);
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
			default:
				break;
		}
	}

	/**
	 * Each run passes this same Runnable, the audio seek bar, the player and the current-time
	 * label to startProgressUpdates. The same instance is also given to togglePlayback from
	 * onClick and onPrepared.
	 */
	public final Runnable progressUpdater = new Runnable() {
		public void run() {
            ReadingSettingsActivity.startProgressUpdates(progressUpdater,audioSpeedBar,mediaPlayer,currentDurationLabel);
		}
	};
	/**
	 * Changes the scroll speed only while the user drags. Every progress step during a drag
	 * restarts auto-scroll and shows the pause image.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			userSeeking = false;

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userSeeking = true;

		}

		@Override
		public void onProgressChanged(SeekBar seekBarChanged, int progress, boolean fromUser) {
			if (userSeeking) {
                ReadingSettingsActivity.startAutoScroll(VishnujiTwoActivity.this, scrollView);
				// Integer division buckets the bar into steps of 20. Progress 45 gives scrollStep
				// 2, 19 gives 0 and 59 gives 2.
				ScrollConfig.scrollStep = progress / 20;
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);

			}

		}
	};
	/**
	 * Moves playback to the dragged position while a touch is active. seekTo takes milliseconds,
	 * so the bar's progress is used directly as a millisecond offset.
	 */
	public SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			userSeeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBarChanged, int progress, boolean fromUser) {
			if (userSeeking) {
				mediaPlayer.seekTo(progress);
			}

		}
	};


	/**
	 * Views must be looked up before applyLanguage and the listener wiring below use them, and the
	 * player must be created before its data source is set.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);
		// The launching intent must carry extras with a "name" string, which becomes the title.
		// Without any extras, getExtras() returns null and this line throws.
		setTitle(getIntent().getExtras().getString("name"));
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mediaPlayer = new MediaPlayer();
		detailsView = (TextView) findViewById(R.id.tvDisplayDetails);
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

        // The banner layout is looked up even when ads are off. showBanner only receives it inside
        // the guarded try below.
        RelativeLayout bannerView = findViewById(R.id.ad_banner_layout);
		try {
            // The banner is set up only when AdManager.instance.isAdEnabled(this) is true. Any
            // failure is printed so the screen still loads.
            if (AdManager.instance.isAdEnabled(this)) {
                AdManager.instance.showBanner(this, bannerView);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// setDataSource can throw IOException. In that case the rest of this block, including
			// prepareAsync and the loading dialog, is skipped, a toast is shown, and onCreate
			// carries on with applyLanguage.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/uwwj8grz2ijab07/vishutwo.mp3?dl=0");
            // Auto-scrolling starts before the audio is ready. It is started again in onPrepared
            // once playback begins.
            ReadingSettingsActivity.startAutoScroll(this, scrollView);
			// prepareAsync returns at once, and the prepared or error callback arrives later on
			// this thread's looper. That is why the listeners can still be attached after this
			// call.
			mediaPlayer.prepareAsync();
			final ProgressDialog pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading...");
			// The dialog cannot be cancelled by the user. It is dismissed from onPrepared or on a
			// preparation error.
			pDialog.setCancelable(false);
			pDialog.getWindow().setGravity(Gravity.CENTER);
			pDialog.show();
			// Used only while preparing: it dismisses the loading dialog and then delegates to
			// errorListener, so the dialog cannot stay on screen after a failed load.
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					pDialog.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					// setupSeekBar prepares the audio seek bar for this player and returns the
					// total duration, which is then formatted into the total-time label.
					long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                    //set song's total duration
                    AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
					// With the dialog gone, the plain errorListener replaces the dismissing
					// wrapper, and the completion listener is attached only now that the track is
					// prepared.
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.setOnErrorListener(errorListener);
					//initially always start the song in play class when activity loads
                    ReadingSettingsActivity.togglePlayback(scrollView,VishnujiTwoActivity.this,progressUpdater, mp, playButton, audioSpeedBar,
                            currentDurationLabel, dbAdapter);
                    // Called after togglePlayback so the text starts scrolling alongside the
                    // audio.
                    ReadingSettingsActivity.startAutoScroll(VishnujiTwoActivity.this, scrollView);
					pDialog.dismiss();
				}
			});

		} catch (IOException e) {
			Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
		}
		// Needs detailsView, which is assigned above, and must run before any click, because it is
		// what assigns dbAdapter.
		applyLanguage();
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
		// The scroll toggle is looked up here rather than with the other views. It must still be
		// assigned before scrollSpeedListener can fire.
		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);
		// Registers for call-state changes so a call pauses playback. The matching LISTEN_NONE is
		// in onDestroy.
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The global layout listener fires after every layout pass and is never removed, so
		// setContentHeight is called again whenever the layout changes.
		ViewTreeObserver vto = outerLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ReadingSettingsActivity.setContentHeight(outerLayout);
			}
		});

		// Returns false so touches on the text still reach the view's default handling and the
		// scroll view.
		detailsView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);
		// createDialogBackground is given the dialog, its title, white and 200, and the drawable
		// it returns becomes the window background.
		ColorDrawable dialogBackground = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(dialogBackground);
		final RadioGroup languageRadioGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);

		// The outer test uses getCheckedRadioButtonId() and the inner test uses checkedId. For a
		// normal check both name the same button, so each branch writes its own language. For
		// example, checking Hindi writes "lang_hindi1", loads the NIYAM_HINDI record, sets
		// Hindi.TTF and stores lang_hindi in LanguageConfig.languageId. The text is redrawn only
		// when OK is pressed.
		languageRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = languageRadioGroup.getCheckedRadioButtonId();

				if (radioButtonId == R.id.lang_guj) {
					try {
						prefEditor = defaultPrefs.edit();
						if (checkedId == R.id.lang_guj) {
							prefEditor.putString("lang_pref1", "lang_guj1");
						} else if (checkedId == R.id.lang_hindi) {
							prefEditor.putString("lang_pref1", "lang_hindi1");
						} else if (checkedId == R.id.lang_eng) {
							prefEditor.putString("lang_pref1", "lang_eng1");
						}
						prefEditor.commit();
					} catch (NotFoundException e) {

						e.printStackTrace();
					}
					localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM");
					typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					detailsView.setTypeface(typeface);
					LanguageConfig.languageId = R.id.lang_guj;
				} else if (radioButtonId == R.id.lang_hindi) {
					try {
						prefEditor = defaultPrefs.edit();
						if (checkedId == R.id.lang_guj) {
							prefEditor.putString("lang_pref1", "lang_guj1");
						} else if (checkedId == R.id.lang_hindi) {
							prefEditor.putString("lang_pref1", "lang_hindi1");
						} else if (checkedId == R.id.lang_eng) {
							prefEditor.putString("lang_pref1", "lang_eng1");
						}
						prefEditor.commit();
					} catch (NotFoundException e) {

						e.printStackTrace();
					}
					localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM_HINDI");
					hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
					detailsView.setTypeface(hindiTypeface);
					LanguageConfig.languageId = R.id.lang_hindi;
				} else if (radioButtonId == R.id.lang_eng) {
					try {
						prefEditor = defaultPrefs.edit();
						if (checkedId == R.id.lang_guj) {
							prefEditor.putString("lang_pref1", "lang_guj1");
						} else if (checkedId == R.id.lang_hindi) {
							prefEditor.putString("lang_pref1", "lang_hindi1");
						} else if (checkedId == R.id.lang_eng) {
							prefEditor.putString("lang_pref1", "lang_eng1");
						}
						prefEditor.commit();
					} catch (NotFoundException e) {

						e.printStackTrace();
					}
					localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM_ENG");
					detailsView.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId = R.id.lang_eng;
					
				}
			}
		});
		// LanguageConfig.languageId is static, so it carries the last choice across activities.
		// When this call changes the checked button, the listener above runs at once, rewriting
		// "lang_pref1" and reloading localizedStrings during onCreate.
		languageRadioGroup.check(LanguageConfig.languageId);

		// OK renders the record picked in the radio listener and closes the dialog. Closing the
		// dialog any other way leaves the preference saved but the text unchanged.
		Button applyButton = (Button) languageDialog.findViewById(R.id.lang_ok);
		applyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

                ReadingSettingsActivity.applyTextSettings(VishnujiTwoActivity.this,localizedStrings,detailsView);
				languageDialog.dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// Only shows the dialog built in onCreate, then falls through to the superclass
			// handler.
			case R.id.language_selection:
				languageDialog.show();

				break;
			// Stops and releases the player only when it is playing. After break, the item still
			// reaches super.onOptionsItemSelected for any default home handling.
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
			// The dialog is shown before its grid is filled. Any exception while building it is
			// printed and the menu call still returns through the superclass.
			case R.id.menu_fontColor:
				try {
					final Dialog colorDialog = new Dialog(this);

					colorDialog.setTitle("Set Font Color");
					colorDialog.setContentView(R.layout.color_picker);
					colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
					colorDialog.show();
					GridView colorGrid = (GridView) colorDialog.findViewById(R.id.gridViewColors);
					ColorGridAdapter cga = new ColorGridAdapter(this);
					colorGrid.setAdapter(cga);
					colorGrid.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							// Positions 0 to 11 map to palette row position / 3 and column
							// position % 3. For example, position 7 gives colorPalettes[2][1]. Any
							// other position dismisses the dialog, and the current textColor is
							// then stored and applied unchanged.
							if (position == 0) {
								// Each palette entry must be hex digits that Color.parseColor
								// accepts once "#" is prefixed.
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[0][0]).toString());
							} else if (position == 1) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[0][1]).toString());
							} else if (position == 2) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[0][2]).toString());
							} else if (position == 3) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[1][0]).toString());
							} else if (position == 4) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[1][1]).toString());
							} else if (position == 5) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[1][2]).toString());
							} else if (position == 6) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[2][0]).toString());
							} else if (position == 7) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[2][1]).toString());
							} else if (position == 8) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[2][2]).toString());
							} else if (position == 9) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[3][0]).toString());
							} else if (position == 10) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[3][1]).toString());
							} else if (position == 11) {
								ReadingSettingsActivity.textColor = Color.parseColor(AppUtils.newBuilder("#")
                                        .append(ColorGridAdapter.colorPalettes[3][2]).toString());
							} else {
								colorDialog.dismiss();
							}
                            // ReadingSettingsActivity.prefs is never assigned in this class and
                            // must already be non-null here. The chosen colour is stored and
                            // applied to the text view.
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            // The chosen colour is saved through ReadingSettingsActivity's editor
                            // and applied to the text view before the dialog closes.
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
                            detailsView.setTextColor(ReadingSettingsActivity.textColor);
                            ReadingSettingsActivity.prefsEditor.commit();
							colorDialog.dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.menu_fontSize:
				// The stored size must be an integer string, because parseInt below throws on
				// anything else. The default is "15".
				String fontValue = defaultPrefs.getString("fontSizePref1", "15");
				final Dialog fontDialog = new Dialog(VishnujiTwoActivity.this);
				fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				AppUtils.setupDialogWindow(-1, fontDialog.getWindow(), fontDialog, R.layout.dialog_font_size1, false);

				ImageView reset = (ImageView) fontDialog.findViewById(R.id.btn_reset);
				ImageView ok = (ImageView) fontDialog.findViewById(R.id.btnYes);
				ImageView cancel = (ImageView) fontDialog.findViewById(R.id.btnNo);
				final EditText fontSizeText = (EditText) fontDialog.findViewById(R.id.edt_font_size_value);
				final SeekBar fontBar = (SeekBar) fontDialog.findViewById(R.id.skBar_value);
				int DEFAULT_FONT = 15;
				// The bar holds an offset from 15, so its range 0 to 20 covers sizes 15 to 35. A
				// stored "22" gives progress 7.
				fontBar.setMax(20);
				fontBar.setProgress(Integer.parseInt(fontValue) - DEFAULT_FONT);
				fontSizeText.setText(fontValue);
				//to move cursor in font size text box
				fontSizeText.setSelection(fontSizeText.getText().toString().length());
				fontBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Each drag step writes the size into the text field, clamps it to 15–35
						// and commits it, so the preference follows the bar even if the dialog is
						// later cancelled.
						AppUtils.setFontSizeFromProgress(progress, DEFAULT_FONT, fontSizeText);
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if (AppUtils.parseFontSize(fontSizeText) >= 35) {
							fontSizeText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
						} else if (AppUtils.parseFontSize(fontSizeText) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeText));
						} else {
							fontSizeText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
                        ReadingSettingsActivity.prefsEditor.commit();
						AppUtils.moveCursorToEnd(fontSizeText);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
                        // Repeats the same clamp and commit when the finger lifts, so the last
                        // value shown is the one stored.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if (AppUtils.parseFontSize(fontSizeText) >= 35) {
							fontSizeText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
						} else if (AppUtils.parseFontSize(fontSizeText) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeText));
						} else {
							fontSizeText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
                        ReadingSettingsActivity.prefsEditor.commit();
					}
				});
				fontSizeText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Empty text is skipped so that clearing the field does not move the bar.
						// Otherwise the typed value, shifted by -15, becomes the bar's progress.
						String value = AppUtils.getTextValue(fontSizeText);
						if (!value.equals("")) {
							AppUtils.setProgressFromText(value, -DEFAULT_FONT, fontBar);
							AppUtils.moveCursorToEnd(fontSizeText);
						}

					}
				});
				reset.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets to size 20, which is progress 5 because 20 - 15 = 5.
						fontSizeText.setText(Integer.toString(20));
						AppUtils.moveCursorToEnd(fontSizeText);
						fontBar.setProgress(5);
					}
				});

				// if button is clicked, close the custom dialog
				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Clamps to 15–35 and saves through ReadingSettingsActivity.prefs, then
                        // reads the size back from defaultPrefs to apply it. The displayed size
                        // therefore matches only when both refer to the same preference file.
                        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if (AppUtils.parseFontSize(fontSizeText) >= 35) {
							fontSizeText.setText("35");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
						} else if (AppUtils.parseFontSize(fontSizeText) >= 15) {
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(fontSizeText));
						} else if (AppUtils.parseFontSize(fontSizeText) < 15) {
							fontSizeText.setText("15");
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
                        ReadingSettingsActivity.prefsEditor.commit();
						detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
						fontDialog.dismiss();
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						fontDialog.dismiss();
					}
				});
				fontDialog.show();

				// Returns true directly, so this item never reaches the superclass handler.
				return true;
			case R.id.menu_resetDefault:
				try {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

					// set title
					alertDialogBuilder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
					// set dialog message
					alertDialogBuilder.setMessage(getResources().getText(R.string.settingResetMsg));
					alertDialogBuilder.setIcon(R.drawable.symbol);
					alertDialogBuilder.setCancelable(false);
					// YES restores size 15, white text and Gujarati in the preferences and
					// re-renders the text with BGOT.TTF.
					alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                            ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
                            ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
                            ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
                            ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
                            ReadingSettingsActivity.prefsEditor.commit();

							detailsView.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
							localizedStrings = dbAdapter.getDatabase().getRecord(45, "NIYAM");
							typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
							detailsView.setTypeface(typeface);
							LanguageConfig.languageId = R.id.lang_guj;
                            ReadingSettingsActivity.applyTextSettings(VishnujiTwoActivity.this,localizedStrings,detailsView);
                            // reset the media player before loading the audio again
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/uwwj8grz2ijab07/vishutwo.mp3?dl=0");
                                // Preparation repeats the onCreate sequence: a fresh loading
                                // dialog, a wrapper error listener that dismisses it, and an
                                // onPrepared that starts playback and scrolling.
                                mediaPlayer.prepareAsync();
                                final ProgressDialog pDialog = new ProgressDialog(VishnujiTwoActivity.this);
                                pDialog.setMessage("Loading...");
                                pDialog.setCancelable(false);
                                pDialog.getWindow().setGravity(Gravity.CENTER);
                                pDialog.show();
                                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        pDialog.dismiss();
                                        return errorListener.onError(mp, what, extra);
                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {

                                        long totalDuration = AppUtils.setupSeekBar(mp, audioSpeedBar);
                                        //set song's total duration
                                        AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
                                        mediaPlayer.setOnCompletionListener(completionListener);
                                        mediaPlayer.setOnErrorListener(errorListener);
                                        //initially always start the song in play class when activity loads
                                        ReadingSettingsActivity.togglePlayback(scrollView,VishnujiTwoActivity.this,progressUpdater, mp, playButton, audioSpeedBar,
                                                currentDurationLabel, dbAdapter);
                                        ReadingSettingsActivity.startAutoScroll(VishnujiTwoActivity.this, scrollView);

                                        pDialog.dismiss();
                                    }
                                });

                            } catch (IOException e) {
                                // A load failure here only shows a toast. The text reset above has
                                // already been applied and the confirm dialog still closes.
                                Toast.makeText(VishnujiTwoActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
                            }

							dialog.dismiss();
						}
					});

					// NO just cancels the dialog without touching preferences or the player.
					alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// if this button is clicked, just close
							// the dialog box and do nothing
							dialog.cancel();
						}
					});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show it
					alertDialog.show();

				} catch (NotFoundException e) {

					// Only a missing title or message string resource is caught here, in which
					// case the reset dialog is not shown.
					e.printStackTrace();
				}
		}
		// Every item except the font-size one ends here, including the reset case, which is last
		// and so needs no break.
		return super.onOptionsItemSelected(item);
	}
}
