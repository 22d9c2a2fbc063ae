/*
 * Shared constants for the statistics SDK: fallback network endpoints, the Base64 public key text
 * that FrequentAgent.getRSAPubKey decodes, version strings, and the preference key names read and
 * written through PreUtils.
 */
package com.velberia.support.stat.config;

public class Constants {
    /**
     * Used by FrequentAgent.getDnsIp whenever no resolved address has been set.
     */
    public static final String DEFAULT_KINGSOFT_DNS_IP = "203.0.113.10";
    /**
     * Used by FrequentAgent.getDynamicUrl when DynamicStore has no URL.
     */
    public static final String DEFAULT_DYNAMIC_PARAMS_URL = "https://stats.example/api/dynamicParam/v1/app/";
    public static final String[] DEFAULT_DYNAMIC_PARAMS_IP_URL = {"https://203.0.113.11/api/dynamicParam/v1/app/","https://203.0.113.12/api/dynamicParam/v1/app/"};
    public static final String ENCRYPT_RAS_PUB_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh2LewzfXA6WEGoCQGANQIDrAwoCahkv2yjGXn816o9G/o4z4skOHiYTLybg0lsush7RI906nVQ1Xm9WCDv0X9dItBmWrEU+266dCYbTrBAgo+8p8+V7w1Wu/2cZ+WUGv+zTeTG+i5zfBbZxwOkPZD2W0Dn8+RMEWXB7TvRC8RJQhhjF06O+jymGODe5+3WXweq4FhqsXArHZXynzukR610Tps3rLP1ENBoota9vk8GibJqmvz2YhkWDnz4AtLxpWUD9GJpO2J0etQWPbwSImh9FUxTwDu7XS3pq8LeaQfjsm5FxPymPygljE0H0+FSrlH4Cg2nt3o+HQ7+cqmItX+QIDAQAB";
    public static final String ENCRYPT_RSA_VERSION = "20160113";

    public static final String SDK_VERSION = "abroad-1.2.4";
    public static final int PROTOCOL_VERSION = 0xA;
    public static final String LAST_SEND_TIME = "stat_last_send_events_time";//上次发送时间\SharedPreferences
    public static final String SESSION_ID = "stat_session_id";//会话SessionId\SharedPreferences
    public static final String APP_LAST_START_TIME = "stat_app_last_start_time";//上次启动时间
    public static final String APP_FIRST_START = "stat_app_started";//应用是否第一次启动
    /**
     * StatAgent's gate for collection; most readers treat a missing value as true, but
     * StatAgent.start treats it as false.
     */
    public static final String ALLOW_COLLECT = "allow_collect"; //是否允许记录
    /**
     * Holds the estimated boot wall time, which is current millis minus elapsed realtime, written
     * by FrequentAgent.setServerTime.
     */
    public static final String MOBILE_LAST_RESTART_TIME_KEY = "mobile_last_restart_time_key";//上次重启时间
    public static final String MAIN_PROCESS_ID = "stat_main_process_id";
    public static final String KINGSOFT_CHANNEL_KEY = "KINGSOFT_STAT_CHANNEL";
    public static final String APP_USE_TIME_RECORD = "app_use_time_record";

}
