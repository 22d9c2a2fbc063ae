/*
 * Holds a fixed table of 422 named int constants and nothing else: no methods, no mutable state
 * and no required order of calls. Each field is static final with a literal initializer, so it is
 * a compile-time constant that the Java compiler copies into every class that reads it.
 * Renumbering a field here therefore reaches those readers only after they are recompiled as well.
 * Fields are listed in alphabetical order of name, and their values rise in that same order, from
 * 2131230728 up to 2131232047. Some neighbouring fields are separated by runs of skipped values.
 */
package cn.norvavio.pdf.cloud;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and every use goes through the static fields. Each value is strictly larger than
 * the one before it, so no two fields share a value. That lets any group of them serve together as
 * case labels in one switch without a duplicate-label compile error. All values are positive and
 * stay below Integer.MAX_VALUE by 16251600, so none wraps to a negative number when stored as an
 * int.
 */
public final class R$drawable {
    /**
     * The abc_ fields form one unbroken block of 79 constants, 2131230728 through 2131230806, each
     * exactly one above its predecessor: 2131230806 minus 2131230728 is 78, and there are 79
     * entries. Code that walks this block by adding 1 to a value stays inside it for exactly 79
     * steps. Inserting or removing a name here would shift every later value in the block unless
     * the gap is absorbed elsewhere.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    public static final int abc_btn_check_material_anim = 2131230732;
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
     * After abc_vector_test at 2131230806, the next value is 2131230815, so the eight values
     * 2131230807 through 2131230814 belong to no field in this class. Gaps like this recur
     * throughout the table. Adding 1 to a field's value is therefore not a dependable way to reach
     * the next name.
     */
    public static final int ad_button_style = 2131230815;
    public static final int ad_prompt = 2131230822;
    /**
     * The three adaptive_icon fields are consecutive, 2131230824 to 2131230826, and ordered by
     * full name. The bare adaptive_icon therefore sorts and numbers before its _background and
     * _foreground siblings.
     */
    public static final int adaptive_icon = 2131230824;
    public static final int adaptive_icon_background = 2131230825;
    public static final int adaptive_icon_foreground = 2131230826;
    /**
     * The two avd_ fields differ only in the hide/show word and take adjacent values 2131230838
     * and 2131230839, with hide first because it sorts first.
     */
    public static final int avd_hide_password = 2131230838;
    public static final int avd_show_password = 2131230839;
    public static final int background_dialog_save_local_tip = 2131230842;
    public static final int background_try_button = 2131230850;
    public static final int bottom_navigation_selector = 2131230860;
    /**
     * The btn_checkbox_ fields run 2131230862 to 2131230865 and the btn_radio_ fields run
     * 2131230867 to 2131230870. The single value 2131230866 between them has no field, so the two
     * runs do not join into one block.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230862;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230863;
    public static final int btn_checkbox_unchecked_mtrl = 2131230864;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230865;
    public static final int btn_radio_off_mtrl = 2131230867;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230868;
    public static final int btn_radio_on_mtrl = 2131230869;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230870;
    public static final int button_switch_normal = 2131230877;
    public static final int button_switch_selected = 2131230878;
    public static final int clear_text = 2131230889;
    /**
     * The cloud_pdf_ group occupies 2131230891 through 2131230894 consecutively.
     * cloud_zallario_button_un_focus follows directly at 2131230895, so these five names form one
     * contiguous stretch despite their different prefixes.
     */
    public static final int cloud_pdf_file_icon = 2131230891;
    public static final int cloud_pdf_icon_excel = 2131230892;
    public static final int cloud_pdf_icon_ppt = 2131230893;
    public static final int cloud_pdf_icon_word = 2131230894;
    public static final int cloud_zallario_button_un_focus = 2131230895;
    /**
     * color_alpha_00 is 2131230897 and color_white is 2131230930, so the 32 values 2131230898
     * through 2131230929 fall between two adjacent fields with no name of their own in this table.
     */
    public static final int color_alpha_00 = 2131230897;
    public static final int color_white = 2131230930;
    /**
     * The com_facebook_ fields form an unbroken run of 23 constants, 2131230932 to 2131230954.
     * 2131230954 minus 2131230932 is 22, matching the 23 entries.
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
    /**
     * The common_ fields form another unbroken run of 19 constants, 2131230962 to 2131230980.
     * Within it, each dark or light family keeps its _focused, _normal and _normal_background
     * variants adjacent because they share a prefix in alphabetical order.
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
     * From here through editor_icon_vip_s, the fields are scattered singles and pairs with small
     * gaps, for example dilog_close at 2131231003 and drawable_red_rect_checkbox at 2131231008.
     * Names are kept exactly as spelled, because callers refer to the fields by these identifiers.
     */
    public static final int convert_icon_record = 2131230988;
    public static final int default_header = 2131230992;
    public static final int design_fab_background = 2131230994;
    public static final int design_ic_visibility = 2131230995;
    public static final int design_ic_visibility_off = 2131230996;
    public static final int design_password_eye = 2131230997;
    public static final int design_snackbar_background = 2131230998;
    public static final int dialog_icon_star_select = 2131230999;
    public static final int dilog_close = 2131231003;
    public static final int drawable_red_rect_checkbox = 2131231008;
    public static final int dropbox = 2131231011;
    public static final int edit_focus_bg = 2131231016;
    public static final int edit_unfocus_bg = 2131231024;
    public static final int editor_icon_vip_l = 2131231031;
    public static final int editor_icon_vip_s = 2131231032;
    /**
     * The func_guide_ fields start at 2131231106, while the previous field, editor_icon_vip_s, is
     * 2131231032. That leaves the 73 values 2131231033 through 2131231105 unassigned, the widest
     * skip in this part of the table. The four func_guide_ entries themselves are consecutive.
     */
    public static final int func_guide_convert_excel = 2131231106;
    public static final int func_guide_convert_img = 2131231107;
    public static final int func_guide_convert_ppt = 2131231108;
    public static final int func_guide_convert_word = 2131231109;
    public static final int gcm_icon = 2131231119;
    public static final int gcm_icon2 = 2131231120;
    public static final int gdpr_setting_close = 2131231121;
    public static final int gdpr_setting_open = 2131231122;
    public static final int google = 2131231123;
    public static final int google_drive = 2131231124;
    /**
     * The two googleg_ fields, 2131231131 and 2131231132, sort after google_drive because the
     * letter g compares above the underscore. That ordering is why they are numbered after it, at
     * a distance of seven values.
     */
    public static final int googleg_disabled_color_18 = 2131231131;
    public static final int googleg_standard_color_18 = 2131231132;
    /**
     * The four guide_dialog_ fields are consecutive, 2131231137 to 2131231140, and ordered by the
     * word after the prefix: annotate, edit, fill, sign.
     */
    public static final int guide_dialog_annotate_place_holder_img = 2131231137;
    public static final int guide_dialog_edit_place_holder_img = 2131231138;
    public static final int guide_dialog_fill_place_holder_img = 2131231139;
    public static final int guide_dialog_sign_place_holder_img = 2131231140;
    public static final int head_symbol_background = 2131231142;
    public static final int home_red_point = 2131231145;
    public static final int ic_clock_black_24dp = 2131231155;
    public static final int ic_keyboard_black_24dp = 2131231158;
    public static final int ic_mtrl_checked_circle = 2131231160;
    public static final int ic_mtrl_chip_checked_black = 2131231161;
    public static final int ic_mtrl_chip_checked_circle = 2131231162;
    public static final int ic_mtrl_chip_close_circle = 2131231163;
    public static final int ic_notification = 2131231164;
    public static final int icon_with_gradient = 2131231180;
    /**
     * The kspay_ fields form an unbroken run of 18 constants, 2131231201 through 2131231218.
     * layer_list_progress_drawable then continues the count directly at 2131231219.
     */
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
    public static final int list_icon_vip_l = 2131231223;
    public static final int loading_center_background = 2131231228;
    public static final int loading_dialog_background = 2131231229;
    public static final int loading_progress_drawable = 2131231230;
    public static final int login_button_bg = 2131231231;
    public static final int login_button_google_left_bg = 2131231232;
    public static final int login_button_google_right_bg = 2131231233;
    public static final int login_edittext_background_drawable = 2131231234;
    /**
     * The material_ fields form an unbroken run of 10 constants, 2131231235 to 2131231244. They
     * directly follow the login_ group, which ends at 2131231234, so login_ and material_ together
     * make one gap-free stretch from 2131231231.
     */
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
    public static final int me_icon_camera_black = 2131231247;
    /**
     * The messenger_ fields take the nine consecutive values 2131231261 through 2131231269. The
     * previous field, me_icon_camera_black, is 2131231247, leaving 13 values between them without
     * a field.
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
    /**
     * The mtrl_ fields occupy ten consecutive values, 2131231276 through 2131231285. The _dark
     * popup variant sits directly after its plain counterpart because it extends the same name.
     */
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
    public static final int navigation_empty_icon = 2131231288;
    /**
     * The notification_ fields hold 11 names across the 12 values 2131231302 through 2131231313.
     * 2131231310, between notification_icon_background and notification_template_icon_bg, has no
     * field here. The notify_ group then continues directly at 2131231314 and ends at 2131231318.
     */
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
    public static final int one_drive = 2131231321;
    public static final int open_file_snackbars_bottom = 2131231324;
    public static final int path_gallery_arrow = 2131231332;
    /**
     * The pdf_ fields span 2131231383 to 2131231699 but have only 28 names. Large stretches of
     * that range therefore carry no field here, for example 2131231451 and 2131231452 between the
     * _fill and _sign toolbar icons.
     */
    public static final int pdf_bottom_sheet_radius_bg = 2131231383;
    public static final int pdf_editor_home = 2131231445;
    public static final int pdf_editor_index_toolbar_icon_annotate = 2131231446;
    public static final int pdf_editor_index_toolbar_icon_compress = 2131231447;
    public static final int pdf_editor_index_toolbar_icon_convert = 2131231448;
    public static final int pdf_editor_index_toolbar_icon_edit = 2131231449;
    public static final int pdf_editor_index_toolbar_icon_fill = 2131231450;
    public static final int pdf_editor_index_toolbar_icon_sign = 2131231453;
    public static final int pdf_gesture_guide_close = 2131231491;
    public static final int pdf_home_filter_icon = 2131231492;
    public static final int pdf_reader_banner_compress = 2131231594;
    public static final int pdf_reader_banner_extract = 2131231595;
    public static final int pdf_reader_icon_cloud_b = 2131231607;
    public static final int pdf_reader_icon_link_b = 2131231617;
    public static final int pdf_reader_icon_more_01_b = 2131231620;
    public static final int pdf_reader_icon_share_email = 2131231628;
    public static final int pdf_reader_icon_share_whatsapp = 2131231631;
    public static final int pdf_reader_score_bubble = 2131231638;
    public static final int pdf_reader_score_bubble_rtl = 2131231639;
    /**
     * The score emoji fields are ordered by spelling, not by the number word in their names: five
     * is 2131231640, four 2131231641, one 2131231642, three 2131231643 and two 2131231644. The
     * value of emoji_two therefore cannot be reached by adding one to emoji_one.
     */
    public static final int pdf_reader_score_emoji_five = 2131231640;
    public static final int pdf_reader_score_emoji_four = 2131231641;
    public static final int pdf_reader_score_emoji_one = 2131231642;
    public static final int pdf_reader_score_emoji_three = 2131231643;
    public static final int pdf_reader_score_emoji_two = 2131231644;
    public static final int pdf_reader_score_star_normal = 2131231645;
    public static final int pdf_reader_score_star_select = 2131231646;
    public static final int pdf_red_dot_drawable = 2131231647;
    public static final int pdf_share = 2131231660;
    public static final int pdf_wps_cloud_introduction_bg = 2131231699;
    public static final int portrait_layout_bg = 2131231716;
    public static final int premium_icon_arrowright_glod = 2131231728;
    public static final int premium_icon_close = 2131231729;
    public static final int progress_bar_background = 2131231757;
    public static final int progress_bar_bling = 2131231758;
    public static final int progressbar_color = 2131231762;
    public static final int progressbar_progress = 2131231763;
    /**
     * The public_ fields hold 52 names spread over 2131231784 through 2131231873, a range of 90
     * values, so 38 values inside that range belong to none of them. Pairs such as selected and
     * unselected or _up and _bottom are not adjacent when other names sort between them.
     */
    public static final int public_add_icon = 2131231784;
    public static final int public_alert_dialog_background = 2131231785;
    public static final int public_alert_password_icon = 2131231786;
    public static final int public_alert_pd_close = 2131231787;
    public static final int public_alert_pd_open = 2131231788;
    public static final int public_back = 2131231790;
    public static final int public_blue_touch_rectangle = 2131231791;
    public static final int public_button_blue_touch_rectangle = 2131231793;
    public static final int public_checkbox_all_unselect = 2131231794;
    public static final int public_checkbox_rect_selected = 2131231795;
    public static final int public_checkbox_rect_selector = 2131231796;
    public static final int public_checkbox_rect_unselected = 2131231797;
    public static final int public_checkbox_select = 2131231798;
    public static final int public_checkbox_unselect = 2131231799;
    public static final int public_clean = 2131231800;
    public static final int public_close = 2131231801;
    public static final int public_cloud_zallario_button_background = 2131231804;
    public static final int public_cloud_zallario_button_selector = 2131231805;
    public static final int public_color_picker_checked_icon = 2131231807;
    public static final int public_cursor_selector = 2131231811;
    public static final int public_delete_icon = 2131231812;
    public static final int public_dialog_blue_touch_rectangle = 2131231814;
    public static final int public_dialog_btn_vip = 2131231815;
    public static final int public_dialog_msg_close = 2131231817;
    public static final int public_editor_toolbar_search = 2131231819;
    public static final int public_file_icon = 2131231821;
    public static final int public_gray_button_drawable_touch = 2131231826;
    public static final int public_gray_touch_rectangle = 2131231827;
    public static final int public_icon_loading = 2131231830;
    public static final int public_icon_loading_shadow = 2131231831;
    public static final int public_index_top_icon_user = 2131231832;
    public static final int public_large_button_bg = 2131231839;
    public static final int public_list_check_checked = 2131231841;
    public static final int public_list_check_normal = 2131231842;
    public static final int public_list_item_check = 2131231843;
    public static final int public_new_back = 2131231846;
    public static final int public_pdf_log = 2131231847;
    public static final int public_pop_window_bg = 2131231848;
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
    public static final int public_toast_bg = 2131231870;
    public static final int public_toolbar_more = 2131231871;
    public static final int public_toolbar_search = 2131231872;
    public static final int public_unselected_touch_bg_rectangle = 2131231873;
    /**
     * The reader_share_dialog_ fields take the five consecutive values 2131231889 to 2131231893.
     * The reader_theme_ fields resume at 2131231896, skipping two values. Both groups list colour
     * words in alphabetical order, which is why default, gray, green, night and yellow appear in
     * that sequence.
     */
    public static final int reader_share_dialog_default_bg = 2131231889;
    public static final int reader_share_dialog_gray_bg = 2131231890;
    public static final int reader_share_dialog_green_bg = 2131231891;
    public static final int reader_share_dialog_night_bg = 2131231892;
    public static final int reader_share_dialog_yellow_bg = 2131231893;
    public static final int reader_theme_gray_touch = 2131231896;
    public static final int reader_theme_green_touch = 2131231897;
    public static final int reader_theme_night_touch = 2131231898;
    public static final int reader_theme_yellow_touch = 2131231899;
    public static final int red_button_bg = 2131231901;
    public static final int red_round_button_bg = 2131231902;
    public static final int retain_try_button = 2131231903;
    public static final int scan_close = 2131231917;
    public static final int scan_guide = 2131231925;
    public static final int scan_icon_add_photo = 2131231927;
    public static final int scan_icon_checkbox_normal = 2131231937;
    public static final int scan_icon_checkbox_selected = 2131231938;
    public static final int scrollbar_drawable = 2131231952;
    public static final int setting_swith_btn = 2131231955;
    public static final int shape_loading_progressbar_bg = 2131231958;
    public static final int shape_loading_progressbar_progress = 2131231959;
    public static final int shape_progressbar_bg = 2131231960;
    public static final int shape_progressbar_progress = 2131231961;
    /**
     * The share_ fields form an unbroken run of eight constants, 2131231962 through 2131231969.
     * Here too, night variants sit next to their base name only when spelling puts them there.
     */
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
    public static final int test_custom_background = 2131231996;
    public static final int tool_btn_bg_round_night = 2131232004;
    public static final int tool_btn_bg_round_normal = 2131232005;
    public static final int tooltip_frame_dark = 2131232007;
    public static final int tooltip_frame_light = 2131232008;
    /**
     * The touch_ fields run from 2131232009 to 2131232020 with only 2131232016 unused, between
     * touch_bg_toolbar and touch_bottom_bar. The _night variants again sit immediately after their
     * base names.
     */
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
    /**
     * The user_ fields form an unbroken run of 11 constants, 2131232025 to 2131232035. The six
     * user_sign_ names inside it are consecutive from 2131232030.
     */
    public static final int user_about_soft = 2131232025;
    public static final int user_feedback = 2131232026;
    public static final int user_login_more = 2131232027;
    public static final int user_recommend = 2131232028;
    public static final int user_setting = 2131232029;
    public static final int user_sign_background = 2131232030;
    public static final int user_sign_dropbox = 2131232031;
    public static final int user_sign_email = 2131232032;
    public static final int user_sign_facebook = 2131232033;
    public static final int user_sign_google = 2131232034;
    public static final int user_sign_twitter = 2131232035;
    /**
     * wheel at 2131232044 and the three wps_ fields at 2131232045 to 2131232047 close the table.
     * 2131232047 is the largest value in the class. Across the whole span from 2131230728, which
     * covers 1320 values, 898 have no field, since only 422 are declared.
     */
    public static final int wheel = 2131232044;
    public static final int wps_cloud_introduce_button_sign_background = 2131232045;
    public static final int wps_cloud_introduction_icon = 2131232046;
    public static final int wps_cloud_uplod_logo = 2131232047;

    /**
     * A private constructor with an empty body stops any other class from creating an instance. No
     * code in this class calls it.
     */
    private R$drawable() {
    }
}
