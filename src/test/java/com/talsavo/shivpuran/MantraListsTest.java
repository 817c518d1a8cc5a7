/*
 * Drives the category grid (SelectList) and the mantra lists (MantraListActivity) in all three
 * languages. Each test launches a screen with a language extra, builds rows from the grid's
 * adapter, clicks them and checks which intents the activity started. ROUTES, EXTRAS and ARRAYS
 * are read by matching index: grid position n, list id n+1 and ROUTES[n] all name the same
 * category. setUp clears static app state first so that one test's language or flags cannot carry
 * into the next.
 */
package com.talsavo.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.qvik.shivpuran.R;
import com.talsavo.Activity.*;
import com.talsavo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the language choice to the reading screens: the category grid, the lists and routing.
 */
@RunWith(RobolectricTestRunner.class)
public class MantraListsTest {

    /** The screen each category opens, in the order of the selectlist arrays. */
    static final Class<?>[] ROUTES = {
            GayatriMantraActivity.class,
            SarvMangalMantraActivity.class,
            MahaLaxmiMantraActivity.class,
            MahamrutanjayMantraActivity.class,
            ShivDhunActivity.class,
            NarayanDhunActivity.class,
            HareKrishnaActivity.class,
            GaneshMantraActivity.class,
            MarootinadanActivity.class,
            AumHumHanumanteActivity.class,
            ShriRamJayRamActivity.class,
            SaibabaMantraActivity.class,
            SatNaamActivity.class,
            KrishnaMantraActivity.class,
            KalbhairavMantraActivity.class,
            ShaniMantraActivity.class,
            KastbhanjanActivity.class,
            KhatuShyamMantraActivity.class,
            MahakaaliMantraActivity.class,
            SantoshiMantraActivity.class,
            SarswatiMantraActivity.class,
            SheetalaMantraActivity.class,
            VindhyeshwariMantraActivity.class,
            GangaMantraActivity.class,
            VishnuMantraActivity.class,
            SuryMantraActivity.class,
            NavgrahMantraActivity.class,
            BhairavjiActivity.class,
            SuryajiActivity.class,
            TulsiActivity.class,
            VishnujiTwoActivity.class,
    };
    /**
     * EXTRAS[i] is the intent extra naming language i and ARRAYS[i] its category-title array; the
     * tests set the extra to 1, as the language screen does.
     */
    static final String[] EXTRAS = {"english", "hindi", "gujarati"};
    static final int[] ARRAYS = {R.array.selectlist, R.array.selectlist1, R.array.selectlist2};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * The extras are copied onto an explicit intent for the class. setup() runs create, start and
     * resume and makes the window visible, and idling the main looper runs work posted during
     * those steps before the test reads any views.
     */
    static <T extends Activity> T launch(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View row(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_view);
        // The row is a fresh view from the adapter, not the laid-out child, so positions outside
        // the visible area work too; performClick on it relies on a listener that the adapter sets
        // on the row.
        return grid.getAdapter().getView(position, null, grid);
    }

    static String title(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.txt_allvideos_categty)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCategoryGridShowsItsLanguageTogglesSearchAndOpensTheListAndTheScreen() {
        for (int language = 0; language < 3; language++) {
            SelectList grid = launch(SelectList.class, new Intent().putExtra(EXTRAS[language], 1));
            String[] titles = grid.getResources().getStringArray(ARRAYS[language]);
            // 31 equals ROUTES.length: in every language the grid has one cell per category.
            assertEquals(31, ((GridView) grid.findViewById(R.id.grid_view)).getAdapter().getCount());
            assertEquals(titles[5], title(grid, 5));
        }
        SelectList grid = launch(SelectList.class, new Intent().putExtra("hindi", 1));
        View search = grid.findViewById(R.id.edt_search);
        grid.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        grid.findViewById(R.id.img_search).performClick();
        assertEquals(View.GONE, search.getVisibility());

        // One click starts two activities, the list screen first and then the category's screen on
        // top of it.
        row(grid, 7).performClick();
        // getNextStartedActivity hands back the most recent start first
        ShadowActivity shadow = Shadows.shadowOf(grid);
        Intent screen = shadow.getNextStartedActivity();
        assertEquals(ROUTES[7].getName(), screen.getComponent().getClassName());
        assertEquals(title(grid, 7), screen.getStringExtra("name"));
        Intent list = shadow.getNextStartedActivity();
        assertEquals(MantraListActivity.class.getName(), list.getComponent().getClassName());
        // Position 7 gives listid 8, because list ids count from 1.
        assertEquals(8, list.getIntExtra("listid", 0));
        assertEquals(1, list.getIntExtra("hindi", 0));
    }

    @Test
    public void everyCategoryTitleInEachLanguageRoutesToItsScreen() {
        for (int language = 0; language < 3; language++) {
            SelectList grid = launch(SelectList.class, new Intent().putExtra(EXTRAS[language], 1));
            ShadowActivity shadow = Shadows.shadowOf(grid);
            for (int position = 0; position < ROUTES.length; position++) {
                row(grid, position).performClick();
                assertEquals(EXTRAS[language] + " " + position, ROUTES[position].getName(),
                        shadow.getNextStartedActivity().getComponent().getClassName());
                assertEquals(MantraListActivity.class.getName(),
                        shadow.getNextStartedActivity().getComponent().getClassName());
                // Both starts are drained and then the queue is checked for null, which shows that
                // each click starts exactly two activities and leaves nothing behind for the next
                // position.
                assertNull(shadow.getNextStartedActivity());
            }
        }
    }

    @Test
    public void aListShowsItsTitlesFiltersFollowsTheLanguageAndOpensItsScreen() {
        TestSupport.useLanguage("lang_eng1");
        MantraListActivity list = launch(MantraListActivity.class,
                new Intent().putExtra("listid", 2).putExtra("english", 1));
        // With list id 2 the first row is the first title of book_title_2_, and ROUTES[1] is the
        // screen that the click below must open.
        assertEquals(list.getResources().getStringArray(R.array.book_title_2_)[0], title(list, 0));

        GridView rows = list.findViewById(R.id.grid_view);
        SearchView search = find(list.getWindow().getDecorView(), SearchView.class);
        // Filtering ignores case, so 'SARVA' still matches; the empty query brings back the whole
        // list, which for id 2 is one row.
        search.setQuery("mangal", false);
        assertEquals(1, rows.getAdapter().getCount());
        search.setQuery("SARVA", false);
        assertEquals(1, rows.getAdapter().getCount());
        search.setQuery("hanuman", false);
        assertEquals(0, rows.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(1, rows.getAdapter().getCount());

        row(list, 0).performClick();
        ShadowActivity shadow = Shadows.shadowOf(list);
        assertEquals(SarvMangalMantraActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());

        TestSupport.useLanguage("lang_hindi1");
        // The same intent, still carrying the english extra, is relaunched with the Hindi
        // preference stored, so the Hindi title shows that the rows follow the stored language
        // after pause and resume.
        list = Robolectric.buildActivity(MantraListActivity.class, list.getIntent()).setup().pause().resume().get();
        assertEquals("सर्व मंगल मांगल्ये", title(list, 0));
    }

    @Test
    public void theItemOfEachOfTheLastFourListsOpensItsScreen() {
        String[] languages = {"lang_eng1", "lang_hindi1", "lang_guj1"};
        for (int language = 0; language < 3; language++) {
            TestSupport.useLanguage(languages[language]);
            // List ids 28 to 31 map to ROUTES[27] through ROUTES[30], the last four screens; each
            // list's first row is clicked under each stored language.
            for (int listid = 28; listid <= 31; listid++) {
                MantraListActivity list = launch(MantraListActivity.class,
                        new Intent().putExtra("listid", listid).putExtra(EXTRAS[language], 1));
                row(list, 0).performClick();
                assertEquals(EXTRAS[language] + " " + listid, ROUTES[listid - 1].getName(),
                        Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
