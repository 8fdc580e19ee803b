/*
 * Lists notifications with a read or unread icon, the title and a short preview of the
 * description. getView reuses recycled rows through a holder kept in the view's tag. It then
 * refills the three views from the notification at the given position.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.NotificationItem;

import com.gallatix.utilityapp.R;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<NotificationItem> notifications;
	private LayoutInflater inflater = null;
	/**
	 * Shared across calls; refers to whichever row is being bound.
	 */
	private NotificationViewHolder holder;
	private NotificationItem selected = null;
	public NotificationAdapter(Activity act, ArrayList<NotificationItem> notifications) {
		this.activity = act;
		this.notifications = notifications;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the notification.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new NotificationViewHolder();
			convertView = inflater.inflate(R.layout.fragment_notification_list_item, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.notific);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.notific_text);
            holder.descText=(TextView) convertView
                    .findViewById(R.id.notific_desc);

			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}

		if (notifications.size() > 0) {
			selected=null;
			selected = notifications.get(position);

			// Status "1", in any letter case, marks a read item with a plain title; any other
			// value gets the unread icon and a bold title.
			if(selected.getStatus().equalsIgnoreCase("1")){
				holder.icon.setImageResource(R.drawable.read_news);
				holder.titleText.setTextAppearance(activity, R.style.addcTextViewBlack);
			}else{
				holder.icon.setImageResource(R.drawable.unread_news);
				holder.titleText.setTextAppearance(activity, R.style.addcTextViewBlackBold);
			}
			holder.titleText.setText(selected.getTitle());
			// The preview keeps at most the first 20 characters, e.g. a 35-character description
			// shows 20 and a 12-character one shows all 12.
			holder.descText.setText(selected.getDescription().substring(0, Math.min(20, selected.getDescription().length())));
		}
		return convertView;
	}

	public static class NotificationViewHolder {
		private TextView titleText, descText;
		private ImageView icon;

	}

}
