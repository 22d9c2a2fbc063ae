/*
 * Holds named integer constants, one per field, which other code uses as fixed keys by referring
 * to them through this class. Every value shares the same upper bytes, 0x7f07, and the values rise
 * strictly in the same order as the alphabetically sorted field names. No two fields hold the same
 * value, so turning a value back into its field name never has two answers. The class keeps no
 * state and runs no logic, and the private constructor means it is only ever read through its
 * static fields.
 */
package cn.norvavio.pdf.login;

/**
 * Being final with a private constructor, the type cannot be extended or instantiated from
 * outside, so the only way to use it is through qualified reads such as R$drawable.public_back.
 * Each field is a static final int set to a literal, which makes it a constant variable in the
 * Java sense. Other classes therefore copy the number into their own bytecode at compile time, and
 * changing a value here has no effect on them until they are recompiled. The same property lets
 * the fields appear as case labels in a switch.
 */
public final class R$drawable {
    /**
     * This is the smallest value in the class, 0x7f070008. Every later field is strictly larger
     * than the one before it, so callers may rely on distinct fields never comparing equal. They
     * should compare values only for equality, though, because the numeric order is tied to the
     * spelling of the names and to nothing else.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070008;
    public static final int abc_action_bar_item_background_material = 0x7f070009;
    public static final int abc_btn_borderless_material = 0x7f07000a;
    public static final int abc_btn_check_material = 0x7f07000b;
    public static final int abc_btn_check_material_anim = 0x7f07000c;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000e;
    public static final int abc_btn_colored_material = 0x7f07000f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070010;
    public static final int abc_btn_radio_material = 0x7f070011;
    public static final int abc_btn_radio_material_anim = 0x7f070012;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070013;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070014;
    /**
     * The numbers inside these two names have nothing to do with their values. The suffix 00001
     * gets 0x7f070015 and 00012 gets 0x7f070016. The names differ by 11 in their digits, but the
     * values differ by only 1, because the ordering follows the text of the name and not any
     * number written in it.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070015;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070016;
    public static final int abc_cab_background_internal_bg = 0x7f070017;
    public static final int abc_cab_background_top_material = 0x7f070018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070019;
    public static final int abc_control_background_material = 0x7f07001a;
    public static final int abc_dialog_material_background = 0x7f07001b;
    public static final int abc_edit_text_material = 0x7f07001c;
    public static final int abc_ic_ab_back_material = 0x7f07001d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001e;
    public static final int abc_ic_clear_material = 0x7f07001f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070020;
    public static final int abc_ic_go_search_api_material = 0x7f070021;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070022;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070023;
    public static final int abc_ic_menu_overflow_material = 0x7f070024;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070025;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070026;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070027;
    public static final int abc_ic_search_api_material = 0x7f070028;
    public static final int abc_ic_voice_search_api_material = 0x7f070029;
    public static final int abc_item_background_holo_dark = 0x7f07002a;
    public static final int abc_item_background_holo_light = 0x7f07002b;
    public static final int abc_list_divider_material = 0x7f07002c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002d;
    public static final int abc_list_focused_holo = 0x7f07002e;
    public static final int abc_list_longpressed_holo = 0x7f07002f;
    public static final int abc_list_pressed_holo_dark = 0x7f070030;
    public static final int abc_list_pressed_holo_light = 0x7f070031;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070032;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070033;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070034;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070035;
    public static final int abc_list_selector_holo_dark = 0x7f070036;
    public static final int abc_list_selector_holo_light = 0x7f070037;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070038;
    public static final int abc_popup_background_mtrl_mult = 0x7f070039;
    public static final int abc_ratingbar_indicator_material = 0x7f07003a;
    public static final int abc_ratingbar_material = 0x7f07003b;
    public static final int abc_ratingbar_small_material = 0x7f07003c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070040;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070041;
    public static final int abc_seekbar_thumb_material = 0x7f070042;
    public static final int abc_seekbar_tick_mark_material = 0x7f070043;
    public static final int abc_seekbar_track_material = 0x7f070044;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070045;
    public static final int abc_spinner_textfield_background_material = 0x7f070046;
    public static final int abc_star_black_48dp = 0x7f070047;
    public static final int abc_star_half_black_48dp = 0x7f070048;
    public static final int abc_switch_thumb_material = 0x7f070049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
    public static final int abc_tab_indicator_material = 0x7f07004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
    public static final int abc_text_cursor_material = 0x7f07004d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07004e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07004f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070050;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070054;
    public static final int abc_textfield_search_material = 0x7f070055;
    /**
     * The next value is not this one plus one. 0x7f070056 + 1 = 0x7f070057 belongs to no field
     * here, and the next field holds 0x7f07005f, a step of 9. Code that walks from one key to a
     * neighbour by adding one would land on values this class does not define.
     */
    public static final int abc_vector_test = 0x7f070056;
    /**
     * The gaps keep going past the abc_ block: 0x7f07005f, then 0x7f070066, then 0x7f070068. This
     * means the number of fields cannot be worked out by subtracting the first value from the last
     * one.
     */
    public static final int ad_button_style = 0x7f07005f;
    public static final int ad_prompt = 0x7f070066;
    public static final int adaptive_icon = 0x7f070068;
    public static final int adaptive_icon_background = 0x7f070069;
    public static final int adaptive_icon_foreground = 0x7f07006a;
    public static final int avd_hide_password = 0x7f070076;
    public static final int avd_show_password = 0x7f070077;
    public static final int background_dialog_save_local_tip = 0x7f07007a;
    public static final int background_try_button = 0x7f070082;
    public static final int bottom_navigation_selector = 0x7f07008c;
    public static final int btn_checkbox_checked_mtrl = 0x7f07008e;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07008f;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070090;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070091;
    public static final int btn_radio_off_mtrl = 0x7f070093;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070094;
    public static final int btn_radio_on_mtrl = 0x7f070095;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070096;
    public static final int button_switch_normal = 0x7f07009d;
    public static final int button_switch_selected = 0x7f07009e;
    public static final int clear_text = 0x7f0700a9;
    public static final int cloud_pdf_file_icon = 0x7f0700ab;
    public static final int cloud_zallario_button_un_focus = 0x7f0700af;
    /**
     * This field and the next one differ only by the word after "color_", yet their values are far
     * apart. 0x7f0700d2 - 0x7f0700b1 = 0x21, so 33 values fall between them and no field here
     * holds any of those values.
     */
    public static final int color_alpha_00 = 0x7f0700b1;
    public static final int color_white = 0x7f0700d2;
    /**
     * From here on, 23 fields in a row hold consecutive values with no gaps, 0x7f0700d4 through
     * 0x7f0700ea. As a check, 0xea - 0xd4 = 22, and 22 + 1 = 23, which matches the number of
     * fields that share this prefix.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f0700d4;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f0700d5;
    public static final int com_facebook_auth_dialog_header_background = 0x7f0700d6;
    public static final int com_facebook_button_background = 0x7f0700d7;
    public static final int com_facebook_button_icon = 0x7f0700d8;
    public static final int com_facebook_button_like_background = 0x7f0700d9;
    public static final int com_facebook_button_like_icon_selected = 0x7f0700da;
    public static final int com_facebook_button_send_background = 0x7f0700db;
    public static final int com_facebook_button_send_icon_blue = 0x7f0700dc;
    public static final int com_facebook_button_send_icon_white = 0x7f0700dd;
    public static final int com_facebook_close = 0x7f0700de;
    public static final int com_facebook_favicon_blue = 0x7f0700df;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0700e0;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0700e1;
    public static final int com_facebook_send_button_icon = 0x7f0700e2;
    public static final int com_facebook_tooltip_black_background = 0x7f0700e3;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f0700e4;
    public static final int com_facebook_tooltip_black_topnub = 0x7f0700e5;
    public static final int com_facebook_tooltip_black_xout = 0x7f0700e6;
    public static final int com_facebook_tooltip_blue_background = 0x7f0700e7;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0700e8;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0700e9;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0700ea;
    public static final int common_full_open_on_phone = 0x7f0700f2;
    /**
     * This run of 18 fields is also contiguous. It starts at 0x7f0700f3 and ends at 0x7f070104,
     * the last value in the run after common_full_open_on_phone: 0x104 - 0xf3 = 17, and 17 + 1 =
     * 18. The step from 0xff to 0x100 is an ordinary carry into the next hex digit, not a gap.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f0700f3;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700f4;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700f5;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700f6;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0700f7;
    public static final int common_google_signin_btn_icon_light = 0x7f0700f8;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0700f9;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0700fa;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700fb;
    public static final int common_google_signin_btn_text_dark = 0x7f0700fc;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0700fd;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0700fe;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700ff;
    public static final int common_google_signin_btn_text_disabled = 0x7f070100;
    public static final int common_google_signin_btn_text_light = 0x7f070101;
    public static final int common_google_signin_btn_text_light_focused = 0x7f070102;
    public static final int common_google_signin_btn_text_light_normal = 0x7f070103;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f070104;
    /**
     * After the contiguous run this value jumps to 0x7f07010c, which skips 0x105 through 0x10b.
     * The sequence is back to being sparse.
     */
    public static final int convert_icon_record = 0x7f07010c;
    public static final int default_header = 0x7f070110;
    public static final int design_fab_background = 0x7f070112;
    public static final int design_ic_visibility = 0x7f070113;
    public static final int design_ic_visibility_off = 0x7f070114;
    public static final int design_password_eye = 0x7f070115;
    public static final int design_snackbar_background = 0x7f070116;
    public static final int dialog_icon_star_select = 0x7f070117;
    public static final int dilog_close = 0x7f07011b;
    public static final int drawable_red_rect_checkbox = 0x7f070120;
    public static final int dropbox = 0x7f070123;
    public static final int edit_focus_bg = 0x7f070128;
    public static final int edit_unfocus_bg = 0x7f070130;
    public static final int editor_icon_vip_l = 0x7f070137;
    public static final int editor_icon_vip_s = 0x7f070138;
    /**
     * The jump before this field is one of the largest in the class. The previous field holds
     * 0x7f070138 and this one holds 0x7f070182, so 0x182 - 0x138 = 0x4a, or 74 steps. The four
     * fields that share this prefix then sit back to back at 0x182 through 0x185.
     */
    public static final int func_guide_convert_excel = 0x7f070182;
    public static final int func_guide_convert_img = 0x7f070183;
    public static final int func_guide_convert_ppt = 0x7f070184;
    public static final int func_guide_convert_word = 0x7f070185;
    /**
     * A name with a trailing digit sorts right after the same name without it. gcm_icon gets
     * 0x7f07018f and gcm_icon2 gets 0x7f070190. This fits the rule that values follow the plain
     * text order of the names.
     */
    public static final int gcm_icon = 0x7f07018f;
    public static final int gcm_icon2 = 0x7f070190;
    public static final int gdpr_setting_close = 0x7f070191;
    public static final int gdpr_setting_open = 0x7f070192;
    public static final int google = 0x7f070193;
    public static final int google_drive = 0x7f070194;
    public static final int googleg_disabled_color_18 = 0x7f07019b;
    public static final int googleg_standard_color_18 = 0x7f07019c;
    public static final int guide_dialog_annotate_place_holder_img = 0x7f0701a1;
    public static final int guide_dialog_edit_place_holder_img = 0x7f0701a2;
    public static final int guide_dialog_fill_place_holder_img = 0x7f0701a3;
    public static final int guide_dialog_sign_place_holder_img = 0x7f0701a4;
    public static final int head_symbol_background = 0x7f0701a6;
    public static final int home_red_point = 0x7f0701a9;
    public static final int ic_clock_black_24dp = 0x7f0701b3;
    public static final int ic_keyboard_black_24dp = 0x7f0701b6;
    public static final int ic_mtrl_checked_circle = 0x7f0701b8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0701b9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0701ba;
    public static final int ic_mtrl_chip_close_circle = 0x7f0701bb;
    public static final int ic_notification = 0x7f0701bc;
    public static final int icon_with_gradient = 0x7f0701cc;
    /**
     * These 18 fields that share the kspay_ prefix hold consecutive values, 0x7f0701e1 through
     * 0x7f0701f2 (0x1f2 - 0x1e1 = 17, plus 1 gives 18). The run then goes on without a break into
     * layer_list_progress_drawable at 0x7f0701f3, even though that name has a different prefix.
     */
    public static final int kspay_phone_public_back_black_icon = 0x7f0701e1;
    public static final int kspay_phone_public_back_white_icon = 0x7f0701e2;
    public static final int kspay_phone_public_premium_download_button_blue_bg = 0x7f0701e3;
    public static final int kspay_phone_public_top_shadow = 0x7f0701e4;
    public static final int kspay_premium_icon = 0x7f0701e5;
    public static final int kspay_premium_pay_logo_bg = 0x7f0701e6;
    public static final int kspay_pub_404_no_internet = 0x7f0701e7;
    public static final int kspay_pub_nav_back = 0x7f0701e8;
    public static final int kspay_public_abroad_loading_logo = 0x7f0701e9;
    public static final int kspay_public_borderless_button_text_selector = 0x7f0701ea;
    public static final int kspay_public_first_start_webview_back_selected_bg = 0x7f0701eb;
    public static final int kspay_public_first_start_webview_back_selector = 0x7f0701ec;
    public static final int kspay_public_pay_failed_icon = 0x7f0701ed;
    public static final int kspay_public_pay_success_icon = 0x7f0701ee;
    public static final int kspay_public_top_shadow = 0x7f0701ef;
    public static final int kspay_webview_black_progressbar = 0x7f0701f0;
    public static final int kspay_webview_default = 0x7f0701f1;
    public static final int kspay_webview_progressbar = 0x7f0701f2;
    public static final int layer_list_progress_drawable = 0x7f0701f3;
    public static final int list_icon_vip_l = 0x7f0701f7;
    public static final int loading_center_background = 0x7f0701fc;
    public static final int loading_dialog_background = 0x7f0701fd;
    public static final int loading_progress_drawable = 0x7f0701fe;
    public static final int login_button_bg = 0x7f0701ff;
    public static final int login_button_google_left_bg = 0x7f070200;
    public static final int login_button_google_right_bg = 0x7f070201;
    public static final int login_edittext_background_drawable = 0x7f070202;
    /**
     * Here ten fields in a row hold the adjacent values 0x7f070203 through 0x7f07020c. Together
     * with the three fields just above, the consecutive stretch begins at 0x7f0701fc, so being
     * consecutive does not mean the fields share a prefix.
     */
    public static final int material_cursor_drawable = 0x7f070203;
    public static final int material_ic_calendar_black_24dp = 0x7f070204;
    public static final int material_ic_clear_black_24dp = 0x7f070205;
    public static final int material_ic_edit_black_24dp = 0x7f070206;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070207;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070208;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070209;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07020a;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f07020b;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07020c;
    public static final int me_icon_camera_black = 0x7f07020f;
    public static final int messenger_bubble_large_blue = 0x7f07021d;
    public static final int messenger_bubble_large_white = 0x7f07021e;
    public static final int messenger_bubble_small_blue = 0x7f07021f;
    public static final int messenger_bubble_small_white = 0x7f070220;
    public static final int messenger_button_blue_bg_round = 0x7f070221;
    public static final int messenger_button_blue_bg_selector = 0x7f070222;
    public static final int messenger_button_send_round_shadow = 0x7f070223;
    public static final int messenger_button_white_bg_round = 0x7f070224;
    public static final int messenger_button_white_bg_selector = 0x7f070225;
    public static final int mtrl_dialog_background = 0x7f07022c;
    public static final int mtrl_dropdown_arrow = 0x7f07022d;
    public static final int mtrl_ic_arrow_drop_down = 0x7f07022e;
    public static final int mtrl_ic_arrow_drop_up = 0x7f07022f;
    public static final int mtrl_ic_cancel = 0x7f070230;
    public static final int mtrl_ic_error = 0x7f070231;
    public static final int mtrl_navigation_bar_item_background = 0x7f070232;
    public static final int mtrl_popupmenu_background = 0x7f070233;
    public static final int mtrl_popupmenu_background_dark = 0x7f070234;
    public static final int mtrl_tabs_default_indicator = 0x7f070235;
    public static final int navigation_empty_icon = 0x7f070238;
    public static final int notification_action_background = 0x7f070246;
    public static final int notification_bg = 0x7f070247;
    public static final int notification_bg_low = 0x7f070248;
    public static final int notification_bg_low_normal = 0x7f070249;
    public static final int notification_bg_low_pressed = 0x7f07024a;
    public static final int notification_bg_normal = 0x7f07024b;
    public static final int notification_bg_normal_pressed = 0x7f07024c;
    public static final int notification_icon_background = 0x7f07024d;
    public static final int notification_template_icon_bg = 0x7f07024f;
    public static final int notification_template_icon_low_bg = 0x7f070250;
    public static final int notification_tile_bg = 0x7f070251;
    public static final int notify_cancel_corner_bg = 0x7f070252;
    public static final int notify_corner_bg = 0x7f070253;
    public static final int notify_panel_notification_icon_bg = 0x7f070254;
    public static final int notify_permission_bg = 0x7f070255;
    public static final int notify_setting_corner_bg = 0x7f070256;
    public static final int one_drive = 0x7f070259;
    public static final int open_file_snackbars_bottom = 0x7f07025c;
    public static final int pdf_bottom_sheet_radius_bg = 0x7f070297;
    /**
     * This prefix group is not contiguous. The five fields from _annotate to _fill take 0x7f0702d6
     * through 0x7f0702da, and _sign then takes 0x7f0702dd. That skips 0x2db and 0x2dc, so no field
     * here holds either of them.
     */
    public static final int pdf_editor_home = 0x7f0702d5;
    public static final int pdf_editor_index_toolbar_icon_annotate = 0x7f0702d6;
    public static final int pdf_editor_index_toolbar_icon_compress = 0x7f0702d7;
    public static final int pdf_editor_index_toolbar_icon_convert = 0x7f0702d8;
    public static final int pdf_editor_index_toolbar_icon_edit = 0x7f0702d9;
    public static final int pdf_editor_index_toolbar_icon_fill = 0x7f0702da;
    public static final int pdf_editor_index_toolbar_icon_sign = 0x7f0702dd;
    public static final int pdf_gesture_guide_close = 0x7f070303;
    public static final int pdf_home_filter_icon = 0x7f070304;
    /**
     * The step before this field is larger still: pdf_home_filter_icon holds 0x7f070304 and this
     * one holds 0x7f07036a. 0x36a - 0x304 = 0x66, which is 102 values without a field between two
     * names that sort next to each other.
     */
    public static final int pdf_reader_banner_compress = 0x7f07036a;
    public static final int pdf_reader_banner_extract = 0x7f07036b;
    public static final int pdf_reader_icon_cloud_b = 0x7f070377;
    public static final int pdf_reader_icon_link_b = 0x7f070381;
    public static final int pdf_reader_icon_more_01_b = 0x7f070384;
    public static final int pdf_reader_icon_share_email = 0x7f07038c;
    public static final int pdf_reader_icon_share_whatsapp = 0x7f07038f;
    public static final int pdf_reader_score_bubble = 0x7f070396;
    /**
     * The variant with the _rtl suffix sorts and numbers right after its base name, 0x7f070396
     * then 0x7f070397. This is because a name followed by an underscore suffix comes after the
     * bare name in text order.
     */
    public static final int pdf_reader_score_bubble_rtl = 0x7f070397;
    public static final int pdf_reader_score_emoji_five = 0x7f070398;
    public static final int pdf_reader_score_emoji_four = 0x7f070399;
    public static final int pdf_reader_score_emoji_one = 0x7f07039a;
    public static final int pdf_reader_score_emoji_three = 0x7f07039b;
    public static final int pdf_reader_score_emoji_two = 0x7f07039c;
    public static final int pdf_reader_score_star_normal = 0x7f07039d;
    public static final int pdf_reader_score_star_select = 0x7f07039e;
    public static final int pdf_red_dot_drawable = 0x7f07039f;
    public static final int pdf_share = 0x7f0703ac;
    public static final int pdf_wps_cloud_introduction_bg = 0x7f0703d3;
    public static final int portrait_layout_bg = 0x7f0703e4;
    public static final int premium_icon_arrowright_glod = 0x7f0703f0;
    public static final int premium_icon_close = 0x7f0703f1;
    public static final int progress_bar_bling = 0x7f07040e;
    /**
     * The public_ prefix covers the largest group of fields, ending at
     * public_unselected_touch_bg_rectangle with 0x7f070481, but its values are broken up by gaps.
     * For example, 0x42c is followed by 0x42e, and 0x439 is followed by 0x43c. Being in the same
     * prefix group does not promise consecutive values.
     */
    public static final int public_add_icon = 0x7f070428;
    public static final int public_alert_dialog_background = 0x7f070429;
    public static final int public_alert_password_icon = 0x7f07042a;
    public static final int public_alert_pd_close = 0x7f07042b;
    public static final int public_alert_pd_open = 0x7f07042c;
    public static final int public_back = 0x7f07042e;
    public static final int public_blue_touch_rectangle = 0x7f07042f;
    public static final int public_button_blue_touch_rectangle = 0x7f070431;
    public static final int public_checkbox_all_unselect = 0x7f070432;
    public static final int public_checkbox_rect_selected = 0x7f070433;
    public static final int public_checkbox_rect_selector = 0x7f070434;
    public static final int public_checkbox_rect_unselected = 0x7f070435;
    public static final int public_checkbox_select = 0x7f070436;
    public static final int public_checkbox_unselect = 0x7f070437;
    public static final int public_clean = 0x7f070438;
    public static final int public_close = 0x7f070439;
    public static final int public_cloud_zallario_button_background = 0x7f07043c;
    public static final int public_cloud_zallario_button_selector = 0x7f07043d;
    public static final int public_color_picker_checked_icon = 0x7f07043f;
    public static final int public_cursor_selector = 0x7f070443;
    public static final int public_delete_icon = 0x7f070444;
    public static final int public_dialog_blue_touch_rectangle = 0x7f070446;
    public static final int public_dialog_btn_vip = 0x7f070447;
    public static final int public_dialog_msg_close = 0x7f070449;
    public static final int public_editor_toolbar_search = 0x7f07044b;
    public static final int public_file_icon = 0x7f07044d;
    public static final int public_gray_button_drawable_touch = 0x7f070452;
    public static final int public_gray_touch_rectangle = 0x7f070453;
    public static final int public_icon_loading = 0x7f070456;
    public static final int public_icon_loading_shadow = 0x7f070457;
    public static final int public_index_top_icon_user = 0x7f070458;
    public static final int public_large_button_bg = 0x7f07045f;
    public static final int public_list_check_checked = 0x7f070461;
    public static final int public_list_check_normal = 0x7f070462;
    public static final int public_list_item_check = 0x7f070463;
    public static final int public_new_back = 0x7f070466;
    public static final int public_pdf_log = 0x7f070467;
    public static final int public_pop_window_bg = 0x7f070468;
    public static final int public_popup_window_mask_rectangle = 0x7f07046a;
    public static final int public_progress_drawable = 0x7f07046b;
    public static final int public_progress_horizontal = 0x7f07046c;
    public static final int public_refresh_more = 0x7f07046d;
    public static final int public_save_dialog_background = 0x7f070472;
    public static final int public_search = 0x7f070473;
    public static final int public_selected_touch_bg_rectangle = 0x7f070474;
    public static final int public_shadow_bottom = 0x7f070475;
    public static final int public_shadow_up = 0x7f070476;
    public static final int public_share_more = 0x7f070477;
    public static final int public_toast_bg = 0x7f07047e;
    public static final int public_toolbar_more = 0x7f07047f;
    public static final int public_toolbar_search = 0x7f070480;
    public static final int public_unselected_touch_bg_rectangle = 0x7f070481;
    /**
     * Five fields hold the adjacent values 0x7f070491 through 0x7f070495. The reader_theme_ fields
     * below then start at 0x7f070498, which leaves 0x496 and 0x497 with no field here.
     */
    public static final int reader_share_dialog_default_bg = 0x7f070491;
    public static final int reader_share_dialog_gray_bg = 0x7f070492;
    public static final int reader_share_dialog_green_bg = 0x7f070493;
    public static final int reader_share_dialog_night_bg = 0x7f070494;
    public static final int reader_share_dialog_yellow_bg = 0x7f070495;
    public static final int reader_theme_gray_touch = 0x7f070498;
    public static final int reader_theme_green_touch = 0x7f070499;
    public static final int reader_theme_night_touch = 0x7f07049a;
    public static final int reader_theme_yellow_touch = 0x7f07049b;
    public static final int red_button_bg = 0x7f07049d;
    public static final int red_round_button_bg = 0x7f07049e;
    public static final int retain_try_button = 0x7f07049f;
    public static final int scan_close = 0x7f0704ad;
    public static final int scan_guide = 0x7f0704b5;
    public static final int scan_icon_add_photo = 0x7f0704b7;
    public static final int scan_icon_checkbox_normal = 0x7f0704c1;
    public static final int scan_icon_checkbox_selected = 0x7f0704c2;
    public static final int setting_swith_btn = 0x7f0704d3;
    public static final int shape_loading_progressbar_bg = 0x7f0704d6;
    public static final int shape_loading_progressbar_progress = 0x7f0704d7;
    public static final int shape_progressbar_bg = 0x7f0704d8;
    public static final int shape_progressbar_progress = 0x7f0704d9;
    public static final int share_action_new_bg = 0x7f0704da;
    public static final int share_action_night_new_bg = 0x7f0704db;
    public static final int share_bg = 0x7f0704dc;
    public static final int share_bg_item_night = 0x7f0704dd;
    public static final int share_bg_item_normal = 0x7f0704de;
    public static final int share_dot_focus = 0x7f0704df;
    public static final int share_dot_selector = 0x7f0704e0;
    public static final int share_dot_unfocus = 0x7f0704e1;
    public static final int sign_background = 0x7f0704e3;
    public static final int sign_button_selected = 0x7f0704e4;
    public static final int sign_button_unselected = 0x7f0704e5;
    public static final int sign_prompt = 0x7f0704eb;
    /**
     * This field is an ordinary constant like all the others and holds 0x7f0704fc. Its name gives
     * it no special handling anywhere in this class, and the shown code does not reference it.
     */
    public static final int test_custom_background = 0x7f0704fc;
    public static final int tool_btn_bg_round_night = 0x7f070504;
    public static final int tool_btn_bg_round_normal = 0x7f070505;
    public static final int tooltip_frame_dark = 0x7f070507;
    public static final int tooltip_frame_light = 0x7f070508;
    public static final int touch_bg_cycle = 0x7f070509;
    public static final int touch_bg_cycle_night = 0x7f07050a;
    public static final int touch_bg_rectangle = 0x7f07050b;
    public static final int touch_bg_rectangle_night = 0x7f07050c;
    public static final int touch_bg_round = 0x7f07050d;
    public static final int touch_bg_share_dialog = 0x7f07050e;
    public static final int touch_bg_toolbar = 0x7f07050f;
    public static final int touch_bottom_bar = 0x7f070511;
    public static final int touch_main_btn_bg_round = 0x7f070512;
    public static final int touch_new_pdf_bg_round = 0x7f070513;
    public static final int touch_theme_bg_cycle = 0x7f070514;
    public static final int translate_bg = 0x7f070515;
    /**
     * The seven fields from user_about_soft on run contiguously from 0x7f070519 to 0x7f07051f. The
     * run continues through the user_sign_ fields up to 0x7f070523 before the next gap.
     */
    public static final int user_about_soft = 0x7f070519;
    public static final int user_feedback = 0x7f07051a;
    public static final int user_login_more = 0x7f07051b;
    public static final int user_recommend = 0x7f07051c;
    public static final int user_setting = 0x7f07051d;
    public static final int user_sign_background = 0x7f07051e;
    public static final int user_sign_dropbox = 0x7f07051f;
    public static final int user_sign_email = 0x7f070520;
    public static final int user_sign_facebook = 0x7f070521;
    public static final int user_sign_google = 0x7f070522;
    public static final int user_sign_twitter = 0x7f070523;
    /**
     * After user_sign_twitter at 0x7f070523 the sequence skips to 0x7f07052c, a gap of 9. The last
     * three fields below then follow this one with no further gaps.
     */
    public static final int wheel = 0x7f07052c;
    public static final int wps_cloud_introduce_button_sign_background = 0x7f07052d;
    public static final int wps_cloud_introduction_icon = 0x7f07052e;
    /**
     * This is the largest value in the class, 0x7f07052f. Every field value lies between
     * 0x7f070008 and 0x7f07052f, but many numbers in that range belong to no field. Being in the
     * range therefore does not mean a value is one of these constants.
     */
    public static final int wps_cloud_uplod_logo = 0x7f07052f;

    /**
     * Being private, the constructor blocks instantiation from any other class. Its body is empty
     * because the type carries no instance state, and every member is reached statically.
     */
    private R$drawable() {

    }
}
