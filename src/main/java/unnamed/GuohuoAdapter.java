/*
 * Feeds an AdapterView list of GuohuoList items and reports share taps back to the caller through
 * a listener. getView builds or reuses a row holder and fills the image, title and price. It then
 * shows or hides the two integral labels based on each item's string values, sets the divider, and
 * attaches a share click handler bound to the row's position. The item list is used by reference,
 * so the caller must notify the adapter after changing it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.GuohuoList;

import java.util.ArrayList;

public class GuohuoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GuohuoList> guohuoList;
    private LayoutInflater inflater;
    /**
     * May be null, in which case share taps do nothing.
     */
    private GuohuoShareListener listener;

    public GuohuoAdapter(Context context, ArrayList<GuohuoList> guohuoList, GuohuoShareListener listener) {
        this.context = context;
        this.guohuoList = guohuoList;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {

        return guohuoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuohuoViewHolder holder = null;
        // Inflation, view lookups and autoSize run only for a new row; a recycled row reuses its
        // cached holder.
        if (convertView == null) {
            holder = new GuohuoViewHolder();
            convertView = inflater.inflate(R.layout.today_recommder_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.changeIntegralText = (TextView) convertView.findViewById(R.id.change_integral);
            holder.integralText = (TextView) convertView.findViewById(R.id.tv_integral);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_tv);
            holder.shareView = (TextView) convertView.findViewById(R.id.recommder_share);
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GuohuoViewHolder) convertView.getTag();
        }
        GuohuoList item = guohuoList.get(position);
        GlideUtils.displayWithDefault(context, item.getImg(), holder.imageView);
        holder.titleText.setText(item.getTitle());
        // The fullwidth yen sign is used as the prefix here, e.g. price 9.9 shows as ￥9.9.
        holder.priceText.setText("\uffe5" + item.getPrice());
        // The return integral must be non-null here. The exact string "0" hides the label; any
        // other value, e.g. "15", shows the fan string, then 15, then the integral string.
        if (item.getReturn_integral().equals("0")) {
            holder.integralText.setVisibility(View.GONE);
        } else {
            holder.integralText.setVisibility(View.VISIBLE);
            holder.integralText.setText(context.getResources().getString(R.string.fan) + item.getReturn_integral() + context.getResources().getString(R.string.integral));
        }
        // The same rule applies to the exchange integral: "0" hides the label, and any other value
        // is shown between the huangou and integral strings, with single spaces around it.
        if (item.getIntegral().equals("0")) {
            holder.changeIntegralText.setVisibility(View.GONE);

        } else {
            holder.changeIntegralText.setVisibility(View.VISIBLE);
            holder.changeIntegralText.setText(context.getResources().getString(R.string.huangou) + " " + item.getIntegral() + " " + context.getResources().getString(R.string.integral));
        }
        // The last row drops its divider; the else branch restores it on a recycled row that was
        // last before.
        if (position == guohuoList.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // A new handler is set on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShare(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the screen that owns the list; onShare receives the adapter position of the
     * tapped row.
     */
    public interface GuohuoShareListener {
        public void onShare(int position);
    }

    class GuohuoViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView priceText;
        TextView changeIntegralText;
        TextView integralText;
        TextView lineView;
        TextView shareView;
    }
}
