/*
 * Shows one account's bank details and bill smoothing state, first from intent extras and then
 * from a service reply. onCreate fills the views from the extras, masking the IBAN, and sends
 * request 84 through ServiceTask. A map reply goes to updateAccountStatus, which rewrites the
 * bank, IBAN and status views and decides whether the action button offers subscribe or
 * unsubscribe. Pressing subscribe sends request 83: "Yes" opens the subscribe screen and "No"
 * shows an alert whose OK closes this screen. With any other button label, the press opens the
 * active bill smoothing screen. A null 83 reply or a "121" reply to 84 sends the user back to
 * login.
 */
package com.gallatix.utilityapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.HashMap;

/**
 * <h1>DdrAccountDetailsActivity</h1>
 * 
 * Shows the details of an account and its bill smoothing status.
 */
public class DdrAccountDetailsActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	// Instances of controls and screen state.
	private TextView ibanView, actionBarTitleView, bankNameView, billSmoothView, actionBarTextView, accountIdView;
	/**
	 * Last map reply to request 84; onCreate starts it as an empty map before any reply arrives.
	 */
	private HashMap<String, String> accountDetails;
	private NetworkChecker networkUtils;
	/**
	 * accountType is compared with equals in updateAccountStatus, so it must already hold the
	 * "AccountType" extra, set in onCreate, when a reply arrives.
	 */
	private String accountId = "", bankName = "", ibanNumber = "",
			billSmoothingStatus = "", eligibility = "", accountType;
	private Button okButton , billSmoothButton;
	private ImageView backButton;

	/**
	 * Updates status of BillSmoothing details
	 * 
	 * @param billDetails account details received from the service
	 */
	private void updateAccountStatus(HashMap<String, String> billDetails) {
		
		// Every key read here (DDAStatus, SubscribedByPerson, IsBillSmoothingEligible,
		// BillSmoothing, BankName, IBANNumber) must be present, or equals() on the missing value
		// throws a NullPointerException that onServiceResult does not catch. This branch covers
		// an active DDA on an "Other" account subscribed by a different person: bank details and
		// the action button are hidden and only the status is shown.
		if (billDetails.get("DDAStatus").equals("Active")
				&& !billDetails.get("SubscribedByPerson").equals(
						AppPreferences.getPersonId(DdrAccountDetailsActivity.this))
						&& accountType.equals("Other")) {
			bankNameView.setText("");
			ibanView.setText("");
			billSmoothButton.setVisibility(View.GONE);
			// Any value other than "Yes" counts as not eligible, and any BillSmoothing value other
			// than "Inactive" is shown as Active.
			if (billDetails.get("IsBillSmoothingEligible").equals("Yes")) {
				if (billDetails.get("BillSmoothing").equals("Inactive"))
				{
					billSmoothView.setText("Inactive");	
				}
				else{
					billSmoothView.setText("Active");
				}
					
			} else {
				billSmoothView.setText(getResources().getString(
						R.string.ddr_not_eligigble));
				billSmoothView.setTextColor(Color.RED);
			}
		}
		 else{
			// The code treats the literal text "null" as no value and shows a blank field instead.
			if (billDetails.get("BankName").equals("null")) {
				bankNameView.setText("");
			}
			else{
				bankNameView.setText(billDetails.get("BankName"));
			}
			if (billDetails.get("IBANNumber").equals("null")) {
				ibanView.setText("");
			}
			else{
				ibanView.setText(billDetails.get("IBANNumber"));
			}
			
			// Same status text rules as the first branch, so the button logic below can read the
			// status back from billSmoothView.
			if (billDetails.get("IsBillSmoothingEligible").equals("Yes")) 
			{
				if (billDetails.get("BillSmoothing").equals("Inactive"))
				{
					billSmoothView.setText("Inactive");	
				}
				else{
					billSmoothView.setText("Active");
				}

			} else {
				billSmoothView.setText(getResources().getString(
						R.string.ddr_not_eligigble));
				billSmoothView.setTextColor(Color.RED);
			}
				
				// The button is decided from the status text written just above, so for a
				// not-eligible account neither "Inactive" nor "Active" matches. Example: an
				// eligible "Other" account with BillSmoothing "Inactive", DDAStatus "Active" and
				// subscribed by the current person shows the button as Subscribe.
				if (accountType.equals("Other")) {
					if (billSmoothView.getText().equals("Inactive") 
							&& billDetails.get("IsBillSmoothingEligible").equals("Yes")
							&&billDetails.get("DDAStatus").equals("Active") 
							&& billDetails.get("SubscribedByPerson").equals(
								AppPreferences.getPersonId(DdrAccountDetailsActivity.this))) {
						billSmoothButton.setVisibility(View.VISIBLE);
						billSmoothButton.setText(R.string.ddr_subscribe);
					} else if (billSmoothView.getText().equals("Active") 
							&& billDetails.get("DDAStatus").equals("Active") 
							&& billDetails.get("SubscribedByPerson").equals(
									AppPreferences.getPersonId(DdrAccountDetailsActivity.this))) {
						billSmoothButton.setVisibility(View.VISIBLE);
						billSmoothButton.setText(R.string.ddr_unsubscribe);
					} else if (billDetails.get("DDAStatus").equals("Inactive")) {
						// Visibility of the button is left unchanged here
						if (billSmoothView.getText().equals("Active")) {
							billSmoothButton.setText(R.string.ddr_unsubscribe);
				    	}
					} else {
						billSmoothButton.setVisibility(View.GONE);
					}
				} else {
					// Accounts that are not "Other" skip the subscriber check. Example: eligible,
					// BillSmoothing "Active", DDAStatus "Active" shows Unsubscribe, while
					// DDAStatus "Inactive" hides the button.
					if (billSmoothView.getText().equals("Inactive") 
							&& billDetails.get("IsBillSmoothingEligible").equals("Yes")
							&& billDetails.get("DDAStatus").equals("Active")) {
						billSmoothButton.setVisibility(View.VISIBLE);
						billSmoothButton.setText(R.string.ddr_subscribe);
					} else if (billSmoothView.getText().equals("Active") && 
							billDetails.get("DDAStatus").equals("Active")) {
						billSmoothButton.setVisibility(View.VISIBLE);
						billSmoothButton.setText(R.string.ddr_unsubscribe);
					} else {
						billSmoothButton.setVisibility(View.GONE);
					}
				}
			
		}
		

	}

	/**
	 * Acts on the reply to request 83: "Yes" opens the subscribe screen for this account, "No"
	 * shows an alert whose OK finishes this screen, and any other value does nothing.
	 */
	private void handleEligibility(String status) {
		if (status.equals("Yes")) {
			Intent IntentActivity = new Intent(this,
					DdrBillSmoothingSubscribeActivity.class);
			IntentActivity.putExtra("AccountID", accountId);
			startActivity(IntentActivity);
		}else if(status.equals("No")){
			showAlert(getString(R.string.ddr_bill_smoothing_eligibility));
		}
	}

	/**
	 * Instantiates all controls and variables.
	 */
	private void initViews() {
		// Uses findViewById, so it must run after setContentView in onCreate.
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setText(getResources().getString(R.string.ddr_ad_title));
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		// request depends on this checker, so initViews must run before the first request.
		networkUtils = new NetworkChecker();
		bankNameView = (TextView) findViewById(R.id.tv_ad_bank_name);
		ibanView = (TextView) findViewById(R.id.tv_ad_iban_number);
		billSmoothView = (TextView) findViewById(R.id.tv_ad_bill_smooth);
		accountIdView = (TextView) findViewById(R.id.tv_ad_accountid);
		billSmoothButton = (Button) findViewById(R.id.bt_ad_billsmooth_action);
		okButton = (Button) findViewById(R.id.bt_ad_ok);
		okButton.setOnClickListener(this);
		billSmoothButton.setOnClickListener(this);
	}

	/** Sends request 83 (bill smoothing eligibility) or 84 (account details) for this account. */
	private void request(byte code) {
		if (networkUtils.isNetworkAvailable(getApplicationContext())) {
			// The code travels both to the task and as its first parameter, with accountId as the
			// second; onServiceResult handles replies under the same codes 83 and 84.
			new ServiceTask(this, code).execute(Byte.valueOf(code), accountId);
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Redirects user to login page.
	 */
	private void goToLogin() {
		Intent usageScren = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
		// return to this account screen.
		usageScren.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(usageScren);
		finish();
	}

	/**
	 * Method for showing alert
	 * 
	 * @param type message shown in the alert
	 */
	private void showAlert(String type) {
		// Not cancelable, so only the OK button closes it, and that button also finishes the
		// activity.
		final Dialog alertDialog = new Dialog(this);
		alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.ddr_custom_alert);
		Button okButton = (Button) alertDialog
				.findViewById(R.id.bt_alert_add_account);
		TextView alerTitle = (TextView) alertDialog
				.findViewById(R.id.tv_alert_title);
		alerTitle.setVisibility(View.GONE);
		TextView alertText = (TextView) alertDialog
				.findViewById(R.id.tv_alert_message);
		alertText.setText(type);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				finish();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Callback function of service task class
	 * @param action performed by service task
	 * @param responseObject can be of various datatypes and holds response
	 * received. 
	 */
	@Override
	public void onServiceResult(int action, Object responseObject) {
		// Only OutOfMemoryError is caught here.
		try {
			Toast toast;
			switch (action) {
			case 83:
				eligibility = (String) responseObject;
				Log.d("ddreligibility", String.valueOf(eligibility));
				// A null eligibility reply is handled like the "121" reply to 84 and leads to
				// login.
				if (eligibility != null) {
					handleEligibility(eligibility);
				} else {
					
					goToLogin();
				}
				break;
			case 84:
				// Reply handling for 84: a HashMap updates the screen, another non-String shows
				// the retry toast, "121" leads to login, and "122" or any other String shows the
				// retry toast.
				if (!(responseObject instanceof String)) {
					if (responseObject instanceof HashMap) {
						
						accountDetails = (HashMap<String, String>) responseObject;
					    updateAccountStatus(accountDetails);
					} else {
						toast = Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG);
						toast.show();
					}
					
				} else if (responseObject.equals("121")) {
					
					goToLogin();
				} else if (responseObject.equals("122")) {
					toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG);
					toast.show();
				} else {
					toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			default:
				toast = Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.str_try_again),
						Toast.LENGTH_LONG);
				toast.show();
				break;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result under request code 2 that carries data also closes this screen; null data or
		// any other code is ignored.
		if (data != null) {
			switch (requestCode) {
			case 2:
				
					finish();
				
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Instantiates the UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ddr_account_details);
        if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		accountDetails = new HashMap<>();
		initViews();
		// The incoming key is spelled "Accountid", while the key passed on to the next screens is
		// "AccountID"; extra keys are case sensitive.
		accountId = getIntent().getStringExtra("Accountid");
		accountType = getIntent().getStringExtra("AccountType");
		bankName = getIntent().getStringExtra("BankName");
		ibanNumber = getIntent().getStringExtra("IbanNumber");
		billSmoothingStatus = getIntent().getStringExtra("BillSmoothingStatus");
		if(!accountId.equals("")){
			accountIdView.setText(getResources().getString(R.string.ddr_ad_account)+ " - " + accountId);	
		}
		
		bankNameView.setText(bankName);

	    // Masks the IBAN: keeps characters 0 to 2 and everything from index 20, with a fixed run
	    // of '#' between. A 23-character value shows its first 3 and last 3 characters. Values
	    // shorter than 20 characters show only their first 3.
	    StringBuilder ibanBuilder = new StringBuilder(
				ibanNumber.substring(0, 3) + "#################"
						+ ibanNumber.substring(Math.min(20, ibanNumber.length())));
		ibanView.setText(ibanBuilder);
		
		// These initial states from the extra are replaced once the reply to request 84 reaches
		// updateAccountStatus.
		if(billSmoothingStatus.equals("Not Active")){
			billSmoothButton.setVisibility(View.GONE);
			billSmoothView.setText(getResources().getString(
					R.string.ddr_inactive));
		}
		else if(billSmoothingStatus.equals("Active")){
			billSmoothButton.setVisibility(View.VISIBLE);
			billSmoothView.setText(getResources().getString(
					R.string.ddr_active));
		}
		else{
			billSmoothButton.setVisibility(View.GONE);
		}
		// Sent last, after the views exist and accountId has been read, since the request carries
		// accountId.
		request((byte) 84);
	}

	/**
	 * Performs Click operation
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			finish();
			// Swaps the default exit animation for the slide-out one as this screen closes.
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;
		
		case R.id.bt_ad_billsmooth_action:
			// Once 84 offers subscribing, the eligibility check (83) comes first
			if (billSmoothButton.getText().toString().equals(getString(R.string.ddr_subscribe))) {
				request((byte) 83);
				break;
			}
			Intent billsmoothIntent = new Intent(
					this, DdrActiveBillSmoothingActivity.class);
			billsmoothIntent.putExtra("AccountID", accountId);
			startActivity(billsmoothIntent);
			break;
			
		case R.id.bt_ad_ok:
			finish();
			break;
		}
	}
}
