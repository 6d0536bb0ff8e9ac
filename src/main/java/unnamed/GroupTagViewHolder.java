package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

/**
 * Caches the tag name and the mark shown while the tag is selected.
 */
public class GroupTagViewHolder extends RecyclerView.ViewHolder {
	TextView nameView;
	View selectedView;
	public GroupTagViewHolder(View view) {
		super(view);
		nameView = (TextView) view.findViewById(R.id.name_tv);
		selectedView = view.findViewById(R.id.select_iv);
	}
}
