/*
 * Shows each Rate as a row with its name and a nested vertical RecyclerView listing that Rate's
 * RateList entries through a RateChildAdapter. Every bind builds a new child adapter, list and
 * layout manager for the row, fills the list from the item and notifies the child adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Rate;
import com.zaltatia.yjy.ui.entity.RateList;

import java.util.ArrayList;

public class RateAdapter extends RecyclerView.Adapter<RateHolder>{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Rate> rates;
	private RateChildAdapter childAdapter;
	/**
	 * Overwritten on every bind, so it only refers to the list of the row bound most recently.
	 */
	private ArrayList<RateList> rateLists = new ArrayList<>();
	
	public RateAdapter(Context context, ArrayList<Rate> rates) {
		this.context=context;
		this.inflater = LayoutInflater.from(this.context);
		this.rates = rates;
	}

	/**
	 * Redraws every row from the list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public RateHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = inflater.inflate(R.layout.rate_list_item, parent, false);
		RateHolder holder = new RateHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RateHolder holder, int position) {
		Rate item = rates.get(position);
		holder.nameView.setText(item.getPt_name());
		holder.childList.setVisibility(View.VISIBLE);
		// each row's child adapter gets its own list
		rateLists = new ArrayList<>();
		childAdapter = new RateChildAdapter(context, rateLists);
		holder.childList.setAdapter(childAdapter);
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		holder.childList.setLayoutManager(manager);
		ArrayList<RateList> ratelist = item.getRatelist();
		// Copies the item's entries into the list the child adapter reads; ArrayList.addAll throws
		// NullPointerException if getRatelist returns null.
		rateLists.clear();
		rateLists.addAll(ratelist);
		childAdapter.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return rates.size();
	}

}
