/*
 * Binds the PDF reader layout to a TitleBarViewModel. Six buttons route clicks through numbered
 * listeners into model methods, and maskView's visibility follows the model's nightModeOn flag. A
 * dirty mask ties these together: bit 1 means nightModeOn changed, bit 2 means a new model was
 * set, and bit 4 means a full invalidate. executeBindings reads and clears the mask, re-registers
 * the observer on the current model's nightModeOn and sets visibility. It installs the click
 * listeners only when bit 4 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import binding.BR;
import reader.ui.TitleBarViewModel;
import app.databinding3.ViewStateUtils;

public class PdfReaderBinding extends PdfReaderBaseBinding implements ViewClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final View.OnClickListener mCallback49;

  private final View.OnClickListener mCallback50;

  private final View.OnClickListener mCallback51;

  private final View.OnClickListener mCallback52;

  private final View.OnClickListener mCallback53;

  private final View.OnClickListener mCallback54;

  private long mDirtyFlags;

  private final RelativeLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only slots 8 to 17 are found by id. Slots 1 to 7 are the views whose tags the constructor
    // clears, and slot 0 is the root, giving an array size of 18.
    sViewsWithIds.put(R.id.pdf_title_bar, 8);
    sViewsWithIds.put(R.id.pdf_title_content, 9);
    sViewsWithIds.put(R.id.pdf_reader_content, 10);
    sViewsWithIds.put(R.id.pdf_title_bar_promotion, 11);
    sViewsWithIds.put(R.id.ll_upload_wps_progress_text, 12);
    sViewsWithIds.put(R.id.tv_upload_wps_cloud_progress, 13);
    sViewsWithIds.put(R.id.tv_upload_wps_cancel, 14);
    sViewsWithIds.put(R.id.v_mask, 15);
    sViewsWithIds.put(R.id.bottom_item, 16);
    sViewsWithIds.put(R.id.ll_decrypt_tip, 17);
  }

  public PdfReaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private PdfReaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable slot, which is used for nightModeOn. The arguments follow the
    // base constructor's order, so for example slot 7 becomes maskView and slot 15 becomes
    // maskOverlay.
    super(bindingComponent, root, 1, (View) bindings[16], (View) bindings[7],
        (LinearLayout) bindings[17], (LinearLayout) bindings[12],
        (KSRippleImageView) bindings[1], (KSRippleImageView) bindings[3],
        (KSRippleImageView) bindings[6], (FrameLayout) bindings[10],
        (KSRippleImageView) bindings[5], (KSRippleImageView) bindings[4],
        (LinearLayout) bindings[8], (ImageView) bindings[11], (ConstraintLayout) bindings[9],
        (KSRippleImageView) bindings[2], (TextView) bindings[14], (TextView) bindings[13],
        (View) bindings[15]);

    this.mDirtyFlags = -1L;
    this.maskView.setTag(null);
    this.mboundView0 = ((RelativeLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.backButton.setTag(null);
    this.closeButton.setTag(null);
    this.downloadButton.setTag(null);
    this.cloudButton.setTag(null);
    this.editButton.setTag(null);
    this.shareButton.setTag(null);
    setRootTag(root);
    // Each listener carries the id that onClick switches on.
    this.mCallback49 = new ViewClickListener(this, 5);
    this.mCallback50 = new ViewClickListener(this, 4);
    this.mCallback51 = new ViewClickListener(this, 1);
    this.mCallback52 = new ViewClickListener(this, 3);
    this.mCallback53 = new ViewClickListener(this, 6);
    this.mCallback54 = new ViewClickListener(this, 2);
    // This must run after the listeners exist, because the rebind it requests reads them under bit
    // 4.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field. executeBindings() registers it to the model's nightModeOn.
    switch (localFieldId) {
      case 0:
        return onDecryptTipChanged((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(TitleBarViewModel viewModel) {
    // Bit 2 makes the next executeBindings move slot 0's observer onto this model's nightModeOn
    // and recompute the mask visibility.
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  /**
   * Receives the listener's id. Per the wiring in executeBindings, backButton (1) calls
   * onMoreClick, shareButton (2) onViewSettingClick, closeButton (3) onShareClick, editButton (4)
   * onSaveClick, cloudButton (5) onCloseClick and downloadButton (6) onSearchClick. Clicks made
   * while no model is set, and unknown ids, do nothing.
   */
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    switch (sourceId) {
      case 5:
        TitleBarViewModel viewModel = this.viewModel;
        boolean viewModelNonNull = (viewModel == null ? false : true);
        if (viewModelNonNull) {
          viewModel.onCloseClick();
        }
        break;
      case 4:
        viewModel = this.viewModel;
        viewModelNonNull = (viewModel == null ? false : true);
        if (viewModelNonNull) {
          viewModel.onSaveClick(callbackArg_0);
        }
        break;
      case 1:
        viewModel = this.viewModel;
        viewModelNonNull = (viewModel == null ? false : true);
        if (viewModelNonNull) {
          viewModel.onMoreClick(callbackArg_0);
        }
        break;
      case 3:
        viewModel = this.viewModel;
        viewModelNonNull = (viewModel == null ? false : true);
        if (viewModelNonNull) {
          viewModel.onShareClick(callbackArg_0);
        }
        break;
      case 6:
        viewModel = this.viewModel;
        viewModelNonNull = (viewModel == null ? false : true);
        if (viewModelNonNull) {
          viewModel.onSearchClick();
        }
        break;
      case 2:
        viewModel = this.viewModel;
        viewModelNonNull = (viewModel == null ? false : true);
        if (viewModelNonNull) {
          viewModel.onViewSettingClick(callbackArg_0);
        }
        break;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // The mask is read and cleared under the lock, so changes that arrive during this pass set
      // fresh bits for the next one.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }

    TitleBarViewModel viewModel = this.viewModel;
    boolean dirtyFlagsDecryptTip = false;
    boolean dirtyFlagsNightModeOnGet = false;
    int dirtyFlagsViewModelDecryptTipColor = 0;

    // The mask 7 covers bits 1, 2 and 4, so a nightModeOn change, a new model and a full
    // invalidate each refresh the mask view.
    if ((dirtyFlags & 7) != 0) {
      ObservableBoolean dirtyFlagsNightModeOn = (viewModel != null) ? viewModel.nightModeOn : null;
      // Moves slot 0's observer to the current model's nightModeOn, or drops it when the model or
      // the field is null, in which case the value below falls back to false.
      updateRegistration(0, dirtyFlagsNightModeOn);
      dirtyFlagsNightModeOnGet = (dirtyFlagsNightModeOn != null)
          ? dirtyFlagsNightModeOn.get() : false;
      dirtyFlagsDecryptTip = (dirtyFlagsNightModeOnGet)
          ? true : false;
      if ((dirtyFlags & 7) != 0) {
        dirtyFlags |= (dirtyFlagsDecryptTip) ? 16L : 8L;
      }
      // 0 and 8 are View.VISIBLE and View.GONE, so nightModeOn true shows maskView and false hides
      // it.
      dirtyFlagsViewModelDecryptTipColor = (dirtyFlagsDecryptTip)
          ? 0 : 8;
    }
    if ((dirtyFlags & 7) != 0) {
      this.maskView.setVisibility(dirtyFlagsViewModelDecryptTipColor);
    }
    // Listeners are set only on bit 4, which only invalidateAll sets, so setViewModel alone never
    // reinstalls them.
    if ((dirtyFlags & 4) != 0) {
      ViewStateUtils.setSafeClickListener(this.backButton, this.mCallback51);
      ViewStateUtils.setSafeClickListener(this.closeButton, this.mCallback52);
      ViewStateUtils.setSafeClickListener(this.downloadButton, this.mCallback53);
      ViewStateUtils.setSafeClickListener(this.cloudButton, this.mCallback49);
      ViewStateUtils.setSafeClickListener(this.editButton, this.mCallback50);
      ViewStateUtils.setSafeClickListener(this.shareButton, this.mCallback54);
    }
  }

  private boolean onDecryptTipChanged(ObservableBoolean nightModeOn, int fieldId) {
    // Only a BR._all notification sets bit 1 and returns true. Any other field id leaves the mask
    // unchanged and returns false.
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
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
      // Replaces the mask rather than ORing into it. Bit 4 alone still passes the 7 test, so a
      // full rebind both recomputes visibility and reinstalls the listeners.
      this.mDirtyFlags = 4L;
    }
    requestRebind();
  }
}
