/*
 * Shows an account's billing details and lets the user edit the postal address used for bills,
 * confirming the change with the user's password. onCreate reads the account record and the saved
 * city, PO box and emirate index from the launching intent. It then builds the views and spinners
 * and fills them from those values. Pressing the save text validates the fields and opens a
 * password dialog; the dialog sends a password check (request code 37). A "Continue" reply to that
 * check sends the update (request code 2). Both replies arrive in onServiceResult, which tells
 * them apart by request code and saves the reply's token id to preferences.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.EnquiryRecord;
import app.model.OrderRecord;
import app.model.ReceiptRecord;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

public class ViewBillEditDetailsActivity extends BaseFragmentActivity implements OnClickListener,
		OnItemSelectedListener {

	/**
	 * Replies to the update request (code 2), replaced by each reply in onServiceResult.
	 */
	private ArrayList<EnquiryRecord> responses;

	/**
	 * Network state read by the password steps; verifyPassword and submitPasswordCheck each
	 * refresh it before use.
	 */
	private boolean connectionAvailable;

	private Activity activity;
	private TextView premiseTypeView, accountNumView, premiseIdView,
			billCycleView, billAddressView;
	private ImageView slideButton;
	private Spinner citySpinner;

	private Spinner billPrefSpinner;
	private Dialog loginDialog;
	private EditText poBoxEditText, passwordEditText;
	private Typeface typeface;

	private NetworkChecker networkChecker;
	/**
	 * Replies to the password check (code 37); the first element carries the token and the status.
	 */
	private ArrayList<ReceiptRecord> results;

	private Typeface spinnerTypeface;

	private TextView actionBarTitleView;

	/**
	 * Network state refreshed by submitUpdate just before it decides whether to send.
	 */
	private boolean networkAvailable;

	private TextView postBoxView;

	private TextView actionBarTextView;

	private TextView tarifTypeView;

	/**
	 * Account record shown on screen; onCreate replaces the default instance with the one passed
	 * in the intent under "AccountsBeanObj".
	 */
	private OrderRecord accountsBean;

	/**
	 * Saved address values from the intent; populateFields uses them to prefill the PO box and
	 * decide the city selection.
	 */
	private String city, poBox;

	/**
	 * City spinner position restored when a saved city exists.
	 */
	private int emirateIndex;

	private String accountNumber;

	public ViewBillEditDetailsActivity() {
		// The lists start empty rather than null; onServiceResult replaces them with each reply.
		results = new ArrayList<ReceiptRecord>();
		responses = new ArrayList<EnquiryRecord>();
		// Because this default is non-null, the null check in onCreate passes and the intent's
		// record replaces it.
		accountsBean = new OrderRecord();
		connectionAvailable = false;
	}

	/**
	 * This method is called when data is posted to the server for updation
	 * profile
	 */
	private void submitUpdate() {
		networkAvailable = networkChecker.isNetworkAvailable(activity);
		String accountNum = accountNumView.getText().toString();

		String personId = AppPreferences.getPersonId(activity);
		// Only the PO box and city come from the screen; the other address parts are resent
		// unchanged from the record.
		String country = accountsBean.getCountry();
		String areaCode = accountsBean.getAreaCode();
		String address1 = accountsBean.getAddress1();
		String address2 = accountsBean.getAddress2();
		String address3 = accountsBean.getAddress3();
		String area = accountsBean.getArea();

		String poBox = poBoxEditText.getText().toString();

		// Bill preference position, 0 or 1, sent as the mode.
		int mode = billPrefSpinner.getSelectedItemPosition();
		// The city is sent both as its displayed text and as its spinner position (emirate).
		String city = citySpinner.getSelectedItem().toString();
		int emirate = citySpinner.getSelectedItemPosition();

		// The update is sent only when the network is available
		if (networkAvailable) {
			// The request code 2 passed to the constructor and repeated as the first argument is
			// the one onServiceResult matches. The arguments after it are positional, so their
			// order must not change.
			ServiceTask task = new ServiceTask(this, (byte) 2);
			task.execute((byte) 2, accountNum, personId, mode, country,
					areaCode, address1, address2, address3, poBox, area, city,
					emirate);
		} else {
			// network not available, shows an appropriate message.
			Toast.makeText(activity, getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * This method is used to initialize views
	 */

	private void initViews() {

		// The title joins the details label and the account number with a space, for example label
		// "Details" and number "123" give "Details 123".
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView
				.setText(getResources().getString(
						R.string.str_viewbill_details)
						+ " " + accountNumber);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setText(getResources()
				.getString(R.string.action_save));
		actionBarTextView.setOnClickListener(this);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.cross);
		slideButton.setOnClickListener(this);
		accountNumView = (TextView) findViewById(R.id.edit_account_num);
		billCycleView = (TextView) findViewById(R.id.edit_bill_cycle);
		premiseIdView = (TextView) findViewById(R.id.edit_premise_id);
		premiseTypeView = (TextView) findViewById(R.id.edit_premise_type);
		poBoxEditText = (EditText) findViewById(R.id.edit_enter_po_box);
		poBoxEditText.setVisibility(View.VISIBLE);

		// This typeface is kept in a field because the password box in the dialog reuses it.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/bliss_regular.ttf");
		poBoxEditText.setTypeface(typeface);
		// Turning off long click stops the long-press text menu on this field.
		poBoxEditText.setLongClickable(false);

		billAddressView = (TextView) findViewById(R.id.edit_bill_address_text);

		postBoxView = (TextView) findViewById(R.id.edit_post_box_text);

		// Instantiate networkChecker object

		networkChecker = new NetworkChecker();

		tarifTypeView = (TextView) findViewById(R.id.edit_tarif_type);

		// Spinners must be created before populateFields, which sets their selections.
		setupSpinners();
		populateFields();

	}

	/**
	 * Returns true for the first bill preference whatever the address holds. Otherwise it needs a
	 * non-empty PO box and a city position other than 7; for example preference 1, PO box "45" and
	 * city 7 give false.
	 */
	private boolean validateFields() {
		String poBox = poBoxEditText.getText().toString();

		if (billPrefSpinner.getSelectedItemPosition() == 0) {
			return true;
		} else if (poBox != null && !poBox.equalsIgnoreCase("")
				&& citySpinner.getSelectedItemPosition() != 7) {

			return true;

		} else {

			return false;
		}

	}

	private void verifyPassword() {
		String username = AppPreferences.getLoginName(getApplicationContext());
		String password = passwordEditText.getText().toString();
		// When the password is blank, isPasswordEntered has already shown its own message, and the
		// else branch below adds a second one.
		connectionAvailable = networkChecker.isNetworkAvailable(this);
		// The password is entered
		if (isPasswordEntered(password)) {
			/*
			 * The network connection is available,then execute the thread for
			 * verifying the password
			 */
			if (connectionAvailable) {
				submitPasswordCheck(username, password);
			}
			// Otherwise,display the appropriate error message
			else {
				Toast.makeText(this,
						getResources().getString(R.string.str_network),
						Toast.LENGTH_LONG).show();

			}
		}
		// The password is not entered,then display appropriate error message
		else {
			Toast.makeText(getApplicationContext(), getResources()
					.getString(R.string.str_valid_pass),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * This method is used to populate UI Widgets with information
	 */
	private void populateFields() {

		// Each text field falls back to "--" when its value is null or empty.
		if (accountsBean != null) {

			if (accountNumber != null && !accountNumber.equalsIgnoreCase("")) {

				accountNumView.setText(accountNumber);
			} else {
				accountNumView.setText("--");

			}

			if (accountsBean.getBillCycle() != null
					&& !accountsBean.getBillCycle().equalsIgnoreCase("")) {
				billCycleView.setText(accountsBean.getBillCycle());
			} else {
				billCycleView.setText("--");

			}

			if (accountsBean.getPremiseId() != null
					&& !accountsBean.getPremiseId().equalsIgnoreCase("")) {
				premiseIdView.setText(accountsBean.getPremiseId());

			} else {
				premiseIdView.setText("--");
			}

			if (accountsBean.getPremiseType() != null
					&& !accountsBean.getPremiseType().equalsIgnoreCase("")) {

				premiseTypeView.setText(accountsBean.getPremiseType());
			} else {

				premiseTypeView.setText("--");
			}

			if (accountsBean.getTariffType() != null
					&& !accountsBean.getTariffType().equalsIgnoreCase("")) {

				tarifTypeView.setText(accountsBean.getTariffType());
			} else {

				tarifTypeView.setText("--");
			}

			// The PO box and city come from intent extras, not from the record.
			if (poBox != null && !poBox.equalsIgnoreCase("")) {

				poBoxEditText.setText(poBox);
			} else {

				poBoxEditText.setText("");
			}

			// The city text only decides whether emirateIndex is used; the spinner position itself
			// comes from emirateIndex.
			if (city != null && !city.equalsIgnoreCase("")) {

				citySpinner.setSelection(emirateIndex);
			} else {

				citySpinner.setSelection(0);
			}

			// Only a bill preference of "1" selects the second preference. Null, empty and "0"
			// select the first, and any other value leaves the spinner on its default position.
			if (accountsBean.getBillPreference() != null
					&& !accountsBean.getBillPreference().equalsIgnoreCase("")
					&& !accountsBean.getBillPreference().equalsIgnoreCase("0")) {

				if (accountsBean.getBillPreference().equalsIgnoreCase("1")) {

					billPrefSpinner.setSelection(1);
				}

			} else {

				billPrefSpinner.setSelection(0);
			}
		}

	}

	/**
	 * The network is checked again here; the dialog is dismissed only when the request is actually
	 * sent, so it stays open after a network failure.
	 */
	private void submitPasswordCheck(String username, String password) {
		connectionAvailable = networkChecker.isNetworkAvailable(this);
		if (connectionAvailable) {
			loginDialog.dismiss();
			// Code 37 is the value onServiceResult matches to treat the reply as a password check.
			ServiceTask task = new ServiceTask(this, (byte) 37);
			task.execute((byte) 37, username, password);

		} else {
			Toast.makeText(this, getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * This method is used to check whether password is entered in the dialog
	 */
	private boolean isPasswordEntered(String password) {
		// Trimming makes a password of only spaces count as empty, for example "   " gives length
		// 0 and returns false.
		if (password.trim().length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.str_enter_pass), Toast.LENGTH_LONG).show();
			return false;

		} else {
			return true;
		}
	}

	@Override
	public void onServiceResult(int requestCode, Object response) {

		try {

			// The instanceof test keeps a non-list reply from being cast; such a reply gets no
			// feedback.
			if (requestCode == 37 && response instanceof ArrayList) {
				results = (ArrayList<ReceiptRecord>) response;

				if (results.size() > 0) {
					AppPreferences.setTokenId(getApplicationContext(),
							results.get(0).getTokenId());

					// Quotation marks and surrounding spaces are stripped, so a status of Continue
					// wrapped in quotes with a trailing space still matches "Continue".
					String userType = results.get(0).getStatus()
							.replaceAll("\"", "").trim();

					if (userType.equalsIgnoreCase("Continue")) {

						// The update is sent only after the password check reports "Continue".
						submitUpdate();

					} else if (userType.equalsIgnoreCase("WrongPassword")) {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.str_invalid_pass),
								Toast.LENGTH_LONG).show();

					} else {

						Toast.makeText(
								this,
								getResources().getString(
										R.string.str_try_again), Toast.LENGTH_LONG)
								.show();
					}

				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.str_try_again),
							Toast.LENGTH_LONG).show();

				}

			}

			if (requestCode == 2
					&& response instanceof ArrayList) {
				responses = (ArrayList<EnquiryRecord>) response;

				if (responses.size() > 0) {

					String errorCode = responses.get(0).getResponseCode();

					// Response code "100" saves the new token, but the success message and the
					// move to the account screen also need status code "100"; any other status
					// shows nothing.
					if (errorCode.equalsIgnoreCase("100")) {

						AppPreferences.setTokenId(getApplicationContext(),
								responses.get(0).getTokenId());

						if (responses.get(0).getStatusCode()
								.equalsIgnoreCase("100")) {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.str_success_update_profile),
									Toast.LENGTH_LONG).show();
							Intent i = new Intent(getApplicationContext(),
									MyAccountAcitivty.class);
							startActivity(i);

						}

					}

					else {
						// Code "121" opens the login screen with NEW_TASK and CLEAR_TASK, which
						// removes the existing activities from the back stack. Code "122" shows a
						// retry message, and any other code shows nothing.
						if (responses.get(0).getResponseCode()
								.equalsIgnoreCase("121")) {
							final Intent i = new Intent(ViewBillEditDetailsActivity.this,
									LoginActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						} else if (responses.get(0).getResponseCode()
								.equalsIgnoreCase("122")) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.str_try_again),
									Toast.LENGTH_LONG).show();

						}
					}

				}

				else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();

				}
			}

		}

		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to setup the spinners
	 */
	public <ViewGroup> void setupSpinners() {
		citySpinner = (Spinner) findViewById(R.id.edit_city_spinner);
		citySpinner.setVisibility(View.VISIBLE);
		billPrefSpinner = (Spinner) findViewById(R.id.edit_bill_pref_spinner);
		billPrefSpinner.setVisibility(View.VISIBLE);
		// The bill preference cannot be changed by the user; its selection comes only from
		// populateFields.
		billPrefSpinner.setEnabled(false);
		spinnerTypeface = Typeface.createFromAsset(getAssets(), "fonts/bliss_regular.ttf");
		// Both overrides build their rows with super.getView, so drop-down rows use the same
		// layout as the closed spinner and each gets the custom font.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, getResources().getStringArray(
						R.array.city_arrays)) {
			@Override
			public View getDropDownView(int position, View convertView,
					android.view.ViewGroup parent) {
				TextView mAdapterView = (TextView) super.getView(position,
						convertView, parent);
				mAdapterView.setTypeface(spinnerTypeface);

				return mAdapterView;
			}

			@Override
			public View getView(int position, View convertView,
					android.view.ViewGroup parent) {
				TextView mAdapterView = (TextView) super.getView(position,
						convertView, parent);
				mAdapterView.setTypeface(spinnerTypeface);
				return mAdapterView;
			}

		};

		adapter1.setDropDownViewResource(R.layout.simple_spinner_item);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, getResources().getStringArray(
						R.array.bill_pref_spinner)) {
			@Override
			public View getDropDownView(int position, View convertView,
					android.view.ViewGroup parent) {
				TextView mAdapterView = (TextView) super.getView(position,
						convertView, parent);
				mAdapterView.setTypeface(spinnerTypeface);

				return mAdapterView;
			}

			@Override
			public View getView(int position, View convertView,
					android.view.ViewGroup parent) {
				TextView mAdapterView = (TextView) super.getView(position,
						convertView, parent);
				mAdapterView.setTypeface(spinnerTypeface);
				return mAdapterView;
			}

		};

		adapter.setDropDownViewResource(R.layout.simple_spinner_item);

		// city_arrays
		citySpinner.setAdapter(adapter1);

		billPrefSpinner.setAdapter(adapter);

		// The listener is attached before populateFields sets the selection, so the restored
		// preference also decides which address views are visible. The city spinner has no
		// listener.
		billPrefSpinner.setOnItemSelectedListener(this);

	}

	/**
	 * This method is called when any component in the layout is clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarText:

			boolean isValid = validateFields();

			if (isValid) {
				// A new dialog is built on each valid save click; passwordEditText then refers to
				// the newest one.
				loginDialog = new Dialog(this);
				loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loginDialog.setContentView(R.layout.login_dialog);
				passwordEditText = (EditText) loginDialog
						.findViewById(R.id.password_dialog);
				passwordEditText.setTypeface(typeface);
				passwordEditText.setLongClickable(false);
				Button loginButton = (Button) loginDialog
						.findViewById(R.id.submit);
				loginDialog.show();
				loginButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						verifyPassword();

					}
				});

			} else {
				Toast.makeText(getApplicationContext(),
						R.string.str_fill_all_fields, Toast.LENGTH_LONG).show();

			}
			break;

		case R.id.btn_slide:
			// activity is the same object as this, set in onCreate; the transition slides the
			// screen out.
			activity.finish();
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viewbill_edit_details);
		// Keeps the soft keyboard hidden on launch
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The boolean resource decides per device configuration whether orientation is locked.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Kept so methods and listeners can pass this activity as a context.
		activity = this;

		if (accountsBean != null) {
			accountsBean = (OrderRecord) getIntent().getSerializableExtra(
					"AccountsBeanObj");

			accountNumber = accountsBean.getAccountNumber();
			city = (String) getIntent().getSerializableExtra("City");
			poBox = (String) getIntent().getSerializableExtra("PoBox");
			// The Integer is unboxed, so the launching intent must carry an "Emirate" extra or
			// this line throws NullPointerException.
			emirateIndex = (Integer) getIntent().getSerializableExtra("Emirate");

			// initViews runs after the extras are read because populateFields uses accountNumber,
			// city, poBox and emirateIndex.
			initViews();
		}

	}

	/**
	 * Because address views are hidden for preference 0, validateFields skips the address check in
	 * exactly that case.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Billing address fields are shown only for the second bill preference
		if (position != 1) {
			billAddressView.setVisibility(View.GONE);
			citySpinner.setVisibility(View.GONE);
			postBoxView.setVisibility(View.GONE);
			poBoxEditText.setVisibility(View.GONE);
		}

		else {
			billAddressView.setVisibility(View.VISIBLE);
			postBoxView.setVisibility(View.VISIBLE);
			citySpinner.setVisibility(View.VISIBLE);
			poBoxEditText.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * No selection leaves the address views as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
