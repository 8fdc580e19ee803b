/*
 * Shows the post-login menu as an image grid built from an ordered list of icon and label pairs,
 * and turns each tap into one of three things: a launch of another screen, a browser view or a
 * logout dialog. Taps are routed first by grid position and then by label, so both the list order
 * in setupMenu and the label strings matter. The activity listens to the default shared
 * preferences and reapplies the stored language to its resources on any change. It recreates
 * itself whenever it is restarted, so the menu is rebuilt after returning from another screen.
 * Logout clears both preference stores except the language and restarts the task at LoginActivity.
 */
package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ImageGridAdapter;
import app.model.PersonRecord;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.data.BitmapLabel;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Menu shown after a successful login: account pages, information screens,
 * settings and logout.
 * */
public class LoginMenuActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Built once per instance by setupMenu and handed to the grid adapter; its order is the order
	 * of the grid cells.
	 */
	private List<BitmapLabel> mBitmapList;
	private ImageGridAdapter mImageAdapter;
	private TextView okButton;
	/**
	 * Shared across onItemClick: cases 2 to 9 and 13 only assign it, and the range check after the
	 * switch adds the extra and starts it.
	 */
	private Intent launchIntent;
	private TextView noButton;
	private TextView dialogText;
	private TextView mTextCenter;
	private ImageView mImageView;
	/**
	 * Starts empty and is replaced by the list delivered in onServiceResult for task 44.
	 */
	ArrayList<PersonRecord> pendingList;
	/**
	 * Filled from the first record of a task 44 result; it keeps its previous value when that list
	 * is empty.
	 */
	String customerName="";
	String customerId="";
	/**
	 * The default preferences on which the locale listener is registered in onCreate.
	 */
	SharedPreferences preferences;
	/**
	 * Decodes every menu icon, pairs each with its label and sets up the shared action bar: the
	 * left text is hidden, the title is centred, and the right image is wired to onClick but left
	 * hidden. Labels are read with getString here, so they follow whatever locale the resources
	 * hold when onCreate runs.
	 */
	@SuppressLint("ResourceAsColor")
	private void setupMenu() {

		mBitmapList = new ArrayList<BitmapLabel>();

		Bitmap myAccount = BitmapFactory.decodeResource(getResources(), R.drawable.menu_my_account);
		Bitmap myProfile = BitmapFactory.decodeResource(getResources(), R.drawable.menu_my_profile);
		Bitmap history = BitmapFactory.decodeResource(getResources(), R.drawable.menu_history);
		Bitmap aboutus = BitmapFactory.decodeResource(getResources(), R.drawable.menu_about_us);
		Bitmap telnorex=BitmapFactory.decodeResource(getResources(), R.drawable.menu_locate_us);
		Bitmap understandingBill=BitmapFactory.decodeResource(getResources(), R.drawable.menu_understanding_bill);
		Bitmap getInTouch=BitmapFactory.decodeResource(getResources(), R.drawable.menu_cus_enquiry);
		Bitmap tariffInfo=BitmapFactory.decodeResource(getResources(), R.drawable.menu_tariff);
		Bitmap conservationTips=BitmapFactory.decodeResource(getResources(), R.drawable.menu_conservation);
		Bitmap settings = BitmapFactory.decodeResource(getResources(), R.drawable.menu_settings);
		Bitmap payForYourFriend = BitmapFactory.decodeResource(getResources(), R.drawable.menu_friend);
		Bitmap moveOut = BitmapFactory.decodeResource(getResources(), R.drawable.move_out);
		Bitmap moveIn = BitmapFactory.decodeResource(getResources(), R.drawable.move_in);
		Bitmap refund = BitmapFactory.decodeResource(getResources(), R.drawable.refund);
		Bitmap logout = BitmapFactory.decodeResource(getResources(), R.drawable.menu_logout);
		Bitmap moreServices = BitmapFactory.decodeResource(getResources(), R.drawable.menu_srv_card);
		Bitmap ddrPay = BitmapFactory.decodeResource(getResources(), R.drawable.ddr_icon);
		// List order fixes the grid positions that onItemClick switches on: 0 accounts through 9
		// pay-for-friend, then 10 service card, 11 direct debit, 12 logout and 13 settings; 14 to 16
		// (move out, move in, refund) are matched by their labels.
		// Inserting or reordering an entry shifts every later case.
		mBitmapList.add(new BitmapLabel(myAccount, getString(R.string.str_my_accounts)));
		mBitmapList.add(new BitmapLabel(myProfile, getString(R.string.my_profile)));
		mBitmapList.add(new BitmapLabel(history, getString(R.string.str_history)));
		mBitmapList.add(new BitmapLabel(telnorex, getString(R.string.str_locate_us)));
		mBitmapList.add(new BitmapLabel(aboutus, getString(R.string.str_about_us)));
		mBitmapList.add(new BitmapLabel(getInTouch, getString(R.string.str_customer_enquiry_title)));
		mBitmapList.add(new BitmapLabel(understandingBill, getString(R.string.str_unser_bill_text)));
		mBitmapList.add(new BitmapLabel(conservationTips, getString(R.string.str_conservation_tips)));
		mBitmapList.add(new BitmapLabel(tariffInfo, getString(R.string.tariff_information)));
		mBitmapList.add(new BitmapLabel(payForYourFriend, getString(R.string.str_pay_friend)));
		mBitmapList.add(new BitmapLabel(moreServices, getString(R.string.str_srv_card)));
		mBitmapList.add(new BitmapLabel(ddrPay, getString(R.string.ddr_heading)));
		mBitmapList.add(new BitmapLabel(logout, getString(R.string.str_logout_title)));
		mBitmapList.add(new BitmapLabel(settings, getString(R.string.str_settings)));
		mBitmapList.add(new BitmapLabel(moveOut, getString(R.string.move_out)));
		mBitmapList.add(new BitmapLabel(moveIn, getString(R.string.move_in)));
		mBitmapList.add(new BitmapLabel(refund, getString(R.string.refund)));
		// Index 17, notifications, is matched only by its label. So is index 11, which no switch
		// case handles; its direct debit label opens the help screen.
		mBitmapList.add(new BitmapLabel(BitmapFactory.decodeResource(getResources(), R.drawable.unread_news), getString(R.string.str_notifications)));

		TextView leftText = (TextView) findViewById(R.id.actionBarText);
		leftText.setVisibility(View.GONE);
		mTextCenter = (TextView) findViewById(R.id.actionBarTitle); 
		mTextCenter.setVisibility(View.VISIBLE);
		mTextCenter.setText(R.string.str_menu_title); 

		mTextCenter.setGravity(Gravity.CENTER);
		mTextCenter.setTextColor(getResources().getColor(R.color.olivegreen));
		

		mImageView = (ImageView) findViewById(R.id.actionRightImage); 
		mImageView.setBackgroundResource(R.drawable.landing_active_menu_icon);
		mImageView.setOnClickListener(this);
		// Hidden here, so the route to the landing screen in onClick fires only if this view is
		// shown again.
		mImageView.setVisibility(View.GONE);			
	}

	/**
	 * Walks the view tree depth first and clears each background drawable's callback, so the
	 * drawable no longer refers back to its view. Each ViewGroup is emptied after its children are
	 * processed. AdapterView subclasses are neither walked nor emptied, because AdapterView
	 * rejects removeAllViews with an UnsupportedOperationException; only their own background is
	 * released.
	 */
	private void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				releaseViews(child);
			}
			// Runs after the loop so the child indices stay valid while recursing.
			group.removeAllViews();
		}

	}

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_menu);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Every change to the default preferences calls changeLocale with the stored language.
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

		// A boolean resource decides the lock; when it is false the activity follows the device
		// orientation.
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Must run before the adapter is created, because the adapter receives mBitmapList.
		setupMenu();
		pendingList = new ArrayList<>(); 
		mImageAdapter = new ImageGridAdapter(getApplicationContext(), mBitmapList);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(mImageAdapter);

		gridView.setOnItemClickListener(this);
		
	}

	/**
	 * Kept in a field because SharedPreferences holds its change listeners weakly, and a listener
	 * with no other strong reference could be collected and stop firing. A change to any key,
	 * whatever it is, reapplies the language read from AppPreferences.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			changeLocale(AppPreferences.getLanguage(getApplicationContext()));
		}
	};

	/**
	 * Only task 44 with an ArrayList payload is handled; other tasks are ignored. The cast is
	 * unchecked, so elements are assumed to be PersonRecord only when they are read. Only
	 * OutOfMemoryError is caught; other exceptions propagate to the caller.
	 */
	@Override
	public void onServiceResult(int task, Object data) {
		try{
		if (task == 44 && data instanceof ArrayList) {
			pendingList = (ArrayList<PersonRecord>) data;
			if (pendingList.size() > 0) {
				customerName = pendingList.get(0).getName().toString();
				customerId = pendingList.get(0).getPersonId().toString();
			}
		}
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Restarts with the same intent that opened this screen, without a transition animation.
	 * Finishing first and then starting gives a fresh instance whose onCreate rebuilds the grid
	 * and reads the labels again.
	 */
	public void restartActivity(){
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		finish();
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the superclass teardown; System.gc is only a request to the runtime.
		View container = findViewById(R.id.container_addc);
		releaseViews(container);
		System.gc();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions 0 and 1 start their screens right away, 2 to 9 and 13 only build the intent
		// here, and 10 and 12 handle themselves. Positions 11 and 14 to 17 have no case and are
		// resolved by label below.
		switch (position) {
		case 0:
			launchIntent = new Intent(this, MyAccountAcitivty.class);
			startActivity(launchIntent);
			break;
		case 1:
			launchIntent = new Intent(this, MyProfileActivity.class);
			startActivity(launchIntent);
			break;

		case 2:
			launchIntent = new Intent(this, BillHistoryActivity.class);
			break;
		case 3:
			launchIntent = new Intent(this, TelnoRexActivity.class);
			break;
		case 4:
			launchIntent = new Intent(this, AboutUsActivity.class);
			break;
		case 5:
			launchIntent = new Intent(this, GetinTouchActivity.class);
			break;
		case 6:	
			launchIntent = new Intent(this, UnderstandingYourBillActivity.class);
			break;
		case 7:
			launchIntent = new Intent(this, ConservationTipsActivity.class);
			break;
		case 8:
			launchIntent = new Intent(this, TariffInfoActivity.class);
			break;
		case 9:
			launchIntent = new Intent(this, MyFriendAccountAcitivty.class);
			break;
		case 10:
			// Opens the service card address from resources with the generic VIEW action, so the
			// system picks the app that handles it.
			String upurl = getString(R.string.url_srv_card);
			Intent mIntent = new Intent("android.intent.action.VIEW");
			mIntent.setData(Uri.parse(upurl));
			startActivity(mIntent);
			break;

		case 12: {
			Dialog dlg = new Dialog(this, R.style.Theme_Trans); 
			dlg.setContentView(R.layout.custom_dialog_layout);
			// Read before the dialog opens so the OK handler can write the same language back
			// after clearing AppPreferences.
			String language = AppPreferences.getLanguage(getApplicationContext()); 
			dlg.show();
			okButton = (TextView) dlg.findViewById(R.id.dialog_ok);
			okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						// Both stores are wiped and then the saved language is written back, so a
						// stored code such as "ar" survives logout. NEW_TASK combined with
						// CLEAR_TASK removes this menu and everything under it from the back
						// stack.
						AppPreferences.clearAll(getApplicationContext());
						PrefsHelper.clearAll(getApplicationContext());
						
						AppPreferences.setLanguage(getApplicationContext(),language);
						Intent intent = new Intent(LoginMenuActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
									
						dlg.dismiss();
						finish();	
						// Runs after finish and after the login screen is started; finish does not
						// end the method, so the stored username is still blanked.
						AppPreferences.setUsername(getApplicationContext(), "");

					}
				}); 

				// Cancelling only closes the dialog; nothing is cleared.
				noButton = (TextView) dlg.findViewById(R.id.dialog_no);
				noButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						dlg.cancel();
					}
				}); 
			
				dialogText = (TextView) dlg.findViewById(R.id.dialog_text);
				dialogText.setText(getResources().getString(R.string.str_logout));
			
				break;
		}
				
		case 13:
			launchIntent = new Intent(this, SettingsActivity.class);
			break;
			
			
		}

		// Screens opened from the menu grid are told where they were launched from
		if ((position >= 2 && position <= 9) || position == 13) {
			// Positions 0 and 1 are left out because the switch already started them, and
			// including them would open a second copy. For position 5, for example, the intent
			// built in the switch gets the extra and is started here.
			launchIntent.putExtra("activity_lauch_from", "LoginMenuItem"); 
			startActivity(launchIntent);
		}

		// This label check runs after every tap, including taps already handled above. No
		// position-matched entry may therefore share a label with move out, move in, refund,
		// direct debit or notifications.
		BitmapLabel bitmap = (BitmapLabel) parent.getItemAtPosition(position);
		String label = bitmap.label;

		if(label.equals(getString(R.string.move_out))){
			launchIntent = new Intent(this, MoveOutActivity.class);
			// Move out, move in and refund all receive the same account number from AppPreferences
			// under the same extra key.
			launchIntent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext())); 
			startActivity(launchIntent);
		}
		else if(label.equals(getString(R.string.move_in))){
			launchIntent = new Intent(this, MoveInActivity.class);
			launchIntent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext())); 
			startActivity(launchIntent);
		}
		else if (label.equals(getString(R.string.refund))) {
			launchIntent = new Intent(this, RefundEligibleActivity.class);
			launchIntent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext())); 
			startActivity(launchIntent);
		}
		else if (label.equals(getString(R.string.ddr_heading))) {
			launchIntent = new Intent(this, DdrHelpMessageActivity.class);
			startActivity(launchIntent);
		}
		else if (label.equals(getString(R.string.str_notifications))) {
			launchIntent = new Intent(this, NotificationsActivity.class);
			launchIntent.putExtra("activity_lauch_from", "LoginMenuItem");
			startActivity(launchIntent);
		}
	}

	/**
	 * Builds a Locale from the stored language code and writes it into the shared Resources
	 * configuration in place. Views already on screen keep their text; labels change only when
	 * strings are read again, as in the fresh instance made by restartActivity.
	 */
	public void changeLocale(String newValue) {

		Locale locale = new Locale(newValue);
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration(); 
		configuration.locale = locale;
		resources.updateConfiguration(configuration, displayMetrics);
	}

	// Back is ignored on this screen.
	@Override
	public void onBackPressed() {
	}

		@Override
	public void onClick(View v) {
		// Only the action bar's right image is handled; a click from any other view does nothing.
		switch (v.getId()) 
		{

		case R.id.actionRightImage:
			launchIntent = new Intent(this, Landing_Activity.class);
			startActivity(launchIntent);
			break;
		}
		
	}
	/**
	 * Every return to this stopped activity, for example after a launched screen closes, replaces
	 * it with a new instance through restartActivity.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		restartActivity();
	}
}
