/*
 * Binds QuickPayType entries into QuickPayTypeHolder rows of a RecyclerView: name, description and
 * an image loaded through GlideUtils. Clicks and long clicks are forwarded to an optional
 * ItemClickListener with the row's position. The divider is hidden on the last row, and the row
 * height follows the item's show flag.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.QuickPayType;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class PayTypeAdapter3 extends RecyclerView.Adapter<QuickPayTypeHolder>{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<QuickPayType> payTypes;
	private ItemClickListener listener;
	
	/**
	 * The listener is read during binding, so one set after rows are bound only reaches them on
	 * their next bind, e.g. after refresh.
	 */
	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Redraws every row from the list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public PayTypeAdapter3(Context context, ArrayList<QuickPayType> payTypes) {
		this.context=context;
		this.inflater = LayoutInflater.from(this.context);
		this.payTypes = payTypes;
	}

	@Override
	public QuickPayTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.quick_pay_type_item, parent, false);
		QuickPayTypeHolder holder = new QuickPayTypeHolder(view);
		ViewUtils.autoSize(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final QuickPayTypeHolder holder, final int position) {
		// Integer math with the multiply done first: a 1080-pixel-wide screen gives 1080 * 1300 /
		// 7500 = 187 (187.2 truncated).
		int initHeight = ScreenUtils.getScreenWidth(context) * 1300 / 7500;
		QuickPayType type = payTypes.get(position);
		holder.typeNameView.setText(type.getName());
		holder.typeDescView.setText(type.getDesc());
		GlideUtils.loadBitmapInto(context, holder.typeImageView, type.getImg());
		if (null != listener) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemClick(holder.itemView, position);
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					listener.onItemLongClick(holder.itemView, position);
					// Returning false leaves the long press unconsumed, so the view can still
					// deliver a click when it is released.
					return false;
				}
			});
		}
		if (position == payTypes.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		// Shown rows wrap their content and keep their existing params object; hidden rows hide
		// the description and get fresh params fixed at initHeight.
		if (type.isShow()) {
			holder.typeDescView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams shownParams = holder.itemLayout.getLayoutParams();
			if (shownParams != null) {
				shownParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.itemLayout.setLayoutParams(shownParams);
			}
		} else {
			holder.typeDescView.setVisibility(View.GONE);
			AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
			params.height = initHeight;
			holder.itemLayout.setLayoutParams(params);
		}
	}

	@Override
	public int getItemCount() {
		return payTypes.size();
	}
	
	public interface ItemClickListener{
		void onItemClick(View v,int position);
		void onItemLongClick(View v,int position);
	}

}
