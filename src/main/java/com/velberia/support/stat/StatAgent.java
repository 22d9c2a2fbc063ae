/*
 * Static entry point to the statistics SDK: each call is forwarded to one Controller obtained from
 * StatControllerFactory when the class loads. init stores the config in FrequentAgent.mConf, and
 * the pause, resume and start paths go no further until a config with a context is present. The
 * ALLOW_COLLECT preference gates collection: init, onPause, onResume and stop treat a missing
 * value as allowed, while start treats it as not allowed. start and stop share the StatAgent class
 * lock.
 */
package com.velberia.support.stat;

import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.control.Controller;
import com.velberia.support.stat.logic.control.StatControllerFactory;
import com.velberia.support.stat.logic.event.EventSender;
import com.velberia.support.stat.logic.model.dao.EventGeneralDao;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.Map;

public class StatAgent {

    private static Controller sStatController;

    static {
        sStatController = StatControllerFactory.getStatController();
    }

    public static void customizeAppActive() {
        sStatController.customizeAppActive();
    }

    /**
     * Both null checks run before anything is stored, so a rejected config leaves
     * FrequentAgent.mConf unchanged.
     */
    public static void init(StatConfig conf) {
        if (conf == null) {
            throw new NullPointerException("StateConfig must not be null.");
        }
        if (conf.getContext() == null) {
            throw new NullPointerException("StateConfig.Content must not be null, you must invoke setContext()");
        }
        // An empty channel id is filled from the application's manifest metadata entry named by
        // the channel key constant.
        if(Utils.isEmpty(conf.getChannelId())){
            conf.setChannelId(AndroidUtils.getAppMetaData(conf.getContext(),Constants.KINGSOFT_CHANNEL_KEY));
        }

        // The config is kept even when collection is off, so a later start() can initialize the
        // controller with it.
        FrequentAgent.mConf = conf;

        if(PreUtils.getBoolean(Constants.ALLOW_COLLECT, true)) {
            sStatController.init(conf);
        }
    }

    public static void onAppExit() {
        sStatController.onAppExit();
    }

    public static void onCountEvent(String eventName) {
        onSimpleEvent(eventName, EventType.COUNT);
    }

    public static void onEvent(EventParcel parcel) {
        sStatController.onEvent(parcel);
    }

    public static void onPause() {
       // Before init has stored a config with a context, this is a no-op.
       if (FrequentAgent.mConf == null || FrequentAgent.mConf.getContext() == null) {
            return;
       }

        if (PreUtils.getBoolean(Constants.ALLOW_COLLECT, true)) {
            sStatController.recordEnd();
        }
    }

    public static void onResume() {
        if (FrequentAgent.mConf == null || FrequentAgent.mConf.getContext() == null) {
            return;
        }

        if (PreUtils.getBoolean(Constants.ALLOW_COLLECT, true)) {
            sStatController.recordStart();
        }
    }

    public static void onSimpleEvent(String eventName) {
        onSimpleEvent(eventName, EventType.GENERAL);
    }

    /**
     * Builds a parcel with only a name and type, so its parameter map is empty and sendTimely is
     * false.
     */
    public static void onSimpleEvent(String eventName, EventType evnetType) {
        onEvent(
                EventParcel.newBuilder()
                        .eventName(eventName)
                        .eventType(evnetType)
                        .build()
        );
    }

    public static void onSimpleEvent(String eventName, String key, String value) {
        onEvent(
                EventParcel.newBuilder()
                        .eventName(eventName)
                        .eventType(EventType.GENERAL)
                        .eventParam(key, value)
                        .build()
        );
    }

    public static void onSimpleEvent(String eventName, Map<String, ? extends Object> params) {
        onEvent(
                EventParcel.newBuilder()
                        .eventName(eventName)
                        .eventType(EventType.GENERAL)
                        .eventParams(params)
                        .build()
        );
    }

    public static void start() {
        synchronized (StatAgent.class) {
            // The default is false here: if collection was never recorded as allowed, start goes
            // on and writes true, so it also takes effect on first use.
            if (PreUtils.getBoolean(Constants.ALLOW_COLLECT, false)) {
                return;
            }

            PreUtils.putBoolean(Constants.ALLOW_COLLECT, true);

            // Without a config only the flag is stored; a later init() then sees collection as
            // allowed and initializes the controller itself.
            if (FrequentAgent.mConf == null || FrequentAgent.mConf.getContext() == null) {
                return;
            }

            // init() may have skipped the controller while collection was off, so it is
            // initialized here unless FrequentAgent.isInitialized says it already ran.
            if(!FrequentAgent.isInitialized) {
                sStatController.init(FrequentAgent.mConf);
            }
            sStatController.recordStart();
            EventSender.send();
        }
    }

    public static synchronized void stop() {
        // Runs only while collection is allowed, so repeated stop() calls record the end once.
        if(PreUtils.getBoolean(Constants.ALLOW_COLLECT, true)) {
            sStatController.recordEnd();
            PreUtils.putBoolean(Constants.ALLOW_COLLECT, false);
            PreUtils.remove(Constants.APP_FIRST_START);

            if (FrequentAgent.mConf == null || FrequentAgent.mConf.getContext() == null) {
                return;
            }

            // Stored events are deleted only when a config with a context exists; the flag is
            // cleared either way.
            EventGeneralDao.getInstance().deleteAll(); // 清空数据库
        }
    }

    public static void updateAccountId(String anyAccountId) {
       sStatController.updateAccountId(anyAccountId);
    }

    public static void updateAppParams(Map<String, ? extends Object> otherParam){
        sStatController.updateAppParams(otherParam);
    }

    public static void updateAppParam(String key, String value) {
        sStatController.updateAppParam(key, value);
    }

    public boolean queryABTestByName(String name) {
       return sStatController.queryABTestByName(name);
    }
}
