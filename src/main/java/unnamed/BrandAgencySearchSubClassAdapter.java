/*
 * Fills grid cells with a square image and a name for each BrandAgencySearchSubClass, sizing the
 * image from the screen width on every bind. Holders kept in the view tag let recycled cells skip
 * inflation. The list is read by reference, so getCount follows its current size.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandAgencySearchSubClass;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class BrandAgencySearchSubClassAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BrandAgencySearchSubClass> subClasses ;

    public BrandAgencySearchSubClassAdapter(Context context, ArrayList<BrandAgencySearchSubClass> subClasses) {
        this.context = context;
        this.subClasses = subClasses;
    }

    @Override
    public int getCount() {
        return subClasses.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        BrandAgencySearchSubClassHolder holder ;
        // Only new cells are inflated and given a holder; recycled ones reuse the holder from
        // their tag.
        if (view == null){
            view = View.inflate(context,R.layout.item_brand_agency_search_gridview,null);

            holder = new BrandAgencySearchSubClassHolder();
            holder.image = (ImageView)view.findViewById(R.id.iv_img);
            holder.name = (TextView)view.findViewById(R.id.tv_name);

            view.setTag(holder);
        }else{
            holder = (BrandAgencySearchSubClassHolder) view.getTag();
        }

        //设置图片大小
        int imgSize = ScreenUtils.getScreenWidth(context)*140/750;

        // imgSize is used as both width and height, so the image is square. Its side is screen
        // width × 140/750; for example, 1080 gives 201 (integer division).
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
        params.width =  imgSize;
        params.height =  imgSize;
        // New LayoutParams are applied on every bind, so a recycled cell is resized to whatever
        // width ScreenUtils reports now.
        holder.image.setLayoutParams(params);

        //加载图片
        GlideUtils.displayWithDefault(context,subClasses.get(i).getImg(),holder.image);

        // The name and the image come from the same list entry at this position, so both stay in
        // step when the view is reused.
        holder.name.setText(subClasses.get(i).getName());

        return view;
    }

    class BrandAgencySearchSubClassHolder {
        ImageView image;
        TextView name;
    }
}
