/*
 * Lets the user add an account from a 10-character ID and an alias in two service steps. Pressing
 * add validates both fields, and valid input sends request 86 to check the account. A "Yes" reply
 * sends request 87 with the same ID and alias kept in fields. The 87 reply code picks an alert:
 * "100" clears the inputs and marks the account added, and that alert's OK returns result code 2
 * with extra "ISADDED" and closes the screen. Codes "98", "97", "99" and "96" show alerts that
 * only dismiss.
 */
package com.gallatix.utilityapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

/**
 * <h1>DdrAddAccountOther</h1>
 * Lets the user add an account by its account ID and alias.
 */


public class DdrAddAccountOther extends BaseFragmentActivity implements
		View.OnClickListener {

	private ServiceTask submitTask;
	/**
	 * Values from the latest add press; request 87 reuses them, so it sends what request 86
	 * checked unless add is pressed again meanwhile.
	 */
	private String accountId, alias;
	private boolean networkAvailable;
	private NetworkChecker networkUtils;
	private EditText accountIdInput;
	private EditText aliasInput;
	private Button addButton;
	private TextView titleView,actionBarTextView;
	private ImageView backButton;
	/**
	 * Stays false until a "100" reply to request 87.
	 */
	private Boolean added =false;

	/**
	 * Sends the account to the service to be checked (86) or added (87).
	 */
	private void submitAccount(byte code, String accountNo,String aliasName) {
		// Both steps send the same arguments after the code: the account ID, then the alias.
		networkAvailable = networkUtils
				.isNetworkAvailable(getApplicationContext());

		if (networkAvailable) 
		{
			submitTask = new ServiceTask(this, code);
			submitTask.execute(Byte.valueOf(code),accountNo, aliasName);
		} 
		else 
		{
			Toast toast = Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	/**
	 * Validates input fields.
	 * 
	 * @param accountNo to be validated.
	 * @param aliasName to be validated.
	 * @return true if the input is valid else false.
	 */
	private Boolean validateInput(String accountNo,String aliasName) {
		
		// Each field gets its own error, so both can show at once. Example: ID "12345" with alias
		// "Home" sets the length error on the ID field and returns false.
		if(accountNo.equals("")){
			accountIdInput.setError(getResources().getString(R.string.ddr_add_account_empty));
		}
		else if(accountNo.length() != 10)
		{
			accountIdInput.setError(getResources().getString(R.string.ddr_accountid_less_than_ten));	
		}
		
		if(aliasName.equals("")){
			aliasInput.setError(getResources().getString(R.string.ddr_add_account_empty));
		}
		
		// Only an account ID of exactly 10 characters passes. Any other length shows a field error
		// and returns false.
		if( !accountNo.equals("") && !aliasName.equals("") && accountNo.length() == 10)
		{
			
			return true;
		}
		return false;
	}
	
	/**
	 * Instantiates all controls and variables.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView.setText(getResources().getString(R.string.ddr_add_aacount_title));
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setVisibility(View.GONE);
		
		backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.back_button);
		backButton.setOnClickListener(this);
		networkUtils = new NetworkChecker();
		addButton = (Button) findViewById(R.id.ddr_add_account_other);
		accountIdInput = (EditText) findViewById(R.id.et_accountid_add_account_other);
		aliasInput = (EditText) findViewById(R.id.et_alias_add_account_other);
		addButton.setOnClickListener(this);
	}

	/**
	 * Shows the result of adding an account.
	 * 
	 * @param type of the result to be shown
	 */
	private void showAlert(final String type) {
		final Dialog alertDialog = new Dialog(this);
		alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.ddr_custom_alert);
		Button okButton = (Button) alertDialog
				.findViewById(R.id.bt_alert_add_account);
		TextView alerTitle = (TextView) alertDialog
				.findViewById(R.id.tv_alert_title);
		// The title stays hidden; the texts set on it below do not make it visible again.
		alerTitle.setVisibility(View.GONE);
		TextView alertText = (TextView) alertDialog
				.findViewById(R.id.tv_alert_message);
		
		// type is one of the keys passed from onServiceResult; an unknown key leaves the
		// layout's default texts.
		if(type.equals("invalid"))
		{
		
			alerTitle.setText(R.string.ddr_add_account_alert_title_neg);
			alerTitle.setTextColor(getResources().getColor(R.color.ddr_red));
			alertText.setText(R.string.ddr_add_account_msg_neg);	
		}
		if(type.equals("valid"))
		{
		
			alerTitle.setText(R.string.ddr_add_account_alert_title_pos);
			alerTitle.setTextColor(getResources().getColor(R.color.ddr_color));
			alertText.setText(R.string.ddr_add_account_msg_pos);
		}
		
		if(type.equals("exits"))
		{
		
			alerTitle.setText(R.string.ddr_add_account_account_exits_title);
			alerTitle.setTextColor(getResources().getColor(R.color.ddr_color));
			alertText.setText(R.string.ddr_add_account_account_exits_msg);
		}
		if(type.equals("NotSaved"))
		{
		
			alerTitle.setText(R.string.ddr_add_account_not_saved);
			alerTitle.setTextColor(getResources().getColor(R.color.ddr_color));
			alertText.setText(R.string.ddr_add_account_not_saved_text);
		}
		
		if(type.equals("DdaActive"))
		{
		
			alerTitle.setText(R.string.ddr_add_account_not_saved);
			alerTitle.setTextColor(getResources().getColor(R.color.ddr_color));
			alertText.setText(R.string.ddr_add_account_dda_active);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				// Only the "valid" alert closes the screen; the others just dismiss.
				if(type.equals("valid"))
					
				{
					Intent returnIntent = new Intent();
					// added is read at click time, after onServiceResult has set it to true, so
					// the result carries true.
					returnIntent.putExtra("ISADDED",added);
					// Result code 2 plus the "ISADDED" extra tell the calling screen that an
					// account was added.
					setResult(2,returnIntent);
					finish();
				}
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Callback function of service task class
	 */
	@Override
	public void onServiceResult(int taskMethod, Object taskResponse) {
		try {
			String response;
			Toast toast;
			switch (taskMethod) {
			case 86:
				// A known account is then added (87); no answer gets the retry toast
				if (taskResponse == null) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG).show();
				} else if (taskResponse.equals("Yes")) {
					// Uses the accountId and alias fields stored by onClick, not the current input
					// text.
					submitAccount((byte) 87, accountId, alias);
				} else {
					showAlert("invalid");
				}
				break;
			case 87:
				if (taskResponse == null) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG).show();
					break;
				}
				// A non-String reply makes this cast throw, and the catch below only prints the
				// stack trace.
				response = (String)taskResponse;
				if (response.equals("100")) 
				{
					showAlert("valid");
					accountIdInput.setText("");
					aliasInput.setText("");
					added = true;
					
				} 
				else if (response.equals("98")) 
				{
					showAlert("invalid");

				}
				else if (response.equals("97")) 
				{
					showAlert("exits");

				}
				else if (response.equals("99")) 
				{
					showAlert("NotSaved");

				}
				else if (response.equals("96")) 
				{
					showAlert("DdaActive");

				}
				else
				{
					toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			
			default:
				toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG);
				toast.show();
				
			}
		} catch (OutOfMemoryError e) {
			// Errors in reply handling are printed and otherwise ignored, so the user sees
			// nothing.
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
		case R.id.ddr_add_account_other:
			
			// Reads the raw field text; validateInput decides whether anything is sent.
			accountId = String.valueOf(accountIdInput.getText());
			alias = String.valueOf(aliasInput.getText());
			if(validateInput(accountId,alias))
			{
				submitAccount((byte) 86, accountId,alias);	
			}
			
			break;
			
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
        setContentView(R.layout.activity_ddr_add_account_other);
        if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		 initViews();
	}
}
