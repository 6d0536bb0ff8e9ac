/*
 * Lists SportsHisList records with their time, step count and distance. Rows come from
 * his_sports_item and are resized once by ViewUtils.autoSize, with child views cached in a holder
 * on the view tag. The distance is shown in kilometers or meters depending on its size, and a unit
 * label from string resources is set to match.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SportsHisList;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SportsHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SportsHisList> items;
    private LayoutInflater inflater;

    /**
     * Holds the time, steps, distance number and unit label views of one row.
     */
    class SportsHistoryViewHolder {
        TextView time;
        TextView steps;
        TextView meter;
        TextView mileage;
    }

    public SportsHistoryAdapter(Context context, ArrayList<SportsHisList> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        SportsHistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SportsHistoryViewHolder();
            convertView = inflater.inflate(R.layout.his_sports_item, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.steps = (TextView) convertView.findViewById(R.id.steps_tv);
            viewHolder.meter = (TextView) convertView.findViewById(R.id.meter_tv);
            viewHolder.mileage = (TextView) convertView.findViewById(R.id.mileage);

            ViewUtils.autoSize(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SportsHistoryViewHolder) convertView.getTag();
        }
        SportsHisList item = items.get(position);
        viewHolder.time.setText(item.getAddtime());
        viewHolder.steps.setText(item.getSteps());
        // Parsed as a float on every bind, so a null or non-numeric mileage string throws.
        float mileage = Float.parseFloat(item.getMileage());
        // The pattern "#.##" keeps at most two decimals and drops trailing zeros: 2000 shows as 2
        // and 2500 as 2.5.
        DecimalFormat df = new DecimalFormat("#.##");
        // Values of 1000 or more are divided by 1000 and shown with the thousand_meter label.
        if (mileage >= 1000) {
            float km = mileage / 1000;
            viewHolder.meter.setText(df.format(km));
            viewHolder.mileage.setText(context.getResources().getString(R.string.thousand_meter));
        } else {
            // Below 1000 the original string is shown as is, so "850" stays 850 with the meter
            // label.
            viewHolder.meter.setText(item.getMileage());
            viewHolder.mileage.setText(context.getResources().getString(R.string.meter));
        }
        return convertView;
    }

}
