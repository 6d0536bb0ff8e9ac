/*
 * Caches the views of one quick_pay_type_item row for PayTypeAdapter3: name, description, image,
 * the divider TextView and the container whose layout params the adapter changes to set the row
 * height.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zhy.autolayout.AutoRelativeLayout;

class QuickPayTypeHolder extends RecyclerView.ViewHolder{
	TextView typeNameView,typeDescView, dividerView;
	ImageView typeImageView;
	AutoRelativeLayout itemLayout;

	public QuickPayTypeHolder(View view) {
		super(view);
		typeNameView=(TextView) view.findViewById(R.id.type_tv);
		typeDescView=(TextView) view.findViewById(R.id.type_des);
		typeImageView=(ImageView) view.findViewById(R.id.type_img);
		dividerView=(TextView) view.findViewById(R.id.line_tv);
		itemLayout = (AutoRelativeLayout) view.findViewById(R.id.item_rl);
	}

}
