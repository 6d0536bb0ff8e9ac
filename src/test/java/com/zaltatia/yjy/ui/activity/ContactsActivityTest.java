/*
 * Robolectric tests drive the contacts list and its editor by passing intents between them by
 * hand: the list's start of ContactsEditActivity is read from the shadow, launched through
 * AppHost, and the editor's outcome is fed back to the list with receiveResult. The add helper
 * chains the other helpers: open the list, tap add, fill and finish the editor, report OK to the
 * list, then wait for the new row. The tests cover picking a contact, editing it, deleting it
 * after confirmation, rejecting a short mobile number, filling the address from a scan, an expired
 * login, and loading pages of ten as the list scrolls. Rows are found by name rather than by
 * position, so contacts already in the list do not shift the checks.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's contacts: pick one, add, change and delete through the editor. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /**
     * Settling right after launch lets the list's first load run before callers look for rows in
     * it.
     */
    private static ContactsActivity open() throws Exception {
        ContactsActivity contacts = AppHost.launch(ContactsActivity.class);
        AppHost.settle();
        return contacts;
    }

    /** Adds a contact through the list's add button and the editor; returns the list reloaded. */
    private static ContactsActivity add(String name, String address, String mobile) throws Exception {
        ContactsActivity contacts = open();
        // The right header image is the add button; its click records a start-for-result, and that
        // same request intent is handed back later to receiveResult so the result matches the
        // request.
        contacts.findViewById(R.id.head_img_right).performClick();
        Intent request = shadowOf(contacts).getNextStartedActivityForResult().intent;
        ContactsEditActivity edit = AppHost.launch(ContactsEditActivity.class, request);
        fill(edit, name, address, mobile);
        edit.findViewById(R.id.finish_tv).performClick();
        // Finishing is awaited rather than asserted at once, because the editor closes only after
        // its save call returns.
        assertTrue(AppHost.await(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The test reports the editor's OK to the list by hand, and the wait below expects the
        // list to reload and show the new name.
        shadowOf(contacts).receiveResult(request, Activity.RESULT_OK, null);
        // The wait's outcome is not asserted here; callers look the row up afterwards, and their
        // own checks fail if it never appeared.
        AppHost.await(() -> row(contacts, name) >= 0);
        return contacts;
    }

    private static void fill(Activity edit, String name, String address, String mobile) {
        ((EditText) edit.findViewById(R.id.name_et)).setText(name);
        ((EditText) edit.findViewById(R.id.purse_address_et)).setText(address);
        ((EditText) edit.findViewById(R.id.mobile_et)).setText(mobile);
    }

    /**
     * Builds each row fresh with a null convertView and compares its name_tv text exactly. It
     * returns the first matching position, or -1 when nothing matches, which includes an empty
     * adapter.
     */
    private static int row(ContactsActivity contacts, String name) {
        ListView list = (ListView) contacts.findViewById(R.id.list_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.measure(0, 0);
            android.view.View item = list.getAdapter().getView(i, null, list);
            if (name.equals(((android.widget.TextView) item.findViewById(R.id.name_tv)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addedContactIsListedAndPickingItReturnsItsAddress() throws Exception {
        AppHost.loggedIn();
        ContactsActivity contacts = add("王五", "0xadd0000000000000000000000000000000000001", "13700000001");
        MerchantScreens.rowView((ListView) contacts.findViewById(R.id.list_lv), "王五");

        ListView list = (ListView) contacts.findViewById(R.id.list_lv);
        int position = row(contacts, "王五");
        // The click uses the found position with id 0; the list must then finish with RESULT_OK
        // and return the contact's address in the "address" extra.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("0xadd0000000000000000000000000000000000001",
                shadowOf(contacts).getResultIntent().getStringExtra("address"));

        // After logging in as a second account, a freshly opened list must not contain the contact
        // just added, which shows that contacts are kept per account.
        AppHost.loggedIn("13911112222", "654321");
        ContactsActivity his = open();
        MerchantScreens.rowView((ListView) his.findViewById(R.id.list_lv), "张三");
        assertEquals(-1, row(his, "王五"));
    }

    @Test
    public void editingAContactChangesItOnTheServer() throws Exception {
        AppHost.loggedIn();
        ContactsActivity contacts = add("赵六", "0xedit000000000000000000000000000000000001", "13700000002");
        ListView list = (ListView) contacts.findViewById(R.id.list_lv);
        int position = row(contacts, "赵六");
        // The edit icon inside the row, not a click on the row itself, starts the editor for
        // result; the editor built from that intent shows the stored address.
        list.getAdapter().getView(position, null, list).findViewById(R.id.edit_img).performClick();
        Intent request = shadowOf(contacts).getNextStartedActivityForResult().intent;
        ContactsEditActivity edit = AppHost.launch(ContactsEditActivity.class, request);
        assertEquals("0xedit000000000000000000000000000000000001",
                ((EditText) edit.findViewById(R.id.purse_address_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_et)).setText("赵六六");
        edit.findViewById(R.id.finish_tv).performClick();
        assertTrue(AppHost.await(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(contacts).receiveResult(request, Activity.RESULT_OK, null);
        AppHost.settle();
        MerchantScreens.rowView((ListView) contacts.findViewById(R.id.list_lv), "赵六六");
        // The old name must be gone, so the edit replaced the entry instead of adding a second
        // one.
        assertEquals(-1, row(contacts, "赵六"));
    }

    @Test
    public void deletingAContactAfterConfirmingRemovesIt() throws Exception {
        AppHost.loggedIn();
        ContactsActivity contacts = add("钱七", "0xde1e000000000000000000000000000000000001", "13700000003");
        ListView list = (ListView) contacts.findViewById(R.id.list_lv);
        int position = row(contacts, "钱七");
        list.getAdapter().getView(position, null, list).findViewById(R.id.edit_img).performClick();
        Intent request = shadowOf(contacts).getNextStartedActivityForResult().intent;
        ContactsEditActivity edit = AppHost.launch(ContactsEditActivity.class, request);
        // Delete first shows a dialog; only the confirm button in the latest dialog goes on to the
        // delete.
        edit.findViewById(R.id.delete_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppHost.await(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(contacts).receiveResult(request, Activity.RESULT_OK, null);
        // Awaited because the list reloads after the result is received, not at the moment it
        // arrives.
        assertTrue(AppHost.await(() -> row(contacts, "钱七") < 0));
    }

    @Test
    public void aMobileNumberNotOfElevenDigitsIsRefusedBeforeSending() throws Exception {
        AppHost.loggedIn();
        // The editor is started straight in add mode through the "from" extra, without going
        // through the list.
        Intent intent = new Intent().putExtra("from", "contacts_add");
        ContactsEditActivity edit = AppHost.launch(ContactsEditActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ContactsEditActivity.class));
        // The seven-digit mobile fails the eleven-digit rule, so a toast appears, the editor stays
        // open, and a newly opened list shows that nothing was saved.
        fill(edit, "孙八", "0xbad0000000000000000000000000000000000001", "1370000");
        edit.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        assertEquals(edit.getString(R.string.please_input_correct_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(-1, row(open(), "孙八"));
    }

    @Test
    public void aScannedAddressFillsTheFieldAndAnEmptyScanKeepsIt() throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactsEditActivity.class)
                .putExtra("from", "contacts_add");
        ContactsEditActivity edit = AppHost.launch(ContactsEditActivity.class, intent);
        // The camera permission is granted before the tap, so the tap reaches the scanner start
        // that the next line reads.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        edit.findViewById(R.id.ewm_img).performClick();
        Intent scan = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditText address = (EditText) edit.findViewById(R.id.purse_address_et);

        // The scanned text arrives in the "codedContent" extra; a non-empty value replaces the
        // address field.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "0xscan"));
        assertEquals("0xscan", address.getText().toString());
        // An empty scan leaves the earlier "0xscan" in place and shows the no-address toast
        // instead.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", ""));
        assertEquals("0xscan", address.getText().toString());
        assertEquals(edit.getString(R.string.no_found_purse_address), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginLeavesTheListEmptyAndLeadsBackToTheLogin() throws Exception {
        AppHost.loggedIn();
        // Once the login has expired, opening the list shows the expired-login toast and the empty
        // view, and the dialog's confirm1 button starts LoginActivity with flag 100.
        MerchantScreens.expireLogin();
        ContactsActivity contacts = open();
        assertTrue(MerchantScreens.toasted("登录已失效，请重新登录"));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.no_data_ll).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();
        Intent login = shadowOf(contacts.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(100, login.getIntExtra("flag", 0));
    }

    @Test
    public void contactsComeTenAPageAsTheListIsScrolledToItsEnd() throws Exception {
        AppHost.loggedIn();
        // Eleven contacts are added directly through the API, one more than a page of ten. The
        // mobile suffix uses i % 10, so i = 10 gives "13700001000", the same number as i = 0.
        for (int i = 0; i < 11; i++) {
            AppHost.request("geth/contactsAdd", "name", "翻页" + i, "mobile", "1370000100" + (i % 10),
                    "address", "0xpage" + i);
        }
        ContactsActivity contacts = open();
        ListView list = (ListView) contacts.findViewById(R.id.list_lv);
        // rows leaves out the footer, so this waits for real contacts and then checks that exactly
        // one page of ten loaded.
        AppHost.await(() -> rows(list) >= 10);
        AppHost.settle();
        assertEquals(10, rows(list));
        android.widget.ScrollView scroll = (android.widget.ScrollView) contacts.findViewById(R.id.my_scroll);
        String noMore = contacts.getString(R.string.xrecycler_no_more);
        int shown = 10;
        // Each pass scrolls the scroll view to the bottom of its child to ask for the next page.
        // It then waits for either more rows or the no-more toast. The loop runs at most ten
        // passes and stops once that toast appears.
        for (int page = 0; page < 10 && !noMore.equals(ShadowToast.getTextOfLatestToast()); page++) {
            // A copy of shown is taken because the lambda below can only read an effectively final
            // local.
            int before = shown;
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            assertTrue(AppHost.await(() -> rows(list) > before || noMore.equals(ShadowToast.getTextOfLatestToast())));
            AppHost.settle();
            shown = rows(list);
            assertTrue(shown >= before);
        }
        // By the end the eleventh contact must have loaded, the no-more toast must be the latest
        // toast, and the load-more footer must be removed.
        assertTrue(shown > 10);
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getFooterViewsCount());
    }

    /**
     * ListView.getCount includes header and footer views, so the footers are subtracted to count
     * contacts only.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }
}
