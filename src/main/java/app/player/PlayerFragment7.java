package app.player;

import androidx.fragment.app.FragmentTransaction;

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
import android.util.Log;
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

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Player screen built around one streamed MediaPlayer. It pauses on phone calls, and on next,
 * previous or track completion it swaps another fragment into R.id.frame_container.
 */
public class PlayerFragment7 extends Fragment implements View.OnClickListener {
	public Button nextButton;//Defining of next button
	public Button playButton;//Defining of play button
	public Button previousButton;//Defining of previous button
	public Button muteButton;
	public ToggleButton scrollToggle;//Defining of Autoscrolling toggle button
	public SeekBar audioSpeedBar;//Defining the total audio duration seekbar
	public SeekBar scrollSpeedBar;//Defining the AutoScrolling seekbar  
	public TextView detailsView;//Defining the textview
	public LinearLayout outerLayout;//Defining the Outerlayout
	public TextView currentDurationLabel;//Define the currentDuration label
	public TextView totalDurationLabel;//Define the totalDuration label
	public Context context; /*Intialize the object of context class*/
	public TextEntry fontSettings = new TextEntry();//create an obj of fontSettings class 
	public Typeface typeface;//create an obj of typeface
	public ScrollView scrollView;
	public Typeface hindiTypeface;
	public View rootView;
	public Dialog dt;
	public Menu menu;
	public boolean seeking = false;/*create a boolean representing whether the seek bar is currently being dragged*/
	public MediaPlayer player;/*define the object of MediaPlayer class*/
	public SharedPreferences prefs;//Responsible for data store and retrieve
	public TelephonyManager telephony;//Responsible for incoming and outgoging calls 
	public TalsavoDBAdapter dbAdapter;
	
	//This class listen to a call and respond a particular action for call
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		//The callback method changes in call state for a listener that has registered for changes in call state.
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both pause playback only when audio is actually playing. Idle
			// does nothing, so playback is not resumed after a call ends.
			switch (state) {
			//this is the case when call starts
			case TelephonyManager.CALL_STATE_RINGING:
				// isPlaying() throws IllegalStateException once the player has been released, so
				// the catch keeps a call arriving after navigation from crashing the listener.
				try{if(player.isPlaying())
				{
					ReadingSettingsActivity.pausePlayback(player, playButton);
				}
			}
				catch(IllegalStateException e){e.printStackTrace();};
			
				break;
				/*
				 * this is the case when user attends either incoming or outgoing call
				 */
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try{
					if(player.isPlaying())
					{
						ReadingSettingsActivity.pausePlayback(player, playButton);
					}
				}
				catch(IllegalStateException e){e.printStackTrace();};
				
				
				break;
			/*
			 * this is the case where player is in idle state  
			 */
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			// Only states other than the three handled above reach this logging branch.
			default:
				AppUtils.logState("",state,"State is idle");
				break;
			}
		}
	};/*end of phone state listener*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
                           
        super.onCreate(savedInstanceState);
        
        getActivity().getActionBar().show();
        /* Show the three dot menu in any API version*/
        try {
            // Forces the private sHasPermanentMenuKey flag to false through reflection, so the
            // overflow menu shows even on devices with a hardware menu key.
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
        }
        setHasOptionsMenu(true);
       
    }

       
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Only the font size item returns true. Every other case breaks and falls through to
            // return false.
            switch ( item.getItemId() )
            {
                case R.id.menu_resetDefault:
                	ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
                    break;
                case R.id.menu_fontColor:
                	ReadingSettingsActivity.showColorPicker(context, currentFragment);
                    break;
                case R.id.menu_fontSize:
                	ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
                    return true;
                case android.R.id.home:
                  	/*Start the main index Fragment */
          			try{
          				// The player is stopped and released only while playing. A paused or not
          				// yet prepared player is left as it is.
          				if(player.isPlaying())
          	            {
          	                player.stop();
          	                player.release();
          	            }
          		    	AartiIndexFragment aft5 = new AartiIndexFragment();
          				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
          				transaction.replace(R.id.frame_container,aft5);
          				transaction.setTransition(4097);
          				transaction.addToBackStack((String) null);
          				transaction.commit();
          				break;
          			}
          			catch(IllegalStateException e){e.printStackTrace();};
          			break;
               case R.id.language_selection:
                    dt.show();
                    break;
                }
            return false;
        }
        
  
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
                /*get the content from layout file*/
        	try{
                rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
                setHasOptionsMenu(true);
                // A new MediaPlayer is created on every view creation, and every listener below
                // refers to this field.
                player = new MediaPlayer();
                detailsView = (TextView) rootView.findViewById(R.id.tvDisplayDetails);  
            	outerLayout = (LinearLayout)rootView.findViewById(R.id.vertical_outer_layout_id);
                currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);/* Displays Song Progress audio */
                totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);    /* Displays Total Song audio  */
                audioSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);/*Created object of seekbar to manage audio speed */
                scrollSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);/* Speed seek bar */
                playButton = (Button) rootView.findViewById(R.id.btnPlay);/* Describes reference to the layout */
                previousButton = (Button) rootView.findViewById(R.id.btnPrevious);/* Describes reference to the layout */
                nextButton = (Button) rootView.findViewById(R.id.btnNext);/* Describes reference to the layout */
                muteButton = (Button) rootView.findViewById(R.id.btnMute);/* Describes reference to the layout */
               
				/*get mp3 from cloud storage using link*/
				try {
					// The stream type is set before setDataSource and prepareAsync, because it has
					// to be set before the player is prepared.
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource("https://media.example/audio/vishvechosakal.mp3");
					// prepareAsync returns at once and prepares in the background. onPrepared is
					// posted to this thread's looper, so setting the listener a few lines later,
					// before this method returns, still catches it.
					player.prepareAsync();
					final ProgressDialog progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage("Loading...");
					// The dialog cannot be cancelled by the user. It is dismissed in
					// onPrepared or when preparation fails.
					progressDialog.setCancelable(false);
					progressDialog.getWindow().setGravity(Gravity.CENTER);
					progressDialog.show();
					player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							progressDialog.dismiss();
							return errorListener.onError(mp, what, extra);
						}
					});
							player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									// Duration is read only after preparation, because before then
									// the player has none to report.
									long totalDuration = AppUtils.setupSeekBar(mp,audioSpeedBar);
									AppUtils.showDuration(totalDuration,AppUtils.newBuilder(""),totalDurationLabel);	
									// Completion handling is attached only once the source is
									// prepared, and the error listener replaces the loading one.
									mp.setOnCompletionListener(completionListener);
									mp.setOnErrorListener(errorListener);
								    if (dbAdapter.getReady()) {
								    	ReadingSettingsActivity.togglePlayback(scrollView, context, mUpdateTimeTask, player, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
								    }
									progressDialog.dismiss();

								}

							});
				} catch (IOException e) {
					// A data source failure only shows a toast. The rest of the screen is still
					// set up.
					Toast.makeText(getActivity(), "audio file not loaded",Toast.LENGTH_SHORT).show();
				}
                // Sets context, dbAdapter and currentFragment, which onPrepared, the menu and the
                // click handlers all use later.
                applyLanguageFont();
                scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
                playButton.setOnClickListener(this);
                previousButton.setOnClickListener(this);
                nextButton.setOnClickListener(this);
                muteButton.setOnClickListener(this);
                scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
                scrollToggle.setOnClickListener(this);
		        scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);/* Seekbar listener for autoscrolling text*/
		        audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);/* Seekbar listener for audio */		
                telephony = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE); //Getting telephony service 
                // Registers for call state changes so the listener above can pause audio.
                telephony.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE); //Calls the listener method
                // Runs on every global layout pass, not just once, so the content height is
                // recomputed after each relayout.
                outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                        	ReadingSettingsActivity.setContentHeight(outerLayout);
                        }
                });
                // Returning false leaves touches unconsumed, so the text still scrolls and
                // responds normally.
                detailsView.setOnTouchListener(new View.OnTouchListener()
                {
                	
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                return false;
                        }
                });
        }

        catch(Exception e)
        {
                // Any setup failure is only printed. The language dialog is still built and
                // rootView is still returned.
                e.printStackTrace();
        }
        dt = new Dialog(getActivity());
        dt.setContentView(R.layout.language_dialog1);
        ColorDrawable cd = AppUtils.createDialogBackground(dt, "Select Language",Color.WHITE,200);
        dt.getWindow().setBackgroundDrawable(cd);
        RadioGroup rg =(RadioGroup)dt.findViewById(R.id.language_selection);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                	/*And according to that layout text Language will be set*/
                    int selectedId = group.getCheckedRadioButtonId();
                    // Each choice applies the language and stores its id in
                    // LanguageConfig.languageId. Unknown ids change nothing.
                    switch(selectedId)
                    {
                        case R.id.lang_eng:
                                 ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, selectedId);
                                LanguageConfig.languageId = R.id.lang_eng;
                                break;
                        case R.id.lang_guj:
                                ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, selectedId);
                                LanguageConfig.languageId = R.id.lang_guj;
                                break;
                        case R.id.lang_hindi:
                                ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, selectedId);
                                LanguageConfig.languageId = R.id.lang_hindi;
                                break;
                    }
                }

                
        });
        // The change listener is already attached, so checking the stored id here fires
        // onCheckedChanged whenever it differs from the current selection. This re-applies the
        // saved language each time the view is created.
        rg.check(LanguageConfig.languageId);
        Button b = (Button) dt.findViewById(R.id.lang_ok);
        b.setOnClickListener(new View.OnClickListener()
        {

                @Override
                public void onClick(View view) {
                        dt.dismiss();
                }

        });

        return rootView;
}
        
        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
                this.menu = menu;
                getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
        }

        @Override
        public void onSaveInstanceState(Bundle bundle) {
           
        }
        
        /**
         * Picks fonts from the "lang_pref1" preference, which defaults to "lang_guj1". Any other
         * value keeps the current fontSettings and typeface, and those are still applied at the
         * end.
         */
        public void applyLanguageFont(){
            context = getActivity();    
            dbAdapter = ((TalsavoDBAdapter)getActivity().getApplicationContext());
    	     try {    		    	
    	    	currentFragment = PlayerFragment7.this;
    	        prefs = PreferenceManager.getDefaultSharedPreferences(context);    	        
    	        // Gujarati and Hindi use typefaces from the asset files. English uses the system
    	        // default typeface.
    	        if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1"))/*To check if selected Language is gujarati or not*/
    	        {
    	        	                  fontSettings = dbAdapter.getDatabase().getNiyamRecord7Alt();
    	        				      typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
    	        				      detailsView.setTypeface(typeface);
    	        }
    	        else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1"))/*To check if selected Language is English or not*/
    	        {
    	                        fontSettings = dbAdapter.getDatabase().getEnglishRecord7Alt();
    	                        detailsView.setTypeface(android.graphics.Typeface.DEFAULT);    	        			
	        }	
    	        else if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1"))/*To check if selected Language is Hindi or not*/
	        {
	                        fontSettings = dbAdapter.getDatabase().getHindiRecord7Alt();
	                        hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
	                        detailsView.setTypeface(hindiTypeface);    	        			
	        }	
    	        // Runs for every preference value, including unmatched ones.
    	        ReadingSettingsActivity.applyTextSettings(context, fontSettings, detailsView);
	} catch (Exception e) {
		AppUtils.logError(e,"Error");
	}
    	     
        }
        
        /*Creating OnclickListener class for view components*/
        @Override
        public void onClick(View v) {
        	/*All these cases are used for respective operations*/
    		switch (v.getId()) {
    		// Stops and releases only a playing player, then shows PlayFragment3 in the frame
    		// container.
    		case R.id.btnNext:   
            	try{     			
            	/*stop the song that is currently playing */
            	if(player.isPlaying())
            	{
            	Log.d("player update in prathna", "palyer is no null");
            	player.stop();
            	Log.d("player after stoped", "" + player);
            	player.release();
            	Log.d("player after released", "" + player);
            	}
            	/*make NextFragment object and put it on frame Container */
        			 currentFragment = new PlayFragment3();
        			fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        			fragmentTransaction.replace(R.id.frame_container,currentFragment);//fragement and its id. 
        			fragmentTransaction.addToBackStack("ThadFragment");
        			fragmentTransaction.commit();
            	}
            	catch(IllegalStateException e){e.printStackTrace();};
    			break;
    		// Sets the ready flag and starts or pauses playback.
    		case R.id.btnPlay:		
    			try{
    				/* check db for play song in the main activity*/
        	dbAdapter.setReady(true);
        	ReadingSettingsActivity.togglePlayback(scrollView, context, mUpdateTimeTask, player, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
    			}
    			catch(IllegalStateException e){e.printStackTrace();};
    			break;
    		// Same pattern as next, but shows PlayerFragment4.
    		case R.id.btnPrevious:/* If Previous button is clicked, then following code will execute.*/
    			/* PreviousFragment will be displayed */
    			try{
    				if(player.isPlaying())
	            {
	                player.stop();
	                player.release();
	            }
    				currentFragment = new PlayerFragment4();
    				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
    				fragmentTransaction.replace(R.id.frame_container, currentFragment);
    				fragmentTransaction.addToBackStack("NirviKalpaFragment");
    				fragmentTransaction.commit();/* state changes to be committed */
    			}
    			catch(IllegalStateException e){e.printStackTrace();};
    			break;
    		case R.id.tgbtnScrollingSpeed:
    			try{
    				// Checked means auto-scroll is running. The background shows the pause image
    				// while it runs and the play image while stopped.
    				if(scrollToggle.isChecked()) {
    					scrollToggle.setBackgroundResource(R.drawable.animpaush);
    					ReadingSettingsActivity.startAutoScroll(context, scrollView);
    				} else {
    					ReadingSettingsActivity.stopAutoScroll();
    					scrollToggle.setBackgroundResource(R.drawable.animplay); 
    					}
    			}
    			catch(Exception e){
    				e.printStackTrace();
    			}
    			break;
    		case R.id.btnMute:/*  Mute the sound */
    			// The mute state is handled entirely by the helper using this player and button.
    			ReadingSettingsActivity.toggleMute(context, player, muteButton);
    			break;
    		default:
    			break;
    		}
    	}

    /*Fragment currently shown and the transaction that showed it */
    public Fragment currentFragment = null;
    public FragmentTransaction fragmentTransaction = null;

    @Override
    public void onPause() {
    	super.onPause();
    	try{
    		// Any exception while stopping updates and playback is ignored, so leaving the screen
    		// never fails here.
    		ReadingSettingsActivity.stopPlayback(mUpdateTimeTask, player);
    	}
    	catch(Exception e ) {
    		// Ignore any exception
    	}
    }

    @Override
    public void onDestroyView() {
    	if (telephony != null) {
    		telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    	}
    	super.onDestroyView();
    }
    /**
    * Called when the song is completed; opens the next fragment
    */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() 
    {/*This is called when song becomes completed*/
        @Override
        public void onCompletion(MediaPlayer mp) {
        	try{
    			if(player.isPlaying()) {
                                player.stop();
    				player.release();
                }
                // On completion the screen moves on to PlayFragment3, the same target as the next
                // button.
                currentFragment = new PlayFragment3();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
    			fragmentTransaction.replace(R.id.frame_container, currentFragment);
    			fragmentTransaction.addToBackStack("ThadFragment");
    			fragmentTransaction.commitAllowingStateLoss();
    			}
    		catch(IllegalStateException e){e.printStackTrace();};
            
        }
    };
    
    /**
     * Passes itself to the helper, so the same Runnable instance is used for every progress update
     * and for stopPlayback.
     */
    public final Runnable mUpdateTimeTask = new Runnable() 
    {
        @Override
        public void run() {
        	ReadingSettingsActivity.startProgressUpdates(mUpdateTimeTask, audioSpeedBar, player, currentDurationLabel);
        }
     };
     

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try{
				// Returning false means MediaPlayer then calls the completion listener, so an
				// error also leads to the next fragment.
				player.stop();
			}
			catch(Exception e){	
			e.printStackTrace();
			}		
			return false;
		}
	};
	
	/**
	 * seeking is true only between onStartTrackingTouch and onStopTrackingTouch. Progress set from
	 * code while the track plays therefore never triggers seekTo. Only a user drag does.
	 */
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
/**
 * Shares the seeking flag with the audio bar. Dragging this bar starts auto-scroll and shows the
 * pause image without changing the toggle's checked state.
 */
public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        if(seeking){
	        	ReadingSettingsActivity.startAutoScroll(context, scrollView);
	            ScrollConfig.scrollStep = progress / 20;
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

}
