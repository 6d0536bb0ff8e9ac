/*
 * Tests the bank card list. rowOf looks for a bank name among the list's child views and skips
 * rows that have no bank name view. delete waits for that row, long-presses it, confirms the
 * dialog and checks the success toast. A card is first bound through Wallet's steps, using the SMS
 * code that StandIn.smsCode returns for the number. The tests then delete that card, check that
 * another account deleting its own card of the same bank leaves the owner's card in place, and
 * check that in picking mode a tapped card comes back as the result.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.BankCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.StandIn;

/** The bank cards: listed, deleted, and picked for a payment. */
@RunWith(RobolectricTestRunner.class)
public class MyBankManageActivityTest {

    private static int rowOf(ListView list, String bank) {
        // Only child views are searched, which are the rows laid out on screen; a card that is not
        // laid out reads as -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.bank_name);
            if (name != null && bank.equals(name.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aLongPressDeletesTheCardAfterConfirmation() throws Exception {
        AppHost.loggedIn();
        // The first two binding steps end on the code screen. That screen asks for a code, takes
        // it and finishes before the card list is opened.
        Activity code = Wallet.firstTwoSteps("6228485555666677", "中国农业银行");
        Wallet.requestCode(code);
        ((EditText) code.findViewById(R.id.edit_code)).setText(StandIn.smsCode("13800000000"));
        code.findViewById(R.id.btn_finish).performClick();
        AppHost.await(() -> code.isFinishing());

        Activity cards = AppHost.launch(MyBankManageActivity.class);
        delete(cards, "中国农业银行");
        assertFalse(AppHost.screen(cards), AppHost.screen(cards).contains("中国农业银行"));
    }

    /** Long-presses the card of the bank on the cards screen and confirms its deletion. */
    private static void delete(Activity cards, String bank) throws Exception {
        ListView list = (ListView) cards.findViewById(R.id.list_lv);
        // The list fills after its request returns, so the row is awaited first and its index is
        // then read again for the click.
        AppHost.await(() -> rowOf(list, bank) >= 0);
        int row = rowOf(list, bank);
        assertTrue(AppHost.screen(cards), row >= 0);
        // The long-click listener is called directly, with the child index used as both position
        // and id. That index equals the adapter position only while the first row is the first
        // child.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains(Wallet.string(R.string.is_delete_bank_card)));
        Wallet.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertEquals(Wallet.string(R.string.delete_sucess), Wallet.toast());
    }

    @Test
    public void anotherAccountDeletingTheSameNumberLeavesTheOwnersCard() throws Exception {
        AppHost.loggedIn();
        Activity code = Wallet.firstTwoSteps("6227000011112222333", "中国建设银行", "王五");
        Wallet.requestCode(code);
        ((EditText) code.findViewById(R.id.edit_code)).setText(StandIn.smsCode("13800000000"));
        code.findViewById(R.id.btn_finish).performClick();
        AppHost.await(() -> code.isFinishing());
        AppHost.loggedIn("13911112222", "654321");
        // The second account runs the same deletion on its own list, for a card of the same bank.
        delete(AppHost.launch(MyBankManageActivity.class), "中国建设银行");

        AppHost.loggedIn("13800000000", "123456");
        Activity cards = AppHost.launch(MyBankManageActivity.class);
        // other_card_tv is tapped before the owner's card is looked for, and the card must then
        // appear.
        cards.findViewById(R.id.other_card_tv).performClick();
        assertTrue(AppHost.await(() -> rowOf((ListView) cards.findViewById(R.id.list_lv), "中国建设银行") >= 0));
    }

    @Test
    public void inPickingModeATappedCardGoesBackToThePayment() throws Exception {
        AppHost.loggedIn();
        // The choose extra puts the screen in picking mode, where a tap returns the card instead
        // of staying on the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBankManageActivity.class).putExtra("choose", "choose");
        Activity cards = AppHost.launch(MyBankManageActivity.class, intent);
        AppHost.settle();
        ListView list = (ListView) cards.findViewById(R.id.list_lv);
        int row = rowOf(list, "中国工商银行");
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // The picked card comes back as a parcelable BankCard under choose_bank, carrying its full
        // number.
        BankCard card = shadowOf(cards).getResultIntent().getParcelableExtra("choose_bank");
        assertEquals("6222020200001234567", card.getCard_no());
    }
}
