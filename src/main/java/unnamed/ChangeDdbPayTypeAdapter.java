/*
 * Shows a ChangeDdbPayType list as rows with a selection icon, a description, a usable amount, and
 * a title made of a fixed prefix and the type's name. Unlike the other adapters in this package,
 * getItem returns the list entry and getItemId returns the position. Every bind sets all four
 * views, so recycled rows carry nothing over from other positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ChangeDdbPayType;

import java.util.ArrayList;

public class ChangeDdbPayTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ChangeDdbPayType> payTypeList;

    public ChangeDdbPayTypeAdapter(Context context, ArrayList<ChangeDdbPayType> payTypeList) {
        this.context = context;
        this.payTypeList = payTypeList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return payTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeHolder holder;
        if (convertView == null) {
            holder = new PayTypeHolder();

            convertView = inflater.inflate(R.layout.change_ddb_peytype_item, null);
            // The theme is applied only when a row is inflated; recycled rows keep the theme
            // applied at that time.
            ThemeManager.getInstance().apply(convertView);

            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.number = (TextView) convertView.findViewById(R.id.number_tv);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);

            convertView.setTag(holder);
        } else {
            holder = (PayTypeHolder) convertView.getTag();
        }

        ChangeDdbPayType payType = payTypeList.get(position);
        holder.title.setText("(可用兑换 "+ payType.getName());
        // The icon depends only on isSelect. This adapter reads the flag but never changes it, so
        // the list's owner must update the flags and redraw the list to move the selection.
        if (payType.isSelect()) {
            holder.selectIcon.setImageResource(R.mipmap.wd_tjyhk_xz);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.wd_tjyhk_wx);
        }

        holder.name.setText(payType.getDesc());
        holder.number.setText(payType.getUsable());

        return convertView;
    }

    class PayTypeHolder {
        ImageView selectIcon;
        TextView name, number,title;

        /**
         * The private constructor is still reachable from getView because the holder is an inner
         * class of this adapter.
         */
        private PayTypeHolder() {}
    }
}
