/*
 * Binds ComGoods items to rows with a square image, title, price and exchange-integral text, and
 * reports row clicks through OnShopItemClickListener. The image side is computed from the screen
 * width on each bind, while Picasso decodes the picture at 420 by 420 with morentu as the
 * placeholder. A click listener capturing the bound position is attached to the item view on every
 * bind, so a recycled row reports the position it currently shows.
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
import com.zaltatia.yjy.ui.entity.ComGoods;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class BrandAllianceShopListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ComGoods> goods;
    private LayoutInflater inflater;
    /**
     * May be null, in which case clicks are ignored.
     */
    private OnShopItemClickListener clickListener;


    public BrandAllianceShopListAdapter(Context context, ArrayList<ComGoods> goods,OnShopItemClickListener clickListener) {
        this.context = context;
        this.goods = goods;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        BrandAllianceShopListHolder holder;

        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        if(view == null){
            view = inflater.inflate(R.layout.item_brand_alliance_shop_list,null);

            holder = new BrandAllianceShopListHolder();
            holder.image = (ImageView) view.findViewById(R.id.iv_img);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.integral = (TextView) view.findViewById(R.id.tv_integral);
            holder.itemView = view.findViewById(R.id.item);

            ViewUtils.autoSize(view);

            view.setTag(holder);
        }else{
            holder = (BrandAllianceShopListHolder) view.getTag();
        }

        //判断图标尺寸
        int imgSize = screenWidth * 3200/7500;
        // On a 1080 px screen, imgSize is 1080*3200/7500 = 460 in either branch; multiplying first
        // keeps the integer result precise.
        if (position % 2 ==0){
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT,AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = imgSize;
            params.height = imgSize;
            holder.image.setLayoutParams(params);
        }else{
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT,AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = imgSize;
            params.height = imgSize;
            holder.image.setLayoutParams(params);
        }

        ComGoods goodsData = goods.get(position);
        // resize fixes the decoded bitmap at 420 by 420 pixels, independent of imgSize; the
        // ImageView's own layout size decides how it is drawn.
        Picasso.with(context).load(goodsData.getImg()).placeholder(R.mipmap.morentu)
                .resize(420,420) //重设图片大小
                .into(holder.image);

        holder.title.setText(goodsData.getTitle());
        holder.price.setText("￥"+goodsData.getPrice());
        // The integral line is huangou, then the integral value, then the integral string, with no
        // spaces.
        holder.integral.setText(context.getResources().getString(R.string.huangou)+goodsData.getIntegral()+context.getResources().getString(R.string.integral));

        // Replacing the listener on each bind drops the one from the row's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    class BrandAllianceShopListHolder{
        ImageView image;
        TextView title;
        TextView price;
        TextView integral;

        View itemView;
    }

    /**
     * Callback for taps on a row's item view; position is the adapter position the row was bound
     * with.
     */
    public interface OnShopItemClickListener {
        void onItemClick(int position);

    }
}
