/*
 * Holds one public static final int per named color entry, and nothing else, so other code refers
 * to a color by a symbolic name instead of a raw number. Each value follows the Android resource
 * ID layout: the top byte 0x7f is the package, the next byte 0x06 is the resource type, and the
 * low 16 bits are the entry index. For example, ETMainColor is 0x7f060000, which is package 0x7f,
 * type 0x06 and entry 0x0000, while yellow is 0x7f06050d, which is entry 0x050d. The values rise
 * in the same order as the names, but the sequence skips some indices: black is 0x7f060045 and
 * boldLineColor is 0x7f060047, so an ID can't be worked out from a constant's position in the
 * list. Every field is a compile-time constant, so Java copies its value into each class that
 * reads it, and changing a value here has no effect on those classes until they are compiled
 * again. The class has no state, methods or shared behavior: each name simply maps to one fixed
 * ID.
 */
package cn.norvavio.business.editor;

/** color */
@SuppressWarnings("all")
public final class R$color {
  /**
   * The only constructor is private, and the class is final, so it can't be instantiated or
   * subclassed; all members are static and are reached as R$color.name.
   */
  private R$color() {}

  /** ETMainColor */
  public static final int ETMainColor=0x7f060000;
  /** ETNavBackgroundColor */
  public static final int ETNavBackgroundColor=0x7f060001;
  /** PDFMainColor */
  public static final int PDFMainColor=0x7f060002;
  /** PDFNavBackgroundColor */
  public static final int PDFNavBackgroundColor=0x7f060003;
  /** WPPBackgroundColor */
  public static final int WPPBackgroundColor=0x7f060004;
  /** WPPMainColor */
  public static final int WPPMainColor=0x7f060005;
  /** WPPNavBackgroundColor */
  public static final int WPPNavBackgroundColor=0x7f060006;
  /** WPPPadEditModeBackgroundColor */
  public static final int WPPPadEditModeBackgroundColor=0x7f060007;
  /** WPSMainColor */
  public static final int WPSMainColor=0x7f060008;
  /** WPSNavBackgroundColor */
  public static final int WPSNavBackgroundColor=0x7f060009;
  /** abc_background_cache_hint_selector_material_dark */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f06000a;
  /** abc_background_cache_hint_selector_material_light */
  public static final int abc_background_cache_hint_selector_material_light=0x7f06000b;
  /** abc_btn_colored_borderless_text_material */
  public static final int abc_btn_colored_borderless_text_material=0x7f06000c;
  /** abc_btn_colored_text_material */
  public static final int abc_btn_colored_text_material=0x7f06000d;
  /** abc_color_highlight_material */
  public static final int abc_color_highlight_material=0x7f06000e;
  /** abc_decor_view_status_guard */
  public static final int abc_decor_view_status_guard=0x7f06000f;
  /** abc_decor_view_status_guard_light */
  public static final int abc_decor_view_status_guard_light=0x7f060010;
  /** abc_hint_foreground_material_dark */
  public static final int abc_hint_foreground_material_dark=0x7f060011;
  /** abc_hint_foreground_material_light */
  public static final int abc_hint_foreground_material_light=0x7f060012;
  /** abc_primary_text_disable_only_material_dark */
  public static final int abc_primary_text_disable_only_material_dark=0x7f060013;
  /** abc_primary_text_disable_only_material_light */
  public static final int abc_primary_text_disable_only_material_light=0x7f060014;
  /** abc_primary_text_material_dark */
  public static final int abc_primary_text_material_dark=0x7f060015;
  /** abc_primary_text_material_light */
  public static final int abc_primary_text_material_light=0x7f060016;
  /** abc_search_url_text */
  public static final int abc_search_url_text=0x7f060017;
  /** abc_search_url_text_normal */
  public static final int abc_search_url_text_normal=0x7f060018;
  /** abc_search_url_text_pressed */
  public static final int abc_search_url_text_pressed=0x7f060019;
  /** abc_search_url_text_selected */
  public static final int abc_search_url_text_selected=0x7f06001a;
  /** abc_secondary_text_material_dark */
  public static final int abc_secondary_text_material_dark=0x7f06001b;
  /** abc_secondary_text_material_light */
  public static final int abc_secondary_text_material_light=0x7f06001c;
  /** abc_tint_btn_checkable */
  public static final int abc_tint_btn_checkable=0x7f06001d;
  /** abc_tint_default */
  public static final int abc_tint_default=0x7f06001e;
  /** abc_tint_edittext */
  public static final int abc_tint_edittext=0x7f06001f;
  /** abc_tint_seek_thumb */
  public static final int abc_tint_seek_thumb=0x7f060020;
  /** abc_tint_spinner */
  public static final int abc_tint_spinner=0x7f060021;
  /** abc_tint_switch_track */
  public static final int abc_tint_switch_track=0x7f060022;
  /** accent_material_dark */
  public static final int accent_material_dark=0x7f060023;
  /** accent_material_light */
  public static final int accent_material_light=0x7f060024;
  /** action_button_color */
  public static final int action_button_color=0x7f060025;
  /** active_state_submit_button */
  public static final int active_state_submit_button=0x7f060026;
  /** ad_background_color_gray */
  public static final int ad_background_color_gray=0x7f060027;
  /** ad_background_color_white */
  public static final int ad_background_color_white=0x7f060028;
  /** ad_body_color */
  public static final int ad_body_color=0x7f060029;
  /** ad_frame_line_color */
  public static final int ad_frame_line_color=0x7f06002a;
  /** ad_text_color */
  public static final int ad_text_color=0x7f06002b;
  /** add_text_bg_night */
  public static final int add_text_bg_night=0x7f06002c;
  /** alpha_black */
  public static final int alpha_black=0x7f06002d;
  /** alpha_cinnabar */
  public static final int alpha_cinnabar=0x7f06002e;
  /** alpha_cyan_blue */
  public static final int alpha_cyan_blue=0x7f06002f;
  /** alpha_gray */
  public static final int alpha_gray=0x7f060030;
  /** androidx_core_ripple_material_light */
  public static final int androidx_core_ripple_material_light=0x7f060031;
  /** androidx_core_secondary_text_default_material_light */
  public static final int androidx_core_secondary_text_default_material_light=0x7f060032;
  /** annotation_item_layout_bg */
  public static final int annotation_item_layout_bg=0x7f060033;
  /** annotation_item_layout_check_line_grey */
  public static final int annotation_item_layout_check_line_grey=0x7f060034;
  /** annotation_item_layout_color_blue */
  public static final int annotation_item_layout_color_blue=0x7f060035;
  /** annotation_item_layout_color_dark */
  public static final int annotation_item_layout_color_dark=0x7f060036;
  /** annotation_item_layout_color_green */
  public static final int annotation_item_layout_color_green=0x7f060037;
  /** annotation_item_layout_color_red */
  public static final int annotation_item_layout_color_red=0x7f060038;
  /** back_feed_button_stroke_color */
  public static final int back_feed_button_stroke_color=0x7f060039;
  /** back_net_banking */
  public static final int back_net_banking=0x7f06003a;
  /** backgroundColor */
  public static final int backgroundColor=0x7f06003b;
  /** backgroundHighLightColor */
  public static final int backgroundHighLightColor=0x7f06003c;
  /** background_floating_material_dark */
  public static final int background_floating_material_dark=0x7f06003d;
  /** background_floating_material_light */
  public static final int background_floating_material_light=0x7f06003e;
  /** background_material_dark */
  public static final int background_material_dark=0x7f06003f;
  /** background_material_light */
  public static final int background_material_light=0x7f060040;
  /** bannerBackgroundColor */
  public static final int bannerBackgroundColor=0x7f060041;
  /** banner_2_call_to_action_color */
  public static final int banner_2_call_to_action_color=0x7f060042;
  /** banner_call_to_action_background */
  public static final int banner_call_to_action_background=0x7f060043;
  /** banner_call_to_action_color */
  public static final int banner_call_to_action_color=0x7f060044;
  /** black */
  public static final int black=0x7f060045;
  /** boldLineColor */
  public static final int boldLineColor=0x7f060047;
  /** borderLineColor */
  public static final int borderLineColor=0x7f060048;
  /** bright_foreground_disabled_material_dark */
  public static final int bright_foreground_disabled_material_dark=0x7f06004a;
  /** bright_foreground_disabled_material_light */
  public static final int bright_foreground_disabled_material_light=0x7f06004b;
  /** bright_foreground_inverse_material_dark */
  public static final int bright_foreground_inverse_material_dark=0x7f06004c;
  /** bright_foreground_inverse_material_light */
  public static final int bright_foreground_inverse_material_light=0x7f06004d;
  /** bright_foreground_material_dark */
  public static final int bright_foreground_material_dark=0x7f06004e;
  /** bright_foreground_material_light */
  public static final int bright_foreground_material_light=0x7f06004f;
  /** browser_actions_bg_grey */
  public static final int browser_actions_bg_grey=0x7f060050;
  /** browser_actions_divider_color */
  public static final int browser_actions_divider_color=0x7f060051;
  /** browser_actions_text_color */
  public static final int browser_actions_text_color=0x7f060052;
  /** browser_actions_title_color */
  public static final int browser_actions_title_color=0x7f060053;
  /** buttonCommonGoldPremiumColor */
  public static final int buttonCommonGoldPremiumColor=0x7f060054;
  /** buttonCommonWhiteVipColor */
  public static final int buttonCommonWhiteVipColor=0x7f060055;
  /** buttonFourthColor */
  public static final int buttonFourthColor=0x7f060056;
  /** buttonFourthDisableColor */
  public static final int buttonFourthDisableColor=0x7f060057;
  /** buttonFourthPressedColor */
  public static final int buttonFourthPressedColor=0x7f060058;
  /** buttonMainColor */
  public static final int buttonMainColor=0x7f060059;
  /** buttonMainDisableColor */
  public static final int buttonMainDisableColor=0x7f06005a;
  /** buttonMainPressedColor */
  public static final int buttonMainPressedColor=0x7f06005b;
  /** buttonRippleColor */
  public static final int buttonRippleColor=0x7f06005c;
  /** buttonSecondaryColor */
  public static final int buttonSecondaryColor=0x7f06005d;
  /** buttonSecondaryDisableColor */
  public static final int buttonSecondaryDisableColor=0x7f06005e;
  /** buttonSecondaryPressedColor */
  public static final int buttonSecondaryPressedColor=0x7f06005f;
  /** buttonThirdColor */
  public static final int buttonThirdColor=0x7f060060;
  /** buttonThirdDisableColor */
  public static final int buttonThirdDisableColor=0x7f060061;
  /** buttonThirdPressedColor */
  public static final int buttonThirdPressedColor=0x7f060062;
  /** button_material_dark */
  public static final int button_material_dark=0x7f060063;
  /** button_material_light */
  public static final int button_material_light=0x7f060064;
  /** c535252 */
  public static final int c535252=0x7f060065;
  /** cardview_dark_background */
  public static final int cardview_dark_background=0x7f060068;
  /** cardview_light_background */
  public static final int cardview_light_background=0x7f060069;
  /** cardview_shadow_end_color */
  public static final int cardview_shadow_end_color=0x7f06006a;
  /** cardview_shadow_start_color */
  public static final int cardview_shadow_start_color=0x7f06006b;
  /** cellSelectedColor */
  public static final int cellSelectedColor=0x7f06006c;
  /** checkbox_themeable_attribute_color */
  public static final int checkbox_themeable_attribute_color=0x7f06006d;
  /** cinnabar */
  public static final int cinnabar=0x7f06006e;
  /** circle_progress_bar_bg */
  public static final int circle_progress_bar_bg=0x7f060070;
  /** circular_blue */
  public static final int circular_blue=0x7f060071;
  /** circular_green */
  public static final int circular_green=0x7f060072;
  /** circular_red */
  public static final int circular_red=0x7f060073;
  /** circular_yellow */
  public static final int circular_yellow=0x7f060074;
  /** clickEffectColor */
  public static final int clickEffectColor=0x7f060075;
  /** colorAccent */
  public static final int colorAccent=0x7f060077;
  /** colorActivated */
  public static final int colorActivated=0x7f060078;
  /** colorAppbarBG */
  public static final int colorAppbarBG=0x7f060079;
  /** colorBackground */
  public static final int colorBackground=0x7f06007a;
  /** colorBadgeRed */
  public static final int colorBadgeRed=0x7f06007b;
  /** colorBorderLine */
  public static final int colorBorderLine=0x7f06007c;
  /** colorBottomSheetBG */
  public static final int colorBottomSheetBG=0x7f06007d;
  /** colorBottomTabBG */
  public static final int colorBottomTabBG=0x7f06007e;
  /** colorButtonNormal */
  public static final int colorButtonNormal=0x7f06007f;
  /** colorCardBG */
  public static final int colorCardBG=0x7f060080;
  /** colorCardSelectBG */
  public static final int colorCardSelectBG=0x7f060081;
  /** colorChipsBG */
  public static final int colorChipsBG=0x7f060082;
  /** colorChipsBorderLine */
  public static final int colorChipsBorderLine=0x7f060083;
  /** colorChipsSelectBG */
  public static final int colorChipsSelectBG=0x7f060084;
  /** colorControlHighlight */
  public static final int colorControlHighlight=0x7f060085;
  /** colorDarkGoldPremiumBackground */
  public static final int colorDarkGoldPremiumBackground=0x7f060086;
  /** colorDialogBG */
  public static final int colorDialogBG=0x7f060087;
  /** colorDivider */
  public static final int colorDivider=0x7f060088;
  /** colorDrawBG */
  public static final int colorDrawBG=0x7f060089;
  /** colorError */
  public static final int colorError=0x7f06008a;
  /** colorFabBG */
  public static final int colorFabBG=0x7f06008b;
  /** colorFabIcon */
  public static final int colorFabIcon=0x7f06008c;
  /** colorFabShadow */
  public static final int colorFabShadow=0x7f06008d;
  /** colorFabSubBG */
  public static final int colorFabSubBG=0x7f06008e;
  /** colorFabSubIcon */
  public static final int colorFabSubIcon=0x7f06008f;
  /** colorForeground */
  public static final int colorForeground=0x7f060090;
  /** colorFourth */
  public static final int colorFourth=0x7f060091;
  /** colorLightGoldPremiumBackground */
  public static final int colorLightGoldPremiumBackground=0x7f060092;
  /** colorLink */
  public static final int colorLink=0x7f060093;
  /** colorListSelectBG */
  public static final int colorListSelectBG=0x7f060094;
  /** colorMaskBG */
  public static final int colorMaskBG=0x7f060095;
  /** colorMenuBG */
  public static final int colorMenuBG=0x7f060096;
  /** colorNotificationBG */
  public static final int colorNotificationBG=0x7f060097;
  /** colorPrimary */
  public static final int colorPrimary=0x7f060098;
  /** colorPrimaryDark */
  public static final int colorPrimaryDark=0x7f060099;
  /** colorProgressBarBG */
  public static final int colorProgressBarBG=0x7f06009a;
  /** colorProgressBorderLine */
  public static final int colorProgressBorderLine=0x7f06009b;
  /** colorQrcodeBackground */
  public static final int colorQrcodeBackground=0x7f06009c;
  /** colorQrcodePanel */
  public static final int colorQrcodePanel=0x7f06009d;
  /** colorQrcodeTips */
  public static final int colorQrcodeTips=0x7f06009e;
  /** colorSearchbarBG */
  public static final int colorSearchbarBG=0x7f06009f;
  /** colorSecondary */
  public static final int colorSecondary=0x7f0600a0;
  /** colorSubBackground */
  public static final int colorSubBackground=0x7f0600a1;
  /** colorTertiary */
  public static final int colorTertiary=0x7f0600a2;
  /** colorThirdBackground */
  public static final int colorThirdBackground=0x7f0600a3;
  /** colorToolbarBG */
  public static final int colorToolbarBG=0x7f0600a4;
  /** colorTransparent */
  public static final int colorTransparent=0x7f0600a5;
  /** colorWarning */
  public static final int colorWarning=0x7f0600a6;
  /** color_00b9f5 */
  public static final int color_00b9f5=0x7f0600a7;
  /** color_696E78 */
  public static final int color_696E78=0x7f0600a8;
  /** color_9b9b9b */
  public static final int color_9b9b9b=0x7f0600a9;
  /** color_alpha_20_back */
  public static final int color_alpha_20_back=0x7f0600aa;
  /** color_alpha_20_white */
  public static final int color_alpha_20_white=0x7f0600ab;
  /** color_alpha_40_black */
  public static final int color_alpha_40_black=0x7f0600ac;
  /** color_alpha_40_white */
  public static final int color_alpha_40_white=0x7f0600ad;
  /** color_alpha_66_back */
  public static final int color_alpha_66_back=0x7f0600ae;
  /** color_alpha_70 */
  public static final int color_alpha_70=0x7f0600af;
  /** color_alpha_80_white */
  public static final int color_alpha_80_white=0x7f0600b0;
  /** color_b9b9b9 */
  public static final int color_b9b9b9=0x7f0600b1;
  /** color_black */
  public static final int color_black=0x7f0600b2;
  /** color_black_mask */
  public static final int color_black_mask=0x7f0600b3;
  /** color_button_pressed */
  public static final int color_button_pressed=0x7f0600b4;
  /** color_document_list_selected */
  public static final int color_document_list_selected=0x7f0600b5;
  /** color_f2f2f2 */
  public static final int color_f2f2f2=0x7f0600b6;
  /** color_f5f5f5 */
  public static final int color_f5f5f5=0x7f0600b7;
  /** color_f8f8f8 */
  public static final int color_f8f8f8=0x7f0600b8;
  /** color_f9f9f9 */
  public static final int color_f9f9f9=0x7f0600b9;
  /** color_function_card_bg_1 */
  public static final int color_function_card_bg_1=0x7f0600ba;
  /** color_function_card_bg_2 */
  public static final int color_function_card_bg_2=0x7f0600bb;
  /** color_function_card_bg_3 */
  public static final int color_function_card_bg_3=0x7f0600bc;
  /** color_function_card_bg_4 */
  public static final int color_function_card_bg_4=0x7f0600bd;
  /** color_gray */
  public static final int color_gray=0x7f0600be;
  /** color_gray_f7 */
  public static final int color_gray_f7=0x7f0600bf;
  /** color_gray_text */
  public static final int color_gray_text=0x7f0600c0;
  /** color_graypoint_background */
  public static final int color_graypoint_background=0x7f0600c1;
  /** color_grey_50 */
  public static final int color_grey_50=0x7f0600c2;
  /** color_icon_gray */
  public static final int color_icon_gray=0x7f0600c3;
  /** color_picker_divider_dark */
  public static final int color_picker_divider_dark=0x7f0600c4;
  /** color_picker_divider_light */
  public static final int color_picker_divider_light=0x7f0600c5;
  /** color_texthint */
  public static final int color_texthint=0x7f0600c6;
  /** color_translucent_dialog */
  public static final int color_translucent_dialog=0x7f0600c7;
  /** color_watermark_0 */
  public static final int color_watermark_0=0x7f0600c8;
  /** color_watermark_1 */
  public static final int color_watermark_1=0x7f0600c9;
  /** color_watermark_2 */
  public static final int color_watermark_2=0x7f0600ca;
  /** color_watermark_3 */
  public static final int color_watermark_3=0x7f0600cb;
  /** color_watermark_spread_selected */
  public static final int color_watermark_spread_selected=0x7f0600cc;
  /** color_white */
  public static final int color_white=0x7f0600cd;
  /** color_writer_audio_comment_bg */
  public static final int color_writer_audio_comment_bg=0x7f0600ce;
  /** color_writer_audio_comment_divider */
  public static final int color_writer_audio_comment_divider=0x7f0600cf;
  /** color_writer_audio_comment_text */
  public static final int color_writer_audio_comment_text=0x7f0600d0;
  /** color_writer_audio_comment_time */
  public static final int color_writer_audio_comment_time=0x7f0600d1;
  /** color_writer_audio_comment_user_name */
  public static final int color_writer_audio_comment_user_name=0x7f0600d2;
  /** color_writer_popballoon_bg */
  public static final int color_writer_popballoon_bg=0x7f0600d3;
  /** color_writer_popballoon_bg_item */
  public static final int color_writer_popballoon_bg_item=0x7f0600d4;
  /** color_writer_popballoon_bg_trans */
  public static final int color_writer_popballoon_bg_trans=0x7f0600d5;
  /** color_writer_popballoon_stroke */
  public static final int color_writer_popballoon_stroke=0x7f0600d6;
  /** color_yellow */
  public static final int color_yellow=0x7f0600d7;
  /** colorfulBackgroundColor */
  public static final int colorfulBackgroundColor=0x7f0600d8;
  /** com_facebook_blue */
  public static final int com_facebook_blue=0x7f0600d9;
  /** com_facebook_button_background_color */
  public static final int com_facebook_button_background_color=0x7f0600da;
  /** com_facebook_button_background_color_disabled */
  public static final int com_facebook_button_background_color_disabled=0x7f0600db;
  /** com_facebook_button_background_color_pressed */
  public static final int com_facebook_button_background_color_pressed=0x7f0600dc;
  /** com_facebook_button_send_background_color */
  public static final int com_facebook_button_send_background_color=0x7f0600dd;
  /** com_facebook_button_send_background_color_pressed */
  public static final int com_facebook_button_send_background_color_pressed=0x7f0600de;
  /** com_facebook_button_text_color */
  public static final int com_facebook_button_text_color=0x7f0600df;
  /** com_facebook_device_auth_text */
  public static final int com_facebook_device_auth_text=0x7f0600e0;
  /** com_facebook_likeboxcountview_border_color */
  public static final int com_facebook_likeboxcountview_border_color=0x7f0600e1;
  /** com_facebook_likeboxcountview_text_color */
  public static final int com_facebook_likeboxcountview_text_color=0x7f0600e2;
  /** com_facebook_likeview_text_color */
  public static final int com_facebook_likeview_text_color=0x7f0600e3;
  /** com_facebook_messenger_blue */
  public static final int com_facebook_messenger_blue=0x7f0600e4;
  /** com_facebook_primary_button_disabled_text_color */
  public static final int com_facebook_primary_button_disabled_text_color=0x7f0600e5;
  /** com_facebook_primary_button_pressed_text_color */
  public static final int com_facebook_primary_button_pressed_text_color=0x7f0600e6;
  /** com_facebook_primary_button_text_color */
  public static final int com_facebook_primary_button_text_color=0x7f0600e7;
  /** com_facebook_send_button_text_color */
  public static final int com_facebook_send_button_text_color=0x7f0600e8;
  /** com_smart_login_code */
  public static final int com_smart_login_code=0x7f0600e9;
  /** commodity_show_card_ad_text_color */
  public static final int commodity_show_card_ad_text_color=0x7f0600ea;
  /** commodity_show_card_img_border */
  public static final int commodity_show_card_img_border=0x7f0600eb;
  /** common_google_signin_btn_text_dark */
  public static final int common_google_signin_btn_text_dark=0x7f0600ec;
  /** common_google_signin_btn_text_dark_default */
  public static final int common_google_signin_btn_text_dark_default=0x7f0600ed;
  /** common_google_signin_btn_text_dark_disabled */
  public static final int common_google_signin_btn_text_dark_disabled=0x7f0600ee;
  /** common_google_signin_btn_text_dark_focused */
  public static final int common_google_signin_btn_text_dark_focused=0x7f0600ef;
  /** common_google_signin_btn_text_dark_pressed */
  public static final int common_google_signin_btn_text_dark_pressed=0x7f0600f0;
  /** common_google_signin_btn_text_light */
  public static final int common_google_signin_btn_text_light=0x7f0600f1;
  /** common_google_signin_btn_text_light_default */
  public static final int common_google_signin_btn_text_light_default=0x7f0600f2;
  /** common_google_signin_btn_text_light_disabled */
  public static final int common_google_signin_btn_text_light_disabled=0x7f0600f3;
  /** common_google_signin_btn_text_light_focused */
  public static final int common_google_signin_btn_text_light_focused=0x7f0600f4;
  /** common_google_signin_btn_text_light_pressed */
  public static final int common_google_signin_btn_text_light_pressed=0x7f0600f5;
  /** common_google_signin_btn_tint */
  public static final int common_google_signin_btn_tint=0x7f0600f6;
  /** componentToolbarBackgroundColor */
  public static final int componentToolbarBackgroundColor=0x7f0600f7;
  /** componentToolbarSelectedColor */
  public static final int componentToolbarSelectedColor=0x7f0600f8;
  /** contentMaskBackgroundColor */
  public static final int contentMaskBackgroundColor=0x7f0600f9;
  /** coupon_card_pic_border_color */
  public static final int coupon_card_pic_border_color=0x7f0600fa;
  /** coupon_type_text_color */
  public static final int coupon_type_text_color=0x7f0600fb;
  /** crash_window_background */
  public static final int crash_window_background=0x7f0600fc;
  /** cyan_blue */
  public static final int cyan_blue=0x7f0600fd;
  /** descriptionColor */
  public static final int descriptionColor=0x7f0600fe;
  /** design_bottom_navigation_shadow_color */
  public static final int design_bottom_navigation_shadow_color=0x7f0600ff;
  /** design_box_stroke_color */
  public static final int design_box_stroke_color=0x7f060100;
  /** design_dark_default_color_background */
  public static final int design_dark_default_color_background=0x7f060101;
  /** design_dark_default_color_error */
  public static final int design_dark_default_color_error=0x7f060102;
  /** design_dark_default_color_on_background */
  public static final int design_dark_default_color_on_background=0x7f060103;
  /** design_dark_default_color_on_error */
  public static final int design_dark_default_color_on_error=0x7f060104;
  /** design_dark_default_color_on_primary */
  public static final int design_dark_default_color_on_primary=0x7f060105;
  /** design_dark_default_color_on_secondary */
  public static final int design_dark_default_color_on_secondary=0x7f060106;
  /** design_dark_default_color_on_surface */
  public static final int design_dark_default_color_on_surface=0x7f060107;
  /** design_dark_default_color_primary */
  public static final int design_dark_default_color_primary=0x7f060108;
  /** design_dark_default_color_primary_dark */
  public static final int design_dark_default_color_primary_dark=0x7f060109;
  /** design_dark_default_color_primary_variant */
  public static final int design_dark_default_color_primary_variant=0x7f06010a;
  /** design_dark_default_color_secondary */
  public static final int design_dark_default_color_secondary=0x7f06010b;
  /** design_dark_default_color_secondary_variant */
  public static final int design_dark_default_color_secondary_variant=0x7f06010c;
  /** design_dark_default_color_surface */
  public static final int design_dark_default_color_surface=0x7f06010d;
  /** design_default_color_background */
  public static final int design_default_color_background=0x7f06010e;
  /** design_default_color_error */
  public static final int design_default_color_error=0x7f06010f;
  /** design_default_color_on_background */
  public static final int design_default_color_on_background=0x7f060110;
  /** design_default_color_on_error */
  public static final int design_default_color_on_error=0x7f060111;
  /** design_default_color_on_primary */
  public static final int design_default_color_on_primary=0x7f060112;
  /** design_default_color_on_secondary */
  public static final int design_default_color_on_secondary=0x7f060113;
  /** design_default_color_on_surface */
  public static final int design_default_color_on_surface=0x7f060114;
  /** design_default_color_primary */
  public static final int design_default_color_primary=0x7f060115;
  /** design_default_color_primary_dark */
  public static final int design_default_color_primary_dark=0x7f060116;
  /** design_default_color_primary_variant */
  public static final int design_default_color_primary_variant=0x7f060117;
  /** design_default_color_secondary */
  public static final int design_default_color_secondary=0x7f060118;
  /** design_default_color_secondary_variant */
  public static final int design_default_color_secondary_variant=0x7f060119;
  /** design_default_color_surface */
  public static final int design_default_color_surface=0x7f06011a;
  /** design_error */
  public static final int design_error=0x7f06011b;
  /** design_fab_shadow_end_color */
  public static final int design_fab_shadow_end_color=0x7f06011c;
  /** design_fab_shadow_mid_color */
  public static final int design_fab_shadow_mid_color=0x7f06011d;
  /** design_fab_shadow_start_color */
  public static final int design_fab_shadow_start_color=0x7f06011e;
  /** design_fab_stroke_end_inner_color */
  public static final int design_fab_stroke_end_inner_color=0x7f06011f;
  /** design_fab_stroke_end_outer_color */
  public static final int design_fab_stroke_end_outer_color=0x7f060120;
  /** design_fab_stroke_top_inner_color */
  public static final int design_fab_stroke_top_inner_color=0x7f060121;
  /** design_fab_stroke_top_outer_color */
  public static final int design_fab_stroke_top_outer_color=0x7f060122;
  /** design_icon_tint */
  public static final int design_icon_tint=0x7f060123;
  /** design_snackbar_background_color */
  public static final int design_snackbar_background_color=0x7f060124;
  /** devide_color */
  public static final int devide_color=0x7f060125;
  /** dialog_account_security_reminder_deal */
  public static final int dialog_account_security_reminder_deal=0x7f060126;
  /** dialog_account_security_reminder_device_msg */
  public static final int dialog_account_security_reminder_device_msg=0x7f060127;
  /** dialog_account_security_reminder_prompt */
  public static final int dialog_account_security_reminder_prompt=0x7f060128;
  /** dialog_account_security_reminder_title */
  public static final int dialog_account_security_reminder_title=0x7f060129;
  /** dialog_recommend_qq_browser_download */
  public static final int dialog_recommend_qq_browser_download=0x7f06012a;
  /** dialog_recommend_qq_browser_qq_title */
  public static final int dialog_recommend_qq_browser_qq_title=0x7f06012b;
  /** dim_foreground_disabled_material_dark */
  public static final int dim_foreground_disabled_material_dark=0x7f06012c;
  /** dim_foreground_disabled_material_light */
  public static final int dim_foreground_disabled_material_light=0x7f06012d;
  /** dim_foreground_material_dark */
  public static final int dim_foreground_material_dark=0x7f06012e;
  /** dim_foreground_material_light */
  public static final int dim_foreground_material_light=0x7f06012f;
  /** dir_bg_color */
  public static final int dir_bg_color=0x7f060130;
  /** disableColor */
  public static final int disableColor=0x7f060131;
  /** disabledMaskColor */
  public static final int disabledMaskColor=0x7f060132;
  /** doc_clip_color */
  public static final int doc_clip_color=0x7f060133;
  /** doc_fix_crash_send */
  public static final int doc_fix_crash_send=0x7f060134;
  /** doc_fix_sheet_content */
  public static final int doc_fix_sheet_content=0x7f060135;
  /** doc_fix_sheet_selected */
  public static final int doc_fix_sheet_selected=0x7f060136;
  /** doc_fix_sheet_stroke */
  public static final int doc_fix_sheet_stroke=0x7f060137;
  /** doc_fix_sheet_unselected */
  public static final int doc_fix_sheet_unselected=0x7f060138;
  /** doc_scan_background_f6 */
  public static final int doc_scan_background_f6=0x7f060139;
  /** doc_scan_black_545353 */
  public static final int doc_scan_black_545353=0x7f06013a;
  /** doc_scan_btn_bg */
  public static final int doc_scan_btn_bg=0x7f06013b;
  /** doc_scan_btn_bg_blue */
  public static final int doc_scan_btn_bg_blue=0x7f06013c;
  /** doc_scan_default_bg */
  public static final int doc_scan_default_bg=0x7f06013d;
  /** doc_scan_default_blue */
  public static final int doc_scan_default_blue=0x7f06013e;
  /** doc_scan_filter_divide */
  public static final int doc_scan_filter_divide=0x7f06013f;
  /** doc_scan_gray_7d8187 */
  public static final int doc_scan_gray_7d8187=0x7f060140;
  /** doc_scan_gray_9b */
  public static final int doc_scan_gray_9b=0x7f060141;
  /** doc_scan_gray_a9 */
  public static final int doc_scan_gray_a9=0x7f060142;
  /** doc_scan_menu_item_text_color */
  public static final int doc_scan_menu_item_text_color=0x7f060143;
  /** doc_scan_mode_default_color */
  public static final int doc_scan_mode_default_color=0x7f060144;
  /** doc_scan_mode_selected */
  public static final int doc_scan_mode_selected=0x7f060145;
  /** doc_scan_phone_whitestyle_titlebar_bg */
  public static final int doc_scan_phone_whitestyle_titlebar_bg=0x7f060146;
  /** doc_scan_pic_hd_guide_bg_color */
  public static final int doc_scan_pic_hd_guide_bg_color=0x7f060147;
  /** doc_scan_pic_hd_guide_btn_bg_color */
  public static final int doc_scan_pic_hd_guide_btn_bg_color=0x7f060148;
  /** doc_scan_pic_hd_guide_view_bg_color */
  public static final int doc_scan_pic_hd_guide_view_bg_color=0x7f060149;
  /** doc_scan_rectify_blue */
  public static final int doc_scan_rectify_blue=0x7f06014a;
  /** doc_scan_rectify_red */
  public static final int doc_scan_rectify_red=0x7f06014b;
  /** doc_scan_save_img */
  public static final int doc_scan_save_img=0x7f06014c;
  /** doc_scan_save_pdf */
  public static final int doc_scan_save_pdf=0x7f06014d;
  /** doc_scan_text_banner_default */
  public static final int doc_scan_text_banner_default=0x7f06014e;
  /** doc_scan_text_default */
  public static final int doc_scan_text_default=0x7f06014f;
  /** docer_mine_indicator_default_color */
  public static final int docer_mine_indicator_default_color=0x7f060150;
  /** docer_mine_indicator_selected_color */
  public static final int docer_mine_indicator_selected_color=0x7f060151;
  /** docer_mine_indicator_selected_color_new */
  public static final int docer_mine_indicator_selected_color_new=0x7f060152;
  /** docer_tab_member_unvip_text_color */
  public static final int docer_tab_member_unvip_text_color=0x7f060153;
  /** docer_tab_member_vip_open_text_color */
  public static final int docer_tab_member_vip_open_text_color=0x7f060154;
  /** docer_tab_member_vip_text_color */
  public static final int docer_tab_member_vip_text_color=0x7f060155;
  /** download_center_button */
  public static final int download_center_button=0x7f060156;
  /** download_center_progress */
  public static final int download_center_progress=0x7f060157;
  /** download_center_progress_bg */
  public static final int download_center_progress_bg=0x7f060158;
  /** edit_cursor_color */
  public static final int edit_cursor_color=0x7f060159;
  /** edit_hint_color */
  public static final int edit_hint_color=0x7f06015a;
  /** editor_home_tab_indication_color */
  public static final int editor_home_tab_indication_color=0x7f06015b;
  /** editor_home_tab_line */
  public static final int editor_home_tab_line=0x7f06015c;
  /** editor_home_tab_text */
  public static final int editor_home_tab_text=0x7f06015d;
  /** editor_home_tab_text_normal */
  public static final int editor_home_tab_text_normal=0x7f06015e;
  /** editor_home_text_color */
  public static final int editor_home_text_color=0x7f06015f;
  /** editor_pay_introductory_prices_color_select */
  public static final int editor_pay_introductory_prices_color_select=0x7f060160;
  /** editor_pay_subscription_default_num_color_select */
  public static final int editor_pay_subscription_default_num_color_select=0x7f060161;
  /** editor_pay_subscription_default_price_color_select */
  public static final int editor_pay_subscription_default_price_color_select=0x7f060162;
  /** editor_pay_subscription_dis_price_color_select */
  public static final int editor_pay_subscription_dis_price_color_select=0x7f060163;
  /** editor_pay_subscription_dis_total_price_color_select */
  public static final int editor_pay_subscription_dis_total_price_color_select=0x7f060164;
  /** editor_pay_subscription_price_color_select */
  public static final int editor_pay_subscription_price_color_select=0x7f060165;
  /** enColorAccent */
  public static final int enColorAccent=0x7f060166;
  /** enColorPrimary */
  public static final int enColorPrimary=0x7f060167;
  /** error_color_material_dark */
  public static final int error_color_material_dark=0x7f060168;
  /** error_color_material_light */
  public static final int error_color_material_light=0x7f060169;
  /** et_base_button_bar_item_text_color */
  public static final int et_base_button_bar_item_text_color=0x7f06016a;
  /** et_celljump_hint_text_color */
  public static final int et_celljump_hint_text_color=0x7f06016b;
  /** et_dialog_content_color */
  public static final int et_dialog_content_color=0x7f06016c;
  /** et_dialog_padding_color */
  public static final int et_dialog_padding_color=0x7f06016d;
  /** et_edit_popup_bgcolor */
  public static final int et_edit_popup_bgcolor=0x7f06016e;
  /** et_func_desc_text_color */
  public static final int et_func_desc_text_color=0x7f06016f;
  /** et_keyboard_key_text_color */
  public static final int et_keyboard_key_text_color=0x7f060170;
  /** et_popupwindow_btn_spliter_color */
  public static final int et_popupwindow_btn_spliter_color=0x7f060171;
  /** et_print_preview_back_color */
  public static final int et_print_preview_back_color=0x7f060172;
  /** et_selection_border_color */
  public static final int et_selection_border_color=0x7f060173;
  /** et_sheet_op_bar_item_text_color */
  public static final int et_sheet_op_bar_item_text_color=0x7f060174;
  /** et_tab_spliter_color */
  public static final int et_tab_spliter_color=0x7f060175;
  /** et_tab_text_color */
  public static final int et_tab_text_color=0x7f060176;
  /** fcm_test_color */
  public static final int fcm_test_color=0x7f06017b;
  /** fifteen_black */
  public static final int fifteen_black=0x7f06017c;
  /** file_filter_no_data_desc */
  public static final int file_filter_no_data_desc=0x7f06017d;
  /** fill_login_google_btn */
  public static final int fill_login_google_btn=0x7f06017e;
  /** fill_login_pic */
  public static final int fill_login_pic=0x7f06017f;
  /** fill_sign_new_count_tip_color */
  public static final int fill_sign_new_count_tip_color=0x7f060180;
  /** fill_sign_upgrade_member_color */
  public static final int fill_sign_upgrade_member_color=0x7f060181;
  /** fill_sign_upgrade_member_expired_color */
  public static final int fill_sign_upgrade_member_expired_color=0x7f060182;
  /** fill_sign_user_background */
  public static final int fill_sign_user_background=0x7f060183;
  /** firebase_notification_color */
  public static final int firebase_notification_color=0x7f060184;
  /** fitpad_panel_background */
  public static final int fitpad_panel_background=0x7f060185;
  /** fitpad_panel_bg_line_color */
  public static final int fitpad_panel_bg_line_color=0x7f060186;
  /** fitpad_panel_linecolor */
  public static final int fitpad_panel_linecolor=0x7f060187;
  /** fitpad_panel_textcolor */
  public static final int fitpad_panel_textcolor=0x7f060188;
  /** font_package_redeem_bg_border */
  public static final int font_package_redeem_bg_border=0x7f060189;
  /** font_package_redeem_bg_pressed_solid */
  public static final int font_package_redeem_bg_pressed_solid=0x7f06018a;
  /** font_package_redeem_bg_solid */
  public static final int font_package_redeem_bg_solid=0x7f06018b;
  /** font_package_redeem_text_color */
  public static final int font_package_redeem_text_color=0x7f06018c;
  /** font_package_redeem_text_color_pressed */
  public static final int font_package_redeem_text_color_pressed=0x7f06018d;
  /** font_package_redeem_text_disable_color */
  public static final int font_package_redeem_text_disable_color=0x7f06018e;
  /** foreground_material_dark */
  public static final int foreground_material_dark=0x7f06018f;
  /** foreground_material_light */
  public static final int foreground_material_light=0x7f060190;
  /** foreign_font_miss_guide_dialog_text_color_extra */
  public static final int foreign_font_miss_guide_dialog_text_color_extra=0x7f060191;
  /** foreign_font_miss_guide_dialog_text_color_extra_clicked */
  public static final int foreign_font_miss_guide_dialog_text_color_extra_clicked=0x7f060192;
  /** free_of_charge_bg_solid */
  public static final int free_of_charge_bg_solid=0x7f060193;
  /** func_guide_purchase_orange */
  public static final int func_guide_purchase_orange=0x7f060194;
  /** func_guide_purchase_yellow */
  public static final int func_guide_purchase_yellow=0x7f060195;
  /** gdprItemsSpotColor */
  public static final int gdprItemsSpotColor=0x7f060196;
  /** gdpr_blue_text_color_selector */
  public static final int gdpr_blue_text_color_selector=0x7f060197;
  /** gray */
  public static final int gray=0x7f060198;
  /** grayGradientBGCenterColor */
  public static final int grayGradientBGCenterColor=0x7f060199;
  /** grayGradientBGEndColor */
  public static final int grayGradientBGEndColor=0x7f06019a;
  /** grayGradientBGStartColor */
  public static final int grayGradientBGStartColor=0x7f06019b;
  /** gray_cyan_blue */
  public static final int gray_cyan_blue=0x7f06019c;
  /** green */
  public static final int green=0x7f06019d;
  /** guide_button_color */
  public static final int guide_button_color=0x7f06019e;
  /** highlighted_text_material_dark */
  public static final int highlighted_text_material_dark=0x7f06019f;
  /** highlighted_text_material_light */
  public static final int highlighted_text_material_light=0x7f0601a0;
  /** home_about_bg_color */
  public static final int home_about_bg_color=0x7f0601a1;
  /** home_documents_background_color */
  public static final int home_documents_background_color=0x7f0601a2;
  /** home_open_path_gallery_txt_color */
  public static final int home_open_path_gallery_txt_color=0x7f0601a3;
  /** home_pay_member_yellow */
  public static final int home_pay_member_yellow=0x7f0601a4;
  /** home_pay_member_yellow_pressed */
  public static final int home_pay_member_yellow_pressed=0x7f0601a5;
  /** home_pay_member_yellow_unabled */
  public static final int home_pay_member_yellow_unabled=0x7f0601a6;
  /** home_radar_recycle_item_header_bg_color */
  public static final int home_radar_recycle_item_header_bg_color=0x7f0601a7;
  /** home_toolbar_text_color */
  public static final int home_toolbar_text_color=0x7f0601a8;
  /** home_toolbar_text_selected_color */
  public static final int home_toolbar_text_selected_color=0x7f0601a9;
  /** home_upload_file_progress_background_color */
  public static final int home_upload_file_progress_background_color=0x7f0601aa;
  /** home_upload_file_progress_foreground_color */
  public static final int home_upload_file_progress_foreground_color=0x7f0601ab;
  /** home_upload_file_progress_new_foreground_color */
  public static final int home_upload_file_progress_new_foreground_color=0x7f0601ac;
  /** home_user_text_transparency_color */
  public static final int home_user_text_transparency_color=0x7f0601ad;
  /** inActive_state_submit_button */
  public static final int inActive_state_submit_button=0x7f0601af;
  /** incentive_ad_img_border_color */
  public static final int incentive_ad_img_border_color=0x7f0601b0;
  /** item_activated_color */
  public static final int item_activated_color=0x7f0601b1;
  /** item_border_color */
  public static final int item_border_color=0x7f0601b2;
  /** item_default_color */
  public static final int item_default_color=0x7f0601b3;
  /** item_pressed_color */
  public static final int item_pressed_color=0x7f0601b4;
  /** keyboardBackgroundColor */
  public static final int keyboardBackgroundColor=0x7f0601b5;
  /** keyboardButtonNormalColor */
  public static final int keyboardButtonNormalColor=0x7f0601b6;
  /** keyboardButtonSelectedColor */
  public static final int keyboardButtonSelectedColor=0x7f0601b7;
  /** kspayLineColor */
  public static final int kspayLineColor=0x7f0601b8;
  /** kspay_public_gdpr_blue_text_color_selector */
  public static final int kspay_public_gdpr_blue_text_color_selector=0x7f0601b9;
  /** largeIconSelectedBackgroundColor */
  public static final int largeIconSelectedBackgroundColor=0x7f0601ba;
  /** left_nav_pressed_color */
  public static final int left_nav_pressed_color=0x7f0601bb;
  /** left_nav_pressed_color_home */
  public static final int left_nav_pressed_color_home=0x7f0601bc;
  /** left_nav_pressed_myoffice_color */
  public static final int left_nav_pressed_myoffice_color=0x7f0601bd;
  /** left_nav_selected_color */
  public static final int left_nav_selected_color=0x7f0601be;
  /** left_nav_selected_color_home */
  public static final int left_nav_selected_color_home=0x7f0601bf;
  /** left_nav_selected_myoffice_color */
  public static final int left_nav_selected_myoffice_color=0x7f0601c0;
  /** light_blue */
  public static final int light_blue=0x7f0601c1;
  /** lineColor */
  public static final int lineColor=0x7f0601c2;
  /** line_grey */
  public static final int line_grey=0x7f0601c3;
  /** loadingTrackColor */
  public static final int loadingTrackColor=0x7f0601c4;
  /** login_background_line_layout */
  public static final int login_background_line_layout=0x7f0601c5;
  /** login_google_btn */
  public static final int login_google_btn=0x7f0601c6;
  /** login_guide_btn */
  public static final int login_guide_btn=0x7f0601c7;
  /** login_line_layout */
  public static final int login_line_layout=0x7f0601c8;
  /** login_text_color_subtitle */
  public static final int login_text_color_subtitle=0x7f0601c9;
  /** login_user_background_color */
  public static final int login_user_background_color=0x7f0601ca;
  /** mainColor */
  public static final int mainColor=0x7f0601cb;
  /** mainTextColor */
  public static final int mainTextColor=0x7f0601cc;
  /** main_bg_night */
  public static final int main_bg_night=0x7f0601cd;
  /** main_bottom_night */
  public static final int main_bottom_night=0x7f0601ce;
  /** main_diver_night */
  public static final int main_diver_night=0x7f0601d0;
  /** main_recent_gray */
  public static final int main_recent_gray=0x7f0601d1;
  /** main_tab_title_color */
  public static final int main_tab_title_color=0x7f0601d4;
  /** maskBackgroundColor */
  public static final int maskBackgroundColor=0x7f0601d5;
  /** material_blue_grey_800 */
  public static final int material_blue_grey_800=0x7f0601d6;
  /** material_blue_grey_900 */
  public static final int material_blue_grey_900=0x7f0601d7;
  /** material_blue_grey_950 */
  public static final int material_blue_grey_950=0x7f0601d8;
  /** material_cursor_color */
  public static final int material_cursor_color=0x7f0601d9;
  /** material_deep_teal_200 */
  public static final int material_deep_teal_200=0x7f0601da;
  /** material_deep_teal_500 */
  public static final int material_deep_teal_500=0x7f0601db;
  /** material_grey_100 */
  public static final int material_grey_100=0x7f0601dc;
  /** material_grey_300 */
  public static final int material_grey_300=0x7f0601dd;
  /** material_grey_50 */
  public static final int material_grey_50=0x7f0601de;
  /** material_grey_600 */
  public static final int material_grey_600=0x7f0601df;
  /** material_grey_800 */
  public static final int material_grey_800=0x7f0601e0;
  /** material_grey_850 */
  public static final int material_grey_850=0x7f0601e1;
  /** material_grey_900 */
  public static final int material_grey_900=0x7f0601e2;
  /** material_on_background_disabled */
  public static final int material_on_background_disabled=0x7f0601e3;
  /** material_on_background_emphasis_high_type */
  public static final int material_on_background_emphasis_high_type=0x7f0601e4;
  /** material_on_background_emphasis_medium */
  public static final int material_on_background_emphasis_medium=0x7f0601e5;
  /** material_on_primary_disabled */
  public static final int material_on_primary_disabled=0x7f0601e6;
  /** material_on_primary_emphasis_high_type */
  public static final int material_on_primary_emphasis_high_type=0x7f0601e7;
  /** material_on_primary_emphasis_medium */
  public static final int material_on_primary_emphasis_medium=0x7f0601e8;
  /** material_on_surface_disabled */
  public static final int material_on_surface_disabled=0x7f0601e9;
  /** material_on_surface_emphasis_high_type */
  public static final int material_on_surface_emphasis_high_type=0x7f0601ea;
  /** material_on_surface_emphasis_medium */
  public static final int material_on_surface_emphasis_medium=0x7f0601eb;
  /** material_on_surface_stroke */
  public static final int material_on_surface_stroke=0x7f0601ec;
  /** material_slider_active_tick_marks_color */
  public static final int material_slider_active_tick_marks_color=0x7f0601ed;
  /** material_slider_active_track_color */
  public static final int material_slider_active_track_color=0x7f0601ee;
  /** material_slider_halo_color */
  public static final int material_slider_halo_color=0x7f0601ef;
  /** material_slider_inactive_tick_marks_color */
  public static final int material_slider_inactive_tick_marks_color=0x7f0601f0;
  /** material_slider_inactive_track_color */
  public static final int material_slider_inactive_track_color=0x7f0601f1;
  /** material_slider_thumb_color */
  public static final int material_slider_thumb_color=0x7f0601f2;
  /** material_timepicker_button_background */
  public static final int material_timepicker_button_background=0x7f0601f3;
  /** material_timepicker_button_stroke */
  public static final int material_timepicker_button_stroke=0x7f0601f4;
  /** material_timepicker_clock_text_color */
  public static final int material_timepicker_clock_text_color=0x7f0601f5;
  /** material_timepicker_clockface */
  public static final int material_timepicker_clockface=0x7f0601f6;
  /** material_timepicker_modebutton_tint */
  public static final int material_timepicker_modebutton_tint=0x7f0601f7;
  /** mediaplayeralpha */
  public static final int mediaplayeralpha=0x7f0601f8;
  /** memberSelectedBgColor */
  public static final int memberSelectedBgColor=0x7f0601f9;
  /** menu_bg_night */
  public static final int menu_bg_night=0x7f0601fa;
  /** merge_file_tips_color */
  public static final int merge_file_tips_color=0x7f0601fb;
  /** msgCenterTipsBackgroundColor */
  public static final int msgCenterTipsBackgroundColor=0x7f0601fc;
  /** msg_center_divider_disable */
  public static final int msg_center_divider_disable=0x7f0601fd;
  /** msg_center_list_bg */
  public static final int msg_center_list_bg=0x7f0601fe;
  /** msg_center_red_dot */
  public static final int msg_center_red_dot=0x7f0601ff;
  /** msg_center_view_detail */
  public static final int msg_center_view_detail=0x7f060200;
  /** msg_center_view_detail_disable */
  public static final int msg_center_view_detail_disable=0x7f060201;
  /** mtrl_btn_bg_color_selector */
  public static final int mtrl_btn_bg_color_selector=0x7f060202;
  /** mtrl_btn_ripple_color */
  public static final int mtrl_btn_ripple_color=0x7f060203;
  /** mtrl_btn_stroke_color_selector */
  public static final int mtrl_btn_stroke_color_selector=0x7f060204;
  /** mtrl_btn_text_btn_bg_color_selector */
  public static final int mtrl_btn_text_btn_bg_color_selector=0x7f060205;
  /** mtrl_btn_text_btn_ripple_color */
  public static final int mtrl_btn_text_btn_ripple_color=0x7f060206;
  /** mtrl_btn_text_color_disabled */
  public static final int mtrl_btn_text_color_disabled=0x7f060207;
  /** mtrl_btn_text_color_selector */
  public static final int mtrl_btn_text_color_selector=0x7f060208;
  /** mtrl_btn_transparent_bg_color */
  public static final int mtrl_btn_transparent_bg_color=0x7f060209;
  /** mtrl_calendar_item_stroke_color */
  public static final int mtrl_calendar_item_stroke_color=0x7f06020a;
  /** mtrl_calendar_selected_range */
  public static final int mtrl_calendar_selected_range=0x7f06020b;
  /** mtrl_card_view_foreground */
  public static final int mtrl_card_view_foreground=0x7f06020c;
  /** mtrl_card_view_ripple */
  public static final int mtrl_card_view_ripple=0x7f06020d;
  /** mtrl_chip_background_color */
  public static final int mtrl_chip_background_color=0x7f06020e;
  /** mtrl_chip_close_icon_tint */
  public static final int mtrl_chip_close_icon_tint=0x7f06020f;
  /** mtrl_chip_surface_color */
  public static final int mtrl_chip_surface_color=0x7f060210;
  /** mtrl_chip_text_color */
  public static final int mtrl_chip_text_color=0x7f060211;
  /** mtrl_choice_chip_background_color */
  public static final int mtrl_choice_chip_background_color=0x7f060212;
  /** mtrl_choice_chip_ripple_color */
  public static final int mtrl_choice_chip_ripple_color=0x7f060213;
  /** mtrl_choice_chip_text_color */
  public static final int mtrl_choice_chip_text_color=0x7f060214;
  /** mtrl_error */
  public static final int mtrl_error=0x7f060215;
  /** mtrl_fab_bg_color_selector */
  public static final int mtrl_fab_bg_color_selector=0x7f060216;
  /** mtrl_fab_icon_text_color_selector */
  public static final int mtrl_fab_icon_text_color_selector=0x7f060217;
  /** mtrl_fab_ripple_color */
  public static final int mtrl_fab_ripple_color=0x7f060218;
  /** mtrl_filled_background_color */
  public static final int mtrl_filled_background_color=0x7f060219;
  /** mtrl_filled_icon_tint */
  public static final int mtrl_filled_icon_tint=0x7f06021a;
  /** mtrl_filled_stroke_color */
  public static final int mtrl_filled_stroke_color=0x7f06021b;
  /** mtrl_indicator_text_color */
  public static final int mtrl_indicator_text_color=0x7f06021c;
  /** mtrl_navigation_bar_colored_item_tint */
  public static final int mtrl_navigation_bar_colored_item_tint=0x7f06021d;
  /** mtrl_navigation_bar_colored_ripple_color */
  public static final int mtrl_navigation_bar_colored_ripple_color=0x7f06021e;
  /** mtrl_navigation_bar_item_tint */
  public static final int mtrl_navigation_bar_item_tint=0x7f06021f;
  /** mtrl_navigation_bar_ripple_color */
  public static final int mtrl_navigation_bar_ripple_color=0x7f060220;
  /** mtrl_navigation_item_background_color */
  public static final int mtrl_navigation_item_background_color=0x7f060221;
  /** mtrl_navigation_item_icon_tint */
  public static final int mtrl_navigation_item_icon_tint=0x7f060222;
  /** mtrl_navigation_item_text_color */
  public static final int mtrl_navigation_item_text_color=0x7f060223;
  /** mtrl_on_primary_text_btn_text_color_selector */
  public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f060224;
  /** mtrl_on_surface_ripple_color */
  public static final int mtrl_on_surface_ripple_color=0x7f060225;
  /** mtrl_outlined_icon_tint */
  public static final int mtrl_outlined_icon_tint=0x7f060226;
  /** mtrl_outlined_stroke_color */
  public static final int mtrl_outlined_stroke_color=0x7f060227;
  /** mtrl_popupmenu_overlay_color */
  public static final int mtrl_popupmenu_overlay_color=0x7f060228;
  /** mtrl_scrim_color */
  public static final int mtrl_scrim_color=0x7f060229;
  /** mtrl_tabs_colored_ripple_color */
  public static final int mtrl_tabs_colored_ripple_color=0x7f06022a;
  /** mtrl_tabs_icon_color_selector */
  public static final int mtrl_tabs_icon_color_selector=0x7f06022b;
  /** mtrl_tabs_icon_color_selector_colored */
  public static final int mtrl_tabs_icon_color_selector_colored=0x7f06022c;
  /** mtrl_tabs_legacy_text_color_selector */
  public static final int mtrl_tabs_legacy_text_color_selector=0x7f06022d;
  /** mtrl_tabs_ripple_color */
  public static final int mtrl_tabs_ripple_color=0x7f06022e;
  /** mtrl_text_btn_text_color_selector */
  public static final int mtrl_text_btn_text_color_selector=0x7f06022f;
  /** mtrl_textinput_default_box_stroke_color */
  public static final int mtrl_textinput_default_box_stroke_color=0x7f060230;
  /** mtrl_textinput_disabled_color */
  public static final int mtrl_textinput_disabled_color=0x7f060231;
  /** mtrl_textinput_filled_box_default_background_color */
  public static final int mtrl_textinput_filled_box_default_background_color=0x7f060232;
  /** mtrl_textinput_focused_box_stroke_color */
  public static final int mtrl_textinput_focused_box_stroke_color=0x7f060233;
  /** mtrl_textinput_hovered_box_stroke_color */
  public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060234;
  /** navBackgroundColor */
  public static final int navBackgroundColor=0x7f060235;
  /** nav_theme_color_home */
  public static final int nav_theme_color_home=0x7f060236;
  /** nav_theme_color_pdf */
  public static final int nav_theme_color_pdf=0x7f060237;
  /** nav_theme_color_ppt */
  public static final int nav_theme_color_ppt=0x7f060238;
  /** nav_theme_color_ss */
  public static final int nav_theme_color_ss=0x7f060239;
  /** nav_theme_color_writer */
  public static final int nav_theme_color_writer=0x7f06023a;
  /** navigationBarDefaultBlackColor */
  public static final int navigationBarDefaultBlackColor=0x7f06023b;
  /** navigationBarDefaultWhiteColor */
  public static final int navigationBarDefaultWhiteColor=0x7f06023c;
  /** new_guide_select_background */
  public static final int new_guide_select_background=0x7f06023d;
  /** new_home_right_background */
  public static final int new_home_right_background=0x7f06023e;
  /** new_home_right_card_content */
  public static final int new_home_right_card_content=0x7f06023f;
  /** new_home_right_data */
  public static final int new_home_right_data=0x7f060240;
  /** new_home_right_list */
  public static final int new_home_right_list=0x7f060241;
  /** night_ripple */
  public static final int night_ripple=0x7f060242;
  /** night_text_white */
  public static final int night_text_white=0x7f060243;
  /** normalIconColor */
  public static final int normalIconColor=0x7f060244;
  /** normalIconDisabledColor */
  public static final int normalIconDisabledColor=0x7f060245;
  /** normalIconPressedColor */
  public static final int normalIconPressedColor=0x7f060246;
  /** notification_action_color_filter */
  public static final int notification_action_color_filter=0x7f060247;
  /** notification_icon_bg_color */
  public static final int notification_icon_bg_color=0x7f060248;
  /** notification_logo_color */
  public static final int notification_logo_color=0x7f060249;
  /** notification_material_background_media_default_color */
  public static final int notification_material_background_media_default_color=0x7f06024a;
  /** ovsAdViewBgColor */
  public static final int ovsAdViewBgColor=0x7f06024d;
  /** ovsNoAdsLargePanelBgColor */
  public static final int ovsNoAdsLargePanelBgColor=0x7f06024e;
  /** pad_home_listview_big_text_color */
  public static final int pad_home_listview_big_text_color=0x7f06024f;
  /** pad_list_item_text_color */
  public static final int pad_list_item_text_color=0x7f060250;
  /** pad_public_color_txt_encoding_content */
  public static final int pad_public_color_txt_encoding_content=0x7f060251;
  /** pad_public_color_txt_encoding_title */
  public static final int pad_public_color_txt_encoding_title=0x7f060252;
  /** pad_public_title_bar_background */
  public static final int pad_public_title_bar_background=0x7f060253;
  /** pad_public_title_bar_text_gray_color */
  public static final int pad_public_title_bar_text_gray_color=0x7f060254;
  /** pad_ss_theme_color */
  public static final int pad_ss_theme_color=0x7f060255;
  /** pad_titlebar_text_color */
  public static final int pad_titlebar_text_color=0x7f060256;
  /** pad_writer_theme_color */
  public static final int pad_writer_theme_color=0x7f060257;
  /** pad_writer_title_bar_color */
  public static final int pad_writer_title_bar_color=0x7f060258;
  /** pay_dialog_button_confirm */
  public static final int pay_dialog_button_confirm=0x7f060259;
  /** pay_dialog_radio_button */
  public static final int pay_dialog_radio_button=0x7f06025a;
  /** pay_dialog_radio_button_frame */
  public static final int pay_dialog_radio_button_frame=0x7f06025b;
  /** pay_dialog_radio_disc */
  public static final int pay_dialog_radio_disc=0x7f06025c;
  /** pay_dialog_text_less */
  public static final int pay_dialog_text_less=0x7f06025d;
  /** pay_report_msg_radio_text_color_seleter */
  public static final int pay_report_msg_radio_text_color_seleter=0x7f06025e;
  /** pay_repot_msg_button_ok_text_color */
  public static final int pay_repot_msg_button_ok_text_color=0x7f06025f;
  /** payment_mode_desc */
  public static final int payment_mode_desc=0x7f060260;
  /** pdf_background_beige */
  public static final int pdf_background_beige=0x7f060273;
  /** pdf_background_light_green */
  public static final int pdf_background_light_green=0x7f060274;
  /** pdf_background_navy */
  public static final int pdf_background_navy=0x7f060275;
  /** pdf_background_night */
  public static final int pdf_background_night=0x7f060276;
  /** pdf_business_font_bg */
  public static final int pdf_business_font_bg=0x7f060277;
  /** pdf_business_font_color */
  public static final int pdf_business_font_color=0x7f060278;
  /** pdf_business_font_discount_color */
  public static final int pdf_business_font_discount_color=0x7f060279;
  /** pdf_business_font_divide_color */
  public static final int pdf_business_font_divide_color=0x7f06027a;
  /** pdf_business_font_item_divide_color */
  public static final int pdf_business_font_item_divide_color=0x7f06027b;
  /** pdf_business_font_size_color */
  public static final int pdf_business_font_size_color=0x7f06027c;
  /** pdf_converter_history_item_progress_text_color */
  public static final int pdf_converter_history_item_progress_text_color=0x7f060294;
  /** pdf_converter_home_stroke_color */
  public static final int pdf_converter_home_stroke_color=0x7f060295;
  /** pdf_editor_free_pay_color */
  public static final int pdf_editor_free_pay_color=0x7f06029b;
  /** pdf_editor_home_pay_background_color */
  public static final int pdf_editor_home_pay_background_color=0x7f06029c;
  /** pdf_editor_pay_billing_close */
  public static final int pdf_editor_pay_billing_close=0x7f0602a0;
  /** pdf_editor_pay_billing_style_3_close */
  public static final int pdf_editor_pay_billing_style_3_close=0x7f0602a1;
  /** pdf_editor_pay_billing_style_4_close */
  public static final int pdf_editor_pay_billing_style_4_close=0x7f0602a2;
  /** pdf_editor_pay_price_checkbox_select_color */
  public static final int pdf_editor_pay_price_checkbox_select_color=0x7f0602a3;
  /** pdf_editor_pay_price_item_background_color */
  public static final int pdf_editor_pay_price_item_background_color=0x7f0602a4;
  /** pdf_editor_pay_splash_button_color */
  public static final int pdf_editor_pay_splash_button_color=0x7f0602a5;
  /** pdf_editor_pay_splash_button_light_color */
  public static final int pdf_editor_pay_splash_button_light_color=0x7f0602a6;
  /** pdf_editor_pay_splash_button_to_on_color */
  public static final int pdf_editor_pay_splash_button_to_on_color=0x7f0602a7;
  /** pdf_editor_pay_splash_list_content_color */
  public static final int pdf_editor_pay_splash_list_content_color=0x7f0602a8;
  /** pdf_editor_pay_splash_list_title_color */
  public static final int pdf_editor_pay_splash_list_title_color=0x7f0602a9;
  /** pdf_editor_pay_style_3_price_item_background_color */
  public static final int pdf_editor_pay_style_3_price_item_background_color=0x7f0602aa;
  /** pdf_editor_pay_subscription_introductory_color */
  public static final int pdf_editor_pay_subscription_introductory_color=0x7f0602ab;
  /** pdf_editor_pay_subscription_price_button_color */
  public static final int pdf_editor_pay_subscription_price_button_color=0x7f0602ac;
  /** pdf_editor_pay_text_color */
  public static final int pdf_editor_pay_text_color=0x7f0602ad;
  /** pdf_editor_sub_button_text_num_blue */
  public static final int pdf_editor_sub_button_text_num_blue=0x7f0602ae;
  /** pdf_editor_sub_button_text_transparency_black */
  public static final int pdf_editor_sub_button_text_transparency_black=0x7f0602af;
  /** pdf_editor_sub_button_text_transparency_light_black */
  public static final int pdf_editor_sub_button_text_transparency_light_black=0x7f0602b0;
  /** pdf_editor_sub_button_text_transparency_light_white */
  public static final int pdf_editor_sub_button_text_transparency_light_white=0x7f0602b1;
  /** pdf_editor_sub_button_text_transparency_white */
  public static final int pdf_editor_sub_button_text_transparency_white=0x7f0602b2;
  /** pdf_editor_sub_content_title_color */
  public static final int pdf_editor_sub_content_title_color=0x7f0602b3;
  /** pdf_editor_sub_line_transparency_light_black */
  public static final int pdf_editor_sub_line_transparency_light_black=0x7f0602b4;
  /** pdf_editor_sub_list_vip_cloud_space */
  public static final int pdf_editor_sub_list_vip_cloud_space=0x7f0602b5;
  /** pdf_editor_sub_text_white_color */
  public static final int pdf_editor_sub_text_white_color=0x7f0602b6;
  /** pdf_guide_unselected_pay_item_tv */
  public static final int pdf_guide_unselected_pay_item_tv=0x7f0602ce;
  /** pdf_member_mine_order_text_color */
  public static final int pdf_member_mine_order_text_color=0x7f0602d1;
  /** pdf_member_mine_subscription_price_color */
  public static final int pdf_member_mine_subscription_price_color=0x7f0602d2;
  /** pdf_member_mine_subscription_price_light_red_color */
  public static final int pdf_member_mine_subscription_price_light_red_color=0x7f0602d3;
  /** pdf_member_mine_subscription_price_red_color */
  public static final int pdf_member_mine_subscription_price_red_color=0x7f0602d4;
  /** pdf_member_mine_wps_background_color */
  public static final int pdf_member_mine_wps_background_color=0x7f0602d5;
  /** pdf_member_mine_wps_background_color_shadow */
  public static final int pdf_member_mine_wps_background_color_shadow=0x7f0602d6;
  /** pdf_member_subscription_name_text_color */
  public static final int pdf_member_subscription_name_text_color=0x7f0602d7;
  /** pdf_pay_member_btn_buy_background_end_color */
  public static final int pdf_pay_member_btn_buy_background_end_color=0x7f0602da;
  /** pdf_pay_member_btn_buy_background_start_color */
  public static final int pdf_pay_member_btn_buy_background_start_color=0x7f0602db;
  /** pdf_pay_member_btn_buy_bottom_describe_color */
  public static final int pdf_pay_member_btn_buy_bottom_describe_color=0x7f0602dc;
  /** pdf_pay_member_btn_buy_bottom_privacy_color */
  public static final int pdf_pay_member_btn_buy_bottom_privacy_color=0x7f0602dd;
  /** pdf_pay_member_new_retain_tag_1_color */
  public static final int pdf_pay_member_new_retain_tag_1_color=0x7f0602de;
  /** pdf_pay_member_new_retain_tag_2_color */
  public static final int pdf_pay_member_new_retain_tag_2_color=0x7f0602df;
  /** pdf_pay_member_new_retain_tag_3_color */
  public static final int pdf_pay_member_new_retain_tag_3_color=0x7f0602e0;
  /** pdf_pay_member_new_retain_tag_4_color */
  public static final int pdf_pay_member_new_retain_tag_4_color=0x7f0602e1;
  /** pdf_pay_member_price_item_describe_normal_color */
  public static final int pdf_pay_member_price_item_describe_normal_color=0x7f0602e2;
  /** pdf_pay_member_price_item_title_normal_color */
  public static final int pdf_pay_member_price_item_title_normal_color=0x7f0602e3;
  /** pdf_pay_member_price_item_title_select_color */
  public static final int pdf_pay_member_price_item_title_select_color=0x7f0602e4;
  /** pdf_pay_member_retain_dialog_background_color */
  public static final int pdf_pay_member_retain_dialog_background_color=0x7f0602e5;
  /** pdf_pay_member_retain_dialog_cancel_title_color */
  public static final int pdf_pay_member_retain_dialog_cancel_title_color=0x7f0602e6;
  /** pdf_pay_member_retain_dialog_count_down_title_color */
  public static final int pdf_pay_member_retain_dialog_count_down_title_color=0x7f0602e7;
  /** pdf_pay_member_retain_dialog_try_background_color */
  public static final int pdf_pay_member_retain_dialog_try_background_color=0x7f0602e8;
  /** pdf_pay_member_style_3_btn_buy_background_end_color */
  public static final int pdf_pay_member_style_3_btn_buy_background_end_color=0x7f0602e9;
  /** pdf_pay_member_style_3_btn_buy_background_start_color */
  public static final int pdf_pay_member_style_3_btn_buy_background_start_color=0x7f0602ea;
  /** pdf_pay_member_style_3_btn_buy_bottom_describe_color */
  public static final int pdf_pay_member_style_3_btn_buy_bottom_describe_color=0x7f0602eb;
  /** pdf_pay_member_style_3_price_item_describe_normal_color */
  public static final int pdf_pay_member_style_3_price_item_describe_normal_color=0x7f0602ec;
  /** pdf_pay_member_style_3_price_item_title_normal_color */
  public static final int pdf_pay_member_style_3_price_item_title_normal_color=0x7f0602ed;
  /** pdf_pay_member_style_3_price_item_title_select_color */
  public static final int pdf_pay_member_style_3_price_item_title_select_color=0x7f0602ee;
  /** pdf_pay_member_style_3_save_shadow_color */
  public static final int pdf_pay_member_style_3_save_shadow_color=0x7f0602ef;
  /** pdf_pay_member_style_4_btn_buy_bottom_describe_color */
  public static final int pdf_pay_member_style_4_btn_buy_bottom_describe_color=0x7f0602f0;
  /** pdf_progress_bar_background_color */
  public static final int pdf_progress_bar_background_color=0x7f0602fe;
  /** pdf_progress_bar_foreground_color */
  public static final int pdf_progress_bar_foreground_color=0x7f0602ff;
  /** pdf_scan_button_selected */
  public static final int pdf_scan_button_selected=0x7f06030c;
  /** pdf_scan_button_unselected */
  public static final int pdf_scan_button_unselected=0x7f06030d;
  /** pdf_sub_black */
  public static final int pdf_sub_black=0x7f060317;
  /** pdf_sub_des_gray */
  public static final int pdf_sub_des_gray=0x7f060318;
  /** pdf_sub_gray */
  public static final int pdf_sub_gray=0x7f060319;
  /** pdf_sub_green */
  public static final int pdf_sub_green=0x7f06031a;
  /** pdf_text_member_price_color */
  public static final int pdf_text_member_price_color=0x7f06031e;
  /** pdf_thumbnail_item_pagenum_normal */
  public static final int pdf_thumbnail_item_pagenum_normal=0x7f060320;
  /** phoneHomeCreateSceanColor */
  public static final int phoneHomeCreateSceanColor=0x7f060321;
  /** phoneSearchThinkTagColor */
  public static final int phoneSearchThinkTagColor=0x7f060322;
  /** phoneWriterRightPanelColor */
  public static final int phoneWriterRightPanelColor=0x7f060323;
  /** phoneWriterRightPanelLineColor */
  public static final int phoneWriterRightPanelLineColor=0x7f060324;
  /** phone_edit_text_underline_color */
  public static final int phone_edit_text_underline_color=0x7f060325;
  /** phone_estimate_text_color */
  public static final int phone_estimate_text_color=0x7f060326;
  /** phone_estimate_text_detail_text_color */
  public static final int phone_estimate_text_detail_text_color=0x7f060327;
  /** phone_home_item_divide_color */
  public static final int phone_home_item_divide_color=0x7f060328;
  /** phone_home_item_divide_color_night */
  public static final int phone_home_item_divide_color_night=0x7f060329;
  /** phone_home_list_view_content_detail_text_color */
  public static final int phone_home_list_view_content_detail_text_color=0x7f06032a;
  /** phone_home_list_view_content_tittle_text_color */
  public static final int phone_home_list_view_content_tittle_text_color=0x7f06032b;
  /** phone_home_member_banner_indicator_fill */
  public static final int phone_home_member_banner_indicator_fill=0x7f06032c;
  /** phone_home_member_banner_indicator_normal */
  public static final int phone_home_member_banner_indicator_normal=0x7f06032d;
  /** phone_home_toolbar_item_normal_text_color */
  public static final int phone_home_toolbar_item_normal_text_color=0x7f06032e;
  /** phone_home_toolbar_item_text_color */
  public static final int phone_home_toolbar_item_text_color=0x7f06032f;
  /** phone_home_top_shadow_end */
  public static final int phone_home_top_shadow_end=0x7f060330;
  /** phone_home_top_shadow_start */
  public static final int phone_home_top_shadow_start=0x7f060331;
  /** phone_home_white_text_color */
  public static final int phone_home_white_text_color=0x7f060332;
  /** phone_level_3_panel_background */
  public static final int phone_level_3_panel_background=0x7f060333;
  /** phone_level_3_preview_border_color */
  public static final int phone_level_3_preview_border_color=0x7f060334;
  /** phone_ppt_long_pic_share_selected_color_alpha_80 */
  public static final int phone_ppt_long_pic_share_selected_color_alpha_80=0x7f06033c;
  /** phone_ppt_long_pic_share_unselected_color */
  public static final int phone_ppt_long_pic_share_unselected_color=0x7f06033d;
  /** phone_public_black */
  public static final int phone_public_black=0x7f06033e;
  /** phone_public_black_press */
  public static final int phone_public_black_press=0x7f06033f;
  /** phone_public_black_unselected */
  public static final int phone_public_black_unselected=0x7f060340;
  /** phone_public_blue */
  public static final int phone_public_blue=0x7f060341;
  /** phone_public_blue_press */
  public static final int phone_public_blue_press=0x7f060342;
  /** phone_public_color_swipe_refresh_layout_1 */
  public static final int phone_public_color_swipe_refresh_layout_1=0x7f060343;
  /** phone_public_color_swipe_refresh_layout_2 */
  public static final int phone_public_color_swipe_refresh_layout_2=0x7f060344;
  /** phone_public_color_swipe_refresh_layout_3 */
  public static final int phone_public_color_swipe_refresh_layout_3=0x7f060345;
  /** phone_public_color_swipe_refresh_layout_4 */
  public static final int phone_public_color_swipe_refresh_layout_4=0x7f060346;
  /** phone_public_dialog_black_text_color */
  public static final int phone_public_dialog_black_text_color=0x7f060347;
  /** phone_public_dialog_btn_blue_color */
  public static final int phone_public_dialog_btn_blue_color=0x7f060348;
  /** phone_public_dialog_gray_intro_text_color */
  public static final int phone_public_dialog_gray_intro_text_color=0x7f060349;
  /** phone_public_dialog_highlight_color */
  public static final int phone_public_dialog_highlight_color=0x7f06034a;
  /** phone_public_fontcolor_black_2 */
  public static final int phone_public_fontcolor_black_2=0x7f06034b;
  /** phone_public_fontcolor_gray_2 */
  public static final int phone_public_fontcolor_gray_2=0x7f06034c;
  /** phone_public_fontcolor_gray_3 */
  public static final int phone_public_fontcolor_gray_3=0x7f06034d;
  /** phone_public_fontcolor_infoflow_gray */
  public static final int phone_public_fontcolor_infoflow_gray=0x7f06034e;
  /** phone_public_fontcolor_infoflow_gray2 */
  public static final int phone_public_fontcolor_infoflow_gray2=0x7f06034f;
  /** phone_public_green */
  public static final int phone_public_green=0x7f060350;
  /** phone_public_horizon_divideline_color */
  public static final int phone_public_horizon_divideline_color=0x7f060351;
  /** phone_public_panel_bg_color */
  public static final int phone_public_panel_bg_color=0x7f060352;
  /** phone_public_panel_title_bg_color */
  public static final int phone_public_panel_title_bg_color=0x7f060353;
  /** phone_public_panel_title_bg_transparent_color */
  public static final int phone_public_panel_title_bg_transparent_color=0x7f060354;
  /** phone_public_red */
  public static final int phone_public_red=0x7f060355;
  /** phone_public_red_press */
  public static final int phone_public_red_press=0x7f060356;
  /** phone_public_shade_disable */
  public static final int phone_public_shade_disable=0x7f060357;
  /** phone_public_shade_press */
  public static final int phone_public_shade_press=0x7f060358;
  /** phone_public_white_disable */
  public static final int phone_public_white_disable=0x7f060359;
  /** phone_public_white_font_disable */
  public static final int phone_public_white_font_disable=0x7f06035a;
  /** phone_public_white_press */
  public static final int phone_public_white_press=0x7f06035b;
  /** phone_public_white_unselected */
  public static final int phone_public_white_unselected=0x7f06035c;
  /** phone_public_widget_color */
  public static final int phone_public_widget_color=0x7f06035d;
  /** phone_public_writer_theme_color_miui */
  public static final int phone_public_writer_theme_color_miui=0x7f06035e;
  /** phone_public_writer_theme_color_miui_90_alpha */
  public static final int phone_public_writer_theme_color_miui_90_alpha=0x7f06035f;
  /** phone_wps_blue */
  public static final int phone_wps_blue=0x7f060360;
  /** phone_writer_titlebar_bg_color */
  public static final int phone_writer_titlebar_bg_color=0x7f060361;
  /** phontic_title_bar_color */
  public static final int phontic_title_bar_color=0x7f060362;
  /** pickerview_bg_topbar */
  public static final int pickerview_bg_topbar=0x7f060363;
  /** pickerview_timebtn_nor */
  public static final int pickerview_timebtn_nor=0x7f060364;
  /** pickerview_timebtn_pre */
  public static final int pickerview_timebtn_pre=0x7f060365;
  /** pickerview_topbar_title */
  public static final int pickerview_topbar_title=0x7f060366;
  /** popUpShadowColor */
  public static final int popUpShadowColor=0x7f060369;
  /** possible_result_points */
  public static final int possible_result_points=0x7f06036a;
  /** ppt_pad_toolitem_divider_color */
  public static final int ppt_pad_toolitem_divider_color=0x7f06036b;
  /** ppt_playing_end_tip_page_bg_color */
  public static final int ppt_playing_end_tip_page_bg_color=0x7f06036c;
  /** ppt_quickstyle_text_color */
  public static final int ppt_quickstyle_text_color=0x7f06036d;
  /** premiumBlackColor */
  public static final int premiumBlackColor=0x7f06036e;
  /** premiumBlackDisabledColor */
  public static final int premiumBlackDisabledColor=0x7f06036f;
  /** premiumBlackPressedColor */
  public static final int premiumBlackPressedColor=0x7f060370;
  /** premiumBlackTextColor */
  public static final int premiumBlackTextColor=0x7f060371;
  /** premiumBlackTextDisabledColor */
  public static final int premiumBlackTextDisabledColor=0x7f060372;
  /** premiumBlackTextPressedColor */
  public static final int premiumBlackTextPressedColor=0x7f060373;
  /** premiumGoldTextColor */
  public static final int premiumGoldTextColor=0x7f060374;
  /** premiumGrayColor */
  public static final int premiumGrayColor=0x7f060375;
  /** premiumSubBlackTextColor */
  public static final int premiumSubBlackTextColor=0x7f060376;
  /** premiumSubGoldTextColor */
  public static final int premiumSubGoldTextColor=0x7f060377;
  /** premiumSubWhiteTextColor */
  public static final int premiumSubWhiteTextColor=0x7f060378;
  /** premium_black_template */
  public static final int premium_black_template=0x7f060379;
  /** premium_black_template_text */
  public static final int premium_black_template_text=0x7f06037a;
  /** premium_blue */
  public static final int premium_blue=0x7f06037b;
  /** premium_blue_template */
  public static final int premium_blue_template=0x7f06037c;
  /** premium_green */
  public static final int premium_green=0x7f06037d;
  /** premium_new_red_template */
  public static final int premium_new_red_template=0x7f06037e;
  /** premium_red */
  public static final int premium_red=0x7f06037f;
  /** primary_dark_material_dark */
  public static final int primary_dark_material_dark=0x7f060382;
  /** primary_dark_material_light */
  public static final int primary_dark_material_light=0x7f060383;
  /** primary_material_dark */
  public static final int primary_material_dark=0x7f060384;
  /** primary_material_light */
  public static final int primary_material_light=0x7f060385;
  /** primary_text_default_material_dark */
  public static final int primary_text_default_material_dark=0x7f060386;
  /** primary_text_default_material_light */
  public static final int primary_text_default_material_light=0x7f060387;
  /** primary_text_disabled_material_dark */
  public static final int primary_text_disabled_material_dark=0x7f060388;
  /** primary_text_disabled_material_light */
  public static final int primary_text_disabled_material_light=0x7f060389;
  /** privacy_policy_color */
  public static final int privacy_policy_color=0x7f06038a;
  /** privileges_half_alpha_icon_text */
  public static final int privileges_half_alpha_icon_text=0x7f06038b;
  /** privileges_half_alpha_text */
  public static final int privileges_half_alpha_text=0x7f06038c;
  /** privileges_null_alpha_text */
  public static final int privileges_null_alpha_text=0x7f06038d;
  /** privileges_pdf_guide_list_bg */
  public static final int privileges_pdf_guide_list_bg=0x7f06038e;
  /** progressTrackColor */
  public static final int progressTrackColor=0x7f06038f;
  /** ptt_color_insert_chart_titlebar_bg */
  public static final int ptt_color_insert_chart_titlebar_bg=0x7f060390;
  /** public_2020_abs_title_text_color */
  public static final int public_2020_abs_title_text_color=0x7f060391;
  /** public_ads_premium_menu_bg */
  public static final int public_ads_premium_menu_bg=0x7f060392;
  /** public_ads_premium_menu_pressed */
  public static final int public_ads_premium_menu_pressed=0x7f060393;
  /** public_alert_dialog_button_color */
  public static final int public_alert_dialog_button_color=0x7f060394;
  /** public_alert_disenable_color */
  public static final int public_alert_disenable_color=0x7f060395;
  /** public_alert_gray */
  public static final int public_alert_gray=0x7f060396;
  /** public_alert_positive_enable_color */
  public static final int public_alert_positive_enable_color=0x7f060397;
  /** public_alert_positive_text_color */
  public static final int public_alert_positive_text_color=0x7f060398;
  /** public_bg_color_9c */
  public static final int public_bg_color_9c=0x7f060399;
  /** public_bg_color_ed */
  public static final int public_bg_color_ed=0x7f06039a;
  /** public_billing_s4_shadow_color */
  public static final int public_billing_s4_shadow_color=0x7f06039b;
  /** public_btn_bg_color_hi */
  public static final int public_btn_bg_color_hi=0x7f06039c;
  /** public_btn_default_text_color */
  public static final int public_btn_default_text_color=0x7f06039d;
  /** public_button_black */
  public static final int public_button_black=0x7f06039f;
  /** public_button_color */
  public static final int public_button_color=0x7f0603a0;
  /** public_chartedit_inputlayout_bg */
  public static final int public_chartedit_inputlayout_bg=0x7f0603a1;
  /** public_chartedit_key_divider */
  public static final int public_chartedit_key_divider=0x7f0603a2;
  /** public_chartedit_num_key */
  public static final int public_chartedit_num_key=0x7f0603a3;
  /** public_chartedit_num_key_color */
  public static final int public_chartedit_num_key_color=0x7f0603a4;
  /** public_chartedit_num_key_hi */
  public static final int public_chartedit_num_key_hi=0x7f0603a5;
  /** public_chartedit_sign_key */
  public static final int public_chartedit_sign_key=0x7f0603a6;
  /** public_chartedit_sign_key_hi */
  public static final int public_chartedit_sign_key_hi=0x7f0603a7;
  /** public_checked_disable */
  public static final int public_checked_disable=0x7f0603a8;
  /** public_clear_file_bg_end_color */
  public static final int public_clear_file_bg_end_color=0x7f0603a9;
  /** public_clear_file_bg_start_color */
  public static final int public_clear_file_bg_start_color=0x7f0603aa;
  /** public_color_gray_1a */
  public static final int public_color_gray_1a=0x7f0603ab;
  /** public_color_yellow_0d */
  public static final int public_color_yellow_0d=0x7f0603ac;
  /** public_color_yellow_28 */
  public static final int public_color_yellow_28=0x7f0603ad;
  /** public_color_yellow_3c */
  public static final int public_color_yellow_3c=0x7f0603ae;
  /** public_content_divide_hline_color */
  public static final int public_content_divide_hline_color=0x7f0603af;
  /** public_content_divide_vline_color */
  public static final int public_content_divide_vline_color=0x7f0603b0;
  /** public_content_text_color */
  public static final int public_content_text_color=0x7f0603b1;
  /** public_custom_dialog_msg_text_color */
  public static final int public_custom_dialog_msg_text_color=0x7f0603b2;
  /** public_default_theme_color */
  public static final int public_default_theme_color=0x7f0603b3;
  /** public_default_theme_textcolor */
  public static final int public_default_theme_textcolor=0x7f0603b4;
  /** public_dialog_btn_bg_color */
  public static final int public_dialog_btn_bg_color=0x7f0603b5;
  /** public_dialog_divider_d8 */
  public static final int public_dialog_divider_d8=0x7f0603b6;
  /** public_divide_vline_color */
  public static final int public_divide_vline_color=0x7f0603b7;
  /** public_divideview_press_color */
  public static final int public_divideview_press_color=0x7f0603b8;
  /** public_doc_background_color */
  public static final int public_doc_background_color=0x7f0603b9;
  /** public_droplist_divide_hline */
  public static final int public_droplist_divide_hline=0x7f0603ba;
  /** public_exportpdf_panel_item_select */
  public static final int public_exportpdf_panel_item_select=0x7f0603bb;
  /** public_file_size_reduce_blue */
  public static final int public_file_size_reduce_blue=0x7f0603bc;
  /** public_file_size_reduce_green */
  public static final int public_file_size_reduce_green=0x7f0603bd;
  /** public_file_size_reduce_grey */
  public static final int public_file_size_reduce_grey=0x7f0603be;
  /** public_float_popup_banner_link_color */
  public static final int public_float_popup_banner_link_color=0x7f0603bf;
  /** public_float_tip_background_color */
  public static final int public_float_tip_background_color=0x7f0603c0;
  /** public_gray_divide_bar */
  public static final int public_gray_divide_bar=0x7f0603c1;
  /** public_hit_bg */
  public static final int public_hit_bg=0x7f0603c2;
  /** public_home_create_item */
  public static final int public_home_create_item=0x7f0603c3;
  /** public_home_theme_color */
  public static final int public_home_theme_color=0x7f0603c4;
  /** public_home_theme_textcolor */
  public static final int public_home_theme_textcolor=0x7f0603c5;
  /** public_home_tv_meeting_tv_uploadtxt */
  public static final int public_home_tv_meeting_tv_uploadtxt=0x7f0603c6;
  /** public_icon_bg */
  public static final int public_icon_bg=0x7f0603c7;
  /** public_indicator_text_default_color */
  public static final int public_indicator_text_default_color=0x7f0603c8;
  /** public_indicator_text_kscrollbar_default_color */
  public static final int public_indicator_text_kscrollbar_default_color=0x7f0603c9;
  /** public_indicator_text_open_platform_color */
  public static final int public_indicator_text_open_platform_color=0x7f0603ca;
  /** public_insert_pic_albums_selected */
  public static final int public_insert_pic_albums_selected=0x7f0603cb;
  /** public_insert_pic_albums_unselected */
  public static final int public_insert_pic_albums_unselected=0x7f0603cc;
  /** public_insert_pic_btn_text_disable */
  public static final int public_insert_pic_btn_text_disable=0x7f0603cd;
  /** public_insert_pic_btn_text_enable */
  public static final int public_insert_pic_btn_text_enable=0x7f0603ce;
  /** public_insert_pic_ok_btn_bg */
  public static final int public_insert_pic_ok_btn_bg=0x7f0603cf;
  /** public_insert_shape_dialog_indicator_selected_color */
  public static final int public_insert_shape_dialog_indicator_selected_color=0x7f0603d0;
  /** public_interval_line */
  public static final int public_interval_line=0x7f0603d1;
  /** public_keyboard_key_text_color */
  public static final int public_keyboard_key_text_color=0x7f0603d2;
  /** public_level_3_title_divide_line */
  public static final int public_level_3_title_divide_line=0x7f0603d3;
  /** public_list_press_color */
  public static final int public_list_press_color=0x7f0603d4;
  /** public_listview_divide_hline */
  public static final int public_listview_divide_hline=0x7f0603d5;
  /** public_login_guide_bg_1 */
  public static final int public_login_guide_bg_1=0x7f0603d6;
  /** public_login_guide_bg_2 */
  public static final int public_login_guide_bg_2=0x7f0603d7;
  /** public_login_guide_bg_3 */
  public static final int public_login_guide_bg_3=0x7f0603d8;
  /** public_login_guide_bg_4 */
  public static final int public_login_guide_bg_4=0x7f0603d9;
  /** public_login_out_color */
  public static final int public_login_out_color=0x7f0603da;
  /** public_main_activity_line_color */
  public static final int public_main_activity_line_color=0x7f0603db;
  /** public_mi_preview_pop_up_list_item_bg_night */
  public static final int public_mi_preview_pop_up_list_item_bg_night=0x7f0603dc;
  /** public_mi_preview_pop_up_list_text_night */
  public static final int public_mi_preview_pop_up_list_text_night=0x7f0603dd;
  /** public_mi_preview_search_ctrl_bg */
  public static final int public_mi_preview_search_ctrl_bg=0x7f0603de;
  /** public_mi_preview_search_ctrl_bg_dark */
  public static final int public_mi_preview_search_ctrl_bg_dark=0x7f0603df;
  /** public_mi_preview_search_ctrl_dark_text */
  public static final int public_mi_preview_search_ctrl_dark_text=0x7f0603e0;
  /** public_mi_preview_search_ctrl_divider */
  public static final int public_mi_preview_search_ctrl_divider=0x7f0603e1;
  /** public_mi_preview_search_ctrl_divider_dark */
  public static final int public_mi_preview_search_ctrl_divider_dark=0x7f0603e2;
  /** public_mi_preview_search_ctrl_text */
  public static final int public_mi_preview_search_ctrl_text=0x7f0603e3;
  /** public_mi_preview_search_hint */
  public static final int public_mi_preview_search_hint=0x7f0603e4;
  /** public_mi_preview_search_hint_dark */
  public static final int public_mi_preview_search_hint_dark=0x7f0603e5;
  /** public_mi_preview_search_text */
  public static final int public_mi_preview_search_text=0x7f0603e6;
  /** public_mi_preview_search_text_dark */
  public static final int public_mi_preview_search_text_dark=0x7f0603e7;
  /** public_mi_preview_server_bg */
  public static final int public_mi_preview_server_bg=0x7f0603e8;
  /** public_mi_preview_server_dark_bg */
  public static final int public_mi_preview_server_dark_bg=0x7f0603e9;
  /** public_mi_preview_server_support */
  public static final int public_mi_preview_server_support=0x7f0603ea;
  /** public_mi_preview_server_support_dark */
  public static final int public_mi_preview_server_support_dark=0x7f0603eb;
  /** public_mi_preview_server_text */
  public static final int public_mi_preview_server_text=0x7f0603ec;
  /** public_mi_preview_server_text_dark */
  public static final int public_mi_preview_server_text_dark=0x7f0603ed;
  /** public_min_gray_text_color */
  public static final int public_min_gray_text_color=0x7f0603ee;
  /** public_pad_title_bar_bg_color */
  public static final int public_pad_title_bar_bg_color=0x7f0603ef;
  /** public_panel_bottom_divide_hline */
  public static final int public_panel_bottom_divide_hline=0x7f0603f0;
  /** public_pdf_theme_color */
  public static final int public_pdf_theme_color=0x7f0603f1;
  /** public_pdf_theme_textcolor */
  public static final int public_pdf_theme_textcolor=0x7f0603f2;
  /** public_popup_list_item_pressed_gray */
  public static final int public_popup_list_item_pressed_gray=0x7f0603f3;
  /** public_ppt_theme_color */
  public static final int public_ppt_theme_color=0x7f0603f4;
  /** public_ppt_theme_textcolor */
  public static final int public_ppt_theme_textcolor=0x7f0603f5;
  /** public_recommend_app_desc_gray */
  public static final int public_recommend_app_desc_gray=0x7f0603f6;
  /** public_red_point */
  public static final int public_red_point=0x7f0603f7;
  /** public_remote_time_toolbar_bg */
  public static final int public_remote_time_toolbar_bg=0x7f0603f8;
  /** public_resizepanel_divide_hline */
  public static final int public_resizepanel_divide_hline=0x7f0603f9;
  /** public_ripple_black_color */
  public static final int public_ripple_black_color=0x7f0603fa;
  /** public_ripple_white_color */
  public static final int public_ripple_white_color=0x7f0603fb;
  /** public_search_gray_textcolor */
  public static final int public_search_gray_textcolor=0x7f0603fc;
  /** public_search_keyword_selected */
  public static final int public_search_keyword_selected=0x7f0603fd;
  /** public_search_model_doc */
  public static final int public_search_model_doc=0x7f0603fe;
  /** public_search_model_exl */
  public static final int public_search_model_exl=0x7f0603ff;
  /** public_search_model_pdf */
  public static final int public_search_model_pdf=0x7f060400;
  /** public_search_model_ppt */
  public static final int public_search_model_ppt=0x7f060401;
  /** public_selected_touch_bg_color */
  public static final int public_selected_touch_bg_color=0x7f060402;
  /** public_shadow_color */
  public static final int public_shadow_color=0x7f060403;
  /** public_share_activity_line_color */
  public static final int public_share_activity_line_color=0x7f060404;
  /** public_shareplay_texttip_select */
  public static final int public_shareplay_texttip_select=0x7f060405;
  /** public_shareplay_texttip_unselect */
  public static final int public_shareplay_texttip_unselect=0x7f060406;
  /** public_shareplay_titbebar_toolbar_bg */
  public static final int public_shareplay_titbebar_toolbar_bg=0x7f060407;
  /** public_single_item_color */
  public static final int public_single_item_color=0x7f060408;
  /** public_splash_wifi_loaded_text_bg */
  public static final int public_splash_wifi_loaded_text_bg=0x7f060409;
  /** public_ss_theme_color */
  public static final int public_ss_theme_color=0x7f06040a;
  /** public_ss_theme_color_L */
  public static final int public_ss_theme_color_L=0x7f06040b;
  /** public_ss_theme_textcolor */
  public static final int public_ss_theme_textcolor=0x7f06040c;
  /** public_status_bar */
  public static final int public_status_bar=0x7f06040d;
  /** public_text_black */
  public static final int public_text_black=0x7f06040e;
  /** public_text_black_eighty_percent_transparent */
  public static final int public_text_black_eighty_percent_transparent=0x7f06040f;
  /** public_text_black_seventy_percent_transparent */
  public static final int public_text_black_seventy_percent_transparent=0x7f060410;
  /** public_text_black_twenty_percent_transparent */
  public static final int public_text_black_twenty_percent_transparent=0x7f060411;
  /** public_text_color_b3_white */
  public static final int public_text_color_b3_white=0x7f060412;
  /** public_text_color_e6_white */
  public static final int public_text_color_e6_white=0x7f060413;
  /** public_theme_black */
  public static final int public_theme_black=0x7f060414;
  /** public_theme_blue_select */
  public static final int public_theme_blue_select=0x7f060415;
  /** public_theme_blue_unselect */
  public static final int public_theme_blue_unselect=0x7f060416;
  /** public_theme_bt_color */
  public static final int public_theme_bt_color=0x7f060417;
  /** public_theme_disable_color */
  public static final int public_theme_disable_color=0x7f060418;
  /** public_theme_fill_bg */
  public static final int public_theme_fill_bg=0x7f060419;
  /** public_theme_fill_select */
  public static final int public_theme_fill_select=0x7f06041a;
  /** public_theme_gray */
  public static final int public_theme_gray=0x7f06041b;
  /** public_theme_gray_area */
  public static final int public_theme_gray_area=0x7f06041c;
  /** public_theme_gray_line */
  public static final int public_theme_gray_line=0x7f06041d;
  /** public_theme_light_grey */
  public static final int public_theme_light_grey=0x7f06041e;
  /** public_theme_red_select */
  public static final int public_theme_red_select=0x7f06041f;
  /** public_theme_red_unselect */
  public static final int public_theme_red_unselect=0x7f060420;
  /** public_theme_while_bg */
  public static final int public_theme_while_bg=0x7f060421;
  /** public_title_bar_bg_black_color */
  public static final int public_title_bar_bg_black_color=0x7f060422;
  /** public_title_bar_bg_gray_color */
  public static final int public_title_bar_bg_gray_color=0x7f060423;
  /** public_title_bar_bg_red_color */
  public static final int public_title_bar_bg_red_color=0x7f060424;
  /** public_title_bar_bg_semi_transparent_color */
  public static final int public_title_bar_bg_semi_transparent_color=0x7f060425;
  /** public_title_bar_bg_white_color */
  public static final int public_title_bar_bg_white_color=0x7f060426;
  /** public_title_bar_image_default_gray_color */
  public static final int public_title_bar_image_default_gray_color=0x7f060427;
  /** public_title_bar_separation_line_color */
  public static final int public_title_bar_separation_line_color=0x7f060428;
  /** public_title_bar_text_gray_color */
  public static final int public_title_bar_text_gray_color=0x7f060429;
  /** public_title_bar_text_left_color */
  public static final int public_title_bar_text_left_color=0x7f06042a;
  /** public_title_bar_text_right_color */
  public static final int public_title_bar_text_right_color=0x7f06042b;
  /** public_title_bar_text_white_color */
  public static final int public_title_bar_text_white_color=0x7f06042c;
  /** public_title_divide_hline */
  public static final int public_title_divide_hline=0x7f06042d;
  /** public_title_percent_seventy_transparent */
  public static final int public_title_percent_seventy_transparent=0x7f06042e;
  /** public_titlebar_btn_border_color */
  public static final int public_titlebar_btn_border_color=0x7f06042f;
  /** public_titlebar_btn_color */
  public static final int public_titlebar_btn_color=0x7f060430;
  /** public_titlebar_btn_press_color */
  public static final int public_titlebar_btn_press_color=0x7f060431;
  /** public_titlebar_halfscreen_button_color */
  public static final int public_titlebar_halfscreen_button_color=0x7f060432;
  /** public_titlebar_halfscreen_text_color */
  public static final int public_titlebar_halfscreen_text_color=0x7f060433;
  /** public_titlebar_pdf_bg */
  public static final int public_titlebar_pdf_bg=0x7f060434;
  /** public_titlebar_pdf_line_color */
  public static final int public_titlebar_pdf_line_color=0x7f060435;
  /** public_titlebar_ppt_bg */
  public static final int public_titlebar_ppt_bg=0x7f060436;
  /** public_titlebar_ppt_line_color */
  public static final int public_titlebar_ppt_line_color=0x7f060437;
  /** public_titlebar_ss_bg */
  public static final int public_titlebar_ss_bg=0x7f060438;
  /** public_titlebar_ss_line_color */
  public static final int public_titlebar_ss_line_color=0x7f060439;
  /** public_titlebar_writer_bg */
  public static final int public_titlebar_writer_bg=0x7f06043a;
  /** public_titlebar_writer_line_color */
  public static final int public_titlebar_writer_line_color=0x7f06043b;
  /** public_toolbar_bg_color */
  public static final int public_toolbar_bg_color=0x7f06043c;
  /** public_toolbar_bottom_divide_hline_color */
  public static final int public_toolbar_bottom_divide_hline_color=0x7f06043d;
  /** public_toolbar_divide_vline_color */
  public static final int public_toolbar_divide_vline_color=0x7f06043e;
  /** public_toolbar_title_color */
  public static final int public_toolbar_title_color=0x7f06043f;
  /** public_unselected_border_color */
  public static final int public_unselected_border_color=0x7f060440;
  /** public_unselected_touch_bg_color */
  public static final int public_unselected_touch_bg_color=0x7f060441;
  /** public_upload_file_progress_background_color */
  public static final int public_upload_file_progress_background_color=0x7f060442;
  /** public_upload_file_progress_background_color_edit */
  public static final int public_upload_file_progress_background_color_edit=0x7f060443;
  /** public_upload_file_progress_background_color_readonly */
  public static final int public_upload_file_progress_background_color_readonly=0x7f060444;
  /** public_upload_file_progress_foreground_color */
  public static final int public_upload_file_progress_foreground_color=0x7f060445;
  /** public_upload_file_progress_foreground_color_pdf */
  public static final int public_upload_file_progress_foreground_color_pdf=0x7f060446;
  /** public_upload_file_progress_foreground_color_presentation */
  public static final int public_upload_file_progress_foreground_color_presentation=0x7f060447;
  /** public_upload_file_progress_foreground_color_spreadsheet */
  public static final int public_upload_file_progress_foreground_color_spreadsheet=0x7f060448;
  /** public_upload_file_progress_foreground_color_writer */
  public static final int public_upload_file_progress_foreground_color_writer=0x7f060449;
  /** public_wps_cloud_segmentation_color */
  public static final int public_wps_cloud_segmentation_color=0x7f06044a;
  /** public_writer_theme_color */
  public static final int public_writer_theme_color=0x7f06044b;
  /** public_writer_theme_textcolor */
  public static final int public_writer_theme_textcolor=0x7f06044c;
  /** purple_200 */
  public static final int purple_200=0x7f06044d;
  /** purple_500 */
  public static final int purple_500=0x7f06044e;
  /** purple_700 */
  public static final int purple_700=0x7f06044f;
  /** quickpay_bottom_desc_def */
  public static final int quickpay_bottom_desc_def=0x7f060450;
  /** quickpay_bottom_desc_mark */
  public static final int quickpay_bottom_desc_mark=0x7f060451;
  /** quickpay_top_spannable_tip */
  public static final int quickpay_top_spannable_tip=0x7f060452;
  /** radiobutton_themeable_attribute_color */
  public static final int radiobutton_themeable_attribute_color=0x7f060453;
  /** reader_icon_night_color */
  public static final int reader_icon_night_color=0x7f060454;
  /** reader_theme_default */
  public static final int reader_theme_default=0x7f060455;
  /** reader_theme_gray */
  public static final int reader_theme_gray=0x7f060456;
  /** reader_theme_green */
  public static final int reader_theme_green=0x7f060457;
  /** reader_theme_green_line */
  public static final int reader_theme_green_line=0x7f060458;
  /** reader_theme_lager_default_line */
  public static final int reader_theme_lager_default_line=0x7f060459;
  /** reader_theme_lager_other_line */
  public static final int reader_theme_lager_other_line=0x7f06045a;
  /** reader_theme_night */
  public static final int reader_theme_night=0x7f06045b;
  /** reader_theme_night_line */
  public static final int reader_theme_night_line=0x7f06045c;
  /** reader_theme_night_text_color */
  public static final int reader_theme_night_text_color=0x7f06045d;
  /** reader_theme_normal_text_color */
  public static final int reader_theme_normal_text_color=0x7f06045e;
  /** reader_theme_yellow */
  public static final int reader_theme_yellow=0x7f06045f;
  /** reader_theme_yellow_line */
  public static final int reader_theme_yellow_line=0x7f060460;
  /** remote_home_exit_connting_grad_end */
  public static final int remote_home_exit_connting_grad_end=0x7f060461;
  /** result_view */
  public static final int result_view=0x7f060462;
  /** retain_blue_button */
  public static final int retain_blue_button=0x7f060463;
  /** retain_dialog_begin_color */
  public static final int retain_dialog_begin_color=0x7f060464;
  /** retain_dialog_bg */
  public static final int retain_dialog_bg=0x7f060465;
  /** retain_dialog_bottom_text_color */
  public static final int retain_dialog_bottom_text_color=0x7f060466;
  /** retain_dialog_content_text_color */
  public static final int retain_dialog_content_text_color=0x7f060467;
  /** retain_dialog_end_color */
  public static final int retain_dialog_end_color=0x7f060468;
  /** retain_dialog_light_bg */
  public static final int retain_dialog_light_bg=0x7f060469;
  /** retain_gray_button */
  public static final int retain_gray_button=0x7f06046a;
  /** rippleColor */
  public static final int rippleColor=0x7f06046b;
  /** ripple_material_dark */
  public static final int ripple_material_dark=0x7f06046c;
  /** ripple_material_light */
  public static final int ripple_material_light=0x7f06046d;
  /** rom_read_black */
  public static final int rom_read_black=0x7f06046e;
  /** rom_read_blue */
  public static final int rom_read_blue=0x7f06046f;
  /** scanDefaultBackgroundColor */
  public static final int scanDefaultBackgroundColor=0x7f060474;
  /** scanNavBackgroundColor */
  public static final int scanNavBackgroundColor=0x7f060475;
  /** search_background */
  public static final int search_background=0x7f060476;
  /** search_first_number */
  public static final int search_first_number=0x7f060477;
  /** search_second_number */
  public static final int search_second_number=0x7f060478;
  /** search_third_number */
  public static final int search_third_number=0x7f060479;
  /** secondBackgroundColor */
  public static final int secondBackgroundColor=0x7f06047a;
  /** secondBoldLineColor */
  public static final int secondBoldLineColor=0x7f06047b;
  /** secondaryColor */
  public static final int secondaryColor=0x7f06047c;
  /** secondary_text_default_material_dark */
  public static final int secondary_text_default_material_dark=0x7f06047d;
  /** secondary_text_default_material_light */
  public static final int secondary_text_default_material_light=0x7f06047e;
  /** secondary_text_disabled_material_dark */
  public static final int secondary_text_disabled_material_dark=0x7f06047f;
  /** secondary_text_disabled_material_light */
  public static final int secondary_text_disabled_material_light=0x7f060480;
  /** send_to_pc_color */
  public static final int send_to_pc_color=0x7f060481;
  /** shadow_color */
  public static final int shadow_color=0x7f060483;
  /** shadow_color_menu */
  public static final int shadow_color_menu=0x7f060484;
  /** sign_black */
  public static final int sign_black=0x7f060485;
  /** sign_blue */
  public static final int sign_blue=0x7f060486;
  /** sign_red */
  public static final int sign_red=0x7f060488;
  /** sign_user_edit_stroke */
  public static final int sign_user_edit_stroke=0x7f060489;
  /** sign_user_login_color */
  public static final int sign_user_login_color=0x7f06048a;
  /** sign_user_text_color */
  public static final int sign_user_text_color=0x7f06048b;
  /** sign_user_un_login_color */
  public static final int sign_user_un_login_color=0x7f06048c;
  /** splashGalbeNoBtnBgColor */
  public static final int splashGalbeNoBtnBgColor=0x7f06048d;
  /** splashAdSkipBtnBgColor */
  public static final int splashAdSkipBtnBgColor=0x7f06048e;
  /** splash_second_text_color */
  public static final int splash_second_text_color=0x7f06048f;
  /** splash_white */
  public static final int splash_white=0x7f060490;
  /** ss_none_background */
  public static final int ss_none_background=0x7f060491;
  /** subBackgroundColor */
  public static final int subBackgroundColor=0x7f060493;
  /** subLineColor */
  public static final int subLineColor=0x7f060494;
  /** subSecondBackgroundColor */
  public static final int subSecondBackgroundColor=0x7f060495;
  /** subTextColor */
  public static final int subTextColor=0x7f060496;
  /** subThirdBackgroundColor */
  public static final int subThirdBackgroundColor=0x7f060497;
  /** sub_btn_background */
  public static final int sub_btn_background=0x7f060498;
  /** sub_btn_line */
  public static final int sub_btn_line=0x7f060499;
  /** sub_btn_ripple */
  public static final int sub_btn_ripple=0x7f06049a;
  /** sub_btn_tick */
  public static final int sub_btn_tick=0x7f06049b;
  /** submit_easy_pay */
  public static final int submit_easy_pay=0x7f06049c;
  /** subscribe_page_bg_color */
  public static final int subscribe_page_bg_color=0x7f06049d;
  /** surfaceview_bg */
  public static final int surfaceview_bg=0x7f06049e;
  /** switchOnColor */
  public static final int switchOnColor=0x7f06049f;
  /** switch_thumb_disabled_material_dark */
  public static final int switch_thumb_disabled_material_dark=0x7f0604a0;
  /** switch_thumb_disabled_material_light */
  public static final int switch_thumb_disabled_material_light=0x7f0604a1;
  /** switch_thumb_material_dark */
  public static final int switch_thumb_material_dark=0x7f0604a2;
  /** switch_thumb_material_light */
  public static final int switch_thumb_material_light=0x7f0604a3;
  /** switch_thumb_normal_material_dark */
  public static final int switch_thumb_normal_material_dark=0x7f0604a4;
  /** switch_thumb_normal_material_light */
  public static final int switch_thumb_normal_material_light=0x7f0604a5;
  /** tab_checked */
  public static final int tab_checked=0x7f0604a6;
  /** tab_red_checked */
  public static final int tab_red_checked=0x7f0604a7;
  /** tab_unchecked */
  public static final int tab_unchecked=0x7f0604a9;
  /** teal_200 */
  public static final int teal_200=0x7f0604aa;
  /** teal_700 */
  public static final int teal_700=0x7f0604ab;
  /** template_preview_copyright_warning_dlg_negative_btn */
  public static final int template_preview_copyright_warning_dlg_negative_btn=0x7f0604ac;
  /** template_preview_copyright_warning_dlg_positive_btn */
  public static final int template_preview_copyright_warning_dlg_positive_btn=0x7f0604ad;
  /** template_preview_iamge_page_dot_indicator_fill */
  public static final int template_preview_iamge_page_dot_indicator_fill=0x7f0604ae;
  /** template_preview_iamge_page_dot_indicator_normal */
  public static final int template_preview_iamge_page_dot_indicator_normal=0x7f0604af;
  /** template_preview_image_border_normal */
  public static final int template_preview_image_border_normal=0x7f0604b0;
  /** template_preview_image_border_selected */
  public static final int template_preview_image_border_selected=0x7f0604b1;
  /** test_mtrl_calendar_day */
  public static final int test_mtrl_calendar_day=0x7f0604b2;
  /** test_mtrl_calendar_day_selected */
  public static final int test_mtrl_calendar_day_selected=0x7f0604b3;
  /** textColorActivated */
  public static final int textColorActivated=0x7f0604b4;
  /** textColorFourth */
  public static final int textColorFourth=0x7f0604b5;
  /** textColorPrimary */
  public static final int textColorPrimary=0x7f0604b6;
  /** textColorPrimaryInverse */
  public static final int textColorPrimaryInverse=0x7f0604b7;
  /** textColorSecondary */
  public static final int textColorSecondary=0x7f0604b8;
  /** textColorTertiary */
  public static final int textColorTertiary=0x7f0604b9;
  /** textFieldBackgroundColor */
  public static final int textFieldBackgroundColor=0x7f0604ba;
  /** text_color */
  public static final int text_color=0x7f0604bb;
  /** text_color_05 */
  public static final int text_color_05=0x7f0604bc;
  /** text_color_10 */
  public static final int text_color_10=0x7f0604bd;
  /** text_color_100 */
  public static final int text_color_100=0x7f0604be;
  /** text_color_20 */
  public static final int text_color_20=0x7f0604bf;
  /** text_color_30 */
  public static final int text_color_30=0x7f0604c0;
  /** text_color_40 */
  public static final int text_color_40=0x7f0604c1;
  /** text_color_50 */
  public static final int text_color_50=0x7f0604c2;
  /** text_color_60 */
  public static final int text_color_60=0x7f0604c3;
  /** text_color_70 */
  public static final int text_color_70=0x7f0604c4;
  /** text_color_80 */
  public static final int text_color_80=0x7f0604c5;
  /** text_color_90 */
  public static final int text_color_90=0x7f0604c6;
  /** text_disable_color */
  public static final int text_disable_color=0x7f0604c8;
  /** text_h1_color */
  public static final int text_h1_color=0x7f0604c9;
  /** text_h2_color */
  public static final int text_h2_color=0x7f0604ca;
  /** text_h3_color */
  public static final int text_h3_color=0x7f0604cb;
  /** text_h4_color */
  public static final int text_h4_color=0x7f0604cc;
  /** text_h5_color */
  public static final int text_h5_color=0x7f0604cd;
  /** text_h_color */
  public static final int text_h_color=0x7f0604ce;
  /** text_hint_color */
  public static final int text_hint_color=0x7f0604cf;
  /** text_member_color */
  public static final int text_member_color=0x7f0604d0;
  /** thick_line_color */
  public static final int thick_line_color=0x7f0604d1;
  /** thirdBackgroundColor */
  public static final int thirdBackgroundColor=0x7f0604d2;
  /** thumbBackgroundColor */
  public static final int thumbBackgroundColor=0x7f0604d3;
  /** tip_night */
  public static final int tip_night=0x7f0604d4;
  /** tisBackgroundColor */
  public static final int tisBackgroundColor=0x7f0604d5;
  /** titlebarIconColor */
  public static final int titlebarIconColor=0x7f0604d6;
  /** titlebarIconDisabledColor */
  public static final int titlebarIconDisabledColor=0x7f0604d7;
  /** titlebarIconPressedColor */
  public static final int titlebarIconPressedColor=0x7f0604d8;
  /** tool_night_bg_color */
  public static final int tool_night_bg_color=0x7f0604da;
  /** tool_night_text_color */
  public static final int tool_night_text_color=0x7f0604db;
  /** tool_night_text_color_two */
  public static final int tool_night_text_color_two=0x7f0604dc;
  /** tooltip_background_dark */
  public static final int tooltip_background_dark=0x7f0604dd;
  /** tooltip_background_light */
  public static final int tooltip_background_light=0x7f0604de;
  /** transparent */
  public static final int transparent=0x7f0604df;
  /** tv_auto_close_count_down_seconds_tip */
  public static final int tv_auto_close_count_down_seconds_tip=0x7f0604e0;
  /** tv_auto_close_count_down_tip */
  public static final int tv_auto_close_count_down_tip=0x7f0604e1;
  /** tv_home_auto_play_dialog_txt */
  public static final int tv_home_auto_play_dialog_txt=0x7f0604e2;
  /** tv_home_exit_button_bg */
  public static final int tv_home_exit_button_bg=0x7f0604e3;
  /** tv_home_exit_button_tips */
  public static final int tv_home_exit_button_tips=0x7f0604e4;
  /** tv_home_exit_connting_grad_end */
  public static final int tv_home_exit_connting_grad_end=0x7f0604e5;
  /** tv_home_exit_connting_grad_middle */
  public static final int tv_home_exit_connting_grad_middle=0x7f0604e6;
  /** tv_home_exit_title_tips */
  public static final int tv_home_exit_title_tips=0x7f0604e7;
  /** tv_home_network_error_bg */
  public static final int tv_home_network_error_bg=0x7f0604e8;
  /** tv_home_network_error_tips */
  public static final int tv_home_network_error_tips=0x7f0604e9;
  /** tv_home_pause_bg */
  public static final int tv_home_pause_bg=0x7f0604ea;
  /** tv_home_pause_button_bg */
  public static final int tv_home_pause_button_bg=0x7f0604eb;
  /** tv_home_pause_tips */
  public static final int tv_home_pause_tips=0x7f0604ec;
  /** twenty_black */
  public static final int twenty_black=0x7f0604ed;
  /** ui_filereceived_choose_shadow */
  public static final int ui_filereceived_choose_shadow=0x7f0604ee;
  /** user_editor_free_trail_color */
  public static final int user_editor_free_trail_color=0x7f0604ef;
  /** user_editor_free_trail_green_color */
  public static final int user_editor_free_trail_green_color=0x7f0604f0;
  /** user_editor_not_save_text_color */
  public static final int user_editor_not_save_text_color=0x7f0604f1;
  /** user_editor_pay_off_text_color */
  public static final int user_editor_pay_off_text_color=0x7f0604f2;
  /** user_editor_pay_subscription_background_color */
  public static final int user_editor_pay_subscription_background_color=0x7f0604f3;
  /** user_editor_pay_subscription_color */
  public static final int user_editor_pay_subscription_color=0x7f0604f4;
  /** user_editor_pay_subscription_content */
  public static final int user_editor_pay_subscription_content=0x7f0604f5;
  /** v10_phone_public_titlebar_text_color */
  public static final int v10_phone_public_titlebar_text_color=0x7f0604f6;
  /** value_add_guide_blue */
  public static final int value_add_guide_blue=0x7f0604f7;
  /** value_add_guide_blue_disable */
  public static final int value_add_guide_blue_disable=0x7f0604f8;
  /** value_add_guide_blue_pressed */
  public static final int value_add_guide_blue_pressed=0x7f0604f9;
  /** value_add_guide_orange */
  public static final int value_add_guide_orange=0x7f0604fa;
  /** value_add_guide_orange_pressed */
  public static final int value_add_guide_orange_pressed=0x7f0604fb;
  /** value_float_tip_blue_normal */
  public static final int value_float_tip_blue_normal=0x7f0604fc;
  /** value_float_tip_blue_pressed */
  public static final int value_float_tip_blue_pressed=0x7f0604fd;
  /** value_pdf_2_doc_download */
  public static final int value_pdf_2_doc_download=0x7f0604fe;
  /** value_pdf_2_doc_free_trial */
  public static final int value_pdf_2_doc_free_trial=0x7f0604ff;
  /** viewfinder_header_mask */
  public static final int viewfinder_header_mask=0x7f060502;
  /** viewfinder_mask */
  public static final int viewfinder_mask=0x7f060503;
  /** white */
  public static final int white=0x7f060504;
  /** whiteMainTextColor */
  public static final int whiteMainTextColor=0x7f060505;
  /** whiteMainTextDisabledColor */
  public static final int whiteMainTextDisabledColor=0x7f060506;
  /** whiteMainTextPressedColor */
  public static final int whiteMainTextPressedColor=0x7f060507;
  /** whiteNavBackgroundColor */
  public static final int whiteNavBackgroundColor=0x7f060508;
  /** whiteSubTextColor */
  public static final int whiteSubTextColor=0x7f060509;
  /** wps_cloud_reader_title_background */
  public static final int wps_cloud_reader_title_background=0x7f06050a;
  /** wps_cloud_setting_introduction */
  public static final int wps_cloud_setting_introduction=0x7f06050b;
  /** wps_setting_toast_textcolor */
  public static final int wps_setting_toast_textcolor=0x7f06050c;
  /** yellow */
  public static final int yellow=0x7f06050d;
}
