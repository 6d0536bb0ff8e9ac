package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 上传图片显示适配器
 * */

public class AfterSaleImageAdapter extends BaseAdapter {
    /**
     * Views of one cell, stored in the cell's tag so a recycled cell skips the findViewById
     * lookups.
     */
    class ImageViewHolder {
        ImageView photo,  add;
        RelativeLayout itemBg;
    }
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> images;
    /**
     * Once the list holds this many images, the add cell is no longer counted.
     */
    private int maxCount = 3;
    private int itemSize;
    private Context context;

    public AfterSaleImageAdapter(Context context, ArrayList<HashMap<String, String>> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
        // Screen width minus 150 px, split three ways: a 1080 px screen gives (1080 - 150) / 3 =
        // 310 px per cell.
        itemSize = (ScreenUtils.getScreenWidth(context) - 3 * 50) / 3;
    }

    @Override
    public int getCount() {
        // One extra slot for the add cell while below maxCount: 2 images give 3 cells, and 3
        // images give 3 cells with no add cell.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder holder = null;
        if (view == null) {
            holder = new ImageViewHolder();
            view = inflater.inflate(R.layout.after_sale_img_item, null);
            holder.photo = view.findViewById(R.id.imageView_photo);
            holder.add = view.findViewById(R.id.imageView_add);
            holder.itemBg = view.findViewById(R.id.layout_itembg);
            ViewUtils.autoSize(view);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        if (images.size()>0){
            for (int length=0;length<images.size();length ++){
                Log.e("添加","add: "+ images.get(length).get("url"));
            }
        }

        // Width and height are set on every bind, so a recycled cell always takes the current
        // square size.
        holder.itemBg.getLayoutParams().width = itemSize;
        holder.itemBg.getLayoutParams().height = itemSize;

        holder.photo.getLayoutParams().width = itemSize;
        holder.photo.getLayoutParams().height = itemSize;

        // The add cell is the slot whose index equals the list size, and it exists only below
        // maxCount: with 2 images, i = 2 is the add cell.
        if (i == images.size() && images.size() < maxCount) {
            holder.add.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.GONE);
        } else {
            holder.add.setVisibility(View.GONE);
            holder.photo.setVisibility(View.VISIBLE);
            HashMap<String, String> map = images.get(i);
            // Each map needs a "type" entry, because equals is called on its value directly.
            if(map.get("type").equals("netword_url")) {
            	LogUtils.debug("HashMap:"+map.get("url"));
            	ImageLoader.getInstance().displayImage(map.get("url"), holder.photo, ImageDisplayHelper.getInstance().getDefaultOptions());
            }
            else{
            	LogUtils.debug("file://" + map.get("url") + i);
            	// skipMemoryCache makes Picasso decode the file again instead of serving it from
            	// its memory cache.
            	Picasso.with(context).load("file://" + map.get("url")).skipMemoryCache().into(holder.photo);
            }
        }

        return view;
    }

    /**
     * Appends to the caller's list; the third image removes the add cell on the next layout.
     */
    public void addItem(HashMap<String, String> url) {
        this.images.add(url);
        notifyDataSetChanged();
    }
}
