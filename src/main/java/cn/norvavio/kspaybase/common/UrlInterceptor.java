/*
 * Contract for hooks that can give a substitute response for a URL and decide whether loading a
 * file URL is overridden.
 */
package cn.norvavio.kspaybase.common;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public abstract interface UrlInterceptor
{
  public abstract WebResourceResponse shouldInterceptUrl(WebView paramWebView, String paramString);

  public abstract boolean shouldOverrideFileUrl(WebView paramWebView, String paramString);
}
