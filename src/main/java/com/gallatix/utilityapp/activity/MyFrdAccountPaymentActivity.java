/*
 * Lets the user pay toward a friend's account. The account number arrives in the "frdAccid" extra
 * and is fetched through service 12. The result comes back in onServiceResult, which stores the
 * account under key 0 in accountsById and builds one editable amount row for it. The entered
 * amounts live in amountsByAccount, and totalAmount is kept equal to their sum by
 * populateAccountList, onTextChanged and AccountRemoveListener. On submit, buildPaymentMap copies
 * the amounts into the account objects, and the list is passed to SelectPaymentType.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.BillSummary;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class MyFrdAccountPaymentActivity extends BaseFragmentActivity implements OnClickListener,OnFocusChangeListener,TextWatcher{

	
	private TextView titleText;
	private ImageView slideButton;
	private RelativeLayout totalPaymentLayout;
	private LinearLayout accountListLayout;
	private NetworkChecker connectivityChecker;
	private boolean networkAvailable;
	private String accountId;
	private TextView amountText;
	private ArrayList<BillSummary> selectedAccounts = new ArrayList<BillSummary>();
	/**
	 * Filled only by buildPaymentMap from amountsByAccount; each value is the account object
	 * itself with its amount overwritten, and it is what submit sends on.
	 */
	Hashtable<Integer, BillSummary> paymentsByAccount;
	/**
	 * Maps an account key to the amount entered for it. populateAccountList rebuilds it,
	 * onTextChanged updates it and the remove listener deletes from it.
	 */
	private Hashtable<Integer, Double> amountsByAccount = new Hashtable<Integer, Double>();
	/**
	 * Key of the amount field that last gained focus; set by onFocusChange and used by
	 * onTextChanged when more than one entry exists.
	 */
	private int focusedIndex = 0;
	private double totalAmount = 0;
	/**
	 * Maps an account key to its account; created in onServiceResult, where the fetched account
	 * goes under key 0, and shrunk by the remove listener.
	 */
	private Hashtable<Integer, BillSummary> accountsById = null;
	private ArrayList<BillSummary> fetchedAccounts = new ArrayList<BillSummary>();
	private BillSummary currentAccount;
	
	// Accepts up to 7 integer digits and 2 decimal digits
	InputFilter amountFilter = new InputFilter() {

		final int maxIntegerDigits=7;
		final int maxFractionDigits=2;

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Builds the text the field would hold after this edit by splicing the new characters
			// into the current text, so the pattern checks the whole result rather than only the
			// typed characters.
			StringBuilder builder = new StringBuilder(dest);
			builder.replace(dstart,dend, source.subSequence(start, end).toString());
			if (!builder.toString().matches("(([0-9]{1})([0-9]{0,6})?)?(\\.[0-9]{0,2})?")){
				// On a mismatch, a deletion (empty source) is undone by returning the deleted
				// span, and an insertion is dropped by returning "". For example, removing the dot
				// from 1234567.5 would leave eight integer digits, so the dot is kept. Returning
				// null accepts the edit as it is.
				if(source.length() == 0)
					return dest.subSequence(dstart, dend);
				return "";
			}
			return null;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_frd_account_payment);
		if(getResources().getBoolean(R.bool.portrait_only)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		bindViews();
		connectivityChecker = new NetworkChecker();
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras, because getExtras() is dereferenced directly; the
		// friend-account screen sends a 10-character number here.
		accountId = extras.getString("frdAccid");
		if(accountId!=null)
			fetchAccountDetails();
	}
	
	private void fetchAccountDetails(){
		// The result arrives asynchronously in onServiceResult with id 12; when offline, only a
		// toast is shown and the list stays empty.
		networkAvailable = connectivityChecker.isNetworkAvailable(this);
		if (networkAvailable){
			// service id 12: fetch the friend's account details
			ServiceTask serv = new ServiceTask(this,(byte) 12);
			serv.execute(Byte.valueOf((byte) 12),accountId);
		}else{
			Toast.makeText(this,getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Rebuilds paymentsByAccount from the entered amounts, writing each one into its account as a
	 * string, so 250.0 becomes "250.0". Every key in amountsByAccount must still be in
	 * accountsById; the remove listener deletes from both maps together to keep that true. The
	 * account objects are changed in place.
	 */
	private void buildPaymentMap(){
		paymentsByAccount = new Hashtable<Integer, BillSummary>();
		Enumeration<Integer> e = amountsByAccount.keys();
		while(e.hasMoreElements()){
			int key = e.nextElement();
			BillSummary acc = accountsById.get(key);
			acc.setAmount(String.valueOf(amountsByAccount.get(key)));
			paymentsByAccount.put(key, acc);
		}
		paymentsByAccount.size();
	}
	
	private void bindViews(){
		 TextView actionText =(TextView) findViewById(R.id.actionBarText);
		actionText.setText(getResources().getString(R.string.btn_submit_payment));
		actionText.setOnClickListener(this);
		 titleText =(TextView) findViewById(R.id.actionBarTitle);
		titleText.setText(getResources().getString(R.string.str_make_payment));
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.cross);
		slideButton.setOnClickListener(this);
		totalPaymentLayout= (RelativeLayout) findViewById(R.id.total_payment);
		accountListLayout = (LinearLayout) findViewById(R.id.list_layout);
		amountText = (TextView) findViewById(R.id.payment_amount);
	}
	
	
	
	
	/**
	 * Builds one row per account with an amount field, a cancel button and the friend account id
	 * as its label. An amount of zero or less shows as a "0.00" hint and counts as 0; any other
	 * amount is prefilled. The row's key is the tag of both the field and the cancel button.
	 */
	private void populateAccountList() {
		if(accountsById.size()>0){
			totalAmount = 0;
			amountsByAccount = new Hashtable<Integer, Double>();
			LayoutInflater inflater = this.getLayoutInflater();
			Enumeration<Integer> keys = accountsById.keys();
			while(keys.hasMoreElements()){
				final int key = keys.nextElement();
				BillSummary item = new BillSummary();
				item = accountsById.get(key);
				View view = inflater.inflate(R.layout.fragment_myfrdaccount_payment_list_item,null);
				TextView accountNumberText = (TextView) view.findViewById(R.id.acc_num);
				EditText editText = (EditText) view.findViewById(R.id.enter_amount);
				Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bliss_regular.ttf"); 
				editText.setTypeface(type);
				editText.setLongClickable(false);
				editText.setRawInputType(Configuration.KEYBOARD_12KEY);
				editText.setFocusable(true);
				ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
				accountNumberText.setText(accountId);
				String money="";
				if(Double.valueOf(item.getAmount())<=0.0){
					money = "0.00";
					editText.setHint(money);
					editText.setFilters(new InputFilter[]{amountFilter});
				}else{
					editText.setText(String.valueOf(item.getAmount()));
					money = editText.getText().toString();
					editText.setFilters(new InputFilter[]{amountFilter});
				}
				// The map and total are set, and the text is prefilled, before the text listener
				// is added below, so prefilling does not run onTextChanged.
				amountsByAccount.put(key, Double.valueOf(money));
				accountListLayout.addView(view);
				totalAmount +=Double.valueOf(money);
				editText.setTag(key);
				editText.setOnFocusChangeListener(this);
				editText.addTextChangedListener(this);
				cancel.setTag(key);
				cancel.setOnClickListener(new AccountRemoveListener(key,view));
			}
			
			// The total is formatted, and converted to localized digits when the saved language is
			// "ar"; onTextChanged repeats these same steps.
			String billAmount = CurrencyFormatter.getInstance().formatAmount((totalAmount));
		    if (AppPreferences.getLanguage(getApplicationContext()).equalsIgnoreCase("ar"))
		    	billAmount=CurrencyFormatter.getInstance().localizeDigits(billAmount);
		    	amountText.setText(billAmount);
		}
		else {
			totalPaymentLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onServiceResult(int serviceId, Object data) {
		// Only service 12 is handled; if data is not an ArrayList, the list from an earlier result
		// (initially empty) is used.
		if(serviceId==12){
			try {
					accountsById = new Hashtable<Integer, BillSummary>();
					if(data instanceof ArrayList){				
						fetchedAccounts = (ArrayList<BillSummary>)data;
					}
					if(fetchedAccounts.size()>0){
						// A first entry with a null account number leaves the screen unchanged.
						if(fetchedAccounts.get(0).getAccountNumber()!=null){							

							currentAccount = fetchedAccounts.get(0);
							Log.v("MyFrdAccountPaymentAct","Outstanding......."+fetchedAccounts.get(0).getAmount());
							Log.v("MyFrdAccountPaymentAct","AccountInfo......."+fetchedAccounts.get(0).getAccountInfo());
						// A blocked or inactive account closes the screen with a message instead
						// of being shown.
						if(fetchedAccounts.get(0).isBlocked()||!fetchedAccounts.get(0).isActive()){
							Toast.makeText(this,getString(R.string.frd_acc_invalid_number), Toast.LENGTH_LONG).show();
							finish();
						}
						else{
					
							if(currentAccount!=null){
								// Keeps the fetched amount as the outstanding amount before
								// buildPaymentMap overwrites the amount with the entered value.
								currentAccount.setOutstandingAmount(currentAccount.getAmount());
								accountsById.put(0,currentAccount);
							}
							// populateAccountList must run first, because it fills
							// amountsByAccount, which buildPaymentMap reads.
							populateAccountList();
							buildPaymentMap();
						}
						}
					}else{
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
						finish();
					}
					super.onServiceResult(serviceId, data);
			}
			catch (OutOfMemoryError e) {

				// Only OutOfMemoryError is caught here; other exceptions propagate.
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent i;
		switch(id){
			case R.id.actionBarText : 
				// Copies the current field values into the accounts, so that submit carries the
				// latest amounts.
				buildPaymentMap();
				if(paymentsByAccount.size()==0){
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.str_sel_property), Toast.LENGTH_LONG).show();
				}else{
					// Reads the shown total in the digits it is written in (Arabic-Indic in "ar").
					// Totals below 5 or above 1,000,000 are rejected with the same message; 5 and
					// 1,000,000 themselves pass.
					Double Totalamount = new java.math.BigDecimal(amountText.getText().toString()).doubleValue();
					if(Totalamount<5)
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.min_max_payment), Toast.LENGTH_LONG).show();
					else if(Totalamount>1000000)
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.min_max_payment), Toast.LENGTH_LONG).show();
					else{
					
					// Cleared first, so tapping submit again does not send the same accounts
					// twice.
					selectedAccounts.clear();
					Enumeration<Integer> keys = paymentsByAccount.keys();
					while(keys.hasMoreElements()){
						int key = keys.nextElement();
						BillSummary item = paymentsByAccount.get(key);

						selectedAccounts.add(item);

					}

					i= new Intent(this,SelectPaymentType.class);
					// The list is passed as a Serializable extra under "ArrayAccount", together
					// with the friend id under "frdAccid".
					i.putExtra("ArrayAccount",selectedAccounts);
					i.putExtra("activity_for_friend","friendAcc");
					i.putExtra("frdAccid",accountId);
					startActivity(i);
				
					}
				}
				break;
		
			case R.id.btn_slide:
				// Closing returns to the account-number screen and clears any activities above it
				// in the task.
				i = new Intent(this,MyFriendAccountAcitivty.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			break;
		}
	
		
	}

	/**
	 * Removes one account row. The row's key and view are captured when the listener is created;
	 * its amount is subtracted from the total, and its entry leaves both maps so buildPaymentMap
	 * no longer sees it.
	 */
	public class AccountRemoveListener implements OnClickListener{
		
		private int accountKey;
		private View view;
		private int size;
		
		public AccountRemoveListener(int key, View view){
			this.accountKey = key;
			this.view = view;
		}
     

		@Override
		public void onClick(View v) {
			int id = (Integer)v.getTag();
			double amt = amountsByAccount.get(accountKey);
			accountsById.remove(accountKey);
			amountsByAccount.remove(accountKey);
			
			totalAmount -= amt;
			accountListLayout.removeView(view);
			
			// Written with String.valueOf, so 150.5 minus 50.5 shows as "100.0", without the
			// currency formatting or digit localization used in the other places that set this
			// text.
			amountText.setText(String.valueOf(totalAmount));
			size = accountsById.size();
			
			// When the last row is removed, the total panel is hidden.
			setTotalVisible(size);
			
		}
		
	}
	
	
	/**
	 * Shows the total panel for a positive count and hides it for zero or less.
	 */
	public void setTotalVisible(int pBillsSize){
		if(pBillsSize>0){
			totalPaymentLayout.setVisibility(View.VISIBLE);
		}
		else{
			totalPaymentLayout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus && v instanceof EditText){
			// The tag holds the row's account key, so the next text change updates that entry.
			focusedIndex = (Integer)v.getTag();
		}
		
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// The total is recomputed from scratch on every change, so it always equals the sum of
		// amountsByAccount.
		totalAmount = 0;
		double amt =0.0;
		try{
			// Blank text counts as 0. Text that does not parse, such as a lone ".", throws, and
			// the exception is caught, which leaves amt at 0.0.
			if(s.toString().trim().length()==0){
				amt = 0;
			}else{
				amt = Double.valueOf(s.toString());
			}
		}catch(Exception e){
			
		}
		// With several rows, the field that last gained focus is taken to be the one being edited.
		if(amountsByAccount.size()>1){
			amountsByAccount.put(focusedIndex,amt);
		}else{
			// with a single entry, update whichever key it has
			int key = 0;
			// With exactly one entry the loop leaves its key; with none, key stays 0 and an entry
			// for key 0 is added.
			Enumeration<Integer> e = amountsByAccount.keys();
			while(e.hasMoreElements()){
				key = e.nextElement();
			}
			amountsByAccount.put(key,amt);
		}
		// Example: entries {0: 100.0} with the field changed to "250" give {0: 250.0} and a total
		// of 250.0.
		Enumeration<Integer> e = amountsByAccount.keys();
		while(e.hasMoreElements()){
			int id = e.nextElement();
			totalAmount += amountsByAccount.get(id);
	
		}
		String billAmount = CurrencyFormatter.getInstance().formatAmount((totalAmount));
	    if (AppPreferences.getLanguage(getApplicationContext()).equalsIgnoreCase("ar"))
	    	billAmount=CurrencyFormatter.getInstance().localizeDigits(billAmount);
	    	amountText.setText(billAmount);
	}

	
}
