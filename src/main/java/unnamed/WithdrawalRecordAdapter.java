/*
 * Feeds a RecyclerView with withdrawal records from a caller-owned list, drawn with
 * CommissionHolder rows. Each bind copies the order number, add time, amount and state description
 * into the holder as plain text and sets the divider. Click and long-click handlers are attached
 * only when a listener was set before the row is bound, and they report the bind-time position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.WithdrawalRecode;

import java.util.ArrayList;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<CommissionHolder> {
    private Context context;
    private ArrayList<WithdrawalRecode> records;
    private LayoutInflater inflater;
    private WithdrawalRecordClickListener listener;

    public interface WithdrawalRecordClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Only affects rows bound after this call.
     */
    public void setOnItemClickListener(WithdrawalRecordClickListener listener) {
        this.listener = listener;
    }

    public WithdrawalRecordAdapter(Context context, ArrayList<WithdrawalRecode> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }


    @Override
    public CommissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent without attaching it, so the RecyclerView
        // can add it itself.
        View view = inflater.inflate(R.layout.account_list_item, parent, false);
        CommissionHolder holder = new CommissionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommissionHolder holder, final int position) {
        WithdrawalRecode item = records.get(position);
        holder.orderSnText.setText(item.getOrder_sn());
        holder.addTime.setText(item.getAddtime());
        // The amount and state strings are shown exactly as the record holds them.
        holder.money.setText(item.getAmount());
        holder.statusDesc.setText(item.getState_desc());
        // The last row hides its divider. The else branch is needed because a recycled holder may
        // have been last before.
        if (position == records.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Without a listener, rows get no click handlers.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

}
