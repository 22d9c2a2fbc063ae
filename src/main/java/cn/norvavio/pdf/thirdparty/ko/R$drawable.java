/*
 * Maps each of 373 names to a fixed int value and does nothing else. There are no methods, no
 * mutable state and no required call order, so callers just read a constant by name. Every value
 * lies between 0x7f080008 and 0x7f08052f, shares the upper half 0x7f08, and appears only once. The
 * names run in character-code order and the values rise strictly with them, so the table is sorted
 * by both keys at once. Neighbouring values often have gaps, so a value can't be derived from the
 * one before it by adding one.
 */
package cn.norvavio.pdf.thirdparty.ko;

/**
 * Declared final, with a private constructor and only static members, so it is neither subclassed
 * nor instantiated and serves purely as a namespace. Each field is a static final int set from a
 * constant expression, which makes it a compile-time constant. The Java compiler copies the number
 * into every class that reads it, and reading one does not initialize this class. A changed value
 * here reaches other code only once that code is recompiled. Because all values differ, any of
 * them can share one switch as case labels without a duplicate-label compile error.
 */
public final class R$drawable {
    /**
     * First and lowest entry. 0x7f080008 is 2131230728 in decimal: 0x7f080000 is 2130706432 +
     * 524288 = 2131230720, plus 8. The top byte 0x7f leaves the sign bit clear, so every value
     * here is a positive int and signed comparison gives the same order as the hex digits. Both
     * orderings hold only while each entry's value falls between its name-order neighbours'
     * values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    /**
     * A name that is a prefix of another sorts first, so this entry precedes
     * abc_btn_check_material_anim. Its value 0x7f08000b is likewise one below the longer name's
     * 0x7f08000c.
     */
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;
    public static final int abc_btn_colored_material = 0x7f08000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f080010;
    public static final int abc_btn_radio_material = 0x7f080011;
    public static final int abc_btn_radio_material_anim = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    public static final int abc_edit_text_material = 0x7f08001c;
    public static final int abc_ic_ab_back_material = 0x7f08001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
    public static final int abc_ic_clear_material = 0x7f08001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_go_search_api_material = 0x7f080021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_overflow_material = 0x7f080024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
    public static final int abc_ic_search_api_material = 0x7f080028;
    public static final int abc_ic_voice_search_api_material = 0x7f080029;
    public static final int abc_item_background_holo_dark = 0x7f08002a;
    public static final int abc_item_background_holo_light = 0x7f08002b;
    public static final int abc_list_divider_material = 0x7f08002c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002d;
    public static final int abc_list_focused_holo = 0x7f08002e;
    public static final int abc_list_longpressed_holo = 0x7f08002f;
    public static final int abc_list_pressed_holo_dark = 0x7f080030;
    public static final int abc_list_pressed_holo_light = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080035;
    public static final int abc_list_selector_holo_dark = 0x7f080036;
    public static final int abc_list_selector_holo_light = 0x7f080037;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080038;
    public static final int abc_popup_background_mtrl_mult = 0x7f080039;
    public static final int abc_ratingbar_indicator_material = 0x7f08003a;
    public static final int abc_ratingbar_material = 0x7f08003b;
    public static final int abc_ratingbar_small_material = 0x7f08003c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080041;
    public static final int abc_seekbar_thumb_material = 0x7f080042;
    public static final int abc_seekbar_tick_mark_material = 0x7f080043;
    public static final int abc_seekbar_track_material = 0x7f080044;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080045;
    public static final int abc_spinner_textfield_background_material = 0x7f080046;
    /**
     * Values jump from 0x7f080046 on the line above to 0x7f080049, a step of 3, even though the
     * names are neighbours. Code that walked the table by incrementing would reach 0x7f080047 and
     * 0x7f080048, which no field here holds.
     */
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    /**
     * abc_text_cursor_material sorts before this name because, at the ninth character, '_' (0x5F)
     * is lower than 'f' (0x66). The value also steps by 4, from 0x7f08004d to 0x7f080051.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_material = 0x7f080055;
    public static final int abc_vector_test = 0x7f080056;
    public static final int ad_button_style = 0x7f08005f;
    public static final int ad_prompt = 0x7f080066;
    /**
     * adaptive_ names follow ad_prompt because '_' (0x5F) in ad_ is lower than 'a' (0x61) in ada.
     * The values follow the same order, 0x7f080066 then 0x7f080068.
     */
    public static final int adaptive_icon = 0x7f080068;
    public static final int adaptive_icon_background = 0x7f080069;
    public static final int adaptive_icon_foreground = 0x7f08006a;
    public static final int avd_hide_password = 0x7f080076;
    public static final int avd_show_password = 0x7f080077;
    public static final int background_dialog_save_local_tip = 0x7f08007a;
    public static final int background_try_button = 0x7f080082;
    public static final int bottom_navigation_selector = 0x7f08008c;
    public static final int btn_checkbox_checked_mtrl = 0x7f08008e;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008f;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080090;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080091;
    /**
     * The btn_checkbox_ entries above take 0x7f08008e through 0x7f080091. The step to 0x7f080093
     * here skips one value, so the groups are not packed back to back.
     */
    public static final int btn_radio_off_mtrl = 0x7f080093;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080094;
    public static final int btn_radio_on_mtrl = 0x7f080095;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080096;
    public static final int button_switch_normal = 0x7f08009d;
    public static final int button_switch_selected = 0x7f08009e;
    public static final int cloud_pdf_file_icon = 0x7f0800ab;
    public static final int cloud_zallario_button_un_focus = 0x7f0800af;
    /**
     * Values step from 0x7f0800af to 0x7f0800d4, a gap of 37. The com_facebook_ names then take
     * the 23 consecutive values 0x7f0800d4 through 0x7f0800ea.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f0800d4;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800d5;
    public static final int com_facebook_auth_dialog_header_background = 0x7f0800d6;
    public static final int com_facebook_button_background = 0x7f0800d7;
    public static final int com_facebook_button_icon = 0x7f0800d8;
    public static final int com_facebook_button_like_background = 0x7f0800d9;
    public static final int com_facebook_button_like_icon_selected = 0x7f0800da;
    public static final int com_facebook_button_send_background = 0x7f0800db;
    public static final int com_facebook_button_send_icon_blue = 0x7f0800dc;
    public static final int com_facebook_button_send_icon_white = 0x7f0800dd;
    public static final int com_facebook_close = 0x7f0800de;
    public static final int com_facebook_favicon_blue = 0x7f0800df;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800e0;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0800e1;
    public static final int com_facebook_send_button_icon = 0x7f0800e2;
    public static final int com_facebook_tooltip_black_background = 0x7f0800e3;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800e4;
    public static final int com_facebook_tooltip_black_topnub = 0x7f0800e5;
    public static final int com_facebook_tooltip_black_xout = 0x7f0800e6;
    public static final int com_facebook_tooltip_blue_background = 0x7f0800e7;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800e8;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0800e9;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0800ea;
    /**
     * common_ sorts after every com_facebook_ name because, at the fourth character, '_' (0x5F) is
     * lower than 'm' (0x6D).
     */
    public static final int common_full_open_on_phone = 0x7f0800f2;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800f3;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800f4;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800f5;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800f6;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800f7;
    public static final int common_google_signin_btn_icon_light = 0x7f0800f8;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800f9;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800fa;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800fb;
    public static final int common_google_signin_btn_text_dark = 0x7f0800fc;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800fd;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800fe;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800ff;
    public static final int common_google_signin_btn_text_disabled = 0x7f080100;
    public static final int common_google_signin_btn_text_light = 0x7f080101;
    public static final int common_google_signin_btn_text_light_focused = 0x7f080102;
    public static final int common_google_signin_btn_text_light_normal = 0x7f080103;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080104;
    public static final int convert_icon_record = 0x7f08010c;
    public static final int default_header = 0x7f080110;
    public static final int design_fab_background = 0x7f080112;
    public static final int design_ic_visibility = 0x7f080113;
    public static final int design_ic_visibility_off = 0x7f080114;
    public static final int design_password_eye = 0x7f080115;
    public static final int design_snackbar_background = 0x7f080116;
    public static final int dialog_icon_star_select = 0x7f080117;
    public static final int dilog_close = 0x7f08011b;
    public static final int drawable_red_rect_checkbox = 0x7f080120;
    public static final int dropbox = 0x7f080123;
    public static final int edit_focus_bg = 0x7f080128;
    public static final int edit_unfocus_bg = 0x7f080130;
    public static final int editor_icon_vip_l = 0x7f080137;
    public static final int editor_icon_vip_s = 0x7f080138;
    /**
     * The step from 0x7f080138 above to 0x7f080182 here is 74. After it, the four
     * func_guide_convert_ names take consecutive values.
     */
    public static final int func_guide_convert_excel = 0x7f080182;
    public static final int func_guide_convert_img = 0x7f080183;
    public static final int func_guide_convert_ppt = 0x7f080184;
    public static final int func_guide_convert_word = 0x7f080185;
    public static final int gcm_icon = 0x7f08018f;
    /**
     * A trailing digit puts this name after gcm_icon, and its value 0x7f080190 is one above
     * gcm_icon's 0x7f08018f.
     */
    public static final int gcm_icon2 = 0x7f080190;
    public static final int gdpr_setting_close = 0x7f080191;
    public static final int gdpr_setting_open = 0x7f080192;
    public static final int google = 0x7f080193;
    public static final int google_drive = 0x7f080194;
    /**
     * googleg_ names come after google_drive because, at the seventh character, '_' (0x5F) is
     * lower than 'g' (0x67). Matching that, google_drive's 0x7f080194 stays below 0x7f08019b here.
     */
    public static final int googleg_disabled_color_18 = 0x7f08019b;
    public static final int googleg_standard_color_18 = 0x7f08019c;
    public static final int guide_dialog_annotate_place_holder_img = 0x7f0801a1;
    public static final int guide_dialog_edit_place_holder_img = 0x7f0801a2;
    public static final int guide_dialog_fill_place_holder_img = 0x7f0801a3;
    public static final int guide_dialog_sign_place_holder_img = 0x7f0801a4;
    public static final int home_red_point = 0x7f0801a9;
    public static final int ic_clock_black_24dp = 0x7f0801b3;
    public static final int ic_keyboard_black_24dp = 0x7f0801b6;
    public static final int ic_mtrl_checked_circle = 0x7f0801b8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801b9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801ba;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801bb;
    public static final int ic_notification = 0x7f0801bc;
    public static final int icon_with_gradient = 0x7f0801cc;
    public static final int layer_list_progress_drawable = 0x7f0801f3;
    public static final int list_icon_vip_l = 0x7f0801f7;
    public static final int loading_center_background = 0x7f0801fc;
    public static final int loading_dialog_background = 0x7f0801fd;
    public static final int loading_progress_drawable = 0x7f0801fe;
    public static final int material_cursor_drawable = 0x7f080203;
    public static final int material_ic_calendar_black_24dp = 0x7f080204;
    public static final int material_ic_clear_black_24dp = 0x7f080205;
    public static final int material_ic_edit_black_24dp = 0x7f080206;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080207;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080208;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080209;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08020a;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08020b;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08020c;
    /**
     * This name falls between material_ and messenger_ names because 'a' < 'e' and '_' < 's'. Its
     * value 0x7f08020f sits between 0x7f08020c and 0x7f08021d to match.
     */
    public static final int me_icon_camera_black = 0x7f08020f;
    public static final int messenger_bubble_large_blue = 0x7f08021d;
    public static final int messenger_bubble_large_white = 0x7f08021e;
    public static final int messenger_bubble_small_blue = 0x7f08021f;
    public static final int messenger_bubble_small_white = 0x7f080220;
    public static final int messenger_button_blue_bg_round = 0x7f080221;
    public static final int messenger_button_blue_bg_selector = 0x7f080222;
    public static final int messenger_button_send_round_shadow = 0x7f080223;
    public static final int messenger_button_white_bg_round = 0x7f080224;
    public static final int messenger_button_white_bg_selector = 0x7f080225;
    public static final int mtrl_dialog_background = 0x7f08022c;
    public static final int mtrl_dropdown_arrow = 0x7f08022d;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08022e;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08022f;
    public static final int mtrl_ic_cancel = 0x7f080230;
    public static final int mtrl_ic_error = 0x7f080231;
    public static final int mtrl_navigation_bar_item_background = 0x7f080232;
    public static final int mtrl_popupmenu_background = 0x7f080233;
    public static final int mtrl_popupmenu_background_dark = 0x7f080234;
    public static final int mtrl_tabs_default_indicator = 0x7f080235;
    public static final int navigation_empty_icon = 0x7f080238;
    public static final int notification_action_background = 0x7f080246;
    public static final int notification_bg = 0x7f080247;
    public static final int notification_bg_low = 0x7f080248;
    public static final int notification_bg_low_normal = 0x7f080249;
    public static final int notification_bg_low_pressed = 0x7f08024a;
    public static final int notification_bg_normal = 0x7f08024b;
    public static final int notification_bg_normal_pressed = 0x7f08024c;
    public static final int notification_icon_background = 0x7f08024d;
    public static final int notification_template_icon_bg = 0x7f08024f;
    public static final int notification_template_icon_low_bg = 0x7f080250;
    public static final int notification_tile_bg = 0x7f080251;
    public static final int notify_cancel_corner_bg = 0x7f080252;
    public static final int notify_corner_bg = 0x7f080253;
    public static final int notify_panel_notification_icon_bg = 0x7f080254;
    public static final int notify_permission_bg = 0x7f080255;
    public static final int notify_setting_corner_bg = 0x7f080256;
    public static final int one_drive = 0x7f080259;
    public static final int open_file_snackbars_bottom = 0x7f08025c;
    /**
     * From 0x7f08025c above to 0x7f080297 here, the values skip 59. The
     * pdf_editor_index_toolbar_icon_ names below run 0x7f0802d6 to 0x7f0802da, then jump to
     * 0x7f0802dd for the _sign entry.
     */
    public static final int pdf_bottom_sheet_radius_bg = 0x7f080297;
    public static final int pdf_editor_home = 0x7f0802d5;
    public static final int pdf_editor_index_toolbar_icon_annotate = 0x7f0802d6;
    public static final int pdf_editor_index_toolbar_icon_compress = 0x7f0802d7;
    public static final int pdf_editor_index_toolbar_icon_convert = 0x7f0802d8;
    public static final int pdf_editor_index_toolbar_icon_edit = 0x7f0802d9;
    public static final int pdf_editor_index_toolbar_icon_fill = 0x7f0802da;
    public static final int pdf_editor_index_toolbar_icon_sign = 0x7f0802dd;
    public static final int pdf_gesture_guide_close = 0x7f080303;
    public static final int pdf_home_filter_icon = 0x7f080304;
    /**
     * From 0x7f080304 above to 0x7f08036a here is a step of 102, so names that sort close together
     * can still be far apart in value.
     */
    public static final int pdf_reader_banner_compress = 0x7f08036a;
    public static final int pdf_reader_banner_extract = 0x7f08036b;
    public static final int pdf_reader_icon_cloud_b = 0x7f080377;
    public static final int pdf_reader_icon_link_b = 0x7f080381;
    public static final int pdf_reader_icon_more_01_b = 0x7f080384;
    public static final int pdf_reader_icon_share_email = 0x7f08038c;
    public static final int pdf_reader_icon_share_whatsapp = 0x7f08038f;
    public static final int pdf_reader_score_bubble = 0x7f080396;
    public static final int pdf_reader_score_bubble_rtl = 0x7f080397;
    /**
     * The emoji_ names sort by spelling, not by the number each word names: five, four, one, three
     * and two take 0x7f080398 through 0x7f08039c in that order. Computing one from another by
     * offset would pick the wrong entry.
     */
    public static final int pdf_reader_score_emoji_five = 0x7f080398;
    public static final int pdf_reader_score_emoji_four = 0x7f080399;
    public static final int pdf_reader_score_emoji_one = 0x7f08039a;
    public static final int pdf_reader_score_emoji_three = 0x7f08039b;
    public static final int pdf_reader_score_emoji_two = 0x7f08039c;
    public static final int pdf_reader_score_star_normal = 0x7f08039d;
    public static final int pdf_reader_score_star_select = 0x7f08039e;
    /**
     * This name sorts after every pdf_reader_ name because, at the seventh character, 'a' (0x61)
     * is lower than 'd' (0x64). Its value 0x7f08039f is one above the last of them.
     */
    public static final int pdf_red_dot_drawable = 0x7f08039f;
    public static final int pdf_share = 0x7f0803ac;
    public static final int pdf_wps_cloud_introduction_bg = 0x7f0803d3;
    public static final int portrait_layout_bg = 0x7f0803e4;
    public static final int premium_icon_arrowright_glod = 0x7f0803f0;
    public static final int premium_icon_close = 0x7f0803f1;
    public static final int progress_bar_bling = 0x7f08040e;
    /**
     * The public_ names that start here climb from 0x7f080428 to 0x7f080481 without ever stepping
     * backwards. They have small gaps, such as 0x7f08042c to 0x7f08042e.
     */
    public static final int public_add_icon = 0x7f080428;
    public static final int public_alert_dialog_background = 0x7f080429;
    public static final int public_alert_password_icon = 0x7f08042a;
    public static final int public_alert_pd_close = 0x7f08042b;
    public static final int public_alert_pd_open = 0x7f08042c;
    public static final int public_back = 0x7f08042e;
    public static final int public_blue_touch_rectangle = 0x7f08042f;
    public static final int public_button_blue_touch_rectangle = 0x7f080431;
    public static final int public_checkbox_all_unselect = 0x7f080432;
    public static final int public_checkbox_rect_selected = 0x7f080433;
    public static final int public_checkbox_rect_selector = 0x7f080434;
    public static final int public_checkbox_rect_unselected = 0x7f080435;
    public static final int public_checkbox_select = 0x7f080436;
    public static final int public_checkbox_unselect = 0x7f080437;
    public static final int public_clean = 0x7f080438;
    public static final int public_close = 0x7f080439;
    public static final int public_cloud_zallario_button_background = 0x7f08043c;
    public static final int public_cloud_zallario_button_selector = 0x7f08043d;
    public static final int public_color_picker_checked_icon = 0x7f08043f;
    public static final int public_cursor_selector = 0x7f080443;
    public static final int public_delete_icon = 0x7f080444;
    public static final int public_dialog_blue_touch_rectangle = 0x7f080446;
    public static final int public_dialog_btn_vip = 0x7f080447;
    public static final int public_dialog_msg_close = 0x7f080449;
    public static final int public_editor_toolbar_search = 0x7f08044b;
    public static final int public_file_icon = 0x7f08044d;
    public static final int public_gray_button_drawable_touch = 0x7f080452;
    public static final int public_gray_touch_rectangle = 0x7f080453;
    public static final int public_icon_loading = 0x7f080456;
    public static final int public_icon_loading_shadow = 0x7f080457;
    public static final int public_index_top_icon_user = 0x7f080458;
    public static final int public_large_button_bg = 0x7f08045f;
    public static final int public_list_check_checked = 0x7f080461;
    public static final int public_list_check_normal = 0x7f080462;
    public static final int public_list_item_check = 0x7f080463;
    public static final int public_new_back = 0x7f080466;
    public static final int public_pdf_log = 0x7f080467;
    public static final int public_pop_window_bg = 0x7f080468;
    /**
     * public_pop_window_bg (0x7f080468) sorts before this name because '_' (0x5F) is lower than
     * 'u' (0x75). The value step is 2, from 0x7f080468 to 0x7f08046a.
     */
    public static final int public_popup_window_mask_rectangle = 0x7f08046a;
    public static final int public_progress_drawable = 0x7f08046b;
    public static final int public_progress_horizontal = 0x7f08046c;
    public static final int public_refresh_more = 0x7f08046d;
    public static final int public_save_dialog_background = 0x7f080472;
    public static final int public_search = 0x7f080473;
    public static final int public_selected_touch_bg_rectangle = 0x7f080474;
    public static final int public_shadow_bottom = 0x7f080475;
    public static final int public_shadow_up = 0x7f080476;
    public static final int public_share_more = 0x7f080477;
    public static final int public_toast_bg = 0x7f08047e;
    public static final int public_toolbar_more = 0x7f08047f;
    public static final int public_toolbar_search = 0x7f080480;
    public static final int public_unselected_touch_bg_rectangle = 0x7f080481;
    /**
     * The five reader_share_dialog_ names take 0x7f080491 through 0x7f080495 in alphabetical
     * order. The four reader_theme_ names below take 0x7f080498 through 0x7f08049b.
     */
    public static final int reader_share_dialog_default_bg = 0x7f080491;
    public static final int reader_share_dialog_gray_bg = 0x7f080492;
    public static final int reader_share_dialog_green_bg = 0x7f080493;
    public static final int reader_share_dialog_night_bg = 0x7f080494;
    public static final int reader_share_dialog_yellow_bg = 0x7f080495;
    public static final int reader_theme_gray_touch = 0x7f080498;
    public static final int reader_theme_green_touch = 0x7f080499;
    public static final int reader_theme_night_touch = 0x7f08049a;
    public static final int reader_theme_yellow_touch = 0x7f08049b;
    public static final int red_button_bg = 0x7f08049d;
    public static final int red_round_button_bg = 0x7f08049e;
    public static final int retain_try_button = 0x7f08049f;
    public static final int scan_close = 0x7f0804ad;
    public static final int scan_guide = 0x7f0804b5;
    public static final int scan_icon_add_photo = 0x7f0804b7;
    public static final int scan_icon_checkbox_normal = 0x7f0804c1;
    public static final int scan_icon_checkbox_selected = 0x7f0804c2;
    public static final int setting_swith_btn = 0x7f0804d3;
    public static final int shape_loading_progressbar_bg = 0x7f0804d6;
    public static final int shape_loading_progressbar_progress = 0x7f0804d7;
    public static final int shape_progressbar_bg = 0x7f0804d8;
    public static final int shape_progressbar_progress = 0x7f0804d9;
    public static final int share_action_new_bg = 0x7f0804da;
    public static final int share_action_night_new_bg = 0x7f0804db;
    public static final int share_bg = 0x7f0804dc;
    public static final int share_bg_item_night = 0x7f0804dd;
    public static final int share_bg_item_normal = 0x7f0804de;
    public static final int share_dot_focus = 0x7f0804df;
    public static final int share_dot_selector = 0x7f0804e0;
    public static final int share_dot_unfocus = 0x7f0804e1;
    public static final int sign_prompt = 0x7f0804eb;
    public static final int test_custom_background = 0x7f0804fc;
    public static final int tool_btn_bg_round_night = 0x7f080504;
    public static final int tool_btn_bg_round_normal = 0x7f080505;
    /**
     * tooltip_ names follow tool_btn_ names because, at the fifth character, '_' (0x5F) is lower
     * than 't' (0x74).
     */
    public static final int tooltip_frame_dark = 0x7f080507;
    public static final int tooltip_frame_light = 0x7f080508;
    public static final int touch_bg_cycle = 0x7f080509;
    public static final int touch_bg_cycle_night = 0x7f08050a;
    public static final int touch_bg_rectangle = 0x7f08050b;
    public static final int touch_bg_rectangle_night = 0x7f08050c;
    public static final int touch_bg_round = 0x7f08050d;
    public static final int touch_bg_share_dialog = 0x7f08050e;
    public static final int touch_bg_toolbar = 0x7f08050f;
    /**
     * touch_bottom_bar follows every touch_bg_ name because 'g' is lower than 'o'. Its value
     * 0x7f080511 skips 0x7f080510 after 0x7f08050f.
     */
    public static final int touch_bottom_bar = 0x7f080511;
    public static final int touch_main_btn_bg_round = 0x7f080512;
    public static final int touch_new_pdf_bg_round = 0x7f080513;
    public static final int touch_theme_bg_cycle = 0x7f080514;
    public static final int translate_bg = 0x7f080515;
    public static final int user_about_soft = 0x7f080519;
    public static final int user_feedback = 0x7f08051a;
    public static final int user_recommend = 0x7f08051c;
    public static final int user_setting = 0x7f08051d;
    public static final int wheel = 0x7f08052c;
    public static final int wps_cloud_introduce_button_sign_background = 0x7f08052d;
    public static final int wps_cloud_introduction_icon = 0x7f08052e;
    /**
     * Last and highest entry. 0x7f08052f is 2131232047 in decimal (2131230720 + 0x52f, which is
     * 1327). Any int outside 0x7f080008..0x7f08052f matches no field here, and many values inside
     * that range match none either.
     */
    public static final int wps_cloud_uplod_logo = 0x7f08052f;

    /**
     * Private, so no instance can be made from outside the class. An instance would hold nothing
     * anyway, since every member is a static constant, and the body is empty apart from the
     * implicit call to Object's constructor.
     */
    private R$drawable() {
    }
}
