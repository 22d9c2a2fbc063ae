/*
 * Builds the JSON strings that describe notification, toast, float and report messages, plus the
 * action names used with them. Each builder fills a fresh JSONObject (or, for reports, serializes
 * a map with fastjson), so no state is kept between calls. Any exception is caught and logged
 * through DebugLog, and the builder then returns an empty string instead of throwing.
 */
package cn.norvavio.globalpop.common;

import cn.norvavio.moffice.ktangram.common.DebugLog;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONObject;

public class DataFactory {
    private static final String TAG = "DataFactory";

    public static final String ACTION_DIALOG_ON_DISMISS = "dialog.onDismiss";
    public static final String ACTION_DISPATCH_ACTIVITY = "dispatch.activity";
    // 关闭全部弹窗
    public static final String ACTION_DISMISS_ALL = "dismiss.close";

    // 点击红点
    public static final String ACTION_CLICK_RED_DOT = "redDot.click";

    // 销毁
    public static final String ACTION_DESTROY = "destroy";

    /**
     * Builds a system notification: "system" is true and the message carries title, text, iconId,
     * id and action. For example ("Hi", "Body", 5, 7, "open") gives type "notification", system
     * true, title "Hi", text "Body", iconId 5, id 7 and action "open". A null title, text or
     * action leaves that key out, because JSONObject.put with a null value removes the key.
     */
    public static String createNotification(String title, String text, int iconId, int id, String action) {
        try {
            JSONObject json = new JSONObject();
            json.put("type",  "notification");
            json.put("system", true);
            json.put("title", title);
            json.put("text", text);
            json.put("iconId", iconId);
            json.put("id", id);
            json.put("action", action);
            return json.toString();
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * Non-system variant with "system" false; the arguments map to other keys: text goes to
     * "layout", id to "showTime" and isTemplate to "isTop".
     */
    public static String createNotification(
            String text,
            long id,
            boolean isTemplate
    ) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "notification");
            json.put("system", false);
            json.put("layout", text);
            json.put("showTime", id);
            json.put("isTop", isTemplate);
            return json.toString();
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }

        return "";
    }

    public static String createRequest(String url) {
        return "";
    }

    /**
     * Toast message: text is stored under "content" and showTime under "showTime", alongside type
     * "toast".
     */
    public static String createToast(String text, int showTime) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "toast");
            json.put("content", text);
            json.put("showTime", showTime);

            return json.toString();
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * Report payload is the map serialized as-is by fastjson, so each map entry becomes one JSON
     * key.
     */
    public static String createReport(Map<String, String> map) {
        try {
            return JSON.toJSONString(map);
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }

        return "";
    }

    /**
     * Float message with renamed keys: canDrag goes to "canMove", text to "layout", gravity to
     * "location", clip to "moveArea" and bannerDelay to "showTime".
     */
    public static String createFloat(String text, boolean canDrag, String gravity, String clip, long bannerDelay) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "float");
            json.put("canMove", canDrag);
            json.put("layout", text);
            json.put("location", gravity);
            json.put("moveArea", clip);
            json.put("showTime", bannerDelay);

            return json.toString();
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }
        return "";
    }
}
