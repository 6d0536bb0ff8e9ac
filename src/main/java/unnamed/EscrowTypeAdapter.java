/*
 * Lists EscrowType entries from the list it is given, one reusable row each, with the entry's
 * name, its number and a checked or unchecked icon taken from isSelect. The adapter reads the list
 * on every call and keeps no selection of its own, so whoever changes an entry's selection must
 * call notifyDataSetChanged to redraw.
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
import com.zaltatia.yjy.ui.entity.EscrowType;

import java.util.ArrayList;

/**
 * The asset types an escrow can be paid from, each with its usable amount; the selected one is
 * checked.
 */
public class EscrowTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes made by the caller show on the next redraw.
     */
    private ArrayList<EscrowType> typeList;

    public EscrowTypeAdapter(Context context, ArrayList<EscrowType> typeList) {
        this.typeList = typeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        // Views are inflated only for new rows; a recycled row gets its holder back from the tag
        // set below.
        if (convertView == null) {
            holder = new TypeHolder();
            convertView = inflater.inflate(R.layout.change_ddb_peytype_item, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.number = (TextView) convertView.findViewById(R.id.number_tv);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        EscrowType type = typeList.get(position);
        holder.name.setText(type.getName());
        holder.number.setText(String.valueOf(type.getSviNumber()));
        // Set both ways, so a recycled row never keeps an old selection.
        if (type.isSelect()) {
            holder.selectIcon.setImageResource(R.mipmap.wd_tjyhk_xz);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.wd_tjyhk_wx);
        }
        return convertView;
    }

    class TypeHolder {
        ImageView selectIcon;
        TextView name, number;
    }
}
