/*
 * Declares the typed view references of an upload screen's data-binding layout and a slot for its
 * CompressViewModel, and leaves the binding logic to a concrete subclass. That subclass maps the
 * inflated layout and passes each view to the constructor. It also implements setViewModel, which
 * decides how a model reaches the views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.compress.CompressViewModel;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleTextView;
import cn.norvavio.pdf.share.ui.widgets.view.LoadProgressBar;
import cn.norvavio.pdf.share.ui.widgets.view.RoundRectLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class CloudUploadBaseBinding extends ViewDataBinding {
  public final TextView backIv;

  public final AppCompatImageView cloudAction;

  public final ConstraintLayout cloudInfo;

  public final AppCompatImageView closeIv;

  public final FrameLayout fileIcon;

  public final LinearLayout linearLayout2;

  public final LottieAnimationView loadingView;

  public final LoadProgressBar progress;

  public final ConstraintLayout progressLayout;

  public final LinearLayoutCompat progressText;

  public final RoundRectLayout rl;

  public final AppCompatTextView sizePercent;

  public final TextView textView;

  public final KSRippleTextView tvCancelUpload;

  public final KSRippleTextView tvPaste;

  public final TextView uploadSubTitle;

  public final TextView uploadTips;

  public final TextView uploadTitle;

  public final TextView uploadTxt;

  /**
   * Null until a subclass assigns it. It is protected and this class declares no accessor, so only
   * subclasses and classes in this package can read it.
   */
  protected CompressViewModel viewModel;

  /**
   * Stores each view exactly as passed, so the caller decides which inflated view fills each slot.
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass will
   * register.
   */
  protected CloudUploadBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backIv, AppCompatImageView cloudAction, ConstraintLayout cloudInfo,
      AppCompatImageView closeIv, FrameLayout fileIcon, LinearLayout linearLayout2,
      LottieAnimationView loadingView, LoadProgressBar progress, ConstraintLayout progressLayout,
      LinearLayoutCompat progressText, RoundRectLayout rl, AppCompatTextView sizePercent,
      TextView textView, KSRippleTextView tvCancelUpload, KSRippleTextView tvPaste,
      TextView uploadSubTitle, TextView uploadTips, TextView uploadTitle, TextView uploadTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.cloudAction = cloudAction;
    this.cloudInfo = cloudInfo;
    this.closeIv = closeIv;
    this.fileIcon = fileIcon;
    this.linearLayout2 = linearLayout2;
    this.loadingView = loadingView;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.rl = rl;
    this.sizePercent = sizePercent;
    this.textView = textView;
    this.tvCancelUpload = tvCancelUpload;
    this.tvPaste = tvPaste;
    this.uploadSubTitle = uploadSubTitle;
    this.uploadTips = uploadTips;
    this.uploadTitle = uploadTitle;
    this.uploadTxt = uploadTxt;
  }

  /**
   * Abstract, so each concrete binding decides how a new model is stored and which dirty bits it
   * raises before rebinding.
   */
  public abstract void setViewModel(CompressViewModel viewModel);
}
