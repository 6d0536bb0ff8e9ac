/*
 * Shows asset records as rows, each with a description, a time and a nested list of that record's
 * values. The list starts empty and is replaced through setList, which also asks the list to
 * redraw. On every bind, getView builds a fresh AssetsValueAdapter, attaches it to the row's
 * nested MyListView and hands it the record's values, so a recycled row's nested list never shows
 * values from its previous position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.AssetsList;
import com.zaltatia.yjy.ui.entity.AssetsValue;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;

public class AssetsListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AssetsList> list = new ArrayList<>();
    private LayoutInflater inflater;

    private AssetsValueAdapter valueAdapter;

    public AssetsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
        AssetsListViewHolder holder;
        if (convertView == null) {
            holder = new AssetsListViewHolder();
            convertView = inflater.inflate(R.layout.item_assets_time, null);
            holder.timeView =  convertView.findViewById(R.id.time_tv);
            holder.sviView = convertView.findViewById(R.id.svi_tv);
            holder.listView =  convertView.findViewById(R.id.list_lv);
            // 绑定到ViewHolder对象
            convertView.setTag(holder);
        } else {
            holder = (AssetsListViewHolder) convertView.getTag();
        }
        AssetsList assetsList=list.get(position);
        holder.timeView.setText(assetsList.getRec_desc());
        holder.sviView.setText(assetsList.getAddtime());
        // Since a new adapter is created on each bind, this field only ever refers to the adapter
        // of the most recently bound row.
        valueAdapter=new AssetsValueAdapter(context);
        holder.listView.setAdapter(valueAdapter);
        ArrayList<AssetsValue> value=assetsList.getValue();
        valueAdapter.setValues(value);
        return convertView;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear on the next redraw.
     */
    public void setList(ArrayList<AssetsList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class AssetsListViewHolder {
        TextView timeView;
        TextView sviView;
        MyListView listView;
    }
}
