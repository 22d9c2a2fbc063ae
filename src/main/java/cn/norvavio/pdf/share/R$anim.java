/*
 * Holds int constants that name animation resources, one per field, in a class that cannot be
 * instantiated, so callers refer to them as R$anim.name. Nothing here runs. Each value is a
 * compile-time constant, so Java copies it into any class that reads it, and a changed value only
 * takes effect once those callers are recompiled.
 */
package cn.norvavio.pdf.share;

/**
 * Values are unique within the class and mostly rise in the listed order, but the sequence has
 * holes. For example, it jumps from 2130772005 at design_snackbar_out to 2130772008 at
 * file_redar_activity_anim_enter, so any new value must stay clear of every existing one.
 */
public final class R$anim {
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int action_dialog_alpha_in = 2130771980;
    public static final int action_dialog_alpha_out = 2130771981;
    public static final int action_sheet_dialog_in = 2130771982;
    public static final int action_sheet_dialog_out = 2130771983;
    public static final int activity_bottom_enter = 2130771984;
    public static final int activity_bottom_exit = 2130771985;
    /**
     * The twelve checkbox and radio entries below hold the consecutive values 2130771986 to
     * 2130771997. They form four sets of three: to-checked, to-unchecked, to-off and to-on.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771986;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771987;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771989;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771990;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771992;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771993;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771995;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771996;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771997;
    /**
     * The corner entries pair up by name. The close_* entries run from 2130771998 to 2130772001
     * and the open_* entries from 2130772016 to 2130772019, so each corner appears once in each
     * set.
     */
    public static final int close_bottom_left = 2130771998;
    public static final int close_bottom_right = 2130771999;
    public static final int close_top_left = 2130772000;
    public static final int close_top_right = 2130772001;
    public static final int design_bottom_sheet_slide_in = 2130772002;
    public static final int design_bottom_sheet_slide_out = 2130772003;
    public static final int design_snackbar_in = 2130772004;
    public static final int design_snackbar_out = 2130772005;
    public static final int file_redar_activity_anim_enter = 2130772008;
    public static final int file_redar_activity_anim_exit = 2130772009;
    public static final int fragment_fast_out_extra_slow_in = 2130772010;
    public static final int mtrl_bottom_sheet_slide_in = 2130772013;
    public static final int mtrl_bottom_sheet_slide_out = 2130772014;
    public static final int mtrl_card_lowers_interpolator = 2130772015;
    public static final int open_bottom_left = 2130772016;
    public static final int open_bottom_right = 2130772017;
    public static final int open_top_left = 2130772018;
    public static final int open_top_right = 2130772019;
    /**
     * Source order is not numeric order here. The pop_dialog entries hold 2130772027 to
     * 2130772030, while the phone_public_switch_view entries listed after them hold the lower
     * values 2130772023 to 2130772026. Lookups use only the value, so reordering these lines
     * changes nothing.
     */
    public static final int pop_dialog_bottom_in = 2130772027;
    public static final int pop_dialog_bottom_out = 2130772028;
    public static final int pop_dialog_in = 2130772029;
    public static final int pop_dialog_out = 2130772030;
    public static final int phone_public_switch_view_left_in = 2130772023;
    public static final int phone_public_switch_view_left_out = 2130772024;
    public static final int phone_public_switch_view_right_in = 2130772025;
    public static final int phone_public_switch_view_right_out = 2130772026;
    public static final int push_bottom_in = 2130772031;
    public static final int push_bottom_out = 2130772032;
    public static final int push_left_in = 2130772033;
    public static final int push_left_out = 2130772034;
    public static final int push_right_in = 2130772035;
    public static final int push_right_out = 2130772036;
    public static final int voice_button_anim = 2130772040;
    public static final int voice_button_exit_anim = 2130772041;
    public static final int voice_button_in_anim = 2130772042;

    /**
     * The private constructor keeps the class from being instantiated, so only its static fields
     * are read.
     */
    private R$anim() {
    }

}
