/*
 * Looks up the month label and the nested asset list of one month item once, so binding can reuse
 * them without searching the item view again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.widget.MyListView;

class AssetsMonthViewHolder extends RecyclerView.ViewHolder {
    MyListView listView;
    TextView dateView;

    public AssetsMonthViewHolder(View itemView) {
        super(itemView);
        listView =  itemView.findViewById(R.id.list_lv);
        dateView = itemView.findViewById(R.id.date_tv);
    }
}
