package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;

public class GlideUtils {

    /**
     * 加载图片，stub 作为占位图
     * @param context
     * @param stub
     * @param url
     * @param mImageView
     */
    public static void displayWithPlaceholder(Context context, int stub, String url, ImageView mImageView){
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

    /**
     * 以 Bitmap 加载后设置到 imageView
     */
    public static void loadBitmapInto(Context context, ImageView imageView, String url) {
        // Unlike the other loaders, the result goes to a callback that sets the image, not
        // straight into the view.
        afj.b(context)
                .a(url)
                .h()
                .a(ago.NONE)
                .a(true)
                .a(ago.RESULT)
                .a(new amo<Bitmap>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void a(Bitmap resource, amd<? super Bitmap> glideAnimation) {
                        // This constructor takes no Resources, so the drawable uses the default
                        // density rather than the screen's.
                        BitmapDrawable drawable  =  new  BitmapDrawable(resource);
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        super.a(e, errorDrawable);
                    }
                });

    }

    /**
     * 转化图片
     * @param context
     * @param stub
     * @param url
     * @param mImageView
     */
    public static void displayTransformed(Context context, int stub, String url, ImageView mImageView){
        // The transformation list has one entry, ImageTransformation. Further ajh entries can be
        // appended to the same array.
        afj.b(context)
                .a(url)
                .a(new ajh[]{new ImageTransformation(context)})
                .b(stub)
                .c()
                .a(stub)
                .a(ago.RESULT)
                .a(mImageView);
    }

    /**
     * 给定一个 宽(占满)  高不定
     * @param context
     * @param url
     * @param errResId
     * @param imageView
     */
    public static void displayFitWidth(Context context, String url, final int errResId, final ImageView imageView){
        afj.b(context)
                .a(url)
                .a(ago.SOURCE)
                .a(new aly<String, ajy>() {
                    @Override
                    public boolean a(ajy resource, String model, amr<ajy> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (imageView == null) {
                            return false;
                        }

                        // The computed height keeps the image's aspect ratio at full width, so
                        // stretching to the view bounds does not distort it.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // Padding is removed here and added back to the height below, so the ratio
                        // applies to the content area only.
                        final float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        final float rate = viewWidth / resource.getIntrinsicWidth();
                        final int newViewHeight = Math.round(resource.getIntrinsicHeight() * rate);
                        final int lvPadding = imageView.getPaddingTop() + imageView.getPaddingBottom();

                        // Example: width 1080 with 20 padding each side gives 1040. A 520x300
                        // image gives rate 2.0 and height 600, and with 10 top and 10 bottom
                        // padding params.height becomes 620.
                        params.height = newViewHeight + lvPadding;
                        imageView.setLayoutParams(params);

                        return false;
                    }

                    @Override
                    public boolean a(Exception e, String model, amr<ajy> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .a(errResId)
                .b(errResId)
                .a(imageView);
    }


    /**
     * This uses the same option calls as the start of loadBitmapInto, with no placeholder or error
     * image.
     */
    public static void displayNoCache(Context context, ImageView imageView, String url){
        afj.b(context).a(url).a(ago.NONE).a(true).a(imageView);
    }

    public static void displayPlain(Context context, String url, ImageView imageView){
        afj.b(context).a(url).a(imageView);
    }

    /**
     * 加载图片
     * @param context
     * @param bitUrl
     * @param mImageView
     * @param errResId
     */

    public static void displayWithPlaceholderAndError(Context context,String bitUrl, ImageView mImageView, int errResId, int errResId1){
        // The first id goes to .a and the second to .b, the same order displayWithDefault uses
        // when one image fills both.
        afj.b(context)
                .a(bitUrl)
                .a(errResId)
                .b(errResId1)
                .a(ago.RESULT)
                .a(mImageView);
    }
    /**
     * 加载图片，默认图为 default_img
     * @param context
     * @param imageUrl
     * @param mImageView
     */

    public static void displayWithDefault(Context context, String imageUrl,ImageView mImageView){
        afj.b(context).a(imageUrl).a(R.mipmap.default_img).b(R.mipmap.default_img).a(ago.RESULT).a(mImageView);
    }


}
