/*
 * Wraps another RecyclerView adapter and appends one extra row at the end, whose progress and hint
 * views reflect a load state. Positions before the last are created and bound by the wrapped
 * adapter; the last is a footer that spans a whole row in a grid. Callers switch the state through
 * setFooterState, which rebinds the list.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for setFooterState; they share numbers with TYPE_ITEM and TYPE_FOOTER but are a
     * separate set.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private int loadState = LOADING_COMPLETE;
    private RecyclerView.Adapter adapter;

    public FooterAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;

    }

    /**
     * 最后一个位置显示为 footer
     */
    @Override
    public int getItemViewType(int position) {
        // With 5 wrapped items getItemCount is 6, so only position 5 is the footer. Every other
        // position reports TYPE_ITEM, so the wrapped adapter's own view types are not passed
        // through.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.megridview_footer, parent, false);
            return new FooterViewHolder(v);
        } else {
            // The wrapped adapter always receives TYPE_ITEM here, so it must build its rows for
            // that one type.
            return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.hintView.setVisibility(View.VISIBLE);
                    break;
                // Complete and end both hide the indicator and the hint; only LOADING shows them.
                case LOADING_COMPLETE:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.hintView.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.hintView.setVisibility(View.GONE);
                    break;
            }

        } else {
            // Positions pass through unchanged because the footer is last, so 0 to n-1 line up
            // with the wrapped adapter.
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // This wrapper registers no observer on the wrapped adapter, so data changes must be
        // notified on this adapter to be seen.
        return adapter.getItemCount() + 1;
    }

    //解决GridView中显示不是一行的问题
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == TYPE_FOOTER) {
                        // The footer takes every span, e.g. 3 of 3, so it sits alone on its row;
                        // items take 1.
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public void setFooterState(int state) {
        loadState = state;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        AVLoadingIndicatorView progressBar;
        TextView hintView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (AVLoadingIndicatorView) itemView.findViewById(R.id.xlistview_footer_progressbar);
            hintView = (TextView) itemView.findViewById(R.id.xlistview_footer_hint_textview);
        }
    }
}
