/*
 * Checks the information screens: the tariff slabs and bill calculator, the
 * understanding-your-bill regions and overlays, the conservation tips, and the terms. Screens are
 * opened from the guest or logged-in menu by tile position through MenusTest.tap, and Harness.next
 * asserts which screen started. Each test starts from fresh backend data. click settles after
 * every tap so that listeners and background work finish before text is read. Expected texts are
 * mostly string resources rather than literals, so they follow whichever language is in effect,
 * which is Arabic until one is stored.
 */
package com.gallatix.utilityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gallatix.utilityapp.activity.*;
import com.gallatix.utilityapp.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tariffs, the calculator, the bill, conservation tips, terms. */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    @Before
    public void setUp() {
        Harness.freshBackend();
    }

    /**
     * Reads a TextView's current text as a String so it can be compared with a resource string or
     * a literal.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        // Settling lets any posted update or background call finish before the next read.
        activity.findViewById(id).performClick();
        Harness.settle();
    }

    private static TariffInfoActivity tariffFromGuestMenu() {
        GuestMenuActivity guest = Robolectric.buildActivity(GuestMenuActivity.class).setup().get();
        // Tile position 4 must open the tariff screen, or Harness.next fails.
        MenusTest.tap(guest, 4);
        return Harness.next(guest, TariffInfoActivity.class);
    }

    @Test
    public void tariffSlabsShowBothYearsBothCustomerTypesAndTheChart() {
        TariffInfoActivity tariff = tariffFromGuestMenu();
        // Arabic, the language until one is chosen, starts on 2017.
        assertEquals(tariff.getString(R.string.tariff_uae_green_water_units_17), text(tariff, R.id.tariffslab_water_units_AED));
        // Choosing 2016 switches the slabs to the older rates, shown here by the red electricity
        // units.
        click(tariff, R.id.tariff_slab_2016);
        assertEquals(tariff.getString(R.string.tariff_uae_red_elec_units), text(tariff, R.id.tariffslab_elec_units_aed_red));
        // The expats toggle swaps the water and electricity slabs for the expatriate rates.
        click(tariff, R.id.tariffexpats);
        assertEquals(tariff.getString(R.string.tariff_expats_green_water_units), text(tariff, R.id.tariffslab_water_units_AED));
        assertEquals(tariff.getString(R.string.tariff_expats_com_elec_units), text(tariff, R.id.tariffslab_elec_units_house));
        click(tariff, R.id.tariff_chart);
        // After 2016 is chosen, the chart link opens the 2016 rates page under the Arabic path.
        assertEquals("https://www.utility.example/ar-ae/business/pages/ratesandtariffs2016.aspx",
                shadowOf(tariff).getNextStartedActivity().getDataString());
    }

    private static void choose(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        Harness.settle();
    }

    @Test
    public void theCalculatorEstimatesWaterAndElectricityBills() {
        TariffInfoActivity tariff = tariffFromGuestMenu();
        click(tariff, R.id.tariffcalc_title);
        // Water, UAE national, residential, 2016: 30 days give a 21 m3 allowance at 1.70, 4 m3 more at 1.89.
        click(tariff, R.id.tariff_calc_year_2016);
        choose(tariff, R.id.calc_water_input_category_content_input, 1);
        choose(tariff, R.id.calc_water_premise_type_input, 1);
        Harness.type(tariff, R.id.water_numdays_input, "30");
        Harness.type(tariff, R.id.water_consumption_amt_input, "25");
        click(tariff, R.id.btn_calculate);
        assertEquals("21.00 m3\n35.70(1.70 AED/m3)", text(tariff, R.id.calc_green_amount));
        // The extra 4 m3 cost 4 × 1.89 = 7.56, and 35.70 + 7.56 gives the total of 43.26.
        assertEquals("AED 43.26", text(tariff, R.id.calc_total_amount));
        Spinner category = (Spinner) tariff.findViewById(R.id.calc_water_input_category_content_input);
        // The chosen category's text is drawn in color_accdesc.
        assertEquals(tariff.getResources().getColor(R.color.color_accdesc),
                ((TextView) category.getSelectedView()).getCurrentTextColor());

        // Electricity, UAE national, commercial, 2017: 12000 kWh at 0.067 and 1000 kWh at 0.075.
        click(tariff, R.id.serv_type_electricity);
        click(tariff, R.id.tariff_calc_year_2017);
        choose(tariff, R.id.calc_elec_input_category_content_input, 1);
        choose(tariff, R.id.calc_elec_premise_type_input, 2);
        Harness.type(tariff, R.id.elec_numdays_input, "30");
        Harness.type(tariff, R.id.elec_consumption_amt_input, "13000");
        click(tariff, R.id.btn_calculate);
        // 12000 × 0.067 = 804.00, plus 1000 × 0.075 = 75.00, gives 879.00.
        assertEquals("AED 879.00", text(tariff, R.id.calc_total_amount));
        // With a social card the first 333 kWh a day are free and the rest cost 0.067.
        click(tariff, R.id.socialcardtoggle);
        click(tariff, R.id.btn_calculate);
        // 333 × 30 = 9990 kWh are free, which leaves 3010 kWh; 3010 × 0.067 = 201.67.
        assertEquals("AED 201.67", text(tariff, R.id.calc_total_amount));
    }

    @Test
    public void unmeteredWaterIsChargedByTheDayAndAnEmptyConsumptionIsRefused() {
        TariffInfoActivity tariff = tariffFromGuestMenu();
        click(tariff, R.id.tariffcalc_title);
        choose(tariff, R.id.calc_water_input_category_content_input, 2);
        choose(tariff, R.id.calc_water_premise_type_input, 1);
        Harness.type(tariff, R.id.water_numdays_input, "30");
        click(tariff, R.id.btn_calculate);
        // Metered water needs a consumption figure, and without one the total stays hidden.
        assertEquals(tariff.getString(R.string.str_mandatory_feilds_myprofile), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tariff.findViewById(R.id.calc_total_content).getVisibility());
        click(tariff, R.id.unmeteredtoggle);
        click(tariff, R.id.btn_calculate);
        // Unmetered, the charge depends on days alone: 30 days give 150.00, which is 5.00 a day.
        assertEquals("AED 150.00", text(tariff, R.id.calc_total_amount));
    }

    @Test
    public void understandingTheBillExplainsEachRegionOfBothBills() {
        LoginMenuActivity menu = Robolectric.buildActivity(LoginMenuActivity.class).setup().get();
        // Tile position 6 of the logged-in menu opens the bill choice screen.
        MenusTest.tap(menu, 6);
        UnderstandingYourBillActivity choice = Harness.next(menu, UnderstandingYourBillActivity.class);
        choice.findViewById(R.id.elec_layout).performClick();
        UnderstandingBillActivity bill = Harness.next(choice, UnderstandingBillActivity.class);
        assertEquals(bill.getString(R.string.str_elec_bill), text(bill, R.id.actionBarTitle));
        // No language is stored yet, so the left region uses the Arabic electricity image.
        assertEquals(R.drawable.electricity_left_arb_new,
                shadowOf(bill.findViewById(R.id.bill_left).getBackground()).getCreatedFromResId());
        bill.findViewById(R.id.bill_left).performClick();
        UnderstnadingBillOverlay overlay = Harness.next(bill, UnderstnadingBillOverlay.class);
        // Each region opens the overlay on its own ViewFlipper child; the left region shows child
        // 1.
        assertEquals(1, ((ViewFlipper) overlay.findViewById(R.id.layout_container)).getDisplayedChild());
        assertEquals(overlay.getString(R.string.str_meter_title_desc), text(overlay, R.id.title_desc));
        bill.findViewById(R.id.bill_top_right).performClick();
        overlay = Harness.next(bill, UnderstnadingBillOverlay.class);
        assertEquals(overlay.getString(R.string.str_bill_custsupport_desc), text(overlay, R.id.bill_top_desc));
        bill.findViewById(R.id.bill_bottom).performClick();
        overlay = Harness.next(bill, UnderstnadingBillOverlay.class);
        assertEquals(5, ((ViewFlipper) overlay.findViewById(R.id.layout_container)).getDisplayedChild());
        assertEquals(overlay.getString(R.string.lbl_bill_bottom_desc), text(overlay, R.id.bill_bottom_desc));

        // The language is stored on the choice screen, and the next bill screen reads it when it
        // is created, so it shows the English water image.
        AppPreferences.setLanguage(choice, "en");
        choice.findViewById(R.id.water_layout).performClick();
        bill = Harness.next(choice, UnderstandingBillActivity.class);
        assertEquals(R.drawable.water_left_en_new,
                shadowOf(bill.findViewById(R.id.bill_left).getBackground()).getCreatedFromResId());
        bill.findViewById(R.id.bill_middle1).performClick();
        overlay = Harness.next(bill, UnderstnadingBillOverlay.class);
        assertEquals(2, ((ViewFlipper) overlay.findViewById(R.id.layout_container)).getDisplayedChild());
        assertEquals(overlay.getString(R.string.str_bill_middle_top_header_water_desc), text(overlay, R.id.title1_desc));
    }

    private static ConservationActivity openTopic(ConservationTipsActivity tips, int index) {
        // The topic tiles are the children of the container's first child; index picks a tile from
        // that group.
        ViewGroup container = (ViewGroup) tips.findViewById(R.id.conserve_layout_container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(index).performClick();
        return Harness.next(tips, ConservationActivity.class);
    }

    @Test
    public void conservationTipsOpenEachTabsPages() {
        GuestMenuActivity guest = Robolectric.buildActivity(GuestMenuActivity.class).setup().get();
        MenusTest.tap(guest, 5);
        ConservationTipsActivity tips = Harness.next(guest, ConservationTipsActivity.class);
        // Topic 3 of the default water tab opens the water saver page on flipper child 3.
        ConservationActivity page = openTopic(tips, 3);
        assertEquals(page.getString(R.string.str_water_saver), text(page, R.id.actionBarTitle));
        assertEquals(3, ((ViewFlipper) page.findViewById(R.id.layout_container)).getDisplayedChild());
        // Switching to the electricity tab changes the tiles, so index 0 now opens air
        // conditioning on child 4.
        click(tips, R.id.electricity_saving);
        page = openTopic(tips, 0);
        assertEquals(page.getString(R.string.str_air_cond), text(page, R.id.actionBarTitle));
        assertEquals(4, ((ViewFlipper) page.findViewById(R.id.layout_container)).getDisplayedChild());
    }

    @Test
    public void theTermsShowTheirTitleAndCloseWithTheArrow() {
        // Started as the move-in customer details screens start it: a plain intent, no extras.
        TermsAndCondtionActivty terms = Robolectric.buildActivity(TermsAndCondtionActivty.class).setup().get();
        assertEquals(terms.getString(R.string.terms_co), text(terms, R.id.action_bar_centertitle));
        assertEquals(terms.getString(R.string.str_terms_desc), text(terms, R.id.terms_text));
        terms.findViewById(R.id.btn_slide).performClick();
        // The back arrow finishes the terms screen instead of starting another.
        assertTrue(terms.isFinishing());
    }
}
