/*
 * Fills a grid of team avatar cells. The caller's count sets how many cells appear, independent of
 * how many team members exist. Each cell's avatar is sized to a square whose side is computed once
 * in the constructor from the screen width. Cells with a member load that member's head picture
 * through GlideUtils.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Team;

import java.util.ArrayList;

public class TeamAvatarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Sets the number of cells shown. If it is smaller than teams.size(), only the first count
     * members appear.
     */
    private int count;
    private  int size;
    private LayoutInflater inflater;
    private ArrayList<Team> teams;

    public TeamAvatarAdapter(Context context, ArrayList<Team> teams, int count) {
        this.context = context;
        this.teams = teams;
        this.count = count;
        inflater = LayoutInflater.from(context);
        // Uses integer division: a screen width of 1080 gives (1080 - 120) / 10 = 96 per side.
        size = (ScreenUtils.getScreenWidth(context) - 120) / 10;
    }

    @Override
    public int getCount() {
        return count;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        TeamAvatarHolder holder;
        if (view == null) {
            holder = new TeamAvatarHolder();
            view = inflater.inflate(R.layout.order_detail_img_item, null);
            holder.avatar = (ImageView) view.findViewById(R.id.team_img);
            ViewUtils.autoSize(view);
            view.setTag(holder);
        } else {
            holder = (TeamAvatarHolder) view.getTag();
        }

        // Set on every bind rather than only at inflation, so every cell, new or recycled, gets
        // the same square size.
        holder.avatar.getLayoutParams().width = size;
        holder.avatar.getLayoutParams().height = size;

        // Positions beyond the joined members show an empty placeholder
        if (position < teams.size()) {
            Team team = teams.get(position);
            // Uses ptmrt as the placeholder resource while the member's head picture loads.
            GlideUtils.displayTransformed(context, R.mipmap.ptmrt, team.getHeadpic(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.mipmap.ptwh);
        }

        return view;
    }

    class TeamAvatarHolder {
        ImageView avatar;

        private TeamAvatarHolder() {}
    }
}
