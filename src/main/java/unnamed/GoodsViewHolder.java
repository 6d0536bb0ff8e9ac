/*
 * Holds the image and five text views of one goods_list_item row, looked up once when the holder
 * is built, for GoodsListAdapter to fill in during binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class GoodsViewHolder extends RecyclerView.ViewHolder {
	ImageView image;
	TextView title;
	TextView price;
	TextView integral;
	TextView commentNum;
	TextView salesNum;

	public GoodsViewHolder(View v) {
		super(v);
		image = (ImageView) v.findViewById(R.id.iv_img);
		title = (TextView) v.findViewById(R.id.tv_title);
		price = (TextView) v.findViewById(R.id.tv_price);
		integral = (TextView) v.findViewById(R.id.tv_integral);
		commentNum = (TextView) v.findViewById(R.id.tv_comment_num);
		salesNum = (TextView) v.findViewById(R.id.tv_sales_num);
	}
}
