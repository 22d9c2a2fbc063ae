/*
 * Binds a layout whose root FrameLayout holds one RecyclerView. The views are mapped once in the
 * constructor and the list is exposed through the base class. No expressions or observables are
 * bound, so a rebind only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.editor.R;

public class FontNameListBinding extends FontNameListBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags;

  private final FrameLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The RecyclerView's id maps to slot 1 of the bindings array, and slot 0 is the root, hence
    // the array size 2 below.
    sViewsWithIds.put(R.id.rv_font_name, 1);
  }

  public FontNameListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FontNameListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells ViewDataBinding there are no observable fields to watch.
    super(bindingComponent, root, 0, (RecyclerView) bindings[1]);

    // All bits are set here until invalidateAll() narrows them to bit 1.
    this.mDirtyFlags = -1L;
    this.mboundView0 = ((FrameLayout) bindings[0]);
    // Clears the root view's tag so that setRootTag() can record this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observables registered, no field change can mark this binding dirty.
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
