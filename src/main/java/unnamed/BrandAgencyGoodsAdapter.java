/*
 * Lays out BrandAgencyGoodsBean items in grid cells whose square image size and left margin are
 * computed from the screen width, with even and odd positions getting different margins. Each bind
 * loads the image, picks a selection icon from the is_choose flag, and writes the title, price,
 * agent count and a struck-through market price. Holders cached in the view tag let recycled cells
 * skip inflation and autoSize.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandAgencyGoodsBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class BrandAgencyGoodsAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<BrandAgencyGoodsBean> goods;

    public BrandAgencyGoodsAdapter(Context context, ArrayList<BrandAgencyGoodsBean> goods) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrandAgencyGoodsHolder holder ;
        // Screen width is read on every bind, so the sizes below follow the width ScreenUtils
        // currently reports.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if (view == null){
            view = View.inflate(context, R.layout.item_brandagency_gridview,null);

            holder = new BrandAgencyGoodsHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.chooseIcon = (ImageView)view.findViewById(R.id.iv_is_dai);
            holder.title = (TextView)view.findViewById(R.id.tv_title);
            holder.price = (TextView)view.findViewById(R.id.tv_price);
            holder.num = (TextView)view.findViewById(R.id.tv_num);
            holder.marketPrice = (TextView)view.findViewById(R.id.tv_marketprice);

            view.setTag(holder);
            ViewUtils.autoSize(view);
        }else{
            holder = (BrandAgencyGoodsHolder) view.getTag();
        }

        BrandAgencyGoodsBean bean = goods.get(i);

        //判斷尺寸
        int imgSize = screenWidth * 3200/7500;
        // Sizes are fractions of 7500 of the screen width, truncated by integer division: on a
        // 1080 px screen the image side is 1080*3200/7500 = 460, paddingLeft1 is 51 and
        // paddingLeft2 is 27. Multiplying before dividing keeps the precision.
        int paddingLeft1 = screenWidth * 360/7500;
        int paddingLeft2 = screenWidth * 190/7500;
        // Even positions get the wider margin (51 px in the example above) and odd positions the
        // narrower one. New LayoutParams are set on every bind, so a recycled cell never keeps the
        // other parity's margin.
        if (i % 2 == 0 ){
            AutoLinearLayout.LayoutParams paramsLine = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLine.width = imgSize;
            paramsLine.height = imgSize;
            paramsLine.setMargins(paddingLeft1,0,0,0);
            holder.image.setLayoutParams(paramsLine);
        }else {
            AutoLinearLayout.LayoutParams paramsLine = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLine.width = imgSize;
            paramsLine.height = imgSize;
            paramsLine.setMargins(paddingLeft2,0,0,0);
            holder.image.setLayoutParams(paramsLine);
        }

        //加載图片
        GlideUtils.displayWithDefault(context,bean.getImg(),holder.image);

        // Only an is_choose value of exactly 1 shows dli; any other value shows fdl. Both branches
        // set the icon, so a recycled cell is always overwritten.
        if (bean.getIs_choose() == 1){
            holder.chooseIcon.setImageResource(R.mipmap.dli);
        }else {
            holder.chooseIcon.setImageResource(R.mipmap.fdl);
        }

        holder.title.setText(bean.getTitle());
        holder.price.setText("¥" + bean.getPrice());
        // The agent count is followed by the agent_peaple_num string resource with no separator.
        holder.num.setText(bean.getAgent_num()+context.getResources().getString(R.string.agent_peaple_num));
        holder.marketPrice.setText("¥"+bean.getMarket_price());
        // The strike-through bit is ORed into the existing paint flags. Repeating this on a
        // recycled cell leaves the flags unchanged and keeps any others already set.
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        return view;
    }

    class BrandAgencyGoodsHolder {
        ImageView image;
        ImageView chooseIcon;
        TextView title;
        TextView price;
        TextView num;
        TextView marketPrice;
    }
}
