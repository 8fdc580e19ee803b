/*
 * Runs one backend call per task instance on a background thread and returns the parsed result on
 * the main thread to the fragment or activity that started it. A byte request code does two jobs:
 * in doInBackground it picks which request method runs and how the remaining execute arguments are
 * cast, and in onPostExecute it picks which host receives the result. Each request method builds a
 * JSON body with org.json, usually adds the stored session token, posts it through the shared
 * requester and turns the reply into model objects with a parser. onPreExecute creates a progress
 * dialog, the request methods update its text through publishProgress, and onPostExecute dismisses
 * it before delivering the result. The responseText, responseBody and result fields are written by
 * whichever request method runs, and an AsyncTask executes only once, so one instance serves
 * exactly one request.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.api.parser.AccountDetailsParser;
import app.api.parser.AddressResponseParser;
import app.api.parser.AuthResponseParser;
import app.api.parser.BillPreferenceParser;
import app.api.parser.CardDetailsParser;
import app.api.parser.EmailResponseParser;
import app.api.parser.EnquiryTypeParser;
import app.api.parser.IncidentParser;
import app.api.parser.PaymentParser;
import app.api.parser.PersonIdParser;
import app.api.parser.PinParser;
import app.api.parser.PinValidationParser;
import app.api.parser.ResponseParser;
import app.api.parser.StatusResponseParser;
import app.api.parser.SubmitParser;
import app.api.parser.TokenIdParser;
import app.api.parser.TokenResponseParser;
import app.api.parser.TransactionResponseParser;
import app.api.parser.TransactionStatusResponseParser;
import app.api.parser.UserDetailsParser;
import app.api.parser.UserProfileParser;
import app.fragment.AccountDetailsFragment;
import app.fragment.AccountDetailsFragment2;
import app.fragment.AccountOptionsFragment;
import app.fragment.BaseFragment;
import app.fragment.BillHistoryDetailsFragment;
import app.fragment.OnlineActivationFragment;
import app.model.Account;
import app.model.AccountInfo2;
import app.model.AccountInfoBean;
import app.model.AccountItem;
import app.model.ActivationResult;
import app.model.AddressInfo;
import app.model.AddressRecord;
import app.model.AuthorizeResult;
import app.model.Bill;
import app.model.BillSummary;
import app.model.CardDetail;
import app.model.EnquiryRecord;
import app.model.EnquiryType;
import app.model.FinalizeResult;
import app.model.OrderRecord;
import app.model.PasswordResult;
import app.model.PinRecord;
import app.model.PinValidationRecord;
import app.model.ReceiptRecord;
import app.model.RemovedCard;
import app.model.SecretQuestion;
import app.model.SessionRecord;
import app.model.ShipmentRecord;
import app.model.UserDetails;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.BaseFragmentActivity;
import com.gallatix.utilityapp.activity.CustomerDetailsActivity;
import com.gallatix.utilityapp.activity.CustomerDetailsActivityNotLoginUser;
import com.gallatix.utilityapp.activity.DdrAccountDetailsActivity;
import com.gallatix.utilityapp.activity.DdrActiveBillSmoothingActivity;
import com.gallatix.utilityapp.activity.DdrAddAccountOther;
import com.gallatix.utilityapp.activity.DdrBillSmoothingSubscribeActivity;
import com.gallatix.utilityapp.activity.DdrBillSmoothingUnsubscribe;
import com.gallatix.utilityapp.activity.DdrTermConditionActivity;
import com.gallatix.utilityapp.activity.DonateChartyFormmoveout;
import com.gallatix.utilityapp.activity.ForgotPasswordActivity;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.LoginMenuActivity;
import com.gallatix.utilityapp.activity.MoveInActivity;
import com.gallatix.utilityapp.activity.MoveInActivityNotLoginUser;
import com.gallatix.utilityapp.activity.MoveOutActivity;
import com.gallatix.utilityapp.activity.MoveOutBankAccount;
import com.gallatix.utilityapp.activity.MoveOutDecideLater;
import com.gallatix.utilityapp.activity.MoveOutPDFViewer;
import com.gallatix.utilityapp.activity.MoveOutRequestActivity;
import com.gallatix.utilityapp.activity.MoveOutTransferToAnoProperty;
import com.gallatix.utilityapp.activity.MyProfileActivity;
import com.gallatix.utilityapp.activity.RefundBankAccountNew;
import com.gallatix.utilityapp.activity.RefundDonateCharity;
import com.gallatix.utilityapp.activity.RefundEligibleActivity;
import com.gallatix.utilityapp.activity.RefundTransferToAnoPropertyNew;
import com.gallatix.utilityapp.activity.UploadDocumentActivity;
import com.gallatix.utilityapp.activity.UploadDocumentActivityNotLoginUser;
import com.gallatix.utilityapp.data.ServiceUrls;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constructor fills only one of listener and activity. A task is therefore bound either to a
 * fragment, which receives onTaskComplete, or to an activity, which receives onServiceResult. For
 * each request code, onPostExecute decides which of the two it calls.
 */
public class ServiceTask extends AsyncTask<Object, String, Object>{

	/**
	 * Created in onPreExecute for every request code, so onProgressUpdate and onPostExecute can
	 * use it without a null check. For codes 40, 76 and 77 it is built but never shown.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Raw reply of the last requester.execute call. Request methods test it for null to tell a
	 * missing reply from one that arrived.
	 */
	String responseText;
	/**
	 * Shared HTTP helper. Every request method calls its execute with the URL, the JSON body as a
	 * string, the method name and the context.
	 */
	HttpUrlConnectionParser requester = new HttpUrlConnectionParser();
	/**
	 * Starts null and is set only from a non-null reply. Methods that parse outside their null
	 * check therefore hand null to the parser when nothing came back.
	 */
	String responseBody = null;
	/**
	 * Copy of the parsed value, kept by the request methods that assign it; several, such as the
	 * bill smoothing calls, return without touching it. doInBackground returns its own local
	 * result, not this field.
	 */
	Object result = null;
	/**
	 * Set only by the fragment constructor. For activity-bound tasks it is null, and every
	 * instanceof test on it is then false.
	 */
	private BaseFragment listener;
	/**
	 * Used for progress strings, for the dialog and for every AppPreferences and PrefsHelper
	 * lookup. The activity constructor reuses the activity itself here.
	 */
	private Context context;
	/**
	 * Set by the constructor and read by onPreExecute to decide whether the dialog is shown.
	 * doInBackground then overwrites it from the first execute argument, and onPostExecute routes
	 * on that value. If the two codes differ, the dialog choice follows the constructor code while
	 * dispatch and routing follow the argument code.
	 */
	private byte requestType;
	/**
	 * Set only by the activity constructor. Many routing branches end in activity.onServiceResult,
	 * so the codes that reach those branches need a task built this way.
	 */
	private BaseFragmentActivity activity;

	
	/**
	 * Binds the task to a fragment and leaves activity null. Only request codes whose
	 * onPostExecute branch calls listener.onTaskComplete deliver a result to it.
	 */
	public ServiceTask(BaseFragment listener, Context context, byte requestType) {
		this.listener = listener;
		this.context = context;
		this.requestType = requestType;
	}
	
	/**
	 * Binds the task to an activity, which also serves as the context; listener stays null.
	 */
	public ServiceTask(BaseFragmentActivity activity, byte requestType) {
		this.activity = activity;
		this.context = activity;
		this.requestType = requestType;
	}
	
	/**
	 * Runs on the main thread for each publishProgress call a request method makes, and uses only
	 * the first string. For codes 40, 76 and 77 the text is set on a dialog that was never shown,
	 * so nothing appears.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		progressDialog.setMessage(values[0]);
		super.onProgressUpdate(values);
	}
	
	/**
	 * Runs off the main thread. params[0] must be a Byte object, because the cast is (Byte); an
	 * Integer there throws ClassCastException. The other params are cast by position for the
	 * chosen method, so their count and types must match the case exactly. A null where an Integer
	 * or Boolean is unboxed throws NullPointerException before any request is made. Codes with no
	 * case, such as 6, 18, 21, 22 and 88, return null.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// Replaces the constructor's code. From here on, this value drives both this switch and
		// the routing in onPostExecute.
		requestType = (Byte)params[0];
		// Local variable that hides the result field. The request methods set the field themselves
		// where they do so.
		Object result = null;
		switch (requestType) {
		// Codes 0 and 41 both look up a user by an item and an item type, but they reach different
		// endpoints and parsers: getUserDetailsByItem for 0 and getUserDetail for 41.
		case 0:
			result = getUserDetailsByItem((String)params[1], (Integer)params[2]);
			break;
			
		case 1:
			result = getAccountsForUser((String)params[1], (String)params[2]);
			break;
			
		// Twelve arguments: account ID, person ID, the bill preference as an Integer, then eight
		// address strings, and finally the emirate as an Integer in params[12].
		case 2:
			result = setBillPreference((String)params[1], (String)params[2], (Integer)params[3], 
										(String)params[4], (String)params[5], (String)params[6], 
										(String)params[7], (String)params[8], (String)params[9],
										(String)params[10], (String)params[11], (Integer)params[12]);
			break;
			
		case 3:
			result = sendNotification((String)params[1], (ArrayList<String>)params[2]);
			break;
			
		case 4:
			result = getBill((String)params[1], (String)params[2]);
			break;
			
		case 5:
			result = getSavedCards((String)params[1]);
			break;
			
		// Codes 7 and 30 run the same property payment registration, and both take the shared tail
		// in onPostExecute. The pairs 8 and 31, 13 and 32, and 14 and 33 follow the same pattern.
		case 7:
			result = registerPropertyPayment((ArrayList<AccountItem>)params[1], (String)params[2], (Integer)params[3], 
					(String)params[4], (String)params[5], (String)params[6], (Boolean)params[7], (Boolean)params[8], (String)params[9]);
			break;
			
		case 8:
			result = finalizePropertyPayment((String)params[1], (ArrayList<AccountItem>)params[2], (String)params[3], 
					(Boolean)params[4]);
			break;
			
		case 9:
			result = getBillInfoList((String)params[1], (String)params[2]);
			break;
			
		// The card number in params[5] needs at least 12 characters, because
		// authorizePropertyPayment cuts it before its try block.
		case 10:
			result = authorizePropertyPayment((ArrayList<AccountItem>)params[1], (String)params[2], (Integer)params[3], 
					(String)params[4], (String)params[5], (String)params[6], (Boolean)params[7], (Boolean)params[8], (String)params[9]);
			break;
			
		case 11:
			result = removeSavedCard((String)params[1], (String)params[2], (String)params[3], (String)params[4]);
			break;
			
		case 12:
			result = getDashboardDetails((String)params[1]);
			break;
			
		case 13:
			result = registerBillPayment((ArrayList<BillSummary>)params[1], (String)params[2], (Integer)params[3], 
					(String)params[4], (String)params[5], (String)params[6], (Boolean)params[7], (Boolean)params[8], (String)params[9], (String)params[10]);
			break;
			
		case 14:
			result = finalizeBillPayment((String)params[1], (ArrayList<BillSummary>)params[2], (String)params[3], 
					(Boolean)params[4]);
			break;
			
		// The card number in params[5] needs at least 12 characters here too, for the same cut in
		// authorizeBillPayment.
		case 15:
			result = authorizeBillPayment((ArrayList<BillSummary>)params[1], (String)params[2], (Integer)params[3], 
					(String)params[4], (String)params[5], (String)params[6], (Boolean)params[7], (Boolean)params[8], (String)params[9], (String)params[10]);
			break;
			
		case 16:
			result = fetchPersonId((String)params[1]);
			break;
			
		case 17:
			result = validatePinAndActivate((String)params[1], (String)params[2]);
			break;
			
		case 19:
			result = regeneratePin((String)params[1]);
			break;
			
		case 20:
			result = getEnquiryTypes();
			break;
			
		case 23:
			result = getPaymentInfoList((String)params[1], (String)params[2]);
			break;
			
		case 24:
			result = createDraftUserWithPin((String)params[1]);
			break;
			
		// Code 25 takes the same 28 values as code 36, plus the session token in params[29].
		// updateUserDetailsWithToken sends that token in place of the stored one.
		case 25:
			result = updateUserDetailsWithToken((String)params[1], (String)params[2], (ArrayList<AccountInfo2>)params[3], (Integer)params[4], (Integer)params[5], 
					(String)params[6], (Integer)params[7], (String)params[8], (String)params[9], (String)params[10], 
					(String)params[11], (String)params[12], (ArrayList<Account>)params[13], (String)params[14], (String)params[15],
					(String)params[16], (String)params[17], (String)params[18], (String)params[19], (String)params[20], 
					(String)params[21], (String)params[22], (Integer)params[23], (String)params[24], (String)params[25], 
					(Integer)params[26], (Boolean)params[27], (Boolean)params[28], (String)params[29]);
			break;
			
		case 26:
			result = getAccount((String)params[1]);
			break;
			
		case 27:
			result = submitEnquiry((String)params[1], (String)params[2], (String)params[3], 
									(String)params[4], (String)params[5], (String)params[6], (String)params[7]);
			break;
			
		case 28:
			result = submitSuggestion((String)params[1], (String)params[2], (String)params[3]);
			break;
			
		case 29:
			result = submitIncident();
			break;
			
		case 30:
			result = registerPropertyPayment((ArrayList<AccountItem>)params[1], (String)params[2], (Integer)params[3], 
					(String)params[4], (String)params[5], (String)params[6], (Boolean)params[7], (Boolean)params[8], (String)params[9]);
			break;
			
		case 31:
			result = finalizePropertyPayment((String)params[1], (ArrayList<AccountItem>)params[2], (String)params[3], 
					(Boolean)params[4]);
			break;
			
		case 32:
			result = registerBillPayment((ArrayList<BillSummary>)params[1], (String)params[2], (Integer)params[3], 
					(String)params[4], (String)params[5], (String)params[6], (Boolean)params[7], (Boolean)params[8], (String)params[9], (String)params[10]);
			break;
			
		case 33:
			result = finalizeBillPayment((String)params[1], (ArrayList<BillSummary>)params[2], (String)params[3], 
					(Boolean)params[4]);
			break;
			
		case 34:
			result = getLatestBill((String)params[1]);
			break;
			
		case 35:
			result = getSecretQuestions();
			break;
			
		case 36:
			result = updateUserDetails((String)params[1], (String)params[2], (ArrayList<AccountInfo2>)params[3], (Integer)params[4], (Integer)params[5], 
										(String)params[6], (Integer)params[7], (String)params[8], (String)params[9], (String)params[10], 
										(String)params[11], (String)params[12], (ArrayList<Account>)params[13], (String)params[14], (String)params[15],
										(String)params[16], (String)params[17], (String)params[18], (String)params[19], (String)params[20], 
										(String)params[21], (String)params[22], (Integer)params[23], (String)params[24], (String)params[25], 
										(Integer)params[26], (Boolean)params[27], (Boolean)params[28]);
			break;
			
		// Codes 37 and 65 both validate credentials. Code 37 delivers through the shared tail to
		// any activity; code 65 delivers only to MoveInActivityNotLoginUser.
		case 37:
			result = validateUserCredentials((String)params[1], (String)params[2]);
			break;
			
		case 38:
			result = createUser((String)params[1], (String)params[2], (String)params[3], (Boolean)params[4]);
			break;
			
		case 39:
			result = changePassword((String)params[1], (String)params[2]);
			break;
			
		case 40:
			result = getAppVersion();
			break;
			
		case 41: 
			result = getUserDetail((String)params[1], (Integer)params[2]);
			break;
			
		case 42:
			result = activatePortalUser((String)params[1], (String)params[2]);
			break;
			
		case 43:
			result = getPersonMaintenanceDetails((String)params[1], (Integer)params[2]);
			break;
			
		case 44:
			result = fetchPersonIdByFlags((String)params[1], (String)params[2], (String)params[3], (String)params[4], (String)params[5], (String)params[6]);
			break;
			
		// Eight codes share the filtered account lookup with fourteen string arguments. Only the
		// code decides which activity receives the list in onPostExecute.
		case 45:
		case 52:
		case 53:
		case 55:
		case 56:
		case 57:
		case 62:
		case 68:
			result = getAccountsForUserFiltered((String)params[1], (String)params[2], (String)params[3], (String)params[4], (String)params[5], (String)params[6], 
					(String)params[7], (String)params[8], (String)params[9], (String)params[10], (String)params[11], (String)params[12], (String)params[13], (String)params[14]);
			break;	
			
		// Code 46 is routed to MoveOutBankAccount and code 63 to RefundBankAccountNew; the request
		// is the same.
		case 46:
		case 63:
			result = getBankList((String)params[1]);
			break;
			
		// Codes 47, 48 and 49, like 50, 69 and 70 further down, all post to the same move-out
		// clearance endpoint. They differ in which refund details they fill in.
		case 47:
			result = initiateMoveOutClearanceProperty((String)params[1], (String)params[2], (String)params[3], 
											(String)params[4], (String)params[5], (String)params[6], 
											(String)params[7], (String)params[8], (String)params[9],
											(String)params[10]);
			break;
			
		case 48:
			result = initiateMoveOutClearance((String)params[1], (String)params[2], (String)params[3], 
											(String)params[4], (String)params[5], (String)params[6], 
											(String)params[7], (String)params[8], (String)params[9],
											(String)params[10], (String)params[11], (String)params[12], 
											(String)params[13], (String)params[14]);
			break;
			
		case 49:
			result = initiateMoveOutClearanceDonation((String)params[1], (String)params[2], (String)params[3], 
											(String)params[4], (String)params[5], (String)params[6], 
											(String)params[7], (String)params[8], (String)params[9],
											(String)params[10]);
			break;
			
		case 50:
		case 69:
		case 70:
			result = submitMoveOutRequest((String)params[1], (String)params[2], (String)params[3], 
											(String)params[4], (String)params[5], (String)params[6], 
											(String)params[7], (String)params[8], (String)params[9],
											(String)params[10]);
			break;
			
		case 51:
		case 66:
			result = isValidPremiseId((String)params[1]);
			break;
			
		// Thirty-one strings in the parameter order of submitMoveInApplication. params[29] is the
		// language preference and must parse as an int.
		case 54:
		case 67:
			result = submitMoveInApplication((String)params[1], (String)params[2], (String)params[3], 
											(String)params[4], (String)params[5], (String)params[6], 
											(String)params[7], (String)params[8], (String)params[9],
											(String)params[10], (String)params[11], (String)params[12], 
											(String)params[13], (String)params[14], (String)params[15], 
											(String)params[16], (String)params[17], (String)params[18], 
											(String)params[19], (String)params[20], (String)params[21], 
											(String)params[22], (String)params[23], (String)params[24], 
											(String)params[25], (String)params[26], (String)params[27], 
											(String)params[28], (String)params[29], (String)params[30],
											(String)params[31]);
			break;
			
		case 58:
			result = isMoveOutAllowed((String)params[1], (String)params[2]);
			break;
			
		// setRefundChannelProperty takes the clearance case ID before the refund channel, while
		// setRefundChannel at code 61 takes them in the opposite order. Callers must place
		// params[4] and params[5] accordingly.
		case 59:
			result = setRefundChannelProperty((String)params[1], (String)params[2], (String)params[3], 
										(String)params[4], (String)params[5], (String)params[6]);
			break;
			
		case 60:
			result = setRefundChannelBank((String)params[1], (String)params[2], (String)params[3], 
										(String)params[4], (String)params[5], (String)params[6],
										(String)params[7], (String)params[8], (String)params[9], (String)params[10]);
			break;
			
		case 61:
			result = setRefundChannel((String)params[1], (String)params[2], (String)params[3], 
										(String)params[4], (String)params[5], (String)params[6]);
			break;
			
		// Four codes fetch the same move-out list and differ only in the activity they are routed
		// to.
		case 64:
		case 73:
		case 74:
		case 75:
			result = getMoveOutList((String)params[1]);
			break;
			
		case 65:
			result = validateUserCredentials((String)params[1], (String)params[2]);
			break;
			
		case 71:
		case 72:
			result = getCountries();
			break;
			
		// Codes 76 and 77 run with the dialog hidden; onPreExecute skips showing it for them.
		case 76:
		case 77:
			result = uploadMoveInDocument((String)params[1], (String)params[2]);
			break;	
			
		// saveDocumentsToPath reads its fields from PrefsHelper, so the two string arguments must
		// still be present for the casts.
		case 78:
		case 79:
			result = saveDocumentsToPath((String)params[1], (String)params[2]);
			break;	
			
		case 80:
			result = getBudgetFacility((String)params[1]);
			break;
			
		case 81:
			result = calculateBudgetFacility((String)params[1], (String)params[2]);
			break;
			
		case 82:
			result = registerBillSmoothing((String)params[1], (String)params[2]);
			break;
			
		case 83:
			result = fetchDdaStatus((String)params[1]);
			break;
			
		case 84:
			result = getAccountDetails((String)params[1]);
			break;
			
		case 85:
			result = unsubscribeBillSmoothing((String)params[1], (String)params[2]);
			break;
			
		case 86:
			result = getDdaAccount((String)params[1]);
			break;
			
		case 87:
			result = saveOtherSubscribedAccount((String)params[1], (String)params[2]);
			break;
			
		case 89:
			result = getCbBanks();
			break;
			
		case 90:
			result = getMyAccounts();
			break;
			
		case 91:
			result = getOtherAccounts();
			break;
			
		case 92:
			result = validateIbanWithId((String)params[1], (String)params[2], (String)params[3]);
			break;
			
		// Codes 93 and 97 upload the same way. Both route to the listener, so they need a
		// fragment-bound task.
		case 93:
		case 97:
			result = uploadMobileDocument((String)params[1], (String)params[2], (String)params[3]);
			break;
			
		case 94:
			result = readTermsAndConditions();
			break;
			
		case 95:
			result = createSrForBillSmoothing((String)params[1], (String)params[2], (String)params[3]);
			break;
			
		case 96:
			result = saveDdaRequest((String)params[1], (String)params[2], (String)params[3], (String)params[4], (String)params[5], (String)params[6]);
			break;
			
		case 98:
			result = readSrStatus();
			break;
			
		case 99:
			result = updateDdaRequest((String)params[1]);
			break;
			
		case 100:
			result = validateOutstandingBalance((String)params[1]);
			break;
			
		case 101:
			result = validateNbbCancelSa((String)params[1]);
			break;
			
		case 102:
			result = getDocumentBase64((String)params[1]);
			break;
			
		case 103:
			result = getUserDetailsForPerson((String)params[1]);
			break;
			
		}
		return result;
	}
	
	/**
	 * Runs on the main thread with whatever doInBackground returned, including null on failure. A
	 * break leaves the switch for the shared tail, which dismisses the dialog and calls
	 * activity.onServiceResult. A return ends without that tail. Branches that test activity with
	 * instanceof fall to return for a fragment-bound task, because instanceof on null is false.
	 */
	@Override
	protected void onPostExecute(Object response) {
		switch (requestType) {
		// Code 0 reaches MyProfileActivity, ForgotPasswordActivity or LoginActivity through the
		// tail, or goes straight to AccountOptionsFragment or AccountDetailsFragment2. Any other
		// host gets no callback, and the dialog is not dismissed here.
		case 0:
			if (activity instanceof MyProfileActivity) {
				break;
			}
			if (listener instanceof AccountOptionsFragment || listener instanceof AccountDetailsFragment2) {
				progressDialog.dismiss();
				listener.onTaskComplete(requestType, response);
				return;
			}
			if (activity instanceof ForgotPasswordActivity || activity instanceof LoginActivity) {
				break;
			}
			return;
		// The dialog is dismissed here and again in the tail. Dismissing a dialog that is already
		// gone has no effect, so the second call changes nothing.
		case 1:
			progressDialog.dismiss();
			break;
		// These codes deliver only through the shared tail, which calls activity.onServiceResult.
		// They therefore need a task built with the activity constructor.
		case 2:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 20:
		case 22:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 36:
		case 37:
		case 39:
		case 40:
			break;
		// The bill codes split by host: BillHistoryDetailsFragment gets onTaskComplete, and any
		// other host must be an activity, because the fallback calls activity directly.
		case 4:
		case 34:
			progressDialog.dismiss();
			if (listener instanceof BillHistoryDetailsFragment) {
				listener.onTaskComplete(requestType, response);
				return;
			}
			activity.onServiceResult(requestType, response);
			return;
		// These codes go only to listener.onTaskComplete, so they need a task built with the
		// fragment constructor.
		case 9:
		case 16:
		case 17:
		case 19:
		case 23:
		case 24:
		case 35:
		case 38:
		case 42:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 96:
		case 97:
		case 98:
		case 99:
		case 100:
			progressDialog.dismiss();
			listener.onTaskComplete(requestType, response);
			return;
		// The same split as codes 4 and 34: OnlineActivationFragment or AccountDetailsFragment
		// receives the result, and any other host has to be an activity.
		case 25:
			progressDialog.dismiss();
			if (listener instanceof OnlineActivationFragment || listener instanceof AccountDetailsFragment) {
				listener.onTaskComplete(requestType, response);
				return;
			}
			activity.onServiceResult(requestType, response);
			return;
		// Codes 26 and 43 reach only AccountDetailsFragment2. For any other host, the dialog is
		// left showing and nothing is delivered.
		case 26:
		case 43:
			if (listener instanceof AccountDetailsFragment2) {
				progressDialog.dismiss();
				listener.onTaskComplete(requestType, response);
			}
			return;
		// Code 41 goes to AccountOptionsFragment or OnlineActivationFragment, or through the shared
		// tail to ForgotPasswordActivity. Other hosts receive nothing.
		case 41:
			if (listener instanceof AccountOptionsFragment || listener instanceof OnlineActivationFragment) {
				progressDialog.dismiss();
				listener.onTaskComplete(requestType, response);
				return;
			}
			if (activity instanceof ForgotPasswordActivity) {
				break;
			}
			return;
		// Code 44 reaches only LoginMenuActivity. From here on, each branch lists the activity
		// classes that may receive its codes, and any other host returns without dismissing the
		// dialog.
		case 44:
			if (activity instanceof LoginMenuActivity) {
				break;
			}
			return;
		case 45:
		case 73:
		case 75:
			if (activity instanceof MoveOutActivity) {
				break;
			}
			return;
		case 46:
		case 48:
		case 69:
			if (activity instanceof MoveOutBankAccount) {
				break;
			}
			return;
		case 47:
		case 50:
		case 56:
		case 74:
			if (activity instanceof MoveOutTransferToAnoProperty || activity instanceof MoveOutDecideLater) {
				break;
			}
			return;
		case 49:
		case 70:
			if (activity instanceof DonateChartyFormmoveout) {
				break;
			}
			return;
		case 51:
			if (activity instanceof MoveInActivity) {
				break;
			}
			return;
		case 52:
		case 55:
		case 57:
			if (activity instanceof MoveOutDecideLater) {
				break;
			}
			return;
		case 53:
		case 71:
		case 103:
			if (activity instanceof CustomerDetailsActivity) {
				break;
			}
			return;
		case 54:
		case 76:
		case 79:
			if (activity instanceof UploadDocumentActivity) {
				break;
			}
			return;
		case 58:
			if (activity instanceof MoveOutRequestActivity) {
				break;
			}
			return;
		case 59:
		case 62:
			if (activity instanceof RefundTransferToAnoPropertyNew) {
				break;
			}
			return;
		case 60:
		case 63:
			if (activity instanceof RefundBankAccountNew) {
				break;
			}
			return;
		case 61:
			if (activity instanceof RefundDonateCharity) {
				break;
			}
			return;
		// Code 64 is accepted by two screens, RefundEligibleActivity and MoveOutActivity, while 73
		// and 75 are accepted only by MoveOutActivity.
		case 64:
			if (activity instanceof RefundEligibleActivity || activity instanceof MoveOutActivity) {
				break;
			}
			return;
		case 65:
		case 66:
			if (activity instanceof MoveInActivityNotLoginUser) {
				break;
			}
			return;
		case 67:
		case 77:
		case 78:
			if (activity instanceof UploadDocumentActivityNotLoginUser) {
				break;
			}
			return;
		case 68:
			if (activity instanceof RefundEligibleActivity) {
				break;
			}
			return;
		case 72:
			if (activity instanceof CustomerDetailsActivityNotLoginUser) {
				break;
			}
			return;
		case 80:
			if (activity instanceof DdrActiveBillSmoothingActivity) {
				break;
			}
			return;
		case 81:
		case 82:
		case 101:
			if (activity instanceof DdrBillSmoothingSubscribeActivity) {
				break;
			}
			return;
		case 83:
		case 84:
			if (activity instanceof DdrAccountDetailsActivity) {
				break;
			}
			return;
		case 85:
			if (activity instanceof DdrBillSmoothingUnsubscribe) {
				break;
			}
			return;
		case 86:
		case 87:
			if (activity instanceof DdrAddAccountOther) {
				break;
			}
			return;
		case 94:
			if (activity instanceof DdrTermConditionActivity) {
				break;
			}
			return;
		// Code 95 creates the bill smoothing service request from either the subscribe or the
		// unsubscribe screen, so both are accepted.
		case 95:
			if (activity instanceof DdrBillSmoothingUnsubscribe || activity instanceof DdrBillSmoothingSubscribeActivity) {
				break;
			}
			return;
		case 102:
			if (activity instanceof MoveOutPDFViewer) {
				break;
			}
			return;
		// Unknown codes, including any code absent from doInBackground's switch, end here with no
		// delivery and no dismissal.
		default:
			return;
		}
		// The dialog is closed before the callback, so the host handles the result with the
		// spinner already gone.
		progressDialog.dismiss();
		activity.onServiceResult(requestType, response);
	}
	
	/**
	 * Runs on the main thread before doInBackground, with the constructor's request code. The
	 * dialog is created for every code so the later callbacks always have an object to work on.
	 * Where it is shown, setCancelable(false) keeps the back key from closing it while the request
	 * runs.
	 */
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		// No dialog is shown for the version check and the move-in document uploads
		if (requestType != 40 && requestType != 76 && requestType != 77) {
			progressDialog.setMessage(context.getString(R.string.str_progress));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			// Dismissing a dialog that was never shown does nothing visible, but the object stays
			// available for later setMessage and dismiss calls.
			progressDialog.dismiss();
		}
		super.onPreExecute();
	}
		
	/**
	 * Queries the DDR service about one account (code 101) with a flat body of accountID and
	 * token. Returns the string that parseAckFaultStatus pulls from the reply, or null when no
	 * reply arrives or when building, sending or parsing throws. The result field is not touched.
	 */
	public String validateNbbCancelSa(String accountId) {
		// Progress text reaches the dialog through onProgressUpdate on the main thread, because
		// this method runs inside doInBackground.
		publishProgress(context.getString(R.string.ddr_loading_processing));
		String url = ServiceUrls.ddrServiceUrl + "ValidateNbbCancelSAExist  ";
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("accountID", accountId);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			// The reply is parsed only when one arrived, so the parser never sees null here; a
			// missing reply leaves the result null.
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseAckFaultStatus(responseBody);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends one document as a base64 string with the service request number and file name, nested
	 * under MobilDocumentRequest with the token beside it. The encoded file is held in memory both
	 * as the argument and inside the JSON body. Returns the status from parseSuccessStatus, or
	 * null when there is no reply or any exception occurs.
	 */
	public String uploadMobileDocument(String base64str, String serviceRequestNo, String docName) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "MobileUploadDocument ";
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("serviceRequestNo", serviceRequestNo);
			reqObj.put("base64string", base64str);
			reqObj.put("fileName", docName);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("MobilDocumentRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseSuccessStatus(responseBody);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Checks an IBAN against an entity ID and the caller's resident ID (code 92). The resident ID
	 * goes under the EmiratesID key and TradeLicenseID is sent as an empty string. Returns
	 * parseAckOrFaultCode's value as a plain Object, or null on failure.
	 */
	public Object validateIbanWithId(String entityId, String ibanNumber, String residentId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "ValidateIBANWithID";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("EntityID", entityId);
			reqObj.put("IBANNumber", ibanNumber);
			reqObj.put("EmiratesID", residentId);
			reqObj.put("TradeLicenseID", "");
			
			JSONObject headerObj = new JSONObject();
			headerObj.put("ValidateIBANWithID", reqObj);
			headerObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = headerObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseAckOrFaultCode(responseBody);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks the user service to create a draft residential user and issue a PIN for the given ID
	 * (code 24). The list starts empty, so a failure inside the try returns an empty list rather
	 * than null.
	 */
	private ArrayList<PinRecord> createDraftUserWithPin(String emiratesId) {
		publishProgress(context.getString(R.string.str_requesting_pin));
		ArrayList<PinRecord> result = new ArrayList<PinRecord>();
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/CreateResidentialDraftUserWithPIN";
		try {
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("EmiratesID", emiratesId);
			
			JSONObject reqObj = new JSONObject();
			// Android's org.json put with a null value removes the key instead of storing JSON
			// null, so ActivationRequest goes out as an empty object.
			reqObj.put("AccountNumber", null);
			reqMainObj.put("ActivationRequest", reqObj);
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			// Parsing runs even when no reply came back. responseBody is then still null, the
			// parser's handling of null decides the result, and any exception keeps the empty
			// list.
			SubmitParser submitParser = new SubmitParser();
			result = submitParser.parse(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Sends a profile update to SetUserDetails with the stored token (code 36). The body nests
	 * Profile, holding the secret question, answer and contact mode, and Resident.Person, holding
	 * the e-mail, phone rows, bill route and language, under userdetails. The list starts empty
	 * and is replaced by parseEnquiryStatus. Any exception, including a null list argument
	 * reaching a size() call, returns the empty list before a request is sent.
	 */
	private ArrayList<EnquiryRecord> updateUserDetails(String personId, String emailId,
			ArrayList<AccountInfo2> PhoneArray, int contactPreference,
			int languagePreference, String secretAnswer, int billPreference,
			String userId, String secretQstnArabic, String secretQstnEnglish,
			String secretQuestionId, String secretAnsIndexEnglish,
			ArrayList<Account> accArray, String addressType, String country, String areaCode, String address1,
			String address2, String address3, String poBox, String area, String city, int emirate,
			String residentId, String nickname, int residencyType, boolean migratedUser, boolean unregisteredCust) {
		publishProgress(context.getString(R.string.str_updating_your_details));
		ArrayList<EnquiryRecord> result = new ArrayList<EnquiryRecord>();
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/SetUserDetails";
		try {
			JSONObject userObj = new JSONObject();
			userObj.put("PersonID", personId);
			userObj.put("UserID", userId);
			
			JSONObject profileObject = new JSONObject();
			profileObject.put("PersonID", personId);
			
			JSONObject secreatQstnObj = new JSONObject();
			secreatQstnObj.put("QuestionArabic", secretQstnArabic);
			secreatQstnObj.put("QuestionEnglish", secretQstnEnglish);
			
			JSONObject masterDataPropObj = new JSONObject();
			masterDataPropObj.put("ID", secretQuestionId);
			// A null Value removes that key, so _MasterDataProp carries only the question ID.
			masterDataPropObj.put("Value", null);
			
			secreatQstnObj.put("_MasterDataProp", masterDataPropObj);
			profileObject.put("SecretQuestion", secreatQstnObj);
			profileObject.put("SecretAnswer", secretAnswer);
			
			JSONObject contactPreferenceObj = new JSONObject();
			contactPreferenceObj.put("ContactMode", contactPreference);
			profileObject.put("ContactPreference", contactPreferenceObj);
			
			JSONObject residentObj = new JSONObject();
			// The null put adds nothing, so residentObj ends up holding only Person.
			residentObj.put("EmiratesId", null);
			
			JSONObject personObj = new JSONObject();
			personObj.put("PersonID", personId);
			
			JSONArray accountsArray = new JSONArray();
			// Each Account contributes its type, its name under Name1 and its primary flag.
			for (int i = 0; i < accArray.size(); i++) {
				JSONObject accObj = new JSONObject();
				accObj.put("Type", accArray.get(i).getType());
				accObj.put("Name1", accArray.get(i).getName());
				accObj.put("IsPrimary", accArray.get(i).getIsPrimary());
				accountsArray.put(accObj);
			}
			
			personObj.put("EmailID", emailId);
			
			JSONArray phoneArray = new JSONArray();
			// Each AccountInfo2 becomes one phone row with its type, international prefix, number
			// and row action, in list order.
			for (int i = 0; i < PhoneArray.size(); i++) {
				JSONObject phoneObj = new JSONObject();
				phoneObj.put("Type", PhoneArray.get(i).getType());
				phoneObj.put("InternationalPrefix", PhoneArray.get(i).getInternationalPrefix());
				phoneObj.put("Number", PhoneArray.get(i).getNumber());
				// getAction() must not be null. Version and Sequence are sent only for rows
				// whose action is "Delete" or "upadd", in any letter case; all other rows go
				// without them.
				if(PhoneArray.get(i).getAction().equalsIgnoreCase("Delete") || PhoneArray.get(i).getAction().equalsIgnoreCase("upadd")){
					phoneObj.put("Version", PhoneArray.get(i).getVersion());
					phoneObj.put("Sequence", PhoneArray.get(i).getSequence());
				}
				phoneObj.put("RowAction", PhoneArray.get(i).getAction());
				phoneArray.put(phoneObj);
			}
			
			
			personObj.put("Phone", phoneArray);
			
			JSONObject billRouteObj = new JSONObject();
			billRouteObj.put("BillPreference", billPreference);
			personObj.put("BillRoute", billRouteObj);
			
			personObj.put("LanguagePreference", languagePreference);	
			// The null values for NickName here and DateOfBirth below remove those keys, so
			// neither is sent.
			personObj.put("NickName", null);
			
			JSONObject addressObj = new JSONObject();
			addressObj.put("Country", country);
			addressObj.put("AreaCode", areaCode);
			addressObj.put("Address1", address1);
			addressObj.put("Address2", address2);
			addressObj.put("Address3", address3);
			addressObj.put("POBox", poBox);
			addressObj.put("Area", area);
			addressObj.put("City", city);
			addressObj.put("Emirate", emirate);
			
			
			personObj.put("DateOfBirth", null);
			
			residentObj.put("Person", personObj);
			
			
			userObj.put("Profile", profileObject);
			userObj.put("Resident", residentObj);
			userObj.put("isMigrated", migratedUser);
			
			// The token and userdetails sit side by side at the top level of the body, as in the
			// other token-bearing calls.
			JSONObject headerObj = new JSONObject();
			headerObj.put("token", AppPreferences.getTokenId(context));
			headerObj.put("userdetails", userObj);
			
			String reqString = headerObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			// The parser runs even when no reply came back, so it receives the still-null
			// responseBody in that case.
			ResponseParser parser = new ResponseParser();
			result = parser.parseEnquiryStatus(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Uses the same endpoint and parser as updateUserDetails (code 25), but takes the session
	 * token from the caller instead of AppPreferences. PersonID and UserID sit directly in
	 * userdetails, and no phone rows or contact preference are sent. Failure returns the empty
	 * list.
	 */
	private ArrayList<EnquiryRecord> updateUserDetailsWithToken(String personId, String emailId,
			ArrayList<AccountInfo2> PhoneArray, int contactPreference,
			int languagePreference, String secretAnswer, int billPreference,
			String userId, String secretQstnArabic, String secretQstnEnglish,
			String secretQuestionId, String secretAnsIndexEnglish,
			ArrayList<Account> accArray, String addressType, String country, String areaCode, String address1,
			String address2, String address3, String poBox, String area, String city, int emirate,
			String residentId, String nickname, int residencyType, boolean migratedUser,
			boolean unregisteredCust, String token) {
		publishProgress(context.getString(R.string.str_updating_your_details));
		ArrayList<EnquiryRecord> result = new ArrayList<EnquiryRecord>();
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/SetUserDetails";
		try {
			JSONObject reqObj = new JSONObject();
			JSONObject profileObject = new JSONObject();
			JSONObject userObj = new JSONObject();
			
			JSONObject secreatQstnObj = new JSONObject();
			JSONObject masterDataPropObj = new JSONObject();
			secreatQstnObj.put("QuestionEnglish", secretQstnEnglish);
			secreatQstnObj.put("QuestionArabic", secretQstnArabic);
			
			masterDataPropObj.put("ID", secretQuestionId);
			masterDataPropObj.put("Value", null);
			
			secreatQstnObj.put("_MasterDataProp", masterDataPropObj);
			profileObject.put("SecretQuestion", secreatQstnObj);
			profileObject.put("SecretAnswer", secretAnswer);
			profileObject.put("PersonID", personId);
			
			JSONObject personObj = new JSONObject();
			personObj.put("EmailID", emailId);
			
			JSONObject billRouteObj = new JSONObject();
			billRouteObj.put("BillPreference", billPreference);
			personObj.put("BillRoute", billRouteObj);
			
			personObj.put("LanguagePreference", languagePreference);	
			
			// A postal address goes only with bill preference 1; for 0 or any other value, Person
			// has no Address key. For example, billPreference 1 with city "X" adds Address.City
			// "X", while billPreference 0 sends only the e-mail, bill route and language.
			if(billPreference == 1){
				JSONObject addressObj = new JSONObject();
				addressObj.put("Country", country);
				addressObj.put("AreaCode", areaCode);
				addressObj.put("Address1", address1);
				addressObj.put("Address2", address2);
				addressObj.put("Address3", address3);
				addressObj.put("POBox", poBox);
				addressObj.put("Area", area);
				addressObj.put("City", city);
				addressObj.put("Emirate", emirate);
				
				personObj.put("Address", addressObj);
			}
			
			JSONObject residentObj = new JSONObject();
			residentObj.put("Person", personObj);
			
			reqObj.put("Profile", profileObject);
			reqObj.put("UserID", userId);
			reqObj.put("Resident", residentObj);
			reqObj.put("PersonID", personId);
			reqObj.put("isMigrated", migratedUser);
			
			
			JSONObject headerObj = new JSONObject();
			headerObj.put("userdetails", reqObj);
			// The caller's token is used as given. The stored token from AppPreferences is not
			// read in this method.
			headerObj.put("token", token);
			
			String reqString = headerObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			ResponseParser parser = new ResponseParser();
			result = parser.parseEnquiryStatus(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Fetches person maintenance details for one item under userreq, with the token beside it
	 * (code 43). ItemElementName takes the caller's int unchanged. The parser runs even when there
	 * is no reply, and since the list starts null, an exception returns null.
	 */
	private ArrayList<AddressInfo> getPersonMaintenanceDetails(String accId, int fetchAccountNumbers) {
				publishProgress(context.getString(R.string.str_retrieve_details));
				String url = ServiceUrls.jsonServiceUrl + "UserService.svc/GetPersonMaintenanceDetails";
				ArrayList<AddressInfo> result = null;
				try {
					JSONObject reqObj = new JSONObject();
					reqObj.put("Item", accId);
					reqObj.put("ItemElementName", fetchAccountNumbers);
					
					JSONObject headerObj = new JSONObject();
					headerObj.put("token", AppPreferences.getTokenId(context));
					headerObj.put("userreq", reqObj);
					
					String reqString = headerObj.toString();
					responseText = requester.execute(url, reqString, "POST", context);
					if(responseText != null){
						responseBody = responseText.toString();
					}
					AddressResponseParser parser = new AddressResponseParser();
					result = parser.parse(responseBody);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return result;
	}

	/**
	 * Looks up user details by an item and its type (code 0), sending the pair under userreq
	 * beside the token. The raw ArrayList from parseUserDetails is stored in the result field and
	 * returned, and any exception returns null.
	 */
	private Object getUserDetailsByItem(String id, int idType) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/GetUserDetails";
		ArrayList result = null; 
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("Item", id);
			reqObj.put("ItemElementName", idType);
			
			JSONObject headerObj = new JSONObject();
			headerObj.put("userreq", reqObj);
			headerObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = headerObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			
			if(responseText != null){
				responseBody = responseText.toString();
			}
			// The parser is called even when no reply came back; it then receives the still-null
			// responseBody.
			UserDetailsParser parser = new UserDetailsParser();
			result = (ArrayList) parser.parseUserDetails(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		this.result = result;
		return (Object)result;
	}

	/**
	 * Posts to an absolute URL of its own rather than one built from ServiceUrls. personID and token sit
	 * at the top level of the body. Returns null when the request or the parse throws.
	 */
	private Object getUserDetailsForPerson(String personId) {
				publishProgress(context.getString(R.string.str_retrieve_details));
				UserDetails userDetails = null; 
				try {
					JSONObject reqObj = new JSONObject();
					reqObj.put("personID", personId);
					reqObj.put("token", AppPreferences.getTokenId(context));
					
					String reqString = reqObj.toString();
					responseText = requester.execute(System.getProperty("utility.server", "https://api.example/") + "Mobile.RestServices.Json.EXT/User.svc/GetUserDetails", reqString, "POST", context);
					
					if(responseText != null){
						responseBody = responseText.toString();
					}
					UserDetailsParser parser = new UserDetailsParser();
					// A parser value that is not a UserDetails fails this cast, is caught below
					// and yields null.
					userDetails = (UserDetails) parser.parsePersonSummary(responseBody);
				} catch (Exception e) {
					e.printStackTrace();
					userDetails = null;
				}
				// Stored in the result field as well as returned; doInBackground passes on the
				// returned value.
				this.result = userDetails;
				return userDetails;
	}

	
	/**
	 * Lists one person's accounts (code 1) for page 1 with page size 5. Every fetch flag is the
	 * string "true" except FetchInActiveAccounts, which takes the caller's string. The flags go
	 * out as strings, not JSON booleans. Returns null when there is no reply or on failure.
	 */
	private ArrayList<AccountItem> getAccountsForUser(String id, String fetchInactiveUsers) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "AccountService.svc/GetAccountsForUser";
		ArrayList<AccountItem> result = null;
		try {
			JSONObject personRequestObj = new JSONObject();
			personRequestObj.put("PersonID", id);
			
			JSONObject pageSettingsObj = new JSONObject();
			pageSettingsObj.put("PageNumber", "1");
			pageSettingsObj.put("PageSize", "5");
			pageSettingsObj.put("TotalCount", "10");
			
			JSONObject accFetchConfigObj = new JSONObject();
			accFetchConfigObj.put("FetchAddress", "true");
			accFetchConfigObj.put("FetchAutoPaymentConfiguration", "true");
			accFetchConfigObj.put("FetchInActiveAccounts", fetchInactiveUsers);
			accFetchConfigObj.put("FetchPaymentDate", "true");
			accFetchConfigObj.put("FetchAccNumbers", "true");
			// This key is sent with its leading @ as written, the same as in
			// getAccountsForUserFiltered.
			accFetchConfigObj.put("@FetchPayByDate", "true");
			accFetchConfigObj.put("FetchAccountDetails", "true");
			accFetchConfigObj.put("FetchOutstandingBalance", "true");
			
			JSONObject accountFilterObj = new JSONObject();
			accountFilterObj.put("PersonRequest", personRequestObj);
			accountFilterObj.put("PageSettings", pageSettingsObj);
			accountFilterObj.put("AccountFetchConfiguration", accFetchConfigObj);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("accountfilter", accountFilterObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				AccountDetailsParser parser = new AccountDetailsParser();
				result = parser.parse(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Sets how bills for one account are delivered (code 2). The list starts empty and is replaced
	 * by BillPreferenceParser's output only when a reply arrives; exceptions leave it empty.
	 */
	public ArrayList<EnquiryRecord> setBillPreference(String accountId, String personId,
			int billPreference, String country, String areaCode, String address1,
			String address2, String address3, String pobox, String area,
			String city, int emirate) {
		publishProgress(context.getString(R.string.str_updating_your_details));
		ArrayList<EnquiryRecord> result = new ArrayList<EnquiryRecord>();
		String url = ServiceUrls.jsonServiceUrl + "AccountService.svc/SetBillPreferenceForAccount";
		try {
			JSONObject accReqObj = new JSONObject();
			accReqObj.put("AccountID", accountId);
			accReqObj.put("PersonID", personId);
			
			JSONObject billRouteObj = new JSONObject();
			billRouteObj.put("BillPreference", billPreference);
			
			JSONObject addressObj = new JSONObject();
			addressObj.put("Country", country);
			addressObj.put("AreaCode", areaCode);
			addressObj.put("Address1", address1);
			addressObj.put("Address2", address2);
			addressObj.put("Address3", address3);
			addressObj.put("POBox", pobox);
			addressObj.put("Area", area);
			addressObj.put("City", city);
			addressObj.put("Emirate", emirate);
			
			JSONObject emirateObj = new JSONObject();
			emirateObj.put("Emirate", emirate);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("AccountRequest", accReqObj);
			mainObj.put("BillRoute", billRouteObj);
			// The Address object depends on the preference: 0 sends only Emirate, 1 sends the full
			// address, and any other value omits Address. For example, billPreference 0 with
			// emirate 3 sends Address as {"Emirate":3}.
			if (billPreference == 0) {
				mainObj.put("Address", emirateObj);
			} else if (billPreference == 1) {
				mainObj.put("Address", addressObj);
			}
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("CL_AccountBillPreferenceRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				BillPreferenceParser parser = new BillPreferenceParser();
				result = parser.parse(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Fetches one bill by account and bill ID with FetchBillInfo as a JSON boolean true (code 4).
	 * parseUtilityBill's value is cast to Bill; a value of another type throws ClassCastException,
	 * which is caught, leaving null.
	 */
	private Object getBill(String accId, String billId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "BillService.svc/GetBill";
		Bill result = null;
		try {
			JSONObject fetchInfo = new JSONObject();
			fetchInfo.put("FetchBillInfo", true);
			
			JSONObject headerObj = new JSONObject();
			headerObj.put("AccountID", accId);
			headerObj.put("BillID", billId);
			headerObj.put("BillFetchConfiguration", fetchInfo);
			
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("token", AppPreferences.getTokenId(context));
			reqObj.put("CL_BillRequest", headerObj);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = (Bill) parser.parseUtilityBill(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (Object)result;
	}

	/**
	 * Lists the saved cards of one person (code 5). The body holds only PersonID and carries no
	 * token. Returns null when there is no reply or on failure.
	 */
	private ArrayList<CardDetail> getSavedCards(String personId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/GetSavedCardsForPerson";
		ArrayList<CardDetail> result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PersonID", personId);
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				CardDetailsParser parser = new CardDetailsParser();
				result = parser.parse(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Registers a card payment over several property accounts (codes 7 and 30). It builds one
	 * BillInfo entry per AccountItem and sums their amounts into TotalAmount. It then sends the
	 * person, total, save-card flag, payment method and the card's name, full number and brand
	 * under CL_RegisterPaymentRequest. Returns PaymentParser's list, or the initial empty list
	 * when no reply arrives or the second try block throws.
	 */
	public ArrayList<ShipmentRecord> registerPropertyPayment(ArrayList<AccountItem> accArray, String personId,
			int paymentMethod, String nameOnCard, String creditCardNumber,
			String creditCardType, boolean saveCard, boolean friendPayment, String callBackUrl) {
		ArrayList<ShipmentRecord> result = new ArrayList<ShipmentRecord>();
		publishProgress(context.getString(R.string.str_initalize_payment));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/RegisterPaymentForAccounts";
		Double totalAmount = 0.0;
		JSONArray billArray = new JSONArray();
		// Each entry has its own try, so a JSONException on one item drops that item from BillInfo
		// and from the total while the others continue. Only JSONException is caught here; any
		// other exception from this loop is outside the method's catch and leaves doInBackground.
		for (int i = 0; i < accArray.size(); i++) {
			try {
				JSONObject billObj = new JSONObject();
				billObj.put("PropertyName", accArray.get(i).getPropertyName());
				billObj.put("AccountNumber", accArray.get(i).getAccountNumber());
				billObj.put("Amount", accArray.get(i).getAmount());
				billObj.put("FriendPayment", friendPayment);
				billArray.put(billObj);
				
				// For example, amounts 120.5 and 79.5 give TotalAmount 200.0. The sum is a Double,
				// so 0.1 plus 0.2 gives 0.30000000000000004.
				totalAmount = totalAmount + Double.valueOf(accArray.get(i).getAmount());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject collectionObj = new JSONObject();
			collectionObj.put("BillInfo", billArray);
			
			JSONObject cardObj = new JSONObject();
			cardObj.put("Name", nameOnCard);
			cardObj.put("Number", creditCardNumber);
			cardObj.put("Brand", creditCardType);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("PersonID", personId);
			mainObj.put("TotalAmount", totalAmount);
			mainObj.put("ReturnPath", "https://localhost:52457/Finalize.aspx");
			mainObj.put("SaveCard", saveCard);
			mainObj.put("PaymentMethod", paymentMethod);
			mainObj.put("BillInfoCollection", collectionObj);
			mainObj.put("CardInfo", cardObj);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("CL_RegisterPaymentRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				PaymentParser parser = new PaymentParser();
				result = parser.parse(responseBody);
			}
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Finalizes a payment by transaction ID, order ID and save-card flag (codes 8 and 31). The
	 * parser runs even when there is no reply. The cast on return checks only that the value is an
	 * ArrayList or null; the element type is not checked.
	 */
	public ArrayList<FinalizeResult> finalizePropertyPayment(String txnId,ArrayList<AccountItem> accArray, String orderId, boolean saveCard) {
		Object result = null;
		publishProgress(context.getString(R.string.str_finalise_payment));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/FinalizePaymentForAccounts";
		try {

			JSONObject finalizeReqObj = new JSONObject();
			finalizeReqObj.put("TransactionID", txnId);
			finalizeReqObj.put("SaveCard", saveCard);
			finalizeReqObj.put("OrderID", orderId);
			
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("CL_FinalisePaymentRequest", finalizeReqObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			TransactionStatusResponseParser parser = new TransactionStatusResponseParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (ArrayList<FinalizeResult>) result;
	}

	/**
	 * Builds the same bill list and total as registerPropertyPayment and posts them to
	 * AuthorizePaymentForAccounts under the same CL_RegisterPaymentRequest wrapper (code 10).
	 * CardInfo.Number carries only the part of the card number from index 12 on. The reply is
	 * parsed by TransactionResponseParser; the method returns an empty list when there is no reply
	 * or on failure.
	 */
	public ArrayList<AuthorizeResult> authorizePropertyPayment(ArrayList<AccountItem> accArray, String personId,
			int paymentMethod, String nameOnCard, String creditCardNumber,
			String creditCardType, boolean saveCard, boolean friendPayment,
			String callBackUrl) {
		ArrayList<AuthorizeResult> result = new ArrayList<AuthorizeResult>();
		// This runs before any try block. A null number throws NullPointerException and one
		// shorter than 12 characters throws StringIndexOutOfBoundsException, and both leave
		// doInBackground. A 16-digit number keeps its last 4 digits.
		String lastDigits = creditCardNumber.substring(12, creditCardNumber.length());
		publishProgress(context.getString(R.string.str_initalize_payment));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/AuthorizePaymentForAccounts";
		Double totalAmount = 0.0;
		JSONArray billArray = new JSONArray();
		for (int i = 0; i < accArray.size(); i++) {
			try {
				JSONObject billObj = new JSONObject();
				billObj.put("PropertyName", accArray.get(i).getPropertyName());
				billObj.put("AccountNumber", accArray.get(i).getAccountNumber());
				billObj.put("Amount", accArray.get(i).getAmount());
				billObj.put("FriendPayment", friendPayment);
				billArray.put(billObj);
				
				totalAmount = totalAmount + Double.valueOf(accArray.get(i).getAmount());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject collectionObj = new JSONObject();
			collectionObj.put("BillInfo", billArray);
			
			JSONObject cardObj = new JSONObject();
			cardObj.put("Name", nameOnCard);
			cardObj.put("Number", lastDigits);
			cardObj.put("Brand", creditCardType);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("PersonID", personId);
			mainObj.put("TotalAmount", totalAmount);
			mainObj.put("ReturnPath", "https://localhost:52457/Finalize.aspx");
			mainObj.put("SaveCard", saveCard);
			mainObj.put("PaymentMethod", paymentMethod);
			mainObj.put("BillInfoCollection", collectionObj);
			mainObj.put("CardInfo", cardObj);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("CL_RegisterPaymentRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				TransactionResponseParser parser = new TransactionResponseParser();
				result = (ArrayList<AuthorizeResult>) parser.parse(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Fetches dashboard figures for one account (code 12), with every fetch flag set to the string
	 * "true", under accountRequest beside the token. Returns parseOutstandingAccounts' list, or
	 * the empty list when there is no reply or on failure.
	 */
	public ArrayList<BillSummary> getDashboardDetails(String accId) {
		ArrayList<BillSummary> result = new ArrayList<BillSummary>();
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "AccountService.svc/GetDashboardDetailsForAccount";
		try {
			
			JSONObject fetchConfig = new JSONObject();
			fetchConfig.put("FetchPaymentDate", "true");
			fetchConfig.put("FetchOutstandingBalance", "true");
			fetchConfig.put("FetchAddress", "true");
			fetchConfig.put("FetchInActiveAccounts", "true");
			fetchConfig.put("FetchPayByDate", "true");
			fetchConfig.put("FetchAccountDetails", "true");
			fetchConfig.put("FetchAccNumbers", "true");
			fetchConfig.put("FetchAutoPaymentConfiguration", "true");
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("AccountID", accId);
			mainObj.put("AccountFetchConfiguration", fetchConfig);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("accountRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseOutstandingAccounts(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Registers a bill payment (codes 13 and 32). Every BillInfo entry uses the single billId as
	 * its AccountNumber and has no PropertyName. The amounts still come from each BillSummary and
	 * are summed into TotalAmount the same way as in registerPropertyPayment. The full card number
	 * is sent.
	 */
	public ArrayList<ShipmentRecord> registerBillPayment(ArrayList<BillSummary> accArray, String personId,
			int paymentMethod, String nameOnCard, String creditCardNumber,
			String creditCardType, boolean saveCard, boolean friendPayment, String callBackUrl, String billId) {
		ArrayList<ShipmentRecord> result = new ArrayList<ShipmentRecord>();
		publishProgress(context.getString(R.string.str_initalize_payment));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/RegisterPaymentForAccounts";
		Double totalAmount = 0.0;
		JSONArray billArray = new JSONArray();
		for (int i = 0; i < accArray.size(); i++) {
			try {
				JSONObject billObj = new JSONObject();
				billObj.put("AccountNumber", billId);
				billObj.put("Amount", accArray.get(i).getAmount());
				billObj.put("FriendPayment", friendPayment);
				billArray.put(billObj);
				
				totalAmount = totalAmount + Double.valueOf(accArray.get(i).getAmount());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject collectionObj = new JSONObject();
			collectionObj.put("BillInfo", billArray);
			
			JSONObject cardObj = new JSONObject();
			cardObj.put("Name", nameOnCard);
			cardObj.put("Number", creditCardNumber);
			cardObj.put("Brand", creditCardType);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("PersonID", personId);
			mainObj.put("TotalAmount", totalAmount);
			mainObj.put("ReturnPath", "https://localhost:52457/Finalize.aspx");
			mainObj.put("SaveCard", saveCard);
			mainObj.put("PaymentMethod", paymentMethod);
			mainObj.put("BillInfoCollection", collectionObj);
			mainObj.put("CardInfo", cardObj);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("CL_RegisterPaymentRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				PaymentParser parser = new PaymentParser();
				result = parser.parse(responseBody);
			}
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Sends the same request shape and uses the same parser as finalizePropertyPayment (codes 14
	 * and 33). The cast on return again checks only for an ArrayList.
	 */
	public ArrayList<FinalizeResult> finalizeBillPayment(String txnId,ArrayList<BillSummary> accArray, String orderId,
			boolean saveCard) {
		Object result = null;
		publishProgress(context.getString(R.string.str_finalise_payment));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/FinalizePaymentForAccounts";
		try {

			JSONObject finalizeReqObj = new JSONObject();
			finalizeReqObj.put("TransactionID", txnId);
			finalizeReqObj.put("SaveCard", saveCard);
			finalizeReqObj.put("OrderID", orderId);
			
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("CL_FinalisePaymentRequest", finalizeReqObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			TransactionStatusResponseParser parser = new TransactionStatusResponseParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (ArrayList<FinalizeResult>) result;
	}

	/**
	 * Bill counterpart of authorizePropertyPayment (code 15). It uses one billId for every entry
	 * and sends only the card number from index 12 on. The substring at the top runs outside the
	 * try, so a number shorter than 12 characters throws out of doInBackground.
	 */
	public ArrayList<AuthorizeResult> authorizeBillPayment(ArrayList<BillSummary> accArray, String personId,
			int paymentMethod, String nameOnCard, String creditCardNumber,
			String creditCardType, boolean saveCard, boolean friendPayment,
			String callBackUrl, String billId) {
		String lastDigits = creditCardNumber.substring(12, creditCardNumber.length());
		ArrayList<AuthorizeResult> result = new ArrayList<AuthorizeResult>();
		publishProgress(context.getString(R.string.str_initalize_payment));
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/AuthorizePaymentForAccounts";
		Double totalAmount = 0.0;
		JSONArray billArray = new JSONArray();
		for (int i = 0; i < accArray.size(); i++) {
			try {
				JSONObject billObj = new JSONObject();
				billObj.put("AccountNumber", billId);
				billObj.put("Amount", accArray.get(i).getAmount());
				billObj.put("FriendPayment", friendPayment);
				billArray.put(billObj);
				
				totalAmount = totalAmount + Double.valueOf(accArray.get(i).getAmount());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			JSONObject collectionObj = new JSONObject();
			collectionObj.put("BillInfo", billArray);
			
			JSONObject cardObj = new JSONObject();
			cardObj.put("Name", nameOnCard);
			cardObj.put("Number", lastDigits);
			cardObj.put("Brand", creditCardType);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("PersonID", personId);
			mainObj.put("TotalAmount", totalAmount);
			mainObj.put("ReturnPath", "https://localhost:52457/Finalize.aspx");
			mainObj.put("SaveCard", saveCard);
			mainObj.put("PaymentMethod", paymentMethod);
			mainObj.put("BillInfoCollection", collectionObj);
			mainObj.put("CardInfo", cardObj);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("CL_RegisterPaymentRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				TransactionResponseParser parser = new TransactionResponseParser();
				result = (ArrayList<AuthorizeResult>) parser.parse(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Removes a saved card (code 11). The number passes through CurrencyFormatter before it is
	 * sent, and PersonID comes from AppPreferences rather than from the personId argument.
	 * StatusResponseParser runs even when there is no reply, and the cast on return checks only
	 * for an ArrayList.
	 */
	private ArrayList<RemovedCard> removeSavedCard(String nameOnCard, String creditCardNumber, String creditCardType,
			String personId) {
		publishProgress(context.getString(R.string.str_delete_card_details));
		Object result = null;
		String url = ServiceUrls.jsonServiceUrl + "PaymentService.svc/RemoveSavedCardForPerson"; 
		try {
			JSONObject cardObj = new JSONObject();
			cardObj.put("Brand", creditCardType);
			cardObj.put("Name", nameOnCard);
			cardObj.put("Number", CurrencyFormatter.getInstance().format(creditCardNumber));
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("CardInfo", cardObj);
			mainObj.put("PersonID", AppPreferences.getPersonId(context));
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("CL_DeleteCardRequest", mainObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			StatusResponseParser parser = new StatusResponseParser();
			result = parser.parse(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (ArrayList<RemovedCard>) result;
	}

	/**
	 * Lists the bills of one account (code 9): page 1 with page size 12, newest pay-by date first,
	 * and FetchBillInfo false, under CL_BillFilter. Returns the raw list from parseBillInfos, or
	 * null when there is no reply or on failure.
	 */
	private Object getBillInfoList(String accountId, String personId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "BillService.svc/GetBillInfoListForAccount";
		ArrayList result = null;
		try {
			JSONObject accReqObj = new JSONObject();
			accReqObj.put("AccountID", accountId);
			accReqObj.put("PersonID", personId);
			
			JSONObject fetchConfigObj = new JSONObject();
			fetchConfigObj.put("FetchBillInfo", false);
			
			JSONObject pageSizeObj = new JSONObject();
			pageSizeObj.put("PageNumber", "1");
			pageSizeObj.put("PageSize", "12");
			pageSizeObj.put("TotalCount", "10");
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("AccountRequest", accReqObj);
			// The date window starts at a fixed date and ends at the current date.
			mainObj.put("FromDate", "/Date(1999-05-31)/");
			// Locale.US keeps the digits ASCII whatever the device locale is. The current date
			// comes from the device clock in the default time zone.
			mainObj.put("ToDate", "/Date(" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ")/");
			mainObj.put("PayByDateDesc", true);
			mainObj.put("PageSettings", pageSizeObj);
			mainObj.put("BillFetchConfiguration", fetchConfigObj);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("token", AppPreferences.getTokenId(context));
			reqObj.put("CL_BillFilter", mainObj);
			responseText = requester.execute(url, reqObj.toString(), "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = (ArrayList) parser.parseBillInfos(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (Object)result;
	}

	/**
	 * Lists the payments of one account (code 23), page 1 with page size 12, under
	 * CL_PaymentFilter. Unlike the bill list, no date window is sent. Returns parsePaymentInfo's
	 * raw list, or null.
	 */
	private Object getPaymentInfoList(String accountId, String personId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "BillService.svc/GetPaymentInfoListForAccount";
		ArrayList result = null;
		try {
			
			JSONObject accReqObj = new JSONObject();
			accReqObj.put("AccountID", accountId);
			accReqObj.put("PersonID", personId);
			
			JSONObject pageSizeObj = new JSONObject();
			pageSizeObj.put("PageNumber", "1");
			pageSizeObj.put("PageSize", "12");
			pageSizeObj.put("TotalCount", "10");
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("AccountRequest", accReqObj);
			mainObj.put("PageSettings", pageSizeObj);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("token", AppPreferences.getTokenId(context));
			reqObj.put("CL_PaymentFilter", mainObj);
			
			responseText = requester.execute(url, reqObj.toString(), "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = (ArrayList) parser.parsePaymentInfo(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (Object)result;
	}

	/**
	 * Checks a PIN for a person and activates the user (code 17) with a flat body of PIN1 and
	 * PersonID and no token. The list starts empty, and the parser runs even when there is no
	 * reply.
	 */
	private ArrayList<PinValidationRecord> validatePinAndActivate(String personId, String pin) {
		publishProgress(context.getString(R.string.str_validate_pin));
		ArrayList<PinValidationRecord> result = new ArrayList<PinValidationRecord>();
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/ValidatePinAndActiveuser";
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PIN1", pin);
			reqObj.put("PersonID", personId);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText !=  null){
				responseBody = responseText.toString();
			}
			PinValidationParser parser = new PinValidationParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Asks for a new PIN (code 19), sending only PersonID. The parser runs even when there is no
	 * reply, and the cast on return checks only that the value is an ArrayList.
	 */
	private ArrayList<PinRecord>  regeneratePin(String personId) {
		publishProgress(context.getString(R.string.str_requesting_pin));
		Object result = null;
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/RegeneratePinForUser";
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PersonID", personId);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			PinParser parser = new PinParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (ArrayList<PinRecord>) result;
	}

	/**
	 * Reads the enquiry types (code 20) with the method name GET. What the server receives depends
	 * on how requester.execute treats a body with GET. The null EmptyRequest removes that key,
	 * leaving only AuthenticationToken. The result field is not touched, and failure returns the
	 * empty list.
	 */
	private ArrayList<EnquiryType> getEnquiryTypes() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		ArrayList<EnquiryType> result = new ArrayList<EnquiryType>();
		String url = ServiceUrls.jsonServiceUrl + "MasterService.svc/GetEnquiryTypes";
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("AuthenticationToken", "AuthenticationToken_0");
			reqObj.put("EmptyRequest", null);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "GET", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			EnquiryTypeParser parser = new EnquiryTypeParser();
			result = parser.parse(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Resolves a person ID from an Emirates ID (code 16), with every other lookup flag set to
	 * "false". It publishes no progress text, so the dialog keeps the generic message set in
	 * onPreExecute. Returns null on an exception; the result field is not touched.
	 */
	private ArrayList<String> fetchPersonId(String emiratesId) {
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/FetchPersonID";
		ArrayList<String> result = null;
		try {
			JSONObject flagObj = new JSONObject();
			flagObj.put("IsEmiratesID", "true");
			flagObj.put("IsAccountNumber", "false");
			flagObj.put("IsUserID", "false");
			flagObj.put("IsEmailID", "false");
			flagObj.put("IsTradeLicenseNumber", "false");
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("ID", emiratesId);
			reqObj.put("PersonFetchConfiguration", flagObj);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			PersonIdParser parser = new PersonIdParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Fetches the latest bill of one account (code 34) through a bill filter of page 1 with page
	 * size 5. PayByDateDesc and FetchBillInfo are sent as the string "true". parseBillDetail's
	 * value is cast to Bill; the method returns null when there is no reply or on failure.
	 */
	private Object getLatestBill(String id) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "AccountService.svc/GetLatestBill";
		Bill result = null;
		try {
			JSONObject accReqObj = new JSONObject();
			accReqObj.put("AccountID", id);
			
			JSONObject pageSizeObj = new JSONObject();
			pageSizeObj.put("PageNumber", "1");
			pageSizeObj.put("PageSize", "5");
			pageSizeObj.put("TotalCount", "10");
			
			JSONObject fetchConfigObj = new JSONObject();
			fetchConfigObj.put("FetchBillInfo", "true");
			
			JSONObject billFilterObj = new JSONObject();
			billFilterObj.put("AccountRequest", accReqObj);
			billFilterObj.put("PayByDateDesc", "true");
			billFilterObj.put("PageSettings", pageSizeObj);
			billFilterObj.put("BillFetchConfiguration", fetchConfigObj);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("billfilter", billFilterObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = (Bill) parser.parseBillDetail(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (Object)result;
	}

	/**
	 * Fetches one account (code 26) under personaccountrequest. parsePremisesAccount's value is
	 * cast to OrderRecord, and a mismatch is caught, leaving null.
	 */
	private Object getAccount(String id) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "AccountService.svc/GetAccount";
		OrderRecord result = null;
		try {
			JSONObject accReqObj = new JSONObject();
			accReqObj.put("AccountID", id);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("personaccountrequest", accReqObj);
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = (OrderRecord) parser.parsePremisesAccount(responseBody);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (Object)result;
	}

	/**
	 * Submits an enquiry (code 27). The code goes into EnquiryType.Code, and the other values are
	 * flat fields with a fixed AuthenticationToken value and no session token. The parser runs
	 * even when there is no reply, and any exception sets the result to null.
	 */
	private ArrayList<EnquiryRecord> submitEnquiry(String code, String email, String name,
			String description, String relatedToPremise, String accNumber,
			String personId) {
		publishProgress(context.getString(R.string.str_send_request));
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/SubmitEnquiry";
		ArrayList<EnquiryRecord> result = null;
		try {
			JSONObject objMain = new JSONObject();
			objMain.put("Description", description);
			objMain.put("Name", name);
			objMain.put("RelatedToPremise", relatedToPremise);
			objMain.put("EmailID", email);
			objMain.put("AccountNumber", accNumber);
			objMain.put("PersonID", personId);
			
			JSONObject enquiryTypeObj = new JSONObject();
			enquiryTypeObj.put("Code", code);
			objMain.put("EnquiryType", enquiryTypeObj);
			objMain.put("AuthenticationToken", "AuthenticationToken_0");
			
			
			String reqString = objMain.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			ResponseParser parser = new ResponseParser();
			result = parser.parseEnquiryList(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		this.result = result;
		return result;
	}

	/**
	 * Sends a suggestion (code 28) with only the name, e-mail and text, and no token. The list
	 * starts empty and stays empty on failure.
	 */
	private ArrayList<EnquiryRecord> submitSuggestion(String name, String email, String suggestion) {
		publishProgress(context.getString(R.string.str_send_request));
		ArrayList<EnquiryRecord> result = new ArrayList<EnquiryRecord>();
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/SubmitSuggestion";
		try {
			
			JSONObject objMain = new JSONObject();
			objMain.put("Name", name);
			objMain.put("EmailID", email);
			objMain.put("Description", suggestion);
			
			String reqString = objMain.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			ResponseParser parser = new ResponseParser();
			result = parser.parseSuggestionList(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Re-reads the UTF-8 bytes of the text as ISO-8859-1, one char per byte, so non-ASCII text
	 * grows. For example, "é", which is two UTF-8 bytes, becomes the two chars "Ã©", while ASCII
	 * text comes back unchanged. A null text throws NullPointerException.
	 */
	public static String recodeUtf8(String text) {
	    try {
	        return new String(text.getBytes("UTF-8"), "ISO-8859-1");
	    } catch (UnsupportedEncodingException e) {
	        // since "utf-8" is hard-coded above and declared required
	        // by the Java spec the exception is impossible
	        return null;
	    }
	}
	
	/**
	 * Sends an incident (code 29) built from fixed field values. The body posted is objectMain,
	 * with EnquiryType and ProblemType nested inside it. IncidentParser's value is stored in the
	 * result field and cast on return.
	 */
	private ArrayList<String> submitIncident() {
		publishProgress(context.getString(R.string.str_updating_your_details));
		
		Object obj = new Object();
		String url = ServiceUrls.jsonServiceUrl + "User/SubmitIncident.svc";
		try {
			
			JSONObject problemObj = new JSONObject();
			
			JSONObject questionObj = new JSONObject();
			questionObj.put("Code", "Code_0");
			questionObj.put("Value", "Value_0");
			questionObj.put("Answer", "Answer_0");
			
			JSONObject questionAnsObj = new JSONObject();
			questionAnsObj.put("QuestionAnswer", questionObj);
			
			JSONObject proTypeObj = new JSONObject();
			proTypeObj.put("Code", "Code_0");
			proTypeObj.put("Value", "Value_0");
			proTypeObj.put("QuestionAnswerCollection", questionAnsObj);
			
			problemObj.put("ProblemTypeCollection", proTypeObj);
			
			
			JSONObject enquiryObj = new JSONObject();
			enquiryObj.put("Code", "609340001");
			enquiryObj.put("Value", "Profile Update");
			
			JSONObject problemObj1 = new JSONObject();
			problemObj1.put("Code", "Code_0");
			problemObj1.put("Value", "Value_0");
			
			JSONObject questionObj1 = new JSONObject();
			questionObj1.put("Code", "Code_0");
			questionObj1.put("Value", "Value_0");
			questionObj1.put("Answer", "Answer_0");
			
			JSONObject qaObj = new JSONObject();
			qaObj.put("QuestionAnswer", questionObj1);
			problemObj1.put("QuestionAnswerCollection", qaObj);
			
			
			JSONObject objectMain = new JSONObject();
			objectMain.put("RequestNumber", "RequestNumber_0");
			objectMain.put("EnquiryType", enquiryObj);
			objectMain.put("ProblemType", problemObj1);
			objectMain.put("Name", "Name_0");
			objectMain.put("EmailID", "abc@mail.example");
			objectMain.put("AccountNumber", "AccountNumber_0");
			objectMain.put("Description", "sample");
			objectMain.put("MobileNumber", "8788787878787");
			objectMain.put("DocumentURL", "DocumentURL_0");
			
			JSONObject finalObject = new JSONObject();
			finalObject.put("Incident", objectMain);
			
			finalObject.put("AuthenticationToken", "AuthenticationToken_0");
			
			// Only objectMain's fields go out in the request body.
			String reqString = objectMain.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			IncidentParser parser = new IncidentParser();
			obj = parser.parse(responseBody);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = obj;
		return (ArrayList<String>) obj;
	}

	/**
	 * Reads the secret questions (code 35) with GET and the same fixed-token body as
	 * getEnquiryTypes. Failure returns the empty list; the result field is not touched.
	 */
	private ArrayList<SecretQuestion> getSecretQuestions() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		ArrayList<SecretQuestion> result = new ArrayList<SecretQuestion>();
		String url = ServiceUrls.jsonServiceUrl + "MasterService.svc/GetSecretQuestions";
		try {
			JSONObject mainObj = new JSONObject();
			mainObj.put("AuthenticationToken", "AuthenticationToken_0");
			mainObj.put("EmptyRequest", null);
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "GET", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			ResponseParser parser = new ResponseParser();
			result = parser.parseSecurityQuestions(responseBody);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Checks a user ID and password (codes 37 and 65) with a flat body and no token;
	 * TokenResponseParser reads the reply. Returns null on an exception, and the result field is
	 * not touched.
	 */
	private ArrayList<ReceiptRecord> validateUserCredentials(String userName, String password) {
		publishProgress(context.getString(R.string.str_please_wait));
		String url = ServiceUrls.jsonServiceUrl + "LoginService.svc/ValidateUserCredentials";
		ArrayList<ReceiptRecord> result = null;
		try {
			JSONObject userObj = new JSONObject();
			userObj.put("Pwd", password);
			userObj.put("UserID", userName);
			
			String reqString = userObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			TokenResponseParser parser = new TokenResponseParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Creates a login (code 38). isMigrated selects CreateMigratedUser or CreateUser; both receive
	 * the same flat Pwd, UserID and EmailID body. Failure returns the empty list.
	 */
	private ArrayList<AccountInfoBean> createUser(String userName, String password, String emailId,
			boolean isMigrated) {
		publishProgress(context.getString(R.string.str_please_wait));
		ArrayList<AccountInfoBean> result = new ArrayList<AccountInfoBean>();
		String url = "";
		if (isMigrated) {
			url = ServiceUrls.jsonServiceUrl + "LoginService.svc/CreateMigratedUser";
		} else {
			url = ServiceUrls.jsonServiceUrl + "LoginService.svc/CreateUser";
		}
		try {
			JSONObject userObj = new JSONObject();
			userObj.put("Pwd", password);
			userObj.put("UserID", userName);
			userObj.put("EmailID", emailId);
			
			String reqString = userObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			ResponseParser parser = new ResponseParser();
			result = parser.parseTokenResult(responseBody);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Changes the password (code 39), with UserID and Pwd under userreq beside the token.
	 * TokenIdParser reads the reply, and an exception returns null.
	 */
	private ArrayList<PasswordResult> changePassword(String userName, String password) {
		publishProgress(context.getString(R.string.str_updating_your_details));
		String url = ServiceUrls.jsonServiceUrl + "LoginService.svc/ChangePassword";
		ArrayList<PasswordResult> result = null;
		try {
			JSONObject userObj = new JSONObject();
			userObj.put("UserID", userName);
			userObj.put("Pwd", password);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("token", AppPreferences.getTokenId(context));
			reqObj.put("userreq", userObj);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			TokenIdParser parser = new TokenIdParser();
			result = parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	
	/**
	 * Reads the current app version string (code 40). It publishes no progress, in line with the
	 * dialog that onPreExecute keeps hidden for this code. Returns null when there is no reply or
	 * on failure.
	 */
	private String getAppVersion() {
		String url = ServiceUrls.jsonServiceUrl + "LoginService.svc/ANDRIODAPPVersion";
		String versionId = null;
		try {
			JSONObject headerObj = new JSONObject();
			headerObj.put("AuthenticationToken", "AuthenticationToken_0");
			headerObj.put("EmptyRequest", null);
			
			String reqString = headerObj.toString();
			responseText = requester.execute(url, reqString, "GET", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				versionId = parser.parseVersionId(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionId;
	}
	
	
	/**
	 * Fetches a user profile by item and type (code 41) with UserProfileParser. The parser runs
	 * even when there is no reply, and any exception returns null and stores null in the result
	 * field.
	 */
	private Object getUserDetail(String id, int idType) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/GetUserDetail";
		ArrayList result = null; 
		try {
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("Item", id);
			reqObj.put("ItemElementName", idType);
			
			JSONObject headerObj = new JSONObject();
			headerObj.put("userreq", reqObj);
			
			String reqString = reqObj.toString();
			// The body posted here is reqObj, so Item and ItemElementName sit at its top level.
			responseText = requester.execute(url, reqString, "POST", context);
			
			if(responseText != null){
				responseBody = responseText.toString();
			}
			UserProfileParser parser = new UserProfileParser();
			result = (ArrayList) parser.parse(responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		this.result = result;
		return (Object)result;
	}
	
	
	
	/**
	 * Activates a portal user (code 42), with PersonID under PIN and the caller's token beside it.
	 * The result starts as a bare Object, so with no reply the caller receives neither null nor an
	 * ActivationResult. A parser value of another type fails the cast and also leaves that bare
	 * Object.
	 */
	private Object activatePortalUser(String personId, String token) {
		publishProgress(context.getString(R.string.str_updating_your_details));
		Object result = new Object();
		String url = ServiceUrls.jsonServiceUrl + "Userservice.svc/ActivatePortalUser";
		try {
			JSONObject pinObj = new JSONObject();
			pinObj.put("PersonID", personId);
			
			JSONObject headerObj = new JSONObject();
			headerObj.put("token", token);
			headerObj.put("PIN", pinObj);
			
			String reqString = headerObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if (responseText != null) {
				responseBody = responseText.toString();
				AuthResponseParser parser = new AuthResponseParser();
				result = (ActivationResult) parser.parse(responseBody);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return (Object)result;
	}
	
	/**
	 * Resolves a person ID (code 44) with each lookup flag supplied by the caller as a string, for
	 * example "true" for the kind of ID given and "false" for the rest. parsePersonRecord reads
	 * the reply; the method returns null when there is no reply or on failure.
	 */
	private Object fetchPersonIdByFlags(	String id, String isEMIRATESID, 
											String isAccountNumber, String isUserID, 
											String isEmailID, String isTradeLicenceNumber) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/FetchPersonID";
		
		Object result = null;
		try {
			JSONObject flagObj = new JSONObject();
			flagObj.put("IsEmiratesID", isEMIRATESID);
			flagObj.put("IsAccountNumber", isAccountNumber);
			flagObj.put("IsUserID", isUserID);
			flagObj.put("IsEmailID", isEmailID);
			flagObj.put("IsTradeLicenseNumber", isTradeLicenceNumber);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("ID", id);
			reqObj.put("PersonFetchConfiguration", flagObj);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parsePersonRecord(responseBody.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}

	/**
	 * Account listing shared by eight codes. Every paging value and fetch flag is a caller string
	 * placed unchanged into the body, so the fixed choices in getAccountsForUser can vary per
	 * screen here. Returns parseAccountSummaries' value, or null.
	 */
	private Object getAccountsForUserFiltered(	String accountStatus, String disputeLogged, String personId, 
												String pageNumber, String pageSize, String totalPageCount,
												String fetchOutstandingBalance,
												String fetchPaymentDate, String fetchInactiveAccounts,
												String fetchAddress, String fetchAccountNumbers,
												String fetchAccountDetails, String fetchPayByDate,
												String fetchAutoPaymentConfiguration) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl  + "AccountService.svc/GetAccountsForUser";
		Object result = null;
		try {
			JSONObject configObj = new JSONObject();
			configObj.put("FetchOutstandingBalance", fetchOutstandingBalance);
			configObj.put("FetchPaymentDate", fetchPaymentDate);
			configObj.put("FetchInActiveAccounts", fetchInactiveAccounts);
			configObj.put("FetchAddress", fetchAddress);
			configObj.put("FetchAccNumbers", fetchAccountNumbers);
			configObj.put("FetchAccountDetails", fetchAccountDetails);
			configObj.put("@FetchPayByDate", fetchPayByDate);
			configObj.put("FetchAutoPaymentConfiguration", fetchAutoPaymentConfiguration);
			
			
			JSONObject pageSettingObj = new JSONObject();
			pageSettingObj.put("PageNumber", pageNumber);
			pageSettingObj.put("PageSize", pageSize);
			pageSettingObj.put("TotalCount", totalPageCount);
			
			
			JSONObject personIdObj = new JSONObject();
			personIdObj.put("PersonID", personId);
			
			JSONObject reqObj = new JSONObject();
			reqObj.put("PersonRequest", personIdObj);
			reqObj.put("PageSettings", pageSettingObj);
			reqObj.put("AccountFetchConfiguration", configObj);
			
			
			JSONObject header = new JSONObject();
			header.put("token", AppPreferences.getTokenId(context));
			header.put("accountfilter", reqObj);
			
			String reqString = header.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseAccountSummaries(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	
	/**
	 * Lists the stored person's own accounts for the DDA module (code 90), with the other ID
	 * fields sent as empty strings. Parsed with parsePayeeAccountsWithPremise; returns null on
	 * failure, and the result field is not touched.
	 */
	public Object getMyAccounts() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "GetMyAccountForUser";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("ModuleName", "DDA");
			reqObj.put("PersonID", AppPreferences.getPersonId(context));
			reqObj.put("AccountID", "");
			reqObj.put("MultipleAccountIDs", "");
			reqObj.put("StatementConstructID", "");
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("DDAccountRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if (responseText != null) {
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parsePayeeAccountsWithPremise(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Lists the other subscribed accounts (code 91). It sends the same fields as getMyAccounts,
	 * wrapped under OtherSubcribedAccountRequest, and reads the reply with parseAutoPayAccounts.
	 */
	public Object getOtherAccounts() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "GeOtherAccountForUser";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("ModuleName", "DDA");
			reqObj.put("PersonID", AppPreferences.getPersonId(context));
			reqObj.put("AccountID", "");
			reqObj.put("MultipleAccountIDs", "");
			reqObj.put("StatementConstructID", "");
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("OtherSubcribedAccountRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if (responseText != null) {
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseAutoPayAccounts(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Lists banks (code 89) with an empty BRequest object beside the token. The full reply is
	 * written to the debug log before parsing.
	 */
	public Object getCbBanks() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "GetCBBanksList";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("BRequest", new JSONObject());
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if (responseText != null) {
				responseBody = responseText;
				Log.d("billSmoothReqString", responseBody);
				ResponseParser parser = new ResponseParser();
				result = parser.parseBankNameMap(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Lists bank metadata (codes 46 and 63) from the jsonExt2Url service. The body carries only
	 * the token.
	 */
	private Object getBankList(String status) {
	    publishProgress(context.getString(R.string.str_retrieve_details));
	    String url = ServiceUrls.jsonExt2Url + "Master.svc/GetBankListMetadata";
	    Object result = null;
	    
	    try {
	        JSONObject reqInput = new JSONObject();
	        reqInput.put("token", AppPreferences.getTokenId(context));
	        
	        String reqString = reqInput.toString();
	        responseText = requester.execute(url, reqString, "POST", context);
	        
	        if (responseText != null) {
	        	responseBody = responseText.toString();
	            ResponseParser parser = new ResponseParser();
	            result = parser.parseBanks(responseBody);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    this.result = result;
	    return result;
	}
	
	/**
	 * Fetches a document as one base64 string (code 102) for the stored person and the given
	 * account. The whole string is returned in memory, or null on failure.
	 */
	public String getDocumentBase64(String accountId){
		publishProgress(context.getString(R.string.ddr_loading_processing));
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/GetDocumentBase64String";
		String result = null;
		try {
			  JSONObject reqMainObj = new JSONObject();
			  reqMainObj.put("personID", AppPreferences.getPersonId(context));
			  reqMainObj.put("accountID", accountId);
			  reqMainObj.put("token", AppPreferences.getTokenId(context));
			 
			  String reqString = reqMainObj.toString();
			  responseText = requester.execute(url, reqString , "POST", context);
			  if (responseText != null) {
			        responseBody = responseText;
			        ResponseParser parser = new ResponseParser();
			        result = parser.parseBase64Document(responseBody);
			    }
			  
			 } catch (Exception e) {
			  e.printStackTrace();
			 }
		return result;
	}
	
	/**
	 * Checks the outstanding balance (code 100). The single ID is sent under the key accountIDs.
	 * Returns parseFaultDetail's string, or null.
	 */
	public String validateOutstandingBalance(String accountId) {
			publishProgress(context.getString(R.string.ddr_loading_processing));
			String url = ServiceUrls.ddrServiceUrl + "ValidateOutstandingBalance  ";
			String result = null;
			try {
				JSONObject reqObj = new JSONObject();
				reqObj.put("accountIDs", accountId);
				reqObj.put("token", AppPreferences.getTokenId(context));
				
				String reqString = reqObj.toString();
				responseText = requester.execute(url, reqString, "POST", context);
				if(responseText != null){
					responseBody = responseText;
					ResponseParser parser = new ResponseParser();
					result = parser.parseFaultDetail(responseBody);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
	/**
	 * Updates a DDA request (code 99) by application ID for the stored person, under
	 * UpdateDDARequest. Returns parseApplicationIdLower's string, or null.
	 */
	public String updateDdaRequest(String applicationId) {
			publishProgress(context.getString(R.string.ddr_loading_processing));
			String url = ServiceUrls.ddrServiceUrl + "UpdateDDARequest  ";
			String result = null;
			try {
				JSONObject reqObj = new JSONObject();
				reqObj.put("applicationId", applicationId);
				reqObj.put("personId", AppPreferences.getPersonId(context));
				
				JSONObject reqMainObj = new JSONObject();
				reqMainObj.put("UpdateDDARequest", reqObj);
				reqMainObj.put("token", AppPreferences.getTokenId(context));
				
				String reqString = reqMainObj.toString();
				responseText = requester.execute(url, reqString, "POST", context);
				if(responseText != null){
					responseBody = responseText;
					ResponseParser parser = new ResponseParser();
					result = parser.parseApplicationIdLower(responseBody);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	
	/**
	 * Reads service request status (code 98) for the stored person with Type DDA and Action
	 * Subscribe. The request is sent as a one-element CRMRequestDetails array. Returns
	 * parseAccountIds' value, or null on failure.
	 */
	public Object readSrStatus() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.integrationUrl + "ReadSRStatusService.svc/ReadSRStatus";
		Object result = null;
		try {
			 JSONObject reqObj = new JSONObject();
			 reqObj.put("AccountID", "");
			 reqObj.put("PersonId", AppPreferences.getPersonId(context));
			 reqObj.put("Type", "DDA");
			 reqObj.put("Action", "Subscribe");
			 
			 JSONArray reqArrayObj = new JSONArray();
			 reqArrayObj.put(reqObj);
			 
			 JSONObject reqMainObj = new JSONObject();
			 reqMainObj.put("CRMRequestDetails", reqArrayObj);
			 reqMainObj.put("token", AppPreferences.getTokenId(context));
			 
			 String reqString = reqMainObj.toString();
			 responseText = requester.execute(url, reqString, "POST", context);
			 if(responseText != null){
				 responseBody = responseText;
				 ResponseParser parser = new ResponseParser();
				 result = parser.parseAccountIds(responseBody);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * Creates a service request for bill smoothing (code 95). The division, SA type and
	 * recommendation rule are fixed strings, and the caller's status becomes Action. Returns
	 * parseCrmRefNumber's string, or null.
	 */
	public String createSrForBillSmoothing(String accountId, String startDate, String status) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.integrationUrl + "CreateSRForBillSmoothingService.svc/CreateSRForBillSmoothing";
		String result = null;
		try {
			JSONObject detailsObj = new JSONObject();
			detailsObj.put("AccountID",accountId);
			detailsObj.put("CISDivision","12");
			detailsObj.put("SAType","A");
			detailsObj.put("RecommendationRule","A");
			detailsObj.put("StartDate",startDate);
			detailsObj.put("Type","DDA");
			detailsObj.put("Action",status);
			
			JSONObject detailsMainObj = new JSONObject();
			detailsMainObj.put("AcctDetail", detailsObj);
			
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("BIllRequestDetails", detailsMainObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseCrmRefNumber(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the terms text (code 94) in the app's language. The reply is logged at debug level and
	 * read by parseAuthCode.
	 */
	public String readTermsAndConditions() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.integrationUrl + "ReadTermsAndConditionsService.svc/ReadTermsAndConditions";
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			// Only "en" and "ar" set Language; any other value sends TCRequest as an empty object.
			// getLanguage is read twice, and a null from it throws at equals, which is caught
			// below and returns null.
			if (AppPreferences.getLanguage(context).equals("en")) {
				reqObj.put("Language", "English");
			} else if (AppPreferences.getLanguage(context).equals("ar")) {
				reqObj.put("Language", "Arabic");
			}
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("TCRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				Log.d("ddraddaccount", responseBody);
				ResponseParser parser = new ResponseParser();
				result = parser.parseAuthCode(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Asks whether a person may move out of an account (code 58). Returns parseStatusRecords'
	 * value, or null.
	 */
	private Object isMoveOutAllowed(String personId, String accNumber) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/IsMoveOutAllowed";
		Object result = null;
		try {
			JSONObject accObj = new JSONObject();
			accObj.put("PersonID", personId);
			accObj.put("AccountID", accNumber);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("accountRequest", accObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseStatusRecords(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Lists the move-out cases of one person (codes 64, 73, 74 and 75) under personRequest beside
	 * the token.
	 */
	private Object getMoveOutList(String id) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		ArrayList<AddressRecord> result = new ArrayList<AddressRecord>();
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/GetMoveOutList";
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PersonID", id);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("personRequest", reqObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
			}
			// This runs outside the null check, so with no reply responseBody.toString() throws.
			// The exception is caught and the initial empty list is returned.
			ResponseParser parser = new ResponseParser();
			result = parser.parseRefundCases(responseBody.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Lists countries (codes 71 and 72) with SingleorMultiple "N" and an empty country code; the
	 * keys are sent as written.
	 */
	private Object getCountries() {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveIn.svc/GetCountries";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("SingleorMultiple", "N");
			reqObj.put("coutryCode", "");
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseCountries(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Fetches details of one account for the stored person (code 84), nested as GetAccountDetails
	 * then AccountDetail. Returns parseAccountDetail's value, or null.
	 */
	private Object getAccountDetails(String accountId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.integrationUrl + "GetAccountDetailsService.svc/GetAccountDetailsForUser";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("AccountId", accountId);
			reqObj.put("PersonId", AppPreferences.getPersonId(context));
			
			JSONObject detailObj = new JSONObject();
			detailObj.put("AccountDetail", reqObj);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("GetAccountDetails", detailObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseAccountDetail(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the budget facility of one account (code 80). Returns parseScheduledPayments' value,
	 * or null.
	 */
	private Object getBudgetFacility(String accountId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "GetBudgetFacility";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("AccountID", accountId);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("BudgetFacilityRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseScheduledPayments(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Calculates the budget facility for an account from a start date (code 81). The division, SA
	 * type and rule are fixed strings, and the reply is read by parseScheduledPaymentsAck.
	 */
	private Object calculateBudgetFacility(String accountId, String startDate) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "CalculateBudgetFacility ";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("AccountID", accountId);
			reqObj.put("CISDivision", "ABUDH");
			reqObj.put("SAType", "NBB");
			reqObj.put("RecommendationRule", "NBPSMO10");
			reqObj.put("StartDate", startDate);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("BudgetFacilityCalculationRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseScheduledPaymentsAck(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Registers an account for bill smoothing from a start date for the stored person (code 82).
	 * Returns the application ID from parseApplicationId, or null.
	 */
	private String registerBillSmoothing(String accountId, String startDate) {
		publishProgress(context.getString(R.string.ddr_loading_processing));
		String url = ServiceUrls.ddrServiceUrl + "RegisterforBillSmoothing";
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("AccountID", accountId);
			reqObj.put("StartDate", startDate);
			reqObj.put("PersonId", AppPreferences.getPersonId(context));
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("RegisterBillSmoothingRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseApplicationId(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Stops bill smoothing for an account from a start date (code 85), under StopBudgeRequest.
	 * Returns parseApplicationIdChecked's string, or null.
	 */
	private String unsubscribeBillSmoothing(String accountId, String startDate) {
		publishProgress(context.getString(R.string.ddr_loading_processing));
		String url = ServiceUrls.ddrServiceUrl + "UnsubscribeBillsmoothing";
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("AccountID", accountId);
			reqObj.put("PersonID", AppPreferences.getPersonId(context));
			reqObj.put("StartDate", startDate);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("StopBudgeRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseApplicationIdChecked(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Checks bill smoothing eligibility (code 83) with a flat body of the login name, account ID
	 * and token. Returns parseBillSmoothingEligible's string, or null.
	 */
	private String fetchDdaStatus(String accountId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("UserID", AppPreferences.getLoginName(context));
			reqObj.put("AccountID", accountId);
			reqObj.put("token", AppPreferences.getTokenId(context));
			responseText = requester.execute(ServiceUrls.ddrServiceUrl + "CheckBillSmoothing", reqObj.toString(), "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseBillSmoothingEligible(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Validates an account for the DDR flow (code 86) with the same flat body as fetchDdaStatus
	 * but a different endpoint and parser.
	 */
	public String getDdaAccount(String accountId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("UserID", AppPreferences.getLoginName(context));
			reqObj.put("AccountID", accountId);
			reqObj.put("token", AppPreferences.getTokenId(context));
			responseText = requester.execute(ServiceUrls.ddrServiceUrl + "ValidateAccount", reqObj.toString(), "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseAccountValidation(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Saves another subscribed account with an alias for the stored person (code 87). Returns
	 * parseAckStatusCode's string, or null.
	 */
	public String saveOtherSubscribedAccount(String accountId, String aliasName) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.ddrServiceUrl + "SaveOtherSubscribedAccounts";
		String result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PersonID", AppPreferences.getPersonId(context));
			reqObj.put("AccountID", accountId);
			reqObj.put("AliasName", aliasName);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("SaveOtherSubscribedAccountsRequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseAckStatusCode(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Saves a DDA request with bank and ID details (code 96); AccountID is sent as an empty
	 * string. Returns parseApplicationMap's value, or null.
	 */
	public Object saveDdaRequest(String statementAccountId, String emiratesId, String ibanNumber,
			String bankName, String bankId, String idType) {
		publishProgress(context.getString(R.string.ddr_loading_processing));
		String url = ServiceUrls.ddrServiceUrl + "SaveDDARequest";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PersonID", AppPreferences.getPersonId(context));
			reqObj.put("AccountID", "");
			reqObj.put("StatementAccountID", statementAccountId);
			// idType fills both ActionType and IDType and is also passed to parseApplicationMap.
			reqObj.put("ActionType", idType);
			reqObj.put("EmiratesID", emiratesId);
			reqObj.put("IBANNumber", ibanNumber);
			reqObj.put("BankName", bankName);
			reqObj.put("BankID", bankId);
			reqObj.put("IDType", idType);
			
			JSONObject reqMainObj = new JSONObject();
			reqMainObj.put("SaveDDARequest", reqObj);
			reqMainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqMainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText;
				ResponseParser parser = new ResponseParser();
				result = parser.parseApplicationMap(responseBody, idType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends a notification request (code 3) with fixed type and template numbers.
	 */
	private ArrayList<SessionRecord> sendNotification(String userId, ArrayList<String> recipients) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonServiceUrl + "UserService.svc/SendNotification";
		ArrayList<SessionRecord> result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("NotificationType", 0);
			reqObj.put("Template", 0);
			
			JSONArray dictionaryArray = new JSONArray();
			// One Dictionary entry is added per element of recipients, and each entry maps UserID
			// to userId. An empty list sends an empty Dictionary, and a null list throws, is
			// caught, and returns null.
			for (int i = 0; i < recipients.size(); i++) {
				JSONObject entryObj = new JSONObject();
				entryObj.put("Key", "UserID");
				entryObj.put("Value", userId);
				dictionaryArray.put(entryObj);
			}
			reqObj.put("Dictionary", dictionaryArray);
			// A null value removes the key, so RecepientCollection is not sent.
			reqObj.put("RecepientCollection", null);
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				EmailResponseParser parser = new EmailResponseParser();
				result = parser.parse(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Checks a premise ID (codes 51 and 66). Returns parseAddressRequests' value, or null.
	 */
	private Object isValidPremiseId(String premiseId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveIn.svc/IsValidPremiseID";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("PremiseID", premiseId);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("premiseRequest", reqObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseAddressRequests(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Saves document references (codes 78 and 79). DocName and DocNumber both come from the stored
	 * service request application, DocUrl comes from PrefsHelper, and no token is sent. Returns
	 * parseStatusCode's value, or null.
	 */
	private Object saveDocumentsToPath(String fileName, String filePath) {
		publishProgress(context.getString(R.string.str_upload_documnet));
		String url = ServiceUrls.jsonExt2Url + "Movein.svc/SaveDocuments";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("DocName", PrefsHelper.getSrApplication(context));
			reqObj.put("DocNumber", PrefsHelper.getSrApplication(context));
			reqObj.put("DocUrl", PrefsHelper.getDocUrl(context));
			reqObj.put("Origin", "");
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseStatusCode(responseBody.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uploads one move-in document as base64 (codes 76 and 77), using the stored service request
	 * number. The dialog stays hidden for these codes, so the progress text is never seen.
	 */
	private Object uploadMoveInDocument(String base64str, String fileName) {
		publishProgress(context.getString(R.string.str_upload_documnet));
		String url = ServiceUrls.jsonExt2Url + "MoveIn.svc/UploadMoveInDocument";
		Object result = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("base64string", base64str);
			reqObj.put("fileName", fileName);
			reqObj.put("serviceRequestNo", PrefsHelper.getSrApplication(context));
			reqObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = reqObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseUrlStatus(responseBody.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Submits a resident move-in application (codes 54 and 67). Address fields, customer fields
	 * and application fields are nested under moveInAppicationForResident beside the token.
	 * Returns parseRequestApplicationId's value, or null.
	 */
	private Object submitMoveInApplication(String personId, String applicationId, String applicationStatus,
			String premiseId, String gender, String dateOfBirth, String idType, String idExpiryDate,
			String passportNumber, String country, String areaCode, String address1, String address2,
			String address3, String poBox, String area, String city, String emirate, String plotNumber,
			String buildingNumber, String rejectionReason, String accountId, String nameEnglish,
			String nameArabic, String emiratesId, String mobileNumber, String landlineNumber, String email,
			String languagePreference, String residencyType, String nationality) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveIn.svc/SubmitMoveInAppicationForResident";
		// This runs outside the try, so a non-numeric or null language preference throws
		// NumberFormatException out of doInBackground. A value of "1" becomes 1 and is sent as a
		// JSON number.
		int languagePreferenceValue = Integer.parseInt(languagePreference);
		Object result = null;
		try {
			JSONObject addressObj = new JSONObject();
			addressObj.put("Country", country);
			addressObj.put("AreaCode", areaCode);
			addressObj.put("Address1", address1);
			addressObj.put("Address2", address2);
			addressObj.put("Address3", address3);
			addressObj.put("POBox", poBox);
			addressObj.put("Area", area);
			addressObj.put("City", city);
			addressObj.put("Emirate", emirate);
			
			JSONObject customerObj = new JSONObject();
			customerObj.put("NameEnglish", nameEnglish);
			customerObj.put("NameArabic", nameArabic);
			customerObj.put("EmiartesID", emiratesId);
			customerObj.put("Nationality", nationality);
			customerObj.put("Gender", gender);
			customerObj.put("DateOfBirth", dateOfBirth);
			customerObj.put("PassportNumber", passportNumber);
			customerObj.put("LocalMobileNumber", mobileNumber);
			customerObj.put("LandlineNumber", landlineNumber);
			customerObj.put("Email", email);
			customerObj.put("LanguagePreference", languagePreferenceValue);
			
			JSONObject detailsObj = new JSONObject();
			detailsObj.put("OwnerType", 0);
			detailsObj.put("ResidentialMoveInCustomer", customerObj);
			
			JSONObject applicationObj = new JSONObject();
			applicationObj.put("PersonID", personId);
			applicationObj.put("ApplicationID", applicationId);
			applicationObj.put("MoveInApplicationStatus", "2");
			applicationObj.put("PremiseID", premiseId);
			applicationObj.put("Address", addressObj);
			applicationObj.put("MoveInApplicationType", 1);
			applicationObj.put("ResidentMoveInDetails", detailsObj);
			applicationObj.put("RejectionReason", rejectionReason);
			applicationObj.put("AccountID", accountId);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveInAppicationForResident", applicationObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseRequestApplicationId(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Sets the refund channel with no bank or property details (code 61). Both of those fields go
	 * as empty strings, and MoveOutStatus is sent as 0. Returns parseStatusList's value, or null.
	 */
	private Object setRefundChannel(String accountId, String personId, String nickName,
			String refundChannel, String moveOutStatus, String clearanceCaseId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "Refund.svc/SetRefundChannel";
		Object result = null;
		try {
			JSONObject moveOutObj = new JSONObject();
			moveOutObj.put("PersonID", personId);
			moveOutObj.put("AccountID", accountId);
			moveOutObj.put("NickName", nickName);
			moveOutObj.put("MoveOutStatus", 0);
			moveOutObj.put("ClearanceCaseID", clearanceCaseId);
			moveOutObj.put("RefundChannel", refundChannel);
			moveOutObj.put("BankAccountInfo", "");
			moveOutObj.put("PropertyAccountInfo", "");
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutInfo", moveOutObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseStatusList(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Sets the refund channel with bank details (code 60): beneficiary, bank code, IBAN and bank
	 * account ID go under BankAccountInfo. The endpoint and parser are the same as in
	 * setRefundChannel.
	 */
	private Object setRefundChannelBank(String accountId, String personId, String nickName,
			String refundChannel, String bankAccountId, String clearanceCaseId,
			String beneficiaryName, String bankCode, String ibanNumber, String swiftCode) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "Refund.svc/SetRefundChannel";
		Object result = null;
		try {
			JSONObject bankObj = new JSONObject();
			bankObj.put("BeneficiaryName", beneficiaryName);
			bankObj.put("BankCode", bankCode);
			bankObj.put("IBANNumber", ibanNumber);
			bankObj.put("AccountID", bankAccountId);
			bankObj.put("SwiftCode", 1);
			
			JSONObject moveOutObj = new JSONObject();
			moveOutObj.put("PersonID", personId);
			moveOutObj.put("AccountID", accountId);
			moveOutObj.put("NickName", nickName);
			moveOutObj.put("MoveOutStatus", 0);
			moveOutObj.put("ClearanceCaseID", clearanceCaseId);
			moveOutObj.put("RefundChannel", refundChannel);
			moveOutObj.put("BankAccountInfo", bankObj);
			moveOutObj.put("PropertyAccountInfo", "");
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutInfo", moveOutObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseStatusList(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Sets the refund channel to another property (code 59), with the property account number
	 * under PropertyAccountInfo. The case ID comes before the channel in this parameter list.
	 */
	private Object setRefundChannelProperty(String accountId, String personId, String nickName,
			String clearanceCaseId, String refundChannel, String propertyAccountNumber) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "Refund.svc/SetRefundChannel";
		Object result = null;
		try {
			JSONObject propertyObj = new JSONObject();
			propertyObj.put("AccountNumber", propertyAccountNumber);
			
			JSONObject moveOutObj = new JSONObject();
			moveOutObj.put("PersonID", personId);
			moveOutObj.put("AccountID", accountId);
			moveOutObj.put("NickName", nickName);
			moveOutObj.put("MoveOutStatus", 0);
			moveOutObj.put("ClearanceCaseID", clearanceCaseId);
			moveOutObj.put("RefundChannel", refundChannel);
			moveOutObj.put("BankAccountInfo", "");
			moveOutObj.put("PropertyAccountInfo", propertyObj);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutInfo", moveOutObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseStatusList(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Starts move-out clearance with a bank refund (code 48). Beneficiary, bank code and IBAN fill
	 * BankAccountInfo, and the bank AccountID, SwiftCode and CaseID go as empty strings. Returns
	 * parseMoveOutCases' value, or null.
	 */
	private Object initiateMoveOutClearance(String accountId, String accountNumber, String personId,
			String preferredDate, String preferredTimeSlot, String preferredSchedule,
			String refundChannel, String bankAccountInfo, String propertyAccountInfo,
			String caseId, String beneficiaryName, String bankCode, String ibanNumber, String swiftCode) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/initiateMoveoutClearance";
		Object result = null;
		try {
			JSONObject bankObj = new JSONObject();
			bankObj.put("BeneficiaryName", beneficiaryName);
			bankObj.put("BankCode", bankCode);
			bankObj.put("IBANNumber", ibanNumber);
			bankObj.put("AccountID", "");
			bankObj.put("SwiftCode", "");
			
			JSONObject requestObj = new JSONObject();
			requestObj.put("PersonID", personId);
			requestObj.put("AccountID", accountId);
			requestObj.put("PreferredDate", preferredDate);
			requestObj.put("PreferredTimeSlot", preferredTimeSlot);
			requestObj.put("PreferredSchedule", preferredSchedule);
			requestObj.put("RefundChannel", refundChannel);
			requestObj.put("BankAccountInfo", bankObj);
			requestObj.put("PropertyAccountInfo", "");
			requestObj.put("CaseID", "");
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutRequest", requestObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseMoveOutCases(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Starts move-out clearance with a refund to another property (code 47). The property account
	 * number fills PropertyAccountInfo, and the caller's case ID is sent.
	 */
	private Object initiateMoveOutClearanceProperty(String accountId, String accountNumber, String personId,
			String preferredDate, String preferredTimeSlot, String preferredSchedule,
			String refundChannel, String bankAccountInfo, String propertyAccountNumber, String caseId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/initiateMoveoutClearance";
		Object result = null;
		try {
			JSONObject propertyObj = new JSONObject();
			propertyObj.put("AccountNumber", propertyAccountNumber);
			
			JSONObject requestObj = new JSONObject();
			requestObj.put("PersonID", personId);
			requestObj.put("AccountID", accountId);
			requestObj.put("PreferredDate", preferredDate);
			requestObj.put("PreferredTimeSlot", preferredTimeSlot);
			requestObj.put("PreferredSchedule", preferredSchedule);
			requestObj.put("RefundChannel", refundChannel);
			requestObj.put("BankAccountInfo", "");
			requestObj.put("PropertyAccountInfo", propertyObj);
			requestObj.put("CaseID", caseId);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutRequest", requestObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseMoveOutCases(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Posts to the same initiateMoveoutClearance endpoint for codes 50, 69 and 70. BankAccountInfo
	 * and PropertyAccountInfo are the caller's strings, placed in the body unchanged.
	 */
	private Object submitMoveOutRequest(String accountId, String accountNumber, String personId,
			String preferredDate, String preferredTimeSlot, String preferredSchedule,
			String refundChannel, String bankAccountInfo, String propertyAccountInfo, String caseId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/initiateMoveoutClearance";
		Object result = null;
		try {
			new JSONObject().put("AccountNumber", "AccountNumber");
			JSONObject requestObj = new JSONObject();
			requestObj.put("PersonID", personId);
			requestObj.put("AccountID", accountId);
			requestObj.put("PreferredDate", preferredDate);
			requestObj.put("PreferredTimeSlot", preferredTimeSlot);
			requestObj.put("PreferredSchedule", preferredSchedule);
			requestObj.put("RefundChannel", refundChannel);
			requestObj.put("BankAccountInfo", bankAccountInfo);
			requestObj.put("PropertyAccountInfo", propertyAccountInfo);
			requestObj.put("CaseID", caseId);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutRequest", requestObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseMoveOutCases(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
	
	/**
	 * Sends the same fields to the same endpoint as submitMoveOutRequest, for codes 49 and 70's
	 * sibling flow. The two differ in the codes that reach them and the hosts onPostExecute routes
	 * them to.
	 */
	private Object initiateMoveOutClearanceDonation(String accountId, String accountNumber, String personId,
			String preferredDate, String preferredTimeSlot, String preferredSchedule,
			String refundChannel, String bankAccountInfo, String propertyAccountInfo, String caseId) {
		publishProgress(context.getString(R.string.str_retrieve_details));
		String url = ServiceUrls.jsonExt2Url + "MoveOut.svc/initiateMoveoutClearance";
		Object result = null;
		try {
			JSONObject requestObj = new JSONObject();
			requestObj.put("PersonID", personId);
			requestObj.put("AccountID", accountId);
			requestObj.put("PreferredDate", preferredDate);
			requestObj.put("PreferredTimeSlot", preferredTimeSlot);
			requestObj.put("PreferredSchedule", preferredSchedule);
			requestObj.put("RefundChannel", refundChannel);
			requestObj.put("BankAccountInfo", bankAccountInfo);
			requestObj.put("PropertyAccountInfo", propertyAccountInfo);
			requestObj.put("CaseID", caseId);
			
			JSONObject mainObj = new JSONObject();
			mainObj.put("moveOutRequest", requestObj);
			mainObj.put("token", AppPreferences.getTokenId(context));
			
			String reqString = mainObj.toString();
			responseText = requester.execute(url, reqString, "POST", context);
			if(responseText != null){
				responseBody = responseText.toString();
				ResponseParser parser = new ResponseParser();
				result = parser.parseMoveOutCases(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.result = result;
		return result;
	}
}
