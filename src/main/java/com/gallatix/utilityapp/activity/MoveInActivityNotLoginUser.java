/*
 * Lets a user who is not logged in enter a premise id, look up its address and tenant or owner
 * choice, and continue to the customer-details screen. onCreate binds the views, starts a login
 * (request 65) when the network is available, and deletes the app data directory's contents except
 * "lib". It also restores the saved premise text, id and type when the "local" extra is "1". A
 * premise lookup (request 66) runs on the Done key or when the id field loses focus.
 * onServiceResult fills the address fields, and onClick later forwards them as extras. A 30-minute
 * timer, cleared when the activity goes to the background, resets stored preferences and returns
 * to LoginActivity.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import app.model.ReceiptRecord;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

public class MoveInActivityNotLoginUser  extends BaseFragmentActivity  implements View.OnClickListener, ActivityPresenter.BackgroundListener {

	/**
	 * Created in onCreate together with timeoutRunnable, so startTimeout and cancelTimeout must
	 * not run before onCreate has set both.
	 */
	Handler timeoutHandler;
	/**
	 * 1,800,000 ms is 30 minutes. The timer is posted on entering the foreground and removed on
	 * entering the background or in onDestroy.
	 */
	private static int sessionTimeoutMillis = 1800000;
	/**
	 * When it fires it keeps only the language in AppPreferences, empties the token id, opens
	 * LoginActivity and finishes this screen.
	 */
	Runnable timeoutRunnable;

	/**
	 * Used only to check network availability before the login request.
	 */
	private NetworkChecker sessionChecker;
	private ServiceTask loginTask;

	private TextView cancelButton;
	private TextView continueButton;
	private TextView centerTitleView;
	LinearLayout propertyDetailLayout, customerDetailLayout, uploadDocumentLayout;
	EditText premiseIdField;
	TextView premiseAddressView;
	LinearLayout tenantLayout, ownerLayout;
	ImageView tenantButton, ownerButton;
	/**
	 * Set to "Tenant" or "Owner" by the two role buttons or by the restore in onCreate, and sent
	 * as the "type" extra. The lookup result's status goes into a local variable of the same name
	 * in onServiceResult, so a lookup does not change this field.
	 */
	String occupancyType="";
	/**
	 * Filled only when cancel is clicked, from the text shown in premiseAddressView.
	 */
	String address="";
	/**
	 * These fields are filled from a request-66 result and sent as extras on continue. They keep
	 * their last values if a later lookup returns only status messages.
	 */
	String poBox="";
	String addressLine1 ="";
	String addressLine2="";
	String addressLine3="";
	String area = "";
	String city = "";
	String country="";
	String countryName="";
	String areaCode="";

	/**
	 * Holds the result of the most recent network check made in loginIfPermitted.
	 */
	private boolean loginPermitted = false;
	/**
	 * Replaced by each login result; only the first record's token id is used.
	 */
	private ArrayList<ReceiptRecord> premiseResults = new ArrayList<>();
	/**
	 * Taken from the "local" extra and null when that extra is absent. "1" restores the saved
	 * premise in onCreate and makes continue finish this screen instead of opening the details
	 * screen.
	 */
	String localFlag="";
	/**
	 * Starts as "" and is then loaded from PrefsHelper.getType: "0" or "" means Tenant, anything
	 * else means Owner.
	 */
	String savedTenantFlag="";
	/**
	 * Deletes files depth-first but never removes a directory itself, so directories are emptied
	 * and left in place. A null argument returns true. The result is true only if every file
	 * deletion underneath succeeded.
	 */
	public static boolean deleteRecursively(File dir) {
		boolean res = true;
		if (dir != null) {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				res = true;
				for (int i = 0; i < children.length; i++) {
					boolean del = deleteRecursively(new File(dir, children[i]));

					// The recursive call runs before this check, so one failed deletion does not
					// stop later siblings from being tried. For example, files a (deleted) and b
					// (not deleted) give false, yet both are attempted.
					if (del && res) {
						res = true;
					} else {
						res = false;
					}
				}
			} else {
				res = dir.delete();
			}
		}
		return res;
	}



	// request 66: premise id lookup
	private void lookupPremise(String uri) {
		// The request code goes both to the task and as the first argument, and onServiceResult
		// dispatches on it.
		ServiceTask task = new ServiceTask(this, (byte) 66);
		task.execute(Byte.valueOf((byte) 66), uri);
	}

	/**
	 * With no network nothing is sent and the stored token id stays as it was. Otherwise the fixed
	 * credentials below are trimmed and sent.
	 */
	private void loginIfPermitted(){
		this.loginPermitted = this.sessionChecker.isNetworkAvailable(this);
		if(this.loginPermitted) {
			String username = "YOUR_USERNAME".trim();
			String password = "YOUR_PASSWORD".trim();
			login(username,password);
			return;

		}
	}

	// request 65: login
	private void login(String username, String pw) {
		// Kept in a field; its result comes back through onServiceResult with request type 65.
		this.loginTask = new ServiceTask(this, (byte) 65);
		this.loginTask.execute(Byte.valueOf((byte) 65), username, pw);
	}

	@Override
	public void onEnterBackground() {
		cancelTimeout();	
	}

	@Override
	public void onEnterForeground() {
		// The timer is removed on entering the background and posted again here, so each return to
		// the foreground restarts the full 30 minutes.
		startTimeout();
	}

	@Override
	public void onServiceResult(int requestType, Object results) {
		try {
			if (requestType == 66 && results != null) {
				ArrayList<ContactRecord> records = new ArrayList<>();
				records = (ArrayList<ContactRecord>) results;
				String primiseId, occupancyType, message;
				for (int i = 0; i < records.size(); i++) {
					primiseId = records.get(i).getStatusCode();
					// A status code of "114" shows the enter_valid message and "115" shows
					// msg_app_exist_for_prim_id. Any other status code is taken as premise data.
					if (primiseId.equals("114")) {
						message = getResources().getString(R.string.enter_valid);
					} else if (primiseId.equals("115")) {
						message = getResources().getString(R.string.msg_app_exist_for_prim_id);
					} else {
						occupancyType = records.get(i).getStatus();
						poBox = records.get(i).getPoBox();
						addressLine1 = records.get(i).getAddress1();
						addressLine2 = records.get(i).getAddress2();
						addressLine3 = records.get(i).getAddress3();
						area = records.get(i).getArea();
						city = records.get(i).getCity();
						country = records.get(i).getEmirate();
						countryName=records.get(i).getCountry();
						areaCode=records.get(i).getAreaCode();
						// Arguments map by position to differently named parameters: body=poBox,
						// expirationDate=address1, category=address2, subject="", footer=area,
						// status=areaCode, header=city, tag=countryName. For poBox "1", address1
						// "A", address2 "B", area "X", areaCode "Y", city "C" and countryName "N",
						// the view shows "1\nA\nB\nX\nY\nC\nN". Neither addressLine3 nor country
						// is shown.
						displayPremiseDetails(primiseId, occupancyType, addressLine1, addressLine2, "", poBox, area, city, country, countryName, areaCode);
						// Skips showMessage, since message is assigned only in the two status-code
						// branches.
						continue;
					}
					showMessage(message);
				}
			}
			if (requestType == 65 && results instanceof ArrayList<?>) {
				this.premiseResults =   (ArrayList<ReceiptRecord>) results;
			// The first record's token id is stored. An empty list stores nothing and asks
			// the user to retry.
			if(premiseResults.size()>0) {
				AppPreferences.setTokenId(getApplicationContext(), premiseResults.get(0).getTokenId());
			}else{
				Toast.makeText(this, getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
			}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		}

	}
	// deletes everything in the app's data directory except "lib"
	public void clearAppCache() {
		// The parent of the cache directory is the app's data directory. Each top-level entry
		// except "lib" is emptied on every creation of this activity, and the deletion result is
		// ignored.
		final File cacheDirectory = getCacheDir();
		File applicationDirectory = new File(cacheDirectory.getParent());
		if (applicationDirectory.exists()) {
			String[] fileNames = applicationDirectory.list();
			for (String fileName : fileNames) {
				if (!fileName.equals("lib")) {
					deleteRecursively(new File(applicationDirectory, fileName));
				}
			}
		}

	}
	/**
	 * Does nothing when the id is "144". Otherwise it shows the text with a tick icon and sets the
	 * view height to 630 px. It also saves the text through PrefsHelper.setDay and the id field
	 * through setPermissionId, which are the values onCreate restores when "local" is "1".
	 */
	public void displayPremiseDetails(String primiseId, String occupancyType, String expirationDate, String category, String subject, String body, String footer, String header, String note, String tag, String status) {
		if(!primiseId.equals("144")) {
			premiseAddressView.setText(body + "\n" + expirationDate + "\n" + category + "\n" + subject + footer + "\n" + status + "\n" + header + "\n" + tag);
			premiseIdField.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.tickmark, 0);
			PrefsHelper.setDay(getApplicationContext(), premiseAddressView.getText().toString());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) premiseAddressView.getLayoutParams();
			params.height = 630;// value is in pixels
			premiseAddressView.setLayoutParams(params);
			AppPreferences.setPermissionId(getApplicationContext(),premiseIdField.getText().toString());
	}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending timeout keeps the runnable from opening LoginActivity after this
		// activity is gone.
		cancelTimeout();
		super.onDestroy();
	}

	/**
	 * The OK button's listener is empty, so pressing it only dismisses the dialog.
	 */
	public void showMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);

		builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	public void startTimeout() {
		timeoutHandler.postDelayed(timeoutRunnable, sessionTimeoutMillis);
	}

	public void cancelTimeout() {
		this.timeoutHandler.removeCallbacks(timeoutRunnable);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
			case R.id.actionBarTitle:
				// Before leaving for the guest menu, the stored check box, document entries and
				// type are reset, and the id and address are sent as the "permiseId" and "address"
				// extras.
				PrefsHelper.setCheckBox(getApplicationContext(),"0");
				PrefsHelper.setPassport(getApplicationContext(),"");
				PrefsHelper.setEmiratesId(getApplicationContext(),"");
				PrefsHelper.setSitePlane(getApplicationContext(),"");
				PrefsHelper.setAccountingClosingLetter(getApplicationContext(),"");
				PrefsHelper.setOtherDocument(getApplicationContext(),"");
				PrefsHelper.setType(getApplicationContext(),"");
				String premiseId=premiseIdField.getText().toString();
				address=premiseAddressView.getText().toString();
				Intent lmenu = new Intent(MoveInActivityNotLoginUser.this, GuestMenuActivity.class);
				lmenu.putExtra("permiseId",premiseId);
				lmenu.putExtra("address",address);
				lmenu.putExtra("Activity_started","landing");
				startActivity(lmenu);
				break;
			case R.id.actionBarText:
				String primisePId=premiseIdField.getText().toString();
				String paddress=premiseAddressView.getText().toString();
				// The id is checked first and then the address. The address text is non-empty only
				// after a lookup shown by displayPremiseDetails or the restore in onCreate.
				if(primisePId.equals("")){
					Toast.makeText(MoveInActivityNotLoginUser.this,getResources().getString(R.string.permis_valid),Toast.LENGTH_SHORT).show();
				}else if(paddress.equals("")){
					Toast.makeText(MoveInActivityNotLoginUser.this,getResources().getString(R.string.enter_valid),Toast.LENGTH_SHORT).show();
				} else{
						Intent lSearch;
						// When the flag is "1", the break leaves the switch right after finish(),
						// so no extras are built. Both other paths open
						// CustomerDetailsActivityNotLoginUser.
						if(localFlag != null) {
							if (localFlag.equals("1")) {
									finish();
									break;
							} else {
								lSearch = new Intent(MoveInActivityNotLoginUser.this, CustomerDetailsActivityNotLoginUser.class);
							}
						}else{
							lSearch = new Intent(MoveInActivityNotLoginUser.this, CustomerDetailsActivityNotLoginUser.class);
						}
                        // The receiving screen must use these exact keys. The "country" extra
                        // carries countryName, not the country field.
                        lSearch.putExtra("type",occupancyType);
                        lSearch.putExtra("adresss1",addressLine1);
                        lSearch.putExtra("adresss2",addressLine2);
                        lSearch.putExtra("adresss3",addressLine3);
                        lSearch.putExtra("area",area);
                        lSearch.putExtra("city",city);
                        lSearch.putExtra("areaCode",areaCode);
                        lSearch.putExtra("country",countryName);
                        lSearch.putExtra("poBox",poBox);
						startActivity(lSearch);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_move_in_copy);
		cancelButton = (TextView) findViewById(R.id.actionBarTitle);
		continueButton = (TextView) findViewById(R.id.actionBarText);
		centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
		propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
		customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
		uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);
		ownerLayout = (LinearLayout) findViewById(R.id.owner_of_the_property);
		tenantLayout = (LinearLayout) findViewById(R.id.tenant_of_property);

		centerTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
		premiseIdField =(EditText)findViewById(R.id.premise_id);
		premiseAddressView =(TextView) findViewById(R.id.premise_address);
		tenantButton =(ImageView)findViewById(R.id.btn_tenant);
		ownerButton =(ImageView)findViewById(R.id.btn_owner);
		this.sessionChecker = new NetworkChecker();
		customerDetailLayout.setOnClickListener(this);
		uploadDocumentLayout.setOnClickListener(this);
		propertyDetailLayout.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		// These two registrations are replaced by the anonymous listeners set at the end of
		// onCreate, because a view keeps only its last click listener.
		tenantButton.setOnClickListener(this);
		ownerButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cancelButton.setText(getResources().getString(R.string.str_cancel));
		continueButton.setText(getResources().getString(R.string.str_continue));
		centerTitleView.setText(getResources().getString(R.string.move_in));
		//Session
		timeoutHandler = new Handler();
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				String lang = AppPreferences.getLanguage(getApplicationContext());
				AppPreferences.clearAll(getApplicationContext());
				AppPreferences.setLanguage(getApplicationContext(), lang);
				AppPreferences.setTokenId(getApplicationContext(),"");

				Intent intent = new Intent(MoveInActivityNotLoginUser.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
		final Intent intent= getIntent();
		if(intent!=null){
			// Overwrites the "" default, so localFlag becomes null when the extra is missing.
			localFlag = intent.getStringExtra("local");
			if(localFlag !=null) {
				if (localFlag.equals("1")) {

					premiseAddressView.setText(PrefsHelper.getDay(getApplicationContext()));
					premiseIdField.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.tickmark, 0);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) premiseAddressView.getLayoutParams();
					// The restored view uses 530 px, while a fresh lookup sets 630 px.
					params.height = 530;// value is in pixels
					premiseAddressView.setLayoutParams(params);
					premiseIdField.setText(AppPreferences.getPermissionId(getApplicationContext()));
					// savedTenantFlag starts as "" and is assigned only here, so the stored type
					// is always read.
					if(savedTenantFlag !=null) {
						savedTenantFlag = PrefsHelper.getType(getApplicationContext());
					}
					if(savedTenantFlag.equals("0") || savedTenantFlag.equals("")){
						tenantButton.setBackgroundResource(R.drawable.tanent_dark);
						ownerButton.setBackgroundResource(R.drawable.owner_light);
						occupancyType="Tenant";
					}else {
						tenantButton.setBackgroundResource(R.drawable.tenant_light);
						ownerButton.setBackgroundResource(R.drawable.owner_dark);
						occupancyType="Owner";
					}
				}
			}
		}
		loginIfPermitted();
		// Deletes entries in the data directory other than "lib" right after the login request
		// starts.
		clearAppCache();

		premiseIdField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key triggers a lookup with the current text, and returning true
				// consumes the action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					lookupPremise(premiseIdField.getText().toString());
					return true;
				}
				return false;
			}
		});
		premiseIdField.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// A lookup is also sent each time the field loses focus, even if the text is
				// unchanged or empty.
				if (!hasFocus)
				{
					lookupPremise(premiseIdField.getText().toString());
				}
			}
		});
		tenantButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// background colors dynamically based on language
				String language = AppPreferences.getLanguage(getApplicationContext());
				if (language.equals("ar")){
					tenantButton.setBackgroundResource(R.drawable.deselected_tenant);
					ownerButton.setBackgroundResource(R.drawable.selected_owner);
				}
				else {
					tenantButton.setBackgroundResource(R.drawable.tanent_dark);
					ownerButton.setBackgroundResource(R.drawable.owner_light);
				}
				occupancyType="Tenant";
				// Stores "0", which the restore in onCreate reads back as Tenant.
				PrefsHelper.setType(getApplicationContext(),"0");
			}
		});
		ownerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// background colors dynamically based on language
				String language = AppPreferences.getLanguage(getApplicationContext());
				if (language.equals("ar")){
					tenantButton.setBackgroundResource(R.drawable.selected_tenant);
					ownerButton.setBackgroundResource(R.drawable.deselected_owner);
				}
				else {
					tenantButton.setBackgroundResource(R.drawable.tenant_light);
					ownerButton.setBackgroundResource(R.drawable.owner_dark);
				}
				occupancyType="Owner";
				// Stores "1", which the restore in onCreate reads back as Owner.
				PrefsHelper.setType(getApplicationContext(),"1");
			}
		});
	}
}
