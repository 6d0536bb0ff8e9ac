/*
 * Shows a fixed number of round avatar slots for a team. The slot count comes from the
 * constructor, not from the team list: positions covered by the list load that member's head
 * picture, and the rest show a fixed placeholder image. Each slot is a square sized from the
 * screen width on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Team;
import com.zaltatia.yjy.ui.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 拼团适配器
 */
public class TeamHeadAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Team> teams;
	/**
	 * Sets getCount independently of teams; if it is smaller than teams.size(), the members past
	 * it are never shown.
	 */
	private int count;

	public TeamHeadAdapter(Context context, ArrayList<Team> teams, int count) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.teams = teams;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so slots have no identity beyond their order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamHeadViewHolder holder;
		if (convertView == null) {
			holder = new TeamHeadViewHolder();
			convertView = inflater.inflate(R.layout.spell_group_photo_item, null);
			holder.headImage = (RoundImageView) convertView.findViewById(R.id.item_iv);
			convertView.setTag(holder);
		} else {
			holder = (TeamHeadViewHolder) convertView.getTag();
		}
		// For a 1080-pixel-wide screen, (1080 - 120) / 10 = 96, so each avatar is 96 by 96 pixels.
		int width = (ScreenUtils.getScreenWidth(context) - 120) / 10;
		holder.headImage.getLayoutParams().width = width;
		holder.headImage.getLayoutParams().height = width;
		// This guard keeps teams.get in range when count exceeds the list size; member pictures
		// load asynchronously with wd_mrtx as the default image.
		if(position<teams.size()) {
			Team team = teams.get(position);
			ImageLoader.getInstance().displayImage(team.getHeadpic(), holder.headImage, ImageDisplayHelper.getInstance().getOptions(R.mipmap.wd_mrtx));
		}else {
			// Slots past the end of the team list show the ptwh image instead of a member's
			// picture.
			holder.headImage.setImageResource(R.mipmap.ptwh);
		}
		return convertView;
	}

	class TeamHeadViewHolder {
		RoundImageView headImage;
	}

}
