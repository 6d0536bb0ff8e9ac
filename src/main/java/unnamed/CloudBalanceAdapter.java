/*
 * Binds a list of balance records to RecyclerView rows. The adapter keeps the caller's list by
 * reference, so the caller must notify it after changing that list. onCreateViewHolder inflates a
 * row and looks up its views once into a holder. onBindViewHolder then fills that holder for each
 * position: it sets the amount's color by record type, and only the last row hides its divider.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.CloudBalanceBean;

import java.util.ArrayList;

public class CloudBalanceAdapter extends RecyclerView.Adapter<CloudBalanceAdapter.CloudBalanceHolder> {

    private Context context;
    private ArrayList<CloudBalanceBean> items;
    /**
     * Created once from the constructor's context and reused for every row that is created.
     */
    private final LayoutInflater inflater;

    public CloudBalanceAdapter(Context context, ArrayList<CloudBalanceBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CloudBalanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cloud_balance, parent, false);
        return new CloudBalanceHolder(view);
    }

    @Override
    public void onBindViewHolder(CloudBalanceAdapter.CloudBalanceHolder holder, int position) {
        CloudBalanceBean bean = items.get(position);
        holder.svcView.setText(bean.getSvc());
        holder.timeView.setText(bean.getAddtime());
        holder.typeView.setText(bean.getType_desc());
        // Record types "1" and "2" select different amount colors. getType() must not be null,
        // since equals is called on it.
        if (bean.getType().equals("1")) {
            holder.svcView.setTextColor(context.getResources().getColor(R.color.main_text_color));
        } else if (bean.getType().equals("2")) {
            holder.svcView.setTextColor(context.getResources().getColor(R.color.quick_pay_money));
        }
        // Holders are recycled, so a holder that last showed the final row may be reused
        // elsewhere. The divider is therefore set explicitly on every bind. With 5 items, only
        // position 4 hides it.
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

    class CloudBalanceHolder extends RecyclerView.ViewHolder {

        TextView svcView, timeView, typeView;
        View line;

        public CloudBalanceHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here, so binding never repeats findViewById.
            svcView = (TextView) itemView.findViewById(R.id.tv_num_svc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            typeView = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }
}
