/*
 * Lets a caller implement only the UploadListener events it needs; each default method does
 * nothing.
 */
package callbacks;

import app.cloud5.Identifiable;
import app.cloud5.TextPair;

/**
 * Each default ignores its event, so an anonymous subclass overrides only what it needs.
 */
public interface UploadCallbackAdapter extends UploadListener {
    @Override
    default void onProgress(TextPair pair, int uploadId, int percent) {
    }

    @Override
    default void onFileIdentified(Identifiable identifiable) {
    }

    @Override
    default void onFailed(TextPair pair, int uploadId) {
    }

    @Override
    default void onSuccess(TextPair pair, int uploadId) {
    }
}
