/*
 * Shows a RecyclerView list of GroupTagList entries, each row showing the tag's name and a marker
 * visible only when the tag reports isSelected. Clicks go to an optional OnItemClickListener given
 * through setListener. It must be set before rows are bound, because the click handler is attached
 * only during binding.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.GroupTagList;

import java.util.ArrayList;

public class GroupTagAdapter extends RecyclerView.Adapter<GroupTagViewHolder> {
    private ArrayList<GroupTagList> tags;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener listener;


    public GroupTagAdapter(Context context, ArrayList<GroupTagList> tags) {
        this.context = context;
        this.tags = tags;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public GroupTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.group_tags_item, parent, false);
        GroupTagViewHolder holder = new GroupTagViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final GroupTagViewHolder holder, final int position) {
        GroupTagList tag = tags.get(position);
        holder.nameView.setText(tag.getName());
        if (tag.isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the marker takes no space on unselected rows.
            holder.selectedView.setVisibility(View.GONE);
        }
        // With no listener no handler is attached. The position captured is the one from this
        // bind, so a row that moves without being rebound reports its old position.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


}
