/*
 * Starts each reading screen directly with an intent whose "name" extra is its title. For every
 * screen and each of three languages it checks the shown text, the window title, the font and the
 * scroll bar. Chosen sample screens also go through playback, repeat, mute, a ringing call,
 * release on back, load and prepare failures, and the reading settings. The helpers take one table
 * row, or a whole table, so the same checks can run on any screen. Tests pick a screen by its
 * index: PART_1[2] is Ganesh, PART_1[3] Ganga, PART_1[12] Mahamrutanjay, PART_2[5] Shani and
 * PART_2[9] Sury.
 */
package com.talsavo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.colorpicker.ReadingSettingsActivity;

import com.qvik.shivpuran.R;
import com.talsavo.TestSupport;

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

/**
 * The 31 reading screens of com.talsavo.Activity, started with the "name" extra as the category
 * and list adapters start them. Rows: screen, audio address, Gujarati, English and Hindi titles.
 */
@RunWith(RobolectricTestRunner.class)
public class MantraScreensTest {

    /**
     * Sixteen rows. The text check walks every row in each of the three languages.
     */
    static final Object[][] PART_1 = {
            {AumHumHanumanteActivity.class, "https://media.example/audio/om_hun_hanumantey.mp3", "ઓમ હનુમતે જાપ", "Om Hum Hanumate Chant", "ॐ हम हनुमते नमो नमः"},
            {BhairavjiActivity.class, "https://dl.dropboxusercontent.com/s/s1p9r2j2aztdy2u/cs02.mp3?dl=0", "ભૈરવજી મંત્ર", "Bhairavji Mantra", "भैरवजी मंत्र"},
            {GaneshMantraActivity.class, "https://media.example/ganesha_mantra.mp3", "ગણેશ મંત્ર", "Ganesh Mantra", "गणेश मंत्र"},
            {GangaMantraActivity.class, "https://media.example/audio/ganga%20mantra.mp3", "ગંગા મંત્ર", "Ganga Mantra", "गंगा मंत्र"},
            {GayatriMantraActivity.class, "https://audio.example/gayatri_mantra.mp3", "ગાયત્રી મંત્ર", "Gayatri Mantra", "गायत्री मंत्र"},
            {HareKrishnaActivity.class, "https://dl.dropboxusercontent.com/s/j0cvgy09ytjkwf5/hare_rama.mp3?dl=0", "હરે કૃષ્ણ હરે રામ", "Hare Krishna Hare Rama", "हरे कृष्ण हरे राम"},
            {KalbhairavMantraActivity.class, "https://audio.example/kalbhirav%20mantra.mp3", "કાલભૈરવ મંત્ર", "Kaalabhairavaay Mantra", "कालभैरवाय मंत्र"},
            {KastbhanjanActivity.class, "https://audio.example/s/mantra.mp3", "કષ્ટભંજન મંત્ર", "Kastbhanjan Mantra", "\u0915\u0937\u094d\u200d\u091f\u092d\u0902\u091c\u0928 \u092e\u0902\u0924\u094d\u0930"},
            {KhatuShyamMantraActivity.class, "https://dl.dropboxusercontent.com/s/SHARE_ID/khatushyam.mp3?dl=0", "ખાટુ શ્યામ મંત્ર", "khatu shyam Mantra", "खाटू श्याम मंत्र"},
            {KrishnaMantraActivity.class, "https://files.example/s/shree%20krishna%20mantra.mp3?dl=0", "શ્રી કૃષ્ણ મંત્ર", "Shri Krishna Mantra", "श्री कृष्ण मंत्र"},
            {MahaLaxmiMantraActivity.class, "https://audio.example/s/laxmi_mantra.mpeg?dl=0", "મહા લક્ષ્મી મંત્ર", "Maha Laxmi Mantra", "महा लक्ष्मी मंत्र"},
            {MahakaaliMantraActivity.class, "https://media.example/s/mahakali%20mantra.mp3?dl=0", "મહાકાળી મંત્ર", "Mahakaali Mantra", "महाकाली मंत्र"},
            {MahamrutanjayMantraActivity.class, "https://media.example/maha_murtunajay.mp3", "મહા મુર્તુંજય મંત્ર", "Maha Murtunajay Mantra", "महा मृत्युंजय मंत्र"},
            {MarootinadanActivity.class, "https://dl.dropboxusercontent.com/s/placeholder0000/marut_nandan.mp3?dl=0", "મારૂત નંદન નમો નમઃ", "Maruti Nandan Namo Namah", "मारुत नंदन नमो नमः"},
            {NarayanDhunActivity.class, "https://audio.example/shriman_narayan.mp3", "શ્રીમાન નારાયણ ધૂન", "Shriman Narayan Dhun", "श्रीमन नारायण धून"},
            {NavgrahMantraActivity.class, "https://media.example/navgrah%20mantra.mp3", "નવગ્રહ મંત્ર", "Navgrah Mantra", "नवग्रह मंत्र"},
    };
    /**
     * Fifteen rows, which makes 31 screens together with PART_1. The audio and prepare-failure
     * tests use row 5 of this table, and the settings test uses row 9.
     */
    static final Object[][] PART_2 = {
            {SaibabaMantraActivity.class, "https://files.example/audio/saimantra.mp3", "ાંઈ બાબા મંત્ર", "Sai Baba Mantra", "साईं बाबा मंत्र"},
            {SantoshiMantraActivity.class, "https://media.example/santoshi%20mata%20mantra.mp3", "સંતોષી મંત્ર", "Santoshi Mantra", "सन्तोषी मंत्र"},
            {SarswatiMantraActivity.class, "https://audio.example/s/saraswati%20mantra.mp3?dl=0", "સરસ્વતી મંત્ર", "Saraswati Mantra", "सरस्वती मंत्र"},
            {SarvMangalMantraActivity.class, "https://media.example/sarva_mangal_mangalye.mp3", "સર્વ મંગલ મંગલયે", "Sarva Mangal Mangalye", "सर्व मंगल मांगल्ये"},
            {SatNaamActivity.class, "https://dl.dropboxusercontent.com/s/SHARE_ID/ik_onkar.mp3?dl=0", "ઇંક ઓંકર સતનામ", "Ik Onkar Satnam", "इक ओंकार सतनाम"},
            {ShaniMantraActivity.class, "https://audio.example/media/shanimantra.mp3", "શનિ મંત્ર", "Shani Mantra", "शनि मंत्र"},
            {SheetalaMantraActivity.class, "https://audio.example/sheetala%20mata%20mantra.mp3", "શીતલા માતા મંત્ર", "Shitla mata Mantra", "शीतला माता मंत्र"},
            {ShivDhunActivity.class, "https://dl.dropboxusercontent.com/s/cyuckkw2pffrgo7/shiv_mantra.mp3?dl=0", "શિવ ધૂન", "Shiv Dhun", "शिव धुन"},
            {ShriRamJayRamActivity.class, "https://media.example/audio/shri_ram_jay_ram.ogg", "શ્રી રામ જય રામ જાપ", "Shree Ram Jay Ram Chant", "श्री राम जय राम जय जय राम"},
            {SuryMantraActivity.class, "https://dl.dropboxusercontent.com/s/example0000000/suray%20mantra.mp3?dl=0", "સૂર્યમંત્ર", "Surya Mantra", "सूर्य मंत्र"},
            {SuryajiActivity.class, "https://media.example/surya.mp3", "સૂર્યજી મંત્ર", "Suryaji Mantra", "सूर्यजी मंत्र"},
            {TulsiActivity.class, "https://audio.example/tulsi.mp3", "તુલસી મંત્ર", "Tulsi Mantra", "तुलसी मंत्र"},
            {VindhyeshwariMantraActivity.class, "https://dl.dropboxusercontent.com/s/example/vindhyeshwari%20stotram.mp3?dl=0", "વિંધ્યેશ્વરી સ્તોત્રમ્", "Vindhyeshwari Stotram", "विंध्येश्वरी स्तोत्रम"},
            {VishnuMantraActivity.class, "https://dl.dropboxusercontent.com/s/qhnuaiswr34dubs/vishnu%20mantra.mp3?dl=0", "વિષ્ણુ મંત્ર", "Vishnu Mantra", "विष्णु मंत्र"},
            {VishnujiTwoActivity.class, "https://dl.dropboxusercontent.com/s/uwwj8grz2ijab07/vishutwo.mp3?dl=0", "વિષ્ણુજી મંત્ર", "Vishnuji Mantra", "विष्णुजी मंत्र"},
    };

    @Before
    public void setUp() {
        // The static app settings are put back first because they outlive a test in Robolectric's
        // single process.
        TestSupport.reset();
        // Every row's address is registered as one minute of media that is ready at once, so each
        // screen's player prepares and starts during launch.
        for (Object[][] part : new Object[][][] {PART_1, PART_2}) {
            for (Object[] row : part) {
                TestSupport.registerMedia((String) row[1]);
            }
        }
        TestSupport.registerMedia("https://audio.example/gayatri_mantra.mp3");
    }

    /**
     * Fails with a ClassCastException if a row's class is not an Activity. setup() runs create,
     * start and resume, and the idle then runs work they posted before the screen is returned.
     */
    static Activity launch(Object type, String name) {
        Class<? extends Activity> screen = ((Class<?>) type).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("name", name);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The auto-scroll timer ticks in real time: stopped, it cannot hold up the next idle
        ReadingSettingsActivity.stopAutoScroll();
        return activity;
    }

    /**
     * Trimmed so that surrounding whitespace in the shown text does not break the comparison with
     * a row's title.
     */
    static String text(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvDisplayDetails)).getText().toString().trim();
    }

    /**
     * The language is stored before launch, so each screen reads it while it is created. The
     * screen then gets its title in that language, and both its text and its window title must
     * equal that title. For example, Ganesh in lang_eng1 is launched with "Ganesh Mantra" and must
     * have no typeface set.
     */
    static void eachScreenShowsItsOwnTextInEachLanguageAndScrollsAtTheBarsSpeed(Object[][] part) {
        String[] languages = {"lang_guj1", "lang_eng1", "lang_hindi1"};
        String[] fonts = {"BGOT.TTF", null, "Hindi.TTF"};
        for (Object[] row : part) {
            for (int language = 0; language < 3; language++) {
                TestSupport.useLanguage(languages[language]);
                Activity screen = launch(row[0], (String) row[2 + language]);
                // The message names the screen class and the language, so a failure points to one
                // cell of the table.
                String where = row[0] + " " + languages[language];
                assertEquals(where, row[2 + language], text(screen));
                assertEquals(where, fonts[language],
                        TestSupport.fontOf((TextView) screen.findViewById(R.id.tvDisplayDetails)));
                assertEquals(where, row[2 + language], screen.getTitle().toString());
                TestSupport.scrollBarSetsTheScrollStep(screen.getWindow().getDecorView());
            }
        }
    }

    /**
     * Every screen is launched with its English title. Play, pause and repeat are checked in turn,
     * then mute and unmute, then Next, a ringing call and finally Back.
     */
    static void audioPlaysPausesRepeatsMutesAndIsReleasedOnBack(Object[] row) throws Exception {
        Activity screen = launch(row[0], (String) row[3]);
        MediaPlayer player = TestSupport.playerOf(screen);
        // A call in a state the real player refuses fails as it would on a device
        Shadows.shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertTrue("the prepared track plays", player.isPlaying());
        assertEquals("1:00", ((TextView) screen.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        screen.findViewById(R.id.btnPlay).performClick();
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.btnPlay).performClick();
        assertTrue(player.isPlaying());
        // Only screens that set a click listener on the repeat button are checked for looping.
        // Screens without one skip this step.
        if (screen.findViewById(R.id.btnrepeat).hasOnClickListeners()) {
            screen.findViewById(R.id.btnrepeat).performClick();
            assertTrue(player.isLooping());
            screen.findViewById(R.id.btnrepeat).performClick();
            assertFalse(player.isLooping());
        }
        ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        screen.findViewById(R.id.btnMute).performClick();
        assertEquals(0f, Shadows.shadowOf(player).getLeftVolume(), 0f);
        screen.findViewById(R.id.btnMute).performClick();
        // Unmuting gives a tenth of the music stream's volume index, at most 0.95
        assertEquals(0.7f, Shadows.shadowOf(player).getLeftVolume(), 0.001f);
        // Next stops the track but the screen stays in use: the following Play starts the same
        // player again, a restart the emulated state checks allow.
        screen.findViewById(R.id.btnNext).performClick();
        assertFalse("Next stops the track", player.isPlaying());
        screen.findViewById(R.id.btnPlay).performClick();
        assertTrue("and Play starts it again", player.isPlaying());
        callComesIn(screen);
        assertFalse("a call pauses the track", player.isPlaying());
        // Back must leave the player released, in the END state, and the activity finishing.
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
        assertTrue(screen.isFinishing());
    }

    /**
     * The shadow telephony manager reports a ringing call. Idling the looper delivers the change
     * before the caller checks the player.
     */
    static void callComesIn(Activity screen) {
        TelephonyManager telephony = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The screen is launched with its English title. At the end, the reset must bring back the
     * Gujarati title text and the BGOT.TTF font.
     */
    static void settingsClampTheFontSizeStoreTheColourSwitchLanguageAndReset(Object[] row) {
        Activity screen = launch(row[0], (String) row[3]);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        TextView details = screen.findViewById(R.id.tvDisplayDetails);

        TestSupport.fontSizeDialogClampsTheSize(screen::onOptionsItemSelected, prefs, details);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_fontColor));
        GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.gridViewColors);
        // Grid cell 4 is the colour #C70039. It is stored under textColorPref1 and applied to the
        // text at once.
        colours.performItemClick(null, 4, 4);
        assertEquals(Color.parseColor("#C70039"), prefs.getInt("textColorPref1", 0));
        assertEquals(Color.parseColor("#C70039"), details.getCurrentTextColor());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.language_selection));
        Dialog languageDialog = ShadowDialog.getLatestDialog();
        ((RadioButton) languageDialog.findViewById(R.id.lang_eng)).setChecked(true);
        // The language is stored as soon as the radio button is checked. The text is checked only
        // after the OK button is clicked.
        assertEquals("lang_eng1", prefs.getString("lang_pref1", null));
        languageDialog.findViewById(R.id.lang_ok).performClick();
        assertEquals(row[3], text(screen));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_resetDefault));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the confirm, so anything the reset posts has run. The
        // reset restores size 15, white text and Gujarati.
        ShadowLooper.idleMainLooper();
        assertEquals("15", prefs.getString("fontSizePref1", null));
        assertEquals(Color.WHITE, prefs.getInt("textColorPref1", 0));
        assertEquals("lang_guj1", prefs.getString("lang_pref1", null));
        assertEquals(row[2], text(screen));
        assertEquals("BGOT.TTF", TestSupport.fontOf(details));
    }

    @Test
    public void part1ScreensShowTheirOwnTextInEachLanguageAndScrollAtTheBarsSpeed() {
        eachScreenShowsItsOwnTextInEachLanguageAndScrollsAtTheBarsSpeed(PART_1);
    }

    @Test
    public void part1AudioOnMahamrutanjay() throws Exception {
        audioPlaysPausesRepeatsMutesAndIsReleasedOnBack(PART_1[12]);
    }

    @Test
    public void part1AudioThatCannotLoadIsToldAndTheTextStillShows() {
        // Setting the data source for Ganga's address now throws. With no language stored, the
        // screen still shows its Gujarati text, row[2], even though it was launched with its
        // English title.
        ShadowMediaPlayer.addException(DataSource.toDataSource((String) PART_1[3][1]), new IOException("offline"));
        Activity screen = launch(PART_1[3][0], (String) PART_1[3][3]);
        assertEquals("audio file not loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(PART_1[3][2], text(screen));
    }

    @Test
    public void part1SettingsOnGanesh() {
        settingsClampTheFontSizeStoreTheColourSwitchLanguageAndReset(PART_1[2]);
    }

    @Test
    public void theListReaderPlaysAfterResetAndACallPausesIt() throws Exception {
        // The reset is confirmed before playback is checked, and playback must still be running
        // afterwards. A ringing call then pauses it.
        Activity screen = launch(GayatriMantraActivity.class, "Gayatri Mantra");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_resetDefault));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("ગાયત્રી મંત્ર", text(screen));
        MediaPlayer player = TestSupport.playerOf(screen);
        assertTrue(player.isPlaying());
        callComesIn(screen);
        assertFalse(player.isPlaying());
    }

    @Test
    public void part2ScreensShowTheirOwnTextInEachLanguageAndScrollAtTheBarsSpeed() {
        eachScreenShowsItsOwnTextInEachLanguageAndScrollsAtTheBarsSpeed(PART_2);
    }

    @Test
    public void part2AudioOnShani() throws Exception {
        audioPlaysPausesRepeatsMutesAndIsReleasedOnBack(PART_2[5]);
    }

    @Test
    public void part2AudioThatFailsToPrepareClosesTheLoadingDialogAndBackLeaves() throws Exception {
        // This replaces Shani's registration with a 5000 ms prepare delay, so the loading dialog
        // is still showing after launch. The error listener must close it, and Back must still
        // finish the screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) PART_2[5][1]),
                new ShadowMediaPlayer.MediaInfo(60000, 5000));
        Activity screen = launch(PART_2[5][0], (String) PART_2[5][3]);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Shadows.shadowOf(TestSupport.playerOf(screen)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(loading.isShowing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void part2SettingsOnSury() {
        settingsClampTheFontSizeStoreTheColourSwitchLanguageAndReset(PART_2[9]);
    }
}
