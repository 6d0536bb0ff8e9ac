/*
 * Shows shop models as cards: each card has an image sized from the screen width, a title, and
 * either a chosen icon or choose/view buttons according to the model's selected flag. Choose and
 * view taps go to ModelListener with the model's id and position, or with its url. Choosing does
 * not change the selected flag in this adapter.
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
import com.zaltatia.yjy.ui.entity.ShopServiceModelList;

import java.util.ArrayList;

public class ShopModelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopServiceModelList> models;
    private int itemWidth;
    private ModelListener listener;

    public ShopModelAdapter(Context context, ArrayList<ShopServiceModelList> models,ModelListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
        // Half of the screen width after removing 40 units; for example, a width of 1080 gives
        // (1080 - 40) / 2 = 520.
        itemWidth = (ScreenUtils.getScreenWidth(context) - 40) / 2;
    }

    @Override
    public int getCount() {
        return models.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModelHolder holder = null;
        if (convertView == null) {
            holder = new ModelHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_model_item, null);
            holder.chooseLayout = convertView.findViewById(R.id.layout_on_choose);
            holder.image = (ImageView) convertView.findViewById(R.id.img_model);
            holder.chosenIcon = (ImageView) convertView.findViewById(R.id.have_choose);
            holder.chooseButton = (TextView) convertView.findViewById(R.id.choose);
            holder.seeButton = (TextView) convertView.findViewById(R.id.justsee);
            holder.titleText = (TextView) convertView.findViewById(R.id.name);
            // Sizes are applied only when a view is first inflated; the height is 1.6 times the
            // width, so 520 gives 832.
            holder.image.getLayoutParams().width = itemWidth;
            holder.image.getLayoutParams().height = (int) (itemWidth * 1.6);
            convertView.setTag(holder);
        } else {
            holder = (ModelHolder) convertView.getTag();
        }
        ShopServiceModelList model = models.get(position);
        holder.titleText.setText(model.getTitle());
        GlideUtils.loadBitmapInto(context, holder.image, model.getImg());
        // Only the string "1" counts as selected; any other value, including null, shows the
        // choose controls.
        if ("1".equals(models.get(position).getSelected())) {
            holder.chosenIcon.setVisibility(View.VISIBLE);
            holder.chooseLayout.setVisibility(View.GONE);
        } else {
            holder.chosenIcon.setVisibility(View.GONE);
            holder.chooseLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on each bind and read models.get(position) at tap time, so they
        // act on whatever model sits at that position when tapped.
        holder.chooseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onModelChoose(models.get(position).getUsvopenid(), position);
            }
        });

        holder.seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick(models.get(position).getUrl());
            }
        });
        return convertView;
    }

    class ModelHolder {
        ImageView image;
        TextView titleText;
        View chooseLayout;
        TextView chooseButton;
        TextView seeButton;
        ImageView chosenIcon;
    }

    public interface ModelListener {
        public void onModelChoose(String id, int position);

        public void onDetailClick(String url);
    }
}
