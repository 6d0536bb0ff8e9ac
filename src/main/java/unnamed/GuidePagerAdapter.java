/*
 * Supplies guide-screen pages to a ViewPager. The constructor inflates two page views once and
 * keeps them for reuse; instantiateItem adds the view for a position to the container, and
 * destroyItem removes it. Tapping the second page clears the first-enter preference, opens
 * LoginActivity with flag 200 and finishes the guide activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.GuideActivity;
import com.zaltatia.yjy.ui.activity.LoginActivity;

import java.util.ArrayList;

public class GuidePagerAdapter extends BasePagerAdapter {

	private GuideActivity activity;
	private ArrayList<View> pages;
	private View firstPage;
	private View secondPage;
	private int[] pageIds;

	public GuidePagerAdapter(GuideActivity activity, int[] pageIds) {
		this.activity = activity;
		this.pageIds = pageIds;
		LayoutInflater inflater = LayoutInflater.from(activity);
		firstPage = inflater.inflate(R.layout.guide_item, null);
		secondPage = inflater.inflate(R.layout.guide_item2, null);
		pages = new ArrayList<View>();
		pages.add(firstPage);
		pages.add(secondPage);
	}

	@Override
	public int getCount() {
		// pages.get is indexed by position, so the length of pageIds must not exceed the two
		// inflated views.
		return pageIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		// Set on every instantiate call and always on secondPage, whatever the position; each call
		// replaces the previous listener.
		secondPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored before LoginActivity starts and this screen finishes.
				PreferenceStore.getInstance(activity).setFirstEnterApp(false);
				Intent intent = new Intent(activity, LoginActivity.class);
				Bundle b = new Bundle();
				b.putInt("flag", 200);
				intent.putExtras(b);
				activity.startActivity(intent);
				if (activity != null) {
					activity.finish();
				}
			}
		});
		return pages.get(position);
	}

}
