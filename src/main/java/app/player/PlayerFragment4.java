package app.player;

import androidx.fragment.app.FragmentTransaction;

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

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;
import app.data.TextEntry;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;

/*
* Plays an audio track and shows its text with
* scrolling, font and language options
*/
public class PlayerFragment4 extends Fragment implements View.OnClickListener {

public View rootView;
public Context context;
public Button playButton, previousButton, nextButton, muteButton;
public SeekBar audioSpeedSeekBar, scrollSpeedSeekBar;
public TextView currentDurationView, totalDurationView, detailsView;
public LinearLayout outerLayout;
public ScrollView scrollView;
public FragmentTransaction transaction = null;
public Typeface typeface;
public android.app.Dialog languageDialog;
public Menu menu;
public SharedPreferences prefs;
public Typeface hindiTypeface;
public Fragment currentFragment = null;
public TalsavoDBAdapter dbAdapter;
public boolean seekDragging = false;
public ToggleButton scrollToggle;
public MediaPlayer mediaPlayer;
public TelephonyManager telephonyManager;
public TextEntry fontConfig = new TextEntry();

@Override
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	/**
	 *  Action bar is made visible so that language 
	 *  selection and font options are available
	 */
	getActivity().getActionBar().show();//show action bar
	//  Show menu bar in action bar even if there's
	// a dedicated menu key
	try {
		// Setting the private static sHasPermanentMenuKey to false makes the action bar show its
		// overflow menu even on devices with a hardware menu key. Because the field is static,
		// setBoolean ignores the instance argument. If the field does not exist, getDeclaredField
		// throws, and the empty catch leaves the menu behaviour unchanged.
		ViewConfiguration view = ViewConfiguration.get(getActivity());
		java.lang.reflect.Field field =
			ViewConfiguration.class.
			getDeclaredField("sHasPermanentMenuKey");
		if (field != null) {
			field.setAccessible(true);
			field.setBoolean(view, false);
		}
	} catch (Exception ex) {
	}
	// Enables the options menu
	this.setHasOptionsMenu(true);
}

/*
 *  Stops playback and its progress updates
 */
@Override
public void onPause() 
{
	super.onPause();
	// Any exception from stopping is ignored, so this method always returns normally. The same
	// seekUpdater instance that drives progress updates is handed over here.
	try {
		ReadingSettingsActivity.stopPlayback(
			seekUpdater, mediaPlayer);
	} catch (Exception e) {
	}
}

@Override
public void onDestroyView() 
{
	if (telephonyManager != null) {
		telephonyManager.listen(
			phoneStateListener, 
			PhoneStateListener.LISTEN_NONE);
	}
	super.onDestroyView();
}

/**
 * Handles the items of the options menu.
 */
@Override
public boolean onOptionsItemSelected(MenuItem menuItem) 
{
	switch (menuItem.getItemId()) {

	case R.id.language_selection:
		languageDialog.show();
		break;
	case R.id.menu_resetDefault:
		ReadingSettingsActivity.showResetDialog(
			this.context, 
			this.rootView,
			this.currentFragment);
		break;
	case R.id.menu_fontSize:
		// ReadingSettingsActivity handles font size related options
		ReadingSettingsActivity.showFontSizeDialog(
			this.context, 
			this.rootView,
			this.currentFragment);
		// Only this case reports the item as handled; every other case reaches return false.
		return true;
	case R.id.menu_fontColor:
		ReadingSettingsActivity.showColorPicker(
			this.context, 
			this.currentFragment);
		break;
	case android.R.id.home:
		/**
		 *  Stop playback and show the index page
		 */
		try {
			// The player is stopped and released only while it is playing; a paused or
			// still-preparing player is left as it is.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			Fragment frag = new AartiIndexFragment();
			FragmentTransaction tx = getActivity().
				getSupportFragmentManager().beginTransaction();
			tx.replace(
				com.qvik.shivpuran.R.id.frame_container, 
				frag);
			tx.setTransition(4097);
			// A null name still adds a back stack entry, so Back returns to the player.
			tx.addToBackStack((String)null);
			tx.commit();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
		break;
	default:
		break;
	}
	return false;
}
/**
 * Builds the player screen.
 * UI components, the audio player, the listeners
 * and the language dialog are initialized in this method.
 */
@Override
public View onCreateView(
	LayoutInflater inflater, 
	ViewGroup container, 
	Bundle savedInstanceState)
{
	try {
		rootView = inflater.inflate(
			com.qvik.shivpuran.
			R.layout.screen_play_layout, 
			container, false);
		// Enables the options menu
		this.setHasOptionsMenu(true);
		/**
		 * Layout includes two seek bars 
		 * one for scrolling and another for audio
		 * Audio player is instantiated along with
		 * initialization of text 
		 * views to display duration
		 */
		mediaPlayer = new MediaPlayer();
		this.detailsView = (TextView)rootView.findViewById(
			com.qvik.shivpuran.R.id.tvDisplayDetails);
		outerLayout = (LinearLayout)rootView.findViewById(
			com.qvik.shivpuran.R.id.vertical_outer_layout_id); 
		currentDurationView = (TextView)rootView.findViewById(
			com.qvik.shivpuran.R.id.songCurrentDurationLabel);
		totalDurationView = (TextView)rootView.findViewById(
			com.qvik.shivpuran.R.id.songTotalDurationLabel);
		audioSpeedSeekBar = (SeekBar)rootView.findViewById(
			com.qvik.shivpuran.R.id.seekbarAudioSpeed);
		scrollSpeedSeekBar = (SeekBar)rootView.findViewById(
			com.qvik.shivpuran.R.id.seekbarScrollSpeed);

		playButton = (Button)rootView.findViewById(
			R.id.btnPlay);
		previousButton = (Button)rootView.findViewById(
			com.qvik.shivpuran.R.id.btnPrevious);
		nextButton = (Button)rootView.findViewById(
			com.qvik.shivpuran.R.id.btnNext);
		muteButton = (Button)rootView.findViewById(
			com.qvik.shivpuran.R.id.btnMute);

		//  following code is for media player support
		try {

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//  audio links to the source audio file
			mediaPlayer.setDataSource(
				"https://audio.example/" + 
				"nirvikalpa.mp3");
			// prepareAsync returns at once. The prepared callback is posted to this thread, so it
			// runs only after this method has finished, including the later assignment of
			// dbAdapter.
			mediaPlayer.prepareAsync();
			final android.app.ProgressDialog progressDialog = 
				new android.app.ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			// The dialog cannot be cancelled and is dismissed in onPrepared, or by the error
			// listener below if preparation fails.
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			
			progressDialog.show();
			mediaPlayer.setOnErrorListener(
				new MediaPlayer.OnErrorListener() {
					public boolean onError(
						MediaPlayer mp, int what, int extra) 
					{
						progressDialog.dismiss();
						return true;
					}
				});
			mediaPlayer.setOnPreparedListener(
				new MediaPlayer.OnPreparedListener() {
					public void onPrepared(
						final MediaPlayer mp) 
					{
						final long finalTime = 
							AppUtils.setupSeekBar(
								mp, audioSpeedSeekBar);
						AppUtils.showDuration(
							finalTime, 
							AppUtils.newBuilder(""),
							totalDurationView);
						// The completion listener and the main error listener are attached once
						// the track is prepared.
						mp.setOnCompletionListener(
							completionListener);
						mp.setOnErrorListener(
							errorListener);
						if (dbAdapter.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, seekUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationView, dbAdapter);
						}
						progressDialog.dismiss();
					}
				});
		} catch (IOException e) {
			Toast.makeText(getActivity(), 
				"audio file not loaded", 
				Toast.LENGTH_SHORT).show();
		}

		/**
		 * Language specific font is configured in this
		 * method
		 */
		applyLanguageTypeface();
		scrollView = (ScrollView)rootView.findViewById(
			com.qvik.shivpuran.R.id.vertical_scrollview_id);
		//  add event listeners below
		playButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		scrollToggle = (ToggleButton)rootView.findViewById(
			com.qvik.shivpuran.R.id.tgbtnScrollingSpeed);
		scrollToggle.setOnClickListener(this);
		scrollSpeedSeekBar.
		setOnSeekBarChangeListener(scrollSpeedListener);
		audioSpeedSeekBar.
		setOnSeekBarChangeListener(audioSpeedListener);
		this.telephonyManager = (TelephonyManager) getActivity()
			.getSystemService(Context.TELEPHONY_SERVICE);
		// phoneStateListener receives call-state changes from here on.
		this.telephonyManager.listen(
			phoneStateListener, 
			PhoneStateListener.LISTEN_CALL_STATE);
		/* ReadingSettingsActivity sets the content
		 * height once the layout is done
		 */
		this.outerLayout.getViewTreeObserver().
		addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// This runs on every layout pass of outerLayout, because the listener is never
					// removed.
					ReadingSettingsActivity.
					setContentHeight(outerLayout);
				}
			});
		/*
		 *  Touches on the text
		 *  are not consumed
		 */
		detailsView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the enclosing ScrollView still
				// scrolls.
				return false;
			}
		});
	} catch (Exception ex) {
		// A failure here skips the rest of the setup above, but the language dialog below is still
		// built.
		ex.printStackTrace();
	}
	/**
	 * The following section sets up the language dialog.
	 * Radio buttons for Gujarati, English and Hindi are
	 * included in the layout file. Based on user selection,
	 * the language is applied to the screen.
	 */
	languageDialog = new android.app.Dialog(getActivity());
	languageDialog.setContentView(
		com.qvik.shivpuran.R.layout.language_dialog1);
	ColorDrawable gradient =
		 AppUtils.createDialogBackground(
		 	languageDialog, 
		 	"Select Language",
		 	Color.WHITE, 
		 	200);
	languageDialog.getWindow().setBackgroundDrawable(gradient);
	final RadioGroup languageSelection = 
		(RadioGroup)languageDialog.
	findViewById(com.qvik.shivpuran.R.id.language_selection);
	languageSelection.setOnCheckedChangeListener(
		new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
				RadioGroup group, 
				int checkedId) {
				// Gujarati is the fallback. When no button is checked, getCheckedRadioButtonId
				// returns -1, which reaches default and returns without applying anything.
				int selectedId = 
				com.qvik.shivpuran.R.id.lang_guj;
				switch (group.getCheckedRadioButtonId()) {
				case com.qvik.shivpuran.R.id.lang_hindi:
					selectedId = 
					com.qvik.shivpuran.R.id.lang_hindi;
					break;
				case com.qvik.shivpuran.R.id.lang_eng:
					selectedId = 
					com.qvik.shivpuran.R.id.lang_eng;
					break;
				case com.qvik.shivpuran.R.id.lang_guj:
					break;
				default:
					return;
				}
				ReadingSettingsActivity.setLanguage(
					context, 
					rootView, 
					currentFragment, 
					selectedId);
				// The global language id is updated only after applyLanguage has run.
				LanguageConfig.languageId = selectedId;
			}
		});
	// Checking the stored id fires the change listener when it differs from the button already
	// checked in the layout, so the saved language is applied as the screen is built.
	languageSelection.check(
		LanguageConfig.languageId);
	Button ok = (Button)languageDialog.
		findViewById(com.qvik.shivpuran.R.id.lang_ok);
	ok.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			languageDialog.dismiss();
		}
	});
	return rootView;
}
@Override
public void onSaveInstanceState(Bundle savedInstanceState)
{
}

/**
 * Inflates the player menu and keeps
 * a reference to it
 */
@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
{
	this.menu = menu;
	getActivity().getMenuInflater().inflate(
		com.qvik.shivpuran.R.menu.play_screen_menu, menu);
}
/**
 * If the user selects specific language, the text content
 * in the applications uses that language selection
 */
public void applyLanguageTypeface()
{
	// This method also assigns context, dbAdapter and currentFragment, which the click handlers,
	// the dialog listener and the prepared callback read.
	context = getActivity();
	dbAdapter = 
		(TalsavoDBAdapter)getActivity().
	getApplicationContext();
	try {
		currentFragment = this;
		//  Read user preferences, so that 
		// content is made available
		prefs =
			PreferenceManager.getDefaultSharedPreferences(context);
		//   Make language and font settings based on user preferences
		if (prefs.getString(
			"lang_pref1","lang_guj1").equals("lang_guj1")) {
			fontConfig = dbAdapter.getDatabase().getNiyamRecord6Alt();
			typeface = Typeface.createFromAsset(
				context.getAssets(), 
				"BGOT.TTF");
			this.detailsView.setTypeface(typeface);
		} else if (prefs.getString(
			"lang_pref1","lang_guj1").equals("lang_eng1")) {
			fontConfig = dbAdapter.getDatabase().getEnglishRecord6Alt();
			this.detailsView.setTypeface(Typeface.DEFAULT);
		} else if (prefs.getString(
			"lang_pref1","lang_guj1").equals("lang_hindi1")) {
			fontConfig = dbAdapter.getDatabase().getHindiRecord6Alt();
			hindiTypeface = 
				Typeface.createFromAsset(context.getAssets(), 
				"Hindi.TTF");
			this.detailsView.setTypeface(hindiTypeface);
		}
		// Font settings are applied after the typeface is chosen, whichever branch ran.
		ReadingSettingsActivity.applyTextSettings(
			context, 
			fontConfig, 
			this.detailsView);

	} catch (Exception e) {
		AppUtils.logError(e, "Error");
	}
}
/**
 * The specific event handlers for the buttons
 * are implemented in this code block
 */
@Override
public void onClick(View view) 
{
	switch (view.getId()) {
	case R.id.tgbtnScrollingSpeed:
		try {
			if (scrollToggle.isChecked()) {
				scrollToggle.setBackgroundResource(
					com.qvik.shivpuran.R.drawable.animpaush);
				ReadingSettingsActivity.startAutoScroll(
					this.context, this.scrollView);
			} else {
				ReadingSettingsActivity.stopAutoScroll();
				scrollToggle.setBackgroundResource(
					com.qvik.shivpuran.R.drawable.animplay);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		break;
	case R.id.btnPlay:
		try {
			// Sets the ready flag and starts or pauses playback.
			dbAdapter.setReady(Boolean.valueOf(true));
			ReadingSettingsActivity.togglePlayback(scrollView, context, seekUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationView, dbAdapter);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
		break;
	case R.id.btnMute:
		ReadingSettingsActivity.toggleMute(
			context, mediaPlayer, muteButton);
		break;
	case com.qvik.shivpuran.R.id.btnNext:
		try {
			// The player is released only if it is playing, before the next track's screen
			// replaces this one.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			currentFragment = new PlayerFragment7();
			//replace data in the current screen
			transaction =
				getActivity().getSupportFragmentManager().
					beginTransaction();
			transaction.replace(
				com.qvik.shivpuran.R.id.frame_container, 
				currentFragment);
			// The back stack entry is named so it can be found by name later.
			transaction.addToBackStack("PrathnaFragment");
			transaction.commit();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
		break;
	case com.qvik.shivpuran.R.id.btnPrevious:
		try {
			// This follows the same release-then-replace order as the next button, but goes to the
			// previous track.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			currentFragment = new PlayerFragment5();
			//replace data in the current screen
			transaction =
				getActivity().getSupportFragmentManager().
					beginTransaction();
			transaction.replace(
				com.qvik.shivpuran.R.id.frame_container, 
				currentFragment);
			transaction.addToBackStack("RadhikaFragment");
			transaction.commit();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
		break;
	}
}

public final Runnable seekUpdater = new Runnable() {
	@Override
	public void run() {
		ReadingSettingsActivity.startProgressUpdates(
			seekUpdater,
			audioSpeedSeekBar, 
			mediaPlayer, 
			currentDurationView);
	}
};

/**
 * OnCompletion listener used to route to the next fragment
 * when completion occurs
 */
public MediaPlayer.OnCompletionListener 
	completionListener = new 
	MediaPlayer.OnCompletionListener() {
	@Override
	public void onCompletion(MediaPlayer arg0) 
	{
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			currentFragment = new PlayerFragment7();
			//replace data in the current screen
			transaction =
				getActivity().getSupportFragmentManager().
					beginTransaction();
			transaction.replace(
				com.qvik.shivpuran.R.id.frame_container, 
				currentFragment);
			transaction.addToBackStack("PrathnaFragment");
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}
};

public MediaPlayer.OnErrorListener errorListener = 
new MediaPlayer.OnErrorListener() {
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		try {
			mediaPlayer.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls the
		// OnCompletionListener, which moves on to the next screen.
		return false;
	} 
};

public SeekBar.OnSeekBarChangeListener 
	scrollSpeedListener = new 
	SeekBar.OnSeekBarChangeListener() {
	@Override
	public void onProgressChanged(
		SeekBar seekBar, 
		int progress, 
		boolean fromUser) 
	{
		// seekDragging is shared by both seek bars and is set only by touch tracking, so progress
		// changes made in code leave scrolling untouched.
		if (seekDragging) {
			// Moving the bar starts auto scrolling of the text
			ReadingSettingsActivity.startAutoScroll(
				context, scrollView);

			ScrollConfig.scrollStep = progress/ 20;
			scrollToggle.setBackgroundResource(
						R.drawable.animpaush);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seekDragging = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekDragging = false;
	}
};

public SeekBar.OnSeekBarChangeListener 
	audioSpeedListener = new 
	SeekBar.OnSeekBarChangeListener() {
	@Override
	public void onProgressChanged(
		SeekBar seekBar, 
		int progress, 
		boolean fromUser) 
	{
		// Progress goes straight to seekTo, which takes milliseconds, so this bar's scale must be
		// milliseconds of the track.
		if (seekDragging) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seekDragging = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekDragging = false;
	}
};

/**
 * A phone state listener that pauses playback while
 * a call is ringing or active.
*/
public final PhoneStateListener phoneStateListener = 
	new PhoneStateListener() {
	@Override
	public void onCallStateChanged(int state, 
		String incomingNumber) {
		// Both an active and a ringing call pause playback.
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			try {
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(
						mediaPlayer, 
						playButton);
				}
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			try {
				if (mediaPlayer.isPlaying()) {
					ReadingSettingsActivity.pausePlayback(
						mediaPlayer, 
						playButton);
				}
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			break;
		// Playback is not resumed when the call ends.
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		default:
			AppUtils.logState(
				"", 
				state, 
				"State is idle");
			break;
		}
	}
};
 
}
