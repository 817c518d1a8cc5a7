/*
 * Shows one text record from the application's database in Gujarati, English or Hindi, streams an
 * audio track with a MediaPlayer, and lets the reader set auto-scroll, font size, text colour and
 * language. onCreate binds the views and starts asynchronous preparation behind a progress dialog
 * that cannot be cancelled. When preparation finishes, the prepared callback fills the seek bar
 * and duration label, attaches the completion and error listeners, and starts playback and
 * scrolling through ReadingSettingsActivity helpers. Reading settings persist in SharedPreferences
 * under "lang_pref1", "fontSizePref1" and "textColorPref1", written through this class's static
 * preferences and through ReadingSettingsActivity's static prefs. A phone-state listener pauses
 * audio during calls and is registered in onCreate and removed in onDestroy.
 */
package com.talsavo.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.res.ads.AdManager;
import app.util.AppUtils;
import app.data.TextEntry;
import app.config.LanguageConfig;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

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
 * The activity is the click listener for play, previous, next, mute and the scroll-speed toggle;
 * the repeat button and every dialog button get their own anonymous listeners.
 */
public class KalbhairavMantraActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * One flag serves both seek bars: each listener sets it on start of touch and clears it on
	 * release, so onProgressChanged acts only while a finger is on a bar, and progress set from
	 * code outside a touch neither seeks nor changes scrolling.
	 */
	public boolean seekbarTouch = false; 
	public SeekBar scrollSpeedSeekBar, audioSpeedSeekBar;
	public Typeface gujaratiTypeface,hindiTypeface;
	public ScrollView scrollView;
	public Button playButton, previousButton, nextButton, muteButton, repeatButton;
	public TextView detailsText, currentDurationLabel, totalDurationLabel;
	public TalsavoDBAdapter db;
	/**
	 * Static so the radio-group listener can reach them through the class name; preferences is
	 * assigned in onCreate before that listener can fire.
	 */
	public static SharedPreferences.Editor preferencesEditor;
	public static SharedPreferences preferences;
	/**
	 * Created once in onCreate; only the reset-default menu action resets and prepares it again.
	 */
	public MediaPlayer mPlayer;
	/**
	 * Holds the text record most recently loaded; it is replaced by applyLanguageContent, the
	 * language radio group and reset-default, and reaches the screen only through
	 * applyTextSettings.
	 */
	public TextEntry mItem = new TextEntry();
	public Dialog language_dialog;
	public	ToggleButton scrollingSpeedToggle;
	/**
	 * Mirrors the looping flag passed to mPlayer.setLooping by the repeat button.
	 */
	public	boolean repeating = false;
	public	SharedPreferences prefs;
	public	TelephonyManager telephonyManager;
	public	LinearLayout outerLayout;
	/**
	 * Pauses audio when a call rings or is answered; the idle state does nothing, so playback is
	 * not resumed after the call ends.
	 */
	public final PhoneStateListener phoneListener = new PhoneStateListener()
	{
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			switch (state) 
			{
			case TelephonyManager.CALL_STATE_RINGING:

				// isPlaying throws IllegalStateException when the player is in an invalid state,
				// for example after release; that is caught and printed so the callback never
				// propagates it.
				try {
					if (mPlayer.isPlaying()) 
					{
						ReadingSettingsActivity.pausePlayback(mPlayer,playButton);
					}
				} catch (IllegalStateException e) 
				{
					e.printStackTrace();
				}
			
	
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				try 
				{
					if (mPlayer.isPlaying()) 
					{
						ReadingSettingsActivity.pausePlayback(mPlayer,playButton);
					}
				} catch (IllegalStateException e) 
				{
					e.printStackTrace();
				}
			
				break;

			case TelephonyManager.CALL_STATE_IDLE:
				break;

			// Reached only for states other than the three constants above.
			default:

			    AppUtils.logState("",state,"State is idle");
				break;
			}
		}

	};
	/**
	 * Attached only inside onPrepared; it stops and releases the player only when isPlaying still
	 * reports true, and does nothing otherwise.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			try {
				if (mPlayer.isPlaying() == true)
				{
							mPlayer.stop();
							mPlayer.release();

					
				}
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * Returning false from a MediaPlayer error listener makes the player call its completion
	 * listener next, so completionListener also runs after an error once it is attached.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() 
	{
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) 
		{
			try 
			{
				mPlayer.stop();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			return false;
		}
	};
	/**
	 * The runnable passes a reference to itself, with the audio seek bar, player and current-time
	 * label, to startProgressUpdates; the same instance is handed to togglePlayback.
	 */
	public final Runnable progressUpdater = new Runnable()
	{
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater,audioSpeedSeekBar,mPlayer,currentDurationLabel);
		}
	};
	/**
	 * During a touch, each progress change restarts auto-scroll and sets the step by integer
	 * division by 20, so progress 45 gives step 2 and any progress below 20 gives step 0.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int seekbarProgress, boolean fromUser) 
		{       
			if (seekbarTouch) 
			{
				ReadingSettingsActivity.startAutoScroll(KalbhairavMantraActivity.this,scrollView);
				ScrollConfig.scrollStep = seekbarProgress/20;
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			seekbarTouch = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			seekbarTouch = false;
		}
	};
	/**
	 * Progress is passed straight to seekTo, which takes milliseconds, so the bar's range has to
	 * match the track position in milliseconds.
	 */
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int seekbarProgress, boolean fromUser) 
		{
			if (seekbarTouch) 
			{
				mPlayer.seekTo(seekbarProgress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			seekbarTouch = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			seekbarTouch = false;
		}
	};
	@Override
	public void onBackPressed() 
	{
		// The player is stopped and released before super.onBackPressed() runs.
		if(AdManager.instance.isAdEnabled(KalbhairavMantraActivity.this))
		{
			// The interstitial is requested before the player is stopped.
			AdManager.instance.showInterstitial(KalbhairavMantraActivity.this);
		}
		try
		{
			mPlayer.stop();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		mPlayer.release();
		super.onBackPressed();
	}
	@Override
	protected void onDestroy()
	{
		// Unregistering with LISTEN_NONE stops call-state callbacks before the player is released.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		mPlayer.release();
		super.onDestroy();
	}
	/**
	 * Called once near the end of onCreate, after detailsText has been found, because every branch
	 * sets its typeface.
	 */
	public void applyLanguageContent(){
		// The application object must be a TalsavoDBAdapter, or this cast throws
		// ClassCastException before the try below. db is first assigned here and is used again in
		// onClick and onPrepared.
		db = (TalsavoDBAdapter) getApplicationContext();
		// Any exception in the block, including a missing font asset, is logged through
		// AppUtils.logError and leaves the displayed text unchanged.
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// A missing preference counts as "lang_guj1". Any other unrecognised value loads no
			// text, so mItem keeps its earlier value, yet applyTextSettings still runs.
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1"))
			{
				// All three languages use record 21; only the second argument to getRecord differs
				// between them.
				mItem = db.getDatabase().getRecord(21, "NIYAM");
				gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				detailsText.setTypeface(gujaratiTypeface);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) 
			{
				mItem = db.getDatabase().getRecord(21, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1"))
			{
				mItem = db.getDatabase().getRecord(21, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			ReadingSettingsActivity.applyTextSettings(KalbhairavMantraActivity.this,mItem,detailsText);
		} catch (Exception e) 
		{
			AppUtils.logError(e,"Error");
		}
	}
	@Override
	public void onClick(View v) 
	{
			// Dispatches on the view id; ids not listed do nothing.
			switch (v.getId()) 
			{
			case R.id.btnPlay:
			{
				try
				{
                // db is marked ready before togglePlayback, which also receives db.
                db.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, KalbhairavMantraActivity.this,progressUpdater,mPlayer,playButton,audioSpeedSeekBar,currentDurationLabel,db);
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
			break;
			// Rewinds only while audio is playing: it pauses and seeks to 0, and a press while
			// paused does nothing.
			case R.id.btnPrevious:
			{
				try 
				{
					if (mPlayer.isPlaying() == true)
					{
							ReadingSettingsActivity.pausePlayback(mPlayer,playButton);
							mPlayer.seekTo(0);
						}
					
					} catch (IllegalStateException e) 
					{
					e.printStackTrace();
					}
			}
			break;
			// Does the same as previous: pause and seek to 0, and only while playing.
			case R.id.btnNext:
			{
				try 
				{
					if (mPlayer.isPlaying() == true)
					{					
							ReadingSettingsActivity.pausePlayback(mPlayer,playButton);
							mPlayer.seekTo(0);
						}
									
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
			break;
			
			case R.id.btnMute:
			
			{
				// Muting is delegated with the player and the mute button.
				ReadingSettingsActivity.toggleMute(this,mPlayer,muteButton);
			}
			break;
			
		case R.id.tgbtnScrollingSpeed: 
			{
				
							try
							{
								// A ToggleButton flips its checked state before calling the click
								// listener, so isChecked here is already the new state: checked
								// starts scrolling, unchecked stops it.
								if(scrollingSpeedToggle.isChecked())
								{
									scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
									ReadingSettingsActivity.startAutoScroll(KalbhairavMantraActivity.this,scrollView);
								}
								else
								{
									ReadingSettingsActivity.stopAutoScroll();
									scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
								}
							}catch (Exception e)
							{
								
							e.printStackTrace();
							}
						}
		
			break;	

		}
	}
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bajrang);

		// getExtras returns null when the intent carries no extras, so the next line needs an
		// intent with a "name" extra.
		final Bundle extras = getIntent().getExtras();
		String C_name = extras.getString("name");
		setTitle(C_name);
	   
		// Must be assigned before radiogroup2.check runs below, since that call can fire the
		// listener that edits preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mPlayer = new MediaPlayer();
		detailsText = (TextView) findViewById(R.id.tvDisplayDetails);
		outerLayout = (LinearLayout)findViewById(R.id.vertical_outer_layout_id);
		currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);	
		 totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		 audioSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarAudioSpeed);
		 scrollSpeedSeekBar = (SeekBar) findViewById(R.id.seekbarScrollSpeed);
		playButton = (Button) findViewById(R.id.btnPlay);
		previousButton = (Button) findViewById(R.id.btnPrevious);
		 nextButton = (Button) findViewById(R.id.btnNext);
		muteButton = (Button) findViewById(R.id.btnMute);
		scrollView = (ScrollView) findViewById(R.id.vertical_scrollview_id);

		 repeatButton = (Button) findViewById(R.id.btnrepeat);
        // Each press flips repeating and applies it to the player; the button is hidden a few
        // lines below, so this runs only if its visibility changes.
        repeatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (repeating == false) {
                    repeatButton
                            .setBackgroundResource(R.drawable.btn_repeat1);
                    repeating = true;
                } else {
                    repeatButton
                            .setBackgroundResource(R.drawable.icon_repeat);
                    repeating = false;
                }
                mPlayer.setLooping(repeating);
            }
        });
		RelativeLayout ad_banner_layout=(RelativeLayout)findViewById(R.id.ad_banner_layout);
        repeatButton.setVisibility(View.GONE);
		
		// Any exception from ad setup is printed and the rest of onCreate continues.
		try 
		{
					if(AdManager.instance.isAdEnabled(KalbhairavMantraActivity.this))
					{
						AdManager.instance.showBanner(KalbhairavMantraActivity.this,ad_banner_layout);
					}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
				
		// setDataSource comes before the dialog is built, so when it throws IOException only the
		// toast appears and no progress dialog is shown.
		try {
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource("https://audio.example/kalbhirav%20mantra.mp3");
			// prepareAsync returns at once; the outcome arrives later in onPrepared or in the
			// error listener below.
			mPlayer.prepareAsync();
			//ProgressBar simple dialog box
			final ProgressDialog dialoge = new ProgressDialog(this);
	    	dialoge.setMessage("Loading...");
	    	// The dialog cannot be cancelled and is dismissed in onPrepared or on a preparation
	    	// error.
	    	dialoge.setCancelable(false);  // we can not cancel this ProgressDialog
	    	// Temporary error listener that dismisses the loading dialog and then defers to
	    	// errorListener; onPrepared swaps it for errorListener directly.
	    	mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
	    	{
	    		@Override
	    		public boolean onError(MediaPlayer mp, int what, int extra)
	    		{
	    			dialoge.dismiss();
	    			return errorListener.onError(mp, what, extra);
	    		}
	    	});
	        Window window = dialoge.getWindow();
	        window.setGravity(Gravity.CENTER);
	    	dialoge.show();

	    	//ProgressBar simple dialog box
			
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp) 
				{
					// setupSeekBar returns the track length, which showDuration formats into the
					// total-duration label.
					long finalTime = AppUtils.setupSeekBar(mp,audioSpeedSeekBar);
					AppUtils.showDuration(finalTime, AppUtils.newBuilder(""),totalDurationLabel);		
					// The completion listener and the regular error listener are attached after
					// preparation succeeds.
					// Playback and auto-scroll start without a press on play.
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					ReadingSettingsActivity.togglePlayback(scrollView,KalbhairavMantraActivity.this,progressUpdater,mp,playButton,audioSpeedSeekBar,currentDurationLabel,db);
					ReadingSettingsActivity.startAutoScroll(KalbhairavMantraActivity.this,scrollView);
					dialoge.dismiss();
				}
			});
		} catch (IOException e)
		{
			Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
		}
		// db is assigned here; the player's callbacks are delivered through the main thread's
		// message loop, so onPrepared cannot run before onCreate returns, and db is set by then.
		applyLanguageContent();
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);
		scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
		// Registration must be matched by the LISTEN_NONE call in onDestroy.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The listener is never removed, so setContentHeight runs on every layout pass of the
		// outer layout.
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() 
			{
				ReadingSettingsActivity.setContentHeight(outerLayout);
			}
		});
		// Returning false leaves each touch to the text view's normal handling and to the
		// enclosing scroll view.
		detailsText.setOnTouchListener(new View.OnTouchListener() 
		{

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {

				return false;
			}
		});

		//Language Dialog Box		
		language_dialog = new Dialog(KalbhairavMantraActivity.this);
		language_dialog.setContentView(R.layout.language_dialog1);
		// The helper gets the dialog, a title, a colour and the value 200, and returns the
		// drawable used as the window background.
		ColorDrawable colorDrwable=AppUtils.createDialogBackground(language_dialog,"Select Language", Color.WHITE,200);
		language_dialog.getWindow().setBackgroundDrawable(colorDrwable);
		final RadioGroup radiogroup2 = (RadioGroup) language_dialog
				.findViewById(R.id.language_selection);
		
		// Each branch stores the preference for checkedId, then loads text and typeface for the
		// checked button. The text reaches detailsText only through applyTextSettings when OK is
		// pressed. LanguageConfig.languageId is static, so the dialog reopens on the last choice.
		radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// For a user selection the group's checked id equals checkedId, so the outer
				// branch and the stored value agree; when the check is cleared the id is -1 and no
				// branch runs.
				int id = radiogroup2.getCheckedRadioButtonId();
				if (id==R.id.lang_guj) 
				{
					try 
					{
						preferencesEditor = KalbhairavMantraActivity.preferences.edit();
						if (checkedId == R.id.lang_guj) 
						{
							preferencesEditor.putString("lang_pref1","lang_guj1");
						} else if (checkedId == R.id.lang_hindi)
						{
							preferencesEditor.putString("lang_pref1","lang_hindi1");
						}
						else if (checkedId == R.id.lang_eng)
						{
							preferencesEditor.putString("lang_pref1","lang_eng1");
						}
						// commit writes synchronously, so applyLanguageContent sees the new value
						// on the next launch.
						preferencesEditor.commit();
						
					} catch (Resources.NotFoundException e)
					{
						e.printStackTrace();
					}
					// mItem is replaced right away, but the text view keeps its old text until OK
					// is pressed.
					mItem = db.getDatabase().getRecord(21, "NIYAM");
					gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					detailsText.setTypeface(gujaratiTypeface);
					LanguageConfig.languageId = id;
				}
				else if(id==R.id.lang_hindi)
							{
								try 
								{
									preferencesEditor = KalbhairavMantraActivity.preferences.edit();
									if (checkedId == R.id.lang_guj) 
									{
										preferencesEditor.putString("lang_pref1","lang_guj1");
									} else if (checkedId == R.id.lang_hindi)
									{
										preferencesEditor.putString("lang_pref1","lang_hindi1");
									}
									else if (checkedId == R.id.lang_eng)
									{
										preferencesEditor.putString("lang_pref1","lang_eng1");
									}
									preferencesEditor.commit();
									
								} catch (Resources.NotFoundException e)
								{
									e.printStackTrace();
								}
								mItem = db.getDatabase().getRecord(21, "NIYAM_HINDI");
								hindiTypeface = Typeface.createFromAsset(getAssets(),"Hindi.TTF");
								detailsText.setTypeface(hindiTypeface);
								LanguageConfig.languageId = id;
								
							} 
				else if(id==R.id.lang_eng)
				{
					try 
					 {
						preferencesEditor = KalbhairavMantraActivity.preferences.edit();
						if (checkedId == R.id.lang_guj) 
						{
							preferencesEditor.putString("lang_pref1","lang_guj1");
						} else if (checkedId == R.id.lang_hindi)
						{
							preferencesEditor.putString("lang_pref1","lang_hindi1");
						}
						else if (checkedId == R.id.lang_eng)
						{
							preferencesEditor.putString("lang_pref1","lang_eng1");
						}
						preferencesEditor.commit();
					} catch (Resources.NotFoundException e) 
					{
						e.printStackTrace();
					}
					mItem = db.getDatabase().getRecord(21, "NIYAM_ENG");
					detailsText.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId = id;
				}
			}
		});
		// check fires the listener above when the id differs from the current selection, so at
		// startup it can rewrite "lang_pref1" and reload mItem; db is already set because
		// applyLanguageContent ran earlier.
		radiogroup2.check(LanguageConfig.languageId);
		Button ok3 = (Button) language_dialog.findViewById(R.id.lang_ok);
		ok3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
					// Applies whatever mItem the last radio selection loaded, then closes the
					// dialog.
					ReadingSettingsActivity.applyTextSettings(KalbhairavMantraActivity.this,mItem,detailsText);
					language_dialog.dismiss();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu supplies the reset, font size, language and font colour items handled below.
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
		switch (item.getItemId())
		{
		// Up navigation stops and releases the player only when it is playing, then falls through
		// to the superclass handler.
		case android.R.id.home: 
		{
			try 
			{
				if (mPlayer.isPlaying() == true)
				{
								
					
						mPlayer.stop();
						mPlayer.release();
					}
							
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
		}
		break;
		// Reset asks for confirmation; YES restores three defaults, reloads the Gujarati record
		// and restarts audio preparation.
		case R.id.menu_resetDefault: 
			try{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getText (R.string.settingResetTitleMsg));
    		builder.setMessage(getResources().getText(R.string.settingResetMsg));
    		builder.setIcon(R.drawable.symbol);
    		builder.setCancelable(false);
    		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog,int which) 
    			{
    				// Writes go through ReadingSettingsActivity.prefs, while the font size on the
    				// next lines is read back through this class's preferences.
    				ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
    					ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
    					ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
    					ReadingSettingsActivity.prefsEditor.putString("lang_pref1","lang_guj1");
    					ReadingSettingsActivity.prefsEditor.commit();
    					detailsText.setTextSize(AppUtils.getFontSizePref(preferences, "fontSizePref1", "15"));
    					mItem = db.getDatabase().getRecord(21, "NIYAM");
    					gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
    					detailsText.setTypeface(gujaratiTypeface);
    					// Keeps the language dialog in step with the reset, so it reopens on the
    					// Gujarati button.
    					LanguageConfig.languageId = R.id.lang_guj;
    					ReadingSettingsActivity.applyTextSettings(KalbhairavMantraActivity.this,mItem,detailsText);
    					// reset returns the player to the idle state, which lets setDataSource be
    					// called again on the same instance.
    					mPlayer.reset();
    					try {
    						mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    						mPlayer.setDataSource("https://audio.example/kalbhirav%20mantra.mp3");
    						mPlayer.prepareAsync();
	    					//ProgressBar simple dialog box
	    					final ProgressDialog dialoge = new ProgressDialog(KalbhairavMantraActivity.this);
	    			    	dialoge.setMessage("Loading...");
	    			    	dialoge.setCancelable(false);  // we can not cancel this ProgressDialog
				            Window window = dialoge.getWindow();
				            window.setGravity(Gravity.CENTER);
	    			    	dialoge.show();
	    					mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
	    					{
	    						@Override
	    						public boolean onError(MediaPlayer mp, int what, int extra)
	    						{
	    							dialoge.dismiss();
	    							return errorListener.onError(mp, what, extra);
	    						}
	    					});
	    			    	
	    			    	//ProgressBar simple dialog box
	    					
	    					mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
	    					{
	    						@Override
	    						public void onPrepared(MediaPlayer mp) 
	    						{
	    							long finalTime = AppUtils.setupSeekBar(mp,audioSpeedSeekBar);
	    							AppUtils.showDuration(finalTime, AppUtils.newBuilder(""),totalDurationLabel);		
	    							mp.setOnCompletionListener(completionListener);
	    							mp.setOnErrorListener(errorListener);
	    							ReadingSettingsActivity.togglePlayback(scrollView,KalbhairavMantraActivity.this,progressUpdater,mp,playButton,audioSpeedSeekBar,currentDurationLabel,db);
	    							ReadingSettingsActivity.startAutoScroll(KalbhairavMantraActivity.this,scrollView);
	    							dialoge.dismiss();
	    						}
	    					});
    					} catch (IOException e)
    					{
    						Toast.makeText(KalbhairavMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
    					}
    			dialog.dismiss();
    		  }
    		});

    		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() 
    		{
    		    public void onClick(DialogInterface dialog, int id) 
    		    {
    		        dialog.cancel();
    		    }
    		});
    		AlertDialog deleteDialog = builder.create();
    		deleteDialog.show();
			}catch(Resources.NotFoundException e){
				e.printStackTrace();
			}
		break;
    		
		case R.id.menu_fontSize:
        {
           

            // Stored sizes run from 15 to 35 and map to seek-bar progress 0 to 20 through an
            // offset of 15.
            final String preferenceFontSize = preferences.getString("fontSizePref1", "15");

            final Dialog font_dialog = new Dialog(this);
            font_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppUtils.setupDialogWindow(LinearLayout.LayoutParams.FILL_PARENT,font_dialog.getWindow(),font_dialog,R.layout.dialog_font_size1,false);

            ImageView reset_btnFont = (ImageView) font_dialog.findViewById(R.id.btn_reset);
            ImageView yes_btnFont = (ImageView) font_dialog.findViewById(R.id.btnYes);
            ImageView no_btnFont = (ImageView) font_dialog.findViewById(R.id.btnNo);
            final EditText font_value = (EditText) font_dialog.findViewById(R.id.edt_font_size_value);
            final SeekBar seekbar_font = (SeekBar) font_dialog.findViewById(R.id.skBar_value);

            seekbar_font.setMax(20);
            // For a stored "22" the bar starts at 22 - 15 = 7; a stored size that is not a number
            // makes parseInt throw.
            int intPer=Integer.parseInt(preferenceFontSize);
            intPer=intPer-15;
            seekbar_font.setProgress(intPer);
            font_value.setText(preferenceFontSize);
            font_value.setSelection(font_value.getText().toString().length());

            seekbar_font.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // On release the text is clamped to 15 through 35 and stored; for example "40"
                    // becomes "35" and "9" becomes "15".
                    ReadingSettingsActivity.prefsEditor=ReadingSettingsActivity.prefs.edit();
                    String str="";
                    if(AppUtils.parseFontSize(font_value) >= 35)
                    {
                        font_value.setText("35");
                        str="35";
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",str);
                    }
                    else if(AppUtils.parseFontSize(font_value) >= 15)
                    {
                        str=AppUtils.getTextValue(font_value);
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", str);
                    }
                    else
                    {
                        font_value.setText("15");
                        str="15";
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",str);
                    }
                    ReadingSettingsActivity.prefsEditor.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {

                }
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Each change turns progress into a size with base 15, clamps it and commits
                    // it at once, so the stored size changes while dragging, while detailsText is
                    // resized only by Yes.
                    AppUtils.setFontSizeFromProgress(progress,15,font_value);
                    ReadingSettingsActivity.prefsEditor=ReadingSettingsActivity.prefs.edit();
                    String str="";
                    if(AppUtils.parseFontSize(font_value) >= 35)
                    {
                        font_value.setText("35");
                        str="35";
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",str);
                    }
                    else if(AppUtils.parseFontSize(font_value)>= 15)
                    {
                        str=AppUtils.getTextValue(font_value);
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", str);
                    }
                    else
                    {
                        font_value.setText("15");
                        str="15";
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",str);
                    }

                    ReadingSettingsActivity.prefsEditor.commit();
                    AppUtils.moveCursorToEnd(font_value);
                }
            });

            font_value.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {

                    // Empty text is skipped; otherwise the bar is moved to the typed size minus
                    // 15, so typing "30" sets progress 15.
                    String str = AppUtils.getTextValue(font_value);
                    if(str.equals("")) {

                    } else {
                        AppUtils.setProgressFromText(str,-15,seekbar_font);
                        AppUtils.moveCursorToEnd(font_value);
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

            reset_btnFont.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sets the default of 20 and progress 5, which follows from the same offset:
                    // 20 - 15 = 5.
                    font_value.setText(Integer.toString(20));
                    AppUtils.moveCursorToEnd(font_value);
                    seekbar_font.setProgress(5);
                }
            });

            yes_btnFont.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReadingSettingsActivity.prefsEditor=ReadingSettingsActivity.prefs.edit();
                    String str="";
                    // Same clamp as while dragging: 35 and above stores "35", below 15 stores
                    // "15", and anything in between is stored as typed.
                    if(AppUtils.parseFontSize(font_value) >= 35)
                    {
                        font_value.setText("35");
                        str="35";
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",str);
                    }
                    else if(AppUtils.parseFontSize(font_value) < 15)
                    {
                        font_value.setText("15");
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
                    }
                    else
                    {
                        str=AppUtils.getTextValue(font_value);
                        ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",str);
                    }
                    ReadingSettingsActivity.prefsEditor.commit();
                    // The size is read from preferences after the commit, so it matches what was
                    // stored.
                    detailsText.setTextSize(AppUtils.getFontSizePref(preferences, "fontSizePref1", "15"));
                    font_dialog.dismiss();
                }
            });

            no_btnFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    font_dialog.dismiss();
                }
            });
            font_dialog.show();
            // Returns here without reaching the superclass call that the other cases break to.
            return true;
        }

	// The menu item and the dialog's radio group share the id language_selection; the dialog was
	// built in onCreate and is only shown here.
	case R.id.language_selection : language_dialog.show();
	break;
	
	case R.id.menu_fontColor:
		try {
			{
			// The dialog is shown before its grid gets the adapter and click listener.
			final Dialog colorPicker=new Dialog(KalbhairavMantraActivity.this);
			colorPicker.setTitle("Set Font Color");
			colorPicker.setContentView(R.layout.color_picker);
			colorPicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			colorPicker.show();
			GridView colorPick=(GridView)colorPicker.findViewById(R.id.gridViewColors);
			colorPick.setAdapter(new ColorGridAdapter(this));
			colorPick.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
				{
					
					// Positions run row by row over a grid of four rows of three, so position p
					// reads colorPalettes[p / 3][p % 3]; for example position 7 reads [2][1].
					switch (position)
					{
						case 0:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[0][0]);
							break;
						case 1:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[0][1]);
							break;
						case 2:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[0][2]);
							break;
						case 3:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[1][0]);
							break;
						case 4:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[1][1]);
							break;
						case 5:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[1][2]);
							break;
						case 6:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[2][0]);
							break;
						case 7:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[2][1]);
							break;
						case 8:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[2][2]);
							break;
						case 9:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[3][0]);
							break;
						case 10:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[3][1]);
							break;
						case 11:
							ReadingSettingsActivity.textColor = Color.parseColor( "#"+ ColorGridAdapter.colorPalettes[3][2]);
							break;
						// For any other position the dialog is dismissed, and the textColor value
						// already held is still stored below.
						default:
							colorPicker.dismiss();
							break;
					}
					// The chosen colour is stored and applied to the text immediately;
					// ReadingSettingsActivity.textColor is static, so other screens see the same
					// value.
					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",ReadingSettingsActivity.textColor);
					detailsText.setTextColor(ReadingSettingsActivity.textColor);
					ReadingSettingsActivity.prefsEditor.commit();
		    		colorPicker.dismiss();
			}
		  });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		break;
    }
		        
		                       
       // Cases that break, along with unlisted items, end here and return the superclass result.
       return super.onOptionsItemSelected(item);
    }     
}
