/*
 * Renders preferential goods as rows with an image, a price, a title and a points figure, read
 * from the given list by position. getView builds the row view and its holder only on first use.
 * The holder is kept in the view tag, so recycled rows skip the findViewById lookups.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.NewMainPreferentialGoods;

import java.util.ArrayList;

public class ChineseGoodsAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<NewMainPreferentialGoods> goods;

    public ChineseGoodsAdapter(Context context, ArrayList<NewMainPreferentialGoods> goods) {
        this.context = context;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChineseGoodsHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mian_the_chinese, null);

            holder = new ChineseGoodsHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.integral = (TextView) convertView.findViewById(R.id.tv_integral);

            convertView.setTag(holder);
        } else {
            holder = (ChineseGoodsHolder) convertView.getTag();
        }

        NewMainPreferentialGoods item = goods.get(i);

        // The image is handed to GlideUtils.displayWithDefault on every bind, so a recycled row's
        // ImageView always receives the current item's image value.
        GlideUtils.displayWithDefault(context,item.getImg(),holder.image);
        // The price is prefixed with the yuan sign and concatenated as is, with no formatting, so
        // a price of 12.5 shows as ¥12.5.
        holder.money.setText("\u00a5" + item.getPrice());
        holder.title.setText(item.getTitle());
        // Points get the 积分 suffix with no space, so 30 becomes 30积分.
        holder.integral.setText(item.getIntegral() + "积分");

        return convertView;
    }

    class ChineseGoodsHolder {
        ImageView image;
        TextView money;
        TextView title;
        TextView integral;
    }
}
