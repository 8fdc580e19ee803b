/*
 * Shows which of the user's accounts can get a refund. On creation, if the network is available,
 * it sends two service requests: code 68 returns account summaries whose balances fill refundMap,
 * and code 64 returns address records for the account number saved in AppPreferences.
 * onServiceResult joins the two by account id into ProductRecord cards for RefundEligibleAdapter.
 * It also saves the ids of records whose move-out status is "NotStarted" to AppPreferences, where
 * RefundTransferToAnoPropertyNew reads them to fill its account spinner. The cancel title and the
 * back key both lead to LoginMenuActivity.
 */
package com.gallatix.utilityapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.adapter.RefundEligibleAdapter;
import app.model.AccountSummary;
import app.model.AddressRecord;
import app.model.ProductRecord;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;
import app.presenter.ActivityPresenter.BackgroundListener;
import app.presenter.ActivityPresenter.LifecycleRegistration;


import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Registers with ActivityPresenter as a BackgroundListener, but both background callbacks are
 * empty, so leaving the app has no effect on this screen.
 */
public class RefundEligibleActivity extends BaseFragmentActivity implements View.OnClickListener, BackgroundListener {

    RecyclerView recyclerView;
    private boolean hasConnection;
    private NetworkChecker networkChecker;
    private TextView actionBarTitleView;
    private TextView actionBarTextView;
    private TextView centralTextView;
    Button moveRequestButton;
    TextView addressText;
    TextView addressText1;
    TextView addressText2;
    /**
     * Handle returned by ActivityPresenter when this screen registers in onCreate; it is kept for
     * the activity's lifetime.
     */
    private LifecycleRegistration presenter = null;
    /**
     * Read from the "persion_id" extra and sent as the id in the code 68 request and to the
     * adapter. It stays empty only until onCreate runs, and is null if the extra is missing.
     */
    String personid ="";
    int pageIndex = 1;
    /**
     * Maps account id to balance text from the code 68 response. A repeated id keeps the last
     * balance. The code 64 handler matches its records against these keys, and the whole map is
     * also handed to the adapter.
     */
    Map<String, String> refundMap = new HashMap<>();
    private ArrayList<String> accNumbers = new ArrayList<>();
    int refundFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_eligible);
        presenter = ActivityPresenter.getInstance(getApplication()).register(this);
        recyclerView = (RecyclerView) findViewById(R.id.channel_relateda_recycler);
        actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTextView = (TextView) findViewById(R.id.actionBarText);
        centralTextView = (TextView) findViewById(R.id.action_bar_centertitle);
        addressText = (TextView) findViewById(R.id.account_id);
        addressText1 = (TextView) findViewById(R.id.account_id2);
        addressText2 = (TextView) findViewById(R.id.account_id3);
        moveRequestButton = (Button) findViewById(R.id.move_request);

        actionBarTitleView.setText(getResources().getString(R.string.str_cancel));
        actionBarTextView.setText(getResources().getString(R.string.str_continue));
        centralTextView.setText(getResources().getString(R.string.refund));
        moveRequestButton.setOnClickListener(this);
        actionBarTitleView.setOnClickListener(this);

        centralTextView.setTextAppearance(this,R.style.addcTextViewOliveGreen_copy);

        // The key is spelled "persion_id", the same key RefundTransferToAnoPropertyNew's result
        // dialog uses when it starts this screen.
        personid = getIntent().getStringExtra("persion_id");
        networkChecker = new NetworkChecker();
        // The continue action is hidden, so the cancel title is the only clickable action-bar item
        // here.
        actionBarTextView.setVisibility(View.GONE);
        hasConnection = networkChecker.isNetworkAvailable(this);
        // With no network neither request is sent, so the list stays empty and no message is
        // shown.
        if (hasConnection) {
            // Both tasks start together. The cards are built when the 64 response arrives, using
            // whatever refundMap entries the 68 response has added by then.
            requestRefundStatus();
            requestEligibilityList();
        }
    }

    /**
     * Sends the code 68 request with the person id, page 1 of 50 rows, a tax page size of 25 and
     * every include and test flag set to "true". The reply is handled by the requestCode == 68
     * branch of onServiceResult.
     */
    private void requestRefundStatus() {
        String profilestatus = "cjBR1A7BIZ44M6Luly88mLOSB8S2jeAmMISXYx1v4xU=";
        String iqamaId =personid;
        String pageIndex = "1";
        String pagesize = "50";
        String taxpageSize = "25";
        String includePayments = "true", includeRefundActions = "true", includeRefundRequests = "true", includeRefunds = "true", includeRequests = "true", includeTax = "true", testAccount = "true", includeBalance = "true";

        new ServiceTask(RefundEligibleActivity.this, (byte) 68).execute((byte) 68, "", profilestatus, iqamaId, pageIndex, pagesize, taxpageSize, includePayments, includeRefundActions, includeRefundRequests, includeRefunds, includeRequests, includeTax, testAccount, includeBalance);
    }

    /**
     * Sends the code 64 request with the account number saved in AppPreferences, not the person id
     * from the intent.
     */
    private void requestEligibilityList() {

        String accountId = AppPreferences.getAccountNumber(getApplicationContext());
        new ServiceTask(RefundEligibleActivity.this, (byte) 64).execute((byte) 64, accountId);

    }




    /**
     * Dispatches on requestCode: 68 fills refundMap and 64 builds the card list. Any other code
     * reaches the else branch but matches nothing, so nothing happens. Each branch catches
     * OutOfMemoryError and any Exception and only prints the trace, so a failed cast or a null
     * field leaves the screen as it was.
     */
    @Override

    public void onServiceResult(int requestCode, Object response) {


        if (requestCode == 68) {
            // A null 68 response leaves refundMap unchanged.
            if (response == null) return;
            try {

                List<AccountSummary> activeCAN = new ArrayList<AccountSummary>();
                // The response is cast to a list of AccountSummary. Any other type throws
                // ClassCastException, which the catch below absorbs.
                activeCAN = (ArrayList<AccountSummary>) response;
                String balance="";

                JSONArray ja = new JSONArray();
                // remember the balance of every account
                for (int i = 0; i < activeCAN.size(); i++) {
                    String accountID = activeCAN.get(i).getAccountId();
                    balance = activeCAN.get(i).getBalance();
                    refundMap.put(accountID,balance);
                    ja.put(activeCAN.get(i).getAccountId());

                }
                String result = ja.toString();
            } catch (OutOfMemoryError oome) {
                oome.printStackTrace();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {

                if (requestCode == 64) {
                    List<AddressRecord> addressRecordlist = new ArrayList<AddressRecord>();
                    List<ProductRecord> activeproductslist = new ArrayList<ProductRecord>();
                    // A null 64 response makes the size() call below throw; the exception is
                    // caught and no adapter is set.
                    addressRecordlist = (ArrayList<AddressRecord>) response;
                    JSONArray jsonArray = new JSONArray();


                    for(int i = 0; i < addressRecordlist.size(); i++){
                        String accountId = addressRecordlist.get(i).getAccountId();
                        String moveOutStatus = addressRecordlist.get(i).getMoveOutStatus();
                        // The record's first name is stored as the card's sequence value.
                        String tracknumber = addressRecordlist.get(i).getFirstName();
                        String request = AppPreferences.getAccountDetailsForAccountWise(getApplicationContext());
                        String refundCaseStatus = addressRecordlist.get(i).getRefundCaseStatus();
                        // Each "NotStarted" account id is added and the whole array is written back
                        // every time, so the stored value ends with all such account ids from this
                        // response. If there are none, the earlier stored value stays. A null
                        // status throws here and is caught below, so no list is shown.
                        if(moveOutStatus.equals("NotStarted")){
                            String states = addressRecordlist.get(i).getAccountId();
                            jsonArray.put(states);
                            String responselist = jsonArray.toString();
                            AppPreferences.setAccountDetailsForAccountWise(getApplicationContext(),responselist);
                        }
                        // one card per account that also has a known balance
                        Set set = refundMap.entrySet();
                        Iterator iterator = set.iterator();
                        while(iterator.hasNext()) {
                            Map.Entry mentry = (Map.Entry)iterator.next();
                            // Keys in the map are unique, so each record yields at most one card.
                            // For example, records A and B with refundMap {A="10"} give a single
                            // card for A with balance "10". A null account id throws here and is
                            // caught below, so no list is shown.
                            if(accountId.equals(mentry.getKey().toString())){
                                String balance =  mentry.getValue().toString();
                                ProductRecord productRecord = new ProductRecord();
                                productRecord.setAccountId(accountId);
                                productRecord.setBalance(balance);
                                productRecord.setMoveOutStatus(moveOutStatus);
                                productRecord.setSequence(tracknumber);
                                productRecord.setRefundCaseStatus(refundCaseStatus);
                                activeproductslist.add(productRecord);
                            }

                        }
                    }


                    // The adapter gets the cards, personid and the full refundMap. Each 64
                    // response replaces any earlier adapter and layout manager.
                    RecyclerView.Adapter adapter = new RefundEligibleAdapter().setup(
                            this, activeproductslist,personid,refundMap);
                    LinearLayoutManager mStaggeredLayoutManager = new LinearLayoutManager(getApplicationContext());

                    recyclerView.setLayoutManager(mStaggeredLayoutManager);

                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);

                    adapter.notifyDataSetChanged();
                }

            } catch (OutOfMemoryError oome) {
                oome.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public void onBackPressed() {
        // Starts LoginMenuActivity with the saved person id but does not call super, so this
        // screen is not finished and stays on the back stack.
        Intent intemtnew = new Intent(RefundEligibleActivity.this,LoginMenuActivity.class);
        intemtnew.putExtra("persion_id",AppPreferences.getSavedPersonId(getApplicationContext()));
        startActivity(intemtnew);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.actionBarTitle:
                // Unlike the back key, the cancel title passes no person id extra to
                // LoginMenuActivity.
                Intent intentnew = new Intent(RefundEligibleActivity.this,LoginMenuActivity.class);
                startActivity(intentnew);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Left empty, so unlike the transfer screen this one starts no session timeout in the
     * background.
     */
    @Override
    public void onEnterBackground() {

    }

    @Override
    public void onEnterForeground() {

    }
}
