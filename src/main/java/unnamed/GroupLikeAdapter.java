/*
 * Shows goods as tiles, each with a thumbnail, title, team price and sales count, recycling row
 * views through a holder. Each bind sizes the thumbnail as a square from the screen width,
 * alternates the tile margins by whether the position is even or odd, and starts an asynchronous
 * image load with a default placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Goods;

import java.util.ArrayList;

/**
 * 团购界面--猜你喜欢适配器
 */
public class GroupLikeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Goods> goods;

	public GroupLikeAdapter(Context context, ArrayList<Goods> goods) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows list order rather than any goods identity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			// The tag set below keeps the looked-up views, so findViewById runs only when a row is
			// first inflated.
			convertView = inflater.inflate(R.layout.spell_group_like_item, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_ll);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.purchaseNumTv = (TextView) convertView.findViewById(R.id.purchase_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		final Goods item = goods.get(position);

		// Side of the square thumbnail in pixels, recomputed on each bind; for a 1080-pixel-wide
		// screen, (1080 - 150) / 2 - 5 = 465 - 5 = 460.
		int width = (ScreenUtils.getScreenWidth(context) - 150) / 2 - 5;
		// The cast requires item_ll to have LinearLayout layout params; any other params type
		// throws a ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
		// Even positions get margins of 20 left and 10 right, odd positions 10 left and 20 right,
		// so two neighbouring tiles mirror each other; both branches set all four values, so a
		// recycled view never keeps an old margin.
		if (position % 2 == 0) {
			params.setMargins(20, 0, 10, 0);
		} else {
			params.setMargins(10, 0, 20, 0);
		}
		holder.itemLayout.setBackgroundResource(R.drawable.spell_good_background_shape);
		holder.itemLayout.setPadding(10, 10, 10, 10);
		// Width and height are set to the same value, so the image area stays square whatever the
		// screen width.
		holder.imageView.getLayoutParams().height = width;
		holder.imageView.getLayoutParams().width = width;

		// The image loads asynchronously, and the options from ImageDisplayHelper supply
		// default_img as the placeholder image.
		ImageLoader.getInstance().displayImage(item.getImg_thumb(), holder.imageView, ImageDisplayHelper.getInstance().getOptions(R.mipmap.default_img));
		holder.nameTv.setText(item.getTitle());
		holder.priceTv.setText(item.getTeam_price());
		holder.purchaseNumTv.setText(item.getSales_num());
		return convertView;
	}

	class GoodsViewHolder {
		LinearLayout itemLayout;
		ImageView imageView;
		TextView nameTv, priceTv, purchaseNumTv;
	}

}
