/*
 * Lazily created, process-wide holder of the user profile, read once from a JSON file in the
 * configured user config directory. The directory and an empty file are created first if missing.
 * The loaded value is not reloaded afterwards.
 */
package userinfo;

import java.io.File;
import java.io.IOException;

import app.log.FileUtils;
import app.log.JsonUtil;
import storage3.OfficePathManager;

public class UserConfigCache {

    private final String configFileName = "/user_config";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserConfigCache instance;

    private UserInfoData userInfo;

    private UserConfigCache() {
        if (userInfo == null) {
            synchronized (UserConfigCache.class) {
                UserInfoData userInfoTem = JsonUtil.readJson(getConfigFilePath(), UserInfoData.class);
                // When readJson returns null, userInfo stays null, so getUserInfo can return null.
                if (userInfoTem != null) {
                    userInfo = userInfoTem;
                }
            }
        }
    }

    public static UserConfigCache getInstance() {

        if (instance == null) {
            synchronized (UserConfigCache.class) {
                if (instance == null) {
                    instance = new UserConfigCache();
                }
            }
        }
        return instance;
    }

    private String getConfigFilePath() {
        File file = new File(OfficePathManager.getInstance().getConfig().getUserConfigDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file.getAbsolutePath() + configFileName);
        if (!file2.exists()) {
            try {
                FileUtils.createFile(file2.getAbsolutePath(), false);
                return file2.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be created, an empty path is returned instead of an
                // exception.
                return "";
            }
        }
        return file2.getAbsolutePath();
    }

    public UserInfoData getUserInfo() {
        return userInfo;
    }
}
