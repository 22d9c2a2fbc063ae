/*
 * Lists the events of one upload: begin with the total length, progress as bytes read against that
 * length, cancel, error with a code and HTTP status, and success carrying the twNuiid string. It
 * extends Retryable and restates onRetryBackground.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.UploadFileRequest;

public interface UploadCallback extends Retryable {

  @Override
  int onRetryBackground(BaseHttpRequest request, int errCode, int httpStatus, Exception e);

  /**
   * 当前上传操作的开始回调
   */
  void onBegin(UploadFileRequest request, long allLength);

  /**
   * 上传操作取消
   */
  void onCancel(UploadFileRequest request);

  /**
   * 进度
   */
  void onProgressUpdate(UploadFileRequest request, long allRead, long allLength);

  /**
   * 错误回调
   */
  void onError(UploadFileRequest request, int errCode, int httpStatus, Exception e);

  /**
   * 成功回调
   */
  void onSuccess(UploadFileRequest request, String twNuiid);
}
