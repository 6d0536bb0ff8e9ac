/*
 * Lazily created singleton that loads a URL into an ImageView through Glide. getInstance uses
 * double-checked locking: the lock makes sure only one instance is built when threads race on the
 * first call. The volatile field lets other threads see that instance fully constructed.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    private static volatile ImageLoader instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * This is the same request chain as GlideUtils.displayWithPlaceholder, and stub is passed to
     * both error and placeholder.
     */
    public void displayImage(Context context, String url, ImageView mImageView, int stub) {
        Glide.with(context)
                .load(url)
                .error(stub)
                .dontAnimate()
                .placeholder(stub)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .dontAnimate()
                .into(mImageView);

    }
}
