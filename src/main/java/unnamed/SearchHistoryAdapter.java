/*
 * Shows search history entries as single-text rows, taking each entry's name from the
 * SearchHotList list and reusing row views through a holder stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SearchHotList;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference, so entries added to this list appear once the widget asks the adapter for
     * the count again.
     */
    private ArrayList<SearchHotList> history;

    public SearchHistoryAdapter(Context context, ArrayList<SearchHotList> history) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.history = history;
    }

    @Override
    public int getCount() {
        return history.size();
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
        SearchHistoryViewHolder holder;
        if (convertView == null) {
            // A new holder is created only for a freshly inflated row; recycled rows reuse the
            // holder stored in their tag.
            holder = new SearchHistoryViewHolder();
            convertView = inflater.inflate(R.layout.search_history_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }

        SearchHotList item = history.get(position);
        holder.nameText.setText(item.getName());
        return convertView;
    }

    class SearchHistoryViewHolder {
        TextView nameText;
    }

}
