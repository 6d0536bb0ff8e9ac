package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends in {

    private in wrappedAdapter;
    private boolean cacheEnabled = true;
    private boolean loopEnabled = true;
    private SparseArray<CachedItem> cachedItems;

    public InfinitePagerAdapter(in adapter) {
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
    public void c() {
        cachedItems = new SparseArray<CachedItem>();
        super.c();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) return 0;

        if (loopEnabled) {
            position = (position - 1) % realCount;
            if (position < 0) position += realCount;
        }
        return position;
    }

    public int toInnerPosition(int realPosition) {
        return loopEnabled ? (realPosition + 1) : realPosition;
    }

    private int getFirstIndex() {
        return loopEnabled ? 1 : 0;
    }

    private int getLastIndex() {
        return getFirstIndex() + getRealCount() - 1;
    }

    @Override
    public int b() {
        return loopEnabled ? getRealCount() + 2 : getRealCount();
    }

    public int getRealCount() {
        return wrappedAdapter.b();
    }

    public in getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        int realPosition = (wrappedAdapter instanceof ey
                || wrappedAdapter instanceof ez) ? position : toRealPosition(position);

        if (cacheEnabled) {
            CachedItem item = cachedItems.get(position);
            if (item != null) {
                cachedItems.remove(position);
                return item.object;
            }
        }
        return wrappedAdapter.a(container, realPosition);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        int first = getFirstIndex();
        int last = getLastIndex();
        int realPosition = (wrappedAdapter instanceof ey
                || wrappedAdapter instanceof ez) ? position : toRealPosition(position);

        if (cacheEnabled && (position == first || position == last)) {
            cachedItems.put(position, new CachedItem(container, realPosition, object));
        } else {
            wrappedAdapter.a(container, realPosition, object);
        }
    }

    @Override
    public void b(ViewGroup container) {
        wrappedAdapter.b(container);
    }

    @Override
    public boolean a(View arg0, Object arg1) {
        return wrappedAdapter.a(arg0, arg1);
    }

    @Override
    public void a(Parcelable bundle, ClassLoader classLoader) {
        wrappedAdapter.a(bundle, classLoader);
    }

    @Override
    public Parcelable a() {
        return wrappedAdapter.a();
    }

    @Override
    public void a(ViewGroup container) {
        wrappedAdapter.a(container);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        wrappedAdapter.b(container, position, object);
    }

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
