/*
 * Backs a RecyclerView of payment options, each showing a name and a selected or unselected icon
 * taken from the option's isSelect flag. Holders are created in onCreateViewHolder and bound by
 * position in onBindViewHolder. Clicks are reported through the optional ItemClickListener, which
 * must be set before a row is bound to apply to that row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.OpenMerchantPayType;

import java.util.ArrayList;

public class PayTypeAdapter2 extends RecyclerView.Adapter<PayTypeHolder>{

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<OpenMerchantPayType> payTypes;

    //声明自定义的监听接口
    public interface ItemClickListener {
        void onItemClick(View v, int postion);
    }

    private ItemClickListener listener = null;

    public PayTypeAdapter2(Context context, ArrayList<OpenMerchantPayType> payTypes) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.payTypes = payTypes;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PayTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, because RecyclerView attaches it itself.
        View v = inflater.inflate(R.layout.merchant_paytye_item, parent, false);
        PayTypeHolder holder = new PayTypeHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayTypeHolder holder, final int position) {

        // A final copy of the holder lets the anonymous click listener refer to it.
        final PayTypeHolder holderC = holder;

        OpenMerchantPayType type = payTypes.get(position);

        holder.nameText.setText(type.getIntegral());

        if (type.isSelect()) {
            holder.integralIcon.setImageResource(R.mipmap.wd_tjyhk_xz);
        } else {
            holder.integralIcon.setImageResource(R.mipmap.wd_tjyhk_wx);
        }

        // The listener is read at bind time, so rows bound while it is null get no click handler
        // until they are bound again.
        if (listener != null) {

            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holderC.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }
}
