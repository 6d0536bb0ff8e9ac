/*
 * Appends keys one by one to an EditText whose only filter is a DecimalInputFilter set to four
 * decimal places, and returns the text that results, so each assertion shows which keystrokes the
 * filter dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The amount filter as the SVI screens set it: digits with at most four decimals, no leading point. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private String typed(String keys) {
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        // setDecimalPlaces returns the filter itself, which lets it be chained into the array.
        field.setFilters(new InputFilter[]{new DecimalInputFilter(3).setDecimalPlaces(4)});
        for (char c : keys.toCharArray()) {
            field.getText().append(String.valueOf(c));
        }
        return field.getText().toString();
    }

    @Test
    public void keepsAtMostFourDecimals() {
        // In "12.34567" the fifth decimal, 7, is refused, leaving "12.3456"; "120.5" passes
        // unchanged.
        assertEquals("12.3456", typed("12.34567"));
        assertEquals("120.5", typed("120.5"));
    }

    @Test
    public void refusesAPointBeforeAnyDigitAndASecondPoint() {
        // The leading point is dropped and the 5 that follows is kept; in "1.2.5" only the second
        // point is dropped, which gives "1.25".
        assertEquals("5", typed(".5"));
        assertEquals("1.25", typed("1.2.5"));
    }
}
