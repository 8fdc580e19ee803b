/*
 * Shows an account's billing details and the billing address linked to it, loading both from the
 * network. onCreateView inflates the layout and reads the account number from the arguments.
 * bindViews then looks up the views and starts the bill request. Its reply arrives in
 * onTaskComplete under code 26. On success the bill is shown and an address request under code 43
 * follows, whose reply fills the city and post box rows. Tapping either address row hands the bill
 * record and the address values to the edit screen.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AddressInfo;
import app.model.OrderRecord;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.ViewBillEditDetailsActivity;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * Serves as the click listener for both address rows and receives every service reply through its
 * onTaskComplete override.
 */
public class AccountDetailsFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Index into R.array.city_arrays from the last successful address reply. It stays 0 until then
     * and is sent to the edit screen under the key Emirate.
     */
    private int cityIndex;
    private Activity activity;
    private String accountNumber, cityName, postBoxNumber;
    private TextView noDataText, accountNameText, accountNumText,
            billCycleText, premiseIdText, premiseTypeText, billPrefText,
            cityText, postBoxNumText, tariffTypeText, actionBarText;
    private LinearLayout cityInfoLayout, postBoxInfoLayout;
    /**
     * Holds the last bill reply even when it is null or its status is not success, and is passed
     * whole to the edit screen on a tap.
     */
    private OrderRecord billData;
    private View rootView;
    private NetworkChecker networkUtils;
    /**
     * Refreshed before each request, so it holds only the most recent check.
     */
    private boolean networkAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_viewbill_acc_details,
                container, false);
        activity = getActivity();
        // The fragment must be created with arguments holding a String under AccountNumber,
        // because it is the only key sent with the bill request.
        accountNumber = (String) getArguments().getSerializable("AccountNumber");

        bindViews();
        return rootView;
    }


    private void bindViews() {
        // Looked up in the host activity rather than this fragment's layout, so the host must
        // contain actionBarText. It is hidden while this screen shows.
        actionBarText = (TextView) getActivity().findViewById(R.id.actionBarText);
        actionBarText.setVisibility(View.GONE);

        accountNameText = (TextView) rootView.findViewById(R.id.account_name);
        accountNameText.setVisibility(View.GONE);

        accountNumText = (TextView) rootView.findViewById(R.id.account_num);

        billCycleText = (TextView) rootView.findViewById(R.id.bill_cycle);
        billCycleText.setVisibility(View.VISIBLE);

        premiseIdText = (TextView) rootView.findViewById(R.id.premise_id);
        premiseTypeText = (TextView) rootView.findViewById(R.id.premise_type);
        billPrefText = (TextView) rootView.findViewById(R.id.bill_pref);

        postBoxNumText = (TextView) rootView.findViewById(R.id.post_box_num);
        postBoxNumText.setVisibility(View.VISIBLE);

        noDataText = (TextView) rootView.findViewById(R.id.view_acc_nodata_found);

        tariffTypeText = (TextView) rootView.findViewById(R.id.tarif_type);

        cityText = (TextView) rootView.findViewById(R.id.city_text);
        cityText.setVisibility(View.VISIBLE);

        cityInfoLayout = (LinearLayout) rootView.findViewById(R.id.city_info);
        postBoxInfoLayout = (LinearLayout) rootView
                .findViewById(R.id.post_box_info);
        // Both rows share one listener, so onClick does not tell them apart.
        cityInfoLayout.setOnClickListener(this);
        postBoxInfoLayout.setOnClickListener(this);

        networkUtils = new NetworkChecker();
        // Runs last, after every view is bound, because the replies handled in onTaskComplete
        // write into those views.
        loadBill();
    }

    @Override
    public void onClick(View view) {
        // The address rows show only for paper bills; a tap opens the edit screen with them.
        Intent editIntent = new Intent(activity, ViewBillEditDetailsActivity.class);
        // Values come from the latest replies. If the address reply has not arrived yet, City and
        // PoBox are null and Emirate is 0.
        editIntent.putExtra("AccountsBeanObj", billData);
        editIntent.putExtra("City", cityName);
        editIntent.putExtra("PoBox", postBoxNumber);
        editIntent.putExtra("Emirate", cityIndex);
        startActivity(editIntent);
    }

    // Status codes: "100" success, "121" back to login, "122" retry message
    @Override
    public void onTaskComplete(int responseCode, Object responseFlag) {
        try {
            Intent loginIntent;
            // Codes match the byte given to ServiceTask in loadBill (26) and loadAddress (43). Any
            // other code is ignored.
            switch (responseCode) {
                case 26:
                    billData = (OrderRecord) responseFlag;
                    // A null reply only shows a retry toast, and the address is never requested.
                    if (billData == null) {
                        Toast.makeText(
                                activity,
                                getResources().getString(R.string.str_try_again),
                                Toast.LENGTH_LONG).show();
                    } else if (billData.getStatusCode().equalsIgnoreCase(
                            "100")) {
                        AppPreferences.setTokenId(activity, billData.getToken());
                        showBill(billData);
                        // The address lookup is keyed by the stored person id, not by
                        // accountNumber, and always sends class id 0. The token from this reply is
                        // saved before the lookup is sent.
                        loadAddress(AppPreferences.getPersonId(activity), 0);
                    } else if (billData.getStatusCode().equalsIgnoreCase(
                            "121")) {
                        // Clearing the task stack restarts the app at login, so the user cannot go
                        // back to this screen.
                        loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(loginIntent);
                    } else if (billData.getStatusCode().equalsIgnoreCase(
                            "122")) {
                        Toast.makeText(
                                activity,
                                getResources().getString(R.string.str_try_again),
                                Toast.LENGTH_LONG).show();
                    }
                    // Statuses other than 100, 121 and 122 end here with no message.
                    break;
                case 43:
                    // Guards the unchecked cast below. Any other reply type, including null, is
                    // dropped without a message.
                    if (!(responseFlag instanceof ArrayList))
                        break;
                    ArrayList<AddressInfo> addressList = new ArrayList<AddressInfo>();
                    addressList = ((ArrayList<AddressInfo>) responseFlag);
                    if (addressList.size() > 0) {
                        // Only the first entry is read, so its status, token and address stand for
                        // the whole list.
                        if (addressList.get(0).getStatusCode().equalsIgnoreCase(
                                "100")) {
                            AppPreferences.setTokenId(activity, addressList.get(0).getToken());
                            cityName = addressList.get(0).getCityName();
                            postBoxNumber = addressList.get(0).getPostBoxNumber();
                            // Kept in fields so onClick can pass the same values to the edit
                            // screen.
                            cityIndex = addressList.get(0).getCityIndex();
                            showAddress(cityName, postBoxNumber, cityIndex);
                        } else if (addressList.get(0).getStatusCode().equalsIgnoreCase(
                                "121")) {
                            loginIntent = new Intent(activity, LoginActivity.class);
                            loginIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(loginIntent);
                        } else if (addressList.get(0).getStatusCode().equalsIgnoreCase(
                                "122")) {
                            Toast.makeText(
                                    activity,
                                    getResources()
                                            .getString(R.string.str_try_again),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // An empty list is treated like a failed call.
                        Toast.makeText(activity,
                                getResources().getString(R.string.str_try_again),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (OutOfMemoryError ex) {
            // Only memory exhaustion is caught. The stack trace is printed and the rest of that
            // reply's handling is skipped.
            ex.printStackTrace();
        }

    }

    private void loadBill() {
        // Each request rechecks the connection. When offline no task starts and only a toast
        // appears, so nothing further loads.
        networkAvailable = networkUtils.isNetworkAvailable(activity);
        if (networkAvailable) {
            // The request code goes both to the task and as the first execute parameter. The
            // response comes back through onTaskComplete with the same code.
            new ServiceTask(this, activity, (byte) 26).execute(
                    (byte) 26, accountNumber);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.str_network),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * serviceId and ServiceClassId go as the second and third execute parameters after the request
     * code 43.
     */
    private void loadAddress(String serviceId, int ServiceClassId) {
        networkAvailable = networkUtils.isNetworkAvailable(activity);
        if (networkAvailable) {
            new ServiceTask(this, activity, (byte) 43).execute(
                    (byte) 43, serviceId, ServiceClassId);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.str_network),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void showBill(OrderRecord billDetails) {
        if (billDetails != null) {
            // A non-null record hides the no-data text, and each field below falls back to "--"
            // when its value is null or empty.
            noDataText.setVisibility(View.GONE);

            if (billDetails.getAccountNumber() != null
                    && !billDetails.getAccountNumber().equalsIgnoreCase("")) {
                accountNumText.setText(billDetails.getAccountNumber());
            } else {
                accountNumText.setText("--");
            }
            if (billDetails.getBillCycle() != null
                    && !billDetails.getBillCycle().equalsIgnoreCase("")) {
                billCycleText.setText(billDetails.getBillCycle());
            } else {
                billCycleText.setText("--");
            }
            if (billDetails.getPremiseType() != null
                    && !billDetails.getPremiseType().equalsIgnoreCase("")) {
                premiseTypeText.setText(billDetails.getPremiseType());
            } else {
                premiseTypeText.setText("--");
            }
            if (billDetails.getPremiseId() != null
                    && !billDetails.getPremiseId().equalsIgnoreCase("")) {
                premiseIdText.setText(billDetails.getPremiseId());
            } else {
                premiseIdText.setText("--");
            }
            if (billDetails.getTariffType() != null
                    && !billDetails.getTariffType().equalsIgnoreCase("")) {
                tariffTypeText.setText(billDetails.getTariffType());
            } else {
                tariffTypeText.setText("--");
            }
            if (billDetails.getBillPreference() != null
                    && !billDetails.getBillPreference().equalsIgnoreCase("")) {
                // Preference 0 means paperless and hides both address rows, while 1 means paper
                // and shows them. Any other non-empty value leaves the preference text and the
                // rows as they were.
                if (billDetails.getBillPreference().equalsIgnoreCase("0")) {
                    billPrefText.setText(R.string.str_paper_less);
                    cityInfoLayout.setVisibility(View.GONE);
                    postBoxInfoLayout.setVisibility(View.GONE);
                } else if (billDetails.getBillPreference().equalsIgnoreCase("1")) {
                    billPrefText.setText(R.string.str_paper_bills);
                    cityInfoLayout.setVisibility(View.VISIBLE);
                    postBoxInfoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                billPrefText.setText("--");
            }

        } else {
            // Reached only when called with null. onTaskComplete calls this only with a non-null
            // record whose status is 100.
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a successful address reply. The post box is shown as given, but the city text
     * comes from city_arrays at BoxNum, the city index, and CityName is only tested for being
     * present. For example, a reply with any city name and index 2 shows the third array entry, so
     * the index must fall within the array.
     */
    public void showAddress(String CityName, String PostBox, int BoxNum) {
        if (PostBox != null && !PostBox.equalsIgnoreCase("")) {
            postBoxNumText.setText(PostBox);
        } else {
            postBoxNumText.setText("--");
        }
        if (CityName != null && !CityName.equalsIgnoreCase("")) {
            String[] cityArrays = getResources().getStringArray(
                    R.array.city_arrays);
            cityText.setText(cityArrays[BoxNum]);
        } else {
            cityText.setText("--");
        }
    }
}
