/*
 * Shows a list of ten identical placeholder notifications, each starting with status "0", and lets
 * the user open them. onCreate sets up the header and menu button, then fills the list through
 * loadNotifications. Next it attaches an item listener that marks a tapped entry "1", opens
 * NotificationOverlay with it and refreshes the adapter. The menu button opens a side menu chosen
 * from the launch source read from the starting Intent.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.NotificationAdapter;
import app.model.NotificationItem;

import com.gallatix.utilityapp.R;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationsActivity extends Activity implements View.OnClickListener {

	private ImageView menuButton;

	private Intent sideMenuIntent;

	private RelativeLayout headerLayout;

	private ListView notificationList;

	private ArrayList<NotificationItem> notifications;

	private NotificationAdapter notificationAdapter;

	/**
	 * Holds the most recently tapped entry and is replaced on every item click.
	 */
	private NotificationItem selectedNotifi = new NotificationItem();
	
	/**
	 * Overwritten at the end of onCreate by the "activity_lauch_from" extra, which is null when
	 * absent. Null or any value other than "GuestMenuItem" sends the menu button to
	 * LoginMenuActivity.
	 */
	private String launchSource = "";

	/**
	 * Fills the notification list with placeholder entries
	 */
	private void loadNotifications() {
		notifications = new ArrayList<NotificationItem>();

		for (int i = 0; i < 10; i++) {
			NotificationItem notificationItem = new NotificationItem();
			notificationItem.setTitle("Clearance Certificate");
			notificationItem.setDescription("Your application no. xxxxx xxx xxxx has been successfully closed. Please check your mail for more details.");
			notificationItem.setStatus("0");
			notifications.add(notificationItem);
		}

		notificationAdapter = new NotificationAdapter(this, notifications);

		// The adapter and the click listener share this same list, so a status change made in the
		// listener appears once notifyDataSetChanged is called.
		notificationList.setAdapter(notificationAdapter);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_slide:
			if ("GuestMenuItem".equals(launchSource)) {
				sideMenuIntent = new Intent(this, GuestMenuActivity.class);
				// Only the guest menu gets the "Activity_started" extra, set to "none_landing".
				sideMenuIntent.putExtra("Activity_started", "none_landing");
			} else {
				sideMenuIntent = new Intent(this, LoginMenuActivity.class);
			}
			// CLEAR_TOP reuses an existing menu activity in the task and closes the activities
			// above it, instead of stacking another copy.
			sideMenuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(sideMenuIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);

		// Set Title of the Header
		TextView titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView.setText(getResources().getString(R.string.str_notifications));
		TextView actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setVisibility(View.GONE);

		menuButton = (ImageView) findViewById(R.id.btn_slide);
		menuButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		menuButton.setOnClickListener(this);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);

		notificationList = (ListView) findViewById(R.id.lvNotification);

		loadNotifications();

		notificationList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						selectedNotifi = notifications.get(position);
						// Only entries still marked "0" react. Once set to "1", tapping the same
						// entry again does nothing, so each entry opens the overlay at most once.
						if (selectedNotifi.getStatus().equalsIgnoreCase("0")) {
							selectedNotifi.setStatus("1");
							notifications.set(position, selectedNotifi);
							Intent notificationOverlay = new Intent(
									getApplicationContext(),
									NotificationOverlay.class);
							// The cast requires NotificationItem to implement Serializable,
							// otherwise a ClassCastException is thrown here.
							notificationOverlay.putExtra("NOTIFICATION_DETAILS", (Serializable) notifications.get(position));
							startActivity(notificationOverlay);
							notificationAdapter.notifyDataSetChanged();
						}
					}
				});
		launchSource = getIntent().getStringExtra("activity_lauch_from");
	}
}
