/*
 * Feeds a ListView-style widget one row per GroupGoodsList entry, and the row count is the list's
 * size. getView inflates a row layout only when no recycled view is given. It caches the row's
 * child views in a ViewHolder stored as the view's tag, then fills the title, price, group size,
 * sales count and image from the entry at that position. The list is held by reference, so its
 * contents at call time decide what is shown.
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
import com.zaltatia.yjy.ui.entity.GroupGoodsList;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class GroupGoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupGoodsList> goodsList;
    private LayoutInflater inflater;

    public GroupGoodsAdapter(Context context, ArrayList<GroupGoodsList> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodsList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root params are not resolved against
            // the list; the view lookups and ViewUtils.autoSize run only here, once per new row,
            // and recycled rows reuse them through the tag.
            convertView = inflater.inflate(R.layout.group_shopping_item, null);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.picture_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.groupNumView = (TextView) convertView.findViewById(R.id.group_num_tv);
            holder.numView = (TextView) convertView.findViewById(R.id.num_tv);
            holder.groupsBuyLayout = (AutoLinearLayout) convertView.findViewById(R.id.groups_buy);
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every field is set on each call, recycled rows included, so nothing from the previously
        // shown entry stays visible.
        GroupGoodsList goods = goodsList.get(position);
        holder.titleView.setText(goods.getTitle());
        holder.priceView.setText("¥" + goods.getTeam_price());
        // Built by concatenation, e.g. a team_num of 3 is followed directly by the peaple_groups
        // string.
        holder.groupNumView.setText(goods.getTeam_num() + context.getResources().getString(R.string.peaple_groups));
        holder.numView.setText(context.getResources().getString(R.string.yiyou) + goods.getSales_num() + context.getResources().getString(R.string.had_join_groups_buy));
        GlideUtils.displayWithDefault(context, goods.getImg(), holder.pictureView);

        return convertView;
    }

    /**
     * Keeps the child views found once at inflation, so rebinding a recycled row avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        ImageView pictureView;
        TextView titleView;
        TextView priceView;
        TextView groupNumView;
        TextView numView;
        AutoLinearLayout groupsBuyLayout;

    }
}
