/*
 * Turns a map of key to JSON text into PopLayerItem objects with the injected Gson. It keeps only
 * entries that parse and carry a layer id, a layer type and container content. Each rejected entry
 * is reported through PopStatUtil at the "init" stage under its map key, so one bad entry never
 * stops the rest.
 */
package cn.norvavio.globalpop.usecase;

import android.text.TextUtils;

import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.moffice.ktangram.common.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigTransferUseCase extends ConvertUseCase<Map<String, String>, List<PopLayerItem>> {
    private static final String TAG = "ConfigTransferUseCase";

    private final Gson mGson;

    public ConfigTransferUseCase(Gson gson) {
        mGson = gson;
    }

    @Override
    public List<PopLayerItem> execute(Map<String, String> dataMap) {
        ArrayList<PopLayerItem> resultList = new ArrayList<>();
        // A null or empty map yields an empty, non-null list.
        if (dataMap == null || dataMap.isEmpty()) {
            return resultList;
        }
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                String jsonString = entry.getValue();
                // Gson returns null for null or empty text, so the field check below then throws
                // and the entry is reported with 1001 in the catch.
                PopLayerItem item = mGson.fromJson(jsonString, PopLayerItem.class);
                // An item missing any of the three required strings is reported with 1002 and
                // skipped.
                if (TextUtils.isEmpty(item.layerId) || TextUtils.isEmpty(item.layerType) || TextUtils.isEmpty(item.containerContent)) {
                    PopStatUtil.stat("init", entry.getKey(), 1002, "missing filed");
                    continue;
                }
                if (DebugLog.ENABLE) {
                    DebugLog.d(TAG, "fromJson: key = " + entry.getKey() + ", usageForAI = " + item.usageForAI);
                }
                resultList.add(item);
            } catch (Exception e) {
                if (DebugLog.ENABLE) {
                    DebugLog.e(TAG, "json parse exception", e);
                }
                PopStatUtil.stat("init", entry.getKey(), 1001, e.getLocalizedMessage());
            }
        }
        return resultList;
    }
}
