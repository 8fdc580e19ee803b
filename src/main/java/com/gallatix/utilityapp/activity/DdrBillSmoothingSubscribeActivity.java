/*
 * Runs a subscription as a chain of requests, where each reply handled in onServiceResult starts
 * the next one. Request 101 checks eligibility, then 81 fetches the schedule for the account and
 * start date and shows it with the subscribe button. The button sends 82, and a non-empty 82 reply
 * sends 95 with "Subscribe". Subclasses replace layout(), title() and start() and reuse request,
 * the alert and the rest of the reply handling. Every request carries the accountId and startDate
 * fixed in onCreate.
 */
package com.gallatix.utilityapp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BillSmoothingMonthAdapter;
import app.fragment.DdrAccountSelectionFragment;
import app.model.BillSmoothingMonth;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Subscribes one account ("AccountID") to bill smoothing from today: checks that it may be taken
 * up (101), shows the monthly schedule it gives (81), registers it (82) and opens its service
 * request (95), whose reference number is shown. DdrBillSmoothingUnsubscribe changes the layout,
 * the title and the requests before 95.
 */
public class DdrBillSmoothingSubscribeActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Protected so that the unsubscribe screen sends the same account and date values.
	 */
	protected String accountId, startDate;
	private NetworkChecker networkUtils = new NetworkChecker();
	private ListView monthsList;
	private Button subscribeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout comes from layout(), so a subclass's layout must still contain every view
		// looked up below, including tv_bs_accountid and bt_bs_ok.
		setContentView(layout());
		accountId = getIntent().getStringExtra("AccountID");
		// The same form as DdrAccountSelectionFragment's dates, with ASCII digits in any language
		startDate = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH).format(new Date());
		((TextView) findViewById(R.id.actionBarTitle)).setText(title());
		findViewById(R.id.actionBarText).setVisibility(View.GONE);
		ImageView backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_bs_accountid)).setText(getString(R.string.ddr_ad_account) + " - " + accountId);
		// The button's listener is set here for every screen, while start() may hide the button
		// until the schedule is shown.
		findViewById(R.id.bt_bs_ok).setOnClickListener(this);
		start();
	}

	protected int layout() {
		return R.layout.activity_ddr_active_bill_smoothing;
	}

	protected int title() {
		return R.string.ddr_bs_subscribe;
	}

	/** Asks whether the account may be subscribed; the button is offered once the schedule is shown. */
	protected void start() {
		monthsList = (ListView) findViewById(R.id.lv_bs_details);
		subscribeButton = (Button) findViewById(R.id.bt_bs_ok);
		subscribeButton.setText(R.string.ddr_subscribe);
		subscribeButton.setVisibility(View.GONE);
		request((byte) 101, accountId);
	}

	protected void request(byte code, String... values) {
		if (networkUtils.isNetworkAvailable(getApplicationContext())) {
			// For example, request(82, accountId, startDate) builds {82, accountId, startDate}:
			// the code first, then the values in order, as ServiceTask.execute receives them.
			Object[] params = new Object[values.length + 1];
			params[0] = code;
			System.arraycopy(values, 0, params, 1, values.length);
			new ServiceTask(this, code).execute(params);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onServiceResult(int taskMethod, Object taskResponse) {
		// A 101 reply is compared as a status string. An 81 reply is either the status "98" or the
		// list of months.
		if (taskMethod == 101 && "100".equals(taskResponse)) {
			request((byte) 81, accountId, startDate);
		} else if (taskMethod == 101 && "99".equals(taskResponse) || taskMethod == 81 && "98".equals(taskResponse)) {
			showAlert(getString(R.string.ddr_bill_smoothing_eligibility));
		} else if (taskMethod == 81 && taskResponse instanceof ArrayList) {
			monthsList.setAdapter(new BillSmoothingMonthAdapter(this, (ArrayList<BillSmoothingMonth>) taskResponse));
			subscribeButton.setVisibility(View.VISIBLE);
		} else if (taskMethod == 82 && taskResponse != null && !taskResponse.equals("")) {
			request((byte) 95, accountId, startDate, "Subscribe");
		} else if (taskMethod == 95 && taskResponse != null && !taskResponse.equals("")) {
			// The account list reloads when it shows again
			DdrAccountSelectionFragment.needsReloadAfterChange = true;
			showAlert(getString(R.string.ddr_subs_reference_num) + " : " + taskResponse);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
		}
	}

	/** Its button also closes this screen. */
	private void showAlert(String message) {
		final Dialog alertDialog = new Dialog(this);
		alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.ddr_custom_alert);
		alertDialog.findViewById(R.id.tv_alert_title).setVisibility(View.GONE);
		((TextView) alertDialog.findViewById(R.id.tv_alert_message)).setText(message);
		alertDialog.findViewById(R.id.bt_alert_add_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});
		// The dialog cannot be cancelled, so its button, which also ends the screen, is the only
		// way out.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			finish();
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;
		case R.id.bt_bs_ok:
			// Each tap sends 82 again, with the same account and start date.
			request((byte) 82, accountId, startDate);
			break;
		}
	}
}
