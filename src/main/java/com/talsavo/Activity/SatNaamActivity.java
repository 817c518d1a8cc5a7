/*
 * Shows one stored text, record 35 in a Gujarati, English or Hindi column, beside a streamed audio
 * track with play, mute, seek, auto-scroll and reading settings. onCreate binds the views, starts
 * asynchronous preparation of a single MediaPlayer behind a non-cancelable progress dialog, and on
 * preparation sets up the seek bar, starts playback and starts scrolling. The "lang_pref1"
 * preference picks the column and typeface, both in applyLanguage at startup and in the language
 * dialog. Font size, colour and reset dialogs write through ReadingSettingsActivity's static
 * preferences editor. A call-state listener pauses playback during calls, and back, home,
 * completion and destroy stop or release the player.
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
import android.content.Intent;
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

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.adapter.ColorGridAdapter;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

import java.io.IOException;

/**
 * The activity is also the click listener for the play, previous, next, mute and scroll-toggle
 * buttons, and onClick dispatches on the view id.
 */
public class SatNaamActivity extends AppCompatActivity implements OnClickListener {

	public SharedPreferences preferences;
	public Typeface gujaratiTypeface, hindiTypeface;
	/**
	 * Static, so every instance shares them; onCreate assigns sharedPreferences, and the language
	 * dialog's listener creates sharedEditor from it each time a radio button changes.
	 */
	public static SharedPreferences sharedPreferences;
	public static Editor sharedEditor;

	/**
	 * Assigned in onCreate to register the call-state listener, and used again in onDestroy to
	 * unregister it.
	 */
	public TelephonyManager telephonyManager;

	/**
	 * One flag serves both seek-bar listeners. It is true only between the start and end of a
	 * touch, so progress changes made in code, such as those from progressUpdater, do not trigger
	 * a seek or restart scrolling.
	 */
	public boolean isSeeking=false;	
	public Dialog languageDialog;

	//Define Views Objects
	public MediaPlayer mediaPlayer;
	/**
	 * All of these views are bound by findViewById in onCreate, and the listeners below
	 * dereference them without null checks.
	 */
	public Button playButton,previousButton,nextButton,repeatButton,muteButton;
	public ToggleButton scrollingSpeedToggle;
	public TextView detailsTextView, currentDurationLabel,totalDurationLabel;
	public LinearLayout outerLayout;
	public ScrollView scrollView;
	public SeekBar audioSpeedSeekBar,scrollSpeedSeekBar;

	/**
	 * Starts as an empty entry and is replaced by applyLanguage, the language dialog or reset; the
	 * dialog's Done button renders whatever it holds at that moment.
	 */
	public TextEntry currentText = new TextEntry();

	/**
	 * This is the application object, assigned in applyLanguage. onClick and the dialogs read it,
	 * so applyLanguage must have run first.
	 */
	public TalsavoDBAdapter dbAdapter;
	/**
	 * Mirrored into mediaPlayer.setLooping each time the repeat button is pressed.
	 */
	public boolean isRepeating=false;

	/**
	 * Registered for LISTEN_CALL_STATE in onCreate and removed with LISTEN_NONE in onDestroy.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {


			case TelephonyManager.CALL_STATE_OFFHOOK:
				try{
					// The catch covers a player that Home has already released,
					// where isPlaying throws IllegalStateException. Offhook and ringing both pause
					// playback; returning to idle does not resume it.
					if(mediaPlayer.isPlaying()){
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}          
				}catch(IllegalStateException e){
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				try{
					if(mediaPlayer.isPlaying()){
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}  

				}catch(IllegalStateException e){
					e.printStackTrace();
				} 
				break;
			default:
				// Only states other than the three named cases reach this branch, and it only
				// logs.
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}
	};

	/**
	 * Attached in onPrepared. The player is stopped and released only when isPlaying returns true
	 * at completion; otherwise the player is left untouched.
	 */
	public android.media.MediaPlayer.OnCompletionListener completionListener= new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			try{
				if(mediaPlayer.isPlaying()){

					mediaPlayer.stop();
					mediaPlayer.release();

				}
			}catch(IllegalStateException e){
				e.printStackTrace();
			}

		}
	};
	/**
	 * Returning false tells MediaPlayer the error was not handled, so it then calls the
	 * OnCompletionListener as well. Any exception from stop is printed and swallowed.
	 */
	public android.media.MediaPlayer.OnErrorListener errorListener=new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {

			try{

				mediaPlayer.stop();

			}
			catch (Exception e) {

				e.printStackTrace();
			}
			return false;
		}
	};

	/**
	 * Passes itself, together with the seek bar, player and elapsed-time label, to the helper. The
	 * same instance is handed to togglePlayback.
	 */
	public final Runnable progressUpdater = new Runnable() {
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);

		}
	};
	
	
	public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking=false;
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking=true;

		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(isSeeking){

				ReadingSettingsActivity.startAutoScroll(SatNaamActivity.this, scrollView);
				// Integer division turns progress into a step. For example, progress 55 gives step
				// 2, and any progress below 20 gives step 0.
				ScrollConfig.scrollStep = progress/20;
				// Only the background image changes to the pause icon; the toggle's checked state
				// is not updated here.
				scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);

			}

		}
	};
	
	
	public OnSeekBarChangeListener audioSpeedListener = new OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking=false;
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking=true;

		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(isSeeking){
				// The progress value goes straight to seekTo, which takes milliseconds, so the
				// bar's range from AppUtils.setupSeekBar must be in that unit.
				mediaPlayer.seekTo(progress);
			}

		}
	};
	

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the player is torn down, and the activity then
		// finishes through super.
		if(AdManager.instance.isAdEnabled(this)){
			AdManager.instance.showInterstitial(SatNaamActivity.this);
		}
		try{
			// stop throws IllegalStateException in states where stopping is not allowed. Catching
			// it lets release and super.onBackPressed still run.
			mediaPlayer.stop();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
		mediaPlayer.release();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The call-state listener is removed before the player is released so no call event
		// reaches the player afterwards.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}


	/**
	 * Reads lang_pref1, which defaults to "lang_guj1", and maps each value to a column and
	 * typeface: lang_guj1 gives NIYAM with BGOT.TTF, lang_eng1 gives NIYAM_ENG with the default
	 * typeface, and lang_hindi1 gives NIYAM_HINDI with Hindi.TTF. An unknown value leaves
	 * currentText and the typeface unchanged but still applies the text settings. Any exception
	 * inside the try is logged and swallowed.
	 */
	public void applyLanguage(){
		// The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
		// mismatch is not caught.
		dbAdapter = (TalsavoDBAdapter) getApplicationContext();
		try {
			
			preferences = PreferenceManager.getDefaultSharedPreferences(this);

			// With no stored preference the default "lang_guj1" matches here, so a first launch
			// shows the Gujarati text.
			if (preferences.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {

				currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM");
				gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
				detailsTextView.setTypeface(gujaratiTypeface);

			} 

			else if(preferences.getString("lang_pref1", "lang_guj1").equals("lang_eng1")){
				currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM_ENG");
				detailsTextView.setTypeface(Typeface.DEFAULT);

			}

			else if(preferences.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")){
				currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
				detailsTextView.setTypeface(hindiTypeface);

			}
			// Runs after any of the branches, and also when none matched, so the current text is
			// always re-rendered with the saved settings.
			ReadingSettingsActivity.applyTextSettings(this,currentText,detailsTextView);
			
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}
	}


	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btnPlay:
			try{
				// The ready flag is set on the application object before togglePlayback receives
				// that same object.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, this,progressUpdater,mediaPlayer, playButton,
						audioSpeedSeekBar,currentDurationLabel, dbAdapter);
			}catch(IllegalStateException e){
				e.printStackTrace();
			} 
			break;

		case R.id.btnNext:

			try{
				// Next and Previous do not change track. They pause the single player and rewind
				// it to the start.
				if(mediaPlayer.isPlaying()){
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);

				}
			}/*IllegalStateException: Player State machine*/
			catch (IllegalStateException e) {

				e.printStackTrace();
			}

			break;

		case R.id.btnPrevious:

			try{
				if(mediaPlayer.isPlaying()){
					ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					mediaPlayer.seekTo(0);

				}
			}catch(IllegalStateException e){ /*IllegalStateException: Player State machine*/
				e.printStackTrace();
			}

			break;
			
		case R.id.btnMute:

			// The helper receives the activity, player and button, and keeps the mute state and
			// icon together.
			ReadingSettingsActivity.toggleMute(this,mediaPlayer, muteButton);
			break;

		case R.id.tgbtnScrollingSpeed:
			try{
				// ToggleButton flips its checked state before calling onClick, so isChecked
				// already reports the new state: checked starts scrolling and unchecked stops it.
				if(scrollingSpeedToggle.isChecked()){
					scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(this,scrollView);

				}else{

					ReadingSettingsActivity.stopAutoScroll();
					scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All the view ids used below must exist in this layout.
		setContentView(R.layout.activity_bajrang);

		Intent intent =getIntent();
		// The launching Intent must carry extras; otherwise getExtras returns null and this line
		// throws. The "name" extra becomes the title.
		String aaartiType=intent.getExtras().getString("name");
		this.setTitle(aaartiType);
	

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// This one player is used for the whole lifetime of the activity; reset-to-defaults reuses
		// it through reset rather than creating a new one.
		mediaPlayer=new MediaPlayer();

		
		detailsTextView=(TextView)findViewById(R.id.tvDisplayDetails);
		outerLayout=(LinearLayout)findViewById(R.id.vertical_outer_layout_id);

		currentDurationLabel=(TextView) findViewById(R.id.songCurrentDurationLabel);
		totalDurationLabel=(TextView) findViewById(R.id.songTotalDurationLabel);

		audioSpeedSeekBar=(SeekBar) findViewById(R.id.seekbarAudioSpeed);
		scrollSpeedSeekBar=(SeekBar) findViewById(R.id.seekbarScrollSpeed);

		playButton = (Button)findViewById(R.id.btnPlay);
		previousButton = (Button)findViewById(R.id.btnPrevious);
		nextButton = (Button)findViewById(R.id.btnNext);
		muteButton=(Button) findViewById(R.id.btnMute);

		scrollView=(ScrollView)findViewById(R.id.vertical_scrollview_id);
		repeatButton=(Button) findViewById(R.id.btnrepeat);
		
		// Each press flips isRepeating, swaps the icon and sets looping on the current player. The
		// button is hidden further down.
		repeatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isRepeating) {
					repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
					isRepeating = true;

				} else if(isRepeating){
					repeatButton.setBackgroundResource(R.drawable.icon_repeat);
					isRepeating = false;
				}

				mediaPlayer.setLooping(isRepeating);
				
				
			}
		});
		
		
		


		//Load advertisements on the screen


		RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad_banner_layout);

		// A failure while showing the banner is printed and does not stop the rest of setup.
		try{
			if(AdManager.instance.isAdEnabled(this)){
				AdManager.instance.showBanner(this, adView);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}



		repeatButton.setVisibility(View.GONE);
		try{	

			// The stream type has to be set before prepareAsync, which is why it comes first.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			String url="https://dl.dropboxusercontent.com/s/SHARE_ID/ik_onkar.mp3?dl=0";
			// setDataSource can throw IOException, which the catch below reports with a toast. In
			// that case the progress dialog and listeners below are never created.
			mediaPlayer.setDataSource(url); // setup song from URL to mediaplayer data source
			mediaPlayer.prepareAsync(); // prepare the audio for streaming 

			// The dialog cannot be cancelled by the user, so only onPrepared or the error listener
			// can close it.
			final ProgressDialog progressDialog= new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.show();

			// This temporary handler closes the loading dialog and then delegates to
			// errorListener. onPrepared replaces it with errorListener directly once the dialog is
			// gone.
			mediaPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					progressDialog.dismiss();
					return errorListener.onError(mp, what, extra);
				}
			});

			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {  // mediaplayer is prepared

				@Override
				public void onPrepared(MediaPlayer mp) {
					// setupSeekBar configures the seek bar from the prepared player and returns
					// the total length in seconds, which showDuration then writes to the
					// total-time label.
					final long totalSeconds=AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
					AppUtils.showDuration(totalSeconds, new StringBuilder(""), totalDurationLabel);
					mp.setOnCompletionListener(completionListener);
					mp.setOnErrorListener(errorListener);
					// Playback and auto-scroll start on their own as soon as preparation finishes,
					// without a press on Play.
					ReadingSettingsActivity.togglePlayback(scrollView, SatNaamActivity.this,progressUpdater,mp, playButton,
							audioSpeedSeekBar,currentDurationLabel, dbAdapter);	
					ReadingSettingsActivity.startAutoScroll(SatNaamActivity.this,scrollView);

					progressDialog.dismiss();
				}
			});

		}catch (IOException e) {
			Toast.makeText(this,"audio file not loaded",Toast.LENGTH_SHORT).show();
		}


		// This must come after detailsTextView is bound, because it sets that view's typeface and
		// text.
		applyLanguage();

		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);

		// The toggle is bound only here, after the player setup. scrollSpeedListener uses it, so
		// that listener must not be attached earlier.
		scrollingSpeedToggle=(ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
		scrollingSpeedToggle.setOnClickListener(this);

		
		scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
		

		//For telephone call during Function
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);


		//Adjusting content height on the screen
		outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ReadingSettingsActivity.setContentHeight(outerLayout);



            }
        });


		// Returning false leaves the touch unconsumed, so the ScrollView still handles dragging
		// over the text.
		detailsTextView.setOnTouchListener(new OnTouchListener()
		{
		    public boolean onTouch(View v, MotionEvent event) 
		    {   
		        return false; 
		    }
		}); 


		languageDialog = new Dialog(this);
		languageDialog.setContentView(R.layout.language_dialog1);

		// The helper receives the dialog, the title "Select Language", white and 200, and returns
		// the drawable set as the window background.
		ColorDrawable colorDraw= AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);

		languageDialog.getWindow().setBackgroundDrawable(colorDraw);
		RadioGroup radioGroup = (RadioGroup)languageDialog.findViewById(R.id.language_selection);

		// Each branch writes lang_pref1 from checkedId, loads the matching column of record 35,
		// sets the typeface and records the choice in LanguageConfig.languageId. The new text is
		// not rendered until Done calls applyTextSettings.
		radioGroup.setOnCheckedChangeListener( new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int selectedLanguage=group.getCheckedRadioButtonId();

				if (selectedLanguage==R.id.lang_guj) {

					try {
						sharedEditor = sharedPreferences.edit();

						if(checkedId==R.id.lang_guj)
							sharedEditor.putString("lang_pref1", "lang_guj1");
						else if(checkedId==R.id.lang_hindi)
							sharedEditor.putString("lang_pref1", "lang_hindi1");
						else if(checkedId==R.id.lang_eng)
							sharedEditor.putString("lang_pref1", "lang_eng1");
						sharedEditor.commit();

					} catch (NotFoundException e) {

						e.printStackTrace();
					}
					currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM");
					gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
					detailsTextView.setTypeface(gujaratiTypeface);
					LanguageConfig.languageId = R.id.lang_guj;

				}
				else if(selectedLanguage==R.id.lang_hindi) {

					try {
						sharedEditor = sharedPreferences.edit();

						if(checkedId==R.id.lang_guj)
							sharedEditor.putString("lang_pref1", "lang_guj1");
						else if(checkedId==R.id.lang_hindi)
							sharedEditor.putString("lang_pref1", "lang_hindi1");
						else if(checkedId==R.id.lang_eng)
							sharedEditor.putString("lang_pref1", "lang_eng1");
						sharedEditor.commit();

					} catch (NotFoundException e) {

						e.printStackTrace();
					}

					currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM_HINDI");
					hindiTypeface = Typeface.createFromAsset(getAssets(), "Hindi.TTF");
					detailsTextView.setTypeface(hindiTypeface);
					LanguageConfig.languageId = R.id.lang_hindi;

				}
				else if(selectedLanguage==R.id.lang_eng) {
					try {
						sharedEditor = sharedPreferences.edit();

						if(checkedId==R.id.lang_guj)
							sharedEditor.putString("lang_pref1", "lang_guj1");
						else if(checkedId==R.id.lang_hindi)
							sharedEditor.putString("lang_pref1", "lang_hindi1");
						else if(checkedId==R.id.lang_eng)
							sharedEditor.putString("lang_pref1", "lang_eng1");
						sharedEditor.commit();

					} catch (NotFoundException e) {

						e.printStackTrace();
					}
					currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM_ENG");
					detailsTextView.setTypeface(Typeface.DEFAULT);
					LanguageConfig.languageId = R.id.lang_eng;

				}
			}
		});

		// RadioGroup.check fires the listener above whenever it changes the selection. This can
		// overwrite the text, typeface and lang_pref1 that applyLanguage set from preferences with
		// the choice held in LanguageConfig.languageId.
		radioGroup.check(LanguageConfig.languageId); 		
		Button button_done = (Button) languageDialog.findViewById(R.id.lang_ok);
		button_done.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {

				// Renders the text that the radio listener loaded, then closes the dialog.
				ReadingSettingsActivity.applyTextSettings(SatNaamActivity.this, currentText, detailsTextView);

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
		
		
		int id = item.getItemId();
		switch (id) {
		
		// The player is stopped and released only when it is playing. The activity is not finished
		// here, and control falls through to super.onOptionsItemSelected.
		case android.R.id.home:
			try{

				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.release();

				}

			}/*IllegalStateException: Player State machine*/
			catch (IllegalStateException e) {

				e.printStackTrace();
			}
			break;

		case R.id.language_selection:
			languageDialog.show();
			break;

		case R.id.menu_fontSize:

			// The size is stored as a string and parsed with Integer.parseInt below, so the stored
			// value must be numeric.
			String fontSize= sharedPreferences.getString("fontSizePref1", "15");

			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			AppUtils.setupDialogWindow(-1, dialog.getWindow(), dialog, R.layout.dialog_font_size1, false);

			ImageView resetImageButton = (ImageView) dialog.findViewById(R.id.btn_reset);
			ImageView yesImageButton = (ImageView) dialog.findViewById(R.id.btnYes);
			ImageView noImageButton = (ImageView) dialog.findViewById(R.id.btnNo);
			final EditText sizeEditText = (EditText) dialog.findViewById(R.id.edt_font_size_value);
			final SeekBar sizeSeekBar = (SeekBar) dialog.findViewById(R.id.skBar_value);

			// Seek-bar progress is the size minus 15, giving sizes 15 to 35. For example, a stored
			// "22" becomes progress 7.
			sizeSeekBar.setMax(20);
			sizeSeekBar.setProgress(Integer.parseInt(fontSize)-15);
			sizeEditText.setText(fontSize);
			sizeEditText.setSelection(sizeEditText.getText().toString().length());

			sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{
				public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) 
				{
					AppUtils.setFontSizeFromProgress(progress, 15, sizeEditText);

					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

					// Limits the value to 15..35 before saving: 40 is saved as 35, 9 as 15, and 22
					// as typed. Every progress change commits a preference.
					if(AppUtils.parseFontSize(sizeEditText)>=35){

						sizeEditText.setText("35");

						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");

					}else{
						if(AppUtils.parseFontSize(sizeEditText)>=15){
							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
									AppUtils.getTextValue(sizeEditText));

						}else{
							sizeEditText.setText("15");

							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");

						}

					}

					ReadingSettingsActivity.prefsEditor.commit();
					AppUtils.moveCursorToEnd(sizeEditText);

				}
				public void onStartTrackingTouch(SeekBar seekBar) 
		    { 

		    } 

		    // Repeats the same limiting and commit when the drag ends, without moving the cursor.
		    public void onStopTrackingTouch(SeekBar seekBar) 
		    { 

			ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

			if(AppUtils.parseFontSize(sizeEditText)>=35){

				sizeEditText.setText("35");

				ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");

			}else{
				if(AppUtils.parseFontSize(sizeEditText)>=15){
					ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
							AppUtils.getTextValue(sizeEditText));

				}else{
					sizeEditText.setText("15");

					ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");

				}

			}

			ReadingSettingsActivity.prefsEditor.commit();
		    } 

			});


			sizeEditText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				// Empty text is skipped, so clearing the field does not move the seek bar.
				// Otherwise the text becomes progress with the -15 offset, so "20" gives progress
				// 5.
				public void afterTextChanged(Editable s) {


					String valueFromEditText=AppUtils.getTextValue(sizeEditText);

					if(!valueFromEditText.equals("")){

						AppUtils.setProgressFromText(valueFromEditText, -15, sizeSeekBar);
						AppUtils.moveCursorToEnd(sizeEditText);


					}



				}});



			resetImageButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// The values agree with the offset: text 20 and progress 5 are the same size.
					sizeEditText.setText(Integer.toString(20));
					AppUtils.moveCursorToEnd(sizeEditText);
					sizeSeekBar.setProgress(5);

				}
			});


			// Applies the same 15..35 limit, commits it, and then sets the text size from the
			// value read back from sharedPreferences rather than from the field.
			yesImageButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

					if(AppUtils.parseFontSize(sizeEditText)>=35){

						sizeEditText.setText("35");

						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "35");
					}else{
						if(AppUtils.parseFontSize(sizeEditText) < 15){

							sizeEditText.setText("15");

							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");

						}else{

							ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
									AppUtils.getTextValue(sizeEditText));
						}

					}

					ReadingSettingsActivity.prefsEditor.commit();
					detailsTextView.setTextSize(AppUtils.getFontSizePref(sharedPreferences, "fontSizePref1", "15"));
					dialog.dismiss();
				}
			});

			noImageButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					dialog.dismiss();
				}
			});



			dialog.show();
			return true;

		case R.id.menu_fontColor:

			try {
				// The dialog is shown before its grid gets an adapter and click listener. Those
				// are added to the already visible dialog.
				final Dialog colorDialog = new Dialog(this);
				colorDialog.setTitle("Set Font Color");
				colorDialog.setContentView(R.layout.color_picker);
				ColorDrawable drawcolor =new ColorDrawable(Color.WHITE);
				colorDialog.getWindow().setBackgroundDrawable(drawcolor);

				colorDialog.show();

				GridView gridView=(GridView) colorDialog.findViewById(R.id.gridViewColors);
				gridView.setAdapter(new ColorGridAdapter(this));

				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View v, int position,
							long arg3) {


						if(position==0){
							// Grid position p maps to colorPalettes[p / 3][p % 3]; for example,
							// position 7 is row 2, column 1. Entries must be hex digits without
							// '#', since one is prepended for parseColor. A position beyond 11
							// leaves textColor unchanged, and that previous value is what gets
							// saved.
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][0]); 
						}
						else if(position==1){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][1]);
						}
						else if(position==2){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[0][2]); 
						}
						else if(position==3){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][0]); 
						}
						else if(position==4){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][1]); 
						}
						else if(position==5){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[1][2]);
						}

						else if(position==6){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][0]);
						}
						else if(position==7){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][1]);
						}
						else if(position==8){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[2][2]);
						}

						else if(position==9){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][0]); 
						}
						else if(position==10){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][1]); 
						}
						else if(position==11){
							ReadingSettingsActivity.textColor=Color.parseColor("#"+ColorGridAdapter.colorPalettes[3][2]);
						}

						// The colour is saved and applied even when the position matched no
						// branch, in which case the earlier textColor is written again.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
						detailsTextView.setTextColor(ReadingSettingsActivity.textColor);
						// Save the selected color in SharedPreferences
						ReadingSettingsActivity.prefsEditor.commit();

						colorDialog.dismiss();

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.menu_resetDefault:

			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getText(R.string.settingResetTitleMsg));
				builder.setMessage(getResources().getText(R.string.settingResetMsg));
				builder.setIcon(R.drawable.symbol);
				builder.setCancelable(false);
				builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Restores size 15, white text and Gujarati in a single commit, then
						// re-renders and restarts the audio from the beginning.
						ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();

						ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
						ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
						ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");

						ReadingSettingsActivity.prefsEditor.commit();
						detailsTextView.setTextSize(AppUtils.getFontSizePref(sharedPreferences, "fontSizePref1", "15"));
						currentText = dbAdapter.getDatabase().getRecord(35, "NIYAM");
						gujaratiTypeface = Typeface.createFromAsset(getAssets(), "BGOT.TTF");
						detailsTextView.setTypeface(gujaratiTypeface);
						LanguageConfig.languageId = R.id.lang_guj;
						ReadingSettingsActivity.applyTextSettings(SatNaamActivity.this, currentText, detailsTextView);
						// reset returns the player to its idle state, which is the state where
						// setDataSource is allowed again. The steps that follow repeat onCreate's
						// streaming setup.
						mediaPlayer.reset();
						
						try{	

							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

							String url="https://dl.dropboxusercontent.com/s/SHARE_ID/ik_onkar.mp3?dl=0";
							mediaPlayer.setDataSource(url); // setup song from URL to mediaplayer data source
							mediaPlayer.prepareAsync(); // prepare the audio for streaming 

							final ProgressDialog progressDialog= new ProgressDialog(SatNaamActivity.this);
							progressDialog.setMessage("Loading...");
							progressDialog.setCancelable(false);
							progressDialog.getWindow().setGravity(Gravity.CENTER);
							progressDialog.show();

							mediaPlayer.setOnErrorListener(new OnErrorListener() {

								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									progressDialog.dismiss();
									return errorListener.onError(mp, what, extra);
								}
							});

							mediaPlayer.setOnPreparedListener(new OnPreparedListener() {  // mediaplayer is prepared

								@Override
								public void onPrepared(MediaPlayer mp) {
									final long totalSeconds=AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
									AppUtils.showDuration(totalSeconds, new StringBuilder(""), totalDurationLabel);
									mp.setOnCompletionListener(completionListener);
									mp.setOnErrorListener(errorListener);
									ReadingSettingsActivity.togglePlayback(scrollView, SatNaamActivity.this,progressUpdater,mp, playButton,
											audioSpeedSeekBar,currentDurationLabel, dbAdapter);	
									ReadingSettingsActivity.startAutoScroll(SatNaamActivity.this,scrollView);

									progressDialog.dismiss();
								}
							});

						}catch (IOException e) {
							Toast.makeText(SatNaamActivity.this,"audio file not loaded",Toast.LENGTH_SHORT).show();
							
						}

						// Closes the confirmation dialog after the stream has been scheduled; the
						// loading dialog stays until preparation finishes or fails.
						dialog.dismiss();

					}
				});
				builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,	int which) {

						dialog.cancel();
					}
				});

				builder.show();

			} catch (NotFoundException e) {

				e.printStackTrace();
			}

			break;

		default:
			break;

		}

		



		// Every case that breaks out of the switch ends here; only the font-size case returns true
		// directly.
		return super.onOptionsItemSelected(item);
	}


}
