/*
 * Shows a list of transaction records as rows with a description, optional note link, time, signed
 * amount, status label and divider. getView picks the amount sign and color from the record's
 * in/out flag. For outgoing records in confirm mode the status label becomes a confirm-pay button;
 * otherwise bindStatus draws a plain status. Clicks on notes and on that button go to the listener
 * set by setListener. Because rows are recycled, every view state a branch can change is reset by
 * another branch.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.TransactionRecord;

import java.util.ArrayList;

public class TransactionRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TransactionRecord> records;
    private LayoutInflater inflater;
    /**
     * Set through setConfirmMode. It changes how outgoing rows and frozen amounts are drawn, but
     * only on rows bound after the change.
     */
    private boolean confirmMode = false;
    /**
     * Stays unset until setListener is called; note and confirm-pay taps call it directly.
     */
    private TransactionClickListener listener;

    public TransactionRecordAdapter(Context context, ArrayList<TransactionRecord> records) {
        this.context = context;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, and the position doubles as its id.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if (convertView == null) {
            holder = new TransactionViewHolder();
            convertView = inflater.inflate(R.layout.transaction_records_item, null);
            // The theme is applied only when a row is inflated, not each time a recycled row is
            // rebound.
            ThemeManager.getInstance().apply(convertView);
            holder.descText = (TextView) convertView.findViewById(R.id.des_tv);
            holder.noteText = (TextView) convertView.findViewById(R.id.note_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.numberText = (TextView) convertView.findViewById(R.id.number_tv);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_tv);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_tv);
            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }
        final TransactionRecord record = records.get(position);
        holder.descText.setText(record.getDesc());
        // Set on every bind so the handler always passes the remark of the record now shown in
        // this row.
        holder.noteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onNoteClick(record.getRemark());

            }
        });
        // The note link shows only for a non-null, non-empty remark.
        if (record.getRemark() != null && !record.getRemark().isEmpty()) {
            holder.noteText.setVisibility(View.VISIBLE);
        } else {
            holder.noteText.setVisibility(View.GONE);
        }
        holder.timeText.setText(record.getAddtime());
        // Only the exact string "1" counts as incoming and gets a plus sign, e.g. value 20 shows
        // +20. Any other value, including null, takes the minus branch, e.g. -20.
        if ("1".equals(record.getInout())) {
            holder.numberText.setText("+" + record.getValue());
            holder.numberText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.shop_car_price_bg));
            bindStatus(holder.statusText, record.getStatus_desc());
        } else {
            holder.numberText.setText("-" + record.getValue());
            holder.numberText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.text_color));
            // In confirm mode an outgoing row's status becomes a confirm-pay button with its own
            // background, text and click handler. bindStatus later undoes all three when the row
            // is recycled into a plain status.
            if (confirmMode) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setBackgroundResource(R.drawable.barter_top_up_shape);
                holder.statusText.setText("确认支付");
                holder.statusText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.shop_car_price_bg));
                holder.statusText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onConfirmPay(record.getOrder_sn());
                    }
                });
            } else {
                bindStatus(holder.statusText, record.getStatus_desc());
            }

        }
        // This runs after the in/out branch so it overrides the amount color picked there. Outside
        // confirm mode, a frozen (冻结中) record shows its amount in the secondary text color
        // whatever its direction.
        if (!confirmMode && "冻结中".equals(record.getStatus_desc())) {
            holder.numberText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.text_color_secend));
        }

        // The divider is hidden on the last row only; the else branch restores it on recycled
        // rows.
        if (position == records.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Draws a plain status label. It first clears any click handler and resets the background to
     * white, because a recycled row may still carry the confirm-pay button state. A null or empty
     * status hides the label. The 冻结中 status uses the secondary text color, and any other status
     * uses the price color.
     */
    private void bindStatus(TextView statusView, String status) {
        statusView.setOnClickListener(null);
        if (status != null && !status.isEmpty()) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, android.R.color.white));
            statusView.setText(status);
            if ("冻结中".equals(status)) {
                statusView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.text_color_secend));
            } else {
                statusView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.shop_car_price_bg));
            }
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Does not redraw anything itself; the caller must notify the adapter for visible rows to
     * change.
     */
    public void setConfirmMode(boolean confirmMode) {
        this.confirmMode = confirmMode;
    }

    public interface TransactionClickListener {
        void onNoteClick(String note);

        void onConfirmPay(String order_sn);
    }

    public void setListener(TransactionClickListener listener) {
        this.listener = listener;
    }

    class TransactionViewHolder {
        TextView descText;
        TextView noteText;
        TextView timeText;
        TextView numberText;
        TextView statusText;
        TextView lineView;
    }

}
