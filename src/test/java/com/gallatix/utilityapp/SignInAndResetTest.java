/*
 * Robolectric tests of signing in and of getting a password back. A login either toasts a problem,
 * leads a migrated user to OnlineActivationActivity to set a new password, or opens My Accounts.
 * The forgot-password screen asks for the call permission, looks up the user name and shows the
 * e-mail address that the reset link went to. The reset-password screen explains the reset in a
 * dialog and leads back to Landing. Toast texts are compared through toast(), and e-mails sent
 * through BackendServer's outbox.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.ForgotPasswordActivity;
import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.activity.OnlineActivationActivity;
import com.gallatix.utilityapp.activity.ResetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInAndResetTest {

    @Before
    public void setUp() {
        // Each test gets a fresh backend: the migrated-user test changes a stored password, and
        // the forgot-password test counts the outbox.
        Harness.freshBackend();
    }

    /** Logs in through LoginActivity and returns it once the requests have ended, wherever they led. */
    static LoginActivity attemptLogIn(String user, String password) {
        // A new LoginActivity per call; the caller checks where the attempt led through the
        // returned screen or the latest toast.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Harness.type(login, R.id.userName, user);
        Harness.type(login, R.id.passWord, password);
        login.findViewById(R.id.Login_button).performClick();
        Harness.settle();
        return login;
    }

    /**
     * Reads the string in the app's current language, so the toast checks hold without a language
     * being set.
     */
    static String toast(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void logInFromLandingChecksTheFieldsAndThePasswordThenOpensMyAccounts() {
        Landing_Activity landing = Robolectric.buildActivity(Landing_Activity.class).setup().get();
        landing.findViewById(R.id.existing_user).performClick();
        LoginActivity login = Harness.next(landing, LoginActivity.class);

        Harness.type(login, R.id.passWord, "Welcome@123");
        login.findViewById(R.id.Login_button).performClick();
        // Without a user name the str_enter_user toast comes at once, before any settle().
        assertEquals(toast(R.string.str_enter_user), ShadowToast.getTextOfLatestToast());

        Harness.type(login, R.id.userName, "ahmed.k");
        // This password differs from the accepted one only in the case of its first letter, and it
        // is refused.
        Harness.type(login, R.id.passWord, "welcome@123");
        login.findViewById(R.id.Login_button).performClick();
        Harness.settle();
        assertEquals(toast(R.string.str_invalid_id_or_pass), ShadowToast.getTextOfLatestToast());

        Harness.type(login, R.id.passWord, "Welcome@123");
        login.findViewById(R.id.Login_button).performClick();
        Harness.settle();
        Harness.next(login, MyAccountAcitivty.class);
    }

    @Test
    public void migratedUserSetsTheAccountUpAgainAndLogsInWithTheNewPassword() {
        LoginActivity login = attemptLogIn("fatima.s", "Secret#456");
        Activity setup = Harness.next(login, OnlineActivationActivity.class);
        // The set-up screen opens with the user name already filled in.
        assertEquals("fatima.s", ((EditText) setup.findViewById(R.id.create_username)).getText().toString());

        Harness.type(setup, R.id.create_password, "Fatima2025");
        Harness.type(setup, R.id.create_retype_password, "Fatima2026");
        Harness.type(setup, R.id.secret_answer, "Cairo");
        // actionBarText is the submit control here; passwords that differ give the mismatch toast
        // at once.
        setup.findViewById(R.id.actionBarText).performClick();
        assertEquals(toast(R.string.str_password_mismatch), ShadowToast.getTextOfLatestToast());

        Harness.type(setup, R.id.create_retype_password, "Fatima2025");
        setup.findViewById(R.id.actionBarText).performClick();
        Harness.settle();
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

        // After the set-up the old password is refused and the new one logs in.
        attemptLogIn("fatima.s", "Secret#456");
        assertEquals(toast(R.string.str_invalid_id_or_pass), ShadowToast.getTextOfLatestToast());
        Harness.logIn("fatima.s", "Fatima2025");
    }

    @Test
    public void forgotPasswordFindsTheUserThenEmailsTheResetLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_pass).performClick();
        ForgotPasswordActivity forgot = Harness.next(login, ForgotPasswordActivity.class);
        assertEquals(View.GONE, forgot.findViewById(R.id.passwordquestion_layout).getVisibility());
        assertEquals(View.GONE, forgot.findViewById(R.id.passwordanswer_layout).getVisibility());
        forgot.findViewById(R.id.dialer).performClick();
        // Without the permission, the first tap on dialer requests CALL_PHONE instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(forgot).getLastRequestedPermission().requestedPermissions[0]);
        // Started activities are cleared so the next check sees only the intent from the tap made
        // after the permission is granted.
        shadowOf(forgot).clearNextStartedActivities();
        shadowOf(forgot.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        forgot.findViewById(R.id.dialer).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(forgot).getNextStartedActivity().getAction());

        forgot.findViewById(R.id.send_email).performClick();
        assertEquals(toast(R.string.str_enter_username_tosend_pswd), ShadowToast.getTextOfLatestToast());

        Harness.type(forgot, R.id.forgot_passWord, "nobody");
        forgot.findViewById(R.id.send_email).performClick();
        Harness.settle();
        assertEquals(toast(R.string.wrong_user_fp), ShadowToast.getTextOfLatestToast());
        // An unknown user name gives the wrong_user_fp toast and leaves the outbox empty.
        assertTrue(BackendServer.outbox().isEmpty());

        Harness.type(forgot, R.id.forgot_passWord, "ahmed.k");
        forgot.findViewById(R.id.send_email).performClick();
        Harness.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog ends with a line break and the user's e-mail address, the same address that
        // the outbox entry went to.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\nahmed.k@mail.example"));
        assertTrue(BackendServer.outbox().get(0).startsWith("E-mail to ahmed.k@mail.example"));

        login.findViewById(R.id.forgot_pass).performClick();
        ForgotPasswordActivity again = Harness.next(login, ForgotPasswordActivity.class);
        Harness.type(again, R.id.forgot_passWord, "ahmed.k");
        // The submit button of a second forgot-password screen does what send_email did: it shows
        // a new dialog with the address and adds a second outbox entry.
        again.findViewById(R.id.submit).performClick();
        Harness.settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("\nahmed.k@mail.example"));
        assertEquals(2, BackendServer.outbox().size());
    }

    @Test
    public void resetPasswordScreenExplainsTheResetAndLeadsBackToLanding() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // actionBarText opens the explaining dialog, and its dialogButtonOK closes it.
        reset.findViewById(R.id.actionBarText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(!dialog.isShowing());

        reset.findViewById(R.id.btn_slide).performClick();
        Harness.next(reset, Landing_Activity.class);
    }
}
