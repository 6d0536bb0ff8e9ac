package unnamed;

/**
 * Resource id constants laid out like a generated R class.
 */
public final class ResourceIds2 {
    /**
     * Each value must equal the id assigned in the packaged resources. A mismatched value makes a
     * lookup find a different view, or none.
     */
    public static final class Id {
        public static final int action_container = 2131296342;
        public static final int action_divider = 2131296344;
        public static final int action_image = 2131296345;
        public static final int action_text = 2131296351;
        public static final int actions = 2131296353;
        public static final int async = 2131296462;
        public static final int blocking = 2131296501;
        public static final int chronometer = 2131296572;
        public static final int forever = 2131296792;
        public static final int icon = 2131296914;
        public static final int icon_group = 2131296916;
        public static final int info = 2131296963;
        public static final int italic = 2131296984;
        public static final int line1 = 2131297070;
        public static final int line3 = 2131297072;
        public static final int normal = 2131297356;
        public static final int notification_background = 2131297365;
        public static final int notification_main_column = 2131297366;
        public static final int notification_main_column_container = 2131297367;
        public static final int right_icon = 2131297557;
        public static final int right_side = 2131297561;
        public static final int tag_transition_group = 2131297765;
        public static final int text = 2131297774;
        public static final int text2 = 2131297775;
        public static final int time = 2131297788;
        public static final int title = 2131297790;
    }

    /**
     * The index constants point into the arrays at the end of this class. An index is valid only
     * for the array named by its prefix.
     */
    public static final class Styleable {
        public static final int FontFamilyFont_android_font = 0;
        /**
         * fontStyle is 2 but fontWeight is 1 because the indices follow the array order, which is
         * ascending by attribute id, not the order the names are listed in.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * For example, FontFamily_fontProviderFetchTimeout is 3, so it reads the fourth entry
         * here. Reordering an array without updating its indices breaks every lookup.
         */
        public static final int[] FontFamily = {2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968774, 2130968782, 2130968783};
    }
}
