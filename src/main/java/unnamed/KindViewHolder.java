package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

/**
 * Caches the title, description and image views of one kind row. They are looked up once when the
 * holder is created, so binding does not search the view tree again.
 */
class KindViewHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView descText;
    ImageView imageView;

    public KindViewHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.kind_title_tv);
        descText = (TextView) view.findViewById(R.id.kind_desc_tv);
        imageView = (ImageView) view.findViewById(R.id.kind_img);
    }
}
