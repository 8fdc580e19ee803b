/*
 * Shows water and electricity tariff rates as text labels taken from string resources, chosen by
 * customer type (nationals or expats) and tariff year (2016 or 2017). Two fields carry the state.
 * tariffYear starts from the app language and changes with the two slab buttons; customerType
 * starts as National and changes with the two tabs. Each tab or slab tap restyles the controls and
 * refills the eight labels from the resource set for the current pair. The chart link opens the
 * web page for the current year in the app's language.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;

/**
 * All five clickable views (two tabs, the chart link and two slab buttons) send their taps to this
 * class's onClick.
 */
public class TariffFragment extends BaseFragment  implements OnClickListener
{
	
	private TextView nationalsTab,expatsTab,chartLink;
	private Activity activity;
	/**
	 * The house and commercial labels change with customer type, and initViews first fills them
	 * with separate unit strings.
	 */
	private TextView elecHouseUnits,elecCommercialUnits;
	/**
	 * The green and red labels hold the year-dependent rates for water and electricity; the
	 * remaining four are described with the house and commercial group.
	 */
	private TextView waterGreenUnits,waterRedUnits,elecGreenUnits,elecRedUnits,waterHouseUnits,waterCommercialUnits;
	private Button slab2016Button,slab2017Button;
		
	/**
	 * tariffYear only ever holds 2016 or 2017, set in initViews and by the two slab buttons.
	 * language is read once in initViews and used by the slab buttons; the chart link reads the
	 * preference again.
	 */
	private String tariffYear,language;
	/**
	 * Only ever National or Expat, set here and by the two tabs, so the slab handlers always take
	 * one of their two branches.
	 */
	private String customerType = "National";	
	
	private void initViews(View view)
    {
		
	   nationalsTab    = (TextView) view.findViewById(R.id.tariffuae_nationals);
	   nationalsTab.setOnClickListener(this);
	   expatsTab      = (TextView) view.findViewById(R.id.tariffexpats);
	   expatsTab.setOnClickListener(this);
	   chartLink      = (TextView) view.findViewById(R.id.tariff_chart);
	   chartLink.setOnClickListener(this);
	   slab2016Button      = (Button) view.findViewById(R.id.tariff_slab_2016);
	   slab2016Button.setOnClickListener(this);
	   slab2017Button      = (Button) view.findViewById(R.id.tariff_slab_2017);
	   slab2017Button.setOnClickListener(this);
	   
	   // The stored language chooses the starting year: an Arabic setting starts on 2017, and any
	   // other value starts on 2016. For example, en gives the unsuffixed strings below.
	   language = AppPreferences.getLanguage(getActivity());
	   
	   if(language.equalsIgnoreCase("ar"))
	   {
		   tariffYear="2017";
	   }else
	   {
		   tariffYear="2016";
	   }
	   waterGreenUnits = (TextView) view.findViewById(R.id.tariffslab_water_units_AED);
	   waterRedUnits = (TextView) view.findViewById(R.id.tariffslab_water_units_aed_red);
	   elecGreenUnits = (TextView) view.findViewById(R.id.tariffslab_elec_units_AED);
	   elecRedUnits = (TextView) view.findViewById(R.id.tariffslab_elec_units_aed_red);
	   waterHouseUnits  = (TextView) view.findViewById(R.id.tariffslab_water_units_house);
	   waterCommercialUnits = (TextView) view.findViewById(R.id.tariffslab_water_units_comerical);
	   elecHouseUnits = (TextView) view.findViewById(R.id.tariffslab_elec_units_house);
	   elecCommercialUnits = (TextView) view.findViewById(R.id.tariffslab_elec_units_comerical);
	   // These four labels get fixed unit strings that do not depend on the year; the first tab
	   // tap replaces them with customer-type strings.
	   waterCommercialUnits.setText(activity.getString(R.string.tariff_cubic_per_day_res));
	   waterHouseUnits.setText(activity.getString(R.string.tariff_cubic_per_day_com));
   	   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units));
   	   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units));
	   
	   // The starting rate labels use the national strings of the chosen year, which matches the
	   // National default in customerType; the house and commercial labels keep the unit strings
	   // set above.
	   if(tariffYear.equalsIgnoreCase("2016"))
	   {
		    
		   	waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units));
		   	waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units));
		   	elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units));
		   	elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units));
		  
	   }else
	   {
		   	// 2017 resources share the 2016 names with a _17 suffix, a pattern that every handler
		   	// below follows.
		   	waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units_17));
			waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units_17));
		   	elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units_17));
		   	elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units_17));
	   }
	   
	   
	   
	  
    }
	
	@Override
	public void onClick(View txtView)
	{
		// Because tariffYear is always 2016 or 2017, one of the four pages below is always chosen
		// before the intent is built.
		String urlString = "";
		
		switch(txtView.getId())
		{
			case R.id.tariff_chart:
			{
				// The year picks the page and the stored language picks between the Arabic and
				// English versions of it.
				if(tariffYear.equalsIgnoreCase("2016"))
				{
					if (AppPreferences.getLanguage(activity).equals("ar"))
					{
						urlString = "https://www.utility.example/ar-ae/business/pages/ratesandtariffs2016.aspx";
					}
					else
					{
						urlString = "https://www.utility.example/en-US/Business/Pages/RatesAndTariffs2016.aspx";
					}
					
				}else if(tariffYear.equalsIgnoreCase("2017"))
				{
					if (AppPreferences.getLanguage(activity).equals("ar"))
					{
						urlString = "https://www.utility.example/ar-ae/business/pages/ratesandtariffs2017.aspx";
					}
					else
					{
						urlString = "https://www.utility.example/en-US/Business/Pages/RatesAndTariffs2017.aspx";
					}
				}
				// ACTION_VIEW hands the address to an app that handles web links; startActivity
				// throws ActivityNotFoundException if none is installed.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
			break;
			// The Nationals tab sets the type and refills all eight labels for the year now
			// selected.
			case R.id.tariffuae_nationals:
			{
				// The type is stored first so that later slab taps refill the labels for this
				// type.
				customerType = "National";
				// The active tab gets the tab drawable under its text and the olivegreen colour;
				// the other tab loses both, so only one tab looks selected.
				nationalsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab);
				nationalsTab.setTextColor(getResources().getColor(R.color.olivegreen));
				expatsTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				expatsTab.setTextColor(getResources().getColor(R.color.color_accdesc));
				
				// The year is taken from tariffYear, so switching tabs keeps the chosen year. For
				// example, after a 2017 slab tap, Nationals loads the _17 national strings.
				if(tariffYear.equalsIgnoreCase("2016"))
				{
					   waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units));
					   waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units));
					   elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units));
					   elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units));
					   // From here on, the house and commercial labels hold national text instead
					   // of the unit strings set in initViews.
					   waterCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_water_units));
					   waterHouseUnits.setText(activity.getString(R.string.tariff_uae_com_water_units));
					   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units));
					   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units));
					
				}
				else if(tariffYear.equalsIgnoreCase("2017"))
				{
					   waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units_17));
					   waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units_17));
					   elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units_17));
					   elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units_17));
					   waterCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_water_units_17));
					   waterHouseUnits.setText(activity.getString(R.string.tariff_uae_com_water_units_17));
					   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units_17));
					   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units_17));
				}
			}
			break;
			// The Expats tab mirrors the Nationals case: the same eight labels, filled from the
			// tariff_expats resource set.
			case R.id.tariffexpats:
			{
				customerType = "Expat";
				// Styling is the reverse of the Nationals tab: the drawable and olivegreen colour
				// move to the Expats tab.
				nationalsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				nationalsTab.setTextColor(getResources().getColor(R.color.color_accdesc));
				expatsTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.tab);
				expatsTab.setTextColor(getResources().getColor(R.color.olivegreen));
				
				// As with the Nationals tab, the current tariffYear is kept, so only the customer
				// type changes what is shown.
				if(tariffYear.equalsIgnoreCase("2016"))
				{
					   waterGreenUnits.setText(activity.getString(R.string.tariff_expats_green_water_units));
					   waterRedUnits.setText(activity.getString(R.string.tariff_expats_red_wter_units));
					   elecGreenUnits.setText(activity.getString(R.string.tariff_expats_green_elec_units));
					   elecRedUnits.setText(activity.getString(R.string.tariff_expats_red_elec_units));
					   waterCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_water_units));
					   waterHouseUnits.setText(activity.getString(R.string.tariff_expats_com_water_units));
					   elecCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_elec_units));
					   elecHouseUnits.setText(activity.getString(R.string.tariff_expats_com_elec_units));
					
				}
				else if(tariffYear.equalsIgnoreCase("2017"))
				{
					   waterGreenUnits.setText(activity.getString(R.string.tariff_expats_green_water_units_17));
					   waterRedUnits.setText(activity.getString(R.string.tariff_expats_red_wter_units_17));
					   elecGreenUnits.setText(activity.getString(R.string.tariff_expats_green_elec_units_17));
					   elecRedUnits.setText(activity.getString(R.string.tariff_expats_red_elec_units_17));
					   waterCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_water_units_17));
					   waterHouseUnits.setText(activity.getString(R.string.tariff_expats_com_water_units_17));
					   elecCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_elec_units_17));
					   elecHouseUnits.setText(activity.getString(R.string.tariff_expats_com_elec_units_17));
				}
			 }
			 break;
			// The 2016 slab button restyles both buttons, stores the year, and refills the labels
			// for the current customer type.
			case R.id.tariff_slab_2016:
			{
				// The two buttons form a left and right pair whose shapes swap for Arabic: there
				// 2017 takes the left drawable and 2016 the right, while other languages use the
				// reverse. In both cases the 2016 button gets the dark version and 2017 the light
				// one.
				if(language.equalsIgnoreCase("ar"))
				{
					slab2017Button.setBackgroundResource(R.drawable.left_button_light);
					slab2016Button.setBackgroundResource(R.drawable.right_button_dark);
				}else
				{
					slab2016Button.setBackgroundResource(R.drawable.left_button_dark);
					slab2017Button.setBackgroundResource(R.drawable.right_button_light);
				}
				
				// The year is stored before the labels are refilled, so the year tests below see
				// 2016 and load the unsuffixed strings.
				tariffYear = "2016";
				
				// customerType chooses the resource set. For example, after an Expats tap this
				// loads the eight tariff_expats strings without _17, and the tab styling is left
				// as it is.
				if(customerType.equalsIgnoreCase("National"))
				{
					if(tariffYear.equalsIgnoreCase("2016"))
					{
						   waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units));
						   waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units));
						   elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units));
						   elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units));
						   waterCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_water_units));
						   waterHouseUnits.setText(activity.getString(R.string.tariff_uae_com_water_units));
						   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units));
						   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units));
						
					}
					else if(tariffYear.equalsIgnoreCase("2017"))
					{
						   waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units_17));
						   waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units_17));
						   elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units_17));
						   elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units_17));
						   waterCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_water_units_17));
						   waterHouseUnits.setText(activity.getString(R.string.tariff_uae_com_water_units_17));
						   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units_17));
						   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units_17));
					}
				}else if(customerType.equalsIgnoreCase("Expat"))
				{
					if(tariffYear.equalsIgnoreCase("2016"))
					{
						
						   waterGreenUnits.setText(activity.getString(R.string.tariff_expats_green_water_units));
						   waterRedUnits.setText(activity.getString(R.string.tariff_expats_red_wter_units));
						   elecGreenUnits.setText(activity.getString(R.string.tariff_expats_green_elec_units));
						   elecRedUnits.setText(activity.getString(R.string.tariff_expats_red_elec_units));
						   waterCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_water_units));
						   waterHouseUnits.setText(activity.getString(R.string.tariff_expats_com_water_units));
						   elecCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_elec_units));
						   elecHouseUnits.setText(activity.getString(R.string.tariff_expats_com_elec_units));
						
					}
					else if(tariffYear.equalsIgnoreCase("2017"))
					{
					   waterGreenUnits.setText(activity.getString(R.string.tariff_expats_green_water_units_17));
					   waterRedUnits.setText(activity.getString(R.string.tariff_expats_red_wter_units_17));
					   elecGreenUnits.setText(activity.getString(R.string.tariff_expats_green_elec_units_17));
					   elecRedUnits.setText(activity.getString(R.string.tariff_expats_red_elec_units_17));
					   waterCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_water_units_17));
					   waterHouseUnits.setText(activity.getString(R.string.tariff_expats_com_water_units_17));
					   elecCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_elec_units_17));
					   elecHouseUnits.setText(activity.getString(R.string.tariff_expats_com_elec_units_17));
					}
				 }
			   }
			 break;
			// The 2017 slab button follows the same steps as the 2016 one, with the dark shape and
			// the stored year moved to 2017.
			case R.id.tariff_slab_2017:
			{
				// The Arabic check uses the language value read in initViews, so a language change
				// made after the view was created is not seen here.
				if(language.equalsIgnoreCase("ar"))
				{
					slab2017Button.setBackgroundResource(R.drawable.left_button_dark);
					slab2016Button.setBackgroundResource(R.drawable.right_button_light);
				}else
				{
					slab2016Button.setBackgroundResource(R.drawable.left_button_light);
					slab2017Button.setBackgroundResource(R.drawable.right_button_dark);
				}
				// Stored before the refill, so the year tests below load the _17 resources, and
				// the chart link opens the 2017 page on its next tap.
				tariffYear = "2017";
				
				// Nationals get the tariff_uae _17 strings and expats get the tariff_expats _17
				// strings; all eight labels are rewritten each time, even when the year was
				// already 2017.
				if(customerType.equalsIgnoreCase("National"))
				{
					if(tariffYear.equalsIgnoreCase("2016"))
					{
						   waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units));
						   waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units));
						   elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units));
						   elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units));
						   waterCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_water_units));
						   waterHouseUnits.setText(activity.getString(R.string.tariff_uae_com_water_units));
						   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units));
						   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units));
						
					}
					else if(tariffYear.equalsIgnoreCase("2017"))
					{
						   waterGreenUnits.setText(activity.getString(R.string.tariff_uae_green_water_units_17));
						   waterRedUnits.setText(activity.getString(R.string.tariff_uae_red_wter_units_17));
						   elecGreenUnits.setText(activity.getString(R.string.tariff_uae_green_elec_units_17));
						   elecRedUnits.setText(activity.getString(R.string.tariff_uae_red_elec_units_17));
						   waterCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_water_units_17));
						   waterHouseUnits.setText(activity.getString(R.string.tariff_uae_com_water_units_17));
						   elecCommercialUnits.setText(activity.getString(R.string.tariff_uae_home_elec_units_17));
						   elecHouseUnits.setText(activity.getString(R.string.tariff_uae_com_elec_units_17));
					}
				}else if(customerType.equalsIgnoreCase("Expat"))
				{
					if(tariffYear.equalsIgnoreCase("2016"))
					{
						
						   waterGreenUnits.setText(activity.getString(R.string.tariff_expats_green_water_units));
						   waterRedUnits.setText(activity.getString(R.string.tariff_expats_red_wter_units));
						   elecGreenUnits.setText(activity.getString(R.string.tariff_expats_green_elec_units));
						   elecRedUnits.setText(activity.getString(R.string.tariff_expats_red_elec_units));
						   waterCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_water_units));
						   waterHouseUnits.setText(activity.getString(R.string.tariff_expats_com_water_units));
						   elecCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_elec_units));
						   elecHouseUnits.setText(activity.getString(R.string.tariff_expats_com_elec_units));
						
					}
					else if(tariffYear.equalsIgnoreCase("2017"))
					{
					   waterGreenUnits.setText(activity.getString(R.string.tariff_expats_green_water_units_17));
					   waterRedUnits.setText(activity.getString(R.string.tariff_expats_red_wter_units_17));
					   elecGreenUnits.setText(activity.getString(R.string.tariff_expats_green_elec_units_17));
					   elecRedUnits.setText(activity.getString(R.string.tariff_expats_red_elec_units_17));
					   waterCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_water_units_17));
					   waterHouseUnits.setText(activity.getString(R.string.tariff_expats_com_water_units_17));
					   elecCommercialUnits.setText(activity.getString(R.string.tariff_expats_home_elec_units_17));
					   elecHouseUnits.setText(activity.getString(R.string.tariff_expats_com_elec_units_17));
					}
				}
				
			}
			break;
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	
			View rootView = inflater.inflate(R.layout.fragment_tariff_slab, container, false);
			// Set before initViews, which reads every label string through this activity;
			// initViews reads the language preference through getActivity() instead.
			activity = getActivity();
			initViews(rootView);
			return rootView;
		
	}

	
}
