/*
 * Reads the bill passed as "BillHistoryBeanObj", titles the screen with its account number, and
 * hands four of its fields to BillHistoryDetailsFragment in layout_container. The back button
 * closes the screen.
 */
package com.gallatix.utilityapp.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.BillHistoryDetailsFragment;
import app.model.BillHistoryBean;

import com.gallatix.utilityapp.R;

/**
 * One bill of the history ("BillHistoryBeanObj"): BillHistoryDetailsFragment with its account
 * number, bill number, bill date and pay-by date.
 */
public class BillHistoryDetailsActivity extends BaseFragmentActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bill_history_details);
		// This extra must be present, because every line that follows reads from this bill.
		BillHistoryBean bill = (BillHistoryBean) getIntent().getSerializableExtra("BillHistoryBeanObj");
		((TextView) findViewById(R.id.actionBarTitle)).setText(getResources().getString(R.string.str_viewbill_details) + " " + bill.getAccountNumber());
		ImageView backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		Bundle args = new Bundle();
		// These keys must match the ones the fragment reads, so renaming a key here alone loses
		// that value.
		args.putString("AccountNumber", bill.getAccountNumber());
		args.putString("BiillID", bill.getBillNumber());
		args.putString("BillDate", bill.getBillDate());
		args.putString("PayByDate", bill.getPayByDate());
		Fragment fragment = new BillHistoryDetailsFragment();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the screen.
		finish();
		// Called right after finish, so the screen slides out instead of using the default
		// transition.
		overridePendingTransition(R.anim.nothing, R.anim.slide_out);
	}
}
