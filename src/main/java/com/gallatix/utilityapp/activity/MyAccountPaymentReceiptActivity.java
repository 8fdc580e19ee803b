/*
 * Shows a receipt after payment: the transaction id from the "transactionid" extra, the current
 * time, and the paid accounts from "ArrayAccount" in a list. onCreate reads both extras before
 * initViews, which uses them and also sets date. Tapping the email area captures the receipt
 * layout as a JPEG and calls sendReceiptEmail, which builds an HTML summary with buildEmailBody
 * and starts an ACTION_SEND intent. The back key is ignored, and the menu button opens
 * LoginMenuActivity.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PaymentReceiptAdapter;
import app.model.AccountItem;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyAccountPaymentReceiptActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private TextView actionBarText;
	private TextView actionBarTitle;
	private TextView paymentUpdateText;
	private TextView transactionIdView;
	private String transactionId;
	private String date; 
	private ImageView menuButton;
	private TextView paidDate;
	private RelativeLayout receiptView;
	private ListView detailsList;
	private ArrayList<AccountItem> accounts;
	private PaymentReceiptAdapter detailsAdapter; 
	private RelativeLayout emailLayout;
	private RelativeLayout ostAmountLayout;
	private NetworkChecker networkChecker;
	private boolean networkAvailable;
	/**
	 * Holds the JPEG bytes from the most recent tap on the email area.
	 */
	private byte[] receiptImage;
	/**
	 * super is not called, so the back key does nothing and the menu button is the way out.
	 */
	@Override
	public void onBackPressed() {
		
	}
	/**
	 * This screen makes no service requests, so the callback has no work to do.
	 */
	@Override
	public void onServiceResult(int requestType, Object response) {
		
	}
	
	
	
	/**
	 * Builds an HTML body joined with <br>, with one block per account. The total is summed as
	 * Double and printed with two decimals, e.g. "10.5" + "20" gives 30.50. A non-numeric amount
	 * throws.
	 */
	private String buildEmailBody(){
		String message = "";
		String header = getResources().getString(R.string.str_thanks_bill);
		String emailBody = getResources().getString(R.string.str_pay_details);
		String body = "";
		
		String emailBodyAccountInfo = "";
		// Each account adds two lines, its number and "AED" plus its amount, followed by a blank
		// line.
		for(int i =0; i<accounts.size(); i++){
			 emailBodyAccountInfo = getResources().getString(R.string.str_acc_num_normal)
					+ " "
					+ accounts.get(i).getAccountNumber() + "<br>"
					+ getResources().getString(R.string.str_pay_amt1) + " AED "
					+ accounts.get(i).getAmount() + "<br>" + "<br>";
			body += emailBodyAccountInfo;
		}
		// The greeting, thanks, details heading and account blocks come before the total.
		String gratitude = getResources().getString(R.string.str_dear) + 
				",<br><br>"	+ header + "<br><br>" + emailBody + "<br><br>" + body;
		
		Double amountSentForCalculation = 0.0;
		for(int i=0;i<accounts.size();i++)
		{
			// Throws NumberFormatException on a non-numeric amount and NullPointerException on a
			// null one.
			Double amountSent= Double.valueOf(accounts.get(i).getAmount());
			amountSentForCalculation=amountSentForCalculation+amountSent;
			
		}
		String payAmount="<br>"+getResources().getString(R.string.str_pay_amt)+"AED "+CurrencyFormatter.getInstance().formatAmount(amountSentForCalculation)+"<br>";
		
		// transactionId comes from onCreate and date from initViews, so both must have run before
		// this method.
		String txn = getResources().getString(R.string.str_transc_id_normal)+""+transactionId+"<br>";
		
		String paidOn = getResources().getString(R.string.str_date)+""+date+"<br><br>";
		
		message = gratitude + payAmount + txn + paidOn + getResources().getString(R.string.str_queries) + "<br>"
				+ "<br>" + "<br>" + getResources().getString(R.string.str_thank_you)
				+ "<br>" + getResources().getString(R.string.str_company_name)+ "<br>" +"contactcentre@company.example";
	return  message;
		
	}

	private void sendReceiptEmail(String title, String subject,
			String sendTo, byte[] receiptImage) {
		networkChecker = new NetworkChecker();
		String body = buildEmailBody();
		// Connectivity is checked when sending; when offline only a toast appears and no intent
		// starts.
		networkAvailable = networkChecker.isNetworkAvailable(this);
		if (!networkAvailable) {
			Toast.makeText(MyAccountPaymentReceiptActivity.this,getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		} else {
			// The recipient is wrapped in an array as EXTRA_EMAIL expects, and the HTML body is
			// converted with Html.fromHtml.
			startActivity(new Intent(Intent.ACTION_SEND).setType("text/html").putExtra(Intent.EXTRA_EMAIL, new String[] {sendTo})
					.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body)));
		}
	}

	public void initViews() {
		
		actionBarText=(TextView)findViewById(R.id.actionBarText);
		actionBarText.setVisibility(View.GONE);
		actionBarTitle = (TextView)findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(R.string.str_payment_receipt));
		menuButton = (ImageView)findViewById(R.id.btn_slide);
		menuButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		menuButton.setOnClickListener(this);
		paymentUpdateText = (TextView)findViewById(R.id.ostBalText);
		ostAmountLayout = (RelativeLayout)findViewById(R.id.ostAmount);
		ostAmountLayout.setVisibility(View.VISIBLE);
		paidDate = (TextView)findViewById(R.id.paid_date);
		Calendar cal = Calendar.getInstance();
		// The pattern is day, short month, year and 24-hour time. Locale.US keeps month names in
		// English whatever the app language.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm",Locale.US);
		// This records when the screen was built, not a time taken from the payment.
		date = sdf.format(cal.getTime());
		paidDate.setText(date);
		receiptView = (RelativeLayout)findViewById(R.id.my_account_payment_receipt);
		emailLayout = (RelativeLayout)findViewById(R.id.email_layout);
		
		emailLayout.setOnClickListener(this);
		paymentUpdateText.setText(getString(R.string.str_payment_update));
		paidDate.setVisibility(View.VISIBLE);
		transactionIdView = (TextView)findViewById(R.id.transaction_id);
		// transactionId must be read in onCreate before initViews runs.
		transactionIdView.setText(transactionId);
		transactionIdView.setVisibility(View.VISIBLE);
		detailsList = (ListView)findViewById(R.id.lvPropertydetails);
		detailsList.setVisibility(View.VISIBLE);
		detailsAdapter = new PaymentReceiptAdapter(MyAccountPaymentReceiptActivity.this, accounts);
		detailsList.setAdapter(detailsAdapter);
		
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.email_layout:
			
			// The drawing cache supplies a bitmap of the receipt layout, which is compressed to
			// JPEG at quality 100.
			receiptView.setDrawingCacheEnabled(true);
			receiptView.buildDrawingCache();
			Bitmap bCache = receiptView.getDrawingCache();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bCache.compress(Bitmap.CompressFormat.JPEG,100,stream);
			receiptImage = stream.toByteArray();
				String title = "";
				sendReceiptEmail(
						title,
						getResources().getString(R.string.str_pay_receipt),
						AppPreferences.getEmailId(this),
						receiptImage);
			break;
		
			case R.id.btn_slide:
				
			Intent intent = new Intent(MyAccountPaymentReceiptActivity.this,
					LoginMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_payment_receipt);
		 if(getResources().getBoolean(R.bool.portrait_only)){
        	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
		
		Intent intent = getIntent();
		// The unchecked cast requires the extra to hold an ArrayList of AccountItem.
		accounts = (ArrayList<AccountItem>) getIntent().getSerializableExtra("ArrayAccount");
		transactionId= intent.getStringExtra("transactionid");
		
		initViews();
	}
}
