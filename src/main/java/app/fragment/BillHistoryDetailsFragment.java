/*
 * Shows one bill's dates and charges, reading from its arguments the account number and either a
 * bill id or an empty id. loadBill and onTaskComplete form a loop of at most two requests. With an
 * empty id, the reply to 34 supplies the dates and the bill id, and loadBill is called again with
 * that id to ask for the charges with 4. The reply to 4 fills the amounts. Every successful reply
 * stores its token, code 121 returns to login, and any other code shows a retry toast.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Bill;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

/**
 * One bill's summary. With an empty "BiillID" the account's latest bill is asked for first (34),
 * then that bill's charges (4); with a bill id (and its "BillDate" and "PayByDate") its charges are asked for at once.
 */
public class BillHistoryDetailsFragment extends BaseFragment {
    private Activity activity;
    /**
     * Account whose bill is shown; it is sent with both requests.
     */
    private String accountNumber;
    private TextView billNumberText, billDateText, dueDateText, previousText, paymentsText,
            electricityText, waterText, otherText, municipalText, totalDueText, noDataText;
    private NetworkChecker networkChecker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_details, container, false);
        activity = getActivity();
        accountNumber = getArguments().getString("AccountNumber");
        billNumberText = (TextView) rootView.findViewById(R.id.bill_number);
        billDateText = (TextView) rootView.findViewById(R.id.bill_date);
        dueDateText = (TextView) rootView.findViewById(R.id.bill_due_date);
        previousText = (TextView) rootView.findViewById(R.id.previous_charges);
        paymentsText = (TextView) rootView.findViewById(R.id.payments_received);
        electricityText = (TextView) rootView.findViewById(R.id.electricity_charges);
        waterText = (TextView) rootView.findViewById(R.id.water_charges);
        otherText = (TextView) rootView.findViewById(R.id.other_charges);
        municipalText = (TextView) rootView.findViewById(R.id.municipal_charges);
        totalDueText = (TextView) rootView.findViewById(R.id.total_due);
        noDataText = (TextView) rootView.findViewById(R.id.bill_nodata_found);
        networkChecker = new NetworkChecker();
        // Dates passed in by the caller are shown at once; without them they come from the 34
        // reply.
        if (getArguments().getString("BillDate") != null) {
            showDates(getArguments().getString("BillDate"), getArguments().getString("PayByDate"));
        }
        // BiillID must be non-null, since loadBill calls equals on it; an empty string means the
        // latest bill.
        loadBill(getArguments().getString("BiillID"));
        return rootView;
    }

    private void loadBill(String billId) {
        // Without a network no request is made and the amounts stay unset.
        if (!networkChecker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.str_network),
                    Toast.LENGTH_LONG).show();
        } else if (billId.equals("")) {
            new ServiceTask(this, activity, (byte) 34).execute((byte) 34, accountNumber);
        } else {
            // The bill number is shown before its charges arrive.
            billNumberText.setText(getString(R.string.bill_number, billId));
            new ServiceTask(this, activity, (byte) 4).execute((byte) 4, accountNumber, billId);
        }
    }

    @Override
    public void onTaskComplete(int requestCode, Object result) {
        // Both requests are answered here; the cast assumes the result for 34 and 4 is a Bill or
        // null.
        Bill bill = (Bill) result;
        // No reply, or a reply without a bill (no auth code parsed), shows the no-data text.
        if (bill == null || bill.getCode() == null) {
            noDataText.setVisibility(View.VISIBLE);
        } else if (bill.getCode().equalsIgnoreCase("100")) {
            // Replaces the stored token with the one each successful reply carries, before any
            // follow-up request for the charges is made.
            AppPreferences.setTokenId(activity, bill.getTokenId());
            // A 34 reply is the latest bill's header: its dates are shown and its id goes back
            // into loadBill, which asks for the charges with 4, so that second reply takes the
            // else branch.
            if (requestCode == 34) {
                showDates(bill.getDate(), bill.getDueDate());
                loadBill(bill.getBillId());
            } else {
                showBill(bill);
            }
        } else if (bill.getCode().equalsIgnoreCase("121")) {
            // Code 121 sends the user back to login and clears the task.
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(loginIntent);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.str_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void showDates(String billDate, String payByDate) {
        // Both dates pass through formatDate before they are placed in the string templates.
        billDateText.setText(getString(R.string.bill_date, CurrencyFormatter.getInstance().formatDate(billDate)));
        dueDateText.setText(getString(R.string.bill_due_date, CurrencyFormatter.getInstance().formatDate(payByDate)));
    }

    private void showBill(Bill bill) {
        previousText.setText(getString(R.string.bill_previous_charges, amount(bill.getPreviousCharges())));
        paymentsText.setText(getString(R.string.bill_payments_received, amount(bill.getPaymentsReceived())));
        // Only the first entry of each consumption array is shown, as the charge.
        electricityText.setText(getString(R.string.bill_electricity_charges,
                amount(bill.getElectricityConsumption()[0])));
        waterText.setText(getString(R.string.bill_water_charges, amount(bill.getWaterConsumption()[0])));
        otherText.setText(getString(R.string.bill_other_charges, amount(bill.getOtherCharges())));
        municipalText.setText(getString(R.string.bill_municipal_charges, amount(bill.getMunicipalBalance())));
        totalDueText.setText(getString(R.string.bill_total_due, amount(bill.getTotalDue())));
    }

    /** "AED " and the amount, in Arabic-Indic digits for "ar", as the payment history shows it. */
    private String amount(String value) {
        // A null or empty amount shows "--" instead of a currency string, for example when a
        // charge is missing from the reply.
        if (value == null || value.equals("")) {
            return "--";
        }
        String text = "AED " + CurrencyFormatter.getInstance().formatAmount(value);
        // The language check ignores case, and in Arabic the whole text, including the "AED"
        // prefix, goes through localizeDigits.
        return AppPreferences.getLanguage(activity).equalsIgnoreCase("ar")
                ? CurrencyFormatter.getInstance().localizeDigits(text) : text;
    }
}
