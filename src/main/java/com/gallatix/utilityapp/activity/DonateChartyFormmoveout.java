/*
 * Offers the options for a move-out request. It shows the person id and outstanding balance passed
 * in, and option rows open other move-out screens with the same extras. Confirm sends a decision
 * through ServiceTask with request code 49, and the retry in the decide-later dialog sends one
 * with code 70. onServiceResult handles both codes alike, showing a result dialog or a toast for
 * each returned record. initViews must run first, since it creates the handler and logout task;
 * onEnterBackground schedules logout after 30 minutes, and onEnterForeground or onDestroy removes
 * it.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.TokenRecord;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DonateChartyFormmoveout extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener {

    private TextView actionBarTitle, actionBarText, find_out_more, action_bar_centertitle;
    private TextView top_text;
    private LinearLayout getclearence, transfer_to_another, refund_to_bank_account, charity, decide_later;

    // To show defaults account number
    Spinner selectAccount;
    Button move_request;
    Button actionConfirm;
    ImageView actionCancel;

    /**
     * Read from the AccountID extra, sent as the first request field after the request code, and
     * forwarded to the next screens.
     */
    String accountID;

    /**
     * Holds the registration returned when this activity, a BackgroundListener, registers with the
     * shared presenter; it is only stored here.
     */
    private ActivityPresenter.LifecycleRegistration mBackgroundDataLoader; // For on background work

    /*
      Handler for logout
   */
    Handler handler;
    /**
     * Built in initViews, posted by onEnterBackground and removed by cancelPendingLogout, so both
     * of those rely on initViews having run.
     */
    Runnable logoutTask;


    // default spinner value set
    String[] itamArray = {"Select account",};

    /** For Retrieve from previous Screen */
    String persionId = "";
    /**
     * initViews overwrites these with getStringExtra, which returns null when an extra is missing.
     */
    String outstandingBalance = "";
    String Date = "";

    private ArrayList<String> accountList = new ArrayList<String>();
    int counter = 1;


    private void initViews() {
        // Registration happens before any view lookup, as the first step of setup.
        mBackgroundDataLoader = ActivityPresenter.getInstance(getApplication()).register(this);

        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        find_out_more = (TextView) findViewById(R.id.find_out_more);
        actionBarText = (TextView) findViewById(R.id.actionBarText);
        action_bar_centertitle = (TextView) findViewById(R.id.action_bar_centertitle);
        getclearence=(LinearLayout) findViewById(R.id.getclearence);

        top_text=(TextView) findViewById(R.id.top_text);
        transfer_to_another = (LinearLayout) findViewById(R.id.transfer_to_another);
        refund_to_bank_account = (LinearLayout) findViewById(R.id.refund_to_bank_account);
        charity = (LinearLayout) findViewById(R.id.charity);
        decide_later = (LinearLayout) findViewById(R.id.decide_later);
        actionConfirm=(Button) findViewById(R.id.action_confirm);
        actionCancel=(ImageView)  findViewById(R.id.back);
        move_request = (Button) findViewById(R.id.move_request);
        selectAccount = (Spinner) findViewById(R.id.select_account);

        handler = new Handler();

        // get previous activty values
        Intent i = getIntent();
        if (i != null) {

            String reques = getResources().getString(R.string.move_out_reques);
            persionId = i.getStringExtra("persionId");
            outstandingBalance = i.getStringExtra("OutstandingBalance");
            accountID = i.getStringExtra("AccountID");
            Date = i.getStringExtra("Date");

            // A missing extra is null, and concatenation prints it as the text null. For example,
            // persionId "12" gives "12-" followed by the move_out_reques string.
            top_text.setText(persionId+"-"+reques);
            // The balance is shown on the move_request button with a leading space and AED prefix;
            // a balance of "150" gives " AED 150".
            move_request.setText(" AED "+outstandingBalance);

        }

        transfer_to_another.setOnClickListener(this);/*Transfer to another property*/
        refund_to_bank_account.setOnClickListener(this);/*Refund to bank  account*/
        charity.setOnClickListener(this);
        actionBarTitle.setOnClickListener(this);
        decide_later.setOnClickListener(this);
        // This listener is replaced by the anonymous one set further down, so a tap on
        // find_out_more opens the browser and never reaches onClick.
        find_out_more.setOnClickListener(this);
        actionCancel.setOnClickListener(this);
        // The title shows the cancel string, and onClick routes it to MoveOutActivity.
        actionBarTitle.setText(getResources().getString(R.string.str_cancel));
        action_bar_centertitle.setText(getResources().getString(R.string.move_out));
        find_out_more.setPaintFlags(find_out_more.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // Under line for text


        // set custome font face style
        action_bar_centertitle.setTextAppearance(this,R.style.addcTextViewOliveGreen_copy);
        actionBarText.setTextAppearance(this,R.style.addcTextViewOliveGreenBold);
        actionBarTitle.setTextAppearance(this,R.style.addcTextViewOliveGreenBold);

        // default Spinner item set
        List<String> list = new ArrayList<String>(Arrays.asList(itamArray));
        ArrayAdapter<String> dataAdapter;
        // The spinner's only item is the placeholder from itamArray; no account list is loaded
        // into it here.
        dataAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,list);
        selectAccount.setAdapter(dataAdapter);


        // Confirm does not go through onClick; it sends the decision directly.
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendmoveOutDecision();
            }
        });
        find_out_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web address through whatever app handles ACTION_VIEW;
                // startActivity throws ActivityNotFoundException if none exists.
                String url = "https://www.rcuae.ae/en";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
            }
        });


            // logout task
        logoutTask = new Runnable() {
            @Override
            public void run() {


                // The language is read before clearAll and written back afterwards, so it is the
                // only preference kept; the username is then set to empty.
                String language = AppPreferences.getLanguage(getApplicationContext());
                AppPreferences.clearAll(getApplicationContext());
                AppPreferences.setLanguage(getApplicationContext(), language);
                AppPreferences.setUsername(getApplicationContext(), "");
                // The login screen is started without task flags, so only this activity is
                // finished and the activities below it stay.
                Intent logout = new Intent(DonateChartyFormmoveout.this, LoginActivity.class);
                startActivity(logout);
                finish();

            }
        };

    }

    /**
     * Arguments after the request code are positional. Keep the same order as
     * retryMoveOutDecision, which differs only in typeReq "3" and request code 70.
     */
    private void sendmoveOutDecision(){
        String ID=accountID;
        String reqId= "";
        String personId= AppPreferences.getAccountNumber(getApplicationContext());
        String preferredDate= AppPreferences.getPreferredDate(getApplicationContext());
        String preferredTime= AppPreferences.getPreferredTime(getApplicationContext());
        // Here act is "0" and typeReq is "2", while STN, payment method and refund type are sent
        // as null. The account id comes from the intent, and the person id and preferred date and
        // time come from AppPreferences.
        String act="0";
        String typeReq="2";
        String STN=null;
        String  Payment_Method= null;
        String Refund_Account_Type= null;
        // Code 49 is passed both to the constructor and as the first execute argument;
        // onServiceResult uses it to tell this reply from the retry's.
        new ServiceTask(DonateChartyFormmoveout.this, (byte) 49)
                .execute((byte) 49,ID,reqId,personId,preferredDate,preferredTime,act,typeReq,STN,Payment_Method,Refund_Account_Type);
    }

    private void retryMoveOutDecision() {
        String ID=accountID;
        String reqId="";
        String personId= AppPreferences.getAccountNumber(getApplicationContext());
        String preferredDate= AppPreferences.getPreferredDate(getApplicationContext());
        String preferredTime= AppPreferences.getPreferredTime(getApplicationContext());
        String act="0";
        String typeReq="3";
        String STN=null;
        String  Payment_Method= null;
        String Refund_Account_Type= null;

        // Code 70 routes the reply to the second block of onServiceResult, which handles it the
        // same way as 49.
        new ServiceTask(DonateChartyFormmoveout.this, (byte) 70)
                .execute((byte) 70,ID,reqId,personId,preferredDate,preferredTime,act,typeReq,STN,Payment_Method,Refund_Account_Type);

    }

    @Override
    public void onEnterBackground() {
        // 1800000 ms is 30 minutes. Each call posts another run, and cancelPendingLogout's
        // removeCallbacks removes every pending post of this Runnable at once.
        handler.postDelayed(logoutTask, 1800000);
    }

    public void back(View view) {
        // Sends the person id, account id and balance back to MoveOutRequestActivity without
        // finishing this screen.
        Intent i = new Intent(DonateChartyFormmoveout.this, MoveOutRequestActivity.class);
        i.putExtra("persionId", persionId);
        i.putExtra("AccountID", accountID);
        i.putExtra("OutstandingBalance", outstandingBalance);
        startActivity(i);
    }

    @Override
    public void onEnterForeground() {
        cancelPendingLogout();
    }

    // handle response from service
    @Override
    public void onServiceResult(final int requestCode, final Object response) {
        try {
            // Records are handled in turn, so a list of several records can show several dialogs
            // or toasts. An empty list shows nothing, and a null response is ignored.
            if (requestCode == 49) {
                if( response!= null) {
                    ArrayList<TokenRecord> terms = new ArrayList<TokenRecord>();
                    // The cast is unchecked. A response of another type throws when it is used and
                    // ends in the catch that shows the not-created toast.
                    terms = (ArrayList<TokenRecord>) response;
                    for (int i = 0; i < terms.size(); i++) {
                        String typ = terms.get(i).getMoveOutStatus();
                        // A record whose status is null throws on equals and also ends in that
                        // catch.
                        if (typ.equals("100")) { // response is success
                            String message = terms.get(i).getClearanceCaseId();
                            showResultDialog(message,"100"); // success
                        }
                        else if (typ.equals("121")) {
                            // The case id text is split on newlines, and index 7 is its eighth
                            // line; substring(13) drops that line's first 13 characters before
                            // display. Text with fewer than eight lines, or an eighth line shorter
                            // than 13 characters, throws and ends in the catch below.
                            String[] split_message = terms.get(i).getClearanceCaseId().split( "[\n]");
                            String value = split_message[7];
                            String message = terms.get(i).getClearanceCaseId();
                            showResultDialog(value.substring(13), "121");
                        }
                        else {
                            Toast.makeText(DonateChartyFormmoveout.this, "Clearance Case is not Create", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // This block repeats the handling for code 49, applied to the reply from
            // retryMoveOutDecision.
            if (requestCode == 70) {
                if(response != null) {
                    ArrayList<TokenRecord> terms = new ArrayList<TokenRecord>();
                    terms = (ArrayList<TokenRecord>) response;
                    for (int i = 0; i < terms.size(); i++) {
                        String typ = terms.get(i).getMoveOutStatus();
                        if (typ.equals("100")) { // response is success
                            String message = terms.get(i).getClearanceCaseId();

                            showResultDialog(message,"100"); // success
                        }
                        else if (typ.equals("121")) {
                            String[] split_message = terms.get(i).getClearanceCaseId().split( "[\n]");
                            String value = split_message[7];
                            String message = terms.get(i).getClearanceCaseId();
                            showResultDialog(value.substring(13), "121");
                        }
                        else {
                            Toast.makeText(DonateChartyFormmoveout.this, "Clearance Case is not Create", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError err) {
            // An OutOfMemoryError is only printed, with no toast.
            err.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
            // Any Exception raised while reading the records shows this toast once. Records after
            // the failing one are not processed.
            Toast.makeText(DonateChartyFormmoveout.this, "Clearance Case is not Created", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Destroying the screen removes any pending logoutTask from handler.
     */
    @Override
    protected void onDestroy() {
        cancelPendingLogout();
        super.onDestroy();
    }

    public void showResultDialog(String message, String status){
        String title = "";
        String resultMsg = "";
        // For "100" the message sits between the submission title and the second submission
        // string. For any other status the message comes first, followed by the error title, and
        // resultMsg stays empty. For example, status "121" with message M gives M, a space, then
        // the error title.
        if (status.equals("100")) {   // response is success
            title = getResources().getString(R.string.move_out_submission);
            resultMsg = getResources().getString(R.string.move_out_submission_two);
        } else {
            title = getResources().getString(R.string.error_message);
        }
        String ok = getResources().getString(R.string.btn_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(DonateChartyFormmoveout.this);
        String msg;

        if (status.equals("100")) {
            msg = title+" "+message+" "+resultMsg;
        }else {
            msg = message+" "+title;
        }
        builder.setMessage(msg);
        // OK starts MoveOutActivity with the account number from preferences as persion_id; this
        // activity is not finished.
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(DonateChartyFormmoveout.this, MoveOutActivity.class);
                i.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
                startActivity(i);
            }
        });
        // Not cancelable, so Back does not dismiss it and OK is the only way out.
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showDecisionDialog() {
        // The positive button, labelled with btn_ok_small and held in a variable named cancel,
        // runs the retry with typeReq "3". The negative button, labelled btn_no, finishes this
        // screen. The dialog is cancelable, so Back closes it with neither action.
        String action = getResources().getString(R.string.btn_no);
        String cancel = getResources().getString(R.string.btn_ok_small);
        AlertDialog.Builder builder = new AlertDialog.Builder(DonateChartyFormmoveout.this);

        builder.setMessage(getResources().getString(R.string.popup_error));
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                retryMoveOutDecision();
            }
        }).setNegativeButton(action, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void cancelPendingLogout() {
        // The handler is created in initViews, so this must not run before initViews.
        handler.removeCallbacks(logoutTask);
    }

    // Handle back button in android devices
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity stays open beneath MoveOutActivity.
        Intent i = new Intent(DonateChartyFormmoveout.this, MoveOutActivity.class);
        i.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Only cases that set i start an activity after the switch. back finishes, decide_later
        // opens the dialog, and other ids such as charity do nothing.
        Intent i = null;
        /** To Handle click Button */
        switch (v.getId()) {
            case R.id.actionBarTitle:
                // Same target and extra as the Back key.
                i = new Intent(DonateChartyFormmoveout.this, MoveOutActivity.class);
                i.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
                break;
            case R.id.transfer_to_another:
                i = new Intent(DonateChartyFormmoveout.this, MoveOutTransferToAnoProperty.class);
                i.putExtra("persionId", persionId);
                i.putExtra("OutstandingBalance", outstandingBalance);
                i.putExtra("AccountID", accountID);
                break;

            case R.id.refund_to_bank_account:
                i = new Intent(DonateChartyFormmoveout.this, MoveOutBankAccount.class);
                i.putExtra("persionId", persionId);
                i.putExtra("OutstandingBalance", outstandingBalance);
                i.putExtra("AccountID", accountID);
                break;
            case R.id.getclearence:
                // The only case that also forwards Date.
                i = new Intent(DonateChartyFormmoveout.this, GetClearenceActivtyMoveOut.class);
                i.putExtra("persionId", persionId);
                i.putExtra("OutstandingBalance", outstandingBalance);
                i.putExtra("AccountID", accountID);
                i.putExtra("Date",Date);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.decide_later:
                showDecisionDialog();
                break;

            default:
                break;
        }
        if (i != null) {
            startActivity(i);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // call layout and init it.
        setContentView(R.layout.activity_donate_charty_new);
        // The layout must be set first because initViews finds every view in it; the handler and
        // logoutTask it creates are needed by the background callbacks.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
