/*
 * Shows the move-out cases for a person's accounts and opens the move-out request screen. onCreate
 * registers with ActivityPresenter and, if the network is available, requests the related accounts
 * (request 45) for the "persion_id" extra. A non-empty result maps each account id to its balance
 * and requests cases (64). An empty result requests pending cases (75) instead. Both case handlers
 * build ProductRecords for a new MoveOutAdapter and store the "NotStarted" account ids as a JSON
 * array. A 30-minute timer posted in the background clears stored data, keeps the language and
 * returns to LoginActivity.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MoveOutAdapter;
import app.model.AccountSummary;
import app.model.AddressRecord;
import app.model.ProductRecord;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Lists the person's accounts together with their move-out cases
 * and lets the user open a move-out request.
 */


public class MoveOutActivity extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener {
	/**
	 * Created in onCreate. onEnterBackground, onEnterForeground and onDestroy all use it.
	 */
	Handler timeoutHandler;
	Runnable timeoutRunnable;

	/**
	 * Network availability checked once in onCreate; false means no data request is ever sent.
	 */
	private boolean sessionValid;
	private NetworkChecker sessionChecker;

	/**
	 * The registration returned when this activity registers itself with ActivityPresenter in
	 * onCreate.
	 */
	private ActivityPresenter.LifecycleRegistration resultCallback;


	private TextView cancelTitleView;
	private TextView continueTitleView;
	private TextView centerTitleView;
	TextView accountIdView;
	TextView accountId2View;
	TextView accountId3View;
	Button moveRequestButton;
	/**
	 * Set from the "persion_id" extra, so it is null when that extra is absent. It is sent in
	 * request 45 and passed to the adapter.
	 */
	String persionId="";
	/**
	 * Maps an account id to the balance from request 45. Pending-case results add their ids with
	 * an empty value. Putting a duplicate id keeps only the latest value.
	 */
	Map<String, String> addressByAccount = new HashMap<>();
	RecyclerView relatedRecycler;
	private ArrayList<String> accountIds = new ArrayList<>();
	int pageNumber=1;

	private boolean loadingFlag =false;
	int requestCount = 0;
	int resultCount = 0;

	// request 75: pending cases of the account
	private void loadPendingCases() {
		String id = AppPreferences.getAccountNumber(getApplicationContext());
		ServiceTask loginTask =
				new ServiceTask(this, (byte) 75);
		// Uses the stored account number, not persionId; the result arrives as request type 75.
		loginTask.execute(Byte.valueOf((byte) 75), id);
	}
	// request 64: cases of the account
	private void loadCases() {
		String id = AppPreferences.getAccountNumber(getApplicationContext());
		ServiceTask loginTask =
				new ServiceTask(this, (byte) 64);
		loginTask.execute(Byte.valueOf((byte) 64), id);
	}

	/**
	 *
	 *  Load the accounts related to the current person (request 45).
	 */
	private void loadRelatedAccounts() {
		// A null persionId is passed as it is. The remaining arguments are fixed and go to
		// ServiceTask in this order.
		String id = this.persionId;

		ServiceTask relatedTask =
				new ServiceTask(this, (byte) 45);
		relatedTask.execute(Byte.valueOf((byte) 45), "", "cjBR1A7BIZ44M6Luly88mLOSB8S2jeAmMISXYx1v4xU=",
				id, String.valueOf(1), String.valueOf(50),
				String.valueOf(25),
				String.valueOf(true),
				String.valueOf(true),
				String.valueOf(true),
				String.valueOf(true),
				String.valueOf(true),
				String.valueOf(true),
				String.valueOf(true),
				String.valueOf(true)
				);
	}

	@Override
	public void onEnterBackground() {
		// Posted when the app goes to the background and removed on return, so the session ends
		// only after 1,800,000 ms (30 minutes) spent away.
		timeoutHandler.postDelayed(timeoutRunnable, 1800000);
	}

	@Override
	public void onEnterForeground() {
		timeoutHandler.removeCallbacks(timeoutRunnable);
	}

	@Override
	protected void onDestroy() {
		timeoutHandler.removeCallbacks(timeoutRunnable);
		super.onDestroy();
	}

	@Override
	public void onServiceResult(int requestType, Object results) {
		/** Related Accounts Result **/
		if (requestType == 45) {
			if (results == null) {
				return;
			} else {
				try {
					ArrayList<AccountSummary> pRecords = new ArrayList<>();
					pRecords = (ArrayList<AccountSummary>) results;
					// Records (A,"10") and (B,"5") give the map {A:"10", B:"5"} followed by
					// request 64. An empty list falls back to request 75.
					if (pRecords.size() == 0) {
						loadPendingCases();
					} else {
						String accountNumber, amount;
						JSONArray notStartedArray = new JSONArray();
						for (int i = 0; i < pRecords.size(); i++) {
							accountNumber = pRecords.get(i).getAccountId();
							amount = pRecords.get(i).getBalance();
							addressByAccount.put(accountNumber, amount);
						}

						loadCases();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
					// Any other exception, such as a failed cast, shows this toast and no further
					// request is sent.
					Toast.makeText(this, "Clearance Case is not Created", Toast.LENGTH_SHORT).show();
				}


			}

		}

		/** Case Result **/
		if (requestType == 64) {
			try {
				ArrayList<AddressRecord> pRecords = new ArrayList<>();
				String accountId, moveOutStatus, firstName, email, refundCaseStatus, mobile, website, notes;
				pRecords = (ArrayList<AddressRecord>) results;
				String amount;
				ArrayList<AddressRecord> aRecords = new ArrayList<>();
				List<ProductRecord> productRecord = new ArrayList<>();
				aRecords =  pRecords;
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < aRecords.size(); i++) {
					accountId = aRecords.get(i).getAccountId();
					moveOutStatus = aRecords.get(i).getMoveOutStatus();
					firstName = aRecords.get(i).getFirstName();
					email = aRecords.get(i).getEmail();
					refundCaseStatus = aRecords.get(i).getRefundCaseStatus();
					mobile = aRecords.get(i).getMobile();
					website = aRecords.get(i).getWebsite();
					notes = aRecords.get(i).getNotes();
					String account_details=AppPreferences.getAccountDetailsForAccountWise(getApplicationContext());
					// Each "NotStarted" account id is added and the whole array is saved again,
					// so after account ids A and B the stored value is ["A","B"]. With no such
					// case the stored value is left unchanged.
					if(moveOutStatus.equals("NotStarted")) {
						jsonArray.put(aRecords.get(i).getAccountId());
						account_details = jsonArray.toString();
						AppPreferences.setAccountDetailsForAccountWise(getApplicationContext(), account_details);
					}
					// Only cases whose account id equals a related account number are listed,
					// carrying that account's amount. Other cases are dropped.
					for (Map.Entry<String, String> entry : addressByAccount.entrySet()) {
						// Account ids are unique map keys, so each case adds at most one record,
						// carrying that account's balance.
						if(accountId.equals(entry.getKey().toString())) {
							amount = entry.getValue().toString();
							ProductRecord products = new ProductRecord();
							products.setAccountId(accountId);
							Log.d("AmountDetailsAccount",accountId);
							products.setBalance(amount);
							Log.d("AmountDetails",amount);
							products.setMoveOutStatus(moveOutStatus);
							products.setSequence(firstName);
							products.setSize(email);
							products.setRefundCaseStatus(refundCaseStatus);
							products.setStyle(mobile);
							products.setGrade(website);
							products.setRating(notes);
							productRecord.add(products);
						}
					}


					account_details = jsonArray.toString();
				}
				// A new adapter and layout manager replace whatever list was shown, so only the
				// latest result is visible.
				MoveOutAdapter pAdapter = new MoveOutAdapter();
				RecyclerView.Adapter adapter = pAdapter.setData(this, productRecord, persionId);
				LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext() );
				relatedRecycler.setLayoutManager(manager);
				relatedRecycler.setAdapter(adapter);
				relatedRecycler.setNestedScrollingEnabled(false);
				adapter.notifyDataSetChanged();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Clearance Case is not Created", Toast.LENGTH_SHORT).show();
			}

		}

		/** Pending Case Result **/
		if (requestType == 75 ) {
			try {
				ArrayList<AddressRecord> records = new ArrayList<>();
				String accountId, moveOutStatus, firstName, email, refundCaseStatus;
				records = (ArrayList<AddressRecord>) results;
				ArrayList<AddressRecord> pRecords = new ArrayList<>();
				List<ProductRecord> productRecord = new ArrayList<ProductRecord>();
				pRecords = records;
				
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < pRecords.size(); i++) {
					accountId = pRecords.get(i).getAccountId();
					moveOutStatus = pRecords.get(i).getMoveOutStatus();
					firstName = pRecords.get(i).getFirstName();
					email = pRecords.get(i).getEmail();
					refundCaseStatus = pRecords.get(i).getRefundCaseStatus();
					// jsonArray is new for each result. The stored value is therefore overwritten
					// with only this result's "NotStarted" ids, or left alone when there are none.
					if(moveOutStatus.equals("NotStarted")) {
						jsonArray.put(pRecords.get(i).getAccountId());
						String account_details = jsonArray.toString();
						AppPreferences.setAccountDetailsForAccountWise(getApplicationContext(), account_details);
					}
					ProductRecord products = new ProductRecord();
					products.setAccountId(accountId);
					// Pending cases have no amount, so "0" is shown, and the account id is mapped
					// to an empty amount.
					products.setBalance("0");
					products.setMoveOutStatus(moveOutStatus);
					products.setSequence(firstName);
					products.setSize(email);
					products.setRefundCaseStatus(refundCaseStatus);
					productRecord.add(products);
					addressByAccount.put(accountId,"");
				}
				MoveOutAdapter pAdapter = new MoveOutAdapter();
				RecyclerView.Adapter adapter = pAdapter.setData(this, productRecord, persionId);
				LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext() );
				relatedRecycler.setLayoutManager(manager);
				relatedRecycler.setAdapter(adapter);
				relatedRecycler.setNestedScrollingEnabled(false);
				adapter.notifyDataSetChanged();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Clearance Case is not Created", Toast.LENGTH_SHORT).show();
			}

		}

	}


	@Override
	public boolean isDestroyed() {
		return super.isDestroyed();
	}
	@Override
	public void onBackPressed() {
			Intent i = new Intent(MoveOutActivity.this, LoginMenuActivity.class);
			i.putExtra("persion_id", AppPreferences.getSavedPersonId(getApplicationContext()));
			startActivity(i);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent i;
		switch (id) {
			case R.id.actionBarTitle:
				// Unlike back, cancel opens LoginMenuActivity without a person id extra.
				i = new Intent(MoveOutActivity.this, LoginMenuActivity.class);
				startActivity(i);
				break;

			case R.id.move_request:
				i = new Intent(MoveOutActivity.this, MoveOutRequestActivity.class);
				// The "persionId" extra carries the text of the account id view, not the person id
				// field.
				String accountId=accountIdView.getText().toString();
				i.putExtra("persionId",accountId);
				startActivity(i);
				break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.move_out);
		relatedRecycler = (RecyclerView)findViewById(R.id.channel_relateda_recycler);
		// Registering ties this activity to ActivityPresenter, whose callbacks deliver
		// onServiceResult and the background and foreground events.
		this.resultCallback = ActivityPresenter.getInstance(getApplication()).register(this);

		cancelTitleView = (TextView) findViewById(R.id.actionBarTitle);
        continueTitleView=(TextView) findViewById(R.id.actionBarText);
		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		accountIdView =(TextView) findViewById(R.id.account_id);
		accountId2View =(TextView) findViewById(R.id.account_id2);
		accountId3View =(TextView) findViewById(R.id.account_id3);
		moveRequestButton =(Button)findViewById(R.id.move_request);

		cancelTitleView.setText(getResources().getString(R.string.str_cancel));
		continueTitleView.setText(getResources().getString(R.string.str_continue));
		// The continue title is hidden, so cancel and the move request button are the only
		// actions.
		continueTitleView.setVisibility(View.GONE);
		centerTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
		continueTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreenBold);
		cancelTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreenBold);
		centerTitleView.setText(getResources().getString(R.string.move_out));

		moveRequestButton.setOnClickListener(this);
		cancelTitleView.setOnClickListener(this);
        Intent intent=getIntent();
        persionId=intent.getStringExtra("persion_id");
		this.sessionChecker = new NetworkChecker();
		timeoutHandler = new Handler();

		// Checked once at creation; with no network the list stays empty until the activity is
		// recreated.
		this.sessionValid = this.sessionChecker.isNetworkAvailable(this);
		if (this.sessionValid) {
			loadRelatedAccounts();
		}


		// on session timeout: clear stored data but keep the language, then return to login
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				// Clears AppPreferences and PrefsHelper, then restores only the language.
				requestCount = 0;
				String language = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				PrefsHelper.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(),language);
				Intent login = new Intent(MoveOutActivity.this, LoginActivity.class);
				// CLEAR_TASK with NEW_TASK removes the existing task's activities, so back cannot
				// return here after the session ends.
				login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(login);
				finish();
				// finish() does not end this method, so the username reset and callback removal
				// still run.
				AppPreferences.setUsername(getApplicationContext(),"");
				timeoutHandler.removeCallbacks(timeoutRunnable);
			}
		};


	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
