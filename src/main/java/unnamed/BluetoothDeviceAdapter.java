/*
 * Lists SelectWatch entries as rows that show a device name and the device address in lower case.
 * The name comes from the device, or from the entry's menu name when the device has none. Rows are
 * inflated once, and their two text views are cached in a holder tag for recycled views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SelectWatch;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty initial list, so the adapter shows exactly the list
     * passed in and reflects later changes to it.
     */
    private List<SelectWatch> watches = new ArrayList<>();
    private LayoutInflater inflater;

    public BluetoothDeviceAdapter(Context context, List<SelectWatch> watches) {
        this.context = context;
        this.watches = watches;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return watches.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        BluetoothDeviceViewHolder holder;
        if (convertView == null) {
            holder = new BluetoothDeviceViewHolder();
            convertView = inflater.inflate(R.layout.bluetoothlist_item, null);
            holder.nameView =  convertView.findViewById(R.id.tv_divicename);
            holder.addressView =  convertView.findViewById(R.id.tv_diviceaddress);
            // 绑定到ViewHolder对象
            convertView.setTag(holder);
        } else {
            holder = (BluetoothDeviceViewHolder) convertView.getTag();
        }
        SelectWatch watch = watches.get(position);
        // A null device name falls back to the entry's menu name instead of leaving the name view
        // empty.
        if (watch.getDevice().getName() != null) {
            holder.nameView.setText(watch.getDevice().getName());
        } else {
            holder.nameView.setText(watch.getMenuName());
        }
        // Lower-casing gives every address the same form, so "AB:CD" is shown as "ab:cd".
        holder.addressView.setText(watch.getDevice().getAddress().toLowerCase());

        return convertView;
    }

    class BluetoothDeviceViewHolder {
        TextView nameView;
        TextView addressView;
    }

}
