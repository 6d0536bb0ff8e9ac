/*
 * Lists deposit trades with time, address, amount and direction, coloring and signing the amount
 * by trade type. When a row is first inflated, the holder stores the amount's default colors and
 * the type's default text from the layout. Rows with an unknown type are reset to those defaults
 * when views are recycled.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.DepositTradeList;

import java.util.ArrayList;

public class DepositTradeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DepositTradeList> trades;
    private LayoutInflater inflater;

    public DepositTradeAdapter(Context context, ArrayList<DepositTradeList> trades) {
        this.context = context;
        this.trades = trades;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return trades.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        DepositTradeHolder holder;
        if (convertView == null) {
            holder = new DepositTradeHolder();
            convertView = inflater.inflate(R.layout.deposit_tradelist_item, null);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            holder.address = (TextView) convertView.findViewById(R.id.address_tv);
            holder.svi = (TextView) convertView.findViewById(R.id.svi_tv);
            holder.type = (TextView) convertView.findViewById(R.id.type_tv);
            holder.divider = (TextView) convertView.findViewById(R.id.line_tv);
            // Saved once per inflated view. Without it, a recycled row that last showed type "0"
            // or "1" would keep that row's color and text.
            holder.sviColors = holder.svi.getTextColors();
            holder.typeText = holder.type.getText();
            convertView.setTag(holder);
        } else {
            holder = (DepositTradeHolder) convertView.getTag();
        }
        DepositTradeList trade = trades.get(position);
        holder.address.setText(trade.getAddress());
        holder.time.setText(trade.getAddtime());
        // Unsigned default text, replaced below for types "0" and "1".
        holder.svi.setText(trade.getSvi());
        // Type "0" is an outflow, shown as "-" plus the amount with the roll_out text. Type "1" is
        // an inflow, shown with "+" and roll_in. For example, svi 30 with type "0" shows "-30".
        if("0".equals(trade.getType())){
            holder.svi.setTextColor(context.getResources().getColor(R.color.tab_text_unselect));
            holder.svi.setText("-"+trade.getSvi());
            holder.type.setText(context.getResources().getString(R.string.roll_out));
        }else if("1".equals(trade.getType())){
            holder.svi.setTextColor(context.getResources().getColor(R.color.tab_text));
            holder.svi.setText("+"+trade.getSvi());
            holder.type.setText(context.getResources().getString(R.string.roll_in));
        }else{
            holder.svi.setTextColor(holder.sviColors);
            holder.type.setText(holder.typeText);
        }
        // GONE removes the last row's divider along with its space. Other rows set it VISIBLE
        // again in case the view was last used for the final row.
        if (position == trades.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class DepositTradeHolder {
        TextView time, address, svi, type, divider;
        ColorStateList sviColors;
        CharSequence typeText;
    }
}
