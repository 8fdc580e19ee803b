/*
 * Shows an account-closing letter as a PDF. onCreate calls initViews, reads the "accountID" extra
 * and passes it to loadAccountLetter. If the network is up, that starts a ServiceTask of type 102,
 * whose result, a Base64 string, comes back through onServiceResult. onServiceResult decodes the
 * string and hands the bytes to pdfView; every failure shows the try-again toast except
 * OutOfMemoryError, which is only logged. The back button closes the screen with a slide-out
 * animation.
 */
package com.gallatix.utilityapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.h.a_2;
import com.github.barteksc.pdfviewer.h.d;
import com.github.barteksc.pdfviewer.h.e;
import com.github.barteksc.pdfviewer.h.g;
import com.github.barteksc.pdfviewer.h.h;

import java.io.File;

public class MoveOutPDFViewer extends BaseFragmentActivity implements
		OnClickListener {
	PDFView pdfView;
	private ServiceTask downloadTask;
	private TextView titleView;
	private TextView actionTextView;
	private NetworkChecker networkChecker;
	private boolean networkAvailable;
	private ImageView slideButton;
	String accountId = "";

	/**
	 * Checks the network each time it is called; param goes to the task unchanged and may be null
	 * when the intent lacks the extra.
	 */
	private void loadAccountLetter(String param) {
		networkAvailable = networkChecker
				.isNetworkAvailable(getApplicationContext());
		if (networkAvailable) {
			/* call asyncTask to fetch pdf contents */
			byte taskType = 102;

			downloadTask = new ServiceTask(MoveOutPDFViewer.this, taskType);
			downloadTask.execute(taskType, param);

		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.str_network),
					Toast.LENGTH_LONG).show();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.actionBarTitle);
		titleView
				.setText(getResources().getString(R.string.moveout_account_closing));
		actionTextView = (TextView) findViewById(R.id.actionBarText);
		actionTextView.setVisibility(View.GONE);
		slideButton = (ImageView) findViewById(R.id.btn_slide);
		slideButton.setBackgroundResource(R.drawable.back_button);
		slideButton.setOnClickListener(this);

		pdfView = (PDFView) findViewById(R.id.pdfView);
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading Data...");
		progressDialog.setCancelable(false);
		// loadAccountLetter depends on this checker, so initViews must run first.
		networkChecker = new NetworkChecker();

	}

	/**
	 * For task 102 the response is a Base64 string. An empty string shows the try-again toast. A
	 * null response is caught by the generic handler, which shows the try-again toast.
	 */
	@Override
	public void onServiceResult(int taskType, Object response) {

		try {
			if (taskType == 102) {

				String responseString = "";
				responseString = (String) response;
				if (!responseString.equals("")) {

					String root = Environment.getExternalStorageDirectory()
							.toString();
					Log.d("ResponseEnv", root);
					// Creates a WorkBox folder under external storage if it is missing, and
					// removes any earlier AccountClosingLetter.pdf from it.
					File myDir = new File(root + "/WorkBox");
					if (!myDir.exists()) {
						myDir.mkdirs();
					}

					File file = new File(myDir, "AccountClosingLetter.pdf");
					if (file.exists())
						file.delete();
					try {
						// A malformed Base64 string throws IllegalArgumentException, which is
						// caught below and shows the try-again toast.
						byte[] imageAsBytes = Base64.decode(
								responseString, Base64.DEFAULT);

						// The decoded bytes go to pdfView.B; the chain ends with k(). Every
						// handler passed in has an empty body, except the MotionEvent one, which
						// returns false.
						pdfView.B(imageAsBytes)
								.r(null).f(0).i(true)
								.s(false)
								.h(true)
								.l(new a_2() {

									@Override
									public void a(Canvas canvas, float pageWidth,
											float pageHeight, int displayedPage) {
									}
								})
								.m(new a_2() {

									@Override
									public void a(Canvas canvas, float pageWidth,
											float pageHeight, int displayedPage) {
									}
								})
								.o(new e() {

									@Override
									public void a(int page, Throwable t) {
									}
								})
								.n(new d() {
									@Override public void a(int page, int pageCount) {}
								})
								.q(new h() {
									@Override public boolean a(MotionEvent event) { return false; }
								})
								.p(new g() {
									@Override public void a(int page, float pageWidth, float pageHeight) {}
								})
								.g(true)
								.j(-1)
								.k();


					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.str_try_again),
								Toast.LENGTH_LONG).show();
					}

				} else {

					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.str_try_again),
							Toast.LENGTH_LONG).show();
				}
			} else {

				// Any task type other than 102 also shows the try-again toast.
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.str_try_again),
						Toast.LENGTH_LONG).show();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.str_try_again),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_slide:
			finish();
			// Must follow finish() directly so the exit uses these animations instead of the
			// default.
			overridePendingTransition(R.anim.nothing, R.anim.slide_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_move_out_pdfviewer);

		// The screen is locked to portrait only when the portrait_only resource is true.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		initViews();
		Intent i = getIntent();
		if (i != null) {

			// The key "accountID" is case-sensitive and differs from "AccountID".
			accountId = i.getStringExtra("accountID");
			loadAccountLetter(accountId);

		}

	}
}
