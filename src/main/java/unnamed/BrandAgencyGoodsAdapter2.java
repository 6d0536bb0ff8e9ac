/*
 * Binds a list of ComGoods into grid cells, inflating item_brandagency_gridview once per new cell
 * and caching its child views in an AgencyGoodsHolder stored as the view's tag. Each bind sizes
 * the main image from the screen width and picks a different left margin for even and odd
 * positions. It then fills the image, title, price, agent count, struck-through market price and
 * an icon chosen from the is_choose flag. The list is held by reference, so getCount follows
 * whatever the caller puts in it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ComGoods;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class BrandAgencyGoodsAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ComGoods> goodsList;
    private MeGridView gridView;

    public BrandAgencyGoodsAdapter2(MeGridView gridView, Context context, ArrayList<ComGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        AgencyGoodsHolder holder;
        // The screen width is read again on every bind, so the sizes below are always derived from
        // the current width.
        int width = ScreenUtils.getScreenWidth(context);
        if (convertView == null) {
            holder = new AgencyGoodsHolder();
            convertView = inflater.inflate(R.layout.item_brandagency_gridview, null);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.daiIcon = (ImageView) convertView.findViewById(R.id.iv_is_dai);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_marketprice);
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AgencyGoodsHolder) convertView.getTag();
        }

        ComGoods comGoods = goodsList.get(position);
        // Multiplying before dividing keeps integer precision. With a 1080-pixel width, imageSize
        // = 3200*1080/7500 = 460, margin = 51 and margin1 = 27, each truncated toward zero.
        int imageSize = 3200 * width / 7500;
        int margin = 360 * width / 7500;
        int margin1 =  190 * width / 7500;
        // Fresh layout params are set on every bind, not only on inflate. A recycled view may have
        // been used at a position of the other parity, and without this it would keep that
        // position's margin.
        if (position % 2 == 0) {
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = imageSize;
            params.height = imageSize;
            params.setMargins(margin, 0, 0, 0);
            holder.img.setLayoutParams(params);
        } else {
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = imageSize;
            params.height = imageSize;
            params.setMargins(margin1, 0, 0, 0);
            holder.img.setLayoutParams(params);
        }
        GlideUtils.displayWithDefault(context,  comGoods.getImg(), holder.img);
        holder.title.setText(comGoods.getTitle());
        holder.price.setText("¥ " + comGoods.getPrice());
        holder.num.setText(comGoods.getAgent_num() + context.getResources().getString(R.string.agent_peaple_num));

        holder.marketPrice.setText("¥" + comGoods.getMarket_price());
        // ORing the flag keeps the paint's other flags. Repeating it on a recycled view changes
        // nothing further, so the market price stays struck through.
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only a value of exactly 1 selects dli; any other value, including 0, shows fdl. Setting
        // the icon in both branches means a recycled cell never keeps the previous entry's icon.
        if (comGoods.getIs_choose() == 1) {
            holder.daiIcon.setImageResource(R.mipmap.dli);
        } else {
            holder.daiIcon.setImageResource(R.mipmap.fdl);
        }
        return convertView;
    }

    /**
     * Holds the six child views looked up once at inflate time, so rebinding a recycled cell skips
     * findViewById.
     */
    class AgencyGoodsHolder {
        ImageView img, daiIcon;
        TextView title, price, num, marketPrice;

    }
}
