/*
 * Wires a global popup layer to server-delivered configuration and reports its show, click and
 * close events. init registers a Tangram adapter if none is present, runs configure through
 * TaskExecutor, and listens for the local broadcast common_param_load_success to fetch the
 * configuration again. configure initialises PopController with the application, the debug flag
 * and an action bridge, attaches the event listener, then fetches. Each fetch loads ads for
 * pdf_global_pop and turns them into a map from resource id to popup JSON, which it hands to
 * PopController.reloadConfiguration.
 */
package app.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.globalpop.Config;
import cn.norvavio.globalpop.PopController;
import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.callback.IPopLayerCallback;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;

import com.tmall.wireless.tangram.structure.BaseCell;

import ads.server.ServerAdLoader;
import app.ad.AdInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.context.ContextHolder;
import executor.TaskExecutor;
import app.log.Logger;
import app.log.Logger;
import promotion.report.PromotionReport;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 全局pop配置
 */
public class GlobalPopup {

    public static void init() {
        // 初始化tangram
        if (KTangramDelegate.getInstance() == null) {
            KTangram.inject(new TangramAdapter());
        }
        // configure runs as a TaskExecutor task, while the receiver below is registered right away
        // on the calling thread.
        TaskExecutor.execute(GlobalPopup::configure);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("common_param_load_success");
        LocalBroadcastManager.getInstance(ContextHolder.getContext()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        loadPopConfig();
                    }
                },
                intentFilter);
    }

    /**
     * Bridge passed to the pop config; it accepts every action.
     */
    private static boolean canHandle(String action) {
        return true;
    }

    private static void configure() {
        Logger.debug("GlobalPopup", "initGlobalPop");
        Config.Builder builder =
                new Config.Builder()
                        .setApplication(ContextHolder.getApplication())
                        .setDebug(Logger.isDebug())
                        .setCommonBridge(GlobalPopup::canHandle);
        PopController.getInstance().init(builder.build());
        registerEventListener();
        loadPopConfig();
    }

    /** 拉取接口 */
    public static void loadPopConfig() {
        // configMap is new for each fetch and is filled later inside the task that buildConfig
        // runs in.
        HashMap<String, String> configMap = new HashMap<>();
        ServerAdLoader serverAdLoader =
                new ServerAdLoader(
                        ContextHolder.getContext(),
                        "pdf_global_pop",
                        1044,
                        "pdf_global_pop",
                        new ServerAdLoader.AdLoadListener() {
                            @Override
                            public void onAdLoaded(List<AdInfo> adList, boolean isCache) {
                                Activity activity = ContextHolder.getCurrentActivity();
                                // Nothing is reloaded when the list is null or there is no live
                                // current activity.
                                if (adList == null || activity == null
                                        || activity.isDestroyed() || activity.isFinishing()) {
                                    return;
                                }
                                // An empty list reloads with a null map rather than an empty one.
                                if (adList.size() == 0) {
                                    PopController.getInstance().reloadConfiguration(ContextHolder.getCurrentActivity(), null, null);
                                    return;
                                }
                                TaskExecutor.execute(() -> buildConfig(adList, configMap));
                            }
                            private static void buildConfig(List<AdInfo> adList, HashMap<String, String> configMap) {
                                // Ads missing a resource id or popup JSON are skipped. Any
                                // exception while building an entry, such as malformed JSON or a
                                // null resource_show_limit, is logged and drops only that ad.
                                for (AdInfo adinfo : adList) {
                                    if (TextUtils.isEmpty(adinfo.res_id)
                                            || TextUtils.isEmpty(adinfo.global_popup_json)) {
                                        continue;
                                    }
                                    try {
                                        JSONObject json = new JSONObject(adinfo.global_popup_json);
                                        // 用资源展示限制覆盖 pop 配置参数
                                        json.putOpt("maxDisplayCount", adinfo.resource_show_limit.resource_max_show_times);
                                        // The minimum interval is multiplied by 3600 before it is
                                        // stored; for example, 2 becomes 7200.
                                        json.putOpt("minDisplayInterval", adinfo.resource_show_limit.resource_min_show_interval * 60 * 60);
                                        // A later ad with the same res_id replaces the earlier
                                        // entry.
                                        configMap.put(adinfo.res_id, json.toString());
                                        Logger.debug("GlobalPopup", adinfo.global_popup_json);
                                    } catch (Exception e) {
                                        Logger.error("GlobalPopup", e.getMessage(), e);
                                    }
                                }
                                // Reads the current activity again here instead of reusing the one
                                // checked in onAdLoaded.
                                PopController.getInstance().reloadConfiguration(ContextHolder.getCurrentActivity(), null, configMap);
                            }
                        });
        serverAdLoader.loadAds();
    }

    private static void registerEventListener() {
        // Only onShow and onClick report anything; errors and banner page changes are ignored.
        IPopLayerCallback callback =
                new IPopLayerCallback() {
                    @Override
                    public void onShow(View view, BaseCell cell, PopLayerItem item) {
                        reportShow(cell, item);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, PopLayerItem item) {
                    }

                    @Override
                    public void onClick(View view, BaseCell cell, PopLayerItem item) {
                        reportClick(cell, item);
                    }

                    @Override
                    public void onBannerPageSelected(View view, BaseCell cell, PopLayerItem item) {

                    }
                };
        PopController.getInstance().setEventListener(callback);
    }

    /**
     * One click can send two events: a click event named from clickStatName, and a close event
     * when the cell's action is dismiss.close or dialog.onDismiss. For example, clickStatName btn
     * with layerType 1 and layerId 5 gives the content [btn]intro_[1]_[5].
     */
    public static void reportClick(BaseCell cell, PopLayerItem item) {
        if (cell == null || item == null) {
            return;
        }
        String clickStatName = cell.optStringParam("clickStatName");
        if (!TextUtils.isEmpty(clickStatName)) {
            String content = "[" + clickStatName + "]intro_[" + item.layerType + "]_[" + item.layerId + "]";
            PromotionReport.reportEvent("click", "recent_page", "all_comp_popup", content);
        }
        String action = cell.optStringParam("action");
        switch (action) {
            case "dismiss.close":
            case "dialog.onDismiss":
                PromotionReport.reportEvent("close", "recent_page", "all_comp_popup", "popup" + "_[" + item.layerType + "]_[" + item.layerId + "]");
                break;
            default:
        }
    }

    /**
     * The name pageShow sends generic popup_[type]_[id] content. Any other non-empty name is sent
     * as the content itself, and an empty name sends nothing.
     */
    public static void reportShow(BaseCell cell, PopLayerItem item) {
        if (cell == null || item == null) {
            return;
        }
        String showStatName = cell.optStringParam("showStatName");
        /**
         * item.layerType 弹窗类型
         */
        if (TextUtils.equals(showStatName, "pageShow")) {
            PromotionReport.reportEvent("show", "recent_page", "all_comp_popup", "popup" + "_[" + item.layerType + "]_[" + item.layerId + "]");
            return;
        }
        if (!TextUtils.isEmpty(showStatName)) {
            PromotionReport.reportEvent("show", "recent_page", "all_comp_popup", showStatName);
        }
    }
}
