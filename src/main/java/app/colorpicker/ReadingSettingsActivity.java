/*
 * Static helpers shared by the reading and player screens. They apply the stored font size and
 * colour to text, and show colour, font-size and reset dialogs that write default
 * SharedPreferences and then call a refresh method on whichever fragment type is passed in. They
 * also drive a MediaPlayer, covering play, pause, mute and a 500 ms seek-bar loop on the shared
 * Handler, and auto-scroll a ScrollView from a Timer whose ticks hop to the UI thread. All state
 * is static and shared: the prefs and editor, the scroll timer and task, contentHeight, the mute
 * flag and volume, and resumeReady. Preference keys are "fontSizePref1" (a number stored as a
 * string), "textColorPref1" (an int colour) and "lang_pref1".
 */
package app.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.ColorGridAdapter;
import app.data.TextEntry;
import app.player.AartiIndexFragment;
import app.player.AudioPlayerFragment;
import app.player.AudioPlayerFragment2;
import app.player.PodhePrabhuFragment;
import app.player.PlayFragment2;
import app.player.PlayFragment3;
import app.player.VanduNaPadFragment;
import app.player.PlayScreenFragment;
import app.player.PlayerFragment;
import app.player.PlayerFragment2;
import app.player.PlayerFragment3;
import app.player.PlayerFragment4;
import app.player.PlayerFragment5;
import app.player.PlayerFragment6;
import app.player.PlayerFragment7;
import app.player.PlayerFragment8;
import app.util.AppUtils;

import com.qvik.shivpuran.R;
import com.talsavo.data.TalsavoDBAdapter;
import com.talsavo.swaminarayannityaniyam.activity.TalsavoNityaNiyamActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so callers use these helpers without an instance, and all screens share
 * one copy of the fields below.
 */
public class ReadingSettingsActivity extends TalsavoNityaNiyamActivity {

    /**
     * Reassigned from the given context by most methods here; the anonymous dialog listeners read
     * this field when they fire, not a copy taken when the dialog was built.
     */
    public static SharedPreferences prefs;
    /**
     * Shared editor that the font-size and reset listeners assign just before writing and
     * committing; setLanguage uses its own local editor instead.
     */
    public static SharedPreferences.Editor prefsEditor;
    
    /**
     * Timer that drives auto-scroll; null when no scroll is running, and cleared by
     * stopAutoScroll.
     */
    public static Timer scrollTimer;
    /**
     * Height in pixels at which autoScrollStep stops and jumps back to the top; it stays 0 until
     * setContentHeight is called.
     */
    public static int contentHeight;
    /**
     * Task currently scheduled on scrollTimer; startAutoScroll cancels any previous one before
     * scheduling a new one.
     */
    public static TimerTask scrollTask;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * loads this class; progress Runnables posted by startProgressUpdates run there.
     */
    public static Handler handler = new Handler();
    /**
     * Holds the music-stream volume index captured on mute, then the scaled 0..0.95 gain used on
     * unmute.
     */
    public static float savedVolume;

    /**
     * True while the player gain is zeroed; toggleMute flips it after either branch succeeds.
     */
    public static boolean muted = false;
    /**
     * When false, togglePlayback takes its restart-from-zero branch once and then sets this back
     * to true.
     */
    public static boolean resumeReady = true;
    public static int textColor = 0;

    static {
        new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    /**
     * Loads the entry's HTML text into the view, then applies the saved size and colour; the
     * defaults 15 and white are the same values showResetDialog writes back.
     */
    public static void applyTextSettings(Context context, TextEntry entry, TextView textView) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Html.fromHtml turns the markup into styled text, so tags in entry.text are rendered
            // rather than shown literally.
            textView.setText(Html.fromHtml(entry.text.toString()));
            // The size is kept as a string, so it is parsed here; setTextSize(float) uses
            // scaled-pixel units. A value that does not parse throws before the colour line runs,
            // leaving the text set but its size and colour unchanged.
            textView.setTextSize(Integer.valueOf(prefs.getString("fontSizePref1", "15")).intValue());
            textView.setTextColor(prefs.getInt("textColorPref1", Color.WHITE));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens a dialog holding a grid of colours; what a tap does is left to ColorPickerListener,
     * which receives the dialog, the context and the fragment to refresh.
     */
    public static void showColorPicker(Context context, 
    		Fragment fCurrentFragment) {

    	try {
	    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
			final Dialog dialog = new Dialog(context);
	        dialog.setTitle("Set Font Color");
	        dialog.setContentView(R.layout.color_picker);
	        // Gives the dialog window a plain white background so the colour swatches sit on a
	        // fixed backdrop.
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
	            Color.WHITE));
	        // The dialog is shown before its grid is looked up and filled; findViewById works here
	        // because setContentView has already inflated the layout.
	        dialog.show();
	        GridView gridViewColors = (GridView) dialog.findViewById(R.id.gridViewColors);
	        gridViewColors.setAdapter(new ColorGridAdapter(context));
	        gridViewColors.
	            setOnItemClickListener(new ColorPickerListener(dialog,context, fCurrentFragment));
	         
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Runs one tick of the progress loop: it moves the seek bar and the elapsed-time label to the
     * player's current position, then reposts updateProgress for 500 ms later.
     */
    public static void startProgressUpdates(
			final Runnable updateProgress, final SeekBar seekMediaPlayer,
			final MediaPlayer mediaPlayer, final TextView tvPlayStatus) {

		try {
			
			// Removing any pending copy first keeps at most one instance of updateProgress queued
			// on the handler, even if this is called again before the last tick ran.
			handler.removeCallbacks(updateProgress);

			int mediaPos = mediaPlayer.getCurrentPosition();
			// The seek bar progress is set in milliseconds, so its max is expected to be in the
			// same unit, such as the track duration.
			seekMediaPlayer.setProgress(mediaPos);
			tvPlayStatus.setText("" + formatTime(mediaPlayer.getCurrentPosition()));

			// Half-second cadence; the loop continues only if updateProgress leads back into this
			// method.
			handler.postDelayed(updateProgress, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the progress loop and then stops and releases the player.
	 */
	public static void stopPlayback(Runnable updateProgress,
			MediaPlayer mediaPlayer) {
		try {

			// Cancelled before the player is released so that no queued tick can read the position
			// of a released player.
			handler.removeCallbacks(updateProgress);

			// A null player is allowed and only cancels the callbacks. If stop() throws
			// IllegalStateException, release() is skipped and the error is only printed.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats a millisecond count as H:M:SS, or M:SS under an hour; minutes are not zero-padded.
	 */
	public static String formatTime(long millis) {
		// Whole hours; for example, 3,725,000 ms gives 1.
		int hours = (int) (millis / (1000 * 60 * 60));
		// Minutes left after removing hours; 3,725,000 % 3,600,000 = 125,000, and 125,000 / 60,000
		// = 2.
		int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
		// Seconds left after removing minutes; 125,000 % 60,000 = 5,000, and 5,000 / 1,000 = 5, so
		// the result is "1:2:05".
		int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60))/1000;

		String timeString = "";
		String secondsString = "";

		// The hour part appears only when nonzero, so 65,000 ms formats as "1:05".
		if (hours > 0) {
			timeString = hours + ":";
		}

		// Seconds are padded to two digits, so 5 becomes "05".
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		timeString = timeString + minutes + ":" + secondsString;
		return timeString;
	}
	/**
	 * Cancels and forgets the scroll timer; calling it when nothing is running does nothing.
	 */
	public static void stopAutoScroll() {

		if (scrollTimer != null) {
			// Cancelling the Timer also stops its scheduled task, so no more scroll steps are
			// posted after this.
			scrollTimer.cancel();
			scrollTimer = null;
		}

	}
	
	/**
	 * Must run after the layout has been measured; before measuring, getMeasuredHeight returns 0,
	 * and autoScrollStep would then stop on its first step.
	 */
	public static void setContentHeight(LinearLayout contentLayout) {
	    contentHeight = contentLayout.getMeasuredHeight();
	}
	
	/**
	 * One auto-scroll tick, run on the UI thread: it moves the view down by
	 * ScrollConfig.scrollStep pixels.
	 */
	public static void autoScrollStep(ScrollView scrollView) {

		int y = scrollView.getScrollY();

		// speed control 
		double scrollStep = ScrollConfig.scrollStep;

		// The double step is added to an int, so the compound assignment truncates; with the
		// default step of 2 each tick moves exactly 2 px, or about 17.7 px/s at the 113 ms period.
		y += scrollStep;

		// When the next position reaches contentHeight, scrolling stops and the view is sent back
		// to the top. With contentHeight 600 and y at 598, y becomes 600, the timer is cancelled,
		// and the view scrolls to 0.
		if (y >= contentHeight) {
			stopAutoScroll();
			y = 0;
		}

		scrollView.scrollTo(0, y);
	}
	/**
	 * Starts a repeating Timer whose ticks run autoScrollStep on the UI thread; the context must
	 * be an Activity for runOnUiThread.
	 */
	public static void startAutoScroll(final Context context, final ScrollView scrollView) {

		try {

			scrollTimer = null;

			if (scrollTimer == null) {

				// A fresh Timer is created on each call that reaches this branch; each Timer owns
				// its own background thread.
				scrollTimer = new Timer();

				// Wraps the scroll step so it can be handed to runOnUiThread, because
				// ScrollView.scrollTo must run on the UI thread and the TimerTask does not.
				final Runnable scrollRunnable = new Runnable() {
					public void run() {
						autoScrollStep(scrollView);
					}
				};

				// Cancels the previously scheduled task, if any, so that old task stops posting
				// scroll steps.
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
				}

				scrollTask = new TimerTask() {
					@Override
					public void run() {
						((Activity) context).runOnUiThread(scrollRunnable);
					}
				};

				// speed control
				long delay = 30;      // start delay (ms)
				// Speed is the step size divided by this period; halving the period doubles the
				// scroll speed.
				long period = 113;    // scroll speed (ms)

				// The first step comes 30 ms after scheduling, then one step every 113 ms.
				// schedule() is fixed-delay, so a late tick delays the ones after it.
				scrollTimer.schedule(scrollTask, delay, period);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses the player and shows the play icon; the player and button must be non-null, and
	 * pausing in an invalid player state throws to the caller.
	 */
	public static void pausePlayback(MediaPlayer mediaPlayer,
			Button btnPlayPause) {
	
			mediaPlayer.pause();
	
			btnPlayPause.setBackgroundResource(R.drawable.playplay_btn);
		
	}


	/**
	 * Switches between a zero gain and a restored gain on this player only; the system stream
	 * volume is read but never changed.
	 */
	public static void toggleMute(Context context, MediaPlayer mediaPlayer, Button muteBtn) {
	    try {
	        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        if (!muted) {
	            // getStreamVolume returns an integer volume index, not a 0..1 gain, and it is
	            // captured again on every mute.
	            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	            // A 0,0 gain silences this player while it keeps playing and advancing.
	            mediaPlayer.setVolume(0, 0);
	            muteBtn.setBackgroundResource(R.drawable.playmute_btn);
	        } else {
	            // Converts the saved index to a gain by multiplying it by 0.10; an index of 7
	            // gives 0.7.
	            double newVolume = 0.10 * savedVolume;
	            savedVolume = (float) newVolume;
	            // Clamped because MediaPlayer gains run 0..1; an index of 12 gives 1.2, which is
	            // stored as 0.95.
	            if (savedVolume > 0.95) {
	                savedVolume = (float) 0.95;
	            }
	            mediaPlayer.setVolume(savedVolume, savedVolume);
	            muteBtn.setBackgroundResource(R.drawable.playvolumn_btn);
	        }
	        // Flipped only after the chosen branch completes; if a call above throws, the flag
	        // keeps its old value.
	        muted = !muted;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Shows a dialog where a seek bar and a text field jointly set a font size from 15 to 35. Each
	 * seek-bar change saves the size and refreshes the fragment straight away; Yes saves once more
	 * and closes, and No only closes.
	 */
	public static void showFontSizeDialog(Context context, View rootView, Fragment fCurrentFragment)  {
	    
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Stored as a string; the default "15" matches the lowest size the dialog allows.
	    String fontSize = prefs.getString("fontSizePref1", "15");
		
	    final Dialog dialog = new Dialog(context);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // This helper receives the layout dialog_font_size1, and the views below are looked up
	    // from the dialog right after it.
	    AppUtils.setupDialogWindow(-1, dialog.getWindow(), dialog, R.layout.dialog_font_size1,false);
	     final  ImageView btn_reset = (ImageView) dialog.findViewById(R.id.btn_reset);
	     final  ImageView btnYes = (ImageView) dialog.findViewById(R.id.btnYes);
	  	 final  ImageView btnNo = (ImageView) dialog.findViewById(R.id.btnNo);
	    
		 final EditText sizeEdit = (EditText) dialog.findViewById(R.id.edt_font_size_value);
		 final SeekBar bar = (SeekBar) dialog.findViewById(R.id.skBar_value);
	    	
	            // The bar runs 0..20, and size = progress + 15, so it covers 15..35.
	            bar.setMax(20);
	            // A stored "22" gives progress 7. The stored string must parse as an int, or
	            // parseInt throws and the dialog is not shown.
	            bar.setProgress(Integer.parseInt(fontSize) - 15);
	           
	            sizeEdit.setText(fontSize);
	          
	            Editable et = sizeEdit.getText();
	            int stringLength = et.length();
	            // Puts the cursor after the prefilled digits so typing extends or edits the value
	            // naturally.
	            sizeEdit.setSelection(stringLength);
	            
	            
	            // The bar and text field feed each other: bar changes rewrite the text, and text
	            // changes move the bar.
	            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	                @Override
	                public void onStopTrackingTouch(SeekBar arg0) {
	                    // Runs when the finger lifts and repeats the same clamp, save and refresh
	                    // with the final value.
	                    prefsEditor = prefs.edit();
	                    
	                   
	                    // Keeps the saved size within 15..35 and rewrites the field at the bounds.
	                    // A parsed 40 saves "35", 9 saves "15", and 22 saves the field text "22".
	                    if (AppUtils.parseFontSize(sizeEdit) >= 35) {
	                        sizeEdit.setText("35");
	                        prefsEditor.putString("fontSizePref1", "35");
	                    } else {
	                        if (AppUtils.parseFontSize(sizeEdit) >= 15) {
	                            prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(sizeEdit));
	                        } else {
	                            sizeEdit.setText("15");
	                            prefsEditor.putString("fontSizePref1", "15");
	                        }
	                    }
	                    
	                    
	                    // commit() writes synchronously, so the fragment refresh below reads the
	                    // new size.
	                    prefsEditor.commit();
	                    
	                   
	                		// Each fragment type has its own refresh method; the first matching
	                		// instanceof wins, and a fragment of none of these types gets no
	                		// refresh even though the size was saved.
	                		if(fCurrentFragment instanceof PlayerFragment) {
	                			PlayerFragment playerFragment = (PlayerFragment) fCurrentFragment;
	                			playerFragment.applyLanguage();

	                		} else if(fCurrentFragment instanceof PlayerFragment2) {
	                			PlayerFragment2 playerFragment = (PlayerFragment2) fCurrentFragment;
	                			playerFragment.applyLanguage();

	                		} else if(fCurrentFragment instanceof PlayerFragment4) {
	                			PlayerFragment4 playerFragment = (PlayerFragment4) fCurrentFragment;
	                			playerFragment.applyLanguageTypeface();

	                		} else if(fCurrentFragment instanceof AudioPlayerFragment) {
	                			AudioPlayerFragment playerFragment = (AudioPlayerFragment) fCurrentFragment;
	                			playerFragment.applyLanguage();

	                		}  else if(fCurrentFragment instanceof PodhePrabhuFragment) {
	                			PodhePrabhuFragment playerFragment = (PodhePrabhuFragment) fCurrentFragment;
	                			playerFragment.applyLanguage();

	                		} else if(fCurrentFragment instanceof PlayScreenFragment) {
	                			PlayScreenFragment playerFragment = (PlayScreenFragment) fCurrentFragment;
	                			playerFragment.initLanguage();

	                		}   else if(fCurrentFragment instanceof AudioPlayerFragment2) {
	                			AudioPlayerFragment2 playerFragment = (AudioPlayerFragment2) fCurrentFragment;
	                			playerFragment.applyLanguageTypeface();

							}  else if(fCurrentFragment instanceof PlayFragment3) {
	                			PlayFragment3 playerFragment = (PlayFragment3) fCurrentFragment;
	                			playerFragment.applyLanguageFont();

							} else if(fCurrentFragment instanceof VanduNaPadFragment) {
	                			VanduNaPadFragment playerFragment = (VanduNaPadFragment) fCurrentFragment;
	                			playerFragment.loadLanguage();

							}    else if(fCurrentFragment instanceof PlayerFragment7) {
	                			PlayerFragment7 playerFragment = (PlayerFragment7) fCurrentFragment;
	                			playerFragment.applyLanguageFont();

							}  else if(fCurrentFragment instanceof PlayerFragment3) {
	                			PlayerFragment3 playerFragment = (PlayerFragment3) fCurrentFragment;
	                			playerFragment.applyLanguage();

							} else if(fCurrentFragment instanceof PlayerFragment5) {
	                			PlayerFragment5 playerFragment = (PlayerFragment5) fCurrentFragment;
	                			playerFragment.setupLanguage();

							} else if(fCurrentFragment instanceof PlayerFragment6) {
	                			PlayerFragment6 playerFragment = (PlayerFragment6) fCurrentFragment;
	                			playerFragment.applyLanguage();

							}  else if(fCurrentFragment instanceof PlayFragment2) {
	                			PlayFragment2 playerFragment = (PlayFragment2) fCurrentFragment;
	                			playerFragment.applyLanguage();

							}  else if(fCurrentFragment instanceof PlayerFragment8) {
	                			PlayerFragment8 playerFragment = (PlayerFragment8) fCurrentFragment;
	                			playerFragment.applyLanguage();

							}
	               
	               }

				// Nothing is needed at touch start, because saving happens on each change and
				// again on release.
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					// nothing here
					
				}

				@Override
				public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
					
					  // Writes the size for this progress into the field, offset by the 15
					  // minimum; progress 7 corresponds to 22.
					  AppUtils.setFontSizeFromProgress(arg1, 15, sizeEdit);
		                    
		                    // Saving here on every change means that closing with No does not undo
		                    // sizes already reached by dragging.
		                    prefsEditor = prefs.edit();
		                    
		                   
		                    // Same clamp as on release: anything at or above 35 is saved as "35",
		                    // and anything below 15 as "15".
		                    if (AppUtils.parseFontSize(sizeEdit) >= 35) {
		                        sizeEdit.setText("35");
		                        prefsEditor.putString("fontSizePref1", "35");
		                    } else {
		                        if (AppUtils.parseFontSize(sizeEdit) >= 15) {
		                            prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(sizeEdit));
		                        } else {
		                            sizeEdit.setText("15");
		                            prefsEditor.putString("fontSizePref1", "15");
		                        }
		                    }
		                    
		                    
		                    // Committed before the refresh so that the fragment picks up the size
		                    // just chosen.
		                    prefsEditor.commit();
		                    
		                   
		                		// The same fragment dispatch as the other handlers, applying the
		                		// new size while the user drags.
		                		if(fCurrentFragment instanceof PlayerFragment) {
		                			PlayerFragment playerFragment = (PlayerFragment) fCurrentFragment;
		                			playerFragment.applyLanguage();

		                		} else if(fCurrentFragment instanceof PlayerFragment2) {
		                			PlayerFragment2 playerFragment = (PlayerFragment2) fCurrentFragment;
		                			playerFragment.applyLanguage();

		                		} else if(fCurrentFragment instanceof PlayerFragment4) {
		                			PlayerFragment4 playerFragment = (PlayerFragment4) fCurrentFragment;
		                			playerFragment.applyLanguageTypeface();

		                		} else if(fCurrentFragment instanceof AudioPlayerFragment) {
		                			AudioPlayerFragment playerFragment = (AudioPlayerFragment) fCurrentFragment;
		                			playerFragment.applyLanguage();

		                		}  else if(fCurrentFragment instanceof PodhePrabhuFragment) {
		                			PodhePrabhuFragment playerFragment = (PodhePrabhuFragment) fCurrentFragment;
		                			playerFragment.applyLanguage();

		                		} else if(fCurrentFragment instanceof PlayScreenFragment) {
		                			PlayScreenFragment playerFragment = (PlayScreenFragment) fCurrentFragment;
		                			playerFragment.initLanguage();

		                		}   else if(fCurrentFragment instanceof AudioPlayerFragment2) {
		                			AudioPlayerFragment2 playerFragment = (AudioPlayerFragment2) fCurrentFragment;
		                			playerFragment.applyLanguageTypeface();

								} else if(fCurrentFragment instanceof PlayFragment3) {
		                			PlayFragment3 playerFragment = (PlayFragment3) fCurrentFragment;
		                			playerFragment.applyLanguageFont();

								} else if(fCurrentFragment instanceof VanduNaPadFragment) {
		                			VanduNaPadFragment playerFragment = (VanduNaPadFragment) fCurrentFragment;
		                			playerFragment.loadLanguage();

								}   else if(fCurrentFragment instanceof PlayerFragment7) {
		                			PlayerFragment7 playerFragment = (PlayerFragment7) fCurrentFragment;
		                			playerFragment.applyLanguageFont();

								}  else if(fCurrentFragment instanceof PlayerFragment3) {
		                			PlayerFragment3 playerFragment = (PlayerFragment3) fCurrentFragment;
		                			playerFragment.applyLanguage();

								} else if(fCurrentFragment instanceof PlayerFragment5) {
		                			PlayerFragment5 playerFragment = (PlayerFragment5) fCurrentFragment;
		                			playerFragment.setupLanguage();

								} else if(fCurrentFragment instanceof PlayerFragment6) {
		                			PlayerFragment6 playerFragment = (PlayerFragment6) fCurrentFragment;
		                			playerFragment.applyLanguage();

								}  else if(fCurrentFragment instanceof PlayFragment2) {
		                			PlayFragment2 playerFragment = (PlayFragment2) fCurrentFragment;
		                			playerFragment.applyLanguage();

								}  else if(fCurrentFragment instanceof PlayerFragment8) {
		                			PlayerFragment8 playerFragment = (PlayerFragment8) fCurrentFragment;
		                			playerFragment.applyLanguage();

								}

		                	// Keeps the cursor at the end after the field's text was replaced.
		                	AppUtils.moveCursorToEnd(sizeEdit);
					
				}
	            });
	            
	            // Moves the bar when the user types, so typed and dragged values stay in step.
	            sizeEdit.addTextChangedListener(new TextWatcher() {
	                @Override
	                public void afterTextChanged(Editable arg0) {
	                    
	                    // Assumed to return the field's text as a string; an empty field is
	                    // skipped so that clearing the box to retype does not move the bar.
	                    String value = AppUtils.getTextValue(sizeEdit);
	                    
	                    if (!value.equals("")) {
	                        // The -15 offset turns a typed size into bar progress; 25 becomes
	                        // progress 10.
	                        AppUtils.setProgressFromText(value, -15, bar);
	                        AppUtils.moveCursorToEnd(sizeEdit);
	                    }
	                }
	                
	                @Override
	                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	                }
	                
	                @Override
	                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	                }
	            });
	            
	        
	        
	        btn_reset.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                   // Reset sets the field to 20 and the bar to the matching progress of 5,
	                   // without saving until the bar listener or Yes runs.
	                   sizeEdit.setText(Integer.toString(20));
	                   AppUtils.moveCursorToEnd(sizeEdit);
	                   // Setting the progress fires onProgressChanged, which saves and applies the
	                   // value.
	                   bar.setProgress(20 - 15);
	            }
	        });
	        
	        btnYes.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                
	            	// Yes applies the same 15..35 clamp to whatever is in the field, saves it,
	            	// refreshes the fragment and closes the dialog.
	            	prefsEditor = prefs.edit();
	                
	               
	                if (AppUtils.parseFontSize(sizeEdit) >= 35) {
	                    sizeEdit.setText("35");
	                    prefsEditor.putString("fontSizePref1", "35");
	                } else {
	                    if (AppUtils.parseFontSize(sizeEdit) >= 15) {
	                        prefsEditor.putString("fontSizePref1", AppUtils.getTextValue(sizeEdit));
	                    } else {
	                        sizeEdit.setText("15");
	                        prefsEditor.putString("fontSizePref1", "15");
	                    }
	                }
	               
	                
	                // Committed before the refresh below so that the fragment reads the clamped
	                // value.
	                prefsEditor.commit();
	                
	               
	            		// The same type-by-type dispatch as the seek-bar handlers; an unlisted
	            		// fragment type is left unrefreshed.
	            		if(fCurrentFragment instanceof PlayerFragment) {
	            			PlayerFragment playerFragment = (PlayerFragment) fCurrentFragment;
	            			playerFragment.applyLanguage();

	            		} else if(fCurrentFragment instanceof PlayerFragment2) {
	            			PlayerFragment2 playerFragment = (PlayerFragment2) fCurrentFragment;
	            			playerFragment.applyLanguage();

	            		} else if(fCurrentFragment instanceof PlayerFragment4) {
	            			PlayerFragment4 playerFragment = (PlayerFragment4) fCurrentFragment;
	            			playerFragment.applyLanguageTypeface();

	            		} else if(fCurrentFragment instanceof AudioPlayerFragment) {
	            			AudioPlayerFragment playerFragment = (AudioPlayerFragment) fCurrentFragment;
	            			playerFragment.applyLanguage();

	            		}  else if(fCurrentFragment instanceof PodhePrabhuFragment) {
	            			PodhePrabhuFragment playerFragment = (PodhePrabhuFragment) fCurrentFragment;
	            			playerFragment.applyLanguage();

	            		} else if(fCurrentFragment instanceof PlayScreenFragment) {
	            			PlayScreenFragment playerFragment = (PlayScreenFragment) fCurrentFragment;
	            			playerFragment.initLanguage();

	            		}   else if(fCurrentFragment instanceof AudioPlayerFragment2) {
	            			AudioPlayerFragment2 playerFragment = (AudioPlayerFragment2) fCurrentFragment;
	            			playerFragment.applyLanguageTypeface();

						}  else if(fCurrentFragment instanceof PlayFragment3) {
	            			PlayFragment3 playerFragment = (PlayFragment3) fCurrentFragment;
	            			playerFragment.applyLanguageFont();

						} else if(fCurrentFragment instanceof VanduNaPadFragment) {
	            			VanduNaPadFragment playerFragment = (VanduNaPadFragment) fCurrentFragment;
	            			playerFragment.loadLanguage();

						}    else if(fCurrentFragment instanceof PlayerFragment7) {
	            			PlayerFragment7 playerFragment = (PlayerFragment7) fCurrentFragment;
	            			playerFragment.applyLanguageFont();

						}  else if(fCurrentFragment instanceof PlayerFragment3) {
	            			PlayerFragment3 playerFragment = (PlayerFragment3) fCurrentFragment;
	            			playerFragment.applyLanguage();

						} else if(fCurrentFragment instanceof PlayerFragment5) {
	            			PlayerFragment5 playerFragment = (PlayerFragment5) fCurrentFragment;
	            			playerFragment.setupLanguage();

						} else if(fCurrentFragment instanceof PlayerFragment6) {
	            			PlayerFragment6 playerFragment = (PlayerFragment6) fCurrentFragment;
	            			playerFragment.applyLanguage();

						}  else if(fCurrentFragment instanceof PlayFragment2) {
	            			PlayFragment2 playerFragment = (PlayFragment2) fCurrentFragment;
	            			playerFragment.applyLanguage();

						}  else if(fCurrentFragment instanceof PlayerFragment8) {
	            			PlayerFragment8 playerFragment = (PlayerFragment8) fCurrentFragment;
	            			playerFragment.applyLanguage();

						}
	               
	                
	                // Dismissed only after the save and refresh, so the fragment has already
	                // redrawn with the new size.
	                dialog.dismiss();
	               
	                
	            }
	        });
	        
	        btnNo.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                
	                // Closes without writing anything here; sizes saved earlier by the seek bar
	                // stay saved.
	                dialog.dismiss();
	            }
	        });
	        
	        // Shown after all the listeners are attached, so every control works from the first
	        // frame.
	        dialog.show();
	   }

	/**
	 * Toggles the player. Pausing also stops auto-scroll and marks the database adapter ready.
	 * Starting resumes normally, or, when resumeReady is false, restarts from a zeroed seek bar
	 * without auto-scroll.
	 */
	public static void togglePlayback(final ScrollView rootView, final Context context,
			final Runnable updateProgress, final MediaPlayer mediaPlayer,
			final Button btnPlayPause, final SeekBar seekMediaPlayer,
			final TextView tvPlayStatus, final TalsavoDBAdapter dbAdapter) {
		
		try {

				// isPlaying() can throw IllegalStateException on a released player; that is caught
				// by the outer handler and only printed.
				if (mediaPlayer.isPlaying()) {
					
					mediaPlayer.pause();
					// Records through the database adapter that playback is paused.
					dbAdapter.setReady(true);
					btnPlayPause
							.setBackgroundResource(R.drawable.playplay_btn);
					// Stopping the scroll on pause keeps the text from drifting while the audio is
					// silent.
					stopAutoScroll();
				} else {
					
					// When true, this is a normal resume that restores the pause icon, the
					// progress loop and auto-scroll together.
					if (resumeReady) {

						mediaPlayer.start();
						btnPlayPause
								.setBackgroundResource(R.drawable.playpause_btn);
						startProgressUpdates(updateProgress,
								seekMediaPlayer, mediaPlayer, tvPlayStatus);
						startAutoScroll(context, rootView);
					} else {
						Log.d("Entered in startMediaPlayerLoop", "" + mediaPlayer);
						// This branch zeros the bar before starting and leaves the button icon and
						// auto-scroll unchanged.
						seekMediaPlayer.setProgress(0);
						// Has its own catch so that a start failure still lets the progress loop
						// begin and resumeReady be reset.
						try {
						    mediaPlayer.start();
						} catch (IllegalStateException e) {
						    e.printStackTrace();
						}

						startProgressUpdates(updateProgress,
								seekMediaPlayer, mediaPlayer, tvPlayStatus);
						// Only the next toggle after resumeReady is set false takes this path;
						// later ones resume normally.
						resumeReady = true;
					}
				}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the language picked by view id, then refreshes the given fragment so its text reloads
	 * in that language.
	 */
	public static void setLanguage(Context context,final View langGuj, final Fragment fragment,
			int languageResId) {
		
		// A local editor, so the shared static prefsEditor is left untouched by this method.
		SharedPreferences.Editor prefsEditor;
		
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefsEditor = prefs.edit();

			// An id that matches none of the cases writes nothing, but the commit and the fragment
			// refresh below still run.
			switch (languageResId) {
			case R.id.lang_guj:
				prefsEditor.putString("lang_pref1", "lang_guj1");
				break;
			case R.id.lang_hindi:
				prefsEditor.putString("lang_pref1", "lang_hindi1");
				break;
			case R.id.lang_eng:
				prefsEditor.putString("lang_pref1", "lang_eng1");
				break;
			}

			prefsEditor.commit();
			// Casting the context to Activity throws ClassCastException for a non-Activity
			// context; only Resources.NotFoundException is caught here.
			FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
			int backEntries = fragmentManager.getBackStackEntryCount();
			
			// Only the index fragment is given the view, which it uses to rebuild its grid; the
			// player fragments reload through their own methods.
			if (fragment instanceof AartiIndexFragment) {
				AartiIndexFragment aartiIndexFragment = (AartiIndexFragment) fragment;
				aartiIndexFragment.setupIndexGrid(langGuj);
			} else if (fragment instanceof PlayerFragment) {
				PlayerFragment playerFragment = (PlayerFragment) fragment;
				playerFragment.applyLanguage();
			} else if (fragment instanceof PlayerFragment2) {
				PlayerFragment2 playerFragment2 = (PlayerFragment2) fragment;
				playerFragment2.applyLanguage();
			} else if (fragment instanceof PlayerFragment4) {
				PlayerFragment4 playerFragment2 = (PlayerFragment4) fragment;
				playerFragment2.applyLanguageTypeface();
			}  else if (fragment instanceof PodhePrabhuFragment) {
				PodhePrabhuFragment aartiIndexFragment = (PodhePrabhuFragment) fragment;
				aartiIndexFragment.applyLanguage();
			}  else if (fragment instanceof PlayScreenFragment) {
				PlayScreenFragment aartiIndexFragment = (PlayScreenFragment) fragment;
				aartiIndexFragment.initLanguage();
			}  else if (fragment instanceof AudioPlayerFragment2) {
				AudioPlayerFragment2 aartiIndexFragment = (AudioPlayerFragment2) fragment;
				aartiIndexFragment.applyLanguageTypeface();
			}  else if (fragment instanceof PlayFragment3) {
				PlayFragment3 aartiIndexFragment = (PlayFragment3) fragment;
				aartiIndexFragment.applyLanguageFont();
			} else if (fragment instanceof VanduNaPadFragment) {
				VanduNaPadFragment aartiIndexFragment = (VanduNaPadFragment) fragment;
				aartiIndexFragment.loadLanguage();
			}    else if (fragment instanceof PlayerFragment7) {
				PlayerFragment7 aartiIndexFragment = (PlayerFragment7) fragment;
				aartiIndexFragment.applyLanguageFont();
			} else if (fragment instanceof PlayerFragment5) {
				PlayerFragment5 aartiIndexFragment = (PlayerFragment5) fragment;
				aartiIndexFragment.setupLanguage();
			} else if (fragment instanceof PlayerFragment3) {
				PlayerFragment3 aartiIndexFragment = (PlayerFragment3) fragment;
				aartiIndexFragment.applyLanguage();
			} else if (fragment instanceof AudioPlayerFragment) {
				AudioPlayerFragment aartiIndexFragment = (AudioPlayerFragment) fragment;
				aartiIndexFragment.applyLanguage();
			} else if (fragment instanceof PlayerFragment6) {
				PlayerFragment6 aartiIndexFragment = (PlayerFragment6) fragment;
				aartiIndexFragment.applyLanguage();
			} else if (fragment instanceof PlayFragment2) {
				PlayFragment2 aartiIndexFragment = (PlayFragment2) fragment;
				aartiIndexFragment.applyLanguage();
			}  else if (fragment instanceof PlayerFragment8) {
				PlayerFragment8 aartiIndexFragment = (PlayerFragment8) fragment;
				aartiIndexFragment.applyLanguage();
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation, then restores the font size 15, white text and the Gujarati language
	 * value, and refreshes the fragment.
	 */
	public static void showResetDialog(final Context context, View rootView, final Fragment fragment) {
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					context);

			builder.setTitle(context.getResources().getText(R.string.settingResetTitleMsg));
			builder.setMessage(context.getResources().getText(R.string.settingResetMsg));
			builder.setIcon(R.drawable.symbol);
			// The dialog cannot be dismissed with back or by tapping outside, so the user must
			// choose YES or NO.
			builder.setCancelable(false);
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Uses the shared prefs assigned at the top of this method, read when
							// the button is pressed.
							prefsEditor = prefs.edit();
							prefsEditor.putString(
									"fontSizePref1", "15");
							prefsEditor.putInt("textColorPref1",
									Color.WHITE);
							// These three values match the defaults used by applyTextSettings and
							// by the first choice in setLanguage.
							prefsEditor.putString("lang_pref1", "lang_guj1");
							// Committed before the fragment refresh below so it redraws with the
							// defaults.
							prefsEditor.commit();
							
							// Same dispatch as in setLanguage but without the index fragment case,
							// so an index fragment gets no refresh here.
							if (fragment instanceof PlayerFragment) {
								PlayerFragment playerFragment = (PlayerFragment) fragment;
								playerFragment.applyLanguage();
							} else if (fragment instanceof PlayerFragment2) {
								PlayerFragment2 playerFragment2 = (PlayerFragment2) fragment;
								playerFragment2.applyLanguage();
							} else if (fragment instanceof PlayerFragment4) {
								PlayerFragment4 playerFragment2 = (PlayerFragment4) fragment;
								playerFragment2.applyLanguageTypeface();
							} else if (fragment instanceof AudioPlayerFragment) {
								AudioPlayerFragment aartiIndexFragment = (AudioPlayerFragment) fragment;
								aartiIndexFragment.applyLanguage();
							}  else if (fragment instanceof PodhePrabhuFragment) {
								PodhePrabhuFragment aartiIndexFragment = (PodhePrabhuFragment) fragment;
								aartiIndexFragment.applyLanguage();
							}  else if (fragment instanceof PlayScreenFragment) {
								PlayScreenFragment aartiIndexFragment = (PlayScreenFragment) fragment;
								aartiIndexFragment.initLanguage();
							}  else if (fragment instanceof AudioPlayerFragment2) {
								AudioPlayerFragment2 aartiIndexFragment = (AudioPlayerFragment2) fragment;
								aartiIndexFragment.applyLanguageTypeface();
							}  else if (fragment instanceof PlayFragment3) {
								PlayFragment3 aartiIndexFragment = (PlayFragment3) fragment;
								aartiIndexFragment.applyLanguageFont();
							} else if (fragment instanceof VanduNaPadFragment) {
								VanduNaPadFragment aartiIndexFragment = (VanduNaPadFragment) fragment;
								aartiIndexFragment.loadLanguage();
							}    else if (fragment instanceof PlayerFragment7) {
								PlayerFragment7 aartiIndexFragment = (PlayerFragment7) fragment;
								aartiIndexFragment.applyLanguageFont();
							} else if (fragment instanceof PlayerFragment3) {
								PlayerFragment3 aartiIndexFragment = (PlayerFragment3) fragment;
								aartiIndexFragment.applyLanguage();
							} else if (fragment instanceof PlayerFragment5) {
								PlayerFragment5 aartiIndexFragment = (PlayerFragment5) fragment;
								aartiIndexFragment.setupLanguage();
							} else if (fragment instanceof PlayerFragment6) {
								PlayerFragment6 aartiIndexFragment = (PlayerFragment6) fragment;
								aartiIndexFragment.applyLanguage();
							}  else if (fragment instanceof PlayFragment2) {
								PlayFragment2 aartiIndexFragment = (PlayFragment2) fragment;
								aartiIndexFragment.applyLanguage();
							}  else if (fragment instanceof PlayerFragment8) {
								PlayerFragment8 aartiIndexFragment = (PlayerFragment8) fragment;
								aartiIndexFragment.applyLanguage();
							}
							
							dialog.dismiss();

						}
					});
			builder.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// NO cancels without touching any preference.
							dialog.cancel();
						}
					});

			// The builder creates and shows the dialog in one call; nothing runs until the user
			// picks a button.
			builder.show();

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
