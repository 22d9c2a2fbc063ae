/*
 * Loads cached server configuration records from preferences and checks their time window before
 * handing them out. fetchServerData reads a record under a fixed store key. isDataValid then scans
 * its extras for expireTime and effectiveDate entries, and null is returned for missing, expired,
 * not-yet-effective or unreadable data.
 */
package app.convert4;

import app.context.ContextHolder;
import app.highlight.CacheModel;
import app.operation.PrefsManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.Date;
import java.util.List;

public class ServerDataManager {
    /**
     * Stays false, so debug toasts are never shown.
     */
    private static boolean debugEnabled = false;

    /**
     * A record as stored in the cache: a function name, a result code, an on/off status and a list
     * of key-value extras.
     */
    public static class ServerData implements CacheModel {
        private static final long serialVersionUID = -3931044368022756006L;
        
        @Expose
        @SerializedName("extras")
        public List<ExtraEntry> extras;
        
        @Expose
        @SerializedName("funcName")
        public String funcName;
        
        @Expose
        @SerializedName("result")
        public int result;
        
        @Expose
        @SerializedName("status")
        public String status;
    }
    
    public static class ExtraEntry implements CacheModel {
        private static final long serialVersionUID = 2990071590866599544L;
        
        @Expose
        @SerializedName("key")
        public String key;
        
        @Expose
        @SerializedName("value")
        public String value;

        public ExtraEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static long parseExpireTime(String timestamp) {
        long time = 0;
        try {
            // Dates use minute precision in the pattern yyyy-MM-dd HH:mm; any parse failure is
            // swallowed and 0 is returned.
            time = DateUtils2.parseDate(timestamp, "yyyy-MM-dd HH:mm").getTime();
            if (debugEnabled) {
                logDebug("expireTime:" + DateUtils2.formatDate(new Date(time)));
            }
        } catch (Exception e) {}
        return time;
    }

    public static ServerData fetchServerData(String key) {
        try {
            ServerData data = (ServerData) PrefsManager.getDefault().getModel(getServerDataKey(), key);
            // Exceptions from reading or validating, including a record with null extras, are
            // caught and turned into null.
            return isDataValid(data) ? data : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static String getServerDataKey() {
        return "ServerData_en";
    }

    // Data is valid until its expireTime and from its effectiveDate on.
    public static boolean isDataValid(ServerData data) {
        if (data == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        for (ExtraEntry entry : data.extras) {
            // An expireTime stops being valid once the current time reaches it, and an unparsable
            // one becomes 0, so the record counts as expired; an unparsable effectiveDate also
            // becomes 0 and so never blocks use.
            if (!"expireTime".equals(entry.key) || currentTime < parseExpireTime(entry.value)) {
                if ("effectiveDate".equals(entry.key) && currentTime < parseExpireTime(entry.value)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private static void logDebug(String message) {
        if (debugEnabled) {
            ToastUtil.show(ContextHolder.getContext(), message);
        }
    }
}
