/*
 * Lets the user edit a payment amount for each selected account, remove accounts, watch a running
 * total, and then submit. onCreate copies the "MyAccountBean" table, whose keys are list positions
 * from the previous screen, into accountsById. populateList then inflates one row per entry, seeds
 * amounts with each balance or 0, and sums totalAmount. onFocusChange records which row is being
 * edited, and onTextChanged writes the typed value into amounts and rebuilds the total;
 * AccountRemoveListener deletes a row from both tables. Submit runs collectPayments, which checks
 * each amount and builds selectedAccounts, and onClick sends the result to SelectPaymentType as a
 * list.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountItem;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class MyAccountPaymentActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
	
	private TextView actionBarTitle;
	private ImageView closeButton;
	private LinearLayout listLayout;
	private RelativeLayout paymentTotalLayout;
	private TextView paymentAmountView;
	/**
	 * Reused across submits and cleared before each fill.
	 */
	private ArrayList<AccountItem> selectedList = new ArrayList<AccountItem>();

	Hashtable<Integer, AccountItem> selectedAccounts;
	/**
	 * Keyed by the same ids as accountsById. Removal and collection look up one table by the
	 * other's key, so the two must hold the same keys.
	 */
	private Hashtable<Integer, Double> amounts = null;
	/**
	 * Set by onFocusChange; onTextChanged writes to this id when more than one row exists.
	 */
	private int focusedAccountId = 0;
	private double totalAmount = 0;
	private HashMap<Integer, AccountItem> accountBeans = null;
	private Hashtable<Integer, AccountItem> accountsById = null;

	/** Validates the entered amounts and collects the accounts to be paid **/
	private void collectPayments() {
		Enumeration<Integer> e = null;
		int key = 0;
		// A fresh table on each call, so a selection from an earlier submit is not carried over.
		selectedAccounts = new Hashtable<Integer, AccountItem>();

		e = amounts.keys();

		while (e.hasMoreElements()) {

			key = e.nextElement();

			// The bounds are inclusive: 4.99 fails, 5 passes, 1000000 passes and 1000000.01 fails.
			if (amounts.get(key).equals("")
					|| amounts.get(key) < 5
					|| amounts.get(key) > 1000000) {

				Toast.makeText(getApplicationContext(),
						getString(R.string.min_max_payment),
						Toast.LENGTH_LONG).show();
				// The first bad amount empties the table and stops the loop, so one invalid row
				// blocks every account and onClick sends nothing.
				selectedAccounts = new Hashtable<Integer, AccountItem>();
				break;
			}
			AccountItem tempBean = accountsById.get(key);
			// The entered amount is written into the AccountItem itself as a String, so 250.0
			// becomes "250.0".
			tempBean.setAmount(String.valueOf(amounts.get(key)));
			selectedAccounts.put(key, tempBean);
		}
		if (selectedAccounts.size() > 0) {

		}
	}

	private void initViews(){
		
	
		TextView payNow = (TextView)findViewById(R.id.actionBarText);
		payNow.setText(getResources().getString(R.string.btn_submit_payment));
		payNow.setOnClickListener(this);
		actionBarTitle = (TextView)findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(R.string.str_make_payment));
		closeButton = (ImageView)findViewById(R.id.btn_slide);
		closeButton.setBackgroundResource(R.drawable.cross);
		closeButton.setOnClickListener(this);
		paymentTotalLayout = (RelativeLayout)findViewById(R.id.total_payment);
		listLayout = (LinearLayout)findViewById(R.id.list_layout);
		paymentAmountView = (TextView)findViewById(R.id.payment_amount);
		// Needs accountsById, which onCreate fills before calling initViews.
		populateList();
	}
	
	private void populateList(){
		if(accountsById.size() > 0){
			totalAmount = 0;
			amounts = new Hashtable<Integer, Double>();
			LayoutInflater inflator = getLayoutInflater();
			AccountItem detailsBean = null;
			Enumeration<Integer> e = accountsById.keys();
			int currentAccountId = 0;
			
			while(e.hasMoreElements()){
				currentAccountId = e.nextElement();
				detailsBean = new AccountItem();
				detailsBean = accountsById.get(currentAccountId);
				View view = inflator.inflate(R.layout.fragment_myaccount_payment_list_item, null);
				TextView accountNumber = (TextView)view.findViewById(R.id.acc_num);
				EditText paidAmount = (EditText)view.findViewById(R.id.enter_amount);
				paidAmount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bliss_regular.ttf"));
				paidAmount.setLongClickable(false);
				// Opens a phone-style keypad; amountFilter limits what text is actually accepted.
				paidAmount.setRawInputType(InputType.TYPE_CLASS_PHONE);
				paidAmount.setFocusable(true);
				
				ImageView deleteAccountImage = (ImageView)view.findViewById(R.id.cancel);
				
				String amount="";
				
				accountNumber.setText(detailsBean.getAccountNumber());
				
				// Double.valueOf throws on a null or non-numeric balance. A balance of zero or
				// less leaves the field empty with hint 0.00 and seeds 0.0; a balance of "150.5"
				// is prefilled and seeds 150.5.
				if(Double.valueOf(detailsBean.getAmount())<= 0 ){
					amount = "0.00";
					paidAmount.setHint(amount);
					paidAmount.setFilters(new InputFilter[] {amountFilter});
				}
				else
				{
					// The text is set before the TextWatcher is added on a later line, so
					// prefilling does not trigger onTextChanged.
					paidAmount.setText(String.valueOf(detailsBean.getAmount()));
					amount = String.valueOf(paidAmount.getText().toString());
					paidAmount.setFilters(new InputFilter[] {amountFilter});
					
				}
				amounts.put(currentAccountId,Double.valueOf(amount));
				listLayout.addView(view);
				totalAmount += Double.valueOf(amount);
				// The tag holds the account id, which onFocusChange reads to decide where edits
				// go.
				paidAmount.setTag(currentAccountId);
				paidAmount.setOnFocusChangeListener(this);
				paidAmount.addTextChangedListener(this);
				deleteAccountImage.setTag(currentAccountId);
				// Each row gets its own listener, which holds that row's id and view.
				deleteAccountImage.setOnClickListener(new AccountRemoveListener(currentAccountId, view));
			}
			String totalamount = CurrencyFormatter.getInstance().formatAmount(totalAmount);
			if(AppPreferences.getLanguage(getApplicationContext()).equalsIgnoreCase("ar")){
				totalamount = CurrencyFormatter.getInstance().localizeDigits(totalamount);
			}
			paymentAmountView.setText(totalamount);
		}
		else
		{
			paymentTotalLayout.setVisibility(View.GONE);
		}
	}
	
	/** This Method is used to Enables Decimal Point Upto 2 Digits **/
	InputFilter amountFilter = new InputFilter() {
		final int maxIntegerDigits = 7;
		final int maxDecimalDigits = 2;

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			StringBuilder sb = new StringBuilder(dest);
			sb.replace(dstart, dend, source
					.subSequence(start, end).toString());

			// Accepts an optional 1 to 7 digit integer part followed by an optional point with up
			// to 2 digits. "1234567.89", "." and "" pass; "12345678" and "1.234" fail.
			if (!sb.toString()
					.matches(
							"(([0-9]{1})([0-9]{0,"
									+ (maxIntegerDigits - 1)
									+ "})?)?(\\.[0-9]{0,"
									+ maxDecimalDigits + "})?")) {
				// For a rejected deletion, where source is empty, the removed text is returned so
				// the deletion is undone. Returning "" blocks a rejected insertion, and null
				// accepts the change as typed.
				if (source.length() == 0)
					return dest.subSequence(dstart, dend);
				return "";
			}

			return null;
		}
	};
	
	public class AccountRemoveListener implements View.OnClickListener{
		
		private int accountId;
		private int remainingCount;
		private View rowView;
		
		public AccountRemoveListener(int accountID,View view) {
			this.accountId = accountID;
			this.rowView = view;
			
		}

		@Override
		public void onClick(View v) {
			((Integer)v.getTag()).intValue();
			// The amount is read before the entry is removed so the total can be reduced by it,
			// for example 300 minus 120 gives 180.
			double rowAmount = amounts.get(accountId);
			accountsById.remove(accountId);
			amounts.remove(accountId);
			totalAmount -= rowAmount ;
			listLayout.removeView(rowView);
			String amount = CurrencyFormatter.getInstance().formatAmount(totalAmount);
			if(AppPreferences.getLanguage(getApplicationContext()).equalsIgnoreCase("ar")){
				amount = CurrencyFormatter.getInstance().localizeDigits(amount);
			}
			paymentAmountView.setText(String.valueOf(amount));
			this.remainingCount = accountsById.size();
			// The total row is hidden once no accounts remain.
			updateTotalVisibility(remainingCount);
		}
		
	}
	
	public void updateTotalVisibility(int accountCount){
		paymentTotalLayout
		.setVisibility(accountCount > 0 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_slide:
			finish();
			break;
		case R.id.actionBarText:
			// Validation runs first; the empty check that follows only shows a message.
			collectPayments();
			if (accountsById.size() == 0) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.str_sel_property),
						Toast.LENGTH_LONG).show();
				
			} 
			// Moves on only when every amount passed validation.
			if (selectedAccounts.size() > 0) {
				
				Enumeration<Integer> e = selectedAccounts.keys();
				int key = 0;
				selectedList.clear();
				
				while (e.hasMoreElements()) {
					key = e.nextElement();
					AccountItem bean = selectedAccounts.get(key);
					selectedList.add(bean);
				}
				
				Intent i = new Intent(MyAccountPaymentActivity.this,
						SelectPaymentType.class);
				// The selected items go as an ArrayList under "ArrayAccount".
				i.putExtra("ArrayAccount", selectedList);
				startActivity(i);
				
				
				}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_payment);
		 if(getResources().getBoolean(R.bool.portrait_only)){
        	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
		Intent intent = getIntent();
		accountBeans = new HashMap<Integer, AccountItem>();
		// Requires the "MyAccountBean" extra that MyAccountAcitivty.proceedToPayment sets; the
		// cast is unchecked.
		accountBeans.putAll((Hashtable<Integer, AccountItem>) intent.getSerializableExtra("MyAccountBean"));
		accountsById = new Hashtable<Integer, AccountItem>();
		accountsById.putAll(accountBeans);
		initViews();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			if(v instanceof EditText){
				focusedAccountId = (Integer)v.getTag();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The total is rebuilt from scratch on every keystroke.
		totalAmount = 0;
		double enteredAmount = 0;
		try{
			if(s.toString().trim().length() != 0){
				// Blank or unparsable text counts as 0. For example, "." makes Double.valueOf
				// throw, and the catch leaves the amount at 0.
				enteredAmount = Double.valueOf(s.toString()).doubleValue();
			}
			
		}catch(Exception e){
		}
		// With several rows the value goes to the focused row. With a single row the loop leaves
		// the only key in currentKey, and the value goes there.
		if(amounts.size() > 1){
			amounts.put(focusedAccountId, enteredAmount);
		}
		else {
			Enumeration<Integer> keys = amounts.keys();
			int currentKey = 0;
			while(keys.hasMoreElements()){ 
				currentKey = keys.nextElement().intValue();
			}
			amounts.put(currentKey, enteredAmount);
		}
		
		Enumeration<Integer> enumeration = amounts.keys();
		
		int currentProperyId = 0;
		while(enumeration.hasMoreElements()){
			currentProperyId = enumeration.nextElement();
			// Sums every entry, for example 100 and 25.5 give 125.5.
			totalAmount += amounts.get(currentProperyId);
		}
		String amount = CurrencyFormatter.getInstance().formatAmount(totalAmount);
		if(AppPreferences.getLanguage(getApplicationContext()).equalsIgnoreCase("ar")){
			amount = CurrencyFormatter.getInstance().localizeDigits(amount);
		}
		paymentAmountView.setText(amount);
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}


}
