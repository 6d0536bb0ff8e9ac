/*
 * Shows announcement rows with title, intro, a formatted add time and an image loaded through
 * GlideUtils with its default. The image height is derived from the screen width, which is read
 * once at construction. The list given to the constructor is the one that is displayed.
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
import com.zaltatia.yjy.ui.entity.AnnouncementList;

import java.util.ArrayList;

public class AnnouncementAdapter extends BaseAdapter {
    class AnnouncementViewHolder {
        TextView titleTv, contentTv, timeTv;
        ImageView imageIv;
    }
    private ArrayList<AnnouncementList> announcements;
    private Context context;
    private int screenWidth;

    public AnnouncementAdapter(Context context, ArrayList<AnnouncementList> announcements) {
        this.context = context;
        this.announcements = announcements;
        // Read once, so any later width change is not reflected in the image height.
        screenWidth = ScreenUtils.getScreenWidth(context);
    }
    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AnnouncementViewHolder();
            // Inflated without a parent, so the layout's own root params are not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.announcement_item, null);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.anu_title);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.anu_content);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.anu_time);
            viewHolder.imageIv = (ImageView) convertView.findViewById(R.id.anu_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnnouncementViewHolder) convertView.getTag();
        }
        final AnnouncementList announcementList = announcements.get(position);

        viewHolder.titleTv.setText(announcementList.getTitle());
        viewHolder.contentTv.setText(announcementList.getIntro());
        viewHolder.timeTv.setText(DateUtil.formatDate(announcementList.getAddtime()));
        GlideUtils.displayWithDefault(context,announcementList.getImg(),viewHolder.imageIv);
        // Image height is half of (screen width - 30): a 1080 px screen gives 525 px, set again on
        // every bind.
        viewHolder.imageIv.getLayoutParams().height = (screenWidth - 30) / 2;
        return convertView;
    }
}
