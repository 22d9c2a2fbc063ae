/*
 * Binds the color palette layout by finding the root LinearLayout and four color swatches and
 * handing the swatches to ColorPaletteBinding. No variables or observables exist, so the
 * dirty-flag cycle only records that a pass is pending and executeBindings clears it without
 * touching any view.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;
import cn.norvavio.pdf.viewer.R;

public class ColorPaletteBindingImpl extends ColorPaletteBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps view ids to their index in the bindings array.
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The swatches take indices 1 to 4 and are found by id; index 0 is the root, which mapBindings
    // finds by its tag.
    sViewsWithIds.put(R.id.color_1, 1);
    sViewsWithIds.put(R.id.color_2, 2);
    sViewsWithIds.put(R.id.color_3, 3);
    sViewsWithIds.put(R.id.color_4, 4);
  }

  private long dirtyFlags = -1L;

  private final LinearLayout colorRoot;

  public ColorPaletteBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ColorPaletteBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observable fields, since nothing in this layout is observed.
    super(bindingComponent, root, 0, (CircleColorView) bindings[1],
        (CircleColorView) bindings[2],
        (CircleColorView) bindings[3], (CircleColorView) bindings[4]);
    this.colorRoot = (LinearLayout) bindings[0];
    this.colorRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered, so no field change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions to evaluate; clearing the flag is all that makes hasPendingBindings return
    // false afterwards.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
