/*
 * Connects the Tangram-driven dynamic views to app services. Each override answers one request
 * from the view layer by forwarding it to preferences, sign-in and membership checks, ARouter
 * navigation, the pop-layer renderer, analytics, remote config or operation parameters. Ad
 * requests are answered at once with an empty list, the ad callbacks do nothing, and the AI
 * queries answer false.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.globalpop.PopController;
import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.bean.RenderProps;
import cn.norvavio.moffice.ktangram.common.KTangramLocalParams;
import cn.norvavio.moffice.ktangram.support.KTangramDelegate;
import cn.norvavio.moffice.ktangram.view.KtAdView;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.tmall.wireless.tangram.structure.BaseCell;

import analytics.Analytics;
import app.context.ContextHolder;
import app.operation.EnOperationParam;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's hooks for the dynamic (Tangram) views: key-value storage in the app's preference files, the user's
 * sign-in and membership, routing by ARouter path, server-defined pop layers through PopController, reports as
 * analytics events and the operation / remote config parameters. Ads load none.
 */
public class TangramAdapter extends KTangramDelegate {

    @Override
    public void requestAd(String uri, int width, int height, boolean isLocal, KtAdView.KAdLoaderListener listener) {
        // Completes each request immediately with no ads, so the listener is called back on every
        // request.
        listener.onAdLoaded(new ArrayList<>(), false);
    }

    @Override
    public void adClick(BaseCell cell, JSONObject extra) {
    }

    @Override
    public void adClose(BaseCell cell, JSONObject extra) {
    }

    @Override
    public void adShow(BaseCell cell, JSONObject extra) {
    }

    @Override
    public boolean rout(Context context, String url) {
        // Only paths starting with "/" are handled: "/main/home" is built and navigated to, while
        // an empty string or a plain word such as "home" returns false without navigating.
        if (TextUtils.isEmpty(url) || !url.startsWith("/")) {
            return false;
        }
        ARouter.getInstance().build(url).navigation(context);
        return true;
    }

    @Override
    public void openTemplate(Context context, String url) {
        // Templates open through the same route check; the result is dropped, so a url that is not
        // a path does nothing.
        rout(context, url);
    }

    @Override
    public void globalPop(View view, BaseCell cell, JSONObject eventObj, String source) {
        if (eventObj == null) {
            return;
        }
        // Prefers the activity hosting the view and falls back to the current activity when the
        // view is null or its context is not an Activity.
        Activity activity = view != null && view.getContext() instanceof Activity
                ? (Activity) view.getContext() : ContextHolder.getCurrentActivity();
        // The event JSON is turned back into text and parsed by Gson into the pop-layer item that
        // the renderer takes.
        PopLayerItem item = new Gson().fromJson(eventObj.toString(), PopLayerItem.class);
        PopController.getInstance().getRenderEngine().render(activity, null, view, new RenderProps(view, item));
    }

    @Override
    public void report(String event, Map<String, String> data) {
        Bundle params = new Bundle();
        // A null map sends the event with an empty bundle; every value is stored as a string.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        Analytics.trackEvent(event, params);
    }

    @Override
    public boolean isSign() {
        return LoginHelper.isLoggedIn();
    }

    @Override
    public boolean isPrivilege() {
        return EditorPayUtil.isVip();
    }

    /** This version has no AI features. */
    @Override
    public boolean isAIEnable(String key) {
        return false;
    }

    @Override
    public boolean isAIBeta(String key) {
        return false;
    }

    @Override
    public boolean isAIBetaEnable(String key) {
        return false;
    }

    @Override
    public String getSpString(String key, String defValue, String file) {
        return PersistenceHelper.getPreferences(ContextHolder.getContext(), file).getString(key, defValue);
    }

    @Override
    public void setSpString(String key, String value, String file) {
        PersistenceHelper.saveString(ContextHolder.getContext(), key, value, file);
    }

    @Override
    public long getSpLong(String key, long defValue, String file) {
        return PersistenceHelper.getLongFromSp(ContextHolder.getContext(), key, defValue, file);
    }

    @Override
    public void setSpLong(String key, long value, String file) {
        PersistenceHelper.putLongToSp(ContextHolder.getContext(), key, value, file);
    }

    /** A shop window's local parameter (the item under key, its field name), as the shop page put it. */
    @Override
    public String getShopWindowKey(String key, String name, String shopWindowId) {
        Object value = KTangramLocalParams.get(key, name, shopWindowId);
        // A missing value becomes an empty string; any other object is turned into text with
        // String.valueOf.
        return value == null ? "" : String.valueOf(value);
    }

    /** The field of a remote config value that holds a JSON object; "" when either is missing. */
    @Override
    public String getFirebaseParamsKey(String preKey, String type, String file) {
        // Reads the remote string under preKey as a JSON object and returns its type field. A
        // value that is empty or not JSON throws and yields "", and a missing field also gives ""
        // through optString.
        try {
            return new JSONObject(FirebaseRemoteConfig.getInstance().getString(preKey)).optString(type);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getCommonParamsKey(String funcName, String key) {
        // The common, server and attribute lookups all read the same operation parameter by
        // function name and key.
        return EnOperationParam.getInstance().getExtraValue(funcName, key);
    }

    @Override
    public String getServerParamsKey(String funcName, String key) {
        return EnOperationParam.getInstance().getExtraValue(funcName, key);
    }

    @Override
    public String getServerAttributeKey(String funcName, String key) {
        return EnOperationParam.getInstance().getExtraValue(funcName, key);
    }
}
