/*
 * Loads the saved login info once, when the singleton is first built, from the
 * "/user_login_config" file under the storage root. saveLoginInfo updates the in-memory copy and
 * rewrites the file as Gson JSON, and clear drops both. getLoginInfo reads only memory, so changes
 * made to the file by other means after construction are not picked up.
 */
package app.login2;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import app.log.FileUtils;
import app.log.JsonUtil;

import storage3.OfficePathManager;

import user.UserInfo;

// Keeps the logged-in user's info, persisted as JSON in the config directory.
public class LoginStore {
    private UserInfo loginInfo;
    private final String configPath = "/user_login_config";

    /**
     * loginInfo stays null when readFromFile returns null.
     */
    private LoginStore() {
        if (loginInfo == null) {
            synchronized (LoginStore.class) {
                String configFilePath = ensureConfigPath();
                UserInfo parsed = JsonUtil.readFromFile(configFilePath, UserInfo.class);
                if (parsed != null) {
                    loginInfo = parsed;
                }
            }
        }
    }

    public void clear() {
        loginInfo = null;
        deleteConfigFile();
    }

    private boolean deleteConfigFile() {
        return FileUtils.deleteFile(OfficePathManager.getInstance().getConfig().getStorageRoot() + configPath);
    }

    public static LoginStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the storage root and an empty config file when they are missing and returns the
     * file's absolute path, or "" when creating the file fails.
     */
    private String ensureConfigPath() {
        File configDir = new File(OfficePathManager.getInstance().getConfig().getStorageRoot());
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        File configFile = new File(configDir.getAbsolutePath() + configPath);
        if (!configFile.exists()) {
            try {
                FileUtils.createFile(configFile.getAbsolutePath(), false);
                return configFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return configFile.getAbsolutePath();
    }

    public UserInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * A null argument is ignored, so clear is the only way to drop the stored info.
     */
    public void saveLoginInfo(UserInfo info) {
        if (info != null) {
            loginInfo = info;
            FileUtils.writeString(ensureConfigPath(), new Gson().toJson(info));
        }
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, and does so
     * thread-safely.
     */
    private static final class InstanceHolder {
        private static final LoginStore INSTANCE = new LoginStore();
    }
}
