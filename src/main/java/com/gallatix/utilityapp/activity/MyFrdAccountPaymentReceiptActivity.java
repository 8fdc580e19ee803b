/*
 * Shows the confirmation for a finished payment and lets the user e-mail the receipt. The screen
 * lists the paid accounts, the transaction id and the time it is viewed. The "frd_final_receipt"
 * extra chooses the mode: "friendfinalreceipt" reads the list as friend bills stamped with the
 * "frdAccid" id, and any other value reads it as the user's own accounts. bindViews fills the
 * screen and records receiptDate, which the body builders read later when the e-mail area is
 * tapped.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.FriendPaymentReceiptAdapter;
import app.adapter.PaymentReceiptAdapter;
import app.model.AccountItem;
import app.model.BillSummary;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyFrdAccountPaymentReceiptActivity extends BaseFragmentActivity implements OnClickListener {
	private boolean isSent;
	private NetworkChecker connectivityChecker;
	private TextView actionText,actionBarTitle;
	
	private ImageView slideButton;
	private ArrayList<AccountItem> selectedAccounts; 
	private String receiptDate;
	private TextView balanceText;
	private TextView paidDateText;
	private TextView transactionIdText;
	private RelativeLayout balanceLayout,emailLayout;
	
	/**
	 * JPEG bytes of the receipt layout captured on the latest e-mail tap.
	 */
	private byte[] receiptImage;
	
	private ListView propertyList;
	private RelativeLayout receiptLayout;
	private String transactionId;
	private String receiptType;
	
	
	private ArrayList<BillSummary> friendAccounts;
	
	private String friendAccountId = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_payment_receipt);
		
		if(getResources().getBoolean(R.bool.portrait_only)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		Intent i = getIntent();
		// This extra must be present, because equals is called on it here, in bindViews and in
		// sendReceipt.
		receiptType = i.getStringExtra("frd_final_receipt");
		
		
		if(receiptType.equals("friendfinalreceipt")){
		
			friendAccounts = (ArrayList<BillSummary>)getIntent().getSerializableExtra("ArrayAccount");
			friendAccountId= getIntent().getStringExtra("frdAccid");
        	// Each friend bill gets the same friend id taken from the intent.
        	for(int j=0;j<friendAccounts.size();j++)
     		friendAccounts.get(j).setFriendAccountId(friendAccountId);
		
		
		}else{
		
		selectedAccounts = (ArrayList<AccountItem>)getIntent().getSerializableExtra("ArrayAccount");	
	
		}
			// Read before bindViews, which shows it on screen.
			transactionId = i.getStringExtra("transactionid");		

		bindViews();
	}
	
	/**
	 * No service results are handled on this screen.
	 */
	@Override
	public void onServiceResult(int serviceId, Object data) {
		
		
	}
	
	/**
	 * Builds an HTML-style body joined with <br>. Each line shows friendAccountId rather than a
	 * per-entry number. The total is the sum of the amounts parsed as doubles and printed with
	 * two decimals, so "100.0" and "50.5" print as "AED 150.50".
	 */
	private String buildFriendReceiptBody(){

		String thanksBill = getResources().getString(R.string.str_thanks_bill);
		String payDetails = getResources().getString(R.string.str_pay_details);
		String text ="";
		
		for(int i=0;i<friendAccounts.size();i++){
	     String t = getResources().getString(R.string.str_acc_num_normal)+ " "+ friendAccountId +"<br>"+ getResources().getString(R.string.str_pay_amt1)+ " AED " + friendAccounts.get(i).getAmount()+"<br><br>";
	     text=text+t;
	     
		}
		
		String userName = AppPreferences.getPersonName(this);
		Double totalamt = 0.0;
		// Each stored amount must parse as a double, or Double.valueOf throws.
		for(int i=0;i<friendAccounts.size();i++){
			    Double amt = Double.valueOf(friendAccounts.get(i).getAmount());
				totalamt = totalamt + amt;
			}
		String messageBody = getResources().getString(R.string.str_dear)+","+"<br><br>"+ thanksBill+"<br><br>"+payDetails+"<br><br>"+text+"<br>"+getResources().getString(R.string.str_pay_amt)+ "AED " + CurrencyFormatter.getInstance().formatAmount(totalamt)+"<br>" +getResources().getString(R.string.str_transc_id_normal)+transactionId+"<br>"+getResources().getString(R.string.str_date) + receiptDate + "<br><br>"+ getResources().getString(R.string.str_queries)+"<br><br><br>"+ getResources().getString(R.string.str_thank_you)+"<br>" + getResources().getString(R.string.str_company_name)+"<br>support@company.example";
		return messageBody;
		
	}
	
	/**
	 * Uses the same layout as the friend body, but each line shows the item's own account number.
	 * The per-account lines print the amounts exactly as stored, while the total is the parsed sum
	 * passed through formatAmount; for example, "100" and "50.5" sum to 150.5.
	 */
	private String buildReceiptBody(){

		String thanksBill = getResources().getString(R.string.str_thanks_bill);
		String payDetails = getResources().getString(R.string.str_pay_details);
		String text ="";
		for(int i=0;i<selectedAccounts.size();i++){
	     String t = getResources().getString(R.string.str_acc_num_normal)+ " "+ selectedAccounts.get(i).getAccountNumber()+"<br>"+ getResources().getString(R.string.str_pay_amt1)+ " AED " + selectedAccounts.get(i).getAmount()+"<br><br>";
	     text=text+t;
		}
		
		String userName = AppPreferences.getPersonName(this);
		Double totalamt = 0.0;
		for(int i=0;i<selectedAccounts.size();i++){
				Double amt = Double.valueOf(selectedAccounts.get(i).getAmount());
				totalamt = totalamt + amt;
			}
		// Reads receiptDate and transactionId, which onCreate and bindViews set, so it is only
		// valid after those have run.
		String messageBody = getResources().getString(R.string.str_dear)+","+"<br><br>"+ thanksBill+"<br><br>"+payDetails+"<br><br>"+text+"<br>"+getResources().getString(R.string.str_pay_amt)+ "AED " + CurrencyFormatter.getInstance().formatAmount(totalamt)+"<br>" +getResources().getString(R.string.str_transc_id_normal)+transactionId+"<br>"+getResources().getString(R.string.str_date) + receiptDate + "<br><br>"+ getResources().getString(R.string.str_queries)+"<br><br><br>"+ getResources().getString(R.string.str_thank_you)+"<br>" + getResources().getString(R.string.str_company_name)+"<br>support@company.example";
		return messageBody;
		
	}
	
	/**
	 * Builds the body for the current mode, then shows the network message when offline, or
	 * opens the e-mail (ACTION_SEND) with that body when online.
	 */
	private void sendReceipt(String action, String subject,String toEmail,byte[] imageBytes){
		
		connectivityChecker = new NetworkChecker();
		String messageBody = "";
		if(receiptType.equals("friendfinalreceipt")){
			messageBody = buildFriendReceiptBody();
		}else{
		 messageBody = buildReceiptBody();
		}
		
		
		isSent = connectivityChecker.isNetworkAvailable(this);
		if (!isSent){
			Toast.makeText(this,getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();	
		} else {
			// The address and subject go in as e-mail extras, and Html.fromHtml turns the <br>
			// tags into line breaks in the text.
			startActivity(new Intent(Intent.ACTION_SEND).setType("text/html").putExtra(Intent.EXTRA_EMAIL, new String[] {toEmail})
					.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody)));
		}
	}

	
	/**
	 * Hides the action text, routes the menu button and the e-mail area to onClick, and shows the
	 * time of viewing as the paid date.
	 */
	public void bindViews(){
		
		actionText = (TextView)findViewById(R.id.actionBarText);
		actionText.setVisibility(View.GONE);
				
		actionBarTitle = (TextView)findViewById(R.id.actionBarTitle);
		actionBarTitle.setText(getResources().getString(R.string.str_payment_receipt));
		
		slideButton = (ImageView)findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
		
		
		balanceText = (TextView)findViewById(R.id.ostBalText);
		balanceLayout = (RelativeLayout)findViewById(R.id.ostAmount);
		balanceLayout.setVisibility(View.VISIBLE);
		
		paidDateText = (TextView)findViewById(R.id.paid_date);
		Calendar paidDate = Calendar.getInstance();
		// Locale.US keeps month names and digits in English whatever the device language: day,
		// short month, year and 24-hour time.
		SimpleDateFormat sdfPaidDate = new SimpleDateFormat("dd MMM yyyy HH:mm",Locale.US);
		// Stored so that the e-mail body shows the same time as the screen.
		receiptDate = sdfPaidDate.format(paidDate.getTime());
		paidDateText.setText(receiptDate);
		receiptLayout = (RelativeLayout)findViewById(R.id.my_account_payment_receipt);
		emailLayout = (RelativeLayout)findViewById(R.id.email_layout);
		emailLayout.setOnClickListener(this);
		balanceText.setText(getString(R.string.str_payment_update));
		paidDateText.setVisibility(View.VISIBLE);
		transactionIdText = (TextView)findViewById(R.id.transaction_id);
		transactionIdText.setText(transactionId);
		transactionIdText.setVisibility(View.VISIBLE);
		
		propertyList = (ListView)findViewById(R.id.lvPropertydetails);
		propertyList.setVisibility(View.VISIBLE);
		// The adapter matches the list type chosen in onCreate.
		if(receiptType.equals("friendfinalreceipt")){
		FriendPaymentReceiptAdapter propertyAdapter = new FriendPaymentReceiptAdapter(this,friendAccounts);
		propertyList.setAdapter(propertyAdapter);
		}else{
			
			PaymentReceiptAdapter propertyAdapter = new PaymentReceiptAdapter(this,selectedAccounts);
			propertyList.setAdapter(propertyAdapter);
			
		}
		
		
	}
	
	
	
	/**
	 * The back key does nothing here, since super is not called; the user leaves through the menu
	 * button.
	 */
	@Override
	public void onBackPressed() {

		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btn_slide:
			Intent i=new Intent(this,LoginMenuActivity.class);
			// Opens the menu and clears any activities above it in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(i);
			break;
		case R.id.email_layout:			
			// Renders the receipt layout into its drawing cache, then compresses that bitmap to
			// JPEG at quality 100 before sending.
			receiptLayout.setDrawingCacheEnabled(true);
			receiptLayout.buildDrawingCache();
			Bitmap bitmap = receiptLayout.getDrawingCache();
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
			receiptImage = byteStream.toByteArray();	
			// The e-mail goes to the address saved in preferences, with the receipt title as its
			// subject.
			sendReceipt("", getResources().getString(R.string.str_pay_receipt),AppPreferences.getEmailId(this),receiptImage);
			break;
			
		}
		
	}
	
}
