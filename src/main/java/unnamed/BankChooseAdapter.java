/*
 * RecyclerView adapter for choosing a bank from a list. Each item shows the bank name and a
 * selected or unselected mark taken from the bean's isselect flag. Clicks go to an optional
 * OnItemClickListener along with the item view and its position, so the listener is left to change
 * selection flags and refresh the list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.CashBankData;

import java.util.List;

public class BankChooseAdapter extends RecyclerView.Adapter {

    /**
     * Set through setOnItemClickListener. It must be set before items are bound, because binding
     * attaches a click handler only when this is non-null.
     */
    private OnItemClickListener listener;

    private Context context;
    private List<CashBankData.DataBean.ListBean> beans;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BankChooseAdapter(Context context, List<CashBankData.DataBean.ListBean> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(this.context);
    }

    public BankViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bankchoose_item, parent, false);
        return new BankViewHolder(view);
    }

    public void bindItemViewHolder(final BankViewHolder holder, final int position) {
        CashBankData.DataBean.ListBean bean=beans.get(position);
        holder.nameView.setText(bean.getName());
        // The mark is set on both branches so that a recycled holder shows the current bean's
        // state.
        if(bean.isselect()){
            holder.iconView.setImageResource(R.mipmap.wd_tjyhk_xz);
        }else {
            holder.iconView.setImageResource(R.mipmap.wd_tjyhk_wx);
        }
        // 绑定点击事件
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, so items must be rebound after
                    // the list changes for it to stay current.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }
}
