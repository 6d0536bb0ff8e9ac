/*
 * Shows up to three goods from one selected entry of the positions list. The position field picks
 * which entry supplies the goods, and type switches price and sales details on or off. Both
 * setters store the value and call notifyDataSetChanged, so the grid re-queries getCount and
 * rebinds every row. getView builds and caches a holder in the view tag, then reads each row's
 * goods from positions.get(position).
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.NewMainPreferentialGoods;
import com.zaltatia.yjy.ui.entity.NewMainPreferentialPosition;

import java.util.ArrayList;

public class GroupBuyAdapter extends BaseAdapter {

    /**
     * Index into positions. getCount and getView both read positions.get(position) whenever
     * positions is non-empty, so it has to point at an existing entry.
     */
    private int position = 0;

    private String type = "1";

    private Context context;

    private ArrayList<NewMainPreferentialPosition> positions;

    public GroupBuyAdapter(Context context, ArrayList<NewMainPreferentialPosition> positions) {
        this.context = context;
        this.positions = positions;
    }

    @Override
    public int getCount() {
        // The count is capped at three: 5 goods give 3 rows, 2 goods give 2, and an empty
        // positions list or empty goods list gives 0.
        if (positions.size() != 0 && positions.get(position).getGoods().size() != 0 && positions.get(position).getGoods().size() >= 3) {
            return 3;

        } else if (positions.size() != 0 && positions.get(position).getGoods().size() != 0 && positions.get(position).getGoods().size() < 3) {
            return positions.get(position).getGoods().size();

        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        GroupBuyHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_group_buy_gridview, null);

            holder = new GroupBuyHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            holder = (GroupBuyHolder) convertView.getTag();
        }

        // "0" hides the divider, price and sales count, and "1" shows them. Any other value leaves
        // the visibility the recycled view already had.
        if (type.equals("0")) {
            holder.line.setVisibility(View.GONE);
            holder.money.setVisibility(View.GONE);
            holder.num.setVisibility(View.GONE);
        } else if (type.equals("1")) {
            holder.line.setVisibility(View.VISIBLE);
            holder.money.setVisibility(View.VISIBLE);
            holder.num.setVisibility(View.VISIBLE);
        }

        NewMainPreferentialGoods goods = positions.get(position).getGoods().get(i);

        holder.title.setText(goods.getTitle());
        holder.money.setText("\u00a5 " + goods.getPrice());
        // An entry whose id is "20" labels the count with 人已拼, and all others use 人已售. For
        // example, a count of 12 shows as 12人已拼.
        if (positions.get(position).getId().equals("20")) {
            holder.num.setText(goods.getSales_num() + "人已拼");
        } else {
            holder.num.setText(goods.getSales_num() + "人已售");
        }

        GlideUtils.displayWithDefault(context, goods.getImg(), holder.image);

        return convertView;
    }

    class GroupBuyHolder {
        ImageView image;
        TextView title;
        TextView money;
        TextView num;
        View line;
    }

    public void setPosition(int position) {
        this.position = position;
        this.notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
        this.notifyDataSetChanged();
    }
}
