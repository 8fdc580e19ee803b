/*
 * Shows the payment history for one of the user's accounts, chosen in a spinner filled from the
 * fragment's arguments. Each spinner selection checks connectivity and sends request 23 with the
 * selected account and the stored person id. onTaskComplete then reads the first record's response
 * code and either shows the list, sends the user to the login screen, or asks them to retry.
 * showHistory switches between the list and a no-data text, depending on whether any records are
 * held.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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

public class PaymentHistoryFragment extends BaseFragment implements OnClickListener, OnItemSelectedListener
{
	/**
	 * Reassigned for each request, so only the latest task is referenced.
	 */
	private ServiceTask task;

	private ListView historyList;

	/**
	 * Replaced, not added to, by each reply; showHistory builds its adapter from whatever list
	 * this holds.
	 */
	private ArrayList<PaymentRecord> payments = new ArrayList<PaymentRecord>();

	private PaymentHistoryAdapter historyAdapter;

	private Spinner propertySpinner;

	private Activity activity;

	private TextView noDataText;

	/**
	 * Starts empty. onCreateView replaces it with the list from the arguments before initViews
	 * wraps it in the spinner adapter.
	 */
	private ArrayList<String> accountNumbers = new ArrayList<String>();

	private NetworkChecker connectivityHelper;

	private boolean networkAvailable;

	/**
	 * getSelectedItem must not be null here, which holds when this is reached from onItemSelected.
	 */
	private void fetchPaymentHistory()
	{
		networkAvailable = connectivityHelper.isNetworkAvailable(activity);
		if (networkAvailable)
		{
			task = new ServiceTask(this, activity, (byte) 23);
			task.execute((byte) 23, propertySpinner.getSelectedItem().toString(),AppPreferences.getPersonId(activity));

		} else
		{
			Toast.makeText(activity, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/** Initialize UI components */
	private void initViews(View rootView)
	{
		historyList = (ListView) rootView.findViewById(R.id.payment_history_list);
		propertySpinner = (Spinner) rootView.findViewById(R.id.payment_property_spin);
		noDataText = (TextView) rootView.findViewById(R.id.pay_nodata_found);
		noDataText.setText(getString(R.string.str_payment_history_unavailable));
		connectivityHelper = new NetworkChecker();
		// The same item layout serves both the closed spinner and its dropdown rows.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item,
				accountNumbers);
		spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item);
		propertySpinner.setAdapter(spinnerAdapter);
		propertySpinner.setOnItemSelectedListener(this);
	}

	private void showHistory()
	{
		if (payments.size() > 0)
		{
			noDataText.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			// A new adapter is built on every call, so the list shows exactly the rows now held in
			// payments.
			historyAdapter = new PaymentHistoryAdapter(activity, payments);
			historyList.setAdapter(historyAdapter);
			historyAdapter.notifyDataSetChanged();
		} else
		{
			noDataText.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		}
	}

	/** Handles the responses of the service requests */
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskComplete(int requestType, Object result)
	{

		if (requestType == 23)
		{
			try
			{
				if (result instanceof ArrayList)
				{
					// If result is not an ArrayList, the list is emptied: the no-data text
					// replaces the old rows and the retry message shows below.
					payments = (ArrayList<PaymentRecord>) result;

				} else
				{
					payments = new ArrayList<PaymentRecord>();
					showHistory();
				}
				Toast toast;
				if (payments.size() > 0)
				{
					// Only the first record's code decides the outcome; a code other than 100, 121
					// or 122 leaves the screen unchanged and shows no message.
					if (payments.get(0).getResponseCode().equalsIgnoreCase("100"))
					{
						showHistory();

					} else if (payments.get(0).getResponseCode().equalsIgnoreCase("121"))
					{
						// NEW_TASK with CLEAR_TASK clears the task, so the login screen replaces
						// this one and Back cannot return to it.
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else if (payments.get(0).getResponseCode().equalsIgnoreCase("122"))
					{
						toast = Toast.makeText(activity, getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG);
						toast.show();
					}

				} else
				{
					toast = Toast.makeText(activity, getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG);
					toast.show();
				}
			} catch (OutOfMemoryError e)
			{

				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
		activity = getActivity();
		// getArguments must not be null and must carry an AccountNumbers list. This runs before
		// initViews so that the spinner adapter wraps the passed list, not the empty initial one.
		accountNumbers = getArguments().getStringArrayList("AccountNumbers");
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Each change of account starts a new request 23 for the newly selected account.
		fetchPaymentHistory();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

}
