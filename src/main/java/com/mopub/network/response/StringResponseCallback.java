/*
 * Converts each response body to text through IHttpResponse.stringSafe and ignores every other
 * event. onRetryBackground echoes its state argument.
 */
package com.mopub.network.response;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;

public class StringResponseCallback implements ResponseCallback<String> {
  @Override
  public int onRetryBackground(BaseHttpRequest request, int code, int state, Exception e) {
    // Returns state unchanged, as DefaultDownloadCallback does, not the 0 that
    // DefaultResponseCallback returns.
    return state;
  }

  @Override
  public void onFailure(HttpRequest request, int code, int state, Exception e) {

  }

  @Override
  public String onConvertBackground(final HttpRequest request, final IHttpResponse response) {
    String string;
    string = response.stringSafe();

    return string;
  }

  @Override
  public void onCancel(HttpRequest request) {
  }


  @Override
  public void onSuccess(HttpRequest request, String resp) {
  }

}
