/*
 * A ConfirmDialog preloaded with a reminder title and a default notice message, set left-aligned
 * at 13sp. setMessage can replace that text after construction.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

public class FunctionNotOnlineDialog extends ConfirmDialog {
    private TextView messageView;

    public FunctionNotOnlineDialog(Context context)
    {
        super(context);
        setTitle(context.getResources().getString(R.string.remind));//提醒
        messageView = new TextView(context);
        messageView.setText(R.string.the_online_hint);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        messageView.setGravity(Gravity.LEFT);
        // Added through the parent's content area, so the message appears beneath the title. It
        // keeps the default confirm/cancel buttons.
        addContentView(messageView);
    }


    public void setMessage(String message)
    {
        messageView.setText(message);
    }
}
