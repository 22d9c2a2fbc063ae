package com.mopub.network.dns;

/**
 * Outcome of ILocalConfigProxy.save: the store's new timestamp, and whether another writer had
 * changed the store since it was last read.
 */
public class SaveResult {
    public long lastModifiedTime;
    public boolean changedByOther;

    public SaveResult(long lastModifiedTime, boolean changedByOther) {
        this.lastModifiedTime = lastModifiedTime;
        this.changedByOther = changedByOther;
    }
}
