/*
 * Abstract data-binding holder for the annotation info dialog. It keeps final references to the
 * dialog's frame, title bar, four icons, divider line and info list, plus the AnnotationInfoDialog
 * view model that a subclass such as AnnotationDialogBindingImpl stores in setViewModel and uses
 * when icons are clicked.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotationlist.AnnotationInfoDialog;

public abstract class AnnotationDialogBinding extends ViewDataBinding {
  public final FrameLayout dialogFrame;

  public final RelativeLayout titleBar;

  public final ImageView closeIcon;

  public final ImageView confirmIcon;

  public final ImageView copyIcon;

  public final ImageView deleteIcon;

  public final View dividerLine;

  public final RecyclerView infoList;

  /**
   * Written only by the subclass's setViewModel and read on each click and each binding pass, so
   * it may be null until a model is set.
   */
  protected AnnotationInfoDialog mViewModel;

  /**
   * The four ImageView parameters share a type, so a call that swaps two of them still compiles
   * but binds the wrong view; _localFieldCount is the number of observables the subclass tracks,
   * two in AnnotationDialogBindingImpl.
   */
  protected AnnotationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dialogFrame, RelativeLayout titleBar, ImageView closeIcon,
      ImageView confirmIcon, ImageView copyIcon, ImageView deleteIcon, View dividerLine,
      RecyclerView infoList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogFrame = dialogFrame;
    this.titleBar = titleBar;
    this.closeIcon = closeIcon;
    this.confirmIcon = confirmIcon;
    this.copyIcon = copyIcon;
    this.deleteIcon = deleteIcon;
    this.dividerLine = dividerLine;
    this.infoList = infoList;
  }

  /**
   * The shown implementation stores the model, marks bit 0x4 dirty and requests a rebind; null is
   * accepted and makes the icon clicks no-ops.
   */
  public abstract void setViewModel(AnnotationInfoDialog viewModel);
}
