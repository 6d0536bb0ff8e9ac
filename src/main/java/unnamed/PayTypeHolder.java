/*
 * Holds the name text, selection icon and layout of one payment option row. They are looked up
 * once when the RecyclerView creates the holder, so later binds reuse them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

class PayTypeHolder extends RecyclerView.ViewHolder {

    TextView nameText;

    ImageView integralIcon;

    LinearLayout integralLayout;

    public PayTypeHolder(View v) {
        super(v);
        nameText = (TextView)v.findViewById(R.id.name_tv);
        integralIcon = (ImageView)v.findViewById(R.id.integral_img);
        integralLayout = (LinearLayout)v.findViewById(R.id.integral_ll);
    }
}
