/*
 * Shows each BillSmoothingMonth as a ListView row with its date and amount text.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

import app.model.BillSmoothingMonth;

import java.util.ArrayList;

public class BillSmoothingMonthAdapter extends BaseAdapter {
	/**
	 * Each adapter keeps its own inflater, taken from its own activity.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	ArrayList<BillSmoothingMonth> months;

	public BillSmoothingMonthAdapter(Activity activity, ArrayList<BillSmoothingMonth> months) {
		super();
		this.activity = activity;
		this.months = months;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return months.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A layout is inflated only for a new row; a recycled row keeps its layout, but its two
		// text views are looked up again on every call.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.ddr_billlsmoothing_list, null);
		}
		TextView dateText = (TextView) vi.findViewById(R.id.date_month);
		TextView amountText = (TextView) vi.findViewById(R.id.amount_month);
		// Both texts are set on every call so a recycled row shows only the month at this
		// position.
		dateText.setText(months.get(position).getDate());
		amountText.setText(months.get(position).getAmount());
		return vi;
	}
}
