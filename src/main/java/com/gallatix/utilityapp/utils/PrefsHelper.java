/*
 * Saves and reads plain string values under fixed keys in one app-private key-value store, so any
 * code holding a Context can store a value and read it back later, even after a restart. No field
 * is shared and all state lives in the store, so calls can come in any order, and a getter that
 * runs before its setter simply returns the empty string. Each setter opens the store, writes one
 * key and commits before returning. Each getter reads one key, and clearAll wipes the whole store.
 */
package com.gallatix.utilityapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value is stored as a string in the "NewDb" store, opened in private mode. A getter and its
 * setter must use exactly the same key text, including case and spaces.
 */
public class PrefsHelper {

    /**
     * Like every setter here, it opens the store afresh, stages one value in an editor and commits
     * it. commit() finishes the disk write before this method returns, so the value survives even
     * if the process ends right afterwards.
     */
    public static void setCheckBox(Context con, String strCheckBox) {
        // Within one process, asking for "NewDb" again returns the same preferences object, so
        // every method in this class reads and writes one shared map.
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        // Passing null as the value removes the key instead of storing null, so getCheckBox
        // afterwards returns the empty string.
        spe.putString("strCheckBox", strCheckBox);
        spe.commit();

    }

    /**
     * The key is "strYear" with a capital Y, and keys are case sensitive, so a reader using
     * "stryear" would get a different, empty entry.
     */
    public static void setYear(Context con, String strYear) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strYear", strYear);
        spe.commit();

    }

    /**
     * Reads "straccountingclosingLetter", which is a different key from the "localaccount_closing"
     * key used by getLocalAccountClosing, so the two values are stored apart and setting one never
     * changes the other.
     */
    public static String getAccountingClosingLetter(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("straccountingclosingLetter", "");
    }

    public static void setAccountingClosingLetter(Context con, String straccountingclosingLetter) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("straccountingclosingLetter", straccountingclosingLetter);
        spe.commit();

    }

    /**
     * Uses "stremiratesId", while getLocalEmiratesId reads "localemiratesid", so these are two
     * separate entries.
     */
    public static String getEmiratesId(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("stremiratesId", "");
    }

    public static void setEmiratesId(Context con, String stremiratesId) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("stremiratesId", stremiratesId);
        spe.commit();

    }

    /**
     * Reads "strotherdocument", which is a separate entry from the "localother_document" key
     * behind getLocalOtherDocument.
     */
    public static String getOtherDocument(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("strotherdocument", "");
    }

    public static void setOtherDocument(Context con, String strotherdocument) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strotherdocument", strotherdocument);
        spe.commit();

    }

    /**
     * Reads "strpassport" with no space, unlike the "localpassport " key used by the local
     * passport pair.
     */
    public static String getPassport(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("strpassport", "");
    }

    public static void setPassport(Context con, String strpassport) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strpassport", strpassport);
        spe.commit();

    }

    /**
     * Returns "" until setSitePlane has stored a value and again after clearAll, because the
     * default passed to getString is the empty string.
     */
    public static String getSitePlane(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("strsiteplane", "");
    }

    public static void setSitePlane(Context con, String strsiteplane) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strsiteplane", strsiteplane);
        spe.commit();

    }

    /**
     * Removes every entry under the "NewDb" name, including any written there by other code, so
     * afterwards every getter here returns the empty string. For example, setStore(con, "A")
     * followed by clearAll(con) makes getStore(con) return "".
     */
    public static void clearAll(Context con) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        // clear() is applied before any puts staged in the same editor, and since none are staged
        // here, the commit leaves the store empty.
        spe.clear();
        spe.commit();

    }

    public static String getLocalAccountClosing(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("localaccount_closing", "");
    }

    /**
     * Reads the all-lowercase "docurl", which is also the key setDocUrl writes, despite that
     * method's camel-case parameter name.
     */
    public static String getDocUrl(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("docurl", "");
    }

    public static String getLocalEmiratesId(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("localemiratesid", "");
    }

    public static String getLocalOtherDocument(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("localother_document", "");
    }

    // the stored key ends with a space
    public static String getLocalPassport(Context con) {
        // A lookup of "localpassport" without the trailing space would miss the value saved by
        // setLocalPassport and return "".
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("localpassport ", "");
    }

    public static String getSrApplication(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("sr_application", "");
    }

    public static String getStore(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("store", "");
    }

    /**
     * The key is spelled "localtantancy", and setLocalTantancy writes the same spelling, so
     * renaming it in only one of the two would make this getter return "".
     */
    public static String getLocalTantancy(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("localtantancy", "");
    }

    /**
     * Reads "strType" with a capital T, while getDay reads the all-lowercase "strday"; each key
     * matches its own setter.
     */
    public static String getType(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("strType", "");
    }

    public static String getDay(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("strday", "");
    }

    public static String getCheckBox(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("strCheckBox", "");
    }


    /**
     * Writes the same "localaccount_closing" key that getLocalAccountClosing reads.
     */
    public static void setLocalAccountClosing(Context con, String localaccount_closing) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("localaccount_closing", localaccount_closing);
        spe.commit();

    }

    public static void setArabicName(Context con, String arabicName) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("arabicName", arabicName);
        spe.commit();

    }

    /**
     * Stores under "docurl" to match getDocUrl; storing under "docUrl" instead would leave
     * getDocUrl returning "".
     */
    public static void setDocUrl(Context con, String docUrl) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("docurl", docUrl);
        spe.commit();

    }

    public static void setLocalEmiratesId(Context con, String strLocalEmiratesId) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("localemiratesid", strLocalEmiratesId);
        spe.commit();

    }

    public static void setLocalOtherDocument(Context con, String strLocalOtherDocument) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("localother_document", strLocalOtherDocument);
        spe.commit();

    }

    // the stored key ends with a space
    public static void setLocalPassport(Context con, String strLocalPassport) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("localpassport ", strLocalPassport);
        spe.commit();

    }

    public static void setSrApplication(Context con, String strSrApplication) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("sr_application", strSrApplication);
        spe.commit();

    }

    public static void setStore(Context con, String strStore) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("store", strStore);
        spe.commit();

    }

    public static void setLocalTantancy(Context con, String strLocalTantancy) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("localtantancy", strLocalTantancy);
        spe.commit();

    }

    public static void setType(Context con, String strType) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strType", strType);
        spe.commit();

    }


    /**
     * Stores under the lowercase "strday", unlike "strMonth" and "strYear", which keep a capital
     * letter; getDay reads this same lowercase key.
     */
    public static void setDay(Context con, String strDay) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strday", strDay);
        spe.commit();

    }

    public static void setLandlineNumber(Context con, String landlineNumber) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("landlineNumber", landlineNumber);
        spe.commit();

    }

    public static void setMonth(Context con, String strMonth) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strMonth", strMonth);
        spe.commit();

    }

    public static void setLang(Context con, String strLang) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("strLang", strLang);
        spe.commit();

    }

    /**
     * Customer name, e-mail and mobile are saved by three separate calls, each with its own
     * commit. A caller saving all three therefore makes three disk writes, and if it stops between
     * them the store can hold some of the values without the others.
     */
    public static void setCustomerName(Context con, String customerName) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("customerName", customerName);
        spe.commit();

    }

    public static void setCustomerEmail(Context con, String customerEmail) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("customerEmail", customerEmail);
        spe.commit();

    }

    public static void setCustomerMobile(Context con, String customerMobile) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("customerMobile", customerMobile);
        spe.commit();

    }

    public static void setMoveInAccount(Context con, String moveInAccount) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInAccount", moveInAccount);
        spe.commit();

    }

    public static String getMoveInAccount(Context con) {
        return con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).getString("moveInAccount", "");
    }

    /**
     * Each move-in field uses its own "moveIn"-prefixed key and its own commit. Nothing groups
     * them, so saving a full set takes one call per field, and clearAll is the only method here
     * that removes them together.
     */
    public static void setMoveInPremise(Context con, String moveInPremise) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInPremise", moveInPremise);
        spe.commit();

    }

    public static void setMoveInDate(Context con, String moveInDate) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInDate", moveInDate);
        spe.commit();

    }

    public static void setMoveInAddress(Context con, String moveInAddress) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInAddress", moveInAddress);
        spe.commit();

    }

    public static void setMoveInArea(Context con, String moveInArea) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInArea", moveInArea);
        spe.commit();

    }

    public static void setMoveInCity(Context con, String moveInCity) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInCity", moveInCity);
        spe.commit();

    }

    /**
     * Keys are case sensitive, so "moveInPoBox" must be read back with the same capital I, P and
     * B.
     */
    public static void setMoveInPoBox(Context con, String moveInPoBox) {
        SharedPreferences.Editor spe = con.getSharedPreferences("NewDb", Context.MODE_PRIVATE).edit();
        spe.putString("moveInPoBox", moveInPoBox);
        spe.commit();

    }

}
