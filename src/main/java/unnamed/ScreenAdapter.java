/*
 * Binds JewelryClassifyInfo list entries into RecyclerView rows. A selected entry shows a check
 * icon and a highlight color, and the last row hides its divider. Row taps go to an optional
 * OnItemClickListener. Each row's height is set on every bind to one thirteenth of the screen
 * width.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.JewelryClassifyInfo;

import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter<ScreenItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    private List<JewelryClassifyInfo.DataBean.ListBean> items;

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only rows bound after this call get a click handler, because onBindViewHolder attaches
        // one only when listener is non-null.
        this.listener = listener;
    }

    public ScreenAdapter(Context context, List<JewelryClassifyInfo.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ScreenItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_screen, parent, false);
        ScreenItemViewHolder holder = new ScreenItemViewHolder(view);
        ViewUtils.autoSize(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ScreenItemViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());

        // 初始化状态
        if (items.get(position).isSelect()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.quick_pay_money));
        } else {
            // INVISIBLE keeps the icon's space, so the name text does not shift between selected
            // and unselected rows.
            holder.checkedIcon.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.header_text_color));
        }

        // 初始化分割线显示
        if (position == items.size() - 1) {
            // 最后一项分割线不显示
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the value captured at bind time, so it stays correct only
                    // until items move without a rebind.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
        // Uses integer division, so a 1080-pixel-wide screen gives rows 83 pixels tall. The value
        // is written into the existing layout params object.
        holder.itemLayout.getLayoutParams().height = ScreenUtils.getScreenWidth(context) / 13;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
