/*
 * Shows MyPackageGoods rows, each with an image, title, price and profit, and passes row actions
 * back to the owning RepresentedProductActivity. Share, QR, edit and delete taps call methods on
 * that activity. Delete passes the row's position, and the others pass the row's item. Tapping the
 * goods area instead opens WebActivity with the item's url. The item's marketable value decides
 * whether the edit control or the delete control is shown, so each row shows exactly one of them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.RepresentedProductActivity;
import com.zaltatia.yjy.ui.activity.WebActivity;
import com.zaltatia.yjy.ui.entity.MyPackageGoods;

import java.util.ArrayList;

public class PackageGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Receives every row action except the detail tap. The context field is used for resources,
     * image loading and starting WebActivity.
     */
    private RepresentedProductActivity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference. The positions handed to confirmDelete index into this same list.
     */
    private ArrayList<MyPackageGoods> goods;

    public PackageGoodsAdapter(Context context, ArrayList<MyPackageGoods> goods, RepresentedProductActivity activity) {
        this.context = context;
        this.goods = goods;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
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
        PackageGoodsViewHolder holder;
        if (convertView == null) {
            holder = new PackageGoodsViewHolder();
            convertView = inflater.inflate(R.layout.my_package_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.qrLayout = (LinearLayout) convertView.findViewById(R.id.ewm_ll);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_ll);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_ll);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            holder.profitText = (TextView) convertView.findViewById(R.id.profit_tv);
            holder.downText = (TextView) convertView.findViewById(R.id.down_goods);
            holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_ll);
            convertView.setTag(holder);
        } else {
            holder = (PackageGoodsViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners created below capture the item of this particular
        // binding.
        final MyPackageGoods item = goods.get(position);
        holder.nameText.setText(item.getTitle());
        holder.priceText.setText(item.getPrice());
        // The text is the profit string resource, one space, then the item's profit value; a
        // profit of 12.5 gives the label followed by " 12.5".
        holder.profitText.setText(context.getResources().getString(R.string.profit) + " " + item.getProfit());
        // The thumbnail URL is loaded through GlideUtils, which uses its default image.
        GlideUtils.displayWithDefault(context, item.getImg_thumb(), holder.image);
        if (item.getMarketable() == 0) { // 已下架
            holder.editLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.downText.setVisibility(View.VISIBLE);
        } else {
            // Any non-zero marketable value lands here: edit is shown, and both the delete control
            // and the down label are hidden.
            holder.deleteLayout.setVisibility(View.GONE);
            holder.downText.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind, so a recycled row never acts on the item it showed
        // before.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoods(item);
            }
        });
        holder.qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoodsWithStoragePermission(item);
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position rather than the item, so the activity must resolve the item
                // from its own list. The position is only valid while the list stays as it was
                // when this row was bound.
                activity.confirmDelete(position);
            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showEditPriceDialog(item);
            }
        });
        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives the goods URL under the "url" extra key.
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class PackageGoodsViewHolder {
        ImageView image;
        LinearLayout qrLayout;
        LinearLayout shareLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        TextView nameText;
        TextView priceText;
        TextView profitText;
        TextView downText;
        LinearLayout goodsLayout;
    }
}
