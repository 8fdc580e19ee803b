/*
 * Offers donating the refund to charity. The confirm button sends the request at once, and
 * onServiceResult shows the outcome in a dialog whose OK button opens RefundEligibleActivity.
 * Tapping the transfer or bank-account option opens that screen with the person id, balance and
 * account id received here, then closes this one. A link opens a web page through an ACTION_VIEW
 * intent. An idle timer, started and stopped by foreground and background events, clears the
 * session and returns to login after 60 minutes.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.PaymentStatus;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefundDonateCharity extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener {
	private ActivityPresenter.LifecycleRegistration apiClient;
	private TextView actionBarTitleView;
	private TextView actionBarTextView;
	private TextView centerTitleView;
	private LinearLayout transferToAnotherLayout;
	private LinearLayout refundToBankLayout;
	private LinearLayout charityLayout;
	Button moveRequestButton;
	Button confirmButton;
	Map<String, String> bankCodeMap = new HashMap<String, String>();
	String accountId;
	/**
	 * Set to accountId in onCreate and forwarded as "AccountID" when the user switches option.
	 */
	String selectedAccountId ="";
	private TextView findOutMoreView;
	private ArrayList<String> itemList = new ArrayList<String>();
	String personId = "";
	String outstandingBalance = "";
	/**
	 * onResume forces a logout when this is 0; it starts at 1.
	 */
	int sessionActive = 1;
	Handler idleHandler;
	Runnable idleLogoutTask;
	
	/**
	 * Idle delay in milliseconds: 3600000 / 60000 = 60 minutes, twice the bank-account screen's
	 * delay.
	 */
	private static int sessionTimeout = 3600000;

	/**
	 * Submits the request to donate the refund to charity.
	 */

	private void submitCharityRequest() {
		// Id 61 must match the branch in onServiceResult. The last argument is the four-letter
		// string "null", not a null reference.
		ServiceTask task = new ServiceTask(this, (byte) 61);
		Byte type = Byte.valueOf((byte) 61);
		// The first six arguments follow the bank-account request's order, with "2" in fifth
		// place. There are no address, bank code or IBAN values.
		task.execute(type, accountId, AppPreferences.getAccountNumber(getApplicationContext()), AppPreferences.getPersonName(getApplicationContext()), "2", accountId, "null");
	}

	@Override
	public void onEnterForeground() {
		startIdleTimer();
	}

	@Override
	public void onEnterBackground() {
		cancelIdleTimer();
	}

	@Override
	public void onServiceResult(int requestId, Object result) {
		try {
			if (requestId == 61) {
				if (result != null) {
					ArrayList<PaymentStatus> netPBResList = new ArrayList<PaymentStatus>();

					netPBResList = (ArrayList<PaymentStatus>) result;
					String finalPrintText = "";

					// Only the first element is read: its status selects the message, and a single
					// dialog opens.
					for (int i = 0; i < netPBResList.size(); i++) {

						// Status "100" shows the success dialog. Status "121" shows the seventh
						// line (index 6) of the message and any other code shows the first line,
						// both as an error. For example, code "500" with message "Failed\nTry
						// later" shows "Failed".
						if (netPBResList.get(i).getStatusCode().equals("100")) {
							finalPrintText = netPBResList.get(0).getMessage();
							showResultDialog(finalPrintText ,"100");
						} else {
							if (netPBResList.get(i).getStatusCode().equals("121")) {
								String content[] = netPBResList.get(0).getMessage().split("[\n]");
								String st = content[6];
								Log.i("cleasrenceDoc", netPBResList.get(0).getMessage());
								finalPrintText = st.substring(0);
							} else {
								String content[] = netPBResList.get(0).getMessage().split("[\n]");
								String st = content[0];
								Log.i("cleasrenceDoc", netPBResList.get(0).getMessage());
								finalPrintText = st.substring(0);
							}
							showResultDialog(finalPrintText ,"121");
						}
						break;

					}

				}

			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * For type "100" only the success string is shown and errorMessage is ignored; otherwise the
	 * server text comes first, followed by a space and the generic error string.
	 */
	public void showResultDialog(String errorMessage, String updateType) {
		String message = "";
		String subMessage = "";
		if (updateType.equals("100")) {
			message = getResources().getString(R.string.move_refund_submission);
			subMessage = getResources().getString(R.string.move_out_submission_two);
		} else {
			message = getResources().getString(R.string.error_message);
		}
		String btn_ok = getResources().getString(R.string.btn_ok);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		if (updateType.equals("100")) {
			dialog.setMessage(message);
		} else {
			dialog.setMessage(errorMessage + " " + message);
		}

		// OK opens RefundEligibleActivity with the account number under "persion_id"; with
		// setCancelable(false) the dialog closes no other way.
		dialog.setPositiveButton(btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent serviceIntent = new Intent(RefundDonateCharity.this, RefundEligibleActivity.class);
				serviceIntent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
				startActivity(serviceIntent);
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}
	
	public void startIdleTimer() {
		// Each call queues one more pending run; removeCallbacks in cancelIdleTimer drops all of
		// them together.
		idleHandler.postDelayed(idleLogoutTask, sessionTimeout);
	}
	/**
	 * A pending idle logout is cancelled in onDestroy.
	 */
	@Override
	protected void onDestroy() {
		cancelIdleTimer();
		super.onDestroy();
	}
	
	
	public void cancelIdleTimer() {
		idleHandler.removeCallbacks(idleLogoutTask);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onClick(View view) {
		// The charity layout has this listener but no case, so tapping the option already on
		// screen does nothing.
		switch (view.getId()) {
		 case R.id.transfer_to_another:
	        {
	            // Each switch forwards the extras received in onCreate and finishes this screen,
	            // so Back from the new screen does not return here.
	            Intent serviceIntent = new Intent(RefundDonateCharity.this, RefundTransferToAnoPropertyNew.class);
	            serviceIntent.putExtra("persionId", personId);
	            serviceIntent.putExtra("OutstandingBalance", outstandingBalance);
	            serviceIntent.putExtra("AccountID", selectedAccountId);
	            startActivity(serviceIntent);
	            finish();
	            break;
	        }
	        case R.id.refund_to_bank_account:
	        {
	            Intent serviceIntent = new Intent(RefundDonateCharity.this, RefundBankAccountNew.class);
	            serviceIntent.putExtra("persionId", personId);
	            serviceIntent.putExtra("OutstandingBalance", outstandingBalance);
	            serviceIntent.putExtra("AccountID", selectedAccountId);
	            startActivity(serviceIntent);
	            finish();
	            break;
	        }
	        // Cancel runs the default back handling, then calls finish().
	        case R.id.actionBarTitle:
				onBackPressed();
				finish();
				break;
			case R.id.back:
				finish();
				break;
		      
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donat_charity);

		apiClient = ActivityPresenter.getInstance(getApplication()).register(this);
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		findOutMoreView = (TextView) findViewById(R.id.find_out_more);
		transferToAnotherLayout = (LinearLayout) findViewById(R.id.transfer_to_another);
		refundToBankLayout = (LinearLayout) findViewById(R.id.refund_to_bank_account);
		confirmButton = (Button) findViewById(R.id.action_confirm);
		moveRequestButton = (Button) findViewById(R.id.move_request);
		charityLayout = (LinearLayout) findViewById(R.id.charity);
		ImageView backButton = (ImageView) findViewById(R.id.back);
		
		idleHandler = new Handler();

		backButton.setOnClickListener(this);
		transferToAnotherLayout.setOnClickListener(this);
		refundToBankLayout.setOnClickListener(this);
		charityLayout.setOnClickListener(this);
		actionBarTitleView.setOnClickListener(this);

		actionBarTitleView.setText(getResources().getString(R.string.str_cancel));
		centerTitleView.setText(getResources().getString(R.string.refund_deposite));
		centerTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
		
		Intent intent = getIntent();
		if (intent != null) {
			personId = intent.getStringExtra("persionId");
			outstandingBalance = intent.getStringExtra("OutstandingBalance");
			accountId = intent.getStringExtra("AccountID");
			selectedAccountId = accountId;
			Log.i("bbbbbbbbbbbbbb", accountId);
		}
		// The bitwise OR keeps the view's existing paint flags and adds underline, so the text
		// looks like a link.
		findOutMoreView.setPaintFlags(findOutMoreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		String amount = AppPreferences.getAmount(getApplicationContext());
		String currency = getResources().getString(R.string.txt_currency);
		moveRequestButton.setText(currency + " " + amount);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				// There is no input on this screen, so confirm submits straight away; each tap
				// starts a new request.
				submitCharityRequest();

                                
			}
		});
		
		findOutMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// ACTION_VIEW with an https URI hands the page to whichever installed app handles
				// web links.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://www.rcuae.ae/en"));
				startActivity(i);
			}
		});
		
		// Clears every preference except the language, sets an empty username, then opens login
		// and finishes; startIdleTimer posts it after sessionTimeout.
		idleLogoutTask = new Runnable() {
			@Override
			public void run() {
				String language = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(), language);
				AppPreferences.setUsername(getApplicationContext(), "");
				Intent intent = new Intent(RefundDonateCharity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};

	}
	
	@Override
	protected void onResume() {
		// Performs the same reset as idleLogoutTask when sessionActive is 0, but does not call
		// finish().
		if (sessionActive == 0) {
			String language = AppPreferences.getLanguage(getApplicationContext());
			AppPreferences.clearAll(getApplicationContext());
			AppPreferences.setLanguage(getApplicationContext(), language);
			AppPreferences.setUsername(getApplicationContext(), "");
			Intent goLogin = new Intent(this, LoginActivity.class);
			startActivity(goLogin);
		}
		super.onResume();
	}

}
