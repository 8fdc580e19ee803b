/*
 * Lets the user edit their email, main mobile number, extra phone numbers and, if they choose,
 * their password, then hands the edited data to MyprofileUpdateOptionsActivity. onCreate loads the
 * typeface and calls initViews, which reads the profile and phone data from the launching Intent
 * and builds one inflated row per saved number; addPhoneRow adds blank rows on demand. Each phone
 * row's EditText, Spinner and delete button carry the same integer tag, and phoneMap maps that tag
 * to the row's AccountInfo2. The focus, spinner and text-watcher callbacks keep those entries
 * current through the shared currentTag field. Tapping the action-bar text runs the password,
 * email and phone checks in onClick and, if they pass, submitProfileUpdate starts the next screen.
 */
package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.UserDetails;
import app.model.ProfileUpdate;
import app.model.AccountInfo2;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Acts as the click, spinner, focus and text listener for every phone row at once, so each
 * callback tells rows apart only by the view's tag.
 */
public class MyProfileUpdateActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener,
		TextWatcher {

	private TextView actionBarTitleView;
	private TextView actionBarNextView;
	private ImageView closeButton;
	private RelativeLayout headerLayout;
	private TextView fullNameView;
	private TextView customerIdView;
	private EditText emailInput;
	private EditText phoneInput;

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText retypePasswordInput;
	/**
	 * These stay empty unless the password branch of onClick fills them; submitProfileUpdate
	 * passes them on as they are, so an update without a password change sends three empty
	 * strings.
	 */
	private String oldPassword = "";
	private String newPassword = "";
	private String retypePassword = "";
	/**
	 * Filled from the "phonenumbermain" extra and shown in phoneInput when non-empty.
	 */
	private String mainPhoneNumber = "";

	/**
	 * Set by onUserInteraction and never cleared, so spinner selections reported while rows are
	 * being built do not wipe the phone fields, but any later one does.
	 */
	private boolean userActive;
	/**
	 * Static, so the list read from the Intent in initViews is shared by every instance of this
	 * screen; only element 0 is read or written.
	 */
	public static ArrayList<UserDetails> profileData = new ArrayList<UserDetails>();
	/**
	 * Never filled here; passed through to the next screen under "communicationdata".
	 */
	public static ArrayList<?> communicationData = new ArrayList<Object>();
	public static ArrayList<String> numberStrings = new ArrayList<String>();

	/**
	 * Sequence and version from the Intent, copied onto the main-number entry under key 100.
	 */
	private int phoneNumberSeq;
	private int profileVersion;

	/**
	 * Copy of the "phonenumbersmap" extra; it, phoneMapAll and phoneMapPending hold the same
	 * AccountInfo2 objects, so a change to an entry's action or number through one table shows
	 * through all of them.
	 */
	private HashMap<Integer, AccountInfo2> savedPhoneMap = new HashMap<Integer, AccountInfo2>();

	/**
	 * Every saved entry; splitPhoneNumbers uses its size to decide how the rows are filled.
	 */
	private Hashtable<Integer, AccountInfo2> phoneMapAll = new Hashtable<Integer, AccountInfo2>();

	/**
	 * Entries that loadPhoneNumbers turns into on-screen rows.
	 */
	private Hashtable<Integer, AccountInfo2> phoneMapPending = new Hashtable<Integer, AccountInfo2>();

	/**
	 * Live state of the form, tag to entry. Saved numbers keep their keys from the Intent's table,
	 * rows added with the button get tags from 50 upward, and key 100 holds the main mobile
	 * number. Keys below 50 are treated as saved numbers by DeleteNumberListener and
	 * validatePhoneNumbers. submitProfileUpdate sends this table as "phonenumbersmap".
	 */
	private Hashtable<Integer, AccountInfo2> phoneMap = new Hashtable<Integer, AccountInfo2>();

	private Hashtable<Integer, AccountInfo2> phoneMapBackup = new Hashtable<Integer, AccountInfo2>();


	/**
	 * Tag of the row that onTextChanged writes into; set by focus changes, spinner selections and
	 * clearPhoneInputs. onItemSelected skips a tag of 0.
	 */
	private int currentTag = 0;
	/**
	 * Holds the result of the most recent email or password format check made in onClick.
	 */
	private boolean emailValid;
	/**
	 * Static list that holds exactly one ProfileUpdate after each submitProfileUpdate, which
	 * clears it first.
	 */
	public static ArrayList<ProfileUpdate> profileDataUpdate = new ArrayList<ProfileUpdate>();
	private int tagCounter = 0;

	// Where the dash goes in the number being edited: "1" after three digits, "2" after two
	private String phoneTypeMode = "1";

	private Button addNumberButton;
	private TextView usernameView;
	private ImageView emailHelpButton;
	private ImageView resetPasswordHelpButton;
	private LinearLayout phoneRowContainer;
	/**
	 * Number of extra phone rows on screen: raised by loadPhoneNumbers and the add button, lowered
	 * by each delete; the add button stops once it reaches 9.
	 */
	int phoneRowCount = 0;
	/**
	 * Static, so tags keep rising across instances of this screen; starting at 50 keeps added rows
	 * above the range the code treats as saved numbers.
	 */
	static int nextPhoneTag = 50;
	ArrayList<AccountInfo2> pendingPhones = new ArrayList<AccountInfo2>();

	public ArrayList<AccountInfo2> phoneNumberList = new ArrayList<AccountInfo2>();
	public ArrayList<AccountInfo2> extraPhoneList = new ArrayList<AccountInfo2>();
	/**
	 * Loaded in onCreate before initViews, which applies it to every input.
	 */
	Typeface customTypeface;

	/**
	 * True while afterTextChanged edits the text itself; those edits call the watcher again, and
	 * the flag makes the nested calls return at once.
	 */
	private boolean textWatcherBusy;
	/**
	 * Set by beforeTextChanged when the pending edit removes a lone dash with nothing selected, so
	 * afterTextChanged can also remove the digit beside it; dashBackspace records whether the
	 * cursor sat just after the dash.
	 */
	private boolean dashDeleted;
	private int dashPosition;
	private boolean dashBackspace;

	/**
	 * Inflates a blank phone row and registers it in phoneMap under a new tag, with action "add"
	 * and an empty number. The EditText, Spinner and delete button all get that tag, which is how
	 * the shared callbacks find the entry. No type is set here; it arrives when the spinner
	 * reports a selection through onItemSelected. Example: with nextPhoneTag at 50, the row gets
	 * tag 50 and the next call uses 51.
	 */
	private void addPhoneRow() {
		View addLayout = getLayoutInflater().inflate(
				R.layout.layout_phone_number, null);

		final Spinner phoneSpinnerView = (Spinner) addLayout
				.findViewById(R.id.update_acc_phone_spinner);

		final EditText phoneTextField = (EditText) addLayout
				.findViewById(R.id.update_acc_phone_edit_new);

		phoneTextField.setLongClickable(false);
		phoneTextField.setTypeface(customTypeface);
		phoneTextField.setFocusable(true);

		ImageView deleteButton = (ImageView) addLayout
				.findViewById(R.id.update_acc_phone_img);
		final ArrayAdapter<CharSequence> phoneTypeSpinAdapter = ArrayAdapter
				.createFromResource(this, R.array.phone_number_types,
						R.layout.simple_spinner_item);
		phoneSpinnerView.setAdapter(phoneTypeSpinAdapter);

		int rowTag = nextPhoneTag++;
		phoneTextField.setTag(rowTag);
		phoneTextField.setOnFocusChangeListener(this);
		phoneTextField.addTextChangedListener(this);
		deleteButton.setTag(rowTag);
		phoneSpinnerView.setTag(rowTag);
		phoneSpinnerView.setOnItemSelectedListener(this);
		// The listener removes this whole inflated row, not just the button.
		deleteButton.setOnClickListener(new DeleteNumberListener(rowTag,
				addLayout));
		AccountInfo2 info = new AccountInfo2();
		info.setAction("add");
		info.setNumber("");
		phoneMap.put(rowTag, info);
		phoneRowContainer.addView(addLayout);
	}

	/**
	 * Returns true only when every non-deleted entry in phoneMap has a number in the right format
	 * for its type and no two non-deleted entries share the same text. The first check tests type
	 * 3 with isValidMobileNumber and types 2 and 0 with isValidPhoneNumber. The second check also
	 * rejects empty numbers on non-deleted entries and, for keys below 50, repeats the format
	 * tests. An empty phoneMap leaves valid false, so it fails. Duplicates are compared exactly as
	 * typed, dashes included.
	 */
	private boolean validatePhoneNumbers() {
		if (phoneMap != null) {
			// Key 100 takes the current text of the main field.
			if (phoneMap.containsKey(100)) {
				phoneMap.get(100).setNumber(phoneInput.getText().toString());
			}
			Enumeration<Integer> e = phoneMap.keys();

			ArrayList<String> phoneNumberStrings = new ArrayList<String>();

			System.out.println("SIZE" + phoneMap.size());
			boolean valid = false;
			while (e.hasMoreElements()) {

				int key = e.nextElement();

				// Type 3 is checked as a mobile number, types 2 and 0 as landline numbers. Entries
				// marked "Delete" are not checked here.
				if (!phoneMap.get(key).getAction().equals("Delete") && ((phoneMap.get(key).getType() == 3 && !CurrencyFormatter
						.getInstance().isValidMobileNumber(getApplicationContext(),
								phoneMap.get(key).getNumber()))
						|| (phoneMap.get(key).getType() == 2 && !CurrencyFormatter
								.getInstance().isValidPhoneNumber(getApplicationContext(),
										phoneMap.get(key).getNumber()))
						|| (phoneMap.get(key).getType() == 0 && !CurrencyFormatter
								.getInstance().isValidPhoneNumber(getApplicationContext(),
										phoneMap.get(key).getNumber())))) {
					return false;
				} else if (!phoneNumberStrings.isEmpty()) {
					if (phoneNumberStrings.contains(phoneMap.get(key).getNumber())) {
						if (!phoneMap.get(key).getAction().equals("Delete")) {
							Toast tost = Toast.makeText(
									MyProfileUpdateActivity.this, getResources()
											.getString(R.string.str_num_alredy_exsits),
									Toast.LENGTH_LONG);
							tost.show();
							return false;
						}
					}
				}
				// Deleted entries are left out of the seen list, so a deleted number may be typed
				// again on another row.
				if (!phoneMap.get(key).getAction().equals("Delete")) {
					phoneNumberStrings.add(phoneMap.get(key).getNumber());
				}

				// Example: a blank row with tag 51 has number "" and action "add", so both halves
				// hold and the method returns false. A saved entry marked "Delete" with an empty
				// number fails neither half and passes.
				if ((phoneMap.get(key).getNumber().equals("") || (key < 50))
						&& ((phoneMap.get(key).getNumber().equals("") && !phoneMap
								.get(key).getAction().equals("Delete"))
						|| ((((phoneMap.get(key).getType() == 0) || (phoneMap
								.get(key).getType() == 2)) && !phoneMap.get(key).getAction()
								.equals("Delete")) && !CurrencyFormatter
								.getInstance().isValidPhoneNumber(getApplicationContext(),
										phoneMap.get(key).getNumber()))
						|| (phoneMap.get(key).getType() == 3
								&& !phoneMap.get(key).getAction().equals("Delete") && !CurrencyFormatter
								.getInstance().isValidMobileNumber(getApplicationContext(),
										phoneMap.get(key).getNumber())))) {
					return false;
				} else {
					valid = true;
				}
			}
			return valid;
		}
		return true;
	}

	/**
	 * Hides the soft keyboard using the window token of the focused view; when nothing has focus
	 * it falls back to a new View, so getWindowToken is never called on null.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Binds the views and reads the launching Intent: profile list, phone list, sequence, version,
	 * main number and the saved phone table. When that table has entries, they are copied into
	 * phoneMapAll and phoneMapPending, and splitPhoneNumbers and loadPhoneNumbers then rebuild
	 * phoneMap from them as rows. Otherwise phoneMap gets only the main-number entry under key
	 * 100. The name shown depends on whether the stored language is "ar". It must run after
	 * customTypeface is loaded.
	 */
	private void initViews() {
		tagCounter = 0;

		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setText(getResources().getString(
				R.string.str_update_acc_title));
		actionBarNextView = (TextView) findViewById(R.id.actionBarText);
		actionBarNextView.setText(getResources().getString(
				R.string.action_next));
		actionBarNextView.setOnClickListener(this);

		closeButton = (ImageView) findViewById(R.id.btn_slide);
		closeButton.setBackgroundResource(R.drawable.cross);
		closeButton.setOnClickListener(this);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);

		phoneRowContainer = (LinearLayout) findViewById(R.id.update_acc_phone_row_00);

		fullNameView = (TextView) findViewById(R.id.update_acc_customer_fullname);
		customerIdView = (TextView) findViewById(R.id.update_acc_customer_id);

		emailInput = (EditText) findViewById(R.id.update_acc_customer_email);
		phoneInput = (EditText) findViewById(R.id.update_acc_phone_edit_0);

		oldPasswordInput = (EditText) findViewById(R.id.update_acc_customer_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.update_acc_typepsswd_editfield);
		retypePasswordInput = (EditText) findViewById(R.id.update_acc_retypepsswd_editfield);

		usernameView = (TextView) findViewById(R.id.cus_username);

		emailInput.setLongClickable(false);
		phoneInput.setLongClickable(false);
		oldPasswordInput.setLongClickable(false);
		newPasswordInput.setLongClickable(false);
		retypePasswordInput.setLongClickable(false);
		emailInput.setTypeface(customTypeface);
		phoneInput.setTypeface(customTypeface);
		oldPasswordInput.setTypeface(customTypeface);
		newPasswordInput.setTypeface(customTypeface);
		retypePasswordInput.setTypeface(customTypeface);

		profileData = (ArrayList<UserDetails>) getIntent()
				.getSerializableExtra("profiledata");

		phoneNumberList = (ArrayList<AccountInfo2>) getIntent()
				.getSerializableExtra("phonenumber");
		phoneNumberSeq = getIntent().getIntExtra("phonenumberseq", 0);
		profileVersion = getIntent().getIntExtra("version", 0);

		mainPhoneNumber = getIntent().getStringExtra("phonenumbermain");
		if (!mainPhoneNumber.equals("")) {
			phoneInput.setText(mainPhoneNumber);
		}
		Intent intent = getIntent();

		if (profileData != null & profileData.size() != 0) {
			emailInput.setText(profileData.get(0).getEmail());
			if (AppPreferences.getLanguage(getApplicationContext()).equals(
					"ar")) {
				fullNameView.setText(profileData.get(0).getArabicName());
			} else {
				fullNameView.setText(profileData.get(0).getPersonName());
			}
			customerIdView.setText(profileData.get(0).getCustomerId());
		}

		savedPhoneMap = new HashMap<Integer, AccountInfo2>();
		// putAll copies the entries of the Hashtable extra, so savedPhoneMap holds the same
		// AccountInfo2 objects as the extra.
		savedPhoneMap.putAll((Hashtable<Integer, AccountInfo2>) intent
				.getSerializableExtra("phonenumbersmap"));
		if (savedPhoneMap != null && savedPhoneMap.size() > 0) {
			phoneMapAll = new Hashtable<Integer, AccountInfo2>();

			phoneMapAll.putAll(savedPhoneMap);

			phoneMapPending = new Hashtable<Integer, AccountInfo2>();
			phoneMapPending.putAll(savedPhoneMap);
			splitPhoneNumbers();
			loadPhoneNumbers();
		} else {

			// Without saved numbers, the main field is the only entry: key 100, type 3, action
			// "Upadd", holding the current main text.
			AccountInfo2 updateInfoPhone = new AccountInfo2();
			updateInfoPhone.setNumber(phoneInput.getText().toString());
			updateInfoPhone.setAction("Upadd");
			updateInfoPhone.setSequence(phoneNumberSeq);
			updateInfoPhone.setVersion(profileVersion);
			updateInfoPhone.setType(3);
			phoneMap.put(100, updateInfoPhone);

		}

		usernameView.setText(profileData.get(0).getUsername());
		Log.v("Tag", "User Name..." + AppPreferences.getUsername(this));

		addNumberButton = (Button) findViewById(R.id.add_new_number);
		addNumberButton.setOnClickListener(this);

		emailHelpButton = (ImageView) findViewById(R.id.email_help);
		emailHelpButton.setOnClickListener(this);

		resetPasswordHelpButton = (ImageView) findViewById(R.id.resetword_help);
		resetPasswordHelpButton.setOnClickListener(this);
	}

	/**
	 * Copies the typed email into profileData and into a fresh ProfileUpdate, then moves on only
	 * if the main field holds a valid mobile number. In that case the key-100 entry is rebuilt
	 * from the main field, replacing any earlier one, and MyprofileUpdateOptionsActivity starts
	 * with the form data, phoneMap and the password strings. Otherwise a message asks for the
	 * primary number. The email is written into profileData before the phone check, so it stays
	 * changed even when the screen does not move on. Nothing happens when profileData is empty.
	 */
	private void submitProfileUpdate() {
		if (profileData.size() > 0) {
			profileData.get(0)
					.setEmail(emailInput.getText().toString());

			ProfileUpdate profileUpdateData = new ProfileUpdate();
			profileUpdateData.setEmail(emailInput.getText().toString());
			profileUpdateData.setLanguage(profileData.get(0).getLanguage());
			profileUpdateData.setCustomerId(profileData.get(0).getCustomerId());
			profileUpdateData.setAccountNumber(profileData.get(0)
					.getAccountNumber());
			profileUpdateData.setAccountName(profileData.get(0).getAccountName());

			profileUpdateData.setUsername(profileData.get(0)
					.getUsername());

			profileDataUpdate.clear();
			profileDataUpdate.add(profileUpdateData);

			if (CurrencyFormatter.getInstance().isValidMobileNumber(getApplicationContext(),
					phoneInput.getText().toString())) {
				AccountInfo2 updateInfoPhone = new AccountInfo2();
				updateInfoPhone.setNumber(phoneInput.getText().toString());
				updateInfoPhone.setAction("Upadd");
				updateInfoPhone.setSequence(phoneNumberSeq);
				updateInfoPhone.setVersion(profileVersion);
				updateInfoPhone.setType(3);
				phoneMap.put(100, updateInfoPhone);
				Intent intent = new Intent(this,
						MyprofileUpdateOptionsActivity.class);
				intent.putExtra("profiledataupdate", profileDataUpdate);
				intent.putExtra("communicationdata", communicationData);
				intent.putExtra("phonenumbers", phoneNumberList);
				intent.putExtra("phonenumbersmap", phoneMap);
				intent.putExtra("mobilenumber", phoneInput.getText().toString());
				intent.putExtra("updateProfileList", profileData);
				intent.putExtra("oldpassword", oldPassword);
				intent.putExtra("newpassword", newPassword);
				intent.putExtra("newretypepassword", retypePassword);
				startActivity(intent);
			} else {
				Toast tost1 = Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.str_primary_number),
						Toast.LENGTH_LONG);
				tost1.show();
			}


		}
	}

	/**
	 * Builds one row per entry of phoneMapPending, at most ten, in Hashtable enumeration order,
	 * and rebuilds phoneMap from scratch with each entry under its own key and its action set to
	 * "Upadd". The spinner position follows the type: 3 gives position 0, 2 gives 1 and 0 gives 2,
	 * the reverse of the mapping in onItemSelected. With more than ten entries, phoneRowCount is
	 * set to 10 and the rest get no row; otherwise it rises once per row.
	 */
	private void loadPhoneNumbers() {

		if (phoneMapPending.size() > 0) {
			if (phoneMapPending.size() > 10) {
				phoneRowCount = 10;
				phoneMap = new Hashtable<Integer, AccountInfo2>();

				LayoutInflater inf = getLayoutInflater();

				Enumeration<Integer> e = phoneMapPending.keys();
				int count = 0;
				while (count < 10) {
					count++;
					int key = e.nextElement();
					// The new AccountInfo2 is replaced at once by the pending entry, so the row
					// edits that same shared object.
					AccountInfo2 bankInfo = new AccountInfo2();
					bankInfo = phoneMapPending.get(key);

					View addLayout = inf.inflate(R.layout.layout_phone_number,
							null);

					final Spinner phoneSpinnerView = (Spinner) addLayout
							.findViewById(R.id.update_acc_phone_spinner);

					final EditText phoneTextField = (EditText) addLayout
							.findViewById(R.id.update_acc_phone_edit_new);

					phoneTextField.setLongClickable(false);
					phoneTextField.setTypeface(customTypeface);
					phoneTextField.setFocusable(true);

					ImageView deleteButton = (ImageView) addLayout
							.findViewById(R.id.update_acc_phone_img);
					final ArrayAdapter<CharSequence> phoneTypeSpinAdapter = ArrayAdapter
							.createFromResource(this,
									R.array.phone_number_types,
									R.layout.simple_spinner_item);
					phoneSpinnerView.setAdapter(phoneTypeSpinAdapter);

					// The text is set before the TextWatcher is attached, so filling the row does
					// not run onTextChanged and overwrite whatever entry currentTag points at.
					phoneTextField.setText(bankInfo.getNumber());
					phoneSpinnerView.setSelection(0);
					if (bankInfo.getType() == 0) {
						phoneSpinnerView.setSelection(2);
					}
					if (bankInfo.getType() == 2) {
						phoneSpinnerView.setSelection(1);
					}
					if (bankInfo.getType() == 3) {
						phoneSpinnerView.setSelection(0);
					}

					phoneTextField.setTag(key);
					phoneTextField.setOnFocusChangeListener(this);
					phoneTextField.addTextChangedListener(this);
					deleteButton.setTag(key);
					phoneSpinnerView.setTag(key);
					phoneSpinnerView.setOnItemSelectedListener(this);
					deleteButton
							.setOnClickListener(new DeleteNumberListener(key,
									addLayout));
					// Marking the shared object "Upadd" also changes what savedPhoneMap and
					// phoneMapAll see for this key.
					bankInfo.setAction("Upadd");
					phoneMap.put(key, bankInfo);

					phoneRowContainer.addView(addLayout);
				}
			} else {
				phoneMap = new Hashtable<Integer, AccountInfo2>();
				LayoutInflater inf = getLayoutInflater();

				Enumeration<Integer> e = phoneMapPending.keys();
				while (e.hasMoreElements()) {
					phoneRowCount++;
					int key = e.nextElement();
					AccountInfo2 bankInfo = new AccountInfo2();
					bankInfo = phoneMapPending.get(key);

					View addLayout = inf.inflate(R.layout.layout_phone_number,
							null);

					final Spinner phoneSpinnerView = (Spinner) addLayout
							.findViewById(R.id.update_acc_phone_spinner);

					final EditText phoneTextField = (EditText) addLayout
							.findViewById(R.id.update_acc_phone_edit_new);

					phoneTextField.setLongClickable(false);
					phoneTextField.setTypeface(customTypeface);
					phoneTextField.setFocusable(true);
					ImageView deleteButton = (ImageView) addLayout
							.findViewById(R.id.update_acc_phone_img);
					final ArrayAdapter<CharSequence> phoneTypeSpinAdapter = ArrayAdapter
							.createFromResource(this,
									R.array.phone_number_types,
									R.layout.simple_spinner_item);
					phoneSpinnerView.setAdapter(phoneTypeSpinAdapter);

					// Set before the watcher is attached, for the same reason as in the branch
					// above.
					phoneTextField.setText(bankInfo.getNumber());
					phoneSpinnerView.setSelection(0);
					if (bankInfo.getType() == 0) {
						phoneSpinnerView.setSelection(2);
					}
					if (bankInfo.getType() == 2) {
						phoneSpinnerView.setSelection(1);
					}
					if (bankInfo.getType() == 3) {
						phoneSpinnerView.setSelection(0);
					}
					phoneSpinnerView.setOnItemSelectedListener(this);

					phoneTextField.setTag(key);
					phoneTextField.setOnFocusChangeListener(this);
					phoneTextField.addTextChangedListener(this);
					deleteButton.setTag(key);
					phoneSpinnerView.setTag(key);
					bankInfo.setAction("Upadd");
					deleteButton
							.setOnClickListener(new DeleteNumberListener(key,
									addLayout));
					phoneMap.put(key, bankInfo);
					phoneRowContainer.addView(addLayout);
				}
			}
		}
	}

	/**
	 * Prepares phoneMapPending before loadPhoneNumbers runs. With more than ten entries, it clears
	 * phoneMap and puts the first ten keys of phoneMapAll, in enumeration order, into
	 * phoneMapPending. initViews has already copied every entry there, so the table keeps all of
	 * them and loadPhoneNumbers does the cut at ten. With ten or fewer, phoneMapAll is replaced by
	 * an empty table, so the loop adds nothing and phoneMapPending keeps its full copy.
	 */
	private void splitPhoneNumbers() {
		if (phoneMapAll.size() > 10) {
			int count = 0;
			phoneMap = new Hashtable<Integer, AccountInfo2>();
			Enumeration<Integer> e = phoneMapAll.keys();
			while (count < 10) {
				count++;
				int key = e.nextElement();
				AccountInfo2 bankInfo = new AccountInfo2();
				bankInfo = phoneMapAll.get(key);

				phoneMapPending.put(key, bankInfo);
			}
		} else {
			phoneMapAll = new Hashtable<Integer, AccountInfo2>();
			Enumeration e = phoneMapAll.keys();
			while (e.hasMoreElements()) {
				int key = (Integer) e.nextElement();
				AccountInfo2 bankInfo = new AccountInfo2();
				bankInfo = phoneMapAll.get(key);

				phoneMapPending.put(key, bankInfo);
			}
		}
	}

	/**
	 * Formats the number being typed: in mode "1" a dash is appended once the text reaches three
	 * characters, in mode "2" once it reaches two. If beforeTextChanged saw a lone dash being
	 * removed, the character next to it goes too, so one keypress removes dash and digit together.
	 * On backspace that is the character before the dash; on forward delete, the one after it.
	 * Example: in mode "1", typing "050" gives "050-"; backspace removes the dash at index 3, then
	 * index 2, leaving "05".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (phoneTypeMode.equals("1")) {
			if (textWatcherBusy) {
				return;
			} else {
				textWatcherBusy = true;
				if (dashDeleted && dashPosition > 0) {
					if (dashBackspace) {
						if (dashPosition - 1 < s.length()) {
							s.delete(dashPosition - 1, dashPosition);
						}
					} else {
						if (dashPosition < s.length()) {
							s.delete(dashPosition, dashPosition + 1);
						}
					}
				}
				if (s.length() == 3)
					s.append('-');
				textWatcherBusy = false;
			}
		}
		if (phoneTypeMode.equals("2")) {
			if (textWatcherBusy) {
				return;
			} else {
				textWatcherBusy = true;
				if (dashDeleted && dashPosition > 0) {
					if (dashBackspace) {
						if (dashPosition - 1 < s.length()) {
							s.delete(dashPosition - 1, dashPosition);
						}
					} else {
						if (dashPosition < s.length()) {
							s.delete(dashPosition, dashPosition + 1);
						}
					}
				}
				if (s.length() == 2)
					s.append('-');
				textWatcherBusy = false;
			}
		}
	}

	/**
	 * Records whether the pending edit removes exactly one character that is a dash, with at least
	 * two characters present and nothing selected. dashBackspace is true when the cursor sits
	 * right after the dash, as with backspace, and false otherwise, as with forward delete. Edits
	 * made by afterTextChanged itself are skipped through textWatcherBusy.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (textWatcherBusy) {
			return;
		} else {
			final int len = s.length();
			int selectionStart = Selection.getSelectionStart(s);
			int selectionEnd = Selection.getSelectionEnd(s);

			// check for dash deletion
			if (len > 1 && count == 1 && after == 0
					&& s.charAt(start) == '-' && selectionStart == selectionEnd) {
				dashDeleted = true;
				dashPosition = start;
				if (selectionStart == start + 1)
					dashBackspace = true;
				else
					dashBackspace = false;
			} else {
				dashDeleted = false;
			}
		}
	}

	/**
	 * Callback declared by BaseFragmentActivity; left empty on this screen.
	 */
	@Override
	public void onServiceResult(int taskCode, Object result) {

	}

	/**
	 * Empties every EditText under the given container, depth first, starting from the last child.
	 * currentTag is set to each field's tag before its text is cleared, so the onTextChanged call
	 * that setText triggers writes the empty number into that field's own phoneMap entry.
	 * Afterwards currentTag holds the tag of the last field cleared.
	 */
	public void clearPhoneInputs(ViewGroup container) {
		for (int i = container.getChildCount() - 1; i >= 0; i -= 1) {
			final View child = container.getChildAt(i);

			if (child instanceof EditText) {
				currentTag = (Integer) child.getTag();
				((EditText) child).setText("");

			} else if (child != null && child instanceof ViewGroup) {
				clearPhoneInputs((ViewGroup) child);
			}

		}
	}

	/**
	 * Sets phoneTypeMode from the spinner found under the container: position 0 gives "1", and
	 * positions 1 and 2 give "2". Children are walked from last to first, so with several spinners
	 * the one visited last, nearest the front of the layout, decides.
	 */
	public void updatePhoneTypeMode(ViewGroup container) {
		for (int i = container.getChildCount() - 1; i >= 0; i -= 1) {
			final View child = container.getChildAt(i);

			if (child instanceof Spinner) {
				final int spinnerPos = ((Spinner) child)
						.getSelectedItemPosition();

				if (spinnerPos == 0) {
					phoneTypeMode = "1";
				}
				if ((spinnerPos == 1) || (spinnerPos == 2)) {
					phoneTypeMode = "2";
				}

			} else if (child != null && child instanceof ViewGroup) {
				updatePhoneTypeMode((ViewGroup) child);
			}

		}
	}

	/**
	 * Handles the close icon, both help icons, the action-bar Next text and the add-number button.
	 * For Next, three empty password fields mean no password change, and only email and phone
	 * numbers are checked. Filling some but not all three is rejected. Otherwise the new password
	 * must not contain the stored email or login name, must equal the retyped one and must pass
	 * isValidPassword; then email and phones are checked as before. Each failure shows one Toast
	 * and stops.
	 */
	@Override
	public void onClick(View v) {

		Toast tost;
		switch (v.getId()) {
		case R.id.btn_slide:
			finish();
			break;
		case R.id.email_help:

			tost = Toast.makeText(
					this,
					getResources().getString(
							R.string.str_email_hint),
					Toast.LENGTH_LONG);
			tost.show();
			break;
		case R.id.resetword_help:

			tost = Toast.makeText(
					this,
					getResources().getString(
							R.string.str_password_hint),
					Toast.LENGTH_LONG);
			tost.show();
			break;
		case R.id.actionBarText:

			if (newPasswordInput.getText().toString().equals("")
					&& retypePasswordInput.getText().toString().equals("")
					&& oldPasswordInput.getText().toString().equals("")) {

				// emailValid takes the isValidEmail result only when the text is non-empty,
				// because || stops at the first true test.
				if (this.emailInput.getText().toString().equals("")
						|| this.emailInput.getText().toString()
								.equalsIgnoreCase("")
						|| !(emailValid = CurrencyFormatter.getInstance().isValidEmail(this.emailInput.getText().toString()))) {
					tost = Toast.makeText(
							this,
							getResources().getString(
									R.string.str_valid_email),
							Toast.LENGTH_LONG);
					tost.show();

				} else if (validatePhoneNumbers()){
					submitProfileUpdate();
				}  else {
					tost = Toast.makeText(
							this,
							getResources().getString(
									R.string.str_valid_mobile_no),
							Toast.LENGTH_LONG);
					tost.show();
				}
			} else if (newPasswordInput.getText().toString().equals("")
					|| retypePasswordInput.getText().toString().equals("")
					|| oldPasswordInput.getText().toString().equals("")) {
				tost = Toast.makeText(
						this,
						getResources().getString(
								R.string.str_old_new_password),
						Toast.LENGTH_LONG);
				tost.show();
			} else if (newPasswordInput
					.getText()
					.toString()
					.contains(
							AppPreferences.getEmailId(this))
					|| newPasswordInput.getText().toString()
							.contains(AppPreferences.getLoginName(this))) {
				tost = Toast.makeText(
						this,
						getResources().getString(
								R.string.str_no_pswd_email),
						Toast.LENGTH_LONG);
				tost.show();
			} else {
				// Stored in fields so submitProfileUpdate can pass them on; they stay set even if
				// a later check below fails.
				oldPassword = oldPasswordInput.getText().toString();
				newPassword = newPasswordInput.getText().toString();
				retypePassword = retypePasswordInput.getText().toString();

				// The match is exact.
				if (!newPassword.equals(retypePassword)) {
					tost = Toast.makeText(
							this,
							getResources().getString(
									R.string.str_password_mismatch),
							Toast.LENGTH_LONG);
					tost.show();
				} else if (!(emailValid = CurrencyFormatter.getInstance().isValidPassword(this,
						newPassword))) {
					tost = Toast.makeText(
							this,
							getResources().getString(
									R.string.str_invalid_password),
							Toast.LENGTH_LONG);
					tost.show();
				} else {
					oldPassword = oldPasswordInput.getText().toString();
					newPassword = newPasswordInput.getText().toString();
					retypePassword = retypePasswordInput.getText().toString();

					if (this.emailInput.getText().toString().equals("")) {
						tost = Toast.makeText(
								this,
								getResources().getString(
										R.string.str_all_mandatory),
								Toast.LENGTH_LONG);
						tost.show();
					} else if (this.emailInput.getText().toString()
							.equalsIgnoreCase("")
							|| !(emailValid = CurrencyFormatter.getInstance().isValidEmail(this.emailInput.getText().toString()))) {
						tost = Toast.makeText(
								this,
								getResources().getString(
										R.string.str_valid_email),
								Toast.LENGTH_LONG);
						tost.show();
					} else if (validatePhoneNumbers()){
						submitProfileUpdate();

					} else {
						tost = Toast.makeText(
								this,
								getResources().getString(
										R.string.str_valid_mobile_no),
								Toast.LENGTH_LONG);
						tost.show();
					}
				}
			}

			break;

		case R.id.add_new_number:

			// With phoneRowCount already at 9 or more, for example after ten saved numbers were
			// loaded, no row is added.
			if (phoneRowCount < 9) {
				phoneRowCount++;
				addPhoneRow();
			} else {
				Toast tost1 = Toast.makeText(
						this.getApplicationContext(),
						getResources().getString(R.string.str_add_numbers),
						Toast.LENGTH_LONG);
				tost1.show();
			}

			break;

		}
	}

	/**
	 * The layout must be set before initViews looks up its views, and customTypeface must be
	 * loaded first because initViews applies it. Portrait is forced only when the portrait_only
	 * resource flag is true.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile_update);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		customTypeface = (Typeface) Typeface.createFromAsset(getAssets(),
				"fonts/bliss_regular.ttf");
		initViews();

	}

	/**
	 * When a field gains focus, its tag becomes currentTag so typing goes into that field's entry.
	 * phoneTypeMode is then refreshed from the spinner found three parents up, so the dash logic
	 * follows that row's type.
	 */
	@Override
	public void onFocusChange(View view, boolean isInViewFocus) {
		if (isInViewFocus && view instanceof EditText) {
			currentTag = (Integer) view.getTag();
			ViewGroup grandParentView = (ViewGroup) view.getParent();
			ViewGroup rootContainer = (ViewGroup) ((ViewGroup) grandParentView
					.getParent()).getParent();
			updatePhoneTypeMode(rootContainer);
		}

	}

	/**
	 * Stores the type picked on a row's spinner into that row's phoneMap entry and sets
	 * phoneTypeMode. Position 0 gives type 3 and mode "1", position 1 gives type 2 and mode "2",
	 * and position 2 gives type 0 and mode "2". Once the user has interacted with the screen, the
	 * fields under the spinner's ancestor three levels up are cleared first, which also empties
	 * their numbers in phoneMap through clearPhoneInputs. With tag 0 nothing changes; with a tag
	 * missing from phoneMap, only the mode changes.
	 */
	@Override
	public void onItemSelected(AdapterView<?> phoneTypeSelcetor,
			View phoneTypeSelctedView, int position, long id) {
		if (userActive) {
			ViewGroup grandParentView = ((ViewGroup) phoneTypeSelcetor
					.getParent());
			ViewGroup rootContainer = (ViewGroup) ((ViewGroup) grandParentView
					.getParent()).getParent();
			clearPhoneInputs(rootContainer);
		}
		if (null != phoneTypeSelcetor) {
			if (null != phoneTypeSelcetor.getTag()) {
				currentTag = (Integer) phoneTypeSelcetor.getTag();

				if (currentTag != 0) {

					if (position == 0) {
						AccountInfo2 bankInfo = new AccountInfo2();

						bankInfo = phoneMap.get(currentTag);

						if (bankInfo != null) {
							bankInfo.setType(3);
							phoneMap.put(currentTag, bankInfo);
						}

						phoneTypeMode = "1";
					}
					if (position == 1) {
						AccountInfo2 bankInfo = new AccountInfo2();

						bankInfo = phoneMap.get(currentTag);

						if (bankInfo != null) {
							bankInfo.setType(2);
							phoneMap.put(currentTag, bankInfo);
						}

						phoneTypeMode = "2";
					}
					if (position == 2) {
						AccountInfo2 bankInfo = new AccountInfo2();

						bankInfo = phoneMap.get(currentTag);

						if (bankInfo != null) {
							bankInfo.setType(0);
							phoneMap.put(currentTag, bankInfo);
						}

						phoneTypeMode = "2";
					}

				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Copies the field's text into the phoneMap entry for currentTag, storing whitespace-only text
	 * as "". It depends on focus, a spinner selection or clearPhoneInputs having set currentTag
	 * before the text changes. When phoneMap is empty, the else branch loops over no keys, so
	 * nothing is stored.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String phoneNumberInput = "";
		try {
			if (s.toString().trim().length() != 0) {
				phoneNumberInput = s.toString();
			}
		} catch (Exception e) {
		}

		if (phoneMap.size() >= 1) {
			AccountInfo2 bankInfo = new AccountInfo2();
			bankInfo = phoneMap.get(currentTag);
			if (bankInfo != null) {
				bankInfo.setNumber(phoneNumberInput);
				phoneMap.get(currentTag).setNumber(phoneNumberInput);
			}
		} else {

			Enumeration<Integer> e = phoneMap.keys();

			while (e.hasMoreElements()) {

				int key = e.nextElement();
				AccountInfo2 bankInfo = new AccountInfo2();
				bankInfo = phoneMap.get(key);

				bankInfo.setNumber(phoneNumberInput);
				phoneMap.put(key, bankInfo);

			}

		}

	}

	/**
	 * The framework calls this on touches and key presses on this screen; from the first one on,
	 * spinner changes clear the phone fields.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		userActive = true;
	}

	/**
	 * Gives the view a touch listener that hides the keyboard, unless the view is an EditText;
	 * returning false leaves the touch to the view's own handling.
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(MyProfileUpdateActivity.this);
					return false;
				}

			});
		}

		// Children of a layout container are visited but not set up.
		if (view instanceof ViewGroup) {

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				((ViewGroup) view).getChildAt(i);
			}
		}
	}

	/**
	 * Removes one phone row. Added rows, with tags of 50 or more, are dropped from phoneMap. Saved
	 * rows stay in phoneMap marked "Delete", so they still reach the next screen and
	 * validatePhoneNumbers skips their checks. The tag is read from the clicked view, which
	 * addPhoneRow and loadPhoneNumbers set to the same value passed here as position.
	 */
	public class DeleteNumberListener implements View.OnClickListener {

		private int position;
		private View rowView;

		public DeleteNumberListener(int position, View rowView) {
			this.position = position;
			this.rowView = rowView;
		}

		@Override
		public void onClick(View v) {
			int tagValue = (Integer) v.getTag();
			// The count drops for either kind of row, which frees a slot for the add button.
			phoneRowCount--;

			if (tagValue >= 50) {
				phoneMap.remove(tagValue);
			} else {
				AccountInfo2 knownPhoneDetails = (AccountInfo2) phoneMap
						.get(tagValue);
				knownPhoneDetails.setAction("Delete");
			}

			phoneRowContainer.removeView(rowView);

		}
	}
}
