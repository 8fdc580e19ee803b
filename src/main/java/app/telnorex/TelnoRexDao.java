/*
 * Reads location and service rows from a bundled SQLite database and returns them as lists of
 * InvoiceRecord objects or as plain service names. The constructor reads four strings from
 * resources. Three of them are category keys that the location queries splice into WHERE clauses
 * on column BKP1 to choose branch, kiosk or partner rows, and the fourth is the label that heads
 * the service list. openDatabase must run before any query: it makes the inner helper overwrite
 * the on-device database file with the asset copy, then stores the opened handle in the public
 * database field, which the helper's query method reads for every SQL call. closeDatabase closes
 * that same handle.
 */
package app.telnorex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import app.model.InvoiceRecord;

import com.gallatix.utilityapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TelnoRexDao {

    /**
     * One helper per DAO instance; it keeps the Context that supplies the asset stream and the
     * database file path, and it runs all SQL through the outer database field.
     */
    private TelnoRexDbHelper helper;
    /**
     * Null until openDatabase runs and replaced on each later call; every query made through the
     * helper uses whatever handle is stored here at that moment.
     */
    public SQLiteDatabase database;
    /**
     * Used only by getServices, which puts it first in the list ahead of any Services value from
     * the table.
     */
    private String allServicesLabel;
    /**
     * The three keys are compared with BKP1 as exact SQL text equality, so they must match the
     * stored category text exactly; they come from string resources resolved at construction time.
     */
    private String branchKey;
    private String kioskKey;
    private String partnerKey;

    /**
     * Building the helper opens nothing and copies nothing; no query can run until openDatabase is
     * called.
     */
    public TelnoRexDao(Context ctx) {
        helper = new TelnoRexDbHelper(ctx);

        allServicesLabel = ctx.getString(R.string.str_all_services);
        branchKey = ctx.getString(R.string.str_locate_branch);
        kioskKey = ctx.getString(R.string.str_locate_kiosk);
        partnerKey = ctx.getString(R.string.str_locate_partner);
    }

    /**
     * Needs openDatabase to have run first, or database is null and this throws
     * NullPointerException; after closing, queries fail until openDatabase is called again.
     */
    public void closeDatabase() {
        this.database.close();
    }

    /**
     * Returns distinct rows whose BKP1 equals the branch key or the kiosk key. DISTINCT covers all
     * eight selected columns and Services is not among them, so if a location is stored once per
     * service, a branch with three services still yields one record.
     */
    public ArrayList<InvoiceRecord> getBranchAndKioskLocations(String tableName){
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        // Any exception, such as an unopened database or a missing table, lands in the empty
        // catch, and the method returns whatever records were added before it; an empty list can
        // therefore mean no matches or a failure.
        try{
        // Every location query selects these eight columns in this order, and the getString
        // indexes below depend on it: 0 BKP1 goes to setCategory, 1 BKPLocation to setLocation,
        // 2 Latitude to setLatitude, 3 Longitude to setLongitude, 4 OpenDays to setOpenDays,
        // 5 Timings to setTimings, 6 Address to setAddress, 7 Phone to setPhone. Reordering the
        // SELECT moves values into the wrong setters without any error.
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE (BKP1='"+branchKey+"' OR BKP1='"+kioskKey+"')";
        // Null arguments are passed because this SQL has no ? placeholders; all values are already
        // in the string.
        Cursor c = helper.query(query, null);
        if(c!=null){
            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            if(c.moveToFirst()){
                // A do-while is needed because moveToFirst has already placed the cursor on the
                // first row; a loop that called moveToNext first would skip that row.
                do{
                   InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            // Reached only when no exception occurred before this point.
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Same eight-column read as the branch and kiosk query, but the OR pairs the branch key with
     * the partner key.
     */
    public ArrayList<InvoiceRecord> getBranchAndPartnerLocations(String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{

            String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE (BKP1='"+branchKey+"' OR BKP1='"+partnerKey+"')";
            Cursor c = helper.query(query, null);
            if(c!=null){
                if(c.moveToFirst()){
                    do{
                        InvoiceRecord record = new InvoiceRecord();
                        record.setCategory(c.getString(0));
                        record.setLocation(c.getString(1));
                        record.setLatitude(c.getString(2));
                        record.setLongitude(c.getString(3));
                        record.setOpenDays(c.getString(4));
                        record.setTimings(c.getString(5));
                        record.setAddress(c.getString(6));
                        record.setPhone(c.getString(7));
                        invoiceList.add(record);

                    }while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Matches a single category, so no parentheses are needed around the BKP1 test.
     */
    public ArrayList<InvoiceRecord> getBranchLocations(String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
            String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE BKP1='"+branchKey+"'";
            Cursor c = helper.query(query, null);
            // Writes the full SQL text to the verbose log each time this runs.
            Log.v("Locate Us","hereeeeeeeee..."+query);
            if(c!=null){
                if(c.moveToFirst()){
                    do{
                        InvoiceRecord record = new InvoiceRecord();
                        record.setCategory(c.getString(0));
                        record.setLocation(c.getString(1));
                        record.setLatitude(c.getString(2));
                        record.setLongitude(c.getString(3));
                        record.setOpenDays(c.getString(4));
                        record.setTimings(c.getString(5));
                        record.setAddress(c.getString(6));
                        record.setPhone(c.getString(7));
                        invoiceList.add(record);

                    }while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Returns distinct rows whose BKP1 equals the kiosk key only.
     */
    public ArrayList<InvoiceRecord> getKioskLocations(String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
            String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE BKP1='"+kioskKey+"'";
            Cursor c = helper.query(query, null);
            if(c!=null){
                if(c.moveToFirst()){
                    do{
                        InvoiceRecord record = new InvoiceRecord();
                        record.setCategory(c.getString(0));
                        record.setLocation(c.getString(1));
                        record.setLatitude(c.getString(2));
                        record.setLongitude(c.getString(3));
                        record.setOpenDays(c.getString(4));
                        record.setTimings(c.getString(5));
                        record.setAddress(c.getString(6));
                        record.setPhone(c.getString(7));
                        invoiceList.add(record);

                    }while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {

        }
        return invoiceList;
    }


    /**
     * Returns distinct rows whose BKP1 equals either the kiosk key or the partner key.
     */
    public ArrayList<InvoiceRecord> getKioskAndPartnerLocations(String tableName){
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE (BKP1='"+kioskKey+"' OR BKP1='"+partnerKey+"')";
        Cursor c = helper.query(query, null);
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Returns distinct rows whose BKP1 equals the partner key only.
     */
    public ArrayList<InvoiceRecord> getPartnerLocations(String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
            String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE BKP1='"+partnerKey+"'";
            Cursor c = helper.query(query, null);
            if(c!=null){
                if(c.moveToFirst()){
                    do{
                        InvoiceRecord record = new InvoiceRecord();
                        record.setCategory(c.getString(0));
                        record.setLocation(c.getString(1));
                        record.setLatitude(c.getString(2));
                        record.setLongitude(c.getString(3));
                        record.setOpenDays(c.getString(4));
                        record.setTimings(c.getString(5));
                        record.setAddress(c.getString(6));
                        record.setPhone(c.getString(7));
                        invoiceList.add(record);

                    }while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * With no WHERE clause this returns rows of any BKP1 value, including values that match none
     * of the three keys; getAllLocationsByService, by contrast, keeps only the three keys.
     */
    public ArrayList<InvoiceRecord> getAllLocations(String tableName){
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName;
        Cursor c = helper.query(query, null);
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * filterByService is bound to the single ? placeholder, so it is passed as a value, while
     * tableName and the keys are concatenated into the SQL text. The tab after the placeholder
     * only separates tokens. The parentheses matter because AND binds tighter than OR: without
     * them, every kiosk row would match whatever its service.
     */
    public ArrayList<InvoiceRecord> getBranchAndKioskLocationsByService(String filterByService,String tableName){
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE "
                + "Services=?	"
                + "AND (BKP1='"+branchKey+"' OR BKP1='"+kioskKey+"')";
        // The one-element array lines up with the single ? in the SQL; adding a placeholder means
        // adding an element here in the same order.
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList ;
    }

    /**
     * Service filter combined with the branch-or-partner test; the parentheses keep the service
     * condition applied to both categories.
     */
    public ArrayList<InvoiceRecord> getBranchAndPartnerLocationsByService(String filterByService, String tableName){
        ArrayList<InvoiceRecord>  invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName
                + " WHERE "
                + "Services=?	"
                + "AND (BKP1='"+branchKey+"' OR BKP1='"+partnerKey+"')";
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList ;
    }

    /**
     * A single BKP1 test after AND, so the service filter and the category test combine without
     * grouping.
     */
    public ArrayList<InvoiceRecord> getBranchLocationsByService(String filterByService, String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
            String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName
                    + " WHERE "
                    + "Services=?	"
                    + "AND BKP1='"+branchKey+"'";
            Cursor c = helper.query(query, new String[]{filterByService});
            // Logs the SQL with its placeholder still unfilled, so the bound service value does
            // not appear in the log.
            Log.v("Locate US","Query.............."+query);
            if(c!=null){
                if(c.moveToFirst()){
                    do{
                        InvoiceRecord record = new InvoiceRecord();
                        record.setCategory(c.getString(0));
                        record.setLocation(c.getString(1));
                        record.setLatitude(c.getString(2));
                        record.setLongitude(c.getString(3));
                        record.setOpenDays(c.getString(4));
                        record.setTimings(c.getString(5));
                        record.setAddress(c.getString(6));
                        record.setPhone(c.getString(7));
                        invoiceList.add(record);

                    }while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Kiosk rows offering exactly the given service; the match is exact text equality on Services.
     */
    public ArrayList<InvoiceRecord> getKioskLocationsByService(String filterByService, String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName
                + " WHERE "
                + "Services=?	"
                + "AND BKP1='"+kioskKey+"'";
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Kiosk-or-partner rows for one service; the grouping works as in the branch-and-kiosk
     * version.
     */
    public ArrayList<InvoiceRecord> getKioskAndPartnerLocationsByService(String filterByService, String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName
                + " WHERE "
                + "Services=?	"
                + "AND (BKP1='"+kioskKey+"' OR BKP1='"+partnerKey+"')";
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }

    /**
     * Lists each distinct Services value stored for one exact BKPLocation name, sorted ascending.
     * This method has no try block, so an unopened or closed database or a missing table throws to
     * the caller instead of giving an empty list.
     */
    public ArrayList<String> getServicesAtLocation(String locationName, String tableName) {
        ArrayList<String> Locations = new ArrayList<String>();

        // A SQL NULL service sorts before all text under ASC, and getString returns it as a null
        // entry in the list.
        String query = "SELECT DISTINCT Services FROM "+tableName+" WHERE BKPLocation=? ORDER BY Services ASC";
        Cursor c = helper.query(query, new String[]{locationName});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    Locations.add(c.getString(0));
                }while (c.moveToNext());
            }
            c.close();
        }

        return Locations;
    }

    /**
     * Partner rows offering exactly the given service.
     */
    public ArrayList<InvoiceRecord> getPartnerLocationsByService(String filterByService,String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE "
                + "Services=?	"
                + "AND BKP1='"+partnerKey+"'";
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }


    /**
     * Only the service is tested, so rows with any BKP1 value are returned, including ones that
     * match none of the three category keys.
     */
    public ArrayList<InvoiceRecord> getLocationsByService(String filterByService,String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "+tableName+" WHERE "
                + "Services=?";
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList;
    }

    /*
     * The first entry is always the "all services" label.
     * */
    public ArrayList<String> getServices(String tableName) {
        // The label is added before the query runs, so even if the query fails the list still
        // holds one entry.
        ArrayList<String> Locations = new ArrayList<String>();
        Locations.add(allServicesLabel);
        // SQLite compares text with the default BINARY collation here, so uppercase sorts before
        // lowercase: "Zeta" comes before "alpha".
        String query = "SELECT DISTINCT Services FROM "+tableName+" ORDER BY Services ASC";
        try {
            Cursor c = helper.query(query, null);
            if(c!=null){
                if(c.moveToFirst()){
                    do{
                        Locations.add(c.getString(0));
                    }while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            // The failure is logged at debug level and the list is returned with the label plus
            // any services read before the exception.
            Log.d("DBManager", "Error: " + e.getMessage());
        }
        return Locations;
    }

    /**
     * Same service filter as getLocationsByService, but it also requires BKP1 to equal one of the
     * three keys, so rows with other category values are left out.
     */
    public ArrayList<InvoiceRecord> getAllLocationsByService(String filterByService, String tableName) {
        ArrayList<InvoiceRecord> invoiceList = new ArrayList<InvoiceRecord>();
        try{
        String query = "SELECT DISTINCT BKP1,BKPLocation,Latitude,Longitude,OpenDays,Timings,Address,Phone FROM "
        +tableName+" WHERE "
                + "Services=? "
                + "AND (BKP1='"+branchKey+"' OR BKP1='"+kioskKey+"' OR BKP1='"+partnerKey+"')";
        Cursor c = helper.query(query, new String[]{filterByService});
        if(c!=null){
            if(c.moveToFirst()){
                do{
                    InvoiceRecord record = new InvoiceRecord();
                    record.setCategory(c.getString(0));
                    record.setLocation(c.getString(1));
                    record.setLatitude(c.getString(2));
                    record.setLongitude(c.getString(3));
                    record.setOpenDays(c.getString(4));
                    record.setTimings(c.getString(5));
                    record.setAddress(c.getString(6));
                    record.setPhone(c.getString(7));
                    invoiceList.add(record);

                }while (c.moveToNext());
            }
            c.close();
        }
    } catch (Exception e) {

        }
        return invoiceList ;
    }

    /**
     * Each call copies the asset over the on-device file again before opening it, so changes
     * written through an earlier handle are overwritten.
     */
    public void openDatabase() {
        this.database = helper.prepareDatabase();
    }

    /**
     * A non-static inner class, so its query method can read the outer class's database field
     * directly.
     */
    private class TelnoRexDbHelper extends SQLiteOpenHelper {

        private Context context;
        public TelnoRexDbHelper(Context cntx) {
            // Version 13 is compared with the version stored in the file when getReadableDatabase
            // runs, and that comparison decides whether onCreate or onUpgrade is called; the table
            // contents themselves come only from the asset copy.
            super(cntx, "TelnoRexNew.sqlite", null,
                    13);
            this.context = cntx;
        }

        /**
         * Streams the bundled asset into dbFile in 1024-byte chunks, truncating whatever the file
         * held. A 5000-byte asset is written as four full chunks and one final chunk of 904 bytes;
         * the loop ends when read returns -1 at end of stream.
         */
        public void copyDatabaseFile(File dbFile) throws IOException {
            InputStream mInput = this.context.getAssets().open(
                    "db/TelnoRexNew.sqlite");
            OutputStream mOutput = new FileOutputStream(dbFile);
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
        }

        // Overwrites the database file with the copy bundled in the assets, then opens it.
        public SQLiteDatabase prepareDatabase() {
            // Resolves the file path inside the app's database directory for the same name the
            // helper uses, so the copy replaces the file that the helper and openDatabase both
            // refer to.
            File dbFile = context.getDatabasePath("TelnoRexNew.sqlite");

            try {
                // Makes sure the database directory and file exist before the copy writes to that
                // path; the handle is closed at once.
                context.openOrCreateDatabase("TelnoRexNew.sqlite",
                        Context.MODE_PRIVATE, null).close();
                // Runs the helper's open cycle, including onCreate or onUpgrade and onOpen, which
                // turns off write-ahead logging; close then releases the helper's connection so no
                // open handle holds the file while it is overwritten.
                getReadableDatabase();
                close();
                // The copy comes after the close, and only the main database file is replaced.
                copyDatabaseFile(dbFile);
            } catch (IOException mIOException) {
                // The IOException is wrapped in an unchecked exception, so openDatabase throws it
                // to its caller; the query methods never see it, because they run later.
                throw new RuntimeException("Error creating source database",
                        mIOException);
            }

            // The handle returned here is the one openDatabase stores, and every query in
            // TelnoRexDao runs on it. It points at the freshly copied file, not at anything the
            // helper opened before.
            return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }

        /**
         * Runs on the outer database field, not on a connection owned by the helper; before
         * openDatabase that field is null and the call throws NullPointerException.
         */
        public Cursor query(String sql, String[] selectionArgs) {
            return database.rawQuery(sql, selectionArgs);
        }

        /**
         * Left empty because the schema and rows come from the asset file copied in
         * prepareDatabase, not from SQL run here.
         */
        @Override
        public void onCreate(SQLiteDatabase arg0) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // The superclass call runs first; write-ahead logging is then turned off so changes go
            // to the main database file rather than to a separate log file.
            super.onOpen(db);
            // disableWriteAheadLogging is only available from API level 16, so older devices skip
            // it.
            if (Build.VERSION.SDK_INT >= 16)
                db.disableWriteAheadLogging();

        }


        /**
         * Only writes log lines; it changes no tables, so the structure of the database comes
         * entirely from the copied asset.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.i("DBHandler", "On Database upgrade");

            if (newVersion > oldVersion) {
                Log.v("Database Upgrade", "Database version higher than old.");
            }
        }
    }

}
