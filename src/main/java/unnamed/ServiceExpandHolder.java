/*
 * Holds the views of a service row that nests a list: the same item, name and arrow views as
 * ServiceHolder, plus the RecyclerView where ServiceListAdapter places that service's articles.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class ServiceExpandHolder extends RecyclerView.ViewHolder {

    LinearLayout itemLayout;
    TextView nameText;
    ImageView arrowIcon;
    RecyclerView childList;

    public ServiceExpandHolder(View view) {
        super(view);
        itemLayout = (LinearLayout) view.findViewById(R.id.service_item_ll);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        arrowIcon = (ImageView) view.findViewById(R.id.service_jt);
        childList = (RecyclerView) view.findViewById(R.id.list_child);
    }
}
