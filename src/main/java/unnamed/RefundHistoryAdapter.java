/*
 * Shows the negotiation history of a refund, one row per entry with a title, a content line and a
 * formatted time. Rows are built with View.inflate and cached through a tagged holder. Each bind
 * reads everything by position from the list passed to the constructor, which is held by
 * reference. The content line joins the localized return_money_desc prefix to the content of the
 * entry's first inner element.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.RefundTopContent;

import java.util.ArrayList;

public class RefundHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RefundTopContent> items;

    public RefundHistoryAdapter(Context context, ArrayList<RefundTopContent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no item, and getItemId always returns 0, so callers index the list themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RefundHistoryHolder holder;
        if (view == null) {
            // View.inflate with a null root produces a row without a parent, which the ListView
            // then attaches.
            view = View.inflate(context, R.layout.item_negotiation_history, null);
            holder = new RefundHistoryHolder();
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (RefundHistoryHolder) view.getTag();
        }

        holder.title.setText(items.get(position).getTitle());
        // Reads only the first element of each entry's list. Every entry therefore needs at least
        // one element, or the bind throws.
        holder.content.setText(context.getResources().getString(R.string.return_money_desc) + items.get(position).getList().get(0).getContent());
        // The entry time is formatted through DateUtil before it is shown.
        String addTime = DateUtil.formatTime(items.get(position).getTime());
        holder.time.setText(addTime);

        return view;
    }

    class RefundHistoryHolder {
        TextView title, content, time;
    }
}
