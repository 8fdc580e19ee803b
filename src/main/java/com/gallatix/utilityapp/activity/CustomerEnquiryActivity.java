/*
 * Builds the customer enquiry form: it wires the views, fills the account spinner from a JSON
 * array kept in preferences, and starts network task 20, whose result fills the help spinner with
 * enquiry types. Picks in the nature spinner set enquiryType and show or hide the help and
 * common-problem controls. Picks in the help spinner record selectedAccountNo and swap the
 * common-problem list. Submit checks the email and description, then runs task 27. Results of both
 * tasks arrive in onServiceResult, keyed by task type, and attachments picked through FileExplore
 * come back to onActivityResult under request code 1.
 */
package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.EnquiryRecord;
import app.model.EnquiryType;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** Customer enquiry screen.
 *Allows user to create a new enquiry with the organisation. 
 *User is displayed different options based on what he/she would like to know from the organisation.
 *User can attach a document along with his enquiry.
 */
public class CustomerEnquiryActivity  extends BaseFragmentActivity implements View.OnClickListener{
	/** The titleText. */
	private TextView titleText;
	
	/** The descriptionInput. */
	private EditText descriptionInput;
	
	/** The submitText. */
	private TextView submitText;
	
	/** The menuButton. */
	private ImageView menuButton;
	
	/**
	 * Preview of a jpg or png attachment; onActivityResult shows it and hides attachmentLabel. It
	 * is also a tap target that opens the file picker.
	 */
	private ImageView attachmentImage;
	
	/**
	 * Shows the file name of a pdf attachment in place of the preview; it is also a tap target
	 * that opens the picker.
	 */
	private TextView attachmentLabel;
	
	/** The headerLayout */
	private RelativeLayout headerLayout;
	
	/**
	 * The part of the picked path after the last "/", so "/sdcard/docs/bill.pdf" gives "bill.pdf";
	 * only onActivityResult sets it.
	 */
	private String attachmentName;

	/** The enquiryAnswer */
	private String enquiryAnswer = "0";
	
	/** boolean to check if the email is valid */
	boolean emailValid;
	
	/** The task, helper, selectedAccountNo, accounts */
	ServiceTask task;
	/**
	 * Checked before each network task is started.
	 */
	private NetworkChecker helper;
	/**
	 * Result of the latest network check; loadAccounts and submitEnquiry each overwrite it before
	 * deciding whether to start a task.
	 */
	private boolean network_available;
	/**
	 * Id of the EnquiryType picked in the help spinner; it stays null until a non-"Select" item is
	 * picked while accounts is set, and it is sent as the first data argument of task 27.
	 */
	private String selectedAccountNo;
	/**
	 * List from the task 20 result; null until that result arrives, and indexed by help spinner
	 * position.
	 */
	ArrayList<EnquiryType> accounts;
	
	/** The yesButton */
	private Button yesButton;
	
	/** The noButton */
	private Button noButton;
	
	/** The unknownButton */
	private Button unknownButton;
	
	/** The nature Spinner */
	private Spinner natureSpinner;
	
	/** The enquiryType, menuIntent, launchedFrom */
	private Intent menuIntent;
	/**
	 * Set by the nature spinner to "enquiry", "suggestion", "incident" or "others"; while it is
	 * still empty, no type-specific branch in the help spinner listener matches.
	 */
	private String enquiryType = "";
	/**
	 * Taken from the "activity_lauch_from" extra and left empty when there is none; the value
	 * "GuestMenuItem" sends the menu button to the guest menu.
	 */
	private String launchedFrom = "";
	
	/** The helpSpinner */
	private Spinner helpSpinner;
	
	/** The common problems Spinner */
	private Spinner commonProblemsSpinner;
	
	/** The email address input */
	private EditText addressInput;
	
	/** The problemRow */
	private RelativeLayout problemRow;
	
	/** The textview for one eAccount Guest and common problems Guest */
	private TextView oneGuestLabel, commonProblemsLabel, natureMessageLabel;
	
	/**
	 * Holds account entries parsed from preferences; its selected text is sent with each submit,
	 * or "" if nothing is selected.
	 */
	private Spinner accountSpinner;
	
	/**
	 * Sets up the screen: the task that fills the help spinner is started before the views are
	 * looked up, and all listeners are attached at the end.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_enquiry);
        
        // The portrait lock depends on a boolean resource, so only configurations where it is true
        // are locked.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        helper = new NetworkChecker();
        
        // The key spelling "activity_lauch_from" must match what callers put; the intent built in
        // onServiceResult uses the same key.
        String launchSource = getIntent().getStringExtra("activity_lauch_from");
        if (launchSource != null) {
            launchedFrom = launchSource;
        }
        
        // Starts task 20 or shows the no-network toast; when offline, the help spinner gets no
        // adapter here.
        loadAccounts();
        titleText = ((TextView) findViewById(R.id.actionBarTitle));
		titleText.setText(getResources().getString(R.string.str_customer_enquiry_title));
		
		submitText = ((TextView) findViewById(R.id.actionBarText));
		submitText.setText(getResources().getString(R.string.action_submit));
		submitText.setOnClickListener(this);
		
		menuButton = (ImageView) this.findViewById(R.id.btn_slide);
		menuButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		menuButton.setOnClickListener(this);
		
		//Guest Labels
		oneGuestLabel = (TextView) this.findViewById(R.id.cus_enquiry_one_guest);
		commonProblemsLabel = (TextView) this.findViewById(R.id.cus_enquiry_common_probs_guest);
		// The common-problem label and spinner and the nature label and spinner start hidden; only
		// the listeners below make some of them visible again.
		commonProblemsLabel.setVisibility(View.GONE);
		
		headerLayout = (RelativeLayout) this.findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);
		
		natureMessageLabel = (TextView) this.findViewById(R.id.cus_enquiry_nature_messg_guest);
		natureMessageLabel.setVisibility(View.GONE);
		
		attachmentImage = (ImageView) this.findViewById(R.id.customer_enquiry_image1);
		attachmentLabel = (TextView) this.findViewById(R.id.customer_enquiry_text1);	
		attachmentImage.setOnClickListener(this);
		attachmentLabel.setOnClickListener(this);
		
		descriptionInput = (EditText) this.findViewById(R.id.cus_enquiry_description_content);
		
		//Guest enquiries only
		natureSpinner = (Spinner) this.findViewById(R.id.cus_enquiry_help_spinner_guest_nature);
		natureSpinner.setVisibility(View.GONE);
		
	    helpSpinner = (Spinner) this.findViewById(R.id.cus_enquiry_help_spinner_guest);
	    
	    //Guest common problems only
	    commonProblemsSpinner= (Spinner) this.findViewById(R.id.cus_enquiry_common_probs_spinner_guest);
	    commonProblemsSpinner.setVisibility(View.GONE);
	    
	    problemRow = (RelativeLayout) this.findViewById(R.id.cus_enquiry_row_five);
	    
		addressInput = (EditText) this.findViewById(R.id.guest_mailing_address_input);

		//Set fonts
		Typeface reg = Typeface.createFromAsset(getAssets(),	"fonts/bliss_regular.ttf");
		descriptionInput.setTypeface(reg);
		addressInput.setTypeface(reg);
		
		// The email field starts with the address saved in preferences, so the user can submit
		// without typing one.
		addressInput.setText(AppPreferences.getEmailId(getApplicationContext()));
		
		//Disable long press 
		descriptionInput.setLongClickable(false);
		addressInput.setLongClickable(false);
		
		//Account No spinner
		accountSpinner = (Spinner) findViewById(R.id.accounts_spinner);
		List<String> list = new ArrayList<String>();
		
		try
		{
			// The stored string is read as a JSON array of strings, one spinner entry each; if
			// parsing fails, the catch keeps whatever entries were added before the failure, and
			// the spinner may be empty.
			String accountArray = AppPreferences.getPersonInAccAccounts(getApplicationContext());				
			JSONArray jsonarray = new JSONArray(accountArray);// Convert String to json ARray
			for (int i = 0; i < jsonarray.length(); i++) 
			{
				list.add(jsonarray.getString(i));
				Log.d("your JSON Array", jsonarray.getString(i) + " Size" + list.size());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	    
		ArrayAdapter<String> accountSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,	list);
		accountSpinner.setAdapter(accountSpinnerAdapter);
		accountSpinnerAdapter.notifyDataSetChanged();
		
		yesButton = (Button)this. findViewById(R.id.cus_enquiry_yes);
		yesButton.setOnClickListener(this);
		
		noButton = (Button) this.findViewById(R.id.cus_enquiry_no);
		noButton.setOnClickListener(this);
		
		unknownButton = (Button) this.findViewById(R.id.cus_enquiry_donot_know);
		unknownButton.setOnClickListener(this);
		
		// Nature positions map as 1 enquiry, 2 suggestion, 3 incident, 4 others; position 0 only
		// hides the common-problem controls.
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.customer_enquiry_nature_array, R.layout.simple_spinner_item);
        natureSpinner.setAdapter(adapter2);
		
		natureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

		
			// Position 0 leaves enquiryType at its previous value. Position 3, for example, sets
			// "incident", shows the help spinner and replaces its adapter with the incident help
			// array, so the task 20 list is no longer shown there.
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				
				if(position==0){
					
					commonProblemsLabel.setVisibility(View.GONE);
					commonProblemsSpinner.setVisibility(View.GONE);
				}
				
				// Shows the help spinner but keeps whatever adapter it already has.
				if(position==1){
					
					enquiryType = "enquiry";
					helpSpinner.setVisibility(View.VISIBLE);
					commonProblemsSpinner.setVisibility(View.GONE);
					oneGuestLabel.setVisibility(View.VISIBLE);
					commonProblemsLabel.setVisibility(View.GONE);
				}
				
				// Suggestion and others both hide the help spinner and its label, so no help item
				// is chosen for them.
				if(position==2){
					
					enquiryType = "suggestion";
					helpSpinner.setVisibility(View.GONE);
					commonProblemsSpinner.setVisibility(View.GONE);
					oneGuestLabel.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
				}
				
				if(position==3){
					
					enquiryType = "incident";
					commonProblemsSpinner.setVisibility(View.GONE);
					helpSpinner.setVisibility(View.VISIBLE);
					oneGuestLabel.setVisibility(View.VISIBLE);
					commonProblemsLabel.setVisibility(View.GONE);
					ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(CustomerEnquiryActivity.this, R.array.customer_nature_incident_help_array, R.layout.simple_spinner_item);
			        
					helpSpinner.setAdapter(adapter3);
				}
				
				if(position==4){
					
					enquiryType = "others";
					helpSpinner.setVisibility(View.GONE);
					commonProblemsSpinner.setVisibility(View.GONE);
					oneGuestLabel.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
				}
				
			}

			// No selection changes nothing; enquiryType keeps its last value.
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		helpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			
			// First records selectedAccountNo unless the item text is "Select" (case ignored),
			// then picks the common-problem list from enquiryType and position; for example
			// "incident" at position 2 loads and shows the electricity list.
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
				
				if (!helpSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
					if (accounts != null) {
						// The help spinner position is used directly as an index into accounts, so
						// the help spinner's items must be in the same order as accounts. The list
						// built in onServiceResult for task type 20 keeps that order.
						selectedAccountNo = accounts.get(position).getId().toString();
					}
				}
			
				// For "enquiry", positions 1 and 2 load the billing or service list into the
				// common-problem spinner but keep it hidden; positions 3 and 4 only hide it.
				if(enquiryType.equals("enquiry") && position==1){
					
					commonProblemsSpinner.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
					ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(CustomerEnquiryActivity.this, R.array.customer_nature_enquiry_billing_help_array, R.layout.simple_spinner_item);
					commonProblemsSpinner.setAdapter(adapter3);
				}
				
				if(enquiryType.equals("enquiry") && position==2){
					
					commonProblemsSpinner.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
					ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(CustomerEnquiryActivity.this, R.array.customer_nature_enquiry_service_help_array, R.layout.simple_spinner_item);
					commonProblemsSpinner.setAdapter(adapter3);
				}
				
				if(enquiryType.equals("enquiry") && position==3){
					
					commonProblemsSpinner.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
				}
				
				if(enquiryType.equals("enquiry") && position==4){
					
					commonProblemsSpinner.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
				}
				
				// For "complaint", position 0 shows the billing complaint list with its label, and
				// position 1 hides both.
				if(enquiryType.equals("complaint") && position==0){
					
					commonProblemsSpinner.setVisibility(View.VISIBLE);
					commonProblemsLabel.setVisibility(View.VISIBLE);
					ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(CustomerEnquiryActivity.this, R.array.customer_nature_complaints_billing_help_array, R.layout.simple_spinner_item);
					commonProblemsSpinner.setAdapter(adapter3);
				}
				
				if(enquiryType.equals("complaint") && position==1){
					
					commonProblemsSpinner.setVisibility(View.GONE);
					commonProblemsLabel.setVisibility(View.GONE);
				}
				
				
				// For "incident", position 1 shows the water list and position 2 shows the
				// electricity list, each with its label.
				if(enquiryType.equals("incident") && position==1){
					
					commonProblemsSpinner.setVisibility(View.VISIBLE);
					commonProblemsLabel.setVisibility(View.VISIBLE);
					ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(CustomerEnquiryActivity.this, R.array.customer_nature_incident_water_help_array, R.layout.simple_spinner_item);
					commonProblemsSpinner.setAdapter(adapter3);
				}
				if(enquiryType.equals("incident") && position==2){
					
					commonProblemsSpinner.setVisibility(View.VISIBLE);
					commonProblemsLabel.setVisibility(View.VISIBLE);
					ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(CustomerEnquiryActivity.this, R.array.customer_nature_incident_electricity_help_array, R.layout.simple_spinner_item);
					commonProblemsSpinner.setAdapter(adapter3);
				}
				
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
    }
	
	/**
	 * Dispatches on the id of the tapped view; the attachment image and label share one branch.
	 */
	public void onClick(View sourceView) {
		switch (sourceView.getId()){
		
		/** Click listener for Menu Button of action bar*/
		case R.id.btn_slide: {
			// Guests return to the guest menu with a "none_landing" marker; everyone else gets the
			// login menu with NEW_TASK and CLEAR_TOP set.
			if(launchedFrom.equals("GuestMenuItem")){
				
				menuIntent = new Intent(CustomerEnquiryActivity.this, GuestMenuActivity.class);
				menuIntent.putExtra("Activity_started", "none_landing");
				
			} else {
				menuIntent = new Intent(CustomerEnquiryActivity.this, LoginMenuActivity.class);
				menuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			
			startActivity(menuIntent);	
			break;	
		}
		
		/** Click listener for Submit Button on action bar */
		case R.id.actionBarText: {
			
			// Checks in order: email not empty, description not empty, then email format; each
			// failure shows its own toast and nothing is sent.
			if (!addressInput.getText().toString().isEmpty()) {
				
				if (!descriptionInput.getText().toString().isEmpty()) {
					String enteredEmail=addressInput.getText().toString();
					emailValid = CurrencyFormatter.getInstance().isValidEmail(enteredEmail);	
					if (emailValid) {
						// The user id is the saved login name, and the answer is the current
						// enquiryAnswer, which is "0" if no answer button was tapped.
						submitEnquiry(selectedAccountNo, enteredEmail, AppPreferences.getLoginName(getApplicationContext()), descriptionInput.getText().toString(), enquiryAnswer);
					} else {
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.str_invalid_email), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.str_messg), Toast.LENGTH_LONG).show();
				}
				
			} else {
				
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.str_fill_all_fields), Toast.LENGTH_LONG).show();
				
			}
			
			
			break;
		}
		//Click listeners for YES,NO and Do not know enquiry buttons
		case R.id.cus_enquiry_yes: {
			// The three answer buttons act as one group: the tapped one is filled, the others get
			// borders. The codes are yes "0", no "1" and don't know "2", and only yes shows
			// problemRow.
			yesButton.setBackgroundResource(R.drawable.round_circle_green_select);
			yesButton.setTextColor(Color.WHITE);
			noButton.setBackgroundResource(R.drawable.round_green_border_deselect);
			noButton.setTextColor(getResources().getColor(R.color.olivegreen));
			unknownButton.setBackgroundResource(R.drawable.round_green_border_deselect);
			unknownButton.setTextColor(getResources().getColor(R.color.olivegreen));
			problemRow.setVisibility(View.VISIBLE);
			enquiryAnswer = "0";
			break;
		}
		case R.id.cus_enquiry_no: {
			noButton.setBackgroundResource(R.drawable.round_circle_green_select);
			noButton.setTextColor(Color.WHITE);
			yesButton.setBackgroundResource(R.drawable.round_green_border_deselect);
			yesButton.setTextColor(getResources().getColor(R.color.olivegreen));
			unknownButton.setBackgroundResource(R.drawable.round_green_border_deselect);
			unknownButton.setTextColor(getResources().getColor(R.color.olivegreen));
			problemRow.setVisibility(View.GONE);
			enquiryAnswer = "1";
			break;
		}
		case R.id.cus_enquiry_donot_know: {
			unknownButton.setBackgroundResource(R.drawable.round_circle_green_select);
			unknownButton.setTextColor(Color.WHITE);
			noButton.setBackgroundResource(R.drawable.round_green_border_deselect);
			noButton.setTextColor(getResources().getColor(R.color.olivegreen));
			yesButton.setBackgroundResource(R.drawable.round_green_border_deselect);
			yesButton.setTextColor(getResources().getColor(R.color.olivegreen));
			noButton.setTextColor(getResources().getColor(R.color.olivegreen));
			problemRow.setVisibility(View.GONE);
			enquiryAnswer = "2";
			break;
		}		
		// A tap on the attachment picks a file, which comes back to onActivityResult.
		case R.id.customer_enquiry_image1:
		case R.id.customer_enquiry_text1:
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(new Intent(this, FileExplore.class), 1);
			break;
		}
	}
		
	//Load the options shown in the help spinner
	private void loadAccounts() {
		// Re-checks the network on each call rather than relying on an earlier result.
		network_available = helper.isNetworkAvailable(this);
		if (network_available) {
			// The same byte is passed to the constructor and to execute. The result comes back to
			// onServiceResult with task type 20, which fills the help spinner.
			task = new ServiceTask(this, (byte) 20);
			task.execute((byte) 20);
		} else {
			Toast.makeText( CustomerEnquiryActivity.this, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The enquiryAnswer parameter shadows the field; onClick passes the field's value.
	 */
	private void submitEnquiry(String accountNumber, String email, String userId, String desc, String enquiryAnswer)
	{
		// Each submit repeats the network check, so a connection lost after the screen opened
		// gives the toast instead of a task.
		network_available = helper.isNetworkAvailable(this);
		if (network_available) {
			// Task type 27 is the submit call. Its result is handled in the taskType == 27 branch
			// of onServiceResult.
			task = new ServiceTask(this, (byte) 27);
			// ServiceTask receives its arguments in this order: task type, enquiry type id (from the
			// help spinner), email, user id, description, answer code, selected account-spinner text,
			// person id.
			task.execute((byte) 27, accountNumber, email, userId, desc, enquiryAnswer, accountSpinner.getSelectedItem() != null ? accountSpinner.getSelectedItem().toString() : "",AppPreferences.getPersonId(getApplicationContext()));
		} else {
			Toast.makeText( CustomerEnquiryActivity.this, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Handles the results of both tasks by type. Only OutOfMemoryError is caught and logged; other
	 * exceptions escape the method.
	 */
	@Override
	@SuppressLint("NewApi") public void onServiceResult(int taskType, Object userObject) {
		try {
			//Render the enquiry submitted message 
			if (taskType == 27) {
				// A task 27 result that is not an ArrayList is ignored without feedback; an empty
				// list gives the try-again toast.
				if (userObject instanceof ArrayList) {
					ArrayList<EnquiryRecord> enquiryList = (ArrayList<EnquiryRecord>) userObject;
					if (enquiryList.size()>0) {
						AlertDialog.Builder builder = new AlertDialog.Builder( CustomerEnquiryActivity.this);
						// Status "100" builds a success text from the chosen help item and the
						// reference number; for example, item "Billing" and reference "R1" give
						// "<msg> Billing <msg2> R1 ". Any other status shows the record's own
						// message.
						String successMessage = enquiryList.get(0).getStatusCode();
						String alertMessage = successMessage.equalsIgnoreCase("100") ? getResources().getString(R.string.guest_customer_inquiry_dialog_msg_enq)+" "+helpSpinner.getSelectedItem().toString() + " "+ getResources().getString(R.string.guest_customer_inquiry_dialog_msg_2) + " "+enquiryList.get(0).getReferenceNumber()+" " : enquiryList.get(0).getMessage();
						builder.setMessage(alertMessage);
						// OK closes the dialog and opens GetinTouchActivity as a login-menu
						// launch, clearing the activities above it.
						builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,int i) {
								dialogInterface.cancel();
								dialogInterface.dismiss();
								Intent getInTouchIntent = new Intent(CustomerEnquiryActivity.this, GetinTouchActivity.class);
								getInTouchIntent.putExtra("activity_lauch_from", "LoginMenuItem");
								getInTouchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								getInTouchIntent.putExtra("activity_lauch_from", "LoginMenuItem");
								CustomerEnquiryActivity.this.startActivity(getInTouchIntent);
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
					}
				}
			}
			//Display the enquiry options in spinner
			if (taskType == 20) {
				if (userObject instanceof ArrayList) {
					// The result is kept in accounts, and listContents is built in the same order,
					// so positions match. The language "en" uses English names, and any other
					// language uses localized names.
					accounts = (ArrayList<EnquiryType>) userObject;
					ArrayList<String> listContents = new ArrayList<String>();
					
					if(AppPreferences.getLanguage(getApplicationContext()).equals("en")){
						for (int i = 0; i < accounts.size(); i++) {
							String textValue = accounts.get(i).getEnglishName();
							listContents.add(textValue);
						}
					}else{
						for (int i = 0; i < accounts.size(); i++) {
							String textValueAsia = accounts.get(i).getLocalizedName();
							listContents.add(textValueAsia);
						}
					}
	
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,	listContents);
					helpSpinner.setAdapter(adapter);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**Handles the file picked as attachment */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// Only an OK result for request code 1 is handled, and the file path is read from the
		// "path" extra.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			String selectedPath = data.getStringExtra("path");
			Log.d("selectedphoto", "" + selectedPath);
			// The type is the last three characters, compared case-sensitively: "scan.JPG" gives
			// "JPG" and "scan.jpeg" gives "peg", so both reach the unsupported-type toast.
			String fileInputType = selectedPath.substring(selectedPath.length() - 3,selectedPath.length());
			FileInputStream fileInputStream = null;
			if(fileInputType.equals("jpg") || fileInputType.equals("png") || fileInputType.equals("pdf")){
				try {
					// Opens a stream that is kept for the bitmap decode below; a separate stream
					// is opened for the byte copy.
					fileInputStream = new FileInputStream(selectedPath);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				try {
					InputStream inputStream1 = new FileInputStream(selectedPath);

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];

					int bytesRead =0;
					// Copies the whole file into bos in chunks of up to 1024 bytes; read returns
					// -1 at end of file.
					while ((bytesRead = inputStream1.read(b)) != -1)
					{ bos.write(b, 0, bytesRead); }

					inputStream1.close();

					if(fileInputType.equals("jpg") || fileInputType.equals("png")){
					attachmentImage.setVisibility(View.VISIBLE);
					attachmentLabel.setVisibility(View.GONE);
					Bitmap bitmap ;

					// Decodes from fileInputStream, which the copy loop did not read, so decoding
					// starts at the first byte.
					bitmap = BitmapFactory.decodeStream(fileInputStream);
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// Re-encodes the bitmap as JPEG at quality 70 into a memory buffer.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);

					attachmentImage.setImageBitmap(bitmap);

					// The name is taken after the last "/"; a path with no "/" gives the whole
					// path, since lastIndexOf returns -1 and -1 + 1 is 0.
					attachmentName = selectedPath.substring(selectedPath.lastIndexOf("/")+1 , selectedPath.length());	
					}else {
						attachmentImage.setVisibility(View.GONE);
						attachmentLabel.setVisibility(View.VISIBLE);
						 attachmentName = selectedPath.substring(selectedPath.lastIndexOf("/")+1 , selectedPath.length());	
						attachmentLabel.setText(attachmentName);
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the decode stream whether reading succeeded or threw.
					if (fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}  
			}
			else {
				// Any type other than jpg, png or pdf only shows a toast, and the current
				// attachment stays as it was.
				Toast.makeText(getApplicationContext(), getString(R.string.str_select_jpg), Toast.LENGTH_LONG).show();
			}
		}
	}
}
