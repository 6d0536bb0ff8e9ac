/*
 * Logs in as different members, opens the mine tab of MainActivity and checks which menu entries
 * appear for each kind of member and which screen each entry opens. It also checks the order count
 * badges and the avatar change, which goes from album pick through cutting to upload.
 * AppHost.screen gives the visible texts as bracketed entries in order, so contains checks both
 * presence and adjacency. opened takes the next started Intent off the queue, so each tap is
 * checked against only the screen it started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AccountHost;
import com.zaltatia.yjy.ui.activity.FreshRun;
import com.zaltatia.yjy.ui.activity.LoginActivity;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.MineItemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends FreshRun {

    /**
     * Returns null when nothing was started since the last read; that is how the test shows that
     * the two verification prompts opened no screen.
     */
    private static String opened(Activity screen) {
        Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void aNewMemberIsOfferedVerificationAndVipButNoBrandTraders() throws Exception {
        AccountHost.newMemberLoggedIn();
        MainActivity main = AccountHost.mineTab();
        String screen = AppHost.screen(main);
        // Matching all four bracketed entries in one string also fixes their order and adjacency
        // in the menu.
        assertTrue(screen.contains("[实名认证] [银行卡管理] [开通VIP商户] [我的团队]"));
        assertFalse(screen.contains("我的品牌商"));

        AccountHost.tapMenu(main, "实名认证");
        assertEquals(".activity.CertificationActivity", opened(main));
        AccountHost.tapMenu(main, "银行卡管理");
        // For an unverified member, bank card management shows a dialog offering verification
        // instead of opening its screen; VIP does the same.
        assertTrue(AccountHost.dialogText().contains("去认证"));
        AccountHost.tapMenu(main, "开通VIP商户");
        assertTrue(AccountHost.dialogText().contains("去认证"));
        assertEquals(null, opened(main));
    }

    @Test
    public void aVerifiedServiceProviderSeesItsNameAndBrandTradersOnly() throws Exception {
        // The extra pairs override fields of the stored member; with these values the name appears
        // and the menu drops verification and VIP but gains brand traders.
        AccountHost.newMemberLoggedIn("state", "1", "name", "Zhao Liu", "level_id", "3");
        MainActivity main = AccountHost.mineTab();
        String screen = AppHost.screen(main);
        assertTrue(screen.contains("[Zhao Liu]"));
        assertTrue(screen.contains("[银行卡管理] [我的团队] [地址管理] [账号管理] [收益管理] [邀请经营] [我的品牌商] [关于]"));
        assertFalse(screen.contains("实名认证") || screen.contains("开通VIP商户"));
        AccountHost.tapMenu(main, "银行卡管理");
        assertEquals(".activity.MyBankManageActivity", opened(main));
        AccountHost.tapMenu(main, "我的品牌商");
        assertEquals(".activity.MyBrandTradersActivity", opened(main));
    }

    @Test
    public void theMenuOpensAccountTeamAboutInviteAndSettings() throws Exception {
        AppHost.loggedIn();
        MainActivity main = AccountHost.mineTab();
        AccountHost.tapMenu(main, "账号管理");
        assertEquals(".activity.AccountManageActivity", opened(main));
        AccountHost.tapMenu(main, "我的团队");
        assertEquals(".activity.MyTeamActivity", opened(main));
        AccountHost.tapMenu(main, "关于");
        assertEquals(".activity.AboutYJYActivity", opened(main));
        AccountHost.tapMenu(main, "邀请经营");
        // The invite entry opens WebActivity on a URL ending in "article/2" and carries a share
        // title.
        Intent invite = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(".activity.WebActivity", invite.getComponent().getShortClassName());
        assertTrue(invite.getStringExtra("url").endsWith("article/2"));
        assertEquals("邀请好友一起逛", invite.getStringExtra("share_title"));
        // Settings is its own view on the tab rather than a menu row.
        main.findViewById(R.id.ly_mine_settting).performClick();
        assertEquals(".activity.SettingActivity", opened(main));
    }

    @Test
    public void theOrderRowsShowTheirCountsAndOpenTheirOrders() throws Exception {
        AppHost.loggedIn();
        MainActivity main = AccountHost.mineTab();
        // This account has one order in the dsh row and hides the dfh badge; the second login
        // below shows the reverse, so the badges follow the account's counts.
        assertEquals("1", AccountHost.text(main, R.id.dsh_order_num));
        assertFalse(main.findViewById(R.id.dfh_order_num_ll).isShown());
        main.findViewById(R.id.dsh_ll).performClick();
        Intent orders = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(".activity.OrderManagerActivity", orders.getComponent().getShortClassName());
        // The dsh row opens the order list with type "2".
        assertEquals("2", orders.getStringExtra("type"));
        AppHost.loggedIn("13911112222", "654321");
        MainActivity other = AccountHost.mineTab();
        assertEquals("1", AccountHost.text(other, R.id.dfh_order_num));
        assertFalse(other.findViewById(R.id.dsh_order_num_ll).isShown());
    }

    @Test
    public void theAvatarIsChangedFromAnAlbumPictureCutToSquare() throws Exception {
        // newMemberLoggedIn returns the application, which the test needs for permissions, the
        // cache directory and the store.
        Application app = AccountHost.newMemberLoggedIn();
        // Storage permission is granted up front, so the avatar flow is not held at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AccountHost.mineTab();
        // a card bound on another screen while the tab stays open is saved into the stored profile
        LoginData bound = PreferenceStore.getInstance(app).getLoginData();
        bound.getBase().getProfiles().setBank_no("6222020200112233445");
        PreferenceStore.getInstance(app).saveLoginData(bound);
        main.findViewById(R.id.mine_img).performClick();
        // the dialog offers no delete, which nothing here would answer
        assertEquals(View.GONE, AccountHost.dialog().findViewById(R.id.btn_delete).getVisibility());
        // Choosing from the album opens the picker for a result, asking for one picture through
        // "number".
        AccountHost.dialog().findViewById(R.id.layout_choose).performClick();
        ShadowActivity.IntentForResult album = AccountHost.openedForResult(main);
        assertEquals(".activity.GetImageFromMobile", album.intent.getComponent().getShortClassName());
        assertEquals(1, album.intent.getIntExtra("number", 0));
        String picked = new File(app.getCacheDir(), "picked.jpg").getPath();
        // The album's answer is a list under "data"; here it holds the single picked path.
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(picked))));

        // The picked path is passed on to the cutter as "takephoto".
        ShadowActivity.IntentForResult cutter = AccountHost.openedForResult(main);
        assertEquals(".activity.PhotoCutActivity", cutter.intent.getComponent().getShortClassName());
        assertEquals(picked, cutter.intent.getStringExtra("takephoto"));
        // A real 120 by 120 PNG is written, so the upload has an image file to read.
        Bitmap square = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        File cut = new File(app.getCacheDir(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(cut)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(cutter.intent, Activity.RESULT_OK, new Intent().putExtra("photocutpath", cut.getPath()));
        // The upload runs in the background, so the test waits for its success toast before
        // reading the store.
        AppHost.await(() -> (main.getString(R.string.upload_success)).equals(AccountHost.toast()));
        assertEquals(main.getString(R.string.upload_success), AccountHost.toast());
        String headpic = PreferenceStore.getInstance(app).getLoginData().getBase().getProfiles().getHeadpic();
        // The stored head picture becomes the URL the local server returns for the uploaded file.
        assertTrue(headpic.matches("http://127.0.0.1:\\d+/files/\\d+\\.jpg"));
        // The card number saved after the tab opened is still there, so saving the avatar updates
        // the current stored data and does not overwrite it with what the tab read at start.
        assertEquals("6222020200112233445", PreferenceStore.getInstance(app).getLoginData().getBase().getProfiles().getBank_no());
        // Logging in again with flag 0 must keep the uploaded head picture in the stored profile.
        LoginActivity again = AppHost.launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("flag", 0));
        again.findViewById(R.id.login_btn_ok).performClick();
        AppHost.settle();
        assertEquals(headpic, PreferenceStore.getInstance(app).getLoginData().getBase().getProfiles().getHeadpic());
    }
}
