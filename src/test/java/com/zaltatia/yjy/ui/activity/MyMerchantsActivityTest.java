/*
 * Drives MyMerchantsActivity and the search screen it starts under Robolectric, checking what a
 * logged-in account sees and which screens its clicks start. Most tests call AppHost.loggedIn,
 * then open, then click views and read text or the intents recorded by the activity and
 * application shadows. open can pass a level_type extra, and it returns once the 王五 row condition
 * holds and the app has settled. The tests share no fields; the only state carried between steps
 * is the stored login and whatever the earlier steps of the same test created on the server.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The merchants the account brought in, by grade, the invitation and opening a new merchant. */
@RunWith(RobolectricTestRunner.class)
public class MyMerchantsActivityTest {

    /**
     * A null levelType sends no level_type extra, which gives the default merchant title; "2"
     * gives the agent title. The condition given to AppHost.await is true only once row finds 王五
     * (a non-negative index). A list that never shows him keeps that condition false.
     */
    private static MyMerchantsActivity open(String levelType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMerchantsActivity.class);
        if (levelType != null) {
            intent.putExtra("level_type", levelType);
        }
        MyMerchantsActivity merchants = AppHost.launch(MyMerchantsActivity.class, intent);
        AppHost.await(() -> MerchantScreens.row(list(merchants), "王五") >= 0);
        AppHost.settle();
        return merchants;
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.list_lv);
    }

    /**
     * Casts the view to TextView, so an id that points to any other kind of view throws
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theMerchantsAreListedWithTheCountsOfTheFirstTwoGrades() throws Exception {
        AppHost.loggedIn();
        MyMerchantsActivity merchants = open(null);
        String row = MerchantScreens.texts(MerchantScreens.rowView(list(merchants), "刘芳"));
        // texts wraps each text of the row in square brackets, so "[店主]" matches a whole label
        // rather than part of a longer one. Passing row as the message prints the whole row if the
        // check fails.
        assertTrue(row, row.contains("[13933334444]") && row.contains("[￥1280.00]") && row.contains("[店主]"));
        assertEquals("会员", text(merchants, R.id.ordinary_name));
        assertEquals("1", text(merchants, R.id.ordinary_num));
        assertEquals("店主", text(merchants, R.id.member_name));
        assertEquals("1", text(merchants, R.id.member_num));
        // all_num is the sum of the two grade counts shown: 1 + 1 = 2.
        assertEquals("2", text(merchants, R.id.all_num));
    }

    @Test
    public void choosingAGradeFromTheTitleShowsItsMerchants() throws Exception {
        AppHost.loggedIn();
        MyMerchantsActivity merchants = open(null);
        merchants.findViewById(R.id.title_ll).performClick();
        // The click on title_ll shows the grade picker as a PopupWindow, and the application
        // shadow keeps the most recent one.
        PopupWindow popup = shadowOf(merchants.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView grades = (ListView) popup.getContentView().findViewById(R.id.list_lv);
        // Row 0 of the grade list is the all-merchants entry, checked against the all_shanghu
        // string rather than a literal.
        assertTrue(MerchantScreens.texts(grades.getAdapter().getView(0, null, grades)).contains(merchants.getString(R.string.all_shanghu)));
        MerchantScreens.clickRow(grades, "店主");
        assertEquals("店主", text(merchants, R.id.head_text_title));
        MerchantScreens.rowView(list(merchants), "刘芳");
        // After 店主 is chosen, 王五 must leave the list, which shows that the list was filtered by
        // grade and not just retitled.
        assertTrue(MerchantScreens.gone(list(merchants), "王五"));
    }

    @Test
    public void theInvitationOpensTheInviteLinkToShare() throws Exception {
        AppHost.loggedIn();
        MyMerchantsActivity merchants = open(null);
        merchants.findViewById(R.id.now_invite).performClick();
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so the condition keeps it in the
        // array instead of calling the method a second time afterwards.
        AppHost.await(() -> (started[0] = shadowOf(merchants.getApplication()).getNextStartedActivity()) != null);
        Intent web = started[0];
        assertEquals(WebActivity.class.getName(), MerchantScreens.screenOf(web));
        assertTrue(web.getStringExtra("url").endsWith("article/2"));
        assertEquals("邀请好友一起逛", web.getStringExtra("share_title"));
    }

    @Test
    public void anAgentOpensANewMerchantOnlyOnceCertified() throws Exception {
        AppHost.loggedIn();
        MyMerchantsActivity agents = open("2");
        assertEquals(agents.getString(R.string.mine_agent), text(agents, R.id.head_text_title));
        agents.findViewById(R.id.open_merchant).performClick();
        // The profile is still uncertified, so the click opens a confirm dialog, and confirming it
        // starts CertificationActivity instead of opening a merchant.
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(CertificationActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(agents.getApplication()).getNextStartedActivity()));

        // Setting the profile state to "1" and saving the login marks the account as certified for
        // the next click, with no need to reopen the screen.
        LoginData login = MerchantScreens.login();
        login.getBase().getProfiles().setState("1");
        MerchantScreens.saveLogin(login);
        agents.findViewById(R.id.open_merchant).performClick();
        // This start goes through startActivityForResult, so it is read from the activity's shadow
        // and not from the application's.
        assertEquals(MyOpenMerchantActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(agents).getNextStartedActivityForResult().intent));
    }

    @Test
    public void theSearchFindsAMerchantByName() throws Exception {
        AppHost.loggedIn();
        MyMerchantsActivity merchants = open(null);
        merchants.findViewById(R.id.head_img_right).performClick();
        // The cast assumes the search icon started MyMerchantsSearchActivity.
        MyMerchantsSearchActivity search = (MyMerchantsSearchActivity) AppHost.next();
        ((android.widget.EditText) search.findViewById(R.id.head_et)).setText("刘芳");
        search.findViewById(R.id.search_tv).performClick();
        MerchantScreens.rowView(list(search), "刘芳");
        // row returns -1 when no row contains the text.
        assertEquals(-1, MerchantScreens.row(list(search), "王五"));

        ((android.widget.EditText) search.findViewById(R.id.head_et)).setText("没有这个人");
        search.findViewById(R.id.search_tv).performClick();
        // A name with no match shows the no_data_ll block, with the no_find_shanghu text in it.
        assertTrue(AppHost.await(() -> search.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE));
        assertEquals(search.getString(R.string.no_find_shanghu), text(search, R.id.no_data_tv));
    }

    @Test
    public void theSearchFindsAMemberOpenedByPointsByHisPhone() throws Exception {
        // The new phone number goes through the open-merchant flow and is paid with 积分支付.
        // finish_ll turning visible marks the merchant as opened before the merchant list is
        // loaded.
        String phone = AccountHost.newPhone();
        ConfirmOpenMerchantActivity confirm = ConfirmOpenMerchantActivityTest.reach(phone);
        ConfirmOpenMerchantActivityTest.chooseLevel(confirm, 1);
        MerchantScreens.recyclerRow((RecyclerView) confirm.findViewById(R.id.pay_type_lv), "积分支付").performClick();
        confirm.findViewById(R.id.next_tv).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppHost.await(() -> confirm.findViewById(R.id.finish_ll).getVisibility() == View.VISIBLE));

        MyMerchantsActivity merchants = open(null);
        merchants.findViewById(R.id.head_img_right).performClick();
        // The search screen is launched from the intent the merchants screen started, so it gets
        // exactly the extras that screen passes.
        MyMerchantsSearchActivity search = AppHost.launch(MyMerchantsSearchActivity.class, shadowOf(merchants).getNextStartedActivity());
        ((android.widget.EditText) search.findViewById(R.id.head_et)).setText(phone);
        search.findViewById(R.id.search_tv).performClick();
        MerchantScreens.rowView(list(search), phone);
        // Searching by phone must return only the new merchant, so 刘芳 must not appear.
        assertEquals(-1, MerchantScreens.row(list(search), "刘芳"));
    }
}
