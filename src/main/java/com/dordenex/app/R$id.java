/*
 * Holds 734 named int constants in one final class that cannot be instantiated, with each name
 * mapped to a distinct value. The first field is 2131361792, and each following field is exactly
 * one higher, up to 2131362525 on the last. Nothing here reads or changes the values. Other code
 * refers to them by name, and because each is a static final int with a literal initializer, javac
 * treats it as a compile-time constant and copies the value into every class that uses it.
 */
package com.dordenex.app;

/**
 * The constants are plain ints, not an enum, so the compiler cannot check that a value passed
 * around belongs to this set. Any int is accepted wherever one of these is expected, and passing a
 * number from outside the list compiles without complaint.
 */
public final class R$id {
    /**
     * This is the lowest value in the class, and every later field is one more than the field
     * above it. For example, ALT on the next line is 2131361793 and ARABIC is 2131361794. All
     * values stay positive and well below Integer.MAX_VALUE (2147483647), so subtracting two of
     * them gives a small offset and never overflows.
     */
    public static final int AFRIKAANS = 2131361792;
    public static final int ALT = 2131361793;
    public static final int ARABIC = 2131361794;
    public static final int BENGALI = 2131361795;
    public static final int BOTTOM_END = 2131361796;
    public static final int BOTTOM_START = 2131361797;
    /**
     * CENTER here and center further down are separate constants with different values: 2131361798
     * and 2131362011. Java names are case-sensitive, so writing one in place of the other still
     * compiles but yields a different id.
     */
    public static final int CENTER = 2131361798;
    public static final int CHINESE_SIMPLIFIED = 2131361799;
    public static final int CHINESE_TRADITIONAL = 2131361800;
    public static final int CTRL = 2131361801;
    public static final int CZECH = 2131361802;
    /**
     * Mixed-case names such as ChasingDots, Circle and CubeGrid are ordinary static final int
     * fields like the rest. The spelling style of a name does not change its type or how it is
     * used.
     */
    public static final int ChasingDots = 2131361803;
    public static final int Circle = 2131361804;
    public static final int CubeGrid = 2131361805;
    public static final int DUTCH = 2131361806;
    public static final int DoubleBounce = 2131361807;
    public static final int ENGLISH = 2131361808;
    public static final int FARSI = 2131361809;
    public static final int FIXED_LINE = 2131361810;
    public static final int FIXED_LINE_OR_MOBILE = 2131361811;
    public static final int FRENCH = 2131361812;
    public static final int FUNCTION = 2131361813;
    public static final int FadingCircle = 2131361814;
    public static final int FoldingCube = 2131361815;
    public static final int GERMAN = 2131361816;
    public static final int GUJARATI = 2131361817;
    public static final int HEBREW = 2131361818;
    public static final int HINDI = 2131361819;
    public static final int INDONESIA = 2131361820;
    public static final int ITALIAN = 2131361821;
    public static final int JAPANESE = 2131361822;
    public static final int KOREAN = 2131361823;
    /**
     * LEFT (2131361824) and the lowercase left (2131362183) are two distinct values, so the case
     * of the name decides which one a caller gets.
     */
    public static final int LEFT = 2131361824;
    public static final int LOCALE_NETWORK = 2131361825;
    public static final int LOCALE_NETWORK_SIM = 2131361826;
    public static final int LOCALE_ONLY = 2131361827;
    public static final int LOCALE_SIM = 2131361828;
    public static final int LOCALE_SIM_NETWORK = 2131361829;
    public static final int META = 2131361830;
    public static final int MOBILE = 2131361831;
    public static final int MultiplePulse = 2131361832;
    public static final int MultiplePulseRing = 2131361833;
    public static final int NETWORK_LOCALE = 2131361834;
    public static final int NETWORK_LOCALE_SIM = 2131361835;
    public static final int NETWORK_ONLY = 2131361836;
    public static final int NETWORK_SIM = 2131361837;
    public static final int NETWORK_SIM_LOCALE = 2131361838;
    /**
     * PAGER (2131361839) and pager (2131362266) are likewise separate constants and are not
     * interchangeable.
     */
    public static final int PAGER = 2131361839;
    public static final int PERSONAL_NUMBER = 2131361840;
    public static final int POLISH = 2131361841;
    public static final int PORTUGUESE = 2131361842;
    public static final int PREMIUM_RATE = 2131361843;
    public static final int PUNJABI = 2131361844;
    public static final int Pulse = 2131361845;
    public static final int PulseRing = 2131361846;
    /**
     * RIGHT (2131361847) and right (2131362321) differ the same way, and so do the uppercase and
     * lowercase forms of the other names that appear twice.
     */
    public static final int RIGHT = 2131361847;
    public static final int RUSSIAN = 2131361848;
    public static final int RotatingCircle = 2131361849;
    public static final int RotatingPlane = 2131361850;
    public static final int SHARED_COST = 2131361851;
    public static final int SHIFT = 2131361852;
    public static final int SIM_LOCALE = 2131361853;
    public static final int SIM_LOCALE_NETWORK = 2131361854;
    public static final int SIM_NETWORK = 2131361855;
    public static final int SIM_NETWORK_LOCALE = 2131361856;
    public static final int SIM_ONLY = 2131361857;
    public static final int SLOVAK = 2131361858;
    public static final int SPANISH = 2131361859;
    public static final int SWEDISH = 2131361860;
    public static final int SYM = 2131361861;
    public static final int TOLL_FREE = 2131361862;
    public static final int TOP_END = 2131361863;
    public static final int TOP_START = 2131361864;
    public static final int TURKISH = 2131361865;
    public static final int ThreeBounce = 2131361866;
    public static final int UAN = 2131361867;
    public static final int UKRAINIAN = 2131361868;
    /**
     * Since every value in the class is distinct and each is a compile-time constant, any of them
     * can serve as a case label in a switch, and two of them in the same switch never clash as
     * duplicate labels.
     */
    public static final int UNKNOWN = 2131361869;
    public static final int UZBEK = 2131361870;
    public static final int VOICEMAIL = 2131361871;
    public static final int VOIP = 2131361872;
    public static final int WanderingCubes = 2131361873;
    public static final int Wave = 2131361874;
    /**
     * The accessibility_custom_action_N fields are numbered in text order of their suffix, not
     * numeric order: _0 is 2131361876, _1 is 2131361877, _10 is 2131361878 and _19 is 2131361887.
     * Computing _0 + n therefore gives _n only for n equal to 0 or 1, while _0 + 2 lands on _10.
     */
    public static final int accessibility_action_clickable_span = 2131361875;
    public static final int accessibility_custom_action_0 = 2131361876;
    public static final int accessibility_custom_action_1 = 2131361877;
    public static final int accessibility_custom_action_10 = 2131361878;
    public static final int accessibility_custom_action_11 = 2131361879;
    public static final int accessibility_custom_action_12 = 2131361880;
    public static final int accessibility_custom_action_13 = 2131361881;
    public static final int accessibility_custom_action_14 = 2131361882;
    public static final int accessibility_custom_action_15 = 2131361883;
    public static final int accessibility_custom_action_16 = 2131361884;
    public static final int accessibility_custom_action_17 = 2131361885;
    public static final int accessibility_custom_action_18 = 2131361886;
    public static final int accessibility_custom_action_19 = 2131361887;
    /**
     * Here _2 is 2131361888, the value just after _19, and _3 at 2131361899 follows _29. Callers
     * should name the field they want rather than derive it from a neighbour.
     */
    public static final int accessibility_custom_action_2 = 2131361888;
    public static final int accessibility_custom_action_20 = 2131361889;
    public static final int accessibility_custom_action_21 = 2131361890;
    public static final int accessibility_custom_action_22 = 2131361891;
    public static final int accessibility_custom_action_23 = 2131361892;
    public static final int accessibility_custom_action_24 = 2131361893;
    public static final int accessibility_custom_action_25 = 2131361894;
    public static final int accessibility_custom_action_26 = 2131361895;
    public static final int accessibility_custom_action_27 = 2131361896;
    public static final int accessibility_custom_action_28 = 2131361897;
    public static final int accessibility_custom_action_29 = 2131361898;
    public static final int accessibility_custom_action_3 = 2131361899;
    public static final int accessibility_custom_action_30 = 2131361900;
    public static final int accessibility_custom_action_31 = 2131361901;
    public static final int accessibility_custom_action_4 = 2131361902;
    public static final int accessibility_custom_action_5 = 2131361903;
    public static final int accessibility_custom_action_6 = 2131361904;
    public static final int accessibility_custom_action_7 = 2131361905;
    public static final int accessibility_custom_action_8 = 2131361906;
    public static final int accessibility_custom_action_9 = 2131361907;
    /**
     * action0 and the action_* names that follow are unrelated constants with adjacent values.
     * Sharing a name prefix implies no numeric relation that code could rely on.
     */
    public static final int action0 = 2131361908;
    public static final int action_add_sites_drawer = 2131361909;
    public static final int action_bar = 2131361910;
    public static final int action_bar_activity_content = 2131361911;
    public static final int action_bar_container = 2131361912;
    public static final int action_bar_root = 2131361913;
    public static final int action_bar_spinner = 2131361914;
    public static final int action_bar_subtitle = 2131361915;
    public static final int action_bar_title = 2131361916;
    public static final int action_container = 2131361917;
    public static final int action_context_bar = 2131361918;
    public static final int action_dashboard = 2131361919;
    public static final int action_dashboard_drawer = 2131361920;
    public static final int action_divider = 2131361921;
    public static final int action_image = 2131361922;
    public static final int action_link = 2131361923;
    public static final int action_link_drawer = 2131361924;
    public static final int action_menu_divider = 2131361925;
    public static final int action_menu_presenter = 2131361926;
    public static final int action_mode_bar = 2131361927;
    public static final int action_mode_bar_stub = 2131361928;
    public static final int action_mode_close_button = 2131361929;
    public static final int action_payment = 2131361930;
    public static final int action_payment_drawer = 2131361931;
    public static final int action_profile_drawer = 2131361932;
    public static final int action_promo_drawer = 2131361933;
    public static final int action_reports_drawer = 2131361934;
    public static final int action_settings = 2131361935;
    public static final int action_settings_drawer = 2131361936;
    public static final int action_sub_partners_drawer = 2131361937;
    public static final int action_support = 2131361938;
    public static final int action_support_drawer = 2131361939;
    public static final int action_text = 2131361940;
    public static final int actions = 2131361941;
    public static final int activity_chooser_view_content = 2131361942;
    public static final int add = 2131361943;
    public static final int add_site_btn = 2131361944;
    public static final int adjustNothing = 2131361945;
    public static final int adjustPan = 2131361946;
    public static final int adjustResize = 2131361947;
    public static final int adjustUnspecified = 2131361948;
    public static final int adjust_height = 2131361949;
    public static final int adjust_width = 2131361950;
    public static final int affiliate_links_tabs = 2131361951;
    public static final int aim_page_et = 2131361952;
    public static final int alertTitle = 2131361953;
    public static final int alignBounds = 2131361954;
    public static final int alignMargins = 2131361955;
    public static final int all = 2131361956;
    public static final int always = 2131361957;
    public static final int am_label = 2131361958;
    public static final int ampm_layout = 2131361959;
    public static final int animator = 2131361960;
    public static final int app_version = 2131361961;
    public static final int appbar = 2131361962;
    public static final int async = 2131361963;
    public static final int auto = 2131361964;
    public static final int back_progress = 2131361965;
    public static final int barrier = 2131361966;
    public static final int baseline = 2131361967;
    public static final int beginning = 2131361968;
    public static final int blocking = 2131361969;
    public static final int bottom = 2131361970;
    /**
     * btn_0 through btn_9 sit on ten adjacent lines in digit order, so btn_0 + n equals btn_n for
     * n from 0 to 9. For example, btn_0 + 7 = 2131361971 + 7 = 2131361978, which is btn_7. This
     * arithmetic holds only while the ten fields stay adjacent and in this order.
     */
    public static final int btn_0 = 2131361971;
    public static final int btn_1 = 2131361972;
    public static final int btn_2 = 2131361973;
    public static final int btn_3 = 2131361974;
    public static final int btn_4 = 2131361975;
    public static final int btn_5 = 2131361976;
    public static final int btn_6 = 2131361977;
    public static final int btn_7 = 2131361978;
    public static final int btn_8 = 2131361979;
    public static final int btn_9 = 2131361980;
    public static final int btn_action = 2131361981;
    public static final int btn_back = 2131361982;
    public static final int btn_check_update = 2131361983;
    public static final int btn_exit_dialog = 2131361984;
    public static final int btn_fp_dialog_and_del = 2131361985;
    public static final int btn_inter = 2131361986;
    public static final int btn_reg = 2131361987;
    public static final int btn_restore = 2131361988;
    public static final int btn_save = 2131361989;
    public static final int btn_send = 2131361990;
    public static final int btn_to_feedback = 2131361991;
    public static final int btn_to_mail = 2131361992;
    public static final int btn_to_skype = 2131361993;
    public static final int btn_to_telegram = 2131361994;
    /**
     * buttonNegative, buttonNegativeDP and buttonNegativeTP are three separate values: 2131361995,
     * 2131361996 and 2131361997. Code that handles one of them does not match the others.
     */
    public static final int buttonNegative = 2131361995;
    public static final int buttonNegativeDP = 2131361996;
    public static final int buttonNegativeTP = 2131361997;
    public static final int buttonPanel = 2131361998;
    public static final int buttonPositive = 2131361999;
    public static final int buttonPositiveDP = 2131362000;
    public static final int buttonPositiveTP = 2131362001;
    public static final int buttonSwitcher = 2131362002;
    public static final int buttonSwitcherDP = 2131362003;
    public static final int buttonSwitcherTP = 2131362004;
    public static final int button_layout = 2131362005;
    public static final int campaign_spinner = 2131362006;
    public static final int cancel_action = 2131362007;
    public static final int cancel_button = 2131362008;
    public static final int cell_partner_link_text = 2131362009;
    public static final int cell_promo_code = 2131362010;
    public static final int center = 2131362011;
    public static final int center_horizontal = 2131362012;
    public static final int center_vertical = 2131362013;
    public static final int chains = 2131362014;
    public static final int checkbox = 2131362015;
    public static final int checked = 2131362016;
    public static final int chip = 2131362017;
    /**
     * chip, chip1, chip2 and chip3 run from 2131362017 to 2131362020, so chip1 through chip3 are
     * one apart in suffix order. They are still distinct ints and should be referenced by name.
     */
    public static final int chip1 = 2131362018;
    public static final int chip2 = 2131362019;
    public static final int chip3 = 2131362020;
    public static final int chip_group = 2131362021;
    public static final int chronometer = 2131362022;
    public static final int ck_accept = 2131362023;
    public static final int clear_text = 2131362024;
    public static final int clip_horizontal = 2131362025;
    public static final int clip_vertical = 2131362026;
    public static final int closeTableSettingsBtn = 2131362027;
    public static final int collapseActionView = 2131362028;
    public static final int collapsing_toolbar = 2131362029;
    public static final int column = 2131362030;
    public static final int column_reverse = 2131362031;
    public static final int confirm_button = 2131362032;
    public static final int container = 2131362033;
    public static final int content = 2131362034;
    public static final int contentPanel = 2131362035;
    public static final int content_main = 2131362036;
    public static final int control_news = 2131362037;
    public static final int coordinator = 2131362038;
    public static final int copy_btn = 2131362039;
    public static final int counter = 2131362040;
    public static final int countries_spinner = 2131362041;
    public static final int countryCodeHolder = 2131362042;
    public static final int currency_spinner = 2131362043;
    public static final int current_month = 2131362044;
    public static final int custom = 2131362045;
    public static final int customPanel = 2131362046;
    public static final int cut = 2131362047;
    public static final int dark = 2131362048;
    public static final int datePicker = 2131362049;
    public static final int date_only_picker = 2131362050;
    public static final int date_picker_actions = 2131362051;
    public static final int date_picker_day_picker = 2131362052;
    public static final int date_picker_header = 2131362053;
    public static final int date_picker_header_date = 2131362054;
    public static final int date_picker_header_year = 2131362055;
    public static final int date_picker_year_picker = 2131362056;
    public static final int decor_content_parent = 2131362057;
    public static final int default_activity_button = 2131362058;
    /**
     * Values follow line order, not name order. default_valnovik_period_spinner (2131362059) and
     * default_valnovik_site_spinner (2131362060) come before default_campaign_spinner
     * (2131362061), and the default_* block ends at default_site_category_spinner (2131362067).
     */
    public static final int default_valnovik_period_spinner = 2131362059;
    public static final int default_valnovik_site_spinner = 2131362060;
    public static final int default_campaign_spinner = 2131362061;
    public static final int default_dashboard_period_spinner = 2131362062;
    public static final int default_language_spinner = 2131362063;
    public static final int default_merchant_spinner = 2131362064;
    public static final int default_payments_period_spinner = 2131362065;
    public static final int default_reports_period_spinner = 2131362066;
    public static final int default_site_category_spinner = 2131362067;
    public static final int design_bottom_sheet = 2131362068;
    public static final int design_menu_item_action_area = 2131362069;
    public static final int design_menu_item_action_area_stub = 2131362070;
    public static final int design_menu_item_text = 2131362071;
    public static final int design_navigation_view = 2131362072;
    public static final int dialog_button = 2131362073;
    public static final int dimensions = 2131362074;
    public static final int direct = 2131362075;
    public static final int disableHome = 2131362076;
    public static final int drawer_layout = 2131362077;
    public static final int dropdown_menu = 2131362078;
    public static final int editText_search = 2131362079;
    public static final int edit_query = 2131362080;
    public static final int efab = 2131362081;
    public static final int end = 2131362082;
    public static final int endCount = 2131362083;
    public static final int endDate = 2131362084;
    public static final int endGroup = 2131362085;
    public static final int endSpinner = 2131362086;
    public static final int end_padder = 2131362087;
    public static final int enterAlways = 2131362088;
    public static final int enterAlwaysCollapsed = 2131362089;
    public static final int et_email = 2131362090;
    public static final int et_login = 2131362091;
    public static final int et_msg = 2131362092;
    public static final int et_name = 2131362093;
    public static final int et_new_password = 2131362094;
    public static final int et_new_password_repeat = 2131362095;
    public static final int et_number_phone = 2131362096;
    public static final int et_number_wallet = 2131362097;
    public static final int et_old_password = 2131362098;
    public static final int et_pass = 2131362099;
    public static final int et_phone = 2131362100;
    public static final int et_repass = 2131362101;
    public static final int et_site = 2131362102;
    public static final int et_skype = 2131362103;
    public static final int et_surname = 2131362104;
    public static final int et_verification_code = 2131362105;
    public static final int exitUntilCollapsed = 2131362106;
    public static final int expand_activities_button = 2131362107;
    public static final int expand_btn = 2131362108;
    public static final int expandable_group = 2131362109;
    public static final int expanded_menu = 2131362110;
    public static final int export_pdf = 2131362111;
    public static final int fade = 2131362112;
    public static final int fastscroll = 2131362113;
    public static final int fill = 2131362114;
    public static final int fill_horizontal = 2131362115;
    public static final int fill_vertical = 2131362116;
    public static final int filled = 2131362117;
    public static final int fitToContents = 2131362118;
    public static final int fixed = 2131362119;
    public static final int fl_close_l = 2131362120;
    public static final int fl_close_r = 2131362121;
    public static final int flex_end = 2131362122;
    public static final int flex_start = 2131362123;
    public static final int flexboxLayout = 2131362124;
    public static final int forever = 2131362125;
    public static final int fragment_container_view_tag = 2131362126;
    public static final int freqSpinner = 2131362127;
    public static final int freqSpinnerHolder = 2131362128;
    public static final int front_progress = 2131362129;
    public static final int generate_link_btn = 2131362130;
    public static final int generate_promo_btn = 2131362131;
    public static final int ghost_view = 2131362132;
    public static final int ghost_view_holder = 2131362133;
    public static final int gone = 2131362134;
    public static final int google_auth_code = 2131362135;
    public static final int google_auth_key = 2131362136;
    public static final int google_auth_not_find = 2131362137;
    public static final int group_divider = 2131362138;
    public static final int groups = 2131362139;
    public static final int header_for_footer = 2131362140;
    public static final int header_text = 2131362141;
    public static final int help_fl = 2131362142;
    public static final int hideable = 2131362143;
    public static final int hist_payment_date_filter = 2131362144;
    public static final int hist_payment_list = 2131362145;
    public static final int hist_payment_spinner = 2131362146;
    public static final int hist_payment_statuses = 2131362147;
    public static final int home = 2131362148;
    public static final int homeAsUp = 2131362149;
    public static final int horizontal = 2131362150;
    public static final int host = 2131362151;
    public static final int hours = 2131362152;
    public static final int icon = 2131362153;
    public static final int icon_frame = 2131362154;
    public static final int icon_group = 2131362155;
    public static final int icon_only = 2131362156;
    public static final int ifRoom = 2131362157;
    public static final int image = 2131362158;
    public static final int imageViewNegative = 2131362159;
    public static final int imageViewNegativeDP = 2131362160;
    public static final int imageViewNegativeTP = 2131362161;
    public static final int imageViewPositive = 2131362162;
    public static final int imageViewPositiveDP = 2131362163;
    public static final int imageViewPositiveTP = 2131362164;
    public static final int imageView_arrow = 2131362165;
    public static final int image_flag = 2131362166;
    public static final int img = 2131362167;
    public static final int img_clear_query = 2131362168;
    public static final int img_dismiss = 2131362169;
    public static final int info = 2131362170;
    public static final int interval = 2131362171;
    public static final int intervalGroup = 2131362172;
    public static final int intervalPostText = 2131362173;
    public static final int intervalPreText = 2131362174;
    public static final int invisible = 2131362175;
    public static final int italic = 2131362176;
    public static final int item_touch_helper_previous_elevation = 2131362177;
    public static final int ivRecurrenceOptionsDP = 2131362178;
    public static final int ivRecurrenceOptionsTP = 2131362179;
    public static final int iv_header_date_reset = 2131362180;
    public static final int labeled = 2131362181;
    public static final int largeLabel = 2131362182;
    public static final int left = 2131362183;
    public static final int light = 2131362184;
    public static final int line1 = 2131362185;
    public static final int line3 = 2131362186;
    public static final int line_group = 2131362187;
    public static final int linearLayout2 = 2131362188;
    public static final int linear_flag_border = 2131362189;
    public static final int linear_flag_holder = 2131362190;
    public static final int liner_menu = 2131362191;
    public static final int liner_user = 2131362192;
    public static final int link_et = 2131362193;
    public static final int listMode = 2131362194;
    public static final int list_item = 2131362195;
    public static final int list_menu_end = 2131362196;
    public static final int list_menu_start = 2131362197;
    public static final int llMainContentHolder = 2131362198;
    public static final int llRecurrenceOptionsMenu = 2131362199;
    public static final int ll_header_date_range_cont = 2131362200;
    public static final int ll_header_date_single_cont = 2131362201;
    public static final int logo = 2131362202;
    public static final int masked = 2131362203;
    public static final int max_progress = 2131362204;
    public static final int media_actions = 2131362205;
    public static final int media_id_et = 2131362206;
    public static final int menu_main = 2131362207;
    public static final int menu_user = 2131362208;
    public static final int merchant_spinner = 2131362209;
    public static final int message = 2131362210;
    public static final int middle = 2131362211;
    public static final int mini = 2131362212;
    public static final int minutes = 2131362213;
    public static final int monthGroup = 2131362214;
    public static final int month_grid = 2131362215;
    public static final int month_navigation_bar = 2131362216;
    public static final int month_navigation_fragment_toggle = 2131362217;
    public static final int month_navigation_next = 2131362218;
    public static final int month_navigation_previous = 2131362219;
    public static final int month_text_view = 2131362220;
    public static final int month_title = 2131362221;
    public static final int month_view = 2131362222;
    public static final int mtrl_calendar_day_selector_frame = 2131362223;
    public static final int mtrl_calendar_days_of_week = 2131362224;
    public static final int mtrl_calendar_frame = 2131362225;
    public static final int mtrl_calendar_main_pane = 2131362226;
    public static final int mtrl_calendar_months = 2131362227;
    public static final int mtrl_calendar_selection_frame = 2131362228;
    public static final int mtrl_calendar_text_input_frame = 2131362229;
    public static final int mtrl_calendar_year_selector_frame = 2131362230;
    public static final int mtrl_card_checked_layer_id = 2131362231;
    public static final int mtrl_child_content_container = 2131362232;
    public static final int mtrl_internal_children_alpha_tag = 2131362233;
    public static final int mtrl_picker_fullscreen = 2131362234;
    public static final int mtrl_picker_header = 2131362235;
    public static final int mtrl_picker_header_selection_text = 2131362236;
    public static final int mtrl_picker_header_title_and_selection = 2131362237;
    public static final int mtrl_picker_header_toggle = 2131362238;
    public static final int mtrl_picker_text_input_date = 2131362239;
    public static final int mtrl_picker_text_input_range_end = 2131362240;
    public static final int mtrl_picker_text_input_range_start = 2131362241;
    public static final int mtrl_picker_title_text = 2131362242;
    public static final int multiply = 2131362243;
    public static final int nav_menu = 2131362244;
    public static final int nav_user = 2131362245;
    public static final int navigation_header_container = 2131362246;
    public static final int nested_scroll = 2131362247;
    public static final int never = 2131362248;
    public static final int next = 2131362249;
    public static final int noScroll = 2131362250;
    public static final int no_gravity = 2131362251;
    public static final int none = 2131362252;
    public static final int normal = 2131362253;
    public static final int notification_background = 2131362254;
    public static final int notification_main_column = 2131362255;
    public static final int notification_main_column_container = 2131362256;
    public static final int notifications = 2131362257;
    public static final int nowrap = 2131362258;
    public static final int off = 2131362259;
    public static final int on = 2131362260;
    public static final int only_new_players_switch = 2131362261;
    public static final int only_players_without_depo_switch = 2131362262;
    public static final int options = 2131362263;
    public static final int outline = 2131362264;
    public static final int packed = 2131362265;
    public static final int pager = 2131362266;
    public static final int parallax = 2131362267;
    public static final int parent = 2131362268;
    public static final int parentPanel = 2131362269;
    public static final int parent_matrix = 2131362270;
    public static final int partner_link_list = 2131362271;
    public static final int pass_hint = 2131362272;
    /**
     * pass_w1 to pass_w4 are adjacent, from 2131362273 to 2131362276, so pass_w1 + (n - 1) gives
     * pass_wn for n from 1 to 4 as long as this order is kept.
     */
    public static final int pass_w1 = 2131362273;
    public static final int pass_w2 = 2131362274;
    public static final int pass_w3 = 2131362275;
    public static final int pass_w4 = 2131362276;
    public static final int password_toggle = 2131362277;
    public static final int payment_history_tabs = 2131362278;
    public static final int payment_sum = 2131362279;
    public static final int peekHeight = 2131362280;
    public static final int percent = 2131362281;
    public static final int period_filter = 2131362282;
    public static final int period_type_spinner = 2131362283;
    public static final int pin = 2131362284;
    public static final int player_country_spinner = 2131362285;
    public static final int player_id_et = 2131362286;
    public static final int players_campaign_spinner = 2131362287;
    public static final int players_period_spinner = 2131362288;
    public static final int pm_label = 2131362289;
    public static final int postEndCount = 2131362290;
    public static final int preferenceDivider = 2131362291;
    public static final int prev = 2131362292;
    public static final int progress_circular = 2131362293;
    public static final int progress_horizontal = 2131362294;
    public static final int promo_code_et = 2131362295;
    public static final int promo_materials_media_type_spinner = 2131362296;
    public static final int promo_materials_period_spinner = 2131362297;
    public static final int promo_materials_site_spinner = 2131362298;
    public static final int promo_type_spinner = 2131362299;
    public static final int promocode_list = 2131362300;
    public static final int quick_period_spinner = 2131362301;
    public static final int quick_statistics_container = 2131362302;
    public static final int quick_statistics_table = 2131362303;
    public static final int radial_picker = 2131362304;
    public static final int radio = 2131362305;
    public static final int recurrenceOptionCreator = 2131362306;
    public static final int recurrence_picker = 2131362307;
    public static final int recycler_countryDialog = 2131362308;
    public static final int recycler_view = 2131362309;
    public static final int redp_day_picker = 2131362310;
    public static final int redp_decision_button_layout = 2131362311;
    public static final int redp_view_pager = 2131362312;
    public static final int repeatMonthlyByNthDayOfMonth = 2131362313;
    public static final int repeatMonthlyByNthDayOfTheWeek = 2131362314;
    public static final int repeat_option_picker = 2131362315;
    public static final int report_data_container = 2131362316;
    public static final int report_date_filter = 2131362317;
    public static final int report_fast_period_spinner = 2131362318;
    public static final int report_settings = 2131362319;
    public static final int report_table = 2131362320;
    public static final int right = 2131362321;
    public static final int right_icon = 2131362322;
    public static final int right_side = 2131362323;
    public static final int rlClickConsumer = 2131362324;
    public static final int rl_holder = 2131362325;
    public static final int rl_query_holder = 2131362326;
    public static final int rl_title = 2131362327;
    public static final int roc_decision_button_layout = 2131362328;
    public static final int root = 2131362329;
    public static final int rounded = 2131362330;
    public static final int row = 2131362331;
    public static final int row_reverse = 2131362332;
    public static final int saveTableSettingsBtn = 2131362333;
    public static final int save_non_transition_alpha = 2131362334;
    public static final int save_overlay_view = 2131362335;
    public static final int scale = 2131362336;
    public static final int screen = 2131362337;
    public static final int scroll = 2131362338;
    public static final int scrollIndicatorDown = 2131362339;
    public static final int scrollIndicatorUp = 2131362340;
    public static final int scrollView = 2131362341;
    public static final int scrollable = 2131362342;
    public static final int sdp_view_pager = 2131362343;
    public static final int search_badge = 2131362344;
    public static final int search_bar = 2131362345;
    public static final int search_button = 2131362346;
    public static final int search_close_btn = 2131362347;
    public static final int search_edit_frame = 2131362348;
    public static final int search_go_btn = 2131362349;
    public static final int search_mag_icon = 2131362350;
    public static final int search_plate = 2131362351;
    public static final int search_src_text = 2131362352;
    public static final int search_voice_btn = 2131362353;
    public static final int seekbar = 2131362354;
    public static final int seekbar_value = 2131362355;
    public static final int select_dialog_listview = 2131362356;
    public static final int selected = 2131362357;
    public static final int send_google_auth_code = 2131362358;
    public static final int separator = 2131362359;
    public static final int share_btn = 2131362360;
    public static final int shortcut = 2131362361;
    public static final int showCustom = 2131362362;
    public static final int showHome = 2131362363;
    public static final int showTitle = 2131362364;
    public static final int site_address = 2131362365;
    public static final int site_category = 2131362366;
    public static final int site_lang = 2131362367;
    public static final int site_list = 2131362368;
    public static final int site_spinner = 2131362369;
    public static final int skipCollapsed = 2131362370;
    public static final int slide = 2131362371;
    public static final int smallLabel = 2131362372;
    public static final int snackbar_action = 2131362373;
    public static final int snackbar_text = 2131362374;
    public static final int snap = 2131362375;
    public static final int snapMargins = 2131362376;
    public static final int spButton = 2131362377;
    public static final int spIcon = 2131362378;
    public static final int spMediumFormat = 2131362379;
    public static final int spShortFormat = 2131362380;
    public static final int sp_country = 2131362381;
    public static final int sp_find = 2131362382;
    public static final int sp_lang = 2131362383;
    public static final int sp_langs = 2131362384;
    public static final int sp_type_site = 2131362385;
    public static final int sp_type_wallet = 2131362386;
    public static final int space_around = 2131362387;
    public static final int space_between = 2131362388;
    public static final int space_evenly = 2131362389;
    public static final int spacer = 2131362390;
    public static final int spinner = 2131362391;
    public static final int spinner_item = 2131362392;
    public static final int split_action_bar = 2131362393;
    public static final int spread = 2131362394;
    public static final int spread_inside = 2131362395;
    public static final int src_atop = 2131362396;
    public static final int src_in = 2131362397;
    public static final int src_over = 2131362398;
    public static final int standard = 2131362399;
    public static final int start = 2131362400;
    public static final int start_scroll_menu = 2131362401;
    public static final int status_bar_latest_event_content = 2131362402;
    public static final int stretch = 2131362403;
    public static final int sub_id_et = 2131362404;
    public static final int sublime_picker = 2131362405;
    public static final int submenuarrow = 2131362406;
    public static final int submit_area = 2131362407;
    public static final int subpartners_list = 2131362408;
    public static final int sum_30 = 2131362409;
    public static final int summary_period_spinner = 2131362410;
    public static final int summary_table = 2131362411;
    public static final int svRecurrenceOptionsMenu = 2131362412;
    public static final int swipe_container = 2131362413;
    public static final int switchWidget = 2131362414;
    public static final int tabMode = 2131362415;
    public static final int tableSettingsRecycler = 2131362416;
    public static final int table_group = 2131362417;
    public static final int tag_accessibility_actions = 2131362418;
    public static final int tag_accessibility_clickable_spans = 2131362419;
    public static final int tag_accessibility_heading = 2131362420;
    public static final int tag_accessibility_pane_title = 2131362421;
    public static final int tag_screen_reader_focusable = 2131362422;
    public static final int tag_transition_group = 2131362423;
    public static final int tag_unhandled_key_event_manager = 2131362424;
    public static final int tag_unhandled_key_listeners = 2131362425;
    public static final int test_checkbox_android_button_tint = 2131362426;
    public static final int test_checkbox_app_button_tint = 2131362427;
    public static final int text = 2131362428;
    public static final int text2 = 2131362429;
    public static final int textEnd = 2131362430;
    public static final int textSpacerNoButtons = 2131362431;
    public static final int textSpacerNoTitle = 2131362432;
    public static final int textStart = 2131362433;
    public static final int textView_code = 2131362434;
    public static final int textView_countryName = 2131362435;
    public static final int textView_noresult = 2131362436;
    public static final int textView_selectedCountry = 2131362437;
    public static final int textView_title = 2131362438;
    public static final int text_input_end_icon = 2131362439;
    public static final int text_input_start_icon = 2131362440;
    public static final int text_privacy = 2131362441;
    public static final int text_telegram = 2131362442;
    public static final int text_title = 2131362443;
    public static final int text_version_code = 2131362444;
    public static final int textinput_counter = 2131362445;
    public static final int textinput_error = 2131362446;
    public static final int textinput_helper_text = 2131362447;
    public static final int textinput_placeholder = 2131362448;
    public static final int textinput_prefix_text = 2131362449;
    public static final int textinput_suffix_text = 2131362450;
    public static final int ti_email = 2131362451;
    public static final int ti_login = 2131362452;
    public static final int ti_name = 2131362453;
    public static final int ti_new_password = 2131362454;
    public static final int ti_new_password_repeat = 2131362455;
    public static final int ti_number_wallet = 2131362456;
    public static final int ti_old_password = 2131362457;
    public static final int ti_pass = 2131362458;
    public static final int ti_repass = 2131362459;
    public static final int ti_site = 2131362460;
    public static final int ti_surname = 2131362461;
    public static final int time = 2131362462;
    public static final int timePicker = 2131362463;
    public static final int time_header = 2131362464;
    public static final int time_layout = 2131362465;
    public static final int title = 2131362466;
    public static final int titleDividerNoCustom = 2131362467;
    public static final int title_template = 2131362468;
    public static final int titlebar = 2131362469;
    public static final int toolbar = 2131362470;
    public static final int top = 2131362471;
    public static final int topPanel = 2131362472;
    public static final int total_sum = 2131362473;
    public static final int touch_outside = 2131362474;
    public static final int transition_current_scene = 2131362475;
    public static final int transition_layout_save = 2131362476;
    public static final int transition_position = 2131362477;
    public static final int transition_scene_layoutid_cache = 2131362478;
    public static final int transition_transform = 2131362479;
    public static final int tvChosenCustomOption = 2131362480;
    public static final int tvCustom = 2131362481;
    public static final int tvDaily = 2131362482;
    public static final int tvDoesNotRepeat = 2131362483;
    public static final int tvHeading = 2131362484;
    public static final int tvMonthly = 2131362485;
    public static final int tvWeekly = 2131362486;
    public static final int tvYearly = 2131362487;
    public static final int tv_header_date_end = 2131362488;
    public static final int tv_header_date_start = 2131362489;
    public static final int txt_affid = 2131362490;
    public static final int txt_auth = 2131362491;
    public static final int txt_date = 2131362492;
    public static final int txt_reg = 2131362493;
    public static final int txt_restore_pass = 2131362494;
    public static final int txt_size = 2131362495;
    public static final int txt_type_wallet = 2131362496;
    public static final int txt_username = 2131362497;
    public static final int txt_wallet = 2131362498;
    public static final int unchecked = 2131362499;
    public static final int uniform = 2131362500;
    public static final int unlabeled = 2131362501;
    public static final int up = 2131362502;
    public static final int update_btn = 2131362503;
    public static final int useLogo = 2131362504;
    public static final int vertical = 2131362505;
    public static final int view_offset_helper = 2131362506;
    public static final int visible = 2131362507;
    public static final int visible_removing_fragment_view_tag = 2131362508;
    public static final int weekGroup = 2131362509;
    public static final int weekGroup2 = 2131362510;
    /**
     * week_day_1 to week_day_8 are eight adjacent values in suffix order, so week_day_1 + (n - 1)
     * gives week_day_n for n from 1 to 8. For example, week_day_1 + 7 = 2131362511 + 7 =
     * 2131362518, which is week_day_8.
     */
    public static final int week_day_1 = 2131362511;
    public static final int week_day_2 = 2131362512;
    public static final int week_day_3 = 2131362513;
    public static final int week_day_4 = 2131362514;
    public static final int week_day_5 = 2131362515;
    public static final int week_day_6 = 2131362516;
    public static final int week_day_7 = 2131362517;
    public static final int week_day_8 = 2131362518;
    public static final int welcome = 2131362519;
    public static final int wide = 2131362520;
    public static final int withText = 2131362521;
    public static final int wrap = 2131362522;
    public static final int wrap_content = 2131362523;
    public static final int wrap_reverse = 2131362524;
    /**
     * This last value is 2131361792 + 733, which confirms 734 fields with no gap or repeat.
     * Inserting a field in the middle and renumbering would shift every later value. Classes
     * compiled against the old numbers keep the copied constants until they are recompiled.
     */
    public static final int yesterday_sum = 2131362525;

    /**
     * The private constructor is never called inside the class, and it stops other classes from
     * creating instances with new. Together with the final modifier, this leaves the static fields
     * as the class's only use.
     */
    private R$id() {
    }
}
