/*
 * Shows a fixed strip of three goods images from a BrandAllianceShopGoodsListBean list. Tapping an
 * image opens AllianceGoodsDetailActivity with that item's URL and id. Cells past the end of the
 * list are left blank and unclickable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.entity.BrandAllianceShopGoodsListBean;

import java.util.ArrayList;

class BrandAllianceStreetGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAllianceShopGoodsListBean> goods;

    public BrandAllianceStreetGoodsAdapter(Context context, ArrayList<BrandAllianceShopGoodsListBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // The count is always 3, whatever the list length; getView checks each position against
        // the actual size.
        return 3;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        BrandAllianceStreetGoodsHolder holder ;
        if (view == null){
            view = View.inflate(context, R.layout.item_brand_street2_grid_view,null);
            holder = new BrandAllianceStreetGoodsHolder();
            holder.image = (ImageView) view.findViewById(R.id.img);

            view.setTag(holder);
        }else {
            holder = (BrandAllianceStreetGoodsHolder) view.getTag();
        }

        // With two goods, positions 0 and 1 show images and position 2 is cleared. Clearing both
        // the drawable and the listener matters because a recycled cell may still hold an earlier
        // image and click target.
        if (position < goods.size()){
            GlideUtils.displayWithDefault(context,goods.get(position).getImg(),holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goods are read from the list at tap time, so the "url" and "gid" extras
                    // come from whichever entry is at that position then.
                    Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                    intent.putExtra("url",goods.get(position).getGoods_url());
                    intent.putExtra("gid",goods.get(position).getGopenid());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.image.setImageDrawable(null);
            holder.image.setOnClickListener(null);
        }

        return view;
    }

    class BrandAllianceStreetGoodsHolder{
        ImageView image;
    }
}
