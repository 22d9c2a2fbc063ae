/*
 * Binds a layout with a LinearLayout root and two text views, camera and gallery, which are found
 * by id and passed to the base class in that order. Nothing is observed, so the binding's only
 * state is a dirty mask that invalidateAll sets and executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class ImportChoiceBinding extends ImportChoiceBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  private final LinearLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.camera, 1);
    sViewsWithIds.put(R.id.gallery, 2);
  }

  public ImportChoiceBinding(DataBindingComponent bindingComponent, View root) {
    // There are 3 slots: the root at 0, camera at 1 and gallery at 2, as set by the id table
    // above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ImportChoiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);

    // All bits are set here until invalidateAll() narrows them to bit 1.
    this.mDirtyFlags = -1L;
    this.mboundView0 = ((LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because with zero local fields passed to the base constructor no observable is
    // ever registered here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
