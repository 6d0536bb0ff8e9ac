/*
 * Feeds a list view with one row per trader in the given list, showing the trader's name and a
 * logo loaded through GlideUtils. Rows are recycled: a new row is inflated only when none is
 * passed in. Its views are kept in a TraderHolder set as the row's tag, so later binds skip the
 * lookups.
 */
package com.zaltatia.yjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandTraders;

import java.util.List;

import unnamed.GlideUtils;

/**
 * One row per brand trader of the user: the brand's logo and name.
 */
public class MyBrandTradersAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BrandTraders> traders;

    public MyBrandTradersAdapter(Context context, List<BrandTraders> traders) {
        this.context = context;
        // The list is kept by reference, so changes made to it elsewhere show up after
        // notifyDataSetChanged.
        this.traders = traders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return traders.size();
    }

    @Override
    public Object getItem(int position) {
        return traders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraderHolder holder;
        if (convertView == null) {
            holder = new TraderHolder();
            // Inflated with the parent so the row gets the right layout params, but not attached;
            // the list view attaches it.
            convertView = inflater.inflate(R.layout.brand_trader_item, parent, false);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (TraderHolder) convertView.getTag();
        }
        BrandTraders trader = traders.get(position);
        holder.name.setText(trader.getName());
        GlideUtils.displayWithDefault(context, trader.getLogo(), holder.logo);
        return convertView;
    }

    class TraderHolder {
        ImageView logo;
        TextView name;
    }
}
