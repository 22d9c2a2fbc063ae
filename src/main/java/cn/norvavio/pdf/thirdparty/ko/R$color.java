/*
 * Holds a fixed table of named int constants, one per color name, that other code reads by name
 * instead of writing the raw number. Each of the 402 values is a compile-time constant whose high
 * half is 0x7f06. The values rise strictly in declaration order, which follows the alphabetical
 * order of the names, from 0x7f06000a at the top to 0x7f06050b at the end, with gaps between some
 * neighbours. There is no state, method or call order; reading a static field is the only use.
 * Because the compiler copies constant values into the code that reads them, a change to a value
 * here only takes effect in code recompiled against this class.
 */
package cn.norvavio.pdf.thirdparty.ko;

/**
 * The dollar sign gives this top-level class the same binary name as a nested class named color
 * inside a class R of this package, so the two cannot both exist here. Being final, with only a
 * private constructor, the class can't be subclassed or created, so static field access is the
 * only way to use it.
 */
public final class R$color {
  /**
   * The first run, up to accent_material_light, has no gaps: 27 names on 0x7f06000a through
   * 0x7f060024, since 0x24 minus 0x0a is 26 and counting the start gives 27. Every field is static
   * final and set from a literal, so each can serve as a case label in a switch over an int.
   * Because the values rise strictly, no two labels can collide.
   */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f06000a;
  public static final int abc_background_cache_hint_selector_material_light=0x7f06000b;
  public static final int abc_btn_colored_borderless_text_material=0x7f06000c;
  public static final int abc_btn_colored_text_material=0x7f06000d;
  public static final int abc_color_highlight_material=0x7f06000e;
  public static final int abc_decor_view_status_guard=0x7f06000f;
  public static final int abc_decor_view_status_guard_light=0x7f060010;
  public static final int abc_hint_foreground_material_dark=0x7f060011;
  public static final int abc_hint_foreground_material_light=0x7f060012;
  public static final int abc_primary_text_disable_only_material_dark=0x7f060013;
  public static final int abc_primary_text_disable_only_material_light=0x7f060014;
  public static final int abc_primary_text_material_dark=0x7f060015;
  public static final int abc_primary_text_material_light=0x7f060016;
  public static final int abc_search_url_text=0x7f060017;
  public static final int abc_search_url_text_normal=0x7f060018;
  public static final int abc_search_url_text_pressed=0x7f060019;
  public static final int abc_search_url_text_selected=0x7f06001a;
  public static final int abc_secondary_text_material_dark=0x7f06001b;
  public static final int abc_secondary_text_material_light=0x7f06001c;
  public static final int abc_tint_btn_checkable=0x7f06001d;
  public static final int abc_tint_default=0x7f06001e;
  public static final int abc_tint_edittext=0x7f06001f;
  public static final int abc_tint_seek_thumb=0x7f060020;
  public static final int abc_tint_spinner=0x7f060021;
  public static final int abc_tint_switch_track=0x7f060022;
  public static final int accent_material_dark=0x7f060023;
  public static final int accent_material_light=0x7f060024;
  /**
   * A gap starts here. add_text_bg_night is 0x7f06002c, eight above the previous 0x7f060024, so no
   * name in this table uses 0x25 through 0x2b. Code must never derive one identifier from another
   * by adding an offset, or walk the range assuming each number has a field; either would reach a
   * number no name here holds.
   */
  public static final int add_text_bg_night=0x7f06002c;
  public static final int androidx_core_ripple_material_light=0x7f060031;
  public static final int androidx_core_secondary_text_default_material_light=0x7f060032;
  public static final int annotation_item_layout_bg=0x7f060033;
  public static final int annotation_item_layout_check_line_grey=0x7f060034;
  public static final int annotation_item_layout_color_blue=0x7f060035;
  public static final int annotation_item_layout_color_dark=0x7f060036;
  public static final int annotation_item_layout_color_green=0x7f060037;
  public static final int annotation_item_layout_color_red=0x7f060038;
  public static final int back_feed_button_stroke_color=0x7f060039;
  public static final int background_floating_material_dark=0x7f06003d;
  public static final int background_floating_material_light=0x7f06003e;
  public static final int background_material_dark=0x7f06003f;
  public static final int background_material_light=0x7f060040;
  public static final int black=0x7f060045;
  public static final int bright_foreground_disabled_material_dark=0x7f06004a;
  public static final int bright_foreground_disabled_material_light=0x7f06004b;
  public static final int bright_foreground_inverse_material_dark=0x7f06004c;
  public static final int bright_foreground_inverse_material_light=0x7f06004d;
  public static final int bright_foreground_material_dark=0x7f06004e;
  public static final int bright_foreground_material_light=0x7f06004f;
  public static final int browser_actions_bg_grey=0x7f060050;
  public static final int browser_actions_divider_color=0x7f060051;
  public static final int browser_actions_text_color=0x7f060052;
  public static final int browser_actions_title_color=0x7f060053;
  /**
   * buttonSecondaryColor follows browser_actions_title_color because the ordering compares single
   * characters and u comes after r. Its value 0x7f06005d is ten above the previous 0x7f060053, and
   * buttonSecondaryPressedColor skips 0x5e. A name inserted out of this character order would
   * break the rule that values rise with position.
   */
  public static final int buttonSecondaryColor=0x7f06005d;
  public static final int buttonSecondaryPressedColor=0x7f06005f;
  public static final int button_material_dark=0x7f060063;
  public static final int button_material_light=0x7f060064;
  public static final int cardview_dark_background=0x7f060068;
  public static final int cardview_light_background=0x7f060069;
  public static final int cardview_shadow_end_color=0x7f06006a;
  public static final int cardview_shadow_start_color=0x7f06006b;
  public static final int checkbox_themeable_attribute_color=0x7f06006d;
  public static final int circular_blue=0x7f060071;
  public static final int circular_green=0x7f060072;
  public static final int circular_red=0x7f060073;
  public static final int circular_yellow=0x7f060074;
  /**
   * colorAccent and colorPrimary come before color_white because an uppercase letter (0x41 to
   * 0x5a) sorts before the underscore (0x5f). The step from colorAccent at 0x77 to colorPrimary at
   * 0x98 leaves 32 numbers unused (0x98 minus 0x77 is 33). The step from colorPrimaryDark at 0x99
   * to color_white at 0xcd leaves 51 unused.
   */
  public static final int colorAccent=0x7f060077;
  public static final int colorPrimary=0x7f060098;
  public static final int colorPrimaryDark=0x7f060099;
  public static final int color_white=0x7f0600cd;
  /**
   * The sixteen names sharing this prefix sit on 0x7f0600d9 through 0x7f0600e8 without a hole
   * (0xe8 minus 0xd9 is 15, plus the start). The entry after them continues at 0x7f0600e9, so the
   * seventeen values form one unbroken block even though their prefixes differ.
   */
  public static final int com_facebook_blue=0x7f0600d9;
  public static final int com_facebook_button_background_color=0x7f0600da;
  public static final int com_facebook_button_background_color_disabled=0x7f0600db;
  public static final int com_facebook_button_background_color_pressed=0x7f0600dc;
  public static final int com_facebook_button_send_background_color=0x7f0600dd;
  public static final int com_facebook_button_send_background_color_pressed=0x7f0600de;
  public static final int com_facebook_button_text_color=0x7f0600df;
  public static final int com_facebook_device_auth_text=0x7f0600e0;
  public static final int com_facebook_likeboxcountview_border_color=0x7f0600e1;
  public static final int com_facebook_likeboxcountview_text_color=0x7f0600e2;
  public static final int com_facebook_likeview_text_color=0x7f0600e3;
  public static final int com_facebook_messenger_blue=0x7f0600e4;
  public static final int com_facebook_primary_button_disabled_text_color=0x7f0600e5;
  public static final int com_facebook_primary_button_pressed_text_color=0x7f0600e6;
  public static final int com_facebook_primary_button_text_color=0x7f0600e7;
  public static final int com_facebook_send_button_text_color=0x7f0600e8;
  public static final int com_smart_login_code=0x7f0600e9;
  /**
   * These eleven names take 0x7f0600ec through 0x7f0600f6 with no gap, after 0xea and 0xeb are
   * skipped. A base name and its _default, _disabled, _focused and _pressed forms are separate,
   * unrelated ints. Nothing here links a variant to its base entry, so code that needs a
   * particular state must name that constant itself.
   */
  public static final int common_google_signin_btn_text_dark=0x7f0600ec;
  public static final int common_google_signin_btn_text_dark_default=0x7f0600ed;
  public static final int common_google_signin_btn_text_dark_disabled=0x7f0600ee;
  public static final int common_google_signin_btn_text_dark_focused=0x7f0600ef;
  public static final int common_google_signin_btn_text_dark_pressed=0x7f0600f0;
  public static final int common_google_signin_btn_text_light=0x7f0600f1;
  public static final int common_google_signin_btn_text_light_default=0x7f0600f2;
  public static final int common_google_signin_btn_text_light_disabled=0x7f0600f3;
  public static final int common_google_signin_btn_text_light_focused=0x7f0600f4;
  public static final int common_google_signin_btn_text_light_pressed=0x7f0600f5;
  public static final int common_google_signin_btn_tint=0x7f0600f6;
  /**
   * design_bottom_navigation_shadow_color at 0x7f0600ff is eight above
   * common_google_signin_btn_tint at 0xf6. From here through design_snackbar_background_color at
   * 0x124 the values run without a hole: 38 names, since 0x124 minus 0xff is 37.
   */
  public static final int design_bottom_navigation_shadow_color=0x7f0600ff;
  public static final int design_box_stroke_color=0x7f060100;
  /**
   * The dark and plain design default groups each hold 13 names in the same suffix order, so each
   * dark value sits exactly 13 below its counterpart. For example,
   * design_dark_default_color_background is 0x7f060101 and design_default_color_background is
   * 0x7f06010e, a difference of 0xd. That spacing comes only from the sort order and nothing in
   * the class enforces it, so code must refer to both names rather than add 13.
   */
  public static final int design_dark_default_color_background=0x7f060101;
  public static final int design_dark_default_color_error=0x7f060102;
  public static final int design_dark_default_color_on_background=0x7f060103;
  public static final int design_dark_default_color_on_error=0x7f060104;
  public static final int design_dark_default_color_on_primary=0x7f060105;
  public static final int design_dark_default_color_on_secondary=0x7f060106;
  public static final int design_dark_default_color_on_surface=0x7f060107;
  public static final int design_dark_default_color_primary=0x7f060108;
  public static final int design_dark_default_color_primary_dark=0x7f060109;
  public static final int design_dark_default_color_primary_variant=0x7f06010a;
  public static final int design_dark_default_color_secondary=0x7f06010b;
  public static final int design_dark_default_color_secondary_variant=0x7f06010c;
  public static final int design_dark_default_color_surface=0x7f06010d;
  public static final int design_default_color_background=0x7f06010e;
  public static final int design_default_color_error=0x7f06010f;
  public static final int design_default_color_on_background=0x7f060110;
  public static final int design_default_color_on_error=0x7f060111;
  public static final int design_default_color_on_primary=0x7f060112;
  public static final int design_default_color_on_secondary=0x7f060113;
  public static final int design_default_color_on_surface=0x7f060114;
  public static final int design_default_color_primary=0x7f060115;
  public static final int design_default_color_primary_dark=0x7f060116;
  public static final int design_default_color_primary_variant=0x7f060117;
  public static final int design_default_color_secondary=0x7f060118;
  public static final int design_default_color_secondary_variant=0x7f060119;
  public static final int design_default_color_surface=0x7f06011a;
  public static final int design_error=0x7f06011b;
  public static final int design_fab_shadow_end_color=0x7f06011c;
  public static final int design_fab_shadow_mid_color=0x7f06011d;
  public static final int design_fab_shadow_start_color=0x7f06011e;
  public static final int design_fab_stroke_end_inner_color=0x7f06011f;
  public static final int design_fab_stroke_end_outer_color=0x7f060120;
  public static final int design_fab_stroke_top_inner_color=0x7f060121;
  public static final int design_fab_stroke_top_outer_color=0x7f060122;
  public static final int design_icon_tint=0x7f060123;
  public static final int design_snackbar_background_color=0x7f060124;
  /**
   * The dim_ names start at 0x7f06012c, eight above design_snackbar_background_color at 0x124, so
   * 0x125 through 0x12b are unused. dir_bg_color continues the run at 0x130.
   */
  public static final int dim_foreground_disabled_material_dark=0x7f06012c;
  public static final int dim_foreground_disabled_material_light=0x7f06012d;
  public static final int dim_foreground_material_dark=0x7f06012e;
  public static final int dim_foreground_material_light=0x7f06012f;
  public static final int dir_bg_color=0x7f060130;
  /**
   * edit_cursor_color is 0x7f060159, 41 above dir_bg_color at 0x130, which is the widest gap so
   * far. editor_home_tab_indication_color then skips 0x15a. Holes like these mean a value's
   * distance from the table start tells nothing about its position in the list.
   */
  public static final int edit_cursor_color=0x7f060159;
  public static final int editor_home_tab_indication_color=0x7f06015b;
  public static final int editor_home_tab_line=0x7f06015c;
  public static final int editor_home_tab_text=0x7f06015d;
  public static final int editor_home_tab_text_normal=0x7f06015e;
  public static final int editor_home_text_color=0x7f06015f;
  public static final int error_color_material_dark=0x7f060168;
  public static final int error_color_material_light=0x7f060169;
  /**
   * The values from fcm_test_color through fill_sign_user_background skip only 0x17c, then jump to
   * foreground_material_dark at 0x18f. So the six fill_ names are contiguous at 0x17e through
   * 0x183.
   */
  public static final int fcm_test_color=0x7f06017b;
  public static final int file_filter_no_data_desc=0x7f06017d;
  public static final int fill_login_google_btn=0x7f06017e;
  public static final int fill_login_pic=0x7f06017f;
  public static final int fill_sign_new_count_tip_color=0x7f060180;
  public static final int fill_sign_upgrade_member_color=0x7f060181;
  public static final int fill_sign_upgrade_member_expired_color=0x7f060182;
  public static final int fill_sign_user_background=0x7f060183;
  public static final int foreground_material_dark=0x7f06018f;
  public static final int foreground_material_light=0x7f060190;
  public static final int gdprItemsSpotColor=0x7f060196;
  public static final int gdpr_blue_text_color_selector=0x7f060197;
  public static final int guide_button_color=0x7f06019e;
  public static final int highlighted_text_material_dark=0x7f06019f;
  public static final int highlighted_text_material_light=0x7f0601a0;
  public static final int home_about_bg_color=0x7f0601a1;
  public static final int home_open_path_gallery_txt_color=0x7f0601a3;
  public static final int home_radar_recycle_item_header_bg_color=0x7f0601a7;
  public static final int home_user_text_transparency_color=0x7f0601ad;
  public static final int line_grey=0x7f0601c3;
  public static final int login_line_layout=0x7f0601c8;
  public static final int login_text_color_subtitle=0x7f0601c9;
  public static final int login_user_background_color=0x7f0601ca;
  public static final int main_bg_night=0x7f0601cd;
  public static final int main_bottom_night=0x7f0601ce;
  public static final int main_diver_night=0x7f0601d0;
  public static final int main_recent_gray=0x7f0601d1;
  public static final int main_tab_title_color=0x7f0601d4;
  /**
   * The material_ run holds 34 names on 0x7f0601d6 through 0x7f0601f7 with no hole (0x1f7 minus
   * 0x1d6 is 33). Numeric suffixes sort by character, not by number: material_grey_100 at 0x1dc
   * and material_grey_300 at 0x1dd come before material_grey_50 at 0x1de, because the digit 1 and
   * the digit 3 both sort before 5. So a larger suffix does not mean a larger value.
   */
  public static final int material_blue_grey_800=0x7f0601d6;
  public static final int material_blue_grey_900=0x7f0601d7;
  public static final int material_blue_grey_950=0x7f0601d8;
  public static final int material_cursor_color=0x7f0601d9;
  public static final int material_deep_teal_200=0x7f0601da;
  public static final int material_deep_teal_500=0x7f0601db;
  public static final int material_grey_100=0x7f0601dc;
  public static final int material_grey_300=0x7f0601dd;
  public static final int material_grey_50=0x7f0601de;
  public static final int material_grey_600=0x7f0601df;
  public static final int material_grey_800=0x7f0601e0;
  public static final int material_grey_850=0x7f0601e1;
  public static final int material_grey_900=0x7f0601e2;
  public static final int material_on_background_disabled=0x7f0601e3;
  public static final int material_on_background_emphasis_high_type=0x7f0601e4;
  public static final int material_on_background_emphasis_medium=0x7f0601e5;
  public static final int material_on_primary_disabled=0x7f0601e6;
  public static final int material_on_primary_emphasis_high_type=0x7f0601e7;
  public static final int material_on_primary_emphasis_medium=0x7f0601e8;
  public static final int material_on_surface_disabled=0x7f0601e9;
  public static final int material_on_surface_emphasis_high_type=0x7f0601ea;
  public static final int material_on_surface_emphasis_medium=0x7f0601eb;
  public static final int material_on_surface_stroke=0x7f0601ec;
  public static final int material_slider_active_tick_marks_color=0x7f0601ed;
  public static final int material_slider_active_track_color=0x7f0601ee;
  public static final int material_slider_halo_color=0x7f0601ef;
  public static final int material_slider_inactive_tick_marks_color=0x7f0601f0;
  public static final int material_slider_inactive_track_color=0x7f0601f1;
  public static final int material_slider_thumb_color=0x7f0601f2;
  public static final int material_timepicker_button_background=0x7f0601f3;
  public static final int material_timepicker_button_stroke=0x7f0601f4;
  public static final int material_timepicker_clock_text_color=0x7f0601f5;
  public static final int material_timepicker_clockface=0x7f0601f6;
  public static final int material_timepicker_modebutton_tint=0x7f0601f7;
  /**
   * menu_bg_night at 0x7f0601fa sits between the material_ run and the mtrl_ run. Six numbers
   * before it and seven after it (0x1fb through 0x201) belong to no name here.
   */
  public static final int menu_bg_night=0x7f0601fa;
  /**
   * The mtrl_ run holds 51 names on 0x7f060202 through 0x7f060234 without a gap, since 0x234 minus
   * 0x202 is 50. It is the longest unbroken block in the table. Entries such as the _selector and
   * _ripple names are plain ints like the rest; nothing in this class records what kind of value
   * each identifier refers to.
   */
  public static final int mtrl_btn_bg_color_selector=0x7f060202;
  public static final int mtrl_btn_ripple_color=0x7f060203;
  public static final int mtrl_btn_stroke_color_selector=0x7f060204;
  public static final int mtrl_btn_text_btn_bg_color_selector=0x7f060205;
  public static final int mtrl_btn_text_btn_ripple_color=0x7f060206;
  public static final int mtrl_btn_text_color_disabled=0x7f060207;
  public static final int mtrl_btn_text_color_selector=0x7f060208;
  public static final int mtrl_btn_transparent_bg_color=0x7f060209;
  public static final int mtrl_calendar_item_stroke_color=0x7f06020a;
  public static final int mtrl_calendar_selected_range=0x7f06020b;
  public static final int mtrl_card_view_foreground=0x7f06020c;
  public static final int mtrl_card_view_ripple=0x7f06020d;
  public static final int mtrl_chip_background_color=0x7f06020e;
  public static final int mtrl_chip_close_icon_tint=0x7f06020f;
  public static final int mtrl_chip_surface_color=0x7f060210;
  public static final int mtrl_chip_text_color=0x7f060211;
  public static final int mtrl_choice_chip_background_color=0x7f060212;
  public static final int mtrl_choice_chip_ripple_color=0x7f060213;
  public static final int mtrl_choice_chip_text_color=0x7f060214;
  public static final int mtrl_error=0x7f060215;
  public static final int mtrl_fab_bg_color_selector=0x7f060216;
  public static final int mtrl_fab_icon_text_color_selector=0x7f060217;
  public static final int mtrl_fab_ripple_color=0x7f060218;
  public static final int mtrl_filled_background_color=0x7f060219;
  public static final int mtrl_filled_icon_tint=0x7f06021a;
  public static final int mtrl_filled_stroke_color=0x7f06021b;
  public static final int mtrl_indicator_text_color=0x7f06021c;
  public static final int mtrl_navigation_bar_colored_item_tint=0x7f06021d;
  public static final int mtrl_navigation_bar_colored_ripple_color=0x7f06021e;
  public static final int mtrl_navigation_bar_item_tint=0x7f06021f;
  public static final int mtrl_navigation_bar_ripple_color=0x7f060220;
  public static final int mtrl_navigation_item_background_color=0x7f060221;
  public static final int mtrl_navigation_item_icon_tint=0x7f060222;
  public static final int mtrl_navigation_item_text_color=0x7f060223;
  public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f060224;
  public static final int mtrl_on_surface_ripple_color=0x7f060225;
  public static final int mtrl_outlined_icon_tint=0x7f060226;
  public static final int mtrl_outlined_stroke_color=0x7f060227;
  public static final int mtrl_popupmenu_overlay_color=0x7f060228;
  public static final int mtrl_scrim_color=0x7f060229;
  public static final int mtrl_tabs_colored_ripple_color=0x7f06022a;
  public static final int mtrl_tabs_icon_color_selector=0x7f06022b;
  public static final int mtrl_tabs_icon_color_selector_colored=0x7f06022c;
  public static final int mtrl_tabs_legacy_text_color_selector=0x7f06022d;
  public static final int mtrl_tabs_ripple_color=0x7f06022e;
  public static final int mtrl_text_btn_text_color_selector=0x7f06022f;
  public static final int mtrl_textinput_default_box_stroke_color=0x7f060230;
  public static final int mtrl_textinput_disabled_color=0x7f060231;
  public static final int mtrl_textinput_filled_box_default_background_color=0x7f060232;
  public static final int mtrl_textinput_focused_box_stroke_color=0x7f060233;
  public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060234;
  /**
   * night_ripple at 0x7f060242 follows mtrl_textinput_hovered_box_stroke_color at 0x234 after 13
   * unused numbers. The notification_ names then resume at 0x247 through 0x24a.
   */
  public static final int night_ripple=0x7f060242;
  public static final int night_text_white=0x7f060243;
  public static final int notification_action_color_filter=0x7f060247;
  public static final int notification_icon_bg_color=0x7f060248;
  public static final int notification_logo_color=0x7f060249;
  public static final int notification_material_background_media_default_color=0x7f06024a;
  /**
   * pdf_converter_history_item_progress_text_color at 0x7f060294 is 74 above
   * notification_material_background_media_default_color at 0x24a, so 73 numbers in between are
   * unused. Treating the span between two known values as filled would touch 73 numbers that have
   * no field.
   */
  public static final int pdf_converter_history_item_progress_text_color=0x7f060294;
  public static final int pdf_converter_home_stroke_color=0x7f060295;
  /**
   * The seven pdf_member_ names are contiguous on 0x7f0602d1 through 0x7f0602d7. The neighbouring
   * pdf_progress_bar_ pair at 0x2fe and 0x2ff and the pdf_scan_button_ pair at 0x30c and 0x30d
   * each form a separate two-value block.
   */
  public static final int pdf_member_mine_order_text_color=0x7f0602d1;
  public static final int pdf_member_mine_subscription_price_color=0x7f0602d2;
  public static final int pdf_member_mine_subscription_price_light_red_color=0x7f0602d3;
  public static final int pdf_member_mine_subscription_price_red_color=0x7f0602d4;
  public static final int pdf_member_mine_wps_background_color=0x7f0602d5;
  public static final int pdf_member_mine_wps_background_color_shadow=0x7f0602d6;
  public static final int pdf_member_subscription_name_text_color=0x7f0602d7;
  public static final int pdf_progress_bar_background_color=0x7f0602fe;
  public static final int pdf_progress_bar_foreground_color=0x7f0602ff;
  public static final int pdf_scan_button_selected=0x7f06030c;
  public static final int pdf_scan_button_unselected=0x7f06030d;
  /**
   * The phone_ names run contiguously from 0x7f060326 to 0x7f06032b. phone_home_white_text_color
   * then jumps to 0x332, leaving six numbers unused, so the prefix spans two separate blocks.
   */
  public static final int phone_estimate_text_color=0x7f060326;
  public static final int phone_estimate_text_detail_text_color=0x7f060327;
  public static final int phone_home_item_divide_color=0x7f060328;
  public static final int phone_home_item_divide_color_night=0x7f060329;
  public static final int phone_home_list_view_content_detail_text_color=0x7f06032a;
  public static final int phone_home_list_view_content_tittle_text_color=0x7f06032b;
  public static final int phone_home_white_text_color=0x7f060332;
  /**
   * The four pickerview_ names are contiguous on 0x7f060363 through 0x7f060366. The primary_ names
   * that follow also form one block, eight names on 0x382 through 0x389.
   */
  public static final int pickerview_bg_topbar=0x7f060363;
  public static final int pickerview_timebtn_nor=0x7f060364;
  public static final int pickerview_timebtn_pre=0x7f060365;
  public static final int pickerview_topbar_title=0x7f060366;
  public static final int primary_dark_material_dark=0x7f060382;
  public static final int primary_dark_material_light=0x7f060383;
  public static final int primary_material_dark=0x7f060384;
  public static final int primary_material_light=0x7f060385;
  public static final int primary_text_default_material_dark=0x7f060386;
  public static final int primary_text_default_material_light=0x7f060387;
  public static final int primary_text_disabled_material_dark=0x7f060388;
  public static final int primary_text_disabled_material_light=0x7f060389;
  /**
   * The public_ names span 0x7f060394 to 0x7f06044a, yet only 41 of the 183 numbers in that span
   * belong to a name with this prefix. Holes of one to thirty numbers separate the small blocks,
   * for example from public_single_item_color at 0x408 to public_status_bar at 0x40d.
   */
  public static final int public_alert_dialog_button_color=0x7f060394;
  public static final int public_alert_disenable_color=0x7f060395;
  public static final int public_alert_gray=0x7f060396;
  public static final int public_alert_positive_enable_color=0x7f060397;
  public static final int public_alert_positive_text_color=0x7f060398;
  public static final int public_billing_s4_shadow_color=0x7f06039b;
  public static final int public_button_color=0x7f0603a0;
  public static final int public_checked_disable=0x7f0603a8;
  public static final int public_float_tip_background_color=0x7f0603c0;
  public static final int public_interval_line=0x7f0603d1;
  public static final int public_login_out_color=0x7f0603da;
  public static final int public_main_activity_line_color=0x7f0603db;
  public static final int public_ripple_black_color=0x7f0603fa;
  public static final int public_ripple_white_color=0x7f0603fb;
  public static final int public_selected_touch_bg_color=0x7f060402;
  public static final int public_shadow_color=0x7f060403;
  public static final int public_share_activity_line_color=0x7f060404;
  public static final int public_single_item_color=0x7f060408;
  public static final int public_status_bar=0x7f06040d;
  /**
   * The public_theme_ block is the largest unbroken part of this prefix: 14 names on 0x7f060414
   * through 0x7f060421. public_theme_while_bg keeps its name as written and closes the block. The
   * next name, public_toolbar_title_color, lands 30 higher at 0x43f.
   */
  public static final int public_theme_black=0x7f060414;
  public static final int public_theme_blue_select=0x7f060415;
  public static final int public_theme_blue_unselect=0x7f060416;
  public static final int public_theme_bt_color=0x7f060417;
  public static final int public_theme_disable_color=0x7f060418;
  public static final int public_theme_fill_bg=0x7f060419;
  public static final int public_theme_fill_select=0x7f06041a;
  public static final int public_theme_gray=0x7f06041b;
  public static final int public_theme_gray_area=0x7f06041c;
  public static final int public_theme_gray_line=0x7f06041d;
  public static final int public_theme_light_grey=0x7f06041e;
  public static final int public_theme_red_select=0x7f06041f;
  public static final int public_theme_red_unselect=0x7f060420;
  public static final int public_theme_while_bg=0x7f060421;
  public static final int public_toolbar_title_color=0x7f06043f;
  public static final int public_unselected_border_color=0x7f060440;
  public static final int public_unselected_touch_bg_color=0x7f060441;
  public static final int public_wps_cloud_segmentation_color=0x7f06044a;
  public static final int radiobutton_themeable_attribute_color=0x7f060453;
  /**
   * reader_icon_night_color at 0x7f060454 and the twelve reader_theme_ names after it form 13
   * contiguous values up to 0x460. Each _line name is its own constant, and nothing ties it to the
   * color name before it.
   */
  public static final int reader_icon_night_color=0x7f060454;
  public static final int reader_theme_default=0x7f060455;
  public static final int reader_theme_gray=0x7f060456;
  public static final int reader_theme_green=0x7f060457;
  public static final int reader_theme_green_line=0x7f060458;
  public static final int reader_theme_lager_default_line=0x7f060459;
  public static final int reader_theme_lager_other_line=0x7f06045a;
  public static final int reader_theme_night=0x7f06045b;
  public static final int reader_theme_night_line=0x7f06045c;
  public static final int reader_theme_night_text_color=0x7f06045d;
  public static final int reader_theme_normal_text_color=0x7f06045e;
  public static final int reader_theme_yellow=0x7f06045f;
  public static final int reader_theme_yellow_line=0x7f060460;
  /**
   * The next six values show how gaps and runs mix: ripple_ at 0x46c and 0x46d, search_background
   * at 0x476, then the four secondary_text_ names contiguous on 0x47d through 0x480.
   */
  public static final int ripple_material_dark=0x7f06046c;
  public static final int ripple_material_light=0x7f06046d;
  public static final int search_background=0x7f060476;
  public static final int secondary_text_default_material_dark=0x7f06047d;
  public static final int secondary_text_default_material_light=0x7f06047e;
  public static final int secondary_text_disabled_material_dark=0x7f06047f;
  public static final int secondary_text_disabled_material_light=0x7f060480;
  public static final int shadow_color=0x7f060483;
  public static final int shadow_color_menu=0x7f060484;
  /**
   * sign_black at 0x485 and sign_blue at 0x486 are adjacent, but sign_red at 0x488 skips 0x487.
   * The four sign_user_ names then continue without a hole to 0x48c.
   */
  public static final int sign_black=0x7f060485;
  public static final int sign_blue=0x7f060486;
  public static final int sign_red=0x7f060488;
  public static final int sign_user_edit_stroke=0x7f060489;
  public static final int sign_user_login_color=0x7f06048a;
  public static final int sign_user_text_color=0x7f06048b;
  public static final int sign_user_un_login_color=0x7f06048c;
  public static final int splash_second_text_color=0x7f06048f;
  public static final int splash_white=0x7f060490;
  public static final int subscribe_page_bg_color=0x7f06049d;
  /**
   * The six switch_thumb_ names run without a hole from 0x4a0 to 0x4a5. They continue into
   * tab_checked at 0x4a6 and tab_red_checked at 0x4a7. tab_unchecked then skips 0x4a8 and lands on
   * 0x4a9.
   */
  public static final int switch_thumb_disabled_material_dark=0x7f0604a0;
  public static final int switch_thumb_disabled_material_light=0x7f0604a1;
  public static final int switch_thumb_material_dark=0x7f0604a2;
  public static final int switch_thumb_material_light=0x7f0604a3;
  public static final int switch_thumb_normal_material_dark=0x7f0604a4;
  public static final int switch_thumb_normal_material_light=0x7f0604a5;
  public static final int tab_checked=0x7f0604a6;
  public static final int tab_red_checked=0x7f0604a7;
  public static final int tab_unchecked=0x7f0604a9;
  /**
   * The two test_mtrl_calendar_ names are ordinary public constants at 0x4b2 and 0x4b3. Their
   * prefix changes nothing in how they are declared or reached.
   */
  public static final int test_mtrl_calendar_day=0x7f0604b2;
  public static final int test_mtrl_calendar_day_selected=0x7f0604b3;
  /**
   * text_color at 0x7f0604bb and text_disable_color at 0x4c8 are 13 apart. text_h1_color through
   * text_h5_color take 0x4c9 to 0x4cd, and text_h_color comes after them at 0x4ce because the
   * underscore (0x5f) sorts after the digits 1 through 5 (0x31 to 0x35).
   */
  public static final int text_color=0x7f0604bb;
  public static final int text_disable_color=0x7f0604c8;
  public static final int text_h1_color=0x7f0604c9;
  public static final int text_h2_color=0x7f0604ca;
  public static final int text_h3_color=0x7f0604cb;
  public static final int text_h4_color=0x7f0604cc;
  public static final int text_h5_color=0x7f0604cd;
  public static final int text_h_color=0x7f0604ce;
  public static final int text_hint_color=0x7f0604cf;
  public static final int text_member_color=0x7f0604d0;
  public static final int thick_line_color=0x7f0604d1;
  public static final int tip_night=0x7f0604d4;
  /**
   * The three tool_night_ names, the two tooltip_background_ names and transparent together form
   * one contiguous block of six values, 0x4da through 0x4df. It follows tip_night at 0x4d4.
   */
  public static final int tool_night_bg_color=0x7f0604da;
  public static final int tool_night_text_color=0x7f0604db;
  public static final int tool_night_text_color_two=0x7f0604dc;
  public static final int tooltip_background_dark=0x7f0604dd;
  public static final int tooltip_background_light=0x7f0604de;
  public static final int transparent=0x7f0604df;
  /**
   * white at 0x7f060504 is 37 above transparent at 0x4df. The last two names end the table at
   * 0x7f06050b, its largest value. Values from 0x7f06000a to 0x7f06050b are not all assigned here,
   * so being inside that range does not mean a number belongs to a name in this class.
   */
  public static final int white=0x7f060504;
  public static final int wps_cloud_reader_title_background=0x7f06050a;
  public static final int wps_cloud_setting_introduction=0x7f06050b;

  /**
   * Being the only constructor, this private one replaces the implicit public one. Only code
   * inside this class could call it, and none does, so no instance is ever created.
   */
  private R$color() {}
}
