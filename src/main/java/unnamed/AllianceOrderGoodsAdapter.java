/*
 * Lists one shop's goods on an order confirmation screen. Each row shows name, spec, image and a
 * unit price picked by type and the integral flags, with +/- buttons and a tappable quantity
 * field. Quantity changes go through increaseNum, decreaseNum or the dialog from showNumberDialog.
 * These check stock and purchase limits in differing combinations, write the new count into the
 * row's text and report it to the host through AllianceOrderActivity.onGoodsNumberChanged, so the
 * context must be that activity. For type "1", decreaseNum and showNumberDialog do nothing. The
 * dialog and selectedNum fields hold the state of the one dialog currently shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceOrderActivity;
import com.zaltatia.yjy.ui.entity.ConfirmOrderGoodsList;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class AllianceOrderGoodsAdapter extends BaseAdapter {
    /**
     * Views of one row, kept in the row's tag so recycled rows skip the lookups.
     */
    class GoodsViewHolder {
        TextView nameTv, sizeTv, priceTv, numTv,integralTv,shuliangTv,numEt;
        ImageView imageIv,addIv,subIv;
        AutoLinearLayout llNew;
    }
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setGoods supplies a list.
     */
    private ArrayList<ConfirmOrderGoodsList> goods = new ArrayList<ConfirmOrderGoodsList>();
    private Context context;
    /**
     * Compared against "1" and "0"; any other value takes the yuan-suffix price branch further
     * down.
     */
    private String type;
    /**
     * An item shows its original price only when this switch and the item's own isUseIntegral are
     * both true.
     */
    private boolean useIntegral=false;

    /**
     * Holds the most recently built dialog; the cancel and confirm handlers dismiss through this
     * field.
     */
    private Dialog dialog;
    private int selectedNum;// 数量选择的Dilog显示的数量

    public AllianceOrderGoodsAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return goods.size();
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
        GoodsViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.allorder_goods_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.sizeTv = (TextView) convertView.findViewById(R.id.size_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            viewHolder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            viewHolder.integralTv=(TextView) convertView.findViewById(R.id.tv_goods_integral);
            viewHolder.imageIv = (ImageView)convertView.findViewById(R.id.goods_image_iv);
            viewHolder.numEt = (TextView)convertView.findViewById(R.id.num_et);
            viewHolder.shuliangTv = (TextView) convertView.findViewById(R.id.tv_shuliang);
            viewHolder.llNew = convertView.findViewById(R.id.ll_new);
            viewHolder.subIv=convertView.findViewById(R.id.num_sub_iv);
            viewHolder.addIv = convertView.findViewById(R.id.num_add_iv);
            ViewUtils.autoSize(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        // Hidden on every bind, even though its text is still filled in below.
        viewHolder.integralTv.setVisibility(View.GONE);
        for (int i = 0;i<goods.size();i++){
        }

        final ConfirmOrderGoodsList item = goods.get(position);
        // Parsed on every bind; any limit string that is not an integer throws
        // NumberFormatException and breaks rendering of the row.
        int maxNum = Integer.parseInt(item.getMax_buy_num());
        int minNum = Integer.parseInt(item.getMin_buy_num());
        int team_maxNum = Integer.parseInt(item.getTeam_max_buy_num());
        int team_minNum = Integer.parseInt(item.getTeam_min_buy_num());
        // The handlers read the current count back from this text, so it is the row's quantity
        // until the next bind resets it from item.getNum.
        viewHolder.numEt.setText(item.getNum());
        viewHolder.nameTv.setText(item.getName());
        viewHolder.sizeTv.setText(item.getSpec_name());
        viewHolder.priceTv.setVisibility(View.GONE);
        viewHolder.llNew.setVisibility(View.VISIBLE);
        viewHolder.shuliangTv.setText("单价：");
        viewHolder.priceTv.setText("X " + item.getNum());
        viewHolder.numTv.setTextColor(context.getResources().getColor(R.color.daili_color));
        viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        // Unit price: team price for type "1"; otherwise the original price when both integral
        // flags hold, and the regular price when they do not.
        if (type.equals("1")) {
            viewHolder.numTv.setText("¥ " + item.getTeam_price());
        } else {
            if (item.isUseIntegral()&&useIntegral) {
                viewHolder.numTv.setText("¥ " + item.getOriginal_price());
            } else {
                viewHolder.numTv.setText("¥ " + item.getPrice());
            }
        }
        viewHolder.integralTv.setText(context.getResources().getString(R.string.duihuan_jifen)+item.getIntegral());
        GlideUtils.displayWithDefault(context,item.getImg(),viewHolder.imageIv);
        // Final copy so the anonymous listeners below can capture the holder.
        final GoodsViewHolder finalViewHolder = viewHolder;

        // Listeners are reattached on every bind so a recycled row acts on its current item, not
        // the one it showed before.
        viewHolder.addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseNum(finalViewHolder,item);
            }
        });
        viewHolder.subIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseNum(finalViewHolder,item);
            }
        });


        // Overwrites the text set earlier: type "1" shows "X count", "0" shows a ¥-prefixed price,
        // and any other type shows the price followed by the yuan string.
        if (type.equals("1")) {
            viewHolder.priceTv.setText("X " + item.getNum());
        } else if (type.equals("0")) {
            if(item.isUseIntegral()&&useIntegral)
                viewHolder.priceTv.setText("¥ " + item.getOriginal_price());
            else
                viewHolder.priceTv.setText("¥ " + item.getPrice());
        } else {
            if(item.isUseIntegral()&&useIntegral)
                viewHolder.priceTv.setText(item.getOriginal_price() + context.getResources().getString(R.string.yuan));
            else
                viewHolder.priceTv.setText(item.getPrice() + context.getResources().getString(R.string.yuan));
        }
        viewHolder.numEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberDialog(finalViewHolder,item);
            }
        });
        return convertView;
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setGoods(ArrayList<ConfirmOrderGoodsList> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }
  /*******点击数量筛选后的Dailog******/
    public void showNumberDialog(final GoodsViewHolder viewHolder,final ConfirmOrderGoodsList goodsOrder){
        // Limits are parsed up front as finals so the dialog listeners can capture them.
        final int max_num = Integer.valueOf(goodsOrder.getMax_buy_num());
        final int min_num = Integer.valueOf(goodsOrder.getMin_buy_num());
        final int team_max_num = Integer.valueOf(goodsOrder.getTeam_max_buy_num());
        final int team_min_num = Integer.valueOf(goodsOrder.getTeam_min_buy_num());
        // For type "1" no dialog is shown. As a result, the inner check below always takes
        // getStock.
        if (type.equals("1")){
        }else {
            final int stock;
            if (type.equals("1")) {
                stock = Integer.valueOf(goodsOrder.getTeam_stock());
            } else {
                stock = Integer.valueOf(goodsOrder.getStock());
            }
            // The dialog starts from the row's current text, which must parse as an integer.
            final int goods_num = Integer.valueOf(viewHolder.numEt.getText().toString());
            // A new dialog is built on every tap and stored in the field so the buttons can
            // dismiss it.
            dialog = new Dialog(context, R.style.DialgStyle);
            final Window window = dialog.getWindow();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_num, null);
            final EditText changeNumEt = (EditText) view.findViewById(R.id.change_num_et);
                /*进入界面出现软键盘*/
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    changeNumEt.requestFocus();
                    // The cast requires the context to be AllianceOrderActivity; any other context
                    // throws ClassCastException when the dialog shows.
                    KeyboardUtils.showKeyboard((AllianceOrderActivity) context);
                }
            });
                /*离开界面隐藏软键盘*/
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    KeyboardUtils.hideKeyboard((AllianceOrderActivity) context);
                }
            });
            final LinearLayout subTv = (LinearLayout) view.findViewById(R.id.num_sub_tv);
            final LinearLayout addTv = (LinearLayout) view.findViewById(R.id.num_add_tv);
            final TextView cancelTv = (TextView) view.findViewById(R.id.cancle_tv);
            final TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
            changeNumEt.setText(goods_num + "");
            // Puts the caret after the last digit.
            changeNumEt.setSelection(changeNumEt.getText().toString().length());
            // Seeds the shared counter with the current row count before any +/- press.
            selectedNum = Integer.valueOf(viewHolder.numEt.getText().toString());
            // Clamps typing live: below 1 resets to "1", above stock resets to stock (at least 1). The setText
            // inside onTextChanged re-enters this watcher once, and the clamped value is in range,
            // so it stops there.
            changeNumEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String num = changeNumEt.getText().toString();
                    if (!num.isEmpty()) {
                        int change_num = Integer.valueOf(num);
                        if (change_num < 1) {
                            Toast.makeText(context, context.getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                            changeNumEt.setText("1");
                        } else if (change_num > Math.max(stock, 1)) {
                            Toast.makeText(context, context.getResources().getString(R.string.Alliance_kuCun_more) + stock +context.getResources().getString(R.string.Alliance_jian) , Toast.LENGTH_SHORT).show();
                            changeNumEt.setText(Math.max(stock, 1) + "");
                        }
                    }
                    // Moves the caret to the end after every change, including a clamped rewrite.
                    changeNumEt.setSelection(changeNumEt.getText().toString().length());
                }
                @Override
                public void afterTextChanged(Editable editable) {
                }
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Accepts the typed count only when it is at least min_num and, if max_num is nonzero,
            // at most max_num. Stock is not rechecked here because the watcher already caps typed
            // values. With min 2 and max 10: 1 and 11 show a toast, while 5 is reported, copied to
            // the row and closes the dialog.
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllianceOrderActivity activity = (AllianceOrderActivity) context;
                    String num = changeNumEt.getText().toString();
                    if (!changeNumEt.getText().toString().isEmpty() && !changeNumEt.equals("")) {
                        int change_num = Integer.valueOf(num);
                        if (change_num < min_num) {
                            Toast.makeText(context, "商品数量至少为" + min_num, Toast.LENGTH_SHORT).show();
                        }else if (max_num != 0 && change_num > max_num) {
                            Toast.makeText(context, "该商品最大购买数量为" + max_num, Toast.LENGTH_SHORT).show();
                        } else {
                            activity.onGoodsNumberChanged(goodsOrder.getGpopenid(), change_num);
                            selectedNum = Integer.valueOf(changeNumEt.getText().toString());
                            viewHolder.numEt.setText(changeNumEt.getText().toString());
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.input_goods_num), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // An empty field first becomes min_num. The count then rises only while it is below
            // stock and, when max_num is nonzero, below max_num. With stock 5 and max 3, a value
            // of 3 shows the max toast and stays 3.
            addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeNumEt.getText().toString().isEmpty()) {
                        changeNumEt.setText(min_num + "");
                        selectedNum = Integer.valueOf(changeNumEt.getText().toString());
                    } else {
                        selectedNum = Integer.valueOf(changeNumEt.getText().toString());
                    }
                    if (selectedNum < stock) {
                        if (max_num == 0) {
                            ++selectedNum;
                        } else {
                            if (selectedNum < max_num) {
                                ++selectedNum;
                            } else {
                                Toast.makeText(context, "该商品最大购买数量为" + max_num, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(context,context.getResources().getString(R.string.Alliance_kuCun_more) + stock +context.getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
                    }
                    // Always writes the value back, which also runs the text watcher's clamping.
                    changeNumEt.setText(selectedNum + "");
                }
            });
            // An empty field first becomes min_num. The count then falls only while it is above
            // both 1 and min_num. With min 2, 3 becomes 2, and at 2 a toast is shown and the value
            // stays.
            subTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(changeNumEt.getText().toString().isEmpty()) {
                        changeNumEt.setText(min_num +"");
                        selectedNum = Integer.valueOf(changeNumEt.getText().toString());
                    } else {
                        selectedNum = Integer.valueOf(changeNumEt.getText().toString());
                    }
                    if (selectedNum > 1) {
                        if (selectedNum > min_num) {
                            --selectedNum;
                        } else {
                            Toast.makeText(context, "商品数量至少为" + min_num, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                    }
                    changeNumEt.setText(selectedNum + "");

                }
            });
            // Layout is applied last: centered, full width, content height and a transparent
            // background, then shown.
            window.setContentView(view);
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        }



    }

    /**
     * Lowers the row count by one for non-team orders with stock above 0. A count below 2 or at or
     * below min_num only shows a toast. After decrementing, a nonzero max_num is still enforced.
     * With max 3 and a count of 6, the result 5 exceeds 3, so the row shows 3 and 3 is reported.
     */
    private void decreaseNum(final GoodsViewHolder holder,final ConfirmOrderGoodsList item) {
        final int max_num = Integer.valueOf(item.getMax_buy_num());
        final int min_num = Integer.valueOf(item.getMin_buy_num());
        final int team_max_num = Integer.valueOf(item.getTeam_max_buy_num());
        final int team_min_num = Integer.valueOf(item.getTeam_min_buy_num());
        if (type.equals("1")){}else {
            final int stock;
            if (type.equals("1")) {
                stock = Integer.valueOf(item.getTeam_stock());
            } else {
                stock = Integer.valueOf(item.getStock());
            }
            String num = holder.numEt.getText().toString();
            if (stock > 0) {
                if (!num.isEmpty()) {
                    int goods_num = Integer.valueOf(num);
                    if (goods_num < 2) {
                        Toast.makeText(context, context.getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                    } else if (goods_num <= min_num) {
                        Toast.makeText(context, "商品数量至少为" + min_num, Toast.LENGTH_SHORT).show();
                    } else {
                        --goods_num;
                        holder.numEt.setText(goods_num + "");
                /*回调*/
                        AllianceOrderActivity activity = (AllianceOrderActivity) context;
                        if (max_num != 0 && goods_num > max_num) {
                            holder.numEt.setText(max_num + "");
                            activity.onGoodsNumberChanged(item.getGpopenid(), max_num);
                        } else {
                            activity.onGoodsNumberChanged(item.getGpopenid(), goods_num);
                        }
                    }
                } else {
                    // An empty field is reset to "1" on screen only; the activity is not told.
                    holder.numEt.setText("1");
                    Toast.makeText(context, context.getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.stock_no), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Raises the count for either type, using team limit and team stock for type "1". A maxNum of
     * 0 means no cap. With maxNum 5 and a count of 5, a toast is shown and nothing changes. A
     * count at or above stock is set to the stock value and a toast is shown, and the activity is
     * not called in that branch. Only a true increment is reported.
     */
    private void increaseNum(final GoodsViewHolder holder,final ConfirmOrderGoodsList item) {
        final int max_num = Integer.valueOf(item.getMax_buy_num());
        final int min_num = Integer.valueOf(item.getMin_buy_num());
        final int team_max_num = Integer.valueOf(item.getTeam_max_buy_num());
        final int team_min_num = Integer.valueOf(item.getTeam_min_buy_num());
        int maxNum = max_num;
        if (type.equals("1")) {
            maxNum = team_max_num;
        }
        final int stock;
        if (type.equals("1")) {
            stock = Integer.valueOf(item.getTeam_stock());
        } else {
            stock = Integer.valueOf(item.getStock());
        }
        String num = holder.numEt.getText().toString();
        if (stock > 0) {
            if (!num.isEmpty()) {
                int goods_num = Integer.valueOf(num);
                boolean flag = true;
                if (maxNum != 0 && goods_num >= maxNum) {
                    flag = false;
                    Toast.makeText(context, "该商品最大购买数量为" + maxNum, Toast.LENGTH_SHORT).show();
                }
                if (flag) {
                    if (goods_num >= stock) {
                        holder.numEt.setText(stock + "");
                        //提示库存不足
                        Toast.makeText(context, context.getResources().getString(R.string.Alliance_kuCun_more) + stock +context.getResources().getString(R.string.Alliance_jian), Toast.LENGTH_SHORT).show();
                    } else {
                        ++goods_num;
                        holder.numEt.setText("" + goods_num);
                        ((AllianceOrderActivity) context).onGoodsNumberChanged(item.getGpopenid(), goods_num);
                    }
                }
            } else {
                holder.numEt.setText("1");
                Toast.makeText(context, context.getResources().getString(R.string.num_null), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.stock_no), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Rebinds all rows so prices and the integral text follow the new switch.
     */
    public void setUseIntegral(boolean useIntegral) {
        this.useIntegral = useIntegral;
        notifyDataSetChanged();
    }
}
