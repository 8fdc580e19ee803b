/*
 * Collects a customer's personal details for a move-in request and passes them to
 * UploadDocumentActivity, together with address values taken from the starting intent. onCreate
 * applies the stored language and builds the widgets. When a person name is stored, it also
 * prefills and locks fields from preferences and starts two ServiceTask requests in turn. Code 71
 * fills the nationality spinner and map, and its result handler then starts code 103, which fills
 * the Arabic name and the date-of-birth spinners. The continue action reads every field, checks
 * them in a fixed order, and either shows one error toast or opens the upload screen. Moving to
 * the background schedules a 30-minute timeout that clears the stored session and opens
 * LoginActivity; returning to the foreground cancels it.
 */
package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.presenter.ActivityPresenter;
import app.model.Country;
import app.model.CustomerInfo;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * onClick below serves every widget registered with this activity as listener, while
 * onEnterBackground and onEnterForeground arrive through the registration made in onCreate.
 */
public class CustomerDetailsActivity extends BaseFragmentActivity implements
		View.OnClickListener, ActivityPresenter.BackgroundListener {
	private TextView actionBarTitleView, actionBarTextView,
			actionBarCenterTitleView, termsTextView;

	TextView dobText;

	Spinner nationalitySpinner, genderSpinner, daySpinner, monthSpinner,
			yearSpinner;
	String[] emptyOptions = new String[1];
	String[] nationalityOptions = { "U.A.E","INDIA" };
	/**
	 * Replaced in onCreate by the gender_options resource array, so the spinner shows localized
	 * genders; the continue action maps the selection to "0" or "1".
	 */
	String[] genderOptions = { "Male", "Female" };

	/**
	 * Index 0 is a placeholder that onCreate overwrites with the localized day label, so every
	 * later index equals its day number: item 5 is "5".
	 */
	String[] dayOptions = { "day", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Same layout as dayOptions: the placeholder at index 0, then months 1 to 12 at matching
	 * indexes, 13 items in all.
	 */
	String[] monthOptions = { "Month", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12" };
	/**
	 * Comes from CurrencyFormatter.birthYears; onCreate overwrites element 0 with the year label,
	 * so the array needs at least one element.
	 */
	String[] yearOptions = CurrencyFormatter.getInstance().birthYears();
	/**
	 * The three labels are set on each continue press and hold the text that the day, month and
	 * year selections are compared with.
	 */
	String blankText = "", dayLabel = "", monthLabel = "", yearLabel = "";

	LinearLayout propertyDetailLayout, customerDetailLayout,
			uploadDocumentLayout, dayLayout, monthLayout, yearLayout;
	ImageView backImage;

	LinearLayout dobLayout;

	/**
	 * Set from service results in onServiceResult; each later result overwrites the earlier
	 * values.
	 */
	String fullName, customerId, nationalityCode, customerCode, address,
			passportNumber, city, poBox, customerNameArabic, country,
			selectedNationalityKey, selectedNationalityValue;

	/**
	 * Address values and type come from the starting intent and are passed on to
	 * UploadDocumentActivity; a code-51 result can overwrite the address values. nationality holds
	 * the code of the selected country, not its name.
	 */
	String nationality = "", address1 = "", address2 = "", address3 = "", poBoxValue = "",
			areaValue = "", cityValue = "", type = "", areaCodeValue = "";

	EditText customerNameEnglishField, customerNameArabicField, emiratesIdField,
			mobileNoField, landlineField, emailField, passportField;
	/**
	 * Checkbox that will allow the user to agree to the various terms and
	 * conditions of this application
	 */
	CheckBox eidCheckBox, agreeCheckBox;

	/**
	 * Read once at creation to build the Locale; later language checks read the preference again.
	 */
	private String languageCode;

	Button arabicButton, englishButton2;

	String nameEnglishValue = "",nameArabicValue = "", emiratesIdValue = "", mobileValue = "" ,landlineValue = "" ,
			dayValue = "" ,monthValue = "" ,yearValue = "" , genderValue = "",passportValue = "", emailValue = "";

	/**
	 * "0" after the Arabic button and "1" after the English button; it is also stored with
	 * PrefsHelper.setLang and sent as the LanguagePreference extra.
	 */
	String languagePreference = "0";

	/**
	 * Maps each nationality name from the code-71 result to its code; a repeated name keeps the
	 * last code, while nationalityNames lists it twice.
	 */
	Map<String, String> nationalityMap = new HashMap<String, String>();

	/**
	 * Position of the last selected nationality; the drop-down view colors this row differently
	 * from the rest.
	 */
	private int selectedNationalityIndex = 0;

	/**
	 * Backing list of the nationality adapter; each code-71 result appends to it.
	 */
	List<String> nationalityNames = null;

	/**
	 * onResume sends the user to login when this is 0; it starts at 1.
	 */
	int resumeFlag = 1;

	private ActivityPresenter.LifecycleRegistration backgroundRegistration;
	/**
	 * Stored nationality code; the code-71 handler preselects the country whose code equals it.
	 */
	String co1;

	/**
	 * 1800000 ms is 30 minutes, the delay after which timeoutRunnable ends the session.
	 */
	private static int sessionTimeoutMillis = 1800000;
	/**
	 * Created in onCreate, so it posts to the main thread's looper; scheduleTimeout and
	 * cancelTimeout both go through it.
	 */
	Handler handler;
	Runnable timeoutRunnable;

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied to the base context's resources before setContentView, so the
		// inflated layout and later getString calls use the stored language.
		languageCode = AppPreferences.getLanguage(getApplicationContext());
		Locale locale = new Locale(languageCode);
		// Also changes the process-wide default locale, which SimpleDateFormat uses when it is
		// built without one.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_customer_details_copy);

		// portrait_only is a resource boolean, so the lock can differ between device
		// configurations.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Registering makes this activity receive onEnterBackground and onEnterForeground, which drive the
		// session timeout.
		backgroundRegistration = ActivityPresenter.getInstance(getApplication()).register(this);

		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarCenterTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		termsTextView = (TextView) findViewById(R.id.termsandcondition);
		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
		uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);
		dayLayout = (LinearLayout) findViewById(R.id.linear_day);
		monthLayout = (LinearLayout) findViewById(R.id.linear_month);
		yearLayout = (LinearLayout) findViewById(R.id.linear_year);
		backImage = (ImageView) findViewById(R.id.back);
		dobLayout = (LinearLayout) findViewById(R.id.dob);

		nationalitySpinner = (Spinner) findViewById(R.id.nationalty);
		genderSpinner = (Spinner) findViewById(R.id.gendet_spinner);
		daySpinner = (Spinner) findViewById(R.id.spinner_day);
		monthSpinner = (Spinner) findViewById(R.id.spinner_month);
		yearSpinner = (Spinner) findViewById(R.id.spinner_year);
		arabicButton = (Button) findViewById(R.id.btn_arabic);
		englishButton2 = (Button) findViewById(R.id.btn_english);
		customerNameEnglishField = (EditText) findViewById(R.id.customer_name_english);
		customerNameArabicField = (EditText) findViewById(R.id.customer_name_arabic);
		emiratesIdField = (EditText) findViewById(R.id.emirates_id);
		mobileNoField = (EditText) findViewById(R.id.mobile_no);
		landlineField = (EditText) findViewById(R.id.land_no);
		emailField = (EditText) findViewById(R.id.email_address_below);
		passportField = (EditText) findViewById(R.id.passport_no);
		agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_update);
		eidCheckBox = (CheckBox) findViewById(R.id.checkbox_eid);
		dobText = (TextView) findViewById(R.id.textdob);
		actionBarCenterTitleView.setTextAppearance(this,
				R.style.addcTextViewOliveGreen_copy);

		actionBarTitleView
				.setTypeface(actionBarTitleView.getTypeface(), Typeface.BOLD);
		actionBarTextView
				.setTypeface(actionBarTextView.getTypeface(), Typeface.BOLD);

		actionBarTitleView.setText(getResources().getString(
				R.string.str_cancel));
		actionBarTextView.setText(getResources().getString(
				R.string.str_continue));
		actionBarCenterTitleView.setText(getResources().getString(
				R.string.move_in));
		String termAgree = getResources().getString(R.string.str_agree);
		// The agree text is HTML markup from resources, so it is rendered through Html.fromHtml.
		termsTextView.setText(Html.fromHtml(termAgree));

		customerDetailLayout.setOnClickListener(this);
		uploadDocumentLayout.setOnClickListener(this);
		propertyDetailLayout.setOnClickListener(this);
		dobText.setOnClickListener(this);
		nationalityNames = new ArrayList<String>();

		actionBarTitleView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		actionBarTextView.setOnClickListener(this);
		termsTextView.setOnClickListener(this);

		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		handler = new Handler();
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		// A missing extra makes getStringExtra return null, which replaces the field's "" default.
		Intent iin = getIntent();
		if(iin!=null){
			type = iin.getStringExtra("type");
			address1= iin.getStringExtra("Address1");
			address2= iin.getStringExtra("Address2");
			address3= iin.getStringExtra("Address3");
			poBoxValue= iin.getStringExtra("PoBox");
			cityValue= iin.getStringExtra("City");
			areaValue= iin.getStringExtra("Area");
			areaCodeValue= iin.getStringExtra("AreaCode");
			passportNumber= iin.getStringExtra("strPassportNumber");
		}

		agreeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
												 boolean arg1) {
					}
				});
		eidCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

			}
		});

		// Tapping the day, month or year container opens its spinner's drop-down through
		// performClick, so the whole box acts as the spinner.
		dayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				daySpinner.performClick();
			}
		});
		monthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				monthSpinner.performClick();
			}
		});
		yearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yearSpinner.performClick();
			}
		});
		nationalitySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int pos, long id) {

						// Every row, the first too, updates the nationality fields.
							selectedNationalityIndex = pos;

							// Scans the name-to-code map; the entry whose name equals the selected
							// text sets the key, the value and nationality to that entry's code.
							// When no name matches, the previous values stay.
							String selectedNationality = nationalitySpinner
									.getSelectedItem().toString();
							Set set = nationalityMap.entrySet();
							Iterator i = set.iterator();

							while (i.hasNext()) {
								Map.Entry entry = (Map.Entry) i.next();
								if (selectedNationality.equals(entry
										.getKey().toString())) {
									selectedNationalityKey = entry
											.getKey().toString();
									selectedNationalityValue = entry
											.getValue().toString();
									nationality = selectedNationalityValue;
								}
							}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});


		// Prefill runs only when a person name is stored, and only this path starts the
		// nationality and customer-detail requests.
		if (AppPreferences.getPersonName(getApplicationContext()) != null) {
			// contractAccountNo holds the stored person name, which is written into the English
			// name field below.
			String contractAccountNo = AppPreferences
					.getPersonName(getApplicationContext());
			String customerNameArabic = AppPreferences
					.getPersonNameArabic(getApplicationContext());
			String emiratesId = AppPreferences
					.getEmiratesId(getApplicationContext());
			co1 = AppPreferences
					.getNationality(getApplicationContext());
			String passportNumber = AppPreferences
					.getPassportNumber(getApplicationContext());
			String mobile = AppPreferences
					.getMobileNo(getApplicationContext());
			String email = AppPreferences
					.getEmailId(getApplicationContext());


			boolean isNationalityBlank = co1.equals("");

			// Starts the code-71 request; its result handler then starts code 103, so the two
			// requests always run in this order.
			loadNationalities();

			if (isNationalityBlank) {
				ArrayList<String> nationalityList = new ArrayList<String>(
						Arrays.asList(nationalityOptions));
			}

			// prefilled values are locked against editing
			if (!contractAccountNo.equals("")) {
				// Removing the key listener and focusability makes the field read-only while its
				// text stays visible.
				customerNameEnglishField.setKeyListener(null);
				customerNameEnglishField.setCursorVisible(false);
				customerNameEnglishField.setPressed(false);
				customerNameEnglishField.setFocusable(false);
			}
			if (!customerNameArabic.equals("")) {
				customerNameArabicField.setText(customerNameArabic);
				customerNameArabicField.setKeyListener(null);

				customerNameArabicField.setCursorVisible(false);
				customerNameArabicField.setPressed(false);
				customerNameArabicField.setFocusable(false);

			}
			if (!emiratesId.equals("")) {
				emiratesIdField.setKeyListener(null);
				emiratesIdField.setCursorVisible(false);
				emiratesIdField.setPressed(false);
				emiratesIdField.setFocusable(false);
			}
			if (!passportNumber.equals("")) {
				passportField.setKeyListener(null);
				passportField.setCursorVisible(false);
				passportField.setPressed(false);
				passportField.setFocusable(false);
			}
			if (!mobile.equals("")) {
				mobileNoField.setKeyListener(null);
				mobileNoField.setCursorVisible(false);
				mobileNoField.setPressed(false);
				mobileNoField.setFocusable(false);
			}
			if (!email.equals("")) {
				emailField.setKeyListener(null);
				emailField.setCursorVisible(false);
				emailField.setPressed(false);
				emailField.setFocusable(false);
			}

			// Text is set after locking, so locked fields still show their stored values; an empty
			// value leaves its field blank and editable.
			customerNameEnglishField.setText(contractAccountNo);
			emiratesIdField.setText(emiratesId);
			passportField.setText(passportNumber);
			mobileNoField.setText(mobile);
			emailField.setText(email);
		}

		// The genders and the date placeholders in the app's language, as the checks compare them
		genderOptions = getResources().getStringArray(R.array.gender_options);
		dayOptions[0] = getString(R.string.lbl_day);
		monthOptions[0] = getString(R.string.lbl_month);
		yearOptions[0] = getString(R.string.lbl_year);
		ArrayList<String> genderList = new ArrayList<String>(
				Arrays.asList(genderOptions));
		ArrayList<String> dayList = new ArrayList<String>(
				Arrays.asList(dayOptions));
		ArrayList<String> monthList = new ArrayList<String>(
				Arrays.asList(monthOptions));
		ArrayList<String> yearList = new ArrayList<String>(
				Arrays.asList(yearOptions));
		// Each adapter gets an ArrayList copy of its array, so later changes to the arrays do not
		// reach the spinners.
		genderSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, genderList));
		daySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, dayList));
		monthSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, monthList));
		yearSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, yearList));

		// Each language button takes the filled background and white text, gives the other button
		// the outlined style, and stores its choice.
		arabicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				arabicButton.setBackgroundResource(R.drawable.move_in_rect_full_green_border);
				englishButton2.setBackgroundResource(R.drawable.move_in_rect_border_green);
				englishButton2.setTextColor(getResources().getColor(R.color.ddr_color));
				arabicButton.setTextColor(getResources().getColor(R.color.white));
				languagePreference = "0";
				PrefsHelper.setLang(getApplicationContext(), languagePreference);
			}
		});

		englishButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				englishButton2.setBackgroundResource(R.drawable.move_in_rect_full_green_border);
				arabicButton.setBackgroundResource(R.drawable.move_in_rect_border_green);
				englishButton2.setTextColor(getResources().getColor(R.color.white));
				arabicButton.setTextColor(getResources().getColor(R.color.ddr_color));
				languagePreference = "1";
				PrefsHelper.setLang(getApplicationContext(), languagePreference);
			}
		});



		// The language is read before clearAll and restored after it, so the login screen keeps
		// the user's language while all other stored values are cleared; finish removes this
		// screen from the back stack.
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				String language = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(), language);
				AppPreferences.setUsername(getApplicationContext(), "");
				Intent i = new Intent(CustomerDetailsActivity.this,
						LoginActivity.class);
				startActivity(i);
				finish();
			}
		};
	}

	@Override
	public void onEnterBackground() {
		// Each move to the background posts the timeout and onEnterForeground removes it, so only
		// an uninterrupted 30-minute stay in the background ends the session.
		scheduleTimeout();
		Log.i(ActivityPresenter.TAG, getClass().getName() + " became Bacgroundnew");
	}

	@Override
	public void onEnterForeground() {
		cancelTimeout();
		Log.i(ActivityPresenter.TAG, getClass().getName() + " became foregroundnew");
	}

	/**
	 * Requests code 103 with the stored person id; the result arrives in onServiceResult.
	 */
	private void loadCustomerDetails() {

		AsyncTask<Object, String, Object> task = new ServiceTask(this,
				(byte) 103);
		String usercd = AppPreferences.getPersonId(getApplicationContext());

		task.execute(Byte.valueOf((byte) 103), usercd);

	}

	@Override
	protected void onResume() {

		// Same reset as timeoutRunnable, but without finish, so this activity stays below the
		// login screen.
		if (resumeFlag==0){
			String language = AppPreferences
					.getLanguage(getApplicationContext());
			AppPreferences.clearAll(getApplicationContext());
			AppPreferences.setLanguage(getApplicationContext(), language);
			AppPreferences.setUsername(getApplicationContext(), "");
			Intent i = new Intent(CustomerDetailsActivity.this,
					LoginActivity.class);
			startActivity(i);
		}
		super.onResume();
	}

	/**
	 * Callback for every ServiceTask started here, dispatched by task code through independent if
	 * blocks. A wrong result type, a parse failure or any other exception is shown in a toast with
	 * its message.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onServiceResult(int taskCode, Object result) {

		try {
			if (taskCode == 51) {
				if (result != null) {
					ArrayList<CustomerInfo> customerInfo = new ArrayList<CustomerInfo>();
					// Each entry overwrites the same fields, so the last customer in the list
					// wins; an empty list changes nothing.
					customerInfo = (ArrayList<CustomerInfo>) result;
					for (int i = 0; i < customerInfo.size(); i++) {

						fullName = customerInfo.get(i).getCustomerName();
						customerNameArabic= customerInfo.get(i).getCustomerNameArabic();
						customerId = customerInfo.get(i).getCustomerId();
						nationalityCode = customerInfo.get(i).getNationalityCode();
						customerCode = customerInfo.get(i).getCustomerName();
						address = customerInfo.get(i).getAddress();
						passportNumber = customerInfo.get(i).getPassportNumber();
						city = customerInfo.get(i).getCity();
						poBox = customerInfo.get(i).getPoBox();
						country = customerInfo.get(i).getCountry();
						address1=customerInfo.get(i).getAddress1();
						address2=customerInfo.get(i).getAddress2();
						address3=customerInfo.get(i).getAddress3();
						poBoxValue=customerInfo.get(i).getPoBoxValue();
						areaValue=customerInfo.get(i).getArea();
						cityValue=customerInfo.get(i).getCityValue();
						areaCodeValue=customerInfo.get(i).getAreaCode();
					}
				}
			}

			// Code 103 is the request made by loadCustomerDetails.
			if (taskCode == 103) {
				if (result != null) {
					UserDetails userDetails = (UserDetails) result;
					customerNameArabic = userDetails.getArabicName();
					// dayValue briefly holds the whole date-of-birth text; the continue action
					// later overwrites it with the day selection.
					dayValue = userDetails.getDateOfBirth();

					// A non-empty Arabic name is shown and locked the same way as in onCreate.
					if (!customerNameArabic.equals("")) {
						customerNameArabicField.setText(customerNameArabic);
						customerNameArabicField.setKeyListener(null);

						customerNameArabicField.setCursorVisible(false);
						customerNameArabicField.setPressed(false);
						customerNameArabicField.setFocusable(false);
					}


						// The date of birth is expected as "dd-MM-yyyy"; text that does not parse
						// throws, and the catch below shows it in a toast. For example,
						// "05-03-1990" gives day "5", month "3" and year "1990".
						if (!dayValue.equals("")) {

							// Built without a Locale, so it uses the default set in onCreate.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
							Date date = simpleDateFormat.parse(dayValue.trim());
							Calendar calendar = new GregorianCalendar();
							calendar.setTime(date);
							int custoYear = calendar.get(Calendar.YEAR);
							// Date months are zero-based, so one is added to match the spinner
							// numbering.
							int custoMonth = date.getMonth() + 1;
							int custoDay = date.getDate();
							// Matched against the spinner items, which are not zero-padded ("5").
							String date_selected = "" + custoDay;
							String month_selected = "" + custoMonth;
							// A spinner changes only when one of its items equals the text, so a
							// year outside yearOptions leaves the year spinner unchanged.
							selectSpinnerValue(daySpinner, date_selected);
							selectSpinnerValue(monthSpinner, month_selected);
							selectSpinnerValue(yearSpinner, "" + custoYear);
						}

				}
			}

			// Code 71 is the request made by loadNationalities; each result appends to the map and
			// the list, so a repeated result duplicates the list entries.
			if (taskCode == 71) {

				// Stays -1 unless a country code equals co1, in which case no explicit selection
				// is made.
				int defaultSelection = -1;

				if (result != null) {
					ArrayList<Country> countryNames = new ArrayList<Country>();
					countryNames = (ArrayList<Country>) result;
					JSONArray countries = new JSONArray();

					for (int i = 0; i < countryNames.size(); i++) {

						String name = countryNames.get(i).getName();
						String code = countryNames.get(i).getCode();

						nationalityMap.put(name, code);

						nationalityNames.add(name);

						// If several countries share the stored code, the last one's index is
						// kept.
						if (!co1.equals("")) {
							if (co1.equals(code))
								defaultSelection = i;
						}
					}
					// getView gives the closed spinner text the accent color, while
					// getDropDownView grays every row except the one at selectedNationalityIndex.
					ArrayAdapter<String> nationalityAdapter = new ArrayAdapter<String>(
							CustomerDetailsActivity.this,
							android.R.layout.simple_spinner_dropdown_item, nationalityNames) {

						@Override
						public View getDropDownView(int position,
								View convertView, ViewGroup parent) {
							View view = super.getDropDownView(position,
									convertView, parent);
							TextView tv = (TextView) view;
							tv.setTextColor(getResources().getColor(
									R.color.grayed_out));
							if (position == selectedNationalityIndex) {
								tv.setTextColor(getResources().getColor(
										R.color.color_accdesc));
							}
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
					nationalitySpinner.setAdapter(nationalityAdapter);

					// The selection reaches the item-selected listener registered in onCreate,
					// which sets nationality from the map.
					if (defaultSelection != -1)
						nationalitySpinner.setSelection(defaultSelection);
				}
				// Runs even when the nationality result is null, so the customer-detail request
				// always follows a code-71 result.
				loadCustomerDetails();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Error: " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Destroying the screen cancels a pending session timeout.
	 */
	@Override
	protected void onDestroy() {
		cancelTimeout();
		super.onDestroy();
	}

	public void selectSpinnerValue(Spinner spinner,String myString)
	{
		// Works only with spinners backed by an ArrayAdapter; a spinner without an adapter is left
		// alone.
		ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
		if(myAdap==null){
			return;
		}

		//set the default according to value
		for (int i=0;i<myAdap.getCount();i++){
			if(myAdap.getItem(i)!=null){
				if(myAdap.getItem(i).toString().equals(myString)){
					spinner.setSelection(i);
					break;
				}
			}
		}
	}
	/**
	 * Each call adds a post; cancelTimeout uses removeCallbacks, which drops every pending post of
	 * timeoutRunnable.
	 */
	public void scheduleTimeout() {
		handler.postDelayed(timeoutRunnable, sessionTimeoutMillis );
	}

	public void cancelTimeout() {
		handler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * Requests code 71; onServiceResult fills the nationality spinner and then calls
	 * loadCustomerDetails.
	 */
	private void loadNationalities() {

		AsyncTask<Object, String, Object> task = new ServiceTask(this,
				(byte) 71);
		task.execute(Byte.valueOf((byte) 71));
	}

	/**
	 * Same steps as the back case in onClick: saves month, year, Arabic name and landline through
	 * PrefsHelper and opens MoveInActivity with local "1" and the current type.
	 */
	public void back(View v) {
		nameEnglishValue = customerNameEnglishField.getText().toString();
		nameArabicValue = customerNameArabicField.getText().toString();
		emiratesIdValue = emiratesIdField.getText().toString();
		mobileValue = mobileNoField.getText().toString();
		landlineValue = landlineField.getText().toString();
		dayValue = daySpinner.getSelectedItem().toString();
		monthValue = monthSpinner.getSelectedItem().toString();
		yearValue = yearSpinner.getSelectedItem().toString();
		PrefsHelper.setMonth(getApplicationContext(), monthValue);
		PrefsHelper.setYear(getApplicationContext(), yearValue);
		PrefsHelper.setArabicName(getApplicationContext(), customerNameArabicField.getText().toString());
		PrefsHelper.setLandlineNumber(getApplicationContext(),landlineField.getText().toString());
		Intent intent = new Intent(CustomerDetailsActivity.this, MoveInActivity.class);
		intent.putExtra("local","1");

		intent.putExtra("type",type);

		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The cancel action resets the checkbox preference to "0", clears six other stored values
		// including the type, and opens MoveInActivity without extras.
		case R.id.actionBarTitle:
			PrefsHelper.setCheckBox(getApplicationContext(),"0");
			PrefsHelper.setPassport(getApplicationContext(), "");
			PrefsHelper.setEmiratesId(getApplicationContext(), "");
			PrefsHelper.setSitePlane(getApplicationContext(), "");
			PrefsHelper.setAccountingClosingLetter(getApplicationContext(), "");
			PrefsHelper.setOtherDocument(getApplicationContext(), "");
			PrefsHelper.setType(getApplicationContext(),"");
				Intent intent3 = new Intent(CustomerDetailsActivity.this, MoveInActivity.class);
				startActivity(intent3);
			break;
		case R.id.back:
			nameEnglishValue = customerNameEnglishField.getText().toString();
			nameArabicValue = customerNameArabicField.getText().toString();
			emiratesIdValue = emiratesIdField.getText().toString();
			mobileValue = mobileNoField.getText().toString();
			landlineValue = landlineField.getText().toString();
			dayValue = daySpinner.getSelectedItem().toString();
			monthValue = monthSpinner.getSelectedItem().toString();
			yearValue = yearSpinner.getSelectedItem().toString();
			PrefsHelper.setMonth(getApplicationContext(), monthValue);
			PrefsHelper.setYear(getApplicationContext(), yearValue);
			PrefsHelper.setArabicName(getApplicationContext(), customerNameArabicField.getText().toString());
			PrefsHelper.setLandlineNumber(getApplicationContext(),landlineField.getText().toString());
			Intent intent = new Intent(CustomerDetailsActivity.this, MoveInActivity.class);
			intent.putExtra("local","1");
			intent.putExtra("type",type);
			startActivity(intent);
			break;
		case R.id.actionBarText:

			// Labels are reset to English on each press and replaced with Arabic ones when the
			// stored language is "ar"; the date checks compare the spinner selections with them.
			dayLabel = "Day";
			monthLabel = "Month";
			yearLabel = "Year";

			nameEnglishValue = customerNameEnglishField.getText().toString();
			nameArabicValue = customerNameArabicField.getText().toString();
			emiratesIdValue = emiratesIdField.getText().toString();
			mobileValue = mobileNoField.getText().toString();
			landlineValue = landlineField.getText().toString();
			dayValue = daySpinner.getSelectedItem().toString();
			monthValue = monthSpinner.getSelectedItem().toString();
			yearValue = yearSpinner.getSelectedItem().toString();
			genderValue = genderSpinner.getSelectedItem().toString();
			passportValue = passportField.getText().toString();
			emailValue = emailField.getText().toString();

			if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
				dayLabel = "اليوم";
				monthLabel = "الشهر";
				yearLabel ="السنة";
			}

			// Starts as the generic mandatory message; the first failing check appends its field
			// name, so only one message is shown.
			String error = getResources().getString(
					R.string.mandatary_move_in);

			// Checks run in this order and stop at the first failure: name, Emirates ID,
			// nationality, gender, day, month, year, day-in-month, passport, mobile, landline,
			// email, agreement.
			if ((nameEnglishValue.equals("") && nameEnglishValue != null)) {
				error = getResources().getString(R.string.mandatary_move_in)
						+ getResources().getString(R.string.customer_name);
			} else if ((emiratesIdValue.equals("") && emiratesIdValue != null)) {
				// a missing Emirates ID only gets the generic message
			} else if ((nationality.equals("") && nationality != null)) {
				error = error
						+ getResources().getString(R.string.nationality);
			} else if ((genderValue.equals("") && genderValue == null)) {
				error = error
						+ getResources().getString(R.string.gender);
			} else if ((dayValue.equals(dayLabel))) {
				error = error
						+ getResources().getString(R.string.date_of_birth);
			} else if (monthValue.equals(monthLabel)) {
				error = error
						+ getResources().getString(R.string.date_of_birth);
			} else if ((yearValue.equals(yearLabel))) {
				error = error
						+ getResources().getString(R.string.date_of_birth);
			} else if (!CurrencyFormatter.getInstance().isDayInMonth(dayValue, monthValue, yearValue)) {
				error = error
						+ getResources().getString(R.string.date_of_birth);
			} else if ((passportValue.equals("") && passportValue != null)) {
				error = error
						+ getResources().getString(R.string.pass_no);
			} else if ((mobileValue.equals("") && mobileValue != null)) {
				error = error
						+ getResources().getString(R.string.mobile_no);
			} else if ((landlineValue.equals("") && landlineValue != null)) {
				error = error
						+ getResources().getString(R.string.land_no);
			} else if ((emailValue.equals("") && emailValue != null)) {
				error = error
						+ getResources().getString(R.string.email_id);
			} else if (!(agreeCheckBox.isChecked())) {
				// terms not accepted: only the generic message is shown
			}else {
				// A stored checkbox value of "1" takes the first branch, which sends local "1";
				// any other value takes the second branch, which also saves the date of birth.
				String eidVal = PrefsHelper.getCheckBox(getApplicationContext());
				if(eidVal != null && eidVal.equals("1")){
					String languageCode = AppPreferences.getLanguage(getApplicationContext());
					String gendere=genderSpinner.getSelectedItem().toString();
					// In Arabic the selection is compared with a fixed Arabic literal, elsewhere
					// with "Male"; a match sends strgender "0" and any other value "1".
					if(languageCode.equals("ar")){
						if(gendere.equals("ذكر")){
							genderValue ="0";
						}
						else{
							genderValue ="1";
						}

					}else{
						if(gendere.equals("Male")){
							genderValue ="0";
						}
						else{
							genderValue ="1";
						}
					}



					Intent myIntent = new Intent(CustomerDetailsActivity.this,
							UploadDocumentActivity.class);
					myIntent.putExtra("cust_name", nameEnglishValue);
					myIntent.putExtra("CusNameArabic", nameArabicValue);
					myIntent.putExtra("EmiratesId", emiratesIdValue);
					myIntent.putExtra("LocalMobileNumber", mobileValue);
					myIntent.putExtra("LandlineNumber", landlineValue);
					myIntent.putExtra("natinality", nationality);
					myIntent.putExtra("strgender", genderValue);
					myIntent.putExtra("Address1",address1);
					myIntent.putExtra("Address2",address2);
					myIntent.putExtra("Address3",address3);
					myIntent.putExtra("PoBox", poBoxValue);
					myIntent.putExtra("City",cityValue);
					myIntent.putExtra("Area", areaValue);
					myIntent.putExtra("AreaCode", areaCodeValue);
					myIntent.putExtra("email", emailValue);
					myIntent.putExtra("LanguagePreference", languagePreference);
					// strPassportNumber carries passportNumber, set from the intent or a code-51
					// result; the typed passport text only takes part in the checks.
					myIntent.putExtra("strPassportNumber", passportNumber);
					myIntent.putExtra("type",type);
					myIntent.putExtra("local","1");
					startActivity(myIntent);

				}
				else {

					// Joined without padding: day "5", month "3" and year "1990" store "5-3-1990".
					String dobValue=dayValue +"-"+monthValue +"-"+yearValue;
					AppPreferences.setDateOfBirth(getApplicationContext(), dobValue);
					String languageCode = AppPreferences.getLanguage(getApplicationContext());
					String gendere=genderSpinner.getSelectedItem().toString();
					if(languageCode.equals("ar")){
						if(gendere.equals("ذكر")){
							genderValue ="0";
						}
						else{
							genderValue ="1";
						}

					}else{
						if(gendere.equals("Male")){
							genderValue ="0";
						}
						else{
							genderValue ="1";
						}
					}
					Intent myIntent = new Intent(CustomerDetailsActivity.this, UploadDocumentActivity.class);
					myIntent.putExtra("cust_name", nameEnglishValue);
					myIntent.putExtra("CusNameArabic", nameArabicValue);
					myIntent.putExtra("EmiratesId", emiratesIdValue);
					myIntent.putExtra("LocalMobileNumber", mobileValue);
					myIntent.putExtra("LandlineNumber", landlineValue);
					myIntent.putExtra("natinality", nationality);
					myIntent.putExtra("strgender", genderValue);
					myIntent.putExtra("Address1", address1);
					myIntent.putExtra("Address2", address2);
					myIntent.putExtra("Address3", address3);
					myIntent.putExtra("PoBox", poBoxValue);
					myIntent.putExtra("City", cityValue);
					myIntent.putExtra("Area", areaValue);
					myIntent.putExtra("AreaCode", areaCodeValue);
					myIntent.putExtra("email", emailValue);
					myIntent.putExtra("LanguagePreference", languagePreference);
					myIntent.putExtra("strPassportNumber", passportNumber);
					myIntent.putExtra("type",type);
					// no "local" flag is passed when the EID preference is missing
					if (eidVal != null) {
						myIntent.putExtra("local","0");
					}

					startActivity(myIntent);


				}
				// Leaves the switch, so the error toast below is skipped once the upload screen
				// has been started.
				break;
			}

			// Reached only when one of the checks failed.
			Toast.makeText(CustomerDetailsActivity.this, error,
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.termsandcondition:
			// No break follows, so control continues into default, which only breaks.
			Intent i= new Intent(CustomerDetailsActivity.this, TermsAndCondtionActivty.class);
			startActivity(i);
		default:
			break;
		}
	}

	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private Calendar calendar;

}
