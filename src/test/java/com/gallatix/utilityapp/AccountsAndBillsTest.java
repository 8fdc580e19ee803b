/*
 * Runs the account, bill and history screens under Robolectric against a backend reset before each
 * test, reaching each screen the way a user would: log in, pick an account row or a menu tile,
 * then take the screen that was started. Small helpers build list rows from the adapters, click
 * them, and hand back the started activity so a test can chain steps. Texts are read straight from
 * the views, so the expected strings carry the labels, the AED prefix and the dd-MM-yyyy dates
 * exactly as shown.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.BillHistoryActivity;
import com.gallatix.utilityapp.activity.BillHistoryDetailsActivity;
import com.gallatix.utilityapp.activity.LoginMenuActivity;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.activity.ViewBillDetailsActivity;
import com.gallatix.utilityapp.activity.ViewBillEditDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My accounts, account details, the last bill and payment, the address change and the history. */
@RunWith(RobolectricTestRunner.class)
public class AccountsAndBillsTest {

    /**
     * Each test starts from fresh backend data in English; a test that needs Arabic switches with
     * Harness.language before it opens any screen, as aCityChosenInArabicIsSavedAsChosen does.
     */
    @Before
    public void setUp() {
        Harness.freshBackend();
        Harness.english();
    }

    /**
     * Casts to TextView, so an id that belongs to another kind of view fails with a
     * ClassCastException instead of returning text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window from the decor view, so the id may sit in the action bar as well
     * as in the content.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Asks the adapter for a new view with nothing to reuse, so the row is built from the
     * adapter's current data even if the list was never laid out; it is not the view on screen.
     */
    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Passes the position as both the position and the row id, then returns the screen of the
     * given class that the click started.
     */
    private static <T extends Activity> T clickRow(Activity activity, int listId, int position, Class<T> screen) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(row(activity, listId, position), position, position);
        return Harness.next(activity, screen);
    }

    /**
     * Logs in afresh and opens the account at that row; in these fixtures row 0 is a paperless
     * account and row 1, 2000000103, gets paper bills.
     */
    private static ViewBillDetailsActivity details(int position) {
        return clickRow(Harness.logIn(), R.id.lvMyAccount, position, ViewBillDetailsActivity.class);
    }

    /**
     * Uses row 1 because city_info, the address block that opens the editor, is hidden on the
     * paperless row 0.
     */
    private static ViewBillEditDetailsActivity editAddress() {
        ViewBillDetailsActivity details = details(1);
        details.findViewById(R.id.city_info).performClick();
        return Harness.next(details, ViewBillEditDetailsActivity.class);
    }

    /**
     * Saving goes through a password dialog: the action bar button opens it, the password is typed
     * into the newest dialog, and submit sends the change; the test settles before any toast is
     * checked.
     */
    private static void save(ViewBillEditDetailsActivity edit, String password) {
        edit.findViewById(R.id.actionBarText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_dialog)).setText(password);
        dialog.findViewById(R.id.submit).performClick();
        Harness.settle();
    }

    /**
     * Reaches bill history from the slide menu: tile 2 of the menu grid opens it, clicked with the
     * grid itself passed as the tile view.
     */
    private static BillHistoryActivity history() {
        MyAccountAcitivty accounts = Harness.logIn();
        accounts.findViewById(R.id.btn_slide).performClick();
        LoginMenuActivity menu = Harness.next(accounts, LoginMenuActivity.class);
        AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.gridView);
        grid.performItemClick(grid, 2, 2);
        return Harness.next(menu, BillHistoryActivity.class);
    }

    @Test
    public void myAccountsListsTheActiveAccountsAndTotalsThePositiveBalances() {
        MyAccountAcitivty accounts = Harness.logIn();
        assertEquals(2, ((ListView) accounts.findViewById(R.id.lvMyAccount)).getAdapter().getCount());
        assertEquals("2000000103", text(row(accounts, R.id.lvMyAccount, 1), R.id.acc_number));
        assertEquals("-15.75", text(row(accounts, R.id.lvMyAccount, 1), R.id.balance_amt));
        // With row 1 at -15.75, a header of 443.25 means the negative balance is left out of the
        // total rather than subtracted from it.
        assertEquals("443.25", text(accounts, R.id.balance_amount));

        // The action bar button with no account chosen only raises the select-an-account toast.
        accounts.findViewById(R.id.actionBarText).performClick();
        assertEquals(accounts.getString(R.string.str_select_acc_payment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountDetailsShowTheAccountAndItsPaperBillAddress() {
        View details = details(1).findViewById(R.id.layout_container);
        assertEquals("Monthly", text(details, R.id.bill_cycle));
        assertEquals("P-10005", text(details, R.id.premise_id));
        assertEquals("Apartment", text(details, R.id.premise_type));
        assertEquals("Residential National", text(details, R.id.tarif_type));
        assertEquals("Paper bills", text(details, R.id.bill_pref));
        assertEquals("Abu Dhabi", text(details, R.id.city_text));
        assertEquals("12345", text(details, R.id.post_box_num));
    }

    @Test
    public void paperlessAccountHidesTheAddress() {
        ViewBillDetailsActivity details = details(0);
        assertEquals("Paperless (e-bill)", text(details, R.id.bill_pref));
        // GONE rather than empty, so the address block takes no space on the paperless account.
        assertEquals(View.GONE, details.findViewById(R.id.city_info).getVisibility());
    }

    @Test
    public void lastBillTabShowsTheLatestBill() {
        ViewBillDetailsActivity details = details(0);
        details.findViewById(R.id.last_bill_sum).performClick();
        Harness.settle();
        assertEquals("Bill number: B-0101-03", text(details, R.id.bill_number));
        assertEquals("Bill date: 05-03-2024", text(details, R.id.bill_date));
        assertEquals("Electricity charges: AED 310.00", text(details, R.id.electricity_charges));
        // The total due of 443.25 on this latest bill is the same figure as the header total on My
        // accounts.
        assertEquals("Total due: AED 443.25", text(details, R.id.total_due));
    }

    @Test
    public void lastPaymentTabShowsTheLatestPayment() {
        ViewBillDetailsActivity details = details(0);
        details.findViewById(R.id.last_pay_sum).performClick();
        Harness.settle();
        // One row only; the latest payment, 276.18 on 22-02-2024, equals the total due of bill
        // B-0101-02 checked in the history test.
        assertEquals(1, ((ListView) details.findViewById(R.id.payment_history_list)).getAdapter().getCount());
        View payment = row(details, R.id.payment_history_list, 0);
        assertEquals("22-02-2024", text(payment, R.id.payhistory_payment_date));
        assertEquals("AED 276.18", text(payment, R.id.payhistory_paidamt));
    }

    @Test
    public void paperBillAddressChangeIsSavedAfterThePasswordCheck() {
        ViewBillEditDetailsActivity edit = editAddress();
        // The edit form opens prefilled with the stored PO box, so the typed value replaces it.
        assertEquals("12345", text(edit, R.id.edit_enter_po_box));
        Harness.type(edit, R.id.edit_enter_po_box, "67890");
        ((Spinner) edit.findViewById(R.id.edit_city_spinner)).setSelection(1);
        // Position 1 of the city spinner is Dubai in English, as the check on the reopened details
        // shows.
        save(edit, "Welcome@123");
        assertEquals(edit.getString(R.string.str_success_update_profile), ShadowToast.getTextOfLatestToast());

        // A successful save starts My accounts again; reopening row 1 from there checks the new
        // city and PO box on a freshly opened details screen.
        MyAccountAcitivty accounts = Harness.next(edit, MyAccountAcitivty.class);
        ViewBillDetailsActivity details = clickRow(accounts, R.id.lvMyAccount, 1, ViewBillDetailsActivity.class);
        assertEquals("Dubai", text(details, R.id.city_text));
        assertEquals("67890", text(details, R.id.post_box_num));
    }

    @Test
    public void aCityChosenInArabicIsSavedAsChosen() {
        // The language is switched before the edit screen opens, so the spinner is built with the
        // Arabic city labels.
        Harness.language("ar");
        ViewBillEditDetailsActivity edit = editAddress();
        ((Spinner) edit.findViewById(R.id.edit_city_spinner)).setSelection(1);
        save(edit, "Welcome@123");
        // Reads the stored record straight from the backend: the city is kept as the Arabic label
        // chosen at position 1, not changed to the English name.
        assertEquals("دبي", BackendServer.person("1000000101").getAsJsonObject("Address").get("City").getAsString());
    }

    @Test
    public void addressChangeRefusesAnEmptyPoBoxAndAWrongPassword() {
        ViewBillEditDetailsActivity edit = editAddress();
        // An empty PO box is stopped with a toast from the same button that otherwise opens the
        // password dialog.
        Harness.type(edit, R.id.edit_enter_po_box, "");
        edit.findViewById(R.id.actionBarText).performClick();
        assertEquals(edit.getString(R.string.str_fill_all_fields), ShadowToast.getTextOfLatestToast());

        Harness.type(edit, R.id.edit_enter_po_box, "67890");
        save(edit, "Welcome@321");
        assertEquals(edit.getString(R.string.str_invalid_pass), ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the user on the edit screen: no next screen is started.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void historyPaymentsTabListsThePaymentsOfTheChosenAccount() {
        BillHistoryActivity history = history();
        // The payments tab lists two payments for the account first chosen in the spinner.
        history.findViewById(R.id.payment_history_tab).performClick();
        Harness.settle();
        assertEquals(2, ((ListView) history.findViewById(R.id.payment_history_list)).getAdapter().getCount());

        ((Spinner) history.findViewById(R.id.payment_property_spin)).setSelection(1);
        // The test settles after each spinner change, as the list is reloaded for the chosen
        // account.
        Harness.settle();
        View payment = row(history, R.id.payment_history_list, 0);
        assertEquals("2000000103", text(payment, R.id.payhistory_acc_num));
        assertEquals("AED 144.75", text(payment, R.id.payhistory_paidamt));

        // With the backend stopped, going back to position 0 is still a real change from 1, so a
        // reload is tried, fails, hides the list and shows the try-again toast.
        BackendServer.stop();
        ((Spinner) history.findViewById(R.id.payment_property_spin)).setSelection(0);
        Harness.settle();
        assertEquals(View.GONE, history.findViewById(R.id.payment_history_list).getVisibility());
        assertEquals(history.getString(R.string.str_try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsTheBillsAndABillOpensItsCharges() {
        BillHistoryActivity history = history();
        // Three bills; row 1 is the middle one, B-0101-02, dated 05-02-2024.
        assertEquals(3, ((ListView) history.findViewById(R.id.bill_history_list)).getAdapter().getCount());
        View bill = row(history, R.id.bill_history_list, 1);
        assertEquals("B-0101-02", text(bill, R.id.billhis_bill_number));

        // The details open from the row's right arrow, clicked on a row built by the adapter, and
        // the started screen is still taken from the history activity.
        bill.findViewById(R.id.right_arrow).performClick();
        BillHistoryDetailsActivity details = Harness.next(history, BillHistoryDetailsActivity.class);
        assertEquals("Bill number: B-0101-02", text(details, R.id.bill_number));
        assertEquals("Bill date: 05-02-2024", text(details, R.id.bill_date));
        assertEquals("Pay by: 25-02-2024", text(details, R.id.bill_due_date));
        assertEquals("Payments received: AED 225.45", text(details, R.id.payments_received));
        // The 276.18 due here is the amount paid on 22-02-2024 in the last-payment test, three
        // days before the pay-by date of 25-02-2024.
        assertEquals("Total due: AED 276.18", text(details, R.id.total_due));
    }
}
