/*
 * Checks the PIN with three ServiceTask requests. The host's Next button sends the typed PIN with
 * the person id (17), and the resend link asks for a new PIN (19). A validation with code "100" is
 * followed at once by activation (42), using that reply's token. An activation with code "100"
 * swaps in AccountDetailsFragment, handing on userDetails with the migration flag false. Any
 * unexpected reply, including an empty list, shows the retry toast.
 */
package app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.model.ActivationResult;
import app.model.PinRecord;
import app.model.PinValidationRecord;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * Second step of online activation. The PIN sent to the customer is checked (17), a new one can be
 * asked for (19), and a valid PIN activates the portal user (42) with the token its check returned.
 * AccountDetailsFragment then creates the user.
 */
public class GeneratePinFragment extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private EditText pinInput;
    /**
     * Passed on unchanged to AccountDetailsFragment after activation.
     */
    private ArrayList<UserDetails> userDetails;
    /**
     * Person id from the personID_Eid argument; it is sent with every request.
     */
    private String personId;
    private NetworkChecker networkChecker;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_generate_pin, container, false);
        activity = getActivity();
        userDetails = (ArrayList<UserDetails>) getArguments().getSerializable("userDetails");
        personId = (String) getArguments().getSerializable("personID_Eid");
        // The host's Next now checks the PIN instead of the Emirates ID.
        activity.findViewById(R.id.actionBarText).setOnClickListener(this);
        pinInput = (EditText) rootView.findViewById(R.id.enter_pin);
        rootView.findViewById(R.id.resend_pin).setOnClickListener(this);
        networkChecker = new NetworkChecker();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Read even for the resend link, which does not use it.
        String pin = pinInput.getText().toString().trim();
        // The network check comes first, so neither button sends anything while offline.
        if (!networkChecker.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getString(R.string.str_network), Toast.LENGTH_LONG).show();
        } else if (v.getId() == R.id.resend_pin) {
            // Resend needs only the person id, so it works with an empty PIN field.
            new ServiceTask(this, activity, (byte) 19).execute((byte) 19, personId);
        } else if (pin.equals("")) {
            Toast.makeText(activity, getString(R.string.str_enter_pin), Toast.LENGTH_LONG).show();
        } else {
            new ServiceTask(this, activity, (byte) 17).execute((byte) 17, personId, pin);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskComplete(int requestCode, Object result) {
        if (requestCode == 17 && result instanceof ArrayList && ((ArrayList<?>) result).size() > 0) {
            PinValidationRecord validation = ((ArrayList<PinValidationRecord>) result).get(0);
            // Only code "100" continues; otherwise the service's description explains the failure.
            if (validation.getCode().equals("100")) {
                // The validation's token authorises the activation.
                new ServiceTask(this, activity, (byte) 42).execute((byte) 42, personId, validation.getTokenId());
            } else {
                Toast.makeText(activity, validation.getDescription(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 19 && result instanceof ArrayList && ((ArrayList<?>) result).size() > 0) {
            // The resend reply's message is shown whatever its code.
            Toast.makeText(activity, ((ArrayList<PinRecord>) result).get(0).getMessage(), Toast.LENGTH_LONG).show();
        } else if (requestCode == 42 && result instanceof ActivationResult) {
            ActivationResult activation = (ActivationResult) result;
            // The comparison starts from the constant, so a missing code counts as a failure.
            if ("100".equals(activation.getCode())) {
                Fragment accountDetails = new AccountDetailsFragment();
                Bundle bd = new Bundle();
                bd.putSerializable("userDetails", userDetails);
                // false selects the online-activation title and, after the profile save, the login
                // screen in AccountDetailsFragment.
                bd.putSerializable("isMigrated", false);
                accountDetails.setArguments(bd);
                replaceFragment(accountDetails, "AccountDetailsFragment");
            } else {
                Toast.makeText(activity, activation.getDescription(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
        }
    }
}
