/*
 * Drives a two-level shopping cart list: each group row is a store, and its child rows are the
 * goods kept in goodsMap under that store's umid. Group views bind the store name, a store
 * checkbox and an edit/finish toggle. Child views bind the title, price, spec, quantity and image,
 * and switch between a plain count and add/sub/delete controls according to the store's edit flag.
 * Taps first update the shared entity objects, then notify the CartCheckListener or
 * CartActionListener set through the setters, while toggling edit mode redraws every row through
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.CartGoodsInfo;
import com.zaltatia.yjy.ui.entity.CartStoreInfo;

import java.util.ArrayList;
import java.util.Map;

public class CartAdapter extends BaseExpandableListAdapter {
    private ArrayList<CartStoreInfo> stores;
    /**
     * Keyed by store umid, and every store in stores needs an entry: the count and child lookups
     * dereference the list for that umid without a null check.
     */
    private Map<String, ArrayList<CartGoodsInfo>> goodsMap;
    private Context context;
    /**
     * Both listeners are called from click handlers without null checks, so they must be set
     * before the user can tap a checkbox or control.
     */
    private CartCheckListener checkListener;
    private CartActionListener actionListener;
    /**
     * Holds the latest delete dialog so its cancel callback can dismiss it; each delete tap
     * replaces it with a new one.
     */
    private CommonDialog dialog;

    public void setCheckListener(CartCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setActionListener(CartActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The list and map are kept by reference, so changes made to them elsewhere show up after
     * notifyDataSetChanged.
     */
    public CartAdapter(Context context, ArrayList<CartStoreInfo> stores,
                       Map<String, ArrayList<CartGoodsInfo>> goodsMap) {
        super();
        this.stores = stores;
        this.goodsMap = goodsMap;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return stores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String umid = stores.get(groupPosition).getUmid();
        ArrayList<CartGoodsInfo> goods = goodsMap.get(umid);
        return goods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodsMap.get(stores.get(groupPosition).getUmid()).get(
                childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so the list cannot follow a row across
     * insertions or removals.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CartStoreHolder holder;
        // Row views are recycled: findViewById runs only when a view is first inflated, and the
        // holder stored in the tag serves later binds.
        if (convertView == null) {
            holder = new CartStoreHolder();
            convertView = View.inflate(context, R.layout.shop_cart_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.shop_chekbox);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.editText = (TextView) convertView.findViewById(R.id.edit_tv);
            holder.topView = convertView.findViewById(R.id.top_view);
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartStoreHolder) convertView.getTag();
        }
        // The top view shows above every store header except the first.
        if (groupPosition == 0) {
            holder.topView.setVisibility(View.GONE);
        } else {
            holder.topView.setVisibility(View.VISIBLE);
        }
        final CartStoreInfo store = (CartStoreInfo) getGroup(groupPosition);

        holder.nameText.setText(store.getShop_name());
        // The listener is reattached on every bind because a recycled view may have shown another
        // store; it captures this row's store and groupPosition.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                store.setChoosed(((CheckBox) v).isChecked());
                checkListener.onStoreChecked(groupPosition, ((CheckBox) v).isChecked());
            }
        });
        // setChecked does not fire the OnClickListener, so this only mirrors the model's choosed
        // flag.
        holder.checkBox.setChecked(store.isChoosed());
        if (store.isEdtor()) {
            holder.editText.setText(context.getResources().getString(
                    R.string.finish));
        } else {
            holder.editText.setText(context.getResources().getString(
                    R.string.cartedit));
        }
        holder.editText.setOnClickListener(new EditClickListener(groupPosition,
                holder.editText, store));
        return convertView;
    }

    /**
     * Flips one store between normal and edit mode. Leaving edit mode calls onEditFinished while
     * the store still reports edtor true, then clears the flag; entering it makes no callback.
     * notifyDataSetChanged then redraws the header label and all of the store's goods rows with
     * the matching controls.
     */
    class EditClickListener implements OnClickListener {
        private int position;
        private TextView editText;
        private CartStoreInfo store;

        public EditClickListener(int position, TextView text,
                                 CartStoreInfo store) {
            this.position = position;
            this.editText = text;
            this.store = store;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == editText.getId()) {
                if (store.isEdtor()) {
                    actionListener.onEditFinished(position);
                    store.setEdtor(false);
                } else {
                    store.setEdtor(true);
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CartGoodsHolder holder;
        if (convertView == null) {
            holder = new CartGoodsHolder();
            convertView = View.inflate(context, R.layout.cart_goods_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.goods_chekbox);
            holder.image = (ImageView) convertView.findViewById(R.id.goods_image_iv);
            holder.titleText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_tv);
            holder.specText = (TextView) convertView.findViewById(R.id.size_tv);
            holder.numLayout = (LinearLayout) convertView.findViewById(R.id.num_ll);
            holder.numText = (TextView) convertView.findViewById(R.id.num_tv);
            holder.changeNumLayout = (LinearLayout) convertView.findViewById(R.id.num_change_ll);
            holder.subButton = (LinearLayout) convertView.findViewById(R.id.num_sub_tv);
            holder.addButton = (LinearLayout) convertView.findViewById(R.id.num_add_tv);
            holder.changeNumEdit = (TextView) convertView.findViewById(R.id.change_num_et);
            holder.deleteText = (TextView) convertView.findViewById(R.id.delete_item_tv);
            holder.lineView = (TextView) convertView.findViewById(R.id.goods_line);
            ViewUtils.autoSize(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartGoodsHolder) convertView.getTag();
        }
        // The divider is hidden only on the last child; with three goods, only childPosition 2
        // loses it.
        int size = goodsMap.get(stores.get(groupPosition).getUmid()).size();
        if (childPosition == size - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // Both branches set all four views, so a recycled row never keeps the other mode's layout.
        if (stores.get(groupPosition).isEdtor()) {
            holder.deleteText.setVisibility(View.VISIBLE);
            holder.changeNumLayout.setVisibility(View.VISIBLE);
            holder.numLayout.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
        } else {
            holder.deleteText.setVisibility(View.GONE);
            holder.changeNumLayout.setVisibility(View.GONE);
            holder.numLayout.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);

        }
        final CartGoodsInfo goods = (CartGoodsInfo) getChild(groupPosition, childPosition);
        if (goods != null) {
            holder.titleText.setText(goods.getTitle());
            holder.priceText.setText(goods.getPrice() + context.getResources().getString(R.string.yuan));
            holder.specText.setText(goods.getSpec_info());
            // Both count views get the same number, so switching modes shows the same quantity.
            holder.numText.setText(goods.getNum() + "");
            holder.changeNumEdit.setText(goods.getNum() + "");
            GlideUtils.displayWithDefault(context, goods.getImg(), holder.image);
            holder.checkBox.setChecked(goods.isChoosed());
            holder.checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goods.setChoosed(((CheckBox) v).isChecked());
                    holder.checkBox.setChecked(((CheckBox) v).isChecked());
                    checkListener.onGoodsChecked(groupPosition, childPosition, ((CheckBox) v).isChecked());
                }
            });
            // Add and sub hand the positions, the quantity view and the checkbox's current state
            // to the listener; no count changes in the adapter itself.
            holder.addButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onNumAdd(groupPosition, childPosition, holder.changeNumEdit, holder.checkBox.isChecked());
                }
            });
            holder.subButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onNumSub(groupPosition, childPosition, holder.changeNumEdit, holder.checkBox.isChecked());
                }
            });
            holder.changeNumEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    actionListener.onNumEdit(goods, holder.changeNumEdit);
                }
            });
            // Cancel only dismisses the dialog; confirm forwards the group and child positions to
            // onGoodsDelete.
            holder.deleteText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new CommonDialog(context,
                            context.getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            actionListener.onGoodsDelete(groupPosition, childPosition);
                        }
                    });
                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.main_text_color));
                    textView.setText(context.getResources().getString(R.string.cart_delete_desc));
                    dialog.addContentView(textView);
                    dialog.show();
                }
            });
        }
        return convertView;
    }

    /**
     * Child rows are not selectable as list items, so taps are handled only by their own widgets.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Called after the entity's choosed flag has already been updated.
     */
    public interface CartCheckListener {
        void onStoreChecked(int groupPosition, boolean isChecked);

        void onGoodsChecked(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * Positions refer to stores and goods as indexed in this adapter's data.
     */
    public interface CartActionListener {
        void onEditFinished(int position);

        void onGoodsDelete(int groupPosition, int childPosition);

        void onNumAdd(int groupPosition, int childPosition, View changeNumEditText, boolean isChecked);

        void onNumSub(int groupPosition, int childPosition, View changeNumEditText, boolean isChecked);

        void onNumEdit(CartGoodsInfo goods, TextView changeNumEditText);

    }

    /**
     * Caches a store header's views so getGroupView looks them up once per inflated view.
     */
    static class CartStoreHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView editText;
        View topView;
    }

    static class CartGoodsHolder {
        ImageView image;
        CheckBox checkBox;
        TextView titleText;
        TextView priceText;
        TextView specText;
        LinearLayout changeNumLayout;
        LinearLayout numLayout;
        LinearLayout subButton;
        LinearLayout addButton;
        TextView changeNumEdit;
        TextView deleteText;
        TextView numText;
        TextView lineView;
    }
}
