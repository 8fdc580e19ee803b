/*
 * Builds the summary text from the arguments saved in the previous step, then waits for one of
 * three buttons. Attaching runs the system content picker, reads the chosen file fully into memory
 * and sends it base64-encoded with request 93. Confirming needs the terms box ticked and sends
 * request 99. Both go through submit, which checks the network and puts the request code in front
 * of the values. onTaskComplete tells the replies apart by code: 93 expects the string Success,
 * and 99 expects a non-empty reference number, which is shown in a dialog that cannot be
 * cancelled.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.DdrTermConditionActivity;
import com.gallatix.utilityapp.activity.DirectDebitRegistrationActivity;
import com.gallatix.utilityapp.utils.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Step 3 of direct debit registration: shows the request that BankDetailFragment saved (its
 * arguments), opens the terms (DdrTermConditionActivity), uploads a document to the application
 * (93) and confirms the application (99), whose reference number is then shown.
 */
public class DdrSummaryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the document picker; onActivityResult matches it to ignore other results.
     */
    private static final int PICK_DOCUMENT = 3;

    /**
     * Set in onAttach by casting the host, so any host must implement
     * DdrAccountSelectionFragment.ScreenTracker, or attaching throws a ClassCastException.
     */
    private DdrAccountSelectionFragment.ScreenTracker host;
    private CheckBox termsBox;
    private NetworkChecker networkChecker = new NetworkChecker();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (DdrAccountSelectionFragment.ScreenTracker) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ddr_summary, container, false);
        // Expects SLIST, BANKNAME, IBAN, EMIRATESID, PAYERNAME and APPLICATIONID, and SLIST must
        // be non-null. For example, "111,OWNED;222,OTHER;" becomes "111, 222, " after the first
        // replace and "111, 222" after the second.
        Bundle bundle = getArguments();
        // SLIST is "number,OWNED;number,OTHER;": the numbers are listed, comma-separated
        String accounts = bundle.getString("SLIST").replaceAll(",[A-Z]+;", ", ").replaceAll(", $", "");
        ((TextView) view.findViewById(R.id.tv_ddr_summary)).setText(getString(R.string.ddr_summary_text, accounts,
                bundle.getString("BANKNAME"), bundle.getString("IBAN"), bundle.getString("EMIRATESID"), bundle.getString("PAYERNAME")));
        termsBox = (CheckBox) view.findViewById(R.id.cb_ddr_terms);
        view.findViewById(R.id.bt_ddr_terms).setOnClickListener(this);
        view.findViewById(R.id.bt_ddr_attach).setOnClickListener(this);
        view.findViewById(R.id.bt_ddr_confirm).setOnClickListener(this);
        // Reports this screen to the host each time its view is created.
        host.trackScreen("DdrSummaryFragment");
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ddr_terms:
                startActivity(new Intent(getActivity(), DdrTermConditionActivity.class));
                break;
            case R.id.bt_ddr_attach:
                // The picker offers only images; the choice comes back in onActivityResult under
                // PICK_DOCUMENT.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_DOCUMENT);
                break;
            case R.id.bt_ddr_confirm:
                // An unticked box blocks confirmation with a prompt, and nothing is sent.
                if (termsBox.isChecked()) {
                    submit((byte) 99, getArguments().getString("APPLICATIONID"));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.ddr_accept_terms), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /** The picked document goes to the application as base64, under its file name. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent is ignored.
        if (requestCode == PICK_DOCUMENT && resultCode == Activity.RESULT_OK && data != null) {
            // try-with-resources closes the stream even when reading fails.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads in 8 KB chunks until read returns -1, so the whole file is held in memory
                // before encoding.
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    bytes.write(chunk, 0, n);
                }
                // NO_WRAP keeps the base64 on one line. The values are the data, the application
                // id and, as file name, the last path segment of the content URI.
                submit((byte) 93, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP),
                        getArguments().getString("APPLICATIONID"), data.getData().getLastPathSegment());
            } catch (Exception e) {
                // Any failure to open, read or encode shows the retry toast, and nothing is sent.
                Toast.makeText(getActivity(), getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the ServiceTask parameters as the code followed by the values in order; for example,
     * submit(99, id) gives [99, id].
     */
    private void submit(byte code, String... values) {
        if (networkChecker.isNetworkAvailable(getActivity())) {
            Object[] params = new Object[values.length + 1];
            params[0] = code;
            System.arraycopy(values, 0, params, 1, values.length);
            new ServiceTask(this, getActivity(), code).execute(params);
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTaskComplete(int id, Object response) {
        // 93 counts as uploaded only when the reply equals "Success"; anything else, including
        // null, gets the retry toast.
        if (id == 93 && "Success".equals(response)) {
            Toast.makeText(getActivity(), getString(R.string.ddr_document_uploaded), Toast.LENGTH_LONG).show();
        } else if (id == 99 && response instanceof String && !response.equals("")) {
            showReferenceDialog(getString(R.string.ddr_subs_reference_num) + " : " + response);
        } else {
            Toast.makeText(getActivity(), getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /** As BankDetailFragment's: its button starts the registration afresh. */
    private void showReferenceDialog(String message) {
        final Dialog referenceDialog = new Dialog(getActivity());
        // requestFeature must come before setContentView.
        referenceDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        referenceDialog.setContentView(R.layout.ddr_custom_alert);
        // The layout's title is hidden, so only the message is shown.
        referenceDialog.findViewById(R.id.tv_alert_title).setVisibility(View.GONE);
        ((TextView) referenceDialog.findViewById(R.id.tv_alert_message)).setText(message);
        ((Button) referenceDialog.findViewById(R.id.bt_alert_add_account)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                referenceDialog.dismiss();
                // Restarts DirectDebitRegistrationActivity and finishes the current one, so the
                // finished flow leaves the back stack.
                startActivity(new Intent(getActivity(), DirectDebitRegistrationActivity.class));
                getActivity().finish();
            }
        });
        // Not cancellable, so its button is the only way out.
        referenceDialog.setCancelable(false);
        referenceDialog.show();
    }
}
