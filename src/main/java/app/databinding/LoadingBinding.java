/*
 * Binds the loading layout, which has no binding expressions: the constructor maps the root
 * LinearLayout and the loading_tv TextView, and executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LoadingBinding extends BaseLoadingBinding {
  private static final ViewDataBinding.IncludedLayouts includeInfo =
      null;
  private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
  static {
    // loading_tv goes to slot 1 of the two slots that mapBindings fills; slot 0 is the root.
    viewIdMap.put(cn.norvavio.pdf.document.R.id.loading_tv, 1);
  }
  // views
  private final android.widget.LinearLayout rootLayout;

  private long dirtyFlags = -1L;
  public LoadingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includeInfo, viewIdMap));
  }
  private LoadingBinding(DataBindingComponent bindingComponent, View root,           Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[1]
      );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag this binding uses; any nonzero value makes hasPendingBindings return
      // true.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to assign, a pass just clears the pending flag.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
