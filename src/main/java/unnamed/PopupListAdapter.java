package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text row per choice of a drop-down list.
 */
public class PopupListAdapter extends ArrayAdapter<String> {

    public PopupListAdapter(Context context, String[] choices) {
        super(context, android.R.layout.simple_list_item_1, choices);
    }
}
