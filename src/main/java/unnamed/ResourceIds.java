/*
 * Groups resource ids into nested holder classes by resource type: colors, drawables, dimensions,
 * view ids, strings, styles and layouts. A further group holds attribute arrays for custom views,
 * with index constants that point into them. A caller passes a field to the platform lookup for
 * the same type; nothing here resolves an id itself. All members are static, so no instance is
 * ever needed, and since callers select by field name, the order of declarations inside each
 * holder carries no meaning.
 */
package unnamed;

/**
 * Resource ids kept as plain constants, one nested class per resource type. Every field is a
 * static final int with a literal value, so javac copies the number into each class that reads it.
 * Editing a value here does not reach callers that are already compiled until they are rebuilt.
 * These values are written by hand, not generated from the resource set at build time. Each one
 * must still equal the id that the packaged resources give the same name, or a lookup returns a
 * different resource or throws Resources.NotFoundException.
 * Resource id constants laid out like a generated R class.
 */
public final class ResourceIds {
    /**
     * Color resource ids. Resources.getColor or ContextCompat.getColor turns one into an ARGB
     * value. The id itself is not a color, so passing it straight to a method that takes a color
     * int, such as setTextColor(int), paints whatever color those raw bits happen to form.
     */
    public static final class Color2 {

        /**
         * The banner_ colors sit among the theme colors; what matters is only that each value
         * equals the packaged id for the same name.
         */
        public static final int banner_red = 2131099685;
        public static final int banner_theme = 2131099686;
        public static final int colorPrimary = 2131099713;
        public static final int black = 2131099694;
        public static final int tab_color = 2131099864;
        public static final int tab_text_unselect = 2131099866;
        public static final int head_translucent = 2131099752;
        public static final int primary_dark = 2131099804;
        public static final int text_des = 2131099872;
        public static final int price_color = 2131099803;
        public static final int background_color = 2131099678;
        public static final int line_color = 2131099766;
        public static final int text_color_secend = 2131099869;
        public static final int main_text_normal = 2131099776;
        public static final int background_tab_pressed = 2131099683;
        public static final int text_hint = 2131099873;

        /**
         * Field names are used exactly as declared, text_color_secend and banner_gery_dark
         * included; renaming a field breaks every caller that reads it, while changing a value
         * only changes which resource those callers get.
         */
        public static final int text_color = 2131099867;
        public static final int banner_gery_dark = 2131099684;
        public static final int text_color_one = 2131099868;
        public static final int main_press_background = 2131099770;
    }
    /**
     * Drawable resource ids, resolved through calls such as setImageResource or
     * ContextCompat.getDrawable. A wrong value here shows a different image rather than failing,
     * unless no drawable has that id, in which case the lookup throws Resources.NotFoundException.
     */
    public static final class Drawable2 {

        /**
         * icon_unselect, icon_select and icon_tri are separate ids; a view that swaps between them
         * needs each one to match its own packaged drawable.
         */
        public static final int icon_unselect = 2131230908;
        public static final int confirm_and_cancle_dialog_confirm_button_shape = 2131230849;
        public static final int fanhui = 2131230869;
        public static final int ic_close_white_24dp = 2131230890;
        public static final int image = 2131230910;
        public static final int ic_music_box = 2131230898;
        public static final int dialog_bg_shape = 2131230860;
        public static final int xiangji = 2131231011;
        public static final int confirm_and_cancle_dialog_background_shape = 2131230847;
        public static final int icon_select = 2131230906;
        public static final int ic_document_box = 2131230891;
        public static final int ic_image_box = 2131230896;
        public static final int ic_word_box = 2131230904;
        public static final int tree_ex = 2131231003;
        public static final int ic_video_box = 2131230903;
        public static final int ic_file_gray_116dp = 2131230894;
        public static final int ic_certificate_box = 2131230889;
        public static final int ic_folder_48dp = 2131230895;
        public static final int ic_zip_box = 2131230905;
        public static final int confirm_and_cancle_dialog_cancle_button_shape = 2131230848;
        public static final int icon_tri = 2131230907;
        public static final int tree_ec = 2131231002;
        public static final int ic_powerpoint_box = 2131230900;
        public static final int ic_apk_box = 2131230888;
        public static final int ic_drawing_box = 2131230892;
        public static final int ic_pdf_box = 2131230899;
        public static final int ic_excel_box = 2131230893;
    }
    /**
     * Dimension resource ids. getDimension returns a float in pixels, getDimensionPixelSize rounds
     * to a whole pixel count with a minimum of one pixel for a non-zero size, and
     * getDimensionPixelOffset truncates; each one applies the screen density to dp or sp values.
     */
    public static final class Dimen {

        /**
         * The fixed_ and shifting_ groups come in active and inactive pairs; each field of a pair
         * is its own id and resolves on its own.
         */
        public static final int fixed_label_active = 2131165340;
        public static final int middle_more = 2131165364;
        public static final int bottom_navigation_height = 2131165278;
        public static final int middle_three = 2131165370;
        public static final int shifting_icon_grid = 2131165400;
        public static final int small = 2131165411;
        public static final int fixed_height_top_padding_active = 2131165335;
        public static final int fixed_height_top_padding_inactive = 2131165336;
        public static final int big = 2131165264;
        public static final int badge_width_padding = 2131165263;
        public static final int big_seven = 2131165273;
        public static final int middle_one = 2131165368;
        public static final int fixed_icon_badge_grid_width = 2131165338;
        public static final int fixed_min_width_small_views = 2131165345;
        public static final int badge_height_padding = 2131165260;
        public static final int more_small = 2131165374;
        public static final int shifting_label = 2131165401;
        public static final int shifting_no_title_icon_container_height = 2131165406;
        public static final int fixed_no_title_icon_container_width = 2131165347;
        public static final int badge_text_size = 2131165261;
        public static final int shifting_no_title_icon_container_width = 2131165407;
        public static final int small_one = 2131165415;
        public static final int bottom_navigation_elevation = 2131165277;
        /**
         * This ratio is also kept as a dimension id, so it resolves through the same dimension
         * lookups as every other field in this class.
         */
        public static final int fixed_label_active_to_inactive_ratio = 2131165341;
        public static final int shifting_height = 2131165393;
        public static final int big_three = 2131165275;
        public static final int shifting_max_width_inactive = 2131165403;
        public static final int shifting_no_title_icon_height = 2131165408;
        public static final int big_two = 2131165276;
        public static final int big_big = 2131165267;
        public static final int fixed_height_bottom_padding = 2131165334;
        public static final int fixed_icon_badge_grid_height = 2131165337;
        public static final int shifting_icon_badge_grid_height = 2131165398;
        public static final int shifting_height_top_padding_inactive = 2131165397;
        public static final int middle_to_big = 2131165371;
        public static final int shifting_icon_badge_grid_width = 2131165399;
        public static final int big_nine = 2131165271;
        public static final int small_two = 2131165419;
        public static final int fixed_min_width = 2131165344;
        public static final int fixed_width_padding = 2131165350;
        public static final int middle_two = 2131165373;
        public static final int middle_more_little = 2131165366;
        public static final int small_three = 2131165417;
        public static final int fab_margin = 2131165329;
        public static final int badge_corner_radius = 2131165259;
        public static final int middle_small = 2131165369;
        public static final int fixed_no_title_icon_container_height = 2131165346;
        public static final int shifting_width_custom_padding = 2131165410;
        public static final int middle = 2131165361;
        public static final int big_four = 2131165270;
        public static final int big_better = 2131165266;
        public static final int big_eight = 2131165268;
        public static final int shifting_height_bottom_padding_active = 2131165394;
        public static final int small1 = 2131165412;
        public static final int middle_four = 2131165363;
        public static final int big_best = 2131165265;
        public static final int fixed_height = 2131165333;
        public static final int shifting_min_width_inactive = 2131165405;
        public static final int middle_more_big = 2131165365;
        public static final int fixed_icon_grid = 2131165339;
        public static final int big_one = 2131165272;
        public static final int badge_top_margin = 2131165262;
        public static final int small_little = 2131165414;
        public static final int small_to_middle = 2131165418;
        public static final int big_six = 2131165274;
        public static final int shifting_no_title_icon_width = 2131165409;
        public static final int small_four = 2131165413;
        public static final int shifting_height_top_padding_active = 2131165396;
        public static final int middle_to_small = 2131165372;
        public static final int middle_five = 2131165362;
        public static final int fixed_no_title_icon_height = 2131165348;
        public static final int fixed_label_inactive = 2131165342;
        public static final int fixed_no_title_icon_width = 2131165349;
        public static final int big_five = 2131165269;
    }
    /**
     * View ids for findViewById and for id references in layouts. An id here finds a view only if
     * the inflated layout gives that view the same id. findViewById returns null when none does,
     * and returns the first match in traversal order when several views share the id.
     */
    public static final class Id {

        public static final int bottom_navigation_bar_item_container = 2131296506;
        public static final int swipe_left = 2131297755;
        public static final int show_image_gv = 2131297687;
        public static final int select_iv = 2131297627;
        /**
         * The mode_ and background_style_ entries are ordinary ids like the rest of this class and
         * are resolved the same way.
         */
        public static final int mode_default = 2131297298;
        public static final int main_ll = 2131297250;
        public static final int tv_load_more_message = 2131297929;
        public static final int content_ll = 2131296621;
        public static final int image_iv = 2131296932;
        public static final int cancle_tv = 2131296549;
        public static final int bottom_navigation_bar_container = 2131296505;
        public static final int mode_fixed_no_title = 2131297300;
        public static final int swipe_right = 2131297756;
        public static final int vt_banner_point = 2131298097;
        public static final int iv_banner = 2131296995;
        public static final int tv_banner_title = 2131297856;
        public static final int bottom_rl = 2131296508;
        public static final int fixed_bottom_navigation_icon_container = 2131296785;
        public static final int name_tv = 2131297328;
        public static final int fixed_bottom_navigation_container = 2131296783;
        public static final int background_style_ripple = 2131296475;
        public static final int number_tv = 2131297380;
        public static final int bottom_navigation_bar_overLay = 2131296507;
        public static final int filename_tv = 2131296771;
        public static final int background_style_static = 2131296476;
        public static final int item_rl = 2131296990;
        public static final int taking_rl = 2131297769;
        public static final int confirm_tv = 2131296610;
        public static final int background_style_default = 2131296474;
        public static final int left_iv = 2131297064;
        public static final int shifting_bottom_navigation_icon = 2131297667;
        public static final int fixed_bottom_navigation_title = 2131296786;
        public static final int progress_bar = 2131297482;
        public static final int mode_shifting_no_title = 2131297302;
        public static final int fixed_bottom_navigation_icon = 2131296784;
        public static final int shifting_bottom_navigation_badge = 2131297665;
        public static final int title_tv = 2131297796;
        public static final int fixed_bottom_navigation_badge = 2131296782;
        public static final int shifting_bottom_navigation_icon_container = 2131297668;
        public static final int right_tv = 2131297562;
        public static final int mode_shifting = 2131297301;
        public static final int head_top = 2131296883;
        public static final int shifting_bottom_navigation_title = 2131297669;
        public static final int vt_banner_id = 2131298096;
        public static final int button_ll = 2131296531;
        public static final int hint_tv = 2131296896;
        public static final int list_lv = 2131297097;
        public static final int swipe_content = 2131297754;
        public static final int shifting_bottom_navigation_container = 2131297666;
        public static final int mode_fixed = 2131297299;
        /**
         * The action_, notification_ and line ids below follow the same rule as above: each must
         * equal the packaged id of the same name.
         */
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
     * String resource ids. Context.getString resolves one for the current locale. For a string
     * with format placeholders, getString(id, args) fills them in, and arguments that do not match
     * the placeholders make the formatting throw.
     */
    public static final class StringRes {

        /**
         * The permission_ strings are separate ids; each one resolves to its own text, with no
         * link between the entries.
         */
        public static final int permission_message_permission_rationale = 2131624850;
        public static final int recycler_swipe_data_empty = 2131625018;
        public static final int app_name = 2131624133;
        public static final int permission_name_location = 2131624854;
        public static final int permission_setting = 2131624861;
        public static final int select_video = 2131625119;
        public static final int recycler_swipe_click_load_more = 2131625017;
        public static final int image_number_ = 2131624557;
        public static final int permission_resume = 2131624860;
        public static final int icon = 2131624548;
        public static final int permission_title_permission_rationale = 2131624863;
        public static final int select_image = 2131625115;
        public static final int recycler_swipe_more_not = 2131625021;
        public static final int permission_message_permission_failed = 2131624849;
        public static final int finish = 2131624437;
        public static final int permission_name_sensors = 2131624857;
        public static final int permission_cancel = 2131624848;
        public static final int permission_name_calendar = 2131624851;
        public static final int all_video = 2131624098;
        public static final int permission_name_phone = 2131624856;
        /**
         * The type_ strings form one group, one id per entry, from type_apk down to type_video.
         */
        public static final int type_word = 2131625293;
        public static final int all_image = 2131624092;
        public static final int video_number = 2131625312;
        public static final int taking_pictures = 2131625226;
        public static final int loading = 2131624655;
        public static final int not_storage = 2131624780;
        public static final int permission_name_camera = 2131624852;
        public static final int taking_video = 2131625227;
        public static final int no_image = 2131624759;
        public static final int permission_name_sms = 2131624858;
        public static final int permission_name_storage = 2131624859;
        public static final int please_select_image = 2131624950;
        public static final int type_image = 2131625288;
        public static final int recycler_swipe_load_more_message = 2131625020;
        public static final int permission_title_permission_failed = 2131624862;
        public static final int recycler_swipe_load_error = 2131625019;
        public static final int permission_name_contacts = 2131624853;
        public static final int permission_name_microphone = 2131624855;
        public static final int type_apk = 2131625281;
        public static final int type_archive = 2131625282;
        public static final int type_certificate = 2131625283;
        public static final int type_directory = 2131625284;
        public static final int type_document = 2131625285;
        public static final int type_drawing = 2131625286;
        public static final int type_excel = 2131625287;
        public static final int type_music = 2131625289;
        public static final int type_pdf = 2131625290;
        public static final int type_power_point = 2131625291;
        public static final int type_video = 2131625292;
    }
    /**
     * Style and theme ids, used with calls such as setTheme or a Dialog constructor that takes a
     * theme. A theme applied with setTheme affects only views inflated after the call.
     */
    public static final class Style {

        public static final int permission_PermissionActivity = 2131689874;
        public static final int activity_animation = 2131689865;
        public static final int BottomDialgoStyle = 2131689640;
        public static final int DialogStyle = 2131689648;
        public static final int anim_popup_dir = 2131689866;
        public static final int buttom_animation = 2131689867;
        public static final int BadgeText = 2131689480;
        public static final int AppTheme = 2131689479;
    }
    /**
     * Layout resource ids for LayoutInflater.inflate or setContentView; views inside an inflated
     * layout are then found with the ids in Id.
     */
    public static final class Layout {

        public static final int fixed_bottom_navigation_item = 2131427571;
        public static final int banner_view = 2131427503;
        public static final int header_empty_basetool = 2131427599;
        public static final int confirm_and_cancle_dialog = 2131427524;
        public static final int select_image_item = 2131427769;
        public static final int select_file_pop = 2131427767;
        public static final int banner_layout = 2131427502;
        public static final int load_dialog_basetool = 2131427666;
        public static final int head_top_basetool = 2131427595;
        public static final int shifting_bottom_navigation_item = 2131427776;
        public static final int select_image_activity = 2131427768;
        public static final int recycler_swipe_view_item = 2131427742;
        public static final int bottom_navigation_bar_container = 2131427511;
        public static final int recycler_swipe_view_load_more = 2131427743;
        public static final int select_file_item = 2131427766;
        public static final int permission_hint_dialog = 2131427727;
    }
    /**
     * Attribute sets for custom views, each an int[] of attribute ids followed by index constants
     * into it. A view passes the array to obtainStyledAttributes and reads each value from the
     * returned TypedArray at the matching index; getColor(CircleImageView_civ_border_color,
     * fallback) reads position 0. The arrays are not compile-time constants, so unlike the int
     * fields they are read at run time, while their index constants are still copied into callers.
     */
    public static final class Styleable {

        //swipelayout
        public static final int[] SwipeMenuLayout = {
                2130968721, 2130968904, 2130968974
        };
        /**
         * These indices name positions in SwipeMenuLayout: 0, 1 and 2 select 2130968721,
         * 2130968904 and 2130968974. Every array here lists its ids in ascending order. Inserting
         * an id moves each later element along by one, and every index constant after it must rise
         * to match.
         */
        public static final int SwipeMenuLayout_contentViewId = 0;
        public static final int SwipeMenuLayout_leftViewId = 1;
        public static final int SwipeMenuLayout_rightViewId = 2;

        //BottomNavigationBar
        public static final int[] BottomNavigationBar = {
                2130968643, 2130968644, 2130968645,
                2130968646, 2130968647, 2130968648,
                2130968649, 2130968650
        };
        /**
         * Eight attributes, with indices 0 to 7 following the array order, which here is also the
         * alphabetical order of the names. bnbMode = 7 picks the last element, 2130968650; any
         * index of 8 or more falls outside a TypedArray built from this array.
         */
        public static final int BottomNavigationBar_bnbActiveColor = 0;
        public static final int BottomNavigationBar_bnbAnimationDuration = 1;
        public static final int BottomNavigationBar_bnbAutoHideEnabled = 2;
        public static final int BottomNavigationBar_bnbBackgroundColor = 3;
        public static final int BottomNavigationBar_bnbBackgroundStyle = 4;
        public static final int BottomNavigationBar_bnbElevation = 5;
        public static final int BottomNavigationBar_bnbInactiveColor = 6;
        public static final int BottomNavigationBar_bnbMode = 7;

        // iconview
        public static final int[] iconview = {
                2130968802, 2130969052, 2130969066,
                2130969068
        };

        /**
         * Four entries; iconview_textsize = 3 picks the last one, 2130969068.
         */
        public static final int iconview_icon_id = 0;
        public static final int iconview_text = 1;
        public static final int iconview_textcolor = 2;
        public static final int iconview_textsize = 3;


        //CircleImageView
        public static final int[] CircleImageView = {
                2130968682, 2130968683, 2130968684,
                2130968685, 2130968686};

        /**
         * Five entries; civ_fill_color = 4 picks the fifth and last, 2130968686.
         */
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_circle_background_color
                = 3;
        public static final int CircleImageView_civ_fill_color = 4;

        //CircleTextview
        public static final int[] CircleTextView = {
                2130968633
        };

        /**
         * A one-element array, so 0 is its only valid index.
         */
        public static final int CircleTextView_background_color = 0;

        // CountDownButton
        public static final int[] CountDownButton = {
                2130968678, 2130968725, 2130968726,
                2130968727, 2130968753
        };

        /**
         * Five entries in ascending order; enableCountDown = 4 picks 2130968753, and cdFinishText
         * = 0 picks 2130968678.
         */
        public static final int CountDownButton_cdFinishText = 0;
        public static final int CountDownButton_countDown = 1;
        public static final int CountDownButton_countDownFormat = 2;
        public static final int CountDownButton_countDownInterval = 3;
        public static final int CountDownButton_enableCountDown = 4;

        // numberprogressbar

        public static final int[] NumberProgressBar = {
                2130968732, 2130968744, 2130968745,
                2130968924, 2130968962, 2130968969,
                2130968970, 2130969067, 2130969111,
                2130969112
        };
        /**
         * Ten entries with indices 0 to 9. Names such as curent_progress and textoffet must stay
         * as spelled, since callers refer to them by these names; textoffet = 7 picks 2130969067.
         */
        public static final int NumberProgressBar_curent_progress = 0;
        public static final int NumberProgressBar_drawtextcolor = 1;
        public static final int NumberProgressBar_drawtextsize = 2;
        public static final int NumberProgressBar_max_progress = 3;
        public static final int NumberProgressBar_progress_text_visible = 4;
        public static final int NumberProgressBar_reachedColor = 5;
        public static final int NumberProgressBar_reachedHeight = 6;
        public static final int NumberProgressBar_textoffet = 7;
        public static final int NumberProgressBar_unreachedColor = 8;
        public static final int NumberProgressBar_unreachedHeight = 9;
        // RoundedImageView

        public static final int[] roundedimageview = {
                2130968652, 2130968653, 2130968654
        };

        /**
         * Three entries; border_thickness = 2 picks 2130968654, the last.
         */
        public static final int roundedimageview_border_inside_color = 0;
        public static final int roundedimageview_border_outside_color = 1;
        public static final int roundedimageview_border_thickness = 2;
        /**
         * Declared out of numeric order: android_fontWeight = 1 and android_fontStyle = 2. The
         * array at the end of this class therefore holds font, fontWeight and fontStyle at
         * positions 0 to 2. Reading by field name, not by an assumed position, keeps this
         * straight.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * Indices into the FontFamily array below, 0 to 5; fontProviderQuery = 5 picks 2130968781.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Declared after the index constants that point into it; those constants are compile-time
         * values, so they do not depend on this array's initialization order.
         */
        public static final int[] FontFamily = {2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781};
        /**
         * The first three entries are smaller than the rest and come first, which keeps the
         * ascending order; they line up with the android_-prefixed constants at positions 0 to 2,
         * so android_fontStyle = 2 picks 16844095.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968774, 2130968782, 2130968783};
    }

}
