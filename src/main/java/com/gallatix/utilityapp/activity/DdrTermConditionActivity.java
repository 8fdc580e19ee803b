/*
 * Fetches the direct debit terms text from a service and shows it in a text view; the header's
 * left button acts as Back. onCreate runs initViews before loadTermCondition, and that order
 * matters because initViews creates the NetworkChecker that loadTermCondition uses. When the
 * network is up, a ServiceTask runs with request code 94 and its answer returns through
 * onServiceResult. There two status strings get special handling, and any other string is shown as
 * the terms.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

/**
 * Direct Debit Registration: term & condition
 */
public class DdrTermConditionActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Passed to both the ServiceTask constructor and execute, and compared in onServiceResult to
     * recognise this request's answer.
     */
    private static final byte REQUEST_CODE_LOAD_TERMS = 94;

    private TextView tvTitle;
    private TextView tvMessage;
    private ImageView imvToggle;
    private TextView tvContent;

    private NetworkChecker networkChecker;
    private boolean isNetworkAvailable;
    private ServiceTask asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; requesting one after content is
        // added makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide system default actionbar.
        setContentView(R.layout.activity_ddr_term_condition);

        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();
        loadTermCondition();
    }

    private void loadTermCondition() {
        // With no network, no request runs and only a toast is shown; nothing retries later.
        isNetworkAvailable = networkChecker.isNetworkAvailable(getApplicationContext());
        if (isNetworkAvailable) {
            asyncTask = new ServiceTask(DdrTermConditionActivity.this, REQUEST_CODE_LOAD_TERMS);
            asyncTask.execute(REQUEST_CODE_LOAD_TERMS);

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_network),
                    Toast.LENGTH_LONG).show();
        }

    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.actionBarTitle);
        tvTitle.setText(getResources().getString(R.string.ddr_term_condition));

        tvMessage = (TextView) findViewById(R.id.actionBarText);
        tvMessage.setVisibility(View.GONE);

        imvToggle = (ImageView) findViewById(R.id.btn_slide);
        imvToggle.setBackgroundResource(R.drawable.back_button);
        imvToggle.setOnClickListener(this);

        tvContent = (TextView) findViewById(R.id.tvTermCondition);
        networkChecker = new NetworkChecker();

    }

    private void openLoginScreen() {
        Intent i = new Intent(DdrTermConditionActivity.this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the whole task, so the login screen becomes
        // its only activity, and finish ends this one too.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onServiceResult(final int requestCode, Object result) {

        try {

            if (requestCode == REQUEST_CODE_LOAD_TERMS) {
                // A result that is not a String throws ClassCastException, and a null result
                // throws on the first equals. Both land in the generic catch below, which only
                // prints the trace and leaves the content empty.
                final String details = (String) result;

                // Status "121" sends the user to the login screen and "122" shows the try-again
                // toast; any other string is treated as the terms text.
                if (details.equals("121")) {
                    openLoginScreen();
                } else if (details.equals("122")) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.str_try_again),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (!details.equals(null)) {

                        tvContent.setText(details);

                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.str_try_again),
                                Toast.LENGTH_LONG).show();
                    }

                }

            } else {
                // An answer carrying any other request code only shows the try-again message.
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.str_try_again),
                        Toast.LENGTH_LONG).show();
            }
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_slide:
                finish();
                // Called right after finish so this exit uses the nothing animation for the screen
                // below and the slide_out animation for this one.
                overridePendingTransition(R.anim.nothing, R.anim.slide_out);

                break;
            default:
                break;
        }

    }
}
