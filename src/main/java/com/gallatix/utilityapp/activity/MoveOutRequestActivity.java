/*
 * Schedules a move-out request: the screen reads the person, account and balance from the
 * launching intent and offers a preferred time slot and two upcoming dates in spinners, plus a
 * date-picker dialog whose range depends on today's weekday. Time and date choices are written to
 * AppPreferences as they change, so later screens can read them without extras. When the network
 * is up, onCreate starts a background service request with code 58, and onServiceResult closes the
 * screen if any returned status is not an accepted one. Clicks from most views go through onClick,
 * which checks the date and time and then starts the next activity with the collected extras.
 */
package com.gallatix.utilityapp.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.PaymentStatus;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the click listener for most of its own views and as the presenter's background listener,
 * so service results come back through onServiceResult below.
 */
public class MoveOutRequestActivity extends BaseFragmentActivity implements
        OnClickListener, ActivityPresenter.BackgroundListener {
    LinearLayout propertyDetailLayout;
    LinearLayout customerDetailLayout;
    LinearLayout uploadDocumentLayout;
    LinearLayout spinnerLayout;
    LinearLayout dateLayout;
    private TextView actionBarTitleView;
    private TextView topTextView;
    private TextView actionBarTextView;
    private TextView actionBarCenterTitleView;
    ImageView backButton;
    Spinner preferredTimeSpinner;
    Spinner datesSpinner;
    TextView dateTextView;
    /**
     * Starts empty but is overwritten from the intent in onCreate, where getStringExtra yields
     * null if the extra is missing.
     */
    String personId = "";
    String outstandingBalance = "";
    String[] timeOptions = null;
    /**
     * Index of the chosen time row; the time adapter draws this drop-down row in black and the
     * rest in grey.
     */
    private int selectedTimeIndex = 0;
    /**
     * Index of the chosen date row, used the same way by the adapter built in setupDatesSpinner.
     */
    private int selectedDateIndex = 0;
    int counter = 1;
    /**
     * Always two slots, filled by computeUpcomingDates with the two dates offered in datesSpinner.
     */
    String[] dateOptions = new String[2];
    /**
     * Keyed by weekday name in the default locale, so the four consecutive days added in
     * computeUpcomingDates give four distinct keys.
     */
    Map<String, String> dateByDay = new HashMap<String, String>();
    /**
     * Next days in order, index 0 being tomorrow; computeUpcomingDates appends to it and indexes
     * into it.
     */
    ArrayList<String> upcomingDates = null;
    /**
     * Static so the static nested DatePickerFragment can write it without a reference to the
     * activity instance.
     */
    static String selectedDate = "";
    String accountId;
    Calendar calendar;
    private NetworkChecker utilsHelper;
    private boolean initialized;
    private ActivityPresenter.LifecycleRegistration requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_out_request);
        // The handle returned by registering with the application-wide presenter is kept for the
        // life of the activity.
        requestHandle = ActivityPresenter.getInstance(getApplication()).register(this);
        actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTextView = (TextView) findViewById(R.id.actionBarText);

        topTextView = (TextView) findViewById(R.id.top_text);
        backButton = (ImageView) findViewById(R.id.back);
        preferredTimeSpinner = (Spinner) findViewById(R.id.select_prefferd_time);
        datesSpinner = (Spinner) findViewById(R.id.dates_spinner);
        dateTextView = (TextView) findViewById(R.id.edt_select_date);
        actionBarCenterTitleView = (TextView) findViewById(R.id.action_bar_centertitle);

        propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
        customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
        uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);
        spinnerLayout = (LinearLayout) findViewById(R.id.spinner_linear);
        dateLayout = (LinearLayout) findViewById(R.id.lineardate);

        actionBarCenterTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
        actionBarTextView.setTextAppearance(this, R.style.addcTextViewOliveGreenBold);
        actionBarTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreenBold);
        upcomingDates = new ArrayList<String>();

        Intent intent = getIntent();
        // The extras use the keys "persionId", "AccountID" and "OutstandingBalance" exactly; other
        // screens must send these spellings.
        if (intent != null) {
            String moveOutRequ = getResources().getString(R.string.move_out_reques);
            personId = intent.getStringExtra("persionId");
            accountId = intent.getStringExtra("AccountID");
            outstandingBalance = intent.getStringExtra("OutstandingBalance");
            // With a missing extra this shows the text "null" before the request title.
            topTextView.setText(personId + " - " + moveOutRequ);
        }
        // The label chosen here must match the text compared in the time spinner listener below,
        // which decides the slot code.
        String lang = AppPreferences.getLanguage(getApplicationContext());
        if (lang.equals("ar")) {
            timeOptions = new String[]{"صباح"};
        } else {
            timeOptions = new String[]{"Morning"};
        }
        // Tapping the row replaces the time spinner's listener installed further down, so after
        // this tap selections only update selectedTimeIndex and no longer write the preferred
        // time.
        spinnerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                preferredTimeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        String word = preferredTimeSpinner.getSelectedItem().toString();
                        selectedTimeIndex = arg2;
                        Log.i("sssss", word);


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
            }
        });
        // The morning slot "0" is stored up front so preferences hold a value before any selection
        // event fires.
        timeSlot = "0";
        AppPreferences.setPreferredTime(getApplicationContext(), timeSlot);
        dateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Forwards taps on the whole date row to the spinner so its drop-down opens.
                datesSpinner.performClick();
            }
        });
        preferredTimeSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // The slot code comes from the visible label: "0" when it equals the
                        // morning label for the current language, "1" for any other text; with the
                        // single option offered here the result is "0".
                        String lang = AppPreferences.getLanguage(getApplicationContext());
                        String Morning = preferredTimeSpinner.getSelectedItem().toString();
                        Log.d("MorningTime", Morning);
                        if (lang.equals("ar")) {
                            if (Morning.equals("صباح")) {
                                timeSlot = "0";
                            } else {
                                timeSlot = "1";
                            }
                        } else {
                            if (Morning.equals("Morning")) {
                                timeSlot = "0";
                            } else {
                                timeSlot = "1";
                            }
                        }
                        // Each selection overwrites the stored slot, so preferences always reflect
                        // the last choice.
                        AppPreferences.setPreferredTime(getApplicationContext(), timeSlot);

                        selectedTimeIndex = arg2;

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        datesSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // This local shadows the static selectedDate, which stays unchanged here.
                        String selectedDate = datesSpinner.getSelectedItem().toString();
                        selectedDateIndex = arg2;
                        // The pattern has two spaces before the year and a trailing space, exactly
                        // as in computeUpcomingDates; any other text makes parse throw and nothing
                        // is stored.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM  yyyy ");

                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

                        try {



                            // Reparses the displayed text into year-month-day digits, for example
                            // "dd MMM  yyyy " text becomes "yyyy-MM-dd"; both formatters use the
                            // default locale, so the month names round-trip.
                            String myFormat = formatter1.format(formatter.parse(selectedDate));

                            Log.i("sdgsgd", myFormat);
                            // On a ParseException this line is skipped and the previously stored
                            // date stays in preferences.
                            AppPreferences.setPreferredDate(getApplicationContext(), myFormat);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Drop-down rows are grey except the one at selectedTimeIndex, which is black; the closed
        // spinner always shows dark grey. The casts assume the spinner_layout root is a TextView.
        ArrayAdapter<String> time_adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, timeOptions) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.grayed_out));
                if (position == selectedTimeIndex) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.darkGrey));
                return v;
            }
        };

        preferredTimeSpinner.setAdapter(time_adapter);
        utilsHelper = new NetworkChecker();

        // The service call is only attempted when a network is available; without one the
        // eligibility check never runs and the screen stays open.
        initialized = utilsHelper.isNetworkAvailable(this);
        if (initialized) {
            // Request code 58 goes both to the task and as its first parameter, followed by the
            // stored account number and the account ID extra; onServiceResult matches on the same
            // 58.
            new ServiceTask(this, (byte) 58).execute(Byte.valueOf((byte) 58), AppPreferences.getAccountNumber(getApplicationContext()), accountId);
        }

        customerDetailLayout.setOnClickListener(this);
        uploadDocumentLayout.setOnClickListener(this);
        propertyDetailLayout.setOnClickListener(this);
        actionBarTextView.setOnClickListener(this);
        dateTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionBarTitleView.setOnClickListener(this);


        calendar = Calendar.getInstance();
        calendar.set(calendar.MONTH, 10);
        calendar.set(calendar.DATE, 9);
        calendar.set(calendar.YEAR, 2012);
        calendar.add(Calendar.DATE, +1);
        calendar.add(Calendar.YEAR, +1);

        // Must run after upcomingDates is created above, since it appends to that list and indexes
        // into it.
        computeUpcomingDates();
        actionBarTitleView.setText(getResources().getString(R.string.str_cancel));
        actionBarTextView.setText(getResources().getString(R.string.str_continue));
        actionBarCenterTitleView.setText(getResources().getString(R.string.move_out));
        // Replaces the listener set on dateTextView a few lines up, so taps on the date text open
        // the picker instead of reaching onClick.
        dateTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a fresh adapter from a copy of dateOptions on every call, so the spinner shows the
     * pair assigned most recently.
     */
    public void setupDatesSpinner() {
        ArrayList temp = new ArrayList<String>(Arrays.asList(dateOptions));

        ArrayAdapter<String> dates_adapter = new ArrayAdapter<String>(MoveOutRequestActivity.this, R.layout.spinner_layout, temp) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.grayed_out));
                if (position == selectedDateIndex) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.darkGrey));
                return v;
            }
        };

        datesSpinner.setAdapter(dates_adapter);
    }

    /**
     * Fills upcomingDates and dateByDay with the next four days, picks two of them into
     * dateOptions by today's weekday and installs the dates adapter.
     */
    public void computeUpcomingDates() {

        // Display format for the offered dates; the dates spinner listener parses with the
        // identical pattern, so the two must change together.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM  yyyy ");

        SimpleDateFormat formatter1 = new SimpleDateFormat("EEEE");
        // Locale.US here gives English weekday names for today, matching the string comparisons
        // below in any device language.
        DateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.US);
        Date date = new Date();

        String date_now = dateFormat.format(date);

        // Index 1 to 4 gives tomorrow through four days ahead; after one call upcomingDates holds
        // four entries.
        for (int index = 1; index < 5; index++) {

            Calendar c = new GregorianCalendar();
            c.add(Calendar.DATE, index);
            String formattedDate = formatter.format(c.getTime());
            String formattedDay = formatter1.format(c.getTime());
            upcomingDates.add(formattedDate);
            dateByDay.put(formattedDay, formattedDate);

            Log.i("aaaaaaa", formattedDay);
            Log.i("aaaaaaa", dateByDay.toString());
        }


        // Pick the two offered dates out of the next four days, depending on today's weekday
        for (int pass = 0; pass <= dateByDay.size(); pass++) {


            // Every pass assigns the same pair, so the result equals a single pass; with four map
            // keys the loops run 5 times 4, and setupDatesSpinner is called on each.
            for (Entry<String, String> entry : dateByDay.entrySet()) {
                entry.getKey().toString();


                // These names come from the "EEEE" pattern in Locale.US, so they match in any
                // language.
                if (date_now.equals("Sunday")) {
                    String Value1221 = entry.getValue().toString();
                    String key1221 = entry.getKey().toString();

                    // Sunday to Tuesday, and Saturday below, offer tomorrow and the day after
                    // (indices 0 and 1).
                    String value = upcomingDates.get(0).toString();
                    String key = upcomingDates.get(1).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;


                } else if (date_now.equals("Monday")) {
                    String Value1221 = entry.getValue().toString();
                    String key1221 = entry.getKey().toString();

                    String value = upcomingDates.get(0).toString();
                    String key = upcomingDates.get(1).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;


                } else if (date_now.equals("Tuesday")) {
                    String Value1221 = entry.getValue().toString();
                    String key1221 = entry.getKey().toString();

                    String value = upcomingDates.get(0).toString();
                    String key = upcomingDates.get(1).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;


                } else if (date_now.equals("Wednesday")) {
                    String Value1221 = entry.getValue().toString();
                    String key1221 = entry.getKey().toString();
                    // Wednesday offers tomorrow and four days ahead (indices 0 and 3), that is
                    // Thursday and Sunday.
                    String value = upcomingDates.get(0).toString();
                    String key = upcomingDates.get(3).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;
                } else if (date_now.equals("Thursday")) {
                    String Value1221 = entry.getValue().toString();

                    // Thursday offers two and three days ahead (indices 2 and 3), that is Saturday
                    // and Sunday.
                    String value = upcomingDates.get(2).toString();
                    String key = upcomingDates.get(3).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;

                } else if (date_now.equals("Friday")) {
                    // Friday offers two and three days ahead (indices 1 and 2), that is Sunday and
                    // Monday.
                    String value = upcomingDates.get(1).toString();
                    String key = upcomingDates.get(2).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;

                } else if (date_now.equals("Saturday")) {
                    String Value1221 = entry.getValue().toString();
                    String key1221 = entry.getKey().toString();

                    String value = upcomingDates.get(0).toString();
                    String key = upcomingDates.get(1).toString();
                    dateOptions[0] = value;
                    dateOptions[1] = key;


                } else {
                    // Skips setupDatesSpinner when today's name matches none of the seven English
                    // names.
                    continue;
                }
                setupDatesSpinner();

            }
        }



        Log.i("jsddal", date_now);

    }

    /**
     * Shows the date picker and writes the chosen date back into the host activity's date text
     * view.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            final DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, this, year, month, day);
            String dateFormat = "EEEE";
            // Unlike computeUpcomingDates, no locale is given, so the English comparisons below
            // only match when the default locale yields English weekday names; otherwise no branch
            // runs and the picker has no range limits.
            SimpleDateFormat dayFormat = new SimpleDateFormat(dateFormat);
            Date date = new Date();

            String date_now = dayFormat.format(date);
            Log.i("jsddal", date_now);
            // Limit the selectable range depending on today's weekday
            if (date_now.equals("Sunday")) {
                // Sunday to Thursday allow today up to two days ahead: the max is set after adding
                // 2 days, then subtracting 2 restores today for the min. The current time of day
                // is kept in both bounds.
                c.add(Calendar.DATE, +2);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -2);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            } else if (date_now.equals("Monday")) {
                c.add(Calendar.DATE, +2);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -2);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            } else if (date_now.equals("Tuesday")) {
                c.add(Calendar.DATE, +2);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -2);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            } else if (date_now.equals("Wednesday")) {
                c.add(Calendar.DATE, +2);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -2);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            } else if (date_now.equals("Thursday")) {
                c.add(Calendar.DATE, +2);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -2);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            } else if (date_now.equals("Friday")) {

                // Friday allows only today and tomorrow.
                c.add(Calendar.DATE, +1);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -1);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());

                DateFormat format = new SimpleDateFormat("dd/mm/yyyy", Locale.US);
                Date myDate = null;
                try {
                    myDate = format.parse("05/01/2019");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                c.setTime(myDate);
                return dialog;

            } else if (date_now.equals("Saturday")) {
                // Saturday allows tomorrow and the day after: the max is today plus 2 and the min
                // is today plus 1, so today cannot be chosen.
                c.add(Calendar.DATE, +2);
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                c.add(Calendar.DATE, -1);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            }


            return dialog;
        }

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            TextView dateText = (TextView) getActivity().findViewById(R.id.edt_select_date);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(arg1, arg2, arg3, 0, 0, 0);
            String newday2 = String.valueOf(arg3);
            String newmonth1 = String.valueOf(arg2);
            String newyear = String.valueOf(arg1);
            // Stored as day-month-year with the raw zero-based month, so a pick of day 5 in March
            // gives "5-2-" followed by the year.
            selectedDate = newday2 + "-" + newmonth1 + "-" + newyear;

            Log.i("asdsdds", newday2);
            String monthString;

            String newmonth = "";

            Log.i("asdsdds", String.valueOf(newmonth));
            Log.i("asdsdds", newyear);
            // The picker's month is zero-based
            switch (arg2 + 1) {
                case 1:
                    monthString = "January";
                    newmonth = monthString;
                    break;
                case 2:
                    monthString = "February";
                    newmonth = monthString;
                    break;
                case 3:
                    monthString = "March";
                    newmonth = monthString;
                    break;
                case 4:
                    monthString = "April";
                    newmonth = monthString;
                    break;

                case 5:
                    monthString = "May";
                    newmonth = monthString;
                    break;
                case 6:
                    monthString = "June";
                    newmonth = monthString;
                    break;
                case 7:
                    monthString = "July";
                    newmonth = monthString;
                    break;
                case 8:
                    monthString = "August";
                    newmonth = monthString;
                    break;
                case 9:
                    monthString = "September";
                    newmonth = monthString;
                    break;
                case 10:
                    monthString = "October";
                    newmonth = monthString;
                    break;

                case 11:
                    monthString = "November";
                    newmonth = monthString;
                    break;

                case 12:
                    monthString = "December";
                    newmonth = monthString;
                    break;
                // Unreachable for picker months 0 to 11; if it ran, newmonth would stay empty.
                default:
                    monthString = "Invalid month";
                    break;
            }

            // The text is a leading space, the unpadded day, the English month name and the year;
            // onClick later compares this text with the placeholder and passes it on as the "Date"
            // extra.
            dateText.setText(" " + newday2 + " " + newmonth + " " + newyear);

        }

    }

    private OnDateSetListener dateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only logs the picked values; it writes no field and no view.
            Log.e("onDateSet()", "arg0 = [" + arg0 + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
        }
    };
    /**
     * Holds "0" or "1" and is copied into preferences each time it changes.
     */
    String timeSlot;
    private OnItemSelectedListener timeSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            ((TextView) parent.getChildAt(pos)).setTextColor(getResources().getColor(R.color.darkGrey));
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    /**
     * Maps a localized label to a fixed English toast text; any other label returns without
     * showing anything. The local timeSlot shadows the field.
     */
    private void showSelectionError(String viewName) {
        String dataSlot = getResources().getString(R.string.str_data);
        String timeSlot = getResources().getString(R.string.str_time);
        String error = "";
        if (viewName.equals(dataSlot)) {
            error = "Select Date";
        } else if(viewName.equals(timeSlot)){
            error = "Select Time";
        } else {
            return;
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the move-out list, passing the stored account number under the key "persion_id",
     * without finishing this activity.
     */
    public void back(View view) {
        Intent intent = new Intent(this, MoveOutActivity.class);
        intent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
        startActivity(intent);
    }

    /**
     * Each case either handles the click and returns or assigns intent and breaks to the shared
     * startActivity at the end.
     */
    @Override
    public void onClick(View arg0) {
        Intent intent;
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.upload_document_detail_linear:
                String dataSlot = getResources().getString(R.string.select_data);
                // The date counts as unset while the text still equals the placeholder string;
                // onDateSet replaces it once a date is picked.
                if (dateTextView.getText().toString().equals(dataSlot)) {
                    String data = getResources().getString(R.string.str_data);
                    showSelectionError(data);
                } else if (preferredTimeSpinner.getSelectedItem().toString().trim().equals("Preferred Time")) {
                    String time = getResources().getString(R.string.str_time);
                    showSelectionError(time);
                } else {
                    // Only reached once both checks pass, and carries the displayed date text
                    // rather than the date stored in preferences.
                    intent = new Intent(MoveOutRequestActivity.this, GetClearenceActivtyMoveOut.class);
                    intent.putExtra("persionId", personId);
                    intent.putExtra("OutstandingBalance", outstandingBalance);
                    intent.putExtra("Date", dateTextView.getText().toString());
                    startActivity(intent);
                }
                return;
            case R.id.actionBarTitle:
                // Same navigation as back(), leaving this activity on the stack.
                intent = new Intent(MoveOutRequestActivity.this, MoveOutActivity.class);
                intent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
                startActivity(intent);
                return;

            case R.id.actionBarText:
                dataSlot = getResources().getString(R.string.select_data);
                Log.d("PersonIdIntent", personId);
                // The continue button goes straight to the transfer screen without the date and
                // time checks used for the upload row.
                intent = new Intent(MoveOutRequestActivity.this, MoveOutTransferToAnoProperty.class);
                intent.putExtra("persionId", personId);
                intent.putExtra("OutstandingBalance", outstandingBalance);
                intent.putExtra("AccountID", accountId);
                break;
            // Unhandled ids return here, so the startActivity below only runs once intent has been
            // assigned.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onEnterForeground() {

    }

    @Override
    public void onEnterBackground() {

    }

    @Override
    public boolean isDestroyed() {
        // Delegates to the Activity implementation.
        return super.isDestroyed();

    }

    @Override
    public void onServiceResult(int arg0, Object arge) {
        // Only results for request 58 are handled; a null result or any other code is ignored.
        if (arg0 == 58 && arge != null) {
            try {
                ArrayList<PaymentStatus> list = new ArrayList<PaymentStatus>();

                // An unchecked cast: the result object is taken to be a list of PaymentStatus.
                list = (ArrayList<PaymentStatus>) arge;

                for (int i = 0; i < list.size(); i++) {

                    // An entry passes only with status code "100" and status "true"; any other
                    // entry shows the not-eligible toast and finishes.
                    if (list.get(i).getStatusCode().equals("100")) {
                        String status = list.get(i).getStatus();
                        if (status.equals("true")) {
                            continue;
                        }
                        Toast.makeText(this, getResources().getString(R.string.not_eligible),Toast.LENGTH_LONG).show();
                        // finish does not stop the loop, so every later failing entry shows its
                        // own toast as well; an empty list leaves the screen open.
                        finish();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.not_eligible),Toast.LENGTH_LONG).show();

                        finish();

                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
         // Closes the screen directly, unlike the cancel action, which starts the move-out list
         // activity.
         finish();
    }

}
