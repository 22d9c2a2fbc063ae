/*
 * Loads server-side ads for one placement. A caller builds the loader with a preference-key
 * prefix, ad type and listener, then calls loadAds or loadAdsAsync. Either one starts an
 * AdFetchTask, which checks the operation switch, the stored app version and two time windows
 * before deciding whether to make a network request. fetchAdData builds both the ad request and
 * the control-parameter request as a GET URL from device info, screen size and user flags.
 * fetchControlParams stores server-sent numeric limits per ad type, and the two expiry checks read
 * them later. Fetched ads are filtered, then cached under the prefix with a timestamp and version,
 * and the listener normally receives the cached list.
 */
package ads.server;

import app.operation.PrefsManager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.pdf.share.persistence.PersistenceHelper;

import com.google.gson.reflect.TypeToken;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.JSONUtil;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DefaultConnectionConfigFactory;
import com.norvavio.overseaad.s2s.CommonRequester;
import com.norvavio.overseaad.s2s.util.AdActionUtil;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;
import com.norvavio.overseaad.s2s.util.InstallAppInfoUtil;
import com.norvavio.overseaad.s2s.util.KThread;
import com.norvavio.overseaad.s2s.util.PackageNameUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger;
import app.operation.EnOperationParam;
import app.context.ContextHolder;
import app.ad.AdInfo;
import app.comment.NetworkUtils;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.business.BusinessAdManager;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerAdLoader extends BaseAdLoader {

    /**
     * Fixed ad type ids, filled once by the static block; getAdTypeIdsParam joins them into a
     * comma string.
     */
    private static final List<Integer> adTypeIds = new ArrayList();

    /**
     * When non-empty, this takes priority over the placement's res_id extra value in AdFetchTask.
     */
    protected String resId ;

    static {
        adTypeIds.add(1042);
        adTypeIds.add(1043);
        adTypeIds.add(1044);
    }

    protected Context context;
    protected int adType;
    /**
     * Prefix for every per-loader preference key (cached list, cache_time, not-interested time,
     * shown flag), so loaders with different prefixes keep separate state.
     */
    protected String keyPrefix;
    protected AdLoadListener listener;
    /**
     * AdFetchTask copies this when it is constructed, so a later change doesn't reach a task that
     * is already running.
     */
    protected boolean forceRefresh = false;
    protected long requestTime;
    protected String placement;

    public ServerAdLoader(Context context, String prefix, int adType, String placement, AdLoadListener listener) {
        this.keyPrefix = prefix;
        this.adType = adType;
        this.context = context;
        this.listener = listener;
        this.placement = placement;
    }

    public interface AdLoadListener {
        /**
         * noRequest is true when the request interval had not elapsed and no network call was
         * made. adInfos is null when the operation switch is off or when both time windows block
         * the request.
         */
        void onAdLoaded(List<AdInfo> adInfos, boolean noRequest);
    }

    /**
     * Blocks on a synchronous GET and returns the response body, or null if building or sending
     * the request throws, so it must run off the main thread. A non-positive ad_type_id switches
     * the endpoint to ad/control_param and leaves out the ad_type parameter.
     */
    private static String fetchAdData(int ad_type_id, String resId, String ad_types, String user_type){
        BusinessAdManager.ensureInit();
        String url = CommonRequester.AD_API_AD;
        Context context = AppGlobal.getContext();
        int oldWidth = DisplayUtil.getDisplayWidth(context);
        int oldHeight = DisplayUtil.getDisplayHeight(context);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.initAll(context, true);
        if (DisplayUtil.isPhoneScreen(context)) {
            /*
               横屏广告:
                宽度 = 屏幕长边 - 两边各预留50dp; 高度 = 屏幕短边
            */
            int width = Math.max(oldWidth, oldHeight);
            // On phones the ad is landscape: the long edge minus dip*100 pixels, by the short
            // edge. For example, 1080x2340 at dip 2.75 gives 2065x1080.
            int height = Math.min(oldHeight, oldWidth);
            deviceInfo.setAdSize(width - (int) (deviceInfo.dip * 100), height);
        } else {
            // Other screens use a fixed dp size scaled by dip. At dip 2, 660x440 dp becomes
            // 1320x880, and the large-screen 500x332 becomes 1000x664.
            int width = 660;
            int height = 440;
            if (DisplayUtil.isLargeScreenSize(context)) {
                // 平板的广告尺寸
                width = 500;
                height = 332;
            }
            deviceInfo.setAdSize((int) (width * deviceInfo.dip), (int) (height * deviceInfo.dip));
        }
        try {
            String query = deviceInfo.getHttpPostString();
            Uri.Builder builder;
            if (ad_type_id <= 0) {
                builder = Uri.parse(CommonRequester.AD_HOST_EN + "ad/control_param").buildUpon();
            } else {
                builder = Uri.parse(url).buildUpon();
            }
            // The device info string becomes the raw query first, and the parameters below are
            // appended to it in encoded form.
            builder.encodedQuery(query);
            if (ad_type_id > 0) builder.appendQueryParameter("ad_type", String.valueOf(ad_type_id));
            if (!TextUtils.isEmpty(resId)) {
                builder.appendQueryParameter("res_id", resId);
            }
            if(!TextUtils.isEmpty(ad_types))  builder.appendQueryParameter("ad_types", ad_types);

            builder.appendQueryParameter("api_version", String.valueOf(4));
            builder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());

            builder.appendQueryParameter("gdpr", String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
            builder.appendQueryParameter("gdpr_consent", GdprS2SParamsUtils.getGdprConsentStringForEU());
            // user_type is left out when it is empty or "-1".
            if(!TextUtils.isEmpty(user_type) && !"-1".equalsIgnoreCase(user_type)){
                builder.appendQueryParameter("user_type", user_type);
            }
            builder.appendQueryParameter("user_id", AppConfig.getInstance().getUserId());
            builder.appendQueryParameter("premium", String.valueOf(AppConfig.getInstance().isVipActive()));
            builder.appendQueryParameter("app_secret_key", "YOUR_APP_SECRET_KEY");
            ConnectionConfig connectionConfig = new DefaultConnectionConfigFactory().getConnectionConfig();
            // Install age in whole days, taken from getAppInstallDays.
            builder.appendQueryParameter("app_install_days", String.valueOf(getAppInstallDays()));
            return KNetUtil.getSync(builder.toString(), null, null, null, connectionConfig).stringSafe();
        } catch (Exception e) {
            Logger.error("CommonRequester", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Runs on a KThread worker. It contacts the control endpoint at most once per 4*3600*1000 =
     * 14,400,000 ms, measured from the time stored under ad_server_data_spcontrolLastRequestTime.
     */
    public static void fetchControlParams(final String ad_types){
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                long lastRequestTime = PersistenceHelper.getLong(ContextHolder.getContext(),"ad_server_data_spcontrolLastRequestTime",0);
                if (System.currentTimeMillis() - lastRequestTime < 4*3600*1000){
                    Logger.debug("CommonRequester", "dont request control for interval");
                    return;
                }
                String control_data = fetchAdData(-1, "", ad_types, "");
                if(control_data == null) return;
                try {
                    JSONObject jo = new JSONObject(control_data);
                    // Any code other than the string "0", including a missing code, ends the run
                    // without saving the time, so the next call tries again.
                    int error_code = jo.optString("code").equals("0") ? 0 : 1;
                    if(error_code != 0) return;

                    JSONArray jarr = jo.optJSONArray("data");
                    if(jarr != null && jarr.length() > 0){
                        for(int i=0;i<jarr.length();i++){
                            JSONObject jo_data = jarr.optJSONObject(i);
                            // A null entry, an ad_type of zero or less, or an empty area_param
                            // array returns from the whole run, not just this entry. Later entries
                            // are then skipped and the request time is not stored.
                            if(jo_data == null) return;
                            int ad_type = jo_data.optInt("ad_type");
                            JSONArray jarr_params = jo_data.optJSONArray("area_param");
                            if(jarr_params == null || jarr_params.length() == 0 || ad_type <= 0) return;

                            for(int j=0;j<jarr_params.length();j++){
                                JSONObject jo_param = jarr_params.optJSONObject(j);
                                if(jo_param != null){
                                    // Each var_name/var_value pair is saved as a long in the store
                                    // named ad_server_data_sp plus ad_type, such as
                                    // ad_server_data_sp1042. The expiry checks read
                                    // not_interest_interval_hour and request_interval_hour from
                                    // that same store.
                                    PersistenceHelper.putLongToSp(ContextHolder.getContext(),jo_param.optString("var_name"), jo_param.optLong("var_value"),"ad_server_data_sp"+ ad_type);
                                }
                            }
                        }
                    }
                    // Reached only when every entry was stored or data was empty or absent; this
                    // starts the next four-hour window.
                    PersistenceHelper.putLong(ContextHolder.getContext(),"ad_server_data_spcontrolLastRequestTime",System.currentTimeMillis());
                }catch (Exception e){
                    Logger.error("CommonRequester", e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Joins adTypeIds with commas and removes the trailing one, giving "1042,1043,1044". An empty
     * list gives an empty string.
     */
    public static String getAdTypeIdsParam(){
        StringBuilder sb = new StringBuilder();
        List<Integer> adTypes = adTypeIds;
        if(adTypes != null && adTypes.size() > 0){
            for(Integer type: adTypes){
                sb.append(type.intValue());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static int getAppInstallDays(){
        long now_time = System.currentTimeMillis();
        long install_time = cn.norvavio.pdf.share.util.PrefsManager.getInstance().getLong("install_time", 0L);
        // A zero or future install_time gives 0. Otherwise elapsed milliseconds are floor-divided
        // by 86,400,000, so 3.5 days becomes 3.
        if(install_time > 0 && install_time < now_time){
            return (int)((now_time - install_time) / (24 * 60 * 60 * 1000));
        }
        return 0;
    }


    private  long getLastNotInterestedTime(String placement) {
        return PrefsManager.getDefault().getLong(keyPrefix + placement + "no_interested_interval", 0);
    }

    // 自定义控制是否进行拉取
    public boolean canRequestAd(String placement, int ad_type_id){
        // Only the placement's operation switch decides; this implementation does not use
        // ad_type_id.
        return EnOperationParam.getInstance().isFuncOn(placement);
    }

    // 过滤广告数据
    protected void filterAds(List<AdInfo> adInfos) {

        if (adInfos != null && adInfos.size() > 0) {
            Iterator<AdInfo> iterator = adInfos.iterator();
            while (iterator.hasNext()) {
                AdInfo info = iterator.next();
                // Ads that AdActionUtil rejects for their browser type, package, deeplink and
                // click URL are removed first.
                if(!AdActionUtil.isCanShowDepplinkAd(info.browser_type, info.pkg, info.deeplink, info.click_url)) {
                    iterator.remove();
                    continue;
                }

                // App-jump ads whose package is already installed are dropped as well. Removal
                // goes through the iterator, so the list is changed in place without a
                // ConcurrentModificationException.
                if ("APP".equals(info.jump) && PackageNameUtil.checkPackage(context, info.pkg)) {
                    //应用已经安装，不再弹出广告
                    iterator.remove();
                    continue;
                }
            }
        }
    }

    //手动通知服务器获取广告数据
    @SneakyThrows
    public ArrayList<AdInfo> fetchAds(int ad_type, String resId, String user_type) {
        // A failed request yields null, while a non-empty err field yields an empty list.
        // AdFetchTask caches these two results differently.
        String result = fetchAdData(ad_type, resId, null, user_type);
        if(result == null){
            return null;
        }
        JSONObject jObject = new JSONObject(result);
        // getString throws when err or ads is missing. @SneakyThrows lets that JSONException
        // escape without a throws clause, and AdFetchTask catches it.
        String errMsg = jObject.getString("err");
        if (!TextUtils.isEmpty(errMsg)) {
            return new ArrayList<AdInfo>();
        }
        String dataString = jObject.getString("ads");
        Type adsType = new TypeToken<List<AdInfo>>() {
        }.getType();
        // getString returned the ads value as JSON text, and Gson parses it here into a list of
        // AdInfo.
        return JSONUtil.getGson().fromJson(dataString, adsType);
    }

    /**
     * 获取本地缓存的广告数据
     * @return
     */
    public  ArrayList<AdInfo> getCachedAds() {
        // The cache key and the model key both come from keyPrefix, matching saveCachedAds.
        return PrefsManager.getDefault().getModelList("wps_push_info".concat(keyPrefix), keyPrefix);
    }

    public boolean isNotInterestExpired(String placement) {
        // Reads the server-sent hour count from the per-ad-type store and converts it to
        // milliseconds; 2 hours gives 7,200,000. Negative values become 0, so if the value is
        // missing, any elapsed time counts as expired.
        long hour = PersistenceHelper.getLongFromSp(ContextHolder.getContext(), "not_interest_interval_hour", 0L, "ad_server_data_sp"+ adType) * 60 * 60 * 1000;
        if (hour < 0){
            hour = 0;
        }
        long lastTime = getLastNotInterestedTime(placement);
        long pastTime = System.currentTimeMillis() - lastTime;
        // A placement never marked not-interested has lastTime 0, so the result is true.
        return pastTime > hour;
    }

    public boolean isRequestIntervalExpired(String placement) {
        long hour = PersistenceHelper.getLongFromSp(ContextHolder.getContext(),"request_interval_hour",0L,"ad_server_data_sp"+ adType) * 60 * 60 * 1000;
        if (hour < 0){
            hour = 0;
        }
        long lastTime = PrefsManager.getDefault().getLong(keyPrefix + "cache_time", 0);
        // Math.abs makes a cache_time that lies in the future count as elapsed time too.
        long pastTime = Math.abs(System.currentTimeMillis() - lastTime);
        return pastTime > hour;

    }

    public void loadAds() {
        loadAdsAsync(false);
    }

    /**
     * forceRefresh must be set before the task is created, because AdFetchTask copies it in its
     * field initializer.
     */
    public void loadAdsAsync(boolean forceRefresh) {
        try {
            this.forceRefresh = forceRefresh;
            requestTime = System.currentTimeMillis();

            // The shared thread pool lets several loaders fetch at the same time.
            new AdFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveCachedAds(ArrayList<AdInfo> adInfoList) {

        // doInBackground passes null here on a version change or when a fetch returns no ads.
        return PrefsManager.getDefault().putModelList("wps_push_info".concat(keyPrefix), keyPrefix, adInfoList);
    }

    public boolean markAdShown(boolean showed) {
        return PrefsManager.getDefault().putBoolean(keyPrefix + "is_ad_first_showed", showed);
    }

    private class AdFetchTask extends AsyncTask<Void, Void, List<AdInfo>> {

        private boolean noRequest = false;
        /**
         * doInBackground may set this copy to true without changing the loader's own field.
         */
        private boolean forceRefresh = ServerAdLoader.this.forceRefresh;

        @Override
        protected List<AdInfo> doInBackground(Void... voids) {
            List<AdInfo> result = null;
            // True once the not-interested window has passed. It gates both the network request
            // and whether the cached list is returned.
            boolean notExpired = isNotInterestExpired(placement);
            if(canRequestAd(placement, adType)){
                // 先检测版本号，版本号不同清空缓存并强制拉取新的广告
                if(!TextUtils.equals(String.valueOf(ContextHolder.getVersionCode()), PrefsManager.getDefault().getString(adType  + "version", ""))){
                    forceRefresh = true;
                    saveCachedAds(null);
                }
                Logger.debug("CommonRequester", adType  + "try request for interested");
                if (notExpired || forceRefresh) {
                    try {
                        Logger.debug("CommonRequester", adType + "try request for interval");
                        // A normal request needs both windows to have expired; forceRefresh
                        // bypasses both.
                        if ((isRequestIntervalExpired(placement) && notExpired) || forceRefresh) {//弹广告的时间间隔是否有效
                            Logger.debug("CommonRequester", adType + "real request");

                            int requestAdType = adType;
                            try{
                                // A numeric ad_type_id extra on the placement overrides adType for
                                // this request only. A non-numeric value is printed and ignored.
                                String control_adtype = EnOperationParam.getInstance().getExtraValue(placement, "ad_type_id");
                                if (!TextUtils.isEmpty(control_adtype))
                                    requestAdType = Integer.parseInt(control_adtype);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            // One of two fixed codes, chosen by whether a network is available.
                            // fetchAds receives it as its third argument and sends it as
                            // user_type.
                            String ad_types = NetworkUtils.isNetworkAvailable(ContextHolder.getContext()) ? "102" : "101";
                            //拉取补缺res_id
                            String patch_res_id = EnOperationParam.getInstance().getExtraValue(placement, "res_id");
                            //差异化配置res_id优先
                            String logResId = !TextUtils.isEmpty(resId) ? resId : patch_res_id;

                            //拉取新广告
                            List<AdInfo> adInfos = fetchAds(requestAdType, logResId, ad_types);
                            result = adInfos;
                            Logger.debug("ServerAdLoader", "hasNewBeansDownload:" + placement);

                            //过滤无效的广告
                            filterAds(adInfos);

                            //缓存广告数据
                            if (adInfos != null) {
                                Logger.debug("ServerAdLoader", "cache data" + placement);
                                // A null result leaves the old cache in place, while an empty list
                                // clears it.
                                saveCachedAds((ArrayList<AdInfo>) (adInfos.size() > 0 ? adInfos : null));
                            }
                            Logger.debug("ServerAdLoader", "putNewBeansToLocal:" + placement);

                            if(adInfos != null && adInfos.size() > 0){
                                //设置首次已显示
                                markAdShown(true);
                                //更新缓存时间
                                PrefsManager.getDefault().putLong(keyPrefix + "cache_time", System.currentTimeMillis());
                                // The timestamp and version are stored only when ads were found.
                                // After an empty response, the request interval stays expired and
                                // the version mismatch forces the next fetch again.
                                PrefsManager.getDefault().putString(adType  + "version", String.valueOf(ContextHolder.getVersionCode()));
                            }
                            noRequest = false;
                        } else {//距离上次广告已经在有效期内，不再弹出
                            noRequest = true;
                        }
                    } catch (Exception e) {
                        Logger.error("ServerAdLoader", e.getMessage(), e);
                    } finally {
                        if (notExpired) {
                            // When the not-interested window has passed, the listener gets the
                            // cache: either as just written, or the earlier cache after a
                            // throttled or failed request. Only a forced refresh inside the window
                            // delivers the fresh list directly.
                            result = getCachedAds();
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<AdInfo> result) {
            try {
                if (listener != null) {
                    // Runs on the main thread. Exceptions thrown by the listener are logged
                    // instead of propagating.
                    listener.onAdLoaded(result, noRequest);
                }
            } catch (Exception e) {
                Logger.error("CommonRequester", e.getMessage(), e);
            }
        }
    }

}
