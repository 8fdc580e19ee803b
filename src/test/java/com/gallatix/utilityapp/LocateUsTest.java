/*
 * Checks Locate us, which lists locations from the bundled location database. It filters the list
 * with two category checkboxes and a service spinner, then checks a row's hours, phone, directions
 * and share actions, and the detail overlay. The directions and share actions depend on which apps
 * the package manager reports as installed, so the test installs packages into it partway through.
 * shown settles before counting so that each filter change has been applied to the adapter.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallatix.utilityapp.activity.GuestMenuActivity;
import com.gallatix.utilityapp.activity.TelnoRexActivity;
import com.gallatix.utilityapp.activity.TelnoRexOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Locate us, from the bundled location database. */
@RunWith(RobolectricTestRunner.class)
public class LocateUsTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    private static int shown(TelnoRexActivity locate) {
        // Toggling a checkbox or the spinner updates the list through the looper, so the count is
        // read only after settling.
        Harness.settle();
        return ((ListView) locate.findViewById(R.id.locate_list)).getAdapter().getCount();
    }

    @Test
    public void locateUsListsTheCheckedCategoriesFilteredByService() {
        GuestMenuActivity guest = Robolectric.buildActivity(GuestMenuActivity.class).setup().get();
        MenusTest.tap(guest, 1);
        TelnoRexActivity locate = Harness.next(guest, TelnoRexActivity.class);
        // Seven locations in all. Unchecking kiosks removes 2, and unchecking branches removes 3
        // more, which leaves 2 locations of other types.
        assertEquals(7, shown(locate));
        locate.findViewById(R.id.locate_kiosk).performClick();
        assertEquals(5, shown(locate));
        locate.findViewById(R.id.locate_branch).performClick();
        assertEquals(2, shown(locate));
        Spinner services = (Spinner) locate.findViewById(R.id.locate_services);
        assertEquals("Customer Enquiry", services.getItemAtPosition(2));
        services.setSelection(2);
        // With Customer Enquiry chosen and both categories still unchecked, nothing matches.
        assertEquals(0, shown(locate));
        locate.findViewById(R.id.locate_kiosk).performClick();
        assertEquals(2, shown(locate));
        locate.findViewById(R.id.locate_branch).performClick();
        // Re-checking gives 2 kiosks plus 3 branches, so every kiosk and branch offers Customer
        // Enquiry and the other two locations do not.
        assertEquals(5, shown(locate));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void install(TelnoRexActivity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registering the package with the shadow package manager makes the app's installed-app
        // check succeed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void aLocationShowsItsHoursPhoneDirectionsSharesAndDetails() {
        // The screen is built directly, without going through a menu.
        TelnoRexActivity locate = Robolectric.buildActivity(TelnoRexActivity.class).setup().get();
        ListView list = (ListView) locate.findViewById(R.id.locate_list);
        View branch = list.getAdapter().getView(0, null, list);
        assertEquals("Al Khalidiya Customer Centre", text(branch, R.id.location_name));
        assertEquals("Sunday to Thursday", text(branch, R.id.location_open));
        assertEquals("7:30 AM - 3:30 PM", text(branch, R.id.location_closed));
        assertEquals("02 555 0101", text(branch, R.id.phone_no));
        View kiosk = list.getAdapter().getView(3, null, list);
        // The row at position 3 hides its phone number, while the branch row shows one.
        assertEquals(View.GONE, kiosk.findViewById(R.id.phone_no).getVisibility());

        branch.findViewById(R.id.ivDirection).performClick();
        // Without the maps package installed, directions show a toast instead of starting
        // anything.
        assertEquals(locate.getString(R.string.str_google_map_not_install), ShadowToast.getTextOfLatestToast());
        install(locate, "com.google.android.apps.maps");
        branch.findViewById(R.id.ivDirection).performClick();
        // Once maps is installed, directions open the location's coordinates.
        assertEquals("http://maps.google.com/maps?q=24.4722,54.3510", shadowOf(locate).getNextStartedActivity().getDataString());
        install(locate, "com.facebook.katana");
        branch.findViewById(R.id.ivFb).performClick();
        // Sharing needs the Facebook package, and the shared text adds a zoom level and a map type
        // to the same coordinates.
        assertEquals("http://maps.google.com/maps?z=12&t=m&q=24.4722,54.3510",
                shadowOf(locate).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(branch, 0, 0);
        TelnoRexOverlay overlay = Harness.next(locate, TelnoRexOverlay.class);
        assertEquals("Sunday to Thursday", ((TextView) overlay.findViewById(R.id.openDays)).getText().toString());
        assertEquals("7:30 AM - 3:30 PM", ((TextView) overlay.findViewById(R.id.timings)).getText().toString());
        assertEquals("02 555 0101", ((TextView) overlay.findViewById(R.id.phone)).getText().toString());
        // The overlay repeats the row's hours and phone and lists six further entries.
        assertEquals(6, ((ListView) overlay.findViewById(R.id.lvLocationOverlay)).getAdapter().getCount());
    }
}
