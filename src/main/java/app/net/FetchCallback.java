/*
 * Handles the result of one asynchronous shop-window fetch that FetchTask started. It turns the
 * HTTP outcome into cache writes, an analytics event and a call on the task's ResultCallback. Both
 * paths first turn ShopWindowCache.fetchDuration, which fetchGroupIfStale set to the start time,
 * into an elapsed time. On failure it reports the error and, for a 304, re-saves the cached lists
 * so their download time is renewed. On success it checks the parsed body, then stores the etag,
 * the per-style SKU data, the group's paywall lists, the dynamic styles and the reported IP
 * country.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.context.ContextHolder;
import app.log.JsonUtil;
import app.log.Logger;

import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.StringResponseCallback;

import java.util.List;

class FetchCallback extends StringResponseCallback {

    /**
     * The task supplies the group, trigger timing, extras and callback that both result paths
     * report with.
     */
    final FetchTask task;

    FetchCallback(FetchTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(HttpRequest request, int requestType, int statusCode,
                          Exception exception) {
        // fetchDuration held the start time in milliseconds, so subtracting it from now leaves the
        // elapsed time; for example, a start of 1000 and a now of 1450 gives 450.
        ShopWindowCache.fetchDuration = System.currentTimeMillis() - ShopWindowCache.fetchDuration;
        // A null exception is reported with the fixed message data_error.
        String data_error = exception != null ? exception.getMessage() : "data_error";

        Logger.info(ShopWindowCache.TAG, "load onError:" + ShopWindowCache.fetchDuration + ";" + task.group);

        ShopWindowCache.reportFetchEvent(ShopWindowCache.fetchDuration, statusCode, data_error, String.valueOf(task.triggerTiming), task.group, task.extras);

        // A 304 means the server matched the etag sent in X-If-None-Match and sent no body, so
        // re-saving the cached lists restamps them and they count as fresh for another day.
        if (statusCode == 304) {
            ShopWindowCache.reloadCached(task.group);
        }

        // The callback receives the raw status, and fetchAll's retry callbacks stop on 304.
        if (task.callback != null) {
            task.callback.onFailure(statusCode, exception);
        }
    }

    @Override
    public void onSuccess(HttpRequest request, String response) {
        ShopWindowCache.fetchDuration = System.currentTimeMillis() - ShopWindowCache.fetchDuration;

        Logger.info(ShopWindowCache.TAG, "load onSuccess:" + ShopWindowCache.fetchDuration + ";" + task.group);

        ApiResponse apiResult = JsonUtil.fromJson(response, ApiResponse.class);
        // A body that fails to parse, has a nonzero code or has no data is reported and passed on
        // as code 666 before anything is cached.
        if (apiResult == null || apiResult.code != 0 || apiResult.data == null) {
            ShopWindowCache.reportFetchEvent(ShopWindowCache.fetchDuration, 666, "read json error", String.valueOf(task.triggerTiming), task.group, task.extras);

            if (task.callback != null) {
                task.callback.onFailure(666, null);
            }
            return;
        }
        // An empty list is reported as 777, and the stored etag and the cached lists stay as they
        // were.
        if (apiResult.data.dataList == null || apiResult.data.dataList.size() == 0) {
            ShopWindowCache.reportFetchEvent(ShopWindowCache.fetchDuration, 777, "data list is null", String.valueOf(task.triggerTiming), task.group, task.extras);

            if (task.callback != null) {
                task.callback.onFailure(777, null);
            }
            return;
        }

        // The etag is stored only once the body is accepted, so a rejected body is fetched again
        // next time instead of being answered with 304.
        ShopWindowCache.saveEtag(request, task.group);

        // The style JSON is keyed by list item id, so the save methods can attach it to the
        // PaywallStyle with the same id.
        SparseArray<String> sparseArray = ShopWindowCache.parseSkuStyles(response);
        ShopWindowCache.cacheSkuItems(response);
        // The combined premium group is split into premium and pdf_func lists, while any other
        // group keeps only the items whose windowGroupName matches it.
        if (TextUtils.equals(task.group, ShopWindowCache.getPremiumGroupName())) {
            ShopWindowCache.savePremiumData(apiResult, sparseArray, task.group);
        } else {
            ShopWindowCache.saveNonPremiumData(apiResult, sparseArray, task.group);
        }

        List<ApiResponse.DynamicStyle> dynamicStyles = apiResult.data.dynamicStyles;
        if (dynamicStyles != null && dynamicStyles.size() > 0) {
            ShopWindowCache.saveDynamicStyles(dynamicStyles, task.group);
        }
        ApiResponse.ExtendWrapper wrapper = apiResult.data.params;
        if (wrapper != null) {
            ApiResponse.ExtendParams paramsnfo = wrapper.paramsnfo;
            if (paramsnfo != null && !TextUtils.isEmpty(paramsnfo.ipCountry)) {
                // An empty or missing IP country leaves the stored preference value unchanged.
                ContextHolder.getContext().getSharedPreferences(ShopWindowUtils.extendsParamsKey, Context.MODE_PRIVATE)
                        .edit()
                        .putString(ShopWindowUtils.extendsParamsIpKey, apiResult.data.params.paramsnfo.ipCountry)
                        .apply();
            }
        }

        Logger.info(ShopWindowCache.TAG, "load onSuccess:" + ShopWindowCache.fetchDuration + ";" + task.group);
        // Error code 0 with an empty message marks a successful fetch in the analytics event.
        ShopWindowCache.reportFetchEvent(ShopWindowCache.fetchDuration, 0, "", String.valueOf(task.triggerTiming), task.group, task.extras);

        if (task.callback != null) {
            task.callback.onSuccess(apiResult);
        }
    }

}
