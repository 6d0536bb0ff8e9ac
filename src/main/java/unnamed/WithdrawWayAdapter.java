/*
 * Feeds a RecyclerView with withdrawal-way rows from a caller-owned list. Each row shows a loaded
 * image, a name and a money balance, and a selection icon picked from the item's isSelect flag.
 * The caller updates that flag and notifies the adapter to move the selection. Click and
 * long-click handlers are attached only when a listener was set before the row is bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.WithDrawWayList;

import java.util.ArrayList;

public class WithdrawWayAdapter extends RecyclerView.Adapter<WithdrawWayViewHolder> {
    private Context context;
    private ArrayList<WithDrawWayList> items;
    private LayoutInflater inflater;

    public interface WithdrawWayClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private WithdrawWayClickListener listener;

    public void setOnItemClickListener(WithdrawWayClickListener listener) {
        this.listener = listener;
    }

    public WithdrawWayAdapter(Context context, ArrayList<WithDrawWayList> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public WithdrawWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.wealth_select_settlement_item, parent, false);
        WithdrawWayViewHolder holder = new WithdrawWayViewHolder(view);
        // autoSize runs once per created view, not on each bind.
        ViewUtils.autoSize(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final WithdrawWayViewHolder holder, final int position) {
        WithDrawWayList item = items.get(position);
        // The image is loaded again on every bind, so a recycled row gets the image of its new
        // item.
        GlideUtils.loadBitmapInto(context, holder.imageView, item.getImg());
        holder.nameText.setText(item.getPtName());
        holder.balanceText.setText(item.getMoney());
        // Both icons are set explicitly because a recycled holder may still show the other state.
        // xzsx marks a selected item and wxzkx an unselected one.
        if (item.isSelect()) {
            holder.selectView.setImageResource(R.mipmap.xzsx);
        } else {
            holder.selectView.setImageResource(R.mipmap.wxzkx);
        }
        // The captured position is the one at bind time, so the listener receives the adapter
        // index of the row as last bound.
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
        // The divider is hidden on the last row only and restored on every other row.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
