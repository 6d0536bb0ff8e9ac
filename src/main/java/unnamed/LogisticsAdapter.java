/*
 * Renders a tracking timeline, one row per express entry, with a time, a description, a marker
 * icon and connecting lines. With more than one entry the first row is highlighted, and the last
 * row swaps its connecting line for a closing text. Rows are recycled through a holder kept in the
 * view tag, so each bind sets every colour, icon and visibility explicitly.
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
import com.zaltatia.yjy.ui.entity.ExpressListInfo;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<ExpressListInfo> items;

    public LogisticsAdapter(Context context, ArrayList<ExpressListInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        LogisticsHolder holder = null;

        if (v == null) {
            holder = new LogisticsHolder();

            v = inflater.inflate(R.layout.logistics_information_item, null);
            holder.time = (TextView) v.findViewById(R.id.time_tv);
            holder.content = (TextView) v.findViewById(R.id.content_tv);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.line = (TextView)v.findViewById(R.id.line_tv);
            holder.smallLine = (TextView)v.findViewById(R.id.small_line);
            holder.finalText = (TextView)v.findViewById(R.id.final_tv);

            v.setTag(holder);
        } else {
            holder = (LogisticsHolder) v.getTag();
        }

        ExpressListInfo info = items.get(position);

        // A null time is written as an empty string so a recycled row doesn't keep an earlier
        // entry's time.
        if (info.getTime() != null) {
            holder.time.setText(info.getTime());
        } else {
            holder.time.setText("");
        }

        holder.content.setText(info.getContext());

        // With three entries, row 0 gets red text, the current-position icon and a hidden small
        // line. Rows 1 and 2 get grey text, the dot icon and a visible small line.
        if (items.size() > 1){

            if (position == 0){
                holder.content.setTextColor(context.getResources().getColor(R.color.mark_red_text));
                holder.time.setTextColor(context.getResources().getColor(R.color.mark_red_text));
                holder.icon.setImageResource(R.mipmap.ddgl_wlxx_dqwz);
                holder.smallLine.setVisibility(View.INVISIBLE);
            }else{
                holder.content.setTextColor(context.getResources().getColor(R.color.hint_text_color));
                holder.time.setTextColor(context.getResources().getColor(R.color.hint_text_color));
                holder.icon.setImageResource(R.mipmap.ddgl_wlxx_dian);
                holder.smallLine.setVisibility(View.VISIBLE);
            }
        }else{
            // 只有一条物流信息
            holder.content.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            holder.time.setTextColor(context.getResources().getColor(R.color.hint_text_color));
            holder.icon.setImageResource(R.mipmap.ddgl_wlxx_dian);
            holder.smallLine.setVisibility(View.INVISIBLE);
        }

        // Only the last row hides the line and shows the final text. With a single entry, row 0 is
        // both first and last, so it is grey, has no small line and shows the final text.
        if (position == items.size()-1){
            holder.line.setVisibility(View.GONE);
            holder.finalText.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
            holder.finalText.setVisibility(View.GONE);
        }

        return v;
    }

    class LogisticsHolder {
        TextView time;
        TextView content;
        TextView line;
        TextView smallLine;
        TextView finalText;
        ImageView icon;
    }
}
