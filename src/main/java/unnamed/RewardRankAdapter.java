/*
 * Lists reward-pool ranking entries. The first three positions show a medal image, and later
 * positions show their 1-based rank as text. Each row also shows an avatar loaded through
 * ImageDisplayHelper with a grey default image, plus the name and the reward count. Row views are
 * reused through a holder that looks up its child views once, in its constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.RewardPoolBean;

import java.util.List;

public class RewardRankAdapter extends BaseAdapter {

    private List<RewardPoolBean> rewards;

    public RewardRankAdapter(List<RewardPoolBean> rewards) {
        this.rewards = rewards;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and rewards.get is
        // never reached.
        if(rewards != null){
            return rewards.size();
        }

        return 0;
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

        RewardRankViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout's own size
            // parameters without adding the view to the parent.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rewardpool_ranklist, parent, false);
            holder = new RewardRankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardRankViewHolder) convertView.getTag();
        }

        RewardPoolBean rewardPoolBean = rewards.get(position);

        // The rank comes from the row position alone, not from any bean field, so the list order
        // decides who gets which medal.
        if (0 == position) {    // 第一名
            // Each branch sets the visibility of both the icon and the text, because a recycled
            // row may have shown the other style.
            showTopRank(holder.orderIcon, holder.orderText);
            holder.orderIcon.setBackgroundResource(R.mipmap.jlc_no1);
        } else if (1 == position) {     // 第二名
            showTopRank(holder.orderIcon, holder.orderText);
            holder.orderIcon.setBackgroundResource(R.mipmap.jlc_no2);
        } else if (2 == position) {     // 第三名
            showTopRank(holder.orderIcon, holder.orderText);
            holder.orderIcon.setBackgroundResource(R.mipmap.jlc_no3);
        } else {                    // 第四名以及以后
            showNumberRank(holder.orderIcon, holder.orderText);
            // Adding 1 turns the 0-based index into the displayed rank; for example, index 3 shows
            // "4".
            holder.orderText.setText(String.valueOf(position + 1));
        }

        // jlc_mr_hui is passed as the fallback image alongside the headpic URL.
        ImageDisplayHelper.getInstance().displayImage(rewardPoolBean.getHeadpic(), holder.userAvatar, R.mipmap.jlc_mr_hui);
        holder.userNameText.setText(rewardPoolBean.getName());
        holder.rewardCountText.setText(rewardPoolBean.getNum());

        return convertView;
    }

    class RewardRankViewHolder {
        ImageView orderIcon;
        TextView orderText;
        ImageView userAvatar;
        TextView userNameText;
        TextView rewardCountText;

        RewardRankViewHolder(View view) {
            orderIcon = (ImageView) view.findViewById(R.id.iv_order);
            orderText = (TextView) view.findViewById(R.id.tv_order);
            userAvatar = (ImageView) view.findViewById(R.id.iv_userPic);
            userNameText = (TextView) view.findViewById(R.id.tv_userName);
            rewardCountText = (TextView) view.findViewById(R.id.tv_rewardCount);
        }

    }

    private void showTopRank(ImageView orderIcon, TextView orderText) {
        orderIcon.setVisibility(View.VISIBLE);
        orderText.setVisibility(View.GONE);
    }

    private void showNumberRank(ImageView orderIcon, TextView orderText) {
        orderIcon.setVisibility(View.GONE);
        orderText.setVisibility(View.VISIBLE);
    }

}
