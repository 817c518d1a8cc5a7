/*
 * Builds the launcher screen fresh for each test, after resetting static state and the permission
 * library's singleton, and then checks what its controls start. Each language button stores
 * lang_pref1 and opens SelectList with that language's extra set to 1. Each drawer item starts a
 * view or share intent and closes the drawer, and the back key shows a confirmation dialog instead
 * of finishing.
 */
package com.talsavo.shivpuran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.qvik.shivpuran.R;
import com.talsavo.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher screen: language buttons, navigation drawer and the quit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectlanguageTest {

    Selectlanguage activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Dexter keeps a static field named instance that outlives a test under Robolectric;
        // clearing it lets each new activity meet an unset instance, as it would in a fresh
        // process.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        activity = Robolectric.setupActivity(Selectlanguage.class);
    }

    @Test
    public void eachLanguageButtonStoresItsLanguageAndOpensTheCategories() {
        int[] buttons = {R.id.english, R.id.hindi, R.id.gujarati};
        String[] prefs = {"lang_eng1", "lang_hindi1", "lang_guj1"};
        String[] extras = {"english", "hindi", "gujarati"};
        // All three clicks go to the same activity, and each click's started intent is taken off
        // the queue before the next click, so each check is paired with its own button.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(prefs[i], PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString("lang_pref1", null));
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectList.class.getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra(extras[i], 0));
        }
    }

    @Test
    public void eachDrawerItemStartsItsIntentAndClosesTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_camera, R.id.nav_camera2, R.id.nav_share, R.id.nav_rate};
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_VIEW};
        String[] addresses = {"https://play.google.com/store/apps/developer?id=Example+Publisher",
                "https://sites.google.com/view/example-publisher/privacy", null,
                "https://play.google.com/store/apps/details?id=com.qvik.shivpuran"};
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened before every item so that the closed-drawer check proves the
            // item handler closed it; idling lets the drawer's posted changes finish.
            drawer.openDrawer(8388611);
            ShadowLooper.idleMainLooper();
            // The handler is called directly with the menu item; a return of true means it handled
            // the selection.
            assertTrue(activity.onNavigationItemSelected(menu.findItem(items[i])));
            ShadowLooper.idleMainLooper();
            assertFalse(drawer.isDrawerOpen(8388611));
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            // A null address marks the share item, whose text is checked by its start and last
            // line instead of by a data URI.
            if (addresses[i] != null) {
                assertEquals(addresses[i], started.getDataString());
            } else {
                String text = started.getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(text.startsWith("All Hindu Gods & Goddesses Mantra Audio"));
                assertTrue(text.endsWith("\nhttps://play.google.com/store/apps/details?id=com.qvik.shivpuran"));
            }
        }
    }

    @Test
    public void theBackKeyAsksBeforeQuitting() {
        // A return of true means the back key was consumed, and the activity must still not be
        // finishing, because quitting waits for the dialog's answer.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Are You Sure You Want To Quit?", Shadows.shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
    }
}
