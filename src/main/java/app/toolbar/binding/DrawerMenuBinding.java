/*
 * Binds the side drawer layout to an OutlineViewModel presenter: four clickable views forward to
 * presenter methods through indexed callbacks, and two ViewStubProxy entries hold the catalog and
 * bookmark stubs. setPresenter stores the presenter and marks bit 0x1, while invalidateAll sets
 * 0x2; executeBindings acts only on 0x2, attaching the listeners, and then runs pending bindings
 * of any stub that has already been inflated with a binding. Clicks read mPresenter at click time,
 * so swapping the presenter takes effect without re-attaching listeners.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.norvavio.pdf.viewer.R;

import app.databinding3.ViewStateUtils;
import binding.BR;
import app.listeners.IndexedClickListener;
import pdf.reader.outline.OutlineViewModel;

public class DrawerMenuBinding extends SideMenuBinding
    implements IndexedClickListener.OnIndexedClickListener {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps view ids to their index in the bindings array.
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 5 to 10 are found by id; 0 to 4 (the DrawerLayout root, catalog frame, top icon,
    // bookmark frame and menu button) are found by binding tags, which the constructor clears.
    sViewsWithIds.put(R.id.sideLayout, 5);
    sViewsWithIds.put(R.id.top_layout, 6);
    sViewsWithIds.put(R.id.tab_line, 7);
    sViewsWithIds.put(R.id.tab_move_line, 8);
    sViewsWithIds.put(R.id.catalog_stub, 9);
    sViewsWithIds.put(R.id.bookmark_stub, 10);
  }

  // Dirty bits: 0x1 presenter, 0x2 full rebind.
  private long dirtyFlags = -1L;

  private final FrameLayout catalogStubFrame;

  private final FrameLayout bookmarkStubFrame;

  /**
   * Each callback carries a fixed source id that onIndexedClick uses to choose the presenter call.
   */
  private final View.OnClickListener callback3;

  private final View.OnClickListener callback4;

  private final View.OnClickListener callback1;

  private final View.OnClickListener callback2;

  public DrawerMenuBinding(DataBindingComponent bindingComponent,
      View root) {
    // 11 is the bindings array size, one slot for each index 0 to 10.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private DrawerMenuBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The ViewStub at index 10 becomes bookmarkStub and index 9 becomes catalogStub, matching the
    // id table; the root at index 0 is the DrawerLayout.
    super(bindingComponent, root, 0, (ImageView) bindings[4],
        new ViewStubProxy(
            (ViewStub) bindings[10]), new ViewStubProxy((ViewStub) bindings[9]),
        (DrawerLayout) bindings[0], (ImageView) bindings[2],
        (ConstraintLayout) bindings[5], (TextView) bindings[7],
        (TextView) bindings[8],
        (LinearLayout) bindings[6]);
    this.menuButton.setTag(null);
    // Links each stub to this binding so the binding created when a stub inflates is reachable
    // through getBinding, which executeBindings relies on.
    this.bookmarkStub.setContainingBinding(this);
    this.catalogStub.setContainingBinding(this);
    this.drawerLayout.setTag(null);
    this.catalogStubFrame = (FrameLayout) bindings[1];
    this.catalogStubFrame.setTag(null);
    this.bookmarkStubFrame = (FrameLayout) bindings[3];
    this.bookmarkStubFrame.setTag(null);
    this.topIcon.setTag(null);
    setRootTag(root);
    // Listeners
    callback3 = new IndexedClickListener(this, 3);
    callback4 = new IndexedClickListener(this, 4);
    callback1 = new IndexedClickListener(this, 1);
    callback2 = new IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so field changes never trigger a rebind here.
    return false;
  }

  @Override
  public void setPresenter(OutlineViewModel presenter) {
    // The 0x1 bit requests a pass, but executeBindings reads no presenter data, so the pass only
    // forwards to inflated stubs.
    this.mPresenter = presenter;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  @Override
  public final void onIndexedClick(int sourceId, View callbackArg_0) {
    OutlineViewModel presenter;
    // Ids 1 and 3 both call clickFirstChild, from the catalog frame and the bookmark frame
    // respectively, and pass the clicked view so the presenter can tell them apart; 2 (topIcon)
    // shows the panel and 4 (menuButton) hides it; a null presenter makes the click a no-op.
    switch (sourceId) {
      case 1: {
        presenter = this.mPresenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
          presenter.clickFirstChild(callbackArg_0);
        }
        break;
      }
      case 2: {
        presenter = this.mPresenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
          presenter.showPanel(callbackArg_0);
        }
        break;
      }
      case 3: {
        presenter = this.mPresenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
          presenter.clickFirstChild(callbackArg_0);
        }
        break;
      }
      case 4: {
        presenter = this.mPresenter;
        boolean presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
          presenter.hidePanel(callbackArg_0);
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear the bits under the lock so changes during the pass schedule another pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Click listeners are only set on a full rebind.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewStateUtils.setSafeClickListener(this.menuButton, this.callback4);
      ViewStateUtils.setSafeClickListener(this.catalogStubFrame, this.callback1);
      ViewStateUtils.setSafeClickListener(this.bookmarkStubFrame, this.callback3);
      ViewStateUtils.setSafeClickListener(this.topIcon, this.callback2);
    }
    // A stub's binding is null until it is inflated with a binding, so only stubs already shown
    // get their pending bindings run.
    if (this.bookmarkStub.getBinding() != null) {
      executeBindingsOn(this.bookmarkStub.getBinding());
    }
    if (this.catalogStub.getBinding() != null) {
      executeBindingsOn(this.catalogStub.getBinding());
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
      // Sets 0x2, the only bit that attaches the click listeners.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
