/*
 * Shows the available pay types as a selectable list. Each row has the type's icon, its name and a
 * check icon that reflects the entry's selected flag. Selection is read straight from the
 * Pay_typeInfo objects, so after changing a flag, notifyDataSetChanged redraws the check icons.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Pay_typeInfo;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Pay_typeInfo> payTypes;
    private String isTeam;

    public PayTypeAdapter(Context context, ArrayList<Pay_typeInfo> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
    }

    /**
     * "1" marks the list as the pay types of a team-buy order. The rows look the same either way;
     * the server already sends the pay types that fit the order.
     */
    public void setIsTeam(String isTeam) {
        this.isTeam = isTeam;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PayTypeHolder holder;
        if (convertView == null) {
            holder = new PayTypeHolder();
            // The inflater is fetched from the context for each new row rather than kept in a
            // field.
            convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.balance = (TextView) convertView.findViewById(R.id.balance_tv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeHolder) convertView.getTag();
        }
        Pay_typeInfo payType = payTypes.get(position);
        holder.name.setText(payType.getName());
        // The check image is set in both branches, so a recycled row never keeps the previous
        // entry's state.
        if (payType.isIsselected()) {
            holder.selectIcon.setImageResource(R.mipmap.xzsx);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.wxzkx);
        }
        GlideUtils.displayWithDefault(context,payType.getImg(),holder.icon);
        holder.name.setText(payType.getName());
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class PayTypeHolder {
        ImageView icon, selectIcon;
        TextView name, balance;
    }
}
