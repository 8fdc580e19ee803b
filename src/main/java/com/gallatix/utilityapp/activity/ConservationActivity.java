/*
 * Shows one category of conservation tips on a single screen. onCreate reads the category label
 * from the launching intent's "ConservationTips" extra. setupViews then compares that label,
 * ignoring case, against seven fixed labels to pick the header title and the ViewFlipper child to
 * display. The back button closes the screen with a slide-out animation.
 */
package com.gallatix.utilityapp.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gallatix.utilityapp.R;

public class ConservationActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ViewFlipper tipsFlipper;
	private TextView titleView;
	private TextView actionBarTextView;
	/**
	 * Category label from the intent. setupViews reads it, so onCreate must assign it before
	 * calling setupViews.
	 */
	private String tipsType;
	private ImageView slideButton;

	private void setupViews() {

		tipsFlipper = (ViewFlipper) findViewById(R.id.layout_container);
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setVisibility(View.GONE);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.back_button);
		slideButton.setOnClickListener(this);

		// Child indexes 0 to 6 follow the order of the flipper's children in the layout. A label
		// that matches none of the seven leaves the title unchanged and the flipper on the child
		// the layout shows first.
		if (tipsType.equalsIgnoreCase("Inside House Tips")) {
			titleView.setText(getResources().getString(R.string.str_insd_house));
			tipsFlipper.setDisplayedChild(0);
		} else if (tipsType.equalsIgnoreCase("Outside House Tips")) {
			titleView.setText(getResources().getString(R.string.str_osd_house));
			tipsFlipper.setDisplayedChild(1);
		} else if (tipsType.equalsIgnoreCase("At School Tips")) {
			titleView.setText(getResources().getString(R.string.str_at_school));
			tipsFlipper.setDisplayedChild(2);
		} else if (tipsType.equalsIgnoreCase("Water Saving Tips")) {
			titleView.setText(getResources().getString(R.string.str_water_saver));
			tipsFlipper.setDisplayedChild(3);
		} else if (tipsType.equalsIgnoreCase("Air Condition Tips")) {
			titleView.setText(getResources().getString(R.string.str_air_cond));
			tipsFlipper.setDisplayedChild(4);
		} else if (tipsType.equalsIgnoreCase("Save Lighting Tips")) {
			titleView.setText(getResources().getString(R.string.str_save_light));
			tipsFlipper.setDisplayedChild(5);
		} else if (tipsType.equalsIgnoreCase("Home Appliances Tips")) {
			titleView.setText(getResources().getString(R.string.str_home_appliance));
			tipsFlipper.setDisplayedChild(6);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because the window features are
		// fixed once content is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_conservation_tips);
		
		// Resource flag that lets a resource configuration lock this screen to portrait.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
			
		// Tips type passed by the launching activity
		tipsType = getIntent().getExtras()
				.getString("ConservationTips");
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
		if (id == R.id.btn_slide) {
			finish();
			// Called right after finish so the exit uses slide_out for this screen and the
			// "nothing" animation for the screen beneath.
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);

		}
	}

}
