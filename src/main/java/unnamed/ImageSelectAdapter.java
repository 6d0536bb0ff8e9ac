/*
 * Shows a folder's images in a grid and keeps the user's picks in the static selectedPaths list,
 * shared by all instances. Each cell builds its full path from dirPath and the file name, loads a
 * 100x100 thumbnail through ImageLoader2, and marks it from selectedPaths; a tap adds or removes
 * the path and reports the new count to GetImageFromMobile through updateSelectedCount.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.GetImageFromMobile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images of one folder; a tap picks or unpicks an image, up to maxSelectCount. The
 * picked paths are kept in the static selectedPaths, so they survive a change of folder until
 * clearSelectedImages.
 */
public class ImageSelectAdapter extends BaseAdapter {

    /**
     * Holds full paths, not names, so same-named files in different folders stay separate picks;
     * it is emptied only by clearSelectedImages.
     */
    public static List<String> selectedPaths = new ArrayList<String>();

    private LayoutInflater inflater;
    private List<String> imageNames;
    private String dirPath;
    /**
     * Compared with the size before adding, so through this adapter at most this many paths are
     * held: with 9, the tenth tap is refused.
     */
    private int maxSelectCount;
    private GetImageFromMobile activity;

    public ImageSelectAdapter(Context context, List<String> imageNames, String dirPath, int maxSelectCount,
                              GetImageFromMobile activity) {
        this.inflater = LayoutInflater.from(context);
        this.imageNames = imageNames;
        this.dirPath = dirPath;
        this.maxSelectCount = maxSelectCount;
        this.activity = activity;
    }

    public void clearSelectedImages() {
        selectedPaths.clear();
    }

    @Override
    public int getCount() {
        return imageNames.size();
    }

    @Override
    public Object getItem(int position) {
        return imageNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = inflater.inflate(R.layout.image_select_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        final String path = dirPath + File.separator + imageNames.get(position);
        // The placeholder is set first so a recycled cell does not show the previous image while
        // the new one loads.
        holder.image.setImageResource(R.mipmap.default_img);
        ImageLoader2.getInstance().displayImage(path, 100, 100, holder.image, 1);
        showSelected(holder, selectedPaths.contains(path));
        // A new listener is set on every bind so that it captures this cell's path and holder, not
        // those of the row the view was last used for.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                    showSelected(holder, false);
                } else if (selectedPaths.size() >= maxSelectCount) {
                    // One more than allowed: the screen shows the limit instead of a count.
                    activity.updateSelectedCount(selectedPaths.size() + 1);
                    return;
                } else {
                    selectedPaths.add(path);
                    showSelected(holder, true);
                }
                // Reached after a pick or an unpick, with the count after the change.
                activity.updateSelectedCount(selectedPaths.size());
            }
        });
        return convertView;
    }

    private void showSelected(ImageHolder holder, boolean selected) {
        holder.selectIcon.setImageResource(selected ? R.mipmap.xzsx : R.mipmap.wxzkx);
    }

    class ImageHolder {
        ImageView image, selectIcon;
    }
}
