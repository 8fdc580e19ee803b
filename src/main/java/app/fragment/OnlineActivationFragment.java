/*
 * Collects an ID typed by the user, checks its format locally, and sends it through a chain of
 * service requests that can end on the PIN generation screen. Tapping the action bar's next text
 * runs the format check, then the network check, then request 24. onTaskComplete receives every
 * reply and picks the next step from the request number and the first record's status code.
 * Request 24 leads to request 41, either directly or by way of request 16, and a type 3 contact in
 * the 41 reply opens GeneratePinFragment; the cross button leaves for the landing screen instead.
 */
package app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountInfo2;
import app.model.DeviceRecord;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, so the next text and the cross button, which belong to
 * the host activity rather than this layout, both reach onClick.
 */
public class OnlineActivationFragment extends BaseFragment implements OnClickListener{

	private ImageView slideButton;
	private TextView actionBarTitle;
	private EditText emiratesInput;
	/**
	 * Holds the input exactly as typed, with no trimming, so leading or trailing spaces reach the
	 * format check and every request that sends it.
	 */
	private String emiratesId;
	private NetworkChecker connectivityHelper;
	private RelativeLayout header;
	/**
	 * Each flag only records the latest check and is set just before it is read; no other method
	 * reads them.
	 */
	private boolean hasValidId,networkAvailable;
	private Activity activity;
	private Typeface font;

	/**
	 * Most views here are looked up through activity, not rootView, because they sit in the host's
	 * action bar, so activity must already be set when this runs. The next text is relabelled and
	 * routed to this fragment, the slide button becomes a cross that also routes here, and the
	 * header gets its background.
	 */
	private void initViews(View rootView){
		// The typeface is loaded from assets each time the view is created and is applied only to
		// the input field.
		font = Typeface.createFromAsset(activity.getAssets(), "fonts/bliss_regular.ttf");
		TextView actionbarText = (TextView) activity.findViewById(R.id.actionBarText);
		actionbarText.setVisibility(View.VISIBLE);
		actionbarText.setText(getResources().getString(R.string.action_next));
		actionbarText.setOnClickListener(this);
		actionBarTitle = (TextView) activity.findViewById(R.id.actionBarTitle);
		actionBarTitle.setVisibility(View.VISIBLE);
		actionBarTitle.setText(activity.getResources().getString(R.string.online_activation));
		slideButton  = (ImageView) activity.findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.cross);
		slideButton.setOnClickListener(this);
		header = (RelativeLayout) activity.findViewById(R.id.header);
		header.setBackgroundResource(R.drawable.header);
		
		emiratesInput  = (EditText) rootView.findViewById(R.id.enter_emirates);
		emiratesInput.setLongClickable(false);
		emiratesInput.setTypeface(font);
		// Created here, so checkNetworkAndSubmit works only after initViews has run.
		connectivityHelper = new NetworkChecker();
	}
	
	/**
	 * The request type 24 is passed both to the constructor and as the first execute argument.
	 * onTaskComplete dispatches on the same number, so all three must stay equal.
	 */
	private void requestValidation(final String emiratesId){
    	 // The task is given this fragment as its callback, so the reply comes back to
    	 // onTaskComplete under request type 24, where an ArrayList reply is read as DeviceRecord
    	 // rows.
    	 ServiceTask task = new ServiceTask(this, activity, (byte) 24);
     	task.execute((byte) 24,emiratesId);
    }
    

	/**
	 * Connectivity is read at the moment of the tap; with no network only a long toast shows, no
	 * request starts, and the user must tap next again.
	 */
	private void checkNetworkAndSubmit() {
		networkAvailable = connectivityHelper.isNetworkAvailable(activity);
		if (networkAvailable) {
			requestValidation(emiratesId);
		}else{
			Toast.makeText(activity, getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Empty input only shows a prompt. Otherwise the format check runs, and only a passing ID goes
	 * on to the network check. emiratesId is kept in a field because the 121 branch of onTaskComplete
	 * sends it again.
	 */
	private void validateEmiratesId() {
		// Only a truly empty field counts as missing, so an input of spaces skips the prompt and
		// goes on to the format check.
		emiratesId = String.valueOf(emiratesInput.getText().toString());
		if (emiratesId.equalsIgnoreCase("")) {
			Toast.makeText(activity,
					getResources().getString(R.string.str_enter_emirates_id),
					Toast.LENGTH_LONG).show();

		} else if (emiratesId.equalsIgnoreCase("")) {
			return;
		} else {
			// The format rule lives in the CurrencyFormatter singleton; a false result shows the
			// wrong-ID toast and nothing is sent.
			hasValidId = CurrencyFormatter.getInstance().isValidEmiratesId(
					emiratesId);
			if (hasValidId) {
				checkNetworkAndSubmit();
			} else {
				Toast.makeText(
						activity,
						getResources().getString(
								R.string.str_wrong_emirates_id),
						Toast.LENGTH_LONG).show();
			}

		}
	}
	/** Handles the responses of the service requests */
	@Override
	public void onTaskComplete(int requestType, Object result) {
		// Only OutOfMemoryError is caught and printed; any other exception thrown in the branches
		// below leaves this method.
		try 
		{
			// Each of the three blocks tests requestType on its own, so a reply runs at most one
			// of them, chosen by the number its ServiceTask was built with.
			if (requestType == 24) 
			{
				// A reply that is not a list passes through with no message.
				if (result instanceof ArrayList) 
				{
					ArrayList<DeviceRecord> record = (ArrayList<DeviceRecord>) result;
					// Assigned in every branch of the non-100/139 path before the single show call
					// at its end; the 100/139 path never creates a toast.
					Toast toast;
					if (record.size() > 0) 
					{
						// Only the first record is read, for its status code.
						// 100 and 139 go straight to request 41 with the record's person id. 121 first
						// runs request 16 with the entered ID. Each listed code has its own
						// message, and any other code shows the record's message text.
						if (record.get(0).getStatusCode().equals("100") || record.get(0).getStatusCode().equals("139") ) 
						{
							// Request 41 gets the record's person id and a trailing 0, and its
							// reply returns here under requestType 41.
							ServiceTask task = new ServiceTask(this, activity, (byte) 41);
							task.execute((byte) 41, record.get(0).getPersonId(), 0);
						} else {
							if (record.get(0).getStatusCode().equals("121")) 
							{
								// Request 16 starts and the already-exists toast is shown at once,
								// while that request is still pending.
								ServiceTask task = new ServiceTask(this, activity, (byte) 16);
								task.execute((byte) 16, emiratesId);
								toast = Toast.makeText(
										activity,
										getString(R.string.str_already_exists),
										Toast.LENGTH_LONG);
							} else {
								if (record.get(0).getStatusCode().equals("102")) {
									toast = Toast.makeText(
											activity,
											getString(R.string.residential_user_res_102),
											Toast.LENGTH_LONG);
								} else {
									if (record.get(0).getStatusCode().equals("104")) {
										toast = Toast
												.makeText(
														activity,
														getString(R.string.residential_user_res_104),
														Toast.LENGTH_LONG);
									} else {
										if (record.get(0).getStatusCode().equals(
												"101")) {
											toast = Toast
													.makeText(
															activity,
															getString(R.string.residential_user_res_101),
															Toast.LENGTH_LONG);
										} else {
											if (record.get(0).getStatusCode().equals(
													"106")) {
												toast = Toast
														.makeText(
																activity,
																getString(R.string.residential_user_res_106),
																Toast.LENGTH_LONG);
											} else {
												if (record.get(0).getStatusCode()
														.equals("103")) {
													toast = Toast
															.makeText(
																	activity,
																	getString(R.string.residential_user_res_103),
																	Toast.LENGTH_LONG);
												} else {
													if (record.get(0).getStatusCode()
															.equals("105")) {
														toast = Toast
																.makeText(
																		activity,
																		getString(R.string.residential_user_res_105),
																		Toast.LENGTH_LONG);
													} else {
														if (record.get(0)
																.getStatusCode()
																.equals("137")) {
															toast = Toast
																	.makeText(
																			activity,
																			getString(R.string.residential_user_res_137),
																			Toast.LENGTH_LONG);
														} else {
															if (record.get(0)
																	.getStatusCode()
																	.equals("138")) {
																toast = Toast
																		.makeText(
																				activity,
																				getString(R.string.residential_user_res_138),
																				Toast.LENGTH_LONG);
															} else {
																if (record
																		.get(0)
																		.getStatusCode()
																		.equals("140")) {
																	toast = Toast
																			.makeText(
																					activity,
																					getString(R.string.residential_user_res_140),
																					Toast.LENGTH_LONG);
																} else {
																	if (record
																			.get(0)
																			.getStatusCode()
																			.equals("1002")) {
																		toast = Toast
																				.makeText(
																						activity,
																						getString(R.string.residential_user_res_1002),
																						Toast.LENGTH_LONG);
																	} else {
																		// Fallback for any code not listed: the message text
																		// from the record itself is shown. For example, a
																		// status of 107 displays getMessage() as is.
																		toast = Toast
																				.makeText(
																						activity,
																						record.get(0)
																								.getMessage(),
																						Toast.LENGTH_LONG);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}

							toast.show();
						}

					} else 
					{
						// An empty list from request 24 shows the try-again message.
						toast = Toast.makeText(activity,
								getResources()
										.getString(R.string.str_try_again),
								Toast.LENGTH_LONG);
						toast.show();
					}

				}

			}
			// Request 16 is started only by the 121 branch. Its first string is passed on as the
			// id for request 41, and an empty list ends the chain with no message.
			if (requestType == 16) 
			{
				if (result instanceof ArrayList) 
				{
					ArrayList<String> record = (ArrayList<String>) result;
					if (record.size() > 0) 
					{
						ServiceTask task = new ServiceTask(this, activity, (byte) 41);
						task.execute((byte) 41, record.get(0), 0);

					}

				}
			}
			if (requestType == 41) 
			{
				if (result instanceof ArrayList) 
				{
					// Only a placeholder; when the reply has a row it is replaced by that row's
					// contacts before it is read.
					ArrayList<AccountInfo2> AccountsInfoList = new ArrayList<AccountInfo2>();
					ArrayList<UserDetails> record = (ArrayList<UserDetails>) result;
					if (record.size() > 0) 
					{
						AccountsInfoList = record.get(0).getContacts();
						String eMail = record.get(0).getEmail();
												
                        // A user with no contacts gets the no_mobile_or_email message and no
                        // preferences are saved. Otherwise they are saved before the account-type
                        // check, so they are stored even when activation is refused.
                        if (AccountsInfoList.isEmpty()) {
                        	Toast.makeText(activity,
                        			getResources().getString(R.string.no_mobile_or_email), Toast.LENGTH_LONG).show();
                        	return;
                        }
                        AppPreferences.setMobileNo(activity, AccountsInfoList.get(0).getNumber());
				        AppPreferences.setEmailId(activity, eMail);
				        AppPreferences.setPersonName(activity, record.get(0).getPersonName());
				        
						String personId = record.get(0).getPersonId();
						Toast toast;
						// Only the first contact decides: type 3 can continue, and any other type
						// shows no_mobile_or_email. Within type 3, activation is blocked only when
						// both that contact's number and the email are null; either one alone is
						// enough to go on.
						if (AccountsInfoList.get(0).getType() == 3) 
						{
							if (AccountsInfoList.get(0).getNumber() == null
									&& eMail == null) {
								toast = Toast.makeText(activity,
										getResources().getString(R.string.no_mobile_or_email), Toast.LENGTH_LONG);
								toast.show();
							} else 
							{
								toast = Toast.makeText(activity,
										getString(R.string.residential_user_res_139), Toast.LENGTH_LONG);
								toast.show();
								// The new fragment gets the whole UserDetails list under
								// userDetails and the person id under personID_Eid, and is added
								// with the tag Genereate Pin after the toast shows.
								Fragment generatePinFragment = new GeneratePinFragment();
								Bundle bd = new Bundle();
								bd.putSerializable("userDetails",record);
								bd.putSerializable("personID_Eid",personId);
								generatePinFragment.setArguments(bd);
								replaceFragment(generatePinFragment,"Genereate Pin");
							}
						} else 
						{
							toast = Toast.makeText(activity,
									getResources().getString(R.string.no_mobile_or_email), Toast.LENGTH_LONG);
							toast.show();
						}
					}
				}
			}

		} catch (OutOfMemoryError e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The next text runs validation. The cross starts Landing_Activity with NEW_TASK and
		// CLEAR_TASK, which clears the current task, so Back cannot return to this screen.
		Intent intent;
		switch (v.getId()) 
        {
        case R.id.actionBarText:
        	validateEmiratesId();
        	break;
        case R.id.btn_slide:
        	intent = new Intent(activity, Landing_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        	break;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_online_acc_activation, container, false);
		// Cached before initViews, which needs it for assets, strings and the activity's views.
		activity = getActivity();
		initViews(rootView);
		return rootView;
	}

}
