/*
 * Builds one UserDetails from a full user JSON response. UserID, Profile, Resident.Person with its
 * Address, Name and Phone arrays, and isMigrated are all required. Values are read into locals
 * first, then copied into the object, with the phones handled last. The object is added to the
 * returned list only at the end, so any missing key yields an empty list. No state is kept between
 * calls.
 */
package app.api.parser;

import app.model.Account;
import app.model.AccountInfo2;
import app.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileParser {
	
	
	/**
	 * Declared as Object, the value is always an ArrayList holding zero or one UserDetails.
	 */
	public Object parse(String response) {
		ArrayList<Object> result = new ArrayList<Object>();
		UserDetails userDetails = new UserDetails(); 
		JSONObject json; 
		

		try {
			json = new JSONObject(response);	 

			String userID = json.getString("UserID");
			// Profile is read without a null check, so a response with a missing or null Profile
			// fails here.
			String personID = json.getJSONObject("Profile").getString("PersonID");		
			
			int contactPreference= json.getJSONObject("Profile").getJSONObject("ContactPreference").getInt("ContactMode"); 
			boolean isSubscribedToNewsLetters = json.getJSONObject("Profile").getJSONObject("ContactPreference").getBoolean("SubscribedToNewsLetters");
			int billPreference= json.getJSONObject("Resident").getJSONObject("Person").getJSONObject("BillRoute").getInt("BillPreference");
			int languagePreference = json.getJSONObject("Resident").getJSONObject("Person").getInt("LanguagePreference");
			String nationality = json.getJSONObject("Resident").getJSONObject("Person").getString("Nationality");
			int gender = json.getJSONObject("Resident").getJSONObject("Person").getInt("Gender");
			String passportNumber = json.getJSONObject("Resident").getJSONObject("Person").getString("PassportNumber");
			// NickName must be present, yet its value is discarded.
			@SuppressWarnings("unused")
			String nickName = json.getJSONObject("Resident").getJSONObject("Person").getString("NickName");
			
			JSONObject obAddress = json.getJSONObject("Resident").getJSONObject("Person").getJSONObject("Address");
			String primaryName = json.getJSONObject("Resident").getJSONObject("Person").getString("PrimaryName");
			
			
			String country = obAddress.getString("Country"); 
			String areaCode = obAddress.getString("AreaCode");
			String address1 = obAddress.getString("Address1");
			String address2 = obAddress.getString("Address2");
			String address3 = obAddress.getString("Address3");
			String poBox = obAddress.getString("POBox");
			String area = obAddress.getString("Area");
			String city = obAddress.getString("City");
			int emirate = obAddress.getInt("Emirate");
			String emiratesID = json.getJSONObject("Resident").getJSONObject("Person").getString("EmiratesID");
			String emailID = json.getJSONObject("Resident").getJSONObject("Person").getString("EmailID");
			
			// After the loop, name1 holds the Name1 of the last entry that is not the "Arabic"
			// one. With an empty array it stays null.
			JSONArray arrAccount = json.getJSONObject("Resident").getJSONObject("Person").getJSONArray("Name");
        
			String name1 = null;
			// Every entry is kept; empty when the Name array is.
			ArrayList<Account> accountInfo = new ArrayList<Account>();
			
			for(int i =0; i < arrAccount.length(); i++){
				
				Account account = new Account();
				JSONObject objAccount = arrAccount.getJSONObject(i); 
				account.setType(objAccount.getString("Type"));
				 String entryName = objAccount.getString("Name1");
				 // Entries whose type is exactly "Arabic" set no separate Arabic name here; they
				 // appear only in the names list.
				 if (!account.getType().equals("Arabic")) {
					 name1 = entryName;
				 }
				 account.setName(entryName);
				 account.setIsPrimary(objAccount.getBoolean("IsPrimary"));
				 accountInfo.add(account);
			}
			
			String secretQuestionEnglish = json.getJSONObject("Profile").getJSONObject("SecretQuestion").getString("QuestionEnglish");
			String secretQuestionArabic = json.getJSONObject("Profile").getJSONObject("SecretQuestion").getString("QuestionArabic");
			
			// The secret question id comes from SecretQuestion._MasterDataProp.ID.
			String secretQuestionId = json.getJSONObject("Profile").getJSONObject("SecretQuestion").getJSONObject("_MasterDataProp").getString("ID");
			String secretAnswer = json.getJSONObject("Profile").getString("SecretAnswer");
			// getBoolean accepts a JSON boolean or the strings true and false in any case; any
			// other value fails the parse.
			boolean migrated = json.getBoolean("isMigrated");
					
			userDetails.setPersonId(personID);
			userDetails.setLanguage(languagePreference);
			userDetails.setEmail(emailID);
			userDetails.setPersonName(name1);
			// PersonID fills both the person id and the customer id.
			userDetails.setCustomerId(personID);
			userDetails.setSecretQuestionEnglish(secretQuestionEnglish);
			userDetails.setSecretQuestionArabic(secretQuestionArabic);
			userDetails.setSecretQuestionId(secretQuestionId);
			userDetails.setSecretAnswer(secretAnswer);
			userDetails.setCountry(country);
			userDetails.setAddressLine1(address1);
			userDetails.setAddressLine2(address2);
			userDetails.setAddressLine3(address3);
			userDetails.setPoBox(poBox); 
			userDetails.setArea(area);
			userDetails.setAreaCode(areaCode);
			userDetails.setCity(city);
			userDetails.setMigrated(migrated);
			userDetails.setUsername(userID);
			userDetails.setPrimaryName(primaryName);
			userDetails.setNames(accountInfo);
			userDetails.setNationality(nationality);
			userDetails.setEmiratesId(emiratesID);
			userDetails.setEmirate(emirate);
			userDetails.setGender(gender);
			userDetails.setPassportNumber(passportNumber);
			userDetails.setContactPreference(contactPreference);
			userDetails.setBillDeliveryMode(billPreference);
			userDetails.setSubscribedToNewsletters(isSubscribedToNewsLetters);
			// handle phones
			
			JSONArray arrPhones = json.getJSONObject("Resident").getJSONObject("Person").getJSONArray("Phone");
			ArrayList<AccountInfo2> phones = new ArrayList<AccountInfo2>();
			
			// Each phone element needs all eight keys. A missing one fails the call even though
			// most setters have already run, and the partly filled object is discarded because it
			// is never added.
			for(int i =0; i < arrPhones.length(); i++){
				JSONObject objPhone = arrPhones.getJSONObject(i); 
				int type = objPhone.getInt("Type");
				String internationalPrefix = objPhone.getString("InternationalPrefix");
				String number = objPhone.getString("Number");
				String extension = objPhone.getString("Extension");
				String mask = objPhone.getString("Mask");
				int version = objPhone.getInt("Version");
				int sequence = objPhone.getInt("Sequence");
				String rowAction = objPhone.getString("RowAction");
				 
				AccountInfo2 phone = new AccountInfo2();
				phone.setInternationalPrefix(internationalPrefix);
				phone.setNumber(number);
				phone.setType(type);
				phone.setSequence(sequence);
				phone.setVersion(version);
				phone.setExtension(extension);
				phone.setMask(mask);
				phone.setAction(rowAction);
				phones.add(phone);
			}
			
			// Contacts are set only after every phone element has parsed.
			userDetails.setContacts(phones);
			// Adding last means a returned entry always has every field filled from this response.
			result.add(userDetails);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
