/*
 * Wraps a PagerAdapter so a ViewPager can scroll in a loop: in loop mode it adds one extra page at
 * each end, and positions are mapped back into the wrapped adapter's range. Items destroyed at the
 * first and last real indexes can be kept in a cache keyed by outer position and returned again by
 * instantiateItem in place of a new item. Fragment-based adapters receive unmapped positions.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter wrappedAdapter;
    private boolean cacheEnabled = true;
    private boolean loopEnabled = true;
    /**
     * Maps an outer position to an item kept in destroyItem instead of being destroyed. An entry
     * is removed when instantiateItem hands its object back.
     */
    private SparseArray<CachedItem> cachedItems;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        cachedItems = new SparseArray<CachedItem>();
        wrappedAdapter = adapter;
    }

    public void setCacheEnabled(boolean enable) {
        cacheEnabled = enable;
    }

    public void setLoopEnabled(boolean enable) {
        loopEnabled = enable;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached items were never given to the wrapped adapter's destroyItem, so they are
        // destroyed here before the cache is reset. Otherwise old items would come back after a
        // data change.
        for (int i = 0; i < cachedItems.size(); i++) {
            CachedItem item = cachedItems.valueAt(i);
            wrappedAdapter.destroyItem(item.container, item.position, item.object);
        }
        cachedItems = new SparseArray<CachedItem>();
        super.notifyDataSetChanged();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // With an empty wrapped adapter, every position maps to 0.
        if (realCount == 0) return 0;

        if (loopEnabled) {
            // Outer positions shift down by one and wrap, e.g. with 3 real items: 0 → (-1 % 3) =
            // -1 → 2, 1 → 0, 3 → 2, 4 → 0. So the extra pages at both ends show the last and the
            // first real item.
            position = (position - 1) % realCount;
            if (position < 0) position += realCount;
        }
        return position;
    }

    public int toInnerPosition(int realPosition) {
        // Inverse of toRealPosition for real positions 0..count-1, e.g. real 0 → outer 1 in loop
        // mode.
        return loopEnabled ? (realPosition + 1) : realPosition;
    }

    private int getFirstIndex() {
        return loopEnabled ? 1 : 0;
    }

    private int getLastIndex() {
        // With 3 real items in loop mode: first = 1 and last = 3, the outer positions of the first
        // and last real items.
        return getFirstIndex() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // Loop mode adds the two end pages, e.g. 3 real items give 5 outer positions (0..4).
        return loopEnabled ? getRealCount() + 2 : getRealCount();
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    public PagerAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragment adapters get the outer position as is, unlike other adapters, which get the
        // mapped real position.
        int realPosition = (wrappedAdapter instanceof FragmentPagerAdapter
                || wrappedAdapter instanceof FragmentStatePagerAdapter) ? position : toRealPosition(position);

        if (cacheEnabled) {
            CachedItem item = cachedItems.get(position);
            // A cached object is removed as it is returned, so it is handed out only once.
            if (item != null) {
                cachedItems.remove(position);
                return item.object;
            }
        }
        return wrappedAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int first = getFirstIndex();
        int last = getLastIndex();
        int realPosition = (wrappedAdapter instanceof FragmentPagerAdapter
                || wrappedAdapter instanceof FragmentStatePagerAdapter) ? position : toRealPosition(position);

        // Only items at the first and last real indexes are cached. Any other position is
        // destroyed in the wrapped adapter at once.
        if (cacheEnabled && (position == first || position == last)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            wrappedAdapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return wrappedAdapter.isViewFromObject(arg0, arg1);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrappedAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Passes the outer position on unchanged, without mapping it to a real position.
        wrappedAdapter.setPrimaryItem(container, position, object);
    }

    /**
     * Keeps the arguments needed to call the wrapped adapter's destroyItem later. position holds
     * the mapped position, not the outer one.
     */
    static class CachedItem {
        ViewGroup container;
        int position;
        Object object;

        public CachedItem(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
