/*
 * Streams one audio track while a text in the chosen language is shown in a scrolling view, with
 * play/pause, previous/next, mute, seek and auto-scroll controls. onCreateView inflates the
 * layout, starts asynchronous preparation of the MediaPlayer behind a loading dialog, loads the
 * text through setupLanguage, registers a call-state listener and builds the language dialog.
 * onPrepared then fills the audio seek bar and total duration, and starts playback if the
 * application's ready flag is set. Most playback, scrolling, font and language work is passed to
 * static ReadingSettingsActivity methods along with this fragment's views, player and
 * scrollRunnable. Previous, Next and track completion replace this fragment in frame_container
 * with PlayerFragment2 or PlayerFragment4.
 */
package app.player;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

public class PlayerFragment5 extends Fragment implements View.OnClickListener{

	/**
	 * Watched for global layout changes so the content height is recomputed on each layout pass.
	 */
	LinearLayout outerLayout;
	/**
	 * Set to the host activity in setupLanguage and null before then, so listeners that pass it on
	 * rely on setupLanguage having run.
	 */
	Context context;
        
    	private Menu m;
    	
    	/**
    	 * Set to this in setupLanguage and replaced by the next player fragment when navigating;
    	 * the font, colour, reset and language helpers receive it.
    	 */
    	Fragment currentFragment = null;
    	/**
    	 * Holds the transaction of the latest Previous, Next or completion navigation.
    	 */
    	FragmentTransaction fragmentTransaction = null;

    	private  Button playButton, previousButton, muteButton, nextButton;
    	private  SeekBar audioSpeedBar, scrollSpeedBar;
    	private  TextView currentDurationLabel, totalDurationLabel;
        
    	private MediaPlayer mediaPlayer;
    	/**
    	 * Shared by both seek bar listeners; it is true only between a touch start and touch stop
    	 * on either bar, so progress changes made by code are ignored.
    	 */
    	boolean isTracking = false;
    	
		private ToggleButton scrollToggle;
    	
	    private  TalsavoDBAdapter dbAdapter;
	    /**
	     * Replaced in setupLanguage by the record for the stored language; if the preference
	     * matches none of the three values it keeps its current value.
	     */
	    private TextEntry settings = new TextEntry();
	    Typeface typeface, hindiTypeface;
	    SharedPreferences prefs ; 
		private  TextView detailsText;
    	private  ScrollView scrollView;
    	
    	/**
    	 * Built near the end of onCreateView and shown from the language menu item.
    	 */
    	private Dialog languageDialog;
    	
		/**
		 * Root view from onCreateView; it is returned to the framework and handed to the font,
		 * reset and language helpers.
		 */
		private View  v1;
		
		TelephonyManager telephonyManager;		
		
    /**
     * Shows the action bar and asks for option menu callbacks so onCreateOptionsMenu runs for this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().show();
		// force the overflow menu even on devices with a hardware menu key
		try {        
		    ViewConfiguration config = ViewConfiguration.get(getActivity());
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        // Writing false into this private ViewConfiguration field makes the system treat
		        // the device as having no hardware menu key; any exception is swallowed so a
		        // device without the field still continues.
		        menuKeyField.setBoolean(config, false);
		    }
		}catch (Exception ex) { }
	
    	setHasOptionsMenu(true);
    }
    
    /**
     * Hands the player and scrollRunnable to stopPlayback; any exception is ignored so pausing
     * never fails because of the player's state.
     */
    @Override
    public void onPause(){
         
         super.onPause();

         //call the ReadingSettingsActivity class static method
         try{
            ReadingSettingsActivity.stopPlayback(scrollRunnable, mediaPlayer);
         }catch(Exception e){}         
    }

    @Override
    public void onDestroyView() {
        // LISTEN_NONE unregisters the call-state listener so call events stop reaching views that
        // are being torn down; the null check covers an onCreateView that failed before
        // registering.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroyView();
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 
            // Home stops the player if it is playing, then opens AartiIndexFragment on the back
            // stack. Only the font size item returns true; every other item falls through to
            // return false.
            switch(item.getItemId()){            
             case android.R.id.home :               	 
            	try{
            		if(mediaPlayer.isPlaying())
	            	{
            			mediaPlayer.stop();
            			mediaPlayer.release();
	            	}
            		
	                 Fragment fragment = new AartiIndexFragment();
	                 FragmentManager manager =
	                        getActivity().getSupportFragmentManager();
                     FragmentTransaction transaction = manager.beginTransaction();
                     transaction.replace(R.id.frame_container, fragment);
                     transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                     transaction.addToBackStack(null);
                     transaction.commit();
                                     
            	   }catch(IllegalStateException e){
                       e.printStackTrace();
                   }
            	break;
                
            case R.id.menu_fontSize:
                	
            	//call the ReadingSettingsActivity class static method
            	ReadingSettingsActivity.showFontSizeDialog(context, v1, currentFragment);
            	
                return true;
                
            case R.id.menu_fontColor :
                	
                //call the ReadingSettingsActivity class static method
                ReadingSettingsActivity.showColorPicker(context, currentFragment);
                break;
                  
            case R.id.menu_resetDefault :
            	
            	//call the ReadingSettingsActivity class static method
            	ReadingSettingsActivity.showResetDialog(context, v1, currentFragment);
                
            	break;
            	
            case R.id.language_selection:
                // Shows the dialog whose radio group and OK button were wired up in onCreateView.
                languageDialog.show();
                break;                
            }
		return false;            
            
    }    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Everything up to the language dialog is inside this try, so a failure here is only
        // printed and the dialog is still built after it.
        try{

             View v =inflater.inflate(R.layout.screen_play_layout, container, false);
             v1=v;
            
             setHasOptionsMenu(true);
        	
           	// A fresh player is created each time the view is created; the listeners below and the
           	// navigation code all use this field.
           	mediaPlayer = new MediaPlayer();
        	
            detailsText = (TextView) v.findViewById(R.id.tvDisplayDetails);
            
            outerLayout = (LinearLayout) v.findViewById(R.id.vertical_outer_layout_id);
            
            currentDurationLabel = (TextView) v.findViewById(R.id.songCurrentDurationLabel);
        	totalDurationLabel = (TextView) v.findViewById(R.id.songTotalDurationLabel);
        	
        	audioSpeedBar = (SeekBar) v.findViewById(R.id.seekbarAudioSpeed);
        	scrollSpeedBar = (SeekBar) v.findViewById(R.id.seekbarScrollSpeed);

        	playButton = (Button) v.findViewById(R.id.btnPlay);
        	previousButton = (Button) v.findViewById(R.id.btnPrevious);
        	nextButton = (Button) v.findViewById(R.id.btnNext);
        	muteButton = (Button) v.findViewById(R.id.btnMute);
        	
        	try{
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            // An IOException from setting the stream source is caught below and reported with
	            // a short toast.
	            mediaPlayer.setDataSource("https://files.example/audio/track.mp3");
	            // prepareAsync returns before the stream is ready. The non-cancelable dialog below
	            // stays up until onPrepared or a preparation error dismisses it.
	            mediaPlayer.prepareAsync();

	            // Declared final so both the early error listener and onPrepared can dismiss it.
	            final ProgressDialog mProgressDialog = new ProgressDialog(getActivity()); 
	  		    mProgressDialog.setMessage("Loading...");  		  

	  		    mProgressDialog.setCancelable(false); 
	  		    mProgressDialog.getWindow().setGravity(Gravity.CENTER);
	  		  
	  		    mProgressDialog.show(); 
	  	             
	            //set an OnPreparedListener to set mediaPlayer Listener and set SeekBar progress          
	            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					// Dismisses the dialog when preparation fails; returning false means the error
					// is not marked handled, and no completion listener is registered yet at this
					// point.
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mProgressDialog.dismiss();
						return false;
					}
				});
	            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					public void onPrepared(MediaPlayer mp) {
						
						// setupSeekBar returns the track duration, which is then formatted into
						// totalDurationLabel.
						long duration = AppUtils.setupSeekBar(mp, audioSpeedBar);
						
			            //call the AppUtils class static method
			            AppUtils.showDuration(duration,
							AppUtils.newBuilder(""), 
							totalDurationLabel);

						// Completion and full error handling are registered only once the player is
						// prepared.
						mp.setOnCompletionListener(completionListener);
						mp.setOnErrorListener(errorListener);
						// The ready flag lives on the application object and is set when Play is
						// pressed, so once it is set a later track begins playing as soon as it is
						// prepared.
						if (dbAdapter.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, scrollRunnable, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
						}
						mProgressDialog.dismiss();
						
					}				
				});
        	}catch(IOException e){
                Toast.makeText(getActivity(), "audio file not loaded", 
                        Toast.LENGTH_SHORT).show();
            }       	

    		// Returning false leaves every touch to the view's normal handling.
    		detailsText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Must follow the detailsText lookup because setupLanguage sets its typeface; it also
            // assigns context and dbAdapter, which onPrepared reads. That callback arrives through
            // the main looper, so it runs only after this method returns.
            setupLanguage();

		    telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        	// Assigned here, before onPrepared can run, because togglePlayback in that callback
        	// receives scrollView.
        	scrollView = (ScrollView) v.findViewById(R.id.vertical_scrollview_id);
        	
	    	playButton.setOnClickListener(this);
	    	previousButton.setOnClickListener(this);
	    	nextButton.setOnClickListener(this);
	    	muteButton.setOnClickListener(this);
	    	
	    	scrollToggle = (ToggleButton) v.findViewById(R.id.tgbtnScrollingSpeed);
	    	scrollToggle.setOnClickListener(this);
	    	
	    	scrollSpeedBar.setOnSeekBarChangeListener(scrollSeekListener);
	    	audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);
	    	
	    	//Calling the Linearlayout ViewTreeObserver class
        	//This method observes the visible part of the screen when there is any change in visibility.            	 
    	 	outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
   	    			            
   	            @Override
   	            public void onGlobalLayout() {
   	            	//call the ReadingSettingsActivity class static method
   					ReadingSettingsActivity.setContentHeight(outerLayout);
   	            }
   	        });
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // Built outside the try above, so the menu item still has a dialog when view setup failed.
        languageDialog = new Dialog(getActivity());		        
        languageDialog.setContentView(R.layout.language_dialog1);
        // The helper takes the dialog, its title, a colour and a size value and returns the
        // drawable used as the window background.
        ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language",Color.WHITE, 200);
        languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
        
        RadioGroup rg =(RadioGroup) languageDialog.findViewById(R.id.language_selection);
        
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
                // lang_id always equals the checked id for the three known buttons; any other id,
                // such as -1 when the group is cleared, returns without changing anything.
                // Checking lang_eng, for example, sets LanguageConfig.languageId to R.id.lang_eng.
                int id = group.getCheckedRadioButtonId();
                int lang_id=R.id.lang_guj;
                switch(id){
                case R.id.lang_guj:
                    lang_id=R.id.lang_guj;
                     break;
                case R.id.lang_eng:
                    lang_id=R.id.lang_eng;
                     break;
                case R.id.lang_hindi:
                    lang_id=R.id.lang_hindi;
                     break;
                default:
                     return;
             }
                
                // The language is applied through setLanguage before the new id is stored
                // globally.
                ReadingSettingsActivity.setLanguage(context, v1, currentFragment, id);
                LanguageConfig.languageId = lang_id;
			}
			
	    });
		
		// The listener is attached first, so this initial check also goes through
		// onCheckedChanged, running setLanguage and reassigning LanguageConfig.languageId when
		// the stored id is one of the three languages.
		rg.check(LanguageConfig.languageId);
        
        // OK only closes the dialog; the language was already applied when the radio selection
        // changed.
        Button btn =(Button) languageDialog.findViewById(R.id.lang_ok);
        btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				languageDialog.dismiss();
			}
		});
        
        return v1;

    }    		    

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	m = menu;
    	// Inflates with the activity's menu inflater rather than the inflater parameter; the menu
    	// is kept in m.
    	getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing beyond the superclass state is saved, so playback position and language are not
        // restored from the bundle.
        super.onSaveInstanceState(outState);
         
    }    
 //----------------------------------------------
 // MediaPlayer, play, pause, mute and finish listener methods
 //----------------------------------------------
    
    //calling the completionListener
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer arg0) {
			// Stops and releases the player if it is still playing, then moves on to
			// PlayerFragment4 under the back stack name NirviKalpaFragment.
			// commitAllowingStateLoss is used because completion can arrive after state is saved,
			// where a plain commit throws IllegalStateException.
			try{	
				
			       	if(mediaPlayer.isPlaying())
	            	{
	            		mediaPlayer.stop();
	            		mediaPlayer.release();
	            	}			
			    	currentFragment = new PlayerFragment4();
		            FragmentManager manager =
		            getActivity().getSupportFragmentManager();
		            FragmentTransaction transaction = manager.beginTransaction();
		            transaction.replace(R.id.frame_container, currentFragment);
					transaction.addToBackStack("NirviKalpaFragment");
		            fragmentTransaction = transaction;
		            fragmentTransaction.commitAllowingStateLoss();
	
            }catch(IllegalStateException e){
		        e.printStackTrace();
		     }
		}
    	
    };
    
    //Creating the method for errorListener
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			        	// Stops the player and returns false; a false result makes MediaPlayer
			        	// call the completion listener, which then navigates to the next fragment.
			        	try{
			        		mediaPlayer.stop();
						}catch(Exception e){
							e.printStackTrace();
						}
						return false;
		}
    	
    };   	
    
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Ringing and off-hook both pause a playing track through pausePlayback; returning to
            // idle does nothing, so playback does not resume by itself after a call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                	break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                	
                	try{
                		
        	    		if(mediaPlayer.isPlaying()){
        	    			ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
        	    		}
                		
                	}catch(IllegalStateException e){
            			e.printStackTrace();
            		} break;

                case TelephonyManager.CALL_STATE_RINGING:

                	try{      		
                		if(mediaPlayer.isPlaying()){
        	    			ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
        	    		}
                	}catch(IllegalStateException e){
                		e.printStackTrace();
                	} break;
            	default:
         		   // Reached only for states other than the three TelephonyManager call states.
         		   AppUtils.logState("", state, "State is idle");
                 break;
              
            }
        }
    };    

    /**
     * Progress is passed straight to seekTo, which takes milliseconds, so the bar's scale must
     * match the player's positions; seeking happens only while the user is dragging.
     */
    private SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {
        
        /*   This method is called whenever seekbar progress is changed  */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        
            //calculate current position of mediaPlayer
            int currentPosition = progress;
            
            //Check that the mediaPlayer position is changed by user
            if(isTracking)
            {
                //update mediaPlayer position with current position               
                //seek to the exact second of the track   
                mediaPlayer.seekTo(currentPosition);
            }
            
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            
            //user has started touching the seekbar
            isTracking = true;
            
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            
            isTracking = false;
        }
    };//------audiospeednseekbarListener--------
    
    //--------------Scrollvar seekbar progress change listener
    private SeekBar.OnSeekBarChangeListener scrollSeekListener = new SeekBar.OnSeekBarChangeListener() {
        
        /*   This method is called whenever seekbar progress is changed  */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            
            //check if seekbar position is changed by user
            if(isTracking)
            {
            	//call the ReadingSettingsActivity class static method
            	ReadingSettingsActivity.startAutoScroll(context, scrollView);
            	
            	// Integer division of progress by 20: progress 45 gives a step of 2, and any
            	// progress below 20 gives 0. Scrolling is started before the new step is stored.
            	ScrollConfig.scrollStep = (int) (progress/20);
                
                // Shows the pause image to mark scrolling as running; the toggle's checked state
                // is not changed here.
                scrollToggle.setBackgroundResource(R.drawable.animpaush);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            
            //user has started touching the seekbar
            isTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {            
            
            isTracking = false;
        }
    };//------scrollSeekListener--------
            
	/**
	 * One final instance is given to togglePlayback, stopPlayback and startProgressUpdates, so
	 * every helper works with the same Runnable object.
	 */
	private final Runnable scrollRunnable = new Runnable() {
	        
		@Override
	    public void run() {
	        	        	
	        //call the ReadingSettingsActivity class static method
	    	ReadingSettingsActivity.startProgressUpdates(scrollRunnable, audioSpeedBar, mediaPlayer, currentDurationLabel);
	        	
	    }    	              
    };//runnable ends here //----------------------------
     
	@Override
	public void onClick(View v) {
		
		// Play, previous, next, mute and the scroll toggle all share this handler, switched on the
		// clicked view's id.
		switch(v.getId()){
		
		case R.id.btnPlay:        			
        	
		   try{
			   // Sets the ready flag and starts or pauses playback.
		       dbAdapter.setReady(true);
		       ReadingSettingsActivity.togglePlayback(scrollView, context, scrollRunnable, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
		   }catch(IllegalStateException e){
		       e.printStackTrace();
		   }			    	   
			break;
			
		// Stops and releases a playing track, then replaces this fragment with PlayerFragment2
		// under the back stack name DhunFragment.
		case R.id.btnPrevious:			
            	try{	
            	    	
			    	if(mediaPlayer.isPlaying())
	            	{
	            		mediaPlayer.stop();
	            		mediaPlayer.release();
	            	}
		            	currentFragment = new PlayerFragment2();
			            FragmentManager manager =  getActivity().getSupportFragmentManager();
			            FragmentTransaction transaction = manager.beginTransaction();
			            transaction.replace(R.id.frame_container, currentFragment);
						transaction.addToBackStack("DhunFragment");
			            fragmentTransaction = transaction;
			            fragmentTransaction.commit();
		
	            }catch(IllegalStateException e){
			        e.printStackTrace();
			    }
          	break;
          	
		// Same steps as completion, but with a plain commit, which is allowed because clicks
		// arrive while the fragment is resumed.
		case R.id.btnNext:        			
        	try{
        		
        		if(mediaPlayer.isPlaying())
            	{
            		mediaPlayer.stop();
            		mediaPlayer.release();
            	}        		
			    currentFragment = new PlayerFragment4();
			    FragmentManager manager = getActivity().getSupportFragmentManager();
			    FragmentTransaction transaction = manager.beginTransaction();
			    transaction.replace(R.id.frame_container, currentFragment);
				transaction.addToBackStack("NirviKalpaFragment");
			    fragmentTransaction = transaction;
			    fragmentTransaction.commit();
       	
            }catch(IllegalStateException e){
		        e.printStackTrace();
		     }	
    		break;  		      	
          	
		// The helper switches the player's muted state and updates the button.
		case R.id.btnMute:
        	//call the ReadingSettingsActivity class static method
        	ReadingSettingsActivity.toggleMute(context, mediaPlayer, muteButton);
        			
			break;
	    case R.id.tgbtnScrollingSpeed:
	    
	    	try{
	                // A ToggleButton flips its checked state before onClick runs, so checked here
	                // means the user has just turned scrolling on.
	                if(scrollToggle.isChecked()){
	                	scrollToggle.setBackgroundResource(R.drawable.animpaush);
	                    ReadingSettingsActivity.startAutoScroll(context, scrollView);
	                }else{
	                	ReadingSettingsActivity.stopAutoScroll();
	                    scrollToggle.setBackgroundResource(R.drawable.animplay);
	                }
	            }catch(Exception e){
	                e.printStackTrace();
	            }
	        	
		break;
	    }
	} 

    /**
     * Reads lang_pref1 (default lang_guj1) and loads the matching record: lang_guj1 with BGOT.TTF,
     * lang_eng1 with the default typeface, lang_hindi1 with Hindi.TTF. Any other value keeps the
     * current record and typeface, and applyTextSettings then applies the text to detailsText.
     */
    public void setupLanguage(){
    	
        context = getActivity();
        // The application object must be a TalsavoDBAdapter. This cast sits outside the inner try,
        // so a ClassCastException reaches the catch in onCreateView.
        dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
        // Exceptions inside this block are logged and not rethrown, so a missing font asset or
        // database failure leaves the text unset and view creation continues.
        try{
        	
        	currentFragment = this;
        	prefs = PreferenceManager.getDefaultSharedPreferences(context);            	
        	
        	// The preference is read again for each comparison; each read uses the same key and
        	// default.
        	if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")){
        		settings = dbAdapter.getDatabase().getNiyamRecord5Alt();
        		this.typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
        		detailsText.setTypeface(typeface);
        	}else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")){
        		settings = dbAdapter.getDatabase().getEnglishRecord5Alt();
        		detailsText.setTypeface(Typeface.DEFAULT);
        	}else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")){
        		settings = dbAdapter.getDatabase().getHindiRecord5Alt();
        		this.hindiTypeface= Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
        		detailsText.setTypeface(hindiTypeface);
        	}
        	//call the ReadingSettingsActivity class static method	
			ReadingSettingsActivity.applyTextSettings(context, settings, detailsText);

        }catch(Exception ae){      			
			AppUtils.logError(ae,"Error");
		}
    }    
    
}
