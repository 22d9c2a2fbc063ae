/*
 * Holds named int constants, one per drawable name, as public static fields of a final holder
 * class that cannot be instantiated. Callers read the values by class and field name. Nearly every
 * field is a compile-time constant, so javac copies its number into each class that references it.
 * The one exception, pdf_thumbnail_placeholder, is declared without an initializer and is assigned
 * once in the static block at the end of the class. That block runs during class initialization,
 * so that field is read at run time and is set before any code can observe it.
 */
package cn.norvavio.pdf.logic;

/**
 * Declared final so no subclass can add or shadow fields. With the private constructor below, the
 * class serves only as a namespace for its static members.
 */
public final class R$drawable {

    /**
     * Private and empty, so no instance can be made from outside the class. Every member is static
     * anyway, so an instance would carry no state.
     */
    private R$drawable() {
    }

    /**
     * Like most fields here, this is a constant variable: a static final primitive with a constant
     * initializer. Referencing code therefore gets 2131230728 copied in at compile time. If this
     * number is edited, callers compiled earlier keep the old value until they are recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
    /**
     * The digits in a name do not show up in its value. The "_000" and "_015" variants hold
     * 2131230733 and 2131230734, so they differ by 1, not by 15. Take each id from its own field
     * rather than working it out from name suffixes.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public static final int abc_popup_background_mtrl_mult = 2131230777;
    public static final int abc_ratingbar_indicator_material = 2131230778;
    public static final int abc_ratingbar_material = 2131230779;
    public static final int abc_ratingbar_small_material = 2131230780;

    /**
     * The blank line above does not break the numbering. The previous field holds 2131230780 and
     * this one holds 2131230781, so the step here is 1.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
    public static final int abc_seekbar_thumb_material = 2131230786;
    public static final int abc_seekbar_tick_mark_material = 2131230787;
    public static final int abc_seekbar_track_material = 2131230788;
    public static final int abc_spinner_mtrl_am_alpha = 2131230789;
    public static final int abc_spinner_textfield_background_material = 2131230790;
    public static final int abc_star_black_48dp = 2131230791;
    public static final int abc_star_half_black_48dp = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl = 2131230799;
    public static final int abc_text_select_handle_right_mtrl = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    public static final int abc_vector_test = 2131230806;

    /**
     * The values are not always consecutive. abc_vector_test holds 2131230806 and this field holds
     * 2131230809, a step of 3. Code that reaches one id by adding an offset to another would land
     * on a number no neighbouring field holds. Use the named field instead.
     */
    public static final int action_button_bg = 2131230809;
    public static final int action_gray_button = 2131230810;
    public static final int ad_badge = 2131230811;
    public static final int ad_badge_gray = 2131230812;
    public static final int ad_banner_call_to_action = 2131230813;
    public static final int ad_banner_frame = 2131230814;
    public static final int ad_button_style = 2131230815;
    public static final int ad_close = 2131230816;
    public static final int ad_complaint_btn_bg = 2131230817;
    public static final int ad_complaint_btn_bg_ovs = 2131230818;
    public static final int ad_complaint_summit_btn_bg = 2131230819;
    public static final int ad_icon_view_loading = 2131230820;
    public static final int ad_media_view_loading = 2131230821;
    public static final int ad_prompt = 2131230822;
    public static final int ad_splash_complaint = 2131230823;
    public static final int adaptive_icon = 2131230824;
    public static final int adaptive_icon_background = 2131230825;
    public static final int adaptive_icon_foreground = 2131230826;

    /**
     * Another jump: adaptive_icon_foreground holds 2131230826 and this field holds 2131230828, a
     * step of 2.
     */
    public static final int admob_close_button_black_circle_white_cross = 2131230828;
    public static final int admob_close_button_white_circle_black_cross = 2131230829;
    public static final int admob_close_button_white_cross = 2131230830;
    public static final int annotate_icon_add_text = 2131230831;
    public static final int annotate_icon_highlighter = 2131230832;
    public static final int annotate_icon_highlighter_dark = 2131230833;
    public static final int annotate_icon_pop = 2131230834;
    public static final int annotate_icon_solidcolor = 2131230835;
    public static final int annotate_icon_strikethrough = 2131230836;
    public static final int annotate_icon_underline = 2131230837;
    public static final int avd_hide_password = 2131230838;
    public static final int avd_show_password = 2131230839;

    /**
     * avd_show_password holds 2131230839 and this field holds 2131230841, so a step of 1 cannot be
     * assumed between neighbouring fields.
     */
    public static final int background_dialog_saf_tip = 2131230841;
    public static final int background_dialog_save_local_tip = 2131230842;

    /**
     * This value jumps by 8, from background_dialog_save_local_tip at 2131230842 to 2131230850.
     * Spacing between fields cannot be predicted from the order of declarations.
     */
    public static final int background_try_button = 2131230850;

    public static final int baseline_remove_red_eye_black_18dp = 2131230851;
    public static final int bg_btn_blue = 2131230852;
    public static final int bg_kt_switch = 2131230853;
    public static final int bg_kt_switch_corner = 2131230854;
    public static final int bg_premium_renew_corner_main_a = 2131230855;
    public static final int bg_premium_renew_notify_button_a = 2131230856;
    public static final int big_file_convert = 2131230857;
    public static final int bottom_bar_background = 2131230858;

    public static final int bottom_navigation_selector = 2131230860;
    public static final int box_icon = 2131230861;
    public static final int btn_checkbox_checked_mtrl = 2131230862;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230863;
    public static final int btn_checkbox_unchecked_mtrl = 2131230864;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230865;
    public static final int btn_radio_off_mtrl = 2131230867;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230868;
    public static final int btn_radio_on_mtrl = 2131230869;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230870;
    public static final int business_font_discount_bg = 2131230871;
    public static final int business_font_price_bg = 2131230872;
    public static final int button_brown = 2131230873;
    public static final int button_brown_disabled = 2131230874;

    public static final int button_grey = 2131230876;
    public static final int button_switch_normal = 2131230877;
    public static final int button_switch_selected = 2131230878;
    public static final int button_title = 2131230879;
    public static final int buy_resume = 2131230880;

    public static final int change_picture_iocn = 2131230883;

    public static final int check_update = 2131230884;

    /**
     * Because these fields are constant expressions, they can serve as case labels in a switch
     * over an int. If two fields used as labels in one switch held the same number, the switch
     * would fail to compile.
     */
    public static final int checked = 2131230886;
    public static final int checkmark_selected = 2131230887;

    public static final int clear_text = 2131230889;
    public static final int cloud_guide_icon = 2131230890;
    public static final int cloud_pdf_file_icon = 2131230891;
    public static final int cloud_pdf_icon_excel = 2131230892;
    public static final int cloud_pdf_icon_ppt = 2131230893;
    public static final int cloud_pdf_icon_word = 2131230894;
    public static final int cloud_zallario_button_un_focus = 2131230895;
    /**
     * The numbers inside these color_alpha names, such as 00, 30 and 50, are not reflected in the
     * values. color_alpha_30_white and color_alpha_50_white hold 2131230899 and 2131230900, only 1
     * apart.
     */
    public static final int color_alpha_00 = 2131230897;
    public static final int color_alpha_00_white = 2131230898;
    public static final int color_alpha_30_white = 2131230899;
    public static final int color_alpha_50_white = 2131230900;
    public static final int color_alpha_65_black = 2131230901;
    public static final int color_alpha_70 = 2131230902;
    public static final int color_alpha_80_black = 2131230903;
    public static final int color_alpha_disable = 2131230904;
    public static final int color_alpha_pressed = 2131230905;
    public static final int color_back_background = 2131230906;
    public static final int color_black = 2131230907;
    public static final int color_blue = 2131230908;
    public static final int color_blue_font = 2131230909;
    public static final int color_brilliant_blue = 2131230910;
    public static final int color_button_pressed = 2131230911;
    public static final int color_button_selected = 2131230912;
    public static final int color_deepblue_font = 2131230913;
    public static final int color_document_background = 2131230914;
    public static final int color_e3_glay = 2131230915;
    public static final int color_gray = 2131230916;
    public static final int color_gray_white = 2131230917;
    public static final int color_green = 2131230918;
    public static final int color_image_default_bg = 2131230919;
    public static final int color_infoText = 2131230920;
    public static final int color_light_gray = 2131230921;

    public static final int color_panel_background = 2131230925;
    public static final int color_pulltorefresh_font = 2131230926;
    public static final int color_red = 2131230927;

    public static final int color_tvmeeting_bg = 2131230929;
    public static final int color_white = 2131230930;
    public static final int color_yellow = 2131230931;
    /**
     * The run of fields with this prefix holds consecutive values, 2131230932 up to 2131230954 on
     * the last tooltip entry. Even so, each one should be read by name, since the gap before
     * common_full_open_on_phone shows that runs can end at any point.
     */
    public static final int com_facebook_auth_dialog_background = 2131230932;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230933;
    public static final int com_facebook_auth_dialog_header_background = 2131230934;
    public static final int com_facebook_button_background = 2131230935;
    public static final int com_facebook_button_icon = 2131230936;
    public static final int com_facebook_button_like_background = 2131230937;
    public static final int com_facebook_button_like_icon_selected = 2131230938;
    public static final int com_facebook_button_send_background = 2131230939;
    public static final int com_facebook_button_send_icon_blue = 2131230940;
    public static final int com_facebook_button_send_icon_white = 2131230941;
    public static final int com_facebook_close = 2131230942;
    public static final int com_facebook_favicon_blue = 2131230943;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230944;
    public static final int com_facebook_profile_picture_blank_square = 2131230945;
    public static final int com_facebook_send_button_icon = 2131230946;
    public static final int com_facebook_tooltip_black_background = 2131230947;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230948;
    public static final int com_facebook_tooltip_black_topnub = 2131230949;
    public static final int com_facebook_tooltip_black_xout = 2131230950;
    public static final int com_facebook_tooltip_blue_background = 2131230951;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230952;
    public static final int com_facebook_tooltip_blue_topnub = 2131230953;
    public static final int com_facebook_tooltip_blue_xout = 2131230954;
    public static final int combined_shape = 2131230955;

    /**
     * combined_shape holds 2131230955 and this field holds 2131230962, a step of 7. So the end of
     * one prefix group and the start of the next need not be adjacent numbers.
     */
    public static final int common_full_open_on_phone = 2131230962;
    public static final int common_google_signin_btn_icon_dark = 2131230963;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230964;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230965;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230966;
    public static final int common_google_signin_btn_icon_disabled = 2131230967;
    public static final int common_google_signin_btn_icon_light = 2131230968;
    public static final int common_google_signin_btn_icon_light_focused = 2131230969;
    public static final int common_google_signin_btn_icon_light_normal = 2131230970;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230971;
    public static final int common_google_signin_btn_text_dark = 2131230972;
    public static final int common_google_signin_btn_text_dark_focused = 2131230973;
    public static final int common_google_signin_btn_text_dark_normal = 2131230974;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230975;
    public static final int common_google_signin_btn_text_disabled = 2131230976;
    public static final int common_google_signin_btn_text_light = 2131230977;
    public static final int common_google_signin_btn_text_light_focused = 2131230978;
    public static final int common_google_signin_btn_text_light_normal = 2131230979;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230980;

    /**
     * The last google sign-in field holds 2131230980 and this one holds 2131230987, a step of 7.
     */
    public static final int convert_icon_pdf = 2131230987;
    public static final int convert_icon_record = 2131230988;
    public static final int custom_checkbox = 2131230991;

    public static final int default_header = 2131230992;

    public static final int design_fab_background = 2131230994;
    public static final int design_ic_visibility = 2131230995;
    public static final int design_ic_visibility_off = 2131230996;
    public static final int design_password_eye = 2131230997;
    public static final int design_snackbar_background = 2131230998;
    public static final int dialog_icon_star_select = 2131230999;
    public static final int dialog_no_ads = 2131231000;
    /**
     * dialog_no_ads holds 2131231000 and this field holds 2131231003, so the neighbouring values
     * are 3 apart.
     */
    public static final int dilog_close = 2131231003;

    public static final int down_arrow_hide = 2131231007;
    public static final int drawable_red_rect_checkbox = 2131231008;
    public static final int drop_shadow = 2131231010;
    public static final int dropbox = 2131231011;
    public static final int dropbox_icon = 2131231012;
    /**
     * Steps inside a prefix group vary too. dropbox_icon holds 2131231012 and this field holds
     * 2131231016, a step of 4.
     */
    public static final int edit_focus_bg = 2131231016;
    public static final int edit_icon_phone_dark = 2131231017;
    public static final int edit_item_right_menu = 2131231020;
    public static final int edit_menu_bg_left = 2131231021;
    public static final int edit_menu_bg_right = 2131231022;
    public static final int edit_unfocus_bg = 2131231024;
    public static final int editor_add_img = 2131231025;
    public static final int editor_annual_price_blue_drawable = 2131231026;
    public static final int editor_annual_price_select = 2131231027;
    public static final int editor_fill_form = 2131231028;
    public static final int editor_home_pay = 2131231029;
    public static final int editor_home_tab_line = 2131231030;
    public static final int editor_icon_vip_l = 2131231031;
    public static final int editor_icon_vip_s = 2131231032;
    public static final int editor_long_img = 2131231033;
    public static final int editor_month_price_blue_drawable = 2131231034;
    public static final int editor_month_price_select = 2131231035;
    public static final int editor_moreprivileges = 2131231036;
    public static final int editor_no_ads = 2131231037;
    public static final int editor_original_tv_drawable = 2131231038;
    public static final int editor_page_management = 2131231039;
    public static final int editor_pay_back = 2131231040;
    public static final int editor_pay_home_member = 2131231041;
    public static final int editor_pay_price_drawable = 2131231042;
    public static final int editor_pay_price_frame_drawable = 2131231043;
    public static final int editor_pay_price_frame_gray_drawable = 2131231044;
    public static final int editor_pay_price_frame_left_drawable = 2131231045;
    public static final int editor_pay_price_frame_left_select = 2131231046;
    public static final int editor_pay_price_frame_right_drawable = 2131231047;
    public static final int editor_pay_price_frame_right_select = 2131231048;
    public static final int editor_pay_price_frame_select = 2131231049;
    public static final int editor_pay_splash_background = 2131231050;
    public static final int editor_pay_subscription_default_line_color_select = 2131231051;
    public static final int editor_pay_vip_img = 2131231052;
    public static final int editor_pdf_conversion = 2131231053;
    public static final int editor_pdf_extract = 2131231054;
    public static final int editor_pdf_new_extract = 2131231055;
    public static final int editor_pdf_signature = 2131231056;
    public static final int editor_quarterly_price_blue_drawable = 2131231057;
    public static final int editor_quarterly_price_select = 2131231058;
    public static final int editor_scan = 2131231059;
    public static final int editor_scansignature = 2131231060;
    public static final int editor_sub_img_bottom = 2131231061;
    public static final int editor_sub_img_top = 2131231062;
    public static final int editor_sub_list_drawable = 2131231063;

    /**
     * The editor group ends at 2131231063 and this group starts at 2131231064, with no gap between
     * them.
     */
    public static final int et_common_drop_down_pressed = 2131231064;
    public static final int et_common_tab_btn_default = 2131231065;
    public static final int et_common_tab_btn_pressed = 2131231066;
    public static final int et_common_tab_btn_selected = 2131231067;
    public static final int et_data_validation_dialog_btn_bg = 2131231068;
    public static final int et_filter_dialog_btn_bg = 2131231069;
    public static final int et_filter_dialog_btn_bg_hi = 2131231070;
    public static final int et_func_listview_focused = 2131231071;
    public static final int et_func_listview_index_selected_bg = 2131231072;
    public static final int et_func_listview_index_text_color = 2131231073;
    public static final int et_func_listview_normal = 2131231074;
    public static final int et_prot_sheet_item_enabled = 2131231075;
    public static final int et_prot_sheet_item_non_enabled = 2131231076;
    public static final int et_prot_sheet_sepline_enabled = 2131231077;

    public static final int evernote_green = 2131231078;
    public static final int external_permission_default_selector = 2131231079;

    public static final int fast_convert = 2131231081;
    public static final int favorite_selected = 2131231082;
    public static final int feed_back_button_item = 2131231083;
    public static final int feedback_add_files_icon = 2131231084;
    public static final int feedback_file_upload_icon = 2131231085;
    public static final int feedback_frame_red_bg = 2131231086;
    public static final int feedback_input_clear = 2131231087;
    public static final int feedback_remove_upload = 2131231088;
    public static final int file_item_more = 2131231089;
    public static final int fill_document_icon = 2131231090;

    public static final int fill_sign_canvas_drawable = 2131231092;
    public static final int fill_sign_subscription_bg = 2131231093;
    public static final int fill_sign_subscription_descript = 2131231094;
    public static final int fill_sign_subscription_gray_bg = 2131231095;
    public static final int fill_subcsript_full_sign = 2131231096;
    public static final int fill_subscript_font = 2131231097;
    public static final int fill_subscript_icon = 2131231098;
    public static final int fill_subscript_insert_pic = 2131231099;
    public static final int fill_subscript_mine = 2131231100;
    public static final int fill_subscript_more = 2131231101;
    public static final int fill_subscript_sacn_sign = 2131231102;
    public static final int free_convert = 2131231103;
    public static final int free_trail = 2131231104;
    public static final int free_trail_day_icon = 2131231105;
    public static final int func_guide_convert_excel = 2131231106;
    public static final int func_guide_convert_img = 2131231107;
    public static final int func_guide_convert_ppt = 2131231108;
    public static final int func_guide_convert_word = 2131231109;

    /**
     * func_guide_convert_word holds 2131231109 and this field holds 2131231119, a step of 10.
     * gcm_icon2 on the next line follows with 2131231120.
     */
    public static final int gcm_icon = 2131231119;
    public static final int gcm_icon2 = 2131231120;

    public static final int gdpr_setting_close = 2131231121;
    public static final int gdpr_setting_open = 2131231122;
    public static final int google = 2131231123;
    public static final int google_drive = 2131231124;
    public static final int google_drive_btn_corner_bg = 2131231125;
    public static final int google_drive_icon = 2131231126;
    public static final int google_driver_progress_drawable = 2131231127;
    public static final int google_driver_progressbar_progress_back = 2131231128;
    public static final int google_driver_progressbar_progress_front = 2131231129;
    public static final int google_pay = 2131231130;
    public static final int googleg_disabled_color_18 = 2131231131;
    public static final int googleg_standard_color_18 = 2131231132;

    public static final int guide_dialog_annotate_place_holder_img = 2131231137;
    public static final int guide_dialog_edit_place_holder_img = 2131231138;
    public static final int guide_dialog_fill_place_holder_img = 2131231139;
    public static final int guide_dialog_sign_place_holder_img = 2131231140;
    public static final int head_symbol_background = 2131231142;
    public static final int header_frame_bg = 2131231143;
    public static final int home_pad_splash_logo_en = 2131231144;
    public static final int home_red_point = 2131231145;
    public static final int home_thumb_bg = 2131231146;

    /**
     * home_thumb_bg holds 2131231146 and this field holds 2131231153, a step of 7.
     */
    public static final int ic_checkbox_selected = 2131231153;
    public static final int ic_checkbox_unselected = 2131231154;
    public static final int ic_clock_black_24dp = 2131231155;
    public static final int ic_editor_vip = 2131231156;
    public static final int ic_hide_passcode = 2131231157;
    public static final int ic_keyboard_black_24dp = 2131231158;
    public static final int ic_mtrl_checked_circle = 2131231160;
    public static final int ic_mtrl_chip_checked_black = 2131231161;
    public static final int ic_mtrl_chip_checked_circle = 2131231162;
    public static final int ic_mtrl_chip_close_circle = 2131231163;
    public static final int ic_notification = 2131231164;
    public static final int ic_premium_privilege_pdf = 2131231165;
    /**
     * The _1 and _2 variants hold 2131231166 and 2131231167. Here the name digits happen to step
     * by one, but the profile_picture and score_emoji groups show that name order and value order
     * can differ.
     */
    public static final int ic_pub_file_status_option_number_1 = 2131231166;
    public static final int ic_pub_file_status_option_number_2 = 2131231167;
    public static final int ic_show_passcode = 2131231168;

    public static final int icon_ad = 2131231169;
    public static final int icon_ad_close = 2131231170;

    public static final int icon_medal_gold = 2131231174;
    public static final int icon_premium_account_closed = 2131231175;
    public static final int icon_premium_account_selected = 2131231176;
    public static final int icon_premium_account_star = 2131231177;

    public static final int icon_save_as = 2131231179;
    public static final int icon_with_gradient = 2131231180;

    // index
    public static final int index_icon_back_black = 2131231183;
    /**
     * The field under the existing comment above holds 2131231183, and this one holds 2131231184.
     */
    public static final int index_icon_banner_andriod11 = 2131231184;

    /**
     * index_icon_banner_andriod11 holds 2131231184 and this field holds 2131231198, a step of 14.
     */
    public static final int infoflow_bg = 2131231198;
    public static final int infoflow_card_shadow = 2131231199;

    public static final int kspay_phone_public_back_black_icon = 2131231201;
    public static final int kspay_phone_public_back_white_icon = 2131231202;
    public static final int kspay_phone_public_premium_download_button_blue_bg = 2131231203;
    public static final int kspay_phone_public_top_shadow = 2131231204;
    public static final int kspay_premium_icon = 2131231205;
    public static final int kspay_premium_pay_logo_bg = 2131231206;
    public static final int kspay_pub_404_no_internet = 2131231207;
    public static final int kspay_pub_nav_back = 2131231208;
    public static final int kspay_public_abroad_loading_logo = 2131231209;
    public static final int kspay_public_borderless_button_text_selector = 2131231210;
    public static final int kspay_public_first_start_webview_back_selected_bg = 2131231211;
    public static final int kspay_public_first_start_webview_back_selector = 2131231212;
    public static final int kspay_public_pay_failed_icon = 2131231213;
    public static final int kspay_public_pay_success_icon = 2131231214;
    public static final int kspay_public_top_shadow = 2131231215;
    public static final int kspay_webview_black_progressbar = 2131231216;
    public static final int kspay_webview_default = 2131231217;
    public static final int kspay_webview_progressbar = 2131231218;

    public static final int layer_list_progress_drawable = 2131231219;
    public static final int layout_progress_bg = 2131231220;
    public static final int layout_shadow = 2131231221;

    /**
     * The values around this line run 2131231221, 2131231223, 2131231225, so a group can hold
     * every other number.
     */
    public static final int list_icon_vip_l = 2131231223;

    public static final int list_item__bg = 2131231225;
    public static final int listview_bg = 2131231226;

    public static final int loading_center_background = 2131231228;
    public static final int loading_dialog_background = 2131231229;
    public static final int loading_progress_drawable = 2131231230;
    public static final int login_button_bg = 2131231231;
    public static final int login_button_google_left_bg = 2131231232;
    public static final int login_button_google_right_bg = 2131231233;
    public static final int login_edittext_background_drawable = 2131231234;
    public static final int material_cursor_drawable = 2131231235;
    public static final int material_ic_calendar_black_24dp = 2131231236;
    public static final int material_ic_clear_black_24dp = 2131231237;
    public static final int material_ic_edit_black_24dp = 2131231238;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231239;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231240;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231241;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231242;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231243;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231244;

    public static final int me_head_subscription = 2131231245;
    public static final int me_icon_base = 2131231246;
    public static final int me_icon_camera_black = 2131231247;
    public static final int me_icon_dropdown_black = 2131231248;
    public static final int me_icon_feedback = 2131231249;
    public static final int me_icon_rate = 2131231250;
    public static final int me_icon_senior = 2131231251;
    public static final int me_icon_share = 2131231252;
    public static final int me_icon_subscription = 2131231253;
    public static final int me_icon_updates = 2131231254;
    public static final int me_subscription_icon_orders = 2131231255;
    public static final int me_subscription_icon_purchase = 2131231256;

    public static final int member_title_image = 2131231257;
    public static final int memory_space_used_progress = 2131231258;

    /**
     * memory_space_used_progress holds 2131231258 and this field holds 2131231261, a step of 3.
     */
    public static final int messenger_bubble_large_blue = 2131231261;
    public static final int messenger_bubble_large_white = 2131231262;
    public static final int messenger_bubble_small_blue = 2131231263;
    public static final int messenger_bubble_small_white = 2131231264;
    public static final int messenger_button_blue_bg_round = 2131231265;
    public static final int messenger_button_blue_bg_selector = 2131231266;
    public static final int messenger_button_send_round_shadow = 2131231267;
    public static final int messenger_button_white_bg_round = 2131231268;
    public static final int messenger_button_white_bg_selector = 2131231269;
    public static final int mine_editor_member_item_background = 2131231270;
    public static final int mine_editor_pay_free = 2131231271;
    public static final int mine_free_pay = 2131231272;
    public static final int mine_login_bg = 2131231273;
    public static final int mine_order = 2131231274;
    public static final int more_sheets_icon_info = 2131231275;
    public static final int mtrl_dialog_background = 2131231276;
    public static final int mtrl_dropdown_arrow = 2131231277;
    public static final int mtrl_ic_arrow_drop_down = 2131231278;
    public static final int mtrl_ic_arrow_drop_up = 2131231279;
    public static final int mtrl_ic_cancel = 2131231280;
    public static final int mtrl_ic_error = 2131231281;
    public static final int mtrl_navigation_bar_item_background = 2131231282;
    public static final int mtrl_popupmenu_background = 2131231283;
    public static final int mtrl_popupmenu_background_dark = 2131231284;
    public static final int mtrl_tabs_default_indicator = 2131231285;
    public static final int my_subscription_order_bg = 2131231286;
    public static final int my_subscription_purchase_bg = 2131231287;
    public static final int navigation_empty_icon = 2131231288;

    public static final int new_share_icon_del = 2131231289;
    public static final int new_share_icon_info = 2131231290;
    public static final int new_share_icon_remove = 2131231291;
    public static final int new_share_icon_rename = 2131231292;
    public static final int new_share_icon_share = 2131231293;
    public static final int new_share_star_normal = 2131231294;
    public static final int new_share_star_select = 2131231295;
    public static final int new_user_pro_tips_icon = 2131231296;

    public static final int night_icon_mode = 2131231298;
    public static final int no_order_list = 2131231299;
    public static final int no_result_data = 2131231300;

    public static final int not_vip_wps_premium = 2131231301;
    public static final int notification_action_background = 2131231302;
    public static final int notification_bg = 2131231303;
    public static final int notification_bg_low = 2131231304;
    public static final int notification_bg_low_normal = 2131231305;
    public static final int notification_bg_low_pressed = 2131231306;
    public static final int notification_bg_normal = 2131231307;
    public static final int notification_bg_normal_pressed = 2131231308;
    public static final int notification_icon_background = 2131231309;

    public static final int notification_template_icon_bg = 2131231311;
    public static final int notification_template_icon_low_bg = 2131231312;
    public static final int notification_tile_bg = 2131231313;
    public static final int notify_cancel_corner_bg = 2131231314;
    public static final int notify_corner_bg = 2131231315;
    public static final int notify_panel_notification_icon_bg = 2131231316;
    public static final int notify_permission_bg = 2131231317;
    public static final int notify_setting_corner_bg = 2131231318;
    public static final int offline_dialog_background = 2131231319;
    public static final int offline_dialog_default_icon_42dp = 2131231320;
    public static final int one_drive = 2131231321;
    public static final int one_drive_icon = 2131231322;
    public static final int open_file_arrow = 2131231323;
    public static final int open_file_snackbars_bottom = 2131231324;
    public static final int openfile_icon = 2131231325;
    public static final int openfile_icon_browse = 2131231326;
    public static final int optimize_dialog = 2131231327;
    public static final int optimize_free_pay = 2131231328;

    public static final int oversea_splash_remove_ad_background = 2131231330;
    public static final int pad_splash_background = 2131231331;
    public static final int path_gallery_arrow = 2131231332;
    public static final int pay_dialog_close = 2131231333;
    public static final int pay_dialog_icon = 2131231334;
    public static final int pay_editor_title_icon = 2131231335;
    public static final int pay_fail = 2131231336;
    public static final int pay_method_push = 2131231337;
    public static final int pay_off_icon = 2131231338;
    public static final int pay_report_msg_radio_background = 2131231339;
    public static final int pay_selected = 2131231340;
    public static final int pay_selected_drawable = 2131231341;
    public static final int pay_success = 2131231342;
    public static final int pay_un_selected = 2131231343;
    public static final int payment_page_close = 2131231344;
    public static final int paytm = 2131231345;
    public static final int paytm_assist = 2131231346;
    public static final int paytm_assist_icon = 2131231347;
    public static final int paytm_assist_logo = 2131231348;
    /**
     * paytm_assist_logo holds 2131231348 and this field holds 2131231354, a step of 6.
     */
    public static final int pdf_annotation = 2131231354;
    public static final int pdf_annotation_backward = 2131231355;
    public static final int pdf_annotation_delete = 2131231356;
    public static final int pdf_annotation_draw_eraser = 2131231357;
    public static final int pdf_annotation_forward = 2131231358;
    public static final int pdf_annotation_info_more = 2131231359;
    public static final int pdf_annotation_light_bg = 2131231360;
    public static final int pdf_annotation_light_select = 2131231361;
    public static final int pdf_annotation_light_unselect = 2131231362;
    public static final int pdf_annotation_list_author_bg = 2131231363;
    public static final int pdf_annotation_list_delete = 2131231364;
    public static final int pdf_annotation_list_empty = 2131231365;
    public static final int pdf_annotation_list_filter = 2131231366;
    public static final int pdf_annotation_list_freetext = 2131231367;
    public static final int pdf_annotation_list_highlight = 2131231368;
    public static final int pdf_annotation_list_icon = 2131231369;
    public static final int pdf_annotation_list_ink = 2131231370;
    public static final int pdf_annotation_list_next = 2131231371;
    public static final int pdf_annotation_list_pre = 2131231372;
    public static final int pdf_annotation_list_reply = 2131231373;
    public static final int pdf_annotation_list_strikeout = 2131231374;
    public static final int pdf_annotation_list_text = 2131231375;
    public static final int pdf_annotation_list_underline = 2131231376;
    public static final int pdf_annotation_panel_bg = 2131231377;
    public static final int pdf_annotation_typewriter_plus = 2131231378;
    public static final int pdf_annotation_typewriter_reduce = 2131231379;
    public static final int pdf_attached_page_choose_bg = 2131231380;
    public static final int pdf_attached_page_choose_night_bg = 2131231381;
    public static final int pdf_bookmark_add = 2131231382;
    public static final int pdf_bottom_sheet_radius_bg = 2131231383;

    public static final int pdf_comment_dialog_button_background = 2131231388;

    /**
     * One of the wider jumps in the class: pdf_comment_dialog_button_background holds 2131231388
     * and this field holds 2131231414, a step of 26.
     */
    public static final int pdf_converter_to_image = 2131231414;
    public static final int pdf_converter_type_pdf2excel = 2131231415;
    public static final int pdf_converter_type_pdf2image = 2131231416;
    public static final int pdf_converter_type_pdf2ppt = 2131231417;
    public static final int pdf_converter_type_pdf2word = 2131231418;
    public static final int pdf_corner_bg = 2131231419;
    public static final int pdf_corner_bg_night = 2131231420;

    public static final int pdf_dialog_button_background = 2131231423;
    public static final int pdf_doc_share_cloud = 2131231424;
    public static final int pdf_doc_share_copy = 2131231425;
    public static final int pdf_doc_share_file = 2131231426;
    public static final int pdf_doc_share_mail = 2131231427;
    public static final int pdf_doc_share_more = 2131231428;
    public static final int pdf_doc_share_whatsapp = 2131231429;

    public static final int pdf_edit_img_add = 2131231436;
    public static final int pdf_edit_img_alpha = 2131231437;
    public static final int pdf_edit_img_layer_bottom = 2131231438;
    public static final int pdf_edit_img_layer_top = 2131231439;
    public static final int pdf_edit_img_replace = 2131231440;
    public static final int pdf_edit_img_reverser_h = 2131231441;

    public static final int pdf_editor_home = 2131231445;
    public static final int pdf_editor_index_toolbar_icon_annotate = 2131231446;
    public static final int pdf_editor_index_toolbar_icon_compress = 2131231447;
    public static final int pdf_editor_index_toolbar_icon_convert = 2131231448;
    public static final int pdf_editor_index_toolbar_icon_edit = 2131231449;
    public static final int pdf_editor_index_toolbar_icon_fill = 2131231450;

    public static final int pdf_editor_index_toolbar_icon_sign = 2131231453;
    public static final int pdf_editor_mode_switch_bg = 2131231456;
    public static final int pdf_editor_text = 2131231457;
    public static final int pdf_empty_favorite = 2131231458;
    public static final int pdf_fast_jump_tag = 2131231459;
    public static final int pdf_fast_jump_tag_night = 2131231460;
    public static final int pdf_file_cloud_icon = 2131231461;

    public static final int pdf_fill_menu_delete = 2131231463;
    public static final int pdf_fill_menu_lrg = 2131231464;
    public static final int pdf_fill_menu_sml = 2131231465;

    public static final int pdf_float_add_bt = 2131231468;
    public static final int pdf_folder_direction_icon = 2131231469;
    public static final int pdf_folder_external_icon = 2131231470;
    public static final int pdf_folder_file_icon = 2131231471;
    public static final int pdf_folder_phone_icon = 2131231472;

    /**
     * pdf_folder_phone_icon holds 2131231472 and this field holds 2131231490, a step of 18.
     */
    public static final int pdf_free_pay_editor_dialog_button_background = 2131231490;

    public static final int pdf_gesture_guide_close = 2131231491;
    public static final int pdf_home_filter_icon = 2131231492;
    public static final int pdf_icon_excel = 2131231493;
    public static final int pdf_icon_image = 2131231494;
    public static final int pdf_icon_pdf = 2131231495;
    public static final int pdf_icon_ppt = 2131231496;
    public static final int pdf_icon_word = 2131231497;

    public static final int pdf_label_filter_bg_selector = 2131231501;
    public static final int pdf_label_filter_item_bg = 2131231502;
    public static final int pdf_label_little_icon = 2131231503;
    public static final int pdf_label_more = 2131231504;
    public static final int pdf_label_result_empty_icon = 2131231505;
    public static final int pdf_label_set_label = 2131231506;

    public static final int pdf_menu_arrow_down_black_alpha = 2131231508;
    public static final int pdf_menu_bg = 2131231509;
    public static final int pdf_menu_bg_nightmode = 2131231510;
    public static final int pdf_menu_icon_highlight = 2131231511;
    public static final int pdf_menu_icon_strikethrough_nightmode = 2131231512;
    public static final int pdf_menu_icon_underline = 2131231513;
    public static final int pdf_menu_icon_underline_nightmode = 2131231514;
    public static final int pdf_modify_no_file_icon = 2131231515;

    public static final int pdf_pay_editor_splash_button_background = 2131231523;
    public static final int pdf_pay_editor_subscription_button_background = 2131231524;
    public static final int pdf_pay_member_banner_annotate_en = 2131231525;
    public static final int pdf_pay_member_banner_export_en = 2131231526;
    public static final int pdf_pay_member_banner_loading_background = 2131231527;
    public static final int pdf_pay_member_banner_management_en = 2131231528;
    public static final int pdf_pay_member_banner_sign_en = 2131231529;
    public static final int pdf_pay_member_btn_buy_background_shape = 2131231530;
    public static final int pdf_pay_member_btn_close_background_shape = 2131231531;
    public static final int pdf_pay_member_buy_btn_light = 2131231532;
    public static final int pdf_pay_member_carouse_item_background = 2131231533;
    public static final int pdf_pay_member_carousel_dot_normal_drawable = 2131231534;
    public static final int pdf_pay_member_carousel_dot_select_drawable = 2131231535;
    public static final int pdf_pay_member_icon_annotate = 2131231536;
    public static final int pdf_pay_member_icon_arro_wright = 2131231537;
    public static final int pdf_pay_member_icon_close = 2131231538;
    public static final int pdf_pay_member_icon_convert = 2131231539;
    public static final int pdf_pay_member_icon_loading = 2131231540;
    public static final int pdf_pay_member_icon_noads = 2131231541;
    public static final int pdf_pay_member_icon_sign = 2131231542;
    public static final int pdf_pay_member_new_retain_dialog_background = 2131231543;
    public static final int pdf_pay_member_price_item_check_normal_drawable = 2131231544;
    public static final int pdf_pay_member_price_item_check_select_drawable = 2131231545;
    public static final int pdf_pay_member_price_item_drawable = 2131231546;
    public static final int pdf_pay_member_price_item_select = 2131231547;
    public static final int pdf_pay_member_privacy_background_shape = 2131231548;
    public static final int pdf_pay_member_retain_annotate_background = 2131231549;
    public static final int pdf_pay_member_retain_convert_background = 2131231550;
    public static final int pdf_pay_member_retain_dialog_background = 2131231551;
    public static final int pdf_pay_member_retain_no_ads_background = 2131231552;
    public static final int pdf_pay_member_retain_sign_background = 2131231553;
    public static final int pdf_pay_member_retain_try_background = 2131231554;
    public static final int pdf_pay_member_sale_tags = 2131231555;
    public static final int pdf_pay_member_style_3_banner_annotate = 2131231556;
    public static final int pdf_pay_member_style_3_banner_convert = 2131231557;
    public static final int pdf_pay_member_style_3_banner_edit = 2131231558;
    public static final int pdf_pay_member_style_3_banner_no_ads = 2131231559;
    public static final int pdf_pay_member_style_3_billing_bg = 2131231560;
    public static final int pdf_pay_member_style_3_btn_buy_background_shape = 2131231561;
    public static final int pdf_pay_member_style_3_btn_close_background_shape = 2131231562;
    public static final int pdf_pay_member_style_3_carousel_dot_normal_drawable = 2131231563;
    public static final int pdf_pay_member_style_3_carousel_dot_select_drawable = 2131231564;
    public static final int pdf_pay_member_style_3_price_item_bg = 2131231565;
    public static final int pdf_pay_member_style_3_price_item_drawable = 2131231566;
    public static final int pdf_pay_member_style_3_price_item_save_tip_bg = 2131231567;
    public static final int pdf_pay_member_style_3_price_shadow_bg = 2131231568;
    public static final int pdf_pay_member_style_4_btn_close_background_shape = 2131231569;
    public static final int pdf_pay_member_style_4_carousel_dot_normal_drawable = 2131231570;
    public static final int pdf_pay_member_style_4_carousel_dot_select_drawable = 2131231571;

    /**
     * The last style_4 field holds 2131231571 and this field holds 2131231594, a step of 23.
     */
    public static final int pdf_reader_banner_compress = 2131231594;
    public static final int pdf_reader_banner_extract = 2131231595;
    public static final int pdf_reader_bookmark_empty = 2131231596;
    public static final int pdf_reader_bookmark_icon = 2131231597;
    public static final int pdf_reader_bookmark_item = 2131231598;

    public static final int pdf_reader_floatbar_arrow_left = 2131231600;

    public static final int pdf_reader_icon_add = 2131231602;

    public static final int pdf_reader_icon_cloud_b = 2131231607;
    public static final int pdf_reader_icon_edit_end_b = 2131231608;
    public static final int pdf_reader_icon_edit_regular_b = 2131231609;

    public static final int pdf_reader_icon_edit_top_b = 2131231611;
    public static final int pdf_reader_icon_empty_privacy = 2131231612;
    public static final int pdf_reader_icon_file_compress = 2131231613;
    public static final int pdf_reader_icon_file_extract = 2131231614;
    public static final int pdf_reader_icon_file_merge = 2131231615;
    public static final int pdf_reader_icon_floatbar_arrow = 2131231616;
    public static final int pdf_reader_icon_link_b = 2131231617;

    public static final int pdf_reader_icon_more_01_b = 2131231620;
    public static final int pdf_reader_icon_phone_local = 2131231621;

    public static final int pdf_reader_icon_read_mode_normal_b = 2131231623;

    public static final int pdf_reader_icon_rotate_w = 2131231625;

    public static final int pdf_reader_icon_share_email = 2131231628;

    public static final int pdf_reader_icon_share_whatsapp = 2131231631;

    public static final int pdf_reader_icon_toolbox_w = 2131231633;
    public static final int pdf_reader_outline_arrow_expand = 2131231634;
    public static final int pdf_reader_outline_arrow_normal = 2131231635;
    public static final int pdf_reader_outline_empty = 2131231636;
    public static final int pdf_reader_outline_icon = 2131231637;
    public static final int pdf_reader_score_bubble = 2131231638;
    public static final int pdf_reader_score_bubble_rtl = 2131231639;
    /**
     * Within this group the values follow the alphabetical order of the word suffix, not the
     * number it names: five holds 2131231640, four 2131231641, one 2131231642, three 2131231643
     * and two 2131231644. A score cannot be turned into a field by adding it to
     * pdf_reader_score_emoji_one.
     */
    public static final int pdf_reader_score_emoji_five = 2131231640;
    public static final int pdf_reader_score_emoji_four = 2131231641;
    public static final int pdf_reader_score_emoji_one = 2131231642;
    public static final int pdf_reader_score_emoji_three = 2131231643;
    public static final int pdf_reader_score_emoji_two = 2131231644;
    /**
     * The normal and selected star fields hold 2131231645 and 2131231646. Choosing between them
     * should name each field, not add 1 to the first.
     */
    public static final int pdf_reader_score_star_normal = 2131231645;
    public static final int pdf_reader_score_star_select = 2131231646;

    public static final int pdf_red_dot_drawable = 2131231647;
    public static final int pdf_save_as_bg = 2131231648;
    public static final int pdf_save_path_nomal = 2131231649;
    public static final int pdf_save_path_select = 2131231650;

    public static final int pdf_set_password_nomal = 2131231657;
    public static final int pdf_set_password_select = 2131231658;

    public static final int pdf_setting_dialog_shadow_bg = 2131231659;
    public static final int pdf_share = 2131231660;

    public static final int pdf_sign_bg = 2131231662;

    public static final int pdf_text_select_handle_magnifier = 2131231682;

    /**
     * A blank final with no initializer, so it is not a constant variable. Callers read its
     * current value at run time instead of having the number copied in, and it cannot be used as a
     * switch case label. Its value, 2131231685, lies between pdf_text_select_handle_magnifier at
     * 2131231682 and pdf_to_excel at 2131231689.
     */
    public static final int pdf_thumbnail_placeholder;

    /**
     * pdf_to_excel holds 2131231689 and pdf_to_word holds 2131231692, with pdf_to_ppt at
     * 2131231690 between them.
     */
    public static final int pdf_to_excel = 2131231689;
    public static final int pdf_to_ppt = 2131231690;

    public static final int pdf_to_word = 2131231692;
    public static final int pdf_toolbar_top_shadow = 2131231693;

    public static final int pdf_user_editor_dialog_button_background = 2131231694;
    public static final int pdf_user_editor_no_color_rectangle = 2131231695;
    public static final int pdf_user_editor_subscription_touch_rectangle = 2131231696;
    public static final int pdf_user_editor_touch_rectangle = 2131231697;

    public static final int pdf_user_member_red_touch_rectangle = 2131231698;
    public static final int pdf_wps_cloud_introduction_bg = 2131231699;

    public static final int phone_ad_home_medium_bg = 2131231700;
    public static final int phone_ad_home_medium_shape = 2131231701;
    public static final int phone_cmp_guide_img = 2131231702;
    public static final int phone_cmp_tips_img = 2131231703;
    public static final int phone_public_ads_premium_menu_pressed = 2131231704;
    public static final int phone_public_ads_premium_menu_selector = 2131231705;

    public static final int phone_public_fontcolor_black = 2131231707;

    public static final int phone_public_list_selector_bg_pressed = 2131231709;
    public static final int phone_public_pop_banner_action_ripple_blue = 2131231710;
    public static final int phone_public_pop_banner_action_ripple_gold = 2131231711;
    public static final int phone_public_pop_banner_bg_rect_8dp_shape = 2131231712;
    public static final int phone_public_pop_banner_bg_rect_night_shape = 2131231713;
    public static final int phone_public_ripple_blue = 2131231714;
    public static final int picture_editing_icon = 2131231715;
    public static final int portrait_layout_bg = 2131231716;
    public static final int ppt_dialog_button_normalfrocus = 2131231717;
    public static final int ppt_dialog_button_normalhi = 2131231718;
    public static final int ppt_list_tv_pressed = 2131231719;
    public static final int ppt_pad_item_divider_color = 2131231720;
    public static final int ppt_record = 2131231721;
    public static final int ppt_record_selected = 2131231722;

    public static final int premium_banner_all = 2131231723;
    public static final int premium_banner_convert = 2131231724;
    public static final int premium_banner_edit = 2131231725;
    public static final int premium_banner_scan = 2131231726;
    public static final int premium_banner_sign = 2131231727;
    public static final int premium_icon_arrowright_glod = 2131231728;

    public static final int premium_icon_close = 2131231729;

    /**
     * These fields hold their values in the alphabetical order of the spelled-out number, not the
     * number's order. profile_picture_one holds 2131231740, two holds 2131231756 and twenty holds
     * 2131231749. Picking picture n by adding n to a base value would pick the wrong field.
     */
    public static final int profile_picture_eight = 2131231732;
    public static final int profile_picture_eightteen = 2131231733;
    public static final int profile_picture_eleven = 2131231734;
    public static final int profile_picture_five = 2131231735;
    public static final int profile_picture_four = 2131231736;
    public static final int profile_picture_fourteen = 2131231737;
    public static final int profile_picture_nine = 2131231738;
    public static final int profile_picture_nineteen = 2131231739;
    public static final int profile_picture_one = 2131231740;
    public static final int profile_picture_seven = 2131231741;
    public static final int profile_picture_seventeen = 2131231742;
    public static final int profile_picture_six = 2131231743;
    public static final int profile_picture_sixteen = 2131231744;
    public static final int profile_picture_ten = 2131231745;
    public static final int profile_picture_thirteen = 2131231746;
    public static final int profile_picture_three = 2131231747;
    public static final int profile_picture_twelve = 2131231748;
    public static final int profile_picture_twenty = 2131231749;
    public static final int profile_picture_twentyeight = 2131231750;
    public static final int profile_picture_twentyfive = 2131231751;
    public static final int profile_picture_twentyfour = 2131231752;
    public static final int profile_picture_twentyone = 2131231753;
    public static final int profile_picture_twentythree = 2131231754;
    public static final int profile_picture_twentytwo = 2131231755;
    /**
     * profile_picture_two, at 2131231756, ends the group. The next field, progress_bar_background,
     * holds 2131231757.
     */
    public static final int profile_picture_two = 2131231756;

    public static final int progress_bar_background = 2131231757;
    public static final int progress_bar_bling = 2131231758;

    public static final int progress_save = 2131231760;

    public static final int progressbar_color = 2131231762;
    public static final int progressbar_progress = 2131231763;
    public static final int pub_file_status_ad_closed = 2131231765;
    public static final int pub_file_status_background_dark_gray = 2131231766;

    public static final int pub_nav_more_feedback = 2131231767;
    public static final int pub_ns_tips_close = 2131231768;
    public static final int pub_ns_tips_crown = 2131231769;
    public static final int public_ad_app_open_background = 2131231770;
    public static final int public_ad_banner_ad_sign_bg = 2131231771;
    public static final int public_ad_close_native = 2131231772;
    public static final int public_ad_close_pop_no_interested = 2131231773;
    public static final int public_ad_close_pop_remove = 2131231774;

    public static final int public_ad_complaint = 2131231775;
    public static final int public_ad_complaint_checked = 2131231776;
    public static final int public_ad_complaint_normal = 2131231777;
    public static final int public_ad_interstitial_skip_bg = 2131231778;
    public static final int public_ad_splash_ad_sign_bg = 2131231779;
    public static final int public_ad_splash_main_img_bg = 2131231780;
    public static final int public_ad_splash_mopub_skip_bg = 2131231781;
    public static final int public_ad_splash_spread_bg = 2131231782;
    public static final int public_ad_spread_bg = 2131231783;
    public static final int public_add_icon = 2131231784;
    public static final int public_alert_dialog_background = 2131231785;
    public static final int public_alert_password_icon = 2131231786;
    public static final int public_alert_pd_close = 2131231787;
    public static final int public_alert_pd_open = 2131231788;
    public static final int public_android_11_item_bg = 2131231789;
    public static final int public_back = 2131231790;
    public static final int public_blue_touch_rectangle = 2131231791;

    public static final int public_btn_toolbar_txt_color_di = 2131231792;
    public static final int public_button_blue_touch_rectangle = 2131231793;
    public static final int public_checkbox_all_unselect = 2131231794;

    public static final int public_checkbox_rect_selected = 2131231795;
    public static final int public_checkbox_rect_selector = 2131231796;
    public static final int public_checkbox_rect_unselected = 2131231797;
    public static final int public_checkbox_select = 2131231798;
    public static final int public_checkbox_unselect = 2131231799;
    public static final int public_clean = 2131231800;
    public static final int public_close = 2131231801;
    public static final int public_cloud_zallario_bg = 2131231803;
    public static final int public_cloud_zallario_button_background = 2131231804;
    public static final int public_cloud_zallario_button_selector = 2131231805;
    public static final int public_cmp_gdpr_tips_bg = 2131231806;
    public static final int public_color_picker_checked_icon = 2131231807;

    public static final int public_common_tab_btn_default = 2131231808;
    public static final int public_common_tab_btn_pressed = 2131231809;
    public static final int public_common_tab_btn_selected = 2131231810;
    public static final int public_cursor_selector = 2131231811;
    public static final int public_delete_icon = 2131231812;

    public static final int public_dialog_blue_touch_rectangle = 2131231814;
    public static final int public_dialog_btn_vip = 2131231815;
    public static final int public_dialog_divider_color = 2131231816;
    public static final int public_dialog_msg_close = 2131231817;
    public static final int public_editor_price_un_drawable = 2131231818;
    public static final int public_editor_toolbar_search = 2131231819;

    public static final int public_file_icon = 2131231821;
    public static final int public_float_pop_tips_drawable = 2131231822;

    public static final int public_fontname_group_bg = 2131231824;
    public static final int public_fontname_group_text_color = 2131231825;
    public static final int public_gray_button_drawable_touch = 2131231826;
    public static final int public_gray_touch_rectangle = 2131231827;
    public static final int public_home_color_save_dialog_layout_normal = 2131231828;
    public static final int public_home_color_save_dialog_layout_pressed = 2131231829;

    public static final int public_icon_loading = 2131231830;
    public static final int public_icon_loading_shadow = 2131231831;
    public static final int public_index_top_icon_user = 2131231832;

    public static final int public_infoflow_ad_card_bg = 2131231833;
    public static final int public_infoflow_card_bg_selector = 2131231834;
    public static final int public_infoflow_card_pressed_bg = 2131231835;
    public static final int public_infoflow_facebook_ad_card_bg = 2131231836;
    public static final int public_infoflow_placeholder = 2131231837;

    public static final int public_insert_place_holder_img = 2131231838;

    public static final int public_large_button_bg = 2131231839;
    public static final int public_link_share_progress_bar_bg = 2131231840;
    public static final int public_list_check_checked = 2131231841;
    public static final int public_list_check_normal = 2131231842;
    public static final int public_list_item_check = 2131231843;
    public static final int public_list_selector_bg_focus = 2131231844;

    public static final int public_list_text_seleted_color = 2131231845;
    public static final int public_new_back = 2131231846;
    public static final int public_pdf_log = 2131231847;
    public static final int public_pop_window_bg = 2131231848;
    public static final int public_popumenu_bg = 2131231849;
    public static final int public_popup_window_mask_rectangle = 2131231850;
    public static final int public_progress_drawable = 2131231851;
    public static final int public_progress_horizontal = 2131231852;
    public static final int public_refresh_more = 2131231853;

    public static final int public_save_dialog_background = 2131231858;
    public static final int public_search = 2131231859;
    public static final int public_selected_touch_bg_rectangle = 2131231860;
    public static final int public_shadow_bottom = 2131231861;
    public static final int public_shadow_up = 2131231862;
    public static final int public_share_more = 2131231863;
    public static final int public_spinner_list_divider_color = 2131231864;
    public static final int public_splash_ad_view_defalut = 2131231865;
    public static final int public_splash_no_ad_large_background = 2131231866;
    public static final int public_splash_no_ad_small_background = 2131231867;
    public static final int public_splash_remove_ad_background = 2131231868;
    public static final int public_tips_banner_close_bg = 2131231869;
    public static final int public_toast_bg = 2131231870;
    public static final int public_toolbar_more = 2131231871;
    public static final int public_toolbar_search = 2131231872;
    public static final int public_unselected_touch_bg_rectangle = 2131231873;

    public static final int public_vast_video_native_pause = 2131231874;
    public static final int qrcode_color_divider = 2131231875;
    public static final int radio_selector = 2131231876;
    public static final int radio_unselector = 2131231877;
    public static final int rating_stars = 2131231878;
    public static final int read_file_state_icon_bell = 2131231879;
    public static final int read_file_state_icon_complete = 2131231880;
    public static final int read_file_state_icon_error = 2131231881;
    public static final int read_icon_file_state_error_dark = 2131231882;
    public static final int read_icon_file_state_success_dark = 2131231883;
    public static final int read_icon_swich_normal_dark = 2131231884;
    public static final int read_main_icon_add_camera = 2131231885;
    public static final int read_main_icon_add_photo = 2131231886;
    public static final int read_main_icon_add_text = 2131231887;
    public static final int read_main_icon_add_text_selected = 2131231888;

    public static final int reader_share_dialog_default_bg = 2131231889;
    public static final int reader_share_dialog_gray_bg = 2131231890;
    public static final int reader_share_dialog_green_bg = 2131231891;
    public static final int reader_share_dialog_night_bg = 2131231892;
    public static final int reader_share_dialog_yellow_bg = 2131231893;

    public static final int reader_switch = 2131231894;
    public static final int reader_switch_night = 2131231895;
    public static final int reader_theme_gray_touch = 2131231896;
    public static final int reader_theme_green_touch = 2131231897;
    public static final int reader_theme_night_touch = 2131231898;
    public static final int reader_theme_yellow_touch = 2131231899;
    public static final int reading_icon_mode = 2131231900;
    public static final int red_button_bg = 2131231901;
    public static final int red_round_button_bg = 2131231902;

    public static final int retain_try_button = 2131231903;

    /**
     * retain_try_button holds 2131231903 and this field holds 2131231907, a step of 4.
     */
    public static final int save_icon_error = 2131231907;
    public static final int save_icon_password_banner_close = 2131231908;
    public static final int save_icon_password_display_black = 2131231909;
    public static final int save_icon_password_hide_black = 2131231910;
    public static final int save_icon_path_selected = 2131231911;
    public static final int save_icon_radio_normal_black = 2131231912;
    public static final int save_icon_radio_selected = 2131231913;
    public static final int save_radio_bg = 2131231914;

    /**
     * save_radio_bg holds 2131231914 and this field holds 2131231917. The next scan field holds
     * 2131231925, 8 further on.
     */
    public static final int scan_close = 2131231917;

    public static final int scan_guide = 2131231925;

    public static final int scan_icon_add_photo = 2131231927;

    /**
     * The scan checkbox pair holds 2131231937 and 2131231938, following scan_icon_add_photo at
     * 2131231927.
     */
    public static final int scan_icon_checkbox_normal = 2131231937;
    public static final int scan_icon_checkbox_selected = 2131231938;
    public static final int scan_icon_del = 2131231939;

    public static final int scan_icon_path = 2131231945;

    public static final int scrollbar_drawable = 2131231952;

    public static final int searching = 2131231953;
    public static final int selector_ad_complaint_item_checkbox = 2131231954;
    public static final int setting_swith_btn = 2131231955;

    public static final int shape_loading_progressbar_bg = 2131231958;
    public static final int shape_loading_progressbar_progress = 2131231959;
    public static final int shape_progressbar_bg = 2131231960;
    public static final int shape_progressbar_progress = 2131231961;
    public static final int share_action_new_bg = 2131231962;
    public static final int share_action_night_new_bg = 2131231963;

    public static final int share_bg = 2131231964;
    public static final int share_bg_item_night = 2131231965;
    public static final int share_bg_item_normal = 2131231966;
    public static final int share_dot_focus = 2131231967;
    public static final int share_dot_selector = 2131231968;
    public static final int share_dot_unfocus = 2131231969;
    public static final int sign_background = 2131231971;
    public static final int sign_button_selected = 2131231972;
    public static final int sign_button_unselected = 2131231973;

    public static final int sign_prompt = 2131231979;

    public static final int splash_ad_close = 2131231984;
    public static final int subscribe_wps_drawable_bg = 2131231985;
    /**
     * subscribe_wps_drawable_bg holds 2131231985 and this field holds 2131231991, a step of 6.
     */
    public static final int tab_icon_download = 2131231991;
    public static final int tab_recent_empty = 2131231992;
    public static final int tab_strarred_empty = 2131231993;
    public static final int tangram_linearscrollview_indicator = 2131231994;
    public static final int tangram_linearscrollview_indicator_bg = 2131231995;
    public static final int test_custom_background = 2131231996;
    public static final int textColorHighlight = 2131231997;
    public static final int text_editor_icon = 2131231999;
    public static final int text_layout_icon = 2131232000;
    public static final int text_style_icon = 2131232001;

    public static final int toast_style = 2131232003;

    public static final int tool_btn_bg_round_night = 2131232004;
    public static final int tool_btn_bg_round_normal = 2131232005;

    public static final int tool_local_permission_bg = 2131232006;

    public static final int tooltip_frame_dark = 2131232007;
    public static final int tooltip_frame_light = 2131232008;

    public static final int touch_bg_cycle = 2131232009;
    public static final int touch_bg_cycle_night = 2131232010;
    public static final int touch_bg_rectangle = 2131232011;
    public static final int touch_bg_rectangle_night = 2131232012;
    public static final int touch_bg_round = 2131232013;
    public static final int touch_bg_share_dialog = 2131232014;
    public static final int touch_bg_toolbar = 2131232015;
    public static final int touch_bottom_bar = 2131232017;
    public static final int touch_main_btn_bg_round = 2131232018;
    public static final int touch_new_pdf_bg_round = 2131232019;
    public static final int touch_theme_bg_cycle = 2131232020;
    public static final int translate_bg = 2131232021;
    public static final int tv_browser_item_divider_color = 2131232022;
    public static final int unchecked = 2131232023;
    public static final int up_arrow_show = 2131232024;
    public static final int user_about_soft = 2131232025;

    public static final int user_feedback = 2131232026;

    public static final int user_login_more = 2131232027;

    public static final int user_recommend = 2131232028;

    public static final int user_setting = 2131232029;

    // user sign
    public static final int user_sign_background = 2131232030;
    /**
     * The user_sign run is consecutive, from user_sign_background at 2131232030 through
     * user_sign_twitter at 2131232035.
     */
    public static final int user_sign_dropbox = 2131232031;
    public static final int user_sign_email = 2131232032;
    public static final int user_sign_facebook = 2131232033;
    public static final int user_sign_google = 2131232034;
    public static final int user_sign_twitter = 2131232035;
    // user sign end

    public static final int view_billing_user_comment_bg = 2131232036;

    /**
     * view_billing_user_comment_bg holds 2131232036 and this field holds 2131232037. The next
     * field, view_user_comment_bg, holds 2131232040.
     */
    public static final int view_frame_normal_bg = 2131232037;

    public static final int view_user_comment_bg = 2131232040;
    public static final int view_user_comment_tag_bg = 2131232041;
    public static final int vip_dialog = 2131232042;
    public static final int vip_wps_premium = 2131232043;

    public static final int wheel = 2131232044;

    public static final int wps_cloud_introduce_button_sign_background = 2131232045;
    public static final int wps_cloud_introduction_icon = 2131232046;
    public static final int wps_cloud_uplod_logo = 2131232047;
    /**
     * The largest value here is 2131232048, still 16251599 below Integer.MAX_VALUE, which is
     * 2147483647. Every field holds a positive int, so a check such as value > 0 holds for each
     * one.
     */
    public static final int writer_bookmark_menu_hi_bg = 2131232048;

    // Assigned at class initialization, so callers read it at run time instead of inlining it.
    static {
        // The only assignment to pdf_thumbnail_placeholder. Java requires a blank static final to
        // be assigned exactly once during class initialization, so removing this line or adding a
        // second assignment makes the class fail to compile.
        pdf_thumbnail_placeholder = 2131231685;
    }
}
