/*
 * Fills a fixed four-cell grid of goods images whose data starts at the second list entry: cell n
 * shows and opens entry n+1. BrandStreetShopAdapter shows entry 0 separately as its large image
 * and passes the whole list here. Cells without a matching entry get the default image and ignore
 * clicks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.entity.BrandAllianceShopGoodsListBean;

import java.util.ArrayList;

public class BrandGoodsImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAllianceShopGoodsListBean> goodsList;
    public BrandGoodsImageAdapter(Context context,ArrayList<BrandAllianceShopGoodsListBean> goodsList) {
        this.context = context;
        this.goodsList=goodsList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_brandstreet_image,null);
            ViewUtils.autoSize(convertView);
        }
        ImageView goodsImage= (ImageView) convertView.findViewById(R.id.image);
        // The listener is replaced on each bind and captures this position. With three entries,
        // cells 0 and 1 open entries 1 and 2, while cells 2 and 3 do nothing when tapped.
        goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position<goodsList.size()-1){
                    Intent intent=new Intent(context, AllianceGoodsDetailActivity.class);
                    intent.putExtra("url", goodsList.get(position+1).getGoods_url());
                    intent.putExtra("gid",goodsList.get(position+1).getGopenid());
                    context.startActivity(intent);
                }

            }
        });
        // Setting default_img in the else branch also clears a picture left on a recycled cell.
        if(position<goodsList.size()-1){
            GlideUtils.displayWithDefault(context,  goodsList.get(position+1).getImg(), goodsImage);
        }else {
            goodsImage.setImageResource(R.mipmap.default_img);
        }
        return convertView;
    }



    @Override
    public int getCount() {
        // The count is fixed at four whatever the list size, so an empty list still yields four
        // default cells.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
