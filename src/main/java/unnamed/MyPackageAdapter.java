/*
 * Binds a ListView of package goods, showing the title, price, profit and thumbnail in each row
 * and wiring the share, QR share, delete, price edit and detail actions. Recycled rows carry their
 * child views in a holder stored as the tag, and each bind resets visibility and replaces
 * listeners with ones bound to the current item. Most actions are handed to the MyPackageActivity
 * given at construction. Tapping the row body opens WebActivity with the item's url.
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
import com.zaltatia.yjy.ui.activity.MyPackageActivity;
import com.zaltatia.yjy.ui.activity.WebActivity;
import com.zaltatia.yjy.ui.entity.MyPackageGoods;

import java.util.ArrayList;

public class MyPackageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MyPackageGoods> items;
    private MyPackageActivity activity;

    public MyPackageAdapter(Context context, ArrayList<MyPackageGoods> items, MyPackageActivity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        PackageHolder holder;
        // A new row is inflated only when nothing is recycled. Otherwise the cached holder is
        // taken from the tag.
        if (convertView == null) {
            holder = new PackageHolder();
            convertView = inflater.inflate(R.layout.my_package_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.qrLayout = (LinearLayout) convertView.findViewById(R.id.ewm_ll);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_ll);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_ll);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.profitView = (TextView) convertView.findViewById(R.id.profit_tv);
            holder.downView = (TextView) convertView.findViewById(R.id.down_goods);
            holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_ll);
            convertView.setTag(holder);
        } else {
            holder = (PackageHolder) convertView.getTag();
        }

        final MyPackageGoods packageGoods = items.get(position);
        holder.nameView.setText(packageGoods.getTitle());
        holder.priceView.setText(packageGoods.getPrice());
        // The profit label and its value are joined with one space.
        holder.profitView.setText(context.getResources().getString(R.string.profit) + " " + packageGoods.getProfit());

        // The row shows the thumbnail image field of the item.
        GlideUtils.displayWithDefault(context, packageGoods.getImg_thumb(), holder.imageView);

        // Marketable 0 shows delete and the down label and hides edit. Any other value shows only
        // edit. Both branches set all three views so recycled rows never mix states.
        if (packageGoods.getMarketable() == 0) {
            holder.editLayout.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.downView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.downView.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
        }

        // A fresh listener is bound on each bind so that it refers to this row's current item, not
        // the one the recycled view showed before.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoods(packageGoods);
            }
        });

        holder.qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.shareGoodsWithPermission(packageGoods);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete hands over the position, so the activity has to map it back to the same
                // list this adapter reads.
                activity.showDeleteDialog(position);
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPriceDialog(packageGoods);
            }
        });

        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the url is placed in the extras, under the key url.
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", packageGoods.getUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of a package row, whose visibility and listeners are reset on every
     * bind.
     */
    class PackageHolder {
        ImageView imageView;
        LinearLayout qrLayout;
        LinearLayout shareLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        TextView nameView;
        TextView priceView;
        TextView profitView;
        TextView downView;
        LinearLayout goodsLayout;
    }
}
