/*
 * Binds OrderIntegralList entries to item_cloud_balance rows in a RecyclerView, the same row
 * layout FestivalAdapter uses, with the order number as title, the add time, and the order point
 * in the amount field. The last row hides its divider line. Clicks reach an optional
 * OrderItemClickListener with the row view and the bound position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.OrderIntegralList;

import java.util.ArrayList;

/**
 * One row per integral exchange order: its order number, time and the integral it cost.
 */
public class ExchangeOrderAdapter extends RecyclerView.Adapter<ExchangeOrderAdapter.OrderHolder> {

    private ArrayList<OrderIntegralList> orders;
    private final LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener; rows bound while it is null get no click handler, so set
     * it before the list first shows or rebind the rows afterwards.
     */
    private OrderItemClickListener listener;

    public interface OrderItemClickListener {
        /**
         * view is the whole row (holder.itemView), not the child that was touched.
         */
        void onItemClick(View view, int position);
    }

    public ExchangeOrderAdapter(Context context, ArrayList<OrderIntegralList> orders) {
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OrderItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout's own size params apply while
        // RecyclerView adds the row itself.
        return new OrderHolder(inflater.inflate(R.layout.item_cloud_balance, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrderHolder holder, final int position) {
        OrderIntegralList order = orders.get(position);
        holder.titleView.setText(order.getOrder_sn());
        holder.timeView.setText(order.getAddtime());
        holder.pointView.setText(order.getOrder_point());
        // Set both ways, because holders are reused at other positions.
        if (position == orders.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The position is fixed at bind time, so the list must be rebound after changes.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so after the caller adds or removes orders the
        // adapter must be notified before the next layout.
        return orders.size();
    }

    class OrderHolder extends RecyclerView.ViewHolder {

        TextView pointView, timeView, titleView;
        View line;

        public OrderHolder(View itemView) {
            super(itemView);
            pointView = (TextView) itemView.findViewById(R.id.tv_num_svc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
