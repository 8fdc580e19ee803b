package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.model.AccountItem;
import app.model.BillSummary;

import com.gallatix.utilityapp.R;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * POSTs the transaction id to the gateway page and, once a Finalize.aspx page starts loading,
 * hands the payment data to FinalizePayment.
 */
public class PaymentGateway extends BaseFragmentActivity implements View.OnClickListener {

	// UI declaration
	private WebView webView;

	private WebViewClient webViewClient;

	private ImageView closeButton;

	// model declaration
	private ArrayList<AccountItem> accounts;

	private ArrayList<BillSummary> friendAccounts;

	private String url;

	private String friendSource = "";

	/**
	 * These static fields are shared by all instances; each onCreate overwrites them, and the page
	 * callback reads whatever was stored last.
	 */
	static String transactionId;

	static String orderId;

	private String friendAccountId = null;

	static boolean saveCard;

	/**
	 * This screen ignores callbacks.
	 */
	@Override
	public void onServiceResult(int callBackId, Object object) {}

	/**
	 * click listener for close button
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.crossgateway:
			finish();
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentgateway);
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		Intent intent = getIntent();

		friendSource = intent.getStringExtra("frd_pg");
		friendAccountId = getIntent().getStringExtra("frdAccid");
		// The same "ArrayAccount" key holds BillSummary items in the friend flow and AccountItem
		// items otherwise.
		if (friendSource != null && friendSource.equals("friendPaymentGatway")) {
			friendAccounts = (ArrayList<BillSummary>) intent.getSerializableExtra("ArrayAccount");
		} else {
			accounts = (ArrayList<AccountItem>) intent.getSerializableExtra("ArrayAccount");
		}

		webView = (WebView) findViewById(R.id.paymentgatewayview);
		closeButton = (ImageView) findViewById(R.id.crossgateway);
		closeButton.setOnClickListener(this);

		transactionId = intent.getStringExtra("transactionid");
		orderId = intent.getStringExtra("orderID");
		// A missing extra counts as true.
		saveCard = intent.getBooleanExtra("saveCard", true);

		// webview url from the bundle
		url = intent.getStringExtra("url");

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webViewClient = new WebViewClient() {
			/**
			 * Checks for the redirection URL in order to trigger the Payment
			 * Finalize Page
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Matches the name anywhere in the URL; this activity then stops loading and finishes.
				if (url.contains("Finalize.aspx")) {
					webView.setVisibility(View.GONE);
					Intent finalzePayment = new Intent(PaymentGateway.this, FinalizePayment.class);
					//Send transaction ID
					finalzePayment.putExtra("transactionid", transactionId);
					//Send order ID
					finalzePayment.putExtra("orderID", orderId);
					finalzePayment.putExtra("saveCard", saveCard);
					// The friend flow also passes a finalise marker and the friend account id.
					if(friendSource!=null && friendSource.equals("friendPaymentGatway")){
						finalzePayment.putExtra("frd_pg_finalise","friendPaymentGatwayFianlize");
						finalzePayment.putExtra("ArrayAccount", friendAccounts);
						finalzePayment.putExtra("frdAccid", friendAccountId);
					}else{
						//Send account Id details
						finalzePayment.putExtra("ArrayAccount", accounts);
						
					}
					startActivity(finalzePayment);
					view.stopLoading();
					finish();

				}

			}

			/**
			 * For handling redirect url inside the app we need to restrict
			 * hyperlink. For that we have currently used dummy URL
			 * "http://www.example.com" to check and break away from redirection
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Only an exact string match is blocked; a trailing slash or different scheme
				// loads inside the WebView.
				if (url.equals("http://www.example.com")) {
					return true;
				} else {
					return false;
				}

			}
		};

		// Set before postUrl so the first redirect already passes through this client.
		webView.setWebViewClient(webViewClient);

		StringBuilder stringBuilder = new StringBuilder();

		// The body is the single form field, e.g. "TransactionID=42" for id 42.
		stringBuilder.append("TransactionID=" + transactionId);
		byte[] data = EncodingUtils.getBytes(stringBuilder.toString(), "BASE64");
		// Enabled before the first load so the gateway page's scripts run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.postUrl(url, data);

	} // end of on create()

}
