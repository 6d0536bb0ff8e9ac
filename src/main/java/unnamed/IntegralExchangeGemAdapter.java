/*
 * Shows at most the first three IntegralExchangeGem entries in an adapter view, each row built
 * from mainfragment_activity_gridview_item with an image, title and price. New rows are resized
 * once by ViewUtils.autoSize, and their child views are cached in a holder on the view tag for
 * reuse.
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
import com.zaltatia.yjy.ui.entity.IntegralExchangeGem;

import java.util.ArrayList;

public class IntegralExchangeGemAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<IntegralExchangeGem> items;
	private LayoutInflater inflater;

	class IntegralExchangeGemViewHolder {
		ImageView image;
		TextView title;
		TextView price;

	}

	public IntegralExchangeGemAdapter(Context context, ArrayList<IntegralExchangeGem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Caps the count at 3: a list of 5 gives 3 rows, a list of 2 gives 2, and an empty list
		// gives none. getView is therefore never asked for a position past 2.
		if (items.size() >= 3)
			return 3;
		else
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
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralExchangeGemViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new IntegralExchangeGemViewHolder();
			convertView = inflater.inflate(R.layout.mainfragment_activity_gridview_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);

			ViewUtils.autoSize(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IntegralExchangeGemViewHolder) convertView.getTag();
		}
		IntegralExchangeGem item = items.get(position);
		viewHolder.title.setText(item.getTitle());
		// There is a space after the yen sign, so price 9.90 shows as ¥ 9.90.
		viewHolder.price.setText("¥ " + item.getPrice());
		// Runs on every bind, so a recycled row's image is replaced with the current entry's.
		GlideUtils.displayWithDefault(context, item.getImg(), viewHolder.image);

		return convertView;
	}

}
