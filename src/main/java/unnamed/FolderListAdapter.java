/*
 * Lists image folders so one can be picked: each row shows the folder's first image as a
 * thumbnail, its name and image count, and a select icon on the folder whose name matches the
 * selected directory. Views are recycled through FolderHolder, and the thumbnail's tag remembers
 * which path that row last showed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ImageFloder;

import java.io.File;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {

    private List<ImageFloder> folders;
    private LayoutInflater inflater;
    /**
     * Compared by name alone in getView, so folders with the same name in different paths are all
     * marked.
     */
    private File selectedDir;

    public FolderListAdapter(List<ImageFloder> folders, Context mContext, File file) {
        inflater = LayoutInflater.from(mContext);
        this.folders = folders;
        selectedDir = file;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderHolder holder = null;
        if (convertView == null) {
            holder = new FolderHolder();
            convertView = inflater.inflate(R.layout.selectfile_item, null);
            holder.firstImage = (ImageView) convertView.findViewById(R.id.firstimage_iv);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.nameText = (TextView) convertView.findViewById(R.id.filename_tv);
            holder.countText = (TextView) convertView.findViewById(R.id.number_tv);
            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }

        ImageFloder folder = folders.get(position);

        // The placeholder is set only when this row last showed another path; a fresh view has no
        // tag, so it always gets one. Rebinding the same folder keeps the loaded image instead of
        // flashing back to the default.
        if (!folder.getFirstImagePath().equals((String) holder.firstImage.getTag())) {
            holder.firstImage.setImageResource(R.mipmap.default_img);
        }
        holder.firstImage.setTag(folder.getFirstImagePath());
        LogUtils.debug("path=" + folder.getFirstImagePath());
        holder.nameText.setText(folder.getName());
        holder.countText.setText(folder.getCount() + "");

        if (folder.getName().equals(selectedDir.getName())) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        // Requests an 80 by 80 thumbnail after the tag has been set to this path.
        ImageLoader2.getInstance().displayImage(folder.getFirstImagePath(), 80, 80, holder.firstImage, 1);

        return convertView;
    }

    class FolderHolder {
        ImageView firstImage;
        ImageView selectIcon;
        TextView nameText;
        TextView countText;

        private FolderHolder() {}
    }
}
