/*
 * Binds a list of OrderAddress entries to item_my_address rows, showing receiver name, phone and
 * the full address. The row whose is_default is "1" gets a red title and the selected icon. Row
 * views are recycled through a ViewHolder kept in the view tag. Tapping the title or the icon
 * calls AddressListener.onSelect with the row position, and tapping the delete view calls
 * onDelete, so setListener must be called before the user can tap a row.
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
import com.zaltatia.yjy.ui.entity.OrderAddress;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderAddress> datas;
    /**
     * Shared by every getView call and reset on each bind to whether the row being drawn is the
     * default, so it only ever describes the most recent row.
     */
    private boolean isDefaultAddress;
    /**
     * Position of the last default row bound, -1 until one is drawn; binding a non-default row
     * leaves it unchanged.
     */
    private int selectPosition = -1;
    private AddressAdapter.AddressListener listener;

    public AddressAdapter(Context context, ArrayList<OrderAddress> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // datas must not be null, since size() is called on it directly.
        return datas.size();//返回数组的长度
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
        ViewHolder viewHolder = null;
        // A fresh view is inflated and its child views are looked up once; the holder goes into
        // the tag so a recycled convertView skips the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_address, parent, false);
            viewHolder.titleTv = convertView.findViewById(R.id.select_item_tv);
            viewHolder.selectIv = convertView.findViewById(R.id.select_item_iv);

            viewHolder.receiverNameTv = convertView.findViewById(R.id.receiver_name_tv);
            viewHolder.receiverPhoneTv = convertView.findViewById(R.id.receiver_phone_tv);
            viewHolder.addressTv = convertView.findViewById(R.id.address_tv);
            viewHolder.deleteView = convertView.findViewById(R.id.item_delete_iv);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        OrderAddress addressInfo = datas.get(position);
        viewHolder.receiverNameTv.setText(addressInfo.getName());
        viewHolder.receiverPhoneTv.setText(addressInfo.getMobile());
        StringBuffer stringBuffer = new StringBuffer();
        // Province, city, area and street are joined with no separator, so "A", "B", "C" and "D"
        // show as "ABCD".
        stringBuffer.append(addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getArea()).append(addressInfo.getAddress());
        viewHolder.addressTv.setText(stringBuffer.toString());

        // Both fields are set just before the test below, so the highlight follows this row's own
        // is_default: row 2 with "1" sets selectPosition to 2 and passes, while a row with "0"
        // clears isDefaultAddress and fails.
        if ("1".equals(addressInfo.getIs_default())) {
            isDefaultAddress = true;
            selectPosition = position;
        } else
            isDefaultAddress = false;

        if (position == selectPosition && isDefaultAddress) {
            viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.mark_red_text));
            viewHolder.selectIv.setImageResource(R.mipmap.wd_wddz_xz);
        } else {
            viewHolder.titleTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
            viewHolder.selectIv.setImageResource(R.mipmap.default_address);
        }
        // Listeners are set again on every bind so a recycled view reports its current position,
        // not the one it was built for; listener must already be set when a tap arrives.
        viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });

        viewHolder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView titleTv;
        ImageView selectIv;
        TextView receiverNameTv;
        TextView receiverPhoneTv;
        TextView addressTv;
        View deleteView;
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义回调接口
     */
    public interface AddressListener {
        void onSelect(int pos);
        void onDelete(int pos);
    }
}
