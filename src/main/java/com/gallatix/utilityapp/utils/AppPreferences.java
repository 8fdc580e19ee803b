/*
 * Stores the user's profile, session and settings values as key/value pairs in one private
 * SharedPreferences file named "app_preference", through static setters and getters that take any
 * Context. Each setter writes one key and calls commit(), which writes to storage before
 * returning. Each getter reads one key and returns a fixed default when the key is absent, and
 * that default differs by key: empty string, null, "0", "ar" or false. A setter and its getter are
 * linked only by the literal key string they share, so both must change together; clearAll empties
 * the whole file.
 */
package com.gallatix.utilityapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	
	/**
	 * Stores the date of birth exactly as the string given, with no parsing; getDateOfBirth
	 * returns null until this has been called.
	 */
	public static void setDateOfBirth(Context context, String strDOB) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("strDOB", strDOB);
		// commit() blocks the calling thread until the value is written, so a getter called right
		// after sees it.
		editor.commit();
		
	}
	
	/**
	 * The key "PreferdDate" is spelled the same way in getPreferredDate; renaming it in only one
	 * place would make the getter return null.
	 */
	public static void setPreferredDate(Context context, String PreferredDate) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("PreferdDate", PreferredDate);
		editor.commit();
		
	}
	
	
	/**
	 * Written under "emailID"; getEmailId falls back to an empty string rather than null.
	 */
	public static void setEmailId(Context context, String emailId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("emailID", emailId);
		editor.commit();
		
	}
	
	/**
	 * Stored under "emiratesId" and read back by getEmiratesId, which returns "" when unset.
	 */
	public static void setEmiratesId(Context context, String emirateId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("emiratesId", emirateId);
		editor.commit();
		
	}
	
	/**
	 * The only boolean in the file; isAccountActivated reads it with a default of false, so an
	 * unset flag counts as not activated.
	 */
	public static void setAccountActivated(Context context, boolean isActivated) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("activate_account", isActivated);
		editor.commit();
		
	}
	
	
	/**
	 * Gender is kept as free text; getGender returns "" if nothing was saved.
	 */
	public static void setGender(Context context, String strGender) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("gender", strGender);
		editor.commit();
		
	}
	
	/**
	 * Saved under "personInAccAccounts"; getPersonInAccAccounts returns "" when absent.
	 */
	public static void setPersonInAccAccounts(Context context,
                                              String personInAccAccounts) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("personInAccAccounts", personInAccAccounts);
		editor.commit();
		
	}
	
	/**
	 * The code saved here is what AppData turns into a Locale. Saving does not change the locale
	 * by itself; it takes effect when AppData.applyLocale next runs, at application start or on a
	 * configuration change.
	 */
	public static void setLanguage(Context context,
			String languageType) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("language", languageType);
		editor.commit();
		
	}
	
	
	/**
	 * The number is stored as text; getMobileNo returns "0", not "", when none is saved.
	 */
	public static void setMobileNo(Context context,
			String mobileNo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("mobileNo", mobileNo);
		editor.commit();
		
	}
	
	/**
	 * Writes the key "accoount_id", which getAccountNumber reads; getAccountId reads the separate
	 * key "accountId" and never sees this value.
	 */
	public static void setAccountNumber(Context context, String accNum) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("accoount_id", accNum);
		editor.commit();
		
	}
	
	/**
	 * Nationality is saved verbatim; getNationality defaults to "".
	 */
	public static void setNationality(Context context, String nationality) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("nationality", nationality);
		editor.commit();
		
	}
	
	/**
	 * The balance is turned into text with Double.toString before saving, so 250.75 becomes
	 * "250.75", 100 becomes "100.0" and 10000000 becomes "1.0E7". Any reader must parse that form.
	 */
	public static void setOutstandingBalance(Context context, double amount) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String outStanding = Double.toString(amount);
		editor.putString("outstanding_balance", outStanding);
		editor.commit();
		
	}
	
	/**
	 * Unlike setOutstandingBalance, the amount is stored exactly as the caller formatted it;
	 * getAmount returns "" when unset.
	 */
	public static void setAmount(Context context, String amount) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("amount", amount);
		editor.commit();
		
	}
	
	/**
	 * Passport number under "passportnumber", read back as "" when unset.
	 */
	public static void setPassportNumber(Context context, String passportNum) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("passportnumber", passportNum);
		editor.commit();
		
	}
	
	/**
	 * Both getSavedPersonId and getPersonId read this key; they differ only in their default, null
	 * versus "0".
	 */
	public static void setPersonId(Context context, String personID) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("personID", personID);
		editor.commit();
		
	}
	
	/**
	 * Kept under "personName", separate from the "personNameArabic" key written by
	 * setPersonNameArabic; getPersonName returns "" when unset.
	 */
	public static void setPersonName(Context context, String personName) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("personName", personName);
		editor.commit();
		
	}
	
	public static void setPersonNameArabic(Context context, String personNameArabic) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("personNameArabic", personNameArabic);
		editor.commit();
		
	}
	
	/**
	 * The key "PerfeerdTime" must match getPreferredTime exactly; that getter returns null until
	 * this is called.
	 */
	public static void setPreferredTime(Context context, String PerferredTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("PerfeerdTime", PerferredTime);
		editor.commit();
		
	}
	
	/**
	 * Stored as given; getTokenId returns null when nothing is stored, so callers can tell an
	 * unset token from a saved one.
	 */
	public static void setTokenId(Context context, String tokenid) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tokenID", tokenid);
		editor.commit();
		
	}
	
	/**
	 * "loginname" and "username" are two separate keys with their own setters; writing one leaves
	 * the other unchanged.
	 */
	public static void setLoginName(Context context, String loginname) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("loginname", loginname);
		editor.commit();
		
	}
	
	public static void setUsername(Context context, String username) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("username", username);
		editor.commit();
		
	}
	
	/**
	 * Saved under "permisID"; getPermissionId returns "" when unset.
	 */
	public static void setPermissionId(Context context, String permisID) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("permisID", permisID);
		editor.commit();
		
	}
	
	/**
	 * Saved under "accountDetailsforaccountWise" and read back by getAccountDetailsForAccountWise,
	 * whose default is "".
	 */
	public static void setAccountDetailsForAccountWise(Context context, String accountDetails) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("accountDetailsforaccountWise", accountDetails);
		editor.commit();
		
	}
	
	
	/**
	 * Removes every key in "app_preference", not only the user fields, so afterwards each getter
	 * returns its default. For example, getLanguage gives "ar" and isAccountActivated gives false,
	 * and the next locale AppData applies is then Arabic.
	 */
	public static void clearAll(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear() only marks the removal; nothing changes until commit() on the next line.
		editor.clear();
		editor.commit();
		
	}
	
	
	
	
	
	
	
	
	public static String getAccountDetailsForAccountWise(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String accountId = sharedPreferences.getString("accountDetailsforaccountWise", "");
		return accountId;
	}
	
	
	/**
	 * Reads "accountId", a key that no setter in this class writes, and returns "0" when it is
	 * absent.
	 */
	public static String getAccountId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String accountId = sharedPreferences.getString("accountId", "0");
		return accountId;
	}
	
	public static String getDateOfBirth(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String strDOB = sharedPreferences.getString("strDOB", null);
		return strDOB;
	}
	
	public static String getPreferredDate(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String preferredDate = sharedPreferences.getString("PreferdDate", null);
		return preferredDate;
	}
	
	
	
	public static String getEmailId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String emailID = sharedPreferences.getString("emailID", "");
		return emailID;
	}
	
	
	public static String getEmiratesId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String emiratesId = sharedPreferences.getString("emiratesId", "");
		return emiratesId;
	}
	
	public static boolean isAccountActivated(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		boolean activate_accountID = sharedPreferences.getBoolean("activate_account", false);
		return activate_accountID;
	}

	
	public static String getGender(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String gender = sharedPreferences.getString("gender", "");
		return gender;
	}
	
	public static String getPersonInAccAccounts(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String personInAccAccounts = sharedPreferences.getString("personInAccAccounts", "");
		return personInAccAccounts;
	}
	
	/**
	 * Defaults to "ar" when no language is saved, so until setLanguage is called, or after
	 * clearAll, AppData applies an Arabic locale.
	 */
	public static String getLanguage(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String language = sharedPreferences.getString("language", "ar");
		return language;
	}
	
	public static String getMobileNo(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String mobileNo = sharedPreferences.getString("mobileNo", "0");
		return mobileNo;
	}
	
	
	/**
	 * Returns null, not "", when no account number is saved, so callers must check for null before
	 * using the value.
	 */
	public static String getAccountNumber(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String accountId = sharedPreferences.getString("accoount_id", null);
		return accountId;
	}
	
	public static String getNationality(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String Nationality = sharedPreferences.getString("nationality", "");
		return Nationality;
	}
	
	public static String getAmount(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String amount = sharedPreferences.getString("amount", "");
		return amount;
	}
	
	public static String getPassportNumber(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String passportnumber = sharedPreferences.getString("passportnumber", "");
		return passportnumber;
	}
	
	public static String getPermissionId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String permisID = sharedPreferences.getString("permisID", "");
		return permisID;
	}
	
	/**
	 * Reads the same key as getPersonId but returns null when it is absent, which lets a caller
	 * tell "never saved" from any saved value.
	 */
	public static String getSavedPersonId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String personID = sharedPreferences.getString("personID", null);
		return personID;
	}
	
	/**
	 * Returns "0" when no person ID is saved, so a missing ID and a stored "0" look the same here.
	 */
	public static String getPersonId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String personID = sharedPreferences.getString("personID", "0");
		return personID;
	}
	
	
	public static String getPersonName(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String personName = sharedPreferences.getString("personName", "");
		return personName;
	}
	
	public static String getPersonNameArabic(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String personNameArabic = sharedPreferences.getString("personNameArabic", "");
		return personNameArabic;
	}
	
	public static String getPreferredTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String PreferredTime = sharedPreferences.getString("PerfeerdTime", null);
		return PreferredTime;
	}
	
	/**
	 * Null rather than "" on absence, matching setTokenId's contract above.
	 */
	public static String getTokenId(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String tokenid = sharedPreferences.getString("tokenID", null);
		return tokenid;
	}
	
	public static String getLoginName(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String loginname = sharedPreferences.getString("loginname", "");
		return loginname;
	}
	
	public static String getUsername(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
		String username = sharedPreferences.getString("username", "");
		return username;
	}
	
	
}
