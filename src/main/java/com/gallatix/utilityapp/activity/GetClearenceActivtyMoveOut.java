/*
 * Shows the confirmation after a move-out request and offers the next steps. onCreate copies the
 * person id, outstanding balance, account id and date from the launching intent into fields and
 * shows them in two text lines. onClick forwards the person id, balance and account id under the
 * same extra keys to either the move-out request screen or the transfer-to-another-property
 * screen, and the cancel title opens the login menu.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

/*
 * @description - To show the clearance information ie, after successfully requested move out offset fields and
 * payment and back navigation to login menu activity
 */
public class GetClearenceActivtyMoveOut extends BaseFragmentActivity implements
OnClickListener {
	
	private TextView actionBarTitleView;
	private TextView actionBarTextView;
	
	private TextView centerTitleView;
	private TextView topTextView;
	private TextView paymentDisplayView;

	
	LinearLayout propertyDetailLayout, customerDetailLayout,
	uploadDocumentLayout;
	
	/**
	 * These start empty and are overwritten from the intent; a missing extra leaves them null,
	 * which string concatenation then shows as "null".
	 */
	String personId = "" ;
	String outstandingBalance = "";
	String date = "", time , accountId;
	
	
	@Override
	public void onClick(View view) {

		Intent intent = null;
		// A click on any id not listed leaves intent null, so nothing starts.
		switch (view.getId()) {
	
		case R.id.actionBarTitle:
			intent = new Intent(this, LoginMenuActivity.class);
			break;
		// Both move-out cases pass identical extras under the keys onCreate reads, including the
		// persionId spelling.
		case R.id.property_detail_linear:
			intent = new Intent(this, MoveOutRequestActivity.class);
			intent.putExtra("persionId", personId );
			intent.putExtra("OutstandingBalance", outstandingBalance );
			intent.putExtra("AccountID", accountId);
			break;
		case R.id.customer_detail_linear:
			intent = new Intent(this, MoveOutTransferToAnoProperty.class);
			intent.putExtra("persionId", personId );
			intent.putExtra("OutstandingBalance", outstandingBalance );
			intent.putExtra("AccountID", accountId);
			break;
		}

		if (intent != null) {
			this.startActivity(intent);
		}
			
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getclearence_activity);

		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);

		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
		uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);

		centerTitleView.setTextAppearance(this,
				R.style.addcTextViewOliveGreen_copy);
		
		topTextView = (TextView) findViewById(R.id.top_text);
		paymentDisplayView = (TextView) findViewById(R.id.paymentdispaly);

		actionBarTitleView.setOnClickListener((OnClickListener) this);
		actionBarTitleView.setText(getResources().getString(
				R.string.str_cancel));

		centerTitleView.setText(getResources().getString(
				R.string.move_out));
		
		Intent intent = getIntent();
		
		if(intent != null){
		String string = getResources().getString(
				R.string.move_out_reques);

		personId = intent.getStringExtra("persionId");
		outstandingBalance = intent.getStringExtra("OutstandingBalance");
		accountId = intent.getStringExtra("AccountID");
		date = intent.getStringExtra("Date");
		time = intent.getStringExtra("time");
		
		
		// The top line is the person id, a dash, then the move_out_reques text; for example, id
		// P123 gives "P123-" followed by that text.
		topTextView.setText(personId + "-" + string);
		
		// The balance and date are joined into a fixed English sentence; a balance of 250.00 reads
		// "Your Payment Of AED 250.00 has been submitted on" followed by the date.
		paymentDisplayView.setText(" Your Payment Of AED "  + outstandingBalance +  "  has  been submitted on " + date);
	
		}
	}
}
