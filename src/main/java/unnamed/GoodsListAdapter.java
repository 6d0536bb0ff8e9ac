/*
 * Feeds SupplyGoodsList entries to a RecyclerView through GoodsViewHolder rows, with
 * onCreateViewHolder and onBindViewHolder forwarding to createGoodsHolder and bindGoods. When a
 * keyword was given, the first occurrence of it in each title is colored red, and the price and
 * integral text take the header text color. Without a keyword the title is set plain. A click
 * listener, if one is set before rows are bound, receives the row view and its position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SupplyGoodsList;

import java.util.ArrayList;

public class GoodsListAdapter extends RecyclerView.Adapter {

	private Context context;
	private ArrayList<SupplyGoodsList> items;
	private LayoutInflater inflater;
	/**
	 * Null means no highlighting; set only by the constructor.
	 */
	private String keyword;

	/**
	 * Read during binding, so rows bound before setOnItemClickListener get no click handler until
	 * they are bound again.
	 */
	private OnItemClickListener listener;

	/**
	 * Without a keyword: no highlighting.
	 */
	public GoodsListAdapter(Context context, ArrayList<SupplyGoodsList> items) {
		this(context, items, null);
	}

	public GoodsListAdapter(Context context, ArrayList<SupplyGoodsList> items, String keyword) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}

	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public GoodsViewHolder createGoodsHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false applies the item root's layout params and
		// leaves attaching to the RecyclerView.
		View v = inflater.inflate(R.layout.goods_list_item, parent, false);
		GoodsViewHolder viewHolder = new GoodsViewHolder(v);
		return viewHolder;
	}

	public void bindGoods(final GoodsViewHolder holder, final int position) {
		final SupplyGoodsList item = items.get(position);

		if (this.keyword != null) {// 显示搜索关键字
			// indexOf is case-sensitive and finds only the first match; it returns -1 when absent,
			// and then no span is added. For title "red tea" and keyword "tea" the index is 4, so
			// the span covers characters 4 to 7.
			int keywordIndex = item.getTitle().indexOf(keyword);

			holder.title.setText(item.getTitle());

			SpannableStringBuilder style = new SpannableStringBuilder(holder.title.getText().toString());
			if (keywordIndex >= 0) {
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span
				// uncolored.
				style.setSpan(new ForegroundColorSpan(Color.RED), keywordIndex, keywordIndex + keyword.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.title.setText(style);

			// 价格和积分颜色
			holder.price.setTextColor(context.getResources().getColor(R.color.header_text_color));
			holder.integral.setTextColor(context.getResources().getColor(R.color.header_text_color));
		} else {
			holder.title.setText(item.getTitle());
		}
		// Each label string resource is joined directly to its raw value with no separator, and
		// the price is prefixed with the yen sign.
		holder.price.setText("¥" + item.getPrice());
		holder.integral.setText(context.getResources().getString(R.string.exchange_integral) + item.getIntegral());
		holder.commentNum.setText(context.getResources().getString(R.string.comment) + item.getComment_num());
		holder.salesNum.setText(context.getResources().getString(R.string.sale_num) + item.getSales_num());
		GlideUtils.displayWithDefault(context, item.getImg(), holder.image);
		// A new listener is set on every bind, so a recycled row reports the position it was last
		// bound to.
		if (listener != null) {
			holder.itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemClick(holder.itemView, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindGoods((GoodsViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createGoodsHolder(parent, viewType);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
