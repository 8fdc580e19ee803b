/*
 * Works out a water or electricity bill from the days and consumption the user types in. Usage up
 * to a daily allowance times the days is green and charged at the green rate; anything above that
 * is red and charged at the red rate. onCreateView calls bindViews, which finds the widgets, makes
 * this fragment the click listener and fills the four spinners. Spinner listeners and toggle
 * clicks record the user's choices in string fields that persist between clicks. onClick then
 * switches modes or runs a calculation from those fields, keeping intermediate results in shared
 * double fields before writing formatted text into the result views.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

/**
 * One instance handles every click on the screen. Choices made earlier, such as year, service,
 * social card and unmetered, stay in fields until the user changes them, so a calculation always
 * reflects the latest toggle and button presses rather than anything read at the moment of the
 * tap.
 */
public class TariffCalculatorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag for the verbose logs written by the spinner listeners and the electricity result trace.
     */
    private static String TAG = "TariffCaclulatorFragment";
    /**
     * greenResultText shows green usage and its charge with the green rate, redResultText shows
     * the same for red usage, and totalAmountText shows "AED " followed by the formatted grand
     * total.
     */
    private TextView greenResultText, redResultText, totalAmountText;
    /**
     * totalContent becomes visible after any successful calculation. unmeteredOptionLayout holds
     * the unmetered toggle and is shown only in water mode. socialCardOptionLayout is made visible
     * in bindViews for every language.
     */
    private RelativeLayout totalContent, unmeteredOptionLayout, socialCardOptionLayout;

    /**
     * The water and electricity input groups are swapped by the two service buttons.
     * paymentDetailsContent holds the green/red breakdown and is hidden for the flat unmetered
     * result, which has no tiers.
     */
    private LinearLayout waterInputContent, waterTypesContent, elecInputContent, elecTypesContent,
            paymentDetailsContent;
    /**
     * Loaded once per bindViews call and applied to the buttons, the text inputs and every spinner
     * row the adapters build.
     */
    private Typeface font;

    /**
     * Assigned in onCreateView before bindViews runs, because bindViews needs it for assets,
     * colours, adapters and Toasts.
     */
    private Activity activity;
    /**
     * Read as text only when calculate is pressed. Long-press is turned off on all four inputs in
     * bindViews.
     */
    private EditText waterDaysInput, waterConsumptionInput, elecDaysInput, elecConsumptionInput;
    /**
     * The first entry of each spinner counts as "nothing chosen", because calculate rejects a
     * selected item id of 0.
     */
    private Spinner elecPremiseSpinner, waterPremiseSpinner, waterCategorySpinner, elecCategorySpinner;
    private Button waterTypeButton, elecTypeButton, calculateButton, year2016Button, year2017Button;
    private ToggleButton socialCardToggle, unmeteredToggle;

    /**
     * Raw input text captured at each calculate tap. An empty string means the field was left
     * blank, and that triggers the mandatory-fields Toast.
     */
    private String waterDaysText, waterConsumptionText, elecDaysText, elecConsumptionText;
    /**
     * Flags hold "Yes" or "No" and are compared case-insensitively. serviceType is "water" or
     * "electricity". tariffYear is "2016" or "2017": bindViews sets it from the app language, and
     * the year buttons change it afterwards.
     */
    private String unmeteredSelected, serviceType, appLanguage, tariffYear, socialCardSelected = "No";
    /**
     * Display text of the last reported spinner selection. Calculate compares it against the
     * traiff_cate_type_* and traiff_premise_type_* resource strings to choose a rate set.
     */
    private String waterPremiseType, waterCategoryType, elecPremiseType, elecCategoryType;

    /**
     * Both labels are blanked while unmetered water is selected and restored to their resource
     * strings otherwise.
     */
    private TextView waterUnitsText, consumptionTitleText;

    /**
     * Integer values parsed from the text fields on each calculate tap. They are used in double
     * arithmetic together with the per-day allowances.
     */
    private int waterDays, waterConsumption, elecDays, elecConsumption;

    /**
     * Water intermediates. waterGreenAmountLimit starts as the allowance for the whole period and
     * is cut down to the consumption when usage is lower, so its final value is the green usage
     * that gets displayed.
     */
    double waterLimitPerDay, waterGreenAmountLimit, waterGreenRate, waterRedRate,
            waterGreenAmount, waterRedAmount, waterRedUsage;

    /**
     * Electricity intermediates. elecGreenLimit follows the same allowance-then-clamp pattern as
     * the water field. elecRedLimit holds the red usage in kWh above the allowance, and the two
     * Amt fields hold the charges.
     */
    double elecLimitPerDay, elecGreenRate, elecRedRate,
            elecGreenLimit, elecRedLimit, elecGreenTariffAmt, elecRedTariffAmt;

    /**
     * Android recreates fragments through a public no-argument constructor, so defaults are set
     * here. The screen starts in metered water mode, and socialCardSelected defaults to "No" at
     * its declaration.
     */
    public TariffCalculatorFragment() {
        unmeteredSelected = "No";
        serviceType = "water";
    }

    /**
     * Wires up the view tree returned by the inflater. It relies on activity already being set,
     * because it loads the font from activity's assets, builds the adapters with it and uses it in
     * listener Toasts. It ends by choosing the default tariff year from the app language.
     */
    private void bindViews(View v) {
        // A new Typeface is created from the bundled asset each time the view is built. The same
        // instance is then shared by every widget styled below and by the adapter rows.
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/bliss_regular.ttf");
        waterTypeButton = (Button) v.findViewById(R.id.serv_type_water);
        elecTypeButton = (Button) v.findViewById(R.id.serv_type_electricity);
        calculateButton = (Button) v.findViewById(R.id.btn_calculate);

        // The service buttons and the calculate button all route to this fragment's onClick, which
        // tells them apart by view id.
        waterTypeButton.setOnClickListener(this);
        elecTypeButton.setOnClickListener(this);
        calculateButton.setOnClickListener(this);

        // The year buttons switch tariffYear and swap their left/right background drawables in
        // onClick.
        year2016Button = (Button) v.findViewById(R.id.tariff_calc_year_2016);
        year2017Button = (Button) v.findViewById(R.id.tariff_calc_year_2017);

        year2016Button.setOnClickListener(this);
        year2017Button.setOnClickListener(this);

        calculateButton.setTypeface(font);
        elecTypeButton.setTypeface(font);
        waterTypeButton.setTypeface(font);

        waterDaysInput = (EditText) v.findViewById(R.id.water_numdays_input);
        waterConsumptionInput = (EditText) v.findViewById(R.id.water_consumption_amt_input);
        elecDaysInput = (EditText) v.findViewById(R.id.elec_numdays_input);
        elecConsumptionInput = (EditText) v.findViewById(R.id.elec_consumption_amt_input);

        waterDaysInput.setTypeface(font);
        waterConsumptionInput.setTypeface(font);
        elecDaysInput.setTypeface(font);
        elecConsumptionInput.setTypeface(font);

        year2016Button.setTypeface(font);
        year2017Button.setTypeface(font);

        // With long-press disabled, the EditText selection and paste menu does not open, so values
        // enter only by typing.
        waterDaysInput.setLongClickable(false);
        waterConsumptionInput.setLongClickable(false);
        elecDaysInput.setLongClickable(false);
        elecConsumptionInput.setLongClickable(false);

        elecPremiseSpinner = (Spinner) v.findViewById(R.id.calc_elec_premise_type_input);
        elecCategorySpinner = (Spinner) v.findViewById(R.id.calc_elec_input_category_content_input);
        waterPremiseSpinner = (Spinner) v.findViewById(R.id.calc_water_premise_type_input);

        // These labels sit beside and above the water consumption field, and the unmetered
        // handling in onClick blanks them.
        waterUnitsText = (TextView) v.findViewById(R.id.water_consumption_amt_input_units);
        consumptionTitleText = (TextView) v.findViewById(R.id.consumption_amt_title);

        // Stores the chosen premise text for the later rate lookup. Calculate also checks
        // getSelectedItemId, so a stored first-entry text still fails validation.
        waterPremiseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                waterPremiseType = waterPremiseSpinner.getSelectedItem().toString();
                Log.v(TAG, " waterPremiseType ........ " + waterPremiseType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // When the selection disappears altogether, the user gets a long Toast asking for
                // a premise type.
                Toast.makeText(activity, getResources().getString(R.string.select_premise), Toast.LENGTH_LONG).show();
            }
        });

        // The water category spinner follows the same pattern: the selected text goes to
        // waterCategoryType, and losing the selection shows a Toast asking for a category.
        waterCategorySpinner = (Spinner) v.findViewById(R.id.calc_water_input_category_content_input);
        waterCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                waterCategoryType = waterCategorySpinner.getSelectedItem().toString();
                Log.v(TAG, " waterCategoryType ........ " + waterCategoryType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(activity, getResources().getString(R.string.select_category), Toast.LENGTH_LONG).show();
            }
        });

        // Electricity premise selection is kept in elecPremiseType. Unlike the water spinners,
        // losing the selection shows no message, and validation at calculate time still rejects
        // position 0.
        elecPremiseSpinner = (Spinner) v.findViewById(R.id.calc_elec_premise_type_input);
        elecPremiseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                elecPremiseType = elecPremiseSpinner.getSelectedItem().toString();
                Log.v(TAG, " spinElecPremiseType ........ " + elecPremiseType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Electricity category selection is kept in elecCategoryType for the rate lookup in
        // onClick.
        elecCategorySpinner = (Spinner) v.findViewById(R.id.calc_elec_input_category_content_input);
        elecCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                elecCategoryType = elecCategorySpinner.getSelectedItem().toString();
                Log.v(TAG, " elecCateType ........ " + elecCategoryType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Builds rows from the tariff_calc_category_type array. Both category spinners share this
        // one adapter, so both show the same entries in the same order, and position 0 of that
        // array is the entry calculate treats as unselected.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.tariff_calc_category_type)) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The dropdown row is built with getView and the simple_spinner_item layout, so
                // open-list rows get the same font and colour as the closed spinner.
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTypeface(font);
                tv.setTextColor(activity.getResources().getColor(R.color.color_accdesc));
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Restyles the closed spinner's row. The cast to TextView assumes
                // simple_spinner_item's root is a TextView, as ArrayAdapter itself requires when
                // no text view id is given.
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTypeface(font);
                tv.setTextColor(activity.getResources().getColor(R.color.color_accdesc));
                return v;
            }
        };

        // Same styling as categoryAdapter, but filled from tariff_calc_premise_type. The water and
        // electricity premise spinners share this adapter.
        ArrayAdapter<String> premiseAdapter = new ArrayAdapter<String>(activity, R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.tariff_calc_premise_type)) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTypeface(font);
                tv.setTextColor(activity.getResources().getColor(R.color.color_accdesc));
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTypeface(font);
                tv.setTextColor(activity.getResources().getColor(R.color.color_accdesc));
                return v;
            }
        };

        // Because the adapters are shared, a premise or category position means the same entry in
        // both service modes, and the resource-string comparisons in onClick work for either one.
        elecPremiseSpinner.setAdapter(premiseAdapter);
        elecCategorySpinner.setAdapter(categoryAdapter);

        waterPremiseSpinner.setAdapter(premiseAdapter);
        waterCategorySpinner.setAdapter(categoryAdapter);

        // Containers swapped by the service buttons. Water mode shows the two water groups and
        // hides the electricity ones, and the electricity button does the reverse.
        waterInputContent = (LinearLayout) v.findViewById(R.id.calc_water_input_content);
        waterTypesContent = (LinearLayout) v.findViewById(R.id.calc_water_input_types_content);

        elecInputContent = (LinearLayout) v.findViewById(R.id.calc_elec_input_content);
        elecTypesContent = (LinearLayout) v.findViewById(R.id.calc_elec_input_types_content);

        // paymentDetailsContent wraps the green and red result lines. totalContent wraps the total
        // line, which is shown even for the flat unmetered charge.
        paymentDetailsContent = (LinearLayout) v.findViewById(R.id.calc_payment_details);
        totalContent = (RelativeLayout) v.findViewById(R.id.calc_total_content);

        greenResultText = (TextView) v.findViewById(R.id.calc_green_amount);
        redResultText = (TextView) v.findViewById(R.id.calc_red_amount);
        totalAmountText = (TextView) v.findViewById(R.id.calc_total_amount);

        // Both toggles start unchecked, which matches the "No" defaults of socialCardSelected and
        // unmeteredSelected. The flags and the widgets therefore agree until the first click.
        socialCardToggle = (ToggleButton) v.findViewById(R.id.socialcardtoggle);
        socialCardToggle.setOnClickListener(this);
        socialCardToggle.setChecked(false);

        unmeteredToggle = (ToggleButton) v.findViewById(R.id.unmeteredtoggle);
        unmeteredToggle.setOnClickListener(this);
        unmeteredToggle.setChecked(false);

        // Option rows whose visibility is decided below and in onClick. The unmetered row is only
        // made visible here when the language is "ar".
        unmeteredOptionLayout = (RelativeLayout) v.findViewById(R.id.tariff_calc_unmetered_option);
        socialCardOptionLayout = (RelativeLayout) v.findViewById(R.id.tariff_calc_socialcard_option);

        // The language preference picks the initial tariff year. With "ar" the year becomes 2017
        // and the unmetered option is shown; with any other value the year becomes 2016 and the
        // unmetered row keeps whatever visibility the layout gives it.
        appLanguage = AppPreferences.getLanguage(getActivity());
        if (appLanguage.equalsIgnoreCase("ar")) {
            tariffYear = "2017";
            unmeteredOptionLayout.setVisibility(View.VISIBLE);
        } else {
            tariffYear = "2016";
        }

        // The social card row is shown whatever the language, so a social card discount can be
        // applied in either year and either service.
        socialCardOptionLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Calculate reads the stored mode fields and inputs;
        // the other cases only update those fields and the widgets' visibility or background.
        switch (view.getId()) {

            // The unmetered path applies only to water. With electricity selected, or unmetered
            // off, control goes to the tiered calculation in the else branch.
            case R.id.btn_calculate:

                // Unmetered water needs only the day count. The consumption text is read but plays
                // no part in the charge.
                if (unmeteredSelected.equalsIgnoreCase("Yes") && serviceType.equalsIgnoreCase("water")) {

                    waterDaysText = waterDaysInput.getText().toString();
                    waterConsumptionText = waterConsumptionInput.getText().toString();

                    // A blank day field skips the calculation and shows the mandatory-fields
                    // Toast, leaving the earlier results on screen.
                    if (!waterDaysText.equalsIgnoreCase("")) {

                        // Integer.valueOf throws NumberFormatException for text that is not an
                        // int, for example a number beyond the int range.
                        waterDays = Integer.valueOf(waterDaysText);

                        // The flat charge is a whole-AED rate per day. For example, 30 days costs
                        // 5 × 30 = 150 in 2017 and 3 × 30 = 90 in 2016. The product is computed in
                        // int and then widened to double.
                        double equiAmout = 0.0;
                        if (tariffYear.equalsIgnoreCase("2017")) {
                            equiAmout = 5 * waterDays;
                        } else {
                            equiAmout = 3 * waterDays;
                        }
                        // The amount is rounded by CurrencyFormatter, turned into a string and
                        // passed to formatAmount for display. The same round-then-format chain is
                        // used for every figure below.
                        String amount = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(equiAmout)));

                        totalAmountText.setText("AED " + amount);

                        totalContent.setVisibility(View.VISIBLE);

                        // A flat charge has no green or red split, so the breakdown is hidden.
                        // isShown is true only when the view and all of its ancestors are visible.
                        if (paymentDetailsContent.isShown()) {
                            paymentDetailsContent.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.str_mandatory_feilds_myprofile), Toast.LENGTH_LONG).show();
                    }

                } else {

                    // The metered path reads all four fields whatever the service. Only the pair
                    // that belongs to serviceType is checked and parsed below.
                    waterDaysText = waterDaysInput.getText().toString();
                    waterConsumptionText = waterConsumptionInput.getText().toString();
                    elecDaysText = elecDaysInput.getText().toString();
                    elecConsumptionText = elecConsumptionInput.getText().toString();

                    // Debug trace showing whether the water day field is blank, together with the
                    // premise spinner's selected id.
                    Log.v("Values", waterDaysText.equalsIgnoreCase("") + "aaaaa" +
                            waterPremiseSpinner.getSelectedItemId());

                    if (serviceType.equals("water")) {

                        // All four inputs are required. ArrayAdapter reports an item's position as
                        // its id, so a selected id of 0 means the first entry, which is rejected
                        // like a blank field.
                        if (!waterDaysText.equalsIgnoreCase("") && !waterConsumptionText.equalsIgnoreCase("") &&
                                waterPremiseSpinner.getSelectedItemId() != 0 && waterCategorySpinner.getSelectedItemId() != 0) {

                            // Both values parse as ints, with the same NumberFormatException
                            // behaviour as the unmetered path.
                            waterDays = Integer.valueOf(waterDaysText);
                            waterConsumption = Integer.valueOf(waterConsumptionText);

                            // Category × premise × year × social card selects three numbers:
                            // allowance per day, green rate and red rate. If the stored texts
                            // match none of the resource strings, no branch runs and the fields
                            // keep the values from the previous calculation.
                            if (waterCategoryType.equals(activity.getResources().getString(R.string.traiff_cate_type_0))) {
                                if (waterPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_0))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        // With a social card, the green rate is 0, so every unit
                                        // within the larger daily allowance is free and only usage
                                        // above it is charged, at the red rate.
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 9.804;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 1.7;
                                        } else {
                                            waterLimitPerDay = 0.7;
                                            waterGreenRate = 1.7;
                                            waterRedRate = 1.89;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 9.804;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 2.09;
                                        } else {
                                            waterLimitPerDay = 0.7;
                                            waterGreenRate = 2.09;
                                            waterRedRate = 2.6;
                                        }
                                    }

                                    // For example, category 0, premise 0, 2016, no card and 30
                                    // days give an allowance of 30 × 0.7 = 21 m3.
                                    waterGreenAmountLimit = waterDays * waterLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedUsage = waterConsumption - waterGreenAmountLimit;
                                    } else {
                                        waterRedUsage = 0;
                                    }

                                    // Clamping the allowance to consumption turns it into the
                                    // green usage. With consumption 15, the green usage becomes 15
                                    // instead of 21.
                                    if (waterConsumption <= waterGreenAmountLimit) {
                                        waterGreenAmountLimit = waterConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    waterGreenAmount = waterGreenAmountLimit * waterGreenRate;

                                    // After the clamp, this test is true only when consumption
                                    // exceeded the original allowance. For 25, red is 4 × 1.89 =
                                    // 7.56, giving a total of 43.26.
                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedAmount = (waterConsumption - waterGreenAmountLimit) * waterRedRate;
                                    } else {
                                        waterRedAmount = 0;
                                    }
                                }

                                // Premise type 1 uses the same tier arithmetic but a daily
                                // allowance of 7 without a card, ten times premise type 0. For
                                // example, 30 days allows 210 m3 before red pricing starts.
                                if (waterPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_1))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 9.804;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 1.7;
                                        } else {
                                            waterLimitPerDay = 7;
                                            waterGreenRate = 1.7;
                                            waterRedRate = 1.89;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 9.804;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 2.09;
                                        } else {
                                            waterLimitPerDay = 7;
                                            waterGreenRate = 2.09;
                                            waterRedRate = 2.6;
                                        }
                                    }

                                    // For example, with a card, 30 days gives 30 × 9.804 = 294.12
                                    // m3 free. A consumption of 300 then pays red on 5.88 m3,
                                    // which is 5.88 × 1.7 = 9.996 in 2016.
                                    waterGreenAmountLimit = waterDays * waterLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedUsage = waterConsumption - waterGreenAmountLimit;
                                    } else {
                                        waterRedUsage = 0;
                                    }

                                    if (waterConsumption <= waterGreenAmountLimit) {
                                        waterGreenAmountLimit = waterConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    waterGreenAmount = waterGreenAmountLimit * waterGreenRate;

                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedAmount = (waterConsumption - waterGreenAmountLimit) * waterRedRate;
                                    } else {
                                        waterRedAmount = 0;
                                    }

                                }

                            }

                            // Category 1 has higher green and red rates and a smaller card
                            // allowance of 2.801 per day. The branch sets its numbers
                            // independently and does not rely on the category 0 branch having run.
                            if (waterCategoryType.equals(activity.getResources().getString(R.string.traiff_cate_type_1))) {
                                if (waterPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_0))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 2.801;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 5.95;
                                        } else {
                                            waterLimitPerDay = 0.7;
                                            waterGreenRate = 5.95;
                                            waterRedRate = 10.55;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 2.801;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 7.84;
                                        } else {
                                            waterLimitPerDay = 0.7;
                                            waterGreenRate = 7.84;
                                            waterRedRate = 10.41;
                                        }
                                    }

                                    // For example, 2017, no card, 30 days gives 21 m3 green. A
                                    // consumption of 30 costs 21 × 7.84 = 164.64 plus 9 × 10.41 =
                                    // 93.69, which is 258.33 in total.
                                    waterGreenAmountLimit = waterDays * waterLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedUsage = waterConsumption - waterGreenAmountLimit;
                                    } else {
                                        waterRedUsage = 0;
                                    }

                                    if (waterConsumption <= waterGreenAmountLimit) {
                                        waterGreenAmountLimit = waterConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    waterGreenAmount = waterGreenAmountLimit * waterGreenRate;

                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedAmount = (waterConsumption - waterGreenAmountLimit) * waterRedRate;
                                    } else {
                                        waterRedAmount = 0;
                                    }

                                }

                                // Category 1 with premise 1 allows 5 per day without a card, so 30
                                // days gives 150 m3 at the green rate.
                                if (waterPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_1))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 2.801;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 5.95;
                                        } else {
                                            waterLimitPerDay = 5;
                                            waterGreenRate = 5.95;
                                            waterRedRate = 10.55;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            waterLimitPerDay = 2.801;
                                            waterGreenRate = 0.0;
                                            waterRedRate = 7.84;
                                        } else {
                                            waterLimitPerDay = 5;
                                            waterGreenRate = 7.84;
                                            waterRedRate = 10.41;
                                        }
                                    }

                                    // For example, 2016, no card, 10 days gives a 50 m3 allowance.
                                    // A consumption of 60 costs 50 × 5.95 = 297.5 plus 10 × 10.55
                                    // = 105.5.
                                    waterGreenAmountLimit = waterDays * waterLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedUsage = waterConsumption - waterGreenAmountLimit;
                                    } else {
                                        waterRedUsage = 0;
                                    }

                                    if (waterConsumption <= waterGreenAmountLimit) {
                                        waterGreenAmountLimit = waterConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    waterGreenAmount = waterGreenAmountLimit * waterGreenRate;

                                    if (waterConsumption > waterGreenAmountLimit) {
                                        waterRedAmount = (waterConsumption - waterGreenAmountLimit) * waterRedRate;
                                    } else {
                                        waterRedAmount = 0;
                                    }

                                }

                            }


                            // All six displayed water figures, including the two rates, go through
                            // round before formatAmount.
                            String waterGreenLimitForDays = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(waterGreenAmountLimit)));
                            String waterGreenAmountForDays = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(waterGreenAmount)));
                            String thariffGreenRate = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(waterGreenRate)));

                            String thariffRedUsage = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(waterRedUsage)));
                            String waterRedAmountForDays = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(waterRedAmount)));
                            String thariffRedRate = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(waterRedRate)));

                            // The total is summed from the unrounded amounts and rounded once, so
                            // it can differ by a rounding step from the sum of the two displayed
                            // amounts.
                            double totalAmount = waterGreenAmount + waterRedAmount;
                            String amountText = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(totalAmount)));

                            // Each result line shows the usage with its unit, then a line break,
                            // then the amount followed by the applied rate in parentheses.
                            greenResultText.setText(waterGreenLimitForDays + " m3\n" + waterGreenAmountForDays + "(" + thariffGreenRate + " AED/m3)");
                            redResultText.setText(thariffRedUsage + " m3\n" + waterRedAmountForDays + "(" + thariffRedRate + " AED/m3)");
                            totalAmountText.setText("AED " + amountText);

                            // Shows both the breakdown and the total. A previous unmetered
                            // calculation leaves the breakdown hidden, and a successful tiered
                            // calculation makes it visible again here.
                            paymentDetailsContent.setVisibility(View.VISIBLE);
                            totalContent.setVisibility(View.VISIBLE);

                        } else {
                            // Any missing field or first-entry spinner lands here, and the earlier
                            // results stay as they were.
                            Toast.makeText(activity, getResources().getString(R.string.str_mandatory_feilds_myprofile), Toast.LENGTH_LONG).show();
                        }

                    }

                    // ELECTRICITY TARRIFF CONVERSION
                    if (serviceType.equals("electricity")) {

                        // Same validation as water, applied to the electricity fields and
                        // spinners.
                        if (!elecDaysText.equalsIgnoreCase("") && !elecConsumptionText.equalsIgnoreCase("") &&
                                elecPremiseSpinner.getSelectedItemId() != 0 && elecCategorySpinner.getSelectedItemId() != 0) {

                            elecDays = Integer.valueOf(elecDaysText);
                            elecConsumption = Integer.valueOf(elecConsumptionText);

                            // Electricity uses the same category × premise × year × card
                            // selection, with allowances in kWh per day and rates in AED per kWh.
                            if (elecCategoryType.equals(activity.getResources().getString(R.string.traiff_cate_type_0))) {
                                if (elecPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_0))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        // The flag is compared with "yes" in lowercase, which
                                        // matches "Yes" because the comparison ignores case.
                                        if (socialCardSelected.equalsIgnoreCase("yes")) {
                                            elecLimitPerDay = 333;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.05;
                                        } else {
                                            elecLimitPerDay = 30;
                                            elecGreenRate = 0.05;
                                            elecRedRate = 0.055;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("yes")) {
                                            elecLimitPerDay = 333;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.067;
                                        } else {
                                            elecLimitPerDay = 30;
                                            elecGreenRate = 0.067;
                                            elecRedRate = 0.075;
                                        }
                                    }


                                    // For example, 2016, no card, 30 days gives 30 × 30 = 900 kWh.
                                    // A consumption of 1000 gives 100 kWh red.
                                    elecGreenLimit = elecDays * elecLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedLimit = elecConsumption - elecGreenLimit;
                                    } else {
                                        elecRedLimit = 0;
                                    }

                                    // Both branches compute the same product. When consumption is
                                    // under the allowance, the clamp makes the green charge cover
                                    // only the kWh actually used.
                                    if (elecConsumption <= elecGreenLimit) {
                                        elecGreenLimit = elecConsumption;
                                        elecGreenTariffAmt = elecGreenLimit * elecGreenRate;
                                    } else {
                                        elecGreenTariffAmt = elecGreenLimit * elecGreenRate;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedTariffAmt = (elecConsumption - elecGreenLimit) * elecRedRate;
                                    } else {
                                        elecRedTariffAmt = 0;
                                    }

                                }

                                // For example, premise 1 in 2017 without a card allows 400 kWh per
                                // day. 30 days and 15000 kWh cost 12000 × 0.067 = 804 plus 3000 ×
                                // 0.075 = 225, which is 1029.
                                if (elecPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_1))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            elecLimitPerDay = 333;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.05;
                                        } else {
                                            elecLimitPerDay = 400;
                                            elecGreenRate = 0.05;
                                            elecRedRate = 0.055;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            elecLimitPerDay = 333;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.067;
                                        } else {
                                            elecLimitPerDay = 400;
                                            elecGreenRate = 0.067;
                                            elecRedRate = 0.075;
                                        }
                                    }


                                    // The allowance for the whole period is the day count times
                                    // the daily kWh allowance chosen above.
                                    elecGreenLimit = elecDays * elecLimitPerDay;


                                    // GREEN USAGE RED USAGE
                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedLimit = elecConsumption - elecGreenLimit;
                                    } else {
                                        elecRedLimit = 0;
                                    }

                                    if (elecConsumption <= elecGreenLimit) {
                                        elecGreenLimit = elecConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    elecGreenTariffAmt = elecGreenLimit * elecGreenRate;

                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedTariffAmt = (elecConsumption - elecGreenLimit) * elecRedRate;
                                    } else {
                                        elecRedTariffAmt = 0;
                                    }

                                }

                            }

                            // Category 1 electricity uses a card allowance of 79 per day and
                            // higher rates. Without a card, premise 0 allows 20 per day and
                            // premise 1 allows 200.
                            if (elecCategoryType.equals(activity.getResources().getString(R.string.traiff_cate_type_1))) {
                                if (elecPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_0))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            elecLimitPerDay = 79;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.210;
                                        } else {
                                            elecLimitPerDay = 20;
                                            elecGreenRate = 0.210;
                                            elecRedRate = 0.318;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            elecLimitPerDay = 79;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.268;
                                        } else {
                                            elecLimitPerDay = 20;
                                            elecGreenRate = 0.268;
                                            elecRedRate = 0.305;
                                        }
                                    }

                                    // For example, 2017, no card, premise 0, 30 days gives 600
                                    // kWh. A consumption of 700 costs 600 × 0.268 = 160.8 plus 100
                                    // × 0.305 = 30.5.
                                    elecGreenLimit = elecDays * elecLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedLimit = elecConsumption - elecGreenLimit;
                                    } else {
                                        elecRedLimit = 0;
                                    }

                                    if (elecConsumption <= elecGreenLimit) {
                                        elecGreenLimit = elecConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    elecGreenTariffAmt = elecGreenLimit * elecGreenRate;

                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedTariffAmt = (elecConsumption - elecGreenLimit) * elecRedRate;
                                    } else {
                                        elecRedTariffAmt = 0;
                                    }

                                }

                                if (elecPremiseType.equals(activity.getResources().getString(R.string.traiff_premise_type_1))) {

                                    // FOR 2016 Year
                                    if (tariffYear.equalsIgnoreCase("2016")) {

                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            elecLimitPerDay = 79;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.210;
                                        } else {
                                            elecLimitPerDay = 200;
                                            elecGreenRate = 0.210;
                                            elecRedRate = 0.318;
                                        }

                                    }
                                    // FOR 2017 Year
                                    else if (tariffYear.equalsIgnoreCase("2017")) {
                                        if (socialCardSelected.equalsIgnoreCase("Yes")) {
                                            elecLimitPerDay = 79;
                                            elecGreenRate = 0.0;
                                            elecRedRate = 0.268;
                                        } else {
                                            elecLimitPerDay = 200;
                                            elecGreenRate = 0.268;
                                            elecRedRate = 0.305;
                                        }
                                    }

                                    // For example, premise 1 with a card in 2016 and 30 days gives
                                    // 2370 kWh free. A consumption of 2500 pays 130 × 0.21 = 27.3.
                                    elecGreenLimit = elecDays * elecLimitPerDay;

                                    // GREEN USAGE RED USAGE
                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedLimit = elecConsumption - elecGreenLimit;
                                    } else {
                                        elecRedLimit = 0;
                                    }

                                    if (elecConsumption <= elecGreenLimit) {
                                        elecGreenLimit = elecConsumption;
                                    }

                                    // GREEN AMOUNT RED AMOUNT
                                    elecGreenTariffAmt = elecGreenLimit * elecGreenRate;

                                    if (elecConsumption > elecGreenLimit) {
                                        elecRedTariffAmt = (elecConsumption - elecGreenLimit) * elecRedRate;
                                    } else {
                                        elecRedTariffAmt = 0;
                                    }

                                }

                            }

                            // Verbose trace of the four electricity results before they are
                            // formatted.
                            Log.v(TAG, " elecGreenLimit ........ " + elecGreenLimit);
                            Log.v(TAG, " elecRedLimit ........ " + elecRedLimit);
                            Log.v(TAG, " elecGreenTariffAmt ........ " + elecGreenTariffAmt);
                            Log.v(TAG, " elecRedTariffAmt ........ " + elecRedTariffAmt);

                            String greenLimitForDays = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(elecGreenLimit)));
                            String greenAmountForDays = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(elecGreenTariffAmt)));
                            // Unlike the water block, the electricity rates go to formatAmount
                            // without round.
                            String thariffGreenRate = CurrencyFormatter.getInstance().formatAmount(String.valueOf(elecGreenRate));

                            String thariffRedUsage = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(elecRedLimit)));
                            String redAmountForDays = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(elecRedTariffAmt)));
                            String thariffRedRate = CurrencyFormatter.getInstance().formatAmount(String.valueOf(elecRedRate));

                            // As with water, the total is the unrounded sum, rounded once for
                            // display.
                            double totalAmount = elecGreenTariffAmt + elecRedTariffAmt;
                            String amountText = CurrencyFormatter.getInstance().formatAmount(String.valueOf(CurrencyFormatter.getInstance().round(totalAmount)));

                            // Same two-line layout as water, with kWh as the unit in both the
                            // usage and the per-unit rate.
                            greenResultText.setText(greenLimitForDays + " kWh\n" + greenAmountForDays + "(" + thariffGreenRate + " AED/kWh)");
                            redResultText.setText(thariffRedUsage + " kWh\n" + redAmountForDays + "(" + thariffRedRate + " AED/kWh)");
                            totalAmountText.setText("AED " + amountText);

                            paymentDetailsContent.setVisibility(View.VISIBLE);
                            totalContent.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.str_mandatory_feilds_myprofile), Toast.LENGTH_LONG).show();
                        }

                    }
                }

                break;

            // Switches to water mode. The water button gets the dark drawable and the electricity
            // button the light one, which marks the active service.
            case R.id.serv_type_water:
                waterTypeButton.setBackgroundResource(R.drawable.left_button_dark);
                elecTypeButton.setBackgroundResource(R.drawable.right_button_light);

                // Results are hidden on every switch, so figures from the other service are never
                // left on screen.
                waterInputContent.setVisibility(View.VISIBLE);
                waterTypesContent.setVisibility(View.VISIBLE);
                elecInputContent.setVisibility(View.GONE);
                elecTypesContent.setVisibility(View.GONE);
                paymentDetailsContent.setVisibility(View.GONE);
                totalContent.setVisibility(View.GONE);


                // All four inputs are cleared, not only the water pair, so no value carries over
                // between services.
                waterDaysInput.getText().clear();
                waterConsumptionInput.getText().clear();
                elecDaysInput.getText().clear();
                elecConsumptionInput.getText().clear();

                // Resetting to the first entry forces a fresh choice, because calculate rejects
                // position 0.
                waterPremiseSpinner.setSelection(0);
                waterCategorySpinner.setSelection(0);

                serviceType = "water";

                // The unmetered option is offered in water mode whatever the year or language.
                unmeteredOptionLayout.setVisibility(View.VISIBLE);

                // The toggle may still be checked from an earlier visit to water mode. Its state
                // is re-applied so the flag, the consumption field and the labels stay consistent
                // with it.
                if (unmeteredToggle.isChecked()) {
                    waterConsumptionInput.setEnabled(false);
                    unmeteredSelected = "Yes";
                    waterConsumptionInput.setVisibility(View.GONE);
                    waterUnitsText.setText("");
                    consumptionTitleText.setText("");
                } else {
                    waterConsumptionInput.setEnabled(true);
                    unmeteredSelected = "No";
                    waterConsumptionInput.setVisibility(View.VISIBLE);
                    waterUnitsText.setText(R.string.traiff_water_units);
                    consumptionTitleText.setText(R.string.tariff_calc_consum_amout);
                }

                break;

            // Switches to electricity mode with the backgrounds reversed, and hides the results
            // and clears the inputs just as the water button does.
            case R.id.serv_type_electricity:
                waterTypeButton.setBackgroundResource(R.drawable.left_button_light);
                elecTypeButton.setBackgroundResource(R.drawable.right_button_dark);

                waterInputContent.setVisibility(View.GONE);
                waterTypesContent.setVisibility(View.GONE);
                elecInputContent.setVisibility(View.VISIBLE);
                elecTypesContent.setVisibility(View.VISIBLE);
                paymentDetailsContent.setVisibility(View.GONE);
                totalContent.setVisibility(View.GONE);

                waterDaysInput.getText().clear();
                waterConsumptionInput.getText().clear();
                elecDaysInput.getText().clear();
                elecConsumptionInput.getText().clear();

                // Only the electricity spinners are reset here. The water spinners keep their
                // positions until the water button is pressed again.
                elecPremiseSpinner.setSelection(0);
                elecCategorySpinner.setSelection(0);

                serviceType = "electricity";

                // Leaving water mode hides the unmetered option and clears its toggle and flag, so
                // tiered pricing applies and the water consumption field is enabled again when the
                // user returns.
                if (unmeteredOptionLayout.isShown()) {
                    unmeteredOptionLayout.setVisibility(View.GONE);
                    unmeteredToggle.setChecked(false);
                    unmeteredSelected = "No";
                    waterConsumptionInput.setEnabled(true);
                }

                // Syncs the flag from the toggle, so the flag matches the toggle even if the two
                // were out of step.
                if (socialCardToggle.isChecked()) {
                    socialCardSelected = "Yes";
                } else {
                    socialCardSelected = "No";
                }

                break;

            // Unmetered water hides and disables the consumption input and blanks its labels,
            // because the flat charge uses only days. Unchecking restores the input and its
            // labels.
            case R.id.unmeteredtoggle:

                if (unmeteredToggle.isChecked()) {
                    unmeteredSelected = "Yes";
                    waterConsumptionInput.setEnabled(false);
                    waterConsumptionInput.setVisibility(View.GONE);
                    waterUnitsText.setText("");
                    consumptionTitleText.setText("");
                } else {
                    unmeteredSelected = "No";
                    waterConsumptionInput.setEnabled(true);
                    waterConsumptionInput.setVisibility(View.VISIBLE);
                    waterUnitsText.setText(R.string.traiff_water_units);
                    consumptionTitleText.setText(R.string.tariff_calc_consum_amout);
                }

                break;

            // Only the flag changes here. The new value takes effect at the next calculate tap,
            // and the displayed results are not recomputed.
            case R.id.socialcardtoggle:

                if (socialCardToggle.isChecked()) {
                    socialCardSelected = "Yes";
                } else {
                    socialCardSelected = "No";
                }

                break;

            // In "ar" the 2017 button carries the left drawable and 2016 the right one, the
            // reverse of other languages. The dark half always marks the selected year.
            case R.id.tariff_calc_year_2016:

                if (appLanguage.equalsIgnoreCase("ar")) {

                    year2017Button.setBackgroundResource(R.drawable.left_button_light);
                    year2016Button.setBackgroundResource(R.drawable.right_button_dark);

                } else {
                    year2016Button.setBackgroundResource(R.drawable.left_button_dark);
                    year2017Button.setBackgroundResource(R.drawable.right_button_light);
                }

                // This affects later calculations only; the displayed results are not recomputed.
                tariffYear = "2016";

                break;

            // Selecting 2017 also sets the unmetered option's visibility by service: shown for
            // water, hidden for electricity.
            case R.id.tariff_calc_year_2017:

                if (appLanguage.equalsIgnoreCase("ar")) {

                    year2017Button.setBackgroundResource(R.drawable.left_button_dark);
                    year2016Button.setBackgroundResource(R.drawable.right_button_light);

                } else {
                    year2016Button.setBackgroundResource(R.drawable.left_button_light);
                    year2017Button.setBackgroundResource(R.drawable.right_button_dark);
                }

                tariffYear = "2017";

                if (serviceType.equalsIgnoreCase("water")) {
                    unmeteredOptionLayout.setVisibility(View.VISIBLE);
                } else if (serviceType.equalsIgnoreCase("electricity")) {
                    unmeteredOptionLayout.setVisibility(View.GONE);
                }

                break;


            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    /**
     * Inflates the calculator layout without attaching it to the container. The fragment manager
     * adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tariff_calculator, container, false);
        // activity must be set before bindViews runs, because bindViews calls activity.getAssets()
        // for the font and passes activity to the adapters.
        activity = getActivity();
        bindViews(v);
        return v;
    }

}
