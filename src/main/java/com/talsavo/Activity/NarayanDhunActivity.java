/*
 * Shows one text record from the application's database in a scrolling view while streaming a
 * single audio track, with reader settings for language, text colour and font size. onCreate finds
 * the views and starts asynchronous preparation of the MediaPlayer behind a loading dialog. Once
 * the player is prepared, it hands the player, play button, progress seek bar and duration label
 * to ReadingSettingsActivity helpers, which start playback, progress updates and auto-scroll. The
 * language is stored under "lang_pref1" in the default SharedPreferences and picks both the
 * database column and the typeface, while colour and size are written through
 * ReadingSettingsActivity.prefs. A phone-state listener pauses audio during calls and is
 * unregistered in onDestroy, where the player is released.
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import java.io.IOException;

public class NarayanDhunActivity extends AppCompatActivity implements
		OnClickListener {
	/**
	 * Loaded from assets only when Gujarati or Hindi is chosen; English uses Typeface.DEFAULT
	 * instead.
	 */
	public Typeface gujaratiTypeface;
	public Typeface hindiTypeface;
	public TextView detailsText, currentDurationLabel, totalDurationLabel;
	/**
	 * Created once in onCreate and reset by the reset-default menu action. The listeners further
	 * down act on this field rather than on the player passed to them.
	 */
	public MediaPlayer mediaPlayer;
	public Button previousButton, nextButton, playButton, repeatButton,
			muteButton;
	public ScrollView scrollView;
	public ToggleButton scrollSpeedToggle;
	public SeekBar scrollSpeedBar, audioSpeedBar;
	/**
	 * Static, so every instance shares it; onCreate reassigns it to the default preferences, the
	 * same store that applyLanguage reads.
	 */
	public static SharedPreferences settingsPrefs;
	/**
	 * Reassigned by every language selection before the new preference is committed.
	 */
	public static Editor editor;
	public SharedPreferences languagePrefs;
	/**
	 * The application object itself, cast in applyLanguage; it supplies the database and receives
	 * setReady before playback is toggled.
	 */
	public TalsavoDBAdapter dbAdapter;
	public Dialog languageDialog;
	public LinearLayout outerLayout;
	/**
	 * Shared by both seek-bar listeners. It is true only between the start and stop of a touch
	 * drag, so progress changes made in code neither seek audio nor change scroll speed.
	 */
	public boolean seeking = false;
	/**
	 * The record currently shown. Language changes replace it, and applyTextSettings pushes it
	 * into detailsText.
	 */
	public TextEntry textContent = new TextEntry();
	public TelephonyManager telephonyManager;
	/**
	 * Flipped by the repeat button and passed to MediaPlayer.setLooping.
	 */
	public boolean looping = false;

	/**
	 * Shows an interstitial when ads are enabled, then stops and releases the player before the
	 * default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed() {

		if (AdManager.instance.isAdEnabled(this)) {
			AdManager.instance.showInterstitial(this);
		}

		// Any IllegalStateException from stop is only printed, so release still runs on a player
		// that was never started.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mediaPlayer.release();

		super.onBackPressed();
	}

	/**
	 * LISTEN_NONE unregisters phoneStateListener, so the telephony service no longer calls into
	 * this activity after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Reads "lang_pref1", defaulting to "lang_guj1", and loads record 29 from the column for that
	 * language, with its typeface. For example, "lang_hindi1" selects column NIYAM_HINDI and the
	 * asset Hindi.TTF. Exceptions from the database or asset loading are logged and not rethrown.
	 */
	public void applyLanguage() {

		// The application object is cast to TalsavoDBAdapter, so the manifest's application class
		// must be that type.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();

		try {
			languagePrefs = PreferenceManager.getDefaultSharedPreferences(this);

			// Each branch re-reads the preference with the same default, so a missing key behaves
			// as Gujarati. A stored value matching no branch leaves textContent and the typeface
			// as they were.
			if (languagePrefs.getString("lang_pref1", "lang_guj1").equals(
					"lang_guj1")) {
				textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM");
				gujaratiTypeface = Typeface.createFromAsset(getAssets(),
						"BGOT.TTF");
				detailsText.setTypeface(gujaratiTypeface);

			} else if (languagePrefs.getString("lang_pref1", "lang_guj1").equals(
					"lang_eng1")) {
				textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);

			} else if (languagePrefs.getString("lang_pref1", "lang_guj1").equals(
					"lang_hindi1")) {
				textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(),
						"Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}

			// Runs for every stored value, so an unmatched value reapplies whatever textContent
			// already held, initially an empty TextEntry.
			ReadingSettingsActivity.applyTextSettings(this, textContent,
					detailsText);

		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}

	}

	/**
	 * Serves play, next, previous, mute and the scroll toggle; the repeat button has its own
	 * listener in onCreate.
	 */
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnPlay:
			try{
			// The shared application object is marked ready before togglePlayback, which also
			// receives it.
			dbAdapter.setReady(true);
			ReadingSettingsActivity.togglePlayback(scrollView, this,
					progressUpdater, mediaPlayer, playButton, audioSpeedBar,
					currentDurationLabel, dbAdapter);
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btnNext:
			try{
			// Pauses and rewinds only while playing. IllegalStateException from a player in an
			// unsuitable state is printed and ignored.
			if (mediaPlayer.isPlaying())
			{
				ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
				mediaPlayer.seekTo(0);
			}
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		// Same steps as next: the player holds a single data source, so both buttons pause and
		// rewind to the start, and only while it is playing.
		case R.id.btnPrevious:
			try{
			if (mediaPlayer.isPlaying())
			{
				ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
				mediaPlayer.seekTo(0);
			}
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
			break;

		// The toggle's checked state after the click decides the action: checked shows the pause
		// drawable and starts auto-scroll, unchecked stops it and shows the play drawable.
		case R.id.tgbtnScrollingSpeed:
			try {
				if (scrollSpeedToggle.isChecked()) {
					scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(this, scrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();
					scrollSpeedToggle.setBackgroundResource(R.drawable.animplay);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bajrang);

		// getExtras() returns null for an intent without extras, so the starting intent must carry
		// a "name" extra for this line to succeed.
		String topicTitle = getIntent().getExtras().getString("name");
		setTitle(topicTitle);

		settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);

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
		repeatButton=(Button) findViewById(R.id.btnrepeat);
		// Each click flips looping, swaps the drawable to match, and applies the flag to the
		// player at once.
		repeatButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(looping==false){
				repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
				looping=true;
			}
			else{
				repeatButton.setBackgroundResource(R.drawable.icon_repeat);
				looping=false;
			}
			mediaPlayer.setLooping(looping);
			
		}
		});
		// The banner request is wrapped so an ad failure is printed and doesn't stop setup.
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.ad_banner_layout);
		try{
			if (AdManager.instance.isAdEnabled(this)) {
				AdManager.instance.showBanner(this, layout);
			}} catch (Exception e) {
				e.printStackTrace();
			}
		// Media Player
		
			repeatButton.setVisibility(View.GONE);
		// The stream type and data source must be set before prepareAsync. An IOException from
		// setDataSource skips the dialog and listeners and shows only a toast.
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://audio.example/shriman_narayan.mp3");
			// prepareAsync returns at once; the prepared or error callback arrives later.
			mediaPlayer.prepareAsync();
			// The dialog can't be cancelled by the user, so only the prepared or error callbacks
			// below close it.
			final ProgressDialog dialog = new ProgressDialog(NarayanDhunActivity.this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(false);
			dialog.getWindow().setGravity(Gravity.CENTER); 
			dialog.show();
			// Wraps errorListener so the loading dialog also closes when preparation fails.
			// errorListener returns false, and MediaPlayer then calls its completion listener if
			// one is set.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					dialog.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});
			
			// Callbacks go through the looper of the thread that created the player, here the main
			// thread, so listeners set after prepareAsync are in place before they can fire.
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {

					// setupSeekBar configures the progress bar from the prepared player and
					// returns the total duration shown in the label.
					long totalDuration =AppUtils.setupSeekBar(mp, audioSpeedBar);
					AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
					mp.setOnCompletionListener(completionListener);
					// Replaces the dialog-closing wrapper, since the dialog is dismissed at the
					// end of this callback.
					mp.setOnErrorListener(errorListener);
					ReadingSettingsActivity.togglePlayback(scrollView, NarayanDhunActivity.this,
							progressUpdater, mp, playButton, audioSpeedBar,
							currentDurationLabel, dbAdapter);
					ReadingSettingsActivity.startAutoScroll(NarayanDhunActivity.this, scrollView);
					// The loading dialog can't be cancelled and is closed here, or by the error
					// listener if preparation fails.
					dialog.dismiss();

				}
			});

		} catch (IOException e) {
			Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT)
					.show();
		}

		// Runs after detailsText is found, because it sets that view's typeface and text.
		applyLanguage();

		// Set OnClick Listeners
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		// Assigned before onCreate returns, so it is set by the time any click reaches onClick.
		scrollSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollSpeedToggle.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
		// Call-state events drive phoneStateListener; onDestroy removes the registration.
		telephonyManager = ((TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE));
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// A global layout listener fires on every layout pass and isn't removed here, so
		// setContentHeight reruns on each layout change.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ReadingSettingsActivity.setContentHeight(outerLayout);
					}
				});

		// Returning false leaves every touch to the view's default handling.
		detailsText.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});

		// Built once per onCreate and only shown from the language menu item.
		languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable colour1 = AppUtils.createDialogBackground(languageDialog,
				"Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(colour1);
		RadioGroup languageSelection = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);

		// The outer branch uses the group's checked id to pick the record, typeface and
		// LanguageConfig.languageId, and the inner branch writes the preference from checkedId.
		// For one tap on Hindi both are lang_hindi, giving "lang_hindi1", column NIYAM_HINDI and
		// Hindi.TTF. The typeface changes at once, but the new text is only applied by the OK
		// button.
		languageSelection
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						if (group.getCheckedRadioButtonId() == R.id.lang_guj) {

							try {
								editor = settingsPrefs.edit();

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

							textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM");

							gujaratiTypeface = Typeface.createFromAsset(
									getAssets(), "BGOT.TTF");
							detailsText.setTypeface(gujaratiTypeface);
							LanguageConfig.languageId = R.id.lang_guj;
						}

						else if (group.getCheckedRadioButtonId() == R.id.lang_hindi) {
							try {
								editor = settingsPrefs.edit();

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

							textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM_HINDI");

							hindiTypeface = Typeface.createFromAsset(
									getAssets(), "Hindi.TTF");
							detailsText.setTypeface(hindiTypeface);
							LanguageConfig.languageId = R.id.lang_hindi;
						}

						else if (group.getCheckedRadioButtonId() == R.id.lang_eng) {
							try {
								editor = settingsPrefs.edit();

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

							textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM_ENG");

							detailsText.setTypeface(Typeface.DEFAULT);
							LanguageConfig.languageId = R.id.lang_eng;

						}

					}

				});

		// LanguageConfig.languageId is static, so the last choice carries over to later instances.
		// Checking an id that differs from the current one fires the listener above, which commits
		// the preference again and reloads textContent.
		languageSelection.check(LanguageConfig.languageId);

		Button langOkButton = (Button) languageDialog
				.findViewById(R.id.lang_ok);
		// Pushes the textContent chosen in the dialog into detailsText with the current reading
		// settings, then closes the dialog.
		langOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ReadingSettingsActivity.applyTextSettings(
						NarayanDhunActivity.this, textContent, detailsText);
				languageDialog.dismiss();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Stops and releases the player only while it is playing; the break then passes the item
		// to the default handling.
		case android.R.id.home:
			try{
			if (mediaPlayer.isPlaying()){
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.language_selection:
			languageDialog.show();
			break;

		// A new colour dialog is built on each selection, with its grid filled from
		// ColorGridAdapter.
		case R.id.menu_fontColor:

			try {
				final Dialog colord = new Dialog(this);
				colord.setTitle("Set Font Color");
				colord.setContentView(R.layout.color_picker);
				ColorDrawable colour = new ColorDrawable(Color.WHITE);
				colord.getWindow().setBackgroundDrawable(colour);
				colord.show();
				GridView gridView = (GridView) colord
						.findViewById(R.id.gridViewColors);
				// set the color adapter
				gridView.setAdapter(new ColorGridAdapter(this));

				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int itemPosition, long arg3) {
						// Positions 0 to 11 walk the 4 by 3 palette row by row, so position p
						// reads colorPalettes[p / 3][p % 3]; position 7 reads [2][1]. Any other
						// position dismisses the dialog and still stores the current
						// ReadingSettingsActivity.textColor below.
						if (itemPosition == 0) {
							// parseColor receives "#" plus the palette entry, so each entry must
							// be hex digits without a leading '#'. The surrounding try covers only
							// building the dialog, not this click callback.
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][0]);
							

						} else if (itemPosition == 1) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][1]);
							

						} else if (itemPosition == 2) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[0][2]);
							

						} else if (itemPosition == 3) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][0]);
							

						} else if (itemPosition == 4) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][1]);
							

						} else if (itemPosition == 5) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[1][2]);
							

						} 
						else if (itemPosition == 6) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][0]);
							
							

						}
						else if (itemPosition == 7) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][1]);
							
							

						} 
						else if (itemPosition == 8) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[2][2]);
							
							

						} 
						else if (itemPosition == 9) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][0]);
							
							

						} else if (itemPosition == 10) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][1]);
							
							

						} else if (itemPosition == 11) {
							ReadingSettingsActivity.textColor = android.graphics.Color
									.parseColor("#"
											+ ColorGridAdapter.colorPalettes[3][2]);
							
							

						} else {
							colord.dismiss();
						}
						
						

						// store the current text color
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",
								ReadingSettingsActivity.textColor);
						// Applied straight to the view, so the new colour shows without another
						// applyTextSettings call.
						detailsText.setTextColor(ReadingSettingsActivity.textColor);
						ReadingSettingsActivity.prefsEditor.commit();
						colord.dismiss();

					}

				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.menu_fontSize:

			// The stored size must parse as an integer for the seek bar setup below.
			String customSize = settingsPrefs.getString("fontSizePref1",
					"15");

			final Dialog fontD = new Dialog(this);
			fontD.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AppUtils.setupDialogWindow(Color.WHITE, fontD.getWindow(), fontD,
					R.layout.dialog_font_size1, false);

			ImageView resetDefaultFont = (ImageView) fontD
					.findViewById(R.id.btn_reset);
			ImageView fontDialogYes = (ImageView) fontD
					.findViewById(R.id.btnYes);
			ImageView fontDialogNo = (ImageView) fontD.findViewById(R.id.btnNo);

			final EditText inputSize = (EditText) fontD
					.findViewById(R.id.edt_font_size_value);
			final SeekBar fontSizeBar = (SeekBar) fontD
					.findViewById(R.id.skBar_value);

			// The bar holds size minus 15, so progress 0..20 covers sizes 15..35; a stored "20"
			// gives progress 5.
			fontSizeBar.setMax(20);
			fontSizeBar.setProgress((Integer.parseInt(customSize)) - 15);

			inputSize.setText(customSize);
			inputSize.setSelection(inputSize.getText().toString().length());

			fontSizeBar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						// When the drag ends, clamps the text field to 15..35 and commits the
						// result; for example, "40" becomes "35".
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
							String size;

							if (AppUtils.parseFontSize(inputSize) >= 35) {
								inputSize.setText("35");
								size = "35";
							} else if (AppUtils.parseFontSize(inputSize) >= 15) {
								size = AppUtils.getTextValue(inputSize);
							} else {
								inputSize.setText("15");
								size = "15";
							}

							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
							ReadingSettingsActivity.prefsEditor.commit();

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						// Writes the size for this progress, with offset 15, into the field, then
						// clamps and commits it. This happens on every change, including ones set
						// in code by the text watcher and the reset button.
						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							AppUtils.setFontSizeFromProgress(progress,
									15, inputSize);

							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
							String size;

							if (AppUtils.parseFontSize(inputSize) >= 35) {
								inputSize.setText("35");
								size = "35";
							} else if (AppUtils.parseFontSize(inputSize) >= 15) {
								size = AppUtils.getTextValue(inputSize);
							} else {
								inputSize.setText("15");
								size = "15";
							}

							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
							ReadingSettingsActivity.prefsEditor.commit();

							AppUtils.moveCursorToEnd(inputSize);

						}
					});

			// Keeps the bar in step with typed text. Empty text is skipped, so clearing the field
			// leaves the bar where it was.
			inputSize.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					String str = AppUtils.getTextValue(inputSize);

					if (str.equals("")) {
					} else {
						AppUtils.setProgressFromText(str,
								-15, fontSizeBar);
						AppUtils.moveCursorToEnd(inputSize);
					}
					
				}
			});

			// Size 20 and progress 5 agree with the offset of 15. The value is committed through
			// onProgressChanged when setProgress changes the bar.
			resetDefaultFont.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = 20;

					inputSize.setText(Integer.toString(i));
					AppUtils.moveCursorToEnd(inputSize);
					fontSizeBar.setProgress(5);

				}
			});

			fontDialogYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					String size;
					// Same 15..35 clamp as the seek-bar handlers. The text size is read from
					// settingsPrefs after the value is committed.
					if (AppUtils.parseFontSize(inputSize) >= 35) {
						inputSize.setText("35");
						size = "35";
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);
					} else if (AppUtils.parseFontSize(inputSize) < 15) {
						inputSize.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					} else {
						size = AppUtils.getTextValue(inputSize);
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", size);

					}

					ReadingSettingsActivity.prefsEditor.commit();
					detailsText.setTextSize(AppUtils.getFontSizePref(
							settingsPrefs, "fontSizePref1", "15"));
					fontD.dismiss();

				}
			});

			// Closes without restoring anything, so sizes already committed by the seek-bar
			// handlers stay stored.
			fontDialogNo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fontD.dismiss();
				}
			});

			fontD.show();

			// Returns true here, while the other cases break and return the default handling's
			// result.
			return true;

		// The confirmation dialog can't be cancelled by the user; only YES or NO closes it.
		case R.id.menu_resetDefault:
			try {

				AlertDialog.Builder alertab = new AlertDialog.Builder(this);
				alertab.setTitle(getResources().getText(
						R.string.settingResetTitleMsg));
				alertab.setMessage(getResources().getText(
						R.string.settingResetMsg));
				alertab.setIcon(R.drawable.symbol);
				alertab.setCancelable(false);
				alertab.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Restores size 15, white text and Gujarati. Only the font size,
								// text and Gujarati typeface are reapplied to the view here.
								ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
								ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
								ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
								ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
								ReadingSettingsActivity.prefsEditor.commit();
								detailsText.setTextSize(AppUtils
										.getFontSizePref(settingsPrefs,
												"fontSizePref1", "15"));
								textContent = dbAdapter.getDatabase().getRecord(29, "NIYAM");
								gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
								detailsText.setTypeface(gujaratiTypeface);
								LanguageConfig.languageId = R.id.lang_guj;
								ReadingSettingsActivity.applyTextSettings(NarayanDhunActivity.this,
										textContent, detailsText);
								
								// reset returns the player to its idle state so a data source can
								// be set again. The steps after it repeat the onCreate sequence,
								// so the track is prepared again and playback and auto-scroll
								// start from the beginning.
								mediaPlayer.reset();
								try{
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mediaPlayer.setDataSource("https://audio.example/shriman_narayan.mp3");
								mediaPlayer.prepareAsync();
								final ProgressDialog progressDialog = new ProgressDialog(NarayanDhunActivity.this);
								progressDialog.setMessage("Loading...");
								progressDialog.setCancelable(false);
								progressDialog.getWindow().setGravity(Gravity.CENTER); 
								progressDialog.show();
								// Same dialog-closing wrapper as in onCreate; onPrepared below
								// swaps in the plain errorListener.
								mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp, int what, int extra) {
										progressDialog.dismiss();
										return errorListener.onError(mp, what, extra);
									}
								});
								
								mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
									public void onPrepared(MediaPlayer mp) {

										long totalDuration =AppUtils.setupSeekBar(mp, audioSpeedBar);
										AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
										mp.setOnCompletionListener(completionListener);
										mp.setOnErrorListener(errorListener);
										ReadingSettingsActivity.togglePlayback(scrollView, NarayanDhunActivity.this,
												progressUpdater, mp, playButton, audioSpeedBar,
												currentDurationLabel, dbAdapter);
										ReadingSettingsActivity.startAutoScroll(NarayanDhunActivity.this, scrollView);
										progressDialog.dismiss();

									}
								});

							} catch (IOException e) {
								Toast.makeText(NarayanDhunActivity.this, "audio file not loaded", Toast.LENGTH_SHORT)
										.show();
							}

								// Runs as soon as preparation has been started, not when it
								// finishes; the loading dialog covers the wait.
								dialog.dismiss();
							}
						});
				alertab.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// cancel closes the confirmation and leaves every preference as it
								// was.
								dialog.cancel();

							}
						});

				alertab.show();
			} catch (NotFoundException e) {
				e.printStackTrace();
			}

			break;

		}

		// Cases that break, rather than return, end here.
		return super.onOptionsItemSelected(item);

	}

	// TELEPHONE STATE LISTENER
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		// Off-hook and ringing both pause playback if it is playing, and idle does nothing, so
		// audio stays paused after a call ends. Any other state is only logged.
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:

				try {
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
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}
	};

	// ON COMPLETION LISTENER
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		// Acts on the mediaPlayer field, not the player passed in, and stops and releases it only
		// if isPlaying reports true.
		@Override
		public void onCompletion(MediaPlayer chooChoo) {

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

	// ON ERROR LISTENER
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		// Stops the shared player and prints any exception from doing so. Returning false tells
		// MediaPlayer the error was not handled, so it calls the completion listener if one is
		// set.
		@Override
		public boolean onError(MediaPlayer audioFile, int what, int extra) {

			try {
				mediaPlayer.stop();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	};

	// AUDIO SPEED SEEK BAR LISTENER
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		// Seeking is enabled only for the length of a user drag.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		// Seeks only while a drag is in progress, so progress set in code, with no drag under way,
		// doesn't move playback.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (seeking) {
				mediaPlayer.seekTo(progress);
			}
		}
	};

	// SCROLL SPEED SEEK BAR LISTENER
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		// Uses the same seeking flag as the audio bar, so a drag on either bar lets the other
		// bar's changes through until the drag ends.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		// Each dragged change restarts auto-scroll, shows the pause drawable and sets
		// ScrollConfig.scrollStep to progress / 20 by integer division. For example, progress 45
		// gives step 2, and any progress below 20 gives step 0.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seeking) {
				ReadingSettingsActivity.startAutoScroll(NarayanDhunActivity.this, scrollView);

				ScrollConfig.scrollStep = progress / 20;
				scrollSpeedToggle.setBackgroundResource(R.drawable.animpaush);

			}
		}
	};

	// PROGRESS UPDATER
	public final Runnable progressUpdater = new Runnable() {
		// Passes itself to startProgressUpdates with the bar, player and duration label, so the
		// helper gets the same Runnable that togglePlayback was given.
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater,
					audioSpeedBar, mediaPlayer, currentDurationLabel);
		}
	};

}
