/*
 * Renders the individual asset entries of one record and uses each entry's type code to choose an
 * icon and to decide which of the amount text, details label and arrow appear. getView reuses
 * cached child views through a holder tag, scales a newly inflated row with ViewUtils.autoSize,
 * and attaches a fresh click listener to the row layout on every bind. Tapping an entry of type
 * "2" opens the details screen keyed by its add time, and tapping type "12" opens the balance
 * screen for the single day given by that time. Taps on other types do nothing. setValues swaps
 * the backing list and requests a redraw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AssetsDetailsActivity;
import com.zaltatia.yjy.ui.activity.CloudBalanceScreenDetailsActivity;
import com.zaltatia.yjy.ui.entity.AssetsValue;

import java.util.ArrayList;

public class AssetsValueAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AssetsValue> values = new ArrayList<>();
    private LayoutInflater inflater;

    public AssetsValueAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return values.size();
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
        AssetsValueViewHolder holder;
        if (convertView == null) {
            holder = new AssetsValueViewHolder();
            convertView = inflater.inflate(R.layout.item_assets_no_pine, null);
            holder.assetsIcon = convertView.findViewById(R.id.assets_iv);
            holder.typeView = convertView.findViewById(R.id.type_tv);
            holder.sviView = convertView.findViewById(R.id.svi_tv);
            holder.seeDetailsView = convertView.findViewById(R.id.see_details_tv);
            holder.arrowView = convertView.findViewById(R.id.jt_iv);
            holder.lineView = convertView.findViewById(R.id.line_tv);
            holder.assetsLayout = convertView.findViewById(R.id.assets_ll);
            // Autosizing runs only when a row is first inflated, so recycled rows keep the sizes
            // applied then and are not scaled a second time.
            ViewUtils.autoSize(convertView);
            // 绑定到ViewHolder对象
            convertView.setTag(holder);
        } else {
            holder = (AssetsValueViewHolder) convertView.getTag();
        }
        // Hides the separator on the last entry only; both branches are needed because recycled
        // rows keep their earlier visibility.
        if (position==values.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        final AssetsValue assetsValue=values.get(position);
        holder.typeView.setText(assetsValue.getName());
        // The amount gets a leading plus and an SVI suffix, so an svi of 5 reads "+5SVI".
        holder.sviView.setText("+"+assetsValue.getSvi()+"SVI");
        // Types are compared as strings. Every branch sets seeDetailsView, sviView and arrowView,
        // so a recycled row cannot keep the visibilities of an entry of another type. Any code
        // other than 1, 2, 3, 11 and 12 falls through to the final branch and its default icon.
        // getType must not be null here, or equals throws.
        if(assetsValue.getType().equals("1")){
            holder.assetsIcon.setImageResource(R.mipmap.czjl_ykj);
            holder.seeDetailsView.setVisibility(View.GONE);
            holder.sviView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }else if(assetsValue.getType().equals("2")){
            holder.assetsIcon.setImageResource(R.mipmap.czjl_kg);
            holder.seeDetailsView.setVisibility(View.VISIBLE);
            holder.sviView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }else if(assetsValue.getType().equals("3")){
            holder.assetsIcon.setImageResource(R.mipmap.czjl_stkj);
            holder.seeDetailsView.setVisibility(View.GONE);
            holder.sviView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }else if(assetsValue.getType().equals("11")){
            holder.assetsIcon.setImageResource(R.mipmap.czjl_shsb);
            holder.seeDetailsView.setVisibility(View.GONE);
            holder.sviView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }else if(assetsValue.getType().equals("12")){
            holder.assetsIcon.setImageResource(R.mipmap.qt);
            holder.seeDetailsView.setVisibility(View.GONE);
            holder.sviView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }else {
            holder.assetsIcon.setImageResource(R.mipmap.kyzc_mrt);
            holder.seeDetailsView.setVisibility(View.GONE);
            holder.sviView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        }
        // Each bind replaces the row's listener with one that captures this position's final
        // assetsValue, so a recycled row always acts on the entry it currently shows.
        holder.assetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assetsValue.getType().equals("2")){
                    Intent intent = new Intent(context, AssetsDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("addtime",assetsValue.getAddtime());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(assetsValue.getType().equals("12")){
                    Intent intent = new Intent(context, CloudBalanceScreenDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Start and end are both the formatted add time, so the range covers exactly
                    // that one date; a source marker and a title string from resources go into the
                    // same bundle.
                    bundle.putString("satrt_data", DateUtil.formatDate(assetsValue.getAddtime()));
                    bundle.putString("end_data", DateUtil.formatDate(assetsValue.getAddtime()));
                    bundle.putString("from", "balance");
                    bundle.putString("title",context.getResources().getString(R.string.ke_yong_zi_chan));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * Keeps the given list by reference and asks the list view to redraw.
     */
    public void setValues(ArrayList<AssetsValue> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    class AssetsValueViewHolder {
        ImageView assetsIcon;
        TextView typeView;
        TextView sviView;
        TextView seeDetailsView;
        ImageView arrowView;
        TextView lineView;
        LinearLayout assetsLayout;
    }
}
