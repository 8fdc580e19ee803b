package com.gallatix.utilityapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.gallatix.utilityapp.activity.CustomerDetailsActivity;
import com.gallatix.utilityapp.activity.CustomerDetailsActivityNotLoginUser;
import com.gallatix.utilityapp.activity.LoginActivity;
import com.gallatix.utilityapp.activity.MoveInActivity;
import com.gallatix.utilityapp.activity.MoveInActivityNotLoginUser;
import com.gallatix.utilityapp.activity.MyAccountAcitivty;
import com.gallatix.utilityapp.activity.UploadDocumentActivity;
import com.gallatix.utilityapp.activity.UploadDocumentActivityNotLoginUser;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveInTest {

    /** The stand-in's premise that is free for move-in. */
    static final String PREMISE = "2000000001";

    /**
     * TemporaryFolder gives each test a new empty directory, removed afterwards, so files picked
     * in one test are never seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Harness.freshBackend();
        // Picked.dir is static and shared by every provider instance, so it must be set before the
        // provider first resolves a URI.
        Picked.dir = folder.getRoot();
        // Registers Picked under the authority picked, which is the host of every URI that pick
        // returns to the app.
        Robolectric.setupContentProvider(Picked.class, "picked");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // English is stored first because many assertions compare literal English toast and dialog
        // texts.
        AppPreferences.setLanguage(RuntimeEnvironment.getApplication(), "en");
    }

    @Test
    public void loggedInApplicationIsSubmittedWithItsDocuments() throws Exception {
        Harness.logIn();
        MoveInActivity moveIn = moveIn();
        // Continue is pressed before any lookup, to raise the toast for an empty premise ID.
        moveIn.findViewById(R.id.actionBarText).performClick();
        assertEquals("Please enter the premise ID.", ShadowToast.getTextOfLatestToast());
        CustomerDetailsActivity details = tenantDetails(moveIn);
        // The name and nationality come prefilled from the logged-in user's profile; tenantDetails
        // waited for them to load.
        assertEquals("Ahmed Khalid", text(details, R.id.customer_name_english));
        assertEquals("United Arab Emirates", ((Spinner) details.findViewById(R.id.nationalty)).getSelectedItem());
        ((CheckBox) details.findViewById(R.id.checkbox_agree_update)).setChecked(true);
        choose(details, R.id.nationalty, "Egypt");
        Harness.type(details, R.id.land_no, "026661234");
        // Day 31 with month 2 is not a valid date, so the next continue is refused with the
        // mandatory message plus the date-of-birth label.
        choose(details, R.id.spinner_day, "31");
        choose(details, R.id.spinner_month, "2");
        details.findViewById(R.id.actionBarText).performClick();
        assertEquals(details.getString(R.string.mandatary_move_in) + details.getString(R.string.date_of_birth), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the next assertion sees a toast from the next press, not
        // the same text left over from this one.
        ShadowToast.reset();
        // The month is changed to 3 before the day is set back to the Day placeholder, so this
        // press fails on the unchosen day, not on an invalid date.
        choose(details, R.id.spinner_month, "3");
        choose(details, R.id.spinner_day, "Day");
        details.findViewById(R.id.actionBarText).performClick();
        assertEquals(details.getString(R.string.mandatary_move_in) + details.getString(R.string.date_of_birth), ShadowToast.getTextOfLatestToast());
        // Day 5 of month 3 is valid; it is sent day first, as /Date(5-3-1985)/.
        choose(details, R.id.spinner_day, "5");
        details.findViewById(R.id.actionBarText).performClick();

        UploadDocumentActivity upload = Harness.next(details, UploadDocumentActivity.class);
        // The other-document slot is left empty here, and the submission still goes through.
        pick(upload, R.id.iv_passport, "passport.pdf");
        pick(upload, R.id.iv_emirates_id, "emirates-id.jpg");
        pick(upload, R.id.iv_contract_siteplan, "tenancy.jpg");
        pick(upload, R.id.iv_closing_letter, "closing-letter.pdf");
        JsonObject application = submit(upload);
        // The PersonID is the persion_id extra that moveIn passed to the screen.
        assertEquals("1000000101", application.get("PersonID").getAsString());
        JsonObject customer = application.getAsJsonObject("ResidentMoveInDetails").getAsJsonObject("ResidentialMoveInCustomer");
        // The Emirates ID and the Arabic name were prefilled from the profile, not typed, and are
        // sent in that form.
        assertEquals("784-1985-1234567-1", customer.get("EmiartesID").getAsString());
        assertEquals("/Date(5-3-1985)/", customer.get("DateOfBirth").getAsString());
        assertEquals("أحمد خالد", customer.get("NameArabic").getAsString());
        // Egypt, chosen in the spinner, is sent as the code EG.
        assertEquals("EG", customer.get("Nationality").getAsString());
        assertEquals("23456", application.getAsJsonObject("Address").get("POBox").getAsString());
        // Uploads are listed in the order the files were picked.
        assertEquals("[Passport, Emirate, Tenancy, AccountClosingLetter]", uploads(application));
    }

    @Test
    public void guestApplicationIsSubmittedThroughTheServiceAccount() throws Exception {
        // The guest menu's tile passes GuestMenuItem as activity_lauch_from, so the screen is
        // built with the same extra.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), MoveInActivityNotLoginUser.class)
                .putExtra("activity_lauch_from", "GuestMenuItem");
        MoveInActivityNotLoginUser moveIn = Robolectric.buildActivity(MoveInActivityNotLoginUser.class, tile).setup().get();
        lookUp(moveIn);
        // The owner button is used here, where the logged-in path uses the tenant button.
        moveIn.findViewById(R.id.btn_owner).performClick();
        moveIn.findViewById(R.id.actionBarText).performClick();

        CustomerDetailsActivityNotLoginUser details = Harness.next(moveIn, CustomerDetailsActivityNotLoginUser.class);
        // The nationality list must hold more than two items before choosing; choose selects
        // nothing when an item is absent.
        await(() -> ((Spinner) details.findViewById(R.id.nationalty)).getCount() > 2);
        Harness.type(details, R.id.customer_name_english, "Sara Ali");
        Harness.type(details, R.id.customer_name_arabic, "سارة علي");
        Harness.type(details, R.id.emirates_id, "784199212345678");
        Harness.type(details, R.id.passport_no, "N4455667");
        Harness.type(details, R.id.mobile_no, "0509876543");
        Harness.type(details, R.id.land_no, "024449876");
        Harness.type(details, R.id.email_address_below, "sara.ali@mail");
        choose(details, R.id.nationalty, "India");
        choose(details, R.id.spinner_month, "8");
        choose(details, R.id.spinner_year, "1975");
        // With the day still unchosen and the agreement box unticked, continue is refused with the
        // bare mandatory message.
        details.findViewById(R.id.actionBarText).performClick();
        assertEquals(details.getString(R.string.mandatary_move_in), ShadowToast.getTextOfLatestToast());
        // The nationality is switched from India to Egypt, and Egypt is the one sent.
        choose(details, R.id.nationalty, "Egypt");
        choose(details, R.id.spinner_day, "12");
        ((CheckBox) details.findViewById(R.id.checkbox_agree_update)).setChecked(true);
        details.findViewById(R.id.actionBarText).performClick();
        // sara.ali@mail is refused as an email address; the dotted domain typed next is accepted.
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        Harness.type(details, R.id.email_address_below, "sara.ali@mail.example");
        details.findViewById(R.id.actionBarText).performClick();

        UploadDocumentActivityNotLoginUser upload = Harness.next(details, UploadDocumentActivityNotLoginUser.class);
        pick(upload, R.id.iv_passport, "passport.jpg");
        pick(upload, R.id.iv_emirates_id, "emirates-id.pdf");
        pick(upload, R.id.iv_contract_siteplan, "site-plan.pdf");
        pick(upload, R.id.iv_closing_letter, "closing-letter.jpg");
        // All five slots are filled, so OtherDocumnet comes last in the uploads.
        pick(upload, R.id.iv_other_document, "other.jpg");
        JsonObject application = submit(upload);
        // No persion_id is passed on the guest path, yet the application carries this PersonID.
        assertEquals("0022604159", application.get("PersonID").getAsString());
        JsonObject customer = application.getAsJsonObject("ResidentMoveInDetails").getAsJsonObject("ResidentialMoveInCustomer");
        assertEquals("784199212345678", customer.get("EmiartesID").getAsString());
        assertEquals("N4455667", customer.get("PassportNumber").getAsString());
        assertEquals("سارة علي", customer.get("NameArabic").getAsString());
        assertEquals("EG", customer.get("Nationality").getAsString());
        assertEquals("Abu Dhabi", application.getAsJsonObject("Address").get("City").getAsString());
        assertEquals("[Passport, Emirate, Tenancy, AccountClosingLetter, OtherDocumnet]", uploads(application));
        // The bytes stored under Tenancy are those of the site-plan PDF, so the site-plan slot's
        // file is sent as Tenancy.
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "site-plan.pdf").toPath()), document(application, "Tenancy"));
    }

    @Test
    public void theGuestScreenStartedWithoutTheLocalFlagUploadsItsDocuments() throws Exception {
        Harness.english();
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), MoveInActivityNotLoginUser.class)
                .putExtra("activity_lauch_from", "GuestMenuItem");
        // Only the lookup runs on the move-in screen; the upload screen is then built by hand.
        lookUp(Robolectric.buildActivity(MoveInActivityNotLoginUser.class, tile).setup().get());
        // Only LanguagePreference is passed, without the local extra that the logged-in tests
        // below also pass.
        Intent noFlag = new Intent(RuntimeEnvironment.getApplication(), UploadDocumentActivityNotLoginUser.class).putExtra("LanguagePreference", "0");
        UploadDocumentActivityNotLoginUser upload = Robolectric.buildActivity(UploadDocumentActivityNotLoginUser.class, noFlag).setup().get();
        pick(upload, R.id.iv_passport, "passport.jpg");
        pick(upload, R.id.iv_emirates_id, "emirates-id.jpg");
        pick(upload, R.id.iv_contract_siteplan, "site-plan.jpg");
        pick(upload, R.id.iv_closing_letter, "closing-letter.jpg");
        assertEquals("[Passport, Emirate, Tenancy, AccountClosingLetter]", uploads(submit(upload)));
    }

    @Test
    public void aMissingDocumentIsAskedForAndAnUnnamedPdfFillsItsOwnSlot() throws Exception {
        Harness.logIn();
        // The premise is stored directly, since this test skips the move-in and details screens.
        AppPreferences.setPermissionId(RuntimeEnvironment.getApplication(), PREMISE);
        Intent fromDetails = new Intent(RuntimeEnvironment.getApplication(), UploadDocumentActivity.class)
                .putExtra("LanguagePreference", "0").putExtra("local", "0");
        UploadDocumentActivity upload = Robolectric.buildActivity(UploadDocumentActivity.class, fromDetails).setup().get();
        pick(upload, R.id.iv_passport, "passport.jpg");
        pick(upload, R.id.iv_contract_siteplan, "tenancy.jpg");
        pick(upload, R.id.iv_closing_letter, "closing-letter.jpg");
        // Submitting with the Emirates ID slot empty is refused with a toast that names that
        // document.
        upload.findViewById(R.id.actionBarText).performClick();
        assertEquals("Please upload your Emirates ID.", ShadowToast.getTextOfLatestToast());

        // A provider that gives no display name: the screen goes by the MIME type.
        pick(upload, R.id.iv_emirates_id, "emirates-id.pdf?unnamed");
        // The label is the file name without the ?unnamed query, even though the provider gave no
        // display name.
        assertEquals("emirates-id.pdf", text(upload, R.id.choose_emirate));
        JsonObject application = submit(upload);
        // Emirate comes last because it was picked last: uploads follow pick order, not slot
        // order.
        assertEquals("[Passport, Tenancy, AccountClosingLetter, Emirate]", uploads(application));
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "emirates-id.pdf").toPath()), document(application, "Emirate"));
    }

    @Test
    public void aDocumentPickedAfterBackAndContinueIsUploadedWithTheEarlierOnes() throws Exception {
        Harness.logIn();
        CustomerDetailsActivity details = tenantDetails(moveIn());
        ((CheckBox) details.findViewById(R.id.checkbox_agree_update)).setChecked(true);
        Harness.type(details, R.id.land_no, "026661234");
        choose(details, R.id.spinner_day, "5");
        details.findViewById(R.id.actionBarText).performClick();
        UploadDocumentActivity upload = Harness.next(details, UploadDocumentActivity.class);
        pick(upload, R.id.iv_passport, "passport.jpg");
        pick(upload, R.id.iv_emirates_id, "emirates-id.jpg");
        pick(upload, R.id.iv_contract_siteplan, "tenancy.jpg");
        pick(upload, R.id.iv_closing_letter, "closing-letter.jpg");
        // Back returns to the details screen, which is still alive, and continuing again opens a
        // new upload screen.
        upload.findViewById(R.id.back).performClick();

        details.findViewById(R.id.actionBarText).performClick();
        UploadDocumentActivity again = Harness.next(details, UploadDocumentActivity.class);
        pick(again, R.id.iv_other_document, "other.jpg");
        // After going back and continuing, every document but the passport is stored with a dash
        // and its file name appended to the slot name.
        assertEquals("[Passport, Emirate-emirates-id.jpg, Tenancy-tenancy.jpg, AccountClosingLetter-closing-letter.jpg, OtherDocumnet-other.jpg]",
                uploads(submit(again)));
    }

    @Test
    public void aDocumentPickedBeforeThePassportStillStartsTheUploads() throws Exception {
        Harness.logIn();
        AppPreferences.setPermissionId(RuntimeEnvironment.getApplication(), PREMISE);
        Intent fromDetails = new Intent(RuntimeEnvironment.getApplication(), UploadDocumentActivity.class)
                .putExtra("LanguagePreference", "0").putExtra("local", "0");
        UploadDocumentActivity upload = Robolectric.buildActivity(UploadDocumentActivity.class, fromDetails).setup().get();
        // The Emirates ID is picked before the passport; uploads still take place and keep pick
        // order.
        pick(upload, R.id.iv_emirates_id, "emirates-id.jpg");
        pick(upload, R.id.iv_passport, "passport.jpg");
        pick(upload, R.id.iv_contract_siteplan, "tenancy.jpg");
        pick(upload, R.id.iv_closing_letter, "closing-letter.jpg");
        assertEquals("[Emirate, Passport, Tenancy, AccountClosingLetter]", uploads(submit(upload)));
    }

    @Test
    public void inArabicAnUnchosenDayIsCaughtAndMaleIsSentAsMale() throws Exception {
        Harness.logIn();
        // Switches the app to Arabic, so the spinners hold Arabic entries.
        Harness.language("ar");
        CustomerDetailsActivity details = tenantDetails(moveIn());
        ((CheckBox) details.findViewById(R.id.checkbox_agree_update)).setChecked(true);
        Harness.type(details, R.id.land_no, "026661234");
        // The day spinner's Arabic placeholder is chosen, so continue is refused as it is with Day
        // in English.
        choose(details, R.id.spinner_day, "اليوم");
        details.findViewById(R.id.actionBarText).performClick();
        assertEquals(details.getString(R.string.mandatary_move_in) + details.getString(R.string.date_of_birth), ShadowToast.getTextOfLatestToast());

        choose(details, R.id.spinner_day, "5");
        choose(details, R.id.gendet_spinner, "ذكر");
        details.findViewById(R.id.actionBarText).performClick();
        // The started intent is read directly, not through Harness.next, so that its strgender
        // extra can be checked.
        assertEquals("0", shadowOf(details).getNextStartedActivity().getStringExtra("strgender"));
    }

    /** The move-in screen as the logged-in menu's tile opens it. */
    private static MoveInActivity moveIn() {
        // The submitted application's PersonID is compared with this persion_id value.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), MoveInActivity.class).putExtra("persion_id", "1000000101");
        return Robolectric.buildActivity(MoveInActivity.class, tile).setup().get();
    }

    /** Looks up the free premise, moves in as a tenant, and waits for the customer details to be filled in. */
    private static CustomerDetailsActivity tenantDetails(MoveInActivity moveIn) throws Exception {
        lookUp(moveIn);
        moveIn.findViewById(R.id.btn_tenant).performClick();
        moveIn.findViewById(R.id.actionBarText).performClick();
        CustomerDetailsActivity details = Harness.next(moveIn, CustomerDetailsActivity.class);
        // A non-empty Arabic name shows that the profile has been loaded into the form.
        await(() -> !text(details, R.id.customer_name_arabic).isEmpty());
        return details;
    }

    /** Types the premise ID and presses the keyboard's Done key; the address is shown. */
    static void lookUp(Activity moveIn) throws Exception {
        Harness.type(moveIn, R.id.premise_id, PREMISE);
        ((EditText) moveIn.findViewById(R.id.premise_id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> text(moveIn, R.id.premise_address).contains("Villa 40"));
    }

    /** Taps a document's picker and hands the screen the file the user picks there. */
    void pick(Activity upload, int picker, String name) throws Exception {
        // The ?unnamed marker is stripped from the file on disk but kept in the URI, where
        // Picked.query sees it as a query.
        File file = new File(folder.getRoot(), name.replace("?unnamed", ""));
        // A .jpg name gets a genuine 40 by 30 RGB JPEG written by ImageIO; any other name gets a
        // minimal PDF header and trailer.
        if (name.contains(".jpg")) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        } else {
            Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        upload.findViewById(picker).performClick();
        // The picker was started for a result, and its intent is needed so that the result can be
        // sent back to that same request.
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/" + name)));
    }

    /** Presses Submit and returns the application the stand-in now holds under the number the screen shows. */
    static JsonObject submit(Activity upload) throws Exception {
        upload.findViewById(R.id.actionBarText).performClick();
        // The dialog must already show after one settle, because await does not poll.
        await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your move-in"));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The whole message must match; for example, "Application number: MI-42" captures MI-42,
        // the key that BackendServer.request looks the application up by.
        Matcher number = Pattern.compile("Your move-in request was submitted. Application number: (MI-\\d+)").matcher(message);
        assertTrue(message, number.matches());
        return BackendServer.request(number.group(1));
    }

    /** Settles the app's work; then the condition holds. */
    static void await(BooleanSupplier done) {
        Harness.settle();
        // A condition that only becomes true after further work fails here at once.
        assertTrue(done.getAsBoolean());
    }

    static String uploads(JsonObject application) {
        StringBuilder names = new StringBuilder();
        // Writes [ before the first name and a comma before each later one, so two uploads give
        // [a, b] and an empty array gives just ].
        application.getAsJsonArray("Uploads").forEach(u -> names.append(names.length() == 0 ? "[" : ", ")
                .append(u.getAsJsonObject().get("FileName").getAsString()));
        return names.append("]").toString();
    }

    /** The bytes the stand-in serves for the application's upload of that name. */
    static byte[] document(JsonObject application, String fileName) throws Exception {
        for (JsonElement u : application.getAsJsonArray("Uploads")) {
            if (fileName.equals(u.getAsJsonObject().get("FileName").getAsString())) {
                // The system property utility.server supplies the base URL, and Documents/ plus
                // the upload's DocumentID is where its bytes are served.
                try (InputStream in = new URL(System.getProperty("utility.server") + "Documents/" + u.getAsJsonObject().get("DocumentID").getAsString()).openStream()) {
                    return in.readAllBytes();
                }
            }
        }
        // null when no upload has that name, which makes the caller's assertArrayEquals fail.
        return null;
    }

    static void choose(Activity activity, int spinner, String item) {
        Spinner view = activity.findViewById(spinner);
        // Every matching position is selected in turn, so the last match wins; with no match the
        // selection is left as it was.
        for (int i = 0; i < view.getCount(); i++) {
            if (item.equals(view.getItemAtPosition(i))) {
                view.setSelection(i);
            }
        }
        // Settles after selecting, so the app's reaction to the choice has run before the caller
        // goes on.
        Harness.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A document provider as the picker's answer reaches the app: name (unless "?unnamed"), size, type and content. */
    public static class Picked extends ContentProvider {
        /**
         * Set by setUp for each test; every URI's last path segment names a file inside it.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The last path segment is the file name; a query such as ?unnamed is not part of it.
            File file = new File(dir, uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getQuery() == null ? file.getName() : null, file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // getPath excludes the query, so emirates-id.pdf?unnamed is still reported as
            // application/pdf.
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Files are opened read-only, the only mode this provider supports.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Picked only serves reads; insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
