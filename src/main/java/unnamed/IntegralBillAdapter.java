/*
 * Binds IntegralBillList records to IntegralBillViewHolder rows in a RecyclerView, with
 * onCreateViewHolder and onBindViewHolder forwarding to createIntegralBillHolder and
 * bindIntegralBill. Each row shows the record's name, formatted time, type description and a
 * signed integral amount. The amount's color depends first on its direction and then on its
 * status.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.IntegralBillList;

import java.util.ArrayList;

public class IntegralBillAdapter extends RecyclerView.Adapter {

	private Context context;
	private ArrayList<IntegralBillList> items;
	private LayoutInflater inflater;

	public IntegralBillAdapter(Context context, ArrayList<IntegralBillList> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public IntegralBillViewHolder createIntegralBillHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.intergral_bill_item, parent, false);
		IntegralBillViewHolder viewHolder = new IntegralBillViewHolder(v);
		return viewHolder;
	}

	public void bindIntegralBill(final IntegralBillViewHolder holder, final int position) {
		final IntegralBillList item = items.get(position);

		holder.desc.setText(item.getName());
		// addtime is parsed as a long before formatting, so a null or non-numeric string throws
		// here.
		holder.time.setText(DateUtil.formatDate(Long.parseLong(item.getAddtime())));
		holder.type.setText(item.getType_desc());
		String integral_status = item.getIntegral_status();
		// "in" gives a + sign with the quick_pay_money color and "out" a - sign with the hint
		// color; any other status sets neither text nor color. integral_status must not be null.
		if (integral_status.equals("in")) {
			holder.integral.setText("+" + item.getIntegral());
			holder.integral.setTextColor(context.getResources().getColor(R.color.quick_pay_money));
		} else if (integral_status.equals("out")) {
			holder.integral.setText("-" + item.getIntegral());
			holder.integral.setTextColor(context.getResources().getColor(R.color.hint_text_color));
		}

		// 根据状态来显示相反的颜色
		String status=item.getStatus();
		// Checked after the direction branch, so status "2" overrides the color: an "in" record
		// with status 2 shows + in the hint color. Calling equals on the constant tolerates a null
		// status.
		if("2".equals(status)){
			holder.integral.setTextColor(context.getResources().getColor(R.color.hint_text_color));
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindIntegralBill((IntegralBillViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createIntegralBillHolder(parent, viewType);
	}

}
