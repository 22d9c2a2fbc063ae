/*
 * Holds named integer identifiers for drawable resources, so other code can refer to an image,
 * shape, selector or animation by a field instead of a raw number. The class has no behaviour, and
 * a private constructor keeps it from being instantiated. Most fields get their value in the
 * declaration and are compile-time constants. Five near the end are left blank and filled by the
 * static initializer, which makes them ordinary reads at run time. Numeric values rise in the same
 * order as the alphabetical names, and the late-assigned five fill holes in that sequence.
 */
package cn.norvavio.kspaybase;

/**
 * The class is final, so no subclass can add or shadow identifiers. Every member below is a public
 * static final int, so callers write R$drawable.name without needing an instance.
 */
public final class R$drawable {
    /**
     * The abc_ identifiers are consecutive: this one is 2131230728, the next is 2131230729, and
     * the run goes up by one per name through 2131230806. Any value added by hand must not repeat
     * an existing one, or two names would denote the same number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    /**
     * Each _anim variant comes right after its static counterpart (2131230731 then 2131230732), so
     * name order and numeric order stay the same.
     */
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
     * The sequence jumps here from 2131230806 to 2131230838. Neighbouring names need not have
     * neighbouring numbers; only the ascending order is kept.
     */
    public static final int avd_hide_password = 2131230838;
    public static final int avd_show_password = 2131230839;
    public static final int btn_checkbox_checked_mtrl = 2131230862;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230863;
    public static final int btn_checkbox_unchecked_mtrl = 2131230864;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230865;
    public static final int btn_radio_off_mtrl = 2131230867;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230868;
    public static final int btn_radio_on_mtrl = 2131230869;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230870;
    /**
     * Despite their color_ prefix, these are drawable identifiers. They share the numbering of the
     * images around them (2131230897, then 2131230930).
     */
    public static final int color_alpha_00 = 2131230897;
    public static final int color_white = 2131230930;
    public static final int design_fab_background = 2131230994;
    public static final int design_ic_visibility = 2131230995;
    public static final int design_ic_visibility_off = 2131230996;
    public static final int design_password_eye = 2131230997;
    public static final int design_snackbar_background = 2131230998;
    /**
     * The ic_ entries are sparse: 2131231155, then 2131231158, then 2131231160 through 2131231163.
     * This shows again that gaps are normal in this table.
     */
    public static final int ic_clock_black_24dp = 2131231155;
    public static final int ic_keyboard_black_24dp = 2131231158;
    public static final int ic_mtrl_checked_circle = 2131231160;
    public static final int ic_mtrl_chip_checked_black = 2131231161;
    public static final int ic_mtrl_chip_checked_circle = 2131231162;
    public static final int ic_mtrl_chip_close_circle = 2131231163;
    /**
     * This kspay_ run starts at 2131231202 and skips 2131231208. Both 2131231208 and the value
     * just below the run, 2131231201, belong to blank finals further down that the static block
     * assigns.
     */
    public static final int kspay_phone_public_back_white_icon = 2131231202;
    public static final int kspay_phone_public_premium_download_button_blue_bg = 2131231203;
    public static final int kspay_phone_public_top_shadow = 2131231204;
    public static final int kspay_premium_icon = 2131231205;
    public static final int kspay_premium_pay_logo_bg = 2131231206;
    public static final int kspay_pub_404_no_internet = 2131231207;
    public static final int kspay_public_abroad_loading_logo = 2131231209;
    public static final int kspay_public_borderless_button_text_selector = 2131231210;
    public static final int kspay_public_first_start_webview_back_selected_bg = 2131231211;
    public static final int kspay_public_first_start_webview_back_selector = 2131231212;
    public static final int kspay_public_pay_failed_icon = 2131231213;
    public static final int kspay_public_pay_success_icon = 2131231214;
    public static final int kspay_public_top_shadow = 2131231215;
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
    /**
     * The mtrl_ names follow the material_ block, starting at 2131231276 after material_ ends at
     * 2131231244. They are consecutive through 2131231285.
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
     * Within the notification_ group, the values skip 2131231310 between
     * notification_icon_background and notification_template_icon_bg. They also skip 2131231314
     * and 2131231315 before notify_panel_notification_icon_bg.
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
    public static final int notify_panel_notification_icon_bg = 2131231316;
    /**
     * This entry is far from its neighbour (2131231996 after 2131231316). Only the ascending order
     * carries over from name to number, not the spacing.
     */
    public static final int test_custom_background = 2131231996;
    public static final int tooltip_frame_dark = 2131232007;
    public static final int tooltip_frame_light = 2131232008;
    /**
     * These five are declared without a value, so they are blank finals. Java requires the static
     * initializer to assign each of them exactly once. Because they are not compile-time
     * constants, code that reads them loads the value at run time instead of having it copied in
     * at compile time. They also cannot be used as case labels in a switch statement.
     */
    public static final int kspay_phone_public_back_black_icon;
    public static final int kspay_pub_nav_back;
    public static final int kspay_webview_black_progressbar;
    public static final int kspay_webview_default;
    public static final int kspay_webview_progressbar;

    /**
     * The constructor is private and empty, so this holder cannot be instantiated from outside.
     * The class offers nothing through an instance anyway.
     */
    private R$drawable() {
    }

    static {
        // This block runs once, when the class is initialized. That happens on the first read of
        // one of the five blank finals. Reading a compile-time constant above does not trigger it,
        // because that value is already compiled into the reading code.
        kspay_phone_public_back_black_icon = 2131231201;
        // The value 2131231208 fills the hole between kspay_pub_404_no_internet (2131231207) and
        // kspay_public_abroad_loading_logo (2131231209), so numeric order still follows name
        // order.
        kspay_pub_nav_back = 2131231208;
        // These three take 2131231216 to 2131231218. They continue directly after
        // kspay_public_top_shadow at 2131231215 and stay below material_cursor_drawable at
        // 2131231235.
        kspay_webview_black_progressbar = 2131231216;
        kspay_webview_default = 2131231217;
        kspay_webview_progressbar = 2131231218;
    }
}
