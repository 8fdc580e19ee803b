/*
 * Opens the bundled location database for the life of the screen and lists rows of its "Locations"
 * table. Each change of a category checkbox or of the service spinner calls showLocations. It
 * picks one of fourteen DAO queries from the checked categories and from whether a service is
 * chosen, then replaces the list. The locations field holds the rows on screen, so a tapped
 * position maps to its record, which is sent to TelnoRexOverlay with that location's services.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.TelnoRexAdapter;
import app.model.InvoiceRecord;
import app.telnorex.TelnoRexDao;

import com.gallatix.utilityapp.R;

import java.util.ArrayList;

/**
 * Locate us: the branches, kiosks and partners of the bundled location database, chosen by
 * category and filtered by service. A row opens its details in TelnoRexOverlay.
 */
public class TelnoRexActivity extends BaseFragmentActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Every query, and both services lookups, name this table.
	 */
	private static final String TABLE_NAME = "Locations";
	private TelnoRexDao telnoRexDao;
	private CheckBox branchCheck, kioskCheck, partnerCheck;
	private Spinner servicesSpinner;
	private ListView locationList;
	/**
	 * Always the list behind the current adapter, so the positions in onItemClick index straight
	 * into it.
	 */
	private ArrayList<InvoiceRecord> locations = new ArrayList<InvoiceRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locate_us);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		TextView titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView.setText(getResources().getString(R.string.str_locate_us));
		ImageView slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.back_button);
		slideButton.setOnClickListener(this);

		branchCheck = (CheckBox) findViewById(R.id.locate_branch);
		kioskCheck = (CheckBox) findViewById(R.id.locate_kiosk);
		partnerCheck = (CheckBox) findViewById(R.id.locate_partner);
		branchCheck.setOnCheckedChangeListener(this);
		kioskCheck.setOnCheckedChangeListener(this);
		partnerCheck.setOnCheckedChangeListener(this);
		locationList = (ListView) findViewById(R.id.locate_list);
		locationList.setOnItemClickListener(this);

		telnoRexDao = new TelnoRexDao(this);
		// Opened before the spinner and the first listing read from it; onDestroy closes it.
		telnoRexDao.openDatabase();
		// The first entry is the "all services" label, which applies no service filter.
		servicesSpinner = (Spinner) findViewById(R.id.locate_services);
		servicesSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
				telnoRexDao.getServices(TABLE_NAME)));
		servicesSpinner.setOnItemSelectedListener(this);
		// Fills the list once for whatever states the checkboxes start in.
		showLocations();
	}

	/**
	 * Lists the locations of the checked categories, offering the selected service.
	 */
	private void showLocations() {
		boolean branches = branchCheck.isChecked(), kiosks = kioskCheck.isChecked(), partners = partnerCheck.isChecked();
		// Position 0 is the "all services" label, so it gives null and no service filter.
		String service = servicesSpinner.getSelectedItemPosition() > 0 ? (String) servicesSpinner.getSelectedItem() : null;
		// Cases run from three categories down to one, so each combination reaches exactly one
		// branch. For example, branches and partners checked with a service selected calls
		// getBranchAndPartnerLocationsByService with that service's name.
		if (branches && kiosks && partners) {
			locations = service == null ? telnoRexDao.getAllLocations(TABLE_NAME) : telnoRexDao.getAllLocationsByService(service, TABLE_NAME);
		} else if (branches && kiosks) {
			locations = service == null ? telnoRexDao.getBranchAndKioskLocations(TABLE_NAME) : telnoRexDao.getBranchAndKioskLocationsByService(service, TABLE_NAME);
		} else if (branches && partners) {
			locations = service == null ? telnoRexDao.getBranchAndPartnerLocations(TABLE_NAME) : telnoRexDao.getBranchAndPartnerLocationsByService(service, TABLE_NAME);
		} else if (kiosks && partners) {
			locations = service == null ? telnoRexDao.getKioskAndPartnerLocations(TABLE_NAME) : telnoRexDao.getKioskAndPartnerLocationsByService(service, TABLE_NAME);
		} else if (branches) {
			locations = service == null ? telnoRexDao.getBranchLocations(TABLE_NAME) : telnoRexDao.getBranchLocationsByService(service, TABLE_NAME);
		} else if (kiosks) {
			locations = service == null ? telnoRexDao.getKioskLocations(TABLE_NAME) : telnoRexDao.getKioskLocationsByService(service, TABLE_NAME);
		} else if (partners) {
			locations = service == null ? telnoRexDao.getPartnerLocations(TABLE_NAME) : telnoRexDao.getPartnerLocationsByService(service, TABLE_NAME);
		} else {
			// With no category checked the list is empty, not all locations.
			locations = new ArrayList<InvoiceRecord>();
		}
		// A new adapter over the new list keeps the rows and locations in step.
		locationList.setAdapter(new TelnoRexAdapter(this, locations));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_slide) {
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle reruns the query, with the current states of all three boxes.
		showLocations();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Choosing a service reruns the query with the same categories.
		showLocations();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the locations list that the current adapter shows.
		InvoiceRecord location = locations.get(position);
		Intent intent = new Intent(this, TelnoRexOverlay.class);
		intent.putExtra("TelnoRexBean", location);
		// The services are looked up by this record's location in the same table.
		intent.putExtra("OtherSevices", telnoRexDao.getServicesAtLocation(location.getLocation(), TABLE_NAME));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database stays open for as long as the screen exists, so it is closed here and not
		// earlier.
		telnoRexDao.closeDatabase();
	}
}
