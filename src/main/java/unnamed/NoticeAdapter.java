/*
 * Renders order and system notices in a ListView and sends taps on a row's details area to a
 * NoticeActionListener supplied by the caller. Each bind marks unread notices. It then shows
 * either a goods-and-logistics block (msg type "1") or the plain intro text. The click handler
 * checks the msg type and the info status again to choose which listener method fires, passing the
 * notice's extra field as the order number where one is needed. The listener is called without a
 * null check, so it must not be null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.OrderNoticeList;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private NoticeActionListener listener;
    private ArrayList<OrderNoticeList> list;

    /**
     * Has one method per destination. The adapter only pulls the arguments out of the notice; the
     * implementer does the navigation.
     */
    public interface NoticeActionListener {

        void onOpenUrl(OrderNoticeList notice, String url);

        void onViewLogistics(OrderNoticeList notice, String logisticsName, String logisticsNo);

        void onViewRefund(OrderNoticeList notice, String orderSn, String statusReturn, String isTeam, String statusTeam);

        void onViewDetails(OrderNoticeList notice, String orderSn);
    }

    public NoticeAdapter(Context context, ArrayList<OrderNoticeList> list, NoticeActionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
        NoticeHolder holder;
        if (convertView == null) {
            holder = new NoticeHolder();
            // Runs only for a new row. The holder keeps the looked-up views in the row's tag for
            // later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_notice_item, null);
            holder.readTag = (TextView) convertView.findViewById(R.id.read_tv);
            holder.typeView = (TextView) convertView.findViewById(R.id.notice_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.notice_content);

            holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_ll);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_title_tv);
            holder.goodsNum = (TextView) convertView.findViewById(R.id.goods_num_tv);
            holder.logisticsName = (TextView) convertView.findViewById(R.id.logistics_name_tv);
            holder.logisticsNo = (TextView) convertView.findViewById(R.id.logistics_no_tv);

            holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.see_details_ll);
            holder.detailsText = (TextView) convertView.findViewById(R.id.see_details_tv);
            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }

        final OrderNoticeList notice = list.get(position);

        holder.typeView.setText(notice.getTitle());
        holder.timeView.setText(DateUtil.formatTime(notice.getAddtime()));

        holder.contentView.setText(notice.getIntro());
        // A read value of "0" counts as unread: the tag shows and the details text takes the tab
        // color. Any other value hides the tag and uses the hint color. getRead() must not be
        // null.
        if (notice.getRead().equals("0")) {
            holder.readTag.setVisibility(View.VISIBLE);
            holder.detailsText.setTextColor(context.getResources().getColor(R.color.tab_text));
        } else {
            holder.readTag.setVisibility(View.GONE);
            holder.detailsText.setTextColor(context.getResources().getColor(R.color.hint_text_color));
        }

        // For type "1", getInfo() must be non-null. The quantity reads as the gong string, the
        // number, then the jian string. The logistics name gets a trailing full-width colon before
        // the tracking number.
        if (notice.getMsg_type().equals("1")) {
            holder.contentView.setVisibility(View.GONE);
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.goodsName.setText(notice.getInfo().getName());
            holder.goodsNum.setText(context.getResources().getString(R.string.gong) + notice.getInfo().getNum() + context.getResources().getString(R.string.jian));
            holder.logisticsName.setText(notice.getInfo().getLogistics_name() + "：");
            holder.logisticsNo.setText(notice.getInfo().getLogistics_no());
            GlideUtils.displayWithDefault(context, notice.getInfo().getImg(), holder.goodsImage);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.goodsLayout.setVisibility(View.GONE);
            holder.contentView.setText(notice.getIntro());
        }

        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null msg type throws NullPointerException in this switch. For type "1", status
                // 1 opens logistics, status 3 opens the refund with its return and team fields,
                // and status 4 opens details; any other status does nothing. Type "2" goes
                // straight to details. Any other type opens the notice's URL.
                switch (notice.getMsg_type()) {
                    case "1":
                        if (notice.getInfo().getStatus() == 1) {
                            listener.onViewLogistics(notice, notice.getInfo().getLogistics_name(), notice.getInfo().getLogistics_no());
                        } else if (notice.getInfo().getStatus() == 3) {
                            listener.onViewRefund(notice, notice.getExtra(), notice.getInfo().getStatus_return(), notice.getInfo().getIs_team(), notice.getInfo().getStatus_team());
                        } else if (notice.getInfo().getStatus() == 4) {
                            listener.onViewDetails(notice, notice.getExtra());
                        }
                        break;
                    case "2":
                        listener.onViewDetails(notice, notice.getExtra());
                        break;
                    default:
                        listener.onOpenUrl(notice, notice.getUrl());
                        break;
                }
            }
        });

        return convertView;
    }

    class NoticeHolder {
        TextView readTag, typeView, timeView, contentView, detailsText;
        TextView goodsName, goodsNum, logisticsName, logisticsNo;
        ImageView goodsImage;
        LinearLayout goodsLayout, detailsLayout;
    }
}
