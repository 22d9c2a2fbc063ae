/*
 * Lists the events of one file download: begin with the file length, progress, pause, resume,
 * cancel, error, success with the address and md5, and a repeated-request notice. It extends
 * Retryable and restates onRetryBackground. Implementations receive the request for each event, so
 * one callback instance can tell several downloads apart.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.DownloadFileRequest;

public interface DownloadCallback extends Retryable {
  void onBegin(DownloadFileRequest request, long fileLength);

  void onCancel(DownloadFileRequest downloadFileRequest);

  /**
   * 正在下载中的回调
   * @param readSize 目前已经读取的字节数
   * @param length 文件总字节数
   */
  void onProgressUpdate(DownloadFileRequest request, long readSize, long length);

  /**
   * 错误回调
   */
  void onError(DownloadFileRequest request, int errCode, int httpStatusCode, Exception e);

  /**
   * 下载成功回调
   */
  void onSuccess(DownloadFileRequest request, IDownloadResponse response,String httpAddress, String md5);

  /**
   * 暂停回调
   */
  void onPause(DownloadFileRequest request);

  /**
   * 恢复回调
   */
  void onResume(DownloadFileRequest request, long otherByte);

  /**
   * 重试回调
   */
  @Override
  int onRetryBackground(BaseHttpRequest request, int errorCode, int whichTime, Exception e);

  /**
   * 重复请求的回调
   */
  void onRepeatRequest(DownloadFileRequest request, String startPoint);
}
