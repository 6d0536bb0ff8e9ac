/*
 * Lists the goods inside an order, each row showing an image, name, spec, quantity and price. The
 * inflater is created once in the constructor. getView inflates a row only when there is no
 * recycled view and caches the five child views in a holder attached as the tag. It then binds the
 * order item at that index.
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

public class OrderGoodsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private ArrayList<Order_goodsInfo> goods;

    public OrderGoodsAdapter(Context context, ArrayList<Order_goodsInfo> goods) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        OrderGoodsHolder holder = null;

        if (v == null) {
            holder = new OrderGoodsHolder();

            v = inflater.inflate(R.layout.order_detail_good_info_item, null);
            holder.image = (ImageView) v.findViewById(R.id.good_image_iv);
            holder.name = (TextView) v.findViewById(R.id.good_name_tv);
            holder.spec = (TextView) v.findViewById(R.id.size_tv);
            holder.number = (TextView) v.findViewById(R.id.number_tv);
            holder.price = (TextView) v.findViewById(R.id.price_tv);


            v.setTag(holder);
        } else {
            holder = (OrderGoodsHolder) v.getTag();
        }

        Order_goodsInfo info = goods.get(i);

        // GlideUtils.loadBitmapInto takes the target ImageView before the image value.
        GlideUtils.loadBitmapInto(context,holder.image,info.getImg());
        holder.name.setText(info.getName());
        holder.spec.setText(info.getSpec_name());
        // The quantity is shown with an x prefix, so 2 becomes x2.
        holder.number.setText("x" + info.getNum());
        // The price uses the full-width yuan sign, so 99 shows as ￥99.
        holder.price.setText("\uffe5" + info.getPrice());

        return v;
    }

    class OrderGoodsHolder{
        ImageView image;
        TextView name;
        TextView spec;
        TextView number;
        TextView price;
    }
}
