/*
 * Supplies a ResponseCallback that does nothing, to be extended for the events of interest.
 * onRetryBackground returns 0 and onConvertBackground returns null.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;

public class DefaultResponseCallback<T> implements ResponseCallback<T> {
  @Override
  public int onRetryBackground(BaseHttpRequest request, int code, int state, Exception e) {
    return 0;
  }

  @Override
  public void onFailure(HttpRequest request, int code, int state, Exception e) {

  }

  @Override
  public T onConvertBackground(final HttpRequest request, final IHttpResponse response) {
    // Null unless overridden, so a subclass that needs a parsed body must supply its own
    // conversion here.
    return null;
  }

  @Override
  public void onCancel(HttpRequest request) {

  }


  @Override
  public void onSuccess(HttpRequest request, T resp) {
  }
}
