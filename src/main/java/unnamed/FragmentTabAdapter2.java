/*
 * Pages a fixed list of order-list fragments in a ViewPager, with tab titles from a separate list.
 * getItem returns the prebuilt fragment at that position rather than creating a new one.
 * destroyItem is overridden with an empty body, so the base class's removal and state saving never
 * run for pages that scroll away.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTabAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<OrderListFragment> fragments;
    private ArrayList<String> titles;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public FragmentTabAdapter2(FragmentManager fragmentManager, ArrayList<OrderListFragment> fragments, ArrayList<String> titles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Returns the same instance that getItem gives the pager, so callers can reach a page's
     * fragment directly by index.
     */
    public OrderListFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo when there are fewer titles than fragments. With 3 titles, page 4
        // gets titles.get(1). An empty title list throws ArithmeticException here.
        return titles.get(position % titles.size());
    }

    // Intentionally left empty
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {}
}
