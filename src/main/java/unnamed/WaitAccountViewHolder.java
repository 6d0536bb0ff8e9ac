/*
 * Holds the name, time, money and divider views of one pending-account row, looked up once when
 * the holder is built.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class WaitAccountViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView timeText;
    TextView moneyText;
    TextView lineView;

    public WaitAccountViewHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        timeText = (TextView) view.findViewById(R.id.time_tv);
        moneyText = (TextView) view.findViewById(R.id.money_tv);
        // The divider is found under the id tv_downline in this layout.
        lineView = (TextView) view.findViewById(R.id.tv_downline);
    }
}
