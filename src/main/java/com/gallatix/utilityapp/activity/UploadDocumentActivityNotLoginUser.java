/*
 * Collects up to five documents for a move-in registration made without a login, and submits them.
 * Each pick returns through onActivityResult and is checked for size and type. saveImage then
 * copies it into app storage and keeps its Base64 text in PrefsHelper, and the slot's code, "1" to
 * "5", is appended to docTypes and uploadedTypes. Submitting sends request 67; its result starts
 * an upload chain in which each request-77 result sends the next document by docIndex, and after
 * the last one request 78 leads to the confirmation dialog. A Handler clears preferences and
 * returns to login after 30 minutes in the background.
 */
package com.gallatix.utilityapp.activity;

import android.support.v4.content.ContextCompat;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ContactRecord;
import app.model.ResultCode;
import app.model.UploadResponse;
import app.net.ServiceTask;
import app.presenter.ActivityPresenter;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.PrefsHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implements View.OnClickListener so that one onClick serves every view registered in onCreate.
 * Implements ActivityPresenter.BackgroundListener so that the app's background and foreground
 * events start and cancel the session timeout.
 */
public class UploadDocumentActivityNotLoginUser extends  BaseFragmentActivity implements
        View.OnClickListener, ActivityPresenter.BackgroundListener
{

    String tempValue = "";
    private TextView titleView;
    private TextView submitLabel;
    private TextView centerTitleView;
    /**
     * Labels that show the chosen file names. In local mode onCreate refills them from
     * PrefsHelper, and the path fields are then read back from their text.
     */
    private TextView passportLabel,emirateLabel,sitePlanLabel,closingLetterLabel,otherLabel;
    LinearLayout customerDetailLayout,uploadDocumentLayout,propertyDetailLayout;
    ImageView backButton,passportButton,emiratesButton,sitePlanButton,closingLetterButton,otherButton;
    /**
     * dialogBuilder is reused for every wait dialog. waitDialog holds the last dialog created by
     * startUpload, so showSubmittedDialog can dismiss it.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog waitDialog;
    /**
     * Content URI of the most recently picked document. saveImage reads from it when called with a
     * null bitmap, so it must be set before that call.
     */
    private Uri pendingUri;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the five document
     * slots apart only by these values, so they must stay distinct. openFilePicker never issues
     * requestPickImage.
     */
    private int requestPickImage = 100;
    private int requestPassport = 200;
    private int requestEmiratesId = 201;
    private int requestSitePlan = 202;
    private int requestClosingLetter = 203;
    private int requestOther = 204;

    /**
     * Set to the full-size bitmap of the latest JPEG pick; saving uses the separately decoded
     * myBitmap.
     */
    private Bitmap selectedBitmap;
    /**
     * Per-slot state. An empty string means nothing was chosen, which the submit check in onClick
     * tests. After a successful saveImage each field holds the Base64 text of the stored copy. In
     * local mode onCreate fills the first four from label text.
     */
    String passportPath ="" ,emiratesPath ="",sitePath="",closingLetterPath="",otherPath="";
    /**
     * Document codes restored from PrefsHelper.getStore in local mode; onCreate also makes
     * docTypes point at this same list object.
     */
    private List<String> savedDocTypes=   new ArrayList<>();

    /**
     * Background timeout in milliseconds: 1,800,000 / 1000 = 1,800 s = 30 minutes.
     */
    private  static int timeoutMillis = 1800000;
    /**
     * timeoutHandler posts timeoutRunnable, which onCreate builds. startTimeout and cancelTimeout
     * must use this same pair, or removeCallbacks cannot find the pending run.
     */
    Handler timeoutHandler;
    Runnable timeoutRunnable;

    /**
     * Writes a picked document into getFilesDir()/saved_images under the base name of image_name.
     * It then stores the file's Base64 text in the field and PrefsHelper entry chosen by type:
     * "pass", "emi", "site", "account" or "other". Any other type writes the file but stores
     * nothing. A non-null bitmap is re-encoded as JPEG; a null one means the bytes are copied from
     * pendingUri. Write failures are rethrown as IOException, so callers skip whatever follows the
     * call.
     */
    private void saveImage(Bitmap finalBitmap,String image_name,String type) throws IOException {

        String root = getFilesDir().toString();
        File myDir = new File(root + "/saved_images");
        // mkdirs does nothing when the folder already exists, so repeated picks reuse the same
        // folder.
        myDir.mkdirs();
        // getName keeps only the last path segment, so a display name such as "docs/scan.pdf" is
        // stored as "scan.pdf" inside saved_images.
        File file = new File(myDir, new File(image_name).getName());
        // The resolved file must sit directly under saved_images. A name that still resolves
        // elsewhere, such as "..", which resolves to the parent folder, is rejected with an
        // IOException before anything is written.
        if (!file.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + image_name);
        }
        // An existing file with the same name is replaced, so a second pick with that name
        // overwrites the first copy.
        if (file.exists()) file.delete();
        file.createNewFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null bitmap stands for the picked PDF at pendingUri, which is kept as it is.
            if (finalBitmap == null) {
                copyDocument(pendingUri, out);
            } else if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out)) {
                throw new IOException("Could not write image: " + image_name);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            if (out != null) {
                out.close();
            }
        }

        // Every caller in this class passes one of the five literals. The encoded text goes both
        // into the field, which the submit check reads, and into PrefsHelper, from which
        // prepareUpload later loads the upload content.
        if(type.equals("pass")){
             // Every 3 bytes become 4 characters, so a 3,000-byte file yields 4,000 characters
             // before line breaks.
             passportPath =  encodeFileBase64(file);
            PrefsHelper.setLocalPassport(getApplicationContext(), passportPath);
            Log.i("passPOSA", "" + passportPath.length());

        }
        else if (type.equals("emi")){
             emiratesPath =  encodeFileBase64(file);
            PrefsHelper.setLocalEmiratesId(getApplicationContext(),emiratesPath);
            Log.i("passPOSA", "" + emiratesPath.length());

        }
        else if (type.equals("site")){
             sitePath =  encodeFileBase64(file);
            PrefsHelper.setLocalTantancy(getApplicationContext(),sitePath);
            Log.i("passPOSA", "" + sitePath.length());

        }
        else if (type.equals("account")){
             closingLetterPath =  encodeFileBase64(file);
            PrefsHelper.setLocalAccountClosing(getApplicationContext(),closingLetterPath);
            Log.i("passPOSA", "" + closingLetterPath.length());

        }
        else if (type.equals("other")){
             otherPath =  encodeFileBase64(file);
            PrefsHelper.setLocalOtherDocument(getApplicationContext(),otherPath);
            Log.i("passPOSA", "" + otherPath.length());

        }



        Log.i("sdshdsds1d", file.getAbsolutePath().toString());
        Log.i("sdshdsdsd2", "" + file.length());
    }

    // Submit registration request
    private void submitRegistration()
    {
        // Resets the stored picker labels and type before sending, so a later local-mode visit
        // starts with empty labels. The Base64 contents under the setLocal* keys stay in place for
        // prepareUpload to read.
        PrefsHelper.setCheckBox(getApplicationContext(),"0");

        PrefsHelper.setPassport(getApplicationContext(),"");
        PrefsHelper.setEmiratesId(getApplicationContext(),"");
        PrefsHelper.setSitePlane(getApplicationContext(),"");
        PrefsHelper.setAccountingClosingLetter(getApplicationContext(),"");
        PrefsHelper.setOtherDocument(getApplicationContext(),"");
        PrefsHelper.setType(getApplicationContext(),"");


        // Sends request 67 with the registration fields as positional arguments, so their order
        // carries their meaning. Fields read from intent extras may be null when an extra was
        // absent. The date of birth comes from AppPreferences, not from the dateOfBirth extra, and
        // is wrapped as "/Date(...)/": a stored value 631152000000 is sent as
        // "/Date(631152000000)/".
        new ServiceTask(this, (byte) 67)
                .execute((byte) 67,
                "0022604159",
                "",
                "2",
                AppPreferences.getPermissionId(getApplicationContext()),
                gender,
                "/Date("+ AppPreferences.getDateOfBirth(getApplicationContext())+")/",
                "",
                "",
                passportNumber,
                unitNumber,
                areaCode,
                address1,
                address2,
                address3,
                poBox,
                area,
                city,
                "0",
                "",
                "1",
                "",
                preferredDate,
                custName,
                custNameArabic,
                emiratesId,
                localMobile,
                landline,
                email,
                languagePref,
                "",
                nationality);
    }

    /**
     * finishCount makes onUploadsFinished, and so request 78, run once even if another upload
     * result arrives after the last index.
     */
    int finishCount = 0,pendingCount = 0;

    /**
     * Reads the whole file into a buffer sized from file.length() and returns the bytes as Base64
     * text. Errors while opening or reading are printed and not rethrown, and the buffer is
     * encoded regardless.
     */
    private String encodeFileBase64(File file) {
        String encodedfile = null;
        byte[] buffer = new byte[(int) file.length()];
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(
                    new FileInputStream(file));
            inputStream.read(buffer, 0, buffer.length);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Base64.DEFAULT breaks lines every 76 output characters and ends with a newline, so the
        // result is somewhat longer than 4/3 of the byte count.
        encodedfile = Base64.encodeToString(buffer, Base64.DEFAULT);

        return encodedfile;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE under request code 1 when it is not yet granted. Calling
     * checkSelfPermission on the activity itself needs API 23 or later.
     */
    private void checkWritePermission(){
        int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Log.v("", "Permission is revoked");
        if(!(permissionCheck == PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }private void checkReadPermission(){
        // Asks for READ_EXTERNAL_STORAGE under request code 123 when it is not granted. The check
        // goes through ContextCompat rather than the activity.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if(!(permissionCheck == PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }

    }

    /**
     * docIndex is the position, in the active list, of the upload now in flight: savedDocTypes in
     * local mode, docTypes otherwise. onServiceResult advances it after each request-77 result,
     * and nothing in this activity resets it.
     */
    int docIndex = 0;
    /**
     * uploadedTypes mirrors the picked codes as JSON so they can be stored with
     * PrefsHelper.setStore. In local mode onCreate replaces it with the stored array.
     */
    JSONArray uploadedTypes;
    List<String> docTypes;
    /**
     * uploadedMap keys each picked code to itself, so it holds one entry per slot even when a slot
     * is picked twice. docTypes and uploadedTypes then hold that code twice.
     */
    Map<String,String> uploadedMap = new HashMap<String, String>();


    /**
     * Sends request 78 with the given contract id and the literal "pasport". onUploadsFinished
     * calls it with an empty id, and its result opens the submitted dialog.
     */
    public void fetchPassport(String cntractId) {
            new ServiceTask(this, (byte) 78).execute((byte) 78, cntractId, "pasport");
  }  String address2;
    /**
     * Customer fields copied from intent extras in onCreate and sent by submitRegistration.
     * getStringExtra returns null for an absent extra, so address1 and areaCode lose their ""
     * defaults in that case. unitNumber is never assigned and is sent as "".
     */
    String address3;
    String extraAddress;
    String area;
    String city;
    String custName;
    String custNameArabic;
    String localMobile;
    String landline;
    String email;
  String languagePref;
    String nationality;
    String unitNumber = "";  String areaCode = "";

    String gender;
    String passportNumber;
   String poBox;
 String preferredDate;    String dateOfBirth;
    /**
     * localFlag is "1" when the caller passed the extra "local" with that value. It selects
     * savedDocTypes over docTypes in prepareUpload and onServiceResult, and makes onCreate restore
     * labels and codes from PrefsHelper. Without the extra it stays "", not null.
     */
    String localFlag = "";
    String address1 = "";
    String ownerName= "";
    String  tenantName = "";
    String contactName = "";
    String referenceNumber = "";
  String emiratesId;

    /**
     * Sets the check-box flag to "1" and closes the screen without storing uploadedTypes, unlike
     * the back case in onClick. Its public (View) signature is the form a layout onClick handler
     * takes.
     */
    public void back(View view) {
        PrefsHelper.setCheckBox(getApplicationContext(),"1");
        finish();
    }

    /**
     * Starts the upload chain after registration returns. It picks the active list by localFlag
     * and returns when docIndex is already past its end; an empty list uploads nothing and shows
     * no wait dialog. Otherwise it takes the first code, refreshes the five Base64 contents from
     * PrefsHelper and hands the code to startUpload.
     */
    public void prepareUpload(String srRequestNumber){

        int docSize ;

        if (localFlag.equals("1")) {

             docSize = savedDocTypes.size();

            if (docIndex >= docSize) { //already finished check
                return;
            }

        }else {
             docSize = docTypes.size();

            if (docIndex >= docSize) { //already finished check
                return;
            }

        }

        String docType ;

        if (localFlag.equals("1")) {

             docType = savedDocTypes.get(0).toString();

        }else {
             docType = docTypes.get(0).toString();

        }

        // These fields must be loaded before startUpload runs. onServiceResult reads them, not
        // PrefsHelper, for every later document. Here docUrl receives the Emirates ID content.
        localPassport = PrefsHelper.getLocalPassport(getApplicationContext());
        docUrl = PrefsHelper.getLocalEmiratesId(getApplicationContext());
        localTenancy = PrefsHelper.getLocalTantancy(getApplicationContext());
        localClosingLetter = PrefsHelper.getLocalAccountClosing(getApplicationContext());
        localOtherDoc = PrefsHelper.getLocalOtherDocument(getApplicationContext());

        startUpload(docType);

    }

     /**
      * Upload contents loaded by prepareUpload, one per code: localPassport for "1", docUrl for
      * "2", localTenancy for "3", localClosingLetter for "4" and localOtherDoc for "5".
      * onServiceResult writes this.docUrl because a local variable there with the same name holds
      * the returned URL.
      */
     String localPassport = "";
    String docUrl = "";
    String localTenancy= "";
    String localClosingLetter= "";
    String localOtherDoc= "";
    /**
     * Runs once, when docIndex passes the last code, and moves to the final step by sending
     * request 78.
     */
    public void onUploadsFinished(String srNum){
        fetchPassport("");
    }

    /**
     * Dismisses the upload wait dialog and shows a confirmation whose "{0}" is replaced by the
     * request number stored from the request-67 result, not by refNum. startUpload must have
     * created waitDialog first; otherwise the dismiss call throws a NullPointerException.
     */
    public void showSubmittedDialog(String refNum){
        waitDialog.dismiss();
        String btn_ok = getResources().getString(R.string.btn_ok);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(getResources().getString(R.string.move_in_request_submitted).replace("{0}", PrefsHelper.getSrApplication(getApplicationContext())));

        builder1.setPositiveButton(btn_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK clears every stored label, Base64 content, day and flag so the next
                        // move-in starts empty, then opens MoveInActivityNotLoginUser. CLEAR_TOP
                        // removes activities above an existing instance of it.
                        waitDialog.dismiss();
                        Intent intent = null;

                            intent = new Intent(UploadDocumentActivityNotLoginUser.this, MoveInActivityNotLoginUser.class);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PrefsHelper.setDocUrl(getApplicationContext(),"");


                        PrefsHelper.setLocalPassport(getApplicationContext(),"");
                        PrefsHelper.setLocalEmiratesId(getApplicationContext(),"");
                        PrefsHelper.setLocalTantancy(getApplicationContext(),"");
                        PrefsHelper.setLocalAccountClosing(getApplicationContext(),"");
                        PrefsHelper.setLocalOtherDocument(getApplicationContext(),"");

                        PrefsHelper.setDay(getApplicationContext(),"");

                        PrefsHelper.setCheckBox(getApplicationContext(),"0");

                        PrefsHelper.setPassport(getApplicationContext(),"");
                        PrefsHelper.setEmiratesId(getApplicationContext(),"");
                        PrefsHelper.setSitePlane(getApplicationContext(),"");
                        PrefsHelper.setAccountingClosingLetter(getApplicationContext(),"");
                        PrefsHelper.setOtherDocument(getApplicationContext(),"");
                        PrefsHelper.setType(getApplicationContext(),"");


                        startActivity(intent);
                    }
                });
        // Not cancelable, so the dialog can be left only through OK and the reset it performs.
        builder1.setCancelable(false);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Maps a slot name to its request code and opens ACTION_GET_CONTENT for any MIME type; type
     * filtering happens later in onActivityResult. An unknown name leaves intent null, and the
     * method returns without opening anything.
     */
    public void openFilePicker(String itemName){
        int reqCode = 0;
        Intent intent = null;

        if(itemName.equals("emirates_id")){
            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            reqCode = requestEmiratesId;

        }else if(itemName.equals("contractPlane")){
            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            reqCode = requestSitePlan;


        }else if(itemName.equals("closingLetter")){
            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            reqCode = requestClosingLetter;

        }else if(itemName.equals("passport")){
            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            reqCode = requestPassport;
        }
        else if(itemName.equals("others")){
            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            reqCode = requestOther;
        }
        if(intent == null)
            return;

        startActivityForResult(intent, reqCode);
    }

    @TargetApi(26)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Declared outside the try so the finally block can close a cursor left open when an
        // exception is thrown.
        Cursor returnCursor = null;
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Passport slot, code "1", uploaded later under the category "Passport".
            if (requestCode == requestPassport) {
                if (resultCode == Activity.RESULT_OK) {
                    String name = "";
                    Uri uri = data.getData();
                    Uri FilePath = data.getData();
                    name = uri.toString();
                    File myFile = new File(name);
                    String displayName = null;
                    if (name.startsWith("content://")) {

                        returnCursor = getContentResolver().query(uri, null, null, null, null);


                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            displayName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            // SIZE is read as a float byte count and divided by 1,048,576 to give
                            // megabytes. A 6,291,456-byte file gives 6.0 and is rejected; a
                            // 5,242,880-byte file gives exactly 5.0 and is accepted, because the
                            // test is strictly greater than.
                            Float i = returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                            Float filesize = Float.valueOf(i);
                            // The cursor is closed as soon as both columns are read.
                            returnCursor.close();
                            Float fileSize = filesize / 1048576;
                            if (fileSize > 5F) {

                                Toast.makeText(this, getResources().getString(R.string.error_image_less_than_5mb), Toast.LENGTH_SHORT).show();
                            } else {

                                // Without a display name the MIME type from the ContentResolver
                                // decides. Only a type whose extension maps to "pdf" is accepted,
                                // and its name is the last segment of the URI path.
                                if (displayName == null) {
                                    Uri uri1 = data.getData();
                                    File originalFile = new File(uri1.getPath());
                                    ContentResolver cR = getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String type = mime.getExtensionFromMimeType(cR.getType(uri1));
                                    if ("pdf".equals(type)) {
                                        passportLabel.setText(originalFile.getName());
                                        passportPath = originalFile.getName();
                                        PrefsHelper.setPassport(getApplicationContext(), passportPath);
                                        // pendingUri must be set before saveImage, which copies
                                        // from it when the bitmap is null.
                                        pendingUri = uri;

                                        // The code goes into docTypes, which sets the upload
                                        // order, and into uploadedTypes, which is stored as JSON.
                                        // In this branch both happen before saveImage runs, so the
                                        // code stays recorded even when the copy fails.
                                        docTypes.add("1");
                                        uploadedTypes.put("1");

                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                        uploadedMap.put("1","1");
                                        saveImage(null, originalFile.getName(), "pass");
                                    }
                                }

                                if (displayName != null) {

                                    // The extension test is case-sensitive and accepts only ".jpg"
                                    // and ".pdf". A name such as "scan.PDF" or "photo.jpeg" passes
                                    // the size check but is ignored with no message.
                                    if (displayName.endsWith(".jpg") || displayName.endsWith(".pdf")) {

                                        if (displayName.endsWith(".pdf")) {
                                            passportLabel.setText(displayName);
                                            PrefsHelper.setPassport(getApplicationContext(), displayName);
                                            pendingUri = uri;

                                            // Here saveImage runs before the lists are updated. If
                                            // it throws, the catch below skips those steps and the
                                            // slot is not queued for upload, though the label
                                            // already shows the name.
                                            saveImage(null, displayName, "pass");
                                            docTypes.add("1");
                                            uploadedTypes.put("1");

                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                            uploadedMap.put("1","1");
                                        } else {
                                            // JPEG branch. The label shows the last segment of the
                                            // URI path, which can differ from displayName, while
                                            // the saved copy is named after displayName.
                                            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                            passportPath = uri.getPath().toString();
                                            String imageName = passportPath.substring(passportPath.lastIndexOf("/") + 1);
                                            passportLabel.setText(imageName);
                                            PrefsHelper.setPassport(getApplicationContext(), imageName);


                                            Bitmap myBitmap = decodeImage(uri);
                                            // b is a 500×500 scaled copy. Its null test gates the
                                            // save, but saveImage compresses the full-size
                                            // myBitmap.
                                            Bitmap b = Bitmap.createScaledBitmap(myBitmap, 500, 500, false);
                                            if (b != null) {
                                                saveImage(myBitmap, displayName, "pass");
                                            }
                                            Log.i("adjkfdffd", "" + passportPath.length());
                                            PrefsHelper.setLocalPassport(getApplicationContext(), passportPath);
                                            docTypes.add("1");
                                            uploadedTypes.put("1");

                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                            uploadedMap.put("1","1");

                                        }

                                    }
                                }


                            }

                        }
                    } else if (name.startsWith("file://")) {
                        String finalPath = "";
                        finalPath = myFile.getName();

                        Toast.makeText(getApplicationContext(), "jksdhdhdhd" + finalPath, Toast.LENGTH_LONG).show();
                    }


                }
            }

            else if(requestCode == requestPickImage){
                // A requestPickImage result only records the returned URI in pendingUri.
                if(resultCode == Activity.RESULT_OK)
                    pendingUri  = data.getData();
            }
        else if (requestCode == requestEmiratesId) {
                if (resultCode == Activity.RESULT_OK) {
                    String name = "";
                    Uri uri = data.getData();
                    name = uri.toString();
                    File myFile = new File(name);
                    String path = myFile.getAbsolutePath();
                    String displayName = null;
                    if (name.startsWith("content://")) {

                        returnCursor = getContentResolver().query(uri, null, null, null, null);

                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            displayName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float i = returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                            Float filesize = Float.valueOf(i);
                            returnCursor.close();
                            Float fileSize = filesize / 1048576;
                            if (fileSize > 5F) {

                                Toast.makeText(this, getResources().getString(R.string.error_image_less_than_5mb), Toast.LENGTH_SHORT).show();
                            } else {
                                //check for pdf

                                if (displayName == null) {
                                    Uri uri1 = data.getData();
                                    File originalFile = new File(uri1.getPath());
                                    ContentResolver cR = getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String type = mime.getExtensionFromMimeType(cR.getType(uri1));
                                    if ("pdf".equals(type)) {

                                        emirateLabel.setText(originalFile.getName());
                                        PrefsHelper.setEmiratesId(getApplicationContext(), originalFile.getName());

                                        docTypes.add("2");
                                        uploadedTypes.put("2");

                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                        uploadedMap.put("2","2");

                                        pendingUri = uri;
                                        saveImage(null, originalFile.getName(), "emi");


                                    }
                                }
                                if (displayName != null) {

                                    if (displayName.endsWith(".jpg") || displayName.endsWith(".pdf")) {

                                        if (displayName.endsWith(".pdf")) {
                                            pendingUri = uri;
                                            saveImage(null, displayName, "emi");

                                            emirateLabel.setText(displayName);
                                            PrefsHelper.setEmiratesId(getApplicationContext(), displayName);

                                            docTypes.add("2");
                                            uploadedTypes.put("2");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());


                                            uploadedMap.put("2","2");




                                        } else {
                                            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                            emiratesPath = uri.getPath().toString();
                                            String imageName = emiratesPath.substring(emiratesPath.lastIndexOf("/") + 1);
                                            emirateLabel.setText(imageName);
                                            PrefsHelper.setEmiratesId(getApplicationContext(), imageName);
                                            Bitmap myBitmap = decodeImage(uri);
                                            Bitmap b = Bitmap.createScaledBitmap(myBitmap, 500, 500, false);

                                            // Unlike the passport branch, saveImage is called here
                                            // without testing the scaled bitmap.
                                            saveImage(myBitmap, displayName, "emi");

                                            docTypes.add("2");
                                            uploadedTypes.put("2");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());

                                            uploadedMap.put("2","2");

                                        }


                                    }
                                }


                            }

                        }
                    } else if (name.startsWith("file://")) {
                        String finalPath = "";
                        finalPath = myFile.getName();

                        Toast.makeText(getApplicationContext(), "jksdhdhdhd" + finalPath, Toast.LENGTH_LONG).show();
                    }


                }
            } else if (requestCode == requestSitePlan) {
                if (resultCode == Activity.RESULT_OK) {
                    String name = "";
                    Uri uri = data.getData();
                    name = uri.toString();
                    File myFile = new File(name);
                    String path = myFile.getAbsolutePath();
                    String displayName = null;
                    if (name.startsWith("content://")) {

                        returnCursor = getContentResolver().query(uri, null, null, null, null);

                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            displayName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float i = returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                            Float filesize = Float.valueOf(i);
                            returnCursor.close();
                            Float fileSize = filesize / 1048576;
                            if (fileSize > 5F) {

                                Toast.makeText(this, getResources().getString(R.string.error_image_less_than_5mb), Toast.LENGTH_SHORT).show();
                            } else {
                                //check for pdf

                                if (displayName == null) {
                                    Uri uri1 = data.getData();
                                    File originalFile = new File(uri1.getPath());
                                    ContentResolver cR = getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String type = mime.getExtensionFromMimeType(cR.getType(uri1));
                                    if ("pdf".equals(type)) {

                                        sitePath = originalFile.getName();
                                        sitePlanLabel.setText(originalFile.getName());
                                        PrefsHelper.setSitePlane(getApplicationContext(), originalFile.getName());

                                        docTypes.add("3");
                                        uploadedTypes.put("3");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());

                                        uploadedMap.put("3","3");

                                        pendingUri = uri;
                                        saveImage(null, originalFile.getName(), "site");

                                    }
                                }

                                if (displayName != null) {

                                    if (displayName.endsWith(".jpg") || displayName.endsWith(".pdf")) {

                                        if (displayName.endsWith(".pdf")) {
                                            pendingUri = uri;
                                            saveImage(null, displayName, "site");

                                            sitePlanLabel.setText(displayName);
                                            PrefsHelper.setSitePlane(getApplicationContext(), displayName);

                                            docTypes.add("3");
                                            uploadedTypes.put("3");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());

                                            uploadedMap.put("3","3");
                                        } else {

                                            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                            sitePath = uri.getPath().toString();
                                            String imageName = sitePath.substring(sitePath.lastIndexOf("/") + 1);
                                            sitePlanLabel.setText(imageName);
                                            PrefsHelper.setSitePlane(getApplicationContext(), imageName);
                                            Bitmap myBitmap = decodeImage(uri);
                                            Bitmap b = Bitmap.createScaledBitmap(myBitmap, 500, 500, false);
                                            saveImage(myBitmap, displayName, "site");

                                            docTypes.add("3");
                                            uploadedTypes.put("3");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());


                                            uploadedMap.put("3","3");

                                        }

                                    }
                                }


                            }

                        }
                    } else if (name.startsWith("file://")) {

                        String finalPath = "";
                        finalPath = myFile.getName();

                        Toast.makeText(getApplicationContext(), "jksdhdhdhd" + finalPath, Toast.LENGTH_LONG).show();
                    }


                }
            } else if (requestCode == requestClosingLetter) {
                if (resultCode == Activity.RESULT_OK) {
                    String name = "";
                    Uri uri = data.getData();
                    name = uri.toString();
                    File myFile = new File(name);
                    String path = myFile.getAbsolutePath();
                    String displayName = null;
                    if (name.startsWith("content://")) {

                        returnCursor = getContentResolver().query(uri, null, null, null, null);

                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            displayName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float i = returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                            Float filesize = Float.valueOf(i);
                            returnCursor.close();
                            Float fileSize = filesize / 1048576;
                            if (fileSize > 5F) {

                                Toast.makeText(this, getResources().getString(R.string.error_image_less_than_5mb), Toast.LENGTH_SHORT).show();
                            } else {
                                //check for pdf

                                if (displayName == null) {
                                    Uri uri1 = data.getData();
                                    File originalFile = new File(uri1.getPath());
                                    ContentResolver cR = getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String type = mime.getExtensionFromMimeType(cR.getType(uri1));
                                    if ("pdf".equals(type)) {

                                        closingLetterPath = originalFile.getName();
                                        closingLetterLabel.setText(originalFile.getName());
                                        PrefsHelper.setAccountingClosingLetter(getApplicationContext(), originalFile.getName());
                                        pendingUri = uri;
                                        saveImage(null, originalFile.getName(),"account");
                                        docTypes.add("4");
                                        uploadedTypes.put("4");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                        uploadedMap.put("4","4");

                                    }
                                }

                                if (displayName != null) {

                                    if (displayName.endsWith(".jpg") || displayName.endsWith(".pdf")) {

                                        if (displayName.endsWith(".pdf")) {
                                            pendingUri = uri;
                                            saveImage(null, displayName,"account");

                                            closingLetterLabel.setText(displayName);
                                            PrefsHelper.setAccountingClosingLetter(getApplicationContext(), displayName);
                                            docTypes.add("4");
                                            uploadedTypes.put("4");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                            uploadedMap.put("4","4");
                                        } else {
                                            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                            closingLetterPath = uri.getPath().toString();
                                            String imageName = closingLetterPath.substring(closingLetterPath.lastIndexOf("/") + 1);
                                            closingLetterLabel.setText(imageName);
                                            PrefsHelper.setAccountingClosingLetter(getApplicationContext(), imageName);
                                            Bitmap myBitmap = decodeImage(uri);
                                            Bitmap b = Bitmap.createScaledBitmap(myBitmap, 500, 500, false);
                                            saveImage(myBitmap, displayName,"account");
                                            docTypes.add("4");
                                            uploadedTypes.put("4");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                            uploadedMap.put("4","4");
                                        }

                                    }
                                }


                            }

                        }
                    } else if (name.startsWith("file://")) {

                        String finalPath = "";
                        finalPath = myFile.getName();

                        Toast.makeText(getApplicationContext(), "jksdhdhdhd" + finalPath, Toast.LENGTH_LONG).show();
                    }


                }
            } else if(requestCode == requestOther){
                if (resultCode == Activity.RESULT_OK) {
                    String name = "";
                    Uri uri = data.getData();
                    name = uri.toString();
                    File myFile = new File(name);
                    String path = myFile.getAbsolutePath();
                    String displayName = null;
                    if (name.startsWith("content://")) {

                        returnCursor = getContentResolver().query(uri, null, null, null, null);

                        if (returnCursor != null && returnCursor.moveToFirst()) {
                            displayName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float i = returnCursor.getFloat(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                            Float filesize = Float.valueOf(i);
                            returnCursor.close();
                            Float fileSize = filesize / 1048576;
                            if (fileSize > 5F) {

                                Toast.makeText(this, getResources().getString(R.string.error_image_less_than_5mb), Toast.LENGTH_SHORT).show();
                            } else {
                                //check for pdf

                                if (displayName == null) {
                                    Uri uri1 = data.getData();
                                    File originalFile = new File(uri1.getPath());
                                    ContentResolver cR = getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String type = mime.getExtensionFromMimeType(cR.getType(uri1));
                                    if ("pdf".equals(type)) {

                                        otherLabel.setText(originalFile.getName());
                                        PrefsHelper.setOtherDocument(getApplicationContext(), originalFile.getName());
                                        pendingUri = uri;
                                        saveImage(null, originalFile.getName(),"other");
                                        docTypes.add("5");
                                        uploadedTypes.put("5");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                        uploadedMap.put("5","5");

                                    }
                                }

                                if (displayName != null) {

                                    if (displayName.endsWith(".jpg") || displayName.endsWith(".pdf")) {

                                        if (displayName.endsWith(".pdf")) {
                                            pendingUri = uri;
                                            saveImage(null, displayName,"other");

                                            otherLabel.setText(displayName);
                                            PrefsHelper.setOtherDocument(getApplicationContext(), displayName);
                                            docTypes.add("5");
                                            uploadedTypes.put("5");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                            uploadedMap.put("5","5");
                                        } else {
                                            selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                            otherPath = uri.getPath().toString();
                                            String imageName = otherPath.substring(otherPath.lastIndexOf("/") + 1);
                                            otherLabel.setText(imageName);
                                            PrefsHelper.setOtherDocument(getApplicationContext(), imageName);
                                            Bitmap myBitmap = decodeImage(uri);
                                            Bitmap b = Bitmap.createScaledBitmap(myBitmap, 500, 500, false);
                                            saveImage(myBitmap, displayName,"other");
                                            docTypes.add("5");
                                            uploadedTypes.put("5");
                                            PrefsHelper.setStore(getApplicationContext(), uploadedTypes.toString());
                                            uploadedMap.put("5","5");
                                        }

                                    }
                                }


                            }

                        }
                    } else if (name.startsWith("file://")) {

                        String finalPath = "";
                        finalPath = myFile.getName();

                        Toast.makeText(getApplicationContext(), "jksdhdhdhd" + finalPath, Toast.LENGTH_LONG).show();
                    }


                }
            }
        }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // Closes the cursor on every exit path, including when an exception skipped the
                // close above.
                if(returnCursor!= null)
                returnCursor.close();

        }
    }

    /**
     * Delegates to the default behaviour, so the system back key finishes without the flag and
     * store updates that the back image performs in onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches by view id. The title clears stored picks and returns to
     * MoveInActivityNotLoginUser, and the back image stores uploadedTypes and finishes. The five
     * image buttons open the matching picker, and the action-bar text validates and submits. Taps
     * on the three layouts registered in onCreate match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarTitle:

                // Cancel clears the stored day, labels and type, like the reset after submission,
                // but leaves the Base64 contents under the setLocal* keys in place.
                PrefsHelper.setDay(getApplicationContext(),"");

                PrefsHelper.setCheckBox(getApplicationContext(),"0");

                PrefsHelper.setPassport(getApplicationContext(),"");
                PrefsHelper.setEmiratesId(getApplicationContext(),"");
                PrefsHelper.setSitePlane(getApplicationContext(),"");
                PrefsHelper.setAccountingClosingLetter(getApplicationContext(),"");
                PrefsHelper.setOtherDocument(getApplicationContext(),"");
                PrefsHelper.setType(getApplicationContext(),"");


                Intent j = new Intent(UploadDocumentActivityNotLoginUser.this, MoveInActivityNotLoginUser.class);
                j.putExtra("Activity_started","landing");
                startActivity(j);
                break;
            case R.id.back:

                // Storing uploadedTypes here lets a later local-mode visit rebuild savedDocTypes
                // from it; the check-box flag is set to "1" alongside.
                PrefsHelper.setStore(getApplicationContext(),uploadedTypes.toString());
                PrefsHelper.setCheckBox(getApplicationContext(),"1");
                finish();
                break;

            case R.id.iv_passport:
                openFilePicker("passport");
                break;

            case R.id.iv_emirates_id:
               openFilePicker("emirates_id");
                break;

            case R.id.iv_contract_siteplan:
                openFilePicker("contractPlane");
                break;

            case R.id.iv_closing_letter:
                openFilePicker("closingLetter");
                break;

            case R.id.iv_other_document:
                openFilePicker("others");
                break;
            case R.id.actionBarText:

                // Required documents are checked in a fixed order: passport, contract or site
                // plan, closing letter, then Emirates ID. Only the first missing one is reported.
                // Each valid tap calls submitRegistration and sends request 67 again.
                if(passportPath.equals("")){
                    Toast.makeText(this, getResources().getString(R.string.upload_passport), Toast.LENGTH_SHORT).show();

                }
                else if(sitePath.equals("")){
                     Toast.makeText(this, getResources().getString(R.string.upload_contract_or_site_plan), Toast.LENGTH_SHORT).show();

                }
                else if(closingLetterPath.equals("")){
                     Toast.makeText(this, getResources().getString(R.string.upload_closing_letter), Toast.LENGTH_SHORT).show();

                }
                else if(emiratesPath.equals("")){
                    Toast.makeText(this, getResources().getString(R.string.upload_emirates_id), Toast.LENGTH_SHORT).show();

                }
                else{
                    submitRegistration();
                }

                break;
        }
    }

    /**
     * Binds the views and creates the dialog builder, the timeout Runnable and the empty upload
     * lists, then reads the customer fields from the intent. In local mode it refills labels and
     * paths from PrefsHelper and reloads the stored codes. Click listeners and the read-permission
     * request come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_document);

        titleView = (TextView) findViewById(R.id.actionBarTitle);
        submitLabel = (TextView) findViewById(R.id.actionBarText);
        centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
        passportLabel = (TextView) findViewById(R.id.choose_passport);
        emirateLabel = (TextView) findViewById(R.id.choose_emirate);
        sitePlanLabel = (TextView) findViewById(R.id.choose_contract_siteplane);
        closingLetterLabel = (TextView) findViewById(R.id.choose_closing_letter);
        otherLabel = (TextView) findViewById(R.id.choose_otherfile);
        backButton = (ImageView) findViewById(R.id.back);
        passportButton = (ImageView) findViewById(R.id.iv_passport);
        emiratesButton = (ImageView) findViewById(R.id.iv_emirates_id);
        sitePlanButton = (ImageView) findViewById(R.id.iv_contract_siteplan);
        closingLetterButton = (ImageView) findViewById(R.id.iv_closing_letter);
        otherButton = (ImageView) findViewById(R.id.iv_other_document);
        propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
        customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
        uploadDocumentLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);

        centerTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);
        titleView.setText(getResources().getString(R.string.str_cancel));
        submitLabel.setText(getResources().getString(R.string.btn__smalsubmit));
        centerTitleView.setText(getResources().getString(R.string.move_in));
        dialogBuilder = new AlertDialog.Builder(this);

         // Both lists are created before the intent is read, because local mode replaces them
         // below.
         uploadedTypes = new JSONArray();
        docTypes = new ArrayList<>();
        timeoutHandler = new Handler();
        // On timeout every AppPreferences value is cleared except the language, which is saved
        // first and written back. The token is then set to "" and the login screen is opened.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                String lang = AppPreferences.getLanguage(getApplicationContext());
                AppPreferences.clearAll(getApplicationContext());
                AppPreferences.setLanguage(getApplicationContext(), lang);
                AppPreferences.setTokenId(getApplicationContext(),"");

                Intent intent = new Intent(UploadDocumentActivityNotLoginUser.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };


        Intent  intent = getIntent();
        if(intent != null){

            custName = intent.getStringExtra("cust_name");
            custNameArabic = intent.getStringExtra("CusNameArabic");
            emiratesId = intent.getStringExtra("EmiratesId");
            localMobile = intent.getStringExtra("LocalMobileNumber");
            landline = intent.getStringExtra("LandlineNumber");
            nationality = intent.getStringExtra("natinality");
            gender = intent.getStringExtra("strgender");
            dateOfBirth = intent.getStringExtra("dateofBirth");
            languagePref = intent.getStringExtra("LanguagePreference");
            address1 = intent.getStringExtra("Address1");
            address2 = intent.getStringExtra("Address2");
            address3 = intent.getStringExtra("Address3");
            poBox = intent.getStringExtra("PoBox");
            city = intent.getStringExtra("City");
            area = intent.getStringExtra("Area");
            areaCode = intent.getStringExtra("AreaCode");
            passportNumber = intent.getStringExtra("strPassportNumber");
            email = intent.getStringExtra("email");
            // localFlag is only replaced when the extra is present, so it keeps its "" default
            // instead of becoming null.
            if (intent.getStringExtra("local") != null) {
                localFlag = intent.getStringExtra("local");
            }

            checkWritePermission();

            if(localFlag!= null) {
            if(localFlag.equals("1")){
                // Populate from local
                passportLabel.setText(PrefsHelper.getPassport(getApplicationContext()));
                emirateLabel.setText(PrefsHelper.getEmiratesId(getApplicationContext()));
                sitePlanLabel.setText(PrefsHelper.getSitePlane(getApplicationContext()));
                closingLetterLabel.setText(PrefsHelper.getAccountingClosingLetter(getApplicationContext()));
                otherLabel.setText(PrefsHelper.getOtherDocument(getApplicationContext()));

                // The path fields take the label text, so names restored from PrefsHelper pass the
                // submit check without a new pick. otherPath is not restored, and the check does
                // not read it.
                passportPath = passportLabel.getText().toString();
                emiratesPath = emirateLabel.getText().toString();
                sitePath = sitePlanLabel.getText().toString();
                closingLetterPath = closingLetterLabel.getText().toString();


                // Documents picked now join the saved ones, which are the ones uploaded and stored.
                this.docTypes = savedDocTypes;
             // A stored value such as ["1","3"] fills savedDocTypes with "1" then "3", which
             // becomes the upload order. A value that is not a JSON array lands in the catch,
             // leaving uploadedTypes as the new empty array and savedDocTypes empty.
             String docTypes = PrefsHelper.getStore(getApplicationContext());
                try {
                    JSONArray jsonArray = new JSONArray(docTypes);
                    uploadedTypes = jsonArray;
                    for (int i=0;i<jsonArray.length();i++){
                        String doc = jsonArray.getString(i) ;
                        savedDocTypes.add(doc);
                        Log.d("your JSON Array",doc+"Size"+savedDocTypes.size());
                    }
                } catch (Exception e){

                    e.printStackTrace();
                }




            }

        }

        }
        customerDetailLayout.setOnClickListener(this);
        uploadDocumentLayout.setOnClickListener(this);
        propertyDetailLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitLabel.setOnClickListener(this);
        passportButton.setOnClickListener(this);
        emiratesButton.setOnClickListener(this);
        sitePlanButton.setOnClickListener(this);
        closingLetterButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        // Requested after the listeners are set; the answer arrives in onRequestPermissionsResult
        // under code 123.
        checkReadPermission();

    }


    /**
     * The switch matches only request code 0, and in that case it reads each grant result into a
     * local variable.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && permissions.length == grantResults.length) {
                    for (int i = 0; i < permissions.length; i++) {
                        int result = grantResults[i];
                    }
                }
                return;
            }
        }
    }

    /**
     * Schedules the logout Runnable 30 minutes ahead. Two calls without a cancel queue it twice,
     * and a single removeCallbacks clears both.
     */
    public  void startTimeout() {
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    public void cancelTimeout() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Going to the background starts the countdown and returning cancels it, so only 30 continuous
     * minutes away ends the session.
     */
    @Override
    public void onEnterBackground() {
        startTimeout();
    }
    @Override
    public void onEnterForeground() {
        cancelTimeout();
    }

    /**
     * Removes the pending logout so it cannot open LoginActivity after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        cancelTimeout();
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable wait dialog, then sends the document for the given code with its
     * category. The stored passport content gates every code. When it is empty, the dialog is
     * dismissed and a toast asks for the passport; when it is null, nothing is sent and the dialog
     * stays open. A code outside "1" to "5" also sends nothing.
     */
    public void startUpload(String docType){


        dialogBuilder.setMessage(R.string.msg_wait_doc_uploading);
        String filename = PrefsHelper.getLocalPassport(getApplicationContext());
        dialogBuilder.setCancelable(false);

        // Each call creates a new dialog and overwrites waitDialog, so showSubmittedDialog
        // dismisses the latest one.
        waitDialog = dialogBuilder.create();
        waitDialog.show();

        if(filename != null){
            if(!filename.equals("")){
                if(docType.equals("1")){
                    uploadFile(filename,"Passport");

                }else if(docType.equals("2")){
                    uploadFile(docUrl,"Emirate");
                }else if(docType.equals("3")){
                    uploadFile(localTenancy,"Tenancy");
                }else if(docType.equals("4")){
                    uploadFile(localClosingLetter,"AccountClosingLetter");
                }else if(docType.equals("5")){
                    uploadFile(localOtherDoc,"OtherDocumnet");
                }
            }else {
                waitDialog.dismiss();
                Toast.makeText(this,"Upload Passport  ",Toast.LENGTH_SHORT).show();
            }
        }




    }
    /**
     * Sends request 77 with the Base64 content and the category string exactly as written.
     */
    public void uploadFile(String url, String category){

        new ServiceTask(this, (byte) 77)
                 .execute((byte) 77,url, category);

    }
    /**
     * Handles results by request code. 67 returns the application id that starts the uploads, 77
     * returns each upload's URL and advances the chain, and 78 leads to the confirmation dialog. A
     * null result is ignored and the flow stops there. A result of another type, or an empty list,
     * throws inside the try, and the final catch turns that into an "Error:" toast.
     */
    @Override
    public void onServiceResult(int requestCode, Object result) {
        try {

            if(requestCode == 67) {
                if (result != null) {
                    ArrayList<ContactRecord> registrationArr = new ArrayList<ContactRecord>();
                    registrationArr = (ArrayList<ContactRecord>) result;
                    // Only the first record is read; its application id is stored for the
                    // confirmation text.
                    String requestNumber = registrationArr.get(0).getApplicationId();
                    PrefsHelper.setSrApplication(getApplicationContext(), requestNumber);

                    prepareUpload(requestNumber);
                }
            }
            if(requestCode == 77){
                if(result != null){
                    ArrayList<UploadResponse> urArr = new ArrayList<UploadResponse>();
                    urArr = (ArrayList<UploadResponse>) result;
                    String docUrl = urArr.get(0).getDocumentUrl();
                    // Only the latest document URL is kept; each upload overwrites the previous
                    // one.
                    PrefsHelper.setDocUrl(getApplicationContext(),docUrl);

                    if(localFlag.equals("1")){
                        // docIndex is raised before the size test. With savedDocTypes ["1","3"],
                        // the first result moves to index 1 and sends the site-plan content as
                        // "Tenancy". The second result reaches index 2, equal to the size, and
                        // finishes.
                        docIndex = docIndex + 1;

                        int docsize = savedDocTypes.size();

                        if (docIndex >= docsize) {
                            if (finishCount == 0) { //already finished check
                                onUploadsFinished("");
                                finishCount = finishCount + 1;

                            }

                        } else {
                            String docType = savedDocTypes.get(docIndex).toString();
                            if (docType.equals("1")) {

                                String filename = localPassport;
                                // An empty content skips the send. No request-77 result then
                                // follows, so the chain does not move past this code.
                                if (!"".equals(filename)) {

                                    uploadFile(filename, "Passport");
                                }
                            } else if (docType.equals("2")) {
                                // this.docUrl is the Emirates ID content loaded by prepareUpload;
                                // the local docUrl above holds the URL just returned.
                                String filename = this.docUrl;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "Emirate");
                                }
                            } else if (docType.equals("3")) {
                                String filename = localTenancy;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "Tenancy");
                                }
                            } else if (docType.equals("4")) {
                                String filename = localClosingLetter;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "AccountClosingLetter");
                                }
                            } else if (docType.equals("5")) {
                                String filename = localOtherDoc;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "OtherDocumnet");
                                }
                            }
                        }
                    }else {

                        // Same steps over docTypes, the list filled by picks made in this session.
                        docIndex = docIndex + 1;
                        int docsize = docTypes.size();


                        if (docIndex >= docsize) {
                            // finishCount makes this run once even if a late result arrives after
                            // the end.
                            if (finishCount == 0) { //already finished check
                                onUploadsFinished("");
                                finishCount = finishCount + 1;

                            }

                        } else {
                            String docType = docTypes.get(docIndex).toString();
                            if (docType.equals("1")) {

                                String filename = localPassport;
                                if (!"".equals(filename)) {

                                    uploadFile(filename, "Passport");
                                }
                            } else if (docType.equals("2")) {
                                String filename = this.docUrl;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "Emirate");
                                }
                            } else if (docType.equals("3")) {
                                String filename = localTenancy;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "Tenancy");
                                }
                            } else if (docType.equals("4")) {
                                String filename = localClosingLetter;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "AccountClosingLetter");
                                }
                            } else if (docType.equals("5")) {
                                String filename = localOtherDoc;

                                if (!"".equals(filename)) {
                                    uploadFile(filename, "OtherDocumnet");
                                }
                            }
                        }
                    }

                }
            }

            if(requestCode == 78) {
                if (result != null) {
                    ArrayList<ResultCode> passportArr = new ArrayList<ResultCode>();
                    passportArr = (ArrayList<ResultCode>) result;
                    // The result code is passed on, but showSubmittedDialog builds its text from
                    // the stored application id.
                    String resultCode = passportArr.get(0).getResultCode();

                    showSubmittedDialog(resultCode);
                }
            }



        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception  e) {
            e.printStackTrace();
            Toast.makeText(this,"Error: "+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
