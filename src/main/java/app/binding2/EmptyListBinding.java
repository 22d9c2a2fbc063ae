/*
 * Binds a layout whose FrameLayout root holds a recycler view for empty lists and a view stub, and
 * passes each rebind on to whatever binding the stub produces once inflated. The public
 * constructor resolves views by id, and the private one stores them, tags the root and marks the
 * binding dirty. executeBindings clears that flag before it reaches the stub's binding.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

public class EmptyListBinding extends EmptyListBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so ids
   * start at 1, and the count 3 passed below is the highest slot plus one.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.empty_recycler_view, 1);
    sViewsWithIds.put(R.id.empty_stub, 2);
  }

  // views
  private final FrameLayout rootLayout;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public EmptyListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private EmptyListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The stub is wrapped in a ViewStubProxy so the base field stays valid before and after
    // inflation.
    super(bindingComponent, root, 0
        , (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[1]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
        );
    // Links the proxy back to this binding so a layout inflated from the stub later gets bound
    // along with it.
    this.emptyStub.setContainingBinding(this);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit is enough because this binding has no variables or observed fields. Any
        // non-zero value makes hasPendingBindings report true until executeBindings runs.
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
    // the stub's binding exists only once the stub is inflated
    if (emptyStub.getBinding() != null) {
        executeBindingsOn(this.emptyStub.getBinding());
    }
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
