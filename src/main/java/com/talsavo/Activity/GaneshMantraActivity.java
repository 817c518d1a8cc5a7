/*
 * Shows a mantra text from the app database in the chosen language while streaming its audio, with
 * an auto-scrolling reader beside the player. onCreate wires the views, starts preparing the
 * stream behind a blocking progress dialog, loads the text through loadLanguageText, and registers
 * click, seek-bar, phone-call and layout listeners. Once the stream is prepared, playback and
 * auto-scroll start together without a click. Most playback and scrolling work goes to static
 * helpers in ReadingSettingsActivity and AppUtils, which share static state such as textColor,
 * prefsEditor and ScrollConfig.scrollStep with this class. The options menu opens dialogs for
 * language, text colour and font size, plus a reset that restores default preferences and reloads
 * both text and audio.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;
import app.util.AppUtils;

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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;
import app.data.TextEntry;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.adapter.ColorGridAdapter;

import java.io.IOException;

public class GaneshMantraActivity extends AppCompatActivity implements
		OnClickListener {

	public TextView currentDurationLabel; 
	public TextView totalDurationLabel;
	public Button playButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;
	public Button repeatButton;

	public MediaPlayer mediaPlayer;

	public LinearLayout outerLayout;
	public SeekBar audioSpeedBar; 
	public TextView detailsText;

	/**
	 * Static, so these are shared by every instance of the activity; onCreate sets prefs, and the
	 * language dialog takes a new editor before each write.
	 */
	public static SharedPreferences prefs; 
	public static Editor editor; 
	public SeekBar scrollSpeedBar;

	public ScrollView scrollView;
	public ToggleButton scrollingSpeedToggle;
	
	public Dialog languageDialog;
	public TalsavoDBAdapter dbAdapter;
	public SharedPreferences preferences;
	public TelephonyManager telephonyManager;
	public Typeface typeface;
	public Typeface hindiTypeface;
	
	/**
	 * Shared by both seek bars and set while a finger is on either bar, so progress changes made
	 * without a touch, such as ones set from code, are ignored by the listeners below.
	 */
	public boolean seekTracking = false;	
	public TextEntry mantraText = new TextEntry();
	/**
	 * Mirrors the repeat button's state and is copied into the player on each press.
	 */
	public boolean looping=false;

	@Override
	public void onBackPressed(){
		if (AdManager.instance.isAdEnabled(this)) {
			AdManager.instance.showInterstitial(this);
		}
		// Stops and releases the player before super.onBackPressed(), so nothing may use
		// mediaPlayer after this point.
		try{
			// stop() can throw IllegalStateException when the player is not started, paused or
			// prepared, for example while it is still preparing, so only that call is guarded;
			// release() is allowed in any state.
			mediaPlayer.stop();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
		mediaPlayer.release();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Undoes the call-state registration made in onCreate so the telephony service stops
		// calling back into this activity.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}
	
	// Method to load language
	public void loadLanguageText() {
		// The application object is cast to TalsavoDBAdapter outside the try, so a different
		// Application class throws here. dbAdapter is first set in this method, and the play
		// button and language dialog use it, so this must run before either is used.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// A missing preference falls back to lang_guj1, so a fresh install shows the NIYAM
			// record in the BGOT font. A value that matches none of the three branches leaves
			// mantraText as it was (initially an empty TextEntry) and keeps the current typeface.
			String lang = preferences.getString("lang_pref1", "lang_guj1");
			if (lang.equals("lang_guj1")) {
				this.mantraText = this.dbAdapter.getDatabase().getRecord(18, "NIYAM");
				typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				detailsText.setTypeface(typeface);
			} else if (lang.equals("lang_eng1")) {
				this.mantraText = this.dbAdapter.getDatabase().getRecord(18, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if(lang.equals("lang_hindi1")){
				this.mantraText = this.dbAdapter.getDatabase().getRecord(18, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				detailsText.setTypeface(hindiTypeface); 
			}
			// Runs after whichever branch matched, and also when none did; any failure in the
			// lookups or here is logged and swallowed.
			ReadingSettingsActivity.applyTextSettings(this, mantraText, detailsText);
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}

	}

	/**
	 * One handler serves play, previous, next, mute and the scroll toggle; the repeat button has
	 * its own listener in onCreate.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPlay:

			try{
				// Marks the adapter ready, then calls the same shared toggle that onPrepared uses.
				// An IllegalStateException, for example from pressing play before preparation
				// finishes, is only printed.
				dbAdapter.setReady(Boolean.valueOf(true));
				ReadingSettingsActivity.togglePlayback(scrollView, this,
						scrollRunnable, mediaPlayer, playButton, audioSpeedBar,currentDurationLabel, dbAdapter);

			}catch(IllegalStateException e){
				e.printStackTrace();
			}
			break;
		case R.id.btnPrevious:

			try{
				// Previous and next pause and rewind the player, and only while audio is playing.
				if(mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);
				}

			}catch(IllegalStateException e){
				e.printStackTrace();
			}
			break;
		// Same as previous: only one data source is ever set, so both buttons just pause and
		// rewind to the start.
		case R.id.btnNext:

			try{
				if(mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);
				}

			}catch(IllegalStateException e){
				e.printStackTrace();
			}
			break;
		case R.id.btnMute:

			ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
			break;
		case R.id.tgbtnScrollingSpeed:

			try{
				// The toggle has already flipped its checked state when this click arrives, so
				// checked means scrolling was just turned on and the icon changes to the pause
				// image.
				if (scrollingSpeedToggle.isChecked()) {
					scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(this, scrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();
					scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			break; 

		}

	}

	/**
	 * Pauses audio when a call is active or dialing (off-hook) or when the phone rings. Returning
	 * to idle does nothing, so the user must press play again to resume.
	 */
	public final PhoneStateListener phoneListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {

			case TelephonyManager.CALL_STATE_OFFHOOK:

				try{
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					}
				}catch(IllegalStateException e){
					e.printStackTrace();
				}

				break;
			case TelephonyManager.CALL_STATE_RINGING:

				try{
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer,
								playButton);
					}
				}catch(IllegalStateException e){
					e.printStackTrace();
				}

				break;
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			default:
				// Any state other than the three known ones is only logged.
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}
	};

	/**
	 * Installed in onPrepared; it stops and releases the player only if the player still reports
	 * playing when completion fires.
	 */
	public OnCompletionListener completionListener = new OnCompletionListener() {

		public void onCompletion(MediaPlayer mp) {
			try{
				if(mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			}catch(IllegalStateException e) {
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * Returning false tells MediaPlayer the error was not handled, and under the MediaPlayer
	 * contract that makes it call the completion listener as well.
	 */
	public OnErrorListener errorListener =  new OnErrorListener() {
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
	 * The play toggle receives this same runnable, and the runnable hands itself to the helper
	 * together with the audio bar, player and current-time label.
	 */
	public final Runnable scrollRunnable = new Runnable() {
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(scrollRunnable,audioSpeedBar,mediaPlayer,currentDurationLabel);

		};
	};

	public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekTracking = true;
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (seekTracking) {
				ReadingSettingsActivity.startAutoScroll( GaneshMantraActivity.this,scrollView);

				// The scroll step is the bar progress divided by 20 using integer division, so
				// progress 45 gives step 2 and anything below 20 gives 0. Moving the bar also
				// starts auto-scroll and shows the pause icon, but it leaves the toggle's checked
				// state unchanged.
				int factor = 20; 
				ScrollConfig.scrollStep = (progress / factor);
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
			}

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			seekTracking = false;
		}
	};

	public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {

		public void onStartTrackingTouch(SeekBar seekBar) {
			seekTracking = true;
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (seekTracking) {
				// Progress goes straight to seekTo, which takes milliseconds, so the bar's scale
				// has to be milliseconds of the track.
				mediaPlayer.seekTo(progress);
			}

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			seekTracking = false;
		}
	};

	/** Called when the activity is first created. */

	@SuppressLint("WrongConstant") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because a null getExtras() throws here; the name
		// extra becomes the screen title.
		setTitle(extras.getString("name"));
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The player is created before any listener that touches it is registered.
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
		
			
		repeatButton=(Button)findViewById(R.id.btnrepeat);
		repeatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(looping==false){
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
					 looping=true;
				}else{
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
					looping=false;
				}
				// Applied to the player on each press, so switching repeat takes effect even
				// mid-playback.
				mediaPlayer.setLooping(looping);
			}
		});
	    
	    RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_banner_layout);
	    try{
	    	// Banner failures are printed and ignored so the rest of the screen still initialises.
	    	if (AdManager.instance.isAdEnabled(this)) {
	    		AdManager.instance.showBanner(this, adContainer);
	    	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
		try {
			// The stream type is set before setDataSource and prepareAsync because the player only
			// accepts it before preparation.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://media.example/ganesha_mantra.mp3");
			// prepareAsync returns at once. The prepared and error callbacks come through the main
			// thread's message loop and cannot run before onCreate returns, which is why
			// registering them a few lines later still catches them.
			mediaPlayer.prepareAsync();
			// Not cancelable, so the dialog stays up until onPrepared or a loading error dismisses
			// it.
			final ProgressDialog progress= new ProgressDialog(this);
			progress.setMessage("Loading...");
			progress.setCancelable(false);
			progress.getWindow().setGravity(Gravity.CENTER);
			progress.show();
			// This wrapper is only used until preparation succeeds; it dismisses the loading
			// dialog and then delegates to errorListener.
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progress.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// Once the stream is prepared, the duration fills the seek bar and total-time
					// label, and the plain error listener replaces the wrapper. Playback and
					// auto-scroll then start, and the dialog is dismissed last.
					long totalDuration = AppUtils.setupSeekBar(mp,audioSpeedBar);
					AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""),totalDurationLabel);
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					ReadingSettingsActivity.togglePlayback(scrollView, GaneshMantraActivity.this,
							scrollRunnable, mp, playButton, audioSpeedBar,currentDurationLabel,dbAdapter);
					ReadingSettingsActivity.startAutoScroll( GaneshMantraActivity.this,scrollView);
					progress.dismiss();

				}

			});

		} catch (IOException e) {
			// An IOException from setDataSource is thrown before the dialog is created, so only a
			// toast appears and the player stays unprepared.
			Toast.makeText(GaneshMantraActivity.this, "audio file not loaded",
					Toast.LENGTH_SHORT).show();

		}

		// Must come after detailsText is found and before the buttons are wired, since it sets the
		// typeface on that view and assigns dbAdapter.
		loadLanguageText();

		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);

		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);
		
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);

		// This call-state registration is removed again in onDestroy.
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		
		// The listener is never removed, so setContentHeight runs on each layout pass of the outer
		// layout, not only the first.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				ReadingSettingsActivity.setContentHeight(outerLayout);

			}
		});

		// Returning false leaves touch events unconsumed, so the text view's normal handling and
		// its parents still receive them.
		detailsText.setOnTouchListener(new OnTouchListener() {			
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
		
		// Creating custom dialog to select language
		languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable cd = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(cd);     

		RadioGroup radioGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
		// The outer switch chooses which record and font to load from the checked id, and the
		// inner if-chain writes the matching lang_pref1 value. The typeface changes at once, but
		// the text view's content is only refreshed when OK is pressed.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(group.getCheckedRadioButtonId()) {
				case R.id.lang_guj:
					try {
						editor = prefs.edit();

						if(checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						} else if(checkedId == R.id.lang_hindi){
							editor.putString("lang_pref1", "lang_hindi1");
						} else if(checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();
					} catch(NotFoundException e) {
						e.printStackTrace();
					}
					// Gujarati maps to the NIYAM column and the BGOT font. The static languageId
					// is updated so that the next time this dialog is built, it starts with this
					// choice checked.
					mantraText = dbAdapter.getDatabase().getRecord(18, "NIYAM");
					typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					detailsText.setTypeface(typeface);
					LanguageConfig.languageId = R.id.lang_guj;
					break;
				case R.id.lang_hindi:
					try {
						editor = prefs.edit();
						if(checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						} else if(checkedId == R.id.lang_hindi) {
							editor.putString("lang_pref1", "lang_hindi1");
						} else if(checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();	
					} catch(NotFoundException e) {
						e.printStackTrace();
					}
					mantraText = dbAdapter.getDatabase().getRecord(18, "NIYAM_HINDI");
					hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
					detailsText.setTypeface(hindiTypeface);
					LanguageConfig.languageId = R.id.lang_hindi;
					break;
				case R.id.lang_eng:
					try {
						editor = prefs.edit();
						if(checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						} else if(checkedId == R.id.lang_hindi) {
							editor.putString("lang_pref1", "lang_hindi1");
						} else if(checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();
					} catch(NotFoundException e){
						e.printStackTrace();
					}
					mantraText = dbAdapter.getDatabase().getRecord(18, "NIYAM_ENG");
					detailsText.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId = R.id.lang_eng;
					break;
				}

			}
		});
		// The change listener is attached before this call, so checking an id different from the
		// one already checked runs it at startup. That rewrites lang_pref1 and reloads mantraText
		// to match LanguageConfig.languageId.
		radioGroup.check(LanguageConfig.languageId);
		Button OKButton = (Button) languageDialog.findViewById(R.id.lang_ok);
		OKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK applies whatever mantraText the last radio change loaded. Closing the dialog
				// another way keeps the new preference and typeface but not the new text.
				ReadingSettingsActivity.applyTextSettings(GaneshMantraActivity.this, mantraText, detailsText);
				
				languageDialog.dismiss();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.language_selection:			
			languageDialog.show(); 
			break;
		case R.id.menu_fontColor:
			try{
				final Dialog dialog1 = new Dialog(this);
				dialog1.setTitle("Set Font Color");
				dialog1.setContentView(R.layout.color_picker);
				// -1 as a colour int is 0xFFFFFFFF, which is opaque white.
				ColorDrawable color = new ColorDrawable(-1);
				dialog1.getWindow().setBackgroundDrawable(color);
				dialog1.show();
				GridView colGrid = (GridView) dialog1.findViewById(R.id.gridViewColors);
				colGrid.setAdapter(new ColorGridAdapter(GaneshMantraActivity.this));
				colGrid.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Positions 0 to 11 index a four-by-three palette as row position/3 and
						// column position%3, so position 7 gives colorPalettes[2][1]. Any other
						// position dismisses the dialog and then still saves and applies the
						// current textColor.
						if (position == 0) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][0]);
						}else if (position == 1) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][1]);    
						}else if (position == 2) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][2]); 
						}else if (position == 3) {
							ReadingSettingsActivity.textColor = 	Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][0]);
						}else if (position == 4) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][1]);
						}else if (position == 5) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][2]); 
						}else if (position == 6) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][0]); 
						}else if (position == 7) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][1]);
						}else if (position == 8) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][2]); 
						}else if (position == 9) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][0]);
						}else if (position == 10) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][1]); 
						}else if (position == 11) {
							ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][2]); 
						}else {
							dialog1.dismiss();
						}
						// The chosen colour is saved under textColorPref1 and applied to the text
						// straight away.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
						ReadingSettingsActivity.prefsEditor.commit();
						detailsText.setTextColor(ReadingSettingsActivity.textColor);
						dialog1.dismiss();
					}

				});
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;	        	

		case R.id.menu_fontSize:
			// current font size
			final String fontSize = prefs.getString("fontSizePref1", "15");

			//custom dialog
			final Dialog dialog = new Dialog(GaneshMantraActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			AppUtils.setupDialogWindow(-1, dialog.getWindow(), dialog, R.layout.dialog_font_size1, false);

			final ImageView resetImageView = (ImageView)dialog.findViewById(R.id.btn_reset);
			final ImageView yesImageView = (ImageView)dialog.findViewById(R.id.btnYes);
			final ImageView noImageView = (ImageView)dialog.findViewById(R.id.btnNo);
			final EditText fontSizeTextView = (EditText)dialog.findViewById(R.id.edt_font_size_value);
			final SeekBar fontSizeSeekBar = (SeekBar)dialog.findViewById(R.id.skBar_value);

			//Set Max and current value for seekbar
			fontSizeSeekBar.setMax(20); 
			// The bar covers sizes 15 to 35 as progress 0 to 20, so a stored "22" shows as
			// progress 7; a stored value that is not an integer makes parseInt throw. Progress and
			// text are set before either listener is attached, so opening the dialog saves
			// nothing.
			fontSizeSeekBar.setProgress(Integer.parseInt(fontSize)-15);

			fontSizeTextView.setText(fontSize);
			// move the cursor to the end of the text
			fontSizeTextView.setSelection(fontSizeTextView.getText().toString().length());

			//SeekBar listener - the size is kept between 15 and 35
			fontSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					setFontSize();
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Each move writes and commits the size at once, so dragging saves it even if
					// the dialog is then closed with No.
					int minimum = 15;
					AppUtils.setFontSizeFromProgress(progress,minimum, fontSizeTextView);
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					setFontSize();
					AppUtils.moveCursorToEnd(fontSizeTextView);
				}
				// Clamps the typed size. Values of 35 or more are stored as 35 and written back
				// into the box, 15 to 34 are stored as typed, and anything lower becomes 15; for
				// example, 40 gives 35 and 9 gives 15.
				@SuppressLint("WrongConstant")
				private void setFontSize() {
					if(AppUtils.parseFontSize(fontSizeTextView)>=35){
						fontSizeTextView.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35");
					}
					else if(AppUtils.parseFontSize(fontSizeTextView)>=15){
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",AppUtils.getTextValue(fontSizeTextView));
					} else{
						fontSizeTextView.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
					}
					ReadingSettingsActivity.prefsEditor.commit();
				}
			});

			fontSizeTextView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}
				@Override
				public void afterTextChanged(Editable s) {
					// keep the seek bar in step with the typed size
					String textVal = AppUtils.getTextValue(fontSizeTextView);
					// An empty box is skipped, so clearing the field to retype does not move the
					// bar. The offset -15 maps typed sizes back onto progress 0 to 20.
					if(!textVal.equals("")){
						AppUtils.setProgressFromText(textVal,-15, fontSizeSeekBar);
						AppUtils.moveCursorToEnd(fontSizeTextView);
					}
				}

			});

			resetImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//reset to default
					fontSizeTextView.setText(Integer.toString(20));
					AppUtils.moveCursorToEnd(fontSizeTextView);
					// Resets the text to 20 and the bar to 5, the progress that matches it.
					fontSizeSeekBar.setProgress(5);
				}
			});

			yesImageView.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// A fresh editor is taken before clamping because prefsEditor is a shared
					// static that other handlers also reassign.
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					setFontSize();
					ReadingSettingsActivity.prefsEditor.commit();
					// Reads the size back from prefs after the commit, so the text view shows
					// what was actually stored.
					detailsText.setTextSize(AppUtils.getFontSizePref(prefs,"fontSizePref1","15"));
					dialog.dismiss();

				}
				@SuppressWarnings("deprecation")
				@SuppressLint("WrongConstant")
				private void setFontSize() {
					// Same clamp as the seek bar's copy, but without the commit, which the Yes
					// handler does itself.
					if(AppUtils.parseFontSize(fontSizeTextView)>=35){
						fontSizeTextView.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35");
					}
					else if(AppUtils.parseFontSize(fontSizeTextView)>=15){
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",AppUtils.getTextValue(fontSizeTextView));
					} else{
						fontSizeTextView.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
					}

				}
			});

			noImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});


			dialog.show();
			return true; 
	        
	        
	        case R.id.menu_resetDefault:
				try{
					 // The dialog cannot be dismissed with back or by touching outside it, so only
					 // YES or NO closes it.
					 AlertDialog.Builder build = new AlertDialog.Builder(this);
				        build.setTitle(((CharSequence)getResources().getText(R.string.settingResetTitleMsg)));
				        build.setMessage(((CharSequence)getResources().getText(R.string.settingResetMsg)));
				        build.setIcon(R.drawable.symbol);
				        build.setCancelable(false);
				        build.setPositiveButton("YES",new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface param1DialogInterface, int param1Int)
				            {
				            	// YES restores font size 15, white text and Gujarati, reapplies
				            	// the size to the view and reloads the NIYAM text with its font.
				            	ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
				            	ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
				            	ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
				            	ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
				            	ReadingSettingsActivity.prefsEditor.commit();
				            	detailsText.setTextSize(AppUtils.getFontSizePref(prefs,"fontSizePref1","15"));
				            	// reload the default text
				            	mantraText = dbAdapter.getDatabase().getRecord(18, "NIYAM");
				            	typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				            	detailsText.setTypeface(typeface);
				            	LanguageConfig.languageId = R.id.lang_guj;
				            	ReadingSettingsActivity.applyTextSettings(GaneshMantraActivity.this, mantraText, detailsText);
				            	//load media
				            	mediaPlayer.reset();
				        		// This follows the reset() above, which returns the player to idle
				        		// so that setDataSource is allowed again. The steps then repeat
				        		// onCreate's loading sequence with a new blocking dialog.
				        		try {
				        			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				        			mediaPlayer.setDataSource("https://media.example/ganesha_mantra.mp3");
				        			mediaPlayer.prepareAsync();
				        			final ProgressDialog progress= new ProgressDialog(GaneshMantraActivity.this);
				        			progress.setMessage("Loading...");
				        			progress.setCancelable(false);
				        			progress.getWindow().setGravity(Gravity.CENTER);
				        			progress.show();
				        			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				        				@Override
				        				public boolean onError(MediaPlayer mp, int what, int extra) {
				        					progress.dismiss();
				        					return errorListener.onError(mp, what, extra);
				        				}
				        			});
				        			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				        				@Override
				        				public void onPrepared(MediaPlayer mp) {
				        					long totalDuration = AppUtils.setupSeekBar(mp,audioSpeedBar);
				        					AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""),totalDurationLabel);
				        					mp.setOnCompletionListener(completionListener);
				        					mp.setOnErrorListener(errorListener);
				        					ReadingSettingsActivity.togglePlayback(scrollView, GaneshMantraActivity.this,
				        							scrollRunnable, mp, playButton, audioSpeedBar,currentDurationLabel,dbAdapter);
				        					ReadingSettingsActivity.startAutoScroll( GaneshMantraActivity.this,scrollView);
				        					progress.dismiss();

				        				}

				        			});

				        		} catch (IOException e) {
				        			Toast.makeText(GaneshMantraActivity.this, "audio file not loaded",
				        					Toast.LENGTH_SHORT).show();

				        		}
				            	// The alert closes as soon as loading starts; the progress dialog
				            	// stays up until preparation ends or fails.
				            	param1DialogInterface.dismiss();
				            	
				            }
				        });
				        build.setNegativeButton("NO",new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface param1DialogInterface, int param1Int)
				            {
				                param1DialogInterface.cancel();
				            }
				        });
				        build.show();
				}catch(NotFoundException e){
					e.printStackTrace();
				}
				
				break;
			case android.R.id.home:
				// Up button: stop and release the player
				try{
					// The player is stopped and released here only if it is playing. The item then
					// still goes to super.onOptionsItemSelected, as with each case except font
					// size, which returns true itself.
					if(mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}

				}catch(IllegalStateException e){
					e.printStackTrace();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
