/*
 * Robolectric tests of where the start leads and of the language setting. SplashActivity, run by
 * start(), goes to My Accounts for a stored login, or shows an update dialog when the backend
 * reports a newer version. A newer first or second number forces the store page and finishes the
 * splash, while a newer third number only offers the update and goes on to Landing. Choosing a
 * language on Landing or Settings stores it in AppPreferences and applies it to the app's
 * configuration, which appLanguage() reads. The screens then show only Arabic or only Latin
 * letters and digits.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.GuestMenuActivity;
import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.activity.LoginMenuActivity;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.activity.SettingsActivity;
import com.gallatix.utilityapp.activity.SplashActivity;
import com.gallatix.utilityapp.data.BitmapLabel;
import com.gallatix.utilityapp.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start's routing, the language choice and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class RoutingLanguageTest {

    @Before
    public void setUp() {
        // No language is set here, unlike in the other test classes, so the language and digit
        // tests start from the app's default.
        Harness.freshBackend();
    }

    @After
    public void tearDown() {
        BackendServer.setAppVersion("1.0.0");
    }

    private static SplashActivity start() {
        // setup() takes the splash through create, start and resume; settle() then lets its
        // pending work end, so that dialogs and the next started activity can be checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Harness.settle();
        return splash;
    }

    private static String appLanguage() {
        // The locale of the application's resource configuration, which shows whether a choice was
        // applied and not only stored.
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage();
    }

    @Test
    public void aStoredLoginStartsOnMyAccounts() {
        Harness.logIn();
        Harness.next(start(), MyAccountAcitivty.class);
    }

    @Test
    public void aNewerFirstOrSecondNumberForcesTheUpdate() {
        // Both versions are newer than 1.0.0 in the first or the second number; each pass starts a
        // new splash.
        for (String version : new String[] {"2.0.0", "1.1.0"}) {
            BackendServer.setAppVersion(version);
            SplashActivity splash = start();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.force_update_msg1),
                    shadowOf(dialog).getMessage().toString());
            // The forced dialog cannot be cancelled; its positive button opens the package's store
            // page by a market URI and finishes the splash.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Harness.settle();
            assertEquals("market://details?id=com.gallatix.utilityapp",
                    shadowOf(splash).getNextStartedActivity().getDataString());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void aNewerThirdNumberOffersTheUpdateAndGoesOn() {
        BackendServer.setAppVersion("1.0.1");
        SplashActivity splash = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.force_update_msg2),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
        // An offered update does not block the start: after the positive button the splash goes on
        // to Landing.
        Harness.next(splash, Landing_Activity.class);
    }

    @Test
    public void theLanguageChosenOnLandingIsStoredAppliedAndTaken() {
        // AppData applies the stored language (Arabic until one is chosen) at the start.
        assertEquals("ar", appLanguage());
        Landing_Activity landing = Harness.next(start(), Landing_Activity.class);
        // The change_to_arabic button is hidden while Arabic is the current language, and
        // change_to_english is hidden while English is.
        assertEquals(View.GONE, landing.findViewById(R.id.change_to_arabic).getVisibility());
        landing.findViewById(R.id.change_to_english).performClick();
        assertEquals("en", AppPreferences.getLanguage(landing));
        assertEquals("en", appLanguage());
        // Choosing a language restarts Landing, and the new instance is the one that shows the
        // other button.
        Landing_Activity restarted = Harness.next(landing, Landing_Activity.class);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.change_to_arabic).getVisibility());
        assertEquals(View.GONE, restarted.findViewById(R.id.change_to_english).getVisibility());

        restarted.findViewById(R.id.change_to_arabic).performClick();
        Landing_Activity arabic = Harness.next(restarted, Landing_Activity.class);
        // Each text must hold at least one Arabic letter (U+0621 to U+064A) and no Latin letter;
        // the later check swaps the roles, asking for a Latin letter and nothing from the Arabic
        // block U+0600 to U+06FF.
        assertScreensIn("[^A-Za-z]*[\u0621-\u064A][^A-Za-z]*", arabic);
        arabic.findViewById(R.id.change_to_english).performClick();
        assertScreensIn("[^\u0600-\u06FF]*[A-Za-z][^\u0600-\u06FF]*", Harness.next(arabic, Landing_Activity.class));
    }

    /** Landing, the guest menu, My Accounts, the logged-in menu and its log-out message show words in the given letters. */
    private static void assertScreensIn(String letters, Landing_Activity landing) {
        landing.findViewById(R.id.btn_slide).performClick();
        GuestMenuActivity guest = Harness.next(landing, GuestMenuActivity.class);
        MyAccountAcitivty accounts = Harness.logIn();
        accounts.findViewById(R.id.btn_slide).performClick();
        LoginMenuActivity menu = Harness.next(accounts, LoginMenuActivity.class);
        // Tile 12 of the logged-in menu opens the log-out message, whose dialog_text is the last
        // of the five texts checked.
        MenusTest.tap(menu, 12);
        for (CharSequence text : new CharSequence[] {((TextView) landing.findViewById(R.id.landing_title)).getText(), tile(guest),
                ((TextView) accounts.findViewById(R.id.actionBarTitle)).getText(), tile(menu),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText()}) {
            // The text itself is the failure message, so a failing run names the text that broke
            // the pattern.
            assertTrue(text.toString(), text.toString().matches(letters));
        }
    }

    private static String tile(Activity menu) {
        return ((BitmapLabel) ((GridView) menu.findViewById(R.id.gridView)).getItemAtPosition(0)).label;
    }

    @Test
    public void myAccountsShowsArabicDigitsOnlyInArabic() {
        MyAccountAcitivty arabic = Harness.logIn();
        // Both amounts, the header balance and the first row's, may hold only Arabic-Indic digits
        // (U+0660 to U+0669) and dots while Arabic is the default.
        assertTrue(balances(arabic).matches("[\u0660-\u0669.]+ [\u0660-\u0669.]+"));
        AppPreferences.setLanguage(arabic, "en");
        // A new activity is built after the preference changes, since the one already shown
        // formatted its texts in Arabic.
        MyAccountAcitivty english = Robolectric.buildActivity(MyAccountAcitivty.class).setup().get();
        Harness.settle();
        assertTrue(balances(english).matches("[0-9.]+ [0-9.]+"));
    }

    private static String balances(MyAccountAcitivty accounts) {
        ListView list = (ListView) accounts.findViewById(R.id.lvMyAccount);
        // getView builds the first row straight from the adapter, so the check does not depend on
        // the ListView laying out its rows.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) accounts.findViewById(R.id.balance_amount)).getText() + " "
                + ((TextView) row.findViewById(R.id.balance_amt)).getText();
    }

    @Test
    public void settingsShowTheVersionAndSwitchTheLanguage() {
        LoginMenuActivity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
        // Tile 13 of the logged-in menu opens Settings.
        MenusTest.tap(menu, 13);
        SettingsActivity settings = Harness.next(menu, SettingsActivity.class);
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.version_value)).getText().toString());
        settings.findViewById(R.id.btn_english_lang).performClick();
        assertEquals("en", AppPreferences.getLanguage(settings));
        assertEquals("en", appLanguage());
        // Switching the language restarts Settings, so the Arabic button is clicked on the new
        // instance.
        settings = Harness.next(settings, SettingsActivity.class);
        settings.findViewById(R.id.btn_arab_lang).performClick();
        assertEquals("ar", AppPreferences.getLanguage(settings));
        assertEquals("ar", appLanguage());
        // Choosing Arabic likewise starts SettingsActivity again, as the started intent shows.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
    }
}
