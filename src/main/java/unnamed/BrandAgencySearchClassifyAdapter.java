/*
 * Shows BrandAgencySearchClassify names in a list where one row, tracked by selectedPosition, is
 * marked as selected. setSelectedPosition stores the new index and makes the list rebind its rows.
 * getView then compares each row's position with that index to choose the indicator line and the
 * background colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandAgencySearchClassify;

import java.util.ArrayList;

public class BrandAgencySearchClassifyAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAgencySearchClassify> classifies; // 数据
    /**
     * A value outside 0..count-1 leaves every row unselected.
     */
    private int selectedPosition = 0;   //默认为第一个

    public BrandAgencySearchClassifyAdapter(Context context, ArrayList<BrandAgencySearchClassify> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BrandAgencySearchClassifyHolder holder ;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brand_agency_search_listview, null);

            holder = new BrandAgencySearchClassifyHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv);
            holder.line = (TextView) convertView.findViewById(R.id.tv_line);

            convertView.setTag(holder);
        } else {
            holder = (BrandAgencySearchClassifyHolder) convertView.getTag();
        }

        //设置选定颜色
        if (position == selectedPosition) {
            holder.line.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.line.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.agency_search_bg));
        }

        String name = classifies.get(position).getName();

        holder.name.setText(name);

        return convertView;
    }

    class BrandAgencySearchClassifyHolder{
        TextView name;
        TextView line;
    }

    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged makes every visible row rebind, so the old selection loses its
        // highlight and the new one gains it.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
