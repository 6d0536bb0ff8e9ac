/*
 * Caches the name and fee TextViews of one rate_child_item row for RateChildAdapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class RateChildHolder extends RecyclerView.ViewHolder {
	TextView nameView, rateView;

	public RateChildHolder(View view) {
		super(view);
		nameView = (TextView) view.findViewById(R.id.name_tv);
		rateView = (TextView) view.findViewById(R.id.rate_tv);
	}

}
