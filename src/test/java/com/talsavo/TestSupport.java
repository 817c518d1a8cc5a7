package com.talsavo;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.colorpicker.ReadingSettingsActivity;
import app.config.LanguageConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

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
}
