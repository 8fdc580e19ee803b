/*
 * Collects bank details for the accounts passed in the arguments and sends either a subscribe or
 * an unsubscribe request through ServiceTask, in the mode given by the "action" argument. Each
 * request is tagged with a byte id: 89 loads the bank list, 92 checks the bank, IBAN and ID, and
 * 96 sends the final request. The reply comes back into onTaskComplete under the same id. In
 * subscribe mode, confirming runs four validators, resolves the bank id from bankMap, and sends
 * 92. A "100" reply to 92 sends 96, and a 96 reply opens a summary fragment or a reference dialog.
 * selectedAccounts, bankMap and bankId are built in earlier steps and reused by later requests and
 * by the summary arguments.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BankDetailAdapter;
import app.model.AccountItem2;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.DirectDebitRegistrationActivity;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.DashFormatWatcher;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Handles the confirm button through onClick and receives all ServiceTask results through the
 * onTaskComplete override.
 */
public class BankDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Both are cast from the hosting activity in onAttach(Activity), and bindViews calls both, so
     * the activity must implement both interfaces before the view is created.
     */
    DdrAccountSelectionFragment.ScreenTracker host;
    ActionListener listener;
    private RecyclerView accountRecycler;
    private BankDetailAdapter accountAdapter;
    private Spinner bankSpinner;
    private EditText ibanField,holderNameField,emiratesIdField;
    private Button confirmButton;
    private RelativeLayout bankInfoLayout;
    private NetworkChecker networkChecker;
    /**
     * Keys are bank ids and values are display names, kept in the order they were received. The
     * map stays empty until request 89 succeeds, and onClick searches it by name to find the id.
     */
    private LinkedHashMap<String, String> bankMap = new LinkedHashMap<>();

    private List<AccountItem2> accounts = new ArrayList<>();
    /**
     * Built once in onCreateView as "number,OWNED;" or "number,OTHER;" entries. The same text goes
     * into request 96 and into the summary arguments.
     */
    StringBuilder selectedAccounts;

    private ServiceTask subscriptionTask;
    /**
     * Reset at the start of each subscribe confirm and set by the four validators. Registration
     * goes ahead only when all four are true.
     */
    private Boolean bankValid=false,ibanValid=false,emiratesValid=false,holderValid=false;
    private boolean networkAvailable;
    /**
     * bankName is filled by validateBank, and bankId is then found by searching bankMap for that
     * name.
     */
    private String bankId="",bankName="";

    public BankDetailFragment(){
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_ddr_bank_detail,container,false);

        bindViews(view);

        Bundle bundle = this.getArguments();

        // Without arguments, accounts stays the empty list, so the recycler and selectedAccounts
        // are both empty.
        if (bundle != null) {
            accounts = (List<AccountItem2>) bundle.getSerializable("SLIST");
        }
        selectedAccounts = new StringBuilder();
        // Only items of view type 1 go into the list. Owner "self" becomes OWNED, "other" becomes
        // OTHER, and any other owner type is left out. Example: (type 1, self, "123"), (type 1,
        // other, "456"), (type 0, self, "789") gives "123,OWNED;456,OTHER;".
        for (int i = 0; i < accounts.size(); i++)
        {
            if (accounts.get(i).getViewType() == 1)
            {
                if (accounts.get(i).getOwnerType().equals("self"))
                {
                    selectedAccounts.append(accounts.get(i).getAccountNumber() + ",OWNED;");
                }
                else if (accounts.get(i).getOwnerType().equals("other"))
                {
                    selectedAccounts.append(accounts.get(i).getAccountNumber() + ",OTHER;");
                }
            }
        }

        Log.d("SubscribeAccount",String.valueOf(selectedAccounts));

        // The adapter gets the whole accounts list, including items that were not added to
        // selectedAccounts.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        accountRecycler.setLayoutManager(layoutManager);
        accountAdapter=new BankDetailAdapter(getActivity(),accounts);
        accountRecycler.setAdapter(accountAdapter);

        // The bank list is loaded up front only in subscribe mode, because unsubscribe hides the
        // bank fields.
        if(getArguments().getString("action").equals("subscribe")) {
            fetchBankList();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts share one try block, so if the activity lacks either interface the error
            // is rethrown with the activity's name.
            host = (DdrAccountSelectionFragment.ScreenTracker) activity;
            listener = (ActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_bank_confirm:

                // Unsubscribe skips every validator and sends only the account list, with empty
                // bank fields and the action code "609380001", as request 96.
                if(getArguments().getString("action").equals("unsubscribe")){
                    submitUnsubscribeRequest(String.valueOf(selectedAccounts),"","","","","609380001");
                }
                else {
                    // Clears results from an earlier press so that an old true flag cannot let a
                    // changed field through.
                    bankValid = ibanValid = emiratesValid = holderValid = false;

                    String s = String.valueOf(ibanField.getText());

                    // A lowercase or mixed-case "ae" prefix is rewritten in the field before
                    // validateIban reads it again. For example, "ae07..." becomes "AE07..." and
                    // can then pass the prefix check.
                    if (s.startsWith("ae")) {
                        ibanField.setText(s.replaceAll("ae", "AE"));
                    }
                    else if (s.startsWith("Ae")) {
                        ibanField.setText(s.replaceAll("Ae", "AE"));
                    }
                    else if (s.startsWith("aE")) {
                        ibanField.setText(s.replaceAll("aE", "AE"));
                    }

                    // All four validators run, even after one fails, so every invalid field shows
                    // its error on the same press.
                    validateBank();
                    validateIban();
                    validateEmiratesId();
                    validateHolderName();

                    if (bankValid && ibanValid && emiratesValid && holderValid) {
                        // The loop has no break, so if two ids share the chosen name, the last one
                        // in map order wins.
                        for (String key : bankMap.keySet()) {
                            if (bankMap.get(key).equals(bankName)) {
                                bankId = key;
                                Log.d("bankid", bankId);
                            }
                        }
                        // Sends request 92. Only a "100" reply to it goes on to the subscription
                        // request.
                        submitRegistration();
                    }
                }
                break;
        }
    }

    private void bindViews(View view) {
        accountRecycler = (RecyclerView) view.findViewById(R.id.rv_bank_account_details);
        bankSpinner = (Spinner) view.findViewById(R.id.spin_bank_details);
        confirmButton = (Button) view.findViewById(R.id.bt_bank_confirm);
        bankInfoLayout=(RelativeLayout) view.findViewById(R.id.rl_bank_info);

        ibanField=(EditText) view.findViewById(R.id.et_bank_iban_num);
        holderNameField=(EditText) view.findViewById(R.id.et_bank_account_holder);
        emiratesIdField=(EditText) view.findViewById(R.id.et_bank_emirates_id);

        networkChecker=new NetworkChecker();

        confirmButton.setOnClickListener(this);

        // Needs host, so onAttach must already have run. The fragment lifecycle calls onAttach
        // before onCreateView.
        host.trackScreen("DdrBankDetailFragment");

        // Tells the activity which mode is active and, for unsubscribe, hides the bank inputs and
        // relabels the screen and the button.
        if(getArguments().getString("action").equals("unsubscribe")){
            bankInfoLayout.setVisibility(View.GONE);
            confirmButton.setText(getString(R.string.ddr_submit));
            listener.setAction("unsubscribe");
            ((TextView) view.findViewById(R.id.tv_bank_subs_text)).setText(R.string.ddr_unsubscribe_text);
        }
        else {
            listener.setAction("subscribe");
        }

        // Because the field may hold dashes, every reader of the Emirates ID strips "-" before
        // checking or sending it.
        emiratesIdField.addTextChangedListener(new DashFormatWatcher(emiratesIdField));

        // Returning false lets the spinner still open as usual. Touching it retries the bank list
        // only while bankMap is empty, for example after a failed or offline load.
        bankSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(bankMap.isEmpty()){
                    fetchBankList();
                }
                return false;
            }
        });
    }

    @Override
    public void onTaskComplete(int id, Object response) {
        try {
            if (id == 89) {
                if (response.equals("")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
                }
                else {
                    if (response instanceof Map) {
                        // A Map reply that is not a LinkedHashMap fails this cast, is caught
                        // below, and leaves the spinner unfilled.
                        bankMap = (LinkedHashMap<String, String>) response;
                        populateBankSpinner(bankMap);
                    }
                    else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
                    }
                }
            }

            else if (id == 92) {
                // "100" sends request 96 with action "609380000", the Emirates ID without dashes,
                // the IBAN, the spinner text as the bank name, and the bankId resolved in onClick.
                // "99" and "98" each show their own message, and any other reply shows the retry
                // toast.
                if (response.equals("100")) {
                    submitSubscriptionRequest(String.valueOf(selectedAccounts),String.valueOf(emiratesIdField.getText()).replaceAll("-",""),
                            String.valueOf(ibanField.getText()),(String)bankSpinner.getSelectedItem(),bankId,"609380000");
                }

                else if(response.equals("99")){
                    Toast.makeText(getActivity(),getResources().getString(R.string.ddr_bank_validation_msg1), Toast.LENGTH_LONG).show();
                }

                else if(response.equals("98")){
                    Toast.makeText(getActivity(),getResources().getString(R.string.ddr_bank_validation_msg2), Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
                }
            }
            else if (id == 96) {
                // For request 96, an empty string shows the retry toast, while any other string
                // reply is ignored.
                if (response instanceof String) {
                    if (response.equals("")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
                    }
                }
                else if(response instanceof HashMap) {
                    // The key in the reply map decides the outcome. Key "609380000" opens the
                    // summary and passes that key's value as the application id.
                    if(((HashMap<String,String>)response).containsKey("609380000")){

                        Fragment summaryFragment=new DdrSummaryFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("SLIST",String.valueOf(selectedAccounts));
                        bundle.putString("BANKNAME",(String)bankSpinner.getSelectedItem());
                        bundle.putString("IBAN",String.valueOf(ibanField.getText()));
                        // Unlike the requests, the summary gets the Emirates ID exactly as typed,
                        // dashes included.
                        bundle.putString("EMIRATESID",String.valueOf(emiratesIdField.getText()));
                        bundle.putString("PAYERNAME",String.valueOf(holderNameField.getText()));
                        bundle.putString("BANKID",bankId);
                        bundle.putString("APPLICATIONID",((HashMap<String, String>) response).get("609380000"));
                        bundle.putString("DDRACTION","609380000");

                        summaryFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                        // Replaces whatever is in the fl_ddr container, so this fragment is
                        // swapped out rather than stacked.
                        fragmentTransaction.replace(R.id.fl_ddr, summaryFragment);
                        fragmentTransaction.commit();
                    }
                    else if(((HashMap<String,String>)response).containsKey("609380001")){
                        // Key "609380001" shows its value as a reference number in a blocking
                        // dialog.
                        String message="";

                        if(AppPreferences.getLanguage(getActivity()).equals("ar")){
                            message=getResources().getString(R.string.ddr_subs_reference_num)+" : "+((HashMap<String,String>)response).get("609380001");
                        }
                        else {
                            message=getResources().getString(R.string.ddr_subs_reference_num)+" : "+((HashMap<String,String>)response).get("609380001");
                        }
                        showReferenceDialog(message);
                    }
                }
            }
            else{
                Toast.makeText(getActivity(), getResources().getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the network first and sends nothing when offline. The byte 89 marks the reply for the
     * first branch of onTaskComplete.
     */
    private void fetchBankList() {
        networkAvailable = networkChecker.isNetworkAvailable(getActivity());
        if (networkAvailable) {
            // The same byte id is given to the constructor and to execute(), and it comes back as
            // the id in onTaskComplete.
            subscriptionTask = new ServiceTask(BankDetailFragment.this, getActivity(),(byte) 89);
            subscriptionTask.execute((byte) 89);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.str_network), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the final request under id 96 with the caller's arguments unchanged. The reply goes to
     * the id 96 branch of onTaskComplete.
     */
    private void submitSubscriptionRequest(String selectedAccounts,String emiratesId,String iban,String bankName,String bankId,String action) {
        networkAvailable = networkChecker.isNetworkAvailable(getActivity());
        if(networkAvailable) {
            subscriptionTask=new ServiceTask(BankDetailFragment.this,getActivity(),(byte)96);
            subscriptionTask.execute((byte)96,selectedAccounts,emiratesId,iban,bankName,bankId,action);
        }
        else{
            Toast.makeText(getActivity(),getResources().getString(R.string.str_network),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same request as submitSubscriptionRequest, under id 96. The unsubscribe caller tells the two
     * apart by passing action "609380001" and empty bank fields.
     */
    private void submitUnsubscribeRequest(String selectedAccounts,String emiratesId,String iban,String bankName,String bankId,String action) {
        networkAvailable = networkChecker.isNetworkAvailable(getActivity());
        if(networkAvailable) {
            subscriptionTask=new ServiceTask(BankDetailFragment.this,getActivity(),(byte)96);
            subscriptionTask.execute((byte)96,selectedAccounts,emiratesId,iban,bankName,bankId,action);
        }
        else{
            Toast.makeText(getActivity(),getResources().getString(R.string.str_network),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects bankId to be resolved already, which onClick does just before calling. It sends
     * bankId, the IBAN and the Emirates ID without dashes, and the reply comes back under id 92.
     */
    private void submitRegistration() {
        networkAvailable = networkChecker.isNetworkAvailable(getActivity());
        if(networkAvailable){
            subscriptionTask=new ServiceTask(BankDetailFragment.this,getActivity(),(byte)92);
            String emiratesId=String.valueOf(emiratesIdField.getText()).replaceAll("-","");
            subscriptionTask.execute((byte)92,bankId,String.valueOf(ibanField.getText()),emiratesId);
        }
        else{
            Toast.makeText(getActivity(),getResources().getString(R.string.str_network),Toast.LENGTH_LONG).show();
        }
    }

    private void validateBank() {
        // Cleared first so that a missing spinner or selection cannot leave an earlier bank name
        // in place for the id lookup.
        bankName="";
        if (bankSpinner != null) {
            if (bankSpinner.getSelectedItem() != null) {

                bankName = (String) bankSpinner.getSelectedItem();

                // The placeholder at position 0 is what the spinner shows before a choice, so it
                // is rejected here with a toast.
                if (!bankName.equals(getResources().getString(R.string.ddr_bank_select))) {
                    bankValid = true;
                }
                else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.ddr_select_bank_validation), Toast.LENGTH_LONG).show();
                    bankValid = false;
                }
            }
            else
            {
                bankValid = false;
            }
        }
        else
        {
            bankValid = false;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty, shorter than 23, no "AE" prefix,
     * then "AE" followed only by digits across the whole string. Example: "AE" plus 20 digits (22
     * characters) fails on length, and "AE" plus 20 digits plus "X" fails the pattern. No upper
     * length limit is applied.
     */
    private void validateIban()
    {
        String ibanInput = String.valueOf(ibanField.getText());
        if(ibanInput.equals(""))
        {
            ibanField.setError(getResources().getString(R.string.ddr_add_account_empty));
            ibanValid = false;
        }
        else if(ibanInput.length()<23)
        {
            ibanField.setError(getResources().getString(R.string.ddr_iban_digit));
            ibanValid = false;
        }
        else if(!ibanInput.startsWith("AE"))
        {
            ibanField.setError(getResources().getString(R.string.ddr_iban_ae));
            ibanValid = false;
        }
        else if (Pattern.matches("AE\\d+", ibanInput))
        {
            ibanValid = true;
        } else {
            ibanField.setError(getResources().getString(R.string.ddr_iban_inavlid));
            ibanValid = false;
        }
    }

    private void validateEmiratesId()
    {
        // Dashes are removed before checking, so "784-1234-1234567-1" becomes "784123412345671".
        // That is 15 characters starting with "784", so it passes. Only length and prefix are
        // checked, not whether the characters are digits.
        String emiratesInput = String.valueOf(emiratesIdField.getText()).replaceAll("-","");

        if(emiratesInput.equals(""))
        {
            emiratesIdField.setError(getResources().getString(R.string.ddr_add_account_empty));
            emiratesValid = false;
        }
        else if(emiratesInput.length()<15)
        {
            emiratesIdField.setError(getResources().getString(R.string.ddr_emirates_digit));
            emiratesValid = false;
        }
        else if(emiratesInput.startsWith("784"))
        {
            emiratesValid = true;
        }
        else
        {
            emiratesIdField.setError(getResources().getString(R.string.ddr_emirates_start_with));
            emiratesValid = false;
        }
    }

    private void validateHolderName()
    {
        String holderNameInput = String.valueOf(holderNameField.getText());

        // Only an empty field fails, so a name of spaces alone counts as filled.
        if(holderNameInput.equals(""))
        {
            holderNameField.setError(getResources().getString(R.string.ddr_add_account_empty));
            holderValid = false;
        }
        else
        {
            holderValid = true;
        }
    }

    // populating bank data for adding bank spinner
    private void populateBankSpinner(LinkedHashMap<String, String> bankMap) {

        // The bank names keep the map's order, with the "select bank" placeholder put at index 0.
        // This is why validateBank compares against that same string.
        if (bankMap != null) {
            List<String> bankNameList = new ArrayList<>(bankMap.values());
            bankNameList.add(0, getResources().getString(R.string.ddr_bank_select));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.ddr_bank_spinner, bankNameList) {
                @Override
                public boolean isEnabled(int position){
                    // Position 0 cannot be picked from the dropdown, so it can only be showing as
                    // the initial selection.
                    if(position == 0){
                        // Disable the first item from Spinner

                        return false;
                    }
                    else{
                        return true;
                    }
                }
                @Override
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View view1 = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view1;
                    // The placeholder is drawn in gray and real banks in the theme text color.
                    if(position == 0){
                        tv.setTextColor(Color.GRAY);
                    }
                    else {
                        tv.setTextColor(getResources().getColor(R.color.ddr_text_color));
                    }
                    return view1;
                }
            };

            adapter.setDropDownViewResource(R.layout.ddr_bank_spinner);
            bankSpinner.setAdapter(adapter);
        }
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. The button dismisses the
     * dialog, starts DirectDebitRegistrationActivity and finishes the current activity.
     */
    private void showReferenceDialog(String message) {
        final Dialog referenceDialog = new Dialog(getActivity());
        referenceDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        referenceDialog.setContentView(R.layout.ddr_custom_alert);

        Button add = (Button) referenceDialog.findViewById(R.id.bt_alert_add_account);
        TextView title = (TextView) referenceDialog.findViewById(R.id.tv_alert_title);
        TextView messageTv = (TextView) referenceDialog.findViewById(R.id.tv_alert_message);
        // The layout's title is hidden, so only the reference message shows.
        title.setVisibility(View.GONE);
        messageTv.setText(message);
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (referenceDialog != null && referenceDialog.isShowing()) {
                    referenceDialog.dismiss();
                }
                Intent intent=new Intent(getActivity(),DirectDebitRegistrationActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        referenceDialog.setCancelable(false);
        referenceDialog.show();
    }

    /**
     * Told the mode by bindViews, which passes "subscribe" or "unsubscribe" each time the view is
     * built.
     */
    public interface ActionListener{
        void setAction(String status);
    }
}
