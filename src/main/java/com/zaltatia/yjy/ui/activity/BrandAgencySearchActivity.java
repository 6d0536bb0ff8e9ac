/*
 * Shows a two-level category picker (categories in a list, the selected category's sub-classes in
 * a grid) above a keyword box that can search by goods name or by company name. The "from" extra,
 * kept in fromSource, chooses which category endpoint loadClassify calls and which result screen
 * each tap or search opens, for the four keys agency, alliance, main and groups. onCreate must run
 * initViews, then initData, then initListeners: initData reads fromSource set in initViews, and
 * initListeners attaches clicks to popup tabs created in initData. classifyList and subClassList
 * are owned by the adapters and filled in place by the response callback and the category tap.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BrandAgencySearchClassify;
import com.zaltatia.yjy.ui.entity.BrandAgencySearchInfo;
import com.zaltatia.yjy.ui.entity.BrandAgencySearchSubClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.FilterPopupWindow;
import unnamed.GsonRequest;
import unnamed.InputValidator;
import unnamed.RequestQueue;
import unnamed.RequestError;
import unnamed.ResponseCallbacks;
import unnamed.BrandAgencySearchSubClassAdapter;
import unnamed.BrandAgencySearchClassifyAdapter;

/**
 * 品牌代理-搜索
 */
public class BrandAgencySearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity; used for adapters, the loading dialog, request parameters and intents.
     */
    private Context context;

    private ListView classifyListView;
    private GridView subClassGridView;
    private BrandAgencySearchClassifyAdapter classifyAdapter;
    private BrandAgencySearchSubClassAdapter subClassAdapter;
    /**
     * Backs classifyAdapter; it is only cleared and refilled, never reassigned, so the adapter
     * keeps seeing the same list.
     */
    private ArrayList<BrandAgencySearchClassify> classifyList;
    /**
     * Backs subClassAdapter and is what the grid's tap positions index into.
     */
    private ArrayList<BrandAgencySearchSubClass> subClassList;
    /**
     * Last category list taken from a successful response, copied into classifyList.
     */
    private ArrayList<BrandAgencySearchClassify> classifyData;

    private RequestQueue requestQueue;
    /**
     * Gcopenid of the most recently tapped category, written by the category click listener.
     */
    private String selectedGcopenid;
    private CommonDialog loadingDialog;

    private View allChooseView;
    private EditText searchEdit;
    private TextView cancelButton, searchButton;
    private View popupView;
    /**
     * Drop-down holding the goods and company tabs that switch searchMode.
     */
    private FilterPopupWindow popupWindow;
    private TextView goodsTab, companyTab, chooseText;
    private View noChoiceView;

    /**
     * Only the tv_goods and tv_company taps change it; onClick's search branch acts only on 1 or
     * 2.
     */
    private int searchMode = 1;//搜索的类型(1品名,2公司名)
    /**
     * Read from the "from" extra; when it matches none of the four keys below, no category request
     * is sent and sub-class taps open nothing.
     */
    private String fromSource;
    private final String agencyKey = "agency";//品牌代理
    private final String allianceKey = "alliance";//品牌联盟
    private final String mainKey = "main";//首页-搜索
    private final String groupsKey = "groups";//拼团

    /**
     * Read from the "type" extra; the value "edittext" makes the soft keyboard open after 500 ms,
     * both on start and again once categories load.
     */
    private String searchType;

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
        setContentView(R.layout.activity_brandagency_search);
        context = this;
        // Fetched before initData because loadClassify adds its request to this queue.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        // Looked up before the extras are read because the keyboard timer task uses searchEdit.
        searchEdit = findViewById(R.id.et_search);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromSource = bundle.getString("from");
            searchType = bundle.getString("type");

            // The TimerTask runs once, 500 ms later, on the Timer's own thread and asks the input
            // method service to show the keyboard for searchEdit.
            if (searchType != null && searchType.equals("edittext")) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(searchEdit, 0);
                    }
                }, 500);
            }
        }

        classifyListView = findViewById(R.id.listview);
        subClassGridView = findViewById(R.id.gridview);
        allChooseView = findViewById(R.id.all_choose);
        searchButton =  findViewById(R.id.tv_search);
        cancelButton =  findViewById(R.id.tv_cancle);
        chooseText =  findViewById(R.id.tv_choose);
    }

    /**
     * Wires the adapters to the still-empty lists, shows the loading dialog, builds the
     * goods/company popup and then starts the category request chosen by fromSource.
     */
    @SuppressLint("WrongConstant")
    private void initData() {
        //分类列表
        classifyList = new ArrayList<BrandAgencySearchClassify>();
        subClassList = new ArrayList<BrandAgencySearchSubClass>();

        // Adapters get the list objects themselves, so later clear/addAll plus
        // notifyDataSetChanged is enough to refresh the views.
        classifyAdapter = new BrandAgencySearchClassifyAdapter(context, classifyList);
        classifyListView.setAdapter(classifyAdapter);
        subClassAdapter = new BrandAgencySearchSubClassAdapter(context, subClassList);
        subClassGridView.setAdapter(subClassAdapter);

        //加载
        loadingDialog = new CommonDialog(context);
        loadingDialog.show();

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // Tabs are found here rather than in initViews; initListeners relies on them already
        // existing.
        popupView = View.inflate(context, R.layout.pw_all_choose, null);
        goodsTab = (TextView) popupView.findViewById(R.id.tv_goods);
        companyTab = (TextView) popupView.findViewById(R.id.tv_company);
        noChoiceView = popupView.findViewById(R.id.all_no);

        // 创建PopupWindow对象
        popupWindow = new FilterPopupWindow( WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 可聚焦
        popupWindow.setTouchable(true);// 可点击
        popupWindow.setOutsideTouchable(true);// 外部可点击
        BitmapDrawable bDrawable = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(bDrawable);
        popupWindow.setContentView(popupView);// 设置要显示的视图
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //品牌代理
        if (agencyKey.equals(fromSource)) {
            loadClassify(ApiUrls.brandAgentClassListsUrl);
            //品牌联盟
        } else if (allianceKey.equals(fromSource)) {
            loadClassify(ApiUrls.supplyClassListUrl);
            //首页-搜索
        } else if (mainKey.equals(fromSource)){
            loadClassify(ApiUrls.supplyClassListUrl);
            //拼团
        } else if (groupsKey.equals(fromSource)) {
            loadClassify(ApiUrls.supplyClassListUrl);
        }
    }

    /**
     * 加载分类信息
     */
    private void loadClassify(String url) {
        // 代理品牌-搜索-分类
        GsonRequest<BrandAgencySearchInfo> agencySearchRequest = new GsonRequest<BrandAgencySearchInfo>(url, BrandAgencySearchInfo.class,
                new ResponseCallbacks.SuccessListener<BrandAgencySearchInfo>() {
                    @Override
                    public void onResponse(BrandAgencySearchInfo response) {
                        // Closed first so the dialog is gone whatever the result code is.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        int code = response.getResult().getCode();
                        // 10000 is the success code; any other code shows the server's message as
                        // a toast and leaves both lists unchanged.
                        if (code == 10000) {
                            if (searchType != null && searchType.equals("edittext")) {
                                //弹出软键盘
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    public void run() {
                                        InputMethodManager inputManager =
                                                (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.showSoftInput(searchEdit, 0);
                                    }
                                }, 500);
                            }

                            // Clear then addAll keeps the adapter's list reference; a reply with
                            // three categories leaves exactly three rows.
                            classifyList.clear();
                            classifyData = response.getData().getList();
                            classifyList.addAll(classifyData);
                            classifyAdapter.notifyDataSetChanged();

                            // The first category is shown by default: if it has five sub-classes
                            // the grid shows five cells; an empty category list or a null
                            // sub_class adds nothing.
                            if (!classifyList.isEmpty()) {
                                ArrayList<BrandAgencySearchSubClass> subList = classifyList.get(0).getSub_class();
                                if (subList != null) {
                                    subClassList.addAll(subList);
                                }
                            }
                            subClassAdapter.notifyDataSetChanged();

                        } else {
                            showToast(context, response.getResult().getMsg());
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Network or parse failure: the dialog closes and the error's message is
                        // shown as a toast.
                        showToast(context, error.getMessage());
                    }
                }, CommonParams.buildCommonParams(context), context);
        requestQueue.add(agencySearchRequest);
    }

    /**
     * Sets up category and sub-class taps, the text watcher that swaps cancel and search buttons,
     * and click handling for the buttons and popup tabs.
     */
    private void initListeners() {
        //分类被点击
        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first so the grid shows only the tapped category's sub-classes, not
                // those of earlier picks.
                subClassList.clear();
                // Lets the adapter mark the tapped row as selected.
                classifyAdapter.setSelectedPosition(position);
                selectedGcopenid = classifyList.get(position).getGcopenid();
                ArrayList<BrandAgencySearchSubClass> subList = classifyList.get(position).getSub_class();
                if (subList != null) {
                    subClassList.addAll(subList);
                    subClassAdapter.notifyDataSetChanged();
                } else {
                    ArrayList<BrandAgencySearchSubClass> newList = new ArrayList<BrandAgencySearchSubClass>();
                    subClassList.addAll(newList);
                    subClassAdapter.notifyDataSetChanged();
                }
            }
        });

        //子分类被点击
        subClassGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes subClassList, which is the list the grid is currently showing.
                String gcopenid = subClassList.get(position).getGcopenid();
                String name = subClassList.get(position).getName();
                Bundle bundle = new Bundle();
                bundle.putString("gcopenid", gcopenid);
                bundle.putString("kindname", name);
                //品牌代理
                if (agencyKey.equals(fromSource)) {
                    openActivityWithBundle(context, ComGoodsListActivity.class, bundle);
                    //品牌联盟
                } else if (allianceKey.equals(fromSource)) {
                    bundle.putString("topname", subClassList.get(position).getName());
                    bundle.putString("from", "search");
                    openActivityWithBundle(context, BrandAllianceGoodsListsActivity.class, bundle);
                    //首页-搜索
                } else if (mainKey.equals(fromSource)) {
                    bundle.putString("topname", subClassList.get(position).getName());
                    openActivityWithBundle(context, GuohuoActivity.class, bundle);
                    //拼团
                } else if (groupsKey.equals(fromSource)) {
                    bundle.putString("topname", subClassList.get(position).getName());
                    openActivityWithBundle(context, TeamGoodsListActivity.class, bundle);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When InputValidator treats the text as empty only cancel is visible; once it
                // holds text only search is visible, so one of the two buttons is always shown.
                String keyword = searchEdit.getText().toString();
                boolean keywordEmpty = InputValidator.getInstance().isEmpty(keyword);
                if (keywordEmpty) {
                    cancelButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // All six views route to onClick below, which switches on the view id.
        searchButton.setOnClickListener(this);//搜索
        cancelButton.setOnClickListener(this);//取消
        allChooseView.setOnClickListener(this);//展示全部
        goodsTab.setOnClickListener(this);//商品搜索
        companyTab.setOnClickListener(this);//公司搜索
        noChoiceView.setOnClickListener(this);//不选择
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: cancel closes the screen, search launches a result screen, and
        // the remaining ids open, close or pick from the popup.
        switch (v.getId()) {
            case R.id.tv_cancle://取消
                finish();
                break;
            // Routes first by searchMode, then by fromSource; every branch passes the typed text
            // as the "keyword" extra.
            case R.id.tv_search://搜索
                String keyword = searchEdit.getText().toString();
                //商品
                if (searchMode == 1) {
                    //品牌代理
                    if (fromSource.equals(agencyKey)) {
                        Intent intent = new Intent(context, ComGoodsListActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        // Clearing the field fires afterTextChanged, which switches back to
                        // showing the cancel button.
                        searchEdit.setText("");
                        //品牌联盟
                    } else if (fromSource.equals(allianceKey)) {
                        Intent intent = new Intent(context, BrandAllianceGoodsListsActivity.class);
                        intent.putExtra("from", "search");
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        searchEdit.setText("");
                        //首页-搜索
                    } else if (fromSource.equals(mainKey)) {
                        Intent intent = new Intent(context, GuohuoActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        searchEdit.setText("");
                        //拼团
                    } else if (groupsKey.equals(fromSource)) {
                        Intent intent = new Intent(context, TeamGoodsListActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        searchEdit.setText("");
                    }
                    //公司
                } else if (searchMode == 2) {
                    //品牌代理
                    if (fromSource.equals(agencyKey)) {
                        Intent intent = new Intent(context, BrandAgencySearchDetailActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        //品牌联盟
                    } else if (fromSource.equals(allianceKey)) {
                        Intent intent = new Intent(context, BrandAllianceSearchDetailActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        //首页-搜索
                    } else if (fromSource.equals(mainKey)) {
                        Intent intent = new Intent(context, BrandAllianceSearchDetailActivity.class);
                        intent.putExtra("keyword", keyword);
                        startActivity(intent);
                        searchEdit.setText("");
                        //拼团
                    } else if (fromSource.equals(groupsKey)) {
                        Intent intent = new Intent(context, BrandAllianceSearchDetailActivity.class);
                        intent.putExtra("keyword", keyword);
                        // Only the groups source adds is_team "1" to the shared alliance detail
                        // screen.
                        intent.putExtra("is_team", "1");
                        startActivity(intent);
                        searchEdit.setText("");
                    }
                }
                break;

            case R.id.all_choose://展示全部
                // Opens the goods/company popup anchored just below the all_choose view.
                popupWindow.showAsDropDown(allChooseView);
                break;

            // Closes the popup and leaves searchMode unchanged.
            case R.id.all_no:
                popupWindow.dismiss();
                break;

            // Selecting goods copies the tab's label into chooseText, switches the hint to the
            // goods-name prompt and sets searchMode to 1.
            case R.id.tv_goods:
                String goods_text = goodsTab.getText().toString();
                searchEdit.setHint(getResources().getString(R.string.agency_please_input_goods_name));
                chooseText.setText(goods_text);
                popupWindow.dismiss();
                searchMode = 1;
                break;

            // Selecting company does the same with the company label and hint and sets searchMode
            // to 2.
            case R.id.tv_company:
                String company_text = companyTab.getText().toString();
                chooseText.setText(company_text);
                searchEdit.setHint(getResources().getString(R.string.agency_please_input_company_name));
                popupWindow.dismiss();
                searchMode = 2;
                break;
        }
    }
}
