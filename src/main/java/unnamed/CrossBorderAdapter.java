/*
 * Builds the cross-border section list. Each row shows a region name, a background image and a
 * grid of that region's goods. Tapping the row's country area opens CrossBorderMainActivity for
 * that region. Every bind creates a fresh CrossBorderGoodsAdapter and hands it the row's goods,
 * and that adapter shows at most three of them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.CrossBorderMainActivity;
import com.zaltatia.yjy.ui.entity.CrossBorderGoods;
import com.zaltatia.yjy.ui.entity.CrossBorderList;

import java.util.ArrayList;

public class CrossBorderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CrossBorderList> items;
    /**
     * Holds only the goods adapter made by the latest getView call. Each row's grid keeps its own
     * adapter.
     */
    private CrossBorderGoodsAdapter goodsAdapter;

    public CrossBorderAdapter(Context context, ArrayList<CrossBorderList> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CrossBorderHolder holder;
        if (convertView == null) {
            holder = new CrossBorderHolder();
            convertView = inflater.inflate(R.layout.cross_border_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.image = (ImageView) convertView.findViewById(R.id.img_iv);
            holder.countryLayout = (LinearLayout) convertView.findViewById(R.id.country_ll);
            holder.goodsGrid = (GridView) convertView.findViewById(R.id.list_gv);

            // Called only for newly inflated rows; recycled rows keep what was applied when they
            // were created.
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CrossBorderHolder) convertView.getTag();
        }
        final CrossBorderList item = items.get(position);
        holder.name.setText(item.getName());
        GlideUtils.displayWithDefault(context, item.getBg_img(), holder.image);

        // A new adapter on every bind means a recycled row's grid never shows the goods of the row
        // it displayed before.
        goodsAdapter = new CrossBorderGoodsAdapter(context);
        holder.goodsGrid.setAdapter(goodsAdapter);
        ArrayList<CrossBorderGoods> goods = item.getGoods_list();
        goodsAdapter.setGoods(goods);
        holder.countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The started activity receives the region's name under "title" and its id under
                // "id".
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, CrossBorderMainActivity.class);
                bundle.putString("title", item.getName());
                bundle.putString("id", item.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class CrossBorderHolder {
        TextView name;
        ImageView image;
        LinearLayout countryLayout;
        GridView goodsGrid;
    }
}
