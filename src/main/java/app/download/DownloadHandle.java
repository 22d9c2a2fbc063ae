/*
 * Handle for a started download; cancel() is the only operation it offers.
 */
package app.download;

public interface DownloadHandle {
	void cancel();
}
