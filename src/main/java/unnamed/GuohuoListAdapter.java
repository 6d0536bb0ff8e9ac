/*
 * Builds list rows for GuohuoList entries from guohuo_item, calling ViewUtils.autoSize once per
 * new row and caching child views in a holder on the view tag. Binding shows the image, title and
 * retail price. The return integral, exchange integral and agent price labels appear only when
 * their strings differ from "0", "0" and "0.00" respectively. A separator line is hidden on the
 * final row only.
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
import com.zaltatia.yjy.ui.entity.GuohuoList;

import java.util.ArrayList;

public class GuohuoListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GuohuoList> items;
	private LayoutInflater inflater;

	/**
	 * Every optional view gets its visibility set in both branches on each bind, since a recycled
	 * row may come from an entry where it was hidden.
	 */
	class GuohuoViewHolder {
		ImageView image;
		TextView title;
		TextView price; //零售价
		TextView changeIntegral; //惠购
		TextView agentPrice;   //代理价  
		TextView integral;   //积分
		TextView line;
	}

	public GuohuoListAdapter(Context context, ArrayList<GuohuoList> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GuohuoViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GuohuoViewHolder();
			convertView = inflater.inflate(R.layout.guohuo_item, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.changeIntegral = (TextView) convertView.findViewById(R.id.change_integral);
			viewHolder.agentPrice = (TextView) convertView.findViewById(R.id.tv_agentprice);
			viewHolder.integral = (TextView) convertView.findViewById(R.id.tv_integral);
			viewHolder.line = (TextView) convertView.findViewById(R.id.line_tv);

			ViewUtils.autoSize(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GuohuoViewHolder) convertView.getTag();
		}

		GuohuoList item = items.get(position);
		GlideUtils.displayWithDefault(context, item.getImg(), viewHolder.image);

		viewHolder.title.setText(item.getTitle());

		viewHolder.price.setText("¥" + item.getPrice());
		// The comparison is on strings, so "0" hides the label while "0.0" or "00" shows it; the
		// getter must not return null.
		if (item.getReturn_integral().equals("0")) {
			viewHolder.integral.setVisibility(View.GONE);
		} else {
			viewHolder.integral.setVisibility(View.VISIBLE);
			viewHolder.integral.setText(context.getResources().getString(R.string.fan) + item.getReturn_integral()
					+ context.getResources().getString(R.string.integral));
		}
		// For integral "30", this shows the huangou string, a space, 30, a space, then the
		// integral string.
		if (item.getIntegral().equals("0")) {
			viewHolder.changeIntegral.setVisibility(View.GONE);
		} else {
			viewHolder.changeIntegral.setVisibility(View.VISIBLE);
			viewHolder.changeIntegral.setText(context.getResources().getString(R.string.huangou) + " " + item.getIntegral() + " "
					+ context.getResources().getString(R.string.integral));
		}
		// Hidden only for the exact string "0.00"; "12.50" shows the agent_price string followed
		// by ¥12.50.
		if (item.getAgent_price().equals("0.00")) {
			viewHolder.agentPrice.setVisibility(View.GONE);
		} else {
			viewHolder.agentPrice.setVisibility(View.VISIBLE);
			viewHolder.agentPrice.setText(context.getResources().getString(R.string.agent_price) + "¥" + item.getAgent_price());
		}

		// With 4 items, position 3 hides the line and positions 0 to 2 show it.
		if (position == (items.size()-1)) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
