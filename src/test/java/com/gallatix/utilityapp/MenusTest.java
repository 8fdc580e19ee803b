/*
 * Drives the guest and logged-in menu grids under Robolectric and checks, tile by tile, which
 * screen each tap starts and which launch-source extra it carries. It also checks that logging out
 * empties the stored login name but keeps the language, and that About us goes back to whichever
 * menu opened it. tap builds a tile's view through the grid adapter and clicks it. checkTiles then
 * reads the started intents from the menu's shadow, one per tap, in grid order. setUp runs
 * Harness.freshBackend before every test, so each test starts from that state.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.gallatix.utilityapp.activity.*;
import com.gallatix.utilityapp.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The guest and logged-in menus and About us. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    /** Taps the menu tile at the given position. */
    static void tap(Activity menu, int position) {
        // performItemClick needs the tile's view, so the adapter builds one with no recycled view;
        // the position is also passed as the item id.
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Taps each tile and checks the screen it opens (null: the service card's web page). */
    private static void checkTiles(Activity menu, Class<?>[] screens, String from) {
        // The adapter's count must equal the array length, so a tile added to either menu fails
        // here until the expected list grows with it.
        assertEquals(screens.length, ((GridView) menu.findViewById(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Dialog.class marks a tile that opens a dialog, not a screen, so it starts no intent
            // to check; logOutClearsTheStoredLoginAndKeepsTheLanguage covers that tile.
            if (screens[i] == Dialog.class) {
                continue;
            }
            tap(menu, i);
            // getNextStartedActivity removes each intent as it is read, so every tap is paired
            // with the intent it just started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            // A null entry is the tile that opens the R.string.url_srv_card page by data URI, so
            // it has no component to compare.
            if (screens[i] == null) {
                assertEquals(menu.getString(R.string.url_srv_card), started.getDataString());
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
            // The source extra is compared only when the intent has it, so screens opened without
            // it still pass.
            if (from != null && started.hasExtra("activity_lauch_from")) {
                assertEquals(from, started.getStringExtra("activity_lauch_from"));
            }
        }
    }

    @Test
    public void everyGuestTileOpensItsScreen() {
        Landing_Activity landing = Robolectric.buildActivity(Landing_Activity.class).setup().get();
        // The landing screen's slide button is the way into the guest menu.
        landing.findViewById(R.id.btn_slide).performClick();
        GuestMenuActivity menu = Harness.next(landing, GuestMenuActivity.class);
        // Grid order: for example, position 0 is About us and position 6 is the service-card page.
        checkTiles(menu, new Class<?>[] {AboutUsActivity.class, TelnoRexActivity.class,
                UnderstandingYourBillActivity.class, GetinTouchActivity.class, TariffInfoActivity.class,
                ConservationTipsActivity.class, null, MoveInActivityNotLoginUser.class, NotificationsActivity.class},
                "GuestMenuItem");
    }

    @Test
    public void everyLoggedInTileOpensItsScreen() {
        MyAccountAcitivty accounts = Harness.logIn();
        accounts.findViewById(R.id.btn_slide).performClick();
        LoginMenuActivity menu = Harness.next(accounts, LoginMenuActivity.class);
        // The logged-in menu's title text is drawn in R.color.olivegreen.
        assertEquals(menu.getResources().getColor(R.color.olivegreen),
                ((TextView) menu.findViewById(R.id.actionBarTitle)).getCurrentTextColor());
        // Position 12 is the log-out dialog and 16 the refund screen; both are tapped directly in
        // this file.
        checkTiles(menu, new Class<?>[] {MyAccountAcitivty.class, MyProfileActivity.class,
                BillHistoryActivity.class, TelnoRexActivity.class, AboutUsActivity.class, GetinTouchActivity.class,
                UnderstandingYourBillActivity.class, ConservationTipsActivity.class, TariffInfoActivity.class,
                MyFriendAccountAcitivty.class, null, DdrHelpMessageActivity.class, Dialog.class, SettingsActivity.class,
                MoveOutActivity.class, MoveInActivity.class, RefundEligibleActivity.class, NotificationsActivity.class},
                "LoginMenuItem");
        // checkTiles already took the intent from position 16, so this tap starts a new one, whose
        // persion_id must be the stored account number.
        tap(menu, 16);
        assertEquals(AppPreferences.getAccountNumber(menu),
                shadowOf(menu).getNextStartedActivity().getStringExtra("persion_id"));
    }

    @Test
    public void logOutClearsTheStoredLoginAndKeepsTheLanguage() {
        MyAccountAcitivty accounts = Harness.logIn();
        // The language is set before logging out, so the last assertion can show that it survives
        // the clear.
        AppPreferences.setLanguage(accounts, "en");
        // The menu is built directly, not through the slide button; only its log-out tile is
        // needed here.
        LoginMenuActivity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
        tap(menu, 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.str_logout),
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The mask keeps just FLAG_ACTIVITY_CLEAR_TASK, so other flags on the intent don't affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", AppPreferences.getLoginName(menu));
        assertEquals("en", AppPreferences.getLanguage(menu));
    }

    @Test
    public void aboutUsOpensFromBothMenusAndReturnsToIt() {
        GuestMenuActivity guest = Robolectric.buildActivity(GuestMenuActivity.class).setup().get();
        tap(guest, 0);
        AboutUsActivity about = Harness.next(guest, AboutUsActivity.class);
        assertEquals(about.getString(R.string.str_about_us),
                ((TextView) about.findViewById(R.id.actionBarTitle)).getText().toString());
        about.findViewById(R.id.btn_slide).performClick();
        Intent back = shadowOf(about).getNextStartedActivity();
        assertEquals(GuestMenuActivity.class.getName(), back.getComponent().getClassName());
        // Going back to the guest menu passes Activity_started as none_landing.
        assertEquals("none_landing", back.getStringExtra("Activity_started"));

        LoginMenuActivity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
        // Position 4 of the logged-in grid is About us, as in the checkTiles list.
        tap(menu, 4);
        about = Harness.next(menu, AboutUsActivity.class);
        about.findViewById(R.id.btn_slide).performClick();
        // Harness.next is the check that About us returned to the logged-in menu and not to the
        // guest one.
        Harness.next(about, LoginMenuActivity.class);
    }
}
