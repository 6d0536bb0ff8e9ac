/*
 * Lists an order's goods lines with image, name, spec, quantity and price, using the
 * order_detail_good_info_item layout. A row is inflated and its views found only when no recycled
 * view is passed, and the views are then kept in a tagged holder. Every bind reloads the image
 * through GlideUtils and rewrites the four texts. The quantity takes a lowercase "x" and the price
 * a full-width "￥" with no space, so 3 units at 9.90 show as "x3" and "￥9.90".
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

public class OrderGoodsDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Order_goodsInfo> items;

    public OrderGoodsDetailAdapter(Context context, ArrayList<Order_goodsInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, and getItemId always returns 0, so callers read the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderGoodsDetailHolder holder;
        // The recycled branch skips inflation and findViewById and takes the holder from the tag.
        if (view == null) {
            holder = new OrderGoodsDetailHolder();
            view = inflater.inflate(R.layout.order_detail_good_info_item, null);
            holder.image = (ImageView) view.findViewById(R.id.good_image_iv);
            holder.name = (TextView) view.findViewById(R.id.good_name_tv);
            holder.spec = (TextView) view.findViewById(R.id.size_tv);
            holder.number = (TextView) view.findViewById(R.id.number_tv);
            holder.price = (TextView) view.findViewById(R.id.price_tv);
            holder.oneMoney = (TextView) view.findViewById(R.id.tv_one_money);
            view.setTag(holder);
        } else {
            holder = (OrderGoodsDetailHolder) view.getTag();
        }
        Order_goodsInfo goods = items.get(position);
        // Reloaded on every bind so a reused row shows the current item's image.
        GlideUtils.displayWithDefault(context, goods.getImg(), holder.image);
        holder.name.setText(goods.getName());
        holder.spec.setText(goods.getSpec_name());
        holder.number.setText("x" + goods.getNum());
        holder.price.setText("￥" + goods.getPrice());
        return view;
    }

    class OrderGoodsDetailHolder {
        ImageView image;
        TextView name, spec, number, price, oneMoney;

        private OrderGoodsDetailHolder() {}
    }
}
