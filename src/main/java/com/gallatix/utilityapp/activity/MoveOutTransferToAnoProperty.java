/*
 * Presents the move-out refund choices for one account and, for the transfer choice, sends a
 * transfer request for an account picked in a spinner. onCreate reads the person id, balance and
 * account id from the launching intent. It fills the spinner with a placeholder plus the stored
 * account ids other than the current one, then wires the option rows. The confirm button rejects
 * the placeholder and calls submitTransfer, whose ServiceTask result comes back through
 * onServiceResult by request id and ends in a dialog leading to MoveOutActivity. A Handler holds a
 * logout Runnable that is posted when the app goes to the background and removed when it returns
 * or the screen is destroyed.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.presenter.ActivityPresenter;
import app.model.AccountSummary;
import app.model.TokenRecord;
import app.net.HttpUrlConnectionParser;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Move-out refund options screen. The spinner lists the user's other accounts as transfer targets.
 * Bank account, charity and decide later open their own screens.
 */
public class MoveOutTransferToAnoProperty extends BaseFragmentActivity implements
		View.OnClickListener, ActivityPresenter.BackgroundListener {

	private TextView actionBarTitle;
	private TextView actionBarText;
	private TextView actionBarCenterTitle;
	private TextView topText;
	private LinearLayout transferToAnotherLayout;
	private LinearLayout refundToBankLayout;
	private LinearLayout charityLayout;
	private LinearLayout decideLaterLayout;
	private LinearLayout getClearanceLayout;
	private LinearLayout propertyDetailLayout;
	/**
	 * Result of registering this screen, as a BackgroundListener, with the application-wide
	 * ActivityPresenter in onCreate.
	 */
	private ActivityPresenter.LifecycleRegistration presenter;
	String[] defaultAccountItems = { "Select account" };
	/**
	 * One-entry placeholder chosen in onCreate by language; it seeds accountList, so spinner
	 * position 0 is never a real account.
	 */
	String[] localizedAccountItems = null;
	Object str = null;
	/**
	 * Copied from the intent in onCreate and forwarded unchanged to the next screens;
	 * getStringExtra gives null when the extra is absent.
	 */
	String persionId = "";
	String outstandingBalance = "";
	ImageView backButton;
	Spinner accountSpinner;
	Button moveRequestButton;
	Button confirmButton;
	HttpUrlConnectionParser dataHolder = new HttpUrlConnectionParser();
	/**
	 * Backing list of every spinner adapter here. onCreate must create it before loadAccounts
	 * runs, because loadAccounts and the result branches only append to it.
	 */
	List<String> accountList = null;
	/**
	 * The account being moved out of. It is left out of the transfer targets and sent as the
	 * current account in both requests.
	 */
	String accountId = "";
	/**
	 * Maps each listed target id to a balance string: "0" when filled from preferences, the
	 * service balance in the 56 branch. The spinner listener looks selections up here.
	 */
	Map<String, String> accountValues = new HashMap();
	String selectedAccountKey = "";
	String selectedAccountValue = "";
	/**
	 * Target id set by the spinner listener; stays "" until a listed item with an accountValues
	 * entry is picked.
	 */
	String selectedAccount = "";
	String date = "";
	private ArrayList<String> accountNames = new ArrayList<String>();
	/**
	 * Index of the last non-placeholder pick, used to highlight that drop-down row; starts at 0,
	 * so the placeholder is highlighted first.
	 */
	private int selectedPosition=0;
	Handler handler;
	Runnable logoutRunnable;
	/**
	 * onResume sends the user to login when this is 0; it starts at 1.
	 */
	int sessionFlag = 1;

	/**
	 * Dispatches a ServiceTask result by its request id. Any exception inside, such as a
	 * ClassCastException from an unexpected response type, is caught below.
	 */
	@Override
	public void onServiceResult(int requestId, Object response) {
		try {

			// result of the transfer request
			if (requestId == 47
					&& response != null) {

				ArrayList listAcc = new ArrayList();
				// The fresh list is replaced at once by the cast response; a response that is not
				// an ArrayList throws and ends in the toast.
				listAcc = (ArrayList) response;

				// Only element 0 is read and the break ends the loop after one pass, so only the
				// first record counts; an empty list shows nothing.
				for (int i = 0; i < listAcc.size(); i++) {

					String moveOutStatus = ((TokenRecord) listAcc.get(0)).getMoveOutStatus();

					// Status "100" shows the case id as-is in a success message, "121" shows
					// extracted text as an error, and any other value shows a toast; a null status
					// throws and ends in the toast.
					if (moveOutStatus.equals("100")) {

						showResultDialog(
								((TokenRecord) listAcc.get(0)).getClearanceCaseId(), "100");
					} else if (moveOutStatus.equals("121")) {
						// eighth line of the response without its 13-character prefix
						String[] spilt = ((TokenRecord) listAcc.get(0)).getClearanceCaseId().split("[\n]");
						Log.i("cleasrenceDoc", ((TokenRecord)listAcc.get(0)).getClearanceCaseId());
						// If the clearance case id has fewer than eight lines, or the eighth line is
						// shorter than 13 characters, this throws. The outer catch then shows the
						// "not Created" toast instead of a dialog.
						showResultDialog((spilt[7]).substring(13), "121");

					} else {
						Toast.makeText(MoveOutTransferToAnoProperty.this,
								"Clearance Case is not Create" ,Toast.LENGTH_SHORT).show();
					}
					break;

				}
			}

			// account list with values
			if (requestId == 56
					&& response != null) {

				ArrayList listAcc = new ArrayList();
				listAcc = (ArrayList) response;

				for (int i = 0; i < listAcc.size(); i++) {

					// Each summary whose id differs from accountId is appended after the entries
					// already in the list, with its balance; a null accountId adds nothing.
					String key = ((AccountSummary) listAcc.get(i)).getAccountId();
					String value = ((AccountSummary) listAcc.get(i)).getBalance();

					if (accountId != null && !accountId.equals(key)) {

						accountList.add(key);
						accountValues.put(key, value);
					}

				}

				// getDropDownView greys every row except selectedPosition, and getView always uses
				// the accent colour for the closed spinner. Example: after picking position 2, row
				// 2 shows in color_accdesc and the others in grayed_out.
				ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(
						this, R.layout.spinner_text_center, accountList) {

					@Override
					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						View view = super
								.getDropDownView(position, convertView, parent);
						TextView tv = (TextView) view;
						tv.setTextColor(getResources().getColor(
								R.color.grayed_out));
						if (position == selectedPosition)
							tv.setTextColor(getResources().getColor(
									R.color.color_accdesc));
						return view;
					}

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView,
								parent);
						TextView tv = (TextView) view;
						tv.setTextColor(getResources().getColor(
								R.color.color_accdesc));
						return view;
					}
				};

				// The new adapter replaces any earlier one, so the spinner shows the whole list as
				// it now stands.
				accountSpinner.setAdapter(accountAdapter);
				AccountSummary obj = new AccountSummary();

			}
			// account list
			if (requestId == 74
					&& response != null) {

				ArrayList listAcc = new ArrayList();
				listAcc = (ArrayList) response;

				for (int i = 0; i < listAcc.size(); i++) {

					String key = ((AccountSummary) listAcc.get(i)).getAccountId();
					accountList.add(key);

					if (accountId != null && !accountId.equals(key)) {

						accountList.add(key);
					}

				}

				// Same colouring adapter as in the 56 branch.
				ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(
						this, R.layout.spinner_text_center, accountList) {

					@Override
					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						View view = super
								.getDropDownView(position, convertView, parent);
						TextView tv = (TextView) view;
						tv.setTextColor(getResources().getColor(
								R.color.grayed_out));
						if (position == selectedPosition)
							tv.setTextColor(getResources().getColor(
									R.color.color_accdesc));

						return view;
					}

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView,
								parent);
						TextView tv = (TextView) view;
						tv.setTextColor(getResources().getColor(
								R.color.color_accdesc));
						return view;
					}
				};

				accountSpinner.setAdapter(accountAdapter);
				AccountSummary obj = new AccountSummary();

			}

			// result of the clearance request
			if (requestId == 50
					&& response != null) {

				ArrayList listAcc = new ArrayList();
				listAcc = (ArrayList) response;

				for (int i = 0; i < listAcc.size(); i++) {

					String moveOutStatus = ((TokenRecord) listAcc.get(0)).getMoveOutStatus();
					if (moveOutStatus.equals("100")) {

						showResultDialog(
								((TokenRecord) listAcc.get(0)).getClearanceCaseId(), "100");
					} else if (moveOutStatus.equals("121")) {
						String[] spilt = ((TokenRecord) listAcc.get(0)).getClearanceCaseId().split("[\n]");
						Log.i("cleasrenceDoc", ((TokenRecord)listAcc.get(0)).getClearanceCaseId());
						showResultDialog((spilt[7]).substring(13), "121");

					} else {
						Toast.makeText(MoveOutTransferToAnoProperty.this,
								"Clearance Case is not Create", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

		}

		catch (OutOfMemoryError o) {
			// An OutOfMemoryError is only printed; no toast is shown.
			o.printStackTrace();
		} catch (Exception ex) {
			// Any exception from any branch, including building the account adapters, shows the
			// "not Created" toast.
			ex.printStackTrace();
			Toast.makeText(MoveOutTransferToAnoProperty.this,
					"Clearance Case is not Created", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onEnterForeground() {
		// Removing the pending logout here means the timer fires only if the app stays in the
		// background.
		cancelPendingLogout();
	}

	@Override
	public void onEnterBackground() {
		// 1800000 ms is 30 minutes. Each background entry posts another copy, and
		// cancelPendingLogout removes all of them.
		handler.postDelayed(logoutRunnable, 1800000);
	}

	private void submitTransfer() {

		String currentAccountId = accountId;
		// The stored account number is sent as the fourth argument together with the preferred
		// date and time.
		String empId = AppPreferences
				.getAccountNumber(getApplicationContext());
		String curDate = AppPreferences
				.getPreferredDate(getApplicationContext());
		String curTime = AppPreferences
				.getPreferredTime(getApplicationContext());
		String transAccID = selectedAccount;
		// The byte 47, given to the constructor and as the first argument, matches the 47 branch
		// of onServiceResult. The current account goes in the second argument and the chosen
		// target account in the tenth.
		new ServiceTask(this,
				(byte) 47)
				.execute(Byte.valueOf((byte) 47),
						currentAccountId, "", empId, curDate, curTime, "0",
						"0", null, transAccID, null);
	}

	/**
	 * Uses the same argument layout as submitTransfer, but with request byte 50, "3" in the eighth
	 * slot and no target account; its result goes to the 50 branch.
	 */
	private void fetchClearanceStatus() {

		String currentAccountId = accountId;
		String empId = AppPreferences
				.getAccountNumber(getApplicationContext());
		String curDate = AppPreferences
				.getPreferredDate(getApplicationContext());
		String curTime = AppPreferences
				.getPreferredTime(getApplicationContext());

		String serviceType = "3";
		new ServiceTask(this,
				(byte) 50).execute(
				Byte.valueOf((byte) 50), currentAccountId,
				"", empId, curDate, curTime, "0", serviceType, null, null,
				null);

	}

	/**
	 * Used by loadAccounts when the only stored account is the current one. Its single button
	 * opens MoveOutBankAccount with the same three extras as the option rows.
	 */
	public void showBankAccountDialog(String alertMessage) {

		String strOk = getResources().getString(R.string.btn_ok);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(alertMessage);
		builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent2 = new Intent(
						MoveOutTransferToAnoProperty.this,
						MoveOutBankAccount.class);
				intent2.putExtra("persionId", persionId);
				intent2.putExtra("OutstandingBalance", outstandingBalance);
				intent2.putExtra("AccountID", accountId);
				startActivity(intent2);
			}
		});
		// With cancel disabled, and outside taps blocked after show, the user can only leave
		// through OK.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
		alert.setCanceledOnTouchOutside(false);
	}

	/**
	 * Destroying the screen removes any pending logout callback from handler.
	 */
	@Override
	protected void onDestroy() {
		cancelPendingLogout();
		super.onDestroy();
	}

	/**
	 * Reads a JSON array string of account ids from preferences. Example: ["A","B","C"] with
	 * accountId "B" gives [placeholder, "A", "C"], each mapped to "0". Input that does not parse
	 * as a JSON array is only printed, and the spinner gets no adapter.
	 */
	public void loadAccounts() {
		String sources = AppPreferences
				.getAccountDetailsForAccountWise(getApplicationContext());
		try {

			JSONArray dataArraySOurce = new JSONArray(sources);

			if (dataArraySOurce.length() == 1) {
				String value = dataArraySOurce.getString(0);
				// A null accountId throws here, and the catch leaves the spinner without an
				// adapter.
				if (this.accountId.equals(value)) {
					showBankAccountDialog(getResources().getString(R.string.error_no_acc_for_refund));
				} else {
					// The one stored id is not the current account, so it becomes the only target.
					accountList.add(value);
					accountValues.put(value, "0");
				}
			} else
				for (int i = 0; i < dataArraySOurce.length(); i++) {
					// accountNames gathers every id, the current one included; the log shows the
					// running size.
					accountNames.add(dataArraySOurce.getString(i));
					Log.d("your JSON Array", dataArraySOurce.getString(i)
							+ "Size" + accountNames.size());

					String key = dataArraySOurce.getString(i);

					// A null accountId adds no target in the multi-account case.
					if (accountId != null && !accountId.equals(key)) {

						accountList.add(key);
						accountValues.put(key, "0");
					}

				}

			// Same colouring adapter as the result branches.
			ArrayAdapter<String> accountAdapter2 = new ArrayAdapter<String>(
					this, R.layout.spinner_text_center, accountList) {

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getDropDownView(position, convertView,
							parent);
					TextView tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.grayed_out));
					if (position == selectedPosition)
						tv.setTextColor(getResources().getColor(
								R.color.color_accdesc));
					return view;
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView tv = (TextView) view;
					tv.setTextColor(getResources().getColor(R.color.color_accdesc));
					return view;
				}
			};

			accountSpinner.setAdapter(accountAdapter2);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * With code "100" the message is "title result second-part"; any other code gives "result
	 * error-message". Example: result "X" and code "100" give move_out_submission, "X", then
	 * move_out_submission_two.
	 */
	public void showResultDialog(String result, String code) {

		String titleMessage = "";
		String strSubmission = "";

		if (code.equals("100")) {

			titleMessage = getResources().getString(R.string.move_out_submission);
			strSubmission = getResources().getString(R.string.move_out_submission_two);
		} else {
			titleMessage = getResources().getString(R.string.error_message);
		}

		String strOk = getResources().getString(R.string.btn_ok);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (code.equals("100")) {
			builder.setMessage(titleMessage + " " + result + " "
					+ strSubmission);
		} else {

			builder.setMessage(result + " " + titleMessage);
		}
		builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent2 = new Intent(
						MoveOutTransferToAnoProperty.this,
						MoveOutActivity.class);
				// MoveOutActivity gets the stored account number under the key persion_id, not the
				// persionId key used by the other screens.
				intent2.putExtra("persion_id", AppPreferences
						.getAccountNumber(getApplicationContext()));
				startActivity(intent2);
			}
		});
		// Back and outside taps cannot close it, so OK and its navigation always follow.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
		alert.setCanceledOnTouchOutside(false);

	}

	/**
	 * OK reruns fetchClearanceStatus and No finishes the screen. Unlike the other dialogs this one
	 * is cancelable, so back closes it with neither action.
	 */
	public void showRetryDialog() {
		String strCancel = getResources().getString(R.string.btn_no);
		String strOk = getResources().getString(R.string.btn_ok_small);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.popup_error));
		builder.setPositiveButton(strOk,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						fetchClearanceStatus();
					}
				})
				.setNegativeButton(strCancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}).setCancelable(true);

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * super is not called, so back opens a new MoveOutActivity instead of finishing this screen.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(MoveOutTransferToAnoProperty.this,
				MoveOutActivity.class).putExtra("persion_id",
				AppPreferences.getAccountNumber(getApplicationContext())));
	}

	/**
	 * Its View parameter fits the signature of a layout onClick handler; it returns to
	 * MoveOutRequestActivity with the three extras.
	 */
	public void back(View vew) {
		startActivity(new Intent(this, MoveOutRequestActivity.class)
				.putExtra("persionId", persionId)
				.putExtra("AccountID", accountId)
				.putExtra("OutstandingBalance", outstandingBalance));
	}

	/**
	 * The back icon finishes the screen, and the action bar title, set to the cancel text, opens
	 * MoveOutActivity. The charity, decide-later and bank rows each open their screen with
	 * persionId, OutstandingBalance and AccountID.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.actionBarTitle:
			startActivity(new Intent(this, MoveOutActivity.class).putExtra(
					"persion_id",
					AppPreferences.getAccountNumber(getApplicationContext())));
			break;

		case R.id.charity:
			intent = new Intent(this, DonateChartyFormmoveout.class);
			intent.putExtra("persionId", persionId);
			intent.putExtra("OutstandingBalance", outstandingBalance);
			intent.putExtra("AccountID", accountId);
			startActivity(intent);
			break;

		case R.id.decide_later:
			intent = new Intent(this, MoveOutDecideLater.class);
			intent.putExtra("persionId", persionId);
			intent.putExtra("OutstandingBalance", outstandingBalance);
			intent.putExtra("AccountID", accountId);
			startActivity(intent);
			break;

		case R.id.refund_to_bank_account:
			intent = new Intent(this, MoveOutBankAccount.class);
			intent.putExtra("persionId", persionId);
			intent.putExtra("OutstandingBalance", outstandingBalance);
			intent.putExtra("AccountID", accountId);
			startActivity(intent);
			break;


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_refund_transfer_to_ano_property_copy);
		presenter = ActivityPresenter.getInstance(this.getApplication()).register(this);
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarCenterTitle = (TextView) findViewById(R.id.action_bar_centertitle);
		backButton = (ImageView) findViewById(R.id.back);
		transferToAnotherLayout = (LinearLayout) findViewById(R.id.transfer_to_another);
		refundToBankLayout = (LinearLayout) findViewById(R.id.refund_to_bank_account);
		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		getClearanceLayout = (LinearLayout) findViewById(R.id.getclearence);
		charityLayout = (LinearLayout) findViewById(R.id.charity);
		decideLaterLayout = (LinearLayout) findViewById(R.id.decide_later);
		confirmButton = (Button)findViewById(R.id.action_confirm);
		topText = (TextView)findViewById(R.id.top_text);
		moveRequestButton = (Button)findViewById(R.id.move_request);
		accountSpinner = (Spinner) findViewById(R.id.select_account);
		handler = new Handler();
		

		// The confirm button compares the selection against these same placeholder literals, so
		// the two must stay identical.
		if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
			localizedAccountItems = new String[] { "  اختر الحساب" };
		} else {
			localizedAccountItems = new String[] { "Select account" };
		}

		Intent intent = getIntent();
		if (intent != null) {
			String move_out_request = getResources().getString(R.string.move_out_reques);
			persionId = intent.getStringExtra("persionId");
			outstandingBalance = intent.getStringExtra("OutstandingBalance");
			accountId = intent.getStringExtra("AccountID");
			date = intent.getStringExtra("Date");
			topText.setText(persionId+" - "+move_out_request);
			// The balance extra is shown after an " AED  " prefix.
			moveRequestButton.setText(" AED  "+outstandingBalance);
		}

		transferToAnotherLayout.setOnClickListener(this);
		refundToBankLayout.setOnClickListener(this);
		charityLayout.setOnClickListener(this);
		actionBarTitle.setOnClickListener(this);
		decideLaterLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		actionBarTitle.setText(getResources().getString(R.string.str_cancel));
		actionBarCenterTitle.setText(getResources().getString(R.string.move_out));
		actionBarCenterTitle.setTextAppearance(this,
				R.style.addcTextViewOliveGreen_copy);
		actionBarText.setTextAppearance(this, R.style.addcTextViewOliveGreenBold);
		actionBarTitle.setTextAppearance(this, R.style.addcTextViewOliveGreenBold);
		// The placeholder is copied into an ArrayList because the fixed-size list from
		// Arrays.asList cannot take the add calls in loadAccounts.
		accountList = new ArrayList<String>(Arrays.asList(localizedAccountItems));
		
		accountSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 0 is the placeholder and is ignored, so earlier selections stay
						// set.
						if (position != 0) {
							selectedPosition = position;
							String accountSelected = accountSpinner.getSelectedItem().toString();
							// Scans every entry for the key equal to the selected text. If none
							// matches, selectedAccount keeps its earlier value.
							for(Map.Entry<String, String> entry : accountValues.entrySet()) {
								if (accountSelected.equals(entry.getKey().toString())) {
									selectedAccountValue = entry.getValue().toString();
									selectedAccountKey = entry.getKey().toString();
									selectedAccount = selectedAccountKey;
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		loadAccounts();
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no adapter set there is no selected item, so the tap does nothing.
				if (accountSpinner.getSelectedItem() == null) {
					return;
				}
				String currentlangId = AppPreferences.getLanguage(getApplicationContext());
				boolean result = false;
				if (currentlangId.equals("ar")) {
					// The selection is rejected as the placeholder for the current language or as
					// the no-active-account message; a rejected pick gets the select_acc toast,
					// and any other goes to submitTransfer.
					result = accountSpinner.getSelectedItem().toString().equals("  اختر الحساب") || accountSpinner.getSelectedItem().toString().equals("There is no Active Account to transfer. Please try other Refund options.");
				} else {
					result = accountSpinner.getSelectedItem().toString().equals("Select account") || accountSpinner.getSelectedItem().toString().equals("There is no Active Account to transfer. Please try other Refund options.");
				}
				if (result) {

					String alertMessage = MoveOutTransferToAnoProperty.this.getResources()
							.getString(R.string.select_acc);
					Toast.makeText(MoveOutTransferToAnoProperty.this, alertMessage,
							Toast.LENGTH_SHORT).show();
				} else {

					submitTransfer();
				}

			}
		});

		// Keeps the language across clearAll by reading it first and writing it back, blanks the
		// username, then opens LoginActivity and finishes this screen.
		logoutRunnable = new Runnable() {
			@Override
			public void run() {
				String currentLanguage = AppPreferences
						.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(),
						currentLanguage);
				AppPreferences.setUsername(getApplicationContext(), "");
				Intent intent = new Intent(
						MoveOutTransferToAnoProperty.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};

	}

	
	@Override
	protected void onResume() {
		// Does the same preference reset as logoutRunnable and opens login, but does not finish
		// this screen.
		if (sessionFlag == 0) {
			String currentLanguage = AppPreferences.getLanguage(getApplicationContext());
			AppPreferences.clearAll(getApplicationContext());
			AppPreferences.setLanguage(getApplicationContext(), currentLanguage);
			AppPreferences.setUsername(getApplicationContext(), "");
			Intent intent = new Intent(MoveOutTransferToAnoProperty.this, LoginActivity.class);
			startActivity(intent);
		}
		super.onResume();
	}
	
	/**
	 * Removes every pending post of logoutRunnable; called on return to the foreground and in
	 * onDestroy.
	 */
	public void cancelPendingLogout() {
		handler.removeCallbacks(logoutRunnable);
	}

}
