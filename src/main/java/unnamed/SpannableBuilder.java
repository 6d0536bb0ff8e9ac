package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds a SpannableString by styling ranges of a text. start and end are character positions,
 * end exclusive.
 */
public class SpannableBuilder {
    private SpannableString spannable;

    private SpannableBuilder(String text) {
        spannable = new SpannableString(text);
    }

    public static SpannableBuilder create(String text) {
        return new SpannableBuilder(text);
    }

    public SpannableBuilder setForegroundColor(int color, int start, int end) {
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * size is in pixels.
     */
    public SpannableBuilder setTextSize(int size, int start, int end) {
        spannable.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * style is a Typeface style: 1 bold, 2 italic, 3 both.
     */
    public SpannableBuilder setTextStyle(int style, int start, int end) {
        spannable.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString build() {
        return spannable;
    }
}
