/*
 * Checks each proposed edit by rebuilding the text the field would hold. It then returns the
 * source to accept the edit, "" to reject it, or a shortened source. The mode fixed at
 * construction selects one private check, and the chaining setters supply the pattern, value limit
 * and length limit those checks read.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * InputFilter whose behaviour is picked by filterMode 1 to 5; any other mode accepts all input.
 * Modes 1, 3, 4 and 5 match against pattern, so setDecimalPlaces must be called first. Mode 1
 * also refuses values above the one given to setMaxValue, and mode 2 cuts text longer than the
 * length given to setMaxLength.
 */
public class DecimalInputFilter  implements InputFilter {

    /**
     * Set only by setDecimalPlaces and null until then.
     */
    private Pattern pattern;
    private int filterMode = 0;

    private int maxLength;
    private double maxValue;

    public DecimalInputFilter(int filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Android passes source[start,end) as the text that will replace dest[dstart,dend). Returning
     * source or null keeps the edit; returning "" drops it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        switch (filterMode) {
            case 1:
                return filterDecimalValue(source, start, end, dest, dstart, dend);
            case 2:
                return filterMaxLength(source, start, end, dest, dstart, dend);
            case 3:
                return filterDecimalPattern(source, dest, dstart, dend);
            case 4:
                return filterInsertedPattern(source, dest, dstart);
            case 5:
                return filterIntegerInput(source, dest, dstart);
            default:
                break;
        }

        return source;
    }

    private CharSequence filterDecimalValue(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A point is refused at the start, after a non-digit, or when the current text begins with
        // '0'.
        if (source.equals(".")) {
            if (dstart == 0) {
                return "";
            }
            if (dest.charAt(dstart-1) < '0' || dest.charAt(dstart-1) > '9' || dest.charAt(0) == '0') {
                return "";
            }
        }
        // Blocks typing a 0 in front of text that already contains a point.
        if (source.equals("0") && dest.toString().contains(".") && dstart == 0) {
            return "";
        }

        // Builds the candidate text. For example, dest "12.3" with source "4" at position 4 gives
        // "12.34", which passes a two-decimal pattern.
        StringBuilder insert = new StringBuilder(dest);
        insert.delete(dstart, dend);
        insert.insert(dstart, source);
        if (!pattern.matcher(insert.toString()).matches()) {
            return "";
        }
        // Empty text and a lone "." skip the parse, because Double.parseDouble throws on both.
        if (!TextUtils.isEmpty(insert) && !".".equals(insert.toString())
                && Double.parseDouble(insert.toString()) > maxValue) {
            return "";
        }
        return source;
    }

    private CharSequence filterMaxLength(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left after the replaced range is removed. Example: maxLength 5, dest length 4,
        // nothing replaced and a 3-char source gives keep 1, so only the first char goes in.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            // null tells the framework to use source unchanged.
            return null;
        } else {
            keep += start;
            // Moves back one char so a surrogate pair is not split; if nothing remains, the edit
            // is dropped.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public DecimalInputFilter setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public DecimalInputFilter setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public DecimalInputFilter setDecimalPlaces(int decimalPlaces) {

        // With 2 places the pattern is ^[0-9]*\.?[0-9]{0,2}$. With zero or fewer places it becomes
        // ^[0-9]*\.?[0-9]*, so the number of decimals is unlimited.
        String decimalPlacesPattern = "*";
        if (decimalPlaces > 0) {
            decimalPlacesPattern = "{0," + decimalPlaces + "}$";
        }
        pattern = Pattern.compile("^[0-9]*\\.?[0-9]" + decimalPlacesPattern);
        return this;
    }

    private CharSequence filterDecimalPattern(CharSequence source, Spanned dest, int dstart, int dend) {
        if (source.equals(".")) {
            if (dstart == 0) {
                return "";
            }
            if (dest.charAt(dstart-1) < '0' || dest.charAt(dstart-1) > '9' || dest.charAt(0) == '0') {
                return "";
            }
        }
        if (source.equals("0") && dest.toString().contains(".") && dstart == 0) {
            return "";
        }

        StringBuilder insert = new StringBuilder(dest);
        insert.delete(dstart, dend);
        insert.insert(dstart, source);
        if (!pattern.matcher(insert.toString()).matches()) {
            return "";
        }
        return source;
    }

    /**
     * Unlike mode 3, dend is ignored: replaced text stays in the candidate, so a replacement is
     * checked as a pure insertion.
     */
    private CharSequence filterInsertedPattern(CharSequence source, Spanned dest, int dstart) {

        StringBuilder insert = new StringBuilder(dest);
        insert.insert(dstart, source);
        if (!pattern.matcher(insert.toString()).matches()) {
            return "";
        }
        return source;
    }

    /**
     * Accepts only '1' as a lone first character. Candidates of 2 to 11 characters must match
     * pattern, and longer ones are refused.
     */
    private CharSequence filterIntegerInput(CharSequence source, Spanned dest, int dstart) {

        StringBuilder insert = new StringBuilder(dest);
        insert.insert(dstart, source);
        int len = insert.length();
        if (len == 1){
            if (insert.charAt(0) == '1') {
                return source;
            } else {
                return "";
            }
        } else if (len > 0 && len <= 11) {
            if (!pattern.matcher(insert.toString()).matches()) {
                return "";
            }
            return source;
        } else {
            return "";
        }
    }

}
