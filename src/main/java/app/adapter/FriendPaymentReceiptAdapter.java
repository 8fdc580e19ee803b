/*
 * Fills ListView rows from a list of BillSummary receipts, each row showing an account number and
 * an amount. getView inflates a row only when no recycled view is offered, keeps its two TextViews
 * in a holder stored in the view's tag, then writes the receipt at that position into them. The
 * amount is formatted as currency and turned into Arabic digits when the saved app language is
 * "ar".
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.BillSummary;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;

public class FriendPaymentReceiptAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<BillSummary> receipts;
	private LayoutInflater inflater = null;
	int counter = 0;
	private FriendReceiptViewHolder holder;
	private BillSummary receipt = null;


	public FriendPaymentReceiptAdapter(Activity activity,
			ArrayList<BillSummary> receipts) {
		this.activity = activity;
		this.receipts = receipts;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return receipts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the receipt, so a caller wanting
		// the BillSummary must read it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse; otherwise the tag set below hands
		// back the cached TextViews without another findViewById.
		if (convertView == null) {
			holder = new FriendPaymentReceiptAdapter.FriendReceiptViewHolder();
			convertView = inflater.inflate(
					R.layout.fragment_myfrdaccount_payment_receipt_list_item,
					null);

			holder.accountNum = (TextView) convertView.findViewById(R.id.acc_num);
			holder.amount =  (TextView) convertView.findViewById(R.id.enter_amount);
			convertView.setTag(holder);
		} else {
			holder = (FriendPaymentReceiptAdapter.FriendReceiptViewHolder) convertView.getTag();
		}

		if (receipts.size() > 0) {
			receipt = new BillSummary();
			receipt = receipts.get(position);
			holder.accountNum.setText(receipt.getAccountNumber());
			// The amount is turned into a Double before formatting, so the formatter always gets a
			// number.
			String amt = CurrencyFormatter.getInstance().formatAmount(Double.valueOf(receipt.getAmount()));
			// Arabic locale shows the amount with Arabic digits
			String currencyPref = (AppPreferences.getLanguage(activity))
					.equalsIgnoreCase("ar") ? CurrencyFormatter.getInstance()
					.localizeDigits(amt) : amt;
			holder.amount.setText(currencyPref);
		}

		return convertView;
	}

	/**
	 * Holds the two TextViews of one inflated row so a recycled row is refilled without looking
	 * them up again.
	 */
	public static class FriendReceiptViewHolder {
		private TextView accountNum,amount;

	}

}
