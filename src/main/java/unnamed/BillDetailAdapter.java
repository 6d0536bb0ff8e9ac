/*
 * RecyclerView adapter that shows bill details as rows of left and right text pairs, taken from
 * the list given to the constructor. The framework callbacks only cast and forward to
 * createItemViewHolder and bindItemViewHolder. A third view is made invisible on the last row and
 * shown on every other row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BillDetailItem;

import java.util.ArrayList;

public class BillDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BillDetailItem> items;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BillDetailViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public BillDetailAdapter(Context context, ArrayList<BillDetailItem> items) {
        this.context=context;
        inflater = LayoutInflater.from(this.context);
        this.items=items;
    }

    public BillDetailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bill_detail_item, parent, false);
        return new BillDetailViewHolder(view);
    }

    public void bindItemViewHolder(BillDetailViewHolder holder, int position) {
        BillDetailItem item=items.get(position);
        holder.leftView.setText(item.getLeft());
        holder.rightView.setText(item.getRight());
        // INVISIBLE keeps the view's space, unlike GONE, so the last row keeps the same layout as
        // the others; with four items only position 3 hides it.
        if (position==items.size()-1){
            holder.detailView.setVisibility(View.INVISIBLE);
        }else {
            holder.detailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
