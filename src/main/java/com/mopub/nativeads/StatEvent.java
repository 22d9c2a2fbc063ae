/*
 * A named statistics event with string key-value parameters, assembled with its Builder and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor must stay in the
 * same order: name, then entry count, then each key followed by its value.
 */
package com.mopub.nativeads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatEvent implements Parcelable {
    private String name;
    /**
     * Null only when passed so to the public constructor. toString allows for that, but
     * writeToParcel needs a map.
     */
    private HashMap<String, String> params;

    /**
     * Returns a builder for building a stat event.
     *
     * @return A new builder.
     */
    public static Builder newBuilder() {
        return new StatEvent.Builder();
    }

    public StatEvent(String name, HashMap<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * build hands this builder's own map to the event, so any put after build also changes events
     * already built.
     */
    public static class Builder {
        private String name;
        private HashMap<String, String> params;

        public Builder() {
            params = new HashMap<>(5);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder putNonNull(String key, String value) {
            // Skips null and empty values. For example, putNonNull("k", "") leaves the map
            // unchanged, while put would store the empty string.
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
            return this;
        }

        public StatEvent build() {
            return new StatEvent(name, params);
        }

        @Override
        public String toString() {
            return " name = " + name + " , " + params.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The count goes first so the reader knows how many pairs follow.
        dest.writeInt(params.size());
        Set<Map.Entry<String, String>> entrySet = params.entrySet();

        for (Map.Entry<String, String> elem : entrySet) {
            dest.writeString(elem.getKey());
            dest.writeString(elem.getValue());
        }
    }

    public static final Creator<StatEvent> CREATOR = new Creator<StatEvent>() {
        @Override
        public StatEvent createFromParcel(Parcel source) {
            return new StatEvent(source);
        }

        @Override
        public StatEvent[] newArray(int size) {
            return new StatEvent[size];
        }
    };

    public StatEvent(Parcel in) {
        name = in.readString();

        final int size = in.readInt();
        params = new HashMap<>(size);

        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the first string read becomes the key and
            // the second the value, matching the write order.
            params.put(in.readString(), in.readString());
        }
    }

    @Override
    public String toString() {
        return "StatEvent{" + "name='" + name + '\'' + ", params="
                + ((params == null) ? "null" : params.toString()) + '}';
    }
}
