/*
 * Lists ProductRecord accounts in a RecyclerView and lets the user start a refund transfer for
 * eligible ones. setup must run first, since it supplies the list and the Context that
 * getItemCount, onBindViewHolder and the click handler read. Each bind hides the action row,
 * button and status label, then shows them again based on move-out status, balance and refund case
 * status. The move button opens RefundTransferToAnoPropertyNew with the account id and the balance
 * made positive as a two-decimal string.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ProductRecord;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.RefundTransferToAnoPropertyNew;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundEligibleAdapter extends RecyclerView.Adapter<RefundEligibleAdapter.RefundViewHolder> {

    private List<ProductRecord> items;
    Context context;
    com.android.volley.RequestQueue requestManager = null;
    AppPreferences utils;
    Map<String, String> extras = null;
    String accountKind;
    Map<String, String> params = new HashMap<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RefundViewHolder holder, int position) {
        // Storing the record on the holder lets the button listener, created once per holder, act
        // on whichever record is bound to it at click time.
        ProductRecord item = items.get(position);
        holder.account = item;

        String moveOutStatus = items.get(position).getMoveOutStatus();
        String refundCaseStatus = items.get(position).getRefundCaseStatus();

        // Holders are recycled, so every view is reset before the checks; otherwise a row could
        // keep the button or label of the record it showed before.
        holder.actionLayout.setVisibility(View.GONE);
        holder.moveButton.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.accountIdText.setText("");

        // Only "Approved" records get a visible action row. The comparisons are exact and
        // case-sensitive, and a null move-out status throws here.
        if (moveOutStatus.equals("Approved")) {
            // A negative balance with refund case status "NotStarted" offers the move button. The
            // balance must parse as a double, or parseDouble throws.
            if (Double.parseDouble(items.get(position).getBalance()) < 0 && refundCaseStatus.equals("NotStarted")) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.accountIdText.setText(item.getAccountId());
                holder.moveButton.setVisibility(View.VISIBLE);
            }
            // "In Progress" hides the button and shows a status label instead. This check runs
            // even for a positive balance.
            if (refundCaseStatus.equals("In Progress")) {
                // The two statuses differ, so at most one branch applies. For balance "12.0" and
                // status "In Progress" the row shows the account id and the in-progress label but
                // no button.
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.accountIdText.setText(item.getAccountId());
                holder.moveButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.status_inprogress);
            }
        }
    }

    @Override
    public RefundEligibleAdapter.RefundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; passing parent
        // still applies its layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_eligible, parent, false);
        return new RefundEligibleAdapter.RefundViewHolder(v);
    }

    /**
     * Returns this so the call can be chained after the constructor; the kind and extra-parameter
     * map are kept in fields.
     */
    public RefundEligibleAdapter setup(Context context, List<ProductRecord> items, String kind, Map<String, String> extraParams) {
        this.items = items;
        this.context = context;
        this.accountKind = kind;
        this.extras = extraParams;

        utils = new AppPreferences();

        Map<String, String> params = new HashMap<>();

        return this;
    }

    public class RefundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView accountIdText,statusText;
        Button moveButton;
        ProductRecord account;
        LinearLayout actionLayout;

        public RefundViewHolder(View itemView) {
            super(itemView);
            accountIdText = (TextView) itemView.findViewById(R.id.account_id);
            statusText = (TextView) itemView.findViewById(R.id.account_id3);
            moveButton = (Button) itemView.findViewById(R.id.move_request);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.linear_one);
            moveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Negating the negative balance gives a positive one. For example, "-125.5"
                    // becomes 125.5 and is sent as "125.50".
                    double account_balance = (Double.parseDouble(account.getBalance())) * (-1);
                    int positive_account_balance = (int) (account_balance);
                    Math.abs(positive_account_balance);
                    Intent intent2 = new Intent(context, RefundTransferToAnoPropertyNew.
                            class);
                    // The account id is passed under both "persionId" and "AccountID".
                    intent2.putExtra("persionId", account.getAccountId());
                    // String.format without a Locale uses the device default, so the decimal
                    // separator follows it; a balance of "-40" is sent as "40.00" in an English
                    // locale.
                    intent2.putExtra("OutstandingBalance", String.format("%.2f", account_balance));
                    intent2.putExtra("AccountID", account.getAccountId());
                    context.startActivity(intent2);
                }
            });
        }

        @Override
        public void onClick(View v) {


        }

    }

}
