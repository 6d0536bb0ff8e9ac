/*
 * Shows each BrandAllianceSearchShopBean as a name and a logo. The logo is loaded through
 * GlideUtils.displayFitWidth, with dp_mrt passed as its image resource argument. A holder in the
 * view tag caches both views, so only new rows are inflated and passed to ViewUtils.autoSize.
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
import com.zaltatia.yjy.ui.entity.BrandAllianceSearchShopBean;

import java.util.ArrayList;

public class BrandAllianceShopAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<BrandAllianceSearchShopBean> shops;
    private LayoutInflater inflater;
    private int itemWidth;

    public BrandAllianceShopAdapter(Context context, ArrayList<BrandAllianceSearchShopBean> shops) {
        this.context = context;
        this.shops = shops;

        inflater = LayoutInflater.from(context);
        itemWidth = (ScreenUtils.getScreenWidth(context)-30)/3;
    }

    @Override
    public int getCount() {
        return shops.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrandAllianceShopHolder holder;

        // The holder is created before inflation but filled from the inflated view, so its fields
        // are set by the time it is stored as the tag.
        if (view == null){
            holder = new BrandAllianceShopHolder();
            view = View.inflate(context, R.layout.brand_shop_item,null);

            holder.image = (ImageView) view.findViewById(R.id.shop_img);
            holder.name = (TextView) view.findViewById(R.id.shop_title);

            ViewUtils.autoSize(view);

            view.setTag(holder);
        }else {
            holder = (BrandAllianceShopHolder) view.getTag();
        }

        //设置内容
        BrandAllianceSearchShopBean bean = shops.get(i);
        holder.name.setText(bean.getName());
        // The logo is requested again on every bind, so a recycled row always gets the current
        // shop's image.
        GlideUtils.displayFitWidth(context,bean.getLogo(),R.mipmap.dp_mrt,holder.image);

        return view;
    }

    class BrandAllianceShopHolder{
        ImageView image;
        TextView name;
    }
}
