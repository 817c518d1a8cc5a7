/*
 * Streams one audio track with MediaPlayer while showing a text in the language stored in shared
 * preferences, with controls for play and pause, mute, seeking, auto-scroll speed and moving to
 * neighbouring screens. onCreateView builds the views, starts preparing the stream in the
 * background behind a progress dialog, loads the text through applyLanguage and registers a
 * call-state listener. Once the stream is prepared, onPrepared attaches the completion and error
 * listeners and starts playback if the adapter's ready flag is set. The listener fields share
 * mediaPlayer, the seeking flag and the progressUpdater runnable with the static helpers in
 * ReadingSettingsActivity. Leaving through previous, next, home or completion stops and releases
 * the player if it is playing, then replaces the fragment in frame_container.
 */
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

import app.config.LanguageConfig;
import app.data.TextEntry;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Implements OnClickListener so a single onClick handles all five controls, switching on the view
 * id.
 */
public class PodhePrabhuFragment extends Fragment implements View.OnClickListener
{
	public Button playButton;
	public Button muteButton;
	public Button nextButton;
	public Button previousButton;
	
	public Dialog languageDialog;
	/**
	 * Reassigned to a new transaction on each navigation from onClick or completionListener.
	 */
	public FragmentTransaction fragmentTransaction = null;
	/**
	 * Set to this by applyLanguage and passed to the reading-settings dialogs; navigation later
	 * points it at the fragment being shown.
	 */
	public Fragment currentFragment = null;

	public TextView detailsText;
	public TextView currentDurationLabel;
	public TextView totalDurationLabel;

	public SeekBar audioSpeedBar;
	public SeekBar scrollSpeedBar;
	public ToggleButton scrollToggle;

	public ScrollView scrollView;
	/**
	 * A new player is created on each onCreateView, so every view gets its own stream.
	 */
	public MediaPlayer mediaPlayer;
	
	// seek bar variable
	public boolean seeking = false;

	public LinearLayout outerLayout;
	public View rootView;
	public Context context;
	
	public TelephonyManager telephonyManager;
	public Typeface typeface;
	public Typeface hindiTypeface;
	/**
	 * Starts as an empty entry so it is never null before applyLanguage replaces it.
	 */
	public TextEntry texts;
	
	public SharedPreferences prefs;
	/**
	 * The application object cast to this type; it supplies the database records and the ready
	 * flag that decides auto-start.
	 */
	public TalsavoDBAdapter dbAdapter;
	/**
	 * Captured in onCreateOptionsMenu.
	 */
	public Menu menu;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public PodhePrabhuFragment() 
    {
    	currentFragment = null;
    	fragmentTransaction = null;
    	texts = new TextEntry();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		/* Show actionbar explicitly */
		getActivity().getActionBar().show();
		
		/* Show Over flow menu on actionbar even though device has a hard button */ 
		try 
		{
		    // Sets the private permanent-menu-key flag to false so the action bar shows its
		    // overflow icon; if the field does not exist, getDeclaredField throws and the catch
		    // leaves things as they are.
		    ViewConfiguration config = ViewConfiguration.get(getActivity());
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if (menuKeyField != null) 
		    {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} 
		catch (Exception ex) 
		{
		    // the overflow menu keeps its default behaviour
		}
		
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		try 
		{
			// Passes the same runnable instance that playback was started with, so the helper can
			// cancel it; a player that was already released throws and is ignored.
			ReadingSettingsActivity.stopPlayback(progressUpdater, mediaPlayer);
		} catch (Exception e) 
		{
			// nothing to stop
		}
	}

	@Override
	public void onDestroyView() 
	{
		if (telephonyManager != null) 
		{
			// Unregisters the listener; otherwise the telephony service would keep calling
			// onCallStateChanged after the views are gone.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the font size item returns true; the other handled items reach the final return
		// false, and the home case ends by running into default.
		switch (item.getItemId()) 
		{
		case R.id.language_selection:
			languageDialog.show();
			break;
		case R.id.menu_fontSize:
			ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
			return true;
		case R.id.menu_fontColor:
			ReadingSettingsActivity.showColorPicker(context, currentFragment);
			break;

		case R.id.menu_resetDefault:
			ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
			break;

		case android.R.id.home:
			try 
			{
				// isPlaying throws IllegalStateException on a released player, which the catch
				// below logs.
				if (mediaPlayer.isPlaying()) 
				{
					mediaPlayer.stop();
					mediaPlayer.release();					
				}
				AartiIndexFragment indexFragment = new AartiIndexFragment();
				// Adding to the back stack lets back return to this screen.
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container, indexFragment);
				// fragment open transition
				transaction.setTransition(4097);
				transaction.addToBackStack((String) null);
				transaction.commit();
			}
			catch (IllegalStateException e) 
			{
				e.printStackTrace();
			}

		default:
			break;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		try 
		{
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
	        setHasOptionsMenu(true);
			
			mediaPlayer = new MediaPlayer();
			detailsText = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
			currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
			audioSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
			scrollSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);
			playButton = (Button) rootView.findViewById(R.id.btnPlay);												// play button
			previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button) rootView.findViewById(R.id.btnNext);
			muteButton = (Button) rootView.findViewById(R.id.btnMute);
			
			// Code for MediaPlayer object
			try 
			{
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// setDataSource can throw IOException, which is reported with the toast below;
				// prepareAsync returns at once, and the player can't be started or report a
				// duration until onPrepared.
				mediaPlayer.setDataSource("https://files.example/audio/podheprabhu.mp3?dl=0");
				mediaPlayer.prepareAsync();

				final ProgressDialog dialog = new ProgressDialog(getActivity());
				dialog.setMessage("Loading...");
				// Not cancelable, so the dialog stays up until onPrepared or a loading error
				// dismisses it.
				dialog.setCancelable(false);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
				// This first error listener also dismisses the dialog, then hands off to
				// errorListener; onPrepared later replaces it with errorListener directly.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() 
				{
					@Override
					public boolean onError(MediaPlayer player, int what, int extra) 
					{
						dialog.dismiss();
						return errorListener.onError(player, what, extra);
					}
				});

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
				{
					@Override
					public void onPrepared(MediaPlayer player) 
					{
						// The value returned by setupSeekBar is shown as the total duration.
						long totalDuration = AppUtils.setupSeekBar(player, audioSpeedBar);
						AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
						// The completion listener and errorListener are attached once the player
						// is prepared.
						player.setOnCompletionListener(completionListener); // set OnCompletion listener on the player
						player.setOnErrorListener(errorListener); // set OnError listener on the player
						// The ready flag lives on the application object and stays true after any
						// play press, so from then on a newly prepared track starts without
						// another press.
						if (dbAdapter.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
						}
						dialog.dismiss();
					}
				});
			} 
			catch (IOException e) 
			{
				Toast.makeText(getActivity(), "audio file not loaded", Toast.LENGTH_SHORT).show();
			}
			
			// Must run before any prepared callback, because it sets context and dbAdapter, which
			// onPrepared uses; those callbacks come in later messages on this thread, so this call
			// always runs first.
			applyLanguage();
			
			scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			muteButton.setOnClickListener(this);
			scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);
			scrollSpeedBar.setOnSeekBarChangeListener(scrollSeekListener);
			audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);			

			// Obtain the shared Telephony Manager reference
			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

			// Listen for state changes to the device
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			/* Set the content height of the outer layout whenever its layout changes */
			ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() 
			{
				@Override
				public void onGlobalLayout() 
				{
					ReadingSettingsActivity.setContentHeight(outerLayout);
				}
			};

			// The listener is never removed, so setContentHeight runs on every layout pass of this
			// tree.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

			/**
			 * Touches on the details text are not consumed
			 */
			detailsText.setOnTouchListener(
					new View.OnTouchListener() 
					{
						@Override
						public boolean onTouch(View v, MotionEvent event) 
						{
							// Returning false leaves the event to default handling, so the
							// enclosing scroll view still scrolls when the text is dragged.
							return false;
						}
					});

		}
		catch (Exception e) 
		{
			// A failure here skips the rest of the view setup, but the language dialog below is
			// still built.
			e.printStackTrace();
		}
		
		languageDialog = new Dialog(getActivity());
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable actionBarBackground = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(actionBarBackground);
		
		RadioGroup languageGroup = (RadioGroup)languageDialog.findViewById(R.id.language_selection);
		languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// Any id other than the three languages, including -1 when nothing is checked,
				// returns without changing anything.
				int checkedButtonId = group.getCheckedRadioButtonId();
				int id;
								
				switch (checkedButtonId) 
				{
					case R.id.lang_guj:
						id = R.id.lang_guj;
						break;
					case R.id.lang_hindi:
						id = R.id.lang_hindi;
						break;
					case R.id.lang_eng:
						id = R.id.lang_eng;
						break;
					default:
						return;
				}
				
				Menu languageMenu = menu;
				// Applies the language, then stores the id statically so the next dialog opens
				// with it checked.
				ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, checkedButtonId);
				LanguageConfig.languageId = id;
			}
		});
		
		// check() fires the listener above when the id differs from the current selection, so
		// building the dialog can call setLanguage straight away.
		languageGroup.check(LanguageConfig.languageId);
		
		Button okButton = (Button)languageDialog.findViewById(R.id.lang_ok);
		okButton.setOnClickListener(new Button.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				languageDialog.dismiss();
			}
		});

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		this.menu = menu;
		// Inflates with the activity's inflater rather than the one passed in; the stored menu is
		// not read elsewhere in this class.
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}

	public void applyLanguage() 
	{
		// context and dbAdapter are first assigned here, and playback, menu and dialog handlers
		// all rely on them.
		context = getActivity();
		dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
		
		try 
		{
			currentFragment = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			// A missing preference defaults to "lang_guj1" and takes this branch. A value matching
			// none of the three branches keeps the previous texts and typeface, which is an empty
			// entry on first run, and still applies the text settings.
			if(prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) 
			{
				texts = dbAdapter.getDatabase().getNiyamRecord12Alt();
				// The font is loaded from assets again on each call.
				typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
				detailsText.setTypeface(typeface);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1"))
			{
				texts = dbAdapter.getDatabase().getEnglishRecord12Alt();
				detailsText.setTypeface(Typeface.DEFAULT);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) 
			{
				texts = dbAdapter.getDatabase().getHindiRecord12Alt();
				hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			
			ReadingSettingsActivity.applyTextSettings(context, texts, detailsText);

		} 
		catch (Exception e) 
		{
			// Any failure, such as a missing asset, is logged and leaves the text as it was.
			AppUtils.logError(e, "Error");
		}

	}
	
	/**
	 * Called when the track ends and moves on to AudioPlayerFragment2. commitAllowingStateLoss is
	 * used because completion can arrive after the activity has saved its state, when commit would
	 * throw.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer player) 
		{
			try 
			{
				if (mediaPlayer.isPlaying()) 
				{
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				currentFragment = new AudioPlayerFragment2();
				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, currentFragment);
				fragmentTransaction.addToBackStack("ReShyamFragment");
				fragmentTransaction.commitAllowingStateLoss();
			}
			catch (IllegalStateException e) 
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Stops the player and returns false, which tells MediaPlayer the error is unhandled, so it
	 * then calls completionListener; an error after preparation therefore moves to the next
	 * screen.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() 
	{

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			try
			{
				mediaPlayer.stop();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return false;
		}
	};
	
	/**
	 * Pauses playback through the helper when a call rings or is answered; the idle state does
	 * nothing, so the track stays paused after the call.
	 */
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() 
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) 
		{

			switch (state) 
			{
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try 
				{
					if (mediaPlayer.isPlaying()) 
					{
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}
				}
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				try 
				{
					if (mediaPlayer.isPlaying()) 
					{
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}
				} 
				catch (IllegalStateException e) 
				{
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
	 * Moves playback while the audio bar is dragged.
	 */
	public SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() 
	{

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			seeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			if (seeking) 
			{
				// seekTo takes milliseconds, so progress is read as a position in ms, matching the
				// range setupSeekBar gave the bar.
				mediaPlayer.seekTo(progress);
			}
		}
	};
	
	/**
	 * The runnable hands itself to the helper; it is the same instance onPause passes to
	 * stopPlayback.
	 */
	public final Runnable progressUpdater = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Passes the seek bar, player and current-time label along with this runnable.
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer,
					currentDurationLabel);
		}
	};
	
	/**
	 * Sets the auto-scroll speed while the scroll bar is dragged; it shares the seeking flag with
	 * audioSeekListener.
	 */
	public SeekBar.OnSeekBarChangeListener scrollSeekListener = new SeekBar.OnSeekBarChangeListener() 
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			seeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			if (seeking) 
			{
				ReadingSettingsActivity.startAutoScroll(context, scrollView);
				// Integer division: progress 0 to 19 gives step 0, 45 gives 2, and 100 gives 5.
				// The toggle's image changes to pause, but its checked state is left unchanged.
				ScrollConfig.scrollStep = progress / 20;
				scrollToggle.setBackgroundResource(R.drawable.animpaush);
			}
		}
	};
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btnPlay:
				try 
				{
					// Sets the ready flag and starts or pauses playback.
					dbAdapter.setReady(true);	
					// Setting the ready flag first also makes later preparations start playback on
					// their own.
					ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
					break;
				} 
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				}
				break;
	
			case R.id.btnPrevious:
				try 
				{
					if (mediaPlayer.isPlaying()) 
					{
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					// Previous goes to PlayerFragment3, and next or completion goes to
					// AudioPlayerFragment2; each stops and releases the player only if it is
					// playing.
					currentFragment = new PlayerFragment3();
					fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_container, currentFragment);
					fragmentTransaction.addToBackStack("HaveMaraVahalaNeFragment");
					fragmentTransaction.commit();
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				break;
	
			case R.id.btnNext:
				try 
				{
					if (mediaPlayer.isPlaying()) 
					{
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					currentFragment = new AudioPlayerFragment2();
					fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_container, currentFragment);
					fragmentTransaction.addToBackStack("ReShyamFragment");
					fragmentTransaction.commit();
				} 
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				}
				break;
	
			case R.id.btnMute:
				// The helper receives the button so it can update it along with the player.
				ReadingSettingsActivity.toggleMute(context, mediaPlayer, muteButton);
				break;
	
			case R.id.tgbtnScrollingSpeed:
				try 
				{
					// A ToggleButton flips its checked state before onClick runs, so isChecked
					// here is the new state: checked starts scrolling and unchecked stops it.
					if (scrollToggle.isChecked())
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
				catch (Exception e) 
				{
					e.printStackTrace();
				}
	
			default:
				break;
		}

	}	
}
