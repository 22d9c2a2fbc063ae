/*
 * Turns UI and business actions, given as integer codes or strings, into event names, keys and
 * values, and sends them to two analytics backends, LegacyAnalytics and Analytics, often both for
 * one user action. Most methods switch on a caller-supplied code. Each code has meaning only
 * inside its own method: 1 means "search" in the reading page and in the all-documents list, but
 * under different event names. In most switches an unmatched code logs nothing. The class keeps no
 * instance state, so its methods can be called in any order, and a shared instance comes from
 * getInstance through a lazily loaded holder class.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import app.context.ContextHolder;
import app.log.Logger;
import app.log.FileUtils;

import cn.norvavio.pdf.share.R;

import java.util.AbstractMap;
import java.util.Map;

/** 事件记录 */
public class EventLogger {

  /**
   * 获取单例
   */
  public static EventLogger getInstance() {
    // The holder class loads only when this line first runs. The JVM's class initialization then
    // creates the instance exactly once, without explicit locking, even when several threads
    // arrive at the same time.
    return InstanceHolder.instance;
  }

  // 首页
  public void logHomeClick(int buttonName) {
    // Codes 172 to 174 each map to one "home_click" value, and only the legacy backend is called.
    // Any other code falls through the switch without logging.
    switch (buttonName) {
      case 174:
        LegacyAnalytics.logEventWithParam("home_click", "click", "search");
        break;
      case 173:
        LegacyAnalytics.logEventWithParam("home_click", "click", "recent");
        break;
      case 172:
        LegacyAnalytics.logEventWithParam("home_click", "click", "recentlyreceived");
        break;
    }
  }

  // 阅读首页
  public void logReadingPageClick(int buttonName) {
    // Each matched code sends a "reading_readingpage" click to the legacy backend. Most also send
    // a separate event to Analytics, either a plain name such as "reading_content" or a category
    // and action with a string resource ID. Codes 12, 40 and 45 reach only the legacy backend.
    // Example: code 43 logs ("reading_readingpage","click","more") and then
    // trackWithResource("reading","more",R.string.als_reader_enter).
    switch (buttonName) {
      case 1:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "search");
        Analytics.trackWithResource("reading", "search", R.string.als_reading_search_path);
        break;
      case 12:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "share");
        break;
      case 42:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "menu");
        Analytics.track("reading_content");
        break;
      case 41:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "addbookmark");
        Analytics.track("reading_bookmark");
        break;
      case 40:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "annotationlist");
        break;
      case 43:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "more");
        Analytics.trackWithResource("reading", "more", R.string.als_reader_enter);
        break;
      case 19:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "settings");
        Analytics.trackWithResource("reading", "settings", R.string.als_reader_settings_enter);
        break;
      case 44:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "reflow");
        Analytics.track("text_reflow");
        break;
      case 45:
        LegacyAnalytics.logEventWithParam("reading_readingpage", "click", "pagejump");
        break;
      default:
        break;
    }
  }

  //阅读更多
  public void logReadingMoreClick(int buttonName) {
    // Case 190 is the only one here with a different legacy event, "reading_encryption", and it
    // uses "click" as both key and value. The other cases share "reading_more" and pair it with an
    // Analytics "reading"/"more" resource, except thumbnail, which sends a plain "thumbnail"
    // track.
    switch (buttonName) {
      case 35:
        LegacyAnalytics.logEventWithParam("reading_more", "click", "thumbnail");
        Analytics.track("thumbnail");
        break;
      case 34:
        LegacyAnalytics.logEventWithParam("reading_more", "click", "print");
        Analytics.trackWithResource("reading", "more", R.string.als_doc_view_print);
        break;
      case 38:
        LegacyAnalytics.logEventWithParam("reading_more", "click", "docinfo");
        Analytics.trackWithResource("reading", "more", R.string.als_doc_view_file_info);
        break;
      case 40:
        LegacyAnalytics.logEventWithParam("reading_more", "click", "annotationlist");
        Analytics.trackWithResource("reading", "more", R.string.als_annotation_list);
        break;
      case 95:
        LegacyAnalytics.logEventWithParam("reading_more", "click", "saveas");
        Analytics.trackWithResource("reading", "more", R.string.als_save_as);
        break;
      case 190:
        LegacyAnalytics.logEventWithParam("reading_encryption", "click", "click");
        Analytics.track("reading_encryption");
        break;
    }
  }

  //注释
  public void logReadingAnnotationClick(int buttonName, int mode) {
    // Only code 68 is handled. The caller's mode value goes unchanged to both backends, in the
    // argument slot where other methods pass an R.string ID, so the value the caller supplies is
    // what both backends receive there.
    switch (buttonName) {
      case 68:
        LegacyAnalytics.logEventWithResource("reading_annotation", "click", mode);
        Analytics.trackWithResource("reading", "annotator", mode);
        break;
      default:
        break;
    }
  }

  //编辑模式
  public void logEditBackClick(int buttonName) {
    // Codes 155 and 156 become "save" and "back" under "edit_back_click". Only the legacy backend
    // is called, and other codes are ignored.
    switch (buttonName) {
      case 155:
        LegacyAnalytics.logEventWithParam("edit_back_click", "click", "save");
        break;
      case 156:
        LegacyAnalytics.logEventWithParam("edit_back_click", "click", "back");
        break;
      default:
        break;
    }
  }

  //编辑图片
  public void logEditGraphClick(int buttonName) {
    // Codes 157 to 161, in order, log addgraph, switchmode, complete, undo and redo under
    // "edit_graph". Nothing is sent to Analytics here.
    switch (buttonName) {
      case 157:
        LegacyAnalytics.logEventWithParam("edit_graph", "click", "addgraph");
        break;
      case 158:
        LegacyAnalytics.logEventWithParam("edit_graph", "click", "switchmode");
        break;
      case 159:
        LegacyAnalytics.logEventWithParam("edit_graph", "click", "complete");
        break;
      case 160:
        LegacyAnalytics.logEventWithParam("edit_graph", "click", "undo");
        break;
      case 161:
        LegacyAnalytics.logEventWithParam("edit_graph", "click", "redo");
        break;
      default:
        break;
    }
  }

  //编辑图片 - 图片编辑
  public void logEditGraphModeClick(int buttonName) {
    // The consecutive codes 162 to 168 map to the seven graph edit-mode actions, from changegraph
    // through delete. Any other value is ignored.
    switch (buttonName) {
      case 162:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "changegraph");
        break;
      case 163:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "rotate");
        break;
      case 164:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "symmetry");
        break;
      case 165:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "transparency");
        break;
      case 166:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "top");
        break;
      case 167:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "bottom");
        break;
      case 168:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode", "click", "delete");
        break;
      default:
        break;
    }
  }

  //编辑图片 - 图片调整
  public void logEditGraphAdjustLongPress(int buttonName) {
    // Codes run opposite to the value order: 171 is size, 170 is move and 169 is rotate. The
    // action key is "longpress", not "click", the same as in logEditTextAdjustLongPress. The
    // string-based logEditGraphAdjustPress covers the Analytics side of these gestures.
    switch (buttonName) {
      case 171:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode_adjust", "longpress", "size");
        break;
      case 170:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode_adjust", "longpress", "move");
        break;
      case 169:
        LegacyAnalytics.logEventWithParam("edit_graph_editmode_adjust", "longpress", "rotate");
        break;
      default:
        break;
    }
  }

  //编辑文本
  public void logEditTextClick(int buttonName) {
    // Codes 96 to 101 map one to one onto the text-editing values under "edit_text". This is
    // legacy only, and anything outside that range logs nothing.
    switch (buttonName) {
      case 96:
        LegacyAnalytics.logEventWithParam("edit_text", "click", "search");
        break;
      case 97:
        LegacyAnalytics.logEventWithParam("edit_text", "click", "switchmode");
        break;
      case 98:
        LegacyAnalytics.logEventWithParam("edit_text", "click", "complete");
        break;
      case 99:
        LegacyAnalytics.logEventWithParam("edit_text", "click", "undo");
        break;
      case 100:
        LegacyAnalytics.logEventWithParam("edit_text", "click", "redo");
        break;
      case 101:
        LegacyAnalytics.logEventWithParam("edit_text", "click", "mergemode");
        break;
      default:
        break;
    }
  }

  //编辑文本 - 键盘
  public void logEditTextKeyboardClick(int buttonName) {
    // Codes 133 to 137 cover the keyboard panel actions under "edit_text_keyboard". Font size up
    // and down are separate codes, 135 and 136.
    switch (buttonName) {
      case 133:
        LegacyAnalytics.logEventWithParam("edit_text_keyboard", "click", "keyboard");
        break;
      case 134:
        LegacyAnalytics.logEventWithParam("edit_text_keyboard", "click", "font");
        break;
      case 135:
        LegacyAnalytics.logEventWithParam("edit_text_keyboard", "click", "fontincrease");
        break;
      case 136:
        LegacyAnalytics.logEventWithParam("edit_text_keyboard", "click", "fontreduction");
        break;
      case 137:
        LegacyAnalytics.logEventWithParam("edit_text_keyboard", "click", "color");
        break;
      default:
        break;
    }
  }

  //编辑文本 - 编辑模式
  public void logEditTextModeClick(int buttonName) {
    // Only code 105 also notifies Analytics. It reuses the "edit_text_toolbar_click" event, with
    // value "edit", that logEditTextToolbarClick uses for its own actions.
    switch (buttonName) {
      case 105:
        LegacyAnalytics.logEventWithParam("edit_text_editmode", "click", "text");
        Analytics.trackWithParam("edit_text_toolbar_click", "click", "edit");
        break;
      case 106:
        LegacyAnalytics.logEventWithParam("edit_text_editmode", "click", "textbox");
        break;
      case 107:
        LegacyAnalytics.logEventWithParam("edit_text_editmode", "click", "longpresscursor");
        break;
      case 108:
        LegacyAnalytics.logEventWithParam("edit_text_editmode", "click", "clickcursor");
        break;
      case 109:
        LegacyAnalytics.logEventWithParam("edit_text_editmode", "click", "doubleclick");
        break;
      default:
        break;
    }
  }

  //编辑文本
  public void logEditTextToolbarClick(int buttonName) {
    // For the same action, the Analytics value is often spelled differently from the legacy value.
    // For example, legacy "fontincrease" is sent to Analytics as "addFontsize" and "forbid" as
    // "disAlign". If an action is renamed, both spellings must be updated together. Codes 115,
    // 116, 117, 118 and 119 reach only the legacy backend.
    switch (buttonName) {
      case 110:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "delete");
        Analytics.track("edit_text_toolbar_show");
        break;
      case 118:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "cut");
        break;
      case 112:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "copy");
        Analytics.trackWithParam("edit_text_toolbar_click","click","copy");
        break;
      case 111:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "delete");
        Analytics.trackWithParam("edit_text_toolbar_click","click","delete");
        break;
      case 113:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "fontincrease");
        Analytics.trackWithParam("edit_text_toolbar_click","click","addFontsize");
        break;
      case 114:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "fontreduction");
        Analytics.trackWithParam("edit_text_toolbar_click","click","minFontsize");
        break;
      case 115:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "font");
        break;
      case 121:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "fontstyle");
        Analytics.trackWithParam("edit_text_toolbar_click","click","style");
        break;
      case 116:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "select");
        break;
      case 117:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "selectall");
        break;
      case 120:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "forbid");
        Analytics.trackWithParam("edit_text_toolbar_click","click","disAlign");
        break;
      case 119:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_textbox", "click", "paste");
        break;
      default:
        break;
    }
  }

  //编辑文本
  public void logEditTextSettingClick(int buttonName) {
    // Here the setting itself is the action key and the value is an empty string. The other
    // methods instead use "click" as the key and the setting as the value. Code 122 is fontsize,
    // 123 is fontcolor and 124 is fontstyle.
    switch (buttonName) {
      case 124:
        LegacyAnalytics.logEventWithParam("edit_text_textsetting", "fontstyle", "");
        break;
      case 122:
        LegacyAnalytics.logEventWithParam("edit_text_textsetting", "fontsize", "");
        break;
      case 123:
        LegacyAnalytics.logEventWithParam("edit_text_textsetting", "fontcolor", "");
        break;
      default:
        break;
    }
  }

  //编辑文本
  public void logEditTextMergeClick(int buttonName) {
    // Split (103) and merge (102) go to both backends, with Analytics using the event
    // "edit_text_senioreditor". Exit (104) goes only to the legacy backend.
    switch (buttonName) {
      case 103:
        LegacyAnalytics.logEventWithParam("edit_text_mergemode", "click", "split");
        Analytics.trackWithParam("edit_text_senioreditor","click","split");
        break;
      case 102:
        LegacyAnalytics.logEventWithParam("edit_text_mergemode", "click", "merge");
        Analytics.trackWithParam("edit_text_senioreditor","click","merge");
        break;
      case 104:
        LegacyAnalytics.logEventWithParam("edit_text_mergemode", "click", "exit");
        break;
      default:
        break;
    }
  }

  //编辑文本
  public void logEditTextAdjustLongPress(int buttonName) {
    // Both backends receive the same event name, key and value for move (131) and size (132).
    // Other codes are dropped.
    switch (buttonName) {
      case 131:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_adjust", "longpress", "move");
        Analytics.trackWithParam("edit_text_editmode_adjust","longpress","move");
        break;
      case 132:
        LegacyAnalytics.logEventWithParam("edit_text_editmode_adjust", "longpress", "size");
        Analytics.trackWithParam("edit_text_editmode_adjust","longpress","size");
        break;
      default:
        break;
    }
  }

  /** 编辑图片，长按调整 */
  public void logEditGraphAdjustPress(String action) {
    // The caller's action string goes straight to Analytics, under the same event name that
    // logEditGraphAdjustLongPress uses on the legacy side with mapped codes.
    Analytics.trackWithParam("edit_graph_editmode_adjust", "longpress", action);
  }

  /** 编辑图片，上下文气泡 */
  public void logEditGraphToolbarShow() {
    // Takes no parameters. It pairs with logEditGraphToolbarClick, which records which action was
    // then picked from that toolbar.
    Analytics.track("edit_graph_toolbar_show");
  }

  /** 编辑图片，上下文气泡点击 */
  public void logEditGraphToolbarClick(String action) {
    // The action string is sent unchanged as the click value.
    Analytics.trackWithParam("edit_graph_toolbar_click", "click", action);
  }

  //编辑注释
  public void logEditAnnotationClick(int buttonName) {
    // Each annotation tool code from 138 to 143 is logged twice with the same tool name as the
    // value: as "edit_annotation" to the legacy backend and as "reading_annotator" to Analytics.
    switch (buttonName) {
      case 138:
        LegacyAnalytics.logEventWithParam("edit_annotation", "click", "note");
        Analytics.trackWithParam("reading_annotator","click","note");
        break;
      case 140:
        LegacyAnalytics.logEventWithParam("edit_annotation", "click", "highlight");
        Analytics.trackWithParam("reading_annotator","click","highlight");
        break;
      case 139:
        LegacyAnalytics.logEventWithParam("edit_annotation", "click", "ink");
        Analytics.trackWithParam("reading_annotator","click","ink");
        break;
      case 141:
        LegacyAnalytics.logEventWithParam("edit_annotation", "click", "underline");
        Analytics.trackWithParam("reading_annotator","click","underline");
        break;
      case 142:
        LegacyAnalytics.logEventWithParam("edit_annotation", "click", "strikethrough");
        Analytics.trackWithParam("reading_annotator","click","strikethrough");
        break;
      case 143:
        LegacyAnalytics.logEventWithParam("edit_annotation", "click", "typewriter");
        Analytics.trackWithParam("reading_annotator","click","typewriter");
        break;
      default:
        break;
    }
  }

  //我的
  public void logCenterClick(int buttonName) {logCenterClickEvent(buttonName, "");}

  /** 我的 */
  public void logCenterClickEvent(int buttonName, String event) {
    // Codes 17 to 24, 91 and 92 are "center_me" clicks, while 28 and 29 use the separate
    // "center_login" event. Only case 21 reads the event argument, which becomes the Analytics
    // value for "recommend"; logCenterClick always passes an empty string there. Cases 17, 18, 19
    // and 22 all pass R.string.als_settings_path_userCenter, with different Analytics categories
    // or actions.
    switch (buttonName) {
      case 17:
        LegacyAnalytics.logEventWithParam("center_me", "click", "login");
        Analytics.trackWithResource("Center","login",R.string.als_settings_path_userCenter);
        break;
      case 18:
        LegacyAnalytics.logEventWithParam("center_me", "click", "personinfo");
        Analytics.trackWithResource("Center","profile",R.string.als_settings_path_userCenter);
        break;
      case 23:
        LegacyAnalytics.logEventWithParam("center_me", "click", "subscription");
        break;
      case 24:
        LegacyAnalytics.logEventWithParam("center_me", "click", "font");
        break;
      case 19:
        LegacyAnalytics.logEventWithParam("center_me", "click", "settings");
        Analytics.trackWithResource("settings","path",R.string.als_settings_path_userCenter);
        break;
      case 20:
        LegacyAnalytics.logEventWithParam("center_me", "click", "feedback");
        Analytics.trackWithParam("feedback","click","");
        break;
      case 21:
        LegacyAnalytics.logEventWithParam("center_me", "click", "recommend");
        Analytics.trackWithParam("recommend","click", event);
        break;
      case 22:
        LegacyAnalytics.logEventWithParam("center_me", "click", "about");
        Analytics.trackWithResource("Center","about",R.string.als_settings_path_userCenter);
        break;
      case 92:
        LegacyAnalytics.logEventWithParam("center_me", "click", "check");
        break;
      case 91:
        LegacyAnalytics.logEventWithParam("center_me", "click", "rate");
        break;
      //登录
      case 29:
        LegacyAnalytics.logEventWithParam("center_login", "click", "register");
        break;
      case 28:
        LegacyAnalytics.logEventWithParam("center_login", "click", "ok");
        Analytics.trackWithResource("Center","login",R.string.als_wps_pdf_user_login_login_ok);
        break;
      default:
        break;
    }
  }

  //设置
  public void logCenterSettingsStatus(int open, String value) {
    // The first argument selects the setting. For 88 to 90 and 5 to 7, the value string becomes
    // the legacy value under a per-setting key such as statusLight or statusdropbox. Code 30
    // (clear) ignores the value and also reports to Analytics.
    switch (open) {
      case 30:
        LegacyAnalytics.logEventWithParam("center_settings", "click", "clear");
        Analytics.trackWithResource("app_frame","clearList",R.string.als_settings_clear);
        break;
      case 89:
        LegacyAnalytics.logEventWithParam("center_settings", "statusLight", value);
        break;
      case 90:
        LegacyAnalytics.logEventWithParam("center_settings", "statusVolum", value);
        break;
      case 88:
        LegacyAnalytics.logEventWithParam("center_settings", "statusLabel", value);
        break;
      case 5:
        LegacyAnalytics.logEventWithParam("center_settings", "statusgoogledrive", value);
        break;
      case 6:
        LegacyAnalytics.logEventWithParam("center_settings", "statusonedrive", value);
        break;
      case 7:
        LegacyAnalytics.logEventWithParam("center_settings", "statusdropbox", value);
        break;
      default:
        break;
    }
  }


  //工具 - 压缩
  public void logToolCompressClick(int buttonName) {
    // The codes fall into three legacy keys: "click" for 75 to 79 and 93, "choose" for the quality
    // levels 72 to 74, and "source" for 69 to 71. Analytics is called only for open, share and the
    // three quality choices, each with its own string resource.
    switch (buttonName) {
      case 75:
        LegacyAnalytics.logEventWithParam("tool_compress", "click", "open");
        Analytics.trackWithResource("tools","compression",R.string.als_public_compress_open);
        break;
      case 76:
        Analytics.trackWithResource("tools","compression",R.string.als_public_compress_share);
        LegacyAnalytics.logEventWithParam("tool_compress", "click", "share");
        break;
      case 77:
        LegacyAnalytics.logEventWithParam("tool_compress", "click", "recent");
        break;
      case 78:
        LegacyAnalytics.logEventWithParam("tool_compress", "click", "cloud");
        break;
      case 79:
        LegacyAnalytics.logEventWithParam("tool_compress", "click", "local");
        break;
      case 72:
        LegacyAnalytics.logEventWithParam("tool_compress", "choose", "highQuality");
        Analytics.trackWithResource("tools","compression",R.string.als_public_choose_compress_high);
        break;
      case 73:
        LegacyAnalytics.logEventWithParam("tool_compress", "choose", "normalQuality");
        Analytics.trackWithResource("tools","compression",R.string.als_public_choose_compress_normal);
        break;
      case 74:
        LegacyAnalytics.logEventWithParam("tool_compress", "choose", "lowQuality");
        Analytics.trackWithResource("tools","compression",R.string.als_public_choose_compress_low);
        break;
      case 70:
        LegacyAnalytics.logEventWithParam("tool_compress", "source", "tool");
        break;
      case 71:
        LegacyAnalytics.logEventWithParam("tool_compress", "source", "path|share");
        break;
      case 69:
        LegacyAnalytics.logEventWithParam("tool_compress", "source", "path|reading");
        break;
      case 93:
        LegacyAnalytics.logEventWithParam("tool_compress", "click", "compress");
        break;
      default:
        break;
    }
  }

  //保存
  public void logSaveAsPath(final int position) {
    // Positions 5, 6 and 7 select the mobile, SD and default save-path strings. Every other
    // position, including negative ones, takes the default branch and records the cloud string. In
    // Java, putting the default label first does not change how cases match.
    int resId;
    switch (position) {
      default:
        resId = R.string.als_save_as_cloud;
        break;
      case 5:
        resId = R.string.als_save_as_mobile;
        break;
      case 6:
        resId = R.string.als_save_as_sd;
        break;
      case 7:
        resId = R.string.als_save_as_default;
        break;
    }

    // Analytics receives only a generic "saveas" click. The legacy event carries the text of the
    // chosen string resource, looked up through ContextHolder's Context, so it needs a usable
    // Context at call time. That text follows the app's current resource configuration.
    Analytics.trackWithParam("saveas","click","");
    LegacyAnalytics.logEventWithParam("saveas_save", "savepath",
        ContextHolder.getContext().getString(resId));
  }

  //打印
  public void logPrintClick() {
    // logReadClick also calls this for code 183, so a print reported there reaches both backends.
    Analytics.trackWithParam("print","click","");
  }

  //页面管理
  public void logToolsPageManageClick(int buttonName) {
    // Codes 230 to 234 cover blank, delete, rotate, fetch and save in page management. This is
    // legacy only.
    switch (buttonName) {
      case 230:
        LegacyAnalytics.logEventWithParam("tools_pagemanage", "click", "blankpage");
        break;
      case 231:
        LegacyAnalytics.logEventWithParam("tools_pagemanage", "click", "deletepage");
        break;
      case 232:
        LegacyAnalytics.logEventWithParam("tools_pagemanage", "click", "rotatepage");
        break;
      case 233:
        LegacyAnalytics.logEventWithParam("tools_pagemanage", "click", "fetchpage");
        break;
      case 234:
        LegacyAnalytics.logEventWithParam("tools_pagemanage", "click", "save");
        break;
      default:
        break;
    }
  }

  //标签事件
  public void logAppFrameLabelClick(int buttonName) {
    // Code 86 logs labelManage and 87 logs filter. Other codes are ignored.
    switch (buttonName) {
      case 86:
        LegacyAnalytics.logEventWithParam("appframe_label", "click", "labelManage");
        break;
      case 87:
        LegacyAnalytics.logEventWithParam("appframe_label", "click", "filter");
        break;
      default:
        break;
    }
  }

  //添加标签事件
  public void logAppFrameLabelName(int buttonName, final Bundle bundle) {
    // The label name is read from the bundle before the switch, so the bundle is read even for
    // codes that log nothing. If the key is missing, getString returns null and that null is
    // passed on. Code 85 (newlabelname) is also sent to Analytics as an "app_frame" label event,
    // while 48 reaches only the legacy backend.
    String labelname=bundle.getString("data_bundle_dw_path_source_key");
    switch (buttonName) {
      case 48:
        LegacyAnalytics.logEventWithParam("appframe_label", "addlabelname", labelname);
        break;
      case 85:
        LegacyAnalytics.logEventWithParam("appframe_label", "newlabelname", labelname);
        Analytics.trackWithParam("app_frame","label",labelname);
        break;
      default:
        break;
    }
  }

  //首页搜索点击
  public void logAppFrameSearchSource(int buttonName) {
    // Each code records where search was entered from: 26 home, 25 doc, 2 phone. Case 25 sends the
    // literal "path|doc" to Analytics, while 26 and 2 send string resource IDs.
    switch (buttonName) {
      case 26:
        LegacyAnalytics.logEventWithParam("appframe_search", "source", "path|home");
        Analytics.trackWithResource("app_frame","more",R.string.als_homepage_more_path_recentDoc);
        break;
      case 25:
        LegacyAnalytics.logEventWithParam("appframe_search", "source", "path|doc");
        Analytics.trackWithParam("app_frame","more","path|doc");
        break;
      case 2:
        LegacyAnalytics.logEventWithParam("appframe_search", "source", "path|phone");
        Analytics.trackWithResource("app_frame","search",R.string.als_app_frame_search);
        break;
      default:
        break;
    }
  }

  //文档事件
  public void logDocumentClick(int buttonName) {
    // Only 175, 176 and 177 are handled, all legacy clicks under "document_click".
    switch (buttonName) {
      case 176:
        LegacyAnalytics.logEventWithParam("document_click", "click", "alldoc");
        break;
      case 175:
        LegacyAnalytics.logEventWithParam("document_click", "click", "mobiledirectory");
        break;
      case 177:
        LegacyAnalytics.logEventWithParam("document_click", "click", "search");
        break;
      default:
        break;
    }
  }

  //Home栏目按钮
  public void logAppFrameAllDocClick(int buttonName) {
    // Codes 2 to 7 and 11 pair a legacy "appframe_alldoc" click with an Analytics "allDoc" event
    // that carries a folder resource. Codes 1, 8 and 9 reach only the legacy backend. For codes 4
    // to 7, the same code is then also passed to logDocumentClick.
    switch (buttonName) {
      case 1:
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "search");
        break;
      case 2:
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_all_document_folder_phone);
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "phonefolder");
        break;
      case 3:
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_all_document_folder_label);
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "labelfolder");
        break;
      case 11:
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click","sdcard");
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_directory_external_sdcard);
        break;
      case 4:
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_wps_cloud_folder_wps_cloud);
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "wpscloud");
        logDocumentClick(4);
        break;
      case 5:
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_wps_cloud_folder_google_drive);
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "googledrive");
        logDocumentClick(5);
        break;
      case 6:
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_wps_cloud_folder_one_drive);
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "onedrive");
        logDocumentClick(6);
        break;
      case 7:
        Analytics.trackWithResource("app_frame","allDoc",R.string.als_wps_cloud_folder_drop_box);
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "dropbox");
        logDocumentClick(7);
        break;
      case 9:
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "listfilter");
        break;
      case 8:
        LegacyAnalytics.logEventWithParam("appframe_alldoc", "click", "listdoc");
        break;
      default:
        break;
    }
  }

  /** 工具 - 格式转换 */
  public void logConvertTypeClick(String type) {
    // The type string is sent unchanged as the click value.
    Analytics.trackWithParam("convert_type_click","click",type);
  }

  //工具 - PDFTOImage
  public void logPdf2ImageClick(String buttonName) {
    // The caller's string becomes the legacy value directly, with no code mapping.
    LegacyAnalytics.logEventWithParam("tool_pdf2image", "click", buttonName);
  }

  // 工具 - PDFToImageFormat
  public void logPdf2ImageFormat(String format) {
    // The two backends get differently shaped values. Analytics gets prefixed text and the legacy
    // backend gets the raw format. Example: format "png" is sent as "format: png" under
    // ("tools","PDF2image") and as "png" under ("tool_pdf2image","format").
    Analytics.trackWithParam("tools","PDF2image","format: "+format);
    LegacyAnalytics.logEventWithParam("tool_pdf2image", "format", format);
  }

  // 工具 - PDFToImageMode
  public void logPdf2ImageMode(boolean isLong) {
    // true maps to "longImage" and false to "singlePage". The same prefix scheme as
    // logPdf2ImageFormat applies, so isLong true sends "mode: longImage" to Analytics and
    // "longImage" to the legacy backend.
    String format = isLong ? "longImage" : "singlePage";
    Analytics.trackWithParam("tools","PDF2image","mode: "+format);
    LegacyAnalytics.logEventWithParam("tool_pdf2image", "mode", format);
  }

  //logPdf2ImageBottomCard
  public void logPdf2ImageBottomCard(String bottomCard) {
    // Same shape again: "bottomCard: " plus the value goes to Analytics, and the raw value goes to
    // the legacy backend.
    Analytics.trackWithParam("tools","PDF2image","bottomCard: "+bottomCard);
    LegacyAnalytics.logEventWithParam("tool_pdf2image", "bottomCard", bottomCard);
  }

  // 工具 - QuickShare
  public void logQuickShare(String share) {
    // The share string is sent unchanged to both backends: as the legacy "source" value and as the
    // third argument of the Analytics "tools"/"QuickShare" event.
    LegacyAnalytics.logEventWithParam("tool_quickshare", "source", share);
    Analytics.trackWithParam("tools","QuickShare",share);
  }

  //新建
  public void logNewFileTypeClick(String type){
    // The type string is forwarded unchanged to Analytics.
    Analytics.trackWithParam("newfile_type_click","click",type);
  }
  public void logNewFileCancel(){
    // This method logs only a cancel status under "newfile_info", and only to the legacy backend.
    LegacyAnalytics.logEventWithParam("newfile_info", "status","cancel");
  }

  //最近接收
  public void logFileRadarPageClick() {
    // Takes no parameters; each call records one opening of that page.
    Analytics.track("fileradar_page_click");
  }

  //文档信息
  public void logDocumentInfo(String filePath, int pageCount, boolean isScan, long fileSize, String md5){
    // Every value goes into the Bundle as a String, so the number, size and boolean are converted
    // first.
    Bundle bundle=new Bundle();
    // The path bytes are Base64-encoded with flag 0, the library's default mode, so the raw path
    // text is not stored as the title. Prepending the empty string only keeps the result typed as
    // a String.
    bundle.putString("title",""+android.util.Base64.encodeToString(filePath.getBytes(),0));
    // A count of 12 is stored as the text "12".
    bundle.putString("page",String.valueOf(pageCount));
    // The size is stored as FileUtils.formatSize's text, not as the raw byte count.
    bundle.putString("size", FileUtils.formatSize(fileSize));
    // The flag is stored as "1" for a scanned document and "0" otherwise.
    bundle.putString("scan", isScan?"1":"0");
    bundle.putString("file_md5",md5);
    // Only Analytics receives "document_info"; nothing is sent to the legacy backend here.
    Analytics.trackEvent("document_info",bundle);
  }

  /** 打开文件 */
  public void logFileOpenCount(int from) {
    // Each handled code maps to the place a file was opened from, logged with key "count" under
    // "file_open". Codes outside the six cases log nothing.
    switch (from) {
      case 216:
        LegacyAnalytics.logEventWithParam("file_open", "count", "alldoc");
        break;
      case 217:
        LegacyAnalytics.logEventWithParam("file_open", "count", "cloudfile");
        break;
      case 220:
        LegacyAnalytics.logEventWithParam("file_open", "count", "mobiledirectory");
        break;
      case 221:
        LegacyAnalytics.logEventWithParam("file_open", "count", "search");
        break;
      case 215:
        LegacyAnalytics.logEventWithParam("file_open", "count", "recent");
        break;
      case 219:
        LegacyAnalytics.logEventWithParam("file_open", "count", "recentreceived");
        break;
      default:
        break;
    }
  }

  /** 在线支付 */
  public void logVasBuyFontPackage(final String... args) {
    // The args are read as alternating keys and values, so the array holds half as many entries as
    // there are strings. Example: ("sku","font_a","status","ok") becomes entries sku=font_a at
    // index 0 and status=ok at index 1, because i/2 maps each even index to its slot.
    Map.Entry<String, Object>[] data = new Map.Entry[args.length / 2];
    for (int i = 0; i < args.length; i = i + 2) {
      Map.Entry<String, Object> item = new AbstractMap.SimpleEntry<String, Object>(args[i], args[i + 1]);
      data[i / 2] = item;
    }
    // The entries go only to the legacy backend, in the order the caller gave the pairs.
    LegacyAnalytics.logEventWithEntries("vas_buyfont_fontpackage", data);
  }

  /** 升级订阅-结果 */
  public void logVasUpsubscriptionResult(int resultCode, final Bundle bundle) {
    // Both values come from the bundle under fixed keys. A missing key yields null, which is then
    // stored in the entry.
    String SkuId = bundle.getString("user_pay_sku_id");
    String source = bundle.getString("user_pay_form_path");

    final Map.Entry<String, Object> paySkuId = new AbstractMap.SimpleEntry<String, Object>("skuid", SkuId);
    final Map.Entry<String, Object> payFrom = new AbstractMap.SimpleEntry<String, Object>("from", source);
    // The status starts as "successful", so any result code other than 202 or 203, including
    // unknown ones, is logged as successful. Case 201 only sets the same value again.
    Map.Entry<String, Object> resultStatus = new AbstractMap.SimpleEntry<String, Object>("status", "successful");

    switch (resultCode) {
      case 201:
        resultStatus = new AbstractMap.SimpleEntry<String, Object>("status", "successful");
        break;
      case 202:
        resultStatus = new AbstractMap.SimpleEntry<String, Object>("status", "fail");
        break;
      case 203:
        resultStatus = new AbstractMap.SimpleEntry<String, Object>("status", "cancel");
        break;
      default:
        break;
    }
    // Entries are passed in the order skuid, status, from, which is not the order they were built
    // in.
    LegacyAnalytics.logEventWithEntries("vas_upsubscription_vipnew", paySkuId, resultStatus, payFrom);
  }

  /** 阅读点击 */
  public void logReadClick(int buttonName) {
    // All values are legacy "read_click" clicks. Case 183 (print) additionally adds a "print"
    // click on the Analytics side through logPrintClick.
    switch (buttonName) {
      case 178:
        LegacyAnalytics.logEventWithParam("read_click", "click", "back");
        break;
      case 226:
        LegacyAnalytics.logEventWithParam("read_click", "click", "thumbnail");
        break;
      case 179:
        LegacyAnalytics.logEventWithParam("read_click", "click", "search");
        break;
      case 227:
        LegacyAnalytics.logEventWithParam("read_click", "click", "addbookmark");
        break;
      case 228:
        LegacyAnalytics.logEventWithParam("read_click", "click", "content");
        break;
      case 229:
        LegacyAnalytics.logEventWithParam("read_click", "click", "pagemanage");
        break;
      case 186:
        LegacyAnalytics.logEventWithParam("read_click", "click", "saveas");
        break;
      case 184:
        LegacyAnalytics.logEventWithParam("read_click", "click", "annotationlist");
        break;
      case 182:
        LegacyAnalytics.logEventWithParam("read_click", "click", "edittext");
        break;
      case 181:
        LegacyAnalytics.logEventWithParam("read_click", "click", "editgraph");
        break;
      case 180:
        LegacyAnalytics.logEventWithParam("read_click", "click", "annotation");
        break;
      case 183:
        LegacyAnalytics.logEventWithParam("read_click", "click", "print");
        // This goes through getInstance() rather than this, so the call always lands on the shared
        // holder instance.
        getInstance().logPrintClick();
        break;
      case 185:
        LegacyAnalytics.logEventWithParam("read_click", "click", "share");
        break;
      case 188:
        LegacyAnalytics.logEventWithParam("read_click", "click", "newpage");
        break;
      case 189:
        LegacyAnalytics.logEventWithParam("read_click", "click", "deletepage");
        break;
      case 187:
        LegacyAnalytics.logEventWithParam("read_click", "click", "tool");
        break;
    }
  }

  /** 升级订阅-Vip */
  public void logVasUpsubscriptionVip(String Skuid, String Type, String Status, String From) {
    // This uses the same event name as logVasUpsubscriptionResult, but sends a Bundle to
    // Analytics. The skuid is concatenated with an empty string, so a null skuid is stored as the
    // text "null"; the other three values are stored as given.
    Bundle bundle = new Bundle();
    bundle.putString("skuid", "" + Skuid);
    bundle.putString("type", Type);
    bundle.putString("status", Status);
    bundle.putString("from", From);
    Analytics.trackEvent("vas_upsubscription_vipnew", bundle);
  }

  /** 我的页面-我的字体 */
  public void logCenterMyFontClick() {
    // Takes no parameters; this is an Analytics-only event.
    Analytics.track("center_myfont_myfont_click");
  }

  /** 字体页-Vip字体点击 */
  public void logFontTabVipFontClick(String fontName) {
    // The font name is sent unchanged under the key "font_name".
    Analytics.trackWithParam("fonttab_vipfont_click", "font_name", fontName);
  }

  /** 分享 */
  public void logShareFileClick(String seq) {
    // The seq string is sent as the click value to Analytics only.
    Analytics.trackWithParam("share_file_click", "click", seq);
  }

  /** 字体市场-Vip字体 */
  public void logVasFontVipClick(String Skuid, String Type, String Status, String From) {
    // Same Bundle layout and null handling as logVasUpsubscriptionVip, but under
    // "vas_font_vipnew".
    Bundle bundle = new Bundle();
    bundle.putString("skuid", "" + Skuid);
    bundle.putString("type", Type);
    bundle.putString("status", Status);
    bundle.putString("from", From);
    Analytics.trackEvent("vas_font_vipnew",bundle);
  }

  /** 升级订阅-阅读 */
  public void logCenterPremiumTopClick() {
    // Takes no parameters and goes only to Analytics.
    Analytics.track("center_premium_top_click");
  }

  /** 登录入口 */
  public void logLoginEntrance(int buttonName) {
    // Codes 152 to 154 map to landingpage, center and editsave under the key "entrance".
    switch (buttonName) {
      case 152:
        LegacyAnalytics.logEventWithParam("login_entrance", "entrance", "landingpage");
        break;
      case 153:
        LegacyAnalytics.logEventWithParam("login_entrance", "entrance", "center");
        break;
      case 154:
        LegacyAnalytics.logEventWithParam("login_entrance", "entrance", "editsave");
        break;
      default:
        break;
    }
  }

  /** 登录 */
  public void logLoginPageClick(String seq) {
    // The seq string is sent unchanged as the click value.
    Analytics.trackWithParam("login_page_click", "click", seq);
  }

  /** 登录-成功率 */
  public void logLoginSuccessType(String Type) {
    // The type string is sent under the key "type".
    Analytics.trackWithParam("login_success_type", "type", Type);
  }

  /** 登录-失败率 */
  public void logLoginFailType(String Status) {
    // The status string is sent under the key "status".
    Analytics.trackWithParam("login_fail_type", "status", Status);
  }

  /** 推荐安装 */
  public void logMarketInstall(int type, String status) {
    // Codes 209, 210 and 211 log identical payloads under "market_wps"/"installs", so the logged
    // data cannot tell them apart. Codes 204 to 208 split "open" and "installs" across the
    // market_pdf, market_fill and market_wps events. The status argument is always the value.
    switch (type) {
      case 208:
        LegacyAnalytics.logEventWithParam("market_wps", "open", status);
        break;
      case 209:
        LegacyAnalytics.logEventWithParam("market_wps", "installs", status);
        break;
      case 210:
        LegacyAnalytics.logEventWithParam("market_wps", "installs", status);
        break;
      case 211:
        LegacyAnalytics.logEventWithParam("market_wps", "installs", status);
        break;
      case 207:
        LegacyAnalytics.logEventWithParam("market_fill", "open", status);
        break;
      case 205:
        LegacyAnalytics.logEventWithParam("market_fill", "installs", status);
        break;
      case 206:
        LegacyAnalytics.logEventWithParam("market_pdf", "open", status);
        break;
      case 204:
        LegacyAnalytics.logEventWithParam("market_pdf", "installs", status);
        break;

      default:
        break;
    }

  }

  /** 点击Splash广告 */
  public void logAdsSplashFlogo(Bundle bundle) {
    // The caller's Bundle goes unchanged to both backends under one event name. The two GDPR
    // methods below follow the same pattern.
    Analytics.trackEvent("ads_splash_flogo",bundle);
    LegacyAnalytics.logEvent("ads_splash_flogo", bundle);
  }

  /** GDPR-弹框 */
  public void logAdsGdprAdSettings(Bundle bundle) {
    // Same two-backend pass-through as the splash event.
    Analytics.trackEvent("ads_gdpr_adsettings",bundle);
    LegacyAnalytics.logEvent("ads_gdpr_adsettings", bundle);
  }

  /** GDPR-授权 */
  public void logAdsGdprAuthorization(Bundle bundle) {
    // Same two-backend pass-through as the splash event.
    Analytics.trackEvent("ads_gdpr_authorization",bundle);
    LegacyAnalytics.logEvent("ads_gdpr_authorization", bundle);
  }

  /** 页面展示 */
  public void logScreenShowItem(String item) {
    // showScreen also calls this with the name it resolved, so each showScreen call also produces
    // one screen_show item.
    Analytics.trackWithParam("screen_show", "item", item);
    // Every screen item is also written to Logger under the same tag, in addition to the
    // analytics backend.
    Logger.log("screen_show", item);
  }

  /**
   * Turns a numeric page code into a screen name, sets it on the Activity through
   * Analytics.setScreenName, and then reports the same name as a screen_show item.
   */
  public void showScreen(Activity activity, int page) {
    // A null Activity returns before any logging, so that call is not counted in screen_show
    // either.
    if (activity == null) {
      return;
    }
    // An unmapped page code keeps "unknown" and is still reported under that name, not dropped.
    String screenName = "unknown";
    // Example: 22342 resolves to "home" and 22351 to "reading". The codes are not in order, so
    // look each one up instead of assuming a range.
    switch (page) {
      case 22342:
        screenName = "home";
        break;
      case 22365:
        screenName = "mobileDirectory";
        break;
      case 22364:
        screenName = "recentlyReceived";
        break;
      case 22363:
        screenName = "document";
        break;
      case 22374:
        screenName = "get_font";
        break;
      case 22366:
        screenName = "center";
        break;
      case 22351:
        screenName = "reading";
        break;
      case 22361:
        screenName = "annotationList";
        break;
      case 22362:
        screenName = "docInfo";
        break;
      case 22368:
        screenName = "recommend";
        break;
      case 22367:
        screenName = "feedback";
        break;
      case 22369:
        screenName = "about";
        break;
      case 22370:
        screenName = "personinfo";
        break;
      case 22373:
        screenName = "login";
        break;
      case 22343:
        screenName = "home_add";
        break;
      case 22347:
        screenName = "home_share";
        break;
      case 22344:
        screenName = "home_search";
        break;
      case 22345:
        screenName = "reading_search";
        break;
      case 22357:
        screenName = "reading_share";
        break;
      case 22346:
        screenName = "home_info";
        break;
      case 22360:
        screenName = "thumbnail";
        break;
      case 22359:
        screenName = "bookmark_content";
        break;
      case 22358:
        screenName = "saveas";
        break;
      case 22354:
        screenName = "annotation";
        break;
      case 22352:
        screenName = "pagemanage";
        break;
      case 22348:
        screenName = "select_document";
        break;
      case 22355:
        screenName = "edit";
        break;
      case 22356:
        screenName = "fill";
        break;
      case 22353:
        screenName = "convert";
        break;
      case 22349:
        screenName = "scan";
        break;
      case 22350:
        screenName = "album";
        break;
      case 22371:
        screenName = "my_font";
        break;
       case 22372:
         screenName = "get_premium";
         break;
     default:
     {
       break;
     }
    }
    // The screen name is set on the Activity first; then the same string goes out through the
    // shared instance's logScreenShowItem.
    Analytics.setScreenName(activity, screenName);
    getInstance().logScreenShowItem(screenName);
  }

  /**
   * Nested so that it is not loaded until getInstance first touches it, which delays creating the
   * instance until it is needed.
   */
  private static final class InstanceHolder {

    /**
     * Created during the holder's class initialization, which the JVM runs only once per class
     * loader.
     */
    private static final EventLogger instance = new EventLogger();

  }

}
