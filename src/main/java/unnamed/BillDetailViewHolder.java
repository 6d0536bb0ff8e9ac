/*
 * Looks up the left text, right text and trailing view of one bill detail row once, so
 * BillDetailAdapter can bind them without searching again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class BillDetailViewHolder extends RecyclerView.ViewHolder {
    TextView leftView;
    TextView rightView;
    TextView detailView;
    public BillDetailViewHolder(View view) {
        super(view);
        leftView = view.findViewById(R.id.left_tv);
        rightView =  view.findViewById(R.id.right_tv);
        detailView =  view.findViewById(R.id.billdetail_nine);
    }
}
