/*
 * Lists the user's accounts for move-out and sets each row's controls from the account's move-out
 * status and refund case status. setData must run before the adapter is used, since it supplies
 * the list, context and user id that the other methods read. onBindViewHolder chooses whether the
 * request button or the action text shows and which text the action text carries. The holder's
 * click listeners then read that text back to decide which screen to open, passing the account id
 * and, where needed, the balance as intent extras.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.AccountItem;
import app.model.ProductRecord;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.MoveOutPDFViewer;
import com.gallatix.utilityapp.activity.MoveOutRequestActivity;
import com.gallatix.utilityapp.activity.MyAccountPaymentActivity;
import com.gallatix.utilityapp.activity.RefundTransferToAnoPropertyNew;
import com.gallatix.utilityapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MoveOutAdapter extends RecyclerView.Adapter<MoveOutAdapter.MoveOutViewHolder> {

    /**
     * Null until setData is called; getItemCount reads it directly.
     */
    private List<ProductRecord> items;
    Context context;
    String userId;
    com.android.volley.RequestQueue requestManager = null;
    AppPreferences utils;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the same position and visibility set for one account never carries over to
     * another.
     */
    @Override
    public int getItemViewType(int pos) {
        return pos;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(MoveOutViewHolder holder, int position) {
        ProductRecord item = items.get(position);
        holder.item = item;
        try {
            // A null status is read as empty so the equals checks below cannot throw on it.
            // getMoveOutStatus is not guarded; any exception is caught at the end.
            String status = item.getRefundCaseStatus();
            if (status == null) {
                status = "";
            }
            // The size field is read as the amount due here and is only logged.
            String amtDue = item.getSize();
            holder.accountIdText.setText(item.getAccountId());
            // Branches are tried in order and the first match wins. For example, move-out
            // "Approved" shows the closing text whatever the refund status, while move-out
            // "PayBill" with refund "InProgress" falls to the last branch and hides both views.
            if (item.getMoveOutStatus().equals("NotStarted") && status.equals("NotStarted")) {
                // This case does not hide the request button; it only marks it not activated.
                holder.moveRequestButton.setActivated(false);
            } else if (item.getMoveOutStatus().equals("Approved")) {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.moveRequestButton.setVisibility(View.GONE);
                holder.actionText.setText(this.context.getResources().getText(R.string.moveout_account_closing));
            } else if (item.getMoveOutStatus().equals("PayBill") && status.equals("NotStarted")) {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.moveRequestButton.setVisibility(View.GONE);
                holder.actionText.setText(this.context.getResources().getText(R.string.moveout_pay_bill));
            } else if (item.getMoveOutStatus().equals("NoValidMuncipalDate") && status.equals("NotStarted")) {
                holder.moveRequestButton.setVisibility(View.GONE);
                holder.actionText.setVisibility(View.GONE);
            } else if (item.getMoveOutStatus().equals("InProgress") && status.equals("NotStarted")) {
                holder.moveRequestButton.setVisibility(View.GONE);
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText(this.context.getResources().getText(R.string.moveout_inprogress));
            } else {
                holder.moveRequestButton.setVisibility(View.GONE);
                holder.actionText.setVisibility(View.GONE);
            }
            Log.d("AmountDetailsChannel", amtDue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public MoveOutViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.move_out_adapter, parent, false);
        return new MoveOutViewHolder(v);
    }

    /**
     * Returns this so creation and setup can be chained; each call replaces the list rather than
     * adding to it.
     */
    public MoveOutAdapter setData(Context context, List<ProductRecord> bills, String userId1) {
        this.items = bills;

        this.context = context;
        this.userId = userId1;

        utils = new AppPreferences();
        return this;
    }

    /**
     * Holder for one account row. Its listeners are set once in the constructor and read the item
     * field at click time, so they act on whichever account was bound last.
     */
    public class MoveOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ProductRecord item;
        TextView accountIdText,startDateText,endDateText,actionText, inProgressText;
        Button moveRequestButton;
        LinearLayout linearOne, contractDateLayout;
        RelativeLayout relLayout;

        public MoveOutViewHolder(View itemView) {
            super(itemView);
            accountIdText = (TextView) itemView.findViewById(R.id.account_id);
            actionText = (TextView) itemView.findViewById(R.id.account_id3);
            inProgressText = (TextView) itemView.findViewById(R.id.in_progress);
            moveRequestButton = (Button) itemView.findViewById(R.id.move_request);
            linearOne= (LinearLayout) itemView.findViewById(R.id.linear_one);
            relLayout= (RelativeLayout) itemView.findViewById(R.id.rel_layout);
            startDateText= (TextView) itemView.findViewById(R.id.start_date);
            endDateText= (TextView) itemView.findViewById(R.id.end_date);
            contractDateLayout= (LinearLayout) itemView.findViewById(R.id.lo_ContractDate);
            moveRequestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MoveOutRequestActivity.class);
                    intent.putExtra("persionId", item.getAccountId());
                    // The request screen receives an empty balance, and the account id is sent
                    // under both the person and account keys.
                    intent.putExtra("OutstandingBalance", "");
                    intent.putExtra("AccountID", item.getAccountId());
                    context.startActivity(intent);
                }
            });
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action is chosen by comparing the shown text with localized strings, so
                    // text set in onBindViewHolder must match these resources exactly; text that
                    // matches none does nothing on click.
                    if (actionText.getText().equals(context.getResources().getText(R.string.str_select_refund))) {
                        // The balance is negated before being passed on, e.g. "-150.5" becomes
                        // 150.5. parseDouble throws on a null or non-numeric balance.
                        double am = Double.parseDouble(item.getBalance()) * -1;
                        Log.d("ADDC_MOBILE_API_FLOWAms", "Amount: " + String.valueOf(am));

                        Intent intent = new Intent(context, RefundTransferToAnoPropertyNew.class);
                        intent.putExtra("persionId", item.getAccountId());
                        intent.putExtra("OutstandingBalance", String.valueOf(am));
                        intent.putExtra("AccountID", item.getAccountId());
                        context.startActivity(intent);

                    } else if (actionText.getText().equals(context.getResources().getText(R.string.moveout_pay_bill))) {
                        Hashtable<Integer, Object> accountHashTable = new Hashtable<Integer, Object>();
                        ArrayList<AccountItem> myAccountList = new ArrayList<AccountItem>();
                        AccountItem myAccount = new AccountItem();
                        myAccount.setAccountNumber(item.getAccountId());
                        // Here the balance is passed on unchanged in sign, but it goes through a
                        // double first, so "150" is sent as "150.0".
                        double am = Double.parseDouble(item.getBalance());
                        Log.d("ADDC_MOBILE_API_FLOWAm", "Amount: " + String.valueOf(am));
                        myAccount.setAmount(String.valueOf(am));
                        myAccountList.add(myAccount);
                        AccountItem myAccountDetails1 = myAccountList.get(0);
                        // The payment screen receives a table keyed by index; the single account
                        // goes in under key 0.
                        accountHashTable.put(0, myAccountDetails1);
                        Intent intent = new Intent(context, MyAccountPaymentActivity.class);
                        intent.putExtra("MyAccountBean", accountHashTable);
                        context.startActivity(intent);
                    } else if (actionText.getText().equals(context.getResources().getText(R.string.moveout_account_closing))) {
                        // The closing text opens a document viewer for this account.
                        Intent intent = new Intent(context, MoveOutPDFViewer.class);
                        intent.putExtra("accountID", item.getAccountId());
                        context.startActivity(intent);
                    }
                }
            });


        }

        /**
         * The holder's own click handler is empty; clicks are handled by the two listeners set in
         * the constructor.
         */
        @Override
        public void onClick(View v) {
        }

    }
}
