/*
 * Process-wide static state for the SDK: the active config, DynamicParam sections and a
 * server-time anchor. setServerTime records a server timestamp together with the device's
 * elapsed-realtime clock and persists both. regulateTime later advances that anchor by the elapsed
 * time since it was set, and falls back to the wall clock when no valid anchor exists.
 */
package com.velberia.support.stat.config;

import android.os.SystemClock;
import android.util.Base64;

import com.velberia.support.stat.StatConfig;
import com.velberia.support.stat.logic.dynamic.DynamicStore;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.HashMap;

//频繁访问的参数
public class FrequentAgent {
    public static final String SERVER_TIME_KEY = "server_time_key";

    public static final String BEGIN_CLOCK_TIME_KEY = "begin_clock_time_key";

    public static String mDnsParseIp = "";

    public static DynamicParam.PowerRemain mPowerRemain;

    public static DynamicParam.TransportControl mTransportControl;

    public static DynamicParam.PowerAndWifi mPowerAndWifi;

    public static DynamicParam.PowerNotWifi mPowerNotWifi;

    public static DynamicParam.UsbAndWifi mUsbAndWifi;

    public static DynamicParam.UseNotWifi mUsbNotWifi;

    public static HashMap<String, DynamicParam.Event> mEvents;

    public static DynamicParam.SendUrl mSendUrl;

    public static DynamicParam.ABTestTag mABTestTag;

    public static StatConfig mConf;

    public static long mServerTime = 0;

    public static long mBeginClockTime = 0;

    /**
     * Read by StatAgent.start to decide whether the controller still needs init.
     */
    public static Boolean isInitialized = false;

    public static String getDnsIp() {
        return Utils.isEmpty(mDnsParseIp) ? Constants.DEFAULT_KINGSOFT_DNS_IP : mDnsParseIp;
    }

    public static String getDynamicUrl() {
        String dynamicParamHost = DynamicStore.getDynamicUrl();
        return !Utils.isEmpty(dynamicParamHost) ? dynamicParamHost : Constants.DEFAULT_DYNAMIC_PARAMS_URL;
    }

    public static byte[] getRSAPubKey() {
        return Base64.decode(Constants.ENCRYPT_RAS_PUB_KEY.getBytes(), Base64.DEFAULT);
    }

    /**
     * Estimates the current server time in milliseconds, e.g. a server time of 1,000,000 anchored
     * at elapsed 5,000 and read at elapsed 8,000 gives 1,003,000.
     */
    public static long regulateTime() {

        long server = mServerTime;
        long client = mBeginClockTime;

        // Without an in-memory anchor the persisted pair is used. If either value is missing, or the
        // device restarted after it was saved, the device wall clock is used, so the result is the
        // current wall time.
        if (server <= 0) {
            server = PreUtils.getLong(SERVER_TIME_KEY,0l);
            client = PreUtils.getLong(BEGIN_CLOCK_TIME_KEY,0l);

            long lastRestart = PreUtils.getLong(Constants.MOBILE_LAST_RESTART_TIME_KEY, 0l);
            long elapsedNow = SystemClock.elapsedRealtime();
            // Elapsed realtime restarts at boot, so a saved anchor above the current value means a
            // reboot. Otherwise the boot time now (wall minus elapsed) is compared with the saved
            // boot time plus the anchor, e.g. a saved boot of 100,000 with anchor 5,000 and a new
            // boot at 198,000 counts as restarted.
            boolean restarted = client > elapsedNow
                    || (lastRestart > 0 && System.currentTimeMillis() - elapsedNow >= lastRestart + client);

            if (server <= 0 ||client <= 0 || restarted) {
                server = System.currentTimeMillis();
                client = SystemClock.elapsedRealtime();
            }
        }

        return server + (SystemClock.elapsedRealtime() - client);
    }

    //server time
    public static void setServerTime(long serverTime) {
        LogUtil.d("serverTime is : {}", serverTime);
        // Zero or negative times are ignored, keeping the previous anchor.
        if (serverTime > 0) {
            mServerTime = serverTime;
            mBeginClockTime = SystemClock.elapsedRealtime();

            PreUtils.putLong(FrequentAgent.SERVER_TIME_KEY, mServerTime);
            PreUtils.putLong(FrequentAgent.BEGIN_CLOCK_TIME_KEY, mBeginClockTime);
            // The boot wall time is stored so regulateTime can detect a reboot after the process
            // restarts.
            PreUtils.putLong(Constants.MOBILE_LAST_RESTART_TIME_KEY, System.currentTimeMillis() - SystemClock.elapsedRealtime());
        }
    }
}
