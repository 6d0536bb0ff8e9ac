/*
 * Binds BankCard entries to bankmanage_item rows, showing bank name, card type, card info and the
 * bank icon, and optionally the card holder name. The withName flag decides on each bind whether
 * the name view is shown, and setShowName changes it for rows bound afterwards. Row views are
 * recycled through a ViewHolder kept in the view tag.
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
import com.zaltatia.yjy.ui.entity.BankCard;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BankCard> datas = new ArrayList<BankCard>();
    private LayoutInflater inflater;
    /**
     * When true each row shows getCard_name; when false the name view is GONE and takes no space
     * in the row.
     */
    private boolean withName;
    public BankCardAdapter(Context context, ArrayList<BankCard> datas, boolean withName) {
        this.context = context;
        this.datas = datas;
        this.withName = withName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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

    //动态生成视图
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
            if (null == convertView) { //未复用
                holder = new  ViewHolder();
                // Inflated against parent without attaching to it, so the row keeps the layout
                // params from its XML.
                convertView = inflater.inflate(R.layout.bankmanage_item, parent,false);
                holder.icon = convertView.findViewById(R.id.bank_img);
                holder.bankName = convertView.findViewById(R.id.bank_name);
                holder.bankType = convertView.findViewById(R.id.bank_type);
                holder.bankNum = convertView.findViewById(R.id.bank_num);
                holder.name = convertView.findViewById(R.id.name_tv);
                convertView.setTag(holder);

            }
            else { //复用
                holder = (ViewHolder) convertView.getTag();
            }
            //根据position获得相应数据
            BankCard item =  datas.get(position);
            holder.bankType.setText(item.getType_desc());
            holder.bankName.setText(item.getBank_name());
            holder.bankNum.setText(item.getCard_info());
            // Visibility is set in both branches because a recycled view may still carry the state
            // from its last bind.
            if(withName){
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(item.getCard_name());
            }else{
                holder.name.setVisibility(View.GONE);
            }
            // The icon is loaded from item.getIcon() through GlideUtils, with the same yh_mr
            // resource passed for both fallback image arguments.
            GlideUtils.displayWithPlaceholderAndError(context, item.getIcon(), holder.icon, R.mipmap.yh_mr, R.mipmap.yh_mr);
            return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView bankName;
        TextView bankType;
        TextView bankNum;
        TextView name;
    }

    /**
     * Takes effect for rows bound after the call; rows already on screen keep their current
     * visibility until they are bound again.
     */
    public void setShowName(boolean withName) {
        this.withName = withName;
    }
}
