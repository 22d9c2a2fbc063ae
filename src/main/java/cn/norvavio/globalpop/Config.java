/*
 * Holds the Application, a copy of the remote configuration map and the common bridge that
 * PopController.init reads, along with a Builder that collects them. Builder.setDebug changes the
 * DebugLog and GlobalPop flags immediately rather than storing a value. build copies the builder's
 * map into the new Config, so later builder changes do not reach configs already built.
 */
package cn.norvavio.globalpop;

import android.app.Application;

import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.core.bridge.ICommonBridge;
import cn.norvavio.moffice.ktangram.common.DebugLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Config {

    private final Application mApp;
    /**
     * A ConcurrentHashMap rejects null keys and values, so putAll throws NullPointerException if
     * the supplied map contains any.
     */
    private final Map<String, String> mRemoteConfig = new ConcurrentHashMap<>();
    private final ICommonBridge mICommonBridge;

    public Config(Application application, Map<String, String> remoteConfig,
                  ICommonBridge ICommonBridge) {
        mApp = application;
        mRemoteConfig.clear();
        if (remoteConfig != null) {
            mRemoteConfig.putAll(remoteConfig);
        }
        mICommonBridge = ICommonBridge;
    }

    public Application getApp() {
        return mApp;
    }

    public ICommonBridge getCommonBridge() {
        return mICommonBridge;
    }

    /**
     * Returns the internal map itself, so changes made by a caller are seen by every later reader
     * of this Config.
     */
    public Map<String, String> getRemoteConfig() {
        return mRemoteConfig;
    }

    public static class Builder {
        private Application mApp;
        private final Map<String, String> mRemoteConfig = new ConcurrentHashMap<>();
        private ICommonBridge mICommonBridge;

        public Config build() {
            return new Config(mApp, mRemoteConfig, mICommonBridge);
        }

        public Builder setApplication(Application app) {
            mApp = app;
            return this;
        }

        public Builder setCommonBridge(ICommonBridge ICommonBridge) {
            mICommonBridge = ICommonBridge;
            return this;
        }

        public Builder setDebug(boolean debug) {
            DebugLog.setDebug(debug);
            GlobalPop.setDebug(debug);
            return this;
        }

        /**
         * Replaces rather than merges: each call clears what an earlier call set, and passing null
         * leaves the map empty.
         */
        public Builder setRemoteConfig(Map<String, String> remoteConfig) {
            mRemoteConfig.clear();
            if (remoteConfig != null) {
                mRemoteConfig.putAll(remoteConfig);
            }
            return this;
        }
    }
}
