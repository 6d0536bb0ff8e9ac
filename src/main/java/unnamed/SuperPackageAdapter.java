/*
 * Shows a single SuperPackageBean as one text cell in a ListView, using the bean's description as
 * the label and its selected flag for the style. The bean is kept by reference, so a flag changed
 * by the caller shows on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SuperPackageBean;

public class SuperPackageAdapter extends BaseAdapter{
	private Context context;
	private SuperPackageBean superPackage;
	private LayoutInflater inflater;

	public SuperPackageAdapter(Context context,SuperPackageBean superPackage) {
		this.context=context;
		this.superPackage=superPackage;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Always one row whatever the bean holds, so getView reads superPackage for position 0 and
		// needs it non-null.
		return 1;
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
		SuperPackageViewHolder holder;
		if (convertView==null) {
			holder=new SuperPackageViewHolder();
			convertView=inflater.inflate(R.layout.package_detail_item2, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		}else {
			holder=(SuperPackageViewHolder) convertView.getTag();
		}
		holder.nameView.setText(superPackage.getDesc());
		// Both branches set background and text colour so a recycled view never keeps the other
		// state's look.
		if (superPackage.isSelected()) {
			holder.nameView.setBackgroundResource(R.drawable.superpackagebtn);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.mark_red_text));
		} else {
			holder.nameView.setBackgroundResource(R.drawable.superpackage_no_press);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.main_text_color));
		}
		return convertView;
	}
	
	class SuperPackageViewHolder{
		TextView nameView;
	}

}
