package com.gallatix.utilityapp.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.fragment.DdrAccountSelectionFragment;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stops bill smoothing on one account ("AccountID") from today: unsubscribes it (85) and opens
 * its service request (95), whose reference number is shown.
 */
public class DdrBillSmoothingUnsubscribe extends BaseFragmentActivity implements View.OnClickListener {

	private String accountId, startDate;
	private NetworkChecker networkUtils = new NetworkChecker();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ddr_bill_smoothing_unsubscribe);
		accountId = getIntent().getStringExtra("AccountID");
		startDate = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH).format(new Date());
		((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.ddr_bs_unsubscribe);
		findViewById(R.id.actionBarText).setVisibility(View.GONE);
		ImageView backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_bs_accountid)).setText(getString(R.string.ddr_ad_account) + " - " + accountId);
		findViewById(R.id.bt_bs_ok).setOnClickListener(this);
	}

	private void request(byte code, String... values) {
		if (networkUtils.isNetworkAvailable(getApplicationContext())) {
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
		if (taskMethod == 85 && taskResponse != null && !taskResponse.equals("")) {
			request((byte) 95, accountId, startDate, "Unsubscribe");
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
			request((byte) 85, accountId, startDate);
			break;
		}
	}
}
