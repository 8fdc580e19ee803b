/*
 * Shows a password-reset screen in which the action-bar text opens a notice dialog and the cross
 * icon returns to Landing_Activity. onCreate sets the layout, locks portrait orientation when the
 * portrait_only resource is true, and then calls setupViews to style the action bar and make this
 * activity the click listener for both controls.
 */
package com.gallatix.utilityapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

public class ResetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView actionBarTitleText;
	private RelativeLayout headerLayout;
	private ImageView btnSlide;

	/**
	 * Must run after setContentView, because every view is looked up in that layout. The font is
	 * loaded from assets on each call and applied only to the reset text.
	 */
	private void setupViews() {
		Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/bliss_regular.ttf");
		TextView actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(getResources().getString(R.string.str_reset));
		actionBarText.setTypeface(myTypeface);
		actionBarText.setOnClickListener(this);
		btnSlide = (ImageView) findViewById(R.id.btn_slide);
		btnSlide.setBackgroundResource(R.drawable.cross);
		btnSlide.setOnClickListener(this);
		actionBarTitleText =  (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleText.setVisibility(View.VISIBLE);
		actionBarTitleText.setText(getResources().getString(R.string.str_resetpswd_title));
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		if (getResources().getBoolean(R.bool.portrait_only)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setupViews();
	}


	/**
	 * The reset text opens a dialog with no title. A tap outside does not close it, and its OK
	 * view only dismisses it with no further action.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.actionBarText:
			final Dialog dialog = new Dialog(ResetPasswordActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.reset_pswd_custom_dialog);
			dialog.setCanceledOnTouchOutside(false);
			TextView dialogButtonYes = (TextView) dialog.findViewById(R.id.dialogButtonOK);
			dialogButtonYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.btn_slide:
			Intent intent = new Intent(ResetPasswordActivity.this, Landing_Activity.class);
			// CLEAR_TOP closes the activities above an existing Landing_Activity in the task, this
			// screen included, instead of stacking another copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default : break;
		}
	}
	
	
}
