/*
 * Shows one text record in a scrollable view while an audio track streams, with controls for play
 * and pause, seeking, mute, repeat and auto-scroll speed, plus menu dialogs for language, font
 * colour, font size and a reset to defaults. onCreate wires the views, starts asynchronous
 * preparation of the MediaPlayer behind a progress dialog, then calls applyLanguage to load the
 * record for the saved language; once preparation completes, playback and auto-scroll are started
 * through ReadingSettingsActivity helpers. The language and font size are read from this
 * activity's default SharedPreferences, while colour and size changes are written through the
 * static prefs and editor on ReadingSettingsActivity. A phone-state listener registered in
 * onCreate pauses playback during calls and is unregistered in onDestroy.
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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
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

public class ShriRamJayRamActivity extends AppCompatActivity implements OnClickListener{

	public Button playButton,previousButton,nextButton,muteButton,repeatButton;
	public SeekBar audioSpeedBar,scrollSpeedBar;
	public Typeface typeface,hindiTypeface;
	public TextView detailsText;
	public TextView currentDurationLabel, totalDurationLabel;					
	public ScrollView scrollView;
	public LinearLayout outerLayout;
	public MediaPlayer mediaPlayer;
	/**
	 * Shared by both seek bar listeners and true only between a touch start and touch stop on
	 * either bar, so progress set from code is ignored; a drag on one bar also lets progress
	 * changes on the other act.
	 */
	public boolean isSeeking = false;
	public SharedPreferences prefs ;
	public ToggleButton scrollingSpeedToggle;
	/**
	 * Assigned in onCreate from the default preferences, the same store applyLanguage reads
	 * through prefs; the font size dialogs read "fontSizePref1" from here.
	 */
	public static SharedPreferences sharedPrefs;
	public static Editor editor;
	public Dialog languageDialog;
	public TalsavoDBAdapter dbAdapter;
	/**
	 * The record currently shown; it starts empty and is replaced by applyLanguage, the language
	 * radio handler and the reset action.
	 */
	public TextEntry strings =new TextEntry();
	public TelephonyManager telephonyManager;
	/**
	 * Mirrors the player's looping flag; repeatButton flips it and pushes it into the player on
	 * each click.
	 */
	public boolean looping=false;

	/**
	 * Shows an interstitial when ads are enabled, then stops and releases the player before
	 * finishing.
	 */
	@Override
	public void onBackPressed()
	{
		if (AdManager.instance.isAdEnabled(this))
			AdManager.instance.showInterstitial(this);

		// stop throws IllegalStateException when the player is in a state that cannot be stopped,
		// such as still preparing; catching it lets release still run.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mediaPlayer.release();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// LISTEN_NONE removes the registration made in onCreate, so the telephony service stops
		// calling into this activity after it is gone.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}
	/**
	 * Pauses playback when a call rings or goes off-hook; CALL_STATE_IDLE does nothing, so
	 * playback is not resumed after a call ends, and any other state value is only logged.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener()
	{
		@Override public void onCallStateChanged(int state, String incomingNumber) 
		{
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					if(mediaPlayer.isPlaying()){
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if(mediaPlayer.isPlaying()){
						ReadingSettingsActivity.pausePlayback(mediaPlayer,playButton);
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
	/**
	 * Stops and releases the player only if isPlaying still reports true when completion arrives;
	 * otherwise the player is left in its current state.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer player) {
			try{
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * Stops the player and returns false; under the MediaPlayer contract a false return means the
	 * completion listener is called next.
	 */
	public OnErrorListener errorListener=new OnErrorListener() {

		public boolean onError(MediaPlayer player, int what, int extra) {

			try{
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Hands itself to startProgressUpdates together with the position bar, the player and the
	 * elapsed-time label; the same instance is passed to togglePlayback.
	 */
	public final Runnable progressUpdater = new Runnable()
	{
		public void run()
		{
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
		}//run()	
	};//progressUpdater

	/**
	 * Acts only during a touch drag: each change restarts auto-scroll and sets the step by integer
	 * division, so progress 45 gives step 2 and any progress below 20 gives step 0.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser)
		{
		
			if(isSeeking)
			{
				ReadingSettingsActivity.startAutoScroll(ShriRamJayRamActivity.this,scrollView);
				ScrollConfig.scrollStep = progressValue/20;
				// Only the background is switched to the pause image; the toggle's checked state
				// is not changed here.
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);

			}

		}
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			isSeeking = true;
		}
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			isSeeking = false;
		}
	};
	/**
	 * Moves the playback position while the user drags; progress goes straight to seekTo, which
	 * takes milliseconds, so the bar's range must be in milliseconds.
	 */
	public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() 
	{		
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			isSeeking = false;
		}		
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			isSeeking = true;
		}		
		public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) 
		{
			if(isSeeking)
			{
				mediaPlayer.seekTo(progressValue);		
			}
		}
	};
	/**
	 * Picks one of three columns of record 39 and a matching typeface from "lang_pref1" (default
	 * "lang_guj1"); an unknown value leaves strings and the typeface unchanged but still applies
	 * the text. detailsText must already be assigned, which onCreate does before calling this.
	 */
	public void applyLanguage() {
		// The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
		// mismatch is not caught. Every later use of dbAdapter depends on this method having run
		// first.
		dbAdapter = (TalsavoDBAdapter)getApplicationContext();
		
		try {
		prefs = PreferenceManager.getDefaultSharedPreferences(ShriRamJayRamActivity.this);
		if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
			strings=dbAdapter.getDatabase().getRecord(39, "NIYAM");
			typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
			detailsText.setTypeface(typeface);
		}
		else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
			strings=dbAdapter.getDatabase().getRecord(39, "NIYAM_ENG");
			detailsText.setTypeface(Typeface.DEFAULT);
		} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
			strings=dbAdapter.getDatabase().getRecord(39, "NIYAM_HINDI");
			hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
			detailsText.setTypeface(hindiTypeface);
		}
		ReadingSettingsActivity.applyTextSettings(ShriRamJayRamActivity.this, strings, detailsText);
		} catch (Exception e) {
			// Any failure inside, such as a missing font asset, is logged and the method returns
			// normally.
			AppUtils.logError(e, "Error");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.btnPlay:
			try{
				// Marks the adapter ready before togglePlayback, which receives the same adapter.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel,dbAdapter);
			}catch(IllegalStateException e)
			{
				e.printStackTrace();
			}
			break;
		// Previous and Next act the same: only while playing, they pause and rewind to the start;
		// when paused or stopped a click does nothing.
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
		case R.id.btnNext:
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
		// A ToggleButton flips its checked state before its click listener runs, so isChecked here
		// is the new state: checked starts auto-scroll, unchecked stops it.
		case R.id.tgbtnScrollingSpeed:
		try{
			if (scrollingSpeedToggle.isChecked())
			{
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
				ReadingSettingsActivity.startAutoScroll(this,scrollView);
			} else {
				ReadingSettingsActivity.stopAutoScroll();
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// The toggle case has no break of its own and continues into default, which only breaks.
		default:
			break;
		}
	}
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);	
		// The launching intent must carry extras with "name"; getExtras returns null when there
		// are none, and this line would then throw.
		String str=getIntent().getExtras().getString("name");
		setTitle(str);				
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The single player used by every listener and menu action; it is created before any view
		// lookup so later callbacks can assume it exists.
		mediaPlayer = new MediaPlayer();
		detailsText = (TextView) findViewById(R.id.tvDisplayDetails); 

		outerLayout = (LinearLayout)findViewById(R.id.vertical_outer_layout_id);
		currentDurationLabel = (TextView) this.findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel = (TextView) this.findViewById(R.id.songTotalDurationLabel);
		audioSpeedBar = (SeekBar) this.findViewById(R.id.seekbarAudioSpeed);
		scrollSpeedBar = (SeekBar) this.findViewById(R.id.seekbarScrollSpeed);
		
		playButton = (Button)this.findViewById(R.id.btnPlay);
		previousButton = (Button)this.findViewById(R.id.btnPrevious);
		nextButton = (Button)this.findViewById(R.id.btnNext);
		muteButton = (Button)this.findViewById(R.id.btnMute);
		scrollView = (ScrollView)findViewById(R.id.vertical_scrollview_id);
		repeatButton=(Button)this.findViewById(R.id.btnrepeat);
		// Each click alternates the image and the looping flag, then applies the flag to the
		// player, so repeat can be changed before or during playback.
		repeatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!looping)
				{
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
				    looping=true;
				}
				else
				{
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
					looping=false;
				}
					mediaPlayer.setLooping(looping);
				}
		});	
		RelativeLayout ad_layout = (RelativeLayout) this.findViewById(R.id.ad_banner_layout);
		// Banner setup is wrapped so an ad failure does not abort onCreate.
		try {
			if (AdManager.instance.isAdEnabled(this)) {
				AdManager.instance.showBanner(this, ad_layout);
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		try {
			// The stream type is set before setDataSource, while the player is still idle;
			// prepareAsync returns at once and the result arrives through the listeners set below.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);		
			mediaPlayer.setDataSource("https://media.example/audio/shri_ram_jay_ram.ogg");					
			mediaPlayer.prepareAsync();
			// The dialog is created only after setDataSource and prepareAsync succeed, so an
			// IOException skips it and no dialog is left showing.
			final ProgressDialog dialog = new ProgressDialog(this);

			dialog.setMessage("Loading...");
			// The dialog cannot be cancelled and is dismissed in onPrepared, or on a preparation
			// error.
			dialog.setCancelable(false);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
			// Setting listeners after prepareAsync works because the player delivers callbacks
			// through the main thread's Looper, which cannot run them until onCreate returns. This
			// temporary listener closes the dialog and then delegates to errorListener.
			mediaPlayer.setOnErrorListener(new OnErrorListener() {
				public boolean onError(MediaPlayer player, int what, int extra) {
					dialog.dismiss();
					return errorListener.onError(player, what, extra);
				}
			});
					// MediaPlayer finished preparing, display the total duration.
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				// The parameter shadows the field, so mediaPlayer inside this method is the
				// callback's argument, the same player instance.
				public void onPrepared(MediaPlayer mediaPlayer)
				{
					long finalTime = 0;
					// setupSeekBar returns the total time, which is then formatted into the
					// total-duration label.
					finalTime = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);
					AppUtils.showDuration(finalTime, AppUtils.newBuilder(""), totalDurationLabel);
					// The completion listener and the regular error listener are attached once the
					// player is prepared, so playback starts and auto-scroll begins at the same
					// point.
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.setOnErrorListener(errorListener);
					// Calls the same togglePlayback as the Play button, then starts auto-scroll.
					ReadingSettingsActivity.togglePlayback(scrollView, ShriRamJayRamActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel,dbAdapter);
					ReadingSettingsActivity.startAutoScroll(ShriRamJayRamActivity.this,scrollView);
					dialog.dismiss();

				}
			});

		} catch (IOException e) {
			// On IOException the player keeps no data source, so later play actions act on an
			// unprepared player.
			Toast.makeText(ShriRamJayRamActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
		}

		// Must come after detailsText is found, because applyLanguage sets its typeface and text.
		applyLanguage();

		playButton.setOnClickListener(this);		
		previousButton.setOnClickListener(this);		
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		// Assigned before scrollSpeedListener is registered, since that listener changes the
		// toggle's background.
		scrollingSpeedToggle = (ToggleButton)this.findViewById(R.id.tgbtnScrollingSpeed);		
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Registration stays active until onDestroy, which relies on telephonyManager being set
		// here.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Runs on every layout pass of the outer layout and is never removed, so setContentHeight
		// is recalled each time.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() { ReadingSettingsActivity.setContentHeight(outerLayout); }
		});

		OnTouchListener listener = new OnTouchListener() {			
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Returning false leaves the touch unconsumed, so the text view keeps its normal
				// handling.
				return false;
			}
		};detailsText.setOnTouchListener(listener); 

		// Built once per activity and shown from the language menu item.
		languageDialog = new Dialog(ShriRamJayRamActivity.this);
		languageDialog.setContentView(R.layout.language_dialog1);

		ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(colorDrawable);	

		RadioGroup rgroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
		// Each branch writes "lang_pref1" for checkedId, then loads the column for the checked
		// button, sets the typeface and stores the id in LanguageConfig. The new text is shown
		// only when OK is pressed; closing the dialog another way keeps the saved preference but
		// leaves the shown text unchanged.
		rgroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				int grpId = group.getCheckedRadioButtonId();				
				if( grpId == R.id.lang_guj)
				{
					try {
						editor = sharedPrefs.edit();

						if (checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						}
						else if (checkedId == R.id.lang_hindi) {
							editor.putString("lang_pref1", "lang_hindi1");
						}
						else if( checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();

					} catch (NotFoundException e) {
						e.printStackTrace();
					}	
					
					strings=dbAdapter.getDatabase().getRecord(39, "NIYAM");
					typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					detailsText.setTypeface(typeface);
					LanguageConfig.languageId=R.id.lang_guj;
				}
				else if(grpId == R.id.lang_hindi){
					try {
						editor = sharedPrefs.edit();

						if (checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						}
						else if (checkedId == R.id.lang_hindi) {
							editor.putString("lang_pref1", "lang_hindi1");
						}
						else if( checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();

					} catch (NotFoundException e) {
						e.printStackTrace();
					}					
					strings=dbAdapter.getDatabase().getRecord(39, "NIYAM_HINDI");
					hindiTypeface= Typeface.createFromAsset(getAssets(), "Hindi.TTF");
					detailsText.setTypeface(hindiTypeface);
					LanguageConfig.languageId=R.id.lang_hindi;

				}
				 else if(grpId == R.id.lang_eng){
					try {
						editor = sharedPrefs.edit();

						if (checkedId == R.id.lang_guj) {
							editor.putString("lang_pref1", "lang_guj1");
						}
						else if (checkedId == R.id.lang_hindi) {
							editor.putString("lang_pref1", "lang_hindi1");
						}
						else if( checkedId == R.id.lang_eng) {
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();

					} catch (NotFoundException e) {
						e.printStackTrace();
					}				
					strings=dbAdapter.getDatabase().getRecord(39, "NIYAM_ENG");
					detailsText.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId=R.id.lang_eng;


				}
			}			
		});
		// check calls onCheckedChanged when the id differs from the button already checked, and
		// then the preference and strings are set from LanguageConfig.languageId during onCreate,
		// after applyLanguage has run.
		rgroup.check(LanguageConfig.languageId);

		Button okBtn = (Button) languageDialog.findViewById(R.id.lang_ok);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Displays whatever strings the last radio change loaded.
				ReadingSettingsActivity.applyTextSettings(ShriRamJayRamActivity.this, strings, detailsText);
				languageDialog.dismiss();
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	/**
	 * Most cases break and return the superclass result; the font size case returns true directly.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String fontSize="";
		switch (item.getItemId()) {

		case android.R.id.home:
			// For the home item the player is stopped and released only if playing, and handling
			// then continues to the superclass.
			try {
				if (mediaPlayer.isPlaying())
				{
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


		// The color grid maps row-major onto a four-by-three palette: position p uses
		// colorPalettes[p / 3][p % 3], so position 7 reads [2][1].
		case R.id.menu_fontColor:
			{
				try {
					Dialog dialog = new Dialog(ShriRamJayRamActivity.this);
					dialog.setTitle("Set Font Color");
					dialog.setContentView(R.layout.color_picker);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

					dialog.show();
					GridView gridview = (GridView) dialog.findViewById(R.id.gridViewColors);
					gridview.setAdapter(new ColorGridAdapter(this));
					gridview.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

							if(position == 0) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][0]);}
							else if(position == 1) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][1]);}
							else if(position == 2) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][2]);}
							else if(position == 3) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][0]);}
							else if(position == 4) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][1]);}
							else if(position == 5) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][2]);}
							else if(position == 6) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][0]);}
							else if(position == 7) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][1]);}
							else if(position == 8) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][2]);}
							else if(position == 9) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][0]);}
							else if(position == 10) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][1]);}
							else if(position == 11) {ReadingSettingsActivity.textColor = Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][2]);}
							else {
								// For a position past 11 the dialog is closed, and the code below
								// still saves and applies the previous textColor.
								dialog.dismiss();
							}

							// The chosen colour is saved under "textColorPref1" and applied to the
							// text at once.
							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
							ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
							detailsText.setTextColor(ReadingSettingsActivity.textColor);
							ReadingSettingsActivity.prefsEditor.commit();
							dialog.dismiss();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.menu_fontSize :
			{
				// The stored size is a numeric string, default "15"; parseInt below throws if it
				// is not.
				fontSize = ShriRamJayRamActivity.sharedPrefs.getString("fontSizePref1", "15");
				final Dialog dialog = new Dialog(ShriRamJayRamActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				AppUtils.setupDialogWindow(Color.WHITE,dialog.getWindow(),dialog,R.layout.dialog_font_size1,false);

				/* Effectuation du changement de la taille de police */
				ImageView btnReset = (ImageView) dialog.findViewById(R.id.btn_reset);//reset size
				ImageView btnYes=(ImageView) dialog.findViewById(R.id.btnYes);
				ImageView btnNo=(ImageView) dialog.findViewById(R.id.btnNo);
				final EditText sizeInput = (EditText)dialog.findViewById(R.id.edt_font_size_value);
				final SeekBar sizeBar = (SeekBar) dialog.findViewById(R.id.skBar_value);

				// The bar covers sizes 15 to 35 with an offset of 15, so a stored size of 22 gives
				// progress 7.
				sizeBar.setMax(20);
				sizeBar.setProgress(Integer.parseInt(fontSize)-15);								

				sizeInput.setText(fontSize);
				sizeInput.setSelection(sizeInput.getText().toString().length());

				sizeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {					

					public void onStartTrackingTouch(SeekBar seekBar) {							
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// All three save paths clamp to 15 through 35 before writing
						// "fontSizePref1": 40 becomes "35", 10 becomes "15", anything between is
						// stored as typed.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if(AppUtils.parseFontSize(sizeInput) >= 35){
							sizeInput.setText("35");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35");
						} else if (AppUtils.parseFontSize(sizeInput) >= 15) {
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",AppUtils.getTextValue(sizeInput));
						} else {								
							sizeInput.setText("15");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
						ReadingSettingsActivity.prefsEditor.commit();		
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						int min = 15;
						// The bar drives the text with min 15 added, and each change writes the
						// preference immediately, though the shown text size changes only when Yes
						// is pressed.
						AppUtils.setFontSizeFromProgress(progress, min, sizeInput);		
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if(AppUtils.parseFontSize(sizeInput) >= 35){
							sizeInput.setText("35");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35");
						} else if (AppUtils.parseFontSize(sizeInput) >= 15) {
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",AppUtils.getTextValue(sizeInput));
						} else {								
							sizeInput.setText("15");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
						ReadingSettingsActivity.prefsEditor.commit();
						AppUtils.moveCursorToEnd(sizeInput);
					}
				});

				sizeInput.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable s) {						
						int min = 15;
						String text = AppUtils.getTextValue(sizeInput);

						if (!text.equals("")) {
							// Empty text is skipped; otherwise the offset passed is -15, the
							// reverse of the +15 used when the bar drives the text.
							AppUtils.setProgressFromText(text, -min, sizeBar);
							AppUtils.moveCursorToEnd(sizeInput);
						}
						
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
				// RAZ de la taille
				btnReset.setOnClickListener(new OnClickListener() {					
					public void onClick(View view) {
						// Reset sets 20 and progress 5, which is 20 minus the offset of 15.
						sizeInput.setText(Integer.toString(20));
						AppUtils.moveCursorToEnd(sizeInput);
						sizeBar.setProgress(5);
					}
				});
				btnYes.setOnClickListener(new OnClickListener() {					
					public void onClick(View view) {
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if(AppUtils.parseFontSize(sizeInput) >= 35){
							sizeInput.setText("35");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35");
						} else if (AppUtils.parseFontSize(sizeInput) >= 15) {
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",AppUtils.getTextValue(sizeInput));
						} else {								
							sizeInput.setText("15");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
						ReadingSettingsActivity.prefsEditor.commit();
						// Only this button resizes the displayed text, reading the size back from
						// sharedPrefs.
						detailsText.setTextSize(AppUtils.getFontSizePref(sharedPrefs,"fontSizePref1","15"));
						dialog.dismiss();
					}
				});
				btnNo.setOnClickListener(new OnClickListener() {					
					public void onClick(View view) {
						// No only closes; sizes already written by the bar stay saved.
						dialog.dismiss();
					}

				});

				dialog.show();
			}
			return true;

		// After confirmation, saves size 15, white text and the "lang_guj1" language, reloads the
		// Gujarati column, and rebuilds the player with the same prepare flow as onCreate, so
		// changes to that flow must be made in both places.
		case R.id.menu_resetDefault:
			try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
			builder.setMessage(getResources().getText(R.string.settingResetMsg));
			builder.setIcon(R.drawable.symbol);
			builder.setCancelable(false);
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
							ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
							ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
							ReadingSettingsActivity.prefsEditor.commit();

							detailsText.setTextSize(AppUtils.getFontSizePref(sharedPrefs,"fontSizePref1", "15"));	
							strings=dbAdapter.getDatabase().getRecord(39, "NIYAM");
							typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
							detailsText.setTypeface(typeface);
							LanguageConfig.languageId=R.id.lang_guj;
							ReadingSettingsActivity.applyTextSettings(ShriRamJayRamActivity.this, strings, detailsText);
							// reset returns the player to the idle state, which setDataSource
							// requires.
							mediaPlayer.reset();
							try {
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);		
								mediaPlayer.setDataSource("https://media.example/audio/shri_ram_jay_ram.ogg");					
								mediaPlayer.prepareAsync();
								final ProgressDialog dialog1 = new ProgressDialog(ShriRamJayRamActivity.this);
								dialog1.setMessage("Loading...");
								dialog1.setCancelable(false);
								dialog1.getWindow().setGravity(Gravity.CENTER);
								dialog1.show();
								mediaPlayer.setOnErrorListener(new OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp, int what, int extra) {
										dialog1.dismiss();
										return errorListener.onError(mp, what, extra);
									}
								});
						     mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
									public void onPrepared(MediaPlayer mediaPlayer)
									{
										long finalTime = 0;
										finalTime = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);
										AppUtils.showDuration(finalTime, AppUtils.newBuilder(""), totalDurationLabel);
										mediaPlayer.setOnCompletionListener(completionListener);
										mediaPlayer.setOnErrorListener(errorListener);
										ReadingSettingsActivity.togglePlayback(scrollView, ShriRamJayRamActivity.this, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel,dbAdapter);
										ReadingSettingsActivity.startAutoScroll(ShriRamJayRamActivity.this,scrollView);
										dialog1.dismiss();

									}
								});

							} catch (IOException e) {
								Toast.makeText(ShriRamJayRamActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
							}
							// Here dialog is the alert's own DialogInterface, closed after the
							// player restarts preparing.
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			} catch (NotFoundException e) {
				e.printStackTrace();
			}					

			break;
		default:
			break;
		}
		// Items that break out of the switch, including home, reach the superclass handler.
		return super.onOptionsItemSelected(item);  
	}
}
