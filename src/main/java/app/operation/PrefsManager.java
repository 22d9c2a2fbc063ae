/*
 * Returns the preference store. SP is the only type and maps to SharedPrefStore.getInstance(); an
 * unmatched type would yield null.
 */
package app.operation;

public class PrefsManager {
    public enum StorageType {SP}

    public static PrefsStore getDefault() {
        return getStore(StorageType.SP);
    }

    public static PrefsStore getStore(StorageType type) {
        PrefsStore prefsStore = null;
        switch (type) {
            case SP: {
                prefsStore = SharedPrefStore.getInstance();
                break;
            }
            default:
                break;
        }
        return prefsStore;
    }
}
