/*
 * Shows a grid of nine tiles for users who are not logged in, and sends each tap to a screen or to
 * a web page. onCreate calls initViews, which builds the BitmapLabel list and sets up the header.
 * onCreate then gives that list to an ImageGridAdapter on the grid, and onItemClick turns a tile's
 * position into an Intent. The header menu icon goes to Landing_Activity or LoginActivity,
 * depending on the "Activity_started" extra that initViews reads. onDestroy detaches the
 * backgrounds across the view tree.
 */
package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ImageGridAdapter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.data.BitmapLabel;

import java.util.ArrayList;
import java.util.List;

public class GuestMenuActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener  {
	
	
	private TextView actionBarTitle;
	private ImageView imgSlidingMenuIcon;
	private RelativeLayout topHeaderLayout;
	private List<BitmapLabel> guestMenuItems; 
	private ImageGridAdapter imageGridAdapter;
	/**
	 * Holds the "Activity_started" extra from the launching Intent. It becomes null when the
	 * caller left the extra out, and then the menu icon does nothing.
	 */
	private String startedFrom = "";
	private Intent toNextActivity;
	
	@SuppressLint("ResourceAsColor") 
	private void initViews() {
		startedFrom = getIntent().getStringExtra("Activity_started");
		Log.v("GuestMenuActivity","Activity_started");
		guestMenuItems = new ArrayList<BitmapLabel>();
		Bitmap bmAboutus, bmTelnorex,bmUBill,bmCustomerEnquiry,bmTariffinfo,bmConservationTips,bmSrvCard,bmMoveIn;
		// Each tile's drawable is decoded to a full Bitmap and kept in guestMenuItems, so all nine
		// images stay in memory while the adapter holds the list.
		bmAboutus = BitmapFactory.decodeResource(getResources(), R.drawable.menu_about_us);
		bmTelnorex = BitmapFactory.decodeResource(getResources(), R.drawable.menu_locate_us);
		bmUBill = BitmapFactory.decodeResource(getResources(), R.drawable.menu_understanding_bill);
		bmCustomerEnquiry = BitmapFactory.decodeResource(getResources(), R.drawable.menu_cus_enquiry);
		bmTariffinfo = BitmapFactory.decodeResource(getResources(), R.drawable.menu_tariff);
		bmConservationTips = BitmapFactory.decodeResource(getResources(), R.drawable.menu_conservation);
		bmSrvCard = BitmapFactory.decodeResource(getResources(), R.drawable.menu_srv_card);
		bmMoveIn = BitmapFactory.decodeResource(getResources(), R.drawable.move_in);
		BitmapFactory.decodeResource(getResources(), R.drawable.menu_about_us);
		
		// Insertion order sets each tile's grid position, and onItemClick maps positions 0 to 8 to
		// destinations in this same order. Reorder both together.
		guestMenuItems.add(new BitmapLabel(bmAboutus, getString(R.string.str_about_us)));
		guestMenuItems.add(new BitmapLabel(bmTelnorex, getString(R.string.str_locate_us)));
		guestMenuItems.add(new BitmapLabel(bmUBill, getString(R.string.str_unser_bill_text)));
		guestMenuItems.add(new BitmapLabel(bmCustomerEnquiry, getString(R.string.str_customer_enquiry_title)));
		guestMenuItems.add(new BitmapLabel(bmTariffinfo, getString(R.string.tariff_information)));
		guestMenuItems.add(new BitmapLabel(bmConservationTips, getString(R.string.str_conservation_tips)));
		guestMenuItems.add(new BitmapLabel(bmSrvCard, getString(R.string.str_srv_card)));
		guestMenuItems.add(new BitmapLabel(bmMoveIn, getString(R.string.move_in)));
		guestMenuItems.add(new BitmapLabel(BitmapFactory.decodeResource(getResources(), R.drawable.unread_news), getString(R.string.str_notifications)));
		
		// The shared header layout is reused: the plain text view is hidden, the title view is
		// shown with the menu title, and the slide icon is wired to onClick.
		TextView actionBarText=(TextView)findViewById(R.id.actionBarText);
		actionBarText.setVisibility(View.GONE);
		actionBarTitle=(TextView)findViewById(R.id.actionBarTitle);
		actionBarTitle.setVisibility(View.VISIBLE);
		actionBarTitle.setText(R.string.str_menu_title);
		imgSlidingMenuIcon=(ImageView)findViewById(R.id.btn_slide);
		imgSlidingMenuIcon.setBackgroundResource(R.drawable.landing_active_menu_icon);
		imgSlidingMenuIcon.setOnClickListener(this);
		topHeaderLayout=(RelativeLayout)findViewById(R.id.relLayout);
		topHeaderLayout.setBackgroundResource(R.drawable.landing_header);		
	}
	
	
	/**
	 * Walks the view tree depth first. It clears each background drawable's callback so the
	 * drawable no longer refers back to its view, then empties each container after its children
	 * are handled.
	 */
	private void releaseViews(View v) {
		if (v.getBackground() != null)
			v.getBackground().setCallback(null);
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		// As a result, the grid's item views are not visited.
		if (v instanceof ViewGroup
				&& !(v instanceof AdapterView<?>)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				releaseViews(((ViewGroup) v).getChildAt(i));
			}
			((ViewGroup) v).removeAllViews();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(GuestMenuActivity.this, LoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			// A missing extra skips navigation entirely. "landing" (sent by Landing_Activity) and
			// "none_landing" return to Landing_Activity, and any other value goes to
			// LoginActivity. finish() then removes this menu.
			if (startedFrom != null) {
				if (startedFrom.equals("landing") || startedFrom.equals("none_landing")) {
					toNextActivity = new Intent(GuestMenuActivity.this, Landing_Activity.class);
				}else{
					toNextActivity = new Intent(GuestMenuActivity.this, LoginActivity.class);
				}
				toNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(toNextActivity);
				finish();
			}			
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_menu);
		// A boolean resource decides the orientation lock, so the lock can differ by device
		// configuration without code changes.
		boolean isOnlyPortraitAllowed = getResources().getBoolean(R.bool.portrait_only);
		if (isOnlyPortraitAllowed){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// initViews must run first because it fills guestMenuItems, which the adapter below reads.
		initViews();
		imageGridAdapter = new ImageGridAdapter(getApplicationContext(), guestMenuItems);
		GridView gridview = (GridView) findViewById(R.id.gridView);
		gridview.setAdapter(imageGridAdapter);
		gridview.setOnItemClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The walk starts at the container_addc root and runs after super.onDestroy; System.gc
		// only requests a collection.
		releaseViews(findViewById(R.id.container_addc));
		System.gc();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
		// pos follows the insertion order in initViews; for example, a tap on the seventh tile
		// gives pos 6.
		switch (pos) {
		case 0:
			toNextActivity=new Intent(GuestMenuActivity.this,AboutUsActivity.class);
			break;
		case 1:
			toNextActivity=new Intent(GuestMenuActivity.this,TelnoRexActivity.class);
			break;	
		case 2:
			toNextActivity=new Intent(GuestMenuActivity.this,UnderstandingYourBillActivity.class);
			break;
		case 3:
			toNextActivity=new Intent(GuestMenuActivity.this,GetinTouchActivity.class);
			break;
		case 4:
			toNextActivity=new Intent(GuestMenuActivity.this,TariffInfoActivity.class);
			break;
		case 5:
			toNextActivity=new Intent(GuestMenuActivity.this,ConservationTipsActivity.class);
			break;
		case 6:
			// Position 6 opens the URL from resources in whatever app handles ACTION_VIEW. It
			// returns before the extra and flags below, which apply only to in-app screens.
			String url = getString(R.string.url_srv_card);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			return;
		case 7:
			toNextActivity=new Intent(GuestMenuActivity.this,MoveInActivityNotLoginUser.class);
			break;
		case 8:
			toNextActivity=new Intent(GuestMenuActivity.this,NotificationsActivity.class);
			break;
		// A position outside 0 to 8 leaves toNextActivity unchanged and starts nothing.
		default:
			return;
		}
		// In-app destinations receive "activity_lauch_from" set to "GuestMenuItem". Unlike the
		// menu icon path, this activity is not finished and stays beneath the target.
		toNextActivity.putExtra("activity_lauch_from", "GuestMenuItem");
		toNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(toNextActivity);
	}
	

}
