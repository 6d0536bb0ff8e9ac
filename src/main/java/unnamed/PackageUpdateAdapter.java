/*
 * Renders each PackageUpdateList in a ListView row with title, description, price and an image;
 * the image goes through GlideUtils.displayTransformed along with a mipmap resource. Rows reuse a
 * tag-stored holder. After the plain texts are set, the description is replaced by a styled copy
 * whose leading characters get a foreground colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.PackageUpdateList;

import java.util.ArrayList;

public class PackageUpdateAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<PackageUpdateList> updates;
	private LayoutInflater inflater;
	
	public PackageUpdateAdapter(Context context,ArrayList<PackageUpdateList> updates) {
		this.context=context;
		this.updates=updates;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return updates.size();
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
		PackageUpdateViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get them back from
		// the tag.
		if (convertView==null) {
			holder=new PackageUpdateViewHolder();
			convertView=inflater.inflate(R.layout.item_package_update, null);
			holder.titleView=(TextView) convertView.findViewById(R.id.title_tv);
			holder.descView=(TextView) convertView.findViewById(R.id.desc_tv);
			holder.priceView=(TextView) convertView.findViewById(R.id.price_tv);
			holder.imageView=(ImageView) convertView.findViewById(R.id.img_iv);
			convertView.setTag(holder);
		}else {
			holder=(PackageUpdateViewHolder) convertView.getTag();
		}
		PackageUpdateList list=updates.get(position);
		holder.titleView.setText(list.getSentence_one());
		holder.descView.setText(list.getSentence_two());
		holder.priceView.setText(list.getPrice());
		GlideUtils.displayTransformed(context, R.mipmap.tcsj_liang, list.getImg(), holder.imageView);
		//处理特殊内容，变色处理
		SpannableStringBuilder builder = new SpannableStringBuilder(holder.descView.getText().toString());
		// The span runs from 0 to min(7, length), so a 4-character description is coloured
		// entirely and an empty one gets an empty range instead of an out-of-range error.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff335f")), 0, Math.min(7, builder.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		// Replaces the plain text set just above with the spanned copy; the span is rebuilt on
		// every bind, so a recycled row does not rely on the styling it had before.
		holder.descView.setText(builder);
		return convertView;
	}
	
	class PackageUpdateViewHolder{
		TextView titleView,descView,priceView;
		ImageView imageView;
	}
}
