package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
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
     * both .b and .a.
     */
    public void displayImage(Context context, String url, ImageView mImageView, int stub) {
        afj.b(context)
                .a(url)
                .b(stub)
                .c()
                .a(stub)
                .a(ago.RESULT)
                .a()
                .c()
                .a(mImageView);

    }
}
