/*
 * Tests the address screens as a user would, for the account that logIn signs in before each test.
 * add fills AddAddressActivity, opened with a from code, accepts the region dialog as it stands
 * and saves. rowOf finds a listed address by receiver name, and delete taps a row's delete icon
 * and confirms. The tests cover listing with the region prefixed, the order of the checks, setting
 * the default and deleting. They also cover the two order paths, where from 17 makes a screen
 * finish with result code 17 and the address in its extras. Another account's list must hold only
 * its own address.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Addresses: add one, see it listed, make it the default, delete it, pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.loggedIn();
    }

    /** Adds an address through AddAddressActivity as a person does; returns the add screen. */
    static AddAddressActivity add(int from, String name) throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("from", from);
        // The from value decides where a saved address goes. With 0 the screen only toasts and
        // finishes; with 17 it finishes with result code 17 and the address as extras.
        AddAddressActivity add = OrderKit.open(AddAddressActivity.class, new Intent().putExtras(extras));
        ((EditText) add.findViewById(R.id.receiver_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.receiver_phone_et)).setText("13912345678");
        ((EditText) add.findViewById(R.id.more_address_et)).setText("湖滨路 8 号");
        add.findViewById(R.id.province_tv).performClick();
        // The region dialog is confirmed without changing anything, so the region is whatever it
        // shows first; the tests expect 北京市, 北京市, 东城区.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        add.findViewById(R.id.btn_ok).performClick();
        AppHost.settle();
        return add;
    }

    /** The row of the address with that receiver's name, or -1. */
    static int rowOf(ListView list, String name) {
        // Rows are built from the adapter by index, so addresses outside the visible area are
        // found too. The first match wins, so with duplicate names the top one is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) OrderKit.row(list, i).findViewById(R.id.receiver_name_tv)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Deletes the address of that receiver through MyAddressActivity as a person does; returns the list. */
    static ListView delete(String name) throws Exception {
        ListView list = (ListView) OrderKit.open(MyAddressActivity.class, null).findViewById(R.id.address_lv);
        // The name must already be listed, because rowOf's -1 is passed straight to OrderKit.row.
        OrderKit.row(list, rowOf(list, name)).findViewById(R.id.item_delete_iv).performClick();
        OrderKit.confirm();
        return list;
    }

    @Test
    public void addedAddressIsListedWithItsRegion() throws Exception {
        MyAddressActivity mine = OrderKit.open(MyAddressActivity.class, null);
        mine.findViewById(R.id.add_address_tv).performClick();
        assertEquals(AddAddressActivity.class.getName(), OrderKit.started().getComponent().getClassName());
        AddAddressActivity add = add(0, "王五");
        assertEquals("添加成功", OrderKit.toast());
        assertTrue(add.isFinishing());

        mine = OrderKit.open(MyAddressActivity.class, null);
        ListView list = (ListView) mine.findViewById(R.id.address_lv);
        int row = rowOf(list, "王五");
        assertTrue(row >= 0);
        String address = ((TextView) OrderKit.row(list, row).findViewById(R.id.address_tv)).getText().toString();
        // Province, city and district are joined with no separator and followed by the typed
        // street.
        assertEquals("北京市北京市东城区湖滨路 8 号", address);
        AppHost.loggedIn("13911112222", "654321");
        ListView his = (ListView) OrderKit.open(MyAddressActivity.class, null).findViewById(R.id.address_lv);
        // The other account sees exactly its one address and none of the first account's.
        assertEquals(1, his.getAdapter().getCount());
        assertEquals("浙江省杭州市滨江区江南大道 8 号", ((TextView) OrderKit.row(his, 0).findViewById(R.id.address_tv)).getText().toString());
    }

    @Test
    public void addressMissingNameOrRegionIsNotSent() throws Exception {
        AddAddressActivity add = OrderKit.open(AddAddressActivity.class, null);
        // With every field empty, the receiver name is the first thing checked.
        add.findViewById(R.id.btn_ok).performClick();
        assertEquals("请填写收货人姓名", OrderKit.toast());
        ((EditText) add.findViewById(R.id.receiver_name_et)).setText("赵六");
        ((EditText) add.findViewById(R.id.receiver_phone_et)).setText("13912345678");
        ((EditText) add.findViewById(R.id.more_address_et)).setText("湖滨路 8 号");
        add.findViewById(R.id.btn_ok).performClick();
        AppHost.settle();
        // With name, phone and street filled but no region chosen, the region check stops the save
        // and the screen stays open.
        assertEquals("请选择所在地区", OrderKit.toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void chosenAddressBecomesTheDefault() throws Exception {
        add(0, "孙七");
        MyAddressActivity mine = OrderKit.open(MyAddressActivity.class, null);
        ListView list = (ListView) mine.findViewById(R.id.address_lv);
        OrderKit.row(list, rowOf(list, "孙七")).findViewById(R.id.select_item_tv).performClick();
        AppHost.settle();
        assertEquals("已设为默认地址", OrderKit.toast());

        mine = OrderKit.open(MyAddressActivity.class, null);
        list = (ListView) mine.findViewById(R.id.address_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ImageView mark = (ImageView) OrderKit.row(list, i).findViewById(R.id.select_item_iv);
            // Only the chosen row shows the selected icon, and every other row shows
            // default_address, so setting a new default clears the old one.
            int expected = i == rowOf(list, "孙七") ? R.mipmap.wd_wddz_xz : R.mipmap.default_address;
            assertEquals(expected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void deletedAddressLeavesTheList() throws Exception {
        add(0, "周八");
        ListView list = delete("周八");
        assertEquals("删除成功", OrderKit.toast());
        assertEquals(-1, rowOf(list, "周八"));
        // The list is reopened to show that the deletion reached the saved data, not only the open
        // adapter.
        assertEquals(-1, rowOf((ListView) OrderKit.open(MyAddressActivity.class, null).findViewById(R.id.address_lv), "周八"));
    }

    @Test
    public void orderConfirmationPicksAListedAddress() throws Exception {
        add(0, "吴九");
        Bundle extras = new Bundle();
        extras.putInt("from", 17);
        MyAddressActivity mine = OrderKit.open(MyAddressActivity.class, new Intent().putExtras(extras));
        ListView list = (ListView) mine.findViewById(R.id.address_lv);
        // With from 17, tapping a row returns that address: the screen finishes with result code
        // 17 and the name, phone and address id as extras.
        OrderKit.tapRow(list, rowOf(list, "吴九"));
        assertTrue(mine.isFinishing());
        assertEquals(17, shadowOf(mine).getResultCode());
        Intent picked = shadowOf(mine).getResultIntent();
        assertEquals("吴九", picked.getStringExtra("name"));
        assertEquals("13912345678", picked.getStringExtra("phone"));
        assertNotNull(picked.getStringExtra("addressid"));
    }

    @Test
    public void addressAddedDuringAnOrderGoesBackToIt() throws Exception {
        AddAddressActivity add = add(17, "郑十");
        assertTrue(add.isFinishing());
        // Adding from an order returns straight to it, with the receiver's name and the province
        // chosen in the region dialog.
        assertEquals(17, shadowOf(add).getResultCode());
        assertEquals("郑十", shadowOf(add).getResultIntent().getStringExtra("name"));
        assertEquals("北京市", shadowOf(add).getResultIntent().getStringExtra("province"));
    }
}
