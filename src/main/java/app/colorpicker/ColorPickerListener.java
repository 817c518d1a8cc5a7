/*
 * Handles a tap in a color-grid dialog. The tapped position picks a palette entry, which becomes
 * the shared ReadingSettingsActivity.textColor and is saved under "textColorPref1" through
 * ReadingSettingsActivity.prefs. The hosting fragment is then asked to reload its text, and the
 * dialog is dismissed. ReadingSettingsActivity.prefs must already be set before any tap reaches
 * this listener, because it is read without a check.
 */
package app.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.adapter.ColorGridAdapter;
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

/**
 * Keeps only the dialog, context and fragment for the tap; the static fields on
 * ReadingSettingsActivity are the only state that lasts between taps.
 */
public final class ColorPickerListener implements AdapterView.OnItemClickListener {
   /**
    * Must be an Activity, because onItemClick casts it to one.
    */
   public final Context context;
   /**
    * The color dialog, which is closed at the end of every tap.
    */
   public final Dialog dialog;
   /**
    * The screen that is redrawn with the new color. Each handled fragment type has its own reload
    * method, so a new fragment type needs its own branch in onItemClick.
    */
   public final Fragment fragment;


    public ColorPickerListener(Dialog dialog, Context context, Fragment fragment) {
        this.dialog = dialog;
        this.context= context;
        this.fragment= fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions map row by row onto the palette; any other position only closes the dialog
        if (position == 0) {
            // Palette entries have no leading '#', so it is added before parsing, and a value
            // Color.parseColor can't read throws IllegalArgumentException. Example: position 7
            // gives row 7 / 3 = 2 and column 7 % 3 = 1, so colorPalettes[2][1] is used.
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][0]);
        } else if (position == 1) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][1]);
        } else if (position == 2) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[0][2]);
        } else if (position == 3) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][0]);
        } else if (position == 4) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][1]);
        } else if (position == 5) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[1][2]);
        } else if (position == 6) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][0]);
        } else if (position == 7) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][1]);
        } else if (position == 8) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[2][2]);
        } else if (position == 9) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][0]);
        } else if (position == 10) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][1]);
        } else if (position == 11) {
            ReadingSettingsActivity.textColor = Color.parseColor("#" + ColorGridAdapter.colorPalettes[3][2]);
        } else {
            dialog.dismiss();
        }

        // Runs for every position, so a position past 11 writes back whatever textColor already
        // held
        ReadingSettingsActivity.prefsEditor = ReadingSettingsActivity.prefs.edit();
        // The color is stored as a packed ARGB int.
        ReadingSettingsActivity.prefsEditor.putInt("textColorPref1", ReadingSettingsActivity.textColor);
        // commit() writes synchronously, so the new value is stored before the fragment is asked
        // to reload.
        ReadingSettingsActivity.prefsEditor.commit();

        ((Activity) context).getFragmentManager().getBackStackEntryCount();

        // The first matching type wins and reloads its text; a fragment of none of these types is
        // not redrawn, though the color is still saved
        if(fragment instanceof PlayerFragment){
            ((PlayerFragment)this.fragment).applyLanguage();
        } else if(fragment instanceof PlayerFragment2){
            ((PlayerFragment2)this.fragment).applyLanguage();
        }
        else if(fragment instanceof PlayerFragment4){
            ((PlayerFragment4)this.fragment).applyLanguageTypeface();
        }
        else if(fragment instanceof AudioPlayerFragment){
            ((AudioPlayerFragment)this.fragment).applyLanguage();
        }
        else if(fragment instanceof PodhePrabhuFragment){
            ((PodhePrabhuFragment)this.fragment).applyLanguage();
        }
        else if(fragment instanceof PlayScreenFragment){
            ((PlayScreenFragment)this.fragment).initLanguage();
        }
        else if(fragment instanceof AudioPlayerFragment2){
            ((AudioPlayerFragment2)this.fragment).applyLanguageTypeface();
        }
        else if(fragment instanceof PlayFragment3){
            ((PlayFragment3)this.fragment).applyLanguageFont();
        }
        else if(fragment instanceof VanduNaPadFragment){
            ((VanduNaPadFragment)this.fragment).loadLanguage();
        }
        else if(fragment instanceof PlayerFragment7){
            ((PlayerFragment7)this.fragment).applyLanguageFont();
        }
        else if(fragment instanceof PlayerFragment3){
            ((PlayerFragment3)this.fragment).applyLanguage();
        }
        else if(fragment instanceof PlayerFragment5){
            ((PlayerFragment5)this.fragment).setupLanguage();
        }
        else if(fragment instanceof PlayerFragment6){
            ((PlayerFragment6)this.fragment).applyLanguage();
        }

        else if(fragment instanceof PlayFragment2){
            ((PlayFragment2)this.fragment).applyLanguage();
        }
        else if(fragment instanceof PlayerFragment8){
            ((PlayerFragment8)this.fragment).applyLanguage();
        }

        // Reached for every position, so the dialog also closes when the palette lookup was
        // skipped.
        dialog.dismiss();

    }
}
