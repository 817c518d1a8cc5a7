/*
 * Plays one streamed audio track beside a text view, with seek, mute, auto-scroll and language
 * controls, and moves to other fragments on next, previous, home or track completion. onCreateView
 * builds the views and a MediaPlayer, starts asynchronous preparation behind a progress dialog,
 * then wires the button, seek-bar and phone-call listeners. onPrepared fills the seek bar and
 * total-duration label, and starts playback only when the ready flag on the application object is
 * set. Every listener reads the player and views from the shared fields, and the playback,
 * scrolling and text-styling steps are passed to static helpers on ReadingSettingsActivity.
 */
package app.player;

import androidx.fragment.app.FragmentTransaction;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class AudioPlayerFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in applyLanguage from the application context; its ready flag outlives this fragment, so
	 * once the play button has set it, later prepared tracks start on their own.
	 */
	public TalsavoDBAdapter dbAdapter;
	public Context context;
	/**
	 * Target handed to the settings dialogs. applyLanguage sets it to this fragment, and the
	 * navigation paths overwrite it with the fragment they switch to.
	 */
	public Fragment currentFragment = null;
	public View rootView;
	public Menu menu;

	public Button playButton;
	public Button previousButton;
	public Button nextButton;
	public Button muteButton;

	public TextView detailsView;
	public Typeface hindiTypeface;

	public TextView currentDurationLabel;
	public SharedPreferences prefs;
	public Typeface typeface;
	public ScrollView scrollView;
	public ToggleButton scrollToggle;
	public LinearLayout outerLayout;

	public SeekBar audioSpeedBar;
	public SeekBar scrollSpeedBar;
	public MediaPlayer mediaPlayer;

	public TelephonyManager telephonyManager;
	public Dialog languageDialog;

	/**
	 * Starts as an empty entry so applyTextSettings still gets an object when the stored language
	 * matches none of the three known values.
	 */
	public TextEntry fontConfig = new TextEntry();

	public TextView totalDurationLabel;

	public FragmentTransaction transaction = null;

	/**
	 * Written by both seek-bar listeners, so a drag on either bar sets and clears the same flag.
	 */
	public boolean userSeeking = false;

	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                currentFragment = new PlayerFragment3();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container,
                        currentFragment);
                transaction.addToBackStack("HaveMaraVahalaNeFragment");
                // Completion can arrive while the activity's state is already saved, where a plain
                // commit would throw IllegalStateException.
                transaction.commitAllowingStateLoss();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            try {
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
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    try {

                        // isPlaying throws IllegalStateException once the player has been
                        // released, for example after a navigation click, which the catch absorbs.
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            ReadingSettingsActivity.pausePlayback(mediaPlayer, playButton);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    AppUtils.logState("", state, "State is idle");
                    break;
                }
            }
        }
    };

	public SeekBar.OnSeekBarChangeListener audioSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			userSeeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only drags turn progress into a seek; progress set from code while no drag is active
			// leaves the playback position alone.
			if (userSeeking) {
				mediaPlayer.seekTo(progress);
			}

		}
	};
	public SeekBar.OnSeekBarChangeListener scrollSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			userSeeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			userSeeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The step comes from integer division: progress 45 gives a step of 2, and any
			// progress below 20 gives 0.
			if (userSeeking) {
				// Any drag on the scroll bar starts scrolling and shows the pause image, whatever
				// state the toggle is in.
				ReadingSettingsActivity.startAutoScroll(context, scrollView);
				ScrollConfig.scrollStep = progress / 20;
				scrollToggle.setBackgroundResource(R.drawable.animpaush);
			}
		}
	};

	/**
	 * Hands itself to startProgressUpdates. onPause passes the same instance to stopPlayback.
	 */
	public final Runnable progressUpdater = new Runnable() {
	
		@Override
		public void run() {
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer,
					currentDurationLabel);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The platform action bar is used here, not a support one.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.show();

		try {
			// Force the overflow options button in the action bar.
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");

			// Any failure in the reflection is swallowed, and the options menu is still turned on
			// below.
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// ignored
		}
		setHasOptionsMenu(true);// this is used to display options menu while using own
				// options menu
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Called with the same runnable the updater reposts, so the helper can remove pending
			// updates before playback stops; failures, such as a released player, are ignored.
			ReadingSettingsActivity.stopPlayback(progressUpdater, mediaPlayer);
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public void onDestroyView() {
		// The null check covers an onCreateView that failed before registration; LISTEN_NONE stops
		// call-state callbacks reaching a fragment with no view.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	/**
	 * Event Handling for Individual menu item selected Identify single menu
	 * item by it's id
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the font-size item reports the event as handled; every other branch falls through
		// to return false.
		switch (item.getItemId()) {
		case R.id.menu_fontColor:

			ReadingSettingsActivity.showColorPicker(context,
					currentFragment);
			break;

		case R.id.menu_fontSize:
			ReadingSettingsActivity.showFontSizeDialog(context, rootView,
					currentFragment);
			return true;

		case R.id.menu_resetDefault:
			ReadingSettingsActivity.showResetDialog(context, rootView,
					currentFragment);
			break;
		case R.id.language_selection:
			languageDialog.show();

			break;

		// The player is stopped and released only when it is playing, then the index fragment
		// replaces this one.
		case android.R.id.home:{
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				Fragment newFragment = new AartiIndexFragment();
				FragmentTransaction homeTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				homeTransaction.replace(R.id.frame_container, newFragment);
				homeTransaction.setTransition(4097);
				homeTransaction.addToBackStack((String) null);
				// A plain commit throws IllegalStateException after the activity's state is saved,
				// which the catch below logs.
				homeTransaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			rootView = inflater.inflate(R.layout.screen_play_layout, container,
					false);

			setHasOptionsMenu(true);

			// A new player is made for each view creation; the navigation paths and onPause are
			// where it gets stopped.
			mediaPlayer = new MediaPlayer();
			detailsView = (TextView) rootView
					.findViewById(R.id.tvDisplayDetails);
			detailsView
					.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
			outerLayout = (LinearLayout) rootView
					.findViewById(R.id.vertical_outer_layout_id);
			currentDurationLabel = (TextView) rootView
					.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView
					.findViewById(R.id.songTotalDurationLabel);
			audioSpeedBar = (SeekBar) rootView
					.findViewById(R.id.seekbarAudioSpeed);
			scrollSpeedBar = (SeekBar) rootView
					.findViewById(R.id.seekbarScrollSpeed);
			playButton = (Button) rootView.findViewById(R.id.btnPlay);
			previousButton = (Button) rootView.findViewById(R.id.btnPrevious);
			nextButton = (Button) rootView.findViewById(R.id.btnNext);
			muteButton = (Button) rootView.findViewById(R.id.btnMute);
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer
						.setDataSource("https://audio.example/track.mp3");
				mediaPlayer.prepareAsync();

				// The dialog cannot be cancelled and is dismissed in onPrepared, or in onError when
				// preparation fails.
				final ProgressDialog progressDialog = new ProgressDialog(
						getActivity());
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(false);
				progressDialog.getWindow().setGravity(Gravity.CENTER);
				progressDialog.show();
				// This listener covers only the preparation phase: it closes the dialog, then
				// defers to errorListener. No completion listener is set yet, so a failed
				// preparation does not navigate.
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						progressDialog.dismiss();
						return errorListener.onError(mp, what, extra);
					}
				});

				// The listeners are attached after prepareAsync but on the same main-thread pass,
				// before the prepared or error callback can be delivered.
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								long totalDuration = AppUtils.setupSeekBar(mp,
                                        audioSpeedBar);
								AppUtils.showDuration(
										totalDuration,
										AppUtils.newBuilder(""),
										totalDurationLabel);
								// The completion listener and the general error listener are
								// attached once the track is prepared.
								mp.setOnCompletionListener(completionListener);
								mp.setOnErrorListener(errorListener);
								// scrollView is read here, not at setup, and is assigned further
								// down this method before preparation can finish.
								if (dbAdapter.getReady()) {
									ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
								}
								progressDialog.dismiss();
							}
						});
			} catch (IOException e) {
				Toast.makeText(getActivity(),
						"audio file not loaded", Toast.LENGTH_SHORT).show();
			}
			// Must follow the findViewById calls, since it sets the typeface on detailsView.
			applyLanguage();
			scrollView = (ScrollView) rootView
					.findViewById(R.id.vertical_scrollview_id);
			playButton.setOnClickListener(this);
			previousButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			muteButton.setOnClickListener(this);
			scrollToggle = (ToggleButton) rootView
					.findViewById(R.id.tgbtnScrollingSpeed);
			scrollToggle.setOnClickListener(this);
			scrollSpeedBar.setOnSeekBarChangeListener(scrollSeekListener);
			audioSpeedBar.setOnSeekBarChangeListener(audioSeekListener);
			telephonyManager = (TelephonyManager) getActivity().getSystemService(
					Context.TELEPHONY_SERVICE);
			// Registration is undone in onDestroyView; the phone listener reads mediaPlayer and
			// playButton, which are both set above.
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);

			// The listener is never removed, so the content height is set again on every layout
			// pass of the outer layout.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							ReadingSettingsActivity.setContentHeight(outerLayout);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ///////////// Language Selection Dialog ///////////////////
		languageDialog = new Dialog(getActivity());
		languageDialog
				.setContentView(R.layout.language_dialog1);

		ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", -1, 200);
		languageDialog.getWindow().setBackgroundDrawable(colorDrawable);

		RadioGroup languageSelection = (RadioGroup) languageDialog
				.findViewById(R.id.language_selection);

		languageSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each selection among the three known languages applies the language through
                // setLanguage and records the id in LanguageConfig, so the next dialog opens with
                // it checked: choosing lang_hindi stores lang_hindi.
                int selectedId = group.getCheckedRadioButtonId();
                // Only the known languages are applied.
                if (selectedId != R.id.lang_guj && selectedId != R.id.lang_hindi
                        && selectedId != R.id.lang_eng) {
                    return;
                }
                ReadingSettingsActivity.setLanguage(context, rootView,
                        currentFragment, group.getCheckedRadioButtonId());
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.lang_eng:
                        LanguageConfig.languageId = R.id.lang_eng;
                        break;
                    case R.id.lang_guj:
                        LanguageConfig.languageId = R.id.lang_guj;
                        break;
                    case R.id.lang_hindi:
                        LanguageConfig.languageId = R.id.lang_hindi;
                        break;
                    default:
                        break;
                }

            }
        });
		// The change listener is attached first, so this initial check can itself run setLanguage
		// when it changes the checked id.
		languageSelection.check(LanguageConfig.languageId);
		Button ok = (Button) languageDialog.findViewById(R.id.lang_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				languageDialog.dismiss();

			}
		});
		// ///////////// Language Selection Dialog ///////////////////
		return rootView;
	}
	
	/**
	 * Sets the options menu in the action bar.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is kept in a field and inflated with the activity's inflater rather than the
		// one passed in.
		this.menu = menu;
		MenuInflater blowUp = getActivity().getMenuInflater();
		blowUp.inflate(R.menu.play_screen_menu, menu);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}

	public void applyLanguage() {
		context = getActivity();
		// The application object must be a TalsavoDBAdapter. This cast is outside the try, so a
		// mismatch reaches the catch in onCreateView.
		dbAdapter = (TalsavoDBAdapter) getActivity().getApplicationContext();
		try {
			currentFragment = this;
			prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			// A missing preference defaults to "lang_guj1" and takes the first branch. A stored
			// value matching none of the three keeps the previous fontConfig and typeface.
			if(prefs.getString("lang_pref1", "lang_guj1")
					.equals("lang_guj1")){
				fontConfig = dbAdapter.getDatabase().getNiyamRecord10Alt();
				typeface = Typeface.createFromAsset(
						context.getAssets(), "BGOT.TTF");
				detailsView.setTypeface(typeface);
			}
			else if (prefs.getString("lang_pref1", "lang_guj1")
					.equals("lang_eng1")) {
				fontConfig = dbAdapter.getDatabase().getEnglishRecord10Alt();
				detailsView.setTypeface(Typeface.DEFAULT);
			}else if(prefs.getString("lang_pref1", "lang_guj1")
					.equals("lang_hindi1")){
				fontConfig = dbAdapter.getDatabase().getHindiRecord10Alt();
				hindiTypeface = Typeface.createFromAsset(
						context.getAssets(), "Hindi.TTF");
				detailsView
						.setTypeface(hindiTypeface);
			}

			// Runs whichever branch was taken, so text settings are applied even when the
			// preference matched nothing.
			ReadingSettingsActivity.applyTextSettings(context,
                    fontConfig, detailsView);
		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}

	}

	/**
	 * Handles clicks on the player buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:

			try {
				// The flag is set before toggling, so tracks prepared later in other fragments
				// start without a tap.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(scrollView, context, progressUpdater, mediaPlayer, playButton, audioSpeedBar, currentDurationLabel, dbAdapter);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnPrevious:
			try {
				// As in the other navigation paths, a paused player is neither stopped nor
				// released here.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				currentFragment = new PlayScreenFragment();
				transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container,
						currentFragment);
				transaction.addToBackStack("PrathamShreeHariNeFragment");
				transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnNext:
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				currentFragment = new PlayerFragment3();
				transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container,
						currentFragment);
				transaction.addToBackStack("HaveMaraVahalaNeFragment");
				transaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(context, mediaPlayer,
					muteButton);

			break;

		case R.id.tgbtnScrollingSpeed:
			try {
				// The toggle's checked state, already flipped by the click, picks the action:
				// checked starts scrolling with the pause image, unchecked stops it with the play
				// image.
				if (scrollToggle.isChecked()) {
					scrollToggle.setBackgroundResource(R.drawable.animpaush);

					ReadingSettingsActivity.startAutoScroll(context,
                            scrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();
					scrollToggle.setBackgroundResource(R.drawable.animplay);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
}
