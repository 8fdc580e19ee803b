/*
 * Runs the profile screens end to end under Robolectric against a backend reset before each test,
 * with the user logged in and the app in English. openProfile builds the profile activity and then
 * settles, so its fields hold what the backend returned before any test reads them through text.
 * Each following screen is taken with Harness.next from the screen that was tapped. Password and
 * profile edits are proven by logging in again: the old password must be refused and the new one
 * accepted.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.net.HttpUrlConnectionParser;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.ChangepasswordActivity;
import com.gallatix.utilityapp.activity.MyProfileActivity;
import com.gallatix.utilityapp.activity.MyProfileUpdateActivity;
import com.gallatix.utilityapp.activity.MyprofileUpdateOptionsActivity;
import com.gallatix.utilityapp.data.ServiceUrls;
import com.gallatix.utilityapp.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Opened once per test in setUp for the logged-in user; steps that need fresh data open
     * another instance through openProfile rather than reusing this one.
     */
    private MyProfileActivity profile;

    @Before
    public void setUp() {
        Harness.freshBackend();
        // The language is set before the profile opens because the shown name depends on it, as
        // profileNameFollowsTheAppLanguage checks.
        AppPreferences.setLanguage(RuntimeEnvironment.getApplication(), "en");
        Harness.logIn();
        profile = openProfile();
    }

    /** The profile screen as the menu's My profile tile opens it. */
    private static MyProfileActivity openProfile() {
        MyProfileActivity opened = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Without settling, the fields would be read before the profile request had come back.
        Harness.settle();
        return opened;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsNameIdEmailPhonesAndBillLanguage() {
        // These are the values the fresh backend holds for ahmed.k, the user logged in by setUp.
        assertEquals("Ahmed Khalid", text(profile, R.id.customer_name));
        assertEquals("1000000101", text(profile, R.id.customer_id));
        assertEquals("ahmed.k", text(profile, R.id.usernameval));
        assertEquals("ahmed.k@mail.example", text(profile, R.id.customer_email));
        assertEquals("0501234567", text(profile, R.id.customer_phone_number));
        assertEquals("026661234", text(profile, R.id.hidden_phone_1));
        assertEquals("Home", text(profile, R.id.hidden_phone_1_lbl));
        assertEquals("ENGLISH", text(profile, R.id.customer_selected_language_for_bill));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        profile.findViewById(R.id.change_pswd).performClick();
        ChangepasswordActivity change = Harness.next(profile, ChangepasswordActivity.class);
        Harness.type(change, R.id.new_password, "Changed2025");
        // The retype differs from the new password only in its last digit, so this submit must be
        // refused; the toast is read right after the click, with no settle.
        Harness.type(change, R.id.retype_password, "Changed2024");
        change.findViewById(R.id.actionBarText).performClick();
        assertEquals(SignInAndResetTest.toast(R.string.str_password_mismatch), ShadowToast.getTextOfLatestToast());

        Harness.type(change, R.id.retype_password, "Changed2025");
        change.findViewById(R.id.actionBarText).performClick();
        Harness.settle();
        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
        // isFinishing confirms the change screen closes itself once the change succeeds.
        assertTrue(change.isFinishing());

        // The old password Welcome@123 is now refused, while logIn with Changed2025 is expected to
        // get through.
        SignInAndResetTest.attemptLogIn("ahmed.k", "Welcome@123");
        assertEquals(SignInAndResetTest.toast(R.string.str_invalid_id_or_pass), ShadowToast.getTextOfLatestToast());
        Harness.logIn("ahmed.k", "Changed2025");
    }

    @Test
    public void editedEmailPhoneChannelLanguageAndPasswordAllTakeEffect() throws Exception {
        profile.findViewById(R.id.actionBarText).performClick();
        MyProfileUpdateActivity update = Harness.next(profile, MyProfileUpdateActivity.class);
        Harness.type(update, R.id.update_acc_customer_email, "ahmed.new@mail");
        update.findViewById(R.id.actionBarText).performClick();
        // The address without a domain ending is refused by the email check before the other
        // fields have been filled.
        assertEquals(SignInAndResetTest.toast(R.string.str_valid_email), ShadowToast.getTextOfLatestToast());

        Harness.type(update, R.id.update_acc_customer_email, "ahmed.new@mail.example");
        Harness.type(update, R.id.update_acc_phone_edit_0, "0509876543");
        Harness.type(update, R.id.update_acc_customer_oldpassword, "Welcome@123");
        Harness.type(update, R.id.update_acc_typepsswd_editfield, "Edited2025");
        // The retype differs only in the case of its first letter, so the comparison must be
        // case-sensitive for this mismatch to show.
        Harness.type(update, R.id.update_acc_retypepsswd_editfield, "edited2025");
        update.findViewById(R.id.actionBarText).performClick();
        assertEquals(SignInAndResetTest.toast(R.string.str_password_mismatch), ShadowToast.getTextOfLatestToast());
        Harness.type(update, R.id.update_acc_retypepsswd_editfield, "Edited2025");
        update.findViewById(R.id.actionBarText).performClick();
        // Only with a valid email and equal new passwords does the update screen move on to the
        // options screen.
        MyprofileUpdateOptionsActivity options = Harness.next(update, MyprofileUpdateOptionsActivity.class);
        // Email only and bill by post only set the contact mode and bill delivery that the backend
        // record is checked for below; the Arabic button sets the bill language shown as ARABIC.
        options.findViewById(R.id.update_acc_options_email_only).performClick();
        options.findViewById(R.id.update_acc_options_bill_post_only).performClick();
        options.findViewById(R.id.btn_arab_update_acc).performClick();
        options.findViewById(R.id.actionBarText).performClick();
        Harness.settle();
        // Success is shown as an alert dialog's message, not a toast.
        assertEquals(SignInAndResetTest.toast(R.string.str_profile_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        MyProfileActivity again = openProfile();
        assertEquals("ahmed.new@mail.example", text(again, R.id.customer_email));
        assertEquals("0509876543", text(again, R.id.customer_phone_number));
        // The second phone was not edited and keeps its old value, so only the edited number
        // changed.
        assertEquals("026661234", text(again, R.id.hidden_phone_1));
        assertEquals("ARABIC", text(again, R.id.customer_selected_language_for_bill));
        // The channel and the bill delivery are not shown on any screen: the stand-in holds them.
        String held = new HttpUrlConnectionParser().execute(ServiceUrls.jsonServiceUrl + "UserService.svc/GetUserDetail",
                "{\"Item\":\"ahmed.k\",\"ItemElementName\":1}", "POST", again);
        // Passing the whole response as the assertion message prints the held record if either
        // field is wrong.
        assertTrue(held, held.contains("\"ContactMode\":2"));
        assertTrue(held, held.contains("\"BillPreference\":1"));

        SignInAndResetTest.attemptLogIn("ahmed.k", "Welcome@123");
        assertEquals(SignInAndResetTest.toast(R.string.str_invalid_id_or_pass), ShadowToast.getTextOfLatestToast());
        Harness.logIn("ahmed.k", "Edited2025");
    }

    @Test
    public void editAndChangePasswordWithNoProfileLoadedAskToTryAgain() {
        // Stopping the backend before the profile opens leaves the screen with no profile loaded.
        BackendServer.stop();
        MyProfileActivity unloaded = openProfile();
        // Resetting clears any toast left by the failed load, so each assertion sees only the
        // tap's own toast.
        ShadowToast.reset();
        unloaded.findViewById(R.id.change_pswd).performClick();
        assertEquals(SignInAndResetTest.toast(R.string.str_try_again), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        unloaded.findViewById(R.id.actionBarText).performClick();
        assertEquals(SignInAndResetTest.toast(R.string.str_try_again), ShadowToast.getTextOfLatestToast());
        // Neither tap may start another screen.
        assertNull(shadowOf(unloaded).getNextStartedActivity());
    }

    @Test
    public void profileNameFollowsTheAppLanguage() {
        // After switching to Arabic, a newly opened profile shows the Arabic form of the name.
        AppPreferences.setLanguage(RuntimeEnvironment.getApplication(), "ar");
        assertEquals("أحمد خالد", text(openProfile(), R.id.customer_name));
        // A second user checks that the language rule holds for another record too.
        Harness.logIn("layla.m", "Moving#789");
        MyProfileActivity layla = openProfile();
        assertEquals("ليلى منصور", text(layla, R.id.customer_name));
        layla.findViewById(R.id.actionBarText).performClick();
        // The update screen's full-name field follows the same language as the profile.
        assertEquals("ليلى منصور", text(Harness.next(layla, MyProfileUpdateActivity.class), R.id.update_acc_customer_fullname));
        AppPreferences.setLanguage(RuntimeEnvironment.getApplication(), "en");
        // Setting English again switches a newly opened profile back to the English name.
        assertEquals("Layla Mansour", text(openProfile(), R.id.customer_name));
    }
}
