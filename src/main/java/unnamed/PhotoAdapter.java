/*
 * Shows up to four chosen photos as grid cells sized from the screen width. One extra add cell is
 * appended while fewer than four are present. Each photo is a map whose type entry selects the
 * loader: netword_url entries go through Universal Image Loader, and any other type is treated as
 * a local path and loaded by Picasso as a file URI. addPhoto appends to the shared list and
 * refreshes the view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HashMap<String,String>> photos;
    /**
     * The add cell disappears once the list reaches this size. addPhoto itself does not check the
     * limit.
     */
    private int maxCount = 4;
    private int itemWidth;

    public PhotoAdapter(Context context,ArrayList<HashMap<String,String>> photos){
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Two cells per row with 40 px subtracted first. For example, a 1080 px wide screen gives
        // (1080 - 40) / 2 = 520 px.
        itemWidth = (outMetrics.widthPixels - 40) / 2;
    }

    @Override
    public int getCount() {
        // one extra slot for the "add" button while below the limit
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell sits at position photos.size(), so getItem for that position would throw.
        // Callers have to rule it out first.
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        if(convertView == null){
            holder = new PhotoHolder();
            convertView = inflater.inflate(R.layout.photes_item,null);
            holder.photoView = (ImageView)convertView.findViewById(R.id.imageView_photo);
            holder.addView = (ImageView)convertView.findViewById(R.id.imageView_add);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_itembg);
            convertView.setTag(holder);
        }else{
            holder = (PhotoHolder)convertView.getTag();
        }

        // Sizes are applied on every bind, because a recycled cell may come from a layout pass
        // that reset them. The height is 45/75 of the width, so a 520 px cell is 520 * 45 / 75 =
        // 312 px high, with integer division truncating.
        holder.itemLayout.getLayoutParams().width = itemWidth;
        holder.itemLayout.getLayoutParams().height = itemWidth * 45/75;
        holder.photoView.getLayoutParams().width = itemWidth;
        holder.photoView.getLayoutParams().height = itemWidth * 45/75;

        // The position equal to the photo count is the add cell only while under the limit. With
        // four photos, getCount returns 4, so no position reaches 4.
        if(position == photos.size() && photos.size() < maxCount){
            holder.addView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
        }else{
            holder.addView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            HashMap<String,String> photo = photos.get(position);
            // Only the exact type netword_url takes the network branch, and every other type takes
            // the file branch. A map without a type entry throws here.
            if(photo.get("type").equals("netword_url")){
                LogUtils.log("HashMap:"+ photos.get(position).get("url"));
                ImageLoader.getInstance().displayImage(photos.get(position).get("url"), holder.photoView, ImageDisplayHelper.getInstance().getDefaultOptions());
            }else{
                LogUtils.log("file://"+photos.get(position).get("url") + position);
                // skipMemoryCache makes Picasso decode the file again instead of reusing a cached
                // bitmap, so a file rewritten at the same path shows its new content.
                Picasso.with(context).load("file://"+photos.get(position).get("url")).skipMemoryCache().into(holder.photoView);
            }
        }
        return convertView;
    }

    /**
     * Appends and notifies in one step. Because the list is shared, the owner also sees the new
     * entry.
     */
    public void addPhoto(HashMap<String,String> photo){
        photos.add(photo);
        notifyDataSetChanged();
    }

    class PhotoHolder{
        ImageView photoView;
        ImageView addView;
        RelativeLayout itemLayout;
    }
}
