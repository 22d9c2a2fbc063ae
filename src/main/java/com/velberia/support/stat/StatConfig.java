/*
 * Holds the settings the statistics SDK is initialized with: an Android context, app key, channel
 * id, account id, debug flag and a map of extra app parameters. It is usually assembled with
 * Builder and passed to StatAgent.init, which may later fill in the channel id through
 * setChannelId. The getters for the string settings never return null and give "" instead.
 */
package com.velberia.support.stat;

import android.content.Context;

import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class StatConfig {
    private Context mContext;
    private String mAppKey;
    private String mChannelId;
    private String mAccountId;
    private boolean mDebug;
    private Map<String, Object> mAppPrams;

    /**
     * statistic config constructor
     * @param context android application context,Attention:Don't use activity context
     * @param appKey default is null
     * @param channelId   application channel id
     * @param accountId  your account id, e.g. you use kingsoft account as the login account of your application, so use the kingsoft account as your account id
     * @param debug default is false
     * @param mAppPrams extra application params, copied into this config
     */
    public StatConfig(Context context, String appKey, String channelId, String accountId, boolean debug, Map<String, Object> mAppPrams) {
        this.mContext = context;
        this.mAppKey = appKey;
        this.mChannelId = channelId;
        this.mAccountId = accountId;
        this.mDebug = debug;
        // The field is still null while the constructor runs, so every config gets its own new
        // HashMap and the argument's entries are copied in; changes to the caller's map after
        // build() do not reach this config.
        if(this.mAppPrams == null) {
            this.mAppPrams = new HashMap<>();
        }

        if (!Utils.isEmpty(mAppPrams)) {
            this.mAppPrams.putAll(mAppPrams);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAccountId() {
        return mAccountId == null ? "" : mAccountId;
    }

    public String getAppKey() {
        return mAppKey == null ? "" : mAppKey;
    }

    /**
     * Returns the live map, so callers that change it change this config.
     */
    public Map<String, Object> getAppParams() {
        return mAppPrams;
    }

    public String getChannelId() {
        return mChannelId == null ? "" : mChannelId;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean getDebug() {
        return mDebug;
    }

    public void setAccountId(String anyAccountId) {
        mAccountId = anyAccountId;
    }

    public void setAppParam(String key, Object value) {
        mAppPrams.put(key, value);
    }

    /**
     * Entries with an existing key overwrite it; a map that Utils.isEmpty reports as empty is
     * ignored.
     */
    public void setAppParams(Map<String, ?> otherParam) {
        if (!Utils.isEmpty(otherParam)) {
            mAppPrams.putAll(otherParam);
        }
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setDebug(boolean debug) {
        // Switches LogUtil output at once, before storing the flag.
        LogUtil.setOut(debug);
        mDebug = debug;
    }

    public static class Builder {

        private Context context;
        private String appKey;
        private String channelId;
        private String accountId;
        private boolean debug;
        private Map<String, Object> mAppPrams;

        /**
         * Parameters collect in this builder map and are copied by the StatConfig constructor, so
         * one builder can build several configs that do not share a map.
         */
        public Builder() {
            mAppPrams = new HashMap<>();
        }

        public StatConfig build() {
            return new StatConfig(context, appKey, channelId, accountId, debug, mAppPrams);
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppParam(String key, Object value) {
            mAppPrams.put(key, value);
            return this;
        }

        public Builder setAppParams(Map<String, ?> otherParam) {
            if (!Utils.isEmpty(otherParam)) {
               mAppPrams.putAll(otherParam);
            }
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            // Calling this on the builder already changes LogUtil output, even if build() is never
            // called.
            LogUtil.setOut(debug);
            this.debug = debug;
            return this;
        }
    }
}
