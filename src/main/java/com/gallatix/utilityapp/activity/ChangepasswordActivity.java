/*
 * Checks a new password on the device, then sends it with the "username" extra as request 39. The
 * save text and the cross button share one click handler. Validation runs in a fixed order: empty,
 * mismatch, then the CurrencyFormatter password rule, and each failure shows a toast without
 * sending anything. The first record of the reply decides what follows.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.model.PasswordResult;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * Changes the password of the user MyProfileActivity passes as "username" (request 39).
 */
public class ChangepasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText newPasswordInput, retypePasswordInput;
	private NetworkChecker networkChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.lbl_change_password);
		TextView actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(R.string.action_save);
		actionBarText.setOnClickListener(this);
		findViewById(R.id.btn_slide).setBackgroundResource(R.drawable.cross);
		findViewById(R.id.btn_slide).setOnClickListener(this);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		retypePasswordInput = (EditText) findViewById(R.id.retype_password);
		networkChecker = new NetworkChecker();
	}

	@Override
	public void onClick(View v) {
		// The text is read before the button check, but the cross only uses it to close the
		// screen.
		String password = newPasswordInput.getText().toString();
		// The cross is checked first, so it closes the screen even when the entries are empty or
		// invalid.
		if (v.getId() == R.id.btn_slide) {
			finish();
		} else if (password.equals("")) {
			Toast.makeText(this, getString(R.string.str_enter_pass), Toast.LENGTH_LONG).show();
		} else if (!password.equals(retypePasswordInput.getText().toString())) {
			Toast.makeText(this, getString(R.string.str_password_mismatch), Toast.LENGTH_LONG).show();
		} else if (!CurrencyFormatter.getInstance().isValidPassword(this, password)) {
			Toast.makeText(this, getString(R.string.str_valid_pass), Toast.LENGTH_LONG).show();
		} else if (networkChecker.isNetworkAvailable(this)) {
			new ServiceTask(this, (byte) 39).execute((byte) 39, getIntent().getStringExtra("username"), password);
		} else {
			Toast.makeText(this, getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServiceResult(int requestCode, Object result) {
		// A reply for another code, or one that is null, not a list or empty, only asks the user
		// to try again.
		if (requestCode != 39 || !(result instanceof ArrayList) || ((ArrayList<?>) result).isEmpty()) {
			Toast.makeText(this, getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
		} else if (((ArrayList<PasswordResult>) result).get(0).getCode().equals("121")) {
			Intent intent = new Intent(this, LoginActivity.class);
			// Clearing the task means going back from the login screen does not reopen this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			// "100" closes the screen; the reply's description says what happened either way.
			Toast.makeText(this, ((ArrayList<PasswordResult>) result).get(0).getDescription(), Toast.LENGTH_LONG).show();
			// Any code other than "100" keeps the screen open with its entries, so the user can
			// edit them and save again.
			if (((ArrayList<PasswordResult>) result).get(0).getCode().equals("100")) {
				finish();
			}
		}
	}
}
