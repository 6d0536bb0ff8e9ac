/*
 * Shows a plain list of notifications, each row with a title, an intro and a formatted add time.
 * getView inflates a row only when no recycled view is passed, and caches its three text views in
 * a tagged holder. All three views are set on every bind. getItem and getItemId return
 * placeholders, so item data is reached only through the list given to the constructor, which is
 * held by reference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.NotificationList;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NotificationList> items;

    public NotificationAdapter(Context context, ArrayList<NotificationList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHolder holder;
        if (convertView == null) {
            holder = new NotificationHolder();
            // No inflater field is kept, so LayoutInflater.from is called for each new row. With a
            // null parent, the layout's root gets no layout params from a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.notifacation_item, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.notic_type);
            holder.contentView = (TextView) convertView.findViewById(R.id.noti_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.notic_time);
            convertView.setTag(holder);
        } else {
            holder = (NotificationHolder) convertView.getTag();
        }
        NotificationList notificationList = items.get(position);
        holder.typeView.setText(notificationList.getTitle());
        holder.contentView.setText(notificationList.getIntro());
        // The shown time is DateUtil.formatTime applied to the raw add time.
        holder.timeView.setText(DateUtil.formatTime(notificationList.getAddtime()));
        return convertView;
    }

    class NotificationHolder {
        TextView typeView, contentView, timeView;
    }
}
