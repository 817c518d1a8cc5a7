/*
 * Plays one streamed audio track beside a text shown in the stored language, with controls for
 * playback, seeking, muting, auto-scroll and language. onCreateView inflates the layout and starts
 * async preparation of the MediaPlayer behind a loading dialog. When preparation finishes,
 * onPrepared sets up the seek bar and total time, installs the completion and error listeners, and
 * starts playback if the application's ready flag is set. Next, Previous, home and track
 * completion each replace this fragment in R.id.frame_container. Both seek-bar listeners share the
 * mSeekBarUpdate flag, and progressUpdater hands itself to ReadingSettingsActivity so the progress
 * display can be rescheduled.
 */
package app.player;

import androidx.fragment.app.FragmentManager;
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
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Acts as the click listener for the play, next, previous, mute and scroll-toggle buttons; onClick
 * dispatches on the view id.
 */
public class PlayScreenFragment extends Fragment implements OnClickListener {
	public Typeface typeface;
	public TalsavoDBAdapter dbAdapter;
	
	/**
	 * Starts as an empty entry, so applyTextSettings still receives a non-null value when no
	 * language branch in initLanguage matches.
	 */
	public TextEntry languageStrings = new TextEntry();
	public TextView detailsView;
	public ScrollView scrollView;
	public SeekBar scrollSpeedSeekBar;
	public SeekBar audioSpeedSeekBar;

	public Button playButton;
	public Button nextButton;
	public Button previousButton;
	public Button muteButton;

	public TextView totalDurationLabel;
	public TextView currentDurationLabel;

	public MediaPlayer mediaPlayer;
	public ToggleButton scrollToggle;

	public SharedPreferences prefs;
	public Context context;
	public Menu menu;
	/**
	 * Holds the last transaction built by the next, previous or completion navigation.
	 */
	public FragmentTransaction transaction = null;
	public View rootView;
	/**
	 * Set to this fragment in initLanguage and replaced by the target fragment when navigating;
	 * the menu and language helpers in ReadingSettingsActivity receive it.
	 */
	public Fragment currentFragment = null;
	public TelephonyManager telephonyManager;
	public Typeface hindiFontTypeface;
	public Dialog languageDialog;
	public LinearLayout linearLayout;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch of either seek bar. Progress
	 * changes made in code while it is false do not seek the player or restart scrolling.
	 */
	public boolean mSeekBarUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().show();
		// Uses reflection to set the private permanent-menu-key flag of this ViewConfiguration to
		// false; any failure, such as a missing field, is ignored and the menu setup continues.
		try {
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}
		setHasOptionsMenu(true);
	}
	@Override
	public void onPause() {
		try {
			// Exceptions are swallowed so that a failure in the updater does not block
			// super.onPause().
			ReadingSettingsActivity.stopPlayback(progressUpdater, mediaPlayer);
		} catch (Exception e) {
		}	
		
		
		
		
		super.onPause();


	}

	@Override
	public void onDestroyView() {
		// Null when onCreateView failed before the service was fetched. LISTEN_NONE removes the
		// call-state registration made in onCreateView.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the font-size item returns true; every other case breaks out and the method reports
		// the item as not handled.
		switch (item.getItemId()) {
		case R.id.menu_fontColor:
			 ReadingSettingsActivity.showColorPicker(this.context,this.currentFragment);
			break;
		case R.id.menu_fontSize:
			ReadingSettingsActivity.showFontSizeDialog(this.context,rootView, currentFragment);
			return true;
		case R.id.menu_resetDefault:
			ReadingSettingsActivity.showResetDialog(this.context,rootView, currentFragment);
			break;
		case android.R.id.home:
			try {
				// The player is stopped and released only when it is playing. If isPlaying throws
				// IllegalStateException, the catch prints it and the index fragment is never
				// shown.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				Fragment indexfragment = new AartiIndexFragment();
				FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
				beginTransaction.replace(R.id.frame_container, indexfragment);
				beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				beginTransaction.addToBackStack(null);
				beginTransaction.commit();		
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}	
			break;
		case R.id.language_selection:
			// Built at the end of onCreateView, outside its try block, so it exists even when the
			// rest of the view setup failed.
			languageDialog.show();
			break;
		}
		return false;
	}


	@Override
	public View onCreateView(final LayoutInflater _inflater,ViewGroup container, Bundle savedInstanceState) {

		try {

			// Any exception in this block is printed and the remaining steps are skipped; the
			// language dialog below is still built.
			rootView = _inflater.inflate(R.layout.screen_play_layout, container, false);
			setHasOptionsMenu(true);
			mediaPlayer = new MediaPlayer();

			detailsView = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
			
			linearLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);

			currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);

			audioSpeedSeekBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);

			scrollSpeedSeekBar = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);

			playButton = (Button) rootView.findViewById(R.id.btnPlay);
			previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button) rootView.findViewById(R.id.btnNext);
			muteButton = (Button) rootView.findViewById(R.id.btnMute);

			try {

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// prepareAsync returns at once; the listeners registered below receive the result
				// later.
				mediaPlayer
				.setDataSource("https://dl.dropboxusercontent.com/s/EXAMPLE_SHARE_ID/chesta.mp3?dl=0");
				mediaPlayer.prepareAsync();
				
				// The dialog cannot be cancelled and is dismissed in onPrepared or on a preparation
				// error, so it stays up until preparation finishes or fails.
				final ProgressDialog progress=new ProgressDialog(getActivity());
				progress.setMessage("Loading...");
				progress.setCancelable(false);
				progress.getWindow().setGravity(Gravity.CENTER);
				progress.show();

				// Used only while preparing; onPrepared replaces it with errorListener.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						progress.dismiss();
						return false;
					}
				});
				

				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

					public void onPrepared(MediaPlayer mp) {
						
						// setupSeekBar returns the track duration, which is then formatted into
						// the total-time label.
						long theDuration=AppUtils.setupSeekBar(mp, audioSpeedSeekBar);
						AppUtils.showDuration(theDuration,AppUtils.newBuilder(""),totalDurationLabel);
						mp.setOnCompletionListener(completionListener);

						// errorListener returns false, so on a playback error the platform also
						// calls completionListener, which navigates to the next fragment.
						mp.setOnErrorListener(errorListener);
						
						// The ready flag lives on the application object and is set by the Play
						// button. After one tap, later tracks prepared on this screen start on
						// their own.
						boolean igetReady = dbAdapter.getReady();
						if (igetReady) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
						}
						
						
						progress.dismiss();

					}
				});

			} catch (IOException e) {

				Toast.makeText(getActivity(), "audio file not loaded", Toast.LENGTH_SHORT).show();
			}

			// Must run after detailsView is found, because it sets the typeface and text on that
			// view.
			initLanguage();
			// The prepared callback runs on the main looper after this method returns, so
			// scrollView is already assigned when togglePlayback uses it.
			scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);

			muteButton.setOnClickListener(this);

			// Font auto scrolling Toggle Button
			scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);

			scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSeekListener);
			audioSpeedSeekBar.setOnSeekBarChangeListener(audioSeekListener);

			// manage incoming call
			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			
			// Paired with the LISTEN_NONE call in onDestroyView. Without this, incoming calls
			// would not pause playback.
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

			ViewTreeObserver vto = linearLayout.getViewTreeObserver();

			// Never removed, so the content height is recomputed on every layout pass of the outer
			// layout.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					

					ReadingSettingsActivity.setContentHeight(linearLayout);

				}
			});

			detailsView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Returning false leaves the touch unconsumed, so the text and its scroll view
					// keep their normal touch handling.
					return false;
				}

			});	


		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		languageDialog = new Dialog(getActivity());
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable drawable = AppUtils.createDialogBackground(languageDialog, "Select Language",
				Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(drawable);

		final RadioGroup languageGroup = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);
		languageGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {

				// Reads the group's checked id rather than checkedId. Each case keeps the id
				// unchanged. The default case returns before anything is applied, for example when
				// the selection is cleared to -1.
				int languageId = languageGroup.getCheckedRadioButtonId();
				int langId=languageId;
				switch (languageId) {
				case R.id.lang_guj:
					languageId = R.id.lang_guj;
					break;
				case R.id.lang_hindi:
					languageId = R.id.lang_hindi;
					break;
				case R.id.lang_eng:
					languageId = R.id.lang_eng;
					
					break;
				default:
					return;
				}
				// The language is applied first, and then the static LanguageConfig.languageId is
				// updated; other code reading that static sees the new value.
				ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, langId);
				LanguageConfig.languageId=languageId;

			}
		});

		// If the stored id differs from the current selection, checking it fires the listener
		// above, so setLanguage can run while this view is still being created.
		languageGroup.check(LanguageConfig.languageId);

		((Button) languageDialog.findViewById(R.id.lang_ok))
		.setOnClickListener(new notifyTypeSetter());
		
		return rootView;
	}
	

	
	
	@Override
	public void onCreateOptionsMenu(Menu _menu, MenuInflater inflater) {
		
		// The menu is kept in a field and inflated through the activity's inflater rather than the
		// one passed in.
		menu=_menu;
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}

	public void initLanguage(){
		// The context and currentFragment set here are used by the later ReadingSettingsActivity
		// calls.
		context = getActivity();
		// The application object must be a TalsavoDBAdapter; otherwise this cast throws, and the
		// exception reaches the catch in onCreateView.
		dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
		try{

			currentFragment=this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);

			// When no preference is stored, the default "lang_guj1" selects Gujarati. An
			// unrecognised value leaves languageStrings and the typeface unchanged, but
			// applyTextSettings still runs.
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				languageStrings = dbAdapter.getDatabase().getNiyamRecord9Alt();
				Context mycontext = context;
				typeface = Typeface.createFromAsset(mycontext.getAssets(), "BGOT.TTF");
				detailsView.setTypeface(typeface);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				languageStrings = dbAdapter.getDatabase().getEnglishRecord9Alt();
				detailsView.setTypeface(Typeface.DEFAULT);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
				
				languageStrings = dbAdapter.getDatabase().getHindiRecord9Alt();
				hindiFontTypeface = Typeface.createFromAsset(context.getAssets(),"Hindi.TTF");
				detailsView.setTypeface(hindiFontTypeface);
			}
			ReadingSettingsActivity.applyTextSettings(context, languageStrings, detailsView);
		}catch(Exception e){
			// On failure, languageStrings keeps its previous value and the error is only logged.
			AppUtils.logError(e, "Error");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(context, mediaPlayer, muteButton);
			break;
		case R.id.btnPlay:
			try {



				// Sets the ready flag and starts or pauses playback.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);


			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnNext:

			try {

				// The player is stopped and released only if it is playing; a paused player is
				// left as it is when the fragment is replaced.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				// currentFragment is pointed at the new fragment so later ReadingSettingsActivity
				// calls that receive currentFragment act on it.
				PlayScreenFragment.this.currentFragment = new AudioPlayerFragment();

				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction beginTransaction = fragmentManager.beginTransaction();								
				beginTransaction.replace(R.id.frame_container, PlayScreenFragment.this.currentFragment);				
				beginTransaction.addToBackStack("OraAvoFragment");
				PlayScreenFragment.this.transaction = beginTransaction;
				PlayScreenFragment.this.transaction.commit();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}	
			break;
		case R.id.btnPrevious:
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				// Previous goes to PlayFragment3 under the back-stack name "ThadFragment"; Next
				// uses AudioPlayerFragment and "OraAvoFragment".
				PlayScreenFragment.this.currentFragment = new PlayFragment3();
				final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				final FragmentTransaction beginTransaction = fragmentManager.beginTransaction();				
				beginTransaction.replace(R.id.frame_container, PlayScreenFragment.this.currentFragment);				
				beginTransaction.addToBackStack("ThadFragment");
				PlayScreenFragment.this.transaction = beginTransaction;
				PlayScreenFragment.this.transaction.commit();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}	
			break;
		case R.id.tgbtnScrollingSpeed:
			try {

				// ToggleButton flips its checked state before calling onClick, so checked means
				// auto-scroll was just turned on and the pause image is shown.
				if (scrollToggle.isChecked()) {
					scrollToggle.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(context,scrollView);

				} else {
					ReadingSettingsActivity.stopAutoScroll();
					scrollToggle.setBackgroundResource(R.drawable.animplay);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Runs when the track ends or after an error that errorListener leaves unhandled, and moves to
	 * AudioPlayerFragment.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {

				// A player that has finished normally is usually not playing, so this stop and
				// release mostly runs only on an unusual completion.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				PlayScreenFragment.this.currentFragment = new AudioPlayerFragment();

				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction beginTransaction = fragmentManager.beginTransaction();								
				beginTransaction.replace(R.id.frame_container, PlayScreenFragment.this.currentFragment);				
				beginTransaction.addToBackStack("OraAvoFragment");
				PlayScreenFragment.this.transaction = beginTransaction;
				// commitAllowingStateLoss is used because completion can arrive after the activity
				// saved its state. At that point commit would throw IllegalStateException.
				PlayScreenFragment.this.transaction.commitAllowingStateLoss();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		}

	};


	public MediaPlayer.OnErrorListener errorListener =new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {

				// stop may throw in some player states; the exception is printed. Returning false
				// leaves the error unhandled, so completionListener runs next.
				mediaPlayer.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return false;
		}
	};




	// handle incoming call so that it would not disturb the playback.
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both pause a playing track. Idle does not resume it, so the
			// user must press Play again.
			switch (state) {
			// If incoming call is ringing
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);

					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					if (mediaPlayer.isPlaying()) {
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);

					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			default:
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}

	};

	public OnSeekBarChangeListener audioSeekListener= new OnSeekBarChangeListener() {

		/**
		 * when user's changing progress flag is true otherwise it may create change caller
		 * if music is playing.
		 */

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mSeekBarUpdate){
				// seekTo reads the progress as milliseconds, so the range that setupSeekBar gives
				// the bar must use that unit. Updates from progressUpdater do not seek, because
				// the flag is false while no one is dragging.
				mediaPlayer.seekTo(progress);			
			}			

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {			
			mSeekBarUpdate=true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar sb) {
			mSeekBarUpdate=false;
		}

	};





	public OnSeekBarChangeListener scrollSeekListener= new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(mSeekBarUpdate){
				ReadingSettingsActivity.startAutoScroll(context,scrollView);

				// Integer division: progress 0 to 19 gives a step of 0, and 45 gives a step of 2.
				// Auto-scroll is restarted on each dragged change, and the toggle shows the pause
				// image.
				ScrollConfig.scrollStep = (progress / 20);

				scrollToggle.setBackgroundResource(R.drawable.animpaush);

			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mSeekBarUpdate=true;			
		} 

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mSeekBarUpdate=false;
		}

	};
	
	/**
	 * This runnable updates seek bar 
	 */
	public final Runnable progressUpdater = new Runnable() {		
		@Override
		public void run() {
			// The runnable passes itself to ReadingSettingsActivity so the seek bar and time label
			// updates can be scheduled again.
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedSeekBar, mediaPlayer, currentDurationLabel);				            
		}
	};
	
	/**
	 * Closes the language dialog; the selection has already been applied by the radio-group
	 * listener.
	 */
	class notifyTypeSetter implements OnClickListener {

		@Override
		public void onClick(View v) {
			languageDialog.dismiss();
		}
	}

	
}
