/*
 * Hosts two tabs over one container: a tariff slab view and a tariff calculator, each a fragment
 * swapped in by replace. Tapping a tab title shows its fragment and restyles both titles through
 * updateTabSelection; the slab tab is shown on creation. The header menu button returns to
 * GuestMenuActivity or LoginMenuActivity, depending on the launch-source extra read in initViews.
 * On destroy, a view tree is walked to detach background drawables and empty its groups.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragment.TariffCalculatorFragment;
import app.fragment.TariffFragment;

import com.gallatix.utilityapp.R;

public class TariffInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout headerLayout;
	private TextView actionBarTextView, actionBarTitleView, slabTitle, calcTitle;
	private ImageView rightImage;
	private ImageView slideButton;
	FrameLayout container;
	private Intent launchIntent;
	/**
	 * Filled from the "activity_lauch_from" extra and may become null. onClick puts the constant
	 * on the left of equals, so null falls to the LoginMenuActivity branch.
	 */
	private String launchSource = "";

	/**
	 * replace removes whatever fragment is in the container and commits the new one under the
	 * given tag. A null fragment is ignored.
	 */
	private void showFragment(final Fragment fragment, String fragName) {
		if (fragment == null)
			return;

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.tariff_info_container, fragment,
				fragName);
	
		fragmentTransaction.commit();
	}
	
	/**
	 * The context must be an Activity, since it is cast to read the focused view. With no focused
	 * view there is no window token, and the method returns without hiding anything.
	 */
	public static void hideKeyboard(Context context) {
	    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    View f = ((Activity) context).getCurrentFocus();
	    if (f == null)
	        return;
	    inputMethodManager.hideSoftInputFromWindow(f.getWindowToken(), 0);
	}

	private void initViews() {

		
		Intent intent = getIntent();
		launchSource = intent.getStringExtra("activity_lauch_from");

		container = (FrameLayout) findViewById(R.id.tariff_info_container);

		slabTitle = (TextView) findViewById(R.id.tariffslab_title);

		calcTitle = (TextView) findViewById(R.id.tariffcalc_title);

		slabTitle.setOnClickListener(this);
		calcTitle.setOnClickListener(this);

		// Tab 1 styling and the slab fragment are applied together, so the highlighted title
		// matches the first fragment shown.
		updateTabSelection(1);

		showFragment(new TariffFragment(), "Tariff Slab Fragment");

		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setVisibility(View.VISIBLE);
		actionBarTitleView.setText(getApplicationContext().getResources()
				.getString(R.string.tariff_information));
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setText("");
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.actionRightImage);
		rightImage.setVisibility(View.GONE);
		
	}

	/**
	 * Index 1 highlights the slab title and 2 the calculator title. The chosen title gets a
	 * selected icon and olive green text; the other gets a deselected icon and the accdesc color.
	 * Any other index changes nothing.
	 */
	private void updateTabSelection(int index) {
		switch (index) {
		case 1:
			slabTitle.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_action_selected_tariff, 0, 0);
			slabTitle.setTextColor(getResources().getColor(R.color.olivegreen));

			calcTitle.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_action_deselect, 0, 0);
			calcTitle.setTextColor(getResources().getColor(
					R.color.color_accdesc));
			break;
		case 2:
			calcTitle.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_action_select, 0, 0);
			calcTitle.setTextColor(getResources().getColor(R.color.olivegreen));

			slabTitle.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_action_deselected_tariff, 0, 0);
			slabTitle.setTextColor(getResources().getColor(
					R.color.color_accdesc));
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, because the framework rejects it
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tariff_info_holder);
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			// A launch from "GuestMenuItem" returns to the guest menu with the "none_landing"
			// extra; every other source, including a missing one, goes to LoginMenuActivity.
			if ("GuestMenuItem".equals(launchSource)) {
				launchIntent = new Intent(TariffInfoActivity.this,
						GuestMenuActivity.class);
				launchIntent.putExtra("Activity_started", "none_landing");
			} else {
				launchIntent = new Intent(TariffInfoActivity.this,
						LoginMenuActivity.class);
			}
			
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
			break;
		case R.id.tariffslab_title:
			showFragment(new TariffFragment(), "Tariff Slab Fragment");
			// Hides a keyboard left open from the previous tab; switching to the calculator does
			// not hide it.
			hideKeyboard(TariffInfoActivity.this);
			updateTabSelection(1);
			break;
		case R.id.tariffcalc_title:
			showFragment(new TariffCalculatorFragment(), "Tariff Calc Fragment");
			updateTabSelection(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Works depth first: each child is visited before its parent calls removeAllViews. AdapterView
	 * subclasses are not emptied, because they reject removeAllViews, but their own background
	 * callback is still cleared.
	 */
	private void recycleViewTree(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup && !(view instanceof AdapterView<?>)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViewTree(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the tree under tariff_info_container_ is released and a
		// garbage collection is requested.
		recycleViewTree(findViewById(R.id.tariff_info_container_));
		System.gc();
	}


}
