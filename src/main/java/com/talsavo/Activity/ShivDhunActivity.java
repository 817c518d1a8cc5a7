/*
 * Plays one streamed audio track while a text record from the app database is shown in a scrolling
 * view, with controls for playback, auto-scrolling, language, font color and font size. onCreate
 * binds the views and starts asynchronous preparation behind a non-cancelable progress dialog.
 * Once the player is prepared, the callback sets up the seek bar and total duration, installs the
 * completion and error listeners, calls ReadingSettingsActivity.togglePlayback and starts
 * auto-scroll. Playback and scrolling work is done by static helpers on ReadingSettingsActivity,
 * which receive this activity's player and views. Text settings are committed to preferences under
 * lang_pref1, textColorPref1 and fontSizePref1, and a call-state listener pauses playback while a
 * call rings or is off-hook.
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
import android.content.res.Resources.NotFoundException;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.util.AppUtils;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * One onClick handles play, previous, next, mute and the scroll toggle. The repeat button and the
 * dialog buttons use their own anonymous listeners.
 */
public class ShivDhunActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Created in onCreate and reset by the reset-default action. Most handlers wrap calls on it in
	 * IllegalStateException catches, because the player may be in a state that rejects them, such
	 * as before preparation or after release.
	 */
	public MediaPlayer mediaPlayer;
	public ToggleButton scrollingSpeedToggle;
	public TextView currentDurationLabel;
	public TextView totalDurationLabel;
	public LinearLayout outerLayout;

	public SeekBar scrollSpeedBar, audioSpeedBar;
	public Button playButton, previousButton, nextButton, muteButton;
	public Button repeatButton;
	public ScrollView scrollView;
	public TalsavoDBAdapter dbAdapter;

	public TelephonyManager telephonyManager;

	/**
	 * Shared by both seek-bar listeners. It is true only while the user is dragging one of them,
	 * so progress set from code does not seek the audio or restart scrolling.
	 */
	public boolean seekTracking = false;
	public SharedPreferences preferences;
	/**
	 * Assigned the default shared preferences in onCreate. The language dialog writes through it,
	 * and the font-size dialog reads through it.
	 */
	public static SharedPreferences prefs;

	public static SharedPreferences.Editor editor;
	public TextView detailsText;
	public Dialog languageDialog;
	public Typeface hindiTypeface;
	public Typeface currentTypeface;

	/**
	 * Holds the record currently chosen for display. applyLanguage, the language dialog and
	 * reset-default replace it, but it reaches detailsText only through
	 * ReadingSettingsActivity.applyTextSettings.
	 */
	public TextEntry localizedText = new TextEntry();
	/**
	 * Flipped by the repeat button and passed straight to setLooping, so the player's looping flag
	 * always matches this field.
	 */
	public boolean repeating = false;
	/**
	 * Registered in onCreate for LISTEN_CALL_STATE and removed in onDestroy. Ringing and off-hook
	 * pause a playing track. Idle does nothing, so playback is not resumed after a call ends.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			/**
			 * TelephonyManager: Device call state: No activity.
			 */
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			/**
			 * TelephonyManager: Device call state: Off-hook. At least one call
			 * exists that is dialing, active, or on hold, and no calls are
			 * ringing or waiting.
			 */
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					}
				} catch (IllegalStateException ise) {
					ise.printStackTrace();
				}
				break;
			/**
			 * TelephonyManager: Device call state: Ringing. A new call arrived
			 * and is ringing or waiting. In the latter case, another call is
			 * already active.
			 */
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					}
				} catch (IllegalStateException ise) {
					ise.printStackTrace();
				}
				break;
			default:
				String x = "";
				AppUtils.logState(x, state, "State is idle");
				break;
			}
		}
	};

	/**
	 * Installed in onPrepared, so it only applies to a player that finished preparing.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				// The player is stopped and released only while it reports playing.
				// IllegalStateException is swallowed because home or back may already have released
				// the same player.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
		}
	};

	/**
	 * Used directly after preparation and wrapped by the dialog-dismissing listener during
	 * preparation. Returning false tells MediaPlayer the error was not handled, so it goes on to
	 * call the completion listener.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				mediaPlayer.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Progress update Runnable
	 * */

	public final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater,
					audioSpeedBar, mediaPlayer, currentDurationLabel);
		}
	};

	/**
	 * Reacts only to user drags, because of seekTracking. Each change restarts auto-scroll and
	 * switches the toggle's background to the animpaush drawable, the same image shown when
	 * scrolling is turned on.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar skBar, int progress,
									  boolean fromTouch) {
			if (seekTracking) {
				ReadingSettingsActivity.startAutoScroll(ShivDhunActivity.this,scrollView);
				// Integer division turns bar progress into the scroll step. For example, progress
				// 45 gives step 2, and any progress from 0 to 19 gives step 0.
				ScrollConfig.scrollStep = (progress / 20);
				scrollingSpeedToggle
						.setBackgroundResource(R.drawable.animpaush);
			}
		}

		public void onStartTrackingTouch(SeekBar skBar) {
			seekTracking = true;
		}

		public void onStopTrackingTouch(SeekBar skBar) {
			seekTracking = false;
		}
	};

	/**
	 * Audio Speed Change Listener
	 * */

	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar skBar, int progress,
									  boolean fromTouch) {
			if (seekTracking) {
				// Progress goes to seekTo unchanged. seekTo takes milliseconds, so a drag lands in
				// the right place only if setupSeekBar scaled the bar in milliseconds.
				mediaPlayer.seekTo(progress);
			}
		}

		public void onStartTrackingTouch(SeekBar skBar) {
			seekTracking = true;
		}

		public void onStopTrackingTouch(SeekBar skBar) {
			seekTracking = false;
		}

	};

	/**
	 * Apply the saved language selection to the displayed text
	 * */

	public void applyLanguage() {
		// The cast only works if the application object is a TalsavoDBAdapter. This is also the
		// first assignment of dbAdapter. The prepared callback that later passes dbAdapter to
		// togglePlayback runs on the main looper after onCreate has returned, so it already sees
		// this value.
		dbAdapter = ((TalsavoDBAdapter) getApplicationContext());
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String varGujarati = "lang_guj1";
			String languagePref = "lang_pref1";

			if ((preferences.getString(languagePref, varGujarati))
					.equals("lang_guj1")) {
				localizedText = dbAdapter.getDatabase().getRecord(38, "NIYAM");
				currentTypeface = Typeface.createFromAsset(getAssets(),
						"BGOT.TTF");
				detailsText.setTypeface(currentTypeface);
			} else if ((preferences
					.getString(languagePref, varGujarati))
					.equals("lang_eng1")) {
				localizedText = dbAdapter.getDatabase().getRecord(38, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if ((preferences
					.getString(languagePref, varGujarati))
					.equals("lang_hindi1")) {
				localizedText = dbAdapter.getDatabase().getRecord(38, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(),
						"Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			// Runs after whichever branch was taken, so the chosen record and any saved text
			// settings reach detailsText together.
			ReadingSettingsActivity.applyTextSettings(this, localizedText,
					detailsText);
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPlay:
			try {
				/**
				 * set isready flag to true
				 * */
				dbAdapter.setReady(true);
				// The ready flag is set on dbAdapter before toggling, so the helper sees it on
				// every press of play.
				ReadingSettingsActivity.togglePlayback(scrollView,this, progressUpdater,
						mediaPlayer, playButton, audioSpeedBar,
						currentDurationLabel, dbAdapter);
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
			break;
		case R.id.btnPrevious:
			try {
				// Pauses and rewinds the player only while it is playing. Otherwise the player is
				// left untouched.
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);
				}
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
			break;
		case R.id.btnNext:
			try {
				// Same as previous: this only pauses and rewinds a playing track, and there is no
				// other track to move to.
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);
				}
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
			break;
		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
			break;
		case R.id.tgbtnScrollingSpeed:
			try {
				// A ToggleButton flips its checked state before onClick runs, so checked here
				// means the user has just switched scrolling on.
				if (scrollingSpeedToggle.isChecked()) {
					
					scrollingSpeedToggle
							.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(this,scrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();
					scrollingSpeedToggle
							.setBackgroundResource(R.drawable.animplay);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}

	}



	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);

		String mTime  =getIntent().getExtras().getString("name");
		setTitle(mTime);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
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

		//Listener of repeat button
		
		repeatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press alternates both the icon and the looping flag, starting from not
				// repeating.
				if (!repeating)
				{
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
					repeating	=	true;
				}
				else
				{
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
					repeating	=	false;
				}
				
				mediaPlayer.setLooping(repeating);
			}
		});
		
		/**
		 * Hide repeat button
		 * */
		repeatButton.setVisibility(View.GONE);
		
		


		/*If app should show AD*/

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
		try {
			// Any failure while showing the banner is only printed, so the rest of setup still
			// runs.
			if(AdManager.instance.isAdEnabled(this)){

				AdManager.instance.showBanner(this,layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// If setDataSource throws IOException, execution jumps to the toast below. Then
			// prepareAsync is never called and no progress dialog is shown.
			mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/cyuckkw2pffrgo7/shiv_mantra.mp3?dl=0");
			mediaPlayer.prepareAsync();

			// This dialog cannot be cancelled and is dismissed in onPrepared or when preparation
			// fails, so the screen stays blocked until preparation finishes.
			final ProgressDialog progressDialog = new ProgressDialog(this);

			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.show();
			// Attaching listeners after prepareAsync still works, because the player reports
			// prepared or error on the main looper only after onCreate returns. This temporary
			// listener closes the loading dialog before delegating to errorListener.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progressDialog.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});

			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// setupSeekBar returns the track duration, which is then formatted
							// into the total-duration label.
							long duration = AppUtils.setupSeekBar(mp,
									audioSpeedBar);
							AppUtils.showDuration(duration,
									AppUtils.newBuilder(""), totalDurationLabel);
							// The final listeners replace the temporary one, so later errors no
							// longer try to dismiss the loading dialog.
							mp.setOnCompletionListener(completionListener);
							mp.setOnErrorListener(errorListener);
							ReadingSettingsActivity
									.togglePlayback(
													scrollView,
											ShivDhunActivity.this,
											progressUpdater, mp,
											playButton,
											audioSpeedBar,
											currentDurationLabel,
											dbAdapter);

							ReadingSettingsActivity.startAutoScroll(ShivDhunActivity.this, scrollView);

							progressDialog.dismiss();
						}

					});
		} catch (IOException e) {
			Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT)
					.show();
		}

		// Must run after detailsText is bound, because it sets the typeface and text on that view.
		applyLanguage();
		playButton.setOnClickListener(this);

		previousButton.setOnClickListener(this);

		nextButton.setOnClickListener(this);

		muteButton.setOnClickListener(this);

		// This lookup comes after the player callbacks were registered, but those callbacks cannot
		// run before onCreate returns, so the toggle is bound by the time they use it.
		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
		/**
		 * Handle phone state changes
		 * */
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// The layout listener is never removed, so setContentHeight runs after every layout pass
		// of the outer layout.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ReadingSettingsActivity
								.setContentHeight(outerLayout);
					}
				});

		// Returning false means touches on the text are not consumed, so the view and its scroll
		// container handle them as usual.
		detailsText.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});

		/**
		 * Language Dialog
		 * */

		languageDialog = new Dialog(ShivDhunActivity.this);

		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable colorDraw = AppUtils.createDialogBackground(
				languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(colorDraw);
		RadioGroup radioGroup = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);

		// The outer test on the group's checked id chooses the record, typeface and
		// LanguageConfig.languageId. The inner test on checkedId chooses the value committed under
		// lang_pref1. The new text is only shown when OK is pressed.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int selectedId = group.getCheckedRadioButtonId();
				/**
				 * Check if Gujarati selection is chosen
				 * */
				if (selectedId == R.id.lang_guj) {
					try {
						editor = prefs.edit();
						if (checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						} else if (checkedId == R.id.lang_hindi) {
							editor.putString("lang_pref1", "lang_hindi1");
						} else if (checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						// commit writes synchronously, so applyLanguage on a later launch reads
						// the new choice.
						editor.commit();
					} catch (NotFoundException nfe) {
						nfe.printStackTrace();
					}
					localizedText = dbAdapter.getDatabase().getRecord(38, "NIYAM");
					currentTypeface = Typeface.createFromAsset(getAssets(),
							"BGOT.TTF");
					detailsText.setTypeface(currentTypeface);
					LanguageConfig.languageId = R.id.lang_guj;

				}
				/**
				 * Check if Hindi selection is chosen
				 * */

				else if (selectedId == R.id.lang_hindi) {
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
					} catch (NotFoundException nfe) {
						nfe.printStackTrace();
					}
					localizedText = dbAdapter.getDatabase().getRecord(38, "NIYAM_HINDI");
					hindiTypeface = Typeface.createFromAsset(getAssets(),
							"Hindi.TTF");
					detailsText.setTypeface(hindiTypeface);
					LanguageConfig.languageId = R.id.lang_hindi;

				}

				/**
				 * Check if English selection is chosen
				 * */
				else if (selectedId == R.id.lang_eng) {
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
					} catch (NotFoundException nfe) {
						nfe.printStackTrace();
					}
					localizedText = dbAdapter.getDatabase().getRecord(38, "NIYAM_ENG");
					detailsText.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId = R.id.lang_eng;

				}

			}

		});
		// The listener is attached first, so this call runs it whenever languageId differs from
		// the button checked in the layout. That rewrites lang_pref1, localizedText and the
		// typeface before the dialog is ever opened.
		radioGroup.check(LanguageConfig.languageId);

		Button okBtn = (Button) languageDialog.findViewById(R.id.lang_ok);

		okBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// This is the only step that pushes the dialog's chosen record and typeface-styled
				// text into detailsText.
				ReadingSettingsActivity.applyTextSettings(
						ShivDhunActivity.this, localizedText, detailsText);
				languageDialog.dismiss();
			}
		});

	}

	@Override
	public void onBackPressed() {
		if(AdManager.instance.isAdEnabled(this)){
			AdManager.instance.showInterstitial(this);
		}
		// stop() comes before release(). After this, the player must not be touched again.
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops call-state callbacks from reaching a player that is about to
		// be released.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	/**
	 * Handle the options menu
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}

			break;

		/**
		 * Font Color
		 * */

		case R.id.menu_fontColor:
			try {
				// The color dialog is rebuilt on each menu selection. The grid's positions index
				// ColorGridAdapter.colorPalettes as described below.
				final Dialog fontColorDialog = new Dialog(this);
				fontColorDialog.setTitle("Set Font Color");
				fontColorDialog.setContentView(R.layout.color_picker);
				fontColorDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.WHITE));
				fontColorDialog.show();
				GridView gridView = (GridView) fontColorDialog
						.findViewById(R.id.gridViewColors);
				gridView.setAdapter(new ColorGridAdapter(ShivDhunActivity.this));
				gridView.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> adView, View view,
											int pos, long id) {
						// Positions 0 to 11 map row by row onto a 4x3 palette: row = pos / 3,
						// column = pos % 3. For example, pos 7 gives [2][1]. Any other position
						// dismisses the dialog, yet still stores whatever textColor already
						// holds.
						if (0 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][0]);
						} else if (1 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][1]);
						}else if (2 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][2]);
						}else if (3 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][0]);
						}else if (4 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][1]);
						}else if (5 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][2]);
						}else if (6 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][0]);
						}else if (7 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][1]);
						}else if (8 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][2]);
						}else if (9 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][0]);
						}else if (10 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][1]);
						}else if (11 == pos) {
							ReadingSettingsActivity.textColor = Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][2]);
						} else {
							fontColorDialog.dismiss();
						}
						// This runs for every tapped position. The current textColor is committed
						// under textColorPref1 and applied to detailsText, which relies on
						// ReadingSettingsActivity.prefs having been set already.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
								.edit();
						ReadingSettingsActivity.prefsEditor.putInt(
								"textColorPref1", ReadingSettingsActivity.textColor);
						detailsText.setTextColor(ReadingSettingsActivity.textColor);
						ReadingSettingsActivity.prefsEditor.commit();
						fontColorDialog.dismiss();
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		/**
		 * Language Selection
		 * */

		case R.id.language_selection:
			languageDialog.show();
			break;

		/**
		 * fontSize
		 * */

		case R.id.menu_fontSize:
			// The stored size defaults to "15". With max 20 and an offset of 15, the bar covers
			// sizes 15 to 35; for example, "22" gives progress 7.
			final String fontSizeValue = prefs.getString("fontSizePref1", "15");
			final Dialog fontSizeDialog = new Dialog(this);
			fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AppUtils.setupDialogWindow(-1,
					fontSizeDialog.getWindow(), fontSizeDialog,
					R.layout.dialog_font_size1, false);
			ImageView btnReset = (ImageView) fontSizeDialog
					.findViewById(R.id.btn_reset);
			ImageView btnYes = (ImageView) fontSizeDialog
					.findViewById(R.id.btnYes);
			ImageView btnNo = (ImageView) fontSizeDialog
					.findViewById(R.id.btnNo);
			final EditText fontSizeEditText = (EditText) fontSizeDialog
					.findViewById(R.id.edt_font_size_value);
			final SeekBar fontSizeSeekBar = (SeekBar) fontSizeDialog
					.findViewById(R.id.skBar_value);
			fontSizeSeekBar.setMax(20);
			fontSizeSeekBar.setProgress(Integer.parseInt(fontSizeValue) - 15);
			fontSizeEditText.setText(fontSizeValue);
			fontSizeEditText.setSelection(fontSizeEditText.getText().toString()
					.length());
			fontSizeSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						public void onProgressChanged(SeekBar skBar,
													  int progress, boolean fromTouch) {
							// Every progress change rewrites the field with offset 15 and commits
							// immediately. Values of 35 or more are stored as "35", values under
							// 15 as "15", and anything else is stored as typed.
							AppUtils
									.setFontSizeFromProgress(progress, 15, fontSizeEditText);

							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
									.edit();
							if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
								fontSizeEditText.setText("" + 35);

								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1", "35");
							} else if (AppUtils.parseFontSize(
									fontSizeEditText) < 15) {
								fontSizeEditText.setText("" + 15);

								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1", "15");
							} else {
								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1",
										AppUtils.getTextValue(fontSizeEditText));
							}

							ReadingSettingsActivity.prefsEditor.commit();
							AppUtils.moveCursorToEnd(fontSizeEditText);
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						// Repeats the same 15-to-35 clamp and commit when the drag ends, so the
						// stored value matches what the field shows.
						public void onStopTrackingTouch(SeekBar seekBar) {
							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
									.edit();
							if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
								fontSizeEditText.setText("35");
								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1", "35");
							} else if (AppUtils.parseFontSize(
									fontSizeEditText) < 15) {
								fontSizeEditText.setText("15");
								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1", "15");
							} else {
								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1",
										AppUtils.getTextValue(fontSizeEditText));
							}

							ReadingSettingsActivity.prefsEditor.commit();
						}
					});

			fontSizeEditText.addTextChangedListener(new TextWatcher() {
				/**
				 * This method is not used for this functionality
				 * */
				public void beforeTextChanged(CharSequence s,
											  int start, int count, int after) {
				}

				/**
				 * This method is not used for this functionality
				 * */
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
				}

				// Empty text is ignored. Otherwise the bar is moved with offset -15, so typing
				// "25" sets progress 10.
				public void afterTextChanged(Editable s) {
					String strEdtFontSize = AppUtils
							.getTextValue(fontSizeEditText);
					if (!strEdtFontSize.equals("")) {
						AppUtils.setProgressFromText(strEdtFontSize, -15,
								fontSizeSeekBar);
						AppUtils.moveCursorToEnd(fontSizeEditText);
					}
				}

			});

			btnReset.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Size 20 and progress 5 agree, because 20 minus the offset of 15 is 5.
					fontSizeEditText.setText(Integer.toString(20));
					AppUtils.moveCursorToEnd(fontSizeEditText);
					fontSizeSeekBar.setProgress(5);
				}
			});

			btnYes.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// Clamps, commits and then applies the size. The size is written through
					// ReadingSettingsActivity.prefs and read back through this class's prefs, so
					// it takes effect only when both refer to the same preferences.
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
							.edit();

					if (AppUtils.parseFontSize(fontSizeEditText) >= 35) {
						fontSizeEditText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(
							fontSizeEditText) < 15) {
						fontSizeEditText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1", "15");
					} else {
						ReadingSettingsActivity.prefsEditor.putString(
								"fontSizePref1",
								AppUtils.getTextValue(fontSizeEditText));
					}

					ReadingSettingsActivity.prefsEditor.commit();
					detailsText.setTextSize(AppUtils.getFontSizePref(
							prefs, "fontSizePref1", "15"));

					fontSizeDialog.dismiss();
				}
			});
			btnNo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Values already committed while dragging stay stored. Only the immediate size
					// change on detailsText is skipped.
					fontSizeDialog.dismiss();
				}
			});
			fontSizeDialog.show();
			return true;

		/**
		 * Reset Default
		 * */

		case R.id.menu_resetDefault:
			// YES restores size "15", textColorPref1 -1 and lang_guj1, reloads record 38 in that
			// language, and then replays the same prepare-and-play flow used in onCreate.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getText(
						R.string.settingResetTitleMsg));
				builder.setMessage(getResources().getText(
						R.string.settingResetMsg));
				builder.setIcon(R.drawable.symbol);
				builder.setCancelable(false);
				builder.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs
										.edit();
								ReadingSettingsActivity.prefsEditor.putString(
										"fontSizePref1", "15");
								ReadingSettingsActivity.prefsEditor.putInt(
										"textColorPref1", -1);
								ReadingSettingsActivity.prefsEditor.putString(
										"lang_pref1", "lang_guj1");

								ReadingSettingsActivity.prefsEditor.commit();
								detailsText.setTextSize(AppUtils.getFontSizePref(
										prefs, "fontSizePref1", "15"));
								localizedText = dbAdapter.getDatabase()
										.getRecord(38, "NIYAM");
								currentTypeface = Typeface.createFromAsset(getAssets(),
										"BGOT.TTF");
								detailsText.setTypeface(currentTypeface);
								LanguageConfig.languageId = R.id.lang_guj;
								ReadingSettingsActivity.applyTextSettings(
										ShivDhunActivity.this, localizedText,
										detailsText);
								// reset returns the player to its idle state, which is required
								// before setDataSource can be called again on this instance.
								mediaPlayer.reset();
								try {
									mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

									mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/cyuckkw2pffrgo7/shiv_mantra.mp3?dl=0");
									mediaPlayer.prepareAsync();

									// A fresh loading dialog is created for this load, and the
									// error and prepared listeners capture it so that whichever
									// fires first closes it.
									final ProgressDialog progressDialog = new ProgressDialog(ShivDhunActivity.this);

									progressDialog.setMessage("Loading...");
									progressDialog.setCancelable(false);
									progressDialog.getWindow().setGravity(Gravity.CENTER);
									progressDialog.show();
									mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
										@Override
										public boolean onError(MediaPlayer mp, int what, int extra) {
											progressDialog.dismiss();
											return errorListener.onError(mp, what, extra);
										}
									});

									mediaPlayer
											.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
												@Override
												public void onPrepared(MediaPlayer mp) {
													long duration = AppUtils
															.setupSeekBar(
																	mp,
																	audioSpeedBar);
													AppUtils.showDuration(
															duration,
															AppUtils.newBuilder(""),
															totalDurationLabel);
													mp.setOnCompletionListener(completionListener);
													mp.setOnErrorListener(errorListener);
													ReadingSettingsActivity
															.togglePlayback(
																	scrollView,
																	ShivDhunActivity.this,
																	progressUpdater,
																	mp,
																	playButton,
																	audioSpeedBar,
																	currentDurationLabel,
																dbAdapter);

													ReadingSettingsActivity.startAutoScroll(ShivDhunActivity.this, scrollView);

													progressDialog.dismiss();
												}

											});
								} catch (IOException e) {
									Toast.makeText(ShivDhunActivity.this,
											"audio file not loaded",
											Toast.LENGTH_SHORT).show();
								}
								// The dialog is closed whether or not the data source could be
								// set.
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.show();
			} catch (NotFoundException nfe) {
				nfe.printStackTrace();
			}
			break;
		}
		// Reached by every case that breaks, so the framework also handles those item ids.
		return super.onOptionsItemSelected(item);
	}

}
