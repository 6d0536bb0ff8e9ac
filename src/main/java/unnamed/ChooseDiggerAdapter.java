/*
 * Lists DiggerList entries as rows with a selection icon, number, date and an image loaded through
 * GlideUtils. Views are looked up once on inflate and cached in a DiggerHolder tag. Each bind sets
 * every field, so recycled rows never keep values from another position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.DiggerList;

import java.util.ArrayList;

public class ChooseDiggerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DiggerList> diggerList;
    public ChooseDiggerAdapter(Context context,ArrayList<DiggerList> diggerList) {
        this.context = context;
        this.diggerList=diggerList;
    }

    @Override
    public int getCount() {
        return diggerList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiggerHolder diggerHolder;
        if (convertView==null){
            diggerHolder=new DiggerHolder();
            convertView=View.inflate(context, R.layout.item_choose_entity_digger,null);
            diggerHolder.title= (TextView) convertView.findViewById(R.id.tv_title);
            diggerHolder.time= (TextView) convertView.findViewById(R.id.tv_time);
            diggerHolder.img= (ImageView) convertView.findViewById(R.id.iv_img);
            diggerHolder.selectIcon= (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(diggerHolder);
        }else {
            diggerHolder= (DiggerHolder) convertView.getTag();
        }
        DiggerList mDiggerList=diggerList.get(position);
        // The icon reflects only isSelect. The adapter never changes that flag, so selection
        // changes need the caller to update the entries and redraw the list.
        if (mDiggerList.isSelect()){
            diggerHolder.selectIcon.setImageResource(R.mipmap.czy_xzkcz_gx);
        }else {
            diggerHolder.selectIcon.setImageResource(R.mipmap.czy_xzkcz_huise);
        }
        diggerHolder.title.setText(mDiggerList.getNumber());
        diggerHolder.time.setText(mDiggerList.getDate());
        // The image is requested again on every bind, so a recycled row's earlier picture is
        // replaced by a load for this entry.
        GlideUtils.displayWithDefault(context,  mDiggerList.getImg(), diggerHolder.img);
        return convertView;
    }

    class DiggerHolder{
        TextView title, time;
        ImageView img,selectIcon;
    }

}
