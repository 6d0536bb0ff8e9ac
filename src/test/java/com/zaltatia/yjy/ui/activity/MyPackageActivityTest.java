/*
 * Exercises MyPackageActivity under Robolectric: the bought package, its upgrade path, another
 * account's goods, the goods poster, repricing and deletion. open returns once package_tv has text
 * and the app has settled. The poster test first sets a magenta avatar through MainActivity's mine
 * tab with AccountHost. It then finds the poster file saved after the click by comparing posters()
 * before and after, and counts magenta pixels in a region of that image.
 */
package com.zaltatia.yjy.ui.activity;

import static com.zaltatia.yjy.ui.activity.MerchantScreens.dialog;
import static com.zaltatia.yjy.ui.activity.MerchantScreens.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BitmapSaver;

/** The agent's package: what was bought, its goods, and the way to upgrade it. */
@RunWith(RobolectricTestRunner.class)
public class MyPackageActivityTest {

    private static MyPackageActivity open() throws Exception {
        MyPackageActivity screen = AppHost.launch(MyPackageActivity.class);
        // Waiting on package_tv means open only suits accounts that show a package name. The
        // second account, whose name is empty, is launched directly.
        AppHost.await(() -> text(screen, R.id.package_tv).length() > 0);
        AppHost.settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theBoughtPackageIsShownAndAOneYearPackageCanBeUpgraded() throws Exception {
        AppHost.loggedIn();
        MyPackageActivity screen = open();
        assertEquals("超值代理套餐", text(screen, R.id.package_tv));
        assertEquals("2024-01-15购买", text(screen, R.id.buy_time_tv));
        assertEquals("5件", text(screen, R.id.agent_num));
        assertEquals("1", text(screen, R.id.agentgoods_num));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_agent_goods).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_now_update).getVisibility());

        screen.findViewById(R.id.right_now_update).performClick();
        Intent upgrade = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PackageUpdateActivity.class.getName(), MerchantScreens.screenOf(upgrade));
        // Returning RESULT_OK with no data from the upgrade screen makes this screen set RESULT_OK
        // for its own caller too.
        shadowOf(screen).receiveResult(upgrade, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("超值代理套餐", text(screen, R.id.package_tv));

        AppHost.loggedIn("13911112222", "654321");
        MyPackageActivity his = AppHost.launch(MyPackageActivity.class);
        AppHost.settle();
        // The second account shows no package name but still lists its own goods.
        assertEquals("", text(his, R.id.package_tv));
        ListView goods = (ListView) his.findViewById(R.id.list_lv);
        MerchantScreens.rowView(goods, "土蜂百花蜜 500g");
        assertEquals(-1, MerchantScreens.row(goods, "有机高山绿茶 250g"));
    }

    @Test
    public void aGoodsPosterShowsTheMembersAvatarBesideTheName() throws Exception {
        Application app = AppHost.loggedIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the member sets a plain magenta avatar on the mine tab
        MainActivity main = AccountHost.mineTab();
        // The avatar click opens a dialog; choosing layout_choose starts an album picker for a
        // result. The picked path is sent back in a "data" string list.
        main.findViewById(R.id.mine_img).performClick();
        AccountHost.dialog().findViewById(R.id.layout_choose).performClick();
        ShadowActivity.IntentForResult album = AccountHost.openedForResult(main);
        String picked = new File(app.getCacheDir(), "picked.png").getPath();
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(picked))));
        // After the album result, a cropping screen is started for a result. It answers with
        // photocutpath pointing at the magenta PNG.
        ShadowActivity.IntentForResult cutter = AccountHost.openedForResult(main);
        // A 120×120 image in pure magenta (255, 0, 255), so that its pixels stand out on the
        // poster. PNG is lossless, so quality 100 changes nothing.
        Bitmap magenta = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        File cut = new File(app.getCacheDir(), "cut.png");
        try (FileOutputStream out = new FileOutputStream(cut)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(cutter.intent, Activity.RESULT_OK, new Intent().putExtra("photocutpath", cut.getPath()));
        assertTrue(AppHost.await(() -> main.getString(R.string.upload_success).equals(AccountHost.toast())));

        MyPackageActivity screen = open();
        // Snapshot taken before the click, so the new poster can be told apart from earlier ones.
        List<File> before = posters();
        rowView((ListView) screen.findViewById(R.id.list_lv), "有机高山绿茶 250g").findViewById(R.id.ewm_ll).performClick();
        // the targets are offered once the poster is saved
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && posters().size() > before.size()));
        List<File> now = posters();
        // removeAll leaves only posters saved since the click; get(0) takes the first if there are
        // more.
        now.removeAll(before);
        Bitmap poster = BitmapFactory.decodeFile(now.get(0).getPath());
        int shown = 0;
        // Scans 200 × 200 = 40,000 pixels, x from 0 to 199 and y from 900 to 1099. getPixel throws
        // if the poster is narrower than 200 or shorter than 1100.
        for (int x = 0; x < 200; x++) {
            for (int y = 900; y < 1100; y++) {
                int pixel = poster.getPixel(x, y);
                // The bounds accept pure magenta (255, 0, 255) with some margin, and reject white,
                // black and most other colours.
                shown += Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) > 200 ? 1 : 0;
            }
        }
        // More than 1000 hits, 2.5% of the region, counts as the avatar being drawn there.
        assertTrue("magenta pixels beside the name: " + shown, shown > 1000);
    }

    /** The posters the app has saved. */
    private static List<File> posters() {
        // listFiles returns null when the directory is missing, which becomes an empty list.
        // Copying into an ArrayList lets callers use removeAll, which the fixed-size Arrays.asList
        // list would reject whenever something must be removed.
        File[] saved = new File(BitmapSaver.picDir).listFiles((dir, name) -> name.startsWith("poster"));
        return new ArrayList<>(saved == null ? Collections.<File>emptyList() : Arrays.asList(saved));
    }

    @Test
    public void aPackageGoodsIsRepricedButNeverBelowTheAgentPrice() throws Exception {
        AppHost.loggedIn();
        MyPackageActivity screen = open();
        ListView goods = (ListView) screen.findViewById(R.id.list_lv);
        rowView(goods, "有机高山绿茶 250g").findViewById(R.id.edit_ll).performClick();
        Dialog edit = dialog();
        EditText price = (EditText) edit.findViewById(R.id.price_et);
        price.setText("97");
        edit.findViewById(R.id.confirm_tv).performClick();
        // 97 is below the agent price, so the toast names the floor of 98.00 between the two
        // strings.
        assertEquals(screen.getString(R.string.shuru_pircie_bu_diyu) + "98.00" + screen.getString(R.string.Alliance_yuan),
                ShadowToast.getTextOfLatestToast());

        price.setText("142");
        edit.findViewById(R.id.confirm_tv).performClick();
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.xiugai_pirce_success)));
        // The condition holds once any row shows 142, which marks the list as reloaded after the
        // save.
        AppHost.await(() -> MerchantScreens.row(goods, "142") >= 0);
        String row = MerchantScreens.texts(rowView(goods, "有机高山绿茶 250g"));
        assertTrue(row, row.contains("142"));
    }

    @Test
    public void aPackageGoodsIsDeletedAfterConfirming() throws Exception {
        AppHost.loggedIn();
        // Adding g6 puts 陶瓷保温杯 400ml in the package, so the test deletes its own goods and leaves
        // the rest.
        AppHost.request("brandAgent/addGoods", "gopenid", "g6");
        MyPackageActivity screen = open();
        ListView goods = (ListView) screen.findViewById(R.id.list_lv);
        rowView(goods, "陶瓷保温杯 400ml").findViewById(R.id.delete_ll).performClick();
        dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.delete_sucess)));
        assertTrue(MerchantScreens.gone(goods, "陶瓷保温杯 400ml"));
    }
}
