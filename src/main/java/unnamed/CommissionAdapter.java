/*
 * Binds a list of commission records into a RecyclerView, one row each showing type, time, signed
 * money and status. The money sign and color come from money_type, the status color comes from the
 * status code, and the last row hides its divider. An optional ItemClickListener set through
 * setListener receives click and long-click events with the row position. It must be set before
 * rows are bound for their handlers to be attached.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Commission;

import java.util.ArrayList;

public class CommissionAdapter
        extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Commission> commissions;

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public CommissionAdapter(Context context, ArrayList<Commission> commissions) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.commissions = commissions;
    }

    @Override
    public CommissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.commission_list_item, parent, false);
        CommissionHolder holder = new CommissionHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CommissionHolder commissionHolder = (CommissionHolder) holder;
        Commission commission = commissions.get(position);
        commissionHolder.typeDesc.setText(commission.getType_desc());
        commissionHolder.addTime.setText(commission.getAddtime());
        // Only money_type "in" gets a plus sign and the quick_pay_money color. Any other value,
        // null included, is shown as an outflow: money 12.5 with type "out" shows "-12.5".
        if ("in".equals(commission.getMoney_type())) {
            commissionHolder.money.setText("+" + commission.getMoney());
            commissionHolder.money.setTextColor(context.getResources().getColor(R.color.quick_pay_money));
        } else {
            commissionHolder.money.setText("-" + commission.getMoney());
            commissionHolder.money.setTextColor(context.getResources().getColor(R.color.tab_text_unselect));
        }
        commissionHolder.statusDesc.setText(commission.getStatus_desc());
        // INVISIBLE hides the last row's divider but keeps its space. The else branch shows the
        // divider again on a recycled row that was last bound as the final one.
        if (position == commissions.size() - 1) {
            commissionHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            commissionHolder.divider.setVisibility(View.VISIBLE);
        }
        // An empty status skips the switch, so the status color stays as the layout or an earlier
        // binding left it; codes other than "-1", "0" and "1" behave the same way. A null status
        // reaches the switch and throws a NullPointerException, so status must be non-null.
        if (!"".equals(commission.getStatus())) {
            switch (commission.getStatus()) {
                case "-1":
                    commissionHolder.statusDesc.setTextColor(
                            context.getResources().getColor(R.color.tab_text_unselect));
                    break;
                case "0":
                    commissionHolder.statusDesc.setTextColor(
                            context.getResources().getColor(R.color.tab_text_unselect));
                    break;
                case "1":
                    commissionHolder.statusDesc.setTextColor(
                            context.getResources().getColor(R.color.buy_now));
                    break;
            }
        }

        // Handlers are attached only when a listener is registered at bind time. The anonymous
        // handlers capture the bound position, and that value is what the listener receives.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return commissions.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
