/*
 * Collects a refund bank account for a move-out request and submits it, or asks for a clearance
 * case without one. onCreate wires the views, reads person, account, balance and date from the
 * intent, and starts a bank-list request whose result fills the bank spinner. The confirm button
 * validates the address, bank and IBAN before submitBankDetails sends them. Each request runs on a
 * ServiceTask whose numeric id comes back to onServiceResult, which sends 46 to the spinner and 48
 * or 69 to a result dialog. The presenter's background and foreground callbacks post and cancel a
 * logout runnable on the shared handler.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.BankEntry;
import app.model.TokenRecord;
import app.presenter.ActivityPresenter;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's BackgroundListener so that leaving the app starts the logout
 * countdown and returning to it stops the countdown.
 */
public class MoveOutBankAccount extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener{
    private TextView cancelLabel, actionBarText, centerTitle, topText;
    private LinearLayout transferLayout, refundLayout, charityLayout, decideLaterLayout, clearanceLayout;
    private ActivityPresenter.LifecycleRegistration connector;
    Spinner sp,bankSpinner;
    Button moveRqButton,btnCmt;
    ImageView img;
    EditText edAdres,etIban;
    /**
     * accournId, personId and outstandingBalance are filled from intent extras in onCreate and
     * passed on, under the same extra keys, to the screens opened from onClick and back.
     */
    String accournId, reason = "";
    String personId = "",outstandingBalance = "";
    /**
     * Set by the bank spinner listener to the name and code of the chosen bank; Banckcode stays
     * empty until a real bank is picked, because the placeholder matches no entry.
     */
    String Bank = "",Banckcode = "";
    /**
     * Read from the Date extra and forwarded only to the clearance screen.
     */
    String clearenceDate = "";
    /**
     * Together with runnable this forms the inactivity logout: onEnterBackground posts runnable
     * here and cancelLogoutTimer removes it.
     */
    Handler handler;

    Runnable runnable;
    String[] bank = {"please select the bank"};
    /**
     * Items shown by bankSpinner: the language placeholder at index 0, then each bank name
     * appended by the task 46 result.
     */
    List<String> month_list = null;
    /**
     * Maps bank code to display name; the spinner listener searches it by value to turn the chosen
     * name back into a code.
     */
    Map<String, String> bankCodes = new HashMap<String, String>();
    /**
     * Index of the last selected spinner row, read by the drop-down view to highlight the current
     * bank.
     */
    private int selectedPosition = 0;
    ArrayList<String> getData;
    private ArrayList<String> items = new ArrayList<String>();
    int selMonth = 1;
    /**
     * One-element placeholder array, in Arabic or English by the stored language; its text must
     * equal the placeholder literal that the confirm handler checks.
     */
    String[] acctype = null;

    @Override
    public void onEnterForeground() {
        // Returning to the foreground removes any pending logout before it fires.
        cancelLogoutTimer();
    }

    @Override
    public void onEnterBackground() {
        // 1800000 ms is 30 minutes; if the app stays in the background that long, runnable clears
        // the stored session and opens the login screen.
        handler.postDelayed( runnable, 1800000 );
    }

    @Override
    public void onServiceResult( int taskId, Object resultObj ) {
        // Every result arrives here keyed by the task id given to its ServiceTask. The casts
        // assume each id returns the list type used below, and any Exception thrown inside ends in
        // the not-created toast.
        try {
            // result of submitBankDetails()
            if( taskId == 48 ){
                if( resultObj != null ){

                    List<TokenRecord> tokensList = new ArrayList<>();
                    // The empty list made above is replaced at once by the cast result; a result
                    // of another type throws into the catch below.
                    tokensList = (ArrayList<TokenRecord>) resultObj;
                    if( !tokensList.isEmpty() ){
                        String status = tokensList.get( 0 ).getMoveOutStatus();
                        // Status 100 means the case was created and getClearanceCaseId holds its
                        // id; 121 means the case text carries an error message; any other status
                        // only shows a toast.
                        if( status.equals( "100" ) ){
                            int token = 0;
                            String str = tokensList.get( token ).getClearanceCaseId();
                            showResultDialog( str, status );
                        }
                        else if( status.equals( "121" ) ){
                            int token = 0;
                            // For 121 the case text is split on newlines, the eighth line (index
                            // 7) is taken and its first 13 characters are dropped, leaving the
                            // message shown in the dialog. A text with fewer than eight lines, or
                            // a shorter eighth line, throws and lands in the Exception catch.
                            String[] lines = tokensList.get( token ).getClearanceCaseId().split( "[\n]" );
                            String temp_line = lines[ 7 ];
                            String temp = tokensList.get( token ).getClearanceCaseId();
                            Log.i("cleasrenceDoc",temp);
                            String errormsg = temp_line.substring( 13 );
                            showResultDialog( errormsg, status );
                        }
                        else {
                            Toast.makeText( MoveOutBankAccount.this, "Clearance Case is not Create", Toast.LENGTH_SHORT ).show();
                        }
                    }
                }
            }
            // result of loadBankList()
            else if( taskId == 46 ){

                if( resultObj != null ){

                    List<BankEntry> bankList = new ArrayList<>();
                    bankList = (ArrayList<BankEntry>) resultObj;
                    // Each bank adds its code-to-name pair and appends its name after the
                    // placeholder, so index 0 stays the placeholder.
                    for ( int i = 0; i < bankList.size(); i++ ){
                        String name = bankList.get( i ).getName();
                        String val = bankList.get( i ).getCode();
                        bankCodes.put( val, name );
                        month_list.add( name );
                    }
                    // Drop-down rows are greyed except the one at selectedPosition, and the closed
                    // spinner text is always drawn in the accent color.
                    ArrayAdapter adp = new ArrayAdapter<String>( this, R.layout.spinner_text_center, month_list ) {
                        public View getDropDownView( int position, View cnvtView, ViewGroup prnt ) {
                            TextView v = (TextView) super.getDropDownView( position, cnvtView, prnt );
                            v.setTextColor( getResources().getColor( R.color.grayed_out ) );
                            if( position == selectedPosition ) {
                                v.setTextColor( getResources().getColor( R.color.color_accdesc ) );
                            }
                            return v;
                        }

                        public View getView( int pos, View cnvtView, ViewGroup prnt ) {
                            TextView v = (TextView) super.getView( pos, cnvtView, prnt );
                            v.setTextColor( getResources().getColor( R.color.color_accdesc ) );
                            return v;
                        }
                    };
                    // Replaces any earlier adapter; month_list is never cleared, so a second task
                    // 46 result appends every bank again.
                    bankSpinner.setAdapter( adp );
                }
            }
            // result of requestClearance()
            else if( taskId == 69 ){
                if( resultObj != null ){

                    List<TokenRecord> tokensList = new ArrayList<>();
                    tokensList = (ArrayList<TokenRecord>) resultObj;
                    if( !tokensList.isEmpty() ){
                        String status = tokensList.get( 0 ).getMoveOutStatus();
                        if( status.equals( "100" ) ){
                            int token = 0;
                            showResultDialog( tokensList.get( token ).getClearanceCaseId(),status );
                        }
                        else if( status.equals( "121" ) ){
                            int token = 0;
                            // Same message extraction as for task 48: the eighth line, from
                            // character 13 on.
                            String[] lines = tokensList.get( token ).getClearanceCaseId().split( "[\n]" );
                            String temp_line = lines[ 7 ];
                            String errormsg = temp_line.substring( 13 );
                            showResultDialog( errormsg,status );
                        }
                        else {
                            Toast.makeText( MoveOutBankAccount.this, "Clearance Case is not Created", Toast.LENGTH_SHORT ).show();
                        }
                    }
                }
            }
        }
        catch ( OutOfMemoryError e ){
            e.printStackTrace();
        }
        catch ( Exception e ){
            e.printStackTrace();
            Toast.makeText( this, "Clearance Case is not Created", Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the screen removes the pending logout runnable.
        cancelLogoutTimer();
        super.onDestroy();
    }

    /**
     * For status 100 the message puts the case id between the two submission strings; for any
     * other status the passed message comes before the error string, so status 121 with message m
     * shows m followed by the error_message text. The single button opens MoveOutActivity with the
     * stored account number under the persion_id key.
     */
    public void showResultDialog( final String errotmsg, String status ){

        String info = "" , data = "";
        if( status.equals( "100" ) ){
            info = getResources().getString( R.string.move_out_submission );
            data = getResources().getString( R.string.move_out_submission_two );
        }
        else {
            info = getResources().getString( R.string.error_message );
            data = "";
        }

        String mess = getResources().getString( R.string.btn_ok );
        AlertDialog.Builder dialog = new AlertDialog.Builder( this );
        if( status.equals( "100" ) ){
            dialog.setMessage( info + " " + errotmsg + " " + data );
        }
        else {
            dialog.setMessage( errotmsg + " " + info );
        }
        dialog.setPositiveButton( mess, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ){
                Intent intent = new Intent( MoveOutBankAccount.this,MoveOutActivity.class );
                intent.putExtra( "persion_id",AppPreferences.getAccountNumber(getApplicationContext()));
                startActivity( intent );
            }
        } );
        // Not cancellable, so neither the back key nor an outside tap dismisses it; the OK button
        // is the only way on.
        dialog.setCancelable( false );
        AlertDialog alert = dialog.create();
        alert.show();

    }

    /**
     * Shown for the decide-later option: OK sends the clearance request through requestClearance
     * as task 69, and No closes this screen. Unlike the result dialog, this one can be dismissed
     * without a choice.
     */
    public void showRetryDialog(){

        String no = getResources().getString( R.string.btn_no );
        String ok = getResources().getString( R.string.btn_ok_small );
        AlertDialog.Builder dialog = new AlertDialog.Builder( MoveOutBankAccount.this );
        dialog.setMessage( getResources().getString( R.string.popup_error ) );
        dialog.setPositiveButton( ok, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ){
                requestClearance();
            }
        } ).setNegativeButton( no, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which ){
                finish();
            }
        } ).setCancelable( true );
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Removes every pending post of runnable; it uses handler, which onCreate creates.
     */
    public void cancelLogoutTimer(){
        handler.removeCallbacks( runnable );
    }

    /**
     * Reopens the move-out request screen with the three values this screen received.
     */
    public void back( View view ){
        Intent intent = new Intent( this, MoveOutRequestActivity.class );
        intent.putExtra( "persionId", personId );
        intent.putExtra( "AccountID", accournId );
        intent.putExtra( "OutstandingBalance", outstandingBalance );
        startActivity( intent );
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(MoveOutBankAccount.this,MoveOutActivity.class);
        intent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
        startActivity(intent);
    }


    @Override
    public void onClick( View v ){
        // The view id picks the target; every option screen gets person, balance and account under
        // the same extra keys this screen read.
        switch ( v.getId() ){

            case R.id.transfer_to_another:
            {
                Intent intent = new Intent( this, MoveOutTransferToAnoProperty.class );
                intent.putExtra( "persionId", personId );
                intent.putExtra( "OutstandingBalance", outstandingBalance );
                intent.putExtra( "AccountID", accournId );
                startActivity( intent );
            }
            break;
            // Tapping the refund option has no effect here.
            case R.id.refund_to_bank_account:{

            }
            break;
            case R.id.charity:{
                Intent intent = new Intent(this,DonateChartyFormmoveout.class);
                intent.putExtra("persionId",personId);
                intent.putExtra("OutstandingBalance",outstandingBalance);
                intent.putExtra("AccountID",accournId);
                startActivity(intent);
            }
            break;
            case R.id.getclearence:
            {
                Intent intent = new Intent(this,GetClearenceActivtyMoveOut.class);
                intent.putExtra("persionId",personId);
                intent.putExtra("OutstandingBalance",outstandingBalance);
                intent.putExtra("AccountID",accournId);
                intent.putExtra("Date",clearenceDate);
                startActivity(intent);
            }break;

            // The action bar's cancel label leads to MoveOutActivity, just as the back key does.
            case R.id.actionBarTitle:
            {
                Intent intent = new Intent(this,MoveOutActivity.class);
                intent.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
                startActivity(intent);
            }
            break;

            case R.id.back:{
                finish();
            }
            break;

            // Opens the confirmation dialog that can send a clearance request without bank
            // details.
            case R.id.decide_later:{
                showRetryDialog();
            }
        }
    }

    /**
     * Sends task 69 with the account id, the stored account number, the preferred date and time,
     * flag 0 and method 3, and leaves the last three slots null. The answer comes back in
     * onServiceResult under 69.
     */
    private void requestClearance(){
        String eq_con_account = accournId;
        String pre =AppPreferences.getAccountNumber(getApplicationContext());

        String date = AppPreferences.getPreferredDate(getApplicationContext());
        String time = AppPreferences.getPreferredTime(getApplicationContext());

        String is_noclarance_needed = "0";
        String cls_method_decision = "3";
        // The byte 69 goes both to the constructor and in as the first argument, and
        // onServiceResult matches on the same number.
        new ServiceTask( this, (byte) 69 ).execute( Byte.valueOf( (byte) 69 ),
                eq_con_account,"",pre,date,time,is_noclarance_needed,cls_method_decision,null,null,null);
    }

    /**
     * Sends task 48 with the same leading arguments as requestClearance but method 1. The account
     * id is repeated in the tenth slot, followed by the entered address, the chosen bank code and
     * the full 23-character IBAN. It is called only after all of the confirm handler's checks
     * pass.
     */
    private void submitBankDetails(){

        String contrac_pre =AppPreferences.getAccountNumber(getApplicationContext());
        String date =AppPreferences.getPreferredDate(getApplicationContext());
        String time =AppPreferences.getPreferredTime(getApplicationContext());
        String contract_id = accournId;
        String primary = edAdres.getText().toString();
        String bnkck = Banckcode;
        String iban = etIban.getText().toString();
        new ServiceTask( this, (byte) 48 ).execute(Byte.valueOf( (byte) 48 ),accournId,"",contrac_pre,date,time,"0","1",null,contract_id,null,primary,bnkck,iban,null);
    }

    /**
     * Asks for the bank list as task 46; its result fills bankCodes and month_list.
     */
    private void loadBankList(){
        String sa = "";

        new ServiceTask( this, (byte) 46 ).execute( Byte.valueOf( (byte) 46 ),sa,"cjBR1A7BIZ44M6Luly88mLOSB8S2jeAmMISXYx1v4xU=" );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_refund_bank );
        // Registers this activity with the presenter so that onEnterForeground and onEnterBackground are called.
        connector = ActivityPresenter.getInstance( getApplication() ).register( this );
        cancelLabel = (TextView) findViewById( R.id.actionBarTitle );
        actionBarText = (TextView) findViewById( R.id.actionBarText );
        centerTitle = (TextView) findViewById( R.id.action_bar_centertitle );

        sp = (Spinner) findViewById( R.id.spinner_day );
        bankSpinner = (Spinner) findViewById( R.id.select_account );
        transferLayout = (LinearLayout) findViewById( R.id.transfer_to_another );
        refundLayout = (LinearLayout) findViewById( R.id.refund_to_bank_account );
        clearanceLayout = (LinearLayout)findViewById(R.id.getclearence);
        charityLayout = (LinearLayout) findViewById( R.id.charity );
        btnCmt = (Button)findViewById(R.id.action_confirm);

        decideLaterLayout = (LinearLayout) findViewById( R.id.decide_later );
        img = (ImageView) findViewById( R.id.back );
        edAdres = (EditText)findViewById(R.id.premise_address);
        etIban = (EditText)findViewById(R.id.edt_iban_number);
        topText = (TextView) findViewById( R.id.top_text );
        moveRqButton = (Button) findViewById( R.id.move_request );
        // handler has to exist before onEnterBackground or cancelLogoutTimer run, because both of
        // them use it.
        handler = new Handler();
        // The placeholder follows the stored language, so the bank check in the confirm handler
        // must compare against the matching literal.
        if(AppPreferences.getLanguage(getApplicationContext()).equals("ar"))
        {
            acctype = new String[]{"الرجاء اختيار البنك"};
        }
        else{
            acctype = new String[]{"Please select the Bank"};
        }
        Intent intent = getIntent();
        // A missing extra leaves its field null, and string concatenation then shows the word null
        // in the top text or on the button.
        if( intent != null ){
            String title = getResources().getString( R.string.move_out_reques );
            personId = intent.getStringExtra( "persionId" );
            outstandingBalance = intent.getStringExtra( "OutstandingBalance" );
            accournId = intent.getStringExtra( "AccountID" );
            clearenceDate = intent.getStringExtra( "Date");

            topText.setText( personId + " - " + title );
            moveRqButton.setText( " AED " + outstandingBalance );
        }

        transferLayout.setOnClickListener( this );
        refundLayout.setOnClickListener( this );
        charityLayout.setOnClickListener( this );
        cancelLabel.setOnClickListener( this );
        decideLaterLayout.setOnClickListener( this );
        img.setOnClickListener( this );

        // The bank request starts before month_list is built below. The task 46 handler appends to
        // month_list, so the list has to be in place before that result arrives.
        loadBankList();

        getData = new ArrayList<String>();

        month_list = new ArrayList<String>( Arrays.asList( acctype ) );

        cancelLabel.setText( getResources().getString( R.string.str_cancel ) );
        centerTitle.setText( getResources().getString( R.string.move_out ) );
        centerTitle.setTextAppearance( this, R.style.addcTextViewOliveGreen_copy );
        actionBarText.setTextAppearance( this, R.style.addcTextViewOliveGreenBold);
        cancelLabel.setTextAppearance( this, R.style.addcTextViewOliveGreenBold );

        btnCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, each with its own toast:
                // address present, address letters and spaces only, a bank other than the
                // placeholder, IBAN present, IBAN 23 characters long, starting with AE, rest all
                // digits. submitBankDetails runs only when every check passes.
                String premise_address = edAdres.getText().toString();
                String refund_iban_number = etIban.getText().toString();
                String iban_one = "";
                String iban_two = "";
                String iban_three = "";
                // split a 23 character IBAN into its two prefix letters and the remaining digits
                if(refund_iban_number.length() == 0)
                {

                }
                else
                {
                    int ibanNumberLength = refund_iban_number.length();
                    // The parts are filled only for exactly 23 characters; otherwise they stay
                    // empty and the length check rejects the IBAN first. For example, AE followed
                    // by 21 digits gives iban_one A, iban_two E and a 21-digit iban_three.
                    if (ibanNumberLength == 23) {
                        char iban_ch1 = refund_iban_number.charAt(0);
                        char iban_ch2 = refund_iban_number.charAt(1);
                        iban_three = refund_iban_number.substring(2, 23);
                        iban_one = String.valueOf(iban_ch1);
                        iban_two = String.valueOf(iban_ch2);
                    }
                }
                // Both branches run the same checks and differ only in which placeholder text the
                // bank check compares against.
                if(AppPreferences.getLanguage(getApplicationContext()).equals("ar"))
                {
                    if(premise_address.equals("")){
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_enternamr),Toast.LENGTH_SHORT).show();
                    }else if(!premise_address.matches("[a-zA-Z ]+")){
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.alphabetic),Toast.LENGTH_SHORT).show();
                    }
                    else if(bankSpinner.getSelectedItem().toString().trim().equals("الرجاء اختيار البنك")){
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.select_bank),Toast.LENGTH_SHORT).show();
                    }
                    else if(refund_iban_number.equals(""))
                    {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_ibnnumber),Toast.LENGTH_SHORT).show();
                    }
                    else if(refund_iban_number.length() != 23)
                    {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_ibn24number),Toast.LENGTH_SHORT).show();
                    }
                    else if(!iban_one.equals("A") || !iban_two.equals("E")) {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.digit),Toast.LENGTH_SHORT).show();
                    }
                    else if(!iban_three.matches("[0-9]+"))
                    {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_iban),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        submitBankDetails();
                    }
                }
                else{
                    if(premise_address.equals("")){
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_enternamr),Toast.LENGTH_SHORT).show();
                    }else if(!premise_address.matches("[a-zA-Z ]+")){
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.alphabetic),Toast.LENGTH_SHORT).show();
                    }
                    else if(bankSpinner.getSelectedItem().toString().trim().equals("Please select the Bank")){
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.select_bank),Toast.LENGTH_SHORT).show();
                    }
                    else if(refund_iban_number.equals(""))
                    {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_ibnnumber),Toast.LENGTH_SHORT).show();
                    }
                    else if(refund_iban_number.length() != 23)
                    {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_ibn24number),Toast.LENGTH_SHORT).show();
                    }
                    else if(!iban_one.equals("A") || !iban_two.equals("E")) {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.digit),Toast.LENGTH_SHORT).show();
                    }
                    else if(!iban_three.matches("[0-9]+"))
                    {
                        Toast.makeText(MoveOutBankAccount.this,getResources().getString(R.string.valid_iban),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        submitBankDetails();
                    }
                }
            }
        });


        bankSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {

                // Looks up the shown name among the bankCodes values and takes its key as the bank
                // code. If two codes share a name, the one the HashMap yields last wins; the
                // placeholder matches none, which leaves the previous code in place.
                String str = bankSpinner.getSelectedItem().toString();
                Iterator it = bankCodes.entrySet().iterator();
                selectedPosition = position;
                while( it.hasNext() ){
                    Map.Entry pair = (Map.Entry) it.next();
                    if( str.equals( pair.getValue().toString() ) ){
                        Banckcode = pair.getKey().toString();
                        Bank = pair.getValue().toString();
                    }
                }
            }

            @Override
            public void onNothingSelected( AdapterView<?> arg0 ){
            }
        } );


        // logs the user out: clears the stored preferences except the language and opens the login screen
        runnable = new Runnable() {
            @Override
            public void run() {
                String language = AppPreferences.getLanguage(getApplicationContext());
                AppPreferences.clearAll( getApplicationContext());
                AppPreferences.setLanguage(getApplicationContext(),language);
                AppPreferences.setUsername(getApplicationContext(), "");
                Intent intent = new Intent(MoveOutBankAccount.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };

    }
}
