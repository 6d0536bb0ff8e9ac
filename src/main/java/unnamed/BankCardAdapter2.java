/*
 * Binds a list of BankCard entries into select_bank_card_item rows and reuses row views through a
 * holder stored in each view's tag. The showName flag is set at construction and can be changed
 * with setShowName. It decides whether the card holder's name line is visible, and a change only
 * shows on rows bound after it. When a card has no description, its row removes the description
 * line and centers the card number vertically.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BankCard;

import java.util.ArrayList;

public class BankCardAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<BankCard> cards;
    /**
     * Read on every getView call, so toggling it affects only the rows bound from then on.
     */
    private boolean showName;

    public BankCardAdapter2(Context context, ArrayList<BankCard> cards, boolean showName) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.showName = showName;
        // The list is kept by reference, so the row count follows later changes to the caller's
        // list once the widget asks the adapter again.
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    public void setShowName(boolean b){
        this.showName = b;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_bank_card_item, null);
            holder = new BankCardViewHolder();
            holder.cardNumText = (TextView) convertView.findViewById(R.id.card_num_tv);
            // Saves the gravity declared in the layout once per inflated row. A recycled row that
            // was switched to CENTER_VERTICAL can then be restored when it next shows a card with
            // a description.
            holder.cardNumGravity = holder.cardNumText.getGravity();
            holder.introText = (TextView) convertView.findViewById(R.id.intro_tv);
            holder.userNameText = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.bankNameText = (TextView) convertView.findViewById(R.id.bank_name_tv);
            holder.cardTypeText = (TextView) convertView.findViewById(R.id.card_type_tv);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        BankCard item = cards.get(position);

        String card_info = item.getCard_info();
        holder.cardNumText.setText(card_info);
        // getDesc() must not return null here, because isEmpty is called on it directly.
        if (!item.getDesc().isEmpty()) {
            holder.introText.setVisibility(View.VISIBLE);
            holder.introText.setText(item.getDesc());
            holder.cardNumText.setGravity(holder.cardNumGravity);
        } else {
            holder.introText.setVisibility(View.GONE);
            holder.cardNumText.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Visibility is set in both branches because a recycled row keeps whatever state its
        // previous item left behind.
        if (showName) {
            holder.userNameText.setVisibility(View.VISIBLE);
        } else {
            holder.userNameText.setVisibility(View.GONE);
        }
        holder.userNameText.setText(item.getCard_name());
        holder.bankNameText.setText(item.getBank_name());
        // Only the exact string "1" selects the credit-card label. Any other value, including an
        // empty string, gets the deposit-card label, and the card type must not be null.
        if (item.getCard_type().equals("1")) {
            holder.cardTypeText.setText(R.string.AddBankActivity_credit_cards);
        } else {
            holder.cardTypeText.setText(R.string.AddBankActivity_deposit_card);
        }
        return convertView;
    }

    class BankCardViewHolder {
        TextView cardNumText;
        TextView introText;
        TextView userNameText;
        TextView bankNameText;
        TextView cardTypeText;
        int cardNumGravity;
    }
}
