/*
 * Looks up the name text, check icon, item container and divider of an item_screen row once, so
 * that ScreenAdapter can bind rows without repeating view searches.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class ScreenItemViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    ImageView checkedIcon;
    View itemLayout;
    /**
     * The divider is a TextView in the layout, and the adapter only changes its visibility.
     */
    TextView lineView;

    public ScreenItemViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_screen_item);
        checkedIcon = (ImageView) itemView.findViewById(R.id.iv_screen_checked);
        itemLayout = itemView.findViewById(R.id.layout_item);
        lineView = (TextView) itemView.findViewById(R.id.tv_line);
    }
}
