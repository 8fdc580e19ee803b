/*
 * Shows the move-out options for a user who chose to decide later, and lets them send a clearance
 * request without refund details. onCreate reads person, balance, account and date from the
 * intent, registers the option layouts for onClick, and fills the account spinner with a single
 * placeholder. onClick forwards the same values to the chosen option's screen. The confirm button
 * calls submitClearanceRequest, whose task 50 result comes back to onServiceResult and is reported
 * as a toast.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoveOutDecideLater extends BaseFragmentActivity implements View.OnClickListener{

    private TextView cancelLabel, actionBarText, centerTitle, topText;
    private LinearLayout transferLayout, refundLayout, charityLayout, decideLaterLayout, clearanceLayout;
    /**
     * The spinner's only item; this class adds no accounts to it.
     */
    String[] Acntype = {"Select account"};
    Button moveRqButton,btnsbt;
    Spinner sr;
    ImageView img;

    /**
     * Filled from intent extras in onCreate and forwarded under the same keys to each option
     * screen; strDate goes only to the clearance screen.
     */
    String personId="",outstandingBalance = "",AccountId;
    String strDate = "";

    private ArrayList<String> accountList = new ArrayList<String>();

    @Override
    public void onBackPressed(){
        // Closes this screen without starting another.
        finish();
    }

    @Override
    public void onServiceResult( int taskId, Object resultObj ) {
        // result of submitClearanceRequest()
        if( taskId == 50 ){
            // A null result shows nothing at all.
            if( resultObj != null ){
                try {
                    List<TokenRecord> tokensList = new ArrayList<>();
                    tokensList = (ArrayList<TokenRecord>) resultObj;
                    if( !tokensList.isEmpty() ){
                        // Status 100 shows the returned case text as a toast; 121 shows a fixed
                        // message that a case already exists; any other status shows the
                        // not-created toast.
                        String status = tokensList.get( 0 ).getMoveOutStatus();
                        if( status.equals( "100" ) ){
                            int index = 0;
                            String message = tokensList.get( index ).getClearanceCaseId();
                            Toast.makeText( getApplicationContext(), message, Toast.LENGTH_SHORT ).show();
                        }
                        else if( status.equals( "121" ) ){
                            int index = 0;
                            String temp = tokensList.get( index ).getClearanceCaseId();
                            // The case text is still split and its eighth line read, so a 121
                            // reply with fewer than eight lines throws and ends in the Exception
                            // catch instead of showing the fixed message.
                            String[] lines = temp.split( "[\n]" );
                            String temp_line = lines[ 7 ];
                            String centent = "Case ID already existing for this Property";
                            Toast.makeText( getApplicationContext(), centent, Toast.LENGTH_SHORT ).show();
                        }
                        else {
                            Toast.makeText( MoveOutDecideLater.this, "Clearance Case is not Created", Toast.LENGTH_SHORT ).show();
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
        }
    }

    @Override
    public void onClick( View v ){

        // Every option screen gets person, balance and account under the keys this screen read;
        // only the clearance screen also gets the date.
        switch ( v.getId() ){

            case R.id.getclearence:
            {
                Intent intent = new Intent(this,GetClearenceActivtyMoveOut.class);
                intent.putExtra("persionId",personId);
                intent.putExtra("OutstandingBalance",outstandingBalance);
                intent.putExtra("AccountID",AccountId);
                intent.putExtra("Date",strDate);
                startActivity(intent);
            }
            break;
            case R.id.transfer_to_another:
            {
                Intent intent = new Intent(this,MoveOutTransferToAnoProperty.class);
                intent.putExtra("persionId",personId);
                intent.putExtra("OutstandingBalance",outstandingBalance);
                intent.putExtra("AccountID",AccountId);
                startActivity(intent);
            }
            break;

            case R.id.refund_to_bank_account:
            {
                Intent intent = new Intent(this,MoveOutBankAccount.class);
                intent.putExtra("persionId",personId);
                intent.putExtra("OutstandingBalance",outstandingBalance);
                intent.putExtra("AccountID",AccountId);

                startActivity(intent);
            }

            break;

            case R.id.charity:
            {
                Intent intent = new Intent(this,DonateChartyFormmoveout.class);
                intent.putExtra("persionId",personId);
                intent.putExtra("OutstandingBalance",outstandingBalance);
                intent.putExtra("AccountID",AccountId);

                startActivity(intent);
            }
            break;

            // The action bar label opens LoginMenuActivity instead of returning to the previous
            // screen.
            case R.id.actionBarTitle:
            {
                Intent intent = new Intent(MoveOutDecideLater.this,LoginMenuActivity.class);
                startActivity(intent);
            }
            break;

            case R.id.back:
            {
                this.finish();
            }
            break;

            // Tapping decide later again does nothing here.
            case R.id.decide_later:{}
        }
    }

    /**
     * Called only from the confirm button. The byte 50 is both the ServiceTask id and the first
     * argument, and onServiceResult matches on it.
     */
    private void submitClearanceRequest(){
        // Date and time are the preferred values, as MoveOutBankAccount reads them. The arguments
        // are positional, the flags match requestClearance there, and the last three slots are null.
        String contractaccountd = AccountId;
        String persID = AppPreferences.getAccountNumber(getApplicationContext());
        String date = AppPreferences.getPreferredDate(getApplicationContext());
        String time = AppPreferences.getPreferredTime(getApplicationContext());

        String is_noclarance_needed = "0";
        String cls_method_decision = "3";
        String property_address = null;
        String contract_account_id = null;
        String moveoutDate = null;
        new ServiceTask( this, (byte) 50 ).execute( Byte.valueOf( (byte) 50 ),contractaccountd, "", persID,date, time, is_noclarance_needed, cls_method_decision,property_address,contract_account_id,moveoutDate);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        // Unlike MoveOutBankAccount, this screen registers no presenter listener and posts no
        // logout timer.
        setContentView( R.layout.decceid );
        cancelLabel = (TextView) findViewById( R.id.actionBarTitle );
        actionBarText = (TextView) findViewById( R.id.actionBarText );
        centerTitle = (TextView) findViewById( R.id.action_bar_centertitle );
        topText = (TextView) findViewById( R.id.top_text );

        clearanceLayout = (LinearLayout) findViewById( R.id.getclearence );
        transferLayout = (LinearLayout) findViewById( R.id.transfer_to_another );
        refundLayout = (LinearLayout) findViewById( R.id.refund_to_bank_account );

        charityLayout = (LinearLayout) findViewById( R.id.charity );

        btnsbt = (Button) findViewById( R.id.action_confirm );

        decideLaterLayout = (LinearLayout) findViewById( R.id.decide_later );

        img = (ImageView) findViewById( R.id.back );
        moveRqButton = (Button) findViewById( R.id.move_request );

        sr = (Spinner) findViewById( R.id.select_account );

        Intent intent = getIntent();
        if( intent != null ){
            String title = getResources().getString( R.string.move_out_reques );
            personId = intent.getStringExtra( "persionId" );
            outstandingBalance = intent.getStringExtra( "OutstandingBalance" );
            AccountId = intent.getStringExtra( "AccountID" );
            strDate = intent.getStringExtra("Date");
            // A missing extra reads as null and appears as the word null in the title or on the
            // button.
            topText.setText( personId +  "-" + title);
            moveRqButton.setText( " AED "+outstandingBalance );
        }

        transferLayout.setOnClickListener( this );
        refundLayout.setOnClickListener( this );
        charityLayout.setOnClickListener( this );
        cancelLabel.setOnClickListener( this );
        decideLaterLayout.setOnClickListener( this );
        img.setOnClickListener( this );
        // Seven views share onClick; the confirm button gets its own listener below.
        clearanceLayout.setOnClickListener(this);

        cancelLabel.setText( getResources().getString( R.string.str_cancel ) );
        centerTitle.setText( getResources().getString( R.string.move_out ) );
        centerTitle.setTextAppearance( this,R.style.addcTextViewOliveGreen_copy );

        List account_list = new ArrayList<String>( Arrays.asList( Acntype ) );

        // Uses the platform drop-down item layout, with no bank lookup and no row highlighting.
        ArrayAdapter adp = new ArrayAdapter<String>( this,
                android.R.layout.simple_spinner_dropdown_item,

                account_list );

        sr.setAdapter( adp );

        btnsbt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ){
                // No spinner value is read; the request uses only the account from the intent and
                // the stored preferences.
                submitClearanceRequest();
            }
        } );

    }
}
