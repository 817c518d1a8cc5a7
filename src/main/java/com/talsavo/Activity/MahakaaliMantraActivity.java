/*
 * Shows a text record in one of three languages beside a player that streams one remote audio
 * track, with auto scrolling of the text and reading settings for language, font size and font
 * color. onCreate finds the views, starts asynchronous preparation of the shared MediaPlayer
 * behind a non-cancelable progress dialog, and once the track is prepared starts playback and
 * scrolling through the static helpers of ReadingSettingsActivity. The language lives in the
 * "lang_pref1" default preference: applyLanguage reads it at start-up and the language dialog
 * writes it, each mapping the choice to a record column and a typeface. Font size, color and reset
 * are written through the static prefs editor of ReadingSettingsActivity. A phone state listener
 * pauses audio during calls and is unregistered in onDestroy.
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
import android.view.ViewGroup.LayoutParams;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/**
 * The activity is also the click listener for the play, previous, next, mute and scroll toggle
 * buttons, and onClick dispatches on the view id.
 */
public class MahakaaliMantraActivity
  extends AppCompatActivity
  implements View.OnClickListener
{
  /**
   * Static editor, recreated from defaultPrefs each time the language dialog saves a choice, then
   * committed at once.
   */
  public static SharedPreferences.Editor prefsEditor;
  /**
   * Assigned in onCreate before any listener can use it; static so the dialog listeners reach it
   * through the class name, and read when the text size is applied.
   */
  public static SharedPreferences defaultPrefs;
  public Button btnNext;
  public Button btnPlayBtn;
  public Button btnPrevious;
  public Button btnMute;
  public TextView currentDurationLabel;
  /**
   * Mirrors the repeat button's look and is handed to setLooping on each toggle, so the two never
   * disagree.
   */
  public boolean isRepeating            = false;
  /**
   * True only between onStartTrackingTouch and onStopTrackingTouch. Both seek bar listeners share
   * it, so progress set from code, such as the playback progress updates, never seeks the player
   * or restarts scrolling.
   */
  public boolean isSeeking              = false;
  public Dialog languageDialog;
  public TalsavoDBAdapter dbAdapter;
  public SharedPreferences prefs ;
  public MediaPlayer mplayer;
  /**
   * Current text record. Each language change replaces it, and applyTextSettings draws it into
   * tvBajrang.
   */
  public TextEntry bajrangTxt = new TextEntry();
  // Pauses playback while the phone rings or a call is active
  public final PhoneStateListener phoneStateListener = new PhoneStateListener()
  {
    // Idle does nothing, so playback stays paused after a call until the user presses play.
    public void onCallStateChanged(int state, String incomingNumber)
    {
    	// RINGING and OFFHOOK both pause playback. isPlaying throws IllegalStateException when the
    	// player has been released or is in an invalid state, so each check is guarded.
    	switch (state)
        {
        case TelephonyManager.CALL_STATE_IDLE:
       
          break;
        case TelephonyManager.CALL_STATE_RINGING:
          try {
          if(mplayer.isPlaying()){
          	ReadingSettingsActivity.pausePlayback(mplayer, btnPlayBtn);
          }
          }catch (IllegalStateException e) {
          	e.printStackTrace(); 
          } 
          break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
           try {
          if(mplayer.isPlaying()){
        	 ReadingSettingsActivity.pausePlayback(mplayer, btnPlayBtn);
          }
          }catch (IllegalStateException e) {
          	e.printStackTrace(); 
          } 
          break;
        default:
        {
         // Any other state value is only logged.
         AppUtils.logState("", state, "State is idle");
         break;
       }
      	}
    }
  };
  public SeekBar seekbar_audiospeed;
  public SeekBar seekbar_scrollspd;
  public ToggleButton tgbtnscrolling;
  
  public TelephonyManager manager;
  public TextView tvBajrang;
  public Typeface hindiTypeface,gujaratiTypeface;
  public LinearLayout vertical_outerlayout;
  /**
   * Stops and releases the player when it still reports playing at completion. A player that is
   * looping does not report completion at all.
   */
  public OnCompletionListener mediaCompletionListener = new OnCompletionListener()
  {
    public void onCompletion(MediaPlayer mp)
    {
    	try {
    		if(mplayer.isPlaying()){
    	    mplayer.stop();
    	    mplayer.release(); 
    	} }catch (IllegalStateException e) {
          	e.printStackTrace(); 
          } 
    }
  };
  /**
   * Shared error handler. It stops the player and returns false, and by MediaPlayer's contract a
   * false return means the completion listener is called next.
   */
  public OnErrorListener mediaErrorListener = new OnErrorListener()
  {
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		try{
			mplayer.stop();
		} catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
  };
 
  /**
   * Passes itself to startProgressUpdates together with the position seek bar, the player and the
   * current time label, so the helper holds a reference to this same runnable.
   */
  public final Runnable progressUpdater = new Runnable()
  {
	public void run()
    {
		ReadingSettingsActivity.startProgressUpdates(progressUpdater,
				seekbar_audiospeed, mplayer, currentDurationLabel);
    }
  };             
  public Button repeat;
  
  public ScrollView scrollView;
  /**
   * Attached to the scroll speed seek bar. While the user drags, each change restarts auto scroll
   * and sets the step to progress / 20 by integer division: progress 45 gives step 2, and any
   * value below 20 gives 0. The toggle gets the pause image because scrolling is now running.
   */
  public OnSeekBarChangeListener SeekbarSpeedlistener = new OnSeekBarChangeListener()
  {
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      if (MahakaaliMantraActivity.this.isSeeking)
      {
        ReadingSettingsActivity.startAutoScroll(MahakaaliMantraActivity.this,scrollView);
        ScrollConfig.scrollStep = progress / 20;
        tgbtnscrolling.setBackgroundResource(R.drawable.animpaush);
      }
    }
    public void onStartTrackingTouch(SeekBar seekBar)
    {
      MahakaaliMantraActivity.this.isSeeking = true;
    }
    public void onStopTrackingTouch(SeekBar seekBar)
    {
      MahakaaliMantraActivity.this.isSeeking = false;
    }
  };
  /**
   * Attached to the audio position seek bar. Seeking happens only during a drag, because isSeeking
   * guards it; setupSeekBar sets the bar up from the prepared player.
   */
  public OnSeekBarChangeListener playbackSpeedlistener = new OnSeekBarChangeListener()
  {
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      if (MahakaaliMantraActivity.this.isSeeking) {
        MahakaaliMantraActivity.this.mplayer.seekTo(progress);
      }
    }
    public void onStartTrackingTouch(SeekBar seekBar)
    {
      MahakaaliMantraActivity.this.isSeeking = true;
    }
    public void onStopTrackingTouch(SeekBar seekBar)
    {
      MahakaaliMantraActivity.this.isSeeking = false;
    }
  };
  public TextView totalDurationLabel;

  /**
   * Shows an interstitial when ads are enabled, then stops and releases the player before the
   * activity finishes. stop throws IllegalStateException in states where stopping is not allowed,
   * so only that exception is caught.
   */
  @Override
  public void onBackPressed() {
	  if(AdManager.instance.isAdEnabled(this))
	 {
		AdManager.instance.showInterstitial(this);
	 }
		try {
			mplayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mplayer.release();
	  super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
	  // LISTEN_NONE removes the call listener, so call state changes no longer reach this activity
	  // after it is destroyed.
	  this.manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	  mplayer.release();
	  super.onDestroy();
  }

  // Loads the text and typeface for the language stored in preferences
  public void applyLanguage()
  {
		// The Application object must be a TalsavoDBAdapter. This cast sits outside the try, so
		// any other type fails with ClassCastException.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();
		// When lang_pref1 is unset it defaults to lang_guj1. A value matching none of the three
		// branches keeps the previous record and typeface. Any database, asset or view failure is
		// logged instead of being thrown.
		try 
		{
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) 
			{
				// Every language reads record 26 and differs only in the column: NIYAM, NIYAM_ENG
				// or NIYAM_HINDI.
				bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM");
				gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				tvBajrang.setTypeface(gujaratiTypeface);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) 
			{
				bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM_ENG");
				tvBajrang.setTypeface(Typeface.DEFAULT);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) 
			{
				bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				tvBajrang.setTypeface(hindiTypeface);
			}
			
			// Runs after a branch has loaded the record, so the text settings are applied to the
			// newly chosen language.
			ReadingSettingsActivity.applyTextSettings(MahakaaliMantraActivity.this, bajrangTxt, tvBajrang);
		} 
		catch (Exception e) 
		{
			AppUtils.logError(e, "Error");
		}
  }

  /**
   * The order of steps matters. The views are looked up before the listeners that use them are
   * built, and applyLanguage runs only after tvBajrang has been found.
   */
  @Override
  @SuppressLint("WrongConstant")
   public void onCreate(Bundle savedInstanceState)
  {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.activity_bajrang);
	       
	 // The launching intent must carry extras with a "name" string, which becomes the screen
	 // title.
	 Bundle getStringContent = getIntent().getExtras();
		
		setTitle(getStringContent.getString("name"));
		
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
	
	// One player serves the whole activity. Every button, menu action and callback below works on
	// this field.
	mplayer = new MediaPlayer();
	tvBajrang = (TextView)findViewById(R.id.tvDisplayDetails);
	vertical_outerlayout = (LinearLayout) findViewById(R.id.vertical_outer_layout_id);
	currentDurationLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
	totalDurationLabel = (TextView)findViewById(R.id.songTotalDurationLabel);
	seekbar_audiospeed = (SeekBar)findViewById(R.id.seekbarAudioSpeed);
	seekbar_scrollspd = (SeekBar)findViewById(R.id.seekbarScrollSpeed);
	btnPlayBtn = (Button)findViewById(R.id.btnPlay);
	btnPrevious = (Button)findViewById(R.id.btnPrevious);
	btnNext = (Button)findViewById(R.id.btnNext);
	btnMute = (Button)findViewById(R.id.btnMute);
	scrollView = (ScrollView)findViewById(R.id.vertical_scrollview_id);
	repeat = (Button)findViewById(R.id.btnrepeat);
	
	// Each click flips the repeat flag and swaps the button image between btn_repeat1 (repeat on)
	// and icon_repeat (repeat off).
	repeat.setOnClickListener(new OnClickListener()
	  {
	public void onClick(View view)
	    {
	      if (!MahakaaliMantraActivity.this.isRepeating)
	      {
	        MahakaaliMantraActivity.this.repeat.setBackgroundResource(R.drawable.btn_repeat1);
	        MahakaaliMantraActivity.this.isRepeating = true;
	      }
	      else
	      {
	    	  MahakaaliMantraActivity.this.repeat.setBackgroundResource(R.drawable.icon_repeat);
		        MahakaaliMantraActivity.this.isRepeating = false;
	      }
	      MahakaaliMantraActivity.this.mplayer.setLooping(MahakaaliMantraActivity.this.isRepeating);
	    }
	  });
		
	 // Any exception while the banner is set up is printed and does not stop onCreate.
	 RelativeLayout adBannerLayout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
        try {
		if (AdManager.instance.isAdEnabled(this)) {
			
			 AdManager.instance.showBanner(this, adBannerLayout);
			
		}

	} catch (Exception e) {
		e.printStackTrace();
	}
        
	try
	{
		// setDataSource can throw IOException, which is shown as a toast. prepareAsync returns at
		// once and reports later through the prepared and error listeners set below.
		mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    mplayer.setDataSource("https://media.example/s/mahakali%20mantra.mp3?dl=0");
	    mplayer.prepareAsync();
	    
	    // The dialog cannot be cancelled and is dismissed in onPrepared or when preparation fails,
	    // so the screen stays blocked until then.
	    ProgressDialog progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage("Loading...");
	    progressDialog.setCancelable(false);
	    progressDialog.getWindow().setGravity(Gravity.CENTER);
	    progressDialog.show();
	    // Closes the dialog if the stream cannot be prepared
	    mplayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressDialog.dismiss();
				// After closing the dialog it hands over to the shared error handler, so its
				// return value decides whether completion follows.
				return mediaErrorListener.onError(mp, what, extra);
			}
		});
	    
	    // Start playback and auto scrolling once the audio is prepared
	    mplayer.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// setupSeekBar sets the position bar from the prepared player and returns the
				// total duration, which becomes the total time label.
				long totalDuration = AppUtils.setupSeekBar(mp, seekbar_audiospeed);			
				AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
				// The completion listener and the playback error listener are attached after
				// preparation succeeds.
				mp.setOnCompletionListener(mediaCompletionListener);
				mp.setOnErrorListener(mediaErrorListener);              
				// togglePlayback starts playback as soon as the track is ready, so the user does
				// not need to press play.
				ReadingSettingsActivity.togglePlayback(scrollView,MahakaaliMantraActivity.this,progressUpdater, mp, btnPlayBtn,seekbar_audiospeed,currentDurationLabel, dbAdapter);
			    ReadingSettingsActivity.startAutoScroll(MahakaaliMantraActivity.this, scrollView);
			    progressDialog.dismiss();
			}
		});
	    

	}
	catch (IOException localIOException)
	{
	Toast.makeText(this, "audio file not loaded", Toast.LENGTH_SHORT).show();
	}
	
	// Loads the text in the saved language before the buttons become active.
	applyLanguage();
	
	btnPlayBtn.setOnClickListener(this);
    btnPrevious.setOnClickListener(this);
    btnNext.setOnClickListener(this);
    btnMute.setOnClickListener(this);
    
    // The scroll toggle is looked up here rather than with the other views, because only onClick
    // and the scroll speed listener use it.
    tgbtnscrolling = (ToggleButton)findViewById(R.id.tgbtnScrollingSpeed);
	tgbtnscrolling.setOnClickListener(this);
    seekbar_scrollspd.setOnSeekBarChangeListener(this.SeekbarSpeedlistener);
    seekbar_audiospeed.setOnSeekBarChangeListener(this.playbackSpeedlistener);
    
    this.manager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
	// Only call-state changes arrive.
	this.manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	
	// The global layout callback runs on every layout pass and is never removed, so the content
	// height is measured again whenever the layout changes.
	ViewTreeObserver vto = vertical_outerlayout.getViewTreeObserver(); 
	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

		@Override
		public void onGlobalLayout() {
			// Layout Height Of Screen Content
			ReadingSettingsActivity.setContentHeight(vertical_outerlayout);

		}
	});
	
	 // Returning false leaves each touch unconsumed, so the text view and the scroll view keep
	 // their normal touch handling.
	 tvBajrang.setOnTouchListener(new OnTouchListener() {
		  
		  @Override
		  public boolean onTouch(View view, MotionEvent event) {
		   return false;
		  }
		 });
	 
	 //For selecting language
	    
		 languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable cd = AppUtils.createDialogBackground(languageDialog, "Select Language",Color.WHITE,200);
		languageDialog.getWindow().setBackgroundDrawable(cd);
		RadioGroup lang_grp=(RadioGroup) languageDialog.findViewById(R.id.language_selection);
		
		
		// The branch follows the currently checked button. Each branch saves the choice under
		// lang_pref1, loads record 26 from the matching column, sets the typeface and stores the
		// id in LanguageConfig. The text is not redrawn here; that waits for the OK button.
		lang_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//For changing Language Option And Content According To it
				int languageId = group.getCheckedRadioButtonId();
				//Check If Current User Selection is Gujarati
				if(languageId == R.id.lang_guj){
					try
					{
						// In every branch checkedId equals the checked button, so the nested test
						// always saves the same language the branch loads.
						prefsEditor = MahakaaliMantraActivity.defaultPrefs.edit();
						if(checkedId == R.id.lang_guj) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
						}
						else if(checkedId == R.id.lang_hindi) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_hindi1");
						}
						else if(checkedId == R.id.lang_eng) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_eng1");
						}
						
						prefsEditor.commit();
					} 
					catch (NotFoundException e) 
					{
						e.printStackTrace();
					}
					
					bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM");
					gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					tvBajrang.setTypeface(gujaratiTypeface);
					
					// LanguageConfig.languageId is a static field, so the choice is kept beyond
					// this activity and picked up by check below on the next onCreate.
					LanguageConfig.languageId=R.id.lang_guj;
				}
				//Check If Current User Selection is Hindi
				else if(languageId == R.id.lang_hindi){
					try
					{
						prefsEditor = MahakaaliMantraActivity.defaultPrefs.edit();
						if(checkedId == R.id.lang_guj) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
						}
						else if(checkedId == R.id.lang_hindi) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_hindi1");
						}
						else if(checkedId == R.id.lang_eng) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_eng1");
						}
						
						prefsEditor.commit();
					} 
					catch (NotFoundException e) 
					{
						e.printStackTrace();
					}
					
					bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM_HINDI");
					hindiTypeface = Typeface.createFromAsset(getAssets(),"Hindi.TTF");
					tvBajrang.setTypeface(hindiTypeface);
					
					LanguageConfig.languageId=R.id.lang_hindi;
				}
				//Check If Current User Selection is English
				else if(languageId == R.id.lang_eng){
					
					
					try
					{
						prefsEditor = MahakaaliMantraActivity.defaultPrefs.edit();
						if(checkedId == R.id.lang_guj) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
						}
						else if(checkedId == R.id.lang_hindi) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_hindi1");
						}
						else if(checkedId == R.id.lang_eng) 
						{
							MahakaaliMantraActivity.prefsEditor.putString("lang_pref1", "lang_eng1");
						}
						
						prefsEditor.commit();
					} 
					catch (NotFoundException e) 
					{
						e.printStackTrace();
					}
					
					bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM_ENG");
					tvBajrang.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId=R.id.lang_eng;
				}
				
			}
			
		});
		// When this id changes the checked button, the listener above runs at once and saves that
		// language and loads its record.
		lang_grp.check(LanguageConfig.languageId);

		
		//Ok button of language chooser dialog
    	Button ok = (Button)languageDialog.findViewById(R.id.lang_ok);
    	ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Redraws the text with whatever record the latest radio choice loaded, then
				// closes the dialog.
				ReadingSettingsActivity.applyTextSettings(MahakaaliMantraActivity.this, bajrangTxt, tvBajrang);
				languageDialog.dismiss();
			}
		});
  }
  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu entries come from play_screen_menu and are handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.play_screen_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		switch (item.getItemId()) {
		// The language menu entry shares its id with the radio group inside the dialog.
		case R.id.language_selection:
			//Show Language Dialog
			languageDialog.show();
			break;
		
		case R.id.menu_resetDefault:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
				builder.setMessage(getResources().getText(R.string.settingResetMsg));
				builder.setIcon(R.drawable.symbol);
				builder.setCancelable(false);
				//Yes Button resets font size, color, language and reloads the audio
				builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener()
					{
					   public void onClick(DialogInterface dialog, int which)
					   {
						   // Writes the default values of font size 15, color and Gujarati, then
						   // applies them to the view at once.
						   ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","15");
							ReadingSettingsActivity.prefsEditor.putInt("textColorPref1",-1);
							ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
						    ReadingSettingsActivity.prefsEditor.commit();
						    // The size is read back through defaultPrefs, while it was written
						    // through ReadingSettingsActivity.prefs.
						    tvBajrang.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
						    
						    bajrangTxt = dbAdapter.getDatabase().getRecord(26, "NIYAM");
						    gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
						    tvBajrang.setTypeface(gujaratiTypeface);
						    LanguageConfig.languageId = R.id.lang_guj;
						    ((RadioGroup) languageDialog.findViewById(R.id.language_selection)).check(R.id.lang_guj);
							ReadingSettingsActivity.applyTextSettings(MahakaaliMantraActivity.this, bajrangTxt, tvBajrang);
							
			    			// reset puts the player back in the idle state, the only state in
			    			// which setDataSource is allowed. The reload then repeats the onCreate
			    			// sequence with its own progress dialog.
			    			mplayer.reset();
			    			try
			    			{
			    				mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			        		    mplayer.setDataSource("https://media.example/s/mahakali%20mantra.mp3?dl=0");
			        		    mplayer.prepareAsync();
			        		    
			        		    ProgressDialog progressDialog2 = new ProgressDialog(MahakaaliMantraActivity.this);
			        		    progressDialog2.setMessage("Loading...");
			        		    progressDialog2.setCancelable(false);
			        		    progressDialog2.getWindow().setGravity(Gravity.CENTER);
			        		    progressDialog2.show();
			        		    mplayer.setOnErrorListener(new OnErrorListener() {
			        				@Override
			        				public boolean onError(MediaPlayer mp, int what, int extra) {
			        					progressDialog2.dismiss();
			        					return mediaErrorListener.onError(mp, what, extra);
			        				}
			        			});
			        		    
			        		    mplayer.setOnPreparedListener(new OnPreparedListener() {

			        				@Override
			        				public void onPrepared(MediaPlayer mp) {
			        					long totalDuration = AppUtils.setupSeekBar(mp, seekbar_audiospeed);			
			        					AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
			        					mp.setOnCompletionListener(mediaCompletionListener);
			        					mp.setOnErrorListener(mediaErrorListener);              
			        					ReadingSettingsActivity.togglePlayback(scrollView,MahakaaliMantraActivity.this,progressUpdater, mp, btnPlayBtn,seekbar_audiospeed,currentDurationLabel, dbAdapter);
			        				    ReadingSettingsActivity.startAutoScroll(MahakaaliMantraActivity.this, scrollView);
			        				    progressDialog2.dismiss();
			        				}
			        			});
			        		    

			        		}
			        		catch (IOException localIOException2)
			        		{
			        		Toast.makeText(MahakaaliMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
			        		}
								    
						   // The confirmation dialog closes even when the audio failed to load.
						   dialog.dismiss();
					   }
					});
				
				//No Button 
				builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener()
					{
					  public void onClick(DialogInterface dialog, int which)
					  {
					     dialog.cancel();
					  } 
					});
				//To display alert dialog box
				builder.show();
			} catch (NotFoundException e1) {
				e1.printStackTrace();
			}
			
			
			
			break;
		
		
		//Set Font Size
		case R.id.menu_fontSize:
				// The saved size defaults to "15". parseInt below throws NumberFormatException if
				// the stored text is not a number.
				String currentFontSize = defaultPrefs.getString("fontSizePref1","15");
				// 15 is the smallest size. With a maximum progress of 20 the bar covers sizes 15
				// to 35.
				final int currentFontValue = 15;
				final Dialog setFontSizeDialog = new Dialog(MahakaaliMantraActivity.this);
				setFontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				AppUtils.setupDialogWindow(LayoutParams.MATCH_PARENT, setFontSizeDialog.getWindow(), setFontSizeDialog, R.layout.dialog_font_size1,false);
				
				ImageView reset = (ImageView)setFontSizeDialog.findViewById(R.id.btn_reset);
				ImageView done = (ImageView)setFontSizeDialog.findViewById(R.id.btnYes);
				ImageView cancel = (ImageView)setFontSizeDialog.findViewById(R.id.btnNo);
				final EditText sizeEditText = (EditText)setFontSizeDialog.findViewById(R.id.edt_font_size_value);
				final SeekBar sizeSeekBar = (SeekBar)setFontSizeDialog.findViewById(R.id.skBar_value);
				sizeSeekBar.setMax(20);
				//seek bar progress is the font size above the minimum of 15
				int fontSizeValueinitial = Integer.parseInt(currentFontSize);
				int fontSizeValuelastd = fontSizeValueinitial - currentFontValue;
				sizeSeekBar.setProgress(fontSizeValuelastd);
				
				sizeEditText.setText(currentFontSize);
				sizeEditText.setSelection(sizeEditText.getText().toString().length());
				sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
				{
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
					{
						// Each move writes the size to the edit text first and then saves it,
						// clamped to 15–35. A value of 35 or more is stored as "35", and a value
						// below 15 is stored as "15".
						AppUtils.setFontSizeFromProgress(progress, currentFontValue, sizeEditText);
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if(AppUtils.parseFontSize(sizeEditText) >= 35) 
						{
							sizeEditText.setText("35");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
						}
						else if(AppUtils.parseFontSize(sizeEditText) >= 15) 
						{
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(sizeEditText));
						}								
						else
						{
							sizeEditText.setText("15");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
						ReadingSettingsActivity.prefsEditor.commit();
						AppUtils.moveCursorToEnd(sizeEditText);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) 
					{

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) 
					{
						// Repeats the same clamp and save when the drag ends, so the last value is
						// committed even if the final progress change was clamped.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if(AppUtils.parseFontSize(sizeEditText) >= 35) 
						{
							sizeEditText.setText("35");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
						}
						else if(AppUtils.parseFontSize(sizeEditText) >= 15) 
						{
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(sizeEditText));
						}								
						else
						{
							sizeEditText.setText("15");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}
						ReadingSettingsActivity.prefsEditor.commit();
					}
				});
				
				sizeEditText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Empty text is skipped, so the bar keeps its position while the field is
						// being cleared. Otherwise the bar follows the text through the −15
						// offset, the reverse of the +15 used when a progress becomes a size.
						String cs = AppUtils.getTextValue(sizeEditText);
						if(!cs.equals(""))
						{
							AppUtils.setProgressFromText(cs, -15, sizeSeekBar);
							AppUtils.moveCursorToEnd(sizeEditText);
						}
					}
				});
				
				reset.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						//Set Default Font Size (Here 20 font size is set value)
						sizeEditText.setText(Integer.toString(20));
						AppUtils.moveCursorToEnd(sizeEditText);
						int fontvalueinitial = 20;
						int fontvaluelast = fontvalueinitial - 15;
						sizeSeekBar.setProgress(fontvaluelast);
					}
				});
				
				//Yes, if user press Yes Button
				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clamps the typed size to 15–35, saves it, applies it from the
						// preferences and closes the dialog. For example, a typed 40 is saved and
						// shown as 35.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						if(AppUtils.parseFontSize(sizeEditText) >= 35) 
						{
							sizeEditText.setText("35");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
						}
						else if(AppUtils.parseFontSize(sizeEditText) < 15) 
						{
							sizeEditText.setText("15");
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						}		
						else
						{
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(sizeEditText));
						}
						ReadingSettingsActivity.prefsEditor.commit();
						tvBajrang.setTextSize(AppUtils.getFontSizePref(defaultPrefs, "fontSizePref1", "15"));
						setFontSizeDialog.dismiss();
					}
				});
				
				//No, if user press No button
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setFontSizeDialog.dismiss();
					}
				});
				//To display Setting Font Dialog
				setFontSizeDialog.show();
			// This branch returns at once and skips the super call that the other handled items
			// reach.
			return true;
			
	
		case R.id.menu_fontColor:
			try {
				
				// The dialog is shown before the grid is looked up and filled.
				final Dialog colorpicker = new Dialog(this);
				
				//To set font color
				colorpicker.setTitle("Set Font Color");
				colorpicker.setContentView(R.layout.color_picker);
				//just to set background white colour 
				colorpicker.getWindow().setBackgroundDrawable(new ColorDrawable(
						Color.WHITE));

				colorpicker.show();
				GridView colorpickerPalette = (GridView)colorpicker.findViewById(R.id.gridViewColors);
				ColorGridAdapter copaletteAdapter = new ColorGridAdapter(this);
				colorpickerPalette.setAdapter(copaletteAdapter);
				colorpickerPalette.setOnItemClickListener(
				//Selection of colors based on position in the grid dialog box
					new OnItemClickListener() 
					{
						public void onItemClick(AdapterView<?> parent, View view,int position,
							long id) 
						{
							// Grid positions map row by row onto a palette with three columns, row
							// = position / 3 and column = position % 3: position 7 gives
							// colorPalettes[2][1]. A position above 11 only dismisses the dialog,
							// and the current textColor is still saved and applied.
							if (position == 0) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][0]).toString());
							} else if (position == 1) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][1]).toString());
							} else if (position == 2) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[0][2]).toString());
							} else if (position == 3) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][0]).toString());
							} else if (position == 4) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][1]).toString());
							} else if (position == 5) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[1][2]).toString());
							} else if (position == 6) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][0]).toString());
							} else if (position == 7) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][1]).toString());
							} else if (position == 8) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[2][2]).toString());
							} else if (position == 9) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][0]).toString());
							} else if (position == 10) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][1]).toString());
							} else if (position == 11) {
								ReadingSettingsActivity.textColor = Color
										.parseColor(AppUtils.newBuilder("#").append(ColorGridAdapter.colorPalettes[3][2]).toString());
							} else {
								colorpicker.dismiss();
							}
							// Saves the chosen color as an int under textColorPref1 and applies it
							// to the text view.
							ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
							ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
							tvBajrang.setTextColor(ReadingSettingsActivity.textColor);
							ReadingSettingsActivity.prefsEditor.commit();
							colorpicker.dismiss();
						}
					});
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		// The home action stops and releases the player only while it is playing, then falls
		// through to the super call.
		case android.R.id.home:
			try {
	    		if(mplayer.isPlaying()){
	    	    mplayer.stop();
	    	    mplayer.release();
	    	}
			}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Handled items other than font size also pass to the super implementation, which returns
		// its own result.
		return super.onOptionsItemSelected(item);
	}
		
		public void onClick(View paramView)
		{
		  switch (paramView.getId())
		  {
		  default:
			    break;
		  case R.id.btnPlay:
          // Toggle audio playback
          try{
			// The adapter is marked ready before playback is toggled, and togglePlayback receives
			// the same adapter.
			dbAdapter.setReady(true);
  			ReadingSettingsActivity.togglePlayback(scrollView,MahakaaliMantraActivity.this,progressUpdater, mplayer, btnPlayBtn, seekbar_audiospeed,currentDurationLabel, dbAdapter);
         }catch (IllegalStateException e) {
        	 e.printStackTrace();
         } 
		  break;
		  case R.id.btnPrevious:
	    	   try {
	    		// Previous and Next behave the same way: they pause and rewind the player only
	    		// while it is playing.
	    		if(mplayer.isPlaying()){
	    	    // Previous and Next pause first and then rewind to the start, so playback does not
	    	    // resume on its own.
	    	    ReadingSettingsActivity.pausePlayback(mplayer, btnPlayBtn);
	    	    mplayer.seekTo(0);
	    	}
	    	}catch (IllegalStateException e) {
				e.printStackTrace();
	 		} 
		    break;
		  case R.id.btnNext:
	    	    try {
	    		if(mplayer.isPlaying()){
	    	    ReadingSettingsActivity.pausePlayback(mplayer, btnPlayBtn);
	    	    mplayer.seekTo(0);
	    	}
	    	}catch (IllegalStateException e) {
				e.printStackTrace();
	 		} 
		    break;
		  case R.id.btnMute:
			  	// toggleMute works on the same player and updates the mute button.
			  	ReadingSettingsActivity.toggleMute(MahakaaliMantraActivity.this,mplayer, btnMute);
		  		break;
		  case R.id.tgbtnScrollingSpeed:
			  try {
	   			  // ToggleButton flips its checked state before the click is delivered, so
	   			  // isChecked is already the new state: checked starts scrolling and shows the
	   			  // pause image, unchecked stops it and shows the play image.
	   			  if(tgbtnscrolling.isChecked())
	   			  {
	   			  
	   			  tgbtnscrolling.setBackgroundResource(R.drawable.animpaush);
	   			  ReadingSettingsActivity.startAutoScroll(MahakaaliMantraActivity.this,scrollView);
	   			  
	   			  }
	   			  else
	   			  {
	   				  ReadingSettingsActivity.stopAutoScroll();
	   				  tgbtnscrolling.setBackgroundResource(R.drawable.animplay);
	   			  }
			  }catch(Exception e)
			  {
				  e.printStackTrace();
			  }
			 
		  }
		   }
	
}
