/*
 * Lets the user choose the contact channel, the bill delivery mode and the language, then saves
 * them with request 36. onCreate reads the profile lists, contacts and phone map from the
 * launching intent into fields. It also presets the language buttons from the first ProfileUpdate
 * record. Option clicks change the first profileList record or languageChoice. The save action
 * calls submitUpdate, which sends those values along with the rest of the profile. onServiceResult
 * handles the reply with a success dialog, a return to login or a retry message.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountInfo2;
import app.model.EnquiryRecord;
import app.model.ProfileUpdate;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/***
 * @description Activity for profile update options
 */
public class MyprofileUpdateOptionsActivity extends BaseFragmentActivity
		implements View.OnClickListener {
	/**
	 * Static, so the value is shared by all instances and outlives the activity; onCreate replaces
	 * it from the intent. Saving requires it to hold at least one record.
	 */
	public static ArrayList<ProfileUpdate> profileUpdateData = new ArrayList<ProfileUpdate>();
	public static ArrayList<?> placeholderList = new ArrayList<Object>();
	/**
	 * Also static and replaced in onCreate. Its first record is changed by the option clicks and
	 * read field by field in submitUpdate, so both assume it is not empty.
	 */
	public static ArrayList<UserDetails> profileList = new ArrayList<UserDetails>();
	private TextView actionBarTitle, actionBarText;
	private ImageView closeButton;
	private Button emailSmsButton, emailOnlyButton, smsOnlyButton,
			billEmailSmsButton, billPostOnlyButton;
	private Button englishButton, arabicButton;
	private RelativeLayout paperBillLabelsLayout;
	private boolean networkAvailable;
	private NetworkChecker networkChecker;
	/**
	 * Holds the reply list for request 36; only its first record is read.
	 */
	private ArrayList<EnquiryRecord> updateResults = new ArrayList<EnquiryRecord>();
	/**
	 * 0 means English and 1 Arabic, matching the two language buttons. It starts at 1 and onCreate
	 * overrides it when the profile language is 0 or 1.
	 */
	private int languageChoice;
	ArrayList<AccountInfo2> phoneNumbers = new ArrayList<AccountInfo2>();
	/**
	 * A HashMap copy of the received map. phoneNumbersTable is a Hashtable copy made only when
	 * that map has entries, and it stays null otherwise.
	 */
	private HashMap<Integer, AccountInfo2> phoneNumbersMap = null;
	private Hashtable<Integer, AccountInfo2> phoneNumbersTable = null;
	private CheckBox agreeCheckBox;
	String mobileNumber;

	public MyprofileUpdateOptionsActivity() {
		languageChoice = 1;
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps. Its OK button opens
	 * LoginMenuActivity with NEW_TASK and CLEAR_TOP. It is used both for the success text and for
	 * a message from the server.
	 */
	private void showSuccessDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyprofileUpdateOptionsActivity.this);
		builder.setCancelable(false)
				.setTitle(
						getApplicationContext().getResources().getString(
								R.string.str_thanks)).setMessage(message)
				.setPositiveButton(
						getApplicationContext().getResources().getString(
								R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent launchIntent = new Intent(
										MyprofileUpdateOptionsActivity.this,
										LoginMenuActivity.class);
								launchIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(launchIntent);
							}
						});
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * This uses phoneNumbersTable, which is set only when the received map has entries, and sends
	 * an empty list otherwise. Hashtable values come back in no guaranteed key order.
	 */
	private void submitUpdate() {
		// With a table holding keys 0 and 1 this gives a two-element list; with a null table it
		// gives an empty list.
		ArrayList<AccountInfo2> phoneList = phoneNumbersTable != null
				? new ArrayList<AccountInfo2>(phoneNumbersTable.values())
				: new ArrayList<AccountInfo2>();
		// A new password checked on the edit screen is changed with request 39, as on the change
		// password screen.
		String newPassword = getIntent().getStringExtra("newpassword");
		if (newPassword != null && !newPassword.equals("")) {
			// This request runs separately from the save below, and its reply arrives with task
			// code 39, which onServiceResult here does not act on.
			new ServiceTask(this, (byte) 39).execute((byte) 39, profileList.get(0).getUsername(), newPassword);
		}

		// Task code 36 is what onServiceResult matches to recognise the save reply.
		ServiceTask updateTask = new ServiceTask(
				MyprofileUpdateOptionsActivity.this,
				(byte) 36);
		// The arguments are positional, in the order of ServiceTask.updateUserDetails. The email
		// comes from profileUpdateData, and the remaining fields come from profileList.
		updateTask
				.execute(
						(byte) 36,
						profileList.get(0).getPersonId(), profileUpdateData
								.get(0).getEmail(), phoneList,
						profileList.get(0).getContactPreference(),
						languageChoice, profileList.get(0).getSecretAnswer(),
						profileList.get(0).getBillDeliveryMode(),
						profileList.get(0).getUsername(), profileList.get(0).getSecretQuestionArabic(),
						profileList.get(0).getSecretQuestionEnglish(), profileList.get(0).getSecretQuestionId(),
						null, profileList.get(0).getNames(),
						null, profileList.get(0).getCountry(), profileList.get(0).getAreaCode(),
						profileList.get(0).getAddressLine1(), profileList.get(0).getAddressLine2(),
						profileList.get(0).getAddressLine3(), profileList.get(0).getPoBox(),
						profileList.get(0).getArea(), profileList.get(0).getCity(),
						profileList.get(0).getEmirate(), profileList.get(0).getEmiratesId(),
						null, 0, profileList.get(0).isMigrated(), false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServiceResult(int taskCode, Object result) {
		// Only a task code of 36 with a list result is handled. Response "100" with status "100"
		// shows the saved message and stores the submitted email. Response "100" with any other
		// status shows the server's message. "121" returns to login, "122" asks to retry, and an
		// empty or null list reports a failed update.
		try {
			if (taskCode == 36
					&& result instanceof ArrayList<?>) {
				updateResults = (ArrayList<EnquiryRecord>) result;

				if (null != updateResults && updateResults.size() > 0) {
					if (updateResults.get(0).getResponseCode().equalsIgnoreCase(
							"100")) {
						if (updateResults.get(0).getStatusCode()
								.equalsIgnoreCase("100")) {
							showSuccessDialog(getResources().getString(
									R.string.str_profile_update));
							// The email stored is the one from profileUpdateData, the same value
							// submitted in submitUpdate.
							AppPreferences.setEmailId(
									getApplicationContext(),
									profileUpdateData.get(0).getEmail());
						} else {
							showSuccessDialog(updateResults.get(0)
									.getMessage());
						}

					} else if (updateResults.get(0).getResponseCode()
							.equalsIgnoreCase("121")) {

						Intent intent = new Intent(
								MyprofileUpdateOptionsActivity.this,
								LoginActivity.class);
						// NEW_TASK with CLEAR_TASK clears the back stack so login is the only
						// screen left.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

					} else if (updateResults.get(0).getResponseCode()
							.equalsIgnoreCase("122")) {
						Toast.makeText(MyprofileUpdateOptionsActivity.this,
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							MyprofileUpdateOptionsActivity.this,
							getString(R.string.str_failed_update_profile),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Views with no case here, such as the agree checkbox, reach default and do nothing.
		switch (v.getId()) {
		case R.id.btn_slide:
			finish();
			break;
		case R.id.actionBarText:
			// Saving needs both a ProfileUpdate record and a connection; when either is missing,
			// the network message is shown.
			networkAvailable = networkChecker
					.isNetworkAvailable(MyprofileUpdateOptionsActivity.this);
			if (profileUpdateData.size() > 0 && networkAvailable) {
				submitUpdate();
			} else {
				Toast.makeText(
						MyprofileUpdateOptionsActivity.this,
						getResources().getString(
								R.string.str_network),
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.update_acc_option_lang_desp:
			Toast.makeText(MyprofileUpdateOptionsActivity.this,
					R.string.str_communicate, Toast.LENGTH_LONG).show();
			break;
		// The contact cases keep the chosen channel (1 e-mail and SMS, 2 e-mail, 3 SMS) in
		// profileList, from which it is sent. The bill cases keep the delivery the same way
		// (0 paperless, 1 paper bills).
		case R.id.update_acc_options_email_sms:
			profileList.get(0).setContactPreference(1);
			emailSmsButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.selected_mailandsms, 0, 0);
			emailOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.mail_deselected, 0, 0);
			smsOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.sms_deselected, 0, 0);

			break;
		case R.id.update_acc_options_email_only:
			profileList.get(0).setContactPreference(2);
			emailSmsButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.deselected_mailandsms, 0, 0);
			emailOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.mail_selected, 0, 0);
			smsOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.sms_deselected, 0, 0);
			break;
		case R.id.update_acc_options_sms_only:
			profileList.get(0).setContactPreference(3);
			emailSmsButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.deselected_mailandsms, 0, 0);
			emailOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.mail_deselected, 0, 0);
			smsOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.sms_selected, 0, 0);
			break;
		// Paperless delivery hides the paper bill labels; the paper option below shows them again.
		case R.id.update_acc_options_bill_email_sms:
			profileList.get(0).setBillDeliveryMode(0);
			billEmailSmsButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.selected_mailandsms, 0, 0);
			billPostOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.paperbills_deselected, 0, 0);
			paperBillLabelsLayout.setVisibility(View.GONE);
			break;
		case R.id.update_acc_options_bill_post_only:
			profileList.get(0).setBillDeliveryMode(1);
			billEmailSmsButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.deselected_mailandsms, 0, 0);
			billPostOnlyButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.paperbills_selected, 0, 0);
			paperBillLabelsLayout.setVisibility(View.VISIBLE);
			break;
		// The language buttons only swap their backgrounds and set languageChoice, which
		// submitUpdate sends as the language argument.
		case R.id.btn_english_update_acc:
			englishButton.setBackgroundResource(R.drawable.english_selected);
			arabicButton.setBackgroundResource(R.drawable.arab_de_selected);
			languageChoice = 0;
			break;
		case R.id.btn_arab_update_acc:
			englishButton.setBackgroundResource(R.drawable.english_de_selected);
			arabicButton.setBackgroundResource(R.drawable.arab_selected);
			languageChoice = 1;
			break;
		default:
			return;

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the findViewById calls below, and the extras are read
		// before any listener can use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile_options_update);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(
				R.string.str_update_acc_title));
		profileUpdateData = (ArrayList<ProfileUpdate>) getIntent()
				.getSerializableExtra("profiledataupdate");
		profileList = (ArrayList<UserDetails>) getIntent()
				.getSerializableExtra("updateProfileList");
		phoneNumbers = (ArrayList<AccountInfo2>) getIntent()
				.getSerializableExtra("phonenumbers");
		Intent intent = getIntent();
		phoneNumbersMap = new HashMap<Integer, AccountInfo2>();
		// The received Hashtable is copied entry by entry into the HashMap.
		phoneNumbersMap.putAll((Hashtable<Integer, AccountInfo2>) intent.getSerializableExtra
				("phonenumbersmap"));
		// An empty map leaves phoneNumbersTable null, so submitUpdate then sends an empty phone
		// list.
		if (phoneNumbersMap.size() > 0) {
			phoneNumbersTable = new Hashtable<Integer, AccountInfo2>();
			phoneNumbersTable.putAll(phoneNumbersMap);
		}
		mobileNumber = getIntent().getStringExtra("mobilenumber");
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(getResources().getString(R.string.action_save));
		actionBarText.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.btn_slide);
		closeButton.setBackgroundResource(R.drawable.cross);
		closeButton.setOnClickListener(this);

		emailSmsButton = (Button) findViewById(R.id.update_acc_options_email_sms);
		emailOnlyButton = (Button) findViewById(R.id.update_acc_options_email_only);
		smsOnlyButton = (Button) findViewById(R.id.update_acc_options_sms_only);
		billEmailSmsButton = (Button) findViewById(R.id.update_acc_options_bill_email_sms);
		billPostOnlyButton = (Button) findViewById(R.id.update_acc_options_bill_post_only);
		englishButton = (Button) findViewById(R.id.btn_english_update_acc);
		arabicButton = (Button) findViewById(R.id.btn_arab_update_acc);
		paperBillLabelsLayout = (RelativeLayout) findViewById(R.id.update_acc_options_paper_bill_labels_content);
		networkChecker = new NetworkChecker();
		emailSmsButton.setOnClickListener(this);
		emailOnlyButton.setOnClickListener(this);
		smsOnlyButton.setOnClickListener(this);
		billEmailSmsButton.setOnClickListener(this);
		billPostOnlyButton.setOnClickListener(this);
		// A language other than 0 or 1 leaves the layout's button backgrounds and languageChoice
		// at 1.
		if (profileUpdateData.get(0).getLanguage() == 0) {
			englishButton.setBackgroundResource(R.drawable.english_selected);
			arabicButton.setBackgroundResource(R.drawable.arab_de_selected);
			languageChoice = 0;
		}
		if (profileUpdateData.get(0).getLanguage() == 1) {
			englishButton.setBackgroundResource(R.drawable.english_de_selected);
			arabicButton.setBackgroundResource(R.drawable.arab_selected);
			languageChoice = 1;

		}
		englishButton.setOnClickListener(this);
		arabicButton.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_update);
		agreeCheckBox.setOnClickListener(this);

	}

}
