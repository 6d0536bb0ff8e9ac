/*
 * Shows one row per ordered good, each with an editable comment box, and writes what the user
 * types back into the matching CommentBean. The goods and comments lists are read side by side by
 * position, so comments must hold at least as many entries as goods. Each row's EditText carries
 * its current position as a tag. getView rebinds that tag on every bind, and the
 * CommentTextWatcher attached to the box uses it to pick which comment to update.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.CommentBean;
import com.zaltatia.yjy.ui.entity.Order_goodsInfo;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Order_goodsInfo> goods;
    /**
     * Comment beans indexed like goods. The watcher changes them in place, so the list passed in
     * by the caller ends up holding the typed text.
     */
    private ArrayList<CommentBean> comments;

    public CommentAdapter(Context context, ArrayList<Order_goodsInfo> goods,
                          ArrayList<CommentBean> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return goods.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // The text watcher is attached only when a row view is first inflated; recycled views keep
        // it, while the tag and text are rebound below.
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = inflater.inflate(R.layout.item_comment, null);

            holder.image = (ImageView) convertView.findViewById(R.id.good_image_iv);
            holder.name = (TextView) convertView.findViewById(R.id.good_name_tv);
            holder.size = (TextView) convertView.findViewById(R.id.size_tv);
            holder.number = (TextView) convertView.findViewById(R.id.number_tv);
            holder.content = (EditText) convertView.findViewById(R.id.comment_content_et);
            // The tag must be set before the watcher is built, because its constructor unboxes the
            // tag as an Integer and a null tag would throw a NullPointerException there.
            holder.content.setTag(position);

            holder.content.addTextChangedListener(new CommentTextWatcher(holder.content,goods));
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // Clearing the tag first means the setText below runs afterTextChanged with a null tag.
        // The watcher then returns early instead of writing into a comment while the row is still
        // being rebound.
        holder.content.setTag(null);
        holder.content.setText(comments.get(position).getContent());
        // From here on, user edits in this box go to the comment at this position.
        holder.content.setTag(position);
        Order_goodsInfo order_goodsInfo = goods.get(position);
        GlideUtils.displayWithDefault(context, order_goodsInfo.getImg(), holder.image);
        holder.name.setText(order_goodsInfo.getName());
        holder.size.setText(order_goodsInfo.getSpec_name());
        // Quantity is shown with an "x" prefix, so num 2 gives "x2".
        holder.number.setText("x" + order_goodsInfo.getNum());
        return convertView;
    }
    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class CommentHolder {
        ImageView image;
        TextView name;
        TextView size;
        TextView number;
        EditText content;

        private CommentHolder() {}
    }
    class CommentTextWatcher implements TextWatcher {
        private ArrayList<Order_goodsInfo> goods;
        private int position;
        private EditText editText;

        public CommentTextWatcher(EditText editText, ArrayList<Order_goodsInfo> goods) {
            this.goods = goods;
            this.editText = editText;
            // The index is read again from the tag on every edit, so it follows the rebound view.
            this.position = (Integer) editText.getTag();
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Object tag = editText.getTag();
            if (tag == null) return;
            position = (Integer) tag;
            Log.e("5666", "afterTextChanged: "+position);
            // Every edit copies the good's gopenid into its comment along with the text, so a
            // comment the user has edited carries both. A comment that is never edited keeps
            // whatever the caller put in it.
            comments.get(position).setGopenid(goods.get(position).getGopenid());
            comments.get(position).setContent(s.toString());
        }
    }
}
