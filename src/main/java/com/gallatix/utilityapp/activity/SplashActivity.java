/*
 * Acts as the launch screen and update gate. onCreate checks connectivity and, when the device is
 * online, starts ServiceTask request 40 to fetch the published version; otherwise it shows a
 * network toast. onServiceResult compares that version with the installed one digit by digit and
 * takes one of three paths: a blocking force-update dialog, an optional-update dialog that leads
 * to Landing_Activity, or a short timer that routes by the stored login and activation state.
 * appContext is shared by these steps and is set in onCreate before the request is sent.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

public class SplashActivity extends BaseFragmentActivity {

	/**
	 * Application context set in onCreate; the timer callbacks, the dialogs and
	 * getInstalledVersionName all read it after that point.
	 */
	private Context appContext = null;

	private boolean networkAvailable;

	/**
	 * Both values are 500 ms, so the timer's onFinish fires after half a second and the ticks do
	 * nothing.
	 */
	private int timerMillis = 500;
	private int tickIntervalMillis = 500;
	private NetworkChecker networkChecker;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gallatix.utilityapp.activity.BaseFragmentActivity#onServiceResult(int,
	 * java.lang.Object)
	 */
	@Override
	public void onServiceResult(int requestId, Object result) {
		// Only request 40 is handled here; results for other ids are ignored.
		if (requestId == 40) {
			String versionResponse = null;
			try {

				if (result != null) {
					versionResponse = (String) result;
					// Both versions have their dots removed and are compared character by
					// character, so each part counts as one digit: "1.2.5" becomes '1', '2', '5'.
					String currentVersion = getInstalledVersionName()
							.replace(".", "");
					char[] CurrentSplitVersion = currentVersion.toCharArray();
					String serviceVersion = versionResponse.replace(".", "");
					char[] serviceSplitVersion = serviceVersion.toCharArray();
					Log.v("Version", "HELLO>>>>>>>>>>"
							+ serviceSplitVersion.length);
					if (serviceSplitVersion.length > 0) {
						// Forces an update unless the first digits match and the service's second
						// digit is not above the installed one. With service "1.3.0" and installed
						// "1.2.5", '3' > '2', so the blocking dialog appears; a differing first
						// digit, higher or lower, also forces it.
						if (!(serviceSplitVersion[0] == CurrentSplitVersion[0]
								&& serviceSplitVersion[1] <= CurrentSplitVersion[1])) {
							showForceUpdateDialog();
						} else if (serviceSplitVersion[1] == CurrentSplitVersion[1]
								&& serviceSplitVersion[2] > CurrentSplitVersion[2]) {
							showLandingDialog();
						} else {
							// The installed version is the same or newer, so after the timer the
							// next screen is picked from stored preferences.
							CountDownTimer timer = new CountDownTimer(
									timerMillis, tickIntervalMillis) {
								@Override
								public void onTick(long arg0) {
								}

								@Override
								public void onFinish() {
									Intent i = null;

									// An empty login name with no activation goes to
									// Landing_Activity. Otherwise an account that is not activated
									// goes to MyAccountAcitivty, and an activated one goes to
									// LoginActivity, so an empty name with an activated account
									// also reaches LoginActivity.
									if (AppPreferences.getLoginName(appContext)
											.equals("")
											&& !AppPreferences.isAccountActivated(appContext)) { 
										i = new Intent(appContext,
												Landing_Activity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									} else {
										 if
										 (!AppPreferences.isAccountActivated(appContext))
										 { i =new Intent(appContext,
										 MyAccountAcitivty.class); } 
										 else {
										i = new Intent(appContext,
												LoginActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									}

									}
									startActivity(i);
									finish();
								}
							};
							timer.start();
						}
					}
				} else {
					// A null result means the version could not be fetched; the user stays on the
					// splash screen with a try-again message.
					Toast.makeText(getApplicationContext(),getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		if(getResources().getBoolean(R.bool.portrait_only)){
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }

		CountDownTimer timer = new CountDownTimer(timerMillis, tickIntervalMillis) {
			@Override
			public void onTick(long arg0) {

			}

			@Override
			public void onFinish() {
				Intent i = null;

				if (AppPreferences.getLoginName(appContext).equals("")) {
					i = new Intent(appContext, Landing_Activity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}
				else {
					i = new Intent(appContext, MyAccountAcitivty.class);
				}
				startActivity(i);
				finish();
			}
		};

		networkChecker = new NetworkChecker();
		// appContext must be assigned before the version check starts, because the result callback
		// reads it.
		appContext = getApplicationContext();
		checkConnectionAndVersion();
	}

	/**
	 * Checking connection and version check based.
	 * If Network isn't available show a toast
	 * else do the version check 
	 */
	private void checkConnectionAndVersion() {
		networkAvailable = networkChecker.isNetworkAvailable(SplashActivity.this);
		if (networkAvailable) {
			// The id is passed both to the constructor and as the first task argument; onServiceResult
			// matches on it.
			new ServiceTask(SplashActivity.this, (byte) 40).execute(Byte.valueOf((byte) 40));
		} else {
			Toast.makeText(SplashActivity.this, getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Getting Version name of the installed app.
	 * @return
	 */
	private String getInstalledVersionName() {
		// Returns an empty string when the package lookup fails.
		String versionName = "";
		PackageInfo info = null;
		try {
			info = appContext.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Showing the alert for force update 
	 */
	private void showForceUpdateDialog() {
		// The dialog is not cancelable, so the back key and outside touches cannot dismiss it; the
		// only way on is OK, which opens the store and finishes the splash screen.
		AlertDialog.Builder builder=	new AlertDialog.Builder(this).setTitle(R.string.force_update_alert).setCancelable(false);
		builder.setMessage(R.string.force_update_msg1)
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog, int id) {
				try{
					// Tries the Play Store app first. If no activity handles the market scheme,
					// ActivityNotFoundException falls back to the store web page.
					Uri uri = Uri
							.parse("market://details?id=com.gallatix.utilityapp");
					Intent in = new Intent(
							Intent.ACTION_VIEW, uri);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}catch (ActivityNotFoundException anfe) {
					Uri uri = Uri
							.parse("https://play.google.com/store/apps/details?id=com.gallatix.utilityapp");
					Intent i = new Intent(
							Intent.ACTION_VIEW, uri);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					
					anfe.printStackTrace();
				}
				// Runs after either branch and closes the splash screen, so the installed version
				// goes no further.
				finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Showing the optional update alert, then opening the landing screen
	 */
	private void showLandingDialog() {
		// This dialog is also non-cancelable, and its OK button opens Landing_Activity whatever
		// the stored login state.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.force_update_alert).setCancelable(false);
		builder.setMessage(R.string.force_update_msg2)
		.setPositiveButton(getApplicationContext().getResources().getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent i = new Intent(appContext, Landing_Activity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
				finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

}
