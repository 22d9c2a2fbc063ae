/*
 * Binds a preview step retain layout that holds four AppCompatTextViews under a ConstraintLayout
 * root, with no binding expressions. The id map puts the title, content, convert and exit views in
 * slots 1 to 4. The constructor hands them to BasePreviewStepBinding, and executeBindings only
 * clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;
import databinding.BasePreviewStepBinding;

public class PreviewStepRetainBinding extends BasePreviewStepBinding {
  private static final ViewDataBinding.IncludedLayouts includeInfo =
      null;
  private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
  static {
    viewIdMap.put(R.id.preview_step_retain_title_tv, 1);
    viewIdMap.put(R.id.preview_step_retain_content_tv, 2);
    viewIdMap.put(R.id.preview_step_retain_convert_tv, 3);
    viewIdMap.put(R.id.preview_step_retain_exit_tv, 4);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;
  public PreviewStepRetainBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: 0 is the root, and 1 to 4 come from the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includeInfo, viewIdMap));
  }
  private PreviewStepRetainBinding(DataBindingComponent bindingComponent, View root,           Object[] bindings) {
    // The order is content, convert, exit, then title, that is slots 2, 3, 4 and 1, matching the
    // base constructor's parameters.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is the one dirty bit; the rebind requested after it runs a pass that only resets it.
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
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
