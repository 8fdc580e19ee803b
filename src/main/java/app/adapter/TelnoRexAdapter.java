/*
 * Lists locations with a name, opening days, timings, street, phone and a category icon, plus
 * buttons to get directions or share the location. getView reuses rows through a holder in the
 * view's tag and hides the optional text views when their values are null or empty. It also
 * attaches new click listeners that carry the row's position. When clicked, each listener looks up
 * its location by that position, checks that the target app is installed, and opens that app with
 * an intent. A toast is shown when the app is missing.
 */
package app.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.InvoiceRecord;

import com.gallatix.utilityapp.R;

import java.util.ArrayList;

public class TelnoRexAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<InvoiceRecord> locations;
	private LayoutInflater inflater = null;
	/**
	 * Set from the row being bound and used only while that row is bound.
	 */
	private String category;
	private TelnoRexViewHolder holder;
	/**
	 * Shared by getView and all three listeners, each of which overwrites it with the location it
	 * is working on.
	 */
	private InvoiceRecord selected = null;
	public TelnoRexAdapter(Activity act, ArrayList<InvoiceRecord> locations) {
		this.activity = act;
		this.locations = locations;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the location.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new TelnoRexViewHolder();
			convertView = inflater.inflate(R.layout.fragment_locate_us_list_item, null);

			holder.locationName = (TextView) convertView
					.findViewById(R.id.location_name);
			holder.openText = (TextView) convertView
					.findViewById(R.id.location_open);
			holder.closedText = (TextView) convertView
					.findViewById(R.id.location_closed);
			holder.streetText = (TextView) convertView
					.findViewById(R.id.street_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.phone_no);
			holder.directionIcon = (ImageView) convertView.findViewById(R.id.ivDirection);
			holder.facebookIcon=(ImageView) convertView
					.findViewById(R.id.ivFb);
			holder.tweetIcon=(ImageView) convertView
					.findViewById(R.id.ivTweet);
			holder.locationIcon=(ImageView) convertView
					.findViewById(R.id.ivLocation);
			convertView.setTag(holder);
		} else {
			holder = (TelnoRexViewHolder) convertView.getTag();
		}

		// Listeners are bound on every call so recycled rows use their current position
		holder.directionIcon.setOnClickListener(new GoogleMapsListener(position));
		holder.facebookIcon.setOnClickListener(new FacebookShareListener(position));
		holder.tweetIcon.setOnClickListener(new TwitterShareListener(position));

		if (locations.size() > 0) {
			selected=null;
			selected = locations.get(position);

			holder.locationName.setText(selected.getLocation());
			// The opening-days view is made visible for every bound row, whatever its value.
			holder.openText.setVisibility(View.VISIBLE);

			holder.openText
					.setText(selected.getOpenDays());

			// An empty or null value hides the view. The street and phone fields below follow the
			// same rule.
			if (selected.getTimings() != null) {
				if (selected.getTimings().equalsIgnoreCase("")) {
					holder.closedText.setVisibility(View.GONE);
				} else {
					holder.closedText.setVisibility(View.VISIBLE);

					holder.closedText
							.setText(selected.getTimings());
				}
			} else {
				holder.closedText.setVisibility(View.GONE);
			}

			if (selected.getAddress() != null) {
				if (selected.getAddress().equalsIgnoreCase("")) {
					holder.streetText.setVisibility(View.GONE);
				} else {
					holder.streetText.setVisibility(View.VISIBLE);
					holder.streetText
							.setText(selected
									.getAddress());
				}
			} else {
				holder.streetText.setVisibility(View.GONE);
			}

			if (selected.getPhone() != null) {
				if (selected.getPhone().equalsIgnoreCase("")) {
					holder.phoneText.setVisibility(View.GONE);
				} else {
					holder.phoneText.setVisibility(View.VISIBLE);
					holder.phoneText
							.setText((selected.getPhone()));
				}
			} else {
				holder.phoneText.setVisibility(View.GONE);
			}
			// Category is matched case-insensitively against localized strings. A category
			// matching none, including a null one, clears the icon.
			category=selected.getCategory();
            if(activity.getResources().getString(R.string.str_locate_branch).equalsIgnoreCase(category)){
            	holder.locationIcon.setImageResource(R.drawable.ic_branches);
            }else if(activity.getResources().getString(R.string.str_locate_kiosk).equalsIgnoreCase(category)){
            	holder.locationIcon.setImageResource(R.drawable.ic_kiosks);
            }else if(activity.getResources().getString(R.string.str_locate_partner).equalsIgnoreCase(category)){
            	holder.locationIcon.setImageResource(R.drawable.ic_partner);
            }else{
            	holder.locationIcon.setImageDrawable(null);
            }
            
		}
		return convertView;
	}

	public static class TelnoRexViewHolder {
		private TextView locationName;
		private TextView openText;
		private TextView closedText;
		private TextView streetText;
		private TextView phoneText;
		private ImageView directionIcon, facebookIcon, tweetIcon, locationIcon;

	}
	
	/**
	 * Opens directions in the Google Maps app for the location at the stored position.
	 */
	private class GoogleMapsListener implements android.view.View.OnClickListener {
		private int position;
		
		public GoogleMapsListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			try {
				// getApplicationInfo throws NameNotFoundException when the package is not
				// installed, which is how the check works; its return value is not used.
				activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
				selected = locations.get(position);
				// The query is "latitude,longitude", e.g. 24.45 and 54.37 give q=24.45,54.37.
				Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?q="+selected.getLatitude()+","+selected.getLongitude());
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						   Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Restricting the intent to the Maps package means startActivity throws
				// ActivityNotFoundException if that app cannot handle it, caught below with the
				// same toast.
				mapIntent.setPackage("com.google.android.apps.maps");
				activity.startActivity(mapIntent);
			}catch(PackageManager.NameNotFoundException e) {
				
				Toast.makeText(activity, activity.getString(R.string.str_google_map_not_install), Toast.LENGTH_LONG).show();
				return;
			}catch(ActivityNotFoundException anfe) {
				
				Toast.makeText(activity, activity.getString(R.string.str_google_map_not_install), Toast.LENGTH_LONG).show();
				return;
			}
		}

	}
	
	private class FacebookShareListener implements android.view.View.OnClickListener {
        private int position;
		
		public FacebookShareListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Unlike the maps listener, this listener looks up the location before the try block.
			selected = locations.get(position);
			try {
				activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0 );
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The shared text is a map link at zoom level 12 for the location's coordinates.
				shareIntent.putExtra(Intent.EXTRA_TEXT, "http://maps.google.com/maps?z=12&t=m&q="+selected.getLatitude()+","+selected.getLongitude());
				shareIntent.setPackage("com.facebook.katana");
				activity.startActivity(shareIntent);
				
			}catch(Exception e) {
				Toast.makeText(activity, activity.getString(R.string.str_facebook_not_install), Toast.LENGTH_LONG).show();
				return;
			}
		}

	}
	
	private class TwitterShareListener implements android.view.View.OnClickListener {
        private int position;
		
		public TwitterShareListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			selected = locations.get(position);
			try {
				// As in the other listeners, a missing app is detected by the exception that
				// getApplicationInfo throws.
				activity.getPackageManager().getApplicationInfo("com.twitter.android", 0 );
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.setPackage("com.twitter.android");
				activity.startActivity(shareIntent);
				
			}catch(PackageManager.NameNotFoundException e) {
				Toast.makeText(activity, activity.getString(R.string.str_twitter_not_install), Toast.LENGTH_LONG).show();
				return;
			}
		}

	}

}
