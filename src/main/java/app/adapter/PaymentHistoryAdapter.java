/*
 * Shows one row per payment with the account number, date, transaction and paid amount. getView
 * reuses rows through a holder in the view's tag. It fills each field from the payment at that
 * position and writes "--" wherever a value is null or empty. Dates and amounts go through
 * CurrencyFormatter, and amounts get Arabic digits when the saved language is "ar".
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.PaymentRecord;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<PaymentRecord> items;
    private LayoutInflater inflater;
    private PaymentRecord selected;

    public PaymentHistoryAdapter(Activity act, ArrayList<PaymentRecord> items) {
        this.items = items;
        activity = act;
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The null check covers only this method; getCount reads the list without it.
        if (items != null)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        PaymentHistoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_history_row, null);
            holder = new PaymentHistoryViewHolder();
            holder.accNumberText = (TextView) convertView
                    .findViewById(R.id.payhistory_acc_num);
            holder.dateText = (TextView) convertView.findViewById(R.id.payhistory_payment_date);
            holder.transactionText = (TextView) convertView
                    .findViewById(R.id.payhistory_transaction);
            holder.paidAmountText = (TextView) convertView
                    .findViewById(R.id.payhistory_paidamt);
            convertView.setTag(holder);
        } else {
            holder = (PaymentHistoryViewHolder) convertView.getTag();
        }

        if (items.size() > 0) {

            // The language is read once per row so that the amount below can be shown in matching
            // digits.
            String language = AppPreferences.getLanguage(activity);

            selected = items.get(position);
            if (selected.getAccNumber() != null) {
                // An empty account number, like a null one, shows "--".
                if (selected.getAccNumber().equalsIgnoreCase(""))
                    holder.accNumberText.setText("--");
                else
                    holder.accNumberText.setText(selected
                            .getAccNumber());
            } else {
                holder.accNumberText.setText("--");
            }

            if (selected.getDate() != null) {

                if (selected.getDate().equalsIgnoreCase(""))
                    holder.dateText.setText("--");
                else {

                    // Only non-empty dates reach the formatter, which receives the raw string.
                    String dueDate = CurrencyFormatter.getInstance().formatDate(selected.getDate());
                    holder.dateText
                            .setText(dueDate);
                }
            } else {
                holder.dateText.setText("--");
            }

            if (selected.getTransaction() != null) {
                if (selected.getTransaction().equalsIgnoreCase(""))
                    holder.transactionText.setText("--");
                else if (selected.getTransaction().equals("Available only if paid online"))
                    holder.transactionText.setText(activity.getResources().getString(R.string.avail_if_online));
                else
                    holder.transactionText.setText(selected
                            .getTransaction());
            } else {
                holder.transactionText.setText("--");
            }

            if (selected.getPaidAmount() != null) {
                if (selected.getPaidAmount().equalsIgnoreCase("")) {
                    holder.paidAmountText.setText("--");
                } else {
                    // Double.valueOf throws on a non-numeric amount. The formatted result is
                    // prefixed with "AED ", with its digits localized first for Arabic.
                    String data = CurrencyFormatter.getInstance().formatAmount(Double.valueOf(selected.getPaidAmount()));
                    if (language.equalsIgnoreCase("ar")) {
                        String dueAmount = CurrencyFormatter
                                .getInstance().localizeDigits(data);
                        holder.paidAmountText.setText("AED "
                                + dueAmount);
                    } else {
                        holder.paidAmountText.setText("AED "
                                + data);
                    }
                }
            } else {
                holder.paidAmountText.setText("--");
            }
        } else {
            holder.unusedText.setText("--");
            holder.accNumberText.setText("--");
            holder.dateText.setText("--");
            holder.transactionText.setText("--");
            holder.paidAmountText.setText("--");
        }


        return convertView;
    }

    /**
     * Holds the row's text views so that recycled rows skip findViewById.
     */
    private class PaymentHistoryViewHolder {
        TextView unusedText, accNumberText, dateText, transactionText, paidAmountText;
    }
}
