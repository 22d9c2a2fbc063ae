/*
 * Maps each drawable resource name to the int id the Android platform uses to find that drawable
 * in the resource table packaged with the app. Code passes a field such as public_close to a
 * platform call that takes a drawable resource id, and the platform does the lookup; nothing here
 * loads or holds a drawable. Every value starts with 0x7f08, and the low 16 bits rise down the
 * list. All fields but public_ad_app_open_background are compile-time constants copied into the
 * classes that read them; that one is set in the static block and read from this class at run
 * time.
 */
package com.norvavio.google_ads;

/**
 * Final with a private constructor and only static members, so it can be neither subclassed nor
 * instantiated, and callers reach each id through the class name. Each field is an int id, not a
 * drawable object, and means something only when resolved against the resource table of the same
 * build.
 */
public final class R$drawable {
    /**
     * Android resource ids use the layout 0xPPTTEEEE: for 0x7f080008 the package byte is 0x7f, the
     * type byte is 0x08, which every field in this class shares, and the entry number 0x0008 is 8.
     * Only the entry number separates one field from another here, so comparing two ids with ==
     * tells whether they name the same drawable.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080008;
    /**
     * Because this field and the others with an initializer are static final ints set by constant
     * expressions, javac writes their values straight into every class that reads them. Changing a
     * value here therefore has no effect on callers that are already compiled until they are
     * compiled again.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080009;
    public static final int abc_btn_borderless_material = 0x7f08000a;
    public static final int abc_btn_check_material = 0x7f08000b;
    public static final int abc_btn_check_material_anim = 0x7f08000c;
    /**
     * Digits in names carry no link to the ids: this _000 entry is 0x7f08000d, which is 13, and
     * the _015 entry just below is 0x7f08000e, which is 14, one apart.
     */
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
    /**
     * Each hex literal is a positive int because the top byte 0x7f leaves the sign bit clear. The
     * largest here, 0x7f080530, is 2131232048, below Integer.MAX_VALUE of 2147483647, so these
     * values fit an int and can be compared with < and > without any sign flip.
     */
    public static final int abc_cab_background_internal_bg = 0x7f080017;
    public static final int abc_cab_background_top_material = 0x7f080018;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
    /**
     * No id in this class is 0, since each has 0x7f in its top byte, so a caller that uses 0 to
     * mean "no drawable" cannot mistake that value for any field here.
     */
    public static final int abc_control_background_material = 0x7f08001a;
    public static final int abc_dialog_material_background = 0x7f08001b;
    /**
     * All fields are public static, so reflection such as
     * R$drawable.class.getField(name).getInt(null) can read any of them by name. That includes the
     * one set in the static block, because the reflective read initializes the class first.
     */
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
     * The sequence jumps here from 0x7f080046 to 0x7f080049. No field in this class holds
     * 0x7f080047 or 0x7f080048, so entry numbers are not a dense index and cannot be turned into
     * array positions by subtracting 0x7f080008.
     */
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    /**
     * Another jump, from 0x7f08004d to 0x7f080051, skips three entry numbers. Counting the fields
     * between two names therefore gives no reliable distance between their ids.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_material = 0x7f080055;
    public static final int abc_vector_test = 0x7f080056;
    /**
     * The values resume here at 0x7f08005f after 0x7f080056. Adding or removing a drawable can
     * move later ids in a new build. A value that must survive app updates is better kept as the
     * resource name and resolved again with Resources.getIdentifier.
     */
    public static final int ad_button_style = 0x7f08005f;
    public static final int ad_complaint_btn_bg = 0x7f080061;
    public static final int ad_complaint_btn_bg_ovs = 0x7f080062;
    public static final int ad_complaint_summit_btn_bg = 0x7f080063;
    public static final int ad_prompt = 0x7f080066;
    public static final int ad_splash_complaint = 0x7f080067;
    public static final int adaptive_icon = 0x7f080068;
    public static final int adaptive_icon_background = 0x7f080069;
    public static final int adaptive_icon_foreground = 0x7f08006a;
    public static final int admob_close_button_black_circle_white_cross = 0x7f08006c;
    public static final int admob_close_button_white_circle_black_cross = 0x7f08006d;
    public static final int admob_close_button_white_cross = 0x7f08006e;
    public static final int avd_hide_password = 0x7f080076;
    public static final int avd_show_password = 0x7f080077;
    public static final int background_dialog_save_local_tip = 0x7f08007a;
    public static final int background_try_button = 0x7f080082;
    public static final int bottom_bar_background = 0x7f08008a;
    public static final int bottom_navigation_selector = 0x7f08008c;
    /**
     * The eight btn_ fields run from 0x7f08008e to 0x7f080096 but skip 0x7f080092. As a result,
     * the value after btn_checkbox_unchecked_to_checked_mtrl_animation is two higher, not one.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08008e;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008f;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080090;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080091;
    public static final int btn_radio_off_mtrl = 0x7f080093;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080094;
    public static final int btn_radio_on_mtrl = 0x7f080095;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080096;
    public static final int button_switch_normal = 0x7f08009d;
    public static final int button_switch_selected = 0x7f08009e;
    public static final int cloud_pdf_file_icon = 0x7f0800ab;
    public static final int cloud_zallario_button_un_focus = 0x7f0800af;
    /**
     * Fields with the color_ prefix carry the same 0x08 type byte as the rest, so they are looked
     * up among drawables. Whether a color-reading call also accepts them depends on how each
     * resource is defined, which an int id does not reveal.
     */
    public static final int color_alpha_00 = 0x7f0800b1;
    public static final int color_alpha_00_white = 0x7f0800b2;
    public static final int color_alpha_30_white = 0x7f0800b3;
    public static final int color_alpha_50_white = 0x7f0800b4;
    public static final int color_alpha_65_black = 0x7f0800b5;
    public static final int color_alpha_70 = 0x7f0800b6;
    public static final int color_alpha_80_black = 0x7f0800b7;
    public static final int color_alpha_disable = 0x7f0800b8;
    public static final int color_alpha_pressed = 0x7f0800b9;
    public static final int color_back_background = 0x7f0800ba;
    public static final int color_black = 0x7f0800bb;
    public static final int color_blue = 0x7f0800bc;
    public static final int color_blue_font = 0x7f0800bd;
    public static final int color_brilliant_blue = 0x7f0800be;
    public static final int color_button_pressed = 0x7f0800bf;
    public static final int color_button_selected = 0x7f0800c0;
    public static final int color_deepblue_font = 0x7f0800c1;
    public static final int color_document_background = 0x7f0800c2;
    public static final int color_e3_glay = 0x7f0800c3;
    public static final int color_gray = 0x7f0800c4;
    public static final int color_gray_white = 0x7f0800c5;
    public static final int color_green = 0x7f0800c6;
    public static final int color_image_default_bg = 0x7f0800c7;
    public static final int color_infoText = 0x7f0800c8;
    public static final int color_light_gray = 0x7f0800c9;
    public static final int color_panel_background = 0x7f0800cd;
    public static final int color_pulltorefresh_font = 0x7f0800ce;
    public static final int color_red = 0x7f0800cf;
    public static final int color_tvmeeting_bg = 0x7f0800d1;
    public static final int color_white = 0x7f0800d2;
    public static final int color_yellow = 0x7f0800d3;
    /**
     * The 23 fields with this prefix hold one unbroken run of ids, 0x7f0800d4 through 0x7f0800ea.
     * The count follows because 0xea minus 0xd4 is 22 and both ends are included.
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
    public static final int common_full_open_on_phone = 0x7f0800f2;
    /**
     * The fields with this prefix form another unbroken run, 18 ids from 0x7f0800f3 through
     * 0x7f080104. The run crosses from 0x7f0800ff to 0x7f080100, which carries into the entry
     * number without touching the type byte.
     */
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
    /**
     * After 0x7f080104 the next value is 0x7f08010c, a step of 8. Ids are not consecutive even
     * between adjacent fields.
     */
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
    public static final int et_common_drop_down_pressed = 0x7f080158;
    public static final int et_common_tab_btn_default = 0x7f080159;
    public static final int et_common_tab_btn_pressed = 0x7f08015a;
    public static final int et_common_tab_btn_selected = 0x7f08015b;
    public static final int et_data_validation_dialog_btn_bg = 0x7f08015c;
    public static final int et_filter_dialog_btn_bg = 0x7f08015d;
    public static final int et_filter_dialog_btn_bg_hi = 0x7f08015e;
    public static final int et_func_listview_focused = 0x7f08015f;
    public static final int et_func_listview_index_selected_bg = 0x7f080160;
    public static final int et_func_listview_index_text_color = 0x7f080161;
    public static final int et_func_listview_normal = 0x7f080162;
    public static final int et_prot_sheet_item_enabled = 0x7f080163;
    public static final int et_prot_sheet_item_non_enabled = 0x7f080164;
    public static final int et_prot_sheet_sepline_enabled = 0x7f080165;
    public static final int evernote_green = 0x7f080166;
    public static final int func_guide_convert_excel = 0x7f080182;
    public static final int func_guide_convert_img = 0x7f080183;
    public static final int func_guide_convert_ppt = 0x7f080184;
    public static final int func_guide_convert_word = 0x7f080185;
    public static final int gcm_icon = 0x7f08018f;
    public static final int gcm_icon2 = 0x7f080190;
    public static final int gdpr_setting_close = 0x7f080191;
    public static final int gdpr_setting_open = 0x7f080192;
    public static final int google = 0x7f080193;
    public static final int google_drive = 0x7f080194;
    public static final int googleg_disabled_color_18 = 0x7f08019b;
    public static final int googleg_standard_color_18 = 0x7f08019c;
    public static final int guide_dialog_annotate_place_holder_img = 0x7f0801a1;
    public static final int guide_dialog_edit_place_holder_img = 0x7f0801a2;
    public static final int guide_dialog_fill_place_holder_img = 0x7f0801a3;
    public static final int guide_dialog_sign_place_holder_img = 0x7f0801a4;
    public static final int home_pad_splash_logo_en = 0x7f0801a8;
    public static final int home_red_point = 0x7f0801a9;
    public static final int ic_clock_black_24dp = 0x7f0801b3;
    public static final int ic_keyboard_black_24dp = 0x7f0801b6;
    public static final int ic_mtrl_checked_circle = 0x7f0801b8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801b9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801ba;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801bb;
    public static final int ic_notification = 0x7f0801bc;
    /**
     * These two names differ only in a trailing digit, and their ids, 0x7f0801be and 0x7f0801bf,
     * differ by one. Any choice between them is made by callers, since this class only holds the
     * numbers.
     */
    public static final int ic_pub_file_status_option_number_1 = 0x7f0801be;
    public static final int ic_pub_file_status_option_number_2 = 0x7f0801bf;
    public static final int icon_with_gradient = 0x7f0801cc;
    public static final int infoflow_bg = 0x7f0801de;
    public static final int infoflow_card_shadow = 0x7f0801df;
    public static final int layer_list_progress_drawable = 0x7f0801f3;
    public static final int list_icon_vip_l = 0x7f0801f7;
    /**
     * The double underscore is part of the field name and must be written exactly as it stands.
     */
    public static final int list_item__bg = 0x7f0801f9;
    public static final int listview_bg = 0x7f0801fa;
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
    public static final int me_icon_camera_black = 0x7f08020f;
    /**
     * The nine fields with this prefix sit in one run from 0x7f08021d to 0x7f080225, since 0x225
     * minus 0x21d is 8 and both ends are included.
     */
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
    /**
     * The notification_ and notify_ fields share one run from 0x7f080246 through 0x7f080256, with
     * one exception. No field here holds 0x7f08024e, the value that would fall between
     * notification_icon_background and notification_template_icon_bg.
     */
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
    public static final int offline_dialog_background = 0x7f080257;
    public static final int offline_dialog_default_icon_42dp = 0x7f080258;
    public static final int one_drive = 0x7f080259;
    public static final int open_file_snackbars_bottom = 0x7f08025c;
    public static final int oversea_splash_remove_ad_background = 0x7f080262;
    public static final int pad_splash_background = 0x7f080263;
    public static final int pdf_bottom_sheet_radius_bg = 0x7f080297;
    /**
     * The ids leap here from 0x7f080297 to 0x7f0802d5, a distance of 0x3e, or 62, while only one
     * line separates the two fields.
     */
    public static final int pdf_editor_home = 0x7f0802d5;
    public static final int pdf_editor_index_toolbar_icon_annotate = 0x7f0802d6;
    public static final int pdf_editor_index_toolbar_icon_compress = 0x7f0802d7;
    public static final int pdf_editor_index_toolbar_icon_convert = 0x7f0802d8;
    public static final int pdf_editor_index_toolbar_icon_edit = 0x7f0802d9;
    public static final int pdf_editor_index_toolbar_icon_fill = 0x7f0802da;
    public static final int pdf_editor_index_toolbar_icon_sign = 0x7f0802dd;
    public static final int pdf_gesture_guide_close = 0x7f080303;
    public static final int pdf_home_filter_icon = 0x7f080304;
    public static final int pdf_reader_banner_compress = 0x7f08036a;
    public static final int pdf_reader_banner_extract = 0x7f08036b;
    public static final int pdf_reader_icon_cloud_b = 0x7f080377;
    public static final int pdf_reader_icon_link_b = 0x7f080381;
    public static final int pdf_reader_icon_more_01_b = 0x7f080384;
    public static final int pdf_reader_icon_share_email = 0x7f08038c;
    public static final int pdf_reader_icon_share_whatsapp = 0x7f08038f;
    /**
     * The pair here holds consecutive ids, 0x7f080396 and 0x7f080397. Nothing in this class links
     * one to the other, so code that shows one or the other picks between them itself.
     */
    public static final int pdf_reader_score_bubble = 0x7f080396;
    public static final int pdf_reader_score_bubble_rtl = 0x7f080397;
    public static final int pdf_reader_score_emoji_five = 0x7f080398;
    public static final int pdf_reader_score_emoji_four = 0x7f080399;
    public static final int pdf_reader_score_emoji_one = 0x7f08039a;
    public static final int pdf_reader_score_emoji_three = 0x7f08039b;
    public static final int pdf_reader_score_emoji_two = 0x7f08039c;
    public static final int pdf_reader_score_star_normal = 0x7f08039d;
    public static final int pdf_reader_score_star_select = 0x7f08039e;
    public static final int pdf_red_dot_drawable = 0x7f08039f;
    public static final int pdf_share = 0x7f0803ac;
    public static final int pdf_wps_cloud_introduction_bg = 0x7f0803d3;
    public static final int phone_ad_home_medium_bg = 0x7f0803d4;
    public static final int phone_ad_home_medium_shape = 0x7f0803d5;
    public static final int phone_cmp_guide_img = 0x7f0803d6;
    public static final int phone_cmp_tips_img = 0x7f0803d7;
    public static final int phone_public_ads_premium_menu_pressed = 0x7f0803d8;
    public static final int phone_public_ads_premium_menu_selector = 0x7f0803d9;
    public static final int phone_public_fontcolor_black = 0x7f0803db;
    public static final int phone_public_list_selector_bg_pressed = 0x7f0803dd;
    public static final int phone_public_ripple_blue = 0x7f0803e2;
    public static final int portrait_layout_bg = 0x7f0803e4;
    public static final int ppt_dialog_button_normalfrocus = 0x7f0803e5;
    public static final int ppt_dialog_button_normalhi = 0x7f0803e6;
    public static final int ppt_list_tv_pressed = 0x7f0803e7;
    public static final int ppt_pad_item_divider_color = 0x7f0803e8;
    public static final int ppt_record = 0x7f0803e9;
    public static final int ppt_record_selected = 0x7f0803ea;
    public static final int premium_icon_arrowright_glod = 0x7f0803f0;
    public static final int premium_icon_close = 0x7f0803f1;
    /**
     * This field, and every field with an initializer, may serve as a switch case label on an id,
     * as in case R$drawable.progress_bar_bling:, because Java accepts only constant expressions
     * there.
     */
    public static final int progress_bar_bling = 0x7f08040e;
    /**
     * This is a blank final. Java demands exactly one assignment before class initialization ends,
     * which the static block makes, and it rejects any later assignment. Because the value is not
     * a constant expression, this field cannot be a switch case label or an annotation element, so
     * code that branches on it needs an if-else comparison.
     */
    public static final int public_ad_app_open_background;
    /**
     * Counting the value set in the static block, the public_ad_ fields fill one run from
     * 0x7f08041a through 0x7f080427. That is fourteen ids, because 0x427 minus 0x41a is 13.
     */
    public static final int public_ad_banner_ad_sign_bg = 0x7f08041b;
    public static final int public_ad_close_native = 0x7f08041c;
    public static final int public_ad_close_pop_no_interested = 0x7f08041d;
    public static final int public_ad_close_pop_remove = 0x7f08041e;
    public static final int public_ad_complaint = 0x7f08041f;
    public static final int public_ad_complaint_checked = 0x7f080420;
    public static final int public_ad_complaint_normal = 0x7f080421;
    public static final int public_ad_interstitial_skip_bg = 0x7f080422;
    public static final int public_ad_splash_ad_sign_bg = 0x7f080423;
    public static final int public_ad_splash_main_img_bg = 0x7f080424;
    public static final int public_ad_splash_mopub_skip_bg = 0x7f080425;
    public static final int public_ad_splash_spread_bg = 0x7f080426;
    public static final int public_ad_spread_bg = 0x7f080427;
    /**
     * public_add_icon carries straight on at 0x7f080428. The run of public_ad_ names ends at the
     * field above only because the names change; the numbers keep going.
     */
    public static final int public_add_icon = 0x7f080428;
    public static final int public_alert_dialog_background = 0x7f080429;
    public static final int public_alert_password_icon = 0x7f08042a;
    public static final int public_alert_pd_close = 0x7f08042b;
    public static final int public_alert_pd_open = 0x7f08042c;
    public static final int public_back = 0x7f08042e;
    public static final int public_blue_touch_rectangle = 0x7f08042f;
    public static final int public_btn_toolbar_txt_color_di = 0x7f080430;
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
    public static final int public_cmp_gdpr_tips_bg = 0x7f08043e;
    public static final int public_color_picker_checked_icon = 0x7f08043f;
    public static final int public_common_tab_btn_default = 0x7f080440;
    public static final int public_common_tab_btn_pressed = 0x7f080441;
    public static final int public_common_tab_btn_selected = 0x7f080442;
    public static final int public_cursor_selector = 0x7f080443;
    public static final int public_delete_icon = 0x7f080444;
    public static final int public_dialog_blue_touch_rectangle = 0x7f080446;
    public static final int public_dialog_btn_vip = 0x7f080447;
    public static final int public_dialog_divider_color = 0x7f080448;
    public static final int public_dialog_msg_close = 0x7f080449;
    public static final int public_editor_toolbar_search = 0x7f08044b;
    public static final int public_file_icon = 0x7f08044d;
    public static final int public_fontname_group_bg = 0x7f080450;
    public static final int public_fontname_group_text_color = 0x7f080451;
    public static final int public_gray_button_drawable_touch = 0x7f080452;
    public static final int public_gray_touch_rectangle = 0x7f080453;
    public static final int public_home_color_save_dialog_layout_normal = 0x7f080454;
    public static final int public_home_color_save_dialog_layout_pressed = 0x7f080455;
    public static final int public_icon_loading = 0x7f080456;
    public static final int public_icon_loading_shadow = 0x7f080457;
    public static final int public_index_top_icon_user = 0x7f080458;
    public static final int public_infoflow_ad_card_bg = 0x7f080459;
    public static final int public_infoflow_card_bg_selector = 0x7f08045a;
    public static final int public_infoflow_card_pressed_bg = 0x7f08045b;
    public static final int public_infoflow_facebook_ad_card_bg = 0x7f08045c;
    public static final int public_infoflow_placeholder = 0x7f08045d;
    public static final int public_large_button_bg = 0x7f08045f;
    public static final int public_link_share_progress_bar_bg = 0x7f080460;
    public static final int public_list_check_checked = 0x7f080461;
    public static final int public_list_check_normal = 0x7f080462;
    public static final int public_list_item_check = 0x7f080463;
    public static final int public_list_selector_bg_focus = 0x7f080464;
    public static final int public_list_text_seleted_color = 0x7f080465;
    public static final int public_new_back = 0x7f080466;
    public static final int public_pdf_log = 0x7f080467;
    public static final int public_pop_window_bg = 0x7f080468;
    public static final int public_popumenu_bg = 0x7f080469;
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
    public static final int public_spinner_list_divider_color = 0x7f080478;
    public static final int public_splash_ad_view_defalut = 0x7f080479;
    public static final int public_splash_no_ad_large_background = 0x7f08047a;
    public static final int public_splash_no_ad_small_background = 0x7f08047b;
    public static final int public_splash_remove_ad_background = 0x7f08047c;
    public static final int public_toast_bg = 0x7f08047e;
    public static final int public_toolbar_more = 0x7f08047f;
    public static final int public_toolbar_search = 0x7f080480;
    public static final int public_unselected_touch_bg_rectangle = 0x7f080481;
    public static final int public_vast_video_native_pause = 0x7f080482;
    public static final int qrcode_color_divider = 0x7f080483;
    /**
     * The five reader_share_dialog_ entries take 0x7f080491 through 0x7f080495, and the next field
     * jumps to 0x7f080498.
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
    /**
     * The scan_ ids climb in uneven steps: 0x7f0804ad, 0x7f0804b5, 0x7f0804b7, then 0x7f0804c1 and
     * 0x7f0804c2. A field's position within a name group says nothing about the distance between
     * ids.
     */
    public static final int scan_close = 0x7f0804ad;
    public static final int scan_guide = 0x7f0804b5;
    public static final int scan_icon_add_photo = 0x7f0804b7;
    public static final int scan_icon_checkbox_normal = 0x7f0804c1;
    public static final int scan_icon_checkbox_selected = 0x7f0804c2;
    public static final int selector_ad_complaint_item_checkbox = 0x7f0804d2;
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
    public static final int splash_ad_close = 0x7f0804f0;
    public static final int test_custom_background = 0x7f0804fc;
    /**
     * This name uses mixed case, unlike its neighbours, and must be kept exactly as written. Its
     * place after test_custom_background matches plain character order, where 's' comes before
     * 'x'.
     */
    public static final int textColorHighlight = 0x7f0804fd;
    public static final int tool_btn_bg_round_night = 0x7f080504;
    public static final int tool_btn_bg_round_normal = 0x7f080505;
    public static final int tooltip_frame_dark = 0x7f080507;
    public static final int tooltip_frame_light = 0x7f080508;
    /**
     * The touch_ fields run from 0x7f080509 to 0x7f080514, with 0x7f080510 skipped between
     * touch_bg_toolbar and touch_bottom_bar.
     */
    public static final int touch_bg_cycle = 0x7f080509;
    public static final int touch_bg_cycle_night = 0x7f08050a;
    public static final int touch_bg_rectangle = 0x7f08050b;
    public static final int touch_bg_rectangle_night = 0x7f08050c;
    public static final int touch_bg_round = 0x7f08050d;
    public static final int touch_bg_share_dialog = 0x7f08050e;
    public static final int touch_bg_toolbar = 0x7f08050f;
    public static final int touch_bottom_bar = 0x7f080511;
    public static final int touch_main_btn_bg_round = 0x7f080512;
    public static final int touch_new_pdf_bg_round = 0x7f080513;
    public static final int touch_theme_bg_cycle = 0x7f080514;
    public static final int translate_bg = 0x7f080515;
    public static final int tv_browser_item_divider_color = 0x7f080516;
    public static final int user_about_soft = 0x7f080519;
    public static final int user_feedback = 0x7f08051a;
    public static final int user_recommend = 0x7f08051c;
    public static final int user_setting = 0x7f08051d;
    public static final int wheel = 0x7f08052c;
    public static final int wps_cloud_introduce_button_sign_background = 0x7f08052d;
    public static final int wps_cloud_introduction_icon = 0x7f08052e;
    public static final int wps_cloud_uplod_logo = 0x7f08052f;
    /**
     * This is the last and highest value, 0x7f080530. Its low 16 bits, 0x0530, equal 1328, which
     * is the largest entry number in this class. It is not a count of fields, because of the jumps
     * in the sequence.
     */
    public static final int writer_bookmark_menu_hi_bg = 0x7f080530;

    // Assigned at class initialization, so it is not a compile-time constant
    static {
        // The JVM runs this block once, when the class is first initialized. A read of this
        // non-inlined field from another class triggers that initialization first, so the reader
        // sees the assigned value. The value 0x7f08041a sits one below public_ad_banner_ad_sign_bg
        // and keeps the ascending order.
        public_ad_app_open_background = 0x7f08041a;
    }

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * The fields are reached statically, and an instance would hold nothing.
     */
    private R$drawable() {}
}
