/*
 * Binds a layout whose FrameLayout includes fragment_home as a nested binding, alongside a
 * toolbar. The parent registers the nested binding through setContainedBinding, and invalidateAll,
 * hasPendingBindings and executeBindings each forward to mHome. A viewModel change reported by the
 * nested binding sets dirty bit 0x1.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;

public class ToolbarFragmentBinding extends SubRecentlyDocumentBinding {
  private static final ViewDataBinding.IncludedLayouts includeInfo =
      new ViewDataBinding.IncludedLayouts(4);
  private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
  static {
    // Slot 1, the FrameLayout, includes fragment_home, and its binding is placed in slot 2 of the
    // four-slot array.
    includeInfo.setIncludes(1, 
        new String[] {"fragment_home"},
        new int[] {2},
        new int[] {cn.norvavio.pdf.document.R.layout.fragment_home});
    viewIdMap.put(cn.norvavio.pdf.document.R.id.toolbar, 3);
  }
  // views
  private final android.widget.LinearLayout rootLayout;
  private final android.widget.FrameLayout frameLayout;

  private long dirtyFlags = -1L;
  public ToolbarFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includeInfo, viewIdMap));
  }
  private ToolbarFragmentBinding(DataBindingComponent bindingComponent, View root,           Object[] bindings) {
    // The 1 is the count of observed local fields; field 0 is the included binding.
    super(bindingComponent, root, 1
      , (app.databinding.RefreshBinding) bindings[2]
      , (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[3]
      );
    setContainedBinding(mHome);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.frameLayout = (android.widget.FrameLayout) bindings[1];
    this.frameLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    // Invalidates the included layout as well, so its bindings rerun on the next pass.
    mHome.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout also counts as pending here.
    if (mHome.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((app.databinding.RefreshBinding) object, fieldId);
    }
    return false;
  }
  // the included home layout reported a change
  private boolean onChangeViewModel(RefreshBinding ViewModel, int fieldId) {
    // Only the viewModel property marks this binding dirty; other property ids return false.
    if (fieldId == BR.viewModel) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // The nested binding runs its own pass after this binding's flags are cleared.
    executeBindingsOn(mHome);
  }
}
