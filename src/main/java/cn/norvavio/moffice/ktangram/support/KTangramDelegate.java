/*
 * Holds one process-wide implementation of the services the ktangram views need from their host.
 * These cover ad loading and ad events, URL routing and template opening, server-defined popups,
 * event reporting, boolean state checks, and key-value storage and key lookup. The host calls
 * inject with a concrete subclass, and callers then reach it through getInstance.
 */
package cn.norvavio.moffice.ktangram.support;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.ktangram.view.KtAdView;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.Map;

import org.json.JSONObject;

public abstract class KTangramDelegate {
    /**
     * Null until inject is called; each later inject replaces the instance seen by every caller.
     */
    private static KTangramDelegate sInstance;

    public static KTangramDelegate getInstance() {
        // Returns null before injection, so callers that can run early must check for it.
        return sInstance;
    }

    /**
     * 注入实现
     */
    public static void inject(KTangramDelegate instance) {
        sInstance = instance;
    }

    /**
     * The ad result comes back through the listener rather than as a return value, so the call
     * need not block.
     */
    public abstract void requestAd(String uri, int width, int height, boolean isLocal,
                                   KtAdView.KAdLoaderListener listener);

    public abstract void adClick(BaseCell cell, JSONObject extra);

    public abstract void adClose(BaseCell cell, JSONObject extra);

    public abstract void adShow(BaseCell cell, JSONObject extra);

    /**
     * Whether a URL counts as handled is decided entirely by the host implementation.
     */
    public abstract boolean rout(Context context, String url);

    public abstract void openTemplate(Context context, String url);

    /**
     * 路由服务端定义的弹框事件
     */
    public abstract void globalPop(View view, BaseCell cell, JSONObject eventObj, String source);

    /**
     * Takes an event name and string key-value data; how they are sent is left to the host.
     */
    public abstract void report(String event, Map<String, String> data);

    public abstract boolean isSign();

    public abstract boolean isPrivilege();

    public abstract boolean isAIEnable(String key);

    public abstract boolean isAIBeta(String key);

    public abstract boolean isAIBetaEnable(String key);

    /**
     * 获取键值
     */
    public abstract String getSpString(String key, String type, String file);

    /**
     * 设置键值
     */
    public abstract void setSpString(String key, String type, String file);

    /**
     * 获取键值
     */
    public abstract long getSpLong(String key, long type, String file);

    /**
     * 设置键值
     */
    public abstract void setSpLong(String key, long type, String file);

    public abstract String getShopWindowKey(String key, String type, String file);

    /**
     * 动态组装key用于Firebase上报
     */
    public abstract String getFirebaseParamsKey(String preKey, String type, String file);

    /**
     * 获取通用key值
     */
    public abstract String getCommonParamsKey(String type, String file);

    /**
     * 获取服务端key值
     */
    public abstract String getServerParamsKey(String type, String file);

    /**
     * 获取属性key值
     */
    public abstract String getServerAttributeKey(String type, String file);
}
