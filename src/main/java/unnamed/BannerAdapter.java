/*
 * Builds one full-size ImageView per banner item up front and serves those same views as pages by
 * position, so the page count is the item count at construction. Each view's image comes from the
 * item's resource id or, failing that, from the supplied loader. Clicks report the page index and
 * its item to the listener registered through setOnBannerClickListener, which may be set or
 * replaced after construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BasePagerAdapter {

    /**
     * Index i holds the view built for data.get(i); views are created once and reused whenever a
     * page is added again.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private OnBannerClickListener listener;

    public BannerAdapter(Context context, final List<BannerData> data, BannerImageLoader imageLoader) {
        imageViews.clear();
        for (int i = 0; i < data.size(); i++) {
            final BannerData bannerData = data.get(i);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Copied into a final local so each click handler keeps its own index; for three items
            // the handlers report 0, 1 and 2.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so a listener set after
                    // construction still gets clicks; with none set, a click does nothing.
                    if (listener != null)
                        listener.onBannerClick(position, data.get(position));
                }
            });
            // A non-zero resource id wins over the url; with id 0 and a loader, the loader fills
            // the view from the url; with id 0 and no loader, the view stays empty.
            if (bannerData.getImgResid() != 0)
                imageView.setImageResource(bannerData.getImgResid());
            else if (imageLoader != null) {
                imageLoader.loadImage(data.get(i).getBannerImgUrlStr(), imageView);
            }
            imageViews.add(imageView);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // matches a page to its view.
        return view == o;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in imageViews so the same position can be shown again.
        container.removeView(imageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view still has a parent, so this relies on destroyItem having
        // removed it before the same position is instantiated again.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
}
