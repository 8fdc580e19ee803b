/*
 * Binds a list of AccountItem2 entries into a RecyclerView that shows bank-debit accounts in two
 * row shapes: a header (view type 0) and an account line (view type 1). getItemViewType reads each
 * item's own view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder according to the item's owner type, "self" or "other". The
 * adapter keeps the list and activity by reference and reads them on every bind, with the activity
 * supplying the string resources for the header labels.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallatix.utilityapp.R;

import app.model.AccountItem2;

import java.util.List;

public class BankDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    private Activity activity;
    private List<AccountItem2> items;

    public BankDetailAdapter(Activity activity, List<AccountItem2> items)
      {
        this.activity = activity;
        this.items = items;
      }

    @Override
    public int getItemCount()
      {
        return items.size();
      }

    /**
     * Falls back to type 0 (the header layout) when the list or the item at this position is null,
     * so even a null slot gets a holder that onCreateViewHolder can build.
     */
    @Override
    public int getItemViewType(int position)
      {
        if (items != null)
          {
            AccountItem2 item = items.get(position);
            if (item != null)
              {
                return item.getViewType();
              }
          }
        return 0;
      }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position)
      {
        AccountItem2 item = items.get(position);
        // A null item returns at once, leaving the holder exactly as it was last bound.
        if (item == null) return;

        int type = item.getViewType();
        // Only types 0 and 1 are handled, and the casts below depend on onCreateViewHolder having
        // built the holder class for the same type, which holds because both sides take the type
        // from the item's getViewType().
        switch (type)
          {
            // header row
            case 0:
              {
                // A "self" header labels the third column as premise address and makes it visible
                // again, because a recycled header holder may have been hidden by the "other"
                // branch; an owner type that is neither string leaves the header untouched.
                if (item.getOwnerType().equals("self"))
                  {
                    final BankHeaderViewHolder holder = (BankHeaderViewHolder) holder1;
                    holder.headerTitle.setText(activity.getResources().getString(R.string.ddr_bank_subs_my_acc));
                    holder.accountIdText.setText(activity.getResources().getString(R.string.ddr_bank_accid));
                    holder.premiseIdText.setText(activity.getResources().getString(R.string.ddr_bank_premiseid));
                    holder.premiseAddText.setText(activity.getResources().getString(R.string.ddr_bank_premiseadd));
                    holder.premiseAddText.setVisibility(View.VISIBLE);
                  }
                else if (item.getOwnerType().equals("other"))
                  {
                    final BankHeaderViewHolder holder = (BankHeaderViewHolder) holder1;
                    holder.headerTitle.setText(activity.getResources().getString(R.string.ddr_bank_subs_other_acc));
                    holder.accountIdText.setText(activity.getResources().getString(R.string.ddr_bank_accid));
                    holder.premiseIdText.setText(activity.getResources().getString(R.string.ddr_bank_alias));
                    // INVISIBLE rather than GONE keeps the address label's space in the layout.
                    holder.premiseAddText.setVisibility(View.INVISIBLE);
                  }
                break;
              }
            // list row
            case 1:
              {
                if (item.getOwnerType().equals("self"))
                  {
                    // Both visibility states are set explicitly so a recycled row never keeps the
                    // border of the item it showed before.
                    if (item.isBorderVisible())
                      {
                        ((BankListViewHolder) holder1).borderText.setVisibility(View.VISIBLE);
                      }
                    else
                      {
                        ((BankListViewHolder) holder1).borderText.setVisibility(View.GONE);
                      }
                    final BankListViewHolder holder = (BankListViewHolder) holder1;
                    holder.accountIdText.setText(item.getAccountNumber());
                    holder.premiseIdText.setText(item.getPremiseId());
                    holder.premiseAddText.setText(item.getPremiseAddress());
                    holder.premiseAddText.setVisibility(View.VISIBLE);
                  }
                else if (item.getOwnerType().equals("other"))
                  {
                    if (item.isBorderVisible())
                      {
                        ((BankListViewHolder) holder1).borderText.setVisibility(View.VISIBLE);
                      }
                    else
                      {
                        ((BankListViewHolder) holder1).borderText.setVisibility(View.GONE);
                      }
                    final BankListViewHolder holder = (BankListViewHolder) holder1;
                    holder.accountIdText.setText(item.getAccountNumber());
                    // For other-owner accounts the premise id column shows the alias name,
                    // matching the alias label that the "other" header puts above it.
                    holder.premiseIdText.setText(item.getAliasName());
                    holder.premiseAddText.setVisibility(View.INVISIBLE);
                  }
                break;
              }
          }
      }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position)
      {
        RecyclerView.ViewHolder holder = null;
        // The switch value is the view type from getItemViewType, despite the parameter name. For
        // example, an item whose getViewType() is 1 inflates ddr_bank_detail_recycler_list and
        // gets a BankListViewHolder; any type other than 0 or 1 throws.
        switch (position)
          {
            case 0:
              {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddr_bank_detail_recycler_header, parent, false);
                holder = new BankHeaderViewHolder(view);
                break;
              }
            case 1:
              {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddr_bank_detail_recycler_list, parent, false);
                holder = new BankListViewHolder(view);
                break;
              }
            default:
              {
                throw new RuntimeException("No match for " + position + ".");
              }
          }
        return holder;
      }

    /**
     * Holds the four text views of an account line, looked up once per inflated view so binding
     * does not search the view tree again.
     */
    private class BankListViewHolder extends RecyclerView.ViewHolder
      {
        private TextView accountIdText;
        private TextView premiseIdText;
        private TextView premiseAddText;
        private TextView borderText;

        public BankListViewHolder(View itemView)
          {
            super(itemView);
            accountIdText = (TextView) itemView.findViewById(R.id.tv_bank_list_accid);
            premiseIdText = (TextView) itemView.findViewById(R.id.tv_bank__list_premiseid);
            premiseAddText = (TextView) itemView.findViewById(R.id.tv_bank_list_premiseadd);
            borderText = (TextView) itemView.findViewById(R.id.tvBorder);
          }
      }

    /**
     * Holds the header's title and three column labels; binding only changes their text and
     * visibility.
     */
    private class BankHeaderViewHolder extends RecyclerView.ViewHolder
      {
        private TextView headerTitle;
        private TextView accountIdText;
        private TextView premiseIdText;
        private TextView premiseAddText;

        public BankHeaderViewHolder(View view)
          {
            super(view);
            headerTitle = (TextView) view.findViewById(R.id.tv_list_head);
            accountIdText = (TextView) view.findViewById(R.id.tv_bank_accid);
            premiseIdText = (TextView) view.findViewById(R.id.tv_bank_premiseid);
            premiseAddText = (TextView) view.findViewById(R.id.tv_bank_premiseadd);
          }
      }
  }
