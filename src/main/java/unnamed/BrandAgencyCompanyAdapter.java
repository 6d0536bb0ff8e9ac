/*
 * Binds a list of BrandCompanyBean entries to rows that each show a single image, using the
 * view-holder pattern. A row is inflated and sized once, its ImageView is cached in a holder
 * stored as the view tag, and later binds reuse it. The row count follows the size of the list
 * passed in, which the adapter keeps by reference.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BrandCompanyBean;

import java.util.ArrayList;

public class BrandAgencyCompanyAdapter extends BaseAdapter {

    private final int screenWidth;
    private Context context;
    private ArrayList<BrandCompanyBean> companies;

    public BrandAgencyCompanyAdapter(Context context, ArrayList<BrandCompanyBean> companies) {
        this.context = context;
        this.companies = companies;

        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return companies.size();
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
        BrandAgencyCompanyHolder holder;
        // Inflation, holder creation and ViewUtils.autoSize run only for new rows; recycled rows
        // arrive already set up.
        if (view == null){
            holder = new BrandAgencyCompanyHolder();
            view = View.inflate(context, R.layout.item_brand_agency_listview,null);
            holder.image = (ImageView)view.findViewById(R.id.iv_img);

            view.setTag(holder);
            ViewUtils.autoSize(view);
        }else {
            holder = (BrandAgencyCompanyHolder) view.getTag();
        }

        String url = companies.get(i).getImg();

        // A null URL clears the drawable so that a recycled row does not keep the previous
        // company's image.
        if (url != null){
            GlideUtils.displayWithDefault(context,url,holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        return view;
    }

    class BrandAgencyCompanyHolder{
        ImageView image;
    }
}
