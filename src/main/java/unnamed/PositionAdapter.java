/*
 * Renders horizontal tabs, each a text label whose background and colour show whether its entry is
 * checked. The checked background depends on where the tab sits, giving the first and last tabs
 * their own images. Unchecked tabs share one background. Views and their TextView holder are
 * recycled through the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.NewMainPreferentialPosition;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<NewMainPreferentialPosition> positions;

    public PositionAdapter(Context context, ArrayList<NewMainPreferentialPosition> positions) {
        this.context = context;
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return positions.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PositionHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_horizontal_listview, null);

            holder = new PositionHolder();

            holder.text = (TextView)convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        }else{
            holder = (PositionHolder)convertView.getTag();
        }

        NewMainPreferentialPosition item = positions.get(i);

        holder.text.setText(item.getName());

        // A checked tab at index 0 takes the first image, one at the last index takes the end
        // image, and any other index takes the middle one. For example, with 4 tabs a checked tab
        // at index 3 gets czwm_x. With a single tab, index 0 is tested first, so it gets czp_x.
        if (item.isChecked()){
            if (i==0){
                holder.text.setBackgroundResource(R.mipmap.czp_x);
            }else if (i==positions.size()-1){
                holder.text.setBackgroundResource(R.mipmap.czwm_x);
            }else{
                holder.text.setBackgroundResource(R.mipmap.mzth_x);
            }
            holder.text.setTextColor(context.getResources().getColor(R.color.daili_color));
        }else{
            holder.text.setBackgroundResource(R.mipmap.mzte_h);
            holder.text.setTextColor(context.getResources().getColor(R.color.main_text_color));
        }

        return convertView;
    }

    class PositionHolder{
        TextView text;
    }
}
