/*
 * Loads the signed-in person's accounts once on creation as request 1, using the stored person id,
 * and keeps their numbers. Once they arrive, a bills or payments fragment is swapped into
 * layout_container, and each gets the same number list as "AccountNumbers". The bills fragment
 * asks for the bills (9) of whatever account its spinner selects and fills a list with them. Both
 * the activity and the fragment read only the first record's code: they store its token on "100"
 * and send the user to a fresh login task on "121". Without a network nothing is requested, only a
 * toast appears, and no tab is ever shown.
 */
package com.gallatix.utilityapp.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BillHistoryAdapter;
import app.fragment.BaseFragment;
import app.fragment.PaymentHistoryFragment;
import app.model.AccountItem;
import app.model.BillHistoryBean;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * The menu's history: the person's accounts (1), then two tabs over them in layout_container, the
 * bills of the account chosen in a spinner and its payments (PaymentHistoryFragment).
 */
public class BillHistoryActivity extends BaseFragmentActivity implements OnClickListener {
	private TextView billsTab, paymentsTab;
	/**
	 * Filled only by onServiceResult. A tab opened by a click before the accounts arrive gets an
	 * empty list, so its spinner has nothing to select.
	 */
	private ArrayList<String> accountNumbers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bill_history);
		((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.str_history);
		ImageView backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		billsTab = (TextView) findViewById(R.id.bill_history_tab);
		billsTab.setOnClickListener(this);
		paymentsTab = (TextView) findViewById(R.id.payment_history_tab);
		paymentsTab.setOnClickListener(this);
		if (new NetworkChecker().isNetworkAvailable(this)) {
			new ServiceTask(this, (byte) 1).execute((byte) 1, AppPreferences.getPersonId(getApplicationContext()), "false");
		} else {
			Toast.makeText(this, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/** Shows the bills or the payments tab over the loaded account numbers. */
	private void showTab(boolean bills) {
		// The chosen tab's label turns olive green and the other turns black, so the colours
		// always mark the tab in layout_container.
		billsTab.setTextColor(getResources().getColor(bills ? R.color.olivegreen : R.color.black));
		paymentsTab.setTextColor(getResources().getColor(bills ? R.color.black : R.color.olivegreen));
		// Each call builds a fresh fragment, and replace drops the current one, so nothing of the
		// previous tab is kept and its data is fetched again.
		Fragment fragment = bills ? new BillListFragment() : new PaymentHistoryFragment();
		Bundle args = new Bundle();
		args.putStringArrayList("AccountNumbers", accountNumbers);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_history_tab:
			showTab(true);
			break;
		case R.id.payment_history_tab:
			showTab(false);
			break;
		case R.id.btn_slide:
			finish();
			// The exit animation is set right after finish, so this screen slides out instead of
			// using the default transition.
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;
		}
	}

	// The account list (1): "100" stores the token and opens the bills tab, "121" goes to login.
	@SuppressWarnings("unchecked")
	@Override
	public void onServiceResult(int requestCode, Object result) {
		// Anything that is not a list, such as null from a failed request, becomes an empty list
		// and falls through to the try-again toast.
		ArrayList<AccountItem> accounts = result instanceof ArrayList ? (ArrayList<AccountItem>) result : new ArrayList<AccountItem>();
		// Only the first record's status is read, and it decides the outcome for the whole reply.
		if (accounts.size() > 0 && accounts.get(0).getStatusCode().equalsIgnoreCase("100")) {
			AppPreferences.setTokenId(getApplicationContext(), accounts.get(0).getTokenId());
			// Records without an account number are skipped, so a record that carries only a
			// status adds nothing to the spinner.
			for (AccountItem account : accounts) {
				if (account.getAccountNumber() != null) {
					accountNumbers.add(account.getAccountNumber());
				}
			}
			showTab(true);
		} else if (accounts.size() > 0 && accounts.get(0).getStatusCode().equalsIgnoreCase("121")) {
			Intent i = new Intent(this, LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the task, so going back from the login
			// screen does not return to this history.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else {
			Toast.makeText(this, getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
		}
	}

	/** The bills (9) of the account chosen in the spinner; each row opens BillHistoryDetailsActivity. */
	public static class BillListFragment extends BaseFragment implements OnItemSelectedListener {
		private Spinner accountSpinner;
		private ListView billList;
		private TextView noDataText;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_bill_history, container, false);
			accountSpinner = (Spinner) rootView.findViewById(R.id.bill_property_spin);
			billList = (ListView) rootView.findViewById(R.id.bill_history_list);
			noDataText = (TextView) rootView.findViewById(R.id.bill_nodata_found);
			// The spinner lists the numbers from the arguments, in the order the accounts arrived.
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item,
					getArguments().getStringArrayList("AccountNumbers"));
			spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
			accountSpinner.setAdapter(spinnerAdapter);
			// Every selection, including the one the spinner makes by itself on its first item,
			// requests bills for that account.
			accountSpinner.setOnItemSelectedListener(this);
			return rootView;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (new NetworkChecker().isNetworkAvailable(getActivity())) {
				// Request 9 sends the selected account number and the stored person id. The
				// fragment passes itself, so the reply comes back to onTaskComplete.
				new ServiceTask(this, getActivity(), (byte) 9).execute((byte) 9,
						accountSpinner.getSelectedItem().toString(), AppPreferences.getPersonId(getActivity()));
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onTaskComplete(int requestCode, Object result) {
			// As in the activity, null or any non-list reply becomes an empty list and ends in the
			// try-again toast.
			ArrayList<BillHistoryBean> bills = result instanceof ArrayList ? (ArrayList<BillHistoryBean>) result : new ArrayList<BillHistoryBean>();
			if (bills.size() > 0 && bills.get(0).getCode().equalsIgnoreCase("100")) {
				AppPreferences.setTokenId(getActivity(), bills.get(0).getTokenId());
				// A reply without bills carries one record holding only the auth values.
				if (bills.get(0).getBillNumber() == null) {
					bills.clear();
				}
				// A new adapter replaces the list each time, so switching accounts leaves none of
				// the previous account's rows.
				billList.setAdapter(new BillHistoryAdapter(getActivity(), bills));
				// For example, a reply holding only the auth record is cleared to zero rows, which
				// hides the list's content and shows the no-data text.
				noDataText.setVisibility(bills.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (bills.size() > 0 && bills.get(0).getCode().equalsIgnoreCase("121")) {
				Intent i = new Intent(getActivity(), LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
			}
		}
	}
}
