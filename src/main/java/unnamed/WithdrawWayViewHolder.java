/*
 * Holds the image, name, balance, selection icon and divider views of one withdrawal-way row,
 * looked up once when the holder is created.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class WithdrawWayViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView nameText;
    TextView balanceText;
    ImageView selectView;
    TextView lineView;

    public WithdrawWayViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.image_iv);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        balanceText = (TextView) view.findViewById(R.id.balance_tv);
        // The adapter swaps this icon on each bind to show whether the item is selected.
        selectView = (ImageView) view.findViewById(R.id.select_iv);
        lineView = (TextView) view.findViewById(R.id.line_tv);
    }
}
