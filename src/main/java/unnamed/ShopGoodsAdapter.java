/*
 * Shows a preview of an order's goods, capped at two rows, with an optional tag icon controlled by
 * a flag fixed at construction. The list starts empty and is replaced wholesale by setItems, which
 * also notifies the ListView, so getCount is zero until then. Each bind loads the image, name,
 * spec and quantity, and shows or hides the tag icon.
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
import com.zaltatia.yjy.ui.entity.Order_goodsInfo;

import java.util.ArrayList;

public class ShopGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only the exact string "1" shows the tag icon on every row. Null or any other value hides it.
     */
    private String flag;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getCount and getView work before setItems is first called.
     */
    private ArrayList<Order_goodsInfo> items = new ArrayList<>();

    public ShopGoodsAdapter(Context context, String flag) {
        this.context = context;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // At most two goods are shown
        if (items.size() >= 2) {
            // With 5 items this returns 2, so rows 2 to 4 are never requested. With 1 item it
            // returns 1, and with none it returns 0.
            return 2;
        }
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
    public View getView(int position, View view, ViewGroup parent) {
        ShopGoodsHolder holder;
        if (view == null) {
            holder = new ShopGoodsHolder();
            view = inflater.inflate(R.layout.orderlist_goods_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.good_image_iv);
            holder.nameView = (TextView) view.findViewById(R.id.good_name_tv);
            holder.specView = (TextView) view.findViewById(R.id.size_tv);
            holder.numView = (TextView) view.findViewById(R.id.number_tv);
            holder.tagIcon = (ImageView) view.findViewById(R.id.tg_iv);
            // Applied only to newly inflated rows; recycled rows come back through the tag without
            // it.
            ViewUtils.autoSize(view);
            view.setTag(holder);
        } else {
            holder = (ShopGoodsHolder) view.getTag();
        }
        Order_goodsInfo goods = items.get(position);
        GlideUtils.displayWithDefault(context, goods.getImg(), holder.imageView);
        holder.nameView.setText(goods.getName());
        holder.specView.setText(goods.getSpec_name());
        holder.numView.setText("X" + goods.getNum());
        // Calling equals on the literal keeps this null-safe when flag is null.
        if ("1".equals(flag)) {
            holder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }
        return view;
    }

    class ShopGoodsHolder {
        ImageView imageView, tagIcon;
        TextView nameView, specView, numView;
    }

    /**
     * Replaces the reference instead of copying it. Later changes to the caller's list show up on
     * the next notify. Passing null makes getCount throw.
     */
    public void setItems(ArrayList<Order_goodsInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
