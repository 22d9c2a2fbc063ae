/*
 * Carries one analytics event: a name, an EventType that defaults to GENERAL, a parameter map and
 * a flag for sending it at once. Callers usually fill a Builder and call build(), which hands the
 * builder's own map to the parcel. StatAgent builds parcels this way and passes them to the stat
 * controller. Most builder overloads turn the value into a String before storing it, so the map
 * mostly holds Strings, with the list overload as the exception.
 */
package com.velberia.support.stat;

import com.velberia.support.stat.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件。
 * e.g.以下均为分享行为的事件：
 * 事件1： 事件名--比如说“分享”，Key为"sharpType"-- "陌陌"
 * 事件2： 事件名--比如说“分享”，Key为"sharpType"-- "qq"
 */
public class EventParcel {
    private String mEventName;
    private EventType mEventType = EventType.GENERAL;
    /**
     * Not copied from the constructor argument; when made by Builder this is the builder's own
     * HashMap, so later eventParam calls on the same builder change this parcel too.
     */
    private Map<String, Object> mParams;
    private boolean mSendTimely;

    public EventParcel(EventType evnetType, String eventName, Map<String, Object> params,boolean sendTimely) {
        mEventType = evnetType;
        mEventName = eventName;
        mParams = params;
        mSendTimely = sendTimely;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * An event counts as usable only when Utils.isEmpty says its name is not empty; the type and
     * parameters are not checked.
     */
    public boolean available() {
        return !Utils.isEmpty(mEventName);
    }

    public String getEventName() {
        return mEventName;
    }


    public EventType getEventType() {
        return mEventType;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public boolean getSendTimely() {
        return mSendTimely;
    }

    public String toString() {
        StringBuilder b = new StringBuilder(64);
        b.append("\n{\n");
        b.append("evnetType = ").append(mEventType.getValue()).append("\n");
        b.append("eventName = ").append(mEventName).append("\n");
        // A null map prints as empty brackets, e.g. eventParams = [].
        b.append("eventParams = [").append(mParams == null ? "" : mParams.toString()).append("]");
        b.append("\n}");
        return b.toString();
    }

    public static class Builder {
        private String name;
        private EventType type = EventType.GENERAL;
        private HashMap<String, Object> params = new HashMap<>();
        private boolean sendTimely;

        public Builder() {
        }

        public EventParcel build() {
            return new EventParcel(type, name, params,sendTimely);
        }

        public Builder eventName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Each scalar overload stores the text form, e.g. eventParam("n", 3) puts "3" and
         * eventParam("r", 0.5f) puts "0.5".
         */
        public Builder eventParam(String key, char value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, double value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, float value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, int value) {
            return eventParam(key, String.valueOf(value));
        }

        public Builder eventParam(String key, long value) {
            return eventParam(key, String.valueOf(value));
        }

        /**
         * A later call with the same key replaces the earlier value; a null value is stored as
         * null.
         */
        public Builder eventParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * A null Date is skipped; otherwise its millisecond time goes through the long overload,
         * so new Date(1500) is stored as "1500".
         */
        public Builder eventParam(String key, Date value) {
            if (value != null) {
                return eventParam(key, value.getTime());
            }
            return this;
        }

        /**
         * 形如 list[0] = {“key" : "value"}, list[1] = {"key" : "value"}
         */
        public Builder eventParam(String key, List<Map<String, String>> value) {
            // The list is kept as the object itself, the only overload that stores a non-String
            // value.
            params.put(key, (Object)value);
            return this;
        }

        public Builder eventParam(String key, boolean value) {
            return eventParam(key, String.valueOf(value));
        }

        /**
         * Copies only String, Integer, Long, Float, Double and Boolean values as text, and Dates
         * as millisecond text; any other type, including Character and null values, is dropped
         * without notice.
         */
        public Builder eventParams(Map<String, ?> params) {
            if (Utils.isEmpty(params)) {
                return this;
            }

            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String ||
                        value instanceof Integer ||
                        value instanceof Long ||
                        value instanceof Float ||
                        value instanceof Double ||
                        value instanceof Boolean) {
                    this.params.put(key, String.valueOf(value));
                } else if (value instanceof Date) {
                    eventParam(key , ((Date)value).getTime());
                }
            }

            return this;
        }

        public Builder eventType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder sendTimely(boolean sendTimely) {
            this.sendTimely = sendTimely;
            return this;
        }

    }
}
