/*
 * Drives the Get in touch screens under Robolectric from both the guest and the logged-in menus.
 * It checks the intents each action starts, the enquiry and suggestion forms' validation toasts
 * and confirmation dialogs, the attachment picker, and the notifications list. Each test starts
 * from fresh backend data and moves between screens with tile and Harness.next. Harness.settle
 * pumps the main looper and the app's AsyncTasks before any toast, dialog or started intent is
 * read. The helpers read Robolectric's per-test records of started activities, toasts and shown
 * dialogs. The queue of started activities is consumed as it is read, so each read sees the next
 * start not yet taken.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallatix.utilityapp.activity.CustomerEnquiryActivity;
import com.gallatix.utilityapp.activity.CustomerEnquiryGuest;
import com.gallatix.utilityapp.activity.FileExplore;
import com.gallatix.utilityapp.activity.GetinTouchActivity;
import com.gallatix.utilityapp.activity.GuestMenuActivity;
import com.gallatix.utilityapp.activity.Landing_Activity;
import com.gallatix.utilityapp.activity.LoginMenuActivity;
import com.gallatix.utilityapp.activity.NotificationOverlay;
import com.gallatix.utilityapp.activity.NotificationsActivity;
import com.gallatix.utilityapp.activity.SuggestionActivity;
import com.gallatix.utilityapp.data.BitmapLabel;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Get in touch: its actions, enquiries logged in and as a guest, suggestions, notifications. */
@RunWith(RobolectricTestRunner.class)
public class GetInTouchTest {

    @Before
    public void setUp() {
        // Both enquiry tests expect reference ENQ-1001, which depends on every test beginning with
        // the backend's data reset.
        Harness.freshBackend();
    }

    /** Taps the menu tile with the given label and follows the screen it starts. */
    static <T extends Activity> T tile(Activity menu, int label, Class<T> screen) {
        // Tiles are matched by their label in the menu's current language rather than by position,
        // so the language must be set before the menu is built.
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++) {
            // Each grid item is cast to BitmapLabel, so a grid holding any other item type fails
            // here with a ClassCastException.
            if (((BitmapLabel) grid.getItemAtPosition(i)).label.equals(menu.getString(label))) {
                // A null view is enough because the click listener is looked up by position; the
                // position doubles as the row id.
                grid.performItemClick(null, i, i);
                // Harness.next asserts that the started intent names the expected screen, then
                // builds that screen and settles it.
                return Harness.next(menu, screen);
            }
        }
        // Reaching this line means no tile carried the label, so the test fails with the label
        // text it looked for.
        throw new AssertionError("no tile " + menu.getString(label));
    }

    static GetinTouchActivity guestGetInTouch() {
        // The landing screen's slide button is the route into the guest menu.
        Landing_Activity landing = Robolectric.buildActivity(Landing_Activity.class).setup().get();
        landing.findViewById(R.id.btn_slide).performClick();
        GuestMenuActivity menu = Harness.next(landing, GuestMenuActivity.class);
        return tile(menu, R.string.str_customer_enquiry_title, GetinTouchActivity.class);
    }

    static LoginMenuActivity loggedInMenu() {
        // Harness.logIn signs in as the first user and returns the accounts screen, whose slide
        // button opens the logged-in menu.
        Activity accounts = Harness.logIn();
        accounts.findViewById(R.id.btn_slide).performClick();
        return Harness.next(accounts, LoginMenuActivity.class);
    }

    static Intent tap(Activity screen, int id) {
        // The click runs synchronously, but anything it posts or hands to an AsyncTask only
        // finishes inside settle, so the read has to come after it.
        screen.findViewById(id).performClick();
        Harness.settle();
        // This returns null when the tap started nothing. It also removes the intent from the
        // queue, so two taps in a row read two different starts.
        return shadowOf(screen).getNextStartedActivity();
    }

    static String toastAfter(Activity screen, int id) {
        tap(screen, id);
        // This reads only the latest toast, whatever the tap also started.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last dialog shown other than the progress dialogs, or null. */
    static AlertDialog message() {
        AlertDialog dialog = null;
        // The list holds every dialog shown so far in the test, oldest first, so the last
        // assignment wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Progress dialogs come and go around background calls and are skipped. Any other
            // dialog is cast to AlertDialog. If only progress dialogs were shown, the result stays
            // null.
            dialog = shown instanceof ProgressDialog ? dialog : (AlertDialog) shown;
        }
        return dialog;
    }

    /** The message dialog's text; OK is tapped and the screen it starts (if any) kept in started. */
    static String answer(Activity screen, Intent[] started) {
        AlertDialog dialog = message();
        // The text is read before OK is tapped, because the handler behind OK may dismiss or
        // replace the dialog.
        String text = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling lets the OK handler run its work and record any activity it starts.
        Harness.settle();
        // started acts as an out parameter because the method already returns the text; it holds
        // null when OK starts nothing.
        started[0] = shadowOf(screen).getNextStartedActivity();
        return text;
    }

    static void choose(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // The spinner's selection listener fires through the main looper, so the new choice takes
        // effect only after settle.
        Harness.settle();
    }

    @Test
    public void getInTouchCallsMailsOpensTheFaqAndLeadsToLocateEnquiryAndSuggestion() {
        GetinTouchActivity touch = guestGetInTouch();
        // No language has been chosen yet, so the FAQ link uses the Arabic path.
        assertEquals("https://www.utility.example/ar-ae/residential/_layouts/15/help/faq.aspx",
                tap(touch, R.id.freq_ask_questions).getDataString());
        // Changing only the stored language switches the link on the next tap without rebuilding
        // the screen, so the URL must be built at tap time.
        AppPreferences.setLanguage(touch, "en");
        assertEquals("https://www.utility.example/en-us/residential/_layouts/15/help/faq.aspx",
                tap(touch, R.id.freq_ask_questions).getDataString());

        // CALL_PHONE has not been granted yet, so this first tap only requests the permission.
        tap(touch, R.id.call_us);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(touch).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same button starts a direct ACTION_CALL.
        Intent call = tap(touch, R.id.call_us);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550123", call.getDataString());

        Intent mail = tap(touch, R.id.email_us);
        // The email action wraps its real intent in a chooser under EXTRA_INTENT, and that inner
        // intent carries the email app category.
        Intent mailApp = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertTrue(mailApp.hasCategory(Intent.CATEGORY_APP_EMAIL));

        Intent enquiry = tap(touch, R.id.send_enquiry);
        assertEquals(CustomerEnquiryGuest.class.getName(), enquiry.getComponent().getClassName());
        // The "activity_lauch_from" extra records where the enquiry was opened from; on the guest
        // route it is "GuestMenuItem".
        assertEquals("GuestMenuItem", enquiry.getStringExtra("activity_lauch_from"));
        assertEquals(SuggestionActivity.class.getName(), tap(touch, R.id.send_suggestion).getComponent().getClassName());
        assertEquals("com.gallatix.utilityapp.activity.TelnoRexActivity",
                tap(touch, R.id.branch_locator).getComponent().getClassName());
    }

    @Test
    public void loggedInEnquiryIsRegisteredWithTheChosenTypeAndPerson() {
        // The language is stored on the application before the menu opens, so the spinner and the
        // confirmation come out in English.
        AppPreferences.setLanguage(RuntimeEnvironment.getApplication(), "en");
        GetinTouchActivity touch = tile(loggedInMenu(), R.string.str_customer_enquiry_title, GetinTouchActivity.class);
        touch.findViewById(R.id.send_enquiry).performClick();
        CustomerEnquiryActivity enquiry = Harness.next(touch, CustomerEnquiryActivity.class);
        Spinner help = (Spinner) enquiry.findViewById(R.id.cus_enquiry_help_spinner_guest);
        assertEquals("Billing", help.getItemAtPosition(0));
        // For a logged-in user the email field is already filled with that user's address.
        assertEquals("ahmed.k@mail.example", ((TextView) enquiry.findViewById(R.id.guest_mailing_address_input)).getText().toString());
        // Help type position 2 is the one the confirmation later names as Meter Reading; position
        // 1 of the accounts spinner chooses the account.
        choose(enquiry, R.id.cus_enquiry_help_spinner_guest, 2);
        choose(enquiry, R.id.accounts_spinner, 1);
        enquiry.findViewById(R.id.cus_enquiry_no).performClick();
        Harness.type(enquiry, R.id.cus_enquiry_description_content, "The meter shows the wrong reading");

        // The action bar text serves as the submit button.
        tap(enquiry, R.id.actionBarText);
        Intent[] started = new Intent[1];
        // The trailing space is part of the app's message, so the comparison keeps it.
        assertEquals("Thank you. Your enquiry about Meter Reading was submitted. Reference number: ENQ-1001 ", answer(enquiry, started));
        assertEquals(GetinTouchActivity.class.getName(), started[0].getComponent().getClassName());
        // Tapping OK goes back to Get in touch and passes "LoginMenuItem" as the origin, the
        // counterpart of the guest route.
        assertEquals("LoginMenuItem", started[0].getStringExtra("activity_lauch_from"));
    }

    /** Taps the attachment area, then each name in FileExplore's list, and hands the pick back to the enquiry. */
    static void attach(CustomerEnquiryActivity enquiry, int area, String... names) {
        // Tapping the area starts FileExplore for a result with request code 1, and the enquiry
        // screen matches the returned result against that code.
        enquiry.findViewById(area).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(enquiry).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        // FileExplore is built from the very intent the enquiry sent, so it starts from whatever
        // the enquiry asked for.
        FileExplore explore = Robolectric.buildActivity(FileExplore.class, pick.intent).setup().get();
        ListView list = (ListView) explore.findViewById(R.id.file_list);
        for (String name : names) {
            int position = 0;
            // Each name is searched for in the same list view, so clicking "docs/" has to change
            // the list to that folder's contents before "meter.png" can be found.
            while (!list.getItemAtPosition(position).equals(name)) {
                position++;
            }
            list.performItemClick(null, position, position);
        }
        // A file pick finishes FileExplore; its result code and data are then handed to the
        // enquiry with the original intent.
        assertTrue(explore.isFinishing());
        shadowOf(enquiry).receiveResult(pick.intent, shadowOf(explore).getResultCode(), shadowOf(explore).getResultIntent());
    }

    @Test
    public void enquiryAttachmentIsPickedFromStorage() throws Exception {
        GetinTouchActivity touch = tile(loggedInMenu(), R.string.str_customer_enquiry_title, GetinTouchActivity.class);
        touch.findViewById(R.id.send_enquiry).performClick();
        CustomerEnquiryActivity enquiry = Harness.next(touch, CustomerEnquiryActivity.class);
        File docs = new File(Environment.getExternalStorageDirectory(), "docs");
        docs.mkdirs();
        // A real 4 by 4 PNG is written so that the picked image decodes into a drawable.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(docs, "meter.png"));
        Files.write(new File(docs, "bill.pdf").toPath(), "%PDF-1.4".getBytes());
        // notes.txt lies in the storage root, so attach reaches it without opening a folder.
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "notes".getBytes());
        ImageView image = (ImageView) enquiry.findViewById(R.id.customer_enquiry_image1);
        TextView label = (TextView) enquiry.findViewById(R.id.customer_enquiry_text1);

        // Once the image is picked, the thumbnail takes the place of the label.
        attach(enquiry, R.id.customer_enquiry_text1, "docs/", "meter.png");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        assertTrue(image.getDrawable() != null);

        // Tapping the image area to pick again replaces the attachment: a PDF hides the thumbnail
        // and shows its file name instead.
        attach(enquiry, R.id.customer_enquiry_image1, "docs/", "bill.pdf");
        assertEquals(View.GONE, image.getVisibility());
        assertEquals("bill.pdf", label.getText().toString());

        // A text file is refused with the str_select_jpg toast, and the PDF picked earlier stays
        // attached.
        attach(enquiry, R.id.customer_enquiry_text1, "notes.txt");
        assertEquals(enquiry.getString(R.string.str_select_jpg), ShadowToast.getTextOfLatestToast());
        assertEquals("bill.pdf", label.getText().toString());
    }

    @Test
    public void loggedInEnquiryNeedsAnEmailAndMessageAndAValidEmail() {
        GetinTouchActivity touch = tile(loggedInMenu(), R.string.str_customer_enquiry_title, GetinTouchActivity.class);
        touch.findViewById(R.id.send_enquiry).performClick();
        CustomerEnquiryActivity enquiry = Harness.next(touch, CustomerEnquiryActivity.class);
        // No language is set, so this test runs on the Arabic strings.
        assertEquals("أخرى", ((Spinner) enquiry.findViewById(R.id.cus_enquiry_help_spinner_guest)).getItemAtPosition(3));
        // With the email already filled and the message empty, the message check is the one that
        // fails.
        assertEquals("يرجى إدخال رسالتك.", toastAfter(enquiry, R.id.actionBarText));
        Harness.type(enquiry, R.id.cus_enquiry_description_content, "Question");
        // An address without an @ fails the format check once a message is present.
        Harness.type(enquiry, R.id.guest_mailing_address_input, "ahmed.k at mail");
        assertEquals("يرجى إدخال بريد إلكتروني صحيح.", toastAfter(enquiry, R.id.actionBarText));
        // Clearing the email then trips the check that all fields are filled.
        Harness.type(enquiry, R.id.guest_mailing_address_input, "");
        assertEquals("يرجى تعبئة جميع الحقول.", toastAfter(enquiry, R.id.actionBarText));
        // None of the failures showed a confirmation dialog.
        assertNull(message());
    }

    @Test
    public void guestEnquiryIsRegisteredWithItsType() {
        GetinTouchActivity touch = guestGetInTouch();
        touch.findViewById(R.id.send_enquiry).performClick();
        CustomerEnquiryGuest enquiry = Harness.next(touch, CustomerEnquiryGuest.class);
        // Position 0 is the help type the Arabic confirmation names.
        choose(enquiry, R.id.cus_enquiry_help_spinner_guest, 0);
        Harness.type(enquiry, R.id.guest_name_input, "Omar Hassan");
        Harness.type(enquiry, R.id.guest_mailing_address_input, "omar.h@mail.example");
        // A 10-digit account number passes the length check that guestEnquiryChecksEachFieldInTurn
        // trips with 8 digits.
        Harness.type(enquiry, R.id.guest_acc_id_input, "2000000103");
        Harness.type(enquiry, R.id.guest_message_input, "When is my first bill due?");

        tap(enquiry, R.id.actionBarText);
        Intent[] started = new Intent[1];
        assertEquals("شكرًا لك. استفسارك بشأن الفواتير تم تقديمه. الرقم المرجعي: ENQ-1001 ", answer(enquiry, started));
        // The guest route passes "GuestMenuItem" as the origin after OK.
        assertEquals("GuestMenuItem", started[0].getStringExtra("activity_lauch_from"));
    }

    @Test
    public void guestEnquiryChecksEachFieldInTurn() {
        Harness.english();
        GetinTouchActivity touch = guestGetInTouch();
        touch.findViewById(R.id.send_enquiry).performClick();
        CustomerEnquiryGuest enquiry = Harness.next(touch, CustomerEnquiryGuest.class);
        // With every field empty, the all-fields toast comes first.
        assertEquals("Please fill in all fields.", toastAfter(enquiry, R.id.actionBarText));
        // "omar.h@mail" has no dot after the @ and is refused once the email field is no longer
        // empty.
        Harness.type(enquiry, R.id.guest_mailing_address_input, "omar.h@mail");
        assertEquals("Please enter a valid email address.", toastAfter(enquiry, R.id.actionBarText));
        // Mixed case and a three-part domain pass the email check; the message becomes the next
        // failure.
        Harness.type(enquiry, R.id.guest_mailing_address_input, "Omar.H@Mail.example.ae");
        assertEquals("Please enter your enquiry.", toastAfter(enquiry, R.id.actionBarText));
        Harness.type(enquiry, R.id.guest_mailing_address_input, "omar.h@mail.example");
        assertEquals("Please enter your enquiry.", toastAfter(enquiry, R.id.actionBarText));
        Harness.type(enquiry, R.id.guest_message_input, "Question");
        // The name is checked only after the message.
        assertEquals("Please enter your name.", toastAfter(enquiry, R.id.actionBarText));
        Harness.type(enquiry, R.id.guest_name_input, "Omar Hassan");
        // An 8-digit account number fails the 10-digit rule, which is checked last.
        Harness.type(enquiry, R.id.guest_acc_id_input, "20000001");
        assertEquals("The account number must have 10 digits.", toastAfter(enquiry, R.id.actionBarText));
        assertNull(message());
    }

    @Test
    public void suggestionIsSentAndTheScreenClosesOnOk() {
        Harness.english();
        GetinTouchActivity touch = tile(loggedInMenu(), R.string.str_customer_enquiry_title, GetinTouchActivity.class);
        touch.findViewById(R.id.send_suggestion).performClick();
        SuggestionActivity suggestion = Harness.next(touch, SuggestionActivity.class);
        // The suggestion form checks the message, then the name, then the email format.
        assertEquals("Please enter your message.", toastAfter(suggestion, R.id.actionBarText));
        Harness.type(suggestion, R.id.guest_message_input, "Please add bill reminders by SMS");
        assertEquals("Please enter your name.", toastAfter(suggestion, R.id.actionBarText));
        Harness.type(suggestion, R.id.guest_name_input, "Ahmed Khan");
        // "ahmed.k@" with nothing after the @ fails the email check.
        Harness.type(suggestion, R.id.guest_mailing_address_input, "ahmed.k@");
        assertEquals("Please enter a valid email address.", toastAfter(suggestion, R.id.actionBarText));
        Harness.type(suggestion, R.id.guest_mailing_address_input, "ahmed.k@mail.example");

        tap(suggestion, R.id.actionBarText);
        // The array is only a slot for answer; after OK the screen finishes instead of starting
        // another.
        assertEquals("Thank you. Your suggestion was submitted.", answer(suggestion, new Intent[1]));
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void notificationsFromTheMenuOpenOnceAndLeadBackToIt() {
        Harness.english();
        NotificationsActivity notifications = tile(loggedInMenu(), R.string.str_notifications, NotificationsActivity.class);
        ListView list = (ListView) notifications.findViewById(R.id.lvNotification);
        // A fresh backend gives the first user ten notifications.
        assertEquals(10, list.getCount());
        // getView builds the first row directly, so its preview text can be read without laying
        // out the list.
        TextView preview = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notific_desc);
        assertEquals("Your application no.", preview.getText().toString());

        list.performItemClick(null, 0, 0);
        NotificationOverlay overlay = Harness.next(notifications, NotificationOverlay.class);
        assertEquals("Clearance Certificate", ((TextView) overlay.findViewById(R.id.textviewHeadline)).getText().toString());
        assertTrue(((TextView) overlay.findViewById(R.id.notificDescription)).getText().toString().endsWith("for more details."));
        // A second tap on the same item starts nothing, so each notification opens only once per
        // visit.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(notifications).getNextStartedActivity());

        // The slide button leads back to the logged-in menu.
        assertEquals(LoginMenuActivity.class.getName(), tap(notifications, R.id.btn_slide).getComponent().getClassName());
    }
}
