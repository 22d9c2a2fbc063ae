package cloud.zendezo;

import java.io.File;

/**
 * onProgress runs on the worker thread; completion and errors arrive on the main thread.
 */
public interface DownloadListener {
	/**
	 * @param byteReceived amount received so far, in kilobytes
	 */
	void onProgress(long byteReceived);

	void onComplete(File file);

	void onError(Exception e);
}
