/*
 * Lists accounts with a checkbox and a formatted balance, and tracks which rows are checked.
 * getView binds each row and installs a fresh listener for that position on its checkbox. When a
 * box changes, the listener records the position in checkedStates and copies the state into the
 * account's selected flag. Callers can then read either the table through getCheckedStates or the
 * flags in the list they passed in.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AccountItem;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.utils.AppPreferences;
import com.gallatix.utilityapp.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.Hashtable;

public class MyAccountsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AccountItem> accounts;

    private LayoutInflater inflater = null;

    /**
     * One holder field is shared by every getView call; it only refers to the row currently being
     * bound.
     */
    private MyAccountsViewHolder holder;
    private AccountItem selected = null;

    /**
     * Keys are positions whose box is checked, and unchecking removes the key. For example,
     * checking rows 0 and 2 and then unchecking 0 leaves only {2=true}.
     */
    private Hashtable<Integer, Boolean> checkedStates = new Hashtable<Integer, Boolean>();

    public MyAccountsAdapter(Activity act, ArrayList<AccountItem> accounts) {
        activity = act;
        this.accounts = accounts;
        inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public Hashtable<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the account.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new MyAccountsViewHolder();
            convertView = inflater.inflate(R.layout.fragment_myaccounts_list_item, null);

            holder.itemNameText = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.itemNameText.setVisibility(View.GONE);
            holder.accNumberText = (TextView) convertView
                    .findViewById(R.id.acc_number);
            holder.balanceText = (TextView) convertView.findViewById(R.id.balance_amt);
            holder.nextArrow = (ImageView) convertView.findViewById(R.id.next_arrow);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_item);
            convertView.setTag(holder);
            // Each child view is also stored under its own id as a keyed tag, alongside the holder
            // under the default tag.
            convertView.setTag(R.id.acc_number, holder.accNumberText);
            convertView.setTag(R.id.item_name, holder.itemNameText);
            convertView.setTag(R.id.balance_amt, holder.balanceText);
            convertView.setTag(R.id.check_item, holder.checkBox);
        } else {
            holder = (MyAccountsViewHolder) convertView.getTag();
        }

        holder.checkBox.setTag(position);
        // The new listener replaces the recycled box's old one before setChecked runs below. A
        // change fired by setChecked is therefore recorded for this position, not for the row the
        // view showed before.
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(position, activity));

        if (accounts.size() > 0) {
            selected = null;
            selected = accounts.get(position);

            holder.accNumberText.setText(selected.getAccountNumber());
            // Double.valueOf throws on a null or non-numeric balance. Arabic shows Arabic digits.
            String balance = CurrencyFormatter.getInstance().formatAmount(Double.valueOf(selected.getAmount()));
            String dueAmount = AppPreferences.getLanguage(activity).equalsIgnoreCase("ar") ? CurrencyFormatter.getInstance().localizeDigits(balance) : balance;
            // The box is restored from the account's own flag, because the view may have been
            // recycled from another row.
            holder.checkBox.setChecked(accounts.get(position).isSelected());
            holder.balanceText.setText(dueAmount);
        }
        return convertView;
    }

    public static class MyAccountsViewHolder {
        private TextView itemNameText;
        private TextView accNumberText;
        private TextView balanceText;
        private ImageView nextArrow;
        private CheckBox checkBox;

    }

    public class CheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {

        int position;
        Activity activity;

        public CheckedChangeListener(int position, Activity activity) {
            this.position = position;
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            System.out.println("isChecked::" + isChecked);
            // The tag and the stored position come from the same getView call, so both name the
            // same account.
            int getPosition = (Integer) buttonView.getTag();
            if (isChecked) {
                checkedStates.put(position, isChecked);
            } else {
                checkedStates.remove(position);
            }
            AccountItem accountItem = accounts.get(getPosition);
            accountItem.setSelected(buttonView.isChecked());
            // Writes the same object back at its index; setSelected on the line above has already
            // changed it.
            accounts.set(this.position, accountItem);

        }

    }

}
