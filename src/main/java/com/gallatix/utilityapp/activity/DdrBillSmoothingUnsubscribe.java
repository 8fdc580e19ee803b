package com.gallatix.utilityapp.activity;

import android.view.View;

import com.gallatix.utilityapp.R;

/**
 * Stops bill smoothing on one account ("AccountID") from today: unsubscribes it (85) and opens
 * its service request (95), whose reference number is shown, as the subscribe screen does.
 */
public class DdrBillSmoothingUnsubscribe extends DdrBillSmoothingSubscribeActivity {

	@Override
	protected int layout() {
		return R.layout.activity_ddr_bill_smoothing_unsubscribe;
	}

	@Override
	protected int title() {
		return R.string.ddr_bs_unsubscribe;
	}

	/** The button is offered at once. */
	@Override
	protected void start() {
	}

	@Override
	public void onServiceResult(int taskMethod, Object taskResponse) {
		if (taskMethod == 85 && taskResponse != null && !taskResponse.equals("")) {
			request((byte) 95, accountId, startDate, "Unsubscribe");
		} else {
			super.onServiceResult(taskMethod, taskResponse);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_bs_ok) {
			request((byte) 85, accountId, startDate);
		} else {
			super.onClick(v);
		}
	}
}
