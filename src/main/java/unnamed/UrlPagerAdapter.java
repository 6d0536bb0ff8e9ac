/*
 * Creates one WebFragment per url for a FragmentPagerAdapter, passing the url and load method as
 * arguments under the keys "url" and "load_method". getCount treats a null list as empty.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class UrlPagerAdapter extends  FragmentPagerAdapter {
	
	private ArrayList<String> urls;
	private int loadMethod;

	public UrlPagerAdapter(FragmentManager fm, ArrayList<String> urls, int loadMethod) {
		super(fm);
		this.urls = urls;
		this.loadMethod = loadMethod;
	}

	@Override
	public Fragment getItem(int position) {  
		String url = urls.get(position);
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("load_method", loadMethod);
		WebFragment wf = new WebFragment();
	    wf.setArguments(args);
		return wf;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}


}
