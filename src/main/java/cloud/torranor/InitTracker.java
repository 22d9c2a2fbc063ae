/*
 * Writes one shared marker key into a store once a remote fetch answers, so a later start that
 * finds the key skips that fetch. PelviBexManager.init chains trackDebugInit, trackConfigInit and
 * complete on a new instance, and each tracker checks and writes the same key in the store it is
 * given.
 */
package cloud.torranor;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.pelvibex.datamodel.InitializationModel;

final class InitTracker {

    /**
     * This string is both the key and the stored value, because only whether the key is present
     * (containsKey) is ever checked.
     */
    private final String initKey = "_initialization_time";

    /**
     * 调试模式上报判定字段
     */
    InitTracker trackDebugInit(@NonNull PelviBexStorage storage) {
        if (!storage.containsKey(initKey)) {
            // The marker is written only when the callback runs, so until then another call here
            // starts another fetch.
            PelviBexManager.getInstance().fetchValue("debug", "debug", key -> markDebugInitialized(storage, key));
        }
        return this;
    }

    /**
     * 在线参数上报判定字段
     */
    InitTracker trackConfigInit(@NonNull PelviBexStorage storage2) {
        if (!storage2.containsKey(initKey)) {
            PelviBexManager.getInstance().fetchOnlineConfig(InitializationModel.class, success -> markConfigInitialized(storage2, success));
        }
        return this;
    }

    private void markConfigInitialized(PelviBexStorage storage2, InitializationModel success) {
        storage2.putValue(initKey, initKey);
    }

    private void markDebugInitialized(PelviBexStorage storage, String key) {
        //使用共用的key,防止重复上报
        storage.putValue(initKey, initKey);
    }

    void complete() {
    }
}
