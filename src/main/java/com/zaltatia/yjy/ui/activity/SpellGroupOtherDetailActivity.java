/*
 * Shows the detail page for one group-buy order, identified by the "order_sn" extra, and lets the
 * user share it or leave. initViews wires the header and the "like" goods grid, then calls
 * loadDetail, which asks the server for the order and, based on the status string, shows one of
 * three page states: in progress, succeeded or failed. The static isTeamOpen flag, seeded from
 * PreferenceStore under the order number, decides whether leaving an in-progress group first shows
 * a reminder to invite friends. Sharing and the reminder both store false for the order, so the
 * reminder appears at most once per order. Back navigation depends on the "from" extra.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.Goods;
import com.zaltatia.yjy.ui.entity.SpellGroupData;
import com.zaltatia.yjy.ui.entity.SpellGroupInfo;
import com.zaltatia.yjy.ui.entity.Team;
import com.zaltatia.yjy.ui.widget.GridViewWithHeaderAndFooter;
import com.zaltatia.yjy.ui.widget.MeGridView;
import com.zaltatia.yjy.ui.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityRegistry;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DateUtil;
import unnamed.GroupLikeAdapter;
import unnamed.GsonRequest;
import unnamed.ImageDisplayHelper;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.BitmapSaver;
import com.nostra13.universalimageloader.core.assist.FailReason;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.ScreenUtils;
import unnamed.ShareHelper;
import unnamed.TeamHeadAdapter;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class SpellGroupOtherDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView rightImage, goodsImage, dialogImage, stepOneImage, stepTwoImage;
    private TextView titleText, dialogNameText, dialogPriceText, dialogNumText, inviteText, joinText, openToText, failHintText,
            peopleText, hourText, minuteText, secondText, addText, sendText, backText, goodInfoText, goodNameText, numText, priceText,
            openText, paySuccessText, startTimeText, frontHintText, afterHintText, fullHintText;
    private LinearLayout goodLayout, underLayout, fullLayout, needToKnowLayout, goodInfoLayout, oneStepLayout, twoStepLayout, shareLayout;
    private MyListView sizeList;
    private GridView fullPhotoGrid;
    private MeGridView underPhotoGrid;
    private View headerView;
    private CountdownView countdownView;
    private RequestQueue requestQueue;
    private GridViewWithHeaderAndFooter listView;
    private CommonDialog loadingDialog, confirmDialog;
    private Dialog addDialog, shareDialog;
    private Context context;
    private String orderSn;
    private GroupLikeAdapter goodsAdapter;
    private TeamHeadAdapter teamPhotoAdapter;
    /**
     * Static, so it is shared by every instance of this activity; initViews overwrites it with the
     * stored value for the current order each time a page is created.
     */
    private static boolean isTeamOpen = true;
    private SpellGroupData spellGroupData;
    private Timer timer;
    /**
     * Starting clock for countdownTask, counted down one step per run; with these values the text
     * shows 01:23:45 counting toward 00:00:00.
     */
    private int hours = 1, minutes = 23, seconds = 45;
    /**
     * Backing list for the member-avatar adapter; showTeamMembers refills it in place.
     */
    private ArrayList<Team> teamList = new ArrayList<>();
    /**
     * Backing list for goodsAdapter, which is built in initViews around this exact instance;
     * loadDetail replaces its contents, so the adapter sees new goods without being recreated.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Value of the "from" extra; "alliance_order" sends the user to an order screen on leaving
     * instead of simply finishing.
     */
    private String fromSource;

    /* 每次执行倒数一秒并刷新时分秒，倒数结束后重新加载详情 */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, so the counter and TextView updates
            // are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Borrows like a clock: from 1:00:00 the next run gives hours 0, minutes 59,
                    // seconds 59; from 0:01:00 it gives 0:00:59. Values below 10 are padded with a
                    // leading zero.
                    if (seconds > 0) {
                        seconds--;
                        if (seconds > 9) {
                            secondText.setText("" + seconds);
                        } else {
                            secondText.setText("0" + seconds);
                        }
                    } else if (minutes > 0) {
                        minutes--;
                        if (minutes > 9) {
                            minuteText.setText("" + minutes);
                        } else {
                            minuteText.setText("0" + minutes);
                        }
                        secondText.setText("59");
                        seconds = 59;
                    } else if (hours > 0) {
                        hours--;
                        if (hours > 9) {
                            hourText.setText("" + hours);
                        } else {
                            hourText.setText("0" + hours);
                        }
                        minutes = 59;
                        seconds = 59;
                        // No padding is needed here because both values were just set to 59.
                        minuteText.setText("" + minutes);
                        secondText.setText("" + seconds);
                    } else {
                        // Reached only when all three counters are 0: the timer is stopped and the
                        // detail is fetched again so the page can switch to the group's final
                        // state.
                        timer.cancel();
                        hourText.setText("00");
                        minuteText.setText("00");
                        secondText.setText("00");
                        loadDetail();
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spell_group_self_detail);
        context = this;
        // The shared queue must be in place before initViews, which ends by calling loadDetail.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        initViews();
    }

    private void initViews() {
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);

        // When the extras bundle exists but lacks a key, the field becomes an empty string; when
        // there is no bundle, both fields stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderSn = b.getString("order_sn", "");
            fromSource = b.getString("from", "");
        }
        // Reads the saved reminder flag for this order; updateOrderStatus writes the same key, so
        // later visits to an order whose reminder was shown or which was shared read false.
        isTeamOpen = PreferenceStore.getInstance(context).getBoolean(orderSn);

        // The header is inflated separately and attached to the goods grid below; every view
        // looked up through headerView lives in it, while the title bar views come from the
        // activity layout.
        headerView = LayoutInflater.from(context).inflate(R.layout.spell_group_other_header, null);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("拼团详情");

        goodLayout = (LinearLayout) headerView.findViewById(R.id.good_ll);
        underLayout = (LinearLayout) headerView.findViewById(R.id.under_ll);
        fullLayout = (LinearLayout) headerView.findViewById(R.id.isfull_ll);
        goodInfoLayout = (LinearLayout) headerView.findViewById(R.id.self_good_info_ll);
        needToKnowLayout = (LinearLayout) headerView.findViewById(R.id.need_to_know_ll);
        shareLayout = (LinearLayout) headerView.findViewById(R.id.share_ll);
        goodsImage = (ImageView) headerView.findViewById(R.id.image_iv);
        goodNameText = (TextView) headerView.findViewById(R.id.good_name_tv);
        numText = (TextView) headerView.findViewById(R.id.num_tv);
        priceText = (TextView) headerView.findViewById(R.id.price_tv);
        rightImage = (ImageView) findViewById(R.id.head_img_right);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.mipmap.pplm_fx);
        rightImage.setOnClickListener(this);

        peopleText = (TextView) headerView.findViewById(R.id.people_tv);
        frontHintText = (TextView) headerView.findViewById(R.id.front_hint_tv);

        afterHintText = (TextView) headerView.findViewById(R.id.after_hint_tv);
        countdownView = (CountdownView) headerView.findViewById(R.id.cv_countdownViewTest2);

        underPhotoGrid = (MeGridView) headerView.findViewById(R.id.user_photo_under_hlv);
        addText = (TextView) headerView.findViewById(R.id.add_tv);
        addText.setOnClickListener(this);

        fullPhotoGrid = (GridView) headerView.findViewById(R.id.user_photo_isfull_hlv);
        fullHintText = (TextView) headerView.findViewById(R.id.full_hint_tv);
        openToText = (TextView) headerView.findViewById(R.id.open_to_tv);
        failHintText = (TextView) headerView.findViewById(R.id.fial_hint_tv);

        goodInfoText = (TextView) headerView.findViewById(R.id.good_info_tv);
        // Reads spellGroupData when clicked, so it relies on loadDetail having succeeded first.
        goodInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goods goods = spellGroupData.getGoods();
                Intent intent = new Intent(SpellGroupOtherDetailActivity.this.context, AllianceGoodsDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("url", goods.getGoods_url());
                b.putString("gid", goods.getGopenid());
                b.putString("integral", "0");
                b.putString("is_team", "1");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        startTimeText = (TextView) headerView.findViewById(R.id.start_time_tv);
        oneStepLayout = (LinearLayout) headerView.findViewById(R.id.one_step_ll);
        paySuccessText = (TextView) headerView.findViewById(R.id.pay_sucess_tv);
        openText = (TextView) headerView.findViewById(R.id.open_tv);
        twoStepLayout = (LinearLayout) headerView.findViewById(R.id.two_step_ll);
        inviteText = (TextView) headerView.findViewById(R.id.inivite_tv);
        joinText = (TextView) headerView.findViewById(R.id.cangyu_tv);
        sendText = (TextView) headerView.findViewById(R.id.send_tv);
        backText = (TextView) headerView.findViewById(R.id.back_tv);
        stepOneImage = (ImageView) headerView.findViewById(R.id.one_iv);
        stepTwoImage = (ImageView) headerView.findViewById(R.id.two_iv);

        headerView.findViewById(R.id.qq_share_ll).setOnClickListener(this);
        headerView.findViewById(R.id.wechat_share_ll).setOnClickListener(this);
        headerView.findViewById(R.id.friend_share_ll).setOnClickListener(this);

        listView = (GridViewWithHeaderAndFooter) findViewById(R.id.list_lv);
        // The header goes into the grid before the adapter is set, so the goods scroll together
        // with the whole detail header.
        listView.addHeaderView(headerView);
        goodsAdapter = new GroupLikeAdapter(context, goodsList);
        listView.setAdapter(goodsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index into goodsList is position minus 2; only positions above 0 are
                // handled, and position 0 is ignored.
                if(position > 0){
                    Goods goods = goodsList.get(position - 2);
                    Intent intent = new Intent(SpellGroupOtherDetailActivity.this.context, AllianceGoodsDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("url", goods.getGoods_url());
                    b.putString("gid", goods.getGopenid());
                    b.putString("integral", "0");
                    b.putString("is_team", "1");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });

        initAddDialog();
        initShareDialog();
        loadingDialog = new CommonDialog(context);
        // The first detail request; loadDetail runs again when the countdown task reaches zero.
        loadDetail();
    }

    private void loadDetail() {
        // The request body is the shared common parameters plus this page's order number.
        HashMap<String, String> map = CommonParams.buildCommonParams(context);
        map.put("order_sn", orderSn);
        GsonRequest<SpellGroupInfo> request = new GsonRequest<>(ApiUrls.teamInfoUrl, SpellGroupInfo.class, new ResponseCallbacks.SuccessListener<SpellGroupInfo>() {
            @Override
            public void onResponse(SpellGroupInfo response) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Only code 10000 is handled as a usable reply; any other code shows the server's
                // message as a toast.
                if (response.getResult().getCode() == 10000) {
                    spellGroupData = response.getData();
                    // A status other than "0", "1" or "-1" leaves the page states unchanged, but
                    // the like-goods list below is still updated.
                    if (spellGroupData.getStatus().equals("0")) {// 拼团中
                        showUnfinishedState(spellGroupData);
                    } else if (spellGroupData.getStatus().equals("1")) {// 拼团成功
                        showSuccessState(spellGroupData);
                    } else if (spellGroupData.getStatus().equals("-1")) {// 拼团失败
                        showFailedState(spellGroupData);
                    }

                    ArrayList<Goods> list = spellGroupData.getLike();
                    // A null or empty "like" list keeps the goods already shown instead of
                    // clearing them.
                    if (null != list && list.size() > 0) {
                        goodsList.clear();
                        goodsList.addAll(list);
                    }
                } else
                    showToast(context, response.getResult().getMsg());
                // Called on both branches, so the grid is refreshed even when the reply carried an
                // error code.
                goodsAdapter.notifyDataSetChanged();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Network or parse failures only show a fixed toast; spellGroupData keeps its
                // previous value, null on the first load.
                showToast(context, "获取详情信息失败");
            }
        }, map, context);
        requestQueue.add(request);
    }

    /* 显示商品详情 */
    private void showGoodsInfo(SpellGroupData data) {
        // Used only by showSuccessState; it fills the goods card and shows the member and
        // goods-info sections.
        Goods goods = data.getGoods();
        ImageLoader.getInstance().displayImage(goods.getImg_thumb(), goodsImage, ImageDisplayHelper.getInstance().getOptions(R.mipmap.default_img));
        goodNameText.setText(goods.getName());
        numText.setText("库存" + goods.getNum() + "件");
        priceText.setText("￥" + goods.getPrice());

        fullLayout.setVisibility(View.VISIBLE);
        fullHintText.setVisibility(View.GONE);
        openToText.setVisibility(View.GONE);
        goodInfoLayout.setVisibility(View.VISIBLE);
    }

    /* 显示还有多久过期 */
    private void showCountdown(SpellGroupData data) {
        // The time difference arrives as a string; a value that is not a plain integer makes
        // Long.parseLong throw NumberFormatException.
        long time = Long.parseLong(data.getTimeDifference());
        countdownView.start(time);
    }

    /* 显示拼团的用户 */
    private void showTeamMembers(SpellGroupData data) {
        ArrayList<Team> list = data.getTeam();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // With a null or empty team list nothing changes, so the grid keeps the members and
        // adapter from any earlier load.
        if (null != list && list.size() > 0) {
            teamList.clear();
            teamList.addAll(list);

            // The adapter gets the group size as well as the joined members, so it can lay out the
            // group size rather than only the members present.
            int teamNum = Integer.parseInt(data.getTeam_num());
            teamPhotoAdapter = new TeamHeadAdapter(context, teamList, teamNum);
            int screenWidthSnapHorizon;
            // The grid width is scaled to the group size. Example on a 1080-pixel screen with
            // teamNum 5: 1080 - 20 = 1060, then 1060 * 5 / 10 = 530 pixels, with 30-pixel spacing.
            // From 9 members up, the full width minus 40 is used.
            if (teamNum < 9) {
                screenWidth -= 20;
                screenWidthSnapHorizon = screenWidth * teamNum / 10;
                fullPhotoGrid.setHorizontalSpacing(30);
            } else {
                screenWidth -= 40;
                // Only sizes 9 and 10 change the spacing; larger sizes keep whatever spacing the
                // grid already had.
                switch (teamNum) {
                    case 9:
                        fullPhotoGrid.setHorizontalSpacing(10);
                        break;
                    case 10:
                        fullPhotoGrid.setHorizontalSpacing(5);
                        break;
                }
                screenWidthSnapHorizon = screenWidth;
            }
            fullPhotoGrid.getLayoutParams().width = screenWidthSnapHorizon;
            // One column per group slot, so all members sit in a single row.
            fullPhotoGrid.setNumColumns(Integer.parseInt(data.getTeam_num()));
            fullPhotoGrid.setAdapter(teamPhotoAdapter);
        }
    }

    /* 未完成拼团 */
    private void showUnfinishedState(SpellGroupData data) {
        // In progress: the share button and share row are visible, the hint reads "short N
        // people", and the countdown is started. Steps one and two of the guide are highlighted,
        // while the send and refund steps are not.
        rightImage.setVisibility(View.VISIBLE);
        goodLayout.setVisibility(View.GONE);
        underLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        frontHintText.setText("还差");
        peopleText.setText(data.getNeed());
        afterHintText.setText("人成团，赶快邀请好友一起来成团吧");
        underPhotoGrid.setVisibility(View.GONE);
        addText.setVisibility(View.GONE);
        fullLayout.setVisibility(View.VISIBLE);
        failHintText.setVisibility(View.GONE);
        fullHintText.setVisibility(View.GONE);
        openToText.setVisibility(View.GONE);
        showTeamMembers(data);
        goodInfoLayout.setVisibility(View.VISIBLE);
        goodInfoText.setText(data.getGoods().getTitle());
        startTimeText.setText(DateUtil.formatTime(data.getStarttime()));
        showCountdown(data);
        // The four guide steps use the same highlight resources in all three states; the states
        // differ only in which of sendText and backText is highlighted.
        oneStepLayout.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        paySuccessText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        openText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        twoStepLayout.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        inviteText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        joinText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        stepOneImage.setImageResource(R.mipmap.zjt);
        stepTwoImage.setImageResource(R.mipmap.hszjt);
        sendText.setBackgroundResource(R.drawable.spell_need_know_unselect);
        sendText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        backText.setBackgroundResource(R.drawable.spell_need_know_unselect);
        backText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
    }

    /* 已经成功了的拼团 */
    private void showSuccessState(SpellGroupData data) {
        // Succeeded: the share button is hidden, the goods card and success hint are shown, and
        // the send step is highlighted as well as steps one and two.
        rightImage.setVisibility(View.GONE);
        goodLayout.setVisibility(View.GONE);
        showGoodsInfo(data);
        underLayout.setVisibility(View.GONE);
        fullLayout.setVisibility(View.VISIBLE);
        failHintText.setVisibility(View.VISIBLE);
        failHintText.setText("恭喜，拼团成功");
        fullHintText.setVisibility(View.GONE);
        openToText.setVisibility(View.GONE);
        // The text is set while the view is hidden; nothing in this state makes it visible.
        openToText.setText("再开一个团");
        fullPhotoGrid.setVisibility(View.VISIBLE);
        showTeamMembers(data);
        goodInfoLayout.setVisibility(View.VISIBLE);
        goodInfoText.setText(data.getGoods().getTitle());
        startTimeText.setText(DateUtil.formatTime(data.getStarttime()));
        oneStepLayout.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        paySuccessText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        openText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        twoStepLayout.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        inviteText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        joinText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        stepOneImage.setImageResource(R.mipmap.zjt);
        stepTwoImage.setImageResource(R.mipmap.hszjt);
        sendText.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        sendText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        backText.setBackgroundResource(R.drawable.spell_need_know_unselect);
        backText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
    }

    /* 显示已经失败的拼团 */
    private void showFailedState(final SpellGroupData data) {
        // Failed: the share button is hidden, and openToText becomes a "start another group" link.
        // The refund step is highlighted.
        rightImage.setVisibility(View.GONE);
        goodLayout.setVisibility(View.GONE);
        underLayout.setVisibility(View.GONE);
        fullPhotoGrid.setVisibility(View.VISIBLE);
        fullLayout.setVisibility(View.VISIBLE);
        failHintText.setVisibility(View.VISIBLE);
        fullHintText.setVisibility(View.GONE);
        openToText.setText("再次发起拼团");
        // Captures the data passed in, so the link opens the goods from this load even if
        // spellGroupData is later replaced.
        openToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goods goods = data.getGoods();
                Intent intent = new Intent(SpellGroupOtherDetailActivity.this.context, AllianceGoodsDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("url", goods.getGoods_url());
                b.putString("gid", goods.getGopenid());
                b.putString("integral", "0");
                b.putString("is_team", "1");
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        showTeamMembers(data);
        goodInfoLayout.setVisibility(View.VISIBLE);
        goodInfoText.setText(data.getGoods().getTitle());
        startTimeText.setText(DateUtil.formatTime(data.getStarttime()));
        oneStepLayout.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        paySuccessText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        openText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        twoStepLayout.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        inviteText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        joinText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
        stepOneImage.setImageResource(R.mipmap.zjt);
        stepTwoImage.setImageResource(R.mipmap.hszjt);
        sendText.setBackgroundResource(R.drawable.spell_need_know_unselect);
        sendText.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        backText.setBackgroundResource(R.drawable.spell_need_know_selected_shape);
        backText.setTextColor(ContextCompat.getColor(context, R.color.app_theme_bg));
    }

    private void initAddDialog() {
        // A bottom-anchored, full-width dialog for choosing a quantity. It is built once here and
        // not shown by any code on this page.
        addDialog = new Dialog(context, R.style.MyDialgoStyle);
        View addView = LayoutInflater.from(context).inflate(R.layout.add_dialog, null);
        dialogImage = (ImageView) addView.findViewById(R.id.image_iv);
        dialogNameText = (TextView) addView.findViewById(R.id.name_tv);
        dialogPriceText = (TextView) addView.findViewById(R.id.price_tv);
        dialogNumText = (TextView) addView.findViewById(R.id.num_tv);

        sizeList = (MyListView) addView.findViewById(R.id.size_mlv);

        (addView.findViewById(R.id.close_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });

        (addView.findViewById(R.id.reduce_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current count from numText and writes it back; the buttons keep the
                // count between 1 and 99 and show a toast at either limit.
                int num = Integer.parseInt(numText.getText().toString());
                if (num > 1) {
                    num = num - 1;
                    numText.setText(num + "");
                } else
                    showToast(context, "最少购买数量为1");
            }
        });

        (addView.findViewById(R.id.add_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(numText.getText().toString());
                if (num < 99) {
                    num = num + 1;
                    numText.setText(num + "");
                } else
                    showToast(context, "购买数量超过库存");
            }
        });

        (addView.findViewById(R.id.confirm_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The layout and gravity are applied to the dialog's window after the content view is set,
        // which makes it span the screen width at the bottom.
        Window window = addDialog.getWindow();
        window.setContentView(addView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /* 关闭离开提醒，并按订单号保存状态 */
    private void updateOrderStatus(boolean isOpen) {
        // The in-memory flag is cleared whatever the argument, while the argument is stored under
        // the order number; every caller passes false.
        isTeamOpen = false;
        PreferenceStore.getInstance(context).saveBoolean(orderSn, isOpen);
    }

    private void initShareDialog() {
        // Each share target first dismisses the dialog and marks the order as reminded, then
        // shares the group link with the goods title and price.
        shareDialog = new Dialog(context, R.style.MyDialgoStyle);
        View shareView = LayoutInflater.from(context).inflate(R.layout.item_goods_share, null, false);
        shareView.findViewById(R.id.share_weixin_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                updateOrderStatus(false);

                String imageurl = spellGroupData.getGoods().getImg_thumb();
                String url = spellGroupData.getWeb_team_info();
                LogUtils.log("imageurl:" + imageurl);
                // WeChat receives the thumbnail URL directly; WXSceneSession targets a chat, while
                // the next button uses WXSceneTimeline for moments.
                ShareHelper.getInstance().shareToWechat((Activity) context, imageurl, url, getShareTitle(), getShareContent(), SendMessageToWX.Req.WXSceneSession);
            }
        });
        shareView.findViewById(R.id.share_pyq_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                updateOrderStatus(false);

                String imageurl = spellGroupData.getGoods().getImg_thumb();
                String url = spellGroupData.getWeb_team_info();
                LogUtils.log("imageurl:" + imageurl);
                ShareHelper.getInstance().shareToWechat((Activity) context, imageurl, url, getShareTitle(), getShareContent(), SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        shareView.findViewById(R.id.share_qq_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                updateOrderStatus(false);

                // QQ is handed a saved local image instead of the URL, so the thumbnail is loaded
                // into a Bitmap first.
                String imageurl = spellGroupData.getGoods().getImg_thumb();
                // The share is sent only from onLoadingComplete, so the bitmap handed to
                // BitmapSaver has finished loading.
                ImageLoader.getInstance().loadImage(imageurl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap b) {
                        // If the image fails to load or the load is cancelled, no QQ share is
                        // sent.
                        ShareHelper.getInstance().shareToQQ(context, BitmapSaver.saveBitmap(b, "shareurl"), spellGroupData.getWeb_team_info(), getShareTitle(), getShareContent());
                    }
                });
            }
        });
        shareView.findViewById(R.id.share_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        Window window = shareDialog.getWindow();
        window.setContentView(shareView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private String getShareTitle() {
        // Example: price "29.9" and title "Tea" give "【拼团】我参与了29.9元购买Tea".
        return "【拼团】我参与了" + spellGroupData.getGoods().getPrice() + "元购买" + spellGroupData.getGoods().getTitle();
    }

    private String getShareContent() {
        return "【拼团】" + spellGroupData.getGoods().getTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press and sends it through handleExit, so the reminder check runs
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleExit() {
        // 如果有显示分享 弹窗拦截，提醒成团
        if (isTeamOpen) {
            // The reminder appears only while the group is still in progress and the detail has
            // loaded. The flag is saved before the dialog is built, so the reminder is offered
            // once per order.
            if (spellGroupData != null && spellGroupData.getStatus().equals("0")) {
                updateOrderStatus(false);
                // "Leave" exits the same way as the branches below; "invite friends" opens the
                // share dialog and keeps the user on the page.
                confirmDialog = new CommonDialog(context, "提示", 2, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                        if (fromSource.equals("alliance_order")) {
                            openOrderDetail();
                        } else
                            finish();
                    }

                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        shareDialog.show();
                    }
                });
                TextView textView = new TextView(context);
                textView.setText("邀请好友参团才能大大提高成团率哦！确定离开吗？");
                confirmDialog.addContentView(textView);
                confirmDialog.setConfirmText("邀请好友");
                confirmDialog.setCancelText("离开");
            } else {
                // Leaving without a reminder: orders opened from "alliance_order" go to the order
                // screen, and others just finish.
                if (fromSource.equals("alliance_order")) {
                    openOrderDetail();
                } else
                    finish();
            }
        } else {
            if (fromSource.equals("alliance_order")) {
                openOrderDetail();
            } else
                finish();
        }
    }

    public void openOrderDetail() {
        // Both order-flow screens are closed by name before the order screen is opened, so back
        // from there does not return to them.
        ActivityRegistry.finishActivity("AllianceOrderActivity");
        ActivityRegistry.finishActivity("AllianceGoodsDetailActivity");
        Intent intent = new Intent(context, OrderMangeConfirmActivity.class);
        intent.putExtra("sn", orderSn);
        intent.putExtra("is_team", "1");
        startActivity(intent);
        // overridePendingTransition has to follow startActivity to affect this transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Opens OrderManagerActivity, not the confirm screen used by openOrderDetail, then
        // finishes; the super call still runs afterwards.
        if (fromSource.equals("alliance_order")) {
            ActivityRegistry.finishActivity("AllianceOrderActivity");
            ActivityRegistry.finishActivity("AllianceGoodsDetailActivity");
            Intent intent = new Intent(context, OrderManagerActivity.class);
            intent.putExtra("is_team", "1");
            intent.putExtra("sn", orderSn);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // 详情未加载时只处理返回
        if (spellGroupData == null) {
            if (v.getId() == R.id.head_img_left) {
                handleExit();
            }
            return;
        }
        String imageurl = spellGroupData.getGoods().getImg_thumb();
        String url = spellGroupData.getWeb_team_info();
        LogUtils.log("imageurl:" + imageurl);
        switch (v.getId()) {
            case R.id.head_img_left:
                handleExit();
                break;
            case R.id.head_img_right:
                shareDialog.show();
                break;
            case R.id.friend_share_ll:
                // Header share buttons skip the share dialog but mark the order as reminded in the
                // same way.
                updateOrderStatus(false);

                // The header's friend button shares to the moments and its wechat button to a chat,
                // matching the pyq and weixin buttons in the share dialog.
                ShareHelper.getInstance().shareToWechat((Activity) context, imageurl, url, getShareTitle(), getShareContent(), SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.wechat_share_ll:
                updateOrderStatus(false);

                ShareHelper.getInstance().shareToWechat((Activity) context, imageurl, url, getShareTitle(), getShareContent(), SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.qq_share_ll:
                updateOrderStatus(false);

                // As with the dialog's QQ button, the share is sent only after the thumbnail
                // finishes loading; a failed load shares nothing.
                ImageLoader.getInstance().loadImage(spellGroupData.getGoods().getImg_thumb(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap b) {
                        ShareHelper.getInstance().shareToQQ(context, BitmapSaver.saveBitmap(b, "shareurl"), spellGroupData.getWeb_team_info(), getShareTitle(), getShareContent());
                    }
                });
                break;
        }
    }
}
