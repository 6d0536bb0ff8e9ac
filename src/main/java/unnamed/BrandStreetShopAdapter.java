/*
 * Builds one row per supplier shop. Each row shows the shop name and logo, a large image and a
 * price taken from the shop's first goods entry, a goods count, and a nested MeGridView. That
 * grid's BrandGoodsImageAdapter shows the entries after the first. Every bind recreates the nested
 * adapter and both click listeners, so each part of a row follows the entry at its current
 * position. Tapping the large image opens AllianceGoodsDetailActivity for the first goods; tapping
 * the shop area opens BrandAllianceShopActivity with the shop's name, image and umopenid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.activity.BrandAllianceShopActivity;
import com.zaltatia.yjy.ui.entity.BrandAllianceShopGoodsListBean;
import com.zaltatia.yjy.ui.entity.BrandAllianceSupplyListBean;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.RoundImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

//品牌联盟街景店铺商品列表的adapter
public class BrandStreetShopAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAllianceSupplyListBean> supplyList;

    public BrandStreetShopAdapter(Context context, ArrayList<BrandAllianceSupplyListBean> supplyList) {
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
    /**
     * Overwritten on every getView call with the goods of the row just bound, so after scrolling
     * it holds the last bound row's list rather than any fixed row's list.
     */
    private ArrayList<BrandAllianceShopGoodsListBean>  goodsList;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopHolder shopHolder;
        // Child views are looked up only when inflating; a recycled row reuses the ShopHolder
        // stored in its tag.
        if (convertView == null) {
            convertView=View.inflate(context, R.layout.item_brand_street,null);
            shopHolder=new ShopHolder();
            shopHolder.shopName= (TextView) convertView.findViewById(R.id.tv_shop_name);
            shopHolder.goodsImage= (ImageView) convertView.findViewById(R.id.iv_brand_goods1);
            shopHolder.goodsGrid= (MeGridView) convertView.findViewById(R.id.gridView);
            shopHolder.shopLogo= (RoundImageView) convertView.findViewById(R.id.roundImageView);
            shopHolder.num= (TextView) convertView.findViewById(R.id.tv_num);
            shopHolder.shopLayout= (AutoLinearLayout) convertView.findViewById(R.id.all_shop);
            shopHolder.price= (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(shopHolder);
        }else {
            shopHolder= (ShopHolder) convertView.getTag();

        }
        shopHolder.shopName.setText(supplyList.get(position).getSupplyShop_name());
        // Each row needs at least one goods entry; an empty goods list throws here. When the first
        // image is null, the large image is cleared.
        if (supplyList.get(position).getGoods_list().get(0).getImg()!=null){
            GlideUtils.displayWithDefault(context,  supplyList.get(position).getGoods_list().get(0).getImg(), shopHolder.goodsImage);
        }else {
            shopHolder.goodsImage.setImageDrawable(null);
        }

        // An empty logo string shows the qymrt placeholder. A null logo would throw on equals, so
        // each entry must supply at least an empty string.
        if (!supplyList.get(position).getSupplyShop_logo().equals("")){
            ImageLoader.getInstance().displayImage(supplyList.get(position).getSupplyShop_logo(), shopHolder.shopLogo);
        }else {
            shopHolder.shopLogo.setImageResource(R.mipmap.qymrt);
        }

        // A new nested adapter is set on each bind, so a recycled row never shows the previous
        // shop's goods.
        goodsList=supplyList.get(position).getGoods_list();
        BrandGoodsImageAdapter brandGoodsImageAdapter = new BrandGoodsImageAdapter(context,goodsList);
        shopHolder.goodsGrid.setAdapter(brandGoodsImageAdapter);
        // The count line puts count_goods between the gong and jian string resources. It does not
        // use the goods list size, so it can differ from the number of images shown.
        shopHolder.num.setText(context.getResources().getString(R.string.gong)+supplyList.get(position).getCount_goods()+context.getResources().getString(R.string.jian));
        // The price shown belongs to goods entry 0, the same entry whose image fills the large
        // image view.
        shopHolder.price.setText("￥"+supplyList.get(position).getGoods_list().get(0).getPrice());

        shopHolder.goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url and gid are read from supplyList at tap time, so they reflect the list as it
                // is when tapped, not as it was when the row was bound.
                Intent intent=new Intent(context, AllianceGoodsDetailActivity.class);
                intent.putExtra("url", supplyList.get(position).getGoods_list().get(0).getGoods_url());
                intent.putExtra("gid",supplyList.get(position).getGoods_list().get(0).getGopenid());
                context.startActivity(intent);
            }
        });

        shopHolder.shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击商铺跳转到品牌联盟店铺页面
                Intent intent=new Intent(context, BrandAllianceShopActivity.class);
                intent.putExtra("shopname", supplyList.get(position).getSupplyShop_name());
                intent.putExtra("shopimg", supplyList.get(position).getSupplyShop_img());
                intent.putExtra("umopenid", supplyList.get(position).getUmopenid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ShopHolder{
        AutoLinearLayout shopLayout;
        MeGridView goodsGrid;
        RoundImageView shopLogo;
        TextView price,shopName,num;
        ImageView goodsImage;
    }


}
