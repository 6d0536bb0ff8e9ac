/*
 * Binds MinerList entries to miner_item rows and, as a side effect of getCount, toggles an
 * empty-state layout the caller passes in. mode 2 is a selection mode: each row shows a check
 * image that toggles the item's choose flag, redraws the list and hands the whole list to
 * SelectionListener.onListChanged. Other modes show a status text, date and activation view chosen
 * from the item's status code. Both getCount and getView read mode, which is set only in the
 * constructor, so it fixes the layout for the adapter's life.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.MinerList;

import java.util.ArrayList;

public class MinerAdapter extends BaseAdapter{

    /**
     * Empty-state view owned by the caller; its children 1 and 2 must be TextViews, and when mode
     * is 2 its grandparent must be a LinearLayout with at least five children.
     */
    private LinearLayout emptyLayout;
    private Context context;
    private ArrayList<MinerList> datas;
    private LayoutInflater inflater;

    /**
     * 2 selects the check-image mode; any other value gives the status mode.
     */
    private int mode = 1;
    /**
     * Must not be null when mode is 2, since each toggle calls it.
     */
    private MinerAdapter.SelectionListener listener;

    public MinerAdapter(Context context, ArrayList<MinerList> datas, int mode, MinerAdapter.SelectionListener listener,LinearLayout emptyLayout) {
        this.emptyLayout = emptyLayout;
        this.context = context;
        this.datas = datas;
        this.mode = mode;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // getCount runs whenever the list view asks for the size, so the empty view follows datas
        // on every refresh. With no items in mode 2, the grandparent's fifth child is hidden, the
        // out-of-service message is shown and the third empty child is hidden; in other modes the
        // general no-miner message shows and the third child is made visible again.
        if(datas.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (mode == 2) {
                ((LinearLayout) emptyLayout.getParent().getParent()).getChildAt(4).setVisibility(View.GONE);
                ((TextView) emptyLayout.getChildAt(1)).setText(context.getResources().getString(R.string.sorry_you_no_have_outtime_miner));
                ((TextView) emptyLayout.getChildAt(2)).setVisibility(View.GONE);
            } else {
                ((TextView) emptyLayout.getChildAt(2)).setVisibility(View.VISIBLE);
                ((TextView) emptyLayout.getChildAt(1)).setText(context.getResources().getString(R.string.sorry_you_no_have_miner));
            }

        } else {
            // With items present the empty view hides, and in mode 2 the grandparent's fifth child
            // is shown again, undoing the empty case.
            emptyLayout.setVisibility(View.GONE);
            if (mode == 2 )
                ((LinearLayout) emptyLayout.getParent().getParent()).getChildAt(4).setVisibility(View.VISIBLE);
        }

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
        ViewHolder holder = null;
            if (null == convertView) { //未复用
                holder = new  MinerAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.miner_item, null);
                holder.minerImage = convertView.findViewById(R.id.miner_img);
                holder.nameView = convertView.findViewById(R.id.miner_name);
                holder.numView = convertView.findViewById(R.id.num_tv);
                holder.timeView  = convertView.findViewById(R.id.time_tv);
                holder.donationView = convertView.findViewById(R.id.miner_item_tv_donation);//捐赠
                holder.statusView = convertView.findViewById(R.id.miner_status);
                holder.activationView = convertView.findViewById(R.id.activation_tv);
                holder.chooseImage = convertView.findViewById(R.id.img_choose);
                convertView.setTag(holder);

            }
            else { //复用
                holder = (MinerAdapter.ViewHolder) convertView.getTag();
            }
        //根据position获得相应数据
        final MinerList minerList =  datas.get(position);

        // In mode 2 every row shows the stopped status text and the mining date whatever getStatus
        // holds, and the activation view is hidden.
        if (mode == 2){
            holder.chooseImage.setVisibility(View.VISIBLE);
            if(minerList.isChoose()){
                holder.chooseImage.setImageResource(R.mipmap.czy_xzkcz_gx);
            }else{
                holder.chooseImage.setImageResource(R.mipmap.czy_xzkcz_huise);
            }
            holder.statusView.setText(context.getResources().getString(R.string.tinggong));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(minerList.getMining_date());
            holder.activationView.setVisibility(View.GONE);
        } else {
            holder.chooseImage.setVisibility(View.GONE);
        }

        // A state of "1" shows the donation view; INVISIBLE keeps the space the view takes in the
        // row.
        if("1".equals(minerList.getState())){
            holder.donationView.setVisibility(View.VISIBLE);
        }else{
            holder.donationView.setVisibility(View.INVISIBLE);
        }

        // The name view shows the item id.
        holder.nameView.setText(minerList.getId());
        if(!"".equals(minerList.getCumulative_output())) {
            holder.numView.setText(minerList.getCumulative_output());
        } else {
            holder.numView.setText("");
        }
        // Status codes: "0" shows the mining text with the date, "1" the stopped text with the
        // activation view in place of the date, and "2" the starts-tomorrow text with the date.
        // getStatus must not be null here.
        if (mode != 2) {
            if (minerList.getStatus().equals("0")) {//开采中
                holder.statusView.setText(context.getResources().getString(R.string.kaicaizhong));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.tab_text));
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(minerList.getMining_date());
                holder.activationView.setVisibility(View.GONE);
            } else if (minerList.getStatus().equals("1")) {//停工
                holder.statusView.setText(context.getResources().getString(R.string.tinggong));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.hint_text_color));
                holder.timeView.setVisibility(View.GONE);
                holder.activationView.setVisibility(View.VISIBLE);
            } else if (minerList.getStatus().equals("2")) {//明日动工
                holder.statusView.setText(context.getResources().getString(R.string.mingri_donggong));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.tab_text));
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(minerList.getMining_date());
                holder.activationView.setVisibility(View.GONE);
            }
        }

        GlideUtils.displayWithDefault(context,minerList.getImg(),holder.minerImage);

        holder.activationView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });

        // The handler captures this row's final MinerList, flips its choose flag and redraws so
        // the check image changes. It then passes the whole datas list, not just the changed item,
        // to the listener.
        holder.chooseImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(minerList.isChoose()){
                    minerList.setChoose(false);
                }else{
                    minerList.setChoose(true);
                }
                notifyDataSetChanged();
                listener.onListChanged(datas);
            }
        });


            return convertView;
    }

    class ViewHolder{
        ImageView minerImage;
        TextView nameView;
        TextView numView;
        TextView timeView;
        TextView donationView;
        TextView statusView;
        TextView activationView;
        ImageView chooseImage;
    }

    /**
     * 自定义回调接口
     */
    public interface SelectionListener {
        void onListChanged(ArrayList<MinerList> list);
    }
}
