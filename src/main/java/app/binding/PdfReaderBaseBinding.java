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

/**
 * Base for the reader screen's title bar, upload progress, mask and content views. Subclasses look
 * each view up in the layout and pass it in.
 */
public abstract class PdfReaderBaseBinding extends ViewDataBinding {
  public final View bottomItem;

  public final KSRippleImageView closeButton;

  public final View maskView;

  public final TextView tvUploadWpsCancel;

  public final TextView tvUploadWpsCloudProgress;

  public final LinearLayout pdfTitleBar;

  public final ImageView pdfTitleBarPromotion;

  public final ConstraintLayout pdfTitleContent;

  public final LinearLayout llDecryptTip;

  public final FrameLayout pdfReaderContent;

  public final KSRippleImageView backImage;

  public final LinearLayout llUploadWpsProgressText;

  public final KSRippleImageView cloudButton;

  public final KSRippleImageView downloadButton;

  public final KSRippleImageView editButton;

  public final View maskOverlay;

  public final KSRippleImageView pdfShareButton;

  protected TitleBarViewModel viewModel;

  /**
   * Arguments arrive in this parameter order, not field order. Several share the type
   * KSRippleImageView, so swapping two of them still compiles and wires the wrong button.
   */
  protected PdfReaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomItem, View maskView, LinearLayout llDecryptTip,
      LinearLayout llUploadWpsProgressText, KSRippleImageView backImage,
      KSRippleImageView closeButton, KSRippleImageView downloadButton,
      FrameLayout pdfReaderContent, KSRippleImageView cloudButton, KSRippleImageView editButton,
      LinearLayout pdfTitleBar, ImageView pdfTitleBarPromotion, ConstraintLayout pdfTitleContent,
      KSRippleImageView pdfShareButton, TextView tvUploadWpsCancel,
      TextView tvUploadWpsCloudProgress, View maskOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomItem = bottomItem;
    this.maskView = maskView;
    this.llDecryptTip = llDecryptTip;
    this.llUploadWpsProgressText = llUploadWpsProgressText;
    this.backImage = backImage;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.pdfReaderContent = pdfReaderContent;
    this.cloudButton = cloudButton;
    this.editButton = editButton;
    this.pdfTitleBar = pdfTitleBar;
    this.pdfTitleBarPromotion = pdfTitleBarPromotion;
    this.pdfTitleContent = pdfTitleContent;
    this.pdfShareButton = pdfShareButton;
    this.tvUploadWpsCancel = tvUploadWpsCancel;
    this.tvUploadWpsCloudProgress = tvUploadWpsCloudProgress;
    this.maskOverlay = maskOverlay;
  }

  /**
   * Implementations store the model and mark it dirty. This base only holds the field.
   */
  public abstract void setViewModel(TitleBarViewModel viewModel);

  /**
   * Null until setViewModel has been called.
   */
  public TitleBarViewModel getViewModel() {
    return viewModel;
  }
}
