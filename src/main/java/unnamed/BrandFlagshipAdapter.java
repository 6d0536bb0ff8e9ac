/*
 * Shows brand shops as rows of a logo and a name, reading each row from the shops list by
 * position. Rows are recycled: a new view and its holder are built only when convertView is null,
 * and otherwise the holder cached in the tag is reused. The logo is fetched with Picasso from the
 * shop's host logo value.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ShopBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrandFlagshipAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ShopBean> shops;

    public BrandFlagshipAdapter(Context context, ArrayList<ShopBean> shops) {
        this.context = context;
        this.shops = shops;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BrandHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brand_flag_ship, null);

            holder = new BrandHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
        }

        ShopBean bean = shops.get(i);

        holder.title.setText(bean.getName());

        // The placeholder drawable shows until the logo loads. Picasso's into() also cancels any
        // earlier request on the same ImageView, so a recycled row doesn't end up with a previous
        // shop's logo.
        Picasso.with(context)
                .load(bean.getHostlogo())
                .placeholder(R.mipmap.dp_mrt)
                .into(holder.image);

        return convertView;
    }

    class BrandHolder {
        ImageView image;
        TextView title;
    }
}
