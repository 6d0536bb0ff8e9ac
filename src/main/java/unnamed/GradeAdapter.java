/*
 * Lists grade choices as plain text rows, one per entry of the grades list, showing each entry's
 * name. A LayoutInflater is obtained once in the constructor and reused by getView. getView
 * inflates the item layout only when no recycled view is given, and otherwise pulls the TextView
 * holder from the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.GradeList;

import java.util.ArrayList;

public class GradeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private ArrayList<GradeList> grades;

    public GradeAdapter(Context context, ArrayList<GradeList> grades) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.grades = grades;
    }


    @Override
    public int getCount() {

        return grades.size();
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
    public View getView(int i, View v, ViewGroup viewGroup) {
        GradeHolder holder = new GradeHolder();

        if (v == null) {
            holder = new GradeHolder();

            // With a null root, the layout_ attributes on the item layout's root are not resolved
            // against a parent, so the list supplies its own layout params.
            v = inflater.inflate(R.layout.merchants_level_select_item, null);

            holder.text = (TextView) v.findViewById(R.id.item_tv);

            v.setTag(holder);
        } else {
            holder = (GradeHolder) v.getTag();
        }

        GradeList list = grades.get(i);

        holder.text.setText(list.getName());

        return v;
    }

    class GradeHolder {
        TextView text;
    }
}
