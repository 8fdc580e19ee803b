/*
 * Runs the move-out request screen. onCreate binds the views and reads the person, account and
 * balance extras from the launching intent. The user picks a date through DatePickerFragment,
 * whose range depends on the weekday, and a time from a one-item spinner; the continue and
 * upload-document taps in onClick check those choices and pass the extras on to the next screen.
 * onServiceResult handles task type 58, a list of PaymentStatus entries, and closes the screen for
 * entries that are not eligible. DatePickerFragment writes its result into the edt_select_date
 * view by id, so its host must use this layout.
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

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MoveOutFalseActivity extends BaseFragmentActivity implements
		OnClickListener {
	private TextView titleView;
	private TextView actionText;
	private NetworkChecker networkChecker;
	private boolean networkAvailable;
	LinearLayout propertyDetailLayout;
	LinearLayout customerDetailLayout;
	LinearLayout uploadDocumentLayout;
	private TextView centerTitleView;
	private TextView topTextView;
	TextView secondTextView;
	TextView dateTextView;
	ImageView backButton;
	LinearLayout spinnerLayout;
	String personId = "";
	String accountId;
	String outstandingBalance = "";
	String[] timeOptions = null;
	/**
	 * Position last picked in the spinner, starting at the first item; getDropDownView reads it to
	 * draw that row in black.
	 */
	private int selectedTimeIndex = 0;
	Calendar calendar;

	Spinner preferredTimeSpinner;
	private OnDateSetListener dateSetListener = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
				int dayOfMonth) {
			Log.e("onDateSet()", "arg0 = [" + arg0 + "], year = [" + year
					+ "], monthOfYear = [" + monthOfYear + "], dayOfMonth = ["
					+ dayOfMonth + "]");

		}
	};

	private OnItemSelectedListener timeSelectedListener = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			((TextView) parent.getChildAt(position))
					.setTextColor(getResources().getColor(R.color.darkGrey));
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	@Override
	public void onServiceResult(int taskType, Object response) {

		// Only task type 58 is handled; results for any other type are ignored.
		if (taskType == 58) {
			try {
				if (response != null) {
					ArrayList<PaymentStatus> paymentStatusDatas = new ArrayList<PaymentStatus>();
					paymentStatusDatas = (ArrayList<PaymentStatus>) response;
					for (int index = 0; index < paymentStatusDatas.size(); index++) {

						// Eligibility is read from the current entry on every pass. An entry with
						// status "100" and eligibility "true" leaves the screen open; any other
						// entry shows a toast and finishes. An empty list changes nothing.
						if (paymentStatusDatas.get(index).getStatusCode()
								.equals("100")) {
							if (paymentStatusDatas.get(index)
									.getStatus().equals("true")) {
								// eligible: stay on this screen
								continue;
							} else {
								Toast.makeText(
										MoveOutFalseActivity.this,
										getResources().getString(
												R.string.not_eligible),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									MoveOutFalseActivity.this,
									getResources().getString(
											R.string.not_eligible),
									Toast.LENGTH_LONG).show();
						}
						// Reached only for an entry that is not eligible, because the eligible
						// branch continues past it; the loop keeps running, so a list with several
						// such entries shows several toasts.
						finish();
					}

				}

			} catch (OutOfMemoryError e) {
				// Only OutOfMemoryError is caught here, and it is just logged.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		String selectingItem;
		Intent i = null;
		switch (v.getId()) {
		// Continue only needs a date: the date view still showing the select_data placeholder
		// means nothing was picked. The spinner text is saved in AppPreferences before the next
		// screen opens.
		case R.id.actionBarText:

			selectingItem = getResources().getString(R.string.select_data);
			if ((dateTextView.getText().toString().equals(selectingItem))) {
				showSelectionError(getResources().getString(R.string.str_data));
				return;
			}
			AppPreferences.setPreferredTime(getApplicationContext(),
					preferredTimeSpinner.getSelectedItem().toString());
			i = new Intent(MoveOutFalseActivity.this,
					PayBillActivtyMoveOut.class);

			// The key is spelled "persionId", the same key onCreate reads, so every screen in this
			// chain must use that exact spelling.
			i.putExtra("persionId", personId).putExtra("OutstandingBalance",
					outstandingBalance).putExtra("AccountID", accountId);

			break;

		case R.id.customer_detail_linear:
			selectingItem = getResources().getString(R.string.select_data);

			// Returns before startActivity, so tapping this row opens nothing.
			return;

		case R.id.actionBarTitle:

			i = new Intent(MoveOutFalseActivity.this, LoginMenuActivity.class);

			break;
		case R.id.back:
			this.finish();
			return;

		case R.id.upload_document_detail_linear:

			selectingItem = getResources().getString(R.string.select_data);
			if ((dateTextView.getText().toString().equals(selectingItem))) {
				showSelectionError(getResources().getString(R.string.str_data));
				return;
			}
			// After trimming, the spinner text is compared with the literal "Preferred Time", so
			// this check fires only if the adapter holds that exact entry.
			if (preferredTimeSpinner.getSelectedItem().toString().trim()
					.equals("Preferred Time")) {
				showSelectionError(getResources().getString(R.string.str_time));
				return;
			}

			i = new Intent(MoveOutFalseActivity.this,
					GetClearenceActivtyMoveOut.class);
			i.putExtra("persionId", personId).putExtra("OutstandingBalance",
					outstandingBalance);
			i.putExtra("Date", dateTextView.getText().toString());

			i.putExtra("time", preferredTimeSpinner.getSelectedItem()
					.toString());
			break;

		default:
			return;
		}
		// i is non-null here because every case that reaches break assigns it, and the other cases
		// return first.
		startActivity(i);
	}

	/**
	 * Turns the two resource strings into fixed English toast texts, "Select Date" or "Select
	 * Time"; any other argument shows nothing.
	 */
	private void showSelectionError(String str) {
		String message = "";
		if (str.equals(getResources().getString(R.string.str_data))) {
			message = "Select Date";
		} else if (str.equals(getResources().getString(R.string.str_time))) {
			message = "Select Time";
		} else {
			return;
		}
		Toast.makeText(MoveOutFalseActivity.this, message,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_out_request);
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		actionText = (TextView) findViewById(R.id.actionBarText);
		topTextView = (TextView) findViewById(R.id.top_text);
		secondTextView = (TextView) findViewById(R.id.second_text);
		backButton = (ImageView) findViewById(R.id.back);
		preferredTimeSpinner = (Spinner) findViewById(R.id.select_prefferd_time);
		dateTextView = (TextView) findViewById(R.id.edt_select_date);
		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
		uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);

		spinnerLayout = (LinearLayout) findViewById(R.id.spinner_linear);
		centerTitleView.setTextAppearance(this,
				R.style.addcTextViewOliveGreen_copy);

		// getStringExtra returns null for a missing extra, which replaces the empty defaults; the
		// header then starts with the text "null".
		Intent i = getIntent();
		if (i != null) {

			String temp = getResources().getString(R.string.move_out_reques);
			personId = i.getStringExtra("persionId");
			accountId = i.getStringExtra("AccountID");
			outstandingBalance = i.getStringExtra("OutstandingBalance");
			topTextView.setText(personId + "-" + temp);

		}

		String currentLanguage = AppPreferences
				.getLanguage(getApplicationContext());
		// Any language value other than "ar" gets the English list; both lists hold a single
		// entry, so selectedTimeIndex stays 0 in practice.
		if (currentLanguage.equals("ar")) {
			timeOptions = new String[] { "صباح" };
		} else {
			timeOptions = new String[] { "Morning" };
		}

		// Tapping the spinner's container installs a new item listener that does the same work as
		// the one set just below, replacing it.
		spinnerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preferredTimeSpinner
						.setOnItemSelectedListener(new OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								String selectedItem = preferredTimeSpinner
										.getSelectedItem().toString();
								selectedTimeIndex = position;
							}

							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			}
		});

		preferredTimeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String selectedItem = preferredTimeSpinner.getSelectedItem()
						.toString();
				selectedTimeIndex = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Drop-down rows are grey except the row at selectedTimeIndex, which is black; for
		// example, with index 0 selected, row 0 is black. The closed spinner always shows its text
		// in dark grey.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				MoveOutFalseActivity.this, R.layout.spinner_layout,
				timeOptions) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				TextView textView = (TextView) super.getDropDownView(position,
						convertView, parent);
				textView.setTextColor(getResources().getColor(
						R.color.grayed_out));
				if (position == selectedTimeIndex) {
					textView.setTextColor(getResources().getColor(R.color.black));
				}
				return textView;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) super.getView(position,
						convertView, parent);
				textView.setTextColor(getResources().getColor(
						R.color.darkGrey));
				return textView;
			}
		};

		preferredTimeSpinner.setAdapter(adapter);
		networkChecker = new NetworkChecker();
		networkAvailable = networkChecker
				.isNetworkAvailable(MoveOutFalseActivity.this);

		customerDetailLayout.setOnClickListener(this);
		uploadDocumentLayout.setOnClickListener(this);
		propertyDetailLayout.setOnClickListener(this);
		actionText.setOnClickListener(this);
		// Overwritten by the listener set further down, so date taps open the picker and never
		// reach onClick.
		dateTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, 10);
		calendar.set(Calendar.DAY_OF_MONTH, 9);
		calendar.set(Calendar.YEAR, 2012);
		calendar.add(Calendar.DATE, 1);

		calendar.add(Calendar.YEAR, 1);

		titleView.setText(getResources().getString(R.string.str_cancel));
		actionText.setText(getResources().getString(R.string.str_continue));
		centerTitleView
				.setText(getResources().getString(R.string.move_out));

		secondTextView
				.setText(getResources().getString(R.string.pay_bill));
		// Shows a fresh DatePickerFragment on each tap; its onDateSet fills dateTextView.
		dateTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(), "Date Picker");

			}
		});
	}

	/**
	 * Static, so the framework can rebuild it on its own; it reaches the screen only through
	 * getActivity().
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DATE);

			// English day names, so the comparisons below work in any locale
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE",
					Locale.US);

			String dayName = simpleDateFormat.format(new Date());
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), R.style.DialogTheme, this, year, month, day);

			Log.i("jsddal", dayName);

			// Sunday through Thursday allow today up to two days ahead; for example, on a Tuesday
			// the range is Tuesday to Thursday.
			if (dayName.equals("Sunday") || dayName.equals("Monday")
					|| dayName.equals("Tuesday") || dayName.equals("Wednesday")
					|| dayName.equals("Thursday")) {
				Calendar tt = Calendar.getInstance();
				tt.add(Calendar.DATE, 2);
				datePickerDialog.getDatePicker().setMaxDate(
						tt.getTimeInMillis());
				datePickerDialog.getDatePicker().setMinDate(
						c.getTimeInMillis());
			} else if (dayName.equals("Friday")) {
				// Friday allows only today and tomorrow.
				Calendar tt = Calendar.getInstance();
				tt.add(Calendar.DATE, 1);
				datePickerDialog.getDatePicker().setMaxDate(
						tt.getTimeInMillis());
				datePickerDialog.getDatePicker().setMinDate(
						c.getTimeInMillis());

				SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy",
						Locale.US);
				Date date1 = null;
				try {
					date1 = sdf.parse("05/01/2019");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				c.setTime(date1);

			}
			else if (dayName.equals("Saturday")) {

				// Saturday moves the lower bound to tomorrow, so on a Saturday the range runs from
				// Sunday to Monday.
				Calendar tt = Calendar.getInstance();
				tt.add(Calendar.DATE, 2);
				datePickerDialog.getDatePicker().setMaxDate(
						tt.getTimeInMillis());
				c.add(Calendar.DATE, 1);
				datePickerDialog.getDatePicker().setMinDate(
						c.getTimeInMillis());
			} else if (dayName.equals("Sunday")) {

				Calendar tt = Calendar.getInstance();
				tt.add(Calendar.DATE, 1);
				datePickerDialog.getDatePicker().setMaxDate(
						tt.getTimeInMillis());
				c.add(Calendar.DATE, -1);
				datePickerDialog.getDatePicker().setMinDate(
						c.getTimeInMillis());

			}

			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			TextView temp = (TextView) getActivity().findViewById(
					R.id.edt_select_date);

			Calendar calendar = Calendar.getInstance();
			// Clearing to epoch first zeroes the milliseconds, which set() leaves alone, so the
			// date is exactly midnight local time.
			calendar.setTimeInMillis(0);
			calendar.set(year, month, day, 0, 0, 0);
			Date chosenDate = calendar.getTime();

			// Uses the default locale's short format; any formatted text differs from the
			// select_data placeholder, so onClick then treats the date as chosen.
			DateFormat df_medium_us = DateFormat
					.getDateInstance(DateFormat.SHORT);
			String df_medium_us_str = df_medium_us.format(chosenDate);

			temp.setText(df_medium_us_str);

		}

	}

}
