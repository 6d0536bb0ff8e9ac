/*
 * Lists BrandAgencyGoodsBean results by company name, image and goods count, colouring red the
 * first place where the search keyword appears in the name. The keyword is fixed at construction.
 * Rows are recycled through holders stored as view tags.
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
import com.zaltatia.yjy.ui.entity.BrandAgencyGoodsBean;

import java.util.ArrayList;

public class BrandAgencySearchDetailAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<BrandAgencyGoodsBean> goods;  //数据
    private final String keyword;   //关键字(用于标红)

    public BrandAgencySearchDetailAdapter(Context context, ArrayList<BrandAgencyGoodsBean> goods, String keyword) {
        this.context = context;
        this.goods = goods;
        this.keyword = keyword;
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
        BrandAgencySearchDetailHolder holder;
        if (view == null){
            view = View.inflate(context,R.layout.item_brandagency_searchdetail,null);

            holder = new BrandAgencySearchDetailHolder();
            holder.image = (ImageView)view.findViewById(R.id.iv_img);
            holder.title = (TextView)view.findViewById(R.id.tv_title);
            holder.num = (TextView)view.findViewById(R.id.tv_num);

            view.setTag(holder);
        }else{
            holder = (BrandAgencySearchDetailHolder) view.getTag();
        }

        BrandAgencyGoodsBean bean = goods.get(i);
        //在公司名称中标红
        if (keyword != null ){
            int indexOfTitile = bean.getCompany_name().indexOf(keyword);
            holder.title.setText(bean.getCompany_name());
            // The builder copies the text just set, so the indices computed on the company name
            // line up with it.
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.title.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // A negative index means no match, and the name is then shown without any span.
            if (indexOfTitile >= 0) {
                builder.setSpan(redSpan,indexOfTitile,indexOfTitile + keyword.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.title.setText(builder);
        } else {
            holder.title.setText(bean.getCompany_name());
        }

        // A null image shows default_img. Otherwise the image loads through ImageLoader with the
        // default options.
        if (bean.getImg() != null){
            ImageLoader.getInstance().displayImage(bean.getImg(),holder.image, ImageDisplayHelper.getInstance().getDefaultOptions());
        }else {
            holder.image.setImageResource(R.mipmap.default_img);
        }
        // The goods count is followed by the jian string resource with no separator.
        holder.num.setText(bean.getGoods_num()+context.getResources().getString(R.string.jian));

        return view;
    }

    class BrandAgencySearchDetailHolder{
        ImageView image;
        TextView title;
        TextView num;
    }
}
