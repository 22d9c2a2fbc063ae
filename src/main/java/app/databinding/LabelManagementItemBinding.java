/*
 * Binds a label management list item by attaching click callbacks to two of its views. The
 * constructor maps three tagged views and calls invalidateAll, which sets dirty bit 0x2 so that
 * executeBindings attaches the callbacks through ViewStateUtils.setSafeClickListener. Clicks reach
 * onIndexClick, which reads the current LabelManagementViewModel at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewStateUtils;
import cn.norvavio.pdf.document.label.labelManagement.LabelManagementViewModel;
import binding.BR;
import ui.listener.IndexClickListener;
import databinding.BaseLabelItemBinding;

public class LabelManagementItemBinding extends BaseLabelItemBinding implements IndexClickListener.IndexClickCallback {
  private static final ViewDataBinding.IncludedLayouts includeInfo =
      null;
  private static final SparseIntArray viewIdMap = null;
  // views
  private final TextView mboundView0;
  // listeners
  private final View.OnClickListener callback0;
  private final View.OnClickListener callback1;

  /**
   * Bit 0x1 marks a new view model and bit 0x2 a full rebind.
   */
  private long dirtyFlags = -1L;
  public LabelManagementItemBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: 0 is the root LinearLayout, 1 the TextView bound to callback0, and 2 the
    // TextView given to the base class.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includeInfo, viewIdMap));
  }
  private LabelManagementItemBinding(DataBindingComponent bindingComponent, View root,           Object[] bindings) {
    super(bindingComponent, root, 0
      , (LinearLayout) bindings[0]
      , (TextView) bindings[2]
      );
    this.titleView.setTag(null);
    this.mboundView0 = (TextView) bindings[1];
    this.mboundView0.setTag(null);
    this.deleteView.setTag(null);
    setRootTag(root);
    // listeners
    callback0 = new IndexClickListener(this, 1);
    callback1 = new IndexClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(LabelManagementViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // executeBindings does not test bit 0x1, since the callbacks read mViewModel when they fire.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.labelManagementViewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void onIndexClick(int callbackId, View callbackArg0) {
    switch(callbackId) {
      case 2: {
        // localize variables for thread safety
        LabelManagementViewModel viewModel1 = mViewModel;
        if (viewModel1 != null) {
          viewModel1.syncLabelLinks(callbackArg0);
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        LabelManagementViewModel viewModel2 = mViewModel;
        if (viewModel2 != null) {
          viewModel2.showNewLabelDialog(callbackArg0);
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are taken and cleared under the lock, so a change made during binding schedules a
      // new pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
        ViewStateUtils.setSafeClickListener(this.mboundView0, callback0);
        ViewStateUtils.setSafeClickListener(this.deleteView, callback1);
    }
  }
}
