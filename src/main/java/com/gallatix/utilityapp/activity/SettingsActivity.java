/*
 * Shows the settings screen: a header whose menu button returns to LoginMenuActivity, the
 * installed version name read from the package manager, and two buttons that switch the UI
 * language between English and Arabic. A language tap marks its own button as selected and the
 * other as deselected. It then applies the locale to the app resources, stores the choice through
 * AppPreferences, and recreates this activity so the layout is inflated again with strings for the
 * new locale. onCreate binds the buttons before onClick can restyle them.
 */
package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.Locale;

public class SettingsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout header;
	private Intent launchIntent;
	private ImageView slideButton;
	private TextView versionText;
	private String versionName;
	private PackageManager packageManager;
	private PackageInfo packageInfo;
	private Button englishButton, arabicButton;

	/**
	 * Restart activity method
	 */
	public void restartActivity() {
		// Reuses the intent that started this screen, so the recreated instance gets the same
		// extras. NO_ANIMATION hides the close-and-reopen transition.
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The old instance is finished, so the screen still showing the previous language is not
		// left under the new one.
		finish();
		startActivity(intent);
	}

	/**
	 * Method to set locale.
	 * 
	 * @param lang
	 */
	public void setLocale(String lang) {
		// Builds a locale from a bare language code ("en" or "ar" here) and writes it into the
		// shared resource configuration, so later string lookups resolve for that language. Views
		// already on screen keep their text until they are inflated again, which is why callers
		// follow this with restartActivity.
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_slide:
			// CLEAR_TOP brings back an existing LoginMenuActivity in the task and removes the
			// activities above it, instead of stacking another copy.
			launchIntent = new Intent(SettingsActivity.this,
					LoginMenuActivity.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);

			break;
		case R.id.btn_english_lang:
			englishButton.setBackgroundResource(R.drawable.english_selected);
			arabicButton.setBackgroundResource(R.drawable.arab_de_selected);
			// Order matters: the locale is applied first, then the choice is persisted, then the
			// restart re-inflates the layout with the new strings.
			setLocale("en");
			AppPreferences.setLanguage(getApplicationContext(), "en");
			restartActivity();
			
			break;
		case R.id.btn_arab_lang:
			englishButton
					.setBackgroundResource(R.drawable.english_de_selected);
			arabicButton.setBackgroundResource(R.drawable.arab_selected);
			setLocale("ar");
			AppPreferences.setLanguage(getApplicationContext(), "ar");
			restartActivity();
			
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// portrait_only is a resource, so it can differ per device configuration; when it is true
		// the screen is locked to portrait.
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		setContentView(R.layout.activity_settings);
		header = (RelativeLayout) findViewById(R.id.header);
		header.setBackgroundResource(R.drawable.header);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setVisibility(View.VISIBLE);
		slideButton.setBackgroundResource(R.drawable.landing_active_menu_icon);
		slideButton.setOnClickListener(this);
		
		TextView actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setText(getResources().getString(R.string.str_settings));
		
		TextView actionBarTextView = (TextView) findViewById(R.id.actionBarText);
		actionBarTextView.setVisibility(View.GONE);
		

		versionText = (TextView) findViewById(R.id.version_value);
		header.setBackgroundResource(R.drawable.header);
		englishButton = (Button) findViewById(R.id.btn_english_lang);
		arabicButton = (Button) findViewById(R.id.btn_arab_lang);
		englishButton.setOnClickListener(this);
		arabicButton.setOnClickListener(this);

		// If the package lookup fails, versionName is left null and the version label shows no
		// text.
		packageManager = getPackageManager();
		if (packageManager != null) {
			try {
				packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				versionName = null;
			}
			versionText.setText(versionName);
		}
	}
}
