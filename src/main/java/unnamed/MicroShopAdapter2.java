/*
 * Shows the shop's goods in a ListView. Each row has an image, prices, a profit line and action
 * buttons that depend on whether the item is marketable. getView inflates a row only once and
 * caches its views in a tagged holder, then rebinds text, image, visibility and click handlers on
 * every call. The share, ewm_ll and edit buttons call the owning activity directly. Delete goes to
 * an optional OnDeleteListener with the row's position. Tapping the goods area opens a WebActivity
 * for the item's goods URL.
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
import com.zaltatia.yjy.ui.activity.MyShopSearchActivity;
import com.zaltatia.yjy.ui.activity.WebActivity;
import com.zaltatia.yjy.ui.entity.ShopSearchList;

import java.util.ArrayList;

public class MicroShopAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ShopSearchList> items;

    /**
     * Receives the share, ewm_ll and edit actions. It must be non-null, because those handlers
     * call it without a check.
     */
    private MyShopSearchActivity activity;

    /**
     * Optional; while it is null, tapping delete does nothing.
     */
    private OnDeleteListener listener;

    /**
     * Receives the list position of the row whose delete button was tapped. The adapter does not
     * remove the item itself.
     */
    public interface OnDeleteListener {
        void onDelete(int i);
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public MicroShopAdapter2(Context context, ArrayList<ShopSearchList> items, MyShopSearchActivity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, and getItemId always returns 0, so callers read their own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MicroShopHolder holder;
        // Only a new row inflates its layout and looks up views. A recycled view carries its
        // holder in its tag, which is why every field below is rebound on each call.
        if (view == null) {
            holder = new MicroShopHolder();
            view = inflater.inflate(R.layout.micro_shop_item, null);
            holder.image = (ImageView) view.findViewById(R.id.image_iv);
            holder.ewm_ll = (LinearLayout) view.findViewById(R.id.ewm_ll);
            holder.share_ll = (LinearLayout) view.findViewById(R.id.share_ll);
            holder.delete_ll = (LinearLayout) view.findViewById(R.id.delete_ll);
            holder.edit_ll = (LinearLayout) view.findViewById(R.id.edit_ll);
            holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            holder.price_tv = (TextView) view.findViewById(R.id.price_tv);
            holder.market_price = (TextView) view.findViewById(R.id.market_price);
            holder.profit_tv = (TextView) view.findViewById(R.id.profit_tv);
            holder.down_goods = (TextView) view.findViewById(R.id.down_goods);
            holder.goods_ll = (LinearLayout) view.findViewById(R.id.goods_ll);
            view.setTag(holder);
        } else {
            holder = (MicroShopHolder) view.getTag();
        }
        // Declared final so the click handlers below capture this row's item. Because the handlers
        // are re-set on each bind, a recycled row never acts on the item it showed before.
        final ShopSearchList shop = items.get(position);

        holder.name_tv.setText(shop.getTitle());
        holder.price_tv.setText(shop.getUsgoods_price());
        holder.market_price.setText("￥" + shop.getMarket_price());
        // ORs the strike-through bit into the existing paint flags, so the market price is crossed
        // out and any other flags stay set.
        holder.market_price.getPaint().setFlags(holder.market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.profit_tv.setText(context.getResources().getString(R.string.profit) + shop.getProfit());
        GlideUtils.displayWithPlaceholder(context, R.mipmap.default_img, shop.getImg(), holder.image);
        // A marketable value of 0 shows delete and the down_goods label and hides edit. Any other
        // value shows only edit. Both branches set all three views, because a recycled row may
        // still carry the other state.
        if (shop.getMarketable() == 0) {
            holder.edit_ll.setVisibility(View.GONE);
            holder.delete_ll.setVisibility(View.VISIBLE);
            holder.down_goods.setVisibility(View.VISIBLE);

        } else {
            holder.delete_ll.setVisibility(View.GONE);
            holder.down_goods.setVisibility(View.GONE);
            holder.edit_ll.setVisibility(View.VISIBLE);
        }

        holder.share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoods(shop);
            }
        });
        holder.ewm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoodsWithProfile(shop);
            }
        });
        holder.delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is captured as final, so the listener gets the index this row was
                    // bound with.
                    listener.onDelete(position);
                }
            }
        });
        holder.edit_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showEditDialog(shop);
            }
        });

        holder.goods_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the goods URL and a localized title as the "url" and "title" extras. The
                // adapter's context starts the activity.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, WebActivity.class);
                bundle.putString("url", shop.getGoods_url());
                bundle.putString("title", context.getResources().getString(R.string.good_info));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return view;
    }

    class MicroShopHolder {
        ImageView image;
        LinearLayout ewm_ll;
        LinearLayout share_ll;
        LinearLayout delete_ll, edit_ll;
        LinearLayout goods_ll;
        TextView name_tv, price_tv, market_price, profit_tv, down_goods;
    }
}
