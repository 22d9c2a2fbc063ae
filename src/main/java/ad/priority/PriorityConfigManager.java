/*
 * Keeps, for each placement ID, a list of ad sources sorted by ascending weight. The list is
 * loaded from a saved file in the app's files directory, or from a bundled asset when that file is
 * gone, and is then refreshed by a repeating network download on a background HandlerThread. init
 * must run first, because it sets the appId, baseUrl and channel that the request URL is built
 * from. The static priorityMap is swapped under the class lock and read by callers.
 * lastUpdateMillis and downloadPaused decide when the next download runs and whether the download
 * chain continues.
 */
package ad.priority;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.mopub.AdReport;

import app.common.DeviceInfo;
import app.log.Logger;
import imageloader.Md5Util;

import request.ConfigRequest;
import request.ConfigResponse;
import request.DefaultConfigRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriorityConfigManager {

    /**
     * Four hours; scheduleDownload subtracts the time elapsed since lastUpdateMillis from this to
     * get the delay before the next download.
     */
    private static long updateInterval = TimeUnit.HOURS.toMillis(4); // 更新配置的时间间隔
    /**
     * Set from the saved or bundled "create_mills" field, or to the end time of each download
     * attempt, whether it succeeded or failed.
     */
    private static long lastUpdateMillis; // 上次更新的时间
    private static File configFile;
    private static HandlerThread intervalThread;
    private static Handler handler;
    /**
     * Maps placeId to its entries in ascending weight order; updateConfigMap replaces all of it
     * under the class lock, and getPriorityList reads it.
     */
    private static HashMap<String, List<PriorityEntry>> priorityMap = new HashMap<>();
    /**
     * Serves both as the file name inside the app's files directory and as the asset name of the
     * bundled fallback.
     */
    private static String configFileName = "ad_priority_config";

    private static String baseUrl; // 请求地址
    private static String appId;
    private static String channel; // 渠道号
    private static String userId;
    /**
     * Written by init, scheduleDownload and pauseDownload; read after each download, both before
     * applying the result and before rescheduling.
     */
    private static boolean downloadPaused; // 是否暂停了广告配置下载

    /**
     * The order matters: the saved file is tried first, and loadConfigFromFile deletes it when it
     * is empty or cannot be parsed, so the exists check then falls through to the bundled asset. A
     * missing or malformed asset makes init throw a RuntimeException.
     */
    public static void init(Context context, boolean autoLaunchDownload, String _appId, String _baseUrl, String _channel){
        appId = _appId;
        baseUrl = _baseUrl;
        channel = _channel;
        loadConfigFromFile(context);
        if(!getConfigFile(context).exists()){
            parseAssetConfig(context, configFileName);
        }
        downloadPaused = !autoLaunchDownload;
        if(autoLaunchDownload){
            scheduleDownload(context);
        }
    }

    private static String getTag(){
        return "PriorityConfigManager";
    }

    private static File getConfigFile(Context context){
        if(configFile == null){
            configFile = new File(context.getFilesDir(), configFileName);
        }
        return configFile;
    }

    /**
     * Returns the list object held in the map, not a copy; an unknown placeId yields a fresh empty
     * list.
     */
    public static synchronized List<PriorityEntry> getPriorityList(String placeId){
        if(priorityMap.containsKey(placeId)){
            // 该入口的渠道，按照权重升序排序
            return priorityMap.get(placeId);
        }
        return new ArrayList<>(1);
    }

    /**
     * A null map leaves the current config untouched, while an empty map clears every placement.
     */
    private static synchronized void updateConfigMap(HashMap<String, List<PriorityEntry>> hashMap){
        if(null == hashMap){
            return;
        }
        priorityMap.clear();
        priorityMap.putAll(hashMap);

        Logger.debug("AdConfig", getTag() + " [putAllPriorityConfig] " + priorityMap.toString());
    }

    /**
     * Any JSONException, including one thrown here on purpose when code is not 200, deletes the
     * file and reports "parser_file", so init then loads the asset.
     */
    private static void loadConfigFromFile(Context context){
        final File configFile = getConfigFile(context);
        final String configStr = readFileText(configFile);
        if(TextUtils.isEmpty(configStr)){
            deleteFile(configFile);
            return;
        }

        try {
            JSONObject adObj = new JSONObject(configStr);
            int code = adObj.getInt("code");
            JSONArray data = adObj.getJSONArray("data");

            if(code != 200){
                throw new JSONException("code not 200");
            }
            // optLong yields 0 when the field is absent, so the first scheduled download then
            // starts without delay.
            lastUpdateMillis = adObj.optLong("create_mills");

            HashMap<String, List<PriorityEntry>> hashMap = parseSources(data);
            updateConfigMap(hashMap);
        } catch (JSONException e){
            e.printStackTrace();
            Logger.debug("AdConfig", getTag() + " [parserConfigFromFile] error, delete config file");
            deleteFile(configFile);
            AdReport.builder().item("ad_priority").action("parser_file").error(e.getMessage()).report();
        }
    }

    /**
     * Skips items that lack a placeId or a sources array, and skips sources that lack a name or
     * placementId or whose weight is zero or less. A placement with no valid source is left out of
     * the map. Example: weights 5, 0, 2 give the list [2, 5]. If a placeId repeats, the later item
     * replaces the earlier one.
     */
    private static HashMap<String, List<PriorityEntry>> parseSources(JSONArray data){
        HashMap<String, List<PriorityEntry>> hashMap = new HashMap<>();
        if(data == null){
            return hashMap;
        }
        for(int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if(null == item){
                continue;
            }
            String placeId = item.optString("placeId");
            if(TextUtils.isEmpty(placeId)){
                continue;
            }
            JSONArray sources = item.optJSONArray("sources");
            if(null == sources){
                continue;
            }
            List<PriorityEntry> smallPriorityList = new ArrayList<>();
            for(int j = 0; j < sources.length(); j++){
                JSONObject source = sources.optJSONObject(j);
                if(null == source){
                    continue;
                }
                String _name = source.optString("name");
                String _placementId = source.optString("placementId");
                int _weight = source.optInt("weight");
                if(TextUtils.isEmpty(_name) || TextUtils.isEmpty(_placementId) || _weight <= 0){
                    continue;
                }

                PriorityEntry entry = new PriorityEntry(_weight,_name,_placementId);
                smallPriorityList.add(entry);
            }

            // 同一入口的渠道按照权重升序排列
            if(smallPriorityList.size() > 0){
                Collections.sort(smallPriorityList, new PriorityEntry.WeightComparator());
                hashMap.put(placeId, smallPriorityList);
            }
        }
        return hashMap;
    }

    private static void parseAssetConfig(Context context, String fileName){
        String adStr = readAsset(context, fileName);
        if(TextUtils.isEmpty(adStr)){
            throw new RuntimeException(getTag()+" [parserConfigFromAsset] is empty");
        }

        try {
            JSONObject adObj = new JSONObject(adStr);
            // Unlike the file path, a non-200 code here is ignored without error and leaves the
            // map as it was, while bad JSON or a missing "data" array throws.
            int code = adObj.optInt("code");
            JSONArray data = adObj.getJSONArray("data");
            if(code == 200){
                lastUpdateMillis = adObj.optLong("create_mills");
                HashMap<String, List<PriorityEntry>> hashMap = parseSources(data);
                updateConfigMap(hashMap);
            }
        } catch (JSONException e){
            e.printStackTrace();
            throw new RuntimeException(getTag()+" [parserConfigFromAsset] error");
        }
    }

    /**
     * Replaces the whole file content; write errors are only printed.
     */
    private static void saveConfigFile(Context context, String adStr) {
        File configFile = getConfigFile(context);
        FileOutputStream out = null;
        try{
            out = new FileOutputStream(configFile);
            out.write(adStr.getBytes());
            out.flush();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(out != null){
                try{
                    out.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the interval thread. lastUpdateMillis is set to the end time even when the request
     * fails, so a failure also waits a full interval before the next try; a download ending at
     * time T schedules the next one for T plus four hours.
     */
    private static void downloadAndSaveAdConfig(Context context){
        AdReport.builder().item("ad_priority").action("request").report();
        final long startTime = System.currentTimeMillis();
        ConfigRequest request = new DefaultConfigRequest();
        String requestParams = buildRequestParams();
        addDefaultParams(request);
        Logger.debug("AdConfig", getTag()+" [downloadAndSaveAdConfig] start download config ...");
        ConfigResponse response = request.execute(requestParams);
        long endTime = lastUpdateMillis = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("runtime", "" + (endTime - startTime));
        // The report records the response code and data whether or not the request succeeded.
        params.put("data", String.format(Locale.ENGLISH,"[%d]%s", response.getCode(), response.getData()));
        if (response.isSuccess()) {
            AdReport.builder().item("ad_priority").action("result").params(params).report();
            // The JSON is parsed from response.toString(), not from getData(); both the "code" and
            // "data" fields are required, and a missing one goes to the catch.
            String configStr= response.toString();
            try {
                JSONObject adObj = new JSONObject(configStr);

                int code = adObj.getInt("code");
                JSONArray data = adObj.getJSONArray("data");
                // If a pause arrived while the request ran, the result is dropped without being
                // applied or saved.
                if(code == 200 && !downloadPaused){
                    // lastUpdateMillis用作下次刷新广告配置的时限
                    adObj.put("create_mills", lastUpdateMillis);
                    HashMap<String,List<PriorityEntry>> hashMap = parseSources(data);
                    updateConfigMap(hashMap);
                    saveConfigFile(context, adObj.toString());
                    AdReport.builder().item("ad_priority").action("parser_remote").params(params).report();
                } else {
                    AdReport.builder().item("ad_priority").action("parser_remote").params(params).error("code=" + code).report();
                }
            } catch (JSONException e){
                e.printStackTrace();
                AdReport.builder().item("ad_priority").action("parser_remote").params(params).error(e.getMessage()).report();
                Logger.debug("AdConfig", getTag()+" [downloadAndSaveAdConfig] parser config error ");
            }
        } else {
            Logger.debug("AdConfig", getTag()+" [downloadAndSaveAdConfig] download error, error is " + response.getData());
            AdReport.builder().item("ad_priority").action("result").params(params).error(response.getData()).report();
        }
        // Held under the class lock so a concurrent pauseDownload cannot slip in between the check
        // and the new schedule.
        synchronized (PriorityConfigManager.class) {
            if (!downloadPaused) {
                scheduleDownload(context);
            }
        }
    }

    private static void addDefaultParams(ConfigRequest request) {
        request.addParam("userid", userId);
        request.addParam("appversion", valueOrDefault(DeviceInfo.getAppVersion(), ""));
        request.addParam("apppackage", valueOrDefault(DeviceInfo.getAppPackage(), ""));
    }

    private static String valueOrDefault (String value, String defaultValue){
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Each call replaces the interval thread, and quitSafely on the old one drops its pending
     * delayed download, so one chain is active at a time. Example: a last update 3 hours ago gives
     * a 1-hour delay, and 5 hours ago gives a negative delay clamped to 0.
     */
    public static synchronized void scheduleDownload(final Context context){
        downloadPaused = false;
        startIntervalThread();
        long delayTime = updateInterval-(System.currentTimeMillis()-lastUpdateMillis);
        if(delayTime < 0){
            delayTime = 0;
        }
        Logger.info("AdConfig", getTag()+" [startIntervalCheckAdConfig] downloadAndSaveAdConfig delay "+delayTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downloadAndSaveAdConfig(context);
            }
        }, delayTime);
    }

    public static boolean isDownloadPaused() {
        return downloadPaused;
    }

    /** Stops the scheduled downloads until scheduleDownload is called again. */
    public static synchronized void pauseDownload() {
        downloadPaused = true;
        // quitSafely lets a download that is already running finish while dropping future ones;
        // that download then sees downloadPaused and does not reschedule.
        if (intervalThread != null) {
            stopIntervalThread();
        }
    }

    /**
     * The old thread is quit before a new one is made; the handler field always points at the
     * newest thread's looper.
     */
    private static void startIntervalThread(){
        if(intervalThread != null){
            stopIntervalThread();
        }
        intervalThread = new HandlerThread("ad config interval");
        intervalThread.start();
        handler = new Handler(intervalThread.getLooper());
    }

    private static void stopIntervalThread() {
        intervalThread.quitSafely();
    }

    private static void deleteFile(File file){
        if(file != null && file.exists()){
            file.delete();
        }
    }

    /**
     * Lines are joined without separators. A read failure yields an empty string rather than null,
     * which parseAssetConfig treats as empty and throws on.
     */
    private static String readAsset(Context context, String fileName){
        if(context == null || TextUtils.isEmpty(fileName)){
            return null;
        }
        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        String line = null;
        try {
            AssetManager am = context.getAssets();
            in = new BufferedReader(new InputStreamReader(
                    am.open(fileName)));
            while ((line = in.readLine()) != null)
                buf.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf.toString();
    }

    /**
     * Reads the whole file in 4 KB chunks and decodes it as UTF-8; a missing file or any read
     * error yields an empty string.
     */
    private static String readFileText(File file){
        if(file == null || !file.exists()){
            return "";
        }

        FileInputStream in = null;
        ByteArrayOutputStream buffOut = null;
        int len = -1;
        int bufferSize = 1024 * 4;
        byte[] buffer = new byte[bufferSize];
        try {
            in = new FileInputStream(file);
            buffOut = new ByteArrayOutputStream();
            while ((len = in.read(buffer, 0, bufferSize)) > 0) {
                buffOut.write(buffer, 0, len);
            }
            return new String(buffOut.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buffOut != null) {
                try {
                    buffOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Fields are appended straight after baseUrl, so baseUrl must already end with the query
     * separator. Only brand and model are URL-encoded. aidMd5 is Md5Util.stringMd5 of the Android
     * ID.
     */
    private static String buildRequestParams(){
        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("channel=").append(channel).append("&appId=").append(appId).append("&platform=")
                .append("android").append("&aid=").append("").append("&aidMd5=").append(Md5Util.stringMd5(DeviceInfo.getAndroidId()))
                .append("&lang=").append(DeviceInfo.getCountry()).append("&sdkInit=").append(DeviceInfo.getSdkInit())
                .append("&versionCode=").append(DeviceInfo.getVersionCode()).append("&brand=").append(encodeParam(DeviceInfo.getBrand()))
                .append("&model=").append(encodeParam(DeviceInfo.getModel())).append("&language=").append(DeviceInfo.getLanguage())
                .append("&country=").append(DeviceInfo.getCountry());
        return builder.toString();
    }

    /**
     * String.valueOf turns null into the text "null" before encoding; the catch only covers the
     * checked exception and returns the raw text.
     */
    private static String encodeParam(Object value){
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
