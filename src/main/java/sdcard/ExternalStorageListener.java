package sdcard;

/** Told by ExternalBroadcastManager when removable storage is removed or unmounted. */
public interface ExternalStorageListener {
    void onStorageRemoved();
}
