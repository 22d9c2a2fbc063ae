/*
 * Declares the integer identifiers of named color resources, one public static final int per name,
 * and nothing else: no color is computed or stored, no state is shared, and no call order applies.
 * Each number stands for a color resource and is not itself a color. The names run in
 * character-code order and the values rise strictly with them, so every identifier is distinct and
 * a name's position in the list matches its value's position.
 */
package cn.norvavio.pdf.share;

/**
 * A final class holding only constants and a private constructor, so it acts purely as a
 * namespace: members are read statically, for example R$color.black. Every field is a compile-time
 * constant, so reading one does not trigger loading or initializing this class at run time,
 * because the number is already copied into the reader's bytecode.
 */
public final class R$color {
    /**
     * Each initializer is a constant expression, so javac inlines the literal into every class
     * that reads the field. A caller compiled against 2131099658 keeps that number until the
     * caller itself is recompiled, even if this line changes. The same property, together with the
     * values all being distinct, lets any of these fields serve as a case label in a switch.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099658;
    /**
     * Every pair whose names end in _material_dark and _material_light sits side by side and takes
     * consecutive values, here 2131099658 and then 2131099659. The pattern holds down the file,
     * for example accent_material_dark 2131099683 and accent_material_light 2131099684, or
     * ripple_material_dark 2131100780 and ripple_material_light 2131100781.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099659;
    public static final int abc_btn_colored_borderless_text_material = 2131099660;
    public static final int abc_btn_colored_text_material = 2131099661;
    public static final int abc_color_highlight_material = 2131099662;
    public static final int abc_decor_view_status_guard = 2131099663;
    public static final int abc_decor_view_status_guard_light = 2131099664;
    public static final int abc_hint_foreground_material_dark = 2131099665;
    public static final int abc_hint_foreground_material_light = 2131099666;
    public static final int abc_primary_text_disable_only_material_dark = 2131099667;
    public static final int abc_primary_text_disable_only_material_light = 2131099668;
    public static final int abc_primary_text_material_dark = 2131099669;
    public static final int abc_primary_text_material_light = 2131099670;
    /**
     * A base name is a prefix of its suffixed variants, so it sorts first and gets the smallest
     * value of its run: abc_search_url_text is 2131099671, and _normal, _pressed and _selected
     * follow at 2131099672, 2131099673 and 2131099674.
     */
    public static final int abc_search_url_text = 2131099671;
    public static final int abc_search_url_text_normal = 2131099672;
    public static final int abc_search_url_text_pressed = 2131099673;
    public static final int abc_search_url_text_selected = 2131099674;
    public static final int abc_secondary_text_material_dark = 2131099675;
    public static final int abc_secondary_text_material_light = 2131099676;
    public static final int abc_tint_btn_checkable = 2131099677;
    public static final int abc_tint_default = 2131099678;
    public static final int abc_tint_edittext = 2131099679;
    public static final int abc_tint_seek_thumb = 2131099680;
    public static final int abc_tint_spinner = 2131099681;
    public static final int abc_tint_switch_track = 2131099682;
    public static final int accent_material_dark = 2131099683;
    public static final int accent_material_light = 2131099684;
    public static final int add_text_bg_night = 2131099692;
    public static final int androidx_core_ripple_material_light = 2131099697;
    public static final int androidx_core_secondary_text_default_material_light = 2131099698;
    public static final int annotation_item_layout_bg = 2131099699;
    public static final int annotation_item_layout_check_line_grey = 2131099700;
    public static final int annotation_item_layout_color_blue = 2131099701;
    public static final int annotation_item_layout_color_dark = 2131099702;
    public static final int annotation_item_layout_color_green = 2131099703;
    public static final int annotation_item_layout_color_red = 2131099704;
    public static final int back_feed_button_stroke_color = 2131099705;
    public static final int background_floating_material_dark = 2131099709;
    public static final int background_floating_material_light = 2131099710;
    public static final int background_material_dark = 2131099711;
    public static final int background_material_light = 2131099712;
    /**
     * black is an identifier like every other field here, not a packed ARGB value. The int
     * 2131099717 only yields the named color after it is resolved through the resource system.
     * Passing the raw number where a color int is expected would draw whatever that number
     * encodes, not black.
     */
    public static final int black = 2131099717;
    public static final int bright_foreground_disabled_material_dark = 2131099722;
    public static final int bright_foreground_disabled_material_light = 2131099723;
    public static final int bright_foreground_inverse_material_dark = 2131099724;
    public static final int bright_foreground_inverse_material_light = 2131099725;
    public static final int bright_foreground_material_dark = 2131099726;
    public static final int bright_foreground_material_light = 2131099727;
    public static final int browser_actions_bg_grey = 2131099728;
    public static final int browser_actions_divider_color = 2131099729;
    public static final int browser_actions_text_color = 2131099730;
    public static final int browser_actions_title_color = 2131099731;
    /**
     * The ordering is by character code, not case-insensitive. Uppercase S (0x53) comes before
     * underscore (0x5F), so buttonSecondaryColor (2131099741) precedes button_material_dark
     * (2131099747). In the same way, colorAccent and colorPrimary precede color_white.
     */
    public static final int buttonSecondaryColor = 2131099741;
    public static final int buttonSecondaryPressedColor = 2131099743;
    public static final int button_material_dark = 2131099747;
    public static final int button_material_light = 2131099748;
    public static final int cardview_dark_background = 2131099752;
    public static final int cardview_light_background = 2131099753;
    public static final int cardview_shadow_end_color = 2131099754;
    public static final int cardview_shadow_start_color = 2131099755;
    public static final int checkbox_themeable_attribute_color = 2131099757;
    public static final int circular_blue = 2131099761;
    public static final int circular_green = 2131099762;
    public static final int circular_red = 2131099763;
    public static final int circular_yellow = 2131099764;
    public static final int colorAccent = 2131099767;
    public static final int colorPrimary = 2131099800;
    public static final int colorPrimaryDark = 2131099801;
    public static final int color_white = 2131099853;
    public static final int com_facebook_blue = 2131099865;
    public static final int com_facebook_button_background_color = 2131099866;
    public static final int com_facebook_button_background_color_disabled = 2131099867;
    public static final int com_facebook_button_background_color_pressed = 2131099868;
    public static final int com_facebook_button_send_background_color = 2131099869;
    public static final int com_facebook_button_send_background_color_pressed = 2131099870;
    public static final int com_facebook_button_text_color = 2131099871;
    public static final int com_facebook_device_auth_text = 2131099872;
    public static final int com_facebook_likeboxcountview_border_color = 2131099873;
    public static final int com_facebook_likeboxcountview_text_color = 2131099874;
    public static final int com_facebook_likeview_text_color = 2131099875;
    public static final int com_facebook_messenger_blue = 2131099876;
    public static final int com_facebook_primary_button_disabled_text_color = 2131099877;
    public static final int com_facebook_primary_button_pressed_text_color = 2131099878;
    public static final int com_facebook_primary_button_text_color = 2131099879;
    public static final int com_facebook_send_button_text_color = 2131099880;
    public static final int com_smart_login_code = 2131099881;
    /**
     * A base entry and its state variants occupy one run of consecutive values.
     * common_google_signin_btn_text_dark is 2131099884, and its four suffixed forms follow up to
     * 2131099888. The _light entry then restarts the pattern at 2131099889, and _tint closes the
     * group at 2131099894.
     */
    public static final int common_google_signin_btn_text_dark = 2131099884;
    public static final int common_google_signin_btn_text_dark_default = 2131099885;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099886;
    public static final int common_google_signin_btn_text_dark_focused = 2131099887;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099888;
    public static final int common_google_signin_btn_text_light = 2131099889;
    public static final int common_google_signin_btn_text_light_default = 2131099890;
    public static final int common_google_signin_btn_text_light_disabled = 2131099891;
    public static final int common_google_signin_btn_text_light_focused = 2131099892;
    public static final int common_google_signin_btn_text_light_pressed = 2131099893;
    public static final int common_google_signin_btn_tint = 2131099894;
    public static final int design_bottom_navigation_shadow_color = 2131099903;
    public static final int design_box_stroke_color = 2131099904;
    /**
     * The design_dark_default_color_ block sorts before design_default_color_ because "da"
     * precedes "de". Both blocks carry the same thirteen suffixes in the same order, so matching
     * entries are exactly 13 apart. For example, design_dark_default_color_error is 2131099906 and
     * design_default_color_error is 2131099919, since 2131099906 + 13 = 2131099919.
     */
    public static final int design_dark_default_color_background = 2131099905;
    public static final int design_dark_default_color_error = 2131099906;
    public static final int design_dark_default_color_on_background = 2131099907;
    public static final int design_dark_default_color_on_error = 2131099908;
    public static final int design_dark_default_color_on_primary = 2131099909;
    public static final int design_dark_default_color_on_secondary = 2131099910;
    public static final int design_dark_default_color_on_surface = 2131099911;
    public static final int design_dark_default_color_primary = 2131099912;
    public static final int design_dark_default_color_primary_dark = 2131099913;
    public static final int design_dark_default_color_primary_variant = 2131099914;
    public static final int design_dark_default_color_secondary = 2131099915;
    public static final int design_dark_default_color_secondary_variant = 2131099916;
    public static final int design_dark_default_color_surface = 2131099917;
    public static final int design_default_color_background = 2131099918;
    /**
     * The light-default block runs from 2131099918 to 2131099930, which is thirteen consecutive
     * values aligned suffix for suffix with the dark block above it.
     */
    public static final int design_default_color_error = 2131099919;
    public static final int design_default_color_on_background = 2131099920;
    public static final int design_default_color_on_error = 2131099921;
    public static final int design_default_color_on_primary = 2131099922;
    public static final int design_default_color_on_secondary = 2131099923;
    public static final int design_default_color_on_surface = 2131099924;
    public static final int design_default_color_primary = 2131099925;
    public static final int design_default_color_primary_dark = 2131099926;
    public static final int design_default_color_primary_variant = 2131099927;
    public static final int design_default_color_secondary = 2131099928;
    public static final int design_default_color_secondary_variant = 2131099929;
    public static final int design_default_color_surface = 2131099930;
    public static final int design_error = 2131099931;
    public static final int design_fab_shadow_end_color = 2131099932;
    public static final int design_fab_shadow_mid_color = 2131099933;
    public static final int design_fab_shadow_start_color = 2131099934;
    public static final int design_fab_stroke_end_inner_color = 2131099935;
    public static final int design_fab_stroke_end_outer_color = 2131099936;
    public static final int design_fab_stroke_top_inner_color = 2131099937;
    public static final int design_fab_stroke_top_outer_color = 2131099938;
    public static final int design_icon_tint = 2131099939;
    public static final int design_snackbar_background_color = 2131099940;
    public static final int dim_foreground_disabled_material_dark = 2131099948;
    public static final int dim_foreground_disabled_material_light = 2131099949;
    public static final int dim_foreground_material_dark = 2131099950;
    public static final int dim_foreground_material_light = 2131099951;
    public static final int dir_bg_color = 2131099952;
    public static final int edit_cursor_color = 2131099993;
    public static final int editor_home_tab_indication_color = 2131099995;
    public static final int editor_home_tab_line = 2131099996;
    public static final int editor_home_tab_text = 2131099997;
    public static final int editor_home_tab_text_normal = 2131099998;
    public static final int editor_home_text_color = 2131099999;
    public static final int error_color_material_dark = 2131100008;
    public static final int error_color_material_light = 2131100009;
    public static final int fcm_test_color = 2131100027;
    public static final int file_filter_no_data_desc = 2131100029;
    public static final int fill_login_google_btn = 2131100030;
    public static final int fill_login_pic = 2131100031;
    public static final int fill_sign_new_count_tip_color = 2131100032;
    public static final int fill_sign_upgrade_member_color = 2131100033;
    public static final int fill_sign_upgrade_member_expired_color = 2131100034;
    public static final int fill_sign_user_background = 2131100035;
    public static final int foreground_material_dark = 2131100047;
    public static final int foreground_material_light = 2131100048;
    public static final int gdprItemsSpotColor = 2131100054;
    public static final int gdpr_blue_text_color_selector = 2131100055;
    public static final int guide_button_color = 2131100062;
    public static final int highlighted_text_material_dark = 2131100063;
    public static final int highlighted_text_material_light = 2131100064;
    public static final int home_about_bg_color = 2131100065;
    public static final int home_open_path_gallery_txt_color = 2131100067;
    public static final int home_radar_recycle_item_header_bg_color = 2131100071;
    public static final int home_user_text_transparency_color = 2131100077;
    public static final int line_grey = 2131100099;
    public static final int login_line_layout = 2131100104;
    public static final int login_text_color_subtitle = 2131100105;
    public static final int login_user_background_color = 2131100106;
    public static final int main_bg_night = 2131100109;
    public static final int main_bottom_night = 2131100110;
    public static final int main_diver_night = 2131100112;
    public static final int main_recent_gray = 2131100113;
    public static final int main_tab_title_color = 2131100116;
    /**
     * Numeric-looking suffixes are ordered as strings, not as numbers, so a lookup by shade has to
     * follow text order.
     */
    public static final int material_blue_grey_800 = 2131100118;
    public static final int material_blue_grey_900 = 2131100119;
    public static final int material_blue_grey_950 = 2131100120;
    public static final int material_cursor_color = 2131100121;
    public static final int material_deep_teal_200 = 2131100122;
    public static final int material_deep_teal_500 = 2131100123;
    public static final int material_grey_100 = 2131100124;
    public static final int material_grey_300 = 2131100125;
    /**
     * material_grey_50 sorts after material_grey_300 because the character '5' comes after '3'. It
     * therefore takes 2131100126, between material_grey_300 (2131100125) and material_grey_600
     * (2131100127), rather than sitting at the start of the grey run.
     */
    public static final int material_grey_50 = 2131100126;
    public static final int material_grey_600 = 2131100127;
    public static final int material_grey_800 = 2131100128;
    public static final int material_grey_850 = 2131100129;
    public static final int material_grey_900 = 2131100130;
    public static final int material_on_background_disabled = 2131100131;
    public static final int material_on_background_emphasis_high_type = 2131100132;
    public static final int material_on_background_emphasis_medium = 2131100133;
    public static final int material_on_primary_disabled = 2131100134;
    public static final int material_on_primary_emphasis_high_type = 2131100135;
    public static final int material_on_primary_emphasis_medium = 2131100136;
    public static final int material_on_surface_disabled = 2131100137;
    public static final int material_on_surface_emphasis_high_type = 2131100138;
    public static final int material_on_surface_emphasis_medium = 2131100139;
    public static final int material_on_surface_stroke = 2131100140;
    public static final int material_slider_active_tick_marks_color = 2131100141;
    public static final int material_slider_active_track_color = 2131100142;
    public static final int material_slider_halo_color = 2131100143;
    public static final int material_slider_inactive_tick_marks_color = 2131100144;
    public static final int material_slider_inactive_track_color = 2131100145;
    public static final int material_slider_thumb_color = 2131100146;
    public static final int material_timepicker_button_background = 2131100147;
    public static final int material_timepicker_button_stroke = 2131100148;
    public static final int material_timepicker_clock_text_color = 2131100149;
    public static final int material_timepicker_clockface = 2131100150;
    public static final int material_timepicker_modebutton_tint = 2131100151;
    public static final int menu_bg_night = 2131100154;
    /**
     * The mtrl_ entries form one unbroken run from 2131100162 to 2131100212: 51 constants on 51
     * consecutive values, each one above the previous in name order.
     */
    public static final int mtrl_btn_bg_color_selector = 2131100162;
    public static final int mtrl_btn_ripple_color = 2131100163;
    public static final int mtrl_btn_stroke_color_selector = 2131100164;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100165;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100166;
    public static final int mtrl_btn_text_color_disabled = 2131100167;
    public static final int mtrl_btn_text_color_selector = 2131100168;
    public static final int mtrl_btn_transparent_bg_color = 2131100169;
    public static final int mtrl_calendar_item_stroke_color = 2131100170;
    public static final int mtrl_calendar_selected_range = 2131100171;
    public static final int mtrl_card_view_foreground = 2131100172;
    public static final int mtrl_card_view_ripple = 2131100173;
    public static final int mtrl_chip_background_color = 2131100174;
    public static final int mtrl_chip_close_icon_tint = 2131100175;
    public static final int mtrl_chip_surface_color = 2131100176;
    public static final int mtrl_chip_text_color = 2131100177;
    public static final int mtrl_choice_chip_background_color = 2131100178;
    public static final int mtrl_choice_chip_ripple_color = 2131100179;
    public static final int mtrl_choice_chip_text_color = 2131100180;
    public static final int mtrl_error = 2131100181;
    public static final int mtrl_fab_bg_color_selector = 2131100182;
    public static final int mtrl_fab_icon_text_color_selector = 2131100183;
    public static final int mtrl_fab_ripple_color = 2131100184;
    public static final int mtrl_filled_background_color = 2131100185;
    public static final int mtrl_filled_icon_tint = 2131100186;
    public static final int mtrl_filled_stroke_color = 2131100187;
    public static final int mtrl_indicator_text_color = 2131100188;
    public static final int mtrl_navigation_bar_colored_item_tint = 2131100189;
    public static final int mtrl_navigation_bar_colored_ripple_color = 2131100190;
    public static final int mtrl_navigation_bar_item_tint = 2131100191;
    public static final int mtrl_navigation_bar_ripple_color = 2131100192;
    public static final int mtrl_navigation_item_background_color = 2131100193;
    public static final int mtrl_navigation_item_icon_tint = 2131100194;
    public static final int mtrl_navigation_item_text_color = 2131100195;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100196;
    public static final int mtrl_on_surface_ripple_color = 2131100197;
    public static final int mtrl_outlined_icon_tint = 2131100198;
    public static final int mtrl_outlined_stroke_color = 2131100199;
    public static final int mtrl_popupmenu_overlay_color = 2131100200;
    public static final int mtrl_scrim_color = 2131100201;
    public static final int mtrl_tabs_colored_ripple_color = 2131100202;
    public static final int mtrl_tabs_icon_color_selector = 2131100203;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100204;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100205;
    public static final int mtrl_tabs_ripple_color = 2131100206;
    public static final int mtrl_text_btn_text_color_selector = 2131100207;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100208;
    public static final int mtrl_textinput_disabled_color = 2131100209;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100210;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100211;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100212;
    public static final int night_ripple = 2131100226;
    public static final int night_text_white = 2131100227;
    public static final int notification_action_color_filter = 2131100231;
    public static final int notification_icon_bg_color = 2131100232;
    public static final int notification_logo_color = 2131100233;
    public static final int notification_material_background_media_default_color = 2131100234;
    public static final int pdf_converter_history_item_progress_text_color = 2131100308;
    public static final int pdf_converter_home_stroke_color = 2131100309;
    public static final int pdf_member_mine_order_text_color = 2131100369;
    public static final int pdf_member_mine_subscription_price_color = 2131100370;
    public static final int pdf_member_mine_subscription_price_light_red_color = 2131100371;
    public static final int pdf_member_mine_subscription_price_red_color = 2131100372;
    public static final int pdf_member_mine_wps_background_color = 2131100373;
    public static final int pdf_member_mine_wps_background_color_shadow = 2131100374;
    public static final int pdf_member_subscription_name_text_color = 2131100375;
    public static final int pdf_progress_bar_background_color = 2131100414;
    public static final int pdf_progress_bar_foreground_color = 2131100415;
    public static final int pdf_scan_button_selected = 2131100428;
    public static final int pdf_scan_button_unselected = 2131100429;
    public static final int phone_estimate_text_color = 2131100454;
    public static final int phone_estimate_text_detail_text_color = 2131100455;
    public static final int phone_home_item_divide_color = 2131100456;
    /**
     * A _night variant whose name extends a base name follows that base directly.
     * phone_home_item_divide_color is 2131100456 and phone_home_item_divide_color_night is
     * 2131100457.
     */
    public static final int phone_home_item_divide_color_night = 2131100457;
    public static final int phone_home_list_view_content_detail_text_color = 2131100458;
    public static final int phone_home_list_view_content_tittle_text_color = 2131100459;
    public static final int phone_home_white_text_color = 2131100466;
    public static final int pickerview_bg_topbar = 2131100515;
    public static final int pickerview_timebtn_nor = 2131100516;
    public static final int pickerview_timebtn_pre = 2131100517;
    public static final int pickerview_topbar_title = 2131100518;
    public static final int primary_dark_material_dark = 2131100546;
    public static final int primary_dark_material_light = 2131100547;
    public static final int primary_material_dark = 2131100548;
    public static final int primary_material_light = 2131100549;
    public static final int primary_text_default_material_dark = 2131100550;
    public static final int primary_text_default_material_light = 2131100551;
    public static final int primary_text_disabled_material_dark = 2131100552;
    public static final int primary_text_disabled_material_light = 2131100553;
    public static final int public_alert_dialog_button_color = 2131100564;
    public static final int public_alert_disenable_color = 2131100565;
    public static final int public_alert_gray = 2131100566;
    public static final int public_alert_positive_enable_color = 2131100567;
    public static final int public_alert_positive_text_color = 2131100568;
    public static final int public_billing_s4_shadow_color = 2131100571;
    public static final int public_button_color = 2131100576;
    public static final int public_checked_disable = 2131100584;
    public static final int public_float_tip_background_color = 2131100608;
    public static final int public_interval_line = 2131100625;
    public static final int public_login_out_color = 2131100634;
    public static final int public_main_activity_line_color = 2131100635;
    public static final int public_ripple_black_color = 2131100666;
    public static final int public_ripple_white_color = 2131100667;
    public static final int public_selected_touch_bg_color = 2131100674;
    public static final int public_shadow_color = 2131100675;
    public static final int public_share_activity_line_color = 2131100676;
    public static final int public_single_item_color = 2131100680;
    public static final int public_status_bar = 2131100685;
    public static final int public_theme_black = 2131100692;
    public static final int public_theme_blue_select = 2131100693;
    public static final int public_theme_blue_unselect = 2131100694;
    public static final int public_theme_bt_color = 2131100695;
    public static final int public_theme_disable_color = 2131100696;
    public static final int public_theme_fill_bg = 2131100697;
    public static final int public_theme_fill_select = 2131100698;
    public static final int public_theme_gray = 2131100699;
    public static final int public_theme_gray_area = 2131100700;
    public static final int public_theme_gray_line = 2131100701;
    public static final int public_theme_light_grey = 2131100702;
    public static final int public_theme_red_select = 2131100703;
    public static final int public_theme_red_unselect = 2131100704;
    public static final int public_theme_while_bg = 2131100705;
    public static final int public_toolbar_title_color = 2131100735;
    public static final int public_unselected_border_color = 2131100736;
    public static final int public_unselected_touch_bg_color = 2131100737;
    public static final int public_wps_cloud_segmentation_color = 2131100746;
    public static final int radiobutton_themeable_attribute_color = 2131100755;
    public static final int reader_icon_night_color = 2131100756;
    /**
     * The reader_theme_ entries fill the thirteen consecutive values from 2131100757 to
     * 2131100768. Within the run, prefix order applies again: reader_theme_night (2131100763)
     * comes before reader_theme_night_line (2131100764) and reader_theme_night_text_color
     * (2131100765).
     */
    public static final int reader_theme_default = 2131100757;
    public static final int reader_theme_gray = 2131100758;
    public static final int reader_theme_green = 2131100759;
    public static final int reader_theme_green_line = 2131100760;
    public static final int reader_theme_lager_default_line = 2131100761;
    public static final int reader_theme_lager_other_line = 2131100762;
    public static final int reader_theme_night = 2131100763;
    public static final int reader_theme_night_line = 2131100764;
    public static final int reader_theme_night_text_color = 2131100765;
    public static final int reader_theme_normal_text_color = 2131100766;
    public static final int reader_theme_yellow = 2131100767;
    public static final int reader_theme_yellow_line = 2131100768;
    public static final int ripple_material_dark = 2131100780;
    public static final int ripple_material_light = 2131100781;
    public static final int search_background = 2131100790;
    public static final int secondary_text_default_material_dark = 2131100797;
    public static final int secondary_text_default_material_light = 2131100798;
    public static final int secondary_text_disabled_material_dark = 2131100799;
    public static final int secondary_text_disabled_material_light = 2131100800;
    public static final int shadow_color = 2131100803;
    public static final int shadow_color_menu = 2131100804;
    public static final int sign_black = 2131100805;
    public static final int sign_blue = 2131100806;
    public static final int sign_red = 2131100808;
    public static final int sign_user_edit_stroke = 2131100809;
    public static final int sign_user_login_color = 2131100810;
    public static final int sign_user_text_color = 2131100811;
    public static final int sign_user_un_login_color = 2131100812;
    public static final int splash_second_text_color = 2131100815;
    public static final int splash_white = 2131100816;
    public static final int subscribe_page_bg_color = 2131100829;
    /**
     * The three switch_thumb_ pairs take the six consecutive values from 2131100832 to 2131100837.
     * Disabled comes before the plain pair, and normal comes after it, by string order of the
     * suffixes.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100832;
    public static final int switch_thumb_disabled_material_light = 2131100833;
    public static final int switch_thumb_material_dark = 2131100834;
    public static final int switch_thumb_material_light = 2131100835;
    public static final int switch_thumb_normal_material_dark = 2131100836;
    public static final int switch_thumb_normal_material_light = 2131100837;
    public static final int tab_checked = 2131100838;
    public static final int tab_red_checked = 2131100839;
    public static final int tab_unchecked = 2131100841;
    public static final int test_mtrl_calendar_day = 2131100850;
    public static final int test_mtrl_calendar_day_selected = 2131100851;
    public static final int text_color = 2131100859;
    public static final int text_disable_color = 2131100872;
    /**
     * Digits (0x30 to 0x39) sort before underscore (0x5F). So text_h1_color through text_h5_color
     * take 2131100873 to 2131100877, and text_h_color only follows at 2131100878.
     */
    public static final int text_h1_color = 2131100873;
    public static final int text_h2_color = 2131100874;
    public static final int text_h3_color = 2131100875;
    public static final int text_h4_color = 2131100876;
    public static final int text_h5_color = 2131100877;
    public static final int text_h_color = 2131100878;
    public static final int text_hint_color = 2131100879;
    public static final int text_member_color = 2131100880;
    public static final int thick_line_color = 2131100881;
    public static final int tip_night = 2131100884;
    public static final int tool_night_bg_color = 2131100890;
    public static final int tool_night_text_color = 2131100891;
    public static final int tool_night_text_color_two = 2131100892;
    public static final int tooltip_background_dark = 2131100893;
    public static final int tooltip_background_light = 2131100894;
    /**
     * transparent is also an identifier, and its value 2131100895 is nonzero. A packed color of
     * zero means fully transparent, but this number has to be resolved before it can be tested or
     * drawn as a color.
     */
    public static final int transparent = 2131100895;
    public static final int white = 2131100932;
    public static final int wps_cloud_reader_title_background = 2131100938;
    /**
     * This is the largest value in the class. It lies 1281 above the smallest, 2131099658, and is
     * still below Integer.MAX_VALUE (2147483647). That leaves 16382708 of headroom, so arithmetic
     * on these ids, such as adding offsets, overflows int once the added amount passes that
     * margin.
     */
    public static final int wps_cloud_setting_introduction = 2131100939;

    /**
     * The private constructor with an empty body, together with the final class, rules out
     * instances and subclasses, so the constants are the only thing the class offers.
     */
    private R$color() {
    }
}
