/*
 * Stores the crop screen's views for direct access: a top bar with cancel and confirm, the
 * ImageCropView, three mode rows each paired with an icon, and a bottom bar with cancel and done.
 * Nothing here binds data or reacts to changes. CropBinding supplies the views and handles the
 * dirty state.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.ImageCropView;

/**
 * Holds fourteen crop-screen views. The subclass passes each field the layout view of the same
 * name.
 */
public abstract class CropBaseBinding extends ViewDataBinding {

  public final TextView topBarCancel;

  public final FrameLayout topBarContainer;

  public final TextView topBarConfirm;

  public final ImageCropView cropView;

  /**
   * The mode containers editOriginMode, editBwMode and rlEnhanceMode each have a matching icon
   * field: ivOriginMode, ivBwMode and ivEnhanceMode.
   */
  public final RelativeLayout editOriginMode;

  public final RelativeLayout editBwMode;

  public final ImageView ivOriginMode;

  public final ImageView ivBwMode;

  public final ImageView ivEnhanceMode;

  public final LinearLayout llParent;

  public final RelativeLayout rlEnhanceMode;

  public final TextView bottomBarCancel;

  public final TextView bottomBarDone;

  public final FrameLayout bottomBarContainer;

  /**
   * Fields are assigned once, in this parameter order. Neighbouring parameters often share a type
   * (three ImageViews in a row, for example), so the subclass's argument list must match this
   * order position by position; a swap would still compile.
   */
  protected CropBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView topBarCancel, FrameLayout topBarContainer, TextView topBarConfirm,
      ImageCropView cropView, RelativeLayout editOriginMode, RelativeLayout editBwMode,
      ImageView ivOriginMode, ImageView ivBwMode, ImageView ivEnhanceMode, LinearLayout llParent,
      RelativeLayout rlEnhanceMode, TextView bottomBarCancel, TextView bottomBarDone,
      FrameLayout bottomBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBarCancel = topBarCancel;
    this.topBarContainer = topBarContainer;
    this.topBarConfirm = topBarConfirm;
    this.cropView = cropView;
    this.editOriginMode = editOriginMode;
    this.editBwMode = editBwMode;
    this.ivOriginMode = ivOriginMode;
    this.ivBwMode = ivBwMode;
    this.ivEnhanceMode = ivEnhanceMode;
    this.llParent = llParent;
    this.rlEnhanceMode = rlEnhanceMode;
    this.bottomBarCancel = bottomBarCancel;
    this.bottomBarDone = bottomBarDone;
    this.bottomBarContainer = bottomBarContainer;
  }
}
