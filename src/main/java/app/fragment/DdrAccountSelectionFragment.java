/*
 * Lets the user tick accounts in two switchable lists, their own and other accounts, then
 * subscribe or unsubscribe the ticked ones, ending on BankDetailFragment with the chosen rows.
 * Account lists and server checks run through ServiceTask, whose replies come back into
 * onTaskComplete keyed by the request code (90, 91, 100 or 98). The adapters report ticked
 * accounts through onAccountsChanged2 and onAccountsChanged, and both submit paths call
 * notifyAccountsChanged before reading myAccounts and otherAccounts. Each submit builds
 * consolidatedAccounts as header rows (view type 0) followed by account rows (view type 1), and
 * unsubscribe navigates only after the case 100 reply.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.DdrAddAccountOther;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.utils.NetworkChecker;

import app.adapter.OtherAccountAdapter;
import app.adapter.SelfAccountAdapter;
import app.model.AccountInfo;
import app.model.AccountItem2;
import app.net.ServiceTask;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Acts as the click handler for every button and as the listener for both adapters, so ticked
 * accounts from either list flow back into this one object.
 */
public class DdrAccountSelectionFragment extends BaseFragment
		implements View.OnClickListener, SelfAccountAdapter.SelfAccountsListener, OtherAccountAdapter.OtherAccountsListener {

	/**
	 * Static, so they outlive this instance and can be set from anywhere; onResume clears each one
	 * it finds set and reloads whichever list is visible.
	 */
	public static Boolean needsReloadAfterChange = false,needsReload = false;
	/**
	 * Filled in onAttach from the host activity; OnAccountSelectionListener declares no methods.
	 */
	OnAccountSelectionListener listener;
	SelfAccountAdapter myAccountAdapter;
	OtherAccountAdapter otherAccountAdapter;
	ScreenTracker screenTracker;
	private ServiceTask serverTask;
	private NetworkChecker networkUtils;
	private Button myAccountButton, otherAccountButton,subscribeButton,unsubscribeButton;
	private RecyclerView myAccountList, otherAccountList;
	private CheckBox selectAllCheckBox;
	private ImageView addAccountButton;
	/**
	 * Per-tab memory of the select-all box, so switching tabs in onClick restores the box to that
	 * tab's last state.
	 */
	private Boolean allMyChecked = false, allOtherChecked = false;
	private boolean hasNetwork;
	/**
	 * Only the accounts the user ticked, as last delivered by the adapter callbacks. They stay
	 * empty until notifyAccountsChanged reports back.
	 */
	private List<AccountInfo> myAccounts = new ArrayList<>(), otherAccounts = new ArrayList<>();
	/**
	 * Rebuilt from scratch by each subscribe or unsubscribe, then read again by cases 100 and 98
	 * of onTaskComplete and passed on as SLIST.
	 */
	private List<AccountItem2> consolidatedAccounts = new ArrayList<>();
	/**
	 * Full lists from requests 90 and 91, shared by reference with the adapters; setAllChecked
	 * flips isSelected on these same objects.
	 */
	private List<AccountInfo> myAccountItems = new ArrayList<>(), otherAccountItems = new ArrayList<>();
	/**
	 * Reset at the start of each submit; while either is true, that submit stops with an alert
	 * instead of going on.
	 */
	private Boolean hasInactiveSelf=false,hasInactiveOther=false;
	/**
	 * Holds the case 100 reply so it can be formatted into the outstanding-balance alert.
	 */
	private String unsubscribeBalance = "";
	/**
	 * Cleared by unsubscribeSelected and replaced by the list from case 98.
	 */
	public ArrayList<String> selectedAccountNames = new ArrayList<>();
	/**
	 * hasActiveSelf turns true when any ticked account of either owner type has bill smoothing
	 * status "Active"; startsToday when any start date equals getTodayDate.
	 */
	Boolean hasActiveSelf=false,startsToday=false;

	/**
	 * Implemented by the host activity; onResume reports this screen's name through it.
	 */
	public interface ScreenTracker {
		void trackScreen(String screenName);
	}

	public interface OnAccountSelectionListener {
	}

	/*constructor*/
	public DdrAccountSelectionFragment() {
	}

	/**
	 * With a network, asks for the user's own accounts; without one, only shows a toast and leaves
	 * the list as it is.
	 */
	private void loadMyAccounts() {
		hasNetwork = networkUtils.isNetworkAvailable(getActivity());
		if (hasNetwork) {
			// Case 90 of onTaskComplete handles the result carrying this code.
			serverTask = new ServiceTask(this, getActivity(), (byte) 90);
			serverTask.execute((byte) 90);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same pattern as loadMyAccounts, with code 91 for the other-accounts list.
	 */
	private void loadOtherAccounts() {
		hasNetwork = networkUtils.isNetworkAvailable(getActivity());
		if (hasNetwork) {
			// Case 91 of onTaskComplete handles the result carrying this code.
			serverTask = new ServiceTask(this, getActivity(), (byte) 91);
			serverTask.execute((byte) 91);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the comma-joined account numbers with code 100; nothing is sent without a network.
	 */
	private void submitConsolidation(String accounts) {
		hasNetwork = networkUtils.isNetworkAvailable(getActivity());
		if (hasNetwork) {
			// Case 100 of onTaskComplete handles the result. accounts is the comma-joined list built
			// in unsubscribeSelected and may be empty.
			serverTask = new ServiceTask(this, getActivity(), (byte) 100);
			serverTask.execute((byte) 100,accounts);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	/** To get todays date
	 *
	 * */

	private String getTodayDate() {

		// Uses the device clock, default time zone and default locale.
		Date date = Calendar.getInstance().getTime();

		// Months and days are not zero-padded, so a start date only matches in unsubscribeSelected
		// if it uses this same unpadded form.
		SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");

		String formattedDate = sdf.format(date);

		Log.d("date",formattedDate);

		return formattedDate;
	}

	/*Go to start up page - login*/
	private void navigateToLogin() {
		// remove all activities before then
		Intent i = new Intent(getActivity(), LoginActivity.class);
		// Starts a fresh task and clears the old one, so back cannot return to this screen after
		// logging out.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		getActivity().finish();
	}

	/**
	 * Ticks or unticks every account in whichever list is visible, then redraws it; the other
	 * tab's list is left alone.
	 */
	private void setAllChecked(Boolean isChecked) {
		Log.d("Checked Value", String.valueOf(isChecked));
		if (isChecked) {

			if (myAccountList.getVisibility() == View.VISIBLE) {

				// An empty list has nothing to tick, so the box is turned back off at once.
				if (myAccountItems.size() == 0) {
					selectAllCheckBox.setChecked(false);
				}

				for (int x = 0; x < myAccountItems.size(); x++) {
					myAccountItems.get(x).setSelected(true);
				}
				if (myAccountAdapter != null) {
					myAccountAdapter.notifyDataSetChanged();
					// Only set when an adapter exists, so before the first load the box state is
					// not remembered for the tab.
					allMyChecked = true;
				}
			}

			else if (otherAccountList.getVisibility() == View.VISIBLE) {

				if (otherAccountItems.size() == 0) {
					selectAllCheckBox.setChecked(false);
				}

				for (int x = 0; x < otherAccountItems.size(); x++) {
					otherAccountItems.get(x).setSelected(true);
				}

				if (otherAccountAdapter != null) {
					otherAccountAdapter.notifyDataSetChanged();
					allOtherChecked = true;
				}
			}
		}
		else {
			if (myAccountList.getVisibility() == View.VISIBLE) {
				if (myAccountItems.size() == 0) {
					selectAllCheckBox.setChecked(false);
				}
				for (int x = 0; x < myAccountItems.size(); x++) {
					myAccountItems.get(x).setSelected(false);
				}
				if (myAccountAdapter != null) {
					myAccountAdapter.notifyDataSetChanged();
					allMyChecked = false;
				}
			}
			else if (otherAccountList.getVisibility() == View.VISIBLE) {
				if (otherAccountItems.size() == 0) {
					selectAllCheckBox.setChecked(false);
				}
				for (int x = 0; x < otherAccountItems.size(); x++) {
					otherAccountItems.get(x).setSelected(false);
				}
				if (otherAccountAdapter != null) {
					otherAccountAdapter.notifyDataSetChanged();
					allOtherChecked = false;
				}
			}
		}
	}
	/**
	 * Shows a one-button dialog with the title hidden and the given message; the button only
	 * dismisses it.
	 */
	private void showAlert(String message){

		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.ddr_custom_alert);

		Button  alertButton = (Button) dialog.findViewById(R.id.bt_alert_add_account);

		TextView title      = (TextView) dialog.findViewById(R.id.tv_alert_title);
		title.setVisibility(View.GONE);

		TextView messagetv = (TextView) dialog.findViewById(R.id.tv_alert_message);
		messagetv.setText(message);

		alertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});

		// Back cannot close it; the button is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {

		super.onActivityResult(requestCode, responseCode, data);

		// Request code 2 matches the add-account launch in onClick; only an ISADDED of true
		// reloads the other list and resets its select-all state, since the list is replaced.
		if(data != null)
			if (requestCode == 2) {
				Boolean isAdded = Boolean.valueOf(data.getBooleanExtra("ISADDED", false));
				if (isAdded) {
					loadOtherAccounts();
					allOtherChecked = false;
					selectAllCheckBox.setChecked(false);
				}
			}
	}

	/**
	 * Builds consolidatedAccounts from the ticked accounts, then either shows an alert or moves on
	 * to BankDetailFragment with action "subscribe".
	 */
	private void subscribeSelected() {

		if (myAccountAdapter != null)
			myAccountAdapter.notifyAccountsChanged();

		if (otherAccountAdapter != null)
			otherAccountAdapter.notifyAccountsChanged();
		// Clearing first keeps rows from an earlier press from leaking into this one.
		consolidatedAccounts.clear();
		hasInactiveSelf=false;
		hasInactiveOther=false;

		if (myAccounts.size() > 0) {

			// A header row with empty fields and view type 0 comes before the group; it is added
			// only when the group has at least one account.
			consolidatedAccounts.add(new AccountItem2("", "", "", "", 0, "self", false, false, false)); //For the header row

			for (int i = 0; i < myAccounts.size(); i++) {

				// The last account in the group gets true in the seventh argument and the rest get
				// false; three ticked accounts give header, false, false, true.
				if (i == myAccounts.size()-1) {
					consolidatedAccounts.add(new AccountItem2(myAccounts.get(i).getAccountNumber(),
								myAccounts.get(i).getPremiseId(), myAccounts. get(i).getServiceAddress(), "", 1, "self", true, false, false));
				}
				else {
					consolidatedAccounts.add(new AccountItem2(myAccounts.get(i).getAccountNumber(),
							myAccounts.get(i).getPremiseId(),myAccounts.get(i).getServiceAddress(), "" , 1, "self", false , false, false));
				}
				// Sets hasInactiveSelf when the status is neither "Not Active" nor "Rejected"; one
				// such account anywhere stops navigation with the ddr_only_inactive alert.
				if(!myAccounts.get(i).getStatus().equals("Not Active") &&
						!myAccounts.get(i).getStatus().equals("Rejected") ){
					hasInactiveSelf = true;
				}
			}
		}

		if (otherAccounts.size() > 0) {

			consolidatedAccounts.add(new AccountItem2("", "", "", "", 0, "other", false, false, false)); //For the header row

			for (int j = 0; j < otherAccounts.size(); j++) {

				if (j == otherAccounts.size()-1) {
					// Other-account rows carry the alias name, with premise id and service address
					// left empty.
					consolidatedAccounts.add(new AccountItem2(otherAccounts.get(j).getAccountNumber(), "",
							"", otherAccounts.get(j).getAliasName(), 1, "other", true, false, false));
				}

				else {
					consolidatedAccounts.add(new AccountItem2(otherAccounts.get(j).getAccountNumber(), "",
							"", otherAccounts.get(j).getAliasName(), 1, "other", false, false, false));
				}
				if(!otherAccounts.get(j).getStatus().equals("Not Active") &&
						!otherAccounts.get(j).getStatus().equals("Rejected") ){
					hasInactiveOther = true;
				}
			}
		}

		for(int i=0 ; i < consolidatedAccounts.size() ; i++){
			Log.d("ConsolidateList", consolidatedAccounts.get(i).getAccountNumber()
					+" "+consolidatedAccounts.get(i).getViewType()+" "+consolidatedAccounts.get(i).getOwnerType()+" "+consolidatedAccounts.get(i).getAliasName()+" "+consolidatedAccounts.get(i).getPremiseId());
		}

		// Navigation happens only with at least one row and both flags false.
		if(hasInactiveOther || hasInactiveSelf || consolidatedAccounts.size() == 0 ){

			String text;

			// With nothing ticked, the at-least-one alert shows only once both adapters exist; if
			// one is still null the method returns without a word.
			if(consolidatedAccounts.size() ==0 && myAccountAdapter !=null && otherAccountAdapter!=null){
				text = getString(R.string.ddr_account_atleastone);
			}
			else if(consolidatedAccounts.size() ==0){
				return;
			}
			else{
				text = getString(R.string.ddr_only_inactive);
			}

			showAlert(text);
		}

		else if (consolidatedAccounts.size() > 0) {

			// Replaces the container fl_ddr with BankDetailFragment, passing the consolidated rows
			// as SLIST.
			Fragment nextFragment = new BankDetailFragment();
			Bundle myBundle = new Bundle();

			myBundle.putSerializable("SLIST", (Serializable) consolidatedAccounts);
			myBundle.putString("action","subscribe");
			nextFragment.setArguments(myBundle);

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fl_ddr, nextFragment);
			ft.commit();
		}
	}

	/**
	 * Checks locally, sends the account list to the server, then finishes in case 100 of
	 * onTaskComplete.
	 */
	private void unsubscribeSelected() {

		if (myAccountAdapter != null)
			myAccountAdapter.notifyAccountsChanged();

		if (otherAccountAdapter != null)
			otherAccountAdapter.notifyAccountsChanged();
		// Resets every flag and the balance, because case 100 of onTaskComplete reads them when
		// the reply comes back.
		consolidatedAccounts.clear();
		selectedAccountNames.clear();

		hasInactiveSelf=false;
		hasInactiveOther=false;
		unsubscribeBalance= "";
		hasActiveSelf = false;
		startsToday = false;

		if (myAccounts.size() > 0) {

			consolidatedAccounts.add(new AccountItem2("", "", "", "", 0, "self", false, false, false)); //For the header row

			for (int i = 0; i < myAccounts.size(); i++) {

				if (i == myAccounts.size()-1) {

					Boolean startDateToday   = false;
					Boolean hasActiveAccount = false;
					Log.d("DDRStartDateToday",getTodayDate());
					// Marks the row when its start date string equals today's; getTodayDate is
					// called again for each comparison.
					if(myAccounts.get(i).getStartDate().equals(getTodayDate())){
						Log.d("DDRStartDate",myAccounts.get(i).getStartDate());
						startsToday = true;
						startDateToday = true;
					}
					// A bill smoothing status of exactly "Active" marks the row and sets
					// hasActiveSelf, which later blocks unsubscribing in case 100.
					if(myAccounts.get(i).getBillSmoothingStatus().equals("Active")){
						hasActiveSelf   = true;
						hasActiveAccount = true;
					}

					consolidatedAccounts.add(new AccountItem2(myAccounts.get(i).getAccountNumber(),
								myAccounts.get(i).getPremiseId(), myAccounts. get(i).getServiceAddress(), "", 1, "self", true, startDateToday, hasActiveAccount));
				}
				else {

					Boolean startDateToday   = false;
					Boolean hasActiveAccount = false;
					Log.d("DDRStartDateToday", getTodayDate());
					if (myAccounts.get(i).getStartDate().equals(getTodayDate())) {
						Log.d("DDRStartDate", myAccounts.get(i).getStartDate());
						startsToday     = true;
						startDateToday  = true;
					}
					if (myAccounts.get(i).getBillSmoothingStatus().equals("Active")) {
						hasActiveSelf    = true;
						hasActiveAccount = true;
					}

					consolidatedAccounts.add(new AccountItem2(myAccounts.get(i).getAccountNumber(),
							myAccounts.get(i).getPremiseId(), myAccounts.get(i).getServiceAddress(), "", 1, "self", false, startDateToday, hasActiveAccount));
				}

				// Any status other than exactly "Active" sets hasInactiveSelf, which gives the
				// ddr_only_active alert instead of a server call.
				if(!myAccounts.get(i).getStatus().equals("Active") ){
					hasInactiveSelf = true;
				}
			}
		}

		if (otherAccounts.size() > 0) {

			consolidatedAccounts.add(new AccountItem2("", "", "", "", 0, "other", false,
					false, false)); //For the header row

			for (int i = 0; i < otherAccounts.size(); i++) {

				if (i == otherAccounts.size()-1) {

					Boolean startDateToday   = false;
					Boolean hasActiveAccount = false;
					Log.d("DDRStartDateToday",getTodayDate());
					if(otherAccounts.get(i).getStartDate().equals(getTodayDate())){
						Log.d("DDRStartDate",otherAccounts.get(i).getStartDate());
						startsToday = true;
						startDateToday = true;
					}
					// Other-owner accounts also set hasActiveSelf, so a bill-smoothing account in
					// either list blocks the unsubscribe.
					if(otherAccounts.get(i).getBillSmoothingStatus().equals("Active")){
						hasActiveSelf   = true;
						hasActiveAccount = true;
					}

					consolidatedAccounts.add(new AccountItem2(otherAccounts.get(i).getAccountNumber(), "", "",
							otherAccounts.get(i).getAliasName(),1, "other", true,startDateToday,hasActiveAccount));
				}

				else {

					Boolean startDateToday   = false;
					Boolean hasActiveAccount = false;
					Log.d("DDRStartDateToday",getTodayDate());
					if(otherAccounts.get(i).getStartDate().equals(getTodayDate())){
						Log.d("DDRStartDate",otherAccounts.get(i).getStartDate());
						startsToday = true;
						startDateToday = true;
					}
					if(otherAccounts.get(i).getBillSmoothingStatus().equals("Active")){
						hasActiveSelf   = true;
						hasActiveAccount = true;
					}
					consolidatedAccounts.add(new AccountItem2(otherAccounts.get(i).getAccountNumber(), "", "", otherAccounts.get(i).getAliasName(),1, "other",false,startDateToday,hasActiveAccount));
				}
				// Any other-owner status other than exactly "Active" sets hasInactiveOther.
				if(!otherAccounts.get(i).getStatus().equals("Active") ){
					hasInactiveOther = true;
				}
			}
		}
		// Collects account numbers to send with request 100.
		StringBuilder outValue = new StringBuilder();

		for(int i=0 ; i < consolidatedAccounts.size() ; i++){

			Log.d("ConsolidateList", consolidatedAccounts.get(i).getAccountNumber()
					+" "+consolidatedAccounts.get(i).getViewType()+" "+consolidatedAccounts.get(i).getOwnerType()+" "+consolidatedAccounts.get(i).getAliasName()+" "+consolidatedAccounts.get(i).getPremiseId()+" "+consolidatedAccounts.get(i).isStartDateToday()+" "+consolidatedAccounts.get(i).isBillSmoothingActive());

			// Header rows are skipped and each account row gets a trailing comma unless it is the
			// final row; rows header, A, B, header, C give "A,B,C". The final row is an account
			// row whenever the list is non-empty, so no comma trails.
			if(consolidatedAccounts.get(i).getViewType()==1 && i< consolidatedAccounts.size()-1 ){
				outValue.append(consolidatedAccounts.get(i).getAccountNumber()).append(",");
			}
			else if(consolidatedAccounts.get(i).getViewType()==1 ){
				outValue.append(consolidatedAccounts.get(i).getAccountNumber());
			}
		}
		Log.d("ConsolidateListOut",outValue.toString());

		// Same gate as subscribeSelected, but the alert here uses ddr_only_active.
		if(hasInactiveOther || hasInactiveSelf || consolidatedAccounts.size() == 0 ){

			String text;

			if(consolidatedAccounts.size() ==0 && myAccountAdapter !=null && otherAccountAdapter!=null){
				text = getString(R.string.ddr_account_atleastone);
			}
			else if(consolidatedAccounts.size() ==0){
				submitConsolidation(outValue.toString());
				return;
			}
			else{
				text = getString(R.string.ddr_only_active);
			}
			showAlert(text);
		}

		else if (consolidatedAccounts.size() > 0) {

			// Only this branch and the empty case above reach the server; navigation waits for
			// case 100.
			submitConsolidation(outValue.toString());
		}
	}

	/**
	 * Own-accounts callback: replaces myAccounts with just the entries whose isSelected is true,
	 * in list order.
	 */
	@Override
	public void onAccountsChanged2(List<AccountInfo> list) {

		/* Comes from own accounts interface */

		myAccounts.clear();

		for (int i = 0; i < list.size(); i++) {

			if(list.get(i).isSelected()){
				myAccounts.add(list.get(i));
			}
		}
	}

	/**
	 * Other-accounts callback: replaces otherAccounts with the ticked entries.
	 */
	@Override
	public void onAccountsChanged(List<AccountInfo> list) {

		/* Comes from other accounts */

		otherAccounts.clear();

		for (int i = 0; i < list.size(); i++) {

			if(list.get(i).isSelected()){
				otherAccounts.add(list.get(i));
			}
		}
	}

	/**
	 * Dispatches each ServiceTask reply by its request code; any exception, including
	 * OutOfMemoryError, is only printed, so a failing reply leaves the screen unchanged.
	 */
	@Override
	public void onTaskComplete(int couldConnect, Object m) {

		try {

			Toast toast;

			switch (couldConnect) {

				case 90:
					if(m instanceof List){
						// A new adapter is built on each load, so the tick state held by the old
						// list objects goes away with them.
						myAccountItems = (List) m;

						LinearLayoutManager llm = new LinearLayoutManager(getActivity());
						myAccountList.setLayoutManager(llm);

						myAccountAdapter = new SelfAccountAdapter(getActivity(), myAccountItems,this);
						myAccountList.setAdapter(myAccountAdapter);
					}
					else if(m instanceof String){
						// A reply of "121" logs the user out to LoginActivity; any other string
						// gives the try-again toast.
						if (m.equals("121")) {
							navigateToLogin();
						} else if (m.equals("122")) {
							toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
							toast.show();
						} else {
							toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
							toast.show();
						}
					}
					break;

				case 91:
					if(m instanceof List){
					otherAccountItems = (List) m;

					LinearLayoutManager llm = new LinearLayoutManager(getActivity());
					otherAccountList.setLayoutManager(llm);

					otherAccountAdapter = new OtherAccountAdapter(getActivity(), otherAccountItems,this);
					otherAccountList.setAdapter(otherAccountAdapter);
					}
					else if(m instanceof String){
						if (m.equals("121")) {
							navigateToLogin();
						} else if (m.equals("122")) {
							toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
							toast.show();
						} else {
							toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
							toast.show();
						}
					}
					break;

				// Only a String reply is handled; "100" leads on to the final checks and
				// navigation, and any other value is taken as an outstanding balance.
				case 100:
					if (m instanceof String) {
						// move to bank detail page.
						String payload = (String) m;
						if (payload.equals("100")) {
							unsubscribeBalance = "100";
							// Returns silently when the last unsubscribeSelected left a flag set
							// or an empty list, as with the empty submission.
							if (hasInactiveOther || hasInactiveSelf || consolidatedAccounts.size() == 0) {
								return;
							} else if (consolidatedAccounts.size() > 0) {

								// Bill smoothing is checked before the start date, so an account
								// with both shows only the bill smoothing alert.
								if(hasActiveSelf){

									String text = getResources().getString(R.string.ddr_unsub_bill_smoothing_active);
									showAlert(text);
								}
								else if(startsToday) {

									String text = getResources().getString(R.string.ddr_unsub_ddr_susbcribe_today);
									showAlert(text);
								}
								else {

									Fragment nextFragment = new BankDetailFragment();
									Bundle myBundle = new Bundle();

									myBundle.putSerializable("SLIST", (Serializable) consolidatedAccounts);
									myBundle.putString("action", "unsubscribe");
									nextFragment.setArguments(myBundle);

									FragmentTransaction ft = getFragmentManager().beginTransaction();
									ft.replace(R.id.fl_ddr, nextFragment);
									ft.commit();
								}
							}
						} else {
							// The whole reply text becomes the balance shown to the user.
							unsubscribeBalance = (String) m;
							if (hasInactiveOther || hasInactiveSelf || consolidatedAccounts.size() == 0) {
								return;
							} else if (consolidatedAccounts.size() > 0 && !payload.toString().equals("100")) {

								// Bill smoothing still takes precedence over the balance alert.
								if(hasActiveSelf){

									String text = getResources().getString(R.string.ddr_unsub_bill_smoothing_active);
									showAlert(text);
								}
								else {

									// The balance fills the format argument of
									// ddr_unsubscribe_outstanding_balance.
									String text = getResources().getString(R.string.ddr_unsubscribe_outstanding_balance, unsubscribeBalance);
									showAlert(text);
								}
							} else if (consolidatedAccounts.size() > 0 && payload.toString().equals("100")) {

								if(hasActiveSelf){

									String text = getResources().getString(R.string.ddr_unsub_bill_smoothing_active);
									showAlert(text);
								}
								else if(startsToday) {

									String text = getResources().getString(R.string.ddr_unsub_ddr_susbcribe_today);
									showAlert(text);
								}
								else{

									Fragment nextFragment = new BankDetailFragment();
									Bundle myBundle = new Bundle();

									myBundle.putSerializable("SLIST", (Serializable) consolidatedAccounts);
									myBundle.putString("action", "unsubscribe");
									nextFragment.setArguments(myBundle);

									FragmentTransaction ft = getFragmentManager().beginTransaction();
									ft.replace(R.id.fl_ddr, nextFragment);
									ft.commit();
								}
							}
						}
					}
					break;

				// Compares the returned account names with the other-owner rows and either lists
				// the rows that fail or moves on to BankDetailFragment with action "unsubscribe".
				case 98:

					// check the account names list
						if(m instanceof List){
							selectedAccountNames = (ArrayList<String>) m;
							List<String> duplicateRemovedList = new ArrayList<>();
							ArrayList<String> invalidAccountNames = new ArrayList<>();
							StringBuilder accounts = new StringBuilder();

							if (selectedAccountNames.size() > 0) {

								// LinkedHashSet drops duplicate names while keeping first-seen
								// order.
								LinkedHashSet<String> hashSetList = new LinkedHashSet<>(selectedAccountNames);
								duplicateRemovedList = new ArrayList<>(hashSetList);

								for (int j = 0; j < consolidatedAccounts.size(); j++) {
									boolean status = false;
									for (int i = 0; i < duplicateRemovedList.size(); i++) {
										// A row is flagged once for each returned name that
										// differs from its number; with names A and B, row A is
										// flagged once (by B) and row C twice. Header rows owned
										// by "other" have an empty number, so they are flagged
										// too.
										if ((consolidatedAccounts.get(j).getOwnerType().equals("other")) && (!(consolidatedAccounts.get(j).getAccountNumber().equals(duplicateRemovedList.get(i))))) {
											invalidAccountNames.add(consolidatedAccounts.get(j).getAccountNumber());
											status = true;
										}
									}
									// Empty numbers are kept out of the message text; ", " follows
									// each number unless its row is the last in
									// consolidatedAccounts.
									if (status && !(consolidatedAccounts.get(j).getAccountNumber().equals(""))) {
										if (j == consolidatedAccounts.size() - 1) {
											accounts.append(consolidatedAccounts.get(j).getAccountNumber());
										}
										else {
											accounts.append(consolidatedAccounts.get(j).getAccountNumber()).append(", ");
										}
									}
								}
							}

							if (invalidAccountNames.size() > 0) {
							// The account text is joined straight onto the fixed sentence, with no
							// space between.
							String text = accounts+"can't be unsubscribe because it has been subscribe by some other user";
							showAlert(text);
						}

						else {

							Fragment nextFragment = new BankDetailFragment();
							Bundle myBundle = new Bundle();

							myBundle.putSerializable("SLIST", (Serializable) consolidatedAccounts);
							myBundle.putString("action", "unsubscribe");
							nextFragment.setArguments(myBundle);

							FragmentTransaction ft = getFragmentManager().beginTransaction();
							ft.replace(R.id.fl_ddr, nextFragment);
							ft.commit();
						}
					}
					else if(m instanceof String){
						if (m.equals("121")) {
							navigateToLogin();
						} else if (m.equals("122")) {
							toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
							toast.show();
						} else {
							toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
							toast.show();
						}
					}
					break;

				default:
					toast = Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG);
					toast.show();
					break;
			}

		} catch (OutOfMemoryError e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Must run before anything that touches the views or networkUtils; onCreateView calls it
	 * first.
	 */
	void bindViews(View view) {
		myAccountButton = (Button) view.findViewById(R.id.bt_my_account);
		otherAccountButton = (Button) view.findViewById(R.id.bt_other_account);
		myAccountList = (RecyclerView) view.findViewById(R.id.rv_account_detail);
		otherAccountList = (RecyclerView) view.findViewById(R.id.rv_account_detail_other);
		selectAllCheckBox = (CheckBox) view.findViewById(R.id.check_item_select_all);
		addAccountButton = (ImageView) view.findViewById(R.id.ddr_other_add_account);
		subscribeButton = (Button) view.findViewById(R.id.as_subscribe);
		unsubscribeButton = (Button) view.findViewById(R.id.as_unsubscribe);

		networkUtils = new NetworkChecker();

		myAccountButton.setOnClickListener(this);
		otherAccountButton.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		addAccountButton.setOnClickListener(this);
		subscribeButton.setOnClickListener(this);
		unsubscribeButton.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both casts must succeed; a host missing either interface fails attach with a
			// ClassCastException.
			this.screenTracker = (ScreenTracker) activity;
			this.listener = (OnAccountSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
		}
	}

	@Override
	public void onClick(View v) {

		// The two tab buttons swap underline, colour and list visibility, and show the add button
		// only on the other-accounts tab.
		switch (v.getId()) {
			case R.id.bt_my_account:
				otherAccountButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				otherAccountButton.setTextColor(v.getResources().getColor(R.color.ddr_text_unselected));
				myAccountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, v.getResources().getDrawable(R.drawable.ddr_line_under_text));
				myAccountButton.setTextColor(v.getResources().getColor(R.color.ddr_color));
				if (myAccountList.getVisibility() == View.GONE) {
					myAccountList.setVisibility(View.VISIBLE);
					otherAccountList.setVisibility(View.GONE);
				}

				// Loads lazily: each time the tab is shown while its list is still empty, a new
				// request goes out.
				if (myAccountItems.size() == 0) {

					loadMyAccounts();
				}
				if (addAccountButton.getVisibility() == View.VISIBLE) {
					addAccountButton.setVisibility(View.GONE);
				}
				// Restores the select-all box from this tab's remembered flag.
				if (allMyChecked)
					selectAllCheckBox.setChecked(true);
				else
					selectAllCheckBox.setChecked(false);
				break;

			case R.id.bt_other_account:
				otherAccountButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, v.getResources().getDrawable(R.drawable.ddr_line_under_text));
				otherAccountButton.setTextColor(v.getResources().getColor(R.color.ddr_color));
				myAccountButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				myAccountButton.setTextColor(v.getResources().getColor(R.color.ddr_text_unselected));
				if (otherAccountList.getVisibility() == View.GONE) {
					otherAccountList.setVisibility(View.VISIBLE);
					myAccountList.setVisibility(View.GONE);
				}

				if (otherAccountItems.size() == 0) {
					loadOtherAccounts();
				}
				if (addAccountButton.getVisibility() == View.GONE) {
					addAccountButton.setVisibility(View.VISIBLE);
				}
				if (allOtherChecked)
					selectAllCheckBox.setChecked(true);
				else
					selectAllCheckBox.setChecked(false);
				break;

			case R.id.check_item_select_all:
				CheckBox checkbox = (CheckBox) v;
				setAllChecked(checkbox.isChecked());
				break;

			case R.id.ddr_other_add_account:
				// Request code 2 is what onActivityResult checks for.
				startActivityForResult(new Intent(getActivity(), DdrAddAccountOther.class), 2);
				break;

			case R.id.as_subscribe:
				subscribeSelected();
				break;

			case R.id.as_unsubscribe:
				unsubscribeSelected();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Loads own accounts at once, while the other list gets an adapter over its still-empty
		// list. So otherAccountAdapter is never null here, whereas myAccountAdapter stays null
		// until the case 90 reply.
		View rootView = inflater.inflate(R.layout.fragment_ddr_account_selection, container, false);
		bindViews(rootView);

		loadMyAccounts();

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());

		otherAccountList.setLayoutManager(llm);

		otherAccountAdapter = new OtherAccountAdapter(getActivity(), otherAccountItems,this);
		otherAccountList.setAdapter(otherAccountAdapter);

		// The add button follows whichever list the layout starts as visible.
		if(myAccountList.getVisibility() == View.VISIBLE){
			addAccountButton.setVisibility(View.GONE);
		}
		if(otherAccountList.getVisibility() == View.VISIBLE){
			addAccountButton.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the screen to the host on every resume, before any reload.
		screenTracker.trackScreen("DdrAccountSelectionFragment");
		// Reloads only the visible list and unticks its select-all box.
		if (needsReload) {
			needsReload = false;
			if(myAccountList.getVisibility() == View.VISIBLE) {
				loadMyAccounts();
				allMyChecked = false;
				selectAllCheckBox.setChecked(false);
			}
			else if(otherAccountList.getVisibility() == View.VISIBLE){
				loadOtherAccounts();
				allOtherChecked = false;
				selectAllCheckBox.setChecked(false);
			}
		}
		// Like needsReload, but if neither list is visible it returns before resetting the
		// checkbox.
		if (needsReloadAfterChange) {
			needsReloadAfterChange = false;
			if(myAccountList.getVisibility() == View.VISIBLE) {
				loadMyAccounts();
				allMyChecked = false;
			}
			else if(otherAccountList.getVisibility() == View.VISIBLE){
				loadOtherAccounts();
				allOtherChecked = false;
			}
			else
				return;
			selectAllCheckBox.setChecked(false);
		}
	}
}
