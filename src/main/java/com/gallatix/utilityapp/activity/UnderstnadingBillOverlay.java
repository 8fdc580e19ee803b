/*
 * Explains one section of a bill in a window that closes when touched outside. onCreate reads the
 * section header ("Understanding Bill") and the bill type ("Screen") from the extras. setupOverlay
 * matches the header against string resources to pick a ViewFlipper page, 0 to 5. It then fills
 * that page's text views with electricity or water wording based on the bill type.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gallatix.utilityapp.R;

public class UnderstnadingBillOverlay extends Activity{
	/**
	 * Bill type text, compared with the localized electricity and water bill strings.
	 */
	private String screen;
	/**
	 * Section header text; its match decides which flipper page is displayed.
	 */
	private String billHeader;
	private TextView tvHeader, titleDesc, text1, text3, title1Desc, tvHeaderDesc, textDesc, billTopDesc;
	private ViewFlipper flipper;
	
	public void setupOverlay(){
		flipper = (ViewFlipper) findViewById(R.id.layout_container);
		// Headers are tested in order and the first case-insensitive match wins. A header that
		// matches none leaves the flipper on the child it shows by default.
		if(billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_top_header))) {
			flipper.setDisplayedChild(0);
		}else if (billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_left_header))){
			// Page 1 has three text views, each given electricity or water wording. A bill type
			// matching neither keeps the layout's own text.
			flipper.setDisplayedChild(1);
			titleDesc = (TextView) findViewById(R.id.title_desc);
			if(screen.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill))){
				titleDesc.setText(getResources().getString(R.string.str_meter_title_desc));
			} else if (screen.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
				titleDesc.setText(getResources().getString(R.string.str_meter_watertitle_desc));
			}
			text1 = (TextView) findViewById(R.id.text1);
			if(screen.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill))){
				text1.setText(getResources().getString(R.string.str_meter_desc1));
			} else if (screen.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
				text1.setText(getResources().getString(R.string.str_meter_water_desc1));
			}
			text3 = (TextView) findViewById(R.id.text3);
			if(screen.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill))){
				text3.setText(getResources().getString(R.string.str_meter_desc3));
			} else if (screen.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
				text3.setText(getResources().getString(R.string.str_meter_water_desc3));
			}
		} else if (billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_middle_top_header))){
			// Page 2 changes only one description, picked by bill type.
			flipper.setDisplayedChild(2);
			title1Desc = (TextView) findViewById(R.id.title1_desc);
			if(screen.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill))){
				title1Desc.setText(getResources().getString(R.string.str_bill_middle_top_header_desc));
			} else if (screen.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
				title1Desc.setText(getResources().getString(R.string.str_bill_middle_top_header_water_desc));
			}
		} else if (billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_middle_bottom_header))){
			flipper.setDisplayedChild(3);
			tvHeaderDesc = (TextView) findViewById(R.id.tvheader_desc);
			if(screen.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill))){
				// Parsed with Html.fromHtml so that HTML tags in these resources render as styling
				// rather than as literal text.
				tvHeaderDesc.setText(Html.fromHtml(getResources().getString(R.string.str_bill_middle_bottom_cont)));
			} else if(screen.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
				tvHeaderDesc.setText(Html.fromHtml(getResources().getString(R.string.str_water_bottom_desc1)));
			}
		} else if (billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_custdetails))){
			flipper.setDisplayedChild(4);
			textDesc = (TextView) findViewById(R.id.textDesc);
			// Both bill types get the same account-number description, so only an unrecognized
			// type keeps the layout text.
			if(screen.equalsIgnoreCase(getResources().getString(R.string.str_elec_bill)) || screen.equalsIgnoreCase(getResources().getString(R.string.str_water_bill))){
				textDesc.setText(getResources().getString(R.string.str_bill_num_right_desc));
			}
		} else if (billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_bottom_header))){
			// Page 5 shows its layout content with no text changes.
			flipper.setDisplayedChild(5);
		} else if (billHeader.equalsIgnoreCase(getResources().getString(R.string.str_bill_custsupport))){
			// Customer support shares the first page with the top header, with its own texts
			flipper.setDisplayedChild(0);
			tvHeader = (TextView) findViewById(R.id.tvheader);
			tvHeader.setText(getResources().getString(R.string.str_bill_custsupport));
			billTopDesc = (TextView) findViewById(R.id.bill_top_desc);
			billTopDesc.setText(getResources().getString(R.string.str_bill_custsupport_desc));
		}
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_overlay_understanding_bill);
		// A touch outside the window's bounds finishes this activity.
		setFinishOnTouchOutside(true); 
		// Both extras are read before setupOverlay, which compares each of them against string
		// resources.
		billHeader = getIntent().getExtras().getString("Understanding Bill");
		screen = getIntent().getExtras().getString("Screen");

		setupOverlay();
	}
}
