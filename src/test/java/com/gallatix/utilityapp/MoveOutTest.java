/*
 * Drives the move-out screens under Robolectric for a user with several accounts. It covers the
 * account list, the request screen's date choice, the four refund options, the closing letter, the
 * final bill, and sign-out after the list is left in the background. requestMoveOut reaches the
 * refund options through a list row and the request screen, and records the date it chose in
 * chosenDate for later checks. The click, pick and ok helpers each let the app's work finish after
 * acting, so the next assertion sees the resulting toast, dialog or screen.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.DonateChartyFormmoveout;
import com.gallatix.utilityapp.activity.GetClearenceActivtyMoveOut;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.MoveOutActivity;
import com.gallatix.utilityapp.activity.MoveOutBankAccount;
import com.gallatix.utilityapp.activity.MoveOutDecideLater;
import com.gallatix.utilityapp.activity.MoveOutPDFViewer;
import com.gallatix.utilityapp.activity.MoveOutRequestActivity;
import com.gallatix.utilityapp.activity.MoveOutTransferToAnoProperty;
import com.gallatix.utilityapp.activity.MyAccountPaymentActivity;
import com.gallatix.utilityapp.utils.AppPreferences;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Move-out: the list, the request, the refund options, the closing letter and the bill to pay first. */
@RunWith(RobolectricTestRunner.class)
public class MoveOutTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
        Harness.english();
    }

    /** Signs in as the stand-in's user with several accounts and opens the list as the menu's move-out tile does. */
    static <T extends Activity> T openFromMenu(Class<T> screen) {
        // Signs in as layla.m, whose several accounts are the rows and targets these tests use.
        Harness.logIn("layla.m", "Moving#789");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("persion_id", AppPreferences.getAccountNumber(RuntimeEnvironment.getApplication()));
        T list = Robolectric.buildActivity(screen, intent).setup().get();
        Harness.settle();
        return list;
    }

    /** The row of the given account in the screen's list. */
    static View row(Activity list, String accountId) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.channel_relateda_recycler);
        // A RecyclerView has no children until it is measured and laid out, so it gets a frame
        // 1080 wide and at most 5000 tall; only rows that fit in that frame are searched.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 5000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (accountId.equals(((TextView) row.findViewById(R.id.account_id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + accountId);
    }

    static String action(View row) {
        TextView text = (TextView) row.findViewById(R.id.account_id3);
        // A hidden action label reads as an empty string, so a row with no action compares equal
        // to "".
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Harness.settle();
    }

    static void pick(Activity activity, int spinnerId, String item) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Unlike MoveInTest.choose, the first match is selected and the helper returns; an
            // absent item fails the test.
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                // Idling the main looper runs the spinner's selection callback before the caller
                // goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }

    /** The date chosen on the request screen, as it shows it. */
    private String chosenDate;

    /** Opens the refund options for the move-out of the account through its row and the request screen, with the second date chosen. */
    private MoveOutTransferToAnoProperty requestMoveOut(String accountId) {
        MoveOutActivity list = openFromMenu(MoveOutActivity.class);
        row(list, accountId).findViewById(R.id.move_request).performClick();
        MoveOutRequestActivity request = Harness.next(list, MoveOutRequestActivity.class);
        Spinner dates = (Spinner) request.findViewById(R.id.dates_spinner);
        // The request screen must offer exactly two dates; the second one is chosen.
        assertEquals(2, dates.getCount());
        chosenDate = dates.getItemAtPosition(1).toString();
        pick(request, R.id.dates_spinner, chosenDate);
        click(request, R.id.actionBarText);
        return Harness.next(request, MoveOutTransferToAnoProperty.class);
    }

    @Test
    public void moveOutWithTheRefundTransferredToAnotherPropertyGivesACaseAndShowsInProgress() {
        MoveOutTransferToAnoProperty options = requestMoveOut("2000000401");
        // Confirming before any account is selected is refused with a toast.
        click(options, R.id.action_confirm);
        assertEquals("Please select an account.", ShadowToast.getTextOfLatestToast());

        // Another of the user's accounts is picked as the target of the transfer.
        pick(options, R.id.select_account, "2000000402");
        click(options, R.id.action_confirm);
        // The dialog must hold a CC- case number followed by a space and more text.
        assertTrue(dialogText(), dialogText().matches("Your move-out request was submitted\\. CC-\\d+ .*"));
        ok();
        MoveOutActivity list = Harness.next(options, MoveOutActivity.class);
        // Back on the list, the account's action label reads In Progress.
        assertEquals("In Progress", action(row(list, "2000000401")));
    }

    @Test
    public void bankRefundChecksTheIbanLength() {
        MoveOutTransferToAnoProperty options = requestMoveOut("2000000402");
        click(options, R.id.refund_to_bank_account);
        MoveOutBankAccount bank = Harness.next(options, MoveOutBankAccount.class);
        Harness.type(bank, R.id.premise_address, "Layla Mansour");
        pick(bank, R.id.select_account, "Oasis Commercial Bank");
        // This IBAN is 22 characters long and is refused with R.string.valid_ibn24number; the
        // 23-character one typed below is accepted.
        Harness.type(bank, R.id.edt_iban_number, "AE20033000999988887777");
        click(bank, R.id.action_confirm);
        assertEquals(bank.getString(R.string.valid_ibn24number), ShadowToast.getTextOfLatestToast());

        Harness.type(bank, R.id.edt_iban_number, "AE290330009999888877776");
        click(bank, R.id.action_confirm);
        assertTrue(dialogText(), dialogText().matches("Your move-out request was submitted\\. CC-\\d+ .*"));
    }

    @Test
    public void charityDonationIsFiledOnceThenRefusedWithTheStandInsReason() {
        MoveOutTransferToAnoProperty options = requestMoveOut("2000000403");
        click(options, R.id.charity);
        DonateChartyFormmoveout charity = Harness.next(options, DonateChartyFormmoveout.class);
        click(charity, R.id.action_confirm);
        assertTrue(dialogText(), dialogText().matches("Your move-out request was submitted\\. CC-\\d+ .*"));

        // A second confirm on the same account is refused with the backend's reason followed by
        // R.string.error_message.
        click(charity, R.id.action_confirm);
        assertEquals("A move-out request exists for this account " + charity.getString(R.string.error_message), dialogText());
    }

    @Test
    public void decidingLaterFilesTheMoveOutFromItsOwnScreen() {
        MoveOutTransferToAnoProperty options = requestMoveOut("2000000401");
        click(options, R.id.decide_later);
        MoveOutDecideLater later = Harness.next(options, MoveOutDecideLater.class);
        click(later, R.id.action_confirm);
        // The decide-later screen reports only the case number, in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("CC-\\d+"));
        JsonObject asked = BackendServer.account("2000000401").getAsJsonObject("MoveOutRequest");
        // The shown date is parsed with the pattern dd MMM  yyyy, with two spaces, after trimming,
        // and is compared in ISO form with PreferredDate.
        assertEquals(LocalDate.parse(chosenDate.trim(), DateTimeFormatter.ofPattern("dd MMM  yyyy", Locale.US)).toString(), asked.get("PreferredDate").getAsString());
        assertEquals("0", asked.get("PreferredTimeSlot").getAsString());

        // Clearance is also reachable from the decide-later screen.
        click(later, R.id.getclearence);
        Harness.next(later, GetClearenceActivtyMoveOut.class);
    }

    @Test
    public void anApprovedMoveOutShowsTheAccountClosingLetter() {
        MoveOutActivity list = openFromMenu(MoveOutActivity.class);
        View row = row(list, "2000000405");
        assertEquals("Account Closing Letter", action(row));
        row.findViewById(R.id.account_id3).performClick();
        Harness.next(list, MoveOutPDFViewer.class);
        // No toast at all means the letter opened without an error message.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Opening the letter leaves a WorkBox directory in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WorkBox").isDirectory());
    }

    @Test
    public void anAccountThatOwesMoneyOpensThePaymentOfItsBalance() {
        MoveOutActivity list = openFromMenu(MoveOutActivity.class);
        View row = row(list, "2000000404");
        assertEquals("Pay Final Bill", action(row));
        // An account that still owes money has its move-out button hidden.
        assertEquals(View.GONE, row.findViewById(R.id.move_request).getVisibility());
        row.findViewById(R.id.account_id3).performClick();
        MyAccountPaymentActivity payment = Harness.next(list, MyAccountPaymentActivity.class);
        assertEquals("2000000404", ((TextView) payment.findViewById(R.id.acc_num)).getText().toString());
        // The payment screen is prefilled with this account and the amount expected for it.
        assertEquals("512.4", ((TextView) payment.findViewById(R.id.enter_amount)).getText().toString());
    }

    @Test
    public void halfAnHourInTheBackgroundSignsOutFromTheList() {
        Harness.logIn("layla.m", "Moving#789");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveOutActivity.class)
                .putExtra("persion_id", AppPreferences.getAccountNumber(RuntimeEnvironment.getApplication()));
        ActivityController<MoveOutActivity> list = Robolectric.buildActivity(MoveOutActivity.class, intent).setup();
        Harness.settle();
        // Pausing and stopping put the list in the background, where its timer runs.
        list.pause().stop();
        // Moves the main looper's clock forward 30 minutes, running the delayed work that falls
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // The menu the test signed in through stays resumed and keeps its own timer, so the list closing is what shows its timer ran.
        assertTrue(list.get().isFinishing());
        Harness.next(list.get(), LoginActivity.class);
        // A null token and an empty username show that the stored login was cleared.
        assertNull(AppPreferences.getTokenId(RuntimeEnvironment.getApplication()));
        assertEquals("", AppPreferences.getUsername(RuntimeEnvironment.getApplication()));
    }
}
