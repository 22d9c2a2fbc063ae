package sdcard;

/** Told when removable storage goes away (see ExternalBroadcastManager). */
public interface ExternalStorageListener {
    void onStorageRemoved();
}
