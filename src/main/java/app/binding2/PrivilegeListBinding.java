/*
 * Binds a LinearLayout holding a recycler view and a text view, resolved by id into the base class
 * fields. With no variables to bind, a rebind only clears the dirty flag that the constructor
 * sets.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class PrivilegeListBinding extends PrivilegeListBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Ids take slots 1 and 2 and the root takes slot 0, which is why mapBindings is asked for 3
   * slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rv_member_privilege, 1);
    sViewsWithIds.put(R.id.tv_price_explanation, 2);
  }

  // views
  private final LinearLayout rootLayout;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public PrivilegeListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PrivilegeListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.support.v7.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // The root is kept in a private field here because the base class does not expose it, and its
    // tag is cleared before setRootTag registers this binding on the view.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until the first
    // executeBindings.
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
