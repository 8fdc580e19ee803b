/*
 * Offers electricity and water bill guides, each opening UnderstandingBillActivity with the
 * matching localized bill string under "Understanding Bill Activity". The menu button returns to
 * either the guest menu or the login menu, depending on the "activity_lauch_from" extra that
 * initViews stores in launchFrom.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

public class UnderstandingYourBillActivity extends BaseFragmentActivity implements OnClickListener{
	private TextView actionBarTitle,actionBarText;
    private ImageView btnSlide,actionRightImage;
    private RelativeLayout elecLayout,waterLayout;
    /**
     * Reused by every click; each case builds a fresh intent into it before starting it.
     */
    private Intent intent;
    /**
     * Set in initViews from the launching intent; decides which menu the button returns to.
     */
    private String launchFrom = "";

	private void initViews(){
		Intent i = getIntent();
		launchFrom = i.getStringExtra("activity_lauch_from");
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
    	actionBarTitle.setVisibility(View.VISIBLE);
    	actionBarTitle.setText(getResources().getString(R.string.str_understanding_bill));
    	actionBarText = (TextView) findViewById(R.id.actionBarText);
    	actionBarText.setText("");
		btnSlide = (ImageView) findViewById(R.id.btn_slide);
		btnSlide.setBackgroundResource(R.drawable.landing_active_menu_icon);
		btnSlide.setOnClickListener(this);
    	actionRightImage = (ImageView) findViewById(R.id.actionRightImage);
    	actionRightImage.setVisibility(View.GONE);
    	elecLayout = (RelativeLayout) findViewById(R.id.elec_layout);
    	elecLayout.setOnClickListener(this);
    	waterLayout = (RelativeLayout) findViewById(R.id.water_layout);
    	waterLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			// "GuestMenuItem" leads to GuestMenuActivity with "Activity_started" set to
			// "none_landing". Any other value leads to LoginMenuActivity with no extra.
			if(launchFrom.equals("GuestMenuItem")){
				intent = new Intent(UnderstandingYourBillActivity.this , GuestMenuActivity.class);
				intent.putExtra("Activity_started", "none_landing");
			}else{
				intent = new Intent(UnderstandingYourBillActivity.this , LoginMenuActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.elec_layout:
			intent = new Intent(UnderstandingYourBillActivity.this , UnderstandingBillActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The value is the resource string itself, which UnderstandingBillActivity compares
			// against the same resource to choose electricity artwork.
			intent.putExtra("Understanding Bill Activity", getResources().getString(R.string.str_elec_bill));
			startActivity(intent);
		    // Slides the new screen in; UnderstandingBillActivity uses slide_out when it closes.
		    overridePendingTransition(R.anim.slide_in, R.anim.nothing);
			break;
			
			
		case R.id.water_layout:
			intent = new Intent(UnderstandingYourBillActivity.this , UnderstandingBillActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Understanding Bill Activity", getResources().getString(R.string.str_water_bill));
			startActivity(intent);
		    overridePendingTransition(R.anim.slide_in, R.anim.nothing);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs last because it looks up views in the layout set here.
		setContentView(R.layout.activity_unserstand_your_info_holder);
		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		initViews();
	}
}
