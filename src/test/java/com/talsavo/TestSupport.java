package com.talsavo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qvik.shivpuran.R;

import app.colorpicker.ReadingSettingsActivity;
import app.colorpicker.ScrollConfig;
import app.config.LanguageConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/**
 * Shared steps of the screen tests. The app keeps settings in static fields, which outlive one
 * test under Robolectric: reset() puts back what a fresh process starts with.
 */
public final class TestSupport {

    public static final int FIRST_LANGUAGE_ID = 2131099697;

    private TestSupport() {
    }

    public static void reset() {
        // The app's lookups never close their cursors: keep the leak reports out of the test log
        dalvik.system.CloseGuard.setEnabled(false);
        LanguageConfig.languageId = FIRST_LANGUAGE_ID;
        ReadingSettingsActivity.muted = false;
        ReadingSettingsActivity.resumeReady = true;
        ReadingSettingsActivity.stopAutoScroll();
        ScrollConfig.scrollStep = 2;
    }

    /** Registers one minute of media for each address, ready without delay. */
    public static void registerMedia(String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    public static void useLanguage(String langPref) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lang_pref1", langPref).commit();
    }

    public static String fontOf(TextView view) {
        Typeface typeface = view.getTypeface();
        return typeface == null ? null : Shadows.shadowOf(typeface).getFontDescription().getFamilyName();
    }

    /** The screen's own MediaPlayer field, whatever the screen calls it. */
    public static MediaPlayer playerOf(Object screen) throws IllegalAccessException {
        for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == MediaPlayer.class) {
                    field.setAccessible(true);
                    return (MediaPlayer) field.get(screen);
                }
            }
        }
        throw new AssertionError("no MediaPlayer in " + screen);
    }

    /**
     * Through the options menu's font-size dialog: 40 is stored and shown as 35, a cleared field
     * as 15, and the dialog's reset button gives 20.
     */
    public static void fontSizeDialogClampsTheSize(Predicate<MenuItem> optionsMenu,
            SharedPreferences prefs, TextView details) {
        optionsMenu.test(new RoboMenuItem(R.id.menu_fontSize));
        Dialog sizeDialog = ShadowDialog.getLatestDialog();
        ((EditText) sizeDialog.findViewById(R.id.edt_font_size_value)).setText("40");
        sizeDialog.findViewById(R.id.btnYes).performClick();
        assertEquals("35", prefs.getString("fontSizePref1", null));
        assertEquals(35f, details.getTextSize(), 0f);
        optionsMenu.test(new RoboMenuItem(R.id.menu_fontSize));
        sizeDialog = ShadowDialog.getLatestDialog();
        EditText emptied = sizeDialog.findViewById(R.id.edt_font_size_value);
        emptied.setText("");
        sizeDialog.findViewById(R.id.btnYes).performClick();
        assertEquals("15", prefs.getString("fontSizePref1", null));
        assertEquals("15", emptied.getText().toString());
        assertEquals(15f, details.getTextSize(), 0f);
        optionsMenu.test(new RoboMenuItem(R.id.menu_fontSize));
        sizeDialog = ShadowDialog.getLatestDialog();
        sizeDialog.findViewById(R.id.btn_reset).performClick();
        sizeDialog.findViewById(R.id.btnYes).performClick();
        assertEquals("20", prefs.getString("fontSizePref1", null));
    }

    /** A drag of the scroll-speed bar sets the step of each auto-scroll tick: a twentieth of it. */
    public static void scrollBarSetsTheScrollStep(View screen) {
        SeekBar bar = screen.findViewById(R.id.seekbarScrollSpeed);
        SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(100);
        assertEquals(5, ScrollConfig.scrollStep, 0);
        bar.setProgress(20);
        assertEquals(1, ScrollConfig.scrollStep, 0);
        listener.onStopTrackingTouch(bar);
        ReadingSettingsActivity.stopAutoScroll();
    }
}
