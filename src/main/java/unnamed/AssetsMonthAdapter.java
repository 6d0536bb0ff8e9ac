/*
 * RecyclerView adapter for monthly groups of asset records. Each item shows the month label and
 * fills its inner list through a newly created AssetsListAdapter, which in turn nests an
 * AssetsValueAdapter for each record. The framework callbacks only cast and forward to
 * createItemViewHolder and bindItemViewHolder, so those two methods do the actual work.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.AssetsList;
import com.zaltatia.yjy.ui.entity.AssetsMonth;

import java.util.ArrayList;

public class AssetsMonthAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AssetsMonth> months;
    private LayoutInflater inflater;

    private AssetsListAdapter monthAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder gets every holder from createItemViewHolder,
        // which always returns an AssetsMonthViewHolder.
        bindItemViewHolder((AssetsMonthViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AssetsMonthAdapter(Context context, ArrayList<AssetsMonth> months) {
        this.context = context;
        this.months = months;
        inflater = LayoutInflater.from(this.context);
    }

    public AssetsMonthViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item layout's own size parameters
        // apply while the RecyclerView still handles attaching the view.
        View view = inflater.inflate(R.layout.item_assets_top, parent, false);
        return new AssetsMonthViewHolder(view);
    }

    public void bindItemViewHolder(AssetsMonthViewHolder holder, int position) {
        AssetsMonth month = months.get(position);
        holder.dateView.setText(month.getMonth());
        monthAdapter = new AssetsListAdapter(context);
        holder.listView.setAdapter(monthAdapter);
        ArrayList<AssetsList> list=month.getList();
        monthAdapter.setList(list);
    }

    @Override
    public int getItemCount() {
        return months.size();
    }
}
