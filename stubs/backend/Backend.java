// Stand-in for the utility's backend (stubs/, see README): the state of one server run, loaded
// from backend-data.json, and one handler per service path. Each reply is computed from the
// request and that state, and what a call changes stays changed for the run.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Backend {

	interface Handler {
		JsonElement handle(JsonObject request);
	}

	static final String SUBSCRIBE = "609380000", UNSUBSCRIBE = "609380001";
	static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");

	final Map<String, Handler> routes = new HashMap<String, Handler>();
	final JsonObject data;
	final String baseUrl;
	final Map<String, String> sessions = new HashMap<String, String>(); // token -> person id
	final Map<String, JsonObject> transactions = new HashMap<String, JsonObject>();
	final Map<String, JsonObject> requests = new LinkedHashMap<String, JsonObject>(); // by reference number
	final Map<String, byte[]> documents = new HashMap<String, byte[]>();
	final List<String> outbox = new ArrayList<String>(); // the PINs and e-mails sent
	private final Random random = new Random();
	private int sequence = 1000;

	Backend(JsonObject data, String baseUrl) {
		this.data = data;
		this.baseUrl = baseUrl;
		String login = "LoginService.svc/", user = "UserService.svc/";
		String account = "AccountService.svc/", bill = "BillService.svc/", pay = "PaymentService.svc/";
		String ddr = "DirectDebitRegistration.svc/";
		routes.put(login + "ValidateUserCredentials", this::validateUserCredentials);
		routes.put(login + "CreateUser", this::createUser);
		routes.put(login + "CreateMigratedUser", this::createUser);
		routes.put(login + "ChangePassword", this::changePassword);
		routes.put(login + "ANDRIODAPPVersion", r -> o("VersionID", s(data, "AppVersion")));
		routes.put(user + "GetUserDetails", this::getUserDetails);
		routes.put(user + "GetUserDetail", this::getUserDetail);
		routes.put(user + "FetchPersonID", this::fetchPersonId);
		routes.put(user + "CreateResidentialDraftUserWithPIN", this::createDraftUser);
		routes.put(user + "RegeneratePinForUser", this::regeneratePin);
		routes.put(user + "ValidatePinAndActiveuser", this::validatePin);
		routes.put("Userservice.svc/ActivatePortalUser", this::activatePortalUser);
		routes.put(user + "SetUserDetails", this::setUserDetails);
		routes.put(user + "GetPersonMaintenanceDetails", this::getPersonMaintenanceDetails);
		routes.put(user + "SendNotification", this::sendNotification);
		routes.put(user + "SubmitEnquiry", r -> submit(r, "Enquiry", "ENQ-"));
		routes.put(user + "SubmitSuggestion", r -> submit(r, "Suggestion", "SUG-"));
		routes.put("User/SubmitIncident.svc", r -> submit(r, "Incident", "INC-"));
		routes.put("User.svc/GetUserDetails", this::getPersonSummary);
		routes.put("MasterService.svc/GetSecretQuestions", this::getSecretQuestions);
		routes.put("MasterService.svc/GetEnquiryTypes", this::getEnquiryTypes);
		routes.put(account + "GetAccountsForUser", this::getAccountsForUser);
		routes.put(account + "GetAccount", this::getAccount);
		routes.put(account + "SetBillPreferenceForAccount", this::setBillPreference);
		routes.put(account + "GetLatestBill", this::getLatestBill);
		routes.put(account + "GetDashboardDetailsForAccount", this::getDashboardDetails);
		routes.put(bill + "GetBill", this::getBill);
		routes.put(bill + "GetBillInfoListForAccount", this::getBillInfoList);
		routes.put(bill + "GetPaymentInfoListForAccount", this::getPaymentInfoList);
		routes.put(pay + "GetSavedCardsForPerson", this::getSavedCards);
		routes.put(pay + "RegisterPaymentForAccounts", this::registerPayment);
		routes.put(pay + "FinalizePaymentForAccounts", this::finalizePayment);
		routes.put(pay + "AuthorizePaymentForAccounts", this::authorizePayment);
		routes.put(pay + "RemoveSavedCardForPerson", this::removeSavedCard);
		routes.put("MoveIn.svc/IsValidPremiseID", this::isValidPremise);
		routes.put("MoveIn.svc/GetCountries", this::getCountries);
		routes.put("MoveIn.svc/SubmitMoveInAppicationForResident", this::submitMoveIn);
		routes.put("MoveIn.svc/UploadMoveInDocument", this::uploadMoveInDocument);
		routes.put("Movein.svc/SaveDocuments", this::saveDocuments);
		routes.put("MoveOut.svc/GetMoveOutList", this::getMoveOutList);
		routes.put("MoveOut.svc/IsMoveOutAllowed", this::isMoveOutAllowed);
		routes.put("MoveOut.svc/initiateMoveoutClearance", this::initiateMoveOut);
		routes.put("MoveOut.svc/GetDocumentBase64String", this::getClosingLetter);
		routes.put("Master.svc/GetBankListMetadata", this::getBankList);
		routes.put("Refund.svc/SetRefundChannel", this::setRefundChannel);
		routes.put(ddr + "GetCBBanksList", signedIn(this::getCbBanks));
		routes.put(ddr + "GetMyAccountForUser", signedIn(this::getMyAccounts));
		routes.put(ddr + "GeOtherAccountForUser", signedIn(this::getOtherAccounts));
		routes.put(ddr + "SaveOtherSubscribedAccounts", signedIn(this::saveOtherAccount));
		routes.put(ddr + "ValidateOutstandingBalance", signedIn(this::validateOutstandingBalance));
		routes.put(ddr + "ValidateIBANWithID", signedIn(this::validateIban));
		routes.put(ddr + "SaveDDARequest", signedIn(this::saveDdaRequest));
		routes.put(ddr + "UpdateDDARequest", signedIn(this::updateDdaRequest));
		routes.put(ddr + "MobileUploadDocument", signedIn(this::uploadMobileDocument));
		routes.put(ddr + "GetBudgetFacility", signedIn(this::getBudgetFacility));
		routes.put(ddr + "CalculateBudgetFacility", signedIn(this::calculateBudgetFacility));
		routes.put(ddr + "RegisterforBillSmoothing", signedIn(r -> billSmoothing(obj(r, "RegisterBillSmoothingRequest"), true)));
		routes.put(ddr + "UnsubscribeBillsmoothing", signedIn(r -> billSmoothing(obj(r, "StopBudgeRequest"), false)));
		routes.put(ddr + "ValidateNbbCancelSAExist", signedIn(this::validateNbbCancelSa));
		routes.put(ddr + "CheckBillSmoothing", signedIn(this::checkBillSmoothing));
		routes.put(ddr + "ValidateAccount", signedIn(this::validateAccount));
		routes.put("ReadSRStatusService.svc/ReadSRStatus", this::readSrStatus);
		routes.put("CreateSRForBillSmoothingService.svc/CreateSRForBillSmoothing", this::createSr);
		routes.put("ReadTermsAndConditionsService.svc/ReadTermsAndConditions", this::readTerms);
		routes.put("GetAccountDetailsService.svc/GetAccountDetailsForUser", this::getDdaAccountDetails);
	}

	// ---- sign-in, users and profiles ----

	JsonElement validateUserCredentials(JsonObject r) {
		JsonObject p = byUser(s(r, "UserID"));
		if (p == null || !s(r, "Pwd").equals(s(p, "Password"))) {
			return o("TokenID", "", "Code", "WrongPassword", "Description", "WrongPassword");
		}
		String token = openSession(s(p, "PersonID"));
		List<JsonObject> accounts = accountsOf(s(p, "PersonID"));
		// A migrated user sets a new password first; the word carries the account to do it for.
		String word = p.get("Migrated").getAsBoolean() && !accounts.isEmpty()
				? "ResetPassword|" + s(accounts.get(0), "AccountID") : "Continue";
		return o("TokenID", token, "Code", word, "Description", word);
	}

	JsonElement createUser(JsonObject r) {
		String userId = s(r, "UserID"), password = s(r, "Pwd");
		JsonObject p = null;
		for (JsonObject c : list(data, "People")) {
			// A migrated customer sets the user up again, under the old user name or a new one.
			if ((s(c, "UserID").isEmpty() || c.get("Migrated").getAsBoolean()) && s(c, "EmailID").equalsIgnoreCase(s(r, "EmailID"))) {
				p = c;
			}
		}
		String problem = userId.isEmpty() || password.isEmpty() ? "A user name and a password are required"
				: p == null ? "No customer without a user has this e-mail"
				: byUser(userId) != null && byUser(userId) != p ? "This user name is taken"
				: !p.get("Activated").getAsBoolean() ? "Activate the account with the PIN first" : null;
		if (problem != null) {
			return o("TokenID", "", "Code", "101", "Description", problem);
		}
		p.addProperty("UserID", userId);
		p.addProperty("Password", password);
		p.addProperty("Migrated", false);
		return o("TokenID", openSession(s(p, "PersonID")), "Code", "100", "Description", "The user was created");
	}

	JsonElement changePassword(JsonObject r) {
		String token = s(r, "token"), personId = sessions.get(token);
		JsonObject p = byUser(s(r, "userreq.UserID"));
		if (personId == null) {
			return o("TokenID", "", "Code", "121", "Description", "Your session has expired");
		}
		if (p == null || !personId.equals(s(p, "PersonID")) || s(r, "userreq.Pwd").isEmpty()) {
			return o("TokenID", token, "Code", "101", "Description", "The password could not be changed");
		}
		p.addProperty("Password", s(r, "userreq.Pwd"));
		p.addProperty("Migrated", false);
		return o("TokenID", token, "Code", "100", "Description", "Your password was changed");
	}

	JsonElement getUserDetails(JsonObject r) {
		JsonObject auth = auth(r), p = findPerson(s(r, "userreq.Item"));
		if (ok(auth) && p == null) {
			auth = status("123", "No residential customer matches " + s(r, "userreq.Item"));
		}
		return ok(auth) ? userJson(p, auth) : noUser(auth);
	}

	JsonElement getUserDetail(JsonObject r) {
		JsonObject p = findPerson(s(r, "Item"));
		return p != null ? userJson(p, status("100", "Success")) : noUser(status("123", "No customer matches " + s(r, "Item")));
	}

	JsonObject userJson(JsonObject p, JsonObject auth) {
		JsonObject question = byId(list(data, "SecretQuestions"), "ID", s(p, "SecretQuestionID"));
		JsonObject profile = o("PersonID", s(p, "PersonID"),
				"ContactPreference", o("ContactMode", p.get("ContactMode"), "SubscribedToNewsLetters", false),
				"SecretQuestion", o("QuestionEnglish", s(question, "QuestionEnglish"), "QuestionArabic", s(question, "QuestionArabic"),
						"_MasterDataProp", o("ID", s(p, "SecretQuestionID"))),
				"SecretAnswer", s(p, "SecretAnswer"));
		JsonArray names = new JsonArray();
		names.add(o("Type", "English", "Name1", s(p, "NameEnglish"), "IsPrimary", true));
		names.add(o("Type", "Arabic", "Name1", s(p, "NameArabic"), "IsPrimary", false));
		JsonObject person = o("BillRoute", o("BillPreference", p.get("BillPreference")),
				"LanguagePreference", p.get("LanguagePreference"), "Nationality", s(p, "Nationality"), "Gender", p.get("Gender"),
				"PassportNumber", s(p, "PassportNumber"), "NickName", s(p, "NameEnglish"), "Address", p.get("Address"),
				"PrimaryName", s(p, "NameEnglish"), "EmiratesID", s(p, "EmiratesID"), "EmailID", s(p, "EmailID"),
				"Name", names, "Phone", p.get("Phone"));
		return o("UserID", s(p, "UserID"), "Profile", profile, "Resident", o("Person", person),
				"isMigrated", p.get("Migrated"), "AuthResponce", auth);
	}

	static JsonObject noUser(JsonObject auth) {
		return o("UserID", "", "Profile", null, "Resident", null, "isMigrated", false, "AuthResponce", auth);
	}

	JsonElement getPersonSummary(JsonObject r) {
		JsonObject p = person(s(r, "personID"));
		if (!ok(auth(r)) || p == null) {
			return o("AuthResponce", ok(auth(r)) ? status("101", "Unknown person") : auth(r));
		}
		return o("Nationality", s(p, "Nationality"), "PassportNumber", s(p, "PassportNumber"),
				"PersonEnglishName", s(p, "NameEnglish"), "PersonArabicName", s(p, "NameArabic"),
				"DateOfBirth", s(p, "DateOfBirth"), "EmailID", s(p, "EmailID"));
	}

	JsonElement fetchPersonId(JsonObject r) {
		JsonObject flags = obj(r, "PersonFetchConfiguration");
		String id = s(r, "ID");
		for (JsonObject p : list(data, "People")) {
			JsonObject account = account(id);
			if ("true".equals(s(flags, "IsEmiratesID")) && !digits(id).isEmpty() && digits(id).equals(digits(s(p, "EmiratesID")))
					|| "true".equals(s(flags, "IsUserID")) && id.equalsIgnoreCase(s(p, "UserID")) && !id.isEmpty()
					|| "true".equals(s(flags, "IsEmailID")) && id.equalsIgnoreCase(s(p, "EmailID"))
					|| "true".equals(s(flags, "IsAccountNumber")) && account != null && s(account, "PersonID").equals(s(p, "PersonID"))) {
				return o("PersonID", s(p, "PersonID"), "AuthResponce", status("100", "Success"));
			}
		}
		return o("AuthResponce", status("101", "No customer matches " + id));
	}

	JsonElement createDraftUser(JsonObject r) {
		JsonObject p = null;
		for (JsonObject c : list(data, "People")) {
			if (!digits(s(r, "EmiratesID")).isEmpty() && digits(s(r, "EmiratesID")).equals(digits(s(c, "EmiratesID")))) {
				p = c;
			}
		}
		if (p == null) {
			return pinReply("101", "This Emirates ID is not registered", "");
		}
		return issuePin(p);
	}

	JsonElement regeneratePin(JsonObject r) {
		JsonObject p = person(s(r, "PersonID"));
		return p == null ? pinReply("101", "Unknown person", "") : issuePin(p);
	}

	/** Codes as the activation screen reads them: 100 PIN sent, 139 sent again, 121 user exists, 102 no active account. */
	JsonObject issuePin(JsonObject p) {
		String personId = s(p, "PersonID");
		if (!s(p, "UserID").isEmpty()) {
			return pinReply("121", "A user already exists for this Emirates ID", personId);
		}
		boolean hasAccount = false;
		for (JsonObject a : accountsOf(personId)) {
			hasAccount |= a.get("Active").getAsBoolean();
		}
		if (!hasAccount) {
			return pinReply("102", "No active account is linked to this Emirates ID", personId);
		}
		boolean again = p.has("PIN");
		String pin = String.format(Locale.US, "%04d", random.nextInt(10000));
		p.addProperty("PIN", pin);
		outbox.add("SMS to " + s(p.getAsJsonArray("Phone").get(0).getAsJsonObject(), "Number") + ": your activation PIN is " + pin);
		return pinReply(again ? "139" : "100", "A PIN was sent to your registered mobile number", personId);
	}

	static JsonObject pinReply(String code, String description, String personId) {
		return o("Code", code, "Description", description, "Status", code.equals("100") || code.equals("139") ? "Success" : "Failed",
				"PersonID", personId);
	}

	JsonElement validatePin(JsonObject r) {
		JsonObject p = person(s(r, "PersonID"));
		if (p == null || !p.has("PIN") || !s(p, "PIN").equals(s(r, "PIN1"))) {
			return o("Status", "Failed", "Code", "107", "Description", "The PIN is not valid", "TokenID", "",
					"AuthResponce", status("107", "The PIN is not valid"));
		}
		p.remove("PIN");
		p.addProperty("Activated", true);
		String token = openSession(s(p, "PersonID"));
		return o("Status", "Success", "Code", "100", "Description", "The PIN is valid", "TokenID", token, "AuthResponce", auth(token));
	}

	JsonElement activatePortalUser(JsonObject r) {
		JsonObject p = person(s(r, "PIN.PersonID")), auth = auth(r);
		boolean mine = p != null && s(p, "PersonID").equals(sessions.get(s(r, "token")));
		if (mine) {
			p.addProperty("Activated", true);
		}
		return o("Status", mine ? "Success" : "Failed", "Code", mine ? "100" : "140",
				"Description", mine ? "The account was activated" : "The account could not be activated", "AuthResponce", auth);
	}

	JsonElement setUserDetails(JsonObject r) {
		JsonObject u = obj(r, "userdetails"), auth = auth(r);
		JsonObject p = person(s(u, "PersonID").isEmpty() ? s(u, "Profile.PersonID") : s(u, "PersonID"));
		if (!ok(auth) || p == null) {
			return o("Status", "Failed", "Code", ok(auth) ? "101" : "121", "Description", ok(auth) ? "Unknown person" : "Your session has expired",
					"AuthResponce", auth);
		}
		JsonObject in = obj(u, "Resident.Person");
		copy(in, "EmailID", p, "EmailID");
		copy(in, "LanguagePreference", p, "LanguagePreference");
		copy(in, "BillRoute.BillPreference", p, "BillPreference");
		copy(u, "Profile.ContactPreference.ContactMode", p, "ContactMode");
		copy(u, "Profile.SecretAnswer", p, "SecretAnswer");
		copy(u, "Profile.SecretQuestion._MasterDataProp.ID", p, "SecretQuestionID");
		if (at(in, "Address") != null) {
			mergeAddress(p, obj(in, "Address"));
		}
		JsonArray phones = p.getAsJsonArray("Phone");
		for (JsonObject change : list(in, "Phone")) {
			String action = s(change, "RowAction");
			JsonObject old = null;
			for (JsonObject phone : list(p, "Phone")) {
				if (s(phone, "Sequence").equals(s(change, "Sequence")) || !change.has("Sequence") && s(phone, "Type").equals(s(change, "Type"))) {
					old = phone;
				}
			}
			if (action.equalsIgnoreCase("Delete")) {
				if (old != null) {
					phones.remove(old);
				}
			} else if (old != null) {
				old.add("Number", change.get("Number"));
				old.add("InternationalPrefix", change.get("InternationalPrefix"));
				old.addProperty("Version", old.get("Version").getAsInt() + 1);
			} else {
				int sequence = 0;
				for (JsonObject phone : list(p, "Phone")) {
					sequence = Math.max(sequence, phone.get("Sequence").getAsInt());
				}
				phones.add(o("Type", change.get("Type"), "InternationalPrefix", s(change, "InternationalPrefix"), "Number", s(change, "Number"),
						"Extension", "", "Mask", "", "Version", 1, "Sequence", sequence + 1, "RowAction", ""));
			}
		}
		return o("Status", "Success", "Code", "100", "Description", "Your details were updated", "AuthResponce", auth);
	}

	JsonElement getPersonMaintenanceDetails(JsonObject r) {
		JsonObject p = findPerson(s(r, "userreq.Item"));
		return o("Resident", p == null ? null : o("Person", o("Address", p.get("Address"))), "AuthResponce", auth(r));
	}

	JsonElement sendNotification(JsonObject r) {
		JsonObject p = null;
		for (JsonObject entry : list(r, "Dictionary")) {
			if ("UserID".equals(s(entry, "Key")) && p == null) {
				p = byUser(s(entry, "Value"));
			}
		}
		if (p == null) {
			return o("StatusResponse", o("Status", "Failed", "Code", "101", "Description", "No user has this name"), "EmailID", "");
		}
		outbox.add("E-mail to " + s(p, "EmailID") + ": how to reset the password of user " + s(p, "UserID"));
		return o("StatusResponse", o("Status", "Success", "Code", "100", "Description", "An e-mail was sent"), "EmailID", s(p, "EmailID"));
	}

	JsonElement getSecretQuestions(JsonObject r) {
		JsonArray questions = new JsonArray();
		for (JsonObject q : list(data, "SecretQuestions")) {
			questions.add(o("QuestionArabic", s(q, "QuestionArabic"), "QuestionEnglish", s(q, "QuestionEnglish"),
					"_MasterDataProp", o("ID", s(q, "ID"), "Value", s(q, "QuestionEnglish"))));
		}
		return questions;
	}

	JsonElement getEnquiryTypes(JsonObject r) {
		JsonArray types = new JsonArray();
		for (JsonObject t : list(data, "EnquiryTypes")) {
			types.add(o("EnquiryTypeArabic", s(t, "Arabic"), "EnquiryTypeEnglish", s(t, "English"), "MasterDataEnqTpy", o("ID", s(t, "ID"))));
		}
		return types;
	}

	/** An enquiry, suggestion or incident: kept under a new reference number, or refused (echoed without a number). */
	JsonElement submit(JsonObject r, String kind, String prefix) {
		String refusal = s(r, "Description").isEmpty() || !s(r, "EmailID").contains("@") ? "A description and a valid e-mail are required"
				: !s(r, "PersonID").isEmpty() && person(s(r, "PersonID")) == null ? "No person has the ID " + s(r, "PersonID")
				: kind.equals("Enquiry") && byId(list(data, "EnquiryTypes"), "ID", s(r, "EnquiryType.Code")) == null ? "Please choose an enquiry type" : null;
		String reference = refusal == null ? next(prefix) : "";
		JsonObject kept = kind.equals("Suggestion") ? o("Name", s(r, "Name"), "EmailID", s(r, "EmailID"), "Description", s(r, "Description"))
				: o("IsAuthenticated", sessions.containsKey(s(r, "token")), "PersonID", s(r, "PersonID"), "EnquiryType", at(r, "EnquiryType"),
						"ProblemType", at(r, "ProblemType"), "Name", s(r, "Name"), "EmailID", s(r, "EmailID"), "AccountNumber", s(r, "AccountNumber"),
						"Description", s(r, "Description"), "RelatedToPremise", s(r, "RelatedToPremise"), "PremiseID", s(r, "PremiseID"),
						"MobileNumber", s(r, "MobileNumber"), "DocumentURL", s(r, "DocumentURL"));
		kept.addProperty("RequestNumber", reference);
		if (refusal != null) {
			return o("StatusResponse", o("Status", "Failed", "Code", "101", "Description", refusal), kind, kept);
		}
		kept.addProperty("Kind", kind);
		requests.put(reference, kept);
		return o("StatusResponse", o("Status", "Success", "Code", "100", "Description", "Registered under reference " + reference), kind, kept);
	}

	// ---- accounts and bills ----

	JsonElement getAccountsForUser(JsonObject r) {
		JsonObject filter = obj(r, "accountfilter"), auth = auth(r);
		boolean inactive = "true".equals(s(filter, "AccountFetchConfiguration.FetchInActiveAccounts"));
		int page = number(s(filter, "PageSettings.PageNumber"), 1), size = number(s(filter, "PageSettings.PageSize"), 50);
		List<JsonObject> all = new ArrayList<JsonObject>();
		int positive = 0;
		for (JsonObject a : accountsOf(s(filter, "PersonRequest.PersonID"))) {
			if (ok(auth) && (inactive || a.get("Active").getAsBoolean())) {
				all.add(a);
				positive += balance(a) > 0 ? 1 : 0;
			}
		}
		JsonArray details = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			JsonObject a = all.get(i), premise = premise(s(a, "PremiseID"));
			JsonArray premises = new JsonArray();
			premises.add(o("ID", s(premise, "ID"), "Type", s(premise, "Type"), "TariffType", s(a, "Tariff"), "Description", s(premise, "Description"),
					"Address", premise.get("Address"), "ElectricityMeter", s(premise, "ElectricityMeter"), "WaterMeter", s(premise, "WaterMeter"),
					"ServiceAgreement", "SA-" + s(a, "AccountID")));
			details.add(o("AccountID", s(a, "AccountID"), "NickName", s(a, "NickName"), "Premises", premises,
					"OutstandingBalance", money(balance(a)), "BillCycle", s(a, "BillCycle"), "BillRoute", s(a, "BillPreference"),
					"ElectricityMeterCollection", s(premise, "ElectricityMeter"), "WaterMeterCollection", s(premise, "WaterMeter"),
					"IsMovedOut", a.get("MovedOut"), "IsActive", a.get("Active")));
		}
		return o("AccountDetails", details.size() == 0 ? null : details,
				"PageSettings", o("PageNumber", "" + page, "PageSize", "" + size, "TotalCount", "" + all.size()),
				"PositiveBalAccountsCount", "" + positive, "AuthResponce", auth);
	}

	JsonElement getAccount(JsonObject r) {
		JsonObject a = account(s(r, "personaccountrequest.AccountID")), auth = auth(r);
		if (!ok(auth) || a == null) {
			return o("AccountID", s(r, "personaccountrequest.AccountID"), "Premises", null,
					"AuthResponce", ok(auth) ? status("101", "Unknown account") : auth);
		}
		JsonObject premise = premise(s(a, "PremiseID"));
		JsonArray premises = new JsonArray(), meters = new JsonArray();
		premises.add(o("ID", s(premise, "ID"), "Type", s(premise, "Type"), "Address", premise.get("Address")));
		meters.add(o("ServiceAgreement", o("TariffType", s(a, "Tariff"))));
		return o("AccountID", s(a, "AccountID"), "Premises", premises, "BillCycle", o("MasterData", o("Value", s(a, "BillCycle"))),
				"BillRoute", o("BillPreference", s(a, "BillPreference")), "ElectricityMeterCollection", o("ElectricityMeter", meters),
				"AuthResponce", auth);
	}

	JsonElement setBillPreference(JsonObject r) {
		JsonObject in = obj(r, "CL_AccountBillPreferenceRequest"), auth = auth(r);
		JsonObject a = account(s(in, "AccountRequest.AccountID"));
		String preference = s(in, "BillRoute.BillPreference");
		String problem = !ok(auth) ? "Your session has expired"
				: a == null || !s(a, "PersonID").equals(s(in, "AccountRequest.PersonID")) ? "The account is not yours"
				: !preference.equals("0") && !preference.equals("1") ? "Unknown bill preference" : null;
		if (problem != null) {
			return o("Status", "Failed", "Code", ok(auth) ? "101" : "121", "Description", problem, "AuthResponce", auth);
		}
		a.addProperty("BillPreference", preference);
		if (preference.equals("1")) {
			mergeAddress(person(s(a, "PersonID")), obj(in, "Address")); // paper bills go to the person's address
		}
		return o("Status", "Success", "Code", "100", "Description", "The bill preference was changed", "AuthResponce", auth);
	}

	JsonElement getBill(JsonObject r) {
		JsonObject a = account(s(r, "CL_BillRequest.AccountID")), auth = auth(r);
		String billId = s(r, "CL_BillRequest.BillID");
		JsonObject b = a == null ? null : billId.isEmpty() ? latestBill(a) : byId(list(a, "Bills"), "BillID", billId);
		if (!ok(auth) || b == null) {
			return o("AuthResponce", ok(auth) ? status("101", "Unknown bill") : auth);
		}
		JsonObject water = usage(a, b, "Water"), electricity = usage(a, b, "Electricity");
		double current = num(water, "TotalCharges") + num(electricity, "TotalCharges");
		return o("PreviousCharges", money(num(b, "Previous")), "PaymentsReceived", money(num(b, "Paid")),
				"CurrentCycleCharges", money(current), "TotalDue", money(billTotal(a, b)), "OtherCharges", money(num(b, "Other")),
				"AdjustmentsAndCorrection", "0.00", "MunicipalBalanceAmt", money(num(b, "Municipal")),
				"WaterConsumption", water, "ElectricityConsumption", electricity, "AuthResponce", auth);
	}

	/** One kind of consumption of a bill, charged at the account's tariff. */
	JsonObject usage(JsonObject a, JsonObject b, String kind) {
		JsonObject rates = obj(data.getAsJsonObject("Tariffs").getAsJsonObject(s(a, "Tariff")), kind);
		double green = num(b, kind + ".Green"), red = num(b, kind + ".Red");
		double greenCharges = round(green * num(rates, "Green")), redCharges = round(red * num(rates, "Red"));
		return o("TotalCharges", money(greenCharges + redCharges), "GreenTariff", s(rates, "Green"), "GreenCosumption", s(b, kind + ".Green"),
				"GreenCharges", money(greenCharges), "RedTariff", s(rates, "Red"), "RedConsumption", s(b, kind + ".Red"), "RedCharges", money(redCharges));
	}

	double billTotal(JsonObject a, JsonObject b) {
		return round(num(b, "Previous") - num(b, "Paid") + num(b, "Other") + num(b, "Municipal")
				+ num(usage(a, b, "Water"), "TotalCharges") + num(usage(a, b, "Electricity"), "TotalCharges"));
	}

	JsonObject latestBill(JsonObject a) {
		JsonObject latest = null;
		for (JsonObject b : list(a, "Bills")) {
			if (latest == null || s(b, "BillDate").compareTo(s(latest, "BillDate")) > 0) {
				latest = b;
			}
		}
		return latest;
	}

	JsonElement getLatestBill(JsonObject r) {
		JsonObject a = account(s(r, "billfilter.AccountRequest.AccountID")), auth = auth(r);
		JsonObject b = a == null ? null : latestBill(a);
		if (!ok(auth) || b == null) {
			return o("AuthResponce", ok(auth) ? status("101", "No bill") : auth);
		}
		return o("BillID", s(b, "BillID"), "Date", s(b, "BillDate"), "DueDate", s(b, "PayByDate"), "AuthResponce", auth);
	}

	JsonElement getBillInfoList(JsonObject r) {
		JsonObject f = obj(r, "CL_BillFilter"), auth = auth(r), a = account(s(f, "AccountRequest.AccountID"));
		JsonArray bills = new JsonArray();
		if (ok(auth) && a != null) {
			List<JsonObject> sorted = new ArrayList<JsonObject>(list(a, "Bills"));
			sorted.sort((x, y) -> s(x, "PayByDate").compareTo(s(y, "PayByDate")));
			if ("true".equals(s(f, "PayByDateDesc"))) {
				java.util.Collections.reverse(sorted);
			}
			int size = number(s(f, "PageSettings.PageSize"), 12);
			for (JsonObject b : sorted.subList(0, Math.min(size, sorted.size()))) {
				bills.add(o("PropertyName", s(a, "NickName"), "AccountNumber", s(a, "AccountID"), "BillNumber", s(b, "BillID"),
						"BillDate", s(b, "BillDate"), "PayByDate", s(b, "PayByDate"), "Amount", money(billTotal(a, b)),
						"FriendPayment", !s(a, "PersonID").equals(s(f, "AccountRequest.PersonID"))));
			}
		}
		return o("BillInfo", bills.size() == 0 ? null : bills, "AuthResponce", a == null && ok(auth) ? status("101", "Unknown account") : auth);
	}

	JsonElement getPaymentInfoList(JsonObject r) {
		JsonObject f = obj(r, "CL_PaymentFilter"), auth = auth(r), a = account(s(f, "AccountRequest.AccountID"));
		JsonArray payments = new JsonArray();
		if (ok(auth) && a != null) {
			List<JsonObject> all = list(a, "Payments");
			int size = number(s(f, "PageSettings.PageSize"), 12);
			for (int i = all.size() - 1; i >= 0 && payments.size() < size; i--) {
				JsonObject p = all.get(i);
				payments.add(o("AccountNumber", s(a, "AccountID"), "PaymentDate", s(p, "PaymentDate"), "PaidAmount", money(num(p, "PaidAmount")),
						"TransactionID", s(p, "TransactionID")));
			}
		}
		return o("PaymentInfo", payments.size() == 0 ? null : payments, "AuthResponce", a == null && ok(auth) ? status("101", "Unknown account") : auth);
	}

	JsonElement getDashboardDetails(JsonObject r) {
		JsonObject a = account(s(r, "accountRequest.AccountID")), auth = auth(r);
		if (!ok(auth) || a == null) {
			return o("AuthResponce", ok(auth) ? status("101", "Unknown account") : auth);
		}
		JsonArray premises = new JsonArray();
		premises.add(premise(s(a, "PremiseID")));
		return o("AccountID", s(a, "AccountID"), "OutstandingBalance", money(balance(a)), "IsActive", a.get("Active"),
				"Premises", premises, "AuthResponce", auth);
	}

	// ---- payments and the card gateway ----

	JsonElement getSavedCards(JsonObject r) {
		JsonObject p = person(s(r, "PersonID"));
		return p == null ? new JsonArray() : p.get("Cards");
	}

	/** The accounts and amounts of a payment request, or null when one is unknown or not positive. */
	JsonArray paymentItems(JsonObject in) {
		JsonArray items = new JsonArray();
		for (JsonObject bill : list(in, "BillInfoCollection.BillInfo")) {
			double amount = num(bill, "Amount");
			if (account(s(bill, "AccountNumber")) == null || !(amount > 0)) {
				return null;
			}
			items.add(o("AccountID", s(bill, "AccountNumber"), "Amount", round(amount)));
		}
		return items.size() == 0 ? null : items;
	}

	JsonElement registerPayment(JsonObject r) {
		JsonObject in = obj(r, "CL_RegisterPaymentRequest"), auth = auth(r);
		JsonArray items = paymentItems(in);
		if (!ok(auth) || items == null) {
			return o("TransactionID", "", "OrderID", "", "URL", "", "AuthResponce", auth,
					"StatusResponse", ok(auth) ? o("Status", "Failed", "Code", "101", "Description", "Unknown account or amount") : null);
		}
		String id = next("TXN"), order = next("ORD");
		transactions.put(id, o("TransactionID", id, "OrderID", order, "PersonID", s(in, "PersonID"), "Items", items,
				"SaveCard", in.get("SaveCard"), "ReturnPath", s(in, "ReturnPath"), "State", "Registered"));
		return o("TransactionID", id, "OrderID", order, "URL", baseUrl + "Gateway/Pay.aspx", "AuthResponce", auth,
				"StatusResponse", o("Status", "Registered", "Code", "100", "Description", "Pay on the gateway page"));
	}

	/**
	 * The gateway step: the card holder paid on the gateway page. Returns the return path the page
	 * redirects to (Finalize.aspx with the transaction), or null for an unknown transaction.
	 */
	String gatewayStep(String transactionId, String cardNumber) {
		JsonObject t = transactions.get(transactionId);
		if (t == null) {
			return null;
		}
		if ("Registered".equals(s(t, "State"))) {
			t.addProperty("State", "Authorized");
			if (cardNumber != null && cardNumber.replace(" ", "").length() >= 12) {
				String n = cardNumber.replace(" ", "");
				t.add("Card", o("Name", "CARD HOLDER", "Number", n.substring(0, 6) + "XXXXXX".substring(0, n.length() - 10) + n.substring(n.length() - 4),
						"Brand", n.startsWith("4") ? "VISA" : n.startsWith("5") ? "MASTERCARD" : "CARD"));
			}
		}
		String back = s(t, "ReturnPath").isEmpty() ? baseUrl + "Finalize.aspx" : s(t, "ReturnPath");
		return back + (back.contains("?") ? "&" : "?") + "TransactionID=" + transactionId + "&OrderID=" + s(t, "OrderID");
	}

	JsonElement finalizePayment(JsonObject r) {
		JsonObject in = obj(r, "CL_FinalisePaymentRequest"), auth = auth(r);
		JsonObject t = transactions.get(s(in, "TransactionID"));
		String state = t == null || !s(t, "OrderID").equals(s(in, "OrderID")) ? "Unknown" : s(t, "State");
		if (ok(auth) && state.equals("Authorized")) {
			settle(t);
			JsonObject p = person(s(t, "PersonID"));
			if (("true".equals(s(in, "SaveCard")) || "true".equals(s(t, "SaveCard"))) && t.has("Card") && p != null) {
				p.getAsJsonArray("Cards").add(t.get("Card"));
			}
			state = "Paid";
		}
		JsonObject status = state.equals("Paid") ? o("Status", "Paid", "Code", "100", "Description", "Your payment was received")
				: state.equals("Registered") ? o("Status", "Pending", "Code", "102", "Description", "The payment was not completed on the gateway")
				: o("Status", "Failed", "Code", "104", "Description", "Unknown transaction");
		return o("TransactionID", s(in, "TransactionID"), "StatusResponse", ok(auth) ? status : null, "AuthResponce", auth);
	}

	/** Pays with a saved card at once: CardInfo.Number holds the card's last digits. */
	JsonElement authorizePayment(JsonObject r) {
		JsonObject in = obj(r, "CL_RegisterPaymentRequest"), auth = auth(r), p = person(s(in, "PersonID"));
		JsonArray items = paymentItems(in);
		boolean card = false;
		for (JsonObject c : p == null ? new ArrayList<JsonObject>() : list(p, "Cards")) {
			card |= !s(in, "CardInfo.Number").isEmpty() && s(c, "Number").endsWith(s(in, "CardInfo.Number"));
		}
		if (!ok(auth) || items == null || !card) {
			return o("TransactionID", "", "AuthResponce", auth, "StatusResponse", !ok(auth) ? null
					: o("Status", "Failed", "Code", card ? "101" : "105", "Description", card ? "Unknown account or amount" : "No saved card matches"));
		}
		String id = next("TXN");
		JsonObject t = o("TransactionID", id, "OrderID", next("ORD"), "PersonID", s(in, "PersonID"), "Items", items, "State", "Authorized");
		transactions.put(id, t);
		settle(t);
		return o("TransactionID", id, "AuthResponce", auth,
				"StatusResponse", o("Status", "Paid", "Code", "100", "Description", "Your payment was received"));
	}

	/** Lowers each account's balance by its amount and records the payment. */
	void settle(JsonObject t) {
		for (JsonObject item : list(t, "Items")) {
			JsonObject a = account(s(item, "AccountID"));
			a.addProperty("Balance", round(balance(a) - num(item, "Amount")));
			a.getAsJsonArray("Payments").add(o("PaymentDate", LocalDate.now().toString(), "PaidAmount", num(item, "Amount"),
					"TransactionID", s(t, "TransactionID")));
		}
		t.addProperty("State", "Paid");
	}

	JsonElement removeSavedCard(JsonObject r) {
		JsonObject in = obj(r, "CL_DeleteCardRequest"), auth = auth(r), p = person(s(in, "PersonID"));
		JsonObject card = p == null ? null : byId(list(p, "Cards"), "Number", s(in, "CardInfo.Number"));
		if (ok(auth) && card != null) {
			p.getAsJsonArray("Cards").remove(card);
		}
		String code = !ok(auth) ? "121" : card == null ? "101" : "100";
		return o("Status", code, "Code", code, "Description", card == null ? "No saved card matches" : "The card was removed", "AuthResponce", auth);
	}

	// ---- move-in ----

	JsonElement isValidPremise(JsonObject r) {
		String id = s(r, "premiseRequest.PremiseID");
		JsonObject premise = premise(id);
		if (premise == null) {
			return o("StatusResponse", o("Status", "Invalid", "Code", "114", "Description", "The premise ID is not valid"), "Address", null);
		}
		if (pendingMoveIn(id) != null) {
			return o("StatusResponse", o("Status", "Exists", "Code", "115", "Description", "A move-in application for this premise is in progress"),
					"Address", null);
		}
		return o("StatusResponse", o("Status", "Valid", "Code", "100", "Description", s(premise, "Description")), "Address", premise.get("Address"));
	}

	JsonObject pendingMoveIn(String premiseId) {
		for (JsonObject q : requests.values()) {
			if ("MoveIn".equals(s(q, "Kind")) && premiseId.equals(s(q, "PremiseID"))) {
				return q;
			}
		}
		return null;
	}

	JsonElement getCountries(JsonObject r) {
		JsonArray countries = new JsonArray();
		for (JsonObject c : list(data, "Countries")) {
			if (!"S".equals(s(r, "SingleorMultiple")) || s(c, "Code").equals(s(r, "coutryCode"))) {
				countries.add(o("CoutryName", s(c, "Name"), "CoutryCode", s(c, "Code")));
			}
		}
		return o("Coutrieslist", countries);
	}

	JsonElement submitMoveIn(JsonObject r) {
		JsonObject in = obj(r, "moveInAppicationForResident");
		String premiseId = s(in, "PremiseID");
		// The application is made by the signed-in person (a guest's through the service account).
		if (!s(in, "PersonID").equals(sessions.get(s(r, "token")))) {
			return fault("121", "Your session has expired");
		}
		if (premise(premiseId) == null || pendingMoveIn(premiseId) != null) {
			return fault(premise(premiseId) == null ? "114" : "115", "No application can be made for this premise");
		}
		String reference = next("MI-");
		in.addProperty("Kind", "MoveIn");
		in.addProperty("ApplicationID", reference);
		in.add("Documents", new JsonArray());
		requests.put(reference, in);
		return o("ApplicationID", reference, "Status", "Submitted");
	}

	/** Keeps an uploaded document of a known request; returns its URL on this server, or null. */
	String keepDocument(String requestNumber, String base64, String fileName) {
		JsonObject q = requests.get(requestNumber);
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (q == null || bytes.length == 0) {
			return null;
		}
		String id = next("DOC-");
		documents.put(id, bytes);
		if (!q.has("Uploads")) {
			q.add("Uploads", new JsonArray());
		}
		q.getAsJsonArray("Uploads").add(o("FileName", fileName, "DocumentID", id));
		return baseUrl + "Documents/" + id;
	}

	JsonElement uploadMoveInDocument(JsonObject r) {
		String url = keepDocument(s(r, "serviceRequestNo"), s(r, "base64string"), s(r, "fileName"));
		return url == null ? o("Code", "101", "Description", "Unknown service request or empty document", "Status", "Failed", "URL", "")
				: o("Code", "100", "Description", "Uploaded", "Status", "Success", "URL", url);
	}

	/** Code carries the application's reference number, which the screens show. */
	JsonElement saveDocuments(JsonObject r) {
		JsonObject q = requests.get(s(r, "DocName"));
		if (q == null || !"MoveIn".equals(s(q, "Kind"))) {
			return o("Code", "101", "Description", "Unknown service request", "Status", "Failed");
		}
		if (!s(r, "DocUrl").isEmpty()) {
			q.getAsJsonArray("Documents").add(s(r, "DocUrl"));
		}
		q.addProperty("Status", "Documents received");
		return o("Code", s(q, "ApplicationID"), "Description", "The documents were saved", "Status", "Success");
	}

	// ---- move-out and refunds ----

	JsonElement getMoveOutList(JsonObject r) {
		JsonArray cases = new JsonArray();
		for (JsonObject a : ok(auth(r)) ? accountsOf(s(r, "personRequest.PersonID")) : new ArrayList<JsonObject>()) {
			// A move-out not started while the account still owes money waits for the bill to be paid.
			String status = s(a, "MoveOutStatus").equals("NotStarted") && balance(a) > 0 ? "PayBill" : s(a, "MoveOutStatus");
			cases.add(o("AccountID", s(a, "AccountID"), "ClearanceCaseID", s(a, "ClearanceCaseID"), "MoveOutStatus", status,
					"NickName", s(a, "NickName"), "PersonID", s(a, "PersonID"), "PropertyChanged", "false", "RefundChannel", s(a, "RefundChannel"),
					"RefundCaseID", s(a, "RefundCaseID"), "RefundCaseStatus", s(a, "RefundCaseStatus"),
					"MunicipalSAStartDate", s(a, "MunicipalSAStartDate"), "MunicipalSAEndDate", s(a, "MunicipalSAEndDate")));
		}
		return cases;
	}

	/** Why the account cannot be moved out now, or null. */
	String moveOutProblem(JsonObject r, JsonObject a, String personId) {
		return !ok(auth(r)) ? "Your session has expired"
				: a == null || !s(a, "PersonID").equals(personId) ? "The account is not yours"
				: !s(a, "MoveOutStatus").equals("NotStarted") ? "A move-out request exists for this account"
				: balance(a) > 0 ? "Pay the outstanding balance of AED " + money(balance(a)) + " first" : null;
	}

	JsonElement isMoveOutAllowed(JsonObject r) {
		JsonObject a = account(s(r, "accountRequest.AccountID"));
		String problem = moveOutProblem(r, a, s(r, "accountRequest.PersonID"));
		return o("PropertyChanged", "false", "codeField", ok(auth(r)) ? "100" : "121",
				"descriptionField", problem == null ? "The account can be moved out" : problem, "statusField", problem == null ? "true" : "false");
	}

	JsonElement initiateMoveOut(JsonObject r) {
		JsonObject in = obj(r, "moveOutRequest"), a = account(s(in, "AccountID"));
		String problem = moveOutProblem(r, a, s(in, "PersonID"));
		if (problem != null) {
			return o("AccountID", s(in, "AccountID"), "ClearanceCaseID", refusal("Move-out", s(in, "AccountID"), problem), "MoveOutStatus", "121",
					"NickName", a == null ? "" : s(a, "NickName"), "PersonID", s(in, "PersonID"));
		}
		String clearance = next("CC-");
		a.addProperty("MoveOutStatus", "InProgress");
		a.addProperty("ClearanceCaseID", clearance);
		a.addProperty("RefundChannel", s(in, "RefundChannel"));
		a.add("MoveOutRequest", in);
		return o("AccountID", s(a, "AccountID"), "ClearanceCaseID", clearance, "MoveOutStatus", "100", "NickName", s(a, "NickName"),
				"PersonID", s(a, "PersonID"));
	}

	/** The text of a refused case: the screens show its line 6, or line 7 from character 13. */
	static String refusal(String kind, String accountId, String why) {
		return String.join("\n", kind + " request refused", "Account: " + accountId, "Date: " + LocalDate.now(), "Case: none",
				"Status: Refused", "Reason follows", why, "Description: " + why);
	}

	JsonElement setRefundChannel(JsonObject r) {
		JsonObject in = obj(r, "moveOutInfo"), a = account(s(in, "AccountID"));
		JsonElement bank = at(in, "BankAccountInfo"), property = at(in, "PropertyAccountInfo");
		String problem = !ok(auth(r)) ? "Your session has expired"
				: a == null || !s(a, "PersonID").equals(s(in, "PersonID")) ? "The account is not yours"
				: !s(a, "MoveOutStatus").equals("Approved") ? "The account has not been moved out"
				: !(balance(a) < 0) ? "There is no credit to refund"
				: !s(a, "RefundCaseStatus").equals("NotStarted") ? "A refund request exists for this account"
				: bank != null && bank.isJsonObject() && s(bank.getAsJsonObject(), "BankCode").isEmpty() ? "Choose a bank"
				: bank != null && bank.isJsonObject() && s(bank.getAsJsonObject(), "IBANNumber").isEmpty() ? "Enter the IBAN"
				: property != null && property.isJsonObject() && account(s(property.getAsJsonObject(), "AccountNumber")) == null
						? "Unknown account to transfer to" : null;
		if (problem != null) {
			return o("Code", "121", "Description", refusal("Refund", s(in, "AccountID"), problem), "Status", "Refused");
		}
		String reference = next("RF-");
		a.addProperty("RefundCaseStatus", "In Progress");
		a.addProperty("RefundCaseID", reference);
		a.addProperty("RefundChannel", s(in, "RefundChannel"));
		a.add("RefundRequest", in);
		return o("Code", "100", "Description", "Your refund request " + reference + " was registered", "Status", "Success");
	}

	JsonElement getBankList(JsonObject r) {
		JsonArray banks = new JsonArray();
		for (JsonObject b : list(data, "Banks")) {
			banks.add(o("BankId", s(b, "Code"), "BankName", s(b, "Name")));
		}
		return o("BankDeatils", banks);
	}

	/** The account closing letter of a moved-out account, as a Base64 PDF. */
	JsonElement getClosingLetter(JsonObject r) {
		JsonObject a = account(s(r, "accountID"));
		if (!ok(auth(r)) || a == null || !s(a, "PersonID").equals(s(r, "personID")) || !s(a, "MoveOutStatus").equals("Approved")) {
			return o("Status", "101", "Base64string", "", "Description", "No closing letter for this account");
		}
		JsonObject p = person(s(a, "PersonID"));
		byte[] pdf = pdf("Account closing letter", "Account: " + s(a, "AccountID") + " (" + s(a, "NickName") + ")",
				"Customer: " + s(p, "NameEnglish"), "Clearance case: " + s(a, "ClearanceCaseID"), "Balance: AED " + money(balance(a)));
		return o("Status", "100", "Base64string", Base64.getEncoder().encodeToString(pdf));
	}

	/** A one-page PDF showing the given lines. */
	static byte[] pdf(String... lines) {
		StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL");
		for (String line : lines) {
			text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		}
		text.append(" ET");
		String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---- direct debit and bill smoothing ----

	/** The direct-debit services answer a call without a live session with fault 121. */
	Handler signedIn(Handler h) {
		return r -> sessions.containsKey(s(r, "token")) ? h.handle(r) : fault("121", "Your session has expired");
	}

	JsonElement getCbBanks(JsonObject r) {
		JsonArray banks = new JsonArray();
		for (JsonObject b : list(data, "Banks")) {
			banks.add(o("BankCode", s(b, "Code"), "BankName", s(b, "Name")));
		}
		return o("AckMessage", ack(), "BResponse", banks);
	}

	JsonObject payee(JsonObject a) {
		return o("AccountID", s(a, "AccountID"), "AutoPayStatusFlag", s(a, "DDAStatus"), "AutoPayStartDate", s(a, "DDAStartDate"),
				"NBBStatus", s(a, "BillSmoothing"), "BankName", s(a, "DDABank"), "IBANNumber", s(a, "DDAIban"));
	}

	JsonElement getMyAccounts(JsonObject r) {
		JsonArray payees = new JsonArray();
		for (JsonObject a : accountsOf(s(r, "DDAccountRequest.PersonID"))) {
			if (a.get("Active").getAsBoolean()) {
				JsonObject payee = payee(a);
				payee.addProperty("PremiseID", s(a, "PremiseID"));
				payee.addProperty("PremiseAddress", s(premise(s(a, "PremiseID")), "Description"));
				payees.add(payee);
			}
		}
		return o("AckMessage", ack(), "PayeeAccount", payees);
	}

	JsonElement getOtherAccounts(JsonObject r) {
		JsonObject p = person(s(r, "OtherSubcribedAccountRequest.PersonID"));
		JsonArray payees = new JsonArray();
		for (JsonObject other : p == null ? new ArrayList<JsonObject>() : list(p, "OtherAccounts")) {
			JsonObject payee = payee(account(s(other, "AccountID")));
			payee.addProperty("AliasName", s(other, "AliasName"));
			payees.add(payee);
		}
		return o("AckMessage", ack(), "PayeeAccount", payees);
	}

	/** Codes as the screen reads them: 98 unknown account, 97 already listed, 96 direct debit active, 99 not saved. */
	JsonElement saveOtherAccount(JsonObject r) {
		JsonObject in = obj(r, "SaveOtherSubscribedAccountsRequest"), p = person(s(in, "PersonID")), a = account(s(in, "AccountID"));
		if (a == null || p == null) {
			return fault("98", "Unknown account");
		}
		if (s(a, "PersonID").equals(s(p, "PersonID")) || byId(list(p, "OtherAccounts"), "AccountID", s(a, "AccountID")) != null) {
			return fault("97", "The account is already listed");
		}
		if (s(a, "DDAStatus").equals("Active")) {
			return fault("96", "Direct debit is already active on this account");
		}
		if (s(in, "AliasName").isEmpty()) {
			return fault("99", "A name for the account is required");
		}
		p.getAsJsonArray("OtherAccounts").add(o("AccountID", s(a, "AccountID"), "AliasName", s(in, "AliasName")));
		return o("AckMessage", ack());
	}

	JsonElement validateOutstandingBalance(JsonObject r) {
		double owed = 0;
		for (String id : s(r, "accountIDs").split(",")) {
			JsonObject a = account(id.trim());
			owed += a != null && balance(a) > 0 ? balance(a) : 0;
		}
		return owed > 0 ? fault("99", money(owed)) : o("AckMessage", ack());
	}

	/** 99: the IBAN is malformed or not of the chosen bank; 98: it is not an account of the Emirates ID's holder. */
	JsonElement validateIban(JsonObject r) {
		JsonObject in = obj(r, "ValidateIBANWithID");
		String iban = s(in, "IBANNumber").replace(" ", "").toUpperCase(Locale.ROOT);
		boolean valid = iban.matches("AE\\d{21}")
				&& new BigInteger(iban.substring(4) + "1014" + iban.substring(2, 4)).mod(BigInteger.valueOf(97)).intValue() == 1
				&& iban.substring(4, 7).equals(s(in, "EntityID"));
		if (!valid) {
			return fault("99", "The IBAN does not match the selected bank");
		}
		for (JsonObject p : list(data, "People")) {
			if (!digits(s(in, "EmiratesID")).isEmpty() && digits(s(p, "EmiratesID")).equals(digits(s(in, "EmiratesID")))
					&& p.getAsJsonArray("BankAccounts").contains(new JsonPrimitive(iban))) {
				return o("AckMessage", ack());
			}
		}
		return fault("98", "The IBAN does not match the Emirates ID");
	}

	/** Registers (609380000: In Progress until 99 confirms) or cancels (609380001) direct debit on the accounts "id,OWNED;id,OTHER;". */
	JsonElement saveDdaRequest(JsonObject r) {
		JsonObject in = obj(r, "SaveDDARequest");
		String action = s(in, "ActionType");
		JsonArray ids = new JsonArray();
		for (String entry : s(in, "StatementAccountID").split(";")) {
			if (account(entry.split(",")[0].trim()) != null) {
				ids.add(entry.split(",")[0].trim());
			}
		}
		if (ids.size() == 0 || !action.equals(SUBSCRIBE) && !action.equals(UNSUBSCRIBE)) {
			return fault("99", "No account or action given");
		}
		for (JsonElement id : ids) {
			JsonObject a = account(id.getAsString());
			boolean on = action.equals(SUBSCRIBE);
			a.addProperty("DDAStatus", on ? "In Progress" : "Not Active");
			a.addProperty("DDABank", on ? s(in, "BankName") : "");
			a.addProperty("DDAIban", on ? s(in, "IBANNumber") : "");
			a.addProperty("DDAStartDate", on ? LocalDate.now().format(US_DATE) : "");
			a.addProperty("DDASubscribedBy", on ? s(in, "PersonID") : "");
			if (!on) {
				a.addProperty("BillSmoothing", "Not Active");
				a.add("BudgetSchedule", new JsonArray());
			}
		}
		String reference = next("DDA-");
		requests.put(reference, o("Kind", "DDA", "Type", "DDA", "Action", action.equals(SUBSCRIBE) ? "Subscribe" : "Unsubscribe",
				"PersonID", s(in, "PersonID"), "Accounts", ids, "Status", "Submitted"));
		return o("AckMessage", ack(), "ApplicationID", reference);
	}

	JsonElement updateDdaRequest(JsonObject r) {
		JsonObject q = requests.get(s(r, "UpdateDDARequest.applicationId"));
		if (q == null || !"DDA".equals(s(q, "Kind")) || !s(q, "PersonID").equals(s(r, "UpdateDDARequest.personId"))) {
			return fault("99", "Unknown application");
		}
		q.addProperty("Status", "Confirmed");
		for (JsonElement id : q.getAsJsonArray("Accounts")) {
			JsonObject a = account(id.getAsString());
			if (s(a, "DDAStatus").equals("In Progress")) {
				a.addProperty("DDAStatus", "Active");
				a.addProperty("DDAStartDate", LocalDate.now().format(US_DATE));
			}
		}
		return o("AckMessage", ack(), "applicationId", s(r, "UpdateDDARequest.applicationId"));
	}

	JsonElement uploadMobileDocument(JsonObject r) {
		JsonObject in = obj(r, "MobilDocumentRequest");
		return keepDocument(s(in, "serviceRequestNo"), s(in, "base64string"), s(in, "fileName")) == null
				? fault("99", "Unknown service request or empty document") : o("AckMessage", ack());
	}

	JsonElement getBudgetFacility(JsonObject r) {
		JsonObject a = account(s(r, "BudgetFacilityRequest.AccountID"));
		return a == null || !s(a, "BillSmoothing").equals("Active") ? fault("99", "Bill smoothing is not active")
				: o("AckMessage", ack(), "BudgetFacilityPayment", a.get("BudgetSchedule"));
	}

	JsonElement calculateBudgetFacility(JsonObject r) {
		JsonObject in = obj(r, "BudgetFacilityCalculationRequest"), a = account(s(in, "AccountID"));
		return a == null || !s(a, "DDAStatus").equals("Active") ? fault("98", "Direct debit must be active first")
				: o("AckMessage", ack(), "SchedulePayment", o("PaymentDetails", schedule(a, s(in, "StartDate"))));
	}

	/** Twelve monthly payments of the account's average bill, from the start date. */
	JsonArray schedule(JsonObject a, String start) {
		double sum = 0;
		for (JsonObject b : list(a, "Bills")) {
			sum += billTotal(a, b);
		}
		double monthly = list(a, "Bills").isEmpty() ? 0 : round(sum / list(a, "Bills").size());
		JsonArray months = new JsonArray();
		for (int i = 0; i < 12; i++) {
			months.add(o("Date", date(start).plusMonths(i).toString(), "ScheduledAmount", money(monthly)));
		}
		return months;
	}

	JsonElement billSmoothing(JsonObject in, boolean on) {
		JsonObject a = account(s(in, "AccountID"));
		String person = in.has("PersonId") ? s(in, "PersonId") : s(in, "PersonID");
		if (a == null || !payer(a, person) || !s(a, "DDAStatus").equals("Active") || s(a, "BillSmoothing").equals("Active") == on) {
			return fault("99", on ? "Bill smoothing needs active direct debit and may not be active yet" : "Bill smoothing is not active");
		}
		a.addProperty("BillSmoothing", on ? "Active" : "Not Active");
		a.add("BudgetSchedule", on ? schedule(a, s(in, "StartDate")) : new JsonArray());
		return o("AckMessage", ack(), "applicationID", next("BS-"));
	}

	/** The account's owner, or the person who pays it by direct debit. */
	static boolean payer(JsonObject a, String person) {
		return s(a, "PersonID").equals(person) || s(a, "DDASubscribedBy").equals(person);
	}

	/** 83: "Yes" when the caller may take bill smoothing up on the account (direct debit active, none running). */
	JsonElement checkBillSmoothing(JsonObject r) {
		JsonObject a = account(s(r, "AccountID"));
		boolean eligible = a != null && payer(a, sessions.get(s(r, "token"))) && s(a, "DDAStatus").equals("Active")
				&& !s(a, "BillSmoothing").equals("Active");
		return o("CheckBillSmoothing", o("Eligible", eligible ? "Yes" : "No"));
	}

	/** 86: "Yes" for an account that exists and is not closed. */
	JsonElement validateAccount(JsonObject r) {
		JsonObject a = account(s(r, "AccountID"));
		return o("AccountValidation", o("ValidAccount", a != null && a.get("Active").getAsBoolean() ? "Yes" : "No"));
	}

	/** 100 when bill smoothing may be taken up on the account (direct debit active, none running), else 99. */
	JsonElement validateNbbCancelSa(JsonObject r) {
		JsonObject a = account(s(r, "accountID"));
		return a != null && s(a, "DDAStatus").equals("Active") && !s(a, "BillSmoothing").equals("Active") ? o("AckMessage", ack())
				: fault("99", "Bill smoothing cannot be taken up on this account");
	}

	JsonElement createSr(JsonObject r) {
		JsonObject in = obj(r, "BIllRequestDetails.AcctDetail"), a = account(s(in, "AccountID"));
		if (!ok(auth(r))) {
			return o("AuthResponce", auth(r));
		}
		if (a == null) {
			return o("AuthResponce", null, "Message", "Unknown account", "CRMRefNumber", "");
		}
		String reference = next("SR-");
		requests.put(reference, o("Kind", "SR", "Type", s(in, "Type"), "Action", s(in, "Action"), "PersonID", sessions.get(s(r, "token")),
				"Accounts", jsonArray(s(a, "AccountID")), "StartDate", s(in, "StartDate")));
		return o("AuthResponce", null, "Message", "Success", "CRMRefNumber", reference);
	}

	JsonElement readSrStatus(JsonObject r) {
		JsonArray found = new JsonArray();
		if (!ok(auth(r))) {
			found.add(o("AuthResponce", auth(r)));
			return found;
		}
		for (JsonObject filter : list(r, "CRMRequestDetails")) {
			for (JsonObject q : requests.values()) {
				if (s(q, "PersonID").equals(s(filter, "PersonId")) && s(q, "Type").equalsIgnoreCase(s(filter, "Type"))
						&& s(q, "Action").equalsIgnoreCase(s(filter, "Action"))) {
					for (JsonElement id : q.getAsJsonArray("Accounts")) {
						if (s(filter, "AccountID").isEmpty() || s(filter, "AccountID").equals(id.getAsString())) {
							found.add(o("AuthResponce", null, "AccountID", id));
						}
					}
				}
			}
		}
		return found;
	}

	JsonElement readTerms(JsonObject r) {
		String language = s(r, "TCRequest.Language").equals("Arabic") ? "Arabic" : "English";
		return ok(auth(r)) ? o("AuthResponce", null, "RespData", s(obj(data, "TermsAndConditions"), language)) : o("AuthResponce", auth(r));
	}

	JsonElement getDdaAccountDetails(JsonObject r) {
		JsonObject in = obj(r, "GetAccountDetails.AccountDetail"), a = account(s(in, "AccountId"));
		if (!ok(auth(r)) || a == null) {
			return o("AuthResponce", ok(auth(r)) ? status("101", "Unknown account") : auth(r));
		}
		boolean active = s(a, "DDAStatus").equals("Active"), smoothing = s(a, "BillSmoothing").equals("Active");
		JsonObject by = person(s(a, "DDASubscribedBy"));
		String iban = s(a, "DDAIban"), masked = iban.length() < 20 ? iban : iban.substring(0, 3) + "#################" + iban.substring(20);
		return o("AuthResponce", null, "AccountDetail", o("BankName", s(a, "DDABank"), "IBAANNumber", masked,
				"StartDate", s(a, "DDAStartDate"), "BillSmoothingStatus", smoothing ? "Active" : "Inactive",
				"DirectDebitRegisteredBy", by == null ? "" : s(by, "NameEnglish"), "RejectedReason", "",
				"DateOfDDREnrolment", s(a, "DDAStartDate"), "DateOfLastDDRActivity", s(a, "DDAStartDate"), "DDAStatus", s(a, "DDAStatus"),
				"IsBillSmoothingEligible", active ? "Yes" : "No", "SubscribedByPerson", s(a, "DDASubscribedBy")));
	}

	// ---- sessions, look-ups and JSON helpers ----

	String openSession(String personId) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, personId);
		return token;
	}

	/** The AuthResponce block: "100" with the caller's token while its session lasts, else "121". */
	JsonObject auth(String token) {
		return sessions.containsKey(token) ? o("Code", "100", "TokenID", token, "Description", "Success")
				: o("Code", "121", "TokenID", "", "Description", "Your session has expired");
	}

	JsonObject auth(JsonObject request) {
		return auth(s(request, "token"));
	}

	static boolean ok(JsonObject auth) {
		return "100".equals(s(auth, "Code"));
	}

	static JsonObject status(String code, String description) {
		return o("Code", code, "TokenID", "", "Description", description);
	}

	static JsonObject ack() {
		return o("StatusCode", "100");
	}

	/** A fault reply; AckMessage is null, for the parsers read it before Fault. */
	static JsonObject fault(String code, String detail) {
		return o("AckMessage", null, "Fault", o("FaultCode", code, "Detail", detail));
	}

	JsonObject person(String personId) {
		return byId(list(data, "People"), "PersonID", personId);
	}

	JsonObject byUser(String userId) {
		for (JsonObject p : list(data, "People")) {
			if (!userId.isEmpty() && userId.equalsIgnoreCase(s(p, "UserID"))) {
				return p;
			}
		}
		return null;
	}

	/** The person an id names, whatever its kind: user name, person id, account, e-mail, Emirates ID or session token. */
	JsonObject findPerson(String item) {
		JsonObject a = account(item), p = byUser(item);
		if (p == null && a != null) {
			p = person(s(a, "PersonID"));
		}
		if (p == null && sessions.get(item) != null) {
			p = person(sessions.get(item));
		}
		for (JsonObject c : list(data, "People")) {
			if (p == null && (s(c, "PersonID").equals(item) || s(c, "EmailID").equalsIgnoreCase(item)
					|| !digits(item).isEmpty() && digits(item).equals(digits(s(c, "EmiratesID"))))) {
				p = c;
			}
		}
		return p;
	}

	JsonObject account(String accountId) {
		return byId(list(data, "Accounts"), "AccountID", accountId);
	}

	List<JsonObject> accountsOf(String personId) {
		List<JsonObject> accounts = new ArrayList<JsonObject>();
		for (JsonObject a : list(data, "Accounts")) {
			if (s(a, "PersonID").equals(personId)) {
				accounts.add(a);
			}
		}
		return accounts;
	}

	JsonObject premise(String premiseId) {
		return byId(list(data, "Premises"), "ID", premiseId);
	}

	static double balance(JsonObject a) {
		return a.get("Balance").getAsDouble();
	}

	/** Merges the address fields given into the person's address. */
	static void mergeAddress(JsonObject p, JsonObject address) {
		for (Map.Entry<String, JsonElement> e : address.entrySet()) {
			p.getAsJsonObject("Address").add(e.getKey(), e.getValue());
		}
	}

	String next(String prefix) {
		return prefix + (++sequence);
	}

	static JsonObject byId(List<JsonObject> items, String key, String value) {
		for (JsonObject item : items) {
			if (!value.isEmpty() && value.equals(s(item, key))) {
				return item;
			}
		}
		return null;
	}

	static JsonObject o(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
					: new JsonPrimitive(v.toString()));
		}
		return o;
	}

	static JsonArray jsonArray(String... values) {
		JsonArray array = new JsonArray();
		for (String v : values) {
			array.add(v);
		}
		return array;
	}

	/** The element at a dotted path, or null when absent or JSON null. */
	static JsonElement at(JsonObject o, String path) {
		JsonElement e = o;
		for (String key : path.split("\\.")) {
			e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
		}
		return e == null || e.isJsonNull() ? null : e;
	}

	/** The text at a dotted path, or "" when absent, null or not a plain value. */
	static String s(JsonObject o, String path) {
		JsonElement e = o == null ? null : at(o, path);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
	}

	static JsonObject obj(JsonObject o, String path) {
		JsonElement e = at(o, path);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static List<JsonObject> list(JsonObject o, String path) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		JsonElement e = at(o, path);
		for (JsonElement item : e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
			if (item.isJsonObject()) {
				items.add(item.getAsJsonObject());
			}
		}
		return items;
	}

	static void copy(JsonObject from, String path, JsonObject to, String key) {
		if (at(from, path) != null) {
			to.add(key, at(from, path));
		}
	}

	static double num(JsonObject o, String path) {
		try {
			return Double.parseDouble(s(o, path));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static int number(String text, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(text.trim()));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String digits(String text) {
		return text.replaceAll("\\D", "");
	}

	/** A date as the app sends it (yyyy-MM-dd, dd-MM-yyyy, M/d/yyyy or /Date(millis)/), else today. */
	static LocalDate date(String text) {
		String[] patterns = {"yyyy-MM-dd", "dd-MM-yyyy", "M/d/yyyy"};
		for (String pattern : patterns) {
			try {
				return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
			} catch (RuntimeException e) {
				// try the next form
			}
		}
		if (text.matches("/Date\\(\\d+.*")) {
			long millis = Long.parseLong(text.replaceAll("/Date\\((\\d+).*", "$1"));
			return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.of("Asia/Dubai")).toLocalDate();
		}
		return LocalDate.now();
	}
}
