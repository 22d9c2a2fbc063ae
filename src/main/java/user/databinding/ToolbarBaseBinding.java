/*
 * Holds the toolbar view shared by layouts built around a toolbar, assigned once from whatever
 * subclass maps it.
 */
package user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarBaseBinding extends ViewDataBinding {
  @NonNull
  public final KSToolbar toolbar;

  protected ToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
