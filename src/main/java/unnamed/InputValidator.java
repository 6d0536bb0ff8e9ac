package unnamed;

/**
 * Input checks for forms.
 */
public class InputValidator {
    private static InputValidator instance;

    public static InputValidator getInstance() {
        if (instance == null) {
            instance = new InputValidator();
        }
        return instance;
    }

    /**
     * True for null and for text that is blank once trimmed: "  " is empty, " a " is not.
     */
    public boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
