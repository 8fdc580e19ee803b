/*
 * Hosts the online activation flow in one fragment container, with no title bar and with back
 * presses ignored. onCreate reads an optional list of UserDetails from the "UserdetailsForReset"
 * extra, and loadInitialFragment then picks the first screen. It shows AccountDetailsFragment,
 * with that list and isMigrated set to true, when the list has entries, and
 * OnlineActivationFragment otherwise.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import app.fragment.AccountDetailsFragment;
import app.fragment.OnlineActivationFragment;
import app.model.UserDetails;

import com.gallatix.utilityapp.R;

import java.util.ArrayList;

public class OnlineActivationActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Activity activity;

	ArrayList<UserDetails> userDetails = new ArrayList<UserDetails>();

	private FrameLayout container;

	private void showFragment(Fragment fragment, String tag) {
		if (fragment != null) {
			// replace removes whatever fragment is already in layout_container and adds this one
			// under the given tag. A null fragment is skipped.
			getFragmentManager().beginTransaction().replace(R.id.layout_container, fragment, tag).commit();
		}
	}

	private void loadInitialFragment() {
		if (userDetails != null && userDetails.size() > 0) {
			container = (FrameLayout) findViewById(R.id.layout_container);
			Bundle bundle = new Bundle();
			Fragment forgotPassWord = new AccountDetailsFragment();
			bundle.putSerializable("userDetails", userDetails);
			bundle.putSerializable("isMigrated", true);
			forgotPassWord.setArguments(bundle);
			showFragment(forgotPassWord, "AccountDetailsFragment");
		} else {
			container = (FrameLayout) findViewById(R.id.layout_container);
			showFragment(new OnlineActivationFragment(), "Online Activation");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because requesting a window feature after content is
		// added throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_online_holder);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// If the Bundle lacks this key, userDetails becomes null and loadInitialFragment falls
			// back to OnlineActivationFragment.
			userDetails = (ArrayList<UserDetails>) extras.getSerializable("UserdetailsForReset");
		}
		activity = this;

		super.onCreate(savedInstanceState);
		this.loadInitialFragment();
	}

	public void onClick(View view) {

	}

	@Override
	public void onBackPressed() {
		// disabling back button
	}

}
