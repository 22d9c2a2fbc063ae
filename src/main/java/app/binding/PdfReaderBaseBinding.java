/*
 * Declares the views of a PDF reader screen together with the TitleBarViewModel they are bound to.
 * The views include buttons, upload progress texts, two mask views, a decrypt tip and the reader
 * content. A concrete subclass maps the layout, passes seventeen views in the constructor's
 * parameter order and implements setViewModel. getViewModel reads back the same field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;
import reader.ui.TitleBarViewModel;

public abstract class PdfReaderBaseBinding extends ViewDataBinding {
  public final View bottomItem;

  public final KSRippleImageView closeButton;

  public final View maskView;

  public final TextView uploadCancelText;

  public final TextView uploadProgressText;

  public final LinearLayout toolbarLayout;

  public final ImageView titleIcon;

  public final ConstraintLayout titleContentLayout;

  public final LinearLayout llDecryptTip;

  public final FrameLayout pdfReaderContent;

  public final KSRippleImageView backButton;

  public final LinearLayout llUploadWpsProgressText;

  public final KSRippleImageView cloudButton;

  public final KSRippleImageView downloadButton;

  public final KSRippleImageView editButton;

  public final View maskOverlay;

  public final KSRippleImageView shareButton;

  /**
   * Null until a subclass assigns it, and getViewModel returns it as is.
   */
  protected TitleBarViewModel viewModel;

  /**
   * The parameter order differs from the field order, and several parameters share the type
   * KSRippleImageView. A swapped argument therefore still compiles and attaches a view to the
   * wrong field without any error.
   */
  protected PdfReaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomItem, View maskView, LinearLayout llDecryptTip,
      LinearLayout llUploadWpsProgressText, KSRippleImageView backButton,
      KSRippleImageView closeButton, KSRippleImageView downloadButton,
      FrameLayout pdfReaderContent, KSRippleImageView cloudButton, KSRippleImageView editButton,
      LinearLayout toolbarLayout, ImageView titleIcon, ConstraintLayout titleContentLayout,
      KSRippleImageView shareButton, TextView uploadCancelText,
      TextView uploadProgressText, View maskOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomItem = bottomItem;
    this.maskView = maskView;
    this.llDecryptTip = llDecryptTip;
    this.llUploadWpsProgressText = llUploadWpsProgressText;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.pdfReaderContent = pdfReaderContent;
    this.cloudButton = cloudButton;
    this.editButton = editButton;
    this.toolbarLayout = toolbarLayout;
    this.titleIcon = titleIcon;
    this.titleContentLayout = titleContentLayout;
    this.shareButton = shareButton;
    this.uploadCancelText = uploadCancelText;
    this.uploadProgressText = uploadProgressText;
    this.maskOverlay = maskOverlay;
  }

  public abstract void setViewModel(TitleBarViewModel viewModel);

  /**
   * Returns null if no model has been assigned yet.
   */
  public TitleBarViewModel getViewModel() {
    return viewModel;
  }
}
