/*
 * Fills a small goods grid for one cross-border region, showing at most three goods with price,
 * agent price and image. The list starts empty and is replaced through setGoods, which also tells
 * the grid to refresh. Image size is worked out again from the screen width on every bind. Tapping
 * a cell opens AllianceGoodsDetailActivity for that good.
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
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.entity.CrossBorderGoods;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class CrossBorderGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CrossBorderGoods> goods;

    public CrossBorderGoodsAdapter(Context context) {
        this.goods = new ArrayList<CrossBorderGoods>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int width = ScreenUtils.getScreenWidth(context);

        GoodsHolder holder;
        if (convertView == null) {
            holder = new GoodsHolder();
            convertView = inflater.inflate(R.layout.cross_border_goods_item, null);

            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.agentPrice = (TextView) convertView.findViewById(R.id.agent_price_tv);
            holder.image = (ImageView) convertView.findViewById(R.id.img_iv);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.goods_ll);

            // Applied only when the cell is first inflated; recycled cells skip it.
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        final CrossBorderGoods good = goods.get(position);
        // Image width and height are fixed fractions of the screen width, using integer division.
        // On a 1080-pixel screen, 1080*2310/7500 = 332 wide and 1080*2350/7500 = 338 high.
        int imageWidth = width * 2310 / 7500;
        int imageHeight = width * 2350 / 7500;
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = imageWidth;
        params.height = imageHeight;
        holder.image.setLayoutParams(params);
        holder.price.setText("¥" + good.getPrice());
        // When the agent price equals the account_invite_message string, it follows the label
        // without a currency sign; any other value gets "¥" in front. getAgent_price must be
        // non-null, because equals is called on it.
        if (good.getAgent_price().equals(context.getResources().getString(R.string.account_invite_message))) {
            holder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + " " + good.getAgent_price());
        } else {
            holder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + " ¥" + good.getAgent_price());
        }
        GlideUtils.displayWithDefault(context, good.getImg(), holder.image);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                // The detail screen receives the good's gopenid under "gid" and its goods_url
                // under "url".
                bundle.putString("gid", good.getGopenid());
                bundle.putString("url", good.getGoods_url());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it. A null list here would make getCount
     * throw.
     */
    public void setGoods(ArrayList<CrossBorderGoods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the grid at three cells: five goods show three, two goods show two, and an empty
        // list shows none.
        if (goods.size() >= 3) {
            return 3;
        }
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

    class GoodsHolder {
        TextView price, agentPrice;
        ImageView image;
        LinearLayout layout;
    }
}
