/*
 * Reuses the payment history layout to show a single row, with its property spinner hidden. If a
 * network is available, one request (23) with the account number and the stored person id is sent
 * when the view is created. onTaskComplete treats a non-list result as empty. On code "100" it
 * builds a one-element list from the first record for PaymentHistoryAdapter. Code 121 returns to
 * login, and anything else, including an empty result, shows the retry toast.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PaymentHistoryAdapter;
import app.model.PaymentRecord;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * The latest payment of the "AccountNumber" account: the first record of its payment list (23),
 * which the service sends newest first, shown as a payment history row.
 */
public class LastPaymentSummaryFragment extends BaseFragment {
    private Activity activity;
    private ListView paymentList;
    private TextView noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        activity = getActivity();
        // The property picker is hidden because the account comes from the arguments.
        rootView.findViewById(R.id.payment_property_spin).setVisibility(View.GONE);
        paymentList = (ListView) rootView.findViewById(R.id.payment_history_list);
        noDataText = (TextView) rootView.findViewById(R.id.pay_nodata_found);
        // Replaces the layout's default empty text; it stays hidden unless a successful reply has
        // no payments.
        noDataText.setText(getString(R.string.str_payment_history_unavailable));
        if (new NetworkChecker().isNetworkAvailable(activity)) {
            new ServiceTask(this, activity, (byte) 23).execute((byte) 23,
                    getArguments().getString("AccountNumber"), AppPreferences.getPersonId(activity));
        } else {
            Toast.makeText(activity, getResources().getString(R.string.str_network),
                    Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskComplete(int requestCode, Object result) {
        // A non-list result, such as null, becomes an empty list so the size checks below can run.
        ArrayList<PaymentRecord> payments = result instanceof ArrayList
                ? (ArrayList<PaymentRecord>) result : new ArrayList<PaymentRecord>();
        // The status is read from the first record; an empty list falls through to the retry
        // toast.
        if (payments.size() > 0 && payments.get(0).getResponseCode().equalsIgnoreCase("100")) {
            // A reply without payments carries one record holding only the auth values.
            if (payments.get(0).getDate() != null) {
                ArrayList<PaymentRecord> latest = new ArrayList<PaymentRecord>();
                // Only the first record is shown, which relies on the reply listing payments
                // newest first.
                latest.add(payments.get(0));
                paymentList.setAdapter(new PaymentHistoryAdapter(activity, latest));
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        } else if (payments.size() > 0 && payments.get(0).getResponseCode().equalsIgnoreCase("121")) {
            // Code 121 sends the user back to login and clears the task.
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(loginIntent);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.str_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }
}
