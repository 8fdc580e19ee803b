/*
 * Feeds a ListView with one row per BillHistoryBean, showing account number, bill number, bill
 * date and pay-by date, and lets the arrow on each row open BillHistoryDetailsActivity for that
 * bill. getView inflates bill_history_row only for a new row and caches its views in a
 * BillHistoryViewHolder stored as the row's tag, so later calls reuse the tag.
 * DetailsClickListener captures a position and reads the bean from the shared items list when
 * tapped.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.BillHistoryDetailsActivity;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import app.model.BillHistoryBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BillHistoryAdapter extends BaseAdapter {
	private ArrayList<BillHistoryBean> items;
	/**
	 * Overwritten on every getView call, so it holds the last bound bean rather than any
	 * selection.
	 */
	private BillHistoryBean currentItem = null;
	private LayoutInflater inflater;
	private Activity activity ;
	public BillHistoryAdapter(Activity activity, ArrayList<BillHistoryBean> items) {
		this.items = items;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BillHistoryViewHolder holder;
		View view = convertView;
		// A fresh row is inflated and its views are looked up once; a recycled convertView already
		// carries its holder in its tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.bill_history_row, null);
			holder = new BillHistoryViewHolder();
			holder.accountNumber	= (TextView)view.findViewById(R.id.billhis_acc_number);
			holder.payByDate = (TextView)view.findViewById(R.id.billhis_pay_bydate);
			holder.billDate = (TextView)view.findViewById(R.id.billhis_bill_date);
			holder.billNumber = (TextView)view.findViewById(R.id.billhis_bill_number);
			holder.arrowImage = (ImageView)view.findViewById(R.id.right_arrow);
			holder.arrowImage.setOnClickListener(new DetailsClickListener(position));
			view.setTag(holder);

		}else{
			holder = (BillHistoryViewHolder) convertView.getTag();
		}

		if(items.size()>0){
			currentItem = items.get(position);

			// A null or empty field shows "--"; equalsIgnoreCase("") is true only for the empty
			// string.
			if(currentItem.getAccountNumber()!=null && !currentItem.getAccountNumber().equalsIgnoreCase(""))
				holder.accountNumber.setText(currentItem.getAccountNumber());
			else
				holder.accountNumber.setText("--");

			if(currentItem.getBillNumber()!=null && !currentItem.getBillNumber().equalsIgnoreCase(""))
				holder.billNumber.setText(currentItem.getBillNumber());
			else
				holder.billNumber.setText("--");

			if(currentItem.getBillDate()!=null && !currentItem.getBillDate().equalsIgnoreCase("")){
				// Raw date strings are converted through the shared CurrencyFormatter before
				// display. For example, a bean with an empty bill date shows "--" and skips
				// formatting.
				String date = CurrencyFormatter.getInstance().formatDate(currentItem.getBillDate());
				holder.billDate.setText(date);
			}else{
				holder.billDate.setText("--");
			}

			if(currentItem.getPayByDate()!=null && !currentItem.getPayByDate().equalsIgnoreCase("")){
				String dueDate = 	CurrencyFormatter.getInstance().formatDate(currentItem.getPayByDate());
				holder.payByDate.setText(dueDate);
			}else
				holder.payByDate.setText("--");

		}else{
			holder.amountText.setText("--");
			holder.accountNumber.setText("--");
			holder.billNumber.setText("--");
			holder.billDate.setText("--");
			holder.payByDate.setText("--");    		
		}
		// Rebind so a recycled row opens the item it now shows
		holder.arrowImage.setOnClickListener(new DetailsClickListener(position));
		return view;
	}

	private class DetailsClickListener	implements View.OnClickListener{
		private int position;

		public DetailsClickListener(int pos){
			position = pos;
		}

		@Override
		public void onClick(View v) {

			Intent billHistoryDetailsIntent = new Intent(activity,BillHistoryDetailsActivity.class);
			// With CLEAR_TOP, if the details activity is already in the task, the activities above
			// it are closed rather than a second copy being stacked.
			billHistoryDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast requires each BillHistoryBean to be Serializable; the details screen
			// receives it under the key "BillHistoryBeanObj".
			billHistoryDetailsIntent.putExtra("BillHistoryBeanObj",(Serializable) items.get(position));	
			((Activity) activity).startActivity(billHistoryDetailsIntent);
			((Activity)activity).overridePendingTransition(R.anim.slide_in, R.anim.nothing);
		}
	}

	/**
	 * A plain cache of a row's views, kept as the row view's tag.
	 */
	public static class BillHistoryViewHolder{
		TextView amountText;
		TextView accountNumber;
		TextView billNumber;
		TextView billDate;
		TextView payByDate;
		ImageView arrowImage;
	}

}
