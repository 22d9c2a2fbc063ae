/*
 * Holds a table of named int identifiers as static final fields of a class that cannot be
 * instantiated, so every use is a static read such as R$id.toolbar. Most fields carry a literal
 * initializer and are therefore compile-time constants that callers copy into their own code. A
 * smaller set is declared without an initializer and gets its value in the static block near the
 * end, so reads of those go through the field at run time and first cause the class to be
 * initialized. Values rise with the ASCII order of the field names rather than with the order of
 * declaration, and they leave gaps, so neither adjacency nor arithmetic on an id is meaningful.
 */
package cn.norvavio.pdf.login;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated. It holds no instance state, and every field is read as a plain static value.
 */
public final class R$id {

    /**
     * This is a constant variable: static, final, primitive and initialized with a literal. The
     * Java compiler therefore writes 2131361793 directly into any class that reads BOTTOM_END, and
     * that class does not load R$id to get it. Changing a value like this one has no effect on
     * readers that are already compiled until they are rebuilt.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * Uppercase letters sort before lowercase in ASCII, so LinearLayout1 sits among the all-caps
     * names. Its value 2131361797 falls between BOTTOM_START at 2131361794 and NO_DEBUG at
     * 2131361799, and no field here holds 2131361795 or 2131361796.
     */
    public static final int LinearLayout1 = 2131361797;
    public static final int NO_DEBUG = 2131361799;
    public static final int SHOW_ALL = 2131361801;
    public static final int SHOW_PATH = 2131361802;
    public static final int SHOW_PROGRESS = 2131361803;
    /**
     * TOP_START at 2131361814 is the last name with an uppercase first letter. The very next
     * value, 2131361815, goes to abs_title_bar, the first lowercase name, so the change of case
     * falls exactly where the name ordering predicts.
     */
    public static final int TOP_END = 2131361813;
    public static final int TOP_START = 2131361814;
    public static final int abs_title_bar = 2131361815;
    public static final int accelerate = 2131361816;
    public static final int accessibility_action_clickable_span = 2131361818;
    /**
     * The numbered custom action ids are ordered by their names as text, not by the number in the
     * suffix. _0 is 2131361819 and _1 is 2131361820, then _10 through _19 take 2131361821 to
     * 2131361830, and only after them comes _2 at 2131361831.
     */
    public static final int accessibility_custom_action_0 = 2131361819;
    public static final int accessibility_custom_action_1 = 2131361820;
    public static final int accessibility_custom_action_10 = 2131361821;
    public static final int accessibility_custom_action_11 = 2131361822;
    public static final int accessibility_custom_action_12 = 2131361823;
    public static final int accessibility_custom_action_13 = 2131361824;
    public static final int accessibility_custom_action_14 = 2131361825;
    public static final int accessibility_custom_action_15 = 2131361826;
    public static final int accessibility_custom_action_16 = 2131361827;
    public static final int accessibility_custom_action_17 = 2131361828;
    public static final int accessibility_custom_action_18 = 2131361829;
    public static final int accessibility_custom_action_19 = 2131361830;
    /**
     * An id cannot be derived from its suffix. The base 2131361819 plus 2 gives 2131361821, which
     * is accessibility_custom_action_10, while accessibility_custom_action_2 holds 2131361831.
     * Code that needs the id for a given index has to refer to the named field itself.
     */
    public static final int accessibility_custom_action_2 = 2131361831;
    public static final int accessibility_custom_action_20 = 2131361832;
    public static final int accessibility_custom_action_21 = 2131361833;
    public static final int accessibility_custom_action_22 = 2131361834;
    public static final int accessibility_custom_action_23 = 2131361835;
    public static final int accessibility_custom_action_24 = 2131361836;
    public static final int accessibility_custom_action_25 = 2131361837;
    public static final int accessibility_custom_action_26 = 2131361838;
    public static final int accessibility_custom_action_27 = 2131361839;
    public static final int accessibility_custom_action_28 = 2131361840;
    public static final int accessibility_custom_action_29 = 2131361841;
    public static final int accessibility_custom_action_3 = 2131361842;
    public static final int accessibility_custom_action_30 = 2131361843;
    public static final int accessibility_custom_action_31 = 2131361844;
    /**
     * accessibility_custom_action_31 at 2131361844 ends the names whose suffix starts with 3. The
     * suffixes 4 through 9 then run one apart, from 2131361845 here up to _9 at 2131361850.
     */
    public static final int accessibility_custom_action_4 = 2131361845;
    public static final int accessibility_custom_action_5 = 2131361846;
    public static final int accessibility_custom_action_6 = 2131361847;
    public static final int accessibility_custom_action_7 = 2131361848;
    public static final int accessibility_custom_action_8 = 2131361849;
    public static final int accessibility_custom_action_9 = 2131361850;
    public static final int account_login = 2131361851;
    public static final int account_user = 2131361852;
    /**
     * action0 at 2131361853 comes before action_bar at 2131361857 because the digit 0 sorts before
     * the underscore. The three values in between have no field in this class.
     */
    public static final int action0 = 2131361853;
    public static final int action_bar = 2131361857;
    public static final int action_bar_activity_content = 2131361858;
    public static final int action_bar_container = 2131361859;
    public static final int action_bar_root = 2131361860;
    public static final int action_bar_spinner = 2131361861;
    public static final int action_bar_subtitle = 2131361862;
    public static final int action_bar_title = 2131361863;
    public static final int action_container = 2131361864;
    public static final int action_context_bar = 2131361865;
    public static final int action_divider = 2131361866;
    public static final int action_icon_container = 2131361867;
    public static final int action_image = 2131361868;
    public static final int action_menu_divider = 2131361869;
    public static final int action_menu_presenter = 2131361870;
    public static final int action_mode_bar = 2131361871;
    public static final int action_mode_bar_stub = 2131361872;
    public static final int action_mode_close_button = 2131361873;
    public static final int action_text = 2131361875;
    public static final int actions = 2131361876;
    public static final int activity_chooser_view_content = 2131361877;
    /**
     * Gaps can be wide. add holds 2131361884 and adjust_height holds 2131361898, leaving 13 unused
     * values between them, so nothing may assume that consecutive declarations differ by one.
     */
    public static final int add = 2131361884;
    public static final int adjust_height = 2131361898;
    public static final int adjust_width = 2131361904;
    public static final int ads_prompt_des = 2131361905;
    public static final int ads_setting = 2131361906;
    public static final int agree = 2131361907;
    public static final int agreement_cb = 2131361908;
    public static final int alertTitle = 2131361909;
    public static final int alert_input = 2131361910;
    public static final int alert_input_close = 2131361911;
    public static final int alert_input_layout = 2131361912;
    public static final int aligned = 2131361915;
    public static final int all = 2131361916;
    public static final int anim = 2131361925;
    public static final int animateToEnd = 2131361926;
    public static final int animateToStart = 2131361927;
    public static final int app_logo = 2131361937;
    public static final int app_title = 2131361939;
    public static final int arc = 2131361941;
    public static final int asConfigured = 2131361943;
    public static final int async = 2131361944;
    public static final int auto = 2131361951;
    public static final int autoComplete = 2131361952;
    public static final int autoCompleteToEnd = 2131361953;
    public static final int autoCompleteToStart = 2131361954;
    public static final int automatic = 2131361957;
    /**
     * back_skip at 2131361959 and barrier at 2131361967 are eight apart, another gap that a range
     * check built on these ids would have to allow for.
     */
    public static final int back_skip = 2131361959;
    public static final int barrier = 2131361967;
    public static final int baseline = 2131361968;
    public static final int blocking = 2131361974;
    public static final int bottom = 2131361979;
    /**
     * This is a blank final with no initializer here; the static block assigns it 2131361994. That
     * value fits between bottom at 2131361979 and bounce at 2131362002, in the same name order
     * that the constant fields follow. Because it is not a constant variable, it cannot appear as
     * a case label in a switch or as an annotation element value, and each read goes through R$id,
     * which initializes the class on first use.
     */
    public static final int bottom_desc;
    public static final int bounce = 2131362002;
    public static final int box_count = 2131362007;
    public static final int browser_actions_header_text = 2131362008;
    public static final int browser_actions_menu_item_icon = 2131362009;
    public static final int browser_actions_menu_item_text = 2131362010;
    public static final int browser_actions_menu_items = 2131362011;
    public static final int browser_actions_menu_view = 2131362012;
    /**
     * btnCancel and btnSubmit take 2131362015 and 2131362016, ahead of the btn_ names that start
     * at 2131362019, because uppercase C and S sort before the underscore.
     */
    public static final int btnCancel = 2131362015;
    public static final int btnSubmit = 2131362016;
    public static final int btn_facebook = 2131362019;
    public static final int btn_google = 2131362020;
    public static final int btn_notify_cancel = 2131362024;
    public static final int btn_notify_set = 2131362025;
    public static final int button = 2131362030;
    public static final int buttonPanel = 2131362031;
    /**
     * The button_ words also follow text order, not counting order: button_four is 2131362032,
     * button_one 2131362035, button_three 2131362036 and button_two 2131362037. The value
     * therefore says nothing about the word's place in a count.
     */
    public static final int button_four = 2131362032;
    public static final int button_one = 2131362035;
    public static final int button_three = 2131362036;
    public static final int button_two = 2131362037;
    public static final int cancel = 2131362052;
    public static final int cancel_action = 2131362053;
    public static final int cancel_button = 2131362054;
    /**
     * cancle has its own value, 2131362055, one above cancel_button. It is a separate name from
     * cancel at 2131362052, and the two ids are unequal, so a comparison against one never matches
     * the other.
     */
    public static final int cancle = 2131362055;
    public static final int center = 2131362069;
    public static final int center_horizontal = 2131362072;
    public static final int center_vertical = 2131362075;
    /**
     * This field is declared above chain, yet the static block gives it 2131362079, which is
     * larger than chain's 2131362077, because chai sorts before chan. Only sorting by value, not
     * position in this file, gives the numeric order.
     */
    public static final int change_login;
    public static final int chain = 2131362077;
    public static final int checkbox = 2131362083;
    public static final int checked = 2131362084;
    public static final int chip = 2131362085;
    public static final int chip1 = 2131362086;
    public static final int chip2 = 2131362087;
    public static final int chip3 = 2131362088;
    public static final int chip_group = 2131362089;
    public static final int chronometer = 2131362090;
    public static final int circle = 2131362091;
    public static final int circle_center = 2131362092;
    /**
     * clear_account at 2131362100 and clear_password at 2131362102 skip 2131362101, and clear_text
     * follows at 2131362103. Ids that look like a family are not guaranteed to be contiguous.
     */
    public static final int clear_account = 2131362100;
    public static final int clear_password = 2131362102;
    public static final int clear_text = 2131362103;
    public static final int clip_horizontal = 2131362106;
    public static final int clip_vertical = 2131362107;
    public static final int clockwise = 2131362108;
    public static final int close = 2131362109;
    public static final int close_iv = 2131362112;
    public static final int cloud_content = 2131362114;
    public static final int cloud_icon = 2131362115;
    public static final int com_facebook_body_frame = 2131362127;
    public static final int com_facebook_button_xout = 2131362128;
    public static final int com_facebook_device_auth_instructions = 2131362129;
    public static final int com_facebook_fragment_container = 2131362130;
    public static final int com_facebook_login_fragment_progress_bar = 2131362131;
    public static final int com_facebook_smart_instructions_0 = 2131362132;
    public static final int com_facebook_smart_instructions_or = 2131362133;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362134;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131362135;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362136;
    public static final int com_microsoft_aad_adal_editDummyText = 2131362137;
    public static final int com_microsoft_aad_adal_progressBar = 2131362138;
    public static final int com_microsoft_aad_adal_webView1 = 2131362139;
    public static final int confirm = 2131362148;
    public static final int confirm_button = 2131362149;
    public static final int confirmation_code = 2131362152;
    public static final int container = 2131362155;
    public static final int content = 2131362156;
    public static final int contentPanel = 2131362157;
    public static final int content_container = 2131362158;
    public static final int content_lay = 2131362162;
    public static final int content_layout = 2131362163;
    public static final int contiguous = 2131362171;
    public static final int coordinator = 2131362185;
    public static final int cos = 2131362188;
    public static final int counterclockwise = 2131362190;
    public static final int custom = 2131362196;
    public static final int customPanel = 2131362197;
    public static final int cut = 2131362199;
    public static final int dark = 2131362203;
    public static final int dataBinding = 2131362204;
    public static final int date_picker_actions = 2131362205;
    public static final int day = 2131362209;
    public static final int decelerate = 2131362210;
    public static final int decelerateAndComplete = 2131362211;
    public static final int decor_content_parent = 2131362212;
    public static final int default_activity_button = 2131362214;
    public static final int deltaRelative = 2131362220;
    public static final int desc = 2131362222;
    public static final int design_bottom_sheet = 2131362223;
    public static final int design_menu_item_action_area = 2131362224;
    public static final int design_menu_item_action_area_stub = 2131362225;
    public static final int design_menu_item_text = 2131362226;
    public static final int design_navigation_view = 2131362227;
    public static final int dialog_button = 2131362228;
    public static final int disjoint = 2131362237;
    public static final int display_always = 2131362238;
    public static final int dlg_gdpr_agree = 2131362239;
    public static final int dlg_gdpr_cancel = 2131362240;
    /**
     * dragDown, dragEnd, dragLeft, dragRight, dragStart and dragUp run from 2131362248 through
     * 2131362253 with no gap. They are ordered by the word after drag, so opposite directions such
     * as Down and Up are not adjacent.
     */
    public static final int dragDown = 2131362248;
    public static final int dragEnd = 2131362249;
    public static final int dragLeft = 2131362250;
    public static final int dragRight = 2131362251;
    public static final int dragStart = 2131362252;
    public static final int dragUp = 2131362253;
    public static final int dropdown_menu = 2131362261;
    public static final int easeIn = 2131362262;
    public static final int easeInOut = 2131362263;
    public static final int easeOut = 2131362264;
    /**
     * editPassword and editUserName, at 2131362267 and 2131362268, come before edit_query at
     * 2131362277 because uppercase letters precede the underscore. camelCase and snake_case names
     * with the same prefix therefore land in separate runs of values.
     */
    public static final int editPassword = 2131362267;
    public static final int editUserName = 2131362268;
    public static final int edit_query = 2131362277;
    public static final int elastic = 2131362280;
    public static final int email_app = 2131362281;
    public static final int end = 2131362294;
    public static final int endToStart = 2131362295;
    public static final int end_padder = 2131362296;
    public static final int enter = 2131362297;
    public static final int error_page = 2131362303;
    public static final int error_page_send_email = 2131362304;
    public static final int expand_activities_button = 2131362309;
    public static final int expanded_menu = 2131362310;
    public static final int facebook_sign = 2131362315;
    public static final int facebook_switch = 2131362316;
    public static final int fade = 2131362317;
    public static final int feed_back_tip = 2131362320;
    public static final int fill = 2131362330;
    public static final int fill_horizontal = 2131362331;
    public static final int fill_vertical = 2131362336;
    public static final int filled = 2131362337;
    public static final int fixed = 2131362353;
    /**
     * This blank final is set to 2131362373 in the static block, after fixed at 2131362353 and one
     * below flip at 2131362374, since the underscore sorts before lowercase i. Any read of it sees
     * that value, because the first read triggers the class initialization that runs the
     * assignment.
     */
    public static final int fl_wps_pdf_login_root;
    public static final int flip = 2131362374;
    public static final int floating = 2131362375;
    public static final int floating_bottom_sheet = 2131362376;
    public static final int forever = 2131362384;
    public static final int forget_password = 2131362385;
    public static final int fragment_container_view_tag = 2131362390;
    public static final int ghost_view = 2131362400;
    public static final int ghost_view_holder = 2131362401;
    public static final int glide_custom_view_target_tag = 2131362404;
    public static final int gone = 2131362406;
    public static final int google_switch = 2131362411;
    public static final int gridView = 2131362417;
    public static final int group_divider = 2131362420;
    public static final int guideline = 2131362426;
    public static final int hardware = 2131362427;
    public static final int header_anim_view = 2131362428;
    public static final int header_conatiner_view = 2131362429;
    public static final int header_title = 2131362433;
    public static final int home = 2131362441;
    public static final int home_header_anim_view = 2131362444;
    public static final int home_logo_anim = 2131362445;
    public static final int honorRequest = 2131362447;
    public static final int horizontal = 2131362448;
    public static final int icon = 2131362450;
    public static final int icon_group = 2131362451;
    public static final int icon_only = 2131362452;
    public static final int id_phone_home_top_shadow = 2131362455;
    public static final int ignore = 2131362457;
    public static final int ignoreRequest = 2131362458;
    public static final int image = 2131362459;
    public static final int immersion_fits_layout_overlap = 2131362477;
    public static final int immersion_navigation_bar_view = 2131362478;
    public static final int immersion_status_bar_view = 2131362479;
    public static final int indicator = 2131362485;
    public static final int info = 2131362486;
    public static final int inline = 2131362488;
    public static final int invisible = 2131362501;
    public static final int inward = 2131362502;
    public static final int italic = 2131362504;
    /**
     * item_content is declared before itemView but holds the larger value, 2131362507 against
     * 2131362505, because uppercase V sorts before the underscore. No field here holds 2131362506.
     */
    public static final int item_content = 2131362507;
    public static final int itemView = 2131362505;
    public static final int item_touch_helper_previous_elevation = 2131362516;
    public static final int items = 2131362517;
    public static final int iv_anim = 2131362520;
    public static final int iv_loading = 2131362565;
    public static final int iv_logo = 2131362567;
    public static final int iv_red_dot = 2131362581;
    public static final int jumpToEnd = 2131362610;
    public static final int jumpToStart = 2131362611;
    public static final int labeled = 2131362615;
    public static final int large = 2131362616;
    public static final int layout = 2131362617;
    public static final int learn_more = 2131362618;
    public static final int left = 2131362619;
    public static final int leftToRight = 2131362620;
    public static final int light = 2131362623;
    public static final int line = 2131362625;
    /**
     * line1 and line3 hold 2131362626 and 2131362628, and no field in this class takes 2131362627.
     */
    public static final int line1 = 2131362626;
    public static final int line3 = 2131362628;
    public static final int linear = 2131362631;
    public static final int listMode = 2131362638;
    public static final int list_item = 2131362639;
    /**
     * The static block assigns 2131362686 here, after list_item at 2131362639 and before
     * lottie_layer_name at 2131362697. Like every blank final, it must be assigned exactly once in
     * that block, or the class does not compile.
     */
    public static final int ll_wps_pdf_login_content;
    public static final int lottie_layer_name = 2131362697;
    public static final int mail_content = 2131362699;
    public static final int masked = 2131362702;
    /**
     * The material_ fields take consecutive values from 2131362706 through material_value_index at
     * 2131362724. In this stretch, but not in general, adding one to an id gives the id of the
     * next name.
     */
    public static final int material_clock_display = 2131362706;
    public static final int material_clock_face = 2131362707;
    public static final int material_clock_hand = 2131362708;
    public static final int material_clock_period_am_button = 2131362709;
    public static final int material_clock_period_pm_button = 2131362710;
    public static final int material_clock_period_toggle = 2131362711;
    public static final int material_hour_text_input = 2131362712;
    public static final int material_hour_tv = 2131362713;
    public static final int material_label = 2131362714;
    public static final int material_minute_text_input = 2131362715;
    public static final int material_minute_tv = 2131362716;
    public static final int material_textinput_timepicker = 2131362717;
    public static final int material_timepicker_cancel_button = 2131362718;
    public static final int material_timepicker_container = 2131362719;
    public static final int material_timepicker_edit_text = 2131362720;
    public static final int material_timepicker_mode_button = 2131362721;
    public static final int material_timepicker_ok_button = 2131362722;
    public static final int material_timepicker_view = 2131362723;
    public static final int material_value_index = 2131362724;
    public static final int media_actions = 2131362728;
    public static final int menu_button = 2131362729;
    public static final int message = 2131362736;
    public static final int messenger_send_button = 2131362739;
    public static final int middle = 2131362741;
    public static final int mini = 2131362743;
    public static final int month = 2131362746;
    public static final int month_grid = 2131362747;
    public static final int month_navigation_bar = 2131362748;
    public static final int month_navigation_fragment_toggle = 2131362749;
    public static final int month_navigation_next = 2131362750;
    public static final int month_navigation_previous = 2131362751;
    public static final int month_title = 2131362752;
    public static final int more = 2131362755;
    public static final int more_content = 2131362756;
    public static final int motion_base = 2131362757;
    /**
     * The mtrl_ fields likewise run without gaps from 2131362758 up to 2131362780, and multiply
     * follows at 2131362781.
     */
    public static final int mtrl_anchor_parent = 2131362758;
    public static final int mtrl_calendar_day_selector_frame = 2131362759;
    public static final int mtrl_calendar_days_of_week = 2131362760;
    public static final int mtrl_calendar_frame = 2131362761;
    public static final int mtrl_calendar_main_pane = 2131362762;
    public static final int mtrl_calendar_months = 2131362763;
    public static final int mtrl_calendar_selection_frame = 2131362764;
    public static final int mtrl_calendar_text_input_frame = 2131362765;
    public static final int mtrl_calendar_year_selector_frame = 2131362766;
    public static final int mtrl_card_checked_layer_id = 2131362767;
    public static final int mtrl_child_content_container = 2131362768;
    public static final int mtrl_internal_children_alpha_tag = 2131362769;
    public static final int mtrl_motion_snapshot_view = 2131362770;
    public static final int mtrl_picker_fullscreen = 2131362771;
    public static final int mtrl_picker_header = 2131362772;
    public static final int mtrl_picker_header_selection_text = 2131362773;
    public static final int mtrl_picker_header_title_and_selection = 2131362774;
    public static final int mtrl_picker_header_toggle = 2131362775;
    public static final int mtrl_picker_text_input_date = 2131362776;
    public static final int mtrl_picker_text_input_range_end = 2131362777;
    public static final int mtrl_picker_text_input_range_start = 2131362778;
    public static final int mtrl_picker_title_text = 2131362779;
    public static final int mtrl_view_tag_bottom_padding = 2131362780;
    public static final int multiply = 2131362781;
    public static final int navigation_bar_item_icon_view = 2131362801;
    public static final int navigation_bar_item_labels_group = 2131362802;
    public static final int navigation_bar_item_large_label_view = 2131362803;
    public static final int navigation_bar_item_small_label_view = 2131362804;
    public static final int navigation_header_container = 2131362805;
    public static final int never_display = 2131362809;
    public static final int none = 2131362824;
    public static final int normal = 2131362825;
    public static final int normal_mode_title = 2131362826;
    public static final int notification_background = 2131362828;
    public static final int notification_main_column = 2131362829;
    public static final int notification_main_column_container = 2131362830;
    public static final int off = 2131362833;
    public static final int ok = 2131362837;
    public static final int on = 2131362843;
    public static final int onAttachStateChangeListener = 2131362844;
    public static final int onDateChanged = 2131362845;
    public static final int open_graph = 2131362851;
    public static final int other_partners_btn = 2131362860;
    public static final int other_partners_des = 2131362861;
    public static final int outline = 2131362862;
    public static final int outmost_container = 2131362864;
    public static final int outward = 2131362865;
    public static final int packed = 2131362867;
    public static final int page = 2131362870;
    public static final int parallax = 2131362873;
    public static final int parent = 2131362874;
    public static final int parentPanel = 2131362875;
    public static final int parentRelative = 2131362876;
    public static final int parent_matrix = 2131362877;
    public static final int password_toggle = 2131362878;
    public static final int password_user = 2131362879;
    public static final int path = 2131362880;
    public static final int pathRelative = 2131362881;
    /**
     * The static block gives this field 2131362935. That places it between pathRelative at
     * 2131362881 and percent at 2131362939, because pd sorts before pe.
     */
    public static final int pdf_user_login_content;
    public static final int percent = 2131362939;
    public static final int phone_title_view_root = 2131362942;
    public static final int phone_titlebar = 2131362943;
    public static final int pin = 2131362944;
    /**
     * pin at 2131362944 comes before pinCode at 2131362945, because a name that is a prefix of
     * another sorts first.
     */
    public static final int pinCode = 2131362945;
    public static final int position = 2131362952;
    public static final int postLayout = 2131362953;
    public static final int privacy_policy = 2131362984;
    public static final int progress = 2131362988;
    public static final int progress_bar = 2131362989;
    public static final int progress_circular = 2131362990;
    public static final int progress_horizontal = 2131362991;
    public static final int public_home_bouncingball = 2131362997;
    public static final int public_ok_cancle_title = 2131362998;
    public static final int public_pull_tip = 2131362999;
    public static final int public_start_email = 2131363000;
    public static final int push_tips_bottom_layout = 2131363001;
    public static final int push_tips_ptr_super_webview = 2131363002;
    public static final int question_tip = 2131363003;
    public static final int radio = 2131363005;
    public static final int rectangle = 2131363025;
    public static final int rectangles = 2131363026;
    /**
     * register_email gets 2131363036 in the static block, between rectangles at 2131363026 and
     * restart at 2131363045.
     */
    public static final int register_email;
    public static final int restart = 2131363045;
    public static final int reverse = 2131363051;
    public static final int reverseSawtooth = 2131363052;
    public static final int right = 2131363055;
    public static final int rightToLeft = 2131363058;
    public static final int right_icon = 2131363059;
    public static final int right_side = 2131363061;
    public static final int right_title = 2131363062;
    public static final int root = 2131363073;
    public static final int root_view = 2131363076;
    public static final int rounded = 2131363081;
    public static final int row_index_key = 2131363082;
    public static final int rv_topbar = 2131363096;
    public static final int save_non_transition_alpha = 2131363102;
    public static final int save_overlay_view = 2131363104;
    public static final int sawtooth = 2131363112;
    public static final int scale = 2131363113;
    public static final int scan_close = 2131363116;
    public static final int screen = 2131363120;
    public static final int scrollIndicatorDown = 2131363122;
    public static final int scrollIndicatorUp = 2131363123;
    public static final int scrollView = 2131363124;
    public static final int scrollable = 2131363126;
    /**
     * search through search_close_btn run 2131363128 to 2131363132. After that, single values are
     * skipped before search_edit_frame, search_plate, search_src_text and search_voice_btn, so
     * this family cannot be treated as one contiguous range.
     */
    public static final int search = 2131363128;
    public static final int search_badge = 2131363129;
    public static final int search_bar = 2131363130;
    public static final int search_button = 2131363131;
    public static final int search_close_btn = 2131363132;
    public static final int search_edit_frame = 2131363134;
    public static final int search_go_btn = 2131363135;
    public static final int search_mag_icon = 2131363136;
    public static final int search_plate = 2131363138;
    public static final int search_src_text = 2131363140;
    public static final int search_voice_btn = 2131363142;
    public static final int select_dialog_listview = 2131363149;
    public static final int selected = 2131363154;
    public static final int selection_type = 2131363155;
    public static final int share_content = 2131363163;
    public static final int share_icon = 2131363164;
    public static final int share_link = 2131363165;
    public static final int share_mid_line = 2131363166;
    public static final int share_pic = 2131363167;
    public static final int share_title = 2131363168;
    public static final int share_type = 2131363169;
    public static final int shortcut = 2131363172;
    public static final int sign_cloud = 2131363181;
    public static final int sin = 2131363188;
    public static final int slide = 2131363192;
    public static final int small = 2131363195;
    public static final int snackbar_action = 2131363196;
    public static final int snackbar_text = 2131363197;
    public static final int software = 2131363200;
    public static final int space = 2131363204;
    public static final int spacer = 2131363207;
    public static final int special_effects_controller_view_tag = 2131363208;
    public static final int spline = 2131363211;
    public static final int split_action_bar = 2131363213;
    public static final int spread = 2131363216;
    public static final int spread_inside = 2131363217;
    public static final int square = 2131363219;
    public static final int src_atop = 2131363221;
    public static final int src_in = 2131363222;
    public static final int src_over = 2131363223;
    public static final int standard = 2131363224;
    public static final int start = 2131363227;
    public static final int startHorizontal = 2131363228;
    public static final int startToEnd = 2131363230;
    public static final int startVertical = 2131363231;
    public static final int staticLayout = 2131363235;
    public static final int staticPostLayout = 2131363236;
    public static final int status_bar_latest_event_content = 2131363238;
    public static final int stop = 2131363240;
    public static final int stretch = 2131363241;
    public static final int sub_title = 2131363242;
    public static final int submenuarrow = 2131363243;
    public static final int submit_area = 2131363244;
    public static final int tabMode = 2131363259;
    /**
     * The tag_ fields run from 2131363265 upward, but 2131363270 is skipped between
     * tag_last_top_padding and tag_on_apply_window_listener. Counting positions in this list does
     * not give the value.
     */
    public static final int tag_accessibility_actions = 2131363265;
    public static final int tag_accessibility_clickable_spans = 2131363266;
    public static final int tag_accessibility_heading = 2131363267;
    public static final int tag_accessibility_pane_title = 2131363268;
    public static final int tag_last_top_padding = 2131363269;
    public static final int tag_on_apply_window_listener = 2131363271;
    public static final int tag_on_receive_content_listener = 2131363272;
    public static final int tag_on_receive_content_mime_types = 2131363273;
    public static final int tag_screen_reader_focusable = 2131363274;
    public static final int tag_state_description = 2131363275;
    public static final int tag_transition_group = 2131363276;
    public static final int tag_unhandled_key_event_manager = 2131363277;
    public static final int tag_unhandled_key_listeners = 2131363278;
    public static final int tag_use_phone_compat_pad = 2131363279;
    public static final int tag_window_insets_animation_callback = 2131363280;
    public static final int test_checkbox_android_button_tint = 2131363288;
    public static final int test_checkbox_app_button_tint = 2131363289;
    public static final int test_radiobutton_android_button_tint = 2131363290;
    public static final int test_radiobutton_app_button_tint = 2131363291;
    public static final int text = 2131363292;
    public static final int text2 = 2131363294;
    public static final int textSpacerNoButtons = 2131363296;
    public static final int textSpacerNoTitle = 2131363297;
    public static final int textWatcher = 2131363302;
    /**
     * The text_input_ names at 2131363310 to 2131363312 sort before the textinput_ names at
     * 2131363314 to 2131363319, because the underscore comes before lowercase i.
     */
    public static final int text_input_end_icon = 2131363310;
    public static final int text_input_error_icon = 2131363311;
    public static final int text_input_start_icon = 2131363312;
    public static final int textinput_counter = 2131363314;
    public static final int textinput_error = 2131363315;
    public static final int textinput_helper_text = 2131363316;
    public static final int textinput_placeholder = 2131363317;
    public static final int textinput_prefix_text = 2131363318;
    public static final int textinput_suffix_text = 2131363319;
    /**
     * The three third_ fields take the consecutive values 2131363321 to 2131363323 and are all
     * assigned in the static block. None of them is a compile-time constant, even though their
     * neighbours textinput_suffix_text and time are.
     */
    public static final int third_dropbox;
    public static final int third_facebook;
    public static final int third_twitter;
    public static final int time = 2131363329;
    public static final int timepicker = 2131363330;
    public static final int title = 2131363334;
    public static final int titleDividerNoCustom = 2131363335;
    public static final int title_bar_cancel = 2131363336;
    public static final int title_bar_container = 2131363337;
    public static final int title_bar_ok = 2131363338;
    public static final int title_template = 2131363341;
    public static final int titlebar = 2131363343;
    public static final int titlebar_back_icon = 2131363344;
    public static final int titlebar_backbtn = 2131363345;
    public static final int titlebar_custom_layout_container = 2131363346;
    public static final int titlebar_second_text = 2131363347;
    public static final int titlebar_text = 2131363348;
    public static final int titlebar_toggle_icon = 2131363349;
    /**
     * The static block sets toolbar to 2131363357, between titlebar_toggle_icon at 2131363349 and
     * top at 2131363359. Since it is not a constant expression, a caller matching a view id
     * against it has to compare with == or equals rather than use a switch case label.
     */
    public static final int toolbar;
    public static final int top = 2131363359;
    public static final int topPanel = 2131363361;
    public static final int top_right_icon = 2131363373;
    public static final int top_shadow = 2131363374;
    public static final int touch_outside = 2131363376;
    public static final int transition_current_scene = 2131363379;
    public static final int transition_layout_save = 2131363380;
    public static final int transition_position = 2131363381;
    public static final int transition_scene_layoutid_cache = 2131363382;
    public static final int transition_transform = 2131363383;
    public static final int triangle = 2131363384;
    public static final int tvEndUser = 2131363385;
    public static final int tvPrivacy = 2131363387;
    public static final int tvTitle = 2131363388;
    /**
     * tv_app_name gets 2131363398 in the static block. It follows tvTitle at 2131363388, since
     * uppercase T sorts before the underscore, and precedes tv_camera at 2131363404.
     */
    public static final int tv_app_name;
    public static final int tv_camera = 2131363404;
    public static final int tv_content = 2131363410;
    public static final int tv_dir = 2131363415;
    public static final int tv_permission_tip = 2131363490;
    public static final int tv_progress = 2131363499;
    /**
     * tv_symbol gets 2131363521 in the static block, between tv_progress at 2131363499 and tv_tip
     * at 2131363525.
     */
    public static final int tv_symbol;
    public static final int tv_tip = 2131363525;
    public static final int tv_title = 2131363529;
    public static final int unchecked = 2131363546;
    public static final int uniform = 2131363549;
    public static final int unknown = 2131363550;
    public static final int unlabeled = 2131363551;
    public static final int up = 2131363552;
    public static final int upload_cloud = 2131363555;
    /**
     * user_account_logout, user_account_mode, user_account_other and user_header are blank finals.
     * They take 2131363559, 2131363560, 2131363561 and 2131363565 in the static block, while
     * user_privacy just below stays a constant at 2131363568.
     */
    public static final int user_account_logout;
    public static final int user_account_mode;
    public static final int user_account_other;
    public static final int user_header;
    public static final int user_privacy = 2131363568;
    public static final int v_bg = 2131363569;
    public static final int v_root = 2131363580;
    public static final int v_split = 2131363583;
    public static final int vertical = 2131363586;
    public static final int video_place_holder = 2131363589;
    public static final int video_play = 2131363590;
    public static final int view_flipper = 2131363591;
    public static final int view_offset_helper = 2131363594;
    public static final int view_title_lay = 2131363596;
    public static final int view_tree_lifecycle_owner = 2131363598;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363599;
    public static final int view_tree_saved_state_registry_owner = 2131363600;
    public static final int view_tree_view_model_store_owner = 2131363601;
    public static final int visible = 2131363606;
    public static final int visible_removing_fragment_view_tag = 2131363607;
    /**
     * webView1 at 2131363610 and webview at 2131363611 differ only in case and a trailing digit,
     * but they are distinct ids. Uppercase V sorts before lowercase v, which puts webView1 first.
     */
    public static final int webView1 = 2131363610;
    public static final int webview = 2131363611;
    public static final int webview_error_img = 2131363612;
    public static final int webview_error_retry = 2131363613;
    public static final int webview_error_text = 2131363614;
    public static final int whats_app = 2131363616;
    public static final int whats_app_content = 2131363617;
    public static final int wide = 2131363618;
    public static final int withinBounds = 2131363620;
    /**
     * This blank final is assigned 2131363621 in the static block, between withinBounds at
     * 2131363620 and wrap at 2131363622.
     */
    public static final int wps_login;
    public static final int wrap = 2131363622;
    public static final int wrap_content = 2131363623;
    public static final int year = 2131363630;
    /**
     * zero_corner_chip holds 2131363631, the largest value in the class, and the smallest is
     * BOTTOM_END at 2131361793. The ids therefore span 1838 steps, and because of the gaps noted
     * above, many values in that range have no name here.
     */
    public static final int zero_corner_chip = 2131363631;

    // Assigned at class initialization, so these ids are not compile-time constants.
    static {
        // Each assignment here stands alone, and none reads another field, so the order of these
        // lines does not affect any result. Each value follows the same name ordering as the
        // constants declared above.
        bottom_desc = 2131361994;
        change_login = 2131362079;
        fl_wps_pdf_login_root = 2131362373;
        ll_wps_pdf_login_content = 2131362686;
        pdf_user_login_content = 2131362935;
        register_email = 2131363036;
        third_dropbox = 2131363321;
        third_facebook = 2131363322;
        third_twitter = 2131363323;
        toolbar = 2131363357;
        tv_app_name = 2131363398;
        tv_symbol = 2131363521;
        user_account_logout = 2131363559;
        user_account_mode = 2131363560;
        user_account_other = 2131363561;
        user_header = 2131363565;
        // This is the last assignment in the block. Once it runs, initialization of R$id is
        // complete and every field, constant or not, holds its final value. Under the JVM's
        // initialization locking, a read from another thread that arrives during initialization
        // waits until it finishes.
        wps_login = 2131363621;
    }

    /**
     * Being private and empty, the constructor keeps any code outside the class from creating an
     * R$id, so the class never has an instance.
     */
    private R$id() {
    }
}
