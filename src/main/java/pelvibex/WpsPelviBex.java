/*
 * Loads parameter tables for model objects by posting a protobuf request of device and user
 * details and stored table versions, then parsing the protobuf reply. nativeFetchPB blocks while
 * the request runs, merges the returned tables into funcValues by table name, and stores each
 * table's version by id, which the next request sends back. readFromProto fills a model object
 * from a table's extras and caches and saves it under the model's class name, and loadFromLocal
 * reads that saved copy when no table matches. getValue answers from the cache, the parsed tables,
 * the store or the default in that order, while fetchRemote is the only path that goes to the
 * network.
 */
package pelvibex;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.analytics.ChannelHelper;
import app.context.BuildConfig;
import app.log.Logger;
import net.SslClientFactory;
import cloud.torranor.PelviBexReflect;
import cloud.torranor.SuccessCallback;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexData;
import cn.norvavio.pdf.share.pelvibex.datamodel.DeviceInfo;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufClientValue;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufExtraData;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufFuncValue;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.ProtoBufParam;
import cn.norvavio.pdf.share.pelvibex.help.WpsOPProtoBuf.Version;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;
import settings.TemporaryPrefs;
import storage4.AppPrefs;
import userinfo.UserConfigCache;
import userinfo.UserInfoData;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads online parameters as protobuf over HTTP. Each model class names a table, and the model is
 * filled from that table's extras. Only objects extending PelviBexData are supported.
 */
final class WpsPelviBex extends PelviBex {

    private final String tag = "Acme_PelviBex"; //$NON-NLS-1$
    /**
     * Store key of the map from table id to version string, written after each parsed reply and
     * read when building the next request.
     */
    private final String versionKey = "_version_k";
    /**
     * Parsed tables by table name; entries accumulate across requests, so a table missing from a
     * later reply keeps its earlier value.
     */
    private final Map<String, ProtoBufFuncValue> funcValues = new HashMap<>();
    private final Map<String, Object> cache = new HashMap<>();
    /**
     * Held softly so the client can be collected under memory pressure; getHttpClient builds a new
     * one when the reference is empty.
     */
    private SoftReference<OkHttpClient> httpClientRef;
    private long requestTime = 0;

    private OkHttpClient getHttpClient() {
        OkHttpClient client = httpClientRef == null ? null : httpClientRef.get();
        if (client == null) {
            client = SslClientFactory.createClient();
            httpClientRef = new SoftReference<>(client);
        }
        return client;
    }

    private String getParamUrl() {
        // Without a store or context there is no URL to choose, and an empty one is returned.
        if (getStore() != null && getStore().getContext() != null) {
            // A temporary preference picks between the two endpoints.
            if (TemporaryPrefs.isPelviBexNetEnabled(getStore().getContext())) {
                return "https://api.example/api/pdf_param/onlineParamByVersion";
            }
            return "http://param-test.example/onlineParamByVersion";
        }
        return "";
    }

    /**
     * The table name comes from PelviBexReflect.getFuncName. A reflection error is printed and
     * then reported as a missing table name.
     */
    private String resolveTableName(Class<?> modelClass) {
        // Only PelviBexData subclasses are accepted, because their status and result are set from
        // the reply.
        if (!PelviBexData.class.isAssignableFrom(modelClass)) {
            throw new  IllegalArgumentException("Acme model must extends WpsBaseModel"); //$NON-NLS-1$
        }

        String tableName = null;
        try {
            tableName = PelviBexReflect.getFuncName(modelClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tableName == null || tableName.isEmpty()) {
            throw new  IllegalArgumentException("The table name must not be null, use PDFPelviBexFuncName annotation to define a table name"); //$NON-NLS-1$
        }
        return tableName;
    }

    private <T> T loadFromLocal(String cacheKey, Class<T> expected) {
        // Nothing is read from the store until a request has succeeded in this session.
        if (!started.get()) {
            return null;
        }

        T source = getStore().getValue(cacheKey, expected);
        if (source != null) {
            // A stored copy is put back into the cache and written to the store again under the
            // same key.
            cache.put(cacheKey, source);
            getStore().putValue(cacheKey, source);
        }
        return source;
    }

    private <T> T readFromProto(String tableName, T defaultValue) {
        // A table name that is absent returns null, so callers fall back to the stored copy or the
        // default.
        if (funcValues.containsKey(tableName)) {
            ProtoBufFuncValue data = funcValues.get(tableName);
            if (data == null) {
                return null;
            }

            Map<String, Object> map = new HashMap<>();
            List<ProtoBufExtraData> extras = data.getExtrasList();
            // Extras become a flat key-value map; if a key repeats, the last extra wins.
            for (ProtoBufExtraData extra : extras) {
                map.put(extra.getKey(), extra.getValue());
            }

            Object fillObj = PelviBexReflect.fillFields(map, defaultValue);
            if (fillObj instanceof PelviBexData) {
                PelviBexData wpsBaseModel = (PelviBexData) fillObj;
                wpsBaseModel.setStatus(data.getStatus());
                wpsBaseModel.setResult(data.getResult());
            }

            if (BuildConfig.DEBUG) {
                Logger.debug(tag, "Acme Remote Get cache1: " + data);
            }

            // The object is cached and stored under the model's class name, the same key
            // loadFromLocal reads. Every fill replaces the cached and stored copy.
            String saveKey = fillObj.getClass().getName();
            cache.put(saveKey, fillObj);
            getStore().putValue(saveKey, fillObj);
            return (T) fillObj;
        }
        return null;
    }

    /**
     * 请求在线参数，成功后读取目标对象
     *
     * @return 读取到的对象，失败时为 null
     */
    @SuppressWarnings("unchecked")
    private <T> T nativeFetchPB(Context mContext, String tableName, T defaultValue) {
        String url = getParamUrl();
        byte[] parameters = buildRequestBytes(mContext);
        Request.Builder builder = new Request.Builder().url(url);

        Request request = builder.post(RequestBody.create(MediaType.parse("application/x-protobuf;charset=UTF-8"), parameters))
                .build();
        T source = null;
        // Tags sockets opened on this thread for traffic statistics.
        TrafficStats.setThreadStatsTag(1000);
        // The call blocks the calling thread; try-with-resources closes the response on every
        // path.
        try (final Response response = getHttpClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                byte[] bodyStream = response.body().bytes();
                if (BuildConfig.DEBUG) {
                    Logger.debug(tag, "Acme Request string: " + new String(bodyStream, StandardCharsets.UTF_8)); //$NON-NLS-1$
                }

                // A malformed body makes the protobuf parser throw, which is an IOException and is
                // handled below as a failure.
                ProtoBufClientValue value = ProtoBufClientValue.parseFrom(bodyStream);
                funcValues.putAll(parseFuncValues(value));

                if (BuildConfig.DEBUG && funcValues.isEmpty()) {
                    Logger.warn(tag, "Acme Request count empty");
                }

                // started is set before the read, because the local fallback returns nothing while
                // started is false.
                started.set(true);
                // Read data from byte array to object
                source = readFromProto(tableName, defaultValue);
                if (source == null) {
                    if (BuildConfig.DEBUG) {
                        Logger.warn(tag, "Can't find the target protoBuf, then update the timestamp");
                    }
                    // When the reply has no table for this model, the copy saved by an earlier
                    // fill is used instead.
                    source = loadFromLocal(defaultValue.getClass().getName(), (Class<T>) defaultValue.getClass());
                }

                Analytics.trackLoadTimeError("wps_config_result"
                        , (System.currentTimeMillis() - requestTime)
                        , "true"
                        , null
                );
                requestTime = System.currentTimeMillis();
                notifyError(1, null);
            } else {
                // A non-success status clears started, so getValue returns null until a later
                // request succeeds.
                started.set(false);
                Analytics.trackLoadTimeError("wps_config_result"
                        , (System.currentTimeMillis() - requestTime)
                        , "false"
                        , response.message()
                );
                requestTime = System.currentTimeMillis();
                notifyError(2, new Exception("error code: " + response.code()));
                if (BuildConfig.DEBUG) {
                    Logger.warn(tag, url + " ===>>> \n\tError code: " + response.code()); //$NON-NLS-1$
                }
            }
        } catch (IOException e) {
            // An I/O error or bad body reports failure but leaves started and requestTime as they
            // were and sends no analytics event.
            notifyError(2, e);
            if (BuildConfig.DEBUG) {
                Logger.errorWithCause(tag, "Error: " + e.getLocalizedMessage(), e); //$NON-NLS-1$
            }
        }
        return source;
    }

    /**
     * 获取更新协议的类别
     *
     * @param clientValue 服务端返回的数据
     * @return funcName = value
     */
    private Map<String, ProtoBufFuncValue> parseFuncValues(ProtoBufClientValue clientValue) {
        Map<String, ProtoBufFuncValue> currentVersion = new HashMap<>();

        if (clientValue == null) {
            return currentVersion;
        }

        // Get all parameters from the bytes
        List<ProtoBufFuncValue> funcValues = clientValue.getParamsList();
        if (funcValues == null || funcValues.isEmpty()) {
            return currentVersion;
        }

        Iterator<ProtoBufFuncValue> iterator = funcValues.iterator();
        Map<Integer, String> versionTmp = getStore().getMap(versionKey);
        try {
            while (iterator.hasNext()) {
                ProtoBufFuncValue value = iterator.next();
                if (value == null || value.getId() == 0) {
                    continue;
                }

                if (TextUtils.isEmpty(value.getFuncVersions())) {
                    continue;
                }

                //Accumulate the current version data
                currentVersion.put(value.getFuncName(), value);

                // Setting and updating serialized version data: id - version number
                versionTmp.put(value.getId(), value.getFuncVersions());
            }
            getStore().putMap(versionKey, versionTmp);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Logger.warn(tag, "Error: " + e.getLocalizedMessage()); //$NON-NLS-1$
            }
        }

        return currentVersion;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String key, T defaultValue) {
        // The table name is resolved outside the try block, so a model that is not a PelviBexData,
        // or has no table name, throws to the caller.
        String tableName = resolveTableName(defaultValue.getClass());
        // The cache is checked under the table name, while readFromProto and loadFromLocal cache
        // under the class name.
        if (!cache.isEmpty() && cache.containsKey(tableName)) {
            if (BuildConfig.DEBUG) {
                Logger.debug(tag, "Acme Remote Get cache0: " + tableName + "(" + cache.get(tableName) + ")");
            }
            return (T) cache.get(tableName);
        }

        try {
            // Lookup order after a successful request: parsed tables, then the stored copy, then
            // the caller's default; before one, null.
            if (started.get()) {
                T source = readFromProto(tableName, defaultValue);
                if (source == null) {
                    source = loadFromLocal(defaultValue.getClass().getName(), (Class<T>) defaultValue.getClass());
                    if (source != null) {
                        return source;
                    } else {
                        if (BuildConfig.DEBUG) {
                            Logger.warn(tag, "PB has no objects, and local has no objects yet, waring: " + defaultValue.getClass().getName());
                        }
                        return defaultValue;
                    }
                } else {
                    return source;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    <T> void fetchRemote(String key, T defaultValue, Map<String, Object> additional, SuccessCallback<T> callback) {
        String tableName = resolveTableName(defaultValue.getClass());
        // Simple values are rejected, since tables can only fill model objects.
        if (PelviBexReflect.isSupportedType(defaultValue.getClass())) {
            throw new RuntimeException("Acme can't get simple value, only get object");
        }

        if (additional == null || additional.isEmpty()) {
            throw new IllegalArgumentException("The additional parameter is null");
        }
        // The request type must be present in the extras; its string form is parsed, so the map
        // from getParams, with the key set to 1, yields "1" and then 1, the only type that reaches
        // the network.
        int type = Integer.parseInt(ObjectUtil.checkNotNull(
                additional.get("_pdf_wps_c_c_type")
                , "The request type can't be null"
        ).toString());

        if (type == 1) {
            if (BuildConfig.DEBUG) {
                Logger.debug(tag, "No cache, request network to get " + defaultValue.getClass().getName());
            }
            T source = nativeFetchPB(getStore().getContext(), tableName, defaultValue);

            // A failed or empty request still calls back, with the caller's default.
            callback.onSuccess((source != null ? source : defaultValue));
        } else {
            throw new IllegalArgumentException("Can't support host");
        }
    }

    @Override
    public Map<String, Object> getParams() {
        // Supplies the one extras entry fetchRemote requires, with the request type set to 1.
        return Collections.unmodifiableMap(Collections.singletonMap("_pdf_wps_c_c_type", 1));
    }

    /**
     * Builds the header from device, app, language and user details plus every stored table
     * version, and returns its protobuf bytes for the request body.
     */
    public byte[] buildRequestBytes(Context context) {
        DeviceInfo info = new DeviceInfo().init(context);
        String versionCode = DisplayUtil.getVersionCode(context);
        // 请求备份参数
        String channel = ChannelHelper.getChannelCode("Unknown");
        int rawOffset = TimeZone.getDefault().getRawOffset();
        String isBeta = "false";
        String lType = "phone";
        String androidId = info.getAndroidId();

        // Builds that are not release builds mark the request as beta.
        if (!BuildConfig.isRelease) {
            isBeta = "true";
        }

        if (DisplayUtil.isPhone(context)) {
            lType = "phone";
        } else {
            lType = "pad";
        }

        // 进行头数据的合成
        ProtoBufParam.Builder headerBuilder = ProtoBufParam.newBuilder();
        headerBuilder.setType("");
        headerBuilder.setFirstchannel(channel);
        headerBuilder.setChannel("");
        headerBuilder.setOsversion(info.getOsversion());
        headerBuilder.setVersion(versionCode);
        headerBuilder.setDeviceid(DeviceUtil.getDeviceIdentifier(context));
        headerBuilder.setPackage(context.getPackageName());
        headerBuilder.setBrand(info.getBrand());
        headerBuilder.setModel(info.getModel());
        headerBuilder.setLang(AppPrefs.getAppLanguage(context));
        headerBuilder.setDevicetype(lType);
        headerBuilder.setBeta(isBeta);
        // The raw offset is in milliseconds and is turned into whole hours by integer division,
        // which truncates toward zero: 28,800,000 gives 8 and -12,600,000 gives -3.
        headerBuilder.setZone(rawOffset / 60 / 60 / 1000);
        headerBuilder.setAndroidId(androidId);
        UserInfoData userData = UserConfigCache.getInstance().getUserInfo();
        String uid = "";
        // With no signed-in user an empty user id is sent.
        if (userData != null) {
            uid = userData.getUserid();
        }
        headerBuilder.setUserId(uid);
        headerBuilder.setClientType("android");
        headerBuilder.setT(System.currentTimeMillis());

        // 同步备份版本号
        Map<Integer, String> originVersion = getStore().getMap(versionKey);
        if (originVersion != null && !originVersion.isEmpty()) {
            List<Version> versions = new ArrayList<>();
            for (int id : originVersion.keySet()) {
                Version.Builder builder = Version.newBuilder();
                String version = originVersion.get(id);
                // Ids whose stored version is empty are not sent.
                if (TextUtils.isEmpty(version)) {
                    continue;
                }
                builder.setId(id);
                builder.setV(version);
                versions.add(builder.build());
            }

            for (int i = 0; i < versions.size(); i++) {
                // Versions are added in list order, so index i always equals the current list
                // size.
                headerBuilder.addFuncVersions(i, versions.get(i));
            }
        }

        ProtoBufParam request = headerBuilder.build();
        if (BuildConfig.DEBUG) {
            Logger.debug(tag, "Params: " + request.toString());
        }
        return request.toByteArray();
    }

    @Override
    public String getName() {
        return "_t_wps_online_params"; //$NON-NLS-1$
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Cached objects are dropped on init, so later reads go back to the parsed tables or the
        // store.
        cache.clear();
        requestTime = System.currentTimeMillis();
    }
}
