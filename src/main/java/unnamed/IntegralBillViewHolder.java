/*
 * Looks up the description, type, time and integral text views of one intergral_bill_item row
 * once, for IntegralBillAdapter to fill during binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class IntegralBillViewHolder extends RecyclerView.ViewHolder {
	TextView desc;
	TextView type;
	TextView time;
	TextView integral;

	public IntegralBillViewHolder(View v) {
		super(v);
		desc = (TextView) v.findViewById(R.id.tv_desc);
		type = (TextView) v.findViewById(R.id.tv_type);
		time = (TextView) v.findViewById(R.id.tv_time);
		integral = (TextView) v.findViewById(R.id.tv_intergral);
	}
}
