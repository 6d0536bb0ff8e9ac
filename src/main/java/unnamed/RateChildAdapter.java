/*
 * Lists RateList entries in a RecyclerView, one row each showing the entry's name and fee.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.RateList;

import java.util.ArrayList;

public class RateChildAdapter extends RecyclerView.Adapter<RateChildHolder> {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RateList> children;
	
	public RateChildAdapter(Context context, ArrayList<RateList> children) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Keeps the caller's list, not a copy: RateAdapter fills it after constructing this
		// adapter and then notifies it, and getItemCount and onBindViewHolder read its current
		// contents.
		this.children = children;
	}

	@Override
	public RateChildHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = inflater.inflate(R.layout.rate_child_item, parent, false);
		RateChildHolder holder = new RateChildHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RateChildHolder holder, int position) {
		final RateList item = children.get(position);
		holder.nameView.setText(item.getCt_name());
		holder.rateView.setText(item.getPay_fee());
	}

	@Override
	public int getItemCount() {
		return children.size();
	}

}
