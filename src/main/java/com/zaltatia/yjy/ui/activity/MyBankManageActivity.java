/*
 * Manages the user's bank cards in three states: an own-cards tab, an others'-cards tab, and a
 * picker state. The picker state is entered when the starting intent carries a "choose" extra, and
 * tapping a card then returns it to the caller. Each onStart resets paging and runs initViews,
 * which wires views and listeners and ends in updateViewsByMode; that method picks the visible
 * sections and starts the matching request. On the own-cards tab loadBankInfo fetches the default
 * withdrawal card and then calls loadCardList whatever its outcome. The fields page and hasMore
 * are shared by the scroll listener, loadCardList and deleteCard to drive paging.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BankCard;
import com.zaltatia.yjy.ui.entity.BankCardListInfo;
import com.zaltatia.yjy.ui.entity.CashBankInfo;
import com.zaltatia.yjy.ui.entity.ResultInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.BankCardAdapter;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.GlideUtils;
import unnamed.RequestError;
import unnamed.RequestQueue;
import android.support.v4.content.ContextCompat;
import unnamed.ResponseCallbacks;
import unnamed.AppUtils;

public class MyBankManageActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private TextView titleTv;
    private ImageView rightImg;
    private ArrayList<BankCard> cards = new ArrayList<BankCard>();
    private MyListView listView;
    private RequestQueue requestQueue;
    private BankCardAdapter cardAdapter;
    private CommonDialog loadingDialog;
    private View footerView;
    /**
     * False selects the own-cards tab and true the others'-cards tab; it is sent as "is_others" in
     * list requests, handed to the adapter, and passed on to AddBankActivity.
     */
    private boolean showOtherCards;
    private TextView otherCardTv;
    private TextView myCardTv;
    private LinearLayout cardSelectLayout;
    private ImageView topTabImg;
    private View unlockView;
    private RelativeLayout addBtn;
    private MyScrollView scrollView;
    /**
     * Only whether this is null matters: non-null puts the screen in picker state, where item taps
     * return a card.
     */
    private String chooseMode;
    private RelativeLayout bankAddLayout;
    private LinearLayout bankCardLayout;
    private TextView bankTv;
    private ImageView bankImg;
    private TextView bankNameTv;
    private TextView bankNumTv;
    private TextView bankTypeTv;
    private CashBankInfo.DataBean.BankInfoBean bankInfo;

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
        setContentView(R.layout.activity_my_bank_manage);

        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
    }

    @Override
    public void onStart() {

        // A new dialog is built on each onStart; loadCardList only dismisses it if it is showing.
        loadingDialog = new CommonDialog(context);

        // Resetting to page 1 here makes every return to the screen reload the list from the
        // start, for example after AddBankActivity; the old cards stay until the page 1 response
        // clears them.
        page = 1;
        hasMore = false;
        initViews();

        super.onStart();
    }

    /**
     * Next page number to request; loadCardList advances it only after a non-empty page arrives,
     * and tab switches and deletions set it back to 1.
     */
    private int page = 1;
    /**
     * Set true after any non-empty page, so the end of the list is only found by the first empty
     * page that follows.
     */
    private boolean hasMore = false;

    private void initViews() {
        // Read on every onStart, so the mode follows the current intent.
        chooseMode = getIntent().getStringExtra("choose");
        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText(getResources().getString(R.string.mine_bank));

        rightImg = (ImageView) findViewById(R.id.head_img_right);
        // The header add icon starts hidden; updateViewsByMode shows it only in picker state.
        rightImg.setVisibility(View.GONE);
        rightImg.setImageResource(R.mipmap.wd_yhkgl_xz);

        rightImg.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        listView = (MyListView) findViewById(R.id.list_lv);
        addBtn = (RelativeLayout) findViewById(R.id.btn_add);
        addBtn.setOnClickListener(this);
        unlockView = findViewById(R.id.ly_unlock);
        scrollView = (MyScrollView) findViewById(R.id.my_scroll);

        bankTv = (TextView) findViewById(R.id.tx_bank_tv);
        bankAddLayout = (RelativeLayout) findViewById(R.id.tx_bank_add);
        bankCardLayout = (LinearLayout) findViewById(R.id.tx_bank_card);
        bankImg = (ImageView) findViewById(R.id.tx_bank_img);
        bankNameTv = (TextView) findViewById(R.id.tx_bank_name);
        bankNumTv = (TextView) findViewById(R.id.tx_bank_num);
        bankTypeTv = (TextView) findViewById(R.id.tx_bank_type);

        bankAddLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);

        // The footer is attached before setAdapter and removed right after it. On older Android
        // versions a ListView accepts footers later only if one was present when the adapter was
        // set, and here the footer should show only while a further page loads.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        listView.addFooterView(footerView);
        cardSelectLayout = (LinearLayout) findViewById(R.id.card_select_ll);
        myCardTv = (TextView) findViewById(R.id.my_card_tv);
        myCardTv.setOnClickListener(this);
        otherCardTv = (TextView) findViewById(R.id.other_card_tv);
        otherCardTv.setOnClickListener(this);
        topTabImg = (ImageView) findViewById(R.id.top_tab_iv);
        // The adapter holds the same cards list this activity fills, so list changes appear after
        // notifyDataSetChanged; the tab flag given here is later updated through setShowName.
        cardAdapter = new BankCardAdapter(context, cards, showOtherCards);
        listView.setAdapter(cardAdapter);
        listView.removeFooterView(footerView);
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        scrollView.setOnScrollToBottomLintener(new MyScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // hasMore is cleared before the load so further bottom events during the wait and
                // the request do not start duplicate loads; loadCardList sets it again from the
                // response.
                if (hasMore && isBottom) {
                    hasMore = false;
                    listView.addFooterView(footerView);
                    // The one second delay keeps the footer on screen before the next page is
                    // requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadCardList();
                        }
                    }, 1000);

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps act only in picker mode. position indexes cards directly.
                if (chooseMode != null && position < cards.size()) {
                    Intent intent = new Intent();
                    // The caller receives the tapped card under "choose_bank" together with
                    // RESULT_OK.
                    intent.putExtra("choose_bank", cards.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deletion needs confirmation in a dialog; cancelling it does nothing.
                new CommonDialog(context, getResources().getString(R.string.is_delete_bank_card),
                        2,
                        new CommonDialog.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                return;
                            }

                            @Override
                            public void onConfirm() {
                                // position is the row pressed at long-press time; deleteCard reads
                                // the card number from cards at that index when the user confirms.
                                deleteCard(position);
                            }
                        });

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });

        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        updateViewsByMode();
    }

    /**
     * 加载提现默认银行卡信息
     */
    private void loadBankInfo() {
        // Both the success and the error path end by calling loadCardList, so on the own-cards tab
        // the card list request is sent only after this one finishes.
        HashMap params = CommonParams.buildCommonParams(context);

        GsonRequest loadReq = new GsonRequest<CashBankInfo>(ApiUrls.getCashBankInfoUrl, CashBankInfo.class,
                new ResponseCallbacks.SuccessListener<CashBankInfo>() {
                    @Override
                    public void onResponse(CashBankInfo resultInfo) {
                        // Only result code 10000 fills the withdrawal section; any other code
                        // shows the server's message and leaves both layouts as updateViewsByMode
                        // set them.
                        if (resultInfo.getResult().getCode() == 10000) {
                            bankInfo = resultInfo.getData().getBankInfo();
                            // An empty bank_no means no default card is set, so the add entry
                            // replaces the card view.
                            if (!bankInfo.getBank_no().equals("")) {
                                bankAddLayout.setVisibility(View.GONE);
                                bankCardLayout.setVisibility(View.VISIBLE);
                                bankNumTv.setText(bankInfo.getCard_info());
                                bankNameTv.setText(bankInfo.getBank_name());
                                bankTypeTv.setText(bankInfo.getType_desc());
                                // The same image serves as both placeholder and error picture
                                // while the bank icon loads.
                                GlideUtils.displayWithPlaceholderAndError(context,bankInfo.getIcon(), bankImg, R.mipmap.yh_mr, R.mipmap.yh_mr);
                            } else {
                                bankAddLayout.setVisibility(View.VISIBLE);
                                bankCardLayout.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        loadCardList();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                loadCardList();
                Toast.makeText(context, getResources().getString(R.string.get_code_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(loadReq);
    }

    /**
     * Called from initViews and on each tab tap. It sets visibility first and then starts the
     * request for the chosen state, so every call starts a fresh load.
     */
    private void updateViewsByMode() {
        // Picker state hides the withdrawal section, the add button and the tab bar, shows the
        // header add icon, and loads only the card list.
        if (chooseMode != null) {
            bankTv.setVisibility(View.GONE);
            bankAddLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.GONE);

            rightImg.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            cardSelectLayout.setVisibility(View.GONE);
            topTabImg.setVisibility(View.GONE);
            loadCardList();
        } else {
            rightImg.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
            cardSelectLayout.setVisibility(View.VISIBLE);
            topTabImg.setVisibility(View.VISIBLE);
            // Own-cards tab: highlights myCardTv and shows both withdrawal layouts until
            // loadBankInfo's response hides the one that does not apply.
            if (!showOtherCards) {

                topTabImg.setImageResource(R.mipmap.jiantou01);
                myCardTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
                otherCardTv.setTextColor(ContextCompat.getColor(context, R.color.text_color));

                bankTv.setVisibility(View.VISIBLE);
                bankAddLayout.setVisibility(View.VISIBLE);
                bankCardLayout.setVisibility(View.VISIBLE);
                loadBankInfo();

            } else {
                // Others'-cards tab: highlights otherCardTv, hides the withdrawal section and
                // requests the list with "is_others".
                topTabImg.setImageResource(R.mipmap.jiantou02);
                myCardTv.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                otherCardTv.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
                bankTv.setVisibility(View.GONE);
                bankAddLayout.setVisibility(View.GONE);
                bankCardLayout.setVisibility(View.GONE);
                loadCardList();
            }
        }

    }

    public void loadCardList() {
        // Requests one page of cards. The params carry "is_others" = "1" on the others'-cards tab
        // and the page number as text in "p".
        HashMap params = CommonParams.buildCommonParams(context);
        if (showOtherCards) {
            params.put("is_others", "1");
        }
        // The page is captured so the response is handled for the page this request asked for,
        // even if a tab switch or deletion resets page before it returns.
        final int requestPage = page;
        params.put("p", requestPage + "");
        GsonRequest loadReq = new GsonRequest<BankCardListInfo>(ApiUrls.getBankCardUrl, BankCardListInfo.class,
                new ResponseCallbacks.SuccessListener<BankCardListInfo>() {
                    @Override
                    public void onResponse(BankCardListInfo resultInfo) {
                        if (resultInfo.getResult().getCode() == 10000) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }

                            ArrayList<BankCard> bankCards = resultInfo.getData().getList();
                            // A page 1 response replaces the list; later pages append to it.
                            if(requestPage == 1){
                                cards.clear();
                            }

                            // Example: page 1 returns 5 cards, so cards holds 5, page becomes 2
                            // and hasMore turns true. The next bottom scroll requests p=2, and if
                            // that comes back empty hasMore turns false and the no-more toast
                            // shows.
                            if (bankCards != null && bankCards.size() > 0) {
                                hasMore = true;
                                page = requestPage + 1;
                                cards.addAll(bankCards);
                                unlockView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = false;
                                // An empty first page hides the list and unlockView instead of
                                // showing a toast.
                                if (requestPage == 1) {
                                    unlockView.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                }else{
                                    showToast(context, context.getString(R.string.xrecycler_no_more));
                                }

                            }
                        } else {
                            // On any other result code paging stops and the server message is
                            // shown; the list keeps its current cards.
                            hasMore = false;
                            if (listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(footerView);
                            }
                            Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Runs for every response that reaches this listener, whatever its result
                        // code.
                        cardAdapter.notifyDataSetChanged();
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request hides the footer and closes the dialog, and hasMore is set
                // false so scrolling starts no retry; the next load started from onStart, a tab
                // tap or a deletion sets it again. page keeps its value.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                hasMore = false;
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT)
                        .show();
            }
        }, params, context);
        this.requestQueue.add(loadReq);
    }

    private void deleteCard(int position) {
        // Sends the number of the card at position to the delete endpoint. On success it resets
        // paging and reloads page 1, so the list is rebuilt from the server instead of the row
        // being removed locally.
        HashMap params = CommonParams.buildCommonParams(context);

        params.put("card_no", cards.get(position).getCard_no());

        GsonRequest loadReq = new GsonRequest<ResultInfo>(ApiUrls.delBankCardUrl, ResultInfo.class,
                new ResponseCallbacks.SuccessListener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo.getResult().getCode() == 10000) {
                            Toast.makeText(context, getResources().getString(R.string.delete_sucess), Toast.LENGTH_SHORT)
                                    .show();
                            page = 1;
                            // hasMore is cleared so a bottom scroll cannot request an old page
                            // while page 1 reloads.
                            hasMore = false;
                            loadCardList();
                        } else {
                            Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT)
                        .show();
            }
        }, params, context);
        this.requestQueue.add(loadReq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            // The bottom add button and the header add icon both open AddBankActivity, passing the
            // current tab flag as "other"; the list reloads from page 1 on the next onStart.
            case R.id.btn_add:
            case R.id.head_img_right:
                Intent intent = new Intent(context, AddBankActivity.class);
                intent.putExtra("other", showOtherCards);
                startActivity(intent);
                break;
            case R.id.my_card_tv:
                // Switching tabs updates the adapter's flag, resets page to 1 and reruns
                // updateViewsByMode, which starts the loads for the new tab; the old cards stay
                // until the page 1 response replaces them.
                showOtherCards = false;
                cardAdapter.setShowName(showOtherCards);
                page = 1;
                updateViewsByMode();
                break;

            case R.id.other_card_tv:
                // Same steps as for my_card_tv, with the flag set to true.
                showOtherCards = true;
                cardAdapter.setShowName(showOtherCards);
                page = 1;
                updateViewsByMode();
                break;

            // Both the add entry and the default card view open WithDrawBankActivity.
            case R.id.tx_bank_add:
                openActivity(context, WithDrawBankActivity.class);
                break;
            case R.id.tx_bank_card:
                openActivity(context, WithDrawBankActivity.class);
                break;


        }
    }


}
