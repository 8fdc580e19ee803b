/*
 * Collects a user name and password, checks them on the server and, on success, loads the person's
 * details and account list. It then opens the account screen or, for a reset case, the activation
 * screen. attemptLogin validates input and connectivity; each request then runs as a ServiceTask,
 * and every reply arrives in onServiceResult, which starts the next request. loginResponseStatus
 * is set from the credential reply and read by the two later stages to choose the path, so those
 * stages depend on the credential stage having run first. Results are written to AppPreferences
 * and to the static userDetails list.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountItem;
import app.model.ReceiptRecord;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Login is a chain of three requests handled in onServiceResult: 37 checks the credentials, 0
 * loads user details and 1 loads the account list.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Static, so the last user-details reply outlives this activity instance. On the reset path
	 * the whole list is also passed to OnlineActivationActivity as an extra.
	 */
	public static ArrayList<UserDetails> userDetails = new ArrayList<UserDetails>();
	
	private ImageView slidingMenuIcon;
	private RelativeLayout header;
	private Button btnLogin;
	private EditText etUserName, etPassWord;
	private TextView tvForgotPassWord;
	private NetworkChecker net;
	private ArrayList<AccountItem> accountresponse = new ArrayList<AccountItem>();
	private boolean isConnectionExist = false;
	private Intent intent;
	private ServiceTask asynctask;
	/**
	 * loginResponseStatus holds the cleaned status of the credential reply and is shared across
	 * the three stages of onServiceResult.
	 */
	private String userName,passWord,loginResponseStatus;
	private ArrayList<ReceiptRecord> loginResponse=new ArrayList<ReceiptRecord>();
	Map<String, String> requestHeaders = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		boolean isOnlyPortraitAllowed = getResources().getBoolean(R.bool.portrait_only);
		if (isOnlyPortraitAllowed){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		initViews();
	}

		private void initViews() {
			Typeface typefaceBliss = Typeface.createFromAsset(getAssets(), "fonts/bliss_regular.ttf");
			
			slidingMenuIcon=(ImageView)findViewById(R.id.btn_slide);
			slidingMenuIcon.setOnClickListener(this);
			slidingMenuIcon.setBackgroundResource(R.drawable.landing_active_menu_icon);
			header=(RelativeLayout)findViewById(R.id.header);
			header.setBackgroundResource(R.drawable.landing_header);
			
			btnLogin = (Button) findViewById(R.id.Login_button);
			btnLogin.setTypeface(typefaceBliss);
			btnLogin.setOnClickListener(this);
		
			tvForgotPassWord = (TextView) findViewById(R.id.forgot_pass);
			tvForgotPassWord.setOnClickListener(this);
			
			etUserName = (EditText) findViewById(R.id.userName);
			etPassWord = (EditText) findViewById(R.id.passWord);
			// Pressing Done on the keyboard in the password field triggers the same login as the
			// button. Returning false leaves the event unconsumed, so the default Done handling
			// also runs.
			etPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	attemptLogin();
		        }
		        return false;
		        }
		    });
			etUserName.setTypeface(typefaceBliss);
			etPassWord.setTypeface(typefaceBliss);
			
			// With long-click off, a long press on either field no longer opens the text selection
			// and paste menu.
			etUserName.setLongClickable(false);
			etPassWord.setLongClickable(false);
			
			// The activated flag is cleared whenever this screen is set up; only the ResetPassword
			// path of the details reply sets it back to true.
			AppPreferences.setAccountActivated(getApplicationContext(), false);
			net = new NetworkChecker();
		}
		
		private void attemptLogin() {
			Toast message;
			
			userName = etUserName.getText().toString().trim();
			passWord = etPassWord.getText().toString().trim();
			
			// Connectivity is checked up front but only consulted after the field checks. For
			// example, with both fields empty the fill-all-fields message appears even when
			// offline.
			isConnectionExist = net.isNetworkAvailable(this);
			if (userName.equalsIgnoreCase("") && passWord.equalsIgnoreCase("")) {
				message = Toast.makeText(getApplicationContext(), getString(R.string.str_fill_all_fields), Toast.LENGTH_LONG);
			} else if(userName.equalsIgnoreCase("")) {
				message = Toast.makeText(this, getResources().getString(R.string.str_enter_user), Toast.LENGTH_LONG);
			} else if(passWord.equalsIgnoreCase("")) {
				message = Toast.makeText(this, getResources().getString(R.string.str_enter_pass), Toast.LENGTH_LONG);
			} else if(isConnectionExist) {
				// The trimmed name is saved before the request is sent, whatever the outcome.
				AppPreferences.setLoginName(getApplicationContext(), userName);
				validateLogin(userName, passWord);
				return;
			} 
			else
				message = Toast.makeText(this, getResources().getString(R.string.str_network), Toast.LENGTH_LONG);
			
			message.show();
		}
		
		// request 37: login validation
		private void validateLogin(String userName, String passWord){
			// The same request byte is given to the task's constructor and as the first argument,
			// followed by the credentials.
			asynctask=new ServiceTask(this, (byte) 37);
			asynctask.execute((byte) 37, userName, passWord);
		}
		
		// request 0: user details
		private void fetchUserDetails(String accountNumber, int isFromLogin){
			// When offline, the chain stops here with a toast and no later stage runs.
			isConnectionExist = net.isNetworkAvailable(this);
			if (isConnectionExist) {
				asynctask = new ServiceTask(this, (byte) 0);
				asynctask.execute((byte) 0, accountNumber, isFromLogin);
			} else {
				Toast.makeText(this, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
			}
		}
		
		// request 1: account list
		private void fetchAccountDetails(String userName){
			isConnectionExist = net.isNetworkAvailable(this);
			if (isConnectionExist) {
				new ServiceTask(this, (byte) 1).execute((byte) 1, userName, "true");
			} else {
				Toast.makeText(this, getResources().getString(R.string.str_network),	Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onServiceResult(int reqFlag, Object result) {
			// reqFlag values 1, 0 and 37 are distinct, so only one of the three blocks below runs
			// per reply. In the account-list reply, only the first item's status code decides the
			// outcome.
			if (reqFlag == 1) {
				if (result instanceof ArrayList<?>) {
					accountresponse = (ArrayList<AccountItem>) result;
					if (accountresponse.size() > 0) {
						// On code 100, the first item's token is stored and every item's account
						// number is saved as one JSON array string; for example, two accounts give
						// a two-element array.
						if (accountresponse.get(0).getStatusCode().equalsIgnoreCase("100")) {	
							AppPreferences.setTokenId(getApplicationContext(), accountresponse.get(0).getTokenId());
							
							JSONArray jsonArray = new JSONArray();
							for (int i = 0; i < accountresponse.size(); i++) {
								jsonArray.put(accountresponse.get(i).getAccountNumber());
							}
							String responseString = jsonArray.toString();
							AppPreferences.setPersonInAccAccounts(getApplicationContext(), responseString);
							
							// The path follows the credential reply. A status that is neither
							// "Continue" nor contains "ResetPassword" starts nothing here.
							if(loginResponseStatus.equalsIgnoreCase("Continue")){	
								intent = new Intent(LoginActivity.this, MyAccountAcitivty.class);
								startActivity(intent);
							} 
							else if(loginResponseStatus.contains("ResetPassword")){
								intent = new Intent(LoginActivity.this, OnlineActivationActivity.class);
								intent.putExtra("UserdetailsForReset", userDetails);
								startActivity(intent);
							}
							
						} 
						else if (accountresponse.get(0).getStatusCode().equalsIgnoreCase("121")) {
							// Code 121 relaunches this screen on a cleared task, discarding the
							// back stack. Codes other than 100, 121 and 122 produce no feedback.
							intent = new Intent(LoginActivity.this,LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						} 
						else if (accountresponse.get(0).getStatusCode().equalsIgnoreCase("122")) {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.str_try_again),
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}
				}
			}
			
			// User-details reply. The isFromLogin value sent with the request is not read back
			// here; the branch is chosen by loginResponseStatus instead.
			if (reqFlag == 0 && result instanceof ArrayList<?> && result != null) {
				userDetails = (ArrayList<UserDetails>) result;
				if (userDetails.size() > 0) {
					if (userDetails.get(0).getResponseCode().equalsIgnoreCase("100")) {
						// The token is overwritten at each successful stage, so the stored token
						// is the one from the most recent stage.
						AppPreferences.setTokenId(getApplicationContext(), userDetails.get(0).getTokenId());
						if(loginResponseStatus.equalsIgnoreCase("Continue") ){
							// The Continue path stores the full profile. Gender is kept as text,
							// so an id of 2 is saved as "2".
							AppPreferences.setPersonId(getApplicationContext(), userDetails.get(0).getPersonId());
							AppPreferences.setPersonName(getApplicationContext(), userDetails.get(0).getPersonName());
							AppPreferences.setPersonNameArabic(getApplicationContext(), userDetails.get(0).getArabicName());
							AppPreferences.setNationality(getApplicationContext(), userDetails.get(0).getNationality());
							int genderId = userDetails.get(0).getGender();
							AppPreferences.setGender(getApplicationContext(), String.valueOf(genderId));
							AppPreferences.setEmiratesId(getApplicationContext(), userDetails.get(0).getEmiratesId());
							AppPreferences.setPassportNumber(getApplicationContext(), userDetails.get(0).getPassportNumber());
							// A user with no contacts stores an empty mobile number; otherwise
							// the first contact's number is taken.
							AppPreferences.setMobileNo(getApplicationContext(), userDetails.get(0).getContacts().isEmpty() ? "" : userDetails.get(0).getContacts().get(0).getNumber());
							AppPreferences.setEmailId(getApplicationContext(), userDetails.get(0).getEmail());
							
								// Starts the account-list request with the person id as its user
								// argument. The account-number preference is set right after,
								// before that reply arrives.
								fetchAccountDetails(userDetails.get(0).getPersonId());
							
							AppPreferences.setAccountNumber(getApplicationContext(), userDetails.get(0).getPersonId());
						} 
						else if(loginResponseStatus.contains("ResetPassword")){
							// The reset path stores fewer fields, marks the account as activated
							// and then loads the account list, which opens
							// OnlineActivationActivity.
							AppPreferences.setPersonId(getApplicationContext(), userDetails.get(0).getPersonId());
							AppPreferences.setPersonName(getApplicationContext(), userDetails.get(0).getPersonName());
							AppPreferences.setEmailId(getApplicationContext(), userDetails.get(0).getEmail());
							AppPreferences.setAccountActivated(getApplicationContext(),true);
							AppPreferences.setMobileNo(getApplicationContext(), userDetails.get(0).getContacts().isEmpty() ? "" : userDetails.get(0).getContacts().get(0).getNumber());
							fetchAccountDetails(userDetails.get(0).getPersonId());
						}
					} else if (userDetails.get(0).getResponseCode().equalsIgnoreCase("121") || userDetails.get(0).getResponseCode().equalsIgnoreCase("122")) {
						Toast.makeText(this, getResources().getString(R.string.str_try_again),Toast.LENGTH_LONG).show();
					}
					else if (userDetails.get(0).getResponseCode().equalsIgnoreCase("123")) {
						Toast.makeText(this, getResources().getString(R.string.str_user_non_res), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
				}
			}

			// Credential reply; an empty list only shows the try-again message.
			if (reqFlag == 37 && result instanceof ArrayList<?>) {
				loginResponse = (ArrayList<ReceiptRecord>) result;

				if (loginResponse.size() > 0) {

					// The token is stored from any non-empty reply, before its status is examined.
					AppPreferences.setTokenId(getApplicationContext(), loginResponse.get(0).getTokenId());
					
					loginResponseStatus = loginResponse.get(0).getStatus();
					// Double quotes are stripped and whitespace trimmed, so a status sent as
					// Continue wrapped in quotes matches "Continue".
					loginResponseStatus = loginResponseStatus.replaceAll("\"", "").trim();
					// "Continue" loads details for the typed user name with isFromLogin 1. A
					// status of "100" takes no action at all.
					if (loginResponseStatus.equalsIgnoreCase("Continue")) {
						fetchUserDetails(userName, 1);
					} else if (loginResponseStatus.equals("100")) {
						
					} else if (loginResponseStatus.contains("ResetPassword")) {
						loginResponseStatus.substring(0, 13);
						Log.v("Hello","Length ..............." + loginResponseStatus);
						// The account number is read by position. When the status begins with
						// "ResetPassword" (13 characters), index 13 is skipped and the next ten
						// characters are taken, so a 24-character status yields its last ten.
						// Shorter statuses show the not-migrated message instead.
						if (loginResponseStatus.length() >= 24) {
							String acNo = loginResponseStatus.substring(14, 24);
							fetchUserDetails(acNo, 0);
						} else {
							Toast.makeText(
									this,getResources().getString(R.string.str_acc_not_migrated),
									Toast.LENGTH_LONG).show();
						}
					}
					 else if (loginResponseStatus.equalsIgnoreCase("WrongPassword")) {
							// WrongPassword, Service Unavailable and any unmatched status end the
							// chain with a message.
							Toast.makeText(
									this,getResources().getString(R.string.str_invalid_id_or_pass),
									Toast.LENGTH_LONG).show();
					}
					 else if (loginResponseStatus.equalsIgnoreCase("Service Unavailable")) {
							Toast.makeText(this,getResources().getString(R.string.str_try_again),
									Toast.LENGTH_LONG).show();
					}
					 else {
							Toast.makeText(this,getResources().getString(R.string.str_try_again),
									Toast.LENGTH_LONG).show();
					}
						
				} else 
					Toast.makeText(
							this,getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();
			} 
			 
		}
		
		@Override
		public void onBackPressed() {
			// finish() marks the activity as finishing before the default back handling runs.
			finish();
			super.onBackPressed();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.Login_button:
				attemptLogin();
				break;

			case R.id.btn_slide:
				// The menu icon returns to Landing_Activity. FLAG_ACTIVITY_CLEAR_TOP also removes
				// this screen when Landing_Activity is already below it in the task.
				intent = new Intent(LoginActivity.this, Landing_Activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case R.id.forgot_pass:
				intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
}
