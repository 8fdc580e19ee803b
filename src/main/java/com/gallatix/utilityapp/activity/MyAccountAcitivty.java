/*
 * Shows the signed-in person's accounts with a total balance, and sends either the checked
 * accounts to payment or one tapped account to its bill details. onCreate applies the stored
 * language and inflates the layout. It then calls initViews, which requests the list through
 * ServiceTask. The reply comes back in onServiceResult, which calls populateAccounts to fill the
 * header and list when the status is "100". Pay now reads the adapter's checked positions in
 * proceedToPayment and passes the matching items to MyAccountPaymentActivity. A Handler posts
 * timeoutTask after refreshInterval; onResume re-arms it and onPause removes it, so the delay is
 * only counted while the screen is in front.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MyAccountsAdapter;
import app.model.AccountItem;
import app.net.ServiceTask;
import com.google.gson.Gson;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class MyAccountAcitivty extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private RelativeLayout header;
	private TextView actionBarTitle;
	private ImageView menuButton;
	private TextView balanceText;
	private TextView noDataText;
	private TextView balanceAmount;
	private TextView headerDesc;
	private TextView currencyText;
	private String language;
	private boolean networkAvailable; 
	private ListView accountList;
	private MyAccountsAdapter adapter;
	private Intent intent;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. It is static, so every instance uses the
	 * same delay.
	 */
	private  static int refreshInterval = (30* 60 *1000);
	 /**
	  * 0 until the timeout has been posted for the first time, and 1 after that.
	  */
	 int timerStarted = 0;
	Handler handler ;
	Runnable timeoutTask ; 
	
	
	private NetworkChecker networkChecker;
	/**
	 * Starts empty so the size checks in onClick and onServiceResult work before any reply
	 * arrives; onServiceResult replaces the whole list rather than adding to it.
	 */
	private ArrayList<AccountItem> accounts =new ArrayList<AccountItem>() ;

	/**
	 * The account list arrives later through onServiceResult as request type 1. When offline,
	 * only a toast is shown and the list stays as it was.
	 */
	private void loadAccounts(String personId){
		// Connectivity is checked again on every call, not cached from an earlier check.
		networkAvailable = networkChecker.isNetworkAvailable(this);
        if (networkAvailable) {
        	  // start service
        	  new ServiceTask(MyAccountAcitivty.this, (byte) 1).execute(Byte.valueOf((byte) 1), personId, "false");
        } else {
        	Toast.makeText(this, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
        }
	}
	
	private void initViews(){
		
		header =(RelativeLayout)findViewById(R.id.header);
		header.setBackgroundResource(R.drawable.header);
		TextView payNow = (TextView)findViewById(R.id.actionBarText);
		payNow.setText(getResources().getString(R.string.action_pay_now));
		payNow.setVisibility(View.VISIBLE);
		actionBarTitle=(TextView)findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(R.string.str_my_accounts));
		payNow.setOnClickListener(this);
		
		menuButton = (ImageView)findViewById(R.id.btn_slide);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		menuButton.setOnClickListener(this);
		
		headerDesc = (TextView)findViewById(R.id.header_desc);
		balanceText = (TextView)findViewById(R.id.balance_text);
		balanceAmount = (TextView)findViewById(R.id.balance_amount);
		currencyText = (TextView)findViewById(R.id.currency);
		
		accountList=(ListView)findViewById(R.id.lvMyAccount);
		noDataText = (TextView)findViewById(R.id.news_nodata_found);
		
		// The account-activated flag is reset each time this screen is built.
		AppPreferences.setAccountActivated(getApplicationContext(),false);
		Intent intent=getIntent();
		// Must be created before loadAccounts on the next line, which uses it.
		networkChecker = new NetworkChecker();
		loadAccounts(AppPreferences.getPersonId(getApplicationContext()));
		
	}
	
	
	/**
	 * Fills the header and list from accounts. Only balances above zero are added to the total. A
	 * null or empty amount adds nothing to the running sum.
	 */
	private void  populateAccounts(){
		ArrayList<String> accountNumber = new ArrayList<String>();
		Gson mapHelper = new Gson();
		Map<String,String> amountByAccount = new HashMap<String, String>();
		headerDesc.setText(getResources().getString(R.string.str_select_property));
		balanceText.setText(getResources().getString(R.string.str_balance));
		// The currency label is fixed here and is not taken from the account data.
		currencyText.setText("AED");
		double totalBalance = 0;
		JSONArray array = new JSONArray();
		
		int  accountsSize = accounts.size();
		if(accountsSize > 0){
			
			noDataText.setVisibility(View.GONE);
			accountList.setVisibility(View.VISIBLE);
			double walletAmount = 0;
			// Example: amounts "120.50", "-30" and "" give walletAmount 120.50, because the
			// negative value fails the > 0 check and the empty one is skipped.
			for(int i=0; i<accounts.size();i++){
				if(accounts.get(i).getAmount() !=null && !accounts.get(i).getAmount().equalsIgnoreCase("")){
					double accountBalance = Double.valueOf(accounts.get(i).getAmount()).doubleValue();
					if(accountBalance > 0){
						walletAmount = walletAmount  + Double.valueOf(accounts.get(i).getAmount()).doubleValue();
					}
					
				}
				// Rounds to two decimals: 33.456 becomes 3345.6, rounds to 3346, and gives 33.46.
				// Because it is recomputed on each pass, totalBalance holds the full rounded sum
				// once the loop ends.
				double rounditDouble=(double)Math.round((walletAmount) * 100);
		    	totalBalance= rounditDouble/100;
					
				amountByAccount.put(accounts.get(i).getAccountNumber(),accounts.get(i).getAmount());
				mapHelper.toJson(amountByAccount);
				// The JSON array grows by one number per pass and is stored in full each time, so
				// the last write holds every number, such as ["A1","A2"].
				array.put(accounts.get(i).getAccountNumber());
				String accNo=array.toString();
				AppPreferences.setAccountDetailsForAccountWise(getApplicationContext(), accNo);
				
				
			}
			// The adapter is built only after the loop; onClick depends on it being non-null
			// before it allows pay now.
			adapter=new MyAccountsAdapter(MyAccountAcitivty.this,accounts);
			accountList.setAdapter(adapter);
			accountList.setOnItemClickListener(this);
			String amount = CurrencyFormatter.getInstance().formatAmount(totalBalance);
			// For Arabic, the formatted digits are converted with localizeDigits before display.
			if (AppPreferences.getLanguage(getApplicationContext()).equalsIgnoreCase("ar"))
				amount = CurrencyFormatter.getInstance().localizeDigits(amount);
			balanceAmount.setText(amount);
						// Stores the same rounded total that is shown in the header.
						AppPreferences.setOutstandingBalance(this, totalBalance);
						
			
		}else{
			noDataText.setVisibility(View.VISIBLE);
			accountList.setVisibility(View.GONE);
		}
		
	}
	
	private void proceedToPayment(){
		
		// Only the keys are read, so any position present in the table counts as selected whatever
		// its Boolean value. The cast requires the list's adapter to be a MyAccountsAdapter.
		Hashtable<Integer, Boolean> states  = ((MyAccountsAdapter)accountList.getAdapter()).getCheckedStates();
		Hashtable<Integer, AccountItem> checkedAccounts = new Hashtable<Integer, AccountItem>();
		Enumeration<Integer> e = states.keys();
		
		
		while(e.hasMoreElements()){
			int accountId = e.nextElement();
			// Keys are list positions, so the adapter's positions must match the order of
			// accounts.
			AccountItem tempBean = (AccountItem) accounts.get(accountId);
			checkedAccounts.put(accountId, tempBean);
		}
		if(checkedAccounts.size() > 0){
			Intent intent = new Intent(this, MyAccountPaymentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Hashtable is Serializable, so the whole table travels as one extra;
			// MyAccountPaymentActivity reads it back under the same "MyAccountBean" key.
			intent.putExtra("MyAccountBean", checkedAccounts);
			startActivity(intent);
		}
		else 
		{
			Toast.makeText(this, getString(R.string.str_select_acc_payment), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		//Slide Menu
		case R.id.btn_slide:
			// Opens the menu screen and finishes this one, so it leaves the back stack.
			intent = new Intent(MyAccountAcitivty.this, LoginMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		case R.id.actionBarText:
			// Pay now does nothing until populateAccounts has set the adapter.
			if(adapter != null && accounts.size() !=0 ){
				proceedToPayment();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView. The locale is also set before the
		// layout is inflated so that resources load in the stored language.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		language =AppPreferences.getLanguage(getApplicationContext());
		Locale locale = new Locale(language); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_my_account);
		// Portrait is forced only when the resource flag is true.
		if(getResources().getBoolean(R.bool.portrait_only)){
       	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         }
		super.onCreate(savedInstanceState);
		initViews();
		// handler and timeoutTask are set up here, before onResume calls resetTimer, which needs
		// both.
		handler = new Handler();
		// Session timeout: clears stored data (keeping the language) and returns to login
		timeoutTask = new Runnable() {
			public void run() {
				// The language is read before the stores are cleared, so it can be written back
				// afterwards.
				String lang = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				PrefsHelper.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(), lang);
				Intent intent = new Intent(MyAccountAcitivty.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				// The stored username is blanked after the clear and language restore.
				AppPreferences.setUsername(getApplicationContext(), "");
				handler.removeCallbacks(timeoutTask);
			}
		};

	}

	@Override
	public void onServiceResult(int requestType, Object response) {
		try{
			// Only a type-1 ArrayList replaces accounts; any other reply re-checks the list
			// already held.
			if(requestType == 1 && response instanceof ArrayList<?>) {
				accounts=(ArrayList<AccountItem>)response;
			}
			if(accounts.size() > 0) {
				// The status of the first item alone decides how the whole reply is handled.
				if(accounts.get(0).getStatusCode().equalsIgnoreCase("100")) {
					AppPreferences.setTokenId(getApplicationContext(), accounts.get(0).getTokenId());
					// If the first item has no account number, nothing is shown and no message
					// appears.
					if(accounts.get(0).getAccountNumber() != null) {
						if(accounts.size() > 0){
							populateAccounts();
							
						}
						else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.resi_account), Toast.LENGTH_LONG).show();
						}
					}
				}else if(accounts.get(0).getStatusCode().equalsIgnoreCase("121")){
					Intent i = new Intent(MyAccountAcitivty.this, LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}else if(accounts.get(0).getStatusCode().equalsIgnoreCase("122")){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();	
			}
		}

		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		Intent intent = new Intent(MyAccountAcitivty.this, ViewBillDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes the tapped item by position. For this putExtra call to compile, AccountItem must
		// be Serializable or Parcelable.
		intent.putExtra("MyAccountsBeanObj", accounts.get(position));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in,R.anim.nothing);
		
	}
	/**
	 * The first call posts the timeout and sets timerStarted to 1. Later calls remove any pending
	 * timeout and post it again.
	 */
	public void resetTimer() {
		if (timerStarted == 0) {

			handler.postDelayed(timeoutTask,
					refreshInterval);
			timerStarted = 1;
		} else {

			handler.removeCallbacks(timeoutTask);
			handler.postDelayed(timeoutTask,
					refreshInterval);
		}
	}
	
	@Override
	protected void onResume() {
		
		// Re-arms the timeout each time the screen comes to the front, so the 30 minutes count
		// from the last resume.
		resetTimer();
		if (timerStarted == 0) {

			handler.postDelayed(timeoutTask,
					refreshInterval);
			timerStarted = 1;
		} else {
			if (handler.hasMessages(refreshInterval)) {
				handler.postDelayed(timeoutTask,
						refreshInterval);
			}
		}

	
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Removing the pending timeout here stops it from firing while the screen is in the
		// background.
		handler.removeCallbacks(timeoutTask);
		super.onPause();
	}


}
