/*
 * Stores cached shop-window server responses as JSON files under the OfficePathManager base
 * directory and reads them back. Dynamic-style entries go to one of two fixed files, chosen by
 * whether the guide group equals ShopWindowCache.getGuideGroupName(). Pay entries go to a file
 * named by the caller's func string. A read returns an entry only when its style list has at least
 * one element.
 */
package app.net;

import android.text.TextUtils;

import java.util.List;

import app.log.JsonUtil;
import storage3.OfficePathManager;

public class ShopWindowDataStore {

    private final String dynamicJsonPath;
    private final String premiumGuideDynamicJsonPath;

    /**
     * Both dynamic paths are fixed here, so a later change of base directory does not reach them,
     * while the pay methods look the directory up on each call; names are appended with no
     * separator added.
     */
    public ShopWindowDataStore() {
        String dirPath = OfficePathManager.getInstance().getConfig().getBaseDir();
        dynamicJsonPath = dirPath + "shop_window_dynamic_json";
        premiumGuideDynamicJsonPath = dirPath + "shop_window_premium_guide_dynamic_json";
    }

    /**
     * 读取 动态样式 缓存数据
     */
    public ShopWindowCache.DynamicCacheEntry getDynamicServerData(String guideGroup) {
        ShopWindowCache.DynamicCacheEntry entry;
        // TextUtils.equals treats two nulls as equal, so a null guideGroup picks the guide file
        // when the cache's group name is also null.
        if (TextUtils.equals(guideGroup, ShopWindowCache.getGuideGroupName())) {
            entry = JsonUtil.readFromFile(premiumGuideDynamicJsonPath, ShopWindowCache.DynamicCacheEntry.class);
        } else {
            entry = JsonUtil.readFromFile(dynamicJsonPath, ShopWindowCache.DynamicCacheEntry.class);
        }

        // A null read and an entry with a null or empty list both return null, so callers cannot
        // tell a missing cache from an empty one.
        if (entry != null) {
            List<ApiResponse.DynamicStyle> dynamicServerData = entry.dynamicServerData;
            if (dynamicServerData != null && dynamicServerData.size() > 0) {
                return entry;
            }
        }

        return null;
    }

    /**
     * 读取缓存的服务器数据
     */
    public ShopWindowCache.PayCacheEntry getServerData(String func) {
        // func is the file name itself, so it must equal the func passed to saveServerData for the
        // same data to be found.
        String payJsonPath = OfficePathManager.getInstance().getConfig().getBaseDir() + func;
        ShopWindowCache.PayCacheEntry entry = JsonUtil.readFromFile(payJsonPath, ShopWindowCache.PayCacheEntry.class);
        if (entry != null) {
            List<ApiResponse.PaywallStyle> serverData = entry.serverData;
            if (serverData != null && serverData.size() > 0) {
                return entry;
            }
        }

        return null;
    }

    /**
     * 保存 动态样式 数据
     */
    public void saveDynamicServerData(ShopWindowCache.DynamicCacheEntry entry, String guideGrounpName) {
        // Uses the same group test as getDynamicServerData, so a save and a later read with the
        // same name hit the same file.
        if (TextUtils.equals(guideGrounpName, ShopWindowCache.getGuideGroupName())) {
            JsonUtil.saveToFile(entry, premiumGuideDynamicJsonPath);
        } else {
            JsonUtil.saveToFile(entry, dynamicJsonPath);
        }
    }

    /**
     * 保存服务器数据
     */
    public void saveServerData(ShopWindowCache.PayCacheEntry entry, String func) {
        String payJsonPath = OfficePathManager.getInstance().getConfig().getBaseDir() + func;
        JsonUtil.saveToFile(entry, payJsonPath);
    }
}
