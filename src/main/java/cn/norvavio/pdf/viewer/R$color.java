/*
 * Maps each color name to a fixed int identifier, with one public static final field per name, so
 * other code can refer to a color through a checked symbol instead of a bare number. Every value
 * shares the upper half 0x7f06, and the lower half runs from 0x0000 for ETMainColor up to 0x050d
 * for yellow. Values mostly rise with the names in character-code order, though a few steps are
 * larger than one and one pair near the end is swapped. Most fields get their value as a constant
 * expression on the declaration. Twenty-nine are blank finals that the static initializer at the
 * bottom fills when the class is first initialized. The private constructor keeps the class from
 * being instantiated, so the fields are the whole content.
 */
package cn.norvavio.pdf.viewer;

/**
 * The class is final and holds only static fields, so it cannot be subclassed and carries no
 * per-instance state. Because the values rise through the file, no two fields hold the same
 * number, so comparing two of these ints with == tells whether they name the same entry.
 */
public final class R$color {
  /**
   * This field opens the sequence at 0x7f060000. Across most of the table each field is the one
   * above plus one, so ETNavBackgroundColor is 0x7f060001 and PDFMainColor is 0x7f060002. Because
   * this is a constant variable, Java copies its value into any class that uses it when that class
   * is compiled. Changing the literal here therefore has no effect on such a class until it is
   * compiled again.
   */
  public static final int ETMainColor = 0x7f060000;

  public static final int ETNavBackgroundColor = 0x7f060001;

  public static final int PDFMainColor = 0x7f060002;

  public static final int PDFNavBackgroundColor = 0x7f060003;

  public static final int WPPBackgroundColor = 0x7f060004;

  public static final int WPPMainColor = 0x7f060005;

  public static final int WPPNavBackgroundColor = 0x7f060006;

  /**
   * This field has no initializer; the static block below gives it its value exactly once. As a
   * blank final it is not a constant variable, so it cannot serve as a case label in a switch.
   * Code that uses it reads the field from this class at run time instead of carrying a copied
   * number.
   */
  public static final int WPPPadEditModeBackgroundColor;

  public static final int WPSMainColor = 0x7f060008;

  public static final int WPSNavBackgroundColor = 0x7f060009;

  /**
   * The names that start with an uppercase letter take 0x7f060000 through 0x7f060009 because
   * uppercase letters come before lowercase ones in character-code order. This field, the first
   * lowercase-initial name, follows at 0x7f06000a, exactly one above the last uppercase entry.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f06000a;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f06000b;

  public static final int abc_btn_colored_borderless_text_material = 0x7f06000c;

  public static final int abc_btn_colored_text_material = 0x7f06000d;

  public static final int abc_color_highlight_material = 0x7f06000e;

  public static final int abc_decor_view_status_guard = 0x7f06000f;

  public static final int abc_decor_view_status_guard_light = 0x7f060010;

  public static final int abc_hint_foreground_material_dark = 0x7f060011;

  public static final int abc_hint_foreground_material_light = 0x7f060012;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060013;

  public static final int abc_primary_text_disable_only_material_light = 0x7f060014;

  public static final int abc_primary_text_material_dark = 0x7f060015;

  public static final int abc_primary_text_material_light = 0x7f060016;

  public static final int abc_search_url_text = 0x7f060017;

  public static final int abc_search_url_text_normal = 0x7f060018;

  public static final int abc_search_url_text_pressed = 0x7f060019;

  public static final int abc_search_url_text_selected = 0x7f06001a;

  public static final int abc_secondary_text_material_dark = 0x7f06001b;

  public static final int abc_secondary_text_material_light = 0x7f06001c;

  public static final int abc_tint_btn_checkable = 0x7f06001d;

  public static final int abc_tint_default = 0x7f06001e;

  public static final int abc_tint_edittext = 0x7f06001f;

  public static final int abc_tint_seek_thumb = 0x7f060020;

  public static final int abc_tint_spinner = 0x7f060021;

  public static final int abc_tint_switch_track = 0x7f060022;

  public static final int accent_material_dark = 0x7f060023;

  public static final int accent_material_light = 0x7f060024;

  public static final int action_button_color = 0x7f060025;

  public static final int active_state_submit_button = 0x7f060026;

  public static final int ad_background_color_gray = 0x7f060027;

  public static final int ad_background_color_white = 0x7f060028;

  public static final int ad_body_color = 0x7f060029;

  public static final int ad_frame_line_color = 0x7f06002a;

  public static final int ad_text_color = 0x7f06002b;

  public static final int add_text_bg_night = 0x7f06002c;

  public static final int alpha_black = 0x7f06002d;

  public static final int alpha_cinnabar = 0x7f06002e;

  public static final int alpha_cyan_blue = 0x7f06002f;

  public static final int alpha_gray = 0x7f060030;

  public static final int androidx_core_ripple_material_light = 0x7f060031;

  public static final int androidx_core_secondary_text_default_material_light = 0x7f060032;

  public static final int annotation_item_layout_bg = 0x7f060033;

  public static final int annotation_item_layout_check_line_grey = 0x7f060034;

  public static final int annotation_item_layout_color_blue = 0x7f060035;

  public static final int annotation_item_layout_color_dark = 0x7f060036;

  public static final int annotation_item_layout_color_green = 0x7f060037;

  public static final int annotation_item_layout_color_red = 0x7f060038;

  public static final int back_feed_button_stroke_color = 0x7f060039;

  public static final int back_net_banking = 0x7f06003a;

  public static final int backgroundColor = 0x7f06003b;

  public static final int backgroundHighLightColor = 0x7f06003c;

  public static final int background_floating_material_dark = 0x7f06003d;

  public static final int background_floating_material_light = 0x7f06003e;

  public static final int background_material_dark = 0x7f06003f;

  public static final int background_material_light = 0x7f060040;

  public static final int bannerBackgroundColor = 0x7f060041;

  public static final int banner_2_call_to_action_color = 0x7f060042;

  public static final int banner_call_to_action_background = 0x7f060043;

  public static final int banner_call_to_action_color = 0x7f060044;

  /**
   * black is declared without a value and assigned in the static block. A blank final cannot
   * appear in an annotation element value, because Java requires a constant expression there. Only
   * the initialized fields around it can be used in that way.
   */
  public static final int black;

  /**
   * The value here is 0x7f060047, two above black's 0x7f060045, so the step from one field to the
   * next is not always one. Look each identifier up by its own field rather than by adding an
   * offset to a neighbor.
   */
  public static final int boldLineColor = 0x7f060047;

  public static final int borderLineColor = 0x7f060048;

  /**
   * The value jumps from 0x7f060048 on borderLineColor to 0x7f06004a here. This is another place
   * where a neighbor plus one gives the wrong field.
   */
  public static final int bright_foreground_disabled_material_dark = 0x7f06004a;

  public static final int bright_foreground_disabled_material_light = 0x7f06004b;

  public static final int bright_foreground_inverse_material_dark = 0x7f06004c;

  public static final int bright_foreground_inverse_material_light = 0x7f06004d;

  public static final int bright_foreground_material_dark = 0x7f06004e;

  public static final int bright_foreground_material_light = 0x7f06004f;

  public static final int browser_actions_bg_grey = 0x7f060050;

  public static final int browser_actions_divider_color = 0x7f060051;

  public static final int browser_actions_text_color = 0x7f060052;

  public static final int browser_actions_title_color = 0x7f060053;

  public static final int buttonCommonGoldPremiumColor = 0x7f060054;

  public static final int buttonCommonWhiteVipColor = 0x7f060055;

  public static final int buttonFourthColor = 0x7f060056;

  public static final int buttonFourthDisableColor = 0x7f060057;

  public static final int buttonFourthPressedColor = 0x7f060058;

  public static final int buttonMainColor = 0x7f060059;

  public static final int buttonMainDisableColor = 0x7f06005a;

  public static final int buttonMainPressedColor = 0x7f06005b;

  public static final int buttonRippleColor = 0x7f06005c;

  public static final int buttonSecondaryColor = 0x7f06005d;

  public static final int buttonSecondaryDisableColor = 0x7f06005e;

  public static final int buttonSecondaryPressedColor = 0x7f06005f;

  public static final int buttonThirdColor = 0x7f060060;

  public static final int buttonThirdDisableColor = 0x7f060061;

  public static final int buttonThirdPressedColor = 0x7f060062;

  public static final int button_material_dark = 0x7f060063;

  public static final int button_material_light = 0x7f060064;

  public static final int c535252 = 0x7f060065;

  /**
   * The step from c535252 at 0x7f060065 to this field at 0x7f060068 is three. Arithmetic across
   * this point lands on values no field in this table holds.
   */
  public static final int cardview_dark_background = 0x7f060068;

  public static final int cardview_light_background = 0x7f060069;

  public static final int cardview_shadow_end_color = 0x7f06006a;

  public static final int cardview_shadow_start_color = 0x7f06006b;

  public static final int cellSelectedColor = 0x7f06006c;

  public static final int checkbox_themeable_attribute_color = 0x7f06006d;

  public static final int cinnabar = 0x7f06006e;

  /**
   * cinnabar holds 0x7f06006e and this field holds 0x7f060070, so the step here is two.
   */
  public static final int circle_progress_bar_bg = 0x7f060070;

  public static final int circular_blue = 0x7f060071;

  public static final int circular_green = 0x7f060072;

  public static final int circular_red = 0x7f060073;

  public static final int circular_yellow = 0x7f060074;

  public static final int clickEffectColor = 0x7f060075;

  public static final int cloud_prilaria_list_view_content_tittle_text_color = 0x7f060076;

  /**
   * colorAccent is a blank final, assigned in the static block. Reading a constant variable such
   * as cloud_prilaria_list_view_content_tittle_text_color from another class does not initialize
   * this class. Reading colorAccent does, because its value only exists once the static block has
   * run.
   */
  public static final int colorAccent;

  public static final int colorActivated = 0x7f060078;

  public static final int colorAppbarBG = 0x7f060079;

  public static final int colorBackground = 0x7f06007a;

  public static final int colorBadgeRed = 0x7f06007b;

  public static final int colorBorderLine = 0x7f06007c;

  public static final int colorBottomSheetBG = 0x7f06007d;

  public static final int colorBottomTabBG = 0x7f06007e;

  public static final int colorButtonNormal = 0x7f06007f;

  public static final int colorCardBG = 0x7f060080;

  public static final int colorCardSelectBG = 0x7f060081;

  public static final int colorChipsBG = 0x7f060082;

  public static final int colorChipsBorderLine = 0x7f060083;

  public static final int colorChipsSelectBG = 0x7f060084;

  public static final int colorControlHighlight = 0x7f060085;

  public static final int colorDarkGoldPremiumBackground = 0x7f060086;

  public static final int colorDialogBG = 0x7f060087;

  public static final int colorDivider = 0x7f060088;

  public static final int colorDrawBG = 0x7f060089;

  public static final int colorError = 0x7f06008a;

  public static final int colorFabBG = 0x7f06008b;

  public static final int colorFabIcon = 0x7f06008c;

  public static final int colorFabShadow = 0x7f06008d;

  public static final int colorFabSubBG = 0x7f06008e;

  public static final int colorFabSubIcon = 0x7f06008f;

  public static final int colorForeground = 0x7f060090;

  public static final int colorFourth = 0x7f060091;

  public static final int colorLightGoldPremiumBackground = 0x7f060092;

  public static final int colorLink = 0x7f060093;

  public static final int colorListSelectBG = 0x7f060094;

  public static final int colorMaskBG = 0x7f060095;

  public static final int colorMenuBG = 0x7f060096;

  public static final int colorNotificationBG = 0x7f060097;

  public static final int colorPrimary = 0x7f060098;

  public static final int colorPrimaryDark = 0x7f060099;

  public static final int colorProgressBarBG = 0x7f06009a;

  public static final int colorProgressBorderLine = 0x7f06009b;

  public static final int colorQrcodeBackground = 0x7f06009c;

  public static final int colorQrcodePanel = 0x7f06009d;

  public static final int colorQrcodeTips = 0x7f06009e;

  public static final int colorSearchbarBG = 0x7f06009f;

  public static final int colorSecondary = 0x7f0600a0;

  public static final int colorSubBackground = 0x7f0600a1;

  public static final int colorTertiary = 0x7f0600a2;

  public static final int colorThirdBackground = 0x7f0600a3;

  public static final int colorToolbarBG = 0x7f0600a4;

  public static final int colorTransparent = 0x7f0600a5;

  public static final int colorWarning = 0x7f0600a6;

  /**
   * This field follows colorWarning (0x7f0600a6) at 0x7f0600a7 because the underscore's character
   * code lies above every uppercase letter, so colorW… sorts before color_…. For the same reason
   * colorfulBackgroundColor, at 0x7f0600d8, comes after every color_ name: lowercase letters sit
   * above the underscore.
   */
  public static final int color_00b9f5 = 0x7f0600a7;

  public static final int color_696E78 = 0x7f0600a8;

  public static final int color_9b9b9b = 0x7f0600a9;

  /**
   * color_alpha_20_back has no initializer and is set in the static block. It cannot be combined
   * into another constant expression; for example, a static final int declared as this plus one
   * would not count as a constant either.
   */
  public static final int color_alpha_20_back;

  public static final int color_alpha_20_white = 0x7f0600ab;

  public static final int color_alpha_40_black = 0x7f0600ac;

  public static final int color_alpha_40_white = 0x7f0600ad;

  public static final int color_alpha_66_back = 0x7f0600ae;

  public static final int color_alpha_70 = 0x7f0600af;

  public static final int color_alpha_80_white = 0x7f0600b0;

  public static final int color_b9b9b9 = 0x7f0600b1;

  public static final int color_black = 0x7f0600b2;

  public static final int color_black_mask = 0x7f0600b3;

  public static final int color_button_pressed = 0x7f0600b4;

  public static final int color_document_list_selected = 0x7f0600b5;

  public static final int color_f2f2f2 = 0x7f0600b6;

  public static final int color_f5f5f5 = 0x7f0600b7;

  public static final int color_f8f8f8 = 0x7f0600b8;

  public static final int color_f9f9f9 = 0x7f0600b9;

  public static final int color_function_card_bg_1 = 0x7f0600ba;

  public static final int color_function_card_bg_2 = 0x7f0600bb;

  public static final int color_function_card_bg_3 = 0x7f0600bc;

  public static final int color_function_card_bg_4 = 0x7f0600bd;

  public static final int color_gray = 0x7f0600be;

  public static final int color_gray_f7 = 0x7f0600bf;

  public static final int color_gray_text = 0x7f0600c0;

  public static final int color_graypoint_background = 0x7f0600c1;

  public static final int color_grey_50 = 0x7f0600c2;

  public static final int color_icon_gray = 0x7f0600c3;

  public static final int color_picker_divider_dark = 0x7f0600c4;

  public static final int color_picker_divider_light = 0x7f0600c5;

  public static final int color_texthint = 0x7f0600c6;

  public static final int color_translucent_dialog = 0x7f0600c7;

  public static final int color_watermark_0 = 0x7f0600c8;

  public static final int color_watermark_1 = 0x7f0600c9;

  public static final int color_watermark_2 = 0x7f0600ca;

  public static final int color_watermark_3 = 0x7f0600cb;

  public static final int color_watermark_spread_selected = 0x7f0600cc;

  public static final int color_white = 0x7f0600cd;

  public static final int color_writer_audio_comment_bg = 0x7f0600ce;

  public static final int color_writer_audio_comment_divider = 0x7f0600cf;

  public static final int color_writer_audio_comment_text = 0x7f0600d0;

  public static final int color_writer_audio_comment_time = 0x7f0600d1;

  public static final int color_writer_audio_comment_user_name = 0x7f0600d2;

  public static final int color_writer_popballoon_bg = 0x7f0600d3;

  public static final int color_writer_popballoon_bg_item = 0x7f0600d4;

  public static final int color_writer_popballoon_bg_trans = 0x7f0600d5;

  public static final int color_writer_popballoon_stroke = 0x7f0600d6;

  public static final int color_yellow = 0x7f0600d7;

  public static final int colorfulBackgroundColor = 0x7f0600d8;

  public static final int com_facebook_blue = 0x7f0600d9;

  public static final int com_facebook_button_background_color = 0x7f0600da;

  public static final int com_facebook_button_background_color_disabled = 0x7f0600db;

  public static final int com_facebook_button_background_color_pressed = 0x7f0600dc;

  public static final int com_facebook_button_send_background_color = 0x7f0600dd;

  public static final int com_facebook_button_send_background_color_pressed = 0x7f0600de;

  public static final int com_facebook_button_text_color = 0x7f0600df;

  public static final int com_facebook_device_auth_text = 0x7f0600e0;

  public static final int com_facebook_likeboxcountview_border_color = 0x7f0600e1;

  public static final int com_facebook_likeboxcountview_text_color = 0x7f0600e2;

  public static final int com_facebook_likeview_text_color = 0x7f0600e3;

  public static final int com_facebook_messenger_blue = 0x7f0600e4;

  public static final int com_facebook_primary_button_disabled_text_color = 0x7f0600e5;

  public static final int com_facebook_primary_button_pressed_text_color = 0x7f0600e6;

  public static final int com_facebook_primary_button_text_color = 0x7f0600e7;

  public static final int com_facebook_send_button_text_color = 0x7f0600e8;

  public static final int com_smart_login_code = 0x7f0600e9;

  public static final int commodity_show_card_ad_text_color = 0x7f0600ea;

  public static final int commodity_show_card_img_border = 0x7f0600eb;

  public static final int common_google_signin_btn_text_dark = 0x7f0600ec;

  public static final int common_google_signin_btn_text_dark_default = 0x7f0600ed;

  public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600ee;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0600ef;

  public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600f0;

  public static final int common_google_signin_btn_text_light = 0x7f0600f1;

  public static final int common_google_signin_btn_text_light_default = 0x7f0600f2;

  public static final int common_google_signin_btn_text_light_disabled = 0x7f0600f3;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0600f4;

  public static final int common_google_signin_btn_text_light_pressed = 0x7f0600f5;

  public static final int common_google_signin_btn_tint = 0x7f0600f6;

  public static final int componentToolbarBackgroundColor = 0x7f0600f7;

  public static final int componentToolbarSelectedColor = 0x7f0600f8;

  public static final int contentMaskBackgroundColor = 0x7f0600f9;

  public static final int coupon_card_pic_border_color = 0x7f0600fa;

  public static final int coupon_type_text_color = 0x7f0600fb;

  public static final int crash_window_background = 0x7f0600fc;

  public static final int cyan_blue = 0x7f0600fd;

  /**
   * descriptionColor is a blank final. Any class that uses it reads the current value from this
   * class when it runs. A change to its assignment in the static block therefore reaches such a
   * class without compiling that class again, unlike the initialized fields.
   */
  public static final int descriptionColor;

  public static final int design_bottom_navigation_shadow_color = 0x7f0600ff;

  public static final int design_box_stroke_color = 0x7f060100;

  public static final int design_dark_default_color_background = 0x7f060101;

  public static final int design_dark_default_color_error = 0x7f060102;

  public static final int design_dark_default_color_on_background = 0x7f060103;

  public static final int design_dark_default_color_on_error = 0x7f060104;

  public static final int design_dark_default_color_on_primary = 0x7f060105;

  public static final int design_dark_default_color_on_secondary = 0x7f060106;

  public static final int design_dark_default_color_on_surface = 0x7f060107;

  public static final int design_dark_default_color_primary = 0x7f060108;

  public static final int design_dark_default_color_primary_dark = 0x7f060109;

  public static final int design_dark_default_color_primary_variant = 0x7f06010a;

  public static final int design_dark_default_color_secondary = 0x7f06010b;

  public static final int design_dark_default_color_secondary_variant = 0x7f06010c;

  public static final int design_dark_default_color_surface = 0x7f06010d;

  public static final int design_default_color_background = 0x7f06010e;

  public static final int design_default_color_error = 0x7f06010f;

  public static final int design_default_color_on_background = 0x7f060110;

  public static final int design_default_color_on_error = 0x7f060111;

  public static final int design_default_color_on_primary = 0x7f060112;

  public static final int design_default_color_on_secondary = 0x7f060113;

  public static final int design_default_color_on_surface = 0x7f060114;

  public static final int design_default_color_primary = 0x7f060115;

  public static final int design_default_color_primary_dark = 0x7f060116;

  public static final int design_default_color_primary_variant = 0x7f060117;

  public static final int design_default_color_secondary = 0x7f060118;

  public static final int design_default_color_secondary_variant = 0x7f060119;

  public static final int design_default_color_surface = 0x7f06011a;

  public static final int design_error = 0x7f06011b;

  public static final int design_fab_shadow_end_color = 0x7f06011c;

  public static final int design_fab_shadow_mid_color = 0x7f06011d;

  public static final int design_fab_shadow_start_color = 0x7f06011e;

  public static final int design_fab_stroke_end_inner_color = 0x7f06011f;

  public static final int design_fab_stroke_end_outer_color = 0x7f060120;

  public static final int design_fab_stroke_top_inner_color = 0x7f060121;

  public static final int design_fab_stroke_top_outer_color = 0x7f060122;

  public static final int design_icon_tint = 0x7f060123;

  public static final int design_snackbar_background_color = 0x7f060124;

  public static final int devide_color = 0x7f060125;

  public static final int dialog_account_security_reminder_deal = 0x7f060126;

  public static final int dialog_account_security_reminder_device_msg = 0x7f060127;

  public static final int dialog_account_security_reminder_prompt = 0x7f060128;

  public static final int dialog_account_security_reminder_title = 0x7f060129;

  public static final int dialog_recommend_qq_browser_download = 0x7f06012a;

  public static final int dialog_recommend_qq_browser_qq_title = 0x7f06012b;

  public static final int dim_foreground_disabled_material_dark = 0x7f06012c;

  public static final int dim_foreground_disabled_material_light = 0x7f06012d;

  public static final int dim_foreground_material_dark = 0x7f06012e;

  public static final int dim_foreground_material_light = 0x7f06012f;

  public static final int dir_bg_color = 0x7f060130;

  public static final int disableColor = 0x7f060131;

  public static final int disabledMaskColor = 0x7f060132;

  public static final int doc_clip_color = 0x7f060133;

  public static final int doc_fix_crash_send = 0x7f060134;

  public static final int doc_fix_sheet_content = 0x7f060135;

  public static final int doc_fix_sheet_selected = 0x7f060136;

  public static final int doc_fix_sheet_stroke = 0x7f060137;

  public static final int doc_fix_sheet_unselected = 0x7f060138;

  public static final int doc_scan_background_f6 = 0x7f060139;

  public static final int doc_scan_black_545353 = 0x7f06013a;

  public static final int doc_scan_btn_bg = 0x7f06013b;

  public static final int doc_scan_btn_bg_blue = 0x7f06013c;

  public static final int doc_scan_default_bg = 0x7f06013d;

  public static final int doc_scan_default_blue = 0x7f06013e;

  public static final int doc_scan_filter_divide = 0x7f06013f;

  public static final int doc_scan_gray_7d8187 = 0x7f060140;

  public static final int doc_scan_gray_9b = 0x7f060141;

  public static final int doc_scan_gray_a9 = 0x7f060142;

  public static final int doc_scan_menu_item_text_color = 0x7f060143;

  public static final int doc_scan_mode_default_color = 0x7f060144;

  public static final int doc_scan_mode_selected = 0x7f060145;

  public static final int doc_scan_phone_whitestyle_titlebar_bg = 0x7f060146;

  public static final int doc_scan_pic_hd_guide_bg_color = 0x7f060147;

  public static final int doc_scan_pic_hd_guide_btn_bg_color = 0x7f060148;

  public static final int doc_scan_pic_hd_guide_view_bg_color = 0x7f060149;

  public static final int doc_scan_rectify_blue = 0x7f06014a;

  public static final int doc_scan_rectify_red = 0x7f06014b;

  public static final int doc_scan_save_img = 0x7f06014c;

  public static final int doc_scan_save_pdf = 0x7f06014d;

  public static final int doc_scan_text_banner_default = 0x7f06014e;

  public static final int doc_scan_text_default = 0x7f06014f;

  public static final int docer_mine_indicator_default_color = 0x7f060150;

  public static final int docer_mine_indicator_selected_color = 0x7f060151;

  public static final int docer_mine_indicator_selected_color_new = 0x7f060152;

  public static final int docer_tab_member_unvip_text_color = 0x7f060153;

  public static final int docer_tab_member_vip_open_text_color = 0x7f060154;

  public static final int docer_tab_member_vip_text_color = 0x7f060155;

  public static final int download_center_button = 0x7f060156;

  public static final int download_center_progress = 0x7f060157;

  public static final int download_center_progress_bg = 0x7f060158;

  public static final int edit_cursor_color = 0x7f060159;

  public static final int edit_hint_color = 0x7f06015a;

  public static final int editor_home_tab_indication_color = 0x7f06015b;

  public static final int editor_home_tab_line = 0x7f06015c;

  public static final int editor_home_tab_text = 0x7f06015d;

  public static final int editor_home_tab_text_normal = 0x7f06015e;

  public static final int editor_home_text_color = 0x7f06015f;

  public static final int editor_pay_introductory_prices_color_select = 0x7f060160;

  public static final int editor_pay_subscription_default_num_color_select = 0x7f060161;

  public static final int editor_pay_subscription_default_price_color_select = 0x7f060162;

  public static final int editor_pay_subscription_dis_price_color_select = 0x7f060163;

  public static final int editor_pay_subscription_dis_total_price_color_select = 0x7f060164;

  public static final int editor_pay_subscription_price_color_select = 0x7f060165;

  public static final int enColorAccent = 0x7f060166;

  public static final int enColorPrimary = 0x7f060167;

  public static final int error_color_material_dark = 0x7f060168;

  public static final int error_color_material_light = 0x7f060169;

  public static final int et_base_button_bar_item_text_color = 0x7f06016a;

  public static final int et_celljump_hint_text_color = 0x7f06016b;

  public static final int et_dialog_content_color = 0x7f06016c;

  public static final int et_dialog_padding_color = 0x7f06016d;

  public static final int et_edit_popup_bgcolor = 0x7f06016e;

  public static final int et_func_desc_text_color = 0x7f06016f;

  public static final int et_keyboard_key_text_color = 0x7f060170;

  public static final int et_popupwindow_btn_spliter_color = 0x7f060171;

  public static final int et_print_preview_back_color = 0x7f060172;

  public static final int et_selection_border_color = 0x7f060173;

  public static final int et_sheet_op_bar_item_text_color = 0x7f060174;

  public static final int et_tab_spliter_color = 0x7f060175;

  public static final int et_tab_text_color = 0x7f060176;

  public static final int external_permission_dialog_help = 0x7f060177;

  public static final int external_permission_dialog_stroke = 0x7f060178;

  public static final int external_permission_dialog_text_color = 0x7f060179;

  public static final int external_permission_dialog_turn = 0x7f06017a;

  public static final int fcm_test_color = 0x7f06017b;

  public static final int fifteen_black = 0x7f06017c;

  public static final int file_filter_no_data_desc = 0x7f06017d;

  public static final int fill_login_google_btn = 0x7f06017e;

  public static final int fill_login_pic = 0x7f06017f;

  public static final int fill_sign_new_count_tip_color = 0x7f060180;

  public static final int fill_sign_upgrade_member_color = 0x7f060181;

  public static final int fill_sign_upgrade_member_expired_color = 0x7f060182;

  public static final int fill_sign_user_background = 0x7f060183;

  public static final int firebase_notification_color = 0x7f060184;

  public static final int fitpad_panel_background = 0x7f060185;

  public static final int fitpad_panel_bg_line_color = 0x7f060186;

  public static final int fitpad_panel_linecolor = 0x7f060187;

  public static final int fitpad_panel_textcolor = 0x7f060188;

  public static final int font_package_redeem_bg_border = 0x7f060189;

  public static final int font_package_redeem_bg_pressed_solid = 0x7f06018a;

  public static final int font_package_redeem_bg_solid = 0x7f06018b;

  public static final int font_package_redeem_text_color = 0x7f06018c;

  public static final int font_package_redeem_text_color_pressed = 0x7f06018d;

  public static final int font_package_redeem_text_disable_color = 0x7f06018e;

  public static final int foreground_material_dark = 0x7f06018f;

  public static final int foreground_material_light = 0x7f060190;

  public static final int foreign_font_miss_guide_dialog_text_color_extra = 0x7f060191;

  public static final int foreign_font_miss_guide_dialog_text_color_extra_clicked = 0x7f060192;

  public static final int free_of_charge_bg_solid = 0x7f060193;

  public static final int func_guide_purchase_orange = 0x7f060194;

  public static final int func_guide_purchase_yellow = 0x7f060195;

  public static final int gdprItemsSpotColor = 0x7f060196;

  public static final int gdpr_blue_text_color_selector = 0x7f060197;

  public static final int gray = 0x7f060198;

  public static final int grayGradientBGCenterColor = 0x7f060199;

  public static final int grayGradientBGEndColor = 0x7f06019a;

  public static final int grayGradientBGStartColor = 0x7f06019b;

  public static final int gray_cyan_blue = 0x7f06019c;

  public static final int green = 0x7f06019d;

  public static final int guide_button_color = 0x7f06019e;

  public static final int highlighted_text_material_dark = 0x7f06019f;

  public static final int highlighted_text_material_light = 0x7f0601a0;

  public static final int home_about_bg_color = 0x7f0601a1;

  public static final int home_documents_background_color = 0x7f0601a2;

  public static final int home_open_path_gallery_txt_color = 0x7f0601a3;

  public static final int home_pay_member_yellow = 0x7f0601a4;

  public static final int home_pay_member_yellow_pressed = 0x7f0601a5;

  public static final int home_pay_member_yellow_unabled = 0x7f0601a6;

  public static final int home_radar_recycle_item_header_bg_color = 0x7f0601a7;

  public static final int home_toolbar_text_color = 0x7f0601a8;

  public static final int home_toolbar_text_selected_color = 0x7f0601a9;

  public static final int home_upload_file_progress_background_color = 0x7f0601aa;

  public static final int home_upload_file_progress_foreground_color = 0x7f0601ab;

  public static final int home_upload_file_progress_new_foreground_color = 0x7f0601ac;

  public static final int home_user_text_transparency_color = 0x7f0601ad;

  /**
   * home_user_text_transparency_color holds 0x7f0601ad and this field holds 0x7f0601af. The step
   * of two means 0x7f0601ae belongs to no field here.
   */
  public static final int inActive_state_submit_button = 0x7f0601af;

  public static final int incentive_ad_img_border_color = 0x7f0601b0;

  public static final int item_activated_color = 0x7f0601b1;

  public static final int item_border_color = 0x7f0601b2;

  public static final int item_default_color = 0x7f0601b3;

  public static final int item_pressed_color = 0x7f0601b4;

  public static final int keyboardBackgroundColor = 0x7f0601b5;

  public static final int keyboardButtonNormalColor = 0x7f0601b6;

  public static final int keyboardButtonSelectedColor = 0x7f0601b7;

  public static final int kspayLineColor = 0x7f0601b8;

  public static final int kspay_public_gdpr_blue_text_color_selector = 0x7f0601b9;

  public static final int largeIconSelectedBackgroundColor = 0x7f0601ba;

  public static final int left_nav_pressed_color = 0x7f0601bb;

  public static final int left_nav_pressed_color_home = 0x7f0601bc;

  public static final int left_nav_pressed_myoffice_color = 0x7f0601bd;

  public static final int left_nav_selected_color = 0x7f0601be;

  public static final int left_nav_selected_color_home = 0x7f0601bf;

  public static final int left_nav_selected_myoffice_color = 0x7f0601c0;

  public static final int light_blue = 0x7f0601c1;

  public static final int lineColor = 0x7f0601c2;

  public static final int line_grey = 0x7f0601c3;

  public static final int loadingTrackColor = 0x7f0601c4;

  public static final int login_background_line_layout = 0x7f0601c5;

  public static final int login_google_btn = 0x7f0601c6;

  public static final int login_guide_btn = 0x7f0601c7;

  public static final int login_line_layout = 0x7f0601c8;

  public static final int login_text_color_subtitle = 0x7f0601c9;

  public static final int login_user_background_color = 0x7f0601ca;

  public static final int mainColor = 0x7f0601cb;

  public static final int mainTextColor = 0x7f0601cc;

  /**
   * main_bg_night is a blank final set in the static block. The name sorts after mainTextColor
   * (0x7f0601cc) because 'T' has a lower character code than the underscore. Its assigned value
   * keeps that order.
   */
  public static final int main_bg_night;

  /**
   * main_bottom_night is another blank final from the static block. Like every such field, it is
   * not usable as a switch case label, so a switch over these identifiers must use if/else for
   * this entry.
   */
  public static final int main_bottom_night;

  /**
   * The value 0x7f0601d0 is two above main_bottom_night's assigned 0x7f0601ce. The step here is
   * larger than one even though the field above is assigned later in the file.
   */
  public static final int main_diver_night = 0x7f0601d0;

  public static final int main_recent_gray = 0x7f0601d1;

  /**
   * main_recent_gray holds 0x7f0601d1 and this field holds 0x7f0601d4, a step of three between
   * adjacent names.
   */
  public static final int main_tab_title_color = 0x7f0601d4;

  public static final int maskBackgroundColor = 0x7f0601d5;

  public static final int material_blue_grey_800 = 0x7f0601d6;

  public static final int material_blue_grey_900 = 0x7f0601d7;

  public static final int material_blue_grey_950 = 0x7f0601d8;

  public static final int material_cursor_color = 0x7f0601d9;

  public static final int material_deep_teal_200 = 0x7f0601da;

  public static final int material_deep_teal_500 = 0x7f0601db;

  public static final int material_grey_100 = 0x7f0601dc;

  public static final int material_grey_300 = 0x7f0601dd;

  public static final int material_grey_50 = 0x7f0601de;

  public static final int material_grey_600 = 0x7f0601df;

  public static final int material_grey_800 = 0x7f0601e0;

  public static final int material_grey_850 = 0x7f0601e1;

  public static final int material_grey_900 = 0x7f0601e2;

  public static final int material_on_background_disabled = 0x7f0601e3;

  public static final int material_on_background_emphasis_high_type = 0x7f0601e4;

  public static final int material_on_background_emphasis_medium = 0x7f0601e5;

  public static final int material_on_primary_disabled = 0x7f0601e6;

  public static final int material_on_primary_emphasis_high_type = 0x7f0601e7;

  public static final int material_on_primary_emphasis_medium = 0x7f0601e8;

  public static final int material_on_surface_disabled = 0x7f0601e9;

  public static final int material_on_surface_emphasis_high_type = 0x7f0601ea;

  public static final int material_on_surface_emphasis_medium = 0x7f0601eb;

  public static final int material_on_surface_stroke = 0x7f0601ec;

  public static final int material_slider_active_tick_marks_color = 0x7f0601ed;

  public static final int material_slider_active_track_color = 0x7f0601ee;

  public static final int material_slider_halo_color = 0x7f0601ef;

  public static final int material_slider_inactive_tick_marks_color = 0x7f0601f0;

  public static final int material_slider_inactive_track_color = 0x7f0601f1;

  public static final int material_slider_thumb_color = 0x7f0601f2;

  public static final int material_timepicker_button_background = 0x7f0601f3;

  public static final int material_timepicker_button_stroke = 0x7f0601f4;

  public static final int material_timepicker_clock_text_color = 0x7f0601f5;

  public static final int material_timepicker_clockface = 0x7f0601f6;

  public static final int material_timepicker_modebutton_tint = 0x7f0601f7;

  public static final int mediaplayeralpha = 0x7f0601f8;

  public static final int memberSelectedBgColor = 0x7f0601f9;

  /**
   * menu_bg_night receives its value only in the static block. Reading it from elsewhere triggers
   * initialization of this class, which runs all twenty-nine assignments at once.
   */
  public static final int menu_bg_night;

  public static final int merge_file_tips_color = 0x7f0601fb;

  public static final int msgCenterTipsBackgroundColor = 0x7f0601fc;

  public static final int msg_center_divider_disable = 0x7f0601fd;

  public static final int msg_center_list_bg = 0x7f0601fe;

  public static final int msg_center_red_dot = 0x7f0601ff;

  public static final int msg_center_view_detail = 0x7f060200;

  public static final int msg_center_view_detail_disable = 0x7f060201;

  public static final int mtrl_btn_bg_color_selector = 0x7f060202;

  public static final int mtrl_btn_ripple_color = 0x7f060203;

  public static final int mtrl_btn_stroke_color_selector = 0x7f060204;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060205;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f060206;

  public static final int mtrl_btn_text_color_disabled = 0x7f060207;

  public static final int mtrl_btn_text_color_selector = 0x7f060208;

  public static final int mtrl_btn_transparent_bg_color = 0x7f060209;

  public static final int mtrl_calendar_item_stroke_color = 0x7f06020a;

  public static final int mtrl_calendar_selected_range = 0x7f06020b;

  public static final int mtrl_card_view_foreground = 0x7f06020c;

  public static final int mtrl_card_view_ripple = 0x7f06020d;

  public static final int mtrl_chip_background_color = 0x7f06020e;

  public static final int mtrl_chip_close_icon_tint = 0x7f06020f;

  public static final int mtrl_chip_surface_color = 0x7f060210;

  public static final int mtrl_chip_text_color = 0x7f060211;

  public static final int mtrl_choice_chip_background_color = 0x7f060212;

  public static final int mtrl_choice_chip_ripple_color = 0x7f060213;

  public static final int mtrl_choice_chip_text_color = 0x7f060214;

  public static final int mtrl_error = 0x7f060215;

  public static final int mtrl_fab_bg_color_selector = 0x7f060216;

  public static final int mtrl_fab_icon_text_color_selector = 0x7f060217;

  public static final int mtrl_fab_ripple_color = 0x7f060218;

  public static final int mtrl_filled_background_color = 0x7f060219;

  public static final int mtrl_filled_icon_tint = 0x7f06021a;

  public static final int mtrl_filled_stroke_color = 0x7f06021b;

  public static final int mtrl_indicator_text_color = 0x7f06021c;

  public static final int mtrl_navigation_bar_colored_item_tint = 0x7f06021d;

  public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f06021e;

  public static final int mtrl_navigation_bar_item_tint = 0x7f06021f;

  public static final int mtrl_navigation_bar_ripple_color = 0x7f060220;

  public static final int mtrl_navigation_item_background_color = 0x7f060221;

  public static final int mtrl_navigation_item_icon_tint = 0x7f060222;

  public static final int mtrl_navigation_item_text_color = 0x7f060223;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060224;

  public static final int mtrl_on_surface_ripple_color = 0x7f060225;

  public static final int mtrl_outlined_icon_tint = 0x7f060226;

  public static final int mtrl_outlined_stroke_color = 0x7f060227;

  public static final int mtrl_popupmenu_overlay_color = 0x7f060228;

  public static final int mtrl_scrim_color = 0x7f060229;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f06022a;

  public static final int mtrl_tabs_icon_color_selector = 0x7f06022b;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06022c;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06022d;

  public static final int mtrl_tabs_ripple_color = 0x7f06022e;

  public static final int mtrl_text_btn_text_color_selector = 0x7f06022f;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f060230;

  public static final int mtrl_textinput_disabled_color = 0x7f060231;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060232;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060233;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060234;

  public static final int navBackgroundColor = 0x7f060235;

  public static final int nav_theme_color_home = 0x7f060236;

  public static final int nav_theme_color_pdf = 0x7f060237;

  public static final int nav_theme_color_ppt = 0x7f060238;

  public static final int nav_theme_color_ss = 0x7f060239;

  public static final int nav_theme_color_writer = 0x7f06023a;

  public static final int navigationBarDefaultBlackColor = 0x7f06023b;

  public static final int navigationBarDefaultWhiteColor = 0x7f06023c;

  public static final int new_guide_select_background = 0x7f06023d;

  public static final int new_home_right_background = 0x7f06023e;

  public static final int new_home_right_card_content = 0x7f06023f;

  public static final int new_home_right_data = 0x7f060240;

  public static final int new_home_right_list = 0x7f060241;

  public static final int night_ripple = 0x7f060242;

  /**
   * night_text_white is a blank final assigned in the static block. As with the other
   * uninitialized fields, Java rejects its use wherever a constant expression is required: case
   * labels, annotation values, and constant-folded expressions.
   */
  public static final int night_text_white;

  public static final int normalIconColor = 0x7f060244;

  public static final int normalIconDisabledColor = 0x7f060245;

  public static final int normalIconPressedColor = 0x7f060246;

  public static final int notification_action_color_filter = 0x7f060247;

  public static final int notification_icon_bg_color = 0x7f060248;

  public static final int notification_logo_color = 0x7f060249;

  public static final int notification_material_background_media_default_color = 0x7f06024a;

  /**
   * The value steps from 0x7f06024a on the field above to 0x7f06024d here, a step of three.
   */
  public static final int ovsAdViewBgColor = 0x7f06024d;

  public static final int ovsNoAdsLargePanelBgColor = 0x7f06024e;

  public static final int pad_home_listview_big_text_color = 0x7f06024f;

  public static final int pad_list_item_text_color = 0x7f060250;

  public static final int pad_public_color_txt_encoding_content = 0x7f060251;

  public static final int pad_public_color_txt_encoding_title = 0x7f060252;

  public static final int pad_public_title_bar_background = 0x7f060253;

  public static final int pad_public_title_bar_text_gray_color = 0x7f060254;

  public static final int pad_ss_theme_color = 0x7f060255;

  public static final int pad_titlebar_text_color = 0x7f060256;

  public static final int pad_writer_theme_color = 0x7f060257;

  public static final int pad_writer_title_bar_color = 0x7f060258;

  public static final int pay_dialog_button_confirm = 0x7f060259;

  public static final int pay_dialog_radio_button = 0x7f06025a;

  public static final int pay_dialog_radio_button_frame = 0x7f06025b;

  public static final int pay_dialog_radio_disc = 0x7f06025c;

  public static final int pay_dialog_text_less = 0x7f06025d;

  public static final int pay_report_msg_radio_text_color_seleter = 0x7f06025e;

  public static final int pay_repot_msg_button_ok_text_color = 0x7f06025f;

  public static final int payment_mode_desc = 0x7f060260;

  /**
   * pdf_annotation_color_black is a blank final set in the static block. Users of the field read
   * it from this class at run time instead of holding a copy of the number.
   */
  public static final int pdf_annotation_color_black;

  /**
   * pdf_annotation_color_black_black_theme, like the field above, gets its value in the static
   * block. The two fields sit back to back in both name order and value order.
   */
  public static final int pdf_annotation_color_black_black_theme;

  public static final int pdf_annotation_color_black_type = 0x7f060263;

  public static final int pdf_annotation_color_blue = 0x7f060264;

  public static final int pdf_annotation_color_blue_light = 0x7f060265;

  public static final int pdf_annotation_color_blue_type = 0x7f060266;

  public static final int pdf_annotation_color_brown = 0x7f060267;

  public static final int pdf_annotation_color_cyan_type = 0x7f060268;

  public static final int pdf_annotation_color_gray_type = 0x7f060269;

  public static final int pdf_annotation_color_green_light = 0x7f06026a;

  public static final int pdf_annotation_color_orange_type = 0x7f06026b;

  public static final int pdf_annotation_color_pink_light = 0x7f06026c;

  public static final int pdf_annotation_color_red = 0x7f06026d;

  public static final int pdf_annotation_color_red_light = 0x7f06026e;

  public static final int pdf_annotation_color_yellow = 0x7f06026f;

  /**
   * pdf_annotation_color_yellow_light is a blank final from the static block. It cannot be a
   * switch case label, while its initialized neighbor pdf_annotation_color_yellow can.
   */
  public static final int pdf_annotation_color_yellow_light;

  /**
   * pdf_annotation_writer_border_color is assigned in the static block. Because of that, reading
   * it from another class initializes this class first, whereas reading
   * pdf_annotation_writer_color does not.
   */
  public static final int pdf_annotation_writer_border_color;

  public static final int pdf_annotation_writer_color = 0x7f060272;

  public static final int pdf_background_beige = 0x7f060273;

  public static final int pdf_background_light_green = 0x7f060274;

  public static final int pdf_background_navy = 0x7f060275;

  public static final int pdf_background_night = 0x7f060276;

  public static final int pdf_business_font_bg = 0x7f060277;

  public static final int pdf_business_font_color = 0x7f060278;

  public static final int pdf_business_font_discount_color = 0x7f060279;

  public static final int pdf_business_font_divide_color = 0x7f06027a;

  public static final int pdf_business_font_item_divide_color = 0x7f06027b;

  public static final int pdf_business_font_size_color = 0x7f06027c;

  /**
   * This is the largest step in the table: from 0x7f06027c on pdf_business_font_size_color to
   * 0x7f060294 here, a difference of 0x18, or 24. The 23 values between them belong to no field in
   * this class.
   */
  public static final int pdf_converter_history_item_progress_text_color = 0x7f060294;

  public static final int pdf_converter_home_stroke_color = 0x7f060295;

  public static final int pdf_doc_wifi_share_bg_grey_color = 0x7f060296;

  public static final int pdf_doc_wifi_share_btn_grey_color = 0x7f060297;

  public static final int pdf_doc_wifi_share_failed_color = 0x7f060298;

  public static final int pdf_doc_wifi_share_text_blue_color = 0x7f060299;

  public static final int pdf_doc_wifi_share_text_grey_color = 0x7f06029a;

  public static final int pdf_editor_free_pay_color = 0x7f06029b;

  public static final int pdf_editor_home_pay_background_color = 0x7f06029c;

  public static final int pdf_editor_mask_color = 0x7f06029d;

  public static final int pdf_editor_mine_item_background_color = 0x7f06029e;

  public static final int pdf_editor_mine_item_background_deep_color = 0x7f06029f;

  public static final int pdf_editor_pay_billing_close = 0x7f0602a0;

  public static final int pdf_editor_pay_billing_style_3_close = 0x7f0602a1;

  public static final int pdf_editor_pay_billing_style_4_close = 0x7f0602a2;

  public static final int pdf_editor_pay_price_checkbox_select_color = 0x7f0602a3;

  public static final int pdf_editor_pay_price_item_background_color = 0x7f0602a4;

  public static final int pdf_editor_pay_splash_button_color = 0x7f0602a5;

  public static final int pdf_editor_pay_splash_button_light_color = 0x7f0602a6;

  public static final int pdf_editor_pay_splash_button_to_on_color = 0x7f0602a7;

  public static final int pdf_editor_pay_splash_list_content_color = 0x7f0602a8;

  public static final int pdf_editor_pay_splash_list_title_color = 0x7f0602a9;

  public static final int pdf_editor_pay_style_3_price_item_background_color = 0x7f0602aa;

  public static final int pdf_editor_pay_subscription_introductory_color = 0x7f0602ab;

  public static final int pdf_editor_pay_subscription_price_button_color = 0x7f0602ac;

  public static final int pdf_editor_pay_text_color = 0x7f0602ad;

  public static final int pdf_editor_sub_button_text_num_blue = 0x7f0602ae;

  public static final int pdf_editor_sub_button_text_transparency_black = 0x7f0602af;

  public static final int pdf_editor_sub_button_text_transparency_light_black = 0x7f0602b0;

  public static final int pdf_editor_sub_button_text_transparency_light_white = 0x7f0602b1;

  public static final int pdf_editor_sub_button_text_transparency_white = 0x7f0602b2;

  public static final int pdf_editor_sub_content_title_color = 0x7f0602b3;

  public static final int pdf_editor_sub_line_transparency_light_black = 0x7f0602b4;

  public static final int pdf_editor_sub_list_vip_cloud_space = 0x7f0602b5;

  public static final int pdf_editor_sub_text_white_color = 0x7f0602b6;

  public static final int pdf_encrypt_error_text_color = 0x7f0602b7;

  /**
   * The value jumps from 0x7f0602b7 on pdf_encrypt_error_text_color to 0x7f0602ce, a step of 0x17,
   * or 23.
   */
  public static final int pdf_guide_unselected_pay_item_tv = 0x7f0602ce;

  /**
   * The step from 0x7f0602ce above to 0x7f0602d0 here is two.
   */
  public static final int pdf_main_home_bottom_float_btn_color = 0x7f0602d0;

  public static final int pdf_member_mine_order_text_color = 0x7f0602d1;

  public static final int pdf_member_mine_subscription_price_color = 0x7f0602d2;

  public static final int pdf_member_mine_subscription_price_light_red_color = 0x7f0602d3;

  public static final int pdf_member_mine_subscription_price_red_color = 0x7f0602d4;

  public static final int pdf_member_mine_wps_background_color = 0x7f0602d5;

  public static final int pdf_member_mine_wps_background_color_shadow = 0x7f0602d6;

  public static final int pdf_member_subscription_name_text_color = 0x7f0602d7;

  /**
   * pdf_member_subscription_name_text_color holds 0x7f0602d7 and this field holds 0x7f0602da, so
   * the step is three.
   */
  public static final int pdf_pay_member_btn_buy_background_end_color = 0x7f0602da;

  public static final int pdf_pay_member_btn_buy_background_start_color = 0x7f0602db;

  public static final int pdf_pay_member_btn_buy_bottom_describe_color = 0x7f0602dc;

  public static final int pdf_pay_member_btn_buy_bottom_privacy_color = 0x7f0602dd;

  public static final int pdf_pay_member_new_retain_tag_1_color = 0x7f0602de;

  public static final int pdf_pay_member_new_retain_tag_2_color = 0x7f0602df;

  public static final int pdf_pay_member_new_retain_tag_3_color = 0x7f0602e0;

  public static final int pdf_pay_member_new_retain_tag_4_color = 0x7f0602e1;

  public static final int pdf_pay_member_price_item_describe_normal_color = 0x7f0602e2;

  public static final int pdf_pay_member_price_item_title_normal_color = 0x7f0602e3;

  public static final int pdf_pay_member_price_item_title_select_color = 0x7f0602e4;

  public static final int pdf_pay_member_retain_dialog_background_color = 0x7f0602e5;

  public static final int pdf_pay_member_retain_dialog_cancel_title_color = 0x7f0602e6;

  public static final int pdf_pay_member_retain_dialog_count_down_title_color = 0x7f0602e7;

  public static final int pdf_pay_member_retain_dialog_try_background_color = 0x7f0602e8;

  public static final int pdf_pay_member_style_3_btn_buy_background_end_color = 0x7f0602e9;

  public static final int pdf_pay_member_style_3_btn_buy_background_start_color = 0x7f0602ea;

  public static final int pdf_pay_member_style_3_btn_buy_bottom_describe_color = 0x7f0602eb;

  public static final int pdf_pay_member_style_3_price_item_describe_normal_color = 0x7f0602ec;

  public static final int pdf_pay_member_style_3_price_item_title_normal_color = 0x7f0602ed;

  public static final int pdf_pay_member_style_3_price_item_title_select_color = 0x7f0602ee;

  public static final int pdf_pay_member_style_3_save_shadow_color = 0x7f0602ef;

  public static final int pdf_pay_member_style_4_btn_buy_bottom_describe_color = 0x7f0602f0;

  /**
   * The value rises from 0x7f0602f0 to 0x7f0602fd, a step of 0x0d, or 13. Neither neighbor can be
   * derived from the other.
   */
  public static final int pdf_preview_loading_progress = 0x7f0602fd;

  public static final int pdf_progress_bar_background_color = 0x7f0602fe;

  public static final int pdf_progress_bar_foreground_color = 0x7f0602ff;

  /**
   * The step from 0x7f0602ff on pdf_progress_bar_foreground_color to 0x7f060301 here is two.
   */
  public static final int pdf_reader_decrypt_layout_bg = 0x7f060301;

  public static final int pdf_reader_decrypt_text_color = 0x7f060302;

  public static final int pdf_reader_outline_bookmark_div_line = 0x7f060303;

  public static final int pdf_reader_outline_bookmark_empty_text_color = 0x7f060304;

  public static final int pdf_reader_outline_bookmark_text_color = 0x7f060305;

  public static final int pdf_reader_setting_vertical_line = 0x7f060306;

  public static final int pdf_save_progress_btn_color = 0x7f060307;

  /**
   * pdf_save_progress_btn_color holds 0x7f060307 and this field holds 0x7f06030c, a step of five.
   */
  public static final int pdf_scan_button_selected = 0x7f06030c;

  public static final int pdf_scan_button_unselected = 0x7f06030d;

  /**
   * The value jumps from 0x7f06030d on pdf_scan_button_unselected to 0x7f060317, a step of ten.
   */
  public static final int pdf_sub_black = 0x7f060317;

  public static final int pdf_sub_des_gray = 0x7f060318;

  public static final int pdf_sub_gray = 0x7f060319;

  public static final int pdf_sub_green = 0x7f06031a;

  /**
   * pdf_sub_green holds 0x7f06031a and this field holds 0x7f06031e, a step of four.
   */
  public static final int pdf_text_member_price_color = 0x7f06031e;

  /**
   * The step from 0x7f06031e above to 0x7f060320 here is two.
   */
  public static final int pdf_thumbnail_item_pagenum_normal = 0x7f060320;

  public static final int phoneHomeCreateSceanColor = 0x7f060321;

  public static final int phoneSearchThinkTagColor = 0x7f060322;

  public static final int phoneWriterRightPanelColor = 0x7f060323;

  public static final int phoneWriterRightPanelLineColor = 0x7f060324;

  public static final int phone_edit_text_underline_color = 0x7f060325;

  public static final int phone_estimate_text_color = 0x7f060326;

  public static final int phone_estimate_text_detail_text_color = 0x7f060327;

  public static final int phone_home_item_divide_color = 0x7f060328;

  public static final int phone_home_item_divide_color_night = 0x7f060329;

  public static final int phone_home_list_view_content_detail_text_color = 0x7f06032a;

  public static final int phone_home_list_view_content_tittle_text_color = 0x7f06032b;

  public static final int phone_home_member_banner_indicator_fill = 0x7f06032c;

  public static final int phone_home_member_banner_indicator_normal = 0x7f06032d;

  public static final int phone_home_toolbar_item_normal_text_color = 0x7f06032e;

  public static final int phone_home_toolbar_item_text_color = 0x7f06032f;

  public static final int phone_home_top_shadow_end = 0x7f060330;

  public static final int phone_home_top_shadow_start = 0x7f060331;

  public static final int phone_home_white_text_color = 0x7f060332;

  public static final int phone_level_3_panel_background = 0x7f060333;

  public static final int phone_level_3_preview_border_color = 0x7f060334;

  public static final int phone_pdf_ink_color_black = 0x7f060335;

  /**
   * phone_pdf_ink_color_blue is a blank final from the static block. In this run of ink fields the
   * blue, green and red entries are assigned there. The black, dark_grey, purple and yellow
   * entries carry their values on the declaration, so only the latter can be used as constants.
   */
  public static final int phone_pdf_ink_color_blue;

  public static final int phone_pdf_ink_color_dark_grey = 0x7f060337;

  /**
   * phone_pdf_ink_color_green gets its value in the static block. It sits between two initialized
   * ink fields whose values are one below and one above its own.
   */
  public static final int phone_pdf_ink_color_green;

  public static final int phone_pdf_ink_color_purple = 0x7f060339;

  /**
   * phone_pdf_ink_color_red is assigned in the static block. A switch over the ink fields could
   * use case labels for the initialized four but not for this one or its blue and green siblings.
   */
  public static final int phone_pdf_ink_color_red;

  public static final int phone_pdf_ink_color_yellow = 0x7f06033b;

  public static final int phone_ppt_long_pic_share_selected_color_alpha_80 = 0x7f06033c;

  public static final int phone_ppt_long_pic_share_unselected_color = 0x7f06033d;

  public static final int phone_public_black = 0x7f06033e;

  public static final int phone_public_black_press = 0x7f06033f;

  public static final int phone_public_black_unselected = 0x7f060340;

  public static final int phone_public_blue = 0x7f060341;

  public static final int phone_public_blue_press = 0x7f060342;

  public static final int phone_public_color_swipe_refresh_layout_1 = 0x7f060343;

  public static final int phone_public_color_swipe_refresh_layout_2 = 0x7f060344;

  public static final int phone_public_color_swipe_refresh_layout_3 = 0x7f060345;

  public static final int phone_public_color_swipe_refresh_layout_4 = 0x7f060346;

  public static final int phone_public_dialog_black_text_color = 0x7f060347;

  public static final int phone_public_dialog_btn_blue_color = 0x7f060348;

  public static final int phone_public_dialog_gray_intro_text_color = 0x7f060349;

  public static final int phone_public_dialog_highlight_color = 0x7f06034a;

  public static final int phone_public_fontcolor_black_2 = 0x7f06034b;

  public static final int phone_public_fontcolor_gray_2 = 0x7f06034c;

  public static final int phone_public_fontcolor_gray_3 = 0x7f06034d;

  public static final int phone_public_fontcolor_infoflow_gray = 0x7f06034e;

  public static final int phone_public_fontcolor_infoflow_gray2 = 0x7f06034f;

  public static final int phone_public_green = 0x7f060350;

  public static final int phone_public_horizon_divideline_color = 0x7f060351;

  public static final int phone_public_panel_bg_color = 0x7f060352;

  public static final int phone_public_panel_title_bg_color = 0x7f060353;

  public static final int phone_public_panel_title_bg_transparent_color = 0x7f060354;

  public static final int phone_public_red = 0x7f060355;

  public static final int phone_public_red_press = 0x7f060356;

  public static final int phone_public_shade_disable = 0x7f060357;

  public static final int phone_public_shade_press = 0x7f060358;

  public static final int phone_public_white_disable = 0x7f060359;

  public static final int phone_public_white_font_disable = 0x7f06035a;

  public static final int phone_public_white_press = 0x7f06035b;

  public static final int phone_public_white_unselected = 0x7f06035c;

  public static final int phone_public_widget_color = 0x7f06035d;

  public static final int phone_public_writer_theme_color_miui = 0x7f06035e;

  public static final int phone_public_writer_theme_color_miui_90_alpha = 0x7f06035f;

  public static final int phone_wps_blue = 0x7f060360;

  public static final int phone_writer_titlebar_bg_color = 0x7f060361;

  public static final int phontic_title_bar_color = 0x7f060362;

  public static final int pickerview_bg_topbar = 0x7f060363;

  public static final int pickerview_timebtn_nor = 0x7f060364;

  public static final int pickerview_timebtn_pre = 0x7f060365;

  public static final int pickerview_topbar_title = 0x7f060366;

  /**
   * pickerview_topbar_title holds 0x7f060366 and this field holds 0x7f060369, a step of three.
   */
  public static final int popUpShadowColor = 0x7f060369;

  public static final int possible_result_points = 0x7f06036a;

  public static final int ppt_pad_toolitem_divider_color = 0x7f06036b;

  public static final int ppt_playing_end_tip_page_bg_color = 0x7f06036c;

  public static final int ppt_quickstyle_text_color = 0x7f06036d;

  public static final int premiumBlackColor = 0x7f06036e;

  public static final int premiumBlackDisabledColor = 0x7f06036f;

  public static final int premiumBlackPressedColor = 0x7f060370;

  public static final int premiumBlackTextColor = 0x7f060371;

  public static final int premiumBlackTextDisabledColor = 0x7f060372;

  public static final int premiumBlackTextPressedColor = 0x7f060373;

  public static final int premiumGoldTextColor = 0x7f060374;

  public static final int premiumGrayColor = 0x7f060375;

  public static final int premiumSubBlackTextColor = 0x7f060376;

  public static final int premiumSubGoldTextColor = 0x7f060377;

  public static final int premiumSubWhiteTextColor = 0x7f060378;

  public static final int premium_black_template = 0x7f060379;

  public static final int premium_black_template_text = 0x7f06037a;

  public static final int premium_blue = 0x7f06037b;

  public static final int premium_blue_template = 0x7f06037c;

  public static final int premium_green = 0x7f06037d;

  public static final int premium_new_red_template = 0x7f06037e;

  public static final int premium_red = 0x7f06037f;

  public static final int preview_bg = 0x7f060380;

  /**
   * preview_box has no initializer and receives its value in the static block. It cannot appear in
   * an annotation element or a case label, unlike its neighbor preview_bg.
   */
  public static final int preview_box;

  public static final int primary_dark_material_dark = 0x7f060382;

  public static final int primary_dark_material_light = 0x7f060383;

  public static final int primary_material_dark = 0x7f060384;

  public static final int primary_material_light = 0x7f060385;

  public static final int primary_text_default_material_dark = 0x7f060386;

  public static final int primary_text_default_material_light = 0x7f060387;

  public static final int primary_text_disabled_material_dark = 0x7f060388;

  public static final int primary_text_disabled_material_light = 0x7f060389;

  public static final int privacy_policy_color = 0x7f06038a;

  public static final int privileges_half_alpha_icon_text = 0x7f06038b;

  public static final int privileges_half_alpha_text = 0x7f06038c;

  public static final int privileges_null_alpha_text = 0x7f06038d;

  public static final int privileges_pdf_guide_list_bg = 0x7f06038e;

  public static final int progressTrackColor = 0x7f06038f;

  public static final int ptt_color_insert_chart_titlebar_bg = 0x7f060390;

  public static final int public_2020_abs_title_text_color = 0x7f060391;

  public static final int public_ads_premium_menu_bg = 0x7f060392;

  public static final int public_ads_premium_menu_pressed = 0x7f060393;

  public static final int public_alert_dialog_button_color = 0x7f060394;

  public static final int public_alert_disenable_color = 0x7f060395;

  public static final int public_alert_gray = 0x7f060396;

  public static final int public_alert_positive_enable_color = 0x7f060397;

  /**
   * public_alert_positive_text_color is a blank final set in the static block. Code that uses it
   * reads the field from this class at run time.
   */
  public static final int public_alert_positive_text_color;

  public static final int public_bg_color_9c = 0x7f060399;

  public static final int public_bg_color_ed = 0x7f06039a;

  public static final int public_billing_s4_shadow_color = 0x7f06039b;

  public static final int public_btn_bg_color_hi = 0x7f06039c;

  public static final int public_btn_default_text_color = 0x7f06039d;

  /**
   * public_btn_default_text_color holds 0x7f06039d and this field holds 0x7f06039f. The step is
   * two even though the names are adjacent.
   */
  public static final int public_button_black = 0x7f06039f;

  public static final int public_button_color = 0x7f0603a0;

  public static final int public_chartedit_inputlayout_bg = 0x7f0603a1;

  public static final int public_chartedit_key_divider = 0x7f0603a2;

  public static final int public_chartedit_num_key = 0x7f0603a3;

  public static final int public_chartedit_num_key_color = 0x7f0603a4;

  public static final int public_chartedit_num_key_hi = 0x7f0603a5;

  public static final int public_chartedit_sign_key = 0x7f0603a6;

  public static final int public_chartedit_sign_key_hi = 0x7f0603a7;

  public static final int public_checked_disable = 0x7f0603a8;

  public static final int public_clear_file_bg_end_color = 0x7f0603a9;

  public static final int public_clear_file_bg_start_color = 0x7f0603aa;

  public static final int public_color_gray_1a = 0x7f0603ab;

  public static final int public_color_yellow_0d = 0x7f0603ac;

  public static final int public_color_yellow_28 = 0x7f0603ad;

  public static final int public_color_yellow_3c = 0x7f0603ae;

  public static final int public_content_divide_hline_color = 0x7f0603af;

  public static final int public_content_divide_vline_color = 0x7f0603b0;

  public static final int public_content_text_color = 0x7f0603b1;

  public static final int public_custom_dialog_msg_text_color = 0x7f0603b2;

  public static final int public_default_theme_color = 0x7f0603b3;

  public static final int public_default_theme_textcolor = 0x7f0603b4;

  public static final int public_dialog_btn_bg_color = 0x7f0603b5;

  public static final int public_dialog_divider_d8 = 0x7f0603b6;

  public static final int public_divide_vline_color = 0x7f0603b7;

  public static final int public_divideview_press_color = 0x7f0603b8;

  public static final int public_doc_background_color = 0x7f0603b9;

  public static final int public_droplist_divide_hline = 0x7f0603ba;

  public static final int public_exportpdf_panel_item_select = 0x7f0603bb;

  public static final int public_file_size_reduce_blue = 0x7f0603bc;

  public static final int public_file_size_reduce_green = 0x7f0603bd;

  public static final int public_file_size_reduce_grey = 0x7f0603be;

  public static final int public_float_popup_banner_link_color = 0x7f0603bf;

  public static final int public_float_tip_background_color = 0x7f0603c0;

  public static final int public_gray_divide_bar = 0x7f0603c1;

  public static final int public_hit_bg = 0x7f0603c2;

  public static final int public_home_create_item = 0x7f0603c3;

  public static final int public_home_theme_color = 0x7f0603c4;

  public static final int public_home_theme_textcolor = 0x7f0603c5;

  public static final int public_home_tv_meeting_tv_uploadtxt = 0x7f0603c6;

  public static final int public_icon_bg = 0x7f0603c7;

  public static final int public_indicator_text_default_color = 0x7f0603c8;

  public static final int public_indicator_text_kscrollbar_default_color = 0x7f0603c9;

  public static final int public_indicator_text_open_platform_color = 0x7f0603ca;

  public static final int public_insert_pic_albums_selected = 0x7f0603cb;

  public static final int public_insert_pic_albums_unselected = 0x7f0603cc;

  public static final int public_insert_pic_btn_text_disable = 0x7f0603cd;

  public static final int public_insert_pic_btn_text_enable = 0x7f0603ce;

  public static final int public_insert_pic_ok_btn_bg = 0x7f0603cf;

  public static final int public_insert_shape_dialog_indicator_selected_color = 0x7f0603d0;

  public static final int public_interval_line = 0x7f0603d1;

  public static final int public_keyboard_key_text_color = 0x7f0603d2;

  public static final int public_level_3_title_divide_line = 0x7f0603d3;

  public static final int public_list_press_color = 0x7f0603d4;

  public static final int public_listview_divide_hline = 0x7f0603d5;

  public static final int public_login_guide_bg_1 = 0x7f0603d6;

  public static final int public_login_guide_bg_2 = 0x7f0603d7;

  public static final int public_login_guide_bg_3 = 0x7f0603d8;

  public static final int public_login_guide_bg_4 = 0x7f0603d9;

  public static final int public_login_out_color = 0x7f0603da;

  public static final int public_main_activity_line_color = 0x7f0603db;

  public static final int public_mi_preview_pop_up_list_item_bg_night = 0x7f0603dc;

  public static final int public_mi_preview_pop_up_list_text_night = 0x7f0603dd;

  public static final int public_mi_preview_search_ctrl_bg = 0x7f0603de;

  public static final int public_mi_preview_search_ctrl_bg_dark = 0x7f0603df;

  public static final int public_mi_preview_search_ctrl_dark_text = 0x7f0603e0;

  public static final int public_mi_preview_search_ctrl_divider = 0x7f0603e1;

  public static final int public_mi_preview_search_ctrl_divider_dark = 0x7f0603e2;

  public static final int public_mi_preview_search_ctrl_text = 0x7f0603e3;

  public static final int public_mi_preview_search_hint = 0x7f0603e4;

  public static final int public_mi_preview_search_hint_dark = 0x7f0603e5;

  public static final int public_mi_preview_search_text = 0x7f0603e6;

  public static final int public_mi_preview_search_text_dark = 0x7f0603e7;

  public static final int public_mi_preview_server_bg = 0x7f0603e8;

  public static final int public_mi_preview_server_dark_bg = 0x7f0603e9;

  public static final int public_mi_preview_server_support = 0x7f0603ea;

  public static final int public_mi_preview_server_support_dark = 0x7f0603eb;

  public static final int public_mi_preview_server_text = 0x7f0603ec;

  public static final int public_mi_preview_server_text_dark = 0x7f0603ed;

  public static final int public_min_gray_text_color = 0x7f0603ee;

  public static final int public_pad_title_bar_bg_color = 0x7f0603ef;

  public static final int public_panel_bottom_divide_hline = 0x7f0603f0;

  public static final int public_pdf_theme_color = 0x7f0603f1;

  public static final int public_pdf_theme_textcolor = 0x7f0603f2;

  public static final int public_popup_list_item_pressed_gray = 0x7f0603f3;

  public static final int public_ppt_theme_color = 0x7f0603f4;

  public static final int public_ppt_theme_textcolor = 0x7f0603f5;

  public static final int public_recommend_app_desc_gray = 0x7f0603f6;

  public static final int public_red_point = 0x7f0603f7;

  public static final int public_remote_time_toolbar_bg = 0x7f0603f8;

  public static final int public_resizepanel_divide_hline = 0x7f0603f9;

  public static final int public_ripple_black_color = 0x7f0603fa;

  public static final int public_ripple_white_color = 0x7f0603fb;

  public static final int public_search_gray_textcolor = 0x7f0603fc;

  public static final int public_search_keyword_selected = 0x7f0603fd;

  public static final int public_search_model_doc = 0x7f0603fe;

  public static final int public_search_model_exl = 0x7f0603ff;

  public static final int public_search_model_pdf = 0x7f060400;

  public static final int public_search_model_ppt = 0x7f060401;

  public static final int public_selected_touch_bg_color = 0x7f060402;

  public static final int public_shadow_color = 0x7f060403;

  /**
   * public_share_activity_line_color gets its value only in the static block. Reading it
   * initializes this class, which a read of the constant public_shadow_color above does not.
   */
  public static final int public_share_activity_line_color;

  public static final int public_shareplay_texttip_select = 0x7f060405;

  public static final int public_shareplay_texttip_unselect = 0x7f060406;

  public static final int public_shareplay_titbebar_toolbar_bg = 0x7f060407;

  public static final int public_single_item_color = 0x7f060408;

  public static final int public_splash_wifi_loaded_text_bg = 0x7f060409;

  public static final int public_ss_theme_color = 0x7f06040a;

  public static final int public_ss_theme_color_L = 0x7f06040b;

  public static final int public_ss_theme_textcolor = 0x7f06040c;

  public static final int public_status_bar = 0x7f06040d;

  public static final int public_text_black = 0x7f06040e;

  public static final int public_text_black_eighty_percent_transparent = 0x7f06040f;

  public static final int public_text_black_seventy_percent_transparent = 0x7f060410;

  public static final int public_text_black_twenty_percent_transparent = 0x7f060411;

  public static final int public_text_color_b3_white = 0x7f060412;

  public static final int public_text_color_e6_white = 0x7f060413;

  public static final int public_theme_black = 0x7f060414;

  /**
   * public_theme_blue_select is a blank final assigned in the static block. Its partner
   * public_theme_blue_unselect is initialized on its declaration, so the pair differ in whether
   * they can be used as constants.
   */
  public static final int public_theme_blue_select;

  public static final int public_theme_blue_unselect = 0x7f060416;

  public static final int public_theme_bt_color = 0x7f060417;

  public static final int public_theme_disable_color = 0x7f060418;

  public static final int public_theme_fill_bg = 0x7f060419;

  public static final int public_theme_fill_select = 0x7f06041a;

  public static final int public_theme_gray = 0x7f06041b;

  public static final int public_theme_gray_area = 0x7f06041c;

  public static final int public_theme_gray_line = 0x7f06041d;

  /**
   * public_theme_light_grey is assigned in the static block. Wherever a constant expression is
   * required, this field cannot stand in for its initialized neighbors.
   */
  public static final int public_theme_light_grey;

  public static final int public_theme_red_select = 0x7f06041f;

  public static final int public_theme_red_unselect = 0x7f060420;

  public static final int public_theme_while_bg = 0x7f060421;

  public static final int public_title_bar_bg_black_color = 0x7f060422;

  public static final int public_title_bar_bg_gray_color = 0x7f060423;

  public static final int public_title_bar_bg_red_color = 0x7f060424;

  public static final int public_title_bar_bg_semi_transparent_color = 0x7f060425;

  public static final int public_title_bar_bg_white_color = 0x7f060426;

  public static final int public_title_bar_image_default_gray_color = 0x7f060427;

  public static final int public_title_bar_separation_line_color = 0x7f060428;

  public static final int public_title_bar_text_gray_color = 0x7f060429;

  public static final int public_title_bar_text_left_color = 0x7f06042a;

  public static final int public_title_bar_text_right_color = 0x7f06042b;

  public static final int public_title_bar_text_white_color = 0x7f06042c;

  public static final int public_title_divide_hline = 0x7f06042d;

  public static final int public_title_percent_seventy_transparent = 0x7f06042e;

  public static final int public_titlebar_btn_border_color = 0x7f06042f;

  public static final int public_titlebar_btn_color = 0x7f060430;

  public static final int public_titlebar_btn_press_color = 0x7f060431;

  public static final int public_titlebar_halfscreen_button_color = 0x7f060432;

  public static final int public_titlebar_halfscreen_text_color = 0x7f060433;

  public static final int public_titlebar_pdf_bg = 0x7f060434;

  public static final int public_titlebar_pdf_line_color = 0x7f060435;

  public static final int public_titlebar_ppt_bg = 0x7f060436;

  public static final int public_titlebar_ppt_line_color = 0x7f060437;

  public static final int public_titlebar_ss_bg = 0x7f060438;

  public static final int public_titlebar_ss_line_color = 0x7f060439;

  public static final int public_titlebar_writer_bg = 0x7f06043a;

  public static final int public_titlebar_writer_line_color = 0x7f06043b;

  public static final int public_toolbar_bg_color = 0x7f06043c;

  public static final int public_toolbar_bottom_divide_hline_color = 0x7f06043d;

  public static final int public_toolbar_divide_vline_color = 0x7f06043e;

  public static final int public_toolbar_title_color = 0x7f06043f;

  public static final int public_unselected_border_color = 0x7f060440;

  public static final int public_unselected_touch_bg_color = 0x7f060441;

  public static final int public_upload_file_progress_background_color = 0x7f060442;

  public static final int public_upload_file_progress_background_color_edit = 0x7f060443;

  public static final int public_upload_file_progress_background_color_readonly = 0x7f060444;

  public static final int public_upload_file_progress_foreground_color = 0x7f060445;

  public static final int public_upload_file_progress_foreground_color_pdf = 0x7f060446;

  public static final int public_upload_file_progress_foreground_color_presentation = 0x7f060447;

  public static final int public_upload_file_progress_foreground_color_spreadsheet = 0x7f060448;

  public static final int public_upload_file_progress_foreground_color_writer = 0x7f060449;

  public static final int public_wps_cloud_segmentation_color = 0x7f06044a;

  public static final int public_writer_theme_color = 0x7f06044b;

  public static final int public_writer_theme_textcolor = 0x7f06044c;

  public static final int purple_200 = 0x7f06044d;

  public static final int purple_500 = 0x7f06044e;

  public static final int purple_700 = 0x7f06044f;

  public static final int quickpay_bottom_desc_def = 0x7f060450;

  public static final int quickpay_bottom_desc_mark = 0x7f060451;

  public static final int quickpay_top_spannable_tip = 0x7f060452;

  public static final int radiobutton_themeable_attribute_color = 0x7f060453;

  /**
   * reader_icon_night_color is a blank final from the static block. Any class using it picks up
   * the value from this class when it runs, not from a copy made when it was compiled.
   */
  public static final int reader_icon_night_color;

  public static final int reader_theme_default = 0x7f060455;

  public static final int reader_theme_gray = 0x7f060456;

  public static final int reader_theme_green = 0x7f060457;

  public static final int reader_theme_green_line = 0x7f060458;

  public static final int reader_theme_lager_default_line = 0x7f060459;

  public static final int reader_theme_lager_other_line = 0x7f06045a;

  public static final int reader_theme_night = 0x7f06045b;

  public static final int reader_theme_night_line = 0x7f06045c;

  public static final int reader_theme_night_text_color = 0x7f06045d;

  public static final int reader_theme_normal_text_color = 0x7f06045e;

  public static final int reader_theme_yellow = 0x7f06045f;

  public static final int reader_theme_yellow_line = 0x7f060460;

  public static final int remote_home_exit_connting_grad_end = 0x7f060461;

  public static final int result_view = 0x7f060462;

  public static final int retain_blue_button = 0x7f060463;

  public static final int retain_dialog_begin_color = 0x7f060464;

  public static final int retain_dialog_bg = 0x7f060465;

  public static final int retain_dialog_bottom_text_color = 0x7f060466;

  public static final int retain_dialog_content_text_color = 0x7f060467;

  public static final int retain_dialog_end_color = 0x7f060468;

  public static final int retain_dialog_light_bg = 0x7f060469;

  public static final int retain_gray_button = 0x7f06046a;

  public static final int rippleColor = 0x7f06046b;

  public static final int ripple_material_dark = 0x7f06046c;

  public static final int ripple_material_light = 0x7f06046d;

  public static final int rom_read_black = 0x7f06046e;

  public static final int rom_read_blue = 0x7f06046f;

  public static final int save_progress_color = 0x7f060470;

  /**
   * saved_failed_color is assigned in the static block. In the saved_ group, the failed and
   * success entries are blank finals, while saved_normal_color carries its value on the
   * declaration.
   */
  public static final int saved_failed_color;

  public static final int saved_normal_color = 0x7f060472;

  /**
   * saved_success_color is also set in the static block. It is one above saved_normal_color's
   * 0x7f060472 and one below the next field's 0x7f060474.
   */
  public static final int saved_success_color;

  public static final int scanDefaultBackgroundColor = 0x7f060474;

  public static final int scanNavBackgroundColor = 0x7f060475;

  public static final int search_background = 0x7f060476;

  public static final int search_first_number = 0x7f060477;

  public static final int search_second_number = 0x7f060478;

  public static final int search_third_number = 0x7f060479;

  public static final int secondBackgroundColor = 0x7f06047a;

  public static final int secondBoldLineColor = 0x7f06047b;

  public static final int secondaryColor = 0x7f06047c;

  public static final int secondary_text_default_material_dark = 0x7f06047d;

  public static final int secondary_text_default_material_light = 0x7f06047e;

  public static final int secondary_text_disabled_material_dark = 0x7f06047f;

  public static final int secondary_text_disabled_material_light = 0x7f060480;

  public static final int send_to_pc_color = 0x7f060481;

  public static final int setting_password_title = 0x7f060482;

  public static final int shadow_color = 0x7f060483;

  /**
   * shadow_color_menu is a blank final assigned in the static block. It cannot appear as a switch
   * case label, but shadow_color, the field above, can.
   */
  public static final int shadow_color_menu;

  public static final int sign_black = 0x7f060485;

  public static final int sign_blue = 0x7f060486;

  /**
   * sign_color gets its value only in the static block. Reading it triggers initialization of this
   * class, while reads of sign_black, sign_blue and sign_red do not.
   */
  public static final int sign_color;

  public static final int sign_red = 0x7f060488;

  public static final int sign_user_edit_stroke = 0x7f060489;

  public static final int sign_user_login_color = 0x7f06048a;

  public static final int sign_user_text_color = 0x7f06048b;

  public static final int sign_user_un_login_color = 0x7f06048c;

  /**
   * This field holds 0x7f06048d and splashAdSkipBtnBgColor below holds 0x7f06048e, even though
   * splashAd… would sort first by character code. Name order therefore does not reliably predict a
   * value; read each value from its own field.
   */
  public static final int splashGalbeNoBtnBgColor = 0x7f06048d;

  public static final int splashAdSkipBtnBgColor = 0x7f06048e;

  public static final int splash_second_text_color = 0x7f06048f;

  public static final int splash_white = 0x7f060490;

  public static final int ss_none_background = 0x7f060491;

  /**
   * ss_none_background holds 0x7f060491 and this field holds 0x7f060493, so the step is two.
   */
  public static final int subBackgroundColor = 0x7f060493;

  public static final int subLineColor = 0x7f060494;

  public static final int subSecondBackgroundColor = 0x7f060495;

  public static final int subTextColor = 0x7f060496;

  public static final int subThirdBackgroundColor = 0x7f060497;

  public static final int sub_btn_background = 0x7f060498;

  public static final int sub_btn_line = 0x7f060499;

  public static final int sub_btn_ripple = 0x7f06049a;

  public static final int sub_btn_tick = 0x7f06049b;

  public static final int submit_easy_pay = 0x7f06049c;

  public static final int subscribe_page_bg_color = 0x7f06049d;

  public static final int surfaceview_bg = 0x7f06049e;

  public static final int switchOnColor = 0x7f06049f;

  public static final int switch_thumb_disabled_material_dark = 0x7f0604a0;

  public static final int switch_thumb_disabled_material_light = 0x7f0604a1;

  public static final int switch_thumb_material_dark = 0x7f0604a2;

  public static final int switch_thumb_material_light = 0x7f0604a3;

  public static final int switch_thumb_normal_material_dark = 0x7f0604a4;

  public static final int switch_thumb_normal_material_light = 0x7f0604a5;

  public static final int tab_checked = 0x7f0604a6;

  public static final int tab_red_checked = 0x7f0604a7;

  /**
   * The value steps from 0x7f0604a7 on tab_red_checked to 0x7f0604a9 here.
   */
  public static final int tab_unchecked = 0x7f0604a9;

  public static final int teal_200 = 0x7f0604aa;

  public static final int teal_700 = 0x7f0604ab;

  public static final int template_preview_copyright_warning_dlg_negative_btn = 0x7f0604ac;

  public static final int template_preview_copyright_warning_dlg_positive_btn = 0x7f0604ad;

  public static final int template_preview_iamge_page_dot_indicator_fill = 0x7f0604ae;

  public static final int template_preview_iamge_page_dot_indicator_normal = 0x7f0604af;

  public static final int template_preview_image_border_normal = 0x7f0604b0;

  public static final int template_preview_image_border_selected = 0x7f0604b1;

  public static final int test_mtrl_calendar_day = 0x7f0604b2;

  public static final int test_mtrl_calendar_day_selected = 0x7f0604b3;

  public static final int textColorActivated = 0x7f0604b4;

  public static final int textColorFourth = 0x7f0604b5;

  public static final int textColorPrimary = 0x7f0604b6;

  public static final int textColorPrimaryInverse = 0x7f0604b7;

  public static final int textColorSecondary = 0x7f0604b8;

  public static final int textColorTertiary = 0x7f0604b9;

  public static final int textFieldBackgroundColor = 0x7f0604ba;

  public static final int text_color = 0x7f0604bb;

  public static final int text_color_05 = 0x7f0604bc;

  public static final int text_color_10 = 0x7f0604bd;

  public static final int text_color_100 = 0x7f0604be;

  public static final int text_color_20 = 0x7f0604bf;

  public static final int text_color_30 = 0x7f0604c0;

  public static final int text_color_40 = 0x7f0604c1;

  public static final int text_color_50 = 0x7f0604c2;

  public static final int text_color_60 = 0x7f0604c3;

  public static final int text_color_70 = 0x7f0604c4;

  public static final int text_color_80 = 0x7f0604c5;

  public static final int text_color_90 = 0x7f0604c6;

  /**
   * text_color_90 holds 0x7f0604c6 and this field holds 0x7f0604c8, a step of two.
   */
  public static final int text_disable_color = 0x7f0604c8;

  public static final int text_h1_color = 0x7f0604c9;

  public static final int text_h2_color = 0x7f0604ca;

  public static final int text_h3_color = 0x7f0604cb;

  public static final int text_h4_color = 0x7f0604cc;

  public static final int text_h5_color = 0x7f0604cd;

  public static final int text_h_color = 0x7f0604ce;

  public static final int text_hint_color = 0x7f0604cf;

  public static final int text_member_color = 0x7f0604d0;

  public static final int thick_line_color = 0x7f0604d1;

  public static final int thirdBackgroundColor = 0x7f0604d2;

  public static final int thumbBackgroundColor = 0x7f0604d3;

  /**
   * tip_night is a blank final from the static block. Like every such field, it is read at run
   * time by the classes that use it.
   */
  public static final int tip_night;

  public static final int tisBackgroundColor = 0x7f0604d5;

  public static final int titlebarIconColor = 0x7f0604d6;

  public static final int titlebarIconDisabledColor = 0x7f0604d7;

  public static final int titlebarIconPressedColor = 0x7f0604d8;

  public static final int tool_document_tab_color = 0x7f0604d9;

  public static final int tool_night_bg_color = 0x7f0604da;

  /**
   * tool_night_text_color gets its value in the static block. It sorts before
   * tool_night_text_color_two because a name that is a prefix of another comes first, and its
   * value follows that order.
   */
  public static final int tool_night_text_color;

  public static final int tool_night_text_color_two = 0x7f0604dc;

  public static final int tooltip_background_dark = 0x7f0604dd;

  public static final int tooltip_background_light = 0x7f0604de;

  public static final int transparent = 0x7f0604df;

  public static final int tv_auto_close_count_down_seconds_tip = 0x7f0604e0;

  public static final int tv_auto_close_count_down_tip = 0x7f0604e1;

  public static final int tv_home_auto_play_dialog_txt = 0x7f0604e2;

  public static final int tv_home_exit_button_bg = 0x7f0604e3;

  public static final int tv_home_exit_button_tips = 0x7f0604e4;

  public static final int tv_home_exit_connting_grad_end = 0x7f0604e5;

  public static final int tv_home_exit_connting_grad_middle = 0x7f0604e6;

  public static final int tv_home_exit_title_tips = 0x7f0604e7;

  public static final int tv_home_network_error_bg = 0x7f0604e8;

  public static final int tv_home_network_error_tips = 0x7f0604e9;

  public static final int tv_home_pause_bg = 0x7f0604ea;

  public static final int tv_home_pause_button_bg = 0x7f0604eb;

  public static final int tv_home_pause_tips = 0x7f0604ec;

  public static final int twenty_black = 0x7f0604ed;

  public static final int ui_filereceived_choose_shadow = 0x7f0604ee;

  public static final int user_editor_free_trail_color = 0x7f0604ef;

  public static final int user_editor_free_trail_green_color = 0x7f0604f0;

  public static final int user_editor_not_save_text_color = 0x7f0604f1;

  public static final int user_editor_pay_off_text_color = 0x7f0604f2;

  public static final int user_editor_pay_subscription_background_color = 0x7f0604f3;

  public static final int user_editor_pay_subscription_color = 0x7f0604f4;

  public static final int user_editor_pay_subscription_content = 0x7f0604f5;

  public static final int v10_phone_public_titlebar_text_color = 0x7f0604f6;

  public static final int value_add_guide_blue = 0x7f0604f7;

  public static final int value_add_guide_blue_disable = 0x7f0604f8;

  public static final int value_add_guide_blue_pressed = 0x7f0604f9;

  public static final int value_add_guide_orange = 0x7f0604fa;

  public static final int value_add_guide_orange_pressed = 0x7f0604fb;

  public static final int value_float_tip_blue_normal = 0x7f0604fc;

  public static final int value_float_tip_blue_pressed = 0x7f0604fd;

  public static final int value_pdf_2_doc_download = 0x7f0604fe;

  public static final int value_pdf_2_doc_free_trial = 0x7f0604ff;

  /**
   * value_pdf_2_doc_free_trial holds 0x7f0604ff and this field holds 0x7f060502, a step of three.
   */
  public static final int viewfinder_header_mask = 0x7f060502;

  public static final int viewfinder_mask = 0x7f060503;

  /**
   * white is the last blank final in the table and is assigned in the static block. It cannot be
   * used as a constant expression, while the whiteMainTextColor family below can.
   */
  public static final int white;

  public static final int whiteMainTextColor = 0x7f060505;

  public static final int whiteMainTextDisabledColor = 0x7f060506;

  public static final int whiteMainTextPressedColor = 0x7f060507;

  public static final int whiteNavBackgroundColor = 0x7f060508;

  public static final int whiteSubTextColor = 0x7f060509;

  public static final int wps_cloud_reader_title_background = 0x7f06050a;

  public static final int wps_cloud_setting_introduction = 0x7f06050b;

  public static final int wps_setting_toast_textcolor = 0x7f06050c;

  /**
   * This is the last and highest value in the table, 0x7f06050d. Across all the declarations the
   * lower half never goes beyond this.
   */
  public static final int yellow = 0x7f06050d;

  static {
      // This block runs once, when the class is first initialized, and only assigns values. Java
      // requires each blank final above to be assigned here exactly once: removing a line, or
      // assigning the same field twice, stops compilation. The value 0x7f060007 fits between
      // WPPNavBackgroundColor (0x7f060006) and the next declared field (0x7f060008).
      WPPPadEditModeBackgroundColor = 0x7f060007;

      // 0x7f060045 is one above banner_call_to_action_color (0x7f060044). It leaves a step of two
      // to boldLineColor's 0x7f060047.
      black = 0x7f060045;

      // 0x7f060077 sits between cloud_prilaria_list_view_content_tittle_text_color (0x7f060076)
      // and colorActivated (0x7f060078).
      colorAccent = 0x7f060077;

      // 0x7f0600aa comes one after color_9b9b9b (0x7f0600a9) and one before color_alpha_20_white
      // (0x7f0600ab).
      color_alpha_20_back = 0x7f0600aa;

      // 0x7f0600fe falls between cyan_blue (0x7f0600fd) and design_bottom_navigation_shadow_color
      // (0x7f0600ff).
      descriptionColor = 0x7f0600fe;

      // 0x7f0601cd is one above mainTextColor (0x7f0601cc), matching the character-code order of
      // the two names.
      main_bg_night = 0x7f0601cd;

      // 0x7f0601ce follows main_bg_night by one. It leaves a step of two to main_diver_night at
      // 0x7f0601d0.
      main_bottom_night = 0x7f0601ce;

      // 0x7f0601fa lies between memberSelectedBgColor (0x7f0601f9) and merge_file_tips_color
      // (0x7f0601fb).
      menu_bg_night = 0x7f0601fa;

      // 0x7f060243 lies between night_ripple (0x7f060242) and normalIconColor (0x7f060244).
      night_text_white = 0x7f060243;

      // 0x7f060261 is one above payment_mode_desc (0x7f060260).
      pdf_annotation_color_black = 0x7f060261;

      // 0x7f060262 is one above pdf_annotation_color_black and one below
      // pdf_annotation_color_black_type (0x7f060263).
      pdf_annotation_color_black_black_theme = 0x7f060262;

      // 0x7f060270 is one above pdf_annotation_color_yellow (0x7f06026f).
      pdf_annotation_color_yellow_light = 0x7f060270;

      // 0x7f060271 is one below pdf_annotation_writer_color (0x7f060272).
      pdf_annotation_writer_border_color = 0x7f060271;

      // 0x7f060336 sits between phone_pdf_ink_color_black (0x7f060335) and
      // phone_pdf_ink_color_dark_grey (0x7f060337).
      phone_pdf_ink_color_blue = 0x7f060336;

      // 0x7f060338 sits between dark_grey (0x7f060337) and purple (0x7f060339) in the ink run.
      phone_pdf_ink_color_green = 0x7f060338;

      // 0x7f06033a sits between purple (0x7f060339) and yellow (0x7f06033b).
      phone_pdf_ink_color_red = 0x7f06033a;

      // 0x7f060381 lies between preview_bg (0x7f060380) and primary_dark_material_dark
      // (0x7f060382).
      preview_box = 0x7f060381;

      // 0x7f060398 lies between public_alert_positive_enable_color (0x7f060397) and
      // public_bg_color_9c (0x7f060399).
      public_alert_positive_text_color = 0x7f060398;

      // 0x7f060404 lies between public_shadow_color (0x7f060403) and
      // public_shareplay_texttip_select (0x7f060405).
      public_share_activity_line_color = 0x7f060404;

      // 0x7f060415 lies between public_theme_black (0x7f060414) and public_theme_blue_unselect
      // (0x7f060416).
      public_theme_blue_select = 0x7f060415;

      // 0x7f06041e lies between public_theme_gray_line (0x7f06041d) and public_theme_red_select
      // (0x7f06041f).
      public_theme_light_grey = 0x7f06041e;

      // 0x7f060454 lies between radiobutton_themeable_attribute_color (0x7f060453) and
      // reader_theme_default (0x7f060455).
      reader_icon_night_color = 0x7f060454;

      // 0x7f060471 is one above save_progress_color (0x7f060470) and one below saved_normal_color
      // (0x7f060472).
      saved_failed_color = 0x7f060471;

      // 0x7f060473 is one below scanDefaultBackgroundColor (0x7f060474).
      saved_success_color = 0x7f060473;

      // 0x7f060484 lies between shadow_color (0x7f060483) and sign_black (0x7f060485).
      shadow_color_menu = 0x7f060484;

      // 0x7f060487 lies between sign_blue (0x7f060486) and sign_red (0x7f060488).
      sign_color = 0x7f060487;

      // 0x7f0604d4 lies between thumbBackgroundColor (0x7f0604d3) and tisBackgroundColor
      // (0x7f0604d5).
      tip_night = 0x7f0604d4;

      // 0x7f0604db lies between tool_night_bg_color (0x7f0604da) and tool_night_text_color_two
      // (0x7f0604dc).
      tool_night_text_color = 0x7f0604db;

      // 0x7f060504 lies between viewfinder_mask (0x7f060503) and whiteMainTextColor (0x7f060505).
      // It is the last of the twenty-nine assignments, so once this line has run no field in the
      // class is left at its default of zero.
      white = 0x7f060504;
  }

  /**
   * The private constructor prevents instances from being created, so the static fields can only
   * be reached through the class name.
   */
  private R$color() {}
}
