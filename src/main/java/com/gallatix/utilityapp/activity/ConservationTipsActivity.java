/*
 * Hosts two tabs of conservation tips, water and electricity, each shown as a fragment swapped
 * into conserve_layout_container. A tab tap and a horizontal fling on the container take the same
 * path: set currentTabIndex, call highlightTab, then replace the fragment through showFragment.
 * highlightTab expects 1 or 2, while currentTabIndex holds 0 or 1. The menu button opens the guest
 * or login menu depending on the "activity_lauch_from" extra. onDestroy detaches background
 * drawables and empties the view tree under R.id.main.
 */
package com.gallatix.utilityapp.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragment.BaseFragment;
import app.fragment.ConserveElectricityFragment;
import app.fragment.ConserveWaterFragment;

import com.gallatix.utilityapp.R;

public class ConservationTipsActivity extends BaseFragmentActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	private TextView titleView;
	private RelativeLayout headerLayout;
	private TextView actionBarTextView;
	private ImageView slideButton;
	private ImageView actionRightImage;
	private TextView waterSavingTab;
	private TextView electricitySavingTab;
	private FrameLayout layoutContainer;
	private Intent navigationIntent;
	private GestureDetector gestureDetector;
	/**
	 * 0 means water and 1 means electricity. highlightTab takes these values plus one.
	 */
	private int currentTabIndex = 0;
	/**
	 * Overwritten in setupViews with the intent's "activity_lauch_from" extra. onClick reads it to
	 * choose which menu to return to.
	 */
	private String launchSource = "";

	/**
	 * replace removes whatever fragment is in the container first, so only one tab's fragment is
	 * attached at a time. The title doubles as the fragment tag. A null fragment does nothing.
	 */
	private void showFragment(Fragment fragment, String title) {
		if (null != fragment) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.conserve_layout_container,
					fragment, title);
			fragmentTransaction.commit();
		}
	}

	private void setupViews() {
		launchSource = this.getIntent().getStringExtra("activity_lauch_from");
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView
				.setText(getResources().getString(R.string.str_conservation_tips));
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setText("");
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
		actionRightImage = (ImageView) findViewById(R.id.actionRightImage);
		actionRightImage.setVisibility(View.GONE);
		layoutContainer = (FrameLayout) findViewById(R.id.conserve_layout_container);
		waterSavingTab = (TextView) findViewById(R.id.water_saving);
		waterSavingTab.setOnClickListener(this);
		electricitySavingTab = (TextView) findViewById(R.id.electricity_saving);
		electricitySavingTab.setOnClickListener(this);
		// Initial state is the water tab, which matches the field default currentTabIndex = 0.
		highlightTab(1);
		showFragment(new ConserveWaterFragment(), "Conserve Water Fragment");
		// This activity serves as both the gesture listener and the container's touch listener.
		// Touches forwarded by onTouch therefore reach onFling here.
		gestureDetector = new GestureDetector(this, this);
		layoutContainer.setOnTouchListener(this);

	}

	/**
	 * 1 selects water and 2 selects electricity. Each case also resets the other tab to its
	 * deselected icon and black text. Any other value changes nothing.
	 */
	private void highlightTab(int viewId) {
		switch (viewId) {
		case 1:
			waterSavingTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.water_select, 0, 0);
			waterSavingTab.setTextColor(getResources().getColor(
					R.color.olivegreen));
			electricitySavingTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.conserve_elec_deselect, 0, 0);
			electricitySavingTab.setTextColor(getResources().getColor(
					R.color.black));
			break;
		case 2:
			electricitySavingTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.conserve_elec_select, 0, 0);
			electricitySavingTab.setTextColor(getResources().getColor(
					R.color.olivegreen));
			waterSavingTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.water_deselect, 0, 0);
			waterSavingTab.setTextColor(getResources().getColor(R.color.black));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and orientation are set before the base onCreate runs. setupViews comes last
		// because it needs the inflated views.
		setContentView(R.layout.activity_conservation_tips_holder);
		
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		super.onCreate(savedInstanceState);
		this.setupViews();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View v) {
		int id = v.getId();
		BaseFragment fragment = null;
		String name = null;
		switch (id) {
		case R.id.btn_slide:
			// Checking whether the activity launched from Guest Page or User
			// Login Page
			if (launchSource.equals("GuestMenuItem")) {
				navigationIntent = new Intent(ConservationTipsActivity.this,
						GuestMenuActivity.class);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				navigationIntent.putExtra("Activity_started", "none_landing");
			} else {
				navigationIntent = new Intent(ConservationTipsActivity.this,
						LoginMenuActivity.class);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(navigationIntent);
			break;
		case R.id.water_saving:
			// Keeping the index in step with the tap means a later fling moves from the tapped
			// tab, not a stale one.
			currentTabIndex = 0;
			this.highlightTab(1);
			fragment = new ConserveWaterFragment();
			name = "Conserve Water Fragment";
			showFragment(fragment, name);
			break;
		case R.id.electricity_saving:
			currentTabIndex = 1;
			this.highlightTab(2);
			fragment = new ConserveElectricityFragment();
			name = "Conserve Electricity Fragment";
			showFragment(fragment, name);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, starting from the layout's root view R.id.main.
		this.releaseViews(findViewById(R.id.main));
		System.gc();
	}

	/**
	 * Depth-first walk. Each background drawable's callback is cleared so the drawable no longer
	 * references its view. Children are handled before their parent's removeAllViews. AdapterView
	 * is skipped because its removeAllViews throws UnsupportedOperationException.
	 */
	private void releaseViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent
	 * )
	 */

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent
	 * , android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		BaseFragment fragment = null;
		String name = null;
		// The index stays within the two tabs
		if (e1.getX() - e2.getX() > 120 && currentTabIndex < 1) {
			currentTabIndex++;
		} else if (e2.getX() - e1.getX() > 120 && currentTabIndex > 0) {
			currentTabIndex--;
		}
		// Runs even when the index did not change, so a short or edge fling reloads the current
		// tab's fragment.
		switch (currentTabIndex) {
		case 0:
			this.highlightTab(1);
			fragment = new ConserveWaterFragment();
			name = "Conserve Water Fragment";
			showFragment(fragment, name);
			break;
		case 1:
			this.highlightTab(2);
			fragment = new ConserveElectricityFragment();
			name = "Conserve Electricity Fragment";
			showFragment(fragment, name);
			break;
		}
		// Reports the fling as consumed.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.OnGestureListener#onLongPress(android.view.
	 * MotionEvent)
	 */

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent
	 * , android.view.MotionEvent, float, float)
	 */

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.OnGestureListener#onShowPress(android.view
	 * .MotionEvent)
	 */

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view
	 * .MotionEvent)
	 */

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true consumes ACTION_DOWN, which is needed for the container to keep receiving
		// the move and up events that the detector needs to recognise a fling.
		return true;
	}

}
