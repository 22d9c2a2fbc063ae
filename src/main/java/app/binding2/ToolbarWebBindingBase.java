/*
 * Exposes the toolbar and the WebView of a web page layout as public final fields, set once by the
 * subclass constructor and read directly by callers.
 */
package app.binding2;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarWebBindingBase extends ViewDataBinding {
  public final KSToolbar toolbar;

  public final WebView webview;

  protected ToolbarWebBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      KSToolbar toolbar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webview = webview;
  }
}
