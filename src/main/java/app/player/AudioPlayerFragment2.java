/*
 * A fragment that shows one text in the reader's chosen language alongside a streamed audio track,
 * with play, mute, seek and auto-scroll controls. onCreateView inflates the layout, creates a
 * MediaPlayer and prepares it asynchronously behind a progress dialog; onPrepared sets up the
 * audio seek bar and duration and attaches the completion and error listeners. It starts playback
 * only when the application-wide ready flag, which the play button sets, is true. The previous and
 * next buttons and track completion replace this fragment in frame_container. A phone-state
 * listener pauses playback on call activity until onDestroyView unregisters it.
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
 * Most collaborators are public fields filled in onCreateView and applyLanguageTypeface, then read
 * by the listener fields declared at the end of the class.
 */
public class AudioPlayerFragment2 extends Fragment implements View.OnClickListener {

	public View rootView;
	public Button playButton,previousButton,nextButton,muteButton;
	public ScrollView scrollView;
	public TalsavoDBAdapter dbAdapter;
	public ToggleButton scrollToggle;
	public TextView detailsText;
	public Menu optionsMenu;
	public Typeface typeface;
	public Typeface hindiTypeface;
	public Dialog languageDialog;
	public LinearLayout outerLayout;
	public Context context;
	/**
	 * Set to this in applyLanguageTypeface and passed to the ReadingSettingsActivity dialogs; the
	 * navigation handlers overwrite it with the fragment they switch to.
	 */
	public Fragment currentFragment=null;
	public FragmentTransaction fragmentTransaction=null;
	/**
	 * Shared by both seek bar listeners: true only between start and stop of a touch drag, so
	 * progress changes made from code do not seek or scroll.
	 */
	public boolean isSeeking=false;
	public SharedPreferences prefs;

	public TelephonyManager telephonyManager;
	public MediaPlayer mediaPlayer;
	public TextView currentDurationLabel,totalDurationLabel;
	public SeekBar audioSpeedSeekBar,scrollSpeedSeekBar;
	/**
	 * Starts as an empty TextEntry and is replaced by the language record loaded in
	 * applyLanguageTypeface.
	 */
	public TextEntry displayText=new TextEntry();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().show();
		try {
			// Clears the private sHasPermanentMenuKey flag on the shared ViewConfiguration by
			// reflection, so the action bar treats the device as having no hardware menu key; any
			// failure is ignored and onCreate carries on.
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {

		}

		setHasOptionsMenu(true);

	}
	@Override
	public void onPause() {
			try {
				super.onPause();
				// super.onPause runs inside the same try, so an exception from either call is
				// swallowed.
				ReadingSettingsActivity.stopPlayback(progressUpdater, mediaPlayer);
			} catch (Exception e) {
			}

		}

	@Override
	public void onDestroyView() {
		// telephonyManager stays null if onCreateView failed before registering the listener;
		// LISTEN_NONE removes the registration.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the font size item reports the event as handled; the other known items act and then
		// fall through to return false.
		switch(item.getItemId())
		{
			case android.R.id.home:
				try {
					// The player is stopped and released only while playing, before
					// AartiIndexFragment replaces this one with a back stack entry.
					if(mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					AartiIndexFragment indexFragment=new AartiIndexFragment();
					FragmentTransaction transaction=getActivity().
							getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.frame_container,
							indexFragment);
					// fragment open transition
					transaction.setTransition(4097);
					transaction.addToBackStack((String) null);
					transaction.commit();
				}catch(IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case R.id.language_selection:
				languageDialog.show();
				break;
			case R.id.menu_fontColor:
				ReadingSettingsActivity.showColorPicker(context,
						currentFragment);
				break;
			case R.id.menu_fontSize:
				ReadingSettingsActivity.showFontSizeDialog(context,
						rootView,currentFragment);
				return true;
			case R.id.menu_resetDefault:
				ReadingSettingsActivity.showResetDialog(context, rootView,currentFragment);
				break;
			default:
				return false;

		}
		return false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(
					R.layout.screen_play_layout, container, false);
			setHasOptionsMenu(true);
			// A fresh MediaPlayer is created on every view creation; each one is prepared below.
			mediaPlayer = new MediaPlayer();
			detailsText = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
			currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
			audioSpeedSeekBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
			scrollSpeedSeekBar = (SeekBar) rootView
					.findViewById(R.id.seekbarScrollSpeed);
			playButton = (Button) rootView.findViewById(R.id.btnPlay);
			previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button) rootView.findViewById(R.id.btnNext);
			muteButton = (Button) rootView.findViewById(R.id.btnMute);

			try{
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource("https://media.example/audio/track.mp3");

				// prepareAsync returns at once; the outcome arrives later through onPrepared or
				// the error listener set next.
				mediaPlayer.prepareAsync();
				final ProgressDialog progressDialog			    = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				// The dialog cannot be cancelled and is dismissed in onPrepared or on an error.
				progressDialog.setCancelable(false);
				progressDialog.getWindow().setGravity(Gravity.CENTER);
				progressDialog.show();
				// This first listener only clears the dialog; returning false makes MediaPlayer
				// call its completion listener, and none is attached until onPrepared.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						progressDialog.dismiss();
						return false;
					}
				});
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						long totalDuration=
								AppUtils.setupSeekBar(mp,audioSpeedSeekBar);
						AppUtils.showDuration(totalDuration,AppUtils.newBuilder(""),totalDurationLabel);
						// The completion listener and the full error listener are attached once the
						// track is prepared.
						mp.setOnCompletionListener(completionListener);
						mp.setOnErrorListener(errorListener);
						if (dbAdapter.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
						}
						progressDialog.dismiss();
					}
				});
			} catch (IOException e) {
				// Reached only when setDataSource throws; the rest of the setup below still runs.
				Toast.makeText(getActivity(), "audio file not loaded", Toast.LENGTH_SHORT).show();
			}
			// Relies on detailsText having been looked up above.
			applyLanguageTypeface();
			scrollView = (ScrollView) rootView
					.findViewById(R.id.vertical_scrollview_id);
			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			muteButton.setOnClickListener(this);
			scrollToggle = (ToggleButton) rootView
					.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);
			scrollSpeedSeekBar.setOnSeekBarChangeListener(scrollSeekListener);
			audioSpeedSeekBar.setOnSeekBarChangeListener(audioSeekListener);

			telephonyManager=(TelephonyManager)getActivity().
					getSystemService(Context.TELEPHONY_SERVICE);
			// Registered here and removed in onDestroyView.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			// The global layout listener is never removed, so setContentHeight runs again after
			// every layout pass of outerLayout.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							ReadingSettingsActivity.setContentHeight(outerLayout);
						}
					});
			detailsText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch event to the text view's normal handling.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		languageDialog = new Dialog(getActivity());
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable dialogColor = AppUtils.createDialogBackground(languageDialog,
				"Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(dialogColor);
		RadioGroup languageRadioGroup = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);
		languageRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the three language ids pass the switch; any other checked id
						// returns without changing the language.
						int languageId = group.getCheckedRadioButtonId();
						switch (languageId) {
							case R.id.lang_guj:
								languageId = R.id.lang_guj;
								break;
							case R.id.lang_eng:
								languageId = R.id.lang_eng;
								break;
							case R.id.lang_hindi:
								languageId = R.id.lang_hindi;
								break;
							default:
								return;
						}
						Menu temp = optionsMenu;
						// setLanguage runs with the newly checked id before
						// LanguageConfig.languageId is updated.
						ReadingSettingsActivity.setLanguage(context, rootView,
								currentFragment, group.getCheckedRadioButtonId());
						LanguageConfig.languageId = languageId;
					}
				});
		// The change listener is attached first, so this check can itself fire onCheckedChanged
		// and call setLanguage while the view is being created.
		languageRadioGroup.check(LanguageConfig.languageId);
		Button okButton = (Button) languageDialog
				.findViewById(R.id.lang_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				languageDialog.dismiss();
			}

		});
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Keeps the menu so the language listener can reach it.
		optionsMenu = menu;
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu,
				menu);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	public void applyLanguageTypeface() {
		context=getActivity();
		// This cast and the lookup above sit outside the try below, so a failure here reaches
		// onCreateView's catch instead.
		dbAdapter=(TalsavoDBAdapter)getActivity().getApplicationContext();
		try {
			currentFragment = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// An unrecognised preference value loads no text and sets no typeface.
			// applyTextSettings still runs with the previous displayText, which starts as an empty
			// TextEntry.
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				displayText =dbAdapter.getDatabase().getNiyamRecord13Alt();
				typeface = Typeface.createFromAsset(context.getAssets(),
						"BGOT.TTF");
				detailsText.setTypeface(typeface);
			}else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				displayText =dbAdapter.getDatabase().getEnglishRecord13Alt();
				detailsText.setTypeface(Typeface.DEFAULT);
			} else if (prefs.getString("lang_pref1", "lang_guj1")
					.equals("lang_hindi1")) {
				displayText =dbAdapter.getDatabase().getHindiRecord13Alt();
				hindiTypeface = Typeface.createFromAsset(context.getAssets(),
						"Hindi.TTF");
				detailsText.setTypeface(hindiTypeface);
			}
			ReadingSettingsActivity.applyTextSettings(context,
					displayText, detailsText);
		} catch (Exception e) {
			AppUtils.logError(e,"Error");
		}

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnPlay:
				try {
					// Setting the ready flag before togglePlayback means onPrepared also starts
					// playback for any player prepared while the flag is still true.
					dbAdapter.setReady(true);
					ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedSeekBar, currentDurationLabel, dbAdapter);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnPrevious:
				try {
					// Same stop-and-release pattern as the home item, then PodhePrabhuFragment
					// replaces this one under a named back stack entry.
					if(mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					currentFragment=new PodhePrabhuFragment();
					fragmentTransaction=getActivity().
							getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_container,
							currentFragment);
					fragmentTransaction.addToBackStack("PodhePrabhuFragment");
					fragmentTransaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnNext:
				try {
					if(mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}
					currentFragment=new VanduNaPadFragment();
					fragmentTransaction=getActivity().
							getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_container,
							currentFragment);
					fragmentTransaction.addToBackStack("VanduNaPadFragment");
					fragmentTransaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btnMute:
				ReadingSettingsActivity.toggleMute(context, mediaPlayer,muteButton);
				break;
			case R.id.tgbtnScrollingSpeed:
				try {
					// A ToggleButton flips its checked state before calling the click listener, so
					// isChecked already holds the new state.
					if (scrollToggle.isChecked()) {
						scrollToggle
								.setBackgroundResource(R.drawable.animpaush);
						ReadingSettingsActivity.startAutoScroll(context, scrollView);
					} else {
						ReadingSettingsActivity.stopAutoScroll();
						scrollToggle
								.setBackgroundResource(R.drawable.animplay);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
		}

	}
	/**
	 * On track end the fragment moves on to VanduNaPadFragment, the same target as the next
	 * button.
	 */
	public MediaPlayer.OnCompletionListener completionListener=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				// After a natural completion isPlaying normally reports false, so this branch is
				// usually skipped.
				if(mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				currentFragment=new VanduNaPadFragment();
				fragmentTransaction=getActivity().
						getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container,
						currentFragment);
				fragmentTransaction.addToBackStack("VanduNaPadFragment");
				// This commits with commitAllowingStateLoss, while the button handlers use commit.
				fragmentTransaction.commitAllowingStateLoss();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	};
	public MediaPlayer.OnErrorListener errorListener= new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				// stop can throw in the error state, which is caught; returning false then makes
				// MediaPlayer call completionListener, so a playback error after preparation also
				// moves to VanduNaPadFragment.
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Idle is ignored; off-hook and ringing both pause, and only when audio is actually
			// playing.
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					try {
						if(mediaPlayer.isPlaying()) {
							ReadingSettingsActivity.pausePlayback(mediaPlayer,playButton);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					try {
						if(mediaPlayer.isPlaying()) {
							ReadingSettingsActivity.pausePlayback(mediaPlayer,playButton);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				default:
					AppUtils.logState("",
							state,"State is idle");
					break;
			}
		}
	};
	public final Runnable progressUpdater=new Runnable() {
		@Override
		public void run() {
			// Hands its own reference to the helper along with the seek bar, player and
			// current-duration label.
			ReadingSettingsActivity.startProgressUpdates(progressUpdater,audioSpeedSeekBar,mediaPlayer
					,currentDurationLabel);
		}
	};
	public SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking=false;
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking=true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar,
									  int progress, boolean fromUser) {
			// Progress goes straight to seekTo, which takes milliseconds: a drag to 30000 seeks to
			// the 30-second mark.
			if(isSeeking) {
				mediaPlayer.seekTo((int)
						progress);
			}
		}
	};
	public SeekBar.OnSeekBarChangeListener scrollSeekListener=new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Uses the same isSeeking flag as the audio seek bar.
			isSeeking=false;
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking=true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar,
									  int progress, boolean fromUser) {
			if(isSeeking) {
				// While dragging, startAutoScroll is called again on every progress change.
				ReadingSettingsActivity.startAutoScroll(context,scrollView);
				// Integer division: a progress of 0 to 19 gives a step of 0, and 45 gives 2.
				ScrollConfig.scrollStep = progress/20;
				scrollToggle
						.setBackgroundResource(R.drawable.animpaush);
			}
		}

	};


}
