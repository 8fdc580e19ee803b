/*
 * Builds UserDetails from two kinds of JSON response. parsePersonSummary reads a flat person
 * record and returns a UserDetails directly. parseUserDetails reads a full user record in which
 * Profile and Resident are each optional but isMigrated and AuthResponce are required, and returns
 * a list holding the one UserDetails. Both methods keep their state in locals, so an instance can
 * be reused freely. JSON errors are printed rather than thrown.
 */
package app.api.parser;

import app.model.Account;
import app.model.AccountInfo2;
import app.model.UserDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsParser {
	
	
	public UserDetailsParser() {
		
	}
	
	/**
	 * All six keys are read before any setter runs, so if one is missing the returned UserDetails
	 * is new and unfilled rather than partly filled. The method returns an object even when
	 * parsing fails.
	 */
	public Object parsePersonSummary(String response) {
		UserDetails userDetails = new UserDetails(); 
		JSONObject json; 
		
		try {
			json = new JSONObject(response);	 

			String nationality = json.getString("Nationality");	
			String passportNumber = json.getString("PassportNumber");	
			String englishName = json.getString("PersonEnglishName");	
			String arabicName = json.getString("PersonArabicName");	
			String DateOfBirth = json.getString("DateOfBirth");
			String email = json.getString("EmailID");
			
			userDetails.setPersonName(englishName);
			userDetails.setArabicName(arabicName);
			userDetails.setEmail(email);
			userDetails.setPassportNumber(passportNumber);
            userDetails.setNationality(nationality);
			userDetails.setDateOfBirth(DateOfBirth);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return userDetails;
	}
	
	/**
	 * Declared as Object, the value is always an ArrayList. It holds one UserDetails on success
	 * and is empty when any required key is missing, because the add is the last step.
	 */
	public Object parseUserDetails(String response) {
		ArrayList<Object> result = new ArrayList<Object>();
		UserDetails userDetails = new UserDetails(); 
		JSONObject json; 
		

		try {
			json = new JSONObject(response);	 

			// UserID is required; without it nothing after this point runs.
			String userID = json.getString("UserID");
			userDetails.setUsername(userID);
			
			// Profile is skipped when missing or JSON null. When it is present, ContactPreference,
			// SecretQuestion with its _MasterDataProp, and SecretAnswer are all required inside
			// it.
			if( !json.isNull("Profile")) {
				String personID = json.getJSONObject("Profile").getString("PersonID");		
				
				int contactPreference= json.getJSONObject("Profile").getJSONObject("ContactPreference").getInt("ContactMode"); 
				boolean isSubscribedToNewsLetters = json.getJSONObject("Profile").getJSONObject("ContactPreference").getBoolean("SubscribedToNewsLetters");
				
				String secretQuestionEnglish = json.getJSONObject("Profile").getJSONObject("SecretQuestion").getString("QuestionEnglish");
				String secretQuestionArabic = json.getJSONObject("Profile").getJSONObject("SecretQuestion").getString("QuestionArabic");
				
				String secretQuestionId = json.getJSONObject("Profile").getJSONObject("SecretQuestion").getJSONObject("_MasterDataProp").getString("ID");
				String secretAnswer = json.getJSONObject("Profile").getString("SecretAnswer");
						
				userDetails.setPersonId(personID);
				userDetails.setContactPreference(contactPreference);
				userDetails.setSubscribedToNewsletters(isSubscribedToNewsLetters);
				// The customer id receives the same PersonID value as the person id.
				userDetails.setCustomerId(personID);
				userDetails.setSecretQuestionEnglish(secretQuestionEnglish);
				userDetails.setSecretQuestionArabic(secretQuestionArabic);
				userDetails.setSecretQuestionId(secretQuestionId);
				userDetails.setSecretAnswer(secretAnswer);
				
			}
			// Resident is optional, but once it is present, Person with BillRoute, Address, Name,
			// Phone and every key read below is required.
			if( !json.isNull("Resident")) {
				
				int billPreference= json.getJSONObject("Resident").getJSONObject("Person").getJSONObject("BillRoute").getInt("BillPreference");
				int languagePreference = json.getJSONObject("Resident").getJSONObject("Person").getInt("LanguagePreference");
				String nationality = json.getJSONObject("Resident").getJSONObject("Person").getString("Nationality");
				int gender = json.getJSONObject("Resident").getJSONObject("Person").getInt("Gender");
				String passportNumber = json.getJSONObject("Resident").getJSONObject("Person").getString("PassportNumber");
				// NickName must exist or the parse fails, but its value is not stored.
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
				
				JSONArray arrAccount = json.getJSONObject("Resident").getJSONObject("Person").getJSONArray("Name");
	        
				// name1 ends as the Name1 of the last entry that is not the "Arabic" one; the "Arabic"
				// entry is the Arabic name. With an empty Name array, name1 stays null and accountInfo empty.
				String name1 = null;
				ArrayList<Account> accountInfo = new ArrayList<Account>();
				
				for(int i =0; i < arrAccount.length(); i++){
					
					Account account = new Account();
					JSONObject objAccount = arrAccount.getJSONObject(i); 
					account.setType(objAccount.getString("Type"));
					 String entryName = objAccount.getString("Name1");
					 // equals is case-sensitive, so only an exact "Arabic" type sets the Arabic
					 // name; if several entries have that type, the last one wins.
					 if (account.getType().equals("Arabic")) {
						 userDetails.setArabicName(entryName);
					 } else {
						 name1 = entryName;
					 }
					 // Every entry, Arabic or not, goes into the names list in array order.
					 account.setName(entryName);
					 account.setIsPrimary(objAccount.getBoolean("IsPrimary"));
					 accountInfo.add(account);
				}
				
				
				JSONArray arrPhones = json.getJSONObject("Resident").getJSONObject("Person").getJSONArray("Phone");
				ArrayList<AccountInfo2> phones = new ArrayList<AccountInfo2>();
				
				// Each phone element must carry all eight keys, with Type, Version and Sequence
				// read as integers; a missing key in any element fails the whole parse.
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
				
				userDetails.setContacts(phones);
				// name1 is null here when the Name array is empty or every entry has the "Arabic"
				// type.
				userDetails.setPersonName(name1);
				userDetails.setPoBox(poBox); 
				userDetails.setArea(area);
				userDetails.setAreaCode(areaCode);
				userDetails.setCity(city);
				// UserID is also stored above, whether or not Resident is present.
				userDetails.setUsername(userID);				 
				userDetails.setPrimaryName(primaryName);
				userDetails.setNames(accountInfo);				 
				userDetails.setEmiratesId(emiratesID);
				userDetails.setEmirate(emirate);				
				userDetails.setBillDeliveryMode(billPreference);
				userDetails.setLanguage(languagePreference);
				userDetails.setNationality(nationality);
				userDetails.setGender(gender);
				userDetails.setPassportNumber(passportNumber);
				userDetails.setCountry(country);
				userDetails.setAddressLine1(address1);
				userDetails.setAddressLine2(address2);
				userDetails.setAddressLine3(address3);
				userDetails.setEmail(emailID);
				
			}
			
			// isMigrated is required whether or not Profile and Resident are present. A missing
			// key drops the whole result, even after the sections above parsed.
			boolean migrated = json.getBoolean("isMigrated");
			userDetails.setMigrated(migrated);
			
			// The AuthResponce Code becomes the response code.
			String authCode = json.getJSONObject("AuthResponce").getString("Code");
			String tokenId = json.getJSONObject("AuthResponce").getString("TokenID");
			String authDescription = json.getJSONObject("AuthResponce").getString("Description");
			
			userDetails.setResponseCode(authCode);
			userDetails.setTokenId(tokenId);
			userDetails.setAuthDescription(authDescription);  
			
			// Reached only after every read succeeds, so the list never holds a half-parsed
			// object.
			result.add(userDetails);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
