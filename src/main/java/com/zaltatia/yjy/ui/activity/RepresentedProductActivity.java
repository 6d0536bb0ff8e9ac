/*
 * Shows the agent's represented goods in pages and lets the user share, delete or re-price each
 * item. Every page comes from loadGoodsList. It runs on start and when a scroll reaches the
 * bottom. It also runs after a delete or price change succeeds and after the add-goods screen
 * returns RESULT_OK; those last three first reset pageNum to 1, so the list is rebuilt from
 * scratch. The public share, delete and edit methods are not called from this class itself, and
 * the adapter is built with a reference to this activity. The edit dialog stores its widgets, the
 * item's gopenid and its agent price in fields, which checkPriceInput and submitPrice read when
 * the confirm button is pressed.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.MyPackageGoods;
import com.zaltatia.yjy.ui.entity.RepresentedProductData;
import com.zaltatia.yjy.ui.entity.RepresentedProductInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.XListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.PackageGoodsAdapter;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;
import unnamed.ShareHelper;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;

/**
 * onClick handles all clicks for this screen: the header back arrow, both add-goods controls and
 * the edit dialog's two buttons.
 */
public class RepresentedProductActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private EditText priceEditText;

    private TextView originalPriceTv;
    private TextView bigMoneyTv;
    private TextView smallMoneyTv;
    private TextView profitTv;

    private ImageView addGoodsButton;
    private CommonDialog progressDialog;

    private Dialog editPriceDialog;

    private CommonDialog deleteDialog;

    private TextView titleTv;
    private TextView goodsCountTv;

    private View footerView;
    private PackageGoodsAdapter goodsAdapter;
    /**
     * Backing list shared with goodsAdapter; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<MyPackageGoods> goodsList = new ArrayList<>();
    private AutoLinearLayout emptyLayout;

    /**
     * Gate for scroll paging. It starts true, is cleared when a load starts and is set again only
     * when a page returns at least one row, so an empty page or a failed request ends paging.
     */
    private boolean loadingMore = true;
    /**
     * Page number sent as the p parameter, starting at 1; the background thread increments it
     * before each paged load, and it is reset to 1 before every full reload.
     */
    private int pageNum = 1;
    private DecimalFormat priceFormat;
    /**
     * Last parsed non-empty price from the edit dialog; it keeps its old value when the field is
     * emptied.
     */
    private float inputPrice;
    /**
     * Agent price of the item being edited, kept as text; it is the lower bound in checkPriceInput
     * and the base for the profit shown while typing.
     */
    private String agentPrice;

    /**
     * Identifier of the item open in the edit dialog, sent by submitPrice.
     */
    private String gopenid;

    private MyListView goodsListView;
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_represented_product);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        context = RepresentedProductActivity.this;
        // initViews must run before bindListeners because it assigns addGoodsButton and
        // goodsListView, which bindListeners uses.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        addGoodsButton.setOnClickListener(this);
        findViewById(R.id.tv_to_add_goods).setOnClickListener(this);
        goodsListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScroll(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when the last row is visible, no load is pending and the list
                // holds more than one item; clearing loadingMore stops repeated scroll callbacks
                // from starting more loads, and loadGoodsList sets it back to true once a page
                // returns rows.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && loadingMore && totalItemCount > 1) {
                    loadingMore = false;
                    // Shows the loading footer while the delayed load runs; both callbacks of
                    // loadGoodsList remove it again.
                    goodsListView.addFooterView(footerView);
                    // The one-second wait runs off the main thread; the page number is advanced
                    // there and the load itself is posted to handler so the request and view
                    // updates happen on the handler's thread.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                pageNum += 1;
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
            }
        });
    }

    /**
     * Runs loadGoodsList for any message; returning false lets the Handler's own handleMessage run
     * as well, which is not overridden here.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            loadGoodsList();
            return false;
        }
    };
    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity, which on Android is the main thread.
     */
    Handler handler = new Handler(handlerCallback);

    private void initViews() {
        // Formats prices with at least one integer digit and exactly two decimals, e.g. 3.5
        // becomes 3.50 and 0.456 becomes 0.46.
        priceFormat = new DecimalFormat("#0.00");
        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText("已代理产品");

        addGoodsButton = (ImageView) findViewById(R.id.add_agent_goods);

        goodsListView = (MyListView) findViewById(R.id.list_lv);
        goodsCountTv = (TextView) findViewById(R.id.agentgoods_num);// 已代理产品的数量
        emptyLayout = (AutoLinearLayout) findViewById(R.id.ll_no_goods);// 商品为空时的提示

        goodsListView.setFocusable(false);
        footerView = View.inflate(context, R.layout.xlistview_footer, null);
        goodsAdapter = new PackageGoodsAdapter(context, goodsList, this);
        // Adding the footer before setAdapter and removing it right after makes the list wrap the
        // adapter for footers; older ListView versions require that before a footer can be added
        // later during paging.
        goodsListView.addFooterView(footerView);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.removeFooterView(footerView);

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // Created but not shown here, so the first load runs without a visible progress dialog.
        progressDialog = new CommonDialog(context);
        loadGoodsList();
    }

    /**
     * Shares a link for the item, using a fixed title string and the item's thumbnail, share URL,
     * price, market price and title.
     */
    public void shareGoods(MyPackageGoods goods) {
        String shareTitle = getResources().getString(R.string.yijiayi_chaozhigou);
        ShareHelper.getInstance().share(context, shareTitle, goods.getImg_thumb(), goods.getShare_url(), goods.getPrice(), goods.getMarket_price(), goods.getTitle());
    }

    /**
     * Shares a poster for the item, carrying the logged-in user's name and avatar. Both are read
     * from stored login data before any permission prompt, so the callback uses the values from
     * the time of the call.
     */
    public void shareGoodsWithStoragePermission(final MyPackageGoods goods) {
        final String name = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getName();
        final String headpic = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getHeadpic();
        // Runtime permission prompts exist only from Android 6.0 (M); on older versions the
        // storage permission is granted at install, so the poster is shared directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        ShareHelper.getInstance().sharePoster(context, goods.getTitle(), goods.getImg_thumb(), goods.getShare_url(), goods.getPrice(), name, headpic);
                    } else {
                        // When permission is denied nothing is shared and only the denial notice
                        // is shown.
                        showPermissionDenied("读写");
                    }
                }
            });
        } else {
            ShareHelper.getInstance().sharePoster(context, goods.getTitle(), goods.getImg_thumb(), goods.getShare_url(), goods.getPrice(), name, headpic);
        }
    }

    /**
     * Asks for confirmation before deleting the row at position. A new dialog is built each time
     * and kept in deleteDialog, because deleteGoods dismisses it only on success; after a failure
     * it stays open for another try.
     */
    public void confirmDelete(final int position) {
        deleteDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteGoods(position);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        // The question is a plain TextView added as the dialog's content.
        TextView messageView = new TextView(context);
        messageView.setTextColor(getResources().getColor(R.color.main_text_color));
        messageView.setText(getResources().getString(R.string.shifou_delete_goods));
        deleteDialog.addContentView(messageView);
        deleteDialog.show();
    }

    /**
     * Opens the price editor for one item. Each call creates a new dialog and overwrites the view
     * fields, gopenid and agentPrice, so validation and submission act on the most recently opened
     * item.
     */
    public void showEditPriceDialog(MyPackageGoods goods) {
        editPriceDialog = new Dialog(context, R.style.DialgStyle);
        Window window = editPriceDialog.getWindow();
        View window_View = LayoutInflater.from(context).inflate(R.layout.edit_goods_dialog, null);
        priceEditText = (EditText) window_View.findViewById(R.id.price_et);
        originalPriceTv = (TextView) window_View.findViewById(R.id.original_tv);
        bigMoneyTv = (TextView) window_View.findViewById(R.id.big_money);
        smallMoneyTv = (TextView) window_View.findViewById(R.id.small_money);
        profitTv = (TextView) window_View.findViewById(R.id.profit_tv);
        gopenid = goods.getGopenid();

        // Initial state: the lower amount shows the agent price, the upper amount the current
        // selling price, and the profit line the item's profit at two decimals.
        originalPriceTv.setText(goods.getAgent_price() + getResources().getString(R.string.Alliance_yuan));
        profitTv.setText(priceFormat.format(Float.parseFloat(goods.getProfit())) + getResources().getString(R.string.Alliance_yuan));
        smallMoneyTv.setText(goods.getAgent_price());
        bigMoneyTv.setText(goods.getPrice());

        agentPrice = goods.getAgent_price();

        // Both buttons are routed to the activity's onClick, which handles them as the cancle_tv
        // and confirm_tv cases.
        window_View.findViewById(R.id.cancle_tv).setOnClickListener(this);
        window_View.findViewById(R.id.confirm_tv).setOnClickListener(this);

        priceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // A lone decimal point is cleared at once; setText re-enters this watcher with an
                // empty string.
                if (priceEditText.getText().toString().equals(".")) {
                    priceEditText.setText("");
                }
                String s = priceEditText.getText().toString();
                // An empty field leaves inputPrice at its old value, and the profit computed from
                // it below is then overwritten in the empty-field branch.
                if (!s.equals("")) {
                    inputPrice = Float.parseFloat(s);
                }
                // Example with agent price 50: typing 80 gives profit 30.00 and upper amount
                // 80.00; emptying the field shows 0 and profit -50.00.
                float price = inputPrice - Float.parseFloat(agentPrice);
                profitTv.setText(priceFormat.format(price) + getResources().getString(R.string.Alliance_yuan));

                if (!s.isEmpty()) {
                    // A zero entry such as 0 or 0.0 sets the upper amount to 0 and clears the
                    // field again, so a zero price does not remain in it.
                    if (inputPrice <= 0) {
                        bigMoneyTv.setText("0");
                        priceEditText.setText("");
                    } else {
                        bigMoneyTv.setText(priceFormat.format(inputPrice));
                    }
                } else {
                    bigMoneyTv.setText("0");
                    profitTv.setText("-" + priceFormat.format(Float.parseFloat(agentPrice)) + getResources().getString(R.string.Alliance_yuan));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留两位小数
                String temp = s.toString();
                // With 12.34 in the field, typing 5 gives 12.345. The dot is at index 2 and 6 - 2
                // - 1 = 3 digits follow it, so the character at index 5 is deleted and 12.34 is
                // restored.
                int posDot = temp.indexOf(".");
                // Returns for text with no dot (index -1) or text that starts with one (index 0).
                if (posDot <= 0)
                    return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // The dialog window is centred and full width at content height, over a transparent
        // background so only the inflated layout shows.
        window.setContentView(window_View);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        editPriceDialog.show();
    }

    /**
     * Deletes the item at position by its gopenid; position must still index goodsList when the
     * confirmation is pressed.
     */
    private void deleteGoods(final int position) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", goodsList.get(position).getGopenid());

        GsonRequest<ResultInfo> request = new GsonRequest<ResultInfo>(ApiUrls.brandAgentDelGoodsUrl, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Code 10000 is the branch that shows the success message. It closes the
                // confirmation and reloads from page 1 instead of removing the row locally; any
                // other code shows the server's message and leaves the dialog open.
                if (response.getResult().getCode() == 10000) {
                    Toast.makeText(context, getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
                    deleteDialog.dismiss();
                    pageNum = 1;
                    loadGoodsList();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                goodsAdapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                goodsAdapter.notifyDataSetChanged();
            }
        }, params, context);

        requestQueue.add(request);
    }

    /**
     * Requests page pageNum of the goods list with fixed type 0 and sort 1. Page 1 replaces the
     * list and later pages append to it.
     */
    private void loadGoodsList() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("p", "" + pageNum);
        params.put("type", "0");
        params.put("sort", "1");

        GsonRequest<RepresentedProductInfo> goodsListRequest = new GsonRequest<>(ApiUrls.brandAgentGoodsListsUrl, RepresentedProductInfo.class,
                new ResponseCallbacks.SuccessListener<RepresentedProductInfo>() {
                    @Override
                    public void onResponse(RepresentedProductInfo response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Removes the paging footer in both outcomes so the next scroll-triggered
                        // load can add it again.
                        if (goodsListView.getFooterViewsCount() > 0) {
                            goodsListView.removeFooterView(footerView);
                        }

                        // The list is cleared before the result code is checked, so a page-1
                        // reload that returns an error code leaves the list empty.
                        if (pageNum == 1) {
                            goodsList.clear();
                        }

                        if (response.getResult().getCode() == 10000) {
                            RepresentedProductData data = response.getData();
                            if (data != null) {
                                ArrayList<MyPackageGoods> list = data.getList();
                                // Rows switch paging back on. An empty page 1 shows the empty hint
                                // and hides the add button, while an empty later page only leaves
                                // loadingMore false.
                                if (list != null && list.size() > 0) {
                                    goodsList.addAll(list);
                                    loadingMore = true;
                                    emptyLayout.setVisibility(View.GONE);
                                    addGoodsButton.setVisibility(View.VISIBLE);
                                } else {
                                    if (pageNum == 1) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        addGoodsButton.setVisibility(View.GONE);
                                    }
                                }
                                // The total shown comes from the server, not from
                                // goodsList.size(), so it can exceed the number of rows loaded so
                                // far.
                                String count = data.getCount();
                                goodsCountTv.setText(count);
                            } else {
                                showToast(context, getResources().getString(R.string.get_info_fail));
                            }
                        } else {
                            Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        goodsAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (goodsListView.getFooterViewsCount() > 0) {
                    goodsListView.removeFooterView(footerView);
                }
                // loadingMore is not restored here, so scrolling stops paging until a later load
                // returns rows.
                showToast(context, getResources().getString(R.string.get_info_fail));
                goodsAdapter.notifyDataSetChanged();
            }
        }, params, context);

        requestQueue.add(goodsListRequest);
    }

    /**
     * Accepts a price equal to or above the agent price. With agent price 50, 50 passes, while
     * 49.9 is rejected with a message naming 50.00. An empty field is reported first, so
     * parseFloat only sees non-empty text.
     */
    private boolean checkPriceInput() {
        boolean result = true;
        if (InputValidator.getInstance().isEmpty(priceEditText.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_money));
            result = false;
        } else {
            if (Float.parseFloat(priceEditText.getText().toString()) < Float.parseFloat(agentPrice)) {
                showToast(context, getResources().getString(R.string.shuru_pircie_bu_diyu) + priceFormat.format(Float.parseFloat(agentPrice)) + getResources().getString(R.string.Alliance_yuan));
                result = false;
            }
        }
        return result;
    }

    /**
     * Sends the edited price for gopenid as the text stands, so the two-decimal trimming in
     * afterTextChanged decides the precision sent.
     */
    private void submitPrice() {
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else {
            progressDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", gopenid);
        params.put("price", priceEditText.getText().toString());

        GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(ApiUrls.brandAgentAddGoodsUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On success the editor closes and the list reloads from page 1 so the new price
                // and profit appear; on an error code the editor stays open.
                if (response.getResult().getCode() == 10000) {
                    editPriceDialog.dismiss();
                    showToast(context, getResources().getString(R.string.xiugai_pirce_success));
                    pageNum = 1;
                    loadGoodsList();
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);

        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            // Both add-goods controls open the goods picker with request code 1, which
            // onActivityResult checks.
            case R.id.add_agent_goods:
                Intent intent = new Intent(context, ComGoodsListActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.cancle_tv:
                editPriceDialog.dismiss();
                break;

            // The price is submitted only when validation passes; otherwise the dialog stays open
            // with the message shown.
            case R.id.confirm_tv:
                if (checkPriceInput()) {
                    submitPrice();
                }
                break;
            case R.id.tv_to_add_goods:
                Intent i = new Intent(context, ComGoodsListActivity.class);
                startActivityForResult(i, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 reloads, starting from page 1; cancelling the picker
        // leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                pageNum = 1;
                loadGoodsList();
            }
        }
    }
}
