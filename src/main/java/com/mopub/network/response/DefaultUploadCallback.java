/*
 * Supplies an UploadCallback that does nothing, so subclasses override only the upload events they
 * handle. onRetryBackground returns 0 whatever the error code or status, unlike
 * DefaultDownloadCallback, which echoes the status.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.UploadFileRequest;

public class DefaultUploadCallback implements UploadCallback {
  @Override
  public int onRetryBackground(BaseHttpRequest request, int errCode, int httpStatus,
      Exception e) {
    return 0;
  }

  @Override
  public void onError(UploadFileRequest request, int errCode, int httpStatus, Exception e) {

  }

  @Override
  public void onBegin(UploadFileRequest request, long fileLength) {

  }

  @Override
  public void onCancel(UploadFileRequest request) {

  }

  @Override
  public void onProgressUpdate(UploadFileRequest request, long allRead, long fileLength) {

  }

  @Override
  public void onSuccess(UploadFileRequest request, String twNuiid) {

  }
}
