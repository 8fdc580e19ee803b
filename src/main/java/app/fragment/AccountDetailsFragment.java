/*
 * Collects the credentials for a new portal user and chains three ServiceTask requests, each
 * answered in onTaskComplete. The question reply fills the spinner. A submit that passes the local
 * checks creates the user. A created user's token then triggers the profile save. The questions
 * field is shared state: only the question reply sets it, the submit check and saveProfile both
 * read it, and saveProfile indexes it by the spinner position. The userDetails and isMigrated
 * arguments must be set before onCreateView.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AccountInfoBean;
import app.model.EnquiryRecord;
import app.model.SecretQuestion;
import app.model.UserDetails;
import app.net.ServiceTask;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.ResetPasswordActivity;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;

/**
 * Last step of online activation, and the whole set-up of a migrated account: the customer picks a
 * user name, a password and a secret question (35), the user is created (38, on the migrated path
 * by CreateMigratedUser), and the profile is saved with the token that reply gives (25).
 */
public class AccountDetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cached in onCreateView and used for views, toasts and intents.
     */
    private Activity activity;
    /**
     * Profile read in an earlier step; only its first element is used, for the prefilled user
     * name, the e-mail and the saved profile fields.
     */
    private ArrayList<UserDetails> userDetails;
    /**
     * True for a migrated account: it picks the title, is sent with the create and save requests,
     * and sends a successful save to ResetPasswordActivity rather than LoginActivity.
     */
    private boolean isMigrated;
    private EditText userNameInput, passwordInput, retypePasswordInput, answerInput;
    private Spinner questionSpinner;
    /**
     * Null until the question reply arrives; its order matches the spinner entries, so a spinner
     * position indexes it directly.
     */
    private ArrayList<SecretQuestion> questions;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_details, container, false);
        activity = getActivity();
        userDetails = (ArrayList<UserDetails>) getArguments().getSerializable("userDetails");
        // The stored value is unboxed, so the key must hold a Boolean; GeneratePinFragment sets it
        // to false.
        isMigrated = (Boolean) getArguments().getSerializable("isMigrated");
        // The host's action bar text becomes the Submit button, and onClick handles it together
        // with the close button.
        TextView actionBarText = (TextView) activity.findViewById(R.id.actionBarText);
        actionBarText.setVisibility(View.VISIBLE);
        actionBarText.setText(R.string.action_submit);
        actionBarText.setOnClickListener(this);
        ((TextView) activity.findViewById(R.id.actionBarTitle)).setText(isMigrated ? R.string.str_resetpswd_title : R.string.online_activation);
        // The slide button becomes a close cross that, in onClick, returns to Landing_Activity.
        activity.findViewById(R.id.btn_slide).setBackgroundResource(R.drawable.cross);
        activity.findViewById(R.id.btn_slide).setOnClickListener(this);
        userNameInput = (EditText) rootView.findViewById(R.id.create_username);
        // Prefills the user name read for the account, which the customer may change.
        userNameInput.setText(userDetails.get(0).getUsername());
        passwordInput = (EditText) rootView.findViewById(R.id.create_password);
        retypePasswordInput = (EditText) rootView.findViewById(R.id.create_retype_password);
        questionSpinner = (Spinner) rootView.findViewById(R.id.secret_question);
        answerInput = (EditText) rootView.findViewById(R.id.secret_answer);
        // Asks for the secret questions at once; the submit check refuses until they have arrived.
        new ServiceTask(this, activity, (byte) 35).execute((byte) 35);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including the close button, which does not use them.
        String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast.
        if (v.getId() == R.id.btn_slide) {
            Intent intent = new Intent(activity, Landing_Activity.class);
            // NEW_TASK with CLEAR_TASK drops the activation screens from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (userName.equals("")) {
            Toast.makeText(activity, getString(R.string.str_enter_user), Toast.LENGTH_LONG).show();
        } else if (!password.equals(retypePasswordInput.getText().toString())) {
            Toast.makeText(activity, getString(R.string.str_password_mismatch), Toast.LENGTH_LONG).show();
        } else if (!CurrencyFormatter.getInstance().isValidPassword(activity, password)) {
            Toast.makeText(activity, getString(R.string.str_valid_pass), Toast.LENGTH_LONG).show();
        } else if (questions == null || questions.isEmpty() || answerInput.getText().toString().trim().equals("")) {
            Toast.makeText(activity, getString(R.string.str_enter_secret_answer), Toast.LENGTH_LONG).show();
        } else {
            // Parameters after the code: user name, password, e-mail of the first user record and
            // the migration flag.
            new ServiceTask(this, activity, (byte) 38).execute((byte) 38, userName, password, userDetails.get(0).getEmail(), isMigrated);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskComplete(int requestCode, Object result) {
        // A non-list reply to 35 matches no branch, because the last branch excludes 35, so the
        // spinner stays empty and no message is shown.
        if (requestCode == 35 && result instanceof ArrayList) {
            questions = (ArrayList<SecretQuestion>) result;
            ArrayList<String> texts = new ArrayList<String>();
            for (SecretQuestion question : questions) {
                // Only the English text is shown; both texts are sent with the profile.
                texts.add(question.getQuestionEnglish());
            }
            questionSpinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.simple_spinner_item, texts));
        } else if (requestCode == 38 && result instanceof ArrayList && ((ArrayList<?>) result).size() > 0) {
            AccountInfoBean created = ((ArrayList<AccountInfoBean>) result).get(0);
            // Code "100" means the user was created; any other code shows the service's own
            // description.
            if (created.getCode().equals("100")) {
                // The token from the create reply authorises the profile save.
                saveProfile(created.getTokenId());
            } else {
                Toast.makeText(activity, created.getDescription(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 25 && result instanceof ArrayList && ((ArrayList<?>) result).size() > 0) {
            EnquiryRecord saved = ((ArrayList<EnquiryRecord>) result).get(0);
            // The service message is shown whether or not the save succeeded.
            Toast.makeText(activity, saved.getMessage(), Toast.LENGTH_LONG).show();
            if (saved.getStatusCode().equals("100")) {
                // A migrated account goes on to reset its password; a newly activated one goes to
                // log in.
                Intent intent = new Intent(activity, isMigrated ? ResetPasswordActivity.class : LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        } else if (requestCode != 35) {
            Toast.makeText(activity, getString(R.string.str_try_again), Toast.LENGTH_LONG).show();
        }
    }

    /** Request 25: the profile as read, with the chosen user name and secret question. */
    private void saveProfile(String token) {
        // Resends the profile largely as read, adding the trimmed answer, the chosen user name and
        // the selected question's Arabic text, English text and id. The values are positional, so
        // their order must match what ServiceTask expects for 25. The last three are the migration
        // flag, false and the token.
        UserDetails user = userDetails.get(0);
        // The spinner position maps straight into questions because the adapter was built from
        // that list in the same order.
        SecretQuestion question = questions.get(questionSpinner.getSelectedItemPosition());
        new ServiceTask(this, activity, (byte) 25).execute((byte) 25, user.getPersonId(), user.getEmail(), user.getContacts(),
                user.getContactPreference(), user.getLanguage(), answerInput.getText().toString().trim(),
                user.getBillDeliveryMode(), userNameInput.getText().toString().trim(), question.getQuestionArabic(),
                question.getQuestionEnglish(), question.getId(), null, user.getNames(), null, user.getCountry(),
                user.getAreaCode(), user.getAddressLine1(), user.getAddressLine2(), user.getAddressLine3(), user.getPoBox(),
                user.getArea(), user.getCity(), user.getEmirate(), user.getEmiratesId(), null, 0, isMigrated, false, token);
    }
}
