/*
 * Shows a mantra text from the app's database in one of three languages while streaming its audio,
 * with controls for play, mute, seek, repeat and automatic scrolling. onCreate wires the views and
 * starts asynchronous preparation of the stream behind a non-cancellable progress dialog. It then
 * loads the text through applyLanguage according to the "lang_pref1" preference. When the player
 * reports it is prepared, the shared completion and error listeners are attached, and playback and
 * auto-scroll are started through ReadingSettingsActivity helpers. The language, font-colour,
 * font-size and reset options write shared preferences and update detailsText directly, while a
 * phone-state listener pauses playback during calls.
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

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import app.data.TextEntry;
import app.config.LanguageConfig;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;

import static app.colorpicker.ReadingSettingsActivity.prefsEditor;
import static app.colorpicker.ReadingSettingsActivity.prefs;
import static app.colorpicker.ReadingSettingsActivity.textColor;

import java.io.IOException;

public class SuryMantraActivity extends AppCompatActivity implements OnClickListener 
{
	public Button playButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;
	public TalsavoDBAdapter dbAdapter;
	public TextView detailsText;
	public Typeface typeface,hindiTypeface;
	public LinearLayout outerLayout;
	public TextView currentDurationLabel;
	public TextView totalDurationLabel;
	public SeekBar audioSpeedSeekBar;
	public SeekBar scrollSpeedSeekBar;
	public ScrollView scrollView;
	public Button repeatButton;
	/**
	 * Shared by both seek bar listeners: true only between the start and stop of a user drag, so
	 * progress changes made outside a drag neither seek the player nor restart scrolling.
	 */
	public boolean isSeeking = false;
	public Dialog languageDialog;
	/**
	 * The database record currently shown in detailsText; each language change replaces it, and
	 * applyTextSettings puts it on screen.
	 */
	public TextEntry currentText = new TextEntry();
	public ToggleButton scrollingSpeedToggle;
	/**
	 * Instance preferences assigned in applyLanguage; the field shadows the statically imported
	 * ReadingSettingsActivity.prefs, so code that writes there names that class explicitly.
	 */
	public SharedPreferences prefs;
	/**
	 * Default shared preferences assigned in onCreate; the font-size dialog reads its value from
	 * here.
	 */
	public static SharedPreferences prefs2;
	/**
	 * Editor used by the language dialog to store "lang_pref1".
	 */
	public static SharedPreferences.Editor editor;
	
	public TelephonyManager telephonyManager;
	/**
	 * Toggled by the repeat button and copied onto the player with setLooping.
	 */
	public boolean isLooping = false;
	
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);
		// The launching intent must carry extras; its "name" string becomes the screen title.
		String title = getIntent().getExtras().getString("name");
		this.setTitle(title);
		prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		// Created once here, before any listener that uses it is registered; every handler below
		// assumes it is non-null.
		mediaPlayer = new MediaPlayer();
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
		
		repeatButton=(Button)findViewById(R.id.btnrepeat);
		repeatButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Each tap flips the flag, swaps the icon to match, and applies the new value to
				// the player straight away.
				isLooping = !isLooping;
				if(isLooping)
				{
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
				}
				else
				{
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
				}
				mediaPlayer.setLooping(isLooping);
				
			}
		});

		RelativeLayout ad_layout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
		// A failure while showing the banner is only printed, so the rest of the screen setup
		// still runs.
		try
		{
			if(AdManager.instance.isAdEnabled(this))
			{
				AdManager.instance.showBanner(this, ad_layout);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		//Start playing the first song after initialization
		try
		{
			// The stream type is set before the data source and preparation.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/example0000000/suray%20mantra.mp3?dl=0");
			// prepareAsync returns at once and the result arrives later through a callback on this
			// thread's looper, so the listeners registered below are in place before it fires.
			mediaPlayer.prepareAsync();

			// The dialog cannot be cancelled by the user and is dismissed in onPrepared or on
			// error.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.show();

			mediaPlayer.setOnPreparedListener(new OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					// setupSeekBar returns the track duration, which is then written into the
					// total-duration label.
					final long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
					AppUtils.showDuration(duration, AppUtils.newBuilder(""),
							totalDurationLabel);
					// The shared completion and error listeners are attached once preparation has
					// succeeded.
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);

					// Playback and auto-scroll start only after preparation; by then onCreate has
					// finished, so dbAdapter has already been assigned by applyLanguage.
					ReadingSettingsActivity.togglePlayback(scrollView, SuryMantraActivity.this, progressUpdater, mp,
					playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
					ReadingSettingsActivity.startAutoScroll(SuryMantraActivity.this, scrollView);

					progressDialog.dismiss();
				}
			});
			// This preparation-time listener only dismisses the dialog. Returning false lets the
			// player fall back to its completion listener, but none is attached until onPrepared,
			// and onPrepared then replaces this listener with errorListener.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					progressDialog.dismiss();
					return false;
				}
			});

		}
		catch (IOException e)
		{
			// setDataSource throws before the progress dialog is created, so this path leaves no
			// dialog open.
			Toast.makeText(SuryMantraActivity.this, "audio file not loaded",
			Toast.LENGTH_SHORT).show();
		}

		// Needs detailsText to be found already; it also assigns dbAdapter, which the play button
		// and the language dialog use.
		applyLanguage();

		//Setting onclick listeners
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
		
		telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Registers for call-state changes; onDestroy unregisters with LISTEN_NONE.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				
		// Runs on every layout pass, so the content height is recomputed whenever the text
		// reflows.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {					
			@Override
			public void onGlobalLayout() 
			{
				ReadingSettingsActivity.setContentHeight(outerLayout);
			}
		});
		
		detailsText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the view's normal touch handling
				// still applies.
				return false;
			}
		});
		
		//Dialog for Language Options;
		languageDialog = new Dialog(this);
		// The dialog is built once here and reused each time the language menu item is chosen.
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable transparent = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(transparent);
		RadioGroup rgLanguage = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);
		rgLanguage.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Each branch stores the preference chosen by checkedId, loads record 40 from the
				// matching column, sets the typeface and records the selection in
				// LanguageConfig.languageId. The typeface changes at once, but the new text
				// reaches detailsText only when OK is pressed. For example, picking Hindi stores
				// "lang_hindi1", loads "NIYAM_HINDI" and uses Hindi.TTF.
				int selected = group.getCheckedRadioButtonId();

				if (selected == R.id.lang_guj)
				{
					try
					{
						editor = prefs2.edit();
						if (checkedId == R.id.lang_guj)
						{
							editor.putString("lang_pref1", "lang_guj1");
						}
						else if (checkedId == R.id.lang_hindi)
						{
							editor.putString("lang_pref1", "lang_hindi1");
						}
						else if (checkedId == R.id.lang_eng)
						{
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();

					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					
					// Uses the same record id and column as the Gujarati branch of applyLanguage.
					currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM"); 
					typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					detailsText.setTypeface(typeface);	
					LanguageConfig.languageId = R.id.lang_guj;
				}

				else if (selected == R.id.lang_hindi)
				{
					try
					{
						editor = prefs2.edit();
						if (checkedId == R.id.lang_guj)
						{
							editor.putString("lang_pref1", "lang_guj1");
						}
						else if (checkedId == R.id.lang_hindi)
						{
							editor.putString("lang_pref1", "lang_hindi1");
						}
						else if (checkedId == R.id.lang_eng)
						{
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();

					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM_HINDI");
					hindiTypeface = Typeface
							.createFromAsset(getAssets(), "Hindi.TTF");
					detailsText.setTypeface(hindiTypeface);		
					LanguageConfig.languageId = R.id.lang_hindi;
				}

				else if (selected == R.id.lang_eng)
				{
					try
					{
						editor = prefs2.edit();
						if (checkedId == R.id.lang_guj)
						{
							editor.putString("lang_pref1", "lang_guj1");
						}
						else if (checkedId == R.id.lang_hindi)
						{
							editor.putString("lang_pref1", "lang_hindi1");
						}
						else if (checkedId == R.id.lang_eng)
						{
							editor.putString("lang_pref1", "lang_eng1");
						}
						editor.commit();

					}
					catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM_ENG");
					// English uses the platform default typeface, so no asset font is loaded.
					detailsText.setTypeface(Typeface.DEFAULT);	
					LanguageConfig.languageId = R.id.lang_eng;
				}
			}
		});
		
		// When this id differs from the group's current selection, check() triggers the listener
		// above, which rewrites the preference and currentText during onCreate.
		rgLanguage.check(LanguageConfig.languageId);

		Button Submit = (Button) languageDialog.findViewById(R.id.lang_ok);
		Submit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Applies the text and settings chosen in the dialog to detailsText.
				ReadingSettingsActivity.applyTextSettings(
						SuryMantraActivity.this, currentText, detailsText);

				languageDialog.dismiss();
			}
		});

	}
	
	/**
	 * Maps the stored "lang_pref1" value to a column and a typeface and then applies the text. A
	 * missing preference defaults to "lang_guj1", which gives the "NIYAM" column with BGOT.TTF.
	 * Any other stored value matches no branch and leaves currentText as it was. Exceptions from
	 * the lookup or font loading are logged, not thrown.
	 */
	public void applyLanguage() {
		// The Application object must be a TalsavoDBAdapter; this cast sits outside the try, so a
		// failure here is not caught below.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();
		try {prefs=PreferenceManager.getDefaultSharedPreferences(this);
			 if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")
				)
			{
				currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM"); 
				typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				detailsText.setTypeface(typeface);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1"))
			{
				currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1"))
			{
				currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			
			ReadingSettingsActivity.applyTextSettings(this, currentText, detailsText);
			
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}
	}
	public MediaPlayer mediaPlayer;
		
	/**
	 * Both ringing and off-hook pause playback, but only if the player is playing. An
	 * IllegalStateException from a player in an unusable state is caught. The idle state does
	 * nothing, so playback is not resumed after a call ends.
	 */
	final public PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
			switch (state) 
			{
			    case TelephonyManager.CALL_STATE_RINGING:
			    	
	                try
					{
						if(mediaPlayer.isPlaying())
						{
							ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
						} } 
	                catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
	                break;
	                
			    case TelephonyManager.CALL_STATE_OFFHOOK:
			    	try
					{
						if(mediaPlayer.isPlaying())
						{
							ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
						}
						} 
	                catch (IllegalStateException e)
					{
						e.printStackTrace();
					}

	                break;
	                
			    case TelephonyManager.CALL_STATE_IDLE: 
			    	break;
			    	
			    default:
			    	// Any state other than the three handled above is logged.
			    	AppUtils.logState("", state, "State is idle");
	        }
			
		};
	};
	
	/**
	 * Attached only from onPrepared, so it applies only to a stream that prepared successfully.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp) {
			try
			{
				if(mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Attached after preparation; stop() can itself throw in an error state, which is caught.
	 * Returning false tells the player to call the completion listener next.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try{
				mediaPlayer.stop();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Passed to togglePlayback and to startProgressUpdates together with the seek bar, the player
	 * and the current-duration label.
	 */
	public final Runnable progressUpdater = new Runnable()
	{
		@Override
		public void run()
		{
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
		}
	};

	@Override
	public void onBackPressed() 
	{
		// The interstitial is requested before the player is stopped and the screen closes.
		if(AdManager.instance.isAdEnabled(this))
		{
			AdManager.instance.showInterstitial(this);
		}
		
			try
			{
				// stop() throws IllegalStateException when the player was never prepared, for
				// example if loading is still pending; that is caught so release and finish still
				// happen.
				mediaPlayer.stop();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			mediaPlayer.release();

			super.onBackPressed();
		
	}
	@Override
	public void onClick(View current) {

		switch(current.getId())
		{
			case R.id.btnPlay:
			try
			{
				// The ready flag is set on the shared adapter before playback is toggled.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, this, progressUpdater, mediaPlayer, playButton,
						audioSpeedSeekBar, currentDurationLabel, dbAdapter);
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			break;
			case R.id.btnPrevious:
				try
				{
					// With a single track, previous and next both pause and rewind to 0 while
					// playing; when the player is already paused they do nothing.
					if(mediaPlayer.isPlaying())
					{
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
						mediaPlayer.seekTo(0);
					}
					
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				break;
				
			case R.id.btnNext:
				try
				{
					if(mediaPlayer.isPlaying())
					{
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
						mediaPlayer.seekTo(0);
					}
					
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				break;
			
			case R.id.btnMute:
				// Mute state is handled entirely by the helper, which receives the button so it
				// can update its look.
				ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);
				break;
			case R.id.tgbtnScrollingSpeed:
				
				try{
					// The toggle's checked state decides the action: checked shows the pause icon
					// and starts scrolling, unchecked stops scrolling and shows the play icon.
					if(scrollingSpeedToggle.isChecked())
					{
						scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
						ReadingSettingsActivity.startAutoScroll(this, scrollView);
					}
					else
					{
						ReadingSettingsActivity.stopAutoScroll();
						scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			break;
		}
			
	}
	
	@Override
	protected void onDestroy()
	{
		// Call-state updates are stopped first, so the listener cannot touch the player after it
		// is released.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	/**
	 * Used on scrollSpeedSeekBar, and only while the user is dragging.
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
				// Integer division makes every 20 progress units one scroll step: progress 45
				// gives 2, and anything below 20 gives 0.
				ScrollConfig.scrollStep = progress / 20;
				
				// Each change during a drag restarts auto-scroll at the new step and shows the
				// pause icon on the toggle.
				ReadingSettingsActivity.startAutoScroll(SuryMantraActivity.this, scrollView);
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush); }
		}
	};
		
		//Performing action on Options Item selected
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) 
	    {
	    	switch (item.getItemId()) 
	    	{
	    	
		   	    // Stops and releases the player only if it is playing, then breaks to the call to
		   	    // super.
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
	    		
	    		case R.id.menu_fontColor:
				try {
					
					final Dialog fontdialog = new Dialog(this);
					fontdialog.setTitle("Set Font Color");
					fontdialog.setContentView(R.layout.color_picker);
					fontdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
					fontdialog.show(); 
					
					GridView gv = (GridView)fontdialog.findViewById(R.id.gridViewColors);
					gv.setAdapter(new ColorGridAdapter(this));
					
					// Positions 0 to 11 map row by row onto colorPalettes with three entries per
					// row, so position 7 takes row 2, column 1.
					gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
								
							if(position==0)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][0]);
							}
							else if (position ==1)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][1]);
							}
						
							else if (position ==2)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][2]);
							}	
							
							else if (position ==3)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][0]);
							}
							
							else if (position ==4)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][1]);
							}						
							
							else if (position ==5)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][2]);
							}	
							else if (position == 6)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][0]);
							}
							
							else if (position == 7)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][1]);
							}						
							
							else if (position ==8)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][2]);
							}	
							
							else if (position ==9)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][0]);
							}	
							
							else if (position ==10)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][1]);
							}
							
							else if (position == 11)
							{
								textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][2]);
							}
							else
							{
								fontdialog.dismiss();
							}
							
							// The chosen colour is saved as "textColorPref1" in
							// ReadingSettingsActivity.prefs, kept in the shared static textColor,
							// and applied to detailsText.
							prefsEditor = ReadingSettingsActivity.prefs.edit();
							
							prefsEditor.putInt("textColorPref1", textColor);
							detailsText.setTextColor(textColor);
							prefsEditor.commit();
							fontdialog.dismiss();
						}
					});
				} catch (Exception e) {  
							e.printStackTrace();
						}
				break;

	    	case R.id.menu_fontSize:

	    		// Font size is stored as a string, defaulting to "15".
	    		String FontSize = prefs2.getString("fontSizePref1", "15"); 
				
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				AppUtils.setupDialogWindow(Color.WHITE, dialog.getWindow(), dialog, R.layout.dialog_font_size1, false);
				
				final ImageView mBtnReset = (ImageView) dialog.findViewById(R.id.btn_reset);
		    	final ImageView mBtnYes = (ImageView)dialog.findViewById(R.id.btnYes);
		    	final ImageView mBtnNo = (ImageView)dialog.findViewById(R.id.btnNo);
		    	
		    	final EditText fontSizeEdit = (EditText) dialog.findViewById(R.id.edt_font_size_value);
		    	final SeekBar fontSizeSeekBar = (SeekBar)dialog.findViewById(R.id.skBar_value);
		    	// The seek bar is offset by 15, so progress 0 to 20 covers sizes 15 to 35: a
		    	// stored "22" gives progress 7.
		    	fontSizeSeekBar.setMax(20);
		    	fontSizeSeekBar.setProgress(Integer.parseInt(FontSize) - 15);
		    	
		    	fontSizeEdit.setText(FontSize);
		    	fontSizeEdit.setSelection(fontSizeEdit
		    								.getText()
		    								.toString()
		    								.length());
				
		    	fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
						// When the drag ends, the edit box value is clamped to 15..35 and
						// committed, and the box is rewritten if it was out of range.
						prefsEditor = ReadingSettingsActivity.prefs.edit();
						
						if (AppUtils.parseFontSize(fontSizeEdit) >= 35) {
							
							fontSizeEdit.setText("35");
			    			prefsEditor.putString("fontSizePref1", "35");
						} else if (AppUtils.parseFontSize(fontSizeEdit) >= 15) {
							
			    			prefsEditor.putString("fontSizePref1", 
			    					AppUtils.getTextValue(fontSizeEdit));
						} else {
			    			fontSizeEdit.setText("15");
			    			prefsEditor.putString("fontSizePref1", "15");
						} 
						
						prefsEditor.commit();
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						
						// The size derived from progress and the offset 15 is written into the
						// edit box, then clamped and committed with the same rule as on stop, on
						// every progress change.
						AppUtils.setFontSizeFromProgress(progress, 15, fontSizeEdit);
		    			
						prefsEditor = ReadingSettingsActivity.prefs.edit();
						
						if (AppUtils.parseFontSize(fontSizeEdit) >= 35) {
									
							fontSizeEdit.setText("35");
					    	prefsEditor.putString("fontSizePref1", "35");
						} else if (AppUtils.parseFontSize(fontSizeEdit) >= 15) {
									
							prefsEditor.putString("fontSizePref1", 
			    					AppUtils.getTextValue(fontSizeEdit));
						} else {
			    			
							fontSizeEdit.setText("15");
							prefsEditor.putString("fontSizePref1", "15");
						} 
						
						prefsEditor.commit();
						
						AppUtils.moveCursorToEnd(fontSizeEdit);
					}
				});
	    	
		    	fontSizeEdit.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
						String str = AppUtils.getTextValue(fontSizeEdit);
						
						// Empty text is skipped; otherwise the typed size moves the seek bar using
						// the -15 offset, and the cursor stays at the end.
						if (!str.equals("")) {
							
							AppUtils.setProgressFromText(str, -15, fontSizeSeekBar);
							AppUtils.moveCursorToEnd(fontSizeEdit);
						}
					}
				});
		    	
		    	mBtnReset.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Resets to size 20, which is progress 5 under the 15 offset.
						fontSizeEdit.setText(Integer.toString(20));
		    			
						AppUtils.moveCursorToEnd(fontSizeEdit);
		    			
						fontSizeSeekBar.setProgress(5);
					}
				});
		    	
		    	mBtnYes.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						prefsEditor = ReadingSettingsActivity.prefs.edit();
						
						// The same 15..35 clamp is applied before saving: 40 is stored as "35" and
						// 10 as "15". The size is then read back through prefs2 and applied to
						// detailsText.
						if (AppUtils.parseFontSize(fontSizeEdit) >= 35) {
							
							fontSizeEdit.setText("35");
			    			prefsEditor.putString("fontSizePref1", "35");
						} else if (AppUtils.parseFontSize(fontSizeEdit) < 15) {
			    			
							fontSizeEdit.setText("15");
			    			prefsEditor.putString("fontSizePref1", "15");
						} else {
			    			
							prefsEditor.putString("fontSizePref1", 
			    					AppUtils.getTextValue(fontSizeEdit));
						}
						
						prefsEditor.commit();
						detailsText.setTextSize(AppUtils.getFontSizePref(prefs2, "fontSizePref1", "15"));
						
						dialog.dismiss();
					}
				});
		    	
		    	mBtnNo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
		    	
		    	// Returning here skips the call to super for this item.
		    	return true;
	    	

	    	case R.id.menu_resetDefault:
	    		
	    		try {
	    	    	
					// On confirmation, size, colour and language go back to 15, white and
					// Gujarati, the Gujarati text is reloaded, and the audio is prepared again.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
					builder	.setMessage(getResources().getText(R.string.settingResetMsg))
					.setIcon(R.drawable.symbol)
							.setCancelable(false)
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									prefsEditor = ReadingSettingsActivity.prefs.edit();
			    					
			    					prefsEditor.putString("fontSizePref1", "15");
			    					
			    					prefsEditor.putInt("textColorPref1", Color.WHITE);
			    					
			    					prefsEditor.putString("lang_pref1", "lang_guj1");

									prefsEditor.commit();

									detailsText.setTextSize(AppUtils.getFontSizePref(prefs2, "fontSizePref1", "15"));

									currentText = dbAdapter.getDatabase().getRecord(40, "NIYAM");
									typeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
									detailsText.setTypeface(typeface);
									LanguageConfig.languageId = R.id.lang_guj;
									ReadingSettingsActivity.applyTextSettings(SuryMantraActivity.this, currentText, detailsText);

									// reset() returns the player to its idle state, which is
									// required before setDataSource can be called again.
									mediaPlayer.reset(); 
									try {
										mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
										mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/example0000000/suray%20mantra.mp3?dl=0");
										mediaPlayer.prepareAsync();

										final ProgressDialog progressDialog = new ProgressDialog(SuryMantraActivity.this);
										progressDialog.setMessage("Loading...");
										progressDialog.setCancelable(false);
										progressDialog.getWindow().setGravity(Gravity.CENTER);
										progressDialog.show();
										// Dismisses the loading dialog and then hands the error to
										// the shared errorListener.
										mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
											@Override
											public boolean onError(MediaPlayer mp, int what, int extra) {
												progressDialog.dismiss();
												return errorListener.onError(mp, what, extra);
											}
										});

										mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
											@Override public void onPrepared(MediaPlayer mp) {
												// Repeats the onCreate preparation steps: show the
												// duration, attach the shared listeners, then start
												// playback and auto-scroll.
												final long duration = AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
												AppUtils.showDuration(duration, AppUtils.newBuilder(""),
												totalDurationLabel);
												mp.setOnCompletionListener(completionListener);
												mp.setOnErrorListener(errorListener);

												ReadingSettingsActivity.togglePlayback(scrollView, SuryMantraActivity.this, progressUpdater, mp,
												playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
												ReadingSettingsActivity.startAutoScroll(SuryMantraActivity.this, scrollView);

												progressDialog.dismiss();
											} });
									} catch (IOException e)
									{ Toast.makeText(SuryMantraActivity.this, "audio file not loaded",
									Toast.LENGTH_SHORT).show();
									}

									// This dismisses the confirmation dialog passed to this
									// callback, not the progress dialog.
									dialog.dismiss();
								}
							})

					.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
					
					builder.show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
		    	
		    	break;

	        case R.id.language_selection:
				// Shows the language dialog built once in onCreate.
				languageDialog.show();
				break;
	    	}
	        
	    	return super.onOptionsItemSelected(item);
	    }
		/**
		 * Attached to audioSpeedSeekBar; while the user drags it, the player seeks to the bar's
		 * progress value, in the units that setupSeekBar gives the bar.
		 */
		public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				isSeeking = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				isSeeking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
			{
				if (isSeeking)
				{
					mediaPlayer.seekTo(progress);
				}
			}
		};
}
