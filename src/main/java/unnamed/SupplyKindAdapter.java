/*
 * Shows a list of supply kinds in a RecyclerView, each row inflated from one layout with a name, a
 * description and an image loaded through GlideUtils. The host passes the list once and may
 * register a click listener, which later binds attach to each row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SupplyKindList;

import java.util.ArrayList;

public class SupplyKindAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener = null;

    private ArrayList<SupplyKindList> supplyKinds;

    public SupplyKindAdapter(Context context, ArrayList<SupplyKindList> supplyKinds){
        this.context = context;
        this.supplyKinds = supplyKinds;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces KindViewHolder.
        bindItem((KindViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKindViewHolder(parent,viewType);

    }

    public KindViewHolder createKindViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the row take the parent's layout params while RecyclerView attaches
        // it itself.
        View view = inflater.inflate(R.layout.item_supply_kind, parent, false);
        return new KindViewHolder(view);
    }

    public void bindItem(final KindViewHolder holder, final int position) {
        final SupplyKindList kind = supplyKinds.get(position);

        holder.nameText.setText(kind.getName());
        holder.descText.setText(kind.getDesc());

        GlideUtils.displayWithDefault(context,kind.getImg(),holder.imageView);

        // Rows bound before a listener is set get no click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, not a value looked up at click
                    // time.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list that was passed in, so its current size sets the row count.
        return supplyKinds.size();
    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }
}
