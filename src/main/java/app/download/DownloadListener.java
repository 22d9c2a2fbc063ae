/*
 * Download lifecycle callbacks: start, progress with file size, success with a path, error code,
 * and finish.
 */
package app.download;

public interface DownloadListener {
	void onProgress(final float progress, final long fileSize);

	void onDownloadFinish();

	void onDownloadSuccess(String downLoadPath);

	void onDownloadStart();

	void onDownloadError(String error_code);
}
