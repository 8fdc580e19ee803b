/*
 * Drives the direct-debit and bill-smoothing screens under Robolectric against a backend reset
 * before each test. The setup logs in through the login screen, opens the menu tile whose label is
 * the direct-debit heading, passes the help screen and builds the registration screen from the
 * intent that screen started; controller and ddr then hold it for the test. Helpers settle after
 * each click or started screen, find account rows in whichever list is visible, and read and close
 * the latest alert. Each change is followed to its result by reopening the registration screen and
 * reading the row status or button label.
 */
package com.gallatix.utilityapp;

import static com.gallatix.utilityapp.Harness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallatix.utilityapp.activity.DdrAccountDetailsActivity;
import com.gallatix.utilityapp.activity.DdrActiveBillSmoothingActivity;
import com.gallatix.utilityapp.activity.DdrAddAccountOther;
import com.gallatix.utilityapp.activity.DdrBillSmoothingSubscribeActivity;
import com.gallatix.utilityapp.activity.DdrBillSmoothingUnsubscribe;
import com.gallatix.utilityapp.activity.DdrHelpMessageActivity;
import com.gallatix.utilityapp.activity.DdrTermConditionActivity;
import com.gallatix.utilityapp.activity.DirectDebitRegistrationActivity;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.LoginMenuActivity;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.data.BitmapLabel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fragment.BankDetailFragment;
import app.fragment.DdrSummaryFragment;

/**
 * Direct debit and bill smoothing, from the menu's tile, as ahmed.k: his own account 2000000101
 * (no direct debit), and Omar's accounts on his "other" list: 2000000302 (none), 2000000303 and
 * 2000000304 (paid by his direct debit), 2000000305 (also bill-smoothed).
 */
@RunWith(RobolectricTestRunner.class)
public class DirectDebitTest {

    /**
     * Kept so a test can pause and resume the registration screen, which the bill-smoothing tests
     * do before reading the rows again.
     */
    private ActivityController<DirectDebitRegistrationActivity> controller;
    /**
     * The registration screen under test; show replaces it each time a flow starts that screen
     * again.
     */
    private DirectDebitRegistrationActivity ddr;

    @Before
    public void openDirectDebit() {
        // Harness.english is not called here, so the screen first opens in the app's default
        // language, which the first test reads as Arabic; tests that check English text switch
        // after this setup.
        Harness.freshBackend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Harness.type(login, R.id.userName, "ahmed.k");
        Harness.type(login, R.id.passWord, "Welcome@123");
        click(login, R.id.Login_button);
        MyAccountAcitivty accounts = next(login, MyAccountAcitivty.class);
        accounts.findViewById(R.id.btn_slide).performClick();
        LoginMenuActivity menu = Harness.next(accounts, LoginMenuActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        // Finds the tile by its label, not by a fixed position, and clicks every tile with that
        // label; no view is passed to performItemClick.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((BitmapLabel) grid.getItemAtPosition(i)).label.equals(menu.getString(R.string.ddr_heading))) {
                grid.performItemClick(null, i, i);
            }
        }
        // The help screen comes first; its continue button starts the registration screen, which
        // show builds from that intent.
        DdrHelpMessageActivity help = Harness.next(menu, DdrHelpMessageActivity.class);
        help.findViewById(R.id.btContinue).performClick();
        show(shadowOf(help).getNextStartedActivity());
    }

    private void show(Intent intent) {
        // Fails early if the intent targets any other screen; building from the intent keeps its
        // extras, and setup runs the lifecycle up to a visible, resumed screen.
        assertEquals(DirectDebitRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(DirectDebitRegistrationActivity.class, intent).setup();
        ddr = controller.get();
        settle();
    }

    /**
     * Same as Harness.next, but settles afterwards so the test can read the new screen straight
     * away.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        T started = Harness.next(from, screen);
        settle();
        return started;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The row of the shown account list that holds the account. */
    private View row(String accountId) {
        // Uses the own-account list while it is visible and otherwise the other-account list,
        // which is the one shown after bt_other_account.
        RecyclerView list = (RecyclerView) ddr.findViewById(ddr.findViewById(R.id.rv_account_detail).getVisibility() == View.VISIBLE
                ? R.id.rv_account_detail : R.id.rv_account_detail_other);
        // A RecyclerView has no child views until it is measured and laid out; a fixed 1000 by
        // 20000 pixel box is tall enough for the few rows in these fixtures, so getChildCount
        // covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.account_id_my_account).equals(accountId)) {
                return list.getChildAt(i);
            }
        }
        // An account missing from the visible list fails the test here instead of returning null.
        throw new AssertionError("no row for " + accountId);
    }

    private void tap(View row) {
        // Taps the inner row area, which opens the account details, not the check box.
        row.findViewById(R.id.ll_row_item).performClick();
        settle();
    }

    /**
     * Clicks each named account's check box once, in the order given; each lookup lays the list
     * out again through row.
     */
    private void toggle(String... accountIds) {
        for (String id : accountIds) {
            row(id).findViewById(R.id.check_item_my_account).performClick();
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the alert shown last, after pressing its button. */
    private static String closeAlert() {
        // Reads the message first, then presses the button and settles so whatever it starts has
        // run; bt_alert_add_account is the button used for every alert in these tests.
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = text(alert.getWindow().getDecorView(), R.id.tv_alert_message);
        alert.findViewById(R.id.bt_alert_add_account).performClick();
        settle();
        return message;
    }

    /**
     * The fragment now in fl_ddr tells which step is shown: account selection, bank details or
     * summary.
     */
    private Object step() {
        return ddr.getFragmentManager().findFragmentById(R.id.fl_ddr);
    }

    /**
     * Selects the spinner item whose text equals the bank name; if none matches, the current bank
     * stays. Holder and Emirates ID are fixed, the ID being 784 and twelve more digits, 15 in all,
     * so only bank and IBAN vary between calls.
     */
    private void enterBankDetails(String bank, String iban) {
        Spinner banks = (Spinner) ddr.findViewById(R.id.spin_bank_details);
        for (int i = 0; i < banks.getCount(); i++) {
            if (banks.getItemAtPosition(i).equals(bank)) {
                banks.setSelection(i);
            }
        }
        Harness.type(ddr, R.id.et_bank_iban_num, iban);
        Harness.type(ddr, R.id.et_bank_account_holder, "Ahmed Khalid");
        Harness.type(ddr, R.id.et_bank_emirates_id, "784198512345671");
        click(ddr, R.id.bt_bank_confirm);
    }

    @Test
    public void registersOwnAndOtherAccountForDirectDebit() throws Exception {
        // One own account, then one from the other list: the selection spans both lists, and the
        // summary names both in the order chosen.
        toggle("2000000101");
        click(ddr, R.id.bt_other_account);
        toggle("2000000302");
        click(ddr, R.id.as_subscribe);
        enterBankDetails("Oasis Commercial Bank", "AE200330001234567890123");

        assertTrue(step() instanceof DdrSummaryFragment);
        // Summary lines: accounts joined with ", ", then the bank, then the 23-character IBAN.
        assertTrue(text(ddr.getWindow().getDecorView(), R.id.tv_ddr_summary)
                .startsWith("الحسابات: 2000000101, 2000000302\nالبنك: Oasis Commercial Bank\nالآيبان: AE200330001234567890123"));
        click(ddr, R.id.bt_ddr_terms);
        DdrTermConditionActivity terms = next(ddr, DdrTermConditionActivity.class);
        // in the app's language, Arabic until the user picks another
        assertTrue(text(terms.getWindow().getDecorView(), R.id.tvTermCondition).startsWith("الخصم المباشر"));
        // Attach starts an activity for a result; the test answers it with a temporary three-byte
        // file, and the upload toast follows once the result arrives.
        click(ddr, R.id.bt_ddr_attach);
        File document = File.createTempFile("emirates-id", ".jpg");
        Files.write(document.toPath(), new byte[] {1, 2, 3});
        shadowOf(ddr).receiveResult(shadowOf(ddr).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        settle();
        assertEquals("تم تحميل المستند.", ShadowToast.getTextOfLatestToast());
        // The terms are ticked only after the document is attached, just before confirm.
        click(ddr, R.id.cb_ddr_terms);
        click(ddr, R.id.bt_ddr_confirm);

        // The reference is DDA- followed by digits, so only the pattern is checked, not the
        // number.
        assertTrue(closeAlert().matches("تم تقديم طلبك. الرقم المرجعي : DDA-\\d+"));
        // The alert's button starts the registration screen again; show builds the new one from
        // that intent, so the statuses are read fresh.
        show(shadowOf(ddr).getNextStartedActivity());
        // Both accounts show the Arabic active status, each in its own list.
        assertEquals("نشط", text(row("2000000101"), R.id.account_status_my_account));
        click(ddr, R.id.bt_other_account);
        assertEquals("نشط", text(row("2000000302"), R.id.account_status_my_account));
    }

    @Test
    public void cancelsDirectDebitOfTwoAccounts() {
        Harness.english();
        click(ddr, R.id.bt_other_account);
        toggle("2000000303", "2000000304");
        click(ddr, R.id.as_unsubscribe);
        // Cancelling reaches the bank-detail step too, but its button reads Submit and is pressed
        // with nothing typed.
        assertTrue(step() instanceof BankDetailFragment);
        assertEquals("Submit", text(ddr.getWindow().getDecorView(), R.id.bt_bank_confirm));
        click(ddr, R.id.bt_bank_confirm);

        assertTrue(closeAlert().matches("Your request was submitted. Reference number : DDA-\\d+"));
        show(shadowOf(ddr).getNextStartedActivity());
        click(ddr, R.id.bt_other_account);
        // After the restart both cancelled accounts read Inactive.
        assertEquals("Inactive", text(row("2000000303"), R.id.account_status_my_account));
        assertEquals("Inactive", text(row("2000000304"), R.id.account_status_my_account));
    }

    @Test
    public void addsAnotherPersonsAccountToTheList() {
        Harness.english();
        click(ddr, R.id.bt_other_account);
        click(ddr, R.id.ddr_other_add_account);
        // The request intent is kept so the result can be handed back against the same request;
        // the add screen is built by hand from it.
        Intent request = shadowOf(ddr).getNextStartedActivity();
        DdrAddAccountOther add = Robolectric.buildActivity(DdrAddAccountOther.class, request).setup().get();
        Harness.type(add, R.id.et_accountid_add_account_other, "2000000301");
        Harness.type(add, R.id.et_alias_add_account_other, "Omar's house");
        click(add, R.id.ddr_add_account_other);

        assertEquals("The account was added to your list.", closeAlert());
        // The add screen finishing after its alert means the account was accepted; its result code
        // and intent are then delivered to the registration screen.
        assertTrue(add.isFinishing());
        shadowOf(ddr).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        // The new account shows the alias typed, and an account already on the list keeps its own
        // alias.
        assertEquals("Omar's house", text(row("2000000301"), R.id.premise_alias_text));
        assertEquals("Omar's shop", text(row("2000000302"), R.id.premise_alias_text));
    }

    @Test
    public void showsAnAccountsDirectDebitDetails() {
        click(ddr, R.id.bt_other_account);
        tap(row("2000000304"));
        DdrAccountDetailsActivity details = next(ddr, DdrAccountDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Oasis Commercial Bank", text(screen, R.id.tv_ad_bank_name));
        // The IBAN is masked: the first three and last three of its 23 characters are shown and
        // the 17 between become '#'.
        assertEquals("AE2#################123", text(screen, R.id.tv_ad_iban_number));
        // Bill smoothing reads Inactive for this account, and the action button then opens the
        // subscribe screen.
        assertEquals("Inactive", text(screen, R.id.tv_ad_bill_smooth));

        click(details, R.id.bt_ad_billsmooth_action);
        next(details, DdrBillSmoothingSubscribeActivity.class);
    }

    @Test
    public void showsTheBillSmoothingSchedule() {
        click(ddr, R.id.bt_other_account);
        tap(row("2000000305"));
        DdrAccountDetailsActivity details = next(ddr, DdrAccountDetailsActivity.class);
        click(details, R.id.bt_ad_billsmooth_action);
        DdrActiveBillSmoothingActivity schedule = next(details, DdrActiveBillSmoothingActivity.class);

        ListView months = (ListView) schedule.findViewById(R.id.lv_bs_details);
        // Twelve monthly rows; the first is 01-01-2025 at 154.00, shown with two decimals.
        assertEquals(12, months.getAdapter().getCount());
        View first = months.getAdapter().getView(0, null, months);
        assertEquals("01-01-2025", text(first, R.id.date_month));
        assertEquals("154.00", text(first, R.id.amount_month));
    }

    @Test
    public void subscribesAnAccountToBillSmoothing() {
        Harness.english();
        click(ddr, R.id.bt_other_account);
        // Bill smoothing can also be started from the row's own button, without the details
        // screen.
        row("2000000304").findViewById(R.id.bill_smooth_other_account).performClick();
        DdrBillSmoothingSubscribeActivity subscribe = next(ddr, DdrBillSmoothingSubscribeActivity.class);
        assertEquals(12, ((ListView) subscribe.findViewById(R.id.lv_bs_details)).getAdapter().getCount());
        click(subscribe, R.id.bt_bs_ok);

        assertTrue(closeAlert().matches("Your request was submitted. Reference number : SR-\\d+"));
        // The subscribe screen finishes after the alert; the registration screen is then paused
        // and resumed before its labels are read.
        assertTrue(subscribe.isFinishing());
        controller.pause().resume();
        settle();
        // Only the subscribed account's button changes to Unsubscribe; 2000000303, also paid by
        // direct debit, still offers Subscribe.
        assertEquals("Unsubscribe Bill Smoothing", text(row("2000000304"), R.id.bill_smooth_other_account));
        assertEquals("Subscribe Bill Smoothing", text(row("2000000303"), R.id.bill_smooth_other_account));
    }

    @Test
    public void unsubscribesAnAccountFromBillSmoothing() {
        Harness.english();
        click(ddr, R.id.bt_other_account);
        row("2000000305").findViewById(R.id.bill_smooth_other_account).performClick();
        DdrBillSmoothingUnsubscribe unsubscribe = next(ddr, DdrBillSmoothingUnsubscribe.class);
        click(unsubscribe, R.id.bt_bs_ok);

        assertTrue(closeAlert().matches("Your request was submitted. Reference number : SR-\\d+"));
        controller.pause().resume();
        settle();
        // After unsubscribing and the same pause and resume, the button offers Subscribe again.
        assertEquals("Subscribe Bill Smoothing", text(row("2000000305"), R.id.bill_smooth_other_account));
    }

    @Test
    public void refusesSelectionsTheRulesForbid() {
        Harness.english();
        click(ddr, R.id.as_subscribe);
        // Subscribing with nothing ticked is refused before any per-account rule.
        assertEquals("Please select at least one account.", closeAlert());
        click(ddr, R.id.bt_other_account);
        toggle("2000000304");
        click(ddr, R.id.as_subscribe);
        // 2000000304 already has a direct debit, so it cannot be subscribed again.
        assertEquals("Only accounts without an active direct debit can be subscribed.", closeAlert());

        toggle("2000000304", "2000000305");
        click(ddr, R.id.as_unsubscribe);
        // With a bill-smoothed account selected, cancelling its direct debit is refused until bill
        // smoothing is cancelled.
        assertEquals("Bill smoothing is active on this account. Please unsubscribe from bill smoothing first.", closeAlert());
        toggle("2000000302");
        click(ddr, R.id.as_unsubscribe);
        // Adding 2000000302, which has no direct debit, brings the refusal about a missing direct
        // debit.
        assertEquals("Only accounts with an active direct debit can be unsubscribed.", closeAlert());
        // Each refusal keeps the flow on the account-selection step.
        assertTrue(step() instanceof app.fragment.DdrAccountSelectionFragment);
    }

    @Test
    public void checksTheBankDetailsAndTheTerms() {
        Harness.english();
        toggle("2000000101");
        click(ddr, R.id.as_subscribe);
        enterBankDetails("Oasis Commercial Bank", "AE20033000123456789012");
        // The IBAN has 22 characters, one short of the 23 required, so the error is set on the
        // IBAN field itself.
        assertEquals("The IBAN must have 23 characters.", ((TextView) ddr.findViewById(R.id.et_bank_iban_num)).getError().toString());
        enterBankDetails("First Desert Bank", "AE200330001234567890123");
        // A 23-character IBAN that does not belong to the chosen bank is refused with a toast, and
        // the bank step stays shown.
        assertEquals("The IBAN does not match the selected bank.", ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof BankDetailFragment);

        enterBankDetails("Oasis Commercial Bank", "AE200330001234567890123");
        click(ddr, R.id.bt_ddr_confirm);
        // Confirm without ticking the terms is refused with a toast and the summary step stays.
        assertEquals("Please agree to the terms and conditions.", ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof DdrSummaryFragment);
    }

    @Test
    public void refusesAccountsThatCannotBeAdded() {
        Harness.english();
        click(ddr, R.id.bt_other_account);
        click(ddr, R.id.ddr_other_add_account);
        DdrAddAccountOther add = Robolectric.buildActivity(DdrAddAccountOther.class, shadowOf(ddr).getNextStartedActivity()).setup().get();
        Harness.type(add, R.id.et_alias_add_account_other, "Neighbour");
        Harness.type(add, R.id.et_accountid_add_account_other, "200000030");
        click(add, R.id.ddr_add_account_other);
        // Nine digits, so the 10-digit rule is reported as an error on the field.
        assertEquals("The account ID must have 10 digits.", ((TextView) add.findViewById(R.id.et_accountid_add_account_other)).getError().toString());
        Harness.type(add, R.id.et_accountid_add_account_other, "2999999999");
        click(add, R.id.ddr_add_account_other);
        // Ten digits but unknown to the backend, so the alert says the ID is not valid.
        assertEquals("The account ID you entered is not valid.", closeAlert());
        Harness.type(add, R.id.et_accountid_add_account_other, "2000000201");
        click(add, R.id.ddr_add_account_other);
        // A known account that already has an active direct debit cannot be added.
        assertEquals("A direct debit is already active on this account.", closeAlert());
        // After each refusal the add screen stays open for another try.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void refusesBillSmoothingChangesTheAccountDoesNotAllow() {
        Harness.english();
        // Opens the subscribe screen directly with an AccountID extra, without the list, for
        // 2000000305, which is already bill-smoothed.
        Intent intent = new Intent(ddr, DdrBillSmoothingSubscribeActivity.class).putExtra("AccountID", "2000000305");
        DdrBillSmoothingSubscribeActivity subscribe = Robolectric.buildActivity(DdrBillSmoothingSubscribeActivity.class, intent).setup().get();
        settle();
        // The refusal comes as the screen opens, with no button pressed, and the screen then
        // finishes.
        assertEquals("This account is not eligible for bill smoothing.", closeAlert());
        assertTrue(subscribe.isFinishing());

        intent = new Intent(ddr, DdrBillSmoothingUnsubscribe.class).putExtra("AccountID", "2000000304");
        DdrBillSmoothingUnsubscribe unsubscribe = Robolectric.buildActivity(DdrBillSmoothingUnsubscribe.class, intent).setup().get();
        // 2000000304 has no bill smoothing, so the unsubscribe request fails with the generic
        // error toast and the screen stays open.
        click(unsubscribe, R.id.bt_bs_ok);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(!unsubscribe.isFinishing());
    }
}
