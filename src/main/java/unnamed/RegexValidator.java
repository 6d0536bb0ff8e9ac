package unnamed;

import java.util.regex.Pattern;

/**
 * Checks text against the pattern of a Type. PHONE is a mainland mobile number: 11 digits
 * starting with 1.
 */
public class RegexValidator {
    private static RegexValidator instance;

    public enum Type {
        PHONE("^1[0-9]{10}$");

        private final Pattern pattern;

        Type(String regex) {
            this.pattern = Pattern.compile(regex);
        }
    }

    public static RegexValidator getInstance() {
        if (instance == null) {
            instance = new RegexValidator();
        }
        return instance;
    }

    public boolean matches(Type type, String text) {
        return type.pattern.matcher(text).matches();
    }
}
