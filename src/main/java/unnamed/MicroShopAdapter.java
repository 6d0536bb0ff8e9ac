/*
 * Builds the ListView rows for shop goods, each showing the title, sale and struck-through market
 * prices, profit and image. The action areas call back into the owning MyMicroShopActivity for
 * sharing, QR sharing, delete confirmation, price editing and the select-all icon refresh. Rows
 * are recycled through a holder in the view tag, and every bind resets visibility and listeners so
 * nothing from a previous item carries over. Selection is stored in the isSelect flag of each
 * MyShopGoods object rather than in the views, so it survives recycling. Tapping the goods body
 * opens AllianceGoodsDetailActivity with the item's url and gid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.activity.MyMicroShopActivity;
import com.zaltatia.yjy.ui.entity.MyShopGoods;

import java.util.ArrayList;

public class MicroShopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private MyMicroShopActivity activity;
    private ArrayList<MyShopGoods> goods;

    public MicroShopAdapter(Context context, ArrayList<MyShopGoods> goods, MyMicroShopActivity activity) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.goods = goods;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goods.size();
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
        GoodsHolder holder;
        // Child views are inflated and looked up only when no recycled view is supplied. Otherwise
        // the holder kept in the tag is reused.
        if (convertView == null) {
            holder = new GoodsHolder();
            convertView = inflater.inflate(R.layout.micro_shop_item, null);
            holder.selectView = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.qrLayout = (LinearLayout) convertView.findViewById(R.id.ewm_ll);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_ll);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_ll);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.market_price);
            holder.profitView = (TextView) convertView.findViewById(R.id.profit_tv);
            holder.downView = (TextView) convertView.findViewById(R.id.down_goods);
            holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_ll);
            holder.topBgView = convertView.findViewById(R.id.top_bg);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }

        final MyShopGoods shopGoods = goods.get(position);
        holder.nameView.setText(shopGoods.getTitle());
        holder.priceView.setText(shopGoods.getUsgoods_price());
        holder.marketPriceView.setText("￥" + shopGoods.getMarket_price());
        // The strike-through bit is OR-ed into the existing paint flags, which keeps the other
        // flags. Applying it again on a recycled row changes nothing because the bit is already
        // set.
        holder.marketPriceView.setPaintFlags(holder.marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The profit label comes from resources and the value is appended with no separator.
        holder.profitView.setText(context.getResources().getString(R.string.profit) + shopGoods.getProfit());

        GlideUtils.displayWithDefault(context, shopGoods.getImg(), holder.imageView);
        // Only position 0 hides the top background view. The else branch is needed because a
        // recycled first row would otherwise keep it hidden further down the list.
        if (position == 0) {
            holder.topBgView.setVisibility(View.GONE);
        } else {
            holder.topBgView.setVisibility(View.VISIBLE);
        }

        // Marketable 0 shows delete and the down label and hides edit. Any other value shows only
        // edit. For example, marketable 1 gives edit visible and delete and down gone.
        if (shopGoods.getMarketable() == 0) {
            holder.editLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.downView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.downView.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind so that each one captures this bind's item.
        // Without this, a recycled row would act on the item it showed before.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoods(shopGoods);
            }
        });

        holder.qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoodsWithProfile(shopGoods);
            }
        });

        // Delete passes the row position, not the item, so the activity has to resolve it against
        // the same list this adapter reads.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDeleteConfirmDialog(position);
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showEditPriceDialog(shopGoods);
            }
        });

        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the goods url under the key url and the goods openid
                // under the key gid.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                bundle.putString("url", shopGoods.getGoods_url());
                bundle.putString("gid", shopGoods.getGopenid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // isShow decides whether the select icon appears at all. isSelect below decides which of
        // the two icons it shows.
        if (shopGoods.isShow()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        if (shopGoods.isSelect()) {
            holder.selectView.setImageResource(R.mipmap.wd_wddz_xz);
        } else {
            holder.selectView.setImageResource(R.mipmap.wd_wddz_wx);
        }

        // The current row's select view is held in a final local so the anonymous listener can
        // swap its image directly without a full list refresh.
        final ImageView selectImage = holder.selectView;
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips isSelect on the data object and updates the icon in place, then asks
                // the activity to refresh its select-all icon.
                if (shopGoods.isSelect()) {
                    shopGoods.setSelect(false);
                    selectImage.setImageResource(R.mipmap.wd_wddz_wx);
                } else {
                    shopGoods.setSelect(true);
                    selectImage.setImageResource(R.mipmap.wd_wddz_xz);
                }

                activity.updateSelectAllIcon();
            }
        });
        return convertView;
    }

    /**
     * Caches every child view of a goods row, including the action areas whose listeners are
     * replaced on each bind.
     */
    class GoodsHolder {
        ImageView selectView;
        ImageView imageView;
        LinearLayout qrLayout;
        LinearLayout shareLayout;
        LinearLayout deleteLayout;
        LinearLayout editLayout;
        TextView nameView;
        TextView priceView;
        TextView marketPriceView;
        TextView profitView;
        TextView downView;
        LinearLayout goodsLayout;
        View topBgView;
    }
}
