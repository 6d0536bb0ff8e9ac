/*
 * Binds SupplyGoodsList entries into a GridViewWithHeaderAndFooter. Each cell shows an image
 * loaded by Picasso with a dp_mrt placeholder, the title, a yen-prefixed price, an integral label
 * and a sales count. The square image side is computed once in the constructor from the screen
 * width and applied only when a cell is inflated, so a width change after construction is not
 * picked up.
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
import com.zaltatia.yjy.ui.entity.SupplyGoodsList;
import com.zaltatia.yjy.ui.widget.GridViewWithHeaderAndFooter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 品牌商品列表adapter
 */

public class BrandSupplyGoodsAdapter extends BaseAdapter {

    private Context context;
    private int itemSize;
    private GridViewWithHeaderAndFooter gridView;
    private LayoutInflater inflater;
    private ArrayList<SupplyGoodsList> supplyList;

    public BrandSupplyGoodsAdapter(GridViewWithHeaderAndFooter gridView, Context context,
                                   ArrayList<SupplyGoodsList> supplyList) {
        this.context = context;
        this.supplyList = supplyList;
        this.gridView = gridView;

        inflater = LayoutInflater.from(context);
        // Two cells share the screen width minus 100 pixels. A 1080-pixel screen gives (1080 -
        // 100) / 2 = 490 for each side, with integer division dropping any half pixel.
        itemSize = (ScreenUtils.getScreenWidth(context) - 100) / 2;
    }

    @Override
    public int getCount() {
        // 返回数据的数量
        return supplyList.size();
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
        SupplyHolder supplyHolder = null;

        if (convertView == null) {
            supplyHolder = new SupplyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.brand_supply_item, null);

            supplyHolder.image = (ImageView) convertView.findViewById(R.id.brand_supply_img);
            supplyHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
            supplyHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
            supplyHolder.integral = (TextView) convertView.findViewById(R.id.integral_tv);
            supplyHolder.salesNum = (TextView) convertView.findViewById(R.id.salenum_tv);

            // Both sides are written into the image's existing layout params before autoSize runs,
            // which makes the image square.
            supplyHolder.image.getLayoutParams().width = itemSize;
            supplyHolder.image.getLayoutParams().height = itemSize;

            // Scaled once on inflate; a recycled row keeps its scaled sizes.
            ViewUtils.autoSize(convertView);
            convertView.setTag(supplyHolder);
        } else {
            supplyHolder = (SupplyHolder) convertView.getTag();
        }


        SupplyGoodsList supplyGoodsList = supplyList.get(position);


        // Picasso shows dp_mrt until this entry's image loads, so a recycled cell does not go on
        // showing another entry's picture while it waits.
        Picasso.with(context).load(supplyGoodsList.getImg()).placeholder(R.mipmap.dp_mrt).into(supplyHolder.image);
        supplyHolder.title.setText(supplyGoodsList.getTitle());
        supplyHolder.price.setText("¥ " + supplyGoodsList.getPrice());

        // Each label is a string resource followed directly by the raw value; no separator is
        // added here.
        supplyHolder.integral.setText(context.getResources().getString(R.string.supply_integral) + supplyGoodsList.getIntegral());
        supplyHolder.salesNum.setText(context.getResources().getString(R.string.sale_num)+supplyGoodsList.getSales_num());
        return convertView;
    }

    class SupplyHolder {
        ImageView image;
        TextView title;
        TextView price;
        TextView integral;
        TextView salesNum;

    }


}
