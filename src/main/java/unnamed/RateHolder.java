/*
 * Caches a rate_list_item row's name TextView and the nested RecyclerView that RateAdapter fills
 * with child entries.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class RateHolder extends RecyclerView.ViewHolder {
	TextView nameView;
	RecyclerView childList;
	public RateHolder(View view) {
		super(view);
		nameView = (TextView) view.findViewById(R.id.name_tv);
		childList = (RecyclerView) view.findViewById(R.id.list_child);
	}
}
