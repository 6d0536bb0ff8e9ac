/*
 * Callback that fills an ImageView from a url string.
 */
package unnamed;

import android.widget.ImageView;

public interface BannerImageLoader {
    public void loadImage(String url, ImageView imageView);
}
