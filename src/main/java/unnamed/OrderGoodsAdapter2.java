/*
 * Lists an order's goods lines with image, name, spec, quantity and price, using the
 * order_detail_good_info_item2 layout. Row views are found once per inflated row and kept in a
 * tagged holder. Each bind reloads the image through GlideUtils and resets the four texts. The
 * quantity is prefixed with "X" and the price with "¥ " and a space, so 3 units at a price of 9.90
 * show as "X3" and "¥ 9.90".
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

public class OrderGoodsAdapter2 extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Order_goodsInfo> items;

    public OrderGoodsAdapter2(Context context, ArrayList<Order_goodsInfo> items) {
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
        // Returns no item, and getItemId always returns 0, so callers must index the list
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderGoodsHolder holder;
        // Only a null view is inflated. A recycled view returns its holder through the tag.
        if (view == null) {
            holder = new OrderGoodsHolder();
            view = inflater.inflate(R.layout.order_detail_good_info_item2, null);
            holder.image = (ImageView) view.findViewById(R.id.good_image_iv);
            holder.name = (TextView) view.findViewById(R.id.good_name_tv);
            holder.spec = (TextView) view.findViewById(R.id.size_tv);
            holder.number = (TextView) view.findViewById(R.id.number_tv);
            holder.price = (TextView) view.findViewById(R.id.price_tv);
            holder.oneMoney = (TextView) view.findViewById(R.id.tv_one_money);
            view.setTag(holder);
        } else {
            holder = (OrderGoodsHolder) view.getTag();
        }
        Order_goodsInfo goods = items.get(position);
        // The image is set on every bind so a recycled row does not keep the previous item's
        // picture.
        GlideUtils.displayWithDefault(context, goods.getImg(), holder.image);
        holder.name.setText(goods.getName());
        holder.spec.setText(goods.getSpec_name());
        holder.number.setText("X" + goods.getNum());
        holder.price.setText("¥ " + goods.getPrice());
        return view;
    }

    class OrderGoodsHolder {
        ImageView image;
        TextView name, spec, number, price, oneMoney;

        /**
         * A private constructor still lets the enclosing adapter create holders, since Java allows
         * access to a nested class's private members.
         */
        private OrderGoodsHolder() {}
    }
}
