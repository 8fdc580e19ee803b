/*
 * Shows one account's details under three tabs: account details, last bill summary and last
 * payment summary. onCreate takes an AccountItem from the "MyAccountsBeanObj" extra and keeps its
 * account number, which then feeds the title and every fragment. Each tab click highlights its
 * label through updateTabs and swaps the matching fragment into layout_container through
 * replaceFragment; initViews opens on the account details tab.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.AccountDetailsFragment2;
import app.fragment.BillHistoryDetailsFragment;
import app.fragment.LastPaymentSummaryFragment;
import app.model.AccountItem;

import com.gallatix.utilityapp.R;

public class ViewBillDetailsActivity extends BaseFragmentActivity implements OnClickListener{
	private ImageView btnSlide;
	private TextView actionBarTitle;
	private TextView actionBarText;
	private FrameLayout layoutContainer;
	private TextView accDetails, lastBillSum, lastPaySum;
	private String accountNumber;
	/**
	 * 0-based index of the tab shown (0 to 2), while updateTabs takes 1-based tab numbers (1 to
	 * 3).
	 */
	private int selectedTab = 0;
	private AccountItem accountsBean;
	private Activity activity;

	/**
	 * Every fragment gets "AccountNumber" and "BiillID" arguments. Arguments are set on a fresh
	 * instance before the transaction, since a fragment already attached cannot take new
	 * arguments. The replace removes whatever fragment the container held, and a null fragment
	 * does nothing.
	 */
	private void replaceFragment (Fragment fragment, String tag){
		if(fragment != null){
			FragmentManager fM = getFragmentManager();
			Bundle args = new Bundle();
			args.putString("AccountNumber", accountNumber);
			args.putString("BiillID", "");
			fragment.setArguments(args);	
			fM.beginTransaction()
			.replace(R.id.layout_container, fragment, tag)
			.commit();
		}
	}
	
	private void initViews(){
		accDetails = (TextView) findViewById(R.id.acc_details);
		accDetails.setOnClickListener(this);
		lastBillSum = (TextView) findViewById(R.id.last_bill_sum);
		lastBillSum.setOnClickListener(this);
		lastPaySum = (TextView) findViewById(R.id.last_pay_sum);
		lastPaySum.setOnClickListener(this);
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		// The account number is appended directly after the resource text, with no separator added
		// here.
		actionBarTitle.setText(getResources().getString(R.string.str_viewbill_details)+accountNumber);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setVisibility(View.GONE);
		btnSlide = (ImageView) findViewById(R.id.btn_slide);
		btnSlide.setBackgroundResource(R.drawable.back_button);
		btnSlide.setOnClickListener(this);
		layoutContainer = (FrameLayout)findViewById(R.id.layout_container);
        // Shows the first tab at startup, with its label highlighted to match.
        replaceFragment(new AccountDetailsFragment2(), "ViewBill Account Details");
        updateTabs(1);
        selectedTab = 0;
	}
	
    /**
     * Gives the chosen tab its "_select" top drawable and olive green text, and resets the other
     * two to "_deselect" drawables and black text. For example, 2 highlights the last bill summary
     * label. Numbers other than 1 to 3 change nothing.
     */
    private void updateTabs(int tabNo){
       	switch(tabNo){
       	case 1:
       		accDetails.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.acc_details_select, 0, 0);
            accDetails.setTextColor(getResources().getColor(R.color.olivegreen));
            lastBillSum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.last_bill_sum_deselect, 0, 0);
            lastBillSum.setTextColor(getResources().getColor(R.color.black));
            lastPaySum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.last_pay_sum_deselect, 0, 0);
            lastPaySum.setTextColor(getResources().getColor(R.color.black));
       	 	break;
       	case 2:
       		lastBillSum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.last_bill_sum_select, 0, 0);
            lastBillSum.setTextColor(getResources().getColor(R.color.olivegreen));
            accDetails.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.acc_details_deselect, 0, 0);
            accDetails.setTextColor(getResources().getColor(R.color.black));
            lastPaySum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.last_pay_sum_deselect, 0, 0);
            lastPaySum.setTextColor(getResources().getColor(R.color.black));
	 	 break;
       	case 3:
       		lastPaySum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.last_pay_sum_select, 0, 0);
            lastPaySum.setTextColor(getResources().getColor(R.color.olivegreen));
            accDetails.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.acc_details_deselect, 0, 0);
            accDetails.setTextColor(getResources().getColor(R.color.black));
            lastBillSum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.last_bill_sum_deselect, 0, 0);
            lastBillSum.setTextColor(getResources().getColor(R.color.black));
        	 break;
        	}
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.acc_details:
			updateTabs(1);
	        replaceFragment(new AccountDetailsFragment2(), "ViewBill Account Details");
	        selectedTab = 0;
			break;
		case R.id.last_bill_sum:
			updateTabs(2);
 	        replaceFragment(new BillHistoryDetailsFragment(), "ViewBill Last Bill Summary");
 	     	selectedTab = 1;
 			break;
		case R.id.last_pay_sum:
			updateTabs(3);
	        replaceFragment(new LastPaymentSummaryFragment(), "ViewBill Last Payment Summary");
	        selectedTab = 2;
			break;
		case R.id.btn_slide:
			// activity holds this same instance, set in onCreate, so this finishes the current
			// screen.
			activity.finish();
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viewbill_details);
		 if(getResources().getBoolean(R.bool.portrait_only)){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		activity = this;
		// The extra is cast to AccountItem. Its account number must be stored before initViews,
		// which uses it in the title and in the first fragment's arguments.
		accountsBean = (AccountItem) getIntent().getSerializableExtra("MyAccountsBeanObj");
		accountNumber = accountsBean.getAccountNumber();
		initViews();
	}
	
}
