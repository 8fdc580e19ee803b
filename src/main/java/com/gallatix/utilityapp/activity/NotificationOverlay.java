/*
 * Shows one notification's title and description in a title-less screen that closes when the user
 * taps outside it. The item comes from the launching intent.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import app.model.NotificationItem;

import com.gallatix.utilityapp.R;

/***
 * @description Activity for notification overlay
 */
public class NotificationOverlay extends Activity {

	private NotificationItem notificationDetails;
	private TextView headlineView;
	private TextView descriptionView;

	public void bindViews() {
		headlineView = (TextView) findViewById(R.id.textviewHeadline);
		descriptionView = (TextView) findViewById(R.id.notificDescription);
	}

	public void showNotification() {
		headlineView.setText(notificationDetails.getTitle());
		descriptionView.setText(notificationDetails.getDescription());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, which the window feature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_overlay_notification_description);
		setFinishOnTouchOutside(true);
		notificationDetails = (NotificationItem) getIntent().getSerializableExtra(
				"NOTIFICATION_DETAILS");
		// bindViews must run first, because showNotification writes into the views it binds.
		bindViews();
		showNotification();
	}

}
