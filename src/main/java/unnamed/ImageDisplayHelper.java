/*
 * Lazily created singleton that builds Universal Image Loader option sets and displays images with
 * them. The display methods pass their options straight to ImageLoader, while getDefaultOptions
 * and getOptions return them for the caller's own use. The sets differ only in placeholder image
 * and EXIF handling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zaltatia.yjy.ui.R;

/**
 * Builds option sets for ImageLoader. All of them skip memory caching, cache on disk, wait
 * 1000 before loading and decode as RGB_565.
 */
public class ImageDisplayHelper {
		private static volatile ImageDisplayHelper instance;

		/**
		 * Double-checked locking on the volatile field gives one shared instance across threads.
		 */
		public static ImageDisplayHelper getInstance(){
			if(instance==null){
				synchronized (ImageDisplayHelper.class){
					if(instance==null){
						instance=new ImageDisplayHelper();
					}
				}
			}
			return instance;
		}			

		/**
		 * Protected rather than private, so a subclass or a class in this package can still create
		 * more instances.
		 */
		protected ImageDisplayHelper(){

		}


		public String getCachePath(String url){
			// Assumes ImageLoader's disk cache is a DiskCache, or this cast throws. The path
			// comes from fileNameFor.
			return ((DiskCache)ImageLoader.getInstance().getDiskCache()).getFilePath(url);
		}

		public void displayImage(String url, ImageView img,int defaultIcon){
			// defaultIcon is used for loading, empty URI and failure alike. new Handler() binds to
			// the calling thread's Looper, so these methods must run on a thread that has one,
			// such as the main thread.
			DisplayImageOptions option = new DisplayImageOptions.Builder()
					.showImageOnLoading(defaultIcon)
					.showImageForEmptyUri(defaultIcon)
					.showImageOnFail(defaultIcon)
					.cacheInMemory(false)
					.delayBeforeLoading(1000)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)//节省内存
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build();

			// Loading starts only after the 1000 ms delay set above.
			ImageLoader.getInstance().displayImage(url,img,option);
		}


	public void displayImageWithPlaceholder(String url, ImageView img){
		// Same as displayImage but with a fixed placeholder resource instead of one the caller
		// chooses.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.wd_mrtx)
				.showImageForEmptyUri(R.mipmap.wd_mrtx)
				.showImageOnFail(R.mipmap.wd_mrtx)
				.cacheInMemory(false)
				.delayBeforeLoading(1000)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)//节省内存
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();

		ImageLoader.getInstance().displayImage(url,img,option);
	}

		public DisplayImageOptions getDefaultOptions(){
			// The only set here with considerExifParams true, so EXIF orientation is applied; the
			// others ignore it.
			DisplayImageOptions option = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.morentu)
					.showImageForEmptyUri(R.mipmap.morentu)
					.showImageOnFail(R.mipmap.morentu)
					.cacheInMemory(false)
					.delayBeforeLoading(1000)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)//节省内存
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build();

			return option;

		}


    public DisplayImageOptions getOptions(int resId){
        // Builds the same options displayImage would for resId, for callers that pass them to
        // ImageLoader themselves.
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(false)
                .delayBeforeLoading(1000)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)//节省内存
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        return option;

    }

	}
