/*
 * Shows one text entry from the application database in the preferred language, streams one audio
 * track with a seek bar, and lets the reader auto-scroll the text. onCreateView finds the views,
 * calls applyLanguage to set the shared context, database adapter and text, then starts preparing
 * the track in the background behind a loading dialog and wires up the buttons, seek bars and a
 * call-state listener. Playback, scrolling and text settings are handed to static helpers of
 * ReadingSettingsActivity, which all receive the same mPlayer, progressUpdater and views.
 * Finishing the track, Next and Home open AartiIndexFragment, while Previous opens
 * VanduNaPadFragment.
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

public class PlayerFragment8 extends Fragment implements View.OnClickListener {

	/*
	 * Screen Interface elements
	 */
	public View rootView;
	public LinearLayout outerLayout;
	public Button btnPlay;
	public Button btnNext;
	public Button btnPrevious;
	public Button btnMute;
	public TextView songCurrentDurationLabel;
	public TextView songTotalDurationLabel;
	public SeekBar seekbarAudioSpeed;
	public SeekBar seekbarScrollSpeed;
	public TextView tvDisplayDetails;
	public ToggleButton tgbtnScrollingSpeed;
	public ScrollView scrollView;

	/*
	 * Media player elements
	 */
	public MediaPlayer mPlayer;

	/*
	 * Fragment and Activity transaction details
	 */
	public Fragment fragment = null;
	/**
	 * Reused by the completion listener and the Next and Previous buttons for their navigation;
	 * fragment is first set to this in applyLanguage and is then replaced by whichever screen was
	 * opened last.
	 */
	public FragmentTransaction fragmentTransaction = null;
	public Context ctx;
	public SharedPreferences prefs;

	/*
	 * GUI flags
	 */

	public Menu menu;
	/**
	 * Shared by both seek bars and true only while the user's finger is on one of them, so
	 * progress changes made by code outside a touch are ignored by both listeners.
	 */
	public boolean isSeeking = false;

	/**
	 * Comes from the application context in applyLanguage, so its ready flag lasts for the whole
	 * application and carries over to later player screens.
	 */
	public TalsavoDBAdapter myDbHelper;
	/**
	 * Starts as an empty entry so applyTextSettings still gets an object when the stored language
	 * matches none of the three choices.
	 */
	public TextEntry arr_tempData = new TextEntry();
	public Typeface face_Gujarati;
	public Typeface hindiFace;

	public TelephonyManager telephonyManager;
	public Dialog languageDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().show();
		try {
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			// Reflection sets this private flag to false so that the overflow menu shows even on
			// devices with a hardware menu key; if the field is not there, the empty catch lets
			// the screen carry on.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception e) {
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		try {
			// Exceptions are swallowed because mPlayer may already have been released by
			// navigation, and then any call on it throws.
			ReadingSettingsActivity.stopPlayback(progressUpdater,mPlayer);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the font size item returns true; the other handled items break out and fall through
		// to return false.
		switch (item.getItemId()) {

			case android.R.id.home:
				try {
					// isPlaying throws IllegalStateException on a released player, which the catch
					// below absorbs, so the navigation is then skipped.
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
						mPlayer.release();
					}
					AartiIndexFragment indexFragment = new AartiIndexFragment();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.frame_container, indexFragment);
					transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction.addToBackStack(null);
					transaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;

			case R.id.menu_resetDefault:
				ReadingSettingsActivity.showResetDialog(ctx,rootView, fragment);
				break;

			case R.id.language_selection:
				languageDialog.show();
				break;
			case R.id.menu_fontColor:
				ReadingSettingsActivity.showColorPicker(ctx,fragment);
				break;

			case R.id.menu_fontSize:
				ReadingSettingsActivity.showFontSizeDialog(ctx,rootView,fragment);
				return true;
		}

		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
			setHasOptionsMenu(true);
			// A new player is made each time the view is created, so one that was released by
			// earlier navigation is never reused.
			mPlayer = new MediaPlayer();
			tvDisplayDetails = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);
			songCurrentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			songTotalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
			seekbarAudioSpeed = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
			seekbarScrollSpeed = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);
			btnPlay = (Button) rootView.findViewById(R.id.btnPlay);
			btnPrevious = (Button) rootView.findViewById(R.id.btnPrevious);
			btnNext = (Button) rootView.findViewById(R.id.btnNext);
			btnMute = (Button) rootView.findViewById(R.id.btnMute);

			try {
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setDataSource("https://media.example/Podho_Podho_Sahjanand_Swami.mp3");
				// Listeners are set after this call, which still works because MediaPlayer sends
				// its callbacks through the looper of the thread that made it, so they cannot run
				// before this method returns.
				mPlayer.prepareAsync(); // might take long! (for buffering,
				// etc)
				final ProgressDialog progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				// Not cancelable, so only onPrepared or a preparation error dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.getWindow().setGravity(Gravity.CENTER);
				progressDialog.show();
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
						progressDialog.dismiss();
						// Closes the dialog and then reuses errorListener, so an early failure
						// stops the player in the same way as a later one.
						return errorListener.onError(mediaPlayer, what, extra);
					}
				});
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						long totalDuration = AppUtils.setupSeekBar(mediaPlayer,seekbarAudioSpeed);
						// Show total duration
						AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""),songTotalDurationLabel);
						// The completion listener is set only after preparation, so an error
						// during preparation leaves the screen open rather than navigating away.
						mediaPlayer.setOnCompletionListener(completionListener);
						// Replaces the temporary listener, whose only extra job was to close the
						// dialog, which is gone by now.
						mediaPlayer.setOnErrorListener(errorListener);
						// The ready flag is set by the Play button, so after the user has pressed
						// Play once, later tracks start on their own as soon as they are prepared.
						if (myDbHelper.getReady()) {
							ReadingSettingsActivity.togglePlayback(scrollView, ctx, progressUpdater, mPlayer, btnPlay, seekbarAudioSpeed, songCurrentDurationLabel, myDbHelper);
						}
						progressDialog.dismiss();
					}
				});
			} catch (IOException e) {
				Toast.makeText(getActivity(), "audio file not loaded", Toast.LENGTH_SHORT).show();
			}
			// Must run before the dialog and click handlers below, because it sets ctx, myDbHelper
			// and fragment, which they use; it reads tvDisplayDetails, which is already assigned
			// above.
			applyLanguage();
			scrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);
			btnPlay.setOnClickListener(PlayerFragment8.this);
			btnPrevious.setOnClickListener(PlayerFragment8.this);
			btnNext.setOnClickListener(PlayerFragment8.this);
			btnMute.setOnClickListener(PlayerFragment8.this);
			tgbtnScrollingSpeed = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
			tgbtnScrollingSpeed.setOnClickListener(PlayerFragment8.this);
			seekbarScrollSpeed.setOnSeekBarChangeListener(scrollSpeedListener);
			seekbarAudioSpeed.setOnSeekBarChangeListener(audioSpeedListener);

			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

			// This listener is never removed, so setContentHeight runs again on every layout pass
			// of the outer layout.
			outerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					ReadingSettingsActivity.setContentHeight(outerLayout);
				}
			});

			tvDisplayDetails.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so the scroll view still
					// receives it.
					return false;
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}

		// Built outside the try above, so the language dialog exists even if setting up the views
		// failed.
		languageDialog = new Dialog(getActivity());
		languageDialog.setContentView(R.layout.language_dialog1);
		final ColorDrawable background =AppUtils.createDialogBackground(languageDialog,"Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(background);
		final RadioGroup languageGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
		languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int view) {
				// Despite its name, this holds the button that is now checked; the value is -1
				// when the group is cleared, and the default branch ignores it along with any
				// unknown id.
				int oldLang = group.getCheckedRadioButtonId();
				switch (oldLang) {
					case R.id.lang_guj:
					case R.id.lang_hindi:
					case R.id.lang_eng:
						break;
					default:
						return;
				}
				ReadingSettingsActivity.setLanguage(ctx,rootView, fragment, oldLang);
				LanguageConfig.languageId = oldLang;
			}
		});
		int languageId = LanguageConfig.languageId;
		// The change listener is attached first, so checking the stored id here can fire it and
		// apply that language again while the view is being created.
		languageGroup.check(languageId);
		Button langOk = (Button) languageDialog.findViewById(R.id.lang_ok);
		langOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				languageDialog.dismiss();
			}
		});
		
		return rootView;
	}

	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			try {
				// After a track ends normally isPlaying is false, so the player is neither stopped
				// nor released here.
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
				}
				fragment = new AartiIndexFragment();
				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, fragment);
				fragmentTransaction.addToBackStack("IndexFragment");
				// A completion can arrive after the activity has saved its state, where commit
				// would throw IllegalStateException; this variant commits anyway.
				fragmentTransaction.commitAllowingStateLoss();
			} catch (IllegalStateException e) {

				e.printStackTrace();
			}
		}
	};


	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
			try {
				mPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false tells MediaPlayer the error was not handled, so it then calls the
			// completion listener, if one is set, and that navigates to the index screen.
			return false;
		}
	};

	/**
	 * Kept in a final field because onDestroyView must pass this same instance to unregister it.
	 */
	public final PhoneStateListener phoneListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				// Nothing resumes when a call ends; the user has to press Play again.
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					try {
						if (mPlayer.isPlaying()) {
							ReadingSettingsActivity.pausePlayback(mPlayer, btnPlay);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					try {
						if (mPlayer.isPlaying()) {
							ReadingSettingsActivity.pausePlayback(mPlayer, btnPlay);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				default:
					// Reached only for states other than the three handled above.
					AppUtils.logState("", state, "State is idle");
					break;
			}
		}
	};


	public void applyLanguage() {

		ctx = getActivity();
		myDbHelper = ((TalsavoDBAdapter) getActivity().getApplicationContext());
		try {
			fragment = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			// The preference is read again in each branch with default lang_guj1, so Gujarati is
			// used when nothing is stored; any other stored value leaves the text and typeface as
			// they were.
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				arr_tempData = myDbHelper.getDatabase().getNiyamRecord15Alt();
				face_Gujarati = Typeface.createFromAsset(ctx.getAssets(), "BGOT.TTF");
				tvDisplayDetails.setTypeface(face_Gujarati);

			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				arr_tempData = myDbHelper.getDatabase().getEnglishRecord15Alt();
				tvDisplayDetails.setTypeface(Typeface.DEFAULT);

			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
				arr_tempData = myDbHelper.getDatabase().getHindiRecord15Alt();
				hindiFace = Typeface.createFromAsset(ctx.getAssets(), "Hindi.TTF");
				tvDisplayDetails.setTypeface(hindiFace);
			}
			// Runs for every branch, including when no language matched.
			ReadingSettingsActivity.applyTextSettings(ctx,arr_tempData,tvDisplayDetails);

		} catch (Exception e) {
			AppUtils.logError(e, "Error");
		}

	}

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
		public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
			if (isSeeking ) {
				ReadingSettingsActivity.startAutoScroll(ctx, scrollView);
				// Integer division: progress 50 gives a step of 2, and anything below 20 gives 0.
				ScrollConfig.scrollStep = progress/20;
				// Shows the pause image because dragging the bar starts auto-scroll even if the
				// toggle is not checked.
				tgbtnScrollingSpeed.setBackgroundResource(R.drawable.animpaush);
			}

		}

	};

	/**
	 * Audio seekbar listener
	 */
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
		public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
			if (isSeeking ) {
				// seekTo takes milliseconds, so the bar's progress is used directly as a
				// millisecond position in the track.
				mPlayer.seekTo(progress);
			}

		}

	};

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
			case R.id.btnPlay:
				try {
					// Sets the application-wide flag that onPrepared checks to start later tracks
					// on their own.
					myDbHelper.setReady(true);
					ReadingSettingsActivity.togglePlayback(scrollView, ctx, progressUpdater, mPlayer, btnPlay, seekbarAudioSpeed, songCurrentDurationLabel, myDbHelper);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;

			case R.id.btnNext:
				try {
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
						mPlayer.release();
					}
					fragment = new AartiIndexFragment();
					fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_container, fragment);
					fragmentTransaction.addToBackStack("IndexFragment");
					fragmentTransaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;

			case R.id.btnPrevious:
				try {
					// Stops and releases only while playing; a paused player stays unreleased
					// until the view is rebuilt.
					if (mPlayer.isPlaying()) {
						mPlayer.stop();
						mPlayer.release();
					}
					fragment = new VanduNaPadFragment();
					fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.frame_container, fragment);
					fragmentTransaction.addToBackStack("VanduNaPadFragment");
					fragmentTransaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;

			case R.id.btnMute:
				ReadingSettingsActivity.toggleMute(ctx,mPlayer, btnMute);
				break;

			case R.id.tgbtnScrollingSpeed:
				try {
					// The toggle has already flipped its own state before onClick runs, so checked
					// means the user has just turned scrolling on.
					if (tgbtnScrollingSpeed.isChecked()) {
						tgbtnScrollingSpeed.setBackgroundResource(R.drawable.animpaush);
						ReadingSettingsActivity.startAutoScroll(ctx, scrollView);
					} else {
						ReadingSettingsActivity.stopAutoScroll();
						tgbtnScrollingSpeed.setBackgroundResource(R.drawable.animplay);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
	public final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			// The same final instance is given to togglePlayback and stopPlayback, so all three
			// helpers work with one Runnable.
			ReadingSettingsActivity.startProgressUpdates(progressUpdater,seekbarAudioSpeed,mPlayer,songCurrentDurationLabel);
		}
	};
	
	
	@Override
	public void onDestroyView() {
		if (telephonyManager != null) {
			// LISTEN_NONE with the same listener stops call-state callbacks that would otherwise
			// still reach this destroyed view's player and buttons.
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
}
