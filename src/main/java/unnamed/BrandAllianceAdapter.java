/*
 * Feeds an AdapterView list from a caller-supplied list of brand alliance beans, one row per bean.
 * getView inflates a row and caches its child views in a holder the first time. On every call it
 * then fills the image, title, price and sales text from the bean at that position. Rows are
 * recycled, so each bound field, including the divider, is set again on every call.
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
import com.zaltatia.yjy.ui.entity.BrandAllianceListBean;

import java.util.ArrayList;

public class BrandAllianceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BrandAllianceListBean> beans;
    private LayoutInflater inflater;

    public BrandAllianceAdapter(Context context, ArrayList<BrandAllianceListBean> teamGoods) {
        this.context = context;
        // The list is kept by reference, so count and rows follow the caller's list; the caller
        // must notify the adapter after changing it.
        this.beans = teamGoods;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        return beans.size();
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
        GoodsViewHolder holder = null;
        // Only a new row pays for inflation and view lookups; a recycled row gets its holder back
        // through the tag set below.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.teamgoods_list_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.salesText = (TextView) convertView.findViewById(R.id.tv_sales_num);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_tv);
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        final BrandAllianceListBean item = beans.get(position);
        GlideUtils.displayWithDefault(context, item.getImg(), holder.imageView);
        holder.titleText.setText(item.getTitle());
        // The price gets a yen sign prefix, e.g. price 12.5 shows as ¥12.5.
        holder.priceText.setText("\u00a5" + item.getPrice());
        // Sales text is the yiyou string, then the count, then the peaple_buy string, joined with
        // no added spaces.
        holder.salesText.setText(context.getResources().getString(R.string.yiyou) + item.getSales_num() + context.getResources().getString(R.string.peaple_buy));
        // The divider is hidden on the last row only. Both branches are needed because a recycled
        // row may carry either state, e.g. with 3 beans only position 2 hides it.
        if (position == beans.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class GoodsViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView priceText;
        TextView salesText;
        TextView lineView;
    }
}
