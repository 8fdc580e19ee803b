/*
 * Runs the guest customer enquiry form: onCreate wires the views and asks the service for the list
 * of help types, and onServiceResult fills the help spinner from that list. Tapping the action bar
 * text validates the fields in a fixed order and sends the enquiry with the id of the chosen help
 * item. The submit response is shown in a dialog whose OK button opens GetinTouchActivity. The
 * nature and help spinners only toggle which follow-up views are visible. A watcher on the phone
 * field inserts a dash after three characters and removes the neighbouring character when a dash
 * is deleted.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.EnquiryRecord;
import app.model.EnquiryType;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;

/**
 * One onClick serves both the menu icon and the submit text, and the service task reports back
 * through onServiceResult.
 */
public class CustomerEnquiryGuest extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView actionBarTitle, actionBarText, oneGuestText,
			commonProbsText, guestPhoneLabel;
	private Spinner natureSpinner, helpSpinner, commonProbsSpinner;
	private ImageView btnSlide;
	private ImageView actionRightImage;
	private RelativeLayout header;
	private EditText nameInput, phoneInput, addressInput, accountIdInput,
			messageInput;
	private String natureType = "";
	/**
	 * isFormatting stops the watcher from reacting to its own edits, because the changes made in
	 * afterTextChanged fire the watcher again. isDashDeleting and isBackspacing are set in
	 * beforeTextChanged and read in afterTextChanged.
	 */
	private boolean isFormatting, isDashDeleting, isBackspacing;
	/**
	 * This is the index the dash had before it was deleted, captured in beforeTextChanged so
	 * afterTextChanged can remove the character next to it.
	 */
	private int dashPosition;
	private Intent nextIntent;
	private NetworkChecker networkChecker;
	private boolean isConnected;
	private ServiceTask currentTask;
	/**
	 * The value "GuestMenuItem" sends the menu icon back to GuestMenuActivity and is passed on to
	 * GetinTouchActivity after a successful submit.
	 */
	private String launchFrom = "";

	/**
	 * Holds the list from the constant-20 result. Help spinner positions are used directly as
	 * indexes into it, so the spinner labels must keep this list's order.
	 */
	ArrayList<EnquiryType> helpItems;
	/**
	 * Stays null until a help item other than "Select" is chosen, and is handed to submitEnquiry
	 * as it is.
	 */
	String selectedHelpId = null;

	/**
	 * Network availability is checked on each call. The constant 20 is given both to the task
	 * constructor and as the first execute argument, and the reply is handled by the constant-20
	 * branch of onServiceResult. With no network, only a toast is shown.
	 */
	private void loadHelpOptions() {

		isConnected = networkChecker.isNetworkAvailable(CustomerEnquiryGuest.this);
		if (isConnected) {
			currentTask = new ServiceTask(CustomerEnquiryGuest.this,
					(byte) 20);
			currentTask.execute(Byte.valueOf((byte) 20));

		} else {
			Toast.makeText(CustomerEnquiryGuest.this,
					getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Calls the service for Enquiry submit
	 */

	private void submitEnquiry(String helpId, String message, String email,
			String name) {

		// Network availability is checked again here rather than at click time. With no network,
		// the enquiry is dropped after a toast.
		isConnected = networkChecker.isNetworkAvailable(CustomerEnquiryGuest.this);
		if (isConnected) {

			currentTask = new ServiceTask(CustomerEnquiryGuest.this,
					(byte) 27);
			// The execute arguments go in the order helpId, email, name, message, which differs
			// from this method's parameter order. They are followed by "0" and two empty strings.
			currentTask.execute(Byte.valueOf((byte) 27),
					helpId, email, name, message, "0",  "",  "");

		} else {
			Toast.makeText(CustomerEnquiryGuest.this,
					getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * gets the result of the service call
	 */

	@Override
	public void onServiceResult(int listenerConstant, Object object) {

		// Only OutOfMemoryError is caught and printed. Any other exception thrown inside this
		// block, such as a failed cast, propagates out of the method.
		try {
			if ((listenerConstant == 27)
					&& (object instanceof ArrayList<?>)) {
				// The cast is unchecked, and only the first record of the list is read below.
				ArrayList<EnquiryRecord> responseList5 = (ArrayList<EnquiryRecord>) object;

				// An empty response list shows the try-again toast instead of a dialog.
				if (responseList5.size() > 0) {
					// show the service response in a dialog
					AlertDialog.Builder enquiryAlert = new AlertDialog.Builder(
							CustomerEnquiryGuest.this);
					// A status code equal to "100", ignoring case, builds the success text: first
					// message, selected help label, second message, reference number, each
					// separated by a space and with a trailing space. Any other code shows the
					// record's own message.
					enquiryAlert
							.setMessage(responseList5
									.get(0)
									.getStatusCode()
									.equalsIgnoreCase(
											"100") ? getResources()
									.getString(
											R.string.guest_customer_inquiry_dialog_msg_enq)
									+ " "
									+ helpSpinner.getSelectedItem().toString()
									+ " "
									+ getResources()
											.getString(
													R.string.guest_customer_inquiry_dialog_msg_2)
									+ " "
									+ responseList5.get(0).getReferenceNumber() + " " :
									// error message returned by the service
										responseList5.get(0).getMessage());
					enquiryAlert.setPositiveButton(
							getResources().getString(R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The dialog is cancelled and dismissed before navigating, so
									// it does not stay open over the next screen.
									dialog.cancel();
									dialog.dismiss();
									// return to the contact screen, passing the
									// launch source when started from the guest menu
									Intent intent;
									// Both branches use NEW_TASK with CLEAR_TOP, which clears
									// activities above an existing GetinTouchActivity. Only the
									// guest-menu branch forwards the launch-source extra.
									if (launchFrom
											.equals("GuestMenuItem")) {
										intent = new Intent(
												CustomerEnquiryGuest.this,
												GetinTouchActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra(
												"activity_lauch_from",
												"GuestMenuItem");
									} else {
										intent = new Intent(
												CustomerEnquiryGuest.this,
												GetinTouchActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
									}
									startActivity(intent);
								}
							});
					AlertDialog dialog = enquiryAlert.create();
					dialog.show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();
				}

			}
			// This branch runs for the help-type list requested by loadHelpOptions and replaces
			// the help spinner adapter.
			if ((listenerConstant == 20)
					&& (object instanceof ArrayList<?>)) {

				helpItems = (ArrayList<EnquiryType>) object;
				ArrayList<String> spinnerArray = new ArrayList<String>();
				// A stored language of "en" picks English names and any other value picks
				// localized names. Labels are added in list order, so spinner position N shows
				// helpItems element N.
				if (AppPreferences.getLanguage(getApplicationContext()).equals(
						"en"))
					for (int counter = 0; counter < helpItems.size(); counter++) {
						spinnerArray.add(helpItems.get(counter).getEnglishName());
					}
				else
					for (int counter = 0; counter < helpItems.size(); counter++) {
						spinnerArray.add(helpItems.get(counter).getLocalizedName());
					}

				ArrayAdapter<String> adapter_nature = new ArrayAdapter<String>(
						this, R.layout.simple_spinner_item, spinnerArray);
				helpSpinner.setAdapter(adapter_nature);
			}
		}

		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Results from started activities are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * handles the menu button and the submit action
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The menu icon returns to the guest menu when launched from it, with the
		// "Activity_started" extra set to "none_landing". Otherwise it returns to the login menu,
		// and both cases use CLEAR_TOP.
		case R.id.btn_slide:
			// if lunched from menu navigates back to menu page else navigates
			// back to login page
			if (launchFrom.equals("GuestMenuItem")) {
				nextIntent = new Intent(this, GuestMenuActivity.class);
				nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				nextIntent.putExtra("Activity_started",
						"none_landing");
			} else {
				nextIntent = new Intent(this, LoginMenuActivity.class);
				nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(nextIntent);
			break;
		// The action bar text serves as the submit button.
		case R.id.actionBarText:
			// checks for field validation while submit clicked
			String email_inputString = addressInput.getText().toString()
					.trim();
			// The fill-all-fields toast appears only when email, name, account id and message are
			// all empty, and the phone is not part of this check. Otherwise email, message, name,
			// phone and account id are checked in that order, and the first failure shows its own
			// toast.
			if (email_inputString.isEmpty()
					&& nameInput.getText().toString().isEmpty()
					&& accountIdInput.getText().toString().isEmpty()
					&& messageInput.getText().toString().isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.str_fill_all_fields),
						Toast.LENGTH_LONG).show();
			} else {
				if (email_inputString
						.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
					if (!messageInput.getText().toString().isEmpty()) {
						if (!nameInput.getText().toString().isEmpty()) {
							// With no phone, only the account id is checked. An empty account id
							// is allowed, but any other value must be exactly 10 characters, so
							// "12345" shows the ten-digit toast.
							if (phoneInput.getText().toString().isEmpty()) {
								if (!accountIdInput.getText().toString()
										.isEmpty()
										&& accountIdInput.getText().toString()
												.length() != 10) {
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.str_acc_number_ten_digits),
											Toast.LENGTH_LONG).show();
								} else {
									submitEnquiry(selectedHelpId,
											messageInput.getText().toString(),
											email_inputString, nameInput
													.getText().toString());
								}
							} else {
								// A non-empty phone must pass CurrencyFormatter's check before the
								// account id rule is applied. The phone text itself is not passed
								// to submitEnquiry.
								if (!CurrencyFormatter.getInstance().isValidPhoneNumber(
										getApplicationContext(),
										phoneInput.getText()
												.toString()))

									Toast.makeText(
											getApplicationContext(),
											getString(R.string.str_cus_enquiry_guest_phone),
											Toast.LENGTH_LONG).show();
								else if (!accountIdInput.getText().toString()
										.isEmpty()
										&& accountIdInput.getText().toString()
												.length() != 10) {
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.str_acc_number_ten_digits),
											Toast.LENGTH_LONG).show();
								} else {
									submitEnquiry(selectedHelpId,
											messageInput.getText().toString(),
											email_inputString, nameInput
													.getText().toString());
								}
							}
						} else {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.str_cus_enquiry_guest_name),
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.str_cus_enquiry_guest_enquiry),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.str_cus_enquiry_guest_email),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customer_enquiry_guest);
		// Portrait is locked only when the resource boolean says so, which lets layouts differ per
		// device configuration.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		networkChecker = new NetworkChecker();
		// helpSpinner is assigned further down in this method, so the constant-20 result handler
		// depends on being called only after onCreate has finished.
		loadHelpOptions();
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitle.setVisibility(View.VISIBLE);
		actionBarTitle.setText(getResources().getString(
				R.string.str_customer_enquiry_title));
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText("");
		header = (RelativeLayout) findViewById(R.id.header);
		header.setBackgroundResource(R.drawable.header);
		btnSlide = (ImageView) findViewById(R.id.btn_slide);
		btnSlide.setBackgroundResource(R.drawable.landing_active_menu_icon);
		btnSlide.setOnClickListener(this);
		actionRightImage = (ImageView) findViewById(R.id.actionRightImage);
		actionRightImage.setVisibility(View.GONE);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		// The same action bar view was cleared earlier; here it gets the submit label and becomes
		// clickable for the submit branch of onClick.
		actionBarText.setText(getResources().getString(R.string.action_submit));

		actionBarText.setOnClickListener(this);
		actionBarText.setVisibility(View.VISIBLE);

		guestPhoneLabel = (TextView) findViewById(R.id.guest_phone);
		guestPhoneLabel.setVisibility(View.GONE);

		launchFrom = getIntent().getStringExtra("activity_lauch_from");

		oneGuestText = ((TextView) findViewById(R.id.cus_enquiry_one_guest));
		commonProbsText = ((TextView) findViewById(R.id.cus_enquiry_common_probs_guest));
		// The common-problems label and spinner, the nature spinner, the phone field and its label
		// all start hidden.
		commonProbsText.setVisibility(View.GONE);
		natureSpinner = ((Spinner) findViewById(R.id.cus_enquiry_help_spinner_guest_nature));
		natureSpinner.setVisibility(View.GONE);
		helpSpinner = ((Spinner) findViewById(R.id.cus_enquiry_help_spinner_guest));
		commonProbsSpinner = ((Spinner) findViewById(R.id.cus_enquiry_common_probs_spinner_guest));
		commonProbsSpinner.setVisibility(View.GONE);
		nameInput = ((EditText) findViewById(R.id.guest_name_input));
		phoneInput = ((EditText) findViewById(R.id.guest_phone_input));
		phoneInput.setVisibility(View.GONE);

		// The watcher keeps the phone text in a "xxx-…" form and treats a deleted dash as deleting
		// the character beside it too.
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// ignore changes made by afterTextChanged itself
				if (isFormatting)
					return;

				// Below logic determines if a single dash is about to be
				// deleted and whether it is being backspaced

				int startPosition = Selection.getSelectionStart(s);
				int endPosition = Selection.getSelectionEnd(s);
				// A single dash deletion means the text is longer than one character, exactly one
				// character is removed with nothing inserted, and that character is '-'.
				if (s.length() > 1
						&& // Is there > 1 character?
						count == 1 && after == 0 && s.charAt(start) == '-') {
					// character about to be deleted is a dash
					if (startPosition == endPosition) {
						// It means we're here for single character deletion

						isDashDeleting = true;
						dashPosition = start;

						// A collapsed cursor just after the dash means backspace. For "555-1" with
						// the cursor at 4, deleting index 3 gives start 3 and cursor 4.
						if (startPosition == (start + 1)) {
							// cursor is right after the dash, so it is being
							// backspaced
							isBackspacing = true;
						} else {
							isBackspacing = false;
						}

					} else {
						isDashDeleting = false;
					}
				} else {
					isDashDeleting = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isFormatting)
					return;

				isFormatting = true;
				// The dashPosition > 0 guard keeps dashPosition - 1 from going negative in the
				// backspace case.
				if (isDashDeleting && dashPosition > 0) {

					// a dash was deleted: also delete the adjacent character
					if (isBackspacing) {
						if (dashPosition - 1 < s.length()) {
							// For example, backspacing the dash in "555-1" leaves "5551". Index 2
							// is then deleted to give "551", and the length check below appends a
							// dash, giving "551-".
							s.delete(dashPosition - 1, dashPosition);
						}
					} else {
						if (dashPosition < s.length()) {
							// For example, forward-deleting the dash in "555-1" leaves "5551".
							// Index 3 is then deleted to give "555", and the length check below
							// appends a dash, giving "555-".
							s.delete(dashPosition, dashPosition + 1);
						}
					}
				}

				// Typing the third character, as in "555", yields "555-". isFormatting is still
				// true here, so this append does not re-run the dash logic.
				if (s.length() == 3) {
					s.append('-');
				}
				isFormatting = false;
			}
		});

		addressInput = ((EditText) findViewById(R.id.guest_mailing_address_input));
		accountIdInput = ((EditText) findViewById(R.id.guest_acc_id_input));
		messageInput = ((EditText) findViewById(R.id.guest_message_input));

		// One font is loaded from assets and applied to all five inputs.
		Typeface oxygen = Typeface.createFromAsset(getAssets(),
				"fonts/bliss_regular.ttf");
		nameInput.setTypeface(oxygen);
		phoneInput.setTypeface(oxygen);
		addressInput.setTypeface(oxygen);
		accountIdInput.setTypeface(oxygen);
		messageInput.setTypeface(oxygen);

		// Long-press actions are turned off on every input field.
		nameInput.setLongClickable(false);
		phoneInput.setLongClickable(false);
		addressInput.setLongClickable(false);
		accountIdInput.setLongClickable(false);
		messageInput.setLongClickable(false);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(
						this,
						R.array.customer_enquiry_nature_array,
						R.layout.simple_spinner_item);
		natureSpinner.setAdapter(adapter);

		natureSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions 1 to 4 set natureType to enquiry, suggestion, incident and
						// others. Position 0 leaves natureType and the visibilities unchanged.
						if (position == 1) {
							// getting Enquiry type from spinner
							natureType = "enquiry";
							helpSpinner.setVisibility(View.VISIBLE);
							commonProbsSpinner.setVisibility(View.GONE);
							helpSpinner.setVisibility(View.VISIBLE);
							oneGuestText.setVisibility(View.VISIBLE);
							commonProbsText.setVisibility(View.GONE);

						}
						if (position == 2) {
							// getting Suggestion type from spinner
							natureType = "suggestion";
							helpSpinner.setVisibility(View.GONE);
							commonProbsSpinner.setVisibility(View.GONE);
							oneGuestText.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.GONE);

						}

						if (position == 3) {
							// getting Incident type from spinner
							natureType = "incident";
							commonProbsSpinner.setVisibility(View.GONE);
							helpSpinner.setVisibility(View.VISIBLE);
							oneGuestText.setVisibility(View.VISIBLE);
							commonProbsText.setVisibility(View.GONE);

							// The incident choice replaces the service-filled help adapter with a
							// fixed resource array. After that, help spinner positions no longer
							// line up with the helpItems labels.
							ArrayAdapter<CharSequence> adapter = ArrayAdapter
									.createFromResource(
											CustomerEnquiryGuest.this,
											R.array.customer_nature_incident_help_array,
											R.layout.simple_spinner_item);
							helpSpinner.setAdapter(adapter);

						}

						if (position == 4) {
							// getting Others type from spinner
							natureType = "others";
							helpSpinner.setVisibility(View.GONE);
							commonProbsSpinner.setVisibility(View.GONE);
							oneGuestText.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		helpSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// The id is taken only once the service list has arrived and the selected
						// label is not "Select", ignoring case. It is found by spinner position,
						// so a position past the end of helpItems would throw.
						if (helpItems != null && !helpSpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))
							selectedHelpId = helpItems.get(position).getId().toString();

						// ENQUIRY type with the first help option
						if (natureType.equals("enquiry") && position == 1) {

							commonProbsSpinner.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.GONE);
						}

						// ENQUIRY type with the second help option
						if (natureType.equals("enquiry") && position == 2) {
							commonProbsText.setVisibility(View.GONE);

							ArrayAdapter<CharSequence> adapter = ArrayAdapter
									.createFromResource(
											CustomerEnquiryGuest.this,
											R.array.customer_nature_enquiry_service_help_array,
											R.layout.simple_spinner_item);
							commonProbsSpinner.setAdapter(adapter);

						}

						// ENQUIRY type with the third help option
						if (natureType.equals("enquiry") && position == 3) {

							commonProbsSpinner.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.GONE);
						}

						// ENQUIRY type with the fourth help option
						if (natureType.equals("enquiry") && position == 4) {

							commonProbsSpinner.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.GONE);
						}

						// COMPLAINT type with the first item
						if (natureType.equals("complaint") && position == 0) {

							commonProbsSpinner.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.VISIBLE);
						}

						// COMPLAINT type with the second item
						if (natureType.equals("complaint") && position == 1) {

							commonProbsSpinner.setVisibility(View.GONE);
							commonProbsText.setVisibility(View.GONE);
						}

						// INCIDENT type with water help options
						if (natureType.equals("incident") && position == 1) {

							// Incident positions 1 and 2 show the common-problems views and fill
							// them with the water or electricity arrays.
							commonProbsSpinner.setVisibility(View.VISIBLE);
							commonProbsText.setVisibility(View.VISIBLE);

							ArrayAdapter<CharSequence> adapter = ArrayAdapter
									.createFromResource(
											CustomerEnquiryGuest.this,
											R.array.customer_nature_incident_water_help_array,

											R.layout.simple_spinner_item);
							commonProbsSpinner.setAdapter(adapter);

						}

						// INCIDENT type with electricity help options
						if (natureType.equals("incident") && position == 2) {

							commonProbsSpinner.setVisibility(View.VISIBLE);
							commonProbsText.setVisibility(View.VISIBLE);

							ArrayAdapter<CharSequence> adapter = ArrayAdapter
									.createFromResource(
											CustomerEnquiryGuest.this,
											R.array.customer_nature_incident_electricity_help_array,
											R.layout.simple_spinner_item);
							commonProbsSpinner.setAdapter(adapter);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

	}

}
