package com.gallatix.utilityapp.utils;

import android.content.Context;

/**
 * Every value is stored as a string in the "NewDb" store, opened with mode 0. A getter and its
 * setter must use exactly the same key text, including case and spaces.
 */
public class PrefsHelper {

    public static void setCheckBox(Context con, String strCheckBox) {
        // Each setter opens its own editor and commits one key. Setting several fields in a row
        // therefore commits them one at a time rather than together.
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strCheckBox", strCheckBox);
        spe.commit();

    }

    public static void setYear(Context con, String strYear) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strYear", strYear);
        spe.commit();

    }

    /**
     * Getters fall back to "" when nothing is stored, so an unset value reads the same as a stored
     * empty string.
     */
    public static String getAccountingClosingLetter(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("straccountingclosingLetter", "");
    }

    /**
     * The key "straccountingclosingLetter" has a single capital letter. It is separate from
     * "localaccount_closing", so writing one leaves the other unchanged.
     */
    public static void setAccountingClosingLetter(Context con, String straccountingclosingLetter) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("straccountingclosingLetter", straccountingclosingLetter);
        spe.commit();

    }

    public static String getEmiratesId(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("stremiratesId", "");
    }

    public static void setEmiratesId(Context con, String stremiratesId) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("stremiratesId", stremiratesId);
        spe.commit();

    }

    public static String getOtherDocument(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("strotherdocument", "");
    }

    public static void setOtherDocument(Context con, String strotherdocument) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strotherdocument", strotherdocument);
        spe.commit();

    }

    public static String getPassport(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("strpassport", "");
    }

    public static void setPassport(Context con, String strpassport) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strpassport", strpassport);
        spe.commit();

    }

    public static String getSitePlane(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("strsiteplane", "");
    }

    public static void setSitePlane(Context con, String strsiteplane) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strsiteplane", strsiteplane);
        spe.commit();

    }

    /**
     * Removes every key in "NewDb", including keys written by other code through the same store
     * name, not just the ones named here.
     */
    public static void clearAll(Context con) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.clear();
        spe.commit();

    }

    /**
     * Each Local variant has its own key, distinct from the str-prefixed key of the same document.
     * Setting one never updates the other.
     */
    public static String getLocalAccountClosing(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("localaccount_closing", "");
    }

    /**
     * The key is lowercase "docurl", matching what setDocUrl writes rather than its parameter
     * name.
     */
    public static String getDocUrl(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("docurl", "");
    }

    public static String getLocalEmiratesId(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("localemiratesid", "");
    }

    public static String getLocalOtherDocument(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("localother_document", "");
    }

    // the stored key ends with a space
    public static String getLocalPassport(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("localpassport ", "");
    }

    public static String getSrApplication(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("sr_application", "");
    }

    public static String getStore(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("store", "");
    }

    /**
     * The key is spelled "localtantancy" here and in setLocalTantancy. Renaming it in only one
     * place leaves stored values unreadable.
     */
    public static String getLocalTantancy(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("localtantancy", "");
    }

    public static String getType(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("strType", "");
    }

    public static String getDay(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("strday", "");
    }

    public static String getCheckBox(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("strCheckBox", "");
    }


    public static void setLocalAccountClosing(Context con, String localaccount_closing) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("localaccount_closing", localaccount_closing);
        spe.commit();

    }

    public static void setArabicName(Context con, String arabicName) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("arabicName", arabicName);
        spe.commit();

    }

    public static void setDocUrl(Context con, String docUrl) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("docurl", docUrl);
        spe.commit();

    }

    public static void setLocalEmiratesId(Context con, String strLocalEmiratesId) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("localemiratesid", strLocalEmiratesId);
        spe.commit();

    }

    public static void setLocalOtherDocument(Context con, String strLocalOtherDocument) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("localother_document", strLocalOtherDocument);
        spe.commit();

    }

    // the stored key ends with a space
    public static void setLocalPassport(Context con, String strLocalPassport) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("localpassport ", strLocalPassport);
        spe.commit();

    }

    public static void setSrApplication(Context con, String strSrApplication) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("sr_application", strSrApplication);
        spe.commit();

    }

    public static void setStore(Context con, String strStore) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("store", strStore);
        spe.commit();

    }

    public static void setLocalTantancy(Context con, String strLocalTantancy) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("localtantancy", strLocalTantancy);
        spe.commit();

    }

    public static void setType(Context con, String strType) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strType", strType);
        spe.commit();

    }


    public static void setDay(Context con, String strDay) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strday", strDay);
        spe.commit();

    }

    public static void setLandlineNumber(Context con, String landlineNumber) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("landlineNumber", landlineNumber);
        spe.commit();

    }

    public static void setMonth(Context con, String strMonth) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strMonth", strMonth);
        spe.commit();

    }

    public static void setLang(Context con, String strLang) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("strLang", strLang);
        spe.commit();

    }

    public static void setCustomerName(Context con, String customerName) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("customerName", customerName);
        spe.commit();

    }

    public static void setCustomerEmail(Context con, String customerEmail) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("customerEmail", customerEmail);
        spe.commit();

    }

    public static void setCustomerMobile(Context con, String customerMobile) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("customerMobile", customerMobile);
        spe.commit();

    }

    public static void setMoveInAccount(Context con, String moveInAccount) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInAccount", moveInAccount);
        spe.commit();

    }

    public static String getMoveInAccount(Context con) {
        return PreferenceStore.getPreferences(con, "NewDb", 0).getString("moveInAccount", "");
    }

    public static void setMoveInPremise(Context con, String moveInPremise) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInPremise", moveInPremise);
        spe.commit();

    }

    public static void setMoveInDate(Context con, String moveInDate) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInDate", moveInDate);
        spe.commit();

    }

    public static void setMoveInAddress(Context con, String moveInAddress) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInAddress", moveInAddress);
        spe.commit();

    }

    public static void setMoveInArea(Context con, String moveInArea) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInArea", moveInArea);
        spe.commit();

    }

    public static void setMoveInCity(Context con, String moveInCity) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInCity", moveInCity);
        spe.commit();

    }

    public static void setMoveInPoBox(Context con, String moveInPoBox) {
        PreferenceStore.Editor spe = PreferenceStore.getPreferences(con, "NewDb", 0).edit();
        spe.putString("moveInPoBox", moveInPoBox);
        spe.commit();

    }

}
