/*
 * Streams one audio track with MediaPlayer beside a scrollable text whose language, typeface and
 * text settings come from a database record chosen by the "lang_pref1" preference. onCreateView
 * builds the views and starts asynchronous preparation behind a loading dialog. Once the track is
 * prepared, the seek bar, total-duration label and final listeners are set up, and togglePlayback
 * runs if the adapter's ready flag is set. The player, dbAdapter and the single seekUpdater
 * runnable are shared by the buttons, the seek bars, the call-state listener and onPause. Track
 * completion and the next button both replace this fragment with PlayerFragment2 in
 * frame_container; previous opens PlayFragment2 and home opens AartiIndexFragment.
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
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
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

public class PlayerFragment6 extends Fragment implements OnClickListener{

	public Context context;
	public Fragment currentFragment = null;
	public FragmentTransaction fragmentTransaction = null;
	public ToggleButton scrollToggle;
	public TextView currentDurationLabel,detailsView,totalDurationLabel;
	public SeekBar speedSeekBar,scrollSeekBar;
	public MediaPlayer mediaPlayer;
	public ScrollView scrollView;
	public SharedPreferences prefs;
	public Typeface typeface;
	public TalsavoDBAdapter dbAdapter;
	public Menu menu;  
	/**
	 * Both seek bar listeners share this one flag. It is true only between the start and end of a
	 * drag, so progress changes made outside a drag neither seek the player nor change the scroll
	 * speed.
	 */
	public boolean isSeeking = false;
	public LinearLayout outerLayout;
	public Dialog languageDialog;
	public Typeface hindiTypeface;

	public Button playButton,previousButton,nextButton,muteButton;
	/**
	 * Starts as an empty entry and is replaced in applyLanguage only when the stored language
	 * matches one of its three known values.
	 */
	public TextEntry fontSettings = new TextEntry();
	public TelephonyManager telephonyManager;
	public View rootView;

	//on completion listener
	public OnCompletionListener completionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {

			// A no-argument Handler posts to the calling thread's looper, so the fragment swap
			// runs after onCompletion has returned rather than inside the player callback.
			new Handler().post(new Runnable() {
				public void run() {

					try {

						// The player is stopped and released only if it still reports playing;
						// otherwise it is left as it is.
						if(mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer.release();
						}
						currentFragment =  new PlayerFragment2();
						fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
						fragmentTransaction.replace(R.id.frame_container, currentFragment);
						fragmentTransaction.addToBackStack("DhunFragment");
						// commitAllowingStateLoss lets the swap happen even if the track ends
						// after the activity has saved its state. A plain commit would throw
						// IllegalStateException in that case.
						fragmentTransaction.commitAllowingStateLoss();


					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			});

		}
	};
	//on error listener
	public OnErrorListener errorListener = new OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try{
				mediaPlayer.stop();
			}catch (Exception e) {
				e.printStackTrace();

			}
			// Returning false tells MediaPlayer the error was not handled, so it then calls the
			// OnCompletionListener. Once preparation has finished, an error therefore also moves
			// on to PlayerFragment2.
			return false;
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().getActionBar().show();

		try{
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			// Reflection clears the private hardware-menu-key flag so ViewConfiguration reports no
			// permanent menu key. Any failure here, such as the field not existing, is swallowed,
			// and the options menu is enabled anyway.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null)
			{
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}catch (Exception e) {}
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Exceptions from stopping, for example on a player that has already been released, are
		// ignored so onPause always completes.
		try {
			// Uses the same seekUpdater instance that startProgressUpdates schedules, so the
			// pending update can be matched and stopped.
			ReadingSettingsActivity.stopPlayback(seekUpdater, mediaPlayer);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (telephonyManager != null) {
			// Unregistering with LISTEN_NONE stops call-state callbacks, which would otherwise
			// keep pausing a player whose view is gone.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Only the font-size item returns true. The other handled items break out and return false, so
	 * the menu event is not reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Handle action bar actions click */
		switch (item.getItemId())
		{

		case R.id.menu_fontSize:
			ReadingSettingsActivity.showFontSizeDialog(context,rootView,currentFragment);
			return true;

		case R.id.menu_fontColor:
			ReadingSettingsActivity.showColorPicker(context, currentFragment);
			break;

		case R.id.menu_resetDefault:
			ReadingSettingsActivity.showResetDialog(context,rootView,currentFragment);
			break;

		case R.id.language_selection:
			// The dialog is built at the end of onCreateView, so this item works only after the
			// view has been created.
			languageDialog.show();
			break;

		case android.R.id.home:
			try{
				if(mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				AartiIndexFragment fragment = new AartiIndexFragment();
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, fragment);
				fragmentTransaction.setTransition(4097);
				fragmentTransaction.addToBackStack(null);
				// This is a plain commit, so an IllegalStateException after state saving is caught
				// here and no navigation happens.
				fragmentTransaction.commit();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		return false;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{
			rootView = inflater.inflate(R.layout.screen_play_layout, container,false);
			
			setHasOptionsMenu(true);
			// A fresh player is created for every view creation. It stays idle until the data
			// source below is set.
			mediaPlayer = new MediaPlayer();

			//getting text view from screen_play_layout.xml
			detailsView = (TextView)rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout)rootView.findViewById(R.id.vertical_outer_layout_id);
			currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);

			//getting seekbar from screen_play_layout.xml
			speedSeekBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
			scrollSeekBar =(SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);

			//getting buttons from screen_play_layout.xml
			playButton = (Button) rootView.findViewById(R.id.btnPlay);
			previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button) rootView.findViewById(R.id.btnNext);
			muteButton = (Button) rootView.findViewById(R.id.btnMute);

			try{
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource("https://audio.example/sandyaarti.mp3");
				// Preparation finishes later on the main thread. The non-cancelable dialog blocks
				// the screen until onPrepared or a preparation error dismisses it.
				mediaPlayer.prepareAsync();
				final ProgressDialog progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(false);
				progressDialog.getWindow().setGravity(Gravity.CENTER);

				progressDialog.show();
				// This temporary error listener closes the loading dialog if preparation fails,
				// then delegates to the shared errorListener.
				mediaPlayer.setOnErrorListener(new OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						progressDialog.dismiss();
						return errorListener.onError(mp, what, extra);
					}
				});
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						
							// setupSeekBar returns the track length, which is shown once in the
							// total-duration label.
							long totalDuration = AppUtils.setupSeekBar(mp, speedSeekBar);
							
							AppUtils.showDuration(totalDuration,AppUtils.newBuilder(""),
									totalDurationLabel);
							
							//applying on completion listener
							mp.setOnCompletionListener(completionListener);
							//applying on error listener
							mp.setOnErrorListener(errorListener);
							
							// dbAdapter is assigned in applyLanguage further down onCreateView.
							// onPrepared runs only after onCreateView returns, so the field is set
							// by the time it is used here.
							if (dbAdapter.getReady()) {
								ReadingSettingsActivity.togglePlayback(scrollView, context, seekUpdater, mediaPlayer, playButton, speedSeekBar, currentDurationLabel, dbAdapter);
							}

							progressDialog.dismiss();
						
					}
				});
			}
			catch(IOException e)
			{
				// setDataSource throws before prepareAsync is called, so in this case the loading
				// dialog is never shown.
				Toast.makeText(getActivity(),"audio file not loaded",Toast.LENGTH_SHORT).show();
			}


			// detailsView must already be found before this call. applyLanguage also sets context
			// and dbAdapter, which later listeners and the prepared callback rely on.
			applyLanguage();

			scrollView = (ScrollView)rootView.findViewById(R.id.vertical_scrollview_id);

			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			muteButton.setOnClickListener(this);
			scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);

			//Applying the listener to the seekbar
			//play & autoscroll speed settings
			scrollSeekBar.setOnSeekBarChangeListener(scrollSpeedListener);
			speedSeekBar.setOnSeekBarChangeListener(audioSpeedListener);
			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

			// This listener is never removed, so the content height is recomputed on every layout
			// pass of the outer layout.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					//code for resizing all contents with respect to new layout
					ReadingSettingsActivity.setContentHeight(outerLayout);

				}
			});

			detailsView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Returning false leaves normal touch handling to the text view.
					return false;
				}
			});

		}catch (Exception e) {
			e.printStackTrace();
		}

		//language selection settings
		languageDialog = new Dialog(getActivity());
		// The language dialog is built outside the try, so it is created even if the player or
		// view setup above failed.
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog,"Select Language",
				Color.WHITE,200);
		languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
		RadioGroup langGroup = (RadioGroup)languageDialog.findViewById(R.id.language_selection);

		langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {

				int selectedId = group.getCheckedRadioButtonId();

				// Only the three language radio ids are acted on. For each one, the language is
				// applied first and the choice is then kept in the static
				// LanguageConfig.languageId for later screens.
				if(selectedId == R.id.lang_guj)
				{
					/* Apply the selected language */
					ReadingSettingsActivity.setLanguage(context, rootView, currentFragment,selectedId);
					LanguageConfig.languageId=R.id.lang_guj;

				}else if(selectedId == R.id.lang_hindi){

					/* Apply the selected language */
					ReadingSettingsActivity.setLanguage(context, rootView, currentFragment,selectedId);
					LanguageConfig.languageId=R.id.lang_hindi;
				}else if(selectedId == R.id.lang_eng){

					/* Apply the selected language */
					ReadingSettingsActivity.setLanguage(context, rootView, currentFragment,selectedId);
					LanguageConfig.languageId=R.id.lang_eng;
				}
			}

		});

		// The change listener is attached before this call, so checking the stored id runs
		// setLanguage once at creation.
		langGroup.check(LanguageConfig.languageId);
		// The choice is already applied when the check changes, so OK only closes the dialog.
		Button langButton = (Button)languageDialog.findViewById(R.id.lang_ok);
		langButton.setOnClickListener(new View.OnClickListener() {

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
		// The menu is inflated with the activity's inflater instead of the one passed in.
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}

	/* method for applying language setting */
	public void applyLanguage()
	{
        // context is first assigned here, so any handler that uses context before applyLanguage
        // runs would see null.
        context = this.getActivity();
		// The application object must be a TalsavoDBAdapter, or this cast throws.
		dbAdapter=((TalsavoDBAdapter)getActivity().getApplicationContext());

		try{
			currentFragment = PlayerFragment6.this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The preference defaults to "lang_guj1", so a missing value takes the Gujarati
			// branch. Any other unknown value keeps the previous fontSettings and typeface, but
			// text settings are still applied below.
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				fontSettings = dbAdapter.getDatabase().getNiyamRecord3Alt();
				typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
				detailsView.setTypeface(typeface);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				fontSettings = dbAdapter.getDatabase().getEnglishRecord3Alt();
				detailsView.setTypeface(Typeface.DEFAULT);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
				fontSettings = dbAdapter.getDatabase().getHindiRecord3Alt();
				hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
				detailsView.setTypeface(hindiTypeface);
			}
			ReadingSettingsActivity.applyTextSettings(context, fontSettings, detailsView);
		}catch(Exception e)
		{
			// Errors are logged and not rethrown, so onCreateView continues with the current text
			// settings.
			AppUtils.logError(e,"Error");
		}
	}

	//listener for seekbar audioSpeed
	public SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// progress is passed straight to seekTo, which takes milliseconds, so the bar's range
			// must match the track position in milliseconds.
			if(isSeeking)
				mediaPlayer.seekTo(progress);

		}
	};

	//listener for seekbar scrollSpeed
	public SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if(isSeeking){
				// Integer division maps progress to a scroll step. For example, 0 to 19 gives 0,
				// 45 gives 2 and 100 gives 5. Auto-scroll is restarted on every change during the
				// drag.
				ScrollConfig.scrollStep = progress/20;
				ReadingSettingsActivity.startAutoScroll(context, scrollView);
				scrollToggle.setBackgroundResource(R.drawable.animpaush);
			}
		}
	};



	//onClick method for playerButtons,muteButton,scrollToggle
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// dbAdapter is only assigned once applyLanguage has run in onCreateView.
		case R.id.btnPlay:
			try{
				// Sets the ready flag and starts or pauses playback.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, context, seekUpdater, mediaPlayer, playButton, speedSeekBar, currentDurationLabel, dbAdapter);
				
				
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		break;
		// As with next and home, the player is stopped and released only when playing. A plain
		// commit is used, so navigating after state saving is caught and ignored.
		case R.id.btnPrevious:
			try{
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				currentFragment = new PlayFragment2();
				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, currentFragment);
				fragmentTransaction.addToBackStack("SantSamagamFragment");
				fragmentTransaction.commit();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		// This leads to the same destination and back-stack name as track completion, but uses a
		// plain commit.
		case R.id.btnNext:
			try{
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				currentFragment =  new PlayerFragment2();
				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, currentFragment);
				fragmentTransaction.addToBackStack("DhunFragment");
				fragmentTransaction.commit();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(context, mediaPlayer,muteButton);
			break;

		case R.id.tgbtnScrollingSpeed:
			try
			{
				// A ToggleButton flips its checked state before onClick runs, so checked means the
				// user just turned scrolling on.
				if (scrollToggle.isChecked()) 
				{	scrollToggle.setBackgroundResource(R.drawable.animpaush);
				ReadingSettingsActivity.startAutoScroll(context, scrollView);
				} 
				else 
				{	
					ReadingSettingsActivity.stopAutoScroll();
					scrollToggle.setBackgroundResource(R.drawable.animplay);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			// Ringing and off-hook both pause a playing track. Idle does nothing, so playback is
			// not resumed after a call ends.
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					if (mediaPlayer.isPlaying()) {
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
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			default:
				AppUtils.logState("", state,
						"State is idle");
				break;
			}
		}
	};

	/**
	 * Declared final so every caller, including onPause and togglePlayback, passes the same
	 * instance and a scheduled update can be matched.
	 */
	public final Runnable seekUpdater = new Runnable() {

		@Override
		public void run() {

			// Passes itself so startProgressUpdates can reschedule the same runnable, which onPause
			// later stops.
			ReadingSettingsActivity.startProgressUpdates(PlayerFragment6.this.seekUpdater, speedSeekBar, mediaPlayer, currentDurationLabel);
		}
	}; 

}
