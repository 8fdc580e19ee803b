/*
 * Walks a new user from the landing screen through online activation: an identity number, then a
 * PIN sent by the backend, then a user name, password and secret answer, ending on the login
 * screen. BackendServer.outbox holds the sent messages, and lastPin takes the PIN from the newest
 * one.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.OnlineActivationActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineActivationTest {

    /**
     * Takes the last four characters of the newest outbox message as the PIN; an empty outbox
     * throws IndexOutOfBoundsException.
     */
    private static String lastPin() {
        List<String> outbox = BackendServer.outbox();
        String last = outbox.get(outbox.size() - 1);
        return last.substring(last.length() - 4);
    }

    @Test
    public void newUserActivatesWithTheEmiratesIdAndPinThenLogsIn() {
        Harness.freshBackend();
        Landing_Activity landing = Robolectric.buildActivity(Landing_Activity.class).setup().get();
        landing.findViewById(R.id.new_user).performClick();
        OnlineActivationActivity activation = Harness.next(landing, OnlineActivationActivity.class);

        Harness.type(activation, R.id.enter_emirates, "784-1978-1111111");
        activation.findViewById(R.id.actionBarText).performClick();
        // The number missing its final group is refused with the wrong-ID toast.
        assertEquals(SignInAndResetTest.toast(R.string.str_wrong_emirates_id), ShadowToast.getTextOfLatestToast());

        Harness.type(activation, R.id.enter_emirates, "784-1978-1111111-3");
        activation.findViewById(R.id.actionBarText).performClick();
        // The complete number is accepted, and a first message goes to the outbox.
        Harness.settle();

        Harness.type(activation, R.id.enter_pin, "12345");
        activation.findViewById(R.id.actionBarText).performClick();
        Harness.settle();
        // A made-up five-digit PIN is refused once the reply has settled.
        assertEquals("The PIN is not valid", ShadowToast.getTextOfLatestToast());

        activation.findViewById(R.id.resend_pin).performClick();
        Harness.settle();
        // Two messages: one from the accepted number and one from the resend; the PIN is read from
        // the second.
        assertEquals(2, BackendServer.outbox().size());
        Harness.type(activation, R.id.enter_pin, lastPin());
        activation.findViewById(R.id.actionBarText).performClick();
        Harness.settle();

        Harness.type(activation, R.id.create_username, "ahmed.k");
        Harness.type(activation, R.id.create_password, "Omar2024x");
        Harness.type(activation, R.id.create_retype_password, "Omar2024x");
        Harness.type(activation, R.id.secret_answer, "Noor");
        activation.findViewById(R.id.actionBarText).performClick();
        Harness.settle();
        // ahmed.k already exists in the fresh backend, so the name is refused while the other
        // fields keep what was typed.
        assertEquals("This user name is taken", ShadowToast.getTextOfLatestToast());

        Harness.type(activation, R.id.create_username, "omar.h");
        activation.findViewById(R.id.actionBarText).performClick();
        Harness.settle();
        // With a free name, activation opens the login screen, and the new credentials then log
        // in.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        Harness.logIn("omar.h", "Omar2024x");
    }
}
