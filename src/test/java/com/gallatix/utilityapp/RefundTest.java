/*
 * Robolectric tests of refunding the credit of moved-out accounts. Each test opens the
 * refund-eligible list from the menu and opens the refund options of one account from its row. It
 * then picks a channel (another property, a bank account or a charity), confirms, and checks the
 * submitted dialog and then either the list status or the stored request. Row look-ups, clicks,
 * spinner picks and dialog reading come from MoveOutTest's static helpers, and setUp gives each
 * test a fresh backend and English texts.
 */
package com.gallatix.utilityapp;

import static com.gallatix.utilityapp.MoveOutTest.click;
import static com.gallatix.utilityapp.MoveOutTest.dialogText;
import static com.gallatix.utilityapp.MoveOutTest.ok;
import static com.gallatix.utilityapp.MoveOutTest.openFromMenu;
import static com.gallatix.utilityapp.MoveOutTest.pick;
import static com.gallatix.utilityapp.MoveOutTest.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.RefundBankAccountNew;
import com.gallatix.utilityapp.activity.RefundDonateCharity;
import com.gallatix.utilityapp.activity.RefundEligibleActivity;
import com.gallatix.utilityapp.activity.RefundTransferToAnoPropertyNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Credit-balance refunds of moved-out accounts. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
        // The dialog text and the "In Progress" status asserted below are English strings, so
        // English is set before any screen opens.
        Harness.english();
    }

    /** Opens the refund options of an eligible account from its row in the list. */
    private RefundTransferToAnoPropertyNew claim(RefundEligibleActivity list, String accountId) {
        // Taps the row's move_request button, the same view whose visibility status() reads as
        // eligible, and returns the refund-options screen that the tap starts.
        row(list, accountId).findViewById(R.id.move_request).performClick();
        return Harness.next(list, RefundTransferToAnoPropertyNew.class);
    }

    private static String status(RefundEligibleActivity list, String accountId) {
        // A row whose move_request button is visible counts as "eligible"; otherwise the status
        // text in account_id3 is returned, such as "In Progress" once a refund was submitted.
        View row = row(list, accountId);
        return row.findViewById(R.id.move_request).getVisibility() == View.VISIBLE ? "eligible"
                : ((TextView) row.findViewById(R.id.account_id3)).getText().toString();
    }

    @Test
    public void aCreditTransferredToAnotherPropertyIsRegisteredAndShownInProgress() {
        RefundEligibleActivity list = openFromMenu(RefundEligibleActivity.class);
        assertEquals("eligible", status(list, "2000000405"));
        assertEquals("eligible", status(list, "2000000406"));
        RefundTransferToAnoPropertyNew transfer = claim(list, "2000000405");

        pick(transfer, R.id.select_account, "2000000402");
        click(transfer, R.id.action_confirm);
        assertEquals("Your refund request was submitted.", dialogText());
        ok();
        // Confirming the dialog starts a new list, which is read again; the other account stays
        // eligible, so the request changed only the claimed one.
        RefundEligibleActivity after = Harness.next(transfer, RefundEligibleActivity.class);
        assertEquals("In Progress", status(after, "2000000405"));
        assertEquals("eligible", status(after, "2000000406"));
    }

    @Test
    public void aBankRefundSendsTheCheckedIban() {
        RefundTransferToAnoPropertyNew transfer = claim(openFromMenu(RefundEligibleActivity.class), "2000000406");
        click(transfer, R.id.refund_to_bank_account);
        RefundBankAccountNew bank = Harness.next(transfer, RefundBankAccountNew.class);
        Harness.type(bank, R.id.premise_address, "Layla Ahmad Mansour");
        pick(bank, R.id.spinner_day, "Oasis Commercial Bank");
        // This IBAN has 24 characters and the screen refuses it with the valid_ibn24number toast;
        // the next value has one digit less, 23 characters, and is submitted.
        Harness.type(bank, R.id.edt_iban_number, "AE2903300099998888777766");
        click(bank, R.id.action_confirm);
        assertEquals(bank.getString(R.string.valid_ibn24number), ShadowToast.getTextOfLatestToast());

        Harness.type(bank, R.id.edt_iban_number, "AE290330009999888877776");
        click(bank, R.id.action_confirm);
        assertEquals("Your refund request was submitted.", dialogText());
        // The name typed into the field with id premise_address reaches the stored refund request
        // as BankAccountInfo.BeneficiaryName.
        assertEquals("Layla Ahmad Mansour", BackendServer.account("2000000406").getAsJsonObject("RefundRequest")
                .getAsJsonObject("BankAccountInfo").get("BeneficiaryName").getAsString());
    }

    @Test
    public void aDonationIsRegisteredOnceThenRefusedWithTheStandInsReason() {
        RefundTransferToAnoPropertyNew transfer = claim(openFromMenu(RefundEligibleActivity.class), "2000000405");
        click(transfer, R.id.charity);
        RefundDonateCharity charity = Harness.next(transfer, RefundDonateCharity.class);
        click(charity, R.id.action_confirm);
        assertEquals("Your refund request was submitted.", dialogText());

        // A second confirm for the same account is refused because a refund request now exists;
        // the dialog shows that reason followed by the app's error_message string.
        click(charity, R.id.action_confirm);
        assertEquals("A refund request exists for this account " + charity.getString(R.string.error_message), dialogText());
    }
}
