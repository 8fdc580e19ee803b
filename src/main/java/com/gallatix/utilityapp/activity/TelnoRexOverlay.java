/*
 * Overlay that shows one location's details and a list of its other services, both taken from the
 * launching Intent. onCreate reads the two extras; bindViews then finds the views and builds the
 * list adapter before calling showTelnoRexDetails. That method fills the five text views and
 * attaches the adapter. Touching outside the window closes the overlay.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.model.InvoiceRecord;

import com.gallatix.utilityapp.R;

import java.util.ArrayList;

public class TelnoRexOverlay extends Activity {

	private TextView makerLocationView, openDaysView, timingsView, addressView,phoneView;
	private InvoiceRecord telnoRexBean;
	private ArrayList<String> otherServices;
	private ListView locationList;
	private ArrayAdapter<String> servicesAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_overlay_locate_us_description);
		boolean isOnlyPortraitAllowed = getResources().getBoolean(R.bool.portrait_only);
		if (isOnlyPortraitAllowed){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Closes the activity when the user touches outside its window, which the overlay relies
		// on instead of a close button.
		setFinishOnTouchOutside(true);
		// Both extras are read unchecked, so callers must supply "TelnoRexBean" and "OtherSevices"
		// under these exact keys.
		telnoRexBean=(InvoiceRecord)getIntent().getSerializableExtra("TelnoRexBean");
		otherServices=getIntent().getStringArrayListExtra("OtherSevices");
		
		Log.v("TelnoRexOverlay ", "Other Services"+otherServices.size());
		bindViews();
	}
	
	/**
	 * Must run after onCreate has read otherServices, because the adapter is built from that list.
	 */
	public void bindViews(){
		makerLocationView = (TextView) findViewById(R.id.makerlocation);
		openDaysView = (TextView) findViewById(R.id.openDays);
		timingsView = (TextView) findViewById(R.id.timings);
		addressView = (TextView) findViewById(R.id.address);
		phoneView = (TextView) findViewById(R.id.phone);
		locationList = (ListView)findViewById(R.id.lvLocationOverlay);
		servicesAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,otherServices);
		showTelnoRexDetails();
	}
	
	/**
	 * Relies on bindViews having found every view and built servicesAdapter first.
	 */
	public void showTelnoRexDetails(){
		makerLocationView.setText(telnoRexBean.getLocation());
		openDaysView.setText(telnoRexBean.getOpenDays());
		timingsView.setText(telnoRexBean.getTimings());
		addressView.setText(telnoRexBean.getAddress());
		phoneView.setText(telnoRexBean.getPhone());
		locationList.setAdapter(servicesAdapter);
	}

}
