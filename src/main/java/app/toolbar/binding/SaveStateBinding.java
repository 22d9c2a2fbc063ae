/*
 * Binds a save-state layout whose root and four child views are found by mapBindings and placed in
 * a five-slot array. The private constructor passes slot 0 as the base rootLayout and slots 1 to 4
 * as the child views, then marks the binding dirty. Nothing is bound, so executeBindings only
 * clears the flag.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class SaveStateBinding extends SaveStateBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The title is slot 3 and save_state is slot 4. The constructor therefore passes slot 4 before
   * slot 3, to match the base order of saveState then title.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.context_bg, 1);
    sViewsWithIds.put(R.id.icon_state, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.save_state, 4);
  }

  private long mDirtyFlags = -1;

  public SaveStateBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

  private SaveStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[1],
        (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
    // rootLayout is the base field just set from slot 0.
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }
}
