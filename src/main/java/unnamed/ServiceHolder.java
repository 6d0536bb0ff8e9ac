/*
 * Finds the item layout, name text and arrow icon of one article row once, so
 * ServiceArticleAdapter can bind text and clicks without repeating the lookups.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class ServiceHolder extends RecyclerView.ViewHolder {

    LinearLayout itemLayout;
    ImageView arrowIcon;
    TextView nameText;

    public ServiceHolder(View view) {
        super(view);
        itemLayout = (LinearLayout) view.findViewById(R.id.service_item_ll);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        arrowIcon = (ImageView) view.findViewById(R.id.service_jt);
    }
}
