/*
 * Plays one remote audio track beside a text whose language and typeface come from a stored
 * preference, with controls for playback position, auto-scroll and navigation to neighbouring
 * screens. onCreateView builds everything: it creates the MediaPlayer, starts asynchronous
 * preparation behind a non-cancellable progress dialog, loads the text through applyLanguage, then
 * wires the buttons, both seek bars, a call-state listener and the language dialog. When
 * preparation finishes, completion and error handling are attached, and playback starts only if
 * the application's ready flag is already set. Most playback work is delegated to static
 * ReadingSettingsActivity helpers, which share this fragment's mediaPlayer, progressUpdater and
 * dbAdapter. Completion, next, previous and home each stop and release the player only if it is
 * playing, then replace the content of frame_container with another fragment.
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
 * A single onClick handles the play, mute, next, previous and scroll-toggle buttons, telling them
 * apart by view id.
 */
public class PlayFragment2 extends Fragment implements View.OnClickListener {

	View rootView;

	ToggleButton tgbtnScrollingSpeed;
	ScrollView mNestedScrollView;
	LinearLayout ll;
	Menu menu;
	/**
	 * The application object cast to TalsavoDBAdapter in applyLanguage; it supplies the text
	 * database and the ready flag that decides autoplay.
	 */
	private TalsavoDBAdapter dbAdapter;

	private Context context;
	/**
	 * Set to this in applyLanguage and replaced by the target fragment just before navigating; it
	 * is also handed to the settings dialogs.
	 */
	private Fragment currentFragment = null;

	FragmentTransaction transaction = null;

	// shared by both seek bars while the user is dragging one of them
	private boolean seeking = false;

	private Button btnPlay;
	private Button btnPrevious;
	private Button btnNext;
	private Button btnMute;

	/**
	 * Used as the playback position bar: it is set up from the prepared player, and dragging it
	 * calls seekTo.
	 */
	private SeekBar audioSpeedBar;
	/**
	 * Its progress is divided by 20 to give the auto-scroll step.
	 */
	private SeekBar scrollSpeedBar;

	private TextView currentDurationLabel;
	private TextView totalDurationLabel;
	Dialog languageDialog;

	private Typeface hindiTypeface;

	private TextView detailsView;

	private LinearLayout outerLayout;
	private TextEntry strings = new TextEntry();
	private Typeface typeface;
	private SharedPreferences prefs;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getActionBar().show();
		try {
			// always show the overflow menu, even on devices with a hardware menu key
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			// Any reflection failure is swallowed by the catch below, so the menu simply keeps the
			// platform's default behaviour.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			// Ignore
		}
		// Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
		// fragment.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		try {
			// Any exception from stopping playback and progress updates is ignored, so
			// super.onPause is always reached.
			ReadingSettingsActivity.stopPlayback(progressUpdater, mediaPlayer);
		} catch (Exception e) {
			// Ignore
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// telephonyManager stays null if onCreateView threw before registering, so only a
		// registered listener is removed here.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {


		try {


			rootView = inflater.inflate(R.layout.screen_play_layout, container, false);
			this.setHasOptionsMenu(true);

			// A new player is created each time the view is built; later code and every listener
			// read this field.
			mediaPlayer = new MediaPlayer();

			detailsView = (TextView) rootView.findViewById(R.id.tvDisplayDetails);
			outerLayout = (LinearLayout) rootView.findViewById(R.id.vertical_outer_layout_id);

			currentDurationLabel = (TextView) rootView.findViewById(R.id.songCurrentDurationLabel);
			totalDurationLabel = (TextView) rootView.findViewById(R.id.songTotalDurationLabel);
			audioSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarAudioSpeed);
			scrollSpeedBar = (SeekBar) rootView.findViewById(R.id.seekbarScrollSpeed);
			btnPlay = (Button) rootView.findViewById(R.id.btnPlay);
			btnPrevious = (Button) rootView.findViewById(R.id.btnPrevious);
			btnNext = (Button) rootView.findViewById(R.id.btnNext);
			btnMute = (Button) rootView.findViewById(R.id.btnMute);

			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Preparation callbacks come back through the main thread's looper, so the
				// listeners set just below are in place before they can fire.
				mediaPlayer.setDataSource("https://audio.example/track.mp3");
				mediaPlayer.prepareAsync();

				// The dialog cannot be cancelled by the user and is dismissed from
				// onPrepared, or from the error listener if preparation fails.
				final ProgressDialog progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(false);
				progressDialog.getWindow().setGravity(Gravity.CENTER);
				progressDialog.show();

				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						progressDialog.dismiss();
						// Returning false from onError would normally make MediaPlayer call a
						// completion listener, but none is set during preparation.
						return errorListener.onError(mp, what, extra);
					}
				});

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						// The helper sizes the position bar from the prepared track and returns
						// its total duration, which the next line shows.
						long totalDuration = AppUtils.setupSeekBar(mediaPlayer, audioSpeedBar);

						AppUtils.showDuration(totalDuration, AppUtils.newBuilder(""), totalDurationLabel);
						// Completion handling and the playback error listener are attached once
						// preparation has succeeded.
						mediaPlayer.setOnCompletionListener(completionListener);

						// This replaces the preparation-time error listener. Because errorListener
						// returns false, a playback error is followed by completionListener, which
						// moves on to the next screen.
						mediaPlayer.setOnErrorListener(errorListener);

						// The flag lives on the application object, and the play button sets it.
						// After the user presses play once, each later screen that prepares starts
						// playing by itself.
						boolean isReady = dbAdapter.getReady();
						if (isReady) {
							ReadingSettingsActivity.togglePlayback(mNestedScrollView, context, progressUpdater, mediaPlayer, btnPlay, audioSpeedBar, currentDurationLabel, dbAdapter);
						}
						progressDialog.dismiss();
					}
				});

			} catch (IOException e) {
				Toast.makeText(getActivity(), "audio file not loaded",
						Toast.LENGTH_SHORT).show();
			}

			// Runs before any preparation callback can fire. It sets context and dbAdapter, which
			// onPrepared and the listeners depend on, and it needs detailsView to be found
			// already.
			this.applyLanguage();

			// Assigned after prepareAsync, but still before onPrepared can run, because callbacks
			// wait until onCreateView returns.
			mNestedScrollView = (ScrollView) rootView.findViewById(R.id.vertical_scrollview_id);

			btnPlay.setOnClickListener(this);
			btnPrevious.setOnClickListener(this);
			btnNext.setOnClickListener(this);

			btnMute.setOnClickListener(this);


			tgbtnScrollingSpeed = (ToggleButton) rootView.findViewById(R.id.tgbtnScrollingSpeed);
			tgbtnScrollingSpeed.setOnClickListener(this);

			scrollSpeedBar.setOnSeekBarChangeListener(scrollSpeedListener);
			audioSpeedBar.setOnSeekBarChangeListener(audioSpeedListener);


			// Registers phoneListener so that a ringing or off-hook call pauses playback;
			// onDestroyView unregisters it.
			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

			// called after each layout pass of the outer layout
			ViewTreeObserver vto = outerLayout.getViewTreeObserver();
			// Never removed, so content height is recalculated on every layout pass of the outer
			// layout.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ReadingSettingsActivity.setContentHeight(outerLayout);
				}
			});


			// touches on the text are not consumed
			detailsView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					// Returning false leaves the touch to the text view and the enclosing scroll
					// view.
					return false;
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built outside the try, so the language dialog exists even when the setup above threw.
		languageDialog = new Dialog(getActivity());
		languageDialog.setContentView(R.layout.language_dialog1);
		ColorDrawable colorDrawable = AppUtils.createDialogBackground(languageDialog, "Select Language", Color.WHITE, 200);
		languageDialog.getWindow().setBackgroundDrawable(colorDrawable);
		RadioGroup radioGroup = (RadioGroup) languageDialog.findViewById(R.id.language_selection);
		// Only the three language ids apply a language and store it in the static
		// LanguageConfig.languageId; any other checked id is ignored.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				int id = radioGroup.getCheckedRadioButtonId();
				switch (id){
					case R.id.lang_guj:
					case R.id.lang_hindi:
					case R.id.lang_eng:
						ReadingSettingsActivity.setLanguage(context, rootView, currentFragment, id);
						LanguageConfig.languageId = id;
				}
			}
		});

		// When check changes the selection, it fires the listener above, which reapplies the
		// stored language each time the view is created.
		radioGroup.check(LanguageConfig.languageId);

		Button button = (Button) languageDialog.findViewById(R.id.lang_ok);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				languageDialog.dismiss();
			}
		});
		return rootView;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		getActivity().getMenuInflater().inflate(R.menu.play_screen_menu, menu);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Picks the text record and typeface from the "lang_pref1" preference. A missing preference
	 * uses the default "lang_guj1", so it takes the first branch. An unknown value matches no
	 * branch, and strings keeps its previous value, initially an empty TextEntry, before
	 * applyTextSettings runs anyway.
	 */
	public void applyLanguage(){
		context = getActivity();
		// The application object must be a TalsavoDBAdapter. Otherwise this cast throws outside
		// the local try, and the catch in onCreateView prints it.
		dbAdapter=((TalsavoDBAdapter) getActivity().getApplicationContext());
		try {
			currentFragment = this;
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_guj1")) {
				strings = dbAdapter.getDatabase().getNiyamRecord2Alt();
				typeface = Typeface.createFromAsset(context.getAssets(), "BGOT.TTF");
				detailsView.setTypeface(typeface);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_eng1")) {
				strings = dbAdapter.getDatabase().getEnglishRecord2Alt();
				detailsView.setTypeface(Typeface.DEFAULT);
			} else if (prefs.getString("lang_pref1", "lang_guj1").equals("lang_hindi1")) {
				strings = dbAdapter.getDatabase().getHindiRecord2Alt();
				hindiTypeface = Typeface.createFromAsset(context.getAssets(), "Hindi.TTF");
				detailsView.setTypeface(hindiTypeface);
			}
			ReadingSettingsActivity.applyTextSettings(context, strings, detailsView);

		} catch (Exception e) {
			// Errors are only logged; the fragment continues with whatever text and typeface were
			// already set.
			AppUtils.logError(e, "Error");
		}
	}


	/**
	 * Stops the fragment's own player field and returns false, so MediaPlayer goes on to call the
	 * completion listener if one is set.
	 */
	MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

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

	private MediaPlayer.OnCompletionListener completionListener =  new MediaPlayer.OnCompletionListener(){

		@Override
		public void onCompletion(final MediaPlayer mp) {
			// The Handler binds to the calling thread's looper, so navigation is posted to run
			// after this callback returns rather than inside it.
			Handler handler = new Handler();

			handler.post(new Runnable(){
				@Override
				public void run(){
					// stop playback and move on to the next screen
					try{
						// Stop and release run only while playing. After a normal end of track
						// isPlaying is false, so this branch is skipped.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer.release();
						}

						currentFragment = new PlayerFragment6();
						transaction = getActivity().getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.frame_container, currentFragment);
						transaction.addToBackStack("SandhyaArtiFragment");
						// commitAllowingStateLoss lets the transaction go through even after the
						// activity has saved its state, where commit would throw
						// IllegalStateException.
						transaction.commitAllowingStateLoss();
					}
					catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	protected final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {

			// Hands itself, the position bar, the player and the time label to the helper;
			// togglePlayback and stopPlayback receive this same instance.
			ReadingSettingsActivity.startProgressUpdates(progressUpdater, audioSpeedBar, mediaPlayer, currentDurationLabel);
		}
	};

	private TelephonyManager telephonyManager;
	MediaPlayer mediaPlayer;


	/**
	 * The shared seeking flag limits seekTo to drags the user has started; progress changes made
	 * while it is false do not move playback.
	 */
	protected SeekBar.OnSeekBarChangeListener audioSpeedListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if (seeking) {
				mediaPlayer.seekTo(progress);
			}
		}
	};


	/**
	 * Shares the seeking flag with the position bar, so dragging either bar sets and clears the
	 * same field.
	 */
	protected SeekBar.OnSeekBarChangeListener scrollSpeedListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			seeking = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seeking) {
				ReadingSettingsActivity.startAutoScroll(context, mNestedScrollView);
				// Integer division: a progress of 0 to 19 gives a step of 0, 45 gives 2, and 100
				// gives 5.
				ScrollConfig.scrollStep = progress / 20;
				tgbtnScrollingSpeed.setBackgroundResource(R.drawable.animpaush);
			}

		}
	};

	private final PhoneStateListener phoneListener = new PhoneStateListener()
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)

		{
			// Ringing and off-hook both pause only if audio is playing. Idle does nothing, so
			// playback is not resumed after a call.
			switch (state)
			{
				case TelephonyManager.CALL_STATE_RINGING:
					try {
						if (mediaPlayer.isPlaying()) {
							ReadingSettingsActivity.pausePlayback(mediaPlayer, btnPlay);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					try {
						if (mediaPlayer.isPlaying()) {
							ReadingSettingsActivity.pausePlayback(mediaPlayer, btnPlay);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				default:
					// Any other state is only logged.
					AppUtils.logState("", state, "State is idle");
					break;
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home stops and releases a playing player, then opens the index fragment with an
			// unnamed back-stack entry.
			case android.R.id.home:

				try {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
					}

					AartiIndexFragment indexFragment = new AartiIndexFragment();
					FragmentTransaction homeTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					homeTransaction.replace(R.id.frame_container, indexFragment);
					// fragment open transition
					homeTransaction.setTransition(4097);
					homeTransaction.addToBackStack((String) null);
					homeTransaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				break;
			case R.id.menu_fontColor:
				ReadingSettingsActivity.showColorPicker(context, currentFragment);
				break;

			case R.id.menu_fontSize:
				ReadingSettingsActivity.showFontSizeDialog(context, rootView, currentFragment);
				// Only the font-size item returns true. Every other case breaks to return false,
				// so the event stays available to other handlers.
				return true;

			case R.id.menu_resetDefault:
				ReadingSettingsActivity.showResetDialog(context, rootView, currentFragment);
				break;

			case R.id.language_selection:
				languageDialog.show();
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Setting the ready flag before toggling also makes later screens start playing
		// automatically once they are prepared.
		case R.id.btnPlay:

			try {
				// Sets the ready flag and starts or pauses playback.
				dbAdapter.setReady(true);
				ReadingSettingsActivity.togglePlayback(mNestedScrollView, context, progressUpdater, mediaPlayer, btnPlay, audioSpeedBar, currentDurationLabel, dbAdapter);
			}
			catch (IllegalStateException e) { e.printStackTrace();}

			break;
		case R.id.btnMute:
			ReadingSettingsActivity.toggleMute(context, mediaPlayer, btnMute);
			break;

		// Same path as completionListener, but it uses commit, which throws IllegalStateException
		// if state has already been saved; that exception is caught and printed.
		case R.id.btnNext:

			try {

				if(mediaPlayer.isPlaying())	{
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				currentFragment = new PlayerFragment6();
				transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container, currentFragment);
				transaction.addToBackStack("SandhyaArtiFragment");
				transaction.commit();
			}
			catch (IllegalStateException e) { e.printStackTrace();}

			break;

		// Goes back to PlayerFragment under its own back-stack name, after stopping and releasing
		// a playing player.
		case R.id.btnPrevious:

			try {

				if(mediaPlayer.isPlaying())	{
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				currentFragment = new PlayerFragment();
				transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container, currentFragment);
				transaction.addToBackStack("ArtiFragment");
				transaction.commit();
			}
			catch (IllegalStateException e) { e.printStackTrace();}

			break;

		case R.id.tgbtnScrollingSpeed:
			try {
				// Checked starts auto-scroll and shows the pause drawable; unchecked stops it and
				// shows the play drawable.
				if(tgbtnScrollingSpeed.isChecked()){
					tgbtnScrollingSpeed.setBackgroundResource(R.drawable.animpaush);
					ReadingSettingsActivity.startAutoScroll(context, mNestedScrollView);
				} else {
					ReadingSettingsActivity.stopAutoScroll();
					tgbtnScrollingSpeed.setBackgroundResource(R.drawable.animplay);
				}
			}
			catch (Exception e) {e.printStackTrace();}

			break;
		}
	}

}
