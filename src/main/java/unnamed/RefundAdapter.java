/*
 * Renders refund or return history entries as rows, each with a title, a formatted time and a body
 * rebuilt at every bind. The body comes from the entry's RefundContent list and holds text lines
 * or image rows of up to three pictures. Only the first row shows the top line and the two action
 * buttons, whose visibility and labels come from updateButtons using returnStatus and status.
 * Button taps go through handleAction and handleSecondButton, which map returnStatus to
 * RefundActionListener callbacks. Image taps send URLs and the tapped index to the same listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.RefundContent;
import com.zaltatia.yjy.ui.entity.RefundTopContent;

import java.util.ArrayList;

public class RefundAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RefundTopContent> items;
    private LayoutInflater inflater;
    /**
     * Passed to updateButtons alongside returnStatus. Only the value 2 lets the extra button
     * appear for returnStatus 11, 21 and 24.
     */
    private int status;
    /**
     * Public and also settable through setReturnStatus. The click handlers read it at tap time,
     * not at bind time.
     */
    public int returnStatus;
    /**
     * Receives every button action and image tap, so it must be non-null before the user can tap
     * anything.
     */
    private RefundActionListener listener;
    /**
     * Passed to every button callback except onSubmitLogistics, which gets the entry's logistics
     * data instead.
     */
    private String orderId;

    public RefundAdapter(Context context, ArrayList<RefundTopContent> items,
                         int status, int returnStatus, String orderId, RefundActionListener listener) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.status = status;
        this.returnStatus = returnStatus;
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RefundViewHolder holder;
        if (convertView == null) {
            holder = new RefundViewHolder();
            convertView = inflater.inflate(R.layout.refund_or_return_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.top_title_tv);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_ll);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            holder.buttonOne = (TextView) convertView.findViewById(R.id.button_one_tv);
            holder.buttonTwo = (TextView) convertView.findViewById(R.id.button_two_tv);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }

        // The line view is shown only on the first entry.
        if (position == 0) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        final RefundTopContent content = items.get(position);

        holder.title.setText(content.getTitle());
        // The raw time goes through DateUtil.formatTime before display.
        holder.time.setText(DateUtil.formatTime(content.getTime()));
        final ArrayList<RefundContent> list = content.getList();
        // A recycled row still holds the content views added by its last binding. Clearing first
        // stops them from piling up as duplicates.
        holder.contentLayout.removeAllViews();
        for (int i = 0;i < list.size(); i++) {
            RefundContent refundContent = list.get(i);
            // Types 0, 2 and 3 become a title-and-text line; every other type becomes an image
            // row.
            if (refundContent.getType() == 0 || refundContent.getType() == 2 || refundContent.getType() == 3) {
                View view = inflater.inflate(R.layout.refund_text_content, null);
                TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
                if (refundContent.getType() == 3) {
                    // Type 3 text uses the quick_pay_money color, while types 0 and 2 use
                    // tab_text_unselect.
                    contentTv.setTextColor(context.getResources().getColor(R.color.quick_pay_money));
                } else {
                    contentTv.setTextColor(context.getResources().getColor(R.color.tab_text_unselect));
                }
                // Text lines get a full-width colon appended to the title; image rows show the
                // title unchanged.
                titleTv.setText(refundContent.getTitle() + "：");
                contentTv.setText(refundContent.getContent());
                holder.contentLayout.addView(view);
            } else {
                View view = inflater.inflate(R.layout.refund_img_content, null);
                TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                FrameLayout oneImageFrameLayout = (FrameLayout) view.findViewById(R.id.one_image_fl);
                FrameLayout twoImageFrameLayout = (FrameLayout) view.findViewById(R.id.two_image_fl);
                FrameLayout threeImageFrameLayout = (FrameLayout) view.findViewById(R.id.three_image_fl);
                ImageView oneImageIV = (ImageView) view.findViewById(R.id.one_image_iv);
                ImageView twoImageIV = (ImageView) view.findViewById(R.id.two_image_iv);
                ImageView threeImageIV = (ImageView) view.findViewById(R.id.three_image_iv);

                titleTv.setText(refundContent.getTitle());
                // The content is a comma-separated list of image URLs and must not be null. For
                // example, "a.jpg,b.jpg" splits into two entries and fills the first two frames.
                final String[] images = refundContent.getContent().split(",");
                // String.split drops trailing empty strings, so content made only of commas yields
                // zero entries and hides all three frames. An empty string yields one empty entry.
                if (images.length < 1) {
                    oneImageFrameLayout.setVisibility(View.GONE);
                    twoImageFrameLayout.setVisibility(View.GONE);
                    threeImageFrameLayout.setVisibility(View.GONE);
                } else if (images.length < 2) {
                    oneImageFrameLayout.setVisibility(View.VISIBLE);
                    twoImageFrameLayout.setVisibility(View.GONE);
                    threeImageFrameLayout.setVisibility(View.GONE);
                    GlideUtils.displayWithDefault(context, images[0], oneImageIV);
                    oneImageIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a single image, the second URL is passed as null and the index
                            // as 0.
                            listener.onImageClick(images[0], null, 0);
                        }
                    });
                } else if (images.length < 3) {
                    oneImageFrameLayout.setVisibility(View.VISIBLE);
                    twoImageFrameLayout.setVisibility(View.VISIBLE);
                    threeImageFrameLayout.setVisibility(View.GONE);
                    GlideUtils.displayWithDefault(context, images[0], oneImageIV);
                    GlideUtils.displayWithDefault(context, images[1], twoImageIV);
                    oneImageIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClick(images[0], images[1], 0);
                        }
                    });
                    twoImageIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClick(images[0], images[1], 1);
                        }
                    });
                } else {
                    // Three or more entries reach this branch, and only the first three are
                    // loaded; for example, "a,b,c,d" shows a, b and c.
                    oneImageFrameLayout.setVisibility(View.VISIBLE);
                    twoImageFrameLayout.setVisibility(View.VISIBLE);
                    GlideUtils.displayWithDefault(context, images[0], oneImageIV);
                    GlideUtils.displayWithDefault(context, images[1], twoImageIV);
                    GlideUtils.displayWithDefault(context, images[2], threeImageIV);
                    oneImageIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClick(images[0], images[1], 0);
                        }
                    });
                    twoImageIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClick(images[0], images[1], 1);
                        }
                    });
                    threeImageIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onImageClick(images[0], images[2], 2);
                        }
                    });
                }
                holder.contentLayout.addView(view);
            }
        }

        // Only the first row gets buttons driven by the status values; all later rows hide both
        // buttons.
        if (position == 0) {
            updateButtons(returnStatus, status, holder.buttonOne, holder.buttonTwo);
        } else {
            holder.buttonOne.setVisibility(View.GONE);
            holder.buttonTwo.setVisibility(View.GONE);
        }

        // Click listeners are set on every row, including rows whose buttons are hidden.
        holder.buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("returnStatus:" + returnStatus);
                // The logistics name and number come from the entry bound to this row, and
                // returnStatus is read at the moment of the tap.
                handleAction(returnStatus, content.getReturn_logistics(), content.getReturn_logistics_no());
            }
        });

        holder.buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSecondButton(returnStatus);
            }
        });

        return convertView;
    }

    // 底部第一个按钮对应的动作
    private void handleAction(int returnStatus, String logistics, String logistics_no) {
        // Only returnStatus 11, 21 and 24 trigger a callback from the first button; any other
        // value does nothing.
        switch (returnStatus) {
            case 11:
                listener.onAgreeRefund(orderId);
                break;
            case 21:
                listener.onAgreeReturn(orderId);
                break;
            case 24:
                listener.onSubmitLogistics(logistics, logistics_no);
                break;
            default:
                break;
        }
    }

    // 底部第二个按钮对应的动作
    private void handleSecondButton(int returnStatus) {
        // Values 11 and 21 both call onRefuseRefund, and 12 and 23 both call onModifyRequest.
        // Value 22 calls onWriteLogistics and 24 calls onConfirmReceipt; any other value does
        // nothing.
        switch (returnStatus) {
            case 11:
                listener.onRefuseRefund(orderId);
                break;
            case 12:
                listener.onModifyRequest(orderId);
                break;
            case 21:
                listener.onRefuseRefund(orderId);
                break;
            case 22:
                listener.onWriteLogistics(orderId);
                break;
            case 23:
                listener.onModifyRequest(orderId);
                break;
            case 24:
                listener.onConfirmReceipt(orderId);
                break;
            default:
                break;
        }
    }

    public void setReturnStatus(int returnStatus) {
        // Taps use the new value immediately, but the first row's labels change only after the
        // adapter is refreshed and updateButtons runs again.
        this.returnStatus = returnStatus;
    }

    private void updateButtons(int returnStatus, int status, TextView button1, TextView button2) {
        // A value with no case leaves both buttons with whatever visibility and text the recycled
        // row already had.
        switch (returnStatus) {
            case 10:
            case 13:
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                break;
            case 11:
            case 21:
                // For 11 and 21, both buttons appear only when status is 2; otherwise both are
                // hidden.
                if (status == 2) {
                    button1.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    // Value 11 takes the refund texts and 21 takes the return texts. In both,
                    // button1 gets the refuse text and button2 the agree text.
                    if (returnStatus == 11) {
                        button1.setText(context.getResources().getString(R.string.refuse_refund));
                        button2.setText(context.getResources().getString(R.string.agree_refund));
                    } else {
                        button1.setText(context.getResources().getString(R.string.refuse_return));
                        button2.setText(context.getResources().getString(R.string.agree_return));
                    }
                }  else {
                    button1.setVisibility(View.GONE);
                    button2.setVisibility(View.GONE);
                }
                break;
            case 12:
            case 23:
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                // This label is a literal string, unlike the other labels, which all come from
                // resources.
                button2.setText("修改申请");
                break;
            case 22:
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button2.setText(context.getResources().getString(R.string.write_logistics));
                break;
            case 24:
                // For 24, the see_logistics button always shows, and the receipt_confirm button is
                // added only when status is 2.
                if (status == 2) {
                    button1.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button1.setText(context.getResources().getString(R.string.see_logistics));
                    button2.setText(context.getResources().getString(R.string.receipt_confirm));
                } else {
                    button1.setVisibility(View.VISIBLE);
                    button1.setText(context.getResources().getString(R.string.see_logistics));
                    button2.setVisibility(View.GONE);
                }
                break;
            case 25:
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    class RefundViewHolder {
        TextView title;
        LinearLayout contentLayout;
        TextView time;
        TextView buttonOne;
        TextView buttonTwo;
        View line;
    }

    /**
     * Implemented by the hosting screen. Each method receives one action from the row buttons or
     * from an image tap.
     */
    public interface RefundActionListener {
        void onAgreeReturn(String orderId);

        void onAgreeRefund(String orderId);

        void onSubmitLogistics(String logistics, String logisticsNo);

        void onRefuseRefund(String orderId);

        void onWriteLogistics(String orderId);

        void onModifyRequest(String orderId);

        void onConfirmReceipt(String orderId);

        /**
         * image1 is the entry's first URL and image2 is another URL from the entry or null.
         * position is the tapped frame's index, from 0 to 2.
         */
        void onImageClick(String image1, String image2, int position);
    }
}
