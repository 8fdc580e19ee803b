/*
 * Shows a move-out summary screen and hands its data to the clearance step. onCreate finds the
 * views, underlines two text links and copies the person ID, balance, account ID and date from the
 * starting Intent into fields. onClick reads those fields when it builds the next Intent. The
 * header title goes to LoginMenuActivity, and the pay-now layout opens GetClearenceActivtyMoveOut.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

public class PayBillActivtyMoveOut extends BaseFragmentActivity implements View.OnClickListener {

	private TextView titleView;

	private TextView actionBarTextView;

	private TextView centerTitleView;

	private TextView billSummaryView;

	private TextView dashboardView;

	private TextView topTextView;

	LinearLayout propertyDetailLayout, customerDetailLayout,
			documentDetailLayout, payNowButton;

	CheckBox agreeCheckBox;

	public void onClick(View view) {
		Intent i = null;
		switch (view.getId()) {
		case R.id.actionBarTitle:
			i = new Intent(PayBillActivtyMoveOut.this, LoginMenuActivity.class);
			break;
		case R.id.paynow_button:
			 i = new Intent(PayBillActivtyMoveOut.this, GetClearenceActivtyMoveOut.class);
			 // Uses the same keys that onCreate reads, so the next screen receives the values
			 // under identical names. accountId is not passed on.
			 i.putExtra("persionId", personId);
			 i.putExtra("OutstandingBalance", outstandingBalance);
			 i.putExtra("Date", moveOutDate);
			break;
			
		case R.id.return_dashbord:
			i = new Intent(PayBillActivtyMoveOut.this, LoginMenuActivity.class);
			break;
		default:
			// Unhandled view ids return here, so startActivity is never reached with a null
			// Intent.
			return;
		}
		startActivity(i);
	}

	String accountId;
	/**
	 * These empty defaults are replaced in onCreate by the Intent extras, which are null for any
	 * missing key.
	 */
	String personId="";
	String outstandingBalance="";
	String moveOutDate="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybillactivty);
		// Set Title of the Header
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		
		Intent intent=getIntent();

		billSummaryView = (TextView) findViewById(R.id.view_bill_summary);
		dashboardView = (TextView) findViewById(R.id.return_dashbord);
		topTextView = (TextView) findViewById(R.id.top_text);

		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_update);
		payNowButton = (LinearLayout) findViewById(R.id.paynow_button);

		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
		documentDetailLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);

		centerTitleView.setTextAppearance(this,
				R.style.addcTextViewOliveGreen_copy);
		// ORing keeps the view's existing paint flags and only adds underlining.
		billSummaryView.setPaintFlags(billSummaryView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		dashboardView.setPaintFlags(dashboardView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		if(intent!=null){
		String s = getResources().getString(R.string.move_out_reques);
						personId=intent.getStringExtra("persionId");
						outstandingBalance=intent.getStringExtra("OutstandingBalance");
						accountId=intent.getStringExtra("AccountID");
						moveOutDate=intent.getStringExtra("Date");
						// For example, a personId of "1234" shows "1234-" followed by the
						// move_out_reques string. A missing extra shows "null-" instead.
						topTextView.setText(personId+"-"+s);
		}
		
		titleView.setOnClickListener(this);
		payNowButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.str_cancel));
		centerTitleView.setText(getResources().getString(R.string.move_out));
	}

}
