/*
 * Lists shop sale records in a RecyclerView, one fixed layout per ShopSaleBean. Each row shows the
 * name, the add time in parentheses, the price with a currency unit and a status label. There is a
 * single view type, so onCreateViewHolder ignores its type argument.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ShopSaleBean;

import java.util.ArrayList;

public class ShopSaleAdapter extends RecyclerView.Adapter<ShopSaleAdapter.SaleHolder> {

    private Context context;
    private ArrayList<ShopSaleBean> items;

    public ShopSaleAdapter(Context context, ArrayList<ShopSaleBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SaleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false so the row keeps its layout parameters
        // while RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_microshop_sale, viewGroup, false);
        return new SaleHolder(view);
    }

    @Override
    public void onBindViewHolder(SaleHolder holder, int i) {
        ShopSaleBean bean = items.get(i);
        holder.titleView.setText(bean.getName());
        holder.timeView.setText("(" + bean.getAddtime() + ")");
        // The price is followed by the unit string from resources, with no space between them.
        holder.priceView.setText(bean.getSaler_price() + context.getResources().getString(R.string.yuan));
        // Status "0" shows the in-progress label in the theme colour and "1" the done label in
        // another colour. Any other status leaves the text and colour a recycled holder last had,
        // and a null status throws.
        if (bean.getStatus().equals("0")) {
            holder.statusView.setText(context.getResources().getString(R.string.jinxingzhong));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.app_theme_bg));
        } else if (bean.getStatus().equals("1")) {
            holder.statusView.setText(context.getResources().getString(R.string.mine_ywc));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.update_button_text));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four row text views once, when the holder is created.
     */
    class SaleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView priceView;
        TextView statusView;

        public SaleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
