/*
 * Lets the user move a refundable balance from the account named in the intent to another of their
 * accounts, or switch to the bank-refund or charity screens. onCreate reads the source account and
 * amount from the extras and fills the spinner through loadAccountSpinner from the account ids
 * that RefundEligibleActivity saved. It also wires the confirm button, which sends a code 59
 * transfer through submitTransfer once a real account is picked. onServiceResult shows the
 * transfer outcome in a dialog that returns to RefundEligibleActivity, and rebuilds the spinner
 * when a code 62 list of account summaries arrives. Background and foreground events from
 * ActivityPresenter start and cancel a 30-minute timer that clears preferences and returns to
 * login.
 */
package com.gallatix.utilityapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountSummary;
import app.model.PaymentStatus;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;
import app.presenter.ActivityPresenter.BackgroundListener;
import app.presenter.ActivityPresenter.LifecycleRegistration;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class RefundTransferToAnoPropertyNew extends BaseFragmentActivity implements View.OnClickListener, BackgroundListener {
    private TextView actionBarTitleView;
    private TextView actionBarTextView;
    private TextView centralTextView;
    Button moveRequestButton, confirmButton;
    private TextView topTextView;
    Spinner accountSpinner;

    String[] selectAccountOptions = {"Select account",};
    ImageView backButton;
    String personId = "";
    /**
     * outstandingAmount copies the "OutstandingBalance" extra and is forwarded to the bank and
     * charity screens. accountId is the transfer source and is never offered as a target.
     */
    String outstandingAmount = "", extraText = "", accountId = "";
    String selectedAccount = "";
    private LinearLayout transfer_to_another, charityLayout, refund_to_bank_account;
    private LifecycleRegistration presenter = null;
    String outstandingText = "";
    /**
     * Holds the account id picked in the spinner. submitTransfer sends it as the transfer target,
     * and the code 62 handler skips it. It stays empty until a row after the placeholder matches a
     * key in accbalanceMap.
     */
    String excludeChar = "";
    private ArrayList<String> accountNames = new ArrayList<>();
    /**
     * Spinner rows. Index 0 is the language-specific placeholder and the rest are account ids.
     * Both adapters wrap this same list, so rows loaded from preferences stay when code 62 rows
     * are appended.
     */
    List<String> accountList = null;
    List<String> optionList = null;
    /**
     * Maps account id to balance. Rows from preferences get "0" and code 62 rows get their real
     * balance. The spinner listener accepts a choice only if it is a key here.
     */
    Map<String, String> accbalanceMap = new HashMap<String, String>();
    /**
     * Index of the last spinner choice, 0 until the user picks a row. The dropdown draws that row
     * in a different colour from the rest.
     */
    private int listposition = 0;
    /**
     * onResume clears preferences and opens login only when this is 0. It starts at 1.
     */
    int flag = 1;
    /**
     * Single placeholder row whose text depends on the saved language. The confirm check compares
     * the selection with the same literal.
     */
    String[] spinnerLang = null;
    Handler timeout;
    Runnable timeoutRunnable;
    /**
     * 1,800,000 ms, which is 30 minutes, between entering the background and the forced logout.
     */
    private static int timeoutTime = 1800000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_transfer_to_ano_property);
        presenter = ActivityPresenter.getInstance(getApplication()).register(this);
        actionBarTitleView = (TextView) this.findViewById(R.id.actionBarTitle);
        actionBarTextView = (TextView) this.findViewById(R.id.actionBarText);
        centralTextView = (TextView) this.findViewById(R.id.action_bar_centertitle);
        backButton = (ImageView) findViewById(R.id.back);
        transfer_to_another = (LinearLayout) findViewById(R.id.transfer_to_another);
        refund_to_bank_account = (LinearLayout) findViewById(R.id.refund_to_bank_account);
        charityLayout = (LinearLayout) findViewById(R.id.charity);
        confirmButton = (Button) findViewById(R.id.action_confirm);
        topTextView = (TextView) findViewById(R.id.top_text);
        moveRequestButton = (Button) findViewById(R.id.move_request);
        accountSpinner = (Spinner) findViewById(R.id.select_account);
        timeout = new Handler();

        if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
            spinnerLang = new String[]{"  اختر الحساب",};
        } else {
            spinnerLang = new String[]{"Select account",};
        }
        Intent intent = getIntent();
        if (intent != null) {
            String error = getResources().getString(R.string.move_out_reques);

            // The extras use the "persionId", "OutstandingBalance" and "AccountID" keys, the same
            // keys this screen forwards to the bank and charity screens.
            personId = intent.getStringExtra("persionId");
            outstandingText = intent.getStringExtra("OutstandingBalance");
            accountId = intent.getStringExtra("AccountID");
            outstandingAmount = outstandingText;
            Log.i("AASASASASAS", accountId);
            String currency = getResources().getString(R.string.txt_currency);
            // The amount is shown on the button after the currency string and is also saved with
            // AppPreferences.setAmount.
            moveRequestButton.setText(currency + " " + outstandingText);
            AppPreferences.setAmount(getApplicationContext(), outstandingText);

        }
        transfer_to_another.setOnClickListener(this);
        refund_to_bank_account.setOnClickListener(this);
        charityLayout.setOnClickListener(this);
        actionBarTitleView.setOnClickListener(this);
        backButton.setOnClickListener(this);


        actionBarTitleView.setText(getResources().getString(R.string.str_cancel));

        centralTextView.setText(getResources().getString(R.string.refund_deposite));
        centralTextView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);

        // Because the placeholder occupies index 0, the spinner listener can skip index 0 as "no
        // account chosen".
        accountList = new ArrayList<>(Arrays.asList(spinnerLang));
        optionList = new ArrayList<>(Arrays.asList(selectAccountOptions));
        actionBarTitleView.setTypeface(actionBarTitleView.getTypeface(), Typeface.BOLD);
        actionBarTextView.setTypeface(actionBarTextView.getTypeface(), Typeface.BOLD);
        // Must run after accountId and accountList are set above, because loadAccountSpinner
        // compares against the source account and appends to that list.
        loadAccountSpinner();
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm proceeds only when the selection is neither the placeholder nor the
                // no-active-account message. The two language branches differ only in which
                // placeholder text they compare. A missing spinner or selection returns silently.
                if (AppPreferences.getLanguage(getApplicationContext()).equals("ar")) {
                    if (accountSpinner == null || accountSpinner.getSelectedItem() == null) {
                        return;
                    }
                    if (!accountSpinner.getSelectedItem().toString().equals("  اختر الحساب") && !accountSpinner.getSelectedItem().toString().equals("There is no Active Account to transfer. Please try other Refund options."))

                    {
                        submitTransfer();
                    }else {
                        String msg = getResources().getString(R.string.select_acc);
                        Toast.makeText(RefundTransferToAnoPropertyNew.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (accountSpinner == null || accountSpinner.getSelectedItem() == null) {
                        return;
                    }
                    if (!accountSpinner.getSelectedItem().toString().equals("Select account") && !accountSpinner.getSelectedItem().toString().equals("There is no Active Account to transfer. Please try other Refund options."))

                    {
                        submitTransfer();
                    }else {
                        String msg = getResources().getString(R.string.select_acc);
                        Toast.makeText(RefundTransferToAnoPropertyNew.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For any row after the placeholder, the chosen text becomes the target only if it
                // is a key in accbalanceMap; otherwise excludeChar keeps its earlier value.
                if (i != 0) {
                    String accountnumber = accountSpinner.getSelectedItem().toString();
                    Set set = accbalanceMap.entrySet();
                    Iterator iterator = set.iterator();

                    // Set before the scan, so the dropdown highlight follows every pick, matched
                    // or not.
                    listposition = i;
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        if (accountnumber.equals(mentry.getKey().toString())) {
                            selectedAccount = mentry.getKey().toString();
                            excludeChar = selectedAccount;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // session timeout: reset the preferences and return to the login screen
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                String language = AppPreferences.getLanguage(getApplicationContext());
                AppPreferences.clearAll(getApplicationContext());
                AppPreferences.setLanguage(getApplicationContext(), language);
                AppPreferences.setUsername(getApplicationContext(), "");
                Intent intent = new Intent(RefundTransferToAnoPropertyNew.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        };

    }

    @Override
    protected void onResume() {
        // When flag is 0, the saved language survives clearAll, the username is blanked and login
        // is started; this screen itself is not finished.
        if (flag == 0) {
            String language = AppPreferences.getLanguage(getApplicationContext());  // for clearing all the values and redirect to login page
            AppPreferences.clearAll(getApplicationContext());
            AppPreferences.setLanguage(getApplicationContext(), language);
            AppPreferences.setUsername(getApplicationContext(), "");
            Intent intent = new Intent(RefundTransferToAnoPropertyNew.this, LoginActivity.class);
            startActivity(intent);
        }
        super.onResume();

    }

    /**
     * Each move to the background posts the logout runnable; returning to the foreground before 30
     * minutes pass removes it.
     */
    @Override
    public void onEnterBackground() {
        startTimeout();
    }

    @Override
    public void onEnterForeground() {
        cancelTimeout();
    }

    /**
     * Handles code 59 (transfer result) and code 62 (account summaries) independently. Only
     * OutOfMemoryError is caught here, so other exceptions leave this method.
     */
    @Override
    public void onServiceResult(int requestCode, Object response) {
        try {
            if (requestCode == 59) {
                if (response == null) return;


                List<PaymentStatus> activeTypesStatus = new ArrayList<PaymentStatus>();

                activeTypesStatus = (ArrayList<PaymentStatus>) response;

                {
                    // Only the first status entry in the response is read.
                    String result = activeTypesStatus.get(0).getStatusCode();
                    // Status "100" shows the success text. "121" shows the seventh line of the
                    // server message (index 6), and any other status shows the first line. For
                    // example, "a\nb\nc\nd\ne\nf\ng" under "121" gives "g". Both non-success cases
                    // pass "121", so the dialog appends the generic error text.
                    if (result.equals("100")) {
                        String message = (activeTypesStatus.get(0).getMessage());


                        showResultDialog(message, "100");
                    } else if (result.equals("121")) {
                        String message1 = (activeTypesStatus.get(0).getMessage());
                        String[] messageStr = message1.split("[\n]");
                        Log.i("cleasrenceDoc", message1);
                        String messagesplit = messageStr[6].substring(0);
                        showResultDialog(messagesplit, "121");
                    } else {
                        String message1 = (activeTypesStatus.get(0).getMessage());
                        String[] messageStr = message1.split("[\n]");
                        Log.i("cleasrenceDoc",message1);
                        String messagesplit = messageStr[0].substring(0);
                        showResultDialog(messagesplit, "121");
                    }
                }
            }
            // Adds accounts with a positive balance, except the source and the chosen target, after the rows
            // loaded from preferences. A stored "0" balance is replaced by the real one, and an
            // account can appear twice in the list. For example, "12.5" is added, while "0" and
            // "-3" are skipped.
            if (requestCode == 62) {
                if (response == null) return;
                List<AccountSummary> accountSummaries = new ArrayList<AccountSummary>();
                accountSummaries = (ArrayList<AccountSummary>) response;
                for (int i = 0; i < accountSummaries.size(); i++) {
                    String balance = accountSummaries.get(i).getBalance();
                    Boolean amount = Double.parseDouble(balance) > 0;
                    if (!amount || balance.equals("0")) {
                    } else {
                        String contractAcc = accountSummaries.get(i).getAccountId();
                        String balanceAmt = accountSummaries.get(i).getBalance();
                        if (excludeChar.equals(contractAcc) || (accountId != null && accountId.equals(contractAcc))) {
                        } else {
                            accountList.add(contractAcc);
                            accbalanceMap.put(contractAcc, balanceAmt);
                        }
                    }
                }

                // Rebuilt over the same accountList. Dropdown rows are grey except the row at
                // listposition, which is black, and the closed spinner shows black text.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RefundTransferToAnoPropertyNew.this, R.layout.spinner_text_center, accountList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColor(R.color.grayed_out));
                        if (position == listposition) {
                            tv.setTextColor(getResources().getColor(R.color.black));
                        }

                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextColor(getResources().getColor(R.color.black));
                        return view;
                    }
                };
                // Replaces the adapter set by loadAccountSpinner.
                accountSpinner.setAdapter(adapter);
            }
        } catch (
                OutOfMemoryError oome) {
            oome.printStackTrace();
        }
    }

    /**
     * Sends code 59 with the intent's account as source, the saved account number, an empty
     * document id, a null, "0" and the chosen account as target. The reply is handled by the
     * requestCode == 59 branch of onServiceResult.
     */
    private void submitTransfer() {
        String fromAccount = accountId;
        String accountIdnew = AppPreferences.getAccountNumber(getApplicationContext());
        String docId = "";
        String toAccount = excludeChar;
        new ServiceTask(RefundTransferToAnoPropertyNew.this, (byte) 59).execute((byte) 59, fromAccount, accountIdnew, docId, null, "0", toAccount);

    }

    /**
     * Used when the only stored account is the source itself. The dialog cannot be cancelled, and
     * its single button opens the bank-refund screen with the same three extras without finishing
     * this one.
     */
    public void showMessageDialog(String message) {
        String okText = getResources().getString(R.string.btn_ok);
        AlertDialog.Builder alert = new AlertDialog.Builder(RefundTransferToAnoPropertyNew.this);
        alert.setMessage(message);
        alert.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(RefundTransferToAnoPropertyNew.this, RefundBankAccountNew.class);
                intent.putExtra("persionId", personId);
                intent.putExtra("OutstandingBalance", outstandingAmount);
                intent.putExtra("AccountID", accountId);
                startActivity(intent);
            }
        });
        alert.setCancelable(false);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onDestroy() {
        // A pending timeout is cancelled when the screen is destroyed.
        cancelTimeout();
        super.onDestroy();
    }

    public void loadAccountSpinner() {
        // Reads the alias array that RefundEligibleActivity stores for "NotStarted" records. If
        // the value is missing or not valid JSON, the exception is caught and no adapter is set.
        String stateData = AppPreferences.getAccountDetailsForAccountWise(getApplicationContext());
        try {
            JSONArray jsonArray = new JSONArray(stateData);
            // A single stored id is either the source account, which shows the no-account dialog
            // and adds no row, or a target added with balance "0". For example, stored ["A"] with
            // source "A" leaves only the placeholder, while source "B" adds "A". A null accountId
            // throws here and is caught, so no adapter is set.
            if (jsonArray.length() == 1) {
                String accountame = jsonArray.getString(0);
                if (accountId.equals(accountame)){
                    showMessageDialog("There is no Active Account to transfer. Please try other Refund options.");
                } else {
                    accountList.add(accountame);
                    accbalanceMap.put(accountame, "0");
                }
            } else {
                // For zero or several ids, each id except the source is added. If accountId is
                // null, none are added. Every id, the source included, is also kept in
                // accountNames.
                for (int i = 0; i < jsonArray.length(); i++) {
                    accountNames.add(jsonArray.getString(i));
                    Log.d("your JSON Array", jsonArray.getString(i) + "Size" + accountNames.size());
                    String contractAcc = (jsonArray.getString(i));
                    if (accountId != null) {
                        if (accountId.equals(contractAcc)) {
                        } else {
                            accountList.add(contractAcc);
                            accbalanceMap.put(contractAcc, "0");
                        }
                    }
                }
            }
            // The dropdown row at listposition and the closed spinner use color_accdesc; other
            // dropdown rows are grey.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(RefundTransferToAnoPropertyNew.this, R.layout.spinner_text_center, accountList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.grayed_out));
                    if (position == listposition) {
                        tv.setTextColor(getResources().getColor(R.color.color_accdesc));
                    }
                    return view;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.color_accdesc));
                    return view;
                }
            };
            accountSpinner.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code "100" shows only the submission text. Any other code shows the server text followed by
     * the generic error string. The dialog cannot be cancelled, and OK starts
     * RefundEligibleActivity with the saved account number under "persion_id".
     */
    public void showResultDialog(String message, String messageCode) {
        String okText = getResources().getString(R.string.btn_ok);
        String message1 = "";
        if (messageCode.equals("100")) {
            message1 = getResources().getString(R.string.move_refund_submission);
        } else {
            message1 = getResources().getString(R.string.error_message);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(RefundTransferToAnoPropertyNew.this);
        if (messageCode.equals("100")) {
            alert.setMessage(message1);
        } else {
            alert.setMessage(message + " " + message1);
        }
        alert.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent3 = new Intent(RefundTransferToAnoPropertyNew.this, RefundEligibleActivity.class);
                intent3.putExtra("persion_id", AppPreferences.getAccountNumber(getApplicationContext()));
                startActivity(intent3);
            }
        });
        alert.setCancelable(false);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Calling this twice without a cancel queues the runnable twice; a single removeCallbacks in
     * cancelTimeout removes both.
     */
    public void startTimeout() {
        timeout.postDelayed(timeoutRunnable, timeoutTime);


    }

    public void cancelTimeout() {
        timeout.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The bank and charity rows forward the three extras and finish this screen. The back icon
     * opens the login menu without finishing. The cancel title runs the default back handling and
     * then finish. The transfer row falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.refund_to_bank_account:
                Intent refundBank = new Intent(this, RefundBankAccountNew.class);
                refundBank.putExtra("persionId", personId);
                refundBank.putExtra("OutstandingBalance", outstandingAmount);
                refundBank.putExtra("AccountID", accountId);
                startActivity(refundBank);
                finish();
                break;
            case R.id.back:
                startActivity(new Intent(RefundTransferToAnoPropertyNew.this, LoginMenuActivity.class));
                break;
            case R.id.actionBarTitle:
                onBackPressed();
                finish();

                break;
            case R.id.charity:
                Intent intent2 = new Intent(this, RefundDonateCharity.class);
                intent2.putExtra("persionId", personId);
                intent2.putExtra("OutstandingBalance", outstandingAmount);
                intent2.putExtra("AccountID", accountId);
                startActivity(intent2);
                finish();
                break;

            default:
                break;
        }
    }

}
