/*
 * Binds the camera layout and routes taps on seven of its views to a CameraPresenter. The
 * constructor captures the views and creates seven IndexedClickListeners, each built with this
 * binding and a fixed index that onItemClick switches on. It then marks the binding fully dirty,
 * so the first executeBindings attaches all seven listeners. mDirtyFlags holds two bits: 0x2 means
 * everything is invalid and 0x1 means the presenter changed. Only 0x2 leads to any work on the
 * views.
 */
package app.picture.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import app.camera.CameraPresenter;
import app.click.IndexedClickListener;
import app.databinding3.ViewStateUtils;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.picture.ui.QuadCover;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public class CameraBinding extends CameraBaseBinding implements IndexedClickListener.ItemClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Only slots 8–20 are assigned by id here. mapBindings fills slots 0–7 from the layout's
    // binding tags. The highest slot, 20, gives the array size of 21 used below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.camera_top_bar_container, 8);
    sViewsWithIds.put(R.id.loading, 9);
    sViewsWithIds.put(R.id.camera_preview_content, 10);
    sViewsWithIds.put(R.id.camera_texture_view, 11);
    sViewsWithIds.put(R.id.capture_anim_view, 12);
    sViewsWithIds.put(R.id.edges, 13);
    sViewsWithIds.put(R.id.indicator, 14);
    sViewsWithIds.put(R.id.tab_layout, 15);
    sViewsWithIds.put(R.id.view_pager, 16);
    sViewsWithIds.put(R.id.camera_bottom_bar_container, 17);
    sViewsWithIds.put(R.id.camera_bottom_bar_thumb_num, 18);
    sViewsWithIds.put(R.id.capture, 19);
    sViewsWithIds.put(R.id.v_loading, 20);
  }
  /**
   * These two views were found by tag and have no field in the base class. They are kept here only
   * so executeBindings can attach listeners to them.
   */
  private final android.widget.TextView thumbNumView;
  private final android.widget.ImageView cameraBackView;
  /**
   * The index given to each listener, not its name, decides which presenter method runs. For
   * example, switchClickListener carries index 6, so it reaches onShutterClick.
   */
  private final android.view.View.OnClickListener switchClickListener;
  private final android.view.View.OnClickListener toggleCameraClickListener;
  private final android.view.View.OnClickListener gridClickListener;
  private final android.view.View.OnClickListener flashClickListener;
  private final android.view.View.OnClickListener backClickListener;
  private final android.view.View.OnClickListener cropClickListener;
  private final android.view.View.OnClickListener nextClickListener;

  public CameraBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private CameraBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Which view each base field holds is decided only by the slot read here. Check the slot
    // against sViewsWithIds before moving an argument.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[17]
        , (android.widget.TextView) bindings[7]
        , (RoundImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[18]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[10]
        , (AutoFitTextureView) bindings[11]
        , (cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[8]
        , (cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (android.widget.ImageView) bindings[12]
        , (QuadCover) bindings[13]
        , (android.widget.FrameLayout) bindings[14]
        , (cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView) bindings[9]
        , (cn.norvavio.pdf.picture.widgets.HorizontalSelectTab) bindings[15]
        , (cn.norvavio.pdf.scanner.view.LoadingView) bindings[20]
        , (androidx.viewpager2.widget.ViewPager2) bindings[16]
        );
    // Clears the binding tags on slots 0–7, the views that mapBindings located by tag, once each
    // one has been captured.
    this.topBarTitle.setTag(null);
    this.cameraTextureHost.setTag(null);
    this.cameraBackIcon.setTag(null);
    this.cameraBottomBarContainer.setTag(null);
    this.captureButton.setTag(null);
    this.flashButton.setTag(null);
    this.thumbNumView = (android.widget.TextView) bindings[1];
    this.thumbNumView.setTag(null);
    this.cameraBackView = (android.widget.ImageView) bindings[6];
    this.cameraBackView.setTag(null);
    setRootTag(root);
    // The listeners are created before invalidateAll runs, so they already exist when the first
    // executeBindings attaches them.
    this.switchClickListener = new IndexedClickListener(this, 6);
    this.toggleCameraClickListener = new IndexedClickListener(this, 4);
    this.gridClickListener = new IndexedClickListener(this, 2);
    this.nextClickListener = new IndexedClickListener(this, 7);
    this.cropClickListener = new IndexedClickListener(this, 5);
    this.flashClickListener = new IndexedClickListener(this, 3);
    this.backClickListener = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags instead of ORing them, because 0x2 on its own already makes
        // executeBindings redo all of its work.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setPresenter(CameraPresenter Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }
  @Override
  public final void onItemClick(int item, android.view.View arg1) {
    switch(item) {
      case 1: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onBackClick(arg1);
        }
        break;
      }
      case 2: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onGridClick(arg1);
        }
        break;
      }
      case 3: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onFlashClick(arg1);
        }
        break;
      }
      case 4: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onSwitchClick(arg1);
        }
        break;
      }
      case 5: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onCropClick(arg1);
        }
        break;
      }
      case 6: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onShutterClick(arg1);
        }
        break;
      }
      case 7: {
        CameraPresenter ui = presenter;
        // presenter != null
        boolean ui_ = ui != null;
        if (ui_) {
          ui.onNextClick(arg1);
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags inside the lock, then works from the copy. A bit raised during
    // the pass is therefore kept for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A presenter-only change (0x1) stops here. The taps route by index: topBarTitle goes to 7
    // onNextClick, cameraTextureHost to 4 onSwitchClick, cameraBackIcon to 5 onCropClick,
    // captureButton to 2 onGridClick, flashButton to 3 onFlashClick, thumbNumView to 1
    // onBackClick, and cameraBackView to 6 onShutterClick.
    if ((dirtyFlags & 0x2L) != 0) {
      ViewStateUtils.setSafeClickListener(this.topBarTitle, nextClickListener);
      ViewStateUtils.setSafeClickListener(this.cameraTextureHost, toggleCameraClickListener);
      ViewStateUtils.setSafeClickListener(this.cameraBackIcon, cropClickListener);
      ViewStateUtils.setSafeClickListener(this.captureButton, gridClickListener);
      ViewStateUtils.setSafeClickListener(this.flashButton, flashClickListener);
      ViewStateUtils.setSafeClickListener(this.thumbNumView, backClickListener);
      ViewStateUtils.setSafeClickListener(this.cameraBackView, switchClickListener);
    }
  }
  /**
   * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x2. That works
   * because field initializers run right after the superclass constructor returns.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
