/*
 * Binds BrandAllianceListBean items to rows showing an image, title, price, buyer count and two
 * optional integral labels. The return and exchange integral labels are hidden when their values
 * equal the string "0"; otherwise their text is built from string resources around the value. Rows
 * are recycled through holders in the view tag, and autoSize runs once per inflated row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandAllianceListBean;

import java.util.ArrayList;

public class BrandAllianceGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAllianceListBean> goods;

    public BrandAllianceGoodsAdapter(Context context, ArrayList<BrandAllianceListBean> goods) {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BrandAllianceGoodsHolder holder;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_brand_alliance_goods_lists,null);

            holder = new BrandAllianceGoodsHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.changeIntegral = (TextView) convertView.findViewById(R.id.change_integral);
            holder.buyNum = (TextView) convertView.findViewById(R.id.tv_buy_num);
            holder.returnIntegral= (TextView) convertView.findViewById(R.id.tv_integral);

            ViewUtils.autoSize(convertView);

            convertView.setTag(holder);
        }else {
            holder = (BrandAllianceGoodsHolder) convertView.getTag();
        }

        BrandAllianceListBean bean = goods.get(position);
        GlideUtils.displayWithDefault(context,bean.getImg(),holder.image);
        holder.title.setText(bean.getTitle());
        holder.price.setText("¥"+bean.getPrice());
        // The buyer line is yiyou, then sales_num, then ren_huangou, joined with no spaces.
        holder.buyNum.setText(context.getResources().getString(R.string.yiyou)+bean.getSales_num()+context.getResources().getString(R.string.ren_huangou));

        // Only the exact string "0" hides the label, so values such as "0.00" or "00" are shown.
        // getReturn_integral must be non-null, since equals is called on it. Both branches set
        // visibility, so a recycled row that was hidden earlier becomes visible again.
        if (bean.getReturn_integral().equals("0")){
            holder.returnIntegral.setVisibility(View.GONE);
        }else {
            holder.returnIntegral.setVisibility(View.VISIBLE);
            holder.returnIntegral.setText(context.getResources().getString(R.string.fan)+bean.getReturn_integral()+context.getResources().getString(R.string.integral));
        }
        // The exchange integral follows the same rule, but its text puts a space on each side of
        // the value.
        if (bean.getIntegral().equals("0")){
            holder.changeIntegral.setVisibility(View.GONE);
        }else {
            holder.changeIntegral.setVisibility(View.VISIBLE);
            holder.changeIntegral.setText(context.getResources().getString(R.string.huangou)+" "+bean.getIntegral()+" "+context.getResources().getString(R.string.integral));
        }


        return convertView;
    }

    class BrandAllianceGoodsHolder{
        ImageView image;
        TextView title;
        TextView price;
        TextView changeIntegral;
        TextView buyNum;
        TextView returnIntegral;
    }
}
