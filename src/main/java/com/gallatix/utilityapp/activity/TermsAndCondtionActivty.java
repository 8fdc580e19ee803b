/*
 * Shows the terms and conditions screen, with an olive green title and a left-arrow header button
 * that closes it.
 */
package com.gallatix.utilityapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

public class TermsAndCondtionActivty extends BaseFragmentActivity implements View.OnClickListener {
	ImageView slideButton;
	TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_condtion_activty);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		titleText = (TextView ) findViewById(R.id.action_bar_centertitle);
		// The style is applied before the text is set, so the title appears with it.
		titleText.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
		titleText.setText(getResources().getString(R.string.terms_co));
		slideButton.setBackgroundResource(R.drawable.arrow_left);
		slideButton.setVisibility(View.VISIBLE);
		slideButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_slide:
			// Finishing returns to whichever screen opened this one.
			finish();
			break;

		default:
			break;
		}
	}
}
