/*
 * Lists the contact options on one screen. onClick either starts a screen directly, opens an
 * outside app, or for the call button goes through dialCustomerCare. The launch source extra read
 * in onCreate decides which enquiry screen opens, and the app language stored in preferences picks
 * the FAQ web page.
 */
package com.gallatix.utilityapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

/**
 * @Description-GetInTouch Activity.
 * 
 * 
 */
public class GetinTouchActivity extends BaseFragmentActivity implements
		OnClickListener {

	private Button frequentQuestionsButton, callUsButton, emailUsButton,
			sendEnquiryButton, sendSuggestionButton, branchLocatorButton;

	private TextView actionBarTitleView;

	private ImageView backButton;

	/**
	 * Replaced by the activity_lauch_from extra. Only the exact value GuestMenuItem selects the
	 * guest enquiry screen; any other value selects the logged-in one.
	 */
	private String launchedFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_getintouch);

		if (this.getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Intent intent = getIntent();

		launchedFrom = intent.getStringExtra("activity_lauch_from");

		frequentQuestionsButton = (Button) findViewById(R.id.freq_ask_questions);
		callUsButton = (Button) findViewById(R.id.call_us);
		emailUsButton = (Button) findViewById(R.id.email_us);
		sendEnquiryButton = (Button) findViewById(R.id.send_enquiry);
		sendSuggestionButton = (Button) findViewById(R.id.send_suggestion);
		branchLocatorButton = (Button) findViewById(R.id.branch_locator);

		backButton = (ImageView) findViewById(R.id.btn_slide);

		backButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setVisibility(View.VISIBLE);

		actionBarTitleView.setText(getResources().getString(
				R.string.str_getintouch_title));

		backButton.setOnClickListener(this);
		callUsButton.setOnClickListener(this);
		sendEnquiryButton.setOnClickListener(this);
		sendSuggestionButton.setOnClickListener(this);
		branchLocatorButton.setOnClickListener(this);
		emailUsButton.setOnClickListener(this);
		frequentQuestionsButton.setOnClickListener(this);
	}

	/**
	 * On API 23 and later the call needs the runtime CALL_PHONE grant; when it is missing this tap
	 * only requests it with code 101, and the user has to tap again. Earlier versions grant the
	 * permission at install, so the call starts at once. Any exception from starting the call is
	 * printed and swallowed.
	 */
	public void dialCustomerCare() {
		try {
			Intent intent = null;

			if (Build.VERSION.SDK_INT > 22) {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.CALL_PHONE},
							101);

				} else {
					intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:5550123"));
					this.startActivity(intent);
				}
			} else {
				intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:5550123"));
				this.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Cases that set intent are started by the common code at the end; back, call and FAQ
		// return early.
		Intent intent = null;

		switch (v.getId()) {

		case R.id.btn_slide:
			finish();

			return;

		case R.id.call_us:
			dialCustomerCare();
			return;

		case R.id.email_us:

			// ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen with no
			// recipient filled in, and the chooser lets the user pick which app.
			Intent emailintent = new Intent(android.content.Intent.ACTION_MAIN);
			emailintent.addCategory(Intent.CATEGORY_APP_EMAIL);
			intent = Intent.createChooser(emailintent, "E-Mail");
			break;

		case R.id.send_enquiry:

			String fromActivity = "";

			// fromActivity repeats this choice, so the enquiry screen receives the menu it was
			// reached from.
			if (this.launchedFrom.equals("GuestMenuItem")) {
				fromActivity = "GuestMenuItem";
				intent = new Intent(this, CustomerEnquiryGuest.class);
			} else {
				fromActivity = "LoginMenuItem";
				intent = new Intent(this, CustomerEnquiryActivity.class);
			}

			intent.putExtra("activity_lauch_from", fromActivity);

			break;

		case R.id.send_suggestion:
			intent = new Intent(this, SuggestionActivity.class);
			break;

		case R.id.branch_locator:
			intent = new Intent(this, TelnoRexActivity.class);

			break;
		case R.id.freq_ask_questions:

		// Only the stored languages "ar" and "en" open a FAQ page; any other value just returns.
		String appLocale = AppPreferences.getLanguage(getApplicationContext());

			if(appLocale.equalsIgnoreCase("ar")){
				Uri link_uri = Uri.parse("https://www.utility.example/ar-ae/residential/_layouts/15/help/faq.aspx");
				// Each FAQ page opens in an outside viewer with NEW_TASK and CLEAR_TOP set.
				Intent viewIntent = new Intent(Intent.ACTION_VIEW,link_uri);
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(viewIntent);
			}else if(appLocale.equalsIgnoreCase("en")){
				Uri link_uri = Uri.parse("https://www.utility.example/en-us/residential/_layouts/15/help/faq.aspx");
				Intent viewIntent = new Intent(Intent.ACTION_VIEW,link_uri);
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(viewIntent);
			}

			
			return;

		}

		if (intent != null) {
			this.startActivity(intent);
		}
	}

}
