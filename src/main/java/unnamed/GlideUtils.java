/*
 * Wraps Glide request chains that load a URL into an ImageView. The methods differ only in their
 * placeholder and error images, caching and scaling. Each starts a new request from
 * Glide.with(context) and ends with into, so the view or target gets its result asynchronously;
 * the class keeps no state. Most methods use RESULT disk caching, which stores the transformed
 * image. displayFitWidth instead caches the source, and displayNoCache skips both caches.
 * displayFitWidth alone resizes the view after loading, deriving its height from the image's
 * aspect ratio.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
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
        // The same stub shows while loading and on failure; centerCrop fills the view and crops
        // the overflow, and dontAnimate turns off the fade-in.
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

    /**
     * 以 Bitmap 加载后设置到 imageView
     */
    public static void loadBitmapInto(Context context, ImageView imageView, String url) {
        // The later diskCacheStrategy call replaces the earlier NONE, so RESULT applies while the
        // memory cache is still skipped. The bitmap reaches the view only through onResourceReady
        // below.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapDrawable drawable  =  new  BitmapDrawable(resource);
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the view is left showing whatever it had before.
                        super.onLoadFailed(e, errorDrawable);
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
        // The transformation list has one entry, CenterCrop. Further BitmapTransformation entries can be
        // appended to the same array.
        Glide.with(context)
                .load(url)
                .transform(new BitmapTransformation[]{new CenterCrop(context)})
                .error(stub)
                .dontAnimate()
                .placeholder(stub)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mImageView);
    }

    /**
     * 给定一个 宽(占满)  高不定
     * @param context
     * @param url
     * @param errResId
     * @param imageView
     */
    public static void displayFitWidth(Context context, String url, final int errResId, final ImageView imageView){
        // SOURCE caches the original download rather than a resized copy.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide still put the drawable into the view after
                        // this listener has run.
                        if (imageView == null) {
                            return false;
                        }

                        // FIT_XY stretches the drawable to the view's bounds, which match the
                        // image's aspect ratio once the height below is set.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // Example: a view 400 wide with 20 padding on each side gives 360; a
                        // 720×1080 image then gives rate 0.5 and height 540, and top plus bottom
                        // padding of 10 makes params.height 550.
                        final float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        final float rate = viewWidth / resource.getIntrinsicWidth();
                        final int newViewHeight = Math.round(resource.getIntrinsicHeight() * rate);
                        final int lvPadding = imageView.getPaddingTop() + imageView.getPaddingBottom();

                        params.height = newViewHeight + lvPadding;
                        imageView.setLayoutParams(params);

                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable.
                        return false;
                    }
                })
                .placeholder(errResId)
                .error(errResId)
                .into(imageView);
    }


    /**
     * Both caches are bypassed, so every call downloads the URL again.
     */
    public static void displayNoCache(Context context, ImageView imageView, String url){
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
    }

    public static void displayPlain(Context context, String url, ImageView imageView){
        // No placeholder or error image is set, and Glide's default caching applies.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片
     * @param context
     * @param bitUrl
     * @param mImageView
     * @param errResId
     */

    public static void displayWithPlaceholderAndError(Context context,String bitUrl, ImageView mImageView, int placeholderResId, int errorResId){
        // The first id goes to placeholder and the second to error, the same order displayWithDefault uses
        // when one image fills both.
        Glide.with(context)
                .load(bitUrl)
                .placeholder(placeholderResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mImageView);
    }
    /**
     * 加载图片，默认图为 default_img
     * @param context
     * @param imageUrl
     * @param mImageView
     */

    public static void displayWithDefault(Context context, String imageUrl,ImageView mImageView){
        // R.mipmap.default_img serves as both the placeholder and the error image.
        Glide.with(context).load(imageUrl).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mImageView);
    }


}
