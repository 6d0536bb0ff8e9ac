/*
 * Lists payment methods, with each row showing an image loaded through ImageLoader, the method's
 * name and its usable balance. Newly inflated rows get the theme applied once through ThemeManager
 * before their child views are cached in a holder tag. Unlike the other list adapters in this
 * package, getItem returns the backing entry and getItemId returns its position.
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
import com.zaltatia.yjy.ui.entity.PaymentMethod;

import java.util.ArrayList;

public class PaymentMethodAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PaymentMethod> paymentMethods;
    private LayoutInflater inflater;

    public PaymentMethodAdapter(Context context, ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paymentMethods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PaymentMethod itself, so a caller's item click handler can read the chosen
        // entry; the id is the position, for example 2 for the third row.
        return paymentMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentMethodViewHolder holder;
        if (convertView == null) {
            holder = new PaymentMethodViewHolder();
            convertView = inflater.inflate(R.layout.asset_transformation_pay_item, null);
            // The theme is applied only at inflation, so recycled rows keep the theme that was
            // active when they were created.
            ThemeManager.getInstance().apply(convertView);
            holder.photoView =  convertView.findViewById(R.id.photo_iv);
            holder.nameView = convertView.findViewById(R.id.name_tv);
            holder.balanceView = convertView.findViewById(R.id.balance_tv);
            holder.selectView = convertView.findViewById(R.id.select_iv);
            //绑定viewholder
            convertView.setTag(holder);
        } else {
            holder = (PaymentMethodViewHolder) convertView.getTag();
        }
        PaymentMethod paymentMethod=paymentMethods.get(position);
        // The image is loaded by reference from the entry, with a local mipmap resource passed
        // along for this view.
        ImageLoader.getInstance().displayImage(context,paymentMethod.getImg(),holder.photoView,R.mipmap.ddb);
        holder.nameView.setText(paymentMethod.getName());
        holder.balanceView.setText(paymentMethod.getUsable());
        return convertView;
    }

    class PaymentMethodViewHolder {
        ImageView photoView;
        TextView nameView;
        TextView balanceView;
        ImageView selectView;

        private PaymentMethodViewHolder() {}
    }
}
