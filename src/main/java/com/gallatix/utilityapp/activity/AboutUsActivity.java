/*
 * Shows the about page with the action-bar button as its only way out. The button starts the guest
 * menu when the opener passed "GuestMenuItem" as "activity_lauch_from", and the signed-in menu
 * otherwise.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

/**
 * About the utility, from either menu. The menu button returns to the menu it was opened from.
 */
public class AboutUsActivity extends BaseFragmentActivity implements View.OnClickListener {

	private String launchFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// This value is kept for onClick. When the extra is missing it is null, and null picks the
		// signed-in menu.
		launchFrom = getIntent().getStringExtra("activity_lauch_from");
		TextView titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView.setText(getResources().getString(R.string.str_about_us));
		ImageView slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_slide) {
			Intent intent;
			// Comparing from the literal's side means a null launchFrom picks the else branch
			// instead of throwing.
			if ("GuestMenuItem".equals(launchFrom)) {
				intent = new Intent(this, GuestMenuActivity.class);
				intent.putExtra("Activity_started", "none_landing");
			} else {
				intent = new Intent(this, LoginMenuActivity.class);
			}
			// When the chosen menu is already in the task, CLEAR_TOP closes the screens above it,
			// this one included, instead of stacking a second copy of that menu.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
