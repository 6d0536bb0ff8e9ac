/*
 * Feeds a ListView with one row per ChildList entry. Inflated rows are reused through a holder
 * stored as the view's tag, so child lookups run once per row view. Each bind fills the name,
 * phone, money, type, level and photo, picks the level badge style from the level string, and
 * hides the divider on the last row. The list passed to the constructor is kept by reference and
 * read on every call.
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
import com.zaltatia.yjy.ui.activity.MyMerchantsActivity;
import com.zaltatia.yjy.ui.entity.ChildList;

import java.util.ArrayList;

public class MerchantsAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ChildList> items;
    private MerchantListener listener;
    private String type;
    private MyMerchantsActivity activity;

    public MerchantsAdapter(Context context,ArrayList<ChildList> items,String type,MerchantListener listener){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.type = type;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read from the list's current size on each call, so the rows follow whatever
        // the owner has put in the list by the next refresh.
        return items.size();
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
        MerchantHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a holder set as the tag. Recycled rows get the same holder
        // back from the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.my_merchants_item,null);
            holder = new MerchantHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo_riv);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.levelView = (TextView) convertView.findViewById(R.id.level_tv);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_tv);
            holder.moneyView = (TextView) convertView.findViewById(R.id.money_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            convertView.setTag(holder);
        }else{
            holder = (MerchantHolder) convertView.getTag();
        }

        final ChildList item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.phoneView.setText(item.getTel());
        // Money is joined after the currency sign by string concatenation, so a null value shows
        // as the text null after the sign.
        holder.moneyView.setText("￥" + item.getMoney());
        holder.typeView.setText(item.getType_des());
        GlideUtils.displayTransformed(context, R.mipmap.wdsh_txmr, item.getImg(), holder.photoView);
        holder.levelView.setText(item.getLevel_name());

        // Level "1" gets the plain badge and the unselected tab colour, and every other level
        // string gets the VIP shape and red text. A null level throws here, because equals is
        // called on it.
        if(item.getLevel().equals("1")){
            holder.levelView.setBackgroundResource(R.drawable.search_button);
            holder.levelView.setTextColor(context.getResources().getColor(R.color.tab_text_unselect));
        }else{
            holder.levelView.setBackgroundResource(R.drawable.merchants_vip_shape);
            holder.levelView.setTextColor(context.getResources().getColor(R.color.mark_red_text));
        }

        // Only the last row hides its divider. Both branches set visibility because a recycled row
        // keeps whatever state its previous bind left.
        if(position == items.size() - 1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public interface MerchantListener {
    }

    /**
     * Caches a row's child views so that binding avoids repeated findViewById calls.
     */
    class MerchantHolder{
        ImageView photoView;
        TextView nameView;
        TextView levelView;
        TextView phoneView;
        TextView lineView;
        TextView moneyView;
        TextView typeView;
    }
}
