/*
 * Binds a profile card whose ConstraintLayout root and seven child views are resolved by id and
 * handed to the base class. The constructor tags the root and marks the binding dirty.
 * executeBindings has nothing to apply, so it only clears the flag, which ends the pending state
 * reported by hasPendingBindings.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class ProfileBinding extends ProfileBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Seven ids fill slots 1 to 7 and the root fills slot 0, giving the count 8 used in the public
   * constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_head, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.ll_start, 3);
    sViewsWithIds.put(R.id.tv_job, 4);
    sViewsWithIds.put(R.id.tv_content, 5);
    sViewsWithIds.put(R.id.tv_tag_1, 6);
    sViewsWithIds.put(R.id.tv_tag_2, 7);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public ProfileBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ProfileBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Unlike the bindings that keep a private root, here slot 0 is passed to the base as
    // rootLayout. The arguments follow the base constructor's order, so, for example, slot 5 comes
    // before slot 4.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        );
    // rootLayout comes from the base class, so it is already assigned here. Its tag is cleared
    // before setRootTag links the root view to this binding.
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
