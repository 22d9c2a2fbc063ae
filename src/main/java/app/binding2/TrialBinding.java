/*
 * Binds a FrameLayout with two text views onto the shared two-text base class, so any code written
 * against that base can use this layout too. The constructor resolves the views, tags the root and
 * marks the binding dirty, and executeBindings only clears the flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class TrialBinding extends TwoTextBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Slot 1 holds the content text and slot 2 the confirm text, with the root in slot 0, for 3
   * slots in total.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_free_trail_content, 1);
    sViewsWithIds.put(R.id.tv_confirm, 2);
  }

  // views
  private final FrameLayout rootLayout;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public TrialBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TrialBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes the confirm text first, so slot 2 is passed before slot 1.
    // Swapping them would silently exchange the two fields, since both casts are TextView.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // The root stays private because the base has no root field. Its tag is cleared before this
    // binding is registered on it.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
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
