/*
 * Lists direct-debit accounts owned by someone else in a RecyclerView, each row showing account
 * number, alias, a localized status and a bill-smoothing button. onBindViewHolder maps the
 * account's status and bill-smoothing strings to labels, colours and button text, and wires three
 * click handlers. The checkbox writes the selection back into the shared accounts list, the button
 * opens the subscribe or unsubscribe screen, and tapping an active row opens
 * DdrAccountDetailsActivity. Selection state lives in the AccountInfo objects, and
 * notifyAccountsChanged hands that list to the OtherAccountsListener supplied by the caller.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.activity.DdrAccountDetailsActivity;
import com.gallatix.utilityapp.activity.DdrBillSmoothingSubscribeActivity;
import com.gallatix.utilityapp.activity.DdrBillSmoothingUnsubscribe;
import com.gallatix.utilityapp.utils.AppPreferences;

import app.model.AccountInfo;

import java.util.List;

public class OtherAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<AccountInfo> accounts;
    /**
     * Receives the whole accounts list, with its current selections, from notifyAccountsChanged.
     */
    private OtherAccountsListener listener;

    public OtherAccountAdapter(final Activity activity, List<AccountInfo> accounts, OtherAccountsListener listener) {
        this.activity = activity;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a pooled holder only for the same
     * position. onCreateViewHolder ignores the value and inflates the same layout for every row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final OtherAccountViewHolder holder = (OtherAccountViewHolder) holder1;
        // The row layout is shared with the self-account list; for other accounts the premise rows
        // are hidden and the alias row is shown instead.
        holder.premiseIdLayout.setVisibility(View.GONE);
        holder.premiseAddLayout.setVisibility(View.GONE);
        holder.aliasLayout.setVisibility(View.VISIBLE);
        holder.accountIdText.setText(accounts.get(position).getAccountNumber());
        // The recognised statuses are exactly "Active", "Not Active", "Rejected" and "In
        // Progress"; any other value leaves the status text and colour as they were.
        if (accounts.get(position).getStatus().equals("Active")) {
            holder.statusText.setText(activity.getResources().getString(R.string.ddr_active));
        } else if (accounts.get(position).getStatus().equals("Not Active")) {
            holder.statusText.setText(activity.getResources().getString(R.string.ddr_inactive));
        } else if (accounts.get(position).getStatus().equals("Rejected")) {
            holder.statusText.setText(activity.getResources().getString(R.string.ddr_rejected));
        } else if (accounts.get(position).getStatus().equals("In Progress")) {
            holder.statusText.setText(activity.getResources().getString(R.string.ddr_Inprogress));
        }
        holder.aliasText.setText(accounts.get(position).getAliasName());
        if (accounts.get(position).getStatus().equals("Active")) {
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.ddr_color));
        } else if (accounts.get(position).getStatus().equals("Not Active")) {
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.ddr_dark_grey));
        } else if (accounts.get(position).getStatus().equals("Rejected")) {
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.ddr_red_dull));
        } else if (accounts.get(position).getStatus().equals("In Progress")) {
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.ddr_yellow));
        }
        // For example, bill-smoothing status "Active" labels the button unsubscribe, "Not Active"
        // labels it subscribe, and any other value hides the button.
        if (accounts.get(position).getBillSmoothingStatus().equals("Active")) {
            holder.subscribeButton.setText(activity.getResources().getString(R.string.ddr_bs_unsubscribe));
        } else if (accounts.get(position).getBillSmoothingStatus().equals("Not Active")) {
            holder.subscribeButton.setText(activity.getResources().getString(R.string.ddr_bs_subscribe));
        } else {
            holder.subscribeButton.setVisibility(View.GONE);
        }
        if (accounts.get(position).isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The block meant only for active accounts is hidden for every other status.
        if (!accounts.get(position).getStatus().equals("Active"))    {
            holder.activeLayout.setVisibility(View.GONE);
        }
        // If selected
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean isChecked = cb.isChecked();
                // The new checked state is stored in the AccountInfo at the holder's current
                // adapter position, and then the whole list is rebound so every checkbox reflects
                // the model.
                accounts.get(holder.getAdapterPosition()).setSelected(isChecked);
                OtherAccountAdapter.this.notifyDataSetChanged();
            }
        });

        // bill smoothing
        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The target screen is chosen by the bill-smoothing status at click time. Any
                // other status returns here, so intent is set whenever it is used below; the
                // account number travels under "AccountID".
                if (accounts.get(position).getBillSmoothingStatus().equals("Not Active")) {
                    intent = new Intent(activity, DdrBillSmoothingSubscribeActivity.class);
                } else if (accounts.get(position).getBillSmoothingStatus().equals("Active")) {
                    intent = new Intent(activity, DdrBillSmoothingUnsubscribe.class);
                } else {
                    return;
                }
                intent.putExtra("AccountID", accounts.get(holder.getAdapterPosition()).getAccountNumber());
                activity.startActivity(intent);
            }
        });
        // Show Account details
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only active accounts open the details screen. The extras carry account number,
                // bank name, IBAN and bill-smoothing status, and AccountType "Other" tells the
                // screen which kind of account it shows.
                if (accounts.get(position).getStatus().equals("Active")) {
                    Intent intent = new Intent(activity, DdrAccountDetailsActivity.class);
                    intent.putExtra("AccountType", "Other");
                    intent.putExtra("Accountid", accounts.get(holder.getAdapterPosition()).getAccountNumber());
                    intent.putExtra("BankName", accounts.get(holder.getAdapterPosition()).getBankName());
                    intent.putExtra("IbanNumber", accounts.get(holder.getAdapterPosition()).getIbanNumber());
                    intent.putExtra("BillSmoothingStatus", accounts.get(holder.getAdapterPosition()).getBillSmoothingStatus());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddr_my_account_list,parent,false);
        return new OtherAccountViewHolder(view);
    }

    private class OtherAccountViewHolder extends RecyclerView.ViewHolder {
        TextView accountIdText;
        TextView statusText;
        TextView aliasText;
        Button subscribeButton;
        CheckBox checkBox;
        RelativeLayout rowLayout;
        RelativeLayout aliasLayout;
        RelativeLayout activeLayout;
        RelativeLayout premiseIdLayout;
        RelativeLayout premiseAddLayout;

        public OtherAccountViewHolder(View itemView) {
            super(itemView);
            accountIdText = (TextView) itemView.findViewById(R.id.account_id_my_account);
            statusText = (TextView) itemView.findViewById(R.id.account_status_my_account);
            aliasText = (TextView) itemView.findViewById(R.id.premise_alias_text);
            subscribeButton = (Button) itemView.findViewById(R.id.bill_smooth_other_account);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_item_my_account);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.ll_row_item);
            aliasLayout = (RelativeLayout) itemView.findViewById(R.id.rl_alias);
            activeLayout = (RelativeLayout) itemView.findViewById(R.id.rlShowIfActive);
            premiseIdLayout = (RelativeLayout) itemView.findViewById(R.id.rl_premise_id);
            premiseAddLayout = (RelativeLayout) itemView.findViewById(R.id.rl_premise_add);
        }
    }

    /**
     * Passes the current list, including selections made through the checkboxes, to the listener,
     * which must be non-null when this is called.
     */
    public void notifyAccountsChanged() {
        listener.onAccountsChanged(accounts);
    }

    /**
     * A callback supplied to the constructor; it receives the accounts list on
     * notifyAccountsChanged.
     */
    public interface OtherAccountsListener {
        void onAccountsChanged(List<AccountInfo> accounts);
    }
}
