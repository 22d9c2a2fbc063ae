/*
 * Data-binding class for a dialog layout with a banner image, a text view, and go-to and cancel
 * buttons inside a ConstraintLayout root. The public constructor maps the root's views into an
 * array, and the private one hands the four child views to BaseDialogBinding by index.
 * invalidateAll marks the binding dirty and requests a rebind. The binding has no variables, so
 * executeBindings only clears the dirty flag.
 */
package ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.business.editor.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;

public class DialogBinding extends BaseDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view IDs to slots in the array that mapBindings fills. Slot 0 is the root layout, so the
   * children use slots 1 to 4.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.banner, 1);
    sViewsWithIds.put(R.id.text, 2);
    sViewsWithIds.put(R.id.btn_goto, 3);
    sViewsWithIds.put(R.id.btn_cancel, 4);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Starts at -1, then the constructor's invalidateAll sets it to 1. A value of 0 means no binding
   * is pending.
   */
  private long mDirtyFlags = -1L;

  public DialogBinding(DataBindingComponent bindingComponent, View root) {
    // 5 is the slot count: the root plus the four IDs above.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The indices must match sViewsWithIds: 1 banner, 4 cancel button, 3 go-to button, 2 text.
    super(bindingComponent, root, 0, (ImageView) bindings[1]
        , (KSRippleTextView) bindings[4]
        , (KSRippleTextView) bindings[3]
        , (TextView) bindings[2]
    );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int bindingComponentIndex) {
    // No observable fields are bound, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Synchronized with hasPendingBindings and invalidateAll, which read and write the same flag.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
