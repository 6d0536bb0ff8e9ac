/*
 * Backs a list of donation entries with one row per entry, using a view holder so each row view
 * looks up its two text views once and reuses them when recycled. The row count follows the list
 * size, but getView never reads an entry, so every row shows the same two fixed resource strings.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SuPacDonationList;

import java.util.ArrayList;

/**
 * 功能描述：赠送列表adapter
 */
public class DonationListAdapter extends BaseAdapter {

    private  LayoutInflater inflater;

    private  Context context;

    /**
     * Only the size of this list is used; an empty list gives zero rows, and a null list makes
     * getCount throw a NullPointerException.
     */
    private ArrayList<SuPacDonationList> suPacDonationLists;

    public DonationListAdapter(Context context, ArrayList<SuPacDonationList> suPacDonationLists) {
        this.context = context;
        this.suPacDonationLists = suPacDonationLists;
        // The inflater is built once from the constructor's context and reused for every new row
        // view.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suPacDonationLists.size();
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
        DonationViewHolder donationViewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // looked-up views are stored in the tag; later binds reuse that holder instead of calling
        // findViewById again.
        if (convertView == null) {
            donationViewHolder = new DonationViewHolder();
            convertView = inflater.inflate(R.layout.explodonation_item, null);
            donationViewHolder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            donationViewHolder.limitTimeTv = (TextView) convertView.findViewById(R.id.limittime_tv);
            convertView.setTag(donationViewHolder);
        } else {
            donationViewHolder = (DonationViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, recycled rows included, so a reused view always ends
        // with the same two strings.
        donationViewHolder.typeTv.setText(context.getResources().getString(R.string.use_limittime));
        donationViewHolder.limitTimeTv.setText(context.getResources().getString(R.string.no_limittime));
        return convertView;
    }

    class DonationViewHolder {
        TextView typeTv,limitTimeTv;
    }
}
