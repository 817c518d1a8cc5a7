/*
 * Plays one remote audio track next to a text passage, with one seek bar following the playback
 * position, a second seek bar and a toggle driving automatic scrolling of the text, and buttons
 * that open neighbouring screens. onCreateView builds everything: it creates the MediaPlayer,
 * starts asynchronous preparation behind a blocking dialog, loads the passage and typeface for the
 * saved language through applyLanguageFont, wires the click, seek and phone-state listeners and
 * builds the language dialog. Playback starts after preparation, at once if the ready flag on the
 * application object is set, otherwise when play is pressed. Most work is handed to static helpers
 * on ReadingSettingsActivity and AppUtils, which receive this fragment's views and player.
 */
package app.player;

import androidx.fragment.app.FragmentTransaction;

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

public class PlayFragment3 extends Fragment implements OnClickListener{
	
	/**
	 * One flag is shared by both seek bar listeners, so touching either bar sets it for both until
	 * that touch ends.
	 */
	public boolean seeking;
	public TextView detailsText;
	public Context context;
	public Typeface typeface;
	public Typeface hindiTypeface;
	/**
	 * Set to this fragment in applyLanguageFont and passed to the settings dialogs; navigation
	 * later overwrites it with the newly added screen.
	 */
	public Fragment currentFragment = null;
	public FragmentTransaction transaction = null;
	public LinearLayout outerLayout;
	public android.widget.ToggleButton scrollToggle;
	public Button playButton,previousButton,nextButton;
	/**
	 * Created in onCreateView; it is stopped and released before navigation only if it is playing
	 * at that moment.
	 */
	public MediaPlayer player;
	public TalsavoDBAdapter dbAdapter;
	public ScrollView scrollView;
    public SharedPreferences prefs;
	public TextEntry fontConfig = new TextEntry();
	public View rootView;
	public Button muteButton;
	public SeekBar audioSpeedBar,scrollSpeedBar;
	public Menu menu;
	public Dialog languageDialog;
	public TextView currentDurationLabel, totalDurationLabel;
	public TelephonyManager telephonyManager; 
    /**
     * Runs when the track finishes. It adds PlayScreenFragment on top. commitAllowingStateLoss
     * lets the transaction go through even if the activity has already saved its state, which a
     * callback arriving while the screen is in the background can run into.
     */
    public OnCompletionListener completionListener = new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            	try {
            	// Stop and release run only while the player reports playing; otherwise the player
            	// is left as it is.
            	if(player.isPlaying()){
                player.stop();
				player.release();}

				currentFragment = new PlayScreenFragment();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frame_container, currentFragment);
                transaction.addToBackStack("PrathamShreeHariNeFragment");
                transaction.commitAllowingStateLoss();		} catch (IllegalStateException e) {		e.printStackTrace();	}

            }
    };
    /**
     * Attached in onPrepared, where it replaces the listener that only dismisses the loading
     * dialog. Returning false makes MediaPlayer go on to call the completion listener, so an error
     * during playback also leads to the next screen.
     */
    public OnErrorListener errorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try{
				player.stop();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	}; 
	
    /**
     * Ringing and off-hook both pause playback through the shared helper if audio is playing. Idle
     * does nothing, so playback is not resumed after a call. Any other state is only logged.
     */
    public final PhoneStateListener phoneListener = new PhoneStateListener()
    {
  public void onCallStateChanged(int state, String incomingNumber)
            {
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_RINGING:
                    	try{
		                	if (player.isPlaying()) {
		            			ReadingSettingsActivity.pausePlayback(player, playButton);
		                	}
                    	} catch (IllegalStateException e)
		    			{e.printStackTrace();}
		    				break;

                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    	try{
    		                	if (player.isPlaying()) {
    		            			ReadingSettingsActivity.pausePlayback(player, playButton);
    		                	}
                        } catch (IllegalStateException e)
    					{e.printStackTrace();}
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                    	break;

                    default:
                    	AppUtils.logState("", state, "State is idle");
                    	break;
                }
            }
        
        };
    /* seeking is set while the user touches a seek bar; the audio seek bar only moves
       the playback position during that time */
    public SeekBar.OnSeekBarChangeListener audioSeekListener = new OnSeekBarChangeListener(){
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// progress goes straight to seekTo as milliseconds, so the bar's range has to match
			// the duration that AppUtils.setupSeekBar gives it.
			if(seeking)
				player.seekTo(progress);		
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
	public SeekBar.OnSeekBarChangeListener scrollSeekListener = new OnSeekBarChangeListener(){
		@Override
		public void onProgressChanged(SeekBar seekBar, final int progress,
				boolean fromUser) {
			if(seeking){		
				// Every progress change during a touch calls startAutoScroll again and shows the
				// pause icon.
				ReadingSettingsActivity.startAutoScroll(context, scrollView);
				// Integer division turns the bar value into a scroll step: progress 59 gives 2,
				// and anything below 20 gives 0.
				ScrollConfig.scrollStep = progress/20;
				scrollToggle.setBackgroundResource(R.drawable.animpaush);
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
	 * The runnable hands itself to startProgressUpdates together with the seek bar and the time
	 * label. The same instance goes to togglePlayback and to stopPlayback in onPause, so it must
	 * remain one shared object.
	 */
	public final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, player, currentDurationLabel);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
	// Shows the platform action bar, which holds the options menu built in onCreateOptionsMenu.
	getActivity().getActionBar().show();
	// clear the permanent menu key flag so the overflow menu is shown
	try {
		// Any failure of the reflective write, such as the field being absent, is swallowed and
		// the menu key behaviour stays unchanged.
		ViewConfiguration c=ViewConfiguration.get(getActivity());
		Field f=ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		if(f!=null){
	   	f.setAccessible(true);
	   	f.setBoolean(c, false);
		   }
		 }catch (Exception ex) {}
	// Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
	setHasOptionsMenu(true);
	}

	@Override
	public void onPause() 
	{ 
	super.onPause();
		try {
				// Exceptions from stopping are ignored, for example when the player has already
				// been released by navigation.
				ReadingSettingsActivity.stopPlayback(progressUpdater, player);
			} catch (Exception e) { }
	}
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The null check covers an onCreateView that failed before the telephony manager was
		// obtained; LISTEN_NONE unregisters the call-state listener.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		// Only the font-size item returns true. Home, colour, reset and language do their work and
		// still fall through to return false.
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				try
				{
					// As with the other screens, the player is released only if it is playing; the
					// index screen is then added over this one.
					if(player.isPlaying()){
	                player.stop();
					player.release();}
					AartiIndexFragment indexFragment = new AartiIndexFragment();
		            FragmentTransaction homeTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		            homeTransaction.add(R.id.frame_container, indexFragment);
		            homeTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		            homeTransaction.addToBackStack(null);
		            homeTransaction.commit();		}
					catch (IllegalStateException e)	{		e.printStackTrace();	}
					break;
				
			case R.id.menu_fontColor:
				ReadingSettingsActivity.showColorPicker(context, currentFragment);
				break;
			case R.id.menu_resetDefault:
				ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
				break;				
			case R.id.language_selection:
				// The dialog is built at the end of onCreateView, which has to run before this
				// menu item can be used.
				languageDialog.show();
				break;
			case R.id.menu_fontSize:
				ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
				return true;	
			default:
				break;		
		}
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
	    try
	    {
		    // The whole setup sits in one try: any exception is printed and the method still goes
		    // on to build the language dialog and return rootView.
		    rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
		    setHasOptionsMenu(true);
		    player=new MediaPlayer();
		    		    
    		detailsText=(TextView) rootView.findViewById(R.id.tvDisplayDetails);
    		outerLayout=(LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
    		currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
    		totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
    		audioSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
    		scrollSpeedBar=(SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);
    		playButton = (Button) rootView.findViewById(R.id.btnPlay);
    		previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
    		nextButton = (Button) rootView.findViewById(R.id.btnNext);
    		muteButton=(Button) rootView.findViewById(R.id.btnMute);
			try {
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// If setting the source throws IOException, a toast is shown and neither
					// preparation nor the loading dialog happens.
					player.setDataSource("https://media.example/audio/thad.mp3");
					// The dialog cannot be cancelled and is dismissed in onPrepared, or when
					// preparing
					// fails, so the screen stays blocked until the source is prepared or fails. The
					// completion listener and errorListener are attached only from that point.
					player.prepareAsync();
					// The listeners are set right after prepareAsync. MediaPlayer delivers its
					// callbacks through the creating thread's looper, so they cannot fire before
					// this method returns.
					final ProgressDialog loadingDialog=new ProgressDialog(getActivity());
				    loadingDialog.setMessage("Loading...");
				    loadingDialog.setCancelable(false);
				    loadingDialog.getWindow().setGravity(Gravity.CENTER); 
				    loadingDialog.show();
				    // Temporary listener used during preparation: it only frees the screen.
				    // Returning false matters less here because no completion listener has been
				    // set yet.
				    player.setOnErrorListener(new OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							loadingDialog.dismiss();
							return false;
						}
					});
				    player.setOnPreparedListener(new OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// The duration returned by setupSeekBar is formatted into the
							// total-time label.
							long duration=AppUtils.setupSeekBar(mp, audioSpeedBar);
				    		AppUtils.showDuration(duration,AppUtils.newBuilder(""),totalDurationLabel);
				    		mp.setOnCompletionListener(completionListener);
                            mp.setOnErrorListener(errorListener);
                            // The flag lives on the application object and is set by the play
                            // button, so it stays set across screens. Once the user has pressed
                            // play, later screens start by themselves after preparing.
                            boolean ready=dbAdapter.getReady();
                            if (ready) {
                            	ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, player, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
                            }
                            loadingDialog.dismiss();
						}
					});
				} catch (IOException e) {
					Toast.makeText(getActivity(), "audio file not loaded", Toast.LENGTH_SHORT).show();
				}
			
			// Also assigns context and dbAdapter, which onPrepared and the button handlers use.
			// Preparation callbacks arrive later, so they see these values set.
			applyLanguageFont();			
		    // Assigned after preparation has started; the scroll helpers and togglePlayback take
		    // this view, and a callback cannot run before this method finishes.
		    scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
            playButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            muteButton.setOnClickListener(this);
            scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
		    scrollToggle.setOnClickListener(this);
		    scrollSpeedBar.setOnSeekBarChangeListener(scrollSeekListener);		    
		    audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);
		    telephonyManager =((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		    // The listener stays registered until onDestroyView removes it.
		    telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		    // The listener is never removed, so setContentHeight runs on every layout pass of the
		    // outer layout.
		    outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
		  		    new ViewTreeObserver.OnGlobalLayoutListener() {
		  		        @Override
		  		        public void onGlobalLayout() {
		  		        	ReadingSettingsActivity.setContentHeight(outerLayout);
		  		        }
		  		    });
		    // Returning false leaves touches unconsumed, so they reach the normal handling of the
		    // text and the scroll view.
		    detailsText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					return false;
				}
			});
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	   
		 languageDialog=new Dialog(getActivity());
		 languageDialog.setContentView(R.layout.language_dialog1);
		 
		// Title, colour and size are passed to the AppUtils helper, which returns the drawable
		// used as the window background.
		ColorDrawable cd = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);  
		 languageDialog.getWindow().setBackgroundDrawable(cd);
		 final RadioGroup languageRadioGroup=(RadioGroup) languageDialog.findViewById(R.id.language_selection);
		 languageRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The id is read from the group. An id that is none of the three languages, such as -1
			// when the selection is cleared, returns without any change.
			final int length = group.getCheckedRadioButtonId();
			switch(length) {
                case R.id.lang_guj: 
                    checkedId= R.id.lang_guj;
                    break;
                case R.id.lang_hindi: 
                    checkedId= R.id.lang_hindi;
                    break;
                case R.id.lang_eng: 
                    checkedId= R.id.lang_eng;
                    break;
                default:
                     return;  
			}
			// The layout is rebuilt for the chosen language, and the choice is then stored in the
			// static LanguageConfig.languageId that is read when the dialog is built again.
			ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, length);
			LanguageConfig.languageId = checkedId;
		}
	});
		    // The listener is attached first, so if this check changes the selection it runs once
		    // right away and applies the stored language.
		    final int checkedID = LanguageConfig.languageId;
		    languageRadioGroup.check(checkedID);
		
		    Button ok_button = (Button) languageDialog.findViewById(R.id.lang_ok);
			ok_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					languageDialog.dismiss();
				}
			});	

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		// Inflates with the activity's inflater rather than the one passed in; both add the same
		// items to the menu.
		MenuInflater i = getActivity().getMenuInflater();
		i.inflate(R.menu.play_screen_menu, menu);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses the text record and typeface from the "lang_pref1" preference, with "lang_guj1" as
     * default. For example "lang_hindi1" loads the Hindi record and Hindi.TTF. A value matching
     * none of the three keeps the previous fontConfig and typeface. Errors inside the try are
     * logged.
     */
    public void applyLanguageFont() {
    	context=getActivity();
		// The application object must be a TalsavoDBAdapter; this cast sits outside the try, so a
		// failure travels up to onCreateView's catch.
		dbAdapter=(TalsavoDBAdapter) getActivity().getApplicationContext();
 	   try {
 		currentFragment=PlayFragment3.this;
 		prefs = PreferenceManager.getDefaultSharedPreferences(context);
 		if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")){
 			fontConfig = dbAdapter.getDatabase().getNiyamRecord8Alt();
 			typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
 			detailsText.setTypeface(typeface);}
 		else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")){
 			fontConfig = dbAdapter.getDatabase().getEnglishRecord8Alt();
 			detailsText.setTypeface(Typeface.DEFAULT);}
 		else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")){
 			fontConfig = dbAdapter.getDatabase().getHindiRecord8Alt();
 			hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");//set Hindi font
 			detailsText.setTypeface(hindiTypeface);}
 		
 		// Applies the size and colour stored in the chosen record to the text view.
 		ReadingSettingsActivity.applyTextSettings(context, fontConfig, detailsText);

 	} catch (Exception e) {
 		AppUtils.logError(e, "Error");
 		}       
    }

	@Override
	public void onClick(View v) 
	{
		// Next and previous use add rather than replace, so this fragment stays in the container
		// below the new screen, and the back stack entry brings it back.
		switch(v.getId())
		{
				case R.id.btnMute:
					ReadingSettingsActivity.toggleMute(context, player, muteButton);
					break;
				case R.id.btnNext:
					try

					{
						if (player.isPlaying()) {
							player.stop();
							player.release();
						}
						currentFragment = new PlayScreenFragment();
						transaction = getActivity().getSupportFragmentManager().beginTransaction();
						transaction.add(R.id.frame_container, currentFragment);
						transaction.addToBackStack("PrathamShreeHariNeFragment");
						transaction.commit();		}
					catch (IllegalStateException e)	{		e.printStackTrace();	}
					break;
					
				case R.id.btnPlay:
					try
					{
						// Sets the ready flag and starts or pauses playback.
						dbAdapter.setReady(true);
						// togglePlayback gets the scroll view, progress runnable, seek bar and
						// time label, so the position display and scrolling follow the play state.
						ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, player, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
					} catch (IllegalStateException e)
					{e.printStackTrace();}
	    			break;
				case R.id.btnPrevious:
					try
					{
						if (player.isPlaying()) {
							player.stop();
							player.release();
						}					
						currentFragment = new PlayerFragment7();
						transaction = getActivity().getSupportFragmentManager().beginTransaction();
						transaction.add(R.id.frame_container, currentFragment);
						transaction.addToBackStack("PrathnaFragment");
						transaction.commit();		}
					catch (IllegalStateException e)	{		e.printStackTrace();	}
					break;
					
				case R.id.tgbtnScrollingSpeed: {			
		            try{
		            	// ToggleButton flips its checked state before onClick runs, so isChecked
		            	// already holds the new state: checked starts scrolling and shows the
		            	// pause icon, unchecked stops it and shows the play icon.
		            	if(scrollToggle.isChecked())
		            	{
		            		scrollToggle.setBackgroundResource(R.drawable.animpaush);
		            		ReadingSettingsActivity.startAutoScroll(context, scrollView);
		            	}
		                   else
		                   {
		                	   ReadingSettingsActivity.stopAutoScroll();
		                	   scrollToggle.setBackgroundResource(R.drawable.animplay);
		                   }
		                    
		            	}    
	            catch(Exception e){
	                e.printStackTrace();
	            	}
		           }	            
		}
	}
	
}
