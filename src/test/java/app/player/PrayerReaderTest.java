/*
 * Runs the daily-prayer reader under Robolectric, starting from its launcher activity, and checks
 * the fifteen prayer fragments it can show. It checks the index grid, each prayer's text, font and
 * scroll bar in three languages, the Next/Previous chain, play, pause and mute, the reading
 * settings, the move to the next prayer when a track ends, and audio that fails to load or
 * prepare. Each test begins from TestSupport.reset() with every address registered as a one-minute
 * track. It reaches a prayer through open(), which builds a new activity, clicks a grid cell and
 * returns the fragment that fills the frame container once the main looper has run its posted
 * work. CHAIN and ENGLISH share the grid's positions.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.colorpicker.ReadingSettingsActivity;
import app.data.NiyamDatabaseHelper;

import com.qvik.shivpuran.R;
import com.talsavo.TestSupport;
import com.talsavo.data.TalsavoDBAdapter;
import com.talsavo.swaminarayannityaniyam.activity.TalsavoNityaNiyamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The daily-prayer reader as its launcher entry starts it: index, prayers, chain, playback.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerReaderTest {

    /** The prayer fragments in index and chain order. */
    static final Class<?>[] CHAIN = {PlayerFragment.class, PlayFragment2.class,
            PlayerFragment6.class, PlayerFragment2.class, PlayerFragment5.class,
            PlayerFragment4.class, PlayerFragment7.class, PlayFragment3.class,
            PlayScreenFragment.class, AudioPlayerFragment.class, PlayerFragment3.class,
            PodhePrabhuFragment.class, AudioPlayerFragment2.class, VanduNaPadFragment.class,
            PlayerFragment8.class};
    /**
     * English captions of the index grid, position for position. The first test compares them with
     * the grid adapter's items.
     */
    static final String[] ENGLISH = {"Arti", "Sant Samagam", "Sandhya Arti", "Dhun", "Radhika",
            "Nirvikalpa", "Prarthna", "Thal", "Pratham Shree Hari Ne", "Ora Avo",
            "Have Mara Vahala Ne", "Podhe Prabhu", "Re Shyam", "Vandu Na Pad",
            "Podho Podho Sahjanand Swami"};

    /**
     * Audio addresses registered before each test. The first one is the track that prayer 0 loads,
     * which the load-failure test relies on when it makes that address throw.
     */
    static final String[] MEDIA = {"https://audio.example/track.mp3",
            "https://media.example/audio/track.mp3", "https://media.example/audio/thad.mp3",
            "https://dl.dropboxusercontent.com/s/EXAMPLE_SHARE_ID/chesta.mp3?dl=0",
            "https://files.example/audio/dhun.mp3", "https://audio.example/havemaravahalane.mp3",
            "https://audio.example/nirvikalpa.mp3", "https://files.example/audio/track.mp3",
            "https://audio.example/sandyaarti.mp3", "https://media.example/audio/vishvechosakal.mp3",
            "https://media.example/Podho_Podho_Sahjanand_Swami.mp3",
            "https://files.example/audio/podheprabhu.mp3?dl=0", "https://media.example/vandunapad.mp3"};

    /**
     * Set by open() or directly by a test. shown() reads the fragment from it, so it has to be set
     * before shown() is called.
     */
    TalsavoNityaNiyamActivity activity;

    @Before
    public void setUp() {
        // The app keeps its settings in static fields, and Robolectric runs every test in one
        // process, so they are put back to their starting values first.
        TestSupport.reset();
        // Each address gets 60000 ms of media that is ready at once. This duration is where the
        // "1:00" label comes from, and why 61 seconds of looper time runs a track to its end.
        TestSupport.registerMedia(MEDIA);
    }

    @After
    public void tearDown() {
        // Clearing the static state again keeps values such as muted, or a running auto-scroll,
        // out of later tests.
        TestSupport.reset();
    }

    /**
     * Tests call this after any click that may replace the fragment. Idling the main looper first
     * lets queued fragment transactions commit before the container is read.
     */
    Fragment shown() {
        ShadowLooper.idleMainLooper();
        // The auto-scroll timer ticks in real time: stopped, it cannot hold up the next idle
        ReadingSettingsActivity.stopAutoScroll();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Each call builds a fresh activity, so no fragment or player carries over from an earlier
     * open. The position is passed both as the clicked position and as the item id.
     */
    Fragment open(int position) {
        activity = Robolectric.setupActivity(TalsavoNityaNiyamActivity.class);
        GridView index = activity.findViewById(R.id.index_grid);
        index.performItemClick(null, position, position);
        return shown();
    }

    /**
     * Trimmed so the value compares equal to a database record that has been through Html.fromHtml
     * and trimmed the same way.
     */
    static String text(Fragment prayer) {
        return ((TextView) prayer.getView().findViewById(R.id.tvDisplayDetails)).getText().toString().trim();
    }

    /**
     * The id is looked up in the fragment's own view, so a view that is missing there ends in a
     * NullPointerException.
     */
    void tap(Fragment prayer, int id) {
        prayer.getView().findViewById(id).performClick();
    }

    /**
     * The activity shows AartiIndexFragment first. Clicking position 2 must open CHAIN[2],
     * PlayerFragment6, with its Gujarati text.
     */
    @Test
    public void indexListsThePrayersAndATapOpensOne() {
        activity = Robolectric.setupActivity(TalsavoNityaNiyamActivity.class);
        assertTrue(shown() instanceof AartiIndexFragment);
        GridView index = activity.findViewById(R.id.index_grid);
        assertEquals(15, index.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            assertEquals(ENGLISH[i], index.getAdapter().getItem(i));
        }
        Fragment prayer = open(2);
        assertSame(PlayerFragment6.class, prayer.getClass());
        assertEquals("સંધ્યા આરતી", text(prayer));
    }

    @Test
    public void eachPrayerShowsItsOwnRecordInTheChosenLanguageAndScrollsAtTheBarsSpeed() {
        // Each row holds the stored language value, the font family expected on the text (null for
        // English, where fontOf finds no typeface) and the table the text comes from.
        String[][] languages = {{"lang_guj1", "BGOT.TTF", "NIYAM"}, {"lang_eng1", null, "NIYAM_ENG"},
                {"lang_hindi1", "Hindi.TTF", "NIYAM_HINDI"}};
        NiyamDatabaseHelper database = ((TalsavoDBAdapter) RuntimeEnvironment.getApplication()).getDatabase();
        for (String[] language : languages) {
            TestSupport.useLanguage(language[0]);
            for (int position = 0; position < 15; position++) {
                // Chain position p shows record p + 1; the Dhun screen loads its English record in
                // its Hindi branch.
                String table = position == 3 && language[2].equals("NIYAM_HINDI") ? "NIYAM_ENG" : language[2];
                // fromHtml drops the markup, so the expected string matches what the TextView
                // shows.
                String record = Html.fromHtml(database.getRecord(position + 1, table).text).toString().trim();
                Fragment prayer = open(position);
                // The message names both the language and the position, so a failure points to one
                // screen.
                assertEquals(language[0] + " " + position, record, text(prayer));
                assertEquals(language[1], TestSupport.fontOf((TextView) prayer.getView().findViewById(R.id.tvDisplayDetails)));
                // Dragging the bar to 100 must set a scroll step of 5, and dragging it to 20 must
                // set a step of 1.
                TestSupport.scrollBarSetsTheScrollStep(prayer.getView());
            }
        }
        assertEquals("Arti", Html.fromHtml(database.getRecord(1, "NIYAM_ENG").text).toString().trim());
    }

    @Test
    public void nextAndPreviousFollowTheChainAndItsEndsLeadToTheIndex() {
        // The fragment is fetched again after each tap because Next replaces it. Fourteen taps
        // must pass through CHAIN[1] to CHAIN[14], and one more Next from the last prayer returns
        // to the index.
        Fragment prayer = open(0);
        for (int position = 1; position < 15; position++) {
            tap(prayer, R.id.btnNext);
            prayer = shown();
            assertSame(CHAIN[position], prayer.getClass());
        }
        tap(prayer, R.id.btnNext);
        assertTrue(shown() instanceof AartiIndexFragment);

        // This starts again from a new activity at the last prayer and walks Previous down to
        // CHAIN[0]. One more Previous from there also leads to the index.
        prayer = open(14);
        for (int position = 13; position >= 0; position--) {
            tap(prayer, R.id.btnPrevious);
            prayer = shown();
            assertSame(CHAIN[position], prayer.getClass());
        }
        tap(prayer, R.id.btnPrevious);
        assertTrue(shown() instanceof AartiIndexFragment);
    }

    @Test
    public void playPausesAndResumesThePreparedTrackAndMuteToggles() throws Exception {
        // Playback starts without a tap once the registered track is prepared. The 60000 ms
        // duration shows as "1:00".
        Fragment prayer = open(0);
        MediaPlayer player = TestSupport.playerOf(prayer);
        assertTrue("the prepared track starts", player.isPlaying());
        assertEquals("1:00", ((TextView) prayer.getView().findViewById(R.id.songTotalDurationLabel)).getText().toString());
        // The same button both pauses and resumes the same player instance.
        tap(prayer, R.id.btnPlay);
        assertFalse(player.isPlaying());
        tap(prayer, R.id.btnPlay);
        assertTrue(player.isPlaying());

        // Mute sets the shared static flag and a left volume of 0, and a second tap clears the
        // flag.
        tap(prayer, R.id.btnMute);
        assertTrue(ReadingSettingsActivity.muted);
        assertEquals(0f, org.robolectric.Shadows.shadowOf(player).getLeftVolume(), 0f);
        tap(prayer, R.id.btnMute);
        assertFalse(ReadingSettingsActivity.muted);
    }

    @Test
    public void readingSettingsClampTheFontSizeStoreTheColourResetAndSwitchLanguage() {
        Fragment prayer = open(0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        TextView details = prayer.getView().findViewById(R.id.tvDisplayDetails);

        // Enter 40 and it is stored and shown as 35, clear the field and it becomes 15, and the
        // dialog's reset button stores 20.
        TestSupport.fontSizeDialogClampsTheSize(prayer::onOptionsItemSelected, prefs, details);

        prayer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fontColor));
        GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
        // Grid cell 2 is the colour #800000. It is stored under textColorPref1 and applied to the
        // text at once.
        colours.performItemClick(null, 2, 2);
        assertEquals(Color.parseColor("#800000"), prefs.getInt("textColorPref1", 0));
        assertEquals(Color.parseColor("#800000"), details.getCurrentTextColor());

        prayer.onOptionsItemSelected(new RoboMenuItem(R.id.language_selection));
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.lang_eng)).setChecked(true);
        assertEquals("lang_eng1", prefs.getString("lang_pref1", null));
        // Checking the English radio button stores lang_eng1 and switches the text to "Arti" with
        // no confirm click.
        assertEquals("Arti", text(prayer));

        prayer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_resetDefault));
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled before the checks, so anything the reset posts has run. The
        // reset restores size 15, white text and Gujarati.
        ShadowLooper.idleMainLooper();
        assertEquals("15", prefs.getString("fontSizePref1", null));
        assertEquals(Color.WHITE, prefs.getInt("textColorPref1", 0));
        assertEquals("lang_guj1", prefs.getString("lang_pref1", null));
        assertEquals("આરતી", text(prayer));
    }

    @Test
    public void aFinishedTrackLeadsToTheNextPrayerAndTheLastOneToTheIndex() {
        open(0);
        // 61 seconds takes the 60-second track past its end. Completion from prayer 0 opens
        // CHAIN[1], and completion from prayer 14 returns to the index.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertSame(PlayFragment2.class, shown().getClass());
        open(14);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(shown() instanceof AartiIndexFragment);
    }

    @Test
    public void aTrackThatCannotLoadIsToldAndTheTextStillShows() {
        // setDataSource on prayer 0's address now throws. The screen must show a toast and still
        // load its Gujarati text.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.example/track.mp3"),
                new IOException("offline"));
        Fragment prayer = open(0);
        assertEquals("audio file not loaded", ShadowToast.getTextOfLatestToast());
        assertEquals("આરતી", text(prayer));
    }

    @Test
    public void aTrackThatFailsToPrepareClosesTheLoadingDialogOfEachPrayer() throws Exception {
        // This re-registers each address with a 5000 ms prepare delay, so preparation has not
        // finished when the screen is shown and the loading dialog is still up. Firing the error
        // listener must close it.
        for (String url : MEDIA) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        }
        for (int position = 0; position < 15; position++) {
            Fragment prayer = open(position);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue("prayer " + position, loading.isShowing());
            Shadows.shadowOf(TestSupport.playerOf(prayer)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertFalse("prayer " + position, loading.isShowing());
        }
    }
}
