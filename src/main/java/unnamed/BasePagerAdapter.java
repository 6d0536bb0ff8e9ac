package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter whose pages can be rebuilt on demand.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    /**
     * Asks the pager to rebuild its pages; which ones it rebuilds depends on getItemPosition.
     */
    public void refreshPage() {
        notifyDataSetChanged();
    }
}
