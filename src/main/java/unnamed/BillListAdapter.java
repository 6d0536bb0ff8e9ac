/*
 * Binds a list of bills into rows of the commission item layout through CommissionHolder. The
 * adapter keeps the caller's list itself, so changes to it show once the caller notifies the
 * adapter. An optional listener gets clicks and long clicks with the row's view and position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Bill;

import java.util.ArrayList;

/**
 * One row per bill: its type, time, amount and status. Income ("in") is shown with a plus sign,
 * anything else as a deduction.
 */
public class BillListAdapter extends RecyclerView.Adapter<CommissionHolder> {
    private Context context;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<Bill> bills;
    private LayoutInflater inflater;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BillListAdapter(Context context, ArrayList<Bill> bills) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bills = bills;
    }

    @Override
    public CommissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.commission_list_item, parent, false);
        return new CommissionHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommissionHolder holder, final int position) {
        Bill bill = bills.get(position);
        holder.typeDesc.setText(bill.getTypename());
        holder.addTime.setText(bill.getAddtime());
        // Only the exact string "in" counts as income; any other value, including null, shows as a
        // deduction, e.g. money "12.50" becomes "-12.50" in the unselected tab color.
        if ("in".equals(bill.getMoneytype())) {
            holder.money.setText("+" + bill.getMoney());
            holder.money.setTextColor(context.getResources().getColor(R.color.quick_pay_money));
        } else {
            holder.money.setText("-" + bill.getMoney());
            holder.money.setTextColor(context.getResources().getColor(R.color.tab_text_unselect));
        }
        holder.statusDesc.setText(bill.getStatusdesc());
        // Holders are reused, so the divider is set both ways.
        if (position == bills.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Click handlers are set only if a listener exists at bind time, so a listener set later
        // reaches rows only when they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the view's own
                    // long-click handling may still follow.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }
}
