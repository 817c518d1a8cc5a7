/*
 * Plays one streamed audio track beside a localized text in a scroll view, with play, mute,
 * previous/next, audio seek and auto-scroll controls. onCreateView builds the views and starts
 * asynchronous preparation behind a progress dialog. It loads the text through applyLanguage and
 * wires every listener. onPrepared sizes the seek bar, shows the duration and starts playback if
 * dbAdapter is flagged ready. Previous, next, home and track completion each replace this fragment
 * in frame_container. The listeners share the player, the seeking flag and currentFragment, and
 * onDestroyView stops playback and unregisters the call-state listener.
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
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Implements OnClickListener so a single onClick dispatches every control button by view id.
 */
public class PlayerFragment3 extends Fragment implements OnClickListener{
	public Context context;
	public SharedPreferences prefs;
	public Typeface typeface, hindiTypeface;
	/**
	 * True only between touch start and stop on a seek bar; speedChangeListener and
	 * scrollChangeListener both set and clear this same flag, and their onProgressChanged handlers
	 * act only while it is set.
	 */
	public boolean seeking = false;

	public TextView totalDurationLabel;
	public TextView currentDurationLabel;
	public MediaPlayer player;
	public Button playButton, previousButton, nextButton, muteButton;
	public SeekBar speedSeekBar;
	/**
	 * Holds the transaction built by onClick and completionListener; the home branch uses a local
	 * instead.
	 */
	public FragmentTransaction transaction = null;

	/**
	 * Set to this in applyLanguage and handed to the reading-settings dialogs; onClick and
	 * completionListener overwrite it with the fragment being navigated to.
	 */
	public Fragment currentFragment = null;

	/**
	 * Starts as an empty entry and is replaced in applyLanguage; if the stored language matches no
	 * branch it stays as it was.
	 */
	public TextEntry languageStrings = new TextEntry();

	public TelephonyManager telephony;
	
	public ToggleButton scrollToggle;
	public TalsavoDBAdapter dbAdapter;
	public View rootView;
	public Dialog languageDialog;
	public Menu menu;
	
	public ScrollView scrollView;
	public LinearLayout outerLayout;
	public TextView detailsText;
	public SeekBar scrollSeekBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().show();
		try 
		{
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			// Clearing ViewConfiguration's private sHasPermanentMenuKey makes the action bar show
			// its overflow menu even on devices with a hardware menu key; any reflection failure
			// is swallowed so creation continues.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) 
			{
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception e) 
		{
		}
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be invoked for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Exceptions are ignored because the navigation paths may already have released the
			// player, and calls on a released MediaPlayer throw.
			ReadingSettingsActivity.stopPlayback(progressUpdater, player);
		} catch (Exception e) {}
		// telephony stays null if onCreateView failed before registering; LISTEN_NONE stops
		// call-state callbacks once the view is gone.
		if (telephony != null) {
			telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the font-size item returns true; every other case, handled or not, reaches return
		// false.
		switch (item.getItemId()) {

		case android.R.id.home:
			try {
				// The player is stopped and released only while playing; a paused player is left
				// as is before the index fragment is shown.
				if (player.isPlaying()) {
					player.stop();
					player.release();
				}

				Fragment currentFragment = new AartiIndexFragment();
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container, currentFragment);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(null);
				transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.menu_resetDefault:				
		ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
		break;
		
		case R.id.menu_fontSize:
			ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
			return true;

		case R.id.menu_fontColor:
			ReadingSettingsActivity.showColorPicker(context, currentFragment);
			break;


		case R.id.language_selection:
			languageDialog.show();
			break;

		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{

		try 
		{
			// All view setup sits in one try; an exception is logged, later fields stay null, and
			// the language dialog below is still built.
			rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
			setHasOptionsMenu(true);
			player = new MediaPlayer();
			
			detailsText = (TextView)rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout)rootView.findViewById(R.id.vertical_outer_layout_id);
			currentDurationLabel = (TextView)rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView)rootView.findViewById(R.id.songTotalDurationLabel);
			speedSeekBar = (SeekBar)rootView.findViewById(R.id.seekbarAudioSpeed);
			scrollSeekBar = (SeekBar)rootView.findViewById(R.id.seekbarScrollSpeed);
			playButton = (Button)rootView.findViewById(R.id.btnPlay);
			previousButton = (Button)rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button)rootView.findViewById(R.id.btnNext);
			muteButton = (Button)rootView.findViewById(R.id.btnMute);
			
			try 
			{
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepareAsync returns at once, and the outcome arrives later through the prepared
				// or error listener set below. An IOException from setDataSource skips everything
				// down to the catch, before the dialog is created.
				player.setDataSource("https://audio.example/havemaravahalane.mp3");

				player.prepareAsync();
				
				 // The dialog cannot be cancelled, so the screen stays blocked until onPrepared
				 // or a loading error dismisses it.
				 final ProgressDialog dialog = new ProgressDialog(getActivity());
				 dialog.setMessage("Loading...");
				 dialog.setCancelable(false);
				 dialog.getWindow().setGravity(Gravity.CENTER);
				 dialog.show();

				// Temporary listener for the preparation phase: it dismisses the blocking dialog,
				// then delegates to errorListener; onPrepared replaces it with errorListener
				// itself.
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						dialog.dismiss();
						return errorListener.onError(mp, what, extra);
					}
				});
				
				player.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer player) {
						
						// The value returned from sizing speedSeekBar to the player is formatted
						// into totalDurationLabel.
						long timeInSeconds = AppUtils.setupSeekBar(player, speedSeekBar);
						AppUtils.showDuration(timeInSeconds,
								AppUtils.newBuilder(""),
								totalDurationLabel);
						// The completion listener and the regular error listener are attached once
						// preparation has succeeded.
						player.setOnCompletionListener(completionListener);
						player.setOnErrorListener(errorListener);
						// Starts playback automatically only if the Play button has already set
						// dbAdapter's ready flag; otherwise the user must press Play.
						if (dbAdapter.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, player, playButton, speedSeekBar, currentDurationLabel, dbAdapter);
						}

						dialog.dismiss();
					}
				});

			} 
			catch (IOException e) 
			{
				Toast.makeText(getActivity(), "audio file not loaded",
						Toast.LENGTH_SHORT).show();
			}
			// Sets context and dbAdapter, which onPrepared reads; that callback is delivered on
			// this thread's looper, so it cannot run before onCreateView returns.
			applyLanguage();

			scrollView = (ScrollView)rootView.findViewById(R.id.vertical_scrollview_id);
			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			muteButton.setOnClickListener(this);
			scrollToggle= (ToggleButton)rootView.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);
			scrollSeekBar.setOnSeekBarChangeListener(scrollChangeListener);
			speedSeekBar.setOnSeekBarChangeListener(speedChangeListener);
			// Registered for call-state changes here and unregistered in onDestroyView.
			telephony = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE); 
			telephony.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
			
			// Recalculates the content height on every layout pass; the listener is never removed.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							ReadingSettingsActivity.setContentHeight(outerLayout);
						}
					});
			
			// Returning false leaves every touch to the view's default handling.
			detailsText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent arg1) {
					return false;
				}				
			});				
		} catch (Exception e) { e.printStackTrace();}
		
		// Initialize a dialog for language selection menu
		
		languageDialog = new Dialog(getActivity());
		// Runs even when the view setup above threw, so the language menu item always has a dialog
		// to show.
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable cd = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(cd);
		RadioGroup radioGroup = (RadioGroup)languageDialog.findViewById(R.id.language_selection);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// An id matching none of the three buttons, such as -1 when the group is cleared,
				// returns without changing the language.
				int id = group.getCheckedRadioButtonId();
				int languageId =0;
				
				if (id == R.id.lang_guj)
				{
					languageId = R.id.lang_guj;
					
				}
				else if (id == R.id.lang_hindi)
				{
					languageId = R.id.lang_hindi;
				}
				else if (id == R.id.lang_eng)
				{
					languageId = R.id.lang_eng;
				}
				else	
					return;
			
				// setLanguage gets the checked id, then the static LanguageConfig.languageId
				// records it so later fragments start from the same choice.
				ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, id);							
				LanguageConfig.languageId = languageId;		
			}
		});
		// check fires the listener above when the stored id differs from the current selection, so
		// a stored language is reapplied while the view is built.
		radioGroup.check(LanguageConfig.languageId);
		
		Button OKButton =(Button)languageDialog.findViewById(R.id.lang_ok);
		OKButton.setOnClickListener(new OnClickListener() {
			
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
		// Inflates with the activity's inflater instead of the one passed in, and keeps the menu
		// in a field.
		MenuInflater m = getActivity().getMenuInflater();
		m.inflate(R.menu.play_screen_menu, menu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Picks the text record and typeface from the "lang_pref1" preference, defaulting to
	 * "lang_guj1" (Gujarati) when unset, then applies text settings to detailsText. Any exception
	 * is logged, not thrown.
	 */
	public void applyLanguage() {
		context = getActivity();
		// The application object must be the database adapter class, or this cast throws outside
		// the try.
		dbAdapter = ((TalsavoDBAdapter)getActivity().getApplicationContext());
		

		try {
			currentFragment = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			// If language setting is not selected then by-default selected
			// language is Gujarati

			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) 
			{
				languageStrings = dbAdapter.getDatabase().getNiyamRecord11Alt();
				typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
				detailsText.setTypeface(typeface);
			}
			// Other wise set the text depends upon the configuration of
			// language selection.
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) 
			{
				languageStrings = dbAdapter.getDatabase().getEnglishRecord11Alt();
				detailsText.setTypeface(Typeface.DEFAULT);				
			} 
			
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) 
			{				
				languageStrings = dbAdapter.getDatabase().getHindiRecord11Alt();
				hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");				
				detailsText.setTypeface(hindiTypeface);
			}
			
			ReadingSettingsActivity.applyTextSettings(context, languageStrings, detailsText);
		} catch (Exception e) {
			
			AppUtils.logError(e, "Error");
		}
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			try {
				// called to inform thread that audio is playing
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, player, playButton, speedSeekBar, currentDurationLabel, dbAdapter);

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnPrevious:
			try {
				// Only a playing player is stopped and released; the new fragment is added to the
				// back stack under "OraAvoFragment".
				if (player.isPlaying()) {
					player.stop();
					player.release();

				}
				currentFragment = new AudioPlayerFragment();
				transaction = getActivity().getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, currentFragment);
				transaction.addToBackStack("OraAvoFragment");
				transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnNext:
			try {
				if (player.isPlaying()) {
					player.stop();
					player.release();

				}
				currentFragment = new PodhePrabhuFragment();
				transaction = getActivity().getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, currentFragment);
				transaction.addToBackStack("PodhePrabhuFragment");
				transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btnMute:			
			ReadingSettingsActivity.toggleMute(context, player, muteButton);
			break;
			
		case R.id.tgbtnScrollingSpeed:
			try 
			{
				// The toggle's checked state decides both the background drawable and whether
				// auto-scroll starts or stops.
				if(scrollToggle.isChecked()){
					scrollToggle.setBackgroundResource(R.drawable.animpaush);
	            ReadingSettingsActivity.startAutoScroll(context, scrollView);
				}
				else{
					ReadingSettingsActivity.stopAutoScroll();
					scrollToggle.setBackgroundResource(R.drawable.animplay);
				}
								
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
	}
	
	// Progress update task for the audio seek bar and elapsed-time label.
	public final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, speedSeekBar, player, currentDurationLabel);
		}
	};

	//Catch phone calls while audio is playing.
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() 
	{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) 
		{
			// Ringing and off-hook both pause a playing track; idle does nothing, so playback is
			// not resumed after a call, and unknown states are only logged.
			switch (state) 
			{
			case TelephonyManager.CALL_STATE_IDLE:

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:

				try
				{
					if (player.isPlaying()) 
					{
						ReadingSettingsActivity.pausePlayback(player, playButton);
					}
				}catch(IllegalStateException e)
				{
					e.printStackTrace();
				}

				break;

			case TelephonyManager.CALL_STATE_RINGING:

				try 
				{
					if (player.isPlaying()) 
					{
						ReadingSettingsActivity.pausePlayback(player, playButton);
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

	public SeekBar.OnSeekBarChangeListener speedChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar speedSeekBar, int progress,
				boolean fromUser) {
			if (seeking) {
				// MediaPlayer.seekTo takes milliseconds, so the bar's progress is used directly as
				// a position in ms.
				player.seekTo(progress);
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}
	};

	public SeekBar.OnSeekBarChangeListener scrollChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar scrollSeekBar, int progress,
				boolean fromUser) {
			if (seeking ) {
				ReadingSettingsActivity.startAutoScroll(context, scrollView);
				// Integer division sets the step: progress 45 gives 2, and any progress below 20
				// gives 0. Auto-scroll is restarted on each change during the drag.
				ScrollConfig.scrollStep = progress/20;
				scrollToggle.setBackgroundResource(R.drawable.animpaush);
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}
	};	

	//OnCompletion of music go to next fragment.
	public OnCompletionListener completionListener = new OnCompletionListener() 
	{
		@Override
		public void onCompletion(MediaPlayer mp) 
		{    	 	
			try 
			{	
				if (player.isPlaying()) 
				{
					player.stop();
					player.release();					
				}
				currentFragment = new PodhePrabhuFragment();	
				transaction = getActivity().getSupportFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.frame_container, currentFragment);
				transaction.addToBackStack("PodhePrabhuFragment");
				// commitAllowingStateLoss lets the switch go through even if completion arrives
				// after the activity saved its state, where commit would throw.
				transaction.commitAllowingStateLoss();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returning false makes MediaPlayer call the completion listener afterwards, so an error after
	 * preparation also navigates to the next fragment. During preparation no completion listener
	 * is set yet.
	 */
	public MediaPlayer.OnErrorListener errorListener=new MediaPlayer.OnErrorListener() 
	{
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) 
		{
			try 
			{

				player.stop();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
}
