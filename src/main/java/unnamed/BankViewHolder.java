/*
 * Looks up the name text and selection icon of one bank choice item once, when the holder is
 * created, and reuses them on every bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class BankViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final ImageView iconView;

    public BankViewHolder(View view) {
        super(view);
        nameView =  view.findViewById(R.id.bank_name);
        iconView =  view.findViewById(R.id.ben_img);
    }


}
