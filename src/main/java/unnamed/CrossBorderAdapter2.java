/*
 * Lays out cross-border goods in two row styles picked purely by index. Rows 1 and 3 show only a
 * second image block, and every other row shows the first block with an image and a title. Both
 * blocks live in one inflated layout, so each bind toggles their visibility instead of inflating a
 * different layout. The holder that caches the blocks is stored in the view tag. Title colour is
 * then chosen by index from six colour resources.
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
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class CrossBorderAdapter2 extends BaseAdapter {

    private Context context;

    private ArrayList<NewMainPreferentialGoods> goods;

    public CrossBorderAdapter2(Context context, ArrayList<NewMainPreferentialGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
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
        CrossBorderHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_main_cross_border, null);

            holder = new CrossBorderHolder();

            holder.allOne = (AutoRelativeLayout) convertView.findViewById(R.id.all_one);
            holder.allTwo = (AutoRelativeLayout) convertView.findViewById(R.id.all_two);
            holder.image1 = (ImageView) convertView.findViewById(R.id.iv_img1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.iv_img2);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (CrossBorderHolder) convertView.getTag();
        }

        NewMainPreferentialGoods item = goods.get(i);

        // Visibility is set on both blocks in each branch because a recycled view may come from a
        // row of the other style. For example, a view last used for index 0 and reused for index 1
        // must hide block one and show block two.
        if (i == 1 || i == 3) {
            holder.allOne.setVisibility(View.GONE);
            holder.allTwo.setVisibility(View.VISIBLE);

            GlideUtils.displayWithDefault(context,item.getImg(),holder.image2);
        } else {
            holder.allOne.setVisibility(View.VISIBLE);
            holder.allTwo.setVisibility(View.GONE);

            GlideUtils.displayWithDefault(context,item.getImg(),holder.image1);
            holder.title.setText(item.getTitle());
        }

        // Only indices 0, 2, 4, 5, 6 and 7 set a colour. Any other index, including 8 and beyond,
        // leaves the title with whatever colour the reused view last had.
        if (i == 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cross_border_color1));
        } else if (i == 2) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cross_border_color2));
        } else if (i == 4) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cross_border_color3));
        } else if (i == 5) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cross_border_color4));
        } else if (i == 6) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cross_border_color5));
        } else if (i == 7) {
            holder.title.setTextColor(context.getResources().getColor(R.color.cross_border_color6));
        }

        return convertView;
    }

    class CrossBorderHolder {
        AutoRelativeLayout allOne;
        AutoRelativeLayout allTwo;
        ImageView image1;
        ImageView image2;
        TextView title;
    }
}
