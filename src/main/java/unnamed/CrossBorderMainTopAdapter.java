/*
 * Renders the top goods of a cross-border region in the same item layout as the region's goods
 * list, one cell per CrossBorderMainTop entry. Each bind works out a square image size and a left
 * margin from the screen width, picks the margin by whether the position is even or odd, and then
 * fills the title, sale price and agent price.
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
import com.zaltatia.yjy.ui.entity.CrossBorderMainTop;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;

public class CrossBorderMainTopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CrossBorderMainTop> tops;

    public CrossBorderMainTopAdapter(Context context, ArrayList<CrossBorderMainTop> tops) {
        this.tops = new ArrayList<CrossBorderMainTop>();
        this.context = context;
        this.tops = tops;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tops.size();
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
        MainTopHolder holder;
        if (convertView == null) {
            holder = new MainTopHolder();
            convertView = inflater.inflate(R.layout.cross_main_goods_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.name_tv);
            holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price);
            holder.agentPrice = (TextView) convertView.findViewById(R.id.agent_price);
            holder.image = (ImageView) convertView.findViewById(R.id.img_iv);

            // Runs only when the cell is first inflated.
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MainTopHolder) convertView.getTag();
        }
        // Integer-division fractions of the screen width. On a 720-pixel screen, the side is
        // 720*3450/7500 = 331, the even margin is 720*200/7500 = 19 and the odd margin is
        // 720*100/7500 = 9.
        int imageSize = width * 3450 / 7500;
        int imageLeft = width * 200 / 7500;
        int imageRight = width * 100 / 7500;
        // New params are set on every bind, so a recycled cell that moves from an odd to an even
        // position picks up the other margin.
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
        CrossBorderMainTop top = tops.get(position);
        holder.title.setText(top.getTitle());
        holder.salePrice.setText(context.getResources().getString(R.string.sale_price) + " ¥" + top.getPrice());
        // An agent price matching the account_invite_message string is printed bare; others get
        // "¥". A null agent price would throw here.
        if (top.getAgent_price().equals(context.getResources().getString(R.string.account_invite_message))) {
            holder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + " " + top.getAgent_price());
        } else {
            holder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + " ¥" + top.getAgent_price());
        }
        GlideUtils.displayWithDefault(context, top.getImg(), holder.image);
        return convertView;
    }

    class MainTopHolder {
        TextView title, salePrice, agentPrice;
        ImageView image;
    }
}
