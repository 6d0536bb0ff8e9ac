package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.entity.BrandSupplyTabs;

import java.util.ArrayList;

/**
 * One cell per brand supply tab, showing its name. The adapter keeps the list it is given, so
 * changes to that list show after notifyDataSetChanged.
 */
public class BrandSupplyTabAdapter extends ArrayAdapter<BrandSupplyTabs> {

    public BrandSupplyTabAdapter(Context context, ArrayList<BrandSupplyTabs> tabs) {
        super(context, android.R.layout.simple_list_item_1, tabs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
