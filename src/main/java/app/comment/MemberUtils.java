/*
 * Client calls to the pay and permit services for membership, free trials and font packages, with
 * results kept in shared preferences. Async requests go through OkHttpHelper with JsonCallback
 * subclasses that turn outcomes into listener calls; blocking ones return their result directly.
 * Permit checks store the member and server times, then update the converter app's member-shown
 * flag via updateExpireStatus. Purchase records merge the bought product id into the JSON list
 * under "_editor_font_key", which getFontKeyList and hasFreeProducts read back. Free-trial calls
 * run only in the editor app, and a recharge chains into a free-permit query.
 */
package app.comment;

import android.text.TextUtils;

import androidx.core.util.Pair;

import app.analytics.UserProfileTracker;
import app.context.BuildConfig;
import app.context.ContextHolder;
import billing.callback.PayAppConfig;
import app.bridge.DefaultServiceLocator;
import net.melsatia.JsonCallback;
import cn.norvavio.pdf.pay.entity.LongResponse;
import cn.norvavio.pdf.pay.entity.Order;
import cn.norvavio.pdf.pay.entity.PackageListResponse;
import cn.norvavio.pdf.pay.entity.Permit;
import cn.norvavio.pdf.pay.entity.PurchaseResponse;
import cn.norvavio.pdf.pay.entity.VipStatus;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import endpoints.FontPackUrls;
import endpoints.PayUrls;
import log.Logger;
import net.ui.text.OkHttpHelper;
import storage.prefs.PrefsUtils;
import settings.TemporaryPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MemberUtils {
    /** The pay service: this machine, unless "pay.service.host" names another. */
    private static final String PAY_SERVICE_HOST = System.getProperty("pay.service.host", "http://localhost:8088");
    /** The value-added service's permit check: this machine, unless "permit.host" names another. */
    private static final String PERMIT_HOST = System.getProperty("permit.host", "http://localhost:8088");


    /**
     * Shared notifier returned by getCache; a successful subscription post pushes its product id
     * through it.
     */
    private static StringNotifier cache = new StringNotifier();
    private static SubscriptMemberObservable observable = new SubscriptMemberObservable();

    /**
     * Package-level alias of updateExpireStatus; checkPermitAsync routes through it.
     */
    static void refreshExpiry(long memberTime) {
        updateExpireStatus(memberTime);
    }

    /**
     * Only the editor app proceeds; anywhere else the call returns without touching the listener.
     * Success is reported through the chained free-permit query, not here.
     */
    public static void requestFreeRecharge(FreePermitListener listener) {
        if (!AppUtil.isEditor(ContextHolder.getContext())) {
            return;
        }
        OkHttpHelper.newUploadBuilder()
                .url(PAY_SERVICE_HOST + "/v1/pay/freeRecharge")
                .addParam("deviceid", DeviceUtil.getDeviceIdentifier(ContextHolder.getContext()))
                .addParam("apppackage", ContextHolder.getContext().getPackageName())
                .addParam("appversion", getVersionForServer())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .enqueue(new JsonCallback<LongResponse>(new DefaultServiceLocator()) {
                    @Override
                    public void onFailure(okhttp3.Call call, int code) {
                        // onFailure is reported as no data, and its code is dropped.
                        if (null != listener) {
                            listener.onNoData();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        super.onError(call, e);
                        // A request exception reaches the listener as onFailed, after the base
                        // class's own handling runs.
                        if (null != listener) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(LongResponse response) {
                        // Needs both code 200 and a positive data value, e.g. code 200 with data 0
                        // gives onNoData. On success, data is saved as the free-trial date before
                        // queryFreePermitCallback is chained with the same listener.
                        if (response.getCode() == 200 && response.data > 0) {
                            AppPreferences.getInstance().setFreeTrailDatePath(response.data);
                            queryFreePermitCallback(listener);
                        } else {
                            if (null != listener) {
                                listener.onNoData();
                            }
                        }
                    }
                });
    }

    @Deprecated
    public interface ExpireCallback {
        void onExpireTime(long expireTime);

        void onFailed();
    }

    /**
     * Receives the permit expiry time, or an error text such as "errorCode:500" or an exception
     * message.
     */
    public interface PermitCheckListener {
        void onExpireTime(long expireTime);

        void onError(String msg);
    }

    /**
     * Outcome of the free-trial calls: onSuccess carries the stored VipStatus, onNoData covers
     * refusals and HTTP failures, and onFailed covers request exceptions during recharge.
     */
    public interface FreePermitListener {
        void onSuccess(VipStatus data);

        void onNoData();

        void onFailed();
    }

    /**
     * Result of postPurchaseRecord, always delivered on the main thread. memberTime is always 0,
     * isMember tells whether data came back, and errorCode is -1 for exceptions.
     */
    public interface MemberPostListener {

        void onResult(long memberTime, boolean isMember);

        void onError(okhttp3.Call call, int errorCode);

    }

    /**
     * Posts as a non-subscription purchase, so the shared cache is not notified.
     */
    public static void postPurchase(String email, String proId, MemberPostListener listener) {
        postPurchaseRecord(email, proId, false, listener);
    }

    /**
     * True only when the stored list parses to at least one entry; an empty preference or "[]"
     * both give false.
     */
    public static boolean hasFreeProducts() {
        List<String> products = getFontKeyList();
        if (products == null) {
            return false;
        }
        if (products.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Blocks until the response is read, since it returns the result directly. On success it
     * returns the permit with a null error. Otherwise the first value is null and the second names
     * the cause: pdf app, empty body, request or parse failure, or missing data.
     */
    public static Pair<Permit, Throwable> checkPermitSync(String email) {

        // The pdf app never calls the permit service.
        if (AppUtil.isPdf(ContextHolder.getContext())) {
            return new Pair<>(null, new Exception("app is pdf"));
        }


        Permit.PermitResponse response = null;
        Throwable throwable = null;

        // Same URL shape as checkPermitAsync: uid is the email and permitType is the channel name.
        String url = String.format("%s/permits/check?uid=%s&permitType=%s", PERMIT_HOST, email, PayAppConfig.getInstance().getChannelName());
        try {
            String result = OkHttpHelper.newPostBuilder()
                    .url(url)
                    .build()
                    .executeAsString();
            if (!TextUtils.isEmpty(result)) {
                response = new Gson().fromJson(result, Permit.PermitResponse.class);
            } else {
                throwable = new Exception("result is null");
            }
        } catch (Throwable t) {
            // Stack traces are printed only in non-release builds; the throwable is returned
            // either way.
            if (!BuildConfig.IS_RELEASE)
                t.printStackTrace();
            throwable = t;
        }

        // A null response means an empty body or a caught failure, so throwable is already set. A
        // non-null response means no error so far.
        if (response == null) {
            return new Pair<>(null, throwable);
        }
        Permit permit = response.getData();
        if (permit != null) {

            // Stores the expiry and server time, refreshes tracked user properties, then updates
            // the converter flag, in the same order as checkPermitAsync.
            long memberTime = permit.getLongExpireTime();
            AppPreferences.getInstance().setMemberTime(memberTime);
            AppPreferences.getInstance().setNowTime(permit.getLongNowTime());
            UserProfileTracker.getInstance().trackUserProperties();

            updateExpireStatus(memberTime);
        } else {
            throwable = new Exception("response is null");
        }
        return new Pair<>(permit, throwable);
    }

    /**
     * Non-blocking counterpart of checkPermitSync; in the pdf app it returns without calling the
     * listener.
     */
    public static void checkPermitAsync(String email, PermitCheckListener listener) {

        if (AppUtil.isPdf(ContextHolder.getContext())) {
            return;
        }

        String url = String.format("%s/permits/check?uid=%s&permitType=%s", PERMIT_HOST, email, PayAppConfig.getInstance().getChannelName());
        OkHttpHelper.newPostBuilder()
                .url(url)
                .build()
                .enqueue(new JsonCallback<Permit.PermitResponse>(new DefaultServiceLocator()) {
                    @Override
                    public void onFailure(okhttp3.Call call, int errorCode) {
                        if (listener != null) {
                            // HTTP failures become text such as "errorCode:404".
                            listener.onError("errorCode:" + errorCode);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        super.onError(call, e);
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Permit.PermitResponse response) {
                        // Runs the same storage steps as checkPermitSync, then gives the listener
                        // the expiry. Null data instead becomes the error "response is null".
                        Permit permit = response.getData();
                        if (null != permit) {
                            long memberTime = permit.getLongExpireTime();

                            Logger.debug("click", "memberDate:  " + memberTime);
                            AppPreferences.getInstance().setMemberTime(memberTime);
                            AppPreferences.getInstance().setNowTime(permit.getLongNowTime());
                            UserProfileTracker.getInstance().trackUserProperties();

                            refreshExpiry(memberTime);
                            if (listener != null) {
                                listener.onExpireTime(memberTime);
                            }
                        } else {

                            if (listener != null) {
                                listener.onError("response is null");
                            }
                        }
                    }
                });
    }

    /**
     * Delegates to checkPermitAsync; any error text is dropped and only onFailed is called.
     */
    public static void checkPermit(String email, final ExpireCallback callback) {
        checkPermitAsync(email, new PermitCheckListener() {
            @Override
            public void onExpireTime(long expireTime) {
                if (callback != null) {
                    callback.onExpireTime(expireTime);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Blanking the key preference makes getFontKeyList return null and hasFreeProducts false. The
     * converter app also sets its member-shown flag to true.
     */
    public static void resetMemberState() {
        PrefsUtils.put("_editor_font_key", "");
        FontPackStore.getInstance().clear();
        if (AppUtil.isConverter(ContextHolder.getContext())) {
            TemporaryPrefs.setMemberShown(ContextHolder.getContext(), true);
        }
    }

    /**
     * Only the converter app keeps this flag. It is false while the expiry is still in the future
     * and true when the expiry is now or past, e.g. expireTime 0 sets true.
     */
    private static void updateExpireStatus(long expireTime) {
        if (!AppUtil.isConverter(ContextHolder.getContext())) {
            return;
        }
        if (expireTime > System.currentTimeMillis()) {
            TemporaryPrefs.setMemberShown(ContextHolder.getContext(), false);
        } else {
            TemporaryPrefs.setMemberShown(ContextHolder.getContext(), true);
        }
    }

    public static StringNotifier getCache() {
        return cache;
    }

    /**
     * Same endpoint and params as queryOrderDetail plus order_type "1"; the caller's callback
     * handles every outcome.
     */
    public static void queryOrder(JsonCallback<Order.OrderResponse> callback) {
        OkHttpHelper.newUploadBuilder()
                .url(PAY_SERVICE_HOST + "/v1/pay/queryOrder")
                .addParam("userid", AppPreferences.getInstance().getAccountEmail())
                .addParam("apppackage", ContextHolder.getPackageName())
                .addParam("appversion", ContextHolder.getVersionName())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .addParam("order_type", "1")
                .build()
                .enqueue(callback);
    }

    /**
     * Returns the first entry of the font-pack store, or null when the store holds none.
     */
    public static PackageListResponse getFirstOrder(){
        List<PackageListResponse> dataList = FontPackStore.getInstance().getList();
        if(dataList.isEmpty()){
            return null;
        }
        return dataList.get(0);
    }

    /**
     * Posts to the font-package URL from PayUrls, with the account email as userid.
     */
    public static void queryOrderList(JsonCallback<PackageListResponse> callback) {
        OkHttpHelper.newUploadBuilder()
                .url(PayUrls.getFontPackageUrl())
                .addParam("userid", AppPreferences.getInstance().getAccountEmail())
                .addParam("apppackage", ContextHolder.getPackageName())
                .addParam("appversion", ContextHolder.getVersionName())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .enqueue(callback);
    }

    /**
     * Takes an untyped callback and adds application_scene 1 to the usual account params.
     */
    public static void queryApplicationScene(JsonCallback callback) {
        OkHttpHelper.newUploadBuilder()
                .url(PayUrls.getSkuInfoUrl())
                .addParam("userid", AppPreferences.getInstance().getAccountEmail())
                .addParam("apppackage", ContextHolder.getPackageName())
                .addParam("appversion", ContextHolder.getVersionName())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .addParam("application_scene", 1)
                .build()
                .enqueue(callback);
    }

    /**
     * Like queryOrder but without order_type.
     */
    public static void queryOrderDetail(JsonCallback<Order.OrderResponse> callback) {
        OkHttpHelper.newUploadBuilder()
                .url(PAY_SERVICE_HOST + "/v1/pay/queryOrder")
                .addParam("userid", AppPreferences.getInstance().getAccountEmail())
                .addParam("apppackage", ContextHolder.getPackageName())
                .addParam("appversion", ContextHolder.getVersionName())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .enqueue(callback);
    }

    private static String getVersionForServer() {
        String appVersion = ContextHolder.getVersionName();
        if (appVersion.startsWith("1.2.3")) {
            return "1.2.3";
        }
        return appVersion;
    }

    /**
     * Returns null when the preference is empty; otherwise the parsed list, which can itself be
     * empty.
     */
    public static List<String> getFontKeyList() {
        String temp = PrefsUtils.get("_editor_font_key", "");
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        List<String> fontList = GsonUtils.getGson().fromJson(
                temp, new TypeToken<List<String>>() {
                }.getType());

        return fontList;
    }

    /**
     * Blocking query that returns the expiry time after storing both the VipStatus JSON and the
     * expiry. It returns 0 and stores nothing when data is null.
     */
    public static long queryFreePermit() {
        VipStatus.VipStatusResponse response = GsonUtils.fromJson(
                OkHttpHelper.newUploadBuilder()
                        .url(PAY_SERVICE_HOST + "/v1/pay/queryFreePermitNew")
                        .addParam("deviceid", DeviceUtil.getDeviceIdentifier(ContextHolder.getContext()))
                        .addParam("apppackage", ContextHolder.getPackageName())
                        .addParam("appversion", ContextHolder.getVersionName())
                        .addParam("client_id", PayAppConfig.getInstance().getAppId())
                        .build()
                        .executeAsString(),
                VipStatus.VipStatusResponse.class);
        VipStatus vipStatus = response.getData();
        if (vipStatus != null) {
            String freeTailStr = GsonUtils.toJson(vipStatus);
            AppPreferences.getInstance().setFreeTrailPath(freeTailStr);
            AppPreferences.getInstance().setFreeTrailDatePath(vipStatus.getExpireTime());
            return vipStatus.getExpireTime();
        }
        return 0;
    }

    /**
     * Async form of queryFreePermit, editor app only. It sends getVersionForServer, whereas
     * queryFreePermit sends the raw version name.
     */
    public static void queryFreePermitCallback(FreePermitListener callback) {
        if (!AppUtil.isEditor(ContextHolder.getContext())) {
            return;
        }
        OkHttpHelper.newUploadBuilder()
                .url(PAY_SERVICE_HOST + "/v1/pay/queryFreePermitNew")
                .addParam("deviceid", DeviceUtil.getDeviceIdentifier(ContextHolder.getContext()))
                .addParam("apppackage", ContextHolder.getContext().getPackageName())
                .addParam("appversion", getVersionForServer())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .enqueue(new JsonCallback<VipStatus.VipStatusResponse>(new DefaultServiceLocator()) {
                    @Override
                    public void onFailure(okhttp3.Call call, int code) {
                        if (null != callback) {
                            callback.onNoData();
                        }
                    }

                    @Override
                    public void onResponse(VipStatus.VipStatusResponse response) {
                        // Needs code 200 and non-null data; the trial JSON and expiry are saved
                        // before onSuccess. Anything else gives onNoData.
                        if (response.getCode() == 200 && response.getData() != null) {
                            VipStatus vipStatus = response.getData();
                            String freeTailStr = GsonUtils.toJson(vipStatus);
                            AppPreferences.getInstance().setFreeTrailPath(freeTailStr);
                            AppPreferences.getInstance().setFreeTrailDatePath(vipStatus.getExpireTime());
                            if (null != callback) {
                                callback.onSuccess(vipStatus);
                            }
                        } else {
                            if (null != callback) {
                                callback.onNoData();
                            }
                        }
                    }
                });
    }

    /**
     * Unlike the other account queries, the user id here comes from the caller.
     */
    public static void queryHasBoughtFreeProduct(String memberid,
                                                 JsonCallback callback) {
        OkHttpHelper.newUploadBuilder()
                .url(PAY_SERVICE_HOST + "/v1/pay/queryHasBuyFreeProd")
                .addParam("userid", memberid)
                .addParam("apppackage", ContextHolder.getPackageName())
                .addParam("appversion", ContextHolder.getVersionName())
                .addParam("client_id", PayAppConfig.getInstance().getAppId())
                .build()
                .enqueue(callback);
    }

    public static void postPurchaseRecord(final String email, final String proId, final boolean isSubscription, final MemberPostListener listener) {

        // The FontPackUrls template receives the email first, then proId.
        String url = String.format(FontPackUrls.getFontPackQueryUrl(), email, proId);
        OkHttpHelper.newPostBuilder()
                .url(url)
                .build()
                .enqueue(new JsonCallback<PurchaseResponse>(new DefaultServiceLocator()) {

                    @Override
                    public void onFailure(okhttp3.Call call, int errorCode) {
                        Logger.error("PostMemberUtils", " call errorCode: " + errorCode);
                        if (listener != null) {
                            // Every listener call goes through MainThreadHandler, so listeners run
                            // on the main thread.
                            MainThreadHandler.getInstance().post(() -> notifyError(listener, call, errorCode));
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        if (listener != null) {
                            MainThreadHandler.getInstance().post(() -> notifyFailure(listener, call));
                        }
                        e.printStackTrace();
                        Logger.error("PostMemberUtils", e.getMessage());
                    }

                    @Override
                    public void onResponse(PurchaseResponse purchase) {
                        PurchaseResponse.PurchaseData data = purchase.getData();
                        if (null != data) {
                            // Merges the bought product id into the stored JSON list. Gson returns
                            // null for an empty string, so a first purchase starts a new list.
                            String temp = PrefsUtils.get("_editor_font_key", "");
                            List<String> fontList = GsonUtils.getGson().fromJson(
                                    temp, new TypeToken<List<String>>() {
                                    }.getType());
                            if (fontList == null) {
                                fontList = new ArrayList<>();
                                fontList.add(data.getProductId());
                            }

                            // Skips the add when the id is already stored or was just added above,
                            // so this path never writes a duplicate.
                            if (!fontList.contains(data.getProductId())) {
                                fontList.add(data.getProductId());
                            }

                            // The list is written before the listener call is posted.
                            PrefsUtils.put("_editor_font_key", GsonUtils.getGson().toJson(fontList));

                            if (listener != null) {
                                MainThreadHandler.getInstance().post(() -> notifySuccess(listener, isSubscription, proId));
                            }

                        } else {
                            if (listener != null) {
                                MainThreadHandler.getInstance().post(() -> notifyNoData(listener));
                            }
                        }
                    }

                    private void notifyNoData(MemberPostListener listener) {
                        listener.onResult(0L, false);
                    }

                    // Success always reports memberTime 0, and only subscription posts push proId
                    // to the shared cache.
                    private void notifySuccess(MemberPostListener listener, boolean isSubscription, String proId) {
                        listener.onResult(0L, true);
                        if (isSubscription) {
                            cache.notifyObservers(proId);
                        }
                    }

                    private void notifyFailure(MemberPostListener listener, okhttp3.Call call) {
                        listener.onError(call, -1);
                    }

                    private void notifyError(MemberPostListener listener, okhttp3.Call call, int errorCode) {
                        listener.onError(call, errorCode);
                    }
                });
    }
}
