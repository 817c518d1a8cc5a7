/*
 * Shows a database text record in the chosen language next to a streamed audio track, with play,
 * mute, seek, auto-scroll and navigation controls. onCreateView prepares the MediaPlayer
 * asynchronously behind a dialog, loads the text through applyLanguage, wires the listeners and
 * builds the language dialog. After preparation, the seek bar and total time are set up, and
 * playback starts at once if the application's ready flag was already set by Play. Completion,
 * Next, Previous and home replace this fragment in frame_container. A phone listener pauses
 * playback during calls, and onPause stops it using the shared progressUpdater.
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

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;

import java.io.IOException;
import java.lang.reflect.Field;

import app.util.AppUtils;

public class PlayerFragment extends Fragment implements View.OnClickListener {
	public TextView detailsText;
	public LinearLayout outerLayout;
	public ScrollView scrollView;
	public Typeface typeface;
	public Typeface hindiTypeface;
	// SeekBar constants that for audio and scrolling speed.
	public SeekBar scrollSpeedBar;
	public SeekBar audioSpeedBar;
	// user to hold context of this Fragment.
	public Context context;

	// Constants to hold current time, total time of audio and one boolean value
	// which will be true if user is seeking.
	public TextView currentDurationLabel;
	public TextView totalDurationLabel;
	/**
	 * This flag is set while either seek bar is dragged, and both listeners read it. Progress
	 * changes made without a drag are therefore ignored, but while one bar is dragged a change on
	 * the other bar would act too.
	 */
	public boolean seeking = false;

	public ToggleButton scrollToggle;
	public Button playButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;
	// user to store area specific data and text type and size.
	public TextEntry textEntry = new TextEntry();
	/**
	 * This is the application object, cast in applyLanguage. It supplies the database and the
	 * ready flag that decides whether playback begins as soon as preparation ends.
	 */
	public TalsavoDBAdapter dbAdapter;
	// current fragment and transition holder will be used to send this fragment
	// to other fragment and get data.
	public Fragment currentFragment = null;
	/**
	 * Holds the transaction from the most recent navigation done in onClick or completionListener.
	 */
	public FragmentTransaction transaction = null;
	// Dialog to choose the text language
	public Dialog languageDialog;
	// This is audio player that plays audio of Aarti.
	public MediaPlayer mediaPlayer;
	public SharedPreferences prefs;
	public View rootView;
	public Menu menu;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// getActionBar returns the framework action bar, so the host activity must have one or
		// this line throws NullPointerException.
		getActivity().getActionBar().show();

		try {
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			// The private sHasPermanentMenuKey field is cleared through reflection so the action
			// bar shows an overflow menu even where a hardware menu key exists. If the field is
			// missing, the exception is swallowed and the default behavior stays.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			// ignore
		}

		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		try {
			// Any exception from stopping playback is swallowed so pause always proceeds.
			ReadingSettingsActivity.stopPlayback(progressUpdater, mediaPlayer);
		} catch (Exception e) {
		}

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The manager is assigned late in onCreateView. If an earlier failure skipped that step,
		// this check avoids calling listen on null.
		if (this.telephonyManager != null) {
			this.telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the font size case reports the item as handled. Every other case does its work and
		// then reaches return false.
		switch (item.getItemId()) {

		case R.id.menu_fontColor:
			ReadingSettingsActivity.showColorPicker(this.context, this.currentFragment);
			break;
		case R.id.menu_fontSize:
			ReadingSettingsActivity.showFontSizeDialog(this.context, this.rootView, this.currentFragment);
			return true;
		case R.id.language_selection:
			this.languageDialog.show();
			break;
		case R.id.menu_resetDefault:
			ReadingSettingsActivity.showResetDialog(this.context, this.rootView, this.currentFragment);
			break;
		case android.R.id.home:
			// The player is stopped and released only while it is playing; a paused or unprepared
			// player is left untouched.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			Fragment fragment = new AartiIndexFragment();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.frame_container, fragment);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			break;
		}
		return false;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {

			rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
			setHasOptionsMenu(true);
			// A new player is made for each view creation. Because it is prepared asynchronously,
			// playback calls are only valid after onPrepared has run.
			mediaPlayer = new MediaPlayer();

			detailsText = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
			// current time and total time of audio
			currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
			// scrolling speed bar and duration bar
			audioSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
			scrollSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);
			playButton = (Button) rootView.findViewById(R.id.btnPlay);
			previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button) rootView.findViewById(R.id.btnNext);
			muteButton = (Button) rootView.findViewById(R.id.btnMute);

			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				String url = "https://audio.example/track.mp3";
				mediaPlayer.setDataSource(url);
				// prepareAsync returns at once. Preparation callbacks arrive later on this
				// thread's looper, so the listeners set below still catch them.
				mediaPlayer.prepareAsync();
				final ProgressDialog Pdialog = new ProgressDialog(getActivity());
				Pdialog.setMessage("Loading...");
				// Not cancelable, so the dialog stays up until onPrepared or a loading error
				// dismisses it.
				Pdialog.setCancelable(false);
				Pdialog.getWindow().setGravity(Gravity.CENTER);
				Pdialog.show();
				// This first error listener only takes down the dialog. It then delegates to
				// errorListener, which stops the player.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Pdialog.dismiss();
						return errorListener.onError(mp, what, extra);
					}
				});
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer player) {
						// Initially we set the totalDurationLabel taking song's raw duration and converting.
						long duration = AppUtils.setupSeekBar(player, audioSpeedBar);
						AppUtils.showDuration(duration, AppUtils.newBuilder(""), totalDurationLabel);
						// Completion and final error handling are installed only after
						// preparation. The error listener set here replaces the one that dismissed
						// the dialog.
						player.setOnCompletionListener(completionListener);
						player.setOnErrorListener(errorListener);

						// Playback starts immediately only if Play was already pressed while
						// loading; otherwise it waits for the Play button.
						if (dbAdapter.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
						}

						Pdialog.dismiss();

					}
				});
			} catch (IOException e) {
				// setDataSource throws before the dialog is created, so on this path no loading
				// dialog is shown.
				Toast.makeText(getActivity(), "audio file not loaded", Toast.LENGTH_SHORT).show();
			}
			// set language
			applyLanguage();
			// set scrollview id
			scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
			// set click listener on buttons
			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			muteButton.setOnClickListener(this);
			// The toggle must be found before scrollSeekListener can fire, because that listener
			// changes its background.
			scrollToggle = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);
			// set on seek change listener on seekbars
			scrollSpeedBar.setOnSeekBarChangeListener(scrollSeekListener);
			audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);
			// set telephony manager
			this.telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			// The listener is registered here and removed in onDestroyView with LISTEN_NONE, so
			// call tracking ends with the view.
			this.telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			// The content height is recomputed on every global layout pass, so it follows later
			// changes in text size or content.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ReadingSettingsActivity.setContentHeight(PlayerFragment.this.outerLayout);
				}
			});
			detailsText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so the enclosing ScrollView
					// still receives it and can scroll.
					return false;
				}
			});

		} catch (Exception e) {
			// A failure above is only printed. Execution continues to build the language dialog,
			// where any view left unset may fail later.
			e.printStackTrace();
		}

		this.languageDialog = new Dialog(getActivity());
		this.languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable color = AppUtils.createDialogBackground(this.languageDialog, "Select Language", Color.WHITE, 200);
		this.languageDialog.getWindow().setBackgroundDrawable(color);
		RadioGroup langSelection = (RadioGroup) this.languageDialog.findViewById(R.id.language_selection);
		langSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedButtonId = group.getCheckedRadioButtonId();
				int newLanguageId = R.id.lang_guj;

				// Only the three language buttons are accepted. Any other id, including -1 when
				// the group is cleared, returns without changes.
				switch (checkedButtonId) {
				case R.id.lang_guj:
					newLanguageId = R.id.lang_guj;
					break;
				case R.id.lang_hindi:
					newLanguageId = R.id.lang_hindi;
					break;
				case R.id.lang_eng:
					newLanguageId = R.id.lang_eng;
					break;
				default:
					return;
				}
				// setLanguage receives the checked button id. The static id is stored afterwards
				// so the next dialog opens with the same button checked.
				ReadingSettingsActivity.setLanguage(PlayerFragment.this.context,
						PlayerFragment.this.rootView, PlayerFragment.this.currentFragment, checkedButtonId);
				LanguageConfig.languageId = newLanguageId;
			}
		});
		// If this id differs from the button already checked, check fires the listener above,
		// which in turn calls setLanguage when the screen opens.
		langSelection.check(LanguageConfig.languageId);
		Button ok = (Button) this.languageDialog.findViewById(R.id.lang_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerFragment.this.languageDialog.dismiss();
			}
		});
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}

	/**
	 * Nothing is written to the bundle, and the superclass is not called, so no state from this
	 * fragment is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/* Function of Language */

	/**
	 * Apply language for arati, this function is useful to set text on text
	 * view in specific language.
	 */
	public void applyLanguage() {
		// context and currentFragment are assigned here, so this must run before the menu actions
		// or dialogs pass them on.
		this.context = getActivity();

		// The application object is cast, so the app must be declared as TalsavoDBAdapter or this
		// throws ClassCastException.
		dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
		try {
			currentFragment = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// language selection through preferences
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				// Each language reads record 1 using its own name argument.
				textEntry = dbAdapter.getDatabase().getRecord(1, "NIYAM");
				// text type
				typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
				detailsText.setTypeface(typeface);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				textEntry = dbAdapter.getDatabase().getRecord(1, "NIYAM_ENG");
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
				textEntry = dbAdapter.getDatabase().getRecord(1, "NIYAM_HINDI");
				hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			// Text settings are applied after the branch, so they cover whichever language was
			// loaded. Any exception from the lookups or fonts is only logged.
			ReadingSettingsActivity.applyTextSettings(context, textEntry, detailsText);
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}
	}

	/* Functions of media player */

	/**
	 * Handles clicks on the player buttons.
	 */
	@Override
	public void onClick(View view) {
		// We set methods for next,previous and play
		switch (view.getId()) {

		case R.id.btnNext:
			try {
				// The player is released before the fragment is replaced, but only when it is
				// currently playing.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				this.currentFragment = new PlayFragment2();
				FragmentManager fragmentManager2 = getActivity().getSupportFragmentManager();
				this.transaction = fragmentManager2.beginTransaction();
				this.transaction.replace(R.id.frame_container, this.currentFragment);
				// Because the transaction goes on the back stack under a name, Back returns to
				// this screen.
				this.transaction.addToBackStack("SantSamagamFragment");
				this.transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(context, mediaPlayer, muteButton);
			break;
		case R.id.btnPlay:
			try {
				// Sets the ready flag and starts or pauses playback.
				dbAdapter.setReady(true);
				// Because the ready flag is now true, a later onPrepared, for example after the
				// view is rebuilt, starts playback on its own.
				ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnPrevious:
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				this.currentFragment = new AartiIndexFragment();
				FragmentManager fragmentManager3 = getActivity().getSupportFragmentManager();
				this.transaction = fragmentManager3.beginTransaction();
				this.transaction.replace(R.id.frame_container, this.currentFragment);
				this.transaction.addToBackStack("IndexFragment");
				this.transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.tgbtnScrollingSpeed:
			try {
				// A ToggleButton flips its checked state before onClick runs, so isChecked already
				// gives the new state.
				if (scrollToggle.isChecked()) {
					scrollToggle.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(context, scrollView);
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
	 * Handle completion of the audio, it will move to the next screen.
	 * 
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			try {
				// The fragment's own player field is checked here. Once playback completes,
				// isPlaying is false, so the release branch is skipped.
				if (PlayerFragment.this.mediaPlayer.isPlaying()) {
					PlayerFragment.this.mediaPlayer.stop();
					PlayerFragment.this.mediaPlayer.release();
				}
				PlayerFragment.this.currentFragment = new PlayFragment2();
				FragmentManager fragmentManager3 = PlayerFragment.this.getActivity().getSupportFragmentManager();
				PlayerFragment.this.transaction = fragmentManager3.beginTransaction();
				PlayerFragment.this.transaction
						.replace(R.id.frame_container, PlayerFragment.this.currentFragment);
				PlayerFragment.this.transaction.addToBackStack("SantSamagamFragment");
				// commitAllowingStateLoss is used because completion can arrive after the activity
				// has saved its state, when commit would throw IllegalStateException.
				PlayerFragment.this.transaction.commitAllowingStateLoss();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handle error while playing.
	 * 
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				// Returning false marks the error as unhandled. MediaPlayer then calls the
				// completion listener, which moves on to the next screen.
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	/**
	 * Track incoming call.
	 */
	public final PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// When the call ends, nothing happens here, so playback stays paused until Play is
			// pressed again.
			case TelephonyManager.CALL_STATE_IDLE:
				break;

			// Pause playback during a call.
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					if(mediaPlayer.isPlaying()) {
						// The player is paused only if it is playing, which keeps an idle or
						// prepared player out of pausePlayback.
						ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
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
			// Any other state is only logged.
			default:
				AppUtils.logState("", state, "State is idle");
				break;
			}
		}
	};
	public TelephonyManager telephonyManager;

	/**
	 * Seeks playback through the SeekBar.
	 * 
	 */
	public SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seeking) {
				// seekTo takes milliseconds, so the bar's progress is passed through directly as a
				// time offset.
				mediaPlayer.seekTo(progress);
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
	 * Starts auto scrolling when the scroll speed bar is moved.
	 */

	public SeekBar.OnSeekBarChangeListener scrollSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seeking) {
				ReadingSettingsActivity.startAutoScroll(context, PlayerFragment.this.scrollView);
				// This is integer division: progress 45 gives a step of 2, and any progress below
				// 20 gives 0.
				ScrollConfig.scrollStep = progress / 20;
				// Only the background changes to the pause image; the toggle's checked state is
				// left as it was.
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
	 * Passes itself to startProgressUpdates; onPause hands this same instance to stopPlayback, so
	 * it is a single final object.
	 */
	public final Runnable progressUpdater = new Runnable() {
		// The runnable passes itself on, so the same final instance stays the one that onPause
		// hands to stopPlayback.
		public void run() {
			ReadingSettingsActivity
					.startProgressUpdates(PlayerFragment.this.progressUpdater,
							PlayerFragment.this.audioSpeedBar, PlayerFragment.this.mediaPlayer,
							PlayerFragment.this.currentDurationLabel);

		}
	};
}
