/*
 * Shows at most the first three IntegralExchangeUnion entries, each row built from
 * mainfragment_activity_gridview_item with an image, title, price and separator line. New rows are
 * resized once by ViewUtils.autoSize and cached through a holder on the view tag. The separator is
 * hidden on the last row shown.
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
import com.zaltatia.yjy.ui.entity.IntegralExchangeUnion;

import java.util.ArrayList;

public class IntegralExchangeUnionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<IntegralExchangeUnion> items;
	private LayoutInflater inflater;

	class IntegralExchangeUnionViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView line;
	}

	public IntegralExchangeUnionAdapter(Context context, ArrayList<IntegralExchangeUnion> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list of 7 gives 3 rows, a list of 1 gives 1, and an empty list gives none.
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
		IntegralExchangeUnionViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new IntegralExchangeUnionViewHolder();
			convertView = inflater.inflate(R.layout.mainfragment_activity_gridview_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.line =  (TextView) convertView.findViewById(R.id.line);
			ViewUtils.autoSize(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IntegralExchangeUnionViewHolder) convertView.getTag();
		}
		IntegralExchangeUnion item = items.get(position);
		viewHolder.title.setText(item.getTitle());
		// There is a space after the yen sign, so price 5 shows as ¥ 5.
		viewHolder.price.setText("¥ " + item.getPrice());
		GlideUtils.displayWithDefault(context, item.getImg(), viewHolder.image);
		
		// Compared against getCount(), not against the full list size.
		if (position == (getCount()-1)) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
