/*
 * Shows a looping, auto-advancing banner of remote images inside a Gallery. setup copies the URL
 * list and indicator resources into fields, builds one ImageView per URL, then installs
 * ImageAdapter. Once there are two or more images, the adapter reports Integer.MAX_VALUE items and
 * maps each virtual position back to a real image with modulo. A Timer started by startAutoScroll
 * posts messages to scrollHandler, which advances the selection on the handler's thread; touching
 * stops the timer and lifting the finger restarts it. Each selection change reduces the position
 * to a real index for the dot indicators and for ItemClickListener.
 */
package com.zaltatia.yjy.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatia.yjy.ui.entity.GetUrlList;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImageDisplayHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ScreenUtils;

/**
 * Description: <轮播图控件>
 */
public class MyAdGallery extends Gallery implements View.OnTouchListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Built by setup and read by the adapter, the selection code and startAutoScroll; it is null
     * until setup runs, so those paths need setup first.
     */
    List<ImageView> images;// 图片数组

    /**
     * 当前图片位置索引
     */
    private int currentPosition = 0;
    /**
     * Index of the dot now highlighted, kept so onItemSelected resets only that child before
     * lighting the new one.
     */
    private int lastPosition = 0;// 上次图片索引
    /**
     * Non-null only while auto-scroll runs; startAutoScroll treats null as "not running" so it
     * never starts a second timer.
     */
    private Timer scrollTimer;
    /**
     * Receives the timer's messages on the thread that created the view, so the scroll and key
     * calls below run there and not on the Timer's own thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new Handler() { // 滚动动画处理
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 comes from modes other than 3 and what 2 from mode 3. Both nudge the gallery
            // with a synthetic horizontal scroll of 1 or 31 pixels, then move one item right as a
            // D-pad press would.
            switch (msg.what) {
                case 1:
                    MyAdGallery.this.onScroll(null, null, 1.0F, 0.0F);
                    MyAdGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    break;
                case 2:
                    MyAdGallery.this.onScroll(null, null, 31.0F, 0.0F);
                    MyAdGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
        }
    };
    private Context adContext;
    private ArrayList<GetUrlList> urlList;
    private int autoScrollInterval;
    private LinearLayout indicatorLayout;
    private int selectedIndicatorRes;
    private int indicatorRes;
    private ItemClickListener itemClickListener;
    /**
     * Read inside setup, so setIndicatorsEnabled(true) must come before setup for dots to be
     * built; onItemSelected checks it too.
     */
    private boolean indicatorsEnabled = false;

    public MyAdGallery(Context context) {
        super(context);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialize gallery depending on the passed paramenters.
     *
     * @param context               Context reference
     * @param urls                  Image url list
     * @param autoScrollInterval    Auto scroll interval (in milliseconds)
     * @param indicatorLayout       Indicators layout
     * @param selectedIndicatorRes  Selected indicator resource id
     * @param unselectedIndicatorRes Unselected indicator resource id
     * @param type Display type (1-normal images with small indicators, 2-normal images with large indicators, 3-round images with large indicators)
     */
    @SuppressWarnings("ResourceType")
    public void setup(Context context, ArrayList<GetUrlList> urls, int autoScrollInterval, LinearLayout indicatorLayout,
                      int selectedIndicatorRes, int unselectedIndicatorRes, int type) {
        this.adContext = context;
        this.urlList = urls;
        this.autoScrollInterval = autoScrollInterval;
        this.indicatorLayout = indicatorLayout;
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.indicatorRes = unselectedIndicatorRes;
        // Type 3 gives rounded, slightly narrower images; every other value gives full-width
        // cropped ones.
        if (type == 3)
            buildRoundImages();
        else
            buildImages();
        setAdapter(new ImageAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);

        setSoundEffectsEnabled(false);
        // Each item slides in 700 ms, and alpha 1 keeps unselected neighbours fully opaque.
        setAnimationDuration(700);
        setUnselectedAlpha(1.0F);
        setSpacing(0);

        // Go to the middle of the collection to start
        // 这么写，是因为采用的是Integer.MAX_VALUE Adapter的结果
        final int midPoint = (images == null || images.size() == 0) ? 1 : images.size();
        // Starts near the middle of the huge virtual range, at a multiple of the image count, so
        // image 0 shows first and there is room to scroll both ways. With 3 images: 2147483647 / 2
        // = 1073741823, / 3 = 357913941, * 3 = 1073741823, and 1073741823 % 3 = 0. With no images,
        // midPoint is 1 so nothing divides by zero, getCount() is 0 and the selection is 0.
        setSelection(getCount() / 2 / midPoint * midPoint);
        setFocusableInTouchMode(true);

        // indicators
        if (indicatorsEnabled) {
            // Types 2 and 3 share the large square dots; any type other than 1, 2 or 3 gets no
            // dots even when enabled.
            if (type == 1)
                buildSmallIndicators();
            else if (type == 2)
                buildLargeIndicators();
            else if (type == 3)
                buildLargeIndicators();
        }

        // kick-off the auto scroll
        startAutoScroll(type);
    }

    /**
     * 圆角
     */
    private void buildRoundImages() {
        images = new ArrayList<ImageView>();
        // Views are built in list order, so image index i matches urlList index i; getView and
        // onItemSelected rely on that.
        for (int i = 0; i < urlList.size(); i++) {
            GetUrlList mGetUrlList = urlList.get(i);
            XCRoundImageView mXCRoundImageView = new XCRoundImageView(adContext);
            int width = ScreenUtils.getScreenWidth(adContext);
            // Narrows each item by 4/75 of the screen width in integer math, e.g. 1080 - 4320/75 =
            // 1080 - 57 = 1023 pixels.
            Gallery.LayoutParams mLayoutParams = new Gallery.LayoutParams(width - width * 4 / 75, Gallery.LayoutParams.MATCH_PARENT);
            mXCRoundImageView.setLayoutParams(mLayoutParams);
            mXCRoundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (urlList != null) {
                // Starts an asynchronous load into this view through the shared ImageLoader.
                ImageLoader.getInstance().displayImage(urlList.get(i).getImg() + "", mXCRoundImageView, ImageDisplayHelper.getInstance().getDefaultOptions());
            }
            images.add(mXCRoundImageView);
        }
    }

    /**
     * 正常轮播图
     */
    private void buildImages() {
        images = new ArrayList<ImageView>();
        for (int i = 0; i < urlList.size(); i++) {
            GetUrlList mGetUrlList = urlList.get(i);
            ImageView imageView = new ImageView(adContext);
            urlList.get(i).getHeight();
            urlList.get(i).getWidth();
            WindowManager wm = (WindowManager) adContext
                    .getSystemService(Context.WINDOW_SERVICE);
            // Each item spans the full display width; CENTER_CROP then fills the height by
            // cropping instead of stretching.
            int widths = wm.getDefaultDisplay().getWidth();
            Gallery.LayoutParams mLayoutParams = new Gallery.LayoutParams(widths, Gallery.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(mLayoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (urlList != null) {
                ImageLoader.getInstance().displayImage(urlList.get(i).getImg() + "", imageView, ImageDisplayHelper.getInstance().getDefaultOptions());
            }
            images.add(imageView);
        }

    }

    /**
     * Build indicators for small size gallery.
     */
    private void buildSmallIndicators() {
        LinearLayout.LayoutParams params;

        // With fewer than two images the strip collapses to zero height; with no strip at all
        // nothing happens.
        if (indicatorLayout != null && images.size() < 2) {
            indicatorLayout.getLayoutParams().height = 0;
        } else if (indicatorLayout != null) {
            // Dots are a fixed 20 pixels wide and 30% of the strip height tall, with 30% margins.
            // For example, a 40-pixel strip gives 20x12 dots with 12-pixel side margins.
            int indicatorSize = (int) (indicatorLayout.getLayoutParams().height * 0.3);
            int margin = (int) (indicatorLayout.getLayoutParams().height * 0.3);

            params = new LinearLayout.LayoutParams(20, indicatorSize);
            params.setMargins(margin, 0, margin, 0);

            // Clears dots left from an earlier setup so they don't pile up; afterwards the first
            // dot is lit to match the initial selection at image 0.
            indicatorLayout.removeAllViews();
            View indicatorView;
            for (int i = 0; i < images.size(); i++) {
                indicatorView = new View(adContext);
                indicatorView.setLayoutParams(params);
                indicatorView.setBackgroundResource(indicatorRes);
                indicatorLayout.addView(indicatorView);
            }
            indicatorLayout.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
        }
    }

    /**
     * Build indicators for large size gallery.
     */
    private void buildLargeIndicators() {
        LinearLayout.LayoutParams params;
        //图片少于两张时隐藏指示器
        if (indicatorLayout != null && images.size() < 2) {
            indicatorLayout.getLayoutParams().height = 0;
        } else if (indicatorLayout != null) {
            // Square dots at 70% of the strip height with 20% margins, e.g. a 40-pixel strip gives
            // 28x28 dots with 8-pixel margins.
            int indicatorSize = (int) (0.7 * indicatorLayout.getLayoutParams().height);
            int margin = (int) (0.2 * indicatorLayout.getLayoutParams().height);

            params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.setMargins(margin, 0, margin, 0);

            indicatorLayout.removeAllViews();
            View indicatorView;
            for (int i = 0; i < images.size(); i++) {
                indicatorView = new View(adContext);
                indicatorView.setLayoutParams(params);
                indicatorView.setBackgroundResource(indicatorRes);
                indicatorLayout.addView(indicatorView);
            }
            indicatorLayout.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
        }
    }

    class ImageAdapter extends BaseAdapter {

        public int getCount() {
            // return Integer.MAX_VALUE if more than 1 image
            return (images.size() < 2) ? images.size() : Integer.MAX_VALUE;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Maps a virtual position to a real image. convertView is ignored, and the same view
            // object is returned for every position with the same remainder, unless that view is
            // already shown, in which case a matching copy is returned.
            int index = position % images.size();
            ImageView view = images.get(index);
            // With 3 images, positions 3 and 6 both map to index 0, and one View can have only one
            // parent. So if the stored view is already attached, a fresh view of the same class,
            // size and scale type loads the same URL.
            if (view.getParent() != null) {
                ImageView copy = (view instanceof XCRoundImageView) ? new XCRoundImageView(adContext) : new ImageView(adContext);
                copy.setLayoutParams(new Gallery.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height));
                copy.setScaleType(view.getScaleType());
                ImageLoader.getInstance().displayImage(urlList.get(index).getImg() + "", copy, ImageDisplayHelper.getInstance().getDefaultOptions());
                return copy;
            }
            return view;
        }
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A drag ending more than 50 pixels right of its start moves to the previous item (D-pad
        // left); any other fling moves to the next one. Since super is not called, a fling never
        // coasts past a single item.
        int pos = isSwipeForward(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(pos, null);
        return true;
    }

    private boolean isSwipeForward(MotionEvent e1, MotionEvent e2) {
        return (e2.getX() > e1.getX() + 50);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Passes the handler's synthetic distances and null events straight to Gallery.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Any touch other than lift or cancel stops the timer. Lift or cancel restarts it in mode
        // 3, whatever type setup used. Returning false leaves the event to the Gallery's own
        // handling.
        if ((MotionEvent.ACTION_UP == event.getAction())
                || (MotionEvent.ACTION_CANCEL == event.getAction()))
            startAutoScroll(3);
        else
            stopAutoScroll();
        return false;
    }

    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        // Reduces the virtual position to a real index, e.g. position 1073741825 with 3 images
        // gives 2.
        currentPosition = (position % images.size());

        // highlight  the appropriate indicator
        if (indicatorsEnabled && indicatorLayout != null && images.size() > 1) {
            //把动的点变成不动的点
            indicatorLayout.getChildAt(lastPosition).setBackgroundResource(indicatorRes);
            //把不动的点变成动的
            indicatorLayout.getChildAt(currentPosition).setBackgroundResource(selectedIndicatorRes);
            lastPosition = currentPosition;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null)
            itemClickListener.onItemPicked(currentPosition);
    }

    public void setMyOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemPicked(int position);
    }

    public void stopAutoScroll() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            // Nulling lets startAutoScroll build a new timer, since a cancelled Timer cannot take
            // new tasks.
            scrollTimer = null;
        }
    }

    public void startAutoScroll(final int mode) {
        // Does nothing when a timer already runs, when there are fewer than two images, or when
        // the interval is not positive.
        if (scrollTimer == null && this.images.size() > 1 && autoScrollInterval > 0) {
            // The first tick comes one full interval after starting, then one each interval. The
            // task only posts a message, so the view is touched on the handler's thread.
            scrollTimer = new Timer();
            scrollTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mode == 3) {
                        scrollHandler.sendMessage(scrollHandler.obtainMessage(2));
                    } else {
                        scrollHandler.sendMessage(scrollHandler.obtainMessage(1));
                    }
                }
            }, autoScrollInterval, autoScrollInterval);
        }
    }



    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public void setIndicatorsEnabled(boolean value) {
        // Read by setup to decide whether to build dots, and by onItemSelected to decide whether
        // to update them.
        this.indicatorsEnabled = value;
    }
}
