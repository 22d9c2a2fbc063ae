/*
 * Keeps editor preferences in one PrefsStore, built from the shared application context the first
 * time getInstance is called. It holds a counter and a timestamp for cancelled or failed payments,
 * free-form string entries, and a flag for whether a report message dialog has been shown.
 */
package app.comment;

import android.content.Context;

import app.context.ContextHolder;

import storage.prefs.PrefsStore;

public class EditorPrefs {
    private PrefsStore store;

    private EditorPrefs() {
        Context context = ContextHolder.getContext();
        store = new PrefsStore(context);
    }

    /**
     * 单例实现
     */
    public final static EditorPrefs getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * INSTANCE is created when Holder is first loaded, which happens on the first getInstance
     * call. Class initialization makes that creation happen once even across threads.
     */
    private static final class Holder {
        private static final EditorPrefs INSTANCE = new EditorPrefs();
    }

    public int getPayCancelOrFailNum() {
        return (Integer) store.get("pref_editor_pay_cancel_or_fail_num", 0);
    }

    public void setPayCancelOrFailNum(int num) {
        store.put("pref_editor_pay_cancel_or_fail_num", num);
    }

    public Long getPayCancelOrFailTime() {
        return (Long) store.get("pref_editor_pay_cancel_or_fail_time", 0L);
    }

    public void setPayCancelOrFailTime(Long time) {
        store.put("pref_editor_pay_cancel_or_fail_time", time);
    }

    public void putPrefString(String key, String value) {
        store.put(key, value);
    }

    public String getPrefString(String name) {
        return (String) store.get(name, "");
    }

    public boolean isReportMsgDialogShown() {
        return (Boolean) store.get("pref_editor_report_msg_dialog_show", Boolean.FALSE);
    }
}
