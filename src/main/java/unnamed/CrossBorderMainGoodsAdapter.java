/*
 * Shows the goods of one cross-border region with a title, a sale price, an agent price and a
 * square image. Each bind works out the image side and left margin from the screen width, and
 * picks the margin by whether the position is even or odd. Layout params are rebuilt every time,
 * so a recycled cell takes the sizing of its new position.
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
import com.zaltatia.yjy.ui.entity.CrossBorderMainGoods;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;

public class CrossBorderMainGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CrossBorderMainGoods> goods;

    public CrossBorderMainGoodsAdapter(Context context, ArrayList<CrossBorderMainGoods> goods) {
        this.goods = new ArrayList<CrossBorderMainGoods>();
        this.context = context;
        this.goods = goods;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int width = ScreenUtils.getScreenWidth(context);
        MainGoodsHolder holder;
        if (convertView == null) {
            holder = new MainGoodsHolder();
            convertView = inflater.inflate(R.layout.cross_main_goods_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.name_tv);
            holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price);
            holder.agentPrice = (TextView) convertView.findViewById(R.id.agent_price);
            holder.image = (ImageView) convertView.findViewById(R.id.img_iv);

            // Run only on freshly inflated cells; recycled cells keep their earlier sizing.
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MainGoodsHolder) convertView.getTag();
        }
        // Side and margins are screen-width fractions using integer division. On a 1080-pixel
        // screen, the side is 1080*3450/7500 = 496, the even-position margin is 1080*200/7500 = 28
        // and the odd-position margin is 1080*100/7500 = 14.
        int imageSize = width * 3450 / 7500;
        int imageLeft = width * 200 / 7500;
        int imageRight = width * 100 / 7500;
        // Even positions get the larger left margin and odd ones the smaller. Both branches build
        // the same square size.
        if (position % 2 == 0) {
            AutoFrameLayout.LayoutParams params = new AutoFrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = imageSize;
            params.height = imageSize;
            params.setMargins(imageLeft, 0, 0, 0);
            holder.image.setLayoutParams(params);
        } else {
            AutoFrameLayout.LayoutParams params = new AutoFrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = imageSize;
            params.height = imageSize;
            params.setMargins(imageRight, 0, 0, 0);
            holder.image.setLayoutParams(params);
        }
        CrossBorderMainGoods good = goods.get(position);
        holder.title.setText(good.getTitle());
        // Sale price text is the sale_price label, a space, "¥" and the price.
        holder.salePrice.setText(context.getResources().getString(R.string.sale_price) + " ¥" + good.getPrice());
        // An agent price equal to the account_invite_message string is shown without "¥"; any
        // other value gets the sign. The value must be non-null, since equals is called on it.
        if (good.getAgent_price().equals(context.getResources().getString(R.string.account_invite_message))) {
            holder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + " " + good.getAgent_price());
        } else {
            holder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + " ¥" + good.getAgent_price());
        }
        GlideUtils.displayWithDefault(context, good.getImg(), holder.image);
        return convertView;
    }

    class MainGoodsHolder {
        TextView title, salePrice, agentPrice;
        ImageView image;
    }
}
