/*
 * Fetches remote operation parameters over HTTP as protobuf, keeps them in memory and in
 * SharedPreferences, and answers switch and extra lookups. refresh resets the new-version flag,
 * asks the subclass whether to force a request, and posts an interval check to the main thread.
 * requestFromServer then runs requestParams on TaskExecutor. requestParams posts the bytes from
 * buildParams, and parseResult stores each accepted entry in a version-suffixed prefs file, merges
 * the func versions and switches the prefs name. Lookups use paramCache first and the current
 * prefs file second. Subclasses supply the prefs name, the preference keys and the request
 * interval.
 */
package app.operation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Base64;

import app.analytics.ChannelHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.Logger;
import net.SslClientFactory;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.pelvibex.datamodel.DeviceInfo;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufClientValue;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufExtraData;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValue;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParam;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.Version;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import storage4.AppPrefs;
import userinfo.UserConfigCache;
import userinfo.UserInfoData;
import executor.TaskExecutor;
import util.thread.MainThreadPoster;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseCommonParam {

    /**
     * Mirrors the build flag and gates every debug log in this class and its subclasses.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    private final String logTag = "BaseCommonParam";

    /**
     * Maps a func name to its value and is written from the executor thread in requestFromServer
     * while getFuncValue reads it, hence volatile. It may hold null values for names that were
     * looked up but not found.
     */
    private volatile Map<String, ProtoBufFuncValue> paramCache = null;

    /**
     * The soft reference lets the garbage collector drop the client under memory pressure, and
     * getHttpClient rebuilds it on the next call.
     */
    private SoftReference<OkHttpClient> clientRef;

    private OkHttpClient getHttpClient() {
        if (clientRef == null || clientRef.get() == null) {
            clientRef = new SoftReference<>(SslClientFactory.createClient());
        }
        return clientRef.get();
    }

    public BaseCommonParam() {
    }

    private boolean isNewVersion() {
        return PrefsManager.getDefault().getBooleanByKey(PrefKeys.IS_NEW_VERSION, false);
    }

    /**
     * Runs once per new version: the first time IS_NEW_VERSION is seen without the subclass's
     * requested key, it sets that key.
     */
    private void resetNewVersionFlag() {
        boolean isNewVersion = isNewVersion();
        boolean isNewVersionCommonParamRequested = PrefsManager.getDefault()
                .getBooleanByKey(getNewVersionKey(), false);
        if(DEBUG) {
            Logger.debug(getLogTag(), "overseaNewVersionReset() called with newVersion = " + isNewVersion
                    + ", requested = " + isNewVersionCommonParamRequested);
        }

        if (isNewVersion && !isNewVersionCommonParamRequested) {
            PrefsManager.getDefault().setBoolean(getNewVersionKey(), true);
            // Zeroing the last request time makes the interval check in scheduleRequest pass. With
            // a last time of 0, now minus 0 far exceeds any interval, so the next request goes
            // out.
            PrefsManager.getDefault().setLong(getLastRequestTimeKey(), 0);
        }
    }

    /*
     * 解析请求结果
     */
    private Map<String, ProtoBufFuncValue> parseResult(ProtoBufClientValue result) {
        // Returns null for a null result, an empty list or any exception; otherwise it returns a
        // map from func name to value.
        if (result == null) {
            if (BaseCommonParam.DEBUG) {
                Logger.debug(getLogTag(), "Parsing error reason: result null.");
            }
            return null;
        }

        if (BaseCommonParam.DEBUG) {
            Logger.debug(getLogTag(), "Request result : " + result);
        }

        List<ProtoBufFuncValue> valueCells = result.getParamsList();
        // An empty list returns before any write, so the prefs name does not change.
        if (valueCells == null || valueCells.isEmpty()) {
            return null;
        }
        Map<String, ProtoBufFuncValue> funcMap = new HashMap<>();
        Iterator<ProtoBufFuncValue> iter = valueCells.iterator();
        ProtoBufFuncValue valueCell;
        HashMap<Integer, String> newfuncVersionMap = new HashMap<>();
        try {
            // Values go to a file named after the current one plus the app version code, unless
            // it already ends with that code, e.g. operation_params_en and 57 give
            // operation_params_en57. The new name is adopted only after all writes.
            String versionCode = String.valueOf(ContextHolder.getVersionCode());
            String newPrefsName = TextUtils.isEmpty(getPrefsName()) || !getPrefsName().endsWith(versionCode)
                    ? getPrefsName() + versionCode : getPrefsName();
            while (iter.hasNext()) {
                valueCell = iter.next();
                // Entries with empty func versions are skipped entirely: they are not stored, not
                // mapped and not versioned.
                if (valueCell != null && !TextUtils.isEmpty(valueCell.getFuncVersions())) {
                    // result 不为 0 的时候不暂存
                    if (valueCell.getResult() == 0) {
                        byte[] data = valueCell.toByteArray();
                        saveToPrefs(newPrefsName, valueCell.getFuncName(), data);
                    }

                    // Entries with a non-zero result are not persisted but still enter the
                    // returned map and the version map. isFuncOn rejects them by their result.
                    funcMap.put(valueCell.getFuncName(), valueCell);
                    // Versions are keyed by id, so a later entry with the same id overwrites an
                    // earlier one.
                    newfuncVersionMap.put(valueCell.getId(), valueCell.getFuncVersions());

                    if (BaseCommonParam.DEBUG) {
                        Logger.debug(getLogTag(), "funcName : " + valueCell.getFuncName() + ", funcVersions : " + valueCell.getFuncVersions());
                    }
                }
            }
            // 保存 version 之前要先看看是否有老版本的保存记录，没有的话就保存自己的
            HashMap<Integer, String> oldVersionMap = PrefsManager.getDefault().getMap(newPrefsName, "key_save_func_versions");
            if(oldVersionMap==null || oldVersionMap.isEmpty()) {
                PrefsManager.getDefault().putMap(newPrefsName, "key_save_func_versions", newfuncVersionMap);
            } else {
                // New versions overwrite old ones with the same id, and ids missing from this
                // response keep their old version. For example, old {1:"a", 2:"b"} with new
                // {2:"c"} gives {1:"a", 2:"c"}.
                Set<Integer> keys = newfuncVersionMap.keySet();
                for(Integer key : keys){
                    oldVersionMap.put(key, newfuncVersionMap.get(key));
                }
                PrefsManager.getDefault().putMap(newPrefsName, "key_save_func_versions", oldVersionMap);
            }

            // Switching the name only after every write means loadFromPrefs keeps reading the
            // previous file until the new one is complete.
            setPrefsName(newPrefsName);
            // 通知参数加载成功
            Intent intent = new Intent().setAction("common_param_load_success");
            // The broadcast is sent only on this success path.
            LocalBroadcastManager.getInstance(ContextHolder.getContext()).sendBroadcast(intent);
            return funcMap;

        } catch (Exception e) {
        }
        return null;
    }

    /*
     * 安排一次请求
     */
    private void scheduleRequest(final boolean forceRequest) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (!forceRequest) {
                    // Skipped when forceRequest is true. Math.abs counts distance either way, so a
                    // clock set backwards also waits. With a 4-hour interval and a request 1 hour
                    // ago, it returns without requesting.
                    long lastRequestTime = PrefsManager.getDefault().getLongByKey(getLastRequestTimeKey(), 0);
                    if (BuildConfig.DEBUG) {
                        Logger.debug(getLogTag(), "realRequest() called with lastRequestTime = "
                                + lastRequestTime);
                    }
                    if (Math.abs(System.currentTimeMillis() - lastRequestTime) < getRequestInterval()) {
                        return;
                    }
                }
                // requestFromServer hands the network work to TaskExecutor, so the main thread
                // only does this check.
                requestFromServer();
            }

        }, false);
    }

    public byte[] buildParams(Context context) {
        // Read once, so the versions sent come from whichever prefs file is current when the body
        // is built.
        String newPrefsName = getPrefsName();
        DeviceInfo info = new DeviceInfo().init(context);
        String channelCode = ChannelHelper.getChannelCode("Unknown");
        String nowVersion = DisplayUtil.getVersionName(context);
        // Non-release builds report beta as "true".
        String beta = BuildConfig.RELEASE ? "false" : "true";
        // The raw offset in milliseconds is truncated to whole hours and excludes daylight saving.
        // For example, +5:30 is 19800000 ms, which gives 5.
        int zone = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;
        String deviceType = DisplayUtil.isPhone(context) ? "phone" : "pad";
        final ProtoBufParam.Builder protoBuilder = ProtoBufParam
                .newBuilder()
                .setType("")
                .setFirstchannel(channelCode)
                .setChannel("")
                .setOsversion(info.getOsversion())
                .setVersion(nowVersion)
                .setDeviceid(DeviceUtil.getDeviceIdentifier(context))
                .setPackage(context.getPackageName())
                .setBrand(info.getBrand())
                .setModel(info.getModel())
                .setLang(AppPrefs.getAppLanguage(context))
                .setDevicetype(deviceType)
                .setBeta(beta)
                .setZone(zone)
                .setAndroidId(info.getAndroidId())
                .setUserId("")
                .setClientType("android")
                .setT(System.currentTimeMillis());

        UserInfoData userInfoData = UserConfigCache.getInstance().getUserInfo();
        if(userInfoData!=null) {
            String userId = userInfoData.getUserid();
            // Replaces the empty user id set above only when cached user info exists.
            protoBuilder.setUserId(userId);
        }


        // 添加version
        HashMap<Integer, String> now = PrefsManager.getDefault().getMap(newPrefsName, "key_save_func_versions");
        if (now != null && !now.isEmpty()) {
            List<Version> versionList = new ArrayList<>();
            Set<Integer> keys = now.keySet();
            for(Integer key : keys) {
                Version.Builder builder = Version.newBuilder();
                String version = now.get(key);
                // Ids with an empty saved version are left out of the request.
                if(TextUtils.isEmpty(version)) {
                    continue;
                }
                builder.setId(key);
                builder.setV(version);
                versionList.add(builder.build());
            }
            for(int i=0; i<versionList.size(); i++){
                // Each index i equals the current list size, so this appends in HashMap key order.
                protoBuilder.addFuncVersions(i, versionList.get(i));
            }
        }
        ProtoBufParam param = protoBuilder.build();
        if (DEBUG) {
            Logger.debug("BaseCommonParam", "Params: " + param.toString());
        }
        // These bytes become the POST body in requestParams.
        return param.toByteArray();
    }

    /*
     * 获取value中某一个key的值
     */
    public String getExtra(ProtoBufFuncValue valueCell, String key) {
        // Returns the value of the first extra whose key matches and whose value is non-empty, or
        // null when there is none. Extras with an empty key or value are passed over, so a later
        // duplicate key can still match.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (valueCell != null) {
            List<ProtoBufExtraData> extraDatas = valueCell.getExtrasList();
            for (ProtoBufExtraData extraData : extraDatas) {
                if (extraData != null && !TextUtils.isEmpty(extraData.getKey())
                        && !TextUtils.isEmpty(extraData.getValue())) {
                    if (key.equals(extraData.getKey())) {
                        return extraData.getValue();
                    }
                }
            }
        }
        return null;
    }

    /*
     * 获取KEY的值
     */
    public String getExtraValue(String funcName, String key) {
        // Same search as getExtra, but it looks up the value through getFuncValue and returns ""
        // instead of null for empty input or no match.
        if(TextUtils.isEmpty(funcName) || TextUtils.isEmpty(key)){
            return "";
        }
        ProtoBufFuncValue valueCell = getFuncValue(funcName);
        if (valueCell != null) {
            List<ProtoBufExtraData> extraDatas = valueCell.getExtrasList();
            for (ProtoBufExtraData extraData : extraDatas) {
                if (extraData != null && !TextUtils.isEmpty(extraData.getKey())
                        && !TextUtils.isEmpty(extraData.getValue())) {
                    if (key.equals(extraData.getKey())) {
                        return extraData.getValue()==null ? "" : extraData.getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Hooks for subclasses: forcing bypasses the interval check, the prefs name selects the
     * storage file, and the interval is in milliseconds.
     */
    protected abstract boolean shouldForceRequest();

    protected abstract String getLogTag();

    protected abstract String getPrefsName();

    protected abstract void setPrefsName(String value);

    protected abstract PrefKey getNewVersionKey();

    protected abstract PrefKey getLastRequestTimeKey();

    protected abstract long getRequestInterval();

    /*
     * 从SharedPreferences加载数据
     */
    protected ProtoBufFuncValue loadFromPrefs(String funcName) {
        // Reads the Base64 string that saveToPrefs wrote under funcName in the current prefs file
        // and parses it. Returns null for an empty name, a missing value or a decode or parse
        // failure.
        String newPrefsName = getPrefsName();
        if(TextUtils.isEmpty(newPrefsName) || TextUtils.isEmpty(funcName)){
            return null;
        }
        SharedPreferences sp = PersistenceHelper.getPreferences(ContextHolder.getContext(), newPrefsName);

        String value = sp.getString(funcName, "");
        if (value.length() == 0) {
            return null;
        }

        try {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            if (data == null || data.length == 0) {
                return null;
            }
            return ProtoBufFuncValue.parseFrom(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ProtoBufFuncValue getFuncValue(String funcName) {
        if (TextUtils.isEmpty(funcName)) {
            return null;
        }

        try {
            boolean needCache = false;
            ProtoBufFuncValue result = null;
            // needCache is true only when the name is already a cache key; then the put below is
            // skipped.
            if (paramCache != null && paramCache.isEmpty() == false
                    && paramCache.containsKey(funcName)) {
                result = paramCache.get(funcName);
                needCache = true;
            }
            if (result == null) {
                // A cached null falls through to prefs on every call, and that result is not
                // stored back.
                result = loadFromPrefs(funcName);
            }
            if (!needCache) {
                if (paramCache == null) {
                    paramCache = new HashMap<>();
                }
                // On a first lookup the result is cached even when it is null.
                paramCache.put(funcName, result);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * funcName对应的extra开关是否开启，extra开关"on"
     */
    public boolean isExtraOn(String funcName, String key) {
        ProtoBufFuncValue valueCell = getFuncValue(funcName);
        String value = getExtra(valueCell, key);
        // A missing extra gives null and so false. "on" must match exactly, while "true" matches
        // in any case.
        return "on".equals(value) || "true".equalsIgnoreCase(value);
    }

    /*
     * funcName对应的开关是否开启，即status状态"on"
     */
    public boolean isFuncOn(String funcName) {
        ProtoBufFuncValue valueCell = getFuncValue(funcName);
        // On only when the server result is 0 and the status is exactly "on"; a missing value
        // counts as off.
        if (valueCell != null && valueCell.getResult() == 0 && "on".equals(valueCell.getStatus())) {
            return true;
        }
        return false;
    }

    /*
     * 保存到偏好文件
     */
    protected boolean saveToPrefs(String prefsName, String key, byte[] data) {
        // Returns false for an empty name or key or null data; otherwise it returns the outcome of
        // the synchronous commit.
        if(TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key) || data==null){
            return false;
        }
        
        try {
            SharedPreferences sp = PersistenceHelper.getPreferences(ContextHolder.getContext(), prefsName);

            String value = Base64.encodeToString(data, Base64.DEFAULT);
            // DEFAULT encoding inserts line breaks, which are stripped here. Decoding with DEFAULT
            // in loadFromPrefs accepts the string without them.
            value = value.replaceAll("\n", "");

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求参数
     */
    public void requestFromServer() {
        // Runs off the calling thread, and any exception is swallowed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, ProtoBufFuncValue> requestData = requestParams(new Callback() {

                        @Override
                        public void onResult(boolean isSuccess, String data) {
                            if (isSuccess) {
                                if (DEBUG) {
                                    Logger.debug(getLogTag(), "server param request success");
                                }
                                String language = Locale.getDefault().getLanguage().trim();
                                // The recorded language is what
                                // EnOperationParam.shouldForceRequest compares with the current
                                // one.
                                PrefsManager.getDefault().setLong(getLastRequestTimeKey(), System.currentTimeMillis());
                                PrefsManager.getDefault().putString("en_operation_param_lang", language);
                            } else {
                                if (DEBUG) {
                                    Logger.debug(getLogTag(), "server param request fail");
                                }
                            }
                        }
                    });
                    // A null or empty result leaves the previous cache in place, so a failed
                    // request keeps the old values in use.
                    if (requestData != null && requestData.isEmpty() == false) {
                        paramCache = requestData;
                    }
                } catch (Exception ex) {
                }
            }

        });
    }

    public final void refresh() {
        // The flag is reset first so that a zeroed last request time takes effect in this same
        // scheduled check.
        resetNewVersionFlag();
        final boolean forceRequest = shouldForceRequest();
        scheduleRequest(forceRequest);
    }

    protected Map<String, ProtoBufFuncValue> requestParams(Callback callback) {
        Context context = ContextHolder.getContext();
        byte[] data = buildParams(context);

        // A system property named operation.url overrides the URL from the string resource.
        String resUrl = System.getProperty("operation.url", context.getResources().getString(R.string.operation_online_url));
        Request request = new Request.Builder()
                .url(resUrl)
                .post(RequestBody.create(MediaType.parse("application/x-protobuf;" +
                        "charset=UTF-8"), data)).build();
        // Tags this thread's sockets for TrafficStats accounting.
        TrafficStats.setThreadStatsTag(1000);

        // try-with-resources closes the response and its body.
        try (Response response = getHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                data = response.body().bytes();
                if (BuildConfig.DEBUG) {
                    Logger.debug(logTag, "Nimbus Request string: " + new String(data, StandardCharsets.UTF_8));
                }
                ProtoBufClientValue result = ProtoBufClientValue.parseFrom(data);
                // Success is reported once the body parses as protobuf, before parseResult runs,
                // so it is reported even when parseResult then returns null.
                callback.onResult(true, "");
                return parseResult(result);
            }
        } catch (Exception e) {
            if(BuildConfig.DEBUG) {
                Logger.error(logTag, "Error: " + e.getMessage(), e);
            }
        }

        // Reached on a non-2xx status, a null body or any exception.
        callback.onResult(false, "");
        return null;
    }

    /**
     * The data argument is "" in every call made here.
     */
    protected interface Callback {
        void onResult(boolean isSuccess, String data);
    }
}
