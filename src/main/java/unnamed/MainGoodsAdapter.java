/*
 * Fills a goods list in one of two modes chosen by the type string. "1" shows agent pricing and
 * agent counts. Any other value, including the initial null, shows the points return, the
 * redemption points and an exchange count. Rows are inflated once and their holder is kept in the
 * view tag. Each bind sets the image, title, price and mode-specific texts, then picks a bottom
 * divider by whether the row is last.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.NewMainGoodsListBean;

import java.util.ArrayList;

public class MainGoodsAdapter extends BaseAdapter {

    /**
     * Null until setType is called, and a null type takes the points branch because
     * "1".equals(null) is false.
     */
    private String type;

    private Context context;

    private ArrayList<NewMainGoodsListBean> goods;

    public MainGoodsAdapter(Context context, ArrayList<NewMainGoodsListBean> goods) {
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

        MainGoodsHolder holder = null;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.mainfragment_bottom_item, null);

            holder = new MainGoodsHolder();

            holder.lineBottom = (View) convertView.findViewById(R.id.line_bottom);
            holder.line = (View) convertView.findViewById(R.id.line);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_img_dl);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_dl);
            holder.price = (TextView) convertView.findViewById(R.id.tv_money_dl);
            holder.salesMoney = (TextView) convertView.findViewById(R.id.tv_sales_money_dl);
            holder.salesNum = (TextView) convertView.findViewById(R.id.tv_sales_num_dl);
            holder.exchange = (TextView) convertView.findViewById(R.id.tv_duihuan);

            convertView.setTag(holder);
        } else {
            holder = (MainGoodsHolder) convertView.getTag();
        }

        NewMainGoodsListBean bean = goods.get(i);

        // Calling equals on the literal "1" rather than on type keeps a null type from throwing.
        if ("1".equals(type)) {
            holder.exchange.setVisibility(View.GONE);

            GlideUtils.displayWithDefault(context,bean.getImg(),holder.image);
            holder.title.setText(bean.getTitle());
            holder.price.setText(bean.getPrice());
            // In agent mode the agent price is shown after a label and the yuan sign, so 20
            // becomes 代理价：¥20. An agent count of 5 becomes 已有5人代理.
            holder.salesMoney.setText("代理价：\u00a5" + bean.getAgent_price());
            holder.salesNum.setText("已有" + bean.getAgent_num() + "人代理");

        } else {
            holder.exchange.setVisibility(View.VISIBLE);

            GlideUtils.displayWithDefault(context,bean.getImg(),holder.image);

            holder.title.setText(bean.getTitle());
            holder.price.setText(bean.getPrice());
            // A return value of "0" clears the text instead of showing zero. The clear is needed
            // because a recycled row may still hold an earlier item's text.
            if (!"0".equals(bean.getReturn_integral())) {
                holder.salesMoney.setText((context.getResources().getString(R.string.fan) + bean.getReturn_integral() + context.getResources().getString(R.string.integral)));
            } else {
                holder.salesMoney.setText("");
            }
            holder.salesNum.setText(context.getResources().getString(R.string.huangou) + " " + bean.getIntegral() + " " + context.getResources().getString(R.string.integral));
            holder.exchange.setText(context.getResources().getString(R.string.yiyou) + bean.getSales_num()+context.getResources().getString(R.string.ren_exchange));

        }

        // The last row shows lineBottom and hides line, and every other row does the reverse.
        if (i == goods.size() - 1) {
            holder.line.setVisibility(View.GONE);
            holder.lineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.lineBottom.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class MainGoodsHolder{
        View line;
        View lineBottom;
        ImageView image;
        TextView title;
        TextView price;
        TextView salesMoney;
        TextView salesNum;
        TextView exchange;
    }

    /**
     * Only stores the mode. Rows already on screen keep their old mode until the list rebinds
     * them, for example after notifyDataSetChanged.
     */
    public void setType(String type){
        this.type = type;
    }

}
