/*
 * Receives a save's start, progress, result path, cancellation or error code.
 */
package app.pdf.export;

public interface ExportListener {
    void onSuccess(String path);

    void onSaveAsSuccess(String path);

    void onCancelled();

    void onError(int errorCode);

    void onBegin();

    void onProgress(int progress);
}
