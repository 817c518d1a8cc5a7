/*
 * Plays one streamed audio track while showing a text record in a scroll view, with controls for
 * play, rewind, mute, repeat, auto-scroll speed, text language, font color and font size. onCreate
 * binds the views, starts asynchronous preparation of the MediaPlayer behind a non-cancelable
 * progress dialog, and once the player is prepared sets up the position bar and total duration,
 * starts playback and auto-scroll, and dismisses the dialog. The text comes from the application's
 * database adapter, using a record chosen by the "lang_pref1" preference, and a matching typeface
 * is applied. The language dialog writes that preference back. Static state in
 * ReadingSettingsActivity (prefs, prefsEditor, textColor) and LanguageConfig.languageId is read
 * and written here. A phone-state listener pauses playback on a call; onDestroy unregisters it and
 * releases the player.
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
import android.view.Gravity;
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

import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

public class VishnuMantraActivity extends AppCompatActivity implements
		android.view.View.OnClickListener {

	/**
	 * audioSpeedBar holds the playback position, since its progress is passed to seekTo and
	 * setupSeekBar sizes it to the track. scrollSpeedBar sets the auto-scroll step.
	 */
	public SeekBar audioSpeedBar, scrollSpeedBar;
	/**
	 * Static, so every instance of this activity shares them. defaultPrefs is assigned in onCreate
	 * and read by the font size and reset dialogs. prefsEditor is only used by the language
	 * dialog.
	 */
	public static SharedPreferences.Editor prefsEditor;
	public static SharedPreferences defaultPrefs;
	public TextView detailsText, currentDurationLabel, totalDurationLabel;
	public LinearLayout outerLayout;
	/**
	 * Shared by both seek bar listeners. It is true only between onStartTrackingTouch and
	 * onStopTrackingTouch, so progress set from code outside a drag neither seeks the player nor
	 * restarts scrolling.
	 */
	public boolean seeking = false;
	public Button playButton, previousButton, nextButton, muteButton,
			repeatButton;
	public ToggleButton scrollingSpeedToggle;
	public ScrollView scrollView;
	public TelephonyManager telephonyManager;
	public TalsavoDBAdapter dbAdapter;
	/**
	 * Starts as an empty TextEntry, so applyTextSettings gets a non-null value even when no
	 * language branch matches.
	 */
	public TextEntry languageStrings = new TextEntry();
	public Typeface gujaratiTypeface, hindiTypeface;
	public SharedPreferences preferences;
	public Dialog languageDialog;
	public MediaPlayer mediaPlayer;
	/**
	 * Flipped by the repeat button and passed straight to setLooping, so it matches the player's
	 * looping flag after each press.
	 */
	public boolean repeating = false;
	/**
	 * Pauses playback when a call rings or is answered, but only if audio is playing. Idle needs
	 * no action, and any other state is only logged. isPlaying throws IllegalStateException on a
	 * released player, which the catch absorbs.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			try {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// A call is active.
					if (mediaPlayer.isPlaying())
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// Phone is ringing
					if (mediaPlayer.isPlaying())
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					break;
				default:
					AppUtils.logState("", state, "State is idle");
					break;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Attached in onPrepared. When playback ends, it stops and releases the player only if
	 * isPlaying still reports true; otherwise it does nothing.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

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
	 * Stops the player and returns false. Under the MediaPlayer contract, returning false makes
	 * the player also invoke its OnCompletionListener. Any exception from stop is printed and
	 * ignored.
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
	 * Each run hands itself, the position bar, the player and the current-time label to
	 * ReadingSettingsActivity.startProgressUpdates. The same Runnable is passed to togglePlayback
	 * by the play button and by onPrepared.
	 */
	public final Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater,
					audioSpeedBar, mediaPlayer, currentDurationLabel);
		}
	};

	/**
	 * While the user drags this bar, each change restarts auto-scroll and switches the toggle to
	 * its pause drawable, so the toggle shows scrolling as running.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar effectSeekBar,
				int progressValue, boolean fromUser) {
			if (seeking) {
				ReadingSettingsActivity.startAutoScroll(VishnuMantraActivity.this,
						scrollView);
				// Integer division maps the bar to a step. For example, progress 45 gives 45 / 20
				// = 2, and any progress under 20 gives step 0.
				ScrollConfig.scrollStep = progressValue / 20;

				scrollingSpeedToggle
						.setBackgroundResource(R.drawable.animpaush);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}
	};
	/**
	 * Seeks the player to the bar's progress during a drag. Progress set from code, such as by the
	 * progress updater, is ignored because seeking is then false.
	 */
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar effectSeekBar,
				int progressValue, boolean fromUser) {
			// while the user drags, seek to the new position
			if (seeking)
				mediaPlayer.seekTo(progressValue);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// the user starts dragging
			seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// the user stops dragging
			seeking = false;
		}
	};

	@Override
	public void onBackPressed() {
		// stop() on a released player throws IllegalStateException, which the catch below absorbs.
		boolean isNetwork = AdManager.instance.isAdEnabled(this);

		// The interstitial is requested before the player is stopped. The ad check itself is
		// outside the try, so only player errors are caught.
		if (isNetwork)
			AdManager.instance.showInterstitial(this);
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregistering with LISTEN_NONE before releasing the player keeps later call-state
		// callbacks from reaching a released player during teardown.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Loads the text for the stored language and styles detailsText. detailsText must already be
	 * bound, as onCreate does before calling this. A missing preference defaults to "lang_guj1". A
	 * stored value matching none of the three branches leaves languageStrings and the typeface as
	 * they were, but still applies the text settings. Any other exception is logged and the rest
	 * is skipped.
	 */
	public void applyLanguage() {
		// The application object must be a TalsavoDBAdapter. This cast is outside the try, so a
		// ClassCastException is not caught.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();

		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);

			// Example: on first launch nothing is stored, so the default "lang_guj1" matches and
			// the Gujarati record and BGOT.TTF typeface are used.
			if (preferences.getString("lang_pref1", "lang_guj1").equals(
					"lang_guj1")) {
				languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM");
				gujaratiTypeface = Typeface.createFromAsset(getAssets(),
						"BGOT.TTF");
				detailsText.setTypeface(gujaratiTypeface);
			} else if (preferences.getString("lang_pref1", "lang_guj1").equals(
					"lang_eng1")) {
				languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if (preferences.getString("lang_pref1", "lang_guj1").equals(
					"lang_hindi1")) {
				languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(),
						"Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			// Runs after any branch so the chosen record, along with the stored text settings, is
			// pushed into detailsText.
			ReadingSettingsActivity.applyTextSettings(this, languageStrings,
					detailsText);
		} catch (Exception ex) {
			AppUtils.logError(ex, "Error");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The adapter is marked ready before playback is toggled. The same helper also receives
		// the scroll view and progress updater, so play and pause stay in step with scrolling and
		// the progress updates.
		case R.id.btnPlay:
			try {
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, this,
						progressUpdater, mediaPlayer, playButton,
						audioSpeedBar, currentDurationLabel, dbAdapter);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			break;
		// Previous and next pause a playing player and rewind it to the start.
		case R.id.btnPrevious:
			try {
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);
				}
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.btnNext:
			try {
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);
				}
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			break;
		// The mute helper gets the button so it can reflect the new state.
		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
			break;

		// The toggle's checked state decides the action: checked starts auto-scroll and shows the
		// pause drawable, unchecked stops it and shows the play drawable. Any exception is printed
		// and the icon may then be left unchanged.
		case R.id.tgbtnScrollingSpeed:
			try {
				if (scrollingSpeedToggle.isChecked()) {
					scrollingSpeedToggle
							.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(this, scrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();

					scrollingSpeedToggle
							.setBackgroundResource(R.drawable.animplay);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the screen and starts loading the audio. The starting intent must carry extras with a
	 * "name" entry for the title; getExtras returns null when there are none, and this method
	 * would then throw. Views are bound before applyLanguage and before any listener that touches
	 * them is registered.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);

		Intent i = getIntent();
		Bundle extras = i.getExtras();

		String value = extras.getString("name");
		setTitle(value);

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Created before the views so the repeat listener, the seek bar listeners and the
		// preparation below all share this one player.
		mediaPlayer = new MediaPlayer();

		detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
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
		repeatButton = (Button) findViewById(R.id.btnrepeat);
		
		repeatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the flag. The drawable is then swapped, and looping is applied to the
				// player at once, so a track already playing picks up the change.
				repeating = !repeating ? true : false;
				if (repeating) {
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
				} else {
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
				}
				mediaPlayer.setLooping(repeating);

			}
		});
		
		RelativeLayout ad_banner_layout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
		
		// Any failure while checking or showing the banner is printed and does not stop the screen
		// from loading.
		try {
			boolean isNetwork = AdManager.instance.isAdEnabled(this);

			if (isNetwork){
				AdManager.instance.showBanner(this, ad_banner_layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The stream type is set before the data source. prepareAsync returns at once, and its
		// callbacks are delivered on this thread's looper after onCreate returns, so the listeners
		// set below are in place before they can fire.
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer
					.setDataSource("https://dl.dropboxusercontent.com/s/qhnuaiswr34dubs/vishnu%20mantra.mp3?dl=0");
			mediaPlayer.prepareAsync();
		
			// The dialog is shown only once setDataSource has succeeded. If it throws IOException,
			// no dialog appears and only the toast is shown.
			ProgressDialog prog = new ProgressDialog(VishnuMantraActivity.this);
			prog.setMessage("Loading...");
			// The dialog cannot be cancelled and is dismissed in onPrepared below or on an error.
			prog.setCancelable(false);
			prog.getWindow().setGravity(Gravity.CENTER);
			prog.show();
			// This wrapper exists only during preparation: it dismisses the loading dialog and
			// then delegates to the shared errorListener, so its return value is false.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					prog.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// setupSeekBar prepares the position bar and returns the track length, which
					// showDuration formats into the total-time label using a fresh builder.
					long totalDuration = AppUtils
							.setupSeekBar(mp, audioSpeedBar);
					AppUtils.showDuration(totalDuration,
							AppUtils.newBuilder(""), totalDurationLabel);
					// The completion listener and the shared error listener are attached once
					// preparation succeeds.
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					// The same helper the play button calls, so playback begins with the same
					// state changes as pressing play. Auto-scroll then starts, and the dialog is
					// dismissed last.
					ReadingSettingsActivity.togglePlayback(scrollView,
							VishnuMantraActivity.this, progressUpdater, mp,
							playButton, audioSpeedBar, currentDurationLabel,
							dbAdapter);

					ReadingSettingsActivity.startAutoScroll(
							VishnuMantraActivity.this, scrollView);
					prog.dismiss();

				}
			});

		} catch (IOException e) {
			Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT)
					.show();
		}

		// Called here, after detailsText is bound, so the stored language and its text settings
		// are applied before any control is used.
		applyLanguage();
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		// The toggle is bound before scrollSpeedListener is registered, because that listener
		// changes the toggle's background.
		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		// Runs on every layout pass, not only the first, because the listener is never removed.
		// Each pass recomputes the content height from outerLayout.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						ReadingSettingsActivity.setContentHeight(outerLayout);
					}
				});

		// Returning false leaves the touch unconsumed, so the scroll view and the text view still
		// handle it normally.
		detailsText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		// Built once here, but only shown from the language menu item. Its choice takes effect on
		// screen when OK is pressed.
		languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog,
				"Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
		RadioGroup languageSelection = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);
		// The branch is picked by the group's checked id, and the stored preference by the
		// callback's id argument. Each branch writes "lang_pref1", loads the matching record and
		// typeface, and stores the id in LanguageConfig.languageId. detailsText only gets the new
		// typeface here; the new text appears when OK applies it.
		languageSelection
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup languageSelection,
							int guj) {
						int hindi = languageSelection
								.getCheckedRadioButtonId();

						if (hindi == R.id.lang_guj) {
							try {
								prefsEditor = VishnuMantraActivity.defaultPrefs.edit();
								// lang_guj maps to "lang_guj1", lang_hindi to "lang_hindi1" and
								// lang_eng to "lang_eng1". Any other id writes nothing, but commit
								// still runs.
								if (guj == R.id.lang_guj)
									prefsEditor.putString("lang_pref1",
											"lang_guj1");
								else if (guj == R.id.lang_hindi)
									prefsEditor.putString("lang_pref1",
											"lang_hindi1");
								else if (guj == R.id.lang_eng)
									prefsEditor.putString("lang_pref1",
											"lang_eng1");

								prefsEditor.commit();
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}

							languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM");
							gujaratiTypeface = Typeface.createFromAsset(
									getAssets(), "BGOT.TTF");
							detailsText.setTypeface(gujaratiTypeface);
							LanguageConfig.languageId = R.id.lang_guj;
						}

						else if (hindi == R.id.lang_hindi) {
							try {
								prefsEditor = VishnuMantraActivity.defaultPrefs.edit();
								if (guj == R.id.lang_guj)
									prefsEditor.putString("lang_pref1",
											"lang_guj1");
								else if (guj == R.id.lang_hindi)
									prefsEditor.putString("lang_pref1",
											"lang_hindi1");
								else if (guj == R.id.lang_eng)
									prefsEditor.putString("lang_pref1",
											"lang_eng1");

								prefsEditor.commit();
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}

							languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM_HINDI");
							hindiTypeface = Typeface.createFromAsset(
									getAssets(), "Hindi.TTF");
							detailsText.setTypeface(hindiTypeface);
							LanguageConfig.languageId = R.id.lang_hindi;
						}

						else if (hindi == R.id.lang_eng) {
							try {
								prefsEditor = VishnuMantraActivity.defaultPrefs.edit();

								if (guj == R.id.lang_guj)
									prefsEditor.putString("lang_pref1",
											"lang_guj1");
								else if (guj == R.id.lang_hindi)
									prefsEditor.putString("lang_pref1",
											"lang_hindi1");
								else if (guj == R.id.lang_eng)
									prefsEditor.putString("lang_pref1",
											"lang_eng1");

								prefsEditor.commit();
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}

							languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM_ENG");
							detailsText.setTypeface(Typeface.DEFAULT);
							LanguageConfig.languageId = R.id.lang_eng;
						}
					}
				});
		// The listener is already attached, so when this id differs from the current selection,
		// checking it runs the listener, rewriting "lang_pref1" and reloading languageStrings from
		// the stored id.
		languageSelection.check(LanguageConfig.languageId);

		// OK applies the record last chosen in the dialog, with the current text settings, and
		// then closes the dialog.
		Button close = (Button) languageDialog.findViewById(R.id.lang_ok);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReadingSettingsActivity.applyTextSettings(VishnuMantraActivity.this,
						languageStrings, detailsText);
				languageDialog.dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		// Home stops and releases the player only when it is playing. It then breaks to super,
		// which performs the default home handling.
		case android.R.id.home: {

			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}

			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			break;
		}
		case R.id.menu_fontColor: {

			try {

				// The color grid is a ColorGridAdapter in a dialog. A tap stores the chosen color
				// in ReadingSettingsActivity.textColor and in "textColorPref1", applies it to
				// detailsText, and closes the dialog.
				final Dialog dialog = new Dialog(this);
				dialog.setTitle("Set Font Color");
				dialog.setContentView(R.layout.color_picker);

				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.WHITE));
				dialog.show();

				GridView gridView = (GridView) dialog
						.findViewById(R.id.gridViewColors);
				ColorGridAdapter glvAdapter = new ColorGridAdapter(this);

				gridView.setAdapter(glvAdapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						String newString = "";
						// Each position reads colorPalettes[position / 3][position % 3] with "#"
						// prepended. For example, position 7 reads [2][1]. Positions 0 to 11 are
						// covered, and any other position closes the dialog without picking a
						// color.
						if (position == 0) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[0][0])
									.toString();
						} else if (position == 1) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[0][1])
									.toString();
						} else if (position == 2) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[0][2])
									.toString();
						} else if (position == 3) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[1][0])
									.toString();
						} else if (position == 4) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[1][1])
									.toString();
						} else if (position == 5) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[1][2])
									.toString();
						} else if (position == 6) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[2][0])
									.toString();
						} else if (position == 7) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[2][1])
									.toString();
						} else if (position == 8) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[2][2])
									.toString();
						} else if (position == 9) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[3][0])
									.toString();
						} else if (position == 10) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[3][1])
									.toString();
						} else if (position == 11) {
							newString = AppUtils.newBuilder("#")
									.append(ColorGridAdapter.colorPalettes[3][2])
									.toString();
						} else {
							dialog.dismiss();
						}

						// an unknown position keeps the current color
						if (!newString.equals("")) {
							// textColor holds the parsed color int. If newString is empty, the
							// previous value is stored again below.
							ReadingSettingsActivity.textColor = Color
									.parseColor(newString);
						}
						// The color is committed and applied even when newString stayed empty, so
						// the previous textColor is written again.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
								.edit();
						ReadingSettingsActivity.prefsEditor.putInt(
								"textColorPref1", ReadingSettingsActivity.textColor); // value
																	// to
																	// store
						detailsText.setTextColor(ReadingSettingsActivity.textColor);
						ReadingSettingsActivity.prefsEditor.commit();
						dialog.dismiss();
					}
				});
			} catch (Exception e) {

				e.printStackTrace();

			}

			break;
		}
		case R.id.menu_fontSize: {

			// The stored size is a string defaulting to "15". parseInt below throws
			// NumberFormatException if it is not numeric, and this case has no catch.
			final String currentFontSizePref = defaultPrefs
					.getString("fontSizePref1", "15");
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			AppUtils.setupDialogWindow(Color.WHITE, dialog.getWindow(), dialog,
					R.layout.dialog_font_size1, false);

			ImageView btnReset = (ImageView) dialog
					.findViewById(R.id.btn_reset);
			ImageView makePost = (ImageView) dialog.findViewById(R.id.btnYes);
			ImageView cancel_post = (ImageView) dialog.findViewById(R.id.btnNo);
			final EditText valueEdit = (EditText) dialog
					.findViewById(R.id.edt_font_size_value);

			final SeekBar sizeBar = (SeekBar) dialog
					.findViewById(R.id.skBar_value);
			// With max 20 and an offset of 15, the bar covers sizes 15 to 35. For example, a
			// stored "22" gives progress 7.
			sizeBar.setMax(20);
			sizeBar.setProgress(Integer.parseInt(currentFontSizePref) - 15);
			valueEdit.setText(currentFontSizePref);

			valueEdit.setSelection(valueEdit.getText().toString().length());
			sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar sBar, int iProgress,
						boolean arg2) {

					// The progress is first turned into text with the offset of 15, then clamped
					// to 15..35 and saved. For example, progress 20 gives 35, which takes the
					// first branch and stores "35". The cursor is then moved to the end of the
					// field.
					AppUtils.setFontSizeFromProgress(iProgress, 15, valueEdit);
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
							.edit();
					if (AppUtils.parseFontSize(valueEdit) >= 35) {
						valueEdit.setText("35");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(valueEdit) < 15) {
						valueEdit.setText("15");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "15");
					} else
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", AppUtils.getTextValue(valueEdit));

					ReadingSettingsActivity.prefsEditor.commit();
					AppUtils.moveCursorToEnd(valueEdit);
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {

				}

				// Repeats the clamp-and-save when the drag ends, so the stored value matches the
				// field's final text.
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
							.edit();
					if (AppUtils.parseFontSize(valueEdit) >= 35) {
						valueEdit.setText("35");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(valueEdit) < 15) {
						valueEdit.setText("15");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "15");
					} else
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", AppUtils.getTextValue(valueEdit));

					ReadingSettingsActivity.prefsEditor.commit();
				}
			});

			valueEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence charSequence,
						int iStart, int iBefore, int iCount) {

				}

				@Override
				public void beforeTextChanged(CharSequence charSequence,
						int iStart, int iCount, int iAfter) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Typed text is mapped back to bar progress with offset -15. For example, "25"
					// gives progress 10. An empty field is skipped, so clearing the text leaves
					// the bar where it was.
					String sFontSize = AppUtils.getTextValue(valueEdit);
					if (!sFontSize.equals("")) {
						AppUtils.setProgressFromText(sFontSize, -15, sizeBar);

						AppUtils.moveCursorToEnd(valueEdit);
					}
				}
			});

			btnReset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Size 20 and progress 5 agree, because 15 + 5 = 20.
					valueEdit.setText(Integer.toString(20));
					AppUtils.moveCursorToEnd(valueEdit);
					sizeBar.setProgress(5);

				}
			});
			makePost.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The same 15..35 clamp as the bar. The text size is then read back from
					// defaultPrefs, so what detailsText shows is whatever that preference holds
					// after the commit.
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
							.edit();
					if (AppUtils.parseFontSize(valueEdit) >= 35) {
						valueEdit.setText("35");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(valueEdit) < 15) {
						valueEdit.setText("15");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "15");
					} else
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", AppUtils.getTextValue(valueEdit));

					ReadingSettingsActivity.prefsEditor.commit();
					detailsText.setTextSize(AppUtils.getFontSizePref(
							defaultPrefs, "fontSizePref1", "15"));
					dialog.dismiss();
				}
			});
			cancel_post.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			dialog.show();

			// Returning true here skips the super call at the end.
			return true;
		}
		// After confirmation, font size 15, white text and Gujarati are stored, the Gujarati
		// record is reloaded, and the player is reset and prepared again, in the same steps as
		// onCreate.
		case R.id.menu_resetDefault:

			try {

				// Reset to Default Setting
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getText(
						R.string.settingResetTitleMsg));
				builder.setMessage(getResources().getText(
						R.string.settingResetMsg));
				builder.setIcon(R.drawable.symbol);
				builder.setCancelable(false);

				builder.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
										.edit();
								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1", "15");

								ReadingSettingsActivity.prefsEditor.putInt(
										"textColorPref1", Color.WHITE);
								ReadingSettingsActivity.prefsEditor.putString(
										"lang_pref1", "lang_guj1");

								ReadingSettingsActivity.prefsEditor.commit();

								detailsText.setTextSize(AppUtils
										.getFontSizePref(defaultPrefs,
												"fontSizePref1", "15"));

								languageStrings = dbAdapter.getDatabase().getRecord(44, "NIYAM");
								gujaratiTypeface = Typeface.createFromAsset(
										getAssets(), "BGOT.TTF");
								detailsText.setTypeface(gujaratiTypeface);
								LanguageConfig.languageId = R.id.lang_guj;
								ReadingSettingsActivity.applyTextSettings(
										VishnuMantraActivity.this, languageStrings,
										detailsText);

								// reset returns the player to its idle state, which setDataSource
								// requires before the player can be given a source again.
								mediaPlayer.reset();

								try {
									mediaPlayer
											.setAudioStreamType(AudioManager.STREAM_MUSIC);
									mediaPlayer
											.setDataSource("https://dl.dropboxusercontent.com/s/qhnuaiswr34dubs/vishnu%20mantra.mp3?dl=0");
									mediaPlayer.prepareAsync();

									final ProgressDialog prog = new ProgressDialog(
											VishnuMantraActivity.this);
									prog.setMessage("Loading...");
									prog.setCancelable(false);
									prog.getWindow().setGravity(Gravity.CENTER);
									prog.show();
									// As in onCreate, a temporary error listener dismisses the
									// loading dialog and then delegates to errorListener.
									// onPrepared later swaps it for errorListener.
									mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
										@Override
										public boolean onError(MediaPlayer mp, int what, int extra) {
											prog.dismiss();
											return errorListener.onError(mp, what, extra);
										}
									});

									mediaPlayer
											.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

												@Override
												public void onPrepared(
														MediaPlayer mp) {
													long totalDuration = AppUtils
															.setupSeekBar(mp,
																	audioSpeedBar);
													AppUtils.showDuration(
															totalDuration,
															AppUtils
																	.newBuilder(""),
															totalDurationLabel);
													mp.setOnCompletionListener(completionListener);
													mp.setOnErrorListener(errorListener);
													ReadingSettingsActivity.togglePlayback(
															scrollView,
															VishnuMantraActivity.this,
															progressUpdater,
															mp,
															playButton,
															audioSpeedBar,
															currentDurationLabel,
															dbAdapter);

													ReadingSettingsActivity
															.startAutoScroll(
																	VishnuMantraActivity.this,
																	scrollView);

													prog.dismiss();

												}
											});

								} catch (IOException e) {
									Toast.makeText(VishnuMantraActivity.this,
											"audio file not loaded",
											Toast.LENGTH_SHORT).show();
								}
								// The confirmation dialog closes even when loading failed and only
								// the toast was shown.
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});

				builder.show();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			break;

		case R.id.language_selection: {

			// Shows the dialog built in onCreate. Its radio group keeps the selection left from
			// the last time it was used.
			languageDialog.show();

			break;
		}

		}
		// Home, font color, reset and language selection all fall through to here. Only the font
		// size case returns early.
		return super.onOptionsItemSelected(item);
	}
}
