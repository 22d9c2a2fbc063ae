/*
 * Binds a LinearLayout holding a toolbar above a WebView. It resolves both by id into the base
 * class, tags the root and marks the binding dirty. A rebind only clears that flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class ToolbarWebBinding extends ToolbarWebBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * The toolbar and the web view take slots 1 and 2 and the root takes slot 0, hence 3 slots in
   * the public constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.webview, 2);
  }

  // views
  private final LinearLayout rootLayout;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public ToolbarWebBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ToolbarWebBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]
        , (android.webkit.WebView) bindings[2]
        );
    // The root stays private because the base exposes only the toolbar and the web view. Clearing
    // its tag comes before setRootTag ties it to this binding.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
