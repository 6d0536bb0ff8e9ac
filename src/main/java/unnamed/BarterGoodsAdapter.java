/*
 * Feeds a list or grid with one image per barter goods entry, where each entry's getImg value is
 * used directly as a drawable resource id. getView inflates the row layout only when no recycled
 * view is passed in. It caches the ImageView in a holder stored as the view's tag and reuses it on
 * later calls.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.NewMainBarterGoods;

import java.util.ArrayList;

public class BarterGoodsAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<NewMainBarterGoods> goods;

    public BarterGoodsAdapter(Context context, ArrayList<NewMainBarterGoods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BarterHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mian_the_barter, null);

            holder = new BarterHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.iv_img);

            convertView.setTag(holder);
        } else {
            holder = (BarterHolder) convertView.getTag();
        }

        NewMainBarterGoods item = goods.get(i);

        // getImg must return a drawable resource id, because setImageResource takes an int id
        // rather than a URL or path.
        holder.image.setImageResource(item.getImg());

        return convertView;
    }

    class BarterHolder {
        ImageView image;
    }

}
