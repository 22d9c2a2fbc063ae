/*
 * Supplies a DownloadCallback that does nothing, so callers can override only the download events
 * they care about. All methods ignore their arguments except onRetryBackground, which returns the
 * HTTP status it was given.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.DownloadFileRequest;

public class DefaultDownloadCallback implements DownloadCallback {

  @Override
  public void onError(DownloadFileRequest request, int errCode, int httpStatus, Exception e) {
  }

  @Override
  public void onBegin(DownloadFileRequest request, long fileLength) {

  }

  @Override
  public void onCancel(DownloadFileRequest request) {

  }

  @Override
  public void onProgressUpdate(DownloadFileRequest request, long allRead, long fileLength) {

  }

  @Override
  public void onSuccess(DownloadFileRequest request, IDownloadResponse downloadResponse,
      String accessUrl, String md5) {

  }

  @Override
  public int onRetryBackground(BaseHttpRequest request, int errCode, int httpStatus, Exception e) {
    // Echoes httpStatus back, unlike DefaultUploadCallback and DefaultResponseCallback, whose
    // onRetryBackground returns 0.
    return httpStatus;
  }

  @Override
  public void onPause(DownloadFileRequest request) {

  }

  @Override
  public void onResume(DownloadFileRequest request, long allRead) {
  }

  @Override
  public void onRepeatRequest(DownloadFileRequest request, String repeatKey) {

  }
}
