/*
 * Collects the personal details of a customer who is not logged in during a move-in, checks them
 * when the continue text is tapped, and passes them to UploadDocumentActivityNotLoginUser with the
 * address extras received from the previous screen. onCreate sets the locale from the saved
 * language, binds the views, reads the address extras and starts the country fetch.
 * onServiceResult turns that fetch into nationalityMap (name to code) and a new nationality
 * adapter, and the spinner's selection listener turns the chosen name back into the code kept in
 * nationality. A 30-minute idle timer is armed when the app goes to the background and disarmed on
 * return or destroy. When it fires, it clears the stored preferences except the language and opens
 * the login screen.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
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
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Handles its own view taps through onClick and gets the app's background and foreground
 * transitions through the BackgroundListener callbacks.
 */
public class CustomerDetailsActivityNotLoginUser extends BaseFragmentActivity implements
        View.OnClickListener, ActivityPresenter.BackgroundListener {

    /**
     * Form inputs bound in onCreate; their text is read only when Continue is tapped.
     */
    EditText customerNameEnglishInput;
    EditText customerNameArabicInput;
    EditText emiratesIdInput;
    EditText mobileNumberInput;
    EditText landlineNumberInput;
    EditText emailInput;
    EditText passportNumberInput;
    CheckBox agreeTermsCheckBox;
    private TextView termsTextView;

    /**
     * When checked, the ID field is disabled, the 15-digit format check is skipped and EmiratesId
     * is sent as a fixed value.
     */
    CheckBox emiratesIdCheckBox;
    LinearLayout propertyDetailLayout, customerDetailLayout, uploadDocumentLayout;
    LinearLayout dayLayout, monthLayout, yearLayout, nationalityLayout;
    private TextView actionBarTitleView, actionBarTextView, emiratesIdLabel;
    /**
     * Rows shown in the nationality spinner only until onServiceResult installs the loaded country
     * list.
     */
    String[] countryOptions = {"U.A.E", "INDIA"};
    /**
     * Replaced in onCreate by the gender_options resource array, so these literals are never
     * shown.
     */
    String[] genderOptions = {"Male", "Female"};
    /**
     * Index 0 of the day, month and year lists is a placeholder. Years run from 1900 to this
     * year.
     */
    String[] dayOptions = {"day", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Index 0 is overwritten in onCreate with the lbl_month resource, and Continue treats a
     * selection equal to monthLabel as no month chosen. The two texts must therefore match in each
     * language.
     */
    String[] monthOptions = {"Month", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    String[] yearOptions = CurrencyFormatter.getInstance().birthYears();
    String blankValue = "";
    Spinner daySpinner, monthSpinner, yearSpinner;
    Spinner nationalitySpinner, genderSpinner;
    /**
     * Snapshot of the form taken at the start of the Continue branch of onClick and then checked
     * and sent as extras.
     */
    String customerName = "";
    String arabicCustomerName = "";
    String emiratesId = "";
    String mobileNumber = "";
    String landlineNumber = "";
    String nationality = "";
    String dayValue = "";
    String monthValue = "";
    String yearValue = "";
    /**
     * Holds the spinner text while checking, then is overwritten with "0" or "1" just before it is
     * sent.
     */
    String gender = "";
    String passportNumberText = "";
    String email = "";
    Button arabicButton, englishButton;
    /**
     * Sent as LanguagePreference: the Arabic button sets "0" and the English button sets "1". The
     * "0" default matches the Arabic choice even if neither button is tapped.
     */
    String languageCode = "0";
    ImageView backImageView;
    /**
     * Address values come from the starting intent's extras and are only forwarded, never edited
     * here.
     */
    String address1 = "";
    String address2 = "";
    String address3 = "";
    String areaCode = "";
    String selectedNationalityName;
    String poBox = "";
    String area = "";
    String city = "";
    String selectedNationalityCode;
    String storedAccountValue;
    String passportNumber;
    /**
     * Set to 1 by checking the ID box or when Continue finds text in the ID field. Set to 0 only
     * by unchecking the box.
     */
    int emiratesIdChecked = 0;
    /**
     * Display name to country code, filled in onServiceResult. A name that appears twice keeps the
     * code of its last occurrence.
     */
    Map<String, String> nationalityMap = new HashMap<String, String>();
    private String language;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes.
     */
    private static int INACTIVITY_TIMEOUT_MS = (1000 * 60) * 30;
    /**
     * Created in onCreate on the main thread, so the start and stop timer methods rely on onCreate
     * having run.
     */
    Handler handler;
    Runnable logoutRunnable;
    private TextView actionBarCenterTitle;
    /**
     * Last row chosen in the nationality spinner; the dropdown uses it to colour that row
     * differently.
     */
    private int selectedNationalityPosition = 0;
    /**
     * Created empty in onCreate and only appended to, so each successful country result adds its
     * names after any already present.
     */
    List<String> nationalityList = null;
    String[] accountOptions = {"Select account"};
    /**
     * Received as the "type" extra and sent back unchanged when returning to
     * MoveInActivityNotLoginUser.
     */
    String type ="";
    /**
     * Set by the Continue branch to the placeholder text of the day, month and year spinners for
     * the current language.
     */
    String dayLabel = "";
    String monthLabel = "";
    String yearLabel = "";


    /**
     * Starts the asynchronous country lookup. The list it produces reaches onServiceResult and
     * replaces the placeholder nationality rows.
     */
    private void fetchNationalities() {
        // The id 72 is passed both to the task and to execute, and it must match the check in
        // onServiceResult, or the result is ignored.
        new ServiceTask(this, (byte) 72).execute((byte) 72);
    }
    /**
     * Leaving the app arms the logout, so 30 minutes in the background ends the session.
     */
    @Override
    public void onEnterBackground() {
        startIdleTimer();
        Log.i(ActivityPresenter.TAG, getClass().getName() + " became Bacgroundnew");
    }

    /**
     * Returns to MoveInActivityNotLoginUser with local "1" and the received type, as the back case
     * of onClick does. This screen is not finished, so it stays on the back stack.
     */
    public void back(View v){
        Intent intent = new Intent(this, MoveInActivityNotLoginUser.class);
        intent.putExtra("local","1");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Coming back before the delay ends removes the pending logout, so only an unbroken 30 minutes
     * in the background logs the user out.
     */
    @Override
    public void onEnterForeground() {
        stopIdleTimer();
        Log.i(ActivityPresenter.TAG, getClass().getName() + " became foregroundnew");
    }

    /**
     * Builds the nationality list from the country objects returned by the service and puts it
     * into a fresh adapter on the nationality spinner.
     */
    @Override
    public void onServiceResult(int taskId, Object returnVal) {
        // Any other task id, or a null result, is ignored and the placeholder rows stay.
        if (taskId == 72 && returnVal != null) {
            try {
                ArrayList<Country> deShortcut = new ArrayList<>();
                ArrayList<Country> countryList = (ArrayList<Country>) returnVal;

                JSONArray countryCodeArray = new JSONArray();
                // The list keeps the service's order for display, while the map lets the selection
                // listener find a code from the displayed name.
                for (int i = 0; i < countryList.size(); i++) {
                    String countryName = countryList.get(i).getName();
                    String countryCode = countryList.get(i).getCode();
                    nationalityMap.put(countryName, countryCode);
                    nationalityList.add(countryName);
                }

                // Dropdown rows are drawn greyed out except the row at
                // selectedNationalityPosition, which uses the accent colour. The closed spinner
                // always shows its text in the accent colour.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, nationalityList) {
                    @Override
                    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(pos, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColor(R.color.grayed_out));

                        if (pos == selectedNationalityPosition) {
                            tv.setTextColor(getResources().getColor(R.color.color_accdesc));
                        }
                        return view;
                    }

                    @Override
                    public View getView(int pos, View convertView, ViewGroup parent) {
                        View view = super.getView(pos, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColor(R.color.color_accdesc));
                        return view;
                    }

                };
                nationalitySpinner.setAdapter(adapter);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True when the field holds at least one character. Whitespace counts, so " " passes.
     */
    boolean hasText(EditText editText) {
        boolean stat = editText.getText().toString().length() > 0 && !editText.getText().toString().isEmpty();
        return stat;
    }

    /**
     * Destroying the screen cancels the pending logout.
     */
    @Override
    protected void onDestroy() {
        stopIdleTimer();
        super.onDestroy();
    }

    /**
     * Posts whatever logoutRunnable holds at call time. That field is assigned in onCreate.
     */
    public void startIdleTimer() {
        // Each call queues another run, so two background transitions without a foreground one
        // leave two runs pending.
        handler.postDelayed(logoutRunnable, INACTIVITY_TIMEOUT_MS);
    }

    public void stopIdleTimer() {
        // Removes every pending run of logoutRunnable at once, however many were queued.
        handler.removeCallbacks(logoutRunnable);
    }

    /**
     * Dispatches taps on the views registered in onCreate by their id. Ids with no case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Same navigation as back(View): local "1" plus the received type.
            case R.id.back:
                Intent move_in_back = new Intent(this, MoveInActivityNotLoginUser.class);
                move_in_back.putExtra("local", "1");
                move_in_back.putExtra("type", type);
                startActivity(move_in_back);
                break;
            // Cancel resets the stored move-in state (check flag back to "0", other values blank)
            // before returning to the move-in start screen with Activity_started set to landing.
            case R.id.actionBarTitle:
                PrefsHelper.setCheckBox(getApplicationContext(), "0");
                PrefsHelper.setMoveInAccount(getApplicationContext(), "");
                PrefsHelper.setMoveInPremise(getApplicationContext(), "");
                PrefsHelper.setMoveInDate(getApplicationContext(), "");
                PrefsHelper.setMoveInAddress(getApplicationContext(), "");
                PrefsHelper.setMoveInArea(getApplicationContext(), "");
                PrefsHelper.setMoveInCity(getApplicationContext(), "");
                PrefsHelper.setMoveInPoBox(getApplicationContext(), "");
                Intent cancel_intent = new Intent(this, MoveInActivityNotLoginUser.class);
                cancel_intent.putExtra("Activity_started", "landing");
                startActivity(cancel_intent);
                break;
            // Continue reads every field first, then runs the checks in a fixed order. The first
            // failing check shows a toast and returns, so at most one message appears per tap.
            case R.id.actionBarText:
                customerName = customerNameEnglishInput.getText().toString();
                arabicCustomerName = customerNameArabicInput.getText().toString();
                mobileNumber = mobileNumberInput.getText().toString();
                landlineNumber = landlineNumberInput.getText().toString();
                dayValue = daySpinner.getSelectedItem().toString();
                monthValue = monthSpinner.getSelectedItem().toString();
                yearValue = yearSpinner.getSelectedItem().toString();
                gender = genderSpinner.getSelectedItem().toString();
                passportNumberText = passportNumberInput.getText().toString();
                email = emailInput.getText().toString();
                // This local shadows the language field; the value is read from preferences again
                // on each tap.
                String language =  AppPreferences.getLanguage(getApplicationContext());
                // These labels are compared with the selected spinner text to detect the
                // placeholder rows. For example, in English a day spinner still on "Day" is
                // rejected.
                if(language.equals("ar")){
                    dayLabel = "\u0627\u0644\u064a\u0648\u0645";
                    monthLabel = "\u0627\u0644\u0634\u0647\u0631";
                    yearLabel = "\u0627\u0644\u0633\u0646\u0629";
                }
                else{
                    dayLabel = "Day";
                    monthLabel = "Month";
                    yearLabel = "Year";
                }
                // With the box checked, the fixed value "r" is sent in place of a number.
                if(emiratesIdCheckBox.isChecked()) {
                    emiratesId = "r";
                }else{
                    emiratesId =emiratesIdInput.getText().toString();
                }
                // Typing any text marks the ID as given even with the box unchecked; the format
                // check further down then applies.
                if(!emiratesIdInput.getText().toString().equals("")) {
                    emiratesIdChecked = 1;
                }
                // Every failing check uses this one generic message, except the ID format and
                // email format checks, which have their own.
                final String mandatory  = getResources().getString(R.string.mandatary_move_in);
                if ((customerName.equals("") && customerName != null)) {  //Check customer name value - string
                    String error_1 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.customer_name);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }
                // No ID was typed and the box has not set the flag. The message is shown only when
                // the box is unchecked, but the tap stops either way.
                if(emiratesIdChecked == 0){
                    if(!emiratesIdCheckBox.isChecked()) {
                        Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // The flag can still be 1 from an earlier tap or check, so the value itself is
                // tested again here.
                if ((emiratesId.equals("") && emiratesId != null)) {  //emirates Id
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!emiratesIdCheckBox.isChecked()) {
                    // Requires exactly 15 digits with no separators: "123456789012345" passes,
                    // while the same digits with dashes or spaces fail.
                    if (!emiratesIdInput.getText().toString().matches("[0-9]{15}")) {
                        String str_emirate_id = getResources().getString(R.string.check_emirates_id);
                        Toast.makeText(getApplicationContext(),
                                str_emirate_id, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Stays empty until a row of the loaded country list is selected, because only
                // those rows have a code in nationalityMap.
                if ((nationality.equals("") && nationality != null)) { //nationality selection
                    String error_3 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.nationality);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((gender.equals("") && gender == null)) { //gender selection
                    String error_4 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.gender);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The day spinner still shows its placeholder, so no day was chosen.
                if (dayValue.equals(dayLabel)) { //dob selection
                    String s = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.date_of_birth);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (monthValue.equals(monthLabel)) { //month selection
                    String error_7 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.date_of_birth);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (yearValue.equals(yearLabel)) { //year selection
                    String error_8 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.date_of_birth);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Gets the raw spinner strings, for example "31", "2", "1990", and stops when
                // CurrencyFormatter reports the day does not fit that month and year.
                if (!CurrencyFormatter.getInstance().isDayInMonth(dayValue, monthValue, yearValue)) {
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                // This reads the view directly; the passport extra below is sent from
                // passportNumberText.
                if (!hasText(passportNumberInput)) { //passport number
                    String error_9 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.pass_no);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!hasText(mobileNumberInput)) { //mobile number
                    String error_10 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.mobile_no);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The landline is required as well; a value of only spaces passes this check.
                if ((landlineNumber == null || landlineNumber.equals(""))) { //landline number
                    String error_11 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.land_no);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }

                if ((email.equals("") && email == null)) { //email Id
                    String error_12 = getResources().getString(R.string.mandatary_move_in)
                            + getResources().getString(R.string.email_id);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses Android's built-in email pattern, so an empty address also fails here with
                // the invalid_email message.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    String error_17 = getResources().getString(R.string.invalid_email);
                    Toast.makeText(getApplicationContext(),
                            error_17, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The terms box must be ticked before anything is sent.
                if (!agreeTermsCheckBox.isChecked()) { //agree term and condition
                    String error_13 = getResources().getString(R.string.check_box);
                    Toast.makeText(this, mandatory, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored check flag decides the local extra: "1" sends local "1", any other
                // stored value sends local "0", and null sends no local extra. The cancel case
                // stores "0".
                String checkBoxValue = PrefsHelper.getCheckBox(getApplicationContext());
                if (checkBoxValue != null) {
                    if (checkBoxValue.equals("1")) {
                        // Day, month and year are joined without padding, e.g. 5, 3, 1990 gives
                        // "5-3-1990". The value is saved to preferences and then read back for the
                        // dateofBirth extra.
                        String dateOfBirth = dayValue + "-" + monthValue + "-" + yearValue;
                        AppPreferences.setDateOfBirth(getApplicationContext(), dateOfBirth);
                        String language1 = AppPreferences.getLanguage(getApplicationContext());
                        String strgender = genderSpinner.getSelectedItem().toString();
                        // In Arabic the selection is compared with a fixed escaped string and in
                        // English with "Male". A match gives "0" and any other text gives "1", so
                        // an unmatched label is sent as "1".
                        if(language1.equals("ar")){
                            if(strgender.equals("\u0630\u0643\u0631")){
                                gender = "0";
                            }
                            else{
                                gender = "1";
                            }
                        }
                        else {
                            if(strgender.equals("Male")){
                                gender = "0";
                            }
                            else{
                                gender = "1";
                            }
                        }

                        // Nationality carries the country code rather than the name, and the
                        // passport comes from passportNumberText, captured from the same field
                        // that was checked above.
                        Intent intent = new Intent(this, UploadDocumentActivityNotLoginUser.class);
                        intent.putExtra("cust_name", customerName);
                        intent.putExtra("CusNameArabic", arabicCustomerName);
                        intent.putExtra("EmiratesId", emiratesId);
                        intent.putExtra("LocalMobileNumber", mobileNumber);
                        intent.putExtra("LandlineNumber", landlineNumber);
                        intent.putExtra("natinality", nationality);
                        intent.putExtra("strgender", gender);
                        intent.putExtra("dateofBirth", AppPreferences.getDateOfBirth(getApplicationContext()));
                        intent.putExtra("LanguagePreference", languageCode);
                        intent.putExtra("email", email);
                        intent.putExtra("Address1", address1);
                        intent.putExtra("Address2", address2);
                        intent.putExtra("Address3", address3);
                        intent.putExtra("PoBox", poBox);
                        intent.putExtra("City", city);
                        intent.putExtra("Area", area);
                        intent.putExtra("AreaCode", areaCode);
                        intent.putExtra("strPassportNumber", passportNumberText);
                        // The only difference from the branch below is the local value.
                        intent.putExtra("local", "1");
                        startActivity(intent);
                    } else {
                        String dateOfBirth = dayValue + "-" + monthValue + "-" + yearValue;
                        AppPreferences.setDateOfBirth(getApplicationContext(), dateOfBirth);
                        String language1 = AppPreferences.getLanguage(getApplicationContext());
                        String strgender = genderSpinner.getSelectedItem().toString();
                        if(language1.equals("ar")){
                            if(strgender.equals("\u0630\u0643\u0631")){
                                gender = "0";
                            }
                            else{
                                gender = "1";
                            }
                        }
                        else {
                            if(strgender.equals("Male")){
                                gender = "0";
                            }
                            else{
                                gender = "1";
                            }
                        }
                        Intent intent = new Intent(this, UploadDocumentActivityNotLoginUser.class);
                        intent.putExtra("cust_name", customerName);
                        intent.putExtra("CusNameArabic", arabicCustomerName);
                        intent.putExtra("EmiratesId", emiratesId);
                        intent.putExtra("LocalMobileNumber", mobileNumber);
                        intent.putExtra("LandlineNumber", landlineNumber);
                        intent.putExtra("natinality", nationality);
                        intent.putExtra("strgender", gender);
                        intent.putExtra("dateofBirth", AppPreferences.getDateOfBirth(getApplicationContext()));
                        intent.putExtra("LanguagePreference", languageCode);
                        intent.putExtra("email", email);
                        intent.putExtra("Address1", address1);
                        intent.putExtra("Address2", address2);
                        intent.putExtra("Address3", address3);
                        intent.putExtra("PoBox", poBox);
                        intent.putExtra("City", city);
                        intent.putExtra("Area", area);
                        intent.putExtra("AreaCode", areaCode);
                        intent.putExtra("strPassportNumber", passportNumberText);
                        intent.putExtra("local", "0");
                        startActivity(intent);
                    }
                } else {

                    // Same extras as the two branches above, with no local extra at all.
                    String dateOfBirth = dayValue + "-" + monthValue + "-" + yearValue;
                    AppPreferences.setDateOfBirth(getApplicationContext(), dateOfBirth);
                    String language1 = AppPreferences.getLanguage(getApplicationContext());
                    String strgender = genderSpinner.getSelectedItem().toString();
                    if(language1.equals("ar")){

                        if(strgender.equals("\u0630\u0643\u0631")){
                            gender = "0";
                        }
                        else{
                            gender = "1";
                        }
                    }
                    else {
                        if(strgender.equals("Male")){
                            gender = "0";
                        }
                        else{
                            gender = "1";
                        }
                    }
                    Intent intent = new Intent(this, UploadDocumentActivityNotLoginUser.class);
                    intent.putExtra("cust_name", customerName);
                    intent.putExtra("CusNameArabic", arabicCustomerName);
                    intent.putExtra("EmiratesId", emiratesId);
                    intent.putExtra("LocalMobileNumber", mobileNumber);
                    intent.putExtra("LandlineNumber", landlineNumber);
                    intent.putExtra("natinality", nationality);
                    intent.putExtra("strgender", gender);
                    intent.putExtra("dateofBirth", AppPreferences.getDateOfBirth(getApplicationContext()));
                    intent.putExtra("LanguagePreference", languageCode);
                    intent.putExtra("email", email);
                    intent.putExtra("Address1", address1);
                    intent.putExtra("Address2", address2);
                    intent.putExtra("Address3", address3);
                    intent.putExtra("PoBox", poBox);
                    intent.putExtra("City", city);
                    intent.putExtra("Area", area);
                    intent.putExtra("AreaCode", areaCode);
                    intent.putExtra("strPassportNumber", passportNumberText);
                    startActivity(intent);
                }
                break;
            // Opens the terms screen without finishing this one.
            case R.id.termsandcondition:
                Intent termsandcondition_intent = new Intent(this, TermsAndCondtionActivty.class);
                startActivity(termsandcondition_intent);
                break;
        }
    }

    /**
     * Loads the layout in the saved language and wires the form. It then starts the country fetch
     * and installs placeholder adapters that the fetch result later replaces.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language code (such as "ar") becomes the default locale. The base context's
        // configuration is updated before setContentView, so strings and the layout load in that
        // language.
        final String language = AppPreferences.getLanguage(getApplicationContext());
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        this.language = language;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_customer_details_non_login);
        // The phone layout is locked to portrait when the portrait_only resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The list is created before fetchNationalities so the result handler has a list to append
        // to.
        nationalityList = new ArrayList<>();
        actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTextView = (TextView) findViewById(R.id.actionBarText);
        actionBarCenterTitle = (TextView) findViewById(R.id.action_bar_centertitle);
        emiratesIdLabel = (TextView) findViewById(R.id.txt_emiratesid);
        termsTextView=(TextView) findViewById(R.id.termsandcondition);
        propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
        customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
        uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);
        backImageView = (ImageView) findViewById(R.id.back);
        dayLayout = (LinearLayout) findViewById(R.id.linear_day);
        monthLayout = (LinearLayout) findViewById(R.id.linear_month);
        yearLayout = (LinearLayout) findViewById(R.id.linear_year);
        nationalityLayout = (LinearLayout) findViewById(R.id.linearNationality);
        customerNameEnglishInput = (EditText) findViewById(R.id.customer_name_english);
        customerNameArabicInput = (EditText) findViewById(R.id.customer_name_arabic);
        emiratesIdInput = (EditText) findViewById(R.id.emirates_id);
        mobileNumberInput = (EditText) findViewById(R.id.mobile_no);
        landlineNumberInput = (EditText) findViewById(R.id.land_no);
        emailInput = (EditText) findViewById(R.id.email_address_below);
        passportNumberInput = (EditText) findViewById(R.id.passport_no);
        agreeTermsCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_update);  //Check box for the move in non login page
        emiratesIdCheckBox = (CheckBox) findViewById(R.id.checkbox_eid);                    //Check box for emirates id non login
        nationalitySpinner = (Spinner) findViewById(R.id.nationalty);                       //Spinner for nationality list
        genderSpinner = (Spinner) findViewById(R.id.gendet_spinner);                        //Spinner for gender list
        daySpinner = (Spinner) findViewById(R.id.spinner_day);                             //Spinner for the day
        monthSpinner = (Spinner) findViewById(R.id.spinner_month);                         //Spinner for month
        yearSpinner = (Spinner) findViewById(R.id.spinner_year);                           //Spinner for year
        arabicButton = (Button) findViewById(R.id.btn_arabic);
        englishButton = (Button) findViewById(R.id.btn_english);
        //Text view for the terms
        String str_term =  getResources().getString(R.string.str_agree);
        // The terms text is a string resource holding markup, which Html.fromHtml renders as
        // styled text.
        termsTextView.setText(Html.fromHtml(str_term));
        handler = new Handler();
        // Logs the user out once the inactivity timer fires
        logoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Read before clearAll, since clearAll would otherwise lose the user's language.
                String lang = AppPreferences.getLanguage(getApplicationContext());
                AppPreferences.clearAll(getApplicationContext());
                AppPreferences.setLanguage(getApplicationContext(), lang);
                AppPreferences.setTokenId(getApplicationContext(),"");

                Intent intent = new Intent(CustomerDetailsActivityNotLoginUser.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
        actionBarCenterTitle.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
        actionBarTitleView.setText(getResources().getString(R.string.str_cancel));
        actionBarTextView.setText(getResources().getString(R.string.str_continue));
        actionBarCenterTitle.setText(getResources().getString(R.string.move_in));
        customerDetailLayout.setOnClickListener(this);
        uploadDocumentLayout.setOnClickListener(this);
        propertyDetailLayout.setOnClickListener(this);
        actionBarTitleView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        actionBarTextView.setOnClickListener(this);
        termsTextView.setOnClickListener(this);
        customerNameArabicInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Keeps the no-suggestions flag and adds the filter variation, so the keyboard offers no
        // suggestions for the Arabic name.
        customerNameArabicInput.setInputType(customerNameArabicInput.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        storedAccountValue = PrefsHelper.getMoveInAccount(getApplicationContext());
        Intent intent = getIntent();
        // Each address extra is read once here and later forwarded as it is.
        if (intent != null) {
            // The keys are read as spelled ("adresss1" and so on). Any extra that is absent leaves
            // its field null, and it is forwarded as null.
            address1 = intent.getStringExtra("adresss1");
            address2 = intent.getStringExtra("adresss2");
            address3 = intent.getStringExtra("adresss3");
            area = intent.getStringExtra("area");
            city = intent.getStringExtra("city");
            poBox = intent.getStringExtra("poBox");
            areaCode = intent.getStringExtra("areaCode");
            type = intent.getStringExtra("type");
        }
        fetchNationalities();

        agreeTermsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // Checking the box disables the still-visible ID field and sets the flag to 1. Unchecking
        // re-enables the field for typing and sets the flag back to 0.
        emiratesIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {

                    emiratesIdInput.setVisibility(View.VISIBLE);
                    emiratesIdInput.setEnabled(false);
                    emiratesIdLabel.setVisibility(View.VISIBLE);
                    emiratesIdChecked = 1;
                } else if (isChecked == false) {
                    emiratesIdInput.setClickable(true);
                    emiratesIdInput.setFocusable(true);
                    emiratesIdInput.setEnabled(true);
                    emiratesIdInput.setVisibility(View.VISIBLE);
                    emiratesIdLabel.setVisibility(View.VISIBLE);
                    emiratesIdChecked = 0;

                }
            }
        });

        // Each wrapper layout forwards taps to its spinner, so tapping anywhere on the row opens
        // that dropdown.
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View nationalityPopup) {
                daySpinner.performClick();
            }
        });
        nationalityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View nationality) {
                nationalitySpinner.performClick();
            }
        });
        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View month) {
                monthSpinner.performClick();
            }
        });
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View year) {
                yearSpinner.performClick();
            }
        });




        // Records the row for highlighting, then copies the matching map entry's name and code
        // into the selection fields.
        nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For any row, nationality becomes the country code looked up by display name,
                // not the name itself.
                    //Get the selected item
                    selectedNationalityPosition = position;
                    String item = nationalitySpinner.getSelectedItem().toString();
                    // Walks every map entry comparing keys. If the shown name has no entry, such
                    // as a placeholder row, nationality keeps its previous value.
                    Iterator myVeryOwnIterator = nationalityMap.entrySet().iterator();
                    while (myVeryOwnIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) myVeryOwnIterator.next();
                        if (item.equals(entry.getKey().toString())) {
                            selectedNationalityName = entry.getKey().toString();
                            selectedNationalityCode = entry.getValue().toString();
                            nationality = selectedNationalityCode;
                        }
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<String> countryList = new ArrayList<String>(Arrays.asList(countryOptions));
        // The genders and the date placeholders in the app's language, as the checks compare them
        genderOptions = getResources().getStringArray(R.array.gender_options);
        // The placeholder at index 0 of each date array is replaced in place with the localized
        // label, so the spinners show it first.
        dayOptions[0] = getString(R.string.lbl_day);
        monthOptions[0] = getString(R.string.lbl_month);
        yearOptions[0] = getString(R.string.lbl_year);
        ArrayList<String> genderList = new ArrayList<String>(Arrays.asList(genderOptions));
        ArrayList<String> dayList = new ArrayList<String>(Arrays.asList(dayOptions));
        ArrayList<String> monthList = new ArrayList<String>(Arrays.asList(monthOptions));
        ArrayList<String> yearList = new ArrayList<String>(Arrays.asList(yearOptions));

        // Placeholder nationality rows until onServiceResult sets the adapter built from the
        // loaded countries.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryList);
        nationalitySpinner.setAdapter(arrayAdapter);
        genderSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, genderList));
        daySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, dayList));
        monthSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, monthList));
        yearSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, yearList));
        // No country code until a row of the loaded country list is chosen: the rows shown
        // before it loads have none.
        nationality = "";


        // The two buttons act as a toggle: the tapped one gets the filled style and white text,
        // the other the outlined style, and languageCode records the choice.
        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arabicButton.setBackgroundResource(R.drawable.move_in_rect_full_green_border);
                englishButton.setBackgroundResource(R.drawable.move_in_rect_border_green);
                arabicButton.setTextColor(getResources().getColor(R.color.white));
                englishButton.setTextColor(getResources().getColor(R.color.ddr_color));
                languageCode = "0";
            }
        });
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishButton.setBackgroundResource(R.drawable.move_in_rect_full_green_border);
                arabicButton.setBackgroundResource(R.drawable.move_in_rect_border_green);
                languageCode = "1";
                arabicButton.setTextColor(getResources().getColor(R.color.ddr_color));
                englishButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

    }
}
