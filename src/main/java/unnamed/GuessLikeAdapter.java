/*
 * Builds list rows for MyLoveBean entries from item_guess_you_like, resizing each new row once
 * with ViewUtils.autoSize and caching its child views in a holder on the view tag. Binding loads
 * the image, then fills title, price, return integral, exchange integral and sales count. The
 * goods and buy areas both open AllianceGoodsDetailActivity, passing the goods url and gopenid as
 * extras. The share area hands the entry's image, share url, price and title to ShareHelper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.entity.MyLoveBean;

import java.util.ArrayList;

/**
 * 猜你喜欢
 */
public class GuessLikeAdapter extends BaseAdapter {
	/**
	 * Used for inflation, string resources, image loading and the startActivity calls in the click
	 * handlers.
	 */
	private Context context;
	private ArrayList<MyLoveBean> items;

	class GuessLikeViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView integral;
		TextView salesNum;
		TextView changeIntegral;

		LinearLayout goodsLayout;
		LinearLayout buyLayout;
		LinearLayout shareLayout;
	}

	public GuessLikeAdapter(Context context, ArrayList<MyLoveBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		GuessLikeViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GuessLikeViewHolder();
			convertView = View.inflate(context, R.layout.item_guess_you_like, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.integral = (TextView) convertView.findViewById(R.id.tv_integral);
			viewHolder.salesNum = (TextView) convertView.findViewById(R.id.tv_buy_num);
			viewHolder.changeIntegral = (TextView) convertView.findViewById(R.id.change_integral);
			viewHolder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_ll);
			viewHolder.buyLayout = (LinearLayout) convertView.findViewById(R.id.buy_ll);
			viewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_ll);

			// Runs only for newly inflated rows; recycled rows keep the sizing already applied.
			ViewUtils.autoSize(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GuessLikeViewHolder) convertView.getTag();
		}
		final MyLoveBean item = items.get(position);
		String img = item.getImg();
		GlideUtils.displayPlain(context, img, viewHolder.image);
		viewHolder.title.setText(item.getTitle());
		viewHolder.price.setText("￥" + item.getPrice());
		// The string must not be null because equals is called on it. Only the exact string "0"
		// hides the label; "5", for example, shows the fan string, then 5, then the integral
		// string.
		if (item.getReturn_integral().equals("0")) {
			viewHolder.integral.setVisibility(View.GONE);
		} else {
			viewHolder.integral.setVisibility(View.VISIBLE);
			viewHolder.integral.setText(context.getResources().getString(R.string.fan) + item.getReturn_integral()
					+ context.getResources().getString(R.string.integral));
		}
		// Always shown, with a space on each side of the value.
		viewHolder.changeIntegral.setText(context.getResources().getString(R.string.huangou) + " " + item.getIntegral() + " "
				+ context.getResources().getString(R.string.integral));

		viewHolder.salesNum.setText(context.getResources().getString(R.string.yiyou) + item.getSales_num()
				+ context.getResources().getString(R.string.ren_huangou));

		// All three listeners are replaced on every bind, so a recycled row never keeps the
		// previous entry's handlers. At click time the url is read from the list at the bound
		// position, while gopenid comes from the item captured when the row was bound.
		viewHolder.goodsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = items.get(position).getGoods_url();
				Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("gid", item.getGopenid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		});
		// Sends the same extras, under keys "url" and "gid", as the goods area.
		viewHolder.buyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String url = items.get(position).getGoods_url();
				Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("gid", item.getGopenid());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}

		});
		viewHolder.shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Arguments go in the order ShareHelper.share expects: the app_name_super_value
				// string, image, share url, price, null, then title.
				ShareHelper.getInstance().share(context, context.getResources().getString(R.string.app_name_super_value), item.getImg(),
						item.getShare_url(), item.getPrice(), null, item.getTitle());
			}
		});
		return convertView;
	}

}
