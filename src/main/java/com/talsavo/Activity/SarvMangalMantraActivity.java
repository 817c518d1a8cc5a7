/*
 * Streams one remote audio track while showing a text record in a scroll view, and lets the user
 * adjust how it reads and plays. onCreate wires the views, prepares the stream asynchronously
 * behind a non-cancellable progress dialog, and once it is prepared sets up the seek bar, attaches
 * the completion and error listeners, and starts both playback and auto scroll. The language
 * stored under "lang_pref1" picks record 34 from one of three tables, plus a typeface. The
 * language dialog and the font-size, color and reset menu items write the same preferences, and
 * much shared state sits in static fields of ReadingSettingsActivity, LanguageConfig and
 * ScrollConfig. A call-state listener registered in onCreate and removed in onDestroy pauses
 * playback during calls.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;

import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * Implements View.OnClickListener so that the single onClick below handles the play, previous,
 * next, mute and scroll-toggle buttons.
 */
public class SarvMangalMantraActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Shows an interstitial when ads are enabled, then stops and releases the player before
	 * leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (AdManager.instance.isAdEnabled(this)) {
			AdManager.instance.showInterstitial(this);
		}
		// stop throws IllegalStateException in states where stopping is not allowed; the exception
		// is caught so that release still runs.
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
		// LISTEN_NONE unregisters the call-state listener, so it is no longer called with the
		// destroyed activity's player and button.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Created once in onCreate; the reset-defaults action calls reset on it and prepares the same
	 * stream again rather than making a new player.
	 */
	public MediaPlayer mediaPlayer;
	public TalsavoDBAdapter dbAdapter;
	/**
	 * Shared by both seek-bar listeners: true only between a start and a stop of a touch drag, so
	 * their onProgressChanged acts on user drags and ignores progress set from code.
	 */
	public boolean tracking = false;
	public TextView currentDurationLabel,totalDurationLabel;
	public SeekBar scrollSpeedBar,audioSpeedBar;
	public Button playButton,previousButton,nextButton,muteButton,repeatButton;
	public ToggleButton scrollingSpeedToggle;
	public TelephonyManager telephonyManager;
	public TextView  detailsText;
	public LinearLayout outerLayout;
	public ScrollView scrollView;
	/**
	 * Mirrors the looping flag last passed to the player by the repeat button.
	 */
	public boolean repeating=false;
	/**
	 * Assigned the default shared preferences in onCreate; static, like the editor below, which
	 * the language dialog uses for its writes.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor editor;
	public SharedPreferences preferences;
	public  Typeface typeface,hindiTypeface;
	public Dialog languageDialog;
	/**
	 * The text record currently chosen; each language change replaces it, and applyTextSettings
	 * draws it into detailsText.
	 */
	public TextEntry strings = new TextEntry();
	// Pauses playback while the phone rings or a call is active
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// OFFHOOK and RINGING are handled the same way: playback is paused only if it is
			// running, and the exception isPlaying can throw in some player states is caught.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					if (mediaPlayer.isPlaying()){
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}
				} catch (IllegalStateException e){
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if (mediaPlayer.isPlaying()){
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}
				}catch (IllegalStateException e){
					 e.printStackTrace();
				}
				break;
			// Nothing is resumed when the call ends; the user must press play again.
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			default:
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}
	};
	
	
	/**
	 * Attached in onPrepared. It stops and releases the player only when isPlaying reports true;
	 * otherwise the player is left as it is.
	 */
	public MediaPlayer.OnCompletionListener completionListener  = new MediaPlayer.OnCompletionListener() {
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
	 * Stops the player and returns false, which under the MediaPlayer contract means the
	 * completion listener is called next.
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
	 * Hands itself, together with the seek bar, player and time label, to startProgressUpdates;
	 * the same instance is passed to togglePlayback.
	 */
	public final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(
					   progressUpdater, audioSpeedBar, mediaPlayer,
					   currentDurationLabel); }};

	/**
	 * The launching intent must carry extras holding "name", which becomes the title; with no
	 * extras getExtras returns null and this method throws.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);
		
		   String xmlName = getIntent().getExtras().getString("name"); 
		setTitle(xmlName);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The player is created before any listener that refers to it is set.
		mediaPlayer = new MediaPlayer();
		
		detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
		outerLayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
		currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		audioSpeedBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
		scrollSpeedBar = (SeekBar)findViewById(R.id.seekbarScrollSpeed);
		playButton = (Button) findViewById(R.id.btnPlay);
		previousButton = (Button)findViewById(R.id.btnPrevious);
		nextButton = (Button) findViewById(R.id.btnNext);
		muteButton = (Button) findViewById(R.id.btnMute);
		scrollView = (ScrollView)findViewById(R.id.vertical_scrollview_id);
		repeatButton  = (Button)findViewById(R.id.btnrepeat);
		
		// Flips the flag and icon, then applies looping to the current stream. While looping, the
		// track restarts at its end instead of reaching completion.
		repeatButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				if(!repeating){
					
					 repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
					 repeating =true;
				   } else {
					 
					 repeatButton.setBackgroundResource(R.drawable.icon_repeat);
					 repeating=false; 
				   } 
				mediaPlayer.setLooping(repeating);
			}
		});
		
		//ad
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
		// Ad failures are caught so the rest of the screen still sets up.
		try {
			if (AdManager.instance.isAdEnabled(this)) {
				AdManager.instance.showBanner(this, adLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// setDataSource can throw IOException; prepareAsync returns at once and preparation ends
		// in onPrepared or onError. The dialog is created only after these calls, so on
		// IOException no dialog is shown, only the toast.
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://media.example/sarva_mangal_mangalye.mp3");
			mediaPlayer.prepareAsync();
			// The dialog cannot be cancelled and is dismissed from onPrepared or on an error, so it
			// covers the screen until the stream is ready or fails.
			final ProgressDialog progressBar = new ProgressDialog(SarvMangalMantraActivity.this);
		    progressBar.setMessage("Loading...");
            progressBar.setCancelable(false);
		    progressBar.getWindow().setGravity(Gravity.CENTER);
		    progressBar.show();

			// A temporary error listener that dismisses the loading dialog and then defers to
			// errorListener; onPrepared swaps in errorListener itself.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progressBar.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The completion listener and the regular error listener are attached once the
					// stream is prepared. Playback and auto scroll then start without a tap.
					long durationInMs = AppUtils.setupSeekBar(mp,audioSpeedBar);
					AppUtils.showDuration(durationInMs, AppUtils.newBuilder(""),
							totalDurationLabel);
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					ReadingSettingsActivity.togglePlayback(scrollView,SarvMangalMantraActivity.this,
							progressUpdater, mp, playButton, audioSpeedBar,
							currentDurationLabel, dbAdapter);
					ReadingSettingsActivity.startAutoScroll(SarvMangalMantraActivity.this,scrollView);
					progressBar.dismiss();
				}
			});
		} catch (IOException e) {
			Toast.makeText(SarvMangalMantraActivity.this,"audio file not loaded", Toast.LENGTH_SHORT).show();
		}
		// Must run after the views are found. It also assigns dbAdapter, which the play button and
		// the language dialog below both use.
		applyLanguage();

		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		scrollingSpeedToggle = (ToggleButton)findViewById(R.id.tgbtnScrollingSpeed);
		// Both buttons and both seek bars route through this activity's handlers.
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);
		
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Registered here and removed in onDestroy.
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

		// Runs setContentHeight on every layout pass of the outer layout; the listener is never
		// removed.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					 @Override
					 public void onGlobalLayout() {
						 ReadingSettingsActivity.setContentHeight(outerLayout);
					 }
				 });
		
		// Returning false leaves each touch to the view's normal handling, so the surrounding
		// scroll view still scrolls.
		detailsText.setOnTouchListener(new View.OnTouchListener() {
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
			  return false;
			 }
			});
		
		// Built once per onCreate and shown from the language menu item. The title and a white
		// background come from createDialogBackground.
		languageDialog = new Dialog(SarvMangalMantraActivity.this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable cd = AppUtils.createDialogBackground(languageDialog,
				"Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(cd);
		RadioGroup rgg = (RadioGroup)languageDialog.findViewById(R.id.language_selection);
		// The outer branch uses the group's checked id to load the table and typeface; the inner
		// checks store "lang_guj1", "lang_hindi1" or "lang_eng1", the values applyLanguage reads
		// on the next start. commit writes synchronously.
		rgg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final RadioGroup group, int checkedId) {		
				int checkedId1 = group.getCheckedRadioButtonId();
				 if (checkedId1== R.id.lang_guj) {
					 try {
							editor = prefs.edit();
							if (checkedId == R.id.lang_guj) {
								editor.putString("lang_pref1","lang_guj1");
							} else if (checkedId == R.id.lang_hindi) {
								editor.putString("lang_pref1","lang_hindi1");
							} else if (checkedId == R.id.lang_eng) {
								editor.putString("lang_pref1", "lang_eng1");
							}
							editor.commit();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
						// Only strings and the typeface change here; the text is redrawn with the
						// new strings when OK calls applyTextSettings.
						strings = dbAdapter.getDatabase().getRecord(34, "NIYAM");
						typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
                        detailsText.setTypeface(typeface);
						LanguageConfig.languageId = R.id.lang_guj;
					} else if (checkedId1 == R.id.lang_hindi) {
						try {	
							editor = prefs.edit();
							if (checkedId == R.id.lang_guj) {
								editor.putString("lang_pref1", "lang_guj1");
							} else if (checkedId == R.id.lang_hindi) {
								editor.putString("lang_pref1","lang_hindi1");
							} else if (checkedId == R.id.lang_eng) {
								editor.putString("lang_pref1", "lang_eng1");
							}
							editor.commit();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
						// Hindi uses the "NIYAM_HINDI" table and the Hindi.TTF asset, and records
						// the choice in LanguageConfig.languageId.
						strings = dbAdapter.getDatabase().getRecord(34, "NIYAM_HINDI");
						hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
                        detailsText.setTypeface(hindiTypeface);						
						LanguageConfig.languageId = R.id.lang_hindi;
					} else if (checkedId1 == R.id.lang_eng) {
						try {		
							editor = prefs.edit();
							if (checkedId == R.id.lang_guj) {
								editor.putString("lang_pref1", "lang_guj1");
							} else if (checkedId == R.id.lang_hindi) {
								editor.putString("lang_pref1","lang_hindi1");
							} else if (checkedId == R.id.lang_eng) {
								editor.putString("lang_pref1", "lang_eng1");
							}
							editor.commit();
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
						// English uses the "NIYAM_ENG" table with the default typeface.
						strings = dbAdapter.getDatabase().getRecord(34, "NIYAM_ENG");
						detailsText.setTypeface(Typeface.DEFAULT);
						LanguageConfig.languageId = R.id.lang_eng;
					}
			}
			
		});
		
		// When this id differs from the one already checked, check fires the listener above, which
		// writes the preference and loads strings. That is why it follows both the listener setup
		// and applyLanguage, which set dbAdapter.
		rgg.check(LanguageConfig.languageId);
		Button langOK = (Button) languageDialog.findViewById(R.id.lang_ok);
		langOK.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {				  
				// Redraws the text with whatever strings the last radio change loaded.
				ReadingSettingsActivity.applyTextSettings(SarvMangalMantraActivity.this, strings,detailsText);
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
	 * Reads "lang_pref1", defaulting to "lang_guj1": with nothing saved it loads table "NIYAM"
	 * with the BGOT.TTF font. An unrecognised value leaves strings and the typeface unchanged, but
	 * applyTextSettings still runs. Any exception here is logged rather than thrown.
	 */
	public void applyLanguage(){  
		// The application object must be a TalsavoDBAdapter; this cast sits outside the try block,
		// so any other type fails here.
		dbAdapter = ((TalsavoDBAdapter) getApplicationContext());
		try {
			preferences = PreferenceManager.getDefaultSharedPreferences(SarvMangalMantraActivity.this);
			if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				strings = dbAdapter.getDatabase().getRecord(34, "NIYAM");
				typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
		        detailsText.setTypeface(typeface);
			} else if (preferences.getString("lang_pref1","lang_guj1").equals("lang_eng1")){
				strings =dbAdapter.getDatabase().getRecord(34, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if (preferences.getString("lang_pref1","lang_guj1").equals("lang_hindi1")) {
				strings = dbAdapter.getDatabase().getRecord(34, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			ReadingSettingsActivity.applyTextSettings(SarvMangalMantraActivity.this, strings,detailsText);
			
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}
		
	}
    

	/**
	 * Dispatches on the clicked view's id; ids not listed do nothing.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnPlay:
			try{
				// Marks the adapter ready before togglePlayback, which receives the adapter as
				// well.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView,SarvMangalMantraActivity.this,
						progressUpdater, mediaPlayer, playButton, audioSpeedBar,
						currentDurationLabel, dbAdapter);
				
				   } catch (IllegalStateException e){
					 e.printStackTrace();
				  }
			
			break;
			
		case R.id.btnPrevious:
			
			try {
                // Previous and next both just pause and rewind a playing stream, since this screen
                // has only the one stream.
                if (mediaPlayer.isPlaying()) {
                    ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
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
			
        // Mute state and button look are handled entirely by toggleMute.
        case R.id.btnMute:
        	ReadingSettingsActivity.toggleMute(SarvMangalMantraActivity.this,
        		mediaPlayer, muteButton);
			break;
	     
        // isChecked already reflects the click, so checked starts auto scroll and shows the pause
        // drawable, and unchecked stops it and shows the play drawable.
        case R.id.tgbtnScrollingSpeed:
        	try{
        		if(scrollingSpeedToggle.isChecked()){
        			 scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
        		     ReadingSettingsActivity.startAutoScroll(SarvMangalMantraActivity.this,scrollView);
        		}else{
        			ReadingSettingsActivity.stopAutoScroll();
        			scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
        		}
        	
        	
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
			break; 
		}
		
	}
	


	/**
	 * Any change made during a drag restarts auto scroll and sets the step by integer division.
	 * For example, progress 45 gives step 2, and any progress below 20 gives step 0.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
			tracking = false;
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			tracking = true;

		}

		public void onProgressChanged(SeekBar seekBar, final int progress,
				boolean fromUser) {
			
			
			if (tracking) {
				ReadingSettingsActivity.startAutoScroll(SarvMangalMantraActivity.this,scrollView);
				ScrollConfig.scrollStep = progress / 20;
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
				
		
			}

			
		}

	};

	
	/**
	 * Despite the field name, this bar seeks playback: during a drag its progress goes straight to
	 * seekTo as milliseconds, so its range must be the track duration that setupSeekBar sets.
	 */
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
				tracking = false;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				tracking = true;
			}

			@SuppressWarnings("deprecation")
			public void onProgressChanged(SeekBar seekBar,final int progress,boolean fromUser) {	
				
				if (tracking) {
							mediaPlayer.seekTo(progress);	          					
	             }
		
		  }
		
  };

  /**
   * Every case except the font-size case falls through to the super call at the end.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
		  
		switch (item.getItemId()) {
		// The home action stops and releases the player only when it is playing, and then lets the
		// superclass handle the item.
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

		case R.id.menu_fontSize:

			// Font size is stored as a string in "fontSizePref1", default "15". It is read through
			// this class's prefs but written through ReadingSettingsActivity's static prefs and
			// editor, which must already be set.
			String savedFontSize = prefs.getString("fontSizePref1","15");
			final Dialog fontDialog = new Dialog(
					SarvMangalMantraActivity.this);
			fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			AppUtils.setupDialogWindow(Color.WHITE,
					fontDialog.getWindow(),
					fontDialog, R.layout.dialog_font_size1, false);

			final ImageView resetButton = (ImageView) fontDialog
					.findViewById(R.id.btn_reset);
			final ImageView yesButton = (ImageView) fontDialog.findViewById(R.id.btnYes);
			final ImageView noButton = (ImageView) fontDialog.findViewById(R.id.btnNo);
			final EditText sizeText = (EditText) fontDialog
					.findViewById(R.id.edt_font_size_value);
			final SeekBar sizeBar = (SeekBar) fontDialog
					.findViewById(R.id.skBar_value);
			
			// The bar spans 0 to 20 and maps to sizes 15 to 35 through an offset of 15. For
			// example, a saved "22" gives progress 7; a stored value that is not a number makes
			// parseInt throw.
			sizeBar.setMax(20);
		
			final int sizeBarProgress = Integer.parseInt(savedFontSize) - 15;
			
			
			sizeBar.setProgress(sizeBarProgress);
			sizeText.setText(savedFontSize);

			sizeText.setSelection(sizeText.getText().toString().length());
		
			
			// Each progress change writes progress plus 15 into the text box, clamps it to 15..35
			// and commits. For example, progress 20 becomes "35". onStopTrackingTouch clamps and
			// commits once more.
			sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					if (AppUtils.parseFontSize(sizeText) >= 35) {
						sizeText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(sizeText) < 15) {
						sizeText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					} else {
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils
								.getTextValue(sizeText));
					}

					ReadingSettingsActivity.prefsEditor.commit();
				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar,
						final int progress, boolean fromUser) {

					AppUtils.setFontSizeFromProgress(progress, 15, sizeText);

					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

					if (AppUtils.parseFontSize(sizeText) >= 35) {
						sizeText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(sizeText) >= 15) {
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils
								.getTextValue(sizeText));
					} else {
						sizeText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					}

					ReadingSettingsActivity.prefsEditor.commit();
					AppUtils.moveCursorToEnd(sizeText);
				}

			});

			// Non-empty text moves the bar by the -15 offset, so typing "25" sets progress 10; an
			// empty box leaves the bar alone.
			sizeText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {

					String sizeTextValue = AppUtils.getTextValue(sizeText);
					if (!sizeTextValue.equals("")) {

						AppUtils.setProgressFromText(sizeTextValue, -15, sizeBar);
						AppUtils.moveCursorToEnd(sizeText);

					}
				}
			});

			resetButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The reset size of 20 matches progress 5 under the offset of 15.
					int dfltFontSize = 20;
					sizeText.setText(Integer.toString(dfltFontSize));
					AppUtils.moveCursorToEnd(sizeText);
					sizeBar.setProgress(5);
				}
			});

			// Clamps the typed size to 15..35, commits it, then reads it back from prefs and
			// applies it to the text before closing.
			yesButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

					if (AppUtils.parseFontSize(sizeText) >= 35) {
						sizeText.setText("35");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					} else if (AppUtils.parseFontSize(sizeText) < 15) {
						sizeText.setText("15");
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					} else {
						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils
								.getTextValue(sizeText));
					}
					ReadingSettingsActivity.prefsEditor.commit();
					detailsText.setTextSize(AppUtils.getFontSizePref(prefs,"fontSizePref1","15"));
					fontDialog.dismiss();

				}
			});

			noButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					fontDialog.dismiss();
				}
			});

			fontDialog.show();

			return true;
		// On YES, writes defaults for size (15), color (white) and language (Gujarati), reloads
		// the Gujarati text and font, then resets the player and prepares the stream again. As in
		// onCreate, playback and auto scroll then restart from the beginning.
		case R.id.menu_resetDefault:
			try {			
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						SarvMangalMantraActivity.this);
				alertDialog.setTitle(getResources().getText(
						R.string.settingResetTitleMsg));

				alertDialog.setMessage(getResources().getText(
						R.string.settingResetMsg));
                 
				alertDialog.setIcon(R.drawable.symbol);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
								ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
								ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",Color.WHITE);// default color white
								ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
								ReadingSettingsActivity.prefsEditor.commit();						
								detailsText.setTextSize(AppUtils.getFontSizePref(prefs,"fontSizePref1","15"));
								strings = dbAdapter.getDatabase().getRecord(34, "NIYAM");
								typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
								detailsText.setTypeface(typeface);
								LanguageConfig.languageId = R.id.lang_guj;
                                ReadingSettingsActivity.applyTextSettings(SarvMangalMantraActivity.this,strings,detailsText);
                                // reset returns the player to idle, which is needed before
                                // setDataSource can be called again.
                                mediaPlayer.reset();
                			try {
	            			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            			mediaPlayer.setDataSource("https://media.example/sarva_mangal_mangalye.mp3");
		 					mediaPlayer.prepareAsync();
		 					final ProgressDialog progressBar = new ProgressDialog(SarvMangalMantraActivity.this);
		 					progressBar.setMessage("Loading...");
		 		            progressBar.setCancelable(false);
		 				    progressBar.getWindow().setGravity(Gravity.CENTER);
		 				    progressBar.show();
		 					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		 						@Override
		 						public boolean onError(MediaPlayer mp, int what, int extra) {
		 							progressBar.dismiss();
		 							return errorListener.onError(mp, what, extra);
		 						}
		 					});
                            
		 					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			 					@Override
			 					public void onPrepared(MediaPlayer mp) {
			 						long durationInMs = AppUtils.setupSeekBar(mp,audioSpeedBar);
			 						AppUtils.showDuration(durationInMs, AppUtils.newBuilder(""),
			 								totalDurationLabel);
			        				mp.setOnCompletionListener(completionListener);
			 						mp.setOnErrorListener(errorListener);
			 						ReadingSettingsActivity.togglePlayback(scrollView,SarvMangalMantraActivity.this,
			 								progressUpdater, mp, playButton, audioSpeedBar,
			 								currentDurationLabel, dbAdapter);
			        				ReadingSettingsActivity.startAutoScroll(SarvMangalMantraActivity.this,scrollView);
			        				progressBar.dismiss();
			 					}
			 				});
            			} catch (IOException e) {
            				Toast.makeText(SarvMangalMantraActivity.this,"audio file not loaded", Toast.LENGTH_SHORT).show();
            			}
	            		dialog.dismiss();

							}
						});

				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();

			} catch (Resources.NotFoundException e) {

				e.printStackTrace();
			}

			break;
		    // Grid positions 0 to 11 map row by row onto colorPalettes[position / 3][position %
		    // 3]; for example, position 4 reads [1][1]. Any other position dismisses the dialog
		    // and then still saves and applies the current textColor.
		    case R.id.menu_fontColor:
			try {
		    	final Dialog colorDialog = new Dialog(SarvMangalMantraActivity.this);
				colorDialog.setTitle("Set Font Color");
				colorDialog.setContentView(R.layout.color_picker);
				colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				colorDialog.show();
				final GridView colors = (GridView) colorDialog.findViewById(R.id.gridViewColors);
				colors.setAdapter(new ColorGridAdapter(SarvMangalMantraActivity.this));
				colors.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						  if (position == 0) { 
							  ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][0]);
						   } else if (position == 1) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#"+ ColorGridAdapter.colorPalettes[0][1]);						
						   } else if (position == 2) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][2]);
						   } else if (position == 3) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][0]);
						   } else if (position == 4) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][1]);						
						   } else if (position == 5) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][2]);
						   } else if (position == 6) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][0]);
						   } else if (position == 7) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][1]);						
						   } else if (position == 8) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][2]);
						   } else if (position == 9) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][0]);
						   } else if (position == 10) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][1]);						
						   } else if (position == 11) { 
							   ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][2]);
						   } else {
							   colorDialog.dismiss();
						   }
						  // The chosen color is stored as an int under "textColorPref1", the same
						  // key the reset action sets to white.
						  ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					      ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",ReadingSettingsActivity.textColor);
					      detailsText.setTextColor(ReadingSettingsActivity.textColor);
					      ReadingSettingsActivity.prefsEditor.commit();
				        colorDialog.dismiss();
					}
					
				});
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		    // The item id shares the radio group's resource id and only shows the dialog built in
		    // onCreate.
		    case R.id.language_selection:	
			languageDialog.show();
			break;   
		}

		return super.onOptionsItemSelected(item);
	}

}
