/*
 * Lets the user pick up to five move-in documents: passport, Emirates ID, tenancy contract or site
 * plan, account closing letter, and other. For content URIs it accepts only .jpg or .pdf files of
 * at most 5 MB, copies each into app storage, and keeps its Base64 content in a PrefsHelper slot.
 * Submitting sends the customer details from the launching intent as service task 54. Its result
 * gives an application id, and from then on each task 76 result uploads the next key from the pick
 * list, until task 79 is requested and its result shows the confirmation dialog. The shared
 * progress state is uploadIndex and finishedFlag over uploadedTypes, or over localDocumentKeys
 * when the intent carries local = "1". A 30-minute background timer marks the session expired, and
 * onResume then wipes preferences and opens the login screen.
 */
package com.gallatix.utilityapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import java.io.ByteArrayOutputStream;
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

public class UploadDocumentActivity extends BaseFragmentActivity implements View.OnClickListener, ActivityPresenter.BackgroundListener {


    /**
     * Request code for a photo pick. For this code onActivityResult only stores the returned URI
     * in selectedDocumentUri; nothing is saved, labelled or added to the key list.
     */
    private int REQUEST_PHOTO = 100;
    /**
     * One request code per document slot. startFilePicker sends them with the picker intent and
     * onActivityResult maps them back to the slot, so each value must stay distinct from the
     * others and from REQUEST_PHOTO.
     */
    private int REQUEST_PASSPORT = 200, REQUEST_EMIRATES_ID = 201, REQUEST_CONTRACT = 202,
            REQUEST_CLOSING_LETTER = 203, REQUEST_OTHER = 204;

    /**
     * Per-slot data, starting empty. At different steps a field holds either a file name or the
     * Base64 content stored by saveBitmapToFile. The submit check only tests that the passport,
     * contract, closing letter and Emirates ID fields are non-empty, so otherData is never
     * required.
     */
    String passportData = "", emiratesIdData = "", contractData = "", closingLetterData = "", otherData = "";


    /**
     * Document keys "1" to "5" (passport, Emirates ID, tenancy, closing letter, other) in pick
     * order. Every accepted pick appends, so a slot picked twice appears twice and is uploaded
     * once per entry. In local mode onCreate makes this the same list object as localDocumentKeys.
     */
    List<String> uploadedTypes;

    /**
     * Source of the most recent pick. saveBitmapToFile copies from it when given a null bitmap, so
     * each PDF branch sets it right before that call.
     */
    private Uri selectedDocumentUri;
    private Bitmap selectedBitmap;
    /**
     * Registration handed back when onCreate registers this activity with ActivityPresenter.
     */
    private ActivityPresenter.LifecycleRegistration presenter;
    /**
     * Main-thread handler that carries the session timeout. It is created in onCreate, which
     * startTimeoutTimer and cancelTimeoutTimer rely on.
     */
    Handler handler;

    /**
     * Non-cancelable wait dialog built in uploadPendingDocuments. The OK button of the success
     * dialog dismisses it; the empty-passport branch of uploadPendingDocuments only dismisses one
     * left from an earlier call, before a new one is shown.
     */
    AlertDialog progressDialog;

    private TextView actionBarTitleView, actionBarTextView, centerTitleView, passportLabel, emirateLabel, closingLetterLabel, contractLabel, otherLabel;

    AlertDialog.Builder dialogBuilder;

    /**
     * Runs once the app has stayed in the background for TIMEOUT_MILLIS. It only flips
     * sessionValid; the logout itself happens on the next onResume.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            sessionValid = 0;
        }
    };

    /**
     * Gets an entry for each PDF pick, keyed and valued by the slot key; image picks do not add to
     * it.
     */
    Map<String, String> uploadedMap = new HashMap<String, String>();

    Map<String, String> pendingMap = new HashMap<String, String>();

    /**
     * 1,800,000 ms / 1000 = 1,800 s = 30 minutes of background time before the session counts as
     * expired.
     */
    private static int TIMEOUT_MILLIS = 1800000;

    ImageView backButton, passportButton, emiratesIdButton,
            contractButton, closingLetterButton, otherDocumentButton;


    LinearLayout customerDetailLayout, propertyDetailLayout, uploadDetailLayout;


    /**
     * Keys restored from the JSON array in the PrefsHelper store when launched with local = "1".
     * In that mode uploadedTypes points at this same list, so new picks land here as well.
     */
    private ArrayList<String> localDocumentKeys = new ArrayList<String>();


    /**
     * Filled from the launching intent in onCreate and passed on positionally in submitDocuments.
     * getStringExtra gives null for a missing extra, so these "" defaults become null when an
     * extra is absent.
     */
    String areaCode = "";
    String address1 = "";

    String moveInType = "";
    /**
     * Customer details read from intent extras in onCreate. Several of them, together with the
     * address fields below, are copied into the task 54 argument list.
     */
    String customerName, customerNameArabic, emiratesIdNumber, localMobileNumber, mobileCountryCode, passportNumber, dateOfBirth;
    String nationality, gender;
    String landlineNumber;
    String emailAddress, languagePreference;
    String address2, address3, poBox, city, area, cityCode;
    /**
     * JSON copy of the picked keys. It is written to the PrefsHelper store after every pick and on
     * the back button, so a later local launch can rebuild localDocumentKeys from it.
     */
    JSONArray uploadedTypesJson;


    /**
     * 1 while the session is live. timeoutRunnable sets it to 0, and onResume then clears
     * preferences and opens LoginActivity.
     */
    int sessionValid = 1;
    /**
     * Set to "1" from the local extra. This selects localDocumentKeys as the upload list and makes
     * upload names carry the label text.
     */
    String localFlag = "";
    int pendingCount = 0;
    /**
     * Index into the active key list for the upload in flight. It starts at 0: loadDocumentPaths
     * uploads the key at index 0, and each task 76 result adds one before choosing the next key.
     */
    int uploadIndex = 0;
    String refreshNote = "", statusNote = "", remarks = "", referenceCode = "", serviceRequestId = "";


    /**
     * Filled from the PrefsHelper local getters in loadDocumentPaths with the Base64 content
     * stored for each slot. uploadDocument sends them as its first argument, and an empty one
     * means that slot sends nothing.
     */
    String passportPath = "";
    String emiratePath = "";
    String tenancyPath = "";
    String closingPath = "";
    String otherPath = "";
    /**
     * Keeps finishUploadSequence, and so task 79, to at most one run per activity instance, even
     * if more 76 results arrive after the end of the list.
     */
    int finishedFlag = 0;

    /**
     * Writes the picked document to files/saved_images under its display name. A null bitmap
     * copies the bytes behind selectedDocumentUri; otherwise the bitmap is written as JPEG at
     * quality 10. The file is then read back as Base64 and stored in the field and PrefsHelper
     * slot chosen by doc ("pass", "emi", "site", "account" or "other"). Any other tag saves the
     * file but stores nothing. Write failures are rethrown as one IOException after the stream is
     * closed.
     */
    private void saveBitmapToFile(Bitmap bitmap, String displayName, String doc) throws IOException {
        String filePath = getFilesDir().toString();
        File newDirectory = new File(filePath + "/saved_images");
        // mkdirs returns false when the directory already exists, so its result is ignored. If the
        // directory really cannot be made, createNewFile below fails with an IOException instead.
        newDirectory.mkdirs();
        File file = new File(newDirectory, displayName);
        // The canonical-path test keeps the file inside saved_images. A display name such as
        // "../x.pdf" resolves outside the directory and is refused before anything is deleted or
        // created.
        if (!file.getCanonicalPath().startsWith(newDirectory.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + displayName);
        }
        // A file with the same display name, even one saved for another slot, is replaced. The
        // earlier slot keeps the Base64 it already stored, because encoding happens right after
        // each write.
        if (file.exists())
            file.delete();
        file.createNewFile();

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // A null bitmap stands for the picked PDF at selectedDocumentUri, which is kept as it is.
            if (bitmap == null) {
                copyDocument(selectedDocumentUri, fileOutputStream);
            } else if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fileOutputStream)) {
                throw new IOException("Could not write image: " + displayName);
            }
            fileOutputStream.flush();
        } catch
        (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        // Runs only after the stream is closed, so encodeFileToBase64 sees the whole file. Each
        // branch keeps the encoding in the field read by the submit check and in the PrefsHelper
        // slot that loadDocumentPaths later reads as upload content.
        if (doc.equals("pass")) {
            passportData = encodeFileToBase64(file);
            PrefsHelper.setLocalPassport(getApplicationContext(), passportData);
            Log.i("passPOSA", "" + passportData.length());

        } else if (doc.equals("emi")) {
            emiratesIdData = encodeFileToBase64(file);
            PrefsHelper.setLocalEmiratesId(getApplicationContext(), emiratesIdData);
            Log.i("passPOSA", "" + emiratesIdData.length());

        } else if (doc.equals("site")) {
            contractData = encodeFileToBase64(file);
            PrefsHelper.setLocalTantancy(getApplicationContext(), contractData);
            Log.i("passPOSA", "" + contractData.length());

        } else if (doc.equals("account")) {
            closingLetterData = encodeFileToBase64(file);
            PrefsHelper.setLocalAccountClosing(getApplicationContext(), closingLetterData);
            Log.i("passPOSA", "" + closingLetterData.length());

        } else if (doc.equals("other")) {
            otherData = encodeFileToBase64(file);
            PrefsHelper.setLocalOtherDocument(getApplicationContext(), otherData);
            Log.i("passPOSA", "" + otherData.length());

        }
        // Diagnostic logging of where the file went and its byte size.
        Log.i("sdshdsds1d", "" + file.getAbsolutePath().toString());
        Log.i("sdshdsdsd2", "" + file.length());

    }


    //Submitting Service Request.....
    private void submitDocuments() {
        // Clears the saved form flags and document names first. The Base64 local slots are left
        // alone, because the uploads that follow the task 54 result read them.
        PrefsHelper.setDay(getApplicationContext(), "");
        PrefsHelper.setCheckBox(getApplicationContext(), "0");
        PrefsHelper.setPassport(getApplicationContext(), "");
        PrefsHelper.setEmiratesId(getApplicationContext(), "");
        PrefsHelper.setSitePlane(getApplicationContext(), "");
        PrefsHelper.setAccountingClosingLetter(getApplicationContext(), "");
        PrefsHelper.setOtherDocument(getApplicationContext(), "");
        PrefsHelper.setType(getApplicationContext(), "");

        // Person and permission ids, the date of birth and the Emirates ID number come from
        // AppPreferences. The other customer values come from the extras read in onCreate.
        final String personId = AppPreferences.getPersonId(getApplicationContext());
        final String permissionId = AppPreferences.getPermissionId(getApplicationContext());
        final String CustGender = gender;
        String date = AppPreferences.getDateOfBirth(getApplicationContext());
        // For example, a stored "631152000000" becomes "/Date(631152000000)/", the wrapped form in
        // which the date of birth is sent.
        String CustomerDOB = "/Date(" + date + ")/";
        final String strpassportNumber = passportNumber;
        final String customerServiceRequestId = serviceRequestId;
        final String customerAreaCode = areaCode;
        final String customerAddress1 = address1;
        final String customerAddress2 = address2;
        final String customerAddress3 = address3;
        final String customerCityCode = cityCode;
        final String customerArea = area;
        final String customerCity = city;
        final String mobilecountroycode = mobileCountryCode;
        // Fixed values sent with every request: move-in type "2" and address type "1", with
        // remarks, language code and sub-nationality empty. The moveInType field read from the
        // intent is not used here.
        final String strMoveinType = "2";
        final String strRemarks = "";
        final String strAddresstype = "1";
        final String strLanguagecode = "";
        final String strCustomer = customerName;
        final String strCustomerArabic = customerNameArabic;
        final String strEmirateId = AppPreferences.getEmiratesId(getApplicationContext());
        final String strLocalMobileNumber = localMobileNumber;
        final String landLineNumber = this.landlineNumber;
        final String strEmailAddress = emailAddress;
        final String strLanguagePreference = languagePreference;
        final String strSubNationality = "";
        final String strNationality = nationality;


        // Arguments after the task code 54 are positional, so inserting or reordering one shifts
        // every later value the service reads. The literal "" and "0" entries hold their
        // positions. onServiceResult handles the reply under taskCode 54.
        new ServiceTask(this,
                (byte) 54).execute((byte) 54,
                personId, "", strMoveinType, permissionId, CustGender,
                CustomerDOB, strLanguagecode, strRemarks, strpassportNumber,
                customerServiceRequestId, customerAreaCode, customerAddress1, customerAddress2,
                customerAddress3, poBox, customerArea, customerCity, "0",
                "", strAddresstype, "", mobilecountroycode, strCustomer, strCustomerArabic,
                strEmirateId, strLocalMobileNumber, landLineNumber, strEmailAddress, strLanguagePreference,
                strSubNationality, strNationality);
    }


    /**
     * Reads the whole file into one array sized by its length and returns standard Base64.
     * Base64.DEFAULT inserts a line break every 76 characters. The int cast covers files under 2
     * GB, well above the 5 MB pick limit. A read error is only logged, and the array is encoded as
     * it stands.
     */
    private String encodeFileToBase64(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // DEFAULT wrapping differs from the NO_WRAP used in encodeBitmapToBase64, so the stored
        // strings take two line formats depending on the slot path.
        String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        return encoded;
    }


    /**
     * Requests WRITE_EXTERNAL_STORAGE with code 1 when it is not yet granted.
     * onRequestPermissionsResult does not react to code 1.
     */
    private void requestWriteStoragePermission() {
        int permissionStatus = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        Log.v("", "Permission is revoked");
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    /**
     * Returns early when READ_EXTERNAL_STORAGE is already held. Otherwise it requests it with code
     * 123, whose outcome onRequestPermissionsResult shows in a toast.
     */
    private void requestReadStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The rationale answer is not used, so the request below is made whether or not an
        // explanation would be shown.
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

    }


    /**
     * Returning to the foreground within 30 minutes removes the pending timeout, so sessionValid
     * keeps its value.
     */
    @Override
    public void onEnterForeground() {
        cancelTimeoutTimer();
    }

    /**
     * Same exit as the back case in onClick, but it does not write the key list to the PrefsHelper
     * store first.
     */
    public void back(View view) {
        PrefsHelper.setCheckBox(getApplicationContext(), "1");
        finish();
    }

    /**
     * Starts the 30-minute countdown each time the app goes to the background.
     */
    @Override
    public void onEnterBackground() {
        startTimeoutTimer();
    }


    /**
     * Dispatches service replies by task code. 54 yields the application id and starts the first
     * upload, 76 confirms one upload and starts the next, and 79 yields a result code and shows
     * the confirmation. A null result is ignored for each code. Only the first element of each
     * result list is read, so an empty list throws and lands in the toast below.
     */
    @Override
    public void onServiceResult(int taskCode, Object result) {
        try {
            if (taskCode == 54) {
                if (result != null) {
                    ArrayList<ContactRecord> serviceResponseArrayList = new ArrayList<ContactRecord>();
                    serviceResponseArrayList = (ArrayList<ContactRecord>) result;
                    // The application id is stored so the success dialog can show it after the
                    // whole upload chain has run.
                    String applicationId = serviceResponseArrayList.get(0).getApplicationId();

                    PrefsHelper.setSrApplication(getApplicationContext(), applicationId);

                    // Starts the upload chain with the first key. On a first submit uploadIndex is
                    // still 0 here.
                    loadDocumentPaths(applicationId);

                }
            }

            // Each finished upload starts the next selected document; after the last one the passport details are requested.
            if (taskCode == 76) {

                if (result != null) {
                    ArrayList<UploadResponse> response = new ArrayList<UploadResponse>();
                    response = (ArrayList<UploadResponse>) result;
                    // parse runs before getDocumentUrl is read. Each upload's URL overwrites the
                    // previous one in PrefsHelper, so only the last survives.
                    response.get(0).parse();


                    PrefsHelper.setDocUrl(getApplicationContext(), response.get(0).getDocumentUrl());
                    // Local mode walks localDocumentKeys and suffixes each name with "-" and the
                    // label text. For example, key "1" with label "scan.pdf" uploads as
                    // "Passport-scan.pdf".
                    if (localFlag.equals("1")) {
                        // Worked trace with keys ["1","3","2"]: the 54 result uploads "1". The
                        // first 76 result makes uploadIndex 1 and uploads "3", and the second
                        // makes it 2 and uploads "2". The third makes it 3, equal to the size, so
                        // finishUploadSequence runs.
                        uploadIndex += 1;
                        if (uploadIndex >= localDocumentKeys.size()) {
                            if (finishedFlag == 0) {
                                finishUploadSequence("");
                                finishedFlag = finishedFlag + 1;
                            }
                        } else {
                            String key = localDocumentKeys.get(uploadIndex).toString();
                            if (key.equals("1")) {
                                // An empty slot sends nothing. Uploads only advance from this
                                // branch, so no later key is reached and task 79 is not requested
                                // on this path.
                                if (!"".equals(passportPath)) {
                                    String name = "Passport" + '-' + passportLabel.getText();
                                    uploadDocument(passportPath, name);
                                }
                            } else if (key.equals("2")) {
                                if (!"".equals(emiratePath)) {
                                    String name = "Emirate" + '-' + emirateLabel.getText();
                                    uploadDocument(emiratePath, name);
                                }
                            } else if (key.equals("3")) {
                                if (!"".equals(tenancyPath)) {
                                    String name = "Tenancy" + '-' + contractLabel.getText();
                                    uploadDocument(tenancyPath, name);
                                }
                            } else if (key.equals("4")) {
                                if (!"".equals(closingPath)) {
                                    String name = "AccountClosingLetter" + '-' + closingLetterLabel.getText();
                                    uploadDocument(closingPath, name);
                                }
                            } else if (key.equals("5")) {
                                if (!"".equals(otherPath)) {
                                    String name = "OtherDocumnet" + '-' + otherLabel.getText();
                                    uploadDocument(otherPath, name);
                                }
                            }
                        }
                    } else {
                        // Normal mode does the same walk over uploadedTypes, with plain names such
                        // as "Passport" and no label suffix.
                        uploadIndex += 1;

                        // Using >= rather than == also ends the walk if more results arrive than
                        // there are keys.
                        if (uploadIndex >= uploadedTypes.size()) {

                            if (finishedFlag == 0) {
                                finishUploadSequence("");
                                finishedFlag = finishedFlag + 1;
                            }
                        } else {
                            String key = uploadedTypes.get(uploadIndex).toString();
                            if (key.equals("1")) {
                                if (!"".equals(passportPath)) {
                                    String name = "Passport";
                                    uploadDocument(passportPath, name);
                                }
                            } else if (key.equals("2")) {
                                if (!"".equals(emiratePath)) {
                                    String name = "Emirate";
                                    uploadDocument(emiratePath, name);
                                }
                            } else if (key.equals("3")) {
                                if (!"".equals(tenancyPath)) {
                                    String name = "Tenancy";
                                    uploadDocument(tenancyPath, name);
                                }
                            } else if (key.equals("4")) {
                                if (!"".equals(closingPath)) {
                                    String name = "AccountClosingLetter";
                                    uploadDocument(closingPath, name);
                                }
                            } else if (key.equals("5")) {
                                if (!"".equals(otherPath)) {
                                    String name = "OtherDocumnet";
                                    uploadDocument(otherPath, name);
                                }
                            }
                        }
                    }
                }
            }
            // The first ResultCode is parsed and its code is handed to the dialog. The dialog text
            // itself shows the stored application id.
            if (taskCode == 79) {
                if (result != null) {
                    ArrayList<ResultCode> passportDetailscode = new ArrayList<ResultCode>();
                    passportDetailscode = (ArrayList<ResultCode>) result;
                    passportDetailscode.get(0).parse();
                    String referenceCode = passportDetailscode.get(0).getResultCode();
                    showUploadSuccessDialog(referenceCode);
                }
            }
        } catch (OutOfMemoryError e) {

            // A decoded document can exhaust memory while results are handled. The error is only
            // logged, and no message is shown.
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
            // Any other failure, such as an empty result list or an unexpected result type, shows
            // its message in a short toast.
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    //encode bitmap to base 64....
    public String encodeBitmapToBase64(Bitmap item) {

        // Returns "" for a null bitmap. PNG is lossless, so the quality argument 100 has no
        // effect. NO_WRAP yields one unbroken line. The passport image branch stores this 500 by
        // 500 PNG encoding after saveBitmapToFile has stored the JPEG one, so the PNG encoding is
        // what the slot finally holds.
        String mBase64 = "";

        if (null != item) {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            item.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            byte[] bArray = outputStream.toByteArray();
            mBase64 = Base64.encodeToString(bArray, Base64.NO_WRAP);
        }

        return mBase64;
    }


    /**
     * Sends task 79 with the given string and the fixed tag "pasport". finishUploadSequence passes
     * "", and onServiceResult handles the reply.
     */
    public void requestPassportDetails(String responseString) {
        new ServiceTask(this, (byte) 79)
                .execute((byte) 79, responseString, "pasport");
    }

    @Override
    protected void onDestroy() {
        // Removes a pending timeout so the runnable cannot fire after the activity is gone.
        cancelTimeoutTimer();
        super.onDestroy();
    }


    /**
     * Starts the upload chain. It takes the first key of the active list, loads each slot's stored
     * Base64 content into the path fields used by later steps, and uploads that key. It returns
     * without uploading when uploadIndex is already at or past the list size; for an empty list, 0
     * >= 0 and nothing starts.
     */
    public void loadDocumentPaths(String orgiginNumber) {
        String key = "";

        if (localFlag.equals("1")) {
            if (uploadIndex >= localDocumentKeys.size()) {
                return;
            }
            // Index 0 is used rather than uploadIndex; keys after the first are chosen by the task
            // 76 branch. In local mode both lists are one object, so either branch reads the same
            // keys.
            key = localDocumentKeys.get(0).toString();
        } else {
            if (uploadIndex >= uploadedTypes.size()) {
                return;
            }
            key = uploadedTypes.get(0).toString();
        }

        // Loaded once here, so the task 76 branch reuses these values without reading PrefsHelper
        // again for each key.
        passportPath = PrefsHelper.getLocalPassport(getApplicationContext());
        emiratePath = PrefsHelper.getLocalEmiratesId(getApplicationContext());
        tenancyPath = PrefsHelper.getLocalTantancy(getApplicationContext());
        closingPath = PrefsHelper.getLocalAccountClosing(getApplicationContext());
        otherPath = PrefsHelper.getLocalOtherDocument(getApplicationContext());
        // The argument is the key to upload first; the application id passed in is not forwarded.
        uploadPendingDocuments(key);
    }


    public void finishUploadSequence(String eService) {

        // The eService argument is not used; an empty string is sent instead.
        requestPassportDetails("");

    }


    /**
     * Shows a non-cancelable dialog whose text is move_in_request_submitted with "{0}" replaced by
     * the stored application id. For example, id "A12" turns a "{0}" placeholder into "A12". The
     * eService argument is not used.
     */
    public void showUploadSuccessDialog(String eService) {


        String strOkButton = getResources().getString(R.string.btn_ok);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(getResources().getString(R.string.move_in_request_submitted).replace("{0}",
                PrefsHelper.getSrApplication(getApplicationContext())));
        builder1.setPositiveButton(
                strOkButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismisses the wait dialog, then clears the document URL, every local
                        // Base64 slot and the saved form values. Only after that does it open
                        // MoveInActivity, so a new request starts from empty preferences.
                        progressDialog.dismiss();
                        PrefsHelper.setDocUrl(getApplicationContext(), "");
                        PrefsHelper.setLocalPassport(getApplicationContext(), "");
                        PrefsHelper.setLocalEmiratesId(getApplicationContext(), "");
                        PrefsHelper.setLocalTantancy(getApplicationContext(), "");
                        PrefsHelper.setLocalAccountClosing(getApplicationContext(), "");
                        PrefsHelper.setLocalOtherDocument(getApplicationContext(), "");
                        PrefsHelper.setDay(getApplicationContext(), "");
                        PrefsHelper.setCheckBox(getApplicationContext(), "0");
                        PrefsHelper.setPassport(getApplicationContext(), "");
                        PrefsHelper.setEmiratesId(getApplicationContext(), "");
                        PrefsHelper.setSitePlane(getApplicationContext(), "");
                        PrefsHelper.setAccountingClosingLetter(getApplicationContext(), "");
                        PrefsHelper.setOtherDocument(getApplicationContext(), "");
                        PrefsHelper.setType(getApplicationContext(), "");
                        Intent movein = new Intent(UploadDocumentActivity.this, MoveInActivity.class);
                        // With NEW_TASK and CLEAR_TOP, an existing MoveInActivity in the task has
                        // every activity above it closed, this one included.
                        movein.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(movein);
                    }

                });

        // Not cancelable, so back or an outside tap cannot skip the OK button and its cleanup.
        builder1.setCancelable(false);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    //Handles the files chosen in the pickers.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Each slot block repeats the same steps. A content URI is queried for name and size, and
        // a file over 5 MB is refused with a toast. A nameless result is accepted only when its
        // MIME type maps to pdf, and a named one only when it ends in .jpg or .pdf; any other
        // name, such as .png, is ignored silently. An accepted pick updates the label and
        // PrefsHelper name, saves the file and appends the slot key.
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == REQUEST_PASSPORT) {
            if (resultCode == this.RESULT_OK) {
                Uri uri;
                uri = resultData.getData();
                String uripath = uri.toString();
                File url = new File(uripath);
                if (uripath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // DISPLAY_NAME and SIZE are the OpenableColumns a provider offers for
                            // a document returned by ACTION_GET_CONTENT.
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float sizeIndex = cursor.getFloat(cursor.getColumnIndex(OpenableColumns.SIZE));
                            cursor.close();
                            Float filesize = sizeIndex;
                            // Worked numbers: 6,000,000 bytes / 1024 = 5,859.4 KB, and / 1024 =
                            // 5.72 MB, so the file is refused. Exactly 5,242,880 bytes gives 5.00
                            // MB, which is not greater than 5.00, so it is accepted.
                            Float Kilobytes = filesize / 1024;
                            Float Megabytes = Kilobytes / 1024;
                            if (Megabytes > 5.00f) {
                                String strFilesizeMsg = this.getResources().getString(R.string.error_image_less_than_5mb);
                                Toast.makeText(this, strFilesizeMsg, Toast.LENGTH_SHORT).show();
                            } else {

                                // Without a display name the MIME type decides.
                                // getExtensionFromMimeType turns "application/pdf" into "pdf", and
                                // only then is the pick taken, named after the last segment of the
                                // URI path.
                                if (displayName == null) {
                                    Uri fileUri = resultData.getData();
                                    File file = new File(fileUri.getPath());
                                    ContentResolver cR = this.getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String filetype = mime.getExtensionFromMimeType(cR.getType(fileUri));
                                    if ("pdf".equals(filetype)) {
                                        passportLabel.setText(file.getName());
                                        // passportData holds the file name only until
                                        // saveBitmapToFile below replaces it with the Base64
                                        // content.
                                        passportData = file.getName();
                                        PrefsHelper.setPassport(getApplicationContext(), passportData);
                                        uploadedTypes.add("1");
                                        uploadedTypesJson.put("1");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("1", "1");
                                        //save the PDF......
                                        selectedDocumentUri = uri;
                                        // selectedDocumentUri is set just before this call because
                                        // the null bitmap tells saveBitmapToFile to copy from it.
                                        saveBitmapToFile(null, file.getName(), "pass");
                                    }
                                }
                                // Only .jpg and .pdf endings qualify, matched case-sensitively, so
                                // "SCAN.JPG" or "photo.jpeg" leaves the slot unchanged.
                                if (displayName != null && (displayName.endsWith(".jpg") || displayName.endsWith(".pdf"))) {
                                    if (displayName.endsWith(".pdf")) {
                                        passportLabel.setText(displayName);
                                        // The label is set before the save, so an IOException from
                                        // saveBitmapToFile leaves the name shown but no key added
                                        // and no preference name stored.
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, displayName, "pass");
                                        PrefsHelper.setPassport(getApplicationContext(), displayName);
                                        uploadedTypes.add("1");
                                        uploadedTypesJson.put("1");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("1", "1");
                                    } else {
                                        //If File type is image:
                                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        // The label becomes the last segment of the URI path, for
                                        // example "/a/b/photo.jpg" gives "photo.jpg". This can
                                        // differ from the display name used for the saved file.
                                        passportData = uri.getPath().toString();
                                        int cut = passportData.lastIndexOf('/');
                                        if (cut != -1) {
                                            passportData = passportData.substring(cut + 1);
                                        }
                                        passportLabel.setText(passportData);

                                        PrefsHelper.setPassport(getApplicationContext(), passportData);
                                        Bitmap bitmap = decodeImage(uri);
                                        // The 500 by 500 copy ignores aspect ratio, so a 4000 by
                                        // 3000 photo is squeezed to a square. Only this copy feeds
                                        // the PNG encoding; saveBitmapToFile receives the full
                                        // bitmap.
                                        Bitmap compressBitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                                        saveBitmapToFile(bitmap, displayName, "pass");
                                        passportData = encodeBitmapToBase64(compressBitmap);
                                        PrefsHelper.setLocalPassport(getApplicationContext(), passportData);
                                        // Image picks add the key to the list and the JSON store
                                        // but not to uploadedMap.
                                        uploadedTypes.add("1");
                                        uploadedTypesJson.put("1");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                    }
                                }
                            }
                        }

                    } catch (FileNotFoundException e) {
                        // A missing file or a failed save is only logged. The slot keeps whatever
                        // label and data were set before the failure.
                        e.printStackTrace();

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the cursor when an exception came before the explicit close
                        // above; closing a Cursor that is already closed has no effect.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                else if (uripath.startsWith("file://")) {
                    String title = url.getName();
                    Toast.makeText(getApplicationContext(), "jksdhdhdhd" + title, Toast.LENGTH_LONG).show();

                }
            }


        }

        if (requestCode == REQUEST_PHOTO) {
            if (resultCode == this.RESULT_OK) {
                // The URI is only kept; no label, save or key follows for this request code.
                selectedDocumentUri = resultData.getData();
            }
        }
        // Emirates ID slot: the same steps as the passport block, with tag "emi" and key "2".
        // emiratesIdData gets its Base64 value from saveBitmapToFile in every accepted branch.
        if (requestCode == REQUEST_EMIRATES_ID) {
            if (resultCode == this.RESULT_OK) {
                Uri uri;
                uri = resultData.getData();
                String uripath = uri.toString();
                File url = new File(uripath);

                if (uripath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float sizeIndex = cursor.getFloat(cursor.getColumnIndex(OpenableColumns.SIZE));
                            cursor.close();
                            Float filesize = sizeIndex;
                            Float Kilobytes = filesize / 1024;
                            Float Megabytes = Kilobytes / 1024;
                            if (Megabytes > 5.00f) {
                                String strFilesizeMsg = this.getResources().getString(R.string.error_image_less_than_5mb);
                                Toast.makeText(this, strFilesizeMsg, Toast.LENGTH_SHORT).show();
                            } else {

                                if (displayName == null) {
                                    Uri fileUri = resultData.getData();
                                    File file = new File(fileUri.getPath());
                                    ContentResolver cR = this.getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String filetype = mime.getExtensionFromMimeType(cR.getType(fileUri));
                                    if ("pdf".equals(filetype)) {
                                        emirateLabel.setText(file.getName());
                                        PrefsHelper.setEmiratesId(getApplicationContext(), file.getName());
                                        uploadedTypes.add("2");
                                        uploadedTypesJson.put("2");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("2", "2");
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, file.getName(), "emi");

                                    }
                                }
                                if (displayName != null && (displayName.endsWith(".jpg") || displayName.endsWith(".pdf"))) {
                                    if (displayName.endsWith(".pdf")) {
                                        // Here the save comes before the label and preference
                                        // updates, so a failed save leaves the label unchanged.
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, displayName, "emi");
                                        emirateLabel.setText(displayName);
                                        PrefsHelper.setEmiratesId(getApplicationContext(), displayName);
                                        uploadedTypes.add("2");
                                        uploadedTypesJson.put("2");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("2", "2");
                                    } else {
                                        //If File type is image:
                                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        emiratesIdData = uri.getPath().toString();
                                        int cut = emiratesIdData.lastIndexOf('/');
                                        if (cut != -1) {
                                            emiratesIdData = emiratesIdData.substring(cut + 1);
                                        }
                                        emirateLabel.setText(emiratesIdData);

                                        PrefsHelper.setEmiratesId(getApplicationContext(), emiratesIdData);
                                        Bitmap bitmap = decodeImage(uri);
                                        // The scaled result is not kept. saveBitmapToFile receives
                                        // the full bitmap, so this slot stores only the JPEG
                                        // encoding.
                                        Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                                        saveBitmapToFile(bitmap, displayName, "emi");
                                        uploadedTypes.add("2");
                                        uploadedTypesJson.put("2");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                    }
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                else if (uripath.startsWith("file://")) {
                    String title = url.getName();
                    Toast.makeText(getApplicationContext(), "jksdhdhdhd" + title, Toast.LENGTH_LONG).show();

                }
            }
        }
        // Contract or site plan slot, with tag "site" and key "3". The name goes to setSitePlane,
        // and contractData backs the second submit check.
        if (requestCode == REQUEST_CONTRACT) {
            if (resultCode == this.RESULT_OK) {
                Uri uri;
                uri = resultData.getData();
                String uripath = uri.toString();
                File url = new File(uripath);

                if (uripath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float sizeIndex = cursor.getFloat(cursor.getColumnIndex(OpenableColumns.SIZE));
                            cursor.close();
                            Float filesize = sizeIndex;
                            Float Kilobytes = filesize / 1024;
                            Float Megabytes = Kilobytes / 1024;
                            if (Megabytes > 5.00f) {
                                String strFilesizeMsg = this.getResources().getString(R.string.error_image_less_than_5mb);
                                Toast.makeText(this, strFilesizeMsg, Toast.LENGTH_SHORT).show();
                            } else {

                                if (displayName == null) {
                                    Uri fileUri = resultData.getData();
                                    File file = new File(fileUri.getPath());
                                    ContentResolver cR = this.getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String filetype = mime.getExtensionFromMimeType(cR.getType(fileUri));
                                    if ("pdf".equals(filetype)) {
                                        contractData = file.getName();
                                        contractLabel.setText(file.getName());
                                        PrefsHelper.setSitePlane(getApplicationContext(), file.getName());
                                        uploadedTypes.add("3");
                                        uploadedTypesJson.put("3");

                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("3", "3");

                                        selectedDocumentUri = uri;
                                        // The save comes after the key is added, so a failed save
                                        // here still leaves key "3" in the list without new stored
                                        // content.
                                        saveBitmapToFile(null, file.getName(), "site");

                                    }
                                }
                                if (displayName != null && (displayName.endsWith(".jpg") || displayName.endsWith(".pdf"))) {
                                    if (displayName.endsWith(".pdf")) {
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, displayName, "site");
                                        contractLabel.setText(displayName);
                                        PrefsHelper.setSitePlane(getApplicationContext(), displayName);
                                        uploadedTypes.add("3");
                                        uploadedTypesJson.put("3");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("3", "3");
                                    } else {
                                        //If File type is image:
                                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        contractData = uri.getPath().toString();
                                        int cut = contractData.lastIndexOf('/');
                                        if (cut != -1) {
                                            contractData = contractData.substring(cut + 1);
                                        }
                                        contractLabel.setText(contractData);

                                        PrefsHelper.setSitePlane(getApplicationContext(), contractData);
                                        Bitmap bitmap = decodeImage(uri);
                                        Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                                        saveBitmapToFile(bitmap, displayName, "site");
                                        uploadedTypes.add("3");
                                        uploadedTypesJson.put("3");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                    }
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                else if (uripath.startsWith("file://")) {
                    String title = url.getName();
                    Toast.makeText(getApplicationContext(), "jksdhdhdhd" + title, Toast.LENGTH_LONG).show();

                }
            }
        }
        // Closing letter slot, with tag "account" and key "4".
        if (requestCode == REQUEST_CLOSING_LETTER) {
            if (resultCode == this.RESULT_OK) {
                Uri uri;
                uri = resultData.getData();
                String uripath = uri.toString();
                File url = new File(uripath);

                if (uripath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float sizeIndex = cursor.getFloat(cursor.getColumnIndex(OpenableColumns.SIZE));
                            cursor.close();
                            Float filesize = sizeIndex;
                            Float Kilobytes = filesize / 1024;
                            Float Megabytes = Kilobytes / 1024;
                            if (Megabytes > 5.00f) {
                                String strFilesizeMsg = this.getResources().getString(R.string.error_image_less_than_5mb);
                                Toast.makeText(this, strFilesizeMsg, Toast.LENGTH_SHORT).show();
                            } else {

                                if (displayName == null) {
                                    Uri fileUri = resultData.getData();
                                    File file = new File(fileUri.getPath());
                                    ContentResolver cR = this.getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String filetype = mime.getExtensionFromMimeType(cR.getType(fileUri));
                                    if ("pdf".equals(filetype)) {
                                        closingLetterData = file.getName();
                                        closingLetterLabel.setText(file.getName());
                                        PrefsHelper.setAccountingClosingLetter(getApplicationContext(), file.getName());
                                        selectedDocumentUri = uri;
                                        // In this nameless PDF branch the save runs before the key
                                        // is added, so a failed save adds no key.
                                        saveBitmapToFile(null, file.getName(), "account");
                                        uploadedTypes.add("4");
                                        uploadedTypesJson.put("4");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("4", "4");

                                    }
                                }
                                if (displayName != null && (displayName.endsWith(".jpg") || displayName.endsWith(".pdf"))) {
                                    if (displayName.endsWith(".pdf")) {
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, displayName, "account");
                                        closingLetterLabel.setText(displayName);
                                        PrefsHelper.setAccountingClosingLetter(getApplicationContext(), displayName);
                                        uploadedTypes.add("4");
                                        uploadedTypesJson.put("4");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("4", "4");
                                    } else {
                                        //If File type is image:
                                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        closingLetterData = uri.getPath().toString();
                                        int cut = closingLetterData.lastIndexOf('/');
                                        if (cut != -1) {
                                            closingLetterData = closingLetterData.substring(cut + 1);
                                        }
                                        closingLetterLabel.setText(closingLetterData);

                                        PrefsHelper.setAccountingClosingLetter(getApplicationContext(), closingLetterData);
                                        Bitmap bitmap = decodeImage(uri);
                                        Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                                        saveBitmapToFile(bitmap, displayName, "account");
                                        uploadedTypes.add("4");
                                        uploadedTypesJson.put("4");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                    }
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                else if (uripath.startsWith("file://")) {
                    String title = url.getName();
                    Toast.makeText(getApplicationContext(), "jksdhdhdhd" + title, Toast.LENGTH_LONG).show();

                }
            }
        }

        // Other document slot, with tag "other" and key "5". otherData is filled, but the submit
        // check does not require it.
        if (requestCode == REQUEST_OTHER) {
            if (resultCode == this.RESULT_OK) {
                Uri uri;
                uri = resultData.getData();
                String uripath = uri.toString();
                File url = new File(uripath);

                if (uripath.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Float sizeIndex = cursor.getFloat(cursor.getColumnIndex(OpenableColumns.SIZE));
                            cursor.close();
                            Float filesize = sizeIndex;
                            Float Kilobytes = filesize / 1024;
                            Float Megabytes = Kilobytes / 1024;
                            if (Megabytes > 5.00f) {
                                String strFilesizeMsg = this.getResources().getString(R.string.error_image_less_than_5mb);
                                Toast.makeText(this, strFilesizeMsg, Toast.LENGTH_SHORT).show();
                            } else {

                                if (displayName == null) {
                                    Uri fileUri = resultData.getData();
                                    File file = new File(fileUri.getPath());
                                    ContentResolver cR = this.getApplicationContext().getContentResolver();
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String filetype = mime.getExtensionFromMimeType(cR.getType(fileUri));
                                    if ("pdf".equals(filetype)) {
                                        otherLabel.setText(file.getName());
                                        PrefsHelper.setOtherDocument(getApplicationContext(), file.getName());
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, file.getName(), "other");
                                        uploadedTypes.add("5");
                                        uploadedTypesJson.put("5");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("5", "5");

                                    }
                                }
                                if (displayName != null && (displayName.endsWith(".jpg") || displayName.endsWith(".pdf"))) {
                                    if (displayName.endsWith(".pdf")) {
                                        selectedDocumentUri = uri;
                                        saveBitmapToFile(null, displayName, "other");
                                        otherLabel.setText(displayName);
                                        PrefsHelper.setOtherDocument(getApplicationContext(), displayName);
                                        uploadedTypes.add("5");
                                        uploadedTypesJson.put("5");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                        uploadedMap.put("5", "5");
                                    } else {
                                        //If File type is image:
                                        selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        otherData = uri.getPath().toString();
                                        int cut = otherData.lastIndexOf('/');
                                        if (cut != -1) {
                                            otherData = otherData.substring(cut + 1);
                                        }
                                        otherLabel.setText(otherData);

                                        PrefsHelper.setOtherDocument(getApplicationContext(), otherData);
                                        Bitmap bitmap = decodeImage(uri);
                                        Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                                        saveBitmapToFile(bitmap, displayName, "other");
                                        uploadedTypes.add("5");
                                        uploadedTypesJson.put("5");
                                        PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                                    }
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                else if (uripath.startsWith("file://")) {
                    String title = url.getName();
                    Toast.makeText(getApplicationContext(), "jksdhdhdhd" + title, Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    //back button:

    @Override
    public void onBackPressed() {

        // Plain back leaves without the store write and checkbox flag that the on-screen back
        // button sets.
        super.onBackPressed();
    }


    //Different view click operations.
    @Override
    public void onClick(View v) {
        // Only the ids below react. The three detail layouts are registered as listeners in
        // onCreate but have no case here, so taps on them do nothing.
        switch (v.getId()) {
            case R.id.back:
                // Saves the key list so a launch with local = "1" can restore it, and sets the
                // checkbox flag to "1" before closing.
                PrefsHelper.setStore(getApplicationContext(), uploadedTypesJson.toString());
                PrefsHelper.setCheckBox(getApplicationContext(), "1");
                finish();
                break;


            case R.id.actionBarTitle:
                // Cancel clears the saved form values and document names but leaves the Base64
                // slots and the key store. It opens MoveInActivity without finishing this
                // activity.
                PrefsHelper.setDay(getApplicationContext(), "");
                PrefsHelper.setCheckBox(getApplicationContext(), "0");
                PrefsHelper.setPassport(getApplicationContext(), "");
                PrefsHelper.setEmiratesId(getApplicationContext(), "");
                PrefsHelper.setSitePlane(getApplicationContext(), "");
                PrefsHelper.setAccountingClosingLetter(getApplicationContext(), "");
                PrefsHelper.setOtherDocument(getApplicationContext(), "");
                PrefsHelper.setType(getApplicationContext(), "");
                Intent intent = new Intent(this, MoveInActivity.class);
                startActivity(intent);
                break;

            case R.id.actionBarText:
                // Required slots are checked in the order passport, contract, closing letter,
                // Emirates ID, and only the first missing one is reported. In local mode these
                // fields hold the restored label text, so documents chosen on an earlier visit
                // pass.
                if (passportData.equals("")) {
                    String strMsg = getResources().getString(R.string.upload_passport);
                    Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (contractData.equals("")) {
                    String strMsg = getResources().getString(R.string.upload_contract_or_site_plan);
                    Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (closingLetterData.equals("")) {
                    String strMsg = getResources().getString(R.string.upload_closing_letter);
                    Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (emiratesIdData.equals("")) {
                    String strMsg = getResources().getString(R.string.upload_emirates_id);
                    Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only starts task 54; the uploads follow from its result in onServiceResult.
                    submitDocuments();
                }
                break;
            case R.id.iv_closing_letter:
                // Each icon opens the picker for its slot. These strings must match the ones
                // tested in startFilePicker.
                startFilePicker("closingLetter");
                break;
            case R.id.iv_contract_siteplan:
                startFilePicker("contractPlane");
                break;
            case R.id.iv_emirates_id:
                startFilePicker("emirates_id");
                break;
            case R.id.iv_passport:
                startFilePicker("passport");
                break;
            case R.id.iv_other_document:
                startFilePicker("others");
                break;
        }
    }

    //Starting picker according to the type of File.
    public void startFilePicker(String filetype) {
        // Opens a content picker for any MIME type, so size and type limits apply only later, in
        // onActivityResult. An unknown filetype string starts nothing.
        Intent intent;
        if (filetype.equals("emirates_id")) {
            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_EMIRATES_ID);

        } else if (filetype.equals("contractPlane")) {

            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_CONTRACT);

        } else if (filetype.equals("closingLetter")) {

            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_CLOSING_LETTER);

        } else if (filetype.equals("passport")) {

            intent = new Intent();
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_PASSPORT);

        } else if (filetype.equals("others")) {

            intent = new Intent();
            intent.setType("*/*");

            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(intent, REQUEST_OTHER);
        }
    }


    //onCreate method for all components initialization......
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_document);
        // Registers with ActivityPresenter before the views are bound.
        presenter = ActivityPresenter.getInstance(getApplication()).register(this);
        actionBarTitleView = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTextView = (TextView) findViewById(R.id.actionBarText);
        centerTitleView = (TextView) findViewById(R.id.action_bar_centertitle);
        // The labels must be bound before the intent handling below, because the local branch
        // writes saved names into them.
        passportLabel = (TextView) findViewById(R.id.choose_passport);
        emirateLabel = (TextView) findViewById(R.id.choose_emirate);
        contractLabel = (TextView) findViewById(R.id.choose_contract_siteplane);
        closingLetterLabel = (TextView) findViewById(R.id.choose_closing_letter);
        otherLabel = (TextView) findViewById(R.id.choose_otherfile);
        dialogBuilder = new AlertDialog.Builder(this);
        backButton = (ImageView) findViewById(R.id.back);
        passportButton = (ImageView) findViewById(R.id.iv_passport);
        emiratesIdButton = (ImageView) findViewById(R.id.iv_emirates_id);
        contractButton = (ImageView) findViewById(R.id.iv_contract_siteplan);
        closingLetterButton = (ImageView) findViewById(R.id.iv_closing_letter);
        otherDocumentButton = (ImageView) findViewById(R.id.iv_other_document);


        propertyDetailLayout = (LinearLayout) findViewById(R.id.property_detail_linear);
        customerDetailLayout = (LinearLayout) findViewById(R.id.customer_detail_linear);
        uploadDetailLayout = (LinearLayout) findViewById(R.id.upload_document_detail_linear);

        centerTitleView.setTextAppearance(this, R.style.addcTextViewOliveGreen_copy);

        // Starts both key containers empty; local mode replaces them further down.
        uploadedTypesJson = new JSONArray();
        actionBarTitleView.setText(getResources().getString(R.string.str_cancel));
        actionBarTextView.setText(getResources().getString(R.string.btn__smalsubmit));
        centerTitleView.setText(getResources().getString(R.string.move_in));
        uploadedTypes = new ArrayList<String>();

        handler = new Handler();

        actionBarTitleView.setTypeface(actionBarTitleView.getTypeface(), Typeface.BOLD);
        actionBarTextView.setTypeface(actionBarTextView.getTypeface(), Typeface.BOLD);
        centerTitleView.setTypeface(centerTitleView.getTypeface(), Typeface.BOLD);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null, and submitDocuments passes that value on as it is.
            moveInType = intent.getStringExtra("type");
            customerName = intent.getStringExtra("cust_name");
            customerNameArabic = intent.getStringExtra("CusNameArabic");
            emiratesIdNumber = intent.getStringExtra("EmiratesId");
            localMobileNumber = intent.getStringExtra("LocalMobileNumber");
            landlineNumber = intent.getStringExtra("LandlineNumber");
            nationality = intent.getStringExtra("natinality");
            gender = intent.getStringExtra("strgender");
            dateOfBirth = intent.getStringExtra("dateofBirth");
            languagePreference = intent.getStringExtra("LanguagePreference");
            address1 = intent.getStringExtra("Address1");
            address2 = intent.getStringExtra("Address2");
            address3 = intent.getStringExtra("Address3");
            poBox = intent.getStringExtra("PoBox");
            city = intent.getStringExtra("City");
            area = intent.getStringExtra("Area");
            areaCode = intent.getStringExtra("AreaCode");
            passportNumber = intent.getStringExtra("strPassportNumber");
            emailAddress = intent.getStringExtra("email");
            requestWriteStoragePermission();
            // The extra is read twice. The null test keeps localFlag at "" when the extra is
            // absent, so the equals call below does not fail.
            if (intent.getStringExtra("local") != null) {
                localFlag = intent.getStringExtra("local");
            }
            if(localFlag!= null) {
                if (localFlag.equals("1")) {
                    passportLabel.setText(PrefsHelper.getPassport(getApplicationContext()));
                    emirateLabel.setText(PrefsHelper.getEmiratesId(getApplicationContext()));
                    contractLabel.setText(PrefsHelper.getSitePlane(getApplicationContext()));
                    closingLetterLabel.setText(PrefsHelper.getAccountingClosingLetter(getApplicationContext()));
                    otherLabel.setText(PrefsHelper.getOtherDocument(getApplicationContext()));
                    // Restored label texts stand in for picked data, so the submit check accepts
                    // earlier picks. otherData is not restored.
                    passportData = passportLabel.getText().toString();
                    emiratesIdData = emirateLabel.getText().toString();
                    contractData = contractLabel.getText().toString();
                    closingLetterData = closingLetterLabel.getText().toString();
                    // Documents picked now join the saved ones, which are the ones uploaded and stored.
                    uploadedTypes = localDocumentKeys;
                    // The store holds a JSON array such as ["1","3"], and each entry is appended
                    // to localDocumentKeys. A missing or malformed store is only logged: the list
                    // stays empty and uploadedTypesJson keeps the empty array created above.
                    String docs = PrefsHelper.getStore(getApplicationContext());
                    JSONArray albumArray = null;
                    try {
                        albumArray = new JSONArray(docs);
                        uploadedTypesJson = albumArray;
                        for (int j = 0; j < albumArray.length(); j++) {
                            localDocumentKeys.add(albumArray.getString(j));
                            Log.d("your JSON Array", albumArray.getString(j) + "Size" + localDocumentKeys.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Every clickable view routes to onClick, which tells them apart by id.
        customerDetailLayout.setOnClickListener(this);
        uploadDetailLayout.setOnClickListener(this);
        propertyDetailLayout.setOnClickListener(this);
        actionBarTitleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionBarTextView.setOnClickListener(this);
        passportButton.setOnClickListener(this);
        emiratesIdButton.setOnClickListener(this);
        contractButton.setOnClickListener(this);
        closingLetterButton.setOnClickListener(this);
        otherDocumentButton.setOnClickListener(this);
        // The read permission is requested last, after the listeners are set.
        requestReadStoragePermission();
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 123 from requestReadStoragePermission gets a message. An empty grantResults,
        // which arrives when the request is interrupted, counts as denied.
        if (requestCode == 123) {

            // Result of the READ_EXTERNAL_STORAGE request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        // A session marked expired while in the background logs out here. The language is read
        // before clearAll and written back, so it survives while the username is blanked, and then
        // LoginActivity opens. This activity is not finished here.
        if (sessionValid == 0) {
            String language = AppPreferences.getLanguage(getApplicationContext());
            AppPreferences.clearAll(getApplicationContext());
            AppPreferences.setLanguage(getApplicationContext(), language);
            AppPreferences.setUsername(getApplicationContext(), "");
            Intent loginI = new Intent(this, LoginActivity.class);
            startActivity(loginI);
        }

        super.onResume();
    }


    /**
     * postDelayed schedules a single run. Two calls without a cancel queue two runs, and one
     * removeCallbacks removes both.
     */
    public void startTimeoutTimer() {
        handler.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);
    }

    public void cancelTimeoutTimer() {
        // Removes every pending post of timeoutRunnable; if none is pending it does nothing.
        handler.removeCallbacks(timeoutRunnable);
    }


    /**
     * Sends the upload for the given key and shows the wait dialog. It uploads only when the
     * stored passport content is non-empty, whatever the key. For a null value it skips both the
     * upload and the toast but still shows the dialog. Keys "2" to "5" use the path fields filled
     * by loadDocumentPaths, so that method must run first.
     */
    public void uploadPendingDocuments(String key) {
        // The message is set on the builder before create below, because the built dialog takes
        // the builder's settings at that point.
        dialogBuilder.setMessage(R.string.msg_wait_doc_uploading);

        String passportdocument = PrefsHelper.getLocalPassport(getApplicationContext());
        if (passportdocument != null) {
            if (!passportdocument.equals("")) {
                if (key.equals("1")) {
                    String name = "Passport";
                    uploadDocument(passportdocument, name);
                } else if (key.equals("2")) {
                    uploadDocument(emiratePath, "Emirate");
                } else if (key.equals("3")) {
                    uploadDocument(tenancyPath, "Tenancy");
                } else if (key.equals("4")) {
                    uploadDocument(closingPath, "AccountClosingLetter");
                } else if (key.equals("5")) {
                    uploadDocument(otherPath, "OtherDocumnet");
                }
            } else {
                // Dismisses a dialog left from an earlier call. A new one is still created and
                // shown after this branch.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                String emirates = "Upload Passport  ";
                Toast.makeText(this, emirates, Toast.LENGTH_SHORT).show();
            }
        }


        // Non-cancelable, so the wait dialog stays up until the success dialog's OK button
        // dismisses it.
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();
        progressDialog.show();
    }


    /**
     * Starts task 76 with the slot's Base64 content and the document name. The 76 branch of
     * onServiceResult moves on to the next key when the reply arrives.
     */
    public void uploadDocument(String path, String name) {
        new ServiceTask(this, (byte) 76).execute((byte) 76,
                path, name);
    }

}
