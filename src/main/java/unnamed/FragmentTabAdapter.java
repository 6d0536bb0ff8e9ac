/*
 * Feeds a support-library view pager with pages from a fragment list and tab titles from a
 * separate string list.
 */
package unnamed;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager mgr, ArrayList<Fragment> fragments, List<String> titles) {
        super(mgr);
        // Both lists are kept by reference, so the caller's later changes show through.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only the fragment list sets the page count, so titles may be fewer.
        return this.fragments.size();
    }

    // Pages are kept instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles: with three titles, page 4 gets title 1. An empty title list
        // throws ArithmeticException.
        return this.titles.get(position % this.titles.size());
    }
}
