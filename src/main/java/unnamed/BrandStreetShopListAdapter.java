/*
 * Builds one row per supplier shop from item_brand_street2: logo, name, goods count, and a nested
 * MeGridView. That grid is backed by a BrandAllianceStreetGoodsAdapter over the shop's full goods
 * list. Unlike BrandStreetShopAdapter, this class reads getLogo, getName and getImg instead of the
 * supplyShop getters, and has no separate large image. Tapping the shop area opens
 * BrandAllianceShopActivity with the shop's name, image and umopenid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.BrandAllianceShopActivity;
import com.zaltatia.yjy.ui.entity.BrandAllianceShopGoodsListBean;
import com.zaltatia.yjy.ui.entity.BrandAllianceSupplyListBean;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.RoundImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

//品牌联盟街景店铺商品列表的adapter
public class BrandStreetShopListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAllianceSupplyListBean> supplyList;

    public BrandStreetShopListAdapter(Context context,ArrayList<BrandAllianceSupplyListBean> supplyList) {
        this.context = context;
        this.supplyList = supplyList;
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

    private ArrayList<BrandAllianceShopGoodsListBean>  goodsList;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopListHolder shopListHolder ;
        // Views are inflated, looked up and passed to ViewUtils.autoSize only for a new row. A
        // recycled row takes its holder from the tag and keeps what autoSize did when it was
        // created.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_brand_street2,null);
            shopListHolder=new ShopListHolder();
            shopListHolder.shopLayout= (AutoLinearLayout) convertView.findViewById(R.id.all_shop);
            shopListHolder.logo= (RoundImageView) convertView.findViewById(R.id.roundImageView);
            shopListHolder.name= (TextView) convertView.findViewById(R.id.tv_shop_name);
            shopListHolder.num= (TextView) convertView.findViewById(R.id.tv_num);
            shopListHolder.goodsGrid= (MeGridView) convertView.findViewById(R.id.gridView);
            ViewUtils.autoSize(convertView);
            convertView.setTag(shopListHolder);
        }else {
            shopListHolder= (ShopListHolder) convertView.getTag();

        }
        goodsList=supplyList.get(position).getGoods_list();
        // An empty logo string shows the qymrt placeholder; a null logo throws on equals.
        if (!supplyList.get(position).getLogo().equals("")) {
            ImageLoader.getInstance().displayImage(supplyList.get(position).getLogo(), shopListHolder.logo);
        }else {
            shopListHolder.logo.setImageResource(R.mipmap.qymrt);
        }
        // The count text puts count_goods between the gong and jian string resources, independent
        // of the goods list length.
        shopListHolder.num.setText(context.getResources().getString(R.string.gong)+supplyList.get(position).getCount_goods()+context.getResources().getString(R.string.jian));
        shopListHolder.name.setText(supplyList.get(position).getName());

        ArrayList<BrandAllianceShopGoodsListBean> shopGoods=supplyList.get(position).getGoods_list();
        // A fresh adapter per bind replaces whatever a recycled row's grid showed. An empty goods
        // list is handed on as is, since this method never indexes into it.
        BrandAllianceStreetGoodsAdapter brandAllianceStreetGoodsAdapter = new BrandAllianceStreetGoodsAdapter(context,shopGoods);
       shopListHolder.goodsGrid.setAdapter(brandAllianceStreetGoodsAdapter);

        // The listener captures position and reads supplyList when tapped, so the extras match the
        // list at click time.
        shopListHolder.shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击商铺跳转到品牌联盟店铺页面
                Intent intent=new Intent(context, BrandAllianceShopActivity.class);
                intent.putExtra("shopname", supplyList.get(position).getName());
                intent.putExtra("shopimg", supplyList.get(position).getImg());
                intent.putExtra("umopenid", supplyList.get(position).getUmopenid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    class ShopListHolder{
        AutoLinearLayout shopLayout;
        RoundImageView logo;
        TextView name,num;
        MeGridView goodsGrid;
    }

}
