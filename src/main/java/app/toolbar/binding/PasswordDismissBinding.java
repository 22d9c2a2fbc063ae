/*
 * Binds a password-dismiss layout with a RelativeLayout root, a close icon and a message text
 * found by id. The public constructor maps them into a three-slot array, and the private one hands
 * slots 1 and 2 to the base and then marks the binding dirty. Nothing is bound, so executeBindings
 * only clears the dirty flag.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import cn.norvavio.pdf.viewer.R;

public class PasswordDismissBinding extends PasswordDismissBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * R.id.iv_password_dismiss_close fills slot 1 and R.id.tv_password_dismiss_msg fills slot 2,
   * matching the casts in the private constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_password_dismiss_close, 1);
    sViewsWithIds.put(R.id.tv_password_dismiss_msg, 2);
  }

  private long mDirtyFlags = -1;

  private final RelativeLayout rootLayout;

  public PasswordDismissBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0;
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

  /**
   * Setting bit 1 and requesting a rebind makes hasPendingBindings true until the next
   * executeBindings.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private PasswordDismissBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (KSRippleImageView) bindings[1], (TextView) bindings[2]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }
}
