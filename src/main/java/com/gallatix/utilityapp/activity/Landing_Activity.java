/*
 * Landing screen that applies the saved language before inflating its layout, then offers new-user
 * activation, existing-user login, a guest menu and a language toggle. onCreate sets the locale
 * from AppPreferences and calls initViews, which styles the views and shows only the button for
 * the language not in use. A language tap saves the choice, updates the resources' locale and
 * restarts the activity so the layout is inflated again in that language. Other taps build an
 * Intent in onClick and start it with a common flag set.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.Locale;

public class Landing_Activity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView slidingMenuIcon;
	private RelativeLayout header;
	private Button changeToArabic,changeToEnglish;
	private TextView an_headerText,landingTitle,landingDesp,landingPicDespTitle,landingPicDesp,changeLanguage;
	private Button newUser,existingUser;
	private String language;
	private Intent toNextActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The locale is set as the default and on the base context's resources before
		// setContentView, so strings in the inflated layout come from the saved language.
		language =AppPreferences.getLanguage(getApplicationContext());
		Locale locale = new Locale(language);
	    Locale.setDefault(locale);
	        Configuration config = new Configuration();
	        config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.activity_landing_new);
		boolean isOnlyPortraitAllowed = getResources().getBoolean(R.bool.portrait_only);
		if (isOnlyPortraitAllowed){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		initViews();
	}

	private void initViews() {
		
		// The font is loaded from assets once per initViews call and shared by both buttons and
		// the five text views.
		Typeface typefaceBliss = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/bliss_regular.ttf");
		an_headerText=(TextView)findViewById(R.id.actionBarText);
		an_headerText.setVisibility(View.GONE);
		slidingMenuIcon=(ImageView)findViewById(R.id.btn_slide);
		slidingMenuIcon.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slidingMenuIcon.setOnClickListener(this);
		header=(RelativeLayout)findViewById(R.id.header_sec);
		header.setBackgroundResource(R.drawable.landing_header);
		
		changeToArabic=(Button)findViewById(R.id.change_to_arabic);
		changeToArabic.setOnClickListener(this);
		
		changeToEnglish=(Button)findViewById(R.id.change_to_english);
		changeToEnglish.setOnClickListener(this);
		
		newUser=(Button)findViewById(R.id.new_user);
		newUser.setTypeface(typefaceBliss);
		newUser.setOnClickListener(this);
		
		existingUser=(Button)findViewById(R.id.existing_user);
		existingUser.setTypeface(typefaceBliss);
		existingUser.setOnClickListener(this);
		
		landingTitle=(TextView)findViewById(R.id.landing_title);
		landingDesp=(TextView)findViewById(R.id.landing_desc);
		landingPicDespTitle=(TextView)findViewById(R.id.landing_pic_desp_title);
		landingPicDesp=(TextView)findViewById(R.id.landing_pic_desp);
		changeLanguage=(TextView)findViewById(R.id.change_language);
		
		landingTitle.setTypeface(typefaceBliss);
		landingDesp.setTypeface(typefaceBliss);
		landingPicDespTitle.setTypeface(typefaceBliss);
		landingPicDesp.setTypeface(typefaceBliss);
		changeLanguage.setTypeface(typefaceBliss);
		
		
		// The language is read again so the toggle matches what is stored. "ar" shows only the
		// English button and "en" only the Arabic one; any other value leaves both as the layout
		// defines them.
		language=AppPreferences.getLanguage(Landing_Activity.this);
		
		if (language.equals("ar"))
        {
			setAppLocale("ar");
			changeToArabic.setVisibility(View.GONE);
			changeToEnglish.setVisibility(View.VISIBLE);
        }
		else if (language.equals("en"))
        {
			setAppLocale("en");
			changeToArabic.setVisibility(View.VISIBLE);
			changeToEnglish.setVisibility(View.GONE);
        }
	}
	/**
	 * Reuses this activity's own Intent and finishes before starting it again. The new instance's
	 * onCreate then reapplies the saved locale, and FLAG_ACTIVITY_NO_ANIMATION hides the swap.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    finish();
	    startActivity(intent);
	    }
	/**
	 * Changes the locale in this activity's Resources configuration in place. Views already
	 * inflated keep their text until the activity is recreated, which is why the language taps
	 * also call restartActivity.
	 */
	public void setAppLocale(String localeCode){
	    	Locale locale = new Locale(localeCode);
        	   Resources res=getResources();
        	    DisplayMetrics dm=res.getDisplayMetrics();
               Configuration configuration=res.getConfiguration();
               configuration.locale=locale;
               res.updateConfiguration(configuration, dm);   
    }
	
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes by default; the explicit finish() follows it.
		super.onBackPressed();
		finish();
	}	
	@Override
	public void onClick(View v) {
		// Default flags for navigation; a case may replace them before the setFlags call at the
		// end.
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK;
		switch (v.getId()) {

		case R.id.btn_slide:
			toNextActivity = new Intent(Landing_Activity.this, GuestMenuActivity.class);
			// GuestMenuActivity reads this value and sends its menu icon back to this screen.
			toNextActivity.putExtra("Activity_started", "landing");
			break;
		
		case R.id.existing_user:
			toNextActivity = new Intent(Landing_Activity.this, LoginActivity.class);
			// The later setFlags(flags) replaces these, so LoginActivity is started with
			// FLAG_ACTIVITY_SINGLE_TOP alone.
			toNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
			flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
			break;		
		case R.id.new_user:
			toNextActivity = new Intent(Landing_Activity.this, OnlineActivationActivity.class);
			break;
		case R.id.change_to_arabic:
			// The choice is saved before restarting so the new instance's onCreate reads it. The
			// case returns early because no Intent is built for the shared launch below.
			AppPreferences.setLanguage(getApplicationContext(), "ar");
			setAppLocale("ar");
			restartActivity();
			return;
		case R.id.change_to_english:
			AppPreferences.setLanguage(getApplicationContext(), "en");
			setAppLocale("en");
			restartActivity();
			return;
		default:
			return;
		}
		toNextActivity.setFlags(flags);
		this.startActivity(toNextActivity);
	}
}
