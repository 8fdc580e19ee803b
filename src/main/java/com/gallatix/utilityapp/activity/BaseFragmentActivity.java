package com.gallatix.utilityapp.activity;

import android.app.Activity;

/**
 * Base of every screen. ServiceTask hands each result of a request to onServiceResult,
 * which the screen overrides.
 */
public class BaseFragmentActivity extends Activity {

	/** Called on the main thread with the request code and the parsed result. */
	public void onServiceResult(int requestCode, Object result) {
	}
}
