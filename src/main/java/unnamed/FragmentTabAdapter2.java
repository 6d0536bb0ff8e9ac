package unnamed;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTabAdapter2 extends ez {
    private ArrayList<OrderListFragment> fragments;
    private ArrayList<String> titles;

    @Override
    public Fragment a(int position) {
        return getFragment(position);
    }

    public FragmentTabAdapter2(ev fragmentManager, ArrayList<OrderListFragment> fragments, ArrayList<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Returns the fragment held in the list at that position, the same instance each time.
     */
    public OrderListFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        // Titles are picked modulo their count. With 3 titles, position 4 uses the second one. An
        // empty title list throws ArithmeticException.
        return titles.get(position % titles.size());
    }

    // Intentionally left empty
    @Override
    public void a(ViewGroup container, int position, Object object) {}
}
