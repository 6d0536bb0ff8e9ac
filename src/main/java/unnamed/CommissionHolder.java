package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

/**
 * Holder for the account record rows: commission_list_item, which has the type text, and
 * account_list_item, which has the order number instead. The other of the two fields is null.
 */
public class CommissionHolder extends RecyclerView.ViewHolder {
	TextView typeDesc;
	TextView orderSnText;
	TextView addTime;
	TextView money;
	TextView statusDesc;
	View divider;
	public CommissionHolder(View view) {
		super(view);
		typeDesc = (TextView) view.findViewById(R.id.type_name_tv);
		orderSnText = (TextView) view.findViewById(R.id.order_number_tv);
		addTime = (TextView) view.findViewById(R.id.add_time_tv);
		money = (TextView) view.findViewById(R.id.money_tv);
		statusDesc = (TextView) view.findViewById(R.id.status_tv);
		divider = view.findViewById(R.id.line_tv);
	}
}
