/*
 * Feeds a RecyclerView with pending-account rows from a caller-owned list. onCreateViewHolder
 * inflates a row into a new holder, and onBindViewHolder fills the type name, time and money text
 * and sets the divider. Click and long-click handlers are attached only when a listener was set
 * before the row is bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.WealthWait;

import java.util.ArrayList;

public class WaitAccountAdapter extends RecyclerView.Adapter<WaitAccountViewHolder> {
    private Context context;
    private ArrayList<WealthWait> items;
    private LayoutInflater inflater;
    private WaitAccountClickListener listener;


    /**
     * Call this before rows are bound; rows already bound keep whatever handlers they had until
     * they are rebound.
     */
    public void setOnItemClickListener(WaitAccountClickListener listener) {
        this.listener = listener;
    }

    public WaitAccountAdapter(Context context, ArrayList<WealthWait> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public WaitAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, and RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.wait_account_item, parent, false);
        WaitAccountViewHolder holder = new WaitAccountViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final WaitAccountViewHolder holder, final int position) {
        WealthWait item = items.get(position);
        holder.nameText.setText(item.getTypename());
        holder.timeText.setText(item.getAddtime());
        // The money string is shown as given, with no prefix or formatting.
        holder.moneyText.setText(item.getMoney());
        // The divider is hidden on the last row only. Appending items does not re-show it on the
        // old last row until that row is rebound.
        if (position == items.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // With no listener the row gets no handlers at all.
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
                    // Returning false leaves the long press unconsumed, so the view does not mark
                    // it as handled.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface WaitAccountClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
