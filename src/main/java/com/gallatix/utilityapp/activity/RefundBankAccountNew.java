/*
 * Collects a bank-account refund destination. The screen loads a bank list from the service and
 * lets the user pick a bank and enter a name and IBAN. It checks those inputs and then submits a
 * refund request. loadBankList and submitRefundRequest start ServiceTask jobs whose results return
 * through onServiceResult, told apart by request id 63 or 60. Bank names fill the spinner after a
 * prompt row, and bankCodeMap lets the selection listener turn the chosen name back into the code
 * the request sends. Tapping another refund option opens that screen with the same extras and
 * closes this one, and an idle timer clears the session and returns to login.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.BankEntry;
import app.model.PaymentStatus;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundBankAccountNew extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener {
	
	private ActivityPresenter.LifecycleRegistration apiClient;
	private TextView actionBarTitleView;
	private TextView actionBarTextView;
	private TextView centerTitleView;
	private LinearLayout transferToAnotherLayout;
	private LinearLayout refundToBankLayout;
	private LinearLayout charityLayout;
	Spinner bankSpinner;
	ArrayList<String> bankNames;
	Button moveRequestButton;
	
	private TextView topTextView;
	Button confirmButton;
	ImageView backButton;
	EditText addressInput;
	EditText ibanInput;
	String accountId;
	/**
	 * Copied from accountId in onCreate; the refund request sends it both as its first account
	 * argument and again in sixth place.
	 */
	String selectedAccountId;
	String personId = "";
	String outstandingBalance = "";
	/**
	 * Set together with selectedBankCode by the spinner listener from the bankCodeMap entry whose
	 * name matches the selection; the code stays empty until a listed bank is picked.
	 */
	String selectedBankName = "";
	String selectedBankCode = "";
	/**
	 * Position of the current spinner row; the drop-down adapter colours this row with the accent
	 * colour and grays every other row.
	 */
	private int selectedBankIndex = 0;
	/**
	 * One-element prompt chosen by language in onCreate; it seeds bankList so the spinner's first
	 * row is the prompt, and the Arabic validation branch compares the selection against it.
	 */
	String localizedBankNames[] = null;
	String defaultBankNames[] = { "Please Select the Bank" };
	/**
	 * Spinner rows: the prompt at index 0, followed by bank names in the order the service returns
	 * them, so bank entry i sits at row i + 1.
	 */
	List<String> bankList = null;
	
	/**
	 * onResume forces a logout when this is 0; it starts at 1.
	 */
	int sessionActive = 1;
	
	/**
	 * Keyed by bank code with the bank name as value; a code returned twice keeps the later name.
	 */
	Map<String, String> bankCodeMap = new HashMap<String, String>();
	Handler idleHandler;
	Runnable idleLogoutTask;
	
	/**
	 * Idle delay in milliseconds: 1800000 / 60000 = 30 minutes.
	 */
	private static int sessionTimeout = 1800000;
	
	/**
	 * Submits the refund-to-bank-account request.
	 */
	
	private void submitRefundRequest() {
		// The byte 60 is both the task id and the first argument, and onServiceResult branches on
		// 60. The fifth argument "1" sits where the charity screen sends "2".
		ServiceTask task = new ServiceTask(this, (byte) 60);
		Byte type = Byte.valueOf((byte) 60);
		task.execute(type, selectedAccountId, AppPreferences.getAccountNumber(getApplicationContext()), AppPreferences.getPersonName(getApplicationContext()), "1", selectedAccountId, null, addressInput.getText().toString(),
		        selectedBankCode, ibanInput.getText().toString(), null);
	}
	
	/**
	 * Loads the list of banks for the spinner.
	 */
	
	private void loadBankList() {
		// Passed unchanged as the third task argument.
		String regionalPara = "cjBR1A7BIZ44M6Luly88mLOSB8S2jeAmMISXYx1v4xU=";
		// Id 63 must match the bank-list branch in onServiceResult.
		ServiceTask task = new ServiceTask(this, (byte) 63);
		Byte type = Byte.valueOf((byte) 63);
		task.execute(type, "", regionalPara);
	}
	
	@Override
	public void onEnterForeground() {
		startIdleTimer();
	}
	
	@Override
	public void onEnterBackground() {
		cancelIdleTimer();
	}
	
	@Override
	public void onServiceResult(int requestId, Object result) {
		try {
			if (requestId == 60) {
				if (result != null) {
					// A result whose string form is empty opens no dialog; any other non-null
					// result is cast to a list of PaymentStatus.
					if (result.toString().length() == 0) {
					} else {
						ArrayList<PaymentStatus> netPBResList = new ArrayList<PaymentStatus>();
						
						netPBResList = (ArrayList<PaymentStatus>) result;
						String finalPrintText = "";
						// Only the first element's status code decides the outcome: "100" shows
						// the success dialog, and any other code goes to the error path below.
						if (netPBResList.get(0).getStatusCode().equals("100")) {
							finalPrintText = netPBResList.get(0).getMessage();
							showResultDialog(finalPrintText, "100");
						} else {
							// Status "121" shows the seventh line (index 6) of the message, and
							// any other code shows the first line; both open the dialog as an
							// error with type "121". For example, code "500" with message
							// "Failed\nTry later" shows "Failed".
							if (netPBResList.get(0).getStatusCode().equals("121")) {
								String content[] = netPBResList.get(0).getMessage().split("[\n]");
								String st = content[6];
								Log.i("cleasrenceDoc", netPBResList.get(0).getMessage());
								finalPrintText = st.substring(0);
							} else {
								String content[] = netPBResList.get(0).getMessage().split("[\n]");
								String st = content[0];
								Log.i("cleasrenceDoc", netPBResList.get(0).getMessage());
								finalPrintText = st.substring(0);
							}
							showResultDialog(finalPrintText, "121");
						}
					}
				}
			}
			
			if (requestId == 63) {
				if (result != null) {
					ArrayList<Object> bankListArray = new ArrayList<Object>();
					bankListArray = (ArrayList<Object>) result;
					// Each entry adds one map pair and one spinner row, so the map and the rows
					// after the prompt grow together.
					for (int i = 0; i < bankListArray.size(); i++) {
						String bankName = ((BankEntry) bankListArray.get(i)).getName();
						String bankCode = ((BankEntry) bankListArray.get(i)).getCode();
						bankCodeMap.put(bankCode, bankName);
						bankList.add(bankName);
					}
					
					// A new adapter is set for each bank-list result; it wraps bankList itself, so
					// its rows are the prompt plus every name added so far.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(RefundBankAccountNew.this, R.layout.spinner_text_center, bankList) {
						@Override
						public View getDropDownView(int position, View convertView, ViewGroup parent) {
							View view = super.getDropDownView(position, convertView, parent);
							TextView tv = (TextView) view;
							// Every drop-down row starts gray and only the row at
							// selectedBankIndex is recoloured, which marks the current choice in
							// the open list.
							tv.setTextColor(getResources().getColor(R.color.grayed_out));
							if (position == selectedBankIndex) {
								tv.setTextColor(getResources().getColor(R.color.color_accdesc));
							}
							return view;
						}
						
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							TextView tv = (TextView) view;
							// The closed spinner always shows its selected row in the accent
							// colour, the prompt included.
							tv.setTextColor(getResources().getColor(R.color.color_accdesc));
							return view;
						}
					};
					
					bankSpinner.setAdapter(adapter);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Destroying the screen removes a pending idle logout.
	 */
	@Override
	protected void onDestroy() {
		cancelIdleTimer();
		super.onDestroy();
	}
	
	/**
	 * For type "100" only the success string is shown and errorMessage is ignored. For any other
	 * type the server text comes first, then a space, then the generic error string.
	 */
	public void showResultDialog(String errorMessage, String updateType) {
		String message = "";
		String subMessage = "";
		if (updateType.equals("100")) {
			message = getResources().getString(R.string.move_refund_submission);
			subMessage = getResources().getString(R.string.move_out_submission_two);
		} else {
			message = getResources().getString(R.string.error_message);
		}
		String btn_ok = getResources().getString(R.string.btn_ok);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (updateType.equals("100")) {
			dialog.setMessage(message);
		} else {
			dialog.setMessage(errorMessage + " " + message);
		}
		
		// OK opens RefundEligibleActivity with the account number under the key "persion_id".
		// Because of setCancelable(false), the button is the only way to close the dialog.
		dialog.setPositiveButton(btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent serviceIntent = new Intent(RefundBankAccountNew.this, RefundEligibleActivity.class);
				serviceIntent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
				startActivity(serviceIntent);
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}
	
	/**
	 * Called from onEnterForeground. It is paired with cancelIdleTimer in onEnterBackground so the countdown
	 * runs only while the app is visible.
	 */
	public void startIdleTimer() {
		// Each call queues one more pending run; removeCallbacks in cancelIdleTimer drops every
		// pending post of idleLogoutTask at once.
		idleHandler.postDelayed(idleLogoutTask, sessionTimeout);
	}
	
	public void cancelIdleTimer() {
		idleHandler.removeCallbacks(idleLogoutTask);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		// The refund_to_bank_account layout also has this listener but no case, so tapping the
		// option already on screen does nothing.
		switch (view.getId()) {
		
			case R.id.transfer_to_another: {
				// Switching option forwards the three extras received in onCreate and finishes
				// this screen, so Back from the new screen does not return here.
				Intent serviceIntent = new Intent(RefundBankAccountNew.this, RefundTransferToAnoPropertyNew.class);
				serviceIntent.putExtra("persionId", personId);
				serviceIntent.putExtra("OutstandingBalance", outstandingBalance);
				serviceIntent.putExtra("AccountID", accountId);
				startActivity(serviceIntent);
				finish();
				break;
			}
			case R.id.charity: {
				Intent serviceIntent = new Intent(RefundBankAccountNew.this, RefundDonateCharity.class);
				serviceIntent.putExtra("persionId", personId);
				serviceIntent.putExtra("OutstandingBalance", outstandingBalance);
				serviceIntent.putExtra("AccountID", accountId);
				startActivity(serviceIntent);
				finish();
				
				break;
			}
			// Cancel in the action bar runs the default back handling and then calls finish().
			case R.id.actionBarTitle:
				onBackPressed();
				finish();
				break;
			case R.id.back:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ref_bank_occount);
		
		apiClient = ActivityPresenter.getInstance(getApplication()).register(this);
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		bankSpinner = (Spinner) findViewById(R.id.spinner_day);
		
		transferToAnotherLayout = (LinearLayout) findViewById(R.id.transfer_to_another);
		refundToBankLayout = (LinearLayout) findViewById(R.id.refund_to_bank_account);
		charityLayout = (LinearLayout) findViewById(R.id.charity);
		confirmButton = (Button) findViewById(R.id.action_confirm);
		backButton = (ImageView) findViewById(R.id.back);
		addressInput = (EditText) findViewById(R.id.premise_address);
		ibanInput = (EditText) findViewById(R.id.edt_iban_number);
		topTextView = (TextView) findViewById(R.id.top_text);
		moveRequestButton = (Button) findViewById(R.id.move_request);
		idleHandler = new Handler();
		
		// The language decides the prompt text; the English validation branch compares against the
		// same literal directly.
		if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
			localizedBankNames = new String[] { "الرجاء اختيار البنك" };
		} else {
			localizedBankNames = new String[] { "Please select the Bank" };
		}
		
		Intent intent = getIntent();
		// Extras are read under the key "persionId" as spelled; the other option screens write and
		// read the same keys.
		if (intent != null) {
			personId = intent.getStringExtra("persionId");
			outstandingBalance = intent.getStringExtra("OutstandingBalance");
			accountId = intent.getStringExtra("AccountID");
			selectedAccountId = accountId;
			Log.i("CCCCCCCCCC", accountId);
		}
		String amount = AppPreferences.getAmount(getApplicationContext());
		String currency = getResources().getString(R.string.txt_currency);
		// Shows the stored amount after the currency label, joined by one space.
		moveRequestButton.setText(currency + " " + amount);
		transferToAnotherLayout.setOnClickListener(this);
		refundToBankLayout.setOnClickListener(this);
		charityLayout.setOnClickListener(this);
		actionBarTitleView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// bankList is assigned after this call. The bank-list branch of onServiceResult appends
		// to it, so it must already exist when the result arrives.
		loadBankList();
		
		bankNames = new ArrayList<String>();
		bankList = new ArrayList<String>(Arrays.asList(localizedBankNames));
		
		actionBarTitleView.setText(getResources().getString(R.string.str_cancel));
		centerTitleView.setText(getResources().getString(R.string.refund_deposite));
		centerTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
		actionBarTitleView.setTypeface(actionBarTitleView.getTypeface(), Typeface.BOLD);
		actionBarTextView.setTypeface(actionBarTextView.getTypeface(), Typeface.BOLD);
		
		bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedBankIndex = position;
				String selecetedBank = bankSpinner.getSelectedItem().toString();
				// The map is keyed by code, so each value is compared with the selected name. The
				// prompt row matches nothing and leaves the earlier code and name in place. If two
				// codes share a name, the one the iteration reaches last wins.
				for (Map.Entry entry : bankCodeMap.entrySet()) {
					if (selecetedBank.equals(entry.getValue().toString())) {
						selectedBankCode = entry.getKey().toString();
						selectedBankName = entry.getValue().toString();
					}
				}
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				String addrss = addressInput.getText().toString();
				String ibamNumber = ibanInput.getText().toString();
				String remaingIBAN = "";
				String tmpChar1 = "";
				String tmpChar2 = "";
				// IBAN is expected as "AE" followed by 21 digits
				if (ibamNumber.length() != 0 && ibamNumber.length() == 23) {
					// The input is split only when it has exactly 23 characters. For example, "AE"
					// plus 21 digits gives tmpChar1 "A", tmpChar2 "E" and remaingIBAN the 21
					// digits. For any other length the three stay empty, but the length check
					// below rejects such input first.
					char char1 = ibamNumber.charAt(0);
					char char2 = ibamNumber.charAt(1);
					remaingIBAN = ibamNumber.substring(2, 23);
					tmpChar1 = String.valueOf(char1);
					tmpChar2 = String.valueOf(char2);
				}
				String msg = "";
				
				// Both language branches run the same seven checks in the same order and show only
				// the first failure as a toast. The order is: empty name, characters other than
				// letters, prompt still selected, empty IBAN, wrong length, prefix other than
				// "AE", and non-digits after the prefix. Only input that passes all seven is
				// submitted.
				if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
					if (addrss.equals("")) {
						msg = getResources().getString(R.string.valid_enternamr);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (!addrss.matches("[a-zA-Z ]+")) {
						msg = getResources().getString(R.string.alphabetic);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (bankSpinner.getSelectedItem().toString().trim().equals(localizedBankNames[0])) {
						msg = getResources().getString(R.string.select_bank);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (ibamNumber.equals("")) {
						msg = getResources().getString(R.string.valid_ibnnumber);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (ibamNumber.length() != 23) {
						msg = getResources().getString(R.string.valid_ibn24number);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (!tmpChar1.equals("A") || !tmpChar2.equals("E")) {
						msg = getResources().getString(R.string.digit);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (!remaingIBAN.matches("[0-9]+")) {
						msg = getResources().getString(R.string.valid_iban);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else {
						submitRefundRequest();
					}
				} else {
					if (addrss.equals("")) {
						msg = getResources().getString(R.string.valid_enternamr);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (!addrss.matches("[a-zA-Z ]+")) {
						msg = getResources().getString(R.string.alphabetic);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (bankSpinner.getSelectedItem().toString().trim().equals("Please select the Bank")) {
						msg = getResources().getString(R.string.select_bank);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (ibamNumber.equals("")) {
						msg = getResources().getString(R.string.valid_ibnnumber);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (ibamNumber.length() != 23) {
						msg = getResources().getString(R.string.valid_ibn24number);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (!tmpChar1.equals("A") || !tmpChar2.equals("E")) {
						msg = getResources().getString(R.string.digit);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else if (!remaingIBAN.matches("[0-9]+")) {
						msg = getResources().getString(R.string.valid_iban);
						Toast.makeText(RefundBankAccountNew.this, msg, Toast.LENGTH_SHORT).show();
					} else {
						submitRefundRequest();
					}
				}
			}
		});
		
		// Clears every preference but restores the saved language and sets an empty username, then
		// opens login and finishes this screen. startIdleTimer schedules it after sessionTimeout.
		idleLogoutTask = new Runnable() {
			@Override
			public void run() {
				String language = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(), language);
				AppPreferences.setUsername(getApplicationContext(), "");
				Intent intent = new Intent(RefundBankAccountNew.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
		
	}
	
	@Override
	protected void onResume() {
		// Runs the same reset as idleLogoutTask when sessionActive is 0, but does not call
		// finish().
		if (sessionActive == 0) {
			String language = AppPreferences.getLanguage(getApplicationContext());
			AppPreferences.clearAll(getApplicationContext());
			AppPreferences.setLanguage(getApplicationContext(), language);
			AppPreferences.setUsername(getApplicationContext(), "");
			Intent goLogin = new Intent(this, LoginActivity.class);
			startActivity(goLogin);
		}
		super.onResume();
	}
	
}
