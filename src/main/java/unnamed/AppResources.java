package unnamed;

import com.zaltatia.yjy.ui.R;

/**
 * Styleable arrays of the app's own views.
 */
public class AppResources {
    public static final class Styleable {
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
    }
}
