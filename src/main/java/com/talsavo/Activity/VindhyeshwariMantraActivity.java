/*
 * Displays one text record in one of three languages while streaming a single audio track, with
 * controls for play, mute, seek, repeat and auto-scroll. onCreate wires the views and starts async
 * preparation behind a non-cancelable progress dialog. When the track is prepared, it sets up the
 * seek bar and duration label and passes playback and scrolling to static helpers in
 * ReadingSettingsActivity. applyLanguage reads "lang_pref1" and loads record 43 from the NIYAM,
 * NIYAM_HINDI or NIYAM_ENG column with a matching typeface; the language dialog, colour, font-size
 * and reset menu actions write the same preference keys and update detailsText. Shared state
 * includes the one mediaPlayer, the current content, a seeking flag used by both seek bars, and
 * static fields in ReadingSettingsActivity, LanguageConfig and ScrollConfig.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

/**
 * Also acts as the click listener for the play, previous, next, mute and scroll-toggle buttons,
 * which onClick dispatches on view id.
 */
public class VindhyeshwariMantraActivity extends AppCompatActivity implements OnClickListener{
	
	/**
	 * The single player for the screen: created in onCreate, reset and re-prepared by the reset
	 * menu action, and released from onBackPressed, onDestroy, the home item and the completion
	 * listener.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Static, so every instance shares it; assigned in onCreate before the language dialog
	 * listener or the font-size save reads it.
	 */
	public static SharedPreferences prefs;
	/**
	 * Reassigned to a fresh editor on each language write, then committed in the same branch.
	 */
	public static SharedPreferences.Editor prefsEditor;
	/**
	 * A second handle to the default preferences, used only inside applyLanguage.
	 */
	public SharedPreferences preferences ;
	/**
	 * The application object cast in applyLanguage; it must be assigned before the play button,
	 * the onPrepared callback or the language dialog call into it.
	 */
	public TalsavoDBAdapter dbAdapter;
	public SeekBar audioSpeedSeekBar;
	public SeekBar scrollSpeedSeekBar;
	/**
	 * True only while the user drags a seek bar; both seek listeners set and read this one flag,
	 * so progress changes made by code are ignored.
	 */
	public boolean seeking=false;
	
	public TelephonyManager telephonyManager;
	public LinearLayout outerLayout;
	public ScrollView scrollView;
	public TextView detailsText;
	public ToggleButton scrollingSpeedToggle;
	public TextView currentDurationLabel;
	public TextView totalDurationLabel;
	public Button playButton;
	/**
	 * Tracks the repeat state so the repeat button can flip both its icon and the player's looping
	 * setting together.
	 */
	public boolean looping=false;
	public Button repeatButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;
	/**
	 * Starts as an empty entry and is replaced by applyLanguage, the language dialog or the reset
	 * action; it reaches the screen only through applyTextSettings.
	 */
	public TextEntry content=new TextEntry();
	public Typeface typeface ;
	public Typeface hindiTypeface;
	/**
	 * Built once in onCreate and reused each time the language menu item is chosen.
	 */
	public Dialog languageDialog;
	
	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		// The interstitial request comes before the player is torn down, and the back navigation
		// follows either way.
		if(AdManager.instance.isAdEnabled(this))
		{
		   AdManager.instance.showInterstitial(this);
	    }
		// If stop throws IllegalStateException, release is skipped, but super.onBackPressed still
		// runs because the exception is caught here.
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}  

	@SuppressWarnings("deprecation")
	@Override
	
	@SuppressLint("WrongConstant")
	public void onCreate(Bundle savedInstanceState) {	 
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_bajrang);
	 // The launching intent must carry extras with a "name" string; with no extras getExtras
	 // returns null and this line throws.
	 String articleName =getIntent().getExtras().getString("name");
	 setTitle(articleName);
	 // Must be set before the language dialog is built below, because that dialog's listener
	 // commits through prefs.
	 prefs = PreferenceManager.getDefaultSharedPreferences(this);
	  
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
	 repeatButton = (Button) findViewById(R.id.btnrepeat);
     // Each tap flips the icon, the looping flag and the player's looping together, so the three
     // always agree.
     repeatButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!looping) {
				repeatButton.setBackgroundResource(R.drawable.btn_repeat1);
				looping=true;
				mediaPlayer.setLooping(true);
			}else {
				repeatButton.setBackgroundResource(R.drawable.icon_repeat);
				looping=false;
				mediaPlayer.setLooping(false);
			}
		}
     });
	 
     // Hidden right after it is wired, so the repeat listener runs only if something makes the
     // button visible again.
     repeatButton.setVisibility(View.GONE);
     
     RelativeLayout ad_banner_layout = (RelativeLayout)findViewById(R.id.ad_banner_layout);
	 // The banner is wrapped in its own try so an ad failure cannot stop the rest of the screen
	 // setup.
	 try {
		 if(AdManager.instance.isAdEnabled(this))
		 {
			AdManager.instance.showBanner(this,ad_banner_layout);
		 }
	 }
	 catch(Exception e) {e.printStackTrace();}
	 
	 // If setDataSource throws IOException, the progress dialog and both listeners below are never
	 // set up; only the toast appears.
	 try {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/example/vindhyeshwari%20stotram.mp3?dl=0");
	    // prepareAsync returns at once, and the outcome arrives later through onPrepared or
	    // onError.
	    mediaPlayer.prepareAsync();
	    
		// The dialog is shown after prepareAsync, but the player's callbacks are delivered later
		// on the main thread, so it is on screen before either listener can dismiss it.
		ProgressDialog progress = new ProgressDialog(this);
		 progress.setMessage("Loading...");
		 // Not cancelable, so the dialog stays until onPrepared or a loading error dismisses it.
		 progress.setCancelable(false);
	     progress.getWindow().setGravity(Gravity.CENTER);
	     progress.show();
	     // This loading-time handler only closes the dialog; returning true marks the error as
	     // handled.
	     mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	         @Override
	         public boolean onError(MediaPlayer mp, int what, int extra) {
	             progress.dismiss();
	             return true;
	         }
	     });
		 
	    // Runs once the stream is ready: it sizes the seek bar, shows the total time and swaps in
	    // the long-lived listeners.
	    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	        @Override
	     	public void onPrepared(MediaPlayer mp) {
		    // setupSeekBar returns the total duration, which is then formatted into
		    // totalDurationLabel.
		    long totalDuration=AppUtils.setupSeekBar(mp,audioSpeedSeekBar);
	  	    AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
			mp.setOnCompletionListener(completionListener);
			// This replaces the loading-time error handler, so any later error goes to
			// errorListener instead.
			mp.setOnErrorListener(errorListener);
		    // The prepared player goes to togglePlayback together with seekUpdater and the seek
		    // bar, and auto-scroll starts next, so audio and scrolling begin without a tap.
		    ReadingSettingsActivity.togglePlayback(scrollView,VindhyeshwariMantraActivity.this, seekUpdater, mp,
					playButton, audioSpeedSeekBar, currentDurationLabel,dbAdapter);
		    ReadingSettingsActivity.startAutoScroll(VindhyeshwariMantraActivity.this, scrollView);
		    progress.dismiss();
		 }
		});
	} catch (IOException e) {
		Toast.makeText(VindhyeshwariMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
	}
	  
     // Runs before any button is wired, so dbAdapter and content are set before a click or the
     // dialog listener can use them.
     applyLanguage();
	 playButton.setOnClickListener(this);
	 previousButton.setOnClickListener(this);
	 nextButton.setOnClickListener(this);
	 muteButton.setOnClickListener(this);
	 scrollingSpeedToggle = (ToggleButton) findViewById(R.id.tgbtnScrollingSpeed);
	 scrollingSpeedToggle.setOnClickListener(this);
	 scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
	 audioSpeedSeekBar.setOnSeekBarChangeListener(audioSeekListener);
	 
	 telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	 // Registers for call-state changes only; onDestroy undoes this with LISTEN_NONE.
	 telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
     
     // This global-layout listener is never removed, so setContentHeight runs again on every
     // layout pass of outerLayout.
     outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
	     public void onGlobalLayout() {
		    ReadingSettingsActivity.setContentHeight(outerLayout);
	     }
     });
	  // Returning false leaves each touch to the text view's default handling, so the scroll view
	  // can still scroll.
	  detailsText.setOnTouchListener(new OnTouchListener(){
        @SuppressLint("ClickableViewAccessibility")
   	  public boolean onTouch(View v, MotionEvent event){
             return false;
        }
      });
     
      languageDialog=new Dialog(this);
      languageDialog.setContentView(R.layout.language_dialog1);
      // The dialog background is built by AppUtils from a title, a colour and a size, then set on
      // the dialog window.
      ColorDrawable titleColordialogue=AppUtils.createDialogBackground(languageDialog,"Select Language",Color.WHITE,200);
      languageDialog.getWindow().setBackgroundDrawable(titleColordialogue);
      final RadioGroup langrg = (RadioGroup)languageDialog.findViewById(R.id.language_selection);
      // getCheckedRadioButtonId matches checkedId here, so each branch writes the preference for
      // its own language. It then loads record 43 from that language's column and sets the
      // typeface and the static languageId. For example, picking Hindi writes "lang_hindi1", loads
      // NIYAM_HINDI and applies Hindi.TTF at once.
      langrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	      public void onCheckedChanged(RadioGroup group, int checkedId) { 
		        int checkedRadioButtonId = langrg.getCheckedRadioButtonId();
		        if(checkedRadioButtonId==R.id.lang_guj) {
		        	try {	
		        		prefsEditor = prefs.edit();
		    			if (checkedId == R.id.lang_guj) { 
		    				prefsEditor.putString("lang_pref1", "lang_guj1");
		    			}else if (checkedId == R.id.lang_hindi) { 
		    				prefsEditor.putString("lang_pref1", "lang_hindi1");
		    			}else if (checkedId == R.id.lang_eng) { 
		    				prefsEditor.putString("lang_pref1", "lang_eng1");
		    			}
		    			prefsEditor.commit();
		    	    }catch(Resources.NotFoundException e){ 
		    		   e.printStackTrace(); 
		    		}
		        	// The new record is only stored in content here; the OK button is what pushes
		        	// it into detailsText.
		        	content=dbAdapter.getDatabase().getRecord(43, "NIYAM");
		        	typeface = Typeface.createFromAsset(getAssets(),"BGOT.TTF");
					detailsText.setTypeface(typeface);
					LanguageConfig.languageId=R.id.lang_guj;
		        }else if(checkedRadioButtonId==R.id.lang_hindi) {
		        	try {	
		        		prefsEditor = prefs.edit();
		    			if (checkedId == R.id.lang_guj) { 
		    				prefsEditor.putString("lang_pref1", "lang_guj1");
		    			}else if (checkedId == R.id.lang_hindi) { 
		    				prefsEditor.putString("lang_pref1", "lang_hindi1");
		    			}else if (checkedId == R.id.lang_eng) { 
		    				prefsEditor.putString("lang_pref1", "lang_eng1");
		    			}	
		    			prefsEditor.commit();
		    	    }catch(Resources.NotFoundException e){ 
		    		    e.printStackTrace(); 
		    		}
		        	// Same pattern as the Gujarati branch, with the Hindi column and the Hindi.TTF
		        	// font asset.
		        	content=dbAdapter.getDatabase().getRecord(43, "NIYAM_HINDI");
		        	hindiTypeface = Typeface.createFromAsset(getAssets(),"Hindi.TTF");
					detailsText.setTypeface(hindiTypeface);
					LanguageConfig.languageId=R.id.lang_hindi;
		        }else if(checkedRadioButtonId==R.id.lang_eng) {
		        	try {	
		        		prefsEditor = prefs.edit();
		    			if (checkedId == R.id.lang_guj) { 
		    				prefsEditor.putString("lang_pref1", "lang_guj1");
		    			}else if (checkedId == R.id.lang_hindi) { 
		    				prefsEditor.putString("lang_pref1", "lang_hindi1");
		    			}else if (checkedId == R.id.lang_eng) { 
		    				prefsEditor.putString("lang_pref1", "lang_eng1");
		    			}	
		    			prefsEditor.commit();
		    	    }catch(Resources.NotFoundException e){ 
		    		    e.printStackTrace(); 
		    		}
		        	// English uses the platform default typeface, so no font asset is loaded.
		        	content=dbAdapter.getDatabase().getRecord(43, "NIYAM_ENG");
		        	detailsText.setTypeface(Typeface.DEFAULT);
		        	LanguageConfig.languageId=R.id.lang_eng;
		        }
	         }              
      });
      // check fires the listener above when it changes the selection. The static languageId left
      // by earlier use can therefore rewrite lang_pref1 and reload content during onCreate, after
      // applyLanguage has already run.
      langrg.check(LanguageConfig.languageId);
      
      Button ok =(Button)languageDialog.findViewById(R.id.lang_ok);
      ok.setOnClickListener(new OnClickListener() 
      {
	      @Override
	      public void onClick(View v)
	      {
		      // The record chosen in the dialog reaches the screen only here; closing the dialog
		      // any other way leaves the text as it was.
		      ReadingSettingsActivity.applyTextSettings(VindhyeshwariMantraActivity.this, content, detailsText);	
		      languageDialog.dismiss();
	      }             
      });
      
    }
	
	// Pauses playback while the phone rings or a call is active
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		 @Override
		 public void onCallStateChanged(int state, String incomingNumber) {
		   // OFFHOOK and RINGING both pause a playing track, while IDLE does nothing, so playback
		   // is not resumed after a call ends.
		   switch (state) {
	          case TelephonyManager.CALL_STATE_IDLE:
	             break;
	          case TelephonyManager.CALL_STATE_OFFHOOK:
	             try {
					if(mediaPlayer.isPlaying()) {
				    	 ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
			         }		
				 } catch (IllegalStateException e) {
					e.printStackTrace();
				 }
	             break;
	          case TelephonyManager.CALL_STATE_RINGING:
	        	 try {
					if (mediaPlayer.isPlaying()) {
					   ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
		        	}
	        	 } catch (IllegalStateException e) {
					e.printStackTrace();
				 }
	       
	          break;
	       default:
	          // Reached only for states other than the three listed above; it just logs the state.
	          AppUtils.logState("", state, "State is idle");
	          break;
		   }
	    }
	 };

	@Override 
	public void onClick(View v) {
	 switch (v.getId()) {
	      case R.id.btnPlay: try{
		      // The adapter is marked ready before togglePlayback, which also receives it.
		      dbAdapter.setReady(true);
			  ReadingSettingsActivity.togglePlayback(scrollView,this, seekUpdater, mediaPlayer,
			    playButton, audioSpeedSeekBar, currentDurationLabel,dbAdapter);
		  }
		  catch(IllegalStateException e){ 
			   e.printStackTrace(); 
		  }
		  break;
          // Previous and next act the same way: both pause and rewind only a playing track, and a
          // paused track is left where it is.
          case R.id.btnPrevious: try {
	        	 // A playing player is paused and rewound to the start.
	        	 if (mediaPlayer.isPlaying()) {
		      		 ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
		      		 mediaPlayer.seekTo(0);
			     }
	          } catch (IllegalStateException e) {
			   e.printStackTrace();
	          } break;
              case R.id.btnNext: try {
	        	 if (mediaPlayer.isPlaying()) {
	        		 ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
	        		 mediaPlayer.seekTo(0);
	        	 }
	          } catch (IllegalStateException e) {
			    e.printStackTrace();
	          }break;
	          // Mute handling, including the button's look, is left to the shared helper.
	          case R.id.btnMute: ReadingSettingsActivity.toggleMute(this, mediaPlayer, muteButton);break;
	          case R.id.tgbtnScrollingSpeed: try{
	        	  // The toggle's checked state picks the action: checked shows the pause icon and
	        	  // starts auto-scroll, and unchecked stops it and shows the play icon.
	        	  if(scrollingSpeedToggle.isChecked()) {
	        		  scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
					  ReadingSettingsActivity.startAutoScroll(this,scrollView);
		          }else {
	        		  ReadingSettingsActivity.stopAutoScroll();
	        		  scrollingSpeedToggle.setBackgroundResource(R.drawable.animplay);
	        	  }
			  } catch(Exception e){
	           e.printStackTrace(); 
			  }
	           break;
	 }
	}

	@Override
	protected void onDestroy() {
		// Unregistering first means no call-state callback can reach the player after it is
		// released on the next line.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	 MenuInflater inflater = getMenuInflater();
	 inflater.inflate(R.menu.play_screen_menu, menu);
	 return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
	        // The grid has twelve colours in a four-by-three palette; position p maps to
	        // colorPalettes[p / 3][p % 3], so position 7 gives row 2, column 1.
	        case R.id.menu_fontColor: try{
			  Dialog colorPickerDialog = new Dialog(this);
			  colorPickerDialog.setTitle("Set Font Color");
			  colorPickerDialog.setContentView(R.layout.color_picker);	 
			  colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			  colorPickerDialog.show();
			  GridView gridview = (GridView) colorPickerDialog.findViewById(R.id.gridViewColors);
			  gridview.setAdapter(new ColorGridAdapter(this));
			  gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			   {
			      @Override
			      public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			      {
				    if(position==0) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][0]);
				    }
				    else if(position==1) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][1]);
				    }
				    else if(position==2) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][2]);
				    }
				    else if(position==3) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][0]);
				    }
				    else if(position==4) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][1]);
				    }
				    else if(position==5) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][2]);
				    }
				    else if(position==6) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][0]);
				    }
				    else if(position==7) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][1]);
				    }
				    else if(position==8) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][2]);
				    }
				    else if(position==9) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][0]);
				    }
				    else if(position==10) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][1]);
				    }
				    else if(position==11) {
				    	ReadingSettingsActivity.textColor=Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][2]);
				    }
				    else {
				    	colorPickerDialog.dismiss();
				    }
				    // The colour is stored as "textColorPref1" through ReadingSettingsActivity's
				    // static prefs, which must already be set before this item is used.
				    ReadingSettingsActivity.prefsEditor =ReadingSettingsActivity.prefs.edit();
				    ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
				    detailsText.setTextColor(ReadingSettingsActivity.textColor);
				    ReadingSettingsActivity.prefsEditor.commit();
				    colorPickerDialog.dismiss(); 
			      } 
			  });     
		  } catch (Exception e) {
			   e.printStackTrace();
		  }
		  break;
	      case R.id.menu_fontSize:
		      // Font sizes run from 15 to 35; the seek bar covers 0 to 20 with an offset of 15, so
		      // a stored "22" gives progress 7.
		      String fontSize=prefs.getString("fontSizePref1", "15");
			  final Dialog fontsize = new Dialog(this);
			  fontsize.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  Window fontSizeDialog = fontsize.getWindow();
			  AppUtils.setupDialogWindow(Color.WHITE, 
			    fontSizeDialog,fontsize, R.layout.dialog_font_size1,false);
			  final ImageView btn_fontReset = (ImageView) fontsize.findViewById(R.id.btn_reset);
			  final ImageView btnYes = (ImageView) fontsize.findViewById(R.id.btnYes);
			  final ImageView btnNo = (ImageView) fontsize.findViewById(R.id.btnNo);
			  final EditText fontSizeText = (EditText) fontsize.findViewById(R.id.edt_font_size_value);
			  final SeekBar fontSizeSeekBar =(SeekBar)fontsize.findViewById(R.id.skBar_value);
			  fontSizeSeekBar.setMax(20);
			  fontSizeSeekBar.setProgress(Integer.parseInt(fontSize)-15);
			  fontSizeText.setText(fontSize);
			  fontSizeText.setSelection(fontSizeText.getText().toString().length());
			  
			  fontSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				  @Override
				  public void onStopTrackingTouch(SeekBar seekBar) {
				   ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
				
				   if(AppUtils.parseFontSize(fontSizeText)>=35) {
					  fontSizeText.setText("35");
					  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35"); 		
				   }else if(AppUtils.parseFontSize(fontSizeText)>=15) {
					  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
					  AppUtils.getTextValue(fontSizeText));
				   }else {
					  fontSizeText.setText("15");
					  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
				   }
				   ReadingSettingsActivity.prefsEditor.commit();
				  }
					
				  @Override
				  public void onStartTrackingTouch(SeekBar seekBar) {		   
				  }
				
				  @Override
				  public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					  // The progress is written into the text field with offset 15. The value is
					  // then clamped and committed on every change, so it is already saved before
					  // Save or Cancel is pressed.
					  AppUtils.setFontSizeFromProgress(progress,15, fontSizeText);
					  ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
					  
					  if(AppUtils.parseFontSize(fontSizeText)>=35) {
							  fontSizeText.setText("35");
							  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35"); 		
					   }else if(AppUtils.parseFontSize(fontSizeText)>=15) {
							  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
							  AppUtils.getTextValue(fontSizeText));
					   }else {
							  fontSizeText.setText("15");
							  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
					   }
					  ReadingSettingsActivity.prefsEditor.commit();
					  AppUtils.moveCursorToEnd(fontSizeText); 
				  }
			  });
			  fontSizeText.addTextChangedListener(new TextWatcher() {
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			   }
			
			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			   }
			
			   @Override
			   public void afterTextChanged(Editable s) {
			    // Empty text is skipped, so clearing the field leaves the seek bar where it was;
			    // other text moves the bar back with offset -15.
			    String fontText = AppUtils.getTextValue(fontSizeText);
			    if (!fontText.equals("")) {
			     AppUtils.setProgressFromText(fontText, -15, fontSizeSeekBar);
			     AppUtils.moveCursorToEnd(fontSizeText);
			    }
			   }
			  });
			
			  // Listener for button reset font size
			  btn_fontReset.setOnClickListener(new OnClickListener() {
				   
			   @Override
			   public void onClick(View v) {
				// The reset size of 20 pairs with progress 5 because of the offset of 15.
				fontSizeText.setText(Integer.toString(20));
				AppUtils.moveCursorToEnd(fontSizeText);
				fontSizeSeekBar.setProgress(5);
			   }
			  });
			
			  // Listener for button Save font size
			  btnYes.setOnClickListener(new OnClickListener() {
				   
			   @Override
			   public void onClick(View v) {
				// Same clamp as the seek listener, but checked in a different order: at least 35,
				// then below 15, otherwise the typed text is kept as it is.
				ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
				
				if(AppUtils.parseFontSize(fontSizeText)>=35) {
				 fontSizeText.setText("35");
				 ReadingSettingsActivity.prefsEditor.putString("fontSizePref1","35"); 		
				}else if(AppUtils.parseFontSize(fontSizeText)<15) {
				 fontSizeText.setText("15");
				 ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
			    }else {
				  ReadingSettingsActivity.prefsEditor.putString("fontSizePref1",
				  AppUtils.getTextValue(fontSizeText));
				}
				ReadingSettingsActivity.prefsEditor.commit();
				// The size applied is read back from this class's prefs, with "15" as the default.
				detailsText.setTextSize(AppUtils.getFontSizePref(prefs,"fontSizePref1","15"));
				fontsize.dismiss();
			   }
			  });
			
			  // Listener for button cancel font size
			  btnNo.setOnClickListener(new OnClickListener() {
 
			   @Override
			   public void onClick(View v) {
				fontsize.dismiss();
			   }
			  });
		
		    fontsize.show();
		    // Returns true directly, so this branch skips the super call at the end of the method.
		    return true;
	        case R.id.menu_resetDefault: 
		         try {
			       AlertDialog.Builder settingsDialog = new AlertDialog.Builder(this);
			       settingsDialog.setTitle(getResources().getText(R.string.settingResetTitleMsg));
			       settingsDialog.setMessage(getResources().getText(R.string.settingResetMsg));
			       settingsDialog.setIcon(R.drawable.symbol);
			       settingsDialog.setCancelable(false);
		 
			       settingsDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
		 
			           public void onClick(DialogInterface dialog, int which) {
				       // Writes the defaults: size 15, white text and the Gujarati language. It
				       // then reloads the Gujarati record and font so the screen matches the
				       // stored settings.
				       ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
				       ReadingSettingsActivity.prefsEditor.putString("fontSizePref1", "15");
				       ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", Color.WHITE);
				       ReadingSettingsActivity.prefsEditor.putString("lang_pref1", "lang_guj1");
				       ReadingSettingsActivity.prefsEditor.commit();
				       detailsText.setTextSize(AppUtils.getFontSizePref(prefs,"fontSizePref1", "15"));
				       content=dbAdapter.getDatabase().getRecord(43, "NIYAM");
				       typeface = Typeface.createFromAsset(getAssets(),"BGOT.TTF");
				       detailsText.setTypeface(typeface);
				       LanguageConfig.languageId=R.id.lang_guj;
				       ReadingSettingsActivity.applyTextSettings(VindhyeshwariMantraActivity.this, content, detailsText);
				       // reset returns the player to its idle state, which is required before
				       // setDataSource can be called again on the same object.
				       mediaPlayer.reset();
					   try {
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						    mediaPlayer.setDataSource("https://dl.dropboxusercontent.com/s/example/vindhyeshwari%20stotram.mp3?dl=0");
						    mediaPlayer.prepareAsync();
						    
						    ProgressDialog progress = new ProgressDialog(VindhyeshwariMantraActivity.this);
						    progress.setMessage("Loading...");
							progress.setCancelable(false);
						    progress.getWindow().setGravity(Gravity.CENTER);
						    progress.show();
						    // During this reload, an error closes the dialog and then defers to
						    // errorListener, returning whatever errorListener returns.
						    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						        @Override
						        public boolean onError(MediaPlayer mp, int what, int extra) {
						            progress.dismiss();
						            return errorListener.onError(mp, what, extra);
						        }
						    });
							 
						    // Mirrors the onPrepared handler in onCreate, so after a reset the
						    // track again starts playing and scrolling on its own.
						    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						        @Override
						     	public void onPrepared(MediaPlayer mp) {
							    long totalDuration=AppUtils.setupSeekBar(mp,audioSpeedSeekBar);
						  	    AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
								mp.setOnCompletionListener(completionListener);
								mp.setOnErrorListener(errorListener);
							    ReadingSettingsActivity.togglePlayback(scrollView,VindhyeshwariMantraActivity.this, seekUpdater, mp,
										playButton, audioSpeedSeekBar, currentDurationLabel,dbAdapter);
							    ReadingSettingsActivity.startAutoScroll(VindhyeshwariMantraActivity.this, scrollView);
							    progress.dismiss();
							 }
							});
						} catch (IOException e) {
							Toast.makeText(VindhyeshwariMantraActivity.this, "audio file not loaded", Toast.LENGTH_SHORT).show();
						}
			           dialog.dismiss();
			         }
			       });
			       // Choosing NO only cancels; no preference is touched.
			       settingsDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
		 
			         public void onClick(DialogInterface dialog, int which) {
				           dialog.cancel();
			         }
			       });
			       settingsDialog.show();
			     } catch (Resources.NotFoundException e) {
				   e.printStackTrace();
			     } 
	               break;
	        // The language dialog was fully built in onCreate, so this just shows it.
	        case R.id.language_selection: languageDialog.show();break;
	        case android.R.id.home: 
	                try {
						// Stop and release happen only if the track is playing; either way the
						// item then falls through to the super call.
						if(mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer.release();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				   break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	 
	/**
	 * Installed once the track is prepared; it stops and releases the player only if it still
	 * reports playing when the track ends.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
	  @Override
	  public void onCompletion(MediaPlayer mp) {	    
	    try {
			if( mediaPlayer.isPlaying()) {
			    mediaPlayer.stop();
			    mediaPlayer.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	  }
	};
  
	/**
	 * Returning false reports the error as unhandled, which makes MediaPlayer go on to call the
	 * completion listener.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
	 @Override
	 public boolean onError(MediaPlayer mp, int what, int extra) {
	   try {
		   mediaPlayer.stop();
	   }catch (Exception e) {
		   e.printStackTrace();		   
	   }
	   return false;
	 }
	};
		
	/**
	 * Hands itself to startProgressUpdates along with the seek bar, player and current-time label;
	 * it refers to its own field name inside run.
	 */
	public final Runnable seekUpdater = new Runnable() {
	  @Override
	  public void run() {
		ReadingSettingsActivity.startProgressUpdates(seekUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);
	  }
	};
	   
    public OnSeekBarChangeListener scrollSpeedListener = new OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // Acts only during a user drag. Each change restarts auto-scroll and sets scrollStep to
	    // progress / 20 with integer division, so progress 45 gives 2 and anything below 20 gives
	    // 0.
	    if(seeking) {
	    	ReadingSettingsActivity.startAutoScroll(VindhyeshwariMantraActivity.this,scrollView);
	    	ScrollConfig.scrollStep = progress / 20;
	    	scrollingSpeedToggle.setBackgroundResource(R.drawable.animpaush);
	    }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
	    seeking=true;	
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {	
	    seeking=false;	
      }
     
    };
    
    public OnSeekBarChangeListener audioSeekListener = new OnSeekBarChangeListener() {
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The progress goes straight to seekTo, which takes milliseconds, so the bar's scale
            // set by setupSeekBar has to be milliseconds too.
            if(seeking)
            	mediaPlayer.seekTo(progress);
          }
        
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
              seeking=true;	
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
              seeking=false;	
          }
          
        };
       
   
   public void applyLanguage() {
	  // The application object must be a TalsavoDBAdapter. This cast sits outside the try, so a
	  // mismatch is not caught.
	  dbAdapter = (TalsavoDBAdapter) this.getApplicationContext();
	  try {
		  preferences= PreferenceManager.getDefaultSharedPreferences(this);
	      // A missing preference falls back to "lang_guj1". Any other unknown value matches no
	      // branch, leaving content and the typeface unchanged, though applyTextSettings still
	      // runs.
	      String lang = preferences.getString("lang_pref1", "lang_guj1");
	      if(lang.equals("lang_guj1")){
		  content=dbAdapter.getDatabase().getRecord(43, "NIYAM");
		  typeface = Typeface.createFromAsset(getAssets(),"BGOT.TTF");
		  detailsText.setTypeface(typeface);
		
	  }else if(lang.equals("lang_eng1")) {
		  content=dbAdapter.getDatabase().getRecord(43, "NIYAM_ENG");
		  detailsText.setTypeface(Typeface.DEFAULT);
		  
	  }else if(lang.equals("lang_hindi1")) {
		  content=dbAdapter.getDatabase().getRecord(43, "NIYAM_HINDI");
		  hindiTypeface = Typeface.createFromAsset(getAssets(),"Hindi.TTF");
		  detailsText.setTypeface(hindiTypeface);
	  }
	  	// This applies whichever record was picked to detailsText; any exception from the lookup,
	  	// the font asset or this call is only logged.
	  	ReadingSettingsActivity.applyTextSettings(this, content, detailsText);
	 }catch(Exception e) {
	     AppUtils.logError(e, "Error");  
	 }
  }
  
  	
}
