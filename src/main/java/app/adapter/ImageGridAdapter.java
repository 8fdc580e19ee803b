/*
 * Shows each BitmapLabel of a list as a grid cell with its bitmap and label. getView inflates a
 * cell only when the grid has no recycled view to offer. It caches the cell's two child views in a
 * holder stored as the view's tag, then refills them from the item at the given position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatix.utilityapp.R;
import com.gallatix.utilityapp.data.BitmapLabel;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<BitmapLabel> items;

    public ImageGridAdapter(Context context, List<BitmapLabel> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridItemViewHolder holder;
        // A null convertView means no recycled cell is available; otherwise the cell and its
        // holder already exist and only their contents are replaced below.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            holder = new GridItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
        }

        BitmapLabel item = items.get(position);
        holder.icon.setImageBitmap(item.bitmap);
        holder.title.setText(item.label);
        return convertView;
    }

    /**
     * Holds the cell's child views so a recycled cell can skip findViewById.
     */
    private static class GridItemViewHolder {
        ImageView icon;
        TextView title;
    }

}
