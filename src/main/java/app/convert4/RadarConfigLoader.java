/*
 * Reads the cached radar server data and, when it is switched on, turns its extras into a config
 * made of existing directory entries plus a tips type. loadConfig returns null unless at least one
 * listed path exists under external storage.
 */
package app.convert4;

import android.os.Environment;
import android.text.TextUtils;

import app.cloud.DirectoryInfo;
import app.log.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarConfigLoader {

    public static class RadarConfig {
        public DirectoryInfo[] paths;
        public String tipsType;
    }

    public static RadarConfig loadConfig() {
        ServerDataManager.ServerData data = ServerDataManager.fetchServerData(FallbackDelegate.getRadarSourceKey());
        // Requires a status of exactly on; any other status, missing data or missing extras turns
        // the feature off.
        if (data == null || !"on".equals(data.status) || data.extras == null) return null;
        RadarConfig config = new RadarConfig();
        for (int i = 0; i < data.extras.size(); i++) {
            ServerDataManager.ExtraEntry entry = data.extras.get(i);
            // Keys match case-insensitively, and a repeated key overwrites the earlier value.
            if ("paths".equalsIgnoreCase(entry.key)) config.paths = parsePaths(entry.value);
            else if ("tipsType".equalsIgnoreCase(entry.key)) config.tipsType = entry.value;
        }
        return config.paths != null ? config : null;
    }

    // Entries look like name#icon#path and are separated by full-width semicolons;
    // only entries whose path exists on external storage are kept.
    private static DirectoryInfo[] parsePaths(String value) {
        if (TextUtils.isEmpty(value)) return null;
        // ASCII semicolons are converted first, so either separator splits entries.
        if (value.contains(";")) {
            value = value.replace(";", "；");
        }
        String[] parts = value.split("；");
        if (parts.length < 1) return null;
        List<DirectoryInfo> list = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            String[] subParts = parts[i].split("#");
            // An entry must have exactly three #-separated fields, so an extra # anywhere drops
            // it.
            if (subParts != null && subParts.length == 3) {
                String name = subParts[0];
                String icon = subParts[1];
                String path = subParts[2];
                // The path is appended to the storage root without a separator, so it needs its
                // own leading slash; for example, Docs#ic#/Documents checks the root plus
                // /Documents.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(icon) && !TextUtils.isEmpty(path) && FileUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + path)) {
                    list.add(new DirectoryInfo(name, icon, path));
                }
            }
        }
        if (list.isEmpty()) return null;
        DirectoryInfo[] result = new DirectoryInfo[list.size()];
        list.toArray(result);
        return result;
    }
}
