/*
 * Binds the annotation dialog layout to an AnnotationInfoDialog: it wires four icon clicks to the
 * view model and enables two icons from the model's hasNext and hasPrevious observable booleans.
 * Changes arrive through setViewModel or through onFieldChange when an observed boolean fires;
 * both OR a bit into dirtyFlags and request a rebind. executeBindings then takes and clears the
 * bits under the lock and refreshes only the views those bits touch. Click listeners are created
 * once in the constructor and attached only on a full rebind, and each click reads the current
 * view model at click time.
 */
package app.toolbar.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.viewer.R;

import app.databinding3.ViewStateUtils;
import annotationlist.AnnotationInfoDialog;
import binding.BR;
import app.listeners.IndexedClickListener;

public class AnnotationDialogBindingImpl extends AnnotationDialogBinding implements
    IndexedClickListener.OnIndexedClickListener {

  /**
   * No included layouts, so mapBindings resolves every view from this layout alone.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  // Maps view ids to their index in the bindings array.
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices 5 to 8 are views found by id; index 0 (the root) and 1 to 4 (the icons) are not
    // listed here, so mapBindings finds them by their binding tags, which the constructor then
    // clears.
    sViewsWithIds.put(R.id.annotation_dialog_title_bg, 5);
    sViewsWithIds.put(R.id.line, 6);
    sViewsWithIds.put(R.id.annotation_dialog_content_bg, 7);
    sViewsWithIds.put(R.id.rv_info_list, 8);
  }

  // Dirty bits: 0x1 hasNext, 0x2 hasPrevious, 0x4 view model, 0x8 full rebind.
  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  /**
   * Each callback forwards to onIndexedClick with its fixed source id, and that id picks the
   * view-model action, so the numbers passed here must stay in step with the switch cases.
   */
  private final View.OnClickListener callback4;

  private final View.OnClickListener callback1;

  private final View.OnClickListener callback2;

  private final View.OnClickListener callback3;

  public AnnotationDialogBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // The bindings array has 9 slots, one per index 0 to 8 used by the casts below.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AnnotationDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Index 7 goes to dialogFrame and index 2 to closeIcon; the 2 means two observables are
    // tracked, registered in executeBindings as local field 0 (hasNext) and 1 (hasPrevious).
    super(bindingComponent, root, 2, (FrameLayout) bindings[7],
        (RelativeLayout) bindings[5], (ImageView) bindings[2],
        (ImageView) bindings[3], (ImageView) bindings[1],
        (ImageView) bindings[4],
        (View) bindings[6], (RecyclerView) bindings[8]);
    this.closeIcon.setTag(null);
    this.confirmIcon.setTag(null);
    this.copyIcon.setTag(null);
    this.deleteIcon.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Listeners
    callback4 = new IndexedClickListener(this, 4);
    callback1 = new IndexedClickListener(this, 1);
    callback2 = new IndexedClickListener(this, 2);
    callback3 = new IndexedClickListener(this, 3);
    // Replaces the initial -1 with 0x8 alone, so the first pass attaches listeners and reads both
    // observables because 0x8 lies in both the 0xd and 0xe masks.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids match the updateRegistration slots: 0 is hasNext and 1 is hasPrevious; any
    // other id is ignored.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelPrimary((ObservableBoolean) object, fieldId);
      case 1:
        return onChangeViewModelSecondary((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelSecondary(ObservableBoolean ViewModelSecondary, int fieldId) {
    // ObservableBoolean reports a change as BR._all, so only that case marks bit 0x2 dirty;
    // returning true tells the base class to schedule a rebind.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelPrimary(ObservableBoolean ViewModelPrimary, int fieldId) {
    // Same as above for hasNext, which marks bit 0x1.
    if (fieldId == BR._all) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(AnnotationInfoDialog viewModel) {
    // The field is set before the dirty bit so a pass triggered by requestRebind always sees the
    // new model.
    this.mViewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public final void onIndexedClick(int sourceId, View callbackArg_0) {
    AnnotationInfoDialog viewModel;
    // Mapping set in executeBindings: copyIcon sends 1 (returnToList), closeIcon 2
    // (deleteAnnotation), confirmIcon 3 (showPrevious), deleteIcon 4 (showNext); with no model set
    // the click does nothing.
    switch (sourceId) {
      case 1: {
        viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.returnToList();
        }
        break;
      }
      case 2: {
        viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.deleteAnnotation();
        }
        break;
      }
      case 3: {
        viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.showPrevious();
        }
        break;
      }
      case 4: {
        viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.showNext();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    // Take and clear the bits under the lock so a change made during this pass sets fresh bits and
    // triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean ViewModelHasPreviousViewModelPrimary = false;
    boolean viewModelHasNextGetViewModelPrimary = false;
    boolean viewModelHasNextViewModelSecondary = false;
    AnnotationInfoDialog viewModel = this.mViewModel;
    ObservableBoolean viewModelHasNext = null;
    ObservableBoolean viewModelHasPrevious = null;

    // 0xd covers hasNext, view model and full rebind; 0xe covers hasPrevious, view model and full
    // rebind. For example, if only hasPrevious fired, flags are 0x2: 0x2 & 0xd is 0, so hasNext is
    // neither re-read nor re-registered, while 0x2 & 0xe is 2, so confirmIcon is refreshed.
    if ((dirtyFlags & 0xfL) != 0) {
      if ((dirtyFlags & 0xdL) != 0) {
        viewModelHasNext = viewModel != null ? viewModel.hasNext : null;
        // Re-registers slot 0 on the current model's observable, moving the listener when the
        // model changes; with a null model null is passed, and the boolean stays false.
        updateRegistration(0, viewModelHasNext);

        if (viewModelHasNext != null) {
          viewModelHasNextGetViewModelPrimary = viewModelHasNext.get();
          viewModelHasNextViewModelSecondary = viewModelHasNextGetViewModelPrimary;
        }
      }

      if ((dirtyFlags & 0xeL) != 0) {
        viewModelHasPrevious = viewModel != null ? viewModel.hasPrevious : null;

        // Slot 1 tracks hasPrevious the same way; a null model leaves the value false, so
        // confirmIcon is disabled.
        updateRegistration(1, viewModelHasPrevious);

        if (viewModelHasPrevious != null) {
          ViewModelHasPreviousViewModelPrimary = viewModelHasPrevious.get();
        }
      }
    }
    // Click listeners are only set on a full rebind.
    if ((dirtyFlags & 0x8L) != 0) {
      // Pairs each view with the callback whose id selects its action in onIndexedClick.
      ViewStateUtils.setSafeClickListener(this.closeIcon, this.callback2);
      ViewStateUtils.setSafeClickListener(this.confirmIcon, this.callback3);
      ViewStateUtils.setSafeClickListener(this.copyIcon, this.callback1);
      ViewStateUtils.setSafeClickListener(this.deleteIcon, this.callback4);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // confirmIcon follows hasPrevious and deleteIcon follows hasNext, each refreshed only when
      // its own mask matched above.
      ViewStateUtils.setEnabledWithAlpha(this.confirmIcon, ViewModelHasPreviousViewModelPrimary);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      ViewStateUtils.setEnabledWithAlpha(this.deleteIcon, viewModelHasNextViewModelSecondary);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while any bit is set, including the initial 0x8 before the first pass.
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, but 0x8 alone still refreshes every view because both masks
      // include it.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }
}
