/*
 * Collects a guest's name, email and message, checks them when the submit action is tapped, and
 * sends them as service request 28. The reply arrives in onServiceResult as a list of
 * EnquiryRecord. The first record's status code picks either a localized thank-you message or the
 * server's own message, shown in a dialog whose OK closes the screen. The email field is prefilled
 * from AppPreferences when a stored address exists.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.EnquiryRecord;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;

public class SuggestionActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	ImageView backButton;
	TextView titleText;
	TextView actionText;
	EditText nameInput;
	EditText addressInput;
	EditText messageInput;
	Typeface typeface;
	boolean emailValid;

	private void submitInquiry(String name, String email_address,
			String message) {
		// 28 identifies this request both here and in onServiceResult; the remaining arguments follow in
		// name, email, message order.
		new ServiceTask(this, (byte) 28).execute(
				Byte.valueOf((byte) 28), name, email_address, message);
	}

	@Override
	public void onServiceResult(int requestId, Object result) {
		// Ignores other request ids and any result that is not an ArrayList, null included.
		if (requestId == 28
				&& result instanceof ArrayList<?>) {
			@SuppressWarnings("unchecked")
			ArrayList<EnquiryRecord> responseArray = (ArrayList<EnquiryRecord>) result;
			if (responseArray.size() > 0) {

				// Only the first record is read. Status "100", compared without regard to case,
				// selects the app's own success text; any other code shows the message the server
				// returned.
				String responseString = responseArray.get(0)
						.getStatusCode();

				String message;
				if (responseString.equalsIgnoreCase("100")) {
					message = getResources().getString(
							R.string.guest_customer_inquiry_dialog_msg);
				} else {
					message =responseArray.get(0).getMessage();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(message);
				builder.setPositiveButton(
						getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OK also finishes the activity, so the user leaves the form
								// whether the inquiry succeeded or not.
								dialog.cancel();
								dialog.dismiss();
								finish();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();

			} else {

				// An empty list counts as a failed submission, and the form stays open for another
				// try.
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.str_try_again),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_slide:
			finish();
			break;
		// The header text acts as the submit button. Checks run in this order: email empty,
		// message empty, name empty, then email format. Only the first check that fails shows its
		// toast, and nothing is sent until all pass.
		case R.id.actionBarText:
			if (addressInput.getText().toString().isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.str_fill_all_fields),
						Toast.LENGTH_LONG).show();
			} else if (messageInput.getText().toString().isEmpty()) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.str_messg),
						Toast.LENGTH_LONG).show();
			} else if (nameInput.getText().toString().isEmpty()) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.str_cus_enquiry_guest_name),
						Toast.LENGTH_LONG).show();

			} else if ((emailValid = CurrencyFormatter.getInstance()
					.isValidEmail(addressInput.getText().toString())) == false) {

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.str_invalid_email),
						Toast.LENGTH_LONG).show();

			} else {
				submitInquiry(nameInput.getText().toString(), addressInput
						.getText().toString(), messageInput.getText()
						.toString());

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		backButton = (ImageView) findViewById(R.id.btn_slide);
		backButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		titleText = (TextView) findViewById(R.id.actionBarTitle);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.str_suggestions));
		actionText = (TextView) findViewById(R.id.actionBarText);
		actionText.setText(R.string.action_submit);
		backButton.setOnClickListener(this);
		actionText.setOnClickListener(this);
		// initial inputs
		nameInput = (EditText) findViewById(R.id.guest_name_input);
		addressInput = (EditText) findViewById(R.id.guest_mailing_address_input);
		messageInput = (EditText) findViewById(R.id.guest_message_input);

		// set font
		typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/bliss_regular.ttf");
		nameInput.setTypeface(typeface);
		addressInput.setTypeface(typeface);
		messageInput.setTypeface(typeface);

		// Prefills only when a stored email exists; the field stays editable.
		if (AppPreferences.getEmailId(getApplicationContext()) != null)
			addressInput.setText(AppPreferences
					.getEmailId(getApplicationContext()));

		// Turning off long click stops the long-press text selection and paste menu on these
		// fields.
		nameInput.setLongClickable(false);
		addressInput.setLongClickable(false);
		messageInput.setLongClickable(false);

	}

}
