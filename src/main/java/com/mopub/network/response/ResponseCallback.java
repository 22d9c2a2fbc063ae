/*
 * Receives the outcome of an HttpRequest. onConvertBackground turns the raw response into a T,
 * which is the type onSuccess takes; failure, cancel and retry have their own hooks.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;

public interface ResponseCallback<T> extends Retryable {
  /**
   * 错误回调
   */
  void onFailure(HttpRequest request, int respCode, int httpStatus, Exception e);
  /**
   * 子线程接口
   */
  T onConvertBackground(HttpRequest httpRequest, IHttpResponse httpResponse);

  /**
   * 重试回调
   */
  @Override
  int onRetryBackground(BaseHttpRequest request, int errorCode, int whichTime, Exception e);

  void onCancel(HttpRequest request);

  /**
   * 请求完成
   */
  void onSuccess(HttpRequest request, T objResp);
}
