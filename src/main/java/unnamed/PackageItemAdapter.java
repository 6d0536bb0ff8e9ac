/*
 * Drives a RecyclerView that mixes membership, value pack and gift count cards, choosing each
 * layout from the PackageItem's ttype. getItemViewType returns that number, onCreateViewHolder
 * maps 0 and 1 to their holders and any other value to the gift holder, and onBindViewHolder picks
 * the bind method from the holder's class. Every user action goes to a PackageActionListener,
 * which has to be set through setListener before taps arrive because the click handlers call it
 * directly.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.PackageItem;

import java.util.ArrayList;

public class PackageItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives every card action. It stays null until setListener is called.
     */
    private PackageActionListener listener;

    private ArrayList<PackageItem> items;

    public PackageItemAdapter(Context context, ArrayList<PackageItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The type comes from getItemViewType: 0 is membership, 1 is value pack, and any other
        // value, such as 2 or -1, falls through to the gift layout.
        if (i == 0) {
            // Inflating with the parent and attachToRoot false lets the layout's parameters apply
            // while RecyclerView attaches the view itself.
            return new MemberHolder(inflater.inflate(R.layout.permium_member_ship_item, viewGroup, false));
        } else if (i == 1) {
            return new ValuePackHolder(inflater.inflate(R.layout.value_package_item, viewGroup, false));
        } else {
            return new GiftHolder(inflater.inflate(R.layout.gift_center_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final PackageItem item = items.get(i);

        // Dispatch is by holder class. It agrees with the item because onCreateViewHolder built
        // the holder from the same ttype.
        if (holder instanceof MemberHolder) {
            bindMember(item, (MemberHolder) holder);
        } else if (holder instanceof ValuePackHolder) {
            bindValuePack(item, (ValuePackHolder) holder);
        } else if (holder instanceof GiftHolder) {
            bindGift(item, (GiftHolder) holder);
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The item's ttype is used directly as the view type, so RecyclerView only reuses holders
        // between items that share the same ttype value.
        return items.get(i).getTtype();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindMember(final PackageItem item, final MemberHolder holder) {
        holder.nameView.setText("超值会员");
        // An owned membership shows the expiry, the details, the paid amount, the type and the pay
        // time, and hides the hint and buy button.
        if (item.isHas()) {
            holder.endTimeView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.noBuyHintView.setVisibility(View.GONE);
            holder.toBuyView.setVisibility(View.GONE);
            // When the type equals the fixed string compared here, both the buy and upgrade rows
            // are hidden. Any other owned type shows them.
            if (item.getType().equals("三年")) {
                holder.buyLayout.setVisibility(View.GONE);
                holder.upgradeLayout.setVisibility(View.GONE);
            } else {
                holder.buyLayout.setVisibility(View.VISIBLE);
                holder.upgradeLayout.setVisibility(View.VISIBLE);
            }
            // The expiry text is the limit time followed by a fixed suffix.
            holder.endTimeView.setText(item.getLimittime() + "到期");
            holder.priceView.setText(item.getAmount());
            holder.useTimeView.setText(item.getType());
            holder.addTimeView.setText(item.getPaytime());
        } else {
            // Not owned hides the expiry, details and upgrade row, and shows the hint and the buy
            // button.
            holder.endTimeView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.noBuyHintView.setVisibility(View.VISIBLE);
            holder.toBuyView.setVisibility(View.VISIBLE);
            holder.upgradeLayout.setVisibility(View.GONE);
        }

        // Listeners are set in both states. A hidden view simply receives no taps.
        holder.toBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyMember();
            }
        });

        holder.upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpgradeMember();
            }
        });
    }

    private void bindValuePack(final PackageItem item, final ValuePackHolder holder) {
        holder.nameView.setText("超值包");

        // An owned pack shows its details and the activation badge, and hides the hint and buy
        // button.
        if (item.isHas()) {
            holder.buyLayout.setVisibility(View.VISIBLE);
            holder.noBuyHintView.setVisibility(View.GONE);
            holder.toBuyView.setVisibility(View.GONE);
            holder.activatedView.setVisibility(View.VISIBLE);

            // State "2" shows the greyed activated badge, and any other state shows the red
            // activate prompt. The click handler below acts only on state "1", so a state other
            // than 1 or 2 shows the prompt but does nothing when tapped.
            if (item.getState().equals("2")) {
                holder.activatedView.setBackgroundResource(R.drawable.activationed_shape);
                holder.activatedView.setText(" 已激活 ");
                holder.activatedView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.hint_text_color));
            } else {
                holder.activatedView.setBackgroundResource(R.drawable.buy_backgroud_shape);
                holder.activatedView.setText("立即激活");
                holder.activatedView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.mark_red_text));
            }

            // In this card the price slot shows the pack type and the use time slot shows the
            // limit time.
            holder.priceView.setText(item.getType());
            holder.useTimeView.setText(item.getLimittime());
            holder.addTimeView.setText(item.getAddtime());

        } else {
            // Unowned with pay_type "1" shows a fixed hint and no buy button. Any other pay_type
            // restores the layout's original hint and shows the buy button. Restoring it matters
            // because a recycled holder may still carry the fixed text.
            if (item.getPay_type().equals("1")) {
                holder.buyLayout.setVisibility(View.GONE);
                holder.noBuyHintView.setVisibility(View.VISIBLE);
                holder.noBuyHintView.setText("暂无可用超值包");
                holder.toBuyView.setVisibility(View.GONE);
                holder.activatedView.setVisibility(View.GONE);
            } else {
                holder.buyLayout.setVisibility(View.GONE);
                holder.noBuyHintView.setVisibility(View.VISIBLE);
                holder.noBuyHintView.setText(holder.defaultNoBuyHint);
                holder.toBuyView.setVisibility(View.VISIBLE);
                holder.activatedView.setVisibility(View.GONE);
            }
        }

        holder.toBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyValuePack();
            }
        });

        holder.activatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activation is requested only for state "1", and the item's id is passed as the
                // key.
                if (item.getState().equals("1")) {
                    listener.onActivatePack(item.getId());
                }
            }
        });
    }

    private void bindGift(PackageItem item, GiftHolder holder) {
        // A gift card has no owned or unowned states. It only shows the count with a fixed suffix
        // and a see action.
        holder.countView.setText(item.getMy_value_pack_count() + "个超值包");
        holder.seeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewPacks();
            }
        });
    }

    /**
     * Has to be called before any card can be tapped, because every click handler calls the
     * listener without a check.
     */
    public void setListener(PackageActionListener listener) {
        this.listener = listener;
    }

    class MemberHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView endTimeView;
        private LinearLayout contentLayout;
        public TextView priceView;
        public TextView useTimeView;
        public TextView addTimeView;
        public TextView noBuyHintView;
        private LinearLayout buyLayout;
        private LinearLayout upgradeLayout;
        public TextView toBuyView;

        public MemberHolder(View itemView) {
            super(itemView);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.puy_ll);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            endTimeView = (TextView) itemView.findViewById(R.id.end_time_tv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.buy_content_ll);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            useTimeView = (TextView) itemView.findViewById(R.id.use_time_tv);
            addTimeView = (TextView) itemView.findViewById(R.id.add_time_tv);
            noBuyHintView = (TextView) itemView.findViewById(R.id.no_buy_hint_tv);
            upgradeLayout = (LinearLayout) itemView.findViewById(R.id.upgrade_ll);
            toBuyView = (TextView) itemView.findViewById(R.id.to_buy_tv);
        }
    }

    class ValuePackHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout buyLayout;
        private TextView priceView;
        private TextView useTimeView;
        private TextView addTimeView;
        private TextView noBuyHintView;
        /**
         * The hint text is captured from the freshly inflated layout, before any bind changes it,
         * so the unowned pay branch can put it back.
         */
        private CharSequence defaultNoBuyHint;
        private TextView toBuyView;
        private TextView activatedView;

        public ValuePackHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.buy_content_ll);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            useTimeView = (TextView) itemView.findViewById(R.id.use_time_tv);
            addTimeView = (TextView) itemView.findViewById(R.id.add_time_tv);
            noBuyHintView = (TextView) itemView.findViewById(R.id.no_buy_hint_tv);
            defaultNoBuyHint = noBuyHintView.getText();
            toBuyView = (TextView) itemView.findViewById(R.id.to_buy_tv);
            activatedView = (TextView) itemView.findViewById(R.id.activationed_tv);
        }
    }

    class GiftHolder extends RecyclerView.ViewHolder {
        private TextView countView;
        private TextView seeView;

        public GiftHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.num_tv);
            seeView = (TextView) itemView.findViewById(R.id.see_tv);
        }
    }

    /**
     * Callbacks for the card actions. onActivatePack receives the pack's id.
     */
    public interface PackageActionListener {
        public void onBuyMember();

        public void onUpgradeMember();

        public void onViewPacks();

        public void onBuyValuePack();

        public void onActivatePack(String key);
    }
}
