/*
 * Shows step-source entries as labels whose background and text color depend on the entry's state
 * code "0" or "1". It reuses recycled views but keeps no holder, so the label is looked up again
 * on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.StepsSourceListBean;

import java.util.ArrayList;

/**
 * 功能描述:步数明细适配器
 */
public class StepsSourceAdapter extends BaseAdapter {
    /**
     * Read by position on every bind; a null list makes getCount throw a NullPointerException.
     */
    private ArrayList<StepsSourceListBean> items;
    private Context context;

    public StepsSourceAdapter(Context context, ArrayList<StepsSourceListBean> list) {
        this.context = context;
        items = list;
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

        // A recycled view is reused as it is; only when none is given is the item layout inflated,
        // with no parent.
        View view = convertView;

        if (convertView == null) {
            view = View.inflate(context, R.layout.item_steps_source_list, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_item);
        textView.setText(items.get(position).getName());
        // A null state throws a NullPointerException here; any state other than "0" or "1" keeps
        // the background and color the recycled view already had.
        if (items.get(position).getState().equals("0")){
            textView.setBackgroundResource(R.drawable.bill_type_item_background_press_shape2);
            textView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
        } else if (items.get(position).getState().equals("1")){
            textView.setBackgroundResource(R.drawable.bill_type_item_background_press_shape);
            textView.setTextColor(context.getResources().getColor(R.color.tab_text));
        }

        return view;
    }


}
