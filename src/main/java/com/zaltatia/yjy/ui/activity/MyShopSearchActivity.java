/*
 * Searches the goods in the user's own shop by keyword, keeps a search history for each user, and
 * lets the user delete, reprice or share the goods it finds. A search posts the keyword together
 * with the common parameters. The response replaces goodsData and refreshes the adapter, which
 * holds that same list. The keyword is added to history only after a successful response that
 * carries data. History is kept as one comma-joined string in a private preferences file named
 * after the username. It appears as tappable tags whenever the keyword box is empty. Deleting a
 * good, or submitting a new price from the edit dialog, sets the activity result to OK and runs
 * the search again to refresh the list.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.entity.ShopSearchData;
import com.zaltatia.yjy.ui.entity.ShopSearchInfo;
import com.zaltatia.yjy.ui.entity.ShopSearchList;
import com.zaltatia.yjy.ui.widget.FlowTagGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.LogUtils;
import unnamed.MicroShopAdapter2;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.SelectableTextView;
import unnamed.ShareHelper;

public class MyShopSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter holds this same list instance. It is cleared and refilled in place, so a call to
     * notifyDataSetChanged is enough to update the rows.
     */
    private ArrayList<ShopSearchList> goodsData = new ArrayList<>();
    private MicroShopAdapter2 goodsAdapter;
    private ListView goodsList;
    private RequestQueue requestQueue;
    private Context context;
    /**
     * A response clears goodsData first only when page is 1. The delete and price flows set page
     * back to 1 before they search again.
     */
    private int page = 1;//页面从一开始

    private FlowTagGroup historyTagGroup;
    private EditText keywordEdit;
    private EditText priceEdit;
    private TextView noDataText;
    private TextView searchText;
    private TextView originalPriceText;
    private TextView bigMoneyText;
    private TextView smallMoneyText;
    private TextView profitText;
    private CommonDialog deleteDialog;
    private CommonDialog loadingDialog;
    private Dialog editDialog;
    /**
     * Formats every amount in the edit dialog with exactly two decimals, so 5 is shown as "5.00".
     */
    private DecimalFormat priceFormat;
    /**
     * The agent price of the good open in the edit dialog, kept as text. It is the lowest price
     * checkPrice accepts and the base for the profit shown.
     */
    private String agentPrice;
    /**
     * The last number parsed from the price box. It keeps its previous value when the box becomes
     * empty.
     */
    private float inputPrice;
    private String username;
    private SharedPreferences preferences;
    private SharedPreferences.Editor historyEditor;
    /**
     * The in-memory history, newest keyword first. loadHistory replaces it, and saveHistory
     * rebuilds it in place from preferences.
     */
    private List<String> historyList;
    private ViewGroup.MarginLayoutParams tagParams;
    private LinearLayout historyLayout;
    /**
     * showEditDialog sets this and submitPrice sends it. A good's edit dialog must therefore be
     * opened before a price can be submitted.
     */
    private String goodsOpenId;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_serch_activity);
        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        username = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();
        // The preferences file name includes the username, so each account on the device keeps its
        // own history. The editor is kept for the writes in saveHistory.
        preferences = getSharedPreferences("goodssearch" + username, Context.MODE_PRIVATE);
        historyEditor = preferences.edit();
        historyList = new ArrayList<>();
        initView();
    }

    private void initView() {
        priceFormat = new DecimalFormat("#0.00");
        findViewById(R.id.head_img_left).setOnClickListener(this);
        searchText = (TextView) findViewById(R.id.search_tv);
        searchText.setOnClickListener(this);
        keywordEdit = (EditText) findViewById(R.id.head_et);
        // This watcher uses goodsAdapter, noDataText and historyLayout, which are assigned later
        // in initView and in loadHistory. It works because the box cannot change before initView
        // returns.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box clears the last results and hides the "no data" text. History
                // is shown only if there is some. Typing any text hides history but does not start
                // a search.
                if (charSequence.length() == 0) {
                    goodsData.clear();
                    goodsAdapter.notifyDataSetChanged();
                    noDataText.setVisibility(View.GONE);
                    if (historyList.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        keywordEdit.requestFocus();
        noDataText = (TextView) findViewById(R.id.no_data_tv);
        goodsList = (ListView) findViewById(R.id.goods_list);
        // The adapter shares goodsData by reference. Delete taps return through the listener below
        // with the row position.
        goodsAdapter = new MicroShopAdapter2(context, goodsData, this);
        goodsList.setAdapter(goodsAdapter);
        goodsAdapter.setListener(new MicroShopAdapter2.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                showDeleteDialog(position);
            }
        });

        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The guard skips negative positions before the list is indexed.
                if (i >= 0) {
                    ShopSearchList data = goodsData.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.getGoods_url());
                    bundle.putString("title", getResources().getString(R.string.good_info));
                    // Opens the good's page in the web activity. The title is a fixed localized
                    // string, not the good's own title.
                    BaseActivity.openActivityWithBundle(context, WebTitleActivity.class, bundle);
                }
            }
        });
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        // loadHistory must run here because it assigns historyLayout and historyTagGroup, which
        // the watcher and the tag display use.
        loadHistory();
    }

    private void loadHistory() {
        historyLayout = (LinearLayout) findViewById(R.id.history_ll);
        historyTagGroup = (FlowTagGroup) findViewById(R.id.history);
        // History is stored as one string of keywords joined by commas, newest first. For example,
        // "shoes,bag" gives the entries shoes and bag. A missing or empty value leaves historyList
        // empty.
        String history = preferences.getString("my_shop_search", "");
        if (!TextUtils.isEmpty(history)) {
            List<String> his = new ArrayList<>();
            String[] historyStr = history.split(",");
            for (String aHistoryStr : historyStr) {
                his.add(aHistoryStr);
            }
            historyList = his;
        }
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

        // All tags share one layout params object, with 10-pixel margins on every side.
        tagParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tagParams.leftMargin = 10;
        tagParams.rightMargin = 10;
        tagParams.topMargin = 10;
        tagParams.bottomMargin = 10;
        showHistoryTags();
    }

    private void searchGoods() {
        // The first call only creates the loading dialog and does not show it. Later calls show it
        // if it is not already visible.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The keyword is sent exactly as typed, even when empty. No page number goes into the
        // parameters.
        params.put("keyword", keywordEdit.getText().toString());
        GsonRequest<ShopSearchInfo> goodsRequest = new GsonRequest<>(ApiUrls.myShopSearchUrl, ShopSearchInfo.class,
                new ResponseCallbacks.SuccessListener<ShopSearchInfo>() {
                    @Override
                    public void onResponse(ShopSearchInfo info) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // page is 1 on every path in this class, so each response replaces the
                        // previous results instead of adding to them.
                        if (page == 1) {
                            goodsData.clear();
                        }
                        // A result code of 10000 counts as success. Any other code shows the
                        // server's message and leaves the list cleared.
                        if (info.getResult().getCode() == 10000) {
                            ShopSearchData data = info.getData();
                            if (data != null) {
                                ArrayList<ShopSearchList> lists = data.getList();
                                if (lists != null && lists.size() > 0) {
                                    goodsData.addAll(lists);
                                }
                                // The keyword goes into history whenever the response carries a
                                // data object, even if no goods matched.
                                saveHistory();
                            } else {
                                Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        goodsAdapter.notifyDataSetChanged();
                        if (goodsData.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            noDataText.setVisibility(View.GONE);
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On a request error, the list keeps its current contents and a generic failure
                // toast is shown.
                Toast.makeText(context, getResources().getString(R.string.get_goods_message_fauiler), Toast.LENGTH_SHORT).show();

                goodsAdapter.notifyDataSetChanged();
                if (goodsData.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setVisibility(View.GONE);
                }
            }
        }, params, context);
        requestQueue.add(goodsRequest);
    }

    /**
     * Rebuilds historyList from the stored entries, adding the current keyword first if it is new.
     */
    public void saveHistory() {
        // The list is rebuilt from preferences, not kept as it was, so it always matches what is
        // stored.
        historyList.clear();
        String keywordStr = keywordEdit.getText().toString();
        String history = preferences.getString("my_shop_search", "");
        if (!TextUtils.isEmpty(history)) {
            for (String aHistoryStr : history.split(",")) {
                historyList.add(aHistoryStr);
            }
        }

        // Only a keyword equal to a stored entry counts as already present.
        if (!TextUtils.isEmpty(keywordStr) && !(historyList.contains(keywordStr))) {
            // The new keyword is put in front of the stored string. For example, stored "bag" and
            // keyword "shoes" give "shoes,bag". With nothing stored the result is "shoes,", and
            // split drops the trailing empty entry when it is read back.
            historyEditor.putString("my_shop_search", keywordStr + "," + history);
            // commit writes synchronously, so later reads in loadHistory or saveHistory see the
            // new value.
            historyEditor.commit();
            historyList.add(0, keywordStr);
        }

        LogUtils.log("mHistory" + historyList);

        showHistoryTags();
    }

    /**
     * Shows historyList as tags, in place of the ones shown before.
     */
    private void showHistoryTags() {
        // Clearing the group first keeps the old tags from piling up when this runs again after
        // each successful search.
        historyTagGroup.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            SelectableTextView temp = new SelectableTextView(this);
            temp.setText(historyList.get(i));
            temp.setTextColor(getResources().getColor(R.color.main_text_color));
            temp.setBackgroundResource(R.drawable.bg_comment_attribute_off);
            historyTagGroup.addView(temp, tagParams);
            // A tag takes two taps to use. The first tap sets its selected flag. The second copies
            // its text into the keyword box, moves the cursor to the end and clears the flag.
            // Filling the box fires the keyword watcher, which hides history but does not search.
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectableTextView textTag = (SelectableTextView) v;
                    if (textTag.selected) {
                        keywordEdit.setText(textTag.getText().toString());
                        keywordEdit.setSelection(keywordEdit.getText().toString().length());
                        textTag.selected = false;
                    } else {
                        textTag.selected = true;
                    }
                }
            });
        }
    }

    /**
     * The position is fixed when the dialog opens and is used to index goodsData on confirm, so
     * the list must not change in between.
     */
    private void showDeleteDialog(final int position) {
        deleteDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteGoods(position);
                deleteDialog.dismiss();
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        TextView contentText = new TextView(context);
        contentText.setTextColor(getResources().getColor(R.color.main_text_color));
        contentText.setText(getResources().getString(R.string.shifou_delete_goods));
        deleteDialog.addContentView(contentText);
        deleteDialog.show();


    }

    private void deleteGoods(int position) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String url = ApiUrls.myShopDelUrl;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        // The server identifies the good by its gopenid, taken from the row at the given position.
        params.put("gopenid", goodsData.get(position).getGopenid());
        GsonRequest<ResultInfo> deleteRequest = new GsonRequest<>(url, ResultInfo.class, new ResponseCallbacks.SuccessListener<ResultInfo>() {
            @Override
            public void onResponse(ResultInfo info) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (info.getResult().getCode() == 10000) {
                    // RESULT_OK tells the launching activity that the shop's contents changed. The
                    // list is then refreshed by a new search with the current keyword.
                    MyShopSearchActivity.this.setResult(RESULT_OK);
                    Toast.makeText(context, getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
                    page = 1;
                    searchGoods();

                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(deleteRequest);
    }

    /**
     * Opens a centered, full-width dialog to reprice one good. It is filled in with the agent
     * price as the lower limit, the current price and the profit. Confirm and cancel go to this
     * activity's onClick by view id.
     */
    public void showEditDialog(ShopSearchList data) {
        editDialog = new Dialog(context, R.style.DialgStyle);
        Window dialogWindow = editDialog.getWindow();
        View showView = LayoutInflater.from(context).inflate(
                R.layout.edit_goods_dialog, null);
        priceEdit = (EditText) showView.findViewById(R.id.price_et);
        originalPriceText = (TextView) showView.findViewById(R.id.original_tv);
        bigMoneyText = (TextView) showView.findViewById(R.id.big_money);
        smallMoneyText = (TextView) showView.findViewById(R.id.small_money);
        profitText = (TextView) showView.findViewById(R.id.profit_tv);
        goodsOpenId = data.getGopenid();
        originalPriceText.setText(data.getAgent_price() + getResources().getString(R.string.Alliance_yuan));
        // The profit arrives as text and is parsed, then reformatted to two decimals.
        profitText.setText(priceFormat.format(Float.parseFloat(data.getProfit())) + getResources().getString(R.string.Alliance_yuan));
        smallMoneyText.setText(data.getAgent_price());
        bigMoneyText.setText(data.getUsgoods_price());
        agentPrice = data.getAgent_price();
        showView.findViewById(R.id.cancle_tv).setOnClickListener(this);
        showView.findViewById(R.id.confirm_tv).setOnClickListener(this);
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A lone decimal point is cleared. Clearing it fires this watcher again, this time
                // with empty text.
                if (priceEdit.getText().toString().equals(".")) {
                    priceEdit.setText("");
                }
                String inputPriceStr = priceEdit.getText().toString();
                if (!inputPriceStr.equals("")) {
                    inputPrice = Float.parseFloat(inputPriceStr);
                }
                // Profit is the typed price minus the agent price. For example, typing 25 against
                // an agent price of 20 shows "5.00". When the box is empty, the branch below
                // replaces this with the negative agent price, "-20.00".
                float profit = inputPrice - Float.parseFloat(agentPrice);
                profitText.setText(priceFormat.format(profit) + getResources().getString(R.string.Alliance_yuan));
                if (!inputPriceStr.isEmpty()) {
                    // A zero or negative price sets the shown price to 0 and clears the box, which
                    // again fires this watcher with empty text.
                    if (inputPrice <= 0) {
                        bigMoneyText.setText("0");
                        priceEdit.setText("");
                    } else {
                        bigMoneyText.setText(priceFormat.format(inputPrice));
                    }
                } else {
                    bigMoneyText.setText("0");
                    profitText.setText("-" + priceFormat.format(Float.parseFloat(agentPrice)) + getResources().getString(R.string.Alliance_yuan));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keep at most two digits after the decimal point
                String s = editable.toString();
                // posDot is -1 when there is no point and 0 when the point comes first; both cases
                // are left alone. For "12.345" the point is at 2 and three digits follow it, so
                // the character at index 5 is deleted, leaving "12.34".
                int posDot = s.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                if (s.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        dialogWindow.setContentView(showView);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        editDialog.show();
    }

    public void shareGoods(ShopSearchList goods) {
        // Shares the good's image, share link, shop price, market price and title under the app's
        // name label.
        ShareHelper.getInstance().share(context, getResources().getString(R.string.app_name_super_value),
                goods.getImg(), goods.getGoods_url_share(), goods.getUsgoods_price(),
                goods.getMarket_price(), goods.getTitle());
    }

    public void shareGoodsWithProfile(final ShopSearchList goods) {
        // The nickname and avatar are read before the permission request, so the callback can use
        // them as final locals.
        final String nickname = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getName();
        final String headPic = PreferenceStore.getInstance(context).getLoginData().getBase().getProfiles().getHeadpic();
        // Runtime permissions start at API 23. On older versions the poster is shared directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        ShareHelper.getInstance().sharePoster(context, goods.getTitle(),
                                goods.getImg(), goods.getGoods_url_share(), goods.getUsgoods_price(),
                                nickname, headPic);
                    } else {
                        showPermissionDenied("读写");
                    }
                }
            });
        } else {
            ShareHelper.getInstance().sharePoster(context, goods.getTitle(),
                    goods.getImg(), goods.getGoods_url_share(), goods.getUsgoods_price(),
                    nickname, headPic);
        }
    }

    /**
     * Accepts the price only when the box is not empty and its number is at least the agent price.
     * For example, with an agent price of 20, a price of 19.99 is refused and 20 is accepted. Each
     * refusal shows its own toast.
     */
    private boolean checkPrice() {
        if (InputValidator.getInstance().isEmpty(priceEdit.getText().toString())) {
            showToast(context, getResources().getString(R.string.please_enter_money));
            return false;
        } else if (Float.parseFloat(priceEdit.getText().toString()) < Float.parseFloat(agentPrice)) {
            showToast(context, getResources().getString(R.string.input_price_small));
            return false;
        }
        return true;
    }

    private void submitPrice() {
        // As in searchGoods, the loading dialog is shown only when it already exists.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        String url = ApiUrls.brandAgentAddGoodsUrl;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("gopenid", goodsOpenId);
        // The price is sent as the typed text, which the watcher has limited to two decimals.
        params.put("price", priceEdit.getText().toString());
        GsonRequest<BaseInfo> priceRequest = new GsonRequest<>(url, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo info) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (info.getResult().getCode() == 10000) {
                    MyShopSearchActivity.this.setResult(RESULT_OK);
                    // The edit dialog closes only on success. On failure it stays open, so the
                    // user can change the price and confirm again.
                    editDialog.dismiss();
                    page = 1;
                    searchGoods();
                } else {
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showToast(context, getResources().getString(R.string.get_info_fail));
            }
        }, params, context);
        requestQueue.add(priceRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            // confirm_tv and cancle_tv are in the edit dialog's view, not the activity's layout,
            // and showEditDialog points both at this listener.
            case R.id.confirm_tv:
                if (checkPrice()) {
                    submitPrice();
                }
                break;
            case R.id.cancle_tv:
                editDialog.dismiss();
                break;
            case R.id.search_tv:
                searchGoods();
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent.
        setIntent(intent);
        String keyword = intent.getStringExtra("extra_key_keyword");
        // The keyword only fills the box and fires the keyword watcher; no search starts until the
        // search button is tapped.
        if (!TextUtils.isEmpty(keyword))
            keywordEdit.setText(keyword);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
