/*
 * Holds resolveStorageInfo's result: an external flag and a working directory path.
 */
package app.storage;

public class StoragePathInfo {
    public boolean isExternal;
    public String path = "";
}
