/*
 * Adapts a list of DonationType entries into list-view rows, reusing each row through a holder
 * stored in the view's tag. Each row shows the entry's name with its number in parentheses and one
 * of two icons chosen by the entry's selected flag. A separator line is hidden on the final row
 * only. The adapter holds the caller's list by reference, so edits to that list appear once the
 * host list redraws.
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
import com.zaltatia.yjy.ui.entity.DonationType;

import java.util.ArrayList;

public class DonationTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Caller's list, held by reference; getCount and getView both read it, so it must not be null.
     */
    private ArrayList<DonationType> items;
    private LayoutInflater inflater;


    /**
     * Caches the three child views of one row so findViewById runs only when a row is first
     * inflated.
     */
    class DonationTypeViewHolder {
        TextView name;
        TextView line;
        ImageView icon;
    }

    public DonationTypeAdapter(Context context, ArrayList<DonationType> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        DonationTypeViewHolder donationTypeViewHolder;

        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag set below.
        if (convertView == null) {
            donationTypeViewHolder = new DonationTypeViewHolder();

            convertView = inflater.inflate(R.layout.integral_donation_item, null);

            donationTypeViewHolder.icon = (ImageView) convertView.findViewById(R.id.integral_img);
            donationTypeViewHolder.name = (TextView) convertView.findViewById(R.id.integral_tv);
            donationTypeViewHolder.line = (TextView) convertView.findViewById(R.id.line_tv);
            convertView.setTag(donationTypeViewHolder);
        } else {

            donationTypeViewHolder = (DonationTypeViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps whatever state it had
        // for its previous entry; with 3 items, only position 2 hides the line.
        if (position == (items.size() - 1)) {
            donationTypeViewHolder.line.setVisibility(View.GONE);
        } else {
            donationTypeViewHolder.line.setVisibility(View.VISIBLE);
        }

        DonationType item = items.get(position);

        // An entry named A with number 5 shows as A(5).
        donationTypeViewHolder.name.setText(item.getName() + "(" + item.getNumber() + ")");
        if (item.isSelect()) {
            donationTypeViewHolder.icon.setImageResource(R.mipmap.xzsx);
        } else {
            donationTypeViewHolder.icon.setImageResource(R.mipmap.wxzkx);
        }

        return convertView;
    }

}
