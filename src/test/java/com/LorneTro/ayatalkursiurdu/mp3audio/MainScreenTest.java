/*
 * Checks the main screen's navigation as a user reaches it through AppHost. Each drawer item must
 * start its intended share, store, web or settings intent. The play button must add the ayat
 * screen to the back stack after its delay. Back must close the drawer first, then the ayat
 * screen, and only then open the exit dialog, whose buttons rate, cancel or finish.
 */
package com.LorneTro.ayatalkursiurdu.mp3audio;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.MainActivity_ayat;
import com.LorneTro.ayatalkursiurdu.mp3audio.Activity_ayat.Settings_ayat;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The app's store page, expected both inside the share text and as the data of the rate
     * intents.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.LorneTro.ayatalkursiurdu.mp3audio";

    @Test
    public void drawerItemsDoWhatTheySay() {
        MainActivity_ayat main = AppHost.startMain();
        NavigationView nav = main.findViewById(R.id.nav_menu_main);

        // Item one builds a send intent whose text ends with the store address.
        Intent share = select(main, nav, R.id.nav_item_one);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertEquals(STORE, select(main, nav, R.id.nav_item_two).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", select(main, nav, R.id.nav_item_three).getDataString());
        assertEquals("https://developer-site.example/home/", select(main, nav, R.id.nav_item_four).getDataString());
        // Item five opens the settings screen by explicit class rather than by an address.
        assertEquals(Settings_ayat.class.getName(), select(main, nav, R.id.nav_item_five).getComponent().getClassName());
    }

    private static Intent select(MainActivity_ayat main, NavigationView nav, int item) {
        // Runs the item's selection handling as a tap in the drawer would.
        nav.getMenu().performIdentifierAction(item, 0);
        // Takes the intent off the shadow's queue of started activities; it is null when the item
        // started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void playButtonOpensTheAyatScreenOnTheBackStack() {
        MainActivity_ayat main = AppHost.startMain();
        main.findViewById(R.id.play_btn).performClick();
        // At 500 ms the ayat screen is not there yet and at 700 ms it is, which brackets the 600
        // ms delay.
        AppHost.idle(500);
        assertNull(main.findViewById(R.id.ayat_rv));
        AppHost.idle(200);
        assertNotNull(main.findViewById(R.id.ayat_rv));
        FragmentManager fragments = main.getSupportFragmentManager();
        assertEquals(1, fragments.getBackStackEntryCount());
        // The transaction is named "AllFragment", so one back press pops exactly this screen.
        assertEquals("AllFragment", fragments.getBackStackEntryAt(0).getName());
    }

    @Test
    public void backClosesTheDrawerThenTheAyatScreenThenAsksToExit() {
        MainActivity_ayat main = AppHost.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        AppHost.openAyatScreen(main);

        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        AppHost.idle(1000);
        drawer.computeScroll(); // the frame that the host draws once the closing slide is over
        AppHost.idle(100);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNotNull(main.findViewById(R.id.ayat_rv));

        // The second back pops the ayat screen and returns to the home view without showing any
        // dialog.
        main.onBackPressed();
        AppHost.idle(100);
        assertNull(main.findViewById(R.id.ayat_rv));
        assertNotNull(main.findViewById(R.id.play_btn));
        assertNull(ShadowDialog.getLatestDialog());

        // Only the third back, with nothing left to close, shows the exit dialog.
        main.onBackPressed();
        AppHost.idle(100);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No native ad loads under test, so the dialog's ad place stays hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.native_ad_place).getVisibility());
        exit.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        // "No" only dismisses the dialog; the next back shows it again for the "yes" path.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }
}
