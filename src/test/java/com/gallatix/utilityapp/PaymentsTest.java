/*
 * Drives bill payment from My accounts and from pay for a friend through to a receipt, under
 * Robolectric against a backend reset before each test. The helpers chain the screens: payNow and
 * amount fill the payment screen, selectPayment and friendPayment reach SelectPaymentType, and
 * payOnGateway completes a card payment. It asks BackendServer.gatewayStep for the return page and
 * feeds it to the gateway WebView's client. A new card goes through PaymentGateway and
 * FinalizePayment, while a saved card skips the gateway. Results are checked by reopening My
 * accounts for the balance, or the friend payment screen for the amount due.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.FinalizePayment;
import com.gallatix.utilityapp.activity.LoginMenuActivity;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.activity.MyAccountPaymentActivity;
import com.gallatix.utilityapp.activity.MyAccountPaymentReceiptActivity;
import com.gallatix.utilityapp.activity.MyFrdAccountPaymentActivity;
import com.gallatix.utilityapp.activity.MyFrdAccountPaymentReceiptActivity;
import com.gallatix.utilityapp.activity.MyFriendAccountAcitivty;
import com.gallatix.utilityapp.activity.PaymentGateway;
import com.gallatix.utilityapp.activity.SelectPaymentType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Before
    public void setUp() {
        // Each test starts from the same balances and saved cards, such as the own account's
        // 443.25 that harmlessMistakesAreRefused finds untouched.
        Harness.freshBackend();
        Harness.english();
    }

    /** Ticks the first account row of My accounts and taps Pay now. */
    private static MyAccountPaymentActivity payNow(MyAccountAcitivty accounts) {
        ListView list = (ListView) accounts.findViewById(R.id.lvMyAccount);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check_item)).setChecked(true);
        // With no row ticked this tap is refused with a toast instead, as
        // harmlessMistakesAreRefused checks.
        accounts.findViewById(R.id.actionBarText).performClick();
        return Harness.next(accounts, MyAccountPaymentActivity.class);
    }

    /** Types an amount into the payment row at the given position, as the user does (focus first). */
    private static void amount(Activity screen, int row, String amount) {
        // The row index picks a child of list_layout; an index past the last row gives null and a
        // NullPointerException.
        EditText field = (EditText) ((LinearLayout) screen.findViewById(R.id.list_layout)).getChildAt(row).findViewById(R.id.enter_amount);
        field.requestFocus();
        field.setText(amount);
    }

    /** Pays on the gateway page (the test's own step) and lets the page redirect to the return path. */
    private static FinalizePayment payOnGateway(PaymentGateway gateway, String card) {
        WebView page = (WebView) gateway.findViewById(R.id.paymentgatewayview);
        // gatewayStep gets the transaction id from the gateway screen's intent and the card
        // number, and returns the address the page goes to next.
        String back = BackendServer.gatewayStep(gateway.getIntent().getStringExtra("transactionid"), card);
        // Calling the client's onPageStarted with that address plays the redirect, and the
        // client's reaction to the return page is what starts FinalizePayment.
        shadowOf(page).getWebViewClient().onPageStarted(page, back, null);
        return Harness.next(gateway, FinalizePayment.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From My accounts to SelectPaymentType: the first account ticked, the amount typed, Submit payment. */
    private static SelectPaymentType selectPayment(MyAccountAcitivty accounts, String amount) {
        MyAccountPaymentActivity payment = payNow(accounts);
        amount(payment, 0, amount);
        payment.findViewById(R.id.actionBarText).performClick();
        return Harness.next(payment, SelectPaymentType.class);
    }

    private static MyAccountAcitivty myAccounts() {
        // Each call opens a new activity, so the balance is read from the backend again rather
        // than from a screen opened earlier.
        MyAccountAcitivty accounts = Robolectric.buildActivity(MyAccountAcitivty.class).setup().get();
        Harness.settle();
        return accounts;
    }

    @Test
    public void paysOwnAccountTwiceWithNewCardsAndTheBalanceDrops() {
        SelectPaymentType select = selectPayment(Harness.logIn(), "100");
        select.findViewById(R.id.pay_without_saving_layout).performClick();
        Harness.settle();
        FinalizePayment finalize = payOnGateway(Harness.next(select, PaymentGateway.class), "4000 0000 0000 0002");
        MyAccountPaymentReceiptActivity receipt = Harness.next(finalize, MyAccountPaymentReceiptActivity.class);
        // One account was ticked, so the receipt lists one property.
        assertEquals(1, ((ListView) receipt.findViewById(R.id.lvPropertydetails)).getAdapter().getCount());
        assertReceiptMailed(receipt, "AED 100.00");
        MyAccountAcitivty accounts = myAccounts();
        // 443.25 less the 100 paid leaves 343.25.
        assertEquals("343.25", text(accounts, R.id.balance_amount));

        select = selectPayment(accounts, "43.25");
        // This time the save option is chosen, so the card is kept with the saved cards.
        select.findViewById(R.id.pay_save_layout).performClick();
        Harness.settle();
        finalize = payOnGateway(Harness.next(select, PaymentGateway.class), "5500 0000 0000 0004");
        Harness.next(finalize, MyAccountPaymentReceiptActivity.class);
        // 343.25 less 43.25 leaves 300.00.
        assertEquals("300.00", text(myAccounts(), R.id.balance_amount));
    }

    /** Opens the saved cards and ticks the first. */
    private static void tickSavedCard(SelectPaymentType select) {
        // The saved list is opened before its first checkbox is ticked.
        select.findViewById(R.id.saved_layout).performClick();
        ((CheckBox) select.findViewById(R.id.check_item1)).setChecked(true);
    }

    @Test
    public void paysWithTheSavedCardStraightToTheReceipt() {
        SelectPaymentType select = selectPayment(Harness.logIn(), "100");
        // The fresh backend already holds one saved card, shown with only its first six and last
        // four digits.
        assertEquals("411111XXXXXX1111", text(select, R.id.card_number1));
        tickSavedCard(select);
        select.findViewById(R.id.paynow_creditcard_selectcards).performClick();
        Harness.settle();
        // On the own account a saved card leads straight to the receipt, with no gateway page and
        // no password.
        Harness.next(select, MyAccountPaymentReceiptActivity.class);
        // The same 100 is deducted: 443.25 becomes 343.25.
        assertEquals("343.25", text(myAccounts(), R.id.balance_amount));
    }

    @Test
    public void removesOneOfTwoSavedCards() {
        SelectPaymentType select = selectPayment(Harness.logIn(), "20");
        // Paying 20 with the save option adds the 5500 card as a second saved card.
        select.findViewById(R.id.pay_save_layout).performClick();
        Harness.settle();
        Harness.next(payOnGateway(Harness.next(select, PaymentGateway.class), "5500 0000 0000 0004"), MyAccountPaymentReceiptActivity.class);

        select = selectPayment(myAccounts(), "20");
        // The new card takes the second slot, masked like the first: first six digits, X's, last
        // four.
        assertEquals("550000XXXXXX0004", text(select, R.id.card_number2));
        select.findViewById(R.id.saved_layout).performClick();
        // Deleting the first card moves the second into slot 1 and hides the second slot.
        select.findViewById(R.id.delete1).performClick();
        Harness.settle();
        assertEquals("550000XXXXXX0004", text(select, R.id.card_number1));
        assertEquals(View.GONE, select.findViewById(R.id.relcreditcard2).getVisibility());
    }

    /** From the menu's "pay for a friend" to SelectPaymentType in friend mode, paying the given amount. */
    private static SelectPaymentType friendPayment(MyFriendAccountAcitivty friend, String amount) {
        // The ten-digit account number; friendMistakesAreRefused shows that nine digits are
        // refused.
        Harness.type(friend, R.id.frd_acc_number, "2000000301");
        friend.findViewById(R.id.actionBarText).performClick();
        // The friend screen is reused by later calls, each typing the number again.
        return submit(Harness.next(friend, MyFrdAccountPaymentActivity.class), amount);
    }

    private static SelectPaymentType submit(MyFrdAccountPaymentActivity payment, String amount) {
        amount(payment, 0, amount);
        payment.findViewById(R.id.actionBarText).performClick();
        return Harness.next(payment, SelectPaymentType.class);
    }

    private static MyFriendAccountAcitivty payForAFriend() {
        MyAccountAcitivty accounts = Harness.logIn();
        accounts.findViewById(R.id.btn_slide).performClick();
        LoginMenuActivity menu = Harness.next(accounts, LoginMenuActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        // Position and id 9 pick the pay-for-a-friend tile in the menu grid.
        grid.performItemClick(null, 9, 9);
        return Harness.next(menu, MyFriendAccountAcitivty.class);
    }

    @Test
    public void paysAFriendsAccountWithANewCardThenTheSavedCardAndPassword() {
        MyFriendAccountAcitivty friend = payForAFriend();
        Harness.type(friend, R.id.frd_acc_number, "2000000301");
        friend.findViewById(R.id.actionBarText).performClick();
        MyFrdAccountPaymentActivity payment = Harness.next(friend, MyFrdAccountPaymentActivity.class);
        // The first submission of 15 is left with back, returning to the same payment screen for a
        // second submission of 200.
        submit(payment, "15").onBackPressed();
        SelectPaymentType select = submit(payment, "200");
        // The intent holds a single account even though two submissions were made.
        assertEquals(1, ((List<?>) select.getIntent().getSerializableExtra("ArrayAccount")).size());
        select.findViewById(R.id.pay_without_saving_layout).performClick();
        Harness.settle();
        FinalizePayment finalize = payOnGateway(Harness.next(select, PaymentGateway.class), "4000 0000 0000 0002");
        assertReceiptMailed(Harness.next(finalize, MyFrdAccountPaymentReceiptActivity.class), "AED 200.00");

        select = friendPayment(friend, "95.5");
        tickSavedCard(select);
        select.findViewById(R.id.paynow_creditcard_selectcards).performClick();
        // In friend mode a saved card asks for the account password in a dialog before paying,
        // unlike the own-account case.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_dialog)).setText("Welcome@123");
        dialog.findViewById(R.id.submit).performClick();
        Harness.settle();
        Harness.next(select, MyFrdAccountPaymentReceiptActivity.class);

        Harness.type(friend, R.id.frd_acc_number, "2000000301");
        friend.findViewById(R.id.actionBarText).performClick();
        payment = Harness.next(friend, MyFrdAccountPaymentActivity.class);
        // 800.00 is what is left after 200 and 95.5 are paid; the 15 left with back was never
        // charged.
        assertEquals("800.00", text(payment, R.id.payment_amount));
    }

    /** Taps the e-mail row: the mail goes to the user with the shown transaction and the total. */
    private static void assertReceiptMailed(Activity receipt, String total) {
        // The transaction id is read before the tap so the mail body can be matched against what
        // the receipt showed.
        String transaction = text(receipt, R.id.transaction_id);
        receipt.findViewById(R.id.email_layout).performClick();
        Intent mail = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The first EXTRA_EMAIL entry must be the logged-in user's address, and the body must hold
        // the total in a form such as AED 100.00.
        assertEquals("ahmed.k@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains(transaction) && body.contains(total));
    }

    @Test
    public void harmlessMistakesAreRefused() {
        MyAccountAcitivty accounts = Harness.logIn();
        accounts.findViewById(R.id.actionBarText).performClick();
        // Tapping Pay now with no account ticked.
        assertEquals(accounts.getString(R.string.str_select_acc_payment), ShadowToast.getTextOfLatestToast());

        MyAccountPaymentActivity payment = payNow(accounts);
        amount(payment, 0, "4.99");
        payment.findViewById(R.id.actionBarText).performClick();
        // 4.99 fails the minimum and maximum check, and no screen opens.
        assertEquals(payment.getString(R.string.min_max_payment), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());

        SelectPaymentType select = selectPayment(myAccounts(), "50");
        select.findViewById(R.id.paynow_creditcard_selectcards).performClick();
        // Pay now with no card ticked shows str_select_card.
        assertEquals(select.getString(R.string.str_select_card), ShadowToast.getTextOfLatestToast());
        // Leaving the gateway page without paying: the payment stays pending and nothing is paid.
        select.findViewById(R.id.pay_without_saving_layout).performClick();
        Harness.settle();
        PaymentGateway gateway = Harness.next(select, PaymentGateway.class);
        WebView page = (WebView) gateway.findViewById(R.id.paymentgatewayview);
        // The return page is loaded with no gatewayStep call first, and FinalizePayment then sends
        // the user back to My accounts.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://localhost:52457/Finalize.aspx", null);
        Harness.next(Harness.next(gateway, FinalizePayment.class), MyAccountAcitivty.class);
        // The balance is still the starting 443.25.
        assertEquals("443.25", text(myAccounts(), R.id.balance_amount));
    }

    @Test
    public void friendMistakesAreRefused() {
        MyFriendAccountAcitivty friend = payForAFriend();
        // Nine digits, one short of the account used elsewhere; the toast text is the
        // frd_acc_number string itself.
        Harness.type(friend, R.id.frd_acc_number, "200000030");
        friend.findViewById(R.id.actionBarText).performClick();
        assertEquals(friend.getString(R.string.frd_acc_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(friend).getNextStartedActivity());

        SelectPaymentType select = friendPayment(friend, "10");
        tickSavedCard(select);
        select.findViewById(R.id.paynow_creditcard_selectcards).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_dialog)).setText("Welcome@124");
        dialog.findViewById(R.id.submit).performClick();
        Harness.settle();
        assertEquals(select.getString(R.string.str_invalid_pass), ShadowToast.getTextOfLatestToast());
        // The wrong password shows str_invalid_pass and opens no receipt.
        assertNull(shadowOf(select).getNextStartedActivity());
    }
}
