/*
 * Lists the monthly bill smoothing entries of one account from a service reply. onCreate reads the
 * "AccountID" extra, then initViews shows it and creates the network checker, and a non-empty ID
 * sends request 80 through ServiceTask. An ArrayList reply replaces items and a new
 * BillSmoothingMonthAdapter binds it to the list, while other replies show a retry toast.
 */
package com.gallatix.utilityapp.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BillSmoothingMonthAdapter;
import app.model.BillSmoothingMonth;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

public class DdrActiveBillSmoothingActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	ListView detailsList;
	/**
	 * Starts empty and is replaced, not appended to, by each list reply.
	 */
	private ArrayList<BillSmoothingMonth> items = new ArrayList<>();
	private BillSmoothingMonthAdapter adapter;
	/**
	 * Result of the latest network check, taken afresh on each fetchDetails call.
	 */
	private boolean networkAvailable;
	private NetworkChecker networkUtils;
	private ServiceTask detailsTask;
	private String accountId = "";
	private TextView accountIdView, actionBarTitleView,actionBarTextView;
	private ImageView backButton;
	private Button okButton;

	
	/**
	 * Sends request 80 with the account ID, or shows the network toast when offline; nothing is
	 * retried.
	 */
	private void fetchDetails() {
		networkAvailable = networkUtils
				.isNetworkAvailable(getApplicationContext());
		if (networkAvailable) {

			detailsTask = new ServiceTask(this, (byte) 80);
			detailsTask.execute(Byte.valueOf((byte) 80),accountId);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG);
			toast.show();
		}

	}

	/**
	 * Instantiates all controls and variables.
	 */
	private void initViews() {
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setText(getResources().getString(R.string.ddr_bs_title));
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.bt_bs_ok);
		okButton.setOnClickListener(this);
		accountIdView = (TextView) findViewById(R.id.tv_bs_accountid);
		detailsList = (ListView) findViewById(R.id.lv_bs_details);
		
		// Reads accountId, so onCreate must read the extra before calling initViews.
		accountIdView.setText(getResources().getString(R.string.ddr_ad_account)+" - " + accountId);
		networkUtils = new NetworkChecker();
		
	}

	/**
	 * Sets the adapter of the details list.
	 */
	private void setupAdapter() {
		// A new adapter is built each time over the current items list.
		adapter = new BillSmoothingMonthAdapter(DdrActiveBillSmoothingActivity.this,items);
		detailsList.setAdapter(adapter);
	}

	/**
	 * Callback function of service task class
	 */
	@Override
	public void onServiceResult(int taskMethod, Object taskResponse) {
		try {
			Toast toast;
			switch (taskMethod) {
			case 80:
				if (taskResponse == "") 
				{
					toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG);
				}
				else
				{
					if (taskResponse instanceof ArrayList<?>) {
						items = (ArrayList<BillSmoothingMonth>) taskResponse;
						setupAdapter();
						// Returns before the toast below, since only failure paths assign it.
						return;
					}
					else {
						toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG);
					}
				
				}
				break;
				
			default:
				toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG);
			}
			// Each path that reaches here has assigned toast, either in case 80 or in default.
			toast.show();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs Click operation
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			finish();
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;
		case R.id.bt_bs_ok:
			finish();
			break;
		}
	}

	/**
	 * Instantiates the UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ddr_active_bill_smoothing);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		accountId = getIntent().getStringExtra("AccountID");
		initViews();
		// With an empty ID no request is sent and the list stays empty.
		if(!accountId.equals("")){
			fetchDetails();	
		}
		
	}
}
