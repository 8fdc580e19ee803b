/*
 * Runs the forgot-password flow in two network steps. A tap on send or submit checks that the
 * username is not empty and asks for the user's details (request 41); a non-empty reply then
 * triggers a second request (3) that sends the password email. Both replies come back through
 * onServiceResult, which keeps the user list from the first step so that the success message can
 * show the first user's email address. The final dialog returns to Landing_Activity with a cleared
 * task. The close button goes to login, and the dialer button calls a fixed number when the call
 * permission is granted.
 */
package com.gallatix.utilityapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.SessionRecord;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * @Description-Forgot Password Activity.
 * 
 * 
 */
public class ForgotPasswordActivity extends BaseFragmentActivity implements
		OnClickListener {

	/**
	 * Both buttons run the same request path through requestPasswordReset.
	 */
	private Button sendEmailButton, submitButton;

	private EditText usernameField;

	private RelativeLayout headerLayout;

	/**
	 * The slide button returns to login, and the dialer button places a phone call.
	 */
	private ImageView slideButton,dialerButton;

	private TextView passwordQuestionView, actionBarTitleView;

	private EditText passwordAnswerField;

	private RelativeLayout passwordQuestionLayout, passwordAnswerLayout;

	/**
	 * Created in onCreate; every request checks connectivity again through it.
	 */
	private NetworkChecker connectionHelper;

	private boolean networkAvailable;

	/**
	 * Replaced by the request 41 reply. The request 3 handler reads the email of its first
	 * element, so request 3 has to follow a non-empty request 41 reply.
	 */
	private ArrayList<UserDetails> userList = new ArrayList<UserDetails>();
	/**
	 * Replaced by the request 3 reply; only element 0 is read.
	 */
	private ArrayList<SessionRecord> resultList = new ArrayList<SessionRecord>();

	/**
	 * Validates the username and requests the password email.
	 */
	private void submitForm() {

		// The check uses the untrimmed text while the trimmed text is sent; for example, " bob "
		// is sent as "bob".
		String text = String.valueOf(usernameField.getText().toString());

		if (!text.equalsIgnoreCase("")) {
			sendPasswordEmail(usernameField.getText().toString().trim());

		} else {
			Toast.makeText(
					ForgotPasswordActivity.this,
					getResources().getString(R.string.str_password_link),
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * To get the user details.
	 */

	private void requestUserDetails(String username, String previousState,
			String nextItemNo) {

		// Without a network only a toast is shown and no reply arrives, so the flow stops here.
		networkAvailable = connectionHelper.isNetworkAvailable(this);

		if (networkAvailable) {
			// Request code 41 comes back to onServiceResult, where a non-empty user list leads on to
			// submitForm.
			new ServiceTask(this, (byte) 41)
					.execute(Byte
							.valueOf((byte) 41),
							username, 1);

		} else {

			Toast.makeText(ForgotPasswordActivity.this,
					getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * For Resend Email.
	 */
	private void sendPasswordEmail(String username) {

		networkAvailable = connectionHelper.isNetworkAvailable(this);

		if (networkAvailable) {

			// A list holding a single entry is sent along with the username.
			ArrayList<String> sessionRecordList = new ArrayList<String>();
			sessionRecordList.add("a");

			new ServiceTask(this,
					(byte) 3)
					.execute(
							Byte.valueOf((byte) 3),
							username, sessionRecordList);

		} else {

			Toast.makeText(ForgotPasswordActivity.this,
					getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * After enter user name and send button.
	 */

	private void requestPasswordReset() {

		// Unlike submitForm, this step sends the untrimmed username to the details lookup.
		String text = String.valueOf(usernameField.getText().toString());

		if (!text.equalsIgnoreCase("")) {
			Log.e("emilll", text);
			// The two "0" arguments are not forwarded; the request carries only the username and
			// 1.
			requestUserDetails(usernameField.getText().toString(), "0", "0");

		} else {
			Toast.makeText(ForgotPasswordActivity.this,
					R.string.str_enter_username_tosend_pswd, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * View initialization.
	 */
	private void initViews() {

		// One field serves both action bar views: actionBarText is hidden first, then the field is
		// pointed at actionBarTitle, which shows the title.
		actionBarTitleView = (TextView) findViewById(R.id.actionBarText);
		actionBarTitleView.setVisibility(View.GONE);
		actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
		actionBarTitleView.setVisibility(View.VISIBLE);
		actionBarTitleView.setText(getResources().getString(
				R.string.str_problem_sign_in));

		// Slide button
		slideButton = (ImageView) findViewById(R.id.btn_slide);

		slideButton.setBackgroundResource(R.drawable.cross);
		slideButton.setOnClickListener(this);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		headerLayout.setBackgroundResource(R.drawable.header);

		sendEmailButton = (Button) findViewById(R.id.send_email);
		sendEmailButton.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		// The font is loaded once from assets and applied to both input fields.
		Typeface fontFamily = Typeface.createFromAsset(getAssets(),
				"fonts/bliss_regular.ttf");
		
		
		dialerButton = (ImageView) findViewById(R.id.dialer);
		dialerButton.setOnClickListener(this);
		usernameField = (EditText) findViewById(R.id.forgot_passWord);
		usernameField.setEnabled(true);

		passwordQuestionView = (TextView) findViewById(R.id.password_question);

		passwordAnswerField = (EditText) findViewById(R.id.password_answer);

		passwordQuestionLayout = (RelativeLayout) findViewById(R.id.passwordquestion_layout);

		passwordAnswerLayout = (RelativeLayout) findViewById(R.id.passwordanswer_layout);

		usernameField.setTypeface(fontFamily);

		passwordAnswerField.setTypeface(fontFamily);

		// prevent cut and paste
		usernameField.setLongClickable(false);

		passwordAnswerField.setLongClickable(false);

	}

	/**
	 * Shows the outcome of the email request; whatever the outcome, OK starts Landing_Activity as
	 * a new task and clears the existing one.
	 */
	private void showMessageDialog(String dialog) {

		new AlertDialog.Builder(this).setMessage(dialog)
				.setTitle(getResources().getString(R.string.str_thank_you))
				.setPositiveButton(getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								Intent intent = new Intent(
										ForgotPasswordActivity.this,
										Landing_Activity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);

							}

						}).show();

	}

	/**
	 * Two separate if blocks handle the two request codes; other codes, and results that are not
	 * an ArrayList, are ignored.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public void onServiceResult(int requestCode, Object resultObject) {

		try {
			if ((requestCode == 41)) {

				if (resultObject instanceof ArrayList<?>) {

					userList = (ArrayList<UserDetails>) resultObject;

					Toast toast = null;
					// A non-empty list hides the send button and moves on to submitForm, which
					// sends the email request; an empty list only shows the wrong-user toast.
					if (userList.size() > 0) {
						if (userList == null || userList.size() > 0) {
							sendEmailButton.setVisibility(View.GONE);
							this.submitForm();

						} else {
							toast = Toast.makeText(ForgotPasswordActivity.this,
									this.getResources().getString(
											R.string.str_invalid_user),
									Toast.LENGTH_LONG);
							toast.show();
						}
					} else {
						toast = Toast.makeText(getApplicationContext(), this
								.getResources().getString(
										R.string.wrong_user_fp),
								Toast.LENGTH_LONG);
						toast.show();
					}
				}

			}

			if ((requestCode == 3)) {

				if (resultObject instanceof ArrayList<?>) {

					resultList = (ArrayList<SessionRecord>) resultObject;

					// An empty reply shows no dialog at all.
					if (resultList.size() > 0) {

						String message = "";
						// On status 100 the message adds, on a new line, the email of the first
						// user from the request 41 reply; otherwise the server's own message is
						// shown.
						if ((resultList.get(0).getStatusCode()).equalsIgnoreCase("100")) {
							message = getResources().getString(
									R.string.str_check_email)
									+ "\n" + userList.get(0).getEmail();
						} else {
							message = resultList.get(0).getMessage();
						}

						showMessageDialog(message);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * The close and dialer cases build an intent that is started at the end; send and submit
	 * return early once the request is started.
	 */
	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_slide:

			// NEW_TASK together with CLEAR_TOP brings back a login screen already in the task
			// instead of stacking another one.
			intent = new Intent(this, LoginActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			break;

			
		case R.id.dialer:
			// ACTION_CALL places the call directly, without the dialer step. Without the
			// CALL_PHONE grant this tap only asks for it, as on the Get in touch screen.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CALL_PHONE}, 101);
				return;
			}
			intent = new Intent(Intent.ACTION_CALL);

			intent.setData(Uri.parse("tel:5550123"));
			break;
			
		case R.id.send_email:
		case R.id.submit:
			requestPasswordReset();

			return;

		default:
			break;

		}

		if (intent != null) {

			this.startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		if (this.getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// net work connection intialization
		connectionHelper = new NetworkChecker();

		// initViews needs the content view set above, and connectionHelper must exist before any
		// click sends a request.
		initViews();

	}
}
