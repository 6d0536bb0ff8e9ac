/*
 * A TextView with a public selected flag that starts true and that callers may read and change
 * directly.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class SelectableTextView extends TextView {

    public boolean selected = true;

    public SelectableTextView(Context context) {
        super(context);
    }
}
