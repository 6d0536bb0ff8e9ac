/*
 * Lists bill types as text items, each styled by its select flag: selected items get the pressed
 * background and red text, and the rest get the normal background and main text color. Rows are
 * inflated once and their text view is cached in a holder tag for reuse. Selection lives on the
 * BillType objects themselves, so a caller changes a flag and then has the list redrawn to restyle
 * it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BillType;

import java.util.ArrayList;

public class BillTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BillType> types;

    public BillTypeAdapter(Context context, ArrayList<BillType> types) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.types=types;
    }

    @Override
    public int getCount() {
        return types.size();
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
        BillTypeViewHolder holder;
        if (convertView == null) {
            holder = new BillTypeViewHolder();
            convertView = inflater.inflate(R.layout.bii_type_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        } else {
            holder = (BillTypeViewHolder) convertView.getTag();
        }
        BillType type=types.get(position);
        holder.nameView.setText(type.getName());
        // Both branches set the background and the text color together, so a recycled view never
        // keeps the selected styling of an earlier item.
        if(type.isSelect()){
            holder.nameView.setBackgroundResource(R.drawable.bill_type_item_background_press_shape);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.mark_red_text));
        }else {
            holder.nameView.setBackgroundResource(R.drawable.bill_type_item_background_shape);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.main_text_color));
        }
        return convertView;
    }

    class BillTypeViewHolder {
        TextView nameView;

        private BillTypeViewHolder() {}
    }
}
