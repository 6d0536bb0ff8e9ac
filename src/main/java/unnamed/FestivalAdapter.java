/*
 * Binds FestivalList entries to item_cloud_balance rows, the layout ExchangeOrderAdapter also
 * uses: title, add time, and the money value in the amount field tv_num_svc. The last row hides
 * its divider. Rows take no clicks.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.FestivalList;

import java.util.ArrayList;

/**
 * One row per cash-back record of the festival activity: what it was for, when, and the amount.
 */
public class FestivalAdapter extends RecyclerView.Adapter<FestivalAdapter.FestivalHolder> {

    /**
     * Held by reference; the caller changes it and then notifies the adapter.
     */
    private ArrayList<FestivalList> items;
    private final LayoutInflater inflater;

    public FestivalAdapter(Context context, ArrayList<FestivalList> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FestivalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout's own size params apply while
        // RecyclerView does the adding.
        return new FestivalHolder(inflater.inflate(R.layout.item_cloud_balance, parent, false));
    }

    @Override
    public void onBindViewHolder(FestivalHolder holder, int position) {
        FestivalList item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getAddtime());
        holder.moneyView.setText(item.getMoney());
        // Set both ways, because holders are reused at other positions.
        if (position == items.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FestivalHolder extends RecyclerView.ViewHolder {

        TextView moneyView, timeView, titleView;
        View line;

        public FestivalHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.tv_num_svc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
