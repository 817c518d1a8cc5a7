/*
 * Stateless static helpers that the players and the settings dialogs call in place of inline code.
 * They size the seek bar to the track and label its length, set a dialog's content and window
 * colour, convert between the font-size field and its seek bar using an offset, read the stored
 * font size, and log. With no state kept, callers may use them in any order.
 */
package app.util;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.colorpicker.ReadingSettingsActivity;

/**
 * Static helpers shared by the player screens and the font-size and language dialogs.
 */
public class AppUtils {

    public static StringBuilder newBuilder(String init) {
        return new StringBuilder(init);
    }

    /**
     * Sizes the playback bar to the prepared track, in milliseconds, and returns that duration.
     */
    public static long setupSeekBar(MediaPlayer mediaPlayer, SeekBar bar) {
        // The bar's maximum is the length in milliseconds, so its progress must be given in
        // milliseconds too; a one-minute track gives 60000.
        long duration = mediaPlayer.getDuration();
        bar.setMax((int) duration);
        return duration;
    }

    public static void showDuration(long durationMs, StringBuilder builder, TextView label) {
        // Appends to the caller's builder rather than replacing its contents, so any prefix
        // already in the builder is kept. Calling twice with the same builder repeats the time.
        label.setText(builder.append(ReadingSettingsActivity.formatTime(durationMs)).toString());
    }

    public static ColorDrawable createDialogBackground(Dialog dialog, String title, int color, int size) {
        dialog.setTitle(title);
        return new ColorDrawable(color);
    }

    public static void setupDialogWindow(int color, Window window, Dialog dialog, int layoutResId,
            boolean cancelable) {
        dialog.setContentView(layoutResId);
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.setCancelable(cancelable);
    }

    public static int parseFontSize(EditText field) {
        String text = field.getText().toString();
        // An empty field reads as 0; any other non-numeric text throws NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    public static String getTextValue(EditText field) {
        return field.getText().toString();
    }

    public static void moveCursorToEnd(EditText field) {
        // A selection at the text's length puts the caret after the last character: for "18" it
        // goes to index 2.
        field.setSelection(field.getText().toString().length());
    }

    /**
     * The offset maps bar progress to a size: with offset 10, progress 5 writes "15".
     */
    public static void setFontSizeFromProgress(int progress, int offset, EditText field) {
        field.setText(String.valueOf(progress + offset));
    }

    /**
     * This is the inverse of setFontSizeFromProgress when given the negated offset: text "15" with
     * offset -10 sets progress 5. Non-numeric text throws NumberFormatException.
     */
    public static void setProgressFromText(String text, int offset, SeekBar bar) {
        bar.setProgress(Integer.parseInt(text) + offset);
    }

    public static float getFontSizePref(SharedPreferences prefs, String key, String defValue) {
        // The size is stored as a string, so a stored value that is not a number throws
        // NumberFormatException.
        return Float.parseFloat(prefs.getString(key, defValue));
    }

    public static void logError(Exception e, String tag) {
        // String.valueOf writes a null message as the text "null" instead of passing null to the
        // log call.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logState(String prefix, int state, String message) {
        // The tag is the prefix with the state number appended: prefix "state" and 3 give the tag
        // "state3".
        Log.d(prefix + state, message);
    }
}
