package com.zaltatia.yjy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Grid with header and footer views above and below the items. Each header and footer takes a
 * whole row, that is numColumns positions: with two columns and two headers the first item is at
 * position 4. Clicks on headers and footers are not item clicks.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private ArrayList<View> headerViews = new ArrayList<View>();
    private ArrayList<View> footerViews = new ArrayList<View>();
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        changed();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        changed();
    }

    public boolean removeFooterView(View view) {
        boolean removed = footerViews.remove(view);
        changed();
        return removed;
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null && wrapper.adapter != null) {
            wrapper.adapter.unregisterDataSetObserver(wrapper.observer);
        }
        wrapper = new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columns = columns();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With auto_fit the column count is known only now; the rows are then counted again.
        if (columns() != columns) {
            changed();
        }
    }

    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Lets a header or footer span the whole row although the grid gives it one column.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        private ListAdapter adapter;
        private android.database.DataSetObserver observer;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter == null) {
                return;
            }
            observer = new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        /** The items of the adapter; a grid given none shows its headers and footers alone. */
        private int count() {
            return adapter == null ? 0 : adapter.getCount();
        }

        private int headerCount() {
            return headerViews.size() * columns();
        }

        /**
         * Items, plus empty cells that fill the last item row when footers follow.
         */
        private int itemCount() {
            int count = count();
            if (!footerViews.isEmpty() && count % columns() != 0) {
                count += columns() - count % columns();
            }
            return count;
        }

        @Override
        public int getCount() {
            return headerCount() + itemCount() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int index = position - headerCount();
            return index >= 0 && index < count() ? adapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = position - headerCount();
            return index >= 0 && index < count() ? adapter.getItemId(index) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = position - headerCount();
            return index >= 0 && index < count() && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - headerCount();
            // Headers, footers and fillers are never recycled.
            return index >= 0 && index < count() ? adapter.getItemViewType(index) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - headerCount();
            if (index >= 0 && index < count()) {
                return adapter.getView(index, convertView, parent);
            }
            View fixedView = null;
            if (index < 0 && position % columns() == 0) {
                fixedView = headerViews.get(position / columns());
            } else if (index >= itemCount() && (index - itemCount()) % columns() == 0) {
                fixedView = footerViews.get((index - itemCount()) / columns());
            }
            if (fixedView == null) {
                // The rest of a header or footer row, or a filler after the last item. The grid
                // takes a row's height from its last view, so a filler is as tall as its row's first.
                final int column = position % columns();
                View empty = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        ViewGroup grid = (ViewGroup) getParent();
                        View first = grid == null ? null : grid.getChildAt(grid.indexOfChild(this) - column);
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), first == null ? 0 : first.getMeasuredHeight());
                    }
                };
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            // The same container each time, as a list gives its header views: a new one would
            // take the view from the one the grid shows.
            if (fixedView.getParent() instanceof FullWidthLayout) {
                return (View) fixedView.getParent();
            }
            if (fixedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixedView.getParent()).removeView(fixedView);
            }
            FullWidthLayout container = new FullWidthLayout(parent.getContext());
            container.addView(fixedView);
            return container;
        }
    }
}
