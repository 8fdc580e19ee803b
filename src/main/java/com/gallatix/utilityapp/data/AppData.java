/*
 * Application subclass that keeps one process-wide list of AccountItem objects. It also sets the
 * app's locale from the language saved through AppPreferences, both when the process starts and
 * after every configuration change.
 */
package com.gallatix.utilityapp.data;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.model.AccountItem;

import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class AppData extends Application {

	/**
	 * Static, so the list lasts for the whole process and is shared by every class that refers to
	 * it.
	 */
	public static ArrayList<AccountItem> items = new ArrayList<AccountItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Applies the stored language at start, before any screen is shown.
		applyLocale();
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The incoming configuration carries the system locale, so the saved language is applied
		// again on top of it.
		applyLocale();
	}

	private void applyLocale() {

		Resources res = getResources();
		
		// Change locale settings in the app.
		String languageToLoad = AppPreferences.getLanguage(getApplicationContext());
		// Works on a copy, so the live configuration is replaced only through updateConfiguration
		// below.
		Configuration config = new Configuration(res.getConfiguration());

		
		// The saved code becomes the locale language, for example "ar" when nothing was saved or
		// "en" after setLanguage("en").
		config.locale = new Locale(languageToLoad);
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		
	}
}
