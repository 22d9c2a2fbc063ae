/*
 * Helpers for notification settings. The stored config version and the last-shown time live in the
 * sp_user_notify preferences, and a parsed config is flattened into a single list of entries for
 * scheduling.
 */
package com.ixveno.pdf.editor.notify;

import android.content.Context;

import app.context.ContextHolder;

import model.NotifyConfig;
import model.NotifyGroup;
import model.NotifyParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotifyConfigs {
    private final static String VERSION_FIELD = "notify_version";

    public static long getStoredVersion() {
        return ContextHolder.getContext().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE)
                .getLong(VERSION_FIELD, 0);
    }

    /**
     * Returns null for a null config. Otherwise it returns one list holding every group's entries
     * in group order; a group that yields null adds nothing.
     */
    public static List<NotifyParam> flattenConfigs(NotifyConfig root) {
        if (root == null) {
            return null;
        }
        List<NotifyGroup> groups = root.getGroups();
        List<NotifyParam> result = new ArrayList<>();
        for (NotifyGroup item : groups) {
            List<NotifyParam> items = NotifyGroup.toParams(item);
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    public static void recordShowTime() {
        ContextHolder.getContext().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE)
                .edit().putLong("key_last_show_msg_time", System.currentTimeMillis()).apply();
    }

    public static Date getLastShowTime() {
        long time = ContextHolder.getContext().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE)
                .getLong("key_last_show_msg_time", 0);
        // Zero is the default when nothing was ever recorded, and it is turned into null so
        // callers can tell a never-shown state apart.
        if (time == 0) {
            return null;
        }
        return new Date(time);
    }

    public static void saveVersion(long version) {
        ContextHolder.getContext().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE)
                .edit().putLong(VERSION_FIELD, version).apply();
    }

    /**
     * Any parse failure, such as null, blank or non-digit text, yields 0; for example "9" gives 9
     * and "x" gives 0.
     */
    public static long parseLongSafe(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception exception) {
            return 0;
        }
    }
}
