/*
 * Binds the decrypt dialog layout to its views: a RelativeLayout root and five views found by id.
 * Construction maps them into a six-slot array and reorders them for the base constructor. No
 * values are bound, so rebinding only clears the dirty flag.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.R;

public class DecryptDialogBinding extends DecryptDialogBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots follow these entries, not the base field order. R.id.cancel is slot 4 and R.id.confirm
   * is slot 5, and the private constructor passes them first, as tvCancel and tvConfirm.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.decrypt_content, 1);
    sViewsWithIds.put(R.id.inputPassword, 2);
    sViewsWithIds.put(R.id.reader_icon, 3);
    sViewsWithIds.put(R.id.cancel, 4);
    sViewsWithIds.put(R.id.confirm, 5);
  }

  private long mDirtyFlags = -1;
  private final RelativeLayout rootLayout;

  public DecryptDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from invalidateAll until the next executeBindings sets the flag back to 0.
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

  /**
   * Called only from the public constructor, after mapBindings has filled the array.
   */
  private DecryptDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[5],
        (TextView) bindings[1], (AppCompatEditText) bindings[2], (KSRippleImageView) bindings[3]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }
}
