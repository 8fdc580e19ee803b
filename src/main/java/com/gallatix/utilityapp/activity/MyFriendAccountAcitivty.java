/*
 * Asks for a friend's account number; when it is exactly 10 characters long, opens the payment
 * screen for it through the "frdAccid" extra. The menu button returns to the menu and closes this
 * screen.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatix.utilityapp.R;

public class MyFriendAccountAcitivty extends BaseFragmentActivity implements OnClickListener,OnItemClickListener {
	
	private RelativeLayout headerLayout;
	private ImageView slideButton;
	private EditText accountNumberInput;
	private String accountNumber;
	private Intent menuIntent;
	private TextView titleText;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_friend_account);
		if(getResources().getBoolean(R.bool.portrait_only)){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		bindViews();
		
	}
	
	/**
	 * Sets up the header with a Continue action and a menu button, both handled by onClick, and
	 * the account-number field with the bundled font and long-press turned off.
	 */
	private void bindViews(){
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);
		TextView actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(getResources().getString(R.string.str_continue));
		actionBarText.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.actionBarTitle);
		titleText.setText(getResources().getString(R.string.str_friend_account));
		actionBarText.setOnClickListener(this);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setVisibility(View.VISIBLE);
		
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
		accountNumberInput = (EditText) findViewById(R.id.frd_acc_number);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bliss_regular.ttf"); 
		accountNumberInput.setTypeface(type);
		accountNumberInput.setLongClickable(false);
		
	}

	
	
	/**
	 * Required by OnItemClickListener; it does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.actionBarText:
			accountNumber = accountNumberInput.getText().toString();
			// Only the length is checked, so any 10 characters the field accepts will pass.
			if(accountNumber==null||accountNumber.length()!=10)
			{				
				Toast.makeText(this,getString(R.string.frd_acc_number), Toast.LENGTH_LONG).show();
			}
			else{
			
			Intent i = new Intent(this,MyFrdAccountPaymentActivity.class);
			// NEW_TASK with CLEAR_TOP clears any activities above an existing payment screen in
			// the task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("frdAccid",accountNumber);
			startActivity(i);
			}
			break;
			
		case R.id.btn_slide:
			menuIntent=new Intent(this,LoginMenuActivity.class);
			menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(menuIntent);
			// This screen is finished, so going back from the menu does not return here.
			finish();
			break;
		}
	}
	
	
}
