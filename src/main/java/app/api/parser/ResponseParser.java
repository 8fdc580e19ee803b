/*
 * Turns JSON response text from the service into app model objects, with one public parse method
 * per response shape. Most methods follow the same path: build a JSONObject or JSONArray, then
 * check an AckMessage StatusCode, an AuthResponce block or a Fault block, copy fields into model
 * setters, and absorb JSONException by printing it and returning a fallback value. Many methods
 * are typed Object so they can return a list or map on the accepted path and a String ("" or a
 * code) otherwise, which callers must tell apart with instanceof. Several result lists and records
 * are instance fields created once and then appended to or overwritten by later calls, so earlier
 * results stay in them; others are replaced at the start of each call.
 */
package app.api.parser;

import android.util.Log;

import app.model.AccountInfo;
import app.model.AccountInfoBean;
import app.model.AccountSummary;
import app.model.AddressRecord;
import app.model.BankEntry;
import app.model.Bill;
import app.model.BillHistoryBean;
import app.model.BillSmoothingMonth;
import app.model.BillSummary;
import app.model.ContactRecord;
import app.model.Country;
import app.model.EnquiryRecord;
import app.model.OrderRecord;
import app.model.PaymentRecord;
import app.model.PaymentStatus;
import app.model.PersonRecord;
import app.model.ResultCode;
import app.model.SecretQuestion;
import app.model.TokenRecord;
import app.model.UploadResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods share state only through the fields below: a list created lazily behind a null check
 * keeps growing across calls on the same instance, while a field assigned a new list at the top of
 * its method holds only the latest response.
 */
@SuppressWarnings("unchecked")
public class ResponseParser {

    /**
     * Record filled by parseUtilityBill; created on the first call and then reused, so each later
     * call overwrites the fields of this same instance.
     */
    private Bill utilityBill;
    private ArrayList<Bill> utilityBills;

    /**
     * Record filled by parseBillDetail, created once and reused in the same way as utilityBill.
     */
    private Bill billDetail;
    private ArrayList<Bill> billDetails;
    private PaymentRecord currentPayment;
    private ArrayList<PaymentRecord> payments;
    /**
     * Written inside parsePremisesAccount's meter loop and kept between calls.
     */
    private String tariffType;
    private BillSummary outstandingAccount;
    private ArrayList<BillSummary> outstandingAccounts;
    /**
     * Replaced with a fresh list by parseStatusCode on each call.
     */
    ArrayList<ResultCode> resultCodes;
    /**
     * Replaced with a new OrderRecord at the start of each parsePremisesAccount call, so no
     * earlier premise values carry over here.
     */
    OrderRecord premisesAccount;
    /**
     * Bean being filled by parseBillInfos; set to null after each array item is added, but left
     * pointing at the added bean in the branch without BillInfo.
     */
    BillHistoryBean billInfo;
    ArrayList<BillHistoryBean> billInfos;
    ArrayList<Country> countries;
    ArrayList<AddressRecord> refundCases;
    /**
     * Shared by parseRequestApplicationId and parseAddressRequests; both create it lazily and
     * append to it, so results from both methods end up in one list across calls.
     */
    ArrayList<ContactRecord> serviceRequests;
    ArrayList<UploadResponse> urlStatuses;
    ArrayList<EnquiryRecord> suggestionStatuses;
    /**
     * The single EnquiryRecord that parseSuggestionList fills; it is created only in the
     * constructor, and parseSuggestionList relies on that because it never checks for null.
     */
    EnquiryRecord suggestionStatus;
    /**
     * Replaced with a new list by parseAccountSummaries on each call.
     */
    List<AccountSummary> accountSummaries;

    /**
     * Replaced by parseStatusRecords on each call.
     */
    List<PaymentStatus> paymentStatuses;
    /**
     * Replaced by parseStatusList on each call; kept apart from paymentStatuses.
     */
    List<PaymentStatus> statuses;
    ArrayList<PersonRecord> personRecords;
    ArrayList<BankEntry> banks;

    ArrayList<String> identifiers;
    ArrayList<String> labels;
    ArrayList<TokenRecord> moveOutCases;

    /**
     * Creates the suggestion list and record up front because parseSuggestionList uses them
     * without a null check; the other collections are created by their own parse methods.
     */
    public ResponseParser() {
        suggestionStatuses=new ArrayList<EnquiryRecord>();
        suggestionStatus=new EnquiryRecord();
        identifiers=new ArrayList<String>();
        labels=new ArrayList<String>();
    }

    /**
     * Returns a List of AccountInfo when AckMessage is an object whose StatusCode equals "100". In
     * every other case it returns "", including a non-"100" code, a missing key or a malformed
     * element, and any accounts already built are dropped. A missing AckMessage key makes get
     * throw, so that case also ends in the catch and returns "".
     */
    public Object parseAutoPayAccounts(String response){

        List<AccountInfo> accountInfoGirdList=new ArrayList<AccountInfo>();
        String accountId,nbbStatus,autoPayStartDate,autoPayStartDateArray[],status;
        JSONObject jsonObject=null,ackMessageObj=null, jsonObjectAccount=null;
        JSONArray payeeAccountArray=null;
        String aliasName="";
        String bankName="";
        String iBANNumber="";

        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    payeeAccountArray=jsonObject.getJSONArray("PayeeAccount");
                    for(int i=0;i<payeeAccountArray.length();i++){
                        jsonObjectAccount=payeeAccountArray.getJSONObject(i);
                        accountId=jsonObjectAccount.getString("AccountID");
                        status=jsonObjectAccount.getString("AutoPayStatusFlag");
                        autoPayStartDate=jsonObjectAccount.getString("AutoPayStartDate");
                        // Only the text before the first space is kept as the start date: "A B"
                        // gives "A", and a value with no space is kept whole, so index 0 always
                        // exists.
                        autoPayStartDateArray=autoPayStartDate.split(" ");
                        // The match is exact and case-sensitive. NBBStatus is required only for
                        // accounts flagged "Active"; any other flag stores an empty NBB status
                        // without reading that key.
                        if (status.equals("Active")){
                            nbbStatus=jsonObjectAccount.getString("NBBStatus");
                        }
                        else {
                            nbbStatus="";
                        }
                        aliasName=jsonObjectAccount.getString("AliasName");
                        bankName=jsonObjectAccount.getString("BankName");
                        iBANNumber=jsonObjectAccount.getString("IBANNumber");

                        AccountInfo detailAccount=new AccountInfo(accountId,status,nbbStatus,aliasName,false,bankName,iBANNumber,autoPayStartDateArray[0]);
                        accountInfoGirdList.add(detailAccount);
                    }
                    // Returned from inside the try, so an exception part way through the loop
                    // skips this line and falls through to the final "".
                    return accountInfoGirdList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Maps an AckMessage StatusCode of "100" to the literal "Success". Any other code, a
     * non-object AckMessage, a missing key or unparsable text all give "".
     */
    public String parseSuccessStatus(String response){

        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    return "Success";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the raw AckMessage StatusCode whatever its value, or else the Fault block's
     * FaultCode. Because get throws when AckMessage is absent, the Fault branch is reached only
     * when AckMessage is present but not an object, such as JSON null. A response that carries
     * only a Fault block therefore ends in the catch and returns "".
     */
    public Object parseAckOrFaultCode(String response){

        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                return ackMessageObj.getString("StatusCode");
            }
            else{
                JSONObject faultObject=jsonObject.getJSONObject("Fault");
                return faultObject.getString("FaultCode");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads one account object, not an array, and appends it to the persistent outstandingAccounts
     * list, which is also the return value. All four reads happen before any setter runs, so a
     * failing read leaves both the reused outstandingAccount and the list unchanged.
     */
    public ArrayList<BillSummary> parseOutstandingAccounts(String response) {
        if(outstandingAccount==null)
            outstandingAccount=new BillSummary();
        if(outstandingAccounts==null)
            outstandingAccounts=new ArrayList<BillSummary>();

        JSONObject jsonObject=null;

        String accountId,outstandingBalance;
        boolean isActive,premises;
        try {
            jsonObject=new JSONObject(response);
            accountId=jsonObject.getString("AccountID");
            outstandingBalance=jsonObject.getString("OutstandingBalance");
            // getBoolean throws for a value it cannot read as a boolean, which sends the whole
            // call to the catch.
            isActive=jsonObject.getBoolean("IsActive");
            // Only presence is recorded: premises is true when the key exists with a non-null
            // value, whatever that value holds.
            premises=!(jsonObject.isNull("Premises"));

            outstandingAccount.setAccountNumber(accountId);
            outstandingAccount.setAmount(outstandingBalance);
            outstandingAccount.setActive(isActive);
            outstandingAccount.setPremises(premises);

            outstandingAccounts.add(outstandingAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outstandingAccounts;
    }

    /**
     * Appends to the persistent payments list and returns it. Each PaymentInfo element gives one
     * record carrying the same outer AuthResponce values; when PaymentInfo is missing or null, a
     * single record with only the auth values is added. An exception part way through keeps the
     * records already appended.
     */
    public Object parsePaymentInfo(String response) {
        if(currentPayment==null)
            currentPayment=new PaymentRecord();
        if(payments==null)
            payments=new ArrayList<PaymentRecord>();

        JSONObject jsonObject=null;
        JSONArray paymentInfoArray=null;

        String accountNumber,paymentDate,paidAmount,transactionId,code,tokenId,tokenDescription;
        try {
            jsonObject=new JSONObject(response);

            // isNull is true both for a missing key and for JSON null, so either case takes the
            // auth-only branch below.
            if(!(jsonObject.isNull("PaymentInfo"))){
                paymentInfoArray=jsonObject.getJSONArray("PaymentInfo");
                for(int i=0;i<paymentInfoArray.length();i++) {
                    currentPayment = new PaymentRecord();
                    JSONObject paymentInfoObject = paymentInfoArray.getJSONObject(i);

                    accountNumber = paymentInfoObject.getString("AccountNumber");
                    paymentDate = paymentInfoObject.getString("PaymentDate");
                    paidAmount = paymentInfoObject.getString("PaidAmount");
                    transactionId = paymentInfoObject.getString("TransactionID");

                    // AuthResponce is read from the outer object, not from the element, so it is
                    // looked up again for each element and is required even when PaymentInfo is
                    // present.
                    code = jsonObject.getJSONObject("AuthResponce").getString("Code");
                    tokenId = jsonObject.getJSONObject("AuthResponce").getString("TokenID");
                    tokenDescription = jsonObject.getJSONObject("AuthResponce").getString("Description");

                    currentPayment.setResponseCode(code);
                    currentPayment.setTokenId(tokenId);
                    currentPayment.setDescription(tokenDescription);

                    currentPayment.setAccNumber(accountNumber);
                    currentPayment.setPaidAmount(paidAmount);
                    currentPayment.setDate(paymentDate);
                    currentPayment.setTransaction(transactionId);
                    payments.add(currentPayment);
                }
            }
            else {
                currentPayment = new PaymentRecord();
                code = jsonObject.getJSONObject("AuthResponce").getString("Code");
                tokenId = jsonObject.getJSONObject("AuthResponce").getString("TokenID");
                tokenDescription = jsonObject.getJSONObject("AuthResponce").getString("Description");
                currentPayment.setResponseCode(code);
                currentPayment.setTokenId(tokenId);
                currentPayment.setDescription(tokenDescription);
                payments.add(currentPayment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payments;
    }
    /**
     * Returns applicationID from the top level only when AckMessage StatusCode is "100";
     * otherwise, or on any JSONException, the initial "" is returned. Keys are matched exactly, so
     * this differs from the applicationId read by parseApplicationIdLower and the ApplicationID
     * read by parseApplicationMap.
     */
    public String parseApplicationId(String response){
        String  applicationID="";
        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    applicationID=jsonObject.getString("applicationID");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applicationID;
    }
    /**
     * Returns the AuthResponce Code when AuthResponce is an object. When AuthResponce is present
     * but not an object, RespData is returned as text instead. A missing AuthResponce key makes
     * get throw, so that case returns "".
     */
    public String parseAuthCode(String response){
        String  authCode="";
        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AuthResponce") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AuthResponce");
                authCode= ackMessageObj.getString("Code");
            }
            else{
                Object codeObject=jsonObject.getString("RespData");
                if(codeObject==null)
                    return authCode;
                else
                    authCode= (String) codeObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authCode;
    }
    /**
     * Same lookup as parseApplicationId, but the second catch also absorbs runtime exceptions, so
     * this method returns "" instead of letting them reach the caller.
     */
    public String parseApplicationIdChecked(String response){
        String  applicationID="";
        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    applicationID=jsonObject.getString("applicationID");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationID;
    }
    /**
     * Same flow as parseApplicationId, but it reads the key spelled applicationId, ending in a
     * lower-case d.
     */
    public String parseApplicationIdLower(String response){
        String  applicationID="";
        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    applicationID=jsonObject.getString("applicationId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applicationID;
    }
    /**
     * Has three outcomes: the literal "100" when AckMessage StatusCode is "100"; the Fault Detail
     * text when AckMessage is present but not an object and FaultCode is "99"; and "" otherwise.
     * Callers get a code in one case and free text in the other, and an empty Detail looks the
     * same as no match.
     */
    public String parseFaultDetail(String response){
        String faultDetail="";
        JSONObject jsonObject=null,ackMessageObj=null, faultObject=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ) {
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    return "100";
                }
            }
            else {
                faultObject=jsonObject.getJSONObject("Fault");
                if (faultObject.getString("FaultCode").equals("99")) {
                    faultDetail=faultObject.getString("Detail");
                    return faultDetail;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return faultDetail;
    }
    /**
     * Returns the AuthResponce Code as a String when AuthResponce is an object, a Map of eleven
     * entries when AccountDetail is an object, and "" otherwise. Some map keys differ from their
     * JSON keys: BillSmoothingStatus is stored under BillSmoothing, IBAANNumber under IBANNumber,
     * DirectDebitRegisteredBy under DirectDebitRegisterBy and DateOfDDREnrolment under
     * DateOfDDREnrollment. Callers must look values up by the map keys.
     */
    public Object parseAccountDetail(String response){
        Object returnObject=null;
        JSONObject jsonObject=null,ackMessageObj=null;
        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AuthResponce") instanceof JSONObject ) {
                ackMessageObj=jsonObject.getJSONObject("AuthResponce");
                returnObject = ackMessageObj.getString("Code");
                return returnObject;
            }
            else {
                Map<String,String> accountDetail = new HashMap<String, String>();
                // get throws when AccountDetail is absent. Any one of the eleven fields missing
                // also throws, and the catch returns "", so a partly filled map is discarded.
                Object accountDetailObject=jsonObject.get("AccountDetail");
                if (accountDetailObject instanceof JSONObject) {
                    accountDetail.put("BankName", ((JSONObject) accountDetailObject).getString("BankName"));
                    accountDetail.put("IBANNumber", ((JSONObject) accountDetailObject).getString("IBAANNumber"));
                    accountDetail.put("StartDate", ((JSONObject) accountDetailObject).getString("StartDate"));
                    accountDetail.put("BillSmoothing", ((JSONObject) accountDetailObject).getString("BillSmoothingStatus"));

                    accountDetail.put("DirectDebitRegisterBy",((JSONObject) accountDetailObject).getString("DirectDebitRegisteredBy"));
                    accountDetail.put("RejectedReason",((JSONObject) accountDetailObject).getString("RejectedReason"));
                    accountDetail.put("DateOfDDREnrollment",((JSONObject) accountDetailObject).getString("DateOfDDREnrolment"));
                    accountDetail.put("DateOfLastDDRActivity",((JSONObject) accountDetailObject).getString("DateOfLastDDRActivity"));
                    accountDetail.put("DDAStatus",((JSONObject) accountDetailObject).getString("DDAStatus"));
                    accountDetail.put("IsBillSmoothingEligible",((JSONObject) accountDetailObject).getString("IsBillSmoothingEligible"));

                    accountDetail.put("SubscribedByPerson",((JSONObject) accountDetailObject).getString("SubscribedByPerson"));
                    return accountDetail;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fills the shared utilityBill record from one bill response and returns that record, not the
     * utilityBills list it is also appended to. All values are read before any setter runs, so a
     * failed read leaves the record as the previous call left it (freshly constructed on the first
     * call), and that record is still returned.
     */
    public Object parseUtilityBill(String response) {
        if(utilityBill==null)
            utilityBill=new Bill();
        if(utilityBills==null)
            utilityBills=new ArrayList<Bill>();

        JSONObject jsonObject=null;
        JSONObject waterConsumptionObject=null;
        JSONObject electricityConsumptionObject=null;

        String waterConsumption,waterGreenConsumption,waterRedConsumption;
        String waterGreenTariff,waterGreenCharges,waterRedTariff,waterRedCharges;
        String electricityConsumption,electricityGreenConsumption,electricityRedConsumption;
        String electricityGreenTariff,electricityGreenCharges,electricityRedTariff,electricityRedCharges;

        String previousCharges,paymentsReceived,currentCycleCharges,totalDue,otherCharges;
        String adjustmentsAndCorrection,municipalBalance;
        String code,tokenId,tokenDescription;

        try {
            jsonObject=new JSONObject(response);
                previousCharges=jsonObject.getString("PreviousCharges");
                paymentsReceived=jsonObject.getString("PaymentsReceived");
                currentCycleCharges=jsonObject.getString("CurrentCycleCharges");
                totalDue=jsonObject.getString("TotalDue");
                otherCharges=jsonObject.getString("OtherCharges");
                adjustmentsAndCorrection=jsonObject.getString("AdjustmentsAndCorrection");
                municipalBalance=jsonObject.getString("MunicipalBalanceAmt");

                // A missing or null WaterConsumption block sets all seven water values to null
                // instead of failing; the electricity block below works the same way. A present
                // block must carry all seven keys, including GreenCosumption exactly as written.
                if(!(jsonObject.isNull("WaterConsumption"))){
                    waterConsumptionObject=jsonObject.getJSONObject("WaterConsumption");
                    waterConsumption=waterConsumptionObject.getString("TotalCharges");
                    waterGreenTariff=waterConsumptionObject.getString("GreenTariff");
                    waterGreenConsumption=waterConsumptionObject.getString("GreenCosumption");
                    waterGreenCharges=waterConsumptionObject.getString("GreenCharges");
                    waterRedTariff=waterConsumptionObject.getString("RedTariff");
                    waterRedConsumption=waterConsumptionObject.getString("RedConsumption");
                    waterRedCharges=waterConsumptionObject.getString("RedCharges");
                }
                else{
                    waterConsumption=waterRedConsumption=waterGreenConsumption=null;
                    waterGreenTariff=waterGreenCharges=waterRedTariff=waterRedCharges=null;
                }
                if(!(jsonObject.isNull("ElectricityConsumption"))){
                    electricityConsumptionObject=jsonObject.getJSONObject("ElectricityConsumption");
                    electricityConsumption=electricityConsumptionObject.getString("TotalCharges");
                    electricityGreenTariff=electricityConsumptionObject.getString("GreenTariff");
                    electricityGreenConsumption=electricityConsumptionObject.getString("GreenCosumption");
                    electricityGreenCharges=electricityConsumptionObject.getString("GreenCharges");
                    electricityRedTariff=electricityConsumptionObject.getString("RedTariff");
                    electricityRedConsumption=electricityConsumptionObject.getString("RedConsumption");
                    electricityRedCharges=electricityConsumptionObject.getString("RedCharges");
                }
                else{
                    electricityConsumption=electricityRedConsumption=electricityGreenConsumption=null;
                    electricityGreenTariff=electricityGreenCharges=electricityRedTariff=electricityRedCharges=null;
                }
            code=jsonObject.getJSONObject("AuthResponce").getString("Code");
            tokenId=jsonObject.getJSONObject("AuthResponce").getString("TokenID");
            tokenDescription=jsonObject.getJSONObject("AuthResponce").getString("Description");

            utilityBill.setCode(code);
            utilityBill.setTokenId(tokenId);
            utilityBill.setDescription(tokenDescription);
            utilityBill.setPreviousCharges(previousCharges);
            utilityBill.setPaymentsReceived(paymentsReceived);
            utilityBill.setCurrentCycleCharges(currentCycleCharges);
            utilityBill.setTotalDue(totalDue);
            utilityBill.setOtherCharges(otherCharges);
            utilityBill.setAdjustmentsAndCorrection(adjustmentsAndCorrection);
            utilityBill.setMunicipalBalance(municipalBalance);

            // The argument order differs from the read order: the block's TotalCharges comes
            // first, then green consumption, red consumption, green tariff, green charges, red
            // tariff and red charges. The electricity call below uses the same order.
            utilityBill.setWaterConsumption(waterConsumption,waterGreenConsumption,waterRedConsumption, waterGreenTariff, waterGreenCharges,waterRedTariff, waterRedCharges);
            utilityBill.setElectricityConsumption(electricityConsumption,electricityGreenConsumption,electricityRedConsumption,electricityGreenTariff,electricityGreenCharges,electricityRedTariff,electricityRedCharges);


            utilityBills.add(utilityBill);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        return utilityBill;
    }

    /**
     * Reads BillID, Date, DueDate and the AuthResponce values into the shared billDetail record
     * and appends it to billDetails. The method returns the list's first element; since billDetail
     * is created once and reused, that element is the instance the setters just updated.
     */
    public Object parseBillDetail(String response) {
        if(billDetail==null)
            billDetail=new Bill();
        if(billDetails==null)
            billDetails=new ArrayList<Bill>();

        JSONObject jsonObject=null;
        String code,tokenId,tokenDescription;
        String billId,billDate,billDueDate;
        try {
            jsonObject=new JSONObject(response);

            billId=jsonObject.getString("BillID");
            billDate=jsonObject.getString("Date");
            billDueDate=jsonObject.getString("DueDate");

            code=jsonObject.getJSONObject("AuthResponce").getString("Code");
            tokenId=jsonObject.getJSONObject("AuthResponce").getString("TokenID");
            tokenDescription=jsonObject.getJSONObject("AuthResponce").getString("Description");

            billDetail.setCode(code);
            billDetail.setTokenId(tokenId);
            billDetail.setDescription(tokenDescription);

            billDetail.setBillId(billId);
            billDetail.setDate(billDate);
            billDetail.setDueDate(billDueDate);
            billDetails.add(billDetail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return billDetails.get(0);
    }

    /**
     * Wraps the top-level Code, Description and Status in one ResultCode inside a new list. Code
     * becomes resultCode and Description becomes resultMessage. Nothing is added until all three
     * reads succeed, so a missing key returns the list empty.
     */
    public Object parseStatusCode(String response) {
        resultCodes=new ArrayList<ResultCode>();
        ResultCode resultCode;

        JSONObject jsonObject=null;
        String code,desc,status;

        try {
            jsonObject=new JSONObject(response);

            code=jsonObject.getString("Code");
            desc=jsonObject.getString("Description");
            status=jsonObject.getString("Status");

            resultCode=new ResultCode();
            resultCode.setResultCode(code);
            resultCode.setResultMessage(desc);
            resultCode.setStatus(status);

            resultCodes.add(resultCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCodes;
    }
    /**
     * Unlike most methods here, the input must be a top-level JSON array with one refund case per
     * element. Each case is appended to the persistent refundCases list. An element missing any
     * required key stops the loop, but elements before it stay in the list, which is returned.
     */
    public ArrayList<AddressRecord> parseRefundCases(String json) {
        if (refundCases == null)
            refundCases = new ArrayList<AddressRecord>();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        String accountId, clearanceCaseId, moveOutStatus, nickName, personId, propertyChanged, refundChannel,
                refundCaseId, refundCaseStatus, municipalSAEndDate, municipalSaStartDate, documentBase;

        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                accountId=jsonObject.getString("AccountID");
                clearanceCaseId=jsonObject.getString("ClearanceCaseID");
                moveOutStatus=jsonObject.getString("MoveOutStatus");
                nickName=jsonObject.getString("NickName");
                personId=jsonObject.getString("PersonID");
                propertyChanged=jsonObject.getString("PropertyChanged");
                refundChannel=jsonObject.getString("RefundChannel");
                refundCaseId=jsonObject.getString("RefundCaseID");
                refundCaseStatus=jsonObject.getString("RefundCaseStatus");
                municipalSaStartDate=jsonObject.getString("MunicipalSAStartDate");
                municipalSAEndDate=jsonObject.getString("MunicipalSAEndDate");
                // DocumentBase64 is the only optional field; when the key is absent the case
                // stores an empty string.
                if (jsonObject.has("DocumentBase64")) {
                    documentBase=jsonObject.getString("DocumentBase64");
                }
                else{
                    documentBase ="";
                }


                AddressRecord addressRecord = new AddressRecord();
                addressRecord.setAccountId(accountId);
                addressRecord.setClearanceCaseId(clearanceCaseId);
                addressRecord.setMoveOutStatus(moveOutStatus);
                addressRecord.setNickName(nickName);
                addressRecord.setPersonId(personId);
                addressRecord.setPropertyChanged(propertyChanged);
                addressRecord.setRefundChannel(refundChannel);
                addressRecord.setRefundCaseId(refundCaseId);
                addressRecord.setRefundCaseStatus(refundCaseStatus);
                addressRecord.setMunicipalSAStartDate(municipalSaStartDate);
                addressRecord.setMunicipalSAEndDate(municipalSAEndDate);
                addressRecord.setDocumentBase64(documentBase);
                refundCases.add(addressRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refundCases;
    }

    /**
     * Builds a fresh one-element list. Two Code and Description pairs are read and kept apart: the
     * AuthResponce Code and Description go to responseCode and authDescription, and the top-level
     * Code and Description go to statusCode and message. A missing key returns the list empty.
     */
    public ArrayList<EnquiryRecord> parseEnquiryStatus(String response) {
        ArrayList<EnquiryRecord> enquiryStatuses=new ArrayList<EnquiryRecord>();
        EnquiryRecord enquiryStatus=new EnquiryRecord();

        JSONObject jsonObject=null;
        String code,status,desc,tokenAuthCode,tokenId,tokenDesc;

        try {
            jsonObject=new JSONObject(response);

            status=jsonObject.getString("Status");
            code=jsonObject.getString("Code");
            desc=jsonObject.getString("Description");

            tokenAuthCode=jsonObject.getJSONObject("AuthResponce").getString("Code");
            tokenId=jsonObject.getJSONObject("AuthResponce").getString("TokenID");
            tokenDesc=jsonObject.getJSONObject("AuthResponce").getString("Description");

            enquiryStatus.setResponseCode(tokenAuthCode);
            enquiryStatus.setTokenId(tokenId);
            enquiryStatus.setAuthDescription(tokenDesc);
            enquiryStatus.setStatusCode(code);
            enquiryStatus.setStatus(status);
            enquiryStatus.setMessage(desc);
            enquiryStatuses.add(enquiryStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enquiryStatuses;
    }
    /**
     * Reads Status, Code and Description from the StatusResponse block and RequestNumber from the
     * Enquiry block into one new EnquiryRecord; RequestNumber is stored as referenceNumber.
     * Because the catch takes any Exception, every failure, including a missing block, returns an
     * empty list instead of propagating.
     */
    public ArrayList<EnquiryRecord> parseEnquiryList(String response) {
        ArrayList<EnquiryRecord> enquiryStatuses=new ArrayList<EnquiryRecord>();

        try {
            EnquiryRecord e=new EnquiryRecord();
            JSONObject jsonObject =new JSONObject(response);
            JSONObject obj=jsonObject.getJSONObject("StatusResponse");
            String status=obj.getString("Status");
            String code=obj.getString("Code");
            String desc=obj.getString("Description");

            JSONObject obj1=jsonObject.getJSONObject("Enquiry");
            String requestNo=obj1.getString("RequestNumber");
            // the remaining fields are only required to be present
            obj1.getString("IsAuthenticated");
            obj1.getString("PersonID");
            obj1.getString("EnquiryType");
            obj1.getString("ProblemType");
            obj1.getString("EmailID");
            obj1.getString("AccountNumber");
            obj1.getString("Description");
            obj1.getString("RelatedToPremise");
            obj1.getString("PremiseID");
            obj1.getString("MobileNumber");
            obj1.getString("DocumentURL");

            e.setStatus(status);
            e.setStatusCode(code);
            e.setMessage(desc);
            e.setReferenceNumber(requestNo);

            enquiryStatuses.add(e);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return enquiryStatuses;
    }
    /**
     * Same shape as parseEnquiryList but with a Suggestion block. The values are written into the
     * constructor-made suggestionStatus, and that instance is appended to suggestionStatuses. The
     * returned list is the field itself and persists across calls.
     */
    public ArrayList<EnquiryRecord> parseSuggestionList(String response) {

        try {
            JSONObject jsonObject2 =new JSONObject(response);

            JSONObject obj=jsonObject2.getJSONObject("StatusResponse");
            String status1=obj.getString("Status");
            String code1=obj.getString("Code");
            String desc1=obj.getString("Description");

            JSONObject fileContent=jsonObject2.getJSONObject("Suggestion");
            String requestNo1=fileContent.getString("RequestNumber");
            // the remaining fields are only required to be present
            fileContent.getString("Name");
            fileContent.getString("EmailID");
            fileContent.getString("Description");



            suggestionStatus.setStatus(status1);
            suggestionStatus.setStatusCode(code1);
            suggestionStatus.setMessage(desc1);
            suggestionStatus.setReferenceNumber(requestNo1);
            suggestionStatuses.add(suggestionStatus);


        } catch (Exception e) {
            e.printStackTrace();

        }
        return suggestionStatuses;
    }


    /**
     * Replaces urlStatuses with a new list and adds one UploadResponse built from Code,
     * Description, Status and URL; URL is stored as documentUrl. Any missing key returns the new
     * list empty.
     */
    public Object parseUrlStatus(String response) {
        urlStatuses=new ArrayList<UploadResponse>();

        JSONObject jsonObject=null;
        String code,status,desc,url;

        try {
            jsonObject=new JSONObject(response);

            code=jsonObject.getString("Code");
            desc=jsonObject.getString("Description");
            status=jsonObject.getString("Status");
            url=jsonObject.getString("URL");

            UploadResponse uploadResponse=new UploadResponse();
            uploadResponse.setCode(code);
            uploadResponse.setDescription(desc);
            uploadResponse.setStatus(status);
            uploadResponse.setDocumentUrl(url);

            urlStatuses.add(uploadResponse);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urlStatuses;
    }


    /**
     * Returns a new OrderRecord on each call. When Premises is present and non-null, the account
     * ID, the premise ID, type and address, BillCycle.MasterData.Value, BillRoute.BillPreference
     * and the meter tariff type are copied in. Every premise-related setter runs only after all of
     * those reads succeed, so a failure there returns a record with neither premise nor auth
     * values set.
     */
    public Object parsePremisesAccount(String response) {
        premisesAccount=new OrderRecord();

        JSONObject jsonObject=null,premisesObject=null;
        JSONArray premisesArray=null;
        String accountId,id,type,areaCode,address1,address2,address3,poBox,area,city;
        String billCycle,code,tokenId,tokenDescription,country;
        int emirate;

        try {
            jsonObject=new JSONObject(response);
            accountId=jsonObject.getString("AccountID");
            if(!(jsonObject.isNull("Premises"))){
                premisesArray=jsonObject.optJSONArray("Premises");
                // The locals start as null and emirate as 0, so an empty Premises array still
                // reaches the setters with exactly those values.
                id=null;
                type=country=areaCode=address1=address2=address3=poBox=area=city=null;
                emirate=0;
                // only the last premise is kept
                 for(int i=0;i<premisesArray.length();i++){
                    premisesObject=premisesArray.getJSONObject(i);
                    id=premisesObject.getString("ID");
                    type=premisesObject.getString("Type");
                    country=premisesObject.getJSONObject("Address").getString("Country");
                    areaCode=premisesObject.getJSONObject("Address").getString("AreaCode");
                    address1=premisesObject.getJSONObject("Address").getString("Address1");
                    address2=premisesObject.getJSONObject("Address").getString("Address2");
                    address3=premisesObject.getJSONObject("Address").getString("Address3");
                    poBox=premisesObject.getJSONObject("Address").getString("POBox");
                    area=premisesObject.getJSONObject("Address").getString("Area");
                    city=premisesObject.getJSONObject("Address").getString("City");
                    // getInt throws for a value it cannot read as a number, which aborts the whole
                    // premise block.
                    emirate=premisesObject.getJSONObject("Address").getInt("Emirate");
                }
                // Reads two levels deep, BillCycle then MasterData, then its Value text; if either
                // object is missing, the call throws.
                billCycle=jsonObject.getJSONObject("BillCycle").getJSONObject("MasterData").getString("Value");

                String billPreference=jsonObject.getJSONObject("BillRoute").getString("BillPreference");

                JSONArray electricityMeterArray=null;
                electricityMeterArray=jsonObject.getJSONObject("ElectricityMeterCollection").optJSONArray("ElectricityMeter");
                // Each meter must carry a ServiceAgreement object with a TariffType, or the whole
                // premise block fails.
                for(int i=0;i<electricityMeterArray.length();i++){
                    JSONObject obj;
                    obj=electricityMeterArray.getJSONObject(i);
                    // tariffType is a field, so only the last meter's value is kept. With an empty
                    // meter list, setTariffType receives whatever an earlier call left there.
                    tariffType=obj.getJSONObject("ServiceAgreement").getString("TariffType");
                }

                premisesAccount.setAccountNumber(accountId);
                premisesAccount.setBillCycle(billCycle);
                premisesAccount.setPremiseId(id);
                premisesAccount.setPremiseType(type);
                premisesAccount.setBillPreference(billPreference);
                premisesAccount.setTariffType(tariffType);

                premisesAccount.setCountry(country);
                premisesAccount.setAreaCode(areaCode);
                premisesAccount.setAddress1(address1);
                premisesAccount.setAddress2(address2);
                premisesAccount.setAddress3(address3);
                premisesAccount.setPoBox(poBox);
                premisesAccount.setArea(area);
                premisesAccount.setCity(city);
                premisesAccount.setEmirate(emirate);
            }

            code=jsonObject.getJSONObject("AuthResponce").getString("Code");
            tokenId=jsonObject.getJSONObject("AuthResponce").getString("TokenID");
            tokenDescription=jsonObject.getJSONObject("AuthResponce").getString("Description");

            // The auth Code goes to statusCode, TokenID to token and Description to authDescription.
            // When Premises is null or missing, these three are the only values set.
            premisesAccount.setStatusCode(code);
            premisesAccount.setToken(tokenId);
            premisesAccount.setAuthDescription(tokenDescription);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return premisesAccount;
    }

    /**
     * Appends one BankEntry per element of the BankDeatils array, with the key matched exactly as
     * written, to the persistent banks list. BankId becomes the entry code and BankName its name.
     * A bad element stops the loop but keeps the entries already added.
     */
    public Object parseBanks(String response) {
        if (banks == null) banks = new ArrayList<BankEntry>();
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray bankArray = obj.getJSONArray("BankDeatils");
            for (int i = 0; i < bankArray.length(); i++) {
                JSONObject bank = bankArray.getJSONObject(i);
                String id = bank.getString("BankId");
                String name = bank.getString("BankName");
                BankEntry entry = new BankEntry();
                entry.setCode(id);
                entry.setName(name);
                banks.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return banks;
    }



    /**
     * Appends to the persistent billInfos list. Each BillInfo element gives one BillHistoryBean
     * stamped with the outer AuthResponce TokenID, Code and Description; when BillInfo is missing
     * or null, a single auth-only bean is added. The auth values are read per element before that
     * element is added, so a missing AuthResponce fails on the first element before anything is
     * added.
     */
    public Object parseBillInfos(String response) {
        if(billInfos ==null)
            billInfos =new ArrayList<BillHistoryBean>();

        JSONObject jsonObject=null;
        JSONArray billInfoArray=null;

        String accountNumber,billDate,billNumber,payByDate,propertyName;
        try {
            jsonObject=new JSONObject(response);
            if(!(jsonObject.isNull("BillInfo"))){

                billInfoArray=jsonObject.getJSONArray("BillInfo");
                for(int i=0;i<billInfoArray.length();i++) {
                    billInfo = new BillHistoryBean();

                    JSONObject billInfoObject = billInfoArray.getJSONObject(i);

                    propertyName = billInfoObject.getString("PropertyName");
                    accountNumber = billInfoObject.getString("AccountNumber");
                    billNumber = billInfoObject.getString("BillNumber");
                    billDate = billInfoObject.getString("BillDate");
                    payByDate = billInfoObject.getString("PayByDate");
                    // only required to be present
                    billInfoObject.getString("Amount");
                    billInfoObject.getString("FriendPayment");

                    billInfo.setAccountNumber(accountNumber);
                    billInfo.setBillDate(billDate);
                    billInfo.setBillNumber(billNumber);
                    billInfo.setPayByDate(payByDate);
                    billInfo.setPropertyName(propertyName);

                    billInfo.setTokenId(jsonObject.getJSONObject("AuthResponce").getString("TokenID"));
                    billInfo.setCode(jsonObject.getJSONObject("AuthResponce").getString("Code"));
                    billInfo.setDescription(jsonObject.getJSONObject("AuthResponce").getString("Description"));

                    billInfos.add(billInfo);
                    billInfo = null;
                }
            }
            else{


                billInfo=new BillHistoryBean();
                billInfo.setTokenId(jsonObject.getJSONObject("AuthResponce").getString("TokenID"));
                billInfo.setCode(jsonObject.getJSONObject("AuthResponce").getString("Code"));
                billInfo.setDescription(jsonObject.getJSONObject("AuthResponce").getString("Description"));

                billInfos.add(billInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return billInfos;
    }

    /**
     * Builds a new list from the Coutrieslist array, reading CoutryName and CoutryCode exactly as
     * written. It then sorts the list by Country's own natural ordering. The sort runs after the
     * catch, so a partly read list is still sorted and returned.
     */
    public Object parseCountries(String response) {
        countries=new ArrayList<Country>();

        JSONObject jsonObject=null;
        JSONArray countryListArray=null;
        String countryName,CountryCode;
        Country countryObject;

        try {
            jsonObject=new JSONObject(response);

            countryListArray=jsonObject.getJSONArray("Coutrieslist");
            for(int i = 0; i<countryListArray.length(); i++){
                JSONObject obj = countryListArray.getJSONObject(i);
                countryName=obj.getString("CoutryName");

                CountryCode=obj.getString("CoutryCode");
                countryObject=new Country();
                countryObject.setName(countryName);
                countryObject.setCode(CountryCode);
                countries.add(countryObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(countries);
        return countries;
    }

    /**
     * Returns a new one-element list holding TokenID, Code and Description. These are read from
     * the top level, not from an AuthResponce block. The list is empty if any of the three keys is
     * missing.
     */
    public ArrayList<AccountInfoBean> parseTokenResult(String response) {
        ArrayList<AccountInfoBean> accountInfoList=new ArrayList<AccountInfoBean>();
        AccountInfoBean accountInfo=new AccountInfoBean();

        JSONObject jsonObject=null;
        String code,tokenId,description;

        try {
            jsonObject=new JSONObject(response);
            tokenId=jsonObject.getString("TokenID");
            code=jsonObject.getString("Code");
            description=jsonObject.getString("Description");

            accountInfo.setTokenId(tokenId);
            accountInfo.setCode(code);
            accountInfo.setDescription(description);

            accountInfoList.add(accountInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountInfoList;
    }

    /**
     * Appends one TokenRecord per call to the persistent moveOutCases list. PersonID is read only
     * so that its absence fails the call; its value is not stored.
     */
    public Object parseMoveOutCases(String response) {
        if(moveOutCases==null)
            moveOutCases=new ArrayList<TokenRecord>();

        TokenRecord tokenRecord;
        JSONObject jsonObject=null;
        String accountID,clearanceCaseID,moveOutStatus,nickName;

        try {
            jsonObject=new JSONObject(response);

            accountID=jsonObject.getString("AccountID");
            clearanceCaseID=jsonObject.getString("ClearanceCaseID");
            moveOutStatus=jsonObject.getString("MoveOutStatus");
            nickName=jsonObject.getString("NickName");
            jsonObject.getString("PersonID");
            tokenRecord=new TokenRecord();
            tokenRecord.setAccountId(accountID);
            tokenRecord.setClearanceCaseId(clearanceCaseID);
            tokenRecord.setMoveOutStatus(moveOutStatus);
            tokenRecord.setNickName(nickName);

            moveOutCases.add(tokenRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moveOutCases;
    }

    /**
     * Replaces paymentStatuses with a new list holding one PaymentStatus. The keys codeField,
     * descriptionField and statusField are literal JSON key names, stored as statusCode, message
     * and status alongside PropertyChanged.
     */
    public Object parseStatusRecords(String response) {
        paymentStatuses=new ArrayList<PaymentStatus>();

        PaymentStatus status;
        JSONObject jsonObject=null;
        String propertyChanged,codeField,descriptionField,statusField;

        try {
            jsonObject=new JSONObject(response);

            propertyChanged=jsonObject.getString("PropertyChanged");
            codeField=jsonObject.getString("codeField");
            descriptionField=jsonObject.getString("descriptionField");
            statusField=jsonObject.getString("statusField");

            status=new PaymentStatus();
            status.setPropertyChanged(propertyChanged);
            status.setStatusCode(codeField);
            status.setMessage(descriptionField);
            status.setStatus(statusField);

            paymentStatuses.add(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentStatuses;
    }

    /**
     * Appends one PersonRecord per call to the persistent personRecords list. It stores PersonID
     * and the AuthResponce value, which is read with getString instead of as an object.
     */
    public Object parsePersonRecord(String response) {
        if (personRecords == null) personRecords = new ArrayList<PersonRecord>();
        PersonRecord personRecord;
        JSONObject jsonObject=null;
        String personId;
        String authResponse;

        try {
            jsonObject=new JSONObject(response);
            personId=jsonObject.getString("PersonID");
            authResponse=jsonObject.getString("AuthResponce");

            personRecord=new PersonRecord();
            personRecord.setPersonId(personId);
            personRecord.setAuthResponse(authResponse);

            personRecords.add(personRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personRecords;
    }

    /**
     * Same as parseStatusRecords but for the plain Code, Description and Status keys, with no
     * PropertyChanged. The result is written into the separate statuses field, which is replaced
     * on each call.
     */
    public Object parseStatusList(String response) {
        statuses=new ArrayList<PaymentStatus>();

        PaymentStatus status;
        JSONObject jsonObject=null;
        String code,description,status1;

        try {
            jsonObject=new JSONObject(response);

            code=jsonObject.getString("Code");
            description=jsonObject.getString("Description");
            status1=jsonObject.getString("Status");

            status=new PaymentStatus();
            status.setStatusCode(code);
            status.setMessage(description);
            status.setStatus(status1);

            statuses.add(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statuses;
    }

    /**
     * Expects a top-level JSON array. Each question's id and value come from the element's
     * _MasterDataProp object, and the Arabic and English texts come from the element itself. The
     * list is created right after the array parses, so a bad element returns the questions read
     * before it.
     */
    public ArrayList<SecretQuestion> parseSecurityQuestions(String response) {
        // stays null when the response is not a JSON array
        ArrayList<SecretQuestion> list=null;
        try {
            JSONArray array=new JSONArray(response);
            list=new ArrayList<SecretQuestion>();
            for(int i=0;i<array.length();i++){
                SecretQuestion question=new SecretQuestion();
                JSONObject object=array.getJSONObject(i);
                String questionArabic=object.getString("QuestionArabic");
                String questionEnglish=object.getString("QuestionEnglish");
                JSONObject obj=object.getJSONObject("_MasterDataProp");
                String id=obj.getString("ID");
                String value=obj.getString("Value");

                question.setQuestionArabic(questionArabic);
                question.setQuestionEnglish(questionEnglish);
                question.setId(id);
                question.setValue(value);

                list.add(question);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Appends a ContactRecord holding only ApplicationID to serviceRequests, the same list that
     * parseAddressRequests appends to, and returns that shared list.
     */
    public Object parseRequestApplicationId(String response) {
        if (serviceRequests == null) serviceRequests = new ArrayList<ContactRecord>();
        try {
            JSONObject object=new JSONObject(response);

            String applicationId=object.getString("ApplicationID");

            ContactRecord record=new ContactRecord();
            record.setApplicationId(applicationId);


            serviceRequests.add(record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serviceRequests;
    }

    /**
     * Branches on the StatusResponse Code. "114" and "115" each add a record with only that code
     * and its description. Any other code requires an Address block and adds a record with the
     * full status and address. Each record is added only after all its reads succeed, so a failure
     * leaves serviceRequests unchanged.
     */
    public Object parseAddressRequests(String response) {
        if (serviceRequests == null) {
            serviceRequests = new ArrayList<ContactRecord>();
        }

        try {
            JSONObject e = new JSONObject(response);
            JSONObject statusObj = e.getJSONObject("StatusResponse");
            String statusCode = statusObj.getString("Code");
            if(statusCode.equals("114")) {
                String description = statusObj.getString("Description");
                ContactRecord record = new ContactRecord();
                record.setStatusCode(statusCode);
                record.setDescription(description);

                serviceRequests.add(record);
            }
            else if(statusCode.equals("115")){
                String description = statusObj.getString("Description");
                ContactRecord record = new ContactRecord();
                record.setStatusCode(statusCode);
                record.setDescription(description);

                serviceRequests.add(record);
            }
            else{
                JSONObject addressObj = e.getJSONObject("Address");
                // Code is read again here into code; it holds the same text as statusCode.
                String status = statusObj.getString("Status");
                String code = statusObj.getString("Code");
                String desc = statusObj.getString("Description");
                String pobox = addressObj.getString("POBox");
                String address1 = addressObj.getString("Address1");
                String address2 = addressObj.getString("Address2");
                String address3 = addressObj.getString("Address3");
                String area = addressObj.getString("Area");
                String city = addressObj.getString("City");
                // Emirate is kept as text here, whereas parsePremisesAccount reads the field of
                // the same name as an int.
                String emirate = addressObj.getString("Emirate");
                String country = addressObj.getString("Country");
                String areaCode = addressObj.getString("AreaCode");
                ContactRecord record = new ContactRecord();
                record.setStatus(status);
                record.setStatusCode(code);
                record.setDescription(desc);
                record.setPoBox(pobox);
                record.setAddress1(address1);
                record.setAddress2(address2);
                record.setAddress3(address3);
                record.setArea(area);
                record.setCity(city);
                record.setEmirate(emirate);
                record.setCountry(country);
                record.setAreaCode(areaCode);
                serviceRequests.add(record);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return serviceRequests;
    }
    /**
     * Returns the top-level VersionID, or null rather than "" when the text cannot be parsed or
     * the key is missing.
     */
    public String parseVersionId(String response){
        String versionId = null;
        try {
            JSONObject object = new JSONObject(response);
            versionId=object.getString("VersionID");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versionId;
    }

    /**
     * Replaces accountSummaries with one AccountSummary per AccountDetails element. Each summary
     * is built from the element's first premise and its address, plus several account-level
     * fields. Page settings, PositiveBalAccountsCount and the AuthResponce values come from the
     * outer object and are copied into each summary. Any failure ends the loop and returns the
     * summaries built so far.
     */
    public Object parseAccountSummaries(String response) {
        accountSummaries=new ArrayList<AccountSummary>();

        JSONObject jsonObject=null;
        JSONArray countryListArray=null;
        String accountID,nickName,id,type,tariffType,areaCode,address1,address2,address3,poBox,area,city,isActive;
        String electricityMeter,waterMeter,electricityMeterCollection,waterMeterCollection;
        String serviceAgreement,outstandingBalance, billRoute;
        String isMovedOut, pageNumber, pageSize, totalCount, positiveBalAccountCount;
        String billCycle,code,tokenId,country,emirate,description;

        AccountSummary accountSummary;

        try {
            jsonObject=new JSONObject(response);

            // reading account details
            countryListArray=jsonObject.getJSONArray("AccountDetails");
            for(int i = 0; i<countryListArray.length(); i++){
                JSONObject obj = countryListArray.getJSONObject(i);

                accountID=obj.getString("AccountID");
                nickName=obj.getString("NickName");
                // getJSONArray throws when Premises is absent or not an array, and
                // getJSONObject(0) throws on an empty array. Either case ends the whole parse, and
                // earlier summaries are kept.
                JSONArray array=obj.getJSONArray("Premises");

                if(array!=null){
                    // Only the first premise is used; any later entries in the array are ignored.
                    JSONObject object = array.getJSONObject(0);
                    id=object.getString("ID");
                    type=object.getString("Type");
                    tariffType=object.getString("TariffType");
                    object.getString("Description");

                    JSONObject addressObj = object.getJSONObject("Address");
                    country=addressObj.getString("Country");
                    areaCode=addressObj.getString("AreaCode");
                    address1=addressObj.getString("Address1");
                    address2=addressObj.getString("Address2");
                    address3=addressObj.getString("Address3");
                    poBox = addressObj.getString("POBox");
                    area = addressObj.getString("Area");
                    city = addressObj.getString("City");
                    emirate = addressObj.getString("Emirate");

                    // ElectricityMeter, WaterMeter and ServiceAgreement come from the premise,
                    // while OutstandingBalance, BillCycle, BillRoute and the two collections come
                    // from the account element. Each is stored as text through getString.
                    electricityMeter= object.getString("ElectricityMeter");
                    waterMeter=object.getString("WaterMeter");
                    serviceAgreement=object.getString("ServiceAgreement");
                    outstandingBalance=obj.getString("OutstandingBalance");
                    billCycle=obj.getString("BillCycle");
                    billRoute = obj.getString("BillRoute");

                    electricityMeterCollection = obj.getString("ElectricityMeterCollection");
                    waterMeterCollection = obj.getString("WaterMeterCollection");
                    isMovedOut = obj.getString("IsMovedOut");
                    isActive =  obj.getString("IsActive");

                    // reading page settings
                    JSONObject pageSettings = jsonObject.getJSONObject("PageSettings");
                    pageNumber = pageSettings.getString("PageNumber");
                    pageSize = pageSettings.getString("PageSize");
                    totalCount = pageSettings.getString("TotalCount");

                    positiveBalAccountCount = jsonObject.getString("PositiveBalAccountsCount");

                    tokenId = jsonObject.getJSONObject("AuthResponce").getString("TokenID");
                    code = jsonObject.getJSONObject("AuthResponce").getString("Code");
                    description = jsonObject.getJSONObject("AuthResponce").getString("Description");

                    accountSummary=new AccountSummary();
                    accountSummary.setAccountId(accountID);
                    accountSummary.setNickName(nickName);
                    accountSummary.setPremiseId(id);
                    accountSummary.setType(type);
                    accountSummary.setTariffType(tariffType);
                    // The AuthResponce Description is passed both here and to setDescription
                    // below.
                    accountSummary.setAuthDescription(description);

                    accountSummary.setCountry(country);
                    accountSummary.setAreaCode(areaCode);
                    accountSummary.setAddress1(address1);
                    accountSummary.setAddress2(address2);
                    accountSummary.setAddress3(address3);
                    accountSummary.setPoBox(poBox);
                    accountSummary.setArea(area);
                    accountSummary.setCity(city);
                    accountSummary.setEmirate(emirate);

                    accountSummary.setElectricityMeter(electricityMeter);
                    accountSummary.setWaterMeter(waterMeter);
                    accountSummary.setServiceAgreement(serviceAgreement);
                    accountSummary.setBalance(outstandingBalance);
                    accountSummary.setBillCycle(billCycle);
                    accountSummary.setBillRoute(billRoute);

                    accountSummary.setElectricityMeterCollection(electricityMeterCollection);
                    accountSummary.setWaterMeterCollection(waterMeterCollection);
                    accountSummary.setMovedOut(isMovedOut);
                    accountSummary.setActive(isActive);

                    accountSummary.setPageNumber(pageNumber);
                    accountSummary.setPageSize(pageSize);
                    accountSummary.setTotalCount(totalCount);
                    accountSummary.setPositiveBalAccountsCount(positiveBalAccountCount);

                    accountSummary.setAuthTokenId(tokenId);
                    accountSummary.setAuthCode(code);
                    accountSummary.setDescription(description);

                    accountSummaries.add(accountSummary);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountSummaries;
    }
    /**
     * Same logic as parseAckOrFaultCode, typed as String. It returns the AckMessage StatusCode, or
     * the Fault FaultCode when AckMessage is present but not an object. When AckMessage is absent,
     * get throws and the method returns "".
     */
    public  String parseAckStatusCode(String response){
        String statusCode = "";
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            if (object.get("AckMessage") instanceof JSONObject) {
                statusCode = object.getJSONObject("AckMessage").getString("StatusCode");
            } else {
                statusCode = object.getJSONObject("Fault").getString("FaultCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusCode;
    }
    /**
     * Returns the ValidAccount text only when AccountValidation is an object. Otherwise, and when
     * the key is missing or the text does not parse, it returns null.
     */
    public String parseAccountValidation(String response){
        String validAccount = null;

        try {
            Object validAccountObject = new JSONObject(response).get("AccountValidation");
            if(validAccountObject instanceof JSONObject){
                validAccount = ((JSONObject) validAccountObject).getString("ValidAccount");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return validAccount;
    }
    /**
     * Returns a LinkedHashMap from BankCode to BankName, in the order the BResponse array lists
     * them. It returns "" when AckMessage is not an object, when its StatusCode is not "100", or
     * when any read fails. A repeated BankCode keeps its first position but takes the later name:
     * for codes A, B, A the order is A, B, with A mapped to the third element's name.
     */
    public Object parseBankNameMap(String response) {
        Map<String, String> bankNameMap = new LinkedHashMap<String, String>();
        JSONObject object;
        JSONArray bankResponse = null;
        try {
            object = new JSONObject(response);
            if (object.get("AckMessage") instanceof JSONObject) {
            if (object.getJSONObject("AckMessage").getString("StatusCode").equals("100")) {
                bankResponse = object.getJSONArray("BResponse");
                for (int i = 0; i < bankResponse.length(); i++) {
                    // object is reassigned to the current element; the outer object is not needed
                    // once BResponse has been taken from it.
                    object = bankResponse.getJSONObject(i);
                    String bankCode = object.getString("BankCode");
                    String bankName = object.getString("BankName");
                    bankNameMap.put(bankCode, bankName);
                    // Each bank's name and code are written to the debug log under the same tag.
                    Log.d("BankName",object.getString("BankName"));
                    Log.d("BankName",object.getString("BankCode"));

                }
            } else
                return "";
        }
        else{
            return "";
        }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return bankNameMap;
    }
    /**
     * Returns the AuthResponce Code when AuthResponce is an object. Otherwise it returns
     * CRMRefNumber when Message equals "Success" exactly, and "" for any other message. A missing
     * AuthResponce key throws at get, so that case returns "".
     */
    public String parseCrmRefNumber(String response) {
        JSONObject object;
        String message;
        String refNum = "";
        try {
            object = new JSONObject(response);
            if (object.get("AuthResponce") instanceof JSONObject) {
                refNum = object.getJSONObject("AuthResponce").getString("Code");
            } else {
                message = object.getString("Message");
                if (message.equals("Success")) {
                    refNum = object.getString("CRMRefNumber");
                } else {
                    refNum = "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refNum;
    }

    /**
     * Reduces the response to one of three strings: "100", "99" or "". A StatusCode other than
     * "100" and a FaultCode other than "99" both become "", as does any parse failure, including a
     * missing AckMessage key.
     */
    public String parseAckFaultStatus(String response) {
        String faultCode = "",ackCode="";
        try {
            JSONObject object = new JSONObject(response);
            if (object.get("AckMessage") instanceof JSONObject) {
                ackCode = object.getJSONObject("AckMessage").getString("StatusCode");
                if(ackCode.equals("100"))
                    return "100";
                else
                    return "";
            } else {
                faultCode = object.getJSONObject("Fault").getString("FaultCode");
                if(faultCode.equals("99")){
                    return "99";
                }
                else
                    return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Uses two different failure values: null when CheckBillSmoothing is present but not an
     * object, and "" when parsing fails or a key is missing. Otherwise Eligible is returned as
     * text.
     */
    public String parseBillSmoothingEligible(String response){
        Object eligible;
        String eligibility=null;
        try {
            eligible=new JSONObject(response).get("CheckBillSmoothing");
            if(eligible instanceof JSONObject){
                eligibility=((JSONObject)eligible).getString("Eligible");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            eligibility="";
        }
        return  eligibility;
    }
    /**
     * Returns the Base64string text when the top-level Status equals "100", and "" otherwise. The
     * catch takes any Exception, so a failure also leaves "".
     */
    public String parseBase64Document(String response){
        String strBase64 = "";
        try {
            JSONObject obj = new JSONObject(response);
            String code = obj.getString("Status");
            if (code.equals("100")) {
                strBase64 = obj.getString("Base64string");
            } else {
                strBase64 = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBase64;
    }
    /**
     * Walks a top-level array of AccountID entries. The first element whose AuthResponce is an
     * object makes the method return that Code String at once, discarding the IDs gathered so far.
     * An element without an AuthResponce key makes get throw, and the IDs gathered before it are
     * returned as the list.
     */
    public Object parseAccountIds(String response){
        ArrayList<String> accountIds= new ArrayList<String>();
        try {
            JSONArray array= new JSONArray(response);
            for(int i=0;i<array.length();i++){
                JSONObject authObject=array.getJSONObject(i);
                if(authObject.get("AuthResponce") instanceof JSONObject)
                    return authObject.getJSONObject("AuthResponce").getString("Code");
                else{
                    String accountID=array.getJSONObject(i).getString("AccountID");
                    accountIds.add(accountID);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountIds;
    }
    /**
     * Returns a List of BillSmoothingMonth built from BudgetFacilityPayment when AckMessage
     * StatusCode is "100", and "" otherwise. A JSON or date parse failure also returns "" and
     * drops the months already built. Each Date moves from yyyy-MM-dd to dd-MM-yyyy, so the day
     * and year change places.
     */
    public Object parseScheduledPayments(String response){
        List<BillSmoothingMonth> monthsList=new ArrayList<BillSmoothingMonth>();

        JSONObject object;
        String date,scheduledAmount,datePaymentFormat;

        try {
            object = new JSONObject(response);
            if (object.get("AckMessage") instanceof JSONObject) {
                if (object.getJSONObject("AckMessage").getString("StatusCode").equals("100")) {
                    JSONArray paymentDetails = object.getJSONArray("BudgetFacilityPayment");
                    for (int i = 0; i < paymentDetails.length(); i++) {
                        JSONObject detail = paymentDetails.getJSONObject(i);
                        date = detail.getString("Date");
                        // Parsing uses the default locale while formatting fixes English.
                        // DateFormat.parse(String) need not consume the whole text, so a time part
                        // after the date is ignored.
                        Date d=new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        datePaymentFormat= new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(d);
                        scheduledAmount = detail.getString("ScheduledAmount");
                        monthsList.add(new BillSmoothingMonth(datePaymentFormat, scheduledAmount));
                    }
                    return monthsList;
                } else return "";
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Like parseScheduledPayments, but reads SchedulePayment.PaymentDetails and adds one outcome:
     * when AckMessage is present but not an object and Fault is an object with FaultCode "98", it
     * returns "98". A response without AckMessage throws at get and returns "".
     */
    public Object parseScheduledPaymentsAck(String response){
        List<BillSmoothingMonth> monthsList=new ArrayList<BillSmoothingMonth>();

        JSONObject object,scheduledObject;
        String date,scheduledAmount,datePaymentFormat;

        try {
            object = new JSONObject(response);
            if (object.get("AckMessage") instanceof JSONObject) {
                if (object.getJSONObject("AckMessage").getString("StatusCode").equals("100")) {
                    scheduledObject=object.getJSONObject("SchedulePayment");
                    JSONArray paymentDetails = scheduledObject.getJSONArray("PaymentDetails");
                    for (int i = 0; i < paymentDetails.length(); i++) {
                        JSONObject detail = paymentDetails.getJSONObject(i);
                        date = detail.getString("Date");
                        Date d=new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        datePaymentFormat= new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(d);
                        scheduledAmount = detail.getString("ScheduledAmount");
                        monthsList.add(new BillSmoothingMonth(datePaymentFormat, scheduledAmount));
                    }
                    return monthsList;
                } else return "";
            } else {
                if(object.get("Fault") instanceof JSONObject){
                    if(object.getJSONObject("Fault").getString("FaultCode").equals("98"))
                        return "98";
                }
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns a one-entry HashMap from the caller's accountIdInput to the response's ApplicationID
     * when AckMessage StatusCode is "100", and "" otherwise. The key comes only from the argument;
     * nothing in the response is compared with it.
     */
    public Object parseApplicationMap(String response, String accountIdInput){
        JSONObject object;
        Map<String,String> applicationMap=new HashMap<String, String>();
        try {
            object=new JSONObject(response);
            if (object.get("AckMessage") instanceof JSONObject) {
                if (object.getJSONObject("AckMessage").getString("StatusCode").equals("100")) {
                    applicationMap.put(accountIdInput,object.getString("ApplicationID"));
                    return applicationMap;
                }
                else
                    return "";
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Same flow as parseAutoPayAccounts, but each account reads PremiseID and PremiseAddress in
     * place of AliasName and uses the nine-argument AccountInfo constructor. The outcomes match:
     * the list when StatusCode is "100", and "" otherwise or on any failure.
     */
    public Object parsePayeeAccountsWithPremise(String response){
        List<AccountInfo> accountInfoGirdList=new ArrayList<AccountInfo>();
        String accountId,nbbStatus,autoPayStartDate,autoPayStartDateArray[],status,premiseId, premiseAddress;
        JSONObject jsonObject=null,ackMessageObj=null, jsonObjectAccount=null;
        JSONArray payeeAccountArray=null;
        String bankName="";
        String iBANNumber="";

        try {
            jsonObject=new JSONObject(response);
            if(jsonObject.get("AckMessage") instanceof JSONObject ){
                ackMessageObj=jsonObject.getJSONObject("AckMessage");
                if(ackMessageObj.getString("StatusCode").equals("100")) {
                    payeeAccountArray=jsonObject.getJSONArray("PayeeAccount");
                    for(int i=0;i<payeeAccountArray.length();i++){
                        jsonObjectAccount=payeeAccountArray.getJSONObject(i);
                        accountId=jsonObjectAccount.getString("AccountID");
                        status=jsonObjectAccount.getString("AutoPayStatusFlag");
                        autoPayStartDate=jsonObjectAccount.getString("AutoPayStartDate");
                        // As in parseAutoPayAccounts, only the text before the first space is kept
                        // as the start date.
                        autoPayStartDateArray=autoPayStartDate.split(" ");
                        if (status.equals("Active")){
                            nbbStatus=jsonObjectAccount.getString("NBBStatus");
                        }
                        else {
                            nbbStatus="";
                        }
                        premiseId=jsonObjectAccount.getString("PremiseID");
                        premiseAddress=jsonObjectAccount.getString("PremiseAddress");
                        bankName=jsonObjectAccount.getString("BankName");
                        iBANNumber=jsonObjectAccount.getString("IBANNumber");
                        AccountInfo detailAccount=new AccountInfo(accountId,status,nbbStatus,premiseId,premiseAddress,false,bankName,iBANNumber,autoPayStartDateArray[0]);
                        accountInfoGirdList.add(detailAccount);
                    }
                    return accountInfoGirdList;
                }
                else
                    return "";
            }
            else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
