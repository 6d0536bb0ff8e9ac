/*
 * Binds MineItemList entries to mine_item rows, each a name and a local image, and reuses row
 * views through a ViewHolder kept in the view tag. Items are read straight from the list given to
 * the constructor, which must not be null.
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
import com.zaltatia.yjy.ui.entity.MineItemList;

import java.util.ArrayList;

public class MineItemAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<MineItemList> datas;
    private LayoutInflater inflater;

    public MineItemAdapter(Context context, ArrayList<MineItemList> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();//返回数组的长度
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
            if (null == convertView) { //未复用
                holder = new  ViewHolder();
                // With no parent given, the root element's XML layout params are not applied to
                // the row.
                convertView = inflater.inflate(R.layout.mine_item, null);
                holder.imageView = convertView.findViewById(R.id.img);
                holder.textView = convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);
            }
            else { //复用
                holder = (ViewHolder) convertView.getTag();
            }

            //根据position获得相应数据
            MineItemList mineItem =  datas.get(position);
            holder.textView.setText(mineItem.getName());
            // getImg is used as a resource id, so each item must hold a drawable or mipmap id
            // rather than a URL.
            holder.imageView.setImageResource(mineItem.getImg());

            return convertView;
    }

    class ViewHolder{
        ImageView imageView;
        TextView textView;
    }
}
