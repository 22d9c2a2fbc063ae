/*
 * Binds a price layout by resolving eight views into the base class fields: seven through the id
 * table, plus the root in slot 0. It keeps no variables, so its rebind work is only clearing a
 * dirty flag that the constructor sets through invalidateAll.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class PriceBinding extends PriceBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 7 follow the ids, and mapBindings is given 8 so that slot 0 stays free for the
   * root. Adding a view needs a new entry, a larger count and a new cast below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_title_num, 1);
    sViewsWithIds.put(R.id.tv_title_point, 2);
    sViewsWithIds.put(R.id.ll_price, 3);
    sViewsWithIds.put(R.id.tv_price, 4);
    sViewsWithIds.put(R.id.tv_default_price, 5);
    sViewsWithIds.put(R.id.v_line, 6);
    sViewsWithIds.put(R.id.tv_dis_price, 7);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public PriceBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private PriceBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the base constructor's order, not slot order. Slot 0 is the root, slot
    // 3 the price row and slot 4 the price text. A wrong index either throws ClassCastException or
    // hands the wrong view to the field.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[6]
        );
    // Clears the tag that mapBindings read from the root, then setRootTag ties the root view to
    // this binding so the binding can later be looked up from the view.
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
