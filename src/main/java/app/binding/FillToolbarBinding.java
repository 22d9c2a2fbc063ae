/*
 * Binds a picture-edit toolbar to an EditPanelViewModel and a PictureEditListener. Three
 * ObservableBoolean fields of the view model are watched through local ids 0 to 2, and each change
 * sets a bit in mDirtyFlags; setters and invalidateAll set further bits and request a rebind.
 * executeBindings snapshots the bits and reads only the values whose bits are set. It then updates
 * icon enabled state, a hint view's visibility and, on a full invalidate, the click listeners.
 * Clicks arrive through onClick with a source id and go to the handler if one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

import app.text.ViewClickListener;
import app.picture.edit.EditPanelViewModel;
import app.picture.edit.PictureEditListener;
import binding.BR;
import app.databinding3.ViewStateUtils;

public class FillToolbarBinding extends MenuItemBinding
    implements ViewClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private final ImageView mboundView1;
  private final ImageView mboundView3;
  private final View.OnClickListener mClickListener1;
  private final View.OnClickListener mClickListener2;
  private final View.OnClickListener mClickListener3;
  private final View.OnClickListener mClickListener4;
  /**
   * Dirty bits: 0x1 hintVisible, 0x2 panelVisible, 0x4 drawerOpen, 0x8 viewModel, 0x10 handler and
   * 0x20 full invalidate. The field starts with every bit set.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views with ids take slots 6 to 8. Slots 0 to 5 are bound views found by their layout tags.
    sViewsWithIds.put(R.id.pdf_title_bar, 6);
    sViewsWithIds.put(R.id.top_layout, 7);
    sViewsWithIds.put(R.id.pdf_bottom_bar, 8);
  }

  public FillToolbarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FillToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the number of observable fields this binding registers, local ids 0, 1 and 2.
    super(bindingComponent, root, 3
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
        , (ImageView) bindings[4]
        , (FrameLayout) bindings[8]
        , (LinearLayout) bindings[6]
        , (FrameLayout) bindings[0]
        , (LinearLayout) bindings[7]
        );
    this.backIcon.setTag(null);
    this.titleText.setTag(null);
    this.closeIcon.setTag(null);
    // Slots 2 and 5 have no public field, so they are kept here as mboundView1 and mboundView3.
    this.mboundView1 = (ImageView) bindings[2];
    this.mboundView1.setTag(null);
    this.mboundView3 = (ImageView) bindings[5];
    this.mboundView3.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mClickListener1 = new ViewClickListener(this, 1);
    mClickListener2 = new ViewClickListener(this, 2);
    mClickListener4 = new ViewClickListener(this, 4);
    mClickListener3 = new ViewClickListener(this, 3);
    // invalidate after set listener
    invalidateAll();
  }

  /**
   * Any change of panelVisible (BR._all) marks bit 0x2 so the next pass re-reads it. Other field
   * ids are ignored.
   */
  private boolean onChangeObservableBit2(ObservableBoolean viewModelPanelVisible, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeObservableBit4(ObservableBoolean viewModelDrawerOpen, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onChangeObservableBit1(ObservableBoolean viewModelHintVisible, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids match the updateRegistration calls in executeBindings: 0 hintVisible, 1
    // panelVisible, 2 drawerOpen.
    switch (localFieldId) {
      case 0 :
        return onChangeObservableBit1((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeObservableBit2((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeObservableBit4((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public void setHandler(PictureEditListener handler) {
    this.handler = handler;
    synchronized(this) {
      // Bit 0x10 is in none of the masks in executeBindings. onClick reads this.handler at click
      // time, so a new handler needs no view update.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  public void setViewModel(EditPanelViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 0x8 is in every read mask, so a new view model re-reads and re-registers all three
      // booleans.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Bits are taken and cleared under the lock, so a change that arrives during this pass leaves
    // fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelHintVisibleViewVISIBLEViewGONE = 0;
    EditPanelViewModel viewModel = this.viewModel;
    boolean viewModelHintVisibleGet = false;
    boolean viewModelPanelVisibleGet = false;
    boolean viewModelDrawerOpenGet = false;
    ObservableBoolean viewModelHintVisible = null;
    ObservableBoolean viewModelPanelVisible = null;
    ObservableBoolean viewModelDrawerOpen = null;

    // 0x2f is the union of the bits that affect any of the three booleans: 0x20, 0x8, 0x4, 0x2 and
    // 0x1.
    if ((dirtyFlags & 0x2fL) != 0) {

        // 0x29 means full invalidate, view model or hintVisible. With a null view model the
        // registration is dropped and the hint reads as false, so mboundView1 ends up GONE.
        if ((dirtyFlags & 0x29L) != 0) {
            if (viewModel != null) {
                viewModelHintVisible = viewModel.hintVisible;
            }
            updateRegistration(0, viewModelHintVisible);
            if (viewModelHintVisible != null) {
                viewModelHintVisibleGet = viewModelHintVisible.get();
            }

            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModelHintVisibleGet) {
                    // Bits 0x80 and 0x40 only go into the local copy and are not tested again in
                    // this pass.
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read viewModel.hintVisible ? View.VISIBLE : View.GONE
            viewModelHintVisibleViewVISIBLEViewGONE = ((viewModelHintVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            if (viewModel != null) {
                viewModelPanelVisible = viewModel.panelVisible;
            }
            updateRegistration(1, viewModelPanelVisible);
            if (viewModelPanelVisible != null) {
                viewModelPanelVisibleGet = viewModelPanelVisible.get();
            }
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            if (viewModel != null) {
                viewModelDrawerOpen = viewModel.drawerOpen;
            }
            updateRegistration(2, viewModelDrawerOpen);
            if (viewModelDrawerOpen != null) {
                viewModelDrawerOpenGet = viewModelDrawerOpen.get();
            }
        }
    }
    // For example, if only panelVisible changed, dirtyFlags is 0x2. Only this view update runs,
    // and backIcon's enabled state follows the new value.
    if ((dirtyFlags & 0x2aL) != 0) {
      ViewStateUtils.setEnabledWithAlpha(this.backIcon, viewModelPanelVisibleGet);
    }
    // Listeners are set only on a full invalidate, which the constructor triggers once.
    if ((dirtyFlags & 0x20L) != 0) {
      ViewStateUtils.setSafeClickListener(this.backIcon, mClickListener2);
      ViewStateUtils.setSafeClickListener(this.titleText, mClickListener1);
      ViewStateUtils.setSafeClickListener(this.closeIcon, mClickListener3);
      ViewStateUtils.setSafeClickListener(this.mboundView3, mClickListener4);
    }
    if ((dirtyFlags & 0x2cL) != 0) {
      ViewStateUtils.setEnabledWithAlpha(this.closeIcon, viewModelDrawerOpenGet);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      this.mboundView1.setVisibility(viewModelHintVisibleViewVISIBLEViewGONE);
    }
  }
  // Listener Stub Implementations

  @Override
  public final void onClick(int sourceId, View callbackArg0) {
    switch(sourceId) {
      case 2: {
        PictureEditListener handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
          handler.onUndo();
        }
        break;
      }
      case 3: {
        PictureEditListener handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
          handler.onRedo();
        }
        break;
      }
      case 1: {
        PictureEditListener handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
          handler.onComplete();
        }
        break;
      }
      case 4: {
        PictureEditListener handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
          handler.onAddPicture();
        }
        break;
      }
    }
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
  public void invalidateAll() {
    synchronized(this) {
      // Sets only 0x20, which every mask in executeBindings includes, so all views and listeners
      // are refreshed.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }
}
