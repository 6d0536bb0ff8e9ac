/*
 * Shows each AgencyBean of the given list as one text cell in a ListView, labelled with the bean's
 * description. The adapter keeps the caller's list rather than a copy, so getCount and getView
 * read whatever it holds when the list view asks. Rows are recycled through a holder stored in the
 * view's tag, and each bind sets the selected or unselected style from the bean.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.AgencyBean;

import java.util.ArrayList;

public class AgencyAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<AgencyBean> agencies;
	private LayoutInflater inflater;
	
	public AgencyAdapter(Context context,ArrayList<AgencyBean> agencies) {
		this.context=context;
		this.agencies=agencies;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return agencies.size();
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
		AgencyViewHolder holder;
		if (convertView==null) {
			holder=new AgencyViewHolder();
			convertView=inflater.inflate(R.layout.package_detail_item, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		}else {
			holder=(AgencyViewHolder) convertView.getTag();
		}
		AgencyBean bean=agencies.get(position);
		holder.nameView.setText(bean.getDesc());
		// Both branches set background and text colour because a recycled row still carries the
		// style of the item it showed before.
		if (bean.isSelected()) {
			holder.nameView.setBackgroundResource(R.drawable.superpackagebtn);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.mark_red_text));
		}else {
			holder.nameView.setBackgroundResource(R.drawable.superpackage_no_press);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.main_text_color));
		}
		return convertView;
	}
	
	class AgencyViewHolder{
		TextView nameView;
	}
}
