/*
 * Types digits one at a time into an EditText that carries BankCardFormatter's watcher, then
 * checks the text is regrouped into blocks of four separated by spaces.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankCardFormatterTest {

    private EditText typeInto(String digits) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        BankCardFormatter.addFormatWatcher(edit);
        for (char c : digits.toCharArray()) {
            // Each digit goes in at the current cursor, like a keystroke, so the watcher runs once
            // per digit and has to keep the cursor past any space it adds.
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(c));
        }
        return edit;
    }

    @Test
    public void groupsTypedDigitsInFoursAndKeepsTheCursorAtTheEnd() {
        EditText edit = typeInto("6222021234567890");
        assertEquals("6222 0212 3456 7890", edit.getText().toString());
        assertEquals(edit.length(), edit.getSelectionEnd());
    }

    @Test
    public void regroupsAfterADeletion() {
        EditText edit = typeInto("123456789");
        // Removing the first digit of "1234 5678 9" leaves eight digits, which are regrouped as
        // "2345 6789" rather than left with the old block borders.
        edit.getText().delete(0, 1);
        assertEquals("2345 6789", edit.getText().toString());
    }
}
