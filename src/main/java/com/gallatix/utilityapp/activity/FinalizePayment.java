/*
 * Finishes a card payment. onCreate reads the transaction id, order id, saveCard flag and a
 * serialized account list from the launching intent, then starts one ServiceTask whose reply comes
 * back through onServiceResult. The launch source extra decides whether that list holds friend
 * bills (BillSummary) or own accounts (AccountItem). The same field is checked again when the
 * reply arrives, so both callbacks share launchSource, transactionId and the account lists.
 * onServiceResult reads only the first FinalizeResult: status 100 stores the returned token and
 * opens a receipt or account screen by payment status, 121 goes to login, and 122 shows a retry
 * message.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import app.model.AccountItem;
import app.model.BillSummary;
import app.model.FinalizeResult;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * @Description-Finalize Payment Activity.
 * 
 * 
 */

public class FinalizePayment extends BaseFragmentActivity {

	/**
	 * First holds the launching intent, then is replaced in onServiceResult by the intent of the
	 * next screen.
	 */
	private Intent intent;

	/**
	 * Filled only on the friend flow, and passed on to the friend receipt screen.
	 */
	private ArrayList<BillSummary> frdAccountList;
	/**
	 * Filled only when the launch source is not the friend flow; it is sent with requests 8 and 31
	 * and passed to the own-account receipt.
	 */
	private ArrayList<AccountItem> accountList;

	private String frdAccountId;

	private String orderId;

	/**
	 * Defaults to true when the extra is absent, which selects request 14 or 8.
	 */
	private boolean saveCard;

	private boolean networkAvailable;

	private NetworkChecker connectionHelper;

	/**
	 * Replaced by the reply list in onServiceResult; only element 0 is ever read.
	 */
	private ArrayList<FinalizeResult> responseList = new ArrayList<FinalizeResult>();

	/**
	 * Set from the frd_pg_finalise extra and becomes null when that extra is missing, so each
	 * check tests for null before calling equals.
	 */
	private String launchSource = "";

	/**
	 * Holds the task for requests 33, 14 and 31; the request 8 task is started without being
	 * stored.
	 */
	private ServiceTask paymentTask;

	/**
	 * Read from the transactionid extra, sent with the request and forwarded to the receipt
	 * screen.
	 */
	private String transactionId;

	/**
	 * Reads the launch extras, picks the account list by launch source and sends one finalize
	 * request. The request code chosen here (33 or 14 for the friend flow, 31 or 8 otherwise, by
	 * saveCard) is the one onServiceResult switches on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (this.getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		intent = getIntent();

		launchSource = intent.getStringExtra("frd_pg_finalise");

		transactionId = intent.getStringExtra("transactionid");

		orderId = intent.getStringExtra("orderID");

		saveCard = intent.getBooleanExtra("saveCard", true);

		connectionHelper = new NetworkChecker();

		// Connectivity is checked once; with no network only a toast is shown, no request is sent
		// and onServiceResult is never reached.
		networkAvailable = connectionHelper.isNetworkAvailable(this);

		// Only an exact match of the friend launch string picks the friend flow; any other or
		// missing value reads the list as AccountItem.
		if (launchSource != null
				&& launchSource.equals("friendPaymentGatwayFianlize")) {

			// The same ArrayAccount key holds BillSummary items on this path and AccountItem items
			// on the other, so the caller must match the element type to the launch source.
			frdAccountList = (ArrayList<BillSummary>) getIntent()
					.getSerializableExtra("ArrayAccount");

			frdAccountId = getIntent().getStringExtra("frdAccid");
		} else {
			accountList = (ArrayList<AccountItem>) getIntent()
					.getSerializableExtra(("ArrayAccount"));
		}

		if (networkAvailable) {

			if (launchSource != null
					&& launchSource.equals("friendPaymentGatwayFianlize")) { // Payment
																						// Finalize
				if (saveCard == false) {
					paymentTask = new ServiceTask(this,
							(byte) 33);
					paymentTask
							.execute(

							Byte.valueOf((byte) 33),
									transactionId, frdAccountList, orderId,
									saveCard);
				} else {
					paymentTask = new ServiceTask(this,
							(byte) 14);
					paymentTask.execute(
							Byte.valueOf((byte) 14),
							transactionId, frdAccountList, orderId, saveCard);
				}
			} else {
				if (saveCard == false) {
					paymentTask = new ServiceTask(this,
							(byte) 31);
					paymentTask
							.execute(Byte
									.valueOf((byte) 31),
									transactionId, accountList, orderId,
									saveCard);
				} else {
					new ServiceTask(this,
							(byte) 8)
							.execute(Byte
									.valueOf((byte) 8),
									transactionId, accountList, orderId,
									saveCard);
				}
			}
		} else {
			Toast.makeText(FinalizePayment.this,
					getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Requests 8/31 (own accounts) and 14/33 (friend) pass through the same status checks on
	 * element 0 and differ only in which screen opens; replies that are not an ArrayList and any
	 * other request code change nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onServiceResult(int requestCode, Object resultObject) {

		switch (requestCode) {
		case 8:
		case 31:
			try {
				if (resultObject instanceof ArrayList<?>) {
					responseList = (ArrayList<FinalizeResult>) resultObject;
					// An empty reply counts as failure: a retry toast is shown and the user goes
					// back to SelectPaymentType.
					if (responseList.size() > 0) {
						// Status 100 means the call succeeded, and paymentStatus then picks the
						// screen; for example statusCode 100 with paymentStatus 200 opens
						// MyAccountAcitivty instead of the receipt.
						if (responseList.get(0).getStatusCode()
								.equalsIgnoreCase("100")) {
							// The returned token replaces the stored one before any screen opens.
							AppPreferences.setTokenId(
									getApplicationContext(), responseList.get(0)
											.getTokenId());
							if ((responseList.get(0).getPaymentStatus()).equals("100")) {
								intent = new Intent(this,
										MyAccountPaymentReceiptActivity.class);
								intent.putExtra("transactionid", transactionId);
								intent.putExtra("ArrayAccount",
										accountList);
								startActivity(intent);
							} else {
								intent = new Intent(this,
										MyAccountAcitivty.class);
								startActivity(intent);
							}

						} else if (responseList.get(0).getStatusCode()
								.equalsIgnoreCase("121")) {
							// Status 121 clears the task and starts login, so Back cannot return
							// to the payment screens.
							Intent loginIntent = new Intent(this, LoginActivity.class);
							loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(loginIntent);
						} else if (responseList.get(0).getStatusCode()
								.equalsIgnoreCase("122")) {
							// Status 122 only shows a toast and stays here; any other status code
							// does nothing.
							Toast toast = Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.str_try_again),
									Toast.LENGTH_LONG);
							toast.show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
						intent = new Intent(this, SelectPaymentType.class);
						startActivity(intent);

					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
		case 14:
		case 33:
			try {
				if (resultObject instanceof ArrayList<?>) {

					responseList = (ArrayList<FinalizeResult>) resultObject;
					if (responseList.size() > 0) {
						if (responseList.get(0).getStatusCode()
								.equalsIgnoreCase("100")) {
							AppPreferences.setTokenId(
									getApplicationContext(), responseList.get(0)
											.getTokenId());
							if ((responseList.get(0).getPaymentStatus()).equals("100")) {
								// The friend receipt gets the friend account list, the friend
								// account id and a marker extra in addition to the transaction id.
								if (launchSource != null
										&& launchSource
												.equals("friendPaymentGatwayFianlize")) {
									intent = new Intent(this,
											MyFrdAccountPaymentReceiptActivity.class);
									intent.putExtra("transactionid",
											transactionId);
									intent.putExtra("ArrayAccount",
											frdAccountList);
									intent.putExtra("frdAccid",
											frdAccountId);

									intent.putExtra(
											"frd_final_receipt",
											"friendfinalreceipt");
								}

								startActivity(intent);

							} else {
								// When paymentStatus is not 100, the friend flow opens
								// MyFriendAccountAcitivty.
								if (launchSource != null
										&& launchSource
												.equals("friendPaymentGatwayFianlize")) {
									intent = new Intent(this,
											MyFriendAccountAcitivty.class);
								}
								startActivity(intent);
							}

						} else if (responseList.get(0).getStatusCode()
								.equalsIgnoreCase("121")) {
							Intent loginIntent = new Intent(this, LoginActivity.class);
							loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(loginIntent);
						} else if (responseList.get(0).getStatusCode()
								.equalsIgnoreCase("122")) {
							Toast toast = Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.str_try_again),
									Toast.LENGTH_LONG);
							toast.show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
						intent = new Intent(this, SelectPaymentType.class);
						startActivity(intent);

					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
