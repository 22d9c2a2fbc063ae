/*
 * Gives each drawable name a fixed int id through a public static final field, so other code can
 * refer to an image, shape or selector by name and pass the number on. Most fields are constant
 * variables with their value in the declaration. Ten are blank finals that the static block at the
 * end assigns, and during class initialisation they read as 0 until that block runs. Both kinds
 * rise in value as the names go down the listing, and each blank final's value sits between its
 * neighbours' values. Nothing in the class reads or changes these fields after initialisation, and
 * the class cannot be instantiated.
 */
package cn.norvavio.pdf.user;

/**
 * Final, with a private constructor and only static members, so it holds no per-instance state and
 * cannot be subclassed or created. The dollar sign is an ordinary identifier character in Java, so
 * other code must write the name R$drawable exactly to reach these fields.
 */
public final class R$drawable {
    /**
     * Lowest id in the listing, 2131230728. In the run below it, each name takes the next integer:
     * abc_action_bar_item_background_material is 2131230729, abc_btn_borderless_material is
     * 2131230730, and so on. Java copies the value of a static final int with a constant
     * initializer into every class that reads it, so a new value here reaches only the classes
     * that are recompiled against it.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public final static int abc_action_bar_item_background_material = 2131230729;
    public final static int abc_btn_borderless_material = 2131230730;
    public final static int abc_btn_check_material = 2131230731;
    public final static int abc_btn_check_material_anim = 2131230732;
    /**
     * The digits in these names take no part in the ids. The _000 entry is 2131230733 and the _015
     * entry just below is 2131230734, one apart rather than fifteen. Code that needs these frames
     * in sequence has to name each field and cannot add a suffix to a base id.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public final static int abc_btn_colored_material = 2131230735;
    public final static int abc_btn_default_mtrl_shape = 2131230736;
    public final static int abc_btn_radio_material = 2131230737;
    public final static int abc_btn_radio_material_anim = 2131230738;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    /**
     * Same here: the 00001 and 00012 names map to 2131230741 and 2131230742, which are adjacent
     * ids.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public final static int abc_cab_background_internal_bg = 2131230743;
    public final static int abc_cab_background_top_material = 2131230744;
    public final static int abc_cab_background_top_mtrl_alpha = 2131230745;
    public final static int abc_control_background_material = 2131230746;
    public final static int abc_dialog_material_background = 2131230747;
    public final static int abc_edit_text_material = 2131230748;
    public final static int abc_ic_ab_back_material = 2131230749;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public final static int abc_ic_clear_material = 2131230751;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public final static int abc_ic_go_search_api_material = 2131230753;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public final static int abc_ic_menu_overflow_material = 2131230756;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public final static int abc_ic_search_api_material = 2131230760;
    public final static int abc_ic_voice_search_api_material = 2131230761;
    public final static int abc_item_background_holo_dark = 2131230762;
    public final static int abc_item_background_holo_light = 2131230763;
    public final static int abc_list_divider_material = 2131230764;
    public final static int abc_list_divider_mtrl_alpha = 2131230765;
    public final static int abc_list_focused_holo = 2131230766;
    public final static int abc_list_longpressed_holo = 2131230767;
    public final static int abc_list_pressed_holo_dark = 2131230768;
    public final static int abc_list_pressed_holo_light = 2131230769;
    public final static int abc_list_selector_background_transition_holo_dark = 2131230770;
    public final static int abc_list_selector_background_transition_holo_light = 2131230771;
    public final static int abc_list_selector_disabled_holo_dark = 2131230772;
    public final static int abc_list_selector_disabled_holo_light = 2131230773;
    public final static int abc_list_selector_holo_dark = 2131230774;
    public final static int abc_list_selector_holo_light = 2131230775;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public final static int abc_popup_background_mtrl_mult = 2131230777;
    public final static int abc_ratingbar_indicator_material = 2131230778;
    public final static int abc_ratingbar_material = 2131230779;
    public final static int abc_ratingbar_small_material = 2131230780;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public final static int abc_scrubber_track_mtrl_alpha = 2131230785;
    public final static int abc_seekbar_thumb_material = 2131230786;
    public final static int abc_seekbar_tick_mark_material = 2131230787;
    public final static int abc_seekbar_track_material = 2131230788;
    public final static int abc_spinner_mtrl_am_alpha = 2131230789;
    public final static int abc_spinner_textfield_background_material = 2131230790;
    public final static int abc_star_black_48dp = 2131230791;
    public final static int abc_star_half_black_48dp = 2131230792;
    public final static int abc_switch_thumb_material = 2131230793;
    public final static int abc_switch_track_mtrl_alpha = 2131230794;
    public final static int abc_tab_indicator_material = 2131230795;
    public final static int abc_tab_indicator_mtrl_alpha = 2131230796;
    public final static int abc_text_cursor_material = 2131230797;
    public final static int abc_text_select_handle_left_mtrl = 2131230798;
    public final static int abc_text_select_handle_middle_mtrl = 2131230799;
    public final static int abc_text_select_handle_right_mtrl = 2131230800;
    public final static int abc_textfield_activated_mtrl_alpha = 2131230801;
    public final static int abc_textfield_default_mtrl_alpha = 2131230802;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public final static int abc_textfield_search_material = 2131230805;
    /**
     * The consecutive run from 2131230728 ends here at 2131230806. The next field,
     * action_button_bg, is 2131230809, so no field in this class holds 2131230807 or 2131230808.
     * Adding 1 to an id can therefore give a value that no name here maps to.
     */
    public final static int abc_vector_test = 2131230806;
    public final static int action_button_bg = 2131230809;
    public final static int action_gray_button = 2131230810;
    public final static int ad_badge = 2131230811;
    public final static int ad_badge_gray = 2131230812;
    public final static int ad_banner_call_to_action = 2131230813;
    public final static int ad_banner_frame = 2131230814;
    public final static int ad_button_style = 2131230815;
    public final static int ad_close = 2131230816;
    public final static int ad_complaint_btn_bg = 2131230817;
    public final static int ad_complaint_btn_bg_ovs = 2131230818;
    public final static int ad_complaint_summit_btn_bg = 2131230819;
    public final static int ad_icon_view_loading = 2131230820;
    public final static int ad_media_view_loading = 2131230821;
    public final static int ad_prompt = 2131230822;
    public final static int ad_splash_complaint = 2131230823;
    public final static int adaptive_icon = 2131230824;
    public final static int adaptive_icon_background = 2131230825;
    public final static int adaptive_icon_foreground = 2131230826;
    /**
     * This value, 2131230828, is two above adaptive_icon_foreground's 2131230826, and no field
     * here holds 2131230827. The next two names climb by one, to 2131230829 and 2131230830.
     */
    public final static int admob_close_button_black_circle_white_cross = 2131230828;
    public final static int admob_close_button_white_circle_black_cross = 2131230829;
    public final static int admob_close_button_white_cross = 2131230830;
    /**
     * 2131230838 is eight above the previous field's 2131230830, while avd_show_password just
     * below takes the next integer, 2131230839.
     */
    public final static int avd_hide_password = 2131230838;
    public final static int avd_show_password = 2131230839;
    public final static int background_dialog_save_local_tip = 2131230842;
    public final static int background_try_button = 2131230850;
    public final static int baseline_remove_red_eye_black_18dp = 2131230851;
    public final static int bg_btn_blue = 2131230852;
    public final static int bg_kt_switch = 2131230853;
    public final static int bg_kt_switch_corner = 2131230854;
    public final static int bg_premium_renew_corner_main_a = 2131230855;
    public final static int bg_premium_renew_notify_button_a = 2131230856;
    public final static int big_file_convert = 2131230857;
    public final static int bottom_bar_background = 2131230858;
    public final static int bottom_navigation_selector = 2131230860;
    /**
     * 2131230862 to 2131230865 are consecutive here. btn_radio_off_mtrl then jumps to 2131230867
     * and skips 2131230866, so the step between neighbouring names has no fixed size.
     */
    public final static int btn_checkbox_checked_mtrl = 2131230862;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230863;
    public final static int btn_checkbox_unchecked_mtrl = 2131230864;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230865;
    public final static int btn_radio_off_mtrl = 2131230867;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131230868;
    public final static int btn_radio_on_mtrl = 2131230869;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131230870;
    public final static int business_font_discount_bg = 2131230871;
    public final static int business_font_price_bg = 2131230872;
    public final static int button_brown = 2131230873;
    public final static int button_brown_disabled = 2131230874;
    public final static int button_grey = 2131230876;
    public final static int button_switch_normal = 2131230877;
    public final static int button_switch_selected = 2131230878;
    public final static int button_title = 2131230879;
    public final static int buy_resume = 2131230880;
    public final static int change_picture_iocn = 2131230883;
    public final static int check_update = 2131230884;
    public final static int checked = 2131230886;
    public final static int checkmark_selected = 2131230887;
    public final static int clear_text = 2131230889;
    public final static int cloud_pdf_file_icon = 2131230891;
    public final static int cloud_zallario_button_un_focus = 2131230895;
    /**
     * The color_ names are ids in this same drawable set and are typed as plain int like every
     * other field. The type does not mark them apart, so any of these ints compiles wherever an
     * int is accepted, including a parameter meant for some other kind of id.
     */
    public final static int color_alpha_00 = 2131230897;
    public final static int color_alpha_00_white = 2131230898;
    public final static int color_alpha_30_white = 2131230899;
    public final static int color_alpha_50_white = 2131230900;
    public final static int color_alpha_65_black = 2131230901;
    public final static int color_alpha_70 = 2131230902;
    public final static int color_alpha_80_black = 2131230903;
    public final static int color_alpha_disable = 2131230904;
    public final static int color_alpha_pressed = 2131230905;
    public final static int color_back_background = 2131230906;
    public final static int color_black = 2131230907;
    public final static int color_blue = 2131230908;
    public final static int color_blue_font = 2131230909;
    public final static int color_brilliant_blue = 2131230910;
    public final static int color_button_pressed = 2131230911;
    public final static int color_button_selected = 2131230912;
    public final static int color_deepblue_font = 2131230913;
    public final static int color_document_background = 2131230914;
    public final static int color_e3_glay = 2131230915;
    public final static int color_gray = 2131230916;
    public final static int color_gray_white = 2131230917;
    public final static int color_green = 2131230918;
    public final static int color_image_default_bg = 2131230919;
    public final static int color_infoText = 2131230920;
    public final static int color_light_gray = 2131230921;
    /**
     * Jumps to 2131230925 from color_light_gray's 2131230921, which leaves 2131230922 to
     * 2131230924 with no name in this class.
     */
    public final static int color_panel_background = 2131230925;
    public final static int color_pulltorefresh_font = 2131230926;
    public final static int color_red = 2131230927;
    public final static int color_tvmeeting_bg = 2131230929;
    public final static int color_white = 2131230930;
    public final static int color_yellow = 2131230931;
    public final static int com_facebook_auth_dialog_background = 2131230932;
    public final static int com_facebook_auth_dialog_cancel_background = 2131230933;
    public final static int com_facebook_auth_dialog_header_background = 2131230934;
    public final static int com_facebook_button_background = 2131230935;
    public final static int com_facebook_button_icon = 2131230936;
    public final static int com_facebook_button_like_background = 2131230937;
    public final static int com_facebook_button_like_icon_selected = 2131230938;
    public final static int com_facebook_button_send_background = 2131230939;
    public final static int com_facebook_button_send_icon_blue = 2131230940;
    public final static int com_facebook_button_send_icon_white = 2131230941;
    public final static int com_facebook_close = 2131230942;
    public final static int com_facebook_favicon_blue = 2131230943;
    public final static int com_facebook_profile_picture_blank_portrait = 2131230944;
    public final static int com_facebook_profile_picture_blank_square = 2131230945;
    public final static int com_facebook_send_button_icon = 2131230946;
    public final static int com_facebook_tooltip_black_background = 2131230947;
    public final static int com_facebook_tooltip_black_bottomnub = 2131230948;
    public final static int com_facebook_tooltip_black_topnub = 2131230949;
    public final static int com_facebook_tooltip_black_xout = 2131230950;
    public final static int com_facebook_tooltip_blue_background = 2131230951;
    public final static int com_facebook_tooltip_blue_bottomnub = 2131230952;
    public final static int com_facebook_tooltip_blue_topnub = 2131230953;
    public final static int com_facebook_tooltip_blue_xout = 2131230954;
    public final static int combined_shape = 2131230955;
    /**
     * 2131230962 comes after combined_shape's 2131230955. The common_ names from here climb by one
     * through 2131230980.
     */
    public final static int common_full_open_on_phone = 2131230962;
    public final static int common_google_signin_btn_icon_dark = 2131230963;
    public final static int common_google_signin_btn_icon_dark_focused = 2131230964;
    public final static int common_google_signin_btn_icon_dark_normal = 2131230965;
    public final static int common_google_signin_btn_icon_dark_normal_background = 2131230966;
    public final static int common_google_signin_btn_icon_disabled = 2131230967;
    public final static int common_google_signin_btn_icon_light = 2131230968;
    public final static int common_google_signin_btn_icon_light_focused = 2131230969;
    public final static int common_google_signin_btn_icon_light_normal = 2131230970;
    public final static int common_google_signin_btn_icon_light_normal_background = 2131230971;
    public final static int common_google_signin_btn_text_dark = 2131230972;
    public final static int common_google_signin_btn_text_dark_focused = 2131230973;
    public final static int common_google_signin_btn_text_dark_normal = 2131230974;
    public final static int common_google_signin_btn_text_dark_normal_background = 2131230975;
    public final static int common_google_signin_btn_text_disabled = 2131230976;
    public final static int common_google_signin_btn_text_light = 2131230977;
    public final static int common_google_signin_btn_text_light_focused = 2131230978;
    public final static int common_google_signin_btn_text_light_normal = 2131230979;
    public final static int common_google_signin_btn_text_light_normal_background = 2131230980;
    /**
     * 2131230988, eight above the 2131230980 that ends the common_ run above.
     */
    public final static int convert_icon_record = 2131230988;
    public final static int custom_checkbox = 2131230991;
    /**
     * Blank final. It gets 2131230992 in the static block at the bottom, which lies between
     * custom_checkbox (2131230991) and design_fab_background (2131230994), so the ascending order
     * holds for it too. It is not a constant expression, so it cannot be a case label in a switch
     * and has to be compared with == in an if.
     */
    public final static int default_header;
    public final static int design_fab_background = 2131230994;
    public final static int design_ic_visibility = 2131230995;
    public final static int design_ic_visibility_off = 2131230996;
    public final static int design_password_eye = 2131230997;
    public final static int design_snackbar_background = 2131230998;
    public final static int dialog_icon_star_select = 2131230999;
    public final static int dilog_close = 2131231003;
    public final static int down_arrow_hide = 2131231007;
    public final static int drawable_red_rect_checkbox = 2131231008;
    public final static int drop_shadow = 2131231010;
    public final static int dropbox = 2131231011;
    public final static int edit_focus_bg = 2131231016;
    public final static int edit_unfocus_bg = 2131231024;
    public final static int editor_add_img = 2131231025;
    public final static int editor_annual_price_blue_drawable = 2131231026;
    public final static int editor_annual_price_select = 2131231027;
    public final static int editor_fill_form = 2131231028;
    public final static int editor_home_pay = 2131231029;
    public final static int editor_icon_vip_l = 2131231031;
    public final static int editor_icon_vip_s = 2131231032;
    public final static int editor_long_img = 2131231033;
    public final static int editor_month_price_blue_drawable = 2131231034;
    public final static int editor_month_price_select = 2131231035;
    public final static int editor_moreprivileges = 2131231036;
    public final static int editor_no_ads = 2131231037;
    public final static int editor_original_tv_drawable = 2131231038;
    public final static int editor_page_management = 2131231039;
    public final static int editor_pay_back = 2131231040;
    public final static int editor_pay_home_member = 2131231041;
    public final static int editor_pay_price_drawable = 2131231042;
    public final static int editor_pay_price_frame_drawable = 2131231043;
    public final static int editor_pay_price_frame_gray_drawable = 2131231044;
    public final static int editor_pay_price_frame_left_drawable = 2131231045;
    public final static int editor_pay_price_frame_left_select = 2131231046;
    public final static int editor_pay_price_frame_right_drawable = 2131231047;
    public final static int editor_pay_price_frame_right_select = 2131231048;
    public final static int editor_pay_price_frame_select = 2131231049;
    public final static int editor_pay_splash_background = 2131231050;
    public final static int editor_pay_subscription_default_line_color_select = 2131231051;
    public final static int editor_pay_vip_img = 2131231052;
    public final static int editor_pdf_conversion = 2131231053;
    public final static int editor_pdf_extract = 2131231054;
    public final static int editor_pdf_new_extract = 2131231055;
    public final static int editor_pdf_signature = 2131231056;
    public final static int editor_quarterly_price_blue_drawable = 2131231057;
    public final static int editor_quarterly_price_select = 2131231058;
    public final static int editor_scan = 2131231059;
    public final static int editor_scansignature = 2131231060;
    public final static int editor_sub_img_bottom = 2131231061;
    public final static int editor_sub_img_top = 2131231062;
    public final static int editor_sub_list_drawable = 2131231063;
    public final static int et_common_drop_down_pressed = 2131231064;
    public final static int et_common_tab_btn_default = 2131231065;
    public final static int et_common_tab_btn_pressed = 2131231066;
    public final static int et_common_tab_btn_selected = 2131231067;
    public final static int et_data_validation_dialog_btn_bg = 2131231068;
    public final static int et_filter_dialog_btn_bg = 2131231069;
    public final static int et_filter_dialog_btn_bg_hi = 2131231070;
    public final static int et_func_listview_focused = 2131231071;
    public final static int et_func_listview_index_selected_bg = 2131231072;
    public final static int et_func_listview_index_text_color = 2131231073;
    public final static int et_func_listview_normal = 2131231074;
    public final static int et_prot_sheet_item_enabled = 2131231075;
    public final static int et_prot_sheet_item_non_enabled = 2131231076;
    public final static int et_prot_sheet_sepline_enabled = 2131231077;
    public final static int evernote_green = 2131231078;
    public final static int fast_convert = 2131231081;
    public final static int feed_back_button_item = 2131231083;
    public final static int feedback_add_files_icon = 2131231084;
    public final static int feedback_file_upload_icon = 2131231085;
    /**
     * Blank final, set to 2131231086 in the static block. That is exactly the integer between
     * feedback_file_upload_icon (2131231085) and feedback_input_clear (2131231087), so this
     * stretch has no break.
     */
    public final static int feedback_frame_red_bg;
    public final static int feedback_input_clear = 2131231087;
    public final static int feedback_remove_upload = 2131231088;
    public final static int fill_sign_canvas_drawable = 2131231092;
    public final static int fill_sign_subscription_bg = 2131231093;
    public final static int fill_sign_subscription_descript = 2131231094;
    public final static int fill_sign_subscription_gray_bg = 2131231095;
    public final static int fill_subcsript_full_sign = 2131231096;
    public final static int fill_subscript_font = 2131231097;
    public final static int fill_subscript_icon = 2131231098;
    public final static int fill_subscript_insert_pic = 2131231099;
    public final static int fill_subscript_mine = 2131231100;
    public final static int fill_subscript_more = 2131231101;
    public final static int fill_subscript_sacn_sign = 2131231102;
    public final static int free_convert = 2131231103;
    public final static int free_trail = 2131231104;
    public final static int free_trail_day_icon = 2131231105;
    public final static int func_guide_convert_excel = 2131231106;
    public final static int func_guide_convert_img = 2131231107;
    public final static int func_guide_convert_ppt = 2131231108;
    public final static int func_guide_convert_word = 2131231109;
    /**
     * 2131231119, ten above func_guide_convert_word's 2131231109. gcm_icon2 below is the next
     * integer.
     */
    public final static int gcm_icon = 2131231119;
    public final static int gcm_icon2 = 2131231120;
    public final static int gdpr_setting_close = 2131231121;
    public final static int gdpr_setting_open = 2131231122;
    public final static int google = 2131231123;
    public final static int google_drive = 2131231124;
    public final static int google_pay = 2131231130;
    public final static int googleg_disabled_color_18 = 2131231131;
    public final static int googleg_standard_color_18 = 2131231132;
    /**
     * The guide_dialog_ ids start at 2131231137, five above googleg_standard_color_18's
     * 2131231132, and run one apart through 2131231140.
     */
    public final static int guide_dialog_annotate_place_holder_img = 2131231137;
    public final static int guide_dialog_edit_place_holder_img = 2131231138;
    public final static int guide_dialog_fill_place_holder_img = 2131231139;
    public final static int guide_dialog_sign_place_holder_img = 2131231140;
    public final static int head_symbol_background = 2131231142;
    public final static int header_frame_bg = 2131231143;
    public final static int home_pad_splash_logo_en = 2131231144;
    public final static int home_red_point = 2131231145;
    public final static int ic_checkbox_selected = 2131231153;
    public final static int ic_checkbox_unselected = 2131231154;
    public final static int ic_clock_black_24dp = 2131231155;
    public final static int ic_editor_vip = 2131231156;
    public final static int ic_hide_passcode = 2131231157;
    public final static int ic_keyboard_black_24dp = 2131231158;
    public final static int ic_mtrl_checked_circle = 2131231160;
    public final static int ic_mtrl_chip_checked_black = 2131231161;
    public final static int ic_mtrl_chip_checked_circle = 2131231162;
    public final static int ic_mtrl_chip_close_circle = 2131231163;
    public final static int ic_notification = 2131231164;
    public final static int ic_premium_privilege_pdf = 2131231165;
    public final static int ic_pub_file_status_option_number_1 = 2131231166;
    public final static int ic_pub_file_status_option_number_2 = 2131231167;
    public final static int ic_show_passcode = 2131231168;
    public final static int icon_ad = 2131231169;
    public final static int icon_ad_close = 2131231170;
    /**
     * Blank final, set to 2131231174 later. The field above is 2131231170 and the one below is
     * 2131231175, so no field here holds 2131231171 to 2131231173. Code that runs during this
     * class's initialisation, before the static block, would read this field as 0.
     */
    public final static int icon_medal_gold;
    public final static int icon_premium_account_closed = 2131231175;
    public final static int icon_premium_account_selected = 2131231176;
    public final static int icon_premium_account_star = 2131231177;
    public final static int icon_with_gradient = 2131231180;
    /**
     * 2131231198 follows icon_with_gradient's 2131231180, a step of eighteen between names that
     * sit next to each other in the listing.
     */
    public final static int infoflow_bg = 2131231198;
    public final static int infoflow_card_shadow = 2131231199;
    public final static int kspay_phone_public_back_black_icon = 2131231201;
    public final static int kspay_phone_public_back_white_icon = 2131231202;
    public final static int kspay_phone_public_premium_download_button_blue_bg = 2131231203;
    public final static int kspay_phone_public_top_shadow = 2131231204;
    public final static int kspay_premium_icon = 2131231205;
    public final static int kspay_premium_pay_logo_bg = 2131231206;
    public final static int kspay_pub_404_no_internet = 2131231207;
    public final static int kspay_pub_nav_back = 2131231208;
    public final static int kspay_public_abroad_loading_logo = 2131231209;
    public final static int kspay_public_borderless_button_text_selector = 2131231210;
    public final static int kspay_public_first_start_webview_back_selected_bg = 2131231211;
    public final static int kspay_public_first_start_webview_back_selector = 2131231212;
    public final static int kspay_public_pay_failed_icon = 2131231213;
    public final static int kspay_public_pay_success_icon = 2131231214;
    public final static int kspay_public_top_shadow = 2131231215;
    public final static int kspay_webview_black_progressbar = 2131231216;
    public final static int kspay_webview_default = 2131231217;
    public final static int kspay_webview_progressbar = 2131231218;
    public final static int layer_list_progress_drawable = 2131231219;
    public final static int layout_progress_bg = 2131231220;
    public final static int layout_shadow = 2131231221;
    public final static int list_icon_vip_l = 2131231223;
    public final static int list_item__bg = 2131231225;
    public final static int listview_bg = 2131231226;
    public final static int loading_center_background = 2131231228;
    public final static int loading_dialog_background = 2131231229;
    public final static int loading_progress_drawable = 2131231230;
    public final static int login_button_bg = 2131231231;
    public final static int login_button_google_left_bg = 2131231232;
    public final static int login_button_google_right_bg = 2131231233;
    public final static int login_edittext_background_drawable = 2131231234;
    public final static int material_cursor_drawable = 2131231235;
    public final static int material_ic_calendar_black_24dp = 2131231236;
    public final static int material_ic_clear_black_24dp = 2131231237;
    public final static int material_ic_edit_black_24dp = 2131231238;
    public final static int material_ic_keyboard_arrow_left_black_24dp = 2131231239;
    public final static int material_ic_keyboard_arrow_next_black_24dp = 2131231240;
    public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131231241;
    public final static int material_ic_keyboard_arrow_right_black_24dp = 2131231242;
    public final static int material_ic_menu_arrow_down_black_24dp = 2131231243;
    public final static int material_ic_menu_arrow_up_black_24dp = 2131231244;
    /**
     * This field and me_icon_base below are both blank finals, set to 2131231245 and 2131231246 in
     * the static block. material_ic_menu_arrow_up_black_24dp above is 2131231244 and
     * me_icon_camera_black below is 2131231247, so once initialisation finishes the four ids form
     * one unbroken run.
     */
    public final static int me_head_subscription;
    public final static int me_icon_base;
    public final static int me_icon_camera_black = 2131231247;
    public final static int me_icon_dropdown_black = 2131231248;
    public final static int me_icon_feedback = 2131231249;
    public final static int me_icon_rate = 2131231250;
    /**
     * Blank final, set to 2131231251, which fills the step between me_icon_rate (2131231250) and
     * me_icon_share (2131231252).
     */
    public final static int me_icon_senior;
    public final static int me_icon_share = 2131231252;
    public final static int me_icon_subscription = 2131231253;
    public final static int me_icon_updates = 2131231254;
    public final static int me_subscription_icon_orders = 2131231255;
    public final static int me_subscription_icon_purchase = 2131231256;
    public final static int member_title_image = 2131231257;
    public final static int memory_space_used_progress = 2131231258;
    public final static int messenger_bubble_large_blue = 2131231261;
    public final static int messenger_bubble_large_white = 2131231262;
    public final static int messenger_bubble_small_blue = 2131231263;
    public final static int messenger_bubble_small_white = 2131231264;
    public final static int messenger_button_blue_bg_round = 2131231265;
    public final static int messenger_button_blue_bg_selector = 2131231266;
    public final static int messenger_button_send_round_shadow = 2131231267;
    public final static int messenger_button_white_bg_round = 2131231268;
    public final static int messenger_button_white_bg_selector = 2131231269;
    public final static int mine_editor_member_item_background = 2131231270;
    public final static int mine_editor_pay_free = 2131231271;
    public final static int mine_free_pay = 2131231272;
    public final static int mine_login_bg = 2131231273;
    public final static int mine_order = 2131231274;
    public final static int more_sheets_icon_info = 2131231275;
    public final static int mtrl_dialog_background = 2131231276;
    public final static int mtrl_dropdown_arrow = 2131231277;
    public final static int mtrl_ic_arrow_drop_down = 2131231278;
    public final static int mtrl_ic_arrow_drop_up = 2131231279;
    public final static int mtrl_ic_cancel = 2131231280;
    public final static int mtrl_ic_error = 2131231281;
    public final static int mtrl_navigation_bar_item_background = 2131231282;
    public final static int mtrl_popupmenu_background = 2131231283;
    public final static int mtrl_popupmenu_background_dark = 2131231284;
    public final static int mtrl_tabs_default_indicator = 2131231285;
    public final static int my_subscription_order_bg = 2131231286;
    public final static int my_subscription_purchase_bg = 2131231287;
    public final static int navigation_empty_icon = 2131231288;
    /**
     * 2131231296, eight above navigation_empty_icon's 2131231288.
     */
    public final static int new_user_pro_tips_icon = 2131231296;
    public final static int no_order_list = 2131231299;
    public final static int not_vip_wps_premium = 2131231301;
    public final static int notification_action_background = 2131231302;
    public final static int notification_bg = 2131231303;
    public final static int notification_bg_low = 2131231304;
    public final static int notification_bg_low_normal = 2131231305;
    public final static int notification_bg_low_pressed = 2131231306;
    public final static int notification_bg_normal = 2131231307;
    public final static int notification_bg_normal_pressed = 2131231308;
    public final static int notification_icon_background = 2131231309;
    /**
     * The notification_ ids run one apart from 2131231302 to 2131231309. This one then skips to
     * 2131231311, so no field here holds 2131231310.
     */
    public final static int notification_template_icon_bg = 2131231311;
    public final static int notification_template_icon_low_bg = 2131231312;
    public final static int notification_tile_bg = 2131231313;
    public final static int notify_cancel_corner_bg = 2131231314;
    public final static int notify_corner_bg = 2131231315;
    public final static int notify_panel_notification_icon_bg = 2131231316;
    public final static int notify_permission_bg = 2131231317;
    public final static int notify_setting_corner_bg = 2131231318;
    public final static int offline_dialog_background = 2131231319;
    public final static int offline_dialog_default_icon_42dp = 2131231320;
    public final static int one_drive = 2131231321;
    public final static int open_file_snackbars_bottom = 2131231324;
    public final static int optimize_dialog = 2131231327;
    public final static int optimize_free_pay = 2131231328;
    public final static int oversea_splash_remove_ad_background = 2131231330;
    public final static int pad_splash_background = 2131231331;
    public final static int pay_dialog_close = 2131231333;
    public final static int pay_dialog_icon = 2131231334;
    public final static int pay_editor_title_icon = 2131231335;
    public final static int pay_fail = 2131231336;
    public final static int pay_method_push = 2131231337;
    public final static int pay_off_icon = 2131231338;
    public final static int pay_report_msg_radio_background = 2131231339;
    public final static int pay_selected = 2131231340;
    public final static int pay_selected_drawable = 2131231341;
    public final static int pay_success = 2131231342;
    public final static int pay_un_selected = 2131231343;
    public final static int payment_page_close = 2131231344;
    public final static int paytm = 2131231345;
    public final static int paytm_assist = 2131231346;
    public final static int paytm_assist_icon = 2131231347;
    public final static int paytm_assist_logo = 2131231348;
    /**
     * 2131231383, thirty-five above the previous field's 2131231348. The pdf_ names below are
     * spread out as well, for example 2131231388 and then 2131231414, so names that sit side by
     * side can be far apart in value.
     */
    public final static int pdf_bottom_sheet_radius_bg = 2131231383;
    public final static int pdf_comment_dialog_button_background = 2131231388;
    public final static int pdf_converter_to_image = 2131231414;
    public final static int pdf_corner_bg = 2131231419;
    public final static int pdf_corner_bg_night = 2131231420;
    public final static int pdf_dialog_button_background = 2131231423;
    public final static int pdf_editor_home = 2131231445;
    public final static int pdf_editor_index_toolbar_icon_annotate = 2131231446;
    public final static int pdf_editor_index_toolbar_icon_compress = 2131231447;
    public final static int pdf_editor_index_toolbar_icon_convert = 2131231448;
    public final static int pdf_editor_index_toolbar_icon_edit = 2131231449;
    public final static int pdf_editor_index_toolbar_icon_fill = 2131231450;
    /**
     * The toolbar icons above run 2131231446 to 2131231450, and this one jumps to 2131231453. No
     * field here holds 2131231451 or 2131231452.
     */
    public final static int pdf_editor_index_toolbar_icon_sign = 2131231453;
    public final static int pdf_free_pay_editor_dialog_button_background = 2131231490;
    public final static int pdf_gesture_guide_close = 2131231491;
    public final static int pdf_home_filter_icon = 2131231492;
    /**
     * From here down to pdf_pay_member_style_4_carousel_dot_select_drawable the ids are
     * consecutive, 2131231523 through 2131231571: forty-nine names, each one above the last.
     */
    public final static int pdf_pay_editor_splash_button_background = 2131231523;
    public final static int pdf_pay_editor_subscription_button_background = 2131231524;
    public final static int pdf_pay_member_banner_annotate_en = 2131231525;
    public final static int pdf_pay_member_banner_export_en = 2131231526;
    public final static int pdf_pay_member_banner_loading_background = 2131231527;
    public final static int pdf_pay_member_banner_management_en = 2131231528;
    public final static int pdf_pay_member_banner_sign_en = 2131231529;
    public final static int pdf_pay_member_btn_buy_background_shape = 2131231530;
    public final static int pdf_pay_member_btn_close_background_shape = 2131231531;
    public final static int pdf_pay_member_buy_btn_light = 2131231532;
    public final static int pdf_pay_member_carouse_item_background = 2131231533;
    public final static int pdf_pay_member_carousel_dot_normal_drawable = 2131231534;
    public final static int pdf_pay_member_carousel_dot_select_drawable = 2131231535;
    public final static int pdf_pay_member_icon_annotate = 2131231536;
    public final static int pdf_pay_member_icon_arro_wright = 2131231537;
    public final static int pdf_pay_member_icon_close = 2131231538;
    public final static int pdf_pay_member_icon_convert = 2131231539;
    public final static int pdf_pay_member_icon_loading = 2131231540;
    public final static int pdf_pay_member_icon_noads = 2131231541;
    public final static int pdf_pay_member_icon_sign = 2131231542;
    public final static int pdf_pay_member_new_retain_dialog_background = 2131231543;
    public final static int pdf_pay_member_price_item_check_normal_drawable = 2131231544;
    public final static int pdf_pay_member_price_item_check_select_drawable = 2131231545;
    public final static int pdf_pay_member_price_item_drawable = 2131231546;
    public final static int pdf_pay_member_price_item_select = 2131231547;
    public final static int pdf_pay_member_privacy_background_shape = 2131231548;
    public final static int pdf_pay_member_retain_annotate_background = 2131231549;
    public final static int pdf_pay_member_retain_convert_background = 2131231550;
    public final static int pdf_pay_member_retain_dialog_background = 2131231551;
    public final static int pdf_pay_member_retain_no_ads_background = 2131231552;
    public final static int pdf_pay_member_retain_sign_background = 2131231553;
    public final static int pdf_pay_member_retain_try_background = 2131231554;
    public final static int pdf_pay_member_sale_tags = 2131231555;
    public final static int pdf_pay_member_style_3_banner_annotate = 2131231556;
    public final static int pdf_pay_member_style_3_banner_convert = 2131231557;
    public final static int pdf_pay_member_style_3_banner_edit = 2131231558;
    public final static int pdf_pay_member_style_3_banner_no_ads = 2131231559;
    public final static int pdf_pay_member_style_3_billing_bg = 2131231560;
    public final static int pdf_pay_member_style_3_btn_buy_background_shape = 2131231561;
    public final static int pdf_pay_member_style_3_btn_close_background_shape = 2131231562;
    public final static int pdf_pay_member_style_3_carousel_dot_normal_drawable = 2131231563;
    public final static int pdf_pay_member_style_3_carousel_dot_select_drawable = 2131231564;
    public final static int pdf_pay_member_style_3_price_item_bg = 2131231565;
    public final static int pdf_pay_member_style_3_price_item_drawable = 2131231566;
    public final static int pdf_pay_member_style_3_price_item_save_tip_bg = 2131231567;
    public final static int pdf_pay_member_style_3_price_shadow_bg = 2131231568;
    public final static int pdf_pay_member_style_4_btn_close_background_shape = 2131231569;
    public final static int pdf_pay_member_style_4_carousel_dot_normal_drawable = 2131231570;
    public final static int pdf_pay_member_style_4_carousel_dot_select_drawable = 2131231571;
    /**
     * 2131231594, twenty-three above the 2131231571 that closes the pdf_pay_member_ run.
     */
    public final static int pdf_reader_banner_compress = 2131231594;
    public final static int pdf_reader_banner_extract = 2131231595;
    public final static int pdf_reader_icon_cloud_b = 2131231607;
    public final static int pdf_reader_icon_link_b = 2131231617;
    public final static int pdf_reader_icon_more_01_b = 2131231620;
    public final static int pdf_reader_icon_share_email = 2131231628;
    public final static int pdf_reader_icon_share_whatsapp = 2131231631;
    public final static int pdf_reader_score_bubble = 2131231638;
    public final static int pdf_reader_score_bubble_rtl = 2131231639;
    /**
     * The emoji ids follow the spelling of the names, not the number in them. five is 2131231640,
     * four 2131231641, one 2131231642, three 2131231643 and two 2131231644, so a score from 1 to 5
     * cannot be turned into an id by adding it to a base.
     */
    public final static int pdf_reader_score_emoji_five = 2131231640;
    public final static int pdf_reader_score_emoji_four = 2131231641;
    public final static int pdf_reader_score_emoji_one = 2131231642;
    public final static int pdf_reader_score_emoji_three = 2131231643;
    public final static int pdf_reader_score_emoji_two = 2131231644;
    public final static int pdf_reader_score_star_normal = 2131231645;
    public final static int pdf_reader_score_star_select = 2131231646;
    public final static int pdf_red_dot_drawable = 2131231647;
    public final static int pdf_share = 2131231660;
    public final static int pdf_to_excel = 2131231689;
    public final static int pdf_to_ppt = 2131231690;
    public final static int pdf_to_word = 2131231692;
    public final static int pdf_user_editor_dialog_button_background = 2131231694;
    public final static int pdf_user_editor_no_color_rectangle = 2131231695;
    public final static int pdf_user_editor_subscription_touch_rectangle = 2131231696;
    public final static int pdf_user_editor_touch_rectangle = 2131231697;
    public final static int pdf_user_member_red_touch_rectangle = 2131231698;
    public final static int pdf_wps_cloud_introduction_bg = 2131231699;
    public final static int phone_ad_home_medium_bg = 2131231700;
    public final static int phone_ad_home_medium_shape = 2131231701;
    public final static int phone_cmp_guide_img = 2131231702;
    public final static int phone_cmp_tips_img = 2131231703;
    public final static int phone_public_ads_premium_menu_pressed = 2131231704;
    public final static int phone_public_ads_premium_menu_selector = 2131231705;
    public final static int phone_public_fontcolor_black = 2131231707;
    public final static int phone_public_list_selector_bg_pressed = 2131231709;
    public final static int phone_public_pop_banner_action_ripple_blue = 2131231710;
    public final static int phone_public_pop_banner_action_ripple_gold = 2131231711;
    public final static int phone_public_pop_banner_bg_rect_8dp_shape = 2131231712;
    public final static int phone_public_pop_banner_bg_rect_night_shape = 2131231713;
    public final static int phone_public_ripple_blue = 2131231714;
    public final static int picture_editing_icon = 2131231715;
    public final static int portrait_layout_bg = 2131231716;
    public final static int ppt_dialog_button_normalfrocus = 2131231717;
    public final static int ppt_dialog_button_normalhi = 2131231718;
    public final static int ppt_list_tv_pressed = 2131231719;
    public final static int ppt_pad_item_divider_color = 2131231720;
    public final static int ppt_record = 2131231721;
    public final static int ppt_record_selected = 2131231722;
    public final static int premium_banner_all = 2131231723;
    public final static int premium_banner_convert = 2131231724;
    public final static int premium_banner_edit = 2131231725;
    public final static int premium_banner_scan = 2131231726;
    public final static int premium_banner_sign = 2131231727;
    /**
     * Blank final, set to 2131231728 in the static block, between premium_banner_sign (2131231727)
     * and premium_icon_close (2131231729).
     */
    public final static int premium_icon_arrowright_glod;
    public final static int premium_icon_close = 2131231729;
    /**
     * The profile_picture_ ids follow the spelled-out names in character order, not the numbers
     * they spell: eight is 2131231732, eightteen 2131231733 and eleven 2131231734, and one comes
     * later at 2131231740. An index such as 3 cannot be mapped to a field by arithmetic on these
     * values.
     */
    public final static int profile_picture_eight = 2131231732;
    public final static int profile_picture_eightteen = 2131231733;
    public final static int profile_picture_eleven = 2131231734;
    public final static int profile_picture_five = 2131231735;
    public final static int profile_picture_four = 2131231736;
    public final static int profile_picture_fourteen = 2131231737;
    public final static int profile_picture_nine = 2131231738;
    public final static int profile_picture_nineteen = 2131231739;
    public final static int profile_picture_one = 2131231740;
    public final static int profile_picture_seven = 2131231741;
    public final static int profile_picture_seventeen = 2131231742;
    public final static int profile_picture_six = 2131231743;
    public final static int profile_picture_sixteen = 2131231744;
    public final static int profile_picture_ten = 2131231745;
    public final static int profile_picture_thirteen = 2131231746;
    public final static int profile_picture_three = 2131231747;
    public final static int profile_picture_twelve = 2131231748;
    /**
     * twenty (2131231749) is followed by twentyeight (2131231750) rather than twentyone, for the
     * same spelling reason. The run ends with profile_picture_two at 2131231756.
     */
    public final static int profile_picture_twenty = 2131231749;
    public final static int profile_picture_twentyeight = 2131231750;
    public final static int profile_picture_twentyfive = 2131231751;
    public final static int profile_picture_twentyfour = 2131231752;
    public final static int profile_picture_twentyone = 2131231753;
    public final static int profile_picture_twentythree = 2131231754;
    public final static int profile_picture_twentytwo = 2131231755;
    public final static int profile_picture_two = 2131231756;
    /**
     * 2131231758, which skips 2131231757 after profile_picture_two.
     */
    public final static int progress_bar_bling = 2131231758;
    public final static int pub_file_status_ad_closed = 2131231765;
    public final static int pub_file_status_background_dark_gray = 2131231766;
    public final static int pub_nav_more_feedback = 2131231767;
    public final static int pub_ns_tips_close = 2131231768;
    public final static int pub_ns_tips_crown = 2131231769;
    public final static int public_ad_app_open_background = 2131231770;
    public final static int public_ad_banner_ad_sign_bg = 2131231771;
    public final static int public_ad_close_native = 2131231772;
    public final static int public_ad_close_pop_no_interested = 2131231773;
    public final static int public_ad_close_pop_remove = 2131231774;
    public final static int public_ad_complaint = 2131231775;
    public final static int public_ad_complaint_checked = 2131231776;
    public final static int public_ad_complaint_normal = 2131231777;
    public final static int public_ad_interstitial_skip_bg = 2131231778;
    public final static int public_ad_splash_ad_sign_bg = 2131231779;
    public final static int public_ad_splash_main_img_bg = 2131231780;
    public final static int public_ad_splash_mopub_skip_bg = 2131231781;
    public final static int public_ad_splash_spread_bg = 2131231782;
    public final static int public_ad_spread_bg = 2131231783;
    public final static int public_add_icon = 2131231784;
    public final static int public_alert_dialog_background = 2131231785;
    public final static int public_alert_password_icon = 2131231786;
    public final static int public_alert_pd_close = 2131231787;
    public final static int public_alert_pd_open = 2131231788;
    public final static int public_back = 2131231790;
    public final static int public_blue_touch_rectangle = 2131231791;
    public final static int public_btn_toolbar_txt_color_di = 2131231792;
    public final static int public_button_blue_touch_rectangle = 2131231793;
    public final static int public_checkbox_all_unselect = 2131231794;
    public final static int public_checkbox_rect_selected = 2131231795;
    public final static int public_checkbox_rect_selector = 2131231796;
    public final static int public_checkbox_rect_unselected = 2131231797;
    public final static int public_checkbox_select = 2131231798;
    public final static int public_checkbox_unselect = 2131231799;
    public final static int public_clean = 2131231800;
    public final static int public_close = 2131231801;
    public final static int public_cloud_zallario_button_background = 2131231804;
    public final static int public_cloud_zallario_button_selector = 2131231805;
    public final static int public_cmp_gdpr_tips_bg = 2131231806;
    public final static int public_color_picker_checked_icon = 2131231807;
    public final static int public_common_tab_btn_default = 2131231808;
    public final static int public_common_tab_btn_pressed = 2131231809;
    public final static int public_common_tab_btn_selected = 2131231810;
    public final static int public_cursor_selector = 2131231811;
    public final static int public_delete_icon = 2131231812;
    public final static int public_dialog_blue_touch_rectangle = 2131231814;
    public final static int public_dialog_btn_vip = 2131231815;
    public final static int public_dialog_divider_color = 2131231816;
    public final static int public_dialog_msg_close = 2131231817;
    public final static int public_editor_price_un_drawable = 2131231818;
    public final static int public_editor_toolbar_search = 2131231819;
    public final static int public_file_icon = 2131231821;
    public final static int public_fontname_group_bg = 2131231824;
    public final static int public_fontname_group_text_color = 2131231825;
    public final static int public_gray_button_drawable_touch = 2131231826;
    public final static int public_gray_touch_rectangle = 2131231827;
    public final static int public_home_color_save_dialog_layout_normal = 2131231828;
    public final static int public_home_color_save_dialog_layout_pressed = 2131231829;
    public final static int public_icon_loading = 2131231830;
    public final static int public_icon_loading_shadow = 2131231831;
    public final static int public_index_top_icon_user = 2131231832;
    public final static int public_infoflow_ad_card_bg = 2131231833;
    public final static int public_infoflow_card_bg_selector = 2131231834;
    public final static int public_infoflow_card_pressed_bg = 2131231835;
    public final static int public_infoflow_facebook_ad_card_bg = 2131231836;
    public final static int public_infoflow_placeholder = 2131231837;
    public final static int public_insert_place_holder_img = 2131231838;
    public final static int public_large_button_bg = 2131231839;
    public final static int public_link_share_progress_bar_bg = 2131231840;
    public final static int public_list_check_checked = 2131231841;
    public final static int public_list_check_normal = 2131231842;
    public final static int public_list_item_check = 2131231843;
    public final static int public_list_selector_bg_focus = 2131231844;
    public final static int public_list_text_seleted_color = 2131231845;
    /**
     * Blank final, set to 2131231846, between public_list_text_seleted_color (2131231845) and
     * public_pdf_log (2131231847).
     */
    public final static int public_new_back;
    public final static int public_pdf_log = 2131231847;
    public final static int public_pop_window_bg = 2131231848;
    public final static int public_popumenu_bg = 2131231849;
    public final static int public_popup_window_mask_rectangle = 2131231850;
    public final static int public_progress_drawable = 2131231851;
    public final static int public_progress_horizontal = 2131231852;
    public final static int public_refresh_more = 2131231853;
    /**
     * 2131231858 after public_refresh_more's 2131231853, which leaves four integers with no name
     * in this class.
     */
    public final static int public_save_dialog_background = 2131231858;
    public final static int public_search = 2131231859;
    public final static int public_selected_touch_bg_rectangle = 2131231860;
    public final static int public_shadow_bottom = 2131231861;
    public final static int public_shadow_up = 2131231862;
    public final static int public_share_more = 2131231863;
    public final static int public_spinner_list_divider_color = 2131231864;
    public final static int public_splash_ad_view_defalut = 2131231865;
    public final static int public_splash_no_ad_large_background = 2131231866;
    public final static int public_splash_no_ad_small_background = 2131231867;
    public final static int public_splash_remove_ad_background = 2131231868;
    public final static int public_tips_banner_close_bg = 2131231869;
    public final static int public_toast_bg = 2131231870;
    public final static int public_toolbar_more = 2131231871;
    public final static int public_toolbar_search = 2131231872;
    public final static int public_unselected_touch_bg_rectangle = 2131231873;
    public final static int public_vast_video_native_pause = 2131231874;
    public final static int qrcode_color_divider = 2131231875;
    public final static int radio_selector = 2131231876;
    public final static int radio_unselector = 2131231877;
    public final static int rating_stars = 2131231878;
    /**
     * The reader_share_dialog_ ids run 2131231889 to 2131231893. The reader_theme_ ids below start
     * at 2131231896, so 2131231894 and 2131231895 have no field here.
     */
    public final static int reader_share_dialog_default_bg = 2131231889;
    public final static int reader_share_dialog_gray_bg = 2131231890;
    public final static int reader_share_dialog_green_bg = 2131231891;
    public final static int reader_share_dialog_night_bg = 2131231892;
    public final static int reader_share_dialog_yellow_bg = 2131231893;
    public final static int reader_theme_gray_touch = 2131231896;
    public final static int reader_theme_green_touch = 2131231897;
    public final static int reader_theme_night_touch = 2131231898;
    public final static int reader_theme_yellow_touch = 2131231899;
    public final static int red_button_bg = 2131231901;
    public final static int red_round_button_bg = 2131231902;
    public final static int retain_try_button = 2131231903;
    /**
     * 2131231917, fourteen above retain_try_button's 2131231903.
     */
    public final static int scan_close = 2131231917;
    public final static int scan_guide = 2131231925;
    public final static int scan_icon_add_photo = 2131231927;
    public final static int scan_icon_checkbox_normal = 2131231937;
    public final static int scan_icon_checkbox_selected = 2131231938;
    public final static int selector_ad_complaint_item_checkbox = 2131231954;
    public final static int setting_swith_btn = 2131231955;
    public final static int shape_loading_progressbar_bg = 2131231958;
    public final static int shape_loading_progressbar_progress = 2131231959;
    public final static int shape_progressbar_bg = 2131231960;
    public final static int shape_progressbar_progress = 2131231961;
    public final static int share_action_new_bg = 2131231962;
    public final static int share_action_night_new_bg = 2131231963;
    public final static int share_bg = 2131231964;
    public final static int share_bg_item_night = 2131231965;
    public final static int share_bg_item_normal = 2131231966;
    public final static int share_dot_focus = 2131231967;
    public final static int share_dot_selector = 2131231968;
    public final static int share_dot_unfocus = 2131231969;
    public final static int sign_background = 2131231971;
    public final static int sign_button_selected = 2131231972;
    public final static int sign_button_unselected = 2131231973;
    public final static int sign_prompt = 2131231979;
    public final static int splash_ad_close = 2131231984;
    public final static int subscribe_wps_drawable_bg = 2131231985;
    /**
     * 2131231994, nine above subscribe_wps_drawable_bg's 2131231985.
     */
    public final static int tangram_linearscrollview_indicator = 2131231994;
    public final static int tangram_linearscrollview_indicator_bg = 2131231995;
    public final static int test_custom_background = 2131231996;
    /**
     * Sits between test_custom_background (2131231996) and text_editor_icon (2131231999). In
     * character order an uppercase C comes before an underscore, so this name sorts ahead of the
     * text_ names and its id, 2131231997, is lower than theirs.
     */
    public final static int textColorHighlight = 2131231997;
    public final static int text_editor_icon = 2131231999;
    public final static int text_layout_icon = 2131232000;
    public final static int text_style_icon = 2131232001;
    public final static int tool_btn_bg_round_night = 2131232004;
    public final static int tool_btn_bg_round_normal = 2131232005;
    public final static int tooltip_frame_dark = 2131232007;
    public final static int tooltip_frame_light = 2131232008;
    public final static int touch_bg_cycle = 2131232009;
    public final static int touch_bg_cycle_night = 2131232010;
    /**
     * Blank final, set to 2131232011 in the static block, between touch_bg_cycle_night
     * (2131232010) and touch_bg_rectangle_night (2131232012).
     */
    public final static int touch_bg_rectangle;
    public final static int touch_bg_rectangle_night = 2131232012;
    public final static int touch_bg_round = 2131232013;
    public final static int touch_bg_share_dialog = 2131232014;
    public final static int touch_bg_toolbar = 2131232015;
    public final static int touch_bottom_bar = 2131232017;
    public final static int touch_main_btn_bg_round = 2131232018;
    public final static int touch_new_pdf_bg_round = 2131232019;
    public final static int touch_theme_bg_cycle = 2131232020;
    public final static int translate_bg = 2131232021;
    public final static int tv_browser_item_divider_color = 2131232022;
    public final static int unchecked = 2131232023;
    public final static int up_arrow_show = 2131232024;
    public final static int user_about_soft = 2131232025;
    public final static int user_feedback = 2131232026;
    public final static int user_login_more = 2131232027;
    public final static int user_recommend = 2131232028;
    public final static int user_setting = 2131232029;
    public final static int user_sign_background = 2131232030;
    public final static int user_sign_dropbox = 2131232031;
    public final static int user_sign_email = 2131232032;
    public final static int user_sign_facebook = 2131232033;
    public final static int user_sign_google = 2131232034;
    public final static int user_sign_twitter = 2131232035;
    public final static int view_billing_user_comment_bg = 2131232036;
    /**
     * Blank final, set to 2131232037. The field above is 2131232036 and the one below is
     * 2131232040, so no field here holds 2131232038 or 2131232039.
     */
    public final static int view_frame_normal_bg;
    public final static int view_user_comment_bg = 2131232040;
    public final static int view_user_comment_tag_bg = 2131232041;
    public final static int vip_dialog = 2131232042;
    public final static int vip_wps_premium = 2131232043;
    public final static int wheel = 2131232044;
    public final static int wps_cloud_introduce_button_sign_background = 2131232045;
    public final static int wps_cloud_introduction_icon = 2131232046;
    public final static int wps_cloud_uplod_logo = 2131232047;
    /**
     * Highest id in the listing, 2131232048. It is 16251599 below Integer.MAX_VALUE (2147483647),
     * so every value here is a positive int and none is 0 or negative.
     */
    public final static int writer_bookmark_menu_hi_bg = 2131232048;

    // Assigned at class initialisation so these ids are not inlined as compile-time constants.
    static {
        // Java requires each blank final static field to be assigned exactly once before this
        // block ends, so dropping or repeating one of these ten lines stops the class from
        // compiling. No assignment here reads another field, so their order inside the block does
        // not change any result.
        default_header = 2131230992;
        feedback_frame_red_bg = 2131231086;
        icon_medal_gold = 2131231174;
        me_head_subscription = 2131231245;
        me_icon_base = 2131231246;
        me_icon_senior = 2131231251;
        premium_icon_arrowright_glod = 2131231728;
        public_new_back = 2131231846;
        touch_bg_rectangle = 2131232011;
        view_frame_normal_bg = 2131232037;
    }

    /**
     * Private, so no code outside this class can create an instance. Every member is static, so an
     * instance would have nothing to hold.
     */
    private R$drawable() {}
}
