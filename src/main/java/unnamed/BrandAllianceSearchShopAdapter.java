/*
 * Lists BrandAllianceSearchShopBean shops with logo, name and goods count, reusing the
 * item_brandagency_searchdetail row layout. The first match of the search keyword in each name is
 * coloured red. A blank logo falls back to the qymrt image, and a non-blank one loads through
 * ImageLoader with the default options.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandAllianceSearchShopBean;

import java.util.ArrayList;

public class BrandAllianceSearchShopAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<BrandAllianceSearchShopBean> shops;
    private String keyword;

    /**
     * @param keyword 关键字，用于标红
     */
    public BrandAllianceSearchShopAdapter(Context context, ArrayList<BrandAllianceSearchShopBean> shops, String keyword) {
        this.context = context;
        this.shops = shops;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return shops.size();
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
        BrandAllianceSearchShopHolder holder;
        if (view == null){
            view = View.inflate(context, R.layout.item_brandagency_searchdetail,null);
            holder = new BrandAllianceSearchShopHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.name = (TextView) view.findViewById(R.id.tv_title);
            holder.num = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
        }else {
            holder = (BrandAllianceSearchShopHolder) view.getTag();
        }
        BrandAllianceSearchShopBean bean = shops.get(i);
        //设置标签内容
        holder.name.setText(bean.getName());
        // With a null keyword, the plain name set above is what shows. Otherwise the name is reset
        // and wrapped in a builder so that a span can be added.
        if (keyword != null){
            int indexOfName = bean.getName().indexOf(keyword);
            holder.name.setText(bean.getName());
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.name.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // indexOf is case-sensitive and finds only the first match: for the name "Shoe Shop"
            // and the keyword "Sho", indexOfName is 0 and the span covers 0 up to 3. A negative
            // index leaves the name uncoloured.
            if (indexOfName >= 0) {
                builder.setSpan(redSpan,indexOfName,indexOfName + keyword.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.name.setText(builder);
        }
        // getLogo must be non-null, since equals is called on it; only an empty string picks the
        // qymrt image.
        if (!bean.getLogo().equals("")){
            ImageLoader.getInstance().displayImage(bean.getLogo(),holder.image, ImageDisplayHelper.getInstance().getDefaultOptions());
        }else {
            holder.image.setImageResource(R.mipmap.qymrt);
        }
        // The goods count is followed by the jian string resource with no separator.
        holder.num.setText(bean.getCount_goods()+context.getResources().getString(R.string.jian));

        return view;
    }

    class BrandAllianceSearchShopHolder {
        ImageView image;
        TextView name;
        TextView num;
    }
}
