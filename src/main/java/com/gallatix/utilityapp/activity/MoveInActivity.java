/*
 * Collects the premise for a move-in request. The user enters a premise ID, a service task returns
 * address records, and each usable record's address is shown and saved to the preference stores.
 * The tenant or owner choice is kept both in ownerType and in PrefsHelper, so the choice and the
 * address are restored when the screen is reopened with the extra "local" set to "1". Continue
 * validates the input and then either passes the address to the customer details step or, on the
 * restored path, just closes. While the app is in the background, a 30-minute timer is pending
 * that clears the session and returns to login.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ContactRecord;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Move-in request: looks up a premise ID, shows its address and records
 * whether the applicant is a tenant or the owner.
 * */
public class MoveInActivity extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener {

	/**
	 * Holds the result of registering this activity with ActivityPresenter in onCreate.
	 */
	private ActivityPresenter.LifecycleRegistration registration;
	private TextView titleView, nextButton, centerTitle;
	LinearLayout propertyDetailLayout, customerDetailLayout, uploadLayout;
	EditText premiseIdField;
	TextView addressView;
	LinearLayout tenantLayout, ownerLayout; 
	ImageView tenantButton, ownerButton;
	String savedValue;
	/**
	 * Sent to the next step as the "type" extra; it stays "Tenant" unless the stored or clicked
	 * choice is owner.
	 */
	String ownerType= "Tenant";
	/**
	 * Filled only by onServiceResult from a lookup record and sent on by Continue, so on the
	 * restored path they keep their empty defaults.
	 */
	String poBox="", poBoxValue="", address1="", address2="", address3="", area="", city = "", postalCode = "", stateName="", areaCode = "";
	String premiseId = "", addressText = "";
	int defaultType=1;
	/**
	 * localFlag holds the "local" extra and is null when that extra is absent. ownerFlag starts
	 * empty, so the null check before reading the stored type passes.
	 */
	String localFlag = "";String ownerFlag = "";
	
	/**
	 * Created in onCreate; the timeout runnable is posted and removed through it.
	 */
	Handler handler;
	Runnable timeoutRunnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_in_copy);
		
		registration = ActivityPresenter.getInstance(getApplication()).register(this);
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		nextButton = (TextView) findViewById(R.id.actionBarText);
		
		centerTitle = (TextView) findViewById(R.id.action_bar_centertitle);
		centerTitle.setTextColor(getResources().getColor(R.color.ddr_color));
		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
		uploadLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);
		ownerLayout = (LinearLayout) findViewById(R.id.owner_of_the_property);
		tenantLayout = (LinearLayout) findViewById(R.id.tenant_of_property);
		centerTitle.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
		
		premiseIdField = (EditText) findViewById(R.id.premise_id);
		addressView = (TextView) findViewById(R.id.premise_address);
		tenantButton = (ImageView) findViewById(R.id.btn_tenant);
		ownerButton = (ImageView) findViewById(R.id.btn_owner);
		 
		Intent intent = getIntent();
		if(intent != null)
		{			
			// getStringExtra returns null when the extra is missing, which is why the check below
			// tests for null first.
			localFlag = intent.getStringExtra("local");  
			
			// Returning from a later step: restore the premise already looked up
			if(localFlag != null && localFlag.equals("1")) 
			{
				// Restores the address text that showCustomerDetails saved with setDay and the
				// premise ID it saved with setPermissionId, and shows the tick mark of a completed
				// lookup.
				addressView.setText(PrefsHelper.getDay(getApplicationContext()));  
				premiseIdField.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tickmark,0);
		        
		        LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) addressView.getLayoutParams();
		        // Layout heights are in pixels; the restored view is set to 530, while a fresh
		        // lookup sets 630.
		        mParam.height = 530;
		        addressView.setLayoutParams(mParam);
		        
				premiseIdField.setText(AppPreferences.getPermissionId(getApplicationContext()));
				
			} 
			
			if(ownerFlag != null){
				// The stored choice is "0" for tenant and "1" for owner, as the two buttons write
				// it. Any other value, such as the empty string Cancel stores, leaves the default
				// "Tenant" and the layout's own button images.
				ownerFlag = PrefsHelper.getType(getApplicationContext());
			}
				if(ownerFlag.equals("0"))
				{
					// The drawable pairs used for each choice differ when the language code is
					// "ar", so every choice has two image sets.
					if(AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
					tenantButton.setBackgroundResource(R.drawable.deselected_tenant);
					ownerButton.setBackgroundResource(R.drawable.selected_owner);
					}
					else {
						tenantButton.setBackgroundResource(R.drawable.tanent_dark);
						ownerButton.setBackgroundResource(R.drawable.owner_light);
					}
					ownerType = "Tenant"; 
				} 
				else if(ownerFlag.equals("1"))
				{
					if(AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
					tenantButton.setBackgroundResource(R.drawable.selected_tenant);
					ownerButton.setBackgroundResource(R.drawable.deselected_owner);
					}
					else {
						tenantButton.setBackgroundResource(R.drawable.tenant_light);
						ownerButton.setBackgroundResource(R.drawable.owner_dark);
					}
					ownerType = "Owner"; 
				}
		}
		
		handler = new Handler();
		
		customerDetailLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		propertyDetailLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Both of these registrations are replaced further down by dedicated listeners, because a
		// view keeps only one click listener; onClick therefore never receives tenant or owner
		// clicks.
		tenantButton.setOnClickListener(this);
		ownerButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.str_cancel));
		nextButton.setText(getResources().getString(R.string.str_continue));
		centerTitle.setText(getResources().getString(R.string.move_in));
		titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
		nextButton.setTypeface(nextButton.getTypeface(), Typeface.BOLD);
		
		savedValue = PrefsHelper.getDay(getApplicationContext());
		
		premiseIdField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // Only the Done action starts a lookup, using the field's text as typed. Other
	            // editor actions return false and fall back to default handling.
	            if (actionId == EditorInfo.IME_ACTION_DONE) {             	
	        	    	startSearch(premiseIdField.getText().toString());
	            	return true;
	            }
	            return false;
	        }
		});
		
		tenantButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
				tenantButton.setBackgroundResource(R.drawable.deselected_tenant);
				ownerButton.setBackgroundResource(R.drawable.selected_owner);
				}
				else {
					tenantButton.setBackgroundResource(R.drawable.tanent_dark);
					ownerButton.setBackgroundResource(R.drawable.owner_light);
				}
				ownerType = "Tenant";
				// Persisted so that a reopened screen restores this choice.
				PrefsHelper.setType(getApplicationContext(), "0");
			}
		});
		
		ownerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
				tenantButton.setBackgroundResource(R.drawable.selected_tenant);
				ownerButton.setBackgroundResource(R.drawable.deselected_owner);
				}
				else {
					tenantButton.setBackgroundResource(R.drawable.tenant_light);
					ownerButton.setBackgroundResource(R.drawable.owner_dark);
				}
				ownerType = "Owner";
				PrefsHelper.setType(getApplicationContext(), "1");
				
			}
		});
		// Keeps the language across AppPreferences.clearAll, blanks the username, then opens login
		// and closes this screen. Only AppPreferences is cleared here; PrefsHelper values remain.
		timeoutRunnable = new Runnable() {
			
			@Override
			public void run() {
				String language = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
	     		AppPreferences.setLanguage(getApplicationContext(), language);
	     		AppPreferences.setUsername(getApplicationContext(), "");
	     		
	     		Intent intent = new Intent(MoveInActivity.this, LoginActivity.class);
	     		startActivity(intent);
	     		finish();
			}
		};
	}
	
	private void startSearch(String newText) {
    	// The code 51 must match the task check in onServiceResult, or the result is ignored.
    	ServiceTask task = new ServiceTask(this, (byte) 51);
    	task.execute(Byte.valueOf((byte) 51), newText);
	}
	
	@Override
	public void onEnterForeground() {
		cancelTimeout();
	}

	@Override
	public void onEnterBackground() {
		// 1800000 ms is 30 minutes. If the app returns to the foreground first, cancelTimeout
		// removes the pending run.
		handler.postDelayed(timeoutRunnable, 1800000);
	}

	@Override
	protected void onDestroy() {
		// A pending timeout is cancelled when the screen is destroyed.
		cancelTimeout();
		super.onDestroy();
	}

	/**
	 * removeCallbacks drops every pending post of this runnable, so it also covers repeated
	 * backgrounding.
	 */
	public void cancelTimeout() {
		handler.removeCallbacks(timeoutRunnable);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.actionBarText:
			// The checks run in order and stop at the first failure: an empty ID, then an ID
			// shorter than 10 characters, then an empty address view. For example, "12345" passes
			// the first check and fails on length, while a 10-character ID with no completed
			// lookup fails on the address.
			premiseId = premiseIdField.getText().toString();
			addressText = addressView.getText().toString();
			if (premiseId.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.permis_valid), Toast.LENGTH_SHORT).show();
				return;
			}
			if (premiseId.length() < 10) {
				Toast.makeText(this, getResources().getString(R.string.moveout_premise_id_length), Toast.LENGTH_SHORT).show();
				return;
			}
			if (addressText.equals("")) {
				Toast.makeText(this, getResources().getString(R.string.enter_valid), Toast.LENGTH_SHORT).show();
				return;
			}
			// On the restored path the address fields below are never filled, because only
			// onServiceResult sets them. Finishing here returns to the step that reopened this
			// screen.
			if (localFlag != null && localFlag.equals("1")) {
				finish();
				return;
			}
			// The extras carry the tenant or owner choice, the looked-up address parts and the
			// passport number from AppPreferences.
			intent = new Intent(this, CustomerDetailsActivity.class);
			intent.putExtra("type", ownerType);
			intent.putExtra("Address1", address1);
			intent.putExtra("Address2", address2);
			intent.putExtra("Address3", address3);
			intent.putExtra("PoBox", poBoxValue);
			intent.putExtra("City", city);
			intent.putExtra("Area", area);
			intent.putExtra("AreaCode", areaCode);
			intent.putExtra("strPassportNumber", AppPreferences.getPassportNumber(getApplicationContext()));
			break;
		case R.id.actionBarTitle:
			// Cancel: clear the stored move-in data and go back to the menu
			PrefsHelper.setCheckBox(getApplicationContext(), "0");
			PrefsHelper.setCustomerName(getApplicationContext(), "");
			PrefsHelper.setCustomerEmail(getApplicationContext(), "");
			PrefsHelper.setCustomerMobile(getApplicationContext(), "");
			PrefsHelper.setEmiratesId(getApplicationContext(), "");
			PrefsHelper.setDocUrl(getApplicationContext(), "");
			PrefsHelper.setType(getApplicationContext(), "");
			intent = new Intent(this, LoginMenuActivity.class);
			break;
		case R.id.customer_detail_linear:
			// Reads the current inputs into the fields but starts nothing. Taps on the upload and
			// property layouts reach the default case and are ignored.
			premiseId = premiseIdField.getText().toString();
			addressText = addressView.getText().toString();
			return;
		default:
			return;
		}
		startActivity(intent);
	}
	
    @Override
    protected void onResume() { 
    	super.onResume();
	}
	
	@Override
	public void onServiceResult(final int task, final Object data) {
	   	 // Only task 51 with a non-null payload is handled. A payload that is not a list of
	   	 // ContactRecord makes the cast or a getter fail, and the Exception branch turns that into
	   	 // a short toast.
	   	 if (task == 51 && data != null) {
	   		try {
	   			List<ContactRecord> contractList = new ArrayList<ContactRecord>();
                contractList = (ArrayList<ContactRecord>) data;
                
                if (contractList != null && !contractList.isEmpty()) {
                	// Each record is checked in turn. A status of "114" shows an alert with the
                	// enter_valid string and "115" one with msg_app_exist_for_prim_id. Any other
                	// code copies the record into the address fields and displays it, so when
                	// several records are usable, the last one stays.
                	for(int i = 0; i < contractList.size(); i++) {
               	String tempCode = contractList.get(i).getStatusCode();
               	if(tempCode.equals("114")) {
        				showMessage(getResources().getString(R.string.enter_valid));
               	}
               	else if(tempCode.equals("115")) {
        				showMessage(getResources().getString(R.string.msg_app_exist_for_prim_id));
               	}
               	else {
               	String fullName = contractList.get(i).getFullName();
               	String address = contractList.get(i).getFullName();
               	poBoxValue = contractList.get(i).getPoBox();
               	address1 = contractList.get(i).getAddress1();
               	address2 = contractList.get(i).getAddress2();
               	address3 = contractList.get(i).getAddress3();
               	area = contractList.get(i).getArea();
               	city = contractList.get(i).getCity();
               	postalCode = contractList.get(i).getPostalCode();
               	stateName = contractList.get(i).getEmirate(); 
               	areaCode = contractList.get(i).getAreaCode();  
               	       
               	showCustomerDetails(tempCode, fullName, address1, address2, address3, poBoxValue, area, city, postalCode, stateName, areaCode);
               	}
               } 
                		
           }
		} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();	
			} 
	   	 }
	   	 }
	   
	   public void showCustomerDetails(final String tempCode, final String fullName, final String address1, final String address2, final String address3, final String poBox, final String area, final String city, final String postalCode, final String stateName, final String areaCode) {
		   // A code of "144" changes nothing. Every other code joins the PO box, the three address
		   // lines, area, area code, city and state with line breaks, in that order.
		   if (!tempCode.equals("144"))
		   {
		     addressView.setText(poBox + "\n" + address1 + "\n" + address2 + "\n" + address3 + "\n" + area + "\n" + areaCode + "\n" + city + "\n" + stateName);
		     // This saved text and the premise ID stored just below are what onCreate restores
		     // when the screen is reopened with "local" set to "1".
		     PrefsHelper.setDay(getApplicationContext(), addressView.getText().toString());
		        premiseIdField.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tickmark,0);
		        LinearLayout.LayoutParams mParam = (LinearLayout.LayoutParams) addressView.getLayoutParams();
		        mParam.height = 630;
		        addressView.setLayoutParams(mParam);
		        AppPreferences.setPermissionId(getApplicationContext(), premiseIdField.getText().toString());
	  }
	   }
    
    /**
     * Shows msg in a modal alert. The OK button closes it because AlertDialog dismisses itself on
     * any button click, and touches outside the dialog are ignored.
     */
    public void showMessage(String msg)
    {
    	 AlertDialog.Builder builder;
    	 
     	    builder = new AlertDialog.Builder(MoveInActivity.this);
     	   
     	    builder.setMessage(msg);
     	    builder.setPositiveButton(getResources().getString(R.string.btn_ok), 
     	    		new DialogInterface.OnClickListener() {
     	           @Override
     	           public void onClick(DialogInterface dialog, int which) {
     	        	  // cancel dialog by itself
     	           }
     	       });
     	    AlertDialog dialog = builder.create();
     	    dialog.show();
     	    dialog.setCanceledOnTouchOutside(false);
    }

}
