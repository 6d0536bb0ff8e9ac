/*
 * Binds ValuesPackage entries to value_package_item rows, reusing row views through a tagged
 * holder. Each row shows a fixed pack name, the pack's type in the price field, its limit time and
 * its add time. The type passed at construction decides, once for all rows, whether the picked or
 * not-picked label is shown.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ValuesPackage;

import java.util.ArrayList;

/**
 * One row per value pack: its kind, validity and the time it was got. In type 2, where packs are
 * picked for a donation, each row also says whether it is picked.
 */
public class GiftCenterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ValuesPackage> packages;
    /**
     * Only 2 is checked; every other value hides the picked label.
     */
    private int type;

    public GiftCenterAdapter(Context context, ArrayList<ValuesPackage> packages, int type) {
        this.packages = packages;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackHolder holder;
        if (convertView == null) {
            holder = new PackHolder();
            convertView = inflater.inflate(R.layout.value_package_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.limitView = (TextView) convertView.findViewById(R.id.use_time_tv);
            holder.addTimeView = (TextView) convertView.findViewById(R.id.add_time_tv);
            holder.selectView = (TextView) convertView.findViewById(R.id.activationed_tv);
            // The buy hint and buy button are hidden once, when the row is inflated; nothing in
            // the adapter shows them again, so recycled rows keep them hidden.
            convertView.findViewById(R.id.no_buy_hint_tv).setVisibility(View.GONE);
            convertView.findViewById(R.id.to_buy_tv).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (PackHolder) convertView.getTag();
        }

        ValuesPackage pack = packages.get(position);
        holder.nameView.setText("超值包");
        // The price view carries the pack's type, not a price.
        holder.typeView.setText(pack.getType());
        holder.limitView.setText(pack.getLimittime());
        holder.addTimeView.setText(pack.getAddtime());
        if (type == 2) {
            holder.selectView.setVisibility(View.VISIBLE);
            // Read from the pack at each bind, so whoever toggles the pack's selection must call
            // notifyDataSetChanged for the label to change.
            holder.selectView.setText(pack.isSelected() ? "已选择" : "未选择");
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class PackHolder {
        TextView nameView, typeView, limitView, addTimeView, selectView;
    }
}
