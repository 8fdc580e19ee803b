/*
 * Shows one bill as a diagram of seven image tiles. The artwork is electricity or water, in Arabic
 * or English, chosen from the bill type sent by the launching screen and the stored app language.
 * Tapping a tile opens UnderstnadingBillOverlay with the bill type under "Screen" and a section
 * header string under "Understanding Bill", so the overlay knows which explanation to show.
 * onCreate must read the bill type before initViews runs, because initViews branches on it; the
 * back button finishes the screen with a slide-out animation.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

public class UnderstandingBillActivity extends BaseFragmentActivity implements OnClickListener{
	/**
	 * Tile backgrounds are set in initViews, and in onClick each tile's view id maps to a
	 * different section header.
	 */
	private ImageView billTop, billTopRight, billBottom, billLeft, billRight, billMiddle1, billMiddle2;
	/**
	 * Bill type text from the "Understanding Bill Activity" extra. It is compared
	 * case-insensitively with the localized electricity and water bill strings, then forwarded to
	 * the overlay as "Screen".
	 */
	private String billType;
	private ImageView btnSlide;
	private TextView actionBarTitle;
	private TextView actionBarText;

	private void initViews(){
		actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setVisibility(View.GONE);
		btnSlide = (ImageView) findViewById(R.id.btn_slide);
		// The shared action bar button is restyled as a back button; its click is handled by the
		// btn_slide case in onClick.
		btnSlide.setBackgroundResource(R.drawable.back_button);
		btnSlide.setOnClickListener(this);
		
		billTop = (ImageView) findViewById(R.id.bill_top);
		billTopRight = (ImageView) findViewById(R.id.bill_top_right);
		billBottom = (ImageView) findViewById(R.id.bill_bottom);
		billLeft = (ImageView) findViewById(R.id.bill_left);
		billRight = (ImageView) findViewById(R.id.bill_right);
		billMiddle1 = (ImageView) findViewById(R.id.bill_middle1);
		billMiddle2 = (ImageView) findViewById(R.id.bill_middle2);
		
		// Only the language codes "ar" and "en" select artwork and a title. Any other value leaves
		// the tiles and title as the layout defines them, but the click listeners below are still
		// attached.
		String locale = AppPreferences.getLanguage(getApplicationContext());
		// The extra was filled from this same string resource by the launching screen, so both
		// sides resolve in the same locale and match. For example, tapping the electricity entry
		// sends str_elec_bill, which lands in this branch.
		if (billType.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill))){
			if(locale.equalsIgnoreCase("ar")){
				actionBarTitle.setText(getResources().getString(R.string.str_elec_bill));
				billTop.setBackgroundResource(R.drawable.electricity_top_left_arb_new);
				billTopRight.setBackgroundResource(R.drawable.electricity_top_right_arb_new);
				billBottom.setBackgroundResource(R.drawable.electricity_bottom_arb_new);
				billLeft.setBackgroundResource(R.drawable.electricity_left_arb_new);
				billRight.setBackgroundResource(R.drawable.electricity_right_arb_new);
				billMiddle1.setBackgroundResource(R.drawable.electricity_middle_top_arb_new);
				billMiddle2.setBackgroundResource(R.drawable.electricity_middle_bottom_arb_new);
			}else if(locale.equalsIgnoreCase("en")){
				actionBarTitle.setText(getResources().getString(R.string.str_elec_bill));
				billTop.setBackgroundResource(R.drawable.electricity_top_en_new);
				billTopRight.setBackgroundResource(R.drawable.electricity_top_right_en_new);
				billBottom.setBackgroundResource(R.drawable.electricity_bottom_en_new);
				billLeft.setBackgroundResource(R.drawable.electricity_left_en_new);
				billRight.setBackgroundResource(R.drawable.electricity_right_en_new);
				billMiddle1.setBackgroundResource(R.drawable.electricity_middle_top_en_new);
				billMiddle2.setBackgroundResource(R.drawable.electricity_middle_bottom_en_new);
			}
		} else if (billType.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
			if(locale.equalsIgnoreCase("ar")){
				actionBarTitle.setText(getResources().getString(R.string.str_water_bill));
				billTopRight.setBackgroundResource(R.drawable.water_top_right_arb_new);
				billTop.setBackgroundResource(R.drawable.water_top_left_arb_new);
				billLeft.setBackgroundResource(R.drawable.water_left_arb_new);
				billRight.setBackgroundResource(R.drawable.water_right_arb_new);
				billMiddle1.setBackgroundResource(R.drawable.water_middle_top_arb_new);
				billMiddle2.setBackgroundResource(R.drawable.water_middle_bottom_arb_new);
				billBottom.setBackgroundResource(R.drawable.water_bottom_arb_new);
			}else if(locale.equalsIgnoreCase("en")){
				actionBarTitle.setText(getResources().getString(R.string.str_water_bill));
				billTopRight.setBackgroundResource(R.drawable.water_top_right_en_new);
				billTop.setBackgroundResource(R.drawable.water_top_left_en_new);
				billLeft.setBackgroundResource(R.drawable.water_left_en_new);
				billRight.setBackgroundResource(R.drawable.water_right_en_new);
				billMiddle1.setBackgroundResource(R.drawable.water_middle_top_en_new);
				billMiddle2.setBackgroundResource(R.drawable.water_middle_bottom_en_new);
				billBottom.setBackgroundResource(R.drawable.water_bottom_en_new);
			}
		}
        // Listeners are attached outside the type and language branches, so every tile opens the
        // overlay even when no artwork was chosen.
        billTop.setOnClickListener(this);
        billTopRight.setOnClickListener(this);
        billBottom.setOnClickListener(this);
        billLeft.setOnClickListener(this);
        billRight.setOnClickListener(this);
        billMiddle1.setOnClickListener(this);
        billMiddle2.setOnClickListener(this);
	}
	
	 @Override
	 public void onClick(View v) {
		// One intent is built up front, carrying the bill type; each tile case below adds only its
		// own section header before starting it.
		Intent intent = new Intent(UnderstandingBillActivity.this , UnderstnadingBillOverlay.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Screen", billType);
		 switch (v.getId()) {
	    	case R.id.bill_top:
	    		// The overlay matches this header against the same string resources to pick its
	    		// page; for example, bill_top sends str_bill_top_header, which selects page 0.
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_top_header));
	    		startActivity(intent);
	    		break;
	    	case R.id.bill_top_right:
	    		// The top-right tile sends the customer support string, which the overlay shows on
	    		// page 0 with its own texts.
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_custsupport));
	    		startActivity(intent);
	    		break;
	    	case R.id.bill_bottom:
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_bottom_header));
	    		startActivity(intent);
	    		break;
	    	case R.id.bill_left:
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_left_header));
	    		startActivity(intent);
	    		break;
	    	case R.id.bill_right:
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_custdetails));
	    		startActivity(intent);
	    		break;
	    	case R.id.bill_middle1:
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_middle_top_header));
	    		startActivity(intent);
	    		break;
	    	case R.id.bill_middle2:
	    		intent.putExtra("Understanding Bill", getResources().getString(R.string.str_bill_middle_bottom_header));
	    		startActivity(intent);
	    		break;
	    	case R.id.btn_slide:
	    		finish();
	    		// Called after finish so the closing screen leaves with slide_out while the screen
	    		// underneath stays still.
	    		overridePendingTransition(R.anim.nothing, R.anim.slide_out);
				break;
		}
	 }
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_understanding_water_bill);
		 if(getResources().getBoolean(R.bool.portrait_only)){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		// Extras are read before initViews because initViews compares billType against the bill
		// strings.
		Bundle bundle = getIntent().getExtras();	
		billType = bundle.getString("Understanding Bill Activity");
		initViews();
	 }
}
